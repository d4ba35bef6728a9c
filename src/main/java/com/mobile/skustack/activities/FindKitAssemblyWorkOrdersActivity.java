/*
 * Lists kit assembly work orders in the shared paged list screen and opens the one tapped.
 * onCreate fills the list from the response cached in the
 * FindKitAssemblyWorkOrdersActivityInstance singleton. It then reads the type, picked and
 * assembled filters from the intent extras, which are used only later, when getNewPage requests
 * pages through kitAssemblyWorkOrdersGetAll. setList builds a fresh adapter around the list and
 * stores it back in the singleton, so the singleton holds both the opening data and the adapter
 * now showing it. A row tap picks a web service call by work order type and a pick-mode
 * preference.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.enums.filters.AssembledFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindKitAssemblyWorkOrdersActivity extends FindMoreListActivity<KitAssemblyWorkOrder>
{
    /**
     * Stays -1 when the intent has no WorkOrderType extra and is then passed to the service
     * unchanged; pickedFilter uses the same -1 default.
     */
    private int workOrderType = -1;
    private int pickedFilter = -1;
    /**
     * Has no initializer, so it is 0 until an AssembledFilter extra arrives; both filter ints
     * become enums only in kitAssemblyWorkOrdersGetAll, with ALL given as the fallback.
     */
    private int assembledFilter;

    /**
     * Forwarded in the query extras of every row tap under the same FromClass key it arrived with;
     * stays null when that extra is absent.
     */
    private Class<?> fromClass;

    /**
     * Read once from the singleton when the activity object is built, then sent with every page
     * request.
     */
    private boolean showEmptyWorkOrders = FindKitAssemblyWorkOrdersActivityInstance.getInstance().getShowEmptyOrders();

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        headerText2.setText(getString(R.string.assembled));
        setTitle(getString(R.string.work_orders));
        // Runs before the extras below are read, which works because binding the cached rows needs
        // none of the filter fields; those matter only once a page is requested.
        setList(FindKitAssemblyWorkOrdersActivityInstance.getInstance().getResponse());
        // An exception while reading the extras is logged and leaves any filters not yet read at
        // their defaults, instead of ending onCreate.
        try
        {
            final Intent intent = getIntent();
            if (intent.hasExtra("FromClass"))
            {
                fromClass = (Class<?>)intent.getSerializableExtra("FromClass");

                ConsoleLogger.infoConsole(getClass(), "fromClass = " + (fromClass != null ? fromClass.getSimpleName() : "NULL"));
            }
            if (intent.hasExtra("WorkOrderType"))
            {
                workOrderType = intent.getIntExtra("WorkOrderType", -1);
                ConsoleLogger.infoConsole(getClass(), "workOrderType = " + workOrderType);
            }
            if (intent.hasExtra("PickedFilter"))
            {
                pickedFilter = intent.getIntExtra("PickedFilter", -1);
                ConsoleLogger.infoConsole(getClass(), "PickedFilter = " + pickedFilter);
            }
            if (intent.hasExtra("AssembledFilter"))
            {
                assembledFilter = intent.getIntExtra("AssembledFilter", 0);
                ConsoleLogger.infoConsole(getClass(), "AssembledFilter = " + assembledFilter);
            }

        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // The base menu is inflated first so the filter item exists to hide; this screen's filters
        // come only from the intent extras.
        menu.findItem(R.id.filtersIcon).setVisible(false);
        return true;
    }

    @Override
    public void setList(PaginatedWebServiceResponse<KitAssemblyWorkOrder> response)
    {
        super.setList(response);
        // A new adapter wraps the list the base just assigned, so each replacement response gets
        // its own adapter; addItemsToList later appends into this same list object.
        mAdapter = new FindKitAssemblyWorkOrderAdapter(this, list);

        mRecyclerView.setAdapter(mAdapter);

        // Keeps the singleton pointing at the adapter currently attached to the RecyclerView.
        FindKitAssemblyWorkOrdersActivityInstance.getInstance().setAdapter(mAdapter);

    }


    @Override
    public void onRowClick(View view, int position)
    {
        // position indexes the same list the adapter shows, because both hold one list object.
        final KitAssemblyWorkOrder workOrder = list.get(position);
        final long workOrderId = workOrder.getId();
        final Map<String, Object> queryExtras = new HashMap<>();
        // Every branch below passes this map and asks for page 1 with an Initial call.
        queryExtras.put("FromClass", fromClass);
        if (workOrder.getType() == WorkOrder.WorkOrderType.KitAssembly)
        {
            // 0, also the result when the preference is unset, loads the whole work order; any
            // other value loads it by component, with an empty string argument.
            if (Skustack.getPreferenceInt("WORK_ORDER_KIT_ASSEMBLE_PICK_MODE", 0) == 0)
            {
                WebServiceCaller.kitAssemblyGetWorkOrder(this, 1, workOrderId, queryExtras, APITask.CallType.Initial);
            }
            else
            {
                WebServiceCaller.kitAssemblyGetWorkOrderPickByComponent(this, 1, workOrderId, "", queryExtras, APITask.CallType.Initial);
            }
        }
        else if (workOrder.getType() == WorkOrder.WorkOrderType.Repair)
        {
            WebServiceCaller.getRepairWorkOrder(this, 1, workOrderId, queryExtras, APITask.CallType.Initial);
        }
        else
        {
            // Types other than KitAssembly and Repair, and a null type, fall back to the same call
            // as pick mode 0.
            WebServiceCaller.kitAssemblyGetWorkOrder(this, 1, workOrderId, queryExtras, APITask.CallType.Initial);
        }
    }

    @Override
    public void onRowLongClick(View view, int position)
    {

    }

    private void kitAssemblyWorkOrdersGetAll(final int newPage, final APITask.CallType callType)
    {
        // Only the page number and call type vary between calls; every other argument after the
        // filters is the same on each request.
        WebServiceCaller.kitAssemblyWorkOrdersGetAll(this, newPage,
                                                     workOrderType,
                                                     AssembledFilter.fromValue(assembledFilter, AssembledFilter.ALL),
                                                     PickedFilter.fromValue(pickedFilter, PickedFilter.ALL),
                                                     "", -99L, true, callType, showEmptyWorkOrders);
    }

    @Override
    public void getNewPage(int newPage, final APITask.CallType callType)
    {
        // Only scroll-triggered paging is guarded; Refresh and other call types always reach the
        // service.
        if (callType == APITask.CallType.InfinitePaging)
        {
            // Example: with totalPages 3, reaching the bottom of page 3 asks for page 4, and this
            // check returns early because currentPage equals totalPages.
            if (currentPage == totalPages && isInfiniteScrolling())
            {
                ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
                return;
            }
        }

        kitAssemblyWorkOrdersGetAll(newPage, callType);
    }

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Clears the swipe spinner 200 ms later through a Handler on the current thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    protected class FindKitAssemblyWorkOrderAdapter extends FindMoreListAdapter<KitAssemblyWorkOrder>
    {
        public FindKitAssemblyWorkOrderAdapter(Context context, List<KitAssemblyWorkOrder> list)
        {
            super(context, list);
        }

        @Override
        public void onBindViewHolder(FindMoreListActivity.ViewHolder viewHolder, int i)
        {
            KitAssemblyWorkOrder workOrder = mDataSet.get(i);
            final long id = workOrder.getId();
            viewHolder.textView1.setText("#" + id);

            final int totalQtyRequired = workOrder.getTotalQtyRequired();
            final int totalQtyAssembled = workOrder.getTotalQtyAssembled();

            // textView2 joins the title, drawn in the primary color at 1.25 times size, with a
            // Created line; only the title is styled because the spans are set before anything is
            // appended and their end is exclusive.
            String title = workOrder.getTitle();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
            if (!title.isEmpty())
            {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.colorPrimary)), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new RelativeSizeSpan(1.25f), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (workOrder.getCreatedOn() != null)
            {
                // The newline is added only when a title precedes it, so an untitled work order
                // starts with the Created line.
                if (spannableStringBuilder.length() > 0)
                {
                    spannableStringBuilder.append("\n");
                }
                spannableStringBuilder.append(getString(R.string.created));
                spannableStringBuilder.append(workOrder.getCreatedOn().toMDYStringWithTime());
            }
            // Example: an empty title and a null createdOn leave the builder empty, so the row
            // collapses textView2 instead of showing a blank line.
            if (spannableStringBuilder.length() == 0)
            {
                viewHolder.textView2.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.textView2.setVisibility(View.VISIBLE);
                viewHolder.textView2.setText(spannableStringBuilder);
            }

            // A null date hides the line; a date flagged by isDefaultDate still shows the line,
            // but with the no-expected-completion text.
            if (workOrder.getExpectedCompletedOn() != null)
            {
                viewHolder.textView3.setVisibility(View.VISIBLE);
                if (workOrder.getExpectedCompletedOn() != null && !workOrder.getExpectedCompletedOn().isDefaultDate())
                {
                    viewHolder.textView3.setText(getString(R.string.expected_completion) + workOrder.getExpectedCompletedOn().toMDYStringWithTime());
                }
                else
                {
                    viewHolder.textView3.setText(getString(R.string.expected_completion_none));
                }
            }
            else
            {
                viewHolder.textView3.setVisibility(View.GONE);
            }

            if (workOrder.getType() != null)
            {
                viewHolder.textView4.setVisibility(View.VISIBLE);
                viewHolder.textView4.setText(getString(R.string.type2) + workOrder.getType().name());
            }
            else
            {
                viewHolder.textView4.setVisibility(View.GONE);
            }

            // qtyView gets the assembled count and qtyView2 the required count, e.g. 3 and 10 when
            // three of ten kits are assembled.
            final String outOf = String.valueOf(totalQtyAssembled);
            final String qty = String.valueOf(totalQtyRequired);

            viewHolder.qtyView.setText(outOf);
            viewHolder.qtyView2.setText(qty);
        }
    }
}
