/*
 * Loads a kit work order grouped by component from the
 * KitAssemblyPrepSession_GetWorkOrder_PickByComponent web method and feeds the pick-by-component
 * screen. It follows the same pattern as KitAssembly_GetWorkOrder. onPreExecute sets the loading
 * text from callType, and parseResponse stores the response in the
 * KitAssemblyPrepSessionPickByComponentActivityInstance singleton, which the screen reads back on
 * Paging and ChangeFilters. A Search call focuses the matched item and opens its pick dialog.
 * There is no Repair hand-off and no InfinitePaging case here.
 */
package com.mobile.skustack.webservice.workorder.kit;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionPickByComponentActivityInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.responses.kit.KitAssemblyGetWorkOrderPickByComponentResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitAssembly_GetWorkOrder_PickByComponent extends WebService
{

   public KitAssembly_GetWorkOrder_PickByComponent(final Context context, final Map<String, Object> extras)
   {
      // Delegates with an empty settings map.
      this(context, extras, new HashMap<>());
   }

   public KitAssembly_GetWorkOrder_PickByComponent(final Context context, final Map<String, Object> extras,
                                   final Map<String, Object> settings)
   {
      // Passes the pick-by-component web method name to WebService.
      super(context, "KitAssemblyPrepSession_GetWorkOrder_PickByComponent", extras, settings);
   }

   @Override
   protected void onPreExecute()
   {
      super.onPreExecute();
      // Refresh and InfinitePaging have no case, so no loading dialog is set up for them.
      switch (callType)
      {
         case Initial:
         {
            String dialogMessage = getContext().getString(R.string.fetching_kit_work_order);
            initLoadingDialog(dialogMessage);
            break;
         }
         case Paging:
         {
            initLoadingDialog("");
            break;
         }
         case Search:
         {
            String dialogMessage = getContext().getString(R.string.searching_for_product);
            initLoadingDialog(dialogMessage);
            break;
         }
         case ChangeFilters:
         {
            String dialogMessage = getContext().getString(R.string.refreshing_filters);
            initLoadingDialog(dialogMessage);
            break;
         }
      }
   }

   @Override
   protected void parseResponse(Object result)
   {
      // Logs before the type check, so a null result fails here rather than being skipped.
      ConsoleLogger.debugConsole(getClass(), result.toString());

      if (result instanceof SoapObject)
      {
         ConsoleLogger.infoConsole(getClass(), "result instanceof SoapObject");

         SoapObject soapObject = (SoapObject) result;
         KitAssemblyGetWorkOrderPickByComponentResponse response = new KitAssemblyGetWorkOrderPickByComponentResponse(soapObject);

         final int count = response.size();
         ConsoleLogger.infoConsole(getClass(), "count of products returned: " + count);

         // A null item list is counted as zero so that the guard below handles it the same way as
         // an empty list.
         final int productCount =
            (response.getItems() != null) ? response.getItems().size() : 0;

         // Only ChangeFilters passes with zero items. A Search call therefore always reaches its
         // case with at least one item, which keeps get(0) in bounds.
         if (productCount == 0 && callType != APITask.CallType.ChangeFilters)
         {
            final String errorMsg = getContext().getString(R.string.no_products_found);
            ToastMaker.error(getContext(), errorMsg);
            Trace.logErrorWithMethodName(getContext(), "Sorry, no products found! itemsCount == 0", new Object(){});
            return;
         }

         // All dispatch below needs an Activity context; any other context ends the call after the
         // response is built.
         if(getContext() instanceof Activity)
         {
            final Activity activity = (Activity) getContext();

            switch (callType)
            {
               case Initial:
               {
                  KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().setResponse(response);
                  // The response is stored before the launch, so the singleton already holds it
                  // when the new screen starts.
                  startActivityWithSlideTransition(KitAssemblyPrepSessionPickByComponentActivity.class);
                  break;
               }
               case Paging:
               {
                  // The page is applied only when the pick-by-component screen is current;
                  // otherwise it is dropped.
                  if(activity instanceof KitAssemblyPrepSessionPickByComponentActivity)
                  {
                     KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().setResponse(response);
                     ((KitAssemblyPrepSessionPickByComponentActivity) activity).setList(
                        KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse());
                  }
                  break;
               }
               case Search:
               {
                  // The first item is taken as the match for the scanned ProductID.
                  KitAssemblyPrepBulkItem item = response.getItems().get(0);
                  if (item != null)
                  {
                     if(activity instanceof KitAssemblyPrepSessionPickByComponentActivity)
                     {
                        final KitAssemblyPrepSessionPickByComponentActivity context =
                           (KitAssemblyPrepSessionPickByComponentActivity) activity;

                        // The scanned ID is added to the item as an alias before it is focused, so
                        // the pick dialog opens with that alias on the item.
                        item.addAlias(getStringParam("ProductID"));
                        context.setCurrentFocusedProduct(item);
                        context.openPickDialog();
                     }
                  }
                  break;
               }
               case ChangeFilters:
               {
                  // Zero results under new filters still replace the stored response, so the list
                  // is cleared after the toast.
                  if (productCount == 0)
                  {
                     String errorMessage = getContext().getString(R.string.no_products_found);
                     ToastMaker.error(getContext(), errorMessage);
                     Trace.logErrorWithMethodName(getContext(), "Sorry, no products found with those " +
                        "filters! itemsCount == 0. CallType = ChangeFilters", new Object(){});
                  }
                  if(activity instanceof KitAssemblyPrepSessionPickByComponentActivity)
                  {
                     KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().setResponse(response);
                     ((KitAssemblyPrepSessionPickByComponentActivity) activity).setList(
                        KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().getResponse());
                  }
                  break;
               }
               case Refresh:
               {
                  // Any IRefreshable activity gets the response stored before onRefreshFinished,
                  // so its handler can read the fresh data.
                  if(activity instanceof IRefreshable)
                  {
                     KitAssemblyPrepSessionPickByComponentActivityInstance.getInstance().setResponse(response);
                     ((IRefreshable) activity).onRefreshFinished();
                  }
                  break;
               }
            }
         }
      }
   }
}
