/*
 * Fetches kit assembly work orders through the KitAssemblyWorkOrdersGetAllByTitle web method and
 * routes the parsed list by calling screen. It follows the same path as
 * KitAssemblyWorkOrdersGetAll with a narrower scope. The response goes into the
 * FindKitAssemblyWorkOrdersActivityInstance singleton, but the ShowEmptyOrders flag is not
 * touched. Only the warehouse and find screens are handled, and only WorkOrderType is forwarded
 * when the find screen opens. A call from any other context stores the response and does nothing
 * more.
 */
package com.mobile.skustack.webservice.workorder.kit;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindKitAssemblyWorkOrdersActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.workorder.KitAssemblyWorkOrdersGetAllResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyWorkOrdersGetAllByTitle extends WebService
{


   public KitAssemblyWorkOrdersGetAllByTitle(final Context context, final Map<String, Object> extras)
   {
      // Delegates with an empty settings map so both constructors end in the same super call.
      this(context, extras, new HashMap<>());
   }

   public KitAssemblyWorkOrdersGetAllByTitle(final Context context, final Map<String, Object> extras,
                                             final Map<String, Object> settings)
   {
      // Passes the by-title web method name to WebService.
      super(context, "KitAssemblyWorkOrdersGetAllByTitle", extras, settings);
   }

   @Override
   protected void onPreExecute()
   {
      super.onPreExecute();
      // Initial and Paging show the fetching text, and Refresh, Search and InfinitePaging an empty
      // message; ChangeFilters and any other type initialize no dialog here.
      switch (callType)
      {
         case Initial:
         case Paging:
         {
            String dialogMessage = getContext().getString(R.string.fetching_kit_work_orders);
            initLoadingDialog(dialogMessage);
            break;
         }
         case Refresh:
         case Search:
         case InfinitePaging:
         {
            initLoadingDialog("");
            break;
         }
      }
   }

   @Override
   protected void parseResponse(Object result)
   {
      // Non-SoapObject results are ignored with no feedback.
      if (result instanceof SoapObject)
      {
         SoapObject soapObject = (SoapObject) result;

         final KitAssemblyWorkOrdersGetAllResponse response = new KitAssemblyWorkOrdersGetAllResponse(soapObject);
         ConsoleLogger.infoConsole(getClass(), "response.size: " + response.size());
         ConsoleLogger.infoConsole(getClass(), "response.getCurrentPage: " + response.getCurrentPage());
         ConsoleLogger.infoConsole(getClass(), "response.getTotalPages: " + response.getTotalPages());

         // Stored before the empty checks below, so a zero-size result still replaces the
         // singleton's response.
         FindKitAssemblyWorkOrdersActivityInstance.getInstance().setResponse(response);

         if (getContext() instanceof WarehouseManagementActivity)
         {
            // With no results the find screen is not launched; the user only sees the toast.
            if (response.size() == 0)
            {
               final String msg = getContext().getString(R.string.no_work_orders_found);
               ToastMaker.error(getContext(), msg);
               Trace.logErrorWithMethodName(getContext(), "Sorry, no work orders were " +
                  "found! KitAssemblyWorkOrdersGetAllResponse.listResults.size = 0.", new Object(){});
               return;
            }

            ConsoleLogger.infoConsole(getClass(), "context instanceof WarehouseManagementActivity");

            final WarehouseManagementActivity context = (WarehouseManagementActivity) getContext();
            final Map<String, Object> extras_WarehouseManagement = new HashMap<>();
            // Unlike the GetAll call, only WorkOrderType is carried to the find screen; if it is
            // absent, the new screen gets an empty extras map.
            if (extras.containsKey("WorkOrderType"))
            {
               extras_WarehouseManagement.put("WorkOrderType",
                  extras.get("WorkOrderType"));
            }
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(context,
               FindKitAssemblyWorkOrdersActivity.class, extras_WarehouseManagement);
         }
         else if(getContext() instanceof FindKitAssemblyWorkOrdersActivity)
         {
            // On the find screen an empty response leaves the current list untouched.
            if (response.size() == 0)
            {
               final String msg = getContext().getString(R.string.no_work_orders_found);
               ToastMaker.error(getContext(), msg);
               Trace.logErrorWithMethodName(getContext(), "Sorry, no work orders were " +
                  "found! KitAssemblyWorkOrdersGetAllResponse.listResults.size = 0.", new Object(){});
               return;
            }

            ConsoleLogger.infoConsole(getClass(), "context instanceof PutAwayListGetAllListsActivity");
            // A non-empty response updates the find screen's list through the WebService helper.
            findMoreListActivity_OnRefreshOrPage(response);
         }
      }
   }
}
