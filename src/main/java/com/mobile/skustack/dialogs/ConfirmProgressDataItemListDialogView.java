/*
 * Shows a confirmation dialog that lists ProgressDataItem rows for the focused product, where
 * checking a row assigns part of a fixed quantity to it and unchecking gives that quantity back.
 * init reads QtyToProgress from the extras: a positive value selects Do, a zero or negative one
 * selects Undo, and qtyRemaining starts at its absolute value. Row taps and the select-all box
 * both go through performCheckBoxClick, which moves quantity between qtyRemaining and the row's
 * pending progress, records the row in listSelected and isCheckedMap, and restores the counters
 * when the change is refused. Filling the lists is left to initLists in subclasses, and the
 * positive button hands listSelected to onPositiveButtonClicked. The listenForSelectAllClick flag
 * lets the code set the select-all box without re-running select-all.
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
import com.mobile.skustack.adapters.ListAdapter;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.PickHelper;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ProgressDataItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ConfirmProgressDataItemListDialogView extends DialogView {

    // \\/\\/\\ FIELDS & DEFAULTS \\/\\/\\ //

    public static final String KEY_Serials = "serials";
    /**
     * Extras key whose value must be an Integer, because init casts it with (int); its sign picks
     * Do or Undo and its size is the quantity to hand out.
     */
    public static final String KEY_QtyToProgress = "QtyToProgress";
    public static final int DEFAULT_MAX_ITEMS_SELECTED = CurrentUser.getInstance().getCWAUserSettings().getMaxOrdersCanBePickedAtOnce();

    protected ConfirmType type;
    /**
     * qtyRemaining is the quantity still free to assign and is what the view shows.
     * displayQtyRemaining moves by the same amounts but starts from the signed qtyToProgress.
     * qtyToProgress keeps the raw extra.
     */
    protected int qtyRemaining, qtyToProgress, displayQtyRemaining;

    /**
     * Taken from an IProductsListActivity context in init; it stays null otherwise, and the SKU,
     * UPC and logo are then not filled in.
     */
    protected Product focusedProduct;

    protected TextView qtyReqLabel, orderIdLabel, qtyToPickLabel, skuView, upcView, titleView, selectAllLabel, qtyRemainingView;
    protected ImageView logo;

    /**
     * Checked state per row, looked up through ProgressDataItem equality. Every row in
     * listEditable needs an entry, because selectAll, unselectAll and the row click unbox the
     * result of get(), and a missing entry throws NullPointerException.
     */
    protected HashMap<ProgressDataItem, Boolean> isCheckedMap = new HashMap<ProgressDataItem, Boolean>();
    /**
     * Maps each row to the first qty TextView bound for it in getView; later bindings do not
     * replace it.
     */
    protected HashMap<ProgressDataItem, TextView> qtyProgressViews = new HashMap<ProgressDataItem, TextView>();

    public enum ConfirmType {
        Do,
        Undo
    }
    /**
     * Set to false around programmatic setChecked calls on selectAllBox so that its change
     * listener does not run selectAll or unselectAll in response.
     */
    protected boolean listenForSelectAllClick = true;
    /**
     * listOriginal is the baseline used for row colours, the select-all count and the empty check
     * in show; listEditable holds the rows that select-all walks; listSelected holds the checked
     * rows and is passed as-is to onPositiveButtonClicked.
     */
    protected List<ProgressDataItem> listOriginal = new LinkedList<>(), listEditable = new LinkedList<>(),
            listSelected = new LinkedList<>();

    protected ListView listView;
    protected AppCompatCheckBox selectAllBox;

    protected ProgressDataItemListAdapter adapter;
    /**
     * When false, a row that needs more than qtyRemaining is refused with a warning instead of
     * taking only what is left.
     */
    private boolean isAllowPartialProgressPerRow = true;

    // /\/\/\ FIELDS & DEFAULTS /\/\/\ //



    // \\/\\/\ INNER CLASSES \\/\\/\ //

    public class ProgressDataItemListAdapter extends ListAdapter<ProgressDataItem> {

        private final LayoutInflater layoutInflater;
        private final ProgressDataItemConfirmCheckListener orderIDCheckListener;

        public ProgressDataItemListAdapter(Context context, List<ProgressDataItem> objects) {
            // A resource of -1 is passed because getView inflates its own row layout.
            this(context, -1, objects);
        }

        public ProgressDataItemListAdapter(Context context, int resource, List<ProgressDataItem> objects) {
            super(context, resource, objects);
            layoutInflater = LayoutInflater.from(context);
            // A single listener instance is shared by every row checkbox, and each row tells it
            // which item it holds through the checkbox tag.
            this.orderIDCheckListener = new ProgressDataItemConfirmCheckListener();
        }

        class ViewHolder {
            public TextView orderIdView, qtyPickedView, qtyReqView;
            public ImageView overlay;
            public AppCompatCheckBox checkBox;

            ViewHolder(View rowView) {
                orderIdView = (TextView) rowView.findViewById(R.id.orderIdView);
                qtyPickedView = (TextView) rowView.findViewById(R.id.qtyPickedView);
                qtyReqView = (TextView) rowView.findViewById(R.id.qtyReqView);
                overlay = (ImageView) rowView.findViewById(R.id.overlay);
                checkBox = (AppCompatCheckBox) rowView.findViewById(R.id.reprintPrompt);

                // The row checkbox cannot take focus or clicks, so touches reach the ListView item
                // click listener, which updates selection through performCheckBoxClick instead of
                // toggling the box directly.
                checkBox.setFocusable(false);
                checkBox.setFocusableInTouchMode(false);
                checkBox.setClickable(false);

                ViewUtils.setTextViewTextSizeByDimen(context, orderIdView, R.dimen.textsize_standard);
                // The holder stores itself as the row's tag, and getView reads it back for
                // recycled rows.
                rowView.setTag(this);
            }
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            if (rowView == null) {
                // Inflates only when no recycled row is offered. The ViewHolder constructor stores
                // itself in the tag, so the new instance needs no variable.
                rowView = layoutInflater.inflate(R.layout.layout_row_confirm_order_to_pick, null);
                new ViewHolder(rowView);
            }

            ViewHolder holder = (ViewHolder) rowView.getTag();


            ProgressDataItem pdi = getItem(position);

            long referenceID = pdi.getReferenceID();

            holder.orderIdView.setText(String.valueOf(referenceID));

            // Despite its name, this value is the working progress: the stored progress plus any
            // pending change from the current selection. For example, progress 2 with pending 3
            // shows 5.
            int qtyRemaining = pdi.getQtyProgress() + pdi.getQtyProgressPending(),
                    qtyReq = pdi.getQtyRequired();
            holder.qtyPickedView.setText(String.valueOf(qtyRemaining));
            holder.qtyReqView.setText(String.valueOf(qtyReq));

            // The tag tells the shared check listener which item the box belongs to.
            holder.checkBox.setTag(pdi);

            // Rows without an entry in isCheckedMap are shown unchecked, and the problem is
            // logged.
            if (isCheckedMap.get(pdi) != null) {
                holder.checkBox.setChecked(isCheckedMap.get(pdi));
            } else {
                ConsoleLogger.errorConsole(getClass(), "isCheckedMap.get(pdi) == NULL. Could not update isCheckedMap properly. Defaulted to false.");
                holder.checkBox.setChecked(false);
            }

            // The listener is attached after setChecked, so binding a recycled row does not fire
            // it for the new item's state.
            holder.checkBox.setOnCheckedChangeListener(this.orderIDCheckListener);
            holder.checkBox.setVisibility(View.VISIBLE);

            if(!qtyProgressViews.containsKey(pdi)) {
                qtyProgressViews.put(pdi, holder.qtyPickedView);
            }

            changeRowHolderColor(holder, pdi);

            return rowView;
        }

        /**
         * Colours a row by comparing its working progress with the stored progress of the matching
         * item in listOriginal. If no item there has the same id, the row keeps its current
         * colours.
         */
        private void changeRowHolderColor(ViewHolder holder, ProgressDataItem item) {
            final ProgressDataItem match = findMatch(listOriginal, item);
            if (match == null) {
                return;
            }
            final int serverQtyProgress = match.getQtyProgress(), workingQtyProgress = item.getQtyProgress() + item.getQtyProgressPending(), qtyRequired = item.getQtyRequired();

            int textColor;
            // Branch order matters. In Do mode, no change from the stored value wins first; a
            // value above stored and below required is blue; exactly required is green; anything
            // else is gray. For example, stored 2, working 5 and required 5 give green, and
            // working 4 gives blue.
            if (type == ConfirmType.Do) {
                if (workingQtyProgress == serverQtyProgress) {
                    textColor = getContext().getResources().getColor(R.color.colorPrimary);
                } else if (workingQtyProgress > serverQtyProgress && workingQtyProgress < qtyRequired) {
                    textColor = getContext().getResources().getColor(R.color.blue);
                } else if (workingQtyProgress == qtyRequired) {
                    textColor = getContext().getResources().getColor(R.color.greenMedium);
                } else {
                    textColor = getContext().getResources().getColor(R.color.graySuperDark);
                }
            } else {
                // In Undo mode, an unchanged value is primary, a value between 0 and the stored
                // progress is orange, exactly 0 is red, and anything else is gray. For example,
                // stored 5 with working 2 gives orange, and with working 0 gives red.
                if (workingQtyProgress == serverQtyProgress) {
                    textColor = getContext().getResources().getColor(R.color.colorPrimary);
                } else if (workingQtyProgress < serverQtyProgress && workingQtyProgress > 0) {
                    textColor = getContext().getResources().getColor(R.color.orange);
                } else if (workingQtyProgress == 0) {
                    textColor = getContext().getResources().getColor(R.color.red);
                } else {
                    textColor = getContext().getResources().getColor(R.color.graySuperDark);
                }
            }

            holder.orderIdView.setTextColor(textColor);
            holder.qtyPickedView.setTextColor(textColor);
            holder.qtyReqView.setTextColor(textColor);
        }

        /**
         * Keeps the select-all box in sync with the row checkboxes.
         */
        private class ProgressDataItemConfirmCheckListener implements AppCompatCheckBox.OnCheckedChangeListener {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ConsoleLogger.infoConsole(getClass(), "onCheckedChanged");
                if (compoundButton instanceof CheckBox == false) {
                    return;
                }

                CheckBox checkBox = (CheckBox) compoundButton;
                if (checkBox.getTag() == null) {
                    return;
                }
                if (!(checkBox.getTag() instanceof PickListProduct)) {
                    return;
                }
                // Once a box is checked, select-all is turned on only if every row in listEditable
                // is checked. Unchecking any row turns select-all off.
                if (b) {
                    // The checkbox was not checked, and user has just checked the box.
                    boolean allChecked = true;

                    for (ProgressDataItem p : listEditable) {
                        if (!isCheckedMap.get(p)) {
                            allChecked = false;
                            break;
                        }
                    }

                    if (allChecked) {
                        // The flag is lowered around setChecked, so checking the select-all box
                        // here does not run selectAll again.
                        listenForSelectAllClick = false;
                        selectAllBox.setChecked(true);
                        listenForSelectAllClick = true;

                    }
                } else {
                    // the checkbox was checked, and the user has just unchecked it.

                    if (selectAllBox != null && selectAllBox.isChecked()) {
                        listenForSelectAllClick = false;
                        selectAllBox.setChecked(false);
                        listenForSelectAllClick = true;
                    }
                }
            }
        }
    }

    // /\/\/\ INNER CLASSES /\/\/\ //



    // \\/\\/\ CONSTRUCTORS, INITIALIZE \\/\\/\ //

    public ConfirmProgressDataItemListDialogView(Context context) {
        this(context, new HashMap<String, Object>());
    }

    public ConfirmProgressDataItemListDialogView(Context context, Map<String, Object> extras) {
        // Every instance uses the dialog_picklist_select_orders layout. The single-argument
        // constructor passes an empty extras map, so QtyToProgress falls back to 0 and the type
        // becomes Undo.
        super(context, R.layout.dialog_picklist_select_orders, extras);
    }

    @Override
    protected void init(View view) {
        ConsoleLogger.infoConsole(PickHelper.class, "ConfirmProgressDataItemListDialogView.init(v) called");


        // Views are looked up on this.view, the inflated layout, not on the view parameter.
        this.selectAllBox = this.view.findViewById(R.id.selectAllBox);
        this.skuView = this.view.findViewById(R.id.skuView);
        this.upcView = this.view.findViewById(R.id.upcView);
        this.listView = this.view.findViewById(R.id.listView);
        this.logo = this.view.findViewById(R.id.logo);
        this.qtyRemainingView = this.view.findViewById(R.id.qtyRemainingView);
        this.selectAllLabel = this.view.findViewById(R.id.selectAllLabel);
        this.qtyToPickLabel = this.view.findViewById(R.id.qtyToPickLabel);
        this.qtyReqLabel = this.view.findViewById(R.id.qtyReqLabel);
        this.orderIdLabel = this.view.findViewById(R.id.orderIdLabel);
        this.titleView = this.view.findViewById(R.id.titleView);


        if (context instanceof IProductsListActivity) {
            ConsoleLogger.infoConsole(getClass(), "this.context instanceof IProductsListActivity");
            this.focusedProduct = ((IProductsListActivity) context).getCurrentFocusedProduct();
        } else {
            ConsoleLogger.errorConsole(getClass(), "this.context instanceof IProductsListActivity == FALSE");
            ConsoleLogger.errorConsole(getClass(), "this.context.getClass().getSimpleName(): " + context.getClass().getSimpleName());
        }

        try {
            // A missing key gives 0. A value that is not an Integer throws ClassCastException,
            // which is caught and leaves type null, and performCheckBoxClick then refuses every
            // click.
            this.qtyToProgress = (this.extras.containsKey(KEY_QtyToProgress)) ? (int) this.extras.get(KEY_QtyToProgress) : 0;
            this.type = (qtyToProgress > 0) ? ConfirmType.Do : ConfirmType.Undo;
            // qtyRemaining is always the magnitude. For example, QtyToProgress -3 gives Undo with
            // qtyRemaining 3, and QtyToProgress 4 gives Do with qtyRemaining 4.
            this.qtyRemaining = (this.type == ConfirmType.Do) ? this.qtyToProgress : this.qtyToProgress * -1;
            this.displayQtyRemaining = qtyToProgress;
            ConsoleLogger.infoConsole(getClass(), "qtyRemaining = " + qtyRemaining);
            ConsoleLogger.infoConsole(getClass(), "qtyToProgress = " + qtyToProgress);

            ConsoleLogger.infoConsole(getClass(), "type = " + this.type.name());
        } catch (ClassCastException | NullPointerException | NumberFormatException e) {
            Trace.printStackTrace(getClass(), this.context, e);
        }

        this.updateQtyRemainingView();


        ((AppCompatCheckBox) this.view.findViewById(R.id.selectAllBox)).setOnCheckedChangeListener((compoundButton, b) -> {
            // The flag check lets updateSelectAllBoxValue and toggleSelectAllBox change the box
            // without triggering a bulk select or unselect.
            if (listenForSelectAllClick) {
                toggleSelectAll(compoundButton, b);
            }
        });


        // tapping the label toggles the select-all box
        selectAllLabel.setOnClickListener(view1 -> {

            // Flipping the box fires its change listener, so a tap on the label runs the same
            // selectAll or unselectAll path as a tap on the box.
            if (selectAllBox != null) {
                boolean isChecked = selectAllBox.isChecked();
                selectAllBox.setChecked(!isChecked);
            }
        });

        // Subclasses fill the lists here. This must happen before the dialog is used, because the
        // row click, selectAll and show all read those lists.
        initLists();

        try {
            // A null title throws NullPointerException here, which is caught and logged, and the
            // title view is left as it was.
            if (!title.isEmpty())
                this.titleView.setText(this.title);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), this.context, e);
        }


        try {
            // A null focusedProduct throws here, so the catch skips the SKU, UPC and logo
            // together.
            this.skuView.setText(focusedProduct.getSku());
            this.upcView.setText(focusedProduct.getUPC());

            ProductImageLoader loader = new ProductImageLoader();
            loader.setFallback(R.drawable.round_photo);
            loader.displayLogo(focusedProduct, this.logo, null, R.drawable.round_photo);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // tapping a row toggles its selection
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");

                try {
                    // The tapped item comes from the adapter, so it is the same instance used as a
                    // key in isCheckedMap.
                    ProgressDataItem odi = (ProgressDataItem) adapterView.getItemAtPosition(i);

                    if (odi == null) {
                        ConsoleLogger.errorConsole(getClass(), "odi == null!");
                        Trace.logErrorWithMethodName(context, "odi = null / adapterView.getItemAtPosition(i) = null", new Object(){});
                        return;
                    }

                    try {
                        // Unboxing a missing map entry throws NullPointerException, which the
                        // inner catch logs without changing anything.
                        boolean isSelected = isCheckedMap.get(odi);
                        isSelected = !isSelected;
                        // Passes true for notifyDataSetChanged so that a single tap redraws the
                        // list at once.
                        performCheckBoxClick(isSelected, odi, true);
                    } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
                        Trace.printStackTrace(getClass(), getContext(), e);
                    }

                } catch (Exception e) {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }

    // \/\/\/\ CONSTRUCTORS, INITIALIZE /\/\/\/ //



    // \\/\\/\\/\ ABSTRACT PUBLIC METHODS /\/\/\/\ \\

    public abstract void initLists();

    /**
     * Receives the listSelected field itself, after the dialog has been dismissed.
     */
    public abstract void onPositiveButtonClicked(List<ProgressDataItem> items);
    public abstract void onNeutralButtonClicked();
    public abstract void onNegativeButtonClicked();

    // /\/\/\/\ ABSTRACT PUBLIC METHODS /\/\/\/\ //



    // \\/\\/\\/\ PRIVATE/PUBLIC METHODS \/\/\/\/ \\

    /**
     * Finds the item in the given list with the same item id.
     * @param listToSearch
     * @param pdiToSelect
     */
    private ProgressDataItem findMatch(List<ProgressDataItem> listToSearch, ProgressDataItem pdiToSelect) {

        // Returns the first item whose getItemId matches, or null. It gives access to the stored
        // progress in listOriginal while the row in listEditable carries the pending change.
        for (ProgressDataItem currentPdi : listToSearch) {
            if (currentPdi.getItemId() == pdiToSelect.getItemId()) {
                return currentPdi;
            }
        }
        return null;
    }

    /**
     * @see #selectAll(), #unselectAll()
     * @param button
     * @param isChecked
     */
    private void toggleSelectAll(CompoundButton button, boolean isChecked) {

        if (button instanceof CheckBox == false) {
            return;
        }

        try {
            if (isChecked) {
                selectAll();
            } else {
                unselectAll();
            }
        } catch (ClassCastException e) {
            Trace.printStackTrace(getClass(), this.getContext(), e);
        }
    }

    /**
     * Checks each unchecked row in list order and stops at the first one performCheckBoxClick
     * refuses, for example when qtyRemaining reaches 0. Rows checked before that point keep their
     * quantity.
     */
    private void selectAll() {
        ProgressDataItem pdi;

        int lastValidIndex = -1;

        for (int i = 0; i < listEditable.size(); i++) {
            pdi = listEditable.get(i);
            if (isCheckedMap.get(pdi)) {
                continue;
            } else {

                if (!performCheckBoxClick(true, pdi)) {
                    // On a refused row the select-all box is unchecked without firing its
                    // listener. updateSelectAllBoxValue below then sets it again from the
                    // selection counts.
                    toggleSelectAllBox(false);
                    break;
                } else {
                    lastValidIndex = i;
                }
            }
        }

        // Redraws and scrolls only if at least one row was newly checked, moving to the last row
        // that accepted quantity.
        if (lastValidIndex > -1) {
            adapter.notifyDataSetChanged();
            ListViewUtils.setSelection(listView, lastValidIndex);
            adapter.notifyDataSetChanged();
        }

        updateSelectAllBoxValue();
    }

    private void unselectAll() {

        // Each checked row returns its pending quantity to qtyRemaining. The adapter is notified
        // once after the loop, because the two-argument performCheckBoxClick does not notify.
        for (ProgressDataItem pdi : listEditable) {
            if (isCheckedMap.get(pdi)) {
                performCheckBoxClick(false, pdi);
            }
        }
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    private void updateSelectAllBoxValue() {
        // selectAllBox.setChecked() will make onCheckChangedListener
        // fire, so listening is paused while the value is set
        try {
            // Select-all counts as on only when the number of checked rows equals the size of
            // listOriginal. It is a count check, not a comparison of the items.
            boolean allSelected = listSelected.size() == listOriginal.size();
            listenForSelectAllClick = false;
            selectAllBox.setChecked(allSelected);
            listenForSelectAllClick = true;

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * @param set
     */
    private void toggleSelectAllBox(boolean set) {
        // selectAllBox.setChecked() will make onCheckChangedListener
        // fire, so listening is paused while the value is set
        try {
            listenForSelectAllClick = false;
            selectAllBox.setChecked(set);
            listenForSelectAllClick = true;

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Older selection logic, kept but no longer called.
     * @param isSelected
     * @param pdi
     * @param notifyDataSetChanged
     * @return
     */
    private boolean performCheckBoxClick_Old(boolean isSelected, ProgressDataItem pdi, boolean notifyDataSetChanged) {
        ConsoleLogger.infoConsole(getClass(), "performCheckBoxClick fired");
        ConsoleLogger.infoConsole(getClass(), "isSelected: " + isSelected);

        if(type == null) {
            ToastMaker.makeToastTopError(context, context.getString(R.string.error_check_log));
            Trace.logError(context, "ConfirmProgressDataItemListDialogView.performCheckBoxClick terminated because no 'type' was defined.");
            return false;
        }

        int displayQtyRemaining_Backup = this.displayQtyRemaining;
        int qtyRemaining_Backup = this.qtyRemaining;
        int originalQtyProgress = pdi.getQtyProgress();
        int originalQtyPending = pdi.getQtyProgressPending();
        int qtyChangeTotal;

        boolean isConfirmDo = (this.type == ConfirmType.Do);
        boolean isValidClick;

        if (isConfirmDo) {
            ConsoleLogger.infoConsole(getClass(), "isConfirmTypeDo = true");
            if (isSelected) {
                if (qtyRemaining == 0) {
                    String selectQtyErrorMsg = context.getString(R.string.not_enough_qty);
                    ToastMaker.warning(context, context.getString(R.string.not_enough_qty));
                    return false;
                }

                int qtyToTake;
                if (this.qtyRemaining - pdi.getQtyProgressRemaining() >= 0) {
                    qtyToTake = pdi.getQtyProgressRemaining();
                } else if (isAllowPartialProgressPerRow) {
                    qtyToTake = this.qtyRemaining;
                } else {
                    ToastMaker.warning(context, "2131756728" + qtyRemaining + "2131756806");
                    return false;
                }

                qtyChangeTotal = originalQtyProgress + qtyToTake;
                this.displayQtyRemaining -= qtyToTake;
                this.qtyRemaining -= qtyToTake;
                isValidClick = this.listSelected.add(pdi);

            } else {
                // The user has just unchecked the checkbox belonging to the pdi.
                int qtyProgressToAddBack;
                if (this.qtyRemaining + originalQtyPending <= this.qtyToProgress) {
                    qtyProgressToAddBack = originalQtyPending * -1;
                } else {
                    qtyProgressToAddBack = this.qtyRemaining * -1;
                }

                qtyChangeTotal = originalQtyPending + qtyProgressToAddBack;
                this.displayQtyRemaining -= qtyProgressToAddBack;
                this.qtyRemaining -= qtyProgressToAddBack;
                isValidClick = this.listSelected.remove(pdi);
            }
        } else {
            if (isSelected) {
                if (qtyRemaining == 0) {
                    String selectQtyErrorMsg = context.getString(R.string.not_enough_qty);
                    ToastMaker.warning(context, context.getString(R.string.not_enough_qty));
                    return false;
                }

                ConsoleLogger.infoConsole(getClass(), "checked the box for undoing");
                ConsoleLogger.infoConsole(getClass(), "qtyRemaining = " + this.qtyRemaining);
                ConsoleLogger.infoConsole(getClass(), "pdi.getQtyProgress() = " + pdi.getQtyProgress());

                int qtyToTake;
                if (this.qtyRemaining - originalQtyProgress >= 0) {
                    ConsoleLogger.infoConsole(getClass(), "this.qtyRemaining + pdi.getQtyProgress() >= 0: TRUE");
                    qtyToTake = originalQtyProgress;
                } else {
                    ConsoleLogger.infoConsole(getClass(), "this.qtyRemaining + pdi.getQtyProgress() >= 0: FALSE");
                    if (!isAllowPartialProgressPerRow) {
                        ToastMaker.warning(context, "2131756728" + qtyRemaining + "2131757268");
                        return false;
                    }
                    qtyToTake = this.qtyRemaining;
                }

                qtyChangeTotal = originalQtyProgress - qtyToTake;
                this.displayQtyRemaining -= qtyToTake;
                this.qtyRemaining -= qtyToTake;
                isValidClick = this.listSelected.add(pdi);
            } else {
                qtyChangeTotal = originalQtyPending * -1;

                if (this.qtyRemaining + qtyChangeTotal <= this.qtyToProgress * -1) {
                    ConsoleLogger.infoConsole(getClass(), "this.qtyRemaining + qtyProgressToAddBack <= (this.qtyToProgress*-1) = true");
                } else {
                    ConsoleLogger.infoConsole(getClass(), "this.qtyRemaining + qtyProgressToAddBack <= (this.qtyToProgress*-1) = false");
                    qtyChangeTotal = this.qtyRemaining;
                }

                this.displayQtyRemaining += qtyChangeTotal;
                this.qtyRemaining += qtyChangeTotal;
                isValidClick = this.listSelected.remove(pdi);
            }
        }

        if (isValidClick) {
            this.isCheckedMap.put(pdi, isSelected);

            this.updateQtyRemainingView();

            try {
                pdi.setQtyProgressPending(qtyChangeTotal - originalQtyProgress);
                if (notifyDataSetChanged)
                    adapter.notifyDataSetChanged();
            } catch (ClassCastException | NumberFormatException | NullPointerException e) {
                Trace.printStackTrace(getClass(), this.getContext(), e);
            }

        } else {
            this.qtyRemaining = qtyRemaining_Backup;
            this.displayQtyRemaining = displayQtyRemaining_Backup;
        }

        ConsoleLogger.infoConsole(getClass(), "validClick: " + isValidClick);

        updateSelectAllBoxValue();
        return isValidClick;
    }

    /**
     * Selects or unselects a row and moves qty between the row and the qty remaining.
     * @param isSelected: whether the row is being selected or unselected
     * @param pdi: ProgressDataItem to select
     * @param notifyDataSetChanged: whether the adapter should be notified afterwards
     * @return whether the click was applied
     */
    private boolean performCheckBoxClick(boolean isSelected, ProgressDataItem pdi, boolean notifyDataSetChanged) {
        // Counts the rows already checked before the quantity rules are applied.
        final int MAX_ITEMS_SELECTED = Integer.MAX_VALUE;
        int numberOfItemsCurrentlySelected = listSelected.size();
        if(numberOfItemsCurrentlySelected == MAX_ITEMS_SELECTED) {
            ToastMaker.error(context, "21317556" + "1921474836" + "47" + "2131756787");
            Trace.logError(context, "21317556" + "1921474836" + "47" + "2131756787" + " numberOfItemsCurrentlySelected = " + numberOfItemsCurrentlySelected + ", maxItemsSelectedAllowed = " + MAX_ITEMS_SELECTED);
            return false;
        }

        // type stays null only when reading QtyToProgress in init threw, and no quantity can be
        // moved then.
        if(type == null) {
            ToastMaker.error(context, context.getString(R.string.error_check_log));
            Trace.logError(context, "ConfirmProgressDataItemListDialogView.performCheckBoxClick terminated because no 'type' was defined.");
            return false;
        }

        // Saved so that a click rejected by listSelected leaves both counters unchanged.
        int displayQtyRemaining_Backup = this.displayQtyRemaining;
        int qtyRemaining_Backup = this.qtyRemaining;
        int qtyChangeTotal = 0;

        boolean isConfirmDo = (this.type == ConfirmType.Do);
        boolean isValidClick;

        // getQtyProgressRemaining is the quantity the row still needs in Do mode, and
        // originalQtyProgress is the most the row can give back in Undo mode.
        int originalQtyProgress = pdi.getQtyProgress(),
                originalQtyProgressPending = pdi.getQtyProgressPending(),
                qtyRemainingOnPdi = pdi.getQtyProgressRemaining();

        if (isConfirmDo) {
            if (isSelected) {
                // CHECKED THE BOX-----------------------------------------------

                if (qtyRemaining == 0) {
                    String selectQtyErrorMsg = context.getString(R.string.not_enough_qty);
                    ToastMaker.warning(context, context.getString(R.string.not_enough_qty));
                    return false;
                }

                // Worked example: qtyRemaining 3 and a row needing 2 gives a change of 2 and
                // leaves 1. A row needing 5 with partial rows allowed takes 3 and leaves 0.
                if (this.qtyRemaining - qtyRemainingOnPdi >= 0) {
                    // we have enough qty to select the entire
                    // remaining amount of the row
                    qtyChangeTotal += qtyRemainingOnPdi;
                } else if (isAllowPartialProgressPerRow) {
                    // the row needs more than qtyRemaining,
                    // e.g. qtyRemaining = 3, pdi left = 5, we must choose 3

                    qtyChangeTotal += qtyRemaining;
                } else {
                    ToastMaker.warning(context, context.getString(R.string.not_enough_qty_item_must_be_picked_fully));
                    return false;
                }

                this.displayQtyRemaining -= qtyChangeTotal;
                this.qtyRemaining -= qtyChangeTotal;
                isValidClick = this.listSelected.add(pdi);

            } else {
                // Unchecking in Do mode returns whatever was pending on the row.
                // listSelected.remove returns false if the row was not checked, and the counters
                // are then restored from the backups.
                this.displayQtyRemaining += originalQtyProgressPending;
                this.qtyRemaining += originalQtyProgressPending;
                isValidClick = this.listSelected.remove(pdi);
            }
        } else {
            if (isSelected) {
                // CHECKED THE BOX-----------------------------------------------

                if (qtyRemaining == 0) {
                    ToastMaker.warning(context, context.getString(R.string.not_enough_qty));
                    return false;
                }

                // Worked example in Undo mode: qtyRemaining 3 and row progress 2 gives a change of
                // -2, leaving 1. Row progress 5 with partial rows allowed gives a change of -3,
                // leaving 0 and a working progress of 2.
                if (this.qtyRemaining - originalQtyProgress >= 0) {
                    // we have enough qty to undo the
                    // entire progress of the row
                    qtyChangeTotal += (originalQtyProgress * -1);
                } else if (isAllowPartialProgressPerRow) {
                    // the row has more progress than qtyRemaining,
                    // so only qtyRemaining is undone

                    qtyChangeTotal += qtyRemaining * -1;
                } else {
                    ToastMaker.warning(context, context.getString(R.string.not_enough_qty_to_select2));
                    return false;
                }

                // The change is negative here, so adding it lowers qtyRemaining, just as the
                // subtraction does in Do mode.
                this.displayQtyRemaining += qtyChangeTotal;
                this.qtyRemaining += qtyChangeTotal;
                isValidClick = this.listSelected.add(pdi);

            } else {
                // The user has just unchecked the checkbox belonging to the pdi.
                this.displayQtyRemaining -= originalQtyProgressPending;
                this.qtyRemaining -= originalQtyProgressPending;

                // After an Undo selection the pending value is negative, so the two subtractions
                // above return it to qtyRemaining. For example, pending -3 with qtyRemaining 0
                // gives back 3.
                isValidClick = this.listSelected.remove(pdi);
            }
        }

        // qtyChangeTotal now holds the pending change for the pdi
        if (isValidClick) {
            // Only applied clicks update isCheckedMap and the counter view, so the checkbox state
            // always matches listSelected.
            this.isCheckedMap.put(pdi, isSelected);

            this.updateQtyRemainingView();

            // dismiss the Dialog if can't change value of pdi
            try {
                // On unchecking, qtyChangeTotal is still 0, so the row's pending change is cleared
                // and it shows its stored progress again.
                pdi.setQtyProgressPending(qtyChangeTotal);
                if (notifyDataSetChanged)
                    adapter.notifyDataSetChanged();
            } catch (Exception e) {

                Trace.printStackTrace(getClass(), context, e, "We are dismissing the Dialog");
                ToastMaker.genericErrorCheckLogFiles();
                // If the pending value cannot be written, the whole dialog is closed rather than
                // left with counters that no longer match the rows.
                dismiss();
            }

        } else {
            // Rejected clicks keep every counter as it was before the call.
            this.qtyRemaining = qtyRemaining_Backup;
            this.displayQtyRemaining = displayQtyRemaining_Backup;
        }

        // Runs on every outcome, including refusals, so the select-all box reflects the current
        // counts.
        updateSelectAllBoxValue();

        return isValidClick;
    }

    /**
     * Calls 'performCheckBoxClick(isSelected, pdi, false)'
     * @param isSelected
     * @param pdi
     * @return
     */
    private boolean performCheckBoxClick(boolean isSelected, ProgressDataItem pdi) {
        // Skips the adapter refresh, so that selectAll and unselectAll can redraw once after
        // looping over many rows.
        return performCheckBoxClick(isSelected, pdi, false);
    }

    private void updateQtyRemainingView() {
        try {
            // Shows qtyRemaining, the magnitude, rather than the signed displayQtyRemaining.
            this.qtyRemainingView.setText(String.valueOf(qtyRemaining));
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), this.getContext(), e);
        }
    }

    @Override
    public void show() {

        ConsoleLogger.infoConsole(getClass(), "we be showing");

        DialogClickListener listener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                ConsoleLogger.infoConsole(getClass(), "listenForPositiveClick");

                try {
                    ConsoleLogger.infoConsole(getClass(), "try block");
                    // dismiss the alert dialog immediately
                    dialog.dismiss();

                    onPositiveButtonClicked(listSelected);

                    // After a confirmed selection, a replacement-products screen has its pending
                    // replacement product cleared.
                    if(context instanceof IReplaceProductsActivity) {
                        ((IReplaceProductsActivity)context).setReplacementProduct(null);
                    }
                } catch (Exception e) {
                    ConsoleLogger.errorConsole(getClass(), "An error occurred when trying to make the webservice call, selecting the items chosen inside (listenForPositiveClick) ");
                    ToastMaker.genericErrorCheckLogFiles(context);
                    Trace.printStackTrace(getClass(), e, "An error occurred when trying to make the webservice call, selecting the items chosen inside (listenForPositiveClick) ");
                }
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                ConfirmProgressDataItemListDialogView.this.onNeutralButtonClicked();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                ConfirmProgressDataItemListDialogView.this.onNegativeButtonClicked();
            }
        };

        // The dialog wraps the already-inflated view, so init must have run before show for the
        // rows and labels to be populated.
        AlertDialog.Builder adb = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);

        adb.setPositiveButton(this.context.getString(R.string.select), listener);


        Drawable selectIcon = ResourcesCompat.getDrawable(this.getContext(), R.drawable.ic_select_dark);
        ViewUtils.setDrawableColor(this.getContext(), selectIcon, this.context.getResources().getColor(R.color.colorPrimaryDark));


        adb.setView(this.view);

        dialog = adb.create();

        // The dialog is shown before the empty check, so with an empty listOriginal it briefly
        // appears and is then dismissed.
        dialog.show();

        // nothing left to select, so close and tell the user
        if (listOriginal.isEmpty()) {
            dismiss();

            StringBuilder errorMessageBuilder = new StringBuilder();
            errorMessageBuilder.append(context.getString(R.string.no_orders_left));
            // The message is built from three string resources, and its middle part depends on
            // whether the dialog is in Do or Undo mode.
            errorMessageBuilder.append(this.type == ConfirmType.Do ? context.getString(R.string.receive2) : context.getString(R.string.unreceive));
            errorMessageBuilder.append(context.getString(R.string.for_this_product));

            ToastMaker.error(context, errorMessageBuilder.toString());
            Trace.logErrorWithMethodName(context, errorMessageBuilder.toString(), new Object(){});
        }
    }

    public void setAllowPartialProgressPerRow(boolean allowPartialProgressPerRow) {
        // Affects only later clicks; rows that already took a partial quantity keep it.
        isAllowPartialProgressPerRow = allowPartialProgressPerRow;
    }

    // /\/\/\ PRIVATE/PUBLIC METHODS /\/\/\ //

}
