package com.quavoro.qyngbasic;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.quavoro.qyngbasic";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.7.10";
    public static final int VERSION_CODE = 183;
    public static final boolean meta_data_not_quinox_mode = true;
}
