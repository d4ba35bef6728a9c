/*
 * Holds the product data parsed from a SOAP response in a BasicProductInfo and exposes its fields
 * through getters and setters that delegate to it. The constructor first installs an empty
 * BasicProductInfo and then replaces it with one built from the SOAP object. A null or failing
 * response therefore still leaves a non-null, empty object. Getters fall back to an empty string
 * or a new empty list when the wrapped object is null, which only happens after
 * setBasicProductInfo(null). Setters log and swallow any exception. toSOAP returns null, so this
 * type is read-only towards SOAP.
 */
package com.mobile.skustack.models.responses.product;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.products.BasicProductInfo;

import java.util.ArrayList;
import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

public class GetBasicProductInfoResponse implements ISoapConvertable
{
	// ******************** PROPERTY KEYS **************************

	public static final String KEY_ProductID = "ProductID", // String
			KEY_ProductName = "ProductName", // String
			KEY_UPC = "UPC", // String
			KEY_LogoURL = "LogoURL", // String
			KEY_LogoBytes = "LogoBytes", // Base 64 Encoded string
			KEY_LogoFileName = "LogoFileName", // String
			KEY_Aliases = "Aliases", // List of Strings
			KEY_Bins = "Bins";

	// ******************** PROPERTIES ***************************

	private BasicProductInfo basicProductInfo;

	// ******************** CONSTRUCTORS *************************

	public GetBasicProductInfoResponse(SoapObject soapObject)
	{
		// This is set before parsing so the wrapped object is never null, even when soapObject is
		// null or conversion throws.
		basicProductInfo = new BasicProductInfo();
		try
		{
			convertFromSOAP(soapObject);
		}
		catch (Exception ex)
		{
			// Exceptions not caught inside convertFromSOAP arrive here and are only logged,
			// leaving the empty BasicProductInfo in place.
			Trace.printStackTrace(getClass(), ex);
		}
	}

	// ******************** METHODS *****************************

	@Override
	public SoapObject toSOAP()
	{
		return null;
	}

	@Override
	public void convertFromSOAP(SoapObject soapObject)
	{
		// A null soapObject leaves the current BasicProductInfo unchanged.
		if (soapObject != null)
		{
			try
			{
				// If the BasicProductInfo constructor throws, the assignment never happens and the
				// previous object stays. Only null-pointer and index errors are caught here; any
				// other exception goes to the caller.
				basicProductInfo = new BasicProductInfo(soapObject);
			}
			catch (NullPointerException ex)
			{
				Trace.printStackTrace(getClass(), Skustack.context, ex);
			}
			catch (IndexOutOfBoundsException ex)
			{
				Trace.printStackTrace(getClass(), Skustack.context, ex);
			}
		}
	}

	public BasicProductInfo getBasicProductInfo()
	{
		return basicProductInfo;
	}

	/**
	 * Accepts null. The getters below then return empty defaults, while each setter hits a
	 * NullPointerException inside its try and only logs it.
	 */
	public void setBasicProductInfo(BasicProductInfo basicProductInfo)
	{
		this.basicProductInfo = basicProductInfo;
	}

	// *************************** GETTERS & SETTERS ********************************

	public String getSku()
	{
		return basicProductInfo != null ? basicProductInfo.getProductID() : "";
	}

	public void setSku(String sku)
	{
		try
		{
			basicProductInfo.setProductID(sku);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	public String getName()
	{
		return basicProductInfo != null ? basicProductInfo.getProductName() : "";
	}

	public void setName(String name)
	{
		try
		{
			basicProductInfo.setProductName(name);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	public String getUPC()
	{
		return basicProductInfo != null ? basicProductInfo.getUPC() : "";
	}

	public void setUPC(String upc)
	{
		try
		{
			basicProductInfo.setUPC(upc);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	public String getLogoURL()
	{
		return basicProductInfo != null ? basicProductInfo.getLogoURL() : "";
	}

	public void setLogoURL(String logoUrl)
	{
		try
		{
			basicProductInfo.setLogoURL(logoUrl);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	/**
	 * Returns the logo bytes as BasicProductInfo stores them, a Base 64 encoded string per the key
	 * comment above, with no decoding here.
	 */
	public String getBase64()
	{
		return basicProductInfo != null ? basicProductInfo.getLogoBytes() : "";
	}

	public void setBase64(String base64)
	{
		try
		{
			basicProductInfo.setLogoBytes(base64);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	public String getLogoFileName()
	{
		return basicProductInfo != null ? basicProductInfo.getLogoFileName() : "";
	}

	public void setLogoFileName(String logoFileName)
	{
		try
		{
			basicProductInfo.setLogoFileName(logoFileName);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	public ArrayList<String> getAliases()
	{
		// With nothing wrapped, each call returns a fresh empty list, so adding to it changes
		// nothing stored.
		return basicProductInfo != null ? basicProductInfo.getAliases() : new ArrayList<String>();
	}

	public void setAliases(ArrayList<String> aliases)
	{
		try
		{
			basicProductInfo.setAliases(aliases);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	/**
	 * Replaces the bin list on the wrapped product; a null wrapped product makes this a logged
	 * no-op.
	 */
	public void setBins(LinkedList<ProductWarehouseBin> bins)
	{
		try
		{
			basicProductInfo.setBins(bins);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	/**
	 * Same fallback as getAliases: a new empty list that is not tied to any stored product.
	 */
	public LinkedList<ProductWarehouseBin> getBins()
	{
		return basicProductInfo != null ? basicProductInfo.getBins() : new LinkedList<ProductWarehouseBin>();
	}
}
