/*
 * Holds one named filter value belonging to a pick list filter preset, read from a SOAP object:
 * the preset id, the filter name and its integer value. Defaults of 0, an empty name and 0 are set
 * before conversion, so every field has a value even if conversion fails.
 */
package com.mobile.skustack.models.picklist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class PickListFilterPreset_Value implements ISoapConvertable {

    /**
     * SOAP property names for this record; convertFromSOAP uses the same strings written as
     * literals.
     */
    public static final String KEY_PickListFilterPresetID = "PickListFilterPresetID";
    public static final String KEY_FilterName = "FilterName";
    public static final String KEY_FilterValue = "FilterValue";

    private int picklistFilterPresetID;
    private String filterName;
    private int filterValue;


    public PickListFilterPreset_Value() {
        this.initFields();
    }

    /**
     * A conversion error is only logged. Fields read before it keep their SOAP values, and the
     * rest keep the initFields defaults.
     */
    public PickListFilterPreset_Value(SoapObject soapObject) {
        this.initFields();
        try {
            this.convertFromSOAP(soapObject);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    private void initFields() {
        this.picklistFilterPresetID = 0;
        this.filterName = "";
        this.filterValue = 0;
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject) {
        // The fallbacks passed here (0, empty string, 0) match initFields, so an absent property
        // is given the same value a new object starts with.
        this.setPicklistFilterPresetID(SoapUtils.getPropertyAsInteger(soapObject, "PickListFilterPresetID", 0));
        this.setFilterName(SoapUtils.getPropertyAsString(soapObject, "FilterName", ""));
        this.setFilterValue(SoapUtils.getPropertyAsInteger(soapObject, "FilterValue", 0));
    }

    @Override
    public SoapObject toSOAP() {
        return null;
    }


    public int getPicklistFilterPresetID() {
        return picklistFilterPresetID;
    }

    public void setPicklistFilterPresetID(int picklistFilterPresetID) {
        this.picklistFilterPresetID = picklistFilterPresetID;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(int filterValue) {
        this.filterValue = filterValue;
    }
}
