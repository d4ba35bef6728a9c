/*
 * Parses the SOAP response that describes the current user and writes its contents into app-wide
 * singletons instead of keeping them in fields. convertFromSOAP first reads the scalar properties,
 * using "" for any that are missing. It then builds lists of warehouses, vendors, bins, regions,
 * product types and adjustment reasons from nested SoapObjects. Next it adds problem-flag types
 * and colours to ClientFlagTypes and ClientFlagTypeColors. Finally it pushes the rest into
 * CurrentUser, its settings, WarehouseList and WarehouseRegionList. The flag singletons are
 * updated before CurrentUser, so an exception thrown partway leaves the earlier writes in place.
 */
package com.mobile.skustack.unused;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.InventoryAdjustmentReason;
import com.mobile.skustack.models.po.POVendor;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.products.problem.ClientFlagTypes;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.models.region.WarehouseRegion;
import com.mobile.skustack.models.region.WarehouseRegionList;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.models.warehouse.WarehouseList;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BooleanUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

public class GetCurrentUserInfoResult implements ISoapConvertable
{
		/**
		 * Property names used with the SoapUtils helpers; the other properties are looked up by
		 * string literals inside convertFromSOAP.
		 */
		public static final String KEY_ClientID 				     			 	= "ClientID";
		public static final String KEY_ShipBridgeSecurityPin 				     	= "ShipBridgeSecurityPin";
		public static final String KEY_UseReceiveLock 				  			 	= "UseReceiveLock";
		public static final String KEY_EnableModuleSpecificPickingBins 				= "EnableModuleSpecificPickingBins";
		public static final String KEY_ProductProblemFlagTypes 					 	= "ProductProblemFlagTypes";
		public static final String KEY_ProductProblemFlagTypeColors					= "ProductProblemFlagTypeColors";
		public static final String KEY_DefaultWarehouseBinUnitCapacity 	 			= "DefaultWarehouseBinUnitCapacity";
		
		/**
		 * Leaves every singleton untouched; nothing is loaded until convertFromSOAP is called.
		 */
		public GetCurrentUserInfoResult()
		{
			
		}		
		
		/**
		 * Any exception from the conversion is logged and swallowed, so the object is still built.
		 * An example is a ClassCastException when a list property is not a SoapObject. Singleton
		 * writes made before the failure remain.
		 */
		public GetCurrentUserInfoResult(SoapObject currentUserInfoResult)
		{
			try {
				convertFromSOAP(currentUserInfoResult);
			} catch (Exception e) {
				Trace.printStackTrace(getClass(), e);
			}
		}
		
