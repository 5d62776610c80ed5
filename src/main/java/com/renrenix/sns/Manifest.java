package com.renrenix.sns;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission names exposed as constants so code can refer to them without repeating the
     * literal string.
     */
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
