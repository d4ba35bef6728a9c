/*
 * Fetches full product details through the "GetProductDetails" SOAP method, or through another
 * method name given to the third constructor, and shows them in ProductAttributesActivity.
 * parseResponse stores the parsed reply in the ProductAttributesInstance singleton before it
 * launches the activity, so the activity reads its data from that shared state rather than from
 * intent extras. On a SOAP fault, users on the Basic subscription are asked whether to create the
 * product; all other users get the base class's fault handling.
 */
package com.mobile.skustack.webservice.product;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.ShareIntentActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.models.responses.product.GetProductDetails_Response;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class GetProductDetails extends WebService
{

	public GetProductDetails(
			final Context context,
			final Map<String, Object> params)
	{
		this(context, params, new HashMap());
	}// end constructor()

	public GetProductDetails(
		final Context context,
	    final Map<String, Object> params,
	    final Map<String, Object> extras)
	{
		super(context, "GetProductDetails", params, extras);
	}// end constructor()


	/**
	 * Lets a caller reuse this parsing and fault handling with a different server method name.
	 */
	public GetProductDetails(
			final Context context,
			final String methodName,
			final Map<String, Object> params, final Map<String, Object> extras)
	{
		super(context, methodName, params, extras);
	}// end constructor()

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.finding_product));
	}// end onPreExecute()

	@Override
	protected void parseResponse(final Object response)
	{
		ConsoleLogger.infoConsole(getClass(), "PARSE RESPONSE");

		if (response instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject) response;

			GetProductDetails_Response productDetails = new GetProductDetails_Response(soapObject);

			Context context = this.getContext();

			// ShareIntentActivity is checked first because it is also treated as an Activity; if
			// the checks were swapped, the else-if branch would catch it and the shared-intent
			// flag would be lost.
			if (context instanceof ShareIntentActivity)
			{
				Activity activity = (Activity) this.getContext();
				// The singleton must hold the response before the launch, because the started
				// activity reads it from there.
				ProductAttributesInstance.getInstance().setProductDetailsResponse(productDetails);

				Map<String, Object> extras = new HashMap<>();

				// Tells ProductAttributesActivity that it was opened from the shared-intent path.
				extras.put("isComingFromSharedIntent", true);

				ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(activity, ProductAttributesActivity.class,
					extras, false);
			}
			else if (context instanceof Activity)
			{
				Activity activity = (Activity) this.getContext();
				ProductAttributesInstance.getInstance().setProductDetailsResponse(productDetails);
				// A context that is not an Activity falls through both branches, and the parsed
				// response is not used.
				ActivityLauncher.getInstance().startActivityWithSlideTransition(activity, ProductAttributesActivity.class);
			}
		}// end if
	}// end parseResponse()

	@Override
	protected void parseSoapFault(final SoapFault soapFault)
	{
		// Only the Basic subscription type gets the create-product prompt; every other type goes
		// to super.parseSoapFault.
		if(CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Basic)
		{
			HashMap<String, Object> args = new HashMapBuilder<String, Object>()
				.add("title", ResourceUtils.getString(R.string.product_not_found))
				.add("msg", ResourceUtils.getString(R.string.create_new_product_prompt))
				.add("pos", ResourceUtils.getString(R.string.Yes))
				.add("neg", ResourceUtils.getString(R.string.No))
				.build();

			DialogManager.showMessage(getContext(), args, new DialogClickListener() {
				@Override
				public void listenForPositiveClick(DialogInterface dialog) {
					dialog.dismiss();
					Map<String, Object> map = new HashMap();
					// On Yes, dialog 21 opens with the same "ProductIDorUPC" value that was sent
					// in the request params, so the looked-up identifier carries over.
					map.put("ProductIDorUPC", GetProductDetails.this.params.get("ProductIDorUPC"));
					DialogManager.getInstance().show(GetProductDetails.this.getContext(), 21, map);
				}

				@Override
				public void listenForNegativeClick(DialogInterface dialog) {
					dialog.dismiss();
				}

				@Override
				public void listenForNeutralClick(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
		}
		else
		{
			super.parseSoapFault(soapFault);
		}
	}
}// end class()
