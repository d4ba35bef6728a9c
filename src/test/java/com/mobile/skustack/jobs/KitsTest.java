package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.Hand;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindKitAssemblyWorkOrdersActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.Warehouse;

/** Kits and work orders, each from the home screen as the user opens it. */
public class KitsTest extends AppTestBase {

    /** Kitting card, Assemble: a prep session is made (and found again among the prep sessions), the components picked, the kits put away. */
    @Test
    public void assembleAKitInAPrepSession() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Products");
        hand.step("card 2 Kitting");
        typeAfterLabel(hand, R.string.kit_sku, "KIT-DUO");
        hand.step("click " + hand.top().getString(R.string.start));
        assertTrue(hand.top() instanceof KitAssemblyPrepSessionActivity);
        assertTrue(hand.text().contains("WIDGET-RED"));
        // the open session is found again from the Kitting card's prep sessions
        hand.step("back").step("pause 1").step("card 4 Kitting").step("click OK");
        assertTrue(hand.top() instanceof KitAssemblyPrepSessionActivity);

        hand.step("scan scanField 012345678905");
        // the bin label lists the component's bins (more bins), the one tapped is picked from
        hand.step("click binLabel").step("pause 1");
        View moreBins = hand.find("moreBinsRecyclerView", true);
        assertTrue(moreBins.isShown() && hand.text().contains("A-01-01\nPrimary\n"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) moreBins).getAdapter().getItemCount());
        hand.step("click A-01-01").step("pause 1");
        assertEquals("A-01-01", ((TextView) hand.find("binField", true)).getText().toString());
        hand.step("type qtyField 1").step("click Pick");
        hand.step("scan scanField 012345678912");
        hand.step("type binField A-01-02").step("type qtyField 1").step("click Pick");
        Warehouse w = StandIns.warehouse();
        assertEquals(24, w.binQty(w.product("WIDGET-BLUE"), "A-01-01"));
        assertEquals(1, w.binQty(w.product("WIDGET-RED"), "WIP-01"));

        hand.step("menu kitActivityAssembleKit").step("click Yes").step("click Yes");
        typeAfterLabel(hand, R.string.bin, "B-02-02");
        hand.step("click " + hand.top().getString(R.string.put_away));
        assertEquals(1, w.binQty(w.product("KIT-DUO"), "B-02-02"));
        assertEquals(0, w.binQty(w.product("WIDGET-BLUE"), "WIP-01"));
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
    }

    /** With serial-scanned components: at assembly the component serials are asked for, then the kit is assembled. */
    @Test
    public void scanComponentSerialsToAssembleAKit() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        Warehouse w = StandIns.warehouse();
        w.find("users", "userName", "alex").addProperty("validateSerialGlobally", true);
        com.google.gson.JsonObject gadget = new com.google.gson.JsonObject();
        gadget.addProperty("ProductID", "GADGET-1");
        gadget.addProperty("Qty", 1);
        w.product("KIT-DUO").getAsJsonArray("Components").add(gadget);
        logIn();
        hand.step("tab Products");
        hand.step("card 2 Kitting");
        typeAfterLabel(hand, R.string.kit_sku, "KIT-DUO");
        hand.step("click " + hand.top().getString(R.string.start));
        hand.step("scan scanField 012345678905");
        hand.step("type binField A-01-01").step("type qtyField 1").step("click Pick");
        hand.step("scan scanField 012345678912");
        hand.step("type binField A-01-02").step("type qtyField 1").step("click Pick");
        hand.step("scan scanField 098765432109");
        hand.step("type binField A-01-02").step("type qtyField 1").step("click Pick");
        assertEquals(1, w.binQty(w.product("GADGET-1"), "WIP-01"));
        hand.step("menu kitActivityAssembleKit").step("click Yes").step("click Yes");
        typeAfterLabel(hand, R.string.bin, "B-02-02");
        hand.step("click " + hand.top().getString(R.string.put_away));
        hand.step("click Yes");
        typeLabelled(hand, "GADGET-1 " + hand.top().getString(R.string.serial_n, 1), "GS0002");
        hand.step("click " + hand.top().getString(R.string.assemble));
        assertEquals(1, w.binQty(w.product("KIT-DUO"), "B-02-02"));
        assertEquals(0, w.binQty(w.product("GADGET-1"), "WIP-01"));
        assertTrue(!w.product("GADGET-1").get("Serials").toString().contains("GS0002"));
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
    }

    /** Kitting is outside the Basic subscription: Assemble shows the upgrade prompt and starts nothing. */
    @Test
    public void basicUserGetsTheUpgradePromptForKitting() throws Exception {
        logIn();
        hand.step("tab Products");
        hand.step("card 2 Kitting");
        String screen = hand.text();
        assertTrue(screen, screen.contains(hand.top().getString(R.string.enterprise_feature)));
        assertTrue(!screen.contains(hand.top().getString(R.string.kit_sku)));
    }

    /** Work Orders card, Search: the work orders listed, the kit-assembly one opened with its kit line, its kits assembled and put away. */
    @Test
    public void findAndOpenAKitAssemblyWorkOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Work orders");
        hand.step("card 1 Work orders");
        assertTrue(hand.top() instanceof FindKitAssemblyWorkOrdersActivity);
        assertTrue(hand.text().contains("#901") && hand.text().contains("#902"));

        hand.step("click #901");
        assertTrue(hand.top() instanceof KitAssemblyWorkOrderPickListActivity);
        String screen = hand.text();
        assertTrue(screen, screen.contains("Assemble duo kits") && screen.contains("KIT-DUO") && screen.contains("055555555555"));
        assertTrue(screen, !screen.contains("Complete"));

        hand.step("scan scanField 055555555555");
        assertTrue(hand.top() instanceof KitAssemblyPrepSessionActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("WIDGET-RED"));
        assertEquals(3, StandIns.warehouse().find("kitSessions", "WorkOrderID", 901).get("QtyOfKits").getAsInt());

        hand.step("scan scanField 012345678905").step("type binField A-01-01").step("type qtyField 3").step("click Pick");
        // the component has no lots: its pick adds no lot entries to it
        assertEquals("[]", String.valueOf(((com.mobile.skustack.models.kit.KitAssemblyPrepItem)
                ((KitAssemblyPrepSessionActivity) hand.top()).getCurrentFocusedProduct()).getLotExpirys()));
        hand.step("scan scanField 012345678912").step("type binField A-01-02").step("type qtyField 3").step("click Pick");
        // one unpicked (a negative qty): the work order's kit line counts 2 kits picked; picked again, 3
        hand.step("scan scanField 012345678905").step("type binField A-01-01").step("type qtyField -1").step("click Pick");
        com.google.gson.JsonObject kitLine = StandIns.warehouse().find("workOrders", "ID", 901).getAsJsonArray("Products").get(0).getAsJsonObject();
        assertEquals(2, kitLine.get("QtyPicked").getAsInt());
        hand.step("scan scanField 012345678905").step("type binField A-01-01").step("type qtyField 1").step("click Pick");
        assertEquals(3, kitLine.get("QtyPicked").getAsInt());
        hand.step("back").step("back").step("click #901"); // opened again, the work order's kits are picked
        assertTrue(hand.text(), hand.text().contains("Picking Status: FullyPicked"));
        hand.step("scan scanField 055555555555");
        hand.step("menu kitActivityAssembleKit").step("click Yes").step("pause 1"); // the assemble screen
        hand.step("scan scanField 012345678905").step("type qtyField 3").step("click Save");
        hand.step("scan scanField 012345678912").step("type qtyField 3").step("click Save");
        hand.step("click Yes").step("type #1 B-02-02").step("click " + hand.top().getString(R.string.put_away));
        Warehouse w = StandIns.warehouse();
        assertEquals(3, w.binQty(w.product("KIT-DUO"), "B-02-02"));
    }

    /** Work orders in the pick-by-component mode: the work order's components picked into the assembly bin, then one unpicked (a negative qty) back into its bin. */
    @Test
    public void pickAKitAssemblyWorkOrderByComponent() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        com.mobile.skustack.Skustack.postPrefInt("WORK_ORDER_KIT_ASSEMBLE_PICK_MODE", 1);
        hand.step("tab Work orders");
        hand.step("card 1 Work orders");
        hand.step("click #901");
        assertTrue(hand.top() instanceof KitAssemblyPrepSessionPickByComponentActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("WIDGET-RED"));

        hand.step("scan scanField 012345678905").step("type binField A-01-01").step("type qtyField 3").step("click Pick");
        // the component has no lots: its pick adds no lot entries to it
        assertEquals("[]", String.valueOf(((com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem)
                ((KitAssemblyPrepSessionPickByComponentActivity) hand.top()).getCurrentFocusedProduct()).getLotExpirys()));
        hand.step("scan scanField 012345678912").step("type binField A-01-02").step("type qtyField 3").step("click Pick");
        Warehouse w = StandIns.warehouse();
        com.google.gson.JsonObject kitLine = w.find("workOrders", "ID", 901).getAsJsonArray("Products").get(0).getAsJsonObject();
        assertEquals(3, w.binQty(w.product("WIDGET-BLUE"), "WIP-01"));
        assertEquals(3, kitLine.get("QtyPicked").getAsInt());

        // one unpicked: back from the assembly bin into A-01-01; the prep session's line, the work order's kit line and the row count 2
        hand.step("scan scanField 012345678905").step("type binField A-01-01").step("type qtyField -1").step("click Pick");
        String screen = hand.text();
        assertTrue(screen, screen.contains("WIDGET-BLUE") && screen.contains("2\n/\n3\n") && screen.contains("5 / 6"));
        assertEquals(2, w.binQty(w.product("WIDGET-BLUE"), "WIP-01"));
        assertEquals(23, w.binQty(w.product("WIDGET-BLUE"), "A-01-01"));
        com.google.gson.JsonObject line = w.find("kitSessions", "WorkOrderID", 901).getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals(2, line.get("QtyPicked").getAsInt());
        assertEquals(2, kitLine.get("QtyPicked").getAsInt());
        // picked again, the kit line counts 3
        hand.step("scan scanField 012345678905").step("type binField A-01-01").step("type qtyField 1").step("click Pick");
        assertTrue(hand.text(), hand.text().contains("Complete"));
        assertEquals(3, line.get("QtyPicked").getAsInt());
        assertEquals(3, kitLine.get("QtyPicked").getAsInt());
    }

    /** Work Orders card, Create (shown when work orders may be unlocked): the new work order is made and opened. */
    @Test
    public void createAWorkOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        com.mobile.skustack.AppSettings.updateBooleanSetting("key_allowUnlockWorkOrder", true);
        hand.step("tab Work orders");
        hand.step("card 2 Work orders");
        typeAfterLabel(hand, R.string.list_title, "Gift sets");
        typeAfterLabel(hand, R.string.work_order_bin, "WIP-01");
        hand.step("click " + hand.top().getString(R.string.create));
        assertTrue(hand.top() instanceof KitAssemblyWorkOrderPickListActivity);
        assertTrue(hand.text(), hand.text().contains("Gift sets"));
        com.google.gson.JsonObject wo = StandIns.warehouse().find("workOrders", "Title", "Gift sets");
        assertEquals("KitAssembly", wo.get("Type").getAsString());
        assertEquals("WIP-01", wo.get("DestinationBinName").getAsString());
    }

    /** Kitting card, Disassemble: the kit's bins are offered; more kits than the bin holds are refused, two are taken apart. */
    @Test
    public void disassembleAKit() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Products");
        hand.step("card 3 Kitting");
        typeAfterLabel(hand, R.string.kit_sku, "KIT-DUO");
        hand.step("click " + hand.top().getString(R.string.start));
        assertTrue(hand.text(), hand.text().contains("A-01-01 (2)"));
        typeAfterLabel(hand, R.string.components_bin, "B-02-02");
        Warehouse w = StandIns.warehouse();
        // more kits than the bin holds: refused, the dialog stays open
        typeAfterLabel(hand, R.string.qty_to_disassemble, "3");
        hand.step("click " + hand.top().getString(R.string.disassemble));
        assertEquals(2, w.binQty(w.product("KIT-DUO"), "A-01-01"));
        typeAfterLabel(hand, R.string.qty_to_disassemble, "2");
        hand.step("click " + hand.top().getString(R.string.disassemble));
        assertEquals(0, w.binQty(w.product("KIT-DUO"), "A-01-01"));
        assertEquals(2, w.binQty(w.product("WIDGET-RED"), "B-02-02"));
        assertEquals(2, w.binQty(w.product("WIDGET-BLUE"), "B-02-02"));
    }

    /** Kitting card, Manage: the kit's product screen opens its definition; a component is added to it (its row shows), one removed (its row goes). */
    @Test
    public void addAComponentToAKit() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Products");
        hand.step("card 1 Kitting");
        hand.step("type editText KIT-DUO").step("click OK");
        hand.step("click editKits");
        assertTrue(hand.top() instanceof com.mobile.skustack.activities.KitDefinitionActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("WIDGET-RED"));

        hand.step("menu action_edit").step("click Edit Kit");
        hand.step("click fab").step("type kitComponentField GADGET-1").step("type kitQtyField 2").step("click Add");
        assertTrue(hand.text(), hand.text().contains("GADGET-1") && hand.text().contains("None\n3\n4\n")); // 3 components, 4 units
        com.google.gson.JsonArray components = StandIns.warehouse().product("KIT-DUO").getAsJsonArray("Components");
        assertEquals(3, components.size());
        assertEquals(2, components.get(2).getAsJsonObject().get("Qty").getAsInt());

        hand.step("click removeButton").step("click Yes"); // the first row's, WIDGET-BLUE
        assertTrue(hand.text(), !hand.text().contains("WIDGET-BLUE") && hand.text().contains("GADGET-1") && hand.text().contains("None\n2\n3\n"));
        assertEquals(2, components.size());
    }

    /** A repair work order is opened from the list, its unit's repairs shown, a repair instruction added. */
    @Test
    public void addARepairInstruction() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Work orders");
        hand.step("card 1 Work orders");
        hand.step("click #902");
        assertTrue(hand.top() instanceof com.mobile.skustack.activities.RepairWorkOrderActivity);
        hand.step("click Serial number: 1");
        assertTrue(hand.top() instanceof com.mobile.skustack.activities.ManageRepairsForWorkOrderActivity);

        hand.step("click fab");
        typeAfterLabel(hand, R.string.repair_instruction, "Replace the battery");
        typeAfterLabel(hand, R.string.cost, "4.5");
        hand.step("click " + hand.top().getString(R.string.Add));
        assertTrue(hand.text(), hand.text().contains("Replace the battery") && hand.text().contains("4.50"));
        com.google.gson.JsonObject unit = StandIns.warehouse().find("workOrders", "ID", 902).getAsJsonArray("Units").get(0).getAsJsonObject();
        assertEquals("Replace the battery", unit.getAsJsonArray("Repairs").get(0).getAsJsonObject().get("RepairInstruction").getAsString());
    }

    /** Grading work order: bulk pick moves what is left of every product from one bin into the work order's bin; reopened, it is fully picked. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h2000dp") // the third work order's row shown
    public void bulkPickAGradingWorkOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        com.mobile.skustack.AppSettings.updateBooleanSetting("key_gradeWhilePickingInGradingWorkOrders", false);
        hand.step("tab Work orders");
        hand.step("card 1 Work orders");
        hand.step("click #903");
        assertTrue(hand.top() instanceof KitAssemblyWorkOrderPickListActivity);

        hand.step("menu bulkPick");
        typeAfterLabel(hand, R.string.pick_from_bin, "B-02-01");
        hand.step("click " + hand.top().getString(R.string.pick));
        Warehouse w = StandIns.warehouse();
        assertEquals(3, w.binQty(w.product("WIDGET-BLUE"), "WIP-01"));
        assertEquals(2, w.binQty(w.product("WIDGET-RED"), "WIP-01"));
        assertEquals(18, w.binQty(w.product("WIDGET-RED"), "B-02-01"));
        String screen = hand.text(); // the rows show what was picked of each: 3 / 3 and 2 / 2
        assertTrue(screen, screen.contains("3\n/\n3\n") && screen.contains("2\n/\n2\n"));
        hand.step("back").step("pause 1").step("click #903");
        assertTrue(hand.text(), hand.text().contains("Picking Status: FullyPicked"));
    }

    /** The assembly screens recreated with nothing loaded (as after the process was ended) close instead of crashing. */
    @Test
    public void assemblyScreensWithNothingLoadedClose() throws Exception {
        logIn();
        com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionPickByComponentActivityInstance.clear();
        com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionInstance.clear();
        assertTrue(org.robolectric.Robolectric.buildActivity(KitAssemblyPrepSessionPickByComponentActivity.class).create().get().isFinishing());
        assertTrue(org.robolectric.Robolectric.buildActivity(KitAssemblyPrepSessionActivity.class).create().get().isFinishing());
    }

    /** The kit disassembly screen recreated with nothing loaded builds its menu instead of crashing. */
    @Test
    public void disassemblyScreenWithNothingLoadedBuildsItsMenu() throws Exception {
        logIn();
        com.mobile.skustack.activities.singletons.KitDisAssemblyInstance.getInstance().clearData();
        org.robolectric.Robolectric.buildActivity(com.mobile.skustack.activities.KitDisAssemblyActivity.class).setup();
        hand.step("pause 1");
    }

    /** A repair work order answer without its WorkOrder element still opens the repair screen, which gives its pick list id. */
    @Test
    public void repairWorkOrderAnswerWithoutItsWorkOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        com.mobile.skustack.activities.singletons.RepairWorkOrderInstance.getInstance().setResponse(
                new com.mobile.skustack.models.responses.workorder.GetRepairWorkOrderResponse(new org.ksoap2.serialization.SoapObject("", "GetRepairWorkOrderResponse")));
        assertEquals(0, org.robolectric.Robolectric.buildActivity(com.mobile.skustack.activities.RepairWorkOrderActivity.class).setup().get().getPickListID());
    }

    /** Kitting card's prep sessions list refreshed by the active-sessions call after all sessions were closed: the list empties and the refresh ends. */
    @Test
    public void refreshActiveSessionsAfterAllClosed() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Products").step("card 2 Kitting");
        typeAfterLabel(hand, R.string.kit_sku, "KIT-DUO");
        hand.step("click " + hand.top().getString(R.string.start)).step("back").step("pause 1");
        Warehouse w = StandIns.warehouse();
        com.google.gson.JsonObject second = w.list("kitSessions").get(0).getAsJsonObject().deepCopy();
        second.addProperty("ID", w.nextID());
        w.list("kitSessions").add(second);
        hand.step("card 4 Kitting").step("click OK");
        com.mobile.skustack.activities.FindKitAssemblyPrepSessionsActivity find = (com.mobile.skustack.activities.FindKitAssemblyPrepSessionsActivity) hand.top();
        assertTrue(hand.text(), hand.text().contains("#" + second.get("ID").getAsLong()));
        for (com.google.gson.JsonElement e : w.list("kitSessions")) e.getAsJsonObject().addProperty("Status", "Completed");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) hand.find("swipeRefreshLayout", true);
        swipe.setRefreshing(true); // pulled
        com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_GetActive refresh = new com.mobile.skustack.webservice.kit.KitAssemblyPrepSession_GetActive(find, new java.util.HashMap<>());
        refresh.setCallType(com.mobile.skustack.APITask.CallType.Refresh);
        com.mobile.skustack.helpers.WebServiceHelper.getInstance().makeSCServicesCall(find, refresh);
        hand.step("pause 1");
        assertTrue(hand.text(), !hand.text().contains("#" + second.get("ID").getAsLong()));
        assertTrue(!swipe.isRefreshing());
    }

    // ---- helpers ----

    /** Types into the field that follows the label (the fields dialogs). */
    static void typeAfterLabel(Hand hand, int labelRes, String text) {
        typeLabelled(hand, hand.top().getString(labelRes), text);
    }

    static void typeLabelled(Hand hand, String labelText, String text) {
        String want = labelText.trim();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            TextView label = findLabel(d.getWindow().getDecorView(), want);
            if (label == null) continue;
            ViewGroup parent = (ViewGroup) label.getParent();
            ((EditText) parent.getChildAt(parent.indexOfChild(label) + 1)).setText(text);
            return;
        }
        throw new IllegalStateException("No field " + want);
    }

    static TextView findLabel(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(String.valueOf(((TextView) v).getText()))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = findLabel(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
