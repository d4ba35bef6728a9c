/*
 * Wires a spinner that picks a bin search filter to the hint of a linked EditText and stores each
 * pick in preferences, so the last choice is restored the next time the spinner is initialized.
 * The listener is installed before the saved selection is applied, so the restored position also
 * reaches it and sets the matching hint.
 */
package com.mobile.skustack.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.constants.MyPreferences;
import com.mobile.skustack.helpers.MyPreferenceHelper;

public class BinSpinnerUtils implements MyPreferences {

    /**
     * Spinner positions of the three filters; initBinSpinner restores only saved values from 0 to
     * 2.
     */
    public static final int BIN_ID_FILTER = 0;
    public static final int BIN_NAME_FILTER = 1;
    public static final int PRODUCT_ID_FILTER = 2;
    
    public static void initBinSpinner(
            Activity activity,
            Spinner spinner,
            final EditText editTextLinkedToSpinner,
            final String[] hints) {

        setUpBinSpinnerListener(activity, spinner, editTextLinkedToSpinner, hints);

        MyPreferenceHelper myPreferenceHelper = MyPreferenceHelper.getInstance(activity);
        // A missing preference yields the default -1, which falls outside 0 to 2 and so selects
        // BIN_NAME_FILTER, as does any other out-of-range saved value.
        int selectedBinSpinner = (Integer) myPreferenceHelper.getPreference("BIN_SPINNER_FILTER", Integer.class, Integer.valueOf(-1));
        if(selectedBinSpinner < 0 || selectedBinSpinner > 2) {
            spinner.setSelection(BIN_NAME_FILTER);
        }else {
            spinner.setSelection(selectedBinSpinner);
        }
    }


    private static void setUpBinSpinnerListener(Activity activity, Spinner spinner, final EditText editTextLinkedToSpinner, final String[] hints) {

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                MyPreferenceHelper myPreferenceHelper = MyPreferenceHelper.getInstance(activity);
                myPreferenceHelper.postPreference("BIN_SPINNER_FILTER", Integer.valueOf(i));
                // hints is indexed by spinner position, so it needs an entry for every item the
                // spinner shows.
                editTextLinkedToSpinner.setHint(hints[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
