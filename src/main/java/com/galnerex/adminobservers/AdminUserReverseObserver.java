/*
 * One callback with the select-all flag and a user; AppData.mAdminUserReverseObservers holds them.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.User;

/**
 * The user screen tells the user rows to take the select-all state.
 */
public interface AdminUserReverseObserver {
    void onDataChanged(boolean allChecked, User user);
}
