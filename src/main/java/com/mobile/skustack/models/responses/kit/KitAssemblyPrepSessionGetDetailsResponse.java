/*
 * Parses the details of a kit assembly prep session: kit parent product info, the session with its
 * component items, and serials. Only serials is created up front. session and kitInfo stay null
 * until the reply supplies them, so most accessors check for null and fall back to "", 0, 0L or an
 * empty list. convertFromSOAP runs the parent parse, forces a single page and then fills each part
 * when its key and nested object are present. The SOAP constructor logs parse failures instead of
 * throwing them.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepSession;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrepSessionGetDetailsResponse extends PaginatedWebServiceResponse<KitAssemblyPrepItem> {

	public static final String KEY_Session = "Session";
	public static final String KEY_KitInfo = "KitInfo";
	public static final String KEY_Serials = "Serials";

	private KitAssemblyPrepSession session;
	private BasicProductInfo kitInfo;
	private List<PurchaseItemReceiveSerial> serials;

	// *************************************************************************************************************************************
	// * CONSTRUCTOR
	// *************************************************************************************************************************************

	public KitAssemblyPrepSessionGetDetailsResponse(){
		// Only serials starts non-null; session and kitInfo remain null if the reply lacks them.
		serials = new ArrayList<>();
	}

	public KitAssemblyPrepSessionGetDetailsResponse(SoapObject soap) {
		serials = new ArrayList<>();
		try{
			convertFromSOAP(soap);
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	// *************************************************************************************************************************************
	// * OVERRIDDEN METHODS
	// *************************************************************************************************************************************

	@Override
	public void convertFromSOAP(SoapObject soap) {
		super.convertFromSOAP(soap);

		// Set after super so that this reply is always page 1 of 1, whatever the parent parse
		// read.
		setTotalPages(1);
		setCurrentPage(1);

		SoapObject soap_objectProperty;

		// Kit info and session are each replaced only when both the key and its nested object
		// exist; otherwise the earlier value, null at first, is kept.
		if (SoapUtils.hasProperty(soap, KEY_KitInfo)) {
			soap_objectProperty = SoapUtils.getPropertyAsSoapObject(soap, KEY_KitInfo);
			if (soap_objectProperty != null) {
				BasicProductInfo info = new BasicProductInfo(soap_objectProperty);
				this.kitInfo = info;
			}
		}
		
		if (SoapUtils.hasProperty(soap, KEY_Session)) {
			soap_objectProperty = SoapUtils.getPropertyAsSoapObject(soap, KEY_Session);
			if (soap_objectProperty != null) {
				KitAssemblyPrepSession session = new KitAssemblyPrepSession(soap_objectProperty);
				this.session = session;
			}
		}

		if (SoapUtils.hasProperty(soap, KEY_Serials)) {
			// Built locally with null children skipped, then assigned only when the nested object
			// exists.
			List<PurchaseItemReceiveSerial> items = new ArrayList<>();
			soap_objectProperty = SoapUtils.getPropertyAsSoapObject(soap, KEY_Serials);
			if (soap_objectProperty != null) {
				int propCount = soap_objectProperty.getPropertyCount();
				PurchaseItemReceiveSerial item;
				SoapObject soap_item;
				for (int i = 0; i < propCount; i++) {
					soap_item = SoapUtils.getPropertyAsSoapObject(soap_objectProperty, i);
					if (soap_item != null) {
						item = new PurchaseItemReceiveSerial(soap_item);
						items.add(item);
					}
				}
				this.serials = items;
			}
		}
		
	}

	
	// *************************************************************************************************************************************
	// * METHODS
	// *************************************************************************************************************************************
	
	public KitAssemblyPrepSession getSession() {
		return session;
	}
	
	
	/**
	 * Case-insensitive match on serial number that returns the first match's product ID, or ""
	 * when none match.
	 */
	public String getSerialSKU(String serialNumber) {
		for(PurchaseItemReceiveSerial itemReceiveSerial : serials) {
			if(itemReceiveSerial.getSerialNumber().equalsIgnoreCase(serialNumber)) {
				return itemReceiveSerial.getProductID();
			}
		}
		return "";
	}

	/**
	 * Requires a parsed session: unlike getItems, this method has no fallback when session is
	 * null.
	 */
	public boolean isAnyComponentRequireSerialScan(){
		for(KitAssemblyPrepItem item : session.getItems()){
			if(item.isRequireSerialScan()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports the kit parent's own serial-scan flag and gives false when no kit info was parsed.
	 */
	public boolean isKitParentRequireSerialScan(){
		if(kitInfo != null) {
			return kitInfo.isRequireSerialScan();
		}
		return false;
	}

	/**
	 * Has the same session precondition as isAnyComponentRequireSerialScan, and logs each SKU
	 * until the first expirable component.
	 */
	public boolean isAnyComponentExpirable(){
		for(KitAssemblyPrepItem item : session.getItems()){
			ConsoleLogger.infoConsole(getClass(), "isAnyComponentExpirable: component "+item.getSku());
			if(item.isExpirable()){
				ConsoleLogger.infoConsole(getClass(), "component is expirable");
				return true;
			}
		}
		return false;
	}

	public String getKitParentProductID(){
		// This and the kitInfo getters below return "" when no kit info was parsed.
		if(kitInfo != null){
			return kitInfo.getProductID();
		}else{
			return "";
		}
	}

	public String getKitParentUPC(){
		if(kitInfo != null){
			return kitInfo.getUPC();
		}else{
			return "";
		}
	}

	public String getKitParentASIN(){
		if(kitInfo != null){
			return kitInfo.getASIN();
		}else{
			return "";
		}
	}

	public String getKitParentFNSKU(){
		if(kitInfo != null){
			return kitInfo.getFNSKU();
		}else{
			return "";
		}
	}

	public String getKitParentProductName(){
		if(kitInfo != null){
			return kitInfo.getProductName();
		}else{
			return "";
		}
	}

	public int getQtyOfKits(){
		// The session-backed counts return 0 when no session was parsed.
		if(session != null){
			return session.getQtyOfKits();
		}else{
			return 0;
		}
	}
	
	public int getQtyOfKitsAssembled(){
		if(session != null){
			return session.getQtyOfKitsAssembled();
		}else{
			return 0;
		}
	}
	
	public List<KitAssemblyPrepItem> getItems(){
		if(session != null){
			return session.getItems();
		}else{
			// The fallback is a new list each time, so items added to it are not kept by this
			// object.
			return new ArrayList<>();
		}
	}
	
	public long getStartedBy(){
		// The session-backed IDs below return 0L when no session was parsed.
		if(session != null){
			return session.getStartedBy();
		}else{
			return 0L;
		}
			
	}
	
	public long getFbaShipmentID(){
		if(session != null){
			return session.getFbaShipmentID();
		}else{
			return 0L;
		}
		
	}

	public long getWorkOrderID(){
		if(session != null){
			return session.getWorkOrderID();
		}else{
			return 0L;
		}
	}
	
	public long getSessionID(){
		if(session != null){
			return session.getId();
		}else{
			return 0L;
		}
	}

	public List<PurchaseItemReceiveSerial> getSerials() {
		return serials;
	}

	public void setSerials(List<PurchaseItemReceiveSerial> serials) {
		this.serials = serials;
	}

	public void removeSerials(List<PurchaseItemReceiveSerial> serialsToRemove) {
		try {
			// Removal failures are logged and swallowed, and unlike the pick-by-component
			// response, no result is returned.
			this.serials.removeAll(serialsToRemove);
		}catch(Exception e) {
			Trace.printStackTrace(getClass(), e);

		}
	}


}
