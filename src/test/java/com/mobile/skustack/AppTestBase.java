package com.mobile.skustack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * What the app's tests share: the server stand-ins running on localhost around each test, and the
 * user's hand on the app started from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Hand hand;

    @Before
    public void startStandIns() {
        StandIns.start();
        hand = new Hand();
    }

    @After
    public void stopStandIns() {
        StandIns.stop();
    }

    /** Launches the app and logs in to the stand-in team as alex, in the first warehouse. */
    protected Hand logIn() throws Exception {
        return hand.launch()
                .step("type teamField demo").step("click nextButton")
                .step("type usernameField alex").step("type passwordField pass123").step("click loginButton")
                .step("click selectButton");
    }
}
