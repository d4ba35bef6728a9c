package com.mobile.skustack;

import com.google.gson.JsonObject;
import com.mobile.skustack.user.CurrentUser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
    public void startStandIns() throws Exception {
        StandIns.start();
        hand = new Hand();
        forgetRestClients();
    }

    /**
     * The REST calls keep their service (bound to the stand-in of the test before, whose port is gone) and the
     * user keeps the tokens in static fields, which Robolectric carries from one test to the next: they are
     * forgotten, as in a new process.
     */
    private static void forgetRestClients() throws Exception {
        String[] calls = {"BaseTokenAPICall", "GlobalTokenAPICall", "GetLightWallSessionsAPICall", "GetSortBoxesAPICall",
                "SubmitBarcodeScanAPICall", "CancelBarcodeScanAPICall", "DeleteSessionAPICall", "DeleteSortBoxItemAPICall",
                "GetScannedItemAPICall"};
        for (String call : calls) {
            for (Field f : Class.forName("com.mobile.skustack.retrofit.api.calls." + call).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType().getSimpleName().endsWith("Service")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        CurrentUser.getInstance().setBaseApiToken(null);
        CurrentUser.getInstance().setGlobalApiToken(null);
        CurrentUser.getInstance().setModificationKey("");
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

    /** Logs in as an Enterprise user whose Zebra printer is paired and chosen in Settings; back on the home screen, nothing sent yet. */
    protected void logInWithAPrinter() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        com.mobile.skustack.manager.BluetoothPrinterManager.getInstance().disconnectBluetoothPrinter();
        Skustack.setBluetoothPrinter(null);
        com.mobile.skustack.jobs.PrintingTest.pairPrinter();
        logIn();
        com.mobile.skustack.jobs.PrintingTest.setUpZebraPrinter(hand);
        hand.step("back").step("back");
        com.zebra.sdk.comm.BluetoothConnection.clearSentData();
    }

    /**
     * Adds pallet PAL-0002 to the stand-in: a copy of the first pallet holding qty units of its item (0 or 1) only, in
     * bin (null: the first pallet's bin).
     */
    protected static JsonObject addPallet(int item, int qty, String bin) {
        standin.Warehouse w = StandIns.warehouse();
        JsonObject pallet = w.list("pallets").get(0).getAsJsonObject().deepCopy();
        pallet.addProperty("ID", w.nextID());
        pallet.addProperty("ReferenceNumber", "PAL-0002");
        if (bin != null) pallet.addProperty("BinName", bin);
        pallet.getAsJsonArray("Items").remove(1 - item);
        pallet.getAsJsonArray("Items").get(0).getAsJsonObject().addProperty("Qty", qty);
        w.list("pallets").add(pallet);
        return pallet;
    }

    /** Scans pallet PAL-0002: dialog 105 shows the message, the bin is typed and OK'd, the prompt shows, Continue. */
    protected void scanPallet(String message, String bin, String prompt) throws Exception {
        hand.step("scan scanField PAL-0002");
        org.junit.Assert.assertTrue(hand.text(), hand.text().contains(message));
        hand.step("type #1 " + bin).step("click OK");
        org.junit.Assert.assertTrue(hand.text(), hand.text().contains(prompt));
        hand.step("click Continue");
    }
}
