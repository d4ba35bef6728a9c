/*
 * Marks an order as shipped-verified by tracking number and reports the outcome as a toast and, on
 * the ship-verify screen, as a colored entry on the log card. parseResponse turns the server's
 * boolean reply into a timestamped success or failure message. parseSoapFault handles the
 * already-verified (ERROR:4001) and not-found (ERROR:1001) codes and passes others to WebService.
 * Each handled case logs to the activity only when the context is a ShipVerifyActivityOld.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.unused.ShipVerifyActivityOld;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class Orders_UpdateShippedVerifiedMulti extends WebService {

    public Orders_UpdateShippedVerifiedMulti(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public Orders_UpdateShippedVerifiedMulti(Context context, Map<String, Object> params,
                                             Map<String, Object> paths){
        super(context, "Orders_UpdateShippedVerifiedMulti", params, paths);
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        initLoadingDialog(getContext().getString(R.string.checking_verified_status));
    }


    @Override
    protected void parseResponse(Object responseObject){
        // Responses that are not a SoapPrimitive are ignored, with no toast and no log entry.
        if(responseObject instanceof SoapPrimitive){
            SoapPrimitive response = (SoapPrimitive)responseObject;

            StringBuilder sb = new StringBuilder();
            // Holds the color for logResults as the decimal string of the resolved color int.
            String logColor = "";

            // SoapPrimitive returns true or false
            boolean bool = SoapUtils.convertPrimitiveToBool(response, false);

            // SoapPrimitive returned true
            if(bool){
                // The success message is the current time, then " : ", then successfully_verified,
                // and it is logged in green.
                sb.append(new DateTime().toMDYStringWithMilitaryTime());
                sb.append(" : ");
                sb.append(getContext().getString(R.string.successfully_verified));
                logColor = String.valueOf(getContext().getResources().getColor(R.color.greenMedium));
                ToastMaker.success(getContext(), sb.toString());
            }
            // SoapPrimitive returned false
            else{
                // The failure message is the timestamp followed directly by the error2 and
                // not_verified strings, and it is logged in red.
                sb.append(new DateTime().toMDYStringWithMilitaryTime());
                sb.append(getContext().getString(R.string.error2));
                sb.append(getContext().getString(R.string.not_verified));
                logColor = String.valueOf(getContext().getResources().getColor(R.color.red));
                ToastMaker.error(getContext(), sb.toString());
            }

            // log results or error to ShipVerifyActivityOld
            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();
                // Both outcomes reach the card with the same text the toast showed.
                context.logResults(sb.toString(), logColor);
            }

        }
    }




    /** Parse SoapFault returned from web service */
    @Override
    protected void parseSoapFault(SoapFault fault){

        if(SoapUtils.isError(fault, "ERROR:4001")){
            // Shown for any context; the card entry needs the activity.
            ToastMaker.error(getContext(), getContext().getString(R.string.already_verified));

            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();
                context.logResults("This order is already verified!", String.valueOf(getContext().getResources().getColor(R.color.orange)));
            }

            // log the soapfault
            Trace.logSoapFault(getContext(), fault);
        }
        else if(SoapUtils.isError(fault, "ERROR:1001")){
            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();

                // Errors while building or showing the message are traced, and the fault is logged
                // below regardless.
                try{
                    // display the toast error on screen
                    StringBuilder sb = new StringBuilder();
                    sb.append(getContext().getString(R.string.order_with_tracking));
                    // Uses the default given here when no TrackingNumber parameter is set; e.g.
                    // tracking 1Z99 gives the order_with_tracking text, then 1Z99, then the
                    // was_not_found text.
                    sb.append(getStringParam("TrackingNumber", ""));
                    sb.append(getContext().getString(R.string.was_not_found));

                    ToastMaker.error(context, sb.toString());
                    context.logResults(sb.toString(), String.valueOf(getContext().getResources().getColor(R.color.orange)));

                }catch(Exception e){Trace.printStackTrace(getClass(), e);}

            }


            // log the soapfault
            Trace.logSoapFault(getContext(), fault);

        }
        else{
            // Other fault codes go to the base handling.
            super.parseSoapFault(fault);
        }
    }




}
