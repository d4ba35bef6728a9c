/*
 * Shows a paged list of warehouse bins; tapping a bin looks up that bin's contents by name. The
 * first page is the response already held in FindWarehouseBinsActivityInstance. Later pages come
 * from warehouseBinsGetAll, and each new adapter is registered back on that singleton. Pressing
 * Back clears the singleton. This screen hides the filters icon, two header columns, and the
 * quantity views in each row.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindWarehouseBinsActivityInstance;
import com.mobile.skustack.dialogs.BinSearchDialogView;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.bin.WarehouseBinGetAllResponseBin;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class FindWarehouseBinsActivity 
		extends FindMoreListActivity<WarehouseBinGetAllResponseBin>{
 
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Runs after super.onBackPressed() has begun finishing the activity, so the singleton is
		// cleared on the way out.
		FindWarehouseBinsActivityInstance.clear();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Hides the filters icon and returns true whatever the superclass returned, so the menu is
        // always shown.
        menu.findItem(R.id.filtersIcon).setVisible(false);
     
        return true;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.bins));

		setList(FindWarehouseBinsActivityInstance.getInstance().getResponse());
		
		// headerText2 and headerText3 are hidden to match the rows, whose quantity views are also
		// hidden.
		headerText2.setVisibility(View.GONE);
		headerText3.setVisibility(View.GONE);
	} 

 
	/**
	 * Sets the list/dataset for the RecyclerView
	 * @param response
	 */
	@Override
	public void setList(PaginatedWebServiceResponse response){
		super.setList(response);
		mAdapter = new WarehouseBinAdapter(this, list);
		mRecyclerView.setAdapter(mAdapter);

		// Reference the recyclerView adapter in the FindWarehouseBinsActivityInstance
		// So that it can be called when the list is updated or infinitely scrolled
		FindWarehouseBinsActivityInstance.getInstance().setAdapter(mAdapter);
	}


	@Override
	public void onRowClick(View v, int position){

		WarehouseBinGetAllResponseBin whb = list.get(position);
		
		WarehouseBin warehouseBin = whb.getWarehouseBin();
		
		 
		 
		BinSearchDialogView dialog = new BinSearchDialogView(this);
		
		// Expects the launching intent to carry extras. classToLaunch is read from them and passed
		// on, together with the bin name, the new search dialog and false, to the bin contents
		// call.
		Class classToLaunch = (Class) getIntent().getExtras().get("classToLaunch");
		 
		WebServiceCaller.warehouseBinAllInBin(
				this, warehouseBin.getBinName(), false, dialog, classToLaunch, APITask.CallType.Initial);
		 
		return; 
	}
	 

	@Override
	public void onRowLongClick(View v, int position){

	}


	@Override
	public void getNewPage(final int pageNo, final APITask.CallType callType) {


		// Example: when currentPage and totalPages are both 5, an InfinitePaging request made
		// while infinite scrolling is blocked; any other call type still fetches.
		boolean onLastPage = (currentPage == totalPages);

		 

		if(callType == APITask.CallType.InfinitePaging){
			if(onLastPage && isInfiniteScrolling()){
				ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page. No more WarehouseBins.");
				return;
			}
		}

		findWarehouseBins(pageNo, callType);
	}
	/**
	 * Stops the refresh indicator after a short delay
	 */

	@Override
	public void onRefreshFinished() {
		try{
			
			final int delayMillis = 200;
			
			final Handler handler = new Handler();
			handler.postDelayed(() -> {

				swipeRefreshLayout.setRefreshing(false);
			}, delayMillis);
			
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}


	private void findWarehouseBins(int pageNo, APITask.CallType callType){
		 
		// No filter arguments are sent; only the page number and the call type vary.
		WebServiceCaller.warehouseBinsGetAll(this, pageNo, callType);
		
		 
	}

	 

	protected class WarehouseBinAdapter 
			extends FindMoreListActivity<WarehouseBinGetAllResponseBin>.FindMoreListAdapter<WarehouseBinGetAllResponseBin>{

		public WarehouseBinAdapter(Context context, List<WarehouseBinGetAllResponseBin> list){
			super(context, list);
		}


		@Override
		public void onBindViewHolder(FindMoreListActivity<WarehouseBinGetAllResponseBin>.ViewHolder holder, int position) {


			WarehouseBinGetAllResponseBin binItem = mDataSet.get(position);

			String binName = binItem.getWarehouseBin().getBinName();
 
			
			// The name, products and units labels are joined directly to their values; textView4,
			// both quantity views and the slash are hidden in every row.
			holder.textView1.setText(
					FindWarehouseBinsActivity.this.getString(R.string.name) + binName);

			int products = binItem.getProducts();
			holder.textView2.setText(
					FindWarehouseBinsActivity.this.getString(R.string.products) + products);
			
			int units = binItem.getUnits();
			holder.textView3.setText("Units: " + units);
			
			holder.textView4.setVisibility(View.GONE);
			
			holder.qtyView.setVisibility(View.GONE);
			holder.qtyView2.setVisibility(View.GONE);
			holder.slashView.setVisibility(View.GONE);


			

		}
	}


}
