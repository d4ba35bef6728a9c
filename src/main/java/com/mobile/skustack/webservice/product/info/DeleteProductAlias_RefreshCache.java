/*
 * Removes an alias SKU from a product through the DeleteProductAlias_RefreshCache SOAP call,
 * behind a loading dialog that the back key and outside touches cannot cancel. The dialog closes
 * as soon as a reply arrives. A primitive reply that parses as true passes the AliasSKU request
 * parameter to ProductAttributesActivity.onAliasDeleted. An empty alias or a false reply is logged
 * and shown as an error toast.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class DeleteProductAlias_RefreshCache extends WebService {

    //<editor-fold desc="Constructors">
    public DeleteProductAlias_RefreshCache(Context context, Map<String, Object> params) {
        super(context, "DeleteProductAlias_RefreshCache", params);
    }

    public DeleteProductAlias_RefreshCache(Context context, Map<String, Object> params, Map<String, Object> extras) {
        // Passes the service name as webServiceUrl to the four-argument constructor.
        this(context, "DeleteProductAlias_RefreshCache", params, extras);
    }

    public DeleteProductAlias_RefreshCache(Context context, String webServiceUrl, Map<String, Object> params, Map<String, Object> extras) {
        super(context, webServiceUrl, params, extras);
    }
    //</editor-fold>



    @Override
    protected void onPreExecute() {
        initLoadingDialog(getContext().getString(R.string.Deleting_Alias));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
        super.onPreExecute();
    }


    @Override
    protected void parseResponse(Object obj) {

        // Closed first so the dialog goes away whatever type the reply has, even when nothing
        // below runs.
        dismissLoadingDialog();

        if(obj instanceof SoapPrimitive) {

            SoapPrimitive addAliasResult = (SoapPrimitive) obj;

            String s = addAliasResult.toString();

            // The primitive's text is parsed into a boolean by ValueParser rather than read as a
            // typed value.
            boolean result = ValueParser.parseBoolean(s);


            if(result) {

                // Read under the literal key AliasSKU, so the caller must put the alias into the
                // request parameters with exactly that spelling.
                String aliasToDelete = getStringParam("AliasSKU");

                // An empty alias leaves the server-side deletion done but the screen unchanged,
                // which is reported with its own message.
                if(aliasToDelete.length() > 0) {

                    // Only ProductAttributesActivity is updated; from any other context a
                    // successful delete has no visible effect here.
                    if(getContext() instanceof ProductAttributesActivity) {

                        ProductAttributesActivity pai = (ProductAttributesActivity) getContext();

                        pai.onAliasDeleted(aliasToDelete);

                    }


                }
                else {
                    ToastMaker.error(getContext(), getContext().getString(R.string.product_deleted_db_not_ui_error));
                    Trace.logError(getContext(), "Product deleted from Database, but failed to remove from UI. We could not find the @param(AliasSKU) in the params map of this web-service. We need that to pass into paa.onAliasAdded(alias)");
                }



            }
            else {
                ConsoleLogger.errorConsole(getClass(), "Failed to delete alias");
                Trace.logError(getContext(), "Failed to delete alias. Response to webServiceUrl came back FALSE");
                ToastMaker.error(getContext(), getContext().getString(R.string.alias_delete_failure));
            }


        }
    }



}
