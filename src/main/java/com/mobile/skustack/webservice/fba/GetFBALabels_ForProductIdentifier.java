/*
 * Looks up the products that match a product identifier for FBA labels and routes the user by the
 * number found. A single product goes into dialog 54 under the key "product". Any other count is
 * stored in the FindProductsListActivityInstance singleton as a response holding the identifier,
 * the count and the list. Then the initial call opens FindProductsListActivity, and a refresh
 * reloads the current screen.
 */
package com.mobile.skustack.webservice.fba;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindProductsListActivity;
import com.mobile.skustack.activities.singletons.FindProductsListActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.product.info.GetProductsFromNameOrManufacturerSKUResponse;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetFBALabels_ForProductIdentifier extends WebService {

	public GetFBALabels_ForProductIdentifier(Context context, Map<String, Object> params) {
		this(context, params, new HashMap<String, Object>());
	}

	public GetFBALabels_ForProductIdentifier(Context context, Map<String, Object> params,
			Map<String, Object> extras) {
		super(context, "GetFBALabels_ForProductIdentifier", params, extras);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.finding_product));
	}

	@Override
	protected void parseResponse(Object response) {
		// The loading dialog is closed before parsing, because every branch below opens a dialog
		// or changes screen.
		dismissLoadingDialog();
		if (response instanceof SoapObject) {
			SoapObject parentObj = (SoapObject) response;

			// Each property is expected to be a SoapObject describing one product; the casts below
			// depend on that.
			final int productsFound = parentObj.getPropertyCount();

			// Zero results also take the list branch. That stores a response with NumOfProducts 0
			// and an empty list, and opens the list screen.
			if (productsFound == 1) {
				SoapObject soapProduct = (SoapObject) parentObj.getProperty(0);
				BasicProductInfo someProduct = new BasicProductInfo(soapProduct);

				Product p = new Product(someProduct);
				Map<String, Object> passBack = new HashMap<String, Object>();
				passBack.put("product", p);
				DialogManager.getInstance().show(getContext(), 54, passBack);

			} else {

				// iterate over each product found
				List<Product> list = new ArrayList<Product>();

				for (int i = 0; i < productsFound; i++) {
					// add each product to a list
					SoapObject soapProduct = (SoapObject) parentObj.getProperty(i);
					BasicProductInfo someProduct = new BasicProductInfo(soapProduct);
					list.add(new Product(someProduct));
				}// end for(number of products found)

				GetProductsFromNameOrManufacturerSKUResponse resp = new GetProductsFromNameOrManufacturerSKUResponse();
				resp.setProductIdentifier(getStringParam("ProductIdentifier"));
				resp.setNumOfProducts(productsFound);
				resp.setListResults(list);

				FindProductsListActivityInstance.getInstance().setResponse(resp);

				// Only Initial and Refresh act; any other call type stores the response without
				// changing screen.
				switch (callType) {
					case Initial:
						// Action is written into this request's own params map, which is then
						// passed as the launch extras for the list screen.
						params.put("Action", "FBAPrep");
						ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras((Activity) getContext(),
								FindProductsListActivity.class, params);
						break;
					case Refresh:
						// A refresh reloads the current screen so it picks up the response just
						// stored in the singleton.
						refreshActivity();
						break;
					default:
						break;
				}

			}
		}
	}

}
