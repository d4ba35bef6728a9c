/*
 * Builds the transfers tab as four cards whose buttons each carry an action type, and turns those
 * types into work in onAction. Warehouse and one-way transfer searches first ask for a SKU or UPC
 * and then start a first-page server list call with it. The SKU to SKU button opens its screen
 * directly, and the two put-away buttons open dialogs with empty parameter maps. isEnterpriseOnly
 * marks which of these actions are enterprise-only.
 */
package com.mobile.skustack.fragments;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.singletons.FindWarehouseInventoryTransferRequestActivityInstance;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * Home screen tab for transfers: warehouse to warehouse transfer requests, one way transfers, SKU
 * to SKU transfers and put-away lists.
 */
public class WHM_TransfersFragment extends WHM_CardsFragment
{
	/**
	 * PutAwayListCreate_DialogView: creates a put-away list (PutAwayList_Create), which then opens
	 * in PutAwayListDetailActivity.
	 */
	public static final int DIALOG_PUT_AWAY_LIST_CREATE = 161;

	/**
	 * Cards appear in the order they are added here; the put-away card is the only one with two
	 * buttons, search first and then create.
	 */
	@Override
	protected List<WHM_FragmentCard> buildCards()
	{
		List<WHM_FragmentCard> cards = new LinkedList<>();

		cards.add(createFragmentCard(getString(R.string.warehouse_transfer), getString(R.string.whm_warehouse_transfer_desc), R.drawable.nav_transfers,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchW2WTransfer)));

		cards.add(createFragmentCard(getString(R.string.one_way_transfer), getString(R.string.whm_one_way_transfer_desc), R.drawable.nav_transfers,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.Search1WTransfer)));

		cards.add(createFragmentCard(getString(R.string.sku_transfer), getString(R.string.whm_sku_transfer_desc), R.drawable.ic_copy,
				button(R.string.create, R.drawable.action_add, ActionButtonActionType.CreateS2STransfer)));

		cards.add(createFragmentCard(getString(R.string.put_away), getString(R.string.whm_put_away_desc), R.drawable.nav_bin,
				button(R.string.search, R.drawable.ic_search_icon, ActionButtonActionType.SearchPutAwayList),
				button(R.string.create, R.drawable.action_add, ActionButtonActionType.CreatePutAwayList)));

		return cards;
	}

	/**
	 * Only the warehouse transfer search and the SKU to SKU create are enterprise-only; the
	 * one-way search and both put-away actions are open to every account.
	 */
	@Override
	protected boolean isEnterpriseOnly(ActionButtonActionType actionType)
	{
		return actionType == ActionButtonActionType.SearchW2WTransfer
				|| actionType == ActionButtonActionType.CreateS2STransfer;
	}

	@Override
	protected void onAction(ActionButtonActionType actionType)
	{
		// There is no default case, so an action type not listed here does nothing.
		switch (actionType)
		{
			case SearchW2WTransfer:
				// The lambda runs only after text is entered, so the exclude-fully-received flag
				// is read from the singleton at that moment, not when the button was pressed.
				promptForText(getString(R.string.warehouse_transfer), getString(R.string.enter_sku_upc), text ->
						WebServiceCaller.warehouseInventoryTransferRequestGetList(getHostActivity(), 1, text,
								WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType.ALL,
								APITask.CallType.Initial,
								FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isExcludeFullyReceivedTransfers()));
				break;
			case Search1WTransfer:
				// no type or status: transfers in and out, of any status
				promptForText(getString(R.string.one_way_transfer), getString(R.string.enter_sku_upc), text ->
						WebServiceCaller.oneWayTransferListAll(getHostActivity(), 1, text, null, null, APITask.CallType.Initial));
				break;
			case CreateS2STransfer:
				// No server call happens here; the activity does its own work once opened.
				ActivityLauncher.getInstance().startActivityWithSlideTransition(getHostActivity(), SkuToSkuTransferActivity.class);
				break;
			case SearchPutAwayList:
				// put-away list search dialog (PutAwayListSearchDialogView)
				showDialog(70, new HashMapBuilder().build());
				break;
			case CreatePutAwayList:
				// The create dialog starts from an empty parameter map, so it gets no preset
				// values from this screen.
				showDialog(DIALOG_PUT_AWAY_LIST_CREATE, new HashMapBuilder().build());
				break;
		}
	}
}
