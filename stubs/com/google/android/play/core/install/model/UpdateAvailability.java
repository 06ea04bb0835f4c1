// Stand-in for Play Core's in-app update UpdateAvailability constants (com.google.android.play:core).
package com.google.android.play.core.install.model;

public @interface UpdateAvailability {
    /**
     * UNKNOWN (0 in Play Core) is not defined here.
     */
    int UPDATE_NOT_AVAILABLE = 1;
    int UPDATE_AVAILABLE = 2;
    int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;
}
