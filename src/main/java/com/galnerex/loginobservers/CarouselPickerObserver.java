/*
 * One callback with the name; AppData.mCarouselObserver holds the registered instances.
 */
package com.galnerex.loginobservers;

/**
 * Told the user name of the carousel page that was tapped.
 */
public interface CarouselPickerObserver {
    void onDataChanged(String returnedUserName);
}
