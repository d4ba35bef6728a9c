package com.mobile.skustack.interfaces;

import java.util.Map;

/**
 * A receiving screen: it opens the receive dialog and counts what is received.
 */
public interface IReceiveActivity {
    void openReceiveDialog();
    void openReceiveDialog(Map<String, Object> extras);
    void incrementTotalReceivedCount(int qty);
}
