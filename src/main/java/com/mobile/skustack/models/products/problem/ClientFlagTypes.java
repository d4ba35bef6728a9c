package com.mobile.skustack.models.products.problem;

import java.util.ArrayList;

/**
 * The flag types (problem descriptions per problem type) the team has set up, loaded with the
 * user info and kept for the session.
 */
public class ClientFlagTypes extends ArrayList<ProductProblemFlag>
{
    private static ClientFlagTypes instance;

    public static ClientFlagTypes getInstance()
    {
        if (instance == null)
        {
            instance = new ClientFlagTypes();
        }
        return instance;
    }
}
