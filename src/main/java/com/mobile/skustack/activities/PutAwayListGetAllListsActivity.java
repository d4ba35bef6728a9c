/*
 * Shows a paged list of put-away lists in a recycler view, built on the FindMoreListActivity base
 * that holds the list, the paging counters and the refresh layout. On create it reads a product ID
 * filter and a status filter from the launching intent. It then fills the list from the response
 * cached in the FindAllPutAwayListInstance singleton and stores the new adapter back there.
 * Further pages are fetched through WebServiceCaller with both filters, a row tap requests that
 * list's details, and pressing back clears the singleton.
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
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindAllPutAwayListInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.putawaylist.PutAwayList;
import com.mobile.skustack.models.putawaylist.PutAwayList_GetAllLists_Item;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;

import java.util.List;

public class PutAwayListGetAllListsActivity
		extends FindMoreListActivity<PutAwayList_GetAllLists_Item>
{
	// ----------------------------------------------------------------------------------------------------------------
	private PutAwayList.PutAwayListStatus statusFilter;
	// ----------------------------------------------------------------------------------------------------------------
	private String productIDFilter = "";
	// ----------------------------------------------------------------------------------------------------------------

	/*************************************************************************************/
	@Override
	public void onBackPressed()
	{
		// The base back handling runs first, then the cached put-away-list state in the singleton
		// is cleared.
		super.onBackPressed();
		FindAllPutAwayListInstance.clear();
	}

	/*************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		headerText2.setText(getString(R.string.away));

		Intent extras = getIntent();

		try
		{
			// A missing extra does not throw here, it yields null, so the catch only covers
			// failures such as a null intent.
			productIDFilter = extras.getStringExtra("ProductIDFilter");
		} catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error trying to get pickListType from Intent extras.");
		}

		try
		{
			// A missing extra hands null to fromValue. If anything here throws, statusFilter keeps
			// its null field default rather than ALL, and that null is what later page requests
			// send.
			statusFilter = PutAwayList.PutAwayListStatus.fromValue(extras.getStringExtra("StatusFilter"),
					PutAwayList.PutAwayListStatus.ALL);
		} catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error trying to get pickListType from Intent extras.");
		}

		// restore the cached response from the singleton
		setList(FindAllPutAwayListInstance.getInstance().getResponse());

	}

	/*************************************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		// The filters item from the base menu is hidden because this screen takes its filters only
		// from the intent extras.
		MenuItem filtersIcon = menu.findItem(R.id.filtersIcon);
		filtersIcon.setVisible(false);
		return true;
	}


	/*************************************************************************************/
	@Override
	public void onRowClick(View view, int position)
	{
		try
		{
			// position indexes the base class's list, which is the same list given to the adapter
			// in setList, so a row maps straight to its item; an out-of-range position or a failed
			// call is logged instead of crashing the tap.
			int putAwayListID = list.get(position).getPutAwayListID();
			WebServiceCaller.putAwayList_GetDetails(this, 1, putAwayListID);
		} catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	/*************************************************************************************/
	@Override
	public void onRowLongClick(View view, int position)
	{
		ToastMaker.makeShortToast(this, getString(R.string.cancel_putAwayList_coming_soon));
		PutAwayList_GetAllLists_Item item = list.get(position);
		String interimBinName = item.getInterimBinName();
		int interimBinID = item.getInterimBinID();
		String originalBinName = item.getOriginalBinName();
		int originalBinID = item.getOriginalBinID();
		int totalQtyToPutAway = item.getTotalQtyToPutAway();
		int totalPutAway = item.getTotalQtyPutAway();

		// TODO: cancel putaway list

		// If 0 quantities have been scanned,
		// then user is free to cancel this PutAwayList
		if(totalPutAway == 0)
		{
			String label = "\n" + interimBinName + "\n" + interimBinID + "\n" + originalBinName + "\n" + originalBinID;
			ConsoleLogger.infoConsole(getClass(), label);
		}
		else if(totalPutAway > 0)
		{
			// Any quantity already put away blocks cancelling, so only a toast is shown; a list
			// with totalPutAway 0 takes the branch above instead.
			ToastMaker.makeShortToast(this, getString(R.string.cant_cancel_putAwayList));
		}
	}

	/*************************************************************************************/
	@Override
	public void getNewPage(int pageNumber, APITask.CallType callType)
	{
		// Only scroll-triggered calls are stopped at the end. For example, with totalPages 3 and
		// currentPage 3 an InfinitePaging call returns here, while a Refresh or other call type
		// for the same page still reaches the web service.
		if((callType == APITask.CallType.InfinitePaging) && currentPage == totalPages && isInfiniteScrolling())
		{
			ConsoleLogger.warningConsole(getClass(),
					"Cannot call WebService again. we are on the last page.");
			return;
		}

		putAwayList_GetAllLists(pageNumber, callType);
	}

	/*************************************************************************************/
	@Override
	public void onRefreshFinished()
	{
		try
		{
			// The Handler is created on the calling thread's looper, and the spinner is turned off
			// 200 ms later on that thread.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);
		} catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	/*************************************************************************************/
	private void putAwayList_GetAllLists(int pageNumber, APITask.CallType callType)
	{
		// Every page carries the same product ID and status filters read in onCreate, so all pages
		// of one session are filtered alike.
		WebServiceCaller.putAwayList_GetAllLists(
				this,
				pageNumber,
				productIDFilter,
				statusFilter,
				callType);
	}

	/*************************************************************************************/
	@Override
	public void setList(PaginatedWebServiceResponse response)
	{
		// The base setList fills list from the response first. A new adapter is then built over
		// that same list and given to both the recycler view and the singleton, so the singleton
		// holds the adapter now on screen.
		super.setList(response);

		PutAwayListGetAllListsAdapter adapter = new PutAwayListGetAllListsAdapter(this, list);
		mAdapter = adapter;
		mRecyclerView.setAdapter(mAdapter);
		FindAllPutAwayListInstance.getInstance().setAdapter(adapter);
	}

	/*************************************************************************************/

	public PutAwayList.PutAwayListStatus getStatusFilter()
	{
		return statusFilter;
	}

	/*************************************************************************************/
	public String getProductIDFilter()
	{
		return productIDFilter;
	}

	/*************************************************************************************/
	protected class PutAwayListGetAllListsAdapter
			extends FindMoreListAdapter<PutAwayList_GetAllLists_Item>
	{
		public PutAwayListGetAllListsAdapter(Context context, List<PutAwayList_GetAllLists_Item> dataSet)
		{
			super(context, dataSet);
		}

		/*************************************************************************************/
		@Override
		public void onBindViewHolder(ViewHolder holder, int position)
		{
			PutAwayList_GetAllLists_Item item = mDataSet.get(position);
			int listID = item.getPutAwayListID();
			holder.textView1.setText("#" + listID);
			String title = item.getTitle();

			// An empty title sets the second line to GONE so it takes no space; a non-empty title
			// is shown in the primary color.
			if (title.length() > 0)
			{
				holder.textView2.setVisibility(View.VISIBLE);
				holder.textView2.setText(item.getTitle());
				holder.textView2.setTextColor(getResources().getColor(R.color.colorPrimary));
			} else
			{
				holder.textView2.setVisibility(View.GONE);
			}

			int qtyToPutAway = item.getTotalQtyToPutAway();
			int qtyPutAway = item.getTotalQtyPutAway();
			int totalItems = item.getTotalItems();
			PutAwayList.PutAwayListStatus status = item.getStatus();
			String originalBinName = item.getOriginalBinName();
			String original = getString(R.string.original);
			String interimBinName = item.getInterimBinName();
			String interim = getString(R.string.interim);
			holder.textView3.setText(original + originalBinName + interim + interimBinName);
			// Puts the status enum name, a newline, and then the items label with the item count
			// into the fourth line, shown in the small text size.
			holder.textView4.setText(status.name() + " \n" + getString(R.string.items) + String.valueOf(totalItems));
			holder.textView4.setVisibility(View.VISIBLE);
			ViewUtils.setTextViewTextSizeByDimen(mContext, holder.textView4, R.dimen.textsize_small);

			String qtyPutAwayStr = String.valueOf(qtyPutAway);
			String qtyToPutAwayStr = String.valueOf(qtyToPutAway);
			// qtyView shows what is already put away and qtyView2 the total to put away, e.g. 5
			// and 12 for a list with 5 of 12 units done.
			holder.qtyView.setText(qtyPutAwayStr);
			holder.qtyView2.setText(qtyToPutAwayStr);
		}
	}

}
/*************************************************************************************/
