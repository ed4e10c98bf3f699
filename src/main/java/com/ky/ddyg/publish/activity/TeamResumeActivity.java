/*
 * Lets the signed-in user fill in and send a team resume. On start it shows a preset resume built
 * from fixed values and the username. It then replaces that with the resume stored in the local
 * database for the username, or, if none is stored, asks the server for one through the HTTP
 * helper. One handler is shared by that helper and by the area and worker-type popups. The fields
 * workerType, originArea, addressArea and itemId hold what is on screen, and the submit button
 * reads them back into a JSON request, but only after validateForm passes.
 */
package com.ky.ddyg.publish.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ky.common.activity.base.BaseLocationDataBindingActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.databinding.TeamResumeBinding;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.model.User;
import com.ky.ddyg.publish.model.TeamResume;
import com.ky.ddyg.utils.AvatarUtils;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.StringUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.AreaPopWindow;
import com.ky.ddyg.view.PopWorkerTypeFilter;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class TeamResumeActivity extends BaseLocationDataBindingActivity {
    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    private User user;

    private Integer workerTypeGroupIndex = 0;
    private Integer workerTypeChildIndex = 0;
    private Integer areaGroupIndex = 0;
    private Integer areaChildIndex = 0;
    private Integer originGroupIndex = 0;
    private Integer originChildIndex = 0;

    private List<Area> areas;
    private List<WorkerType> workerTypes;

    /**
     * Typed view of the base class binding, cast in initData; every form field read or written
     * here goes through it.
     */
    TeamResumeBinding binding;
    AreaPopWindow areaPopup;
    /**
     * Current selections that submitResume reads. showResume rebuilds originArea and addressArea
     * on every call, but workerType only when the resume has a non-blank catid, so an earlier
     * worker type can survive.
     */
    Area originArea;
    Area addressArea;
    WorkerType workerType;

    PopWorkerTypeFilter workerTypeFilter;
    TeamResume savedResume;
    private TeamResume defaultResume;
    /**
     * Item id of the resume last shown; submitResume copies it into the request, and it is null
     * when that resume has none.
     */
    private String itemId;

    /**
     * Request object built anew on every submit.
     */
    TeamResume submitResume;

    /**
     * A single instance given to the HTTP helper and to every popup opened from onClick.
     */
    Handler handler = new TeamResumeHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.team_resume_activity;
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
                View.GONE);
        titleBar.setTitleText(R.string.team_resume);
    }

    @Override
    protected void initData() {
        try {
            // Created first because loadResume, reached later in this method, sends through this
            // helper.
            db = new HttpRequestHelper(handler);
            binding = (TeamResumeBinding) super.binding;
            user = LocalApplication.getInstance().user;
            areas = LocalApplication.getInstance().areas;
            workerTypes = LocalApplication.getInstance().workerTypes;
            // 默认选择男
            binding.genderSpinner.setSelection(0);
            // The preset is shown at once so the form is not blank while the stored or remote
            // resume is looked up. It uses one fixed area id and name for both origin and current
            // address, and the username as the mobile number.
            defaultResume = new TeamResume();
            defaultResume.setGender("男");
            defaultResume.setAreaid("247");
            defaultResume.setAreaname("广东东莞市");
            defaultResume.setOriginid("247");
            defaultResume.setOriginname("广东东莞市");
            defaultResume.setMobile(user.getUsername());
            showResume(defaultResume);
            // If the avatar fails to load, the default head-portrait image is shown; the avatar
            // URL is derived from the username.
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.head_portrait);
            bitmapUtils.display(binding.ivAvatar, AvatarUtils.getAvatarUrl(user.getUsername()));
            // The preset is replaced by the first locally stored TeamResume whose username column
            // matches. When none exists, the field becomes null, the form keeps showing the
            // preset, and loadResume asks the server instead.
            defaultResume = LocalApplication.getInstance().dbUtils
                    .findFirst(Selector.from(TeamResume.class).where("username",
                            "=", user.getUsername()));
            if (defaultResume != null) {
                showResume(defaultResume);
            } else {
                loadResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示简历
     */
    final void showResume(TeamResume resume) {

        // bind the resume to the layout
        binding.setResume(resume);
        // Kept so that submitResume sends it back along with the edited fields.
        itemId = resume.getItemid();
        // Gender may be stored as text or as a code: "女" or "2" selects spinner position 1, and
        // anything else, null included, selects position 0. submitResume writes the code form
        // back.
        Integer sexPosition = 0;
        if ("女".equals(resume.getGender())
                || "2".equals(resume.getGender())) {
            sexPosition = 1;
        }
        Log.i("sexPosition===", sexPosition + "");
        binding.genderSpinner.setSelection(sexPosition);
        if (!StringUtils.isBlank(resume.getCatid())) {
            workerType = new WorkerType(resume.getCatid(), resume.getCatname());
            binding.tvWorkerType.setText(workerType.getCatname());
        }
        // Origin and address are always rebuilt, even from null ids, so a submit never reads an
        // area left over from an earlier resume.
        originArea = new Area(resume.getOriginid(), resume.getOriginname());
        binding.tvOrigin.setText(originArea.getAreaname());
        addressArea = new Area(resume.getAreaid(), resume.getAreaname());
        binding.tvAddress.setText(addressArea.getAreaname());
    }

    /**
     * Each tap on an area or worker-type row builds a fresh popup tied to the shared handler and
     * shows it at the bottom centre of the window. Only the address popup is given a content
     * height, set to 280.
     */
    @OnClick({R.id.rl_resume_origin, R.id.rl_resume_address, R.id.rl_worker_type, R.id.ll_submit})
    private void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_resume_origin:
                    areaPopup = new AreaPopWindow(TeamResumeActivity.this,
                            handler);
                    areaPopup.showAtLocation(binding.rlResumeOrigin,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.rl_resume_address:
                    areaPopup = new AreaPopWindow(TeamResumeActivity.this,
                            handler);
                    areaPopup.setContentHeight(280);
                    areaPopup.showAtLocation(binding.rlResumeAddress,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.rl_worker_type:
                    workerTypeFilter = new PopWorkerTypeFilter(
                            TeamResumeActivity.this, handler, PopWorkerTypeFilter.Type.TEAM);
                    workerTypeFilter.showAtLocation(binding.rlWorkerType,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.ll_submit:
                    // The submit dialog appears, and the request starts, only when every required
                    // field has text.
                    if (validateForm()) {
                        DialogUtils.showSubmitDialog(TeamResumeActivity.this);
                        submitResume();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 装载简历
     */
    private void loadResume() {
        // Shows the loading dialog, then sends m=project, job=gteam and the username as request
        // parameters.
        DialogUtils.showLoading(this);
        db.load(RequestParamsBuilder.build(new BasicNameValuePair("m",
                "project"), new BasicNameValuePair("job", "gteam"),
                new BasicNameValuePair("username", user
                        .getUsername())));
    }

    /**
     * 提交简历
     */
    private void submitResume() {
        try {
            // The m and job values travel inside the JSON body next to the form fields, not as
            // separate parameters.
            submitResume = new TeamResume();
            submitResume.setM("project");
            submitResume.setJob("team");
            submitResume.setUsername(user.getUsername());
            submitResume.setItemid(itemId);
            submitResume.setTruename(binding.etName.getText().toString());
            submitResume.setAge(binding.etAge.getText().toString());
            // getSelectedItemId() returns a long, so the addition runs before the string
            // concatenation. An id of 0 gives "1" and an id of 1 gives "2", the code that
            // showResume reads back as female.
            submitResume.setGender(binding.genderSpinner.getSelectedItemId() + 1 + "");
            // Depends on workerType having been set. A null here throws, the catch below prints
            // it, and nothing is sent.
            submitResume.setCatid(workerType.getCatid());
            submitResume.setCatname(workerType.getCatname());
            submitResume.setExperience(binding.etExperience.getText().toString());
            submitResume.setOriginid(originArea.getAreaid());
            submitResume.setOriginname(originArea.getAreaname());
            submitResume.setAreaid(addressArea.getAreaid());
            submitResume.setAreaname(addressArea.getAreaname());
            submitResume.setMobile(binding.etMobile.getText().toString());
            submitResume.setScale(binding.etScale.getText().toString());
            submitResume.setContent(binding.etContent.getText().toString());
            submitResume.setDescription(binding.etDescription.getText().toString());
            RequestParams params = new RequestParams();
            // The whole resume is serialised with fastjson and sent as a UTF-8 string body.
            params.setBodyEntity(new StringEntity(JSON.toJSONString(submitResume), "UTF-8"));
            db.submit(params);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 验证表单
     */
    private boolean validateForm() {
        // Fields are checked in a fixed order, and only the first empty one is reported and
        // focused. For example, a blank worker type hides a blank name until the next tap. Worker
        // type, origin and address are judged by the text their views show, not by the selected
        // objects.
        boolean valid = false;
        if (TextUtils.isEmpty(binding.tvWorkerType.getText().toString())) {
            ToastUtil.showEmptyHint("工种");
            binding.tvWorkerType.requestFocus();
        } else if (TextUtils.isEmpty(binding.tvOrigin.getText().toString())) {
            ToastUtil.showEmptyHint("籍贯");
            binding.tvOrigin.requestFocus();
        } else if (TextUtils.isEmpty(binding.tvAddress.getText().toString())) {
            ToastUtil.showEmptyHint("目前居住地址");
            binding.tvAddress.requestFocus();
        } else if (TextUtils.isEmpty(binding.etName.getText().toString())) {
            ToastUtil.showEmptyHint("姓名");
            binding.etName.requestFocus();
        } else if (TextUtils.isEmpty(binding.etAge.getText().toString())) {
            ToastUtil.showEmptyHint("年龄");
            binding.etAge.requestFocus();
        } else if (TextUtils.isEmpty(binding.etMobile.getText().toString())) {
            ToastUtil.showEmptyHint("联系方式");
            binding.etMobile.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }
}
