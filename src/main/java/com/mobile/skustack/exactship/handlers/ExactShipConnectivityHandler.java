/*
 * Checks the reply of a connectivity call before shipping: a what code of 0 carries a "result"
 * string that Gson reads as an ExactShipResult. If IsSuccessful is set and the context is a
 * PickListActivity, control moves on to that activity's ProcessShippingAndPrinting. A failed
 * result shows an error toast built from the exactShip string plus the server message. Parse
 * errors and other exceptions show warning toasts. Any other what code shows a generic error toast
 * and logs, leaving the progress dialog open.
 */
package com.mobile.skustack.exactship.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.exactship.dtos.ExactShipResult;
import com.mobile.skustack.ui.ToastMaker;

public class ExactShipConnectivityHandler extends Handler
{
    Context context;

    public ExactShipConnectivityHandler(Context context)
    {
        this.context = context;
    }

    @Override
    public void handleMessage(Message message)
    {

        if (message.what == 0)
        {
             // A missing "result" key gives null, so the message is dropped with no toast and no
             // dialog dismissal.
             String result = message.getData().getString("result", null);

             if (result != null)
             {
                Gson gson = new Gson();

                try
                {
                    // There is no finally here. The progress dialog is dismissed in the two
                    // catch branches and on the failed-result path, not on the success path.
                    ExactShipResult shipResult = gson
                            .fromJson(result, ExactShipResult.class);

                    if (shipResult.IsSuccessful)
                    {
                        // A successful result with any other context type does nothing further.
                        if (context instanceof PickListActivity)
                        {
                            ((PickListActivity) context).ProcessShippingAndPrinting();
                        }
                    }
                    else
                    {
                        // The toast text is the exactShip string resource followed directly by the
                        // server message, with no separator added here.
                        ToastMaker.error(
                            context,
                            context.getString(R.string.exactShip)
                                + shipResult.Message);
                        MaterialDialogManager.dismissIndeterminateProgressDialog();
                    }
                }
                catch (JsonSyntaxException jex)
                {
                        ToastMaker.warning(
                                context,
                                context.getString(R.string.received_invalid_json));
                        MaterialDialogManager.dismissIndeterminateProgressDialog();
                 }
                 catch (Exception e)
                 {
                        ToastMaker.warning(context, e.getMessage());
                        MaterialDialogManager.dismissIndeterminateProgressDialog();
                 }
            }
        }
        else
        {
            String errorMessage = context.getString(R.string.Something_Went_Wrong);

            ToastMaker.error(context, errorMessage);

            Log.i("ExactShip:", "Something went wrong");

        }
    }
}
