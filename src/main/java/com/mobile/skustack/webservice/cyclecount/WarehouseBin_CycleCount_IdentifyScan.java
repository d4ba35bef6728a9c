/*
 * Asks the server to identify a scanned string and passes the result to the screen that started
 * the call. The WebService base runs onPreExecute, then parseResponse with the reply or
 * parseException on failure. A SoapObject reply is wrapped as CycleCountBinScannedStringInfo. The
 * bin audit screen receives either a pallet or a product, and the ship-verify screen receives a
 * product. An IllegalArgumentException starts a new call through WebServiceCaller with the
 * identifier trimmed and the same case pack.
 */
package com.mobile.skustack.webservice.cyclecount;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.ShipVerifyAdvancedModeActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.cyclecount.CycleCountBinScannedStringInfo;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBin_CycleCount_IdentifyScan extends WebService {

	public WarehouseBin_CycleCount_IdentifyScan(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	public WarehouseBin_CycleCount_IdentifyScan(final Context context, final Map<String, Object> params,
												final Map<String, Object> extras)
	{
		super(context, "WarehouseBin_CycleCount_IdentifyScan", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The loading dialog opens before the request runs, with the finding-product text from
		// resources.
		initLoadingDialog(getContext().getString(R.string.finding_product));
	}

	@Override
	protected void parseResponse(final Object response)
	{
		// Replies of any other type are ignored, so no screen callback fires.
		if(response instanceof SoapObject)
		{
			final SoapObject soapObject = (SoapObject)response;
			final CycleCountBinScannedStringInfo responseObject = new CycleCountBinScannedStringInfo(soapObject);

			ConsoleLogger.infoConsole(getClass(), "Context = "+getContext().getClass());

			if(getContext() instanceof CycleCountBinAuditActivity)
			{
				final CycleCountBinAuditActivity activity = (CycleCountBinAuditActivity)getContext();

				// A pallet id above zero means the string matched a pallet. An id of zero or less
				// falls through to product handling.
				if(responseObject.getPallet().getId() > 0) //A Pallet was scanned
				{
					activity.onIdentifyScanResponse(responseObject.getPallet());
				}
				else
				{
					final Product product = new Product(responseObject.getBasicProductInfo());
					// The case pack is optional and comes from extras, not params. It stays null
					// when the caller passed none.
					final ProductCasePack productCasePack = extras.containsKey("CasePack")
						? (ProductCasePack)extras.get("CasePack") : null;

					ConsoleLogger.infoConsole(getClass(), product.toString());

					ConsoleLogger.infoConsole(getClass(), "----------------------------------");

					ConsoleLogger.infoConsole(getClass(), responseObject.toString());

					final String productIdentifier = getStringParam("ProductIdentifier");
					// The scanned identifier is recorded as an alias of the returned product
					// before the screen receives it.
					product.addAlias(productIdentifier);

					activity.onIdentifyScanResponse(product, responseObject.getSerialNumber(), productCasePack, productIdentifier);
				}
			}
			else if(getContext() instanceof ShipVerifyAdvancedModeActivity)
			{
				// This path ignores pallets and case packs and passes only the product and the
				// serial number.
				final ShipVerifyAdvancedModeActivity activity = (ShipVerifyAdvancedModeActivity)getContext();
				final Product product = new Product(responseObject.getBasicProductInfo());
				product.addAlias(getStringParam("ProductIdentifier"));
				activity.onIdentifyScanResponse(product, responseObject.getSerialNumber());
			}
		}
	}

	@Override
	protected void parseException(final Exception e)
	{
		if(e != null && e.getClass() != null && e.getClass().getSimpleName() != null)
		{
			if(e instanceof IllegalArgumentException)
			{
				ConsoleLogger.infoConsole(e.getClass(), "IllegalArgumentException caught. "+
					"Calling WebServiceCaller.warehouseBinCycleCountIdentifyScan with the scanned string trimmed");

				final ProductCasePack productCasePack = extras.containsKey("CasePack")
					? (ProductCasePack)extras.get("CasePack") : null;

				// A missing identifier becomes an empty string, so the retry always gets a
				// non-null value to trim.
				final String productIdentifier = params.containsKey("ProductIdentifier")
					? getStringParam("ProductIdentifier") : "";

				WebServiceCaller.warehouseBinCycleCountIdentifyScan(getContext(), StringUtils.trimAll2(productIdentifier), productCasePack);
				// Returning here skips the base class's error handling for this exception, because
				// the retry call takes over.
				return;
			}
		}

		// Null exceptions and all other exception types go to the base handling.
		super.parseException(e);
	}
}
