/*
 * Underscored names are exactly what name() and valueOf() use, e.g. Awaiting_Delivery.
 */
package com.mobile.skustack.enums;

public enum WFSInboundShipmentStatus {
    Pending_Shipment_Details,
    Awaiting_Delivery,
    Receiving_In_Progress,
    Closed,
    Cancelled;
}
