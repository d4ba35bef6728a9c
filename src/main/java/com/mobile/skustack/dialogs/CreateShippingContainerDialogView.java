/*
 * Builds a name field and a carrier spinner whose choices are copied from CurrentUser's carriers
 * at construction. On submit it sends the name and the selected carrier's text to
 * ShippingContainer_Create.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog 129 (Order tab, Manage Shipping Containers → Create): creates a shipping container with
 * its name and one of the carriers GetShippingCarriers stored in CurrentUser
 * (ShippingContainer_Create). The container search (dialog 125) then finds it.
 */
public class CreateShippingContainerDialogView extends FieldsDialogView
{
    private EditText nameField;
    private Spinner carrierSpinner;
    /**
     * Filled once in init; a null carrier list from CurrentUser leaves it empty.
     */
    private final List<String> carriers = new ArrayList<>();

    public CreateShippingContainerDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public CreateShippingContainerDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.create_ship_container);
        positiveButtonText = context.getString(R.string.create);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // With no carriers the spinner has nothing selected, and submit then fails its null
        // selection check.
        if (CurrentUser.getInstance().getShippingCarriers() != null)
        {
            carriers.addAll(CurrentUser.getInstance().getShippingCarriers());
        }
        nameField = addTextField(context.getString(R.string.new_container_name));
        carrierSpinner = addSpinner(context.getString(R.string.shipping_carrier), carriers);
        carrierSpinner.setId(R.id.spinner);
    }

    @Override
    protected boolean onSubmit()
    {
        String name = text(nameField);
        // A blank name and a missing carrier give the same generic error and return false without
        // calling the service.
        if (name.isEmpty() || carrierSpinner.getSelectedItem() == null)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        // The carrier is sent as the toString text of the selected item.
        WebServiceCaller.shippingContainer_Create(context, name, carrierSpinner.getSelectedItem().toString());
        return true;
    }
}
