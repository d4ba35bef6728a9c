/*
 * Drives the company step of the account setup wizard. As the team name is edited, an indicator
 * icon beside it is updated. A name containing a dot gets the ex icon at once, a name shorter than
 * three characters hides the icon, and any other name is checked with the server through Retrofit.
 * The reply's kind chooses between the ex and check icons. The next button requires all three
 * fields to be non-empty, then builds a Company, keeps it in a static field, passes it to
 * RegisterActivity and moves the wizard to index 1.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mobile.skustack.R;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.CheckTeamNameResponse;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Company;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.TeamName;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetroService;
import com.mobile.skustack.Register.accountsetupwizard.UI.retro.RetrofitClientInstance;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyInfoFragment extends Fragment {

    public static final String MY_PREFS_NAME = "TeamSetupPrefs";

    Button nextCompButton;
    String TAG = "CompanyInfoFragment";

    /**
     * These static fields are reassigned on every onViewCreated, so the watcher and callbacks
     * below always read the most recently created views.
     */
    public static EditText companyInfoCompanyNameET, companyInfoTeamNameET, companyInfoContactNameET;

    /**
     * Null until the first successful next tap, and replaced on each later one.
     */
    public static Company company;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView");
        return inflater.inflate(R.layout.register_fragment_companyinfo, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated");

        // A local, captured by the text watcher and the network callbacks; they change its
        // visibility and background.
        ImageView companyInfoTeamCheck = (ImageView) getView().findViewById(R.id.companyInfoTeamCheck);

        companyInfoCompanyNameET = (EditText) getView().findViewById(R.id.companyInfoCompanyNameET);
        companyInfoContactNameET = (EditText) getView().findViewById(R.id.companyInfoContactNameET);
        companyInfoTeamNameET = (EditText) getView().findViewById(R.id.companyInfoTeamNameET);

        // Only afterTextChanged acts; the other two callbacks just log.
        companyInfoTeamNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, "afterTextChanged");

                // The dot test runs before the length test and sends no request, so "my.team"
                // shows the ex icon without asking the server.
                if (companyInfoTeamNameET.getText().toString().contains(".")) {
                    companyInfoTeamCheck.setVisibility(View.VISIBLE);
                    companyInfoTeamCheck.setBackground(
                            getResources().getDrawable(R.drawable.ex));
                }
                else {
                    // Example: "ab" hides the icon, while "abc" sends a request. Each qualifying
                    // edit sends its own request, so fast typing can leave several requests in
                    // flight.
                    if (companyInfoTeamNameET.length() >= 3) {

                        TeamName teamName =
                                new TeamName();

                        RetroService service = RetrofitClientInstance.getRetrofitInstance()
                                .create(RetroService.class);


                        // Captured in a final local so each callback can compare the name it asked
                        // about with the field's current text.
                        String teamNameString = companyInfoTeamNameET.getText().toString();
                        Log.i(TAG, "teamNameString= "+teamNameString);

                        teamName.setTeamName(teamNameString);

                        Call<CheckTeamNameResponse> teamNameCall = service.checkTeamName(teamName);
                        // enqueue runs the call asynchronously. On Android, Retrofit delivers
                        // onResponse and onFailure on the main thread by default, so the callbacks
                        // can touch the views.
                        teamNameCall.enqueue(new Callback<CheckTeamNameResponse>() {
                            @Override
                            public void onResponse(Call<CheckTeamNameResponse> call, Response<CheckTeamNameResponse> response) {
                                // Responses for a name that is no longer in the field are ignored.
                                if (!teamNameString.equals(companyInfoTeamNameET.getText().toString())) {
                                    return;
                                }
                                // body() is null for non-2xx responses, and success or kind may be
                                // null. Dereferencing or unboxing them throws, and the catch then
                                // hides the indicator.
                                try {

                                    Boolean success = response.body().getSuccess();
                                    Integer kind = response.body().getKind();
                                    String raw = response.body().toString();

                                    Log.i(TAG, success.toString());
                                    Log.i(TAG, kind.toString());
                                    Log.i(TAG, raw);

                                    // success is only logged; kind alone decides the icon, with 2
                                    // giving ex and 0 giving check. Any other kind leaves the icon
                                    // as it was: a check shown for "abc" stays visible after
                                    // "abcd" returns a different kind.
                                    if (kind == 2) {
                                        companyInfoTeamCheck.setVisibility(View.VISIBLE);
                                        companyInfoTeamCheck.setBackground(
                                                getResources().getDrawable(R.drawable.ex));
                                    } else if (kind == 0) {
                                        companyInfoTeamCheck.setVisibility(View.VISIBLE);
                                        companyInfoTeamCheck.setBackground(
                                                getResources().getDrawable(R.drawable.check));
                                    }
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    companyInfoTeamCheck.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckTeamNameResponse> call, Throwable t) {
                                t.printStackTrace();
                                // A failure hides the icon only when the field still holds the
                                // name that was sent, so an older failed request cannot clear the
                                // result of a newer one.
                                if (teamNameString.equals(companyInfoTeamNameET.getText().toString())) {
                                    companyInfoTeamCheck.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                    else {
                        companyInfoTeamCheck.setVisibility(View.GONE);
                    }
                }
            }
        });

        nextCompButton = (Button) getView().findViewById(R.id.nextCompButton);
        nextCompButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                //check for missing fields
                if (companyInfoTeamNameET.getText().toString().equals("") |
                        companyInfoCompanyNameET.getText().toString().equals("") |
                        companyInfoContactNameET.getText().toString().equals("")) {

                    //inform user to provide all info
                    ToastMaker.error(getContext(), getString(R.string.Missing_Info_Error));
                    Log.i(TAG, "fields still empty");
                }
                else {
                    String teamNameString = EditTextUtils.getStringFromEditText(companyInfoTeamNameET);
                    String companyNameString = EditTextUtils.getStringFromEditText(companyInfoCompanyNameET);
                    String contactNameString = EditTextUtils.getStringFromEditText(companyInfoContactNameET);

                    // Each successful tap builds a fresh Company, stored in the static field
                    // before it is handed on.
                    company = new Company();
                    company.setTeam(teamNameString);
                    company.setCompanyname(companyNameString);
                    company.setContactname(contactNameString);

                    // Outside RegisterActivity the company is only stored statically and the
                    // wizard does not advance.
                    if (getActivity() instanceof RegisterActivity) {
                        RegisterActivity registerActivity = (RegisterActivity) getActivity();
                        registerActivity.setCompany(company);
                        registerActivity.selectIndex(1);
                    }
                }
            }
        });
    }
}
