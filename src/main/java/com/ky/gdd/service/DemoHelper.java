/*
 * A lazily created singleton whose init starts the chat SDK with the application context rather
 * than the caller's context.
 */
package com.ky.gdd.service;

import android.content.Context;

import com.easemob.chat.EMChat;

/**
 * 客服聊天的初始化
 */
public class DemoHelper {
    private static DemoHelper instance;

    /**
     * The method is synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EMChat.getInstance().init(context.getApplicationContext());
    }
}
