/*
 * Shows a dialog listing a kit's expirable components so the user can pick a lot and expiry for
 * each one before assembling or disassembling the kit. The host activity sets the mode. In the
 * prep session activity, each row gets a spinner of lots in the assemble bin and the positive
 * button calls assemble. In the four other listed activities, each row gets a tappable lot label
 * that slides a searchable list of warehouse lots over the component list, and the positive button
 * calls disassemble. Both submit paths read the SKU, quantity and chosen lot back from the row
 * views that are bound, and then pass a list of component lot numbers to a web service call.
 * currentFocusedPosition remembers which row opened the lot list, and two animation flags block a
 * layout toggle while the previous one is still running.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.adapters.GenericRecyclerViewAdapter;
import com.mobile.skustack.adapters.dropdowns.SpinnerAdapterQuick;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitComponentLotNumber;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSessionGetDetailsResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ArrayUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * Registers itself as the click listener of its own row adapter, so taps on component rows reach
 * onClick below. It also keeps the state of two stacked layouts: the component list and the
 * more-lots search panel.
 */
public class KitAssemblySelectComponentLots extends DialogView implements GenericRecyclerViewAdapter.OnViewHolderClick<KitAssemblyPrepItem>{

    /**
     * The component list. assemble, disassemble, validateLotNumbersSelected and the spinner
     * listener all read selections from the view holders this view currently has bound.
     */
    private RecyclerView mRecyclerView;
    private RowAdapter mAdapter;

    /**
     * Adapter position of the component row whose lot label was last tapped. onClick sets it,
     * onMoreLotsRowClicked writes the chosen lot into that row, and it then goes back to 0.
     */
    private int currentFocusedPosition;
    /**
     * Assemble bin of the current user, read once in init. In assemble mode the spinner lists only
     * lots whose bin matches it, ignoring case, and assemble rejects any other bin.
     */
    private String assembleBinName = "";
    /**
     * Marker object placed as the tag of each row's lot label in disassemble mode. onClick opens
     * the lot list only when the clicked row's label carries this tag.
     */
    private final Integer TAG = 0;

    // Defining Layout Items
    private RecyclerView moreLotsRecyclerView;
    private LinearLayout componentsListLayout;
    private LinearLayout moreLotsLayout;
    private AppCompatButton addNewLotExpiryButton;
    /**
     * Expiry date for a new lot. It is shown only when the search matches no lot, and any date
     * change enables the add-lot button.
     */
    private DatePicker datePicker;
    private EditText searchMoreLotsField;
    private TextView noLotsFoundLabel;

    /**
     * Replaced by a new adapter on every setMoreLotsArray call. It always wraps the current
     * moreLotsFiltered list.
     */
    private MoreLotsAdapter moreLotsAdapter;
    /**
     * Closes the more-lots panel if it is open, otherwise dismisses the dialog, through
     * closeLayout.
     */
    protected ImageView xIcon;

    // Lists of warehouse lots shown in the more lots layout
    private List<WarehouseLot> lots;
    /**
     * Full lot list from the last setMoreLotsArray call. The search filter always scans this list,
     * never the filtered one, so widening the search brings back lots that an earlier search
     * removed.
     */
    private List<WarehouseLot> moreLotsOriginal;
    /**
     * Copy of moreLotsOriginal that backs moreLotsAdapter. The search clears and refills this same
     * list object, so the adapter keeps its reference and only needs notifyDataSetChanged.
     */
    private List<WarehouseLot> moreLotsFiltered;

    /**
     * Each flag is true while its layout's slide animation runs. The animation listeners set and
     * clear them, and toggleLayouts refuses to start while either one is true.
     */
    private boolean isComponentListLayoutAnimating;
    private boolean isShowMoreLotsLayoutAnimating;

    // Use boolean to check if showing secondary or not
    private boolean isShowMoreLots;

    /**
     * init runs right after the base constructor, on the view the base class holds. Every extra
     * that init reads, such as "lots" and, outside the prep session, "expirableComponents", must
     * already be in the extras map.
     */
    public KitAssemblySelectComponentLots(final Context context, final Map<String, Object> extras) {
        super(context, R.layout.dialog_assembly_kit_select_component_lots, extras);
        init(view);
    }

    /**
     * Wires all views and fills the component list. The items come from the prep session
     * activity's response or from the "expirableComponents" extra, and either source keeps only
     * expirable items.
     */
    @Override
    protected void init(View view) {
        ConsoleLogger.infoConsole(getClass(), "KitAssemblySelectComponentLots > init");

        assembleBinName = CurrentUser.getInstance().getAssembleBinName();
        ConsoleLogger.infoConsole(getClass(), "AssembleBinName: " + assembleBinName);

        mRecyclerView = view.findViewById(R.id.recyclerView);

        // The keyboard is closed here only when the host is WarehouseManagementActivity.
        if(getContext() instanceof Activity){
            Activity currentActivity = (Activity) getContext();
            if(currentActivity instanceof WarehouseManagementActivity)
                AndroidUtils.closeKeyboard(currentActivity);
        }

        // The "lots" extra is the source for the more-lots panel in disassemble mode. Its size is
        // read right away, so the extra has to be present.
        lots = getListExtra("lots");
        ConsoleLogger.infoConsole(KitAssemblySelectComponentLots.class, "lots");
        int lotsSize_ = lots.size();
        ConsoleLogger.infoConsole(KitAssemblySelectComponentLots.class, "lots.size: " + lotsSize_);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Passing this as the listener sends row taps to onClick, which acts only in disassemble
        // mode.
        mAdapter = new RowAdapter(context, this);
        mRecyclerView.setAdapter(mAdapter);

        datePicker = view.findViewById(R.id.datePicker);
        componentsListLayout = view.findViewById(R.id.componentListLayout);

        moreLotsLayout = view.findViewById(R.id.componentSelectLotView);
        searchMoreLotsField = view.findViewById(R.id.editText);
        addNewLotExpiryButton = view.findViewById(R.id.addNewLotExpiryButton);
        noLotsFoundLabel = view.findViewById(R.id.noLotFoundLabel);

        moreLotsRecyclerView = view.findViewById(R.id.moreLotsRecyclerView);
        moreLotsRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Rows of the lot list slide in from below with an overshoot tension of 1.
        SlideInUpAnimator slideInUpAnimator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        moreLotsRecyclerView.setItemAnimator(slideInUpAnimator);

        xIcon = view.findViewById(R.id.xIcon);
        xIcon.setOnClickListener((clickedView) -> {
            closeLayout();
        });

        // Starts the picker on the first day of the current month. The change callback enables the
        // add-lot button, so that button stays disabled until the user moves the date at least
        // once.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        datePicker.init(
                year,
                month,
                1,
                (DatePicker datePickerCallBackView, int year1, int month1, int day) -> {
                    addNewLotExpiryButton.setEnabled(true);
                }
        );

