/*
 * Groups setting enums. The label-type enum turns a stored string into SKU or UPC.
 */
package com.mobile.skustack.enums;

import com.mobile.skustack.log.Trace;

public class SettingsEnums{

	public enum AutoPrintProductLabelsOnReceiveType{
		SKU, UPC;
		
		/**
		 * valueOf matches names exactly, so "upc" fails. A failure, including null input, is
		 * logged and gives null.
		 */
		public static AutoPrintProductLabelsOnReceiveType fromValue(String value){
			AutoPrintProductLabelsOnReceiveType status;
			
			try{
				status = valueOf(value);
			}catch(Exception ex){
				Trace.printStackTrace(AutoPrintProductLabelsOnReceiveType.class, ex);
				status = null;
			}
			
			return status;
		}
	}/* End of AutoPrintProductLabelsOnReceiveType enum */
	
}/* End of SettingsEnums class */
