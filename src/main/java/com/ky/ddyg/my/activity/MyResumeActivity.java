/*
 * Resume form for the current user. initData first fills the form with defaults (origin and
 * address "247", gender "1"), then with the locally stored resume for that username, or else calls
 * loadResume to ask the server. The server reply reaches the handler, which fills the form and
 * calls saveResume to cache it locally. The area and worker-type popups report their choices
 * through the same handler, and it tells them apart by the type of msg.obj. On submit the form is
 * validated, the fjob request is sent and the screen closes without waiting for a reply.
 */
package com.ky.ddyg.my.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ky.common.activity.base.BaseDataBindingActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.binding.MyResumeBinding;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.model.User;
import com.ky.ddyg.my.model.Resume;
import com.ky.ddyg.utils.AvatarUtils;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.AreaPopWindow;
import com.ky.ddyg.view.PopWorkerTypeFilter;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的简历页面
 * 
 */
public class MyResumeActivity extends BaseDataBindingActivity {

	@ViewInject(R.id.et_sex)
	private Spinner sexSpinner;
	@ViewInject(R.id.et_age)
	private EditText ageEdit;
	@ViewInject(R.id.tv_personal_origin)
	TextView originText;
	@ViewInject(R.id.tv_personal_address)
	TextView addressText;
	@ViewInject(R.id.et_personal_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.et_work_age)
	private EditText workAgeEdit;
	@ViewInject(R.id.et_remark)
	private EditText remarkEdit;
	/**
	 * A popup is created each time it is opened; the handler dismisses the current one when a
	 * choice arrives.
	 */
	AreaPopWindow areaPopup;
	PopWorkerTypeFilter workerTypePopup;
    private User user;
    /**
     * The last resume returned by the server; saveResume copies its thumb.
     */
    Resume savedResume;
	private Resume resume;
	/**
	 * The item id from the most recently filled resume; it is sent on submit and stored locally.
	 */
	private String itemId;
	private MyResumeBinding binding;
	
	@ViewInject(R.id.title_bar)
	private TitleBarView titleBar;
	
	@ViewInject(R.id.tv_worker_type)
	TextView workerTypeText;
	@ViewInject(R.id.rl_worker_type)
	private RelativeLayout workerTypeLayout;
	private List<WorkerType> workerTypes;
	WorkerType workerType;
	
	private List<Area> areas;
	/**
	 * Set in fillForm from the default or stored resume and replaced by popup choices;
	 * submitResume and saveResume read both areas directly.
	 */
	Area originArea;
	Area addressArea;
	@ViewInject(R.id.rl_resume_origin)
	private RelativeLayout originLayout;
	@ViewInject(R.id.rl_resume_address)
	private RelativeLayout addressLayout;
	
