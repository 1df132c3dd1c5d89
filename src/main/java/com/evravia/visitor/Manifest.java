/*
 * Declares the JPush message permission name as a string constant.
 */
package com.evravia.visitor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.evravia.visitor.permission.JPUSH_MESSAGE";
    }
}
