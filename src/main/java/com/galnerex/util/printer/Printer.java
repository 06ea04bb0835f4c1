/*
 * connect reports whether writing can start; write takes command bytes that are already encoded.
 */
package com.galnerex.util.printer;

/**
 * A receipt printer that takes raw ESC/POS bytes. connect may be called again at any time.
 */
public interface Printer {

    /**
     * @return true when the printer can be written to
     */
    boolean connect();

    void write(byte[] data);
}
