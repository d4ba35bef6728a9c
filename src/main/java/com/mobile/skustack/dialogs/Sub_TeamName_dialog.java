/*
 * Guides a subscriber through joining an existing team, creating a new team or asking sales for
 * contact, all on one layout whose widgets are shown or hidden by a tree of checkbox listeners.
 * onCreate binds every widget and leaves only the yes/no choice showing. The listeners then reveal
 * the existing-team login form, the new-team form, or the sales and demo buttons. The
 * existing-team form hands user, password and team name to
 * WebServiceCaller.authenticate_And_GetWarehouses. The new-team form asks
 * WebServiceCaller.teamNameExists whether the chosen name is taken; if it is free, it runs the
 * client-id lookup that starts SetTeamNameSCMS and opens LoginActivity. getInfoDialog collects
 * contact details for a sales lead and sends them through CreateLeadSoap.
 */
package com.mobile.skustack.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.Subscription.CreateNewLead.CreateLeadSoap;
import com.mobile.skustack.Register.Subscription.SubscriptionActivity;
import com.mobile.skustack.Register.accountsetupwizard.UI.RegisterActivity;
import com.mobile.skustack.Register.getclientid.GetClientIDNotLoggedIn;
import com.mobile.skustack.Register.setteamname.SetTeamNameSCMS;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.ClientIdInterface;
import com.mobile.skustack.interfaces.GetTeamInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * An activity rather than a Dialog subclass. Apart from the two pop-ups built in the create-team
 * and demo handlers, every view it shows lives in R.layout.dialog_subscription, and all branching
 * is done by setting View.VISIBLE or View.GONE on the fields bound in onCreate.
 */
public class Sub_TeamName_dialog extends AppCompatActivity {

    SubscriptionActivity activity;
    Button submitbutton, salesRegisterButton, demoButton, createTeamButton;
    TextView subTypeTV, noCheckedText, yesCheckedText, alreadyHaveTNTV, detailsTV, doYouHaveTNTV;
    /**
     * Credential fields for the existing-team path; only the submit handler reads them, and it
     * requires all three to be non-empty.
     */
    TextInputEditText teamnameInputET, userInput,passInput;
    /**
     * Server URL, email and password for the new-team path; the create-team handler validates them
     * and later passes them to the name check, the client-id lookup and SetTeamNameSCMS.
     */
    TextInputEditText serverURLInputET, emailTextInputET, paswordTextInputET;
    Integer subtype;
    /**
     * yesCheck and noCheck pick the branch, the two team checks split the yes branch, and
     * confirmSubCheck must be ticked before submit sends anything.
     */
    CheckBox yesCheck, noCheck, donothaveTeamCheck, doYouHaveTNCheck, confirmSubCheck;
    /**
     * Contact-time labels offered in the lead dialog's spinner; the selected string itself is sent
     * to CreateLeadSoap, so editing a label changes what the lead carries.
     */
    String[] timeSpinner = {"9am-11am EST", "12pm-2pm EST", "2pm-5pm EST"};
    ArrayAdapter<String> spinnerAdapter = null;
    /**
     * Visible only while a new team name is being checked; hidden here in onCreate and again when
     * the name check answers.
     */
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every widget must be bound after setContentView, since findViewById searches the
        // inflated layout; an id missing from it would make the following setVisibility call
        // throw.
        setContentView(R.layout.dialog_subscription);
        // Start state: only yesCheck, noCheck and their two labels are visible, and every other
        // input, button and text starts GONE until a listener below reveals it.
        this.userInput = (TextInputEditText) findViewById(R.id.userInput);
        this.userInput.setVisibility(View.GONE);
        this.passInput = (TextInputEditText) findViewById(R.id.passInput);
        this.passInput.setVisibility(View.GONE);
        this.progress = (ProgressBar) findViewById(R.id.progress);
        this.progress.setVisibility(View.GONE);
        this.yesCheck = (CheckBox) findViewById(R.id.yesCheck);
        this.yesCheck.setVisibility(View.VISIBLE);
        this.noCheck = (CheckBox) findViewById(R.id.noCheck);
        this.noCheck.setVisibility(View.VISIBLE);
        this.noCheckedText = (TextView) findViewById(R.id.noCheckedText);
        this.noCheckedText.setVisibility(View.VISIBLE);
        this.yesCheckedText = (TextView) findViewById(R.id.yesCheckedText);
        this.yesCheckedText.setVisibility(View.VISIBLE);
        this.serverURLInputET = (TextInputEditText) findViewById(R.id.serverURLInputET);
        this.serverURLInputET.setVisibility(View.GONE);
        this.emailTextInputET = (TextInputEditText) findViewById(R.id.emailTextInputET);
        this.emailTextInputET.setVisibility(View.GONE);
        this.paswordTextInputET = (TextInputEditText) findViewById(R.id.paswordTextInputET);
        this.paswordTextInputET.setVisibility(View.GONE);
        this.salesRegisterButton = (Button) findViewById(R.id.salesRegisterButton);
        this.salesRegisterButton.setVisibility(View.GONE);
        this.alreadyHaveTNTV = (TextView) findViewById(R.id.alreadyHaveTNTV);
        this.alreadyHaveTNTV.setVisibility(View.GONE);
        this.detailsTV = (TextView) findViewById(R.id.detailsTV);
        this.detailsTV.setVisibility(View.GONE);
        this.demoButton = (Button) findViewById(R.id.demoButton);
        this.demoButton.setVisibility(View.GONE);
        this.createTeamButton = (Button) findViewById(R.id.createTeamButton);
        this.createTeamButton.setVisibility(View.GONE);
        this.doYouHaveTNTV = (TextView) findViewById(R.id.doYouHaveTNTV);
        this.doYouHaveTNTV.setVisibility(View.GONE);
        this.doYouHaveTNCheck = (CheckBox) findViewById(R.id.doYouHaveTNCheck);
        this.doYouHaveTNCheck.setVisibility(View.GONE);
        this.donothaveTeamCheck = (CheckBox) findViewById(R.id.donothaveTeamCheck);
        this.donothaveTeamCheck.setVisibility(View.GONE);
        this.teamnameInputET = (TextInputEditText) findViewById(R.id.teamnameInputET);
        this.teamnameInputET.setVisibility(View.GONE);
        this.submitbutton = (Button) findViewById(R.id.submitbutton);
        this.submitbutton.setVisibility(View.GONE);
        this.confirmSubCheck = (CheckBox) findViewById(R.id.confirmSubCheck);
        this.confirmSubCheck.setVisibility(View.GONE);



