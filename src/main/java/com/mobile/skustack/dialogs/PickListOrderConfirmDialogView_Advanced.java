/*
 * Shows a dialog that lists the order rows of the focused pick-list product, lets the user tick
 * the rows to pick or unpick, and sends the ticked rows to a bulk pick when the select button is
 * pressed. The constructor runs init, which reads the quantities and PickType from the extras map,
 * keeps the product's own rows in listOriginal and shows editable copies of them in the list.
 * Every tick or untick, whether from a row tap or from select all, goes through
 * performCheckBoxClick. That method keeps the remaining counters, listSelected, isCheckedMap and
 * each copy's qtyPicked in step with each other. show() builds the AlertDialog, and its positive
 * button hands a copy of listSelected to pickProduct, which compares each row with its original to
 * work out the quantity to send.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.adapters.ListAdapter;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.OrderShippingStatus;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.PickHelper;
import com.mobile.skustack.helpers.PickHelper_Advanced;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.OrderDataItemList;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItemList;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads the extras keys "PickListID", "BinNameOriginal", "QtyToPick" and "type" during init, and
 * reads "PreviousDialogView" and "LotExpiry" only when the pick is sent.
 */
public class PickListOrderConfirmDialogView_Advanced extends DialogView {
    public static final String KEY_Serials = "serials";
    private PickListOrderConfirmListAdvancedAdapter adapter;

    private ListView listView;
    private ImageView logo;

    /**
     * Holds the focused product's own order rows, unchanged by the dialog until a pick, and used
     * as the baseline when working out deltas, colours and deselect restores.
     */
    private OrderDataItemList listOriginal;
    /**
     * Holds the copies shown in the list; performCheckBoxClick overwrites their qtyPicked, so they
     * drift from listOriginal while the user edits.
     */
    private OrderDataItemList listEditable;
    /**
     * Holds the rows currently ticked; the positive button copies it and sends it to pickProduct.
     */
    private OrderDataItemList listSelected;

    private TextView skuView, upcView, qtyRemainingView, orderIdLabel,
            qtyToPickLabel, selectAllLabel;
    private AppCompatCheckBox selectAllBox;

    /**
     * Comes from the "QtyToPick" extra and seeds both remaining counters in init.
     */
    private int qtyToPick = 0;
    private String binNameOriginal = "";
    private int pickListID = -1;
    /**
     * Is the signed budget that gates selection: set to qtyToPick for Pick and to its negation
     * otherwise, and a tick is refused once it reaches 0.
     */
    private int qtyRemaining = 0;
    /**
     * Is the number shown in qtyRemainingView; it starts at qtyToPick and moves by the same deltas
     * as qtyRemaining, with the sign chosen per branch in performCheckBoxClick.
     */
    private int displayQtyRemaining = 0;
    private PickType type;

    private PickListProduct focusedProduct = null;
    /**
     * Maps each row copy in listEditable to its ticked state; init sets every entry to false so
     * that later unboxing reads find a value.
     */
    private HashMap<OrderDataItem, Boolean> isCheckedMap = new HashMap<>();
    private HashMap<OrderDataItem, TextView> qtyPickedViews = new HashMap<>();

    /**
     * Is lowered while the row listener sets the select-all box from code, so that setting the box
     * does not start a select-all or unselect-all pass.
     */
    private boolean listenForSelectAllClick = true;

    /**
     * Calls init with the inherited view field once the parent constructor has run, so the dialog
     * is fully wired before show() is called.
     */
    public PickListOrderConfirmDialogView_Advanced(Context context,
                                                   Map<String, Object> extras) {
        super(context, R.layout.dialog_picklist_select_orders, extras);
        init(view);
    }

    public PickListOrderConfirmDialogView_Advanced(Context context) {
        // With an empty extras map no "type" is found, so init dismisses the dialog and stops
        // early.
        this(context, new HashMap<>());
    }

