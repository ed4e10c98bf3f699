/*
 * Sets a new password for the number verified in MyForgetPasswordActivity, which passes it in the
 * "phone" intent extra. The user types the password twice. Once checkResetInput accepts the input,
 * the number and the new password are posted as the "password" job through the inherited db
 * helper, and replies go to PasswordResetHandler.
 */
package com.ky.ddyg.login.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.AbStrUtil;
import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.utils.RequestParamsBuilder;
import com.ky.ddyg.utils.http.HttpRequestHelper;
import com.ky.ddyg.view.TitleBarView;
import com.ky.ddyg.view.ToastUtil;
import com.ky.gdd.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.message.BasicNameValuePair;

public class MyPasswordResetActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleBarView titleBar;

    @ViewInject(R.id.et_password)
    private EditText passwordEdit;

    @ViewInject(R.id.et_confirm_password)
    private EditText confirmPasswordEdit;

    private String phone;

    Handler handler = new PasswordResetHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.my_password_reset_activity;
    }

    @Override
    protected void initViews() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        titleBar.setTitleText(R.string.reset_password);
    }

    @Override
    protected void initData() {
        db = new HttpRequestHelper(handler);
        // Null if the activity is started without the "phone" extra; it is sent unchanged as the
        // username.
        phone = getIntent().getStringExtra("phone");
    }


    @OnClick(R.id.ll_confirm)
    private void Onclick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ll_confirm:
                    // Only the first password field is sent; the confirmation field is used only
                    // for the local match check.
                    if (checkResetInput()) {
                        RequestParams params = RequestParamsBuilder.build(
                                new BasicNameValuePair("m", "member"),
                                new BasicNameValuePair("job", "password"),
                                new BasicNameValuePair("username", phone),
                                new BasicNameValuePair("password", passwordEdit.getText().toString()));
                        db.post(params);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a single toast: either field empty,
     * then the two entries differing, then a length below 6. For example, "abc12" typed twice
     * passes the match check but fails the length check. Any exception inside is printed and the
     * method returns false, so no request is sent.
     */
    private boolean checkResetInput() {
        boolean flag = false;
        try {
            if (TextUtils.isEmpty(passwordEdit.getText().toString())
                    || TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                ToastUtil.show("用户名、密码或验证码不能为空");
            } else if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                ToastUtil.show("两次密码输入不一致");
            } else if (AbStrUtil.strLength(passwordEdit.getText().toString()) < 6
                    || AbStrUtil.strLength(confirmPasswordEdit.getText().toString()) < 6) {
                ToastUtil.show("密码长度必须在6位以上");
            } else {
                flag = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }


}
