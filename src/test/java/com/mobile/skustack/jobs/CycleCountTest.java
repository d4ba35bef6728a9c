package com.mobile.skustack.jobs;

import android.view.View;
import android.view.ViewGroup;


import com.mobile.skustack.AppTestBase;
import com.mobile.skustack.Hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.skustack.activities.FindPendingCycleCountBinAuditsActivity;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.CycleCountBinAuditShowReportActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.enums.filters.DeltaFilter;
import com.mobile.skustack.models.cyclecount.CycleBinCountAuditReportFilters;

import org.junit.Test;


import standin.StandIns;

/** Cycle count (jobs D): count a bin, generate the audit, commit it. */
public class CycleCountTest extends AppTestBase {

    /** Bins tab, Bin cycle count NEW, the bin, scans (one of a product not in the bin), Generate report: the audit report opens. */
    @Test
    public void cycleCountABin() throws Exception {
        countBinAndGenerate("A-01-01", "012345678905", "012345678905", "012345678912");

        assertTrue(hand.top() instanceof CycleCountBinAuditShowReportActivity);
        String screen = hand.text();
        assertTrue(screen, screen.contains("Pending"));
        assertTrue(screen, screen.contains("WIDGET-BLUE") && screen.contains("WIDGET-RED"));
        JsonObject audit = StandIns.warehouse().find("cycleCountAudits", "BinName", "A-01-01");
        assertEquals("Pending", audit.get("Status").getAsString());
        // nothing changes in the bin until the audit is committed
        assertEquals(25, StandIns.warehouse().binQty(StandIns.warehouse().product("WIDGET-BLUE"), "A-01-01"));
    }

