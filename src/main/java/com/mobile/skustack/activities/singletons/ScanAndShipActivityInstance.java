package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.Order;
import com.mobile.skustack.models.order.OrderBundleItem;
import com.mobile.skustack.models.order.OrderItem;
import com.mobile.skustack.models.order.ScanAndShipItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scan-and-ship rows for one order, keeping one row per SKU.
 */
public class ScanAndShipActivityInstance {
	private static ScanAndShipActivityInstance instance=null;
	
	private List<ScanAndShipItem> items = new ArrayList<>();
	
	private Order order;
	
	public static ScanAndShipActivityInstance getInstance(){
		if(instance==null)
			instance=new ScanAndShipActivityInstance();
		return instance;
	}
	
	/**
	 * The order is stored before the null checks, so a null order still replaces the stored one.
	 * Rows are appended to the current list, which is not cleared here.
	 */
	public void setItems(Order order) {
		setOrder(order);
		if(order == null){
			Trace.logErrorAndErrorConsoleWithMethodName(
					getClass(),
					"Failed to set the list of items via setItems(Order order). order == null",
					new Object(){});
			return;
		}
		if(order.getOrderItems() == null){
			Trace.logErrorAndErrorConsoleWithMethodName(
					getClass(),
					"Failed to set the list of items via setItems(Order order). order.getOrderItems() == null",
					new Object(){});
			return;
		}
		ScanAndShipItem item;
		// Plain items map one-to-one. A bundle parent is replaced by its children, each carrying
		// its bundle item id. Rows that share a SKU (case-insensitively) merge into the first one,
		// and their qty is summed: 2 plus 3 gives one row with qty 5 that keeps the first row's
		// ids.
		for(OrderItem parent : order.getOrderItems()){
			// if the order item is not a parent bundle
			if(parent.getBundleItems().size() == 0){
				item = new ScanAndShipItem();
				item.setSku(parent.getSku());
				item.setUPC(parent.getUPC());
				item.setQty(parent.getQty());
				item.setOrderItemId(parent.getId());
				item.setOrderItemBundleItemId(0);

				// get an existing item so we can update it if we need to and don't create duplicate items
				ScanAndShipItem existing = getItem(item.getSku());

				// if we did not get an item
				if(existing == null){
					// then add the item
					this.items.add(item);
				} else {
					// add the qty from the new item to the existing item qty
					int qty = existing.getQty() + item.getQty();
					existing.setQty(qty);
				}
			} else {
				// else the order item is a parent bundle so we just add the children
				for(OrderBundleItem child : parent.getBundleItems()){
					item = new ScanAndShipItem();
					item.setSku(child.getSku());
					item.setUPC(child.getUPC());
					item.setQty(child.getTotalQty());
					item.setOrderItemId(child.getOrderItemId());
					item.setOrderItemBundleItemId(child.getId());

					// get an existing item so we can update it if we need to and don't create duplicate items
					ScanAndShipItem existing = getItem(item.getSku());

					// if we did not get an item
					if(existing == null){
						// then add the item
						this.items.add(item);
					} else {
						// add the qty from the new item to the existing item qty
						int qty = existing.getQty() + item.getQty();
						existing.setQty(qty);
					}
				}
			}
		}
	}


	// will return null if item not found
	public ScanAndShipItem getItem(String sku){
		for(ScanAndShipItem item : this.items){
			// Case-insensitive match that trims only the argument. Stored SKUs are compared as
			// they are.
			if(item.getSku().equalsIgnoreCase(sku.trim())){
				return item;
			}
		}
		return null;
	}


	/**
	 * Returns the first matching row whose progress is below its qty. If every matching row is
	 * done, it returns the last finished match. Returns null when nothing matches.
	 */
	public ScanAndShipItem getItemUnfinished(String sku){
		int index = -1;
		ScanAndShipItem item = null;
		for(int i=0; i< this.items.size(); i++){
			item = this.items.get(i);
			if(item.getSku().equalsIgnoreCase(sku.trim())){
				if(item.getProgress() >= item.getQty()){
					// if the item progress exceeds or
					// is equal to the item quantity then set index and continue the loop
					// which will either get another item on this continue
					// or the loop will end, this index lets us know that
					// another item may exist ahead of the current index
					// so we don't break here
					index = i;
				} else {
					// else the progress is < qty so break!
					break;
				}
			}
			// Reset so that after the loop item is non-null only when the break fired on an
			// unfinished match.
			item = null;
		}

		// if index is valid and item is null then return the item at index
		if(index > -1 && item == null){
			item = this.items.get(index);
		}

		return item;
	}
	
	public void setItems(List<ScanAndShipItem> items){
		this.items = items;
	}
	
	public List<ScanAndShipItem> getItems(){
		return this.items;
	}
	
	public Order getOrder() {
		return this.order;
	}
	
	public void setOrder(Order order) {
		this.order = order;
	}
}
