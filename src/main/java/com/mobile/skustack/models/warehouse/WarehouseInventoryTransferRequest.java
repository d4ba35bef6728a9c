/*
 * Models one inventory transfer between warehouses as read from a SOAP response, holding its
 * products, dates, warehouse IDs and status. convertFromSOAP fills the fields in a fixed order.
 * setStatus(String) parses the status and derives a mode from it and the current user's warehouse.
 * Each product is then stamped with the request's warehouse IDs and status. The total methods sum
 * per-product quantities, the name getters resolve warehouse IDs through the shared WarehouseList,
 * and two nested enums map mode and status to and from ints and names.
 */
package com.mobile.skustack.models.warehouse;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

public class WarehouseInventoryTransferRequest implements ISoapConvertable {
	private InventoryTransferRequestStatusType status; // Status of a transfer
	/**
	 * id falls back to 0 when the SOAP ID is absent; clientID and companyID are set only through
	 * their setters, never by convertFromSOAP.
	 */
	private int id, clientID, companyID;
	
	private String title = "";
	/**
	 * -1 is also the fallback when the SOAP object has no such warehouse property; setMode and
	 * inFromWarehouse compare these IDs with the user's warehouse.
	 */
	private int originalWarehouseID = -1;
	private int interimWarehouseID = -1;
	private int destinationWarehouseID = -1;	
	private String interimWarehouseName = "";
	private DateTime createdOn = new DateTime.NullDateTime();
	private DateTime requestedOn = new DateTime.NullDateTime();
	private DateTime shippedOn = new DateTime.NullDateTime();
	private DateTime receivedOn = new DateTime.NullDateTime();
	/**
	 * Replaced as a whole by convertFromSOAP when a Products property exists; otherwise it keeps
	 * whatever it held before.
	 */
	private LinkedList<WarehouseInventoryTransferRequestProduct> products = new LinkedList<WarehouseInventoryTransferRequestProduct>();
	private boolean fromWarehouseEnforceBins = true;
	private boolean toWarehouseEnforceBins = true;
	
	public String FBAShipmentID = "";
	private String notes = "";
	
	

	public WarehouseInventoryTransferRequest(){
		
	}
	
