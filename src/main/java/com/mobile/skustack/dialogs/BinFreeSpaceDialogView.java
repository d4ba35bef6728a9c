/*
 * init, called from the constructor, reads a WarehouseBin from the bin extra and turns it into a
 * title and a message. show then displays them in a plain AlertDialog with an OK button. Without a
 * bin the dialog shows a generic title and a message saying there is no bin info.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.models.warehousebin.WarehouseBin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the size of a bin (extra "bin"), how much of it is filled and how much is free.
 */
public class BinFreeSpaceDialogView extends DialogView
{
    public BinFreeSpaceDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public BinFreeSpaceDialogView(Context context, Map<String, Object> extras)
    {
        super(context, new LinearLayout(context), extras);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        Object bin = getExtra("bin", null);
        if (bin instanceof WarehouseBin)
        {
            WarehouseBin b = (WarehouseBin) bin;
            title = b.getBinName();
            double volume = b.getVolume();
            double filled = b.getTotalBinSpaceFilled();
            // Locale.US keeps the decimal point a dot on any device locale. Example: volume 10
            // with 12.5 filled gives free space 0.00, because Math.max stops it going negative;
            // with 4 filled it gives 6.00.
            message = context.getString(R.string.bin_free_space_msg,
                    String.format(Locale.US, "%.2f x %.2f x %.2f", b.getLength(), b.getWidth(), b.getHeight()),
                    String.format(Locale.US, "%.2f", volume),
                    String.format(Locale.US, "%.2f", filled),
                    String.format(Locale.US, "%.2f", Math.max(0, volume - filled)));
        }
        else
        {
            // A missing extra or one that is not a WarehouseBin ends up here.
            title = context.getString(R.string.free_space);
            message = context.getString(R.string.no_bin_info);
        }
    }

    @Override
    public void show()
    {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.OK), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.show();
    }
}
