package com.mobile.skustack.interfaces;

import java.util.List;

/**
 * A product line that keeps the serial numbers picked or received for it.
 */
public interface ISerializedProduct {
    List<String> getSerials();
}
