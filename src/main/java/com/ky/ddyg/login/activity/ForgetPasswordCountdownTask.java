package com.ky.ddyg.login.activity;

import java.util.TimerTask;

/**
 * Counts the seconds until another verify code may be asked for, on the code button.
 */
class ForgetPasswordCountdownTask extends TimerTask {

    private final MyForgetPasswordActivity activity;

    ForgetPasswordCountdownTask(MyForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int seconds = activity.countdownSeconds--;
        if (seconds <= 0) {
            cancel();
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.captchaText.setText(seconds > 0 ? seconds + "秒后重发" : "获取验证码");
                activity.captchaLayout.setEnabled(seconds <= 0);
            }
        });
    }
}
