/*
 * Fetches one receiving container's contents from the "GetReceivingContainerInfo_WithFilters"
 * method and applies them to the receive-container screen. Every parsed response is first stored
 * in the POReceiveContainerActivityInstance singleton, even an empty one. The call type then
 * chooses what happens next: open the screen, refresh it, replace or append its list, or focus a
 * scanned product. Only contexts that are Activities are handled, and most branches also check for
 * POReceiveContainerActivity before casting.
 */
package com.mobile.skustack.webservice.po;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.singletons.POReceiveContainerActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.WebServiceAsyncTaskManager;
import com.mobile.skustack.models.po.ReceivingContainerItemInfo;
import com.mobile.skustack.models.responses.po.GetReceivingContainerInfoResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetReceivingContainerInfo extends WebService {

    public GetReceivingContainerInfo(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    public GetReceivingContainerInfo(Context context, Map<String, Object> params, Map<String, Object> extras) {
        // The remote method name is fixed here; the class name alone does not show that the
        // filtered variant is called.
        super(context, "GetReceivingContainerInfo_WithFilters", params, extras);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Only Initial and Paging open a dialog (Paging with an empty message); Search, Refresh,
        // ChangeFilters and InfinitePaging run without one from here.
        switch (callType) {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.getting_container_info));
                break;
            case Paging:
                initLoadingDialog("");
                break;
            default:
                break;
        }
    }






    @Override
    protected void parseResponse(Object rawResult) {
        if (rawResult instanceof SoapObject) {

            SoapObject response = (SoapObject) rawResult;
            GetReceivingContainerInfoResponse _response = new GetReceivingContainerInfoResponse(response);

            ConsoleLogger.infoConsole(getClass(), "response.totalItems = " + _response.getTotalItems());

            // Stored before any branch, so the Initial case can open the screen and that screen
            // can read this response from the singleton.
            POReceiveContainerActivityInstance.getInstance().setResponse(_response);



            if (getContext() instanceof Activity) {

                Activity activity = (Activity) getContext();


                switch (callType) {

                    case Paging: {

                        // Paging hands over the whole response, while InfinitePaging below appends
                        // to the list; the two paging modes therefore update the screen
                        // differently.
                        if (getContext() instanceof POReceiveContainerActivity) {
                            ((POReceiveContainerActivity) getContext()).setResponse(_response);
                        }

                        break;
                    }

                    case Initial: {

                        startActivityWithSlideTransition(POReceiveContainerActivity.class, true);

                        break;
                    }
                    case Refresh: {
                        refreshActivity();
                        break;
                    }

                    // A product search inside the container: the first returned item is treated as
                    // the match and opened in the receive dialog with the dimensions prompt.
                    case Search: {

                        ConsoleLogger.infoConsole(getClass(), "Search case");

                        if (getContext() instanceof POReceiveContainerActivity) {

                            POReceiveContainerActivity activity1 = (POReceiveContainerActivity) getContext();

                            List<ReceivingContainerItemInfo> items = _response.getInfo().getItems();

                            if (items.size() > 0) {

                                ReceivingContainerItemInfo item = items.get(0);

                                if (item != null) {
                                    // The searched "ProductID" value is attached to the item as an
                                    // alias, so the code the user scanned is linked to the product
                                    // that was found.
                                    String alias = getStringParam("ProductID");
                                    item.addAlias(alias);
                                    activity1.setCurrentFocusedProduct(item);
                                    activity1.openReceiveDialogWithDimensPrompt(true);
                                }
                            } else {
                                // The message ends with " in this container" after the ID, e.g. an
                                // ID of 123 gives the couldnt_find_product text, then "123 in this
                                // container".
                                StringBuilder builder = new StringBuilder(getContext().getString(R.string.couldnt_find_product))
                                        .append(params.get("ProductID"))
                                        .append(" in this container");
                                ToastMaker.error(getContext(), builder.toString());
                            }
                        }

                        break;
                    }

                    case ChangeFilters: {

                        ConsoleLogger.infoConsole(getClass(), "ChangeFilters case");

                        // The error is shown, but the response is still passed on below, so the
                        // screen shows the filtered, empty list.
                        if (_response.getInfo().getItems().size() == 0) {
                            ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
                            Trace.logResponseError(getContext(), "Sorry no products found!");
                        }

                        if(activity instanceof POReceiveContainerActivity) {
                            ((POReceiveContainerActivity) getContext()).setResponse(_response);
                        }

                        break;
                    }

                    case InfinitePaging: {

                        if (getContext() instanceof POReceiveContainerActivity) {
                            // The items are copied into the response's list results first, so
                            // addItemsToList, which takes the whole response, appends exactly the
                            // items from this page.
                            _response.setListResults(_response.getInfo().getItems());
                            ((POReceiveContainerActivity) getContext()).addItemsToList(_response);
                        }
                        break;
                    }
                }

            }
        }

        if(methodName.equalsIgnoreCase("GetPurchaseOrderInfo2")){
            WebServiceAsyncTaskManager.getInstance().remove((byte) 6);
        }
    }

}
