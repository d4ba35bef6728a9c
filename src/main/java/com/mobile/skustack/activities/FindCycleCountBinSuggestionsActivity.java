/*
 * Shows warehouse bins suggested for cycle counting and lets the user start a new count on one of
 * them. onCreate takes the response already cached in FindCycleCountBinSuggestionsActivityInstance
 * and hands it to setList, which binds the inherited list to a fresh
 * CycleCountBinSuggestionsAdapter. Each row shows the bin name, when it was last counted and how
 * many movements it has had since then. Tapping a row sends the row's name text to
 * WebServiceCaller.warehouseBinCycleCountGetPending with the StartNew action. Leaving with Back
 * clears the cached response in the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindCycleCountBinSuggestionsActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.cyclecount.WarehouseBin_CycleCount_GetPending;

import java.util.List;

public class FindCycleCountBinSuggestionsActivity extends FindMoreListActivity<WarehouseBin>{

	private String TAG = "FindCycleCountBinSuggestionsActivity";
	/**
	 * Set by the row click listener to the text shown in textView1, which is the bin name, right
	 * before the pending cycle count call.
	 */
	private String binid = "";
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, so the singleton's cached response does not
		// outlive this screen.
		FindCycleCountBinSuggestionsActivityInstance.clear();
	}
	
	//===================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the first header column is labelled; the other two are INVISIBLE rather than GONE,
		// so they still take up their space in the header row.
		this.headerText1.setText(this.getString(R.string.binName));
		this.headerText2.setVisibility(View.INVISIBLE);
		this.headerText3.setVisibility(View.INVISIBLE);
		
		// The list is filled from the response stored in the singleton, not from a new web service
		// request.
		this.setList(FindCycleCountBinSuggestionsActivityInstance.getInstance().getResponse());
		
	}
	//===================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		super.onCreateOptionsMenu(menu);
		
		// This screen has no filters, so the filters icon from the base menu is hidden.
		menu.findItem(R.id.filtersIcon).setVisible(false);
		
		// Returns true whatever the base call returned, so the menu is always shown.
		return true;
	}
	//===================================================================
	
	//===================================================================
	@Override
	public void onRowClick(View v, int position) {
		
	}
	//===================================================================

	//===================================================================
	@Override
	public void onRowLongClick(View v, int position) {

	}
	//===================================================================
	
	
	//===================================================================
	private void oneWayTransferListAll(final int page, APITask.CallType callType) {
		
	}
	//===================================================================
	
	
	//===================================================================
	@Override
	public void getNewPage(int page, APITask.CallType callType) {
		
		// When currentPage equals totalPages it only logs a warning; there is no other branch, so
		// this method makes no request in either case.
		if (this.currentPage == this.totalPages) {
			ConsoleLogger.warningConsole(
					this.getClass(),
					"Cannot call WebService again. we are on the last page.");
		}
		
		
	}
	//===================================================================
	

	//===================================================================
	@Override
	public void onRefreshFinished() {
		// Run on a time delay

		try {
			// A no-argument Handler posts to the looper of the thread that calls this method.
			final Handler handler = new Handler();
			// Hides the pull-to-refresh spinner 200 ms later instead of at once.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);


		} catch (Exception e) {
			Trace.printStackTrace(this.getClass(), e);
		}
	}
	//===================================================================
	
	
	
	
	/**********************************************************************************************/
	@Override
	public void setList(PaginatedWebServiceResponse<WarehouseBin> response) {
		
		// Base handling runs first; the adapter below is then built over the inherited list field.
		super.setList(response);
		
		// Each call builds a new adapter and replaces the one on the RecyclerView.
		this.mAdapter = new CycleCountBinSuggestionsAdapter(this, this.list);
		
		this.mRecyclerView.setAdapter(this.mAdapter);
		
	}

	//===================================================================
	protected class CycleCountBinSuggestionsAdapter extends FindMoreListAdapter<WarehouseBin> {

		//===================================================================
		public CycleCountBinSuggestionsAdapter(Context context, List<WarehouseBin> myDataset) {
			super(context, myDataset);
		}
		//===================================================================

		//===================================================================
		@Override
		public void onBindViewHolder(final ViewHolder holder, int listPosition) {

			final WarehouseBin listItem = this.mDataSet.get(listPosition);

			holder.textView1.setText(listItem.getBinName());

			StringBuilder sb = new StringBuilder();

			final DateTime lastCycleCountDate = listItem.getLastCycleCount();

			sb.append(FindCycleCountBinSuggestionsActivity.this.getString(R.string.last_counted));
			// A null or default date shows the "never" text, so a bin that was never counted reads
			// as the last_counted label followed by never; otherwise the date's custom string is
			// appended.
			sb.append((lastCycleCountDate == null || lastCycleCountDate.isDefaultDate()) ? FindCycleCountBinSuggestionsActivity.this.getString(R.string.never) : lastCycleCountDate.toStringCustom());

			holder.textView2.setText(sb.toString()); 
			
			// The movement count is joined to the label by plain string concatenation.
			holder.textView3.setText(FindCycleCountBinSuggestionsActivity.this.getString(R.string.number_of_movements) + listItem.getNumberOfMovementsSinceLastCycleCount());

			// textView4 is GONE so it takes no space, while the three quantity views below are
			// only INVISIBLE and keep the row layout.
			holder.textView4.setVisibility(View.GONE);

			holder.qtyView.setVisibility(View.INVISIBLE);
			holder.slashView.setVisibility(View.INVISIBLE);
			holder.qtyView2.setVisibility(View.INVISIBLE);


			holder.itemView.setOnClickListener(new View.OnClickListener() {				
				
				@Override
				public void onClick(View v) {
					
					// The value read back from textView1 is the bin name set above, and that is
					// what is passed to the web service call.
					binid = holder.textView1.getText().toString();
					
					WebServiceCaller.warehouseBinCycleCountGetPending(v.getContext(), binid, WarehouseBin_CycleCount_GetPending.WarehouseBin_CycleCount_GetPending_Action.StartNew);
					
				}
			});
		}
		//===================================================================

	}
	/**********************************************************************************************/


}
