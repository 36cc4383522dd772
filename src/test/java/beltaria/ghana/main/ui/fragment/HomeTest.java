/*
 * Tests the home tab and the start-up work of the main screen against the test server. Each case
 * is arranged through server helpers (orders, statuses, certification) and shared preferences. The
 * home is then reopened, resumed or pull-refreshed, and the test polls until the screen shows the
 * expected state. open waits until the home content is visible and its follow-up requests settle.
 * pull fires the refresh listener directly, and view lays the window out so that list rows and
 * banner pages exist before they are read or clicked. Started screens are read from the
 * application's shadow queue and dialogs from ShadowDialog's record, which the tests reset between
 * starts so that an earlier start's dialog is not found again.
 */
package beltaria.ghana.main.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.ui.activity.EMH5WebViewActivity;
import beltaria.ghana.main.ui.activity.EMOrderDetailsActivity;
import beltaria.ghana.main.ui.activity.a.EMAuthCenterActivity;
import beltaria.ghana.main.ui.activity.b.EMBorrowActivity;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.dialog.AccountReceiveDialog;
import beltaria.ghana.main.ui.dialog.AuthenticationDialog;
import beltaria.ghana.main.ui.dialog.UpdateDialog;
import beltaria.ghana.main.ui.pager.EMVerifyPager;
import beltaria.ghana.main.ui.widget.AgreementDialog;
import beltaria.ghana.main.ui.widget.MyRatingBar;
import beltaria.ghana.main.ui.widget.PagerDialog;
import beltaria.ghana.main.ui.widget.RatingDialog;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import cn.tongdun.android.shell.FMAgent;

