/*
 * Parses the details of one kit disassembly from a SoapObject: the ids, the quantity, the original
 * bin name and the item list. The SoapObject constructor calls convertFromSOAP without a try
 * block, so an exception from the scalar reads reaches the caller. Only the Items section is
 * guarded, and its failures are logged through Trace. Numeric fields start at -1 and strings at
 * empty, the values kept when the no-argument constructor is used. toSOAP returns null.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitItemForDisAssembly;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KitDisAssembly_GetDetailsAndItems_Response extends
																 WebServiceResponse
{

	private static final String KEY_KitDisAssemblyDetailID = "KitDisAssemblyDetailID";
	private static final String KEY_QtyToDisassemble = "QtyToDisassemble";
	private static final String KEY_KitParentID = "KitParentID";
	private static final String KEY_DisassemblyUserID = "DisassemblyUserID";
	private static final String KEY_WarehouseID = "WarehouseID";
	private static final String KEY_OriginalBinName = "OriginalBinName";
	private static final String KEY_Items = "Items";



	private int kitDisAssemblyDetailID = -1;
	private int qtyToDisassemble = -1;
	private String kitParentID = "";
	private int disassemblyUserID = -1;
	private int warehouseID = -1;
	private String originalBinName = "";
	private List<KitItemForDisAssembly> items = new ArrayList<>();


    public KitDisAssembly_GetDetailsAndItems_Response()
	{
		
		
	}
	
	/**
	 * There is no try block here, so exceptions raised by the scalar reads in convertFromSOAP
	 * propagate to whoever constructs this response.
	 */
	public KitDisAssembly_GetDetailsAndItems_Response(SoapObject soapObject)
	{
		convertFromSOAP(soapObject);
	}

	@Override
	public void convertFromSOAP(SoapObject soapObject)
	{
		// These reads use the two-argument SoapUtils overloads, so whatever those return for a
		// missing key replaces the -1 and empty defaults above.
		setKitDisAssemblyDetailID(SoapUtils.getPropertyAsInteger(soapObject, KEY_KitDisAssemblyDetailID));
		
		setQtyToDisassemble(SoapUtils.getPropertyAsInteger(soapObject, KEY_QtyToDisassemble));
		
		setKitParentID(SoapUtils.getPropertyAsString(soapObject, KEY_KitParentID));
		
		setDisassemblyUserID(SoapUtils.getPropertyAsInteger(soapObject, KEY_DisassemblyUserID));
		
		setWarehouseID(SoapUtils.getPropertyAsInteger(soapObject, KEY_WarehouseID));
		
		setOriginalBinName(SoapUtils.getPropertyAsString(soapObject, KEY_OriginalBinName));
		
		// Guarded separately, so a malformed Items element is only logged, and the scalar fields
		// already set stay as parsed.
		try
		{
			boolean hasKey = SoapUtils.hasProperty(soapObject, KEY_Items);
			
			if(hasKey)
			{
				// The whole Items element is handed to a single KitItemForDisAssembly. Each call
				// therefore adds at most one entry, appended after any entries already in the
				// list.
				SoapObject items = (SoapObject) soapObject.getProperty(KEY_Items);
				
				KitItemForDisAssembly item = new KitItemForDisAssembly(items);
				
				this.items.add(item);
			}
		}catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
		
	}

	/**
	 * Returns null, so this response cannot be serialised back to SOAP.
	 */
	@Override
	public SoapObject toSOAP()
	{
		return null;
	}
	
	
	

	public int getKitDisAssemblyDetailID()
	{
		return kitDisAssemblyDetailID;
	}

	public void setKitDisAssemblyDetailID(int kitDisAssemblyDetailID)
	{
		this.kitDisAssemblyDetailID = kitDisAssemblyDetailID;
	}

	public int getQtyToDisassemble()
	{
		return qtyToDisassemble;
	}

	public void setQtyToDisassemble(int qtyToDisassemble)
	{
		this.qtyToDisassemble = qtyToDisassemble;
	}

	public String getKitParentID()
	{
		return kitParentID;
	}

	public void setKitParentID(String kitParentID)
	{
		this.kitParentID = kitParentID;
	}

	public int getDisassemblyUserID()
	{
		return disassemblyUserID;
	}

	public void setDisassemblyUserID(int disassemblyUserID)
	{
		this.disassemblyUserID = disassemblyUserID;
	}

	public int getWarehouseID()
	{
		return warehouseID;
	}

	public void setWarehouseID(int warehouseID)
	{
		this.warehouseID = warehouseID;
	}

	public String getOriginalBinName()
	{
		return originalBinName;
	}

	public void setOriginalBinName(String originalBinName)
	{
		this.originalBinName = originalBinName;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this response.
	 */
	public List<KitItemForDisAssembly> getItems()
	{
		return items;
	}

	public void setItems(List<KitItemForDisAssembly> items)
	{
		this.items = items;
	}
}
