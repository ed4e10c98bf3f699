/*
 * Small date helpers for day counts and today's date as text.
 */
package com.ky.ddyg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    /**
     * 从 date 到现在经过的整天数
     */
    public static long daysSince(Date date) {
        // Integer division drops the remainder: 47 hours gives 1, and a date in the future gives
        // zero or less.
        return (System.currentTimeMillis() - date.getTime()) / (24 * 60 * 60 * 1000L);
    }

    /**
     * 今天的日期，格式 yyyy-MM-dd
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
