package com.mobile.skustack.enums;

/**
 * The kind of pick list (and so which pick screen) being worked.
 */
public enum PickListType {
    ProductBased(1),
    OrderBased(2),
    KitBased(3),
    PickToLight(4),
    OrderBased_ShipVerify(5),
    PackageBased_ShipVerify(6),
    ShipVerify_Advanced(7),
    CartBased(8),
    FBAPicklist(9),
    WFSPicklist(10),
    AWDPicklist(11),
    VendorCentralPicklist(12),
    WITRPick(13),
    KitAssemblyWorkOrder(14),
    DisAssemblyWorkOrder(15),
    GradingWorkOrder(16),
    RepairWorkOrder(17),
    InventoryPullWorkOrder(18),
    FBAWorkOrder(19),
    WFSWorkOrder(20);

    private final int value;

    PickListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static PickListType fromValue(int value) {
        return fromValue(value, null);
    }

    public static PickListType fromValue(int value, PickListType defaultValue) {
        for (PickListType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}
