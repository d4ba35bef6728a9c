package com.mobile.skustack.models.shipverify;

/**
 * Whether the carrier has picked up a ship verify container. The names are the server's values.
 */
public enum PickupStatus
{
    No,
    Yes
}
