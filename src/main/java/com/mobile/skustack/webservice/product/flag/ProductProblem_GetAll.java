/*
 * Runs the ProductProblem_GetAll SOAP call to fetch product flags, with a loading dialog shown
 * while it runs. A SoapObject reply is parsed into a ProductProblem_GetAll_Response and stored in
 * the ProductProblem_GetAll_Instance singleton. The calling activity then decides the next step.
 * From WarehouseManagementActivity or ProductFlagsListActivity it opens ProductFlagsActivity with
 * a slide transition. From an open ProductFlagsActivity it hands the response straight to that
 * screen's list.
 */
package com.mobile.skustack.webservice.product.flag;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductFlagsActivity;
import com.mobile.skustack.activities.ProductFlagsListActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.ProductProblem_GetAll_Instance;
import com.mobile.skustack.models.responses.product.flag.ProductProblem_GetAll_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ProductProblem_GetAll extends WebService{

    public ProductProblem_GetAll(Context context, Map<String, Object> params) {
        super(context, "ProductProblem_GetAll", params);
    }

    public ProductProblem_GetAll(Context context, Map<String, Object> params, Map<String, Object> extras) {
        // Passes the service name as the webServiceUrl argument of the four-argument constructor,
        // so the shorter constructors target the same operation.
        this(context, "ProductProblem_GetAll", params, extras);
    }
    public ProductProblem_GetAll(Context context, String webServiceUrl, Map<String, Object> params, Map<String, Object> extras) {
        super(context, webServiceUrl, params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.finding_product_flags));
    }


    @Override
    protected void parseResponse(Object obj) {

        if(obj instanceof SoapObject) {
            SoapObject soapObj = (SoapObject) obj;

            ProductProblem_GetAll_Response response = new ProductProblem_GetAll_Response(soapObj);
            // Stored before any navigation because the launch calls below pass no data, so in this
            // code the singleton is the only hand-off to a newly opened ProductFlagsActivity.
            ProductProblem_GetAll_Instance.getInstance().setResponse(response);

            if(getContext() instanceof WarehouseManagementActivity) {
                WarehouseManagementActivity wma = (WarehouseManagementActivity) getContext();

                ActivityLauncher.getInstance().startActivityWithSlideTransition(wma, ProductFlagsActivity.class);
            }
            else if(getContext() instanceof ProductFlagsListActivity) {
                ProductFlagsListActivity pfa = (ProductFlagsListActivity) getContext();

                ActivityLauncher.getInstance().startActivityWithSlideTransition(pfa, ProductFlagsActivity.class);
            }
            else if(getContext() instanceof ProductFlagsActivity) {
                // The flags screen is already open, so the new response is set on its list instead
                // of launching ProductFlagsActivity again.
                ProductFlagsActivity pfa = (ProductFlagsActivity) getContext();

                pfa.setList(response);
            }

        }

    }



}
