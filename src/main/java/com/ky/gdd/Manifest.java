/*
 * Constant permission names: two custom ones scoped to the com.ky.gdd package, and the platform
 * flashlight permission.
 */
package com.ky.gdd;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ky.gdd.permission.C2D_MESSAGE";
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
        public static final String gdd = "getui.permission.GetuiService.com.ky.gdd";
    }
}
