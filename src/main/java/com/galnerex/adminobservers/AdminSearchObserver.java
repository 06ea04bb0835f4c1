/*
 * Implementers receive the whole result list in a single call per search.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Product;

import java.util.List;

/**
 * Told the products the stock search found.
 */
public interface AdminSearchObserver {
    void onDataChangedSearch(List<Product> mealList);
}
