package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.R;
import com.mobile.skustack.Register.Subscription.GetServerID;
import com.mobile.skustack.Register.accountsetupwizard.UI.CompanyInfoFragment;
import com.mobile.skustack.Register.accountsetupwizard.UI.PaymentFragment;
import com.mobile.skustack.Register.accountsetupwizard.UI.RegisterActivity;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Company;
import com.mobile.skustack.activities.AddSubscriptionActivity;
import com.mobile.skustack.activities.SubscriptionAddCompleteActivity;
import com.mobile.skustack.activities.TeamNameFragWorkflow;
import com.mobile.skustack.dialogs.Sub_TeamName_dialog;
import com.mobile.skustack.user.CurrentUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/** N. Registration and subscription: sign-up from the login screen's link, a subscription for an existing team, Enterprise. */
public class RegistrationTest extends AppTestBase {

    /** Sign up, Basic plan, register: the wizard's company, address and log-in steps create the team. */
    @Test
    public void signUpForBasicCreatesANewTeam() throws Exception {
        hand.launch().step("click No account yet? Sign up").step("click basicSubButton").step("click regBut");
        assertTrue(hand.top() instanceof RegisterActivity);
        View check = hand.find("companyInfoTeamCheck", true);
        hand.step("type companyInfoTeamNameET demo");
        for (int i = 0; i < 20 && check.getBackground() == null; i++) hand.step("wait");
        assertEquals(R.drawable.ex, shadowOf(check.getBackground()).getCreatedFromResId());
        hand.step("type companyInfoTeamNameET acme");
        for (int i = 0; i < 20 && shadowOf(check.getBackground()).getCreatedFromResId() == R.drawable.ex; i++) hand.step("wait");
        assertEquals(R.drawable.check, shadowOf(check.getBackground()).getCreatedFromResId());
        hand.step("type companyInfoCompanyNameET Acme Inc")
                .step("type companyInfoContactNameET Ann Lee").step("click nextCompButton")
                .step("type addressInfoAddressET 1 Main St").step("type addressInfoCityET Springfield")
                .step("type addressInfoStateET IL").step("type addressInfoZipCodeNameET 62701")
                .step("type addressInfoPhoneET 5551234567").step("click nextAddButton")
                .step("type loginInfoEmailET ann@acme.example").step("type loginInfoPasswordET Secret123!")
                .step("type loginInfoConfirmPassET Secret123!").step("click nextButton");
        for (int i = 0; i < 20 && !(hand.top() instanceof SubscriptionAddCompleteActivity); i++) hand.step("wait");

        assertTrue(hand.top() instanceof SubscriptionAddCompleteActivity);
        assertTrue(hand.text().contains("Your account was created successfully"));
        assertNotNull(StandIns.warehouse().team("acme"));
        JsonObject user = StandIns.warehouse().find("users", "userName", "ann@acme.example");
        assertEquals("acme", user.get("team").getAsString());
        assertEquals("Ann", user.get("firstName").getAsString());
    }

    /** Sign up, Basic plan, log in: a team that has no subscription yet gets one for its e-mail and password. */
    @Test
    public void addASubscriptionToAnExistingTeam() throws Exception {
        JsonObject team = new JsonObject();
        team.addProperty("name", "globex");
        team.addProperty("id", "7");
        StandIns.warehouse().list("teams").add(team);
        JsonObject owner = new JsonObject();
        owner.addProperty("id", 70);
        owner.addProperty("team", "globex");
        owner.addProperty("userName", "hank@globex.example");
        owner.addProperty("password", "Secret123!");
        StandIns.warehouse().list("users").add(owner);
        // A new process starts logged out; Robolectric keeps the app's statics from the test before.
        CurrentUser.getInstance().setLoggedIn(false);

        hand.launch().step("click No account yet? Sign up").step("click basicSubButton").step("click loginBut");
        assertTrue(hand.top() instanceof TeamNameFragWorkflow);
        hand.step("type teamNameEText globex").step("click nextBut");
        for (int i = 0; i < 20 && !(hand.top() instanceof AddSubscriptionActivity); i++) hand.step("wait");
        assertTrue(hand.top() instanceof AddSubscriptionActivity);
        hand.step("type emailEText hank@globex.example").step("type passwordEText Secret123!").step("click nextBut");
        for (int i = 0; i < 20 && !(hand.top() instanceof SubscriptionAddCompleteActivity); i++) hand.step("wait");

        assertTrue(hand.top() instanceof SubscriptionAddCompleteActivity);
        assertTrue(hand.text().contains(hand.top().getString(R.string.Subscription_Success_Msg)));
        assertEquals("Basic", owner.get("subscription").getAsString());
    }

