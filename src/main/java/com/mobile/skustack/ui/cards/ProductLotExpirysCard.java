package com.mobile.skustack.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageLotExpirysActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Card that opens the lots and expiry dates of the product (extras ProductID, ProductName, IsKit).
 */
public class ProductLotExpirysCard extends CardLayout
{
    private final RelativeLayout manageLotExpirysLayout;

    public ProductLotExpirysCard(Context context, Bundle extras)
    {
        super(context, extras);

        int padding = com.mobile.skustack.utils.ViewUtils.convertDpToPixelScaled(context, 15);
        manageLotExpirysLayout = new RelativeLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(padding, padding, padding, padding);
        manageLotExpirysLayout.addView(column);

        TextView title = new TextView(context);
        title.setText(context.getString(R.string.lots_and_expiry_dates));
        column.addView(title);

        Button manageButton = new Button(context);
        manageButton.setText(context.getString(R.string.manage));
        manageButton.setOnClickListener(v -> manage());
        column.addView(manageButton);
    }

    private void manage()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("ProductID", extras.getString("ProductID", ""));
        map.put("ProductName", extras.getString("ProductName", ""));
        map.put("IsKit", extras.getString("IsKit", "false"));
        startActivityWithSlideTransition_WithExtras(ManageLotExpirysActivity.class, map);
    }

    public View getManageLotExpirysLayout()
    {
        return manageLotExpirysLayout;
    }
}
