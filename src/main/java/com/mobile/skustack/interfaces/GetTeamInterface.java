package com.mobile.skustack.interfaces;

/**
 * Told whether the team name looked up exists.
 */
public interface GetTeamInterface {
    void hasTeam(boolean hasTeam);
}
