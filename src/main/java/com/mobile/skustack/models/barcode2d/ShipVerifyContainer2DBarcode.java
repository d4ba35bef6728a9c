package com.mobile.skustack.models.barcode2d;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * Ship Verify Container2 D Barcode.
 */
public class ShipVerifyContainer2DBarcode implements Serializable
{
    private int shipVerifyContainerID;

    public int getShipVerifyContainerID()
    {
        return shipVerifyContainerID;
    }

    //!ctors
    public static final String KEY_ShipVerifyContainerID = "ShipVerifyContainerID";

    /**
     * Reads a scanned container barcode: a JSON object holding the container ID.
     */
    public ShipVerifyContainer2DBarcode(JSONObject json)
    {
        if (json != null)
        {
            this.shipVerifyContainerID = json.optInt(KEY_ShipVerifyContainerID, 0);
        }
    }
}
