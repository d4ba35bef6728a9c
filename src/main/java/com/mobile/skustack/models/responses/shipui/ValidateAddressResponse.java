/*
 * Holds the address validation results that Gson reads from the AddressValidations key of the JSON
 * reply.
 */
package com.mobile.skustack.models.responses.shipui;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.models.address.AddressValidation;

import java.util.List;

/**
 * Validate Address Response, as the REST service sends and takes it (JSON through Gson).
 */
public class ValidateAddressResponse
{
    @SerializedName("AddressValidations")
    @Expose
    private List<AddressValidation> addressValidations;

    public ValidateAddressResponse()
    {
    }

    public List<AddressValidation> getAddressValidations()
    {
        return addressValidations;
    }

    public void setAddressValidations(List<AddressValidation> addressValidations)
    {
        this.addressValidations = addressValidations;
    }
}
