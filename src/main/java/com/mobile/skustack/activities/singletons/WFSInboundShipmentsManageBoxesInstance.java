/*
 * Shares a WFS box-details response and the activity showing it, and keeps the box totals in both
 * in step when a box item's quantity changes. setActivity and setResponse must both be called
 * before updateBoxItem, which reads both and logs any failure instead of throwing.
 * incrementTotalBoxQty has no such guard and needs a response set. Adapter refreshes go through
 * the activity's own adapter, not the mAdapter field held here.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.wfs.WFS_InboundShipment_GetBoxDetails_Response;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;

import java.util.ArrayList;
import java.util.List;

public class WFSInboundShipmentsManageBoxesInstance {
	private static WFSInboundShipmentsManageBoxesInstance instance=null;

	private WFSInboundShipmentsManageBoxesActivity activity;

	private BaseAdapter mAdapter;

	private WFS_InboundShipment_GetBoxDetails_Response response = null;

	public static WFSInboundShipmentsManageBoxesInstance getInstance(){
		if(instance==null)
			instance=new WFSInboundShipmentsManageBoxesInstance();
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

	/**
	 * Applies a quantity edit as a delta. For example, oldQty 3 and newQty 5 add 2 to the box's
	 * total quantity and to the activity's total progress. Going from 0 to 4 also adds 1 to the
	 * box's item count, and going from 4 to 0 subtracts 1 and removes 4 from the totals. An
	 * unknown boxID changes nothing.
	 */
	public void updateBoxItem(long boxID, int oldQty, int newQty){
		try {
			WFSInboundShipmentPackageBox box = this.response.getBox(boxID);
			if(box != null){
				int progress = newQty - oldQty;
				box.incrementTotalBoxQty(progress);

				// The item count changes only when the quantity crosses zero, so an edit between
				// two positive values leaves it unchanged.
				if(oldQty == 0 && newQty > 0){
					box.incrementTotalBoxItems(1);
				} else if(oldQty > 0 && newQty == 0){
					box.incrementTotalBoxItems(-1);
				}

				this.notifyActivityAdapter();

				this.activity.incrementTotalProgress(progress);
			}
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}

	public void incrementTotalBoxQty(int value){
		this.response.incrementTotalBoxQty(value);
		this.notifyActivityAdapter();
	}

	/**
	 * Exceptions, such as an unset activity or adapter, are logged rather than thrown, so callers
	 * carry on without a refresh.
	 */
	private void notifyActivityAdapter(){
		try {
			this.activity.getAdapter().notifyDataSetChanged();
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}

	public WFSInboundShipmentsManageBoxesActivity getActivity() {
		return this.activity;
	}

	public void setActivity(WFSInboundShipmentsManageBoxesActivity activity) {
		this.activity = activity;
	}

	public WFS_InboundShipment_GetBoxDetails_Response getResponse() {
		return this.response;
	}

	public void setResponse(WFS_InboundShipment_GetBoxDetails_Response response) {
		this.response = response;
	}

	public List<WFSInboundShipmentPackageBox> getBoxes(){
		List<WFSInboundShipmentPackageBox> boxes = new ArrayList<>();
		if(this.response != null) boxes = this.response.getBoxes();
		return boxes;
	}

	public BaseAdapter getAdapter() {
		return this.mAdapter;
	}

	public void setAdapter(BaseAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
}
