/*
 * Shows a paginated list of purchase order or credit memo summaries, choosing between them through
 * the POType intent extra read in onCreate. onCreate reads filter strings from the intent, sets
 * the title and header, then passes the response held by FindPurchaseOrdersInstance to setList,
 * which builds the adapter and registers it with that singleton. getNewPage picks a web service
 * call by filter precedence, and addItemsToList merges a returned page into the shared list.
 * Tapping a row loads credit memo info, or, for purchase orders, runs a receive fetch through
 * WorkTaskManager, passing the selected wall when one was supplied.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindPurchaseOrdersInstance;
import com.mobile.skustack.activities.worktask.new_task.WorkTask;
import com.mobile.skustack.activities.worktask.new_task.WorkTaskManager;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.po.CreditMemoFilters;
import com.mobile.skustack.models.po.PurchaseOrderInfoSummary;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.po.GetPurchaseOrderInfosSummaryResult;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.TextViewUtils;

import java.util.HashMap;
import java.util.List;

public class FindMorePOsActivity extends FindMoreListActivity<PurchaseOrderInfoSummary> 
{
	/**
	 * Defaults to PurchaseOrder, and onCreate overwrites it from the intent. It decides the filter
	 * dialog, badge source, title, header text, paging call and row-click behaviour.
	 */
	private POType poType = POType.PurchaseOrder;
	/**
	 * Optional wall from the "WallSelected" extra. When it is non-null, it is forwarded as an
	 * extra parameter when a purchase order is opened for receiving.
	 */
	private WallWithSummary wall;
		
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Clears the shared search singleton on leaving, so the next search does not start from
		// this list's response or adapter.
		FindPurchaseOrdersInstance.clear();
	}
	
	/**
	 * The filter fields default to "" and onCreate replaces null extras with "", so getNewPage can
	 * test length() without null checks.
	 */
	private String mFilter_ProductIDOrUPC = "";
	private String mFilter_VendorName = "";
	private String mFilter_Description = "";
	private String mFilter_VendorInvoiceNumber = "";
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuItem filterMI = menu.findItem(R.id.filtersIcon);
		try
		{
			// The icon is cast to LayerDrawable so a badge can be drawn on it. A failed cast or a
			// missing item is logged, and the menu is still shown.
			filterIconDrawable = (LayerDrawable) filterMI.getIcon();
			setFiltersIconBadge();
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e, "Error setting badge on filterIcon");			
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		ConsoleLogger.infoConsole(this.getClass(), "onOptionsItemSelected");
		int id = item.getItemId();
		
		// Only the filters icon is handled here, and only for the two listed PO types. Anything
		// else falls through to the superclass.
		if (id == R.id.filtersIcon)
		{
			ConsoleLogger.infoConsole(this.getClass(), "id == R.id.filterIcon");
			if (poType == POType.PurchaseOrder)
			{
				ConsoleLogger.infoConsole(this.getClass(), "this.poType == POType.PurchaseOrder");
				// Receive filters dialog
				DialogManager.getInstance().show(this, 99);
				return true;
			}
			else if (poType == POType.CreditMemo)
			{
				ConsoleLogger.infoConsole(this.getClass(), "this.poType == POType.CreditMemo");
				// Credit memo filters dialog
				DialogManager.getInstance().show(this, 118);
				return true;
			}		
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Stays null until onCreateOptionsMenu runs. setList can call setFiltersIconBadge before that,
	 * and any exception the badge helper throws is caught and logged.
	 */
	protected LayerDrawable filterIconDrawable;
	
	/**
	 * Puts "!" on the filters icon when the filter set for the current type is enabled, and "0"
	 * otherwise. Purchase orders check ReceiveFilters and credit memos check the picking filters
	 * of CreditMemoFilters. Any other type leaves the badge untouched.
	 */
	public void setFiltersIconBadge()
	{
		if (poType == POType.PurchaseOrder)
		{
			try
			{
				if (ReceiveFilters.isFiltersEnabled())
				{
					BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
				}
				else
					BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
			}
			catch (Exception e)
			{
				Trace.printStackTrace(this.getClass(), e, "Error setting badge on filterIcon");			
			} 
		}
		else if (poType == POType.CreditMemo)
		{
			try
			{
				if (CreditMemoFilters.arePickingFiltersEnabled())
				{
					BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "!");
				}
				else
					BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0");
			}
			catch (Exception e)
			{
				Trace.printStackTrace(this.getClass(), e, "Error setting badge on filterIcon");			
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
				
		this.mFilter_ProductIDOrUPC = (i.getStringExtra("ProductIDOrUPC") != null) ? i.getStringExtra("ProductIDOrUPC") : "";
		this.mFilter_VendorName = (i.getStringExtra("VendorName") != null) ? i.getStringExtra("VendorName") : "";
		this.mFilter_VendorInvoiceNumber = (i.getStringExtra("VendorInvoiceNumber") != null) ? i.getStringExtra("VendorInvoiceNumber") : "";
		this.mFilter_Description = (i.getStringExtra("Description") != null) ? i.getStringExtra("Description") : "";
		// Set before the conversion so a throwing fromValue still leaves PurchaseOrder. A missing
		// extra passes 0 to fromValue.
		this.poType = POType.PurchaseOrder;
		try
		{
			this.poType = POType.fromValue(i.getIntExtra("POType", 0));
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e, "Failed to get POType from Activity Params! Set to POType.PurchaseOrder as default.");
			ToastMaker.genericErrorCheckLogFiles();
		}
		
		// The title is the type's label with the product ID or UPC filter appended directly, with
		// no separator, when that filter is non-empty.
		StringBuilder sb = new StringBuilder(getString((poType == POType.CreditMemo) ? R.string.credit_memos : R.string.pOs));
		if (mFilter_ProductIDOrUPC.length() > 0) {sb.append(mFilter_ProductIDOrUPC);}
		
		// The second header column reads as picked for credit memos and received otherwise. It
		// labels the qtyView value set in the adapter.
		headerText2.setText(getString(poType == POType.CreditMemo ? R.string.picked : R.string.rec));
		this.setTitle(sb.toString());		
		
		// Expects the singleton's response to be filled before this activity starts, since the
		// adapter is built from it.
		setList(FindPurchaseOrdersInstance.getInstance().getResponse());
			
		try
		{
			// A failed cast is logged and leaves wall null, so row clicks use the call without
			// extra parameters.
			wall = (WallWithSummary) i.getSerializableExtra("WallSelected");
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e, "Error trying to get WallSelected from Intent extras.");
		}
	}
	
	/**
	 * Stores the paging state first so getNewPage can stop at the last page. It then appends only
	 * summaries the list does not already contain, so a repeated page adds nothing: a list holding
	 * 1,2 given a page of 2,3 becomes 1,2,3.
	 */
	public void addItemsToList(GetPurchaseOrderInfosSummaryResult result)
	{
		this.totalPages = result.getTotalPages();
		this.currentPage = result.getCurrentPage();
		
		// Add all of the items from 'result' into 'this.list'.
		for (int ii = 0, length = result.size(); ii < length; ++ii)
		{
			PurchaseOrderInfoSummary POIS = result.getListResults().get(ii);
			if (!this.list.contains(POIS)) {
				this.list.add(POIS);
			}
		}
		
		
		// Notify the adapter that we've made changes to the list.
		this.mAdapter.notifyDataSetChanged();
	}

	@Override
	public void setList(PaginatedWebServiceResponse response)
	{
		super.setList(response);
		
		
		//Set the mAdapter with the list items
		mAdapter = new FindMorePOsActivity.PurchaseOrderInfoSummaryAdapter(this, this.list);
		mRecyclerView.setAdapter(mAdapter);
		
		FindPurchaseOrdersInstance FPOI = FindPurchaseOrdersInstance.getInstance();
		FPOI.setAdapter(mAdapter);
		
		// Refreshes the badge whenever the list is rebuilt.
		this.setFiltersIconBadge();
	}

	@Override
	public void onRowClick(View view, int position) 
	{
		PurchaseOrderInfoSummary selectedListItem = list.get(position);

		int POID = selectedListItem.getId();
		// Always false here. It is held in a local so the lambda below can capture it.
		boolean forceNewInstance = false;
		if (poType == POType.CreditMemo)
		{
			WebServiceCaller.getCreditMemoInfo(this, POID);
		}
		else
		{
			
			// The fetch runs inside the callback given to checkForTask, so WorkTaskManager decides
			// whether and when it happens. The call requests page 1 with the current received
			// filter, Normal receiving mode and the Initial call type.
			WorkTaskManager.getInstance().checkForTask(this, WorkTask.WorkTaskType.POReceiveFetch, () ->
			{
				if (wall != null) 
				{
					HashMap<String, Object> extraParams = new HashMap<String, Object>();
					extraParams.put("WallSelected", wall);
					
					WebServiceCaller.getPurchaseOrderInfo(FindMorePOsActivity.this, 1, POID, 
						ReceiveFilters.receivedFilter.getValue(), "", ReceivingMode.Normal, 
						APITask.CallType.Initial, forceNewInstance, extraParams);
				}
				else 
				{
					WebServiceCaller.getPurchaseOrderInfo(FindMorePOsActivity.this, 1, POID, 
						ReceiveFilters.receivedFilter.getValue(), "", ReceivingMode.Normal, 
						APITask.CallType.Initial, forceNewInstance, new HashMap<String, Object>());
				}
			});
		}
	}

	@Override
	public void onRowLongClick(View view, int position) {
	}

	@Override
	public void getNewPage(int pageNumber, APITask.CallType callType) {
		// The last-page guard applies only to infinite paging; other call types always reach the
		// service. For example, being on page 3 of 3 while infinite scrolling returns without a
		// request.
		if (callType == APITask.CallType.InfinitePaging) {
			if (currentPage == totalPages && isInfiniteScrolling()) {
				ConsoleLogger.warningConsole(this.getClass(), "Cannot call WebService again. we are on the last page. No more POs.");
				return;
			}
		}
		// The description filter takes precedence over the vendor invoice number, which takes
		// precedence over the type-based lists. The product ID and vendor name filters reach the
		// service only in the last branch, and vendor name only for purchase orders.
		if (this.mFilter_Description.length() > 0)
		{
			getPurchaseOrderInfosSummary_ByPODescription(pageNumber, callType);
		}
		else if (this.mFilter_VendorInvoiceNumber.length() > 0)
		{
			getPurchaseOrderInfosSummary_ByVendorInvoiceNumber(pageNumber, callType);
		}
		else {
			if (poType == POType.CreditMemo) {
				getAllCreditMemos(pageNumber, callType);
			}
			else {
			    getPurchaseOrderInfosSummary_New(pageNumber, callType);
			}
		}
	}

	@Override
	public void onRefreshFinished() {
		try {
			Handler handler = new Handler();
			// Hides the pull-to-refresh spinner 200 ms later, on the thread whose looper the new
			// Handler binds to.
			handler.postDelayed(new Runnable() {
			    @Override
			    public void run() {
			        swipeRefreshLayout.setRefreshing(false);
			    }
			}, 200);
		}
		catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}	
	
	private void getAllCreditMemos(int pageNumber, APITask.CallType callType)
	{
		WebServiceCaller.getAllCreditMemos(this, pageNumber, this.mFilter_ProductIDOrUPC, callType);
	}
	
	private void getPurchaseOrderInfosSummary_ByPODescription(int pageNumber, APITask.CallType callType)
	{
		WebServiceCaller.getPurchaseOrderInfosSummary_ByPODescription(this, pageNumber, this.mFilter_Description, callType);
	}
	
	private void getPurchaseOrderInfosSummary_New(int pageNumber, APITask.CallType callType)
	{
		WebServiceCaller.getPurchaseOrderInfosSummary_New(this, pageNumber, 
				this.mFilter_ProductIDOrUPC, this.mFilter_VendorName, callType);
	}
	
	/**
	 * Reloads from page 1 with the ChangeFilters call type, using only the product ID/UPC and
	 * vendor name filters.
	 */
	public void refreshPageForNewFilters()
	{
		WebServiceCaller.getPurchaseOrderInfosSummary_New(this, 1, 
			this.mFilter_ProductIDOrUPC, this.mFilter_VendorName, APITask.CallType.ChangeFilters);
	}
	
	private void getPurchaseOrderInfosSummary_ByVendorInvoiceNumber(int pageNumber, APITask.CallType callType)
	{
		WebServiceCaller.getPurchaseOrderInfosSummary_ByVendorInvoiceNumber(this, pageNumber, 
				this.mFilter_VendorInvoiceNumber, callType);
	}
	
	
	/**
	 * Binds each summary to the shared row views: ID, description, vendor and product count,
	 * creation time, and received versus ordered units.
	 */
	protected class PurchaseOrderInfoSummaryAdapter
			extends FindMoreListActivity<PurchaseOrderInfoSummary>.FindMoreListAdapter<PurchaseOrderInfoSummary>
	{
		
		public PurchaseOrderInfoSummaryAdapter(Context context, List<PurchaseOrderInfoSummary> data) 
		{
			super(context, data);
		}

		@Override
		public void onBindViewHolder(FindMoreListActivity<PurchaseOrderInfoSummary>.ViewHolder holder, int position) 
		{
			PurchaseOrderInfoSummary selectedListItem = mDataSet.get(position);

			int POID = selectedListItem.getId();
			holder.textView1.setText("#" + POID);

			final String description = selectedListItem.getDescription();
			// Cleared first because a recycled holder may still carry the listener set for an
			// earlier, truncated row.
			holder.textView2.setOnLongClickListener(null);
			if (description.equals("")) {
				holder.textView2.setVisibility(View.GONE);
				holder.textView2.setText("");
			}
			else {
				TextViewUtils.setTextSizeByDimen(holder.textView2, R.dimen.textsize_med2);
				holder.textView2.setVisibility(View.VISIBLE);
				holder.textView2.setText(description);
				holder.textView2.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
				holder.textView2.setMaxLines(2);
				holder.textView2.setEllipsize(TextUtils.TruncateAt.END);
				// Show the full description on long click when it has been cut off
				holder.textView2.post(() -> {
					Layout l = holder.textView2.getLayout();
					if (l != null) {
					    int lines = l.getEllipsisCount(1);
					    if (lines > 0) {
					    	holder.textView2.setOnLongClickListener(v -> {
					    		ToastMaker.makeShortToast(FindMorePOsActivity.this, description);
					    		return true;
					    	});
					    }
					}
				});
				
			}
			
			int numUnitsOrdered = selectedListItem.getNumberOfUnitsOrdered();
			int numUnitsReceived = selectedListItem.getNumberOfUnitsReceived();
	
			int numberOfProducts = selectedListItem.getNumberOfProducts();

		    String vendorName = selectedListItem.getVendorName();
		    // Vendor and product count share one view on two lines: the vendor label plus the
		    // name, a newline, then the items label plus the count.
		    SpannableString vName = new SpannableString(getString(R.string.vendor) +
			    vendorName + "\n" + getString(R.string.items) +
		    		numberOfProducts);
		    holder.textView3.setText(vName);
		    
		    holder.textView4.setText(selectedListItem.getCreatedOn().toMDYStringWithTime());
			
		    String qtyStr = String.valueOf(numUnitsReceived);
			String qtyStr2 = String.valueOf(numUnitsOrdered);

			// qtyView shows units received and qtyView2 units ordered, for example 5 and 12.
			holder.qtyView.setText(qtyStr);		
			holder.qtyView2.setText(qtyStr2);
			
		}
		
	}
	
}
