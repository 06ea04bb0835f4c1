package com.galnerex.adminobservers;

/**
 * Registered through AdminServiceFragmentContainer.registerObserver; nothing is sent to it yet.
 */
public interface AdminServiceDisplayRefreshObserver {
}
