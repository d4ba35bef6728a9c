package com.mobile.skustack.models.products.problem;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;

/**
 * The flag color the team chose for each problem type, loaded with the user info and kept for the
 * session.
 */
public class ClientFlagTypeColors extends HashMap<ProductProblem.ProductProblemTypeID, ProductProblemFlag.ProductProblemFlagColor>
{
    public static final String DEFAULT_FLAG_COLOR_HEX = "#FF0000";

    private static ClientFlagTypeColors instance;

    public static ClientFlagTypeColors getInstance()
    {
        if (instance == null)
        {
            instance = new ClientFlagTypeColors();
        }
        return instance;
    }

    /**
     * The type's color as an Android color int; the default red when the type has no color or its
     * color is not a valid hex string.
     */
    public int getColorInt(ProductProblem.ProductProblemTypeID type)
    {
        ProductProblemFlag.ProductProblemFlagColor flagColor = get(type);
        String hex = flagColor != null ? flagColor.getColor() : null;
        try
        {
            if (hex != null && hex.trim().length() > 0)
            {
                String h = hex.trim();
                return Color.parseColor(h.startsWith("#") ? h : "#" + h);
            }
        }
        catch (IllegalArgumentException e)
        {
            // falls back to the default below
        }
        return Color.parseColor(DEFAULT_FLAG_COLOR_HEX);
    }

    /**
     * The flag color for the screen the user is on: the problem type follows from the screen
     * (receiving, RMA, FBA, WFS, Vendor Central, transfers, put-away, work orders, picking).
     */
    public int getFlagColorIntBasedOnModule(Context context)
    {
        return getColorInt(getProblemTypeForScreen(context));
    }

    private static ProductProblem.ProductProblemTypeID getProblemTypeForScreen(Context context)
    {
        String screen = context != null ? context.getClass().getSimpleName() : "";
        if (screen.contains("RMA"))
        {
            return ProductProblem.ProductProblemTypeID.RMAReceiving;
        }
        if (screen.contains("WarehouseInventoryTransfer"))
        {
            return screen.contains("Receive") ? ProductProblem.ProductProblemTypeID.WITRReceiving
                    : ProductProblem.ProductProblemTypeID.WITRPicking;
        }
        if (screen.contains("Receive") || screen.contains("Receiving"))
        {
            return ProductProblem.ProductProblemTypeID.Receiving;
        }
        if (screen.contains("FBA"))
        {
            return ProductProblem.ProductProblemTypeID.FBAPicking;
        }
        if (screen.contains("WFS"))
        {
            return ProductProblem.ProductProblemTypeID.WFSPicking;
        }
        if (screen.contains("VendorCentral"))
        {
            return ProductProblem.ProductProblemTypeID.VendorCentralPicking;
        }
        if (screen.contains("PutAway"))
        {
            return ProductProblem.ProductProblemTypeID.PutAway;
        }
        if (screen.contains("WorkOrder") || screen.contains("Kit"))
        {
            return ProductProblem.ProductProblemTypeID.WorkOrder;
        }
        if (screen.contains("Pick"))
        {
            return ProductProblem.ProductProblemTypeID.Picking;
        }
        return ProductProblem.ProductProblemTypeID.All;
    }
}
