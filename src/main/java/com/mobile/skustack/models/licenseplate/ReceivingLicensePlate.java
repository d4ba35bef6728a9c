/*
 * Holds one receiving license plate record read from a SOAP response: the SoapObject constructor
 * hands the object to convertFromSOAP, which pulls each value by its KEY_ name through SoapUtils
 * and stores it through the setters. Every field starts at a sentinel (-1, empty name, Invalid
 * type, a NullDateTime) so a record that was never filled can be recognised.
 */
package com.mobile.skustack.models.licenseplate;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.ReceivingLicensePlateType;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class ReceivingLicensePlate implements ISoapConvertable {

    /**
     * Property names looked up in the SOAP object; they are per-instance constants read only by
     * convertFromSOAP.
     */
    public final String KEY_ID = "ID";
    public final String KEY_Name = "Name";
    public final String KEY_ReferenceID = "ReferenceID";
    public final String KEY_BinID = "BinID";
    public final String KEY_CreatedOn = "CreatedOn";

    private int id = -1;
    private String name = "";
    private int referenceID = -1;
    private int binID = -1;
    /**
     * The type is not read from SOAP, so it stays Invalid unless setType is called.
     */
    private ReceivingLicensePlateType type = ReceivingLicensePlateType.Invalid;
    private DateTime createdOn = new DateTime.NullDateTime();


    public ReceivingLicensePlate(){

    }

    public ReceivingLicensePlate(SoapObject soapObject){
        // Errors are logged and swallowed, so a failed parse leaves a partly filled object: fields
        // set before the failing lookup keep their values and the rest keep their sentinels.
        try {
            convertFromSOAP(soapObject);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject) {

        setId(SoapUtils.getPropertyAsInteger(soapObject, KEY_ID));
        setName(SoapUtils.getPropertyAsString(soapObject, KEY_Name));
        setReferenceID(SoapUtils.getPropertyAsInteger(soapObject, KEY_ReferenceID));
        setBinID(SoapUtils.getPropertyAsInteger(soapObject, KEY_BinID));
        // Passes a fresh NullDateTime as the fallback, matching the field's initial value.
        setCreatedOn(SoapUtils.getPropertyAsDateTime(soapObject, KEY_CreatedOn, new DateTime.NullDateTime()));
    }

    @Override
    public SoapObject toSOAP() {
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(int referenceID) {
        this.referenceID = referenceID;
    }

    public int getBinID() {
        return binID;
    }

    public void setBinID(int binID) {
        this.binID = binID;
    }

    public ReceivingLicensePlateType getType() {
        return type;
    }

    public void setType(ReceivingLicensePlateType type) {
        this.type = type;
    }

    public DateTime getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(DateTime createdOn) {
        this.createdOn = createdOn;
    }
}
