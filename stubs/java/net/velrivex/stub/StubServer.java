/*
 * Stand-in for the app's servers, which cannot be had here: the portal (www.portal.example), the
 * award and holiday records (www.award-records.example, www.records-portal.example), the HR portal
 * (hr-portal.example), the salary server (server.example) and the correction service
 * (records.example). It listens on 127.0.0.1, port 80 for HTTP and 443 for HTTPS; a run points the
 * host names here with -Djdk.net.hosts.file=stubs/hosts. Records come from a JSON data folder
 * (stubs/data, or another one given at start); what is posted is looked up there, and feedback and
 * corrections (with their files) are kept and can be read back.
 */
package net.velrivex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public final class StubServer {

    /** A post the server kept: its text fields and its files (name to bytes). */
    public static final class Post {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    private static StubServer running;

    private final Path data;
    private final HttpServer http;
    private final HttpsServer https;
    private final List<Post> comments = Collections.synchronizedList(new ArrayList<>());
    private final List<Post> corrections = Collections.synchronizedList(new ArrayList<>());

    private StubServer(Path data, int httpPort, int httpsPort) throws Exception {
        this.data = data;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::handle);
        https.createContext("/", this::handle);
        http.start();
        https.start();
    }

    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(keys, password);
        // The JDK's own TLS, whatever provider the host (Robolectric) puts first.
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);
        // The JDK's TLS sets itself up on its first engine. Done here, before Robolectric puts its
        // own crypto provider first for a test, so that set-up uses the JDK's crypto.
        SSLEngine engine = context.createSSLEngine();
        engine.setUseClientMode(false);
        engine.beginHandshake();
        return context;
    }

    /** Starts the server on ports 80 and 443 over the given data folder, replacing one running. */
    public static synchronized StubServer start(Path data) {
        stop();
        try {
            running = new StubServer(data, 80, 443);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server cannot start", e);
        }
        return running;
    }

    /** Starts the server over the folder named by -Dstub.data (stubs/data by default). */
    public static StubServer start() {
        return start(Paths.get(System.getProperty("stub.data", "stubs/data")));
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    public List<Post> comments() {
        return comments;
    }

    public List<Post> corrections() {
        return corrections;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestMethod().equals("GET") && host.equals("hr-portal.example") && path.startsWith("/photos/")) {
                Path photo = data.resolve("photos").resolve(Paths.get(path).getFileName().toString());
                reply(exchange, Files.exists(photo) ? 200 : 404, Files.exists(photo) ? Files.readAllBytes(photo) : new byte[0], "image/png");
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Post post = type != null && type.startsWith("multipart/form-data") ? multipart(body, type) : form(body);
            JsonObject answer = answer(host + path, post);
            if (answer == null) {
                reply(exchange, 404, new byte[0], "text/plain");
            } else {
                reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (IllegalArgumentException e) {
            reply(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8), "text/plain");
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(name + ".json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + name, e);
        }
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    /** The first record of a list whose field holds the value, or null. */
    private static JsonObject find(JsonArray records, String field, String value) {
        for (JsonElement record : records) {
            JsonElement held = record.getAsJsonObject().get(field);
            if (value != null && held != null && held.getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject employee(Post post) {
        return find(read("employees").getAsJsonArray(), "employee_cd", post.fields.get("employee_cd"));
    }

    private static String yesNo(JsonObject record, String list) {
        return record.has(list) && record.getAsJsonArray(list).size() > 0 ? "yes" : "no";
    }

    private JsonObject answer(String route, Post post) {
        JsonObject answer = status("success");
        switch (route) {
            case "www.portal.example/news/android_message": {
                JsonObject message = read("message").getAsJsonObject();
                String text = message.get("result").getAsString();
                answer.addProperty("message_check", String.valueOf(!text.isEmpty()));
                answer.addProperty("result", text);
                answer.addProperty("version_check", String.valueOf(message.has("app_version")));
                if (message.has("app_version")) {
                    answer.add("app_version", message.get("app_version"));
                    answer.add("version_name", message.get("version_name"));
                }
                return answer;
            }
            case "www.portal.example/news/android_otherinfo": {
                JsonArray result = new JsonArray();
                result.add(read("otherinfo"));
                answer.add("result", result);
                return answer;
            }
            case "www.portal.example/news/android_comment": {
                if (post.fields.getOrDefault("email", "").isEmpty()) {
                    return status("failed");
                }
                comments.add(post);
                return answer;
            }
            case "www.portal.example/news/android_health": {
                JsonObject health = read("health").getAsJsonObject();
                for (String key : health.keySet()) {
                    answer.add(key, health.get(key));
                }
                return answer;
            }
            case "www.portal.example/news/android_info": {
                JsonArray result = new JsonArray();
                for (JsonElement info : read("info").getAsJsonArray()) {
                    JsonObject row = new JsonObject();
                    row.add("id", info.getAsJsonObject().get("id"));
                    row.add("title", info.getAsJsonObject().get("title"));
                    result.add(row);
                }
                answer.add("result", result);
                return answer;
            }
            case "www.portal.example/news/android_info_detail": {
                JsonObject info = find(read("info").getAsJsonArray(), "id", post.fields.get("info_id"));
                if (info == null) {
                    return status("failed");
                }
                answer.add("result", info.get("entries"));
                return answer;
            }
            case "www.portal.example/news/android_notice":
                answer.add("result", read("notices"));
                return answer;
            case "www.portal.example/download/android_download_list": {
                JsonArray result = new JsonArray();
                for (JsonElement category : read("downloads").getAsJsonArray()) {
                    JsonObject row = category.getAsJsonObject().deepCopy();
                    row.remove("documents");
                    result.add(row);
                }
                answer.add("result", result);
                return answer;
            }
            case "www.portal.example/download/android_download_doc": {
                JsonObject category = find(read("downloads").getAsJsonArray(), "id", post.fields.get("cat_id"));
                if (category == null) {
                    return status("failed");
                }
                answer.add("result", category.get("documents"));
                return answer;
            }
            case "www.award-records.example/news/android_puraskar": {
                JsonArray awards = read("awards").getAsJsonArray();
                Set<String> years = new LinkedHashSet<>();
                for (JsonElement award : awards) {
                    years.add(award.getAsJsonObject().get("year").getAsString());
                }
                JsonArray fiscal = new JsonArray();
                for (String year : years) {
                    JsonObject row = new JsonObject();
                    row.addProperty("year", year);
                    fiscal.add(row);
                }
                answer.add("fiscalyear", fiscal);
                answer.add("result", awards);
                return answer;
            }
            case "www.records-portal.example/news/bida":
                answer.add("data", read("holidays"));
                return answer;
            case "hr-portal.example/api/login.php":
                return login(post);
            case "hr-portal.example/api/employeeData.php": {
                JsonObject employee = employee(post);
                if (employee == null) {
                    return status("failed");
                }
                for (String key : new String[] {"employee_subdetails", "employee_address", "service_period",
                        "employee_family_detail", "employee_cur_service", "service_book", "education", "training", "award"}) {
                    answer.add(key, employee.has(key) ? employee.get(key) : new JsonArray());
                }
                for (String list : new String[] {"service_book", "education", "training", "award"}) {
                    answer.addProperty(list + "_data", yesNo(employee, list));
                }
                return answer;
            }
            case "hr-portal.example/api/api_asset_detail.php": {
                JsonObject employee = employee(post);
                answer.addProperty("asset_detail_data", employee == null ? "no" : yesNo(employee, "asset_detail"));
                if (employee != null && employee.has("asset_detail")) {
                    answer.add("asset_detail", employee.get("asset_detail"));
                }
                return answer;
            }
            case "server.example/api/salary_detail.php":
                return salary(post);
            case "records.example/infomodify/create": {
                if (post.files.isEmpty()) {
                    throw new IllegalArgumentException("a correction needs its documents");
                }
                JsonObject employee = find(read("employees").getAsJsonArray(), "employee_cd", post.fields.get("pisno"));
                if (employee == null || post.fields.getOrDefault("modify_info", "").isEmpty()) {
                    return status("failed");
                }
                corrections.add(post);
                return answer;
            }
            default:
                return null;
        }
    }

    /** Either login_id and password, or birth_date and appointment_date, must match one employee. */
    private JsonObject login(Post post) {
        for (JsonElement record : read("employees").getAsJsonArray()) {
            JsonObject employee = record.getAsJsonObject();
            boolean byId = matches(employee, post, "login_id") && matches(employee, post, "password");
            boolean byDates = matches(employee, post, "birth_date") && matches(employee, post, "appointment_date");
            if (byId || byDates) {
                JsonObject answer = status("success");
                answer.add("employee_cd", employee.get("employee_cd"));
                return answer;
            }
        }
        JsonObject answer = status("failed");
        answer.addProperty("message", "Invalid login details");
        return answer;
    }

    private static boolean matches(JsonObject employee, Post post, String field) {
        return post.fields.containsKey(field) && employee.has(field)
                && employee.get(field).getAsString().equals(post.fields.get(field));
    }

    /** The employee's yearly salary rows, and their totals. */
    private JsonObject salary(Post post) {
        JsonObject employee = employee(post);
        if (employee == null) {
            return status("failed");
        }
        JsonObject answer = status("success");
        answer.addProperty("salary_detail_data", yesNo(employee, "salary_detail"));
        if (!employee.has("salary_detail")) {
            return answer;
        }
        BigDecimal basic = BigDecimal.ZERO, grade = BigDecimal.ZERO, total = BigDecimal.ZERO;
        for (JsonElement row : employee.getAsJsonArray("salary_detail")) {
            basic = basic.add(row.getAsJsonObject().get("total_basic_salary").getAsBigDecimal());
            grade = grade.add(row.getAsJsonObject().get("total_grade_amount").getAsBigDecimal());
            total = total.add(row.getAsJsonObject().get("total_salary").getAsBigDecimal());
        }
        answer.addProperty("net_basic-salary", basic.toPlainString());
        answer.addProperty("net_grade_amount", grade.toPlainString());
        answer.addProperty("net_salary", total.toPlainString());
        answer.add("salary_detail", employee.get("salary_detail"));
        return answer;
    }

    private static Post form(byte[] body) {
        Post post = new Post();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                post.fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return post;
    }

    /** Splits a multipart/form-data body at its boundary into text fields and files. */
    private static Post multipart(byte[] body, String type) {
        Post post = new Post();
        byte[] boundary = ("--" + type.replaceFirst(".*boundary=", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
            String name = headers.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                post.files.put(name + ":" + headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), content.toByteArray());
            } else {
                post.fields.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
            }
            start = next;
        }
        return post;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
