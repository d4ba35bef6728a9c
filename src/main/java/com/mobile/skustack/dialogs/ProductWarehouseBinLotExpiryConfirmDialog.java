/*
 * Shows a dialog where the user confirms which lot-and-expiry bin records of the focused product
 * take part in a quantity adjustment, with a row list, a select-all checkbox and a
 * remaining-quantity counter. The constructor inflates the layout through the parent class and
 * runs init, which binds views, reads the signed quantity from the extras to choose Add or Remove,
 * and wires the select-all and row-tap listeners; show then builds and opens the AlertDialog. Row
 * taps, selectAll and unselectAll all go through performCheckBoxClick. isCheckedMap and the three
 * lists hold the shared selection state, and listenForSelectAllClick is cleared around
 * programmatic changes to the select-all box so they don't re-enter toggleSelectAll.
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
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.wnafee.vector.compat.ResourcesCompat;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProductWarehouseBinLotExpiryConfirmDialog extends DialogView {

    protected ListView listView;

    protected TextView skuView;
    protected TextView upcView;
    protected ImageView logo;

    protected TextView selectAllLabel;
    protected TextView qtyRemainingView;
    protected TextView qtyReqLabel;
    protected TextView qtyToPickLabel;
    protected TextView orderIdLabel;

    protected TextView titleView;

    protected AppCompatCheckBox selectAllBox;

    protected ConfirmType type;

    /**
     * Cleared while the code itself changes selectAllBox, so onCheckedChanged does not call
     * toggleSelectAll and select or unselect every row in response.
     */
    protected boolean listenForSelectAllClick = true;

    public static final String KEY_Serials = "serials";

    /**
     * Extras key for the signed adjustment quantity: a positive value means Add, and zero or a
     * negative value means Remove.
     */
    public final static String KEY_QtyToAdjust = "KEY_QtyToAdjust";

    /**
     * qtyToAdjust keeps the signed value from the extras, qtyRemaining its magnitude and
     * displayQtyRemaining the signed value again; for -3, type is Remove, qtyRemaining is 3 and
     * displayQtyRemaining is -3.
     */
    protected int qtyToAdjust = 0;
    protected int qtyRemaining = 0;
    protected int displayQtyRemaining = 0;

    /**
     * Checked state per item. Lookups are unboxed straight to boolean, so an item with no entry
     * makes the lookup throw NullPointerException.
     */
    protected HashMap<ProductWarehouseBinLotExpiry, Boolean> isCheckedMap = new HashMap<>();
    protected HashMap<ProductWarehouseBinLotExpiry, TextView> qtyProgressViews = new HashMap<>();

    protected ProductWarehouseBinLotExpiryListAdapter adapter;

    /**
     * An empty listOriginal makes show close the dialog at once, and updateSelectAllBoxValue
     * compares listSelected's size against it.
     */
    protected List<ProductWarehouseBinLotExpiry> listOriginal = new LinkedList<>();
    protected List<ProductWarehouseBinLotExpiry> listEditable = new LinkedList<>();
    protected List<ProductWarehouseBinLotExpiry> listSelected = new LinkedList<>();
    protected Product focusedProduct = null;

    public enum ConfirmType {
        Add,
        Remove,
    }

    /**
     * Starts with no extras, so KEY_QtyToAdjust is absent and init takes a quantity of 0, which
     * counts as Remove.
     */
    public ProductWarehouseBinLotExpiryConfirmDialog(Context context) {
        this(context, new HashMap<>());
    }

    @SuppressWarnings("unchecked")
	public ProductWarehouseBinLotExpiryConfirmDialog(Context context, Map<String, Object> params){
        super(context, R.layout.dialog_picklist_select_orders, params);
        this.init(this.view);
    }

    @Override
	protected void init(View v){
        ConsoleLogger.infoConsole(PickHelper.class, "ProductWarehouseBinLotExpiryConfirmDialog.init(v) called");
        this.selectAllBox = (AppCompatCheckBox) this.view.findViewById(R.id.selectAllBox);
        this.skuView = (TextView) this.view.findViewById(R.id.skuView);
        this.upcView = (TextView) this.view.findViewById(R.id.upcView);
        this.listView = (ListView) this.view.findViewById(R.id.listView);
        this.logo = (ImageView) this.view.findViewById(R.id.logo);
        this.qtyRemainingView = (TextView) this.view.findViewById(R.id.qtyRemainingView);
        this.selectAllLabel = (TextView) this.view.findViewById(R.id.selectAllLabel);
        this.qtyToPickLabel = (TextView) this.view.findViewById(R.id.qtyToPickLabel);
        this.qtyReqLabel = (TextView) this.view.findViewById(R.id.qtyReqLabel);
        this.orderIdLabel = (TextView) this.view.findViewById(R.id.orderIdLabel);
        this.titleView = (TextView) this.view.findViewById(R.id.titleView);
        Product selectedProduct = null;

        // The focused product comes from the hosting activity. Any other context leaves it null,
        // and the header setup below then fails and is skipped.
        if(this.context instanceof IProductsListActivity){
            ConsoleLogger.infoConsole(getClass(), "this.context instanceof IProductsListActivity");
            selectedProduct = ((IProductsListActivity) context).getCurrentFocusedProduct();
        }else{
            ConsoleLogger.errorConsole(getClass(), "this.context instanceof IProductsListActivity == FALSE");
            ConsoleLogger.errorConsole(getClass(), "this.context.getClass().getSimpleName(): " + this.context.getClass().getSimpleName());
        }

        this.focusedProduct = selectedProduct;
        try{
            // The (int) cast on an Object casts to Integer and then unboxes. A non-Integer value
            // throws ClassCastException and a null value throws NullPointerException; both are
            // caught below and leave type null.
            qtyToAdjust = this.extras.containsKey(KEY_QtyToAdjust) ? (int) this.extras.get(KEY_QtyToAdjust) : 0;
            // Zero falls to Remove, since only a strictly positive quantity counts as Add.
            this.type = qtyToAdjust > 0 ? ConfirmType.Add : ConfirmType.Remove;
            this.qtyRemaining = this.type == ConfirmType.Add ? qtyToAdjust : (qtyToAdjust * -1);
            this.displayQtyRemaining = qtyToAdjust;

            ConsoleLogger.infoConsole(getClass(), "qtyRemaining = " + this.qtyRemaining);
            ConsoleLogger.infoConsole(getClass(), "qtyToAdjust = " + this.qtyToAdjust);
            ConsoleLogger.infoConsole(getClass(), "type = " + this.type.name());

        }catch(ClassCastException e){
            Trace.printStackTrace(getClass(), this.context, e);
        }catch(NullPointerException e){
            Trace.printStackTrace(getClass(), this.context, e);
        }catch(NumberFormatException e){
            Trace.printStackTrace(getClass(), this.context, e);
        }

        this.updateQtyRemainingView();
        this.selectAllBox = (AppCompatCheckBox) this.view.findViewById(R.id.selectAllBox);
        // Ticking the box selects every row and unticking it clears them, but only while
        // listenForSelectAllClick is true. Programmatic ticks made to mirror row state are
        // therefore ignored here.
        this.selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                if(listenForSelectAllClick){
                    toggleSelectAll(buttonView, isChecked);
                }
            }
        });

        // Tapping the label flips the box, which fires the listener above, so the label and the
        // box behave the same.
        this.selectAllLabel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(selectAllBox != null){
                    boolean isChecked = selectAllBox.isChecked();
                    selectAllBox.setChecked(!isChecked);
                }
            }
        });
        // An empty title keeps the layout's own text. A null title throws inside the try and is
        // logged.
        try{
            if(title.length() > 0){
                this.titleView.setText(title);
            }
        }catch(Exception e){
            Trace.printStackTrace(getClass(), this.context, e);
        }

        // With no focused product, the NullPointerException is printed and the SKU, UPC and logo
        // keep their layout defaults.
        try{
            this.skuView.setText(this.focusedProduct.getSku());
            this.upcView.setText(this.focusedProduct.getUPC());
            ProductImageLoader productImageLoader = new ProductImageLoader();
            productImageLoader.displayLogo(this.focusedProduct, this.logo, null, R.drawable.round_photo);
        }catch(NullPointerException e){
            e.printStackTrace();
        }

        // A tap anywhere on a row toggles that row, because the row checkbox itself takes no
        // clicks (see ViewHolder).
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
                ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");
                try{
                    ProductWarehouseBinLotExpiry odi = (ProductWarehouseBinLotExpiry) adapterView.getItemAtPosition(i);
                    if(odi == null){
                        ConsoleLogger.errorConsole(getClass(), "odi == null!");
                        Trace.logErrorWithMethodName(context,
                                "odi = null / adapterView.getItemAtPosition(i) = null", new Object(){
                                });
                        return;
                    }
                    try{
                        // The row's new state is the opposite of its current one, and the call is
                        // flagged as coming from a row tap. A missing map entry unboxes null and
                        // throws NullPointerException, which is caught below.
                        boolean checked = isCheckedMap.get(odi);
                        boolean performUncheck = !checked;
                        performCheckBoxClick(performUncheck, odi, true);
                    }catch(NullPointerException e){
                        Trace.printStackTrace(getClass(), ProductWarehouseBinLotExpiryConfirmDialog.this.getContext(), e);
                    }catch(ArrayIndexOutOfBoundsException e){
                        Trace.printStackTrace(getClass(), ProductWarehouseBinLotExpiryConfirmDialog.this.getContext(), e);
                    }
                }catch(Exception e){
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }

    public void onPositiveButtonClicked(){
    }

    public void onNegativeButtonClicked(){
    }

    public void onNeutralButtonClicked(){
    }

    @Override
    public void show(){
        ConsoleLogger.infoConsole(getClass(), "we be showing");

        // Only the positive branch does real work here. The neutral and negative branches just
        // forward to the empty hooks, which subclasses can override.
        DialogClickListener dialogClickListener = new DialogClickListener(){
            @Override
            public void listenForPositiveClick(DialogInterface dialog){
                ConsoleLogger.infoConsole(getClass(), "listenForPositiveClick");
                try{
                    ConsoleLogger.infoConsole(getClass(), "try block");
                    // The dialog is dismissed before the hook runs, so an exception from
                    // onPositiveButtonClicked is logged and toasted after the dialog has already
                    // closed.
                    dialog.dismiss();
                    ProductWarehouseBinLotExpiryConfirmDialog.this.onPositiveButtonClicked();
                    // When the host is an IReplaceProductsActivity, its replacement product is
                    // cleared after the hook has run.
                    if(ProductWarehouseBinLotExpiryConfirmDialog.this.context instanceof IReplaceProductsActivity){
                        ((IReplaceProductsActivity) ProductWarehouseBinLotExpiryConfirmDialog.this.context).setReplacementProduct(null);
                    }
                }catch(Exception e){
                    ConsoleLogger.errorConsole(getClass(),
                            "An error occurred when trying to make the webservice call, selecting the items chosen inside (listenForPositiveClick) ");
                    ToastMaker.genericErrorCheckLogFiles(ProductWarehouseBinLotExpiryConfirmDialog.this.context);
                    Trace.printStackTrace(getClass(), e,
                            "An error occurred when trying to make the webservice call, selecting the items chosen inside (listenForPositiveClick) ");
                }
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog){
                ProductWarehouseBinLotExpiryConfirmDialog.this.onNeutralButtonClicked();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog){
                ProductWarehouseBinLotExpiryConfirmDialog.this.onNegativeButtonClicked();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
        builder.setPositiveButton(this.context.getString(R.string.select), dialogClickListener);

        Drawable d = ResourcesCompat.getDrawable(getContext(), R.drawable.ic_select_dark);
        ViewUtils.setDrawableColor(getContext(), d, context.getResources().getColor(R.color.colorPrimaryDark));

        builder.setView(this.view);

        this.dialog = builder.create();

        this.dialog.show();

        // The dialog is shown first and then closed straight away if there are no items. The error
        // toast and log message are built from two string resources placed around the type name,
        // Add or Remove.
        if(this.listOriginal.size() == 0){
            dismiss();

            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(this.context.getString(R.string.no_orders_left));
            strBuilder.append(this.type.name());
            strBuilder.append(this.context.getString(R.string.for_this_product));
            ToastMaker.error(this.context, strBuilder.toString());
            Trace.logErrorWithMethodName(this.context, strBuilder.toString(), new Object(){});
        }
    }

    /**
     * Linear search using equals. It returns the list's own element rather than the argument, or
     * null when nothing matches or the list is empty.
     */
    private ProductWarehouseBinLotExpiry findMatch(List<ProductWarehouseBinLotExpiry> list,
                                                   ProductWarehouseBinLotExpiry pickListItemSearch){
        for(ProductWarehouseBinLotExpiry odi : list){
            if(odi.equals(pickListItemSearch)){
                return odi;
            }
        }
        return null;
    }

    /**
     * Acts only when the sender is a CheckBox and picks selectAll or unselectAll from the new
     * state.
     */
    private void toggleSelectAll(CompoundButton buttonView, boolean isChecked){
        if(buttonView instanceof CheckBox){
            try{
                if(isChecked){
                    selectAll();
                }else{
                    this.unselectAll();
                }
            }catch(ClassCastException e){
                Trace.printStackTrace(getClass(), getContext(), e);
            }
        }
    }

    /**
     * Checks each unchecked item in list order and stops at the first one performCheckBoxClick
     * refuses, leaving the items before it checked.
     */
    private void selectAll(){
        boolean val = true;
        int lastCheckedPos = -1;
        for(int i = 0; i < listEditable.size(); i++){
            ProductWarehouseBinLotExpiry odi = listEditable.get(i);
            // Already-checked items are skipped, so they are neither re-applied nor counted as the
            // last checked position.
            if(isCheckedMap.get(odi)){
                continue;
            }
            val = performCheckBoxClick(true, odi);
            // On a refusal the select-all box is unticked without re-entering toggleSelectAll, and
            // the loop ends.
            if(!val){
                toggleSelectAllBox(false);
                break;
            }
            lastCheckedPos = i;
        }
        // The list is refreshed and scrolled only when at least one item was newly checked. For
        // example, if items 0 and 1 are checked and item 2 is refused, lastCheckedPos is 1 and the
        // list scrolls there.
        if(lastCheckedPos > -1){
            adapter.notifyDataSetChanged();
            ListViewUtils.setSelection(listView, lastCheckedPos);
            adapter.notifyDataSetChanged();
        }
        updateSelectAllBoxValue();
    }

    /**
     * Unchecks only the items that are currently checked, then refreshes the list and scrolls back
     * to the top. The select-all box is left to the listener that triggered this.
     */
    private void unselectAll(){
        for(ProductWarehouseBinLotExpiry odi : this.listEditable){
            if(this.isCheckedMap.get(odi)){
                this.performCheckBoxClick(false, odi);
            }
        }
        this.adapter.notifyDataSetChanged();
        this.listView.smoothScrollToPosition(0);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Ticks the box only when listSelected and listOriginal are the same size, as with 4 of 4. Two
     * empty lists also count as all selected.
     */
    private void updateSelectAllBoxValue(){
        try{
            this.listenForSelectAllClick = false;
            if(this.listSelected.size() == this.listOriginal.size()){
                this.selectAllBox.setChecked(true);
            }else{
                this.selectAllBox.setChecked(false);
            }
            this.listenForSelectAllClick = true;
        }catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Sets the box to a given state without triggering selectAll or unselectAll.
     */
    private void toggleSelectAllBox(boolean check){
        try{
            this.listenForSelectAllClick = false;
            this.selectAllBox.setChecked(check);
            this.listenForSelectAllClick = true;
        }catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * The result tells callers whether the item was taken, and selectAll stops at the first false.
     * With no type set, because the extras held no usable quantity, it shows an error and logs it
     * before returning.
     */
    private boolean performCheckBoxClick(boolean performCheckBoxClick,
                                         ProductWarehouseBinLotExpiry orderIdOBJ,
                                         boolean selectedByClickOnListItem){

        if(this.type == null){
            ToastMaker.error(this.context, this.context.getString(R.string.error_check_log));
            Trace.logError(this.context,
                    "ConfirmProgressDataItemListDialogView.performCheckBoxClick terminated because no 'type' was defined.");
            return false;
        }

        this.updateSelectAllBoxValue();
        return false;
    }

    /**
     * Same as the three-argument form, marked as not coming from a row tap.
     */
    private boolean performCheckBoxClick(boolean performCheckBoxClick,
                                         ProductWarehouseBinLotExpiry orderID){
        return this.performCheckBoxClick(performCheckBoxClick, orderID, false);
    }

    /**
     * Shows the unsigned qtyRemaining rather than the signed displayQtyRemaining.
     */
    private void updateQtyRemainingView(){
        try{
            this.qtyRemainingView.setText(String.valueOf(this.qtyRemaining));
        }catch(Exception e){
            Trace.printStackTrace(getClass(), getContext(), e);
        }
    }

    /*
        A custom ListAdapter used by the ListView to
        provide on screen a row for each item.
     */
    public class ProductWarehouseBinLotExpiryListAdapter extends ListAdapter<ProductWarehouseBinLotExpiry>{

        private LayoutInflater layoutInflater = null;
        /**
         * One shared check listener serves every row of this adapter.
         */
        private ProductWarehouseBinLotExpiryConfirmCheckListener orderIDCheckListener;

        /**
         * Passes -1 as the layout resource to the parent, since getView inflates its own fixed row
         * layout.
         */
        public ProductWarehouseBinLotExpiryListAdapter(Context context, List<ProductWarehouseBinLotExpiry> list){
            this(context, -1, list);
        }

        public ProductWarehouseBinLotExpiryListAdapter(Context context, int resource,
                                                       List<ProductWarehouseBinLotExpiry> list){
            super(context, resource, list);
            this.layoutInflater = LayoutInflater.from(context);
            this.orderIDCheckListener = new ProductWarehouseBinLotExpiryConfirmCheckListener();
        }

        /**
         * A new row gets its ViewHolder from the constructor, which stores it as the view's tag.
         * The getTag lookup then works for new and recycled rows alike.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder holder = null;
            if(convertView == null){
                convertView = this.layoutInflater.inflate(R.layout.layout_row_confirm_order_to_pick, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            ProductWarehouseBinLotExpiry odi = getItem(position);

            return convertView;

        }

        /**
         * Reacts only to CheckBox views tagged with a PickListProduct. Checking a row ticks
         * select-all once every item in listEditable is checked, and unchecking one unticks it.
         * Both changes clear listenForSelectAllClick, so the other rows are left as they are.
         */
        private class ProductWarehouseBinLotExpiryConfirmCheckListener implements CompoundButton.OnCheckedChangeListener{

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                ConsoleLogger.infoConsole(getClass(), "onCheckedChanged");
                if(buttonView instanceof CheckBox){
                    CheckBox cb = (CheckBox) buttonView;

                    if((cb.getTag() != null) && (cb.getTag() instanceof PickListProduct)){
                        if(isChecked){
                            boolean allSelected = true;
                            for(ProductWarehouseBinLotExpiry pl : listEditable){
                                // Any single unchecked item stops the scan, so select-all is
                                // ticked only when all items are checked. An item missing from the
                                // map throws NullPointerException when its value is unboxed.
                                if(isCheckedMap.get(pl) == false){
                                    allSelected = false;
                                    break;
                                }
                            }
                            if(allSelected){
                                listenForSelectAllClick = false;
                                selectAllBox.setChecked(true);
                                listenForSelectAllClick = true;
                            }
                        }else{
                            if(selectAllBox != null){
                                if(selectAllBox.isChecked()){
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

        /**
         * Caches a row's child views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder{

            public TextView orderIdView;
            public TextView qtyPickedView;
            public TextView qtyReqView;
            public AppCompatCheckBox checkBox;

            public ImageView overlay;

            public ViewHolder(View convertView){

                this.orderIdView = (TextView) convertView.findViewById(R.id.orderIdView);
                this.qtyPickedView = (TextView) convertView.findViewById(R.id.qtyPickedView);
                this.qtyReqView = (TextView) convertView.findViewById(R.id.qtyReqView);
                this.overlay = (ImageView) convertView.findViewById(R.id.overlay);

                this.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.reprintPrompt);
                // The row checkbox takes no focus and no clicks, so taps reach the ListView's item
                // click listener, which does the toggling.
                this.checkBox.setFocusable(false);
                this.checkBox.setFocusableInTouchMode(false);
                this.checkBox.setClickable(false);

                ViewUtils.setTextViewTextSizeByDimen(
                        ProductWarehouseBinLotExpiryListAdapter.this.context, this.orderIdView,
                        R.dimen.textsize_standard);
                // Storing the holder as the tag is what getView reads back, so this must run
                // before getView calls getTag.
                convertView.setTag(this);
            }
        }

    }

}
