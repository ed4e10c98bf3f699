/*
 * Presents six fixed help topics and opens GuideActivity for the tapped one. initViews wires the
 * back button and fills the list from hard-coded labels. On a tap it builds a fresh list of Guide
 * objects holding drawable ids, either one fixed drawable or a numbered run looked up by name. It
 * then passes that list with a title as intent extras, which GuideActivity reads back under the
 * keys "title" and "guideList".
 */
package com.ky.ddyg.my.guide.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ky.common.fragment.base.BaseFragment;
import com.ky.ddyg.model.CategoryItem;
import com.ky.ddyg.my.guide.activity.GuideActivity;
import com.ky.ddyg.my.guide.model.Guide;
import com.ky.ddyg.publish.adapter.PublishAdapter;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideFatherFragment extends BaseFragment {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @ViewInject(R.id.mListView)
    private ListView listView;

    private List<CategoryItem> items;
    /**
     * Rebuilt on every tap so each launched screen gets only the images of its own topic.
     */
    List<Guide> guides;
    private PublishAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide_father;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.guide_title);
        // The left title-bar button acts as the system back key for the hosting activity.
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // The click switch below relies on this order: list position i selects case i, so
        // reordering or inserting a label requires moving the matching case.
        items = new ArrayList<CategoryItem>();
        items.add(new CategoryItem("1、如何找活干?"));
        items.add(new CategoryItem("2、如何找工人?"));
        items.add(new CategoryItem("3、如何附近找活?"));
        items.add(new CategoryItem("4、如何发布信息?"));
        items.add(new CategoryItem("5、如何完善简历?"));
        items.add(new CategoryItem("6、如何成功邀请朋友?"));

        adapter = new PublishAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                guides = new ArrayList<Guide>();

                // Positions 0 and 2 use a single fixed drawable; positions 1, 3, 4 and 5 load a
                // numbered series by name.
                switch (i) {
                    case 0:


                        guides.add(new Guide(R.drawable.lord_to_work));

                        Intent intent = new Intent(getActivity(), GuideActivity.class);
                        intent.putExtra("title", "如何找活干?");
                        // Passed as Serializable because GuideActivity reads it back with
                        // getSerializableExtra under this same key.
                        intent.putExtra("guideList", (java.io.Serializable) guides);
                        startActivity(intent);
                        // Called right after startActivity so the push-up animation applies to
                        // this transition.
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        break;
                    case 1:
                        // Builds the names guide_find1 through guide_find21 and resolves each to a
                        // drawable id in the app's package; for j = 3 the name is "guide_find3".
                        // getIdentifier returns 0 when no resource has that name, which would give
                        // a Guide with resImg 0.
                        for (int j = 1; j <= 21; j++){
                            String str = "guide_find"+j;
                            int m =getResources().getIdentifier(str, "drawable" , getActivity().getPackageName());
                            guides.add(new Guide(m));
                        }


                        Intent intent1 = new Intent(getActivity(), GuideActivity.class);
                        intent1.putExtra("title", "如何找工人?");
                        intent1.putExtra("guideList", (Serializable)guides);
                        startActivity(intent1);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        break;
                    case 2:
                        guides.add(new Guide(R.drawable.arroung_find_lord));


                        Intent intent2 = new Intent(getActivity(), GuideActivity.class);
                        intent2.putExtra("title", "如何附近找活?");
                        intent2.putExtra("guideList", (java.io.Serializable) guides);
                        startActivity(intent2);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        break;
                    case 3:
                        // Same lookup for guide_issue1 to guide_issue18, so this topic shows 18
                        // images in that order.
                        for (int j = 1; j <= 18; j++){
                            String str = "guide_issue"+j;
                            int m =getResources().getIdentifier(str, "drawable" , getActivity().getPackageName());
                            guides.add(new Guide(m));
                        }


                        Intent intent3 = new Intent(getActivity(), GuideActivity.class);
                        intent3.putExtra("title", "如何发布信息?");
                        intent3.putExtra("guideList", (java.io.Serializable) guides);
                        startActivity(intent3);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        break;
                    case 4:
                        // Three images, guide_resume1 to guide_resume3.
                        for (int j = 1; j <= 3; j++){
                            String str = "guide_resume"+j;
                            int m =getResources().getIdentifier(str, "drawable" , getActivity().getPackageName());
                            guides.add(new Guide(m));
                        }


                        Intent intent4 = new Intent(getActivity(), GuideActivity.class);
                        intent4.putExtra("title", "如何完善简历?");
                        intent4.putExtra("guideList", (java.io.Serializable) guides);
                        startActivity(intent4);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        break;
                    case 5:
                        // Two images, guide_friend1 and guide_friend2.
                        for (int j = 1; j <= 2; j++){
                            String str = "guide_friend"+j;
                            int m =getResources().getIdentifier(str, "drawable" , getActivity().getPackageName());
                            guides.add(new Guide(m));
                        }


                        Intent intent5 = new Intent(getActivity(), GuideActivity.class);
                        intent5.putExtra("title", "如何成功邀请朋友?");
                        intent5.putExtra("guideList", (java.io.Serializable) guides);
                        startActivity(intent5);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        break;
                    // Only six labels are added to the list, so positions 0 to 5 are the ones that
                    // reach a case above.
                    default:
                        break;
                }
            }
        });
    }
}
