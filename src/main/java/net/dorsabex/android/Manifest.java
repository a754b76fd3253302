/*
 * Holds the app's custom permission name as a string constant.
 */
package net.dorsabex.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.dorsabex.android.permission.C2D_MESSAGE";
    }
}
