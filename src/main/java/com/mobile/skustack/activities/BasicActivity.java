/*
 * Base screen that inflates a layout into a root view, installs it as content, styles the action
 * bar title and registers itself with Skustack as the current activity and theme. Subclasses call
 * one of the init overloads, which all end in the six-argument form. The lifecycle callbacks keep
 * a static front-screen slot in step with Skustack's current activity. Back presses from the
 * system key or the toolbar home item go to ActivityTracker, which also starts new screens for the
 * startNewActivity helpers.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.skustack.ActivityTracker;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.constants.Constants;
import com.mobile.skustack.constants.Files;
import com.mobile.skustack.constants.MyPreferences;
import com.mobile.skustack.constants.WebServiceCalls;
import com.mobile.skustack.helpers.ActionBarHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.materialmenu.MaterialMenuDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ToolbarUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class BasicActivity extends AppCompatActivity implements Files, Constants, WebServiceCalls, MyPreferences {
    protected LayoutInflater layoutInflater;

    protected RelativeLayout topMessageLayout = null;

    /**
     * Root view passed to setContentView in onCreate and init; it must be stored through
     * setMainContentView before either of them runs.
     */
    protected View mainContentView;

    /**
     * Returning true for the menu key consumes it, so the framework never handles a hardware menu
     * press here; every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar home item is routed through onBackPressed so that it behaves the same as the
     * system back key.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call the superclass, so leaving the screen depends on ActivityTracker; the exit is
     * logged after the tracker call.
     */
    @Override
    public void onBackPressed(){
        ActivityTracker.getInstance().onBackPressed(this);
        Trace.log(this, "User has left the " + this.getClass().getSimpleName() + " ! ");
    }

    /**
     * Uses the view held in mainContentView rather than a layout id, so a subclass has to store it
     * before calling this; the keyboard listener is attached to that same view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Trace.log(this, "User has entered the " + this.getClass().getSimpleName() + " ! ", Trace.LogType.Action);
        setContentView(mainContentView);
        AndroidUtils.setKeyboardDisplayListener(mainContentView);

        ActionBarHelper.changeTextColor(this, R.color.white);
        String className = this.getClass().getSimpleName();

        ActionBarHelper.changeTitleFont(this, "fonts/coolvetica rg.ttf", 24);
    }

    public void setTitle(String title){
        if(title != null)
            ActionBarHelper.setTitle(this, title);
    }

    public void setTitleFontAndColor(String fontName, String colorId){
        if(fontName != null && fontName != colorId)
            ActionBarHelper.changeTitleFontAndColor(this, fontName, colorId);
    }

    public void init(Bundle savedInstanceState, int layoutId){
        init(savedInstanceState, layoutId, false);
    }

    public void init(Bundle savedInstanceState, int layoutId, String title){
        init(savedInstanceState, layoutId, false, title);
    }

    public void init(Bundle savedInstanceState, int layoutId, boolean isMaterialHomeIcon){
        init(savedInstanceState, layoutId, isMaterialHomeIcon, null, null);
    }

    public void init(Bundle savedInstanceState, int layoutId, boolean isMaterialHomeIcon, String title){
        init(savedInstanceState, layoutId, isMaterialHomeIcon, null, title);
    }

    public void init(Bundle savedInstanceState, int layoutId, boolean isMaterialHomeIcon, MaterialMenuDrawable.IconState homeIconState){
        init(savedInstanceState, layoutId, isMaterialHomeIcon, homeIconState, null);
    }

    /**
     * The other five overloads reach this one, filling in false, a null icon state and a null
     * title. It calls AppCompatActivity.onCreate directly, so the trace entry, keyboard listener
     * and title font steps of this class's onCreate don't run on this path. The inflated view is
     * stored before the content is set, and the theme id is read afterwards and handed to
     * Skustack.
     */
    public void init(Bundle savedInstanceState, int layoutId, boolean isMaterialHomeIcon, MaterialMenuDrawable.IconState homeIconState, String title){
        layoutInflater = LayoutInflater.from(this);
        View mainContentView = layoutInflater.inflate(layoutId, null);
        setMainContentView(mainContentView);
        super.onCreate(savedInstanceState);
        setContentView(mainContentView);
        // The color is passed as the decimal string of the white color resource id, not as a color
        // value.
        setTitleFontAndColor("fonts/coolvetica rg.ttf", String.valueOf(R.color.white));

        if(title != null)
            setTitle(title);
        ToolbarUtils.hide(this);
        Skustack.setCurrentActivity(this);
        Skustack.setCurrentActivityThemeId(getThemeId());

        if(isMaterialHomeIcon){
            if(homeIconState != null)
                ActionBarHelper.setMaterialIconAsHomeButton(this, homeIconState);
            else
                ActionBarHelper.setMaterialArrowIconAsHomeButton(this);
        }
    }

    public void initMenu(Menu menu, int menuXmlId){
        getMenuInflater().inflate(menuXmlId, menu);
    }

    /**
     * Looks up a public method named getThemeResId on Context by reflection and calls it on this
     * screen; any exception, including the method not being found, is printed and gives 0.
     */
    public int getThemeId(){
        try {
            Method m = Context.class.getMethod("getThemeResId");
            m.setAccessible(true);
            return (Integer) m.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setMainContentView(View mainContentView){
        this.mainContentView = mainContentView;
    }

    public View getMainContentView(){
        return this.mainContentView;
    }

    public void startNewActivity(Class<?> mClass){
        ActivityTracker.getInstance().startActivity(this, mClass);
    }

    public void startNewActivityWithExtra(Class<?> mClass, String key, String value){
        ActivityTracker.getInstance().startActivityWithExtra(this, mClass, key, value);
    }

    public void startNewActivityWithExtras(Class<?> mClass, Map<String, String> keyValuePairs){
        ActivityTracker.getInstance().startActivityWithExtras(this, mClass, keyValuePairs);
    }

    public void toastShortBasic(String msg){
        ToastMaker.makeShortToast(this, msg, 18);
    }

    public void toastLongBasic(String msg){
        ToastMaker.makeLongToast(this, msg, 18);
    }

    /**
     * Static slot for the screen most recently started or resumed; clearCurrentActivity compares
     * against it, so only the screen holding the slot can empty it.
     */
    private static BasicActivity frontActivity;

    /**
     * Example: going from screen A to screen B, A pauses, then B starts and resumes and takes the
     * slot, then A stops; A's onStop finds B in the slot and leaves both it and Skustack's current
     * activity alone.
     */
    private void clearCurrentActivity(){
        if(frontActivity == this){
            frontActivity = null;
            Skustack.setCurrentActivity(null);
        }
    }

    /**
     * The current-activity slot is set on start and resume and cleared on pause, stop and destroy
     * unless another screen has since taken it, so it only names a screen while that screen is in front.
     */
    protected void onStart(){
        super.onStart();
        frontActivity = this;
        Skustack.setCurrentActivity(this);
    }

    protected void onResume(){
        super.onResume();
        frontActivity = this;
        Skustack.setCurrentActivity(this);
    }

    protected void onPause(){
        clearCurrentActivity();
        super.onPause();
    }

    protected void onDestroy(){
        clearCurrentActivity();
        super.onDestroy();
    }

    protected void onStop(){
        super.onStop();
        clearCurrentActivity();
    }
}
