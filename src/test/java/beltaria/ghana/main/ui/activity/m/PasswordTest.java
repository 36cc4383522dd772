/*
 * Drives the password screens under Robolectric against the test server and judges each outcome by
 * the code the server answers to a password login, where 200 means accepted. The first test walks
 * a user with no password through the manage, get-code, code-entry and set-password screens, and
 * hands results back from the innermost screen outwards. The other two tests set a password
 * through the API, start straight on the modify screen, and check the order of the client-side
 * refusals and the server's check of the old password.
 */
package beltaria.ghana.main.ui.activity.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.l.EMLoginCaptchaActivity;
import beltaria.ghana.main.ui.activity.s.EMSetPasswordActivity;
import beltaria.ghana.main.ui.activity.s.EMSetPasswordGetCaptchaActivity;
import beltaria.ghana.main.util.MD5Util;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/** Password settings: set a first password by SMS code, modify it. */
public class PasswordTest extends AppTest {

    @Test
    public void userWithoutPasswordSetsOneByCodeThenItLogsInAndModifyIsOffered() throws Exception {
        loginAs("0244200100");
        EMMainActivity main = openMineTab();
        main.findViewById(R.id.fragment_mine_manage_password).performClick();
        EMManagePasswordActivity manage = Screens.follow(main, EMManagePasswordActivity.class);
        // tv_status is visible here and GONE once a password exists (checked after the flow), so
        // it marks the missing password.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_status).getVisibility());
        manage.findViewById(R.id.manage_password).performClick();

        // The get-code screen arrives with the logged-in mobile already filled in, so only the
        // button needs pressing.
        EMSetPasswordGetCaptchaActivity getCode = Screens.follow(manage, EMSetPasswordGetCaptchaActivity.class);
        assertEquals("0244200100", ((TextView) getCode.findViewById(R.id.et_mobile)).getText().toString());
        getCode.findViewById(R.id.bt_get_captcha).performClick();
        EMLoginCaptchaActivity code = Screens.follow(getCode, EMLoginCaptchaActivity.class);
        // The code is the one the test server recorded as sent to this mobile; once all digits are
        // in, the entry screen moves on to setting the password with no confirm click.
        for (char digit : server.lastSmsCode("0244200100").toCharArray()) {
            code.captchaEditText.inputCharacter(String.valueOf(digit)); // as the number pad does
        }
        EMSetPasswordActivity setPassword = Screens.follow(code, EMSetPasswordActivity.class);
        Screens.type(setPassword, R.id.et_password, "abc12345");
        setPassword.findViewById(R.id.bt_confirm).performClick();
        // Each returnTo waits for the finished screen and then delivers its result to its caller,
        // so the calls run from the innermost screen outwards.
        Screens.returnTo(code, setPassword);
        Screens.returnTo(getCode, code);
        Screens.returnTo(manage, getCode);

        // The login goes through passwordLogin below, which sends the MD5 hash of the password
        // just set.
        assertEquals(200, passwordLogin("0244200100", "abc12345"));
        // The manage screen updated from the results handed back, so the same button now leads to
        // the modify screen instead of the set-password flow.
        assertEquals(View.GONE, manage.findViewById(R.id.tv_status).getVisibility());
        manage.findViewById(R.id.manage_password).performClick();
        // Only the started intent is checked; the modify screen itself is never built here.
        assertEquals(EMModifyPasswordActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modifiedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        EMModifyPasswordActivity modify = withPassword("0244200200", "abc12345");
        fill(modify, "abc12345", "xyz98765", "xyz98765");
        // The modify screen finishes on success, so waiting for that means the server has taken
        // the change before the logins below are tried.
        waitFor(modify::isFinishing);
        assertTrue(SharedPreferencesUtil.getInstance(modify).isLoginPwdStatus());
        assertEquals(200, passwordLogin("0244200200", "xyz98765"));
        // Any code other than 200 counts as a refusal of the old password.
        assertFalse(passwordLogin("0244200200", "abc12345") == 200);
    }

    @Test
    public void modifyRefusesInOrderAndTheServerChecksTheOldPassword() throws Exception {
        EMModifyPasswordActivity modify = withPassword("0244200300", "abc12345");
        List<String> refusals = new ArrayList<>();
        // Each form fills one more field correctly than the one before, so each is stopped by the
        // next check in turn: empty old, empty new, new too short ("short"), empty confirmation,
        // and a confirmation that differs in its last digit.
        for (String[] form : new String[][]{{"", "", ""}, {"abc12345", "", ""}, {"abc12345", "short", ""},
                {"abc12345", "xyz98765", ""}, {"abc12345", "xyz98765", "xyz98766"}}) {
            fill(modify, form[0], form[1], form[2]);
            refusals.add(Screens.toast());
        }
        // The expected toasts follow the order of the screen's checks, so a reordering of those
        // checks fails here.
        assertEquals(List.of(modify.getString(R.string.input_old_password_hint), modify.getString(R.string.input_new_password_hint),
                modify.getString(R.string.set_password_tip), modify.getString(R.string.re_input_new_password_hint),
                modify.getString(R.string.not_same_pwd)), refusals);

        // This form passes every local check, so it reaches the server, which refuses it because
        // the old password does not match.
        fill(modify, "wrong123", "xyz98765", "xyz98765");
        // The refusal comes back from the server asynchronously, so the test polls until the
        // server's message becomes the latest toast.
        waitFor(() -> "The old password is wrong".equals(Screens.toast()));
        assertFalse(modify.isFinishing());
        // The refused change left the original password in force.
        assertEquals(200, passwordLogin("0244200300", "abc12345"));
    }

    private static EMModifyPasswordActivity withPassword(String mobile, String password) throws Exception {
        String token = loginAs(mobile);
        // The password is stored through the API as its MD5 hash, the same form the login helper
        // sends.
        Screens.call("/authentication/setLoginPwd", token, "{\"password\":\"" + MD5Util.md5(password) + "\"}");
        // The local flag is set to match the server, as the test after a successful change expects
        // it to stay.
        SharedPreferencesUtil.getInstance(null).setLoginPwdStatus(true);
        // The modify screen is built directly instead of being reached through the Mine tab.
        return Robolectric.buildActivity(EMModifyPasswordActivity.class).setup().get();
    }

    private static void fill(EMModifyPasswordActivity modify, String old, String fresh, String again) {
        Screens.type(modify, R.id.et_old_password, old);
        Screens.type(modify, R.id.et_new_password, fresh);
        Screens.type(modify, R.id.et_confirm_password, again);
        modify.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> true);
    }

    private static int passwordLogin(String mobile, String password) {
        try {
            // The password is hashed here so that callers pass plain text.
            return Screens.passwordLogin(mobile, MD5Util.md5(password));
        } catch (Exception e) {
            // A network or parsing failure fails the test instead of reading as a refused login.
            throw new AssertionError(e);
        }
    }
}
