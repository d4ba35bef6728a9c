/*
 * Shows the items packed in one shipment box as a list with a quantity progress bar, taking its
 * data from the response held by the FBAInboundShipmentsManageBoxContentInstance singleton.
 * setList stores that response in mResponse, rebuilds the adapter and fills the titles and the bar
 * from it. The options menu, the pick dialog and getBox all read mResponse, so setList must run
 * before them. A pull-to-refresh waits 200 ms, asks WebServiceCaller for the box content, and
 * onRefreshFinished later rebuilds the list and menu from the singleton again. A row tap or a
 * barcode match opens an edit dialog unless the instance is view-only.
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
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsManageBoxContentInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.fba.FBA_InboundShipment_BoxContentItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.fba.FBA_InboundShipment_GetBoxContent_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBAInboundShipmentsManageBoxContentActivity extends IProgressQtyListActivity 
{



	//---------------------------------------------------------------------------------
    //region Fields

	private FBA_InboundShipment_GetBoxContent_Response mResponse;

	//endregion Fields
	//******************************************************************************
	//region Initialize


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Bin and progress labels are blanked and made INVISIBLE rather than GONE, so they keep
		// their place in the layout.
		super.onCreate(savedInstanceState);
		binLabelView.setText("");
		binLabelView.setVisibility(View.INVISIBLE);
		progressLabelView.setText("");
		progressLabelView.setVisibility(View.INVISIBLE);
		totalLabelView.setText(getString(R.string.qty_title));
		// mResponse must be set here, because onCreateOptionsMenu reads it without a null check.
		setList(FBAInboundShipmentsManageBoxContentInstance.getInstance().getResponse());
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The filled menu variant is used once all box dimensions are set; invalidateOptionsMenu
		// in onRefreshFinished makes this choice run again with the new response.
		int menuID = (mResponse.getBox().isBoxDimensFullyPopulated())
								? R.menu.activity_fba_manage_box_content_filled
								: R.menu.activity_fba_manage_box_content;
		getMenuInflater().inflate(menuID, menu);
		return super.onCreateOptionsMenu(menu);
	}// ------------------------------------------------------------------------------------


	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();	
		// The print branch consumes the event, but the dimensions branch falls through, so super
		// also receives that item.
		if (id == R.id.printIcon) 
		{			
			DialogManager.getInstance().show(this, 68);
			return true;
		}
		else if(id == R.id.dimensIcon)
		{
			// Any failure while showing the dimensions dialog is only logged, and the menu
			// handling goes on.
			try 
			{
				showBoxDimensDialog(mResponse.getBox());
			} 
			catch (Exception e) 
			{
				Trace.printStackTrace(getClass(), e);
			}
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
			// After the 200 ms delay, the list and the menu are rebuilt from the singleton response
			// rather than from a passed value, and then the refresh spinner is stopped.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run()
				{
					setList(FBAInboundShipmentsManageBoxContentInstance.getInstance().getResponse());
					invalidateOptionsMenu();
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);
		}catch(Exception e){Trace.printStackTrace(getClass(), e);}
	}



	@Override
	public void onRefreshStart() 
	{
		// The request uses getBox(), which is null if no response has been stored yet.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run()
			{

				WebServiceCaller.fbaInboundShipmentGetBoxContent(FBAInboundShipmentsManageBoxContentActivity.this, getBox(), APITask.CallType.Refresh);
			}
		}, 200);
	}


	/**
	 * Every call replaces mResponse and builds a new adapter rather than updating the old one. The
	 * cast goes through Object because a List of box content items cannot be cast straight to a
	 * List of IProgressQtyProduct. For a box with id 12 in shipment 500, the title becomes "#12"
	 * and the first title view ends in 500.
	 */
	public void setList(FBA_InboundShipment_GetBoxContent_Response response)
    {
    	mResponse = response;
        list = (List<IProgressQtyProduct>) (Object) response.getItems();
		adapter = new BoxContentAdapter(this, list);
        listView.setAdapter(adapter);
		hidePageNumbers();
        StringBuilder sb = new StringBuilder();
		FBAInboundShipmentPackageBox box = mResponse.getBox();
		long shipmentId = box.getShipmentID();
		long boxNum = box.getId();
		int totalBoxItems = box.getTotalBoxItems();
		sb.append("#").append(boxNum);
		setTitleText(sb.toString());
		// The builder is cleared after each use so the subtitle does not start with the "#" title
		// text.
		StringUtils.clearStringBuilder(sb);
		sb.append(mResponse.getBox().getBoxName());
		setSubTitleText(sb.toString());
		StringUtils.clearStringBuilder(sb);
		// The action bar title and subtitle are read back from the values just stored by
		// setTitleText and setSubTitleText.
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
		// The row's own position is not used; the dialog edits currentFocusedProduct, which this
		// method does not set.
		openPickDialog(false);
	}//end method


	/** Shows the dialog for editing the dimensions of this box. */
	private void showBoxDimensDialog(FBAInboundShipmentPackageBox box)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("box", box);
		DialogManager.getInstance().show(this, 61, map);
	}

	//endregion Actions
	//******************************************************************************
	//region Handle Scan

	
	
	public void openPickDialog(){ openPickDialog(new HashMap<>()); }
	/**
	 * This overload records only whether a scan opened the dialog, while the no-argument overload
	 * passes an empty map without the "ScanToOpenDialog" key.
	 */
	protected void openPickDialog(boolean isFromBarcodeScan) {
		Map<String, Object> resultMap = new HashMap<>();
		resultMap.put("ScanToOpenDialog",  isFromBarcodeScan);
		openPickDialog(resultMap);
	}
	/**
	 * There are three outcomes: view-only mode shows a warning, a missing focused product logs an
	 * error, and otherwise the map is filled and the dialog opens. "Weight" is added only for box
	 * content items, while the other keys are always set.
	 */
	public void openPickDialog(Map<String, Object> resultMap)
	{
		if(FBAInboundShipmentsManageBoxContentInstance.getInstance().isViewOnly())
		{
			String errMsg = getString(R.string.cant_modify_box_content);
			ToastMaker.warning(this, errMsg);
			Trace.logWarningWithMethodName(this, errMsg, new Object() {});
		}
		else if(currentFocusedProduct == null)
		{
			Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() {});
			ToastMaker.genericErrorCheckLogFiles(this);
		}
		else
		{
			resultMap.put("KEY_IS_REQUIRE_SERIAL_SCAN", currentFocusedProduct.isRequireSerialScan());
			resultMap.put("TotalWeight", mResponse.getBox().getTotalWeightOfItems());
			if(currentFocusedProduct instanceof FBA_InboundShipment_BoxContentItem)
			{
				resultMap.put("Weight", ((FBA_InboundShipment_BoxContentItem)
											currentFocusedProduct).getWeight());
			}
			DialogManager.getInstance().show(this, 6, resultMap);
		}
	}//end method


	@Override
	public void initProgressBar()
    {
        // The bar runs from the packed total up to the required total, so 30 packed of 50 required
        // fills it 60 percent; setProgressRatio gets only the packed count.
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
		// The scanned product becomes the focus first, so openPickDialog does not hit its
		// null-product branch.
		setCurrentFocusedProduct(product);
		openPickDialog(true);
	}

	@Override
	public void onScanProductMatchNotFoundInList(String UPC)
	{
		// The message is built as the "sorry" text, the scanned UPC, a space, and then the "not
		// associated" text.
		ToastMaker.error(this, getString(R.string.sorry_product) + UPC + " "
				+ getString(R.string.not_associated_box));
	}

	public FBAInboundShipmentPackageBox getBox()
	{
		// Returns null until setList has stored a response.
		return ((mResponse != null)
						? mResponse.getBox()
						: null);
	}//end method

	public List<FBA_InboundShipment_BoxContentItem> getItems()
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
			// super builds the row and stores its ViewHolder in the view's tag. Items that are not
			// Products get that base row back unchanged.
			mView = super.getView(position, mView, parent);
			ViewHolder holder = (ViewHolder) mView.getTag();			
			Object obj = this.getItem(position);
			FBA_InboundShipment_BoxContentItem item = ((obj instanceof Product))
																? (FBA_InboundShipment_BoxContentItem) obj
																: null;
			if(item == null)
			{
				ConsoleLogger.errorConsole(getClass(), "item == null");
				return mView;
			}
			// The bin field is cleared on every call because recycled row views may still hold
			// text from an earlier row.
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
		// Infinite scrolling is off, since the whole box content comes in one response and
		// getNewPage does nothing.
		return false;
	}
	//endregion ActivityV2_IProgressList


}//end class
