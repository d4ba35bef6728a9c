/*
 * Attaches a document to a warehouse inventory transfer request and shows a toast with the
 * outcome, quoting the request id on success. The two default constructors target
 * WITR_AddNewDocument_2. The third lets a caller name a different SOAP method while keeping the
 * same dialog handling and boolean parsing.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WITR_AddNewDocument extends WebService
{
    public WITR_AddNewDocument(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WITR_AddNewDocument(Context context, Map<String, Object> params, Map<String, Object> data)
    {
        super(context,"WITR_AddNewDocument_2", params, data);
    }

    /**
     * Use this constructor when the server method name differs. The response is still expected to
     * be a boolean primitive.
     */
    public WITR_AddNewDocument(Context context, String soapMethod, Map<String, Object> paramaters, Map<String, Object> data)
    {
        super(context, soapMethod, paramaters, data);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.adding_doc_to_witr));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        // Set after the dialog is initialised, so it cannot be dismissed while the document is
        // being added.
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response)
    {
        if(response instanceof SoapPrimitive)
        {
            SoapPrimitive p = (SoapPrimitive) response;
            Boolean added = SoapUtils.convertPrimitiveToBool(p);

            if (added)
            {
                // The id is echoed from the request parameters. For example, RequestID 42 yields
                // the doc_added_witr text with "42" appended directly; no separator is added here.
                int requestId = getIntParam("RequestID");
                String message = getContext()
                  .getString(R.string.doc_added_witr) +
                  requestId;
                ToastMaker.success(getContext(), message);
            }
            else
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.doc_not_added_witr));
            }
        }
    }
}
