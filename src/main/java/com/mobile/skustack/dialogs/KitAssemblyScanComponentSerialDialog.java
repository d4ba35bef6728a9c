/*
 * Builds one text field for each serial a kit needs and, on submit, checks every entry before
 * asking the service to assemble one kit with them. The session details come from the hosting
 * activity, either the prep session screen or the assemble screen; with any other host they stay
 * null and no fields are built. Validation walks the fields in order and stops at the first blank,
 * unknown or repeated serial. Only then are the entered serials sent, together with the session
 * id, destination bin and assembler id read from the extras.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitAssemblyAssembleActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSessionGetDetailsResponse;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog 84: assembles one kit of a prep session whose components need their serials scanned
 * ("kitAssemblyPrepSessionID", "assemblyUserID", "destinationBinName"). It asks for one serial per
 * unit of each serial-scanned component in a kit; the serials must be among the session's picked
 * serials. KitAssemblyPrepSession_Assemble reopens it while kits are left.
 */
public class KitAssemblyScanComponentSerialDialog extends FieldsDialogView
{
    /**
     * Holds the fields in the order they were added, which is also the order the serials are sent
     * in.
     */
    private final List<EditText> serialFields = new ArrayList<>();
    private KitAssemblyPrepSessionGetDetailsResponse response;

    public KitAssemblyScanComponentSerialDialog(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public KitAssemblyScanComponentSerialDialog(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.serials_required);
        positiveButtonText = context.getString(R.string.assemble);
        if (context instanceof KitAssemblyPrepSessionActivity)
        {
            response = ((KitAssemblyPrepSessionActivity) context).getResponse();
        }
        else if (context instanceof KitAssemblyAssembleActivity)
        {
            response = ((KitAssemblyAssembleActivity) context).getResponse();
        }
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // With no details there are no fields, so a later submit passes an empty serial array.
        if (response == null)
        {
            return;
        }
        for (KitAssemblyPrepItem item : response.getItems())
        {
            if (!item.isRequireSerialScan())
            {
                continue;
            }
            // Every serial-scanned component gets at least one field, even when its qty per kit is
            // 0 or negative. With a qty per kit of 3, that SKU gets three fields numbered 1 to 3.
            for (int i = 0; i < Math.max(1, item.getQtyPerKit()); i++)
            {
                serialFields.add(addTextField(item.getSku() + " " + context.getString(R.string.serial_n, i + 1)));
            }
        }
    }

    private long longExtra(String key)
    {
        // An extra stored as an Integer, such as 5, becomes 5L; a missing or non-numeric extra
        // gives 0.
        Object value = getExtra(key, 0L);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    protected boolean onSubmit()
    {
        List<String> serials = new ArrayList<>();
        for (EditText field : serialFields)
        {
            String serial = text(field);
            if (serial.isEmpty())
            {
                ToastMaker.error(context, context.getString(R.string.enter_a_value));
                return false;
            }
            // Repeats are compared upper-cased, so "ab1" entered after "AB1" is refused as a
            // repeat.
            if (!isValidSerial(serial) || serials.contains(serial.toUpperCase()))
            {
                ToastMaker.error(context, context.getString(R.string.invalid_serial) + " " + serial);
                return false;
            }
            serials.add(serial.toUpperCase());
        }

        // The serials are sent as typed, in field order; only the repeat check uses the
        // upper-cased copies.
        List<String> typed = new ArrayList<>();
        for (EditText field : serialFields)
        {
            typed.add(text(field));
        }
        WebServiceCaller.kitAssemblyPrepSessionAssemble(context, longExtra("kitAssemblyPrepSessionID"),
                getStringExtra("destinationBinName", ""), longExtra("assemblyUserID"), typed.toArray(new String[0]));
        return true;
    }

    /**
     * @return true if the serial is one the session picked (any serial when it lists none)
     */
    private boolean isValidSerial(String serial)
    {
        // A missing response or a missing serial list is treated the same as an empty list.
        if (response == null || response.getSerials() == null || response.getSerials().isEmpty())
        {
            return true;
        }
        for (PurchaseItemReceiveSerial s : response.getSerials())
        {
            // The match ignores case and skips entries that have no serial number.
            if (s.getSerialNumber() != null && s.getSerialNumber().equalsIgnoreCase(serial))
            {
                return true;
            }
        }
        return false;
    }
}
