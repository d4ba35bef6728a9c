/*
 * Fulfillment tab of the home screen. buildCards lists six cards with one search button each, and
 * isEnterpriseOnly gates three of their actions. onAction maps each remaining action to a dialog
 * id, or to a text prompt followed by a list web service call. The base onClick checks
 * isEnterpriseOnly before onAction, so for a non-Enterprise user the gated actions show the
 * upgrade prompt and never reach the switch.
 */
package com.mobile.skustack.fragments;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * Home screen tab for fulfillment: Amazon FBA shipments (pick list, box content, removals,
 * labels), Walmart WFS shipments and Amazon AWD inbound orders. The FAB of this tab opens the FBA
 * filters (WarehouseManagementActivity.onFabClicked).
 */
public class WHM_FBAFragment extends WHM_CardsFragment
{
	@Override
	protected List<WHM_FragmentCard> buildCards()
	{
		// Cards appear in the order they are added here.
		List<WHM_FragmentCard> cards = new LinkedList<>();

		cards.add(createFragmentCard(getString(R.string.fba_picklist), getString(R.string.whm_fba_picklist_desc), R.drawable.activity_picklist_fba,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchPickListFBA)));

		cards.add(createFragmentCard(getString(R.string.fba_boxContent), getString(R.string.whm_fba_box_content_desc), R.drawable.ic_package,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchFBABoxContent)));

		cards.add(createFragmentCard(getString(R.string.removals), getString(R.string.whm_removals_desc), R.drawable.fba_truck,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchFBARemoval)));

		cards.add(createFragmentCard(getString(R.string.whm_wfs_shipments), getString(R.string.whm_wfs_shipments_desc), R.drawable.nav_fulfillment,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchPicklistWFS)));

		cards.add(createFragmentCard(getString(R.string.whm_awd_orders), getString(R.string.whm_awd_orders_desc), R.drawable.nav_fulfillment,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchOrderAWD)));

		cards.add(createFragmentCard(getString(R.string.whm_fba_labels), getString(R.string.whm_fba_labels_desc), R.drawable.ic_label,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.FBALabelSearch)));

		return cards;
	}

	@Override
	protected boolean isEnterpriseOnly(ActionButtonActionType actionType)
	{
		// The WFS, AWD and label searches stay open to every subscription.
		return actionType == ActionButtonActionType.SearchPickListFBA
				|| actionType == ActionButtonActionType.SearchFBABoxContent
				|| actionType == ActionButtonActionType.SearchFBARemoval;
	}

	@Override
	protected void onAction(ActionButtonActionType actionType)
	{
		// An action without a case here, such as one from another tab, falls through the switch
		// and does nothing.
		switch (actionType)
		{
			case SearchPickListFBA:
			// Both actions share one branch: getDialogIdForAction picks the dialog from the
			// action, and no extras are passed.
			case SearchFBABoxContent:
				// FBA shipment search (15) and FBA box content search (66)
				showDialog(ActionButtonActionType.getDialogIdForAction(actionType), new HashMapBuilder().build());
				break;
			// The isFBARemoval flag set to true makes dialog 67 search removal requests rather
			// than plain transfer requests.
			case SearchFBARemoval:
				// transfer request search for removals; reopened by WarehouseManagementActivity
				// (request code 108) when a removal screen returns
				showDialog(67, new HashMapBuilder().add("isFBARemoval", true).build());
				break;
			// The trimmed entry is passed as the product argument with page 1 and every other
			// argument fixed, so the entry is the only thing that varies between searches.
			case SearchPicklistWFS:
				// an empty product lists every shipment; the list screen has its own filters
				promptForText(getString(R.string.whm_wfs_shipments), getString(R.string.enter_sku_upc), text ->
						WebServiceCaller.wfsInboundShipmentList_New(getHostActivity(), 1, -1, -1, "All", text, "All", -1,
								APITask.CallType.Initial));
				break;
			// Same pattern as the WFS search: the entered text is the only varying argument, and
			// page 1 with CallType.Initial starts a first load.
			case SearchOrderAWD:
				promptForText(getString(R.string.whm_awd_orders), getString(R.string.enter_sku_upc), text ->
						WebServiceCaller.ListAWDInboundOrders(getHostActivity(), 1, text, -1, -1, "All",
								APITask.CallType.Initial));
				break;
			// Reuses the product search dialog (id 1), set to the SearchFBALabels action and
			// titled with the card name.
			case FBALabelSearch:
				showDialog(1, new HashMapBuilder()
						.add(ProductSearchDialogView.KEY_Action, ProductSearchDialogView.ProductSearchAction.SearchFBALabels)
						.add("title", getString(R.string.whm_fba_labels))
						.build());
				break;
		}
	}
}
