/*
 * Shares one WFS box-content response across screens through a singleton created on first use and
 * exposes its items. Before a response is set, the items come back as an empty list. clear drops
 * the instance, and isNull reports whether one exists without creating it.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.models.responses.wfs.WFS_InboundShipment_GetBoxContent_Response;
import com.mobile.skustack.models.wfs.WFS_InboundShipment_BoxContentItem;

import java.util.ArrayList;
import java.util.List;

public class WFSInboundShipmentsManageBoxContentInstance {

	private static WFSInboundShipmentsManageBoxContentInstance instance = null;

	private BaseAdapter adapter;

	private WFS_InboundShipment_GetBoxContent_Response response = null;

	public static WFSInboundShipmentsManageBoxContentInstance getInstance(){
		if(instance==null)
			instance=new WFSInboundShipmentsManageBoxContentInstance();
		return instance;
	}
	
	public static void clear(){
		instance = null;
	}
	
	public static boolean isNull(){
		boolean isNull = true;
		if(instance!=null){
			isNull = false;
		}
		return isNull;
	}

	public WFS_InboundShipment_GetBoxContent_Response getResponse() {
		return this.response;
	}

	public void setResponse(WFS_InboundShipment_GetBoxContent_Response response) {
		this.response = response;
	}

	/**
	 * Before setResponse, each call returns a new empty ArrayList that is not stored, so items
	 * added to it are not kept.
	 */
	public List<WFS_InboundShipment_BoxContentItem> getItems(){
		List<WFS_InboundShipment_BoxContentItem> items = new ArrayList<>();
		if(this.response != null) items = this.response.getItems();
		return items;
	}
}
