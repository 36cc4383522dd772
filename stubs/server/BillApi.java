package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.Fail;
import static server.StubServer.map;

/** Bills: borrowing and repayment records, order details with the plan, contract, withdrawal details. */
final class BillApi {

    static final String[] PLAN_NAMES = {"Not due", "To be repaid", "Remaining", "Repaid", "Overdue"};

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/loan/records", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                if (o.user == u) list.add(0, map("orderId", o.id, "loanTime", "" + o.created, "loanAmount", Store.money(o.amount), "loanStatus", st.status(o)));
            }
            return MineApi.page(r, list);
        });
        s.on("/loan/repayRecords", r -> {
            Store.User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                if (o.user != u) continue;
                for (Store.Repay p : o.repays) list.add(0, map("repayTime", "" + p.time, "repayAmount", Store.money(p.amount), "repayType", 1));
            }
            list.sort((a, b) -> ((String) ((Map<?, ?>) b).get("repayTime")).compareTo((String) ((Map<?, ?>) a).get("repayTime")));
            return MineApi.page(r, list);
        });
        s.on("/loan/detail/*", r -> detail(st, r, st.order(r.user(), r.arg(0))));
        s.on("/loan/contract/*", r -> contract(st, st.order(r.user(), r.arg(0)), r));
        s.on("/loan/withdrawDetail/*", r -> {
            Store.Order o = st.order(r.user(), r.arg(0));
            if (st.status(o) != 7) throw new Fail(400, "This loan is not awaiting withdrawal");
            com.google.gson.JsonObject pickup = st.data.getAsJsonObject("pickup");
            return map("controlNumber", o.kptn, "sender", st.init().get("projectName").getAsString(), "receiver", o.user.name,
                    "amount", Store.money(o.amount.subtract(o.service).subtract(o.safety)), "channel", pickup.get("channel").getAsString(),
                    "remittance", pickup.get("remittance").getAsString(), "smartNo", "SN" + o.id, "globalNo", "GN" + o.kptn,
                    "serviceMobile", st.init().get("customerServicePhone").getAsString(), "channelType", 1,
                    "expireTime", Store.day(st.pickupEnd(o)), "skypayCusNoShow", 0,
                    "incDesc", "Show the control number and your ID card at any " + pickup.get("channel").getAsString() + ".");
        });
    }

    static String payoutName(Store st, Store.Order o) {
        for (Store.Card c : o.user.cards) if (c.id == o.payout) return c.bankName + " " + LoanApi.mask(c.no);
        return st.data.getAsJsonObject("pickup").get("bankName").getAsString();
    }

    /** EMBorrowDetailsEntity with its repayment plan. */
    private static Map<String, Object> detail(Store st, StubServer.Req r, Store.Order o) {
        int s = st.status(o);
        boolean paidOut = s == 3 || s == 4 || s == 5;
        List<Object> plans = new ArrayList<>();
        boolean first = true;
        for (Store.Plan p : st.plans(o)) {
            BigDecimal penaltyLeft = p.penalty.subtract(p.paid).max(BigDecimal.ZERO);
            int ps = !paidOut ? 0 : p.paidAt > 0 ? 3 : Store.overdueDays(p) > 0 ? 4 : p.paid.signum() > 0 ? 2 : first ? 1 : 0;
            first &= !(paidOut && p.paidAt == 0);
            plans.add(map("planId", o.id + "-" + p.n, "loanNum", "" + p.n, "planStatus", "" + ps, "planStatusName", PLAN_NAMES[ps],
                    "shouldRepayMoney", Store.money(ps == 3 ? p.paid : p.remaining.subtract(penaltyLeft)),
                    "shouldRepayTime", "" + p.due, "shouldRepayOverdue", Store.money(ps == 3 ? BigDecimal.ZERO : penaltyLeft),
                    "partRepay", p.paidAt == 0 && p.paid.signum() > 0, "deductionAmount", Store.money(p.deduction)));
        }
        String q = o.id + "?token=" + r.token();
        return map("orderId", "" + o.id, "status", s, "loanStatusName", st.data.getAsJsonObject("statusNames").get("" + s).getAsString(),
                "applyMoney", Store.money(o.amount), "realMoney", Store.money(o.amount.subtract(o.service).subtract(o.safety)),
                "loanPeriod", "" + o.periods, "loanDays", "" + o.days, "interest", Store.money(o.interest),
                "safetyAmount", Store.money(o.safety), "serviceAmount", Store.money(o.service),
                "bankAccountName", payoutName(st, o), "receiveTime", "" + (o.payTime > 0 ? o.payTime : o.created),
                "userName", o.user.name, "idCard", o.user.identity == null ? "" : o.user.identity.get("idCard").getAsString(),
                "contractUrl", r.url("/loan/contract/" + o.id), "repayH5", r.url("/h5/repay/" + q),
                "pendingWithdrawalUrl", r.url("/h5/withdraw/" + q), "extensionStatus", 0, "extensionUrl", "",
                "actualDeductionType", o.coupon != null ? 1 : 0, "deductionAmount", Store.money(o.deduction), "loanRepayPlanList", plans);
    }

    /** The contract HTML with the order's figures and the borrower's signature. */
    static String contract(Store st, Store.Order o, StubServer.Req r) {
        String html = st.data.get("contract").getAsString();
        String[][] values = {{"name", o.user.name}, {"idCard", o.user.identity == null ? "" : o.user.identity.get("idCard").getAsString()},
                {"amount", Store.money(o.amount)}, {"days", "" + o.days}, {"periods", "" + o.periods}, {"rate", o.rate.toPlainString()},
                {"interest", Store.money(o.interest.subtract(o.deduction))}, {"service", Store.money(o.service)},
                {"safety", Store.money(o.safety)}, {"real", Store.money(o.amount.subtract(o.service).subtract(o.safety))},
                {"total", Store.money(o.amount.add(o.interest).subtract(o.deduction))}};
        for (String[] v : values) html = html.replace("{" + v[0] + "}", H5Pages.esc(v[1]));
        return html + (o.signUrl == null || o.signUrl.isEmpty() ? "" : "<p>Signature:<br><img width=\"200\" src=\"" + H5Pages.esc(o.signUrl) + "\"></p>");
    }
}
