/*
 * Base class for the app's dialogs, wrapping an AlertDialog that each subclass builds in show and
 * stores in the dialog field. A constructor supplies the content view, either inflated from a
 * layout or passed in, plus an extras map of shared data; the title is read from that map straight
 * away. Subclasses find their widgets in init and must assign dialog in show. The button, dismiss,
 * message and key-listener helpers all go through dialog, so they depend on show having run, and
 * several of them catch and log the failure instead of throwing. Button enable state is set
 * directly by setButtonEnabled, or kept in step with field text by TextWatchers from
 * EditTextUtils, which are kept per button in editTextReadyListeners.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.BarcodeScannerActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.EditTextWithButton;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.KeyEventUtils;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DialogView
{

    // ========================================================================
    //                                  Members
    // ========================================================================
    protected View view;
    /**
     * Held as a plain Context, but the activity-launch helpers cast it to Activity and only log
     * when that cast fails.
     */
    protected Context context;

    /**
     * Starts as an empty map; the extras constructors and setExtras replace the reference with the
     * caller's map, so both sides see the same entries.
     */
    protected Map<String, Object> extras = new HashMap<>();
    protected String title = "";

    /**
     * Stays null until a subclass's show creates the dialog; getButton, getDialogMessageTextView,
     * setOnBackKeyListener and updateDialogButtonText need it set.
     */
    protected AlertDialog dialog;

    public static final String KEY_title = "title";

    public static final String KEY_DisabledButtonsOnOpen = "DisabledButtonsOnOpen";
    /**
     * Holds DialogInterface button constants (such as BUTTON_POSITIVE) that initButtonStates
     * disables, filled from the extra under KEY_DisabledButtonsOnOpen.
     */
    protected List<Integer> disabledButtonsOnOpen = new ArrayList<>();

    public static final String KEY_DialogAnimation = "DialogAnimation";

    // ```````````````````````````````````````
    // Basic Dialog Parameters
    // ```````````````````````````````````````
    protected int iconResource = Integer.MIN_VALUE;
    protected String positiveButtonText = "";
    protected String negativeButtonText = "";
    protected String neutralButtonText = "";
    protected String message = "";

    protected boolean isCancelable = true;
    protected boolean isCancelableOnOutsideTouch = true;


    // ========================================================================
    //                              Constructors
    // ========================================================================
    // ```````````````````````````````````````
    //  Constructors to Define System Context
    // ```````````````````````````````````````
    public DialogView(Context context)
    {
        // view stays null with this constructor, so a subclass using it must set the view itself
        // before building the dialog.
        this.context = context;
    }

    public DialogView(Context context, int layout_id)
    {
        // Inflates with no parent; a subclass attaches the view later, for example through the
        // builder's setView in show.
        this(
                context,
                LayoutInflater.from(context).inflate(layout_id, null)
        );
    }


    public DialogView(Context context, View view)
    {
        this(context);
        this.view = view;
    }


    // ````````````````````````````````````````````````
    //  Constructors to Share Data among Dialogs
    // ````````````````````````````````````````````````
    public DialogView(Context context, int layout_id, Map<String, Object> extras)
    {
        this(context, layout_id);
        // The map is assigned before the title is read, so the title comes from the caller's map
        // and not the empty default; a missing key gives "", and a non-String value is caught in
        // getStringExtra and also gives "".
        this.extras = extras;

        this.title = getStringExtra(KEY_title);
    }


    public DialogView(Context context, View view, Map<String, Object> extras)
    {
        this(context, view);
        this.extras = extras;

        this.title = getStringExtra(KEY_title);
    }


    // ========================================================================
    //                            Inner Classes
    // ========================================================================

    public interface OnBackKeyListener
    {
        public void onBack();
    }


    // ========================================================================
    //                                 Methods
    // ========================================================================

    public String toString()
    {
        // getSimpleName returns an empty string for an anonymous subclass, so such a dialog prints
        // as "".
        try
        {
            String className = this.getClass().getSimpleName();
            return className;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return super.toString();
        }
    }

    // ````````````````````````````````````````````````````````````````````````````````````````````
    //
    // This method is responsible for initializing any View on the DialogView by performing
    // findViewById on the View.
    //
    // ````````````````````````````````````````````````````````````````````````````````````````````
    protected abstract void init(View view);


    /**
     * Disables each listed button at open time; it needs dialog to exist, because setButtonEnabled
     * catches the NullPointerException per button and only logs it.
     */
    protected void initButtonStates()
    {
        try
        {
            // A missing key, or a value that is not a List, gives an empty list, so no button is
            // disabled.
            disabledButtonsOnOpen = extras.containsKey(KEY_DisabledButtonsOnOpen)
                    && extras.get(KEY_DisabledButtonsOnOpen) instanceof List
                    ? (List) extras.get(KEY_DisabledButtonsOnOpen)
                    : new ArrayList<>();

            // Each element is unboxed to int; a null or non-Integer element throws, is caught
            // below, and leaves the earlier buttons already disabled.
            for (int buttonWhich : disabledButtonsOnOpen)
            {
                setButtonEnabled(buttonWhich, false);
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    public abstract void show();


    public Button getButton(final int buttonWhich)
    {
        // buttonWhich is one of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or
        // BUTTON_NEUTRAL; this throws NullPointerException while dialog is null.
        return dialog.getButton(buttonWhich);
    }


    public void setButtonEnabled(final int buttonWhich,
                                 final boolean enabled)
    {
        // -1 matches none of View.VISIBLE (0), INVISIBLE (4) or GONE (8), so the visibility check
        // below skips it and visibility stays as it is.
        setButtonEnabled(buttonWhich, enabled, -1);
    }


    public void setButtonEnabled(final int buttonWhich,
                                 final boolean enabled,
                                 final int visibility)
    {
        ConsoleLogger.infoConsole(getClass(), "setButtonEnabled(" + enabled + ")");

        try
        {
            Button button = getButton(buttonWhich);

            // Both enabled and clickable are set, so a disabled button ignores taps as well as
            // appearing inactive.
            button.setEnabled(enabled);
            button.setClickable(enabled);

            if (!enabled)
            {
                // Text colour marks the state: grayLight when disabled, colorAccent when enabled,
                // the same pair that getDisabledButtonColor and getEnabledButtonColor return.
                button.setTextColor(ResourceUtils.getColor(R.color.grayLight));
            }
            else
            {
                button.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
            }

            // Only the three real visibility constants are applied; any other value, such as the
            // -1 passed by the two-argument overload, leaves visibility unchanged.
            if (visibility == View.VISIBLE
                    || visibility == View.INVISIBLE
                    || visibility == View.GONE)
            {
                button.setVisibility(visibility);
            }
        }
        catch (NullPointerException npe)
        {
            Trace.printStackTrace(getClass(), npe);
        }
    }


    public void initEditTextReadyListener(EditText[] editTexts,
                                          boolean[] enableOnTextEmpty)
    {
        // Always drives the positive button; unlike the String[][] overloads, the resulting
        // watcher is neither returned nor stored in editTextReadyListeners.
        Button button = getButton(DialogInterface.BUTTON_POSITIVE);

        EditTextUtils.initEditTextReadyListener(
                button,
                enableOnTextEmpty,
                editTexts
        );
    }


    /**
     * @param editText   the EditText object we need to monitor for changes
     * @return TextWatcher, which may be null due to error
     */
    public TextWatcher initEditTextReadyListener(EditTextWithButton editText)
    {
        // Unwraps the inner EditText so the single-field overload can watch it.
        EditText editText1 = editText.getEditText();

        if (editText1 == null)
        {
            String errorMessage = "Error, EditTextWithButton.getEditText() returned null."
                    + " We could not initialize the EditText ready listener because we could"
                    + " not find the EditText we are working with!";

            // On a null inner field, no watcher is attached and the caller gets null.
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), errorMessage, new Object() {});

            return null;
        }

        return initEditTextReadyListener(editText1);
    }


    /**
     * Initializes the ready listener of a single EditText on the positive button,
     * treating the text "0" as not ready.
     *
     * @param editText the EditText object to initialize the watcher on
     * @return TextWatcher
     */
    public TextWatcher initEditTextReadyListener(EditText editText)
    {
        // Uses "0" as the not-ready text, so a field showing "0" starts with the positive button
        // disabled.
        return initEditTextReadyListener(editText, "0");
    }


    /**
     * @param editText                the EditText object we need to monitor for changes
     * @param requiredLengthsAsStrings the text value for which the button stays disabled
     * @return TextWatcher
     */
    public TextWatcher initEditTextReadyListener(EditText editText, String requiredLengthsAsStrings)
    {
        // Wraps the single field and value into one-element arrays so that the lengths match and
        // the initial check in the array overload runs.
        return initEditTextReadyListener(new EditText[]{editText}, new String[][]{{requiredLengthsAsStrings}});
    }


    public TextWatcher initEditTextReadyListener(EditText[] editTexts, String[][] requiredLengthsAsStrings)
    {
        return initEditTextReadyListener(
                editTexts,
                requiredLengthsAsStrings,
                DialogInterface.BUTTON_POSITIVE
        );
    }


    /**
     * Same initial check as the general array overload, but fixed to the positive button; it also
     * passes colours to EditTextUtils and returns nothing, storing the watcher only in
     * editTextReadyListeners.
     */
    public void initEditTextReadyListenerSensitive(
            EditText[] editTexts,
            String[][] requiredLengthsAsStrings)
    {
        try
        {
            // When the two arrays differ in length, the initial disabling is skipped, but the
            // watcher below is still installed.
            if (editTexts.length == requiredLengthsAsStrings.length)
            {
                outer:
                for (int i = 0; i < editTexts.length; i++)
                {
                    EditText editText = editTexts[i];
                    String[] requiredLengthsAsString = requiredLengthsAsStrings[i];

                    // `````````````````````````````````````
                    // Set initial enable/disable button states
                    // `````````````````````````````````````
                    String interpretedStringLength = EditTextUtils.getStringFromEditText(
                            editText,
                            "error"
                    );

                    // Each field may list several not-ready values; any single match is enough to
                    // disable the button.
                    for (String requiredStringLength : requiredLengthsAsString)
                    {
                        if (interpretedStringLength.equals(requiredStringLength))
                        {
                            setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                            // Stops at the first match, because once the button is disabled,
                            // checking further fields would change nothing.
                            break outer;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }


        int disabledButtonColor = ResourceUtils.getColor(R.color.grayLight);
        int enabledButtonColor = ResourceUtils.getColor(R.color.colorAccent);

        // Index 0 holds the disabled colour and index 1 the enabled colour; this order is what the
        // sensitive EditTextUtils call receives.
        int[] enabledDisabledColors = new int[]{disabledButtonColor, enabledButtonColor};

        TextWatcher textWatcher =
                EditTextUtils.initEditTextReadyListenerSensitive(
                        getButton(DialogInterface.BUTTON_POSITIVE),
                        enabledDisabledColors,
                        requiredLengthsAsStrings,
                        editTexts
                );

        // Keyed by button constant, so a later call for the same button replaces the stored
        // reference.
        editTextReadyListeners.put(DialogInterface.BUTTON_POSITIVE, textWatcher);
    }


    /**
     * Maps a DialogInterface button constant to the watcher last installed for it by the
     * String[][] overloads.
     */
    protected HashMap<Integer, TextWatcher> editTextReadyListeners = new HashMap<>();


    public TextWatcher initEditTextReadyListener(EditText[] editTexts,
                                                 String[][] requiredLengthsAsStrings,
                                                 final int BUTTON_POSITIVE_OR_NEGATIVE)
    {
        try
        {
            // Initial state only. For example, with values {{"0"}} and a field showing "0", the
            // given button starts disabled. After that, the watcher keeps the button state in
            // step with the text.
            if (editTexts.length == requiredLengthsAsStrings.length)
            {
                outer:
                for (int i = 0; i < editTexts.length; i++)
                {
                    // Fields and value lists are paired by index: field i is compared only against
                    // requiredLengthsAsStrings[i].
                    EditText editText = editTexts[i];
                    String[] requiredLengthsAsString = requiredLengthsAsStrings[i];

                    // `````````````````````````````````````
                    // Set initial enable/disable button states
                    // `````````````````````````````````````
                    String interpretedStringLength = EditTextUtils.getStringFromEditText(
                            editText,
                            "error"
                    );

                    for (String requiredStringLength : requiredLengthsAsString)
                    {
                        if (interpretedStringLength.equals(requiredStringLength))
                        {
                            setButtonEnabled(BUTTON_POSITIVE_OR_NEGATIVE, false);
                            // Labelled break leaves both loops at once after the first match.
                            break outer;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }


        // This call sits outside the try, so while dialog is null, getButton's
        // NullPointerException reaches the caller.
        TextWatcher textWatcher =
                EditTextUtils.initEditTextReadyListener(
                        getButton(BUTTON_POSITIVE_OR_NEGATIVE),
                        requiredLengthsAsStrings,
                        editTexts
                );


        editTextReadyListeners.put(BUTTON_POSITIVE_OR_NEGATIVE, textWatcher);

        return textWatcher;
    }


    /**
     * Same colour setButtonEnabled uses for an enabled button, exposed so subclasses can match it.
     */
    protected int getEnabledButtonColor()
    {
        return ResourceUtils.getColor(R.color.colorAccent);
    }


    protected int getDisabledButtonColor()
    {
        return ResourceUtils.getColor(R.color.grayLight);
    }


    public void dismiss()
    {
        try
        {
            // The catch covers a dialog that has not been created yet, so calling this before show
            // only logs.
            dialog.dismiss();
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    public void cancel()
    {
        try
        {
            // Unlike dismiss, cancel also notifies the dialog's cancel listener before closing; a
            // null dialog is likewise caught and logged.
            dialog.cancel();
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Stops the action buttons from taking focus, so focus can stay on the dialog's own views.
     */
    protected void disableAutoFocusOnActionButtons()
    {
        Button button_negative;
        Button button_positive;
        Button button_neutral;

        // Each button has its own try and null check, so a dialog without a negative or neutral
        // button still gets the rest handled.
        try
        {
            button_negative = getButton(DialogInterface.BUTTON_NEGATIVE);

            if (button_negative != null)
            {
                button_negative.setFocusable(false);
                button_negative.setFocusableInTouchMode(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            button_positive = getButton(DialogInterface.BUTTON_POSITIVE);
            if (button_positive != null)
            {
                button_positive.setFocusable(false);
                button_positive.setFocusableInTouchMode(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            button_neutral = getButton(DialogInterface.BUTTON_NEUTRAL);
            if (button_neutral != null)
            {
                button_neutral.setFocusable(false);
                button_neutral.setFocusableInTouchMode(false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    // ========================================================================
    //                           Utility Methods
    // ========================================================================

    public long getLongExtra(String key)
    {
        // Defaults to 0 when the key is absent or the value cannot be read as a long.
        return getLongExtra(key, 0);
    }

    public long getLongExtra(String key, long defaultValue)
    {
        try
        {
            // The (long) cast unboxes only a Long; for example, a value stored as the Integer 5
            // throws ClassCastException and the default is returned. A key present with a null
            // value fails unboxing the same way.
            return extras.containsKey(key)
                    ? (long) extras.get(key) : defaultValue;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e,
                    "Error was thrown when trying to get value from DialogView extras map."
            );

            return defaultValue;
        }
    }


    public int getIntExtra(String key)
    {
        return getIntExtra(key, 0);
    }

    public int getIntExtra(String key, int defaultValue)
    {
        try
        {
            // Needs an Integer value; a Long or a null value under the key throws while unboxing
            // and falls back to defaultValue.
            return extras.containsKey(key) ? (int) extras.get(key) : defaultValue;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e,
                    "Error was thrown when trying to get value from DialogView extras map."
            );

            return defaultValue;
        }
    }


    public String getStringExtra(String key)
    {
        return getStringExtra(key, "");
    }

    public String getStringExtra(String key, String defaultValue)
    {
        try
        {
            // No unboxing here, so a key mapped to null returns null rather than the default; only
            // a non-String value falls back.
            return extras.containsKey(key) ? (String) extras.get(key) : defaultValue;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e,
                    "Error was thrown when trying to get value from DialogView extras map."
            );

            return defaultValue;
        }
    }


    public boolean getBooleanExtra(String key)
    {
        return getBooleanExtra(key, false);
    }

    public boolean getBooleanExtra(String key, boolean defaultValue)
    {
        try
        {
            // Needs a Boolean value; a String such as "true" throws ClassCastException and returns
            // the default.
            return extras.containsKey(key) ? (boolean) extras.get(key) : defaultValue;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e,
                    "Error was thrown when trying to get value from DialogView extras map."
            );

            return defaultValue;
        }
    }


    public List getListExtra(String key)
    {
        // A new empty list is made on each call, so callers can change the returned default
        // without affecting later calls.
        return getListExtra(key, new ArrayList());
    }

    public List getListExtra(String key, List defaultValue)
    {
        try
        {
            // Raw List cast: only the container type is checked, not the element types.
            return extras.containsKey(key) ? (List) extras.get(key) : defaultValue;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e,
                    "Error was thrown when trying to get value from DialogView extras map."
            );

            return defaultValue;
        }
    }


    public Object getExtra(String key)
    {
        return getExtra(key, null);
    }


    public Object getExtra(String key, Object defaultValue)
    {
        try
        {
            // No cast, so the catch only handles extras itself being null.
            return extras.containsKey(key) ? extras.get(key) : defaultValue;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e,
                    "Error was thrown when trying to get value from DialogView extras map."
            );

            return defaultValue;
        }
    }


    protected TextView getDialogMessageTextView()
    {
        try
        {
            // Looks up the platform message view inside the built dialog; the catch handles a
            // dialog that is still null, and null is returned then as well.
            TextView tv = dialog.findViewById(android.R.id.message);
            return tv;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            Trace.logErrorAndErrorConsole("Failed to get the dialog's message TextView " +
                    "via findViewById(android.R.id.message)");

            return null;
        }
    }


    public void startActivityWithSlideTransition(final Class<?> CLAZZ)
    {
        // Passes true for RECYLE_ALL.
        startActivityWithSlideTransition(CLAZZ, true);
    }


    public void startActivityWithSlideTransition(final Class<?> CLAZZ,
                                                 final boolean RECYLE_ALL)
    {
        try
        {
            // The cast to Activity throws when the dialog was built with a non-Activity context;
            // that case is logged below and nothing is launched.
            ActivityLauncher.getInstance().startActivityWithSlideTransition(
                    (Activity) context,
                    CLAZZ,
                    RECYLE_ALL
            );
        }
        catch (ClassCastException cce)
        {
            Trace.printStackTrace(getClass(), cce,
                    "this.context was not instance of Activity. We couldn't open the next class, "
                            + CLAZZ.getSimpleName()
            );
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    public void startActivityWithSlideTransition_WithExtras(final Class<?> CLAZZ,
                                                            final Map<String, Object> extras)
    {
        // Passes true for RECYLE_ALL.
        this.startActivityWithSlideTransition_WithExtras(CLAZZ, extras, true);
    }


    public void startActivityWithSlideTransition_WithExtras(final Class<?> CLAZZ,
                                                            final Map<String, Object> extras,
                                                            final boolean RECYLE_ALL)
    {
        try
        {
            // Forwards the extras parameter, which shadows the field, so the dialog's own extras
            // map is not passed along.
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(
                    (Activity) context,
                    CLAZZ,
                    extras,
                    RECYLE_ALL
            );
        }
        catch (ClassCastException cce)
        {
            Trace.printStackTrace(getClass(), cce,
                    "this.context was not instance of Activity. We couldn't open the next class, "
                            + CLAZZ.getSimpleName()
            );
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Opens the camera barcode scanner activity.
     */
    protected void scanBarcodeWithCamera()
    {
        // Opens the scanner with an empty extras map.
        scanBarcodeWithCamera(new HashMap<String, Object>());
    }

    /**
     * Opens the camera barcode scanner activity with the given extras.
     */
    protected void scanBarcodeWithCamera(final Map<String, Object> map)
    {
        startActivityWithSlideTransition_WithExtras(BarcodeScannerActivity.class, map);
    }


    // ```````````````````````````````````````````
    // This adds in key listener to dialog
    // so that we can intercept the back key
    // event for it so it will not close.
    // ```````````````````````````````````````````
    public void setOnBackKeyListener(final OnBackKeyListener listener)
    {
        // Replaces any key listener already set on the dialog, and needs dialog to exist already.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) ->
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // Fires the callback only on key-down, so one press calls onBack once even though
                // both the down and up events reach this listener.
                if (KeyEventUtils.isActionDown(event))
                {
                    listener.onBack();
                }

                // Returning true for both events of the back key consumes them, so the dialog's
                // own back handling never runs.
                return true;
            }

            // Other keys are left unconsumed and get their normal handling.
            return false;
        });
    }


    // ========================================================================
    //                              Getters / Setters
    // ========================================================================


    public View getView()
    {
        return view;
    }

    public void setView(View view)
    {
        this.view = view;
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Map<String, Object> getExtras()
    {
        return extras;
    }

    public void setExtras(Map<String, Object> extras)
    {
        // Replaces the map only; title is not read again from the new map.
        this.extras = extras;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    public AlertDialog getDialog()
    {
        return dialog;
    }

    public int getIconResource()
    {
        return iconResource;
    }

    public void setIconResource(final int iconResource)
    {
        this.iconResource = iconResource;
    }

    public String getPositiveButtonText()
    {
        return positiveButtonText;
    }

    public void setPositiveButtonText(final String positiveButtonText)
    {
        this.positiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText()
    {
        return negativeButtonText;
    }

    public void setNegativeButtonText(final String negativeButtonText)
    {
        this.negativeButtonText = negativeButtonText;
    }

    public String getNeutralButtonText()
    {
        return neutralButtonText;
    }

    public void setNeutralButtonText(final String neutralButtonText)
    {
        this.neutralButtonText = neutralButtonText;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(final String message)
    {
        this.message = message;
    }

    public boolean isCancelable()
    {
        return isCancelable;
    }

    public void setCancelable(final boolean cancelable)
    {
        isCancelable = cancelable;
    }

    public boolean isCancelableOnOutsideTouch()
    {
        return isCancelableOnOutsideTouch;
    }

    public void setCancelableOnOutsideTouch(final boolean cancelableOnOutsideTouch)
    {
        isCancelableOnOutsideTouch = cancelableOnOutsideTouch;
    }

    public void updateDialogButtonText(final int ButtonId, final String buttonText)
    {
        // No null handling: this throws when dialog has not been created or has no button for
        // ButtonId.
        Button button = getButton(ButtonId);
        button.setText(buttonText);
    }
}
