/*
 * Runs the "UpdateShippingContainerStatus" web call and reports whether the server accepted the
 * change. On a true result, the new status is written into the
 * ManageShipVerifyContainerActivityInstance singleton's response, and the container screen's
 * header is redrawn when that screen made the call. The status text comes from the request's own
 * "ShipVerifyContainerStatus" parameter, because the reply carries only a success flag. A false
 * reply or a reply of any other shape shows an error toast and writes a trace log.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageShipVerifyContainerActivity;
import com.mobile.skustack.activities.singletons.ManageShipVerifyContainerActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class UpdateShippingContainerStatus extends WebService
{
    public UpdateShippingContainerStatus(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "UpdateShippingContainerStatus", params, extras);
    }


	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
        // The loading dialog shows the localized update-status text while the request runs.
        initLoadingDialog(getContext().getString(R.string.update_container_status));
	}
	
	@Override
	protected void parseResponse(Object response)
	{
        if(response instanceof SoapPrimitive)
        {
            // The server answers with one primitive value, which is read here as a boolean success
            // flag.
            boolean responseBool = SoapUtils.convertPrimitiveToBool((SoapPrimitive) response);

            ConsoleLogger.infoConsole(getClass(), "response = " + responseBool);

            if(responseBool)
            {
                // The value 1 maps to "Open", and every other value, such as 0 or 2, maps to
                // "Closed".
                String status = this.getIntParam("ShipVerifyContainerStatus") == 1 ? "Open" : "Closed";
                ManageShipVerifyContainerActivityInstance.getInstance().getResponse().setContainerStatus(status);

                // The singleton is updated for any caller, but only the ship-verify container
                // screen is asked to redraw its header from it.
                if (this.getContext() instanceof ManageShipVerifyContainerActivity)
                {
                    ManageShipVerifyContainerActivity context = (ManageShipVerifyContainerActivity) this.getContext();
                    context.updateHeaderDetails();
                }
            }
            else
            {
                ToastMaker.error(this.getContext(), "Failed to mark Ship Verify Container as picked up!");
                Trace.logResponseError(this.getContext(), "Failed to mark Ship Verify Container as picked up!");
            }
        }
        else
        {
            // Any response that is not a SoapPrimitive lands here. A false result from the server
            // is reported in the branch above.
            ToastMaker.error(this.getContext(), "Failed to mark Ship Verify Container as picked up!");
            Trace.logResponseError(this.getContext(), "Failed to mark Ship Verify Container as picked up!");
        }
    }
}
