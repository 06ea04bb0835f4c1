// Stand-in for Play Core's in-app update AppUpdateType constants (com.google.android.play:core).
package com.google.android.play.core.install.model;

public @interface AppUpdateType {
    /**
     * FLEXIBLE (0 in Play Core) is absent here.
     */
    int IMMEDIATE = 1;
}
