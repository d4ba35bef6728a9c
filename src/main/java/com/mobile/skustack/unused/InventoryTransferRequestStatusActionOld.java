/*
 * A popup menu item for changing an inventory transfer request's status. setNextStatus records the
 * target status and, from it, sets the label and id that getName and getId return to the menu. The
 * action byte matters only for Requested and Shipped, where it picks either a forward "Set ..."
 * label or an undo label.
 */
package com.mobile.skustack.unused;

import com.mobile.skustack.interfaces.IPopupMenuItem;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;

public class InventoryTransferRequestStatusActionOld implements IPopupMenuItem {

	private WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType nextStatus = null;
	/**
	 * Until setNextStatus runs, the item reports id -1 and an empty name.
	 */
	private int id = -1;
	private String name = "";
	private byte nextStatusType = -1;
	public static final byte ACTION_SET = 0;
	public static final byte ACTION_UNDO = 1;
	/**
	 * These are the ids getId returns, one per target status.
	 */
	public static final int SET_CANCELLED = 0;
	public static final int SET_PENDING = 1;
	public static final int SET_REQUESTED = 2;
	public static final int SET_SHIPPED = 3;
	public static final int SET_RECEIVED = 4;
	
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Example: setNextStatus(Shipped, ACTION_UNDO) gives the name "Set Un-Received" and id 3. For
	 * Requested or Shipped, an action that matches neither constant keeps the previous name but
	 * still sets the id. A null status throws when the switch runs.
	 */
	public void setNextStatus(final WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status, final byte action){
		nextStatus = status;
		switch(status) {
			case Requested:
				if(action == ACTION_UNDO)
					setName("Set Un-Shipped");
				else if(action == ACTION_SET)
					setName("Set Requested");
				setId(SET_REQUESTED);
				break;
			case Shipped:
				if(action == ACTION_UNDO)
					setName("Set Un-Received");
				else if(action == ACTION_SET)
					setName("Set Shipped");
				setId(SET_SHIPPED);
				break;
			case Received:
				setName("Set Received");
				setId(SET_RECEIVED);
				break;
			case Cancelled:
				setName("Cancel Transfer");
				setId(SET_CANCELLED);
				break;
			case Pending:
				setName("Set Un-Requested");
				setId(SET_PENDING);
				break;
		}
	}
	
	public WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType getStatus(){
		return nextStatus;
	}
	
	public void setName(final String str) {
		this.name = str;
	}
	
	public void setId(final int num) {
		this.id = num;
	}
	
	
}
