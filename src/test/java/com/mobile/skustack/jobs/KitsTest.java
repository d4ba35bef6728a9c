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
    }

    // ---- helpers ----

    /** Taps a row of the screen's list (a RecyclerView that listens for touches). */
    static void tapRow(Hand hand, int position) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = PrintingTest.findList(hand.top().getWindow().getDecorView());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        hand.step("wait");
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
        String want = hand.top().getString(labelRes).trim();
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
