/*
 * Holds the app's custom maps-receive permission name as a constant.
 */
package com.rallafen.bluetek;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.rallafen.bluetek.permission.MAPS_RECEIVE";
    }
}
