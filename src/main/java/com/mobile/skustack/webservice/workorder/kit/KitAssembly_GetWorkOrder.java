/*
 * Loads one kit work order with filters from the KitAssemblyPrepSession_GetWorkOrder_WithFilters
 * web method and drives the pick list screen from it. The inherited callType chooses both the
 * loading text and what parseResponse does with the result. A Repair-type order is handed off to
 * WebServiceCaller.getRepairWorkOrder instead. Otherwise the response is tagged with the
 * WorkOrderID param and kept in the KitAssemblyWorkOrderPickListActivityInstance singleton. The
 * pick list activity then gets the response back through that singleton on Paging and
 * ChangeFilters, and on Refresh it is told to re-read it. A Search call resolves one scanned
 * ProductID.
 */
package com.mobile.skustack.webservice.workorder.kit;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.singletons.KitAssemblyWorkOrderPickListActivityInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.workorder.KitAssemblyGetWorkOrderResponse;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitAssembly_GetWorkOrder extends WebService
{

   public KitAssembly_GetWorkOrder(final Context context, final Map<String, Object> extras)
   {
      // Delegates with an empty settings map.
      this(context, extras, new HashMap<>());
   }

   public KitAssembly_GetWorkOrder(final Context context, final Map<String, Object> extras,
                                   final Map<String, Object> settings)
   {
      // The class name differs from the web method it calls; the method string here is what goes
      // to WebService.
      super(context, "KitAssemblyPrepSession_GetWorkOrder_WithFilters", extras, settings);
   }

   @Override
   protected void onPreExecute()
   {
      super.onPreExecute();
      // Refresh and InfinitePaging have no case, so they initialize no loading dialog; Paging uses
      // an empty message.
      switch (callType)
      {
         case Initial:
         {
            String dialogMessage = getContext().getString(R.string.fetching_work_order);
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
      // Logs the raw result before the type check, so a null result would fail here rather than
      // being ignored below.
      ConsoleLogger.debugConsole(getClass(), result.toString());

      if (result instanceof SoapObject)
      {
         ConsoleLogger.infoConsole(getClass(), "result instanceof SoapObject");

         SoapObject soapObject = (SoapObject) result;
         KitAssemblyGetWorkOrderResponse response = new KitAssemblyGetWorkOrderResponse(soapObject);

         final int count = response.size();
         ConsoleLogger.infoConsole(getClass(), "count of products returned: " + count);

         // A missing WorkOrderID param yields -1, which is passed to the repair call or stored as
         // the pick list ID.
         long pickListID = getLongParam("WorkOrderID", -1L);
         WorkOrder.WorkOrderType type = response.getWorkOrder().getType();

         // Repair orders are re-fetched through the repair call as an Initial load with the same
         // extras, whatever this call's type was, and nothing below runs.
         if (type.equals(WorkOrder.WorkOrderType.Repair))
         {
            WebServiceCaller.getRepairWorkOrder(getContext(), 1, pickListID, extras, APITask.CallType.Initial);
            return;
         }

         // The ID is narrowed to int, and it is set before any singleton store so every later
         // branch keeps it.
         response.setPickListID((int) pickListID);

         final int productCount = response.getProducts().size();
         // ChangeFilters and Search are let through with zero products because they handle
         // emptiness themselves: ChangeFilters shows its own toast, and Search treats no match as
         // a product not on the order.
         if (productCount == 0 &&
            callType != APITask.CallType.ChangeFilters &&
               callType != APITask.CallType.Search)
         {
            final String errorMsg = getContext().getString(R.string.no_products_found);
            ToastMaker.error(getContext(), errorMsg);
            Trace.logErrorWithMethodName(getContext(), "Sorry, no products found! productsCount == 0", new Object(){});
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
                  KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(response);
                  Class fromClass = null;
                  // FromClass is honored only when it holds a Class object; any other value counts
                  // as no caller.
                  if(extras.containsKey("FromClass") &&
                     extras.get("FromClass") instanceof Class)
                  {
                     fromClass = (Class) extras.get("FromClass");
                  }
                  ConsoleLogger.infoConsole(getClass(), "fromClass = " +
                     ((fromClass != null) ? fromClass.getSimpleName() : "NULL"));

                  // The FBA pick screen passes false as the extra argument, the pick-by-component
                  // screen gets FromClass forwarded, and every other caller uses the plain launch.
                  if (fromClass == FBAInboundShipmentsPickActivity.class)
                  {
                     startActivityWithSlideTransition(KitAssemblyWorkOrderPickListActivity.class, false);
                  }
                  else if(fromClass == KitAssemblyPrepSessionPickByComponentActivity.class)
                  {
                     startActivityWithSlideTransition_WithObjectExtra(KitAssemblyWorkOrderPickListActivity.class,
                        "FromClass", fromClass);
                  }
                  else
                  {
                     startActivityWithSlideTransition(KitAssemblyWorkOrderPickListActivity.class);
                  }
                  break;
               }
               case Paging:
               {
                  // The singleton is updated only when the pick list screen is current; on another
                  // activity the page is discarded.
                  if(activity instanceof KitAssemblyWorkOrderPickListActivity)
                  {
                     KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(response);
                     ((KitAssemblyWorkOrderPickListActivity) activity).setList(
                        KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse());
                  }
                  break;
               }
               case Search:
               {
                  // The first product is taken as the scan match; the null branch below is the
                  // not-found path for the scanned ProductID.
                  PickListProduct product = response.getProduct(0);
                  String productNotFound = getStringParam("ProductID", "");
                  if (product != null)
                  {
                     if(activity instanceof KitAssemblyWorkOrderPickListActivity)
                     {
                        final KitAssemblyWorkOrderPickListActivity pickListActivity =
                           (KitAssemblyWorkOrderPickListActivity) activity;

                        // A match that is not a KitAssemblyWorkOrderProduct is silently ignored.
                        if (product instanceof KitAssemblyWorkOrderProduct)
                        {
                           pickListActivity.setCurrentFocusedProduct((KitAssemblyWorkOrderProduct) product);
                           pickListActivity.gotoKitPrep();
                        }
                     }
                  }
                  else
                  {
                     if(activity instanceof KitAssemblyWorkOrderPickListActivity)
                     {
                        // product not found
                        final KitAssemblyWorkOrderPickListActivity context =
                           (KitAssemblyWorkOrderPickListActivity) activity;

                        // For any order type other than KitAssembly, a non-empty pallet reference
                        // sends the scan to the pallet/bin dialog instead of the add-or-error
                        // logic.
                        if (!context.getWorkOrderType().equals(WorkOrder.WorkOrderType.KitAssembly))
                        {
                           if (response.getPalletReference().length() > 0)
                           {
                              context.showPalletBinDialog(productNotFound);
                              return;
                           }
                        }

                        // An unlocked order lets the scanned ID be added to it; a locked order
                        // only reports the miss.
                        if (!KitAssemblyWorkOrderPickListActivityInstance.getInstance().isWorkOrderLocked())
                        {
                           context.addProductToWorkOrder(getStringParam("ProductID"));
                        }
                        else
                        {
                           StringBuilder errorBuilder = new StringBuilder();
                           // For example, ProductID "ABC" gives sorry_product + "ABC" +
                           // not_found_on_workorder, while an empty ProductID falls back to the
                           // generic product_not_on_workorder text.
                           if (productNotFound.length() > 0)
                           {
                              errorBuilder.append(getContext().getString(R.string.sorry_product));
                              errorBuilder.append(productNotFound);
                              errorBuilder.append(getContext().getString(R.string.not_found_on_workorder));
                           }
                           else
                           {
                              errorBuilder.append(getContext().getString(R.string.product_not_on_workorder));
                           }
                           ToastMaker.error(getContext(), errorBuilder.toString());
                           // The same builder is extended with the size note for the log, so the
                           // toast text never includes it.
                           Trace.logErrorWithMethodName(getContext(), errorBuilder.
                              append(" response.getProducts().size() = 0").toString(), new Object(){});
                           return;
                        }
                     }
                  }
                  break;
               }
               case ChangeFilters:
               {
                  // Even an empty filtered result is stored and shown, so the list clears rather
                  // than keeping stale rows.
                  if (productCount == 0)
                  {
                     String errorMessage = getContext().getString(R.string.no_products_found);
                     ToastMaker.error(getContext(), errorMessage);
                     Trace.logErrorWithMethodName(getContext(), "Sorry, no products found with those " +
                        "filters! productsCount == 0. CallType = ChangeFilters", new Object(){});
                  }
                  if(activity instanceof KitAssemblyWorkOrderPickListActivity)
                  {
                     KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(response);
                     ((KitAssemblyWorkOrderPickListActivity) activity).setList(
                        KitAssemblyWorkOrderPickListActivityInstance.getInstance().getResponse());
                  }
                  break;
               }
               case Refresh:
               {
                  // Any IRefreshable activity gets the new response in the singleton before
                  // onRefreshFinished, so its refresh handler can read it.
                  if(activity instanceof IRefreshable)
                  {
                     KitAssemblyWorkOrderPickListActivityInstance.getInstance().setResponse(response);
                     ((IRefreshable) activity).onRefreshFinished();
                  }
                  break;
               }
               case InfinitePaging:
               {
                  // InfinitePaging appends to the current list instead of replacing the stored
                  // response.
                  if(getContext() instanceof KitAssemblyWorkOrderPickListActivity)
                  {
                     KitAssemblyWorkOrderPickListActivity context =
                        (KitAssemblyWorkOrderPickListActivity) getContext();

                     context.addItemsToList(response);
                  }
                  break;
               }
            }
         }
      }
   }
}
