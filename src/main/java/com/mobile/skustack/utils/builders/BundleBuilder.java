/*
 * Wraps one Android Bundle so typed key/value pairs can be added in a single chained expression
 * and then handed out by build. Each put method checks the key, writes the value into the shared
 * Bundle and returns the same builder, so calls can be chained in any order. A later put with the
 * same key replaces the earlier value, as Bundle does. A null key is not stored but is reported to
 * both the console logger and the Trace error log, and the chain carries on.
 */
package com.mobile.skustack.utils.builders;

import android.os.Bundle;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.ArrayList;

/**
 * The {@code BundleBuilder} class is used to avoid the following annoying coding style:
 * <p>
 * <code>
 * Bundle b = new Bundle();
 *
 * <p>
 * b.putString({KEY}, {VALUE});
 * <p>
 * b.putInt({KEY}, {VALUE});
 * </code>
 * <p>
 * <code>
 * FragmentTransaction  ft = mFragmentManager.beginTransaction();
 *
 * <p>
 * ft.add(R.id.fragment_container, DocumentDetailFragment.newInstance(b));
 * <p>
 * ft.commit();
 * </code>
 * <p>
 * and cleans it up into:
 * <p>
 * <code>
 * FragmentTransaction  ft = mFragmentManager.beginTransaction();
 *
 * <p>
 * ft.add(R.id.fragment_container, DocumentDetailFragment.newInstance(
 * new BundleBuilder()
 * .putString({KEY}, {VALUE})
 * .putInt({KEY}, {VALUE})
 * .build())
 * );
 * <p>
 * ft.commit();
 * </code>
 **/

public class BundleBuilder {

    /**
     * The one Bundle that every put method writes into and build returns; it is created in the
     * constructor and never reassigned here.
     */
    private Bundle bundle;

    public BundleBuilder(){
        bundle = new Bundle();
    }

    /**
     * Returns this even when nothing was stored, so a null key never breaks a chain; callers learn
     * of the skipped entry only through the two log calls in the else branch.
     */
    public BundleBuilder putBoolean(String key, boolean value){
        if(key != null){
            if(bundle != null){
                bundle.putBoolean(key, value);
            }
        }else{
            ConsoleLogger.errorConsole(getClass(), "Could not putBoolean into Bundle b/c @param key == null!");
            Trace.logError(Skustack.context, "Could not putBoolean into Bundle b/c @param key == null!");
        }
        return this;
    }

    public BundleBuilder putChar(String key, char value){
        if(key != null){
            if(bundle != null){
                bundle.putChar(key, value);
            }
        }else{
            ConsoleLogger.errorConsole(getClass(), "Could not putChar into Bundle b/c @param key == null!");
            Trace.logError(Skustack.context, "Could not putChar into Bundle b/c @param key == null!");
        }
        return this;
    }

    public BundleBuilder putDouble(String key, double value){
        if(key != null){
            if(bundle != null){
                bundle.putDouble(key, value);
            }
        }else{
            ConsoleLogger.errorConsole(getClass(), "Could not putDouble into Bundle b/c @param key == null!");
            Trace.logError(Skustack.context, "Could not putDouble into Bundle b/c @param key == null!");
        }
        return this;
    }

    public BundleBuilder putFloat(String key, float value){
        if(key != null){
            if(bundle != null){
                bundle.putFloat(key, value);
            }
        }else{
            ConsoleLogger.errorConsole(getClass(), "Could not putFloat into Bundle b/c @param key == null!");
            Trace.logError(Skustack.context, "Could not putFloat into Bundle b/c @param key == null!");
        }
        return this;
    }

    public BundleBuilder putInt(String key, int value){
        if(key != null){
            if(bundle != null){
                bundle.putInt(key, value);
            }
        }else{
            ConsoleLogger.errorConsole(getClass(), "Could not putInt into Bundle b/c @param key == null!");
            Trace.logError(Skustack.context, "Could not putInt into Bundle b/c @param key == null!");
        }
        return this;
    }

    /**
     * Only the key is checked, so a null value is passed on to the Bundle as is.
     */
    public BundleBuilder putString(String key, String value){
        if(key != null){
            if(bundle != null){
                bundle.putString(key, value);
            }
        }else{
            ConsoleLogger.errorConsole(getClass(), "Could not putString into Bundle b/c @param key == null!");
            Trace.logError(Skustack.context, "Could not putString into Bundle b/c @param key == null!");
        }
        return this;
    }

    /**
     * As with putString, a null list is accepted and only the key is checked.
     */
    public BundleBuilder putStringArrayList(String key, ArrayList<String> value){
        if(key != null){
            if(bundle != null){
                bundle.putStringArrayList(key, value);
            }
        }else{
            ConsoleLogger.errorConsole(getClass(), "Could not putStringArrayList into Bundle b/c @param key == null!");
            Trace.logError(Skustack.context, "Could not putStringArrayList into Bundle b/c @param key == null!");
        }
        return this;
    }

    /**
     * Returns the builder's own Bundle rather than a new one, so puts made on this builder after
     * build still change the Bundle already handed out.
     */
    public Bundle build(){ return bundle; }

}
