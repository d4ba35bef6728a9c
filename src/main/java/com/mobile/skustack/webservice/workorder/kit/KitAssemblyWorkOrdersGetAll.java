/*
 * Fetches the list of kit assembly work orders from the KitAssemblyWorkOrdersGetAll web method and
 * routes the result according to which screen started the call. onPreExecute picks the loading
 * dialog text from the inherited callType. parseResponse wraps the SOAP result and stores it in
 * the FindKitAssemblyWorkOrdersActivityInstance singleton, along with the ShowEmptyOrders flag. It
 * then branches on the context. From WarehouseManagementActivity it opens the find screen with the
 * filter extras. From FindKitAssemblyWorkOrdersActivity it updates the visible list. From
 * FBAInboundShipmentsPickActivity it accepts only a Search call and answers with dialogs.
 */
package com.mobile.skustack.webservice.workorder.kit;

import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.FindKitAssemblyWorkOrdersActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.workorder.KitAssemblyWorkOrdersGetAllResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyWorkOrdersGetAll extends WebService
{


   /**
    * Convenience overload: passes a fresh empty settings map so callers that have no settings
    * share the full constructor.
    */
   public KitAssemblyWorkOrdersGetAll(final Context context, final Map<String, Object> extras)
   {
      this(context, extras, new HashMap<>());
   }

   public KitAssemblyWorkOrdersGetAll(final Context context, final Map<String, Object> extras,
                                      final Map<String, Object> settings)
   {
      // The string is the web method name given to WebService; both constructors end here.
      super(context, "KitAssemblyWorkOrdersGetAll", extras, settings);
   }

   @Override
   protected void onPreExecute()
   {
      super.onPreExecute();
      // Initial and Paging show the fetching text, while Refresh, Search and InfinitePaging get an
      // empty message. Any other call type, such as ChangeFilters, gets no loading dialog from
      // this switch.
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
      // A result that is not a SoapObject is dropped with no toast or log.
      if (result instanceof SoapObject)
      {
         SoapObject soapObject = (SoapObject) result;

         final KitAssemblyWorkOrdersGetAllResponse response = new KitAssemblyWorkOrdersGetAllResponse(soapObject);
         ConsoleLogger.infoConsole(getClass(), "response.size: " + response.size());
         ConsoleLogger.infoConsole(getClass(), "response.getCurrentPage: " + response.getCurrentPage());
         ConsoleLogger.infoConsole(getClass(), "response.getTotalPages: " + response.getTotalPages());

         // This is stored before any context check, so even an empty result replaces the
         // singleton's previous response. The ShowEmptyOrders flag is re-read from this call's
         // params each time.
         FindKitAssemblyWorkOrdersActivityInstance.getInstance().setResponse(response);
         FindKitAssemblyWorkOrdersActivityInstance.getInstance().setShowEmptyOrders(getBooleanParam("ShowEmptyOrders"));

         if (getContext() instanceof WarehouseManagementActivity)
         {
            // An empty list stops here with a toast and a log entry, so the find screen is never
            // opened with nothing in it.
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
            // Only WorkOrderType, AssembledFilter and PickedFilter are copied. A key missing from
            // extras is left out of the new map rather than set to null, and all other extras are
            // not forwarded.
            final Map<String, Object> extras_WarehouseManagement = new HashMap<>();

            if (extras.containsKey("WorkOrderType"))
            {
               extras_WarehouseManagement.put("WorkOrderType",
                  extras.get("WorkOrderType"));
            }
            if (extras.containsKey("AssembledFilter"))
            {
               extras_WarehouseManagement.put("AssembledFilter",
                  extras.get("AssembledFilter"));
            }
            if (extras.containsKey("PickedFilter"))
            {
               extras_WarehouseManagement.put("PickedFilter",
                  extras.get("PickedFilter"));
            }
            ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(context,
               FindKitAssemblyWorkOrdersActivity.class, extras_WarehouseManagement);
         }
         else if(getContext() instanceof FindKitAssemblyWorkOrdersActivity)
         {
            // Same empty-result guard as the warehouse branch: the current list is left unchanged
            // when nothing comes back.
            if (response.size() == 0)
            {
               final String msg = getContext().getString(R.string.no_work_orders_found);
               ToastMaker.error(getContext(), msg);
               Trace.logErrorWithMethodName(getContext(), "Sorry, no work orders were " +
                  "found! KitAssemblyWorkOrdersGetAllResponse.listResults.size = 0.", new Object(){});
               return;
            }

            ConsoleLogger.infoConsole(getClass(), "context instanceof PutAwayListGetAllListsActivity");
            // A non-empty page is handed to the WebService helper, which updates the find screen's
            // list from this response.
            findMoreListActivity_OnRefreshOrPage(response);
         }
         else if(getContext() instanceof FBAInboundShipmentsPickActivity)
         {
            ConsoleLogger.infoConsole(getClass(), "context instanceof FBAInboundShipmentsPickActivity");

            final FBAInboundShipmentsPickActivity context = (FBAInboundShipmentsPickActivity) getContext();
            // From the FBA pick screen only a Search call is handled; any other call type is only
            // logged as an error.
            if(callType == APITask.CallType.Search)
            {
               if(response.size() == 0)
               {
                  // No work orders exist for the search, so dialog 35 opens directly with this
                  // call's extras instead of offering a choice.
                  DialogManager.getInstance().show(getContext(), 35, extras);
               }
               else
               {
                  // Three-button choice: positive opens dialog 35 as in the empty case, negative
                  // opens the find screen, and neutral only dismisses.
                  final Map<String, String> msgMap = new HashMapBuilder()
                     .add("title", getContext().getString(R.string.work_orders))
                     .add("msg", getContext().getString(R.string.work_orders_for_sKU))
                     .add("pos", getContext().getString(R.string.New))
                     .add("neg", getContext().getString(R.string.view_open))
                     .add("neu", getContext().getString(R.string.Cancel))
                     .build();

                  DialogManager.showMessage(getContext(), msgMap, new DialogClickListener()
                  {
                     @Override
                     public void listenForPositiveClick(DialogInterface dialog)
                     {
                        dialog.dismiss();
                        // Uses the outer instance's extras, the same map passed in the
                        // empty-result branch, so both paths open dialog 35 with identical input.
                        DialogManager.getInstance().show(context,
                           35,
                           KitAssemblyWorkOrdersGetAll.this.extras);
                     }

                     @Override
                     public void listenForNegativeClick(DialogInterface dialog)
                     {
                        dialog.dismiss();

                        // The find screen gets a new map holding only FromClass set to the FBA
                        // pick activity's class; none of the search extras go with it.
                        Map<String, Object> fromClassExtras = new HashMap<>();
                        fromClassExtras.put("FromClass", context.getClass());
                        ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras
                           (context, FindKitAssemblyWorkOrdersActivity.class, fromClassExtras);
                     }

                     @Override
                     public void listenForNeutralClick(DialogInterface dialog)
                     {
                        dialog.dismiss();
                     }
                  });
               }
            }
            else
            {
               Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
                  "Invalid CallType. The only type accepted from" +
                  " inside FBAInboundShipmentsPickActivity is CallType.Search. " +
                     "We passed in CallType." + callType.name(), new Object(){});
            }
         }
      }
   }
}
