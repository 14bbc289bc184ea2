/*
 * Stand-in for the app's clouds, which are not here: the app cloud (l4.php m=live4, accounts, the
 * remote library, the user's remotes), the TV guide (l4.php m=live/vod over HTTPS, l3.php over HTTP),
 * the IR-code cloud (/api/v1|v3/<name>) and the Gizwits scheduler REST (/app/devices/). It listens on
 * 127.0.0.1: HTTPS on the port of the setting cloud.https.port (certificate for 127.0.0.1 in
 * cloud.p12 beside this file) and plain HTTP on cloud.http.port. Each area answers its own calls from
 * the request and the state that earlier calls stored, for as long as the run lasts.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {

    static final String PASSWORD = "cloudstub";

    /** The areas, asked in turn; the first that knows a call answers it. */
    static final List<Area> AREAS = Arrays.asList(
            new Accounts(),
            new GizScheduler(),
            new UserCloud(),
            new HubCloud(),
            new TvGuide(),
            new Library(),
            new IrCloud()
    );

    private static boolean started;

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        InetSocketAddress https = new InetSocketAddress("127.0.0.1", Integer.getInteger("cloud.https.port", 47443));
        HttpsServer secure = HttpsServer.create(https, 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        serve(secure);
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("cloud.http.port", 47080)), 0));
        started = true;
    }

    /** A data file of the areas, beside this one. */
    public static File data(String name) {
        return new File(System.getProperty("cloud.dir", "stubs/cloud"), name);
    }

    /** The certificate for 127.0.0.1 in cloud.p12 (the hubs' broker serves it too). */
    public static KeyManagerFactory keys() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(data("cloud.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        return factory;
    }

    private static SSLContext tls() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys().getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpServer server) {
        server.createContext("/", CloudServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            Call call = new Call(exchange);
            Call.Reply reply = dispatch(call);
            if (reply == null) {
                System.err.println("cloud: no area answers " + call.method + " " + call.path + " " + call.params);
                reply = Call.Reply.status(404, "");
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the answer had begun: the client sees a broken one
            }
        } finally {
            exchange.close();
        }
    }

    /** One call at a time, so that the areas keep their state in plain maps. */
    static synchronized Call.Reply dispatch(Call call) throws Exception {
        for (Area area : AREAS) {
            Call.Reply reply = area.answer(call);
            if (reply != null) {
                return reply;
            }
        }
        return null;
    }
}
