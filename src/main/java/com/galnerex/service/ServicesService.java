/*
 * Reads services by adding a where fragment to one joined SELECT and mapping each row to a Service
 * in that SELECT's column order. Lists are ordered by id, and getService takes the first row or
 * null.
 */
package com.galnerex.service;


import com.galnerex.model.Service;

import java.util.List;

import javax.inject.Inject;

/**
 * Services of the service table, with the name of their category.
 */
public class ServicesService {

    /**
     * The LEFT JOIN keeps services without a matching category; their categoryName is read as
     * null.
     */
    private static final String SELECT = "SELECT s.id, s.serviceName, s.price, s.categoryId, c.categoryName, s.enabled, s.printable, s.duration, s.unitTypeName, s.imgMeal, s.cost FROM service s LEFT JOIN service_category c ON c.id = s.categoryId";

    @Inject
    public ServicesService() {
    }

    private static List<Service> read(String where, Object... args) {
        return Rows.readAll(Rows.query(SELECT + where, args), c -> new Service(c.getInt(0), c.getString(1), c.getDouble(2), c.getInt(3),
                c.getString(4), c.getInt(5), c.getInt(6), c.getInt(7), c.getString(8), c.getBlob(9), c.getDouble(10)));
    }

    /** Up to limit services of the category with an id above afterId, by id (disabled ones included). */
    public List<Service> getServiceList(int afterId, int limit, int categoryId) {
        // Keyset paging: the next page passes the last id of the previous page as afterId.
        return read(" WHERE s.categoryId = ? AND s.id > ? ORDER BY s.id LIMIT ?", categoryId, afterId, limit);
    }

    /** The service, or null. */
    public Service getService(int id) {
        List<Service> services = read(" WHERE s.id = ?", id);
        return services.isEmpty() ? null : services.get(0);
    }

    /** Services whose name contains text, in every category. */
    public List<Service> getServiceFromSearch(String text) {
        // text is bound, but % and _ inside it still act as LIKE wildcards.
        return read(" WHERE s.serviceName LIKE '%' || ? || '%' ORDER BY s.id", text);
    }
}
