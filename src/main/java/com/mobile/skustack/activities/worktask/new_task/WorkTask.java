package com.mobile.skustack.activities.worktask.new_task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A job the user started that opens a screen once its fetch returns (a pick list, an FBA pick list,
 * a PO to receive). WorkTaskManager keeps it open from the start of the fetch until the screen
 * opens.
 */
public class WorkTask {

    public enum WorkTaskType {
        PickListFetch,
        FBAPickListFetch,
        POReceiveFetch
    }

    private static final String KEY_Type = "type";
    private static final String KEY_StartedOn = "startedOn";

    private final WorkTaskType type;
    private final long startedOn;

    public WorkTask(WorkTaskType type) {
        this(type, System.currentTimeMillis());
    }

    private WorkTask(WorkTaskType type, long startedOn) {
        this.type = type;
        this.startedOn = startedOn;
    }

    public WorkTaskType getType() {
        return type;
    }

    /**
     * When the task started (milliseconds since 1970).
     */
    public long getStartedOn() {
        return startedOn;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_Type, type.name());
        json.put(KEY_StartedOn, startedOn);
        return json;
    }

    public static WorkTask fromJSON(JSONObject json) throws JSONException {
        return new WorkTask(WorkTaskType.valueOf(json.getString(KEY_Type)), json.optLong(KEY_StartedOn, 0));
    }
}
