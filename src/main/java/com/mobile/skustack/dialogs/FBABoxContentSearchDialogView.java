/*
 * Collects an FBA shipment ID and an optional product filter, then starts the box lookup for that
 * shipment. The shipment field must parse as a whole number. The product text is trimmed and
 * passed on even when empty. The dialog closes once a valid number has been entered.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.Map;

/**
 * FBA box content search (dialog 66, FBA tab): the boxes of an FBA shipment, optionally only those
 * holding a product. One box opens its contents, several the shipment's boxes screen.
 */
public class FBABoxContentSearchDialogView extends FieldsDialogView
{
    private EditText shipmentField;
    private EditText productField;

    public FBABoxContentSearchDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public FBABoxContentSearchDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.fba_boxContent);
        positiveButtonText = context.getString(R.string.search);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        shipmentField = addNumberField(context.getString(R.string.fbashipment_id));
        productField = addTextField(context.getString(R.string.sku_optional));
    }

    @Override
    protected boolean onSubmit()
    {
        long shipmentID;
        try
        {
            // An empty or non-numeric entry such as "12a" throws here and keeps the dialog open
            // with an error. An entry of "0042" parses to 42.
            shipmentID = Long.parseLong(text(shipmentField));
        }
        catch (NumberFormatException e)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_number));
            return false;
        }
        if (context instanceof Activity)
        {
            // The lookup starts only when the context is an Activity. The dialog closes either
            // way, because onSubmit returns true after a valid number.
            WebServiceCaller.fbaInboundShipmentGetBoxesByProductID(context, text(productField), shipmentID, APITask.CallType.Initial);
        }
        return true;
    }
}