	/**
	 * Any exception during parsing is logged and swallowed, leaving the object holding only the
	 * fields assigned before the failure.
	 */
	public WarehouseInventoryTransferRequest(SoapObject object){
		try {
			convertFromSOAP(object);
		} catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void convertFromSOAP(SoapObject object) {

		// Missing properties fall back to the given defaults, so a bare SOAP object yields id 0
		// and all three warehouse IDs -1.
		this.id = SoapUtils.getPropertyAsInteger(object, "ID", 0);
		this.title = SoapUtils.getPropertyAsString(object, "Title", "");
		this.originalWarehouseID = SoapUtils.getPropertyAsInteger(object, "FromWarehouse", -1);
		this.interimWarehouseID = SoapUtils.getPropertyAsInteger(object, "InterimWarehouse", -1);
		this.destinationWarehouseID = SoapUtils.getPropertyAsInteger(object, "ToWarehouse", -1);
		this.fromWarehouseEnforceBins = SoapUtils.getPropertyAsBoolean(object, "FromWarehouseEnforceBins");
		this.toWarehouseEnforceBins = SoapUtils.getPropertyAsBoolean(object, "ToWarehouseEnforceBins");
		
		this.createdOn = SoapUtils.getPropertyAsDateTime(object, "CreatedOn");
		this.requestedOn = SoapUtils.getPropertyAsDateTime(object, "RequestedOn");
		this.shippedOn = SoapUtils.getPropertyAsDateTime(object, "ShippedOn");
		this.receivedOn = SoapUtils.getPropertyAsDateTime(object, "ReceivedOn");
		// Must run after the warehouse IDs are read, because setMode compares them with the
		// current user's warehouse, and before the product loop, which copies status into each
		// product.
		this.setStatus(SoapUtils.getPropertyAsString(object, "TransferStatus"));
		this.FBAShipmentID = SoapUtils.getPropertyAsString(object, "FBAShipmentID");

		SoapObject productsResult = null;
		// Without a Products property productsResult stays null and the existing list is left
		// untouched.
		if(object.hasProperty("Products")){
			productsResult = (SoapObject)object.getProperty("Products");
		}
		if(productsResult != null){
			int count = productsResult.getPropertyCount();
			LinkedList<WarehouseInventoryTransferRequestProduct> productsList = new LinkedList<WarehouseInventoryTransferRequestProduct>();
			for(int i = 0; i < count; i++){
				SoapObject productObject = (SoapObject)productsResult.getProperty(i);
				WarehouseInventoryTransferRequestProduct product = new WarehouseInventoryTransferRequestProduct(productObject);
				// Every product gets the request's warehouse IDs and status.
				product.setFromWarehouseID(this.originalWarehouseID);
				product.setInterimWarehouseID(this.interimWarehouseID);
				product.setToWarehouseID(this.destinationWarehouseID);
				product.setRequestStatus(this.status);
				productsList.add(product);
			}
			// The new list is swapped in only after every child is built, so an exception mid-loop
			// leaves the previous list in place.
			this.products = productsList;
		}
	}
	
	/**
	 * Shows the status as NULL while status stays null, which it does until one is set.
	 */
	public String toString(){
		return "--------------------------------------------------------------\nWarehouseToWarehouseTransferRequest:\nID:" + this.id + "\nStatus:" + this.getStatusName() + "\nOriginal Warehouse ID:" + this.originalWarehouseID + 
				"\nInterim Warehouse ID:" + this.interimWarehouseID + "\nDestination Warehouse ID:" + this.destinationWarehouseID + 
				"\nStatus: " + this.getStatusName() + "\n";
	}

	@Override
	public SoapObject toSOAP() {
		return null;
	}
	public InventoryTransferRequestStatusType getStatus() {
		return status;
	}
	public String getStatusName(){
		if(this.status != null){
			return status.name();
		}
		return "NULL";
	}
	/**
	 * Keeps at most the first 7 characters of the enum name: PartiallyPicked gives "Partial",
	 * FullyPicked gives "FullyPi", and Pending stays "Pending".
	 */
	public String getStatusStringAbbrv(){
		if(this.status != null){
			String name = status.name();
			return name.substring(0, Math.min(7, name.length()));
		}
		return "NULL";
	}
	/**
	 * Sets the status without calling setMode, so mode keeps whatever value it last had.
	 */
	public void setStatus(InventoryTransferRequestStatusType status) {
		this.status = status;
	}
	/**
	 * Unknown or null names become ALL through fromValue, so status is never null after this call;
	 * ALL then leaves mode at Error.
	 */
	public void setStatus(String statusValue){
		this.status = InventoryTransferRequestStatusType.fromValue(statusValue);
		this.setMode();
	}
	/**
	 * Adds getTotal() of every product; an empty list gives 0.
	 */
	public int getTotalQtyOfProducts(){
		int qty = 0;
		for(WarehouseInventoryTransferRequestProduct product : this.products){
			if(this.status == InventoryTransferRequestStatusType.Pending || 
				this.status == InventoryTransferRequestStatusType.Requested ||
				this.status == InventoryTransferRequestStatusType.PartiallyPicked){
			}
			if(this.status == InventoryTransferRequestStatusType.FullyPicked){
			}
			if(this.status == InventoryTransferRequestStatusType.Shipped){
			}
			if(this.status == InventoryTransferRequestStatusType.PartiallyReceived){
			}
			if(this.status == InventoryTransferRequestStatusType.Received){
			}
			qty += product.getTotal();
		}
		return qty;
	}


	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setId(String id) {
		this.id = IntegerUtils.parseInt(id);
	}

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}
	
	public int getClientID() {
		return clientID;
	}

	public void setClientID(int clientID) {
		this.clientID = clientID;
	}
	
	public int getOriginalWarehouseID() {
		return originalWarehouseID;
	}

	public void setOriginalWarehouseID(int originalWarehouseID) {
		this.originalWarehouseID = originalWarehouseID;
	}
	
	/**
	 * True when the request's source warehouse is the warehouse the logged-in user is working in.
	 */
	public boolean inFromWarehouse(){
		return this.originalWarehouseID == CurrentUser.getInstance().getWarehouseID();
	}

	public int getInterimWarehouseID() {
		return interimWarehouseID;
	}

	public void setInterimWarehouseID(int interimWarehouseID) {
		this.interimWarehouseID = interimWarehouseID;
	}

	public int getDestinationWarehouseID() {
		return destinationWarehouseID;
	}

	public void setDestinationWarehouseID(int destinationWarehouseID) {
		this.destinationWarehouseID = destinationWarehouseID;
	}
	
	public DateTime getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(DateTime createdOn) {
		this.createdOn = createdOn;
	}

	public DateTime getRequestedOn() {
		return requestedOn;
	}

	public void setRequestedOn(DateTime requestedOn) {
		this.requestedOn = requestedOn;
	}
	
	public DateTime getShippedOn() {
		return shippedOn;
	}

	public void setShippedOn(DateTime shippedOn) {
		this.shippedOn = shippedOn;
	}
	
	public DateTime getReceivedOn() {
		return receivedOn;
	}

