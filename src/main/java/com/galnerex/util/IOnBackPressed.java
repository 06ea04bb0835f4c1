/*
 * A single callback; the implementer's boolean answer goes back to the activity's Back handling.
 */
package com.galnerex.util;

/**
 * A fragment that handles the Back key of its activity.
 */
public interface IOnBackPressed {
    boolean onBackPressed();
}
