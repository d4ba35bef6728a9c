package com.mobile.skustack.utils;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatSpinner;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;

import java.util.LinkedList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 *
 * Handles the two bin suggestion bubbles (Fancy Buttons) shown next to a bin field.
 * We allow user to enable/disable the "post max qty to field" feature that is
 * triggered when ever any bin bubble is selecting/highlighted.
 *
 */
public class BinSuggestionsBubbleUtils {

    // KEYS
    public static final String KEY_firstBinBubble = "firstBinBubble";
    /**
     * Both KEY_ values must match the tags set on the bubble views, or clicks are ignored.
     */
    public static final String KEY_secondBinBubble = "secondBinBubble";

    // FINALS
    private final int DEFAULT_QTY_REMAINING = Integer.MIN_VALUE;
    private final int DEFAULT_PROGRESS = 0;
    private final int DEFAULT_TOTAL = 0;

    private static BinSuggestionsBubbleUtils instance = null;

    // Updated Before Usage
    private EditText qtyField;
    private EditText binField;
    private FancyButton firstBinBubble;
    private FancyButton secondBinBubble;
    private Switch pickAndShipSwitch;
    private AppCompatSpinner lotExpirySpinner;

    // These optional View can be set to auto focus/gain focus when qtyField is nothing left to add to
    private EditText scanToAddQtyField;

    // Data
    private LinkedList<ProductWarehouseBin> binData = new LinkedList<>();

    // Timer
    private AutoFocusQtyField autoFocusQtyField;

    // Tracked
    private Product product;
    /**
     * Stays MIN_VALUE until setup() computes total minus progress.
     */
    private int qtyRemaining = Integer.MIN_VALUE;

    private int progress = 0;
    private int total = 0;

    // User Setting
    private boolean postQtyToField = true;
    private boolean maxQtyNoMatterWhat = false;
    private boolean useGrayColorCodes = false;
    private boolean clearQtyFieldWhenBinsUnselected = true;

    // We allow up to 2 bin suggestions per one product.
    public static final int MAX_SUGGESTIONS_ALLOWED = 2;

    private static final boolean DEFAULT_POST_QTY_TO_FIELD = true;
    private static final boolean DEFAULT_MAX_QTY_NO_MATTER = false;
    private static final boolean DEFAULT_USER_GRAY_COLOR_CODES = false;
    private static final boolean DEFAULT_CLEAR_QTY_WHEN_BINS_UNSELECTED = true;

    private final BinFieldTextWatcher binFieldTextWatcher = new BinFieldTextWatcher();

    public BinSuggestionsBubbleUtils() {
    }

    /**
     * Lazily created single instance. Its state is shared by every screen that uses it, and
     * clear() resets it between uses.
     */
    public static BinSuggestionsBubbleUtils getInstance() {
        BinSuggestionsBubbleUtils result = instance;
        if (result == null) {
            instance = result = new BinSuggestionsBubbleUtils();
        }
        return result;
    }

    /**
     * Restores the defaults and drops view references. After this, adding or removing the watcher
     * only logs the failure.
     */
    public void clear(){
        ConsoleLogger.infoConsole(getClass(), "BinSuggestionsBubbleUtils.clear() called");

        // Updated Before Usage
        if (binField != null) {
            binField.removeTextChangedListener(binFieldTextWatcher);
            binField.setOnFocusChangeListener(null);
        }
        firstBinBubble = null;
        secondBinBubble = null;
        binField = null;
        qtyField = null;
        pickAndShipSwitch = null;
        lotExpirySpinner = null;
        product = null;

        // Data
        binData.clear();

        // Tracked
        progress = DEFAULT_PROGRESS;
        total = DEFAULT_TOTAL;
        qtyRemaining = Integer.MIN_VALUE;

        // User Setting
        postQtyToField = DEFAULT_POST_QTY_TO_FIELD;
        maxQtyNoMatterWhat = DEFAULT_MAX_QTY_NO_MATTER;
        useGrayColorCodes = DEFAULT_USER_GRAY_COLOR_CODES;

        // These optional View can be set to auto focus/gain focus when qtyField is nothing left to add to
        scanToAddQtyField = null;
        autoFocusQtyField = null;
        clearQtyFieldWhenBinsUnselected = DEFAULT_CLEAR_QTY_WHEN_BINS_UNSELECTED;
    }


