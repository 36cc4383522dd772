/*
 * Drives the borrowing flow under Robolectric: the EMBorrowActivity form with its bottom sheets
 * and coupon dialog, contract signing, the liveness result screen, the hand-held photo upload,
 * adding a payout account and the payout page. Helpers start whatever activity a screen started
 * last (follow), hand a finished screen's result back to its parent (giveBack), and send touch
 * strokes to the signature pad and the number pad. Each test first sets up the user on the server
 * through AppTest (loginAs, borrower, certify), then opens a screen and waits on asynchronous work
 * with waitFor and settle. RxJava's computation scheduler is replaced by a TestScheduler, so timed
 * steps fire only when a test moves the clock.
 */
package beltaria.ghana.main.ui.activity.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ai.advance.liveness.lib.LivenessBitmapCache;
import ai.advance.liveness.sdk.activity.LivenessActivity;
import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.EMH5WebViewActivity;
import beltaria.ghana.main.ui.activity.EMHandSignContractActivity;
import beltaria.ghana.main.ui.activity.EMIDCardCameraActivity;
import beltaria.ghana.main.ui.activity.EMInputBankCardNumberActivity;
import beltaria.ghana.main.ui.activity.EMNewHandentityPhotoActivity;
import beltaria.ghana.main.ui.activity.a.EMAddBankActivity;
import beltaria.ghana.main.ui.activity.l.EMLivenessResultActivity;
import beltaria.ghana.main.util.b.BitmapUtils;
import beltaria.ghana.main.ui.fragment.EMCouponDialogFragment;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;

/** Borrowing: the application form and the screens it hands on to (jobs L9-L15). */
public class BorrowTest extends AppTest {

    /**
     * A fresh scheduler for each test instance. Delays scheduled on the computation scheduler run
     * only when a test calls advanceTimeBy, which is why the result screens are waited on in loops
     * that move this clock.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void grantAndClock() {
        // Granting these before every test keeps screens from detouring through PermissionUtils'
        // activity. A test that needs a refusal revokes a permission explicitly, as
        // retryEndingWithoutResult does with the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every request for the computation scheduler gets this same clock, whatever scheduler
        // would have been returned.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void resetClock() {
        // Removes the handler so that no later test runs on a clock left over from this one.
        RxJavaPlugins.reset();
    }

    // ---- helpers: drive screens as the user and the system would ----

    /** Starts the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The intent is taken off the queue. Each started screen can be followed once, and the
        // next call sees the screen that was started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the very intent the screen sent, so its extras reach the new
        // screen unchanged.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void giveBack(Activity parent, Activity child) {
        // The child must already be finishing; otherwise its result code and result intent are not
        // final.
        assertTrue(child.isFinishing());
        // The child's own intent is passed as the request intent, which is how Robolectric matches
        // the result to the request code used when the child was started.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // A condition that is always true still lets work queued on the main looper run once
        // before the caller goes on.
        waitFor(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static EMBorrowActivity openForm(String productId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EMBorrowActivity.class).putExtra("productId", productId);
        // setup() has the form request its data, but the answers come back asynchronously.
        EMBorrowActivity form = Robolectric.buildActivity(EMBorrowActivity.class, i).setup().get();
        // the terms, the where-heard list and the sign control have all answered
        waitFor(() -> !text(form, R.id.tv_period).isEmpty() && !text(form, R.id.tv_where).isEmpty());
        settle();
        return form;
    }

    static void layout(View v) {
        // Width is exact and height is at most 1920, so the view is laid out only as tall as its
        // content needs. Rows that do not fit in that height are not children of a list.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Draws a stroke on the signature pad. */
    static void draw(View pad) {
        // One stroke: a touch down, two moves and a lift within 60 ms, in the pad's own pixel
        // coordinates. That is enough for the contract screen to enable its submit button.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 120, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 160, 60, 0));
    }

    /** Signs the contract the form opened and hands the signature back. */
    static void sign(EMBorrowActivity form) {
        EMHandSignContractActivity contract = follow(form, EMHandSignContractActivity.class);
        draw(contract.findViewById(R.id.contract_signature));
        contract.findViewById(R.id.contract_btn_sure).performClick();
        // Submitting uploads the signature asynchronously, so the contract screen finishes only
        // once the upload has answered.
        waitFor(contract::isFinishing);
        giveBack(form, contract);
    }

