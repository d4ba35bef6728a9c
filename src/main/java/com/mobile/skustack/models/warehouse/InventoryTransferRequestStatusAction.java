/*
 * Represents one popup menu entry that moves an inventory transfer request to a new status. Each
 * entry pairs a menu id from the SET_ constants with a status and a display name. fromId turns a
 * menu id into an action by calling setStatus, and setStatus writes the matching name and id back.
 * Both routes therefore end with the same three values.
 */
package com.mobile.skustack.models.warehouse;

import com.mobile.skustack.interfaces.IPopupMenuItem;
import com.mobile.skustack.log.Trace;

public class InventoryTransferRequestStatusAction implements IPopupMenuItem {

  /**
   * These are the menu ids for the status actions; fromId handles only 0, 1, 2, 3, 5 and 6.
   */
  public static final int SET_REJECTED = 0;
  public static final int SET_CANCELLED = 1;
  public static final int SET_PENDING = 2;
  public static final int SET_REQUESTED = 3;
  public static final int SET_PART_PICKED = 4;

  // NOTE: the FullyPicked status maps to SET_UNSHIPPED
  public static final int SET_UNSHIPPED = 5;
  public static final int SET_SHIPPED = 6;

  public static final int SET_PART_RECEIVED = 7;
  public static final int SET_RECEIVED = 8;
  /**
   * Until setStatus succeeds, the action has a null status, id -1 and an empty name.
   */
  private WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status = null;
  private int id = -1;
  private String name = "";


  @Override public int getId() {
    return id;
  }

  @Override public String getName() {
    return name;
  }

  /**
   * Ids with no case, such as SET_PART_PICKED, SET_PART_RECEIVED, SET_RECEIVED or any other
   * number, fall to default. They return an action that still holds a null status, id -1 and an
   * empty name.
   */
  public static InventoryTransferRequestStatusAction fromId(int id) {
    InventoryTransferRequestStatusAction action = new InventoryTransferRequestStatusAction();

    try {


      switch (id) {
        case SET_CANCELLED:
          action.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Cancelled);
          break;
        case SET_PENDING:
          action.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Pending);
          break;
        case SET_REQUESTED:
          action.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Requested);
          break;
        case SET_UNSHIPPED:
          action.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.FullyPicked);
          break;
        case SET_SHIPPED:
          action.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Shipped);
          break;
        case SET_REJECTED:
          action.setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.Rejected);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      Trace.printStackTrace(InventoryTransferRequestStatusAction.class, e);
    }
    return action;
  }

  public WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType getStatus() {
    return status;
  }

  /**
   * The status is stored before the switch, so a null argument is kept and the switch then throws
   * NullPointerException. Enum values with no case keep the previous name and id.
   */
  public void setStatus(WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType status) {
    this.status = status;
    switch (status) {
      case Cancelled:
        setName("Set Cancelled");
        setId(SET_CANCELLED);
        break;
      case Pending:
        setName("Set Pending");
        setId(SET_PENDING);
        break;
      case Requested:
        setName("Set Requested");
        setId(SET_REQUESTED);
        break;
      // FullyPicked is shown to the user as Set Unshipped and carries SET_UNSHIPPED, the reverse
      // of the mapping in fromId.
      case FullyPicked:
        setName("Set Unshipped");
        setId(SET_UNSHIPPED);
        break;
      case Shipped:
        setName("Set Shipped");
        setId(SET_SHIPPED);
        break;
      case Rejected:
        setName("Set Rejected");
        setId(SET_REJECTED);
        break;
      default:
        break;
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setId(int id) {
    this.id = id;
  }
}