    /** The sign-up server's ID, fetched by GetServerID, reaches its caller once the response has arrived. */
    @Test
    public void fetchedServerIdReachesTheCaller() throws Exception {
        hand.launch();
        GetServerID ids = new GetServerID();
        ids.getID();
        hand.step("wait");
        assertEquals("1", ids.getID());
    }

    /** Sign up, Enterprise, logged out: the enquiry reaches the sales team as a lead. */
    @Test
    public void enterpriseEnquiryAtSignUpSendsALead() throws Exception {
        // A new process starts logged out, no team looked up; Robolectric keeps the app's statics from the test before.
        CurrentUser.getInstance().setLoggedIn(false);
        hand.launch().step("click No account yet? Sign up").step("click entSubButton")
                .step("type nameInputET Ann Lee").step("type emailInputET ann@acme.example")
                .step("type phoneInputET 5551234567").step("type companyNameInputET Acme Inc")
                .step("click " + hand.top().getString(R.string.submit));
        for (int i = 0; i < 20 && StandIns.warehouse().list("leads").size() == 0; i++) hand.step("wait");
        assertEquals("Acme Inc", StandIns.warehouse().list("leads").get(0).getAsJsonObject().get("CompanyName").getAsString());
    }

    /** A Basic user's drawer, Upgrade: the Enterprise enquiry reaches the sales team as a lead. */
    @Test
    public void upgradeToEnterpriseSendsTheSalesTeamALead() throws Exception {
        logIn();
        hand.step("menu navi_upgrade")
                .step("type nameInputET Alex Kim").step("type emailInputET alex@demo.example")
                .step("type phoneInputET 5551234567").step("type companyNameInputET Demo Co")
                .step("type messageInputET We need 40 handhelds").step("click " + hand.top().getString(R.string.submit));
        for (int i = 0; i < 20 && StandIns.warehouse().list("leads").size() == 0; i++) hand.step("wait");
        hand.step("wait");

        JsonObject lead = StandIns.warehouse().list("leads").get(0).getAsJsonObject();
        assertEquals("Demo Co", lead.get("CompanyName").getAsString());
        assertEquals("alex@demo.example", lead.get("ContactEmail").getAsString());
        assertEquals("We need 40 handhelds", lead.get("Content").getAsString());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Lead has been created successfully."));
    }

    /** The team-name form, have a team name: submit signs in with the user and password typed there. */
    @Test
    public void teamNameFormSubmitSignsIn() throws Exception {
        hand.launch().step("type teamField demo").step("click nextButton");
        CurrentUser.getInstance().setUserID(0);
        hand.top().startActivity(new Intent(hand.top(), Sub_TeamName_dialog.class));
        hand.step("wait").step("click yesCheck").step("click doYouHaveTNCheck").step("type teamnameInputET demo")
                .step("type userInput alex").step("type passInput pass123").step("click confirmSubCheck").step("click submitbutton");
        assertEquals(StandIns.warehouse().find("users", "userName", "alex").get("id").getAsInt(), CurrentUser.getInstance().getUserID());
    }

    /** The team-name form, create a team name another team has: it is not saved, and the user is told it is in use. */
    @Test
    public void takenTeamNameIsNotSaved() throws Exception {
        hand.launch().step("type teamField demo").step("click nextButton");
        hand.top().startActivity(new Intent(hand.top(), Sub_TeamName_dialog.class));
        hand.step("wait").step("click yesCheck").step("click donothaveTeamCheck").step("type serverURLInputET tt")
                .step("type emailTextInputET ann@acme.example").step("type paswordTextInputET Secret123!")
                .step("click createTeamButton").step("type #1 demo").step("click Save");
        assertTrue(hand.top() instanceof Sub_TeamName_dialog);
        assertEquals(hand.top().getString(R.string.team_name_inuse), String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Sign up, payment step: launch sends the log-in given on the step before, and the team is created. */
    @Test
    public void launchOnThePaymentStepCreatesTheTeam() throws Exception {
        hand.launch().step("click No account yet? Sign up").step("click basicSubButton").step("click regBut");
        CompanyInfoFragment.company = new Company();
        CompanyInfoFragment.company.setTeam("acme");
        Bundle args = new Bundle();
        args.putString("email", "ann@acme.example");
        args.putString("pass", "Secret123!");
        PaymentFragment payment = new PaymentFragment();
        payment.setArguments(args);
        ((RegisterActivity) hand.top()).getSupportFragmentManager().beginTransaction().replace(R.id.registerContainer, payment).commitNow();
        hand.step("wait").step("type cardNumET 4111111111111111").step("click launchButton");
        assertNotNull(StandIns.warehouse().team("acme"));
    }
}
