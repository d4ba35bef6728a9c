/*
 * Shows the products of one WFS shipment box and lets the user change their quantities. setList is
 * the single place that loads data: it stores the response in mResponse and rebuilds the adapter,
 * the titles and the progress bar from it, so getBox, getItems, printing and the pick dialog all
 * read whatever setList saw last. A pull-to-refresh calls the box-content web service after 200
 * ms, and onRefreshFinished reloads the list from the same singleton after another 200 ms. Taps
 * and scans both end in openPickDialog, which needs currentFocusedProduct to be set first.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.WFSInboundShipmentsManageBoxContentInstance;
import com.mobile.skustack.activities.singletons.WFSInboundShipmentsManageBoxesInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.models.wfs.WFS_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.wfs.WFS_InboundShipment_GetBoxContent_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contents of one Walmart WFS shipment box, the twin of FBAInboundShipmentsManageBoxContentActivity.
 * A tapped or scanned product opens the pick dialog, which changes the qty of the product in the
 * box (WFS_InboundShipment_UpdatePackageBoxQty). The response comes from
 * WFSInboundShipmentsManageBoxContentInstance, set by WFS_InboundShipment_GetBoxContent.
 */
public class WFSInboundShipmentsManageBoxContentActivity extends IProgressQtyListActivity
{



	//---------------------------------------------------------------------------------
    //region Fields

	private WFS_InboundShipment_GetBoxContent_Response mResponse;

