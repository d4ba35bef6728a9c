/*
 * Provides static helpers for Android text fields: wiring auto-complete adapters, combining
 * input-type flags, listening for keyboard actions, enabling or locking fields, reading typed
 * numbers with fallbacks, and moving the cursor. The initEditTextReadyListener family attaches one
 * shared TextWatcher to a group of fields. After every edit it re-checks all of them and greys out
 * or re-enables a submit button. The colours array is indexed the same way everywhere: index 0 is
 * the disabled colour and index 1 the enabled colour. The numeric getters all go through
 * getStringFromEditTextAndTrimAll and then ValueParser, and return the caller's default on empty
 * text or on any exception.
 */
package com.mobile.skustack.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogView;
import com.mobile.skustack.interfaces.IMEOptionPressed;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.InputFilterMinMax;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;

import java.util.Arrays;
import java.util.List;

public class EditTextUtils {

    public static void setAutoCompleteChoices(Context context, AutoCompleteTextView autoCompleteTextView, List<String> choicesList)
    {
        // The list is copied into a String array sized to the list, so the adapter gets the
        // current contents in list order.
        setAutoCompleteChoices(context, autoCompleteTextView, choicesList.toArray(new String[choicesList.size()]));
    }

    public static void setAutoCompleteChoices(Context context, AutoCompleteTextView autoCompleteTextView, int resIdStringArray)
    {
        // Loads the choices from a string-array resource; a bad resource id fails inside
        // getStringArray, before any adapter is set.
        setAutoCompleteChoices(context, autoCompleteTextView, context.getResources().getStringArray(resIdStringArray));
    }

    public static void setAutoCompleteChoices(Context context, AutoCompleteTextView autoCompleteTextView, String[] stringArray)
    {
        // Uses the platform's one-line list item layout for each suggestion row.
        setAutoCompleteChoices(context, autoCompleteTextView, stringArray, android.R.layout.simple_list_item_1);
    }

    public static void setAutoCompleteChoices
            (
                    Context context,
                    AutoCompleteTextView autoCompleteTextView,
                    String[] stringArray,
                    int resourceID
            )
    {
        // Each call builds a new adapter and replaces any adapter already on the view, so choices
        // are never merged with earlier ones.
        ArrayAdapter<String> autoCompleteChoices = new ArrayAdapter<String>(context, resourceID, stringArray);
        autoCompleteTextView.setAdapter(autoCompleteChoices);
    }

    public static void setInputType(EditText editText, int inputType_1)
    {
        // Wraps the single flag in a one-element array so the varargs overload takes its length-1
        // branch.
        setInputType(editText, new int[] { inputType_1 });
    }

    /**
     * ORs together between one and five flags, for example TYPE_CLASS_NUMBER |
     * TYPE_NUMBER_FLAG_DECIMAL for a decimal field. An empty array or more than five flags only
     * logs an error and leaves the field's input type unchanged.
     */
    public static void setInputType(EditText editText, int... inputTypes)
    {
        if(inputTypes.length == 1)
        {
            int inputType_1 = inputTypes[0];
            editText.setInputType(inputType_1);
        }
        else if(inputTypes.length == 2)
        {
            int inputType_1 = inputTypes[0];
            int inputType_2 = inputTypes[1];
            editText.setInputType(inputType_1 | inputType_2);
        }
        else if(inputTypes.length == 3)
        {
            int inputType_1 = inputTypes[0];
            int inputType_2 = inputTypes[1];
            int inputType_3 = inputTypes[2];
            editText.setInputType(inputType_1 | inputType_2 | inputType_3);
        }
        else if(inputTypes.length == 4)
        {
            int inputType_1 = inputTypes[0];
            int inputType_2 = inputTypes[1];
            int inputType_3 = inputTypes[2];
            int inputType_4 = inputTypes[3];
            editText.setInputType(inputType_1 | inputType_2 | inputType_3 | inputType_4);
        }
        else if(inputTypes.length == 5)
        {
            int inputType_1 = inputTypes[0];
            int inputType_2 = inputTypes[1];
            int inputType_3 = inputTypes[2];
            int inputType_4 = inputTypes[3];
            int inputType_5 = inputTypes[4];
            editText.setInputType(inputType_1 | inputType_2 | inputType_3 | inputType_4 | inputType_5);
        }
        else
        {
            ConsoleLogger.errorConsole(EditTextUtils.class, "Error: You cannot enter more than 5 input types. We did not handle these cases !");
        }
    }

