/*
 * Shows the component lines of a kit assembly work order for picking, loads them from a response
 * held in a shared singleton, and lets the user start assembly once every item is picked. setList
 * is the hub: it copies IDs and quantities from the response into fields, rebuilds the adapter,
 * fills the header views and calls initProgressBar, which decides through toggleAssembleReadyIcon
 * whether the assemble action is ready. Refreshes, scans that match no row and the assemble
 * confirmation all go out through WebServiceCaller, and a refresh re-reads the singleton when it
 * finishes. The inner adapter adds or removes serial-scan and expirable icons on each row as rows
 * are drawn or recycled.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionPickByComponentActivityInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.responses.kit.KitAssemblyGetWorkOrderPickByComponentResponse;
import com.mobile.skustack.models.workorder.WorkOrderFilters;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the components of a kit assembly work order that need to be picked. Once everything
 * is picked, the assemble kit icon in the actionBar lets the user assemble the kit.
 */
public class KitAssemblyPrepSessionPickByComponentActivity extends IProgressQtyListActivity implements IReplaceProductsActivity
{
	/**
	 * Last response passed to setList; onCreateOptionsMenu, initProgressBar and getSessionStatus
	 * read counts and status from it, so setList must run before the menu is built.
	 */
	private KitAssemblyGetWorkOrderPickByComponentResponse response;
	/**
	 * assemblyUserID starts as the current user and is replaced in setList by the response's
	 * StartedBy value; fbaShipmentID and workOrderID stay 0 until setList copies them from the
	 * response.
	 */
	private long assemblyUserID = CurrentUser.getInstance().getUserID(), fbaShipmentID, workOrderID;
	/**
	 * Total item quantity to pick; it becomes the progress bar maximum and is compared with the
	 * picked count to decide whether assembly is ready.
	 */
	private int qtyToPick = 1;
	/**
	 * areProductsReady is written only by toggleAssembleReadyIcon and gates the assemble action;
	 * the lot-expiry flag is read once in onCreate from the current user.
	 */
	private boolean areProductsReady, isEnableLotExpiryWorkflowInSkustack;
	/**
	 * True only when the response has a component needing a serial scan and the matching app
	 * setting is on.
	 */
	private boolean requiresComponentSerialScan;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Clears the shared singleton after leaving, so the next onCreate finds it empty and
		// closes unless a new response is stored first.
		KitAssemblyPrepSessionPickByComponentActivityInstance.clear();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		getMenuInflater().inflate(R.menu.kit_assembly_menu, menu);

		try
		{
			// Keeps the assemble item's icon so setWrenchIconBadge can draw on it; if the lookup
			// or cast throws, the error is logged and the drawable is left unchanged.
			this.wrenchIconDrawable = (LayerDrawable) menu.findItem(R.id.kitActivityAssembleKit).getIcon();
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
		}
		// Print and trash actions from the shared menu resource are hidden on this screen.
		menu.findItem(R.id.printIcon).setVisible(false);
		menu.findItem(R.id.kitActivityTrashIcon).setVisible(false);   

		/**
		 * If all items have been picked, then enable the assemble icon.
		 */
		this.qtyToPick = this.response.getQtyOfItems();
		final int qtyAssembled = this.response.getQtyOfItemsPicked(),
				qtyOfKitsAssembled = this.response.getQtyOfKitsAssembled(),
				qtyOfKits = this.response.getQtyOfKits();

		// Ready only when every item is picked and kits remain to be assembled; with 10 items, 10
		// picked and 2 of 3 kits assembled it is ready, while 3 of 3 assembled or 9 picked leaves
		// it not ready.
		this.toggleAssembleReadyIcon(qtyAssembled == this.qtyToPick && qtyOfKitsAssembled < qtyOfKits);

