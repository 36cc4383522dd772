/*
 * Drives the certification centre, EMAuthCenterActivity, under Robolectric as a user logged in
 * through AppTest's loginAs. Each check builds the centre for a product id, answers the permission
 * dialog it shows on start, and then reads the step list, the step counter and the bottom button,
 * or checks which activity a tap starts. Permission state lives in the shadow application and
 * package manager, so grantAll has to run before open whenever the steps are expected to load. The
 * second test calls PermissionUtils directly, with no centre, to see how a refused rationale is
 * reported.
 */
package beltaria.ghana.main.ui.activity.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.PermissionConstants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.EMH5WebViewActivity;
import beltaria.ghana.main.ui.activity.EMNewIdentityActivity;
import beltaria.ghana.main.ui.activity.b.EMBorrowActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/** L6: the certification centre, from the contacts-permission dialog to borrowing. */
public class CertificationTest extends AppTest {
    /**
     * The four permission groups that the centre's flow covers. grantAll grants every permission
     * in each group, and the denial path marks every one of them as needing a rationale.
     */
    static final String[] GROUPS = {PermissionConstants.CONTACTS, PermissionConstants.PHONE, PermissionConstants.LOCATION, PermissionConstants.STORAGE};

    /** Opens the centre for a product and answers its permission dialog with the given button. */
    static EMAuthCenterActivity open(String productId, int button) {
        // The extra is added only for a non-null id, so open(null, ...) builds a centre that has
        // no productId extra at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EMAuthCenterActivity.class);
        if (productId != null) intent.putExtra("productId", productId);
        // setup() runs create, start and resume, so the permission dialog is already showing when
        // the next line looks it up.
        EMAuthCenterActivity centre = Robolectric.buildActivity(EMAuthCenterActivity.class, intent).setup().get();
        // If the latest dialog has no view with this id, findViewById returns null and the click
        // throws NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return centre;
    }

    /** The row of a step, laid out as the screen shows it. */
    public static View row(Activity a, int position) {
        // Robolectric does not lay views out on its own, so the list is measured and laid out at
        // an exact 1080 by 1920 pixels before a holder is requested.
        RecyclerView list = a.findViewById(R.id.auth_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Without that layout pass, or for a position whose row does not fit on that screen, no
        // holder exists and reading itemView throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the status label of a row, for example "Verify" for a step still to be done or
     * "Completed" for one that is finished.
     */
    public static String badge(Activity a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.tv_flag)).getText().toString();
    }

