package com.mobile.skustack.activities.test;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.retrofit.api.ApiClientShipUI;
import com.mobile.skustack.retrofit.calls.shipui.GetRatesCall;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ValueParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Test screen for the ship service: requests the shipping rates of the order ids typed in (comma
 * separated) and logs how long the call took. GetRatesCall opens the rates screen with the
 * answer, as it does from the order details.
 */
public class TestNetworkingBenchmarkActivity extends CommonActivity
{
	private EditText orderIdsField;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_networking_benchmark);
		setTitle(getString(R.string.scr_shipping_rates));

		orderIdsField = findViewById(R.id.orderIdsField);
		Button ratesButton = findViewById(R.id.ratesButton);
		ratesButton.setOnClickListener(v -> getRates());
	}

	private void getRates()
	{
		final List<Integer> orderIds = new ArrayList<>();
		for (String id : orderIdsField.getText().toString().split("[,\\s]+"))
		{
			final int orderId = ValueParser.parseInt(id.trim(), 0);
			if (orderId > 0) orderIds.add(orderId);
		}

		if (orderIds.isEmpty())
		{
			ToastMaker.warning(this, getString(R.string.scr_share_enter_value));
			return;
		}

		final long start = System.currentTimeMillis();
		new GetRatesCall(this, ApiClientShipUI.getInstance().getApi().getRates(orderIds)).enqueue();
		ConsoleLogger.infoConsole(getClass(), "getRates for " + orderIds + " sent after " + (System.currentTimeMillis() - start) + " ms");
	}
}