		return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.kitActivityAssembleKit)
		{
			// Any status other than Open blocks assembly, including Void, which getSessionStatus
			// returns when the status can't be read.
			if(this.getSessionStatus() != KitAssemblyPrepSessionStatus.Open)			
			{
				ToastMaker.warning(this, this.getString(R.string.session_completed));
			}
			else
			{
				if(this.areProductsReady)
				{					
					this.showAssembleKitDialog();
				}
				else
				{
					ToastMaker.error(this, this.getString(R.string.finish_picking_b4_assembling));
				}
			}
			return true;
		}
		else if(item.getItemId() == R.id.filterIcon)
		{
			DialogManager.getInstance().show(this, 137);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * wrenchIconDrawable is set in onCreateOptionsMenu and is the drawable setWrenchIconBadge
	 * badges.
	 */
	protected LayerDrawable filterIconDrawable, wrenchIconDrawable;
	
	protected void setFiltersIconBadge()
	{
		try
		{
			// Badge text is "!" while work order filters are enabled and "0" otherwise; any
			// exception from the badge utility is caught and only logged.
			if(WorkOrderFilters.isFiltersEnabled())
			{
				BadgeDrawableUtils.setBadgeCount(this, this.filterIconDrawable, "!");
			}
			else
			{
				BadgeDrawableUtils.setBadgeCount(this, this.filterIconDrawable, "0");
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
		}
	}
	
	@Override 
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		
		isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();
		
		ConsoleLogger.infoConsole(getClass(), "KitAssemblyPrepSessionPickByComponentActivity > isEnableLotExpiryWorkflowInSkustack: " + this.isEnableLotExpiryWorkflowInSkustack);
		
		// The singleton is expected to hold a response before launch. The log lines below read
		// this.response directly, so without one (e.g. after process recreation) the screen closes.
		if(!KitAssemblyPrepSessionPickByComponentActivityInstance.isNull())
		{
			this.setList(KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse());
		}
		else
		{
			finish();
			return;
		}
		ConsoleLogger.infoConsole(getClass(), "this.response.isAnyComponentRequireSerialScan(): " + this.response.isAnyComponentRequireSerialScan());
		ConsoleLogger.infoConsole(getClass(), "this.requiresComponentSerialScan: " + this.requiresComponentSerialScan);
	}

	protected void setWrenchIconBadge()
	{
		try
		{
			// Mirrors areProductsReady on the assemble icon, "!" when ready and "0" otherwise;
			// before the menu exists the drawable may not be set, and any exception is logged
			// rather than thrown.
			if(this.areProductsReady)
			{
				BadgeDrawableUtils.setBadgeCount(this, this.wrenchIconDrawable, "!");
			}
			else
			{
				BadgeDrawableUtils.setBadgeCount(this, this.wrenchIconDrawable, "0");
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
		}
	}
	   
	@Override
	public void onAppBarLayoutCollapsed()
	{
		// Restores the toolbar title and subtitle from the texts setList stored, shown only while
		// the header is collapsed.
		this.setTitle(this.getTitleText());
		this.setSubtitle(this.getSubTitleText());
	}

	@Override
	public void onAppBarLayoutExpanded()
	{
		// Clears the toolbar text while the expanded header is visible.
		this.setTitle("");
		this.setSubtitle("");
	}	
	@Override
	public void onRefreshStart(){
		 try{
	    	// The reload request is posted 200 ms later on the main thread and asks for the
	    	// current page of this work order, using the ID from the response rather than the
	    	// workOrderID field.
	    	final Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		    		WebServiceCaller.kitAssemblyGetWorkOrderPickByComponent(KitAssemblyPrepSessionPickByComponentActivity.this, getCurrentPage(), response.getWorkOrderID(), APITask.CallType.Refresh);
		        }
	        }, 200);	    	 
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	@Override
	public void onRefreshFinished()
	{
		 try{
			 // Rebuilds the screen from the singleton only if it holds a response; otherwise the
			 // existing list stays and only the spinner is stopped.
			 if(!KitAssemblyPrepSessionPickByComponentActivityInstance.isNull()){
				 this.setList(KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse());		    		 
			 }
	    	final Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	// The refresh spinner is stopped 200 ms later, after setList has rebuilt the
		        	// views.
		        	swipeRefreshLayout.setRefreshing(false);
		        }
	        }, 200);	    	 
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	private void showAssembleKitDialog()
	{		
		// DialogManager.showMessage reads the title, message and button labels from these keys.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", this.getString(R.string.assemble_kit));
		map.put("msg", this.getString(R.string.assemble_kit_prompt));
		map.put("neg", this.getString(R.string.No));
		map.put("pos", this.getString(R.string.Yes));

		DialogManager.showMessage(this, map, new DialogClickListener()
		{
			@Override
			public void listenForPositiveClick(DialogInterface dialog)
			{
				dialog.dismiss();

				// FromClass tells the work order request which screen started it; the request asks
				// for page 1 of this work order with the Initial call type.
				final Map<String, Object> PARAMS_MAP = new HashMap<String, Object>();
				PARAMS_MAP.put("FromClass", KitAssemblyPrepSessionPickByComponentActivity.class);
				WebServiceCaller.kitAssemblyGetWorkOrder(KitAssemblyPrepSessionPickByComponentActivity.this, 1, workOrderID, PARAMS_MAP, APITask.CallType.Initial);
			}
			@Override public void listenForNeutralClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}
			@Override public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}
		});
	}

	public void toggleAssembleReadyIcon(boolean show)
	{
		// The only writer of areProductsReady, so the flag and the assemble badge always change
		// together.
		this.areProductsReady = show;
		this.setWrenchIconBadge();
	}
	
	/**
	 * Sets the picked qty of every item back to 0 and refreshes the list and progress bar.
	 */
	public void resetProgress()
	{
		try
		{
			// Every list entry is cast to KitAssemblyPrepBulkItem; an entry of another type
			// throws, and the catch then skips the adapter refresh and progress bar update.
			for (int i = 0; i < this.list.size(); i++)
			{
				KitAssemblyPrepBulkItem kapi = (KitAssemblyPrepBulkItem) this.list.get(i);
				kapi.setQtyPicked(0);
			}
			this.adapter.notifyDataSetChanged();
			this.initProgressBar();
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void onListRowClicked(AdapterView<?> parent, View view, int position, long id)
	{
		// A Completed session allows no picking, but an Open or Void status still lets the pick
		// dialog open.
		if(this.isSessionCompleted())
		{
			ToastMaker.warning(this, this.getString(R.string.session_completed));
		}
		else
		{
			// The row's position is not passed on; openPickDialog acts on currentFocusedProduct
			// and logs an error if none is set.
			Map<String, Object> map = new HashMap<String, Object>();
			this.openPickDialog(map);
		}
	}

	@Override
	public void getNewPage(int newPageNumber, APITask.CallType callType){};
	
	@Override
	protected boolean getIsInfiniteScrollingSavedPrefValue()
	{
		return false; // Can't get a new page of results. This activity displays 'all' of the work order request data.
	}
	
	public void setList(KitAssemblyGetWorkOrderPickByComponentResponse response)
	{
		this.response = response;
		// The response's items become the list the adapter and resetProgress work on.
		this.list = (List) response.getItems();
		final String kitParentProductIDs = this.response.getKitParentProductIDs();
		this.qtyToPick = this.response.getQtyOfItems();
		this.assemblyUserID = this.response.getStartedBy();
		// A StartedBy of 0 or below falls back to the current user, and the user is warned with a
		// toast; a value of 57 would be kept as is.
		if(this.assemblyUserID <= 0)
		{
			this.assemblyUserID = CurrentUser.getInstance().getUserID();
			Trace.logError(this, "Error @ KitAssemblyActivity_New.setList(response): this.assemblyUserID < 0, so we set it to CurrentUser.getInstance().getUserID(). This could "
					+ "cause issues, the AssemblyUserID should have been set on the response object inside of KitPrepare_GetKitDetails_ForUser!");
			ToastMaker.warning(this, this.getString(R.string.assembly_userID_error));
		}		
		this.fbaShipmentID = this.response.getFbaShipmentID();
		this.workOrderID = this.response.getWorkOrderID();
		
		ConsoleLogger.errorConsole(getClass(), "kitParentProductIDs: " + kitParentProductIDs);
		ConsoleLogger.errorConsole(getClass(), "qtyToPick: " 		 + this.qtyToPick);
		ConsoleLogger.errorConsole(getClass(), "assemblyUserID: " 	 + this.assemblyUserID);
		ConsoleLogger.errorConsole(getClass(), "fbaShipmentID: " 	 + this.fbaShipmentID);
		ConsoleLogger.errorConsole(getClass(), "workOrderID: " 		 + this.workOrderID);

		// A new adapter is created on each call, so a refresh replaces the previous adapter rather
		// than updating it.
		this.adapter = new KitAssemblyPrepSessionPickByComponentActivityAdapter(this, this.list);
		this.listView.setAdapter(this.adapter);
		ConsoleLogger.infoConsole(getClass(), "ADAPTER SET");
		this.setTitleText(String.valueOf(this.workOrderID));
		this.setSubTitleText(this.getString(R.string.qty_to_pick) + this.qtyToPick);
		this.titleView.setText(this.getTitleText());

		String title = response.getSession().getTitle();
		// The session title goes on a new line under the work order number only when it is not
		// empty.
		if(!title.isEmpty()) this.titleView.append("\n" + this.getString(R.string.title2) + title);

		
		final String qtyPickedStr = this.getString(R.string.qtyPicked) + this.response.getQtyOfItemsPicked();
		this.titleView2.setText(qtyPickedStr);
		this.titleView3.setText(this.getSubTitleText());
		this.titleView3.setVisibility(View.VISIBLE);

		try
		{
			// titleView4 acts as a link that shows the session notes in a dialog
			titleView4.setText(this.getString(R.string.notes));
			titleView4.setTextColor(getResources().getColor(R.color.colorAccentLight));
			ViewUtils.setTextStyle(titleView4, Typeface.ITALIC);
			titleView4.setVisibility(View.VISIBLE);

			// The note is read when the link is tapped, from the response passed to this setList
			// call, not from the field.
			titleView4.setOnClickListener(v -> {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("title", KitAssemblyPrepSessionPickByComponentActivity.this.getString(R.string.notes));
				map.put("msg", response.getSession().getNote());
				map.put("pos", KitAssemblyPrepSessionPickByComponentActivity.this.getString(R.string.Done));

				DialogManager.showMessage(KitAssemblyPrepSessionPickByComponentActivity.this, map, new DialogClickListener()
				{
					@Override
					public void listenForPositiveClick(DialogInterface dialog)
					{
						dialog.dismiss();
					}
					@Override
					public void listenForNeutralClick(DialogInterface dialog)  {
						dialog.dismiss();
					}
					@Override
					public void listenForNegativeClick(DialogInterface dialog)  {
						dialog.dismiss();
					}
				});
			});
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}

		// Must run after response and qtyToPick are set, since it reads both to size the bar and
		// to decide readiness.
		this.initProgressBar();
		
		// Registers the new adapter with the singleton so code outside this activity can reach the
		// current list.
		KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().setAdapter(this.adapter);
		this.requiresComponentSerialScan = this.response.isAnyComponentRequireSerialScan() && AppSettings.isKitAssemblyRequireComponentSerialScaIfNecessary();

		// Computed from the response and the lot-expiry flag but only logged here.
		boolean requiresComponentLotNumberSelection = this.response.isAnyComponentExpirable() && this.isEnableLotExpiryWorkflowInSkustack;
		ConsoleLogger.infoConsole(getClass(), "this.requiresComponentLotNumberSelection: " + requiresComponentLotNumberSelection);
	}

	@Override
	public void highlightRow(Product product)
	{
		ConsoleLogger.infoConsole(getClass(), "highlightRow called for " + product.getSku());
		// The adapter is told which product to highlight; the highlight itself is drawn by the
		// adapter.
		this.adapter.setProductToHighlight(product);
	}

	@Override
	public void onScanProductMatchFoundInList(Product plp)
	{		
		if(this.isSessionCompleted())
		{
			ToastMaker.warning(this, this.getString(R.string.session_completed));
		}
		else
		{
			// A scanned product found in the list becomes the focused product before the pick
			// dialog opens for it.
			this.setCurrentFocusedProduct(plp);
			this.openPickDialog();
		}
	}

	@Override
	public void onScanProductMatchNotFoundInList(String barcode)
	{
		if(this.isSessionCompleted())
		{
			ToastMaker.warning(this, this.getString(R.string.session_completed));
		}
		else
		{
			final HashMap<String, Object> PARAMS_MAP = new HashMap<String, Object>();
			// A barcode not found in the list is sent to the server as a search on page 1 of this
			// work order with an empty parameter map.
			WebServiceCaller.kitAssemblyGetWorkOrderPickByComponent(this, 1, this.getWorkOrderID(), barcode, PARAMS_MAP, APITask.CallType.Search);
		}
	}

	public void onScanProductMatchFoundInList(Product plp, ProductCasePack casePack, ProductITF14 productITF14)
	{
		ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n            casePack, ProductITF14 productITF14): " + plp.getSku());
			
		this.setCurrentFocusedProduct(plp);
		final Map<String, Object> map = new HashMap<String, Object>();
		// The ITF-14 quantity wins when present; otherwise the case pack's quantity is used, so
		// one of the two must be non-null or this line throws.
		final int qty = productITF14 != null ? productITF14.getQty() : casePack.getQty();
		map.put("ITF14Scan", qty);		
		this.openPickDialog(map);
	}

	public void openPickDialog(Map<String, Object> map)
	{
		if(this.currentFocusedProduct != null)
		{
			ConsoleLogger.infoConsole(getClass(), "KitAssemblyPrepSessionActivity > openPickDialog");
			
			try
			{
				if(this.currentFocusedProduct instanceof KitAssemblyPrepBulkItem)
				{
					KitAssemblyPrepBulkItem kapi = (KitAssemblyPrepBulkItem) this.currentFocusedProduct;
					ConsoleLogger.infoConsole(getClass(), "SelectedLotNumber: " + kapi.getSelectedLotNumber());
				}
			}
			catch(Exception e)
			{
				
			}
			
			// KEY_IS_EXPIRABLE is added only when the lot-expiry workflow is on; the caller's map
			// is changed in place before being passed to the dialog.
			if(this.isEnableLotExpiryWorkflowInSkustack)
			{
				map.put("KEY_IS_EXPIRABLE", this.currentFocusedProduct.isExpirable());
			}
			// Opens the dialog DialogManager registers under this id, with the map as its
			// arguments.
			DialogManager.getInstance().show(this, 6, map);
		}
		else if(this.currentFocusedProduct == null) 
		{
			// Without a focused product no dialog opens; the error is logged and a generic toast
			// points the user to the log files.
			Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object(){});
			ToastMaker.genericErrorCheckLogFiles(this);
		}
	}
	
	public void openPickDialog()
	{
		// Convenience overload used by scans, passing a fresh empty map.
		this.openPickDialog(new HashMap<String, Object>());
	}
	
	@Override
	public void initSwipeMenuCreator()
	{
		// Row swipe menus offer two actions, more bins and product info, in that order.
		final SwipeMenuItemType[] TYPES = { SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo };
		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, this.listView, true, TYPES);
	}

	@Override
	public void initProgressBar()
	{
		// Progress uses the response's picked count, not the qtyPicked values of the list items.
		final int qtyAssembled = this.response.getQtyOfItemsPicked();
		this.progressBar.setMax(this.qtyToPick);
		this.setProgressBarProgress(qtyAssembled);

		final int qtyOfKitsAssembled = this.response.getQtyOfKitsAssembled(),
				qtyOfKits = this.response.getQtyOfKits();
		
		this.toggleAssembleReadyIcon(qtyAssembled == qtyToPick && qtyOfKitsAssembled < qtyOfKits);
	}

	@Override
	public Product getReplacementProduct() {
		return currentFocusedReplacementProduct;
	}

	@Override
	public void setReplacementProduct(Product product) {
		currentFocusedReplacementProduct = product;
	}

	public void fetchKitSerialForComponent(String toScan)
	{
		// An empty scan only shows an error toast and logs it; any other text is sent to the
		// server to look up the kit serial for that component serial.
		if(toScan.length() == 0)
		{
			String ERROR_MSG = this.getString(R.string.forgot_kit_component_serial);
			ToastMaker.error(ERROR_MSG);
			Trace.logErrorAndErrorConsoleWithMethodName(this.getClass(), ERROR_MSG, new Object(){});
		}
		else
		{
			WebServiceCaller.kitAssemblyPrepSessionGetKitSerialForComponentSerial(this, toScan);
		}
	}
	
	private boolean isSessionCompleted()
	{
		return this.getSessionStatus() == KitAssemblyPrepSessionStatus.Completed;
	}
	
	private KitAssemblyPrepSessionStatus getSessionStatus()
	{
		try
		{
			// Any exception, such as a missing response or session, yields Void, which counts as
			// neither Open nor Completed.
			return this.response.getSession().getStatus();
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
			return KitAssemblyPrepSessionStatus.Void;
		}
	}

	@Override
	public void onFabClicked(View view){}
	
	public class KitAssemblyPrepSessionPickByComponentActivityAdapter extends Product_ProgressTotalAdapter
	{
		public KitAssemblyPrepSessionPickByComponentActivityAdapter(Context context, List<IProgressQtyProduct> list)
		{
			super(context, list);
		}

		/**
		 * Tags mark each icon view so a recycled row can find its existing icon instead of adding
		 * a second one, and remove it when the row no longer needs it.
		 */
		private static final byte TAG_ICON_SERIAL_NUMBER = 3, 
				TAG_ICON_IS_EXPIRABLE = 4;

		@Override
		public View getView(int position, View convertView, final ViewGroup parent)
		{
			View v = super.getView(position, convertView, parent);
			ViewHolder holder = (ViewHolder) v.getTag();

			IProgressQtyProduct iplp_master  = this.getItem(position);
			KitAssemblyPrepBulkItem kapi = null;
			// Items that are Products are assumed to be KitAssemblyPrepBulkItem; others keep kapi
			// null, are logged and get no icons.
			if(iplp_master instanceof Product)
			{
				kapi = (KitAssemblyPrepBulkItem) iplp_master;
			}
			
			if(kapi == null)
			{
				ConsoleLogger.errorConsole(getClass(), "kapi == null");				
			}
			else
			{
				this.handleProductIcons(kapi, holder);
			}
			
			return v;
		}
		
		private void handleProductIcons(KitAssemblyPrepBulkItem kapi, ViewHolder holder)
		{
			try
			{
				if(kapi.isRequireSerialScan())
				{
					ConsoleLogger.warningConsole(getClass(), "kapi.isRequireSerialScan() = TRUE. Sku = " + kapi.getSku());
					
					// An icon is added only if the row view doesn't already hold one with this
					// tag.
					if(holder.iconLayout.findViewWithTag(TAG_ICON_SERIAL_NUMBER) == null)
					{					
						ImageView iv = new ImageView(context);
						iv.setTag(TAG_ICON_SERIAL_NUMBER);
						
						LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap(); 
						// Icons are 30 dp square on tablets and 20 dp on phones, each with a 10 dp
						// right margin.
						int layoutSizeDp =  ScreenManager.getInstance().isTablet() ? 30 : 20;
						params.width = params.height = ViewUtils.convertDpToPixelScaled(context, layoutSizeDp);
						params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10.0F);
						iv.setLayoutParams(params);
						Drawable d = Skustack.getTintedDrawableFromResourcesCompat(R.drawable.serial_number, KitAssemblyPrepSessionPickByComponentActivity.this.getResources().getColor(R.color.colorAccent));
						iv.setImageDrawable(d);
						
						MultiTag iconMultiTag = this.getIconMultiTag(KitAssemblyPrepSessionPickByComponentActivity.this.getString(R.string.require_serial_scan), kapi);
						// The layout's tag and long-click listener are shared by all icons in the
						// row, so when both icons are added in one pass the expirable icon's tag
						// replaces the serial one.
						holder.iconLayout.setTag(iconMultiTag);
						holder.iconLayout.setOnLongClickListener(this.iconLongClickListener);
						holder.iconLayout.addView(iv);
					}
				}
				else
				{
					// Removes a serial icon left from an earlier row when this view is recycled
					// for a row that needs no serial scan.
					View v = holder.iconLayout.findViewWithTag(TAG_ICON_SERIAL_NUMBER);
					if(v != null) 
					{
						holder.iconLayout.removeView(v);
					}
					ConsoleLogger.warningConsole(getClass(), "kapi.isRequireSerialScan() = FALSE. Sku = " + kapi.getSku());
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e, "Error add/removing serial icon from iconLayout");
			}

			try
			{
				// The expirable icon needs both the item being expirable and the lot-expiry
				// workflow being enabled for the current user.
				if(kapi.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{						
					ConsoleLogger.warningConsole(getClass(), "plp.isExpirable() = TRUE. Sku = " + kapi.getSku());
					
					if(holder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE) == null)
					{
						ImageView iv = new ImageView(context);
						iv.setTag(TAG_ICON_IS_EXPIRABLE);
						
						LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap(); 
						int layoutSizeDp =  ScreenManager.getInstance().isTablet() ? 30 : 20;
						params.width = params.height = ViewUtils.convertDpToPixelScaled(context, layoutSizeDp);
						params.rightMargin = ViewUtils.convertDpToPixelScaled(context, 10.0F);
						iv.setLayoutParams(params);
						Drawable d = Skustack.getTintedDrawableFromResourcesCompat(R.drawable.ic_timer_sand, KitAssemblyPrepSessionPickByComponentActivity.this.getResources().getColor(R.color.colorAccent));
						iv.setImageDrawable(d);
						
						MultiTag iconMultiTag = this.getIconMultiTag(KitAssemblyPrepSessionPickByComponentActivity.this.getString(R.string.is_expirable), kapi);
						holder.iconLayout.setTag(iconMultiTag);
						holder.iconLayout.setOnLongClickListener(this.iconLongClickListener);
						holder.iconLayout.addView(iv);
					}
				}
				else
				{
					View v = holder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE);
					if(v != null) 
					{
						holder.iconLayout.removeView(v);
					}
					ConsoleLogger.warningConsole(getClass(), "kapi.isExpirable() = FALSE. Sku = " + kapi.getSku());
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e, "Error add/removing kit icon from iconLayout");
			}
		}
	}
	
	public long getAssemblyUserID(){
		return this.assemblyUserID;
	}
	
	public int getQtyToPick() {
		return qtyToPick;
	}
	
	public long getFBAShipmentID()
	{
		// A negative ID is re-read from the response, or becomes 0 when there is none; 0 or above
		// is returned as stored.
		if(this.fbaShipmentID < 0)
		{
			this.fbaShipmentID = this.response != null ? this.response.getFbaShipmentID() : 0;
		}
		return this.fbaShipmentID;
	}
	
	public long getWorkOrderID()
	{
		// Same lazy rule as getFBAShipmentID: a stored -1 becomes the response's work order ID, or
		// 0 if no response has been set.
		if(this.workOrderID < 0)
		{
			this.workOrderID = this.response != null ? this.response.getWorkOrderID() : 0;
		}
		return this.workOrderID;
	}

	public KitAssemblyGetWorkOrderPickByComponentResponse getResponse()
	{
		return this.response;
	}
}
