package com.mobile.skustack.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.Hand;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindKitAssemblyWorkOrdersActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.fragments.WHM_ProductFragment;
import com.mobile.skustack.fragments.WHM_WorkOrdersFragment;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.Warehouse;

/** Kits and work orders (jobs.md K), each from the home screen as the user opens it. */
public class KitsTest extends AppTestBase {

    /** K3: Kitting card, Assemble: a prep session is made, the components picked, the kits put away. */
    @Test
    public void assembleAKitInAPrepSession() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        openTab(hand, WHM_ProductFragment.class);
        clickAction(hand, ActionButtonActionType.AssembleKit);
        typeAfterLabel(hand, R.string.kit_sku, "KIT-DUO");
        hand.step("click " + hand.top().getString(R.string.start));
        assertTrue(hand.top() instanceof KitAssemblyPrepSessionActivity);
        assertTrue(hand.text().contains("WIDGET-RED"));

        scan(hand, "012345678905");
        hand.step("type binField A-01-01").step("type qtyField 1").step("click Pick");
        scan(hand, "012345678912");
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

    /** K3 with serial-scanned components: at assembly the component serials are asked for, then the kit is assembled. */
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
        openTab(hand, WHM_ProductFragment.class);
        clickAction(hand, ActionButtonActionType.AssembleKit);
        typeAfterLabel(hand, R.string.kit_sku, "KIT-DUO");
        hand.step("click " + hand.top().getString(R.string.start));
        scan(hand, "012345678905");
        hand.step("type binField A-01-01").step("type qtyField 1").step("click Pick");
        scan(hand, "012345678912");
        hand.step("type binField A-01-02").step("type qtyField 1").step("click Pick");
        scan(hand, "098765432109");
        hand.step("type binField A-01-02").step("type qtyField 1").step("click Pick");
        assertEquals(1, w.binQty(w.product("GADGET-1"), "WIP-01"));
        hand.step("menu kitActivityAssembleKit").step("click Yes").step("click Yes");
        typeAfterLabel(hand, R.string.bin, "B-02-02");
        hand.step("click " + hand.top().getString(R.string.put_away));
        hand.step("click Yes");
        typeLabelled(hand, "GADGET-1 " + hand.top().getString(R.string.serial_n, 1), "GS-0002");
        hand.step("click " + hand.top().getString(R.string.assemble));
        assertEquals(1, w.binQty(w.product("KIT-DUO"), "B-02-02"));
        assertEquals(0, w.binQty(w.product("GADGET-1"), "WIP-01"));
        assertTrue(!w.product("GADGET-1").get("Serials").toString().contains("GS-0002"));
        assertTrue(hand.top() instanceof WarehouseManagementActivity);
    }

    /** Kitting is outside the Basic subscription: Assemble shows the upgrade prompt and starts nothing. */
    @Test
    public void basicUserGetsTheUpgradePromptForKitting() throws Exception {
        logIn();
        openTab(hand, WHM_ProductFragment.class);
        clickAction(hand, ActionButtonActionType.AssembleKit);
        String screen = hand.text();
        assertTrue(screen, screen.contains(hand.top().getString(R.string.enterprise_feature)));
        assertTrue(!screen.contains(hand.top().getString(R.string.kit_sku)));
    }

    /** K6: Work Orders card, Search: the work orders listed, the kit-assembly one opened with its kit line. */
    @Test
    public void findAndOpenAKitAssemblyWorkOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        openTab(hand, WHM_WorkOrdersFragment.class);
        clickAction(hand, ActionButtonActionType.WorkOrderKitAssemblySearch);
        assertTrue(hand.top() instanceof FindKitAssemblyWorkOrdersActivity);
        assertTrue(hand.text().contains("#901") && hand.text().contains("#902"));

        tapRow(hand, 0);
        assertTrue(hand.top() instanceof KitAssemblyWorkOrderPickListActivity);
        String screen = hand.text();
        assertTrue(screen, screen.contains("Assemble duo kits") && screen.contains("KIT-DUO") && screen.contains("055555555555"));
        assertTrue(screen, !screen.contains("Complete"));

        hand.step("scan scanField 055555555555");
        assertTrue(hand.top() instanceof KitAssemblyPrepSessionActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("WIDGET-RED"));
        assertEquals(3, StandIns.warehouse().find("kitSessions", "WorkOrderID", 901).get("QtyOfKits").getAsInt());
    }

    /** K7: Work Orders card, Create (shown when work orders may be unlocked): the new work order is made and opened. */
    @Test
    public void createAWorkOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        com.mobile.skustack.AppSettings.updateBooleanSetting("key_allowUnlockWorkOrder", true);
        openTab(hand, WHM_WorkOrdersFragment.class);
        clickAction(hand, ActionButtonActionType.CreateWorkOrder);
        typeAfterLabel(hand, R.string.list_title, "Gift sets");
        typeAfterLabel(hand, R.string.work_order_bin, "WIP-01");
        hand.step("click " + hand.top().getString(R.string.create));
        assertTrue(hand.top() instanceof KitAssemblyWorkOrderPickListActivity);
        assertTrue(hand.text(), hand.text().contains("Gift sets"));
        com.google.gson.JsonObject wo = StandIns.warehouse().find("workOrders", "Title", "Gift sets");
        assertEquals("KitAssembly", wo.get("Type").getAsString());
        assertEquals("WIP-01", wo.get("DestinationBinName").getAsString());
    }

    /** K4: Kitting card, Disassemble: the kit's bins are offered; more kits than the bin holds are refused, two are taken apart. */
    @Test
    public void disassembleAKit() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        openTab(hand, WHM_ProductFragment.class);
        clickAction(hand, ActionButtonActionType.DisssembleKit);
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

    /** K1: Kitting card, Manage: the kit's product screen opens its definition; a component is added to it. */
    @Test
    public void addAComponentToAKit() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        openTab(hand, WHM_ProductFragment.class);
        clickAction(hand, ActionButtonActionType.ManageKit);
        hand.step("type editText KIT-DUO").step("click OK");
        hand.step("click editKits");
        assertTrue(hand.top() instanceof com.mobile.skustack.activities.KitDefinitionActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("WIDGET-RED"));

        hand.step("click fab").step("type kitComponentField GADGET-1").step("type kitQtyField 2").step("click Add");
        idle(hand, 1); // the screen reloads its list after a short delay
        idle(hand, 1);
        assertTrue(hand.text(), hand.text().contains("GADGET-1"));
        com.google.gson.JsonArray components = StandIns.warehouse().product("KIT-DUO").getAsJsonArray("Components");
        assertEquals(3, components.size());
        assertEquals(2, components.get(2).getAsJsonObject().get("Qty").getAsInt());
    }

    /** K8: a repair work order is opened from the list, its unit's repairs shown, a repair instruction added. */
    @Test
    public void addARepairInstruction() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        openTab(hand, WHM_WorkOrdersFragment.class);
        clickAction(hand, ActionButtonActionType.WorkOrderKitAssemblySearch);
        tapRow(hand, 1);
        assertTrue(hand.top() instanceof com.mobile.skustack.activities.RepairWorkOrderActivity);
        clickListRow(hand, 0);
        assertTrue(hand.top() instanceof com.mobile.skustack.activities.ManageRepairsForWorkOrderActivity);

        hand.step("click fab");
        typeAfterLabel(hand, R.string.repair_instruction, "Replace the battery");
        typeAfterLabel(hand, R.string.cost, "4.5");
        hand.step("click " + hand.top().getString(R.string.Add));
        assertTrue(hand.text(), hand.text().contains("Replace the battery") && hand.text().contains("4.50"));
        com.google.gson.JsonObject unit = StandIns.warehouse().find("workOrders", "ID", 902).getAsJsonArray("Units").get(0).getAsJsonObject();
        assertEquals("Replace the battery", unit.getAsJsonArray("Repairs").get(0).getAsJsonObject().get("RepairInstruction").getAsString());
    }

    /** K6, grading work order: bulk pick moves what is left of every product from one bin into the work order's bin. */
    @Test
    public void bulkPickAGradingWorkOrder() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        com.mobile.skustack.AppSettings.updateBooleanSetting("key_gradeWhilePickingInGradingWorkOrders", false);
        openTab(hand, WHM_WorkOrdersFragment.class);
        clickAction(hand, ActionButtonActionType.WorkOrderKitAssemblySearch);
        tapRow(hand, 2);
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
    }

    // ---- helpers ----

    /** Lets the main looper's delayed work of the next seconds run. */
    static void idle(Hand hand, int seconds) throws Exception {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
        hand.step("wait");
    }

    /** Taps a row of the screen's list (a RecyclerView that listens for touches). */
    static void tapRow(Hand hand, int position) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = PrintingTest.findList(hand.top().getWindow().getDecorView());
        list.scrollToPosition(position);
        hand.step("wait");
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        hand.step("wait");
    }

    /** Clicks a row of the screen's ListView. */
    static void clickListRow(Hand hand, int position) throws Exception {
        android.widget.ListView list = findListView(hand.top().getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        hand.step("wait");
    }

    static android.widget.ListView findListView(View v) {
        if (v instanceof android.widget.ListView && v.isShown()) return (android.widget.ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView f = findListView(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Scans a barcode into the screen's scan field: the text, then the scanner's Enter. */
    static void scan(Hand hand, String barcode) throws Exception {
        EditText field = (EditText) hand.find("scanField", true);
        field.requestFocus();
        field.setText(barcode);
        field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        hand.step("wait");
    }

    /** Selects the home screen tab that shows that fragment. */
    static void openTab(Hand hand, Class<?> fragment) throws Exception {
        java.util.List<androidx.fragment.app.Fragment> frags =
                ((com.mobile.skustack.activities.NaviWithTabsCollapseBarActivity) hand.top()).getFragments();
        TabLayout tabs = (TabLayout) hand.find("tabs", true);
        for (int i = 0; i < frags.size(); i++) {
            if (fragment.isInstance(frags.get(i))) {
                tabs.getTabAt(i).select();
                hand.step("wait");
                return;
            }
        }
        throw new IllegalStateException("No tab " + fragment.getSimpleName());
    }

    /** Clicks the shown card button tagged with that action. */
    static void clickAction(Hand hand, ActionButtonActionType action) throws Exception {
        View v = findTagged(hand.top().getWindow().getDecorView(), action);
        if (v == null) throw new IllegalStateException("No button " + action);
        v.performClick();
        hand.step("wait");
    }

    static View findTagged(View v, Object tag) {
        if (!v.isShown()) return null;
        if (tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findTagged(g.getChildAt(i), tag);
                if (f != null) return f;
            }
        }
        return null;
    }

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
