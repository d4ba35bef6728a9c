/*
 * Looks up an order from a scanned SkuBlox barcode and prints an order confirmation label for it.
 * After the SOAP reply is parsed, a token-authenticated Retrofit call asks which identifier kind
 * the license plate should carry. printLabel builds the printed text from that kind, records it
 * and the shipping details in preferences and on CurrentUser, and sends the label to
 * PrinterManager. A successful print is reported back through order_SetConfirmationLabelPrinted.
 * After printing, or after a SOAP fault, resetDialog clears and refocuses the barcode field so the
 * next scan can be entered.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.SkubloxBarcodeScanDialogView;
import com.mobile.skustack.enums.PickListOrderConfirmationLabelType;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.order.OrderData;
import com.mobile.skustack.models.products.picklist.OrderDataItem;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.calls.BaseTokenAPICall;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetOrderBySkuBloxBarcode extends WebService
{
	public GetOrderBySkuBloxBarcode(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<>());
	}

	public GetOrderBySkuBloxBarcode(Context context,
									final Map<String, Object> params,
									final Map<String, Object> extras)
	{
		super(context, "GetOrderBySkuBloxBarcode", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.getting_order_number));
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapObject)
		{
			SoapObject resultSoapObj = (SoapObject) result;

			OrderData orderData = new OrderData(resultSoapObj);
            // The order ID is copied into a pick-list order data item, because the printer call
            // takes an OrderDataItem.
            OrderDataItem odi = new PickListProductOrderDataItem();
			odi.setOrderID(orderData.getOrder().getId());
			// A one-element array lets the anonymous callback write the result, since locals
			// captured by lambdas or inner classes must be effectively final.
			String[] barcodeKind = {"OrderId"};
            // getToken runs the first lambda with an access token, and the returned null only
            // satisfies its functional type; the second lambda just returns null.
            BaseTokenAPICall.getToken(accessToken -> {
                ApiUtils_New.getApiService().getLicensePlateBarcodeKind(accessToken).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        ConsoleLogger.infoConsole(getClass(), "onResponse called");
                        // String.valueOf turns a null body into the text "null", which matches no
                        // kind in printLabel, so the label then carries an empty identifier.
                        barcodeKind[0] = String.valueOf(response.body());
                        printLabel(odi, orderData, barcodeKind[0]);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // When the kind request fails, the fallback depends on the subscription:
                        // Basic users print the external order ID, and all others print the
                        // internal order ID.
                        if (CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Basic) {
                            printLabel(odi, orderData, "ExternalOrderId");
                        }
                        else {
                            printLabel(odi, orderData, "OrderId");
                        }
                    }
                });
                return null;
            }, ()-> null);
		}
	}

    private void printLabel(OrderDataItem odi, OrderData orderData, String licensePlateBarcodeKind) {

        String actualOrderIdentifier;
        // Example: kind "ConfirmationCode" with order 1234 and user ID 56 prints "8765-56"; an
        // unknown kind prints an empty string.
        if(licensePlateBarcodeKind.equals("OrderId"))
        {
            actualOrderIdentifier = String.valueOf(odi.getOrderID());
        }
        else if (licensePlateBarcodeKind.equals("ExternalOrderId")) {
            actualOrderIdentifier = orderData.getOrder().getOrderSourceOrderId();
        }
        else if (licensePlateBarcodeKind.equals("ConfirmationCode")) {
            actualOrderIdentifier = getConfirmationCode(String.valueOf(odi.getOrderID()));
        }
        else
        {
            actualOrderIdentifier = "";
        }

        odi.setDataToPrint(actualOrderIdentifier);
        // The preference is written before printing, so it records this identifier even if the
        // print then fails.
        Skustack.postPrefString("LAST_PRINTED_ORDER_LICENSE_PLATE", actualOrderIdentifier);

        odi.setOrderSourceOrderID(orderData.getOrder().getOrderSourceOrderId());
        // The kind actually used is stored on CurrentUser, including fallback values from
        // onFailure.
        CurrentUser.getInstance().setBarcodeKindLicensePlate(licensePlateBarcodeKind);

        odi.setShippingCarrier(orderData.getOrder().getShippingCarrier());
        odi.setShippingServiceSelected(orderData.getOrder().getShippingServiceSelected());

        Skustack.postPrefString("LAST_PRINTED_SHIPPING_CARRIER_LICENSE_PLATE", orderData.getOrder().getShippingCarrier());
        Skustack.postPrefString("LAST_PRINTED_SHIPPING_SERVICE_LICENSE_PLATE", orderData.getOrder().getShippingServiceSelected());

        PrinterManager pm = PrinterManager.getInstance();
        // The server is told the label was printed only when PrinterManager reports success.
        boolean printed = pm.printPickListOrderConfirmationLabel(odi, PickListOrderConfirmationLabelType.SkubloxOrderConfirmationLabel);
        if (printed) {
            WebServiceCaller.order_SetConfirmationLabelPrinted(getContext(), odi.getOrderID(), true);
        }
        // Runs whether or not printing succeeded, so the scan field is always ready for the next
        // barcode.
        resetDialog();

    }

	@Override
	protected void parseSoapFault(SoapFault soapFault)
	{
		Trace.logSoapFault(getContext(), soapFault);
		// A NullPointerException while displaying the fault is logged instead of thrown, so
		// resetDialog below still runs.
		try
		{
			SoapUtils.parseAndDisplaySoapFault(getContext(), soapFault);
		}
		catch(NullPointerException e)
		{
			Trace.printStackTrace(this.getClass(), Skustack.context, e);
		}
		resetDialog();
	}

	/**
	 * Precondition: the dialog held by DialogManager must be a SkubloxBarcodeScanDialogView, or
	 * the cast throws ClassCastException.
	 */
	private void resetDialog(){
		SkubloxBarcodeScanDialogView skubloxBarcodeScanDialog =
				(SkubloxBarcodeScanDialogView) DialogManager.getInstance().getDialog();
		TextInputLayout textInputLayout = skubloxBarcodeScanDialog.getTextInputLayout();
		textInputLayout.getEditText().setText("");
		textInputLayout.requestFocus();
	}

	// Replaces each digit d with |d - 9| and appends "-" plus the current user's ID
	public String getConfirmationCode(String orderID){
		StringBuilder confirmationCode = new StringBuilder();

		for(char s : orderID.toCharArray())
		{
			// Non-digit characters are copied unchanged; for example "A90" becomes "A09" before
			// the user suffix is added.
			if(Character.isDigit(s))
				confirmationCode.append(Math.abs(Character.getNumericValue(s) - 9));
			else
				confirmationCode.append(s);
		}
		confirmationCode.append("-");
		confirmationCode.append(String.valueOf(CurrentUser.getInstance().getUserID()));
		return confirmationCode.toString();
	}
}
