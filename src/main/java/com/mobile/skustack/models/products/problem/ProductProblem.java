/*
 * Holds one product problem (flag) as read from a SOAP answer: its description, product, bin,
 * creator and creation date, fixed state, notes and warehouse. convertFromSOAP fills each field
 * from its property, using the defaults passed to SoapUtils. The SOAP constructor calls it and
 * logs any exception instead of throwing. The nested ProductProblemTypeID turns the ProblemType
 * text, given as a name or a number, into the stage of warehouse work where the problem was
 * raised.
 */
package com.mobile.skustack.models.products.problem;

import com.mobile.skustack.date.DateObj;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Product Problem, read from the SOAP web service's answer.
 */
public class ProductProblem implements ISoapConvertable, Serializable
{
    private String description = "";
    private String productID = "";
    private long referenceID;
    private long id;
    private ProductProblem.ProductProblemTypeID problemType;
    private DateObj createdOn;
    private String binName = "";
    private int createdBy;
    private boolean fixed;
    private String notes = "";
    private int warehouseID;

    public ProductProblem()
    {
    }

    public ProductProblem(SoapObject obj)
    {
        // Errors are logged, not thrown, so a bad SOAP object yields a partly filled problem:
        // fields not yet reached keep their initial values.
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
        this.description = SoapUtils.getPropertyAsString(obj, "Description", "");
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.referenceID = SoapUtils.getPropertyAsLong(obj, "ReferenceID", 0);
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        // ProblemType is read as text and matched by name or number, so "picking" gives Picking,
        // "3" gives FBAPicking, and an empty or unknown value gives All.
        this.problemType = ProductProblem.ProductProblemTypeID.fromValue(SoapUtils.getPropertyAsString(obj, "ProblemType", ""));
        this.createdOn = SoapUtils.getPropertyAsDate(obj, "CreatedOn");
        this.binName = SoapUtils.getPropertyAsString(obj, "BinName", "");
        this.createdBy = SoapUtils.getPropertyAsInteger(obj, "CreatedBy", 0);
        this.fixed = SoapUtils.getPropertyAsBoolean(obj, "Fixed", false);
        this.notes = SoapUtils.getPropertyAsString(obj, "Notes", "");
        this.warehouseID = SoapUtils.getPropertyAsInteger(obj, "WarehouseID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getProductID()
    {
        return productID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }

    public long getReferenceID()
    {
        return referenceID;
    }

    public void setReferenceID(long referenceID)
    {
        this.referenceID = referenceID;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public ProductProblem.ProductProblemTypeID getProblemType()
    {
        return problemType;
    }

    public void setProblemType(ProductProblem.ProductProblemTypeID problemType)
    {
        this.problemType = problemType;
    }

    public DateObj getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(DateObj createdOn)
    {
        this.createdOn = createdOn;
    }

    public String getBinName()
    {
        return binName;
    }

    public int getCreatedBy()
    {
        return createdBy;
    }

    public void setCreatedBy(int createdBy)
    {
        this.createdBy = createdBy;
    }

    public void setFixed(boolean fixed)
    {
        this.fixed = fixed;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public void setWarehouseID(int warehouseID)
    {
        this.warehouseID = warehouseID;
    }

    /**
     * Where in the warehouse work a product problem (flag) was raised.
     */
    public enum ProductProblemTypeID
    {
        /**
         * All (-1) is the default for both fromValue overloads that take no default, so it also
         * stands for unknown input.
         */
        All(-1),
        Receiving(0),
        Picking(1),
        PutAway(2),
        FBAPicking(3),
        RMAReceiving(4),
        WITRPicking(5),
        WITRReceiving(6),
        WorkOrder(7),
        VendorCentralPicking(8),
        WFSPicking(9);

        /**
         * The number the service uses for the type; the numeric lookup compares against it.
         */
        private final int value;

        ProductProblemTypeID(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Unknown numbers give All, e.g. 42 gives All.
         */
        public static ProductProblemTypeID fromValue(int value)
        {
            return fromValue(value, All);
        }

        public static ProductProblemTypeID fromValue(int value, ProductProblemTypeID defaultValue)
        {
            // Linear scan over values(); each number is used by one constant only, so the first
            // match is the only match.
            for (ProductProblemTypeID v : values())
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
        public static ProductProblemTypeID fromValue(String value)
        {
            return fromValue(value, All);
        }

        public static ProductProblemTypeID fromValue(String value, ProductProblemTypeID defaultValue)
        {
            if (value == null)
            {
                return defaultValue;
            }
            // Trimming lets " Picking " match. Names are tried before number parsing.
            String s = value.trim();
            for (ProductProblemTypeID v : values())
            {
                if (v.name().equalsIgnoreCase(s))
                {
                    return v;
                }
            }
            // Falls back to reading the text as the numeric value, e.g. "7" gives WorkOrder and
            // "-1" gives All; text such as "abc" throws NumberFormatException and yields
            // defaultValue.
            try
            {
                return fromValue(Integer.parseInt(s), defaultValue);
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
    }
}
