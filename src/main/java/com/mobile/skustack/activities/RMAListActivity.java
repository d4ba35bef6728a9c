/*
 * Shows a paged list of RMA summaries on top of FindMoreListActivity, starting from the response
 * cached in the FindRMAListInstance singleton. Paging reuses the request object stored in that
 * singleton and changes only its page number before each call, so all other criteria on it carry
 * over from page to page. Tapping a row asks WebServiceCaller for that RMA's details. setList
 * rebuilds the adapter and stores it back in the singleton, and pressing back clears the
 * singleton. A page-number panel slide is guarded by a flag that stays set while a slide runs.
 */
package com.mobile.skustack.activities;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindRMAListInstance;
import com.mobile.skustack.helpers.AnimationHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.requests.rma.RMAListNewRequest;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.responses.rma.RMAItemSummaryList;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ScreenManager;

import java.util.List;

public class RMAListActivity extends FindMoreListActivity<RMAItemSummaryList>
{

    /**************************************************************************/
    @Override
    public void onBackPressed()
    {
        // The base back handling runs first, then the cached RMA list state in the singleton is
        // cleared.
        super.onBackPressed();
        FindRMAListInstance.clear();
    }

    /*************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // No web call happens here; the first page shown is whatever response the singleton
        // already holds.
        setList(FindRMAListInstance.getInstance().getResponse());
    }

    /*************************************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // The filters item from the base menu is hidden on this screen.
        MenuItem filtersIcon = menu.findItem(R.id.filtersIcon);
        filtersIcon.setVisible(false);
        return true;
    }

    /**************************************************************************/
    @Override
    public void onRowClick(View view, int position)
    {
        // position indexes the base list, which setList also hands to the adapter, so the tapped
        // row maps to the same item.
        final RMAItemSummaryList item = list.get(position);
        rmaGetDetails(item);
    }

