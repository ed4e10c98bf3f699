// Stand-in for the EaseMob EMChat singleton (keeps the app key and context; no chat service), written for this project.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private String appkey;
    private Context context;

    public static EMChat getInstance() {
        return instance;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void init(Context context) {
        this.context = context;
    }
}