    /**
     * Exceptions, such as binField not being set yet, are logged and not thrown.
     */
    public void addBinFieldTextWatcher(){
        try {
            binField.addTextChangedListener(binFieldTextWatcher);
        }catch (Exception e){
            Trace.printStackTrace(this.getClass(), e);
        }
    }


    public void clearBinFieldTextWatcher(){
        try {
            binField.removeTextChangedListener(binFieldTextWatcher);
        }catch (Exception e){
            Trace.printStackTrace(this.getClass(), e);
        }
    }


    /**
     *
     * Always instantiate and initialize any passed in views
     *
     */
    private void initSuggestions(Product product,
                                 FancyButton firstBinBubble,
                                 FancyButton secondBinBubble,
                                 int visibilityFlag) {

        initSuggestions(product.getBinSuggestions(), firstBinBubble, secondBinBubble, visibilityFlag);
    }


    /**
     *
     * Always instantiate and initialize any passed in views
     *
     */
    public void initSuggestions(List<ProductWarehouseBin> binSuggestions,
                                 FancyButton firstBinBubble,
                                 FancyButton secondBinBubble,
                                int visibilityFlag) {

        ConsoleLogger.infoConsole(getClass(),
                "initSuggestions(Product product, FancyButton firstBinBubble, FancyButton secondBinBubble)");

        // Clear
        binData.clear();

        // Prepare
        this.firstBinBubble = firstBinBubble;
        this.secondBinBubble = secondBinBubble;

        // UnSelect All
        this.firstBinBubble.setSelected(false);
        this.secondBinBubble.setSelected(false);

        int userBin = CurrentUser.getInstance().getUserID();

        // Populate
        for (ProductWarehouseBin bin : binSuggestions) {
            boolean isLegitBin = false;
            String binName = bin.getBinName().toUpperCase();

            // Skips a bin whose ID equals the current user's ID, and any bin whose name contains
            // "@" or "PICKINGBIN". The name was upper-cased, so the checks ignore case. Input
            // order is kept.
            if (    bin.getBinID() != userBin
                    && !binName.contains("@")
                    && !binName.contains("PICKINGBIN")) {
                isLegitBin = true;
            }

            // Now, for legit bins, let's add them into the tracking
            // array, but only up to a maximum of 2!
            if (isLegitBin) {
                binData.add(bin);
                // The list stops at two, so indexes 0 and 1 always map to the first and second
                // bubble.
                if (binData.size() == MAX_SUGGESTIONS_ALLOWED) {
                    break;
                }
            }
        }

        ConsoleLogger.infoConsole(getClass(),"binSuggestions.size(): " + binSuggestions.size());
        ConsoleLogger.infoConsole(getClass(),"binSuggestions.toString()");
        ConsoleLogger.infoConsole(getClass(),binSuggestions.toString());

        ConsoleLogger.infoConsole(getClass(),"binData.size(): " + binData.size());
        ConsoleLogger.infoConsole(getClass(),"binData.toString()");
        ConsoleLogger.infoConsole(getClass(),binData.toString());

        // visibilityFlag is applied only to bubbles without a bin. A bubble that has a bin is
        // always made VISIBLE.
        switch (binData.size()) {
            // 0 = Hide
            case 0:
                this.firstBinBubble.setVisibility(visibilityFlag);
                this.secondBinBubble.setVisibility(visibilityFlag);

                ConsoleLogger.infoConsole(getClass(),
                        "hiding both bin bubbles. this.binData.size() = 0");
                break;

            // 1 = Show #1 and Hide #2
            case 1:
                this.firstBinBubble.setVisibility(View.VISIBLE);
                this.firstBinBubble.setText(binData.get(0).getBinName());
                this.secondBinBubble.setVisibility(visibilityFlag);

                ConsoleLogger.infoConsole(getClass(),
                        "showing 1st bin bubble and hiding 2nd bin bubble. this.binData.size() = 1");
                break;

            // > 1 = Show #1 and #2
            default:
                this.firstBinBubble.setVisibility(View.VISIBLE);
                this.firstBinBubble.setText(binData.get(0).getBinName());
                this.secondBinBubble.setVisibility(View.VISIBLE);
                this.secondBinBubble.setText(binData.get(1).getBinName());

                ConsoleLogger.infoConsole(getClass(),
                        "showing both bin bubbles. this.binData.size() > 1");
                break;
        }
    }


