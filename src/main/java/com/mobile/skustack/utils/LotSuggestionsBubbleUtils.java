/*
 * Drives two lot suggestion bubbles beside a lot/expiry text view. setup keeps up to two suggested
 * lots, labels and shows one bubble per lot, and wires one click listener and one text watcher.
 * Clicking a bubble toggles its selection, writes that lot's expiry and number into the text view,
 * and records the lot as the focused lot on whichever receive or transfer singleton is active.
 * Typing into the text view works the other way, selecting the bubble whose lot text matches. The
 * lots list, both bubbles and lotExpView are shared state set by setup, so the other methods need
 * setup to have run first.
 */
package com.mobile.skustack.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.WarehouseLot;

import java.util.LinkedList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class LotSuggestionsBubbleUtils {

    /**
     * Each bubble must carry one of these strings as its view tag. The click listener tells the
     * bubbles apart by tag, not by view identity.
     */
    public static final String KEY_firstLotBubble = "firstLotBubble";
    public static final String KEY_secondBinBubble = "secondLotBubble";
    private static LotSuggestionsBubbleUtils instance;
    private TextView lotExpView;

    private FancyButton firstLotBubble = null;
    private FancyButton secondLotBubble = null;

    /**
     * One suggestion per bubble: lots never holds more than this, and the switch in
     * initSuggestions relies on that.
     */
    public final int MAX_SUGGESTIONS_ALLOWED = 2;
    private final LinkedList<WarehouseLot> lots = new LinkedList<WarehouseLot>();
    private final LotExpiryFieldTextWatcher lotExpiryFieldTextWatcher = new LotExpiryFieldTextWatcher();

    /**
     * Creates the shared instance on first use, without a lock.
     */
    public static LotSuggestionsBubbleUtils getInstance() {
        if (instance == null) {
            instance = new LotSuggestionsBubbleUtils();
        }
        return instance;
    }

    public LotSuggestionsBubbleUtils() {
    }

    /**
     * Resets state for a new set of suggestions: clears the old lots, deselects both bubbles and
     * copies at most the first two entries. A list of five keeps only items 0 and 1.
     */
    public void initSuggestions(List<WarehouseLot> lotSuggestions, final FancyButton firstLotBubble, final FancyButton secondLotBubble) {
        ConsoleLogger.infoConsole(getClass(), "initSuggestions(Product product, FancyButton firstLotBubble, FancyButton secondLotBubble)");

        lots.clear();
        this.firstLotBubble = firstLotBubble;
        this.secondLotBubble = secondLotBubble;

        firstLotBubble.setSelected(false);
        this.secondLotBubble.setSelected(false);

        for (WarehouseLot WarehouseLot : lotSuggestions) {
            lots.add(WarehouseLot);
            if (lots.size() == MAX_SUGGESTIONS_ALLOWED) {
                break;
            }
        }

        // Only bubbles whose index is below lots.size() are recoloured, because highlightBubble
        // skips the rest. With one lot, the second bubble keeps its old colour but is hidden
        // below.
        unHighlightAllBinBubbles();

        ConsoleLogger.infoConsole(getClass(), "lotSuggestions.size(): " + lotSuggestions.size());
        ConsoleLogger.infoConsole(getClass(), "lotSuggestions.toString()");
        ConsoleLogger.infoConsole(getClass(), "lots.size(): " + lots.size());
        ConsoleLogger.infoConsole(getClass(), "lots.toString()");
        ConsoleLogger.infoConsole(getClass(), lots.toString());

        // Show one bubble per lot suggestion and hide the unused ones
        switch (lots.size()) {
            case 2:
                this.firstLotBubble.setVisibility(View.VISIBLE);
                // The label is the lot number, a line break, then the expiry as MM-yyyy.
                this.firstLotBubble.setText(lots.get(0).getLotNumber() + "\n"
                        + lots.get(0).getExpiryDate().toString("MM-yyyy"));
                this.secondLotBubble.setVisibility(View.VISIBLE);
                this.secondLotBubble.setText(lots.get(1).getLotNumber() + "\n"
                        + lots.get(1).getExpiryDate().toString("MM-yyyy"));
                ConsoleLogger.infoConsole(getClass(), "showing both lot bubbles. this.lots.size() > 1");

                break;
            case 1:
                this.firstLotBubble.setVisibility(View.VISIBLE);
                this.firstLotBubble.setText(lots.get(0).getLotNumber() + "\n"
                        + lots.get(0).getExpiryDate().toString("MM-yyyy"));
                this.secondLotBubble.setVisibility(View.INVISIBLE);
                ConsoleLogger.infoConsole(getClass(), "showing 1st lot bubble and hiding 2nd lot bubble. this.lots.size() = 1");
                break;

            // Reached only for zero lots, since lots.size() is at most 2.
            default:
                this.firstLotBubble.setVisibility(View.INVISIBLE);
                this.secondLotBubble.setVisibility(View.INVISIBLE);
                ConsoleLogger.infoConsole(getClass(), "hiding both lot bubbles. this.lots.size() = 0");
                break;
        }
    }

    /**
     * Must run before any click or text change, because it stores the lotExpView that every later
     * step uses. One listener instance serves both bubbles and tells them apart by tag.
     */
    public void setup(List<WarehouseLot> lots, final TextView lotExpView, final FancyButton firstLotBubble, final FancyButton secondLotBubble) {
        ConsoleLogger.infoConsole(getClass(), "LotSuggestionsBubbleUtils.(List<WarehouseLot> lots, TextView lotExpView, FancyButton firstLotBubble, FancyButton secondLotBubble) call");
        this.lotExpView = lotExpView;
        initSuggestions(lots, firstLotBubble, secondLotBubble);
        BubbleClickListener bubbleClickListener = new BubbleClickListener();
        firstLotBubble.setOnClickListener(bubbleClickListener);
        secondLotBubble.setOnClickListener(bubbleClickListener);
        this.lotExpView.addTextChangedListener(lotExpiryFieldTextWatcher);
    }

    /**
     * Index 0 highlights the first bubble and dims the second; index 1 does the reverse. Any other
     * index changes nothing. Only colours change, not the selected flags.
     */
    private void toggleBubbleHighlight(final int index) {
        if (index == 0) { //Toggle first bubble
            highlightBubble(firstLotBubble, true, 0);
            highlightBubble(secondLotBubble, false, 1);
        } else if (index == 1) { //Toggle second bubble
            highlightBubble(firstLotBubble, false, 0);
            highlightBubble(secondLotBubble, true, 1);
        }
    }

    /**
     * Colours one bubble: the extra-light primary colour when selected, the light one otherwise.
     * Returns without change for a null bubble or for an index with no lot, e.g. index 1 when only
     * one lot is held.
     */
    private void highlightBubble(FancyButton bubble, boolean selected, int index) {
        ConsoleLogger.infoConsole(getClass(), "highlightBubble called, index = " + index);
        if (bubble == null) {
            ConsoleLogger.errorConsole(getClass(), "NullPointerException @ LotBubbleUtils.highlightBubble():  The lot bubble parameter is null !");
            return;
        }
        if ((index + 1) > lots.size()) {
            ConsoleLogger.errorConsole(getClass(), "Could not highlight this lot Bubble b/c that index does not exists inside lot array. This product maybe not have 2 lot suggestions!");
            return;
        }
        try {
            ConsoleLogger.infoConsole(getClass(), "Selected = " + selected);

            int color;
            if (selected) {
                color = ResourceUtils.getColor(R.color.colorPrimaryExtraLight);
            } else {
                color = ResourceUtils.getColor(R.color.colorPrimaryLight);
            }

            // Integer.MIN_VALUE from ResourceUtils.getColor is treated as no colour, and the
            // bubble is left as it was.
            if (color != Integer.MIN_VALUE) {
                bubble.setBackgroundColor(color);
                bubble.setBorderColor(color);
            }
        } catch (IndexOutOfBoundsException e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    private void unHighlightAllBinBubbles() {
        highlightBubble(firstLotBubble, false, 0);
        highlightBubble(secondLotBubble, false, 1);
    }

    /**
     * Sets one bubble's selected flag and mirrors that state elsewhere. Selecting fills the text
     * view from the lot at index and makes that lot the focused lot. Deselecting clears both the
     * text view and the focused lot. In either case the bubble is recoloured last.
     */
    private void selectLotBubble(FancyButton bubble, boolean selected, int index) {
        ConsoleLogger.infoConsole(getClass(), "selectBinBubble called, index = " + index + ", selected = " + selected);

        bubble.setSelected(selected);
        String currentLotExpiry = "";

        if (selected) {
            ConsoleLogger.infoConsole(getClass(), "if (selected) == true");

            final WarehouseLot lot = lots.get(index);
            final DateTime dateTime = lot.getExpiryDate();
            final String lotNumber = lot.getLotNumber();

            // Example: a lot numbered "ab12" with an expiry gives the exp label plus its MM/yyyy,
            // a line break, then "AB12". Without an expiry the text is just "AB12".
            if (dateTime != null) {
                currentLotExpiry = ResourceUtils.getString(R.string.exp) + dateTime.toString("MM/yyyy");
                ConsoleLogger.infoConsole(getClass(), "month = " + dateTime.getMonth() + ", day = " + dateTime.getDate() + ", year = " + dateTime.getYear());
                ConsoleLogger.infoConsole(getClass(), "dateTime.toString: " + dateTime);
                ConsoleLogger.infoConsole(getClass(), "dateTime.toFormattedString: " + dateTime.toFormattedString());
                ConsoleLogger.infoConsole(getClass(), "dateTime.toString(\"MMM dd, yyyy\"): " + dateTime.toString("MMM dd, yyyy"));
            }

            if (lotNumber != null) {
                if (currentLotExpiry.length() > 0) {
                    currentLotExpiry = currentLotExpiry + "\n";
                }
                currentLotExpiry = currentLotExpiry + lotNumber.toUpperCase();
                ConsoleLogger.infoConsole(getClass(), "lotNumber = " + lotNumber);
            }
            // If the lot has neither an expiry nor a number, the text view is left untouched.
            if (currentLotExpiry.length() > 0) {
                ConsoleLogger.infoConsole(getClass(), "currentLotExpiry = " + currentLotExpiry);
                lotExpView.setVisibility(currentLotExpiry.length() > 0 ? View.VISIBLE : View.GONE);
                lotExpView.setText(currentLotExpiry);
            }

            // Only the first non-null singleton gets the focused lot, checked in the order PO
            // receive, RMA receive, warehouse transfer request. The others are left alone.
            if (POReceiveInstance.isNull() == false) {
                ConsoleLogger.infoConsole(getClass(), "POReceiveInstance.getInstance() != null");
                POReceiveInstance.getInstance().setCurrentFocusedLot(lot);
            } else if (RMAReceiveInstance.isNull() == false) {
                ConsoleLogger.infoConsole(getClass(), "RMAReceiveInstance.getInstance() != null");
                RMAReceiveInstance.getInstance().setCurrentFocusedLot(lot);
            } else if (WarehouseInventoryTransferRequestInstance.isNull() == false) {
                ConsoleLogger.infoConsole(getClass(), "WarehouseInventoryTransferRequestInstance.getInstance() != null");
                WarehouseInventoryTransferRequestInstance.getInstance().setCurrentFocusedLot(lot);
            } else {
                ConsoleLogger.infoConsole(getClass(), "instance is null, cannot set current focused lot");
            }

        } else {
            // Clearing the text also clears the focused lot on the first active singleton, checked
            // in the same order as above.
            lotExpView.setText("");
            if (POReceiveInstance.isNull() == false) {
                POReceiveInstance.getInstance().setCurrentFocusedLot(null);
            } else if (RMAReceiveInstance.isNull() == false) {
                RMAReceiveInstance.getInstance().setCurrentFocusedLot(null);
            } else if (WarehouseInventoryTransferRequestInstance.isNull() == false) {
                WarehouseInventoryTransferRequestInstance.getInstance().setCurrentFocusedLot(null);
            }
        }

        highlightBubble(bubble, selected, index);
    }

    /**
     * Clicking an unselected bubble deselects the other one first and then selects it, so the text
     * view and the focused lot end up describing the clicked lot. Clicking a selected bubble only
     * deselects it.
     */
    private class BubbleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof String)) {
                return;
            }
            final String tag = (String) v.getTag();
            // The watcher is detached while selectLotBubble writes to lotExpView. Otherwise its
            // afterTextChanged would see a selected bubble and undo the selection at once. It is
            // re-attached after the try, so it comes back even when a selection step throws.
            clearLotExpiryFieldTextWatcher();
            try {
                if (tag.equalsIgnoreCase(KEY_firstLotBubble)) {
                    if (!firstLotBubble.isSelected()) {
                        ConsoleLogger.infoConsole(getClass(), "firstLotBubble is not selected");
                        // Order matters: deselecting clears the text and the focused lot, so doing
                        // it after the select would wipe what the select just set.
                        selectLotBubble(secondLotBubble, false, 1);
                        selectLotBubble(firstLotBubble, true, 0);
                    } else {
                        ConsoleLogger.infoConsole(getClass(), "firstLotBubble is selected");
                        selectLotBubble(firstLotBubble, false, 0);
                    }
                } else if (tag.equalsIgnoreCase(KEY_secondBinBubble)) {
                    if (!secondLotBubble.isSelected()) {
                        selectLotBubble(firstLotBubble, false, 0);
                        selectLotBubble(secondLotBubble, true, 1);
                    }
                    else {
                        selectLotBubble(secondLotBubble, false, 0);
                    }
                }
            } catch (Exception e) {
                Trace.printStackTrace(getClass(), e, "Exception caught inside BubbleClickListener.onClick(v)");
            }
            addLotExpiryFieldTextWatcher();
        }
    }


    /**
     * Reacts to edits of lotExpView made while it is attached, which excludes the writes made
     * during a bubble click.
     */
    private class LotExpiryFieldTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With no bubble selected, the new text is matched against the lots. If a bubble is
            // selected, the text has changed through something other than a click, so both bubbles
            // are dimmed and deselected.
            if(!firstLotBubble.isSelected() && !secondLotBubble.isSelected()){
                ConsoleLogger.infoConsole(getClass(), "autoSelectMatchingLotBubble(s) will be called");
                autoSelectMatchingLotBubble(s);
            } else{
                highlightBubble(firstLotBubble, false, 0);
                firstLotBubble.setSelected(false);
                highlightBubble(secondLotBubble, false, 1);
                secondLotBubble.setSelected(false);
            }
        }
    }

    /**
     * Rebuilds, for each lot, the same text selectLotBubble writes and compares it with the field,
     * ignoring case. For example, typing "ab12" matches a lot numbered "ab12" with no expiry. The
     * first match is highlighted and marked selected, but the focused lot on the singletons is not
     * set here. If nothing matches, both bubbles are dimmed.
     */
    private void autoSelectMatchingLotBubble(Editable s) {
        boolean foundMatchingName = false;
        String name = s.toString();
        ConsoleLogger.infoConsole(getClass(), "In LotSuggestionUtils name = " + name);
        for (int i = 0; i < lots.size(); i++) {
            String currentLotExpiry = "";
            final WarehouseLot warehouseLot = lots.get(i);
            final DateTime dateTime = warehouseLot.getExpiryDate();
            final String lotNumber = warehouseLot.getLotNumber();

            if (dateTime != null) {
                currentLotExpiry = ResourceUtils.getString(R.string.exp) + dateTime.toString("MM/yyyy");
            }

            if (lotNumber != null) {
                if (currentLotExpiry.length() > 0) {
                    currentLotExpiry = currentLotExpiry + "\n";
                }
                currentLotExpiry = currentLotExpiry + lotNumber.toUpperCase();
            }
            ConsoleLogger.infoConsole(getClass(), "currentLotExpiry for matching = " + currentLotExpiry);

            if (currentLotExpiry.equalsIgnoreCase(name)) {
                ConsoleLogger.infoConsole(getClass(), "foundMatchingName = true");
                foundMatchingName = true;
                toggleBubbleHighlight(i);
                firstLotBubble.setSelected(i == 0);
                secondLotBubble.setSelected(i == 1);
                break;
            }
        }
        //Un highlight both bubbles if there wasn't a match
        if (!foundMatchingName) {
            unHighlightAllBinBubbles();
        }
    }

    /**
     * lotExpView is null until setup runs. The resulting exception is caught and logged rather
     * than thrown.
     */
    public void addLotExpiryFieldTextWatcher() {
        try {
            lotExpView.addTextChangedListener(lotExpiryFieldTextWatcher);
        }
        catch (Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Removing a watcher that is not attached leaves the TextView unchanged. Before setup, the
     * null lotExpView exception is logged.
     */
    public void clearLotExpiryFieldTextWatcher() {
        try {
            lotExpView.removeTextChangedListener(lotExpiryFieldTextWatcher);
        }
        catch (Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }
}