    /**
     * The counter reads as done over total, so a new user shows "0/4" and a certified one shows
     * "4/4".
     */
    public static String steps(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_step_num)).getText().toString();
    }

    /**
     * Grants through the shadow application, so every later permission check in the same test sees
     * these permissions as granted.
     */
    public static void grantAll() {
        for (String group : GROUPS) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.getPermissions(group));
        }
    }

    @Test
    public void certificationCentreListsStepsAndLeadsOn() {
        String token = loginAs("0244100601");
        Application app = RuntimeEnvironment.getApplication();

        // cancel closes the centre; so does denying the permissions
        assertTrue(open("1", R.id.dialog_common_cancel).isFinishing());
        EMAuthCenterActivity denied = open("1", R.id.dialog_common_confirm);
        // Confirming with nothing granted starts PermissionUtils' own activity, and that activity
        // then asks the system.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionUtils.PermissionActivity system = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, ask).setup().get();
        // Every permission is marked as needing a rationale before the result arrives, so a
        // refusal counts as a plain denial and not as a "never ask again" denial.
        for (String group : GROUPS) {
            for (String p : PermissionConstants.getPermissions(group)) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        assertTrue(shadowOf(app).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        // Empty arrays report that no permission was granted, and that refusal is what finishes
        // the centre that was waiting on it.
        system.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(denied.isFinishing());

        // granted: recorded, and the steps load with their badges and counter
        grantAll();
        EMAuthCenterActivity centre = open("1", R.id.dialog_common_confirm);
        // Once the permissions are granted, accepting the dialog records the contacts flag in
        // shared preferences.
        assertTrue(SharedPreferencesUtil.getInstance(app).isContacts());
        // The steps arrive from the server asynchronously, so the test waits until the counter has
        // any text before it reads it.
        waitFor(() -> steps(centre).length() > 0);
        assertEquals("0/4", steps(centre));
        SwipeRefreshLayout spinner = centre.findViewById(R.id.auth_swipeRefreshLayout);
        assertFalse(spinner.isRefreshing());
        assertEquals("Identity information", ((TextView) row(centre, 0).findViewById(R.id.person_content_tv)).getText().toString());
        // Index 3 is the fourth and last step. For a user with nothing certified it still asks to
        // be verified.
        assertEquals("Verify", badge(centre, 3));
        TextView button = centre.findViewById(R.id.auth_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Back to home", button.getText().toString());

        // identity opens the identity screen; a step that is not yet current opens nothing
        row(centre, 0).findViewById(R.id.rl_auth_item).performClick();
        // getNextStartedActivity removes the intent from the queue. Because of that, the null
        // check after the row 2 tap proves that row 2 started nothing of its own.
        Intent identity = shadowOf(centre).getNextStartedActivity();
        assertEquals(EMNewIdentityActivity.class.getName(), identity.getComponent().getClassName());
        assertEquals("1", identity.getStringExtra("cerCode"));
        row(centre, 2).findViewById(R.id.rl_auth_item).performClick();
        assertNull(shadowOf(centre).getNextStartedActivity());
        // identity returned OK: the next step's page opens
        shadowOf(centre).receiveResult(identity, Activity.RESULT_OK, new Intent());
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(EMH5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL is passed as the assertion message so that a failure shows the address that was
        // actually built.
        assertTrue(page.getStringExtra("h5_url"), page.getStringExtra("h5_url").startsWith(server.baseUrl() + "/h5/step/2?"));

        // not all done: back home
        button.performClick();
        Intent home = shadowOf(centre).getNextStartedActivity();
        assertEquals(EMMainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is set so that the main screen already below in the stack is reused and not
        // stacked again.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("home", ((HashMap<?, ?>) home.getSerializableExtra("params_map")).get("page"));
        assertTrue(centre.isFinishing());

        // all done: every badge completed, a done step reopens its page, the button borrows
        server.certify(token);
        EMAuthCenterActivity done = open("1", R.id.dialog_common_confirm);
        // The test waits for the exact "4/4" text, because the counter is first filled in before
        // this user's steps have arrived.
        waitFor(() -> steps(done).equals("4/4"));
        assertEquals("Completed", badge(done, 0));
        assertEquals("Completed", badge(done, 3));
        row(done, 3).findViewById(R.id.rl_auth_item).performClick();
        // A completed step can still be tapped, and it reopens its own page, here the one for step
        // 4.
        assertTrue(shadowOf(done).getNextStartedActivity().getStringExtra("h5_url").contains("/h5/step/4?"));
        TextView borrow = done.findViewById(R.id.auth_btn);
        assertEquals("Borrow now", borrow.getText().toString());
        borrow.performClick();
        Intent form = shadowOf(done).getNextStartedActivity();
        assertEquals(EMBorrowActivity.class.getName(), form.getComponent().getClassName());
        // The product id the centre was opened with is passed on to the borrowing form.
        assertEquals("1", form.getStringExtra("productId"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void turningDownTheRationaleIsAPlainDenial() {
        Application app = RuntimeEnvironment.getApplication();
        // the camera was turned down once, so the system would explain it; storage was never asked
        for (String p : PermissionConstants.getPermissions(PermissionConstants.CAMERA)) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        // Collects the two lists handed to onDenied, in the order deniedForever then denied.
        // onGranted adds nothing.
        List<List<String>> answer = new ArrayList<>();
        PermissionUtils.with(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
                .setRationaleListener(shouldRequest -> shouldRequest.again(false))
                .setFullCallback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        answer.add(deniedForever);
                        answer.add(denied);
                    }
                }).request();
        // Building the permission activity runs the request. The listener answers synchronously
        // inside setup(), so the result is ready when the assertion runs.
        Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Nothing is denied forever. The plain denied list holds the camera permission followed by
        // both storage permissions, in the order the groups were given.
        assertEquals(List.of(List.of(), List.of(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)), answer);
    }
}
