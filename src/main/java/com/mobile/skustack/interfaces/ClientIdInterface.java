package com.mobile.skustack.interfaces;

/**
 * Told the client id found for a team.
 */
public interface ClientIdInterface {
    void processFinish(int clientId);
}
