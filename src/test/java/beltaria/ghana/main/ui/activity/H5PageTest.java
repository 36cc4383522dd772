/*
 * Exercises the web-page activity that UIUtils opens, against the in-process server. Pages are
 * opened from a plain host activity and the started intent is rebuilt into the real activity;
 * navigation, titles and load errors are simulated through the WebView shadow and its clients. The
 * saas bridge object is fetched from the shadow and called as page scripts would, and each reply
 * the activity sends back to the page is read as the last javascript: URL the WebView loaded.
 */
package beltaria.ghana.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.net.RequestHeader;
import beltaria.ghana.main.model.l.EMLocationEntity;
import beltaria.ghana.main.ui.activity.a.EMAddBankActivity;
import beltaria.ghana.main.ui.activity.c.EMChooseLocationActivity;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.widget.contact.Contact;
import beltaria.ghana.main.ui.widget.contact.MobileComm;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/** L22: the in-app web pages and the bridge `saas` their scripts call. */
public class H5PageTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone book the contact picker reads: contact 7, Ama Mensah, 0241112222. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows must have as many values as the projection has columns or addRow throws, so
            // phone queries must ask for one column and contact queries for two.
            MatrixCursor c = new MatrixCursor(projection);
            // Any phone URI matches by prefix, so appended paths count as phone queries too; every
            // other URI is answered as the contact list.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                // Only selection argument "7" finds a number; args must not be null.
                if ("7".equals(args[0])) c.addRow(new Object[]{"0241112222"});
            } else {
                c.addRow(new Object[]{"7", "Ama Mensah"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.baseWebview);
    }

    private static EMH5WebViewActivity.JSNotify saas(Activity a) {
        // The object the page was given under the name saas, cast to the activity's bridge type so
        // its methods can be called directly.
        return (EMH5WebViewActivity.JSNotify) shadowOf(web(a)).getJavascriptInterface("saas");
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_bar_title)).getText().toString();
    }

    private static String lastJs(Activity a) {
        // loadUrl records both page loads and javascript: calls, so this is either the page
        // address or the latest script the activity ran.
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    /** The screen a page is opened from. */
    private static Activity host() {
        // A bare Activity, so the page under test is the only app screen involved.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the page the way the app does (UIUtils.openH5Page / openH5Content) and builds what was started. */
    private ActivityController<EMH5WebViewActivity> started() {
        // Read from the application's queue of starts, which also removes it from that queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EMH5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Building with that intent hands the URL, HTML or title extras to the page; setup takes
        // it to resumed.
        return Robolectric.buildActivity(EMH5WebViewActivity.class, intent).setup();
    }

    /** Logs in through the app's own HTTP client, as the login screen does, so the server's cookie lands in its jar. */
    private static String appLogin(String mobile) throws Exception {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // An SMS code is requested first so the server has one to accept; the answer is closed
        // unread.
        client.newCall(new Request.Builder().url(server.baseUrl() + "/authentication/sendSmsCode/" + mobile + "/1").build()).execute().close();
        // The body is plain concatenation, so mobile must not contain quotes.
        String body = "{\"mobile\":\"" + mobile + "\",\"captcha\":\"" + server.lastSmsCode(mobile) + "\"}";
        String answer = client.newCall(new Request.Builder().url(server.baseUrl() + "/authentication/mobileLogin")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
        String token = new org.json.JSONObject(answer).getJSONObject("data").getString("token");
        // Only the preferences are updated; RequestHeader stays as pointAppAtServer left it.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setAuthorization(token);
        return token;
    }

    @Test
    public void pageLoadsWithTitleCookiesAndWalksBackThroughItsHistory() throws Exception {
        String token = appLogin("0244000001");
        String url = server.baseUrl() + "/h5/notice";
        UIUtils.openH5Page(host(), url);
        EMH5WebViewActivity page = started().get();
        WebView web = web(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(url);
        // The cookie string must carry the login token together with the tenant and language
        // values, each checked on its own.
        assertTrue(cookies, cookies.contains("token=" + token));
        assertTrue(cookies, cookies.contains("X-TenantID=tenant_9"));
        assertTrue(cookies, cookies.contains("lang=en"));

        // the page reports its title, then the user follows a link to a second page
        shadowOf(web).pushEntryToHistory(url);
        // pushEntryToHistory adds an entry as a navigation would, and onReceivedTitle is how the
        // page reports a title to the bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Messages");
        assertEquals("Messages", title(page));
        shadowOf(web).pushEntryToHistory(url + "#2");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Message 2");
        assertEquals("Message 2", title(page));

        // Back with history goes one entry back, restores the earlier title and tells the page
        // script through backPageAnalysis.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(url, web.copyBackForwardList().getCurrentItem().getUrl());
        assertEquals("Messages", title(page));
        assertEquals("javascript:backPageAnalysis()", lastJs(page));
        // With no entry left to go back to, back finishes the activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // given HTML is shown under its given title
        UIUtils.openH5Content(host(), "", "<p>Terms</p>", "Loan agreement");
        // The HTML is loaded as data through loadDataWithBaseURL rather than from a URL, and the
        // last argument becomes the bar title.
        EMH5WebViewActivity agreement = started().get();
        assertEquals("Loan agreement", title(agreement));
        assertEquals("<p>Terms</p>", shadowOf(web(agreement)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void pickersCallThePageBack() throws Exception {
        // the step page's address carries the token
        String token = server.login("0244000002");
        // The token goes only into the page address; nothing is saved in the app's preferences
        // here.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        // Routes the app's contacts queries to PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        String url = server.baseUrl() + "/h5/step/2?token=" + token;
        UIUtils.openH5Page(host(), url);
        ActivityController<EMH5WebViewActivity> c = started();
        EMH5WebViewActivity page = c.get();
        ShadowActivity shadow = shadowOf(page);

        // address: the province and city picker, then addressString
        saas(page).getUserInfo("address");
        // getUserInfo starts each picker for a result; the recorded request is answered below
        // through receiveResult.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(EMChooseLocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        EMLocationEntity place = new EMLocationEntity();
        place.setProvinceId(1);
        place.setProvinceName("Greater Accra");
        place.setCityId(101);
        place.setCityName("Accra");
        // The page is paused first, as it would be while the picker covers it, so the resume
        // afterwards follows the real order.
        c.pause();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("locationResult", place));
        // The reply passes province id, city id and the two names run together, e.g. Greater Accra
        // and Accra give "Greater AccraAccra".
        assertEquals("javascript:addressString('1','101','Greater AccraAccra')", lastJs(page));
        // the filled-in form is kept on that return; a later return reloads the page again
        c.resume();
        assertEquals("javascript:addressString('1','101','Greater AccraAccra')", lastJs(page));
        // This pause and resume bring no result, so the activity loads its page URL again, which
        // replaces the last script.
        c.pause().resume();
        assertEquals(url, lastJs(page));

        // work photo: the camera screen, then transferPic with the JPEG in base64
        saas(page).getUserInfo("pic");
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(EMIDCardCameraActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("work", pick.intent.getStringExtra("photoName"));
        File photo = File.createTempFile("work", ".jpg");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
        // The file's bytes, not its path, are what the page receives.
        Files.write(photo.toPath(), jpeg);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photoPath", photo.getPath()));
        // Base64 without line breaks keeps the whole image inside one quoted script argument.
        assertTrue(lastJs(page), lastJs(page).startsWith("javascript:transferPic('")
                && lastJs(page).contains(Base64.encodeToString(jpeg, Base64.NO_WRAP)));
        saas(page).getUserInfo("pic");
        // A cancelled camera returns no intent, and the page gets closePic instead of a picture.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:closePic()", lastJs(page));

        // contact: consent first, then the phone book, then contactBook
        saas(page).getUserInfo("contact2");
        // The consent dialog is added as a fragment, so the looper runs before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("contactsDialogDetails");
        consent.getDialog().findViewById(R.id.dialog_common_confirm).performClick();
        // Confirming consent starts the pick screen through the looper, hence the second idle
        // before reading it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("javascript:contactBook('Ama Mensah','0241112222',2)", lastJs(page));
    }

    @Test
    public void pageActionsReachTheApp() {
        // loginAs also sets the static request header, which tokenNull must clear later.
        String token = loginAs("0244000003");
        UIUtils.openH5Page(host(), server.baseUrl() + "/h5/payout?token=" + token);
        EMH5WebViewActivity page = started().get();
        EMH5WebViewActivity.JSNotify saas = saas(page);
        assertEquals(token, saas.getToken());

        saas.setRightTitle("Extension Record");
        TextView right = page.findViewById(R.id.right_tv);
        // The bar does not show the given text as it is: "Extension Record" appears as
        // "Recording".
        assertEquals("Recording", right.getText().toString());
        right.performClick();
        assertEquals("javascript:goRecord()", lastJs(page));
        // The add icon, like the right label, answers its click with a script call to the page.
        saas.isShowAdd(true);
        View add = page.findViewById(R.id.iv_bar_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals("javascript:addPayment()", lastJs(page));

        saas.addBank();
        // Each getNextStartedActivity call takes one start off the queue, so the two checks see
        // the two starts separately.
        assertEquals(EMAddBankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        saas.toUnusableCouponList();
        assertEquals(EMUnusableCouponListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The pay-method JSON goes back to the caller unparsed in the payMethod extra with
        // RESULT_OK, and the page closes.
        saas.getPayMethod("{\"withDrawType\":2,\"withdrawId\":9}");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("{\"withDrawType\":2,\"withdrawId\":9}", shadowOf(page).getResultIntent().getStringExtra("payMethod"));
        assertTrue(page.isFinishing());

        // the page found the session ended: the login is dropped and the login screen opens over main
        UIUtils.openH5Page(host(), server.baseUrl() + "/h5/notice");
        EMH5WebViewActivity expired = started().get();
        // tokenNull clears the saved authorization and the static header, then starts main with
        // the login screen above it.
        saas(expired).tokenNull();
        assertEquals("", SharedPreferencesUtil.getInstance(app).getAuthorization());
        assertEquals("", RequestHeader.getHeaders(app).get("Authorization"));
        // (the newest start comes first)
        assertEquals(EMLoginMobileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(EMMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No third start is left on the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void phoneBookQueryClosesItsCursor() {
        // Columns named as ContactsContract names them, so MobileComm finds the id, name and
        // number by name.
        MatrixCursor rows = new MatrixCursor(new String[]{"contact_id", "display_name", "data1"});
        rows.addRow(new Object[]{"7", "Ama Mensah", "0241112222"});
        List<Contact> found = new ArrayList<>();
        MobileComm phoneBook = new MobileComm(app.getContentResolver());
        phoneBook.listener = found::addAll;
        // onQueryComplete is called directly with token 0 and a null cookie, and the listener gets
        // the whole list at once.
        phoneBook.onQueryComplete(0, null, rows);
        assertEquals("Ama Mensah", found.get(0).getName());
        // The cursor must be closed once its rows are read.
        assertTrue(rows.isClosed());
    }

    /** What the web view reports for a request that failed: the page itself, or a resource of it. */
    private static void fail(WebView web, String url, boolean page) {
        // Only the URL and isForMainFrame vary; the other answers are fixed defaults.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            // A host-lookup failure, as an offline device reports.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    @Test
    public void aFailedPageShowsTheErrorAndBackWalksTheHistoryAfterAReload() {
        String url = server.baseUrl() + "/h5/notice";
        UIUtils.openH5Page(host(), url);
        EMH5WebViewActivity page = started().get();
        WebView web = web(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View error = page.findViewById(R.id.load_reeor);
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "#2");

        // an image of the page fails: the page stays, and back walks its history
        client.onPageStarted(web, url + "#2", null);
        // A failed image between the page's start and finish must not raise the error view.
        fail(web, url + "/logo.png", false);
        client.onPageFinished(web, url + "#2");
        // INVISIBLE, not GONE, is the error view's hidden state.
        assertEquals(View.INVISIBLE, error.getVisibility());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertEquals(url, web.copyBackForwardList().getCurrentItem().getUrl());

        // the page itself fails: the error shows; tapped, the page loads again and back walks on
        shadowOf(web).pushEntryToHistory(url + "#3");
        client.onPageStarted(web, url + "#3", null);
        // A main-frame failure between start and finish is what shows the error.
        fail(web, url + "#3", true);
        client.onPageFinished(web, url + "#3");
        assertEquals(View.VISIBLE, error.getVisibility());
        // Tapping the error reloads; the second start and finish, with no failure between, hide it
        // again.
        error.performClick();
        client.onPageStarted(web, url + "#3", null);
        client.onPageFinished(web, url + "#3");
        assertEquals(View.INVISIBLE, error.getVisibility());
        // After the reload, back still goes to the previous entry instead of finishing.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
    }
}
