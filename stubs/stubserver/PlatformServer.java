// Stand-in of the freight platform's server (app API + LJ platform API) for running and testing the app
// without the real servers; not the platform's code.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The platform's server, stood in on 127.0.0.1 (JDK HttpServer). The app reaches it when the system
 * property app.server is set to {@link #url()}.
 * <pre>
 *   PlatformServer server = PlatformServer.start();      // free port
 *   System.setProperty("app.server", server.url());
 *   ...
 *   server.stop();
 * </pre>
 * App calls (/api/...) that carry an unknown token are refused with {"code":401,...}; paths registered
 * with {@link Routes#auth} also refuse calls without a token.
 * Run alone: {@code java -cp <classes>:<gson.jar> stubserver.PlatformServer [port]} prints its URL and
 * the SMS codes it issues.
 */
public class PlatformServer {
    /** The areas' paths; a new area adds one line here. */
    static final List<Function<Store, Paths>> AREAS = Arrays.asList(
            LoginPaths::new,
            UserPaths::new,
            NewsPaths::new,
            TrackPaths::new,
            AuthPaths::new,
            VehiclePaths::new,
            WalletPaths::new,
            OcrPaths::new,
            WaybillPaths::new,
            HomePaths::new,
            UploadPaths::new
    );

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Routes routes = new Routes();

    private PlatformServer(int port) throws IOException {
        for (Function<Store, Paths> area : AREAS) {
            area.apply(store).register(routes);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts on a free port. */
    public static PlatformServer start() {
        return start(0);
    }

    /** Starts on the given port (0 = a free one). */
    public static PlatformServer start(int port) {
        try {
            PlatformServer server = new PlatformServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("platform server could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT" — the value for app.server. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last issued for a phone (still valid), or null. */
    public static String smsCode(String phone) {
        return Store.smsCode(phone);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body, store);
            Route route = routes.find(path);
            String token = req.token();
            if (path.startsWith("/api/") && token != null && !token.isEmpty() && req.user() == null) {
                // an app call carrying a token the platform does not know (expired or made up)
                reply = Reply.unauthorized();
            } else {
                reply = route == null ? Reply.status(404, "接口不存在: " + path) : route.handle(req);
            }
            if (reply == null) {
                reply = Reply.status(500, "no reply: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, "服务器出现异常: " + e);
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                reply.contentType != null ? reply.contentType : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        PlatformServer server = start(port);
        System.out.println("PlatformServer " + server.url());
        System.out.println("app: -Dapp.server=" + server.url());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
