package com.mobile.skustack.sorts;

import com.mobile.skustack.models.shipping.Package;

import java.util.Comparator;

/**
 * Puts the packages still to be ship verified first, verified ones after.
 */
public class PackageShipVerifyScannedSort implements Comparator<Package> {

    @Override
    public int compare(Package p1, Package p2) {
        return Boolean.compare(p1.isShipVerified(), p2.isShipVerified());
    }
}