    public void setup(Product product,
                      EditText binField,
                      EditText qtyField,
                      FancyButton firstBinBubble,
                      FancyButton secondBinBubble,
                      AppCompatSpinner lotExpirySpinner,
                      int progress,
                      int total,
                      boolean postQtyToField,
                      boolean maxQtyNoMatterWhat,
                      boolean enableBinBubbleClickListener,
                      Switch pickAndShipSwitch
    ){
        this.pickAndShipSwitch = pickAndShipSwitch;

        // The short form fixes useGrayColorCodes to false, hides unused bubbles as INVISIBLE and
        // clears the quantity when bubbles are unselected. Only this form assigns
        // pickAndShipSwitch.
        setup(product, binField, qtyField, firstBinBubble, secondBinBubble,
                lotExpirySpinner,
                progress, total,
                postQtyToField, maxQtyNoMatterWhat,
                false,
                View.INVISIBLE, true,
                enableBinBubbleClickListener
        );
    }


    /**
     *
     * Always instantiate and initialize any passed in views
     *
     */
    public void setup(Product product,
                      EditText binField,
                      EditText qtyField,
                      FancyButton firstBinBubble,
                      FancyButton secondBinBubble,
                      AppCompatSpinner lotExpirySpinner,
                      int progress,
                      int total,
                      boolean postQtyToField,
                      boolean maxQtyNoMatterWhat,
                      boolean useGrayColorCodes,
                      int visibilityFlag,
                      boolean clearQtyFieldWhenBinsUnselected,
                      boolean enableBinBubbleClickListener
    ) {
        ConsoleLogger.infoConsole(getClass(), "BinSuggestionsBubbleUtils." +
                "(Product product, EditText binField, EditText qtyField, " +
                "FancyButton firstBinBubble, FancyButton secondBinBubble," +
                "int progress, int total, boolean postQtyToField, " +
                "boolean maxQtyNoMatterWhat, boolean useGrayColorCodes) call");

        // Update Before Usage
        this.product = product;
        initSuggestions(product, firstBinBubble, secondBinBubble, visibilityFlag);

        this.lotExpirySpinner = lotExpirySpinner;
        this.useGrayColorCodes = useGrayColorCodes;

        this.qtyField = qtyField;
        this.binField = binField;

        this.progress = progress;
        this.total = total;
        this.postQtyToField = postQtyToField;
        this.maxQtyNoMatterWhat = maxQtyNoMatterWhat;
        // Remaining quantity is the cap for every posted quantity and the threshold for gray
        // coloring. For example, total 10 and progress 4 give 6. If progress exceeds total the
        // value is negative.
        this.qtyRemaining = total - progress;

        this.clearQtyFieldWhenBinsUnselected = clearQtyFieldWhenBinsUnselected;

        // Add listeners to track bin field
        BinFocusWatcher binFocusWatcher = new BinFocusWatcher();
        // A view holds one focus listener, so this replaces any listener set earlier on the field.
        this.binField.setOnFocusChangeListener(binFocusWatcher);

        if (enableBinBubbleClickListener) {
            BubbleClickListener bubbleClickListener = new BubbleClickListener();
            firstBinBubble.setOnClickListener(bubbleClickListener);
            secondBinBubble.setOnClickListener(bubbleClickListener);

            BubbleLongClickListener bubbleLongClickListener = new BubbleLongClickListener();
            firstBinBubble.setOnLongClickListener(bubbleLongClickListener);
            secondBinBubble.setOnLongClickListener(bubbleLongClickListener);
        }

        // add textWatcher to bin field
        // watcher will auto determine which bin name matches and auto highlight it.
        this.binField.removeTextChangedListener(binFieldTextWatcher);
        this.binField.addTextChangedListener(binFieldTextWatcher);
    }




