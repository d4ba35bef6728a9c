/*
 * Runs the app's login flow through the shared hand and checks what each stage leaves behind: the
 * top activity, which fields are shown, the latest toast, or the stored preferences. Steps are
 * named strings played in order, and logIn takes the app all the way to the home screen.
 */
package com.mobile.skustack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;

import org.junit.Test;

/** The start and the log in: launcher, team, user name and password, warehouse, home screen. */
public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginScreenWithItsTeamField() throws Exception {
        hand.launch();
        assertTrue(hand.top() instanceof LoginActivity);
        View team = hand.find("teamField", true);
        assertEquals(View.VISIBLE, team.getVisibility());
        // isShown also needs every ancestor to be visible, while getVisibility checks only the
        // field itself.
        assertTrue(team.isShown());
    }

    @Test
    public void logInOpensTheHomeScreenWithTheUsersTabs() throws Exception {
        logIn();
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
        TabLayout tabs = (TabLayout) hand.find("tabs", true);
        assertTrue(tabs.getTabCount() > 0);
    }

    @Test
    public void logInKeepsNoPlainPasswordInThePreferences() throws Exception {
        logIn();
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
        // The message dumps every stored preference so a failure shows what was kept;
        // containsValue compares whole values, not keys.
        assertFalse(Skustack.prefs.getAll().toString(), Skustack.prefs.getAll().containsValue("pass123"));
    }

    @Test
    public void nextShowsTheCredentialsAndAWrongPasswordShowsTheError() throws Exception {
        // A new process starts logged out; Robolectric keeps the app's statics from the test before.
        com.mobile.skustack.user.CurrentUser.getInstance().setLoggedIn(false);
        // Each step returns the hand, so the chained steps run one after another.
        hand.launch().step("type teamField demo").step("click nextButton");
        assertTrue(hand.find("usernameField", true).isShown());
        assertTrue(hand.find("passwordField", true).isShown());
        hand.step("type usernameField alex").step("type passwordField wrong").step("click loginButton");
        assertTrue(hand.top() instanceof LoginActivity);
        // Not equal to VISIBLE accepts both INVISIBLE and GONE.
        assertNotEquals(View.VISIBLE, hand.find("warehouseSelectCard", true).getVisibility());
        // String.valueOf turns a missing toast into "null", so the assertion fails instead of
        // throwing.
        assertEquals(hand.top().getString(R.string.invalid_username_psswrd),
                String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownTeamShowsItsMessageAndStaysOnTheTeamStep() throws Exception {
        hand.launch().step("type teamField nosuchteam").step("click nextButton");
        assertTrue(hand.top() instanceof LoginActivity);
        assertTrue(hand.find("teamField", true).isShown());
        // The username field exists but is hidden, which shows the screen stayed on the team step.
        assertTrue(!hand.find("usernameField", true).isShown());
        assertEquals("Team nosuchteam was not found", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
