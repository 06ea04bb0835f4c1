/*
 * One callback carries the chosen field together with the list it came from and an action string.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Service_Field;

import java.util.List;

/**
 * Told which service field was chosen, with the whole list and the action.
 */
public interface AdminServiceFieldObserver {
    void onDataChanged(Service_Field field, List<Service_Field> fieldList, String action);
}
