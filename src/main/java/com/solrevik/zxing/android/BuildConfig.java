package com.solrevik.zxing.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
