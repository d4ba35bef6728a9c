/*
 * Extends the pick-list product with shipment item data read from SOAP: the product code and other
 * identifying fields, required and picked quantities, aliases and bins, serial and expiry
 * settings, lot expiry records, and the shipping agenda lines to pick. Progress is reported as
 * qtyPicked out of qtyRequired. itemsToUnPick is never filled from SOAP; only its setter changes
 * it.
 */
package com.mobile.skustack.models.vendorCentral;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class VendorCentralShipmentItemInfo extends PickListProduct {

    public static final String KEY_RequireSerialScan = "RequireSerialScan";
    public static final String KEY_QtyRequired = "QtyRequired";
    public static final String KEY_QtyPicked = "QtyPicked";
    public static final String KEY_ShippingAgendaShipmentItems = "ShippingAgendaShipmentItems";
    public static final String KEY_POContainerItems = "POContainerItems";

    /**
     * Kept in this class; getQtyRequired and getTotal both read it.
     */
    private int qtyRequired;

    private VendorCentralShippingAgendaShipmentItemList itemsToPick = new VendorCentralShippingAgendaShipmentItemList();

    private VendorCentralShippingAgendaShipmentItemList itemsToUnPick = new VendorCentralShippingAgendaShipmentItemList();

    public VendorCentralShipmentItemInfo() {
    }

    public VendorCentralShipmentItemInfo(SoapObject so) {
        try {
            convertFromSOAP(so);
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject so) {
        setSku(SoapUtils.getPropertyAsString(so, "ProductID", ""));
        setUPC(SoapUtils.getPropertyAsString(so, "UPC", ""));
        setLogoFileName(SoapUtils.getPropertyAsString(so, "LogoFileName", ""));
        setLogoURL(SoapUtils.getPropertyAsString(so, "LogoURL", ""));
        setQtyRequired(SoapUtils.getPropertyAsInteger(so, KEY_QtyRequired, 0));
        // Written straight to the picked field inherited from the parent class, which getProgress
        // then reports.
        qtyPicked = SoapUtils.getPropertyAsInteger(so, KEY_QtyPicked, 0);

        populateAliases(so);
        // Bins are only handed on when the element exists and reads as a SoapObject.
        if (SoapUtils.hasProperty(so, "Bins")) {
            SoapObject bins = SoapUtils.getPropertyAsSoapObject(so, "Bins");
            if (bins != null) {
                populateBinSuggestions(bins);
            }
        }

        // Each child becomes a ShippingAgendaShipmentItem, and the whole list replaces
        // itemsToPick. When the element is absent, the previous list is kept.
        if (SoapUtils.hasProperty(so, KEY_ShippingAgendaShipmentItems)) {
            VendorCentralShippingAgendaShipmentItemList list = new VendorCentralShippingAgendaShipmentItemList();

            SoapObject itemsSO = SoapUtils.getPropertyAsSoapObject(so, KEY_ShippingAgendaShipmentItems);
            if (itemsSO != null) {
                int propertyCount = itemsSO.getPropertyCount();
                for (int p = 0; p < propertyCount; p++) {
                    SoapObject itemSO = SoapUtils.getPropertyAsSoapObject(itemsSO, p);
                    if (itemSO != null)
                        list.add(new ShippingAgendaShipmentItem(itemSO));
                }
            }
            itemsToPick = list;

            ConsoleLogger.infoConsole(getClass(), "itemsToPick.size() = " + itemsToPick.size());
        }

        setCasePackBarcodesITF14FromParentSoap(so);

        setRequireSerialScan(SoapUtils.getPropertyAsBoolean(so, KEY_RequireSerialScan, false));
        // Absent properties give a serial length of -1 and default-length use of true.
        setSerialNumberLength(SoapUtils.getPropertyAsInteger(so, "SerialNumberLength", -1));
        setUseDefaultSerialNumberLength(SoapUtils.getPropertyAsBoolean(so, "UseDefaultSerialNumberLength", true));

        // Set only when present, so without IsExpirable the inherited value stays as it was.
        if(SoapUtils.hasProperty(so, "IsExpirable")){
            setIsExpirable(SoapUtils.getPropertyAsBoolean(so, "IsExpirable", false));
        }

        setSerialsFromParentSoap(so);
        if (so != null) {
            SoapObject lotsExpiryInfo;
            try {
                if (SoapUtils.hasProperty(so, "LotExpirys")) {
                    lotsExpiryInfo = SoapUtils.getPropertyAsSoapObject(so, "LotExpirys");
                    ArrayList<ProductWarehouseBinLotExpiry> lotList = new ArrayList<>();
                    if (lotsExpiryInfo != null) {
                        int lotSoapPropertyCount = lotsExpiryInfo.getPropertyCount();
                        ConsoleLogger.infoConsole(getClass(), "lotSoapPropertyCount = " + lotSoapPropertyCount);
                        if (lotSoapPropertyCount != 0) {
                            for (int i = 0; i < lotSoapPropertyCount; i++) {
                                // Each lot child is cast to SoapObject. A ClassCastException is
                                // not among the exceptions caught below, so it reaches the
                                // constructor's catch. A NullPointerException or an
                                // IndexOutOfBoundsException is caught and logged here, and in both
                                // cases setLotExpirys is never reached.
                                SoapObject lot = (SoapObject) lotsExpiryInfo.getProperty(i);
                                lotList.add(new ProductWarehouseBinLotExpiry(lot));
                            }
                        }
                    }
                    ConsoleLogger.infoConsole(getClass(), "lotList: " + lotList.size());
                    // Set whenever LotExpirys exists, so an element with no children still yields
                    // an empty lot list.
                    setLotExpirys(lotList);
                }
            } catch (NullPointerException npe) {
                Trace.printStackTrace(getClass(), Skustack.context, npe);
            } catch (IndexOutOfBoundsException iobe) {
                Trace.printStackTrace(getClass(), Skustack.context, iobe);
            }
        }
    }

    @Override
    public int getQtyRequired() {
        return qtyRequired;
    }

    @Override
    public void setQtyRequired(int qtyRequired) {
        this.qtyRequired = qtyRequired;
    }

    public VendorCentralShippingAgendaShipmentItemList getItemsToPick() {
        return itemsToPick;
    }

    public void setItemsToPick(VendorCentralShippingAgendaShipmentItemList itemsToPick) {
        this.itemsToPick = itemsToPick;
    }

    public VendorCentralShippingAgendaShipmentItemList getItemsToUnPick() {
        return itemsToUnPick;
    }

    public void setItemsToUnPick(VendorCentralShippingAgendaShipmentItemList itemsToUnPick) {
        this.itemsToUnPick = itemsToUnPick;
    }

    /**
     * Progress reports the picked count against the required count, so a progress bar reads
     * qtyPicked out of qtyRequired.
     */
    @Override
    public int getProgress() {
        return qtyPicked;
    }

    @Override
    public int getTotal() {
        return qtyRequired;
    }
}
