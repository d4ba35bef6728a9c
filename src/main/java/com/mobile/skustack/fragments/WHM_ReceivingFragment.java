package com.mobile.skustack.fragments;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PoReceiveToLightActivity;
import com.mobile.skustack.activities.singletons.FindRMAListInstance;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.requests.rma.RMAListNewRequest;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * Home screen tab for receiving: purchase orders, receiving containers, RMAs and receive to light.
 * The FAB of this tab opens the receive filters (WarehouseManagementActivity.onFabClicked).
 */
public class WHM_ReceivingFragment extends WHM_CardsFragment
{
	@Override
	protected List<WHM_FragmentCard> buildCards()
	{
		List<WHM_FragmentCard> cards = new LinkedList<>();

		cards.add(createFragmentCard(getString(R.string.receive_po), getString(R.string.whm_receive_po_desc), R.drawable.action_receiving,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.ReceivePO)));

		cards.add(createFragmentCard(getString(R.string.receive_container), getString(R.string.whm_receive_container_desc), R.drawable.ic_package,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.ReceiveContainer)));

		cards.add(createFragmentCard(getString(R.string.receive_rma), getString(R.string.whm_receive_rma_desc), R.drawable.ic_file_undo,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.ReceiveRMA)));

		cards.add(createFragmentCard(getString(R.string.whm_receive_to_light), getString(R.string.whm_receive_to_light_desc), R.drawable.ic_cross_dock,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchPOReceiveToLight)));

		return cards;
	}

	@Override
	protected boolean isEnterpriseOnly(ActionButtonActionType actionType)
	{
		return actionType == ActionButtonActionType.ReceivePO
				|| actionType == ActionButtonActionType.ReceiveContainer
				|| actionType == ActionButtonActionType.ReceiveRMA;
	}

	@Override
	protected void onAction(ActionButtonActionType actionType)
	{
		switch (actionType)
		{
			case ReceivePO:
				// PO search dialog; reopened by WarehouseManagementActivity (request code 109)
				showDialog(10, new HashMapBuilder().add("POType", POType.PurchaseOrder).build());
				break;
			case SearchPOReceiveToLight:
				// the light walls first (dialog 102): the one chosen opens the PO search, and the
				// found PO opens in the receive to light screen
				getAllWallsForWarehouse();
				break;
			case ReceiveContainer:
				// receiving container search dialog (ReceiveContainerSearchDialogView)
				showDialog(71, new HashMapBuilder().build());
				break;
			case ReceiveRMA:
				// one RMA opens its details, several open RMAListActivity
				final RMAListNewRequest request = FindRMAListInstance.getInstance().getRequest();
				request.setPageNumber(1);
				WebServiceCaller.rmaListNew(getHostActivity(), request, APITask.CallType.Initial);
				break;
		}
	}
}
