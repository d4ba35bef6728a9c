/*
 * Runs the "GetBasicProductInfo_New" SOAP call behind a "finding product" loading dialog and
 * builds a GetBasicProductInfoResponse from a SoapObject reply.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.models.responses.product.GetBasicProductInfoResponse;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetBasicProductInfo_New extends WebService {

    public GetBasicProductInfo_New(Context context, Map<String, Object> params) {
        // Uses the superclass constructor that takes no extras map.
        super(context, "GetBasicProductInfo_New", params);
    }

    public GetBasicProductInfo_New(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "GetBasicProductInfo_New", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.finding_product));
    }

    @Override
    protected void parseResponse(Object response) {

        // Replies of any other type, such as a SoapPrimitive, pass through without any action.
        if (response instanceof SoapObject) {

            SoapObject soap = (SoapObject) response;
            GetBasicProductInfoResponse res = new GetBasicProductInfoResponse(soap);

            boolean b = getContext() instanceof WarehouseManagementActivity;

        }
    }
}
