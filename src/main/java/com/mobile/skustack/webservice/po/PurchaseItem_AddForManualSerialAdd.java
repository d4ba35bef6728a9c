/*
 * Runs the "PurchaseItem_AddForManualSerialAdd" SOAP call and parses the returned SoapObject
 * twice. One parse is a response stored on the ManageSerialActivityInstance singleton, and the
 * other is a PurchaseItem that is turned into a PurchaseOrderProduct. It then starts the
 * single-item receive call through WebServiceCaller, using qty from params and serials and bin
 * name from extras, so this add step always comes before that receive.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageSerialActivity;
import com.mobile.skustack.activities.singletons.ManageSerialActivityInstance;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseItem;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.responses.po.PurchaseItem_AddForManualSerialResponse;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PurchaseItem_AddForManualSerialAdd extends WebService {

    public PurchaseItem_AddForManualSerialAdd(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "PurchaseItem_AddForManualSerialAdd", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.adding_manual_serial));
    }

    @Override
    protected void parseResponse(Object response) {

        if (response instanceof SoapObject) {

            SoapObject soap = (SoapObject) response;

            PurchaseItem_AddForManualSerialResponse res =
                    new PurchaseItem_AddForManualSerialResponse(soap);

            ManageSerialActivityInstance.getInstance().setPurchaseItem_addForManualSerialResponse(res);

            // The same SoapObject is read again, this time as the purchase item that was created.
            PurchaseItem purchaseItem = new PurchaseItem(soap);

            // The trace is written only when the host is a ManageSerialActivity.
            if (getContext() instanceof ManageSerialActivity) {
                Trace.log((ManageSerialActivity) getContext(), "PurchaseItem = " + purchaseItem.toString());
            }


            PurchaseOrderProduct pop = new PurchaseOrderProduct();
            pop.setFromPurchaseItem(purchaseItem);

            Boolean b = false;
            // Falls back to false when no ProductAttributesInstance exists.
            b = ProductAttributesInstance.getInstance() != null ?
                    ProductAttributesInstance.getInstance().isRequireSerialScan() : b;

            pop.setRequireSerialScan(b);

            // params must hold "Qty" as an Integer; a missing entry throws NullPointerException
            // when it is unboxed to int.
            int qty = (int) params.get("Qty");
            String[] serials = (String[]) extras.get("Serials");
            String binName = (String) extras.get("BinName");

            // The next request starts from inside this response handler, carrying the item built
            // above.
            WebServiceCaller.purchaseItemReceiveAddNew_Single(getContext(), pop, qty, binName, serials);



        }
    }
}
