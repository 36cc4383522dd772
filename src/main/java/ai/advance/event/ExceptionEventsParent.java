/*
 * Builds exception events on GuardianEvents, always passing "exception" as the fourth constructor
 * argument. The string constructors wrap the message under "message" in realEvent, while the JSON
 * constructors take the caller's object. buildJson feeds realEvent to buildPayload.
 */
package ai.advance.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExceptionEventsParent extends GuardianEvents {
    public JSONObject realEvent = new JSONObject();

    public ExceptionEventsParent(Context context, GuardianEvents.BizType bizType, String event,
            String message) {
        super(context, bizType, event, "exception");
        try {
            // org.json drops the key when message is null, so the event is then left empty.
            realEvent.put("message", message);
        } catch (JSONException e) {
        }
    }

    public ExceptionEventsParent(Context context, String bizType, String event,
            String message) {
        super(context, bizType, event, "exception");
        try {
            realEvent.put("message", message);
        } catch (JSONException e) {
        }
    }

    public ExceptionEventsParent(Context context, GuardianEvents.BizType bizType, String event,
            JSONObject
            realEvent) {
        super(context, bizType, event, "exception");
        // The object is stored by reference, so later edits by the caller show up in buildJson; a
        // null here replaces the empty default.
        this.realEvent = realEvent;
    }

    public ExceptionEventsParent(Context context, String bizType, String event,
            JSONObject
            realEvent) {
        super(context, bizType, event, "exception");
        this.realEvent = realEvent;
    }

    /**
     * do not override
     */
    @Deprecated
    @Override
    public JSONObject buildPayload(JSONObject detail) {
        return super.buildPayload(detail);
    }

    public JSONObject buildJson() {
        return buildPayload(realEvent);
    }
}
