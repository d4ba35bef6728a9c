/*
 * Parses the reply for a bulk kit assembly pick by component into three parts: a session summary,
 * the component items to pick and the serials already known. The constructor seeds all three with
 * empty objects so that the getters and totals work when a key is absent. It then runs
 * convertFromSOAP, which replaces each part only when its key and nested object are present. The
 * remaining methods answer questions on that data: serial lookup, serial-scan and expiry checks,
 * summed quantities and session fields passed through.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepBulkSessionInfo;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyGetWorkOrderPickByComponentResponse extends PaginatedWebServiceResponse<KitAssemblyPrepBulkItem> {

	public static final String KEY_BulkSessionInfo = "BulkSessionInfo";
	public static final String KEY_KitAssemblyPrepBulkItems = "KitAssemblyPrepBulkItems";
	public static final String KEY_Serials = "Serials";

	private KitAssemblyPrepBulkSessionInfo session;
	private List<KitAssemblyPrepBulkItem> kitAssemblyPrepItems;
	private List<PurchaseItemReceiveSerial> serials;

	// *************************************************************************************************************************************
	// * CONSTRUCTOR
	// *************************************************************************************************************************************

	public KitAssemblyGetWorkOrderPickByComponentResponse(SoapObject soap) {
		session = new KitAssemblyPrepBulkSessionInfo();
		kitAssemblyPrepItems = new ArrayList<>();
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
		// The page values are set after the parent parse, so they take the place of any page
		// values super may have read and the reply is treated as page 1 of 1.
		super.convertFromSOAP(soap);

		setTotalPages(1);
		setCurrentPage(1);

		SoapObject soap_objectProperty;

		// If the key is missing or its object is null, the empty session from the constructor
		// stays, so the session getters below still have an object to read.
		if (SoapUtils.hasProperty(soap, KEY_BulkSessionInfo)) {
			soap_objectProperty = SoapUtils.getPropertyAsSoapObject(soap, KEY_BulkSessionInfo);
			if (soap_objectProperty != null) {
				KitAssemblyPrepBulkSessionInfo session = new KitAssemblyPrepBulkSessionInfo(soap_objectProperty);
				this.session = session;
			}
		}
		
		if (SoapUtils.hasProperty(soap, KEY_KitAssemblyPrepBulkItems)) {
			// Items are built locally and assigned after the loop; null children are skipped, and
			// a present key with a null object keeps the previous list.
			List<KitAssemblyPrepBulkItem> items = new ArrayList<>();
			soap_objectProperty = SoapUtils.getPropertyAsSoapObject(soap, KEY_KitAssemblyPrepBulkItems);
			if (soap_objectProperty != null) {
				int propCount = soap_objectProperty.getPropertyCount();
				KitAssemblyPrepBulkItem item;
				SoapObject soap_item;
				for (int i = 0; i < propCount; i++) {
					soap_item = SoapUtils.getPropertyAsSoapObject(soap_objectProperty, i);
					if (soap_item != null) {
						item = new KitAssemblyPrepBulkItem(soap_item);
						items.add(item);
					}
				}
				this.kitAssemblyPrepItems = items;
			}
		}
		
		if (SoapUtils.hasProperty(soap, KEY_Serials)) {
			// Serials follow the same pattern: null children are skipped, and the list is replaced
			// only when the nested object exists.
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
	
	public KitAssemblyPrepBulkSessionInfo getSession() {
		return session;
	}

	public void setSession(KitAssemblyPrepBulkSessionInfo session) {
		this.session = session;
	}

	public List<KitAssemblyPrepBulkItem> getItems(){
		return this.kitAssemblyPrepItems;
	}

	public void setItems(List<KitAssemblyPrepBulkItem> kitAssemblyPrepItems){
		this.kitAssemblyPrepItems = kitAssemblyPrepItems;
	}
	
	/**
	 * Matches serial numbers case-insensitively and returns the product ID of the first match, so
	 * "abc1" finds "ABC1"; it returns "" when nothing matches, including when serialNumber is
	 * null.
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
	 * Returns true at the first component that needs a serial scan; an empty item list gives
	 * false.
	 */
	public boolean isAnyComponentRequireSerialScan(){
		for(KitAssemblyPrepBulkItem item : kitAssemblyPrepItems){
			if(item.isRequireSerialScan()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Logs each SKU as it is checked and stops at the first expirable component.
	 */
	public boolean isAnyComponentExpirable(){
		for(KitAssemblyPrepBulkItem item : kitAssemblyPrepItems){
			ConsoleLogger.infoConsole(getClass(), "isAnyComponentExpirable: component "+item.getSku());
			if(item.isExpirable()){
				ConsoleLogger.infoConsole(getClass(), "component is expirable");
				return true;
			}
		}
		return false;
	}
	


	/**
	 * Delegates to session, which is non-null after construction unless setSession is given null.
	 */
	public int getQtyOfKits(){
		return session.getQtyOfKits();
	}
	
	/**
	 * Sums the required quantity over all components, for example 2 and 3 give 5; an empty list
	 * gives 0.
	 */
	public int getQtyOfItems(){
		int qty = 0;
		for(KitAssemblyPrepBulkItem item : kitAssemblyPrepItems){
			qty += item.getQtyRequired();
		}
		return qty;
	}
	
	/**
	 * Totals picked quantity over the same component list that getQtyOfItems uses, so the two sums
	 * cover the same items.
	 */
	public int getQtyOfItemsPicked(){
		int qty = 0;
		for(KitAssemblyPrepBulkItem item : kitAssemblyPrepItems){
			qty += item.getQtyPicked();
		}
		return qty;
	}
	
	public int getQtyOfKitsAssembled(){
		return session.getQtyOfKitsAssembled();
	}
	
	public void setQtyOfKitsAssembled(int qty){
		// Writes through to the shared session object, so the new count is also seen through
		// getSession.
		session.setQtyOfKitsAssembled(qty);
	}
	
	public long getStartedBy(){
		return session.getStartedBy();
	}
	
	public long getFbaShipmentID(){
		return session.getFbaShipmentID();
	}

	public long getWorkOrderID(){
		return session.getWorkOrderID();
	}
	
	public String getKitParentProductIDs(){
		return session.getKitParentProductIds();
	}

	public List<PurchaseItemReceiveSerial> getSerials() {
		return serials;
	}

	public void setSerials(List<PurchaseItemReceiveSerial> serials) {
		this.serials = serials;
	}
	
	public boolean removeSerials(List<PurchaseItemReceiveSerial> serialsToRemove) {

		try {
			// removeAll drops every held serial equal to any in the argument and returns true only
			// if the list changed; an exception, such as ArrayList's on a null argument, is logged
			// and reported as false.
			return this.serials.removeAll(serialsToRemove);
		}catch(Exception e) {
			Trace.printStackTrace(getClass(), e);
			return false;
		}
		
	}
}
