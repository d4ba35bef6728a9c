/*
 * Adds an alias SKU to a product through the AddProductAlias_RefreshCache SOAP call, behind a
 * loading dialog that the back key and outside touches cannot cancel. The dialog closes as soon as
 * any reply arrives. A primitive reply whose text parses as true passes the alias from the request
 * parameters to ProductAttributesActivity.onAliasAdded. An empty alias or a false reply is logged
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

public class AddProductAlias_RefreshCache extends WebService {


    //<editor-fold desc="Constructors">
    public AddProductAlias_RefreshCache(Context context, Map<String, Object> params) {
        super(context, "AddProductAlias_RefreshCache", params);
    }

    public AddProductAlias_RefreshCache(Context context, Map<String, Object> params, Map<String, Object> extras) {
        // The service name doubles as the webServiceUrl argument of the four-argument constructor.
        this(context, "AddProductAlias_RefreshCache", params, extras);
    }

    public AddProductAlias_RefreshCache(Context context, String webServiceUrl, Map<String, Object> params, Map<String, Object> extras) {
        super(context, webServiceUrl, params, extras);
    }
    //</editor-fold>


    @Override
    protected void onPreExecute() {
        initLoadingDialog(getContext().getString(R.string.Adding_Alias));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
        super.onPreExecute();
    }


    @Override
    protected void parseResponse(Object obj) {

        // Dismissed before the type check, so the dialog closes for every reply type, including
        // those ignored below.
        dismissLoadingDialog();

        if(obj instanceof SoapPrimitive) {

            SoapPrimitive addAliasResult = (SoapPrimitive) obj;


            String s = addAliasResult.toString();

            // The primitive is judged through its string form, so the outcome depends on how
            // ValueParser reads that text.
            boolean result = ValueParser.parseBoolean(s);


            if(result) {

                // The parameter key is the text of the AliasSku string resource, so the caller
                // must store the alias under that same resource string.
                String aliasToAdd = getStringParam(getContext().getString(R.string.AliasSku));

                // An empty alias means the server accepted the add but the screen cannot show it,
                // hence the separate UI-failure message.
                if(aliasToAdd.length() > 0) {

                    if(getContext() instanceof ProductAttributesActivity) {

                        ProductAttributesActivity pai = (ProductAttributesActivity) getContext();

                        pai.onAliasAdded(aliasToAdd);

                    }


                }
                else {
                    ToastMaker.error(getContext(), getContext().getString(R.string.Failed_Add_Product_to_UI));
                    Trace.logError(getContext(), "Product added to Database, but failed to add to UI. We could not find the @param(AliasSKU) in the params map of this web-service. We need that to pass into paa.onAliasAdded(alias)");
                }



            }
            else {
                ConsoleLogger.errorConsole(getClass(), "Failed to add alias");
                Trace.logError(getContext(), "Failed to add alias. Response to webServiceUrl came back FALSE");
                ToastMaker.error(getContext(), getContext().getString(R.string.Failed_Add_Alias));
            }


        }
    }



}
