/*
 * Stand-in for the app's REST backend (server/APIService: RestAPI and RestApiImageUpload).
 * Not the real server: a small local HTTP server on 127.0.0.1 working on its own data
 * (backend-data.json beside this file), for local runs and tests only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    private static final String API_PREFIX = "/eicherdsr/";
    private static final String IMAGE_PREFIX = "/eichersrv/";
    /** retailerStatus per list type of user/getRetailersList{status}; 0 = all. */
    private static final String[] LIST_STATUS = {null, "Existing", "New", "Exist"};
    private static final Pattern NUMBERED = Pattern.compile("(user/getRetailersList|user/getDistrict|user/getShopName)(\\d+)");

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    private final File fileDir;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger fileCounter = new AtomicInteger();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final List<JsonObject> existingVisits = new CopyOnWriteArrayList<>();
    private final List<JsonObject> newVisits = new CopyOnWriteArrayList<>();
    private final List<JsonObject> retailerMappings = new CopyOnWriteArrayList<>();
    private final List<String> storedFiles = new CopyOnWriteArrayList<>();

    private BackendStub(int port) throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend/backend-data.json")) {
            if (in == null) throw new IOException("resource /backend/backend-data.json not found");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        fileDir = Files.createTempDirectory("backend-files").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext(API_PREFIX, this::handle);
        server.createContext(IMAGE_PREFIX, this::handle);
    }

    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        stub.server.start();
        return stub;
    }

    public String apiUrl() {
        return baseUrl() + API_PREFIX;
    }

    public String imageUrl() {
        return baseUrl() + IMAGE_PREFIX;
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The one-time code last issued for this mobile number and not used yet, or null. */
    public String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    public List<JsonObject> existingVisits() {
        return Collections.unmodifiableList(existingVisits);
    }

    public List<JsonObject> newVisits() {
        return Collections.unmodifiableList(newVisits);
    }

    public List<JsonObject> retailerMappings() {
        return Collections.unmodifiableList(retailerMappings);
    }

    /** Names given to the uploaded files, in order of arrival (the names the uploads answered). */
    public List<String> storedFiles() {
        return Collections.unmodifiableList(storedFiles);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String full = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (full.startsWith(IMAGE_PREFIX)) {
                handleImage(ex, method, full.substring(IMAGE_PREFIX.length()));
            } else {
                handleApi(ex, method, full.substring(API_PREFIX.length()));
            }
        } catch (RuntimeException e) {
            System.out.println("[backend] error: " + e);
            send(ex, 400, null);
        } finally {
            ex.close();
        }
    }

    private void handleApi(HttpExchange ex, String method, String path) throws IOException {
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        if (post && path.equals("user/forgotPwd")) {
            send(ex, 200, forgotPassword(readJson(ex)));
            return;
        }
        if (post && path.equals("user/verifyOtp")) {
            send(ex, 200, verifyOtp(readJson(ex)));
            return;
        }
        JsonObject user = authenticate(ex);
        if (user == null) {
            send(ex, 401, null);
            return;
        }
        Matcher m = NUMBERED.matcher(path);
        if (get && path.equals("user")) {
            send(ex, 200, publicUser(user));
        } else if (get && path.equals("user/reLogin")) {
            JsonObject copy = user.deepCopy(); // with the password: the app stores this user and signs later calls with it
            copy.addProperty("version", data.get("appVersion").getAsString());
            send(ex, 200, copy);
        } else if (get && m.matches()) {
            long n = Long.parseLong(m.group(2));
            if (m.group(1).equals("user/getRetailersList")) {
                send(ex, 200, retailersWithStatus((int) n));
            } else if (m.group(1).equals("user/getDistrict")) {
                send(ex, 200, districtsOf(n));
            } else {
                send(ex, 200, shopNamesOf(n));
            }
        } else if (get && path.startsWith("user/searchRetailer/")) {
            send(ex, 200, retailersByCode(path.substring("user/searchRetailer/".length())));
        } else if (get && path.startsWith("user/getRetailerCodeList/")) {
            JsonArray codes = new JsonArray();
            for (JsonElement r : retailersByCode(path.substring("user/getRetailerCodeList/".length()))) {
                JsonObject code = new JsonObject();
                code.addProperty("distributorCode", str(r.getAsJsonObject(), "retCode"));
                code.add("userId", r.getAsJsonObject().get("userId"));
                codes.add(code);
            }
            send(ex, 200, codes);
        } else if (get && path.equals("user/getState")) {
            send(ex, 200, data.get("states"));
        } else if (get && path.equals("user/getDistributorCode")) {
            send(ex, 200, data.get("distributorCodes"));
        } else if (post && path.equals("user/saveRelationshipVisitForExistingUser")) {
            send(ex, 200, save(readJson(ex), existingVisits, "Relationship visit saved", "retailerCode", "mobileNo1"));
        } else if (post && path.equals("user/saveRelationshipVisitForNewUser")) {
            send(ex, 200, save(readJson(ex), newVisits, "Relationship visit saved", "shopName", "mobileNo1"));
        } else if (post && path.equals("user/saveUniverseRetailerMapping")) {
            send(ex, 200, save(readJson(ex), retailerMappings, "Retailer mapping saved", "retailerCode", "shopName"));
        } else {
            send(ex, 404, null);
        }
    }

    private void handleImage(HttpExchange ex, String method, String path) throws IOException {
        if (!"POST".equals(method)
                || !(path.equals("retailer/newRelationshipVisit") || path.equals("retailer/retailerUniverseShopPhoto"))) {
            send(ex, 404, null);
            return;
        }
        Part file = null;
        String related = null;
        for (Part part : parseMultipart(ex)) {
            if (part.filename != null && file == null) file = part;
            if ("image_related".equals(part.name)) related = new String(part.body, StandardCharsets.UTF_8);
        }
        if (file == null || file.body.length == 0) {
            send(ex, 400, null);
            return;
        }
        String name = "img_" + System.currentTimeMillis() + "_" + fileCounter.incrementAndGet();
        Files.write(new File(fileDir, name).toPath(), file.body);
        storedFiles.add(name);
        System.out.println("[backend] stored " + path + " file " + name + " (" + file.body.length + " bytes"
                + (related != null ? ", image_related " + related : "") + ")");
        send(ex, 200, status("1", name));
    }

    private JsonObject authenticate(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) return null;
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (decoded.substring(0, colon).equals(str(user, "userId"))
                    && decoded.substring(colon + 1).equals(str(user, "password"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject forgotPassword(JsonObject body) {
        String mobile = str(body, "mobileNo1");
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (mobile != null && mobile.equals(str(u.getAsJsonObject(), "mobileNo1"))) {
                String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                otps.put(mobile, otp);
                System.out.println("[backend] OTP for " + mobile + ": " + otp);
                return status("200", "OTP sent to your registered mobile number");
            }
        }
        return status("404", "Mobile number is not registered");
    }

    private JsonObject verifyOtp(JsonObject body) {
        String mobile = str(body, "mobileNo1");
        String expected = mobile == null ? null : otps.get(mobile);
        if (expected == null) return status("400", "No OTP was requested for this mobile number");
        JsonElement otp = body.get("otp");
        if (otp == null || otp.isJsonNull()
                || !expected.equals(otp.getAsString())) return status("400", "Invalid OTP");
        otps.remove(mobile);
        return status("200", "OTP verified successfully");
    }

    private JsonArray retailersWithStatus(int listType) {
        JsonArray result = new JsonArray();
        if (listType < 0 || listType >= LIST_STATUS.length) return result;
        for (JsonElement r : data.getAsJsonArray("retailers")) {
            if (listType == 0 || LIST_STATUS[listType].equalsIgnoreCase(str(r.getAsJsonObject(), "retailerStatus"))) {
                result.add(r);
            }
        }
        return result;
    }

    private JsonArray retailersByCode(String search) {
        JsonArray result = new JsonArray();
        String s = search.trim().toLowerCase(Locale.ROOT);
        for (JsonElement r : data.getAsJsonArray("retailers")) {
            String code = str(r.getAsJsonObject(), "retCode");
            if (!s.isEmpty() && code != null && code.toLowerCase(Locale.ROOT).contains(s)) result.add(r);
        }
        return result;
    }

    private JsonArray districtsOf(long stateId) {
        JsonArray result = new JsonArray();
        for (JsonElement d : data.getAsJsonArray("districts")) {
            JsonObject district = d.getAsJsonObject();
            if (district.get("stateId").getAsLong() == stateId) {
                JsonObject copy = district.deepCopy();
                copy.remove("stateId");
                result.add(copy);
            }
        }
        return result;
    }

    /** The shop name of the retailer with this user id (the id the retailer code list gives). */
    private JsonArray shopNamesOf(long retailerUserId) {
        JsonArray result = new JsonArray();
        for (JsonElement r : data.getAsJsonArray("retailers")) {
            JsonObject retailer = r.getAsJsonObject();
            if (retailer.get("userId").getAsLong() == retailerUserId) result.add(str(retailer, "shopName"));
        }
        return result;
    }

    private static JsonObject save(JsonObject body, List<JsonObject> store, String okMessage, String... required) {
        for (String field : required) {
            String value = str(body, field);
            if (value == null || value.trim().isEmpty() || value.equals("null")) {
                return status("0", field + " is required");
            }
        }
        store.add(body);
        System.out.println("[backend] saved: " + body);
        return status("1", okMessage + " successfully");
    }

    private static JsonObject status(String code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        return status;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject readJson(HttpExchange ex) throws IOException {
        JsonElement e = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final class Part {
        String name;
        String filename;
        byte[] body;
    }

    /** Splits a multipart/form-data body into its parts (name, file name, bytes). */
    private static List<Part> parseMultipart(HttpExchange ex) throws IOException {
        List<Part> parts = new ArrayList<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (bm == null || !bm.find()) return parts;
        byte[] body = readAll(ex.getRequestBody());
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, ("\r\n" + "--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher nm = Pattern.compile("(?i)content-disposition:.*?[; ]name=\"([^\"]*)\"").matcher(headers);
            if (nm.find()) part.name = nm.group(1);
            Matcher fm = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (fm.find()) part.filename = fm.group(1);
            part.body = Arrays.copyOfRange(body, headerEnd + 4, next);
            parts.add(part);
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
