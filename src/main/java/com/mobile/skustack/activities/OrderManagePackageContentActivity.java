/*
 * Shows the contents of one order package as a list, reading its data from the response held by
 * OrderManagePackageContentInstance. setList rebuilds the adapter, title and labels, and it runs
 * on create and after each pull-to-refresh. A refresh calls the package-content web service after
 * 200 ms; onRefreshFinished re-reads the singleton 200 ms later, so the service call must have
 * stored the new response there by then. The options menu prints a barcode label, opens a
 * dimensions dialog, or confirms and then sends a delete request for the package. Row clicks and
 * matching scans open the pick dialog for the focused product, and the adapter marks rows that
 * belong to a kit with an icon.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.OrderManagePackageContentInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.order.OrderPackageItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.order.ListAllForPackageID_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManagePackageContentActivity extends IProgressQtyListActivity
{
    /**
     * The response currently shown. setList replaces it, and getPackage and getItems return null
     * while it is unset.
     */
    private ListAllForPackageID_Response mResponse;
    /**
     * View ID given to the kit icon, so a recycled row's icon layout can be searched for it and
     * never gets a second icon.
     */
    private static final byte TAG_ICON_IS_KIT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Package content has no bin or progress, so those labels are blanked and hidden; only the
        // quantity column keeps a title.
        binLabelView.setText("");
        binLabelView.setVisibility(View.INVISIBLE);
        progressLabelView.setText(""); progressLabelView.setVisibility(View.INVISIBLE);
        totalLabelView.setText(getString(R.string.qty_title));
        // The singleton must already hold a response, because setList dereferences it straight
        // away.
        setList(this.mResponse = OrderManagePackageContentInstance.getInstance().getResponse());
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu){
        getMenuInflater().inflate(R.menu.activity_manage_order_package_content, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int itemID = item.getItemId();

        if(itemID == R.id.printIcon){
            // Prints one label whose barcode is the package ID as text; for example, package 512
            // prints "512". Returning true consumes the event.
            PrinterManager.getInstance()
                          .printBarcodeLabel(String.valueOf(this.mResponse.getaPackage().getId()), 1);
            return true;
        }
        else if(itemID == R.id.dimensIcon){
            // Failures while opening the dimensions dialog are only logged. This branch and the
            // delete branch then fall through to the superclass call.
            try {
                showPackageDimensDialog(this.mResponse.getaPackage());
            } catch (Exception e){
                Trace.printStackTrace(getClass(), e);
            }
        }

        else if(itemID == R.id.delete){
            deletePackage(getPackage().getId());
        }

        return super.onOptionsItemSelected(item);
    }

    private void deletePackage(final int packageID)
    {
        // The title is the delete_package string with the package ID appended directly after it,
        // with no separator added here.
        final HashMap<String, Object> dialogOptions = new HashMapBuilder()
                .add("pos", getString(R.string.Yes))
                .add("neg", getString(R.string.No))
                .add("title", getString(R.string.delete_package) + packageID)
                .add("msg", getString(R.string.delete_package_warning))
                .add("iconTintedPrimary", R.drawable.action_trash)
                .build();

        DialogManager.showMessage(this, dialogOptions, new SimpleDialogClickListener()
        {
            // Only the positive button sends the delete request; the negative button just closes
            // the dialog.
            @Override public void listenForPositiveClick(DialogInterface dialog){
                dialog.dismiss();
                deleteOrderPackage(packageID);
            }

            @Override public void listenForNegativeClick(DialogInterface dialog){
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the request to delete the given package.
     * */
    public void deleteOrderPackage(final int packageID){
        WebServiceCaller.orderPackage_Delete(this, packageID);
    }

    @Override
    public void onRefreshFinished(){
        try {
            // After the 200 ms delay the list is rebuilt on the main thread, and only then is the
            // refresh spinner stopped.
            new Handler().postDelayed(() -> {
                setList(OrderManagePackageContentInstance.getInstance().getResponse());
                swipeRefreshLayout.setRefreshing(false);
            }, 200);

        }catch (final Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void onRefreshStart(){
        // Both the package ID and the order ID come from the response currently shown, so a
        // response must be set before a refresh starts.
        new Handler().postDelayed(() ->
            WebServiceCaller.listAllForPackageID(OrderManagePackageContentActivity.this,
                    getPackage().getId(), getPackage().getOrderID(), APITask.CallType.Refresh), 200);
    }

    public void setList(final ListAllForPackageID_Response response)
    {
        // The OrderPackageItem list is cast through a raw List to the interface list the base
        // class uses. A new adapter replaces the old one rather than the old one being notified.
        this.list = (List<IProgressQtyProduct>)(List)
                (this.mResponse = response).getItems();
        this.adapter = new PackageContentAdapter(this, this.list);
        this.listView.setAdapter(this.adapter);
        hidePageNumbers();

        final StringBuilder sb = new StringBuilder();
        final com.mobile.skustack.models.json.order.Package p = this.mResponse.getaPackage();
        long orderID   = p.getOrderID();
        long packageID = p.getId();
        // The title becomes "#" followed by the package ID, for example "#512". The builder is
        // cleared once the title has been built.
        setTitleText(sb.append("#").append(packageID).toString());
        StringUtils.clearStringBuilder(sb);
        setTitle(getTitleText());
        titleView.setText(getString(R.string.order_id) + " " + orderID);
        titleView2.setText(getString(R.string.package_id) + " " + packageID);
        // initProgressBar is empty in this class, so this call has no effect.
        initProgressBar();
    }

    @Override
    public void initProgressBar(){

    }

    @Override
    public void initSwipeMenuCreator()
    {
        // Swiping a row offers only product info and product barcode.
        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, this.listView, true,
                new SwipeMenuItemType[]{
                        SwipeMenuItemType.ProductInfo,
                        SwipeMenuItemType.ProductBarcode
                });
    }

    /**
     * Reuses the base row and only adds or removes the kit icon and hides the bin name.
     */
    public class PackageContentAdapter extends Product_ProgressTotalAdapter
    {
        public PackageContentAdapter(final Context context, final List<IProgressQtyProduct> objects){
            super(context, objects);
        }

        @Override public View getView(int position, View convertView, ViewGroup parent)
        {
            final View view = super.getView(position, convertView, parent);
            final ViewHolder holder = (ViewHolder) view.getTag();
            final IProgressQtyProduct fbap = getItem(position);
            // Only Product instances are cast to OrderPackageItem. Any other item logs an error
            // and returns the base row unchanged.
            final OrderPackageItem kppi = (fbap instanceof Product) ? (OrderPackageItem) fbap : null;
            if(kppi == null){ ConsoleLogger.errorConsole(getClass(), "item == null"); return view; }

            // show an icon which indicates that this package item belongs to a kit
            if(kppi.getKitParentOrderItemID() > 0){
                // A recycled row may already carry the icon. In that case only its tag is
                // refreshed, so a long click reads the current item rather than the row's previous
                // one.
                if(holder.iconLayout.findViewById(TAG_ICON_IS_KIT) == null){
                    final ImageView iconInfo = new ImageView(this.context);
                    iconInfo.setId(TAG_ICON_IS_KIT);
                    final LinearLayout.LayoutParams lpIconInfoParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
                    // The icon is 30 dp square on a tablet and 20 dp otherwise, with a 10 dp right
                    // margin.
                    final int iconInfoSizeDp = ( ScreenManager.getInstance().isTablet() ) ? 30 : 20;
                    lpIconInfoParams.height = lpIconInfoParams.width = ViewUtils.convertDpToPixelScaled(this.context, iconInfoSizeDp);
                    lpIconInfoParams.rightMargin = ViewUtils.convertDpToPixelScaled(this.context, 10.0F);
                    iconInfo.setLayoutParams(lpIconInfoParams);
                    iconInfo.setImageDrawable(
                            Skustack.getTintedDrawableFromResourcesCompat(
                                    R.drawable.action_kit,
                                    OrderManagePackageContentActivity.this.getResources().getColor(R.color.colorAccent)
                            )
                    );
                    iconInfo.setTag(this.getIconMultiTag("IsKit", kppi));
                    iconInfo.setOnLongClickListener(this.iconLongClickListener);
                    holder.iconLayout.addView(iconInfo);
                }
                else{
                    holder.iconLayout.findViewById(TAG_ICON_IS_KIT).setTag(this.getIconMultiTag("IsKit", kppi));
                }
            }
            else{
                // A row reused for a non-kit item drops any kit icon it still has from an earlier
                // item.
                final View existingKitChild = holder.iconLayout.findViewById(TAG_ICON_IS_KIT);
                if(existingKitChild != null){
                    holder.iconLayout.removeView(existingKitChild);
                }
                ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(), "fbap.isKit() = FALSE. Sku = " + kppi.getSku());
            }
            // The bin name is cleared on every row, because the base row may have filled it.
            holder.binNameView.setText("");
            holder.binNameView.setVisibility(View.INVISIBLE);
            return view;
        }
    }

    /**
     * Infinite scrolling is off and getNewPage does nothing, because every item arrives in a
     * single response.
     */
    @Override protected boolean getIsInfiniteScrollingSavedPrefValue(){
        return false;
    }

    @Override public void getNewPage(final int currentPage, final APITask.CallType callType){
        return;
    }

    @Override public void onListRowClicked(AdapterView<?> a, View v, int position, long id){
        // Opens the dialog for whatever product is currently focused; this method does not set it.
        openPickDialog(false);
    }

    /**
     * A scanned product matched an item in this list; opens the pick dialog for it.
     * */
    @Override
    public void onScanProductMatchFoundInList(final Product product){
        setCurrentFocusedProduct(product);
        openPickDialog(true);
    }

    private void showPackageDimensDialog(final com.mobile.skustack.models.json.order.Package p)
    {
        final Map<String, Object> params = new HashMap<>();
        // The package is passed to DialogManager under the key "package".
        params.put("package", p);
        DialogManager.getInstance().show(this, 61, params);
    }

    @Override
    public void onFabClicked(View fab){

    }

    @Override
    public void onAppBarLayoutExpanded(){

    }

    @Override
    public void onAppBarLayoutCollapsed(){

    }

    /**
     * Passes empty parameters, so it skips both the kit-parent check and the scan flag.
     */
    public void openPickDialog(){
        openPickDialog(new HashMap<String, Object>());
    }

    protected void openPickDialog(final boolean scanToOpen){
        // A kit parent is refused with a toast, and its components must be boxed instead.
        if(this.currentFocusedProduct instanceof OrderPackageItem && ((OrderPackageItem) this.currentFocusedProduct).isKitParent()){
            ToastMaker.error("This is a dependent kit parent, you need to box the kit components.");
            return;
        }
        final Map<String, Object> pickDialogParams = new HashMap<>();
        pickDialogParams.put("ScanToOpenDialog", scanToOpen);
        openPickDialog(pickDialogParams);
    }

    public void openPickDialog(final Map<String, Object> pickDialogParams)
    {
        // Without a focused product, the error is logged with this method's name and a generic
        // toast is shown.
        if(this.currentFocusedProduct == null){
            Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object(){});
            ToastMaker.genericErrorCheckLogFiles(this);
            return;
        }
        // The serial-scan flag is always set. Weight is added only for FBA inbound box content
        // items.
        pickDialogParams.put("KEY_IS_REQUIRE_SERIAL_SCAN", this.currentFocusedProduct.isRequireSerialScan());
        if(this.currentFocusedProduct instanceof FBA_InboundShipment_BoxContentItem)
            pickDialogParams.put("Weight", ((FBA_InboundShipment_BoxContentItem) this.currentFocusedProduct).getWeight());

        DialogManager.getInstance().show(this, 6, pickDialogParams);
    }

    @Override public void onScanProductMatchNotFoundInList(final String sku){
        ToastMaker.error(this, getString(R.string.sorry_product) + sku + " " + getString(R.string.not_associated_box));
    }

    /**
     * Null-safe, so it returns null until a response is set.
     */
    public com.mobile.skustack.models.json.order.Package getPackage(){
        return this.mResponse != null ? this.mResponse.getaPackage() : null;
    }

    public List<OrderPackageItem> getItems(){
        return this.mResponse != null ? this.mResponse.getItems() : null;
    }
}
