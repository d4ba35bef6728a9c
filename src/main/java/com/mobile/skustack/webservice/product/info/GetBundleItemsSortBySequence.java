/*
 * Fetches a kit's component items through the
 * GetBundleItemsSortBySequence_WithoutCache_ForWarehouse SOAP method and routes the result
 * according to which screen made the call. An optional CallType extra decides whether a loading
 * dialog is shown. Only the Initial type shows one, before the base class's pre-execute step runs.
 * On a SoapObject reply, the parsed response is stored in the shared ProductBundleActivityInstance
 * singleton before any launch or refresh happens.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductBundleActivityInstance;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.kit.GetBundleItemsSortBySequenceResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetBundleItemsSortBySequence extends WebService {

	public GetBundleItemsSortBySequence(Context context,
			Map<String, Object> params)
    {
		// This two-argument form passes no extras, so callType is not set here and keeps whatever
		// value the base class gives it.
		super(context, "GetBundleItemsSortBySequence_WithoutCache_ForWarehouse", params);
	}

	public GetBundleItemsSortBySequence(Context context,
			Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "GetBundleItemsSortBySequence_WithoutCache_ForWarehouse",
				params, extras);
	}

	public GetBundleItemsSortBySequence(Context context, String methodName,
			Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, methodName, params, extras);
        // A missing "CallType" extra defaults to Initial, so callers that pass extras without it
        // still get the loading dialog.
        this.callType = (APITask.CallType) getExtra("CallType", APITask.CallType.Initial);
	}

	@Override
	protected void onPreExecute()
    {
        // Only Initial opens a dialog; every other call type runs without one.
        switch (callType)
        {
            case Initial:
                initLoadingDialog(getContext().getString(R.string.fetching_kit_components));
                break;
        }
		super.onPreExecute();
	}

	@Override
	protected void parseResponse(Object result)
    {
        // The dialog is dismissed before the type check, so it closes even when the result is not
        // a SoapObject.
        dismissLoadingDialog();
		if(result instanceof SoapObject)
        {
			SoapObject obj = (SoapObject) result;
			ConsoleLogger.infoConsole(getClass(), "Got items");
			GetBundleItemsSortBySequenceResponse response = new GetBundleItemsSortBySequenceResponse(
					obj);

			ProductBundleActivityInstance.getInstance().setBundleItemResponse(
					response);

			// The product ID is read back from the request's "ID" param, not from the response.
			String productID = getStringParam("ID");

            // From the attributes screen, the kit definition screen is opened with the ID as an
            // extra. From the kit definition screen itself, that screen is refreshed. From any
            // other context, the response is only stored.
            if(getContext() instanceof ProductAttributesActivity)
            {
                ProductAttributesActivity context = (ProductAttributesActivity) getContext();

                ActivityLauncher
                        .getInstance()
                        .startActivityWithSlideTransition_WithObjectExtra(
                                context,
                                KitDefinitionActivity.class,
                                "ProductID",
                                productID);
            }
            else if(getContext() instanceof KitDefinitionActivity)
            {
                refreshActivity();
            }
		}
	}

    /**
     * Looks up the bundles related to this product, reusing the "ID" request param as
     * ChildProductID.
     */
    private void fetchRelatedBundles(ProductAttributesActivity context)
    {
        try
        {
            String childProductID = "";
            // When the key is absent, childProductID stays empty and the warning branch runs
            // instead of a call with an empty ChildProductID.
            if(params.containsKey("ID"))
            {
                    childProductID = (String) params.get("ID");
            }

            if(childProductID.length() > 0)
            {
                Map<String, Object> parameters = new HashMapBuilder()
                    .add("ChildProductID", childProductID)
                .build();

                GetRelatedBundles_Simple call = new GetRelatedBundles_Simple(context, parameters);
                WebServiceHelper.getInstance().makeSCServicesCall(context, call);
            }
            else
            {
                String message =
                    "Could not call web-service to " +
                    "GetRelatedBundles_Simple because the 'ID' from the previous " +
                    "call to GetBundleItemsSortBySequence was not found now " +
                    "inside the params map. We need that value to pass in as " +
                    "ChildProductID into this call to GetRelatedBundles_Simple!";

                // The detailed reason goes to the log, while the user sees only a short toast.
                Trace.logWarningAndWarningConsole(context, message);

                ToastMaker.makeToastTopWarning(context,
                       "An error occurred when loading related kits. " +
                       "Check log files for more details!");
            }
        }
        catch(NullPointerException ex)
        {
            // A key that is present but maps to null makes the length check throw; that exception
            // lands here and only its stack trace is logged.
            Trace.printStackTrace(getClass(), ex);
        }
    }

}