/** The home tab (L1-L5) and what the main screen sends at start (A4 push token, A5 blackbox). */
public class HomeTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);
    /**
     * Set by every open, so lifecycle calls and lookups always act on the latest main screen.
     */
    private ActivityController<EMMainActivity> controller;
    private EMMainActivity main;

    /** Starts the main screen (consent given unless asked) and waits for the home to load. */
    private void open() {
        controller = Robolectric.buildActivity(EMMainActivity.class).setup();
        main = controller.get();
        // the home and what its load asks next (banners, unread count) have all answered
        waitFor(() -> main.findViewById(R.id.home_content_ll).getVisibility() == View.VISIBLE);
        settle();
    }

    private void openConsented() {
        // Storing the consent first keeps the AgreementDialog from showing, as the first-run test
        // confirms.
        prefs.setAuthDesc(true);
        open();
    }

    /** Pulls the home down to refresh, as the SwipeRefreshLayout hands the gesture on. */
    private void pull() throws Exception {
        settle(); // the last load's answers are in, so only this pull's can change the screen
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called as the gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.home_swipeRefresh))).onRefresh();
    }

    /** Lays the screen out as a frame would, so list rows and banner pages exist. */
    private <T extends View> T view(int id) {
        View root = main.getWindow().getDecorView();
        // The root is measured exactly 1080 px wide and up to 1920 px tall, then laid out at the
        // measured height; RecyclerView and the banners create their child views only during
        // layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // The layout is redone on every lookup, so views that appeared since the last call are
        // found too.
        return main.findViewById(id);
    }

    private String text(int id) {
        TextView view = view(id);
        // Returns null both for a missing view and for one that is not shown, so assertNull here
        // means the field is not on screen.
        return view == null || !view.isShown() ? null : view.getText().toString();
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a tap with no effect fails
        // here.
        assertTrue(view(id).performClick());
    }

    private View row(int position) {
        // findViewByPosition gives null for a position that has not been laid out.
        return ((RecyclerView) view(R.id.home_recycler)).getLayoutManager().findViewByPosition(position);
    }

    private static Intent next() {
        // Each call removes one intent from the application's queue, so every start must be read
        // in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpened(Class<?> screen, String extra, String value) {
        Intent intent = next();
        assertNotNull("nothing opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The extra is compared as a string, and only when one is named.
        if (extra != null) assertEquals(value, intent.getStringExtra(extra));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T showing(Class<T> type) {
        // getShownDialogs keeps every dialog shown since the last reset, dismissed ones included,
        // so isShowing picks out the live one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return (T) d;
        }
        return null;
    }

    @Test
    public void dashboardFollowsTheLoanStatus() throws Exception {
        openConsented();
        // logged out: the top product and the others in the list, as the code formats them
        assertEquals("Cedi Quick", text(R.id.tv_top_product_name));
        assertEquals("500-2,000", text(R.id.tv_top_amount));
        assertEquals("14 days", text(R.id.tv_top_period));
        assertEquals("0.5%", text(R.id.tv_top_rate));
        assertEquals("Cedi Plus", ((TextView) row(0).findViewById(R.id.home_item_project_name)).getText().toString());
        assertEquals("1,000-5,000", ((TextView) row(0).findViewById(R.id.home_item_project_amount)).getText().toString());
        assertEquals("28 days", ((TextView) row(0).findViewById(R.id.home_item_project_period)).getText().toString());
        assertEquals("0.4%", ((TextView) row(0).findViewById(R.id.home_item_project_rate)).getText().toString());
        assertEquals("Partner Loan", ((TextView) row(1).findViewById(R.id.home_item_project_name)).getText().toString());

        // logged in with an order under review: shown when the home is shown again
        String token = loginAs("0241000001");
        int order = server.createOrder(token, "1", 1000, 1);
        // Pausing and resuming reloads the home, now as the logged-in user with an order.
        controller.pause().resume();
        waitFor(() -> "Under review".equals(text(R.id.tv_title)));
        // With an order in place, the top product card is no longer shown.
        assertNull(text(R.id.tv_top_product_name));
        // the welcome message is unread: the dot shows; once read, a refresh hides it
        View dot = main.findViewById(R.id.message_dot_red);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // Opening the notice page as this user marks the welcome message read on the server.
        new URL(server.baseUrl() + "/h5/notice?token=" + token).openStream().close();
        pull();
        waitFor(() -> dot.getVisibility() == View.INVISIBLE);

        server.setOrderStatus(order, 2);
        pull();
        waitFor(() -> "We're sorry".equals(text(R.id.tv_title)));
        // The reapply date expected is today plus 7 days, in dd-MM-yyyy form.
        String reapply = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date(System.currentTimeMillis() + 7 * 86400000L));
        assertEquals("Sorry, your application was not approved. You can apply again after " + reapply + ".", text(R.id.tv_tip));

        server.setOrderStatus(order, 7);
        pull();
        // Under the next status the withdraw card shows the account money with a thousands
        // separator.
        waitFor(() -> "GH₵1,000".equals(text(R.id.account_money)));
        assertEquals("Withdraw", text(R.id.bt_withdraw));

        server.setOrderStatus(order, 3);
        pull();
        waitFor(() -> "GH₵1,000".equals(text(R.id.tv_amount)));
        // The repay amount is shown without a thousands separator and the period without a space
        // ("14days"), unlike the list on the logged-out home.
        assertEquals("GH₵1070", text(R.id.tv_repay_amount));
        assertEquals("14days", text(R.id.tv_period));
        assertEquals("Cedi Quick", text(R.id.pager_home_product_name));
        // The due date expected is today plus 14 days.
        String due = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date(System.currentTimeMillis() + 14 * 86400000L));
        assertEquals(due, text(R.id.tv_date));
        assertNull(text(R.id.tv_fail_tip));

        server.setOrderStatus(order, 4);
        pull();
        waitFor(() -> text(R.id.tv_fail_tip) != null);
        // The overdue tip shows; GH₵1100 is the earlier GH₵1070 plus the GH₵30 in the tip.
        assertEquals("Your loan is 3 days overdue. Amount due: GH₵30", text(R.id.tv_fail_tip));
        assertEquals("GH₵1100", text(R.id.tv_repay_amount));
    }

    @Test
    public void reviewCardShowsItsTipAgainAfterARefusalWithoutDate() {
        openConsented();
        // The card is built on its own and fed a status parsed from JSON with no reapply date; a
        // different status goes first, so the refusal must bring the tip back even with no date.
        EMVerifyPager card = new EMVerifyPager(main);
        card.onHomeInfo(GsonTools.fromJson("{\"status\":3}", EMHomeInfo.class));
        card.onHomeInfo(GsonTools.fromJson("{\"status\":2}", EMHomeInfo.class));
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.tv_tip).getVisibility());
    }

    @Test
    public void productsStartALoan() throws Exception {
        openConsented();
        click(R.id.bt_top_borrow);
        // Logged out, borrowing leads to the mobile login screen.
        assertOpened(EMLoginMobileActivity.class, null, null);

        // logged in, not certified: the authentication dialog
        String token = loginAs("0241000002");
        pull();
        // The pull reloads the home as a logged-in user; the product list root shows once that
        // answer is in.
        waitFor(() -> main.findViewById(R.id.home_recycler_root).isShown());
        click(R.id.bt_top_borrow);
        AuthenticationDialog dialog = showing(AuthenticationDialog.class);
        // This button closes the dialog and opens the feedback page.
        dialog.findViewById(R.id.tv_complex_precess).performClick();
        assertFalse(dialog.isShowing());
        assertOpened(EMH5WebViewActivity.class, "h5_url", server.baseUrl() + "/h5/feedback");
        click(R.id.bt_top_borrow);
        dialog = showing(AuthenticationDialog.class);
        // This one only closes the dialog; nothing is started.
        dialog.findViewById(R.id.tv_encounter_problems).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next());
        row(0).findViewById(R.id.home_item_project_btn_brrow).performClick();
        // Applying from a list row opens the authentication centre for that row's product, 2.
        showing(AuthenticationDialog.class).findViewById(R.id.btn_apply).performClick();
        assertOpened(EMAuthCenterActivity.class, "productId", "2");

        // certified: the borrow form for the product; a partner product opens its page
        server.certify(token);
        pull();
        // After certification the reload sets the home page status to 1, which is awaited before
        // tapping.
        waitFor(() -> prefs.getHomePageStatus() == 1);
        click(R.id.bt_top_borrow);
        assertOpened(EMBorrowActivity.class, "productId", "1");
        row(0).findViewById(R.id.home_item_project_btn_brrow).performClick();
        assertOpened(EMBorrowActivity.class, "productId", "2");
        // A partner row uses its own apply button and opens its partner page instead of the borrow
        // form.
        row(1).findViewById(R.id.home_item_project_apply_loan).performClick();
        assertOpened(EMH5WebViewActivity.class, "h5_url", server.baseUrl() + "/h5/partner/3");
    }

    @Test
    public void cardButtonsRepayAndWithdraw() throws Exception {
        String token = loginAs("0241000003");
        int order = server.createOrder(token, "2", 2000, 3);
        openConsented();
        waitFor(() -> text(R.id.tv_amount) != null);
        // On the repaying card the button opens the details of that order.
        click(R.id.bt_borrow);
        assertOpened(EMOrderDetailsActivity.class, "orderID", "" + order);

        server.setOrderStatus(order, 5);
        int second = server.createOrder(token, "1", 500, 7);
        pull();
        waitFor(() -> text(R.id.account_money) != null);
        click(R.id.bt_withdraw);
        // The withdraw page URL carries the newer order's id and the user's token.
        assertOpened(EMH5WebViewActivity.class, "h5_url", server.baseUrl() + "/h5/withdraw/" + second + "?token=" + token);
    }

    @Test
    public void noticesOpenTheirPages() throws Exception {
        String token = loginAs("0241000004");
        openConsented();
        // the banner pop-up comes with the first load
        waitFor(() -> showing(PagerDialog.class) != null);
        PagerDialog popup = showing(PagerDialog.class);
        ViewGroup popupPages = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.banner)).getChildAt(0);
        // Measuring with unspecified sizes makes the pop-up's banner create its pages before one
        // is tapped.
        popup.getWindow().getDecorView().measure(0, 0);
        popupPages.getChildAt(0).performClick();
        assertOpened(EMH5WebViewActivity.class, "h5_url", server.baseUrl() + "/h5/banner/1");

        click(R.id.home_message);
        assertOpened(EMH5WebViewActivity.class, "h5_url", server.baseUrl() + "/h5/notice?token=" + token);

        // The banner's first child holds its pages, and index 1 is the second banner.
        ViewGroup pages = (ViewGroup) ((ViewGroup) view(R.id.banner3)).getChildAt(0);
        pages.getChildAt(1).performClick();
        assertOpened(EMH5WebViewActivity.class, "h5_url", server.baseUrl() + "/h5/banner/2");
    }

    @Test
    public void firstRunUpdateRatingAndLoanReceived() throws Exception {
        // consent: shown until accepted; accepting stores it
        open();
        // Opened with no consent stored, so the AgreementDialog shows.
        AgreementDialog consent = showing(AgreementDialog.class);
        consent.findViewById(R.id.confirm).performClick();
        assertFalse(consent.isShowing());
        assertTrue(prefs.isAuthDesc());
        // The screen is destroyed and the dialog record reset, so the next open starts clean and a
        // lingering consent dialog is not found.
        controller.pause().stop().destroy();
        ShadowDialog.reset();
        open();
        assertNull(showing(AgreementDialog.class));
        // declining leaves the app
        prefs.setAuthDesc(false);
        open();
        showing(AgreementDialog.class).findViewById(R.id.cancel).performClick();
        // Declining finishes the main screen and leaves the consent unstored.
        assertTrue(main.isFinishing());
        assertFalse(prefs.isAuthDesc());

        // the cached config asks for an update
        prefs.setUpdateJson("{\"feedbackUrl\":\"" + server.baseUrl() + "/h5/feedback\",\"appVersionUpdateInfo\":"
                + "{\"updateFlag\":3,\"versionName\":\"2.0.0\",\"versionContent\":\"Faster loans\",\"downloadUrl\":\"" + server.baseUrl() + "/app.apk\"}}");
        openConsented();
        assertNotNull(showing(UpdateDialog.class));

        // rating: a user the server marked for it sees the dialog from the sixth start on
        String mobile = "0241000005";
        String token = loginAs(mobile);
        // The per-user key the rating check reads is written directly; the five starts that follow
        // show no dialog and the sixth does.
        prefs.getEditor().putInt(mobile + "userState", 3).commit();
        for (int start = 1; start <= 5; start++) {
            ShadowDialog.reset();
            openConsented();
            assertNull(showing(RatingDialog.class));
        }
        ShadowDialog.reset();
        openConsented();
        RatingDialog rating = showing(RatingDialog.class);
        ((MyRatingBar) rating.findViewById(R.id.ratingBar)).setRating(2);
        rating.findViewById(R.id.dialog_common_confirm).performClick();
        // A low score opens the feedback page, and the next start does not ask again.
        assertOpened(EMH5WebViewActivity.class, "h5_url", server.baseUrl() + "/h5/feedback");
        ShadowDialog.reset();
        openConsented();
        assertNull(showing(RatingDialog.class));
        // a high score goes to the app market
        prefs.getEditor().putBoolean(mobile + "isRated", false).commit();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())).setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // A resolve entry is registered for the store intent so that it can be resolved under
        // Robolectric and opening the store succeeds.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        ShadowDialog.reset();
        openConsented();
        rating = showing(RatingDialog.class);
        ((MyRatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        rating.findViewById(R.id.dialog_common_confirm).performClick();
        Intent opened = next();
        // Only the data URI is compared, since that is what points at this app's store page.
        assertEquals(market.getData(), opened.getData());

        // loan received: once, for a loan paid out today
        prefs.getEditor().putBoolean(mobile + "isRated", true).commit();
        server.createOrder(token, "1", 1500, 3);
        ShadowDialog.reset();
        openConsented();
        waitFor(() -> showing(AccountReceiveDialog.class) != null);
        // The amount paid out is shown with a thousands separator.
        assertEquals("GH₵1,500", ((TextView) showing(AccountReceiveDialog.class).findViewById(R.id.loan_amount)).getText().toString());
        ShadowDialog.reset();
        openConsented();
        waitFor(() -> text(R.id.tv_amount) != null);
        // On the second start the loan-received dialog does not come again.
        assertNull(showing(AccountReceiveDialog.class));
    }

    @Test
    public void pushTokenIsSentWhenItChanged() {
        loginAs("0241000006");
        openConsented();
        waitFor(() -> server.pushToken("0241000006") != null);
        String token = prefs.getPreferences().getString("PUSH_TOKEN", "");
        // The token sent is the one stored under PUSH_TOKEN.
        assertEquals(token, server.pushToken("0241000006"));

        // same device, same token: not sent again
        loginAs("0241000007");
        openConsented();
        // REFRESH_PUSH_TOKEN turning false shows that the start has done its check; with the token
        // unchanged, nothing was sent for this user.
        waitFor(() -> !prefs.getPreferences().getBoolean("REFRESH_PUSH_TOKEN", true));
        assertNull(server.pushToken("0241000007"));

        // another device identity gives another token, which is sent
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
        openConsented();
        waitFor(() -> server.pushToken("0241000007") != null);
        assertNotEquals(token, server.pushToken("0241000007"));
        assertEquals(prefs.getPreferences().getString("PUSH_TOKEN", ""), server.pushToken("0241000007"));
    }

    @Test
    public void blackboxIsSentOnResumeWhileLoggedIn() {
        // the start computes the blackbox as EMSplashActivity's Tongdun set-up does
        HashMap<String, Object> options = new HashMap<>();
        options.put(FMAgent.OPTION_BLACKBOX_MAXSIZE, 5120);
        // The callback stores the computed blackbox in prefs, and the test keeps the value it held
        // just after this call.
        FMAgent.initWithCallback(app, FMAgent.ENV_PRODUCTION, options, prefs::setTongdunBlackbox);
        String blackbox = prefs.getTongdunBlackbox();
        loginAs("0241000008");
        openConsented();
        waitFor(() -> blackbox.equals(server.blackbox("0241000008")));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
        // With a new device id the blackbox is computed again, and resuming the main screen sends
        // the new value.
        FMAgent.initWithCallback(app, FMAgent.ENV_PRODUCTION, options, prefs::setTongdunBlackbox);
        controller.pause().resume();
        waitFor(() -> prefs.getTongdunBlackbox().equals(server.blackbox("0241000008")));
        assertNotEquals(blackbox, server.blackbox("0241000008"));
    }
}