    /** GET on the stand-in server as the logged-in user; answers the envelope's data. */
    static JSONObject serverData(String path, String token) throws Exception {
        // Sends the token as the Authorization header, the same way the app's requests do in these
        // tests.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", token);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // Reads the whole body, parses the JSON and returns only the inner "data" object.
            // getJSONObject throws if that object is missing.
            return new JSONObject(out.toString(StandardCharsets.UTF_8.name())).getJSONObject("data");
        }
    }

    static View sheet(FragmentActivity a, String tag) {
        // The sheet is found by its tag. For the list sheets the tag is their title, and for the
        // coupon sheet it is "BorrowActivity". Its view exists only after the fragment has been
        // created.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    static EMLivenessResultActivity passLiveness(Activity from) {
        LivenessActivity sdk = follow(from, LivenessActivity.class);
        ((ViewGroup) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick(); // Start
        giveBack(from, sdk);
        // When the check is started from the form, a new result screen follows. When it is retried
        // from a result screen, that same screen receives the result and is returned.
        return from instanceof EMLivenessResultActivity ? (EMLivenessResultActivity) from : follow(from, EMLivenessResultActivity.class);
    }

    /** A user logged in, certified, with a payout card and one repaid loan. */
    static String borrower(String mobile) {
        String token = loginAs(mobile);
        server.createOrder(token, "1", 500, 5);
        return token;
    }

    static boolean red(View row) {
        // Looks at the resource the row's background was created from, so it detects the error
        // background only when that background was set from bg_borrow_error.
        return shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.bg_borrow_error;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- L9 + L10 + L12: the form, a coupon, the contract, liveness and the application ----

    @Test
    public void applyWithCouponAndLiveness() throws Exception {
        // The default amount is shown with a thousands separator.
        String token = borrower("0244100901");
        EMBorrowActivity form = openForm("1");

        EditText amount = form.findViewById(R.id.et_amount);
        // The amount starts at "2,000". Two plus taps after one minus return it to "2,000" rather
        // than "2,100", so 2,000 acts as the top of the range here.
        assertEquals("2,000", amount.getText().toString());
        assertEquals("1 × 14 days", text(form, R.id.tv_period));
        assertEquals("Business", text(form, R.id.tv_use));
        assertEquals("Facebook", text(form, R.id.tv_where));
        assertTrue(text(form, R.id.tv_card).startsWith("GCB Bank"));
        assertEquals("1 coupon(s) for this product", text(form, R.id.right_coupon));
        // Each minus or plus step moves the amount by 100, as 2,000 going to 1,900 shows.
        form.findViewById(R.id.layout_minus).performClick();
        assertEquals("1,900", amount.getText().toString());
        form.findViewById(R.id.layout_plus).performClick();
        form.findViewById(R.id.layout_plus).performClick();
        assertEquals("2,000", amount.getText().toString());
        // Typed digits are reformatted at once, so "1500" reads back as "1,500".
        amount.setText("1500");
        assertEquals("1,500", amount.getText().toString());
        // 105.00 is what calculateInterest gives for 1500 at 0.005 over 14 days: 1500 × 0.005 × 14
        // = 105.
        assertTrue(text(form, R.id.tv_repayment_due), text(form, R.id.tv_repayment_due).endsWith("105.00"));
        // A changed amount sends the coupon count back to the server, so the text changes only
        // once the new answer has arrived.
        waitFor(() -> text(form, R.id.right_coupon).equals("Coupons available: 1"));
        form.findViewById(R.id.tv_use_layout).performClick();
        // Row 1 of the purpose sheet is Education, and row 2 of the where-heard sheet is A friend.
        // The sheet titles are the fragment tags.
        tapRowByClick(sheet(form, "Loan purpose"), 1);
        assertEquals("Education", text(form, R.id.tv_use));
        form.findViewById(R.id.rl_where).performClick();
        tapRowByClick(sheet(form, "How did you hear about us?"), 2);
        assertEquals("A friend", text(form, R.id.tv_where));

        // L10: the usable coupon is listed, picked, and comes back to the form; reopened, it is pre-checked
        form.findViewById(R.id.tv_coupon).performClick();
        View coupons = sheet(form, "BorrowActivity");
        RecyclerView list = coupons.findViewById(R.id.coupon_rcy);
        // The list is filled asynchronously. Exactly one coupon is usable for this user and
        // amount.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1 coupon(s) can be used for this loan", ((TextView) coupons.findViewById(R.id.coupon_desc)).getText().toString());
        layout(list);
        list.getChildAt(0).findViewById(R.id.item_view).performClick();
        // Selecting a row only marks it. The coupon reaches the form when coupon_btn confirms the
        // choice.
        waitFor(() -> true);
        coupons.findViewById(R.id.coupon_btn).performClick();
        waitFor(() -> text(form, R.id.right_coupon).equals("GHS 30 off interest"));
        form.findViewById(R.id.tv_coupon).performClick();
        View again = sheet(form, "BorrowActivity");
        RecyclerView list2 = again.findViewById(R.id.coupon_rcy);
        waitFor(() -> list2.getAdapter().getItemCount() == 1);
        layout(list2);
        // A reopened sheet keeps the coupon the form already holds, and left_cir is the mark shown
        // on the chosen row.
        assertEquals(View.VISIBLE, list2.getChildAt(0).findViewById(R.id.left_cir).getVisibility());
        again.findViewById(R.id.coupon_btn).performClick();
        waitFor(() -> true);

        form.findViewById(R.id.bt_borrow).performClick();
        sign(form);
        // After the signature comes back, the form shows a tip dialog whose button starts the
        // liveness check.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_go_liveness).performClick();
        EMLivenessResultActivity result = passLiveness(form);
        waitFor(() -> text(result, R.id.tv_result).equals("Face verification passed"));
        // The result screen closes after a delay on the computation scheduler. Each pass moves the
        // test clock one second until the screen is finishing.
        waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return result.isFinishing();
        });
        giveBack(form, result);
        assertTrue(form.isFinishing());
        // RESULT_OK from the form tells whoever opened it that the application went through.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject home = serverData("/home/info", token);
        assertEquals(2, home.getInt("status")); // under review
        // The server stores the amount as a plain number string, with no grouping separator.
        assertEquals("1500", home.getString("loanAmount"));
        // available false asks for the coupons that are no longer usable, where the one just spent
        // now appears first.
        JSONObject used = postData("/my/couponList", token, "{\"available\":false}");
        assertEquals("Welcome coupon", used.getJSONArray("list").getJSONObject(0).getString("couponName"));
    }

    // ---- L10: the coupon sheet after a rotation, and shown again once closed ----

    @Test
    public void couponSheetSurvivesRotationAndShowsAgain() throws Exception {
        borrower("0244100902");
        // The controller is kept, unlike openForm, so the same form can be recreated the way a
        // rotation would recreate it.
        ActivityController<EMBorrowActivity> c = Robolectric.buildActivity(EMBorrowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EMBorrowActivity.class).putExtra("productId", "1")).setup();
        waitFor(() -> !text(c.get(), R.id.tv_period).isEmpty() && !text(c.get(), R.id.tv_where).isEmpty());
        settle();
        c.get().findViewById(R.id.tv_coupon).performClick();
        sheet(c.get(), "BorrowActivity");
        // recreate destroys and rebuilds the activity. The open sheet is restored under the same
        // tag, which lets pickTheCoupon find it on the new form.
        c.recreate();
        EMBorrowActivity form = c.get();
        // The rebuilt form loads its data again, so the test waits for it exactly as openForm
        // does.
        waitFor(() -> !text(form, R.id.tv_period).isEmpty() && !text(form, R.id.tv_where).isEmpty());
        settle();
        pickTheCoupon(form);

        // the same sheet shown a second time
        EMCouponDialogFragment again = new EMCouponDialogFragment(1, "2000", -1);
        // The same fragment instance is shown, dismissed and shown again, which checks that it can
        // be reused after a dismiss.
        again.show(form.getSupportFragmentManager(), "again");
        waitFor(() -> again.getDialog() != null && again.getDialog().isShowing());
        again.dismiss();
        waitFor(() -> true);
        again.show(form.getSupportFragmentManager(), "again");
        waitFor(() -> again.getDialog() != null && again.getDialog().isShowing());
        assertTrue(again.getView().isShown());
    }

    /** Picks the one usable coupon on the open sheet and confirms it; the form then shows it. */
    static void pickTheCoupon(EMBorrowActivity form) {
        View coupons = sheet(form, "BorrowActivity");
        RecyclerView list = coupons.findViewById(R.id.coupon_rcy);
        // The sheet's list fills asynchronously. The helper expects exactly one usable coupon.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        list.getChildAt(0).findViewById(R.id.item_view).performClick();
        waitFor(() -> true);
        coupons.findViewById(R.id.coupon_btn).performClick();
        // Ends only once the form shows the coupon's value, so the caller can rely on the choice
        // having been made.
        waitFor(() -> text(form, R.id.right_coupon).equals("GHS 30 off interest"));
    }

    static void tapRowByClick(View sheet, int row) {
        RecyclerView list = sheet.findViewById(R.id.dialog_bottom_rcy);
        layout(list);
        // getChildAt counts laid-out children. That matches adapter positions here because a
        // freshly laid-out list starts at its first row.
        list.getChildAt(row).performClick();
        waitFor(() -> true);
    }

    static JSONObject postData(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", token);
        // Enabling output makes HttpURLConnection send the request as a POST. The body is written
        // before the response is read.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    // ---- L9: the form's refusals, in checkInput's order ----

    @Test
    public void formRefusals() {
        borrower("0244100902");
        EMBorrowActivity form = openForm("1");
        // the form asked for the location: a fix is kept for the risk data
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The location fix the test feeds in through the shadow location manager.
        fix.setLatitude(5.6037);
        fix.setLongitude(-0.187);
        shadowOf(form.getSystemService(LocationManager.class)).simulateLocation(fix);
        // The fix is stored in shared preferences as a string, so the test waits for the exact
        // latitude text.
        waitFor(() -> "5.6037".equals(SharedPreferencesUtil.getInstance(form).getLatitude()));
        View apply = form.findViewById(R.id.bt_borrow);
        TextView period = form.findViewById(R.id.tv_period), use = form.findViewById(R.id.tv_use), where = form.findViewById(R.id.tv_where);
        EditText amount = form.findViewById(R.id.et_amount);

        // rows the product always fills, emptied as a product without them would leave them
        period.setText("");
        apply.performClick();
        assertEquals("period is null", toast());
        period.setText("1 × 14 days");
        use.setText("");
        apply.performClick();
        // A missing purpose or where-heard answer gives no toast. The row's background turns to
        // the error drawable instead.
        assertTrue(red(form.findViewById(R.id.tv_use_layout)));
        form.findViewById(R.id.tv_use_layout).performClick();
        tapRowByClick(sheet(form, "Loan purpose"), 0);
        // Choosing a value in the sheet clears the error background from that row.
        assertFalse(red(form.findViewById(R.id.tv_use_layout)));
        where.setText("");
        apply.performClick();
        assertTrue(red(form.findViewById(R.id.rl_where)));
        form.findViewById(R.id.rl_where).performClick();
        tapRowByClick(sheet(form, "How did you hear about us?"), 0);
        assertFalse(red(form.findViewById(R.id.rl_where)));

        amount.setText("");
        apply.performClick();
        assertEquals("Please enter the loan amount", toast());
        // A lone decimal point is replaced with "0".
        amount.setText(".");
        assertEquals("0", amount.getText().toString());
        amount.setText("300");
        apply.performClick();
        // 300 is under the product's minimum of 500.
        assertEquals("The minimum amount is 500", toast());
        amount.setText("9000");
        assertEquals("2,000", amount.getText().toString()); // typing above the limit stops at the limit
        amount.setText("1550");
        apply.performClick();
        // 1550 passes the minimum and the maximum but is not a whole multiple of 100.
        assertEquals("The amount must be a multiple of 100", toast());
        amount.setText("1500");
        ((CheckBox) form.findViewById(R.id.activity_borrow_checkbox)).setChecked(false);
        apply.performClick();
        assertEquals("Please read and accept the agreement", toast());
        ((CheckBox) form.findViewById(R.id.activity_borrow_checkbox)).setChecked(true);
        apply.performClick();
        // peek leaves the intent in the queue, so reaching the contract screen proves that every
        // check passed.
        assertEquals(EMHandSignContractActivity.class.getName(), shadowOf(form).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interestOnALargeAmountWithCentsIsExact() {
        // 654321.09 × 0.005 × 14 = 45802.4763
        assertEquals("45802.48", StringUtils.calculateInterest("654321.09", "0.005", "14", 2));
    }

    // ---- L9: the rows that need the borrow info, tapped while it has not come ----

    @Test
    public void rowsWithoutBorrowInfo() throws Exception {
        borrower("0244100908");
        // Port 0 gets a free port from the system. The socket is closed when the try ends, so
        // nothing is listening when the base URL points there.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constants.init("http://localhost:" + socket.getLocalPort(), Constants.channel); // the server is out of reach
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EMBorrowActivity.class).putExtra("productId", "1");
        // With every request failing, the borrow info never arrives. No waitFor is used, because
        // there is nothing to wait for.
        EMBorrowActivity form = Robolectric.buildActivity(EMBorrowActivity.class, i).setup().get();
        settle();
        form.findViewById(R.id.card_layout).performClick();
        form.findViewById(R.id.repayment_due_layout).performClick();
        // Both rows need that info to build what they open, so neither tap starts a screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    // ---- L10: a coupon picked for one amount is dropped when the amount changes ----

    @Test
    public void amountChangeDropsTheCoupon() {
        borrower("0244100909");
        EMBorrowActivity form = openForm("1");
        EditText amount = form.findViewById(R.id.et_amount);
        amount.setText("1500");
        waitFor(() -> text(form, R.id.right_coupon).equals("Coupons available: 1"));
        form.findViewById(R.id.tv_coupon).performClick();
        pickTheCoupon(form);
        // A new amount drops the picked coupon, and the form goes back to showing how many coupons
        // are available.
        amount.setText("1600");
        waitFor(() -> text(form, R.id.right_coupon).equals("Coupons available: 1"));
        form.findViewById(R.id.repayment_due_layout).performClick();
        String url = shadowOf(form).getNextStartedActivity().getStringExtra("h5_url");
        // The repayment page URL carries the new amount and an empty inventoryId, which shows that
        // no coupon is sent any more.
        assertTrue(url, url.endsWith("amount=1600&inventoryId="));
    }

    // ---- L11: the contract, signing, clearing, upload ----

    @Test
    public void signContract() throws Exception {
        borrower("0244100903");
        EMBorrowActivity form = openForm("1");
        form.findViewById(R.id.bt_borrow).performClick();
        EMHandSignContractActivity contract = follow(form, EMHandSignContractActivity.class);
        WebView page = contract.findViewById(R.id.contract_webview);
        // The contract is loaded into the WebView as HTML data with a base URL, not from an
        // address.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Loan agreement"));
        View submit = contract.findViewById(R.id.contract_btn_sure);
        // Submit stays disabled until something has been drawn, and clearing the pad disables it
        // again.
        assertFalse(submit.isEnabled());
        draw(contract.findViewById(R.id.contract_signature));
        assertTrue(submit.isEnabled());
        contract.findViewById(R.id.contract_clear_sign).performClick();
        assertFalse(submit.isEnabled());
        draw(contract.findViewById(R.id.contract_signature));
        submit.performClick();
        waitFor(contract::isFinishing);
        // The result carries the URL of the uploaded signature file, built under the server's
        // /files/ path.
        String url = shadowOf(contract).getResultIntent().getStringExtra("signUrl");
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/sign_"));
        giveBack(form, contract);
        // the signature is accepted: the next step, the liveness tip, follows
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.bt_go_liveness));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG encoding
    public void aSignatureOver300KbAsPngIsStillSaved() {
        Bitmap signature = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Seeded random colours make the output repeatable. 400 × 400 pixels × 4 bytes is 640,000
        // raw bytes, which PNG cannot pack under 307,200 bytes (300 KB).
        int[] pixels = new Random(7).ints(400 * 400).toArray(); // detail that PNG cannot pack small
        signature.setPixels(pixels, 0, 400, 0, 0, 400, 400);
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "sign.png");
        String[] saved = new String[1];
        // The callback receives the saved path once compression has finished off the calling
        // thread.
        BitmapUtils.compressPngAsync(signature, file, path -> saved[0] = path);
        waitFor(() -> saved[0] != null);
        assertEquals(file.getPath(), saved[0]);
        // The check is that the file is kept at full size, above 300 KB.
        assertTrue(file.length() > 300 * 1024);
    }

    // ---- L12: a refused application, retry, and the daily limit ----

    @Test
    public void livenessRefusedThenLimit() {
        String token = loginAs("0244100904");
        // Per the comment above, each order counts toward today's attempts.
        for (int i = 0; i < 4; i++) server.createOrder(token, "1", 500, 5); // four of five attempts used today
        // The result screen is given every field of an application directly through extras,
        // without going through the form.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EMLivenessResultActivity.class).putExtra("type", 3)
                .putExtra("productId", "1").putExtra("loanPeriod", "1").putExtra("loanNum", "14").putExtra("loanUsage", "1")
                .putExtra("applyMoney", "50.0").putExtra("bankCardId", "999").putExtra("signUrl", "")
                .putExtra("userCouponId", "-1").putExtra("where", "1");
        LivenessBitmapCache.setResult(true, null, "live-1", "/9j/2Q=="); // as the SDK leaves a passed check
        EMLivenessResultActivity result = Robolectric.buildActivity(EMLivenessResultActivity.class, i).setup().get();
        // With these extras the screen reports failure even though the cached check passed. The
        // retry button then starts a new check.
        waitFor(() -> text(result, R.id.tv_result).equals("Face verification failed"));
        result.findViewById(R.id.liveness_btn_try_again).performClick();
        passLiveness(result);
        // After the second failure, both the retry button and the content are shown again.
        waitFor(() -> result.findViewById(R.id.liveness_btn_try_again).getVisibility() == View.VISIBLE
                && result.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        result.findViewById(R.id.liveness_btn_try_again).performClick();
        // The third tap is refused with a toast before any screen is started, so nothing is
        // queued.
        assertEquals("You have reached today's limit of face checks. Please try again tomorrow.", toast());
        assertTrue(shadowOf(result).peekNextStartedActivity() == null);
    }

    // ---- L12: a retry that ends without a detection result shows the failure again ----

    @Test
    public void retryEndingWithoutResult() {
        String token = loginAs("0244100911");
        Application app = RuntimeEnvironment.getApplication();
        EMLivenessResultActivity result = Robolectric.buildActivity(EMLivenessResultActivity.class,
                new Intent(app, EMLivenessResultActivity.class).putExtra("type", 2)).setup().get();
        View retry = result.findViewById(R.id.liveness_btn_try_again), content = result.findViewById(R.id.ll_content);
        // the camera is refused, and the way to the settings cancelled
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        retry.performClick();
        Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .onRequestPermissionsResult(1, new String[0], new int[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        // the detection is cancelled
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        retry.performClick();
        LivenessActivity sdk = follow(result, LivenessActivity.class);
        ((ViewGroup) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick(); // Cancel
        giveBack(result, sdk);
        assertEquals(View.VISIBLE, content.getVisibility());
        // the detection passes, but the session has expired meanwhile
        server.endSession(token);
        retry.performClick();
        passLiveness(result);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
    }

    // ---- L13: the hand-held photo branch ----

    @Test
    public void applyWithHandHeldPhoto() throws Exception {
        String token = borrower("0244100905");
        EMBorrowActivity form = openForm("2"); // Cedi Plus: hand-held photo from the camera
        form.findViewById(R.id.bt_borrow).performClick();
        sign(form);
        EMNewHandentityPhotoActivity photo = follow(form, EMNewHandentityPhotoActivity.class);
        // Committing with no photo is refused with a toast before anything is uploaded.
        photo.findViewById(R.id.hand_bt_commit).performClick();
        assertEquals("Please upload the front of your ID card", toast());
        photo.findViewById(R.id.hand_activity_identity_face_image).performClick();
        // The face image starts the in-app camera for a result. The photoName extra tells that
        // camera which picture it is taking.
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(EMIDCardCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("frontface", camera.getStringExtra("photoName"));
        File jpeg = new File(photo.getCacheDir(), "face.jpg");
        // A small real JPEG is written so the screen has an actual file at photoPath to upload.
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("photoPath", jpeg.getPath()));
        photo.findViewById(R.id.hand_bt_commit).performClick();
        waitFor(() -> "upload success".equals(toast()));
        // The screen finishes after a delay on the computation scheduler, so the clock is moved
        // one second per check.
        waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return photo.isFinishing();
        });
        giveBack(form, photo);
        assertTrue(form.isFinishing());
        // The amount from product 2's form is what the server recorded.
        assertEquals("5000", serverData("/home/info", token).getString("loanAmount"));

        // a second application while this one is under review is refused with the server's message
        EMNewHandentityPhotoActivity again = Robolectric.buildActivity(EMNewHandentityPhotoActivity.class, photo.getIntent()).setup().get();
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("photoPath", jpeg.getPath()));
        again.findViewById(R.id.hand_bt_commit).performClick();
        waitFor(() -> "You already have a loan in progress".equals(toast()));
        // After the refusal the commit button is enabled again, so the user could retry.
        assertTrue(again.findViewById(R.id.hand_bt_commit).isEnabled());
    }

    // ---- L13: the hand-held photo picked from the gallery, cropped by a crop screen that answers with no intent ----

    @Test
    public void handHeldPhotoFromGallery() throws Exception {
        borrower("0244100912");
        EMNewHandentityPhotoActivity photo = Robolectric.buildActivity(EMNewHandentityPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EMNewHandentityPhotoActivity.class).putExtra("ptype", 3)).setup().get();
        View face = photo.findViewById(R.id.hand_activity_identity_face_image);
        face.performClick();
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked image's URI leads to a crop request. Its "output" extra names the file the
        // crop is expected to write.
        Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        // The test writes the cropped JPEG itself, so the file's parent directory may not exist
        // yet and is created first.
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // A null result intent is delivered, so the screen must read the crop from the output file
        // and not from returned data.
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, face.getLayoutParams().height); // the preview shows the crop
    }

    // ---- L14: add a bank account, then the form's card row shows it ----

    @Test
    public void addBankCard() throws Exception {
        String token = loginAs("0244100906");
        EMAddBankActivity add = Robolectric.buildActivity(EMAddBankActivity.class).setup().get();
        // The agreement checkbox is checked only once the screen's asynchronous setup has
        // finished.
        waitFor(() -> ((CheckBox) add.findViewById(R.id.activity_add_bank_checkbox)).isChecked());
        View submit = add.findViewById(R.id.activity_add_bank_btn);
        submit.performClick();
        assertEquals("Please choose a bank", toast());
        // Tapping the number row before a bank is chosen gives the same refusal as submitting, and
        // starts nothing.
        add.findViewById(R.id.activity_add_bank_num).performClick();
        assertEquals("Please choose a bank", toast());

        add.findViewById(R.id.activity_add_bank_list).performClick();
        EMBankListActivity banks = follow(add, EMBankListActivity.class);
        RecyclerView list = banks.findViewById(R.id.mRecyclerView);
        // The bank list loads asynchronously. At least eight rows are needed so that row 6 exists.
        waitFor(() -> list.getAdapter().getItemCount() >= 8);
        layout(list);
        tapRow(list, 6); // MTN Mobile Money: accounts only
        giveBack(add, banks);
        submit.performClick();
        assertEquals("Please enter the card or account number", toast());

        add.findViewById(R.id.activity_add_bank_num).performClick();
        EMInputBankCardNumberActivity number = follow(add, EMInputBankCardNumberActivity.class);
        // cardType 2 is what the number screen receives for the bank chosen at row 6.
        assertEquals(2, number.getIntent().getIntExtra("cardType", 0));
        View pad = number.findViewById(R.id.activity_input_bank_card_number_key_bord);
        // The pad must be laid out before key() taps it, because key() places touches by the pad's
        // width and height.
        layout(pad);
        View ok = number.findViewById(R.id.activity_input_bank_card_number_btn);
        ok.performClick();
        assertEquals("Please enter the account number", toast());
        // Five digits are refused as too short. The next seven are appended, making the
        // twelve-digit number that ends in 0612.
        for (char c : "02441".toCharArray()) key(pad, c - '0');
        ok.performClick();
        assertEquals("The number is too short", toast());
        for (char c : "0090612".toCharArray()) key(pad, c - '0');
        ok.performClick();
        giveBack(add, number);

        submit.performClick();
        assertEquals("Please enter the account holder's name", toast());
        ((EditText) add.findViewById(R.id.activity_add_user_name)).setText("Kwame Mensah");
        submit.performClick();
        assertEquals("Please enter your email", toast());
        ((EditText) add.findViewById(R.id.activity_add_user_email)).setText("kwame@mail");
        submit.performClick();
        // An email with no domain suffix is refused as invalid.
        assertEquals("Please enter a valid email address", toast());
        ((EditText) add.findViewById(R.id.activity_add_user_email)).setText("kwame@mail.com");
        ((CheckBox) add.findViewById(R.id.activity_add_bank_checkbox)).setChecked(false);
        submit.performClick();
        assertEquals("Please read and accept the agreement", toast());
        ((CheckBox) add.findViewById(R.id.activity_add_bank_checkbox)).setChecked(true);
        submit.performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        HttpURLConnection cards = (HttpURLConnection) new URL(server.baseUrl() + "/card/list").openConnection();
        cards.setRequestProperty("Authorization", token);
        try (InputStream in = cards.getInputStream()) {
            // The saved card is checked in the raw body of the server's card list, including the
            // email that was entered.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"email\":\"kwame@mail.com\""));
        }

        server.certify(token);
        EMBorrowActivity form = openForm("1");
        // The form shows the chosen bank's name and only the last four digits of the number,
        // behind asterisks.
        assertEquals("MTN Mobile Money ****0612", text(form, R.id.tv_card));
    }

    /** Taps a key of the in-app number pad: digits 1-9 in three rows, 0 in the middle of the fourth. */
    static void key(View pad, int digit) {
        // The pad is a 3-column by 4-row grid. Digit d from 1 to 9 sits at row (d-1)/3 and column
        // (d-1)%3, and 0 sits at row 3, column 1. For example, 5 is at row 1, column 1.
        int row = digit == 0 ? 3 : (digit - 1) / 3, col = digit == 0 ? 1 : (digit - 1) % 3;
        // Touches land at cell centres: x is width × (2·col+1)/6 and y is height × (2·row+1)/8.
        // For 5 that gives x = width/2 and y = 3·height/8. An unlaid pad has size 0, so every tap
        // would land at 0,0.
        float x = pad.getWidth() * (2 * col + 1) / 6f, y = pad.getHeight() * (2 * row + 1) / 8f;
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A touch down followed by a lift 50 ms later at the same point counts as a tap, not a
        // drag.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---- L15 (and the form's card check): the payout page hands back its choice ----

    @Test
    public void payoutMethodFromPage() throws Exception {
        String token = loginAs("0244100907");
        server.certify(token);
        EMBorrowActivity form = openForm("1");
        // Without a saved card the row invites the user to add one, and applying marks the row
        // red.
        assertEquals("Add a bank card", text(form, R.id.tv_card));
        form.findViewById(R.id.bt_borrow).performClick();
        assertTrue(red(form.findViewById(R.id.card_layout)));

        form.findViewById(R.id.card_layout).performClick();
        EMH5WebViewActivity h5 = follow(form, EMH5WebViewActivity.class);
        String url = h5.getIntent().getStringExtra("h5_url");
        String html;
        // The page is fetched straight from its URL so the test can read the arguments its pick
        // call would send.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // After un-escaping the HTML quotes, this finds the JSON object inside the first pick(...)
        // call that mentions Cash pickup. The lazy matches stop at the first closing brace and
        // parenthesis.
        Matcher m = Pattern.compile("pick\\((\\{[^)]*?Cash pickup[^)]*?\\})\\)").matcher(html.replace("&quot;", "\""));
        assertTrue(m.find());
        ((EMH5WebViewActivity.JSNotify) shadowOf(h5.getWebView()).getJavascriptInterface("saas")).getPayMethod(m.group(1));
        giveBack(form, h5);
        assertEquals("Cash pickup", text(form, R.id.tv_card));
        assertFalse(red(form.findViewById(R.id.card_layout)));
        // With a payout method set, applying passes the card check and goes on to the contract.
        form.findViewById(R.id.bt_borrow).performClick();
        assertEquals(EMHandSignContractActivity.class.getName(), shadowOf(form).peekNextStartedActivity().getComponent().getClassName());
    }
}
