/*
 * Holds one row of a vendor central shipment list, filled from a ksoap2 SoapObject. The SoapObject
 * constructor hands the object to convertFromSOAP, which copies each property that is present
 * through the string setters. The numeric setters turn that text into ints with
 * IntegerUtils.parseInt. Items compare and hash by shipment id alone, so collections treat two
 * rows with the same id as one.
 */
package com.mobile.skustack.models.vendorCentral;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EqualsChecker;
import com.mobile.skustack.utils.IntegerUtils;

import org.ksoap2.serialization.SoapObject;

public class VendorCentralShipmentListItem implements ISoapConvertable {

  /**
   * These defaults stay in place for every property the SOAP object lacks: 0 for the id and the
   * counts, and an empty string for the names.
   */
  private int ShipmentId = 0;
  private String ShipmentName = "";
  private String DestinationWarehouse = "";
  private int NumItems = 0;
  private int TotalQtyPicked = 0;
  private int TotalQtyRequired = 0;

  public int getShipmentId() {
    return ShipmentId;
  }

  public void setShipmentId(final String shipmentId) {
    ShipmentId = IntegerUtils.parseInt(shipmentId);
  }

  public String getShipmentName() {
    return ShipmentName;
  }

  public void setShipmentName(String shipmentName) {
    ShipmentName = shipmentName;
  }

  public String getDestinationWarehouse() {
    return DestinationWarehouse;
  }

  public void setDestinationWarehouse(String destinationWarehouse) {
    DestinationWarehouse = destinationWarehouse;
  }

  public int getNumItems() {
    return NumItems;
  }

  public void setNumItems(final String numItems) {
    NumItems = IntegerUtils.parseInt(numItems);
    ConsoleLogger.infoConsole(getClass(), "numitems = " + numItems);
  }

  public int getTotalQtyPicked() {
    return TotalQtyPicked;
  }

  public void setTotalQtyPicked(final String totalQtyPicked) {
    TotalQtyPicked = IntegerUtils.parseInt(totalQtyPicked);
  }

  public int getTotalQtyRequired() {
    return TotalQtyRequired;
  }

  public void setTotalQtyRequired(final String totalQtyRequired) {
    TotalQtyRequired = IntegerUtils.parseInt(totalQtyRequired);
  }

  /**
   * Any exception thrown during conversion is logged and swallowed, so the item is still built.
   * Fields set before the failure keep their new values and the rest keep their defaults.
   */
  public VendorCentralShipmentListItem(SoapObject obj) {
    try {
      convertFromSOAP(obj);
    } catch (Exception e) {
      Trace.printStackTrace(this.getClass(), e, "Error converting from SOAP. VendorCentralShipmentListItem constructor.");
    }
  }

  @Override
  public void convertFromSOAP(SoapObject object) {
    // The SOAP key is ShipmentID, with a capital D, while the other keys match the field names. A
    // missing key leaves that field unchanged.
    if (object.hasProperty("ShipmentID")) {
      this.setShipmentId(object.getPropertyAsString("ShipmentID"));
    }

    if (object.hasProperty("ShipmentName")) {
      this.setShipmentName(object.getPropertyAsString("ShipmentName"));
    }

    if (object.hasProperty("DestinationWarehouse")) {
      this.setDestinationWarehouse(object.getPropertyAsString("DestinationWarehouse"));
    }

    if (object.hasProperty("NumItems")) {
      this.setNumItems(object.getPropertyAsString("NumItems"));
    }

    if (object.hasProperty("TotalQtyPicked")) {
      this.setTotalQtyPicked(object.getPropertyAsString("TotalQtyPicked"));
    }

    if (object.hasProperty("TotalQtyRequired")) {
      this.setTotalQtyRequired(object.getPropertyAsString("TotalQtyRequired"));
    }
  }

  @Override
  public SoapObject toSOAP() {
    return null;
  }

  /**
   * Two items are equal only when EqualsChecker accepts other for this class and the ShipmentId
   * values match; name, warehouse and quantities are ignored.
   */
  @Override public boolean equals(Object other) {
    return EqualsChecker.equals(other, VendorCentralShipmentListItem.class)
        && ((VendorCentralShipmentListItem) other).getShipmentId() == this.ShipmentId;
  }

  /**
   * Returning the id itself keeps equal items on equal hash codes.
   */
  @Override public int hashCode() {
    return ShipmentId;
  }
}
