/*
 * Gson model of a postal address sent to the sign-up service. It has setters only, so its values
 * leave the app only through serialization.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Address, as the REST service sends and takes it (JSON through Gson).
 */
public class Address
{
    @SerializedName("AddressLine")
    @Expose
    private String addressLine;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("Country")
    @Expose
    private String country;
    /**
     * The key is the upper-case PHONE, unlike the other keys; Gson matches names case by case, so
     * it must stay spelled exactly like this.
     */
    @SerializedName("PHONE")
    @Expose
    private String phone;
    @SerializedName("PostalCode")
    @Expose
    private String postalCode;
    /**
     * Stored exactly as given; nothing here checks its form or its length.
     */
    @SerializedName("StateAbbreviation")
    @Expose
    private String stateAbbreviation;

    public Address()
    {
    }

    public void setAddressLine(String addressLine)
    {
        this.addressLine = addressLine;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode = postalCode;
    }

    public void setStateAbbreviation(String stateAbbreviation)
    {
        this.stateAbbreviation = stateAbbreviation;
    }
}
