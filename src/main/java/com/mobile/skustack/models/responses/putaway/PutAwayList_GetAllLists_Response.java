/*
 * Builds a paginated put-away-list listing from a SOAP reply: the base class's convertFromSOAP
 * runs first, then each child of the "Items" property becomes a PutAwayList_GetAllLists_Item
 * appended to the inherited listResults. The SOAP constructor logs instead of rethrowing, so a
 * failed parse leaves a partly filled response.
 */
package com.mobile.skustack.models.responses.putaway;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.putawaylist.PutAwayList_GetAllLists_Item;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class PutAwayList_GetAllLists_Response 
	extends PaginatedWebServiceResponse<PutAwayList_GetAllLists_Item> {
	
	private final String KEY_Items = "Items";
	
	public PutAwayList_GetAllLists_Response() {
		
	}
	
	public PutAwayList_GetAllLists_Response(SoapObject soapObject) {
		try {
			convertFromSOAP(soapObject);
		} catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject soapObject) {
		super.convertFromSOAP(soapObject);
		
		if(SoapUtils.hasProperty(soapObject, KEY_Items)){
			final SoapObject items = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_Items);
			if(items != null) {
				final int itemCount = items.getPropertyCount();
				for(int i = 0; i < itemCount; i++){
					// Each child is cast to SoapObject, and a child of another type throws
					// ClassCastException; items added before it stay in listResults.
					final SoapObject item = (SoapObject) items.getProperty(i);
					final PutAwayList_GetAllLists_Item putAwayListItem = 
						new PutAwayList_GetAllLists_Item(item);
					listResults.add(putAwayListItem);
				}
			}
		}
	}
}
