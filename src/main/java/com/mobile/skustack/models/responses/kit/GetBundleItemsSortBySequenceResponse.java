/*
 * Turns a SOAP reply into an ordered list of ProductBundle entries plus an inventory dependency
 * option, kept both as its integer code and as the enum constant's name. Both constructors start
 * with an empty list and an empty dependency string; the SOAP constructor then runs
 * convertFromSOAP and logs any exception instead of throwing it. Callers read the results through
 * the getters, size and clear.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.enums.InventoryDependantOption;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.ProductBundle;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

public class GetBundleItemsSortBySequenceResponse implements ISoapConvertable{

	public static final String KEY_Items = "Items";
	public static final String KEY_InventoryDependantOption = "InventoryDependantOption";
	private LinkedList<ProductBundle> bundleItems;
	private int dependencyCode;
	private String dependency;

	public GetBundleItemsSortBySequenceResponse(){
		bundleItems = new LinkedList<ProductBundle>();
		dependency = "";
	}
	
	public GetBundleItemsSortBySequenceResponse(SoapObject soap){
		bundleItems = new LinkedList<ProductBundle>();
		dependency = "";
		try{
			convertFromSOAP(soap);
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject soap) {
		// Bundles are appended in the order their children appear, and null children are skipped;
		// because the method appends to the existing list, a second call on the same object adds a
		// second copy of the items.
		if(SoapUtils.hasProperty(soap, KEY_Items)){
			SoapObject soap_items = SoapUtils.getPropertyAsSoapObject(soap, KEY_Items);
			if(soap_items != null){
				int count = soap_items.getPropertyCount();
				SoapObject soap_bundleItem;
				ProductBundle bundleItem;
				for(int i = 0; i < count; i++){
					soap_bundleItem = SoapUtils.getPropertyAsSoapObject(soap_items, i);
					if(soap_bundleItem != null){
						bundleItem = new ProductBundle(soap_bundleItem);
						bundleItems.add(bundleItem);
					}
				}
			}
		}
		
		if(SoapUtils.hasProperty(soap, KEY_InventoryDependantOption)
		&& soap != null){
			// dependencyCode is stored before the enum lookup, so if fromValue or name() throws,
			// the code is already updated while dependency keeps its previous value.
			int code = SoapUtils.getPropertyAsInteger(soap, KEY_InventoryDependantOption);
			dependencyCode = code;
			dependency = InventoryDependantOption.fromValue(code).name();
		}
	}

	public LinkedList<ProductBundle> getBundleItems() {
		return bundleItems;
	}

	public void setBundleItems(LinkedList<ProductBundle> bundleItems) {
		this.bundleItems = bundleItems;
	}

	public int getDependencyCode() {
		return dependencyCode;
	}

	public void setDependencyCode(int dependencyCode) {
		this.dependencyCode = dependencyCode;
	}

	public String getDependency() {
		return dependency;
	}

	public void setDependency(String dependency) {
		this.dependency = dependency;
	}

	/**
	 * Empties the bundle list in place; dependencyCode and dependency are left as they were.
	 */
	public void clear(){
		this.bundleItems.clear();
	}
	
	public int size(){
		return bundleItems.size();
	}

	@Override
	public SoapObject toSOAP() {
		return null;
	}
	
}
