/*
 * Shows a generated bin cycle count audit report that is read from the
 * CycleCountBinAuditActivityInstance singleton. onCreate copies the report's items into mItems,
 * binds them to the inner adapter, and fills the collapsible header with the audit number, status,
 * submitter, date and totals. onFilterChanged rebuilds mItems from the full report, narrows it by
 * the static delta filter in CycleBinCountAuditReportFilters, and refreshes the adapter, which
 * shares that same list. Menu items and the floating button pass the report id to
 * WebServiceCaller's cancel, reverse or commit calls, most of them after a confirmation dialog.
 * Leaving with back clears the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.CycleCountBinAuditStatus;
import com.mobile.skustack.enums.filters.DeltaFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.cyclecount.CycleBinCountAuditReportFilters;
import com.mobile.skustack.models.cyclecount.CycleCountBinAudit;
import com.mobile.skustack.models.cyclecount.CycleCountBinAuditItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.behavior.ScrollAwareFABBehavior;
import com.mobile.skustack.ui.item_decoration.DividerItemVerticalBasicStringList;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CycleCountBinAuditShowReportActivity extends CommonActivity {
	
	/**
	 * The list shown on screen; the adapter holds this same list object, so changing it and then
	 * calling notifyDataSetChanged updates the rows.
	 */
	protected RecyclerView mRecyclerView;
	/**
	 * Stays null when the report has no items, because the adapter is only created when there are
	 * rows to show.
	 */
	protected RecyclerView.Adapter mAdapter;
	/**
	 * A working copy of the report's items that filtering clears and refills; the report's own
	 * item list is left intact so each filter change can start again from every item.
	 */
	protected List<CycleCountBinAuditItem>mItems;
	
	
	
	/**
	 * Read from the singleton in onCreate and used afterwards as the single source for the id,
	 * status, items and header details.
	 */
	private CycleCountBinAudit generatedReport;
	

	private RelativeLayout listViewHeaderContainer;
	private LinearLayout listViewHeaderCycleCountBin;
	private TextView emptyMsgView;
	protected TextView titleView;
	protected TextView titleView2;
	protected TextView titleView3;
	protected TextView titleView4;
	protected TextView titleView5;
	

	private FloatingActionButton fab;

	/**
	 * Both start empty rather than null, so the length checks in onAppBarLayoutCollapsed are safe
	 * even if setting the title fails.
	 */
	private String titleText = "";
	private String subTitleText = "";

	private AppBarLayout appBarLayout;
	
	protected LayerDrawable filterIconDrawable; // used for setting badges to the filter icon
	
	
	
	
	@Override
	public void onBackPressed(){
		// This drops the report and scanned products held by the singleton, so returning to this
		// screen later needs a freshly stored report.
		CycleCountBinAuditActivityInstance.clear(); // dispose of everything in the cycleCountBinAuditActivityInstance class
			
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coordlayout_recyclerview_listheader_fab);
		ConsoleLogger.infoConsole(getClass(), "CycleCountBinAuditShowReportActivity > onCreate > " +
				"is CycleCountBinAuditActivityInstance null? " + CycleCountBinAuditActivityInstance.isNull());
		
		setupToolbar(R.id.toolbar);
    	// Must run after setupToolbar, because the shadow is shown and hidden from the app bar
    	// listener below.
    	initToolbarShadow(); // must init toolbar shadow
		
		// setup the Floating Action Button
		this.fab = findViewById(R.id.fab);
		this.mRecyclerView = findViewById(R.id.recyclerView);
		
		this.appBarLayout = findViewById(R.id.appbar);
		// In the collapsed state the audit title and status move into the toolbar. In the expanded
		// state the toolbar is cleared, because the header rows already show them. The shadow only
		// appears while collapsed.
		this.appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
				AppBarStateChangeListener.State IDLE = AppBarStateChangeListener.State.IDLE;
				AppBarStateChangeListener.State COLLAPSED = AppBarStateChangeListener.State.COLLAPSED;
				AppBarStateChangeListener.State EXPANDED = AppBarStateChangeListener.State.EXPANDED;
				
				if (state == COLLAPSED) {
					showToolbarShadow();
					onAppBarLayoutCollapsed();
				} else if(state == EXPANDED){
					hideToolbarShadow();
					onAppBarLayoutExpanded();
				} else if(state == IDLE){
					hideToolbarShadow();
				}
			}
		});
		// The app bar starts collapsed, so the list header rows are out of view until the user
		// expands it.
		this.appBarLayout.setExpanded(false);
		
		this.titleView = (TextView) findViewById(R.id.titleView);
		this.titleView2 = (TextView) findViewById(R.id.titleView2);
		this.titleView3 = (TextView) findViewById(R.id.titleView3);
		this.titleView4 = (TextView) findViewById(R.id.titleView4);
		this.titleView5 = (TextView) findViewById(R.id.titleView5);
		
		this.emptyMsgView = (TextView) findViewById(R.id.emptyListView);
		this.listViewHeaderContainer = (RelativeLayout) findViewById(R.id.listViewHeaderContainer);
		
        // inflate the header layout for the listview and add it to its parent, the listViewHeaderContainer
        try {
			// Inflated with no parent, so the header has no layout params until the block below
			// gives it some.
			this.listViewHeaderCycleCountBin = (LinearLayout) View.inflate(this, R.layout.layout_listview_header_cycle_count_bin, null);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e,
					"Error trying to inflate the header layout, layout_listview_header_cycle_count_bin.xml");
		}
        
        // If the container is missing or inflation failed, the header is skipped and the rest of
        // the screen still builds.
        if (this.listViewHeaderContainer != null && this.listViewHeaderCycleCountBin != null) {
            // now add the layout to the listViewHeaderContainer, which is a header view for the listview
            try {
            	RelativeLayout.LayoutParams layoutParams;
            	if(this.listViewHeaderContainer.getLayoutParams() != null)
					 if(this.listViewHeaderContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
						 layoutParams = (RelativeLayout.LayoutParams) this.listViewHeaderContainer.getLayoutParams();
					 } else {
						 layoutParams = LayoutParamsUtils.getRelativeLayoutParamsMatchAndWrap();
					 }
            	 else {
					 layoutParams = LayoutParamsUtils.getRelativeLayoutParamsMatchAndWrap();
				 }
            	
            	// Forces the header to full width and content height, whichever params object was
            	// chosen above.
            	layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            	layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            	// The container gets AppBarLayout params because it sits directly inside the app
            	// bar, not inside a RelativeLayout.
            	this.listViewHeaderContainer.setLayoutParams(LayoutParamsUtils.getAppBarLayoutParamsMatchAndWrap());
            	// padding
            	int paddingStart = ViewUtils.convertDpToPixelScaled(this, 10f);
            	// Padding is converted from dp so it scales with density: 10dp on the start side
            	// and 7.5dp on the other three sides.
            	int paddingOther = ViewUtils.convertDpToPixelScaled(this, 7.5f);
            	this.listViewHeaderContainer.setPadding(paddingStart, paddingOther, paddingOther, paddingOther); // int left, int top, int right, int bottom
            	this.listViewHeaderCycleCountBin.setLayoutParams(layoutParams);
            	this.listViewHeaderContainer.addView(this.listViewHeaderCycleCountBin, layoutParams);
            	ConsoleLogger.infoConsole(getClass(), "header added to listViewHeaderContainer");
			} catch (Exception e) {
				Trace.printStackTrace(getClass(), e,
						"Error trying to inflate the header layout, layout_listview_header_cycle_count_bin.xml");
			}
        }
        
        
        
        
		mRecyclerView.setHasFixedSize(true);
		// A report must be stored in the singleton before this activity starts; without one the
		// block below leaves the screen.
		this.generatedReport = CycleCountBinAuditActivityInstance.getInstance().getGeneratedReport();
		
		if(this.generatedReport == null){
			Trace.logErrorAndErrorConsoleWithMethodName(this,
					"An error has occurred. this.generatedReport == null. We cannot continue in this " +
							"CycleCountBinAuditShowReportActivity" +
							" without this.generatedReport! We will now leave this Activity via onBackPressed() method",
					new Object(){});
            ToastMaker.error(Skustack.context, getString(R.string.cant_find_audit_report_error));
			// onBackPressed also clears the singleton. The return then skips the rest of onCreate,
			// which would fail on the null report.
			onBackPressed();
			return;
		}
		// Setup the items list to display
		mItems = new ArrayList<CycleCountBinAuditItem>();
		// addAll copies the item references into a new ArrayList, so later clearing mItems does
		// not empty the report's list.
		mItems.addAll(this.generatedReport.getItems());

        ConsoleLogger.infoConsole(getClass(), "GeneratedReport.ID = " + generatedReport.getId());
        ConsoleLogger.infoConsole(getClass(), "GeneratedReport.Items.size = " + generatedReport.getItems().size());
        ConsoleLogger.infoConsole(getClass(), "mItems.size = " + mItems.size());
        // debug testing
        for (CycleCountBinAuditItem auditItem : mItems){
            ConsoleLogger.infoConsole(getClass(), "\n----------------------------------");
            ConsoleLogger.infoConsole(getClass(), "Printing item details below for " + auditItem.getSku());
            ConsoleLogger.infoConsole(getClass(), auditItem.toString());
        }

		// add empty message to the listview,
		// this will only be displayed if there
		// are no items in the listview
		if (mItems == null || mItems.size() == 0) {
			// With no items, the list is hidden and the empty message is shown instead. No adapter
			// is set, which is why onFilterChanged checks mAdapter for null.
			this.mRecyclerView.setVisibility(View.GONE);
			this.emptyMsgView.setText(R.string.no_products_in_report);
			this.emptyMsgView.setVisibility(View.VISIBLE);
		} else {
			mRecyclerView.addItemDecoration(new DividerItemVerticalBasicStringList(this));
			// use a linear layout manager for list view
			RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
			mRecyclerView.setLayoutManager(mLayoutManager); // layout manager for the recycler view
			// Every row gets the same click listener, passed through the adapter to each row view
			// it creates.
			this.mAdapter = new CycleCountBinAuditShowReportAdapter(this, 
	    			mItems, new CycleCountBinAuditReportItemClickListener());
			mRecyclerView.setAdapter(mAdapter); // set the recycler views adapter
		}
	
		
		enableFloatingActionButtonBehavior();

		// Only a Pending audit can be committed, so the button is hidden for every other status.
		if(this.generatedReport.getStatus() != CycleCountBinAuditStatus.Pending){ // hide the fab
			this.fab.hide(); // note that the fab still has its onClick click listener
		}
		
		this.fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommitChangesDialog(); // show the commit changes dialog
			}
		});

		// set the title and subtitle textViews
		try {
		    // If this throws, titleText and subTitleText stay empty, and the collapsed toolbar
		    // then keeps whatever title it had.
		    this.setTitleText(getString(R.string.audit_number) + String.valueOf(generatedReport.getId()));
		    this.setSubTitleText(generatedReport.getStatus().name());
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e,
					"Error setting the title and subtitle on Activity Action/Tool bar");
		}
		
		// create the sub header info for this list view
		this.titleView.setText(this.getTitleText());
		this.titleView2.setText(this.getSubTitleText());
		this.titleView3.setText(getString(R.string.generated_by) + this.generatedReport.getSubmittedByUserName());
		this.titleView4.setVisibility(View.VISIBLE);
		this.titleView4.setText(
				getString(R.string.generated_on) +
						this.generatedReport.getSubmittedOn().toStringCustom());
		
		this.titleView5.setVisibility(View.VISIBLE);

		// The totals always cover the whole report, whatever filter is active. For example, two
		// items with scanned 4 and delta -1, and scanned 0 and delta -2, give products 1, units 4
		// and total delta -3.
		int totalQtyCounted = 0;
		int productsCounted = 0;
		int totalDelta = 0;
		
		for(CycleCountBinAuditItem item : this.generatedReport.getItems()){
			totalQtyCounted += item.getScannedQty();
			totalDelta += item.getDelta();
			// Only items with a scanned quantity above zero count as products counted, while units
			// and delta sum over every item.
			if(item.getScannedQty() > 0){
				productsCounted++;
			}
		}

		this.titleView5.setText(
				getString(R.string.products) + productsCounted +
						getString(R.string.units) + totalQtyCounted +
						getString(R.string.total_delta) + totalDelta);
	}
	
	
	
	/**
	 * Called after the delta filter changes. It always starts from the full report, so filters
	 * never stack. For example, with deltas -2, 0 and 3, Positive leaves only the item with 3, and
	 * a later switch to Zero leaves only the item with 0. It always returns true.
	 */
	public boolean onFilterChanged() {
		ConsoleLogger.infoConsole(getClass(), "onFilterChange");
		ConsoleLogger.infoConsole(getClass(), "filter: " + CycleBinCountAuditReportFilters.deltaFilter);
		mItems.clear();
		int size = mItems.size();
		ConsoleLogger.infoConsole(CycleCountBinAuditShowReportActivity.class, "mItems.size: " + size);
		
		// mItems was just cleared, so after this it holds exactly the report's items once, with no
		// duplicates from earlier filtering.
		mItems.addAll(this.generatedReport.getItems());
		int size1 = mItems.size();
		ConsoleLogger.infoConsole(CycleCountBinAuditShowReportActivity.class, "mItems.size: " + size1);
		// keep only the items whose delta matches the selected filter
		if(!CycleBinCountAuditReportFilters.deltaFilter.equals(DeltaFilter.ALL)){
			List<CycleCountBinAuditItem> filteredItemsList =
					filter(mItems, CycleBinCountAuditReportFilters.deltaFilter);
			ConsoleLogger.infoConsole(getClass(), "filteredItemsList.size: " + filteredItemsList.size());
			// The filtered result is copied into mItems in place rather than assigned to it,
			// because the adapter holds a reference to this list object.
			mItems.clear();
			mItems.addAll(filteredItemsList);
		}
		// refresh the list
		if (this.mAdapter != null) {
			this.mAdapter.notifyDataSetChanged();
		}
		// Returns to the top, because the old scroll position may lie past the end of the shorter
		// list.
		this.mRecyclerView.scrollToPosition(0);
		return true;
	}

	/**
	 * Builds a new list and leaves the input list unchanged, keeping the input's order. A filter
	 * constant not named in the switch matches no items and yields an empty list.
	 */
	private static List<CycleCountBinAuditItem> filter(
			List<CycleCountBinAuditItem> mItems,
			DeltaFilter deltaFilter){

		ConsoleLogger.infoConsole(CycleCountBinAuditShowReportActivity.class, "filter");
		int size = mItems.size();
		ConsoleLogger.infoConsole(CycleCountBinAuditShowReportActivity.class, "original items.size: " + size);
		List<CycleCountBinAuditItem> filteredItems = new ArrayList<CycleCountBinAuditItem>();
		for(CycleCountBinAuditItem item : mItems){
			int delta = item.getDelta();
			switch(deltaFilter){
				// For example, deltas -2, 0 and 3 give -2 and 3 for PositiveOrNegative, 3 for
				// Positive, -2 for Negative and 0 for Zero.
				case PositiveOrNegative:
					if(delta != 0){
						filteredItems.add(item);
					}
					break;
				case Positive:
					if(delta > 0){
						filteredItems.add(item);
					}
					break;
				case Negative:
					if(delta < 0){
						filteredItems.add(item);
					}
					break;
				case Zero:
					if(delta == 0){
						filteredItems.add(item);
					}
					break;
				default:
					break;

			}
		}
		
		int size1 = filteredItems.size();
		ConsoleLogger.infoConsole(ManageSerialActivity.class, "filtered items list size: " + size1);
		
		return filteredItems;
	}
	


    
    /**
     * An empty title or subtitle is not written, so the toolbar keeps its previous text when the
     * title could not be built.
     */
    public void onAppBarLayoutCollapsed() {
        // set the toolbar title and subtitle
        if(this.getTitleText().length() > 0) {
            setTitle(this.getTitleText());
        }
        if(this.getSubTitleText().length() > 0) {
            setSubtitle(this.getSubTitleText());
        }
    }

    /**
     * The toolbar text is cleared while expanded, because the header's titleView and titleView2
     * show the same text in full.
     */
    public void onAppBarLayoutExpanded() {
        // Expanded state
    	setTitle("");
    	setSubtitle("");
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_cycle_count_show_generated_report, menu);

		// Menu items are picked by position in the menu resource. Pending shows the first two and
		// hides the third; Accepted hides all three; any other status keeps the visibility set in
		// the resource.
		if(CycleCountBinAuditActivityInstance.getInstance().getGeneratedReport().getStatus() == CycleCountBinAuditStatus.Pending){
			menu.getItem(0).setVisible(true);
			menu.getItem(1).setVisible(true);
			menu.getItem(2).setVisible(false);
		} else if(CycleCountBinAuditActivityInstance.getInstance().getGeneratedReport().getStatus() == CycleCountBinAuditStatus.Accepted){
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(2).setVisible(false);
		}
		try {
			// The filter icon must be a LayerDrawable for the badge to be drawn on it. A failed
			// lookup or cast is caught, and the menu still shows, just without a badge.
			this.filterIconDrawable = (LayerDrawable) menu.findItem(R.id.filterIcon).getIcon();
			this.setFiltersIconBadge();
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
		}
		return true;
    }
	
	
	/**
	 * Sets a badge on the filterIcon menu item showing
	 * whether any filters are enabled
	 */
	public void setFiltersIconBadge(){
		try {
			// The badge reads "!" when any filter is enabled and "0" otherwise. It needs
			// filterIconDrawable, which is only set once onCreateOptionsMenu has run.
			if(CycleBinCountAuditReportFilters.isFiltersEnabled() == true){
				BadgeDrawableUtils.setBadgeCount(this, 
						this.filterIconDrawable, "!");
			} else {
				BadgeDrawableUtils.setBadgeCount(this,
					this.filterIconDrawable, "0");
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.filterIcon) {
			DialogManager dialogManager = DialogManager.getInstance();
			// Opens the filter dialog held by DialogManager; onFilterChanged is the method that
			// then applies the chosen filter to the list.
			dialogManager.show(this, 124);
            return true;
		} else if (id == R.id.deleteReport){
			// The dialog reads its texts from the keys title, msg, pos and neg. Only the positive
			// button reaches the server, and only after the dialog is dismissed.
			HashMap<String, Object> map = new HashMap<>();
			map.put("title", getString(R.string.cancel_audit_report));
			map.put("msg", getString(R.string.cancel_audit_report_check));
			map.put("pos", getString(R.string.set_cancel));
			map.put("neg", getString(R.string.close));
			DialogManager.showMessage(this, map, new DialogClickListener() {
				@Override
				public void listenForPositiveClick(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
					// Passes false to the same cancel call that the edit action uses with true;
					// the flag is the only difference between the two actions here.
					WebServiceCaller.warehouseBinCycleCountCancel(CycleCountBinAuditShowReportActivity.this, generatedReport.getId(), false);
				}

				@Override
				public void listenForNeutralClick(DialogInterface dialogInterface) { dialogInterface.dismiss(); }

				@Override
				public void listenForNegativeClick(DialogInterface dialogInterface) { dialogInterface.dismiss(); }
			});

			return true;
		} else if (id == R.id.editReport) {
			// Unlike delete and reverse, edit sends its request at once, without a confirmation
			// dialog.
			WebServiceCaller.warehouseBinCycleCountCancel(CycleCountBinAuditShowReportActivity.this, generatedReport.getId(), true);
			return true;
		} else if (id == R.id.reverseReport) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("title", getString(R.string.reverse_audit_report));
			map.put("msg", getString(R.string.reverse_audit_report_check));
			map.put("pos", getString(R.string.reverse));
			map.put("neg", getString(R.string.Cancel));
			DialogManager.showMessage(this, map, new DialogClickListener() {
				@Override
				public void listenForPositiveClick(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
					WebServiceCaller.warehouseBinCycleCountReverseAudit(CycleCountBinAuditShowReportActivity.this, generatedReport.getId());
				}

				@Override
				public void listenForNeutralClick(DialogInterface dialogInterface) { dialogInterface.dismiss(); }

				@Override
				public void listenForNegativeClick(DialogInterface dialogInterface) { dialogInterface.dismiss(); }
			});
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * When the singleton holds no scanned products, they are rebuilt from the full report,
	 * whatever the current delta filter. Only the rows that have a scanned quantity above 0 are
	 * carried over. The scanned quantity becomes the available quantity.
	 */
	public void editCycleCountBinAudit(){
		LinkedList<ProductWarehouseBin> scannedProducts = new LinkedList<>();
		ConsoleLogger.infoConsole(getClass(), "CycleCountBinAuditShowReportActivity > editCycleCountBinAudit");
		// The scanned products already in the singleton are kept as they are. The list is rebuilt
		// from the report only when the singleton holds none.
		if(CycleCountBinAuditActivityInstance.getInstance().getScannedProducts().size() == 0){
			ConsoleLogger.infoConsole(getClass(), "CycleCountBinAuditActivityInstance.getInstance().getScannedProducts().size() == 0");
			for(CycleCountBinAuditItem cycleCountBinAuditItem : this.generatedReport.getItems()){
				if(cycleCountBinAuditItem.getScannedQty() > 0){
					ProductWarehouseBin pwb = new ProductWarehouseBin(cycleCountBinAuditItem);
					// A row with scanned 5 and system 8 becomes a ProductWarehouseBin with 5
					// available, so the editing screen starts from the counted quantities.
					pwb.setQtyAvailable(cycleCountBinAuditItem.getScannedQty());
					pwb.setRequireSerialScan(cycleCountBinAuditItem.isRequireSerialScan());
					pwb.setSerials(cycleCountBinAuditItem.getSerials());
					pwb.setBinID(cycleCountBinAuditItem.getBinID());
					pwb.setBinName(cycleCountBinAuditItem.getBinName());
					pwb.setIsExpirable(cycleCountBinAuditItem.isExpirable());
					ConsoleLogger.infoConsole(getClass(), "pwb.isExpirable: " + pwb.isExpirable());
					pwb.setLotExpirys(cycleCountBinAuditItem.getLotExpirys());
					ConsoleLogger.infoConsole(getClass(),
							"cycleCountBinAuditItem.getLotExpirys(): " + cycleCountBinAuditItem.getLotExpirys().size());
					ConsoleLogger.infoConsole(getClass(), "LotExpiries: " + pwb.getLotExpirys().size());
					ConsoleLogger.infoConsole(getClass(), "SKU: " + pwb.getSku());
					ConsoleLogger.infoConsole(getClass(), "pwb.getSerials().size(): " + String.valueOf(pwb.getSerials().size()));
					if(pwb.getSerials().size() > 0){
						ConsoleLogger.infoConsole(getClass(), "Serials: " + pwb.getSerials().toString());
					}
					scannedProducts.add(pwb);
				}
			}

		} else {
			ConsoleLogger.infoConsole(getClass(), "CycleCountBinAuditActivityInstance.getInstance().getScannedProducts().size() != 0");
			scannedProducts = CycleCountBinAuditActivityInstance.getInstance().getScannedProducts();
			ConsoleLogger.infoConsole(getClass(), "scannedProducts: " + scannedProducts.size());
		}
		// The report and the product list must both be stored in the singleton before leaving,
		// because the next activity reads them from there instead of receiving them through the
		// intent.
		CycleCountBinAuditActivityInstance.getInstance().setGeneratedReport(this.generatedReport);
		ConsoleLogger.infoConsole(getClass(), "this.generatedReport = " + this.generatedReport);
		CycleCountBinAuditActivityInstance.getInstance().setScannedProducts(scannedProducts);
		// Uses the launcher's leaveActivityWithTransition_ClearActivityTop to go to
		// CycleCountBinAuditActivity.
		ActivityLauncher.getInstance().leaveActivityWithTransition_ClearActivityTop(
				this,
				CycleCountBinAuditActivity.class);
	}
	
	
	
	
    /**
     * Only the positive button commits; SimpleDialogClickListener handles the other buttons.
     */
    private void showCommitChangesDialog(){
        DialogManager.showMessage(this,
                new HashMapBuilder()
                        .add("title", getString(R.string.commit_changes))
                        .add("msg", getString(R.string.commit_changes_check))
                        .add("pos", getString(R.string.Yes))
                        .add("neg", getString(R.string.No))
                        .build(),
                new SimpleDialogClickListener() {
                    @Override
                    public void listenForPositiveClick(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                        commitChanges();
                    }
                }
        );
    }
	
	
	/**
	 * Two checks run before any request is sent: the report must be present, and the device
	 * settings must allow bin cycle count commits. Otherwise an error toast is shown and nothing
	 * is sent.
	 */
	private void commitChanges(){
		
		// first get the cycleCountBinAuditID from the activity instance
		if(this.generatedReport == null){
			Trace.logErrorAndErrorConsoleWithMethodName(this,
					"this.generatedReport == null. Could not find the cycleCountBinAuditID to commit these changes!",
					new Object(){});
            ToastMaker.error(this, getString(R.string.CycleCountBinAudit_unfound));
			return;
		}
		
		// second, check your skustack device settings and ensure that you are allowed to commit changes from the device
		if(AppSettings.isAllowBinCycleCountCommit() == true){
			WebServiceCaller.warehouseBinCycleCountCommitChanges(this, this.generatedReport.getId());
		} else { // current user is not allowed to commit changes from this device
			Trace.logErrorAndErrorConsoleWithMethodName(this,
					"Based on skustack setting, you are restricted from committing bin cycle counts",
					new Object(){});
			ToastMaker.makeToastTopError(this, getString(R.string.commit_changes_restriction_error));
		}
	}
	
	
	
	
	

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public String getTitleText() {
        return this.titleText;
    }

    public void setSubTitleText(String text) {
        this.subTitleText = text;
    }

    public String getSubTitleText() {
        return this.subTitleText;
    }
    
    
    /**
     * A non-static inner class, because displayDeltaQty reads colors through the enclosing
     * activity's getResources().
     */
    public class CycleCountBinAuditShowReportAdapter extends RecyclerView.Adapter<CycleCountBinAuditShowReportAdapter.ViewHolder> {
    	private Context context;
    	/**
    	 * This is the activity's mItems list itself, so getItemCount and onBindViewHolder always
    	 * reflect the current filter.
    	 */
    	private List<CycleCountBinAuditItem> mDataSet;
    	private View.OnClickListener rowClickListener;
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView productIDView;
            public TextView systemQtyView;
            public TextView scannedQtyView;
            public TextView deltaView;
            public ViewHolder(View v) {
                super(v);
                productIDView = v.findViewById(R.id.productIDView);
                systemQtyView = v.findViewById(R.id.systemQtyView);
                scannedQtyView = v.findViewById(R.id.scannedQtyView);
                deltaView = v.findViewById(R.id.deltaView);
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public CycleCountBinAuditShowReportAdapter(
        		Context context,
        		List<CycleCountBinAuditItem> mDataSet,
        		View.OnClickListener rowClickListener) {
        	this.context = context;
            this.mDataSet = mDataSet;
            this.rowClickListener = rowClickListener;
        }
    // Create new views (invoked by the layout manager)
        @Override
        public CycleCountBinAuditShowReportAdapter.ViewHolder onCreateViewHolder(
        		ViewGroup parent, int viewType) {
            // create a new view
            View v = View.inflate(
            		this.context, 
            		R.layout.row_cycle_count_bin_audit_show_report, 
            		null);
            // set the view's size, margins, paddings and layout parameters
            RecyclerView.LayoutParams rcLayoutParams = new RecyclerView.LayoutParams(
            		RecyclerView.LayoutParams.MATCH_PARENT, 
            		RecyclerView.LayoutParams.WRAP_CONTENT);
            // RecyclerView params are set by hand, because a view inflated with a null parent has
            // none; without them the row would not fill the list's width.
            v.setLayoutParams(rcLayoutParams);
            // OnClickListener
            v.setOnClickListener(this.rowClickListener);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row shows the SKU, system quantity, scanned quantity and delta of the item at
            // this position in the shared list.
            CycleCountBinAuditItem audit = this.mDataSet.get(position);
            String productID = audit.getSku();
            int systemQty = audit.getSystemQty();
            int scannedQty = audit.getScannedQty();
            int delta = audit.getDelta();
            holder.productIDView.setText(productID);
            holder.systemQtyView.setText(String.valueOf(systemQty));
            holder.scannedQtyView.setText(String.valueOf(scannedQty));
            displayDeltaQty(holder.deltaView, delta);
        }
        
        /**
         * Colors the delta by its sign: negative is red, positive is green, and zero uses the
         * primary color. A positive value gets a leading plus. For example, 3 shows as "+3", while
         * -2 already carries its minus from String.valueOf and shows as "-2".
         */
        private void displayDeltaQty(TextView deltaView, int delta){
        	String deltaQtyAsString = String.valueOf(delta);
        	if(delta < 0){ // text should be red
        		deltaView.setTextColor(getResources().getColor(R.color.redDark));
        	} else if(delta > 0){ // text should be green
        		deltaView.setTextColor(getResources().getColor(R.color.greenMedium));
        		deltaQtyAsString = new StringBuilder(deltaQtyAsString).insert(0, "+").toString();
        	} else { // zero delta uses the primary color
        		deltaView.setTextColor(getResources().getColor(R.color.colorPrimary));
        	}
        	deltaView.setText(deltaQtyAsString);
        }
        @Override
        public int getItemCount() {
            return this.mDataSet.size();
        }
    }
    
    
    
    
    
    
    
    /**
     * The listener attached to every row; its onClick has an empty body, so tapping a row does
     * nothing.
     */
    protected class CycleCountBinAuditReportItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {

        }
		
	}
    
    
    
    
	/**
	 * Removes the scroll behavior and the anchor, so the button no longer reacts to list
	 * scrolling. If the button is not inside a CoordinatorLayout, the cast fails and the error is
	 * logged.
	 */
	protected void disableFloatingActionButtonBehavior(){
    	try {
    		CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) this.fab.getLayoutParams();
    		p.setBehavior(null);
    		p.setAnchorId(View.NO_ID);
    		this.fab.setLayoutParams(p);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e,
					"Failed to disable the Scroll Behavior (ScrollAwareFABBehavior) of " +
							"the FloatingActionButton via disableFloatingActionButtonBehavior()");
		}
    }
    
    
    /**
     * Gives the button ScrollAwareFABBehavior, 10dp margins on every side and bottom-end gravity.
     * onCreate calls this before deciding whether to hide the button.
     */
    protected void enableFloatingActionButtonBehavior(){
    	try {
    		CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) this.fab.getLayoutParams();
    		p.setBehavior(new ScrollAwareFABBehavior());
    		int margins = dp2px(10);
            p.setMargins(margins, margins, margins, margins);
            p.gravity = Gravity.END | Gravity.BOTTOM;
    		this.fab.setLayoutParams(p);
    		ConsoleLogger.infoConsole(getClass(), "FloatingActionButton ScrollAwareFABBehavior enabled");
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e,
					"Failed to enable the Scroll Behavior (ScrollAwareFABBehavior) of " +
							"the FloatingActionButton via enableFloatingActionButtonBehavior()");
		}
    }
    
    
}
