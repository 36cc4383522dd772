package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.Fail;
import static server.StubServer.map;

/** Start-up config, home dashboard, messages, banners, agreements, risk data and regions. */
final class HomeApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/app/init/commonData", r -> abs(st.init(), r));
        s.on("/home/info", r -> home(st, r));
        s.on("/message/unread", r -> {
            Store.User u = r.userOrNull();
            return u == null ? 0 : u.msgs.stream().filter(m -> !m.read).count();
        });
        s.on("/home/banner", r -> abs(st.list("banners"), r));
        s.on("/app/info/agreement/*", r -> agreement(st, r.arg(0)));
        s.on("/app/info/agreement/*/*", r -> agreement(st, r.arg(0)));
        s.on("/app/hearWhereList", r -> st.list("hearWhere"));
        s.on("/risk/blackBox", r -> {
            Store.User u = r.user();
            if (!r.str("blackbox").isEmpty()) u.blackbox = r.str("blackbox");
            return null;
        });
        s.on("/h5/region/queryAreaInfoById/*", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : st.list("regions")) {
                JsonObject p = e.getAsJsonObject();
                int id = p.get("id").getAsInt();
                if (r.arg(0).equals("0")) list.add(region(id, p.get("localName").getAsString(), 0, 1, "" + id));
                else if (r.arg(0).equals("" + id)) {
                    for (JsonElement c : p.getAsJsonArray("cities")) {
                        int cid = c.getAsJsonArray().get(0).getAsInt();
                        list.add(region(cid, c.getAsJsonArray().get(1).getAsString(), id, 2, id + "," + cid));
                    }
                }
            }
            return list;
        });
    }

    private static Map<String, Object> region(int id, String name, int parent, int grade, String path) {
        return map("id", id, "localName", name, "parentId", parent, "regionGrade", grade, "regionPath", path);
    }

    private static String agreement(Store st, String type) {
        JsonElement html = st.data.getAsJsonObject("agreements").get(type);
        if (html == null) throw new Fail(400, "No such agreement");
        return html.getAsString();
    }

    /** A copy of reference data with its server paths ("/img/..", "/h5/..") made absolute. */
    static JsonElement abs(JsonElement e, StubServer.Req r) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), abs(m.getValue(), r));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(abs(x, r));
            return a;
        }
        return e.isJsonPrimitive() && e.getAsString().startsWith("/") ? new JsonPrimitive(r.url(e.getAsString())) : e;
    }

    /** EMHomeInfo: products when logged out or without a loan, else the card for the latest order. */
    private static Map<String, Object> home(Store st, StubServer.Req r) {
        Store.User u = r.userOrNull();
        List<Object> products = new ArrayList<>();
        for (JsonElement e : st.list("products")) {
            JsonObject p = e.getAsJsonObject();
            String id = p.get("productId").getAsString();
            products.add(map("productId", id, "productName", p.get("productName").getAsString(),
                    "applyProductFlag", p.get("applyProductFlag").getAsString(),
                    "jumpUrl", r.url("/h5/partner/" + id), "loanDays", p.get("loanDays").getAsString(),
                    "dayRate", p.get("dayRate").getAsString(), "showLimitBegin", p.get("limitBegin").getAsString(),
                    "showLimitEnd", p.get("limitEnd").getAsString(), "labelImageUrl", r.url(p.get("label").getAsString())));
        }
        Map<String, Object> m = map("status", u != null && st.certified(u) ? 1 : 0, "productList", products,
                "bannerList", abs(st.list("banners"), r), "imgUrl", r.url("/img/home.png"));
        if (u == null) return m;
        m.put("noticeUrl", r.url("/h5/notice?token=" + r.token()));
        Store.Order o = st.latestOrder(u);
        if (o == null) return m;
        int s = st.status(o);
        String q = o.id + "?token=" + r.token();
        m.putAll(map("orderFormInfoId", o.id, "productId", o.product.get("productId").getAsString(),
                "productName", o.product.get("productName").getAsString(), "loanAmount", Store.money(o.amount),
                "loanDays", "" + o.days, "dayRate", o.rate.toPlainString(), "loanPeriod", "" + o.periods,
                "payTime", o.payTime > 0 ? o.payTime : null));
        if (s == 1) m.put("status", 2);
        if (s == 2 && Store.now() < st.reapplyTime(o)) {
            m.putAll(map("status", 3, "showDueDate", true, "dueDate", "" + st.reapplyTime(o), "redirectUrl", m.get("noticeUrl")));
        }
        if (s == 7) m.putAll(map("status", 6, "pendingWithdrawalUrl", r.url("/h5/withdraw/" + q)));
        if (s == 3 || s == 4) {
            List<Store.Plan> plans = st.plans(o);
            Store.Plan next = plans.stream().filter(p -> p.paidAt == 0).findFirst().get();
            BigDecimal penalty = BigDecimal.ZERO;
            long days = 0;
            for (Store.Plan p : plans) {
                if (p.paidAt == 0) penalty = penalty.add(p.penalty);
                days = Math.max(days, Store.overdueDays(p));
            }
            m.putAll(map("status", s == 3 ? 4 : 5, "repayAmount", Store.money(st.outstanding(o)), "repayDate", "" + next.due,
                    "period", "" + next.n, "overdueFlag", s == 4, "overdueDays", "" + days, "overdueAmount", Store.money(penalty),
                    "repayJumpUrl", r.url("/h5/repay/" + q)));
        }
        return m;
    }
}