    /** The report's filter shows the rows of the difference chosen; commit the generated audit: the bin holds what was counted, and home opens again. */
    @Test
    public void commitACycleCountAudit() throws Exception {
        countBinAndGenerate("A-01-01", "012345678905", "012345678905", "012345678912");
        // the Filter item stands in the bar, so the badge on its icon shows; with a filter on it is drawn
        ViewGroup bar = DefSteps.firstOf(androidx.appcompat.widget.ActionMenuView.class, hand.top().getWindow().getDecorView());
        androidx.appcompat.view.menu.ActionMenuItemView filter = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof androidx.appcompat.view.menu.ActionMenuItemView && ((androidx.appcompat.view.menu.ActionMenuItemView) v).getItemData().getItemId() == com.mobile.skustack.R.id.filterIcon) filter = (androidx.appcompat.view.menu.ActionMenuItemView) v;
        }
        assertTrue(filter != null && filter.isShown());
        assertEquals("", badge(filter));
        hand.step("menu filterIcon").step("click ALL").step("click Positive").step("click Apply");
        assertTrue(hand.text(), hand.text().contains("WIDGET-RED") && !hand.text().contains("WIDGET-BLUE"));
        assertEquals("!", badge(filter));
        hand.step("menu filterIcon").step("click Positive").step("click ALL").step("click Apply");
        assertTrue(hand.text(), hand.text().contains("WIDGET-RED") && hand.text().contains("WIDGET-BLUE"));
        // a pending report offers Edit, not Reverse (the server reverses committed audits only)
        android.view.Menu menu = DefSteps.firstOf(androidx.appcompat.widget.Toolbar.class, hand.top().getWindow().getDecorView()).getMenu();
        assertTrue(menu.findItem(com.mobile.skustack.R.id.editReport).isVisible());
        assertFalse(menu.findItem(com.mobile.skustack.R.id.reverseReport).isVisible());
        hand.step("click fab").step("click Yes");

        assertTrue(hand.top() instanceof WarehouseManagementActivity);
        assertEquals("Committed", StandIns.warehouse().find("cycleCountAudits", "BinName", "A-01-01").get("Status").getAsString());
        assertEquals(2, StandIns.warehouse().binQty(StandIns.warehouse().product("WIDGET-BLUE"), "A-01-01"));
        // what was in the bin and not counted is counted as none
        assertEquals(0, StandIns.warehouse().binQty(StandIns.warehouse().product("KIT-DUO"), "A-01-01"));
    }

    /** From the start: a bin with a pending audit offers its pending list; the audit there opens its report. */
    @Test
    public void aBinWithAPendingAuditOffersItsReport() throws Exception {
        JsonObject audit = new JsonObject();
        audit.addProperty("ID", 4242);
        audit.addProperty("BinID", 101);
        audit.addProperty("BinName", "A-01-01");
        audit.addProperty("Status", "Pending");
        audit.addProperty("SubmittedBy", "sam");
        audit.addProperty("SubmittedOn", "2026-12-15T10:00:00");
        JsonObject item = new JsonObject();
        item.addProperty("ProductID", "WIDGET-BLUE");
        item.addProperty("ScannedQty", 24);
        item.addProperty("SystemQty", 25);
        JsonArray items = new JsonArray();
        items.add(item);
        audit.add("Items", items);
        StandIns.warehouse().list("cycleCountAudits").add(audit);

        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Bins");
        hand.step("card 2 Bin cycle count");
        hand.step("type #1 A-01-01");
        hand.step("click Search");
        assertTrue(hand.text().contains("Pending audits"));
        hand.step("click Pending");
        assertTrue(hand.top() instanceof FindPendingCycleCountBinAuditsActivity);
        assertTrue(hand.text().contains("sam"));
        hand.step("click #4242");
        assertTrue(hand.top() instanceof CycleCountBinAuditShowReportActivity);
        assertTrue(hand.text().contains("4242"));
        // Edit with a filter hiding the counted row still brings its count back to the count screen
        hand.step("menu filterIcon").step("click ALL").step("click Positive").step("click Apply");
        hand.step("menu editReport");
        CycleBinCountAuditReportFilters.deltaFilter = DeltaFilter.ALL;
        assertTrue(hand.top() instanceof CycleCountBinAuditActivity);
        assertTrue(hand.text(), hand.text().contains("WIDGET-BLUE") && hand.text().contains("24"));
    }

    /** With a serialized product: each scan of it asks for its serial; a serial given twice is not counted again. */
    @Test
    public void aSerializedProductIsCountedBySerial() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Bins");
        hand.step("card 2 Bin cycle count");
        hand.step("type #1 A-01-02");
        hand.step("click Search");
        for (String serial : new String[] {"GS0001", "GS0002", "GS0002"}) {
            hand.step("scan scanField 098765432109");
            assertTrue(hand.text().contains("Scan the serial number"));
            hand.step("type #1 " + serial);
            hand.step("click OK");
        }
        hand.step("menu Generate report").step("click OK");

        assertTrue(hand.top() instanceof CycleCountBinAuditShowReportActivity);
        JsonObject item = StandIns.warehouse().find("cycleCountAudits", "BinName", "A-01-02").getAsJsonArray("Items").get(0).getAsJsonObject();
        assertEquals("GADGET-1", item.get("ProductID").getAsString());
        assertEquals(2, item.get("ScannedQty").getAsInt());
    }

    /** Bin cycle count Search lists the saved views of bins to count; the one chosen lists its bins, and a bin there opens its count. */
    @Test
    public void countABinSuggestedByASavedView() throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Bins");
        hand.step("card 1 Bin cycle count");
        hand.step("click Bins not counted this month");

        assertTrue(hand.top() instanceof com.mobile.skustack.activities.FindCycleCountBinSuggestionsActivity);
        // the list screen's title says what it lists, and it has no round Add button
        assertEquals("Bins to count", String.valueOf(DefSteps.firstOf(androidx.appcompat.widget.Toolbar.class, hand.top().getWindow().getDecorView()).getTitle()));
        assertFalse(hand.find("fab", true).isShown());
        assertTrue(hand.text(), hand.text().contains("A-01-01\nLast counted: 1 Jan 2026"));
        hand.step("click A-01-01");
        assertTrue(hand.top() instanceof CycleCountBinAuditActivity);
        assertTrue(hand.text(), hand.text().contains("A-01-01"));
    }

    /** The text of the badge that the menu item's icon draws ("" for none). */
    private static String badge(androidx.appcompat.view.menu.ActionMenuItemView item) {
        android.graphics.drawable.Drawable icon = item.getItemData().getIcon();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888));
        icon.setBounds(0, 0, 48, 48);
        icon.draw(canvas);
        org.robolectric.shadows.ShadowCanvas drawn = org.robolectric.Shadows.shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) text.append(drawn.getDrawnTextEvent(i).text);
        return text.toString();
    }

    private void countBinAndGenerate(String bin, String... barcodes) throws Exception {
        StandIns.setSubscriptionType("Enterprise");
        logIn();
        hand.step("tab Bins");
        hand.step("card 2 Bin cycle count");
        hand.step("type #1 " + bin);
        hand.step("click Search");
        assertTrue(hand.top() instanceof CycleCountBinAuditActivity);
        for (String barcode : barcodes) hand.step("scan scanField " + barcode);
        hand.step("menu Generate report").step("click OK");
    }
}

/** What the jobs' tests share to look at the screen (the user's steps are Hand's). */
final class DefSteps {

    private DefSteps() {
    }

    /** The first shown view of that type under v. */
    static <T extends View> T firstOf(Class<T> type, View v) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T a = firstOf(type, ((ViewGroup) v).getChildAt(i));
                if (a != null) return a;
            }
        }
        return null;
    }
}
