package com.mobile.skustack;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * An Activity as a phone's system treats it: a recreate asked of one already destroyed is ignored (the system finds
 * no activity to relaunch), where Robolectric throws. The app's screens stay registered for a language change after
 * they are gone. Named in robolectric.properties.
 */
@Implements(Activity.class)
public class PhoneActivityShadow extends ShadowActivity {

    @Implementation
    @Override
    protected void recreate() {
        if (!realActivity.isDestroyed()) super.recreate();
    }
}
