package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.Register.accountsetupwizard.UI.RegisterActivity;
import com.mobile.skustack.activities.SubscriptionAddCompleteActivity;

import org.junit.Test;

import standin.StandIns;

/** N. Registration and subscription: sign-up from the login screen's link. */
public class RegistrationTest extends AppTestBase {

    /** Sign up, Basic plan, register: the wizard's company, address and log-in steps create the team. */
    @Test
    public void signUpForBasicCreatesANewTeam() throws Exception {
        hand.launch().step("click No account yet? Sign up").step("click basicSubButton").step("click regBut");
        assertTrue(hand.top() instanceof RegisterActivity);
        hand.step("type companyInfoTeamNameET acme").step("type companyInfoCompanyNameET Acme Inc")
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
}
