package com.mobile.skustack.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindKitAssemblyWorkOrdersActivityInstance;
import com.mobile.skustack.enums.filters.AssembledFilter;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * Home screen tab for work orders: find kit assembly and repair work orders, and create a work
 * order. The create button follows the allow-unlock-work-order setting, here and when the setting
 * changes (WarehouseManagementSettingsActivity_New uses WHM_Fragment.getCreateWOBtn()).
 */
public class WHM_WorkOrdersFragment extends WHM_CardsFragment
{
	/**
	 * Work order create dialog: WorkOrder_Create, which opens the new work order in
	 * KitAssemblyWorkOrderPickListActivity.
	 */
	public static final int DIALOG_WORK_ORDER_CREATE = 162;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (getCreateWOBtn() != null)
		{
			getCreateWOBtn().setVisibility(AppSettings.isAllowUnlockWorkOrder() ? View.VISIBLE : View.GONE);
		}

		return view;
	}

	@Override
	protected List<WHM_FragmentCard> buildCards()
	{
		List<WHM_FragmentCard> cards = new LinkedList<>();

		cards.add(createFragmentCard(getString(R.string.work_orders), getString(R.string.whm_work_orders_desc), R.drawable.nav_workorders,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.WorkOrderKitAssemblySearch),
				button(R.string.create, R.drawable.action_add, ActionButtonActionType.CreateWorkOrder)));

		return cards;
	}

	@Override
	protected boolean isEnterpriseOnly(ActionButtonActionType actionType)
	{
		return true;
	}

	@Override
	protected void onAction(ActionButtonActionType actionType)
	{
		switch (actionType)
		{
			case WorkOrderKitAssemblySearch:
				// every type, assembled or not, picked or not; the list screen filters further
				WebServiceCaller.kitAssemblyWorkOrdersGetAll(getHostActivity(), 1, -1,
						AssembledFilter.ALL, PickedFilter.ALL, "", -99L, true, APITask.CallType.Initial,
						FindKitAssemblyWorkOrdersActivityInstance.getInstance().getShowEmptyOrders());
				break;
			case CreateWorkOrder:
				showDialog(DIALOG_WORK_ORDER_CREATE, new HashMapBuilder().build());
				break;
		}
	}
}