        // Yes branch: hides the no-branch widgets and offers the two team choices. Unchecking
        // returns the screen to the yes/no start state. Only visibility changes here; no checked
        // state is altered, so a team choice ticked earlier stays ticked.
        yesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the widget rather than the isChecked parameter; inside this callback both
                // give the same value.
                if (yesCheck.isChecked()){
                    Log.i("UserChecked", "yesCheck");
                    noCheck.setVisibility(View.GONE);
                    salesRegisterButton.setVisibility(View.GONE);
                    serverURLInputET.setVisibility(View.GONE);
                    detailsTV.setVisibility(View.GONE);
                    noCheckedText.setVisibility(View.GONE);
                    demoButton.setVisibility(View.GONE);
                    createTeamButton.setVisibility(View.GONE);
                    emailTextInputET.setVisibility(View.GONE);
                    paswordTextInputET.setVisibility(View.GONE);
                    alreadyHaveTNTV.setVisibility(View.GONE);
                    doYouHaveTNTV.setVisibility(View.VISIBLE);
                    doYouHaveTNCheck.setVisibility(View.VISIBLE);
                    donothaveTeamCheck.setVisibility(View.VISIBLE);
                    confirmSubCheck.setVisibility(View.GONE);


                } else {
                    yesCheck.setVisibility(View.VISIBLE);
                    noCheck.setVisibility(View.VISIBLE);
                    teamnameInputET.setVisibility(View.GONE);
                    userInput.setVisibility(View.GONE);
                    passInput.setVisibility(View.GONE);
                    submitbutton.setVisibility(View.GONE);
                    yesCheckedText.setVisibility(View.VISIBLE);
                    noCheckedText.setVisibility(View.VISIBLE);
                    serverURLInputET.setVisibility(View.GONE);
                    emailTextInputET.setVisibility(View.GONE);
                    paswordTextInputET.setVisibility(View.GONE);
                    alreadyHaveTNTV.setVisibility(View.GONE);
                    detailsTV.setVisibility(View.GONE);
                    createTeamButton.setVisibility(View.GONE);
                    doYouHaveTNTV.setVisibility(View.GONE);
                    donothaveTeamCheck.setVisibility(View.GONE);
                    doYouHaveTNCheck.setVisibility(View.GONE);
                    confirmSubCheck.setVisibility(View.GONE);
                }
            }
        });

        // Existing-team choice: shows team name, user, password, the confirm box and submit, and
        // hides donothaveTeamCheck so both team forms are never open at once. Unchecking hides
        // that form and brings donothaveTeamCheck back.
        doYouHaveTNCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(doYouHaveTNCheck.isChecked()){
                    Log.i("UserChecked", "doYouHaveTNCheck");
                    donothaveTeamCheck.setVisibility(View.GONE);
                    noCheck.setVisibility(View.GONE);
                    salesRegisterButton.setVisibility(View.GONE);
                    serverURLInputET.setVisibility(View.GONE);
                    teamnameInputET.setVisibility(View.VISIBLE);
                    userInput.setVisibility(View.VISIBLE);
                    passInput.setVisibility(View.VISIBLE);
                    detailsTV.setVisibility(View.GONE);
                    noCheckedText.setVisibility(View.GONE);
                    demoButton.setVisibility(View.GONE);
                    createTeamButton.setVisibility(View.GONE);
                    emailTextInputET.setVisibility(View.GONE);
                    paswordTextInputET.setVisibility(View.GONE);
                    alreadyHaveTNTV.setVisibility(View.GONE);
                    doYouHaveTNTV.setVisibility(View.VISIBLE);
                    doYouHaveTNCheck.setVisibility(View.VISIBLE);
                    submitbutton.setVisibility(View.VISIBLE);
                    // confirmSubCheck appears only on this path, because only the submit handler
                    // consults it.
                    confirmSubCheck.setVisibility(View.VISIBLE);

                } else {
                    // noCheck stays hidden because this check can only be reached from the yes
                    // branch, which already hid it.
                    noCheck.setVisibility(View.GONE);
                    teamnameInputET.setVisibility(View.GONE);
                    userInput.setVisibility(View.GONE);
                    passInput.setVisibility(View.GONE);
                    salesRegisterButton.setVisibility(View.GONE);
                    serverURLInputET.setVisibility(View.GONE);
                    detailsTV.setVisibility(View.GONE);
                    noCheckedText.setVisibility(View.GONE);
                    demoButton.setVisibility(View.GONE);
                    createTeamButton.setVisibility(View.GONE);
                    emailTextInputET.setVisibility(View.GONE);
                    paswordTextInputET.setVisibility(View.GONE);
                    alreadyHaveTNTV.setVisibility(View.GONE);
                    doYouHaveTNTV.setVisibility(View.VISIBLE);
                    doYouHaveTNCheck.setVisibility(View.VISIBLE);
                    donothaveTeamCheck.setVisibility(View.VISIBLE);
                    submitbutton.setVisibility(View.GONE);
                    confirmSubCheck.setVisibility(View.GONE);
                }
            }
        });

        // New-team choice: mirrors the existing-team listener, showing server URL, email, password
        // and createTeamButton while hiding doYouHaveTNCheck. teamnameInputET stays hidden because
        // the new name is asked for in a separate prompt once createTeamButton is pressed.
        donothaveTeamCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(donothaveTeamCheck.isChecked()){
                    Log.i("UserChecked", "donothaveTeamCheck");
                    noCheck.setVisibility(View.GONE);
                    salesRegisterButton.setVisibility(View.GONE);
                    serverURLInputET.setVisibility(View.VISIBLE);
                    teamnameInputET.setVisibility(View.GONE);
                    detailsTV.setVisibility(View.GONE);
                    noCheckedText.setVisibility(View.GONE);
                    demoButton.setVisibility(View.GONE);
                    createTeamButton.setVisibility(View.VISIBLE);
                    emailTextInputET.setVisibility(View.VISIBLE);
                    paswordTextInputET.setVisibility(View.VISIBLE);
                    alreadyHaveTNTV.setVisibility(View.GONE);
                    doYouHaveTNTV.setVisibility(View.VISIBLE);
                    doYouHaveTNCheck.setVisibility(View.GONE);
                    donothaveTeamCheck.setVisibility(View.VISIBLE);
                    submitbutton.setVisibility(View.GONE);
                    confirmSubCheck.setVisibility(View.GONE);
                }
                else{
                    noCheck.setVisibility(View.GONE);
                    teamnameInputET.setVisibility(View.GONE);
                    salesRegisterButton.setVisibility(View.GONE);
                    serverURLInputET.setVisibility(View.GONE);
                    detailsTV.setVisibility(View.GONE);
                    noCheckedText.setVisibility(View.GONE);
                    demoButton.setVisibility(View.GONE);
                    createTeamButton.setVisibility(View.GONE);
                    emailTextInputET.setVisibility(View.GONE);
                    paswordTextInputET.setVisibility(View.GONE);
                    alreadyHaveTNTV.setVisibility(View.GONE);
                    doYouHaveTNTV.setVisibility(View.VISIBLE);
                    doYouHaveTNCheck.setVisibility(View.VISIBLE);
                    donothaveTeamCheck.setVisibility(View.VISIBLE);
                    submitbutton.setVisibility(View.GONE);
                    confirmSubCheck.setVisibility(View.GONE);
                }

            }
        });

        // Nothing is sent until all three fields are filled and confirmSubCheck is ticked. The
        // checks run in that order, so an empty field is reported even when the box is unticked.
        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("UserChecked", "submitbutton");
                // Each flag is true when its field is empty, and the non-short-circuit | evaluates
                // all three. Example: user "a", password "" and team "t" give false|true|false =
                // true, so the empty-fields toast shows and the confirm box is never consulted.
                boolean SQLUser = userInput.getText().toString().isEmpty();
                boolean SQLPass = passInput.getText().toString().isEmpty();
                boolean SQLTeamName = teamnameInputET.getText().toString().isEmpty();
                if(SQLUser | SQLPass | SQLTeamName){
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.Empty_Fields_Error), Toast.LENGTH_LONG).show();
                }
                else if (!confirmSubCheck.isChecked()) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.please_confirm_subscription), Toast.LENGTH_LONG).show();
                }
                else {
                    // The not_completed_yet toast appears on every valid submit, just before the
                    // call starts.
                    Toast.makeText(getApplicationContext(),
                            Skustack.context.getString(R.string.not_completed_yet), Toast.LENGTH_LONG).show();

                    String teamname = teamnameInputET.getText().toString();
                    String user = userInput.getText().toString();
                    String pass = passInput.getText().toString();
                    // Arguments go in the order user, password, team name, with this activity
                    // passed first.
                    WebServiceCaller.authenticate_And_GetWarehouses(Sub_TeamName_dialog.this, user, pass, teamname);
                }
            }
        });

        // No branch: reveals the sales-register and demo buttons and hides them again on uncheck.
        // The yes/no widgets stay visible in both cases so the user can switch branch.
        noCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (noCheck.isChecked()){
                    Log.i("UserChecked", "no");
                    yesCheck.setVisibility(View.VISIBLE);
                    salesRegisterButton.setVisibility(View.VISIBLE);
                    yesCheckedText.setVisibility(View.VISIBLE);
                    demoButton.setVisibility(View.VISIBLE);
                    noCheckedText.setVisibility(View.VISIBLE);
                    noCheck.setVisibility(View.VISIBLE);
                } else {
                    yesCheck.setVisibility(View.VISIBLE);
                    yesCheckedText.setVisibility(View.VISIBLE);
                    noCheckedText.setVisibility(View.VISIBLE);
                    noCheck.setVisibility(View.VISIBLE);
                    salesRegisterButton.setVisibility(View.GONE);
                    demoButton.setVisibility(View.GONE);
                }
            }
        });

        // Validates the new-team inputs before asking for a name: all three must be non-empty, and
        // then the email must contain an @.
        createTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("UserChecked", "createTeamButton");
                    boolean isEmptyServerUrl = serverURLInputET.getText().toString().isEmpty();
                    boolean isEmptyLocalUsername = emailTextInputET.getText().toString().isEmpty();
                    boolean isEmptyLocalPassword = paswordTextInputET.getText().toString().isEmpty();
                    if(isEmptyServerUrl | isEmptyLocalUsername | isEmptyLocalPassword){
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.Empty_Fields_Error), Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Only the presence of @ is tested. Example: "ann.example.org" passes the
                        // empty check but fails this one and shows email_invalid, while "ann@x"
                        // passes.
                        if(!emailTextInputET.getText().toString().contains("@")){
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.email_invalid), Toast.LENGTH_LONG).show();
                        }
                        else{
                            // The new name is typed into this EditText rather than
                            // teamnameInputET, and is read only when Save is pressed.
                            final EditText input = new EditText(Sub_TeamName_dialog.this);
                            input.setHint(getString(R.string.myteamname));
                            input.setSingleLine(true);

                            AlertDialog.Builder builder = new AlertDialog.Builder(Sub_TeamName_dialog.this);
                            builder.setTitle(getString(R.string.create_teamname));
                            builder.setMessage(getString(R.string.input_teamname));
                            // MATCH_PARENT on both axes lets the field fill the space the dialog
                            // gives its custom view.
                            input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            builder.setView(input);
                            // A positive button set through the builder closes the dialog after
                            // this handler runs. After a validation toast, the user must press
                            // createTeamButton again to retry.
                            builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Empty names are rejected first, then any that contain a
                                    // space. Example: "my team" is refused with no_spaces, while
                                    // "my_team" goes on.
                                    if(input.getText().toString().isEmpty()){
                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.fll_teamname), Toast.LENGTH_LONG).show();
                                    }
                                    else if(input.getText().toString().contains(" ")){
                                        Toast.makeText(getApplicationContext(), getString(R.string.no_spaces), Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        // The bar runs to a maximum of 10. It is set to 1 at
                                        // start, 4 before the client-id lookup is built, 6 before
                                        // the name check, 8 after it is started and 10 when its
                                        // answer hides the bar again.
                                        progress.setMax(10);
                                        progress.setVisibility(View.VISIBLE);
                                        progress.setProgress(1);
                                        // The four values are copied into effectively final
                                        // locals, so the callbacks below use the text as it was at
                                        // this moment even if the fields change later.
                                        String newTeamname = input.getText().toString();
                                        String newUsername = emailTextInputET.getText().toString();
                                        String newPassword = paswordTextInputET.getText().toString();
                                        String newServerURL = serverURLInputET.getText().toString();
                                        Map<String, String> loginCredentials = new HashMap<String, String>();
                                        loginCredentials.put("UserName", newUsername);
                                        loginCredentials.put("Password", newPassword);
                                        Map<String, String> credentials = new HashMap<String, String>();
                                        progress.setProgress(4);
                                        // The client id the lookup reports when it finishes is
                                        // what gets passed into SetTeamNameSCMS along with the
                                        // same credentials and server URL.
                                        GetClientIDNotLoggedIn getCWAClientID = new GetClientIDNotLoggedIn(newUsername, newPassword, newServerURL, Sub_TeamName_dialog.this, Skustack.context);
                                        // The callback must be attached before hasTeam calls
                                        // execute. It receives the client id the lookup found and
                                        // feeds it to SetTeamNameSCMS.
                                        getCWAClientID.interfaced = new ClientIdInterface() {
                                            @Override
                                            public void processFinish(int CWAClientID) {
                                                // Told on the lookup's background thread; the
                                                // request is started on the UI thread.
                                                runOnUiThread(() -> {
                                                    // Arguments go in the order email, password, server
                                                    // URL, looked-up client id, new team name.
                                                    SetTeamNameSCMS setTeamNameSCMS = new SetTeamNameSCMS(newUsername, newPassword, newServerURL, CWAClientID, newTeamname);
                                                    setTeamNameSCMS.execute();
                                                });
                                            }
                                        };
                                        progress.setProgress(6);
                                        // The lookup, and with it the set, starts only once the
                                        // check has found the name free; a taken name stops here.
                                        WebServiceCaller.teamNameExists(Sub_TeamName_dialog.this, newUsername, newPassword, newTeamname, new GetTeamInterface() {
                                            @Override
                                            public void hasTeam(boolean hasTeam) {
                                                if (!hasTeam) {
                                                    // The lookup is started and LoginActivity opened at
                                                    // once, without waiting for the lookup or
                                                    // SetTeamNameSCMS to finish. The toast text is
                                                    // saved_teamName followed directly by the name, with
                                                    // no separator added here.
                                                    getCWAClientID.execute();
                                                    Toast.makeText(getApplicationContext(), getString(R.string.saved_teamName) + newTeamname, Toast.LENGTH_LONG).show();
                                                    Intent intent = new Intent(Skustack.getContext(), LoginActivity.class);
                                                    Bundle loginBundle = new Bundle();
                                                    // LoginActivity receives the new name under the
                                                    // "teamname" extra.
                                                    loginBundle.putString("teamname", newTeamname);
                                                    intent.putExtras(loginBundle);
                                                    startActivity(intent, loginBundle);
                                                }
                                                // Runs for both answers, so the bar is hidden
                                                // whether or not the name was taken.
                                                progress.setProgress(10);
                                                progress.setVisibility(View.GONE);
                                            }
                                        });
                                        progress.setProgress(8);
                                    }
                                }
                            });
                            builder.show();
                        }

                    }

            }
        });

        // Opens the sales-lead form built by getInfoDialog.
        demoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfoDialog();
            }
        });

        // Moves on to RegisterActivity; finish is not called, so this activity stays on the back
        // stack.
        salesRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                    startActivity(intent);
            }
        });

        alreadyHaveTNTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });
    }//end of onCreate

    /**
     * Builds a plain Dialog for a sales lead, with name, email, phone and company fields and a
     * contact-time spinner filled from timeSpinner. Accept requires all four text fields, then
     * sends name, phone, company and the chosen slot to CreateLeadSoap. It then shows a toast,
     * opens LoginActivity and dismisses the dialog.
     */
    public void getInfoDialog(){
        final Dialog dialog = new Dialog(Sub_TeamName_dialog.this);
        dialog.setContentView(R.layout.subscription_lead_info_dialog);
        dialog.setTitle(getString(R.string.let_us_know));

        final EditText nameInputET = (EditText) dialog.findViewById(R.id.nameInputET);
        final EditText emailInputET = (EditText) dialog.findViewById(R.id.emailInputET);
        final EditText phoneInputET = (EditText) dialog.findViewById(R.id.phoneInputET);
        Button acceptButton = (Button) dialog.findViewById(R.id.acceptButton);
        final EditText companyNameInputET = (EditText) dialog.findViewById(R.id.companyNameInputET);

        //spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Skustack.getContext(), android.R.layout.simple_spinner_item, timeSpinner);
        // simple_spinner_item draws the closed spinner and simple_spinner_dropdown_item draws each
        // row of the open list; both show the same three labels.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner timeToContactSpinner = (Spinner) dialog.findViewById(R.id.timeToContactSpinner);
        timeToContactSpinner.setAdapter(adapter);

        // Showing the dialog before the listener is attached does no harm, because the listener is
        // set in the same UI-thread pass, before any click can be handled.
        dialog.show();
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    boolean isEmptyname = nameInputET.getText().toString().isEmpty();
                    boolean isEmptyemail = emailInputET.getText().toString().isEmpty();
                    boolean isEmptyphone = phoneInputET.getText().toString().isEmpty();
                    boolean isEmpytCompanyName = companyNameInputET.getText().toString().isEmpty();

                    // The same non-short-circuit check as the other forms. A single empty field,
                    // such as a blank phone, is enough to show input_all_fields and keep the
                    // dialog open.
                    if(isEmptyname | isEmptyemail | isEmptyphone | isEmpytCompanyName) {
                        Toast.makeText(Skustack.getContext(), getString(R.string.input_all_fields), Toast.LENGTH_SHORT).show();

                    }
                    else{

                        String FirstName = nameInputET.getText().toString();
                        String Phone = phoneInputET.getText().toString();
                        String companyName = companyNameInputET.getText().toString();
                        // With a three-item adapter the spinner always has a selection, the first
                        // slot unless the user picks another.
                        String timeToContact = timeToContactSpinner.getSelectedItem().toString();

                        // The lead request is started and the screen moves on immediately; its
                        // outcome is not waited for here.
                        CreateLeadSoap createLeadSoap = new CreateLeadSoap(FirstName, Phone, companyName, timeToContact, Sub_TeamName_dialog.this);
                        createLeadSoap.execute();

                        Toast.makeText(Skustack.getContext(), getString(R.string.sales_will_reach_our), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        // Dismissing after startActivity still closes the pop-up, since it belongs
                        // to this activity and this activity is not finished.
                        dialog.dismiss();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
