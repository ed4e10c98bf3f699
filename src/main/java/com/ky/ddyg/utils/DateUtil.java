package com.ky.ddyg.utils;

import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
    /**
     * 从 date 到现在经过的整天数
     */
    public static long daysSince(Date date) {
        return (System.currentTimeMillis() - date.getTime()) / (24 * 60 * 60 * 1000L);
    }
}
