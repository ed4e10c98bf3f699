/*
 * Shows a team resume passed in through the launching intent and turns its stored ids into
 * readable names. initData takes the resume from the "value" bundle under the "item" key and hands
 * it to showResume. showResume looks up the worker type and both areas in the two-level trees held
 * by the application. As a side effect it records the matched group and child positions and ids in
 * fields. It then fills the text views with the joined parent and child names.
 */
package com.ky.ddyg.publish.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ky.common.activity.base.BaseDataBindingActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.databinding.TeamResumeDetailBinding;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.model.User;
import com.ky.ddyg.publish.model.TeamResume;
import com.ky.ddyg.utils.StringUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TeamResumeDetailActivity extends
        BaseDataBindingActivity {
    private TeamResumeDetailBinding binding;
    private User user;
    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;
    /**
     * Group and child positions of the latest matches, written by findWorkerTypes and findAreas.
     */
    private Integer workerGroupIndex = 0;
    private Integer workerChildIndex = 0;
    private Integer addressGroupIndex = 0;
    private Integer addressChildIndex = 0;
    private Integer originGroupIndex = 0;
    private Integer originChildIndex = 0;
    private List<Area> areas;
    /**
     * Child area ids from the latest origin and address lookups that found a child with an id,
     * kept as strings.
     */
    private String originId;
    private String addressId;
    private List<WorkerType> workerTypes;
    private String itemId;
    private TeamResume intentResume;
    private WorkerType selectedWorkerType;

    TeamResume lastResume;

    /**
     * Given to the HTTP helper created in initData.
     */
    Handler handler = new TeamResumeDetailHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.team_resume_detail_activity;
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
                View.GONE);
        titleBar.setTitleText(R.string.team_resume);
    }

    /**
     * Returns the parent type and the child type whose id matches catid.
     */
    private List<WorkerType> findWorkerTypes(String catid) {

        WorkerType child = null;
        WorkerType parent = null;
        // Only each group's children are searched; group entries themselves never match. The break
        // ends only the current group's loop, so the scan goes on, and a matching child in a later
        // group replaces an earlier match.
        if (workerTypes != null && catid != null && !"".equals(catid)) {
            for (int i = 0; i < workerTypes.size(); i++) {
                WorkerType group = workerTypes.get(i);
                List<WorkerType> children = group.getChildren();
                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        // Appending "" turns the child's catid into a string whatever its type, so
                        // the comparison is text against text.
                        if (catid.equals(children.get(j).getCatid() + "")) {
                            child = children.get(j);
                            parent = group;
                            workerGroupIndex = i;
                            workerChildIndex = j;
                            break;
                        }
                    }
                }
            }
            // With valid input the list always holds two entries, parent then child. Both are null
            // when nothing matched, which is why showResume checks each entry.
            List<WorkerType> workerTypes = new ArrayList<WorkerType>();
            workerTypes.add(parent);
            selectedWorkerType = child;
            workerTypes.add(child);
            return workerTypes;
        }
        // A null workerTypes, or a null or empty catid, gives an empty list and leaves the
        // selection fields untouched.
        return new ArrayList<WorkerType>();
    }

    /**
     * Returns the parent area and the child area whose id matches areaid.
     */
    private List<Area> findAreas(String areaid, boolean isHome) {
        Area area = null;
        Area parentArea = null;
        // Same search as findWorkerTypes. isHome picks where a hit is recorded: true writes the
        // address indices, false the origin indices.
        if (areas != null && areaid != null && !"".equals(areaid)) {
            for (int i = 0; i < areas.size(); i++) {
                Area group = areas.get(i);
                List<Area> children = group.getChild();

                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        if (areaid.equals(children.get(j).getAreaid() + "")) {
                            area = children.get(j);
                            parentArea = group;
                            if (isHome) {
                                addressGroupIndex = i;
                                addressChildIndex = j;
                            } else {
                                originGroupIndex = i;
                                originChildIndex = j;
                            }
                            break;
                        }
                    }
                }
            }
            // This local list shadows the areas field. The result is empty for missing input,
            // otherwise [parent, child], with nulls when no child matched.
            List<Area> areas = new ArrayList<Area>();
            areas.add(parentArea);
            areas.add(area);
            return areas;
        }
        return new ArrayList<Area>();
    }

    private void showResume(TeamResume resume) {

        // bind the resume to the layout
        binding.setResume(resume);
        // Kept from the displayed resume and used nowhere else in this class.
        itemId = resume.getItemid();
        Integer sexPosition = 0;
        if ("女".equals(resume.getGender())
                || "2".equals(resume.getGender())) {
            sexPosition = 1;
        }
        Log.i("sexPosition===", sexPosition + "");
        binding.genderSpinner.setSelection(sexPosition);
        // Names are joined with no separator, so a parent "A" with a child "B" shows as "AB"; a
        // null entry adds nothing.
        if (!StringUtils.isBlank(resume.getCatid())) {
            List<WorkerType> types = findWorkerTypes(resume.getCatid());
            Log.i("lail==", types + "");
            String typename = "";
            for (WorkerType type : types) {
                typename += type != null ? type.getCatname() : "";
            }
            binding.tvWorkerType.setText(typename);
        }
        List<Area> originList = findAreas(resume.getOriginid(), false);
        String originname = "";
        // A non-empty list always has exactly two entries, so get(1) is the child. originId is
        // updated only when that child exists and has an id.
        if (originList != null && originList.size() > 0) {
            for (Area area : originList) {
                originname += area != null ? area.getAreaname() : "";
            }
            if (originList.get(1) != null
                    && originList.get(1).getAreaid() != null) {
                originId = originList.get(1).getAreaid() + "";
            }
        }
        binding.tvOrigin.setText(originname);

        // Passing true records this match in the address index fields.
        List<Area> addressList = findAreas(resume.getAreaid(), true);
        String addressname = "";
        if (addressList != null && addressList.size() > 0) {
            for (Area area : addressList) {
                addressname += area != null ? area.getAreaname() : "";
            }
            if (addressList.get(1) != null
                    && addressList.get(1).getAreaid() != null) {
                addressId = addressList.get(1).getAreaid() + "";
            }
        }
        binding.tvAddress.setText(addressname);
    }

    @Override
    protected void initData() {
        try {
            db = new HttpRequestHelper(handler);
            binding = (TeamResumeDetailBinding) super.binding;
            user = LocalApplication.getInstance().user;
            areas = LocalApplication.getInstance().areas;
            workerTypes = LocalApplication.getInstance().workerTypes;

            // If the bundle or the item is missing, the resulting exception is printed by the
            // catch below, so showResume is never called and nothing is shown.
            intentResume = (TeamResume) getIntent().getBundleExtra("value")
                    .getSerializable("item");
            Log.i(tag + "=resume=", intentResume + "");
            showResume(intentResume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
