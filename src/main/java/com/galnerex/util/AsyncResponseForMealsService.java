/*
 * Callback with one method, taking a result of type T.
 */
package com.galnerex.util;

/**
 * Answer of a background fetch of services.
 */
public interface AsyncResponseForMealsService<T> {
    void processFinish(T result);
}
