/*
 * Holds the name string of the app's custom JPush message permission.
 */
package com.syvavel.landclub;

/**
 * 声明自定义权限
 **/

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.syvavel.landclub.permission.JPUSH_MESSAGE";
    }
}
