package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.Fail;
import static server.StubServer.map;

/** /my/* and /card/*: profile, avatar, my coupons, bank cards and the bank list. */
final class MineApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/my/getUserInfo", r -> st.loginEntity(r.user(), r::url));
        s.on("/my/uploadHeadInfo", r -> {
            Store.User u = r.user();
            String path = st.saveFile("head_", r.str("headImg"));
            if (path == null) throw new Fail(400, "Please choose a picture");
            u.picture = path;
            return r.url(path);
        });
        s.on("/my/couponList", r -> {
            Store.User u = r.user();
            boolean available = !r.str("available").equals("false");
            List<Object> all = new ArrayList<>();
            for (int i = u.coupons.size() - 1; i >= 0; i--) {
                Store.Coupon c = u.coupons.get(i);
                if ((st.couponStatus(c) == 2) == available) all.add(coupon(st, r, c));
            }
            return map("list", page(r, all), "total", all.size());
        });
        s.on("/card/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Card c : r.user().cards) list.add(card(r.user(), c));
            return list;
        });
        s.on("/card/addCard", r -> {
            Store.User u = r.user();
            Store.Card c = new Store.Card();
            fill(st, u, c, r);
            c.id = st.nextId();
            u.cards.add(c);
            return card(u, c);
        });
        s.on("/card/updateCard", r -> {
            Store.User u = r.user();
            Store.Card c = u.cards.stream().filter(x -> r.str("id").equals("" + x.id)).findFirst()
                    .orElseThrow(() -> new Fail(400, "Bank card not found"));
            fill(st, u, c, r);
            return card(u, c);
        });
        s.on("/card/removeCard/*", r -> {
            Store.User u = r.user();
            Store.Card c = u.cards.stream().filter(x -> r.arg(0).equals("" + x.id)).findFirst()
                    .orElseThrow(() -> new Fail(400, "Bank card not found"));
            for (Store.Order o : st.orders.values()) {
                int os = st.status(o);
                if (o.user == u && o.payout == c.id && (os == 1 || os == 7)) throw new Fail(400, "This account is used by a loan in progress");
            }
            u.cards.remove(c);
            return null;
        });
        s.on("/card/bankDict", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : st.list("banks")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("status", 1);
                b.addProperty("version", "1");
                b.addProperty("bankLogoUrl", r.url("/img/bank" + b.get("bankID").getAsString() + ".png"));
                list.add(b);
            }
            return list;
        });
    }

    /** One page of a list when the request names pageNum/pageSize, else the whole list. */
    static List<Object> page(StubServer.Req r, List<Object> all) {
        if (!r.str("pageNum").matches("\\d+")) return all;
        int size = r.str("pageSize").matches("\\d+") ? Integer.parseInt(r.str("pageSize")) : 10;
        int from = Math.max(0, (Integer.parseInt(r.str("pageNum")) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static Map<String, Object> coupon(Store st, StubServer.Req r, Store.Coupon c) {
        JsonObject t = c.tpl;
        return map("couponId", c.id, "couponName", t.get("couponName").getAsString(), "couponAmount", t.get("couponAmount").getAsString(),
                "couponDesc", t.get("couponDesc").getAsString(), "amountDesc", t.get("couponDesc").getAsString(),
                "couponUseDesc", t.get("couponUseDesc").getAsString(), "couponType", t.get("couponType").getAsInt(),
                "couponUsableStatus", st.couponStatus(c), "usablePeriodStart", c.start, "usablePeriodEnd", c.end,
                "usablePeriod", t.get("validDays").getAsInt(), "usablePeriodType", 1,
                "minLoanAmount", t.get("minLoanAmount").getAsInt(), "maxLoanAmount", t.get("maxLoanAmount").getAsInt(),
                "couponDetailUrl", r.url("/h5/coupon/" + c.id + "?token=" + r.token()));
    }

    static Map<String, Object> card(Store.User u, Store.Card c) {
        return map("id", c.id, "userId", "" + u.id, "bankID", "" + c.bankID, "bankName", c.bankName, "bankCode", c.bankCode,
                "bankcardNo", c.no, "holderName", c.holder, "bankMobile", c.mobile, "cardType", c.type, "email", c.email,
                "validTime", c.validTime);
    }

    /** Checks a card form against the bank's support and the user's other cards, then copies it in. */
    private static void fill(Store st, Store.User u, Store.Card c, StubServer.Req r) {
        JsonObject bank = st.find("banks", "bankID", r.str("bankID"));
        if (bank == null) throw new Fail(400, "Please choose a bank");
        int type = r.str("cardType").matches("[12]") ? Integer.parseInt(r.str("cardType")) : 0;
        if (type == 0 || bank.get(type == 1 ? "cardSupport" : "accountSupport").getAsInt() != 1) {
            throw new Fail(400, bank.get("bankName").getAsString() + " does not support this account type");
        }
        String no = r.str("bankcardNo").replaceAll("\\s", "");
        if (!no.matches(type == 1 ? "\\d{12,19}" : "\\d{8,20}")) throw new Fail(400, "Please enter a valid card or account number");
        if (r.str("holderName").isEmpty()) throw new Fail(400, "Please enter the account holder's name");
        String email = r.str("email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Please enter a valid email address");
        if (u.cards.stream().anyMatch(x -> x != c && x.no.equals(no))) throw new Fail(400, "This account is already added");
        c.bankID = bank.get("bankID").getAsInt();
        c.bankName = bank.get("bankName").getAsString();
        c.bankCode = bank.get("bankCode").getAsString();
        c.type = type;
        c.no = no;
        c.holder = r.str("holderName");
        c.email = email.isEmpty() ? c.email : email;
        c.mobile = r.str("bankMobile").isEmpty() ? c.mobile : r.str("bankMobile");
    }
}
