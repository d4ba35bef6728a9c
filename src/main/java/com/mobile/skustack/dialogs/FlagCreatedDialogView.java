/*
 * Shows a confirmation for a newly created flag type. The title comes from "text", an optional
 * bold description from "text2", and an optional icon is tinted with "iconColor". The body is
 * built in the constructor through init, while the title and icon are resolved in show, so extras
 * are read at both times.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mobile.skustack.R;
import com.mobile.skustack.utils.ViewUtils;

import java.util.Map;

/**
 * Tells that a new flag subtype was created (dialog 27, from ProductProblemFlagType_Create):
 * extras "text" (the title, "TYPE flag created!"), "text2" (the new description, when there is
 * one), "iconRes" and "iconColor" (the flag icon in the colour of its type).
 */
public class FlagCreatedDialogView extends DialogView
{
    /**
     * This is the only constructor, so extras must always be passed.
     */
    public FlagCreatedDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.convertDpToPixelScaled(context, 20);
        layout.setPadding(padding, padding / 2, padding, 0);

        String description = getStringExtra("text2");
        // Without a description the layout stays empty, and only the title, the icon and OK are
        // shown.
        if (description != null && !description.isEmpty())
        {
            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            descriptionView.setTypeface(Typeface.DEFAULT_BOLD);
            layout.addView(descriptionView);
        }
    }

    @Override
    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(getStringExtra("text"))
                .setView(view)
                .setPositiveButton(context.getString(R.string.OK), (DialogInterface d, int which) -> d.dismiss());

        int iconRes = getIntExtra("iconRes", 0);
        // 0 means no icon, and getIntExtra falls back to 0 when the extra is missing.
        if (iconRes != 0)
        {
            Drawable icon = ContextCompat.getDrawable(context, iconRes);
            // The colour is used only when it is an Integer; otherwise the icon keeps its own
            // colour.
            if (icon != null && extras.get("iconColor") instanceof Integer)
            {
                // mutate() gives this drawable its own state, so tinting it does not change the
                // same resource drawn elsewhere.
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTint(icon, (Integer) extras.get("iconColor"));
            }
            builder.setIcon(icon);
        }

        dialog = builder.create();
        dialog.show();
    }
}
