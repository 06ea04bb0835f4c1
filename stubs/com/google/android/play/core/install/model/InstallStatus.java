// Stand-in for Play Core's in-app update InstallStatus constants (com.google.android.play:core).
package com.google.android.play.core.install.model;

public @interface InstallStatus {
    /**
     * Play Core defines the other install statuses too.
     */
    int DOWNLOADED = 11;
}
