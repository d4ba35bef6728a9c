/*
 * Models one purchase-order line and converts it to and from ksoap2 SoapObject trees for a web
 * service. The SOAP constructor fills the object through convertFromSOAP. That method reads fewer
 * properties than toSOAP writes, plus some toSOAP never sends (logo, notes, sticker flag, problem
 * description, ITF14s), so prices, dates and case quantities keep their initializer defaults
 * unless a setter changes them. Nested ITF14s children become a ProductITF14 list through
 * setCasePackBarcodesITF14FromParentSoap. Receiving code adds to counts through the increment
 * methods, and some getters normalize stored strings before returning them.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateObjectOld;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.GetterUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PurchaseItem implements Serializable, ISoapConvertable
{
	/**
	 * Fixed so that Java serialization keeps accepting stored or passed instances after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = -345667381722619428L;
	/**
	 * Both IDs start at -1 and keep it until a setter or convertFromSOAP assigns them; the SOAP
	 * constructor does not touch the warehouse ID, so it stays -1 there too.
	 */
	private Integer purchaseItemID = -1, purchaseID = -1;
	private String UPC = "", productID = "", productName = "", productLogoBase64 = "";
	private Integer qtyOrdered = 0, qtyReceived = 0;
	/**
	 * A primitive int, unlike the boxed counters around it, so incrementCreditMemoQtyPicked can
	 * never fail on unboxing a null.
	 */
	private int creditMemoQtyPicked = 0;
	private Integer defaultWarehouseID = -1, qtyReceivedToDate = 0, caseQtyOrdered = 0;
	private Float costPerCase = 0.0f;
	private Integer fbaAllocationQty = 0;
	/**
	 * No setter in this class changes the three DateObjectOld fields, so toSOAP sends whatever a
	 * freshly built DateObjectOld formats to unless the object was mutated elsewhere.
	 */
	private DateObjectOld preSaleDate = new DateObjectOld();
	private Integer preSaleQty = 0;
	private Float adjustedPriceAfterMultiDiscount = 0.0f;
	private Float extraCostPerUnit = 0.0f;
	private DateObjectOld expectedDeliveryDate = new DateObjectOld();
	private Float multiDiscountTotal = 0.0f;
	private Float coOpPrice = 0.0f;
	private Integer qtyPerCase = 0;
	private Float adjustedPrice = 0.0f;
	/**
	 * Stays null until setDiscountType is called; toSOAP then omits the discount element rather
	 * than failing.
	 */
	private DiscountAmountType discountType = null;
	private Float discountValue = 0.0f;
	/**
	 * Separate from purchaseItemID: convertFromSOAP reads the "ID" property into purchaseItemID,
	 * and nothing but setId writes this field.
	 */
	private Integer id = 0;
	private Float unitPrice = 0.0f;
	private Integer status = 0;
	private Float total = 0.0f;
	private DateObjectOld updatedOn = new DateObjectOld();
	private Integer updatedBy = 0;
	private String logoURL = "";
	protected String logoFileName = "";
	private List<ProductITF14> casePackBarcodesITF14 = new ArrayList<ProductITF14>();
	private String poItemNotes = "";
	private boolean requireTransparencySticker = false;
	/**
	 * Starts as "None", the same fallback convertFromSOAP passes when the property is absent.
	 */
	private String productProblemDescription = "None";

	/**
	 * Only this constructor takes the warehouse from the CurrentUser singleton, so a user must be
	 * in place before items are created this way.
	 */
	public PurchaseItem()
	{
		defaultWarehouseID = CurrentUser.getInstance().getWarehouseID();
	}

	/**
	 * Any exception thrown while reading the SOAP tree is traced and swallowed, so the caller may
	 * get an object with only the properties set before the failure and defaults for the rest.
	 */
	public PurchaseItem(SoapObject poItemSoap)
	{
		try
		{
			this.convertFromSOAP(poItemSoap);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(this.getClass(), ex);
		}
	}

	@Override
	public SoapObject toSOAP()
	{
		// Builds a PurchaseItem element in the service namespace; property order follows the
		// addProperty calls below.
		SoapObject purchaseItemSoap = new SoapObject(
				"http://api.warehouse-backend.example/", "PurchaseItem");

		purchaseItemSoap.addProperty("UPC", this.UPC);
		purchaseItemSoap.addProperty("ProductID", this.productID);
		purchaseItemSoap.addProperty("ProductName", this.productName);

		purchaseItemSoap.addProperty("PurchaseID", this.purchaseID);
		purchaseItemSoap.addProperty("ID", this.purchaseItemID);
		purchaseItemSoap.addProperty("QtyOrdered", this.qtyOrdered);
		purchaseItemSoap.addProperty("QtyReceived", this.qtyReceived);
		purchaseItemSoap.addProperty("QtyReceivedToDate", this.qtyReceived);
		purchaseItemSoap.addProperty("DefaultWarehouseID", this.defaultWarehouseID);
		purchaseItemSoap.addProperty("QtyReceivedToDate", this.qtyReceivedToDate);
		purchaseItemSoap.addProperty("CaseQtyOrdered", this.caseQtyOrdered);
		purchaseItemSoap.addProperty("CostPerCase", this.costPerCase);
		purchaseItemSoap.addProperty("FBAAllocationQty", this.fbaAllocationQty);
		// Dates are sent as strings in the format DateObjectOld produces for this service, not as
		// SOAP date types.
		purchaseItemSoap.addProperty("PreSaleDate", this.preSaleDate.toDefaultStringForReceiveBridge());
		purchaseItemSoap.addProperty("PreSaleQty", this.preSaleQty);
		purchaseItemSoap.addProperty("AdjustedPriceAfterMultiDiscount", this.adjustedPriceAfterMultiDiscount);
		purchaseItemSoap.addProperty("ExtraCostPerUnit", this.extraCostPerUnit);
		purchaseItemSoap.addProperty("ExpectedDeliveryDate", this.expectedDeliveryDate.toDefaultStringForReceiveBridge());
		purchaseItemSoap.addProperty("MultiDiscountTotal", this.multiDiscountTotal);
		purchaseItemSoap.addProperty("CoOpPrice", this.coOpPrice);
		purchaseItemSoap.addProperty("QtyPerCase", this.qtyPerCase);
		purchaseItemSoap.addProperty("AdjustedPrice", this.adjustedPrice);

		// With no discount type, only a console error is logged and serialization continues, so
		// the request still goes out without that element.
		if (this.discountType != null)
		{
			purchaseItemSoap.addSoapObject(this.discountType.toSOAP());
		}
		else
		{
			ConsoleLogger.errorConsole(this.getClass(), "DiscountType Java Object is null. Please set a value and retry !");
		}

		purchaseItemSoap.addProperty("DiscountValue", this.discountValue);
		purchaseItemSoap.addProperty("ID", this.id);
		purchaseItemSoap.addProperty("UnitPrice", this.unitPrice);
		purchaseItemSoap.addProperty("Status", this.status);
		purchaseItemSoap.addProperty("Total", this.total);
		purchaseItemSoap.addProperty("UpdatedOn", this.updatedOn.toDefaultStringForReceiveBridge());
		purchaseItemSoap.addProperty("UpdatedBy", this.updatedBy);
		// Kept as an int, so it is sent as 0 when never picked.
		purchaseItemSoap.addProperty("CreditMemoQtyPicked", this.creditMemoQtyPicked);

		return purchaseItemSoap;
	}

	@Override
	public void convertFromSOAP(SoapObject source)
	{
		// Each value goes through the public setters, so anything a setter does also applies to
		// incoming SOAP data.
		this.setPurchaseID(SoapUtils.getPropertyAsInteger(source, "PurchaseID"));
		this.setPurchaseItemID(SoapUtils.getPropertyAsInteger(source, "ID"));
		this.setProductID(SoapUtils.getPropertyAsString(source, "ProductID"));
		this.setProductName(SoapUtils.getPropertyAsString(source, "ProductName"));
		this.setProductLogoBase64(SoapUtils.getPropertyAsString(source, "LogoInBytes"));
		this.setLogoURL(SoapUtils.getPropertyAsString(source, "LogoURL"));
		this.setLogoFileName(SoapUtils.getPropertyAsString(source, "LogoFileName"));
		this.setUPC(SoapUtils.getPropertyAsString(source, "UPC"));
		this.setQtyOrdered(SoapUtils.getPropertyAsInteger(source, "QtyOrdered"));
		this.setQtyReceived(SoapUtils.getPropertyAsInteger(source, "QtyReceived"));
		this.setCreditMemoQtyPicked(SoapUtils.getPropertyAsInteger(source, "CreditMemoQtyPicked"));
		// Leaves the existing barcode list untouched when the ITF14s element is missing or empty.
		this.setCasePackBarcodesITF14FromParentSoap(source);
		this.setFbaAllocationQty(SoapUtils.getPropertyAsInteger(source, "FBAAllocationQty"));
		this.setPoItemNotes(SoapUtils.getPropertyAsString(source, "POItemNotes"));
		this.setRequireTransparencySticker(SoapUtils.getPropertyAsBoolean(source, "RequireTransparencySticker"));
		// Passes "None" as the fallback for a missing property; an empty element can still come
		// through as "anyType{}", which getProductProblemDescription maps back to "None".
		this.setProductProblemDescription(SoapUtils.getPropertyAsString(source, "ProductProblemDescription", "None"));
	}

	@Override
	public String toString()
	{
		return ("\nPurchaseItem\n" +
				"Purchase ID: " + this.purchaseID + StringUtils.NEW_LINE +
				"Purchase Item ID: " + this.purchaseItemID + StringUtils.NEW_LINE +
				"Product Name: " + this.productName + StringUtils.NEW_LINE +
				"Product ID: " + this.productID + StringUtils.NEW_LINE +
				"Qty Ordered: " + this.qtyOrdered + StringUtils.NEW_LINE +
				"Qty Received: " + this.qtyReceived + StringUtils.NEW_LINE + StringUtils.NEW_LINE +
				"--------------------------------------------------------------");
	}

	/**
	 * qtyReceived is unboxed here, so it must not be null; a negative qtyToAdd lowers the count,
	 * e.g. 5 with -2 gives 3, and int overflow wraps silently.
	 */
	public void incrementQtyReceived(int qtyToAdd)
	{
		this.qtyReceived = qtyReceived + qtyToAdd;
	}

	/**
	 * Works the same way as incrementQtyReceived; for example, a count of 4 with qtyToAdd 1
	 * becomes 5.
	 */
	public void incrementCreditMemoQtyPicked(int qtyToAdd)
	{
		this.creditMemoQtyPicked += qtyToAdd;
	}

	/***************************************************
	 * [ *** Standard Getters and Setters *** ] <br>
	 ***************************************************/

	public Integer getQtyReceived()
	{
		return qtyReceived;
	}

	public void setQtyReceived(Integer qtyReceived)
	{
		this.qtyReceived = qtyReceived;
	}

	/**
	 * Parses text input; on a value such as "12a", or on null (Integer.parseInt throws
	 * NumberFormatException for both), the stack trace is printed and the previous value is kept.
	 * The other String setters below behave the same.
	 */
	public void setQtyReceived(String qtyReceived)
	{
		try
		{
			this.qtyReceived = Integer.parseInt(qtyReceived);
		}
		catch (NumberFormatException ex1)
		{
			ex1.printStackTrace();
		}
	}

	public Integer getPurchaseID()
	{
		return purchaseID;
	}

	public void setPurchaseID(Integer purchaseID)
	{
		this.purchaseID = purchaseID;
	}

	public void setPurchaseID(String purchaseID)
	{
		try
		{
			this.purchaseID = Integer.parseInt(purchaseID);
		}
		catch (NumberFormatException ex1)
		{
			ex1.printStackTrace();
		}
	}

	public String getUPC()
	{
		// Returns the stored UPC passed through StringUtils.trimAll rather than the raw value set
		// by setUPC.
		return StringUtils.trimAll(this.UPC);
	}

	public void setUPC(String UPC)
	{
		this.UPC = UPC;
	}

	public String getProductID()
	{
		// A null ID is returned as an empty string and padding is trimmed, so "  ABC-1 " comes
		// back as "ABC-1".
		if (productID != null)
		{return productID.trim();}
		else
		{return "";}
	}

	public void setProductID(String productID)
	{
		this.productID = productID;
	}

	public Integer getQtyOrdered()
	{
		return qtyOrdered;
	}

	public void setQtyOrdered(Integer qtyOrdered)
	{
		this.qtyOrdered = qtyOrdered;
	}

	public void setQtyOrdered(String qtyOrdered)
	{
		try
		{
			this.qtyOrdered = Integer.parseInt(qtyOrdered);
		}
		catch (NumberFormatException ex1)
		{
			ex1.printStackTrace();
		}
	}

	public Integer getPurchaseItemID()
	{
		return purchaseItemID;
	}

	public void setPurchaseItemID(Integer receiveID)
	{
		this.purchaseItemID = receiveID;
	}

	public void setPurchaseItemID(String receiveID)
	{
		try
		{
			this.purchaseItemID = Integer.parseInt(receiveID);
		}
		catch (NumberFormatException ex1)
		{
			ex1.printStackTrace();
		}
	}

	public String getProductName()
	{
		// Reads through GetterUtils.getString with "" as the fallback value.
		return GetterUtils.getString(this.productName, "");
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	/**
	 * Writes the same field as setDefaultWarehouseID; the two pairs of accessors are
	 * interchangeable.
	 */
	public void setWarehouseID(Integer defaultWarehouseID)
	{
		this.defaultWarehouseID = defaultWarehouseID;
	}

	public Integer getWarehouseID()
	{
		return defaultWarehouseID;
	}

	public List<ProductITF14> getCasePackBarcodesITF14()
	{
		return casePackBarcodesITF14;
	}

	public void setCasePackBarcodesITF14(List<ProductITF14> casePackBarcodesITF14)
	{
		this.casePackBarcodesITF14 = casePackBarcodesITF14;
	}

	/**
	 * Replaces the list only when the SOAP element has at least one child; a null or childless
	 * element keeps the current list.
	 */
	public void setCasePackBarcodesITF14(SoapObject casePackBarcodesITF14)
	{
		if (casePackBarcodesITF14 == null) {return;}
		List<ProductITF14> productITF14List = new ArrayList<ProductITF14>();
		int count = casePackBarcodesITF14.getPropertyCount();

		if (count > 0)
		{
			for (int i = 0; i < count; i++)
			{
				// Each child is taken by index and built into its own ProductITF14, so a node with
				// 3 children yields a new list of 3 in the same order.
				SoapObject productITF14Soap = SoapUtils.getPropertyAsSoapObject(casePackBarcodesITF14, i);
				ProductITF14 productITF14 = new ProductITF14(productITF14Soap);
				productITF14List.add(productITF14);
			}

			// Assigns a new list instead of appending, so barcodes from an earlier call are
			// dropped.
			this.setCasePackBarcodesITF14(productITF14List);
		}

	}

	public void setCasePackBarcodesITF14FromParentSoap(SoapObject parentSoap)
	{
		if (parentSoap == null) {return;}

		// Checks for the property first so a response without ITF14s does not reach the SoapObject
		// overload.
		if (SoapUtils.hasProperty(parentSoap, "ITF14s"))
		{
			this.setCasePackBarcodesITF14(SoapUtils.getPropertyAsSoapObject(parentSoap, "ITF14s"));
		}
	}

	public Integer getDefaultWarehouseID()
	{
		return defaultWarehouseID;
	}

	public void setDefaultWarehouseID(Integer defaultWarehouseID)
	{
		this.defaultWarehouseID = defaultWarehouseID;
	}

	public Integer getQtyReceivedToDate()
	{
		return qtyReceivedToDate;
	}

	public void setQtyReceivedToDate(Integer qtyReceivedToDate)
	{
		this.qtyReceivedToDate = qtyReceivedToDate;
	}

	public Integer getCaseQtyOrdered()
	{
		return caseQtyOrdered;
	}

	public void setCaseQtyOrdered(Integer caseQtyOrdered)
	{
		this.caseQtyOrdered = caseQtyOrdered;
	}

	public Float getCostPerCase()
	{
		return costPerCase;
	}

	public void setCostPerCase(Float costPerCase)
	{
		this.costPerCase = costPerCase;
	}

	public Integer getFbaAllocationQty()
	{
		return fbaAllocationQty;
	}

	public void setFbaAllocationQty(Integer fbaAllocationQty)
	{
		this.fbaAllocationQty = fbaAllocationQty;
	}

	public Integer getPreSaleQty()
	{
		return preSaleQty;
	}

	public void setPreSaleQty(Integer preSaleQty)
	{
		this.preSaleQty = preSaleQty;
	}

	public Float getAdjustedPriceAfterMultiDiscount()
	{
		return adjustedPriceAfterMultiDiscount;
	}

	public void setAdjustedPriceAfterMultiDiscount(Float adjustedPriceAfterMultiDiscount)
	{
		this.adjustedPriceAfterMultiDiscount = adjustedPriceAfterMultiDiscount;
	}

	public Float getExtraCostPerUnit()
	{
		return extraCostPerUnit;
	}

	public void setExtraCostPerUnit(Float extraCostPerUnit)
	{
		this.extraCostPerUnit = extraCostPerUnit;
	}

	public Float getMultiDiscountTotal()
	{
		return multiDiscountTotal;
	}

	public void setMultiDiscountTotal(Float multiDiscountTotal)
	{
		this.multiDiscountTotal = multiDiscountTotal;
	}

	public Float getCoOpPrice()
	{
		return coOpPrice;
	}

	public void setCoOpPrice(Float coOpPrice)
	{
		this.coOpPrice = coOpPrice;
	}

	public Integer getQtyPerCase()
	{
		return qtyPerCase;
	}

	public void setQtyPerCase(Integer qtyPerCase)
	{
		this.qtyPerCase = qtyPerCase;
	}

	public Float getAdjustedPrice()
	{
		return adjustedPrice;
	}

	public void setAdjustedPrice(Float adjustedPrice)
	{
		this.adjustedPrice = adjustedPrice;
	}

	public DiscountAmountType getDiscountType()
	{
		return discountType;
	}

	public void setDiscountType(DiscountAmountType discountType)
	{
		this.discountType = discountType;
	}

	public Float getDiscountValue()
	{
		return discountValue;
	}

	public void setDiscountValue(Float discountValue)
	{
		this.discountValue = discountValue;
	}

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public Float getUnitPrice()
	{
		return unitPrice;
	}

	public void setUnitPrice(Float unitPrice)
	{
		this.unitPrice = unitPrice;
	}

	public Integer getStatus()
	{
		return status;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public Float getTotal()
	{
		return total;
	}

	public void setTotal(Float total)
	{
		this.total = total;
	}

	public Integer getUpdatedBy()
	{
		return updatedBy;
	}

	public void setUpdatedBy(Integer updatedBy)
	{
		this.updatedBy = updatedBy;
	}

	/**
	 * @return the productLogoBase64
	 */
	public String getProductLogoBase64()
	{
		return productLogoBase64;
	}

	/**
	 * @param productLogoBase64 the productLogoBase64 to set
	 */
	public void setProductLogoBase64(String productLogoBase64)
	{
		this.productLogoBase64 = productLogoBase64;
	}

	public String getLogoURL()
	{
		return logoURL;
	}

	public void setLogoURL(String logoURL)
	{
		this.logoURL = logoURL;
	}

	public int getCreditMemoQtyPicked()
	{
		return this.creditMemoQtyPicked;
	}

	public void setCreditMemoQtyPicked(int creditMemoQtyPicked)
	{
		this.creditMemoQtyPicked = creditMemoQtyPicked;
	}

	public String getLogoFileName()
	{
		return logoFileName;
	}

	public void setLogoFileName(String logoFileName)
	{
		this.logoFileName = logoFileName;
	}

	public String getPoItemNotes()
	{
		return poItemNotes;
	}

	public void setPoItemNotes(String poItemNotes)
	{
		this.poItemNotes = poItemNotes;
	}

	public void setRequireTransparencySticker(boolean require_transparency_sticker)
	{
		this.requireTransparencySticker = require_transparency_sticker;
	}

	public boolean getRequireTransparencySticker()
	{
		return this.requireTransparencySticker;
	}

	public void setProductProblemDescription(String productProblemDescription)
	{
		this.productProblemDescription = productProblemDescription;
	}

	/**
	 * The stored text is returned as is, with two exceptions: "anyType{}" in any letter case
	 * becomes "None", and null becomes the localized R.string.none resource.
	 */
	public String getProductProblemDescription()
	{
		if (this.productProblemDescription != null)
		{
			if (this.productProblemDescription.equalsIgnoreCase("anyType{}"))
			{
				return "None";
			}
			else
			{
				return this.productProblemDescription;
			}
		}
		else
		{
			return ResourceUtils.getString(R.string.none);
		}
	}
}
