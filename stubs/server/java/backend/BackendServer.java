/*
 * Stand-in for the app's backend (www.app-backend.example, www.app-server.example and FCM's send
 * endpoint), which can't be reached here. It serves on 127.0.0.1:443 with the certificate the build
 * makes (test.tls.keystore), from the data in stubs/server/data.json, the promotion folder
 * stubs/server/tabligh and the logos in stubs/server/logos. Its changes (activation codes, delivered
 * alarms, tokens) stay in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    public static final Path FOLDER = Paths.get("stubs", "server");

    public final HttpsServer server;
    public final JSONObject data;
    public final JSONObject customers;
    /** Firebase tokens by iCustomer. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The messages that /fcm/send got. */
    public final JSONArray sentMessages = new JSONArray();
    public final SecureRandom random = new SecureRandom();
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public BackendServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(FOLDER.resolve("data.json")), StandardCharsets.UTF_8));
        customers = data.getJSONObject("customers");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        // A connection opened and left unused (as LogoDownloadTask's connect() does) waits on its own thread.
        server.setExecutor(executor);
    }

    public static BackendServer start() throws Exception {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/logos/")) {
                send(exchange, 200, Files.readAllBytes(FOLDER.resolve(path.substring(1))));
            } else if (path.equals("/Gettabligh.aspx")) {
                send(exchange, 200, zip(FOLDER.resolve("tabligh")));
            } else if (path.equals("/fcm/send")) {
                send(exchange, 200, fcmSend(new JSONObject(body)).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                query.putAll(form(body));
                send(exchange, 200, answer(path, query).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    public synchronized JSONObject answer(String path, Map<String, String> query) throws Exception {
        String mobile = query.getOrDefault("mobile", "");
        JSONObject customer = customers.optJSONObject(mobile);
        switch (path) {
            case "/getLastVersionofAPK.ashx":
                return ok().put("VersionNumber", data.getInt("VersionNumber"));
            case "/RegToken.ashx":
                tokens.put(query.get("iCustomer"), query.get("Firebase_Token"));
                return ok();
            case "/Register.ashx":
                if (customer == null) {
                    return message("این شماره در هیچ اتوسرویسی ثبت نشده است");
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                customer.put("ActivationCode", code);
                System.out.println("SMS to " + mobile + ": activation code " + code);
                return ok();
            default:
                break;
        }
        if (customer == null || !customer.optString("ActivationCode", "\0").equals(query.get("ActivationCode"))) {
            return message("کد فعال سازی معتبر نمی باشد");
        }
        if (path.equals("/GetAlarms.ashx")) {
            JSONArray alarms = customer.getJSONArray("alarms");
            customer.put("alarms", new JSONArray());
            return ok().put("Result", alarms);
        }
        if (path.equals("/Register2.ashx") || path.equals("/GetLastData.ashx")) {
            JSONObject result = new JSONObject();
            for (String key : new String[]{"iCustomer", "sCustomerCode", "Apk_CustomerCar", "Apk_Service", "Apk_Autoservice"}) {
                result.put(key, customer.get(key));
            }
            return ok().put("Result", result);
        }
        return message("Unknown request " + path);
    }

    /**
     * Only prints and records the message, then answers with a running message_id (1 for the first
     * message, 2 for the second). FCM's send endpoint delivers the message to the addressed device
     * or topic and refuses requests without a valid Authorization key, which this handler never
     * reads.
     */
    public synchronized String fcmSend(JSONObject message) throws Exception {
        JSONObject data = message.getJSONObject("data");
        System.out.println("FCM message to " + message.getString("to") + ": " + data.getString("title") + " - " + data.getString("content"));
        sentMessages.put(message);
        return new JSONObject().put("message_id", sentMessages.length()).toString();
    }

    public static JSONObject ok() throws Exception {
        return message("OK");
    }

    public static JSONObject message(String text) throws Exception {
        return new JSONObject().put("Message", text);
    }

    public static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                values.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return values;
    }

    public static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(folder.getParent().relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
