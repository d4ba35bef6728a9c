/*
 * Collects a contact's name, email, phone, company and message in a form inside an AlertDialog and
 * sends them as a lead through the contact API service. init binds the form fields and hides the
 * layout's own header, button and spinner. show builds the dialog and sends Submit through a
 * validation step. submit reads the fields, shows a progress dialog and posts the request
 * asynchronously, and both callback paths close that progress dialog before a toast reports the
 * outcome.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.requests.contact.CreateLeadBody;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.services.ContactAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInfoDialog extends DialogView
{
    public EditText nameInputET;
    public EditText emailInputET;
    public EditText phoneInputET;
    public EditText companyNameInputET;
    public EditText messageET;

    public TextView titleText;
    public TextView descTV;

    public Spinner timeToContactSpinner;

    public Button submitButton;


    /**
     * Only passes the context to the superclass; init is not called here, so this constructor
     * leaves every field reference unset.
     */
    public GetInfoDialog(Context context)
    {
        super(context);
    }

    /**
     * init must run after super so that the inherited view has been inflated from the lead form
     * layout.
     */
    public GetInfoDialog(Context context, Map<String, Object> extras)
    {
        super(context, R.layout.subscription_lead_info_dialog, extras);

        init(view);
    }

    @Override
    protected void init(View view)
    {
        this.nameInputET = (EditText) view.findViewById(R.id.nameInputET);
        this.emailInputET = (EditText) view.findViewById(R.id.emailInputET);
        this.phoneInputET = (EditText) view.findViewById(R.id.phoneInputET);
        this.companyNameInputET = (EditText) view.findViewById(R.id.companyNameInputET);

        this.titleText = (TextView) view.findViewById(R.id.titleText);
        // The layout's title, accept button, description and contact-time spinner are hidden
        // because show() supplies its own title, message and Submit/Cancel buttons; the spinner is
        // never read by submit.
        titleText.setVisibility(View.GONE);
        this.submitButton = (Button) view.findViewById(R.id.acceptButton);
        submitButton.setVisibility(View.GONE);
        this.descTV = (TextView) view.findViewById(R.id.descTV);
        descTV.setVisibility(View.GONE);
        this.timeToContactSpinner = (Spinner) view.findViewById(R.id.timeToContactSpinner);
        timeToContactSpinner.setVisibility(View.GONE);
        this.messageET = (EditText) view.findViewById(R.id.messageInputET);
    }

    private void submit()
    {
        // Each field is read with an empty-string default, and the message text later fills both
        // the subject and the content of the lead.
        String name = EditTextUtils.getStringFromEditText(nameInputET, "");
        String email = EditTextUtils.getStringFromEditText(emailInputET, "");
        String phone = EditTextUtils.getStringFromEditText(phoneInputET, "");
        String companyName = EditTextUtils.getStringFromEditText(companyNameInputET, "");
        String message = EditTextUtils.getStringFromEditText(messageET, "");

        ContactAPIService service = ApiUtils_New.getContactApiService();

        // The progress dialog opens before the call is queued and is closed only from the two
        // callbacks below.
        MaterialDialogManager.showIndeterminateProgressDialog(context, context.getString(R.string.Sending_Info), context.getString(R.string.please_wait_msg), context.getResources().getColor(R.color.colorAccent));

        CreateLeadBody body = new CreateLeadBody();
        body.setCompanyName(companyName);
        body.setContactEmail(email);
        body.setContactPhone(phone);
        body.setContactName(name);
        body.setSubject(message);
        body.setContent(message);

        // Retrofit delivers these callbacks on Android's main thread, so the toast and dialog
        // calls inside them touch the UI directly.
        service.createLead("Skustack", body).enqueue(new Callback<JSONObject>()
        {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response)
            {
                MaterialDialogManager.dismissIndeterminateProgressDialog();
                // A reply with a status outside 200–299 arrives here rather than in onFailure, so
                // it needs its own error toast.
                if (!response.isSuccessful())
                {
                    ToastMaker.error(context, context.getString(R.string.Unsuccessful_Request_Error));
                    return;
                }
                ToastMaker.success(context, "Lead has been created successfully." + context.getString(R.string.Sales_Team_Will_Reach_Out_Msg));
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t)
            {
                // Reached on network or conversion errors, when no response exists.
                MaterialDialogManager.dismissIndeterminateProgressDialog();
                ToastMaker.error(context, context.getString(R.string.Unsuccessful_Request_Error));
            }

        });
    }


    @Override
    public void show()
    {
        final DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                // All four contact fields must be non-empty; the message is optional. The
                // non-short-circuit | evaluates every check but gives the same result as ||: a
                // name of "A" with an empty email shows the error and keeps the form open.
                if
                (
                    nameInputET.getText().toString().isEmpty() |
                    emailInputET.getText().toString().isEmpty() |
                    phoneInputET.getText().toString().isEmpty() |
                    companyNameInputET.getText().toString().isEmpty()
                )
                {
                    ToastMaker.error(getContext(),
                        context.getString(R.string.enter_all_fields));
                }
                else
                {
                    // The form closes before submit so that only the progress dialog is visible
                    // during the request.
                    dialog.dismiss();
                    submit();
                }
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();

            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        };

        final AlertDialog.Builder builder =
            new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(context.getString(R.string.skustack_enterprise));

        builder.setMessage(context.getString(R.string.learn_more));

        builder.setPositiveButton(context.getString(R.string.submit), listener);
        builder.setNegativeButton(context.getString(R.string.Cancel), listener);
        builder.setView(view);
        // Kept in the inherited field so the positive-button override below can hand it to the
        // listener.
        this.dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
        // show() must come before getButton, because AlertDialog creates its buttons only when
        // shown and the lookup returns null earlier.
        dialog.show();
        // Handles Submit directly so the form stays open when a required field is empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.listenForPositiveClick(dialog);
            }
        });
    }



}
