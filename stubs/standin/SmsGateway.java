// Stand-in for the SMS gateway's HTTPS send API (the host SmsUtil.AsyncTaskNetGSM calls): answers
// every GET with "00" and records each message's number (gsmno) and text (message), in memory and
// as "<number>\t<text>" lines in a log file. It serves TLS with the key in a PKCS12 key store.
// The run maps the gateway's host name to 127.0.0.1 (jdk.net.hosts.file) and trusts that key store
// (javax.net.ssl.trustStore), so SmsUtil's URL stays as written and the real host is never reached.
// Start it on its own:  java stubs/standin/SmsGateway.java 443 <keystore.p12> <password> <log file>
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SmsGateway {
    public final HttpsServer server;
    /** Each received message as {number, text}. */
    public final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public SmsGateway(int port, File keyStore, String password, File log) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            String number = "", text = "";
            String query = exchange.getRequestURI().getRawQuery();
            // Only gsmno and message are read, and whatever else the query carries is ignored.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                if (kv[0].equals("gsmno"))
                    number = value;
                else if (kv[0].equals("message"))
                    text = value;
            }
            if (log != null) {
                try (FileWriter out = new FileWriter(log, StandardCharsets.UTF_8, true)) {
                    out.write(number + "\t" + text + "\n");
                }
            }
            messages.add(new String[]{number, text});
            // The answer is fixed, even when gsmno or message is missing, so SmsUtil never sees a
            // refusal or failure answer in this run.
            byte[] answer = "00".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new SmsGateway(Integer.parseInt(args[0]), new File(args[1]), args[2], new File(args[3]));
        System.out.println("SMS gateway listening on 127.0.0.1:" + args[0] + ", messages in " + args[3]);
    }
}
