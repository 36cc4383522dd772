/*
 * Users, tokens, SMS codes, orders, files and coupons live in plain maps, and reference lists come
 * from the JSON passed to the constructor. Loan state is mostly worked out on each read: status
 * rebuilds the instalment plan through plans, which spreads the stored repayments in time order,
 * and it may rewrite the order's status and add a message as a side effect. Users, orders, cards,
 * coupons and saved files all take their ids from one counter that starts at 1001. Store does no
 * locking of its own; StubServer synchronizes on it around every handler and helper call.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.Function;

import static server.StubServer.Fail;
import static server.StubServer.map;

/** The stand-in server's in-memory state and the rules that change it. */
final class Store {

    static final long DAY = 24L * 3600 * 1000;

    static final class User {
        int id;
        String mobile, pwd, name = "", picture = "", pushToken, blackbox, token;
        JsonObject identity;
        final Map<String, Map<String, String>> steps = new LinkedHashMap<>();
        final List<Card> cards = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Msg> msgs = new ArrayList<>();
        final List<String> signs = new ArrayList<>();
        boolean fresh;
        String livenessDay = "";
        int livenessTries;
    }

    static final class Card {
        int id, bankID, type;
        String bankName, bankCode, no, holder, email, mobile, validTime;
    }

    static final class Coupon {
        int id;
        JsonObject tpl;
        long start, end;
        Integer usedBy;
    }

    static final class Msg {
        String title, text;
        long time;
        boolean read;
    }

    static final class Repay {
        long time;
        BigDecimal amount;
    }

    static final class Order {
        int id, days, periods, usage, where, payout, status;
        User user;
        JsonObject product;
        BigDecimal amount, rate, interest, service, safety, deduction = BigDecimal.ZERO;
        Coupon coupon;
        String signUrl, photo, livenessId, kptn;
        long created, decided, payTime;
        final List<Repay> repays = new ArrayList<>();
    }

    static final class Plan {
        int n;
        long due, paidAt;
        BigDecimal principal, interest, deduction, amount, penalty, paid = BigDecimal.ZERO, remaining;
    }

    final JsonObject data;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsExpiry = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> devicePushTokens = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 1000;

    Store(JsonObject data) {
        this.data = data;
    }

    int nextId() {
        return ++seq;
    }

    // ---- reference data ----

    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject product(String id) {
        JsonObject p = find("products", "productId", id);
        if (p == null) throw new Fail(400, "Product not found");
        return p;
    }

    int pickupId() {
        return data.getAsJsonObject("pickup").get("withdrawId").getAsInt();
    }

    // ---- numbers and dates ----

    static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(BigDecimal v) {
        BigDecimal m = v.setScale(2, RoundingMode.HALF_UP);
        return m.signum() == 0 || m.remainder(BigDecimal.ONE).signum() == 0 ? m.toBigInteger().toString() : m.toPlainString();
    }

    static String day(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(ms));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- accounts ----

