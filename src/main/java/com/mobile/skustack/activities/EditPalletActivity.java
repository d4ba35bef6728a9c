/*
 * Shows one pallet's items in a list and lets the user add, update, print or delete them through
 * dialogs and web calls. onCreate takes the pallet from the EditPalletActivityInstance singleton
 * and passes it to setList, which builds the adapter over the pallet's item list and fills the
 * header. Row taps and scans (through SimpleProductListScanner) both set currentFocusedProduct and
 * open the add-product dialog in Update mode. The floating button opens a product search dialog
 * instead. addToList and removeFromList change the pallet and then re-sort the items, refresh the
 * adapter, and update the empty layout and the total.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.EditPalletActivityInstance;
import com.mobile.skustack.adapters.BaseListAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.BasicAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.scanners.SimpleProductListScanner;
import com.mobile.skustack.sorts.ProductIDSortAsc;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPalletActivity
        extends CommonActivity
        implements IProductsListActivity,
                   IScanAndSearchProductList
{
    /**
     * Shown only while the pallet has no items; toggleNoProductsLayout switches it after every
     * change to the list.
     */
    private RelativeLayout noProductsLayout;
    private TextView mIdView;
    private TextView mTitleView;
    private TextView mTotalProductsView;
    private ListView mListView;
    private EditText scanField;

    /**
     * Read once in onCreate from CurrentUser, so a later change to the user setting is not seen
     * until the activity is created again.
     */
    private boolean isEnableLotExpiryWorkflowInSkustack;
    private SimpleProductListScanner mScanner;
    /**
     * Assigned only in setList; until then the app bar listener and other readers see null.
     */
    private Pallet pallet;
    private PalletAdapter mAdapter;
    /**
     * The row most recently picked by a tap or a scan; setCurrentFocusedProduct stores it only if
     * the product is a PalletItem.
     */
    private PalletItem currentFocusedProduct;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putaway_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        AppBarLayout mainAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        mainAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state)
            {
                // When the bar collapses, the header views scroll away, so the pallet number and
                // total move into the toolbar. For id 57 the title becomes "#57".
                if (state == State.COLLAPSED)
                {
                    // pallet is assigned by setList later in onCreate, so if this runs first,
                    // getId throws and the exception is caught. The separate try blocks let the
                    // subtitle still be set when the title fails.
                    try
                    {
                        int id = pallet.getId();
                        String title = "#" + id;
                        setTitle(title);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        String products = getString(R.string.products);
                        int totalProducts = pallet.getTotalItems();
                        String subtitle = "" + products + totalProducts;
                        setSubtitle(subtitle);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (state == State.EXPANDED)
                {
                    // Expanded, the header views show the same data, so the toolbar text is
                    // cleared.
                    setTitle("");
                    setSubtitle("");
                }
            }
        });
        // Starts collapsed, so the toolbar title and subtitle are the first place the pallet
        // number appears.
        mainAppBarLayout.setExpanded(false);

        noProductsLayout = (RelativeLayout) findViewById(R.id.noProductsLayout);
        mIdView = (TextView) findViewById(R.id.idView);
        mTitleView = (TextView) findViewById(R.id.titleView);
        mTotalProductsView = (TextView) findViewById(R.id.totalProductsView);
        mListView = (ListView) findViewById(R.id.listView);
        scanField = (EditText) findViewById(R.id.scanField);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        ((TextView) findViewById(R.id.qtyLabel)).setText(getString(R.string.qty2));

        // The scanner reads from scanField and reports back to this activity through
        // onScanProductMatchFoundInList and onScanProductMatchNotFoundInList.
        mScanner = new SimpleProductListScanner(this, scanField, this);

        ViewCompat.setNestedScrollingEnabled(mListView, true);

        fab.setOnClickListener((View view) -> onAddButtonClicked());

        // Must run before the item click listener below, because setList installs its own listener
        // and the one set next replaces it.
        this.setList(EditPalletActivityInstance.getInstance().getPallet());

        // This listener is the one left in effect. It focuses the row and opens the dialog, unless
        // the force-scan setting requires the user to scan first.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l)
            {
                try
                {
                    ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");
                    PalletItem pi = (PalletItem) adapterView.getItemAtPosition(i);
                    // A position with no item gives null. It is logged and the tap is ignored, so
                    // no dialog opens with a null product.
                    if (pi == null)
                    {
                        ConsoleLogger.errorConsole(getClass(), "pi == null!");
                        Trace.logErrorWithMethodName(EditPalletActivity.this, "pi = null / adapterView.getItemAtPosition(i) = null", new Object()
                        {
                        });
                        return;
                    }

                    // If the option "Scan Product to Activate" is checked
                    if (AppSettings.isForceProductScan())
                    {
                        // Display a warning advising to scan the product in order to open it
                        ToastMaker.warning(EditPalletActivity.this, getString(R.string.Scan_Product_to_Open_PutAway));
                    }
                    else // Otherwise, open it WITHOUT scanning the product
                    {
                        // Set the highlighted item
                        setCurrentFocusedProduct(pi);

                        // Show the add product dialog for updating this item
                        openAddProductToListDialog(pi, BasicAction.Update);
                    }
                }
                catch (Exception e)
                {
                    Trace.printStackTrace(this.getClass(), e);
                }
            }
        });

        // If you have a list view inside of a scroll view, you'll have to tell
        // the ListView to be nested inside of the ScrollView
        ViewCompat.setNestedScrollingEnabled(mListView, true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_edit_pallet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Print shows a confirmation dialog first; the label is sent only from its positive
        // button.
        if (itemId == R.id.action_print)
        {
            Map<String, Object> map = new HashMapBuilder()
                    .add("title", getString(R.string.print_pallet_label))
                    .add("msg", getString(R.string.print_pallet_label_prompt))
                    .add("icon", Skustack.getTintedDrawableFromResourcesCompat(this, R.drawable.printer_primary, getResources().getColor(R.color.colorPrimary)))
                    .add("pos", getString(R.string.print))
                    .add("neg", getString(R.string.Cancel))
                    .build();

            DialogClickListener listener = new DialogClickListener()
            {
                @Override
                public void listenForPositiveClick(DialogInterface dialog)
                {
                    dialog.dismiss();

                    String referenceNumber = pallet.getReferenceNumber();
                    // With no reference number there is nothing to put on the label, so the user
                    // gets an error toast and nothing is sent to the printer.
                    if (referenceNumber.isEmpty())
                    {
                        Trace.logErrorAndErrorConsoleWithMethodName("Did not try to print the pallet label because getReferenceNumber().length == 0", new Object()
                        {
                        });
                        ToastMaker.error(getString(R.string.binNames_unfound));
                        return;
                    }

                    // Prints a bin label from the pallet's reference number through the shared
                    // PrinterManager.
                    PrinterManager.getInstance().printBinLabel(referenceNumber, 1);
                }

                @Override
                public void listenForNeutralClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                }

                @Override
                public void listenForNegativeClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                }
            };

            DialogManager.showMessage(EditPalletActivity.this, map, listener);

            return true;
        }
        // Delete also asks first; the web call runs only when the positive button is pressed.
        if (itemId == R.id.deletePallet)
        {
            ConsoleLogger.infoConsole(getClass(), "action_delete clicked");
            Map<String, Object> map = new HashMapBuilder()
                    .add("title", getString(R.string.delete_pallet))
                    .add("msg", getString(R.string.delete_pallet_prompt))
                    .add("icon", Skustack.getTintedDrawableFromResourcesCompat(this, R.drawable.action_trash, getResources().getColor(R.color.colorPrimary)))
                    .add("pos", getString(R.string.Delete))
                    .add("neg", getString(R.string.Cancel))
                    .build();
            DialogClickListener listener = new DialogClickListener()
            {
                @Override
                public void listenForPositiveClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                    // getPalletID gives -1 when no pallet is loaded, and that value is sent as is.
                    WebServiceCaller.pallet_Delete(EditPalletActivity.this, getPalletID());
                }

                @Override
                public void listenForNeutralClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                }

                @Override
                public void listenForNegativeClick(DialogInterface dialog)
                {
                    dialog.dismiss();
                }
            };

            DialogManager.showMessage(this, map, listener);
            return true;
        }
        if (itemId == R.id.settings)
        {
            ConsoleLogger.infoConsole(getClass(), "action_settings clicked");
            SettingsPopupList.getInstance(this).show();
            return true;
        }
        // Each handled item returns true above; any other item, including the home/up button, goes
        // to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the product search dialog with an action telling it to continue into the edit-pallet
     * add-product dialog, rather than adding anything here.
     */
    private void onAddButtonClicked()
    {
        DialogManager
                .getInstance()
                .show(
                        this,
                        1,
                        new HashMapBuilder()
                                .add("title", getString(R.string.search_product))
                                .add("action", ProductSearchDialogView.ProductSearchAction.OpenEditPalletAddProductDialogView)
                                .build());
    }

    /**
     * Adds the item to the pallet, re-sorts the items with ProductIDSortAsc, then redraws. The
     * adapter was built over pallet.getItems() in setList, so notifyDataSetChanged redraws from
     * that sorted list. Any exception is logged and the screen is left as it was at that point.
     */
    public void addToList(PalletItem pi)
    {
        try
        {
            pallet.addItem(pi);
            Collections.sort(pallet.getItems(), new ProductIDSortAsc());
            mAdapter.notifyDataSetChanged();

            this.toggleNoProductsLayout();
            this.displayTotalProducts();
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error adding the product to the pallet object & updating the ListView");
        }
    }

    /**
     * Mirror of addToList. It removes the item, re-sorts, redraws, and updates the empty layout
     * and the total, so the header count matches the list.
     */
    public void removeFromList(PalletItem pi)
    {
        try
        {
            pallet.removeItem(pi);
            Collections.sort(pallet.getItems(), new ProductIDSortAsc());
            mAdapter.notifyDataSetChanged();

            this.toggleNoProductsLayout();
            this.displayTotalProducts();
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error adding the product to the pallet object & updating the ListView");
        }
    }

    /**
     * Must be called before any method that reads pallet or mAdapter. It also sets the header and
     * the empty layout for the new pallet.
     */
    private void setList(Pallet p)
    {
        this.pallet = p;

        mAdapter = new PalletAdapter(this, pallet.getItems(), R.layout.row_w2w_product_details);
        mListView.setAdapter(mAdapter);
        // This listener only sets the focused product. onCreate installs a different listener
        // right after this call, which replaces it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l)
            {
                try
                {
                    PalletItem p = (PalletItem) adapterView.getItemAtPosition(i);
                    if (p == null)
                    {
                        ConsoleLogger.errorConsole(getClass(), "p == null!");
                        Trace.logErrorWithMethodName(EditPalletActivity.this, "p = null / adapterView.getItemAtPosition(i) = null", new Object()
                        {
                        });
                        return;
                    }
                    setCurrentFocusedProduct(p);
                }
                catch (Exception e)
                {
                    Trace.printStackTrace(this.getClass(), e);
                }
            }
        });


        initHeaderView(pallet);
        toggleNoProductsLayout();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden empty layout takes no room from the list.
     */
    private void toggleNoProductsLayout()
    {
        if (pallet.getItems().isEmpty())
        {
            noProductsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            noProductsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the expanded header. The id label is the pallet_num string followed by the number, for
     * example the label text plus 57.
     */
    private void initHeaderView(Pallet p)
    {
        // Set the #ID label
        String id = getString(R.string.pallet_num);
        int palletID = p.getId();
        mIdView.setText(id + palletID);

        // An empty reference number hides the title row completely. Otherwise it is shown and cut
        // off with an ellipsis at the end if it is too long.
        if (p.getReferenceNumber().isEmpty())
        {
            mTitleView.setVisibility(View.GONE);
        }
        else
        {
            mTitleView.setText(getString(R.string.referenceID) + p.getReferenceNumber());
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        }

        displayTotalProducts();
    }

    /**
     * Joins the products label and the pallet's total item count. It is called from initHeaderView
     * and after each add or remove.
     */
    public void displayTotalProducts()
    {
        mTotalProductsView.setText(getString(R.string.products) + pallet.getTotalItems());
    }


    /**
     * The map that would open the add-product dialog is passed along with the lot request, so the
     * dialog's data goes with the call.
     */
    public void getWarehouseLots(Map map)
    {
        WebServiceCaller.getWarehouseLots(this, map);
    }

    public void openAddProductToListDialog(Product product)
    {
        openAddProductToListDialog(product, BasicAction.Add);
    }

    /**
     * Builds the dialog's data: the product, its serial-scan flag and the Add or Update action.
     * The expiry flag is added only when the lot/expiry workflow is on.
     */
    public void openAddProductToListDialog(Product product, BasicAction action)
    {
        Map map = new HashMap();
        map.put("Product", product);
        map.put("KEY_IS_REQUIRE_SERIAL_SCAN", product.isRequireSerialScan());
        ConsoleLogger.infoConsole(getClass(), "product.isRequireSerialScan = " + product.isRequireSerialScan());
        map.put("action", action);

        if (isEnableLotExpiryWorkflowInSkustack)
        {
            map.put("KEY_IS_EXPIRABLE", product.isExpirable());
            ConsoleLogger.infoConsole(getClass(), "product.isExpirable = " + product.isExpirable());

            // Lots have to be loaded first before an expirable product can be added
            if (product.isExpirable() && EditPalletActivityInstance.getInstance().getLots() == null)
            {
                getWarehouseLots(map);
                return;
            }
        }

        openAddProductToListDialog(map);
    }

    /**
     * Opens dialog 146 with a prepared map. The other overloads end here unless lots still have to
     * be fetched.
     */
    public void openAddProductToListDialog(Map map)
    {
        DialogManager.getInstance().show(this, 146, map);
    }


    @Override
    public List<Product> getProducts()
    {
        // The raw List cast lets the PalletItem list be returned as a List of Product without
        // building a new list. This works because PalletItem is a Product, as
        // setCurrentFocusedProduct's cast relies on.
        return (List<Product>) (List) this.pallet.getItems();
    }

    @Override
    public void highlightRow(Product product)
    {
        // Stores the product and then redraws, so every visible row checks again whether its SKU
        // matches and shows or hides its overlay.
        mAdapter.setProductToHighlight(product);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCurrentFocusedProduct(Product p)
    {
        // If p is not a PalletItem, the cast throws a ClassCastException. It is logged, and the
        // previous focused product stays in place.
        try
        {
            this.currentFocusedProduct = (PalletItem) p;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public Product getCurrentFocusedProduct()
    {
        return currentFocusedProduct;
    }

    @Override
    public void onScanProductMatchFoundInList(Product p)
    {
        setCurrentFocusedProduct(p);
        openAddProductToListDialog(p, BasicAction.Update);
    }

    @Override
    public void onScanProductMatchNotFoundInList(String code)
    {
        WebServiceCaller.getBasicProductInfo(this, code, -1);
    }

    /**
     * Sends the product's SKU as an initial call, with the product in the map for whatever handles
     * the response.
     */
    public void getLotExpirysForProduct(Product product)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("Product", product);
        WebServiceCaller.productWarehouseBinLotExpiryForProduct(this, product.getSku(), map, APITask.CallType.Initial);
    }

    @Override
    public EditText getScanField() { return this.scanField; }

    /**
     * Scanned codes go through the scanner, which matches them against getScannableProducts, the
     * pallet's items.
     */
    @Override
    public void scan(String code) { this.mScanner.scan(code);}

    @Override
    public List<Product> getScannableProducts() { return this.getProducts(); }

    public Pallet getPallet()
    {
        return pallet;
    }

    /**
     * Returns -1 instead of throwing when setList has not yet set a pallet.
     */
    public int getPalletID()
    {
        if (pallet != null)
        {
            return pallet.getId();
        }
        return -1;
    }

    public PalletAdapter getAdapter()
    {
        return this.mAdapter;
    }


    /**
     * Draws each pallet item as a row showing name, SKU, UPC and quantity, with an overlay marking
     * the product set by highlightRow.
     */
    public class PalletAdapter
            extends BaseListAdapter<PalletItem>
    {
        protected Product productToHighlight;
        /**
         * One loader per adapter; it shows the placeholder image until a product image is loaded.
         */
        protected ProductImageLoader imageLoader = new ProductImageLoader(R.drawable.image_placeholder);

        public PalletAdapter(Context ctx, List<PalletItem> items, int layoutResourceId)
        {
            super(ctx, items, layoutResourceId);
        }


        /**
         * Rows are reused. A new row gets a ViewHolder that stores itself as the view's tag, and a
         * reused row gets its holder back from getTag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = this.inflateView(R.layout.row_product_list_recycler);
                // The holder attaches itself to the view as its tag
                new ViewHolder(convertView);
            }

            // Get the view holder
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Get the item
            PalletItem item = (PalletItem) this.getItem(position);

            // Init the views
            holder.logo = (ImageView) convertView.findViewById(R.id.productImage);
            // These views are looked up again on every call, so the holder's fields always point
            // to views in the current row layout.
            holder.productData = (TextView) convertView.findViewById(R.id.productData);
            holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);

            // Check to make sure the item isn't null
            if (item != null)
            {
                // Set the data
                String productName = item.getName(14);
                // The three-line text is the name from getName(14), then the SKU, then the UPC,
                // for example "Blue Widget\nBW-01\n0123456".
                String sku = item.getSku();
                String upc = item.getUPC();

                String data = productName + "\n" + sku + "\n" + upc;
                ViewUtils.setTextView(holder.productData, data, 12, 22);

                // Hide the unused textViews
                holder.textView1.setVisibility(View.INVISIBLE);
                // INVISIBLE rather than GONE keeps their space, so the quantity column stays
                // aligned with the header.
                holder.textView2.setVisibility(View.INVISIBLE);

                // Qty on the pallet
                String qty = String.valueOf(item.getQty());
                // Quantity on the pallet, shown in the one text view that stays visible.
                ViewUtils.setTextView(holder.textView3, qty, 14, 22);

                // Set the logo
                imageLoader.displayLogo(item, holder.logo, null);

                // Check to see if this item is the one we want to specially
                // highlight
                if (productToHighlight != null)
                {
                    try
                    {
                        // SKUs are compared ignoring case, so a row with "bw-01" is highlighted
                        // for a product "BW-01".
                        boolean highlight = item.getSku().equalsIgnoreCase(productToHighlight.getSku());
                        if (highlight)
                        {
                            // Each branch sets the overlay explicitly, because a reused row could
                            // still show the highlight from the item it showed before.
                            holder.overlay.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.overlay.setVisibility(View.INVISIBLE);
                        }
                    }
                    catch (Exception e)
                    {
                        // A failed comparison, such as a null SKU, is logged and the row is shown
                        // without the highlight.
                        Trace.printStackTrace(this.getClass(), context, e);
                        holder.overlay.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    holder.overlay.setVisibility(View.INVISIBLE);
                }
            }

            // A null item returns the row without touching its views, so a reused row keeps its
            // earlier content.
            return convertView;
        }

        /**
         * Only stores the product; highlightRow calls notifyDataSetChanged after it so the rows
         * redraw.
         */
        public void setProductToHighlight(Product p)
        {
            this.productToHighlight = p;
        }


        //
        // This ViewHolder class keeps the UI components in memory so that the
        // adapter can just update their values as needed.
        //
        private class ViewHolder
        {
            public ImageView logo;
            public LollipopProgress lollipopProgress;
            /**
             * overlay and lollipopProgress are set only here, while getView looks up the other
             * views again each time.
             */
            public ImageView overlay;
            public TextView productData;
            public TextView textView1;
            public TextView textView2;
            public TextView textView3;


            ViewHolder(View v)
            {
                productData = (TextView) v.findViewById(R.id.qtyView);
                textView1 = (TextView) v.findViewById(R.id.textView1);
                textView2 = (TextView) v.findViewById(R.id.textView2);
                textView3 = (TextView) v.findViewById(R.id.textView3);
                logo = (ImageView) v.findViewById(R.id.logo);
                overlay = (ImageView) v.findViewById(R.id.overlay);
                lollipopProgress = (LollipopProgress) v.findViewById(R.id.productImageProgressWheel);

                // Storing the holder as the tag is what lets getView fetch it back when a row is
                // reused.
                v.setTag(this);
            }
        }

    }

}
