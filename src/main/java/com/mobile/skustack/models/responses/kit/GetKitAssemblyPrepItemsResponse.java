/*
 * Reads a SOAP object whose direct children are each one kit assembly prep item into a
 * KitAssemblyPrepItemList. Unlike the keyed responses, convertFromSOAP uses no property names:
 * every child of the passed object is cast to SoapObject, wrapped in a KitAssemblyPrepItem and
 * added in order. The finished list is then installed through setItems. Both constructors start
 * with an empty list, and the SOAP constructor logs parse exceptions instead of throwing them.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitAssemblyPrepItemList;

import org.ksoap2.serialization.SoapObject;

public class GetKitAssemblyPrepItemsResponse implements ISoapConvertable {

	// ************************************************************************************************************************************
	// * FIELDS
	// ************************************************************************************************************************************
	private KitAssemblyPrepItemList items;

	// ************************************************************************************************************************************
	// * CONSTRUCTOR
	// ************************************************************************************************************************************

	public GetKitAssemblyPrepItemsResponse() {
		// Starts non-null, so getItems returns an empty list before any parsing.
		this.items = new KitAssemblyPrepItemList();
	}

	public GetKitAssemblyPrepItemsResponse(SoapObject soap) {
		items = new KitAssemblyPrepItemList();
		try {
			convertFromSOAP(soap);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	// ************************************************************************************************************************************
	// * OVERRIDDEN METHODS
	// ************************************************************************************************************************************

	@Override
	public void convertFromSOAP(SoapObject soap) {

		// A null input leaves the current list unchanged.
		if (soap != null) {

			int count = soap.getPropertyCount();

			// Items are collected in a local list and installed only after the loop, so if a cast
			// or an item constructor throws partway through, the field keeps its earlier list
			// instead of a partial one.
			KitAssemblyPrepItemList items = new KitAssemblyPrepItemList();
			KitAssemblyPrepItem item;

			SoapObject soap_item;

			for (int i = 0; i < count; i++) {
				// Each child must be a SoapObject; a primitive child raises ClassCastException,
				// which ends the parse and is logged by the SOAP constructor.
				soap_item = (SoapObject) soap.getProperty(i);
				item = new KitAssemblyPrepItem(soap_item);
				items.add(item);
			}

			setItems(items);
		}

	}

	@Override
	public SoapObject toSOAP() {
		return null;
	}

	// ************************************************************************************************************************************
	// * GETTERS AND SETTERS
	// ************************************************************************************************************************************
	public KitAssemblyPrepItemList getItems() {
		return items;
	}

	public void setItems(KitAssemblyPrepItemList items) {
		this.items = items;
	}

}
