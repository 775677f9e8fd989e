package com.ralsatix.jiuyuan;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for the push service, scoped by the application id.
         */
        public static final String jiuyuan="getui.permission.GetuiService.com.ralsatix.jiuyuan";
    }
}
