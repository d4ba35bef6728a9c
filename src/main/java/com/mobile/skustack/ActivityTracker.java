/*
 * Navigation tracker that keeps its own history of visited screens in the static activityStack,
 * separate from the Android back stack. Each start method starts the target, finishes the caller
 * and pushes that finished caller, so the stack top is the screen to go back to. The onBackPressed
 * methods read that top, start a new instance of its class, finish the current screen and pop.
 * lastPushedActivity and lastPoppedActivity record the latest change, and each move is logged
 * through Trace. Back handling runs only while DoubleClickHomeButtonPreventor.isReady is true.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.mobile.skustack.activities.singletons.DoubleClickHomeButtonPreventor;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/*
 *  The class used to track the Activities currently pushed to the Android Stack
 *  that the current application is running.
 * */
public class ActivityTracker {

    /**
     * Holds Activity objects that have already been finished; going back uses only their classes,
     * via getClass(), never the objects themselves.
     */
    public static ActivityStack activityStack = new ActivityStack();

    // singleton code below
    private static ActivityTracker instance;

    public static ActivityTracker getInstance(){

        if(instance == null){

            instance = new ActivityTracker();

        }

        return instance;

    }

    /**
     * An instance method that clears static state: the singleton, the history and both
     * last-activity references.
     */
    public void reset(){

        instance = null;
        activityStack = new ActivityStack();
        lastPoppedActivity = null;
        lastPushedActivity = null;

    }

    public static Activity lastPoppedActivity = null;
    public static Activity lastPushedActivity = null;


    /*
     * Begin starting methods
     * */
    public void startActivity(Activity active, Class activityClass){

        // The cast is used only for the trace fallback in the catch; casting a null reference does
        // not throw.
        Context context = (Context) active;

        try{

            ConsoleLogger.infoConsole(getClass(), "startActivity() called!");

            // ActivityStarter builds the Intent, finishes the caller, sets its own lastActivity
            // and logs the move, so this path writes two log entries for one move.
            ActivityStarter.getInstance()
                    .startActivity(active, activityClass);

            // The push happens only after the start succeeds; if anything above throws, the stack
            // is left unchanged.
            activityStack.push(active);
            lastPushedActivity = active;

            logUserDirection(active, activityClass);

        }catch(Exception e){

            Trace.printStackTrace(activityClass,
                    active == null ? Skustack.context : context, e);

        }

    } // end startActivity(Activity), uses ActivityStarter#startActivity(Activity)

    public void startActivityWithExtra(Activity active, Class activityClass, String key, String value){

        Context context = (Context) active;

        try{

            Intent intent = new Intent(active, activityClass);

            intent.putExtra(key, value);

            active.startActivity(intent);
            active.finish();
            activityStack.push(active);
            lastPushedActivity = active;

            logUserDirection(active, activityClass);

        }catch(Exception e){

            Trace.printStackTrace(activityClass,
                    active == null ? Skustack.context : context, e);

        }

    } // end startActivityWithExtra

    public void startActivityWithExtras(Activity active, Class activityClass, Map<String, String> extras){

        Context context = (Context) active;

        try{

            Intent intent = new Intent(active, activityClass);

            // Unlike ActivityStarter, this walks the caller's map directly and removes nothing, so
            // the map is left intact.
            Iterator it = extras.entrySet().iterator();

            while(it.hasNext()){

                Map.Entry pair = (Map.Entry) it.next();

                try{

                    // A null key or value only skips that entry; the NullPointerException is
                    // caught here rather than aborting navigation.
                    intent.putExtra(pair.getKey().toString(), pair.getValue().toString());

                }catch(NullPointerException npe){

                    npe.printStackTrace();

                }

            }

            active.startActivity(intent);
            active.finish();
            activityStack.push(active);
            lastPushedActivity = active;

            logUserDirection(active, activityClass);

        }catch(Exception e){

            Trace.printStackTrace(activityClass,
                    active == null ? Skustack.context : context, e);

        }

    } // end startActivityWithExtras(Map)

    public void startActivityWithObjectExtra(Activity active, Class activityClass, String key, Object value){

        Context context = (Context) active;

        try{

            Intent intent = new Intent(active, activityClass);

            // Order matters: String, Integer and Boolean are all Serializable, so they are tested
            // first to use their typed overloads. For example, Integer 5 becomes an int extra that
            // getIntExtra can read. The Parcelable branch is reached only for values that are not
            // Serializable, and null matches no branch.
            if(value instanceof String){

                // A null key throws here, and the outer catch then abandons the whole navigation.
                intent.putExtra(key.toString(), value.toString());

            }else if(value instanceof Integer){

                intent.putExtra(key.toString(), (Integer) value);

            }else if(value instanceof Boolean){

                intent.putExtra(key.toString(), (Boolean) value);

            }else if(value instanceof Serializable){

                intent.putExtra(key.toString(), (Serializable) value);

            }else if(value instanceof Parcelable){

                intent.putExtra(key.toString(), (Parcelable) value);

            }

            active.startActivity(intent);
            active.finish();
            activityStack.push(active);
            lastPushedActivity = active;

            logUserDirection(active, activityClass);

        }catch(Exception e){

            Trace.printStackTrace(activityClass,
                    active == null ? Skustack.context : context, e);

        }

    } // end startActivityWithObjectExtra(Activity, Class, String, Object)

