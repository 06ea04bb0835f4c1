/*
 * Injectable service with no queries; injection only creates it.
 */
package com.galnerex.service;

import javax.inject.Inject;

public class PropertyService {

    @Inject
    public PropertyService() {
    }
}
