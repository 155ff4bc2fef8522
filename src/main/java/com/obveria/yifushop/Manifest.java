/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.obveria.yifushop;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obveria.yifushop.permission.JPUSH_MESSAGE";
    }
}
