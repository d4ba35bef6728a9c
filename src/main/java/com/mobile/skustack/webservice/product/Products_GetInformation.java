/*
 * Fetches full product details through the Products_GetInformation SOAP method and hands them to
 * the screen that asked for them. A SoapObject reply is converted into a ProductInformation and
 * its shipping dimensions are logged. The result is then routed by context type. The PO receive
 * screen stores it under the trimmed SKU and opens its edit dialog. The product attributes screen
 * receives it through the ProductAttributesInstance singleton and then gets its
 * onProductInformationResponse callback. Any other context gets only the log line, and replies
 * that are not a SoapObject are ignored.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class Products_GetInformation extends WebService
{
    public Products_GetInformation(Context context, Map<String, Object> params)
    {
        super(context, "Products_GetInformation", params);
    }

    public Products_GetInformation(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "Products_GetInformation", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        /* show loading dialog */
        initLoadingDialog(getContext().getString(R.string.getting_product_info));

    }

    @Override
    protected void parseResponse(Object response)
    {
        /* check to see if response is null or the wrong type */
        if(response instanceof SoapObject)
        {
            SoapObject object = (SoapObject) response;

            //store the product info in the HashMap for easier use in POReceive
            final ProductInformation productInformation = new ProductInformation();
            // The whole SOAP object is copied into a fresh ProductInformation, so this model is
            // not shared with any earlier request.
            productInformation.convertFromSOAP(object);

            // The trimmed SKU is the key used in the PO receive details map, so surrounding spaces
            // from the service don't create a second entry. This line sits outside any try block,
            // so a null SKU would throw here.
            String productID = productInformation.getSku().trim();

            ConsoleLogger.infoConsole(getClass(), "Products_GetInformation > ParseResponse: ShippingDimensions: L: " + productInformation.getShipLength() + " W: " +
                    productInformation.getShipWidth() + " H: " + productInformation.getShipHeight());

            if(getContext() instanceof POReceiveActivity)
            {
                POReceiveActivity poReceiveActivity = (POReceiveActivity) getContext();

                // The details are put into the map before showEditProductInfoDialog is called, so
                // they are already present when the dialog opens.
                poReceiveActivity.putProductInformationInProductDetailsMap(productID, productInformation);
                poReceiveActivity.showEditProductInfoDialog();
            }
            else if(getContext() instanceof ProductAttributesActivity)
            {
                try
                {
                    // The information is set on the singleton before onProductInformationResponse,
                    // so the activity can read it from there in its callback.
                    ProductAttributesInstance.getInstance().setProductInformation(productInformation);
                    ((ProductAttributesActivity) getContext()).onProductInformationResponse();
                }
                catch(NullPointerException e)
                {
                    // A NullPointerException is logged rather than rethrown, which skips the
                    // activity callback.
                    Trace.printStackTrace(getClass(), getContext(), e);
                }
            }
        }
    }
}
