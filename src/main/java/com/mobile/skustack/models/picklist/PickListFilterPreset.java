/*
 * Holds a saved set of pick list filters for a warehouse, built either from a SOAP response or
 * from JSON. Every constructor first calls initFields, so each field has a default before any
 * source overwrites it: ALL filters, id 0, and warehouse and region -1. convertFromSOAP reads each
 * property by its KEY_ name with a fallback and turns integer filter codes into enums through the
 * int setters. toJson and fromJson round-trip the object through Gson. fromJson applies the parsed
 * result through copy, so this instance stays the same object while its values change.
 */
package com.mobile.skustack.models.picklist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.filters.FlaggedFilter;
import com.mobile.skustack.enums.filters.InventoryFilter;
import com.mobile.skustack.enums.filters.IsPrimaryFilter;
import com.mobile.skustack.enums.filters.ItemsFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.enums.filters.QtyCountFilter;
import com.mobile.skustack.enums.filters.RushOrderfilter;
import com.mobile.skustack.interfaces.ICopyable;
import com.mobile.skustack.interfaces.IGson;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class PickListFilterPreset implements ISoapConvertable, IGson, ICopyable<PickListFilterPreset> {

    /**
     * Property names that convertFromSOAP looks up in the SOAP object; KEY_WarehouseRegion feeds
     * warehouseRegionId.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_WarehouseID = "WarehouseID";
    public static final String KEY_PresetName = "PresetName";
    public static final String KEY_CreatedOn = "CreatedOn";
    public static final String KEY_CreatedBy = "CreatedBy";
    public static final String KEY_UpdatedOn = "UpdatedOn";
    public static final String KEY_UpdatedBy = "UpdatedBy";
    public static final String KEY_InventoryFilter = "InventoryFilter";
    public static final String KEY_ItemsFilter = "ItemsFilter";
    public static final String KEY_RushOrderfilter = "RushOrderfilter";
    public static final String KEY_PickedFilter = "PickedFilter";
    public static final String KEY_FlaggedFilter = "FlaggedFilter";
    public static final String KEY_IsPrimaryFilter = "IsPrimaryFilter";
    public static final String KEY_QtyCountFilter = "QtyCountFilter";
    public static final String KEY_WarehouseRegion = "WarehouseRegion";
    public static final String KEY_ClientID = "ClientID";

    // soap fields
    private int ID;
    /**
     * Set to -1 both by initFields and by the SOAP fallback when the property is absent.
     */
    private int WarehouseID;
    private String presetName;
    /**
     * initFields does not set the two dates, so they stay null until convertFromSOAP, copy or a
     * setter fills them.
     */
    private DateTime createdOn;
    private int createdBy;
    private DateTime updatedOn;
    private int updatedBy;

    // enum fields
    private InventoryFilter inventoryFilter;
    private ItemsFilter itemsFilter;
    private RushOrderfilter rushOrderfilter;
    private PickedFilter pickedFilter;
    private FlaggedFilter flaggedFilter;
    private IsPrimaryFilter isPrimaryFilter;
    private QtyCountFilter qtyCountFilter;

    // other
    private int warehouseRegionId;

    /*****************************************************************************************/

    public PickListFilterPreset() {
        initFields();
    }

    /**
     * Only the id and name are set here; every other field keeps its initFields default.
     */
    public PickListFilterPreset(int ID, String presetName) {
        this.initFields();
        this.ID = ID;
        this.presetName = presetName;
    }

    public PickListFilterPreset(SoapObject soapObject) {
        // Defaults are applied first, so if conversion throws partway, fields already read keep
        // their SOAP values and the rest keep their defaults. The error is only logged, so the
        // caller still gets an object back.
        this.initFields();
        try {
            this.convertFromSOAP(soapObject);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /*****************************************************************************************/

    private void initFields() {
        this.ID = 0;
        this.WarehouseID = -1;
        this.presetName = "";
        this.createdBy = 0;
        this.updatedBy = 0;
        this.inventoryFilter = InventoryFilter.ALL;
        this.itemsFilter = ItemsFilter.ALL;
        this.rushOrderfilter = RushOrderfilter.ALL;
        this.pickedFilter = PickedFilter.ALL;
        this.flaggedFilter = FlaggedFilter.ALL;
        this.isPrimaryFilter = IsPrimaryFilter.ALL;
        this.qtyCountFilter = QtyCountFilter.ALL;
        this.warehouseRegionId = -1;
    }

    /*****************************************************************************************/

    @Override
    public void convertFromSOAP(SoapObject soapObject) {
        // The last argument of each call is the fallback passed to SoapUtils. For id, warehouse,
        // name, creator, updater and region, these fallbacks equal the initFields defaults, so a
        // fresh object and one read from an empty SOAP object agree on those fields.
        this.ID = SoapUtils.getPropertyAsInteger(soapObject, KEY_ID, 0);
        this.WarehouseID = SoapUtils.getPropertyAsInteger(soapObject, KEY_WarehouseID, -1);
        this.presetName = SoapUtils.getPropertyAsString(soapObject, KEY_PresetName, "");
        // No fallback is passed for the dates, so what a missing date yields depends on SoapUtils.
        this.createdOn = SoapUtils.getPropertyAsDateTime(soapObject, KEY_CreatedOn);
        this.createdBy = SoapUtils.getPropertyAsInteger(soapObject, KEY_CreatedBy, 0);
        this.updatedOn = SoapUtils.getPropertyAsDateTime(soapObject, KEY_UpdatedOn);
        this.updatedBy = SoapUtils.getPropertyAsInteger(soapObject, KEY_UpdatedBy, 0);
        // Filter codes go through the int setters, so the enum stored is whatever fromValue
        // returns for the code. The fallback code is 0 for inventory, items, rush order and qty
        // count, but -1 for picked, flagged and is-primary.
        this.setInventoryFilter(SoapUtils.getPropertyAsInteger(soapObject, KEY_InventoryFilter, 0));
        this.setItemsFilter(SoapUtils.getPropertyAsInteger(soapObject, KEY_ItemsFilter, 0));
        this.setRushOrderfilter(SoapUtils.getPropertyAsInteger(soapObject, KEY_RushOrderfilter, 0));
        this.setPickedFilter(SoapUtils.getPropertyAsInteger(soapObject, KEY_PickedFilter, -1));
        this.setFlaggedFilter(SoapUtils.getPropertyAsInteger(soapObject, KEY_FlaggedFilter, -1));
        this.setIsPrimaryFilter(SoapUtils.getPropertyAsInteger(soapObject, KEY_IsPrimaryFilter, -1));
        this.setQtyCountFilter(SoapUtils.getPropertyAsInteger(soapObject, KEY_QtyCountFilter, 0));
        this.warehouseRegionId = SoapUtils.getPropertyAsInteger(soapObject, KEY_WarehouseRegion, -1);
    }

    @Override
    public SoapObject toSOAP() {
        return null;
    }

    /*****************************************************************************************/

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getWarehouseID() {
        return WarehouseID;
    }

    public void setWarehouseID(int warehouseID) {
        WarehouseID = warehouseID;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public DateTime getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(DateTime createdOn) {
        this.createdOn = createdOn;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public DateTime getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(DateTime updatedOn) {
        this.updatedOn = updatedOn;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public InventoryFilter getInventoryFilter() {
        return inventoryFilter;
    }

    public void setInventoryFilter(InventoryFilter inventoryFilter) {
        this.inventoryFilter = inventoryFilter;
    }

    /**
     * convertFromSOAP uses this overload: it maps a server integer code to the enum through
     * fromValue. The other int setters below follow the same pattern for their own enums.
     */
    public void setInventoryFilter(int inventoryFilter) {
        this.inventoryFilter = InventoryFilter.fromValue(inventoryFilter);
    }

    public ItemsFilter getItemsFilter() {
        return itemsFilter;
    }

    public void setItemsFilter(ItemsFilter itemsFilter) {
        this.itemsFilter = itemsFilter;
    }

    public void setItemsFilter(int itemsFilter) {
        this.itemsFilter = ItemsFilter.fromValue(itemsFilter);
    }

    public RushOrderfilter getRushOrderfilter() {
        return rushOrderfilter;
    }

    public void setRushOrderfilter(RushOrderfilter rushOrderfilter) {
        this.rushOrderfilter = rushOrderfilter;
    }

    public void setRushOrderfilter(int rushOrderfilter) {
        this.rushOrderfilter = RushOrderfilter.fromValue(rushOrderfilter);
    }

    public PickedFilter getPickedFilter() {
        return pickedFilter;
    }

    public void setPickedFilter(PickedFilter pickedFilter) {
        this.pickedFilter = pickedFilter;
    }

    public void setPickedFilter(int pickedFilter) {
        this.pickedFilter = PickedFilter.fromValue(pickedFilter);
    }

    public FlaggedFilter getFlaggedFilter() {
        return flaggedFilter;
    }

    public void setFlaggedFilter(FlaggedFilter flaggedFilter) {
        this.flaggedFilter = flaggedFilter;
    }

    public void setFlaggedFilter(int flaggedFilter) {
        this.flaggedFilter = FlaggedFilter.fromValue(flaggedFilter);
    }

    public IsPrimaryFilter getIsPrimaryFilter() {
        return isPrimaryFilter;
    }

    public void setIsPrimaryFilter(IsPrimaryFilter isPrimaryFilter) {
        this.isPrimaryFilter = isPrimaryFilter;
    }

    public void setIsPrimaryFilter(int isPrimaryFilter) {
        this.isPrimaryFilter = IsPrimaryFilter.fromValue(isPrimaryFilter);
    }

    public QtyCountFilter getQtyCountFilter() {
        return qtyCountFilter;
    }

    public void setQtyCountFilter(QtyCountFilter qtyCountFilter) {
        this.qtyCountFilter = qtyCountFilter;
    }

    public void setQtyCountFilter(int qtyCountFilter) {
        this.qtyCountFilter = QtyCountFilter.fromValue(qtyCountFilter);
    }

    public int getWarehouseRegionId() {
        return warehouseRegionId;
    }

    public void setWarehouseRegionId(int warehouseRegionId) {
        this.warehouseRegionId = warehouseRegionId;
    }

    /************************************************************************************************/

    @Override
    public String toJson() {
        // Starts empty, so a Gson failure is logged and an empty string is returned instead of the
        // exception propagating.
        String json = "";
        try {
            // The anonymous TypeToken gives Gson the exact PickListFilterPreset type, and Gson
            // then serializes this object's fields reflectively.
            json = new Gson().toJson(
                    this, new TypeToken<PickListFilterPreset>() {}.getType());
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return json;
    }

    @Override
    public void fromJson(String json) {
        try {
            // Gson builds a separate instance through the no-argument constructor, so fields
            // absent from the JSON come through copy as initFields defaults rather than as this
            // object's current values.
            PickListFilterPreset pickListFilterPreset =
                    new Gson().fromJson(json, PickListFilterPreset.class);
            // Only the fields that copy() takes are changed. The filters and warehouseRegionId
            // are taken from the JSON as well.
            this.copy(pickListFilterPreset);
        } catch (Exception e) {
            // A parse error leaves this object unchanged. So does null or empty input: Gson then
            // returns null, and copy fails on its first line before assigning anything.
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void copy(PickListFilterPreset pickListFilterPreset) {
        // Assigns field by field. The DateTime and String references are shared with the source,
        // not cloned, so a later change made inside a shared DateTime object shows in both
        // presets. A null argument throws NullPointerException before any field is assigned.
        this.ID = pickListFilterPreset.ID;
        this.WarehouseID = pickListFilterPreset.WarehouseID;
        this.presetName = pickListFilterPreset.presetName;
        this.createdBy = pickListFilterPreset.createdBy;
        this.createdOn = pickListFilterPreset.createdOn;
        this.updatedBy = pickListFilterPreset.updatedBy;
        this.updatedOn = pickListFilterPreset.updatedOn;
        this.inventoryFilter = pickListFilterPreset.inventoryFilter;
        this.itemsFilter = pickListFilterPreset.itemsFilter;
        this.rushOrderfilter = pickListFilterPreset.rushOrderfilter;
        this.pickedFilter = pickListFilterPreset.pickedFilter;
        this.flaggedFilter = pickListFilterPreset.flaggedFilter;
        this.isPrimaryFilter = pickListFilterPreset.isPrimaryFilter;
        this.qtyCountFilter = pickListFilterPreset.qtyCountFilter;
        this.warehouseRegionId = pickListFilterPreset.warehouseRegionId;
    }
}
