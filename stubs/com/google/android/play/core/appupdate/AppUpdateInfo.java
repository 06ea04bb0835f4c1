// Stand-in for Play Core's in-app update AppUpdateInfo (com.google.android.play:core).
package com.google.android.play.core.appupdate;

/**
 * Carries only the availability; Play Core's AppUpdateInfo also reports version codes and allowed
 * update types.
 */
public class AppUpdateInfo {
    private final int updateAvailability;

    public AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
