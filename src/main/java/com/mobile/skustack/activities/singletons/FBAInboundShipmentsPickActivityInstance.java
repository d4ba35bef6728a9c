/*
 * Keeps one app-wide holder for the detail response of the FBA inbound shipment being picked, plus
 * the list adapter that shows it. getInstance creates the holder on first use, and the static
 * clear drops it, so the next getInstance starts with no response and no adapter. Most accessors
 * forward to the held response and fall back to an empty set or list, -1 or "" when none is held,
 * while the setters do nothing until setResponse has been called. shouldEnableCaseMode reads the
 * response's products and can also switch case quantities off on the response.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentDetailResponse;
import com.mobile.skustack.utils.CollectionConversion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Singleton holding the FBA inbound shipment detail response and the adapter
 * used while picking an FBA inbound shipment.
 */
 public class FBAInboundShipmentsPickActivityInstance {
	private static FBAInboundShipmentsPickActivityInstance instance = null;

	public static FBAInboundShipmentsPickActivityInstance getInstance() {
		if (instance == null) {
			instance = new FBAInboundShipmentsPickActivityInstance();
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	public static boolean isNull() {
		return instance == null;
	}

	private BaseAdapter adapter;
	private FBAInboundShipmentDetailResponse response;

	/**
	 * Copies only the products and current page into the held response and keeps its other fields,
	 * such as the shipment ID and the filter. With no response held it only logs an error, so
	 * setResponse must have been called first.
	 */
	public void refreshResponseOnlyForItems(FBAInboundShipmentDetailResponse response) {
		// The caller line is captured before the check so that the error log can point at where
		// this refresh was called from.
		String line = Trace.getLineNumberAsString_Next();
		if (this.response != null) {
			this.response.setProducts(response.getProducts());
			this.response.setCurrentPage(response.getCurrentPage());
		} else {
			Trace.logErrorWithMethodNameAndLine("this.response == null. Cannot set the products to refresh them.", new Object() {
			}, line);
		}
	}

	public FBAInboundShipmentDetailResponse getResponse() {
		return response;
	}

	public void setResponse(FBAInboundShipmentDetailResponse response) {
		this.response = response;
	}

	/**
	 * Ignored without any log when no response is held.
	 */
	public void setProducts(List<PickListProduct> products) {
		if (response != null) {
			response.setProducts(products);
		}
	}

	/**
	 * Ignored without any log when no response is held.
	 */
	public void setCurrentPage(int currentPage) {
		if (response != null) {
			response.setCurrentPage(currentPage);
		}
	}

	/**
	 * Get a set of the amazon IDs from every product in the current pick list
	 * @return Set<String>
	 */
	public Set<String> getAmazonIDs() {
		// Every path returns a non-null set: an empty one when no response is held, when the
		// response has no IDs, or when a NullPointerException is caught and logged.
		try {
			if (response == null) {
				return new HashSet<>();
			}
			return response.getAmazonIDs() != null ?
					response.getAmazonIDs() : new HashSet<>();
		}
		catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), Skustack.context, e);
			return new HashSet<>();
		}
	}

	/**
	 * Any exception, including the one raised when no response is held, is logged and turned into
	 * null, so callers must handle a null product.
	 */
	public PickListProduct getProduct(String asin) {
		try {
			return response.getProduct(asin);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
			return null;
		}
	}

	/**
	 * Same lookup as the ASIN overload, but keyed by inventory ID, and it also returns null on any
	 * failure.
	 */
	public PickListProduct getProduct(int inventoryID) {
		try {
			return response.getProduct(inventoryID);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
			return null;
		}
	}

	public LinkedList<FBAInboundShipmentProduct> getProducts() {
		if (response == null) {
			new LinkedList<FBAInboundShipmentProduct>();
		}
		// With no response held, a new empty list is returned.
		return response != null ?
				(LinkedList) response.getProducts() :
				new LinkedList<>();
	}

	/**
	 * -1 marks that no response is held.
	 */
	public long getShipmentID() {
		return response != null ? response.getInternalShipmentID() : -1;
	}

	public String getAmazonShipmentIDFilter() {
		return response != null ? response.getAmazonShipmentIDFilter() : "";
	}

	public void setAmazonShipmentIDFilter(String value) {
		if (this.response != null) {
			this.response.setAmazonShipmentIDFilter(value);
		}
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Case mode is enabled only if the response enables case quantities, quantities
	 * are not shown by unit, every product's QtyPicked is a multiple of its case qty
	 * and no serial scan is required. If a serial scan is required, case quantities
	 * are disabled on the response.
	 * @return boolean
	 */
	public boolean shouldEnableCaseMode() {
		// The qty-per-case check comes first so that the modulo never divides by zero. With 12 per
		// case, 24 picked passes (24 % 12 = 0), but 30 picked returns false (30 % 12 = 6). A
		// product that needs serial scans turns case quantities off on the response, so later
		// calls fail this first check at once.
		if (getResponse().getEnableCaseQty() && !getResponse().isShowQtyByUnit()) {
			for (PickListProduct product : getInstance().getResponse().getProducts()) {
				if (product.getQtyPerCase() == 0 || product.getQtyPicked() % product.getQtyPerCase() != 0) {
					return false;
				}
				if (product.isRequireSerialScan()) {
					getInstance().getResponse().setEnableCaseQty(false);
					return false;
				}
			}
			// The response-wide serial-scan flag is checked only after every product has passed,
			// and it also turns case quantities off.
			if (getInstance().getResponse().requiresSerialScan()) {
				getInstance().getResponse().setEnableCaseQty(false);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same IDs as getAmazonIDs, returned as an ArrayList.
	 */
	public ArrayList<String> getAmazonIDsList() {
		return CollectionConversion.setToStringList(getAmazonIDs());
	}

}
