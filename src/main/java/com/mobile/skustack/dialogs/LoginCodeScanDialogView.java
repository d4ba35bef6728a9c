package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.Encryptor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 93 on the login screen: reads a login code (the 2D code Settings, Server prints). The code
 * holds the team, user name and password as JSON (TeamName, UserName, Password), encrypted as
 * Encryptor does; the login screen fills its fields with them and logs in
 * (LoginActivity.setFeildsAfterLoginScanAndlogin).
 */
public class LoginCodeScanDialogView extends FieldsDialogView
{
    private EditText codeField;

    public LoginCodeScanDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public LoginCodeScanDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.login_with_2d_code);
        positiveButtonText = context.getString(R.string.log_in);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        codeField = addTextField(context.getString(R.string.scan_login_code));
        // the scanner ends the code with Enter
        codeField.setOnEditorActionListener((v, actionId, event) -> {
            if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && onSubmit())
            {
                dismiss();
            }
            return true;
        });
    }

    @Override
    protected boolean onSubmit()
    {
        String team;
        String username;
        String password;
        try
        {
            JSONObject login = new JSONObject(Encryptor.decryptString(text(codeField)));
            team = login.getString("TeamName");
            username = login.getString("UserName");
            password = login.getString("Password");
        }
        catch (Exception e)
        {
            Trace.logError(context, "LoginCodeScanDialogView: not a login code: " + e.getMessage());
            ToastMaker.error(context, context.getString(R.string.not_a_login_code));
            codeField.setText("");
            return false;
        }

        if (context instanceof LoginActivity)
        {
            ((LoginActivity) context).setFeildsAfterLoginScanAndlogin(team, username, password);
        }
        return true;
    }
}
