/*
 * Robolectric tests of EMMainActivity cover tab switching, the login gate on the bill tab, the
 * redirect_page and params_map extras, the order deep link and pressing back twice to leave.
 * shown() reads the fragment manager to find the one visible app fragment. The main looper is
 * idled after each action so that pending fragment transactions have committed before anything is
 * checked.
 */
package beltaria.ghana.main.ui.activity.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.EMOrderDetailsActivity;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.fragment.EMBillFragment;
import beltaria.ghana.main.ui.fragment.EMHomeFragment;
import beltaria.ghana.main.ui.fragment.EMMyFragment;

/** A3: the main shell's tabs, login gate, extras, deep link and double back. */
public class MainTest extends AppTest {

    /**
     * Only fragments whose class name starts with "beltaria" count, so other fragments in the
     * manager are ignored. It fails if two are visible at once and returns null if none is.
     */
    private static Class<?> shown(EMMainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        Class<?> shown = null;
        for (Fragment f : fragments) {
            if (f.getClass().getName().startsWith("beltaria") && !f.isHidden()) {
                assertEquals("one fragment shown", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes
    public void tabsSwitchAndBillAsksForLoginWhenLoggedOut() {
        EMMainActivity main = Robolectric.buildActivity(EMMainActivity.class).setup().get();
        // Idling commits the first fragment transaction, so the home fragment is visible when
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(EMHomeFragment.class, shown(main));
        CommonTabLayout bar = main.findViewById(R.id.mTabLayout);
        // For tabs 0 to 2, each title must be at least one line tall and end inside the bar.
        // NATIVE graphics mode gives real text metrics for this check.
        for (int i = 0; i < 3; i++) { // each title is drawn whole under its icon, inside the bar
            TextView title = bar.getTitleView(i);
            assertTrue(title.getText() + " cut", title.getHeight() >= title.getLineHeight() && title.getBottom() <= bar.getHeight());
        }
        main.clickTab(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(EMMyFragment.class, shown(main));
        // Logged out, tapping tab 1 starts the login screen for a result with REQUEST_LOGIN
        // instead of switching. The current tab stays 2 and My stays shown.
        main.clickTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EMLoginMobileActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(EMMainActivity.REQUEST_LOGIN, login.requestCode);
        assertEquals(2, main.getCurrentTab());
        assertEquals(EMMyFragment.class, shown(main));

        // Once logged in, the same tap on tab 1 is let through to the bill fragment.
        loginAs("0241234568");
        main.clickTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(EMBillFragment.class, shown(main));
        main.clickTab(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(EMHomeFragment.class, shown(main));
    }

    @Test
    public void extrasAndDeepLinkLeadWhereTheCodeSaysAndBackTwiceLeaves() {
        // granted, so the home's location request opens no permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // redirect_page holds a class name, and setup must start that activity with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        Intent redirect = new Intent().putExtra("redirect_page", EMOrderDetailsActivity.class.getName());
        ActivityController<EMMainActivity> controller = Robolectric.buildActivity(EMMainActivity.class, redirect).setup();
        EMMainActivity main = controller.get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EMOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        loginAs("0241234569");
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "bill");
        // params_map with page=bill selects tab 1. The same map is reused below, and put replaces
        // the value with home.
        controller.newIntent(new Intent().putExtra("params_map", params));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, main.getCurrentTab());
        assertEquals(EMBillFragment.class, shown(main));
        params.put("page", "home");
        controller.newIntent(new Intent().putExtra("params_map", params));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(EMHomeFragment.class, shown(main));

        // The order deep link must open order details, with the orderID query value passed on as
        // the string extra "77".
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("beltaria://open?page=order&orderID=77")));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(EMOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("orderID"));

        // The first back press only shows the click_exit toast and keeps the activity. The second
        // press, sent right after, finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
