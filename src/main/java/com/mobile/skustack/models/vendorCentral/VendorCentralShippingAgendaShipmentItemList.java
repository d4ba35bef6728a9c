/*
 * Keeps a LinkedList of ShippingAgendaShipmentItem objects that refuses duplicate adds and can be
 * searched and updated by item id. getById scans in order for the first item whose getId matches,
 * and findMatch and updateQtyPicked use the same id match. add and remove instead go by the items'
 * equals through contains. getInfoMap walks the list once and flattens it into comma-separated id
 * and quantity strings plus a total pick quantity, stored under the public KEY_ constants.
 */
package com.mobile.skustack.models.vendorCentral;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Wrapper for LinkedList&lt;ShippingAgendaShipmentItem&gt;
 * Added some helper methods & uniqueness enforcement
 *
 */

public class VendorCentralShippingAgendaShipmentItemList extends LinkedList<ShippingAgendaShipmentItem> {

  /**
   * These are map keys read back from getInfoMap; each value stored under them is a
   * comma-separated string in list order.
   */
  public static final String KEY_ShipmentItemIDList = "ShipmentItemIDList";
  public static final String KEY_OrderIDList = "OrderIDList";
  public static final String KEY_OrderItemIDList = "OrderItemIDList";
  public static final String KEY_OrderItemBundleItemIDList = "OrderItemBundleItemIDList";

  public static final String KEY_QtyPickedList = "QtyPickedList";

  /**
   * This key holds the summed pending pick quantity, stored as an Integer rather than a string.
   */
  public static final String KEY_QtyToPick = "QtyToPick";

  public VendorCentralShippingAgendaShipmentItemList() {
    super();
  }

  /**
   * Returns false without adding when contains already finds an equal element, so an item added
   * this way appears at most once.
   */
  @Override public boolean add(ShippingAgendaShipmentItem item) {
    if (contains(item)) {
      return false;
    }

    return super.add(item);
  }

  @Override public ShippingAgendaShipmentItem get(int index) {
    return super.get(index);
  }


  /**
   * Matches by id, not by equals: it returns the first element whose getId equals the argument's,
   * or null if there is none.
   */
  public ShippingAgendaShipmentItem findMatch(ShippingAgendaShipmentItem ShippingAgendaShipmentItem) {
    return getById(ShippingAgendaShipmentItem.getId());
  }

  /**
   * Finds the ShippingAgendaShipmentItem with a matching getId
   * @param id - primary key
   * @return ShippingAgendaShipmentItem, or null if none found
   */
  public ShippingAgendaShipmentItem getById(long id) {
    for (ShippingAgendaShipmentItem item : this) {
      if (item.getId() == id) return item;
    }
    return null;
  }

  @Override public boolean remove(Object object) {
    // Returns false and leaves the list unchanged when no equal element is present; otherwise
    // LinkedList.remove drops the first equal one.
    if (!contains(object)) {
      ConsoleLogger.infoConsole(getClass(), "object not contained");
      return false;
    } else {
      ConsoleLogger.infoConsole(getClass(), "object IS contained");
    }

    return super.remove(object);
  }


