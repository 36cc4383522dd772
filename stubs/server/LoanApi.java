package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.Fail;
import static server.StubServer.map;

/** /auth/* certification and /loan/* borrowing: terms, coupons, contract, liveness limit, apply. */
final class LoanApi {

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/auth/info", r -> {
            Store.User u = r.user();
            List<Object> steps = new ArrayList<>();
            boolean current = false;
            int done = 0;
            for (JsonElement e : st.list("steps")) {
                String code = e.getAsJsonObject().get("cerCode").getAsString();
                boolean d = st.done(u, code);
                done += d ? 1 : 0;
                steps.add(map("cerCode", code, "remark", e.getAsJsonObject().get("remark").getAsString(),
                        "codeJumpUrl", code.equals("1") ? "" : r.url("/h5/step/" + code + "?token=" + r.token()),
                        "authFlag", d, "currentAuthFlag", !d && !current, "showImgUrl", r.url("/img/step" + code + ".png")));
                current |= !d;
            }
            return map("alreadyAuthNum", done, "requireAuthNum", steps.size(), "certifyParamList", steps);
        });
        s.on("/auth/identityTypes", r -> st.list("idTypes"));
        s.on("/auth/ocrInfo", r -> {
            Map<String, Object> id = st.saveIdentity(r.user(), r::str);
            id.put("idCardFrontUrl", r.url((String) id.get("idCardFrontUrl")));
            id.put("idCardBackUrl", r.url((String) id.get("idCardBackUrl")));
            return id;
        });
        s.on("/loan/borrowInfo/*", r -> {
            Store.User u = r.user();
            JsonObject p = st.product(r.arg(0));
            String id = p.get("productId").getAsString();
            Store.Card card = u.cards.isEmpty() ? null : u.cards.get(u.cards.size() - 1);
            List<Object> cards = new ArrayList<>();
            for (Store.Card c : u.cards) cards.add(map("id", c.id, "bankCardName", c.bankName, "bankcard", mask(c.no)));
            long coupons = u.coupons.stream().filter(c -> st.couponStatus(c) == 2
                    && c.tpl.getAsJsonArray("productIds").toString().contains("\"" + id + "\"")).count();
            return map("limitBegin", p.get("limitBegin").getAsString(), "limitEnd", p.get("limitEnd").getAsString(),
                    "dimensionality", p.get("step").getAsString(), "dayRate", p.get("dayRate").getAsString(),
                    "loanPeriod", p.get("loanPeriod").getAsInt(), "loanDays", p.get("loanDays").getAsInt(),
                    "loanUsage", st.list("usages"), "cardStatus", card != null ? 1 : 0, "withdrawId", card != null ? card.id : 0,
                    "withdrawName", card != null ? card.bankName + " " + mask(card.no) : "",
                    "withdrawUrl", r.url("/h5/payout?token=" + r.token()),
                    "caculationUrl", r.url("/h5/calculate/" + id + "?token=" + r.token() + "&amount="),
                    "livenessLimit", livenessAllowed(st, u), "handheldShow", p.get("handheldShow").getAsInt(),
                    "hasLoanCoupon", coupons > 0, "productCouponDesc", coupons + " coupon(s) for this product",
                    "productBankCardList", cards);
        });
        s.on("/loan/signControl", r -> {
            Store.User u = r.user();
            String who = u.identity == null ? u.mobile : u.name + " (ID " + u.identity.get("idCard").getAsString() + ")";
            return map("contractShow", st.data.get("contractShow").getAsBoolean(), "contractContent",
                    st.data.getAsJsonObject("agreements").get("LOAN_AGREEMENT").getAsString() + "<p>Borrower: " + H5Pages.esc(who) + "</p>");
        });
        s.on("/loan/couponList", r -> {
            Store.User u = r.user();
            BigDecimal amount = Store.dec(r.str("loanAmount"));
            List<Object> list = new ArrayList<>();
            for (Store.Coupon c : u.coupons) {
                if (!st.usable(c, r.str("productId"), amount)) continue;
                list.add(map("userCouponId", c.id, "inventoryId", c.tpl.get("couponId").getAsInt(),
                        "couponName", c.tpl.get("couponName").getAsString(), "couponDesc", c.tpl.get("couponDesc").getAsString(),
                        "usablePeriodDesc", "Valid until " + Store.day(c.end)));
            }
            return map("desc", list.isEmpty() ? "No coupon can be used for this loan" : list.size() + " coupon(s) can be used for this loan",
                    "couponVoList", list);
        });
        s.on("/loan/livenessLimit", r -> livenessAllowed(st, r.user()));
        s.on("/loan/signContract", r -> {
            Store.User u = r.user();
            String path = st.saveFile("sign_", r.str("signNameBase64"));
            if (path == null) throw new Fail(400, "Please sign the contract first");
            u.signs.add(path);
            return r.url(path);
        });
        s.on("/loan/apply", r -> apply(st, r, true));
        s.on("/loan/holdingPhotoApply", r -> apply(st, r, false));
        s.on("/loan/firstLoan", r -> {
            Store.User u = r.user();
            return map("firstLoan", st.orders.values().stream().filter(o -> o.user == u).count() == 1 ? 1 : 0);
        });
    }

    static String mask(String no) {
        return "****" + no.substring(Math.max(0, no.length() - 4));
    }

    private static boolean livenessAllowed(Store st, Store.User u) {
        return !Store.day(Store.now()).equals(u.livenessDay) || u.livenessTries < st.data.get("livenessPerDay").getAsInt();
    }

    /** EMLivenessResultEntity: status 1 with the repayment plan, or status 2 with the refusal. */
    private static Object apply(Store st, StubServer.Req r, boolean liveness) {
        Store.User u = r.user();
        Store.Order o;
        try {
            o = st.apply(u, r::str, liveness);
        } catch (Fail f) {
            return map("status", 2, "msg", f.getMessage());
        }
        List<Object> plans = new ArrayList<>();
        for (Store.Plan p : st.plans(o)) plans.add(map("planReapyDate", Store.day(p.due), "planRepayAmount", Store.money(p.amount)));
        return map("status", 1, "msg", "Your application has been submitted", "productRate", map(
                "productId", o.product.get("productId").getAsString(), "amount", Store.money(o.amount), "loanDays", "" + o.days,
                "planLoanAmount", Store.money(o.amount.subtract(o.service).subtract(o.safety)),
                "planRepayInterest", Store.money(o.interest.subtract(o.deduction)), "planRepayPremium", Store.money(o.safety),
                "planRepayServiceFee", Store.money(o.service), "repayPlans", plans));
    }
}