		@Override
		public void convertFromSOAP(SoapObject currentUserInfoResult)
		{
			// A null response only logs an error and changes no singleton.
			if(currentUserInfoResult != null)
			{
				
				// Each missing property becomes an empty string, so the parse calls below always
				// receive a string and never null.
				final String UserID 			                 = (currentUserInfoResult.hasProperty("UserID")) ? currentUserInfoResult.getPropertyAsString("UserID") : "";
				final String CompanyID 			                 = (currentUserInfoResult.hasProperty("CompanyID")) ? currentUserInfoResult.getPropertyAsString("CompanyID") : "";
				final String CompanyName 		                 = (currentUserInfoResult.hasProperty("CompanyName")) ? currentUserInfoResult.getPropertyAsString("CompanyName") : "";
				final String FirstName 			                 = (currentUserInfoResult.hasProperty("FirstName")) ? currentUserInfoResult.getPropertyAsString("FirstName") : "";
				final String LastName 			                 = (currentUserInfoResult.hasProperty("LastName")) ? currentUserInfoResult.getPropertyAsString("LastName") : "";
				final String ProductSerialNumberLengthDefault    = (currentUserInfoResult.hasProperty("ProductSerialNumberLengthDefault")) ? currentUserInfoResult.getPropertyAsString("ProductSerialNumberLengthDefault") : "";
				final String WarehouseRegion 	                 = (currentUserInfoResult.hasProperty("WarehouseRegion")) ? currentUserInfoResult.getPropertyAsString("WarehouseRegion") : "";
				final String WarehouseRegionName 	             = (currentUserInfoResult.hasProperty("WarehouseRegionName")) ? currentUserInfoResult.getPropertyAsString("WarehouseRegionName") : "";
				// Both the validation flag and the default length come from the same
				// ProductSerialNumberLengthDefault text; BooleanUtils turns it into the flag and
				// IntegerUtils into the number.
				boolean EnableProductSerialNumberLengthValidation = BooleanUtils.valueOf(ProductSerialNumberLengthDefault);
				int ProductSerialNumberLengthDefaultVal = IntegerUtils.parseInt(ProductSerialNumberLengthDefault, 10);
				int WarehouseRegionVal = IntegerUtils.parseInt(WarehouseRegion, 0);
				
				// Every child of WarehouseList is cast to SoapObject and wrapped in a Warehouse.
				// If the property is absent, the empty list is still handed to
				// WarehouseList.setWarehouses at the end.
				ArrayList<Warehouse> Warehouses 	   = new ArrayList<Warehouse>();							
				if(currentUserInfoResult.hasProperty("WarehouseList"))
				{
					SoapObject warehouseList = (SoapObject) currentUserInfoResult.getProperty("WarehouseList");
					int size = warehouseList.getPropertyCount();
					for(int i = 0; i < size; i++)
			        {
						SoapObject object = (SoapObject)warehouseList.getProperty(i);
						Warehouse warehouse = new Warehouse(object);
						Warehouses.add(warehouse);
			        }
				}
				
				ArrayList<POVendor> vendors = new ArrayList<POVendor>();
				// Only the vendors that pass the display-name check below go into the list, and
				// that filtered list is what CurrentUser receives.
				if(currentUserInfoResult.hasProperty("VendorList"))
				{
					SoapObject vendorList = (SoapObject) currentUserInfoResult.getProperty("VendorList");
					int size = vendorList.getPropertyCount();
					for(int i = 0; i < size; i++)
			        {
						SoapObject object = (SoapObject)vendorList.getProperty(i);
						POVendor vendor = new POVendor(object);
						String displayName = vendor.getDisplayName();
						// Skip vendors with empty or markup-polluted display names
						if(!displayName.isEmpty() && !displayName.equalsIgnoreCase("\"") && !displayName.contains("</span>"))
						{
							vendors.add(vendor);
						}
			        }
				}
				// Bins are collected in a LinkedList and applied later inside their own try block,
				// separate from the other settings.
				LinkedList<WarehouseBin> bins = new LinkedList<WarehouseBin>();
				if(currentUserInfoResult.hasProperty("Bins"))
				{
					SoapObject warehouseBinList = (SoapObject) currentUserInfoResult.getProperty("Bins");
					int size = warehouseBinList.getPropertyCount();
					for(int i = 0; i < size; i++)
			        {
						SoapObject object = (SoapObject)warehouseBinList.getProperty(i);
						WarehouseBin bin = new WarehouseBin(object);
						bins.add(bin);
			        }
				}
				// Each RegionInfo child becomes a WarehouseRegion; the list is applied to
				// WarehouseRegionList as the very last step.
				ArrayList<WarehouseRegion> regions = new ArrayList<WarehouseRegion>();
				if(currentUserInfoResult.hasProperty("RegionInfo"))
				{
					SoapObject warehouseRegionInfo = (SoapObject) currentUserInfoResult.getProperty("RegionInfo");
					int size = warehouseRegionInfo.getPropertyCount();
					for(int i = 0; i < size; i++)
			        {
						SoapObject object = (SoapObject)warehouseRegionInfo.getProperty(i);
						WarehouseRegion region = new WarehouseRegion(object);
						regions.add(region);
			        }
				}
				
				
				
				// Product types and adjustment reasons follow the same pattern as the lists above:
				// each child is cast to SoapObject and wrapped, and an absent property gives an
				// empty list.
				ArrayList<Product.ProductType> types = new ArrayList<Product.ProductType>();
				if(currentUserInfoResult.hasProperty("ProductTypes"))
				{
					SoapObject productTypes = (SoapObject) currentUserInfoResult.getProperty("ProductTypes");
					int size = productTypes.getPropertyCount();
					for(int i = 0; i < size; i++)
			        {
						SoapObject object = (SoapObject)productTypes.getProperty(i);
						Product.ProductType productType = new Product.ProductType(object);
						types.add(productType);
			        }
				}
				ArrayList<InventoryAdjustmentReason> reasons = new ArrayList<InventoryAdjustmentReason>();
				if(currentUserInfoResult.hasProperty("AdjustmentReasons"))
				{
					SoapObject adjustmentReasons = (SoapObject) currentUserInfoResult.getProperty("AdjustmentReasons");
					int size = adjustmentReasons.getPropertyCount();
					for(int i = 0; i < size; i++)
			        {
						SoapObject object = (SoapObject)adjustmentReasons.getProperty(i);
						InventoryAdjustmentReason reason = new InventoryAdjustmentReason(object);
						reasons.add(reason);
			        }
				}
				
				// These reads use SoapUtils helpers instead of the hasProperty checks above; 10000
				// is passed as the fallback bin capacity.
				final String EnableInventoryAdjustmentReasonOther 			                    = SoapUtils.getPropertyAsString(currentUserInfoResult, "EnableInventoryAdjustmentReasonOther");
				boolean EnableProductInventoryAdjustmentReasonOther                             = BooleanUtils.valueOf(EnableInventoryAdjustmentReasonOther);
				int DefaultWarehouseBinUnitCapacity = SoapUtils.getPropertyAsInteger(currentUserInfoResult, "DefaultWarehouseBinUnitCapacity", 10000);
				
				boolean EnableModuleSpecificPickingBins = SoapUtils.getPropertyAsBoolean(currentUserInfoResult, KEY_EnableModuleSpecificPickingBins);
				boolean UseReceiveLock = SoapUtils.getPropertyAsBoolean(currentUserInfoResult, KEY_UseReceiveLock);
				
				// Each non-null child of the flag-type list becomes a ProductProblemFlag added to
				// the ClientFlagTypes singleton, and each addition is logged. An absent property
				// is only logged.
				if(SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypes))
				{
					ConsoleLogger.infoConsole(getClass(), "SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypes)");
					SoapObject productProblemFlagTypes = SoapUtils.getPropertyAsSoapObject(currentUserInfoResult, KEY_ProductProblemFlagTypes, getClass());
					if(productProblemFlagTypes != null)
					{
						int size = productProblemFlagTypes.getPropertyCount();
						for(int i=0; i<size; i++)
						{
							SoapObject currentSoapObject = (SoapObject) SoapUtils.getProperty(productProblemFlagTypes, i);
							if(currentSoapObject != null)
							{
								ProductProblemFlag flag = new ProductProblemFlag(currentSoapObject);
								ClientFlagTypes.getInstance().add(flag);
								ConsoleLogger.infoConsole(getClass(), "------"); 
								ConsoleLogger.infoConsole(getClass(), "FLAG ADDED:"+flag.getProductProblemType());
								ConsoleLogger.infoConsole(getClass(), "getProductProblemType:"  +flag.getProductProblemType());
								ConsoleLogger.infoConsole(getClass(), "getProblemDescription:"  +flag.getProblemDescription());
							}
						}
					}
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "FALSE SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypes)");
				}
				// Colour entries are stored in ClientFlagTypeColors keyed by their product problem
				// type. An entry whose type is null is not stored; instead an error naming its id
				// is logged.
				if(SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypeColors))
				{
					ConsoleLogger.infoConsole(getClass(), "SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypeColors)");
					SoapObject productProblemFlagTypes = SoapUtils.getPropertyAsSoapObject(currentUserInfoResult, KEY_ProductProblemFlagTypeColors, getClass());
					if(productProblemFlagTypes != null)
					{
						int size = productProblemFlagTypes.getPropertyCount();
						for(int i=0; i<size; i++)
						{
							SoapObject currentSoapObject = (SoapObject) SoapUtils.getProperty(productProblemFlagTypes, i);
							if(currentSoapObject != null)
							{
								ProductProblemFlag.ProductProblemFlagColor flagColor = new ProductProblemFlag.ProductProblemFlagColor(currentSoapObject);
								if(flagColor.getProductProblemType() != null)
								{
									ClientFlagTypeColors.getInstance().put(flagColor.getProductProblemType(), flagColor);
									ConsoleLogger.infoConsole(getClass(), "------"); 
									ConsoleLogger.infoConsole(getClass(), "FLAG COLOR ADDED");
									ConsoleLogger.infoConsole(getClass(), "getProductProblemType:"  +flagColor.getProductProblemType());
									ConsoleLogger.infoConsole(getClass(), "getColor:"  +flagColor.getColor());
								}
								else
								{
									Trace.logErrorWithMethodName("flagColor.getProductProblemType() = null. Did not add to ClientFlagTypeColors map. "
											+ "ProductProblemFlagColor ID = "+flagColor.getId(), new Object(){});
								}
							}
						}

					}
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "FALSE SoapUtils.hasProperty(currentUserInfoResult, KEY_ProductProblemFlagTypeColors)");
				}
				// The full colour map is logged after both flag blocks, even when neither property
				// was present.
				ConsoleLogger.infoConsole(getClass(), "ClientFlagTypeColors");
				ConsoleLogger.infoConsole(getClass(), ClientFlagTypeColors.getInstance().toString());
				// ClientID falls back to 0 when absent, and the security pin falls back to an
				// empty string.
				int ClientID = SoapUtils.getPropertyAsInteger(currentUserInfoResult, KEY_ClientID, 0);
				CurrentUser.getInstance().setClientID(ClientID);
				String ShipBridgeSecurityPin = SoapUtils.getPropertyAsString(currentUserInfoResult, KEY_ShipBridgeSecurityPin, "");
				CurrentUser.getInstance().setShipBridgeSecurityPin(ShipBridgeSecurityPin);
				CurrentUser.getInstance().setFirstName(FirstName);
				CurrentUser.getInstance().setLastName(LastName);
				CurrentUser.getInstance().setCompanyName(CompanyName);
				CurrentUser.getInstance().setPOVendorList(vendors);
				// CompanyID and UserID are parsed from the strings read at the top, which are
				// empty when the properties were missing.
				CurrentUser.getInstance().setCompanyID(IntegerUtils.parseInt(CompanyID));
				CurrentUser.getInstance().setUserID(IntegerUtils.parseInt(UserID));
				CurrentUser.getInstance().setProductTypes(types);
				CurrentUser.getInstance().setAdjustmentReasons(reasons);
				// The serial-number, region and later module-bin and receive-lock values go into
				// the settings object returned by getCWAUserSettings, not onto CurrentUser itself.
				CurrentUser.getInstance().getCWAUserSettings().setEnableProductSerialNumberLengthValidation(EnableProductSerialNumberLengthValidation);
				CurrentUser.getInstance().getCWAUserSettings().setProductSerialNumberLengthDefault(ProductSerialNumberLengthDefaultVal);
				CurrentUser.getInstance().getCWAUserSettings().setUserWarehouseRegion(WarehouseRegionVal);
				CurrentUser.getInstance().getCWAUserSettings().setUserWarehouseRegionName(WarehouseRegionName);
				
				CurrentUser.getInstance().setEnableInventoryAdjustmentReasonOther(EnableProductInventoryAdjustmentReasonOther);
				CurrentUser.getInstance().setDefaultWarehouseBinUnitCapacity(DefaultWarehouseBinUnitCapacity);
				// setUserBins has its own try, so a failure there is logged and the remaining
				// settings, warehouses and regions below are still applied.
				try
				{
					CurrentUser.getInstance().setUserBins(bins);
				}
				catch(Exception e)
				{
					Trace.printStackTrace(getClass(), e, "Error occurred while trying to Set UserBins inside of GetCurrentUserInfoResult.convertFromSOAP(soapObject)");
				}
				
				CurrentUser.getInstance().getCWAUserSettings().setEnableModuleSpecificBins(EnableModuleSpecificPickingBins);
				CurrentUser.getInstance().getCWAUserSettings().setUseReceiveLock(UseReceiveLock);
				
				// Warehouses and regions are applied last, after every CurrentUser field has been
				// set.
				WarehouseList.getInstance().setWarehouses(Warehouses);
				WarehouseRegionList.getInstance().setList(regions);								
			}	
			else {
				ConsoleLogger.errorConsole(getClass(), "SOAP OBJECT IS NULL ! CANNOT CONVERT !");
			}
			
		}

		@Override
		public SoapObject toSOAP() 
		{
			return null;
		}
		
			
}
