// Stand-in for the network receipt printer (an ESC/POS device on a raw TCP port, 9100 in the app's
// defaults): listens on 127.0.0.1 and keeps the bytes of each connection in <dir>/receipt-<n>.bin.
// Start it on its own:  java stubs/standin/ReceiptPrinter.java <port> <dir>
// and point the settings ETH_PRINTER_IP_ADDR / ETH_PRINTER_IP_PORT at 127.0.0.1 and that port.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ReceiptPrinter extends Thread {
    public final ServerSocket server;
    public final File dir;
    private final ByteArrayOutputStream all = new ByteArrayOutputStream();
    private final List<Socket> sockets = new ArrayList<>();
    private int connections;

    /** Listens on the port (0: any free one) and saves each connection's bytes into dir. */
    public ReceiptPrinter(int port, File dir) throws Exception {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        this.dir = dir;
        dir.mkdirs();
        setDaemon(true);
        start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Every byte received so far, all connections in order of arrival. */
    public synchronized byte[] received() {
        return all.toByteArray();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                File file;
                synchronized (this) {
                    file = new File(dir, "receipt-" + (++connections) + ".bin");
                    sockets.add(socket);
                }
                new Thread(() -> keep(socket, file)).start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void keep(Socket socket, File file) {
        // The raw bytes are stored as sent, and nothing is parsed or printed, so paper-out or
        // cutter states never arise.
        byte[] buffer = new byte[4096];
        try (InputStream in = socket.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            // Nothing is ever written back, so an ESC/POS status request that a real printer
            // answers gets no reply here.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
                synchronized (this) {
                    all.write(buffer, 0, n);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /** Switches the printer off: it stops listening (the port is free on return) and drops its connections. */
    public void close() throws Exception {
        server.close();
        join();
        synchronized (this) {
            for (Socket socket : sockets)
                socket.close();
        }
    }

    public static void main(String[] args) throws Exception {
        ReceiptPrinter printer = new ReceiptPrinter(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Receipt printer listening on 127.0.0.1:" + printer.port() + ", receipts in " + printer.dir);
        printer.join();
    }
}