    /**
     * Ready-made flag combinations to pass to setInputType or enableField, with the class bits and
     * variation or flag bits already ORed together.
     */
    public interface EdiTextInputType
    {
        int NONE             = InputType.TYPE_NULL;
        int NUMBER           = InputType.TYPE_CLASS_NUMBER;
        /**
         * TYPE_NUMBER_FLAG_SIGNED lets the keyboard offer a minus sign.
         */
        int NUMBER_SIGNED    = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
        int NUMBER_DECIMAL   = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        /**
         * TYPE_NUMBER_VARIATION_PASSWORD keeps the number class but masks the digits as they are
         * typed.
         */
        int NUMBER_PASSWORD  = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }

    public static void setEditTextOnDoneListener(EditText editText, IMEOptionPressed listener)
    {
        // Replaces any editor-action listener already set on the field; only one such listener can
        // be attached at a time.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Requires a non-null KeyEvent, so an action that arrives with no event is passed on
            // unhandled. Either Enter or the Done action qualifies, and only when
            // KeyEventUtils.isActionDown accepts the event, so the callback is not run a second
            // time for the key release.
            if (event != null &&
                    (
                            (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                            (actionId == EditorInfo.IME_ACTION_DONE)
                    ) &&
                    KeyEventUtils.isActionDown(event)
               )
            {
                listener.IMEoptionPressed();
                // Returning true consumes the action so the default editor handling does not also
                // run.
                return true;
            }
            return false;
        });
    }

    public static void setEditTextImeOptionListener(EditText editText, int imeActionCode, IMEOptionPressed listener)
    {
        // Delegates unchanged to the single-listener variant.
        setEditTextImeOptionListener_New(editText, imeActionCode, listener);
    }

    /**
     * Same check as setEditTextOnDoneListener, but matches the caller's IME action code instead of
     * Done; Enter still triggers it whatever code is passed.
     */
    public static void setEditTextImeOptionListener_New(EditText editText, int imeActionCode, IMEOptionPressed listener)
    {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (
                (event != null) &&
                (
                  (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                  (actionId == imeActionCode)
                ) &&
                 KeyEventUtils.isActionDown(event)
               )
            {
                listener.IMEoptionPressed();
                return true;
            }
            return false;
        });
    }

    public static void setEditTextImeOptionListener_New(EditText editText, int imeActionCode, IMEOptionPressed listener, DialogView dialog)
    {
        // Dialog variant: it tests ACTION_DOWN directly instead of through KeyEventUtils.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (
                (event != null) &&
                (
                    (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    (actionId == imeActionCode)
                ) &&
                (event.getAction() == KeyEvent.ACTION_DOWN)
               )
            {
                // The dialog is dismissed before the callback runs, so the callback sees the
                // dialog already closing.
                dialog.dismiss();
                listener.IMEoptionPressed();
                return true;
            }
            return false;
        });
    }

    public static void clearEditTextImeOptionListener(EditText editText)
    {
        // A null listener removes whichever editor-action listener one of the methods above
        // installed.
        editText.setOnEditorActionListener(null);
    }

    public static void forceKeyPress(EditText editText, int Keyvalue) {
        // Sends only a key-down event, with both times zero and repeat count zero; no matching
        // key-up is dispatched.
        editText.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, Keyvalue, 0));
    }

    /**
     * Does nothing when the field is null. Otherwise it asks the input-method service to hide the
     * keyboard for the field's window.
     */
    public static void closeKeyboardForField(Context context, EditText editText_FieldToClear)
    {
        if(editText_FieldToClear != null)
        {
            try {
                // If context is null this throws a NullPointerException, which is caught below and
                // logged without a caller class.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText_FieldToClear.getWindowToken(), 0);
            }
            catch(Exception e)
            {
                if(context != null) {
                    Trace.printStackTrace(EditTextUtils.class, e, "Caller class: " + context.getClass());
                } else {
                    Trace.printStackTrace(EditTextUtils.class, e);
                }
            }
        }
    }

    public static void enableField(final EditText editText)
    {
        // The default is plain text input with no focus request.
        enableField(editText, InputType.TYPE_CLASS_TEXT);
    }

    public static void enableField(final EditText editText, boolean requestFocus)
    {
        enableField(editText, InputType.TYPE_CLASS_TEXT, requestFocus);
    }

    public static void enableField(final EditText editText, int inputType)
    {
        enableField(editText, inputType, false);
    }

    /**
     * Turns a field back into an editable, focusable text input of the given type; a null field is
     * only logged.
     */
    public static void enableField(final EditText editText, int inputType, boolean requestFocus)
    {
        if(editText != null)
        {
            // setInputType also changes how text is shown and entered, while setRawInputType sets
            // only the type reported to the keyboard; both get the same value here, so they agree.
            editText.setInputType(inputType);
            editText.setRawInputType(inputType);
            editText.setTextIsSelectable(true);

            editText.setClickable(true);
            editText.setCursorVisible(true);
            // Focus in touch mode must be restored as well as plain focusability, or a tap would
            // not give the field focus.
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);

            // Focus is requested last, after the field is focusable again; requesting it earlier
            // would have no effect on a non-focusable view.
            if(requestFocus)
                editText.requestFocus();
        }
        else
        {
            ConsoleLogger.errorConsole(EditTextUtils.class, "The edit text you are trying to enable is currently NULL!");
        }
    }

    /**
     * Locks the field so it shows its text but cannot be focused, selected or typed into; this
     * reverses each setting that enableField makes.
     */
    public static void disableField(final EditText editText)
    {
        if(editText != null)
        {
            // Text type is set first, then the raw type is overridden with TYPE_NULL so the
            // keyboard is told the field takes no input.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setRawInputType(InputType.TYPE_NULL);
            editText.setTextIsSelectable(false);

            editText.setClickable(false);
            editText.setCursorVisible(false);
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
        }
        else
        {
            ConsoleLogger.errorConsole(EditTextUtils.class, "The edit text you are trying to disable is currently NULL !");
        }
    }

    public static double getDoubleValueFromEditText(EditText editText)
    {
        // The default is 0 when the field is empty or cannot be parsed.
        return getDoubleValueFromEditText(editText, 0);
    }

    public static double getDoubleValueFromEditText(EditText editText, double defaultValue)
    {
        try
        {
            // A null field yields the empty string here, so a null field also returns
            // defaultValue.
            String text = getStringFromEditTextAndTrimAll(editText);
            // If no valid text
            if (text == null || text.length() == 0)
                return defaultValue;
            // For example, with text " 12.5 " the trimmed "12.5" is parsed to 12.5, and "abc"
            // falls back to defaultValue through ValueParser or the catch below.
            return ValueParser.parseDouble(text, defaultValue);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(EditTextUtils.class, e);
            return defaultValue;
        }
    }

    public static float getFloatValueFromEditText(EditText editText)
    {
        return getFloatValueFromEditText(editText, 0f);
    }

    public static float getFloatValueFromEditText(EditText editText, float defaultValue)
    {
        try
        {
            String text = getStringFromEditTextAndTrimAll(editText);
            // If no valid text
            if (text == null || text.length() == 0)
                return defaultValue;
            // Same flow as the double getter, parsed with ValueParser.parseFloat.
            return ValueParser.parseFloat(text, defaultValue);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(EditTextUtils.class, e);
            return defaultValue;
        }
    }

    public static int getIntValueFromEditText(EditText editText)
    {
        return getIntValueFromEditText(editText, 0);
    }

    public static int getIntValueFromEditText(EditText editText, int defaultValue)
    {
        try
        {
            String text = getStringFromEditTextAndTrimAll(editText);
            // If no valid text
            if (text == null || text.length() == 0)
                return defaultValue;
            // Same flow as the double getter, parsed with ValueParser.parseInt.
            return ValueParser.parseInt(text, defaultValue);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(EditTextUtils.class, e);
            return defaultValue;
        }
    }

    public static long getLongValueFromEditText(EditText editText)
    {
        return getLongValueFromEditText(editText, 0);
    }

    public static long getLongValueFromEditText(EditText editText, long defaultValue)
    {
        try
        {
            String text = getStringFromEditTextAndTrimAll(editText);
            // If no valid text
            if (text == null || text.length() == 0)
                return defaultValue;
            // Same flow as the double getter, parsed with ValueParser.parseLong.
            return ValueParser.parseLong(text, defaultValue);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(EditTextUtils.class, e);
            return defaultValue;
        }
    }

    public static String getStringFromEditText(EditText editText)
    {
        return getStringFromEditText(editText, "");
    }

    /**
     * Returns defaultValue only for a null field. A field holding just spaces returns "", not
     * defaultValue, because trim removes only leading and trailing whitespace.
     */
    public static String getStringFromEditText(EditText editText, String defaultValue)
    {
        if (editText != null)
            return editText.getText().toString().trim();
        return defaultValue;
    }

    public static String getStringFromEditTextAndTrimAll(EditText editText)
    {
        return getStringFromEditTextAndTrimAll(editText, "");
    }

    /**
     * Uses StringUtils.trimAll instead of String.trim; the numeric getters rely on this form.
     */
    public static String getStringFromEditTextAndTrimAll(EditText editText, String defaultValue)
    {
        if (editText != null)
            return StringUtils.trimAll(editText.getText().toString());
        return defaultValue;
    }

    public static TextWatcher initEditTextReadyListener(Button button, EditText... editTexts)
    {
        // Every entry is false, so a field whose trimmed text is "0" keeps the button disabled.
        boolean[] canEqualZero = new boolean[editTexts.length];

        for(int i = 0; i < editTexts.length; i++)
            canEqualZero[i] = false;

        // Default colours: grayLight for the disabled state at index 0 and colorAccent for the
        // enabled state at index 1.
        return initEditTextReadyListener(
                button,
                new int[]{
                        ResourceUtils.getColor(R.color.grayLight),
                        ResourceUtils.getColor(R.color.colorAccent)
                },
                canEqualZero,
                editTexts);
    }

    public static TextWatcher initEditTextReadyListener(Button button, boolean canEqualZero, EditText... editTexts)
    {
        boolean[] canEqualZeroArray = new boolean[editTexts.length];
        // The same zero rule applies to every field; for example, true lets "0" count as filled in
        // every field.
        Arrays.fill(canEqualZeroArray, canEqualZero);

        return initEditTextReadyListener(
                button,
                new int[]{
                        ResourceUtils.getColor(R.color.grayLight),
                        ResourceUtils.getColor(R.color.colorAccent)
                },
                canEqualZeroArray,
                editTexts);
    }

    public static TextWatcher initEditTextReadyListener(Button button, boolean[] canEqualZeroArray, EditText... editTexts)
    {
        return initEditTextReadyListener(
                button,
                new int[]{
                        ResourceUtils.getColor(R.color.grayLight),
                        ResourceUtils.getColor(R.color.colorAccent)
                },
                canEqualZeroArray,
                editTexts);
    }

    public static TextWatcher initEditTextReadyListener(Button button, int[] colors, EditText[] editTexts)
    {
        boolean[] canEqualZero = new boolean[editTexts.length];
        for(int i = 0; i < editTexts.length; i++)
            canEqualZero[i] = false;

        return initEditTextReadyListener(
                button,
                colors,
                canEqualZero,
                editTexts);
    }

    /**
     * Central version: returns the attached watcher so the caller can remove it later, or null
     * when setup fails. The button state is not set until the first text change in one of the
     * fields.
     */
    public static TextWatcher initEditTextReadyListener(Button button, int[] colors, boolean[] canEqualZero, EditText[] editTexts)
    {
        try
        {
            // canEqualZero is read by index alongside editTexts, so a length mismatch returns null
            // without attaching anything.
            if (canEqualZero.length != editTexts.length)
            {
                Trace.logErrorWithMethodName("canEqualZero.length != editTexts.length", new Object() {});
                ConsoleLogger.errorConsole(EditTextUtils.class, "Error @ initEditTextReadyListener, canEqualZero.length != editTexts.length");
                return null;
            }

            final TextWatcher textWatcher = new TextWatcher()
            {

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    try
                    {
                        // Counts the fields that pass in order. The first empty field, or the
                        // first field holding "0" where zero is not allowed, resets the count to 0
                        // and stops the loop.
                        int isEqualNotEmpty = 0;
                        for(int i = 0; i < editTexts.length; i++)
                        {
                            EditText editText = editTexts[i];
                            if (button != null)
                            {
                                if (editText.length() == 0)
                                {
                                    isEqualNotEmpty = 0;
                                    break;
                                }
                                // The match is "0" after trimming, so "00" or "0.0" count as
                                // filled. The equality check is case-insensitive.
                                if (editText.getText().toString().trim().equalsIgnoreCase("0"))
                                {
                                    //if can equal 0 is true, the equal not empty is iterated normally
                                    if (!canEqualZero[i])
                                    {
                                        isEqualNotEmpty = 0;
                                        break;
                                    }
                                }
                                isEqualNotEmpty++;
                            }
                        }//end for(int i = 0; i < editTexts.length; i++)

                        // Enabled only when every field passed. For example, with fields "2", "0",
                        // "5" and no zeros allowed, the loop stops at the second field with count
                        // 0 and the button stays disabled. With an empty field array, 0 equals 0
                        // and the button is enabled.
                        if (isEqualNotEmpty == editTexts.length)
                        {
                            button.setEnabled(true);
                            button.setClickable(true);
                            button.setTextColor(colors[1]);
                        }
                        else
                        {
                            button.setEnabled(false);
                            button.setClickable(false);
                            button.setTextColor(colors[0]);
                        }
                    }
                    catch (Exception e)
                    {
                        Trace.printStackTrace(getClass(), e);
                    }
                }
            };

            // The same watcher instance is added to every field, so an edit in any one field
            // re-checks the whole group.
            for(EditText e : editTexts)
                e.addTextChangedListener(textWatcher);

            return textWatcher;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(EditTextUtils.class, e);
        }
        return null;
    }

    public static TextWatcher initEditTextReadyListener(Button button, String[][] disabledClauses, EditText[] editTexts)
    {
        // Resolves to the String[][] overload that can both enable and disable the button, using
        // the default colours.
        return initEditTextReadyListener(
                button,
                new int[]{
                        ResourceUtils.getColor(R.color.grayLight),
                        ResourceUtils.getColor(R.color.colorAccent)
                },
                disabledClauses,
                editTexts);
    }

    /**
     * - only disables the button while a field is empty or matches a disabled clause
     */
    public static TextWatcher initEditTextReadyListenerSensitive(Button button, int[] colors, String[][] disabledClauses, EditText[] editTexts)
    {
        // Uses the same checks as the clause-based initEditTextReadyListener, but its watcher has
        // no enabling branch. Once a field is empty or matches a clause, the button stays disabled
        // until other code re-enables it.
        try
        {
            // disabledClauses[i] lists the values that block field i, so one row is needed per
            // field.
            if (disabledClauses.length != editTexts.length)
            {
                Trace.logErrorWithMethodName("canEqualZero.length != editTexts.length", new Object() {});
                ConsoleLogger.errorConsole(EditTextUtils.class, "Error @ initEditTextReadyListener, canEqualZero.length != editTexts.length");
                return null;
            }
            final TextWatcher textWatcher = new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    try
                    {
                        int isEqualNotEmpty = 0;
                        for(int editTextNum = 0; editTextNum < editTexts.length; editTextNum++)
                        {
                            EditText editText = editTexts[editTextNum];
                            if (button != null)
                            {
                                if (editText.length() == 0)
                                {
                                    isEqualNotEmpty = 0;
                                    break;
                                }

                                boolean clauseFound = false;
                                // A field matches if any one clause in its row matches; an empty
                                // row never blocks that field.
                                for (String clause : disabledClauses[editTextNum])
                                {
                                    String textFromEditText = editText.getText().toString().trim();

                                    // The "-*" clause blocks any value that ValueParser.parseInt
                                    // reads as below zero, rather than matching text literally.
                                    if(clause.trim().equalsIgnoreCase("-*")) // signed negative numbers
                                    {
                                        int clauseNum = ValueParser.parseInt(StringUtils.trimAll(textFromEditText));
                                        if (clauseNum < 0) {
                                            clauseFound = true;
                                            break;
                                        }
                                    }
                                    else if (textFromEditText.equalsIgnoreCase(clause.trim()))
                                    {
                                        clauseFound = true;
                                        break;
                                    }
                                }
                                if (clauseFound)
                                {
                                    isEqualNotEmpty = 0;
                                    break;
                                }
                                isEqualNotEmpty++;
                            }
                        }//end for(int editTextNum = 0; editTextNum < editTexts.length; editTextNum++)

                        // Only a failing check changes the button; a passing check leaves its
                        // current state as it is.
                        if (isEqualNotEmpty != editTexts.length)
                        {
                            button.setEnabled(false);
                            button.setClickable(false);
                            button.setTextColor(colors[0]);
                        }
                    }
                    catch (Exception e)
                    {
                        Trace.printStackTrace(getClass(), e);
                    }
                }
            };

            for(EditText e : editTexts)
                e.addTextChangedListener(textWatcher);

            return textWatcher;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(EditTextUtils.class, e);
            // If setup throws, the button is forced into the enabled state with colors[1] and null
            // is returned, so the form stays usable without validation.
            button.setEnabled(true);
            button.setClickable(true);
            button.setTextColor(colors[1]);
        }
        return null;
    }

    /**
     * Clause-based check: a field passes when it is non-empty and its trimmed text matches none of
     * its row's clauses. Matching is case-insensitive, for example "N/A" matches clause "n/a".
     */
    public static TextWatcher initEditTextReadyListener(Button button, int[] colors, String[][] disabledClauses, EditText[] editTexts)
    {
        try
        {
            if (disabledClauses.length != editTexts.length)
            {
                Trace.logErrorWithMethodName("canEqualZero.length != editTexts.length", new Object() {});
                ConsoleLogger.errorConsole(EditTextUtils.class, "Error @ initEditTextReadyListener, canEqualZero.length != editTexts.length");
                return null;
            }
            final TextWatcher textWatcher = new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    try
                    {
                        int isEqualNotEmpty = 0;
                        for(int editTextNum = 0; editTextNum < editTexts.length; editTextNum++)
                        {
                            EditText editText = editTexts[editTextNum];
                            if (button != null)
                            {
                                if (editText.length() == 0)
                                {
                                    isEqualNotEmpty = 0;
                                    break;
                                }

                                boolean clauseFound = false;
                                for (String clause : disabledClauses[editTextNum])
                                {
                                    String textFromEditText = editText.getText().toString().trim();

                                    if(clause.trim().equalsIgnoreCase("-*")) // signed negative numbers
                                    {
                                        // For example, row {"0", "-*"} and text "-3": "0" does not
                                        // match, then parseInt gives -3, which is below zero, so
                                        // the field blocks the button.
                                        int clauseNum = ValueParser.parseInt(StringUtils.trimAll(textFromEditText));
                                        if (clauseNum < 0) {
                                            clauseFound = true;
                                            break;
                                        }
                                    }
                                    else if (textFromEditText.equalsIgnoreCase(clause.trim()))
                                    {
                                        clauseFound = true;
                                        break;
                                    }
                                }
                                if (clauseFound)
                                {
                                    isEqualNotEmpty = 0;
                                    break;
                                }
                                isEqualNotEmpty++;
                            }
                        }//end for(int editTextNum = 0; editTextNum < editTexts.length; editTextNum++)

                        // Unlike the sensitive variant, this one also re-enables the button once
                        // every field passes.
                        if (isEqualNotEmpty == editTexts.length)
                        {
                            button.setEnabled(true);
                            button.setClickable(true);
                            button.setTextColor(colors[1]);
                        }
                        else
                        {
                            button.setEnabled(false);
                            button.setClickable(false);
                            button.setTextColor(colors[0]);
                        }
                    }
                    catch (Exception e)
                    {
                        Trace.printStackTrace(getClass(), e);
                    }
                }
            };

            for(EditText e : editTexts)
                e.addTextChangedListener(textWatcher);

            return textWatcher;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(EditTextUtils.class, e);
            // As in the sensitive variant, a setup failure leaves the button enabled and returns
            // null.
            button.setEnabled(true);
            button.setClickable(true);
            button.setTextColor(colors[1]);
        }
        return null;
    }

    public static boolean isEmpty(EditText editText)
    {
        // Empty means no text after trimming, so a null field or one holding only spaces counts as
        // empty.
        return (getStringFromEditText(editText, "").length() <= 0);
    }

    public static void setDrawableClickListener(EditText editText)
    {
        // Swallows taps that end on the left or right compound drawable so they do not reach the
        // field; both drawables must be set, or reading their bounds throws inside the listener.
        editText.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the finger-up event is checked, so presses and moves still go through to
                // the field.
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // getX is relative to the view. Index 0 of getCompoundDrawables is the
                    // left drawable and index 2 is the right one.
                    if(event.getX() <= (editText.getCompoundDrawables())[0].getBounds().width())
                    {
                        return true;
                    }
                    else if (event.getX() >= (editText.getWidth() - editText.getCompoundDrawables()[2].getBounds().width()))
                    {
                        return true;
                    }
                }
                // Returning false lets the field handle the touch normally, moving the cursor and
                // showing the keyboard.
                return false;
            }
        });
    }

    public static void setupEditTextForMinMax(EditText editText, int min, int max)
    {
        // Replaces every existing input filter on the field with this single range filter.
        editText.setFilters( new InputFilter[] { new InputFilterMinMax(min,max)});
    }

    public static void setupEditTextForMinMax(EditText editText, int min, int max, View upArrow, View downArrow)
    {
        // One listener instance serves both arrows. Its constructor takes max before min, the
        // reverse of this method's own parameter order.
        ButtonArrowClickListener listener = new ButtonArrowClickListener(editText, max, min);

        upArrow.setOnClickListener(listener);
        downArrow.setOnClickListener(listener);

        // The range filter is installed after the arrow listeners, with min and max in this
        // method's order.
        setupEditTextForMinMax(editText, min, max);
    }

    public static void setCursor(final EditText editText, int num) {
        try {
            // A position outside 0 to the text length throws; the exception is caught and logged
            // instead of propagating.
            Selection.setSelection(editText.getText(), num);
        } catch (Exception e) {
            if (editText != null) {
                // Logs against the field's context class when one is available, so the trace
                // points at the calling screen.
                Trace.printStackTrace(editText.getContext() != null ? editText.getContext().getClass() : EditTextUtils.class, e);
            } else {
                Trace.printStackTrace(EditTextUtils.class, e);
            }
        }
    }

    public static void setCursorEnd(final EditText editText) {
        if (editText == null) {
            // editText is always null on this path, so the log always uses the application-wide
            // Skustack.context.
            Trace.logErrorWithMethodName(editText != null ? editText.getContext() : Skustack.context, "Failed to set cursor to end. editText == null.", new Object() {
            });
            return;
        }
        // length() is one past the last character, which puts the cursor after all the text.
        setCursor(editText, editText.length());
    }

    public static void setCursorStart(final EditText editText)
    {
        if (editText == null) {
            Trace.logErrorWithMethodName(editText != null ? editText.getContext() : Skustack.context, "Failed to set cursor to start. editText == null.", new Object(){});
            return;
        }
        setCursor(editText, 0);
    }

    public static void setText(final TextView textView, String str)
    {
        // A null view or null string is ignored, so the view keeps whatever text it already shows.
        if(textView != null && str != null)
            textView.setText(str);
    }

    public static void setText(final TextView textView, int i)
    {
        try {
            // Uses String.valueOf for the number; for example, 42 becomes "42".
            setText(textView, String.valueOf(i));
        } catch (Exception e) {
            Trace.printStackTrace(EditTextUtils.class, e);
        }
    }

    public static void setText(final TextView textView, float i)
    {
        try {
            // For example, 2.5f becomes "2.5", and a whole float such as 3f becomes "3.0".
            setText(textView, String.valueOf(i));
        } catch (Exception e) {
            Trace.printStackTrace(EditTextUtils.class, e);
        }
    }

    public static void setText(final TextView textView, double i)
    {
        try {
            // String.valueOf gives a double's shortest form, such as "1.0"; very large or very
            // small values come out in exponent form, such as "1.0E10".
            setText(textView, String.valueOf(i));
        } catch (Exception e) {
            Trace.printStackTrace(EditTextUtils.class, e);
        }
    }

    public static void setText(final TextView textView, long i)
    {
        try {
            // For example, 9000000000L becomes "9000000000"; there is no grouping or formatting.
            setText(textView, String.valueOf(i));
        } catch (Exception e) {
            Trace.printStackTrace(EditTextUtils.class, e);
        }
    }

}
