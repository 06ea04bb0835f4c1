/*
 * Implementers get the full list of matching services in a single call per search.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Service;

import java.util.List;

/**
 * Told the services the service search found.
 */
public interface AdminServiceSearchObserver {
    void onDataChangedSearch(List<Service> serviceList);
}
