/*
 * Form for posting a worker-recruitment job, either a new one or an edit of a WorkDetail passed in
 * the intent. initData sets defaults (today's dates, the user's name and phone, a fixed default
 * area, the little-work type). It reuses a locally stored address unless that is over 30 days old,
 * otherwise it starts the base location lookup. fillForm then copies the posting into the fields
 * and builds one table row per required worker type. Submitting checks the fields and rows, joins
 * the rows into a "catid:..,total:..|" string and sends everything through the inherited db
 * request helper. The handler receives area picks from AreaPopWindow and the submit reply.
 */
package com.ky.ddyg.publish.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.amap.api.services.geocoder.RegeocodeResult;
import com.ky.common.activity.base.BaseLocationActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.model.WorkDetail;
import com.ky.ddyg.index.model.WorkerType;
import com.ky.ddyg.model.Area;
import com.ky.ddyg.model.Result;
import com.ky.ddyg.model.User;
import com.ky.ddyg.model.ViewFlag;
import com.ky.ddyg.model.WorkTypeNum;
import com.ky.ddyg.publish.model.PublishAddress;
import com.ky.ddyg.utils.Constants;
import com.ky.ddyg.utils.DateUtil;
import com.ky.ddyg.utils.DialogUtils;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.StringUtils;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.AreaPopWindow;
import com.ky.ddyg.view.DatePopup;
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
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 找工人
 */
public class PublishFindWorkerActivity extends BaseLocationActivity {
    /**
     * Log tag used for every caught exception in this class.
     */
    static final String TAG = PublishFindWorkerActivity.class.getSimpleName();

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;
    @ViewInject(R.id.mScrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.tv_publish_find_worker_project_name)
    private EditText projectNameEdit;
    @ViewInject(R.id.tv_publish_find_worker_origin)
    private EditText addressEdit;
    @ViewInject(R.id.et_construction)
    private EditText constructionEdit;
    @ViewInject(R.id.et_acreage)
    private EditText acreageEdit;
    @ViewInject(R.id.et_publish_find_worker_pay)
    private EditText payEdit;
    @ViewInject(R.id.ll_area)
    private LinearLayout areaLayout;

    @ViewInject(R.id.tv_area)
    TextView areaText;
    @ViewInject(R.id.rg_type)
    private RadioGroup typeGroup;
    @ViewInject(R.id.rb_type_little_work)
    private RadioButton littleWorkRadio;
    @ViewInject(R.id.rb_point_package)
    private RadioButton pointPackageRadio;
    /**
     * Posting type sent as the "type" parameter: "0" for little work, "1" for point package. The
     * radio group listener keeps it in step with the checked button.
     */
    String type;
    @ViewInject(R.id.tv_publish_find_worker_time_litmit)
    private EditText periodEdit;//工期
    @ViewInject(R.id.tv_publish_find_worker_begin_date)
    TextView beginDateText;
    @ViewInject(R.id.tv_publish_find_worker_end_date)
    TextView endDateText;


    @ViewInject(R.id.tl_publish_find_worker_worker_num)
    TableLayout workerTable;
    /**
     * Points at the delete icon of the row added most recently; each row's own listener still
     * removes only that row.
     */
    private ImageView deleteButton;


    PopWorkerTypeFilter workerTypeFilter;
    DatePopup datePopup;
    AreaPopWindow areaPopup;

    TextView workerTypeView;
    /**
     * Area sent as "areaid". New postings start with a fixed default; it is replaced from the
     * posting when the posting has an area name, and from the area popup through FILTER_AREA.
     */
    Area selectedArea;
    WorkerType selectedWorkerType;
    @ViewInject(R.id.et_publish_find_worker_contact)
    private EditText contactEdit;
    @ViewInject(R.id.et_publish_find_worker_contact_phone)
    private EditText contactPhoneEdit;
    @ViewInject(R.id.et_publish_find_worker_project_remark)
    private EditText remarkEdit;

