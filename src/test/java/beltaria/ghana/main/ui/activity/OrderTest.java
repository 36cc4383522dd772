/*
 * Tests the order screens against the server in AppTest. Each test logs in, creates an order with
 * a chosen state and opens the details activity. It then waits until a status label appears in the
 * screen's flattened text. Payments and withdrawals are posted straight to the URL the bottom
 * button hands to the web view. After each post, the details screen is opened again to read the
 * new state. As the patterns show, texts joins visible strings with '|', so assertions match
 * fragments such as "GHS 20|".
 */
package beltaria.ghana.main.ui.activity;

import static beltaria.ghana.main.ui.fragment.BillTest.postForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.b.EMBorrowDetailsActivity;

public class OrderTest extends AppTest {

    /**
     * A label in the text means the details request has answered. The extra 100 ms idle lets the
     * recycler lay out its rows; without it, plan() could read an empty list.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent, String shown) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> texts(a.getWindow().getDecorView()).contains(shown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays out the plan list
        return a;
    }

    static EMOrderDetailsActivity details(int orderId, String shown) {
        // The order id travels as a string extra, hence "" + orderId.
        return open(EMOrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), EMOrderDetailsActivity.class)
                .putExtra("orderID", "" + orderId), shown);
    }

    static String plan(Activity a) {
        return texts(a.findViewById(R.id.borrow_details_recycler));
    }

    /**
     * Takes the next recorded start and checks its target class. Each call consumes one start, so
     * back-to-back calls see different starts.
     */
    static Intent next(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void orderDetailsShowThePlanAndFollowRepayments() throws IOException {
        String token = loginAs("233240000021");
        // The last argument picks the order's state, and the label awaited next is the one that
        // state shows on screen.
        int id = server.createOrder(token, "2", 2000, 3);
        EMOrderDetailsActivity a = details(id, "Repaying|");
        String all = texts(a.getWindow().getDecorView());
        for (String s : new String[]{"GHS 1860|", "2 × 28 days|", "GHS 224|", "GHS 20|", "GHS 120|"}) assertTrue(all, all.contains(s));
        // Both instalments are GHS 1112, and the first has a due date in dd-MM-20yy form.
        assertTrue(plan(a), plan(a).matches("Installment 1\\|To be repaid\\|.*\\|GHS 1112\\|.*\\|\\d\\d-\\d\\d-20\\d\\d\\|Installment 2\\|[^|]+\\|GHS 1112\\|.*"));

        // the bottom button opens the repay page; a part payment leaves the instalment "remaining", the rest repays it
        TextView pay = a.findViewById(R.id.order_bottom_pay);
        assertEquals("Repay now", pay.getText().toString());
        pay.performClick();
        String repayUrl = next(a, EMH5WebViewActivity.class).getStringExtra("h5_url");
        // Paying 500 leaves 1112 - 500 = 612 on the first instalment, which the following post of
        // 612 clears.
        postForm(repayUrl, "amount", "500");
        a = details(id, "Repaying|");
        assertTrue(plan(a), plan(a).startsWith("Installment 1|Remaining|") && plan(a).contains("GHS 612|"));
        postForm(repayUrl, "amount", "612");
        a = details(id, "Repaying|");
        assertTrue(plan(a), plan(a).startsWith("Installment 1|Repaid|Installment 2|To be repaid|"));
        // A repaid instalment stays folded until its label is clicked; then it shows the amount
        // and date repaid.
        a.findViewById(R.id.item_repayment_plan_type).performClick(); // unfolds the repaid instalment
        assertTrue(plan(a), plan(a).startsWith("Installment 1|Repaid|Amount repaid|GHS 1112|Repaid on|"));

        // "loan details" opens L18 with the order
        a.findViewById(R.id.borrow_loan_details).performClick();
        Intent loan = next(a, EMBorrowDetailsActivity.class);
        assertEquals("" + id, loan.getStringExtra("orderId"));
    }

    @Test
    public void overdueInstalmentIsRed() {
        String token = loginAs("233240000022");
        int id = server.createOrder(token, "2", 2000, 4);
        EMOrderDetailsActivity a = details(id, "Overdue|");
        // The overdue instalment shows its amount with an addition after a plus sign, and its
        // label takes the red_text color.
        assertTrue(plan(a), plan(a).startsWith("Installment 1|Overdue|") && plan(a).contains("GHS 1112+30|"));
        TextView label = a.findViewById(R.id.item_repayment_plan_type);
        assertEquals(a.getResources().getColor(R.color.red_text), label.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.order_bottom_pay).getVisibility());
    }

