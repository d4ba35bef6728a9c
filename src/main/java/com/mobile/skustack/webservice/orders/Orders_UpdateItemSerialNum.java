/*
 * Runs the "Orders_UpdateItemSerialNumList" SOAP call behind a progress dialog the user cannot
 * dismiss, then reads the reply as a boolean. On success it shows a toast and adds the quantity
 * and serials from extras to the PickListProduct extra, and refreshes a
 * ShipVerifyAdvancedModeActivity host. On failure it shows an error toast, and replies that are
 * not a SoapPrimitive are ignored.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ShipVerifyAdvancedModeActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class  Orders_UpdateItemSerialNum extends WebService {

    /**
     * Read once as the object is built; it stays null when extras has no "PicklistProduct" entry,
     * which updateActivity checks before changing anything.
     */
    PickListProduct plp = extras.get("PicklistProduct") != null ?
            (PickListProduct) extras.get("PicklistProduct") : null;

    public Orders_UpdateItemSerialNum(Context context, Map<String, Object> params) {
        // Supplies an empty extras map, so no PickListProduct is found and the success path only
        // logs that plp is null.
        this(context, params, new HashMap<>());
    }

    public Orders_UpdateItemSerialNum(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "Orders_UpdateItemSerialNumList", params, extras);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.updating_serials));
        // Touches outside the dialog and the back key are both disabled, so the screen stays
        // blocked until the reply is parsed.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object o) {
        if (o instanceof SoapPrimitive) {

            SoapPrimitive response = (SoapPrimitive) o;

            // A reply that converts to false takes the error branch, and the local picked counts
            // are left untouched.
            boolean success = SoapUtils.convertPrimitiveToBool(response);
            if (success) {
                ToastMaker.success(getContext().getString(R.string.successfully_updated_serials));
                // Local counts change only after the server confirms the serials were stored.
                updateActivity();
            }

            else
                ToastMaker.error(getContext().getString(R.string.failed_to_update_serials));

        }
    }


    public void updateActivity() {

        if (getContext() instanceof ShipVerifyAdvancedModeActivity) {

            ShipVerifyAdvancedModeActivity context = (ShipVerifyAdvancedModeActivity) getContext();

            // A missing "qty" defaults to 0, so counts stay the same but the row is still
            // highlighted and the scan is logged.
            int qty = getIntExtra("qty", 0);

            // A null array leaves the list empty, so addAll below adds no serials.
            String[] arr = (String[]) getExtra("serials");
            List<String> serials = new LinkedList<String>();

            if (arr != null)
                for (String s : arr)
                    serials.add(s);

            if (plp != null) {

                ConsoleLogger.infoConsole(getClass(), "plp != null");

                // The product and the activity total grow by the same amount, e.g. qty 2 adds 2 to
                // this product's picked count and 2 to the overall picked total.
                plp.incrementQtyPicked(qty);
                plp.getSerialNumbers().addAll(serials);
                context.incrementTotalPickedCount(qty);

                context.addItemScanToLog(plp.getSku(), qty);

                context.highlightRow(plp);
                // Redraws the list so the new picked count and highlight appear.
                context.getAdapter().notifyDataSetChanged();

                // check if finished
                context.isFullyPicked();
            }

            else
                ConsoleLogger.infoConsole(getClass(), "plp == null");

        }
    }


}
