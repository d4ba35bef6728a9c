/*
 * Lists pending cycle-count bin audits from the response held in
 * FindPendingCycleCountBinAuditsInstance, with the status from the launching intent shown as the
 * subtitle. Each row shows the audit id, bin name, submitter, submit time and item count, while
 * the picked quantity and slash are hidden. Tapping a row records the audit in
 * CycleCountBinAuditActivityInstance and asks WebServiceCaller for its items. getNewPage only logs
 * when it is on the last page and sends no request in any case. Pressing back returns a result
 * intent naming this class and clears both singletons.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.activities.singletons.FindPendingCycleCountBinAuditsInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.cyclecount.CycleCountBinAudit;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.List;

public class FindPendingCycleCountBinAuditsActivity extends FindMoreListActivity<CycleCountBinAudit> {

	// ==========================================================================================
	// INNER CLASSES
	// ==========================================================================================
	protected class PendingCycleCountBinAuditsAdapter extends FindMoreListActivity<CycleCountBinAudit>.FindMoreListAdapter<CycleCountBinAudit>{

		public PendingCycleCountBinAuditsAdapter(Context context, List<CycleCountBinAudit> dataSet) {
			super(context, dataSet);
		}		

		@Override
		public void onBindViewHolder(FindMoreListActivity<CycleCountBinAudit>.ViewHolder holder, int position) {
			// position indexes mDataSet, which is the `list` handed to the adapter in setList.
			CycleCountBinAudit ccBinAudit = mDataSet.get(position);
			long ccAuditID = ccBinAudit.getId();
			holder.textView1.setText("#" + String.valueOf(ccAuditID));
			String binNameTxt = FindPendingCycleCountBinAuditsActivity.this.getString(R.string.bin) + ccBinAudit.getBinName();
			// Concatenating with "" only produces the same text; the bin label comes from a string
			// resource followed by the bin name.
			holder.textView2.setText("" + binNameTxt);
			holder.textView3.setText(ccBinAudit.getSubmittedByUserName());
			holder.textView4.setText(ccBinAudit.getSubmittedOn().toStringCustom());
			// INVISIBLE, not GONE, so both views keep their space in the row and only the total
			// item count in qtyView2 shows.
			holder.qtyView.setVisibility(View.INVISIBLE);			
			holder.slashView.setVisibility(View.INVISIBLE);			
			holder.qtyView2.setText(String.valueOf(ccBinAudit.getTotalItems()));
		}
	}
	
	// ==========================================================================================
	// OVERRIDE METHODS
	// ==========================================================================================
	
	@Override
	public void onBackPressed() {
		// The result intent carries this class's simple name under "fromClass" and is handed to
		// ActivityLauncher for the back navigation. Both shared singletons are cleared after that
		// call.
		Intent intent = new Intent();
		intent.putExtra("fromClass", getClass().getSimpleName());
		ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, intent);	
		FindPendingCycleCountBinAuditsInstance.clear();
		CycleCountBinAuditActivityInstance.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuItem menuItem2 = menu.findItem(R.id.filtersIcon);
		menuItem2.setVisible(false);
		return true;
	}
	
	
	/**
	 * ==================================================================================================================
	 * @override onCreate
	 * 
	 * Set the list to equal the object that was set on
	 * the previous activity.
	 * 
	 * ==================================================================================================================
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		 
		// Set the title of the Activity. 
 		// Assign the status passed in the intent
 		// to the SubTitle.
		setTitle(getString(R.string.audits));
		// The extra's key is the text of the status3 string resource, so the launching screen must
		// use that same resource as its key.
		String status = getIntent().getStringExtra(getString(R.string.status3));
		setSubtitle(status);
		// The first two headers are hidden to match the hidden quantity views in each row, and the
		// third header labels the item count column.
		headerText1.setVisibility(View.INVISIBLE);
		headerText2.setVisibility(View.INVISIBLE);
		headerText3.setText(getString(R.string.items2));
		setList(FindPendingCycleCountBinAuditsInstance.getInstance().getResponse());		
	}

	
	/**
	 * ==================================================================================================================
	 * @override onRowClick
	 * 
	 * Sets the audit that corresponds to the row
	 * in the CycleCountBinAuditActivityInstance.
	 * Call the WebService to get the audit items.
	 * 
	 * ==================================================================================================================
	 */
	@Override
	public void onRowClick(View v, int position) {
		// Any exception, such as a position outside `list`, is caught and logged, and the web call
		// is then not made.
		try{
			CycleCountBinAudit aCcBinAudit = list.get(position);
			// The audit is stored in the shared instance first, and only after that are its items
			// requested by id.
			CycleCountBinAuditActivityInstance.getInstance().setGeneratedReport(aCcBinAudit);
			WebServiceCaller.warehouseBinCycleCountGetItems(this, aCcBinAudit.getId());
		}catch(Exception e){
			Trace.printStackTrace(this.getClass(), e);
		}
	}
	
	
	/**
	 * ==================================================================================================================
	 * @override onRowLongClick
	 * ==================================================================================================================
	 */
	@Override
	public void onRowLongClick(View v, int position) {
	}

	
	/**
	 * ==================================================================================================================
	 * @override getNewPage
	 * 
	 * This method is called when we must load data.
	 * 
	 * ==================================================================================================================
	 */
	@Override
	public void getNewPage(int page, APITask.CallType callType) {
		 
		 // Check to see if we are at the last page
		 // ... the final page is reached when currentPage == totalPages
		if(callType == APITask.CallType.InfinitePaging && currentPage == totalPages && isInfiniteScrolling()){
			// Unlike the other list screens, there is no else branch: no page is ever requested
			// from here, whatever the call type or page.
			String errorMessage = "Cannot call WebService again. we are on the last page.";
			ConsoleLogger.warningConsole(getClass(), errorMessage);
		}
	}

	
	/**
	 * ==================================================================================================================
	 * @override onRefreshFinished
	 * ==================================================================================================================
	 */
	@Override
	public void onRefreshFinished() {
		  		 
  		// After 200 ms on the calling thread's looper this only stops the refresh spinner; the
  		// list itself is not reloaded.
  		try{	 
	    	 new Handler().postDelayed( 
					 new Runnable() {
	    			 @Override
						public void run() {
			 			 swipeRefreshLayout.setRefreshing(false); 
	    			 }        
			   }, 200); 	
		 	 }catch(Exception e){
		 		 Trace.printStackTrace(getClass(), e);
	     	 }	
	}

	/**
	 * ==================================================================================================================
	 * @override setList
	 * ==================================================================================================================
	 */
	@Override
	public void setList(PaginatedWebServiceResponse<CycleCountBinAudit> response){
		super.setList(response);
		// A new adapter wraps `list` as left by super.setList on each call.
		mAdapter = new PendingCycleCountBinAuditsAdapter(this, list);
		mRecyclerView.setAdapter(mAdapter);
	}

	private void oneWayTransferListAll(int nextPage, APITask.CallType callType) {
	}

}
