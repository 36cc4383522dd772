/*
 * Drives the guide activity directly: it moves the pager and reads the start button's visibility,
 * clicks it and checks the started intent and the saved flag, then sends a back key to a fresh
 * guide.
 */
package beltaria.ghana.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/** A2: four guide pages, start on the last one opens main and clears the first-start flag; back leaves. */
public class GuideTest extends AppTest {
    @Test
    public void lastPageStartsMainOnceAndBackLeaves() {
        EMGuideActivity guide = Robolectric.buildActivity(EMGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.activity_guidance_viewpager);
        View start = guide.findViewById(R.id.activity_guidance_starthome);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        // false jumps without animation, so the page change has taken effect when visibility is
        // read.
        pager.setCurrentItem(2, false);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(EMMainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).isFirstStart());
        assertTrue(guide.isFinishing());

        // A new guide is built because the first one is already finishing; back goes through the
        // activity's key dispatch as a key-down.
        EMGuideActivity again = Robolectric.buildActivity(EMGuideActivity.class).setup().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
