/*
 * Screen for publishing a contract job whose origin field is filled from the inherited
 * publishAddress. initData fills it once the base setup has run, and onRegeocodeSearched fills it
 * again when a reverse-geocode result arrives. Tapping the begin or end date row opens a DatePopup
 * that starts at the date shown; its confirm button writes the picked date back and closes the
 * popup, and cancel only closes it.
 */
package com.ky.ddyg.publish.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.geocoder.RegeocodeResult;
import com.ky.common.activity.base.BaseLocationActivity;
import com.ky.ddyg.view.DatePopup;
import com.ky.ddyg.view.TitleBarView;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 发布工作
 */
public class PublishContractActivity extends BaseLocationActivity {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;
    @ViewInject(R.id.tv_publish_contract_origin)
    private EditText originEdit;
    @ViewInject(R.id.tv_publish_contract_begin_date)
    TextView beginDateText;
    @ViewInject(R.id.tv_publish_contract_end_date)
    TextView endDateText;

    DatePopup datePopup;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_contract_activity;
    }

    /**
     * The title bar shows only its first two elements and uses the publish string as its title.
     */
    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.publish);
    }

    /**
     * The base setup runs first, then the address in publishAddress is put into the origin field.
     */
    @Override
    protected void initData() {
        super.initData();
        originEdit.setText(publishAddress.getAddress());

    }

    /**
     * Each tap builds a new DatePopup and stores it in datePopup. The button listeners read that
     * field when pressed, so they always act on the popup opened most recently.
     */
    @OnClick({R.id.ll_publish_contract_begin_date, R.id.ll_publish_contract_end_date, R.id.tv_publish_find_worker_worker_num_add})
    public void onClick(View v) {
        Log.i("click===", "来了==" + v.getId());
        switch (v.getId()) {
            case R.id.ll_publish_contract_begin_date:
                // Passing the shown text makes the picker open at the date currently displayed.
                datePopup = new DatePopup(PublishContractActivity.this, beginDateText.getText().toString());
                // The popup is anchored at the bottom center of the given layout view.
                datePopup.showAtLocation((View) findViewById(R.id.ll_publish_find_worker), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                datePopup.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beginDateText.setText(datePopup.getDate());
                        datePopup.dismiss();
                    }
                });
                datePopup.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePopup.dismiss();
                    }
                });
                break;
            case R.id.ll_publish_contract_end_date:
                datePopup = new DatePopup(PublishContractActivity.this, endDateText.getText().toString());
                datePopup.showAtLocation((View) findViewById(R.id.ll_publish_find_worker), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                datePopup.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endDateText.setText(datePopup.getDate());
                        datePopup.dismiss();
                    }
                });
                datePopup.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePopup.dismiss();
                    }
                });
        }
    }

    /**
     * The base handles the geocode result first, then the updated address is copied into the
     * origin field.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        super.onRegeocodeSearched(result, rCode);
        originEdit.setText(publishAddress.getAddress());
    }
}
