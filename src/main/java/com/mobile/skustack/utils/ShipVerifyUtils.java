/*
 * Turns the boolean SOAP reply of the ship verify update call into a timestamped result line,
 * which the old ship verify activity logs in color and shows as a success or error toast. The
 * Context overloads act only when the context is that activity and ignore the response otherwise.
 * The webService extras must hold a Boolean under "verify" to tell a verify from an un-verify.
 */
package com.mobile.skustack.utils;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.unused.ShipVerifyActivityOld;
import com.mobile.skustack.webservice.WebService;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Shared response handling for the ship verify web service calls.
 */
public class ShipVerifyUtils {

	/**
	 * Any other kind of context is ignored, so no result is logged or shown for it.
	 */
	public static void parseResponseUpdateShippedVerified(Context context, Object response, WebService webService)
	{
				
		if(context instanceof ShipVerifyActivityOld)
		{
			ShipVerifyActivityOld activity = (ShipVerifyActivityOld) context;
			parseResponseUpdateShippedVerified(activity, response, webService);
		}
		
	}
	
	public static void parseResponseUpdateShippedVerified(ShipVerifyActivityOld activity, Object response, WebService webService)
	{
		
		// Replies that are not a SoapPrimitive produce no log entry and no toast.
		if(response instanceof SoapPrimitive)
		{
			
			SoapPrimitive responsePrim = (SoapPrimitive) response;
			
			// The second argument supplies false as the fallback value for the conversion.
			boolean success = SoapUtils.convertPrimitiveToBool(responsePrim, false);
			
			// The extras must contain a Boolean under "verify". A missing entry fails on unboxing,
			// and a value of another type fails on the cast.
			boolean isVerify = (Boolean) webService.getExtras().get("verify");
			
			if(isVerify)
			{
				
				StringBuilder resultStrSB = new StringBuilder();
				String resultColor = "";
				
				// The line starts with the timestamp from toMDYStringWithMilitaryTime, followed by
				// " : " and then the outcome sentence.
				resultStrSB.append(new DateTime().toMDYStringWithMilitaryTime());
				
				resultStrSB.append(" : ");
				
				if(success)
				{
					
					resultStrSB.append("Your order has been successfully verified !");
					// The color reaches logResults as the decimal string of the resource's int
					// color value: green for success, red for failure.
					resultColor = String.valueOf(ResourceUtils.getColor(R.color.greenMedium));
										
				} else {
						
					resultStrSB.append("Error. Your order was not verified !");
					resultColor = String.valueOf(ResourceUtils.getColor(R.color.red));
				
				}
				
				activity.logResults(resultStrSB.toString(), resultColor);
				
				if(success)
				{
					
					ToastMaker.success(activity, resultStrSB.toString());
					
				} else {
					
					ToastMaker.error(activity, resultStrSB.toString());
					
				}
				
			} else {
				
				StringBuilder resultStrSB = new StringBuilder();
				String resultColor = "";
				
				resultStrSB.append(new DateTime().toMDYStringWithMilitaryTime());
				
				resultStrSB.append(" : ");
				
				if(success)
				{
					
					resultStrSB.append("Your order has been successfully un-verified !");
					resultColor = String.valueOf(ResourceUtils.getColor(R.color.greenMedium));
										
				} else {
					
					resultStrSB.append("Error. Your order was not un-verified !");
					resultColor = String.valueOf(ResourceUtils.getColor(R.color.red));
				
				}
				
				if(success)
				{
					
					ToastMaker.success(activity, resultStrSB.toString());
					
				} else {
					
					ToastMaker.error(activity, resultStrSB.toString());
					
				}
				
				// In the un-verify branch the toast comes before the log entry, the reverse of the
				// verify branch; both show the same text.
				activity.logResults(resultStrSB.toString(), resultColor);
				
			}
			
		}
		
	}
	

	/**
	 * Uses the same activity check as the verify handler, so the undo response reaches the
	 * activity overload only from that activity.
	 */
	public static void parseResponseUpdateShippedVerifiedUndo(Context context, Object response, WebService webService)
	{
				
		if(context instanceof ShipVerifyActivityOld)
		{
			ShipVerifyActivityOld activity = (ShipVerifyActivityOld) context;
			
			parseResponseUpdateShippedVerifiedUndo(activity, response, webService);
		}
		
	}

	public static void parseResponseUpdateShippedVerifiedUndo(ShipVerifyActivityOld activity, Object response, WebService webService)
	{
		
		if(response instanceof SoapPrimitive)
		{
			// The undo response is not handled.
		}
		
	}


	
}
