/*
 * Reads a product's ID, UPC and logo URL, plus its problems, from a SOAP response, and stores the
 * problems in the list inherited from ProductProblem_Get_Response. Unlike the parent, which treats
 * every child of the response as a problem, this version looks only inside the Problems node.
 */
package com.mobile.skustack.models.responses.product.flag;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class ProductProblem_GetAll_Response extends ProductProblem_Get_Response
{
    public static final String KEY_ProductID = "ProductID";
    public static final String KEY_ProductUPC = "ProductUPC";
    public static final String KEY_LogoURL = "LogoURL";
    public static final String KEY_Problems = "Problems";

    private String productID = "";
    private String productUPC = "";
    private String logoURL = "";

    public ProductProblem_GetAll_Response()
    {
        super();
    }

    public ProductProblem_GetAll_Response(SoapObject soapObject)
    {
        // Calls super() rather than super(soapObject) because the parent's SOAP constructor would
        // run this override before this class's field initializers, which would then reset the
        // three strings to empty.
        super();
        try
        {
            convertFromSOAP(soapObject);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Converts the product values of this class and adds each entry of the Problems node
     * to the problems list of the parent class, ProductProblem_Get_Response.
     */
    @Override
    public void convertFromSOAP(SoapObject soapObject)
    {
        setProductID(SoapUtils.getPropertyAsString(soapObject, KEY_ProductID));
        setProductUPC(SoapUtils.getPropertyAsString(soapObject, KEY_ProductUPC));
        setLogoURL(SoapUtils.getPropertyAsString(soapObject, KEY_LogoURL));
        // Problems are appended to the inherited list rather than replacing it, and a missing
        // Problems node leaves that list empty.
        if(SoapUtils.hasProperty(soapObject, KEY_Problems))
        {
            SoapObject children = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_Problems);

            int numProblems = children.getPropertyCount();

            for(int i=0; i<numProblems; i++)
            {
                // A child that is not a SoapObject fails this cast, ending conversion; the
                // constructor logs it and keeps the problems added so far.
                SoapObject so = (SoapObject) SoapUtils.getProperty(children, i);
                ProductProblem problem = new ProductProblem(so);
                problems.add(problem);
            }
        }
    }

    public String getProductID()
    {
        return productID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }

    public String getProductUPC()
    {
        // Null and ksoap2's "anyType{}" text for an empty element, in any letter case, both count
        // as no UPC.
        if(productUPC == null || productUPC.equalsIgnoreCase("anyType{}"))
        {
            return "";
        }
        return productUPC;
    }

    public void setProductUPC(String productUPC)
    {
        this.productUPC = productUPC;
    }

    public String getLogoURL()
    {
        return logoURL;
    }

    public void setLogoURL(String logoURL)
    {
        this.logoURL = logoURL;
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }



}
