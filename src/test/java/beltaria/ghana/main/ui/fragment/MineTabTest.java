/*
 * Robolectric tests of the mine tab in EMMainActivity. The first test checks the logged-out header
 * and that its rows open the login screen, then logs in and checks the name, the level and each
 * row's target screen, and that the hotline sheet dials the cached number. The second test fakes a
 * camera app, takes an avatar photo, and checks that it is uploaded, shown and still shown after
 * the tab reloads. The helpers find the tab's view, read which activity a click started, and read
 * the url Glide loaded into an ImageView.
 */
package beltaria.ghana.main.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.a.EMAboutUsActivity;
import beltaria.ghana.main.ui.activity.a.EMAuthCenterActivity;
import beltaria.ghana.main.ui.activity.c.EMCouponListActivity;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.activity.m.EMMyBanksActivity;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/** The mine tab on the main screen: header, rows, hotline and the avatar. */
public class MineTabTest extends AppTest {

    /**
     * Returns the view of the first EMMyFragment the activity holds. requireView throws if that
     * fragment has no view yet. A missing tab raises AssertionError, so the test fails with a
     * clear message instead of a NullPointerException.
     */
    private static View mine(EMMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EMMyFragment) return f.requireView();
        }
        throw new AssertionError("no mine tab");
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * reads the screen its own click opened, as long as earlier starts were read. The result is
     * the class name for an explicit intent and the action otherwise. A click that starts nothing
     * makes next null and throws.
     */
    private static String clickOpens(EMMainActivity main, View tab, int row) {
        tab.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** The picture the view shows: the url of Glide's completed load into it. */
    private static String shown(ImageView view) {
        // Glide keeps its request in the target view's tag under glide_custom_view_target_tag.
        // This gives null until that request has completed, which is why callers poll it. The
        // (Object) cast selects String.valueOf(Object) for the generic getField result, so a null
        // model becomes "null" rather than an error.
        Request load = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return load != null && load.isComplete() ? String.valueOf((Object) ReflectionHelpers.getField(load, "model")) : null;
    }

    /**
     * Throws ClassCastException if id is not a TextView and NullPointerException if root has no
     * view with that id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        EMMainActivity main = openMineTab();
        View out = mine(main);
        // Nobody has logged in yet, so the header holds the not-logged-in text.
        assertNotNull(out.findViewById(R.id.pager_mine_header_no_login_tv));
        // fragmentMineBtn is hidden while logged out and must be visible after login.
        assertEquals(View.GONE, out.findViewById(R.id.fragmentMineBtn).getVisibility());
        assertEquals(EMLoginMobileActivity.class.getName(), clickOpens(main, out, R.id.fragment_mine_banks));
        assertEquals(EMLoginMobileActivity.class.getName(), clickOpens(main, out, R.id.fragment_mine_coupon));
        assertEquals(EMLoginMobileActivity.class.getName(), clickOpens(main, out, R.id.fragment_mine_manage_password));

        server.certify(loginAs("0244100200")); // certification gives the user a name
        // The activity is opened again so the tab is built with the logged-in state.
        main = openMineTab();
        View tab = mine(main);
        // The level is filled only when the user's info arrives, so the header is read after that.
        waitFor(() -> text(tab, R.id.tv_level).length() > 0);
        assertEquals("Mensah Kwame", text(tab, R.id.pager_mine_header_user_name));
        assertEquals("Level 1", text(tab, R.id.tv_level));
        // The phone number used to log in is the one stored in SharedPreferencesUtil.
        assertEquals("0244100200", SharedPreferencesUtil.getInstance(main).getPhoneNum());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fragmentMineBtn).getVisibility());
        assertEquals(EMMyBanksActivity.class.getName(), clickOpens(main, tab, R.id.fragment_mine_banks));
        assertEquals(EMAuthCenterActivity.class.getName(), clickOpens(main, tab, R.id.fragment_mine_auth_center));
        assertEquals(EMCouponListActivity.class.getName(), clickOpens(main, tab, R.id.fragment_mine_coupon));
        assertEquals(EMAboutUsActivity.class.getName(), clickOpens(main, tab, R.id.fragment_mine_about_us));

        // the hotline offers the number from the config the home tab cached, and dials it
        tab.findViewById(R.id.fragment_mine_service_hot_line).performClick();
        waitFor(() -> true);
        // This bottom sheet is registered under the tag "IdentityActivity", the same tag the
        // avatar picker sheet uses below.
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("IdentityActivity");
        View row = sheet.requireView().findViewById(R.id.dialog_bottom_root);
        assertEquals("+233 30 200 1234", text(row, R.id.item_bottom_dialog_tv));
        row.performClick();
        // The dial intent's data is a tel: uri with the number exactly as listed, spaces included.
        assertEquals(Uri.parse("tel:+233 30 200 1234"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndShownAfterTheTabReloads() throws Exception {
        // Logged in without certify, so the user has no name.
        loginAs("0244100300");
        // a camera app that writes the photo where it is asked to
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity whose filter takes ACTION_IMAGE_CAPTURE with CATEGORY_DEFAULT, so
        // a query for that action resolves. Implicit starts only match filters that carry
        // CATEGORY_DEFAULT.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, captures);
        EMMainActivity main = openMineTab();
        View tab = mine(main);
        waitFor(() -> text(tab, R.id.tv_level).length() > 0);

        View name = tab.findViewById(R.id.pager_mine_header_user_name); // empty: no name before identity
        // Taps the centre of the name view through touch dispatch on the decor view, so whatever
        // view is on top at that point gets the tap. If the view's top-left is at (100, 40) and it
        // measures 200×20, the tap lands at (200, 50).
        int[] at = new int[2];
        name.getLocationInWindow(at);
        tap(main.getWindow().getDecorView(), at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f);
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("IdentityActivity");
        assertEquals(main.getString(R.string.app_choose_albam), text(sheet.requireView(), R.id.item_bottom_dialog_tv));
        sheet.requireView().findViewById(R.id.dialog_bottom_title).performClick(); // take a photo
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT is where the capture request asks the camera to write its photo.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the camera: it writes a 48×32 JPEG to the file at that uri's path.
        try (FileOutputStream photo = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result carries no data intent, as camera apps return when they write to
        // EXTRA_OUTPUT, so the photo can only be read from the output location.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> main.getString(R.string.app_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        ImageView avatar = tab.findViewById(R.id.pager_mine_logeed_head);
        waitFor(() -> shown(avatar) != null);
        String url = shown(avatar);
        // The shown url must be the server's /files/head_<digits>.jpg.
        assertTrue(url, url.matches(server.baseUrl() + "/files/head_\\d+\\.jpg"));

        // A fresh activity and tab must show the same url, so the avatar comes back on reload and
        // not only from the upload reply.
        ImageView reloaded = mine(openMineTab()).findViewById(R.id.pager_mine_logeed_head);
        waitFor(() -> url.equals(shown(reloaded)));
    }
}
