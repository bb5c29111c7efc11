/*
 * Stand-in for the app's backend: the web services under /webservice/ and
 * /cbt_mock_test_webservice/, the URLs the app posts to with JSONHelper, and the Vimeo player
 * config (/video/<id>/config). The app is pointed at it with -Dcbtnurses.backend=<origin>, which
 * keeps each URL's path, so services are told apart by the last path segment.
 * It listens on 127.0.0.1 only, starts from stubs/backend/data.json, keeps users, answers,
 * payments, promo codes, messages and uploads in memory, and computes every reply from that state
 * and the request. Links it hands out point at its own origin under /files/, and it serves them
 * (uploads as stored; other names as tiny generated PNG, PDF, HTML or MP4 content).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    private static final Pattern VIMEO_CONFIG = Pattern.compile("^/video/(\\d+)/config/?$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String origin;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;

    // Catalogue: quizzes of both families by id (ids do not overlap), in data order.
    private final Map<String, Quiz> quizzes = new LinkedHashMap<>();

    // State
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Answer> answersById = new HashMap<>();
    private final Map<String, Answer> answersByKey = new HashMap<>();   // user|quiz|question
    private final Map<String, End> ended = new HashMap<>();             // user|quiz
    private final Set<String> paid = new HashSet<>();                   // user|kind|id
    private final List<Promo> promos = new ArrayList<>();
    private final List<Support> supports = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, String> introduceAnswers = new HashMap<>(); // user|introduce -> link
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> failNext = new HashSet<>();               // services
    private int userSeq, answerSeq, promoSeq, supportSeq, orderSeq, uploadSeq;

    static class Quiz {
        String id, title, price, productId, time, timer, type;
        int passMark;
        boolean legacy;
        List<Q> qs = new ArrayList<>();

        boolean typeA() {
            return "Type A".equals(type);
        }

        Q q(String id) {
            for (Q q : qs) {
                if (q.id.equals(id)) {
                    return q;
                }
            }
            return null;
        }
    }

    static class Q {
        String id, section, text, image, ans;
        String[] a = {"", "", "", ""};
        int sNo;
    }

    static class User {
        String id, name, email, password, countryCode, phone, qualification, country, profile = "", registered;
    }

    static class Answer {
        String id, userId, quizId, questionId, selected = "", date;
        boolean flag, correct;
    }

    static class End {
        int timeLeft, taken, correct, total;
    }

    static class Promo {
        String id, code, userId, bookId;
        boolean used;
    }

    static class Support {
        String id, userId, subject, message, date;
    }

    static class Msg {
        String supportId, message, status, date;
    }

    static class Order {
        String id, userId, courseId;
        Map<String, String> form;
        boolean paid;
    }

    static class Req {
        String path;
        Map<String, String> p = new HashMap<>();
        String fileName;
        byte[] file;

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.origin());
        Thread.currentThread().join();
    }

    public String origin() {
        return origin;
    }

    /** A test's own call: the next request to this service (its last path segment) answers HTTP 500. */
    public synchronized void failNext(String service) {
        failNext.add(service);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private BackendServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile().toPath()), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        loadCatalogue();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** -Dcbtnurses.backend.data, else stubs/backend/data.json above the working dir or this class. */
    private static File dataFile() throws IOException {
        String given = System.getProperty("cbtnurses.backend.data");
        if (given != null && !given.isEmpty()) {
            return new File(given);
        }
        List<File> starts = new ArrayList<>();
        starts.add(new File("").getAbsoluteFile());
        try {
            starts.add(new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working dir is searched alone
        }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/backend/data.json");
                if (f.isFile()) {
                    return f;
                }
            }
        }
        throw new IOException("stubs/backend/data.json not found (set -Dcbtnurses.backend.data)");
    }

    private void loadCatalogue() {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id");
            u.name = s(o, "account_name");
            u.email = s(o, "email");
            u.password = s(o, "password");
            u.countryCode = s(o, "country_code");
            u.phone = s(o, "phone");
            u.qualification = s(o, "qualification");
            u.country = s(o, "country");
            u.registered = now();
            users.put(u.id, u);
            userSeq = Math.max(userSeq, Integer.parseInt(u.id));
        }
        for (JsonElement e : data.getAsJsonArray("supports")) {
            JsonObject o = e.getAsJsonObject();
            Support s = new Support();
            s.id = s(o, "id");
            s.userId = s(o, "user_id");
            s.subject = s(o, "subject");
            s.message = s(o.getAsJsonArray("messages").get(0).getAsJsonObject(), "message");
            s.date = now();
            supports.add(s);
            supportSeq = Math.max(supportSeq, Integer.parseInt(s.id));
            for (JsonElement me : o.getAsJsonArray("messages")) {
                addMessage(s.id, s(me.getAsJsonObject(), "message"), s(me.getAsJsonObject(), "status"));
            }
        }
        for (JsonElement e : data.getAsJsonArray("mock_quizzes")) {
            Quiz qz = quiz(e.getAsJsonObject(), false);
            qz.passMark = e.getAsJsonObject().get("pass_mark").getAsInt();
            for (JsonElement sec : e.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement qe : sec.getAsJsonObject().getAsJsonArray("questions")) {
                    addQuestion(qz, qe.getAsJsonObject(), s(sec.getAsJsonObject(), "title"));
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("legacy_quizzes")) {
            Quiz qz = quiz(e.getAsJsonObject(), true);
            for (JsonElement qe : e.getAsJsonObject().getAsJsonArray("questions")) {
                addQuestion(qz, qe.getAsJsonObject(), "");
            }
        }
    }

    private Quiz quiz(JsonObject o, boolean legacy) {
        Quiz qz = new Quiz();
        qz.id = s(o, "id");
        qz.title = s(o, "title");
        qz.price = s(o, "price");
        qz.productId = s(o, "product_id");
        qz.timer = s(o, "timer");
        qz.time = legacy ? qz.timer : s(o, "time");
        qz.type = s(o, "type");
        qz.legacy = legacy;
        quizzes.put(qz.id, qz);
        return qz;
    }

    private void addQuestion(Quiz qz, JsonObject o, String section) {
        Q q = new Q();
        q.id = s(o, "id");
        q.section = section;
        q.text = s(o, "q");
        q.image = s(o, "image");
        q.ans = s(o, "ans");
        if (o.has("a")) {
            JsonArray a = o.getAsJsonArray("a");
            for (int i = 0; i < 4 && i < a.size(); i++) {
                q.a[i] = a.get(i).getAsString();
            }
        }
        qz.qs.add(q);
        q.sNo = qz.qs.size();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            if (r.path.startsWith("/files/")) {
                serveFile(ex, r.path.substring("/files/".length()));
                return;
            }
            Object reply;
            synchronized (this) {
                if (failNext.remove(r.path.substring(r.path.lastIndexOf('/') + 1))) {
                    sendJson(ex, 500, m("status", false, "message", "Server error"));
                    return;
                }
                Matcher vimeo = VIMEO_CONFIG.matcher(r.path);
                reply = vimeo.matches() ? vimeoConfig(vimeo.group(1)) : service(r.path.substring(r.path.lastIndexOf('/') + 1), r);
            }
            if (reply == null) {
                sendJson(ex, 404, m("status", false, "message", "No such service: " + r.path));
            } else {
                sendJson(ex, 200, reply);
            }
        } catch (Exception e) {
            sendJson(ex, 500, m("status", false, "message", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            multipart(body, type, r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become parameters; the one part with a filename becomes the request's file. */
    private static void multipart(byte[] body, String type, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) {
            return;
        }
        String delim = "--" + bm.group(1);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int pos = all.indexOf(delim);
        while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {
            int start = all.indexOf("\r\n", pos) + 2;
            int next = all.indexOf("\r\n" + delim, start);
            if (start < 2 || next < 0) {
                break;
            }
            String part = all.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            String headers = split < 0 ? part : part.substring(0, split);
            byte[] content = (split < 0 ? "" : part.substring(split + 4)).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content;
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private void sendJson(HttpExchange ex, int code, Object reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    // ---------------------------------------------------------------- files

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] stored;
        synchronized (this) {
            stored = uploads.get(name);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String title = title(name);
        byte[] body;
        if (stored != null) {
            body = stored;
        } else if (ext.equals("png")) {
            body = png();
        } else if (ext.equals("pdf")) {
            body = pdf(title);
        } else if (ext.equals("html")) {
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + title + " page served by the backend stand-in.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (ext.equals("mp4")) {
            body = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'f', 'r', 'e', 'e'};
        } else {
            sendJson(ex, 404, m("status", false, "message", "No such file: " + name));
            return;
        }
        send(ex, 200, contentType(ext), body);
    }

    private static String contentType(String ext) {
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "html": return "text/html; charset=utf-8";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            default: return "application/octet-stream";
        }
    }

    /** The catalogue title of the item that links the file, else words made from its name. */
    private String title(String name) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (("/files/" + name).equals(s(e.getAsJsonObject(), "pdf"))) {
                return s(e.getAsJsonObject(), "title");
            }
        }
        String base = name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.[^.]*$", "");
        StringBuilder sb = new StringBuilder();
        for (String w : base.split("[-_ ]+")) {
            if (!w.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
            }
        }
        return sb.toString();
    }

    /** A 1x1 green PNG: signature, IHDR, IDAT (one filter byte and one RGB pixel), IEND. */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, 0x2E, 0x7D, 0x32});
        deflater.finish();
        byte[] buffer = new byte[64];
        chunk(out, "IDAT", Arrays.copyOf(buffer, deflater.deflate(buffer)));
        deflater.end();
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        byte[] head = ByteBuffer.allocate(8).putInt(content.length).put(type.getBytes(StandardCharsets.US_ASCII)).array();
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(content);
        out.writeBytes(head);
        out.writeBytes(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] pdf(String title) {
        String text = "BT /F1 20 Tf 60 760 Td (" + title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            sb.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private String storeUpload(String kind, Req r) {
        String ext = r.fileName != null && r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.') + 1) : "bin";
        String name = "uploads/" + kind + "-" + (++uploadSeq) + "." + ext.toLowerCase(Locale.ROOT);
        uploads.put(name, r.file);
        return origin + "/files/" + name;
    }

    // ---------------------------------------------------------------- services

    private Object service(String name, Req r) {
        String uid = r.get("user_id");
        switch (name) {
            case "login": return login(r);
            case "register": return register(r);
            case "updateuser": return updateUser(r);
            case "updatepassword": return updatePassword(r);
            case "updateuserimage": return updateImage(r);
            case "delete_account": return users.remove(uid) != null
                    ? ok("Your account has been deleted") : fail("User not found");
            case "forgotpassword": return forgotPassword(r);
            case "getsupport": return getSupport(uid);
            case "submitsupport": return submitSupport(r);
            case "getsupportreply": return getSupportReply(r.get("support_id"));
            case "submitreply": return submitReply(r);
            case "getquiz": return quizList(uid, false);
            case "get_quiz": return quizList(uid, true);
            case "getquestion": case "get_question": return getQuestion(r);
            case "submitquestion": case "submit_question": return submitQuestion(r);
            case "backquestion": case "back_question": return backQuestion(r);
            case "flaglist": return flagList(uid, r.get("quiz_id"));
            case "removeflag": return removeFlag(r.get("last_ans_id"));
            case "resetquiz": case "reset_quiz": return resetQuiz(uid, r.get("quiz_id"));
            case "endmocktest": case "end_mock_test": return endQuiz(r, name.equals("end_mock_test"));
            case "getresult": return getResult(uid, r.get("quiz_id"));
            case "get_result": return getResultLegacy(uid, r.get("quiz_id"));
            case "quizpayment": case "quiz_payment": return quizPayment(uid, r.get("quiz_id"));
            case "apply_promocode": return applyPromocode(r);
            case "get_promocode": return getPromocode(uid);
            case "getskilldemo": return skills();
            case "gettips": return tips();
            case "webinar": return ok("Webinar", "link", link(s(data, "webinar")));
            case "online_course": return ok("Online course", "link", link(s(data, "online_course")));
            case "dynamic_prices": return dynamicPrices();
            case "leaderboard": return leaderboard();
            case "experience": return experience();
            case "get_introduce": return getIntroduce(uid);
            case "upload_introduce_video": return uploadIntroduce(r);
            case "getbook": return books(uid);
            case "book_payment": return bookPayment(uid, r.get("book_id"));
            case "getvideo": return videos(uid);
            case "video_payment": return videoPayment(uid, r.get("video_id"));
            case "get_in_person_courses": return courses();
            case "get_company_code": return companyCode(r.get("company_code"));
            case "submit_in_person_course": return submitCourse(r);
            case "in_person_course_payment": return coursePayment(uid, r.get("order_id"));
            default: return null;
        }
    }

    // ---- users

    private Map<String, Object> profile(User u) {
        boolean payment = false;
        for (String key : paid) {
            payment |= key.startsWith(u.id + "|");
        }
        return m("id", u.id, "account_name", u.name, "email", u.email, "country_code", u.countryCode,
                "phone", u.phone, "qualification", u.qualification, "country_name", u.country,
                "profile", u.profile, "registered", u.registered, "is_payment", payment ? "1" : "0");
    }

    private Map<String, Object> flatProfile(User u, String message) {
        Map<String, Object> reply = ok(message);
        reply.putAll(profile(u));
        return reply;
    }

    private User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private Object login(Req r) {
        User u = userByEmail(r.get("email"));
        if (u == null) {
            return fail("This email is not registered");
        }
        if (!u.password.equals(r.get("password"))) {
            return fail("Invalid password");
        }
        return ok("Login successful", "result", profile(u));
    }

    private Object register(Req r) {
        String email = r.get("email");
        if (email.isEmpty() || r.get("password").isEmpty()) {
            return fail("Email and password are required");
        }
        if (userByEmail(email) != null) {
            return fail("This email is already registered");
        }
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.name = r.get("account_name");
        u.email = email;
        u.password = r.get("password");
        u.countryCode = r.get("country_code");
        u.phone = r.get("phone");
        u.qualification = r.get("qualification");
        u.country = r.get("country_id");
        u.registered = now();
        users.put(u.id, u);
        return ok("Registration successful", "result", profile(u));
    }

    /** type update_mobile changes the phone fields only; update_profile also the rest sent. */
    private Object updateUser(Req r) {
        User u = users.get(r.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        if (r.p.containsKey("country_code")) {
            u.countryCode = r.get("country_code");
        }
        if (r.p.containsKey("phone")) {
            u.phone = r.get("phone");
        }
        if (r.get("type").equals("update_profile")) {
            if (r.p.containsKey("account_name")) {
                u.name = r.get("account_name");
            }
            if (r.p.containsKey("qualification")) {
                u.qualification = r.get("qualification");
            }
            if (r.p.containsKey("country_id")) {
                u.country = r.get("country_id");
            }
            return flatProfile(u, "Profile updated successfully");
        }
        return flatProfile(u, "Mobile number updated successfully");
    }

    private Object updatePassword(Req r) {
        User u = users.get(r.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        if (!u.password.equals(r.get("old_password"))) {
            return fail("Current password is incorrect");
        }
        u.password = r.get("password");
        return ok("Password changed successfully");
    }

    private Object updateImage(Req r) {
        User u = users.get(r.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        if (r.file == null) {
            return fail("Please choose an image");
        }
        u.profile = storeUpload("profile-" + u.id, r);
        return flatProfile(u, "Profile image updated successfully");
    }

    private Object forgotPassword(Req r) {
        User u = userByEmail(r.get("email"));
        return u == null ? fail("This email is not registered")
                : ok("Password reset instructions have been sent to " + u.email);
    }

    // ---- nurse educators

    private Object getSupport(String uid) {
        List<Object> list = new ArrayList<>();
        for (int i = supports.size() - 1; i >= 0; i--) {
            Support s = supports.get(i);
            if (s.userId.equals(uid)) {
                list.add(m("id", s.id, "subject", s.subject, "message", s.message, "created_date", s.date));
            }
        }
        return ok(list.isEmpty() ? "No questions yet" : "Your questions", "result", list);
    }

    private Object submitSupport(Req r) {
        if (!users.containsKey(r.get("user_id"))) {
            return fail("User not found");
        }
        Support s = new Support();
        s.id = String.valueOf(++supportSeq);
        s.userId = r.get("user_id");
        s.subject = r.get("subject");
        s.message = r.get("message");
        s.date = now();
        supports.add(s);
        addMessage(s.id, s.message, "0");
        return ok("Your question has been sent to our nurse educators");
    }

    private Support support(String id) {
        for (Support s : supports) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private void addMessage(String supportId, String text, String status) {
        Msg msg = new Msg();
        msg.supportId = supportId;
        msg.message = text;
        msg.status = status;
        msg.date = now();
        messages.add(msg);
    }

    private Object getSupportReply(String supportId) {
        if (support(supportId) == null) {
            return fail("Conversation not found");
        }
        List<Object> list = new ArrayList<>();
        for (Msg msg : messages) {
            if (msg.supportId.equals(supportId)) {
                list.add(m("message", msg.message, "status", msg.status, "created_date", msg.date));
            }
        }
        return ok("Conversation", "result", list);
    }

    /** Stores the user's message; educators' answers are those that data.json holds. */
    private Object submitReply(Req r) {
        Support s = support(r.get("support_id"));
        if (s == null) {
            return fail("Conversation not found");
        }
        if (r.get("message").isEmpty()) {
            return fail("Please enter a message");
        }
        addMessage(s.id, r.get("message"), "0");
        return ok("Your reply has been sent");
    }

    // ---- quizzes (both families)

    private String key(String uid, String quizId) {
        return uid + "|" + quizId;
    }

    private Answer answer(String uid, String quizId, String questionId) {
        return answersByKey.get(uid + "|" + quizId + "|" + questionId);
    }

    private boolean isFree(String price) {
        try {
            return price.isEmpty() || Double.parseDouble(price.replace("£", "")) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private boolean canOpen(Quiz qz, String uid) {
        return isFree(qz.price) || paid.contains(uid + "|quiz|" + qz.id);
    }

    private Object quizList(String uid, boolean legacy) {
        List<Object> list = new ArrayList<>();
        for (Quiz qz : quizzes.values()) {
            if (qz.legacy == legacy) {
                list.add(m("id", qz.id, "title", qz.title, "price", qz.price, "product_id", qz.productId,
                        "time", qz.time, "timer", qz.timer, "type", qz.type,
                        "payment", paid.contains(uid + "|quiz|" + qz.id),
                        "end_mock_test", ended.containsKey(key(uid, qz.id))));
            }
        }
        return ok(legacy ? "Mock tests" : "Mock exams", "result", list);
    }

    /** One question with the user's answer to it; keys of both the getquiz and get_quiz families. */
    private Map<String, Object> question(Quiz qz, Q q, String uid, boolean last) {
        Answer a = answer(uid, qz.id, q.id);
        Answer previous = q.sNo > 1 ? answer(uid, qz.id, qz.qs.get(q.sNo - 2).id) : null;
        int attempted = 0, correct = 0;
        for (Q x : qz.qs) {
            Answer ax = answer(uid, qz.id, x.id);
            if (ax != null && !ax.selected.isEmpty()) {
                attempted++;
                correct += ax.correct ? 1 : 0;
            }
        }
        return m("status", true, "message", "", "quiz_id", qz.id, "quiz_title", qz.title,
                "question_id", q.id, "question", q.text, "question_image", link(q.image),
                "ans1", q.a[0], "ans2", q.a[1], "ans3", q.a[2], "ans4", q.a[3],
                "currect", q.ans, "correct", q.ans, "correct_answer", answerText(qz, q),
                "selected_ans", a == null ? "" : a.selected, "all_ready_ans", a == null ? "0" : "1",
                "last_ans_id", previous == null ? "" : previous.id, "is_last", last,
                "s_no", String.valueOf(q.sNo), "total_count", qz.qs.size(), "total_attemped", attempted,
                "total_currect", correct, "total_correct", correct);
    }

    private static String answerText(Quiz qz, Q q) {
        return qz.typeA() || q.ans.isEmpty() ? q.ans : q.a[Integer.parseInt(q.ans) - 1];
    }

    /** The first question the user has not answered; once all are answered, the last one, is_last. */
    private Object getQuestion(Req r) {
        String uid = r.get("user_id");
        Quiz qz = quizzes.get(r.get("quiz_id"));
        if (qz == null) {
            return fail("Exam not found");
        }
        if (!canOpen(qz, uid)) {
            return fail("Please buy this exam first");
        }
        for (Q q : qz.qs) {
            if (answer(uid, qz.id, q.id) == null) {
                return question(qz, q, uid, false);
            }
        }
        return question(qz, qz.qs.get(qz.qs.size() - 1), uid, true);
    }

    /** Records the answer (flag "1" flags it), then the next question, or this one with is_last. */
    private Object submitQuestion(Req r) {
        String uid = r.get("user_id");
        Quiz qz = quizzes.get(r.get("quiz_id"));
        Q q = qz == null ? null : qz.q(r.get("question_id"));
        if (q == null) {
            return fail("Question not found");
        }
        if (!canOpen(qz, uid)) {
            return fail("Please buy this exam first");
        }
        Answer a = answer(uid, qz.id, q.id);
        if (a == null) {
            a = new Answer();
            a.id = String.valueOf(++answerSeq);
            a.userId = uid;
            a.quizId = qz.id;
            a.questionId = q.id;
            a.date = now();
            answersById.put(a.id, a);
            answersByKey.put(uid + "|" + qz.id + "|" + q.id, a);
        }
        a.selected = r.get("answer");
        a.correct = !a.selected.isEmpty() && (qz.typeA() ? a.selected.equalsIgnoreCase(q.ans) : a.selected.equals(q.ans));
        a.flag |= r.get("flag").equals("1");
        return q.sNo < qz.qs.size() ? question(qz, qz.qs.get(q.sNo), uid, false) : question(qz, q, uid, true);
    }

    /** The question that answer last_ans_id belongs to. */
    private Object backQuestion(Req r) {
        Answer a = answersById.get(r.get("last_ans_id"));
        if (a == null || !a.userId.equals(r.get("user_id"))) {
            return fail("No previous question");
        }
        Quiz qz = quizzes.get(a.quizId);
        return question(qz, qz.q(a.questionId), a.userId, false);
    }

    private Object flagList(String uid, String quizId) {
        Quiz qz = quizzes.get(quizId);
        List<Object> list = new ArrayList<>();
        if (qz != null) {
            for (Q q : qz.qs) {
                Answer a = answer(uid, qz.id, q.id);
                if (a != null && a.flag) {
                    list.add(m("last_ans_id", a.id, "question", q.text, "ans1", q.a[0], "ans2", q.a[1],
                            "ans3", q.a[2], "ans4", q.a[3]));
                }
            }
        }
        return m("status", qz == null ? "false" : "true", "message", qz == null ? "Exam not found" : "Flagged questions",
                "result", list);
    }

    private Object removeFlag(String answerId) {
        Answer a = answersById.get(answerId);
        if (a == null || !a.flag) {
            return m("status", "false", "message", "This question is not flagged", "result", new ArrayList<>());
        }
        a.flag = false;
        return m("status", "true", "message", "Flag removed", "result", new ArrayList<>());
    }

    private Object resetQuiz(String uid, String quizId) {
        Quiz qz = quizzes.get(quizId);
        if (qz == null) {
            return fail("Exam not found");
        }
        for (Q q : qz.qs) {
            Answer a = answersByKey.remove(uid + "|" + qz.id + "|" + q.id);
            if (a != null) {
                answersById.remove(a.id);
            }
        }
        ended.remove(key(uid, qz.id));
        return ok("Your exam has been reset");
    }

    private int correctCount(Quiz qz, String uid) {
        int correct = 0;
        for (Q q : qz.qs) {
            Answer a = answer(uid, qz.id, q.id);
            correct += a != null && a.correct ? 1 : 0;
        }
        return correct;
    }

    /** Records the end: score, and (endmocktest's time = seconds left) the time taken. */
    private Object endQuiz(Req r, boolean legacyReply) {
        String uid = r.get("user_id");
        Quiz qz = quizzes.get(r.get("quiz_id"));
        if (qz == null) {
            return fail("Exam not found");
        }
        End end = new End();
        int total = Integer.parseInt(qz.time);
        try {
            end.timeLeft = Math.max(0, Math.min(total, Integer.parseInt(r.get("time"))));
        } catch (NumberFormatException e) {
            end.timeLeft = 0;
        }
        end.taken = total - end.timeLeft;
        end.correct = correctCount(qz, uid);
        end.total = qz.qs.size();
        ended.put(key(uid, qz.id), end);
        String message = "Exam finished: " + end.correct + " of " + end.total + " correct";
        if (!legacyReply) {
            return ok(message);
        }
        List<Object> list = new ArrayList<>();
        for (Q q : qz.qs) {
            Answer a = answer(uid, qz.id, q.id);
            Map<String, Object> item = legacyResultItem(qz, q, a);
            item.putAll(m("id", a == null ? "" : a.id, "question_id", q.id, "quiz_id", qz.id, "user_id", uid,
                    "is_corrected", a != null && a.correct ? "1" : "0", "s_no", String.valueOf(q.sNo),
                    "created_date", a == null ? "" : a.date, "updated_date", a == null ? "" : a.date));
            list.add(item);
        }
        return ok(message, "title", qz.title, "total_questions", end.total, "total_correct", end.correct,
                "end_mock_test", true, "result", list);
    }

    private static String percent(int part, int whole) {
        return String.format(Locale.US, "%.2f", whole == 0 ? 0.0 : 100.0 * part / whole);
    }

    /** Totals, each question with the right and the chosen answer, and each section's score. */
    private Object getResult(String uid, String quizId) {
        Quiz qz = quizzes.get(quizId);
        if (qz == null) {
            return fail("Exam not found");
        }
        List<Object> questions = new ArrayList<>();
        Map<String, int[]> sections = new LinkedHashMap<>();
        int correct = 0;
        for (Q q : qz.qs) {
            Answer a = answer(uid, qz.id, q.id);
            boolean right = a != null && a.correct;
            correct += right ? 1 : 0;
            int[] sec = sections.computeIfAbsent(q.section, k -> new int[2]);
            sec[0]++;
            sec[1] += right ? 1 : 0;
            questions.add(m("id", a == null ? "" : a.id, "quiz_id", qz.id, "question_id", q.id, "user_id", uid,
                    "s_no", String.valueOf(q.sNo), "question", q.text, "ans1", q.a[0], "ans2", q.a[1],
                    "ans3", q.a[2], "ans4", q.a[3], "ans5", "", "ans", q.ans,
                    "selected_ans", a == null ? "" : a.selected, "stringvalue", right ? "currect" : "wrong",
                    "flag", a != null && a.flag ? "1" : "0", "created_date", a == null ? "" : a.date));
        }
        List<Object> perSection = new ArrayList<>();
        for (Map.Entry<String, int[]> e : sections.entrySet()) {
            perSection.add(m("title", e.getKey(), "total_questions", String.valueOf(e.getValue()[0]),
                    "currect_ans", String.valueOf(e.getValue()[1]), "percentage", percent(e.getValue()[1], e.getValue()[0])));
        }
        int total = qz.qs.size();
        boolean passed = total > 0 && 100.0 * correct / total >= qz.passMark;
        return ok("Result", "title", qz.title, "total_questions", String.valueOf(total),
                "total_currect", String.valueOf(correct), "total_percentage", percent(correct, total),
                "overall_score", correct + "/" + total,
                "other_text", (passed ? "Passed" : "Not passed") + " (pass mark " + qz.passMark + "%)",
                "result", perSection, "data_question", questions);
    }

    private Map<String, Object> legacyResultItem(Quiz qz, Q q, Answer a) {
        String selected = a == null ? "" : a.selected;
        String selectedText = qz.typeA() || !selected.matches("[1-4]") ? selected : q.a[Integer.parseInt(selected) - 1];
        return m("question", q.text, "question_image", link(q.image), "correct_answer", answerText(qz, q),
                "ans", q.ans, "ans1", q.a[0], "ans2", q.a[1], "ans3", q.a[2], "ans4", q.a[3],
                "selected_ans", selected, "selected_ans_text", selectedText,
                "stringvalue", a != null && a.correct ? "correct" : "wrong");
    }

    private Object getResultLegacy(String uid, String quizId) {
        Quiz qz = quizzes.get(quizId);
        if (qz == null) {
            return fail("Exam not found");
        }
        List<Object> list = new ArrayList<>();
        for (Q q : qz.qs) {
            list.add(legacyResultItem(qz, q, answer(uid, qz.id, q.id)));
        }
        return ok("Result", "title", qz.title, "total_questions", qz.qs.size(),
                "total_correct", correctCount(qz, uid), "result", list);
    }

    private Object leaderboard() {
        Map<String, int[]> byUser = new LinkedHashMap<>();
        for (Map.Entry<String, End> e : ended.entrySet()) {
            String[] parts = e.getKey().split("\\|", 2);
            Quiz qz = quizzes.get(parts[1]);
            if (users.containsKey(parts[0]) && qz != null && !qz.legacy) {
                int[] sum = byUser.computeIfAbsent(parts[0], k -> new int[2]);
                sum[0] += e.getValue().correct;
                sum[1] += e.getValue().taken;
            }
        }
        List<Map.Entry<String, int[]>> rows = new ArrayList<>(byUser.entrySet());
        rows.sort((x, y) -> x.getValue()[0] != y.getValue()[0] ? y.getValue()[0] - x.getValue()[0]
                : x.getValue()[1] - y.getValue()[1]);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, int[]> row : rows) {
            list.add(m("user_id", row.getKey(), "name", users.get(row.getKey()).name,
                    "total_question", String.valueOf(row.getValue()[0]), "time", String.valueOf(row.getValue()[1])));
        }
        return ok("Leaderboard", "result", list);
    }

    // ---- payments and promo codes

    private Object quizPayment(String uid, String quizId) {
        Quiz qz = quizzes.get(quizId);
        if (qz == null) {
            return fail("Exam not found");
        }
        paid.add(uid + "|quiz|" + qz.id);
        return ok("Payment successful. " + qz.title + " is unlocked");
    }

    private Object getPromocode(String uid) {
        List<Object> list = new ArrayList<>();
        for (Promo p : promos) {
            if (p.userId.equals(uid) && !p.used) {
                list.add(m("promocode_id", p.id, "promocode", p.code, "status", "1", "user_id", p.userId));
            }
        }
        return ok(list.isEmpty() ? "No promocodes" : "Your promocodes", "result", list);
    }

    /** Unlocks exam_id for the user when the user holds the (unused) code. */
    private Object applyPromocode(Req r) {
        String uid = r.get("user_id");
        Promo promo = null;
        for (Promo p : promos) {
            if (p.userId.equals(uid) && p.id.equals(r.get("promocode_id")) && p.code.equalsIgnoreCase(r.get("promocode"))) {
                promo = p;
            }
        }
        if (promo == null) {
            return fail("Invalid promocode");
        }
        if (promo.used) {
            return fail("This promocode has already been used");
        }
        Quiz qz = quizzes.get(r.get("exam_id"));
        if (qz == null) {
            return fail("Please choose an exam first");
        }
        if (paid.contains(uid + "|quiz|" + qz.id)) {
            return fail(qz.title + " is already unlocked");
        }
        promo.used = true;
        paid.add(uid + "|quiz|" + qz.id);
        return ok("Promocode applied. " + qz.title + " is unlocked");
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object books(String uid) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            list.add(m("id", s(b, "id"), "title", s(b, "title"), "description", s(b, "description"),
                    "image", link(s(b, "image")), "pdf_file", link(s(b, "pdf")), "price", s(b, "price"),
                    "product_id", s(b, "product_id"), "payment", paid.contains(uid + "|book|" + s(b, "id"))));
        }
        return ok("Books", "result", list);
    }

    /** Records the purchase and issues the user a promo code for one mock exam. */
    private Object bookPayment(String uid, String bookId) {
        JsonObject book = find("books", bookId);
        if (book == null) {
            return fail("Book not found");
        }
        paid.add(uid + "|book|" + bookId);
        Promo p = new Promo();
        p.id = String.valueOf(++promoSeq);
        p.userId = uid;
        p.bookId = bookId;
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder("CBT");
        for (int i = 0; i < 6; i++) {
            code.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        p.code = code.toString();
        promos.add(p);
        return ok("Payment successful for " + s(book, "title"), "promocode", p.code);
    }

    private Object videos(String uid) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            list.add(m("id", s(v, "id"), "title", s(v, "title"), "description", s(v, "description"),
                    "image", link(s(v, "image")), "video_id", link(s(v, "video")), "price", s(v, "price"),
                    "product_id", s(v, "product_id"), "payment", paid.contains(uid + "|video|" + s(v, "id"))));
        }
        return ok("Videos", "result", list);
    }

    private Object videoPayment(String uid, String videoId) {
        JsonObject video = find("videos", videoId);
        if (video == null) {
            return fail("Video not found");
        }
        paid.add(uid + "|video|" + videoId);
        return ok("Payment successful for " + s(video, "title"));
    }

    /** The player config of a Vimeo id that a video or skill links: its streams by quality. */
    private Object vimeoConfig(String id) {
        List<JsonElement> items = new ArrayList<>();
        data.getAsJsonArray("videos").forEach(items::add);
        data.getAsJsonArray("skills").forEach(items::add);
        for (JsonElement e : items) {
            String video = s(e.getAsJsonObject(), "video");
            // Only ids that an entry of the videos or skills lists in data.json links through a
            // vimeo.com URL ending in "/<id>" are known here. Any other id makes this method
            // return null, and handle turns that into a 404. Vimeo's own config service answers
            // for any embeddable video id, not just a fixed list.
            if (video.contains("vimeo.com") && video.endsWith("/" + id)) {
                List<Object> streams = new ArrayList<>();
                // Every known id gets the same two progressive streams, 720p and 360p. Their
                // widths come from height * 16 / 9, so 720 gives 1280 and 360 gives 640. Each URL
                // points to this server's /files/, where the generated MP4 body is only a 32-byte
                // header with no media. Vimeo's config instead lists the renditions the video
                // really has, each with a playable stream.
                for (int height : new int[]{720, 360}) {
                    streams.add(m("quality", height + "p", "width", height * 16 / 9, "height", height,
                            "mime", "video/mp4", "url", origin + "/files/vimeo-" + id + "-" + height + "p.mp4"));
                }
                // Duration is fixed at 60 whatever the video. Only the video id, title and
                // progressive streams are returned. Vimeo's player config gives the video's real
                // length in seconds and carries many more fields than these.
                return m("video", m("id", Long.parseLong(id), "title", s(e.getAsJsonObject(), "title"), "duration", 60),
                        "request", m("files", m("progressive", streams)));
            }
        }
        return null;
    }

    // ---- in-person courses

    private Object courses() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            list.add(m("id", s(c, "id"), "course_name", s(c, "course_name"), "start_date", s(c, "start_date"),
                    "end_date", s(c, "end_date"), "time", s(c, "time"), "price", s(c, "price"), "location", s(c, "location")));
        }
        return ok("Courses", "center_location", s(data, "center_location"), "result", list);
    }

    private Object dynamicPrices() {
        JsonObject prices = data.getAsJsonObject("prices");
        return ok("Prices", "accommodation_price", prices.get("accommodation_price").getAsInt(),
                "meal_lunch_price", prices.get("meal_lunch_price").getAsInt());
    }

    private Object companyCode(String code) {
        for (JsonElement e : data.getAsJsonArray("company_codes")) {
            JsonObject c = e.getAsJsonObject();
            if (!code.isEmpty() && s(c, "code").equalsIgnoreCase(code)) {
                String type = s(c, "company_type");
                return ok("Company code applied: " + s(c, "company_price") + (type.equals("0") ? "% off" : " off"),
                        "company_code", s(c, "code"), "company_price", s(c, "company_price"), "company_type", type);
            }
        }
        return fail("Invalid company code");
    }

    /** Stores the booking; in_person_courses_id is the course's id. */
    private Object submitCourse(Req r) {
        JsonObject course = find("courses", r.get("in_person_courses_id"));
        if (course == null) {
            return fail("Please select a course");
        }
        Order o = new Order();
        o.id = String.valueOf(1000 + ++orderSeq);
        o.userId = r.get("user_id");
        o.courseId = s(course, "id");
        o.form = new LinkedHashMap<>(r.p);
        orders.put(o.id, o);
        return ok("Your booking for " + s(course, "course_name") + " has been saved", "order_id", o.id);
    }

    private Object coursePayment(String uid, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.userId.equals(uid)) {
            return fail("Booking not found");
        }
        o.paid = true;
        return ok("Payment received. Your booking for " + s(find("courses", o.courseId), "course_name")
                + " is confirmed (order " + o.id + ")");
    }

    // ---- lists

    private Object skills() {
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("skills")) {
            JsonObject o = e.getAsJsonObject();
            list.add(m("id", String.valueOf(++n), "title", s(o, "title"), "image", link(s(o, "image")),
                    "video_id", link(s(o, "video"))));
        }
        return ok("Skills", "result", list);
    }

    private Object tips() {
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("tips")) {
            list.add(m("id", String.valueOf(++n), "message", e.getAsString()));
        }
        return ok("Tips", "result", list);
    }

    private Object experience() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("experience")) {
            JsonObject o = e.getAsJsonObject();
            list.add(m("image_url", link(s(o, "image")), "button_name", s(o, "button_name")));
        }
        return ok("Experience", "result", list);
    }

    private Object getIntroduce(String uid) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("introduce")) {
            JsonObject o = e.getAsJsonObject();
            String file = introduceAnswers.get(uid + "|" + s(o, "id"));
            list.add(m("id", s(o, "id"), "question_title", s(o, "question_title"), "time", s(o, "time"),
                    "video_file", file == null ? "" : file));
        }
        return ok("Introduce yourself", "result", list);
    }

    private Object uploadIntroduce(Req r) {
        String uid = r.get("user_id");
        if (find("introduce", r.get("introduce_id")) == null) {
            return fail("Question not found");
        }
        if (r.file == null || r.file.length == 0) {
            return fail("Please record a video");
        }
        introduceAnswers.put(uid + "|" + r.get("introduce_id"), storeUpload("introduce-" + uid + "-" + r.get("introduce_id"), r));
        return ok("Your video answer has been uploaded");
    }

    // ---------------------------------------------------------------- helpers

    private String link(String path) {
        return path.startsWith("/") ? origin + path : path;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(String message, Object... more) {
        Map<String, Object> map = m("status", true, "message", message);
        map.putAll(m(more));
        return map;
    }

    private static Map<String, Object> fail(String message) {
        return m("status", false, "message", message);
    }
}
