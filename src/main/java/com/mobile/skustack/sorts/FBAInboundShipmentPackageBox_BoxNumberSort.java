package com.mobile.skustack.sorts;

import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sorts boxes by the number in their name ("Box 2" before "Box 10"); names without a number sort
 * by text. BasicSortType.Desc reverses the order; any other type is ascending.
 */
public class FBAInboundShipmentPackageBox_BoxNumberSort implements Comparator<FBAInboundShipmentPackageBox> {

    private static final Pattern NUMBER = Pattern.compile("(\\d+)");

    private final BasicSortType sortType;

    public FBAInboundShipmentPackageBox_BoxNumberSort(BasicSortType sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(FBAInboundShipmentPackageBox b1, FBAInboundShipmentPackageBox b2) {
        long n1 = getBoxNumber(b1.getBoxName());
        long n2 = getBoxNumber(b2.getBoxName());
        int result = Long.compare(n1, n2);
        if (result == 0) {
            result = new AlphabeticalSorter().compare(b1.getBoxName(), b2.getBoxName());
        }
        return (sortType == BasicSortType.Desc) ? -result : result;
    }

    /**
     * The last number in the box name, or Long.MAX_VALUE when it has none.
     */
    private static long getBoxNumber(String boxName) {
        long number = Long.MAX_VALUE;
        if (boxName != null) {
            Matcher m = NUMBER.matcher(boxName);
            while (m.find()) {
                try {
                    number = Long.parseLong(m.group(1));
                } catch (NumberFormatException e) {
                    number = Long.MAX_VALUE;
                }
            }
        }
        return number;
    }
}