    /**************************************************************************/
    private void rmaGetDetails(RMAItemSummaryList item)
    {
        try
        {
            // A null item makes getRMAID throw NullPointerException, which is logged with its own
            // message; any other failure is logged with the general message, so the tap never
            // crashes the screen.
            WebServiceCaller.rmaGetDetails(
                    this,
                    item.getRMAID());

        } catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e, "Error when trying to load the RMAReceiveActivity."
                    + " The RMAItemSummaryList might be null.");
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Error when trying to load the RMAReceiveActivity.");
        }
    }

    /**************************************************************************/
    @Override
    public void onRowLongClick(View view, int position)
    {
    }

    /*************************************************************************************/
    @Override
    public void getNewPage(int pageNumber, APITask.CallType callType)
    {
        // Only scroll-triggered calls stop at the end. For example, with totalPages 4 and
        // currentPage 4 an InfinitePaging call returns here, while a Refresh for page 1 still goes
        // through.
        if ((callType == APITask.CallType.InfinitePaging)
                && currentPage == totalPages
                && isInfiniteScrolling())
        {
            ConsoleLogger.warningConsole(getClass(),
                    "Cannot call WebService again. we are on the last page. No more RMAs");
            return;
        }

        rmaListNew(pageNumber, callType);
    }

    /*************************************************************************************/
    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Turns the refresh spinner off 200 ms later through a Handler on the calling thread's
            // looper.
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 200);
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**************************************************************************/
    private void rmaListNew(int pageNumber, APITask.CallType callType)
    {
        // The request is owned by the singleton and changed in place. Only the page number is set
        // here, so whatever criteria are already on it stay the same for every page.
        final RMAListNewRequest request = FindRMAListInstance.getInstance().getRequest();
        request.setPageNumber(pageNumber);

        WebServiceCaller.rmaListNew(this, request, callType);
    }

    /*************************************************************************************/
    @Override
    public void setList(PaginatedWebServiceResponse response)
    {
        // The base fills list from the response first. The new adapter wraps that same list and is
        // given to both the recycler view and the singleton.
        super.setList(response);
        mAdapter = new RMAListAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
        FindRMAListInstance.getInstance().setAdapter(mAdapter);
    }

    /*************************************************************************************/
	private boolean animatingNumberScrolling = false;
	/**
	 * Slides the page-number panel between translationY 0 and the full screen height, taking 750
	 * ms one way and 500 ms the other. The heights are read fresh on each call and printed to
	 * standard output.
	 */
	@SuppressWarnings({"SpellCheckingInspection", "UnusedAssignment"})
	private void scrollNumbers(boolean hide)
	{

		float screenHeight = ScreenManager.getInstance().getScreenHeight(this);
		float mPageNumbersParentHeight = mPageNumbersParent.getHeight();

		System.out.println("screenHeight: " + screenHeight);
		System.out.println("mPageNumbersParentHeight: " + mPageNumbersParentHeight);
		System.out.println("fromY: " + (screenHeight - mPageNumbersParentHeight));
		// The flag is set in onAnimationStart and cleared in onAnimationEnd, so a call made while
		// a slide is running starts nothing new.
		if(!animatingNumberScrolling)
		{
			if(hide == false)
			{
				AnimationHelper.translationY(mPageNumbersParent, 0, screenHeight, 750, new Animator.AnimatorListener()
				{
					@Override
					public void onAnimationStart(Animator animator)
					{
						animatingNumberScrolling = true;
					}

					@Override
					public void onAnimationEnd(Animator animator)
					{
						animatingNumberScrolling = false;
					}

					@Override
					public void onAnimationCancel(Animator animator)
					{
					}

					@Override
					public void onAnimationRepeat(Animator animator)
					{
					}
				});
			}else
			{
				AnimationHelper.translationY(mPageNumbersParent, screenHeight, 0, 500, new Animator.AnimatorListener()
				{
					@Override
					public void onAnimationStart(Animator animator)
					{
						animatingNumberScrolling = true;
					}

					@Override
					public void onAnimationEnd(Animator animator)
					{
						animatingNumberScrolling = false;
					}

					@Override
					public void onAnimationCancel(Animator animator)
					{
					}

					@Override
					public void onAnimationRepeat(Animator animator)
					{
					}
				});
			}
		}
	}

    /*************************************************************************************/
    protected class RMAListAdapter extends FindMoreListAdapter<RMAItemSummaryList>
    {
        public RMAListAdapter(Context context, List<RMAItemSummaryList> dataSet)
        {
            super(context, dataSet);
        }

        @Override
        public void onBindViewHolder(FindMoreListActivity<RMAItemSummaryList>.ViewHolder viewHolder, int position)
        {
            // A null data set or a position past its end returns before any setText, so that row's
            // views are left as they were.
            if (mDataSet == null)
                return;
            RMAItemSummaryList item = mDataSet.size() > position ? mDataSet.get(position) : null;
            if (item == null)
                return;
            int id = item.getRMAID();
            viewHolder.textView1.setText("#" + id);

            int numUnits = item.getNumUnits();
            int numUnitsReceived = item.getNumUnitsReceived();
            int numItems = item.getNumItems();
            String reason = item.getReturnReason();
            // A null return reason shows only the reason label; otherwise the label is followed
            // directly by the reason text.
            String returnReason = getString(R.string.reason) + (reason == null ? "" : reason);
            String items = getString(R.string.items) + numItems;
            String createdOn = item != null ? item.getCreatedOn().toMDYStringWithTime() : "";
            viewHolder.textView2.setText(returnReason);
			viewHolder.textView3.setText(items);
            viewHolder.textView4.setText(createdOn);
			String numUnitsReceivedStr = String.valueOf(numUnitsReceived);
			String numUnitsStr = String.valueOf(numUnits);
			// qtyView shows units received and qtyView2 total units, e.g. 2 and 5 for an RMA with
			// 2 of its 5 units received.
			viewHolder.qtyView.setText(numUnitsReceivedStr);
			viewHolder.qtyView2.setText(numUnitsStr);
        }
    }
}
