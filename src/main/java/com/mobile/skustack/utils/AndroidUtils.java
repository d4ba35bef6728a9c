/*
 * Controls the soft keyboard and input behavior of EditText fields and windows, and compares the
 * running API level against a given one. Field helpers work by installing touch and focus
 * listeners or by setting input types, selectability, focusability and clickability; window
 * helpers set the soft input mode or call InputMethodManager with a window token. openKeyboard and
 * closeKeyboard first ask isKeyboardOpen, which compares the root view against the visible display
 * frame, and only then call toggleKeyboard, so that check is what turns a toggle into an open or a
 * close. A separate global layout listener keeps the static isKeyboardDisplayed flag current.
 */
package com.mobile.skustack.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mobile.skustack.dialogs.CustomAlertDialog;
import com.mobile.skustack.log.Trace;

public class AndroidUtils {

    /**
     * Written only through setKeyboardDisplayed, which the listener from
     * setKeyboardDisplayListener calls on each layout pass; it holds false until
     * setKeyboardDisplayed is first called.
     */
    public static boolean isKeyboardDisplayed;

    public static boolean isAPIGreaterThan(int api) {
        // Strict comparison: on API 26, isAPIGreaterThan(26) is false while
        // isAPIGreaterThanOrEqual(26) is true.
        if(Build.VERSION.SDK_INT > api) {
            return true;
        }
        return false;
    }

    public static boolean isAPIGreaterThanOrEqual(int api) {
        if(Build.VERSION.SDK_INT >= api) {
            return true;
        }
        return false;
    }

    public static void showKeyboardForEditText(EditText editText) {
        // A view keeps a single focus listener, so this replaces any set earlier, including those
        // from hideKeyboardForEditText and the enable and disable methods below; whichever is
        // called last wins.
        editText.setOnFocusChangeListener((view, hasFocus) -> {

            Context context = editText.getContext();
            if (view == editText) {
                if (hasFocus) {
                    InputMethodManager imm =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Gaining focus calls toggleSoftInput(0, HIDE_IMPLICIT_ONLY) and losing focus
                    // swaps the flags; both toggle, so what happens depends on whether the
                    // keyboard is already up at that moment.
                    imm.toggleSoftInput(
                            0,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    InputMethodManager imm =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(
                            InputMethodManager.HIDE_IMPLICIT_ONLY,
                            0);
                }
            }
        });
    }

    /**
     * Every focus change, whether gained or lost, hides the keyboard, because hasFocus is not
     * checked.
     */
    public static void hideKeyboardForEditText(EditText editText) {
        editText.setOnFocusChangeListener((view, hasFocus) -> {

            Context context = editText.getContext();
            if (view == editText) {
                InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    public static void enableKeyboardFromEditText(EditText editText) {
        // Uses TYPE_CLASS_TEXT as the input type applied for the duration of each touch.
        enableKeyboardFromEditText(editText, InputType.TYPE_CLASS_TEXT);
    }

    public static void enableKeyboardFromEditText(EditText editText, int inputType) {
        try {
            // Each touch temporarily sets the given input type, runs the EditText's own
            // onTouchEvent so cursor placement and focus still happen, then restores the original
            // type. Returning true consumes the event, which is why the native handler is called
            // by hand.
            editText.setOnTouchListener((view, event) -> {
                int origType = editText.getInputType(); // backup the input type
                editText.setInputType(inputType);

                editText.onTouchEvent(event); // call native handler
                editText.setInputType(origType); // restore input type

                return true; // consume touch event
            });
            ConsoleLogger.infoConsole(AndroidUtils.class, "OnTouchListener set");

            Context context = editText.getContext();
            // The focus listener is added only when the view's context is an Activity itself; with
            // a wrapping context such as a ContextWrapper, only the touch listener is set.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                // Replaces any existing focus listener; gaining focus calls openKeyboard, which
                // toggles only when isKeyboardOpen reports the keyboard closed.
                editText.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus)
                        openKeyboard(activity);
                });
            }

            ConsoleLogger.infoConsole(AndroidUtils.class, "editText FocusChangeListener set to open keyboard on touch");
        } catch (Exception e) {
            // Any exception while installing the listeners is traced and swallowed, so the method
            // never throws to its caller.
            Trace.printStackTrace(AndroidUtils.class, e);
        }
    }

    public static void disableKeyboardFromEditText(EditText editText) {
        try {
            // Mirror of enableKeyboardFromEditText: TYPE_NULL during native handling means a tap
            // can still move the cursor and focus without the field presenting editable text to
            // the input method; the original type is restored afterwards.
            editText.setOnTouchListener((view, event) -> {
                int inType = editText.getInputType(); // backup the input type
                editText.setInputType(InputType.TYPE_NULL); // disable soft input

                editText.onTouchEvent(event); // call native handler
                editText.setInputType(inType); // restore input type
                return true; // consume touch event
            });
            ConsoleLogger.infoConsole(AndroidUtils.class, "OnTouchListener set");

            Context context = editText.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                editText.setOnFocusChangeListener((view, hasFocus) -> {
                    // closeKeyboard toggles only when isKeyboardOpen reports the keyboard open, so
                    // gaining focus with the keyboard already hidden does not show it.
                    if (hasFocus)
                        closeKeyboard(activity);
                });
            }

            ConsoleLogger.infoConsole(AndroidUtils.class, "editText FocusChangeListener set to close keyboard on touch");
        } catch (Exception e) {
            Trace.printStackTrace(AndroidUtils.class, e);
        }
    }