  /**
   * All six builders are filled in the same loop, so position n in every list belongs to the nth
   * item. For items with ids 11 and 12 and pending picks 3 and 2, ShipmentItemIDList is "11,12",
   * QtyPickedList is "3,2" and QtyToPick is 5. An empty list gives empty strings and a QtyToPick
   * of 0.
   */
  public Map<String, Object> getInfoMap() {
    Map<String, Object> map = new HashMap<String, Object>();
    try {
      int qtyToPickAcrossAllOrders = 0;
      final StringBuilder shippingAgendaShipmentItemIDsBuilder = new StringBuilder();
      final StringBuilder orderIDsBuilder = new StringBuilder();
      final StringBuilder orderItemIDsBuilder = new StringBuilder();
      final StringBuilder orderItemBundleItemIDsBuilder = new StringBuilder();
      final StringBuilder shipmentItemKitItemIDsBuilder = new StringBuilder();
      final StringBuilder qtyPickedBuilder = new StringBuilder();
      for (ShippingAgendaShipmentItem item : this) {
        int shippingAgendaShipmentItemID = item.getId();
        int orderID = item.getOrderID();
        int orderItemID = item.getOrderItemID();
        int orderItemBundleItemID = item.getOrderItemBundleItemID();
        ConsoleLogger.infoConsole(getClass(), "orderItemBundleItemId = " + orderItemBundleItemID);
        int shipmentItemKitItemID = item.getShipmentItemKitItemID();
        ConsoleLogger.infoConsole(getClass(), "shipmentItemKitItemID = " + shipmentItemKitItemID);
        // The pending pick quantity, not getQty or getQtyRequired, is the value summed into the
        // total and written to QtyPickedList.
        int qtyPickedPending = item.getQtyPickedPending();
        qtyToPickAcrossAllOrders += qtyPickedPending;

        ConsoleLogger.infoConsole(getClass(), "Item: " + item.getId() + ", QtyRequired: " + item.getQtyRequired()
            + ", Qty: " + item.getQty() + ", QtyPickedPending: " + item.getQtyPickedPending()
            + ", New qtyToPickAcrossAllOrders: " + qtyToPickAcrossAllOrders);


        // An empty builder means this is the first value, so commas go only between values. Every
        // int appends at least one character, so from the second item on the check always takes
        // the comma branch.
        if (shippingAgendaShipmentItemIDsBuilder.length() == 0) {
          shippingAgendaShipmentItemIDsBuilder.append(shippingAgendaShipmentItemID);
        } else {
          shippingAgendaShipmentItemIDsBuilder.append(",");
          shippingAgendaShipmentItemIDsBuilder.append(shippingAgendaShipmentItemID);
        }


        if (orderIDsBuilder.length() == 0) {
          orderIDsBuilder.append(orderID);
        } else {
          orderIDsBuilder.append(",");
          orderIDsBuilder.append(orderID);
        }


        if (orderItemIDsBuilder.length() == 0) {
          orderItemIDsBuilder.append(orderItemID);
        } else {
          orderItemIDsBuilder.append(",");
          orderItemIDsBuilder.append(orderItemID);
        }


        if (orderItemBundleItemIDsBuilder.length() == 0) {
          orderItemBundleItemIDsBuilder.append(orderItemBundleItemID);
        } else {
          orderItemBundleItemIDsBuilder.append(",");
          orderItemBundleItemIDsBuilder.append(orderItemBundleItemID);
        }


        if (shipmentItemKitItemIDsBuilder.length() == 0) {
          shipmentItemKitItemIDsBuilder.append(shipmentItemKitItemID);
        } else {
          shipmentItemKitItemIDsBuilder.append(",");
          shipmentItemKitItemIDsBuilder.append(shipmentItemKitItemID);
        }


        if (qtyPickedBuilder.length() == 0) {
          qtyPickedBuilder.append(qtyPickedPending);
        } else {
          qtyPickedBuilder.append(",");
          qtyPickedBuilder.append(qtyPickedPending);
        }
      }


      String shipmentItemIDs_csv = shippingAgendaShipmentItemIDsBuilder.toString();
      map.put(KEY_ShipmentItemIDList, shipmentItemIDs_csv);

      String orderIDList = orderIDsBuilder.toString();
      map.put(KEY_OrderIDList, orderIDList);

      String orderItemIDList = orderItemIDsBuilder.toString();
      map.put(KEY_OrderItemIDList, orderItemIDList);

      String orderItemBundleItemIDList = orderItemBundleItemIDsBuilder.toString();
      map.put(KEY_OrderItemBundleItemIDList, orderItemBundleItemIDList);

      String shipmentItemKitItemIDList = shipmentItemKitItemIDsBuilder.toString();
      // This key is written as a literal and has no public constant, so readers must use the same
      // text.
      map.put("ShipmentItemKitItemIDList", shipmentItemKitItemIDList);

      String qtyPickedList = qtyPickedBuilder.toString();
      map.put(KEY_QtyPickedList, qtyPickedList);

      map.put(KEY_QtyToPick, qtyToPickAcrossAllOrders);

      return map;
    } catch (Exception e) {
      Trace.printStackTrace(this.getClass(), e);
    }
    return map;
  }

  /**
   * Copies the picked quantity from the argument into the first element with the same id via
   * copyQtyPicked. Returns false when no id matches or when an exception is caught.
   */
  public boolean updateQtyPicked(ShippingAgendaShipmentItem item) {
    try {
      for (ShippingAgendaShipmentItem tempItem : this) {
        if (tempItem.getId() == item.getId()) {
          tempItem.copyQtyPicked(item);
          return true;
        }
      }
    } catch (Exception e) {
      Trace.printStackTrace(this.getClass(), e);
    }
    return false;
  }

}
