/*
 * Checks the coupon screens against the test server. The first test grants a user coupons and then
 * loads the usable list. Its first page holds ten rows and a load-more adds one. A second
 * load-more at the end adds nothing. Tapping a row opens the web detail, and the "Expired" action
 * opens the unusable list. The second test checks that a user with no expired coupons sees the
 * empty-state row.
 */
package beltaria.ghana.main.ui.activity.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.EMH5WebViewActivity;
import beltaria.ghana.main.ui.activity.EMUnusableCouponListActivity;

public class CouponTest extends AppTest {

    @Test
    public void myCouponsPageByTenOpenTheirDetailAndTheExpiredList() {
        String token = loginAs("233240000031");
        // The 11 usable coupons split into a first page of 10 and a second page of 1.
        server.grantCoupons(token, 11, 1); // with the one from registration: 11 usable, 1 expired
        EMCouponListActivity a = Robolectric.buildActivity(EMCouponListActivity.class).setup().get();
        waitFor(() -> a.adapter.getData().size() == 10);
        a.onLoadMoreRequested(); // the list is scrolled to its end
        waitFor(() -> a.adapter.getData().size() == 11);
        a.onLoadMoreRequested();
        // There is nothing to wait for on the third request, so the looper runs 100 ms and the
        // count must still be 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(11, a.adapter.getData().size());
        String rows = texts(a.recyclerView);
        // `(?s)` lets `.*` span line breaks, and the pattern expects each row's texts separated by
        // "|" with a date range in dd/mm/yyyy form.
        assertTrue(rows, rows.matches("(?s).*GH₵30\\|Welcome coupon\\|Valid until \\d\\d/\\d\\d/20\\d\\d-\\d\\d/\\d\\d/20\\d\\d\\|.*"));

        tapRow(a.recyclerView, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(EMH5WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("h5_url"), detail.getStringExtra("h5_url").contains("/h5/coupon/"));

        a.findViewById(R.id.right_tv).performClick(); // "Expired"
        Intent expired = shadowOf(a).getNextStartedActivity();
        assertEquals(EMUnusableCouponListActivity.class.getName(), expired.getComponent().getClassName());
        // Building from the captured intent gives the expired list the same extras the coupon
        // screen sent.
        EMUnusableCouponListActivity u = Robolectric.buildActivity(EMUnusableCouponListActivity.class, expired).setup().get();
        waitFor(() -> u.adapter.getData().size() == 1);
        assertTrue(texts(u.recyclerView), texts(u.recyclerView).contains("Welcome coupon|"));
    }

    @Test
    public void noExpiredCouponsShowTheEmptyState() {
        loginAs("233240000032");
        EMUnusableCouponListActivity u = Robolectric.buildActivity(EMUnusableCouponListActivity.class).setup().get();
        waitFor(() -> texts(u.recyclerView).contains("No unusable coupons|"));
    }
}