	//endregion Fields
	//******************************************************************************
	//region Initialize


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base screen's views must exist before the labels below are changed. INVISIBLE rather
		// than GONE keeps the hidden bin and progress labels' space in the layout.
		super.onCreate(savedInstanceState);
		binLabelView.setText("");
		binLabelView.setVisibility(View.INVISIBLE);
		progressLabelView.setText("");
		progressLabelView.setVisibility(View.INVISIBLE);
		totalLabelView.setText(getString(R.string.qty_title));
		// setList sets mResponse, which the pick dialog and the print option read the box from.
		setList(WFSInboundShipmentsManageBoxContentInstance.getInstance().getResponse());
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.wfs_manage_box_content, menu);
		return super.onCreateOptionsMenu(menu);
	}// ------------------------------------------------------------------------------------


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.printIcon)
		{
			// This screen's box keeps the counts it was opened with; the boxes page's box is the one
			// kept current as units go in or out, so the label counts what the box holds now.
			WFSInboundShipmentPackageBox box = WFSInboundShipmentsManageBoxesInstance.isNull() ? null
					: WFSInboundShipmentsManageBoxesInstance.getInstance().getResponse().getBox(getBox().getId());
			// Prints one label. It falls back to this screen's own box when the boxes page is not
			// loaded or holds no box with the same id.
			PrinterManager.getInstance().printWFSInboundShipmentBoxLabel(box != null ? box : getBox(), 1);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}//end method


	//endregion Initialize
	//******************************************************************************
	//region Actions



	@Override
	public void getNewPage(int pageNum, APITask.CallType callType)
	{
		//not used
	}



	@Override
	public void onRefreshFinished() {
		try{
			// new Handler() posts to the looper of the calling thread. After 200 ms the list is
			// rebuilt from the singleton's response, and only then is the refresh spinner stopped.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run()
				{
					setList(WFSInboundShipmentsManageBoxContentInstance.getInstance().getResponse());
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);
		}catch(Exception e){Trace.printStackTrace(getClass(), e);}
	}



	@Override
	public void onRefreshStart() 
	{
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{

				// Refreshes the box shown now. getBox() is null if setList has never run.
				WebServiceCaller.wfsInboundShipmentGetBoxContent(WFSInboundShipmentsManageBoxContentActivity.this, getBox(), APITask.CallType.Refresh);
			}
		}, 200);
	}


	public void setList(WFS_InboundShipment_GetBoxContent_Response response)
    {
    	mResponse = response;
        // A List<WFS_InboundShipment_BoxContentItem> cannot be cast straight to
        // List<IProgressQtyProduct>, so the cast goes through Object. No element is checked, so
        // each item must really be an IProgressQtyProduct, or the adapter fails when it reads the
        // row.
        list = (List<IProgressQtyProduct>) (Object) response.getItems();
		// A new adapter is built on every load, so rows always match the latest response.
		adapter = new BoxContentAdapter(this, list);
        listView.setAdapter(adapter);
		hidePageNumbers();
        StringBuilder sb = new StringBuilder();
		// The response and its box must be non-null here. For example, a box with id 42 named "Box
		// 3" on shipment 7 gives the title "#42", the subtitle "Box 3", and the header lines
		// shipment 7 and box 42.
		WFSInboundShipmentPackageBox box = mResponse.getBox();
		long shipmentId = box.getShipmentID();
		long boxNum = box.getId();
		int totalBoxItems = box.getTotalBoxItems();
		sb.append("#").append(boxNum);
		setTitleText(sb.toString());
		// Empties the builder so it can be reused for the subtitle.
		StringUtils.clearStringBuilder(sb);
		sb.append(mResponse.getBox().getBoxName());
		setSubTitleText(sb.toString());
		StringUtils.clearStringBuilder(sb);
		setTitle(getTitleText());
		setSubtitle(getSubTitleText());
		titleView.setText(getString(R.string.shipment_number) + shipmentId);
		titleView2.setText(getString(R.string.box_number) + boxNum);
		titleView3.setText(getString(R.string.total_products) + totalBoxItems);
		// Must come after mResponse is assigned, because initProgressBar reads its totals.
		initProgressBar();
    }//end method


	@Override
	public void initSwipeMenuCreator() 
	{
		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(
				this,
				listView,
				true,
				new SwipeMenuItemType[]{
				SwipeMenuItemType.ProductInfo,
				SwipeMenuItemType.ExpirationDate,
				SwipeMenuItemType.ProductBarcode
				});
	}//end method


	/** Called when the user touches an item in the list. */
	@Override
	public void onListRowClicked(AdapterView<?> adapter, View v, int position, long id) 
	{
		// A tap is marked as not coming from a scan.
		openPickDialog(false);
	}//end method


	//endregion Actions
	//******************************************************************************
	//region Handle Scan

	
	
	public void openPickDialog(){ openPickDialog(new HashMap<>()); }
	protected void openPickDialog(boolean isFromBarcodeScan) {
		Map<String, Object> resultMap = new HashMap<>();
		// Tells the dialog whether a barcode scan opened it.
		resultMap.put("ScanToOpenDialog",  isFromBarcodeScan);
		openPickDialog(resultMap);
	}
	public void openPickDialog(Map<String, Object> resultMap)
	{
		// With no focused product, the error is logged, a toast is shown, and no dialog opens.
		if(currentFocusedProduct == null)
		{
			Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() {});
			ToastMaker.genericErrorCheckLogFiles(this);
		}
		else
		{
			// The serial-scan flag is always passed.
			resultMap.put("KEY_IS_REQUIRE_SERIAL_SCAN", currentFocusedProduct.isRequireSerialScan());
			DialogManager.getInstance().show(this, 6, resultMap);
		}
	}//end method


	@Override
	public void initProgressBar()
    {
        // Example: a total qty of 3 and a required qty of 10 give a bar with max 10 and progress
        // 3. setProgressRatio receives only the 3.
        int progress = mResponse.getTotalQty();
        int max = mResponse.getTotalQtyRequired();
        ConsoleLogger.infoConsole(getClass(), "progress: " + progress);
        ConsoleLogger.infoConsole(getClass(), "max: " + max);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
         setProgressRatio(progress);
    }//end method

	@Override
	public void onScanProductMatchFoundInList(Product product)
	{
		// Must be set before openPickDialog, because that method reads currentFocusedProduct.
		setCurrentFocusedProduct(product);
		openPickDialog(true);
	}

	@Override
	public void onScanProductMatchNotFoundInList(String UPC)
	{
		// The message is built as sorry_product + UPC + a space + not_associated_box.
		ToastMaker.error(this, getString(R.string.sorry_product) + UPC + " "
				+ getString(R.string.not_associated_box));
	}

	public WFSInboundShipmentPackageBox getBox()
	{
		// Null until setList has stored a response.
		return ((mResponse != null)
						? mResponse.getBox()
						: null);
	}//end method

	public List<WFS_InboundShipment_BoxContentItem> getItems()
	{
		return ((mResponse != null)
						? mResponse.getItems()
						: null);
	}//end method

	@Override
	public void onFabClicked(View v){}

	//endregion Handle Scan
	//******************************************************************************
	//region BoxContentAdapter

	
	
	public class BoxContentAdapter extends Product_ProgressTotalAdapter
	{
		public BoxContentAdapter(Context mContext, List<IProgressQtyProduct> mList)
		{
			super(mContext, mList);
		}//end constructor

		@Override
	    public View getView(int position, View mView, ViewGroup parent) 
	    {
			// The parent builds or reuses the row and attaches its ViewHolder as the view's tag.
			mView = super.getView(position, mView, parent);
			ViewHolder holder = (ViewHolder) mView.getTag();			
			Object obj = this.getItem(position);
			WFS_InboundShipment_BoxContentItem item = ((obj instanceof Product))
																? (WFS_InboundShipment_BoxContentItem) obj
																: null;
			if(item == null)
			{
				ConsoleLogger.errorConsole(getClass(), "item == null");
				return mView;
			}
			// The bin name is blanked and hidden on every row that has an item. This also clears
			// text left over when a row view is reused.
			holder.binNameView.setText("");
			holder.binNameView.setVisibility(View.INVISIBLE);
			return mView;
	    }//--------------------------------------------------------------------------------------

		
		
		
	}//end class

	
	/************* EVENTS ****************/

	
	@Override
	public void onAppBarLayoutExpanded() {}

	@Override
	public void onAppBarLayoutCollapsed() {}

	//endregion BoxContentAdapter
	//******************************************************************************
	//region ActivityV2_IProgressList

	@Override
	protected boolean getIsInfiniteScrollingSavedPrefValue() {
		// Infinite scrolling is off, which fits the empty getNewPage, since the whole box arrives
		// in one response.
		return false;
	}
	//endregion ActivityV2_IProgressList


}//end class
