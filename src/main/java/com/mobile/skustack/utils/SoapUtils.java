/*
 * Reads typed values out of ksoap2 response trees and turns web-service faults into messages for
 * the user. The getters take a SoapObject plus a key or child index and read the child through
 * getPropertyAsString, which maps the "anyType{}" placeholder to an empty string and trims the
 * text. They then parse that text with a fallback default. Most failures are logged through Trace
 * and answered with that default, null or an empty list instead of being thrown. The fault helpers
 * work on the SoapFault message text: isError does substring tests, the marker helpers cut out
 * formatted text, and parseAndDisplaySoapFault chains them to choose a dialog or a toast. The
 * class holds no state beyond constants; user and device data are read from CurrentUser and
 * DeviceManager only at the moment a fault is displayed.
 */
package com.mobile.skustack.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.constants.ErrorCodes;
import com.mobile.skustack.date.DateObj;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.helpers.BrowserHelper;
import com.mobile.skustack.helpers.DeviceManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Only static helpers; implementing ErrorCodes puts that interface's constants in scope here
 * without qualification.
 */
public class SoapUtils implements ErrorCodes {

	// markers wrapping formatted error messages sent by the web-services
	public static final String BEGIN_ERROR_CONSTRAINT = "[BEGIN-ERROR]";
	public static final String END_ERROR_CONSTRAINT = "[END-ERROR]";
	/**
	 * Text seen for an empty element. The key and index string getters map it to an empty string;
	 * the list readers keep it as is.
	 */
	public static final String EMPTY_STRING_DEFAULT = "anyType{}";
	
	/**
	 * Unparsable text yields Integer.MIN_VALUE. A null primitive throws from toString before any
	 * parsing, since nothing here catches it.
	 */
	public static int convertPrimitiveToInt( SoapPrimitive soapPrim ){
		return convertPrimitiveToInt( soapPrim, Integer.MIN_VALUE );
	}
	/**
	 * The primitive's text is trimmed first, so surrounding whitespace never reaches ValueParser;
	 * defVal is whatever ValueParser falls back to.
	 */
	public static int convertPrimitiveToInt( SoapPrimitive soapPrim, int defVal ){
		String primStr = soapPrim.toString().trim();
		return ValueParser.parseInt( primStr, defVal );
	}
	
	/**
	 * Unparsable text yields Long.MIN_VALUE; a null primitive throws, as in the int form.
	 */
	public static long convertPrimitiveToLong( SoapPrimitive soapPrim ){
		return convertPrimitiveToLong( soapPrim, Long.MIN_VALUE );
	}
	public static long convertPrimitiveToLong( SoapPrimitive soapPrim, long defVal ){
		String primStr = soapPrim.toString().trim();
		return ValueParser.parseLong( primStr, defVal );
	}
	
	/**
	 * Falls back to false, so an unreadable flag reads as off.
	 */
	public static boolean convertPrimitiveToBool( SoapPrimitive soapPrim ){
		return convertPrimitiveToBool( soapPrim, false );
	}
	public static boolean convertPrimitiveToBool( SoapPrimitive soapPrim, boolean defVal ){
		String primStr = soapPrim.toString().trim();
		return ValueParser.parseBoolean( primStr, defVal );
	}
	
	
	
	/**
	 * Whether the answer of a create or update call is a success: a SoapPrimitive that is true or a
	 * positive number (the ID of what was created), or a SoapObject unless its "Success" is false.
	 */
	public static boolean isSuccessResponse( Object response ){
		// Case-insensitive "true" counts as success, and so does any text that ValueParser reads
		// as above zero. "false", "0" and unparsable text (fallback 0) count as failure.
		if (response instanceof SoapPrimitive) {
			String value = response.toString().trim();
			return value.equalsIgnoreCase("true") || ValueParser.parseInt(value, 0) > 0;
		}
		// A SoapObject without a Success property is taken as success. When it has one, that value
		// decides, and anything but true reads as false. Null or any other type gives false.
		return response instanceof SoapObject
				&& (!hasProperty((SoapObject) response, "Success") || getPropertyAsBoolean((SoapObject) response, "Success", false));
	}
	/** The "ErrorMsg" of a SoapObject answer, "" when it has none or is no SoapObject. */
	public static String getResponseErrorMsg( Object response ){
		// Both an absent ErrorMsg and the anyType placeholder come back as "", so callers can test
		// for emptiness alone.
		return response instanceof SoapObject ? getPropertyAsString((SoapObject) response, "ErrorMsg", "") : "";
	}
	
