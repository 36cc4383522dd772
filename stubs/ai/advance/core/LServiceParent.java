/*
 * Stand-in for the advance.ai SDK's ai.advance.core.LServiceParent (part of the advance.ai SDK,
 * which no registry here serves). A started Service that handles its intents one at a time on a
 * worker thread, like an IntentService: onPrepare, then handleIntent, then stopSelf for that
 * start. handleIntent takes the "eventInfo" JSON a subclass put on the intent, adds
 * getExtraArray() as "extra", and reports the event. The real SDK uploads it to advance.ai's
 * server, which can't be had here, so the event is written to the log (tag "LServiceParent").
 */
package ai.advance.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LServiceParent extends Service {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Intent currentIntent;

    public abstract void onPrepare();

    public abstract JSONArray getExtraArray();

    /** The intent's string extra under key, or defaultValue when it has none. */
    public String getStringParam(String key, String defaultValue) {
        String value = currentIntent == null ? null : currentIntent.getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    public void handleIntent(Intent intent) {
        try {
            String eventInfo = intent.getStringExtra("eventInfo");
            JSONObject event = eventInfo == null ? new JSONObject() : new JSONObject(eventInfo);
            event.put("extra", getExtraArray());
            Log.i("LServiceParent", event.toString());
        } catch (JSONException e) {
            Log.e("LServiceParent", "bad eventInfo", e);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        worker.execute(() -> {
            currentIntent = intent;
            onPrepare();
            handleIntent(intent);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}