    public void startActivityWithObjectExtras(Activity active, Class activityClass, Map<String, Object> extras){

        Context context = (Context) active;

        try{

            Intent intent = new Intent(active, activityClass);

            // Same type order as the single-value version, applied to each entry of the map.
            Iterator it = extras.entrySet().iterator();

            while(it.hasNext()){

                Map.Entry<String, Object> pair = (Map.Entry<String, Object>) it.next();

                Object key = pair.getKey();
                Object value = pair.getValue();

                // This per-entry catch skips only the failing pair, for example one with a null
                // key.
                try{

                    if(value instanceof String){

                        intent.putExtra(key.toString(), value.toString());

                    }else if(value instanceof Integer){

                        intent.putExtra(key.toString(), (Integer) value);

                    }else if(value instanceof Boolean){

                        intent.putExtra(key.toString(), (Boolean) value);

                    }else if(value instanceof Serializable){

                        intent.putExtra(key.toString(), (Serializable) value);

                    }else if(value instanceof Parcelable){

                        intent.putExtra(key.toString(), (Parcelable) value);

                    }

                }catch(NullPointerException npe){

                    npe.printStackTrace();

                }

            }

            active.startActivity(intent);
            active.finish();
            activityStack.push(active);
            lastPushedActivity = active;

            logUserDirection(active, activityClass);

        }catch(Exception e){

            Trace.printStackTrace(activityClass,
                    active == null ? Skustack.context : context, e);

        }

    } // end startActivityWithObjectExtras(Map)

    public void startActivityWithBundleExtra(Activity active, Class activityClass, Bundle extra){

        Context context = (Context) active;

        try{

            Intent intent = new Intent(active, activityClass);

            // Same fixed "bundle" key as ActivityStarter, so targets read it the same way
            // whichever class started them.
            intent.putExtra("bundle", extra);

            active.startActivity(intent);
            active.finish();
            activityStack.push(active);
            lastPushedActivity = active;

            logUserDirection(active, activityClass);

        }catch(Exception e){

            Trace.printStackTrace(activityClass,
                    active == null ? Skustack.context : context, e);

        }

    }



    /*
     * Begin onBackPressed methods
     * */
    public void onBackPressed(Activity active){

        // only launch the onBackPressed
        // logic if the
        // DoubleClickHomeButtonPreventor
        // is in a ready state
        if(DoubleClickHomeButtonPreventor.isReady){

            try{

                // The top is the finished screen that led here. A new instance of its class is
                // started; the stored object is not resumed.
                Activity to = activityStack.top();

                Intent intent = new Intent(active, to.getClass());
                active.startActivity(intent);
                active.finish();
                // The pop comes last, so if top() or the start throws, the entry stays on the
                // stack and the exception is only printed.
                activityStack.pop();
                // Records the screen being left, not the entry that was popped.
                lastPoppedActivity = active;

                DoubleClickHomeButtonPreventor.onBackPressed();

                logUserDirection(active, to.getClass());

            }catch(Exception e){

                e.printStackTrace();

            }

        }

    }

    @SuppressWarnings("all")
    public void onBackPressedWithExtra(Activity active, String key, String value){

        if(DoubleClickHomeButtonPreventor.isReady){

            try{

                // Same steps as onBackPressed, with one String extra added to the Intent.
                Activity to = activityStack.top();

                Intent intent = new Intent(active, to.getClass());
                intent.putExtra(key, value);
                active.startActivity(intent);
                active.finish();
                activityStack.pop();
                lastPoppedActivity = active;

                DoubleClickHomeButtonPreventor.onBackPressed();

                logUserDirection(active, to.getClass());

            }catch(Exception e){

                e.printStackTrace();

            }

        }

    }

    @SuppressWarnings("all")
    public void onBackPressedWithObjectExtra(Activity active, String key, Object value){

        if(DoubleClickHomeButtonPreventor.isReady){

            try{

                Activity to = activityStack.top();

                Intent intent = new Intent(active, to.getClass());

                // Only String and Serializable are handled here. Integer and Boolean go through
                // the Serializable overload, and a non-Serializable Parcelable adds no extra.
                if(value instanceof String){

                    intent.putExtra(key.toString(), value.toString());

                }else if(value instanceof Serializable){

                    intent.putExtra(key.toString(), (Serializable) value);

                }

                active.startActivity(intent);
                active.finish();
                activityStack.pop();
                lastPoppedActivity = active;

                DoubleClickHomeButtonPreventor.onBackPressed();

                logUserDirection(active, to.getClass());

            }catch(Exception e){

                e.printStackTrace();

            }

        }

    }

    @SuppressWarnings("all")
    public void onBackPressedWithExtras(Activity active, Class activityClass, Map<String, String> extras){

        if(DoubleClickHomeButtonPreventor.isReady){

            try{

                Activity to = activityStack.top();

                Intent intent = new Intent(active, to.getClass());

                Iterator it = extras.entrySet().iterator();

                while(it.hasNext()){

                    Map.Entry pair = (Map.Entry) it.next();

                    // There is no per-entry catch here: a null key or value throws straight to the
                    // outer catch, so no screen is started and the stack is left unchanged.
                    intent.putExtra(pair.getKey().toString(), pair.getValue().toString());

                }

                active.startActivity(intent);
                active.finish();
                activityStack.pop();
                lastPoppedActivity = active;

                DoubleClickHomeButtonPreventor.onBackPressed();

                logUserDirection(active, to.getClass());

            }catch(Exception e){

                e.printStackTrace();

            }

        }

    }


    @SuppressWarnings("all")
    private void logUserDirection(Activity active, Class<?> to){

        Trace.logAction(active, "ActivityTracker: User has left the "
        + active.getClass().getSimpleName() + " and has entered the " + to.getSimpleName() + " ! ");

    }

    /**
     * Opens the store listing for pkgName through a market: URI. The caller is not finished and
     * the stack is not touched; if no app handles the URI, startActivity throws to the caller.
     */
    public void launchApp(Activity active, String pkgName){

        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        active.startActivity(intent);

    }


}
