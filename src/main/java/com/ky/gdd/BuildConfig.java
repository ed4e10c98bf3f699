package com.ky.gdd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
