/*
 * Drives the pack and ship screen. initOrderId stores the order number and sets the title.
 * getAndDisplayPackages then requests that order and either hands the body to the view or shows an
 * error toast. The request in flight is kept in call, and cancelNetwork stops it.
 */
package com.mobile.skustack.mvp.presenter;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.json.order.GetOrderResponse;
import com.mobile.skustack.mvp.contracts.PackAndShipContract;
import com.mobile.skustack.retrofit.api.ApiClientShipUI;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the packages of one order from the ship service (GET api/orders/{orderId}) and shows them
 * in the pack and ship screen. The request is cancelled when the screen stops.
 */
public class PackAndShipPresenter implements PackAndShipContract.Presenter
{
	private final PackAndShipContract.View view;
	/**
	 * Stays 0 until initOrderId runs, so getAndDisplayPackages must come after it to ask for the
	 * right order.
	 */
	private int orderId = 0;
	private Call<GetOrderResponse> call;

	public PackAndShipPresenter(PackAndShipContract.View view)
	{
		this.view = view;
	}

	@Override
	public void initOrderId(int orderId)
	{
		this.orderId = orderId;
		view.setTitleViewText("# " + orderId);
	}

	@Override
	public void getAndDisplayPackages()
	{
		// Any earlier request is cancelled first, so only the newest one is tracked in call.
		cancelNetwork();

		call = ApiClientShipUI.getInstance().getApi().getOrderWithPackages(orderId);
		call.enqueue(new Callback<GetOrderResponse>()
		{
			@Override
			public void onResponse(Call<GetOrderResponse> c, Response<GetOrderResponse> response)
			{
				final GetOrderResponse body = response.body();
				// A successful status whose body is missing or has no packages is handled the same
				// way as an HTTP error.
				if (response.isSuccessful() && body != null && body.getPackages() != null)
				{
					view.renderPackages(body);
				}
				else
				{
					ConsoleLogger.errorConsole(getClass(), "getAndDisplayPackages: code = " + response.code());
					showError();
				}
			}

			@Override
			public void onFailure(Call<GetOrderResponse> c, Throwable t)
			{
				// a cancelled request is the screen stopping, not an error
				if (!c.isCanceled())
				{
					Trace.printStackTrace(getClass(), t);
					showError();
				}
			}
		});
	}

	@Override
	public void cancelNetwork()
	{
		if (call != null)
		{
			call.cancel();
			call = null;
		}
	}

	private void showError()
	{
		// The toast needs a Context, so a view that is not one gets no message beyond the log.
		if (view instanceof Context)
		{
			final Context context = (Context) view;
			ToastMaker.error(context, context.getString(R.string.scr_packages_not_loaded));
		}
	}
}