    @Test
    public void loanDetailsShowTheBorrowerAndOpenTheContract() {
        String token = loginAs("233240000023");
        int id = server.createOrder(token, "1", 1500, 3);
        EMOrderDetailsActivity order = details(id, "Repaying|");
        order.findViewById(R.id.borrow_loan_details).performClick();
        Intent intent = next(order, EMBorrowDetailsActivity.class);
        EMBorrowDetailsActivity a = Robolectric.buildActivity(EMBorrowDetailsActivity.class, intent).setup().get();
        String all = texts(a.getWindow().getDecorView());
        for (String s : new String[]{"Mensah Kwame|", "GHA-", "GCB Bank", "GHS 1500|"}) assertTrue(all, all.contains(s));
        assertTrue(all, all.matches(".*\\|\\d\\d-\\d\\d-20\\d\\d\\|.*"));
        // The contract click is repeated until a start is recorded; peekNextStartedActivity does
        // not consume it, so next() still finds it.
        waitFor(() -> {
            a.findViewById(R.id.borrow_details_contract).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent contract = next(a, EMH5WebViewActivity.class);
        assertTrue(contract.getStringExtra("h5_content"), contract.getStringExtra("h5_content").contains("1500")
                && contract.getStringExtra("h5_content").contains("Signature"));

        // under review: no receive date and no contract
        server.setOrderStatus(id, 5);
        int review = server.createOrder(token, "1", 500, 1);
        order = details(review, "Under review|");
        order.findViewById(R.id.borrow_loan_details).performClick();
        EMBorrowDetailsActivity b = Robolectric.buildActivity(EMBorrowDetailsActivity.class, next(order, EMBorrowDetailsActivity.class)).setup().get();
        // With no receive date, the borrower page shows the "- -" placeholder and hides the
        // contract row.
        assertTrue(texts(b.getWindow().getDecorView()), texts(b.getWindow().getDecorView()).contains("- -|"));
        assertEquals(View.GONE, b.findViewById(R.id.rl_contract).getVisibility());
    }

    @Test
    public void orderAwaitingWithdrawalShowsPickupAndWithdraws() throws IOException {
        String token = loginAs("233240000024");
        int id = server.createOrder(token, "1", 1000, 7);
        EMOrderDetailsActivity order = details(id, "Awaiting withdrawal|");
        assertEquals(View.GONE, order.findViewById(R.id.borrow_loan_details).getVisibility());
        TextView button = order.findViewById(R.id.order_bottom_pay);
        assertEquals("Withdraw now", button.getText().toString());
        button.performClick();
        String withdrawUrl = next(order, EMH5WebViewActivity.class).getStringExtra("h5_url");

        // L19: the pickup details, started by its intent (nothing in the app opens it)
        EMOrderDetailsWithdrawActivity w = open(EMOrderDetailsWithdrawActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EMOrderDetailsWithdrawActivity.class).putExtra("orderID", "" + id), "Pending withdrawal|");
        String all = texts(w.getWindow().getDecorView());
        // The pickup page must show a ten-digit number between separators, the borrower's name and
        // the amount 920.
        assertTrue(all, all.matches(".*\\|\\d{10}\\|.*") && all.contains("Mensah Kwame|") && all.contains("920|"));

        postForm(withdrawUrl); // "I have collected the cash"
        // After the plain post, the order must reach the Repaying state, which details waits for.
        details(id, "Repaying|");
    }
}
