/*
 * Products tab of the home screen. buildCards lists five cards, some carrying several buttons, and
 * onAction sends each action to a dialog, a settings screen, or a text prompt that calls a web
 * service. Kit, flag and serial actions are Enterprise-only through isEnterpriseOnly, which the
 * base onClick checks first, while product info, creation and pallet building are open to every
 * subscription. Assemble and disassemble open the same dialog and differ only in the IsDisassemble
 * extra.
 */
package com.mobile.skustack.fragments;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.settings.ProductFlagSettingsActivity;
import com.mobile.skustack.dialogs.ProductSearchDialogView;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * Home screen tab for products: product look-up and creation, kits, flagged products, serial
 * numbers and pallets.
 */
public class WHM_ProductFragment extends WHM_CardsFragment
{
	/**
	 * KitAssemblyStartDialog: asks for the kit SKU and quantity, then starts an assembly prep
	 * session or a disassembly (KitDisAssembly_GetKitParentAndBins with CallingClass =
	 * KitAssemblyStartDialog.class). The extra "IsDisassemble" picks the mode.
	 */
	public static final int DIALOG_KIT_ASSEMBLY_START = 160;

	@Override
	protected List<WHM_FragmentCard> buildCards()
	{
		List<WHM_FragmentCard> cards = new LinkedList<>();

		// Each button carries an action type. The base onClick dispatches on the
		// ActionButtonActionType tag of the tapped view, so the action given here decides which
		// case below runs.
		cards.add(createFragmentCard(getString(R.string.whm_product_info), getString(R.string.whm_product_info_desc), R.drawable.nav_products,
				button(R.string.search, R.drawable.action_search, ActionButtonActionType.SearchProductInfo),
				button(R.string.create, R.drawable.action_add, ActionButtonActionType.CreateProductSimple)));

		// One card with four buttons: search, assemble, disassemble and prep sessions, each with
		// its own action.
		cards.add(createFragmentCard(getString(R.string.kitting), getString(R.string.whm_kitting_desc), R.drawable.action_kit,
				button(R.string.search, R.drawable.action_search, ActionButtonActionType.ManageKit),
				button(R.string.assemble, R.drawable.action_add, ActionButtonActionType.AssembleKit),
				button(R.string.disassemble, R.drawable.ic_minus_circle_outlined, ActionButtonActionType.DisssembleKit),
				button(R.string.kit_prep_sessions2, R.drawable.ic_format_list_checks, ActionButtonActionType.KitAssembly)));

		// Three buttons, for searching, creating and configuring flags, all Enterprise-only below.
		cards.add(createFragmentCard(getString(R.string.flagged_products), getString(R.string.whm_flagged_products_desc), R.drawable.action_flag,
				button(R.string.search, R.drawable.action_search, ActionButtonActionType.SearchProductFlags),
				button(R.string.create, R.drawable.action_add, ActionButtonActionType.CreateProductFlag),
				button(R.string.flags, R.drawable.action_settings, ActionButtonActionType.GoToFlagSettings)));

		cards.add(createFragmentCard(getString(R.string.serial_info), getString(R.string.whm_serial_info_desc), R.drawable.serial_number,
				button(R.string.search, R.drawable.action_search, ActionButtonActionType.SearchSerialInfo)));

		// The pallet card offers only a create button.
		cards.add(createFragmentCard(getString(R.string.whm_pallets), getString(R.string.whm_pallets_desc), R.drawable.ic_startpallet,
				button(R.string.create, R.drawable.action_add, ActionButtonActionType.BuildPallet)));

		return cards;
	}

	@Override
	protected boolean isEnterpriseOnly(ActionButtonActionType actionType)
	{
		// Only the listed actions return true. SearchProductInfo, the create actions and
		// BuildPallet fall to default and stay open to every subscription.
		switch (actionType)
		{
			case ManageKit:
			case AssembleKit:
			case DisssembleKit:
			case KitAssembly:
			case SearchProductFlags:
			case CreateProductFlag:
			case GoToFlagSettings:
			case SearchSerialInfo:
				return true;
			default:
				return false;
		}
	}

	@Override
	protected void onAction(ActionButtonActionType actionType)
	{
		// An action with no case here falls through and does nothing.
		switch (actionType)
		{
			case SearchProductInfo:
				// product search dialog, opens ProductAttributesActivity
				showDialog(1, new HashMapBuilder()
						.add(ProductSearchDialogView.KEY_Action, ProductSearchDialogView.ProductSearchAction.GetProductDetails)
						.add("title", getString(R.string.search_product))
						.build());
				break;
			// The two other create actions have no button on this tab but open the same create
			// dialog 21 if they reach this switch.
			case CreateProductSimple:
			case CreateProductAmazon:
			case CreateProductEbay:
				// product create dialog
				showDialog(21, new HashMapBuilder().build());
				break;
			// Opens the same product search dialog as SearchProductInfo with the same action; only
			// the title differs.
			case ManageKit:
				// a kit is edited from its product screen (editKits -> KitDefinitionActivity)
				showDialog(1, new HashMapBuilder()
						.add(ProductSearchDialogView.KEY_Action, ProductSearchDialogView.ProductSearchAction.GetProductDetails)
						.add("title", getString(R.string.kitting))
						.build());
				break;
			case AssembleKit:
				// IsDisassemble false selects the assembly mode of the shared start dialog.
				showDialog(DIALOG_KIT_ASSEMBLY_START, new HashMapBuilder().add("IsDisassemble", false).build());
				break;
			case DisssembleKit:
				// IsDisassemble true selects the disassembly mode of the same dialog.
				showDialog(DIALOG_KIT_ASSEMBLY_START, new HashMapBuilder().add("IsDisassemble", true).build());
				break;
			// The entered SKU or UPC is sent with the Open status, so only open sessions are
			// looked up.
			case KitAssembly:
				// open prep sessions of a kit: one goes straight to its details, several to the list
				promptForText(getString(R.string.kit_prep_sessions2), getString(R.string.enter_sku_upc), text ->
						WebServiceCaller.kitAssemblyPrepSessionGetAll(getHostActivity(), text,
								KitAssemblyPrepSessionStatus.Open, APITask.CallType.Initial));
				break;
			case SearchProductFlags:
				// flagged products search dialog
				showDialog(17, new HashMapBuilder().build());
				break;
			case CreateProductFlag:
				// Product search dialog again, with the action set to OpenFlagProductDialogView so
				// the found product leads to the flag step rather than the details screen.
				showDialog(1, new HashMapBuilder()
						.add(ProductSearchDialogView.KEY_Action, ProductSearchDialogView.ProductSearchAction.OpenFlagProductDialogView)
						.add("title", getString(R.string.product_flags))
						.build());
				break;
			case GoToFlagSettings:
				// Opens the flag settings screen directly, with no dialog in between.
				ActivityLauncher.getInstance().startActivityWithSlideTransition(getHostActivity(), ProductFlagSettingsActivity.class);
				break;
			case SearchSerialInfo:
				// The trimmed serial is the only varying argument; an empty entry is still sent as
				// "".
				promptForText(getString(R.string.serial_info), getString(R.string.enter_serial_number), text ->
						WebServiceCaller.purchaseItemReceiveSerial_GetInfo(getHostActivity(), text, APITask.CallType.Initial));
				break;
			case BuildPallet:
				// pallet dialog; without a BinName it asks for the bin
				showDialog(142, new HashMapBuilder().build());
				break;
		}
	}
}
