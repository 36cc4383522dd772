/*
 * Stand-in for the advance.ai SDK's ai.advance.event.GuardianEvents (part of the advance.ai SDK,
 * which no registry here serves): an SDK event of a business type, with a name and an event
 * type. buildPayload wraps the event's detail with those and the common info (timestamp, time
 * since creation, locale, application id) under the EventKey names.
 */
package ai.advance.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public abstract class GuardianEvents {
    /** The business the event belongs to; written in lower case as the bizType. */
    public enum BizType {
        LIVENESS
    }

    private final Context context;
    private final String bizType;
    private final String event;
    private final String eventType;
    private final long createTime = System.currentTimeMillis();

    public GuardianEvents(Context context, BizType bizType, String event, String eventType) {
        this(context, bizType.name().toLowerCase(Locale.US), event, eventType);
    }

    public GuardianEvents(Context context, String bizType, String event, String eventType) {
        this.context = context;
        this.bizType = bizType;
        this.event = event;
        this.eventType = eventType;
    }

    public JSONObject buildPayload(JSONObject detail) {
        JSONObject payload = new JSONObject();
        try {
            payload.put(EventKey.BIZ_TYPE_KEY, bizType);
            payload.put(EventKey.EVENT_TYPE_KEY, eventType);
            payload.put("event", event);
            payload.put(EventKey.EVENT_TIMESTAMP_KEY, createTime);
            payload.put(EventKey.EVENT_COST_MS_KEY, System.currentTimeMillis() - createTime);
            payload.put(EventKey.LOCALE_KEY, BaseInfo.getLocale());
            payload.put(EventKey.APPLICATION_ID_KEY, context.getPackageName());
            payload.put(EventKey.DETAIL_KEY, detail);
        } catch (JSONException ignore) {
        }
        return payload;
    }
}
