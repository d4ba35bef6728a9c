/*
 * Shows one warehouse-to-warehouse inventory transfer request: a collapsing header with its id,
 * status, source and destination warehouses and product count, and a list of its products.
 * onCreate reads the response and request from WarehouseInventoryTransferRequestInstance, sets up
 * paging, then calls setList, which binds the request's product list to a TransferDetailsAdapter
 * and fills the header. Later pages, scans and dialogs feed back in through addItemsToList,
 * addProducts and addProduct, which change that same product list and then notify the adapter. The
 * options menu offers status changes that depend on the current status and on picked and received
 * quantities, plus notes; pallet additions go through a confirmation dialog before the web call.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.WarehouseInventoryTransferRequestInstance;
import com.mobile.skustack.adapters.BaseListAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.BasicAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IPopupMenuItem;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.interfaces.IWarehouseInventoryTransferRequestActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehouse.InventoryTransferRequestStatusAction;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.warehouse.WarehouseList;
import com.mobile.skustack.scanners.SimpleProductListScanner;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.BitmapUtilities;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewPageNumbersUtils;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WarehouseInventoryTransferRequestDetailsActivity
        extends CommonActivity
        implements
            IProductsListActivity,
            IWarehouseInventoryTransferRequestActivity,
            IPageableActivity,
            IScanAndSearchProductList
{

    //region Fields

    private LinearLayout numbers;
    /**
     * Page-number strip. It is passed to ListViewPageNumbersUtils.setup and shown or hidden
     * together with numbers and pageNumbers.
     */
    private HorizontalScrollView pageNumbersScrollView;
    private LinearLayout pageNumbers;
    private RelativeLayout noProductsLayout;
    private EditText scanField;
    private ListView mListView;
    /**
     * Built in setList over request.getProducts(). Every method that adds products changes that
     * list and then calls notifyDataSetChanged on this adapter.
     */
    private TransferDetailsAdapter mAdapter;
    private SimpleProductListScanner mScanner;
    /**
     * The product last handed to openAddProductToListDialog or setCurrentFocusedProduct. It keeps
     * its old value when a product of another subtype is passed.
     */
    private WarehouseInventoryTransferRequestProduct currentFocusedProduct;

    /**
     * Starts as an empty Warehouse so initHeaderView can read a name even if the lookup in
     * initWarehouses throws.
     */
    private Warehouse mFromWarehouse = new Warehouse();
    private Warehouse mToWarehouse = new Warehouse();
    private TextView mIdView;
    private TextView mFromWarehouseView;
    private TextView mToWarehouseView;
    private TextView mTotalProductsView;

    /**
     * Both page counters start at 1 and are replaced by the response's values in onCreate and on
     * each addItemsToList call.
     */
    private int currentPage = 1;
    protected int totalPages = 1;
    /**
     * Defaults to true. setupPageNumbers() passes true again and stores it as a preference through
     * setInfiniteScrolling.
     */
    protected boolean isInfiniteScrolling = true;
    private final boolean isLoadingItems = false;
    //endregion

    //region Inherited Methods


    @Override
    public void onBackPressed() {
        // The result intent names this class under "fromClass" so the receiving screen can tell
        // where the user came back from.
        Intent intent = new Intent();
        intent.putExtra("fromClass", getClass().getSimpleName());
        ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, intent);
        // Runs after the launcher call, so the shared request and response stay available until
        // the screen hands back its result.
        WarehouseInventoryTransferRequestInstance.clear();
    }
    /**
     * Requires WarehouseInventoryTransferRequestInstance to hold both a response and a request
     * before launch, because getResponse() and getRequest() are dereferenced without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w2w_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // When the app bar collapses, the header's id and status move into the toolbar
                // title. For id 42 with status Pending the title is "#42 (Pending)".
                if (state == State.COLLAPSED) {

                    //set title
                    String id = "";
                    // request is only set by setList at the end of onCreate, so an early collapse
                    // event throws here, and the catch keeps the toolbar unchanged.
                    try {
                        id = String.valueOf(request.getId());
                        String status = request.getStatus().name();
                        String title = "#" + id+ " (" + status + ")";
                        setTitle(title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The subtitle is the products string followed by the response's total
                        // item count, the same text that initHeaderView puts in
                        // mTotalProductsView.
                        StringBuilder title = new StringBuilder(getString(R.string.products));
                        title.append(WarehouseInventoryTransferRequestInstance.getInstance().getResponse().getTotalItems());
                        setSubtitle(title.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (state == State.EXPANDED) {

                    //reset title
                    setTitle("");
                    setSubtitle("");
                }
            }
        });
        numbers = (LinearLayout) findViewById(R.id.numbers);
        pageNumbersScrollView = (HorizontalScrollView) findViewById(R.id.pageNumbersScrollView);
        pageNumbers = (LinearLayout) findViewById(R.id.pageNumbers);
        noProductsLayout = (RelativeLayout) findViewById(R.id.noProductsLayout);

        mIdView = (TextView) findViewById(R.id.idView);
        mFromWarehouseView = (TextView) findViewById(R.id.fromWarehouseView);
        mToWarehouseView = (TextView) findViewById(R.id.toWarehouseView);
        mTotalProductsView = (TextView) findViewById(R.id.totalProductsView);
        mListView = (ListView) findViewById(R.id.listView);

        scanField = (EditText) findViewById(R.id.scanField);
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        ViewCompat.setNestedScrollingEnabled(mListView, true);
        // The scanner reads from scanField and gets this activity twice, once as the context and
        // once as the interface whose found and not-found callbacks are defined below.
        mScanner = new SimpleProductListScanner(this, scanField, this);

        fab.setOnClickListener(v-> {
            // Dialog 1 opens a product search. Its action value tells the dialog to continue into
            // the add-product-to-transfer flow.
            DialogManager.getInstance()
                    .show(this, 1, new HashMapBuilder()
                    .add("title", getString(R.string.search_product))
                    .add("action", ProductSearchDialogView.ProductSearchAction.OpenW2WAddProductDialogView)
                    .build());
        });

        // The page counters must be set before setupPageNumbers, because it checks totalPages to
        // decide whether to wire up the page-number strip.
        totalPages = WarehouseInventoryTransferRequestInstance.getInstance().getResponse().getTotalPages();
        currentPage = WarehouseInventoryTransferRequestInstance.getInstance().getResponse().getCurrentPage();
        setupPageNumbers();

        // Runs last because it needs mListView and the header views found above.
        setList(WarehouseInventoryTransferRequestInstance.getInstance().getRequest());
    }

    protected void setupPageNumbers() {
        setupPageNumbers(true);
    }
    /**
     * Stores the flag first, so isInfiniteScrolling() and the saved preference agree before any
     * paging starts. With more than one page, ListViewPageNumbersUtils wires the list and strip to
     * this activity. Both branches then leave the strip hidden.
     */
    protected void setupPageNumbers(boolean isInfiniteScrolling) {

        ConsoleLogger.infoConsole(getClass(), "setupPageNumbers: isInfiniteScrolling = " + isInfiniteScrolling);

        //reference local method which will persist the isInfiniteScrolling value
        setInfiniteScrolling(isInfiniteScrolling);

        if (totalPages > 1) {

            ConsoleLogger.infoConsole(getClass(), "this.currentPage = " + currentPage);
            ConsoleLogger.infoConsole(getClass(), "this.totalPages = " + totalPages);

            ListViewPageNumbersUtils.setup(this, mListView, pageNumbersScrollView, this);
            hidePageNumbers();
        } else {
            hidePageNumbers();
        }
    }

    /**
     * INVISIBLE keeps the space the views take up in the layout, unlike GONE, which removes that
     * space. The catch covers calls made before the views are found.
     */
    protected void hidePageNumbers() {
        try {
            numbers.setVisibility(View.INVISIBLE);
            pageNumbersScrollView.setVisibility(View.INVISIBLE);
            pageNumbers.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }
    protected void showPageNumbers() {
        try {
            numbers.setVisibility(View.VISIBLE);
            pageNumbersScrollView.setVisibility(View.VISIBLE);
            pageNumbers.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * This activity keeps no loading state. isLoadingItems always returns false and isOkayToPage
     * always returns true.
     */
    @Override
    public boolean isLoadingItems() {
        return false;
    }

    @Override
    public boolean isOkayToPage() {
        return true;
    }

    @Override
    public void onMaxPageReached() {

    }

    /**
     * The value is not stored, and the method returns false whatever is passed in.
     */
    @Override
    public boolean setIsLoadingItems(boolean value) {
        return false;
    }

    @Override
    public void toggleInfiniteScrolling(boolean isInfiniteScrolling) {

    }

    /**
     * The catch means a call made before setList has created mAdapter is logged instead of
     * crashing.
     */
    public void notifyDataSetChanged() {
        try {

            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Failed to update the adapter");
        }
    }

    @Override
    public void getNewPage(int pageToLoad, APITask.CallType callType) {
        // The call is skipped only when all three conditions hold. For example, on page 3 of 3 an
        // InfinitePaging call is dropped, but a call of another type for page 3, such as a
        // page-button tap, still reaches the web service.
        if (callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling) {
            //this is the code to prevent looping and calling the web service already. This should only apply to a loop, i.e. infinite paging,
            //but not for a button click on a specific page.
            ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
        } else {
            // Fetches the requested page of this transfer's detail. The response is expected to
            // come back through addItemsToList.
            WebServiceCaller.warehouseInventoryTransferRequestDetail(this, request.getId(), pageToLoad, false, callType);
        }
    }

    /**
     * Merges one page of results into the request's product list. The page counters are updated
     * first, even if adding the items then fails.
     */
    public void addItemsToList(PaginatedWebServiceResponse<?> resp) {

        ConsoleLogger.infoConsole(getClass(), "addItemsToList(response)");
        totalPages = resp.getTotalPages();
        currentPage = resp.getCurrentPage();
        int responseSize = resp.size();
        ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
        ConsoleLogger.infoConsole(getClass(), "currentPage: " + currentPage);
        ConsoleLogger.infoConsole(getClass(), "responseSize: " + responseSize);

        try {
            ConsoleLogger.infoConsole(getClass(), "looping to add new items");
            for (int i = 0; i < responseSize; i++) {

                // Results of other types are skipped without any message.
                if (resp.getListResults().get(i) instanceof WarehouseInventoryTransferRequestProduct) {
                    WarehouseInventoryTransferRequestProduct product = (WarehouseInventoryTransferRequestProduct) resp.getListResults().get(i);
                    // Duplicates are decided by the list's contains, that is by the product's
                    // equals. Re-fetching a page therefore does not add its rows again.
                    boolean isAlreadyInList = request.getProducts().contains(product);
                    ConsoleLogger.infoConsole(getClass(), "isAlreadyInList = " + isAlreadyInList);
                    if (!isAlreadyInList) {
                        if (request.getProducts().add(product)) {
                            ConsoleLogger.infoConsole(getClass(), "item successfully added to list");
                        } else {
                            ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
                        }
                    }
                }
            }
            // One notify for the whole page, after all items have been added, rather than one per
            // item.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e, "Error, failed to add items to list after infinite scroll paging.");
        }
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public void setInfiniteScrolling(boolean _isInfiniteScrolling) {
        this.isInfiniteScrolling = _isInfiniteScrolling;
        saveIsInfiniteScrollingSavedPrefValue(_isInfiniteScrolling);
    }

    /**
     * Uses the runtime class's simple name, so each subclass gets its own key, for example
     * "WarehouseInventoryTransferRequestDetailsActivity-isInfiniteScrolling".
     */
    protected String getIsInfiniteScrollingPrefName() {

        String prefName =  this.getClass().getSimpleName() + "-isInfiniteScrolling";
        ConsoleLogger.infoConsole(getClass(), "IsInfiniteScrollingPrefName = " + prefName);
        return prefName;
    }

    protected void saveIsInfiniteScrollingSavedPrefValue(boolean isInfinite) {
        Skustack.postPrefBoolean(getIsInfiniteScrollingPrefName(), isInfinite);
    }

    @Override
    public boolean isInfiniteScrolling() {
        return isInfiniteScrolling;
    }

    @Override
    public EditText getScanField() {
        return scanField;
    }

    @Override
    public void scan(String value) {
        // Passes the scanned text to SimpleProductListScanner, which compares it with
        // getScannableProducts and answers through the two callbacks below.
        mScanner.scan(value);
    }

    @Override
    public List<Product> getScannableProducts() {
        return getProducts();
    }

    @Override
    public void onScanProductMatchFoundInList(Product product) {
        // A scanned product that is already on the transfer opens the quantity dialog in Update
        // mode, the same as tapping its row.
        openAddProductToListDialog(product, BasicAction.Update);
    }

    @Override
    public void onScanProductMatchNotFoundInList(String value) {
        // A product that is not on the loaded list triggers a search of this transfer's details
        // from page 1, with the scanned value as the filter.
        WebServiceCaller.warehouseInventoryTransferRequestDetail(this, request.getId(), 1, value, false, APITask.CallType.Search);
    }

    @Override
    public void highlightRow(Product product) {

    }
    //endregion

    //region Custom Methods
    private WarehouseInventoryTransferRequest request;

    /**
     * Clears and refills the existing list in place, so the list the adapter was built with is the
     * one that changes. The empty-state layout is only ever hidden here, never shown.
     */
    public void addProducts(LinkedList<WarehouseInventoryTransferRequestProduct> products) {
        request.getProducts().clear();
        request.getProducts().addAll(products);
        if (!request.getProducts().isEmpty()) {
            this.noProductsLayout.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        StringBuilder title = new StringBuilder(getString(R.string.products));
        // The count comes from request.getTotalItems() here, while addProduct and initHeaderView
        // read it from the shared response.
        title.append(request.getTotalItems());
        this.mTotalProductsView.setText(title.toString());
    }

    public void addProduct(WarehouseInventoryTransferRequestProduct product) {
        // Appends without the duplicate check that addItemsToList does.
        request.getProducts().add(product);
        if (!request.getProducts().isEmpty()) {
            this.noProductsLayout.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        // Adds one to the shared response's total, for example from 10 to 11. The
        // collapsed-toolbar subtitle and this header then both show 11.
        WarehouseInventoryTransferRequestInstance.getInstance().getResponse().setTotalItems(WarehouseInventoryTransferRequestInstance.getInstance().getResponse().getTotalItems() + 1);
        StringBuilder title = new StringBuilder(getString(R.string.products));
        title.append(WarehouseInventoryTransferRequestInstance.getInstance().getResponse().getTotalItems());
        this.mTotalProductsView.setText(title.toString());
    }

    /**
     * Both warehouses are looked up by id in the WarehouseList singleton. If a lookup throws, the
     * earlier Warehouse objects stay in place.
     */
    private void initWarehouses() {
        try {
            mFromWarehouse = WarehouseList.getInstance()
                    .getWarehouse(request.getOriginalWarehouseID());
            mToWarehouse = WarehouseList.getInstance()
                    .getWarehouse(request.getDestinationWarehouseID());
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Reuses one StringBuilder, clearing it between lines. The first line reads, for example,
     * "Transfer #42 (Pending)". The from and to lines prefix string resources to the warehouse
     * names found by initWarehouses.
     */
    private void initHeaderView(WarehouseInventoryTransferRequest request) {
        StringBuilder text = new StringBuilder();
        text.append("Transfer #").append(request.getId()).append(" (").append(request.getStatus().name()).append(")");
        this.mIdView.setText(text.toString());
        StringUtils.clearStringBuilder(text);
        text.append(getString(R.string.from)).append(mFromWarehouse.getName());
        this.mFromWarehouseView.setText(text.toString());
        StringUtils.clearStringBuilder(text);
        text.append(getString(R.string.to)).append(mToWarehouse.getName());
        this.mToWarehouseView.setText(text.toString());
        StringUtils.clearStringBuilder(text);
        text.append(getString(R.string.products)).append(WarehouseInventoryTransferRequestInstance.getInstance().getResponse().getTotalItems());
        this.mTotalProductsView.setText(text.toString());
        StringUtils.clearStringBuilder(text);
    }

    /**
     * The steps must run in this order: request is stored first because initWarehouses and
     * initHeaderView read it, and the warehouses are resolved before the header so their names are
     * available.
     */
    private void setList(final WarehouseInventoryTransferRequest request) {

        this.request = request;

        mAdapter = new TransferDetailsAdapter(this, this.request.getProducts(), R.layout.row_w2w_product_details);
        mListView.setAdapter(mAdapter);
        initWarehouses();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                try {
                    // A null item is only logged. Otherwise the tapped row opens the same Update
                    // dialog that a scan match opens.
                    WarehouseInventoryTransferRequestProduct pwb = (WarehouseInventoryTransferRequestProduct) adapterView.getItemAtPosition(i);
                    if (pwb == null) {
                        ConsoleLogger.errorConsole(getClass(), "pwb == null!");
                        Trace.logErrorWithMethodName(WarehouseInventoryTransferRequestDetailsActivity.this, "p = null / adapterView.getItemAtPosition(i) = null", new Object(){});
                    } else {
                        openAddProductToListDialog(pwb, BasicAction.Update);
                    }
                } catch (Exception e) {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
        initHeaderView(this.request);
        // The empty-state layout is shown or hidden once, based on the list as first loaded.
        if (this.request.getProducts().isEmpty()) {
            this.noProductsLayout.setVisibility(View.VISIBLE);
        } else {
            this.noProductsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Records the product as focused before showing dialog 25, which receives the product under
     * "Product" and the BasicAction under "action".
     */
    public void openAddProductToListDialog(final Product product, BasicAction action) {
        setCurrentFocusedProduct(product);
        ConsoleLogger.infoConsole(getClass(), "openAddProductToListDialog(product, action) called");
        HashMap<String, Object> bundleMap = new HashMap<>();
        bundleMap.put("Product", product);
        bundleMap.put("action", action);
        DialogManager.getInstance()
                .show(this, 25, bundleMap);
    }

    //endregion

    public class TransferDetailsAdapter extends BaseListAdapter<WarehouseInventoryTransferRequestProduct> {

        /**
         * Size values passed to ViewUtils.setTextView for the product text and the three quantity
         * columns.
         */
        private static final int PRODUCT_HEIGHT = 22;
        private static final int QTY_WIDTH = 14;

        public TransferDetailsAdapter(Context context, List<WarehouseInventoryTransferRequestProduct> list, int layoutId) {
            super(context, list, layoutId);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows are inflated and given a ViewHolder, which tags itself onto the row.
            // Recycled rows reuse the holder found through getTag.
            if (convertView == null) {
                convertView = this.inflateView(R.layout.row_w2w_product_details);
                new ViewHolder(convertView);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            final WarehouseInventoryTransferRequestProduct p = (WarehouseInventoryTransferRequestProduct) this.getItem(position);

            // The holder's fields are looked up again on every call using the row's own ids, which
            // replaces whatever the ViewHolder constructor stored.
            holder.logo = (ImageView) convertView.findViewById(R.id.productImage);
            holder.productData = (TextView) convertView.findViewById(R.id.productData);
            holder.toQty = (TextView) convertView.findViewById(R.id.toQty);
            holder.fromQty = (TextView) convertView.findViewById(R.id.fromQty);
            holder.qty = (TextView) convertView.findViewById(R.id.qty);

            if (p != null) {
                // Three lines: the name from getName(14), then SKU, then UPC.
                String productDataTextGoesHere = p.getName(14) + "\n" + p.getSku() + "\n" + p.getUPC();

                ViewUtils.setTextView(holder.productData, productDataTextGoesHere, 12, PRODUCT_HEIGHT);
                // The columns show the destination warehouse quantity, the source warehouse
                // quantity and the total quantity for this product.
                ViewUtils.setTextView(holder.toQty, String.valueOf(p.getDestinationWarehouseQty()), QTY_WIDTH, PRODUCT_HEIGHT);
                ViewUtils.setTextView(holder.fromQty, String.valueOf(p.getOriginalWarehouseQty()), QTY_WIDTH, PRODUCT_HEIGHT);
                ViewUtils.setTextView(holder.qty, String.valueOf(p.getTotalQty()), QTY_WIDTH, PRODUCT_HEIGHT);


                String logoBase64 = p.getLogoBase64();
                BitmapUtilities.setImageFromBase64String(holder.logo, logoBase64);
            }
            return convertView;
        }

        /**
         * Created once per inflated row. It attaches itself with setTag so later getView calls can
         * get it back from the recycled view.
         */
        private class ViewHolder {
            public TextView productData;
            public TextView toQty;
            public TextView fromQty;
            public TextView qty;
            public ImageView logo;

            public ViewHolder(View view) {
                productData = (TextView) view.findViewById(R.id.qtyView);
                fromQty = (TextView) view.findViewById(R.id.fromQty);
                toQty = (TextView) view.findViewById(R.id.toQty);
                qty = (TextView) view.findViewById(R.id.qty);
                logo = (ImageView) view.findViewById(R.id.logo);

                view.setTag(this);
            }
        }
    }

    @Override
    public WarehouseInventoryTransferRequest getTransferRequest() {
        return request;
    }

    @Override
    public List<Product> getProducts() {
        // Casts through List<?> to return the same list object typed as List<Product>, without
        // copying. Anything added through this view goes straight into the transfer's product
        // list.
        return (List<Product>)(List<?>)request.getProducts();
    }

    @Override
    public void setCurrentFocusedProduct(Product product) {
        try {
            // Only a WarehouseInventoryTransferRequestProduct is accepted. Any other Product
            // subtype throws ClassCastException, which is logged, and the previous focused product
            // is kept.
            currentFocusedProduct = (WarehouseInventoryTransferRequestProduct)product;
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public Product getCurrentFocusedProduct() {
        return currentFocusedProduct;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.warehouse_inv_transfer_details_menu, menu);
        // The edit and product-id items are hidden on this screen, so only the remaining items
        // such as status and notes stay visible.
        menu.findItem(R.id.edit).setVisible(false);
        menu.findItem(R.id.productIDIcon).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Set Status opens the popup and then falls through to super. Notes fetches this request's
        // notes and consumes the event by returning true.
        if (item.getItemId() == R.id.setStatus) {
            showSetStatusPopup();
        } else if (item.getItemId() == R.id.notes) {
            WebServiceCaller.witrGetNotes(this, request.getId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSetStatusPopup() {
        View anchorView = findViewById(R.id.setStatus);
        if (request != null) {
            ArrayList<IPopupMenuItem> actions = new ArrayList<>();
            WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status = request.getStatus();
            // Pending with nothing picked or received offers both Cancelled and Requested. For
            // example, with 0 picked and 0 received both options appear, but with 2 picked only
            // Requested appears.
            if (status == WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Pending && (request.getTotalQtyPicked() + request.getTotalQtyReceived()) == 0) {
                InventoryTransferRequestStatusAction cancel = new InventoryTransferRequestStatusAction();
                // The local named request exists only inside this block. The click listener below
                // refers to the field request.
                InventoryTransferRequestStatusAction request = new InventoryTransferRequestStatusAction();
                cancel.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Cancelled);
                request.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Requested);
                actions.add(cancel);
                actions.add(request);
            } else if (status == WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Pending) {
                InventoryTransferRequestStatusAction cancel = new InventoryTransferRequestStatusAction();
                InventoryTransferRequestStatusAction request = new InventoryTransferRequestStatusAction();
                cancel.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Cancelled);
                request.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Requested);
                actions.add(request);
            } else if (status == WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Requested) {
                InventoryTransferRequestStatusAction cancel = new InventoryTransferRequestStatusAction();
                InventoryTransferRequestStatusAction pending = new InventoryTransferRequestStatusAction();
                cancel.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Cancelled);
                pending.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Pending);
                actions.add(pending);
            }

            PopupHelper.showPopup(this, anchorView, actions, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    int itemId = menuItem.getItemId();
                    // Uses the field request's id. Of the item ids, only SET_REQUESTED calls the
                    // web service; the other cases only log.
                    int reqID = request.getId();
                    switch (itemId) {
                        case 0:
                            ConsoleLogger.infoConsole(getClass(), "SET_SHIPPED THIS REQUEST!");
                            ConsoleLogger.infoConsole(getClass(), "Current requestAll.getStatus() : " + request.getStatus().toString());
                            break;
                        case InventoryTransferRequestStatusAction.SET_CANCELLED:
                            ConsoleLogger.infoConsole(getClass(), "SET_CANCELLED THIS REQUEST!");
                            break;
                        case InventoryTransferRequestStatusAction.SET_PENDING:
                            ConsoleLogger.infoConsole(getClass(), "SET_PENDING THIS REQUEST!");
                            break;
                        case InventoryTransferRequestStatusAction.SET_REQUESTED:
                            ConsoleLogger.infoConsole(getClass(), "SET_REQUESTED THIS REQUEST!");
                            WebServiceCaller.warehouseInventoryTransferRequest_SetStatus(WarehouseInventoryTransferRequestDetailsActivity.this,
                                    reqID,
                                    WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Requested);
                            break;
                    }
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * Asks for confirmation before adding a pallet's contents to this transfer. The message is
     * built from string resources around the pallet id.
     */
    public void showPalletConfirmPrompt(final String palletID) {

        StringBuilder msg = new StringBuilder(getString(R.string.abt_to));
        msg.append("add the contents of Pallet ").append(palletID)
                .append(" to this Warehouse Transfer").append(getString(R.string.continue_prompt));

        DialogManager.showMessage(this, new HashMapBuilder()
                .add("title", "Add Pallet to Warehouse Transfer")
                .add("msg", msg.toString())
                .add("pos", getString(R.string.Continue))
                .add("neg", getString(R.string.Cancel))
                .build(),
                new DialogClickListener() {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialog) {
                        // The dialog is dismissed before the web call, which sends this transfer's
                        // id and the pallet id. The neutral and negative buttons only dismiss.
                        dialog.dismiss();
                        WebServiceCaller.warehouseInventoryTransferRequest_AddPallet(WarehouseInventoryTransferRequestDetailsActivity.this, getTransferRequest().getId(), palletID);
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
}
