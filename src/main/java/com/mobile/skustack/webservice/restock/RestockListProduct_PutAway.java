/*
 * Handles the reply to a RestockListProduct_PutAway web-service call, which moves units from
 * OriginalBinName into DestinationBinName. onPreExecute locks the shared loading dialog, and
 * parseResponse acts only on a SOAP primitive that reads true, with the screen being both a
 * RestockListActivity and an IProductsListActivity. It then adds the put-away quantity to the
 * focused product's restocked total, reselects the product, shows and logs a success message, and
 * advances the activity's progress. When an expiry value is present, it subtracts the quantity
 * from the matching source lot/expiry entry and adds it to the matching destination entry in the
 * product's local lot list. Entries are created when no match exists, and any entry that reaches 0
 * is removed. Exceptions during these updates are logged and reported with a warning toast.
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

public class RestockListProduct_PutAway extends WebService
{
    //================================================================================
    //Constructors
    //================================================================================

    public RestockListProduct_PutAway(Context context, Map<String, Object> params)
    {
        // Passes a new empty extras map, so the full constructor never receives a null extras map
        // from this path.
        this(context, params, new HashMap<>());
    }

    public RestockListProduct_PutAway(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // The string is the web-service method name. params are expected to carry QtyToPutAway,
        // DestinationBinName, OriginalBinName, LotNumber and ExpiryDate, which are read back after
        // the call.
        super(context, "RestockListProduct_PutAway", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Neither an outside touch nor the back key can cancel the shared progress dialog. The
        // loading text is set just after.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
        initLoadingDialog(getContext().getString(R.string.putting_away_product2));
    }

    @Override
    protected void parseResponse(Object response)
    {
        // A null reply, a non-primitive reply or a false result falls through every branch with no
        // update and no message.
        if (response instanceof SoapPrimitive)
        {
            boolean result = SoapUtils.convertPrimitiveToBool((SoapPrimitive) response);
            if (result)
            {
                try
                {
                    ProductProgressQtyDialogInstance.clear();

                    // Both type checks must pass: RestockListActivity supplies the progress
                    // counter, and IProductsListActivity supplies the focused product. If either
                    // check fails, the method ends quietly.
                    if (getContext() instanceof RestockListActivity)
                    {
                        RestockListActivity activity = (RestockListActivity) getContext();
                        int qtyPutAway = getIntParam("QtyToPutAway");

                        if (getContext() instanceof IProductsListActivity)
                        {
                            IProductsListActivity pa = (IProductsListActivity) getContext();
                            Product p = pa.getCurrentFocusedProduct();

                            // The restocked total grows by the put-away quantity. For example, 5
                            // restocked plus 2 gives 7.
                            if (p != null && p instanceof RestockListProduct)
                            {
                                RestockListProduct rlp = (RestockListProduct) p;
                                int totalQtyPutAway = rlp.getQtyRestocked();
                                totalQtyPutAway += qtyPutAway;
                                rlp.setQtyRestocked(totalQtyPutAway);
                            }
                            // Hands the product back to the list so the selection follows it after
                            // the count changes.
                            ListViewUtils.setSelection(pa, p);

                                // Defaults to an empty string when the key is absent. The same
                                // value names the destination bin when lot entries are matched and
                                // created below.
                                String toBin = getStringParam("DestinationBinName", "");

                                // The message joins the success text, the quantity, the units
                                // text, the SKU, the into-bin text and the destination name. A
                                // put-away of 3 into bin B2 ends with "…3…SKU…B2" between the
                                // resource strings.
                                StringBuilder sb = new StringBuilder()
                                        .append(getContext().getString(R.string.putAway_success))
                                        .append(qtyPutAway)
                                        .append(getContext().getString(R.string.units_of))
                                        .append(p.getSku())
                                        .append(getContext().getString(R.string.into_bin))
                                        .append(toBin);
                                ToastMaker.success(getContext(), sb.toString());
                                Trace.logResponse(getContext(), sb.toString());

                            // Adds to the activity-wide progress the same amount that was added to
                            // the product's restocked total.
                            activity.incrementTotalProgress(qtyPutAway);

                            // These three values are read straight from params. The lot
                            // bookkeeping runs only when the expiry value is non-null.
                            String lotNumber = getStringParam("LotNumber");
                            String expiryDate = getStringParam("ExpiryDate");
                            String fromBin = getStringParam("OriginalBinName");
                            if(expiryDate != null) {
                                ConsoleLogger.infoConsole(getClass(), "p.getLotExpirys.size(): "+ p.getLotExpirys().size());
                                boolean existed = false;
                                // Looks for the source entry with the same lot, the same expiry
                                // (as toStringForVB_NET text) and the source bin name, ignoring
                                // case, and subtracts the quantity. For example, 8 minus 3 leaves
                                // 5, while 3 minus 3 reaches 0 and removes the entry. The loop
                                // breaks at once, so it never continues over the shortened list.
                                for (int i = 0; i < p.getLotExpirys().size(); i++) {
                                    ProductWarehouseBinLotExpiry plex = p.getLotExpirys().get(i);
                                    if(plex.getLotNumber().equalsIgnoreCase(lotNumber) &&
                                            plex.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
                                            plex.getBinName().equalsIgnoreCase(fromBin)){
                                        plex.setQtyAvailable(plex.getQtyAvailable() - qtyPutAway);
                                        if(plex.getQtyAvailable() == 0){
                                            p.getLotExpirys().remove(plex);
                                        }
                                        existed = true;
                                        break;
                                    }
                                }
                                // With no source entry, one is added with bin id 0 holding
                                // the decrease, so a put-away of 3 is stored as -3.
                                if(!existed)
                                {
                                    // The expiry text is parsed back into a DateTime for the
                                    // placeholder entry.
                                    DateTime etd = new DateTime(expiryDate);
                                    ProductWarehouseBinLotExpiry plex = new ProductWarehouseBinLotExpiry(
                                            p.getSku(),
                                            p.getUPC(),
                                            0,
                                            fromBin,
                                            CurrentUser.getInstance().getWarehouseID(),
                                            etd,
                                            lotNumber,
                                            -qtyPutAway);
                                    p.getLotExpirys().add(plex);
                                }
                                existed = false;
                                //now add the qty to the matching destination bin entry, or create a new entry
                                for (int i = 0; i < p.getLotExpirys().size(); i++) {
                                    ProductWarehouseBinLotExpiry plex = p.getLotExpirys().get(i);
                                    // Matches the same lot and expiry in the destination bin and
                                    // adds the quantity. For example, 6 plus 3 gives 9, while a
                                    // negative entry of -3 plus 3 reaches 0 and is removed.
                                    if(plex.getLotNumber().equalsIgnoreCase(lotNumber) &&
                                            plex.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
                                            plex.getBinName().equalsIgnoreCase(toBin)){
                                        plex.setQtyAvailable(plex.getQtyAvailable() + qtyPutAway);
                                        if(plex.getQtyAvailable() == 0){
                                            p.getLotExpirys().remove(plex);
                                        }
                                        existed = true;
                                        break;
                                    }
                                }
                                // A new destination entry uses bin id 0, the destination name, the
                                // current user's warehouse and the positive quantity. Later runs
                                // find it by bin name, lot and expiry, not by id.
                                if(!existed)
                                {
                                    DateTime etd = new DateTime(expiryDate);
                                    ProductWarehouseBinLotExpiry plex = new ProductWarehouseBinLotExpiry(
                                            p.getSku(),
                                            p.getUPC(),
                                            0,
                                            toBin,
                                            CurrentUser.getInstance().getWarehouseID(),
                                            etd,
                                            lotNumber,
                                            qtyPutAway);
                                    p.getLotExpirys().add(plex);
                                }
                            }

                        }
                    }

                }
                catch (Exception e)
                {
                    // The server has already returned true by this point, so an exception here can
                    // leave local totals and lot entries partly updated. The error and its stack
                    // trace are logged, and the user is asked to check the log.
                    Trace.logErrorWithMethodName(getContext(),
                            "An error occurred client side while parsing data from the response. StackTrace below",
                            new Object(){});
                    Trace.printStackTrace(getClass(), e);
                    toastWarning(getContext().getString(R.string.error_check_log));
                }
            }
        }
    }
}
