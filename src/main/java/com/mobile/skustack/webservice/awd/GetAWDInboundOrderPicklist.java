/*
 * Calls the "GetAWDInboundOrderPickList" SOAP method and sends the returned picklist to the
 * inbound-order pick screen in a way that depends on the call type. onPreExecute registers the
 * task with WebServiceAsyncTaskManager and shows a loading dialog, then parseResponse wraps the
 * SoapObject in an AWDInboundOrderDetailResponse, settles the order id and logs a summary. After
 * that it launches AWDInboundOrdersPickActivity, updates the shared
 * AWDInboundOrdersPickActivityInstance singleton, or calls methods on the activity that made the
 * call. Paging, ChangeFilters and Refresh read or update the state that an earlier Initial call
 * stored in that singleton.
 */
package com.mobile.skustack.webservice.awd;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.singletons.AWDInboundOrdersPickActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.WebServiceAsyncTaskManager;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.awd.AWDInboundOrderDetailResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetAWDInboundOrderPicklist extends WebService
{

    public GetAWDInboundOrderPicklist(Context context, Map<String, Object> map)
    {
        // Delegates with an empty extras map, so the other constructors never receive null extras
        // from this path.
        this(context, map, new HashMap<>());
    }

    public GetAWDInboundOrderPicklist(Context context, Map<String, Object> map, Map<String, Object> extras)
    {
        super(context, "GetAWDInboundOrderPickList", map, extras);
    }

    /**
     * Lets a different SOAP method name reuse the same dialog and response handling.
     */
    public GetAWDInboundOrderPicklist(Context context, String methodName, Map<String, Object> map, Map<String, Object> extras)
    {
        super(context, methodName, map, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The task is registered under key (byte) 7 before the dialog is created.
        WebServiceAsyncTaskManager.getInstance().put((byte) 7, this);
        // Call types with no case here, such as Refresh, get no loading dialog.
        switch(this.callType)
        {
            case Initial:
                initLoadingDialog("Fetching AWD picklist");
                break;

            case Paging:
            case InfinitePaging:
                // Paging calls still show a dialog, but with empty text.
                initLoadingDialog("");
                break;

            case ChangeFilters:
                initLoadingDialog(this.getContext().getString(R.string.refreshing_filters));
                break;

            case Search:
                initLoadingDialog(this.getContext().getString(R.string.searching_for_product));
                break;
        }
    }


    @Override
    protected void parseResponse(Object result)
    {
        SoapObject response;
        // Any other result type, including null, is ignored without a message.
        if(result instanceof SoapObject)
        {
            response = (SoapObject)result;

            // The empty default lets the later length checks run without a null test.
            String productIDFilter = this.getStringParam("ProductIDFilter", "");

            AWDInboundOrderDetailResponse listResult = new AWDInboundOrderDetailResponse(response);

            // The int parameter is widened to long. A value of 0 is treated as no order id, and
            // the id from the response is used instead. Either way the id is written back into the
            // response, so the pick screen sees the same id that is logged.
            long orderId = this.getIntParam("OrderID");

            if(orderId == 0)
            {
                orderId = listResult.getInternalOrderID();
            }

            listResult.setInternalOrderID(orderId);

            int productsCount = listResult.getProducts().size();

            // For Initial, Paging, InfinitePaging and Refresh, an empty result stops here with an
            // error toast. ChangeFilters and Search go on because their cases below handle empty
            // lists themselves.
            if(productsCount == 0 && this.callType != APITask.CallType.ChangeFilters)
            {
                if(this.callType != APITask.CallType.Search)
                {
                    ToastMaker.error(this.getContext(), this.getContext().getString(R.string.no_products_found));
                    Trace.logErrorWithMethodName(this.getContext(), "Sorry, no products found! productsCount == 0. this.callType = " + this.callType.name(), new Object() {});
                    return;
                }
            }

            StringBuilder b = new StringBuilder();
            b.append("AWD Inbound PickList found for order #").append(orderId).append(". productsCount = ").append(productsCount);
            // The filter is appended only when it is non-empty, giving for example "... order #12.
            // productsCount = 3, productIDFilter = ABC".
            if(productIDFilter.length() > 0)
            {
                b.append(", productIDFilter = ").append(productIDFilter);
            }
            Trace.logResponse(this.getContext(), b.toString());

            ConsoleLogger.infoConsole(this.getClass(), b.toString());

            //check if page number is supplied
            int pageNumber = this.getIntParam("PageNumber", 1);//default to 1

            Activity contextActivity;
            // Every case below needs an Activity context. With any other context the response is
            // dropped after logging.
            if(this.getContext() instanceof Activity)
            {
                contextActivity = (Activity)this.getContext();
            }
            else
            {
                return;
            }

            switch(this.callType)
            {
                case Initial:
                {
                    ConsoleLogger.infoConsole(this.getClass(), "Initial case");
                    // The response is stored before the activity starts so that the new activity
                    // can read it from the singleton.
                    AWDInboundOrdersPickActivityInstance.getInstance().setResponse(listResult);
                    this.startActivityWithSlideTransition(AWDInboundOrdersPickActivity.class);
                    break;
                }

                case Paging:
                {
                    ConsoleLogger.infoConsole(this.getClass(), "Paging case");
                    // Only the products and page number are replaced in the singleton. The list is
                    // then redrawn from the stored response with the true flag, whereas
                    // ChangeFilters passes false.
                    if(contextActivity instanceof AWDInboundOrdersPickActivity)
                    {
                        AWDInboundOrdersPickActivity activity = (AWDInboundOrdersPickActivity)contextActivity;

                        AWDInboundOrdersPickActivityInstance.getInstance().setProducts(listResult.getProducts());
                        AWDInboundOrdersPickActivityInstance.getInstance().setCurrentPage(pageNumber);
                        activity.setList(AWDInboundOrdersPickActivityInstance.getInstance().getResponse(), true);
                    }
                    break;
                }

                case InfinitePaging:
                {
                    ConsoleLogger.infoConsole(this.getClass(), "InfinitePaging case");
                    // This case checks the task's context directly, which is the same object as
                    // contextActivity.
                    if(this.getContext() instanceof AWDInboundOrdersPickActivity)
                    {
                        AWDInboundOrdersPickActivity activity = (AWDInboundOrdersPickActivity)this.getContext();

                        // The request's OnlyLookupItems flag, false when absent, is passed on so
                        // the activity knows what kind of items it is appending.
                        boolean areNewItemsInThisResponse_OnlyLookupItems = this.getBooleanParam("OnlyLookupItems", false);

                        activity.addItemsToList(listResult, areNewItemsInThisResponse_OnlyLookupItems);
                    }
                    break;
                }
                case ChangeFilters:
                {
                    ConsoleLogger.infoConsole(this.getClass(), "ChangeFilters case");
                    // An empty result still replaces the shown list below, so the screen shows no
                    // rows instead of the results from the old filters.
                    if(productsCount == 0)
                    {
                        ToastMaker.error(this.getContext(), this.getContext().getString(R.string.no_products_found));
                        Trace.logErrorWithMethodName(this.getContext(), "Sorry, no products found with those filters! productsCount == 0. CallType = ChangeFilters", new Object() {});
                    }

                    if(contextActivity instanceof AWDInboundOrdersPickActivity)
                    {
                        AWDInboundOrdersPickActivity activity = (AWDInboundOrdersPickActivity)contextActivity;

                        // The two display flags are copied from the previously stored response so
                        // the new response keeps them. This reads the stored response, so it
                        // relies on an earlier call having stored one.
                        listResult.setShowQtyByUnit(AWDInboundOrdersPickActivityInstance.getInstance().getResponse().isShowQtyByUnit());
                        listResult.setShowQtyPerCase(AWDInboundOrdersPickActivityInstance.getInstance().getResponse().isShowQtyPerCase());

                        AWDInboundOrdersPickActivityInstance.getInstance().setResponse(listResult);

                        activity.setList(AWDInboundOrdersPickActivityInstance.getInstance().getResponse(), false);
                    }

                    break;
                }
                case Search:
                {
                    ConsoleLogger.infoConsole(this.getClass(), "Search case");
                    // An empty search result is either a pallet lookup or a not-found error. Both
                    // paths return without reaching the break.
                    if(listResult.size() == 0)
                    {
                        //check if the scanned or entered value was actually a Pallet ID string
                        if(contextActivity instanceof AWDInboundOrdersPickActivity && listResult.getPalletReference().length() > 0)
                        {
                            AWDInboundOrdersPickActivity activity = (AWDInboundOrdersPickActivity)contextActivity;

                            activity.showPalletBinDialog(productIDFilter);

                            return;
                        }
                        else
                        {
                            StringBuilder toastBuf = new StringBuilder();

                            // The toast names the searched value when one was given; otherwise it
                            // uses a generic not-found message.
                            if(productIDFilter.length() > 0)
                            {
                                toastBuf.append(this.getContext().getString(R.string.sorry_product)).append(productIDFilter).append(this.getContext().getString(R.string.not_found_on_FBA_pickList));
                            }
                            else
                            {
                                toastBuf.append(this.getContext().getString(R.string.product_not_found_on_pickList));
                            }

                            ToastMaker.error(this.getContext(), toastBuf.toString());
                            // The count is added after the toast is shown, so it appears only in
                            // the log.
                            toastBuf.append(" response.getProducts().size() = ").append("0");
                            Trace.logErrorWithMethodName(this.getContext(), toastBuf.toString(), new Object() {});
                            return;
                        }
                    }
                    else
                    {
                        if(contextActivity instanceof AWDInboundOrdersPickActivity)
                        {
                            AWDInboundOrdersPickActivity activity = (AWDInboundOrdersPickActivity)contextActivity;

                            // Only the first product is used. The searched value is added to it as
                            // an alias before it becomes the focused product and the pick dialog
                            // opens with that value.
                            PickListProduct product = listResult.getProduct(0);

                            if(product != null)
                            {
                                product.addAlias(productIDFilter);
                                activity.setCurrentFocusedProduct(product);
                                activity.openPickDialog(true, productIDFilter);
                            }

                        }
                    }
                    break;
                }
                case Refresh:
                {
                    ConsoleLogger.infoConsole(this.getClass(), "Refresh case");

                    // Unlike the other cases, Refresh does not check the activity type. It updates
                    // the singleton's products and page, then asks the base class to refresh the
                    // activity.
                    AWDInboundOrdersPickActivityInstance.getInstance().setProducts(listResult.getProducts());
                    AWDInboundOrdersPickActivityInstance.getInstance().setCurrentPage(pageNumber);

                    this.refreshActivity();
                    break;
                }
                default:
                    break;
            }
        }
    }



}
