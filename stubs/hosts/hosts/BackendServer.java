/*
 * Stand-in for the app's outside hosts: the api.example:8040 backend (/user, /app-core, /card), card.example:8000
 * records.do, the card-manager server of UrlConstant (/card/valreviaApplet, downloadApplet, removeApplet) and AMap's
 * /v3/weather/weatherInfo. One loopback JDK HttpServer routes on the path alone (HttpUtils rewrites every URL's
 * scheme, host and port to the ycx.server value), keeps users, SMS codes, cards, orders, coupons, invoices and
 * feedback in memory, seeded from backend-data.json, and answers in the app's JSON envelope.
 * Run alone: java -cp target/test-classes:<gson jar> hosts.BackendServer 8040
 */
package hosts;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    public static final String OK = "000000";
    public static final String SELECT_WALLET = "00A404000E535A542E57414C4C45542E454E56";
    public static final String SELECT_1001 = "00A40000021001";
    public static final String TERMINAL = "000000000001";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static volatile BackendServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final JsonObject config;
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;
    private String base = "";
    private long smsInterval = 60_000;
    private long smsLifetime = 300_000;
    private int seq = 10000;
    private boolean unInvoiceNested;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<Card> giftCards = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Invoice> invoices = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Set<String> installed = new HashSet<>();

    public static class User {
        public String uid, mobile, username, gender, occupation, remark, profile_picture, birthdate;
        public transient String pwd;
        public transient boolean disabled;
        public transient Card card, ownCard;
    }

    public static class Card {
        public String seid, bluetooth_name, bluetooth_match_code, card_num = "", open_card_time = "", owner;
        public int type, balance;
        public List<Trip> trips = new ArrayList<>();
    }

    public static class Trip {
        public String time, type, type_desc, pos_id;
        public int amount, cnt;
        public boolean invoiced;
    }

    public static class Order {
        public String order_num, mobile, amount, trantime, status = "0", load_status = "99";
        public int pay_type, order_type, coupon_id;
        public transient int cents;
    }

    public static class Coupon {
        public int coupon_id, cam_id, status;
        public String mobile, title, consumption_amount, subtract_amount, start_use_time, expire_time, remark;
        public transient String share_code;
    }

    public static class Invoice {
        public String invoice_id, inv_id, fp_dm, email, title, card_no, money, open_invoice_time, pdf_url, status;
        public transient String title_mobile, ghf_nsrshb;
    }

    public static class Feedback {
        public int id;
        public String uid, mobile, create_time, content, reply_content = "", operator = "", reply_time = "";
        public List<String> img_url_list = new ArrayList<>(), reply_img_url_list = new ArrayList<>();
    }

    /** An APDU session: opening the card (szt), loading an order (load), or installing/removing an applet. */
    public static class Session {
        public String kind, id, mobile, order_num, seid, aid, card_num, mac1, mac2, state = "open";
        public int amount, step;
        public List<String> sent = new ArrayList<>();
    }

    static class Code {
        String code;
        long sent;
        boolean used;
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public BackendServer() {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        unInvoiceNested = "nested".equals(System.getProperty("backend.unInvoice"));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "mobile"), str(o, "pwd"));
            u.username = str(o, "username");
            JsonObject c = o.getAsJsonObject("card");
            u.card.type = num(c, "type");
            u.card.balance = num(c, "balance");
            openCard(u.card, str(c, "card_num"), str(c, "open_card_time"));
        }
        for (JsonElement e : seed.getAsJsonArray("gift_cards")) {
            JsonObject o = e.getAsJsonObject();
            Card c = gson.fromJson(o, Card.class);
            c.trips = new ArrayList<>();
            openCard(c, c.card_num, c.open_card_time);
            giftCards.add(c);
        }
    }

    private static String readSeed() {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new String(Files.readAllBytes(new File("stubs/hosts/hosts/backend-data.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend-data.json: " + e);
        }
    }

    // ---------------------------------------------------------------- Java API for tests and the SIM stand-in

    /** Starts on 127.0.0.1 (port 0 = a free one) and returns the base URL, e.g. http://127.0.0.1:8040. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        running = this;
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        if (running == this) running = null;
    }

    /** The server started last (for the SIM stand-in), or null. */
    public static BackendServer running() {
        return running;
    }

    /** Minimum time between two codes for the same mobile and type (301001 inside it). Default 60 s. */
    public synchronized void setSmsInterval(long millis) {
        smsInterval = millis;
    }

    public synchronized String lastSmsCode(String mobile, int type) {
        Code c = codes.get(mobile + "/" + type);
        return c == null ? null : c.code;
    }

    public synchronized String tokenOf(String mobile) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(mobile)) return e.getKey();
        return null;
    }

    public synchronized User user(String mobile) {
        return users.get(mobile);
    }

    public synchronized Card card(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : u.card;
    }

    public synchronized Order order(String orderNum) {
        return orders.get(orderNum);
    }

    /** The payment notice a pay service would send: the order becomes paid (an SMS card is credited at once). */
    public synchronized void markPaid(String orderNum) {
        Order o = orders.get(orderNum);
        if (o == null || !"0".equals(o.status)) return;
        o.status = "1";
        Card c = users.get(o.mobile).card;
        if (c != null && c.type == 1) credit(c, o);
    }

    public synchronized List<Coupon> coupons(String mobile) {
        List<Coupon> l = new ArrayList<>();
        for (Coupon c : coupons) if (c.mobile.equals(mobile)) l.add(refresh(c));
        return l;
    }

    public synchronized List<Invoice> invoices() {
        return new ArrayList<>(invoices);
    }

    /** Publishes a latest version for os (queryLatestVersion); mandatory 0 silent, 1 prompt, 2 forced. */
    public synchronized void setVersion(int os, String versionCode, int mandatory, String content) {
        JsonObject v = seed.getAsJsonObject("versions").getAsJsonObject(String.valueOf(os));
        v.addProperty("version_code", versionCode);
        v.addProperty("mandatory_update", mandatory);
        v.addProperty("content", content);
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Stored submissions by kind: visit, broadcast, watch_bind, watch_report, swap_card, real_name. */
    public synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, new ArrayList<>()));
    }

    public synchronized boolean installed(String seid, String aid) {
        return installed.contains(seid.toUpperCase() + "/" + aid.toUpperCase());
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /** The load session whose CREDIT FOR LOAD carries this MAC2 (the SIM stand-in credits its amount), or null. */
    public synchronized Session loadByMac2(String mac2) {
        for (Session s : sessions.values()) if ("load".equals(s.kind) && mac2.equalsIgnoreCase(s.mac2)) return s;
        return null;
    }

    /** Ends a load session (the card's TAC in the app's next loadAmount round does the same); idempotent. */
    public synchronized void commitLoad(String transeq, boolean ok) {
        Session s = sessions.get(transeq);
        if (s == null || !"load".equals(s.kind) || !"open".equals(s.state)) return;
        Order o = orders.get(s.order_num);
        if (ok) credit(users.get(s.mobile).card, o);
        else o.load_status = "11";
        s.state = ok ? "done" : "failed";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8040;
        System.out.println("backend stand-in at " + new BackendServer().start(port));
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        String type = "application/json;charset=UTF-8";
        byte[] out;
        int status = 200;
        synchronized (this) {
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            Object body;
            try {
                if (path.startsWith("/img/")) {
                    type = "image/png";
                    body = png(path);
                } else if (path.startsWith("/upload/") && files.containsKey(path.substring(1))) {
                    type = "image/jpeg";
                    body = files.get(path.substring(1));
                } else if (path.startsWith("/download/")) {
                    type = "application/vnd.android.package-archive";
                    // The body is 32 KiB of zero bytes sent under the Android package type, not an
                    // archive an installer could open.
                    body = new byte[32 * 1024];
                } else if (path.startsWith("/page/")) {
                    type = "text/html;charset=UTF-8";
                    body = "<html><body><h3>" + path.substring(6) + "</h3></body></html>";
                } else {
                    body = route(ex, path, in);
                }
            } catch (Fail f) {
                body = envelope(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                body = envelope("999999", "系统异常: " + e);
            }
            if (body == null) {
                status = 404;
                body = envelope("999404", "no such api: " + path);
            }
            if (body instanceof byte[]) {
                out = (byte[]) body;
            } else {
                String text = body instanceof String ? (String) body : gson.toJson(body);
                out = text.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
                if (body instanceof JsonObject && ((JsonObject) body).has("retcode")) {
                    log(ex.getRequestMethod() + " " + path + " -> " + str((JsonObject) body, "retcode"));
                }
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(HttpExchange ex, String path, byte[] in) {
        if (path.equals("/v3/weather/weatherInfo")) return weather(query(ex.getRequestURI().getRawQuery()));
        if (path.equals("/rcc_app_server/cardserver/records.do")) return swapCard(new String(in, StandardCharsets.UTF_8));
        String token = ex.getRequestHeaders().getFirst("token");
        if (path.equals("/user/upload")) return upload(me(token), ex.getRequestHeaders().getFirst("Content-Type"), in);
        String text = new String(in, StandardCharsets.UTF_8).trim();
        JsonObject q;
        try {
            q = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("300001", "请求格式错误");
        }
        switch (path) {
            // user
            case "/user/sendVerifyCode": return sendVerifyCode(q);
            case "/user/register": return register(q);
            case "/user/login": return login(q);
            case "/user/resetPwd": return resetPwd(q);
            case "/user/modifyPwd": return modifyPwd(me(token), q);
            case "/user/updatePersonInfo": return updatePersonInfo(me(token), q);
            case "/user/updateRealNameInfo": return record("real_name", me(token), q);
            case "/user/queryUserInfo": return ok(userInfo(me(token), token));
            case "/user/visit": return record("visit", me(token), q);
            // content
            case "/app-core/queryMainCarouselImgList": return ok(seed.get("carousel"));
            case "/app-core/queryNewsCatalogList": return ok(seed.get("catalogs"));
            case "/app-core/queryCityList": return ok(seed.get("cities"));
            case "/app-core/pageQueryNewsList": return ok(page(seed.getAsJsonArray("news"), q));
            case "/app-core/pageQuerySysNoticeList": return ok(page(seed.getAsJsonArray("notices"), q));
            case "/app-core/queryHelpList": return ok(orEmpty(seed.getAsJsonObject("help").get(str(q, "type_id"))));
            case "/app-core/queryLatestVersion": return latestVersion(q);
            case "/app-core/querySystemConfigList": return systemConfig();
            case "/app-core/queryIndexShowAppAppList": return ok(seed.get("apps"));
            case "/app-core/queryCamId": return ok(single("cam_id", config.get("cam_id")));
            // card
            case "/app-core/querySztCardInfo":
            case "/app-core/querySztCardInfoV2":
            case "/card/checkUserCard": return ok(cardInfo(me(token).card));
            case "/card/getBluetoothInfo": return bluetoothInfo(me(token), q);
            case "/card/syncBluetoothParam": authKey(q); return ok(bleInfo(me(token).card));
            case "/card/getBluetoothParam": return ok(bleInfo(me(token).card));
            case "/card/registry": return bindCard(me(token), q);
            case "/card/unBindCard": return unbindCard(me(token), q);
            case "/app-core/querySmsCardBalance": return smsBalance(me(token));
            case "/app-core/activeSzt": return openCardSession(me(token), q);
            case "/app-core/loadAmount": return loadSession(me(token), q);
            case "/card/getRFKey": return rfKey(me(token), q);
            case "/app-core/queryRecordPageList": return consumeRecords(me(token), q);
            // orders and coupons
            case "/app-core/recharge/v2.0": return createOrder(me(token), q);
            case "/app-core/queryOrderStatus": return ok(ownOrder(me(token), str(q, "order_num")));
            case "/app-core/queryOrder": return queryOrders(me(token), q);
            case "/app-core/queryCouponList": return ok(coupons(me(token).mobile));
            case "/app-core/getCoupons": return takeCoupon(me(token), q);
            case "/app-core/restoreCoupon": return restoreCoupon(me(token), q);
            // invoices
            case "/app-core/unInvoice": return unInvoiced(me(token), q);
            case "/app-core/openInvoice": return q.has("rows") ? openInvoice(me(token), q) : takeOutInvoice(me(token), q);
            case "/app-core/againOpenInvoice": return reopenInvoice(me(token), q);
            case "/app-core/queryInvoice": return queryInvoices(me(token), q);
            // feedback, reports, watches, applets
            case "/app-core/submitFeedBack": return submitFeedback(me(token), q);
            case "/app-core/pageQueryMyFeedBackList": return myFeedbacks(me(token), q);
            case "/app-core/queryMyFeedBackById": return ok(ownFeedback(me(token), num(q, "id")));
            case "/app-core/submitBroadcastSite": require(q, "content"); return record("broadcast", token == null ? null : me(token), q);
            case "/app-core/submitWatchPhoneReport": require(q, "content"); return record("watch_report", me(token), q);
            case "/app-core/machineCardBind": authKey(q); require(q, "imei"); return record("watch_bind", me(token), q);
            case "/app-core/queryWatchPhoneBrand": authKey(q); return ok(brands());
            case "/app-core/queryTelephoneWatchModelList": authKey(q); return ok(watchModels(str(q, "brand"), true));
            case "/app-core/queryWatchPhoneModel": return ok(watchModels(str(q, "brand"), false));
            case "/card/queryPresetApplet": return ok(seed.get("preset_applets"));
            // card-manager server
            case "/card/valreviaApplet": return whiteName(q);
            case "/card/downloadApplet": return appletSession(true, q);
            case "/card/removeApplet": return appletSession(false, q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users and SMS codes

    private Object sendVerifyCode(JsonObject q) {
        String mobile = str(q, "mobile");
        int type = num(q, "type");
        if (!isMobile(mobile)) throw new Fail("300001", "手机号码格式不正确");
        if (type < 1 || type > 3) throw new Fail("300001", "验证码类型错误");
        if (q.has("sign") && !str(q, "sign").equalsIgnoreCase(md5(mobile + type + str(q, "timestamp")))) {
            throw new Fail("300002", "签名错误");
        }
        boolean known = users.containsKey(mobile);
        if (type == 1 && known) throw new Fail("301003", "该手机号已注册");
        if (type != 1 && !known) throw new Fail("301004", "该手机号未注册");
        long now = System.currentTimeMillis();
        Code c = codes.get(mobile + "/" + type);
        if (c != null && now - c.sent < smsInterval) throw new Fail("301001", "验证码发送过于频繁，请稍后再试");
        c = new Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.sent = now;
        codes.put(mobile + "/" + type, c);
        log("SMS to " + mobile + " (type " + type + "): " + c.code);
        return ok(null);
    }

    private void checkCode(String mobile, int type, String code) {
        Code c = codes.get(mobile + "/" + type);
        if (c == null || c.used) throw new Fail("301103", "验证码或手机号码错误");
        if (System.currentTimeMillis() - c.sent > smsLifetime) throw new Fail("301002", "验证码已失效");
        if (!c.code.equals(code)) throw new Fail("301002", "验证码错误");
        c.used = true;
    }

    private Object register(JsonObject q) {
        String mobile = str(q, "mobile");
        if (!isMobile(mobile)) throw new Fail("300001", "手机号码格式不正确");
        if (users.containsKey(mobile)) throw new Fail("301003", "该手机号已注册");
        String pwd = pwd(str(q, "pwd"));
        checkCode(mobile, 1, str(q, "verify_code"));
        User u = newUser(mobile, pwd);
        return ok(userInfo(u, num(q, "auto_login") == 1 ? newToken(u) : null));
    }

    private Object login(JsonObject q) {
        String mobile = str(q, "mobile");
        int type = num(q, "login_type");
        if (type != 2 && type != 4) throw new Fail("300001", "不支持的登录方式");
        User u = users.get(mobile);
        if (u == null) throw new Fail("301004", "该手机号未注册");
        if (u.disabled) throw new Fail("301105", "账号已被禁用");
        if (type == 2 && !u.pwd.equalsIgnoreCase(String.valueOf(str(q, "pwd")))) throw new Fail("301102", "用户名或密码错误");
        if (type == 4) checkCode(mobile, 2, str(q, "verify_code"));
        return ok(userInfo(u, newToken(u)));
    }

    private Object resetPwd(JsonObject q) {
        String mobile = str(q, "mobile");
        User u = users.get(mobile);
        if (u == null) throw new Fail("301004", "该手机号未注册");
        String pwd = pwd(str(q, "new_pwd"));
        checkCode(mobile, 3, str(q, "verify_code"));
        u.pwd = pwd;
        return ok(null);
    }

    private Object modifyPwd(User u, JsonObject q) {
        if (!u.pwd.equalsIgnoreCase(String.valueOf(str(q, "old_pwd")))) throw new Fail("301104", "原密码错误");
        u.pwd = pwd(str(q, "new_pwd"));
        return ok(null);
    }

    private Object updatePersonInfo(User u, JsonObject q) {
        String gender = str(q, "gender"), remark = str(q, "remark");
        if (gender != null && !gender.equals("男") && !gender.equals("女")) throw new Fail("300001", "性别只能是男或女");
        if (remark != null && remark.length() > 30) throw new Fail("300001", "个性签名不能超过30字");
        if (q.has("username")) u.username = str(q, "username");
        if (q.has("occupation")) u.occupation = str(q, "occupation");
        if (q.has("remark")) u.remark = remark;
        if (q.has("gender")) u.gender = gender;
        if (q.has("birthdate")) u.birthdate = str(q, "birthdate");
        if (q.has("profile_picture")) u.profile_picture = str(q, "profile_picture");
        return ok(null);
    }

    private Object upload(User u, String contentType, byte[] body) {
        String name = "head.jpg";
        byte[] file = body;
        if (contentType != null && contentType.contains("boundary=")) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), 0);
            int end = head < 0 ? -1 : indexOf(body, ("\r\n" + boundary).getBytes(StandardCharsets.UTF_8), head + 4);
            if (end < 0) throw new Fail("300001", "上传内容无法解析");
            String headers = new String(body, 0, head, StandardCharsets.UTF_8);
            int fn = headers.indexOf("filename=\"");
            if (fn >= 0) name = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
            file = Arrays.copyOfRange(body, head + 4, end);
        }
        if (file.length == 0) throw new Fail("300001", "未收到图片");
        if (file.length > num(config, "upload_limit")) throw new Fail("301107", "图片超过大小限制");
        String key = "upload/" + u.uid + "-" + (++seq) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, file);
        JsonObject o = new JsonObject();
        o.addProperty("img_url", base + "/" + key);
        o.addProperty("save_img_url", key);
        o.addProperty("img_origin_name", name);
        return ok(o);
    }

    private User newUser(String mobile, String pwd) {
        User u = new User();
        u.uid = String.valueOf(++seq);
        u.mobile = mobile;
        u.pwd = pwd;
        Card c = new Card();
        c.seid = String.format("86860000%012X", seq);
        c.bluetooth_name = String.format("VALREVIA%04X", seq & 0xFFFF);
        c.bluetooth_match_code = String.format("%06d", random.nextInt(1_000_000));
        u.card = u.ownCard = c;
        users.put(mobile, u);
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("welcome")) coupons.add(newCoupon(mobile, t));
        }
        return u;
    }

    private String newToken(User u) {
        tokens.values().remove(u.mobile);
        String t = md5(u.mobile + System.nanoTime() + random.nextLong());
        tokens.put(t, u.mobile);
        return t;
    }

    private User me(String token) {
        String mobile = token == null ? null : tokens.get(token);
        if (mobile == null) throw new Fail("301100", "登录已过期，请重新登录");
        return users.get(mobile);
    }

    private JsonObject userInfo(User u, String token) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        if (token != null) o.addProperty("token", token);
        if (u.profile_picture != null && u.profile_picture.startsWith("upload/")) {
            o.addProperty("profile_picture", base + "/" + u.profile_picture);
        }
        o.addProperty("card_seid", bleInfo(u.card).get("seid").getAsString());
        return o;
    }

    private static String pwd(String p) {
        if (p == null || !p.matches("[0-9A-Fa-f]{32}")) throw new Fail("300001", "密码格式不正确");
        return p.toUpperCase();
    }

    // ---------------------------------------------------------------- content

    private JsonObject page(JsonArray items, JsonObject q) {
        JsonObject filter = q.has("filter_map") && q.get("filter_map").isJsonObject() ? q.getAsJsonObject("filter_map") : new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            boolean keep = true;
            for (Map.Entry<String, JsonElement> f : filter.entrySet()) {
                String k = f.getKey(), want = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : null;
                String op = k.endsWith("_eq") || k.endsWith("_egt") || k.endsWith("_elt") ? k.substring(k.lastIndexOf('_')) : "";
                int c = compare(str(item, k.substring(0, k.length() - op.length())), want);
                keep &= op.equals("_egt") ? c >= 0 : op.equals("_elt") ? c <= 0 : c == 0;
            }
            if (keep) rows.add(item);
        }
        JsonArray sorts = q.has("sort_list") && q.get("sort_list").isJsonArray() ? q.getAsJsonArray("sort_list") : new JsonArray();
        for (int i = sorts.size() - 1; i >= 0; i--) {
            JsonObject s = sorts.get(i).getAsJsonObject();
            String col = str(s, "column");
            Comparator<JsonObject> cmp = (a, b) -> compare(str(a, col), str(b, col));
            rows.sort("desc".equalsIgnoreCase(str(s, "direction")) ? cmp.reversed() : cmp);
        }
        int size = num(q, "page_size") > 0 ? num(q, "page_size") : 20;
        int current = Math.max(1, num(q, "current_page"));
        JsonObject o = new JsonObject();
        o.add("rows", gson.toJsonTree(rows.subList(Math.min(rows.size(), (current - 1) * size), Math.min(rows.size(), current * size))));
        o.addProperty("total", rows.size());
        o.addProperty("current_page", current);
        o.addProperty("page_size", size);
        return o;
    }

    private Object latestVersion(JsonObject q) {
        JsonElement v = seed.getAsJsonObject("versions").get(str(q, "os"));
        if (v == null) throw new Fail("300001", "暂无该系统的版本");
        return ok(v);
    }

    private Object systemConfig() {
        JsonObject route = new JsonObject();
        route.addProperty("config_key", "route_table");
        route.addProperty("config_value", seed.get("routes").toString());
        JsonArray a = new JsonArray();
        a.add(route);
        return ok(a);
    }

    private Object weather(Map<String, String> p) {
        JsonObject o = new JsonObject();
        JsonArray lives = new JsonArray();
        boolean keyOk = str(config, "amap_key").equals(p.get("key"));
        String city = p.getOrDefault("city", "");
        for (JsonElement e : seed.getAsJsonArray("weather")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            if (!keyOk || city.isEmpty() || !(city.equals(str(w, "adcode")) || str(w, "city").startsWith(city))) continue;
            w.addProperty("reporttime", LocalDateTime.now().format(TIME));
            lives.add(w);
        }
        o.addProperty("status", keyOk ? "1" : "0");
        o.addProperty("count", String.valueOf(lives.size()));
        o.addProperty("info", keyOk ? "OK" : "INVALID_USER_KEY");
        o.addProperty("infocode", keyOk ? "10000" : "10001");
        o.add("lives", lives);
        return o;
    }

    // ---------------------------------------------------------------- cards

    private void openCard(Card c, String cardNum, String time) {
        c.card_num = cardNum;
        c.open_card_time = time;
        for (JsonElement e : seed.getAsJsonArray("trips")) {
            Trip t = gson.fromJson(e, Trip.class);
            t.cnt = c.trips.size() + 1;
            c.trips.add(0, t);
        }
    }

    private JsonObject cardInfo(Card c) {
        JsonObject o = new JsonObject();
        o.addProperty("card_num", c == null ? "" : c.card_num);
        o.addProperty("balance", c == null ? "0.00" : yuan(c.balance));
        o.addProperty("open_card_time", c == null ? "" : c.open_card_time);
        o.addProperty("type", c == null ? 0 : c.type);
        return o;
    }

    private JsonObject bleInfo(Card c) {
        JsonObject o = new JsonObject();
        boolean ble = c != null && c.type != 1;
        o.addProperty("bluetooth_name", ble ? c.bluetooth_name : "");
        o.addProperty("bluetooth_match_code", ble ? c.bluetooth_match_code : "");
        o.addProperty("seid", ble ? c.seid : "");
        return o;
    }

    private Object bluetoothInfo(User u, JsonObject q) {
        if (!str(config, "ble_verify_code").equals(str(q, "verify_code"))) throw new Fail("301103", "验证码或手机号码错误");
        return ok(bleInfo(u.card));
    }

    private Object bindCard(User u, JsonObject q) {
        String seid = String.valueOf(str(q, "seid"));
        Card gift = null;
        for (Card c : giftCards) if (c.seid.equalsIgnoreCase(seid)) gift = c;
        if (gift == null) throw new Fail("300005", "卡片不存在，请核对SEID");
        if (gift.owner != null && !gift.owner.equals(u.mobile)) throw new Fail("300005", "该卡已被其他用户绑定");
        if (u.card != u.ownCard && u.card != gift) throw new Fail("300005", "请先解绑当前礼品卡");
        gift.owner = u.mobile;
        u.card = gift;
        return ok(null);
    }

    private Object unbindCard(User u, JsonObject q) {
        if (u.card == u.ownCard || !u.card.seid.equalsIgnoreCase(String.valueOf(str(q, "seid")))) {
            throw new Fail("300005", "未绑定该卡");
        }
        u.card.owner = null;
        u.card = u.ownCard;
        return ok(null);
    }

    private Object smsBalance(User u) {
        if (u.card == null || u.card.type != 1) throw new Fail("300006", "当前卡片不是短信卡");
        JsonObject o = new JsonObject();
        o.addProperty("balance", yuan(u.card.balance));
        o.addProperty("last_trans_time", u.card.trips.isEmpty() ? "" : u.card.trips.get(0).time);
        return ok(o);
    }

    private Object rfKey(User u, JsonObject q) {
        String rand = str(q, "icidrand");
        int type = num(q, "type");
        if (u.card == null || u.card.type == 1 || u.card.card_num.isEmpty()) throw new Fail("300008", "卡片未开通");
        if (rand == null || !rand.matches("[0-9A-Fa-f]{32}") || type < 0 || type > 1) throw new Fail("300001", "参数错误");
        return ok(String.format("3049%02X0010", type) + md5(rand.toUpperCase() + type));
    }

    private Object consumeRecords(User u, JsonObject q) {
        Card c = u.card;
        if (c == null || c.card_num.isEmpty() || !c.card_num.equals(str(q, "szt_card_no"))) throw new Fail("300005", "卡号不匹配");
        String until = str(q, "query_time");
        int page = Math.max(0, num(q, "page")), size = num(q, "page_size") > 0 ? num(q, "page_size") : 10;
        List<JsonObject> rows = new ArrayList<>();
        for (Trip t : c.trips) {
            if (t.type.equals("02") || (until != null && t.time.compareTo(until) > 0)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("time", t.time);
            o.addProperty("type", t.type);
            o.addProperty("type_desc", t.type_desc);
            o.addProperty("amount", t.amount / 100.0);
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("rows", gson.toJsonTree(rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), (page + 1) * size))));
        o.addProperty("total", rows.size());
        return ok(o);
    }

    /** activeSzt: round 1 selects the wallet and writes the card number; round 2 checks the replies and opens the card. */
    private Object openCardSession(User u, JsonObject q) {
        Card c = u.card;
        if (c == null || c.type == 1) throw new Fail("300006", "当前卡片无需开通");
        String msgType = str(q, "msg_type");
        if (str(q, "transeq") == null) {
            if (!c.card_num.isEmpty()) return ok(apduInfo("00", null, null, msgType));
            Session s = newSession("szt", u.mobile);
            s.seid = c.seid;
            s.card_num = "362" + String.format("%07d", ++seq);
            s.sent.add(SELECT_WALLET);
            s.sent.add("00DC01AC08" + (s.card_num + "FFFFFFFFFFFFFFFF").substring(0, 16));
            return ok(apduInfo("30", s.sent, s.id, msgType));
        }
        Session s = session("szt", u, str(q, "transeq"));
        if (s == null || !all9000(q.get("rapdu_list"), s.sent.size())) {
            if (s != null) s.state = "failed";
            return ok(apduInfo("11", null, null, msgType));
        }
        s.state = "done";
        openCard(c, s.card_num, LocalDateTime.now().format(TIME));
        return ok(apduInfo("00", null, s.id, msgType));
    }

    /** loadAmount: SELECT wallet + INITIALIZE FOR LOAD, then CREDIT FOR LOAD with MAC2, then the TAC ends it. */
    private Object loadSession(User u, JsonObject q) {
        Order o = ownOrder(u, str(q, "order_num"));
        Card c = u.card;
        String msgType = str(q, "msg_type");
        if (str(q, "transeq") == null) {
            if (!"1".equals(o.status)) throw new Fail("300011", "订单未支付");
            if ("00".equals(o.load_status)) throw new Fail("300012", "订单已充值");
            if (c == null || c.type == 1 || c.card_num.isEmpty()) throw new Fail("300008", "卡片未开通");
            Session s = newSession("load", u.mobile);
            s.order_num = o.order_num;
            s.seid = c.seid;
            s.card_num = c.card_num;
            s.amount = o.cents;
            s.sent.addAll(Arrays.asList(SELECT_WALLET, SELECT_1001, "805000020B01" + String.format("%08X", o.cents) + TERMINAL));
            o.load_status = "30";
            return ok(apduInfo("30", s.sent, s.id, msgType));
        }
        Session s = session("load", u, str(q, "transeq"));
        if (s == null || !s.order_num.equals(o.order_num)) return ok(apduInfo("11", null, null, msgType));
        JsonElement replies = q.get("rapdu_list");
        if (!"open".equals(s.state)) return ok(apduInfo("done".equals(s.state) ? "00" : "11", null, s.id, msgType));
        if (s.step == 0 && all9000(replies, s.sent.size()) && last(replies).length() == 36) {
            // MAC1 is cut from bytes 12 to 15 of the INITIALIZE FOR LOAD reply (hex 24 to 32 of
            // its 36 characters, 9000 included) and is not checked here, whereas a real issuer
            // verifies MAC1 with the card's load key before it answers. Any reply of the right
            // length that ends in 9000 therefore moves the session on to the credit step.
            s.mac1 = last(replies).substring(24, 32).toUpperCase();
            String when = LocalDateTime.now().format(STAMP);
            // MAC2 here is the first 8 hex digits of an MD5 over MAC1, the amount and the
            // timestamp, not a MAC computed with the card's load key as a real issuer would
            // compute it. A real card would refuse the CREDIT FOR LOAD, so the command only
            // succeeds against something that finds the session by this value through loadByMac2.
            s.mac2 = md5(s.mac1 + String.format("%08X", s.amount) + when).substring(0, 8);
            s.sent = new ArrayList<>(Arrays.asList("805200000B" + when + s.mac2));
            s.step = 1;
            return ok(apduInfo("30", s.sent, s.id, msgType));
        }
        boolean ok = s.step == 1 && all9000(replies, 1);
        commitLoad(s.id, ok);
        return ok(apduInfo(ok ? "00" : "11", null, s.id, msgType));
    }

    private void credit(Card c, Order o) {
        if ("00".equals(o.load_status)) return;
        o.load_status = "00";
        c.balance += o.cents;
        Trip t = new Trip();
        t.time = LocalDateTime.now().format(TIME);
        t.type = "02";
        t.type_desc = "充值";
        t.amount = o.cents;
        t.pos_id = TERMINAL;
        t.cnt = c.trips.size() + 1;
        c.trips.add(0, t);
    }

    private Session newSession(String kind, String mobile) {
        Session s = new Session();
        s.kind = kind;
        s.mobile = mobile;
        s.id = LocalDateTime.now().format(STAMP) + (++seq);
        sessions.put(s.id, s);
        return s;
    }

    private Session session(String kind, User u, String id) {
        Session s = sessions.get(id);
        return s != null && s.kind.equals(kind) && s.mobile.equals(u.mobile) ? s : null;
    }

    private JsonObject apduInfo(String status, List<String> apdus, String transeq, String msgType) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (apdus != null) o.add("apdu_list", gson.toJsonTree(apdus));
        if (transeq != null) o.addProperty("transeq", transeq);
        if (msgType != null) o.addProperty("msg_type", msgType);
        return o;
    }

    private static boolean all9000(JsonElement replies, int count) {
        if (replies == null || !replies.isJsonArray() || replies.getAsJsonArray().size() != count) return false;
        for (JsonElement r : replies.getAsJsonArray()) if (!r.getAsString().toUpperCase().endsWith("9000")) return false;
        return true;
    }

    private static String last(JsonElement replies) {
        JsonArray a = replies.getAsJsonArray();
        return a.get(a.size() - 1).getAsString();
    }

    // ---------------------------------------------------------------- card-manager server

    private Card cardBySeid(String seid) {
        for (User u : users.values()) if (u.ownCard.seid.equalsIgnoreCase(seid)) return u.ownCard;
        for (Card c : giftCards) if (c.seid.equalsIgnoreCase(seid)) return c;
        return null;
    }

    private Object whiteName(JsonObject q) {
        User u = users.get(str(q, "mobile"));
        if (u == null) throw new Fail("301004", "该手机号未注册");
        JsonObject w = seed.getAsJsonObject("white_applet");
        boolean ble = u.card != null && u.card.type != 1;
        JsonObject o = new JsonObject();
        o.addProperty("aid", str(w, "aid"));
        o.addProperty("url", str(w, "url"));
        o.addProperty("white", ble ? 1 : 0);
        o.addProperty("installed", ble && installed(u.card.seid, str(w, "aid")) ? 1 : 0);
        return ok(o);
    }

    /** downloadApplet/removeApplet: one batch (GP INSTALL [for install] or DELETE), then an empty list when it went well. */
    private Object appletSession(boolean install, JsonObject q) {
        String seid = str(q, "seid"), aid = str(q, "aid"), id = str(q, "session_id");
        if (seid == null || cardBySeid(seid) == null) return ok(appletObj("100001", "卡片不存在", null, null));
        if (aid == null || !aid.matches("([0-9A-Fa-f]{2}){5,16}")) return ok(appletObj("100001", "应用AID错误", null, null));
        aid = aid.toUpperCase();
        String kind = install ? "install" : "remove";
        if (id == null) {
            Session s = newSession(kind, null);
            s.seid = seid;
            s.aid = aid;
            String lv = String.format("%02X", aid.length() / 2) + aid;
            if (install) {
                String data = lv + lv + lv + "0100" + "02C900" + "00";
                s.sent.add("80E60C00" + String.format("%02X", data.length() / 2) + data);
            } else {
                s.sent.add("80E40000" + String.format("%02X", aid.length() / 2 + 2) + "4F" + lv);
            }
            return ok(appletObj(OK, "成功", s.sent, s));
        }
        Session s = sessions.get(id);
        if (s == null || !s.kind.equals(kind) || !s.seid.equalsIgnoreCase(seid) || !s.aid.equals(aid)) {
            return ok(appletObj("100002", "会话无效", null, null));
        }
        String rapdu = str(q, "last_rapdu");
        if ("open".equals(s.state)) {
            boolean good = rapdu != null && rapdu.toUpperCase().endsWith("9000") && num(q, "last_apdu_count") == s.sent.size();
            s.state = good ? "done" : "failed";
            if (good && install) installed.add(seid.toUpperCase() + "/" + aid);
            if (good && !install) installed.remove(seid.toUpperCase() + "/" + aid);
        }
        if (!"done".equals(s.state)) return ok(appletObj("100003", "指令执行失败: " + rapdu, null, s));
        return ok(appletObj(OK, "成功", new ArrayList<>(), s));
    }

    private JsonObject appletObj(String code, String desc, List<String> apdus, Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("status_desc", desc);
        if (apdus != null) o.add("apdu_list", gson.toJsonTree(apdus));
        if (s != null) o.addProperty("session_id", s.id);
        o.addProperty("progress_percent", "100");
        return o;
    }

    // ---------------------------------------------------------------- orders and coupons

    private Object createOrder(User u, JsonObject q) {
        int payType = num(q, "pay_type");
        if (payType != 1 && payType != 4) throw new Fail("300007", "不支持的支付方式");
        BigDecimal amount = new BigDecimal(String.valueOf(str(q, "amount") == null ? "0" : str(q, "amount")));
        boolean allowed = false;
        for (JsonElement e : config.getAsJsonArray("recharge_amounts")) allowed |= amount.compareTo(e.getAsBigDecimal()) == 0;
        if (!allowed) throw new Fail("300001", "充值金额不正确");
        if (u.card == null || (u.card.type != 1 && u.card.card_num.isEmpty())) throw new Fail("300008", "卡片未开通");
        Order o = new Order();
        o.cents = amount.movePointRight(2).intValue();
        int pay = o.cents;
        if (num(q, "is_coupon") == 1) {
            Coupon c = ownCoupon(u, num(q, "coupon_id"));
            if (refresh(c).status != 0 || amount.compareTo(new BigDecimal(c.consumption_amount)) < 0) {
                throw new Fail("300009", "优惠券不可用");
            }
            c.status = 1;
            o.coupon_id = c.coupon_id;
            pay -= new BigDecimal(c.subtract_amount).movePointRight(2).intValue();
        }
        o.order_num = LocalDateTime.now().format(STAMP) + (++seq);
        o.mobile = u.mobile;
        o.amount = yuan(o.cents);
        o.trantime = LocalDateTime.now().format(TIME);
        o.pay_type = payType;
        o.order_type = num(q, "order_type");
        orders.put(o.order_num, o);
        JsonObject d = new JsonObject();
        d.addProperty("order_num", o.order_num);
        // The sign is an MD5 of the order number and the payable cents. Real WeChat Pay app
        // parameters carry a signature over all their fields made with the merchant key, and a
        // real Alipay order string carries an RSA signature and more required fields. The pay SDKs
        // would reject these parameters, so payment has to be completed through markPaid instead.
        String sign = md5(o.order_num + pay);
        if (payType == 1) {
            d.addProperty("pay_param", "out_trade_no=" + o.order_num + "&total_amount=" + yuan(pay) + "&subject=充值&sign=" + sign);
        } else {
            JsonObject p = new JsonObject();
            p.addProperty("appid", str(config, "wx_appid"));
            p.addProperty("partnerid", str(config, "wx_partnerid"));
            p.addProperty("prepayid", "wx" + o.order_num);
            p.addProperty("packageValue", "Sign=WXPay");
            p.addProperty("noncestr", md5(String.valueOf(random.nextLong())).substring(0, 16));
            p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("sign", sign);
            d.add("pay_param", p);
        }
        return ok(d);
    }

    private Order ownOrder(User u, String orderNum) {
        Order o = orderNum == null ? null : orders.get(orderNum);
        if (o == null || !o.mobile.equals(u.mobile)) throw new Fail("300010", "订单不存在");
        return o;
    }

    private Object queryOrders(User u, JsonObject q) {
        JsonArray mine = new JsonArray();
        List<Order> list = new ArrayList<>(orders.values());
        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).mobile.equals(u.mobile)) mine.add(gson.toJsonTree(list.get(i)));
        return ok(page(mine, q));
    }

    private Coupon newCoupon(String mobile, JsonObject t) {
        Coupon c = gson.fromJson(t, Coupon.class);
        c.share_code = str(t, "share_code");
        c.coupon_id = ++seq;
        c.mobile = mobile;
        return c;
    }

    private Coupon refresh(Coupon c) {
        if (c.status == 0 && c.expire_time.compareTo(LocalDate.now().toString()) < 0) c.status = 3;
        return c;
    }

    private Coupon ownCoupon(User u, int id) {
        for (Coupon c : coupons) if (c.coupon_id == id && c.mobile.equals(u.mobile)) return c;
        throw new Fail("300009", "优惠券不存在");
    }

    private Object takeCoupon(User u, JsonObject q) {
        String code = str(q, "share_code");
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "share_code").equals(code)) continue;
            if (num(q, "cam_id") != num(t, "cam_id")) throw new Fail("300009", "活动已结束");
            for (Coupon c : coupons) if (c.mobile.equals(u.mobile) && code.equals(c.share_code)) throw new Fail("300009", "您已领取过该优惠券");
            coupons.add(newCoupon(u.mobile, t));
            return ok(null);
        }
        throw new Fail("300009", "兑换码无效");
    }

    private Object restoreCoupon(User u, JsonObject q) {
        Coupon c = ownCoupon(u, num(q, "coupon_id"));
        Order used = null;
        for (Order o : orders.values()) if (o.coupon_id == c.coupon_id) used = o;
        if (c.status != 1 || used == null || !"0".equals(used.status)) throw new Fail("300009", "优惠券无法退还");
        used.coupon_id = 0;
        used.status = "2";
        c.status = 0;
        return ok(null);
    }

    // ---------------------------------------------------------------- invoices

    private Card ownCard(User u, String cardNo) {
        if (u.card == null || u.card.card_num.isEmpty() || !u.card.card_num.equals(cardNo)) throw new Fail("300005", "卡号不匹配");
        return u.card;
    }

    /**
     * ElectronicInvoiceActivity's queryUnInvoie posts the same body to the same path as getInvoiceOrder but reads
     * {code, message, data:{one record}}; a server answers one form: the list form unless this is set (also set at
     * start by the JVM property backend.unInvoice=nested).
     */
    public synchronized void setUnInvoiceNested(boolean nested) {
        unInvoiceNested = nested;
    }

    private Object unInvoiced(User u, JsonObject q) {
        Card c = ownCard(u, str(q, "card_no"));
        JsonArray a = new JsonArray();
        for (Trip t : c.trips) {
            if (t.invoiced || t.type.equals("02")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("tjcardno", c.card_num);
            o.addProperty("tjdate", t.time.substring(0, 10).replace("-", ""));
            o.addProperty("tjtime", t.time.substring(11).replace(":", ""));
            o.addProperty("tjamt", String.valueOf(t.amount));
            o.addProperty("tjposid", t.pos_id);
            o.addProperty("tjcdcnt", String.valueOf(t.cnt));
            o.addProperty("tjcity", "5810");
            o.addProperty("componentname1", t.type_desc);
            o.addProperty("tradetime", t.time);
            o.addProperty("tradeTime", t.time);
            o.addProperty("unitname", t.type_desc);
            a.add(o);
        }
        if (!unInvoiceNested) return ok(a);
        if (a.size() == 0) throw new Fail("300013", "暂无可开票交易");
        JsonObject d = single("data", a.get(0));
        d.addProperty("code", OK);
        d.addProperty("message", "成功");
        return ok(d);
    }

    private Invoice newInvoice(String cardNo, String title, String email, String mobile, int cents) {
        if (title == null || title.isEmpty()) throw new Fail("300001", "发票抬头不能为空");
        if (email == null || !email.contains("@")) throw new Fail("300001", "邮箱格式不正确");
        if (mobile != null && !isMobile(mobile)) throw new Fail("300001", "手机号码格式不正确");
        Invoice i = new Invoice();
        i.invoice_id = "044031900" + (++seq);
        i.inv_id = String.format("%08d", seq);
        i.fp_dm = "044031900111";
        i.title = title;
        i.email = email;
        i.title_mobile = mobile;
        i.card_no = cardNo;
        i.money = cents % 10 == 0 ? String.format("%.1f", cents / 100.0) : yuan(cents);
        i.open_invoice_time = LocalDateTime.now().format(TIME);
        i.pdf_url = base + "/page/invoice-" + i.inv_id + ".pdf";
        i.status = "1";
        invoices.add(i);
        return i;
    }

    private Object openInvoice(User u, JsonObject q) {
        JsonArray rows = q.getAsJsonArray("rows");
        if (rows == null || rows.size() == 0) throw new Fail("300001", "请选择开票记录");
        List<Trip> picked = new ArrayList<>();
        int sum = 0;
        Card c = null;
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            c = ownCard(u, str(r, "szt_card_no"));
            Trip hit = null;
            for (Trip t : c.trips) {
                if (!t.invoiced && t.time.substring(0, 10).replace("-", "").equals(str(r, "trade_day"))
                        && t.time.substring(11).replace(":", "").equals(str(r, "trade_time")) && t.pos_id.equals(str(r, "pos_id"))) hit = t;
            }
            if (hit == null || picked.contains(hit)) throw new Fail("300013", "交易记录不存在或已开票");
            picked.add(hit);
            sum += hit.amount;
        }
        if (num(q, "tran_money") != sum) throw new Fail("300013", "开票金额不符");
        Invoice i = newInvoice(c.card_num, str(q, "title"), str(q, "email"), str(q, "title_mobile"), sum);
        i.ghf_nsrshb = str(q, "ghf_nsrshb");
        for (Trip t : picked) t.invoiced = true;
        return ok(null);
    }

    private Object takeOutInvoice(User u, JsonObject q) {
        Card c = ownCard(u, str(q, "card_no"));
        for (Trip t : c.trips) {
            if (t.invoiced || t.type.equals("02") || !String.valueOf(t.cnt).equals(str(q, "card_transaction_num"))) continue;
            Invoice i = newInvoice(c.card_num, str(q, "title"), str(q, "link_email"), str(q, "link_mobile"), t.amount);
            i.ghf_nsrshb = str(q, "create_person");
            t.invoiced = true;
            return ok(null);
        }
        throw new Fail("300013", "交易记录不存在或已开票");
    }

    private Object reopenInvoice(User u, JsonObject q) {
        for (Invoice i : invoices) {
            if (!i.invoice_id.equals(str(q, "invoice_id")) || !i.inv_id.equals(str(q, "inv_id"))) continue;
            ownCard(u, i.card_no);
            if (!"2".equals(i.status)) throw new Fail("300013", "该发票无需重开");
            String email = str(q, "email");
            if (email == null || !email.contains("@")) throw new Fail("300001", "邮箱格式不正确");
            i.title = str(q, "title");
            i.email = email;
            i.title_mobile = str(q, "title_mobile");
            i.ghf_nsrshb = str(q, "ghf_nsrshb");
            i.open_invoice_time = LocalDateTime.now().format(TIME);
            i.status = "1";
            return ok(null);
        }
        throw new Fail("300013", "发票不存在");
    }

    private Object queryInvoices(User u, JsonObject q) {
        ownCard(u, str(q, "card_no"));
        List<Invoice> l = new ArrayList<>();
        for (int i = invoices.size() - 1; i >= 0; i--) if (invoices.get(i).card_no.equals(str(q, "card_no"))) l.add(invoices.get(i));
        return ok(gson.toJsonTree(l));
    }

    // ---------------------------------------------------------------- feedback, records, watches

    private Object submitFeedback(User u, JsonObject q) {
        require(q, "content");
        Feedback f = new Feedback();
        f.id = ++seq;
        f.uid = u.uid;
        f.mobile = u.mobile;
        f.content = str(q, "content");
        f.create_time = LocalDateTime.now().format(TIME);
        JsonArray imgs = q.has("img_list") && q.get("img_list").isJsonArray() ? q.getAsJsonArray("img_list") : new JsonArray();
        for (JsonElement e : imgs) {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(e.getAsString());
            } catch (IllegalArgumentException bad) {
                throw new Fail("300001", "图片格式不正确");
            }
            String key = "upload/fb-" + f.id + "-" + f.img_url_list.size() + ".jpg";
            files.put(key, img);
            f.img_url_list.add(base + "/" + key);
        }
        feedbacks.add(f);
        return ok(null);
    }

    private Object myFeedbacks(User u, JsonObject q) {
        JsonArray mine = new JsonArray();
        for (int i = feedbacks.size() - 1; i >= 0; i--) if (feedbacks.get(i).uid.equals(u.uid)) mine.add(gson.toJsonTree(feedbacks.get(i)));
        return ok(page(mine, q));
    }

    private Feedback ownFeedback(User u, int id) {
        for (Feedback f : feedbacks) if (f.id == id && f.uid.equals(u.uid)) return f;
        throw new Fail("300014", "反馈不存在");
    }

    private Object record(String kind, User u, JsonObject q) {
        JsonObject r = q.deepCopy();
        if (u != null) r.addProperty("by", u.mobile);
        r.addProperty("time", LocalDateTime.now().format(TIME));
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
        return ok(null);
    }

    private JsonArray brands() {
        JsonArray a = new JsonArray();
        for (String b : seed.getAsJsonObject("watch_brands").keySet()) a.add(b);
        return a;
    }

    private JsonArray watchModels(String brand, boolean withApdu) {
        JsonArray a = new JsonArray();
        // models matched over Bluetooth (the card's IMEI read with their APDUs) and models picked by hand with an IMEI
        JsonElement models = brand == null ? null : seed.getAsJsonObject(withApdu ? "watch_brands" : "watch_imei_models").get(brand);
        if (models == null) return a;
        for (JsonElement e : models.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (withApdu) {
                m.addProperty("brand", brand);
                m.add("data", seed.get("watch_apdu"));
            }
            a.add(m);
        }
        return a;
    }

    private Object swapCard(String form) {
        Map<String, String> f = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        JsonObject o = new JsonObject();
        boolean known = false;
        for (User u : users.values()) known |= u.card.card_num.equals(f.get("sztcardno"));
        for (Card c : giftCards) known |= c.card_num.equals(f.get("sztcardno"));
        String err = !isMobile(f.get("mobile")) ? "手机号码格式不正确"
                : !known ? "卡号不存在"
                : empty(f.get("useraccount")) || empty(f.get("username")) || empty(f.get("bankname")) ? "请填写完整的退款信息" : null;
        o.addProperty("code", err == null ? "00" : "01");
        o.addProperty("msg", err == null ? "提交成功" : err);
        if (err == null) {
            JsonObject r = gson.toJsonTree(f).getAsJsonObject();
            r.addProperty("time", LocalDateTime.now().format(TIME));
            records.computeIfAbsent("swap_card", k -> new ArrayList<>()).add(r);
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject envelope(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("retcode", code);
        o.addProperty("retmsg", msg);
        return o;
    }

    private JsonObject ok(Object data) {
        JsonObject o = envelope(OK, "成功");
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }

    private static JsonObject single(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonElement orEmpty(JsonElement e) {
        return e == null ? new JsonArray() : e;
    }

    private void authKey(JsonObject q) {
        if (!str(config, "auth_key").equals(str(q, "auth_key"))) throw new Fail("300002", "授权码错误");
    }

    private static void require(JsonObject q, String key) {
        if (empty(str(q, key))) throw new Fail("300001", "内容不能为空");
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null || k == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try {
            String s = str(o, k);
            return s == null ? 0 : new BigDecimal(s.trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static String yuan(int cents) {
        return new BigDecimal(cents).movePointLeft(2).toPlainString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A solid placeholder image, its colour taken from the name. */
    private static byte[] png(String name) {
        try {
            BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x204080 | (name.hashCode() & 0x5F5F5F)));
            g.fillRect(0, 0, 96, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String s) {
        System.out.println("[backend] " + s);
    }
}
