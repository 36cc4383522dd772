/*
 * Helpers shared by the screen tests of this package. follow and returnTo step through a chain of
 * activities by replaying the intents and results that Robolectric's shadows recorded. type and
 * toast act on and read the UI, and call and passwordLogin talk to the test server directly over
 * HTTP. Nothing is kept between calls.
 */
package beltaria.ghana.main.ui.activity.m;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.Constants;

/** What the screen tests of this area share: following screens, reading them, calling the server. */
final class Screens {
    /**
     * Only static helpers, so the class is never instantiated.
     */
    private Screens() {
    }

    /** Waits for the next screen the activity starts and opens it with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // A one-element array lets the lambda store the intent it polled, since a lambda may not
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so the first non-null
        // one must be kept and not read again.
        AppTest.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A start of a different screen fails the test and names that screen.
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("opened " + next[0].getComponent().getClassName());
        }
        // The screen is built with the intent it was started with, so its extras reach it, and it
        // is taken through the lifecycle to resumed.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Activity finished) {
        // The result code and intent are final only once the screen has called finish, so the
        // helper waits for that.
        AppTest.waitFor(finished::isFinishing);
        // receiveResult matches the finished screen's intent to the caller's earlier start and
        // calls the caller's onActivityResult with that request code.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * setText notifies any text watchers, so screens that react to typing see the change.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The latest toast's text (blankj's ToastUtils shows it in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A plain text toast has its text recorded by the shadow, which is returned; with no toast
        // at all, the shadow's null is returned.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        // A toast with its own view is read from that view's texts, and the '|' separator left
        // after the last text is dropped.
        return AppTest.texts(toast.getView()).replaceAll("\\|$", "");
    }

    /** Calls the server as the app would (POST, JSON body, the token in Authorization); answers the envelope. */
    static JsonObject call(String path, String token, String json) throws Exception {
        // The base URL is read from Constants on every call, so a test that re-points it with
        // Constants.init also changes where this goes.
        Request request = new Request.Builder().url(Constants.API_BASE_URL + path).header("Authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // try-with-resources closes the response and frees its connection; a new client is made
        // for each call.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The code the server answers to a password login. */
    static int passwordLogin(String mobile, String hash) throws Exception {
        // A login needs no token, so Authorization is left empty; only the envelope's code is
        // returned, 200 for an accepted password.
        return call("/authentication/login", "", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + hash + "\"}").get("code").getAsInt();
    }
}