    List<WorkerType> workerTypes;
    /**
     * Type cell of the row whose picker is open; PopWorkerTypeFilter receives it so the chosen
     * type can be written there.
     */
    TextView selectedTypeText;
    private User user;
    private WorkDetail workDetail;
    private List<Area> areas;
    /**
     * 工种要求数量
     */
    private StringBuffer workBuffer;
    private Integer statusCode = 0;
    private Integer regionCode = 0;
    private Integer salaryType = 0;
    private Integer workTypeCount = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.publish_find_worker_activity;
    }

    /**
     * All setup runs inside one try, so an exception skips the rest of it and is only logged.
     */
    @Override
    protected void initData() {
        try {
            workerTypes = new ArrayList<WorkerType>();
            areas = LocalApplication.getInstance().areas;
            // The request helper delivers its replies to the handler defined below.
            db = new HttpRequestHelper(handler);
            user = LocalApplication.getInstance().user;
            workBuffer = new StringBuffer();
            workDetail = (WorkDetail) getIntent().getSerializableExtra("workDetail");
            // Both dates start as today; fillForm later overwrites them with the posting's dates
            // when those are present.
            beginDateText.setText(DateUtil.getToday());
            endDateText.setText(DateUtil.getToday());
            // With no posting in the intent, defaults come from the logged-in user: the real name
            // if it is not blank, and the phone taken from the username.
            if (workDetail == null) {
                workDetail = new WorkDetail();
                // 如果有真名则显示真名
                if (!StringUtils.isBlank(user.getTruename())) {
                    workDetail.setTruename(user.getTruename());
                }
                workDetail.setMobile(user.getUsername());
                selectedArea = new Area("247", "广东东莞市");
                workDetail.setAreaid(selectedArea.getAreaid());
            }

            littleWorkRadio.setChecked(true);
            type = "0";
            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Finds the newly checked button and maps its label through parseWorkTypeFlag,
                    // so the point package label gives "1" and any other label gives "0".
                    for (int i = 0, size = group.getChildCount(); i < size; i++) {
                        RadioButton button = (RadioButton) group.getChildAt(i);
                        if (button == null) continue;
                        boolean isChecked = (button.getId() == checkedId);
                        if (isChecked) {
                            type = parseWorkTypeFlag(button.getText().toString()).toString();
                            Log.i("typecode====", type);
                        }
                    }
                }
            });
            // First stored address record, or null when none has been saved.
            publishAddress = LocalApplication.getInstance().dbUtils.findFirst(Selector.from(PublishAddress.class));
            Log.i("address-----db--", publishAddress + "");
            // A missing record, or one last updated more than 30 days ago, starts the base lookup,
            // whose result arrives in onRegeocodeSearched. So 31 days triggers a refresh, while
            // exactly 30 reuses the stored address.
            if (publishAddress == null || (publishAddress != null && 30 < DateUtil.daysSince(publishAddress.getUpdateDate()))) {
                super.initData();
            } else {
                // A stored address that is recent enough is shown directly, with no location
                // lookup.
                setAddressText(publishAddress.getAddress());
            }
            fillForm(workDetail);
            scrollView.smoothScrollTo(0, 20);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }


    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.find_worker);
    }

    /**
     * Returns 1 only when the label equals the point package string, and 0 otherwise.
     */
    private Integer parseWorkTypeFlag(String typeText) {
        int isPointPackage = 0;
        if (getString(R.string.point_package).equals(typeText)) {
            isPointPackage = 1;
        }
        return isPointPackage;
    }

    /**
     * After the base handles the geocode result, the address field is updated; any exception is
     * only logged.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        try {
            super.onRegeocodeSearched(result, rCode);
            setAddressText(publishAddress.getAddress());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Copies a posting into the form. The whole body sits in one try, so an exception leaves the
     * later fields unfilled.
     */
    private void fillForm(WorkDetail workDetail) {
        try {
            Log.i("workDetail setData==", workDetail + "");
            projectNameEdit.setText(workDetail.getTitle());
            constructionEdit.setText(workDetail.getConstruction());
            if (workDetail.getAcreage() != null) {
                // An acreage of "保密" is shown as "0".
                acreageEdit.setText("保密".equals(workDetail.getAcreage()) ? "0" : workDetail.getAcreage());
            }
            String payText = "";
            // Pay becomes "min-max" when max is set and not "0": min 150 and max 200 give
            // "150-200", and a null min gives "-200". Otherwise pay is just min, so max "0" with
            // min 180 gives "180".
            if (workDetail.getMaxsalary() != null && !"0".equals(workDetail.getMaxsalary())) {
                payText = (workDetail.getMinsalary() != null ? workDetail.getMinsalary() : "") + "-" + workDetail.getMaxsalary();
            } else if (workDetail.getMinsalary() != null) {
                payText = workDetail.getMinsalary();
            }
            // The type is matched against the point package radio's label text; otherwise the
            // little-work default from initData stays.
            if (workDetail.getType() != null && workDetail.getType().equals(pointPackageRadio.getText().toString())) {
                littleWorkRadio.setChecked(false);
                pointPackageRadio.setChecked(true);
            }
            payEdit.setText(payText);
            periodEdit.setText(workDetail.getPeriod());
            if (workDetail.getTruename() != null) {
                contactEdit.setText(workDetail.getTruename());
            }
            contactPhoneEdit.setText(workDetail.getMobile());
            remarkEdit.setText(workDetail.getContent());

            List<WorkTypeNum> workTypeNumList = workDetail.getJobarr();
            Log.i("workTypeNumList====", workTypeNumList + "");
            // All rows are added first and then filled by index. Each type cell keeps the category
            // id in its hint and the name in its text, and submitWork reads the id back from the
            // hint.
            if (workTypeNumList != null && workTypeNumList.size() > 0) {
                for (int i = 0; i < workTypeNumList.size(); i++) {
                    addWorkerTypeRow();
                }
                for (int i = 0; i < workerTable.getChildCount(); i++) {
                    WorkTypeNum workTypeNum = workTypeNumList.get(i);
                    View currentRow = workerTable.getChildAt(i);
                    TextView workerTypeText = (TextView) currentRow.findViewById(R.id.worker_type);
                    EditText workerNumEdit = (EditText) currentRow.findViewById(R.id.worker_type_num);
                    workerTypeText.setHint(workTypeNum.getCatid());
                    workerTypeText.setText(workTypeNum.getCatname());
                    workerNumEdit.setText(workTypeNum.getTotal());
                }
            } else {
                Log.i("addrow", "add");
                // With no saved worker types, the table starts with one empty row.
                addWorkerTypeRow();
            }
            if (workDetail.getAreaName() != null) {
                selectedArea = new Area(workDetail.getAreaid(), workDetail.getAreaName());
            }
            // selectedArea must already be set here, either by the default for new postings or
            // from the posting's area name.
            areaText.setText(selectedArea.getAreaname());
            if (workDetail.getStartdate() != null) {
                beginDateText.setText(workDetail.getStartdate());
            }
            if (workDetail.getTotime() != null) {
                endDateText.setText(workDetail.getTotime());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 创建工种子项
     */
    private String buildWorkTypeItem(String catId, String total) {
        StringBuilder builder = new StringBuilder();
        builder.append("catid:").append(catId).append(",")
                .append("total:").append(total).append("|");
        return builder.toString();
    }

    private void setAddressText(String addressText) {
        addressEdit.setText(addressText);
    }

    /**
     * 包工人数
     */
    private void addWorkerTypeRow() {
        TableRow row = (TableRow) View.inflate(getBaseContext(), R.layout.table_row, null);
        workerTypeView = (TextView) row.findViewById(R.id.worker_type);
        workerTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTypeText = (TextView) v;
                workerTypeFilter = new PopWorkerTypeFilter(PublishFindWorkerActivity.this, selectedTypeText);
                workerTypeFilter.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        deleteButton = (ImageView) row.findViewById(R.id.row_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's grandparent is removed, so only the row that owns the tapped icon
                // goes away.
                workerTable.removeView((View) v.getParent().getParent());
            }
        });
        workerTable.addView(row);
    }


    /**
     * The area row opens an area picker that reports back through the handler, and the date rows
     * open DatePopups that start at the shown date. The add link appends a worker-type row, and
     * the submit button sends the form.
     */
    @OnClick({R.id.ll_area, R.id.ll_publish_find_worker_begin_date, R.id.ll_publish_find_worker_end_date, R.id.tv_publish_find_worker_worker_num_add, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                // The popup is given this activity's handler and answers with a FILTER_AREA
                // message.
                areaPopup = new AreaPopWindow(PublishFindWorkerActivity.this, handler);
                areaPopup.showAtLocation(areaLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_publish_find_worker_begin_date:
                datePopup = new DatePopup(PublishFindWorkerActivity.this, beginDateText.getText().toString());
                datePopup.showAtLocation((View) findViewById(R.id.ll_publish_find_worker), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                datePopup.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beginDateText.setText(datePopup.getDate());
                        datePopup.dismiss();
                    }
                });
                break;
            case R.id.ll_publish_find_worker_end_date:
                datePopup = new DatePopup(PublishFindWorkerActivity.this, endDateText.getText().toString());
                datePopup.showAtLocation((View) findViewById(R.id.ll_publish_find_worker), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                datePopup.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endDateText.setText(datePopup.getDate());
                        datePopup.dismiss();
                    }
                });
                break;
            case R.id.tv_publish_find_worker_worker_num_add:
                addWorkerTypeRow();
                break;
            case R.id.btn_submit:
                submitWork();
                break;
        }
    }

    /**
     * The validation result and the row checks combine into one flag. The first row with an empty
     * type or count clears the flag and stops the scan; otherwise each row is appended to
     * workBuffer, which is rebuilt from scratch on every submit.
     */
    private void submitWork() {
        try {
            boolean flag = validateInput();
            workBuffer = new StringBuffer();
            for (int i = 0; i < workerTable.getChildCount(); i++) {
                View currentRow = workerTable.getChildAt(i);
                TextView workerTypeText = (TextView) currentRow.findViewById(R.id.worker_type);
                EditText workerNumEdit = (EditText) currentRow.findViewById(R.id.worker_type_num);
                if (TextUtils.isEmpty(workerTypeText.getText().toString()) || TextUtils.isEmpty(workerNumEdit.getText().toString())) {
                    flag = false;
                    break;
                } else {
                    workBuffer.append(buildWorkTypeItem(workerTypeText.getHint().toString(), workerNumEdit.getText().toString()));
                }
            }
            // If the flag holds, a loading dialog is shown, which the handler closes when the
            // SUBMIT_POST reply arrives. The coordinates come from publishAddress and the item id
            // from workDetail.
            if (flag) {
                Log.i("worktype===", workBuffer.toString());
                DialogUtils.showLoading(PublishFindWorkerActivity.this);
                db.request(RequestParamsBuilder.build(new BasicNameValuePair("m", "job"),
                        new BasicNameValuePair("job", "fworker"),
                        new BasicNameValuePair("itemid", workDetail.getItemid()),
                        new BasicNameValuePair("title", this.projectNameEdit.getText().toString()),
                        new BasicNameValuePair("address", addressEdit.getText().toString()),
                        new BasicNameValuePair("construction", constructionEdit.getText().toString()),
                        new BasicNameValuePair("acreage", acreageEdit.getText().toString()),
                        new BasicNameValuePair("salary", payEdit.getText().toString()),
                        new BasicNameValuePair("areaid", selectedArea.getAreaid()),
                        new BasicNameValuePair("type", type),
                        new BasicNameValuePair("period", periodEdit.getText().toString()),
                        new BasicNameValuePair("startdate", beginDateText.getText().toString()),
                        new BasicNameValuePair("totime", endDateText.getText().toString()),
                        new BasicNameValuePair("truename", contactEdit.getText().toString()),
                        new BasicNameValuePair("mobile", contactPhoneEdit.getText().toString()),
                        new BasicNameValuePair("longitude", publishAddress.getLng() + ""),
                        new BasicNameValuePair("lantitude", publishAddress.getLat() + ""),
                        new BasicNameValuePair("username", LocalApplication.getInstance().user.getUsername()),
                        new BasicNameValuePair("work", workBuffer.toString()),
                        new BasicNameValuePair("content", remarkEdit.getText().toString())));
            } else {
                // This toast also follows any toast that validateInput has already shown.
                ToastUtil.show("信息不能为空");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, naming it in a toast
     * and focusing most of them. For example, a filled project name with empty pay shows the pay
     * message, focuses payEdit and returns false without checking any later field.
     */
    private boolean validateInput() {
        boolean flag = true;
        if (TextUtils.isEmpty(projectNameEdit.getText().toString())) {
            ToastUtil.show("项目名称");
            projectNameEdit.requestFocus();
            flag = false;
        } else if (TextUtils.isEmpty(payEdit.getText().toString())) {
            ToastUtil.show("薪资");
            payEdit.requestFocus();
            flag = false;
        } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            ToastUtil.show("项目地点");
            flag = false;
        } else if (TextUtils.isEmpty(periodEdit.getText().toString())) {
            ToastUtil.show("工期");
            periodEdit.requestFocus();
            flag = false;
        } else if (TextUtils.isEmpty(beginDateText.getText().toString())) {
            ToastUtil.show("开工日期");
            flag = false;
        } else if (TextUtils.isEmpty(endDateText.getText().toString())) {
            ToastUtil.show("招聘截止日期");
            endDateText.requestFocus();
            flag = false;
        } else if (TextUtils.isEmpty(contactEdit.getText().toString())) {
            ToastUtil.show("联系人");
            contactEdit.requestFocus();
            flag = false;
        } else if (TextUtils.isEmpty(contactPhoneEdit.getText().toString())) {
            ToastUtil.show("联系电话");
            contactPhoneEdit.requestFocus();
            flag = false;
        } else if (selectedArea == null) {
            ToastUtil.show("地区");
            flag = false;
        }
        return flag;
    }

    /**
     * Any exception while handling a message is logged and swallowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case Constants.FILTER_AREA:
                        // msg.obj must be an Area; its name is shown and the picker is closed.
                        selectedArea = (Area) msg.obj;
                        areaText.setText(selectedArea.getAreaname());
                        areaPopup.dismiss();
                        break;
                    case Constants.SUBMIT_POST:
                        // The loading dialog opened by submitWork is closed before the reply is
                        // read.
                        DialogUtils.dismissDialog();
                        Result result = (Result.parse((JSONObject) msg.obj));
                        Log.i("resultCode===0000==", result.getStatuscode() + "");
                        // On the success status the server's info is shown, a
                        // CLOSE_PUBLISHX_ACTIVITY event is posted to EventBus subscribers and this
                        // screen finishes. Any other status only shows the server's info text.
                        if (Constants.RESPONSE_CODE_SUCCESS.equals(result.getStatuscode())) {
                            ToastUtil.show(result.getInfo());
                            EventBus.getDefault().post(ViewFlag.CLOSE_PUBLISHX_ACTIVITY);
                            finish();
                        } else {
                            ToastUtil.show(result.getInfo());
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };
}