    @Override
    protected void init(View view) {
        ConsoleLogger.infoConsole(PickHelper.class,
                "PickListOrderConfirmDialogView.init(v) called");
        selectAllBox = (AppCompatCheckBox) this.view
                .findViewById(R.id.selectAllBox);

        skuView = (TextView) this.view.findViewById(R.id.skuView);
        upcView = (TextView) this.view.findViewById(R.id.upcView);
        listView = (ListView) this.view.findViewById(R.id.listView);
        logo = (ImageView) this.view.findViewById(R.id.logo);
        qtyRemainingView = (TextView) this.view.findViewById(R.id.qtyRemainingView);
        selectAllLabel = (TextView) this.view.findViewById(R.id.selectAllLabel);
        qtyToPickLabel = (TextView) this.view.findViewById(R.id.qtyToPickLabel);
        orderIdLabel = (TextView) this.view.findViewById(R.id.orderIdLabel);

        listOriginal = new PickListProductOrderDataItemList();
        listEditable = new PickListProductOrderDataItemList();
        listSelected = new PickListProductOrderDataItemList();

        // focusedProduct stays null when the context is not an IProductsListActivity or its
        // focused product is not a PickListProduct; the later list and header setup then throw
        // NullPointerExceptions, and those catches swallow them.
        if (context instanceof IProductsListActivity) {
            ConsoleLogger.infoConsole(getClass(), "this.context instanceof IProductsListActivity");
            IProductsListActivity ipada = (IProductsListActivity) context;

            // only a PickListProduct can be used as the focused product here
            if (ipada.getCurrentFocusedProduct() instanceof PickListProduct) {
                focusedProduct = (PickListProduct) ipada
                        .getCurrentFocusedProduct();

            } else {
                ConsoleLogger.infoConsole(getClass(),
                        "ipada.getCurrentFocusedProduct() instanceof PickListProduct == FALSE");
            }
        } else {
            ConsoleLogger.errorConsole(getClass(),
                    "this.context instanceof IProductsListActivity == FALSE");
            ConsoleLogger.errorConsole(getClass(),
                    "this.context.getClass().getSimpleName(): "
                            + context.getClass().getSimpleName());
        }

        try {
            // Each extra falls back to a default when its key is absent; a value of the wrong
            // class throws ClassCastException, and the fields not yet assigned keep their initial
            // values.
            pickListID = extras.containsKey("PickListID") ? (int) extras
                    .get("PickListID") : 0;

            binNameOriginal = extras.containsKey("BinNameOriginal") ? (String) extras
                    .get("BinNameOriginal") : "";

            qtyToPick = extras.containsKey("QtyToPick") ? (int) extras
                    .get("QtyToPick") : 0;

            type = extras.containsKey("type") ? (PickType) extras.get("type")
                    : null;
            // Returning here exits init entirely, so the list, adapter, header and listeners are
            // never set up for a dialog with no type.
            if (type == null) {
                this.dismiss();
                ToastMaker.makeToastTopError(context, context.getString(R.string.error_check_log));
                Trace.logError(context, "PickListOrderConfirmDialogView_Advanced terminated because no 'type' was defined. The @param extras did not contain a key for 'type' to define the PickType.");

                return;
            }

            // Example: QtyToPick 4 gives qtyRemaining 4 for Pick and -4 otherwise, while
            // displayQtyRemaining is 4 in both cases.
            qtyRemaining = type == PickType.Pick ? qtyToPick
                    : (qtyToPick * -1);
            displayQtyRemaining = qtyToPick;

            ConsoleLogger.infoConsole(getClass(), "qtyRemaining = " + qtyRemaining);
            ConsoleLogger.infoConsole(getClass(), "qtyToPick = " + qtyToPick);
            ConsoleLogger.infoConsole(getClass(), "type = " + type.name());

        } catch (ClassCastException e) {
            Trace.printStackTrace(getClass(), context, e);

        } catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), context, e);

        } catch (NumberFormatException e) {
            Trace.printStackTrace(getClass(), context, e);
        }

        // Shows the starting displayQtyRemaining before any row can be ticked.
        updateQtyRemainingView();
        // --------------- ASSIGN LISTENERS --------------------
        // set up the select all checkbox listener

        selectAllBox = (AppCompatCheckBox) this.view.findViewById(R.id.selectAllBox);
        // Runs select all or unselect all only for user changes; programmatic syncs from
        // OrderConfirmCheckListener switch listenForSelectAllClick off first.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (listenForSelectAllClick)
                    toggleSelectAll(buttonView, isChecked);
            }
        });

        // Tapping the label flips the box, which fires the box listener above just as a direct tap
        // would.
        selectAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (selectAllBox != null) {
                    boolean checked = selectAllBox.isChecked();
                    selectAllBox.setChecked(!checked);
                }

            }
        });

        // set contents of Lists
        try {
            OrderDataItemList copiedOriginalList = new PickListProductOrderDataItemList();

            try {

                // Pick lists the product's order rows, and any other type lists its rows to
                // unpick; listOriginal takes the product's items, and each one is also copied into
                // a fresh PickListProductOrderDataItem for editing.
                if (type != null) {
                    if (type == PickType.Pick) {
                        listOriginal.addAll(focusedProduct.getOrderDataList());
                        for (OrderDataItem orderDataItem : focusedProduct
                                .getOrderDataList().getList()) {
                            // Copying keeps edits to the shown rows away from the objects in
                            // listOriginal, so the original qtyPicked stays available for deltas
                            // and restores.
                            OrderDataItem odi = new PickListProductOrderDataItem();
                            odi.copy(orderDataItem);
                            copiedOriginalList.add(odi);

                        }

                    } else {
                        listOriginal.addAll(focusedProduct
                                .getOrderDataListToUnpick());

                        for (OrderDataItem orderDataItem : focusedProduct
                                .getOrderDataListToUnpick().getList()) {
                            OrderDataItem odi = new PickListProductOrderDataItem();
                            odi.copy(orderDataItem);
                            copiedOriginalList.add(odi);

                        }

                    }
                }
            } catch (Exception e) {
                // A null focusedProduct ends up here, leaving both lists empty; show() then
                // dismisses the dialog with the no-orders message.
                Trace.printStackTrace(getClass(), e);
            }

            // initialize all isChecked values to false
            for (OrderDataItem orderDataItem : copiedOriginalList.getList()) {
                isCheckedMap.put(orderDataItem, false);
            }

            // Replaces the empty list made earlier, so the adapter and select all work on the
            // copies.
            listEditable = copiedOriginalList;

            adapter = new PickListOrderConfirmListAdvancedAdapter(context, listEditable.getList());
            listView.setAdapter(adapter);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        try {
            // Fills the header with the product's SKU, UPC and image; a null focusedProduct is
            // caught just below.
            skuView.setText(focusedProduct.getSku());
            upcView.setText(focusedProduct.getUPC());

            new ProductImageLoader()
                    .displayLogo(focusedProduct, logo, null, R.drawable.round_photo);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Row taps are the only path for single-row changes, since the row checkbox is made
        // unclickable in ViewHolder.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");
                try {
                    final OrderDataItem odi = (OrderDataItem) adapterView
                            .getItemAtPosition(position);

                    if (odi == null) {
                        ConsoleLogger.errorConsole(getClass(), "odi == null!");
                        Trace.logErrorWithMethodName(
                                PickListOrderConfirmDialogView_Advanced.this.context,
                                "odi = null / adapterView.getItemAtPosition(i) = null",
                                new Object() {
                                });
                        return;
                    }

                    try {
                        // Flips the current state and refreshes the list; a row missing from
                        // isCheckedMap throws a NullPointerException on unboxing, which is caught
                        // below.
                        boolean bool = isCheckedMap.get(odi);
                        performCheckBoxClick(!bool, odi, true);

                    } catch (NullPointerException e) {
                        Trace.printStackTrace(getClass(), getContext(), e);

                    } catch (ArrayIndexOutOfBoundsException e) {
                        Trace.printStackTrace(getClass(), getContext(), e);
                    }

                } catch (Exception e) {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }

    /**
     * Only CheckBox sources are handled; the checked state picks between selecting and clearing
     * every row.
     */
    private void toggleSelectAll(CompoundButton buttonView, boolean isChecked) {

        if (buttonView instanceof CheckBox) {
            try {
                if (isChecked)
                    selectAll();

                else
                    unselectAll();

            } catch (ClassCastException e) {
                Trace.printStackTrace(getClass(), getContext(), e);
            }
        }
    }

    /**
     * Ticks each unticked row in order without a per-row refresh; once qtyRemaining reaches 0,
     * each remaining row is refused with a warning toast. Example: a budget of 5 with rows needing
     * 3, 3 and 2 ticks the first two rows, the second taking only 2, and refuses the third.
     */
    private void selectAll() {
        int lastValidFoundPosition = -1;

        for (int i = 0; i < listEditable.size(); i++) {
            OrderDataItem odi = listEditable.getItemByIndex(i);

            if (!isCheckedMap.get(odi)) {
                boolean validCheck = performCheckBoxClick(true, odi);
                if (validCheck)
                    lastValidFoundPosition = i;
            }

        }
        // Refreshes and scrolls only when at least one row was actually ticked, ending on the last
        // row that succeeded.
        if (lastValidFoundPosition > -1) {
            adapter.notifyDataSetChanged();

            listView.smoothScrollToPosition(lastValidFoundPosition);
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Unticks every ticked row, so each row's qtyPicked and both counters return to their values
     * before it was ticked; then the list refreshes and returns to the top.
     */
    private void unselectAll() {

        for (OrderDataItem pildt : listEditable.getList()) {

            if (isCheckedMap.get(pildt)) {
                performCheckBoxClick(false, pildt);
            }

        }

        adapter.notifyDataSetChanged();

        listView.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds parallel lists with one entry per selected row that has an equal row in listOriginal.
     * Example: original qtyPicked 1 and edited qtyPicked 4 give a displayed quantity of 3. Rows
     * with no match are skipped. Each selected row and its original then carry that quantity as
     * pending, and the pick of their sum is sent. Nothing happens unless the context is a
     * PickListActivity.
     */
    private void pickProduct(OrderDataItemList list) {
        ConsoleLogger.infoConsole(getClass(), "pickProduct(OrderDataItemList list)");

        try {
            if (context instanceof PickListActivity) {
                PickListActivity pickActivity = (PickListActivity) context;

                PickType pickType = type;
                if (pickType == PickType.Pick) {

                } else {

                }

                List<Integer> orderIDs = new LinkedList<>();
                List<Long> itemIDs = new LinkedList<>();
                List<Long> bundleItemIDs = new LinkedList<>();
                List<Integer> qtysDisplayed = new LinkedList<>();

                for (OrderDataItem pildt : list.getList()) {
                    for (OrderDataItem pildtOriginal : listOriginal.getList()) {
                        // Rows are matched by equals because the selected rows are copies, not the
                        // objects in listOriginal; only the first match is used.
                        if (pildt.equals(pildtOriginal)) {
                            int qtyUserDisplayed = pildt.getQtyPicked()
                                    - pildtOriginal.getQtyPicked();

                            orderIDs.add(pildt.getOrderID());
                            itemIDs.add(pildt.getOrderItemID());
                            bundleItemIDs.add(pildt.getOrderItemBundleItemID());
                            qtysDisplayed.add(qtyUserDisplayed);
                            // Sets the pending quantity on both the copy and the original, so
                            // getView shows qtyPicked plus pending for the row.
                            pildt.setQtyPickedPending(qtyUserDisplayed);
                            pildtOriginal.setQtyPickedPending(qtyUserDisplayed);
                            break;
                        }

                    }

                }

                // Example: two matched rows with deltas 3 and 2 give a total of 5, which is sent
                // along with the full list.
                int qtyToProgress = 0;
                for (int qty : qtysDisplayed) qtyToProgress += qty;
                // Absent "PreviousDialogView" or "LotExpiry" extras reach the helper as null,
                // because Map.get returns null for missing keys.
                PickHelper_Advanced.productBasedPick_Bulk(pickActivity, focusedProduct, binNameOriginal, qtyToProgress, list,
                        pickType, (PickProductDialog) extras.get("PreviousDialogView"), (ProductWarehouseBinLotExpiry) extras.get("LotExpiry"));
            }

        } catch (NullPointerException e) {
            Trace.printStackTrace(getClass(), getContext(), e);

        }

    }

    /**
     * Selects or deselects an order row and updates the remaining quantities.
     *
     * @param isSelected whether the row becomes selected
     * @param odi the order row
     * @param doClick whether to refresh the list afterwards
     * @return true if the selection changed
     */
    private boolean performCheckBoxClick(boolean isSelected,
                                         OrderDataItem odi, boolean doClick) {
        ConsoleLogger.infoConsole(getClass(), "performCheckBoxClick fired");
        ConsoleLogger.infoConsole(getClass(), "isSelected: " + isSelected);

        if (type == null) {
            ToastMaker.makeToastTopError(context, context.getString(R.string.error_check_log));
            Trace.logError(context, "PickListOrderConfirmDialogView_Advanced.performCheckBoxClick terminated because no 'type' was defined. The @param extras did not contain a key for 'type' to define the PickType.");

            return false;
        }

        boolean validCheck;
        // Snapshots both counters so that a refused add or remove in listSelected can undo the
        // arithmetic below.
        int beforeTapQtyRemaining = displayQtyRemaining;

        int qtyRemainingBeforeChange = qtyRemaining;
        boolean isPick = type == PickType.Pick;
        int productQtyToPickOrUnpick = 0;

        if (isSelected) {
            // Any tick with the budget used up is refused before any state changes.
            if (qtyRemaining == 0) {
                if (type == PickType.Pick) {
                    context.getString(R.string.pick);
                }

                ToastMaker.warning(context, context
                        .getString(R.string.not_enough_qty));
                return false;
            }

            // pick at most what is still remaining
            if (isPick) {
                // Takes the row's still-needed quantity if the budget covers it, otherwise the
                // whole budget. Example: budget 5, needed 3, picked 1 gives new qtyPicked 4, the
                // display drops 3 and the budget becomes 2; with budget 2 it gives 3 and the
                // budget becomes 0.
                productQtyToPickOrUnpick = qtyRemaining
                        - odi.getQtyRemainingToPick() >= 0 ? odi
                        .getQtyRemainingToPick() : qtyRemaining;

                productQtyToPickOrUnpick += odi.getQtyPicked();

                displayQtyRemaining -= (productQtyToPickOrUnpick - odi
                        .getQtyPicked());
            }
            // unpick at most what is still remaining
            else {
                // Takes the row's whole picked quantity if qtyRemaining covers it, otherwise
                // qtyRemaining, and the row keeps the rest. Example: qtyRemaining 3, qtyPicked 2
                // gives new qtyPicked 0, the display rises 2 and qtyRemaining becomes 1.
                productQtyToPickOrUnpick = qtyRemaining - odi.getQtyPicked() >= 0 ? odi
                        .getQtyPicked() : qtyRemaining;

                productQtyToPickOrUnpick = (odi.getQtyPicked() - productQtyToPickOrUnpick);
                displayQtyRemaining += (odi.getQtyPicked() - productQtyToPickOrUnpick);
            }
            // Charges the budget with the units moved in either direction: new minus old for Pick,
            // old minus new otherwise.
            qtyRemaining -= isPick ? productQtyToPickOrUnpick
                    - odi.getQtyPicked() : odi.getQtyPicked() - productQtyToPickOrUnpick;
            validCheck = listSelected.add(odi);

        } else {
            // restore the qty from the matching row in the original list
            OrderDataItem foundOdi = listOriginal.findMatch(odi);

            // Unticking restores the row's original qtyPicked, and hold returns the units it had
            // used to qtyRemaining. Example for Pick: original 1, current 4 gives hold 3.
            productQtyToPickOrUnpick = foundOdi.getQtyPicked();
            int hold;
            if (isPick) {
                hold = odi.getQtyPicked() - foundOdi.getQtyPicked();
                displayQtyRemaining += hold;

            } else {
                // Example for unpick: original 2, current 0 gives hold 2, which goes back to
                // qtyRemaining and is taken off the display.
                hold = foundOdi.getQtyPicked() - odi.getQtyPicked();
                displayQtyRemaining -= hold;
            }

            qtyRemaining += hold;

            validCheck = listSelected.remove(odi);
        }

        // The tick state, label and row quantity change only when listSelected accepted the add or
        // remove.
        if (validCheck) {
            isCheckedMap.put(odi, isSelected);
            updateQtyRemainingView();
            try {
                // Writes the new quantity, or the restored original, onto the row copy that
                // getView and pickProduct read.
                odi.setQtyPicked(productQtyToPickOrUnpick);

                if (doClick)
                    adapter.notifyDataSetChanged();

            } catch (ClassCastException e) {
                Trace.printStackTrace(getClass(), getContext(), e);

            } catch (NumberFormatException e) {
                Trace.printStackTrace(getClass(), getContext(), e);

            } catch (NullPointerException e) {
                Trace.printStackTrace(getClass(), getContext(), e);
            }

        } else {
            // set back to what it was before the change
            qtyRemaining = qtyRemainingBeforeChange;
            displayQtyRemaining = beforeTapQtyRemaining;
        }

        ConsoleLogger.infoConsole(getClass(), "validClick: " + validCheck);
        return validCheck;
    }

    /**
     * Used by select all and unselect all, which refresh the list once at the end instead of once
     * per row.
     */
    private boolean performCheckBoxClick(boolean isSelected, OrderDataItem odi) {
        return performCheckBoxClick(isSelected, odi, false);
    }

    /**
     * Keeps the select-all box in step with the rows: it ticks the box once every row in
     * listEditable is ticked and clears it when any row is unticked. It only reacts to row
     * checkboxes that carry their OrderDataItem as the tag.
     */
    private class OrderConfirmCheckListener implements
            CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            ConsoleLogger.infoConsole(getClass(), "onCheckedChanged");

            if (buttonView instanceof CheckBox) {
                CheckBox checkbox = (CheckBox) buttonView;
                if (checkbox.getTag() != null) {
                    if (checkbox.getTag() instanceof OrderDataItem) {
                        final OrderDataItem odi = (OrderDataItem) checkbox
                                .getTag();

                        if (isChecked) {
                            boolean checkAll = true;

                            for (OrderDataItem pildt : listEditable
                                    .getList()) {

                                // Unboxes from isCheckedMap, so every listEditable row must have
                                // an entry, as init ensures.
                                if (!isCheckedMap.get(pildt)) {
                                    checkAll = false;
                                    break;
                                }

                            }

                            if (checkAll) {
                                // Turns the flag off around setChecked so that syncing the box
                                // does not start a select-all pass.
                                listenForSelectAllClick = false;
                                selectAllBox.setChecked(true);
                                listenForSelectAllClick = true;
                            }
                        }

                        else {
                            if (selectAllBox != null) {
                                if (selectAllBox.isChecked()) {
                                    listenForSelectAllClick = false;
                                    selectAllBox.setChecked(false);
                                    listenForSelectAllClick = true;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the row's views and stores itself as the row's tag, so recycled rows skip the
     * findViewById calls.
     */
    class ViewHolder {
        public TextView orderIdView, qtyPickedView, qtyReqView;
        public ImageView overlay;
        public AppCompatCheckBox checkBox;

        public ViewHolder(View v) {
            orderIdView = (TextView) v.findViewById(R.id.orderIdView);
            qtyPickedView = (TextView) v.findViewById(R.id.qtyPickedView);
            qtyReqView = (TextView) v.findViewById(R.id.qtyReqView);
            overlay = (ImageView) v.findViewById(R.id.overlay);
            checkBox = (AppCompatCheckBox) v.findViewById(R.id.reprintPrompt);

            // Makes the checkbox display-only, so taps reach the ListView item click listener and
            // go through performCheckBoxClick.
            checkBox.setFocusable(false);
            checkBox.setFocusableInTouchMode(false);
            checkBox.setClickable(false);

            ViewUtils.setTextViewTextSizeByDimen(context, orderIdView, R.dimen.textsize_standard);

            v.setTag(this);
        }
    }

    /**
     * Binds the row copies to rows that show the order ID, shown picked quantity and required
     * quantity, with a checkbox tied to isCheckedMap and colours set by changeRowHolderColor.
     */
    public class PickListOrderConfirmListAdvancedAdapter extends ListAdapter<OrderDataItem> {
        private LayoutInflater layoutInflater = null;
        private OrderConfirmCheckListener orderIDCheckListener;

        public PickListOrderConfirmListAdvancedAdapter(Context context, int resource,
                                                       List<OrderDataItem> objects) {
            super(context, resource, objects);
            this.layoutInflater = LayoutInflater.from(context);
            this.orderIDCheckListener = new OrderConfirmCheckListener();
        }

        public PickListOrderConfirmListAdvancedAdapter(Context context,
                                                       List<OrderDataItem> objects) {
            // getView inflates its own row layout, so the resource id passed up is -1.
            this(context, -1, objects);
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            View row = convertView;
            ViewHolder rowHolder;
            // A new row gets a ViewHolder; a recycled row reuses the one stored in its tag.
            if (row == null) {
                row = layoutInflater.inflate(
                        R.layout.layout_row_confirm_order_to_pick, null);
                rowHolder = new ViewHolder(row);

            } else
                rowHolder = (ViewHolder) row.getTag();

            OrderDataItem odi = getItem(position);
            int orderID = odi.getOrderID();

            rowHolder.orderIdView.setText(String.valueOf(orderID));

            // Adds the pending quantity set by pickProduct, so rows already sent show their
            // expected total.
            int qtyPicked = odi.getQtyPicked() + odi.getQtyPickedPending();
            int qtyReq = odi.getQtyRequired();

            rowHolder.qtyPickedView.setText(String.valueOf(qtyPicked));
            rowHolder.qtyReqView.setText(String.valueOf(qtyReq));

            rowHolder.checkBox.setTag(odi);
            // set the appropriate state from the map
            rowHolder.checkBox.setChecked(isCheckedMap.get(odi));
            // On a recycled row the shared listener is already attached, so the setChecked above
            // runs it too, syncing the select-all box.
            rowHolder.checkBox
                    .setOnCheckedChangeListener(orderIDCheckListener);
            rowHolder.checkBox.setVisibility(View.VISIBLE);

            if (!qtyPickedViews.containsKey(odi)) {
                qtyPickedViews.put(odi, rowHolder.qtyPickedView);

                ConsoleLogger.infoConsole(getClass(), "qtyPickedView added to map");
            }

            // Recomputes the colour on every bind, because a recycled row may hold another row's
            // colour.
            changeRowHolderColor(rowHolder, odi);
            return row;
        }

        private int getRowColorBasedOnShippingStatus(OrderShippingStatus status) {

            int numberValue = status.getValue();
            int statusEquals = OrderShippingStatus.Unshipped.getValue();
            if (numberValue > statusEquals) {
                return ResourceUtils.getColor(R.color.grayLight);
            }
            return ResourceUtils.getColor(R.color.colorPrimary);
        }

        /**
         * Colours a row by comparing its shown quantity with the original picked and required
         * quantities, using different bands for Pick and unpick. Rows with no original match keep
         * their current colours.
         */
        private void changeRowHolderColor(ViewHolder rowHolder, OrderDataItem pildt) {
            // find match in original list so we have the original values
            OrderDataItem foundOriginalPILDT = listOriginal.findMatch(pildt);
            if (foundOriginalPILDT == null) return;

            int qtyPicked = foundOriginalPILDT.getQtyPicked();
            int qtyToPickOrUnpick = pildt.getQtyPicked() + pildt.getQtyPickedPending();
            int qtyReq = pildt.getQtyRequired();

            int color = 0;

            // Branches are tested in order, so a row that equals its original stays primary even
            // if that also equals the required quantity. Example: original 1, required 5, shown 3
            // is blue; shown 5 is green; shown 6 is dark gray.
            if (type == PickType.Pick) {
                if (qtyToPickOrUnpick == qtyPicked) {
                    color = getContext().getResources().getColor(R.color.colorPrimary);

                } else if (qtyToPickOrUnpick > qtyPicked && qtyToPickOrUnpick < qtyReq) {
                    color = getContext().getResources().getColor(R.color.blue);

                } else if (qtyToPickOrUnpick == qtyReq) {
                    color = getContext().getResources().getColor(R.color.greenMedium);

                } else {
                    color = getContext().getResources().getColor(R.color.graySuperDark);

                }
            } else {
                // Example for unpick: original 3, shown 1 is orange, shown 0 is red, and any other
                // value apart from 3 is dark gray.
                if (qtyToPickOrUnpick == qtyPicked) {
                    color = getContext().getResources().getColor(R.color.colorPrimary);

                } else if (qtyToPickOrUnpick < qtyPicked && qtyToPickOrUnpick > 0) {
                    color = getContext().getResources().getColor(R.color.orange);

                } else if (qtyToPickOrUnpick == 0) {
                    color = getContext().getResources().getColor(R.color.red);

                } else {
                    color = getContext().getResources().getColor(R.color.graySuperDark);

                }
            }

            rowHolder.orderIdView.setTextColor(color);
            rowHolder.qtyPickedView.setTextColor(color);
            rowHolder.qtyReqView.setTextColor(color);
        }

    }

    /**
     * Only displayQtyRemaining is shown; qtyRemaining stays internal.
     */
    private void updateQtyRemainingView() {
        try {
            qtyRemainingView.setText(String.valueOf(displayQtyRemaining));

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), getContext(), e);
        }
    }

    /**
     * Builds and shows the dialog with only a select button. Cancelling makes the same
     * DialogManager call as the negative handler. If there are no original rows, it dismisses at
     * once with an error toast.
     */
    @Override
    public void show() {
        DialogInterface.OnClickListener clickListener
                = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                ConsoleLogger.infoConsole(getClass(), "listenForPositiveClick");
                ConsoleLogger.infoConsole(getClass(),
                        " listSelected.size: " + listSelected.size());

                for (OrderDataItem odi : listSelected.getList()) {
                    ConsoleLogger.infoConsole(getClass(), odi.toString());
                }

                ConsoleLogger.infoConsole(getClass(),
                        "-----------------------------------");

                // Copies listSelected into a fresh list before the dialog is dismissed and the
                // pick is sent.
                OrderDataItemList list = new PickListProductOrderDataItemList();

                try {
                    list.addAll(listSelected);

                    // Dismisses before pickProduct, so the dialog is gone while the pick helper
                    // runs.
                    dialog.dismiss();

                    pickProduct(list);

                    // Clears the activity's replacement product once the pick has been handed off.
                    if (context instanceof IReplaceProductsActivity) {
                        ((IReplaceProductsActivity) context).setReplacementProduct(null);
                    }

                } catch (Exception e) {
                    ConsoleLogger.errorConsole(getClass(),
                            "An error occurred when trying to make the pick call, " +
                                    "selecting the orders chosen inside " +
                                    "(listenForPositiveClick). " +
                                    "We could not match the instanceof this " +
                                    "context, therefore we did not set the correct " +
                                    "OrderDataItemList type. ");

                    ToastMaker.genericErrorCheckLogFiles(context);

                    Trace.printStackTrace(getClass(), e, "An error occurred when trying to make " +
                            "the pick call, selecting the orders chosen inside " +
                            "(listenForPositiveClick). We could not match the instanceof " +
                            "this context, therefore we did not set the correct " +
                            "OrderDataItemList type. ");
                }

            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                DialogManager.getInstance().show(getContext(), 6);

            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {

            }
        };

        // The dialog is built here, after init, so the list and header are already filled.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setPositiveButton(context.getString(R.string.select), clickListener);

        Drawable drawable = ResourcesCompat.getDrawable(getContext(), R.drawable.ic_select_dark);
        int colorPrimary = context.getResources().getColor(R.color.colorPrimaryDark);
        ViewUtils.setDrawableColor(getContext(), drawable, colorPrimary);

        builder.setView(view);

        dialog = builder.create();
        dialog.show();

        // The cancel listener is attached after show(), so it is in place before the empty-list
        // dismiss below.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().show(context, 6);
            }
        });

        // An empty listOriginal, for example from a null focused product or no rows for this type,
        // closes the dialog straight away and reports that nothing is left to pick or unpick for
        // this product.
        if (listOriginal.size() == 0) {
            this.dismiss();
            String message = context.getString(R.string.no_orders_left)
                    + (type == PickType.Pick ? context
                    .getString(R.string.pick2) : context
                    .getString(R.string.unpick2))
                    + context.getString(R.string.for_this_product);

            ToastMaker.error(context, message);
            Trace.logErrorWithMethodName(context, message, new Object() {
            });

        }

    }
}
