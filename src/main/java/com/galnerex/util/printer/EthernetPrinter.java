/*
 * Implements Printer over a TCP socket. connect closes any old socket, reads the address and port
 * from the settings service, connects with a 3 s timeout and keeps the socket and its stream.
 * write sends and flushes on that stream, and close drops both. All three are synchronized on the
 * instance, so a write cannot interleave with a reconnect.
 */
package com.galnerex.util.printer;

import com.galnerex.model.AppData;
import com.galnerex.service.SettingsService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A network receipt printer: ESC/POS bytes over TCP. The address and port are read from the
 * settings ETH_PRINTER_IP_ADDR and ETH_PRINTER_IP_PORT each time it connects, so nothing touches
 * the network before connect.
 */
public class EthernetPrinter implements Printer {

    public static final Logger log = LoggerFactory.getLogger(EthernetPrinter.class);
    public static final int CONNECT_TIMEOUT_MS = 3000;

    public Socket socket;
    public OutputStream out;

    public EthernetPrinter() {
    }

    /**
     * Opens a new connection to the address in the settings, closing the old one, so the answer
     * tells whether the printer is reachable now.
     */
    @Override
    public synchronized boolean connect() {
        close();
        try {
            SettingsService settingsService = AppData.mainApplication.component.getSettingsService();
            String address = settingsService.getValue("ETH_PRINTER_IP_ADDR");
            // parseInt throws on a missing or non-numeric port; the catch logs it and returns
            // false.
            int port = Integer.parseInt(settingsService.getValue("ETH_PRINTER_IP_PORT"));
            Socket newSocket = new Socket();
            newSocket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
            // The fields are set only after the connect succeeds, so a failed attempt leaves both
            // null and write then drops data.
            socket = newSocket;
            out = newSocket.getOutputStream();
            log.info("EthernetPrinter connected to " + address + ":" + port);
            return true;
        } catch (Throwable e) {
            log.error("EthernetPrinter connect error. " + e);
            // If getOutputStream failed after socket was set, this close shuts that socket and
            // clears both fields.
            close();
            return false;
        }
    }

    /**
     * Sends the bytes at once. Without a connection they are dropped and logged.
     */
    @Override
    public synchronized void write(byte[] data) {
        if (out == null) {
            log.error("EthernetPrinter write without connection, " + data.length + " bytes dropped");
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            log.error("EthernetPrinter write error. " + e);
            // After a write error the connection is dropped, and later writes are dropped and
            // logged until connect runs again.
            close();
        }
    }

    public synchronized void close() {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            log.error("EthernetPrinter close error. " + e);
        }
        // The fields are cleared even when closing fails, so the instance always ends
        // disconnected.
        socket = null;
        out = null;
    }
}
