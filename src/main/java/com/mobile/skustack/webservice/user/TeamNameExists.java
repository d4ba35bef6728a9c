/*
 * Runs the TeamNameExists web call for sign-up and turns its answer into a boolean. The name
 * counts as taken only when the response is a SoapPrimitive that converts to true. A taken name
 * shows an error toast and a free one shows a success toast; both log success and pass the boolean
 * to the getter's hasTeam, if a getter was set. A failed call toasts and logs the error, then
 * returns without calling the getter.
 */
package com.mobile.skustack.webservice.user;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.GetTeamInterface;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import org.ksoap2.serialization.SoapPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks whether a team name is already taken (sign-up).
 */
public class TeamNameExists extends WebService
{
    /** Told whether the name is taken, once the check has answered. */
    public GetTeamInterface getter = null;

    public TeamNameExists(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public TeamNameExists(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "TeamNameExists", params, extras);
    }

    public TeamNameExists(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Checking team name");
    }

    @Override
    protected void parseResponse(Object response)
    {
        // The answer is the exists flag itself, so a false one is a successful check as well.
        boolean success = response instanceof SoapPrimitive || SoapUtils.isSuccessResponse(response);
        // The error text is read on every path but used only when the check failed.
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            String msg = errorMsg.isEmpty() ? "The team name could not be checked" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // A SoapPrimitive that converts to true gives exists = true. Any other successful response
        // gives false, because the && stops before the cast.
        boolean exists = response instanceof SoapPrimitive && SoapUtils.convertPrimitiveToBool((SoapPrimitive) response);
        if (exists)
            ToastMaker.error(getContext(), getContext().getString(R.string.team_name_inuse));
        else
            ToastMaker.success(getContext(), "Team name checked");
        Trace.logResponseSuccess(getContext(), "Team name checked");
        // With no getter set, only the toast and the log happen.
        if (getter != null)
            getter.hasTeam(exists);
    }
}