	public void setReceivedOn(DateTime receivedOn) {
		this.receivedOn = receivedOn;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * getWarehouse returns null for an unknown ID, so the name call throws; the exception is
	 * logged and "" is returned instead.
	 */
	public String getOriginalWarehouseName(){
		String name = "";
		try {
			name = WarehouseList.getInstance().getWarehouse(originalWarehouseID).getName();
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return name;
	}
	
	public String getDestinationWarehouseName(){
		String name ="";
		try {
			name = WarehouseList.getInstance().getWarehouse(destinationWarehouseID).getName();
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return name;
	}

	/**
	 * Stores the given list itself, so later changes through either reference are shared.
	 */
	public void setProducts(LinkedList<WarehouseInventoryTransferRequestProduct> products) {
		this.products = products;
	}
	
	public LinkedList<WarehouseInventoryTransferRequestProduct> getProducts(){
		return this.products;
	}

	public void setFromWarehouseEnforceBins(boolean fromWarehouseEnforceBins) {
		this.fromWarehouseEnforceBins = fromWarehouseEnforceBins;
	}

	public boolean isFromWarehouseEnforceBins() {
		return fromWarehouseEnforceBins;
	}

	public void setToWarehouseEnforceBins(boolean toWarehouseEnforceBins) {
		this.toWarehouseEnforceBins = toWarehouseEnforceBins;
	}

	public boolean isToWarehouseEnforceBins() {
		return toWarehouseEnforceBins;
	}

	/**
	 * Case-insensitive SKU match that returns the first hit in list order, or null when none
	 * matches.
	 */
	public WarehouseInventoryTransferRequestProduct getProduct(String sku){
		for(WarehouseInventoryTransferRequestProduct product : products){
			if(product.getSku().equalsIgnoreCase(sku)){
				return product;
			}
		}
		return null;
	}
	/**
	 * Returns the first product with the given id, or null.
	 */
	public WarehouseInventoryTransferRequestProduct getProduct(int id){
		for(WarehouseInventoryTransferRequestProduct product : products){
			if(product.getId() == id) {
				return product;
			}
		}
		return null;
	}
	
	
	/**
	 * If a product throws, the error is logged and the sum accumulated up to that product is
	 * returned.
	 */
	public int getTotalQtyPicked(){
		int total = 0;
		try{
			for(WarehouseInventoryTransferRequestProduct product : products){
				total += product.getQtyPicked();
			}
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return total;
	}
	
	public int getTotalQtyReceived(){
		int total = 0;
		try{
			for(WarehouseInventoryTransferRequestProduct product : products){
				total += product.getQtyReceived();
			}
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return total;
	}
	
	public int getTotalProgress(){
		int total = 0;
		try {
			for(WarehouseInventoryTransferRequestProduct product : products){
				total += product.getProgress();
			}
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return total;
	}
	
	public int getTotalQtyRequired(){
		int total = 0;
		try{
			for(WarehouseInventoryTransferRequestProduct product : products){
				total += product.getTotal();
			}
		}catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return total;
	}
	
	/**
	 * Counts product lines, not units: two products with 5 units each give 2.
	 */
	public int getTotalItems(){
		return this.products.size();
	}
	
	/**
	 * Same sum as getTotalQtyRequired, but an exception here is not caught and reaches the caller.
	 */
	public int getTotalUnits(){
		int total = 0;
		for(WarehouseInventoryTransferRequestProduct product : products){
			total += product.getTotal();
		}
		return total;
	}
	
	// Chooses the mode from the transfer status and whether the user's warehouse is the source or the destination
	private void setMode(){
		ConsoleLogger.infoConsole(getClass(), "setMode() called");
		int currentWarehouse = CurrentUser.getInstance().getWarehouseID();
		ConsoleLogger.infoConsole(getClass(), "currentWarehouse: " + currentWarehouse);
		ConsoleLogger.infoConsole(getClass(), "getOriginalWarehouseID: " + this.originalWarehouseID);
		ConsoleLogger.infoConsole(getClass(), "getDestinationWarehouseID: " + this.destinationWarehouseID);
		ConsoleLogger.infoConsole(getClass(), "getStatus: " + this.status);
		// Error is the fallback for every branch that finds no match; for example, Requested while
		// the user is at warehouse 7 and the source is 4 leaves Error.
		InventoryTransferRequestMode mode = InventoryTransferRequestMode.Error;
		switch(this.status){
		case Pending:
			ConsoleLogger.infoConsole(getClass(), "case Pending");
			mode = InventoryTransferRequestMode.AddingProducts;
			break;
		// These statuses give Picking only when the user is at the source warehouse.
		case Requested:
		case PartiallyPicked:
		case FullyPicked:
			ConsoleLogger.infoConsole(getClass(), "case Requested,PartialPicked,FullyPicked");
			if (this.originalWarehouseID == currentWarehouse){
				mode = InventoryTransferRequestMode.Picking;
			}
			break;
		// These statuses give Receiving only when the user is at the destination warehouse.
		case PartiallyReceived:
		case Received:
			ConsoleLogger.infoConsole(getClass(), "case PartiallyReceived,Received");
			if (this.destinationWarehouseID == currentWarehouse){
				mode = InventoryTransferRequestMode.Receiving;
			}
			break;
		// Source is checked first, so if source and destination are the same warehouse the mode is
		// Picking; a user at neither gets Error.
		case Shipped:
			ConsoleLogger.infoConsole(getClass(), "case Shipped");
			if(this.originalWarehouseID == currentWarehouse){
				mode = InventoryTransferRequestMode.Picking;
			} else if (this.destinationWarehouseID == currentWarehouse){
				mode = InventoryTransferRequestMode.Receiving;
			}
			break;
		// ALL, Rejected and Cancelled land here and keep Error.
		default:
			break;
		}
		this.mode = mode;
		ConsoleLogger.infoConsole(getClass(), "mode set to " + this.mode.name());
	}
	
	/**
	 * Starts as Error and is recomputed only by setStatus(String).
	 */
	private InventoryTransferRequestMode mode = InventoryTransferRequestMode.Error;
	public InventoryTransferRequestMode getMode(){
		return this.mode;
	}
	
	/**
	 * Each constant carries an int code from -1 to 2 that fromValue(int) maps back to it.
	 */
	public static enum InventoryTransferRequestMode {
			Error(-1),
			AddingProducts(0),
			Picking(1),
			Receiving(2);
			
			private int value;
			
			private InventoryTransferRequestMode(int value){
				this.value = value;
			}
			public static InventoryTransferRequestMode fromValue(int value){
				return fromValue(value, Error);
			}
			/**
			 * Codes outside -1..2 fall through the switch and return _default; fromValue(5) gives
			 * Error in the one-argument form.
			 */
			public static InventoryTransferRequestMode fromValue(int value, InventoryTransferRequestMode _default){
				try {
					switch(value){
					case -1:
						return Error;
					case 0:
						return AddingProducts;
					case 1:
						return Picking;
					case 2:
						return Receiving;
					
					}
				}catch(Exception e){
					Trace.printStackTrace(InventoryTransferRequestMode.class, e);
				}
				return _default;
			}
			public static InventoryTransferRequestMode fromValue(String mode){
				return fromValue(mode, Error);
			}
			/**
			 * valueOf needs the exact constant name, so "picking" or null is logged and _default
			 * is returned.
			 */
			public static InventoryTransferRequestMode fromValue(String mode, InventoryTransferRequestMode _default){
				try {
					return valueOf(mode);
				}catch(Exception e){
					Trace.printStackTrace(InventoryTransferRequestMode.class, e);
				}
				return _default;
			}
			
			public int getValue(){return this.value;}
			
		}

	public String getFbaShipmentID() {
		return FBAShipmentID;
	}

	public void setFbaShipmentID(String fBAShipmentID) {
		FBAShipmentID = fBAShipmentID;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	
	/**
	 * Codes are not in declaration order: Shipped is 2 while PartiallyPicked is 10, so ordinal()
	 * must not stand in for getValue().
	 */
	public static enum InventoryTransferRequestStatusType {
		ALL(-1),
		Rejected(88),
		Cancelled(99),
		Pending(0),
		Requested(1),
		PartiallyPicked(10),
		FullyPicked(15),
		Shipped(2),
		PartiallyReceived(20),
		Received(3);
	
		private int value;
			
		private InventoryTransferRequestStatusType(int value){
			this.value = value;
		}
		/**
		 * The switch has no case for -1, so fromValue(-1) returns ALL only because ALL is this
		 * overload's default.
		 */
		public static InventoryTransferRequestStatusType fromValue(int value){
			return fromValue(value, ALL);
		}
		public static InventoryTransferRequestStatusType fromValue(int value, InventoryTransferRequestStatusType _default){
			try{
				switch(value){
				case 0: return Pending;
				case 1: return Requested;
				case 2: return Shipped;
				case 3: return Received;
				case 88: return Rejected;
				case 99: return Cancelled;
				case 10: return PartiallyPicked;
				case 15: return FullyPicked;
				case 20: return PartiallyReceived;
				}
			} catch(Exception e){
				Trace.printStackTrace(InventoryTransferRequestStatusType.class, e);
			}
			return _default;
		}
		public static InventoryTransferRequestStatusType fromValue(String status){
			return fromValue(status, ALL);
		}
		/**
		 * Case-sensitive: "pending" fails valueOf and yields _default, ALL in the one-argument
		 * form.
		 */
		public static InventoryTransferRequestStatusType fromValue(String status, InventoryTransferRequestStatusType _default){
			try{
				return valueOf(status);
						
			}catch(Exception e){
				Trace.printStackTrace(InventoryTransferRequestStatusType.class, e);
			}
			return _default;
		}
			
		public int getValue(){return this.value;}
		
	}
}