	/*	Properties directly from Object / SoapPrimitive	*/
	public static Object getProperty(SoapObject soapObj, int index) {
		// A null soapObj or an out-of-range index is logged and becomes null instead of an
		// exception; getPropertyAsSoapObject by index relies on this.
		try {
			return soapObj.getProperty(index);
		} catch ( NullPointerException | NumberFormatException | IndexOutOfBoundsException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
			return null;
		}
	}
	/**
	 * A missing key gives an empty list. If a child is not a SoapObject, the ClassCastException
	 * stops the loop, so the list holds only the children read before it.
	 */
	public static List<SoapObject> getPropertyAsSoapObjectList(SoapObject soapObj, String key) {
		List<SoapObject> list = new ArrayList<SoapObject>();
		try {
			if ( soapObj.hasProperty(key) ) {
				// The key must name a container element whose children are the items; a keyed
				// value that is not a SoapObject leaves the list empty.
				SoapObject innerSoapObj = ( SoapObject ) soapObj.getProperty(key);
				int count = innerSoapObj.getPropertyCount();
				SoapObject obj = null;
				for ( int z = 0; z < count; z++ ) {
					obj = (SoapObject) innerSoapObj.getProperty(z);
					list.add( obj );
				}
			}
		} catch (NullPointerException | ArrayIndexOutOfBoundsException | ClassCastException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		return list;
	}
	/**
	 * Returns the element of SoapObj if it exists at the given key and it 
	 * is also a SoapObject 
	 */
	public static SoapObject getPropertyAsSoapObject(SoapObject soapObj, String key) {
		return getPropertyAsSoapObject(soapObj, key, null);
	}
	/**
	 * Only NullPointerException and NumberFormatException are caught here, so a keyed value that
	 * is not a SoapObject lets the ClassCastException reach the caller, unlike the index form.
	 */
	public static SoapObject getPropertyAsSoapObject(SoapObject soapObj, String key, Class<?> classToPrint) {
		SoapObject innerSoapObj = null;
		try {
			if ( soapObj.hasProperty(key ) ) {
				innerSoapObj = (SoapObject) soapObj.getProperty(key);
			}
		} catch ( NullPointerException | NumberFormatException ex) {
			final String infoDebug = "Key = " + key;
			// classToPrint only chooses which class the log entry is tagged with; null means
			// SoapUtils. The same pattern recurs in the other getters.
			Class<?> clazz = classToPrint == null ? SoapUtils.class : classToPrint;
			Trace.printStackTrace(clazz, ex, infoDebug );
			return null;
		}
		return innerSoapObj;
	}
	public static SoapObject getPropertyAsSoapObject(SoapObject soapObj, int index) {
		return getPropertyAsSoapObject(soapObj, index, null);
	}
	/**
	 * getProperty already turns a bad index into null, and casting null succeeds, so only a child
	 * that is not a SoapObject reaches this catch.
	 */
	public static SoapObject getPropertyAsSoapObject(SoapObject soapObj, int index, Class<?> classToPrint) {
		try {
			return (SoapObject) getProperty(soapObj, index);
		} catch (ClassCastException ex) {
			final String infoDebug = "Index = " + index;
			Class<?> clazz = classToPrint == null ? SoapUtils.class : classToPrint;
			Trace.printStackTrace(clazz, ex, infoDebug );
		}
		return null;
	}		
	public static String getPropertyAsString(SoapObject soapObj, String key) {
		return getPropertyAsString(soapObj, key, "");
	}
	public static String getPropertyAsString( SoapObject soapObj, String key, Class<?> classToPrint ) {
		return getPropertyAsString( soapObj, key, "", classToPrint );
	}
	public static String getPropertyAsString( SoapObject soapObj, String key, String defVal ) {
		return getPropertyAsString( soapObj, key, defVal, null );
	}
	/**
	 * Example: a present " 12 " comes back as "12", and a present "anyType{}" in any case comes
	 * back as "". An absent key returns defVal trimmed, or "" when defVal is itself the
	 * placeholder.
	 */
	public static String getPropertyAsString( SoapObject soapObj, String key, String defVal, Class<?> classToPrint  ) {
		try {
			String value = defVal;
			if ( soapObj.hasProperty( key ) ) {
				// The placeholder test trims first, so " anyType{} " with spaces is still mapped
				// to "".
				value = soapObj.getPropertyAsString(key).trim().equalsIgnoreCase(EMPTY_STRING_DEFAULT) == false
						? soapObj.getPropertyAsString(key)
						: "";
			}
			// This second test also runs on defVal. A null defVal makes it throw, and the catch
			// then returns that same null.
			return value.equalsIgnoreCase(EMPTY_STRING_DEFAULT) == false ? value.trim() : "";
		} catch (NullPointerException | NumberFormatException ex) {
			Class<?> clazz = classToPrint == null ? SoapUtils.class : classToPrint;
			Trace.printStackTrace(clazz, ex);
		}
		
		// Reached only after a caught exception, so defVal is returned here untrimmed.
		return defVal;
	}		
	public static String getPropertyAsString( SoapObject soapObj, int index ) {
		return getPropertyAsString( soapObj, index, "" );
	}
	/**
	 * Unlike the key form, a present placeholder is tested without trimming, so only an exact
	 * (case-insensitive) "anyType{}" becomes "".
	 */
	public static String getPropertyAsString( SoapObject soapObj, int index, String defVal ) {		
		String propValueAsString = "";

		try {
			String elementValue = defVal;
			
			// An index at or past the property count keeps defVal. For example, with 3 children,
			// index 3 returns defVal.
			if ( soapObj.getPropertyCount() > index )
				elementValue = soapObj.getPropertyAsString(index);
			
			propValueAsString = elementValue.equalsIgnoreCase(EMPTY_STRING_DEFAULT) == false ? elementValue.trim() : "";
			return propValueAsString;
		} catch (NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}
	public static ArrayList<String> getPropertyAsStringArrayList(SoapObject soapObj, String key) {
		return getPropertyAsStringArrayList( soapObj, key, null);
	}
	/**
	 * Items are the raw child strings, with no trimming and no placeholder mapping. A keyed value
	 * that is not a SoapObject leaves the list empty.
	 */
	public static ArrayList<String> getPropertyAsStringArrayList( SoapObject soapObj, String key, Class<?> classToPrint ) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			if ( soapObj.hasProperty( key ) ) {
				SoapObject innerSoapObj = (SoapObject) soapObj.getProperty(key);
				int count = innerSoapObj.getPropertyCount();
				for ( int z = 0; z < count; z++ )
					list.add( innerSoapObj.getPropertyAsString(z) );				
			}
		} catch ( NullPointerException | ArrayIndexOutOfBoundsException | ClassCastException ex) {
			Class<?> clazz = classToPrint == null ? SoapUtils.class : classToPrint;
			Trace.printStackTrace(clazz, ex);
		}
		
		return list;
	}
	public static ArrayList<String> getPropertyAsStringArrayList(SoapObject soapObj) {
		return getPropertyAsStringArrayList(soapObj, SoapUtils.class);
	}
	/**
	 * Reads the children of soapObj itself rather than of a keyed child; failures are logged and
	 * the list built so far is returned.
	 */
	public static ArrayList<String> getPropertyAsStringArrayList(SoapObject soapObj, Class<?> classToPrint) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			int count = soapObj.getPropertyCount();
			for ( int j = 0; j < count; j++ ) {
				list.add(soapObj.getPropertyAsString(j));
			}
		} catch ( NullPointerException | ClassCastException | ArrayIndexOutOfBoundsException ex) {
			Class<?> clazz = classToPrint == null ? SoapUtils.class : classToPrint;
			Trace.printStackTrace(clazz, ex);
		}
		return list;
	}
	
	/**
	 * A null input yields an empty list, but nothing is caught, so a failing child read propagates
	 * to the caller.
	 */
	public static List<String> getPropertyAsStringList(SoapObject soapObj) {
		if ( soapObj == null )
			return new ArrayList<String>();
		
		List<String> list = new ArrayList<String>();		
		int count = soapObj.getPropertyCount();
		if ( count > 0 )
			for ( int j = 0; j < count; j++ )
				list.add(soapObj.getPropertyAsString(j));
	
		return list;
	}
	
	
	
	public static double getPropertyAsDouble(SoapObject soapObj, String key) {
		return getPropertyAsDouble( soapObj, key, 0.0 );
	}
	/**
	 * Goes through the key-only string getter, so an absent key gives "" and ValueParser decides
	 * whether that falls back to defVal.
	 */
	public static double getPropertyAsDouble(SoapObject soapObj, String key, double defVal) {
		String value = getPropertyAsString(soapObj, key);
		return ValueParser.parseDouble( value, defVal );
	}
	
	
	
	public static float getPropertyAsFloat(SoapObject soapObj, String key) {
		return getPropertyAsFloat( soapObj, key, 0f );
	}
	/**
	 * Same path as the double getter: an absent key or the placeholder reaches ValueParser as "".
	 */
	public static float getPropertyAsFloat(SoapObject soapObj, String key, float defVal) {
		String value = getPropertyAsString(soapObj, key);
		return ValueParser.parseFloat( value, defVal );
	}
	
	
	
	public static int getPropertyAsInteger(SoapObject soapObj, String key) {
		return getPropertyAsInteger( soapObj, key, null );
	}
	public static int getPropertyAsInteger(SoapObject soapObj, String key, Class<?> classToPrint) {
		return getPropertyAsInteger( soapObj, key, 0, classToPrint );
	}
	public static int getPropertyAsInteger(SoapObject soapObj, String key, int defVal) {
		return getPropertyAsInteger( soapObj, key, defVal, null );
	}
	/**
	 * defVal is passed down as text so that an absent key parses back to defVal. For example,
	 * defVal -1 becomes "-1" and then -1. A present but unparsable value is left to IntegerUtils,
	 * with defVal as its fallback.
	 */
	public static int getPropertyAsInteger(SoapObject soapObj, String key, int defVal, Class<?> classToPrint) {
		String defValStr = "0";
		try {
			defValStr = String.valueOf(defVal);
		} catch (Exception ex) {
			Class<?> clazz = classToPrint == null ? SoapUtils.class : classToPrint;
			final String infoDebug = "Key = " + key;
			Trace.printStackTrace(clazz, ex, infoDebug);
		}
		String value = getPropertyAsString(soapObj, key, defValStr);
		return IntegerUtils.parseInt( value, defVal );
	}	
	public static int getPropertyAsInteger(SoapObject soapObj, int index) {
		return getPropertyAsInteger( soapObj, index, 0 );
	}
	/**
	 * The index form parses with ValueParser instead of IntegerUtils. An index past the end yields
	 * the default text, which parses back to defVal.
	 */
	public static int getPropertyAsInteger(SoapObject soapObj, int index, int defVal) {
		String defValStr = "0";
		try {
			defValStr = String.valueOf(defVal);
		} catch (Exception ex) {
			Trace.printStackTrace(SoapUtils.class, ex);
		}
		try {
			String value = getPropertyAsString(soapObj, index, defValStr);
			return ValueParser.parseInt( value, defVal );
		} catch ( NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}
	
	
	
	public static long getPropertyAsLong( SoapObject soapObj, String key ) {
		return getPropertyAsLong( soapObj, key, 0 );
	}
	/**
	 * Long.parseLong is strict. A placeholder becomes "", which throws NumberFormatException; that
	 * is logged and defVal is returned. " 12 " is trimmed upstream and gives 12.
	 */
	public static long getPropertyAsLong( SoapObject soapObj, String key, long defVal ) {		
		String defValStr = "0";
		try {
			defValStr = String.valueOf(defVal);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String value = getPropertyAsString(soapObj, key, defValStr);
		try {
			return Long.parseLong(value);
		} catch ( NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}
	public static long getPropertyAsLong( SoapObject soapObj, int index ) {
		return getPropertyAsLong( soapObj, index, 0 );
	}
	/**
	 * Index form of the same rules; an index past the end parses the default text back to defVal.
	 */
	public static long getPropertyAsLong( SoapObject soapObj, int index, long defVal ) {		
		String defValStr = "0";
		try {
			defValStr = String.valueOf(defVal);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String value = getPropertyAsString(soapObj, index, defValStr);
		try {
			return Long.parseLong(value);
		} catch ( NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}	
	
	
	
	public static short getPropertyAsShort(SoapObject soapObj, String key) {
		return getPropertyAsShort( soapObj, key, (short)0 );
	}
	/**
	 * Short.parseShort rejects anything outside -32768..32767, so "40000" logs a
	 * NumberFormatException and returns defVal.
	 */
	public static short getPropertyAsShort(SoapObject soapObj, String key, short defVal) {
		String defValStr = "0";
		try {
			defValStr = String.valueOf(defVal);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String value = getPropertyAsString(soapObj, key, defValStr);
		try {
			return Short.parseShort( value );
		} catch ( NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}
	public static short getPropertyAsShort( SoapObject soapObj, int index ) {
		return getPropertyAsShort( soapObj, index, (short) 0 );
	}
	/**
	 * Index form with the same range rule; "abc" or "" also log and return defVal.
	 */
	public static short getPropertyAsShort( SoapObject soapObj, int index, short defVal ) {		
		String defValStr = "0";
		try {
			defValStr = String.valueOf(defVal);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String value = getPropertyAsString(soapObj, index, defValStr);
		try {
			return Short.parseShort(value);
		} catch ( NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}	
	
	
	
	public static boolean getPropertyAsBoolean(SoapObject soapObj, String key) {
		return getPropertyAsBoolean(soapObj, key, false );
	}
	/**
	 * defVal is kept when key is null. Otherwise the result is Boolean.parseBoolean of the text,
	 * so an absent key, empty text or anything but case-insensitive "true" gives false.
	 */
	public static boolean getPropertyAsBoolean(SoapObject soapObj, String key, boolean defVal) {
		boolean bool = defVal;		
		if ( key != null ) {
			try {
				String value = getPropertyAsString(soapObj, key);
				bool = Boolean.parseBoolean(value);
			} catch ( NullPointerException | NumberFormatException ex) {
				Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
			}
		}
		
		return bool;
	}
	
	
	
	public static DateObj getPropertyAsDate(SoapObject soapObj, String key) {
		return getPropertyAsDate(soapObj, key, new DateObj(true));
	}
	/**
	 * Absent, empty or placeholder text returns null, not defVal. defVal comes back only when a
	 * NullPointerException or NumberFormatException is caught.
	 */
	public static DateObj getPropertyAsDate(SoapObject soapObj, String key, DateObj defVal) {
		try {
			String value = getPropertyAsString(soapObj, key, "");
			if(value == null)
				return null;
			if(value.isEmpty())
				return null;
			else if(value.equalsIgnoreCase(EMPTY_STRING_DEFAULT))
				return null;
			return new DateObj(value);
		} catch (NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}
	
	
	
	public static DateTime getPropertyAsDateTime(SoapObject soapObj, String key) {
		return getPropertyAsDateTime(soapObj, key, new DateTime());
	}
	/**
	 * Same rules as getPropertyAsDate, plus one fixed timestamp literal that is also treated as no
	 * value and returns null.
	 */
	public static DateTime getPropertyAsDateTime(SoapObject soapObj, String key, DateTime defVal) {
		try {
			String value = getPropertyAsString(soapObj, key, "");
			if(value == null)
				return null;
			if(value.isEmpty())
				return null;
			else if(value.equalsIgnoreCase(EMPTY_STRING_DEFAULT))
				return null;
			else if(value.equalsIgnoreCase("0001-01-01T00:00:00"))
				return null;
			return new DateTime(value);
		} catch (NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}
	public static DateTime getPropertyAsDateTime(SoapObject soapObj, int index) {
		return getPropertyAsDateTime(soapObj, index, new DateTime());
	}
	/**
	 * Index form: an index past the end leaves the "" default, which returns null.
	 */
	public static DateTime getPropertyAsDateTime(SoapObject soapObj, int index, DateTime defVal) {
		try {
			String value = getPropertyAsString(soapObj, index, "");
			if(value == null)
				return null;
			if(value.isEmpty())
				return null;
			else if(value.equalsIgnoreCase(EMPTY_STRING_DEFAULT))
				return null;
			else if(value.equalsIgnoreCase("0001-01-01T00:00:00"))
				return null;
			return new DateTime(value);
		} catch (NullPointerException | NumberFormatException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return defVal;
	}
	

	
	
	
	/**
	 * Any exception, including one from a null soapObj, is logged and reads as absent.
	 */
	public static boolean hasProperty(SoapObject soapObj, String key) {
		try {
			return soapObj.hasProperty(key);
		} catch ( Exception ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return false;
	}
	/**
	 * Same contract as hasProperty, for attributes instead of child properties.
	 */
	public static boolean hasAttribute(SoapObject soapObj, String key) {
		try {
			return soapObj.hasAttribute(key);
		} catch ( Exception ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return false;
	}
	
	
	
	
	
	
	/**	Error parsing tools	**/	
	
	/**
	 * Looks for specific error sent by the web-service
	 * If the word errorToLookFor was found then true will be 
	 * given else, false.
	 */
	public static boolean isError(SoapFault fault, String errorToLookFor) {	
		// The match is a plain case-sensitive substring test against the trimmed search text. A
		// null fault, message or search text is logged and gives false.
		try {
			String errorMsg = fault.getMessage();			
			if (errorMsg.contains(errorToLookFor.trim())) {
				return true;
			}
		} catch ( NullPointerException ex) {
			Trace.printStackTrace(SoapUtils.class, ex);
		}
		
		return false;
	}
	/**
	 * Returns true if the fault message contains both the begin and
	 * the end error markers.
	 */
	public static boolean containsFormattedErrorMsg(SoapFault fault) {		
		// Both markers must appear, but their order is not checked; a null fault or message gives
		// false.
		try {
			String errorMsg = fault.getMessage();
			if (errorMsg.contains(BEGIN_ERROR_CONSTRAINT) && 
					errorMsg.contains(END_ERROR_CONSTRAINT)) {				
				return true;
			}
		} catch ( NullPointerException ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}
		
		return false;
	}
	
	/** Returns the text between the begin and end error markers, or an empty string */
	public static String parseFormattedErrorMsg(SoapFault extendedSoapFaultMsg) {
		String msg = "";
		try {
			String str = extendedSoapFaultMsg.getMessage();
			// If a marker is missing or the markers are out of order, the substring call can
			// throw; that is logged and "" is returned.
			final int firstIndex = str.indexOf(BEGIN_ERROR_CONSTRAINT);
			final int endIndex = str.indexOf(END_ERROR_CONSTRAINT);
			
			// Example: "x[BEGIN-ERROR]Bin full[END-ERROR]" gives firstIndex 1, a start of 14 and
			// endIndex 22, so the result is "Bin full", untrimmed.
			msg = str.substring(firstIndex + BEGIN_ERROR_CONSTRAINT.length(), endIndex);			

		} catch (Exception ex) {
			Trace.printStackTrace(SoapUtils.class, Skustack.context, ex);
		}

		return msg;
	}
	/**
	 * Toasts whatever the parse returns, so a message without markers yields toast text of "".
	 */
	public static void parseFormattedErrorMsgAndToast(Context context, SoapFault extendedSoapFaultMsg) {
		final String msg = parseFormattedErrorMsg(extendedSoapFaultMsg);
		ToastMaker.error(context, msg);
	}
	/**
	 * Uses the application-wide context held in Skustack.context.
	 */
	public static void parseFormattedErrorMsgAndToast(SoapFault extendedSoapFaultMsg) {
		parseFormattedErrorMsgAndToast( Skustack.context, extendedSoapFaultMsg );
	}
	
	/**
	 * Formatted messages win. When both markers are present, the marked text is shown, except for
	 * ERROR:8004, which opens the device-registration dialog. Otherwise the message is tested
	 * against the chain below in order, and the first hit chooses the log line and toast. Any
	 * exception is only logged.
	 */
	public static void parseAndDisplaySoapFault( Context context, SoapFault soapFault ) {
		try {
			
			if ( containsFormattedErrorMsg(soapFault) ) {
				// The admin flag, team name and device ID are read now into finals, so the dialog
				// listener uses the values current when the fault arrived.
				final boolean isDeviceError = isError(soapFault, "ERROR:8004");
				final boolean isAdmin = CurrentUser.getInstance().isClientAdmin();
				final String teamName = CurrentUser.getInstance().getTeamName();
				final String deviceId = DeviceManager.deviceId;
				if (isDeviceError) {
					// Marks the device unregistered before the dialog shows, whichever button is
					// pressed later.
					DeviceManager.setIsDeviceIdRegistered(false);
					DialogManager.showMessage(context, new HashMapBuilder()
						.add("title", "Invalid Device" )
						.add("msg", "This device is not registered for stockdesk. You will not "
								+ "be able to use stockdesk at all on this device until it is registered."
								+ ( isAdmin ? " Please register this device by visiting the stockdesk admin devices page."
										: " Only a Client Admin may register a device. Have a Client Admin "
										+ "register this device by visiting the stockdesk admin devices page.") )
						.add("pos", "OK")
						.add("neg", ResourceUtils.getString(R.string.Cancel))
						.build(), new SimpleDialogClickListener(){
						@Override
						public void listenForPositiveClick(DialogInterface dialog) {
							super.listenForPositiveClick(dialog);
							// Non-admins get only the base listener's handling. Admins also get
							// the device ID copied to the clipboard and the team's device admin
							// page, built from teamName, opened on the top activity.
							if ( isAdmin ){
								ClipboardUtils.setClipboard( context, deviceId, "Copied device ID to clipboard!");
								final String url = "https://" + teamName + ".stockdesk.example/settings/manage-stockdesk-devices";
								BrowserHelper.launchBrowser(Skustack.getTopActivity(), url);
							}
						}
					});
				} else {
					// The marked text is logged and toasted as is, without trimming.
					final String error = parseFormattedErrorMsg(soapFault);
					ConsoleLogger.errorConsole(SoapUtils.class, error);
					ToastMaker.error(context, error);
				}
			} else if ( isError(soapFault, "ERROR:1001") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "REC_NOT_FOUND :: ERROR:1001");
				ToastMaker.error(context, "Error. Record not found!");
			} else if ( isError(soapFault, "ERROR:1002") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "MULTIPLE_RECS_FOUNDS :: ERROR:1002");
				ToastMaker.error(context, "Error. Multiple records found!");
			} else if ( isError(soapFault, "ERROR:2001") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "NOT_ENOUGH_QTY :: ERROR:2001");
				ToastMaker.error(context, "Error. Not enough quantity available!");	
			} else if ( isError(soapFault, "ERROR:3001") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "SECURITY_ERROR :: ERROR:3001");
				ToastMaker.error(context, "Security Error!");
			} else if ( isError(soapFault, "ERROR:4001") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "INVALID_DATA :: ERROR:4001");
				ToastMaker.error(context, "Error. Invalid Data!");
			} else if ( isError(soapFault, "ERROR:4002") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "MISSING_DATA :: ERROR:4002");
				ToastMaker.error(context, "Error. Missing Data!");
			} else if ( isError(soapFault, "ERROR:4004") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "REC_ALREADY_EXISTS :: ERROR:4004");
				ToastMaker.error(context, "Error. Record Already Exists!");
			} else if ( isError(soapFault, "ERROR:4005") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "UPC_ALREADY_EXISTS :: ERROR:4005");
				ToastMaker.error(context, "Error. UPC Already Exists!");
			} else if ( isError(soapFault, "ERROR:4006") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "SKU_ALREADY_EXISTS :: ERROR:4006");
				ToastMaker.error(context, "Error. Sku Already Exists!");		
			} else if ( isError(soapFault, "ERROR:4007") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "UPC_INVALID_LENGTH :: ERROR:4007");
				ToastMaker.error(context, "Error. Upc has an invalid length!");
			} else if ( isError(soapFault, "ERROR:4008") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "UPC_VALIDATION_ERROR :: ERROR:4008");
				ToastMaker.error(context, "Error. UPC_VALIDATION_ERROR");
			} else if ( isError(soapFault, "ERROR:4009") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "INVALID_BIN_NAME :: ERROR:4009");
				ToastMaker.error(context, "Error. Invalid Bin Name!");
			} else if ( isError(soapFault, "ERROR:1006") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "BIN_NOT_FOUND :: ERROR:1006");
				ToastMaker.error(context, "Error. Bin was not found!");
			} else if ( isError(soapFault, "ERROR:1007") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "PRODUCT_NOT_FOUND :: ERROR:1007");
				ToastMaker.error(context, "Error. Product was not found!");
			} else if ( isError(soapFault, "ERROR:1008") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "PICKING_BIN_NOT_FOUND :: ERROR:1008");
				ToastMaker.error(context, "Error. Picking-Bin was not found!");
			} else if ( isError(soapFault, "ERROR:1009") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "RECEIVING_BIN_NOT_FOUND :: ERROR:1009");
				ToastMaker.error(context, "Error. Receiving-Bin was not found!");
			} else if ( isError(soapFault, "ERROR:1010") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "USER_BIN_NOT_FOUND :: ERROR:1010");
				ToastMaker.error(context, "Error. User-Bin was not found!");
			} else if ( isError(soapFault, "ERROR:1011") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "REGION_NOT_FOUND :: ERROR:1011");
				ToastMaker.error(context, "Error. Warehouse Region was not found!");
			} else if ( isError(soapFault, "ERROR:1012") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "WAREHOUSE_NOT_FOUND :: ERROR:1012");
				ToastMaker.error(context, "Error. Warehouse was not found!");
			}
			
			else if ( isError(soapFault, "ERROR:5001") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "FUNCTIONAL_ERROR :: ERROR:5001");
				ToastMaker.error(context, "Functional Error!");
			} else if ( isError(soapFault, "ERROR:5002") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "FAILED_TO_SAVE :: ERROR:5002");
				ToastMaker.error(context, "Failed To Save Record!");
			} else if ( isError(soapFault, "ERROR:5003") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "FAILED_TO_CREATE :: ERROR:5003");
				ToastMaker.error(context, "Failed To Create Record!");
			} else if ( isError(soapFault, "ERROR:5004") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "FAILED_TO_DELETE :: ERROR:5004");
				ToastMaker.error(context, "Failed To Delete Record!");
			} else if ( isError(soapFault, "ERROR:5005") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "FAILED_TO_INSERT :: ERROR:5005");
				ToastMaker.error(context, "Failed To Insert Record!");
			} else if ( isError(soapFault, "ERROR:5006") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "FAILED_TO_TRANSFER_INV :: ERROR:5006");
				ToastMaker.error(context, "Failed To Transfer Inventory!");	
			} else if ( isError(soapFault, "ERROR:9001") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "ERROR_LOADING_DATATABLE :: ERROR:9001");
				ToastMaker.error(context, "There was an error loading the datatable!");
			} else if ( isError(soapFault, "ERROR:9002") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "ERROR_UPDATING_DATATABLE :: ERROR:9002");
				ToastMaker.error(context, "There was an error updating the datatable!");
			} else if ( isError(soapFault, "ERROR:9003") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "ERROR_INSERT_DATATABLE :: ERROR:9003");
				ToastMaker.error(context, "There was an error inserting into the datatable!");	
			} else if ( isError(soapFault, "ERROR:9004") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "ERROR_EMPTY_DATATABLE :: ERROR:9004");
				ToastMaker.error(context, "The datatable returned was empty!");
			}
			
			else if ( isError(soapFault, "ERROR:8001") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "VALIDATION_ERROR_CLIENT :: ERROR:8001");
				ToastMaker.error(context, "Client Validation Error!");
			} else if ( isError(soapFault, "ERROR:8002") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "VALIDATION_ERROR_WAREHOUSE :: ERROR:8002");
				ToastMaker.error(context, "Warehouse Validation Error!");
			}		
			
			else if ( isError(soapFault, "Object reference not set to an instance of an object") ) {
				ConsoleLogger.errorConsole(SoapUtils.class,
						"NULL_OBJECT_REFERENCE :: Object reference not set to an instance of an object");
				ToastMaker.error(context, "Null Object Reference Error!");
			} else if ( isError(soapFault, "ERROR:8101") ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "NULL_POINTER :: ERROR:8101");
				ToastMaker.error(context, "Null Pointer!");
			} else if ( isError(soapFault, "Server did not recognize the value of HTTP Header SOAPAction") ) {
				ConsoleLogger.errorConsole(SoapUtils.class,
						"ERROR_UNKNOWN_HTTP_HEADER :: Server did not recognize the value of HTTP Header SOAPAction");
				ToastMaker.error(context, "Information SOAP header."
						+ " The web-service called was not found on your server, it's "
						+ "possible that you may need a server update to use this web-service!");
			} else if ( isError(soapFault, "MissingMethodException" ) ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "MissingMethodException");
				ToastMaker.error(context, "MissingMethodException. Server could not find method. "
						+ "Check log for more details.");
			} else if ( isError(soapFault, "ERROR:8004" ) ) {
				ConsoleLogger.errorConsole(SoapUtils.class, "VALIDATION_ERROR_DEVICE: ERROR:8004");
				ToastMaker.error(context, "Device Validation Error!");	
			   
			} else {
				// Fallback for any message that no test matched, including a null one, since
				// isError returns false for it.
				ConsoleLogger.errorConsole(SoapUtils.class, "WEB-SERVICE RELATED ERROR!");
				ToastMaker.error(context, "Warning-service related error! Check log files for more details!");
			}			
		} catch (Exception ex) {
			// Logs against the passed context rather than Skustack.context; the user sees nothing
			// when this path is taken.
			Trace.printStackTrace(SoapUtils.class, context, ex);
		}
		
	}
}
