/*
 * Reads the last printed license plate from preferences once, when the dialog is built, and shows
 * it in the prompt. Submitting builds a new order data item around that plate and fills its
 * carrier and service from two more preferences read at submit time. It then prints the item as a
 * SkuBlox order confirmation label and returns true.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Reprints the last SkuBlox order license plate label (dialog 115, Order tab). The plate and its
 * shipping carrier and service are the ones GetOrderBySkuBloxBarcode saved when it printed.
 */
public class ReprintSkubloxLabelDialogView extends FieldsDialogView
{
    /**
     * Kept from construction, so the plate printed is the one the prompt showed.
     */
    private String licensePlate;

    public ReprintSkubloxLabelDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ReprintSkubloxLabelDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        licensePlate = Skustack.getPreferenceString("LAST_PRINTED_ORDER_LICENSE_PLATE");
        title = context.getString(R.string.reprint);
        positiveButtonText = context.getString(R.string.print);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        addLabel(context.getString(R.string.reprint_license_plate_prompt) + " " + licensePlate);
    }

    @Override
    protected boolean onSubmit()
    {
        OrderDataItem odi = new PickListProductOrderDataItem();
        odi.setDataToPrint(licensePlate);
        // Unlike the plate, carrier and service are read here, so they reflect the preferences at
        // the moment Print is pressed.
        odi.setShippingCarrier(Skustack.getPreferenceString("LAST_PRINTED_SHIPPING_CARRIER_LICENSE_PLATE"));
        odi.setShippingServiceSelected(Skustack.getPreferenceString("LAST_PRINTED_SHIPPING_SERVICE_LICENSE_PLATE"));
        PrinterManager.getInstance().printPickListOrderConfirmationLabel(odi, PickListOrderConfirmationLabelType.SkubloxOrderConfirmationLabel);
        return true;
    }
}
