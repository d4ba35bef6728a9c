/*
 * Orders FBA inbound package boxes by shipment ID and then, within one shipment, by shipment
 * package ID. Both keys sort ascending by default, or both are reversed when the comparator is
 * built with Desc.
 */
package com.mobile.skustack.sorts;

import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;

import java.util.Comparator;

public class FBAInboundShipmentPackageBox_ShipmentPackageSort implements Comparator<FBAInboundShipmentPackageBox> {

    /**
     * Any value other than Desc, including null or Void, gives ascending order.
     */
    private BasicSortType sortType;


    public FBAInboundShipmentPackageBox_ShipmentPackageSort() {
        this(BasicSortType.Asc);
    }
    public FBAInboundShipmentPackageBox_ShipmentPackageSort(BasicSortType sortType) {
        this.sortType = sortType;
    }

    /**
     * Sort by shipment ID, then by shipment package ID
     */
    @Override
    public int compare(FBAInboundShipmentPackageBox p1, FBAInboundShipmentPackageBox p2) {
        int result = 0;
        Long id1 = p1.getShipmentID();
        Long id2 = p2.getShipmentID();

        if(sortType != BasicSortType.Desc) {
            result = id1.compareTo(id2);
            if (result == 0) {
                // The package IDs are boxed to Long only to use compareTo, and this tie-break runs
                // only when both boxes share a shipment ID.
                result = Long.valueOf(p1.getShipmentPackageID()).compareTo(Long.valueOf(p2.getShipmentPackageID()));
            }
        } else {
            // Only the Desc sort type takes this branch.
            result = -1 * id1.compareTo(id2);
            if(result == 0) {
                // Long.compareTo yields -1, 0 or 1, so negating it is exact; for example, package
                // IDs 2 and 9 in one shipment compare as 1 under Desc, which puts 9 first.
                result = -1 * Long.valueOf(p1.getShipmentPackageID()).compareTo(Long.valueOf(p2.getShipmentPackageID()));
            }
        }
        return result;
    }

}
