package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.products.ProductITF14;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The ITF-14 barcodes of the product the manage ITF barcodes screen shows, and their sort order.
 */
public class ManageITFBarcodesActivityInstance {

    private static ManageITFBarcodesActivityInstance instance = null;

    private List<ProductITF14> barcodes = new ArrayList<>();
    private Comparator<ProductITF14> currentComparator;


    public static ManageITFBarcodesActivityInstance getInstance() {
        if (instance == null) {
            instance = new ManageITFBarcodesActivityInstance();
        }
        return instance;
    }

    /**
     * Clears this instance
     */
    public static void clear() {
        instance = null;
    }

    public static boolean isNull() {
        return instance == null;
    }

    public List<ProductITF14> getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(List<ProductITF14> barcodes) {
        this.barcodes = barcodes;
    }

    public Comparator<ProductITF14> getCurrentComparator() {
        return currentComparator;
    }

    public void setCurrentComparator(Comparator<ProductITF14> currentComparator) {
        this.currentComparator = currentComparator;
    }

    /**
     * @param comparator the order the list is shown in
     * @param save       kept for the callers; the order lives as long as this instance
     */
    public void setCurrentSortType(Comparator<ProductITF14> comparator, boolean save) {
        this.currentComparator = comparator;
    }
}
