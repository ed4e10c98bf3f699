package com.ky.ddyg.model;

/**
 * 经 EventBus 发给界面的通知
 */
public enum ViewFlag {
    CLOSE_PUBLISHX_ACTIVITY
}
