/*
 * Holds a custom C2D_MESSAGE permission name as a constant.
 */
package com.evtaza.whatsappgroup;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.storysaver.whatsappgroup.permission.C2D_MESSAGE";
    }
}
