/*
 * Covers the account flows end to end against the test server. These are registering or logging in
 * by SMS or voice code, password login, recovery and setting a password, local input refusals, and
 * a captive-portal page in place of the answer. They also cover the agreement links, session
 * expiry, logout and the code-entry widgets. Screens are opened one at a time. The intent one
 * screen starts is captured with `next` and replayed through `open(Intent)`, and results are
 * passed back by hand with `receiveResult`, because Robolectric does not chain activities. After
 * each flow the stored preferences, the request headers and the server's own view of the token are
 * checked together.
 */
package beltaria.ghana.main.ui.activity.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.net.RequestHeader;
import beltaria.ghana.main.ui.activity.EMH5WebViewActivity;
import beltaria.ghana.main.ui.activity.c.EMCaptchaLoginActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.activity.m.EMMyBanksActivity;
import beltaria.ghana.main.ui.activity.r.EMRegisterActivity;
import beltaria.ghana.main.ui.activity.r.EMRetrievePasswordActivity;
import beltaria.ghana.main.ui.activity.r.EMRetrievePasswordGetCaptchaActivity;
import beltaria.ghana.main.ui.activity.s.EMSetPasswordActivity;
import beltaria.ghana.main.ui.widget.AgreementsSection;
import beltaria.ghana.main.ui.widget.TimeButton;
import beltaria.ghana.main.ui.widget.c.CommonDialog;
import beltaria.ghana.main.ui.widget.c.MCaptcharEditText;
import beltaria.ghana.main.ui.widget.etcaptcha.CaptchaEditText;
import beltaria.ghana.main.util.MD5Util;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/** Account jobs: register or log in by code, password login, recovery, agreement, expiry, logout. */
public class AccountTest extends AppTest {

