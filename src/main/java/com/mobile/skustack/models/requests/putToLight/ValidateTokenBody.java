package com.mobile.skustack.models.requests.putToLight;

/**
 * Validate Token Body, as the REST service sends and takes it (JSON through Gson).
 */
public class ValidateTokenBody
{
    public ValidateTokenBody()
    {
    }
}