    // This logic is used to validate if the 1st and then 2nd bin names in the array
    // of known warehouse bins match the value that is in
    // another EditText field on the same page. This field is meant to be
    // entered by the user or scanner.
    //
    // In a nutshell, this logic is designed to see if the bin field
    // TEXT VALUE === bubble TEXT VALUE. If this is true,
    // then I want AUTO HIGHLIGHT matching bin bubble!
    //
    // Basically, If Non-Matching, then it will de-select any highlighted
    // selection but it will NOT clear any field.
    // If Matches, it will select it and update the background color.
    private void autoSelectMatchingBinBubble(Editable s){
        String binFieldValue = s.toString();

        boolean isAutoSelected = false;

        // Loop through our array of bin names we know
        // of and compare then string with what we typed into
        // the bin EditText field.
        for( int i = 0 ; i < binData.size(); i++){
            // This local shadows the field of the same name, and from here on it refers to the
            // single matched bin.
            ProductWarehouseBin binData = this.binData.get(i);

            if (binData.nameEquals(binFieldValue)) {
                // de-select any other highlighted bubble(s) first!
                toggleBubbleHighlight(i);

                // IF: Match Index 0, highlighted,
                // AND, Un-Highlight, Index 1
                //
                // ELSE: Match Index 1, highlighted,
                // AND, Un-Highlight, Index 0
                firstBinBubble.setSelected(i == 0);
                secondBinBubble.setSelected(i == 1);

                // Post the qty of the matching bin.
                postQtyToFieldOnSelectedBubble(binData);

                updatePickAndShipSwitch(true);

                // Break loop, once the 1st match is found.
                isAutoSelected = true;
                break;
            }
        }

        // This is reached only when no bubble was selected, so only colors need resetting here.
        // Selection flags are already false.
        if(!isAutoSelected){
            unHighlightAllBinBubbles();

            // Stop any pending auto focus of the qty field.
            cancelAutoFocusQtyFieldTimer();
        }
    }


    private void updatePickAndShipSwitch(boolean isEnabled){
        if(pickAndShipSwitch != null){
            pickAndShipSwitch.setEnabled(isEnabled);
        }
    }


    private void cancelAutoFocusQtyFieldTimer(){
        if(autoFocusQtyField != null){
            autoFocusQtyField.cancel();
        }
    }


    /**
     * Any index other than 0 or 1 changes nothing.
     */
    private void toggleBubbleHighlight(int index){
        if(index == 0){
            highlightBubble(firstBinBubble, true, 0);
            highlightBubble(secondBinBubble,false, 1);
        }else if(index == 1){
            highlightBubble(firstBinBubble, false, 0);
            highlightBubble(secondBinBubble,true, 1);
        }
    }



