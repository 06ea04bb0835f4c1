/*
 * The result arrives as a plain Object, which the receiver must cast.
 */
package com.galnerex.util;

/**
 * Answer of a background fetch: a response code and the fetched page.
 */
public interface ResponseListener {
    void onResponse(int resultCode, Object result);
}
