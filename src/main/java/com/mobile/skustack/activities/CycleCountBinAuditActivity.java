/*
 * Runs a cycle count for one warehouse bin: the scanned list, the system list and the bin are read
 * from the CycleCountBinAuditActivityInstance singleton in setList, and scanned rows are shown
 * through a ManageBinAdapter. Scans and manual input first try the rows already scanned, then the
 * bin's system products, and last a server identify-scan request; each path either adds a row,
 * raises a row's quantity, or opens a serial or lot/expiry dialog. The identifyingScan flag guards
 * onIdentifyScanResponse against overlapping calls. Generating the audit flattens the scanned rows
 * into SKU, quantity, serial and lot strings and sends them to the server.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.adapters.ManageBinAdapter;
import com.mobile.skustack.constants.CycleCountBinSerialMapDelim;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.cyclecount.CycleCountBinAudit;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.scanners.SimpleProductListScanner;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The screen works on ProductWarehouseBin rows, one row per SKU in the count. Each row's
 * qtyAvailable holds the counted quantity, and the row also carries any scanned serials and
 * lot/expiry entries.
 */
public class CycleCountBinAuditActivity
        extends CoordlayoutCollapseFabListViewActivity
        implements IProductsListActivity,
        IScanAndSearchProductList,
        CycleCountBinSerialMapDelim {

    /**
     * Created in onCreate after setList. Used for case-pack lookups in matchFromProductList and
     * onScanProductMatchNotFoundInList.
     */
    private SimpleProductListScanner mScanner;

    /**
     * setList replaces both lists with the singleton's lists. scannedProducts backs the adapter,
     * so any change to it must be followed by notifyDataSetChanged. systemProducts is only
     * searched and is never changed here.
     */
    private LinkedList<ProductWarehouseBin> scannedProducts  = new LinkedList<>();
    private LinkedList<ProductWarehouseBin> systemProducts   = new LinkedList<>();
    private WarehouseBin                    bin;
    /**
     * Set whenever a row is added, matched or prompted for a serial. It is exposed through
     * getCurrentFocusedProduct for the interface callers.
     */
    private Product                         currentFocusedProduct;

    private LinearLayout emptyListLayout;
    private ImageView    emptyListImageView;
    private TextView     emptyListTitle, emptyListSubTitle;
    /**
     * Set to true while onIdentifyScanResponse handles a product. Every exit from that method
     * resets it, including the catch, so a failed scan does not block later scans.
     */
    private boolean      identifyingScan;

    private Boolean isEmptyAudit;
    /**
     * The chained assignment sets both flags to false. isEmptyAudit is recomputed each time the
     * report dialog opens. The lot/expiry flag is overwritten from CurrentUser in onCreate.
     */
    private Boolean isEnableLotExpiryWorkflowInSkustack = isEmptyAudit = false;

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving, because leaving discards the count in progress.
        // Only the positive button leaves; neutral and negative just close the dialog.
        Map<String, String> params = new HashMapBuilder()
                .add("title", this.getString(R.string.cycle_count))
                .add("msg", "The cycle count is not complete. Are you sure you want to exit?")
                .add("pos", this.getString(R.string.Yes))
                .add("neg", this.getString(R.string.Cancel))
                .build();
        DialogManager.showMessage(this, params, new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                onBackPressedClicked();

            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    public void onBackPressedClicked() {
        // Hands the result back with the simple class name under fromClass. The shared singleton
        // is cleared only after the launcher has been called, so the counted state does not carry
        // over into the next audit.
        Intent intent = new Intent();
        intent.putExtra("fromClass", this.getClass().getSimpleName());
        ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, intent);
        CycleCountBinAuditActivityInstance.clear();
    }

    /**
     * Removes only the first row that isSamePwb matches, then refreshes the list and the empty
     * view. If no row matches, nothing changes and no toast is shown.
     */
    public void removeProductFromList(ProductWarehouseBin pwb) {
        for(int x = 0; x < this.scannedProducts.size(); x++) {
            ProductWarehouseBin p = this.scannedProducts.get(x);
            if(isSamePwb(pwb, p)) {
                this.scannedProducts.remove(x);
                this.getAdapter().notifyDataSetChanged();
                this.toggleEmptyListLayout();
                ToastMaker.makeToastTopSuccess(this, "Product was successfully removed from list");
                break;
            }
        }
    }

    /**
     * @param candidate1 - the first ProductWarehouseBin object to compare
     * @param candidate2 - the second ProductWarehouseBin object to compare
     * @return true if both are in the same warehouse, in the same bin (by ID or name)
     * and hold the same product (by SKU, UPC or alias), false otherwise
     */
    public boolean isSamePwb(ProductWarehouseBin candidate1, ProductWarehouseBin candidate2) {
        // Returns false when either argument is null. The warehouse IDs must be equal. The bin
        // matches by equal ID or by a case-insensitive name match. The product matches if
        // candidate1 equals candidate2's SKU, or equals candidate2's UPC as a UPC or as an alias.
        boolean isSame = false;
        if ((candidate1 != null) && (candidate2 != null)) {
            int candidate1WarehouseID = candidate2.getWarehouseID();
            String candidate1BinName = candidate2.getBinName();
            int candidate1BinID = candidate2.getBinID();
            if (candidate1.getWarehouseID() == candidate1WarehouseID) {
                boolean binMatch = (candidate1.getBinID() == candidate1BinID)
                        || (candidate1.getBinName().equalsIgnoreCase(candidate1BinName));
                boolean skuMatch = candidate1.skuEquals(candidate2.getSku())
                        || candidate1.upcEquals(candidate2.getUPC())
                        || candidate1.aliasEquals(candidate2.getUPC());
                if (binMatch && skuMatch) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_cycle_count_bin, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The generate-report item only opens a confirmation dialog; the report is built after the
        // user confirms.
        if (id == R.id.generateReport) {
            showGenerateAuditReportMessageDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation. Every lot/expiry branch below depends on this flag.
        isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
        this.setupToolbar(R.id.toolbar);
        this.initToolbarShadow();

        // The empty-list views must be found before setList runs, because setList writes their
        // text and toggles their visibility.
        emptyListLayout = findViewById(R.id.empty_list);
        emptyListImageView = findViewById(R.id.emptyListImageView);
        emptyListTitle = findViewById(R.id.emptyListTitle);
        emptyListSubTitle = findViewById(R.id.emptyListSubTitle);

        TextView productLabelView = findViewById(R.id.productLabelView);
        TextView binLabelView = findViewById(R.id.binLabelView);
        TextView progressLabelView = findViewById(R.id.progressLabelView);
        TextView totalLabelView = findViewById(R.id.totalLabelView);

        binLabelView.setText("");
        progressLabelView.setText("");
        totalLabelView.setText(this.getString(R.string.qty2));

        // The tags hold the label text for the product and quantity columns, while the visible
        // text of the bin and progress labels is cleared.
        productLabelView.setTag(this.getString(R.string.product3));
        totalLabelView.setTag(this.getString(R.string.qty2));

        final int padLR = ViewUtils.dp2px(this, 5);
        final int padTB = ViewUtils.dp2px(this, 8);
        productLabelView.setPadding(padLR, padTB, padLR, padTB);
        totalLabelView.setPadding(padLR, padTB, padLR, padTB);

        // Pull-to-refresh is turned off, so the refresh callbacks below are not reached by
        // swiping.
        this.swipeRefreshLayout.setEnabled(false);
        setList();
        // The scanner is built after setList, so it starts with the loaded scannedProducts list
        // and the scan field.
        this.mScanner = new SimpleProductListScanner(this, this.scanField, this);
        UpcFocusRequestTimer.start(this.scanField, 500, 500);
    }

    @Override
    public void onFabClicked() {
        // The floating button opens the product search dialog in its add-to-bin-audit mode.
        this.openSearchProductDialog();
    }


    public void openSearchProductDialog() {
        ConsoleLogger.infoConsole(this.getClass(), "openSearchProductDialog() called!");
        Map<String, Object> dialogArgs = new HashMap<>();
        dialogArgs.put("action", ProductSearchDialogView.ProductSearchAction.AddToCycleCountBinAudit);
        DialogManager.getInstance().show(this, 1, dialogArgs);
    }

    @Override
    public void onAppBarLayoutCollapsed() {
        this.setTitle(this.getTitleText());
        this.setSubtitle(this.getSubTitleText());
    }

    @Override
    public void onRefreshStart() {
        try {
            new Handler().postDelayed(() -> {

            }, 200);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void onRefreshFinished() {
        try {
            // Clears the refresh indicator 200 ms later on the current thread's Handler.
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 200);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void onListRowClicked(AdapterView<?> parent, View view, int position, long id) {
        ConsoleLogger.infoConsole(this.getClass(), "CycleCountBinAuditActivity > onListRowClicked");
        // The position indexes scannedProducts directly, which holds because the adapter was built
        // over that same list.
        ProductWarehouseBin pwb = this.scannedProducts.get(position);

        // The quantity dialog opens only if force-scan editing is off and the row needs neither a
        // serial scan (when the setting requires one) nor the lot/expiry workflow.
        if (!AppSettings.isForceScanToEditProductProgressQty()) {
            if (!pwb.isRequireSerialScan() || !AppSettings.isRequireSerialScanForBinCycleCount()) {
                if (!pwb.isExpirable() || !isEnableLotExpiryWorkflowInSkustack) {
                    openQtyInputDialog(pwb);
                }
            }

        }

        // The serial dialog and the lot dialog are checked separately. A row that is
        // serial-required and also expirable, with both settings on, opens dialog 50 and then
        // dialog 18.
        if (pwb.isRequireSerialScan() && AppSettings.isRequireSerialScanForBinCycleCount()) {
            Map<String, Object> dialogArgs = new HashMap<>();
            dialogArgs.put("product", pwb);
            DialogManager.getInstance().show(this, 50, dialogArgs);
        }
        if (pwb.isExpirable() && isEnableLotExpiryWorkflowInSkustack) {
            ConsoleLogger.infoConsole(this.getClass(), "CycleCountBinAuditActivity > onListRowClicked > pwb.isExpirable");
            Map<String, Object> dialogArgs = new HashMap<>();
            dialogArgs.put("Product", pwb);
            dialogArgs.put("KEY_IS_EXPIRABLE", pwb.isExpirable());
            dialogArgs.put("ScannedLotExpirys", pwb.getLotExpirys());
            DialogManager.getInstance().show(this, 18, dialogArgs);
        }
    }

    /**
     * Opens dialog 55 with the row under the key ProductWarehouseBin, for entering a quantity
     * directly.
     */
    private void openQtyInputDialog(ProductWarehouseBin pwb) {
        Map<String, Object> dialogArgs = new HashMap<>();
        dialogArgs.put("ProductWarehouseBin", pwb);
        DialogManager.getInstance().show(this, 55, dialogArgs);
    }


    public void setList() {
        // Loads the shared lists and the bin. Everything else in the screen works on these fields
        // from here on.
        scannedProducts = CycleCountBinAuditActivityInstance.getInstance().getScannedProducts();
        systemProducts = CycleCountBinAuditActivityInstance.getInstance().getSystemProducts();
        bin = CycleCountBinAuditActivityInstance.getInstance().getWarehouseBin();
        ConsoleLogger.infoConsole(this.getClass(), "this.bin = " + bin);
        // A bin whose name is the literal text "Null" (compared case-insensitively) is replaced by
        // a new WarehouseBin. It takes its ID and name from the singleton's generated report,
        // which must then exist.
        if (bin.getBinName().equalsIgnoreCase("Null")) {
            this.bin = new WarehouseBin();
            bin.setBinID(CycleCountBinAuditActivityInstance.getInstance().getGeneratedReport().getBinID());
            bin.setBinName(CycleCountBinAuditActivityInstance.getInstance().getGeneratedReport().getBinName());
            ConsoleLogger.infoConsole(this.getClass(),"CycleCountBinAuditActivityInstance.getInstance().getGeneratedReport().getBinName()= "+CycleCountBinAuditActivityInstance.getInstance().getGeneratedReport().getBinName());
        }
        this.mAdapter = new ManageBinAdapter(this, scannedProducts);
        listView.setAdapter(mAdapter);
        try {
            this.emptyListTitle.setText(R.string.no_products);
            this.emptyListSubTitle.setText(R.string.scan_products_to_begin);
            // If tinting the empty-list icon throws, the texts are still set and the layout is
            // hidden. toggleEmptyListLayout right after then sets visibility again from the list
            // size.
            this.emptyListImageView.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(
                    this,
                    R.drawable.counter,
                    getResources().getColor(R.color.colorPrimary))
            );
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
            this.emptyListTitle.setText(R.string.no_products);
            this.emptyListSubTitle.setText(R.string.scan_products_to_begin);
            this.emptyListLayout.setVisibility(View.GONE);
        }
        toggleEmptyListLayout();
        ConsoleLogger.infoConsole(this.getClass(), "this.bin.getBinName() = " + bin.getBinName());
        this.setTitleText(bin.getBinName());
        this.setSubTitleText(this.getString(R.string.bin_cycle_count));
        this.setTitle(this.getTitleText());
        this.setSubtitle(this.getSubTitleText());
        this.titleView.setText(getTitleText());
        this.titleView2.setText(getSubTitleText());

        ConsoleLogger.infoConsole(this.getClass(), "scannedProducts.size: " + scannedProducts.size());
        ConsoleLogger.infoConsole(this.getClass(), "systemProducts.size: " + systemProducts.size());

        // The adapter is stored back in the singleton, so code holding only the singleton can
        // refresh this list.
        CycleCountBinAuditActivityInstance.getInstance().setAdapter(this.mAdapter);
    }

    private void showGenerateAuditReportMessageDialog() {
        String msg;
        // Reset each time, so the flag reflects the lists at the moment the dialog opens.
        isEmptyAudit = false;

        // An audit counts as empty only when nothing was scanned and the bin has no system
        // products; that case shows a separate warning message.
        if(this.scannedProducts.isEmpty() && this.systemProducts.isEmpty()) {
            msg = this.getString(R.string.empty_report_warning);
            isEmptyAudit = true;
        }
        else { msg = this.getString(R.string.generate_audit_report_check); }

        final String title = this.getString(R.string.generate_audit_report);
        final String pos = this.getString(R.string.OK);
        final String neg = this.getString(R.string.Cancel);
        final String msgFinal = msg;

        Map<String, String> params = new HashMapBuilder()
                .add("title", title)
                .add("msg", msgFinal)
                .add("pos", pos)
                .add("neg", neg)
                .build();
        DialogManager.showMessage(this, params, new SimpleDialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                dialog.dismiss();
                generateAuditReport();
            }
        });
    }

    private void generateAuditReport() {
        ConsoleLogger.infoConsole(this.getClass(), "generateAuditReport() called");
        ConsoleLogger.infoConsole(this.getClass(), "scannedProducts.size: " + scannedProducts.size());
        // Reads the bin ID taken in setList. When the bin came from the "Null" fallback, this is
        // the generated report's bin ID.
        final int binID = this.bin.getBinID();
        StringBuilder skuList = new StringBuilder();
        StringBuilder qtyList = new StringBuilder();

        StringBuilder serialsMap = new StringBuilder();
        StringBuilder lotNumberMap = new StringBuilder();

        // Builds four strings from the scanned rows, in list order. Example: row A with qty 3 and
        // serials s1, s2, and row B with qty 1 and serial s3, give skuList "A,B", qtyList "3,1"
        // and serialsMap "A:s1,s2;B:s3".
        Iterator<ProductWarehouseBin> pwbIt = this.scannedProducts.iterator();
        while (pwbIt.hasNext()) {
            ProductWarehouseBin pwb = pwbIt.next();
            if (skuList.length() > 0) { skuList.append(","); }
            skuList.append(pwb.getSku());
            if (qtyList.length() > 0) { qtyList.append(","); }
            qtyList.append(pwb.getQtyAvailable());

            StringBuilder serialsStringBuilder = new StringBuilder();
            Iterator<String> serialsIt;
            ConsoleLogger.infoConsole(this.getClass(), "SKU: " + pwb.getSku());
            ConsoleLogger.infoConsole(this.getClass(), "pwb.getSerials().size(): " + pwb.getSerials().size());

            // A row with no serials adds nothing to serialsMap. SKU:serials groups are separated
            // by ';' and serials within a group by ','.
            if (!pwb.getSerials().isEmpty()) {
                ConsoleLogger.infoConsole(this.getClass(), "Serials: " + pwb.getSerials().toString());

                if (serialsMap.length() > 0) {
                    serialsMap.append(";");
                }
                serialsMap.append(pwb.getSku());
                serialsMap.append(":");
                if (serialsStringBuilder.length() > 0) {
                    StringUtils.clearStringBuilder(serialsStringBuilder);
                }
                serialsIt = pwb.getSerials().iterator();
                while (serialsIt.hasNext()) {
                    String serialNumber = serialsIt.next();
                    if (serialsStringBuilder.length() > 0) {
                        serialsStringBuilder.append(",");
                    }
                    serialsStringBuilder.append(serialNumber);
                }
                if (serialsStringBuilder.length() > 0) {
                    serialsMap.append(serialsStringBuilder);
                }
            }

            ConsoleLogger.infoConsole(this.getClass(), "SKU: " + pwb.getSku());
            ConsoleLogger.infoConsole(this.getClass(), "pwb.getLotExpirys().size(): " + pwb.getLotExpirys().size());
            // Each lot entry becomes its own SKU,lot,expiry,qty group, with ';' between groups.
            // Example: row A holding lots L1 (qty 2) and L2 (qty 1) gives
            // "A,L1,<expiry>,2;A,L2,<expiry>,1".
            if(!pwb.getLotExpirys().isEmpty()) {
                ConsoleLogger.infoConsole(this.getClass(), "LotExpirys: " + pwb.getLotExpirys().toString());
                Iterator<ProductWarehouseBinLotExpiry> lotExpiryIt = pwb.getLotExpirys().iterator();
                while(lotExpiryIt.hasNext()) {
                    ProductWarehouseBinLotExpiry expiry = lotExpiryIt.next();
                    if(lotNumberMap.length() > 0) {
                        lotNumberMap.append(";");
                    }
                    lotNumberMap.append(pwb.getSku());
                    lotNumberMap.append(",");
                    lotNumberMap.append(expiry.getLotNumber());
                    lotNumberMap.append(",");
                    lotNumberMap.append(expiry.getExpiryDate());
                    lotNumberMap.append(",");
                    lotNumberMap.append(expiry.getQtyAvailable());
                }
            }
        }

        ConsoleLogger.infoConsole(this.getClass(), "skuList = " + skuList);
        ConsoleLogger.infoConsole(this.getClass(), "qtyList = " + qtyList);

        // These two summaries only go to the in-page console; the request below uses the raw maps.
        StringBuilder serialsSB = new StringBuilder();
        if(serialsMap.toString().length() > 0) {
            serialsSB.append("SerialsMap: \n");
            serialsSB.append(serialsMap);
        }
        else {
            serialsSB.append("SerialsMap is empty. No serials were scanned!");
        }
        ConsoleLogger.showInPage(this.getClass(), serialsSB.toString());

        StringBuilder lotNumberSB = new StringBuilder();
        if(lotNumberMap.toString().length() > 0) {
            lotNumberSB.append("lotNumberMap: \n");
            lotNumberSB.append(lotNumberMap);
        }
        else {
            lotNumberSB.append("lotNumberMap is empty. No Lots were scanned!");
        }
        ConsoleLogger.showInPage(this.getClass(), lotNumberSB.toString());

        // All four strings are sent even when empty, together with isEmptyAudit as set by the last
        // confirmation dialog.
        WebServiceCaller.warehouseBinCycleCountGenerateAudit(
                this,
                binID,
                skuList.toString(),
                qtyList.toString(),
                serialsMap.toString(),
                lotNumberMap.toString(),
                isEmptyAudit
        );
    }

    private void toggleEmptyListLayout() {
        try {
            // Shows the empty-list layout exactly when no rows have been scanned.
            this.emptyListLayout.setVisibility(this.scannedProducts.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void highlightRow(Product product) {
        // The cast holds because setList always installs a ManageBinAdapter as mAdapter.
        ConsoleLogger.infoConsole(this.getClass(), "highlightRow called for " + product.getSku());
        ((ManageBinAdapter) this.mAdapter).setProductToHighlight(product);
    }

    @Override
    public void initSwipeMenuCreator() {
        try {
            // Only the product-info swipe item is created, so index 0 is the only case handled.
            SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, new SwipeMenuItemType[]{ SwipeMenuItemType.ProductInfo });
            this.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    try {
                        // The position indexes scannedProducts, the adapter's list. Swiping a row
                        // and picking the item fetches that SKU's details from the server.
                        ProductWarehouseBin pwb = CycleCountBinAuditActivity.this.scannedProducts.get(position);
                        switch (index) {
                            case 0:
                                WebServiceCaller.getProductDetails(CycleCountBinAuditActivity.this, pwb.getSku());
                                break;
                        }
                    } catch (Exception e) {
                        Trace.printStackTrace(this.getClass(), e);
                    }
                    // Returning false leaves the swipe menu's closing to the list's default
                    // behaviour.
                    return false;
                }
            });
        } catch (Exception e) {
            Trace.printStackTrace(SwipeMenuCreatorHelper.class, e);
        }
    }

    /**
     * The single-argument overload passes an empty serial, so it adds or selects a row without
     * recording a serial.
     */
    public void addProductToList(Product product) { addProductToList(product, ""); }
    public void addProductToList(Product product, String serial) {
        ConsoleLogger.infoConsole(this.getClass(), "addProductToList. SKU = " + product.getSku() + ", Serial# = " + serial);

        // Rows are matched by SKU only, through getProductIndexFromScannedProductsList.
        int index = this.getProductIndexFromScannedProductsList(product);
        final ProductWarehouseBin existingPwb = index >= 0 ? this.scannedProducts.get(index) : null;
        final boolean alreadyInList = existingPwb != null;
        int qty = 1;
        ProductWarehouseBin pwb;
        // A new row starts at qty 1 with this bin's name, ID and primary flag. A non-empty serial
        // becomes its first serial.
        if (!alreadyInList) {
            ConsoleLogger.infoConsole(this.getClass(), "alreadyInList = false");
            pwb = new ProductWarehouseBin(product);
            pwb.setQtyAvailable(qty);
            pwb.setBinName(this.bin.getBinName());
            pwb.setBinID(this.bin.getBinID());
            pwb.setPrimary(this.bin.isPrimary());
            if(serial != null) {
                if (serial.length() > 0) {
                    pwb.addSerial(serial);
                }
            }

            this.scannedProducts.add(pwb);
            this.toggleEmptyListLayout();
            this.setListViewSelection(scannedProducts.size() - 1);
            this.currentFocusedProduct = pwb;
        }
        else {
            ConsoleLogger.infoConsole(this.getClass(), "alreadyInList = true");
            // For an existing row, only a new, non-empty serial raises the quantity by 1 and
            // records the serial. With an empty or null serial, the row is only selected and
            // highlighted.
            if(serial != null) {
                if (serial.length() > 0) {
                    // A serial already on the row is rejected with an error toast and nothing
                    // changes. Clearing identifyingScan here lets the next scan proceed.
                    if(existingPwb.getSerials().contains(serial)) {
                        StringBuilder sb = new StringBuilder(this.getString(R.string.Serial_Number));
                        sb.append(serial);
                        sb.append(this.getString(R.string.already_scanned));
                        sb.append(existingPwb.getSku());
                        Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), sb.toString() , new Object() {});
                        ToastMaker.error(sb.toString());
                        this.identifyingScan = false;
                        return;
                    }
                    existingPwb.incrementQtyAvailable(qty);
                    existingPwb.addSerial(serial);
                }
            }
            this.setListViewSelection(index);
            this.currentFocusedProduct = existingPwb;
        }
        this.highlightRow(product);
        this.mAdapter.notifyDataSetChanged();
    }

    public void addProductWarehouseBinLotExpiryToList(Product product, ProductWarehouseBinLotExpiry expiry) {
        // Unlike a plain scan, the row's quantity grows by the lot's quantity and not by 1.
        int qty = expiry.getQtyAvailable();
        ConsoleLogger.infoConsole(this.getClass(), "addProductWarehouseBinLotExpiryToList. SKU = " + expiry.getSku());
        ProductWarehouseBin pwb;
        int index = this.getProductIndexFromScannedProductsList(product);
        final ProductWarehouseBin existingPwb = index >= 0 ? this.scannedProducts.get(index) : null;
        final boolean alreadyInList = existingPwb != null;
        boolean lotNumberAlreadyExistsInList = false;

        if (!alreadyInList) {
            ConsoleLogger.infoConsole(this.getClass(), "alreadyInList = false");
            pwb = new ProductWarehouseBin(product);
            pwb.setQtyAvailable(qty);
            pwb.setBinName(this.bin.getBinName());
            pwb.setBinID(this.bin.getBinID());
            pwb.setPrimary(this.bin.isPrimary());
            // A new row keeps only this lot entry, even if the product came with lot entries of
            // its own.
            pwb.getLotExpirys().clear();
            pwb.getLotExpirys().add(expiry);
            this.scannedProducts.add(pwb);
            this.toggleEmptyListLayout();
            this.setListViewSelection(scannedProducts.size() - 1);
            this.currentFocusedProduct = pwb;
        }
        else {
            ConsoleLogger.infoConsole(this.getClass(), "alreadyInList = true");
            // The total rises by the lot's quantity. Every existing entry with the same lot number
            // (compared case-sensitively) also gains that quantity; otherwise the lot is appended.
            // Example: lot L1 holding 2 plus a scanned L1 of 3 gives L1 = 5, and the row total
            // rises by 3.
            existingPwb.incrementQtyAvailable(qty);
            Iterator<ProductWarehouseBinLotExpiry> it = existingPwb.getLotExpirys().iterator();
            while(it.hasNext()) {
                ProductWarehouseBinLotExpiry e = it.next();
                if(e.getLotNumber().equals(expiry.getLotNumber())) {
                    e.setQtyAvailable(e.getQtyAvailable() + qty);
                    lotNumberAlreadyExistsInList = true;
                }
            }
            if(!lotNumberAlreadyExistsInList) {
                existingPwb.getLotExpirys().add(expiry);
            }
            this.setListViewSelection(index);
            this.currentFocusedProduct = existingPwb;
        }
        this.highlightRow(product);
        this.mAdapter.notifyDataSetChanged();
    }

    public void promptSerialScan(Product product) {
        // The product is recorded as focused before dialog 75 opens, so it can be read back
        // through getCurrentFocusedProduct.
        this.currentFocusedProduct = product;
        DialogManager.getInstance().show(this, 75);
    }

    /**
     * Set the product at <i>i</i> position in the visible ListView
     *
     * @param i position to highlight
     */
    public void setListViewSelection(int i) { ListViewUtils.setSelection(this.listView, i); }

    /**
     * Selects the first row with the product's SKU; if no row has it, the selection does not
     * change.
     */
    public void setListViewSelection(Product product) {
        int i = -1;
        for (int index = 0; index < scannedProducts.size(); index++) {
            ProductWarehouseBin pwb = scannedProducts.get(index);
            if (pwb.skuEquals(product.getSku())) {
                i = index;
                break;
            }
        }
        if (i > -1) { this.setListViewSelection(i); }
    }

    public void onIdentifyManualInput(String scannedString) {
        ConsoleLogger.infoConsole(this.getClass(), "onIdentifyManualInput()");
        // Only a NullPointerException is caught and logged here; any other exception propagates to
        // the caller.
        try {
            Product match = this.matchFromProductList(scannedString);
            if (match != null) {
                Trace.logInfoWithMethodName(Skustack.context, "onScanProductMatchFoundInList", new Object() {});
                // The null case pack and ITF14 make a matched row without serial or lot needs grow
                // by exactly 1.
                this.onScanProductMatchFoundInList(match, null, null);
            }
            else {
                Trace.logInfoWithMethodName(Skustack.context, "onScanProductMatchNotFoundInList", new Object() {});
                this.onScanProductMatchNotFoundInList(scannedString, null);
            }
        } catch (NullPointerException e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    private Product matchFromProductList(String scannedString) {
        ProductITF14 match = null;
        Product productMatch = null;

        ProductCasePack casePackMatch = null;
        // The lookup order is: an ITF14 code on a scanned product, then the scanner's case-pack
        // lookup, then a GS1 string with the "01" prefix. In the last case the 14 characters after
        // "01" are tried as an ITF14; for example "01" + 14 digits + more data uses characters 2
        // to 15.
        match = this.getProductITF14(scannedString, this.scannedProducts);
        if (match == null) { casePackMatch = this.mScanner.getProductCasePack(scannedString); }
        // This step depends only on casePackMatch being null, so it can also run after the first
        // ITF14 lookup has already set match.
        if ((casePackMatch == null) && (scannedString.length() >= 16) && (scannedString.startsWith("01"))) {
            ConsoleLogger.infoConsole(this.getClass(), "trying to parse ITF14 from DataBar Expanded!");
            // try DataBar Expanded
            // remove 01, match next 14
            String dataBarExpandedItf14 = scannedString.substring(2, 16);
            match = this.getProductITF14(dataBarExpandedItf14, this.scannedProducts);
        }

        // A matched ITF14 resolves to its product ID and a matched case pack to its SKU. The
        // resolved string is then compared with each scanned row's UPC or SKU, and the first match
        // is returned.
        if (match != null) { scannedString = match.getProductID(); }
        else if (casePackMatch != null) { /* Case Pack matched */ scannedString = casePackMatch.getSku(); }
        ConsoleLogger.infoConsole(this.getClass(), "this.iScanAndSearchProductList.getScannableProducts().size = " + this.scannedProducts.size());
        for (Product p : this.scannedProducts) {
            ConsoleLogger.infoConsole(this.getClass(), "matchFromProductList, ProductID = " + p.getSku());
            if (p.upcOrSkuEquals(scannedString)) {
                productMatch = p;
                break;
            }
        }
        return productMatch;
    }

    public void onIdentifyScanResponse(Product product) {
        // Delegates with an empty serial, no case pack and empty scanned text, so a new row gets
        // qty 1 and an existing row gains 1.
        this.onIdentifyScanResponse(product,"", null,"");
    }

    public void onIdentifyScanResponse(Product product, String serialNumber, ProductCasePack productCasePack, String scannedText) {
        try {
            if (!identifyingScan) {
                identifyingScan = true;
                // A serial-required product scanned without a serial, with the setting on, goes to
                // the serial prompt instead of being counted.
                if (product.isRequireSerialScan() && serialNumber.length() == 0) {
                    if (AppSettings.isRequireSerialScanForBinCycleCount()) {
                        promptSerialScan(product);
                        identifyingScan = false;
                        return;
                    }
                }
                
                // Expirable products, with the workflow on, are counted only through the lot
                // dialog 18 and never added directly here.
                if(product.isExpirable() && isEnableLotExpiryWorkflowInSkustack) {
                    ConsoleLogger.infoConsole(this.getClass(), "CycleCountBinAuditActivity > onIdentifyScanResponse > isExpirable");
                    Map<String, Object> dialogArgs = new HashMap<>();
                    dialogArgs.put("Product", product);
                    dialogArgs.put("KEY_IS_EXPIRABLE", product.isExpirable());
                    DialogManager.getInstance().show(this, 18, dialogArgs);

                    identifyingScan = false;
                    return;
                }
                
                // The candidate row takes this bin's name, ID and primary flag, but it is matched
                // against the list by SKU only.
                ProductWarehouseBin pwb = new ProductWarehouseBin(product);
                pwb.setBinName(this.bin.getBinName());
                pwb.setBinID(this.bin.getBinID());
                pwb.setPrimary(this.bin.isPrimary());
                int index = this.getProductIndexFromScannedProductsList(pwb);
                final ProductWarehouseBin existingPwb = index >= 0 ? this.scannedProducts.get(index) : null;
                final boolean alreadyInList = existingPwb != null;

                if (!alreadyInList) {
                    if (serialNumber != null) {
                        if (serialNumber.length() > 0) {
                            if (pwb.getSerials().contains(serialNumber)) {
                                StringBuilder sb = new StringBuilder(this.getString(R.string.Serial_Number));
                                sb.append(serialNumber);
                                sb.append(this.getString(R.string.already_scanned));
                                sb.append(pwb.getSku());
                                Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), sb.toString(), new Object() {
                                });
                                ToastMaker.error(sb.toString());
                                this.identifyingScan = false;
                                return;
                            }
                            pwb.addSerial(serialNumber);
                        }
                    }
                    LinkedList<ProductWarehouseBin> searchProductList = new LinkedList<>();
                    searchProductList.add(pwb);
                    // The quantity of a new row is taken from the first of these that applies: the
                    // case pack, an ITF14 of this product matching the scanned text, an ITF14 in
                    // systemProducts matching characters 2 to 15 of a long "01" string, and
                    // otherwise 1.
                    ProductITF14 parsedITF14 = this.getProductITF14(scannedText, searchProductList);
                    if (parsedITF14 == null && (scannedText.length() >= 16) && (scannedText.startsWith("01"))) {
                        ConsoleLogger.infoConsole(this.getClass(), "trying to parse ITF14 from DataBar Expanded!");
                        parsedITF14 = this.getProductITF14(scannedText.substring(2, 16), systemProducts);
                    }
                    if (productCasePack != null) { pwb.setQtyAvailable(productCasePack.getQty()); }
                    else if (parsedITF14 != null) { pwb.setQtyAvailable(parsedITF14.getQty()); }
                    else { pwb.setQtyAvailable(1); }
                    scannedProducts.add(pwb);
                    this.toggleEmptyListLayout();
                    this.setListViewSelection(scannedProducts.size() - 1);
                    this.currentFocusedProduct = pwb;
                } else {
                    if (serialNumber != null) {
                        if (serialNumber.length() > 0) {
                            if (existingPwb.getSerials().contains(serialNumber)) {
                                StringBuilder sb = new StringBuilder(this.getString(R.string.Serial_Number));
                                sb.append(serialNumber);
                                sb.append(this.getString(R.string.already_scanned));
                                sb.append(pwb.getSku());
                                Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), sb.toString(), new Object() {
                                });
                                ToastMaker.error(sb.toString());
                                this.identifyingScan = false;
                                return;
                            }
                            existingPwb.addSerial(serialNumber);
                        }
                    }
                    //            increment the qty of an existing same ProductWarehouseBin object, using ProductIdentifyScan
                    existingPwb.incrementQtyAvailable(1);
                    this.setListViewSelection(product);
                    this.currentFocusedProduct = existingPwb;
                }

                this.highlightRow(product);
                this.mAdapter.notifyDataSetChanged();

                identifyingScan = false;
            }
        } catch (Exception e) {
            this.identifyingScan = false;
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public void onIdentifyScanResponse(Pallet pallet) {
        try {
            // Each pallet item is merged by SKU. New SKUs become rows with the item's qty and
            // serials. Existing rows take the item's serials, merge its lots by lot number and
            // gain its qty.
            Iterator<PalletItem> it = pallet.getItems().iterator();
            while(it.hasNext()) {
                PalletItem pi = it.next();
                ProductWarehouseBin existingPwb = this.getProductFromScannedProductsList(pi.getSku());
                final boolean alreadyInList = existingPwb != null;
                if(!alreadyInList) {
                    ConsoleLogger.infoConsole(this.getClass(), "alreadyInList = false");
                    ProductWarehouseBin pwb = new ProductWarehouseBin(pi);
                    pwb.setQtyAvailable(pi.getQty());
                    pwb.setBinName(this.bin.getBinName());
                    pwb.setBinID(this.bin.getBinID());
                    pwb.setPrimary(this.bin.isPrimary());
                    if(!pi.getSerials().isEmpty()) { pwb.getSerials().addAll(pi.getSerials()); }

                    scannedProducts.add(pwb);
                    this.toggleEmptyListLayout();
                }
                else {
                    ConsoleLogger.infoConsole(this.getClass(), "alreadyInList = true");
                    Iterator<String> serialIt = pi.getSerials().iterator();
                    while (serialIt.hasNext()) {
                        String serialNumberCandidate = serialIt.next();
                        // If any of the item's serials is already on the row, processing stops for
                        // the whole pallet. Items handled before it stay applied and are shown by
                        // the refresh before returning.
                        if (existingPwb.getSerials().contains(serialNumberCandidate)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(this.getString(R.string.Serial_Number));
                            sb.append(serialNumberCandidate);
                            sb.append(this.getString(R.string.already_scanned));
                            sb.append(existingPwb.getSku());
                            Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), sb.toString(), new Object() {});
                            ToastMaker.error(sb.toString());
                            this.mAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    existingPwb.getSerials().addAll(pi.getSerials());
                    Iterator<ProductWarehouseBinLotExpiry> it2 = pi.getLotExpirys().iterator();
                    while(it2.hasNext()) {
                        ProductWarehouseBinLotExpiry expiry = it2.next();
                        int qtyToAdd = expiry.getQtyAvailable();
                        boolean lotNumberAlreadyExistsInList = false;

                        Iterator<ProductWarehouseBinLotExpiry> innerIt = existingPwb.getLotExpirys().iterator();
                        while(innerIt.hasNext()) {
                            ProductWarehouseBinLotExpiry e = innerIt.next();
                            if(e.getLotNumber().equals(expiry.getLotNumber())) {
                                e.setQtyAvailable(e.getQtyAvailable() + qtyToAdd);
                                lotNumberAlreadyExistsInList = true;
                            }
                        }
                        if(!lotNumberAlreadyExistsInList) {
                            existingPwb.getLotExpirys().add(expiry);
                        }
                    }
                    existingPwb.incrementQtyAvailable(pi.getQty());
                }
            }
            this.mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public void onScanProductMatchNotFoundInList(String scannedString, ProductCasePack casePack) {
        ConsoleLogger.infoConsole(this.getClass(), "onScanProductMatchNotFoundInList: " + scannedString);
        ProductITF14 matchFromList = null;
        // Searches the bin's system products: first by ITF14, then by the scanner's case-pack
        // lookup (which replaces the casePack argument when no ITF14 matched), then by the
        // "01"-prefixed 14-character ITF14.
        matchFromList = this.getProductITF14(scannedString, this.systemProducts);
        if (matchFromList == null) { casePack = this.mScanner.getProductCasePack(scannedString); }
        if ((casePack == null && scannedString.length() >= 16) && (scannedString.startsWith("01"))) {
            ConsoleLogger.infoConsole(this.getClass(), "trying to parse ITF14 from DataBar Expanded!");
            // try DataBar Expanded
            String dataBarExpandedItf14 = scannedString.substring(2, 16);
            matchFromList = this.getProductITF14(dataBarExpandedItf14, this.systemProducts);
        }

        for (int i = 0, len = this.systemProducts.size(); i < len; i++) {
            ProductWarehouseBin pwb = this.systemProducts.get(i);
            // Only the first system product matching the ITF14's product ID, or the trimmed scan,
            // is handled, and the method returns after it.
            if (pwb.upcOrSkuEquals(matchFromList != null ? matchFromList.getProductID() : scannedString.trim())) {
                ConsoleLogger.infoConsole(this.getClass(), "onScanProductMatchNotFoundInList > found match: " + pwb.getSku());
                ProductWarehouseBin pwb2 = null;
                if( (pwb.isRequireSerialScan() && AppSettings.isRequireSerialScanForBinCycleCount())
                        || (pwb.isExpirable() && isEnableLotExpiryWorkflowInSkustack)) {
                    if (pwb.isRequireSerialScan() && AppSettings.isRequireSerialScanForBinCycleCount()) {
                        promptSerialScan(pwb);
                    } else {
                        ConsoleLogger.infoConsole(this.getClass(), "onScanProductMatchNotFoundInList > else");
                        Map<String, Object> dialogArgs = new HashMap<>();
                        dialogArgs.put("Product", pwb);
                        if(isEnableLotExpiryWorkflowInSkustack) {
                            dialogArgs.put("KEY_IS_EXPIRABLE", pwb.isExpirable());
                        }

                        DialogManager.getInstance().show(this, 18, dialogArgs);
                    }
                }
                else {
                    ConsoleLogger.infoConsole(this.getClass(), "onScanProductMatchNotFoundInList > !Serial && !Expirable");
                    // The new row is a copy of the system row. Its quantity comes from the case
                    // pack, else the ITF14 quantity, else 1.
                    pwb2 = new ProductWarehouseBin(pwb);

                    if (casePack != null) {
                        pwb2.setQtyAvailable(casePack.getQty());
                    } else if (matchFromList != null) {
                        pwb2.setQtyAvailable(matchFromList.getQty());
                    } else {
                        pwb2.setQtyAvailable(1);
                    }

                    scannedProducts.add(pwb2);
                    setListViewSelection(scannedProducts.size() - 1);
                    highlightRow(pwb);
                    mAdapter.notifyDataSetChanged();
                    this.toggleEmptyListLayout();
                    this.currentFocusedProduct = pwb2;
                }
                return;
            }
        }
        ConsoleLogger.infoConsole(this.getClass(), "CycleCountBinAuditActivity > onScanProductMatchNotFoundInList");
        // When no system product matches, the untrimmed scan and the case pack are sent to the
        // server's identify-scan call.
        WebServiceCaller.warehouseBinCycleCountIdentifyScan(this, scannedString, casePack);
    }

    @Override
    public void onScanProductMatchNotFoundInList(String s) {/*do nothing*/}

    /**
     * Returns the first ITF14 entry, in list order, whose code equals the scanned string ignoring
     * case. Returns null when none matches or when reading the barcodes throws.
     */
    public ProductITF14 getProductITF14(String scannedString, LinkedList<ProductWarehouseBin> products) {
        ConsoleLogger.infoConsole(this.getClass(), "getProductITF14(" + scannedString + ") called");
        try {
            for (Product p : products) {
                ConsoleLogger.infoConsole(this.getClass(), "getProductITF14 ProductID = " + p.getSku());
                for (ProductITF14 itf14 : p.getCasePackBarcodesITF14()) {
                    ConsoleLogger.infoConsole(this.getClass(), "itf14 = " + itf14.getITF14() + ", ScannedString = " + scannedString);
                    if (itf14.getITF14().equalsIgnoreCase(scannedString)) {
                        ConsoleLogger.infoConsole(this.getClass(), "Found a matching ITF14, ITF14 = " + itf14.getITF14() + ", qty = " + itf14.getQty() + ", ProductID = " + itf14.getProductID());
                        return itf14;
                    }
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e, "Failed to parse the product's casePackBarcodesITF14 array properly to find a match during scanning inside the ProductScanner class.");
        }
        return null;
    }
    

    public void onScanProductMatchFoundInList(Product product, ProductCasePack casePackCount, ProductITF14 upcA) {
        ConsoleLogger.infoConsole(this.getClass(), "onScanProductMatchFoundInList: " + product.getSku());
        // The product becomes focused before the row search, even if no row with its SKU exists.
        this.currentFocusedProduct = product;
        try {
            for (int i = 0, len = this.scannedProducts.size(); i < len; i++) {
                ProductWarehouseBin pwb = this.scannedProducts.get(i);
                if (pwb.skuEquals(product.getSku())) {
                    if( (pwb.isRequireSerialScan() && AppSettings.isRequireSerialScanForBinCycleCount() )
                            || (pwb.isExpirable() && isEnableLotExpiryWorkflowInSkustack) ) {
                        if (pwb.isRequireSerialScan() && AppSettings.isRequireSerialScanForBinCycleCount()) {
                            promptSerialScan(pwb);
                        } else {
                            ConsoleLogger.infoConsole(this.getClass(), "CycleCountBinAuditActivity > onScanProductMatchFoundInList > else");
                            Map<String, Object> dialogArgs = new HashMap<>();
                            dialogArgs.put("Product", product);
                            if(isEnableLotExpiryWorkflowInSkustack) {
                                dialogArgs.put("KEY_IS_EXPIRABLE", product.isExpirable());
                            }
                            DialogManager.getInstance().show(this, 18, dialogArgs);
                        }
                    }
                    else {
                        // Rows without serial or lot needs grow by the case-pack qty, else the
                        // ITF14 qty, else 1. Only the first row with the SKU is changed.
                        if(casePackCount != null) { pwb.incrementQtyAvailable(casePackCount.getQty()); }
                        else if(upcA != null) { pwb.incrementQtyAvailable(upcA.getQty()); }
                        else { /*(User manual entered a UPC/SKU)*/ pwb.incrementQtyAvailable(1); }

                        ConsoleLogger.infoConsole(this.getClass(), "found match: " + pwb.getSku());
                        this.highlightRow(pwb);
                        this.setListViewSelection(i);
                        this.mAdapter.notifyDataSetChanged();
                    }

                    break;
                }
            }
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    public void showGeneratedReport(CycleCountBinAudit cycleCountBinAudit) {
        // The report is stored in the singleton before the report activity starts. setList also
        // reads this report when the bin name is "Null".
        CycleCountBinAuditActivityInstance.getInstance().setGeneratedReport(cycleCountBinAudit);
        ActivityLauncher.getInstance().startActivityWithSlideTransition(this, CycleCountBinAuditShowReportActivity.class, false);
    }

    public void setGeneratedReport(CycleCountBinAudit cycleCountBinAudit) {
        CycleCountBinAuditActivityInstance.getInstance().setGeneratedReport(cycleCountBinAudit);
    }

    /**
     * Returns the index of the first row whose SKU matches, or -1 if none does. Every add path
     * uses this to decide between a new row and an existing one.
     */
    public int getProductIndexFromScannedProductsList(Product productToAdd) {
        for (int i = 0, len = this.scannedProducts.size(); i < len; i++) {
            ProductWarehouseBin productFromList = this.scannedProducts.get(i);
            if (productFromList.skuEquals(productToAdd.getSku())) { return i; }
        }
        return -1;
    }

    public ProductWarehouseBin getProductFromScannedProductsList(String sku) {
        for (ProductWarehouseBin p : this.scannedProducts) {
            if (p.skuEquals(sku)) {
                return p;
            }
        }
        return null;
    }



    /**
     * The unchecked cast gives a List<Product> view of the same scannedProducts list, not a copy;
     * it holds because each ProductWarehouseBin is a Product.
     */
    @Override
    public List<Product> getProducts() { return (List<Product>) (List<?>) this.scannedProducts; }

    @Override
    public Product getCurrentFocusedProduct() { return this.currentFocusedProduct; }

    @Override
    public void setCurrentFocusedProduct(Product currentFocusedProduct) { this.currentFocusedProduct = currentFocusedProduct; }

    @Override
    public void onScanProductMatchFoundInList(Product product) { }

    @Override
    public void scan(String s) {
        // Any exception from the scanner is logged and dropped, so one bad scan does not end the
        // screen.
        try { this.mScanner.scan(s); } catch (Exception e) { Trace.printStackTrace(this.getClass(), e); }
    }

    @Override
    public EditText getScanField() { return this.scanField; }

    @Override
    public List<Product> getScannableProducts() { return this.getProducts(); }

    public LinkedList<ProductWarehouseBin> getScannedProducts() {
        return scannedProducts;
    }
}
