/*
 * Shows a single-line name field, prefilled from "DefaultBoxName", and on confirm sends a
 * create-box request for the boxes screen that hosts it. The host activity supplies the shipment
 * and package IDs, so a request is built only when the context is the FBA or the WFS boxes
 * activity. Any other context just closes the dialog. The name is trimmed and must not be empty;
 * an empty name shows an error and leaves the dialog open.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.webservice.fba.FBA_InboundShipment_CreatePackageBox;
import com.mobile.skustack.webservice.wfs.WFS_InboundShipment_CreatePackageBox;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 59 on the FBA and WFS boxes screens: creates a box for the shipment's package, named as the
 * screen proposes ("DefaultBoxName", editable). The new box is added to the screen's list by
 * FBA_InboundShipment_CreatePackageBox or WFS_InboundShipment_CreatePackageBox.
 */
public class FBACreateBoxDialogView extends DialogView
{
    protected EditText nameField;

    public FBACreateBoxDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public FBACreateBoxDialogView(Context context, Map<String, Object> extras)
    {
        // The view is a fresh LinearLayout, which init turns into a vertical column holding the
        // name field.
        super(context, new LinearLayout(context), extras);

        this.title = context.getString(R.string.create_box);
        this.positiveButtonText = context.getString(R.string.create);
        this.negativeButtonText = context.getString(R.string.Cancel);

        init(view);
    }

    @Override
    protected void init(View view)
    {
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);
        // Uses 20 dp of padding on the sides, half that at the top and none at the bottom, the
        // same layout the form dialogs use.
        int padding = ViewUtils.convertDpToPixelScaled(context, 20);
        layout.setPadding(padding, padding / 2, padding, 0);

        nameField = new EditText(context);
        // Giving the field an ID lets Android save and restore its typed text when the view state
        // is rebuilt.
        nameField.setId(R.id.editText);
        nameField.setSingleLine(true);
        // When the extra is missing, the default "" leaves the field empty.
        nameField.setText(String.valueOf(getExtra("DefaultBoxName", "")));
        layout.addView(nameField);
    }

    @Override
    public void show()
    {
        DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                onPositiveClick();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        };

        // Both buttons share one listener, and the negative button only dismisses.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButtonText, listener)
                .create();
        dialog = alertDialog;
        dialog.show();
        // Setting the positive button's click handler after show() replaces the built-in
        // auto-dismiss, so onPositiveClick alone decides when the dialog closes. This must come
        // after show() because getButton returns the button only once the dialog has been created.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onPositiveClick();
            }
        });
    }

    /**
     * Creates the box with the entered name
     */
    protected void onPositiveClick()
    {
        // The name is trimmed, so a name made only of spaces counts as empty.
        String name = EditTextUtils.getStringFromEditText(nameField).trim();
        if (name.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        // The dialog closes before the host check, so it also closes when neither boxes activity
        // hosts it.
        dismiss();

        if (context instanceof FBAInboundShipmentsManageBoxesActivity)
        {
            FBAInboundShipmentsManageBoxesActivity activity = (FBAInboundShipmentsManageBoxesActivity) context;
            Map<String, Object> params = new HashMap<>();
            // The shipment and package IDs are read from the host activity, not from the extras.
            params.put("ShipmentID", activity.getShipmentId());
            params.put("PackageID", activity.getPackageId());
            params.put("BoxName", name);
            WebServiceHelper.getInstance().makeSCServicesCall(context, new FBA_InboundShipment_CreatePackageBox(context, params));
        }
        else if (context instanceof WFSInboundShipmentsManageBoxesActivity)
        {
            WFSInboundShipmentsManageBoxesActivity activity = (WFSInboundShipmentsManageBoxesActivity) context;
            Map<String, Object> params = new HashMap<>();
            params.put("ShipmentID", activity.getShipmentId());
            params.put("PackageID", activity.getPackageId());
            params.put("BoxName", name);
            // This uses the same three parameters as the FBA branch; only the request class
            // differs.
            WebServiceHelper.getInstance().makeSCServicesCall(context, new WFS_InboundShipment_CreatePackageBox(context, params));
        }
    }
}
