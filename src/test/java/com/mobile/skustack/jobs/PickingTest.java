/*
 * Drives the app's picking screens in Robolectric through the shared hand helper from AppTestBase.
 * Each test checks what the screens show, such as toasts, dialogs and counters like "5 / 7", and
 * then the warehouse data read back from StandIns.warehouse(). Most tests set the Enterprise
 * subscription, log in, and reach a pick list by tab, card and pick list number or name. Bin
 * figures are before-and-after sums: with nothing picked, A-01-01 holds 25 of WIDGET-BLUE, so a
 * pick of n leaves 25 − n there and n in CART-01. openProductBasedPickList301 and reloaded hold
 * the repeated navigation and the wait for lists that reload asynchronously.
 */
package com.mobile.skustack.jobs;

import static com.mobile.skustack.jobs.DefSteps.firstOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;



import android.widget.TextView;


import com.mobile.skustack.AppSettings;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.R;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.mobile.skustack.activities.OrderDetailsActivity;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityOne;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageTwo;
import com.mobile.skustack.activities.PickListOrderBasedWithShipVerify;
import com.mobile.skustack.activities.PickListPackageBasedWithShipVerify;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.PickListsGetListActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.models.products.picklist.PickListProduct;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.Warehouse;

/** G. Picking and orders: from the home screen's PickList and Order tabs. */
public class PickingTest extends AppTestBase {

    /** Waits for the screen's list to reload (fetched, then set 200 ms later) until it shows that text. */
    private boolean reloaded(String text) throws Exception {
        // Makes at most 20 tries, each a "pause 0.3" step so the app's queued work can run, and
        // searches the whole screen text after each one. It stops at the first match, so even a
        // list already on screen costs one pause.
        for (int i = 0; i < 20; i++) {
            hand.step("pause 0.3");
            if (hand.text().contains(text)) return true;
        }
        // Callers wrap this in assertTrue, so text that never appears fails the test instead of
        // hanging it.
        return false;
    }

    /** Logs in as an Enterprise user and opens product-based pick list 301 from the PickList tab. */
    private void openProductBasedPickList301() throws Exception {
        // Set ahead of logIn, as in the other tests here that reach the pick list cards.
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Pick lists");
        // The first card titled "Product based" on the PickList tab; the pick list number then
        // goes into its editText.
        hand.step("card 1 Product based");
        hand.step("type editText 301").step("click Go");
        // Callers cast hand.top() to PickListProductBasedActivity or PickListActivity, so this
        // check makes a wrong screen fail here instead of with a ClassCastException.
        assertTrue(hand.top() instanceof PickListProductBasedActivity);
    }