    /**
     * The stored login state the app reads: status, mobile, user id, token and whether a password
     * is set.
     */
    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The headers the app attaches to its requests, so tests can check they mirror the stored
     * login.
     */
    private static String header(String name) {
        return RequestHeader.getHeaders(RuntimeEnvironment.getApplication()).get(name);
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The next screen the activity starts, waiting for its request to answer. */
    private static Intent next(Activity a) {
        AtomicReference<Intent> started = new AtomicReference<>();
        // `getNextStartedActivity` removes the intent it returns. `updateAndGet` keeps the first
        // non-null one, so later polls don't pop and lose a second intent.
        waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(a).getNextStartedActivity()) != null);
        return started.get();
    }

    /** The text of the toast shown last (blankj's toasts carry it in their view). */
    private static String toast() {
        // Runs posted main-thread work first, so a toast posted by a callback is already shown
        // when read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // Falls back to the toast's own message view when ShadowToast holds no plain text for it.
        if (text == null && t != null && t.getView() != null) {
            text = ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return text;
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Taps the digits on the screen's number pad (keys 1-9 in three columns, 0 below 8). */
    private static void tapCode(Activity a, String code) {
        View pad = a.findViewById(R.id.number_pad);
        waitFor(() -> pad.getWidth() > 0);
        for (char c : code.toCharArray()) {
            int d = c - '0';
            // Maps a digit to its key. For 5: col = 4 % 3 = 1 and row = 4 / 3 = 1, the middle key.
            // 0 is special-cased to col 1, row 3.
            int col = d == 0 ? 1 : (d - 1) % 3, row = d == 0 ? 3 : (d - 1) / 3;
            // Centres of a 3-column, 4-row grid. With width 300, col 1 gives x = 300 × 3 / 6 =
            // 150. With height 400, row 3 gives y = 400 × 7 / 8 = 350.
            float x = pad.getWidth() * (2 * col + 1) / 6f, y = pad.getHeight() * (2 * row + 1) / 8f;
            long t = SystemClock.uptimeMillis();
            // A down and an up 50 ms apart at the same point is one tap per digit.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** Taps the agreement link in the text as LinkMovementMethod would. */
    private static void tapLink(TextView text) {
        // Waits because the link text may be set after the screen opens, then calls the first
        // clickable span directly.
        waitFor(() -> text.getText() instanceof Spanned && ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class).length > 0);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }

    /** The code the server answers a request with this token with. */
    private static int serverCode(String path, String token, String body) throws Exception {
        // Posts straight to the test server with only the given token, so the result shows the
        // server's view of the session, not the app's.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The greedy first `.*` keeps the last "code" value in the body, e.g.
        // `{"code":401,"msg":"x"}` gives 401. A body without one is left whole and `parseInt`
        // throws.
        return Integer.parseInt(answer.replaceAll("(?s).*\"code\":(\\d+).*", "$1"));
    }

    /** A Wi-Fi sign-in portal in the server's place: every request is answered with its HTML page. */
    private static HttpServer portal() throws Exception {
        // Port 0 binds a free port; its real number is read back through `getAddress()`.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", exchange -> {
            byte[] page = "<html><body>Sign in to use the Wi-Fi</body></html>".getBytes(StandardCharsets.UTF_8);
            // Answers 200 with HTML, so the HTTP request succeeds while the body is not the JSON
            // the app expects.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        portal.start();
        return portal;
    }

    /**
     * A full login means stored status and mobile, a user id, headers equal to the stored token
     * and uid, and the server accepting that token.
     */
    private static void assertStoredLogin(String mobile, boolean hasPassword) throws Exception {
        assertTrue(prefs().isLoginStatus());
        assertEquals(mobile, prefs().getPhoneNum());
        assertFalse(prefs().getUserId().isEmpty());
        assertEquals(hasPassword, prefs().isLoginPwdStatus());
        assertEquals(prefs().getAuthorization(), header("Authorization"));
        assertEquals(prefs().getUserId(), header("uid"));
        assertEquals(200, serverCode("/my/getUserInfo", prefs().getAuthorization(), ""));
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        String mobile = "233200000701";
        EMLoginMobileActivity login = open(EMLoginMobileActivity.class);
        click(login, R.id.tv_register);
        Intent toRegister = next(login);
        EMRegisterActivity register = open(toRegister);
        type(register, R.id.et_mobile, mobile);
        click(register, R.id.bt_get_captcha);
        Intent toCaptcha = next(register);
        // Registering asks for a text code, carried as msgType "1"; the voice path below carries
        // "2".
        assertEquals("1", toCaptcha.getStringExtra("msgType"));
        EMLoginCaptchaActivity captcha = open(toCaptcha);
        TimeButton resend = captcha.findViewById(R.id.tb_captcha);
        // The resend button is disabled while its countdown runs, which shows a code was sent as
        // the screen opened.
        waitFor(() -> !resend.isEnabled());

        tapCode(captcha, server.lastSmsCode(mobile));
        waitFor(captcha::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(captcha).getResultCode());
        assertStoredLogin(mobile, false);
        // Registration stores a per-mobile state under the key mobile + "userState", with 0 as the
        // default read back here.
        assertEquals(1, prefs().getPreferences().getInt(mobile + "userState", 0));

        // the screens close back to where login was asked for
        shadowOf(register).receiveResult(toCaptcha, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void voiceCodeResendAndWrongCode() throws Exception {
        String mobile = "233200000702";
        EMLoginMobileActivity login = open(EMLoginMobileActivity.class);
        click(login, R.id.tv_choose_vercode);
        type(login, R.id.et_captcha_mobile, mobile);
        click(login, R.id.bt_get_voice_code);
        Intent toCaptcha = next(login);
        assertEquals("2", toCaptcha.getStringExtra("msgType"));
        String voiceCode = server.lastSmsCode(mobile);
        assertNotNull(voiceCode);
        EMLoginCaptchaActivity captcha = open(toCaptcha);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_i_know).performClick();

        // resend by SMS: a new code is sent and the timer starts
        TimeButton resend = captcha.findViewById(R.id.tb_captcha);
        assertTrue(resend.isEnabled());
        resend.performClick();
        // A fresh countdown shows its full 60 seconds in the label.
        waitFor(() -> !resend.isEnabled() && resend.getText().toString().endsWith("(60s)"));
        String smsCode = server.lastSmsCode(mobile);

        // a wrong code is refused with the server's message and the cells clear
        String wrong = (smsCode.charAt(0) == '1' ? "2" : "1") + smsCode.substring(1);
        tapCode(captcha, wrong);
        waitToast("The verification code is wrong or has expired");
        // A refused code empties the cells so the user can type again.
        waitFor(() -> captcha.captchaEditText.getCaptchaStr().isEmpty());
        assertFalse(prefs().isLoginStatus());
        assertFalse(captcha.isFinishing());
    }

    @Test
    public void resendCountdownStopsWhenTheCodeScreenCloses() throws Exception {
        Intent toCaptcha = new Intent(RuntimeEnvironment.getApplication(), EMLoginCaptchaActivity.class)
                .putExtra("mobile", "233200000709").putExtra("msgType", "1");
        ActivityController<EMLoginCaptchaActivity> captcha = Robolectric.buildActivity(EMLoginCaptchaActivity.class, toCaptcha).setup();
        TimeButton resend = captcha.get().findViewById(R.id.tb_captcha);
        waitFor(() -> !resend.isEnabled());
        // Destroys the screen while its countdown runs.
        captcha.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Samples the label, lets real time pass beyond a second, and samples again. Any change
        // means a countdown is still ticking after destroy.
        String shown = resend.getText().toString();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, resend.getText().toString());
    }

    @Test
    public void passwordLogin() throws Exception {
        String mobile = "233200000703";
        String token = loginAs(mobile);
        // Sets the password on the server directly as its MD5 digest, so the login below starts
        // from a known password.
        assertEquals(200, serverCode("/authentication/setLoginPwd", token, "{\"password\":\"" + MD5Util.md5("abc123") + "\"}"));
        pointAppAtServer(); // a new device: nothing stored

        EMLoginMobileActivity login = open(EMLoginMobileActivity.class);
        type(login, R.id.et_mobile, mobile);
        // One character off the real password.
        type(login, R.id.et_password, "abc124");
        click(login, R.id.bt_login);
        waitToast("Wrong mobile number or password");
        assertFalse(prefs().isLoginStatus());

        type(login, R.id.et_password, "abc123");
        click(login, R.id.bt_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertStoredLogin(mobile, true);
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String mobile = "233200000704";
        loginAs(mobile);
        pointAppAtServer();

        EMLoginMobileActivity login = open(EMLoginMobileActivity.class);
        click(login, R.id.bt_forget);
        Intent toRetrieve = next(login);
        EMRetrievePasswordActivity retrieve = open(toRetrieve);
        type(retrieve, R.id.et_mobile, mobile);
        click(retrieve, R.id.bt_get_captcha);
        EMRetrievePasswordGetCaptchaActivity captcha = open(next(retrieve));
        tapCode(captcha, server.lastSmsCode(mobile));
        Intent toSet = next(captcha);
        assertTrue(captcha.isFinishing());
        // Verifying the recovery code alone leaves the user logged in, still without a password.
        assertStoredLogin(mobile, false);

        EMSetPasswordActivity set = open(toSet);
        type(set, R.id.et_password, "pass2024");
        click(set, R.id.bt_confirm);
        waitFor(set::isFinishing);
        // The screen closes with the success toast, and the stored flag now says a password is
        // set.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_success), toast());
        assertTrue(prefs().isLoginPwdStatus());

        // the new password logs in on the password tab
        pointAppAtServer();
        EMLoginMobileActivity again = open(EMLoginMobileActivity.class);
        type(again, R.id.et_mobile, mobile);
        type(again, R.id.et_password, "pass2024");
        click(again, R.id.bt_login);
        waitFor(again::isFinishing);
        assertStoredLogin(mobile, true);
    }

    @Test
    public void loginButtonWaitsForTheMobile() {
        EMLoginMobileActivity login = open(EMLoginMobileActivity.class);
        View button = login.findViewById(R.id.bt_login);
        assertFalse(button.isEnabled());
        type(login, R.id.et_mobile, "233200000707");
        assertTrue(button.isEnabled());
    }

    @Test
    public void refusals() throws Exception {
        EMLoginMobileActivity login = open(EMLoginMobileActivity.class);
        // Paired with `messages` by index: empty gives the empty message, "123" the format
        // message, and a valid mobile with no password the password prompt. Each click replaces
        // the last toast, so the order of checks matters.
        String[] inOrder = {"", "123", "233200000705"};
        int[] messages = {R.string.login_mobile_empty, R.string.phone_format, R.string.login_input_password_hint};
        for (int i = 0; i < inOrder.length; i++) {
            type(login, R.id.et_mobile, inOrder[i]);
            click(login, R.id.bt_login);
            assertEquals(login.getString(messages[i]), toast());
        }
        click(login, R.id.tv_choose_vercode);
        type(login, R.id.et_captcha_mobile, "123");
        click(login, R.id.bt_get_text_code);
        assertEquals(login.getString(R.string.phone_format), toast());

        EMRegisterActivity register = open(EMRegisterActivity.class);
        click(register, R.id.bt_get_captcha);
        assertEquals(login.getString(R.string.login_mobile_empty), toast());
        EMCaptchaLoginActivity codeLogin = open(EMCaptchaLoginActivity.class);
        type(codeLogin, R.id.et_mobile, "123");
        click(codeLogin, R.id.tv_voice_captcha);
        assertEquals(login.getString(R.string.phone_format), toast());
        // Refused input starts no screen.
        assertNull(shadowOf(codeLogin).getNextStartedActivity());

        String token = loginAs("233200000706");
        EMSetPasswordActivity set = open(EMSetPasswordActivity.class);
        // A four-character password is refused on the device with the password tip, and the screen
        // stays open.
        type(set, R.id.et_password, "ab12");
        click(set, R.id.bt_confirm);
        assertEquals(login.getString(R.string.set_password_tip), toast());
        assertFalse(set.isFinishing());
        // the server still has no password for this user
        assertEquals(400, serverCode("/authentication/reSetLoginPwd", token, "{}"));
    }

    @Test
    public void aPortalPageInPlaceOfTheAnswerLeavesLoginStanding() throws Exception {
        HttpServer portal = portal();
        try {
            // Repoints the app's base URL at the portal and keeps the current channel.
            Constants.init("http://127.0.0.1:" + portal.getAddress().getPort(), Constants.channel);
            EMLoginMobileActivity login = open(EMLoginMobileActivity.class);
            type(login, R.id.et_mobile, "233200000709");
            type(login, R.id.et_password, "abc123");
            click(login, R.id.bt_login);
            // After the request settles, login must still be open and nothing stored.
            settle();
            assertFalse(login.isFinishing());
            assertFalse(prefs().isLoginStatus());
        } finally {
            // Stops at once, in `finally`, so the port is released even when an assertion fails.
            portal.stop(0);
        }
    }

    @Test
    public void privacyAgreementOpensOnFirstTap() throws Exception {
        // Both screens use the same agreement view id and must open the same privacy page.
        for (Class<? extends Activity> screen : new Class[]{EMLoginMobileActivity.class, EMRegisterActivity.class}) {
            Activity a = open(screen);
            tapLink(a.findViewById(R.id.tv_agreement));
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(EMH5WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The content passed is markup, so it holds at least one "<".
            assertTrue(page.getStringExtra("h5_content").contains("<"));
            assertEquals(a.getString(R.string.privacy_agreement), page.getStringExtra("h5_title"));
        }
        // the green link form too
        Activity a = open(EMLoginMobileActivity.class);
        TextView green = new TextView(a);
        // The arguments are the lead text, the link text, the HTML content and the page title; the
        // content must reach the web screen unchanged.
        UIUtils.setGreenClickableText(a, green, "I accept the ", "loan terms", "<p>Terms</p>", "Loan terms");
        tapLink(green);
        assertEquals("<p>Terms</p>", shadowOf(a).getNextStartedActivity().getStringExtra("h5_content"));
    }

    @Test
    public void agreementsSectionTakesTextColourAndUnderlineFromItsOwnAttributes() {
        // Link blue, text red and underline on, each set through the section's own attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.agreement_link_color, "#0000ff")
                .addAttribute(R.attr.agreement_text_color, "#ff0000").addAttribute(R.attr.agreement_underline, "true").build();
        AgreementsSection section = new AgreementsSection(RuntimeEnvironment.getApplication(), attrs);
        HashMap<String, String> terms = new HashMap<>();
        terms.put("Terms", "https://example.com/terms");
        section.setProtocols(Collections.singletonList(terms));
        // The second child is the link text for the one protocol given.
        TextView link = (TextView) section.getChildAt(1);
        assertEquals(Color.RED, section.getStatusView().getCurrentTextColor());
        assertEquals(Color.BLUE, link.getCurrentTextColor());
        // Tests the underline bit alone among the paint flags.
        assertTrue((link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    }

    @Test
    public void chooserLeadsToMobileLogin() {
        EMLoginChooseActivity choose = open(EMLoginChooseActivity.class);
        click(choose, R.id.bt_mobile_login);
        Intent toLogin = shadowOf(choose).getNextStartedActivity();
        assertEquals(EMLoginMobileActivity.class.getName(), toLogin.getComponent().getClassName());
        // The chooser closes once login reports OK.
        shadowOf(choose).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void sessionExpiryOpensLoginOncePerLogin() throws Exception {
        String mobile = "233200000707";
        // Two rounds: after a fresh login, expiry must open login again, so the once-only guard
        // resets with each login.
        for (int round = 0; round < 2; round++) {
            String token = loginAs(mobile);
            // A non-empty uid in both preferences and headers, so the later checks show expiry
            // cleared them.
            prefs().setUserId("7");
            RequestHeader.setUid("7");
            // Ends the token on the server, so the bank list's first request is refused.
            server.endSession(token);
            ActivityController<EMMyBanksActivity> banks = Robolectric.buildActivity(EMMyBanksActivity.class).setup();
            waitFor(() -> !prefs().isLoginStatus());
            // main and the login page over it, started from okhttp's thread: taken in whichever order they land
            Intent first = next(banks.get()), second = next(banks.get());
            // Decides which captured intent is the login page by its class name.
            boolean loginFirst = EMLoginMobileActivity.class.getName().equals(first.getComponent().getClassName());
            Intent toLogin = loginFirst ? first : second, main = loginFirst ? second : first;
            assertEquals(EMLoginMobileActivity.class.getName(), toLogin.getComponent().getClassName());
            assertEquals(EMMainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("", prefs().getAuthorization());
            assertEquals("", header("Authorization"));
            assertEquals("", header("uid"));
            // back on the list: its next request answers 401 again and opens nothing more
            banks.pause().resume();
            SwipeRefreshLayout refresh = banks.get().findViewById(R.id.activity_my_banks_swf);
            // Waits for the refused request to finish before checking that no screen opened.
            waitFor(() -> !refresh.isRefreshing());
            assertNull(shadowOf(banks.get()).getNextStartedActivity());
            // the opened login page closes (after the new login at the loop's top, it can happen again)
            Robolectric.buildActivity(EMLoginMobileActivity.class, toLogin).setup().pause().stop().destroy();
        }
    }

    @Test
    public void logoutFromMineTab() throws Exception {
        String token = loginAs("233200000708");
        // Opens the Mine tab, the third child of the tab strip's inner row.
        EMMainActivity main = open(EMMainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.mTabLayout)).getChildAt(0)).getChildAt(2).performClick();
        View logout = main.findViewById(R.id.fragmentMineBtn);
        waitFor(() -> logout.isShown());
        settle(); // the tab's user info has arrived
        logout.performClick();
        // The condition is already true, so this is a single pass of `waitFor`, giving the
        // dialog's fragment a chance to be added before the lookup by tag.
        waitFor(() -> true);
        CommonDialog dialog = (CommonDialog) main.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        dialog.getView().findViewById(R.id.dialog_common_confirm).performClick();
        waitFor(() -> !prefs().isLoginStatus());
        waitFor(() -> logout.getVisibility() == View.GONE);
        assertNotNull(main.findViewById(R.id.pager_mine_header_no_login_tv));
        assertEquals("", prefs().getAuthorization());
        Map<String, String> headers = RequestHeader.getHeaders(main);
        assertEquals("", headers.get("Authorization"));
        assertEquals("", headers.get("uid"));
        // The old token is now refused by the server itself, not just forgotten on the device.
        assertEquals(401, serverCode("/my/getUserInfo", token, ""));
    }

    @Test
    public void codeCellsStayFourOnARelayoutAndTheirTimerEndsWithTheScreen() {
        ActivityController<EMLoginCaptchaActivity> screen = Robolectric.buildActivity(EMLoginCaptchaActivity.class,
                new Intent().putExtra("mobile", "233200000709")).setup();
        CaptchaEditText cells = screen.get().captchaEditText;
        // Four code cells once laid out.
        waitFor(() -> cells.getChildCount() == 4);
        int width = cells.getWidth();
        // Halving the width forces a new layout pass. The cells must be resized, not added again.
        cells.getLayoutParams().width = width / 2; // a narrower layout pass
        cells.requestLayout();
        waitFor(() -> cells.getWidth() == width / 2);
        assertEquals(4, cells.getChildCount());

        // Reads the widget's private `timer` field by reflection.
        Timer timer = ReflectionHelpers.getField(cells, "timer");
        click(screen.get(), R.id.rl_back);
        screen.pause().stop().destroy();
        // `Timer.schedule` throws `IllegalStateException` only once the timer is cancelled, so the
        // throw proves destroy cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0)); // cancelled with the screen
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void codeCellTextSizeFromTheLayoutIsKept() {
        // Given in px, the size must stay 20 under the 3× density of xxhdpi; as 20dp it would have
        // become 60 px.
        CaptchaEditText cells = new CaptchaEditText(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.captcha_text_size, "20px").build());
        cells.layout(0, 0, 400, 120);
        // Allows 0.5 px for rounding.
        assertEquals(20f, ((TextView) cells.getChildAt(0)).getTextSize(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void codeBoxesAreDrawn() {
        MCaptcharEditText code = new MCaptcharEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.code_box_background, "@color/blue_base").addAttribute(R.attr.code_box_width, "60px")
                .addAttribute(R.attr.code_box_height, "60px").addAttribute(R.attr.code_spacing, "20px").build());
        // With 60 px boxes and 20 px gaps, 300 px holds boxes at 0–60, 80–140, 160–220 and
        // 240–300. So x 30 and 270 fall in boxes, and x 70 falls in the first gap.
        Bitmap shown = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
        code.draw(new Canvas(shown));
        int blue = RuntimeEnvironment.getApplication().getColor(R.color.blue_base);
        assertEquals(blue, shown.getPixel(30, 30));
        // 0 is a fully transparent pixel: nothing drawn in the gap.
        assertEquals(0, shown.getPixel(70, 30));
        assertEquals(blue, shown.getPixel(270, 30));
    }

    @Test
    public void dialogSettingsReachItsViews() {
        EMLoginMobileActivity host = open(EMLoginMobileActivity.class);
        View view = LayoutInflater.from(host).inflate(R.layout.dialog_common, null);
        // Confirm-only mode sets the confirm text and hides the cancel button.
        CommonDialog dialog = new CommonDialog(host, view, R.style.common_dialog_style).setConfirmOnly("Got it");
        // Given a colour resource id, which must be resolved to the actual colour on the button.
        dialog.setConfirmTextColor(R.color.red_FF8C00);
        dialog.show(host.getSupportFragmentManager(), "confirmOnly");
        waitFor(() -> dialog.getView() != null);
        // The dialog shows the view it was given, not a freshly inflated copy.
        assertSame(view, dialog.getView());
        TextView confirm = view.findViewById(R.id.dialog_common_confirm);
        assertEquals("Got it", confirm.getText().toString());
        assertEquals(host.getColor(R.color.red_FF8C00), confirm.getCurrentTextColor());
        assertTrue(confirm.isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.dialog_common_cancel).getVisibility());

        // The four-argument constructor takes a gravity for the content view.
        int left = Gravity.START | Gravity.CENTER_VERTICAL;
        CommonDialog gravity = new CommonDialog(host, R.layout.dialog_common, R.style.common_dialog_style, left);
        gravity.show(host.getSupportFragmentManager(), "gravity");
        waitFor(() -> gravity.getView() != null);
        assertEquals(left, gravity.getContentView().getGravity());
    }

    @Test
    public void logoutDialogOutlivesARotation() throws Exception {
        loginAs("233200000710");
        ActivityController<EMMainActivity> screen = Robolectric.buildActivity(EMMainActivity.class).setup();
        ((ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.mTabLayout)).getChildAt(0)).getChildAt(2).performClick();
        View logout = screen.get().findViewById(R.id.fragmentMineBtn);
        waitFor(logout::isShown);
        settle();
        logout.performClick();
        waitFor(() -> true);
        // Recreating destroys and rebuilds the activity. The dialog must come back through the
        // fragment manager still showing.
        screen.recreate();
        settle();
        CommonDialog dialog = (CommonDialog) screen.get().getSupportFragmentManager().findFragmentByTag("CommonDialog");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(R.id.dialog_common_cancel).performClick();
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("CommonDialog") == null);
        // Cancelling leaves the user logged in.
        assertTrue(prefs().isLoginStatus());
    }
}