        // Stays empty when the prep session response is null or when the host matches neither
        // branch below, which leaves the dialog with no rows.
        List<KitAssemblyPrepItem> items = new ArrayList<>();

        // Assemble mode. Items and the kits-required count both come from the activity's current
        // response.
        if(this.context instanceof KitAssemblyPrepSessionActivity){
            ConsoleLogger.infoConsole(getClass(), "this.context instanceof KitAssemblyPrepSessionActivity");
            KitAssemblyPrepSessionActivity kapsa = (KitAssemblyPrepSessionActivity) this.context;
            KitAssemblyPrepSessionGetDetailsResponse mResponse = kapsa.getResponse();
            if(mResponse != null){
                ConsoleLogger.infoConsole(getClass(), "mResponse.getItems().size: "+mResponse.getItems().size());

                for(KitAssemblyPrepItem kapi : mResponse.getItems()){

                    ConsoleLogger.infoConsole(getClass(), "kapi: " + kapi.getSku());
                    // Non-expirable components are left out, so only lots of expiring stock are
                    // chosen in this dialog.
                    if(kapi.isExpirable()){
                        ConsoleLogger.infoConsole(getClass(), "Is Expirable");
                        // Each kept item passes through the KitAssemblyPrepItem constructor that
                        // takes another item.
                        items.add(new KitAssemblyPrepItem(kapi));
                    }
                }
                ConsoleLogger.infoConsole(getClass(), "String.valueOf(mResponse.getQtyOfKits()): "+mResponse.getQtyOfKits());
                TextView kitsRequiredView = view.findViewById(R.id.kitsRequiredView);

                // The kits-required label shows the response's kit quantity, converted to text.
                kitsRequiredView.setText(String.valueOf(mResponse.getQtyOfKits()));
            }else {
                String message = "this.mResponse == null. Could not set RecylerView Adapter list";
                // With no response, the list stays empty and the error goes to the trace log.
                Trace.logErrorAndErrorConsoleWithMethodName(getClass(), message, new Object(){});
            }
        }else if(this.context instanceof WarehouseManagementActivity ||
                this.context instanceof KitDefinitionActivity ||
                this.context instanceof WarehouseInventoryTransferRequestProgressActivity ||
                this.context instanceof KitAssemblyWorkOrderPickListActivity){

            ConsoleLogger.infoConsole(getClass(), "this.context instanceof WarehouseManagementActivity");

            // The "expirableComponents" extra must be present, because its size is logged before
            // the loop.
            List<KitAssemblyPrepItem> kapMoreLots = getListExtra("expirableComponents");
            ConsoleLogger.infoConsole(getClass(), "expirableComponents.size: "+kapMoreLots.size());
            for(KitAssemblyPrepItem kapi : kapMoreLots){
                ConsoleLogger.infoConsole(getClass(), "kapi: " + kapi.getSku());
                if(kapi.isExpirable()){
                    ConsoleLogger.infoConsole(getClass(), "Is Expirable");
                    items.add(new KitAssemblyPrepItem(kapi));
                }
            }
            // In this mode the kits-required label shows the number of kits to disassemble.
            int qtyKits = getIntExtra("qtyToDisassemble");
            ConsoleLogger.infoConsole(getClass(), "qtyToDisassemble: "+qtyKits);
            TextView kitsRequiredView = view.findViewById(R.id.kitsRequiredView);

            kitsRequiredView.setText(String.valueOf(qtyKits));

            List<WarehouseLot> warehouseLots = getListExtra("lots");
            ConsoleLogger.infoConsole(getClass(), "warehouseLots: " + warehouseLots.size());
        }
        ConsoleLogger.infoConsole(getClass(), "items.size(): "+items.size());
        mAdapter.setList(items, true);
    }

    /**
     * Builds and shows the alert dialog around the inflated view. The host activity decides the
     * title, the positive label and which submit method the positive button runs.
     */
    @Override
    public void show() {
        final DialogClickListener clickListener = new DialogClickListener() {

            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                // The positive button runs assemble only in the prep session activity and
                // disassemble in the four other hosts. Any other host just dismisses.
                if (context instanceof KitAssemblyPrepSessionActivity)
                    assemble();
                else if(context instanceof WarehouseManagementActivity ||
                        context instanceof KitDefinitionActivity ||
                        context instanceof WarehouseInventoryTransferRequestProgressActivity ||
                        context instanceof KitAssemblyWorkOrderPickListActivity)
                    disassemble();
                // The dialog is dismissed even when assemble stops early on a failed check, so the
                // error toast is the only feedback.
                dialog.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        // The title is the kit parent product ID
        final StringBuilder title = new StringBuilder();
        // Defaults to the assemble label. WarehouseInventoryTransferRequestProgressActivity is not
        // in the branch below, so in that host the title stays empty and the label reads assemble,
        // even though the positive click calls disassemble.
        String positiveButtonTitle = context.getString(R.string.assemble);
        if(context instanceof KitAssemblyPrepSessionActivity) {
            final KitAssemblyPrepSessionActivity activity = (KitAssemblyPrepSessionActivity) context;
            // In assemble mode the title is the kit parent product ID supplied by the activity.
            title.append(activity.getKitParentProductID());
            positiveButtonTitle = context.getString(R.string.assemble);
        }else if(context instanceof WarehouseManagementActivity ||
                context instanceof KitDefinitionActivity ||
                context instanceof KitAssemblyWorkOrderPickListActivity) {
            // In disassemble mode the title comes from the "kitParentProductID" extra.
            title.append(getStringExtra("kitParentProductID"));
            positiveButtonTitle = context.getString(R.string.disassemble);
        }
        builder.setTitle(title.toString());
        // Sets the alert dialog button text
        builder.setPositiveButton(positiveButtonTitle, clickListener);
        builder.setNegativeButton(context.getString(R.string.Cancel), clickListener);

        Skustack.getTintedDrawableFromResourcesCompat(
                context,
                R.drawable.ic_timer_sand,
                ResourceUtils.getColor(R.color.colorPrimary)
        );

        builder.setIcon(R.drawable.modal_expirable_);
        builder.setView(view);
        dialog = builder.create();
        // The window attributes exist only after create, so the zoom animation is set between
        // create and show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
        // A tap outside does not close the dialog, so picked lots are not lost by accident.
        dialog.setCanceledOnTouchOutside(false);
        // Whatever closes the dialog, the keyboard opened by the search field is hidden
        // afterwards.
        dialog.setOnDismissListener((dialogInterface) -> {
            if(getContext() instanceof Activity){
                AndroidUtils.closeKeyboard((Activity)getContext());
            }
        });
        dialog.show();
        // Set after show because an AlertDialog creates its buttons when it is shown. The button
        // starts disabled until the spinner listener or toggleLayouts finds every row filled in.
        setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);
        // Back first returns from the lot list to the component list. Only a second back closes
        // the dialog.
        setOnBackKeyListener(() -> {
            closeLayout();
        });
    }

    // Backout method
    public void closeLayout(){
        // Handles back from the X icon and the back key. When the lot list is showing it slides
        // back and resets the search panel; otherwise it dismisses the dialog.
        try {
            if (isShowMoreLots) {
                ConsoleLogger.infoConsole(getClass(), "isShowMoreBins");
                toggleLayouts(false);
                // Clearing the field fires the search watchers with empty text. Empty text matches
                // every lot, and with an empty list it re-shows the add button and date picker.
                // The two hide calls below therefore have to come after this line.
                searchMoreLotsField.setText("");
                searchMoreLotsField.setHint(context.getString(R.string.start_typing_to_search));
                addNewLotExpiryButton.setVisibility(View.GONE);
                datePicker.setVisibility(View.GONE);
            } else {
                // If showMoreBins = false, then perform one single action: Exit the dialog!
                ConsoleLogger.infoConsole(getClass(), "Okay to back out and dismiss dialog. isShowMoreBins = false");
                dismiss();
            }
        }catch (Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Opens the lot list for a tapped component row, but only in disassemble mode. It first finds
     * the row's position by SKU and stores it in currentFocusedPosition, then loads the "lots"
     * extra and slides the panel in.
     */
    @Override
    public void onClick(View view, int position, KitAssemblyPrepItem kitAssemblyPrepItem) {
        ConsoleLogger.infoConsole(getClass(), "onClick called");
        // Only run if disassembling kits!
        if (context instanceof WarehouseManagementActivity ||
                context instanceof KitDefinitionActivity ||
                context instanceof WarehouseInventoryTransferRequestProgressActivity ||
                context instanceof KitAssemblyWorkOrderPickListActivity) {
            ConsoleLogger.infoConsole(getClass(), "onClick > disassembling");
            // Searches only rows that have a bound view holder, matching the row's SKU text to the
            // clicked item's SKU, ignoring case. If no bound row matches, currentFocusedPosition
            // keeps its last value, which is 0 after a selection.
            final int count = mRecyclerView.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if(holder != null){
                    final TextView sku = holder.itemView.findViewById(R.id.productSkuView);
                    final String skuStr = sku.getText().toString();
                    if (skuStr.equalsIgnoreCase(kitAssemblyPrepItem.getSku())) {
                        this.currentFocusedPosition = i;
                        break;
                    }
                }
            }
            // The clicked view must contain the lot label. Its tag is the same TAG object set in
            // bindView, so the reference comparison below holds for rows bound in disassemble
            // mode.
            Integer tagName = (Integer) view.findViewById(R.id.componentSelectedLotView).getTag();
            ConsoleLogger.infoConsole(getClass(), "tagName: "+tagName);
            ConsoleLogger.infoConsole(getClass(), "TAG: "+TAG);
            if (tagName == TAG) {
                ConsoleLogger.infoConsole(getClass(), "view.getTag() == \"LotExpiryLabel\"");
                // Set EditText hint
                searchMoreLotsField.setHint(context.getString(R.string.start_typing_to_search));

                // Call setMoreLotsArray
                setMoreLotsArray(this.lots);

                // Call toggleLayouts to hide top and show secondary
                ConsoleLogger.infoConsole(getClass(), "calling toggleLayouts");
                toggleLayouts(true);
                return;
            } else {
                ConsoleLogger.infoConsole(getClass(), "tag is not valid");
                return;
            }
        }

    }

    /**
     * Long presses on component rows do nothing.
     */
    @Override
    public void onLongClick(View view, int position, KitAssemblyPrepItem kitAssemblyPrepItem) {
    }

    /**
     * Row adapter for the component list. Each row shows SKU and total, plus either a lot spinner
     * (assemble) or a lot label (disassemble), chosen by the host activity.
     */
    private class RowAdapter extends GenericRecyclerViewAdapter<KitAssemblyPrepItem> {
        RowAdapter(Context c, OnViewHolderClick<KitAssemblyPrepItem> listener) {
            super(c, listener);
        }

        @Override
        protected View createView(Context c, ViewGroup parent, int viewType) {
            final LayoutInflater mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return mInflater.inflate(R.layout.dialog_assembly_kit_select_component_lots_view, parent, false);
        }

        @Override
        protected void bindView(KitAssemblyPrepItem item, ViewHolder holder) {
            // A null item leaves the inflated row as it is.
            if (item == null) {
                return;
            }

            final TextView sku = (TextView) holder.getView(R.id.productSkuView);
            final TextView total = (TextView) holder.getView(R.id.qtyTotalView);
            final Spinner lotNumberExpiryDateSpinner = (Spinner) holder.getView(R.id.lotExpSpinner);

            sku.setText(item.getSku());
            // assemble and disassemble read this text back with Integer.parseInt, so it has to
            // stay a plain integer.
            total.setText("" + item.getTotal());

            // Show regular spinner dropdown for assemble
            final LinearLayout spinnerLayout = (LinearLayout) holder.getView().findViewById(R.id.spinnerLayout);
            final LinearLayout componentMoreLotsLayout = (LinearLayout) holder.getView().findViewById(R.id.componentMoreLotsLayout);
            // Show more lots view dropdown for disassemble
            if(context instanceof KitAssemblyPrepSessionActivity){
                spinnerLayout.setVisibility(View.VISIBLE);
                componentMoreLotsLayout.setVisibility(View.GONE);
                initComponentLotExpSpinner(item, lotNumberExpiryDateSpinner);
            }else if(context instanceof WarehouseManagementActivity ||
                    context instanceof KitDefinitionActivity ||
                    context instanceof WarehouseInventoryTransferRequestProgressActivity ||
                    context instanceof KitAssemblyWorkOrderPickListActivity){
                // Disassemble rows hide the spinner and show the label that opens the lot list.
                spinnerLayout.setVisibility(View.GONE);
                componentMoreLotsLayout.setVisibility(View.VISIBLE);

                TextView lotExpiryLabel = (TextView) holder.getView().findViewById(R.id.componentSelectedLotView);
                ConsoleLogger.infoConsole(getClass(), "need to set on click listener");
                // The tag is what onClick checks before opening the lot list for this row.
                lotExpiryLabel.setTag(TAG);
                ConsoleLogger.infoConsole(getClass(), "set tag");
                ConsoleLogger.infoConsole(getClass(), "TAG: " + String.valueOf(TAG));
                ConsoleLogger.infoConsole(getClass(), "get tag:");
                ConsoleLogger.infoConsole(getClass(), "lotExpiryLabel.getTag: " + String.valueOf(lotExpiryLabel.getTag()));

            }
        }
    }

    /**
     * Builds a KitComponentLotNumber for each bound row from its spinner selection and submits
     * them as one assemble call. Any failed check shows a toast and returns before the call, so
     * either all checked rows are sent or none are. Rows with no bound view holder are skipped and
     * not sent.
     */
    private void assemble(){
        ConsoleLogger.infoConsole(getClass(), "KitAssemblySelectComponentLots > ASSEMBLE!!");
        List<KitComponentLotNumber> listKitCompLotNumbers = new ArrayList<>();
        final int count = mRecyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if(holder != null){
                final Spinner lotExpSpinner = (Spinner) holder.itemView.findViewById(R.id.lotExpSpinner);
                final TextView tv2 = holder.itemView.findViewById(R.id.qtyTotalView);
                // Quantity comes from the row's total text set in bindView, not from the item.
                final int qty = Integer.parseInt(tv2.getText().toString());
                final TextView tv3 = holder.itemView.findViewById(R.id.productSkuView);
                final String sku = tv3.getText().toString();
                // A null selection is the placeholder entry at the top of the spinner, and it is
                // rejected like an invalid lot.
                if(lotExpSpinner.getSelectedItem() != null){
                    if(lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry){

                        ProductWarehouseBinLotExpiry pwbleSelected = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
                        // The lot must cover the whole row quantity. For example, a total of 4
                        // with 3 available fails and sends nothing.
                        if(pwbleSelected.getQtyAvailable() >= qty){
                            // The spinner already lists only assemble-bin lots. This check rejects
                            // a lot from another bin, comparing names without regard to case.
                            if(pwbleSelected.getBinName().equalsIgnoreCase(assembleBinName)){
                                int position = holder.getAdapterPosition();
                                // Quantity per kit is the only value taken from the adapter item.
                                // It is looked up at the holder's own adapter position.
                                KitAssemblyPrepItem item = this.mAdapter.getItem(position);
                                listKitCompLotNumbers.add(new KitComponentLotNumber(
                                        sku,
                                        qty,
                                        pwbleSelected.getLotNumber(),
                                        pwbleSelected.getExpiryDate(),
                                        item.getQtyPerKit()
                                ));
                            }else{
                                ConsoleLogger.infoConsole(
                                        getClass(),
                                        "lotExpiryBinID: " + pwbleSelected.getBinID() + ", lotExpiryBinName: " +
                                                pwbleSelected.getBinName() + ", assembleBinName: " + assembleBinName
                                );
                                ToastMaker.error(context.getString(R.string.lot_number_selected) + sku + context.getString(R.string.not_in_assemble_bin));
                                return;
                            }
                        }else{
                            ToastMaker.error(context.getString(R.string.not_enough_qty_for_component) + sku + ".");
                            return;
                        }
                    }else{
                        ToastMaker.error(context.getString(R.string.no_valid_lot_number_selected) + sku + ".");
                        return;
                    }
                }else{
                    ToastMaker.error(context.getString(R.string.no_valid_lot_number_selected) + sku + ".");
                    return;
                }
            }
        }
        ConsoleLogger.infoConsole(getClass(), "Ready to assemble!");
        ConsoleLogger.infoConsole(getClass(), "listKitCompLotNumbers.size(): "+listKitCompLotNumbers.size());
        // Missing extras fall back to 0 or an empty string, and those defaults are passed to the
        // web service as they are.
        final long kitAssemblyPrepSessionID = getLongExtra("kitAssemblyPrepSessionID", 0);
        final String destinationBinName = getStringExtra("destinationBinName", "");
        final long assemblyUserID = getLongExtra("assemblyUserID", 0);
        // The prep session assemble call is made with no work order kit ID.
        final Integer workOrderProductKitID = null;
        WebServiceCaller.kitAssemblyPrepSessionAssemble(
                context,
                workOrderProductKitID,
                kitAssemblyPrepSessionID,
                destinationBinName,
                assemblyUserID,
                listKitCompLotNumbers
        );
    }

    /**
     * Reads the SKU, total, lot label and expiry label from every bound row and submits them as a
     * disassemble. Unlike assemble, nothing is checked here; the positive button is enabled only
     * after validateLotNumbersSelected finds every bound row's lot label filled.
     */
    private void disassemble(){
        ConsoleLogger.infoConsole(getClass(), "KitAssemblySelectComponentLots > DISASSEMBLE!!");
        List<KitComponentLotNumber> listCompLotNumbers = new ArrayList<>();
        final int count = mRecyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if(holder != null){
                final TextView tv2 = holder.itemView.findViewById(R.id.productSkuView);
                final String sku = tv2.getText().toString();
                final TextView tv3 = holder.itemView.findViewById(R.id.qtyTotalView);
                final Integer qty = Integer.parseInt(tv3.getText().toString());
                final TextView tv4 = holder.itemView.findViewById(R.id.componentSelectedLotView);

                // The prefix removed here must match the text onMoreLotsRowClicked writes from
                // R.string.lot, or the prefix becomes part of the lot number sent.
                final String selectedLotNumber = tv4.getText().toString().replace("LOT: ", "");
                final TextView tv5 = holder.itemView.findViewById(R.id.componentSelectedExpDateView);

                // Likewise, this must match the R.string.exp prefix written in
                // onMoreLotsRowClicked, or the date string passed to DateTime keeps it.
                final String expDateString = tv5.getText().toString().replace("EXP: ", "");
                final DateTime point = new DateTime(expDateString);
                // Clearing the time fields leaves only the date part of the chosen expiry in what
                // is sent.
                point.setHours(0);
                point.setMinutes(0);
                point.setSeconds(0);

                ConsoleLogger.infoConsole(getClass(), "selectedExp from tv3: "+expDateString);
                ConsoleLogger.infoConsole(getClass(), "selectedExp.toString(): "+point);
                ConsoleLogger.infoConsole(getClass(), "selectedExp.getTimeString: "+point.getTimeString());

                int position = holder.getAdapterPosition();
                KitAssemblyPrepItem item = this.mAdapter.getItem(position);

                listCompLotNumbers.add(new KitComponentLotNumber(
                        sku,
                        qty,
                        selectedLotNumber,
                        point,
                        item.getQtyPerKit()
                ));


            }
        }
        // The parent kit's bins, quantity, lot and expiry all come from extras. Missing ones fall
        // back to an empty string or 0.
        final String kitParentProductID = getStringExtra("kitParentProductID", "");
        final String destinationBinName = getStringExtra("destinationBinName", "");
        final String originalBinName = getStringExtra("originalBinName", "");
        final Integer qtyToDisassemble = getIntExtra("qtyToDisassemble", 0);
        final String parentLotNumber = getStringExtra("parentLotNumber", "");
        final String parentExpiryDateString = getStringExtra("parentExpiryDate", "");
        final DateTime parentExpiryDate = new DateTime(parentExpiryDateString);
        ConsoleLogger.infoConsole(getClass(), "kitParentProductID: "+kitParentProductID);
        ConsoleLogger.infoConsole(getClass(), "destinationBinName: "+destinationBinName);
        ConsoleLogger.infoConsole(getClass(), "originalBinName: "+originalBinName);
        ConsoleLogger.infoConsole(getClass(), "qtyToDisassemble: "+qtyToDisassemble);

        // Is disassemble from WarehouseManagementActivity or KitAssemblyWorkOrderPickListActivity?
        if(context instanceof KitAssemblyWorkOrderPickListActivity){
            int workOrderID = KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse().getWorkOrder().getId();
            WebServiceCaller.workOrderKitDisassembleWithLots(context, workOrderID, kitParentProductID, originalBinName, destinationBinName, qtyToDisassemble, parentLotNumber, parentExpiryDate, listCompLotNumbers);
        }else{
            WebServiceCaller.productKitDisassemble(context, kitParentProductID, originalBinName, destinationBinName, qtyToDisassemble, parentLotNumber, parentExpiryDate, listCompLotNumbers);
        }

    }

    /**
     * Fills an assemble row's spinner with the component's lots in the assemble bin and preselects
     * the lot already stored on the item. The adapter is set only when the product is expirable
     * and the user's lot-expiry workflow setting is on. The selection listener at the end is
     * attached in every case, even after an exception.
     */
    protected void initComponentLotExpSpinner(Product p, final Spinner lotExpSpinner) {
        try {
            ConsoleLogger.infoConsole(getClass(), "KitAssemblySelectComponentLots > initLotExpSpinner(Product p) called");
            List<ProductWarehouseBinLotExpiry> lotExpirys = new ArrayList<>();

            // p must be a KitAssemblyPrepItem. bindView always passes one.
            KitAssemblyPrepItem kapi = (KitAssemblyPrepItem) p;

            ConsoleLogger.infoConsole(getClass(), "kapi.getSelectedLotNumber: "+kapi.getSelectedLotNumber());
            ProductWarehouseBinLotExpiry pwbleSelected = null;

            for(ProductWarehouseBinLotExpiry le : p.getLotExpirys()) {
                if (le.getBinName().equalsIgnoreCase(assembleBinName)) {
                    lotExpirys.add(le);
                    // There is no break, so if several assemble-bin lots share the item's lot
                    // number, the last one in getLotExpirys wins.
                    if(le.getLotNumber().equalsIgnoreCase(kapi.getSelectedLotNumber())){
                        ConsoleLogger.infoConsole(getClass(), "le matches kapi lot numbers");
                        pwbleSelected = le;
                    }
                }
            }
            if(pwbleSelected != null){
                ConsoleLogger.infoConsole(getClass(), "pwbleSelected is not null");
                ConsoleLogger.infoConsole(getClass(), "lotnumber: "+pwbleSelected.getLotNumber());
            }else{
                ConsoleLogger.infoConsole(getClass(), "pwbleSelected IS null");
            }
            ConsoleLogger.infoConsole(getClass(), "lotExpirys.size: "+lotExpirys.size());

            // If either check fails, the spinner gets no adapter from this method and only the
            // selection listener is attached.
            if (p.isExpirable() && CurrentUser.getInstance().getCWAUserSettings().isEnableLotExpiryWorkflowInSkustack()){
                ConsoleLogger.infoConsole(getClass(), "p.isExpirable()");
                // Earliest expiry first, so the soonest-expiring lot is the first real option
                // under the placeholder.
                Collections.sort(lotExpirys, new Comparator<ProductWarehouseBinLotExpiry>() {
                    public int compare(ProductWarehouseBinLotExpiry d1, ProductWarehouseBinLotExpiry d2) {
                        return d1.getExpiryDate().compareTo(d2.getExpiryDate());
                    }
                });

                // Add a null entry at the top, shown as the "select lot number" placeholder
                try {
                    // A single null at index 0 is the placeholder. The bind methods show it as the
                    // select-lot-number text, and assemble rejects it.
                    if(!lotExpirys.contains(null)){
                        lotExpirys.add(0, null);
                    }
                }catch (Exception e){
                    lotExpirys.add(0, null);
                }

                // Row text depends on the adapter's context. The transfer request host shows the
                // bin, or the warehouse when the bin name is empty. The RMA host shows no bin. Any
                // other host shows expiry as MM/yy, then bin, lot and available quantity. A null
                // or empty lot number drops the quantity.
                lotExpSpinner.setAdapter(new SpinnerAdapterQuick<ProductWarehouseBinLotExpiry>(context, lotExpirys) {

                    @Override
                    public void bindView(TextView item, ProductWarehouseBinLotExpiry pwble)
                    {
                        item.setText(getContext() instanceof WarehouseInventoryTransferRequestProgressActivity ?
                                pwble != null ?
                                        pwble.getLotNumber() != null && !pwble.getLotNumber().isEmpty() ?
                                                pwble.getExpiryDate().toString("MM/yy") + " (" + (!pwble.getBinName().isEmpty() ? pwble.getBinName() : pwble.getWarehouseName()) + ", " + pwble.getLotNumber() + ", " + pwble.getQtyAvailable() + ")" :
                                                pwble.getExpiryDate().toString("MM/yy") + " (" + (!pwble.getBinName().isEmpty() ? pwble.getBinName() : pwble.getWarehouseName()) + ", " + pwble.getLotNumber() + ")" :
                                        context.getString(R.string.select_lot_number) :
                                getContext() instanceof RMAReceiveActivity ?
                                        // If RMAReceiveActivity
                                        pwble != null ?
                                                pwble.getLotNumber() != null && !pwble.getLotNumber().isEmpty() ?
                                                        pwble.getExpiryDate().toString("MM/yy") + " (" + pwble.getLotNumber() + ", " + pwble.getQtyAvailable() + ")" :
                                                        pwble.getExpiryDate().toString("MM/yy") + " (" + pwble.getLotNumber() + ")" :
                                                context.getString(R.string.select_lot_number) :
                                        // If other activity
                                        pwble != null ?
                                                pwble.getLotNumber() != null && !pwble.getLotNumber().isEmpty() ?
                                                        pwble.getExpiryDate().toString("MM/yy") + " (" + pwble.getBinName() + ", " + pwble.getLotNumber() + ", " + pwble.getQtyAvailable() + ")" :
                                                        pwble.getExpiryDate().toString("MM/yy") + " (" + pwble.getBinName() + ", " + pwble.getLotNumber() + ")" :
                                                context.getString(R.string.select_lot_number)
                        );

                    }
                    // The open dropdown uses exactly the same format as the closed spinner, so the
                    // two must be changed together.
                    @Override
                    public void bindDropDownView(TextView item, ProductWarehouseBinLotExpiry pwble)
                    {
                        item.setText(getContext() instanceof WarehouseInventoryTransferRequestProgressActivity ?
                                pwble != null ?
                                        pwble.getLotNumber() != null && !pwble.getLotNumber().isEmpty() ?
                                                pwble.getExpiryDate().toString("MM/yy") + " (" + (!pwble.getBinName().isEmpty() ? pwble.getBinName() : pwble.getWarehouseName()) + ", " + pwble.getLotNumber() + ", " + pwble.getQtyAvailable() + ")" :
                                                pwble.getExpiryDate().toString("MM/yy") + " (" + (!pwble.getBinName().isEmpty() ? pwble.getBinName() : pwble.getWarehouseName()) + ", " + pwble.getLotNumber() + ")" :
                                        context.getString(R.string.select_lot_number) :
                                getContext() instanceof RMAReceiveActivity ?
                                        // If RMAReceiveActivity
                                        pwble != null ?
                                                pwble.getLotNumber() != null && !pwble.getLotNumber().isEmpty() ?
                                                        pwble.getExpiryDate().toString("MM/yy") + " (" + pwble.getLotNumber() + ", " + pwble.getQtyAvailable() + ")" :
                                                        pwble.getExpiryDate().toString("MM/yy") + " (" + pwble.getLotNumber() + ")" :
                                                context.getString(R.string.select_lot_number) :
                                        // If other activity
                                        pwble != null ?
                                                pwble.getLotNumber() != null && !pwble.getLotNumber().isEmpty() ?
                                                        pwble.getExpiryDate().toString("MM/yy") + " (" + pwble.getBinName() + ", " + pwble.getLotNumber() + ", " + pwble.getQtyAvailable() + ")" :
                                                        pwble.getExpiryDate().toString("MM/yy") + " (" + pwble.getBinName() + ", " + pwble.getLotNumber() + ")" :
                                                context.getString(R.string.select_lot_number)
                        );
                    }
                });

                // Picks the first non-null entry whose lot number matches the preselected lot,
                // ignoring case. With no match it stays on the placeholder.
                int position = 0; // Defaults to the placeholder entry
                if(lotExpirys.size() > 0) {
                    ConsoleLogger.infoConsole(getClass(), "lotExpirys.size() > 0");
                    for(int i = 0; i < lotExpirys.size(); i++){
                        ProductWarehouseBinLotExpiry pwble = lotExpirys.get(i);
                        if(pwble != null){
                            if(pwbleSelected != null){
                                if(pwble.getLotNumber().equalsIgnoreCase(pwbleSelected.getLotNumber())){
                                    ConsoleLogger.infoConsole(getClass(), "matches pbwleSelected, position: "+i);
                                    position = i;
                                    break;
                                }
                            }
                        }
                    }
                }
                ConsoleLogger.infoConsole(getClass(), "spinnerPosition: "+position);
                // Setting the selection can fire the item-selected listener, which then recomputes
                // the positive button state across all rows.
                lotExpSpinner.setSelection(position);
                ConsoleLogger.infoConsole(getClass(), "lotExpSpinner.getSelectedItemPosition(): "+lotExpSpinner.getSelectedItemPosition());
                ProductWarehouseBinLotExpiry pwbleLog = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
                // Position 0 is always the placeholder, so only a position above 0 means a real
                // lot was preselected.
                if(position > 0 && pwbleLog != null){
                    ConsoleLogger.infoConsole(getClass(), "pwbleLog.getLotNumber(): "+pwbleLog.getLotNumber()+", pwble.getBinName(): "+pwbleLog.getBinName());
                }else{
                    ConsoleLogger.infoConsole(getClass(), "No valid selected lot expiry found");
                }
            }
        } catch(final Exception ex) {
            // On any failure the spinner is hidden, and the row then has no usable selection.
            Trace.printStackTrace(getClass(), ex, "!");
            ConsoleLogger.errorConsole(getClass(), "Failed to create the LotExpiry spinner adapter");
            if(lotExpSpinner != null)
                lotExpSpinner.setVisibility(View.GONE);
        }
        // On each selection, the positive button is enabled only if no bound row's spinner is on
        // the null placeholder. One unselected row keeps it disabled.
        lotExpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int position, long id) {
                ConsoleLogger.infoConsole(getClass(), "this.lotExpSpinner.onItemSelected");
                final int count = mRecyclerView.getAdapter().getItemCount();
                boolean hasCompSpinnerNotYetSelected = false;
                for (int i = 0; i < count; i++) {
                    // Rows without a bound view holder are not checked, so they cannot hold the
                    // button disabled.
                    final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if(holder != null){
                        final Spinner lotExpSpinner = (Spinner) holder.itemView.findViewById(R.id.lotExpSpinner);
                        if(lotExpSpinner.getSelectedItem() == null){
                            hasCompSpinnerNotYetSelected = true;
                            break;
                        }
                    }
                }
                if(hasCompSpinnerNotYetSelected){
                    ConsoleLogger.infoConsole(getClass(), "hasCompSpinnerNotYetSelected, DISABLE button");
                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);
                }else{
                    ConsoleLogger.infoConsole(getClass(), "!hasCompSpinnerNotYetSelected, ENABLE button");
                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
    }

    // To toggle layouts let's pass in one boolean.
    // isShowMoreLots = true, the more lots layout will show
    // isShowMoreLots = false, the more lots layout will hide AND the original layout will show
    public void toggleLayouts(boolean isShowMoreLots) {
        // Slides the two layouts in opposite directions and hides or restores the dialog buttons
        // to match. The mode flag is set at once here and set again by the animation end
        // callbacks.
        ConsoleLogger.infoConsole(getClass(), "toggleLayouts called");
        // Any call made while a slide is still running is refused and logged, and no state
        // changes.
        if (!isComponentListLayoutAnimating && !isShowMoreLotsLayoutAnimating) {
            // Let's have the original layout match the value of isShowMoreLots
            ConsoleLogger.infoConsole(getClass(), "start slideComponentListLayout");
            slideComponentListLayout(!isShowMoreLots);
            // Let's have the more lots layout match the value of isShowMoreLots
            ConsoleLogger.infoConsole(getClass(), "start slideMoreLotsLayout");
            slideMoreLotsLayout(isShowMoreLots);
            ConsoleLogger.infoConsole(getClass(), "done sliding");

            // Finally decide whether isShowMoreLots should be true or false
            this.isShowMoreLots = isShowMoreLots;

            // Toggle Positive Button
            // If we're showing the second layout, then disable the positive button to prevent conflicts
            // else, when we're hiding the second layout, and showing the component list,
            // ensure all components have valid lots selected, and if so, then enable the positive
            // button.
            if(isShowMoreLots){
                // While the lot list is open, all three buttons are hidden and disabled, so the
                // user cannot submit half-chosen lots.
                setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false, View.GONE);
                setButtonEnabled(AlertDialog.BUTTON_NEUTRAL, false, View.GONE);
                setButtonEnabled(AlertDialog.BUTTON_NEGATIVE, false, View.GONE);
            }else{
                // When returning, the positive button is enabled only if every bound row already
                // has lot label text.
                setButtonEnabled(AlertDialog.BUTTON_POSITIVE, validateLotNumbersSelected(), View.VISIBLE);
                setButtonEnabled(AlertDialog.BUTTON_NEUTRAL, true, View.VISIBLE);
                setButtonEnabled(AlertDialog.BUTTON_NEGATIVE, true, View.VISIBLE);
                // Reset some fields
                searchMoreLotsField.setText("");
                datePicker.setVisibility(View.GONE);
            }
            ConsoleLogger.infoConsole(getClass(), "done toggle layouts");
        } else {
            String message = "We cannot toggle/animate the layouts b/c they are still animating from the last toggle! Wait a few seconds and try again! isComponentListLayoutAnimating = " +
                    isComponentListLayoutAnimating + ", isShowMoreLotsLayoutAnimating = " + isShowMoreLotsLayoutAnimating;
            // Reports that the layouts are still animating and asks the user to retry after a
            // moment.
            Trace.logErrorAndErrorConsoleWithMethodName(context, message, new Object(){});
        }
    }

    // Check if all lot number selections has been made. Return true or false.
    private boolean validateLotNumbersSelected(){
        // Returns false at the first bound row whose lot label is blank after trimming. It returns
        // true for an empty list or when no rows are bound.
        final int count = mRecyclerView.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if(holder != null){
                TextView lotNumber = (TextView) holder.itemView.findViewById(R.id.componentSelectedLotView);
                if(!lotNumber.getText().toString().trim().equalsIgnoreCase(""))
                    continue;
                else{
                    return false;
                }
            }
        }
        return true;
    }

    // Slide the component list layout in (down) or out (up), determined by the boolean isSlideLeft
    private void slideComponentListLayout(boolean isSlideLeft) {
        // True slides the list in from the top over 250 ms. False slides it out upward over 100
        // ms. Visibility is left unchanged.
        final long duration = isSlideLeft ? 250L : 100L;
        YoYo.with(isSlideLeft ? Techniques.SlideInDown : Techniques.SlideOutUp)
            .duration(duration)
            .withListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animator) {
                // This flag is what toggleLayouts checks to refuse overlapping toggles.
                isComponentListLayoutAnimating = true;
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // The end of the animation sets the mode flag as well, inverted because this
                // layout is visible when the lot list is not.
                isComponentListLayoutAnimating = false;
                // Finally decide whether isShowMoreLots should be true or false
                isShowMoreLots = !isSlideLeft;
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
                // A cancelled animation clears the flag but leaves the mode flag alone.
                isComponentListLayoutAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).playOn(componentsListLayout);
    }

    // For the SECOND layout (opposite of original)
    private void slideMoreLotsLayout(boolean isSlideLeft) {
        // True makes the lot panel visible when the animation starts and slides it up over 250 ms.
        // False slides it down over 100 ms without setting it GONE.
        final long duration = isSlideLeft ? 250L : 100L;
        YoYo.with(isSlideLeft ? Techniques.SlideInUp : Techniques.SlideOutDown)
            .duration(duration)
            .withListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator animator) {
                // The panel must become visible before the slide can be seen.
                isShowMoreLotsLayoutAnimating = true;
                // Set visibility to VISIBLE to allow animation to take place
                if (isSlideLeft)
                    moreLotsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                // Clearing this flag lets toggleLayouts run again.
                isShowMoreLotsLayoutAnimating = false;
                // Finally decide whether isShowMoreLots should be true or false
                isShowMoreLots = isSlideLeft;
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
                isShowMoreLotsLayoutAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }


        }).playOn(moreLotsLayout);
    }

    // ADAPTER FOR RECYCLER VIEW

    public class MoreLotsAdapter extends RecyclerView.Adapter<MoreLotsAdapter.ViewHolder> {
        /**
         * The adapter holds the list passed in and does not copy it, so the filter's clear and
         * addAll on moreLotsFiltered change the rows it shows.
         */
        private List<WarehouseLot> mDataset;
        /**
         * A single listener instance handles clicks for every row. It finds the clicked lot
         * through the row's tag.
         */
        private MoreLotsAdapter.OnMoreLotsClickListener onMoreLotsClickListener = new MoreLotsAdapter.OnMoreLotsClickListener();

        public MoreLotsAdapter(List<WarehouseLot> myDataset){
            mDataset = myDataset;
        }

        public MoreLotsAdapter(WarehouseLot[] warehouseLots) {
            // Converts the array to a list with ArrayUtils and passes it on through a raw List
            // cast.
            this((List) ArrayUtils.arrayToList((warehouseLots)));
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView lotNumberView;
            public TextView expDateView;
            public TextView qtyView;

            /**
             * Reuses the bins row layout. The bin name view shows the lot number and the primary
             * flag view shows the expiry.
             */
            public ViewHolder(View v) {
                super(v);
                lotNumberView = v.findViewById(R.id.binNameView);
                expDateView = v.findViewById(R.id.isPrimaryView);
                qtyView = v.findViewById(R.id.qtyView);
                // The listener is attached once per holder. The lot it acts on comes from the tag
                // that onBindViewHolder sets on each bind.
                v.setOnClickListener(onMoreLotsClickListener);
            }
        }

        @Override
        public MoreLotsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_bins, parent, false);
            MoreLotsAdapter.ViewHolder vh = new MoreLotsAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MoreLotsAdapter.ViewHolder holder, int position) {
            // The quantity view is INVISIBLE rather than GONE, so the row keeps the layout's
            // spacing.
            final WarehouseLot lot = mDataset.get(position);
            holder.lotNumberView.setText(lot.getLotNumber());
            holder.expDateView.setText(lot.getExpiryDate().toString());
            holder.qtyView.setVisibility(View.INVISIBLE);
            // The tag is how the shared click listener knows which lot was tapped.
            holder.itemView.setTag(lot);
        }

        // Fetches the number of items in the mDataSet
        @Override
        public int getItemCount() {
            // Counts the shared filtered list, so after a filter and notifyDataSetChanged the
            // count matches the current search.
            return mDataset.size();
        }

        protected class OnMoreLotsClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                // A view without a lot tag is ignored. Any exception from the cast or the row
                // update is printed instead of thrown.
                if (view != null) {
                    try {
                        ConsoleLogger.infoConsole(getClass(), "view != null");
                        if (view.getTag() != null) {
                            ConsoleLogger.infoConsole(getClass(), "view.getTag() != null");
                            WarehouseLot lot = (WarehouseLot) view.getTag();
                            onMoreLotsRowClicked(lot);
                        }
                    } catch(final Exception e) {
                        Trace.printStackTrace(getClass(), e);
                    }
                }
            }

        }

    }

    // END -- ADAPTER FOR RECYCLER VIEW

    // AFTER CLICKING ADAPTER SPECIFIC FUNCTIONS

    public void onMoreLotsRowClicked(WarehouseLot lot) {
        // Writes the chosen lot into the row saved in currentFocusedPosition and then returns to
        // the component list. That row must still have a bound view holder.
        final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(this.currentFocusedPosition);
        // Show selectedLotNumberView
        TextView selectedLotNumberView = holder.itemView.findViewById(R.id.componentSelectedLotView);
        // disassemble later strips "LOT: " from this label, so this prefix and that string have to
        // agree.
        selectedLotNumberView.setText(context.getString(R.string.lot) + lot.getLotNumber());
        selectedLotNumberView.setVisibility(View.VISIBLE);

        // Show selectedExpiryDateView
        TextView selectedExpiryDateView = holder.itemView.findViewById(R.id.componentSelectedExpDateView);
        // Written with the expiry's toString. disassemble parses this text back into a DateTime
        // after removing the "EXP: " prefix.
        selectedExpiryDateView.setText(context.getString(R.string.exp) + lot.getExpiryDate().toString());
        selectedExpiryDateView.setVisibility(View.VISIBLE);

        // Reset value
        this.currentFocusedPosition = 0;

        // Toggle back to original layout
        if (this.isShowMoreLots)
            toggleLayouts(false);
    }

    /**
     * Returns the unfiltered list from the last setMoreLotsArray call.
     */
    public List<WarehouseLot> getMoreLotsOriginal() {
        return this.moreLotsOriginal;
    }

    /**
     * Delegates to setMoreLotsArray, so it also rebuilds the adapter and adds another search
     * watcher.
     */
    public void setMoreLotsOriginal(List<WarehouseLot> array) {
        setMoreLotsArray(array);
    }

    /**
     * Replaces the panel's data and adapter with a fresh filtered copy, and shows the add-lot
     * button only when there are no lots. addTextChangedListener adds watchers rather than
     * replacing them, so watchers from earlier calls also run on each edit.
     */
    private void setMoreLotsArray(final List<WarehouseLot> moreLots) {
        ConsoleLogger.infoConsole(getClass(), "setMoreLotsArray > moreLots.size: "+moreLots.size());
        this.moreLotsOriginal = moreLots;
        // clone the original list to the filtered list:
        this.moreLotsFiltered = new LinkedList<>(this.moreLotsOriginal);
        // set a new adapter on the filtered list
        this.moreLotsAdapter = new MoreLotsAdapter(this.moreLotsFiltered);
        // Setting a new adapter shows the full list at once, whatever the search field holds.
        this.moreLotsRecyclerView.setAdapter(this.moreLotsAdapter);
        // Only show the addNewLotExpiryButton when there are no lots

        if(this.moreLotsFiltered.isEmpty()) {
            this.addNewLotExpiryButton.setVisibility(View.VISIBLE);
        } else {
            this.addNewLotExpiryButton.setVisibility(View.GONE);
        }

        // Re-filters on every edit. It offers the date picker and add-lot button only when no lot
        // matches.
        this.searchMoreLotsField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {

                ConsoleLogger.infoConsole(getClass(),"Text changed: " + editable.toString());
                final String text = editable.toString();

                List<WarehouseLot> filteredList = new LinkedList<>();
                // Matches on lot number as a substring, ignoring case. For example, "ab" matches
                // "XAB12", and empty text matches every lot.
                for(WarehouseLot lot : moreLotsOriginal){
                    boolean condition = lot.getLotNumber()
                            .toUpperCase()
                            .contains(text.toUpperCase());
                    if(condition){
                        filteredList.add(lot);
                    }
                }

                // Replace the contents of the filtered list
                moreLotsFiltered.clear();
                // The list object is refilled in place rather than replaced, because
                // moreLotsAdapter holds a reference to it.
                moreLotsFiltered.addAll(filteredList);
                moreLotsAdapter.notifyDataSetChanged();
                // If no lots match, offer to create a new one
                if(moreLotsFiltered.isEmpty()){
                    ConsoleLogger.infoConsole(getClass(), "moreLotsFiltered.size: "+moreLotsFiltered.size());

                    // Show addNewLotExpiryButton, disabled until a date is picked
                    addNewLotExpiryButton.setVisibility(View.VISIBLE);
                    // The button stays disabled until the date picker's change callback enables
                    // it.
                    addNewLotExpiryButton.setEnabled(false);

                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);

                    datePicker.setVisibility(View.VISIBLE);
                    noLotsFoundLabel.setVisibility(View.VISIBLE);

                    // A new listener is set on each empty result. It captures the search text of
                    // that edit as the new lot number.
                    addNewLotExpiryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConsoleLogger.infoConsole(getClass(), "addNewLotExpiryButton > onClick");
                            // The lot number must be non-empty and contain no spaces. All-space
                            // text and text with inner spaces get different messages.
                            if (text == null || text.isEmpty()) {
                                // Empty field
                                ToastMaker.error(context.getString(R.string.no_lot_number_entered));
                            } else if (text.contains(" ")) {
                                if (text.replace(" ", "").isEmpty()) {
                                    ConsoleLogger.infoConsole(WebServiceCaller.class, "empty lot number");
                                    ToastMaker.error(context.getString(R.string.no_valid_lot_number_entered));
                                } else {
                                    ToastMaker.error(context.getString(R.string.remove_lot_number_spaces));
                                }
                            } else {
                                // Get the date
                                int gcYear = datePicker.getYear();
                                int gcMonth = datePicker.getMonth(); // January = 0, February = 1
                                int gcDay = datePicker.getDayOfMonth();
                                ConsoleLogger.infoConsole(getClass(), "month = "+gcMonth+", day = "+gcDay+", year = "+gcYear);
                                // The date is built from the picker's year, zero-based month and
                                // day. Its time is then cleared so only the date counts in the
                                // duplicate check.
                                DateTime point = new DateTime(gcMonth, gcDay, gcYear);
                                point.setHours(0);
                                point.setMinutes(0);
                                point.setSeconds(0);
                                ConsoleLogger.infoConsole(getClass(), "dateTime.toString: "+point);
                                ConsoleLogger.infoConsole(getClass(), "dateTime.toFormattedString: "+point.toFormattedString());
                                ConsoleLogger.infoConsole(getClass(), "dateTime.toString(\"MMM dd, yyyy\"): "+point.toString("MMM dd, yyyy"));

                                // Checks the list captured by this setMoreLotsArray call. A lot
                                // counts as a duplicate only if its lot number matches exactly,
                                // case included, and its expiry gives the same string form. The
                                // same lot number with another date is allowed.
                                for (WarehouseLot lot : moreLots) {
                                    // If the lot number and expiry date match an existing lot, stop here
                                    if (lot.getLotNumber().equals(text) && lot.getExpiryDate().toStringForVB_NET().equals(point.toStringForVB_NET())) {
                                        ToastMaker.error(getContext().getString(R.string.lot_already_exists));
                                        return;
                                    }
                                }

                                // Use the current purchase order ID, if there is one
                                int globalPOID = 0;
                                // A lot created during purchase order receiving gets that order's
                                // ID. Otherwise 0 is passed.
                                if (!POReceiveInstance.isNull())
                                    globalPOID = POReceiveInstance.getInstance().getPurchaseID();
                                // Create the new lot
                                WebServiceCaller.warehouseLotCreate(context, globalPOID, text, point);
                            }
                        }
                    });

                } else {
                    // Once some lot matches again, the add-lot controls and the no-lots label are
                    // hidden.
                    addNewLotExpiryButton.setVisibility(View.GONE);
                    datePicker.setVisibility(View.GONE);
                    noLotsFoundLabel.setVisibility(View.GONE);
                }
            }
        });

    }

}
