package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.StubServer.Fail;
import static server.StubServer.Raw;
import static server.StubServer.map;

/**
 * The web pages the app opens (messages, certification steps, payout method, repay, withdrawal,
 * repayment trial, coupon, feedback, partner and banner pages), images and uploaded files. The
 * pages call the app's bridge `saas.*` and define the functions the app calls back; their forms
 * post back here, so repayments and withdrawals reach the lists and the home card.
 */
final class H5Pages {

    private static final String DONE = "<p><button onclick=\"window.saas?saas.finishPage():history.back()\">Done</button></p>";
    private static final Map<String, byte[]> images = new HashMap<>();

    interface Page {
        String make(StubServer.Req r) throws Exception;
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("/img/*", r -> new Raw("image/png", image(r.arg(0))));
        s.on("/files/*", r -> {
            byte[] b = st.files.get(r.arg(0));
            if (b == null) throw new Fail(404, "No such file");
            return new Raw(r.arg(0).endsWith(".png") ? "image/png" : "image/jpeg", b);
        });
        page(s, "/h5/notice", r -> {
            StringBuilder b = new StringBuilder();
            for (Store.Msg m : r.user().msgs) {
                b.append("<p><b>").append(esc(m.title)).append("</b> <small>").append(Store.day(m.time)).append("</small><br>")
                        .append(esc(m.text)).append("</p>");
                m.read = true;
            }
            return html("Messages", b.length() == 0 ? "<p>No messages yet.</p>" : b.toString(), "");
        });
        page(s, "/h5/step/*", r -> {
            Store.User u = r.user();
            JsonObject step = st.find("steps", "cerCode", r.arg(0));
            if (step == null) throw new Fail(404, "No such step");
            String title = step.get("remark").getAsString();
            if (r.method.equals("POST")) {
                st.saveStep(u, r.arg(0), r::str);
                return html(title, "<p>Saved.</p>" + DONE, "");
            }
            Map<String, String> old = u.steps.getOrDefault(r.arg(0), Map.of());
            StringBuilder f = new StringBuilder("<form method=\"post\">");
            for (JsonElement e : step.getAsJsonArray("fields")) {
                JsonArray a = e.getAsJsonArray();
                String key = a.get(0).getAsString(), bridge = a.get(2).getAsString();
                f.append("<p><label>").append(esc(a.get(1).getAsString())).append("<br><input type=\"")
                        .append(bridge.equals("pic") ? "hidden" : "text").append("\" name=\"").append(key).append("\" id=\"").append(key)
                        .append("\" value=\"").append(esc(old.getOrDefault(key, ""))).append("\">");
                if (bridge.equals("pic")) f.append("<span id=\"picState\">").append(old.containsKey(key) ? "Photo attached" : "No photo yet").append("</span>");
                if (!bridge.isEmpty()) f.append(" <button type=\"button\" onclick=\"saas.getUserInfo('").append(bridge).append("')\">Choose</button>");
                f.append("</label></p>");
            }
            return html(title, f.append("<button type=\"submit\">Save</button></form>").toString(),
                    "function set(k,v){var e=document.getElementById(k);if(e)e.value=v}"
                            + "function addressString(p,c,l){set('address',l)}function contactBook(n,p,t){set('contact'+t,n+', '+p)}"
                            + "function transferPic(b){set('workPhoto',b);document.getElementById('picState').innerText='Photo attached'}"
                            + "function closePic(){}function closeContactBook(){}");
        });
        page(s, "/h5/payout", r -> {
            Store.User u = r.user();
            StringBuilder b = new StringBuilder("<p>Choose how to receive your loan.</p>");
            for (Store.Card c : u.cards) b.append(option(r, c.bankName + " " + LoanApi.mask(c.no), 1, c.id, "/img/bank" + c.bankID + ".png"));
            b.append(option(r, st.data.getAsJsonObject("pickup").get("bankName").getAsString(), 2, st.pickupId(), "/img/pickup.png"));
            b.append("<p><button onclick=\"saas.addBank()\">Add a bank account</button></p>");
            return html("Payout method", b.toString(), "function pick(m){saas.getPayMethod(JSON.stringify(m))}"
                    + "function addPayment(){saas.addBank()}function refreshPage(){location.reload()}if(window.saas)saas.isShowAdd(true);");
        });
        page(s, "/h5/repay/*", r -> {
            Store.Order o = st.order(r.user(), r.arg(0));
            if (r.method.equals("POST")) {
                BigDecimal a = Store.dec(r.str("amount"));
                st.repay(o, a);
                return html("Repayment received", "<p>GHS " + Store.money(a) + " has been repaid on loan " + o.id + ". Still to repay: GHS "
                        + Store.money(st.outstanding(o)) + ".</p>" + DONE, "");
            }
            int s0 = st.status(o);
            if (s0 != 3 && s0 != 4) return html("Repay", "<p>Loan " + o.id + " has nothing to repay.</p>" + DONE, "");
            StringBuilder b = new StringBuilder("<p>Loan " + o.id + ", " + esc(o.product.get("productName").getAsString()) + "</p><table>");
            for (Store.Plan p : st.plans(o)) {
                b.append("<tr><td>").append(p.n).append("</td><td>").append(Store.day(p.due)).append("</td><td>GHS ")
                        .append(Store.money(p.paidAt > 0 ? p.paid : p.remaining)).append("</td><td>")
                        .append(p.paidAt > 0 ? "Repaid" : Store.overdueDays(p) > 0 ? "Overdue" : "Due").append("</td></tr>");
            }
            return html("Repay", b.append("</table><form method=\"post\"><p><label>Amount (GHS)<br><input name=\"amount\" value=\"")
                    .append(Store.money(st.outstanding(o))).append("\"></label></p><button type=\"submit\">Repay now</button></form>").toString(), "");
        });
        page(s, "/h5/withdraw/*", r -> {
            Store.Order o = st.order(r.user(), r.arg(0));
            if (st.status(o) != 7) return html("Withdrawal", "<p>Loan " + o.id + " is not awaiting withdrawal.</p>" + DONE, "");
            if (r.method.equals("POST")) {
                st.disburse(o);
                return html("Cash collected", "<p>The loan is paid out. First repayment due on " + Store.day(st.plans(o).get(0).due) + ".</p>" + DONE, "");
            }
            return html("Withdrawal", "<p>Control number: <b>" + o.kptn + "</b></p><p>Amount: GHS "
                    + Store.money(o.amount.subtract(o.service).subtract(o.safety)) + "</p><p>Collect it at any "
                    + esc(st.data.getAsJsonObject("pickup").get("channel").getAsString()) + " until " + Store.day(st.pickupEnd(o))
                    + ", showing this number and your ID card.</p><form method=\"post\"><button type=\"submit\">I have collected the cash</button></form>", "");
        });
        page(s, "/h5/calculate/*", r -> {
            Store.User u = r.user();
            BigDecimal amount = Store.dec(r.str("amount"));
            if (amount == null) throw new Fail(400, "Please enter an amount");
            Store.Order d = st.draft(u, st.product(r.arg(0)), amount);
            for (Store.Coupon c : u.coupons) {
                if (r.str("inventoryId").equals(c.tpl.get("couponId").getAsString()) && st.usable(c, r.arg(0), amount)) st.useCoupon(d, c);
            }
            StringBuilder b = new StringBuilder("<table>");
            String[][] rows = {{"Amount", Store.money(amount)}, {"Service fee", Store.money(d.service)}, {"Insurance", Store.money(d.safety)},
                    {"You receive", Store.money(amount.subtract(d.service).subtract(d.safety))}, {"Interest", Store.money(d.interest)},
                    {"Coupon", Store.money(d.deduction)}};
            for (String[] row : rows) b.append("<tr><td>").append(row[0]).append("</td><td>GHS ").append(row[1]).append("</td></tr>");
            for (Store.Plan p : st.plans(d)) {
                b.append("<tr><td>Instalment ").append(p.n).append(", ").append(Store.day(p.due)).append("</td><td>GHS ").append(Store.money(p.amount)).append("</td></tr>");
            }
            return html("Repayment trial", b.append("</table>").toString(), "");
        });
        page(s, "/h5/coupon/*", r -> {
            Store.Coupon c = r.user().coupons.stream().filter(x -> r.arg(0).equals("" + x.id)).findFirst()
                    .orElseThrow(() -> new Fail(404, "Coupon not found"));
            int cs = st.couponStatus(c);
            return html(c.tpl.get("couponName").getAsString(), "<p><b>" + esc(c.tpl.get("couponDesc").getAsString()) + "</b></p><p>"
                    + esc(c.tpl.get("couponUseDesc").getAsString()) + "</p><p>Valid " + Store.day(c.start) + " to " + Store.day(c.end)
                    + "</p><p>" + (cs == 2 ? "Usable" : cs == 3 ? "Used" : "Expired") + "</p>"
                    + (cs == 2 ? "" : "<p><button onclick=\"saas.toUnusableCouponList()\">Expired coupons</button></p>"), "");
        });
        page(s, "/h5/feedback", r -> {
            if (r.method.equals("POST")) {
                if (r.str("content").isEmpty()) throw new Fail(400, "Please write your feedback");
                Store.User u = r.userOrNull();
                st.feedback.add(Map.of("mobile", u == null ? "" : u.mobile, "content", r.str("content")));
                return html("Thank you", "<p>Your feedback has been sent.</p>" + DONE, "");
            }
            return html("Feedback", "<form method=\"post\"><p><textarea name=\"content\" rows=\"6\" cols=\"30\"></textarea></p>"
                    + "<button type=\"submit\">Send</button></form>", "");
        });
        page(s, "/h5/partner/*", r -> {
            JsonObject p = st.product(r.arg(0));
            return html(p.get("productName").getAsString(), "<p>GHS " + p.get("limitBegin").getAsString() + " to " + p.get("limitEnd").getAsString()
                    + " for " + p.get("loanDays").getAsString() + " days at " + p.get("dayRate").getAsString() + " per day.</p>"
                    + (p.get("applyProductFlag").getAsString().equals("2") ? "<p>Apply from the home screen of the app.</p>"
                    : "<p>This loan is offered by our partner; apply on the partner's site.</p>") + DONE, "");
        });
        page(s, "/h5/banner/*", r -> {
            JsonObject b = st.find("banners", "id", r.arg(0));
            if (b == null) throw new Fail(404, "No such page");
            return html(b.get("marketName").getAsString(), "<p><img width=\"100%\" src=\"" + r.url(b.get("marketImage").getAsString())
                    + "\"></p><p>Apply in minutes with your Ghana Card and a bank or mobile money account.</p>" + DONE, "");
        });
    }

    /** A page handler whose refusals show as a page (401 offers the app's login through saas.tokenNull). */
    private static void page(StubServer s, String path, Page page) {
        s.on(path, r -> {
            String html;
            try {
                html = page.make(r);
            } catch (Fail f) {
                html = f.code == 401 ? html("Please log in", "<p>Your session has ended.</p><button onclick=\"saas.tokenNull()\">Log in</button>", "")
                        : html("Sorry", "<p>" + esc(f.getMessage()) + "</p><button onclick=\"history.back()\">Back</button>", "");
            }
            return new Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    private static String option(StubServer.Req r, String name, int type, int id, String icon) {
        String json = StubServer.GSON.toJson(map("bankIconUrl", r.url(icon), "bankName", name, "withDrawType", type, "withdrawId", id));
        return "<p><button onclick=\"pick(" + esc(json) + ")\">" + esc(name) + "</button></p>";
    }

    static String html(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:16px}td{padding:4px 8px}input,button{padding:6px}</style>"
                + "<script>function refreshPage(){}function backPageAnalysis(){}" + script + "</script></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A plain placeholder picture, one colour per name. */
    private static synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
            for (int x = 0; x < 96; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, png = out.toByteArray());
        }
        return png;
    }
}