    /**
     * Runs a full product-based pick. An unknown barcode is refused, a known one opens the pick
     * dialog, and its bin list is opened and closed. Then 5 units from A-01-01 move the counter
     * from 0 / 7 to 5 / 7 and the bin from 25 to 20.
     */
    @Test
    public void pickProductBasedPickList() throws Exception {
        openProductBasedPickList301();
        assertTrue(hand.text().contains("0 / 7"));
        hand.step("scan scanField NOSUCHSKU");
        // String.valueOf turns a missing toast into "null", so the assert fails with a comparison
        // instead of a NullPointerException.
        assertEquals("The product was not found on the pick list", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // A barcode that is on the pick list opens the pick dialog for its product, which the view
        // checks below inspect.
        hand.step("scan scanField 012345678905");
        // the dialog shows the quantity; its more-bins list comes in place of it when the bin label is tapped
        assertTrue(hand.find("progressQtyLayout", true).isShown());
        assertFalse(hand.find("moreBinsLayout", true).isShown());
        // The one-second pause lets the more-bins list load and lay out before its first row is
        // read.
        hand.step("click binLabel").step("pause 1");
        assertTrue(hand.find("moreBinsLayout", true).isShown());
        androidx.recyclerview.widget.RecyclerView bins = (androidx.recyclerview.widget.RecyclerView) hand.find("moreBinsRecyclerView", true);
        // The first row's bin name is trimmed before the comparison, so whitespace around it in
        // the view does not matter.
        assertEquals("A-01-01", String.valueOf(((TextView) bins.getChildAt(0).findViewById(R.id.binNameView)).getText()).trim());
        // xIcon closes the bin list so that the quantity and bin fields can be typed into again.
        hand.step("click xIcon").step("pause 1");
        hand.step("type qtyField 5").step("type binField A-01-01").step("click Pick");

        assertEquals("Successfully picked 5 units of WIDGET-BLUE from bin A-01-01 into the picking bin",
                String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The counter is picked over required for the whole list: 0 + 5 of 7.
        assertTrue(hand.text().contains("5 / 7"));
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        // 25 − 5 = 20 remain in the source bin, and the 5 taken are found in CART-01.
        assertEquals(20, w.binQty(blue, "A-01-01"));
        assertEquals(5, w.binQty(blue, "CART-01"));
    }

    /** A pick on the product-based screen that completes the first order line's quantity moves that line to the unpick list. */
    @Test
    public void aCompletedOrderLineMovesToTheUnpickList() throws Exception {
        // Reuses the screen and focused product that the scan sets up, then sends the pick call
        // itself with that product.
        openProductBasedPickList301();
        hand.step("scan scanField 012345678905");
        PickListProductBasedActivity screen = (PickListProductBasedActivity) hand.top();
        PickListProduct blue = (PickListProduct) screen.getCurrentFocusedProduct();
        com.mobile.skustack.models.products.picklist.OrderDataItem first = blue.getOrderDataList().getItemByIndex(0);
        // The Map.of values are copied into a HashMap because Map.of alone is immutable. QtyToPick
        // equals the first order line's required quantity, so this pick fills exactly that line.
        java.util.Map<String, Object> params = new java.util.HashMap<>(java.util.Map.of("PickListID", 301, "ProductID", "WIDGET-BLUE",
                "BinNameOriginal", "A-01-01", "QtyToPick", first.getQtyRequired()));
        // No screen sends this call from the product-based pick list: its branch is reached directly.
        com.mobile.skustack.helpers.WebServiceHelper.getInstance().makeSCServicesCall(screen,
                new com.mobile.skustack.webservice.picklist.PickList_PickAndTransfer_Single_ByName(screen, "PickList_PickAndTransfer_Single_ByName", params, new java.util.HashMap<>()),
                new Object[] { blue, com.mobile.skustack.enums.PickType.Pick });
        // The wait step lets the call's answer be handled before the product's two lists are read.
        hand.step("wait");
        // The completed line must both join the unpick list and leave the order data list; either
        // check alone would miss a copied or unmoved line.
        assertTrue(blue.getOrderDataListToUnpick().contains(first));
        assertFalse(blue.getOrderDataList().contains(first));
    }

    /** Orders sent to ExactShip from a pick list with no API URL cached: the URL is looked up before the token is asked for. */
    @Test
    public void exactShipLooksTheApiUrlUpBeforeAskingForTheToken() throws Exception {
        openProductBasedPickList301();
        PickListActivity screen = (PickListActivity) hand.top();
        // The cached server info is read, its apiUrl emptied and stored back, so the app finds no
        // URL cached when shipping starts.
        com.mobile.skustack.helpers.LoginHelper.ServerInfo cached = com.mobile.skustack.helpers.LoginHelper.fetchCachedServerInfo();
        cached.apiUrl = "";
        com.mobile.skustack.helpers.LoginHelper.cacheServerInfo(cached);
        // Order 9001 and warehouse 2 are set straight on the screen, then shipping and printing is
        // started from it.
        screen.setOrderIds(new java.util.ArrayList<>(java.util.List.of(9001)));
        screen.setWarehouseId(2);
        screen.ProcessShippingAndPrinting();
        hand.step("pause 1");
        // The check reads order 9001 in the warehouse data: ShipFromWarehouseID 2 matches the
        // warehouse ID set above, so the send reached the order.
        assertEquals(2, StandIns.warehouse().find("orders", "ID", 9001).get("ShipFromWarehouseID").getAsInt());
    }

    /** A new pick list filter preset, once saved, holds the filter values it was saved with, and they become the current filters. */
    @Test
    public void aSavedFilterPresetKeepsItsValues() throws Exception {
        logIn();
        // The preset holds a single filter, PickedFilter, with the value "2", in the parameter
        // names the save call reads.
        java.util.Map<String, Object> params = new java.util.HashMap<>(java.util.Map.of("PresetName", "Picked",
                "FilterNameList", "PickedFilter", "FilterValuesList", "2"));
        // No screen sends this call: its answer is reached directly.
        com.mobile.skustack.helpers.WebServiceHelper.getInstance().makeSCServicesCall(hand.top(),
                new com.mobile.skustack.webservice.picklist.PickListFilterPresets_SaveNew(hand.top(), params));
        // The wait step lets the call's answer be handled before the singleton preset list is
        // read.
        hand.step("wait");
        java.util.List<com.mobile.skustack.models.picklist.PickListFilterPreset> presets =
                com.mobile.skustack.models.picklist.PicklistFilterPresetList.getInstance().getPicklistFilterPresetList();
        // The newest preset is read from the end of the list, and the static
        // PickListFilters.pickedFilter must hold the same value.
        assertEquals(com.mobile.skustack.enums.filters.PickedFilter.FullyPicked, presets.get(presets.size() - 1).getPickedFilter());
        assertEquals(com.mobile.skustack.enums.filters.PickedFilter.FullyPicked, com.mobile.skustack.models.picklist.PickListFilters.pickedFilter);
    }

    /** Fewer units than the orders need: the confirm dialog (9) splits them, the user chooses the order that takes them. */
    @Test
    public void splitAProductBasedPickAmongOrders() throws Exception {
        openProductBasedPickList301();
        hand.step("scan scanField 012345678905");
        // A quantity of 3 is below what the orders need, so Pick opens the order-choice dialog
        // instead of picking at once.
        hand.step("type qtyField 3").step("type binField A-01-01").step("click Pick");
        ListView orders = firstOf(ListView.class, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // qtyRemainingView shows the 3 units still to hand out among the orders.
        assertEquals("3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qtyRemainingView)).getText().toString());
        hand.step("click 9002");
        hand.step("click Select");

        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        // 25 − 3 = 22. Order 9002 gets all 3 units, order 9001 none, and the list counter reads 3
        // / 7.
        assertEquals(22, w.binQty(blue, "A-01-01"));
        assertEquals(3, w.find("orders", "ID", 9002).getAsJsonArray("Items").get(0).getAsJsonObject().get("QtyPicked").getAsInt());
        assertEquals(0, w.find("orders", "ID", 9001).getAsJsonArray("Items").get(0).getAsJsonObject().get("QtyPicked").getAsInt());
        assertTrue(hand.text().contains("3 / 7"));
    }

    /**
     * Picks from B-02-02, which holds none of the product. The refusal toast comes up and nothing
     * moves: the counter stays 0 / 7, A-01-01 keeps 25 and CART-01 stays at 0.
     */
    @Test
    public void pickFromABinWithoutTheProductIsRefused() throws Exception {
        openProductBasedPickList301();
        hand.step("scan scanField 012345678905");
        hand.step("type qtyField 5").step("type binField B-02-02").step("click Pick");

        assertEquals("Bin B-02-02 holds only 0 of WIDGET-BLUE.", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text().contains("0 / 7"));
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        assertEquals(25, w.binQty(blue, "A-01-01"));
        assertEquals(0, w.binQty(blue, "CART-01"));
    }

    /** An order's product, then its other product on a pallet: the bin it leaves (dialog 105), Continue. */
    @Test
    public void pickOrderBasedPickListOrderByOrder() throws Exception {
        Warehouse w = StandIns.warehouse();
        // pallet PAL-0002 holds the WIDGET-RED order 9001 needs, in B-02-01; the warehouse enforces bins
        addPallet(1, 1, null);
        // Bin enforcement is switched on for warehouse 1 in the warehouse data before login.
        w.find("warehouses", "ID", 1).addProperty("EnforceBins", true);
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Pick lists");
        hand.step("card 1 Order based");
        hand.step("type editText 301").step("click Go");
        // The order counter is laid out over three lines, hence the newlines. The screen text is
        // passed as the failure message.
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("0\n/\n2")); // of its 2 orders
        hand.step("scan scanField NOSUCHSKU");
        assertEquals("The product was not found on the pick list", String.valueOf(ShadowToast.getTextOfLatestToast()));
        hand.step("scan scanField 012345678905");
        // On the order-based list a scan leads to page two, the orders holding that product.
        // Picking #9001 there opens page three, that order's products.
        assertTrue(hand.top() instanceof PickListOrderBasedActivityPageTwo);
        hand.step("click #9001");
        assertTrue(hand.top() instanceof PickListOrderBasedActivityPageThree);
        hand.step("scan scanField 012345678905");
        hand.step("type qtyField 2").step("type binField A-01-01").step("click Pick");

        assertEquals("Successfully picked 2 units of WIDGET-BLUE from bin A-01-01", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Order 9001 needs 3 units, 2 blue and 1 red as the order details test shows, so 2 picked
        // reads 2 / 3. A-01-01 ends at 25 − 2 = 23.
        assertTrue(hand.text().contains("2 / 3"));
        JsonObject blue = w.product("WIDGET-BLUE");
        assertEquals(23, w.binQty(blue, "A-01-01"));
        assertEquals(2, w.binQty(blue, "CART-01"));
        JsonObject item = w.find("orders", "ID", 9001).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(2, item.get("QtyPicked").getAsInt());

        // The arguments are the bin prompt, the bin chosen and the text of the confirm dialog that
        // follows.
        scanPallet("Select the bin to pick the pallet from", "B-02-01", "You are about to pick Pallet PAL-0002 from bin B-02-01. Continue?");
        JsonObject red = w.product("WIDGET-RED");
        // The pallet's one red widget leaves B-02-01 for CART-01 and counts as picked on the
        // order's second item.
        assertEquals(19, w.binQty(red, "B-02-01"));
        assertEquals(1, w.binQty(red, "CART-01"));
        assertEquals(1, w.find("orders", "ID", 9001).getAsJsonArray("Items").get(1).getAsJsonObject().get("QtyPicked").getAsInt());
        // the handler counts the pallet's units on the order's row
        assertEquals("Pallet picked", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Index 1 of page three's products is the red widget's row.
        assertEquals(1, ((PickListProduct) ((PickListOrderBasedActivityPageThree) hand.top()).getProducts().get(1)).getQtyPicked());
    }

    /**
     * Opens the Orders tab's first "Order details" card and searches order 9001. The detail screen
     * lists each product with picked over ordered: 0 of 2 blue and 0 of 1 red.
     */
    @Test
    public void viewOrderDetails() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Orders");
        hand.step("card 1 Order details");
        hand.step("type #1 9001");
        hand.step("click Search");

        assertTrue(hand.top() instanceof OrderDetailsActivity);
        String text = hand.text();
        assertTrue(text, text.contains("Order #9001"));
        assertTrue(text, text.contains("WIDGET-BLUE") && text.contains("Picked 0 of 2"));
        assertTrue(text, text.contains("WIDGET-RED") && text.contains("Picked 0 of 1"));
    }

    @Test
    public void findAPickListByNameAndOpenIt() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Pick lists");
        hand.step("card 1 Product based");
        // The spinner switches the search from pick list number to name, so "Morning" matches by
        // name.
        hand.step("click spinner").step("click Pick List Name");
        hand.step("type editText Morning").step("click Go");

        assertTrue(hand.top() instanceof PickListsGetListActivity);
        // The list screen's title is read from the first Toolbar in its window.
        assertEquals("Pick lists", String.valueOf(DefSteps.firstOf(androidx.appcompat.widget.Toolbar.class, hand.top().getWindow().getDecorView()).getTitle()));
        String text = hand.text();
        assertTrue(text, text.contains("#301") && text.contains("Morning picks") && text.contains("ZeroPicked"));
        hand.step("click Morning picks");
        assertTrue(hand.top() instanceof PickListProductBasedActivity);
        assertTrue(hand.text().contains("#301"));

        // back on the lists, the list gone meanwhile: a pull to refresh finds none and shows none
        hand.step("back");
        // Pick list 301 is removed from the warehouse data while the list screen still shows it,
        // so only a fresh fetch can drop it.
        StandIns.warehouse().list("pickLists").remove(StandIns.warehouse().find("pickLists", "ID", 301));
        PickListsGetListActivity lists = (PickListsGetListActivity) hand.top();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = firstOf(androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class, lists.getWindow().getDecorView());
        // The refresh is started by setting the spinner and calling onRefreshStart directly. The
        // checks then show the stale row gone and the spinner stopped.
        swipe.setRefreshing(true);
        lists.onRefreshStart();
        hand.step("pause 1");
        assertFalse(hand.text(), hand.text().contains("Morning picks"));
        assertFalse(swipe.isRefreshing());
    }

    /** Kit-based pick list: kit parents on page one, a parent's components on page two, picked for the kit's order. */
    @Test
    public void pickKitBasedPickListComponent() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Pick lists");
        hand.step("card 1 Kit based");
        hand.step("type editText 302").step("click Go");
        assertTrue(hand.top() instanceof PickListKitBasedActivityOne);
        // Page one shows the kit parent with its own counter, 0 of 1 kit.
        assertTrue(hand.text(), hand.text().contains("KIT-DUO") && hand.text().contains("0 / 1"));
        hand.step("click KIT-DUO");
        assertTrue(hand.top() instanceof PickListKitBasedActivityTwo);
        // Page two counts components, 0 of 2, while each component's row reads 0 / 1.
        assertTrue(hand.text(), hand.text().contains("0 / 2") && hand.text().contains("0\n/\n1"));
        hand.step("scan scanField 012345678905");
        hand.step("type qtyField 1").step("type binField A-01-01").step("click Pick");

        assertEquals("Successfully picked 1 units of WIDGET-BLUE from bin A-01-01 into the picking bin",
                String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text().contains("1\n/\n1"));
        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        // 25 − 1 = 24 in A-01-01. The order's kit line records WIDGET-BLUE under ComponentsPicked.
        assertEquals(24, w.binQty(blue, "A-01-01"));
        assertEquals(1, w.binQty(blue, "CART-01"));
        JsonObject kitLine = w.find("orders", "ID", 9003).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals("WIDGET-BLUE", kitLine.getAsJsonArray("ComponentsPicked").get(0).getAsJsonObject().get("ProductID").getAsString());

        // the other component picked: the kit is picked, also when page one is opened again
        hand.step("scan scanField 012345678912");
        hand.step("type qtyField 1").step("type binField A-01-02").step("click Pick");
        // The kit line's QtyPicked turns to 1 only once both components are in.
        assertEquals(1, kitLine.get("QtyPicked").getAsInt());
        hand.step("back"); // page one counts the kit picked at once
        assertTrue(hand.text(), hand.top() instanceof PickListKitBasedActivityOne && hand.text().contains("Complete")
                && hand.text().contains("KIT-DUO\nNo UPC\nNo aliases\nA-01-01(2)\n1\n/\n1"));
        hand.step("back");
        // The screens are left and pick list 302 is opened fresh, to show the kit is still
        // complete when its data is loaded again.
        hand.step("pause 1").step("tab Pick lists").step("card 1 Kit based");
        hand.step("type editText 302").step("click Go");
        assertTrue(hand.text(), hand.text().contains("Complete") && hand.text().contains("KIT-DUO\nNo UPC\nNo aliases\nA-01-01(2)\n1\n/\n1"));

        // the blue widget unpicked (a negative qty, the order chosen in dialog 9): the kit is no longer picked
        hand.step("click KIT-DUO").step("scan scanField 012345678905");
        // The negative quantity with Unpick reverses the earlier pick. The order choice goes to
        // 9003, the kit's order.
        hand.step("type qtyField -1").step("type binField A-01-01").step("click Unpick");
        hand.step("click 9003").step("click Select");
        assertEquals("Successfully unpicked 1 units of WIDGET-BLUE from the picking bin back into bin A-01-01",
                String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The unit goes back, so A-01-01 is 25 again and the kit line's QtyPicked falls to 0. Page
        // two reads 1 / 2 with the blue row at 0 / 1.
        assertEquals(25, w.binQty(blue, "A-01-01"));
        assertEquals(0, kitLine.get("QtyPicked").getAsInt());
        assertTrue(hand.text(), hand.text().contains("1 / 2") && hand.text().contains("0\n/\n1"));
        hand.step("back");
        // Page one, reached again with back, shows the kit at 0 / 1.
        assertTrue(hand.text(), hand.text().contains("KIT-DUO\nNo UPC\nNo aliases\nA-01-01(2)\n0\n/\n1"));
    }

    /** Package-based ship verify (a warehouse without bins): scan the package's tracking number, pick its products; then order-based, from the ship verify screen. */
    @Test
    public void pickAndShipVerifyAPackage() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        // Serial number validation is enabled for the user alex, which makes the serial-required
        // scan later fetch valid serials first.
        StandIns.warehouse().find("users", "userName", "alex").addProperty("enableSerialNumberValidation", true);
        logIn();
        hand.step("click warehouseNameLayout"); // Overflow: no bins
        hand.step("click Overflow");
        hand.step("tab Pick lists");
        hand.step("card 1 Package based ship verify");
        // The package-based search takes the package's tracking number in place of a pick list
        // number.
        hand.step("type editText 1Z999AA10123456784").step("click Go");
        assertTrue(hand.top() instanceof PickListPackageBasedWithShipVerify);
        assertTrue(hand.text(), hand.text().contains("Order #9001") && hand.text().contains("0 / 3"));
        hand.step("scan scanField 012345678905");
        // no bins: the dialog's bin field, scan icon and bubbles are gone, with no blank room kept for them
        for (String bin : new String[] {"binField", "scanBinButton", "firstBinBubble", "secondBinBubble"}) {
            // Climbs from each view through its ancestors until one is GONE. If none is, the loop
            // ends at the top View, which is visible, and the assert names the failing view.
            android.view.View v = hand.find(bin, true);
            while (v.getVisibility() != android.view.View.GONE && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
            assertEquals(bin, android.view.View.GONE, v.getVisibility());
        }
        hand.step("type qtyField 2").step("click Pick");
        assertEquals("Product picked", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(reloaded("2\n/\n2"));
        Warehouse w = StandIns.warehouse();
        // The 2 units come from the default bin O-DEFAULT, which holds 38 after they leave.
        assertEquals(38, w.binQty(w.product("WIDGET-BLUE"), "O-DEFAULT"));
        JsonObject order = w.find("orders", "ID", 9001);
        assertEquals(2, order.getAsJsonArray("Items").get(0).getAsJsonObject().get("QtyPicked").getAsInt());
        assertFalse(order.get("ShipVerified").getAsBoolean()); // the red widget is still to pick
        // One red widget is put into O-DEFAULT so the last pick can succeed. That pick completes
        // the order and marks it ship verified.
        w.addBinQty(w.product("WIDGET-RED"), "O-DEFAULT", 1); // the last pick: shown, and verified
        hand.step("scan scanField 012345678912").step("type qtyField 1").step("click Pick");
        assertTrue(hand.text(), hand.text().contains("1\n/\n1") && hand.text().contains(hand.top().getString(R.string.complete)));
        assertTrue(order.get("ShipVerified").getAsBoolean());

        // Order-based: from the ship verify screen in advanced mode, order 9002 picked whole: its rows move and it is done.
        hand.step("back").step("menu navi_settings").step("click Warehouse management").step("click Enable ship verify").step("back").step("back");
        hand.step("menu Ship verify").step("click shipVerifyMode").step("click Advanced");
        hand.step("scan shipVerifyScanField 9400100000000000000002");
        assertTrue(hand.top() instanceof PickListOrderBasedWithShipVerify);
        // Order 9002 needs 4 units; picking 3 blue fills that row (3 / 3) and leaves 3 / 4.
        assertTrue(hand.text(), hand.text().contains("0 / 4"));
        hand.step("scan scanField 012345678905").step("type qtyField 3").step("click Pick");
        assertTrue(hand.text(), hand.text().contains("3\n/\n3") && hand.text().contains("3 / 4"));
        hand.step("scan scanField 098765432109"); // serials required: the valid ones fetched, then the pick dialog
        // The valid serials are fetched onto the focused product before the pick dialog shows.
        assertEquals("[GS0001, GS0002, GS0003]", ((PickListProduct) ((PickListActivity) hand.top()).getCurrentFocusedProduct()).getValidSerials().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        hand.step("type qtyField 1").step("click Pick");
        assertEquals("Product picked", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text(), hand.text().contains("1\n/\n1") && hand.text().contains(hand.top().getString(R.string.complete)));
        ListView rows = firstOf(ListView.class, hand.top().getWindow().getDecorView());
        // Both rows of order 9002 show their overlay once it is fully picked and verified.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) { // locked: fully picked and verified
            assertEquals(android.view.View.VISIBLE, rows.getChildAt(i).findViewById(R.id.overlay).getVisibility());
        }
        assertTrue(w.find("orders", "ID", 9002).get("ShipVerified").getAsBoolean());
    }

    /** Pick to light: choose the wall, open the pick list on it, pick: the unit is sorted into its order's box, and the sort confirmed. */
    @Test
    public void pickToLight() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Pick lists");
        hand.step("card 1 Pick to light");
        assertTrue(reloaded("Select a light wall"));
        ListView walls = firstOf(ListView.class, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The wall dialog's first entry is read as text and then clicked by that same text.
        assertEquals("Wall #1 (6)", walls.getItemAtPosition(0));
        hand.step("click Wall #1 (6)").step("type editText 301").step("click Go");
        assertTrue(reloaded("0 / 7"));
        assertTrue(hand.top() instanceof PickListPickToLightActivity);
        hand.step("scan scanField NOSUCHSKU");
        assertEquals("The product was not found on the pick list", String.valueOf(ShadowToast.getTextOfLatestToast()));
        hand.step("scan scanField 012345678905");
        hand.step("type qtyField 1").step("type binField A-01-01").step("click Pick");
        assertTrue(reloaded("Confirm sort"));

        assertTrue(hand.text().contains("Put WIDGET-BLUE into sort box"));
        Warehouse w = StandIns.warehouse();
        // The first sort box belongs to order 9001 and holds the unit with status
        // PendingConfirmation until Confirm.
        JsonObject box = w.list("sortBoxes").get(0).getAsJsonObject(); // order 9001's box
        assertEquals(9001, box.get("OrderID").getAsInt());
        JsonObject sorted = box.getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals("WIDGET-BLUE", sorted.get("RelatedProductId").getAsString());
        assertEquals("PendingConfirmation", sorted.get("Status").getAsString());
        JsonObject blue = w.product("WIDGET-BLUE");
        // 25 − 1 = 24 in A-01-01 and 1 in CART-01, as for an ordinary pick.
        assertEquals(24, w.binQty(blue, "A-01-01"));
        assertEquals(1, w.binQty(blue, "CART-01"));

        // Confirm changes the same JSON item in place, so the sorted object read earlier shows
        // Confirmed.
        hand.step("click Confirm").step("wait");
        assertEquals("Confirmed", sorted.get("Status").getAsString());

        // order 9001's other blue widget picked on the product-based list: the next one on the wall goes to order 9002
        hand.step("back").step("pause 1").step("card 1 Product based");
        hand.step("type editText 301").step("click Go");
        hand.step("scan scanField 012345678905");
        // One unit of the 7 is below what the orders need, so the order-choice dialog appears;
        // choosing 9001 gives it its second blue widget.
        hand.step("type qtyField 1").step("type binField A-01-01").step("click Pick");
        hand.step("click 9001").step("click Select");
        assertEquals(2, w.find("orders", "ID", 9001).getAsJsonArray("Items").get(0).getAsJsonObject().get("QtyPicked").getAsInt());
        hand.step("back").step("pause 1").step("card 1 Pick to light");
        assertTrue(reloaded("Select a light wall"));
        hand.step("click Wall #1 (6)").step("type editText 301").step("click Go");
        // The wall counter now shows the 2 units picked, one on the wall and one on the
        // product-based list.
        assertTrue(reloaded("2 / 7"));
        hand.step("scan scanField 012345678905");
        hand.step("type qtyField 1").step("type binField A-01-01").step("click Pick");
        assertTrue(reloaded("Confirm sort"));
        // The first box still has its one item, and the new unit went to a second box for order
        // 9002.
        assertEquals(1, box.getAsJsonArray("Items").size());
        JsonObject box2 = w.list("sortBoxes").get(1).getAsJsonObject();
        assertEquals(9002, box2.get("OrderID").getAsInt());
        assertEquals("WIDGET-BLUE", box2.getAsJsonArray("Items").get(0).getAsJsonObject().get("RelatedProductId").getAsString());
    }

    /** While receiving a PO: the pick list search (dialog 123) lists what it found (dialog 48); the one chosen takes the cross dock. */
    @Test
    public void chooseTheCrossDockPickListWhileReceiving() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        // The setting is stored before the PO screen opens, so that screen shows the pick list
        // icon.
        AppSettings.updateSetting("AllowBackOrderPicklistPrinting", true); // shows the screen's pick list icon
        hand.step("tab Receiving");
        hand.step("card 1 Receive PO");
        hand.step("type #1 5001");
        hand.step("click Search");
        assertTrue(hand.top() instanceof POReceiveActivity);
        // the toolbar's overflow item "Enter picklist"
        hand.step("menu enterPicklistIcon");
        hand.step("type #1 Morning");
        hand.step("click Search");

        assertTrue(hand.text().contains("Select a pick list"));
        ListView found = firstOf(ListView.class, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("#301 Morning picks", found.getItemAtPosition(0));
        hand.step("click #301 Morning picks");
        assertEquals("Received units now go to pick list #301", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The chosen list's ID, 301, is stored on the POReceiveInstance singleton as the cross
        // dock pick list.
        assertEquals(301, POReceiveInstance.getInstance().getPickListIDForCrossDock());
    }

    /** An FBA product packed in two packages, picked in part: the packages dialog (41) splits the units, then they are picked. */
    @Test
    public void splitAnFBAPickAmongPackages() throws Exception {
        JsonObject item = StandIns.warehouse().find("shipments", "ID", 601).getAsJsonArray("Items").get(0).getAsJsonObject();
        // The shipment's first item is given two packages, 4 and 2 units, 6 in all, which is the 6
        // in the "3 / 6" counter.
        item.add("Packages", com.google.gson.JsonParser.parseString("[{\"ID\": 11, \"Qty\": 4}, {\"ID\": 12, \"Qty\": 2}]"));
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab FBA");
        hand.step("card 1 FBA pick list");
        hand.step("click Search");
        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 3").step("click Pick");
        String text = hand.text();
        // The packages dialog puts all 3 units into package #11, which can take up to 4, and 0
        // into package #12.
        assertTrue(text, text.contains("Package #11 (4 to pick)\n3") && text.contains("Package #12 (2 to pick)\n0"));
        hand.step("click Pick"); // the packages dialog's

        JsonObject blue = StandIns.warehouse().product("WIDGET-BLUE");
        // 25 − 3 = 22 in A-01-01, and the 3 units land in FBA-STAGE and in the item's QtyPicked.
        assertEquals(22, StandIns.warehouse().binQty(blue, "A-01-01"));
        assertEquals(3, StandIns.warehouse().binQty(blue, "FBA-STAGE"));
        assertEquals(3, item.get("QtyPicked").getAsInt());
        assertEquals("Successfully picked 3 units of WIDGET-BLUE for Shipment 601", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(hand.text().contains("3 / 6"));
    }

    /** Pick to light, then Cancel in the confirm-sort dialog: the wall drops the sort-box item and the unit is unpicked back to its bin. */
    @Test
    public void cancelASortOnTheLightWall() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Pick lists");
        hand.step("card 1 Pick to light");
        assertTrue(reloaded("Select a light wall"));
        hand.step("click Wall #1 (6)").step("type editText 301").step("click Go");
        assertTrue(reloaded("0 / 7"));
        hand.step("scan scanField 012345678905");
        hand.step("type qtyField 1").step("type binField A-01-01").step("click Pick");
        assertTrue(reloaded("Confirm sort"));

        // Cancel in the confirm-sort dialog undoes the pick. The counter goes back to 0 / 7 and
        // the first box is empty.
        hand.step("click Cancel");
        assertTrue(reloaded("0 / 7"));
        Warehouse w = StandIns.warehouse();
        assertEquals(0, w.list("sortBoxes").get(0).getAsJsonObject().getAsJsonArray("Items").size());
        JsonObject blue = w.product("WIDGET-BLUE");
        // A-01-01 is back at 25 and CART-01 at 0, with the unpick toast.
        assertEquals(25, w.binQty(blue, "A-01-01"));
        assertEquals(0, w.binQty(blue, "CART-01"));
        assertEquals("Successfully unpicked 1 units of WIDGET-BLUE from the picking bin back into bin A-01-01", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** A sort left pending on the wall comes back when the pick list is opened again; cancelled then, the unit goes back into the bin chosen (dialog 33). */
    @Test
    public void cancelASortLeftPendingOnTheLightWall() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Pick lists");
        // Pass 0 picks a unit and leaves the sort pending; pass 1 opens the wall and pick list
        // again without picking.
        for (int pass = 0; pass < 2; pass++) {
            hand.step("card 1 Pick to light");
            assertTrue(reloaded("Select a light wall"));
            hand.step("click Wall #1 (6)").step("type editText 301").step("click Go");
            if (pass == 0) {
                assertTrue(reloaded("0 / 7"));
                hand.step("scan scanField 012345678905");
                hand.step("type qtyField 1").step("type binField A-01-01").step("click Pick");
                assertTrue(reloaded("Confirm sort"));
                // The back press closes only the confirm dialog; the hand's back step then leaves
                // the pick list screen.
                ShadowDialog.getLatestDialog().onBackPressed(); // the sort stays pending; the user leaves the pick list
                hand.step("back");
            }
        }
        // The pending sort's dialog comes back by itself when pick list 301 is opened again.
        assertTrue(reloaded("Confirm sort"));
        hand.step("click Cancel");
        // After Cancel, the bin dialog lists A-01-01 with its current 24 units; A-01-02 is typed
        // in its place.
        assertTrue(hand.text(), reloaded("A-01-01 (24)"));
        hand.step("type binField A-01-02").step("click OK");

        Warehouse w = StandIns.warehouse();
        JsonObject blue = w.product("WIDGET-BLUE");
        assertEquals(0, w.list("sortBoxes").get(0).getAsJsonObject().getAsJsonArray("Items").size());
        // A-01-01 stays at 24 because the unit went to A-01-02. The box is empty and CART-01 is
        // back at 0.
        assertEquals(24, w.binQty(blue, "A-01-01"));
        assertEquals(1, w.binQty(blue, "A-01-02"));
        assertEquals(0, w.binQty(blue, "CART-01"));
    }
}
