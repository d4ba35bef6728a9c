package com.mobile.skustack.mvp.contracts;

import com.mobile.skustack.models.json.order.GetOrderResponse;

/**
 * Pack and ship screen (PackAndShipMainActivity) and its presenter (PackAndShipPresenter): the
 * presenter loads the order's packages from the ship service and hands them to the view.
 */
public interface PackAndShipContract
{
	interface View
	{
		void initViews(int layoutResId);

		void setTitleViewText(String title);

		void onAppBarLayoutExpanded();

		void onAppBarLayoutCollapsed();

		void renderPackages(GetOrderResponse getOrderResponse);
	}

	interface Presenter
	{
		void initOrderId(int orderId);

		void getAndDisplayPackages();

		void cancelNetwork();
	}
}
