/*
 * Holds one warehouse location region (a region ID and name plus the owning warehouse's ID and
 * name) and converts it between three forms: a SOAP object read by convertFromSOAP, a Gson JSON
 * string through toJson and fromJson, and a field-by-field copy. fromJson parses into a temporary
 * instance and then uses copy to move its values into this object. equals and hashCode both rest
 * on the region ID alone.
 */
package com.mobile.skustack.models.region;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.mobile.skustack.interfaces.ICopyable;
import com.mobile.skustack.interfaces.IGson;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.Hashcode;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.ToStringBuilder;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseRegion implements ISoapConvertable, IGson, ICopyable<WarehouseRegion>{

    public static final String
            KEY_REGION_ID = "LocationRegionID",
            KEY_REGION_NAME = "LocationRegionName",
            KEY_WAREHOUSE_ID = "WarehouseID",
            KEY_WAREHOUSE_NAME = "WarehouseName";
    /**
     * JSON names start lowercase, unlike the capitalized SOAP keys above, so the same value uses
     * different keys in the two formats; -1 marks an ID that was never set or could not be parsed.
     */
    @SerializedName("locationRegionID")
    private int locationRegionID = -1;
    @SerializedName("locationRegionName")
    private String locationRegionName = "";
    @SerializedName("warehouseID")
    private int warehouseID = -1;
    @SerializedName("warehouseName")
    private String warehouseName = "";

    public WarehouseRegion(){
    }

    /**
     * Parses without a try/catch, so a null argument fails with a NullPointerException from
     * hasProperty.
     */
    public WarehouseRegion(final SoapObject object){
        convertFromSOAP(object);
    }

    public WarehouseRegion(final int locationRegionID, final String locationRegionName,
                           final int warehouseID, final String warehouseName){

        this.locationRegionID = locationRegionID;
        this.locationRegionName = locationRegionName;
        this.warehouseID = warehouseID;
        this.warehouseName = warehouseName;
    }

    /**
     * Two regions match when their region IDs match, whatever their names or warehouse; for
     * example (5, "A", 1, "X") and (5, "B", 2, "Y") are equal, and hashCode takes only the same
     * field as input, so the two agree in hash-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if(obj != null && obj instanceof WarehouseRegion){
            WarehouseRegion other = (WarehouseRegion)obj;
            if(this.getLocationRegionID() == other.getLocationRegionID()){
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return new Hashcode.HashcodeBuilder()
                .add(locationRegionID)
                .build().hashCode();
    }

    /**
     * Copies all four fields from obj through the setters; a null obj leaves this object
     * unchanged.
     */
    @Override
    public void copy(WarehouseRegion obj) {
        if(obj != null){
            this.setWarehouseID(obj.getWarehouseID());
            this.setWarehouseName(obj.getWarehouseName());
            this.setLocationRegionID(obj.getLocationRegionID());
            this.setLocationRegionName(obj.getLocationRegionName());
        }
    }

    /**
     * Any serialization failure is logged and yields an empty string rather than an exception.
     */
    @Override
    public String toJson() {
        String s = "";
        try{s = new Gson().toJson(this, new TypeToken<WarehouseRegion>(){}.getType());}
        catch(Exception e){Trace.printStackTrace(getClass(), e);}
        return s;
    }

    /**
     * On a parse error the exception is logged and no field changes; if Gson returns null, copy
     * ignores it as well.
     */
    @Override
    public void fromJson(String obj) {
        try{copy(new Gson().fromJson(obj, WarehouseRegion.class));}
        catch (Exception e){Trace.printStackTrace(getClass(), e);                    }
    }

    @Override
    public SoapObject toSOAP() {
        return null;
    }

    /**
     * Each key is read only if present, otherwise an empty string is used; the String overloads of
     * the ID setters then hand the text to IntegerUtils.parseInt with -1 as its fallback, while a
     * missing name is stored as an empty string.
     */
    @Override
    public void convertFromSOAP(SoapObject soapObject) {
        String locationRegionID = soapObject.hasProperty(KEY_REGION_ID) ? soapObject.getPropertyAsString(KEY_REGION_ID) : "",
                locationRegionName = soapObject.hasProperty(KEY_REGION_NAME) ? soapObject.getPropertyAsString(KEY_REGION_NAME) : "",
                warehouseID = soapObject.hasProperty(KEY_WAREHOUSE_ID) ? soapObject.getPropertyAsString(KEY_WAREHOUSE_ID) : "",
                warehouseName = soapObject.hasProperty(KEY_WAREHOUSE_NAME) ? soapObject.getPropertyAsString(KEY_WAREHOUSE_NAME) : "";

        setLocationRegionID(locationRegionID);
        setLocationRegionName(locationRegionName);
        setWarehouseID(warehouseID);
        setWarehouseName(warehouseName);
    }

    @Override
    public String toString() {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_REGION_ID, locationRegionID);
        map.put(KEY_REGION_NAME, locationRegionName);
        map.put(KEY_WAREHOUSE_ID, warehouseID);
        map.put(KEY_WAREHOUSE_NAME, warehouseName);
        return new ToStringBuilder().toString(getClass(), map);
    }

    public int getLocationRegionID() {
        return locationRegionID;
    }

    public void setLocationRegionID(int locationRegionID) {
        this.locationRegionID = locationRegionID;
    }

    /**
     * Used by convertFromSOAP; the text goes to IntegerUtils.parseInt with -1 as the fallback
     * value.
     */
    public void setLocationRegionID(String locationRegionID){
        this.locationRegionID = IntegerUtils.parseInt(locationRegionID, -1);
    }

    public String getLocationRegionName() {
        return locationRegionName;
    }

    public void setLocationRegionName(String locationRegionName) {
        this.locationRegionName = locationRegionName;
    }

    public int getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(int warehouseID) {
        this.warehouseID = warehouseID;
    }

    public void setWarehouseID(String warehouseID){
        this.warehouseID = IntegerUtils.parseInt(warehouseID, -1);
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

}
