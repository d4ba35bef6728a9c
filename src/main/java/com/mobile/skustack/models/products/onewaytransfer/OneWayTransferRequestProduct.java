/*
 * Extends the generic product with the quantities and status of one line of a one-way transfer
 * request. convertFromSOAP lets Product read the shared fields first, then adds the moved and
 * requested quantities, the status and whether the last transfer attempt succeeded. Through
 * IProgressQtyProduct the moved qty serves as progress and the requested qty as the total, so 3
 * moved of 10 reads as 3 of 10. The nested enum turns the status text into a constant and accepts
 * either its name or its number.
 */
package com.mobile.skustack.models.products.onewaytransfer;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * One Way Transfer Request Product, read from the SOAP web service's answer.
 */
public class OneWayTransferRequestProduct extends Product implements IProgressQtyProduct
{
    private int qtyMoved;
    private int qty;
    /**
     * Null on an instance from the no-argument constructor; after convertFromSOAP it is never
     * null, because the string parsing falls back to Pending when nothing matches.
     */
    private OneWayTransferRequestProduct.OneWayTransferRequestProductTransferStatus status;
    private boolean transferAttemptSuccess;

    public OneWayTransferRequestProduct()
    {
    }

    public OneWayTransferRequestProduct(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Called first so the inherited product fields are filled before this class's own ones.
        super.convertFromSOAP(obj);
        this.qtyMoved = SoapUtils.getPropertyAsInteger(obj, "QtyMoved", 0);
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        this.status = OneWayTransferRequestProduct.OneWayTransferRequestProductTransferStatus.fromValue(SoapUtils.getPropertyAsString(obj, "Status", ""));
        this.transferAttemptSuccess = SoapUtils.getPropertyAsBoolean(obj, "TransferAttemptSuccess", false);
    }

    public int getQtyMoved()
    {
        return qtyMoved;
    }

    public void setQtyMoved(int qtyMoved)
    {
        this.qtyMoved = qtyMoved;
    }

    public int getQty()
    {
        return qty;
    }

    @Override
    public int getProgress()
    {
        return qtyMoved;
    }

    @Override
    public int getTotal()
    {
        return qty;
    }

    public void setStatus(OneWayTransferRequestProduct.OneWayTransferRequestProductTransferStatus status)
    {
        this.status = status;
    }

    public void setTransferAttemptSuccess(boolean transferAttemptSuccess)
    {
        this.transferAttemptSuccess = transferAttemptSuccess;
    }

    /**
     * How much of a product line has been transferred.
     */
    public enum OneWayTransferRequestProductTransferStatus
    {
        Pending(0),
        PartiallyTransferred(1),
        FullyTransferred(2);

        private final int value;

        OneWayTransferRequestProductTransferStatus(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Unknown numbers give Pending; for example, 5 gives Pending.
         */
        public static OneWayTransferRequestProductTransferStatus fromValue(int value)
        {
            return fromValue(value, Pending);
        }

        public static OneWayTransferRequestProductTransferStatus fromValue(int value, OneWayTransferRequestProductTransferStatus defaultValue)
        {
            // Linear scan over the constants; the first one whose number matches is returned.
            for (OneWayTransferRequestProductTransferStatus v : values())
            {
                if (v.value == value)
                {
                    return v;
                }
            }
            return defaultValue;
        }

        /**
         * Takes the constant's name (any case) or its number.
         */
        public static OneWayTransferRequestProductTransferStatus fromValue(String value)
        {
            return fromValue(value, Pending);
        }

        public static OneWayTransferRequestProductTransferStatus fromValue(String value, OneWayTransferRequestProductTransferStatus defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // Trimming lets " FullyTransferred " match, and the name check ignores case, so
            // "pending" gives Pending.
            String s = value.trim();
            for (OneWayTransferRequestProductTransferStatus v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            try
            {
                // The text is read as a number only when no name matched: "1" gives
                // PartiallyTransferred and "9" gives the default.
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                // Text that is neither a name nor an integer, such as "" or "done", gives the
                // default.
                return defaultValue;
            }
        }
    }
}
