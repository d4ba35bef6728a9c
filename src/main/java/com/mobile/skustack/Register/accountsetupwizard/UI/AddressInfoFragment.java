/*
 * Collects the account's postal address for the setup wizard. It fills a country spinner with the
 * sorted, de-duplicated country display names of the platform's available locales, preselecting
 * the United States entry when it is found. When the next button is tapped it checks that all five
 * text fields are non-empty. If they are, it builds an Address, keeps it in a static field, hands
 * it to the host RegisterActivity and moves the wizard to index 2. The view fields stay null until
 * onViewCreated has run.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Address;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class AddressInfoFragment extends Fragment {
    private String TAG = "AddressInfoFragment";

    public static final String MY_PREFS_NAME = "AccountSetupPrefs";
    SharedPreferences preferences;

    public EditText addressInfoAddressET, addressInfoCityET, addressInfoZipCodeNameET, addressInfoPhoneET, addressInfoStateET;
    private TextView  addressInfoZipCodeNameTV, addressInfoCityStateTV;
    public Spinner addressInfoCountrySpinner;

    Button nextAddButton;

    /**
     * Static, so it is shared by every instance. It is null until the first successful next tap,
     * and each later successful tap replaces it.
     */
    public static Address address;

    public AddressInfoFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passes false so the view is not attached here; the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.register_fragment_addressinfo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated");

        // getView() already returns the view inflated by onCreateView, the same object as the view
        // parameter.
        addressInfoAddressET = (EditText) getView().findViewById(R.id.addressInfoAddressET);
        addressInfoCityET = (EditText) getView().findViewById(R.id.addressInfoCityET);
        addressInfoZipCodeNameET = (EditText) getView().findViewById(R.id.addressInfoZipCodeNameET);
        addressInfoPhoneET = (EditText) getView().findViewById(R.id.addressInfoPhoneET);
        addressInfoStateET = (EditText) getView().findViewById(R.id.addressInfoStateET);

        //get Country names
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<String>();
        for( Locale locale : locales ){
            // Locales that name only a language give an empty country name and are skipped.
            // Several locales can share one country, such as English and Spanish for the United
            // States, so contains keeps just one entry for each name.
            String country = locale.getDisplayCountry();
            if( country.length() > 0 && !countries.contains(country) ){
                countries.add( country );
            }
        }
        // Sorting ignores case, so names are ordered alphabetically even when their capitalisation
        // differs.
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);

        // The index is looked up in the sorted list, the same order the adapter shows. It is -1
        // when no display name equals the resource text exactly, and the spinner then keeps its
        // default first item.
        int index = countries.indexOf(getString(R.string.United_States));

        addressInfoCountrySpinner = (Spinner) getView().findViewById(R.id.addressInfoCountrySpinner);
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, countries);
        addressInfoCountrySpinner.setAdapter(adapter);

        if (index >= 0) {
            addressInfoCountrySpinner.setSelection(index);
        }

        nextAddButton = (Button) getView().findViewById(R.id.nextAddButton);
        nextAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //check for empty fields
                if(addressInfoAddressET.getText().toString().isEmpty() |
                   addressInfoPhoneET.getText().toString().isEmpty() |
                   addressInfoZipCodeNameET.getText().toString().isEmpty() |
                   addressInfoCityET.getText().toString().isEmpty() |
                    addressInfoStateET.getText().toString().isEmpty()
                ) {

                    //fields still empty
                    ToastMaker.error(getContext(), getString(R.string.Empty_Fields_Error));
                    Log.i(TAG, "fields still empty");
                }
                else {

                    //fields are full
                    String addressString = EditTextUtils.getStringFromEditText(addressInfoAddressET);
                    String phoneString = EditTextUtils.getStringFromEditText(addressInfoPhoneET);
                    String zipCodeString = EditTextUtils.getStringFromEditText(addressInfoZipCodeNameET);
                    String cityString = EditTextUtils.getStringFromEditText(addressInfoCityET);
                    String stateString = EditTextUtils.getStringFromEditText(addressInfoStateET);

                    // The spinner item is the display name exactly as listed, not a country code.
                    String countryString = addressInfoCountrySpinner.getSelectedItem().toString();

                    // A new Address is built on every successful tap instead of updating the
                    // previous one.
                    address = new Address();
                    address.setAddressLine(addressString);
                    address.setCity(cityString);
                    address.setCountry(countryString);
                    address.setPhone(phoneString);
                    address.setPostalCode(zipCodeString);
                    address.setStateAbbreviation(stateString);

                    // The address is passed on and the page changes only when the host is a
                    // RegisterActivity. Otherwise only the static field is set.
                    if (getActivity() instanceof RegisterActivity) {
                        RegisterActivity registerActivity = (RegisterActivity) getActivity();
                        registerActivity.setAddress(address);
                        registerActivity.selectIndex(2);
                    }

                }
            }
        });



    }
}
