/*
 * Models one flag type the client set up: the problem type it belongs to, its description, its ID
 * and its client ID, all read from a SOAP answer through convertFromSOAP. The type can be set as
 * an enum or as text, which ProductProblemTypeID.fromValue parses by name or number. The nested
 * ProductProblemFlagColor holds the color chosen for a problem type and reads its own fields in
 * its SOAP constructor.
 */
package com.mobile.skustack.models.products.problem;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Product Problem Flag, read from the SOAP web service's answer.
 */
public class ProductProblemFlag implements ISoapConvertable, Serializable
{
    private ProductProblem.ProductProblemTypeID productProblemType;
    private String problemDescription = "";
    private int id;
    private int clientId;

    public ProductProblemFlag()
    {
    }

    public ProductProblemFlag(SoapObject obj)
    {
        // A failing conversion is logged, and the flag keeps whatever fields were set before the
        // failure.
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
        // An empty or unknown ProductProblemType becomes All, so after this line
        // productProblemType is never null.
        this.productProblemType = ProductProblem.ProductProblemTypeID.fromValue(SoapUtils.getPropertyAsString(obj, "ProductProblemType", ""));
        this.problemDescription = SoapUtils.getPropertyAsString(obj, "ProblemDescription", "");
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.clientId = SoapUtils.getPropertyAsInteger(obj, "ClientID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public ProductProblem.ProductProblemTypeID getProductProblemType()
    {
        return productProblemType;
    }

    public String getProblemDescription()
    {
        return problemDescription;
    }

    public void setProblemDescription(String problemDescription)
    {
        this.problemDescription = problemDescription;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getClientId()
    {
        return clientId;
    }

    public void setClientId(int clientId)
    {
        this.clientId = clientId;
    }

    /**
     * Sets the type from its name or number; an unknown value gives All.
     */
    public void setProductProblemType(String type)
    {
        this.productProblemType = ProductProblem.ProductProblemTypeID.fromValue(type);
    }

    public void setProductProblemType(ProductProblem.ProductProblemTypeID type)
    {
        this.productProblemType = type;
    }

    /**
     * The color the team gave to flags of one problem type, as a hex string such as "#FF0000".
     */
    public static class ProductProblemFlagColor implements Serializable
    {
        private int id;
        private int clientID;
        private ProductProblem.ProductProblemTypeID productProblemType;
        private String color = "";

        public ProductProblemFlagColor(int id, int clientID, ProductProblem.ProductProblemTypeID productProblemType, String color)
        {
            this.id = id;
            this.clientID = clientID;
            this.productProblemType = productProblemType;
            this.color = color;
        }

        /**
         * Reads its fields directly with no try/catch, so an exception from SoapUtils reaches the
         * caller, unlike the flag's SOAP constructor.
         */
        public ProductProblemFlagColor(SoapObject obj)
        {
            this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
            this.clientID = SoapUtils.getPropertyAsInteger(obj, "ClientID", 0);
            // Passing null as the default leaves productProblemType null for an empty or unknown
            // value, so a missing type can be told apart from All; "all" or "-1" still give All.
            this.productProblemType = ProductProblem.ProductProblemTypeID.fromValue(
                    SoapUtils.getPropertyAsString(obj, "ProductProblemType", ""), null);
            this.color = SoapUtils.getPropertyAsString(obj, "Color", "");
        }

        public int getId()
        {
            return id;
        }

        public int getClientID()
        {
            return clientID;
        }

        public ProductProblem.ProductProblemTypeID getProductProblemType()
        {
            return productProblemType;
        }

        public String getColor()
        {
            return color;
        }
    }
}
