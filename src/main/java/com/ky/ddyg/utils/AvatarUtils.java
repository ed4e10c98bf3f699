/*
 * Builds avatar locations from a username by adding .png to a fixed directory or base address.
 */
package com.ky.ddyg.utils;

import com.ky.common.application.base.BaseApplication;

/**
 * 用户头像：本地保存在 AVATAR_DIR/用户名.png，服务器上的地址按用户名得到
 */
public class AvatarUtils {
    /**
     * Computed once when the class loads, so the application context must exist by then.
     */
    public static final String AVATAR_DIR = StorageUtils.getRootPath(BaseApplication.context) + "/avatar/";

    public static String getAvatarPath(String username) {
        return AVATAR_DIR + username + ".png";
    }

    public static String getAvatarUrl(String username) {
        return "http://www.worker-site.example/file/avatar/" + username + ".png";
    }
}
