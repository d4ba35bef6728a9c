/*
 * Holds the per-product result of a set-transferred call: product ID, success flag, message,
 * quantities and the IDs of the transfer request and its product line. convertFromSOAP fills every
 * field through its setter, one property per key constant, in a fixed order. The SOAP constructor
 * logs parse exceptions, so fields after the failing one keep their defaults.
 */
package com.mobile.skustack.models.responses.onewaytransfer;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class OneWayTransferRequest_SetTransferred_ResponseItem implements ISoapConvertable{

    /**
     * Each constant is the exact property name read from the SOAP item; renaming one breaks the
     * match with the reply.
     */
    public static final String KEY_ProductID = "ProductID";
    public static final String KEY_Success = "Success";
    public static final String KEY_ResponseMsg = "ResponseMsg";
    public static final String KEY_TotalQty = "TotalQty";
    public static final String KEY_QtyMovedThisAttempt = "QtyMovedThisAttempt";
    public static final String KEY_OldProductQtyMoved = "OldProductQtyMoved";
    public static final String KEY_NewProductQtyMoved = "NewProductQtyMoved";
    public static final String KEY_TransferRequestUniqueID = "TransferRequestUniqueID";
    public static final String KEY_TransferRequestProductUniqueID =
            "TransferRequestProductUniqueID";

    /**
     * All fields start at empty or zero values, which is what callers see for any field not
     * reached by a failed parse.
     */
    private String productID = "";
    private boolean success = false;
    private String responseMsg = "";
    private int totalQty = 0;
    private int qtyMovedThisAttempt = 0;
    private int oldProductQtyMoved = 0;//OldProductQtyMoved
    private int newProductQtyMoved = 0;//NewProductQtyMoved
    private int transferRequestUniqueID = 0;//TransferRequestUniqueID
    private int transferRequestProductUniqueID = 0;//TransferRequestProductUniqueID

    public OneWayTransferRequest_SetTransferred_ResponseItem(){
    }

    public OneWayTransferRequest_SetTransferred_ResponseItem(
            SoapObject item){
        try{
            this.convertFromSOAP(item);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject item){
        // Strings and the boolean are read without an explicit fallback, unlike the integer fields
        // below.
        this.setProductID(SoapUtils.getPropertyAsString(item, KEY_ProductID));
        this.setSuccess(SoapUtils.getPropertyAsBoolean(item, KEY_Success));
        this.setResponseMsg(SoapUtils.getPropertyAsString(item, KEY_ResponseMsg));
        // Each integer read passes 0 as the fallback argument, matching the field defaults, so a
        // missing quantity or ID reads as 0.
        this.setTotalQty(
                SoapUtils.getPropertyAsInteger(item, KEY_TotalQty, 0)
        );
        this.setQtyMovedThisAttempt(
                SoapUtils.getPropertyAsInteger(item, KEY_QtyMovedThisAttempt, 0)
        );
        this.setOldProductQtyMoved(
                SoapUtils.getPropertyAsInteger(item, KEY_OldProductQtyMoved, 0)
        );
        this.setNewProductQtyMoved(
                SoapUtils.getPropertyAsInteger(item, KEY_NewProductQtyMoved, 0)
        );
        this.setTransferRequestUniqueID(
                SoapUtils.getPropertyAsInteger(item, KEY_TransferRequestUniqueID, 0)
        );
        // The request-product ID is read last, so any exception earlier in the sequence leaves it
        // at 0.
        this.setTransferRequestProductUniqueID(
                SoapUtils.getPropertyAsInteger(item, KEY_TransferRequestProductUniqueID, 0)
        );
    }

    public String getProductID(){
        return this.productID;
    }

    public void setProductID(String productID){
        this.productID = productID;
    }

    public boolean isSuccess(){
        return this.success;
    }

    public void setSuccess(boolean success){
        this.success = success;
    }

    public String getResponseMsg(){
        return this.responseMsg;
    }

    public void setResponseMsg(String responseMsg){
        this.responseMsg = responseMsg;
    }

    public int getTotalQty(){
        return this.totalQty;
    }

    public void setTotalQty(int totalQty){
        this.totalQty = totalQty;
    }

    public int getQtyMovedThisAttempt(){
        return this.qtyMovedThisAttempt;
    }

    public void setQtyMovedThisAttempt(int qtyMovedThisAttempt){
        this.qtyMovedThisAttempt = qtyMovedThisAttempt;
    }

    public int getOldProductQtyMoved(){
        return this.oldProductQtyMoved;
    }

    /**
     * The parameter is named originalProductQty but the value is stored in oldProductQtyMoved,
     * which getOldProductQtyMoved returns.
     */
    public void setOldProductQtyMoved(int originalProductQty){
        this.oldProductQtyMoved = originalProductQty;
    }

    public int getNewProductQtyMoved(){
        return this.newProductQtyMoved;
    }

    public void setNewProductQtyMoved(int newProductQtyMoved){
        this.newProductQtyMoved = newProductQtyMoved;
    }

    public int getTransferRequestUniqueID(){
        return this.transferRequestUniqueID;
    }

    public void setTransferRequestUniqueID(int transferRequestUniqueID){
        this.transferRequestUniqueID = transferRequestUniqueID;
    }

    public int getTransferRequestProductUniqueID(){
        return this.transferRequestProductUniqueID;
    }

    public void setTransferRequestProductUniqueID(int transferRequestProductUniqueID){
        this.transferRequestProductUniqueID = transferRequestProductUniqueID;
    }

    @Override
    public SoapObject toSOAP(){
        SoapObject result = null;
        return result;
    }
}
