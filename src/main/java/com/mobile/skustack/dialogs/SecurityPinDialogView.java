/*
 * Gates the warehouse management settings behind a numeric PIN. On submit, the single masked
 * number field is compared with the PIN held by CurrentUser. A mismatch clears the field, shows an
 * error toast and logs a warning without opening anything. A match dismisses this dialog first and
 * then starts the settings activity with a slide transition.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.settings.WarehouseManagementSettingsActivity_New;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the team's Skustack security PIN before the warehouse management settings open. A
 * wrong PIN keeps them closed.
 */
public class SecurityPinDialogView extends FieldsDialogView
{
    private EditText pinField;

    public SecurityPinDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SecurityPinDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.security_pin);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        // The number class with the password variation gives a digit keyboard and masks the typed
        // digits.
        pinField = addField(context.getString(R.string.enter_security_pin), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    protected boolean onSubmit()
    {
        // Integer.MIN_VALUE is the fallback handed to intValue, so the fallback passes the check
        // only if the stored PIN is that same value.
        int pin = intValue(pinField, Integer.MIN_VALUE);
        if (pin != CurrentUser.getInstance().getSkuStackSecurityPIN())
        {
            pinField.setText("");
            ToastMaker.error(context, context.getString(R.string.wrong_security_pin));
            Trace.logWarning(context, "Wrong security PIN entered for the warehouse management settings");
            return false;
        }
        dismiss();
        ActivityLauncher.getInstance().startActivityWithSlideTransition(context, WarehouseManagementSettingsActivity_New.class);
        return false;
    }
}
