/*
 * Keeps one process-wide list of warehouses behind a lazily created singleton, with lookup by ID
 * and filtering by warehouse type. Entries come only through setWarehouses or the public field, so
 * until then lookups return null and the filters return empty lists.
 */
package com.mobile.skustack.models.warehouse;

import com.mobile.skustack.log.Trace;

import java.util.ArrayList;

public class WarehouseList {

	private static WarehouseList instance;
	public ArrayList<Warehouse> warehouseList = new ArrayList<Warehouse>();
	
	
	public static WarehouseList getInstance(){
		if(instance == null){
			instance = new WarehouseList();
		}
		return instance;
	}
	
	/**
	 * Linear scan that returns the first warehouse with a matching ID, or null; the transfer
	 * request's name getters rely on catching what follows a null.
	 */
	public Warehouse getWarehouse(int warehouseID){
		for(Warehouse w : warehouseList){
			if(w.getId() == warehouseID) {
				return w;
			}
		}
		return null;
	}
	
	/**
	 * Builds a new list on each call, so changing the result does not change the stored
	 * warehouses.
	 */
	public ArrayList<Warehouse> getNormalWarehouses(){
		ArrayList<Warehouse> warehouses = new ArrayList<Warehouse>();
		try {
			for(Warehouse w : this.warehouseList){
				if(w.getType() == Warehouse.WarehouseType.Normal){
					warehouses.add(w);
				}
			}
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return warehouses;
	}
	
	public ArrayList<Warehouse> getInterimWarehouses(){
		ArrayList<Warehouse> warehouses = new ArrayList<Warehouse>();
		try {
			for(Warehouse w : this.warehouseList){
				if(w.getType() == Warehouse.WarehouseType.Interim){
					warehouses.add(w);
				}
			}
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return warehouses;
	}
	
	public void setWarehouses(ArrayList<Warehouse> warehouses) {
		this.warehouseList = warehouses;
	}

	public ArrayList<Warehouse> getWarehouses(){
		return this.warehouseList;
	}
}
