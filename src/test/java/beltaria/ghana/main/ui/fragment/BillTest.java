/*
 * Exercises the bills tab of the main screen against the test server. Orders are made with the
 * server's helpers, the tab is opened by a simulated tap, and the borrowing and repayment
 * fragments are found by type among the bill fragment's children. Lists are compared through their
 * '|'-joined texts. Actions that happen on web pages are done by posting the page's form over
 * HTTP. postForm, child and showBills are static so that other tests in the package can reuse
 * them.
 */
package beltaria.ghana.main.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.EMOrderDetailsActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;

public class BillTest extends AppTest {

    /** Submits the form of one of the server's web pages (a WebView runs no JavaScript here). */
    public static void postForm(String url, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds names and values alternately, so its length must be even.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // The response is closed at once and its status is not looked at; the caller checks the
        // effect through the app.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().close();
    }

    static <T> T child(EMBillFragment bill, Class<T> type) {
        // Returns the first child fragment of the type, or null when there is none.
        for (Object f : bill.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static EMBillFragment showBills() {
        EMMainActivity main = Robolectric.buildActivity(EMMainActivity.class).setup().get();
        // clickTab(1) switches to the bills tab, and the 100 ms idle lets the fragment transaction
        // it posts run before the fragments are searched.
        main.clickTab(1); // the bills tab is tapped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof EMBillFragment) return (EMBillFragment) f;
        return null;
    }

    @Test
    public void billsListLoansAndRepaymentsAndOpenAnOrder() throws IOException {
        String token = loginAs("233240000016");
        server.createOrder(token, "1", 1000, 5);
        int current = server.createOrder(token, "2", 2000, 3);
        EMBillFragment bill = showBills();
        EMBorrowingRecordFragment loans = child(bill, EMBorrowingRecordFragment.class);
        EMRepaymentRecordFragment repays = child(bill, EMRepaymentRecordFragment.class);
        // Two loans and one repayment: the earlier order, which is paid off, has the only
        // repayment so far.
        waitFor(() -> loans.adapter.getData().size() == 2 && repays.adapter.getData().size() == 1);
        // Rows list the newest loan first, each as amount, a time in HH:mm dd-MM-20yy form and a
        // status; the list's text is also the failure message.
        assertTrue(texts(loans.recyclerView), texts(loans.recyclerView).matches(
                "GH₵2000\\|\\d\\d:\\d\\d \\d\\d-\\d\\d-20\\d\\d\\|Repaying\\|GH₵1000\\|\\d\\d:\\d\\d \\d\\d-\\d\\d-20\\d\\d\\|Paid off\\|.*"));

        // the second tab shows the repayments; one made on the order's repay page shows when the tab is shown again
        ViewPager pager = bill.getView().findViewById(R.id.fragment_bill_pager);
        ((ViewGroup) ((ViewGroup) bill.getView().findViewById(R.id.tab_layout_borrow_details)).getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(texts(repays.recyclerView), texts(repays.recyclerView).matches("GH₵1070\\|.*\\|Repaid\\|.*"));
        // A repayment of 300 is made on the current order's repay page by posting its form, as the
        // page's button would.
        postForm(server.baseUrl() + "/h5/repay/" + current + "?token=" + token, "amount", "300");
        // Hiding and then showing the fragment is what makes it reload; commitNow applies each
        // transaction before the next line runs.
        bill.getParentFragmentManager().beginTransaction().hide(bill).commitNow();
        bill.getParentFragmentManager().beginTransaction().show(bill).commitNow();
        waitFor(() -> repays.adapter.getData().size() == 2);
        // The new repayment is listed first.
        assertTrue(texts(repays.recyclerView), texts(repays.recyclerView).startsWith("GH₵300|"));

        // a borrowing row opens its order's details
        ((ViewGroup) ((ViewGroup) bill.getView().findViewById(R.id.tab_layout_borrow_details)).getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> pager.getCurrentItem() == 0);
        tapRow(loans.recyclerView, 0);
        Intent next = shadowOf(bill.getActivity()).getNextStartedActivity();
        assertEquals(EMOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The order id travels as a string extra.
        assertEquals("" + current, next.getStringExtra("orderID"));
    }

    @Test
    public void billsOfANewUserAreEmpty() {
        loginAs("233240000017");
        EMBillFragment bill = showBills();
        EMBorrowingRecordFragment loans = child(bill, EMBorrowingRecordFragment.class);
        EMRepaymentRecordFragment repays = child(bill, EMRepaymentRecordFragment.class);
        // For a user with no orders, both lists show only their empty-state text.
        waitFor(() -> texts(loans.recyclerView).contains("No loan records yet") && texts(repays.recyclerView).contains("No repayment records yet"));
    }
}
