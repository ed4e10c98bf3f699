/*
 * Holds its activity but overrides no message handling, so messages sent to it have no effect.
 */
package com.ky.ddyg.publish.activity;

import android.os.Handler;

/**
 * 班组简历详情的消息处理；详情界面只显示传入的简历，不发请求
 */
class TeamResumeDetailHandler extends Handler {

    private final TeamResumeDetailActivity activity;

    TeamResumeDetailHandler(TeamResumeDetailActivity activity) {
        this.activity = activity;
    }
}
