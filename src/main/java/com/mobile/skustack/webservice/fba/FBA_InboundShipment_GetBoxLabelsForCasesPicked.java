/*
 * Requests box labels for picked cases and processes the answer in three steps: each label string
 * is sent to a printer, the returned box IDs are appended to the PickListProduct passed as the
 * "product" extra, and a success toast and log entry follow. A failed or non-SoapObject answer
 * stops before any printing.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.enums.ConnectionModel;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.RTCPrinterManager;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.kit.FBA_InboundShipment_BoxLabel_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.PDFUtils;
import com.mobile.skustack.utils.PrinterPrefUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Asks the server to create the box labels for the cases just picked. Each label answered is
 * printed as FBA_InboundShipment_GetAmazonBoxLabel_ByBoxID prints one, and the boxes' IDs go on the
 * picked product (extra "product"), whose Reprint FBA Box Labels menu lists them.
 */
public class FBA_InboundShipment_GetBoxLabelsForCasesPicked extends WebService
{
    public FBA_InboundShipment_GetBoxLabelsForCasesPicked(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetBoxLabelsForCasesPicked(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "FBA_InboundShipment_GetBoxLabelsForCasesPicked", params, extras);
    }

    public FBA_InboundShipment_GetBoxLabelsForCasesPicked(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Getting box labels");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        // The SoapObject check sits with the success check because the cast below needs it; a
        // successful answer of another type is reported as a failure.
        if (!success || !(response instanceof SoapObject))
        {
            String msg = errorMsg.isEmpty() ? "No box labels were created" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // Built once and read twice: getBoxLabels drives the printing and getBoxIDs feeds the
        // product.
        FBA_InboundShipment_BoxLabel_Response boxLabelResponse = new FBA_InboundShipment_BoxLabel_Response((SoapObject) response);
        for (String boxLabel : boxLabelResponse.getBoxLabels())
        {
            // The printer preference is read again for every label, so the route is picked per
            // label: RTC goes to RTCPrinterManager, any other connection model to the PDF-to-ZPL
            // path.
            if (PrinterPrefUtils.getPrinterPreferences().getConnectionModel().equals(ConnectionModel.RTC))
            {
                RTCPrinterManager.getInstance().submitPrintJob(boxLabel, 1);
            }
            else
            {
                PDFUtils.convertPDFToZPLAndPrint(boxLabel);
            }
        }

        // Without a "product" extra the labels still print, but no box IDs are stored.
        PickListProduct product = (PickListProduct) getExtra("product", null);
        if (product != null)
        {
            // addAll appends, so IDs from earlier calls stay and a repeat call can add the same
            // IDs again.
            product.getBoxIDList().addAll(boxLabelResponse.getBoxIDs());
        }

        // Shown even when the answer held no labels.
        ToastMaker.success(getContext(), "Box labels created");
        Trace.logResponseSuccess(getContext(), "Box labels created");

    }
}
