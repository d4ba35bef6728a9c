/*
 * Converts every child of a SOAP object into a KitActiveUserForAssembly and appends it to a list.
 * The only constructor creates the list, runs the conversion and logs any exception.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitActiveUserForAssembly;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class KitActiveUserForAssemblyResponse implements ISoapConvertable{

	private ArrayList<KitActiveUserForAssembly> list;
	
	public KitActiveUserForAssemblyResponse(SoapObject soap){
		this.list = new ArrayList<KitActiveUserForAssembly>();
		try{
			this.convertFromSOAP(soap);
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject soap) {
		
		// A null soap throws here and the constructor catches it, leaving the list empty. Items
		// are added straight to the field, so any items read before a failing child remain in the
		// list.
		int count = soap.getPropertyCount();
		
		SoapObject soap_object;
		KitActiveUserForAssembly object;
		for(int i = 0; i < count; i++){
			soap_object = (SoapObject)soap.getProperty(i);
			object = new KitActiveUserForAssembly(soap_object);
			this.list.add(object);
		}
		
	}
	
	public ArrayList<KitActiveUserForAssembly> getList() {
		return list;
	}

	public void setList(ArrayList<KitActiveUserForAssembly> list) {
		this.list = list;
	}

	@Override
	public SoapObject toSOAP() {
		return null;
	}
	
}
