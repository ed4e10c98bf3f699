/*
 * Reports whether the device has a connected network and whether it is Wi-Fi, using the
 * ConnectivityManager fetched once in the constructor.
 */
package com.ky.ddyg.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {
    public enum NetWorkState {
        NONE, WIFI, MOBILE
    }

    private final ConnectivityManager connectivityManager;

    public NetWorkUtils(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public NetWorkState getNetworkState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkState.NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkState.WIFI : NetWorkState.MOBILE;
    }
}
