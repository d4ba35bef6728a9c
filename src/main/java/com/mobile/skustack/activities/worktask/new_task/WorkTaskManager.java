package com.mobile.skustack.activities.worktask.new_task;

import android.app.Activity;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import org.json.JSONObject;

/**
 * Keeps the open work tasks, one per type, in the preference KEY_OPEN_WORK_TASKS (a JSON object
 * of type name to task), when the user chose to remember work tasks. A task is opened when its
 * fetch starts (checkForTask) and removed once its screen has opened (removeWorkTask); a task
 * still open at the next start of the same type means the last one never finished, which is
 * logged.
 */
public class WorkTaskManager {

    public static final String KEY_OPEN_WORK_TASKS = "openWorkTasks_New";

    private static WorkTaskManager instance;

    private WorkTaskManager() {}

    public static WorkTaskManager getInstance() {
        if (instance == null) {
            instance = new WorkTaskManager();
        }
        return instance;
    }

    private JSONObject getOpenTasks() {
        try {
            String json = Skustack.getPreferenceString(KEY_OPEN_WORK_TASKS, "");
            if (json != null && !json.isEmpty()) {
                return new JSONObject(json);
            }
        } catch (Exception e) {
            Trace.printStackTrace(WorkTaskManager.class, e);
        }
        return new JSONObject();
    }

    private void saveOpenTasks(JSONObject tasks) {
        Skustack.postPrefString(KEY_OPEN_WORK_TASKS, tasks.toString());
    }

    /**
     * Opens a task of @type (when work tasks are remembered) and runs @onContinue, which starts
     * the task's fetch.
     */
    public void checkForTask(Activity activity, WorkTask.WorkTaskType type, Runnable onContinue) {
        try {
            if (AppSettings.isRememberWorkTasks()) {
                JSONObject tasks = getOpenTasks();
                if (tasks.has(type.name())) {
                    WorkTask previous = WorkTask.fromJSON(tasks.getJSONObject(type.name()));
                    Trace.logInfo(activity, "A previous " + type.name() + " work task (started "
                            + new java.util.Date(previous.getStartedOn()) + ") did not finish. Starting a new one.");
                }
                tasks.put(type.name(), new WorkTask(type).toJSON());
                saveOpenTasks(tasks);
            }
        } catch (Exception e) {
            Trace.printStackTrace(WorkTaskManager.class, e);
        }
        if (onContinue != null) {
            onContinue.run();
        }
    }

    /**
     * Closes the open task of @type, if any.
     */
    public void removeWorkTask(WorkTask.WorkTaskType type) {
        JSONObject tasks = getOpenTasks();
        if (tasks.has(type.name())) {
            tasks.remove(type.name());
            saveOpenTasks(tasks);
            ConsoleLogger.infoConsole(WorkTaskManager.class, "Work task removed: " + type.name());
        }
    }
}
