/*
 * Checks whether the order behind a tracking number has been ship verified and reports the result.
 * A true or false reply gives a success or warning toast, built from the package text, the
 * TrackingNumber param and a status suffix. On the ship verify screen the same text, timestamped,
 * is also added to its results log. parseSoapFault adds a not-found case for error code ERROR:1001
 * and hands any other fault to the base class.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ShipVerifyActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class Orders_GetShippedVerified extends WebService {

    public Orders_GetShippedVerified(Context context, Map<String, Object> params) {
        this(context, params, new HashMap<String, Object>());
    }

    public Orders_GetShippedVerified(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "Orders_GetShippedVerified", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.checking_verified_status));
    }

    @Override
    protected void parseResponse(Object data) {

        if (data instanceof SoapPrimitive) {
            final SoapPrimitive soapPrimitive = (SoapPrimitive) data;
            final boolean response = SoapUtils.convertPrimitiveToBool(soapPrimitive);

            final String trackingNumber = getStringParam("TrackingNumber");

            // The parts are appended with no separators, so any spacing between them must come
            // from the string resources themselves.
            StringBuilder sb = new StringBuilder();
            sb.append(getContext().getString(R.string.Package));
            sb.append(trackingNumber);

            // color is final and set in both branches, so each result logs with exactly one color.
            final int color;
            if (response) {
                sb.append(getContext().getString(R.string.is_ship_verified));
                color = ResourceUtils.getColor(R.color.greenMedium);
                ToastMaker.success(getContext(), sb.toString());
            } else {
                sb.append(getContext().getString(R.string.is_not_ship_verified));
                color = ResourceUtils.getColor(R.color.orange);
                ToastMaker.warning(getContext(), sb.toString());
            }

            // The timestamp is prepended only after the toast is shown, so only the log line
            // carries it. Verified logs in greenMedium and not verified in orange, unlike the
            // redDark used when not found.
            if (getContext() instanceof ShipVerifyActivity) {
                ShipVerifyActivity context = (ShipVerifyActivity) getContext();

                sb.insert(0, new DateTime().toStringCustom() + ": ");
                context.logResults(sb.toString(), color);

            }
        }
    }

    @Override
    protected void parseSoapFault(SoapFault fault) {
        // Check for the error code signifying that no order was found for
        // this tracking number

        if (SoapUtils.isError(fault, "ERROR:1001")) {
            // Only the ship verify screen gets the toast and the log line; from any other context
            // the not-found fault is only traced, and the base handling is still skipped.
            if (getContext() instanceof ShipVerifyActivity) {
                ShipVerifyActivity context = (ShipVerifyActivity) getContext();

                // Show the tracking number as not found
                final String trackingNumber = getStringParam("TrackingNumber");
                final StringBuilder sb = new StringBuilder();
                sb.append(getContext().getString(R.string.Package));
                sb.append(trackingNumber);
                sb.append(getContext().getString(R.string.was_not_found));
                ToastMaker.error(getContext(), sb.toString());

                // As in parseResponse, the timestamp goes only into the log line, not into the
                // toast.
                sb.insert(0, new DateTime().toStringCustom() + ": ");
                context.logResults(sb.toString(), getContext().getResources().getColor(R.color.redDark));
            }

            // Trace SoapFault results
            Trace.logSoapFault(getContext(), fault);

        } else {
            // Every fault without the not-found code gets the base class handling.
            super.parseSoapFault(fault);
        }
    }

}