    void sendCode(String mobile) {
        if (!mobile.matches("\\d{6,15}")) throw new Fail(400, "Please enter a valid mobile number");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        smsExpiry.put(mobile, now() + 5 * 60 * 1000);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    /** Checks the code, creates the user on first use, and issues a token. */
    User codeLogin(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code) || now() > smsExpiry.get(mobile)) {
            throw new Fail(400, "The verification code is wrong or has expired");
        }
        smsCodes.remove(mobile);
        User u = users.get(mobile);
        boolean created = u == null;
        if (created) {
            u = new User();
            u.id = nextId();
            u.mobile = mobile;
            users.put(mobile, u);
            grant(u, "register");
            notify(u, "Welcome to " + init().get("projectName").getAsString(), "Complete your certification to borrow.");
        }
        u.fresh = created;
        issueToken(u);
        return u;
    }

    void issueToken(User u) {
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(now());
        tokens.put(u.token, u);
    }

    /** The login answer (EMLoginEntity); appRedirectStatus 1 for a user created by this login. */
    Map<String, Object> loginEntity(User u, Function<String, String> url) {
        boolean isNew = u.fresh;
        u.fresh = false;
        long repaid = orders.values().stream().filter(o -> o.user == u && status(o) == 5).count();
        int bankNum = u.cards.size();
        long coupons = u.coupons.stream().filter(c -> couponStatus(c) == 2).count();
        return map("id", "" + u.id, "token", u.token, "mobile", u.mobile, "name", u.name,
                "picture", url.apply(u.picture), "level", "Level " + (1 + repaid), "loginPwdFlag", u.pwd != null,
                "appRedirectStatus", isNew ? 1 : repaid > 0 ? 3 : 2, "bankNum", bankNum, "couponCount", coupons,
                "paymentCount", orders.values().stream().filter(o -> o.user == u).mapToInt(o -> o.repays.size()).sum(),
                "userDisableFlag", false, "myWithdrawalUrl", url.apply("/h5/payout?token=" + u.token));
    }

    JsonObject init() {
        return data.getAsJsonObject("init");
    }

    void notify(User u, String title, String text) {
        Msg m = new Msg();
        m.title = title;
        m.text = text;
        m.time = now();
        u.msgs.add(0, m);
    }

    /** Stores an uploaded base64 file (a "data:" prefix is allowed) and answers its path. */
    String saveFile(String prefix, String base64) {
        String b = base64.contains(",") && base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return null;
        String name = prefix + nextId() + (bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? ".png" : ".jpg");
        files.put(name, bytes);
        return "/files/" + name;
    }

    // ---- certification ----

    boolean done(User u, String cerCode) {
        return cerCode.equals("1") ? u.identity != null : u.steps.containsKey(cerCode);
    }

    boolean certified(User u) {
        for (JsonElement s : list("steps")) {
            if (!done(u, s.getAsJsonObject().get("cerCode").getAsString())) return false;
        }
        return true;
    }

    Map<String, Object> saveIdentity(User u, Function<String, String> in) {
        JsonObject type = find("idTypes", "identityId", in.apply("identityId"));
        String idCard = in.apply("idCard").toUpperCase();
        String name = in.apply("name").replaceAll("\\s+", " ").trim();
        if (type == null) throw new Fail(400, "Please choose a certificate type");
        if (!idCard.matches("[A-Z0-9-]{5,30}")) throw new Fail(400, "Please enter a valid ID number");
        if (name.split(" ").length < 2) throw new Fail(400, "Please enter your last and first name");
        if (!in.apply("sex").matches("[12]")) throw new Fail(400, "Please choose your gender");
        for (User other : users.values()) {
            if (other != u && other.identity != null && idCard.equals(other.identity.get("idCard").getAsString())) {
                throw new Fail(400, "This ID number is already used by another account");
            }
        }
        String front = saveFile("id_front_", in.apply("idCardFrontBase64"));
        if (front == null) throw new Fail(400, "Please upload the front of your ID card");
        String back = saveFile("id_back_", in.apply("idCardBackBase64"));
        if (back == null) throw new Fail(400, "Please upload the back of your ID card");
        boolean first = u.identity == null;
        Map<String, Object> id = map("name", name, "idCard", idCard, "sex", Integer.parseInt(in.apply("sex")),
                "identityId", type.get("identityId").getAsInt(), "idType", type.get("idType").getAsString(),
                "idCardFrontUrl", front, "idCardBackUrl", back);
        u.identity = StubServer.GSON.toJsonTree(id).getAsJsonObject();
        u.name = name;
        if (first) grant(u, "identity");
        return id;
    }

    void saveStep(User u, String cerCode, Function<String, String> in) {
        JsonObject step = find("steps", "cerCode", cerCode);
        if (step == null || cerCode.equals("1")) throw new Fail(400, "No such certification step");
        if (u.identity == null) throw new Fail(400, "Please complete your identity information first");
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement f : step.getAsJsonArray("fields")) {
            String key = f.getAsJsonArray().get(0).getAsString();
            String v = in.apply(key);
            if (v.isEmpty()) throw new Fail(400, "Please fill in: " + f.getAsJsonArray().get(1).getAsString());
            values.put(key, v);
        }
        u.steps.put(cerCode, values);
    }

    /** Fills every step with sample data through the same checks as the app's forms. */
    void certifyAll(User u) {
        String jpeg = Base64.getEncoder().encodeToString(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        if (u.identity == null) {
            Map<String, String> id = Map.of("identityId", "1", "idCard", "GHA-" + (700000000 + u.id) + "-1",
                    "name", "Mensah Kwame", "sex", "1", "idCardFrontBase64", jpeg, "idCardBackBase64", jpeg);
            saveIdentity(u, id::get);
        }
        for (JsonElement s : list("steps")) {
            String code = s.getAsJsonObject().get("cerCode").getAsString();
            if (!done(u, code)) saveStep(u, code, k -> "sample " + k);
        }
    }

    // ---- coupons ----

    void grant(User u, String on) {
        for (JsonElement e : list("coupons")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("grantOn").getAsString().equals(on)) continue;
            Coupon c = new Coupon();
            c.id = nextId();
            c.tpl = t;
            c.start = now();
            c.end = c.start + t.get("validDays").getAsInt() * DAY;
            u.coupons.add(c);
        }
    }

    /** 2 usable, 3 used, 4 expired. */
    int couponStatus(Coupon c) {
        return c.usedBy != null ? 3 : now() > c.end ? 4 : 2;
    }

    boolean usable(Coupon c, String productId, BigDecimal amount) {
        return couponStatus(c) == 2 && c.tpl.getAsJsonArray("productIds").toString().contains("\"" + productId + "\"")
                && amount != null && amount.compareTo(c.tpl.get("minLoanAmount").getAsBigDecimal()) >= 0
                && amount.compareTo(c.tpl.get("maxLoanAmount").getAsBigDecimal()) <= 0;
    }

    // ---- loans ----

    /** Checks an application against the product's rules and the user's state; creates the order. */
    Order apply(User u, Function<String, String> in, boolean liveness) {
        JsonObject p = product(in.apply("productId"));
        if (!p.get("applyProductFlag").getAsString().equals("2")) throw new Fail(400, "This product is applied for on its partner's page");
        if (!certified(u)) throw new Fail(400, "Please complete your certification first");
        for (Order o : orders.values()) {
            if (o.user != u) continue;
            int s = status(o);
            if (s == 1 || s == 3 || s == 4 || s == 7) throw new Fail(400, "You already have a loan in progress");
            if (s == 2 && now() < reapplyTime(o)) throw new Fail(400, "You can apply again from " + day(reapplyTime(o)));
        }
        String today = day(now());
        if (!today.equals(u.livenessDay)) {
            u.livenessDay = today;
            u.livenessTries = 0;
        }
        if (u.livenessTries >= data.get("livenessPerDay").getAsInt()) throw new Fail(400, "Too many attempts today, please try again tomorrow");
        u.livenessTries++;
        if (in.apply("livingPhotoBase64").isEmpty() || (liveness && in.apply("livenessId").isEmpty())) {
            throw new Fail(400, "Face verification failed, please try again");
        }
        BigDecimal amount = dec(in.apply("applyMoney"));
        BigDecimal min = p.get("limitBegin").getAsBigDecimal(), max = p.get("limitEnd").getAsBigDecimal(), step = p.get("step").getAsBigDecimal();
        if (amount == null || amount.compareTo(min) < 0 || amount.compareTo(max) > 0 || amount.remainder(step).signum() != 0) {
            throw new Fail(400, "The amount must be " + min + " to " + max + " in steps of " + step);
        }
        if (!in.apply("loanPeriod").equals(p.get("loanPeriod").getAsString()) || !in.apply("loanNum").equals(p.get("loanDays").getAsString())) {
            throw new Fail(400, "The term does not match the product");
        }
        if (find("usages", "value", in.apply("loanUsage")) == null) throw new Fail(400, "Please choose what the loan is for");
        String cardId = in.apply("bankCardId");
        if (!cardId.equals("" + pickupId()) && u.cards.stream().noneMatch(c -> cardId.equals("" + c.id))) {
            throw new Fail(400, "Please choose a payout account");
        }
        if (data.get("contractShow").getAsBoolean() && !u.signs.contains(in.apply("signUrl").replaceFirst("^https?://[^/]+", ""))) {
            throw new Fail(400, "Please sign the loan contract");
        }
        Coupon coupon = null;
        String couponId = in.apply("userCouponId");
        if (!couponId.isEmpty() && !couponId.equals("-1")) {
            coupon = u.coupons.stream().filter(c -> couponId.equals("" + c.id)).findFirst().orElse(null);
            if (coupon == null || !usable(coupon, in.apply("productId"), amount)) throw new Fail(400, "This coupon cannot be used for this loan");
        }
        Order o = draft(u, p, amount);
        o.id = nextId();
        o.usage = Integer.parseInt(in.apply("loanUsage"));
        o.where = in.apply("knownAppSource").matches("\\d+") ? Integer.parseInt(in.apply("knownAppSource")) : 0;
        o.payout = Integer.parseInt(cardId);
        o.signUrl = in.apply("signUrl");
        o.livenessId = in.apply("livenessId");
        o.photo = saveFile("face_", in.apply("livingPhotoBase64"));
        o.status = 1;
        o.created = now();
        if (coupon != null) {
            coupon.usedBy = o.id;
            useCoupon(o, coupon);
        }
        orders.put(o.id, o);
        notify(u, "Application received", "Your application for GHS " + money(amount) + " is under review.");
        return o;
    }

    /** An unsaved order with the product's terms and the figures computed from the amount. */
    Order draft(User u, JsonObject p, BigDecimal amount) {
        Order o = new Order();
        o.user = u;
        o.product = p;
        o.amount = amount;
        o.rate = p.get("dayRate").getAsBigDecimal();
        o.days = p.get("loanDays").getAsInt();
        o.periods = p.get("loanPeriod").getAsInt();
        o.interest = amount.multiply(o.rate).multiply(BigDecimal.valueOf(o.days)).setScale(2, RoundingMode.HALF_UP);
        o.service = amount.multiply(p.get("serviceFeeRate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        o.safety = amount.multiply(p.get("safetyRate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        return o;
    }

    void useCoupon(Order o, Coupon c) {
        o.coupon = c;
        o.deduction = c.tpl.get("couponAmount").getAsBigDecimal().min(plans(o).get(0).interest);
    }

    /** The test path into apply: certifies the user and adds a payout card and signature when missing. */
    Order quickApply(User u, String productId, int amount, String base) {
        certifyAll(u);
        if (u.cards.isEmpty()) {
            Card c = new Card();
            c.id = nextId();
            c.bankID = 1;
            c.bankName = "GCB Bank";
            c.bankCode = "GCB";
            c.no = "4000123412341234";
            c.holder = u.name;
            c.type = 1;
            u.cards.add(c);
        }
        String sign = saveFile("sign_", Base64.getEncoder().encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        u.signs.add(sign);
        JsonObject p = product(productId);
        Map<String, String> in = new HashMap<>(Map.of("productId", productId, "applyMoney", "" + amount,
                "loanPeriod", p.get("loanPeriod").getAsString(), "loanNum", p.get("loanDays").getAsString(), "loanUsage", "1",
                "bankCardId", "" + u.cards.get(0).id, "signUrl", base + sign, "livingPhotoBase64", "/9j/2Q==", "livenessId", "test"));
        return apply(u, k -> in.getOrDefault(k, ""), true);
    }

    long pickupEnd(Order o) {
        return o.decided + data.getAsJsonObject("pickup").get("validDays").getAsInt() * DAY;
    }

    long reapplyTime(Order o) {
        return o.decided + data.get("reapplyDays").getAsInt() * DAY;
    }

    /** The repayment plan, with repayments allocated in time order (overdue charge first). */
    List<Plan> plans(Order o) {
        long now = now(), start = o.payTime > 0 ? o.payTime : now;
        int n = o.periods, per = o.days / n;
        BigDecimal nb = BigDecimal.valueOf(n);
        BigDecimal pPart = o.amount.divide(nb, 2, RoundingMode.DOWN), iPart = o.interest.divide(nb, 2, RoundingMode.DOWN);
        BigDecimal odRate = o.product.get("overdueRate").getAsBigDecimal();
        List<Plan> plans = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Plan p = new Plan();
            p.n = i + 1;
            p.due = start + (long) per * (i + 1) * DAY;
            p.principal = i < n - 1 ? pPart : o.amount.subtract(pPart.multiply(BigDecimal.valueOf(n - 1)));
            p.interest = i < n - 1 ? iPart : o.interest.subtract(iPart.multiply(BigDecimal.valueOf(n - 1)));
            p.deduction = i == 0 ? o.deduction : BigDecimal.ZERO;
            p.amount = p.principal.add(p.interest).subtract(p.deduction);
            plans.add(p);
        }
        for (Repay r : o.repays) {
            BigDecimal left = r.amount;
            for (Plan p : plans) {
                if (p.paidAt > 0 || left.signum() <= 0) continue;
                BigDecimal owed = p.amount.add(penalty(p, odRate, r.time)).subtract(p.paid);
                BigDecimal take = left.min(owed);
                p.paid = p.paid.add(take);
                left = left.subtract(take);
                if (take.compareTo(owed) >= 0) p.paidAt = r.time;
            }
        }
        for (Plan p : plans) {
            p.penalty = o.payTime == 0 ? BigDecimal.ZERO : penalty(p, odRate, p.paidAt > 0 ? p.paidAt : now);
            p.remaining = p.paidAt > 0 ? BigDecimal.ZERO : p.amount.add(p.penalty).subtract(p.paid);
        }
        return plans;
    }

    private static BigDecimal penalty(Plan p, BigDecimal rate, long at) {
        long days = at > p.due ? (at - p.due + DAY - 1) / DAY : 0;
        return p.principal.multiply(rate).multiply(BigDecimal.valueOf(days)).setScale(2, RoundingMode.HALF_UP);
    }

    static long overdueDays(Plan p) {
        return p.paidAt == 0 && now() > p.due ? (now() - p.due + DAY - 1) / DAY : 0;
    }

    /** The order's status now: 1 review, 2 rejected, 3 repaying, 4 overdue, 5 repaid, 6 cancelled, 7 awaiting withdrawal. */
    int status(Order o) {
        if (o.status == 7 && now() > pickupEnd(o)) {
            o.status = 6;
            notify(o.user, "Withdrawal expired", "Loan " + o.id + " was not picked up in time and is cancelled.");
        }
        if (o.status != 3) return o.status;
        List<Plan> plans = plans(o);
        if (plans.stream().allMatch(p -> p.paidAt > 0)) {
            o.status = 5;
            notify(o.user, "Loan repaid", "Loan " + o.id + " is fully repaid. Thank you!");
            return 5;
        }
        return plans.stream().anyMatch(p -> overdueDays(p) > 0) ? 4 : 3;
    }

    BigDecimal outstanding(Order o) {
        return plans(o).stream().map(p -> p.remaining).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    Order latestOrder(User u) {
        Order last = null;
        for (Order o : orders.values()) if (o.user == u) last = o;
        return last;
    }

    Order order(User u, String id) {
        Order o = id.matches("\\d+") ? orders.get(Integer.parseInt(id)) : null;
        if (o == null || o.user != u) throw new Fail(400, "Order not found");
        return o;
    }

    void disburse(Order o) {
        o.status = 3;
        o.payTime = now();
        notify(o.user, "Loan paid out", "GHS " + money(o.amount.subtract(o.service).subtract(o.safety)) + " of loan " + o.id
                + " has been paid out. First due date: " + day(plans(o).get(0).due) + ".");
    }

    void repay(Order o, BigDecimal amount) {
        int s = status(o);
        if (s != 3 && s != 4) throw new Fail(400, "This loan has nothing to repay");
        BigDecimal due = outstanding(o);
        if (amount == null || amount.signum() <= 0 || amount.compareTo(due) > 0) {
            throw new Fail(400, "Please enter an amount from 0.01 to " + money(due));
        }
        Repay r = new Repay();
        r.time = now();
        r.amount = amount;
        o.repays.add(r);
        status(o);
    }

    /** The review outcome and later events, for tests and the start demo: see StubServer.setOrderStatus. */
    void moveOrder(Order o, int target) {
        if (target == 1 || o.status == target) return;
        o.decided = now();
        switch (target) {
            case 2:
                o.status = 2;
                notify(o.user, "Application declined", "Loan " + o.id + " was not approved this time.");
                break;
            case 7:
                o.status = 7;
                o.kptn = String.format("%010d", (long) (random.nextDouble() * 1e10));
                notify(o.user, "Loan approved", "Loan " + o.id + " is ready for cash pickup until " + day(pickupEnd(o)) + ".");
                break;
            case 6:
                o.status = 6;
                break;
            default:
                if (o.status != 3) disburse(o);
                if (target == 4) shift(o, (o.days / o.periods + 3) * DAY - 3600 * 1000); // three days overdue
                if (target == 5) repay(o, outstanding(o));
        }
    }

    private void shift(Order o, long ms) {
        o.created -= ms;
        o.decided -= ms;
        o.payTime -= ms;
        for (Repay r : o.repays) r.time -= ms;
    }
}
