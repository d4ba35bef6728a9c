package com.mobile.skustack.models.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Address Validation, as the REST service sends and takes it (JSON through Gson).
 */
public class AddressValidation
{
    @SerializedName("Result")
    @Expose
    private AddressValidation.Result result;

    public AddressValidation()
    {
    }

    public AddressValidation.Result getResult()
    {
        return result;
    }

    /**
     * Outcome of validating an address.
     */
    public enum Result
    {
        Empty,
        DestinationNotSupported,
        HasCandidates
    }
}
