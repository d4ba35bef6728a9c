/*
 * Runs the screen for one put-away list: a collapsing header with the list's id, status, title and
 * product count, a scrollable product list drawn by the inner adapter, a scan field, and a pager.
 * The list data comes from the response held by PutAwayListInstance when the screen is created,
 * and later pages or search results are merged in through addItemsToList. Tapping or scanning a
 * product records it as focused and opens DialogManager dialog 25 with a userState map, while
 * status changes and page loads go to the server through WebServiceCaller. The adapter is built
 * from putAwayList.getProducts(), so every method that changes that list calls
 * notifyDataSetChanged afterwards.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.PutAwayListInstance;
import com.mobile.skustack.adapters.BaseListAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.enums.BasicAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.putawaylist.PutAwayList;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.putaway.PutAwayList_GetDetailsResponse;
import com.mobile.skustack.scanners.SimpleProductListScanner;
import com.mobile.skustack.sorts.ProductIDSortAsc;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewPageNumbersUtils;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the product list for the scanner, the handler for the status popup window, and the
 * pageable source for the page-number utility, all through the interfaces it implements.
 */
public class PutAwayListDetailActivity extends CommonActivity implements IProductsListActivity,
		PopupHelper.IPopupWindowListOnClick, IScanAndSearchProductList, IPageableActivity
{

	// <editor-fold default desc="*** fields ***">
	
	private PutAwayDetailsAdapter mAdapter;
	private ListView mListView;
	/**
	 * Text source for the scanner, and the serial value passed to the dialog when serial scanning
	 * is on.
	 */
	private EditText scanField = null;
	private SimpleProductListScanner mScanner;
	private RelativeLayout noProductsLayout = null;
	private TextView mIdView = null;
	private TextView mTitleView = null;
	private TextView mTotalProductsView = null;
	/**
	 * Set once in setList from the singleton response and null before that; getPutAwayListID
	 * returns -1 while it is null.
	 */
	private PutAwayList putAwayList;
	/**
	 * Holds a PutAwayListProduct only; setCurrentFocusedProduct rejects any other Product.
	 */
	private PutAwayListProduct currentFocusedProduct = null;
	/**
	 * Assigned in onCreateOptionsMenu, so toggleScanningReplacement cannot run before the menu
	 * exists.
	 */
	public MenuItem       scanningSerialIcon;
	/**
	 * Flipped by the serial-mode menu icon; together with the enforce-single-unit setting it
	 * decides whether scanned text is sent to the dialog as a serial number.
	 */
	public boolean        isScanningSerial;
	/**
	 * Read once in onCreate, so a later change to the user's setting is only seen when the
	 * activity is created again.
	 */
	private boolean isEnableLotExpiryWorkflowInSkustack = false;
	
	// paging
	private int currentPage = 1;
	/**
	 * With currentPage, copied from the singleton response in onCreate and from every paged
	 * response; getNewPage compares the two to stop infinite paging on the last page.
	 */
	protected int totalPages = 1;
	/**
	 * Changed only through setInfiniteScrolling, which also saves the value as a preference.
	 */
	protected boolean isInfiniteScrolling = true;
	private final boolean isLoadingItems = false;
	// the pager
	private LinearLayout  numbers;
	/**
	 * These pager views are shown and hidden together by showPageNumbers and hidePageNumbers.
	 */
	private LinearLayout  pageNumbers;
	private HorizontalScrollView pageNumbersScrollView;

	// </editor-fold>
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_putaway_detail);
		
		// Initiate the Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must come before getSupportActionBar, which returns this toolbar's bar.
        setSupportActionBar(toolbar);

		// Controls both the expirable check on row taps and whether KEY_IS_EXPIRABLE is added to
		// the dialog state.
		isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);

        // When collapsed, the toolbar shows "#id (status)" and the product count; when expanded,
        // it clears both because the header views already show them.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    //Collapsed
                    try {
						// Title and subtitle sit in separate try blocks, so a failure building the
						// title still lets the subtitle update.
						int id = putAwayList.getId();
						String status = putAwayList.getStatus().name();
						String title = "#" + id + " ("+status+")";
						setTitle(title);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						String text1 = getString(R.string.products);
						int totalItems = putAwayList.getTotalItems();
						setSubtitle(text1 + totalItems);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
                else if (state == State.EXPANDED) {
                    //Expanded
					setTitle("");
					setSubtitle("");
                }
            }
        });

		// The app bar starts collapsed, so the toolbar title carries the list details at first.
		appBarLayout.setExpanded(false);

		noProductsLayout = (RelativeLayout) findViewById(R.id.noProductsLayout);
		mIdView = (TextView) findViewById(R.id.idView);
		mTitleView = (TextView) findViewById(R.id.titleView);
		mTotalProductsView = (TextView) findViewById(R.id.totalProductsView);
		mListView = (ListView) findViewById(R.id.listView);
		scanField = (EditText) findViewById(R.id.scanField);
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		
		// The scanner reads scanField and works against this activity's product list; scan()
		// forwards values to it.
		mScanner = new SimpleProductListScanner(PutAwayListDetailActivity.this, scanField, this);
		
		// enable nesting
		ViewCompat.setNestedScrollingEnabled(mListView, true);
		
		// set onclick for + button
        fab.setOnClickListener(view -> onAddButtonClicked());
		
		// populate putawaylist data fields ex. id, title, etc
		setList(PutAwayListInstance.getInstance().getResponse());
		
		// setList has already run and set its own item listener, so this call replaces that one
		// and row taps go through the checks below.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				try {
					ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");
					PutAwayListProduct palp = (PutAwayListProduct) adapterView.getItemAtPosition(i);
					if (palp == null) {
						ConsoleLogger.errorConsole(getClass(), "palp == null!");
						Trace.logErrorWithMethodName(PutAwayListDetailActivity.this, "palp = null / adapterView.getItemAtPosition(i) = null", new Object(){});
						return;
					}

					// Under the lot and expiry workflow, expirable products cannot have their
					// quantity changed by tapping; the user gets a warning instead.
					if (palp.isExpirable() && isEnableLotExpiryWorkflowInSkustack) {
						ToastMaker.warning(PutAwayListDetailActivity.this,
								getString(R.string.cant_update_expirable_qty));
						return;
					}

					// With force product scan on, tapping only warns, so the product must be
					// scanned to open the dialog.
					if (!AppSettings.isForceProductScan()) {
						setCurrentFocusedProduct(palp);
						openAddProductToListDialog(palp, BasicAction.Update);
					} else {
						ToastMaker.warning(PutAwayListDetailActivity.this, getString(R.string.Scan_Product_to_Open_PutAway));
					}
				} catch (Exception e) {
					Trace.printStackTrace(getClass(), e);
				}
					
			}
		});
		
		
		// last but not least
		// setup paging for this activity / entity
		numbers = (LinearLayout) findViewById(R.id.numbers);
		pageNumbersScrollView = (HorizontalScrollView) findViewById(R.id.pageNumbersScrollView);
		pageNumbers = (LinearLayout) findViewById(R.id.pageNumbers);
		// enable nesting
		ViewCompat.setNestedScrollingEnabled(mListView, true);
		
		// Paging state is read from the same response that filled the list, and it must be set
		// before setupPageNumbers, which checks totalPages.
		totalPages = PutAwayListInstance.getInstance().getResponse().getTotalPages();
		currentPage = PutAwayListInstance.getInstance().getResponse().getCurrentPage();
		
		setupPageNumbers();
	}
	
	
	
	// <editor-fold default desc="*** Pager ***">
	
	/*
	 * ONLY CALL IN ONCREATE(); Initializes pager
	 * ONLY USED IN ONCREATE
	 */
	protected void setupPageNumbers()
	{
		// This local hides the field and is always true, so each creation saves infinite scrolling
		// as enabled.
		boolean isInfiniteScrolling = true;
		setupPageNumbers(isInfiniteScrolling);
	}
	
	/**
	 * ONLY USED IN ONCREATE(). DO NOT CALL THIS ANYWHERE ELSE.
	 * @param isInfiniteScrolling - whether infinite scrolling is enabled; the value is also saved as a preference.
	 */
	protected void setupPageNumbers(boolean isInfiniteScrolling)
	{
		ConsoleLogger.infoConsole(getClass(), "setupPageNumbers: isInfiniteScrolling = " + isInfiniteScrolling);
		setInfiniteScrolling(isInfiniteScrolling);
		// A single page needs no pager. With more pages, the utility wires the pager to the list
		// and scroll view, and the pager is hidden right away, so both branches leave it hidden.
		if ( totalPages > 1 )
		{
			ConsoleLogger.infoConsole(getClass(), "this.currentPage = " + currentPage);
			ConsoleLogger.infoConsole(getClass(), "this.totalPages = " + totalPages);
			
			// Passes this activity in its IPageableActivity role along with the list and the
			// scroll view.
			ListViewPageNumbersUtils.setup(this, mListView, pageNumbersScrollView, this);
			hidePageNumbers(); // immediately hide the pager
		}
		else
		{
			hidePageNumbers();
		}
	}	
	
	
	/**
	 * Hides the page number UI
	 */
	protected void hidePageNumbers()
	{
		// Wrapped so that a view not found in the layout only logs and does not crash the screen.
		try
		{
			numbers.setVisibility(View.INVISIBLE);
			pageNumbersScrollView.setVisibility(View.INVISIBLE);
			pageNumbers.setVisibility(View.INVISIBLE);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * Reshows the page number UI
	 */
	protected void showPageNumbers()
	{
		try
		{
			numbers.setVisibility(View.VISIBLE);
			pageNumbersScrollView.setVisibility(View.VISIBLE);
			pageNumbers.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	// </editor-fold>
	
	
	
	
	
	// <editor-fold default desc="*** Menu ***">
	
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_putaway_details, menu);
		
		// Kept so toggleScanningReplacement can tint the icon later.
		scanningSerialIcon = menu.findItem(R.id.serialModeIcon);
		scanningSerialIcon.setVisible(true);
		
		MenuItem productIdIcon = menu.findItem(R.id.productIDIcon);
		// The product-id icon from the shared menu resource is hidden on this screen.
		productIdIcon.setVisible(false);
		
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.setStatus)
		{
			showSetStatusPopup();
			return true;
		}
		// Toggles serial mode, then falls through so the base class supplies the return value.
		if (id == R.id.serialModeIcon)
		{
			toggleScanningReplacement();
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void onAddButtonClicked()
	{
		// Opens the product search dialog with a title and an action that tells it which dialog to
		// open next for this list.
		DialogManager.getInstance()
				.show(this, 1,
						new HashMapBuilder().add("title", getString(R.string.search_product))
								.add("action", ProductSearchDialogView.ProductSearchAction.OpenPutAwayDetailAddProductDialogView)
								.build());
	}
	
	/**
	 * Adds a product to the PutAwayList object passed into the Activity,
	 * then notifies the ListView(mAdapter) to add the product to the UI.
	 * @param product
	 */
	public void addToList(PutAwayListProduct product)
	{
		try
		{
			// After adding, the products are re-sorted by ascending product id, the adapter is
			// notified, and the empty layout and count are refreshed. Any exception is only
			// logged, so the list may be only partly updated.
			putAwayList.addProduct(product);
			Collections.sort(putAwayList.getProducts(), new ProductIDSortAsc());
			mAdapter.notifyDataSetChanged();
			toggleNoProductsLayout();
			displayTotalProducts();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e,
					"Error adding the product to the putAwayList object & updating the ListView");
		}
	}
	
	/**
	 * Removes a product from the PutAwayList object passed into the Activity,
	 * then notifies the ListView(mAdapter) to remove the product from the UI.
	 * @param product
	 */
	public void removeFromList(PutAwayListProduct product)
	{
		try
		{
			// Same refresh sequence as addToList, run after removing the product.
			putAwayList.removeProduct(product);
			Collections.sort(putAwayList.getProducts(), new ProductIDSortAsc());
			mAdapter.notifyDataSetChanged();
			toggleNoProductsLayout();
			displayTotalProducts();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e,
					"Error adding the product to the putAwayList object & updating the ListView");
		}
	}
	
	
	/**
	 * Must run after the view lookups in onCreate, because it writes to mListView, the header
	 * views and noProductsLayout.
	 */
	private void setList(PutAwayList_GetDetailsResponse response)
	{
		putAwayList = response.getPutAwayList();
		mAdapter = new PutAwayDetailsAdapter(this, putAwayList.getProducts(), R.layout.row_w2w_product_details);
		mListView.setAdapter(mAdapter);

		// This listener only records the focused product, and onCreate replaces it right after
		// setList returns.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				try
				{
					PutAwayListProduct p = (PutAwayListProduct) adapterView.getItemAtPosition(i);
					if (p == null) {
						ConsoleLogger.errorConsole(getClass(), "p == null!");
						Trace.logErrorWithMethodName(PutAwayListDetailActivity.this, "p = null / adapterView.getItemAtPosition(i) = null", new Object(){});
						return;
					}
					setCurrentFocusedProduct(p);
				}
				catch ( Exception e )
				{
					Trace.printStackTrace(getClass(), e);
				}
			
			}
		});
		
		initHeaderView(putAwayList);
		toggleNoProductsLayout();
	}

	private void toggleNoProductsLayout()
	{
		// An empty product list shows the no-products layout; any product hides it with GONE.
		if (putAwayList.getProducts().size() > 0)
		{
			noProductsLayout.setVisibility(View.GONE);
		}
		else
		{
			noProductsLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initHeaderView(PutAwayList p)
	{
		String text1 = getString(R.string.putAwayLiost_number);
		int id = p.getId();
		String status = p.getStatus().name();
		// For example, id 42 with status Open gives the label text followed by "42 (Open)".
		String line1 = text1 + id +" ("+status+")";
		mIdView.setText(line1);
		// An empty title hides the title view, and nothing in this class shows it again.
		if (p.getTitle().length() > 0)
		{
			String text2 = getString(R.string.title2);
			String title = p.getTitle();
			String line2 = text2 + title;
			mTitleView.setText(line2);
		}
		else
		{
			mTitleView.setVisibility(View.GONE);
		}
		displayTotalProducts();
	}

	public void displayTotalProducts()
	{
		String text1 = getString(R.string.products);
		// The count comes from getTotalItems on the list, not from the number of loaded rows.
		int totalItems = putAwayList.getTotalItems();
		String line = text1 + totalItems;
		mTotalProductsView.setText(line);
	}
	
	public void getLotExpirysForProductBin(Product product)
	{
		// The lookup uses the list's original bin name and the product's SKU, and the product
		// itself travels in userState.
		String binName = putAwayList.getOriginalBinName();
		ConsoleLogger.infoConsole(getClass(), "getLotExpirysForProductBin: binName: "+binName);
		Map<String, Object> userState = new HashMap<>();
		userState.put("Product", product);
		WebServiceCaller.productWarehouseBinLotExpiryForBinName(this, product.getSku(),
				binName, true, userState);
	}
	
	public void openAddProductToListDialog(Product p, BasicAction action)
	{
		// A tap-opened dialog gets an empty serial and a false scan-to-open flag.
		openAddProductToListDialog(p,"", false, action);
	}
	
	public void openAddProductToListDialog(Product p, String scannedSerial, Boolean scanToOpenDialog, BasicAction action)
	{
		ConsoleLogger.infoConsole(getClass(), "openAddProductToListDialog(product, action) called");
		Map<String, Object> userState = new HashMap<>();
		userState.put("Product", p);
		// The dialog reads these keys: product, serial requirement, scanned serial, whether a scan
		// opened it, and the action.
		userState.put("KEY_IS_REQUIRE_SERIAL_SCAN", p.isRequireSerialScan());
		userState.put("SerialNumber", scannedSerial);
		userState.put("KEY_ScanToOpenDialog", scanToOpenDialog);
		ConsoleLogger.infoConsole(getClass(), "product.isRequireSerialScan = " + p.isRequireSerialScan());
		userState.put("action", action);

		// KEY_IS_EXPIRABLE is added only when the workflow is on, so in other cases the dialog
		// finds no such key.
		if (isEnableLotExpiryWorkflowInSkustack) {

			userState.put("KEY_IS_EXPIRABLE", p.isExpirable());
			ConsoleLogger.infoConsole(getClass(), "product.isExpirable = " + p.isExpirable());
		}

		DialogManager.getInstance().show(this, 25,
				userState);
	}
	
	@Override public void highlightRow(Product product)
	{
		// Notifying the adapter redraws every visible row, so the overlay moves to the rows that
		// match the new product.
		mAdapter.setProductToHighlight(product);
		mAdapter.notifyDataSetChanged();
	}
	
	
	
	
	private void showSetStatusPopup()
	{
		List<String> selections = new ArrayList<>();
		// Anchors the popup to the setStatus menu item's view.
		View v = findViewById(R.id.setStatus);
		
		// Without a loaded list, no popup is shown.
		if (putAwayList != null)
		{
			// There is only one choice, and any click in the listener sets the status to Open.
			selections.add(getString(R.string.open));
			PopupHelper.IPopupMenuOnClick listener = new PopupHelper.IPopupMenuOnClick()
			{
				// Any item in the popup sets the list status to Open
				@Override public boolean onPopupMenuItemClick(MenuItem item)
				{
					int id = item.getItemId();
					ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + id);
					PutAwayListDetailActivity context = PutAwayListDetailActivity.this;
					// Sends the status change and asks the server to return the updated list.
					WebServiceCaller.putAwayList_SetStatus_AndReturnList(context, context.getPutAwayListID(),
							PutAwayList.PutAwayListStatus.Open);
					return true;
				}
			};
			
			PopupHelper.showPopupMenu(this, v, selections, -1, listener);
		}

		
	}
	
	public void toggleScanningReplacement()
	{
		ConsoleLogger.infoConsole(getClass(), "toggleScanningReplacement > BEFORE isScanningSerial = " + isScanningSerial);
		Drawable icon = scanningSerialIcon.getIcon();
		if (isScanningSerial)
		{
			isScanningSerial = false;
			// mutate() keeps the tint from spreading to other users of the same drawable resource.
			icon.mutate();
			icon.setColorFilter(null);
		}
		else
		{
			isScanningSerial = true;
			icon.mutate();
			// Serial mode on tints the icon with colorAccentLight using MULTIPLY; off clears the
			// filter.
			icon.setColorFilter(getResources().getColor(R.color.colorAccentLight), PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Only position 0 in the popup window list is handled, and it sets the list to Pending;
		// other positions do nothing.
		if (position == 0 )
		{
			PutAwayListDetailActivity context = PutAwayListDetailActivity.this;
			WebServiceCaller.putAwayList_SetStatus_AndReturnList(context, context.getPutAwayListID(),
					PutAwayList.PutAwayListStatus.Pending);
		}
		
	}

	@Override public List<Product> getProducts()
	{
		// The double cast exposes the same product list as List<Product> without copying it; it is
		// an unchecked view of that list.
		return (List<Product>) (List<?>) putAwayList.getProducts();
	}

	@Override public void setCurrentFocusedProduct(Product product)
	{
		try
		{
			// A Product that is not a PutAwayListProduct throws ClassCastException here; it is
			// caught and logged, and the focus stays as it was.
			currentFocusedProduct = (PutAwayListProduct) product;
		}
		catch ( Exception e )
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override public Product getCurrentFocusedProduct()
	{
		return currentFocusedProduct;
	}

	@Override public void onScanProductMatchFoundInList(Product product)
	{
		setCurrentFocusedProduct(product);
		// The scan text becomes the serial only when enforce single-unit scanning is on, serial
		// mode is on and the field text is non-null. For example, with serial mode off, "" is
		// passed even when the field holds a value.
		openAddProductToListDialog(product,
				AppSettings.isEnforceSingleUnitScanningPutAway() && isScanningSerial && getScanField().getText() != null ?
						getScanField().getText().toString() : "", true, BasicAction.Update);	
	}

	@Override public void onScanProductMatchNotFoundInList(String scanValue)
	{
		// start a new search, but load the first page into this list's response
		putAwayList_GetDetails(1, scanValue, APITask.CallType.Search);
	}
	
	@Override public EditText getScanField()
	{
		return scanField;
	}

	@Override public void scan(String scanValue)
	{
		mScanner.scan(scanValue);
	}

	@Override public List<Product> getScannableProducts()
	{
		return getProducts();
	}
	
	public PutAwayList getPutAwayList()
	{
		return putAwayList;
	}

	public int getPutAwayListID() {
		// -1 stands for no loaded list, and that value is also sent to the server by
		// putAwayList_GetDetails.
		return putAwayList != null ? putAwayList.getId() : -1;
	}
	
	public PutAwayDetailsAdapter getAdapter()
	{
		return mAdapter;
	}
	
	
	
	
	/**
	 * Takes the paging state from the response, then appends each PutAwayListProduct result that
	 * contains() does not already find, without re-sorting. For example, a page of 3 with 1
	 * already present adds 2. Results of any other type are skipped.
	 */
	public void addItemsToList(PaginatedWebServiceResponse<?> response)
	{
		ConsoleLogger.infoConsole(getClass(), "addItemsToList(response)");
		this.totalPages = response.getTotalPages();
		this.currentPage = response.getCurrentPage();
		int responseSize = response.size();

		ConsoleLogger.infoConsole(getClass(), "totalPages: " + totalPages);
		ConsoleLogger.infoConsole(getClass(), "currentPage: " + currentPage);
		ConsoleLogger.infoConsole(getClass(), "responseSize: " + responseSize);

		// loop to insert only new items/duplicates
		try
		{
			ConsoleLogger.infoConsole(getClass(), "looping to add new items");
			for ( int i = 0; i < responseSize; i++ )
			{
				if (response.getListResults().get(i) instanceof PutAwayListProduct) {

					PutAwayListProduct putAwayListProduct = (PutAwayListProduct) response.getListResults().get(i);
					boolean isAlreadyInList = putAwayList.getProducts().contains(putAwayListProduct);
					ConsoleLogger.infoConsole(getClass(), "isAlreadyInList = " + isAlreadyInList);
					if (!isAlreadyInList) {
						if (putAwayList.getProducts().add(putAwayListProduct)) {
							ConsoleLogger.infoConsole(getClass(), "item successfully added to list");
						} else {
							ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
						}
					}
				}
			} // </for>

			// update list
			mAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e,
					"Error, failed to add items to list after infinite scroll paging.");
		}
		
	}
	
	
	@Override public void getNewPage(int page, APITask.CallType callType)
	{

		// Only infinite paging on the last page is blocked; other call types always reach the
		// server. For example, currentPage 3 of totalPages 3 with InfinitePaging only logs a
		// warning.
		if (callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling)
		{
			ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
		}
		else
		{
			putAwayList_GetDetails(page,callType);
		}
	}

	private void putAwayList_GetDetails(int page, APITask.CallType callType) {
		// Paging requests send an empty filter value.
		putAwayList_GetDetails(page, "", callType);
	}

	private void putAwayList_GetDetails(int page, String filterOrSearchValue, APITask.CallType callType) {

		try {
			WebServiceCaller.putAwayList_GetDetails(this, page, getPutAwayListID(), filterOrSearchValue, callType);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e,
					"Error trying to get new page via getNewPage(page). page = " + page);
		}

	}


	@Override public int getCurrentPage() {
		return this.currentPage;
	}

	@Override public int getTotalPages() {
		return this.totalPages;
	}

	@Override public boolean setIsLoadingItems(boolean value) {
		return false;
	}

	@Override public boolean isLoadingItems() {
		return false;
	}

	@Override public boolean isOkayToPage() {
		return true;
	}

	/**
	 * Updates the field and saves the value under the per-class preference name.
	 */
	@Override public void setInfiniteScrolling(boolean value) {
		this.isInfiniteScrolling = value;
		saveIsInfiniteScrollingSavedPrefValue(value);
	}

	@Override public boolean isInfiniteScrolling() { return this.isInfiniteScrolling; }

	@Override public void toggleInfiniteScrolling(boolean value) {
	}

	protected String getIsInfiniteScrollingPrefName() {
		// Uses the runtime class name, so this class stores under
		// "PutAwayListDetailActivity-isInfiniteScrolling" and a subclass gets its own key.
		String isInfiniteScrollingPrefName = this.getClass().getSimpleName() + "-" + "isInfiniteScrolling";

		ConsoleLogger.infoConsole(getClass(), "IsInfiniteScrollingPrefName = " + isInfiniteScrollingPrefName);

		return isInfiniteScrollingPrefName;
	}

	protected boolean saveIsInfiniteScrollingSavedPrefValue(boolean value) {
		// Returns the result reported by Skustack.postPrefBoolean.
		return Skustack.postPrefBoolean(getIsInfiniteScrollingPrefName(), value);	
	}


	@Override public void onMaxPageReached() {
	}

	
	
	// </editor-fold>
	
	
	
	
	// <editor-fold default desc="*** inner class ***">
	
	public class PutAwayDetailsAdapter extends BaseListAdapter<PutAwayListProduct>
	{
		/**
		 * getView compares rows to this by SKU, ignoring case; null means no row is highlighted.
		 */
		protected Product productToHighlight;
		
		// Product images
		protected ProductImageLoader imageLoader;
		
		/**
		 * BaseListAdapter overridden constructor
		 * @param context
		 * @param items
		 * @param layoutResourceId
		 */
		public PutAwayDetailsAdapter(Context context, List<PutAwayListProduct> items, int layoutResourceId)
		{
			super(context, items, layoutResourceId);
			// The placeholder drawable is given to the loader for rows whose image is not yet
			// shown.
			imageLoader = new ProductImageLoader(R.drawable.image_placeholder);
		} // </constructor>
		
		@Override public View getView(int position, View row, ViewGroup parent)
		{
			ViewHolder holder = null;
			// New rows are inflated and tagged by the ViewHolder constructor, and recycled rows
			// reuse their tag.
			if (row == null)
			{
				row = inflateView(R.layout.row_product_list_recycler);
				holder = new ViewHolder(row);
			}

			holder = (ViewHolder) row.getTag();
			PutAwayListProduct item = (PutAwayListProduct) getItem(position);
			
			// for product images
			holder.logo = (ImageView) row.findViewById(R.id.productImage);
			holder.productData = row.findViewById(R.id.productData);
			holder.textView1 = row.findViewById(R.id.textView1);
			holder.textView2 = row.findViewById(R.id.textView2);
			holder.textView3 = row.findViewById(R.id.textView3);
			
			if (item != null)
			{
				// Three lines: the name from getName(14), then the SKU, then the UPC.
				String productData = item.getName(14) + "\n"
						+ item.getSku() + "\n"
						+ item.getUPC();
				ViewUtils.setTextView(holder.productData, productData, 12, 22);
				// Only textView3 is used, and it shows the quantity left to put away.
				holder.textView1.setVisibility(View.INVISIBLE);
				holder.textView2.setVisibility(View.INVISIBLE);
				ViewUtils.setTextView(holder.textView3, String.valueOf(item.getQtyToPutAway()), 14, 22);
				imageLoader.displayLogo(item, holder.logo, null);


				// Shows the overlay only on rows whose SKU matches the highlighted product,
				// ignoring case, so "abc-1" matches "ABC-1". An exception during the comparison
				// hides the overlay.
				if (productToHighlight != null)
				{
					try
					{
						if (!item.getSku().equalsIgnoreCase(productToHighlight.getSku()))
						{
							holder.overlay.setVisibility(View.INVISIBLE);
						}
						else
						{
							holder.overlay.setVisibility(View.VISIBLE);
						}
					}
					catch ( Exception e )
					{
						Trace.printStackTrace(getClass(), context, e);
						holder.overlay.setVisibility(View.INVISIBLE);
					}
					
				}
				else
				{
					// The overlay is hidden explicitly because a recycled row may still show it
					// from an earlier item.
					holder.overlay.setVisibility(View.INVISIBLE);
				}
			}
			
			return row;
		}
		
		public void setProductToHighlight(Product product)
		{
			productToHighlight = product;
		}
		
		private class ViewHolder
		{
			public ImageView logo;
			public TextView productData;
			public TextView textView1, textView2, textView3;
			public ImageView overlay;
			public LollipopProgress lollipopProgress;
			
			
			public ViewHolder(View row)
			{
				productData = row.findViewById(R.id.qtyView);
				textView1 = row.findViewById(R.id.textView1);
				textView2 = row.findViewById(R.id.textView2);
				textView3 = row.findViewById(R.id.textView3);
				logo = (ImageView) row.findViewById(R.id.logo);
				overlay = (ImageView) row.findViewById(R.id.overlay);
				lollipopProgress = (LollipopProgress) row.findViewById(R.id.productImageProgressWheel);
				// Stores the holder on the row so getView can read it back when the row is
				// recycled.
				row.setTag(this);
			}
			
		}
		
	} // </PutAwayDetailsAdapter>
	
	// </editor-fold>
	
}
