/*
 * Sends a "picked up" web service call for shipping containers in one of two modes, fixed when the
 * dialog is built. In container mode, the user types the carrier's pickup number, and the call
 * marks the container held by ManageShipVerifyContainerActivityInstance. In pickup-number mode,
 * there is no input field; the pickup number comes from PickupShippingContainersInstance, and one
 * call covers it. init and onSubmit both branch on byPickupNumber, so each reads only the state
 * its own mode set up.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ManageShipVerifyContainerActivityInstance;
import com.mobile.skustack.activities.singletons.PickupShippingContainersInstance;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.shipverify.MarkShippingContainerPickedup;
import com.mobile.skustack.webservice.shipverify.MarkShippingContainerPickedupByPickupNumber;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks shipping containers as picked up by the carrier (dialog 135). From the container screen it
 * asks for the carrier's pickup number and marks the container shown
 * (ManageShipVerifyContainerActivityInstance). With the extra ByPickupNumber (from
 * PickupShippingContainers) it marks every container of the pickup number shown
 * (PickupShippingContainersInstance).
 */
public class MarkContainerPickedUpDialogView extends FieldsDialogView
{
    public static final String KEY_ByPickupNumber = "ByPickupNumber";

    private boolean byPickupNumber;
    private EditText pickupNumberField;

    public MarkContainerPickedUpDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public MarkContainerPickedUpDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        // Boolean.TRUE.equals is false for a missing, null or non-Boolean value, so only an
        // explicit true selects pickup-number mode.
        byPickupNumber = Boolean.TRUE.equals(extras.get(KEY_ByPickupNumber));
        title = context.getString(R.string.mark_picked_up);
        positiveButtonText = context.getString(R.string.mark_picked_up);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // In pickup-number mode only a label is added and pickupNumberField stays null, which is
        // why onSubmit returns before it reads that field.
        if (byPickupNumber)
        {
            addLabel(context.getString(R.string.mark_pickup_picked_up_prompt) + " "
                    + PickupShippingContainersInstance.getInstance().getPickupNumber());
        }
        else
        {
            pickupNumberField = addNumberField(context.getString(R.string.pickup_number));
        }
    }

    @Override
    protected boolean onSubmit()
    {
        Map<String, Object> params = new HashMap<>();
        if (byPickupNumber)
        {
            // The pickup number is read again from the singleton at submit time instead of being
            // parsed from the label text.
            params.put("PickupNumber", PickupShippingContainersInstance.getInstance().getPickupNumber());
            WebServiceHelper.getInstance().makeSCServicesCall(context,
                    new MarkShippingContainerPickedupByPickupNumber(context, params, new HashMap<String, Object>()));
            return true;
        }

        // The fallback of -1, together with any zero or negative number, fails the check below, so
        // only a positive pickup number is sent.
        int pickupNumber = intValue(pickupNumberField, -1);
        if (pickupNumber <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_pickup_number));
            return false;
        }

        // The container comes from the container screen's singleton, and only its ID is sent,
        // paired with the typed pickup number.
        ShipVerifyContainer container = ManageShipVerifyContainerActivityInstance.getInstance().getResponse();
        params.put("ContainerID", container.getId());
        params.put("PickupNumber", pickupNumber);
        WebServiceHelper.getInstance().makeSCServicesCall(context,
                new MarkShippingContainerPickedup(context, params, new HashMap<String, Object>()));
        return true;
    }
}