	@ViewInject(R.id.et_name)
	private EditText nameEdit;
	private Integer indexSlot1 = 0;
	private Integer indexSlot2 = 0;
	private Integer indexSlot3 = 0;
	private Integer indexSlot4 = 0;
	private Integer indexSlot5 = 0;
	private Integer indexSlot6 = 0;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog of loadResume closes with its reply.
			DialogUtils.dismissDialog();
			if (msg.obj instanceof Resume) {
				// 服务器返回的简历
				savedResume = (Resume) msg.obj;
				fillForm(savedResume);
				// saveResume reads its values back from the widgets, so fillForm has to run first.
				saveResume();
			} else if (msg.obj instanceof Area) {
				areaPopup.dismiss();
				// 280 is the popup type that onClick gives the address popup; any other arg1
				// counts as the origin.
				if (msg.arg1 == 280) {
					addressArea = (Area) msg.obj;
					addressText.setText(addressArea.getAreaname());
				} else {
					originArea = (Area) msg.obj;
					originText.setText(originArea.getAreaname());
				}
			} else if (msg.obj instanceof WorkerType) {
				workerTypePopup.dismiss();
				workerType = (WorkerType) msg.obj;
				workerTypeText.setText(workerType.getCatname());
			}
		}
	};

    /**
     * Looks for catid among the second-level children of every top-level type and then among that
     * match's own children. It returns [null, second, third], with null for any level not found,
     * or an empty list when the types are not loaded or catid is null or empty. The search leaves
     * a group at its first match but goes on through later top-level groups, so a match in a later
     * group replaces secondType.
     */
    private List<WorkerType> findWorkerTypePath(String catid) {
        List<WorkerType> path = new ArrayList<>();
        if (workerTypes == null || catid == null ||
                "".equals(catid)) {
            return path;
        }
        WorkerType secondType = null;
        WorkerType thirdType = null;
        for (int i1 = 0; i1 < workerTypes.size(); i1++) {
            List<WorkerType> secondGroup = workerTypes.get(i1).getChildren();
            if (secondGroup == null) {
                continue;
            }
            for (int i2 = 0; i2 < secondGroup.size(); i2++) {
                if (catid.equals(secondGroup.get(i2).getCatid())) {
                    secondType = secondGroup.get(i2);
                    List<WorkerType> thirdGroup = secondType.getChildren();
                    if(thirdGroup == null) {
                        break;
                    }
                    for (int i3 = 0; i3 < thirdGroup.size(); i3++) {
                        if(catid.equals(thirdGroup.get(i3).getCatid())) {
                            thirdType = thirdGroup.get(i3);
                        }
                    }
                    break;
                }
            }
        }
        // Index 0 is always null; the top-level type is not recorded.
        path.add(null);
        path.add(secondType);
        path.add(thirdType);
        return path;
    }

	/**
	 * 填写表单数据
	 * 
	 * @param resume
	 */
	private void fillForm(Resume resume) {
		if (null != resume) {
			itemId = resume.getItemid();
			nameEdit.setText(resume.getTruename());
            Integer sexPosition = 0;
			// Either the label 女 or the code "2" selects position 1; anything else, including
			// null, selects 0.
			if ("女".equals(resume.getGender()) || "2".equals(resume.getGender())) {
                sexPosition = 1;
			}
            Log.i("sexPosition===", "" + sexPosition);
			sexSpinner.setSelection(sexPosition);
            // 设置工种
            findWorkerTypePath(resume.getCatid());
            // The worker type is rebuilt from the resume's id and name, so submit sends the
            // resume's catid.
            workerType = new WorkerType(resume.getCatid(), resume.getCatname());
			workerTypeText.setText(workerType.getCatname());
			ageEdit.setText(resume.getAge());
			// 设置地区
			originArea = new Area(resume.getOriginid(), resume.getOriginname());
			originText.setText(originArea.getAreaname());
			addressArea = new Area(resume.getAreaid(), resume.getAreaname());
			addressText.setText(addressArea.getAreaname());
			phoneEdit.setText(resume.getMobile());
			workAgeEdit.setText(resume.getExperience());
			remarkEdit.setText(resume.getContent());
		}
	}

	/**
	 * 提交简历（新增/修改）
	 */
	private void submitResume() {
		// Gender is the spinner item id plus one, so position 0 gives "1" and position 1 gives
		// "2", the same codes fillForm reads back.
		db.send(RequestParamsBuilder.build(
				new BasicNameValuePair("m", "job"),
				new BasicNameValuePair("job", "fjob"),
				new BasicNameValuePair("truename", nameEdit.getText()
						.toString()),
				new BasicNameValuePair("gender", ""
						+ (sexSpinner.getSelectedItemId() + 1)),
				new BasicNameValuePair("age", ageEdit.getText()
						.toString()),
				new BasicNameValuePair("originid", originArea
						.getAreaid()),
				new BasicNameValuePair("areaid", addressArea
						.getAreaid()),
				new BasicNameValuePair("mobile", phoneEdit.getText()
						.toString()),
				new BasicNameValuePair("catid", "" + workerType.getCatid()),
				new BasicNameValuePair("experience", workAgeEdit
						.getText().toString()),
				new BasicNameValuePair("username", user.getUsername()),
				new BasicNameValuePair("itemid", itemId),
				new BasicNameValuePair("content", remarkEdit
						.getText().toString())));
	}

	/**
	 * 保存简历数据到本地
	 */
	final void saveResume() {
		try {
			Log.i("saveData===", originArea.getAreaid()+"==="+addressArea.getAreaid()+"==="+workerType.getCatid());
			resume = new Resume();
			resume.setTruename(nameEdit.getText().toString());
			// Uses the same position-plus-one gender code as submitResume.
			resume.setGender("" + (sexSpinner.getSelectedItemId() + 1));
			resume.setAge(ageEdit.getText().toString());
			resume.setOriginid(originArea.getAreaid());
			resume.setOriginname(originArea.getAreaname());
			resume.setAreaid(addressArea.getAreaid());
			resume.setAreaname(addressArea.getAreaname());
			resume.setMobile(phoneEdit.getText().toString());
			resume.setCatid(workerType.getCatid());
			resume.setCatname(workerType.getCatname());
			resume.setExperience(workAgeEdit.getText().toString());
			resume.setUsername(user.getUsername());
			resume.setContent(remarkEdit.getText().toString());
			// Keeps the thumb from the server's resume, because the form has no field for it.
			if (null != savedResume && savedResume.getThumb() != null) {
				resume.setThumb(savedResume.getThumb());
			}
			resume.setItemid(itemId);
			// saveOrUpdate方法可以根据id是否存在来保存对象和更新对象
			LocalApplication.getInstance().dbUtils.dropTable(Resume.class);
			LocalApplication.getInstance().dbUtils.saveOrUpdate(resume);
			// 设置简历数据表单
			fillForm(resume);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从远程服务器获取简历信息
	 */
	private void loadResume() {
		// The handler dismisses this loading dialog when the reply arrives.
		DialogUtils.showLoading(this);
		db.sendQuery(RequestParamsBuilder.build(
				new BasicNameValuePair("m", "job"),
				new BasicNameValuePair("job", "gjob"),
				new BasicNameValuePair("username", user.getUsername())));
	}

	/**
	 * 验证表单
	 */
	private boolean validateForm() {
		// 判断工种
		if (TextUtils.isEmpty(workerTypeText.getText().toString())) {
			ToastUtil.showShort("工种");
			workerTypeText.requestFocus();
			return false;
		}
		// 判断籍贯
		if (TextUtils.isEmpty(originText
				.getText().toString())) {
			ToastUtil.showShort("籍贯");
			originText.requestFocus();
			return false;
		}
		// 判断姓名
		if (TextUtils.isEmpty(nameEdit.getText()
				.toString())) {
			ToastUtil.showShort("姓名");
			nameEdit.requestFocus();
			return false;
		}
		// 判断联系方式
		if (TextUtils.isEmpty(phoneEdit.getText()
				.toString())) {
			ToastUtil.showShort("联系方式");
			phoneEdit.requestFocus();
			return false;
		}
		return true;
	}

	@OnClick({R.id.rl_resume_origin, R.id.rl_resume_address,
			R.id.rl_worker_type, R.id.ll_submit })
	private void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rl_resume_origin:
				areaPopup = new AreaPopWindow(MyResumeActivity.this,
						handler);
				areaPopup.showAtLocation(originLayout,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.rl_resume_address:
				areaPopup = new AreaPopWindow(MyResumeActivity.this,
						handler);
				// 280 marks this popup as the address picker; without it, the choice goes to the
				// origin.
				areaPopup.setPopupType(280);
				areaPopup.showAtLocation(addressLayout,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.rl_worker_type:
				workerTypePopup = new PopWorkerTypeFilter(
						MyResumeActivity.this, handler);
				workerTypePopup.showAtLocation(workerTypeLayout,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.ll_submit:
				// 先验证表单
				if (validateForm()) {
					submitResume();
					// The activity finishes right after the request is sent, without waiting for a
					// reply.
					MyResumeActivity.this.finish();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_resume_activity;
	}

	@Override
	protected void initData() {
		try {
			binding = (MyResumeBinding) super.binding;
			db = new HttpRequestHelper(handler);
			// Default worker type id, in place until fillForm sets the resume's own id.
			workerType = new WorkerType("7");
            user = LocalApplication.getInstance().user;
			areas = LocalApplication.getInstance().areas;
			workerTypes = LocalApplication.getInstance().workerTypes;
			sexSpinner.setSelection(0);
			
			// 创建默认简历对象
			resume = new Resume();
			// 籍贯默认为广东东莞市
			resume.setOriginid("247");
			resume.setOriginname("广东东莞市");
			// 工作地点默认为广东东莞市
			resume.setAreaid("247");
			resume.setAreaname("广东东莞市");
			resume.setGender("1");
			// Filling the defaults first ensures originArea, addressArea and workerType are set
			// before any stored or server resume arrives.
			fillForm(resume);
			bitmapUtils
					.configDefaultLoadFailedImage(R.mipmap.head_portrait);
			bitmapUtils.display(binding.ivAvatar,
                    AvatarUtils.getAvatarUrl(user.getUsername()));
			// 从数据库中获取简历信息
			resume = (Resume) LocalApplication.getInstance().dbUtils.findFirst(Selector
					.from(Resume.class).where("username", "=", user.getUsername()));
			if (null != resume) {
				// 填写表单数据
				fillForm(resume);
				Log.i("resume===db===", "" + resume);
			} else {
				// 本地没有则从服务器查询简历信息
				loadResume();
			}
			// 联系方式为空时默认填入用户名
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				phoneEdit.setText(user.getUsername());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE, View.GONE);
		titleBar.setTitleText(R.string.my_resume);
	}
}