    /**
     * whichBubble is 1-based (1 or 2), unlike the 0-based index used elsewhere.
     */
    private void displayBinBubbleQtyHint(int whichBubble){

        try {

            StringBuilder sb = new StringBuilder();
            // The quantity number is appended directly after the R.string.qty label.
            sb.append(Skustack.getContext().getString(R.string.qty));

            FancyButton fb = null;

            switch (whichBubble) {
                case 1:
                    sb.append(binData.get(0).getQtyAvailable());
                    fb = firstBinBubble;
                    break;
                case 2:
                    sb.append(binData.get(1).getQtyAvailable());
                    fb = secondBinBubble;
                    break;
                default:
                    ConsoleLogger.errorConsole(getClass(), "Parameter for binBubbleNumber " +
                            "passed into  displayBinQtyTooltipHint() is invalid. " +
                            "Must be either 1 or 2. You passed in " + whichBubble);
                    return;
            }

            ToastMaker.showToolTipHint(fb.getContext(), sb.toString(), fb);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void selectBinBubble(
            FancyButton binBubble,
            boolean isSelected,
            int index
    ) {
        ConsoleLogger.infoConsole(getClass(),
                "selectBinBubble called, index = " + index + ", selected = " +
                isSelected);

        // Update.
        binBubble.setSelected(isSelected);

        // Some more handling if we selected it.
        if (isSelected) {
            ConsoleLogger.infoConsole(getClass(),"if (selected) == true");

            ProductWarehouseBin binData = this.binData
                    .get(index);

            // Fill in the text box
            binField.setText(binData.getBinName());
            updatePickAndShipSwitch(true);

            // Post Qty to field
            postQtyToFieldOnSelectedBubble(binData);

            EditTextUtils.getIntValueFromEditText(qtyField, 0);

            // Lot matching happens only while the spinner is shown.
            if(lotExpirySpinner != null && lotExpirySpinner.getVisibility() == View.VISIBLE){
                selectLotExpiryIfPossible(binData);
            }

        } else {
            // Clear text from box
            binField.setText("");
            updatePickAndShipSwitch(false);
        }

        // Update Style
        highlightBubble(binBubble, isSelected, index);
    }

    private void selectLotExpiryIfPossible(ProductWarehouseBin bin){
        if(lotExpirySpinner != null){

            try {

                int selectedPosition = lotExpirySpinner.getSelectedItemPosition();

                ProductWarehouseBinLotExpiry selectedItem = null;

                // Position 0 is treated as no selection, and the loop below starts at 1 for the
                // same reason.
                if(selectedPosition != 0){
                    selectedItem = (ProductWarehouseBinLotExpiry) lotExpirySpinner.getSelectedItem();
                }

                //
                // IF: No Lot Expiry Selected, select the only one in this bin.
                //
                // ELSE: Don't alter, if user hand selected the expiry.
                //

                if(selectedItem == null) {
                    int binMatchCount = 0;
                    int lastBinMatchIndex = 0;

                    for (int i = 1; i < lotExpirySpinner.getAdapter().getCount(); i++) {

                        if(lotExpirySpinner.getItemAtPosition(i) != null){
                            ProductWarehouseBinLotExpiry currentItem =
                                    (ProductWarehouseBinLotExpiry) lotExpirySpinner.getItemAtPosition(i);

                            if (currentItem.getBinID() == bin.getBinID() ) {
                                binMatchCount++;
                                lastBinMatchIndex = i;
                            }
                        }
                    }

                    // A lot is picked only when exactly one lot belongs to this bin. Two or more
                    // matches leave the spinner untouched.
                    if(binMatchCount == 1){
                        lotExpirySpinner.setSelection(lastBinMatchIndex);
                    }
                }
            }catch (Exception e){
                Trace.printStackTrace(this.getClass(), e,
                        "Failed when trying to select the lotExpiry that matches this selected bin");
            }
        }
    }


    private void postQtyToFieldOnSelectedBubble(ProductWarehouseBin bin){
        if(bin != null){
            try {
                if (qtyField != null) {
                    int qtyInField = EditTextUtils.getIntValueFromEditText(qtyField, 0);
                    // A field reading as 0 counts as empty. A quantity the user already typed is
                    // never overwritten here.
                    boolean qtyFieldIsEmpty = (qtyInField == 0);

                    // Expirable products are skipped, regardless of
                    // [postQtyToField] value.
                    if (postQtyToField && qtyFieldIsEmpty && !this.product.isExpirable()) {

                        int availableQty = this.getBinQtyToPostToField(bin);
                        // If the available qty is more than what we have left
                        // then set the max qty as our max
                        if (availableQty > this.qtyRemaining) {
                            qtyField.setText(String.valueOf(this.qtyRemaining));
                        }

                        // Else If the available qty is equal to or less than what we have left
                        // then set the qty at current bin as our max
                        else if (availableQty > 0) {
                            qtyField.setText(String.valueOf(availableQty));
                        }

                        // Else, set to zero
                        else {
                            qtyField.setText("0");
                        }
                    }
                } else {
                    ConsoleLogger.errorConsole(getClass(), "qtyField == null");
                }
            }catch (NullPointerException e){
                Trace.printStackTrace(this.getClass(), e);
            }
        }
    }


    public void postQtyToFieldOnSelectedLotExpiry(ProductWarehouseBinLotExpiry lotExpiry) {

        ConsoleLogger.infoConsole(getClass(), "postQtyToFieldOnSelectedLotExpiry() called");

        if (lotExpiry != null) {
            try {
                ConsoleLogger.infoConsole(getClass(), "lotExpiry != null");

                if (qtyField != null) {
                    ConsoleLogger.infoConsole(getClass(), "qtyField != null");

                    int qtyInField = EditTextUtils.getIntValueFromEditText(qtyField, 0);
                    ConsoleLogger.infoConsole(getClass(), "qtyInField = " + qtyInField);

                    boolean qtyFieldIsEmpty = (qtyInField == 0);

                    // Unlike the bin path, this ignores maxQtyNoMatterWhat and expirable products
                    // and caps by the lot's own quantity.
                    if (postQtyToField && qtyFieldIsEmpty) {

                        int availableQty = lotExpiry.getQtyAvailable();

                        // If the available qty is more than what we have left
                        // then set the max qty as our max
                        if (availableQty > qtyRemaining) {
                            qtyField.setText(String.valueOf(qtyRemaining));
                        }

                        // Else If the available qty is equal to or less than what we have left
                        // then set the qty at current lot expiry as our max
                        else if (availableQty > 0) {
                            qtyField.setText(String.valueOf(availableQty));
                        }

                        // Else, set to zero
                        else {
                            qtyField.setText("0");
                        }
                    }
                } else {
                    ConsoleLogger.errorConsole(getClass(), "qtyField == null");
                }

                // The bin name is written only after a positive quantity is in the field. If
                // nothing remains to add, 0 is posted and the bin field is left as is.
                if(binField != null){
                    // Fill in the text box
                    int totalQtySet = EditTextUtils.getIntValueFromEditText(qtyField, 0);

                    if(totalQtySet > 0){
                        // Don't overwrite the bin field when a bin scan is forced
                        if(!AppSettings.isForceBinFieldScan()){
                            // Make the lotExpiry populate bin field
                            ConsoleLogger.infoConsole(getClass(), "binField != null");

                            binField.setText(String.valueOf(lotExpiry.getBinName()));
                        }
                    } else {
                        ConsoleLogger.errorConsole(getClass(), "is unpick!");
                    }
                }else{
                    ConsoleLogger.errorConsole(getClass(), "qtyField == null");
                }
            }catch (NullPointerException e){
                Trace.printStackTrace(this.getClass(), e);
            }
        }
    }


    private void highlightBubble(FancyButton bubble,
                                 boolean isSelected,
                                 int index) {

        ConsoleLogger.infoConsole(getClass(), "highlightBubble called, index = " + index);

        if (bubble == null) {
            ConsoleLogger.errorConsole(getClass(), "NullPointerException @ BinBubbleUtils." +
                    "highlightBubble():  The bin bubble parameter is null !");
            return;
        }

        // Index 1 with only one bin returns here, so a hidden second bubble is never recolored.
        if (index + 1 > binData.size()) {
            ConsoleLogger.errorConsole(getClass(), "Could not highlight this Bin Bubble b/c that " +
                    "index does not exists inside binData array. This " +
                    "product maybe not have 2 bin suggestions!");
            return;
        }

        try {
            // Get the data.
            ProductWarehouseBin data = this.binData.get(index);
            // For example, 5 available against 6 remaining is not enough stock. With gray codes
            // on, a selected bubble then turns gray and an unselected one light gray. With gray
            // codes off, both states use the primary color.
            boolean enoughStock = data.getQtyAvailable() >= qtyRemaining;
            int bgColor = Integer.MIN_VALUE;

            if (isSelected) {
                bgColor = ResourceUtils.getColor(R.color.colorPrimary);

                if (!enoughStock && useGrayColorCodes) {
                    bgColor = ResourceUtils.getColor(R.color.gray);
                }

            } else {
                bgColor = ResourceUtils.getColor(R.color.colorPrimary);

                if (!enoughStock && useGrayColorCodes) {
                    bgColor = ResourceUtils.getColor(R.color.grayLight);
                }
            }

            // Update BG
            if (bgColor != Integer.MIN_VALUE) {
                bubble.setBackgroundColor(bgColor);
                bubble.setBorderColor(bgColor);
            }
        } catch (IndexOutOfBoundsException e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    private void unHighlightAllBinBubbles(){
        highlightBubble(firstBinBubble, false, 0);
        highlightBubble(secondBinBubble,false, 1);
    }


    /**
     * MAX_VALUE always exceeds qtyRemaining, so this setting posts the full remaining quantity
     * whatever the bin holds.
     */
    private int getBinQtyToPostToField(ProductWarehouseBin selected) {
        if (maxQtyNoMatterWhat) {
            return Integer.MAX_VALUE;
        } else {
            return selected.getQtyAvailable();
        }
    }


    /**
     * 
     * Whenever one of our bin field TextWatcher is fired,
     * de-select any selected bin bubble. If none is selected,
     * auto select the bubble whose bin name matches the field.
     *
     */
    private class BinFieldTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        @Override
        public void afterTextChanged(Editable s) {

            // When a bubble is selected, any edit to the bin field only deselects both bubbles and
            // does not look for a match in the same pass. Matching happens on the next edit.
            boolean bubblesSelected = (firstBinBubble.isSelected() || secondBinBubble.isSelected());

            if (bubblesSelected) {
                highlightBubble(firstBinBubble, false, 0);
                firstBinBubble.setSelected(false);

                highlightBubble(secondBinBubble, false, 1);
                secondBinBubble.setSelected(false);

                updatePickAndShipSwitch(false);

            } else {
                autoSelectMatchingBinBubble(s);
            }
        }
    }


    /**
     *
     * Handle click events when your bin bubbles are clicked/highlighted.
     *
     * De-Select first bubble, if this bubble is already selected by user
     * De-Select 2nd bubble, if this bubble is already selected by user
     *
     */
    private class BubbleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            Object tag = view.getTag();

            // Bubbles are told apart by their String tag, so only views tagged with one of the
            // KEY_ constants respond.
            if (tag != null  && tag instanceof String) {
                String key = (String) tag;

                // Detach the watcher so our own setText calls don't trigger it.
                clearBinFieldTextWatcher();

                try {
                    if (key.equalsIgnoreCase(KEY_firstBinBubble)) {

                        // If is selected, de-select it. Else de-select the other one and select this one.
                        if (firstBinBubble.isSelected()) {
                            // Order matters here. Deselecting blanks the bin field and disables
                            // the switch, and selecting then writes the bin name and enables it.
                            // Reversing the two calls would leave the field empty.
                            selectBinBubble(firstBinBubble, false, 0);
                        } else {
                            selectBinBubble(secondBinBubble, false, 1);
                            selectBinBubble(firstBinBubble, true, 0);
                        }

                    } else if (key.equalsIgnoreCase(KEY_secondBinBubble)) {

                        // If is selected, de-select it. Else de-select the other one and select this one.
                        if (secondBinBubble.isSelected()) {
                            selectBinBubble(secondBinBubble, false, 1);
                        } else {
                            selectBinBubble(firstBinBubble, false, 0);
                            selectBinBubble(secondBinBubble, true, 1);
                        }
                    }

                    // After the toggle, if neither bubble is selected the quantity resets to "0",
                    // but only when clearQtyFieldWhenBinsUnselected is set.
                    if(!firstBinBubble.isSelected()
                            && !secondBinBubble.isSelected()){
                        if (qtyField != null && clearQtyFieldWhenBinsUnselected) {
                            qtyField.setText("0");

                        } else {
                            ConsoleLogger.errorConsole(getClass(), "qtyField == null");
                        }
                    }

                } catch (Exception e) {
                    Trace.printStackTrace(this.getClass(), e,
                            "Exception caught inside BubbleClickListener.onClick(v)");
                }

                // Runs after the catch, so the watcher detached above is re-attached even when
                // selection throws. The two calls must stay paired.
                addBinFieldTextWatcher();
            }
        }
    }



    private class BubbleLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {

            Object tag = view.getTag();

            if (tag != null  && tag instanceof String) {
                String key = (String) tag;

                if (key.equalsIgnoreCase(KEY_firstBinBubble)) {

                    displayBinBubbleQtyHint(1);
                }else if (key.equalsIgnoreCase(KEY_secondBinBubble)) {

                    displayBinBubbleQtyHint(2);
                }
            }

            // Returning false leaves the long press unconsumed, so releasing may also deliver a
            // click and toggle the bubble.
            return false;
        }
    }


    public void setScanToAddQtyField(EditText scanToAddQtyField){
        this.scanToAddQtyField = scanToAddQtyField;
    }


    public void setClearQtyFieldWhenBinsUnselected(boolean cond){
        clearQtyFieldWhenBinsUnselected = cond;
    }



    private class BinFocusWatcher implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View widget, boolean hasFocus) {
            if(hasFocus && binField != null){
                // Setting the text fires BinFieldTextWatcher, which deselects any selected bubble
                // and disables the switch before the colors are reset below.
                binField.setText("");
                unHighlightAllBinBubbles();
            }
        }
    }




    /**
     * One-shot 250 ms timer. onTick does nothing, and when it finishes it moves focus to
     * scanToAddQtyField if one was set.
     */
    private class AutoFocusQtyField extends CountDownTimer {

        private static final long countDownInterval = 250L;
        private static final long millisInFuture = 250L;

        private AutoFocusQtyField() {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if(scanToAddQtyField != null) {
                scanToAddQtyField.requestFocus();
            }

            cancel();
        }
    }
}