    public static void disableSoftInputFromAppearing(EditText editText) {
        if (editText != null) {
            // setRawInputType changes the reported input type without installing a new key
            // listener, and setTextIsSelectable(true) keeps the text selectable, focusable and
            // clickable.
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
        } else {
            // Null fields are logged and skipped rather than throwing.
            ConsoleLogger.errorConsole(AndroidUtils.class, "The edit text you are trying to disable keyboard inout from is currently NULL !");
        }
    }

    public static void disableSoftInputFromAppearing(EditText... editTextArray) {
        for (EditText editText : editTextArray) {
            // Each element goes through the single-field overload, so a null element is logged on
            // its own and the remaining fields are still processed.
            disableSoftInputFromAppearing(editText);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////


    public static void enableSoftKeyboardForField(EditText editText) {
        if (editText != null) {
            // Sets both the full and the raw input type, then makes the field selectable,
            // focusable and clickable; a null field is only logged.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextIsSelectable(true);
            editText.setFocusable(true);
            editText.setClickable(true);
        } else {
            ConsoleLogger.errorConsole(AndroidUtils.class, "The edit text you are trying to disable keyboard inout from is currently NULL !");
        }
    }

    public static void enableSoftKeyboardForField(EditText editText, int inputType) {
        if (editText != null) {
            // Same steps as the text overload with a caller-chosen type, for example
            // InputType.TYPE_CLASS_NUMBER.
            editText.setInputType(inputType);
            editText.setRawInputType(inputType);
            editText.setTextIsSelectable(true);
            editText.setFocusable(true);
            editText.setClickable(true);
        } else {
            ConsoleLogger.errorConsole(AndroidUtils.class, "The edit text you are trying to disable keyboard inout from is currently NULL !");
        }
    }

    public static void enableSoftKeyboardForField(EditText... editTextArray) {
        // Every element gets the default TYPE_CLASS_TEXT; no varargs form takes an input type.
        for(EditText editText : editTextArray)
            enableSoftKeyboardForField(editText);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static void disableSoftKeyboardForField(EditText editText) {
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setFocusable(true);
            editText.setClickable(false);
            // disableSoftInputFromAppearing runs last, so its raw type and selectable settings are
            // what the field ends with.
            disableSoftInputFromAppearing(editText);
        } else {
            ConsoleLogger.errorConsole(AndroidUtils.class, "The edit text you are trying to disable keyboard input from is currently NULL !");
        }
    }

    public static void disableSoftKeyboardForField(EditText... editTextArray) {
        for(EditText editText : editTextArray) {
            // Unlike the single-field overload, each field here ends with raw type TYPE_NULL and
            // text not selectable, so the two overloads leave fields in different states.
            if (editText != null) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setRawInputType(InputType.TYPE_NULL);
                editText.setTextIsSelectable(false);
                editText.setFocusable(true);
                editText.setClickable(false);
            } else {
                ConsoleLogger.errorConsole(AndroidUtils.class, "The edit text you are trying to disable keyboard inout from is currently NULL !");
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////


    public static void disableSoftInputFromAppearingInDialog(AlertDialog alertDialog) {
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Each setSoftInputMode call replaces the whole mode, so only
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN remains set after this line.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void adjustViewForSoftKeyboard(Activity activity) {
        // Pan mode shifts the window so the focused field stays visible above the keyboard instead
        // of resizing the layout; like the other soft input calls here, it replaces any earlier
        // mode on this window.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void alwaysHideKeyboardForThisAcivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides using the view's window token, so the view must be attached to a window; the
        // Context overload below does the same with a different parameter type.
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    public static void hideKeyboard(Activity activity) {
        // Same effect as alwaysHideKeyboardForThisAcivity: it sets the window's soft input mode
        // instead of calling InputMethodManager.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void hideKeyboard(Activity activity, CustomAlertDialog customAlertDialog) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = customAlertDialog.getAlertDialog().getCurrentFocus();
        // The dialog has its own window, so the token must come from a view focused inside the
        // dialog rather than from the activity; nothing happens when no dialog view has focus.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public static void setKeyboardDisplayListener(final View activityRootView) {
        // Each call adds another listener, so calling this twice on one root registers two.
        // Example: root height 1920 and a visible frame from top 0 to bottom 1200 give a
        // difference of 720, above 100, so the flag becomes true.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);

                        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom -r.top);
                        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                            // getClass() here is the anonymous listener class, so log lines carry
                            // that class rather than AndroidUtils.
                            ConsoleLogger.debugConsole(getClass(), "KEYBOARD DISPLAYED");
                            setKeyboardDisplayed(true);
                        }else{
                            ConsoleLogger.debugConsole(getClass(), "KEYBOARD HIDDEN");
                            setKeyboardDisplayed(false);
                        }
                    }
                }
        );
    }

    public static void setKeyboardDisplayed(boolean isKeyboardDisplayed) {
        AndroidUtils.isKeyboardDisplayed = isKeyboardDisplayed;
    }

    public static void closeKeyboard(Context context) {
        try {
            // The instanceof test guards the cast; a non-Activity context is only logged and the
            // keyboard is left alone.
            if (context instanceof Activity) {
                AndroidUtils.closeKeyboard((Activity) context);
            } else {
                Trace.logErrorWithMethodName(context, "The context passed into AndroidUtils.closeKeyboard(context) was NOt instanceof Activity!", new Object(){});
            }
        }catch (ClassCastException e) {
            Trace.printStackTrace(AndroidUtils.class, e);
            ConsoleLogger.errorConsole(AndroidUtils.class, "The context passed into AndroidUtils.closeKeyboard was NOt instanceof Activity!");
        }
    }

    public static void closeKeyboard(Activity activity) {
        try {
            View focusView = activity.getWindow().getDecorView().getRootView();
            // Measures on the decor view's root; toggleKeyboard runs only when the keyboard looks
            // open, so the toggle closes it. A null activity throws NullPointerException here,
            // which is caught and logged.
            if (AndroidUtils.isKeyboardOpen(focusView)) {
                AndroidUtils.toggleKeyboard(activity);
            }
        }catch (NullPointerException e) {
            e.printStackTrace();
            ConsoleLogger.errorConsole(AndroidUtils.class, "The activity passed into AndroidUtils.closeKeyboard was null !");
        }
    }

    public static void openKeyboard(Context context) {

        // Same dispatch as closeKeyboard(Context), but without a try/catch around it.
        if (context instanceof Activity) {
            AndroidUtils.openKeyboard((Activity) context);
        } else {
            Trace.logErrorWithMethodName(context, "The context passed into AndroidUtils.openKeyboard(context) was NOt instanceof Activity!", new Object(){});
        }
    }

    public static void openKeyboard(Activity activity) {
        View focusView = activity.getWindow().getDecorView().getRootView();
        // Toggles only when the keyboard looks closed, so the toggle opens it; unlike
        // closeKeyboard, a null activity is not caught.
        if(!AndroidUtils.isKeyboardOpen(focusView)) {
            AndroidUtils.toggleKeyboard(activity);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED as the show flag and 0 as the hide flag; toggleSoftInput flips the current
        // state, which is why the open and close methods check isKeyboardOpen first.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean isKeyboardOpen(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // Compares the view's bottom edge with the visible frame's bottom against a threshold
        // scaled by density. Example: density 2.0 makes the threshold 256 px, and bottom 1920 with
        // frame bottom 1100 gives 820, so it reports shown. This differs in measure and threshold
        // from setKeyboardDisplayListener, so the two can disagree near the limit.
        int heightDiff = rootView.getBottom() - r.bottom;
        boolean isShown = heightDiff > 128 * metrics.density;
        Log.d("AndroidUtils", "isKeyboardShown ? " + isShown + ", heightDiff:" + heightDiff + ", density:" + metrics.density
                + "root view height:" + rootView.getHeight() + ", rect:" + r);
        return isShown;
    }



}
