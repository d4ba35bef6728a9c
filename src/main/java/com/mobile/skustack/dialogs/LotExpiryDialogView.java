/*
 * Collects a lot number and an expiry date, then does one of two things depending on the extras.
 * If a receive dialog is passed under KEY_Receiver, it hands both values back to that dialog and
 * makes it the current dialog in DialogManager. Otherwise it asks WebServiceCaller to create a
 * warehouse lot for the PO held by POReceiveInstance. The same isForReceiver check picks the
 * button text in the constructor and the branch in onSubmit. "StartLotNumber" and "StartDate"
 * prefill the two fields.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A lot number and its expiry date.
 * Dialog 91 (lots of a PO, the FAB): creates the warehouse lot for the PO being received.
 * Dialog 90 (receive dialog, menu Expiration date; extras "StartDate", "StartLotNumber", and
 * KEY_Receiver, the receive dialog): hands both back to that dialog, which is again the current one.
 */
public class LotExpiryDialogView extends FieldsDialogView
{
    public static final String KEY_Receiver = "Receiver";

    private EditText lotField;
    private DatePicker datePicker;

    public LotExpiryDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public LotExpiryDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.new_lot);
        if (isForReceiver())
        {
            positiveButtonText = context.getString(R.string.OK);
        }
        else
        {
            positiveButtonText = context.getString(R.string.create);
        }
        // init is called only after the title and button text are set; it adds its fields to the
        // layout that the superclass built.
        init(view);
    }

    private boolean isForReceiver()
    {
        // instanceof is false for null, so a missing receiver or one of another type selects
        // lot-creation mode.
        return getExtra(KEY_Receiver, null) instanceof ProductActionScanToAddQtyDialog;
    }

    @Override
    protected void init(View view)
    {
        lotField = addTextField(context.getString(R.string.lot_number));
        lotField.setText(getStringExtra("StartLotNumber", ""));
        addLabel(context.getString(R.string.expiry_date));
        datePicker = new DatePicker(context);
        // Shows only the year, month and day spinners, without the calendar grid.
        datePicker.setCalendarViewShown(false);
        Object start = getExtra("StartDate", null);
        // A missing start date, or one that is not a DateTime, leaves the picker on its own
        // default date.
        if (start instanceof DateTime)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((DateTime) start);
            // Calendar.MONTH and DatePicker months are both zero-based, so the month passes across
            // without an offset.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        layout.addView(datePicker);
    }

    @Override
    protected boolean onSubmit()
    {
        String lotNumber = text(lotField);
        // An empty lot number is rejected with a toast, and false reports that the entry was not
        // accepted.
        if (lotNumber.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // clear() wipes the current time that getInstance() filled in, so the expiry is midnight
        // of the picked day with no leftover hours or milliseconds.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        DateTime expiryDate = new DateTime(calendar.getTime());

        if (isForReceiver())
        {
            ProductActionScanToAddQtyDialog receiver = (ProductActionScanToAddQtyDialog) getExtra(KEY_Receiver, null);
            receiver.setLotNumber(lotNumber);
            receiver.setExpiryDate(expiryDate);
            // Makes the receive dialog current again, so later DialogManager lookups reach it
            // rather than this dialog.
            DialogManager.getInstance().setDialog(receiver);
        }
        else
        {
            // With no PO receive session held, purchase ID 0 is sent.
            int purchaseID = POReceiveInstance.isNull() ? 0 : POReceiveInstance.getInstance().getPurchaseID();
            WebServiceCaller.warehouseLotCreate(context, purchaseID, lotNumber, expiryDate);
        }
        return true;
    }
}
