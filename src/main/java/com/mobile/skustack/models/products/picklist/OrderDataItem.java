/*
 * An abstract pick-list line for one order item or one kit component within an order, built from a
 * ksoap2 SoapObject through convertFromSOAP. Each line tracks two pairs of picked and required
 * counts, and almost every quantity read or write picks one pair through isKitChild(). Order-wide
 * totals are kept apart and change only through their own setters and adjusters. The
 * ProgressDataItem methods map generic progress onto the picked and pending counts, and sorting is
 * by orderID alone.
 */
package com.mobile.skustack.models.products.picklist;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.enums.OrderShippingStatus;
import com.mobile.skustack.interfaces.ISelectable;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.ProgressDataItem;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.NumberUtils;

import org.ksoap2.serialization.SoapObject;

public abstract class OrderDataItem 
implements 
ISoapConvertable, 
ISelectable,
Comparable<OrderDataItem>,
ProgressDataItem
{
	// == attributes ======================================================================
	public static final String KEY_ORDER_ID = "OrderID";
	public static final String KEY_ORDER_ITEM_ID = "OrderItemID";
	public static final String KEY_ORDER_ITEM_BUNDLE_ITEM_ID = "OrderItemBundleItemID";
	public static final String KEY_ProductID = "ProductID";
	public static final String KEY_ProductName = "ProductName";
	public static final String KEY_ChildProductID = "ChildProductID";
	public static final String KEY_TotalOrderQtyReq = "TotalOrderQtyReq";
	public static final String KEY_TotalOrderQtyPicked = "TotalOrderQtyPicked";
	public static final String KEY_QTY_REQ = "QtyRequired";
	public static final String KEY_QTY_PICKED = "QtyPicked";
	public static final String KEY_ChildQtyRequired = "ChildQtyRequired";
	public static final String KEY_ChildQtyPicked = "ChildQtyPicked";
	public static final String KEY_BinID = "BinID";
	public static final String KEY_ShippingStatus = "ShippingStatus";
	public static final String KEY_ShippingCarrier = "ShippingCarrier";
	public static final String KEY_OrderSourceOrderID = "OrderSourceOrderID";
	/**
	 * Order-wide counts, separate from the per-line counts; only the isOrder* checks and
	 * adjustTotalOrderQtyPicked use them.
	 */
	protected int orderID, totalOrderQtyReq, totalOrderQtyPicked;
	protected long orderItemID, orderItemBundleItemID;
	// use upc for scanning; when empty it falls back to the main product id
	protected String upc = ""; 

	/**
	 * The item pair is used for ordinary lines and the bundle-item pair for kit children; the pair
	 * chosen depends on isKitChild() at the moment of each call.
	 */
	protected int 
	binID,
	orderItemQtyPicked,
	orderItemQtyRequired,
	orderItemBundleItemQtyPicked,
	orderItemBundleItemQtyRequired;
	protected String productId = "", childProductId = "";
	protected OrderShippingStatus shippingStatus = OrderShippingStatus.Unknown;
	protected String shippingCarrier = "";
	protected String orderSourceOrderID = "";
	protected String productName = "";
	protected boolean isSelected;
	/**
	 * Units already claimed but not yet counted as picked; getQtyRemainingToPick subtracts them
	 * and the progress-pending methods expose them.
	 */
	protected int qtyPickedPending;
	protected String shippingServiceSelected = "";
	protected String dataToPrint = "";
	
	// == constructors ====================================================================
	public OrderDataItem(){} // end constructor
	
	
	/**
	 * Superclass field initializers run before this body, so any property convertFromSOAP leaves
	 * unset keeps the defaults declared above.
	 */
	public OrderDataItem(SoapObject soapObject){
		this.convertFromSOAP(soapObject);
	}
	
	
	/**
	 * Example: with upc "" on a non-kit line whose productId is "A1", "A1" is returned; a kit
	 * child may return its child id instead, per getMainProductId.
	 */
	public String getUpc(){
		
		// if we do not specify a upc, fallback to product id.
		return this.upc.isEmpty() 
				? this.getMainProductId() /*fallback*/
				: this.upc;
	}
	
	
	public void setUpc(String upc){
		this.upc = upc;
	}
	
	
	/**
	 * Fields are copied one by one; qtyPickedPending, shippingServiceSelected and dataToPrint keep
	 * this object's own values.
	 */
	public void copy(OrderDataItem from){
		this.orderID = from.orderID;
		this.orderItemID = from.orderItemID;
		this.orderItemBundleItemID = from.orderItemBundleItemID;
		this.totalOrderQtyPicked = from.totalOrderQtyPicked;
		this.totalOrderQtyReq = from.totalOrderQtyReq;
		// Reading through the getters means a null status becomes Unknown and "anyType{}" strings
		// become empty in the copy, while productId and upc are taken raw.
		this.shippingStatus = from.getShippingStatus();
		this.shippingCarrier = from.getShippingCarrier();
		this.orderSourceOrderID = from.getOrderSourceOrderID();
		this.productName = from.getProductName();
		this.productId = from.productId;
		this.childProductId = from.getChildProductId();
		this.isSelected = from.isSelected;
		this.binID = from.binID;
		this.orderItemQtyPicked = from.orderItemQtyPicked;
		this.orderItemQtyRequired = from.orderItemQtyRequired;
		this.orderItemBundleItemQtyPicked = from.orderItemBundleItemQtyPicked;
		this.orderItemBundleItemQtyRequired = from.orderItemBundleItemQtyRequired;
		this.upc = from.upc;
	}
	/**
	 * Try to cast the input as OrderDataItem type.
	 * A failed cast is logged and nothing is copied.
	 */
	@Override
	public void copy(ProgressDataItem from)
	{
		// A null argument casts without error but fails on the first field read, and that
		// exception is caught and logged the same way.
		try{
			this.copy((OrderDataItem)from);
		}
		catch(Exception exception){
			Trace.printStackTrace(this.getClass(), exception);
		}
	}

	
	@Override
	public int compareTo(OrderDataItem another){
		// Ascending by orderID; for example 5 against 9 gives -1. Lines of the same order compare
		// equal, and a null argument is caught and also yields 0.
		try{
			if(this.orderID > another.orderID)
				return 1;
			else if(this.orderID < another.orderID)
				return -1;
		}
		catch(NullPointerException ex){
			ex.printStackTrace();
		}
		return 0;
	}
	
	
	
	/**
	 * Adds amnt, which may be negative, to whichever picked counter isKitChild() selects; the
	 * order-wide total is not touched and needs a separate adjustTotalOrderQtyPicked call.
	 */
	public void adjustQtyPicked(int amnt){
		
		int 
		BEFORE_orderID = this.orderID, 
		BEFORE_qtyPicked = this.getQtyPicked();
		String 
		BEFORE_sku = this.productId, 
		BEFORE_childSku = this.getChildProductId();

		// Computed before the change and used only for the log message.
		int AFTER_qtyPicked = this.getQtyPicked() + amnt;
		
		ConsoleLogger.infoConsole(
				this.getClass(), 
				"\n----------------------\n" +
				"adjustQtyPicked(qty) called.\nqty = " + amnt + "\n" +
				"\nOrderID = " + BEFORE_orderID +
				"\nSku = " + BEFORE_sku +
				"\nChildSku = " + BEFORE_childSku +
				"\nQtyPicked = " + BEFORE_qtyPicked +
				"\nQtyPicked after this action = " + AFTER_qtyPicked + "\n"
				);
		// The same branch as getQtyPicked, so the logged after-value matches what getQtyPicked
		// returns next. Example: a kit child with 2 bundle units picked and amnt 3 ends at 5, and
		// the item counter is left unchanged.
		if(this.isKitChild()){
			this.orderItemBundleItemQtyPicked += amnt;
		}
		else{
			this.orderItemQtyPicked += amnt;
		} // end if(isKitChild)/else
		
	} //end adjustQtyPicked()
	

	/**
	 * Only the order-wide counter moves; for example a total of 4 with amnt -1 becomes 3, and
	 * AFTER is captured for the log before the update.
	 */
	public void adjustTotalOrderQtyPicked(int amnt){
			
		int 
		BEFORE_orderID = this.orderID, 
		BEFORE_totalOrderQty = this.totalOrderQtyPicked,
		AFTER = this.totalOrderQtyPicked + amnt;
		
		String 
		BEFORE_sku = this.productId, 
		BEFORE_childSku = this.getChildProductId();
		
		this.totalOrderQtyPicked += amnt;
			
		ConsoleLogger.infoConsole(this.getClass(), "\n\n" +
				"adjustTotalOrderQtyPicked(amnt) called: \n" + 
				"amnt = " + amnt + "\n\nOrderID = " + BEFORE_orderID +
				"\nSku = " + BEFORE_sku + 
				"\nChildSku = " + BEFORE_childSku +
				"\nTotalOrderQtyPicked = " + BEFORE_totalOrderQty +
				"\n\n After this action, TotalOrderQtyPicked = " + AFTER
				+ "\n");
	} //end adjustTotalOrderQtyPicked()
			
		
	
	
	
	
	@Override
	public String toString(){
		// Debug text showing both raw count pairs next to the values resolved through
		// isKitChild().
		return "----------------------\n" +
				"OrderDataItem: \n" +
				"OrderID: " + orderID + 
				"\nOrderItemID: " + orderItemID + 
				"\nOrderItemBundleItemID: " + orderItemBundleItemID +
				"\nisKitChild: " + isKitChild() +
				"\nOrderItemQtyPicked: " + orderItemQtyPicked +
				"\nOrderItemQtyRequired: " + orderItemQtyRequired +
				"\nOrderItemBundleItemQtyPicked: " + orderItemBundleItemQtyPicked +
				"\nOrderItemBundleItemQtyRequired: " + orderItemBundleItemQtyRequired +
				"\nQtyPicked: " + this.getQtyPicked() + 
				"\nQtyReq: " + this.getQtyRequired() + 
				"\nQtyPicked: " + this.getQtyPicked() +
				"\nQtyReq: " + this.getQtyRequired() +
				"\nTotalOrderQtyPicked: " + totalOrderQtyPicked + 
				"\nTotalOrderQtyReq: " + totalOrderQtyReq +
				"\nShipStatus: " + shippingStatus.toString() +
				"\nQtyPickedPending: " + qtyPickedPending + 
				"\n";
	} // end toString()
	
	
	
	/**
	 * Item states use the resolved counts. When both required and picked are 0, the line counts as
	 * both zero-picked and fully picked.
	 */
	public boolean isItemZeroPicked(){ return this.getQtyPicked() == 0;}
	public boolean isItemPartiallyPicked(){ return this.getQtyPicked() > 0 && this.getQtyPicked() < this.getQtyRequired();}
	public boolean isItemFullyPicked(){ return this.getQtyPicked() == this.getQtyRequired();}
	public boolean isItemOverPicked(){ 
		return this.getQtyPicked() > this.getQtyRequired();
	}
	
	
	/**
	 * The same checks, applied to the order-wide totals instead of this line's counts.
	 */
	public boolean isOrderZeroPicked(){ return this.totalOrderQtyPicked == 0;}
	public boolean isOrderPartiallyPicked(){ return this.totalOrderQtyPicked > 0 && this.totalOrderQtyPicked < this.totalOrderQtyReq;}
	public boolean isOrderFullyPicked(){ return this.totalOrderQtyPicked == this.totalOrderQtyReq;}
	public boolean isOrderOverPicked(){ 
		return this.totalOrderQtyPicked > this.totalOrderQtyReq;
	}
	
	
	// == accessors / mutators ============================================================
	public int getTotalOrderQtyPicked(){
		return this.totalOrderQtyPicked;
	}
	
	
	public void setTotalOrderQtyPicked(int totalOrderQtyPicked){
		this.totalOrderQtyPicked = totalOrderQtyPicked;
	}
	
	
	public int getTotalOrderQtyReq(){
		return this.totalOrderQtyReq;
	}
	
	
	public void setTotalOrderQtyReq(int totalOrderQtyReq){
		this.totalOrderQtyReq = totalOrderQtyReq;
	} // end setTotalOrderQtyReq
	
	
	public int getQtyPickedPending(){
		return this.qtyPickedPending;
	} // end getQtyPickedPending()
	
	
	public void setQtyPickedPending(int qtyPickedPending){
		this.qtyPickedPending = qtyPickedPending;
	} // end setQtyPickedPending()
	
	
	
	public int getOrderID(){
		return this.orderID;
	} // end getOrderID()
	
	
	public void setOrderID(int orderID){
		this.orderID = orderID;
	} // end setOrderID
	
	
	public long getOrderItemBundleItemID(){
		return this.orderItemBundleItemID;
	} // end getOrderItemBundleItemID()
	
	
	public void setOrderItemBundleItemID(long orderItemBundleItemID){
		this.orderItemBundleItemID = orderItemBundleItemID;
	} // end setOrderItemBundleItemID
	
	
	public long getOrderItemID(){
		return this.orderItemID;
	} // end getOrderItemID()
	
	
	public void setOrderItemID(long orderItemID){
		this.orderItemID = orderItemID;
	} // end setOrderItemID
	
	
	@Override
	public boolean isSelected(){
		return this.isSelected;
	} // end isSelected()
	
	
	@Override
	public void setSelected(boolean isSelected){
		this.isSelected = isSelected;
	} // end setSelected
	
	
	public OrderShippingStatus getShippingStatus(){
		// A null status set through the setter is read back as Unknown.
		return (this.shippingStatus == null ? OrderShippingStatus.Unknown : this.shippingStatus);
	} // end getShippingStatus
	
	
	public int getShippingStatusValue(){
		return this.getShippingStatus().getValue();
	} // end getShippingStatusValue()
	
	
	public void setShippingStatus(OrderShippingStatus shippingStatus){
		this.shippingStatus = shippingStatus;
	} // end setShippingStatus
	
	/**
	 * If the current user's setting allows picking shipped orders, every status is accepted;
	 * otherwise only Unshipped and ReadyForPickup are.
	 */
	public boolean isValidShippingStatusToPick(){
		boolean isValid = false;
		int shippingStatus = this.getShippingStatusValue();
		
		if(
			CurrentUser.getInstance().getCWAUserSettings().isAllowPickForShippedOrders() == true ||
			shippingStatus == OrderShippingStatus.Unshipped.getValue() ||
			shippingStatus == OrderShippingStatus.ReadyForPickup.getValue()
		){
			isValid = true;
		} // end if()
		return isValid;
	}
	
	public String getShippingCarrier(){
		// The literal "anyType{}", the text an empty SOAP element can arrive as, is treated as no
		// value, and so is null.
		return (this.shippingCarrier != null && !this.shippingCarrier.equalsIgnoreCase("anyType{}") ? this.shippingCarrier : "");
	} // end getShippingCarrier()
	
	
	public void setShippingCarrier(String shippingCarrier){
		this.shippingCarrier = shippingCarrier;
	} // end setShippingCarrier
	
	
	public String getOrderSourceOrderID(){
		// Applies the same "anyType{}"-to-empty mapping as the carrier getter.
		return (!this.orderSourceOrderID.equalsIgnoreCase("anyType{}") ? this.orderSourceOrderID : "");
	} // end getOrderSourceOrderID()


	public void setOrderSourceOrderID(String orderSourceOrderID){
		this.orderSourceOrderID = orderSourceOrderID;
	} // end setOrderSourceOrderID
	
	
	public String getProductName(){
		return (!this.productName.equalsIgnoreCase("anyType{}") ? this.productName : "");
	} // end getProductName()
	
	
	public void setProductName(String productName){
		this.productName = productName;
	}
	
	
	/**
	 * Returns a prefix of the product name, delimited by maxLength.
	 */
	public String getProductName(int maxLength){
		// Example: "Blue Widget" with maxLength 4 gives "Blue", a name no longer than maxLength is
		// returned whole, and "anyType{}" gives "".
		return (!this.productName.equalsIgnoreCase("anyType{}") && this.productName.length() > maxLength ? this.productName.substring(0, maxLength) : (!this.productName.equalsIgnoreCase("anyType{}") ? this.productName : ""));
	} // end getProductName(int maxLength)
	
	
	public boolean isKitChild(){
		// Both conditions must hold. For example, bundle item id 12 with an empty childProductId
		// is not a kit child. The raw field is tested here, so a child id of "anyType{}" still
		// counts as present.
		return (this.orderItemBundleItemID > 0 && !this.childProductId.isEmpty() ? true : false);
	} // end isKitChild
	
	
	public String getMainProductId(){
		String productSKU = "";
		// A kit child labels with its own child id unless the app setting says confirmation labels
		// use the kit parent's sku, in which case productId is used.
		if(this.isKitChild() && !AppSettings.isPicklistConfirmationListLabelUseKitParentSku()){
			productSKU = this.getChildProductId();
		}
		else{
			productSKU = this.productId;
		} // end if/else
		return productSKU;
	} // end getMainProductId
	
	
	public String getProductId(){
		return this.productId;
	} // end getProductId()
	
	
	public void setProductId(String productId){
		this.productId = productId;
	} // end setProductId
	
	
	public void setChildProductId(String childProductId){
		this.childProductId = childProductId;
	} // end setChildProductId
	
	
	public String getChildProductId(){
		return (this.childProductId != null && !this.childProductId.equalsIgnoreCase("anyType{}") ? this.childProductId : "");
	} // end getChildProductId
	

	public int getOrderItemQtyRequired() {
		return orderItemQtyRequired;
	}


	public void setOrderItemQtyRequired(int orderItemQtyRequired) {
		this.orderItemQtyRequired = orderItemQtyRequired;
	}


	public int getOrderItemQtyPicked() {
		return orderItemQtyPicked;
	}


	public void setOrderItemQtyPicked(int orderItemQtyPicked) {
		this.orderItemQtyPicked = orderItemQtyPicked;
	}


	public int getOrderItemBundleItemQtyRequired() {
		return orderItemBundleItemQtyRequired;
	}


	public void setOrderItemBundleItemQtyRequired(int orderItemBundleItemQtyRequired) {
		this.orderItemBundleItemQtyRequired = orderItemBundleItemQtyRequired;
	}


	public int getOrderItemBundleItemQtyPicked() {
		return orderItemBundleItemQtyPicked;
	}


	public void setOrderItemBundleItemQtyPicked(int orderItemBundleItemQtyPicked) {
		this.orderItemBundleItemQtyPicked = orderItemBundleItemQtyPicked;
	}


	public int getBinID(){
		return this.binID;
	}
	
	
	public void setBinID(int binID){
		this.binID = binID;
	}
	
	
	public int getQtyRemainingToPick(){
		// Example: required 10, picked 6 and pending 3 leave 1. An over-picked or over-pending
		// line gives a negative result.
		return getQtyRequired() - getQtyPicked() - this.qtyPickedPending;
	} // end getQtyRemainingToPick
	
	
	@Override
	public int getQtyRequired(){
		// Resolved at call time, so changing the bundle item id or child id later switches which
		// stored count is read.
		return (this.isKitChild() ? this.orderItemBundleItemQtyRequired : this.orderItemQtyRequired);
	} // end getQtyRequired()
	
	
	public int getQtyPicked(){
		return (this.isKitChild() ? this.orderItemBundleItemQtyPicked : this.orderItemQtyPicked);
	} // end getQtyPicked()
	
	
	/**
	 * Writes only the selected counter, so a later change to the kit-child condition makes this
	 * value invisible to getQtyPicked.
	 */
	public void setQtyPicked(int newQty){
		if(this.isKitChild()){
			this.orderItemBundleItemQtyPicked = newQty;
		}
		else{
			this.orderItemQtyPicked = newQty;
		} // end if(isKitChild)/else
	} // end setQtyPicked
	
	
	
	
	@Override
	public void setQtyRequired(int newQty){
		if(this.isKitChild()){
			this.orderItemBundleItemQtyRequired = newQty;
		}
		else{
			this.orderItemQtyRequired = newQty;
		} // end if(isKitChild)/else
	} // end setQtyRequired(newQty)
	
	
	/**
	 * Returns the orderId as a reference point.
	 */
	@Override
	public long getReferenceID(){
		// Widened from the int orderID, so every line of one order shares this reference.
		return this.orderID;
	}
	
	@Override
	public long getItemId(){
		// Built from both the order item id and the bundle item id.
		return NumberUtils.combine(this.orderItemID, this.orderItemBundleItemID);
	}
	
	
	@Override
	public String getProductID(){ return "";}
	@Override
	public void setProductID(String productID){}
	
	
	@Override
	public int getQtyProgress(){ 
		// The progress methods route through the picked and pending counts, so they follow the
		// same kit-child selection.
		return this.getQtyPicked();
	}
	
	@Override
	public void setQtyProgress(int qtyProgress){
		this.setQtyPicked(qtyProgress);
	}
	
	@Override
	public int getQtyProgressPending(){
		return this.qtyPickedPending;
	}
	
	@Override
	public void setQtyProgressPending(int value){
		this.qtyPickedPending = value;
	}
	
	@Override
	public int getQtyProgressRemaining(){
		return this.getQtyRemainingToPick();
	}
	
	
	
	
	/**
	 * Starts empty and changes only through its setter in this class; copy leaves it as it was.
	 */
	public String getShippingServiceSelected(){
		return this.shippingServiceSelected;
	}

	public void setShippingServiceSelected(String shippingServiceSelected) {
		this.shippingServiceSelected = shippingServiceSelected;
	}
	
	
	/**
	 * Starts empty and, like shippingServiceSelected, is not carried over by copy.
	 */
	public String getDataToPrint(){
		return this.dataToPrint;
	}
	
	public void setDataToPrint(String dataToPrint){
		this.dataToPrint = dataToPrint;
	}
	
} // end class OrderDataItem
