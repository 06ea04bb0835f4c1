/*
 * One callback carries the user, the user list and the action string; AppData.mAdminUserObservers
 * holds them.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.User;

import java.util.List;

/**
 * Told the user chosen in the user list, the list and a Constants.StockOperaiton description.
 */
public interface AdminUserObserver {
    void onDataChanged(User user, List<User> userModel, String action);
}
