/*
 * Forward navigation helper kept as a lazily created singleton. Each start method builds an
 * explicit Intent from the calling Activity to the target class and may add extras. It then starts
 * the target, finishes the caller, stores the caller in the static lastActivity and logs the move
 * through Trace. Because the caller is finished, it no longer sits behind the new screen. The
 * object and bundle variants also cancel any visible toast. reset() drops both the singleton and
 * lastActivity.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityStarter {

    private static ActivityStarter instance;

    /**
     * Built on the first call and reused until reset() sets it back to null.
     */
    public static ActivityStarter getInstance(){

        if(instance == null){

            instance = new ActivityStarter();

        }

        return instance;

    }

    public static void reset(){

        instance = null;

        lastActivity = null;

    }


    /**
     * Static, so it outlives any one instance; it holds an Activity that has already been finished
     * and is cleared only by reset().
     */
    public static Activity lastActivity = null;


    public void startActivity(Activity activity, Class activityClass){

        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
        // finish() runs after startActivity(), so the caller leaves the back stack while the
        // target opens.
        activity.finish();
        lastActivity = activity;
        logUserDirection(activity, activityClass);

    }

    public void startActivityWithExtra(Activity activity, Class activityClass, String key, String value){

        Intent intent = new Intent(activity, activityClass);

        intent.putExtra(key, value);

        activity.startActivity(intent);
        activity.finish();
        lastActivity = activity;
        logUserDirection(activity, activityClass);

    }

    public void startActivityWithExtras(Activity activity, Class activityClass, Map<String, String> extras){

        Intent intent = new Intent(activity, activityClass);

        // The loop walks a copy of the map, so it.remove() empties only the copy and the caller's
        // map keeps all its entries.
        Iterator it = new HashMap<>(extras).entrySet().iterator();

        while(it.hasNext()){

            Map.Entry pair = (Map.Entry) it.next();

            try{

                // A null key or value throws here; the exception is printed, that entry is
                // skipped, and the remaining entries are still added.
                intent.putExtra(pair.getKey().toString(), pair.getValue().toString());

            }catch(NullPointerException npe){

                npe.printStackTrace();

            }

            it.remove();

        }

        activity.startActivity(intent);
        activity.finish();
        lastActivity = activity;
        logUserDirection(activity, activityClass);

    }

    public void startActivityWithObjectExtra(Activity activity, Class activityClass, String key, Object value){

        Intent intent = new Intent(activity, activityClass);

        // Strings use the String overload and other Serializable values are serialized. Any other
        // type, or a null value, matches neither branch and adds no extra, but navigation still
        // happens.
        if(value instanceof String){

            intent.putExtra(key, value.toString());

        }else if(value instanceof Serializable){

            intent.putExtra(key, (Serializable) value);

        }

        activity.startActivity(intent);
        activity.finish();
        lastActivity = activity;
        logUserDirection(activity, activityClass);
        ToastMaker.cancelToast();

    }

    public void startActivityWithObjectExtras(Activity activity, Class activityClass, Map<String, Object> extras){

        Intent intent = new Intent(activity, activityClass);

        // As above, entries are removed from a copy only; the caller's map is left unchanged.
        Iterator it = new HashMap<>(extras).entrySet().iterator();

        while(it.hasNext()){

            Map.Entry pair = (Map.Entry) it.next();

            Object key = pair.getKey();
            Object value = pair.getValue();

            try{

                // A null key gets past this check and fails on key.toString(); the catch below
                // then skips only that entry.
                if(value instanceof String){

                    intent.putExtra(key.toString(), value.toString());

                }else if(value instanceof Serializable){

                    intent.putExtra(key.toString(), (Serializable) value);

                }

            }catch(NullPointerException npe){

                npe.printStackTrace();

            }

            it.remove();

        }

        activity.startActivity(intent);
        activity.finish();
        lastActivity = activity;
        logUserDirection(activity, activityClass);
        ToastMaker.cancelToast();

    }

    public void startActivityWithBundleExtra(Activity activity, Class activityClass, Bundle extra){

        try{

            Intent intent = new Intent(activity, activityClass);

            // The whole bundle is nested under the fixed key "bundle", so the target must read it
            // by that key rather than find its entries at the top level.
            intent.putExtra("bundle", extra);

            activity.startActivity(intent);
            activity.finish();
            lastActivity = activity;
            logUserDirection(activity, activityClass);
            ToastMaker.cancelToast();

        }catch(Exception e){

            // When activity is null, the application context is passed instead, so the trace still
            // gets a context.
            Trace.printStackTrace(activityClass,
                    activity == null ? Skustack.context : activity, e);

        }

    }




    @SuppressWarnings("all")
    private void logUserDirection(Activity activity, Class<?> to){

        // Reads activity.getClass(), so a null activity throws here.
        Trace.logAction(activity, "ActivityTracker: User has left the "
                + activity.getClass().getSimpleName() + " and has entered the " + to.getSimpleName() + " ! ");

    }

}
