package com.mobile.skustack.fragments;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.warehouse.WarehouseEventsHistory;
import com.mobile.skustack.user.CurrentUser;

import java.util.LinkedList;
import java.util.List;

/**
 * Home screen tab for warehouse tasks: the history of warehouse events logged by the user (events
 * are logged by scanning their QR code from the drawer).
 */
public class WHM_TasksFragment extends WHM_CardsFragment
{
	@Override
	protected List<WHM_FragmentCard> buildCards()
	{
		List<WHM_FragmentCard> cards = new LinkedList<>();

		cards.add(createFragmentCard(getString(R.string.whm_warehouse_events), getString(R.string.whm_warehouse_events_desc), R.drawable.action_scan_warehouse_event,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchWarehouseEvents)));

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
		if (actionType == ActionButtonActionType.SearchWarehouseEvents)
		{
			// every event of every type for this user and warehouse, first page
			WebServiceCaller.getWarehouseEventsHistory(getHostActivity(), 0, "",
					WarehouseEventsHistory.WarehouseEventType.All.getValue(),
					CurrentUser.getInstance().getUserID(),
					CurrentUser.getInstance().getWarehouseID(), 1, APITask.CallType.Initial);
		}
	}
}
