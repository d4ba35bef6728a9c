package com.mobile.skustack.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.ProductActionScanToAddQtyDialogMenuAction;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The expiration dates of the lots counted for a product on the cycle-count screen (dialog 96,
 * from the Expiration Date action of AddProductToBinDialog; extra "ScannedLotExpirys"). Tapping
 * a lot sets its expiry date with a date picker; the counted lot itself is changed, so the audit
 * generated afterwards carries the date.
 */
public class LotExpiryDatesDialogView extends DialogView
{
    private final List<ProductWarehouseBinLotExpiry> lots = new ArrayList<>();

    /**
     * The dialog this one was opened over; it is the current dialog again once this one closes.
     */
    private final DialogView opener;

    public LotExpiryDatesDialogView(Context context, Map<String, Object> extras)
    {
        super(context);
        this.extras = extras;
        this.opener = DialogManager.getInstance().getDialog();
        init(null);
    }

    @Override
    protected void init(View view)
    {
        for (Object lot : getListExtra("ScannedLotExpirys"))
        {
            if (lot instanceof ProductWarehouseBinLotExpiry)
            {
                lots.add((ProductWarehouseBinLotExpiry) lot);
            }
        }
    }

    private String[] rows()
    {
        String[] rows = new String[lots.size()];
        for (int i = 0; i < rows.length; i++)
        {
            ProductWarehouseBinLotExpiry lot = lots.get(i);
            DateTime expiry = lot.getExpiryDate();
            rows[i] = lot.getLotNumber() + " (" + lot.getQtyAvailable() + ")\n"
                    + (expiry == null || expiry.isDefaultDate() ? context.getString(R.string.never) : expiry.toStringCustom());
        }
        return rows;
    }

    private void pickDate(final ProductWarehouseBinLotExpiry lot)
    {
        Calendar calendar = Calendar.getInstance();
        if (lot.getExpiryDate() != null && !lot.getExpiryDate().isDefaultDate())
        {
            calendar.setTime(lot.getExpiryDate());
        }
        new DatePickerDialog(context, (picker, year, month, day) -> {
            lot.setExpiryDate(new DateTime(month, day, year));
            ToastMaker.success(context, lot.getLotNumber() + ": " + lot.getExpiryDate().toStringCustom());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void show()
    {
        dialog = new AlertDialog.Builder(context)
                .setTitle(ProductActionScanToAddQtyDialogMenuAction.ExpirationDate.getDescription())
                .setItems(rows(), (DialogInterface d, int which) -> pickDate(lots.get(which)))
                .setNegativeButton(context.getString(R.string.Cancel), (DialogInterface d, int which) -> d.dismiss())
                .create();
        dialog.setOnDismissListener(d -> {
            if (opener != null)
            {
                DialogManager.getInstance().setDialog(opener);
            }
        });
        dialog.show();
    }
}
