// Stand-in for the app's back end: the in-memory state (users, companies, work types, sessions,
// codes, records, uploads, orders, RSA keys), loaded from the one seed file stubs/server/seed.json.
// Each part keeps its seed under its own top-level keys and its state through part(key, loader).
package com.talrivel.newdemo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public final class Store {

    public static final String SEED = "stubs/server/seed.json";
    /** SMS and e-mail codes stay valid this long. */
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    /** A user; the seed's "users" entries use these field names. */
    public static final class User {
        public int id;
        public String account;
        public String mobile;
        public String password;
        public String nickname;
        public String realName;
        public int gender;
        public String birthday;
        public String email;
        public String avatar;
        public int enterpriseId;
        public int worktypeId;
        public String idNumber;
        /** The signature ("userInfo" on the wire). */
        public String userInfo;
        /** The face-cloud user id of the enrolled face; null = no face enrolled. */
        public String faceToken;
        public boolean subjectsChosen;
        /** Third-party account ids (QQ / WeChat unionid) bound to this user. */
        public String qqId;
        public String wxId;
    }

    public static final class Company {
        public int id;
        public String enterpriseName;
    }

    public static final class WorkType {
        public int id;
        public String worktypeName;
    }

    /** An order; payment always stays unpaid (only test code may call markPaid). */
    public static final class Order {
        public String orderNo;
        public int userId;
        public String shopData;
        public String payType;
        public double realPrice;
        public boolean paid;
    }

    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final JsonObject seed;
    public final List<User> users;
    public final List<Company> companies;
    public final List<WorkType> workTypes;
    /** "QQ" / "WX" -> "ON" or "OFF". */
    public final Map<String, String> thirdPartySign;
    public final RsaKeys rsa = new RsaKeys();

    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    private final Map<String, Object> parts = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final File filesDir;
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;

    public Store(JsonObject seed, File filesDir) {
        this.seed = seed;
        this.filesDir = filesDir;
        users = read("users", new TypeToken<List<User>>() { }.getType(), new ArrayList<>());
        companies = read("companies", new TypeToken<List<Company>>() { }.getType(), new ArrayList<>());
        workTypes = read("workTypes", new TypeToken<List<WorkType>>() { }.getType(), new ArrayList<>());
        thirdPartySign = read("thirdPartySign", new TypeToken<Map<String, String>>() { }.getType(), new HashMap<>());
    }

    /** Loads stubs/server/seed.json (from the working directory up, beside the classes, or the class path). */
    public static Store load() {
        try {
            File dir = Files.createTempDirectory("newdemo-files").toFile();
            dir.deleteOnExit();
            try (Reader reader = new InputStreamReader(openSeed("seed.json"), StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(reader).getAsJsonObject(), dir);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /** A file of the seed (seed.json or a file beside it), found as {@link #load} finds seed.json. */
    static InputStream openSeed(String name) throws IOException {
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the class path is tried below
        }
        for (File start : starts) {
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                File seed = new File(new File(dir, SEED).getParentFile(), name);
                if (seed.isFile()) return Files.newInputStream(seed.toPath());
            }
        }
        InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IOException(name + " not found beside " + SEED);
        return in;
    }

    private <T> T read(String key, Type type, T fallback) {
        JsonElement element = seed.get(key);
        T value = element == null ? null : DemoServer.GSON.fromJson(element, type);
        return value == null ? fallback : value;
    }

    /** The seed's top-level key (null when absent), for parts reading their own data. */
    public JsonElement seed(String key) {
        return seed.get(key);
    }

    /**
     * A part's own state, built once from its seed key (the loader gets null when the seed has no
     * such key) and kept for the life of the store.
     */
    @SuppressWarnings("unchecked")
    public <T> T part(String key, Function<JsonElement, T> loader) {
        Object state = parts.get(key);
        if (state == null) {
            state = loader.apply(seed.get(key));
            parts.put(key, state);
        }
        return (T) state;
    }

    // ---- clock ----

    /** The store's clock (wall clock plus what tests advanced). */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the store's clock forward (tests: code expiry). */
    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    // ---- users and sessions ----

    public User userById(int id) {
        for (User user : users) if (user.id == id) return user;
        return null;
    }

    /** The user whose account, mobile or e-mail is the given login name. */
    public User userByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (User user : users) {
            if (login.equals(user.account) || login.equals(user.mobile) || login.equals(user.email)) return user;
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User user : users) if (mobile != null && mobile.equals(user.mobile)) return user;
        return null;
    }

    public User addUser() {
        User user = new User();
        for (User other : users) user.id = Math.max(user.id, other.id);
        user.id++;
        users.add(user);
        return user;
    }

    public String newSession(User user) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, user.id);
        return id;
    }

    /** Hands the user's sessions to another user (a QQ/WeChat account joined to a phone's account). */
    public void moveSessions(User from, User to) {
        sessions.replaceAll((id, userId) -> userId == from.id ? to.id : userId);
    }

    public User userBySession(String sessionId) {
        Integer id = sessionId == null ? null : sessions.get(sessionId);
        return id == null ? null : userById(id);
    }

    public Company company(int id) {
        for (Company company : companies) if (company.id == id) return company;
        return null;
    }

    public WorkType workType(int id) {
        for (WorkType workType : workTypes) if (workType.id == id) return workType;
        return null;
    }

    /** The user as the app's PublicEntity.EntityBean reads it (no password). */
    public Map<String, Object> entityOf(User user) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", user.id);
        e.put("account", user.account);
        e.put("mobile", user.mobile);
        e.put("nickname", user.nickname);
        e.put("realName", user.realName);
        e.put("gender", user.gender);
        e.put("birthday", user.birthday);
        e.put("email", user.email);
        e.put("avatar", user.avatar);
        e.put("enterpriseId", user.enterpriseId);
        Company company = company(user.enterpriseId);
        e.put("enterpriseName", company == null ? null : company.enterpriseName);
        e.put("worktypeId", user.worktypeId);
        WorkType workType = workType(user.worktypeId);
        e.put("worktypeName", workType == null ? null : workType.worktypeName);
        e.put("idNumber", user.idNumber);
        e.put("userInfo", user.userInfo);
        e.put("faceToken", user.faceToken);
        e.values().removeIf(v -> v == null);
        return e;
    }

    // ---- SMS / e-mail codes ----

    /** Makes a new 6-digit code for the phone or e-mail, prints it and returns it. */
    public String sendCode(String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(target, new Code(code, now() + CODE_LIFETIME_MS));
        System.out.println("[server] code " + code + " for " + target);
        return code;
    }

    /** True when the code is the last one sent to the target and has not expired. */
    public boolean codeValid(String target, String code) {
        Code sent = target == null ? null : codes.get(target);
        return sent != null && sent.code.equals(code) && now() < sent.expires;
    }

    /** The last code sent to the target (what the console shows), or null. */
    public String lastCode(String target) {
        Code sent = codes.get(target);
        return sent == null ? null : sent.code;
    }

    // ---- records (study records, page counts, attendance, socket messages, ...) ----

    public List<Map<String, String>> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    // ---- files ----

    /** Stores the bytes under a fresh name keeping the extension; returns that name. */
    public String saveFile(String originalName, byte[] bytes) throws IOException {
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : originalName.substring(dot));
        Files.write(new File(filesDir, name).toPath(), bytes);
        return name;
    }

    /** The stored file, or null. */
    public File file(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        File file = new File(filesDir, name);
        return file.isFile() ? file : null;
    }

    // ---- orders (never paid here) ----

    public Order createOrder(int userId, String shopData, String payType, double realPrice) {
        Order order = new Order();
        order.orderNo = String.valueOf(now()) + String.format("%04d", random.nextInt(10_000));
        order.userId = userId;
        order.shopData = shopData;
        order.payType = payType;
        order.realPrice = realPrice;
        orders.put(order.orderNo, order);
        return order;
    }

    public Order order(String orderNo) {
        return orders.get(orderNo);
    }

    /** The numbers of all orders, oldest first. */
    public List<String> orderNumbers() {
        return new ArrayList<>(orders.keySet());
    }

    /** Test code only: marks an order paid. No route calls it. */
    public void markPaid(String orderNo) {
        orders.get(orderNo).paid = true;
    }
}
