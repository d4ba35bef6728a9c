/*
 * Handles the reply to a RestockListProduct_Pick web-service call on a restock list screen.
 * onPreExecute puts up a loading dialog that cannot be dismissed, and parseResponse acts only when
 * the reply is a SOAP primitive that reads true. It then adds the picked quantity to the focused
 * product's picked total, reselects that product, shows and logs a success message, and advances
 * the activity's progress. When the request carried an expiry date, it also moves that lot/expiry
 * quantity in the product's local lot list from the source bin entry to the activity's interim bin
 * entry. Any exception during these local updates is logged and shown as a warning toast.
 */
package com.mobile.skustack.webservice.restock;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.restock.RestockListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class RestockListProduct_Pick extends WebService
{
    //================================================================================
    //Constructors
    //================================================================================

    public RestockListProduct_Pick(Context context, Map<String, Object> params)
    {
        // Passes a new empty extras map, so the three-argument constructor never receives a null
        // extras map from this path.
        this(context, params, new HashMap<>());
    }

    public RestockListProduct_Pick(Context context, Map<String, Object> params, Map<String,Object> extras)
    {
        // The string is the web-service method name given to the base class. params must hold
        // QtyToPick, and may hold OriginalBinName, LotNumber and ExpiryDate, which parseResponse
        // reads back after the call.
        super(context, "RestockListProduct_Pick", params, extras);

    }

    //================================================================================
    //Overriden Methods
    //================================================================================

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.picking_product));
        // The shared indeterminate progress dialog is locked, so neither an outside touch nor the
        // back key cancels it while the pick runs.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response)
    {
        // A null reply or any reply that is not a SOAP primitive is ignored, with no update and no
        // message.
        if(!(response instanceof SoapPrimitive))
            return;

        boolean result = SoapUtils.convertPrimitiveToBool((SoapPrimitive) response);
        // A false result also returns quietly and leaves every local count unchanged.
        if(!result)
            return;

        try
        {
            ProductProgressQtyDialogInstance.clear();

            // The activity is needed for the progress total and for the interim bin name and id.
            // On any other screen the method stops before anything is changed.
            if(!(getContext() instanceof RestockListActivity))
                return;
            RestockListActivity activity = (RestockListActivity) getContext();
            // The quantity comes from the request parameters rather than the reply, so local
            // totals grow by exactly the amount that was sent.
            int qtyToPick = getIntParam("QtyToPick");

            if(!(getContext() instanceof IProductsListActivity))
                return;

            IProductsListActivity pa = (IProductsListActivity) getContext();
            Product p = pa.getCurrentFocusedProduct();

            // Only a RestockListProduct keeps a picked total. For example, 2 already picked plus a
            // pick of 3 stores 5.
            if (p != null && p instanceof RestockListProduct) {
                RestockListProduct rlp = (RestockListProduct) p;
                int totalQty = rlp.getQtyPicked();
                totalQty += qtyToPick;
                rlp.setQtyPicked(totalQty);
            }
            // Hands the same product back to the list so the selection follows it after its counts
            // change.
            ListViewUtils.setSelection(pa, p);

            String originalBinName = getStringParam("OriginalBinName", "");

            // The message joins the success text, the quantity, the units text, the SKU, the
            // from-bin text and the source bin name. With string resources in between, a pick of 3
            // from bin A1 reads roughly "…3…SKU…A1".
            StringBuilder sb = new StringBuilder()
                    .append(getContext().getString(R.string.successfully_Picked))
                    .append(qtyToPick)
                    .append(getContext().getString(R.string.units_of))
                    .append(p.getSku())
                    .append(getContext().getString(R.string.from_bin))
                    .append(originalBinName);
            ToastMaker.success(getContext(), sb.toString());
            Trace.logResponse(getContext(), sb.toString());

            // Adds the same quantity to the activity-wide progress that was added to the product
            // above.
            activity.incrementTotalProgress(qtyToPick);

            // LotNumber and ExpiryDate are optional keys, and a missing key leaves the value null.
            // Only a present ExpiryDate starts the lot bookkeeping below.
            String lotNumber = null;
            if(params.containsKey("LotNumber"))
                lotNumber = getStringParam("LotNumber");
            String expiryDate = null;
            if(params.containsKey("ExpiryDate"))
                expiryDate = getStringParam("ExpiryDate");

            if(expiryDate != null)
            {
                ConsoleLogger.infoConsole(getClass(), "plp.getLotExpirys.size(): " + p.getLotExpirys().size());
                boolean existed = false;
                // Looks for the entry with the same lot, the same expiry (compared as
                // toStringForVB_NET text) and the source bin name, all ignoring case, and
                // subtracts the pick. For example, 10 minus 4 leaves 6, while 4 minus 4 reaches 0
                // and the entry is removed. The break right after that removal stops the loop from
                // continuing over the shifted list.
                for (int i = 0; i < p.getLotExpirys().size(); i++) {
                    ProductWarehouseBinLotExpiry plex = p.getLotExpirys().get(i);
                    if (plex.getLotNumber().equalsIgnoreCase(lotNumber) &&
                            plex.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
                            plex.getBinName().equalsIgnoreCase(originalBinName)) {
                        plex.setQtyAvailable(plex.getQtyAvailable() - qtyToPick);
                        if (plex.getQtyAvailable() == 0) {
                            p.getLotExpirys().remove(plex);
                        }
                        existed = true;
                        break;
                    }
                }
                // With no source entry, one is added with bin id 0 holding the decrease, so a pick
                // of 4 is stored as -4.
                if (!existed) {
                    // The expiry text from the request is parsed back into a DateTime for the new
                    // entry.
                    DateTime etd = new DateTime(expiryDate);
                    ProductWarehouseBinLotExpiry plex = new ProductWarehouseBinLotExpiry(
                            p.getSku(),
                            p.getUPC(),
                            0,
                            originalBinName,
                            CurrentUser.getInstance().getWarehouseID(),
                            etd,
                            lotNumber,
                            -qtyToPick);
                    p.getLotExpirys().add(plex);
                }
                existed = false;
                //now do the same thing for putting away in the interim bin
                for (int i = 0; i < p.getLotExpirys().size(); i++) {
                    ProductWarehouseBinLotExpiry plex = p.getLotExpirys().get(i);
                    // This is the same match, but on the activity's interim bin name, and it adds
                    // instead of subtracting. A negative entry such as -4 left by an earlier
                    // unmatched move, plus 4, reaches 0 and is dropped.
                    if (plex.getLotNumber().equalsIgnoreCase(lotNumber) &&
                            plex.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
                            plex.getBinName().equalsIgnoreCase(activity.getInterimBinName())) {
                        plex.setQtyAvailable(plex.getQtyAvailable() + qtyToPick);
                        if (plex.getQtyAvailable() == 0) {
                            p.getLotExpirys().remove(plex);
                        }
                        existed = true;
                        break;
                    }
                }
                // A missing interim entry is created with the activity's interim bin id and name
                // and the positive quantity, so the interim bin now holds the picked units.
                if (!existed) {
                    DateTime etd = new DateTime(expiryDate);
                    ProductWarehouseBinLotExpiry plex = new ProductWarehouseBinLotExpiry(
                            p.getSku(),
                            p.getUPC(),
                            activity.getInterimBinId(),
                            activity.getInterimBinName(),
                            CurrentUser.getInstance().getWarehouseID(),
                            etd,
                            lotNumber,
                            qtyToPick);
                    p.getLotExpirys().add(plex);
                }
            }
        }
        catch (Exception e)
        {
            // The server has already returned true by this point, so an exception here can leave
            // the local counts only partly updated. The error and its stack trace are logged, and
            // the user is told to check the log.
            Trace.logErrorWithMethodName(getContext(),
                    "An error occurred client side while parsing data from the response. StackTrace below",
                    new Object(){});
            Trace.printStackTrace(getClass(), e);
            toastWarning(getContext().getString(R.string.error_check_log));
        }
    }

    @Override
    protected void parseException(Exception e) {
        // Exceptions from the call itself go to the base class's pick-specific handler.
        super.parseExceptionForPick(e);
    }

}
