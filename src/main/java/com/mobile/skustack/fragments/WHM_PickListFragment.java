/*
 * Builds the pick list section of the warehouse menu as cards and turns taps on their search
 * buttons into dialogs. initCards_New takes titles from a string array by fixed index and adds
 * five to seven cards, depending on bin mode and a vendor central user setting. It appends each
 * inflated card to listContainer. onClick maps the tapped button's ActionButtonActionType to a
 * PickListType and a DialogManager dialog id, puts both into an extras map, and shows the dialog
 * for Enterprise users. Non-Enterprise users see every card greyed and get an upgrade prompt on
 * any action button.
 */
package com.mobile.skustack.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WHM_PickListFragment extends WHM_Fragment {

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cards are appended to listContainer only after the base view exists.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		
		initCards_New();
		
		return view;
	}
	
	
	/**
	 * Builds the cards; the package based ship verify card is only shown for binless warehouses
	 */
	private void initCards_New() {
		
		// Titles are read by fixed positions 0 to 6, so the array must hold at least seven entries
		// even when some cards are left out.
		String[] titles = getResources().getStringArray(R.array.pickListFragmentCardTitles_BinEnabled);
		
		boolean binEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
		
		boolean isEnterpriseSubscription = CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise;
		
		//@formatter:off
		List<WHM_FragmentCard> cards = new LinkedList<WHM_FragmentCard>(){{
			add(new WHM_FragmentCard(titles[0], getString(R.string.picklist_productbased_desc), R.drawable.activity_picklist_productbased, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchPickListProductBased)
			}));
			
			add(new WHM_FragmentCard(titles[1], getString(R.string.picklist_orderbased_desc), R.drawable.activity_picklist_orderbased, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchPickListOrderBased)
			}));
			
			// When bins are enabled this card is skipped, so later cards move up one position and
			// their tags change, while their titles still come from fixed indexes.
			if(!binEnabled) {
				add(new WHM_FragmentCard(titles[2], getString(R.string.picklist_packagebased_shipverify_desc), R.drawable.order_based_shipverify, new WHM_Fragment_CardViewActionButtonData[]{
						new WHM_Fragment_CardViewActionButtonData(
								getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchPickListPackageBased_ShipVerify)
				}));
			}
			
			add(new WHM_FragmentCard(titles[3], getString(R.string.picklist_kitbased_desc), R.drawable.activity_picklist_kitbased, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchPickListKitBased)
			}));
			
			add(new WHM_FragmentCard(titles[4], getString(R.string.picklist_pick_to_light_desc), R.drawable.activity_picklist_put_to_light, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchPickListPickToLight)
			}));
			
			
			add(new WHM_FragmentCard(titles[5], getString(R.string.picklist_creditmemo_desc), R.drawable.activity_picklist_credit_memo, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchCreditMemo)
			}));
			
			
			// The vendor central card appears only when this user setting is on. It is built with
			// createFragmentCard and createFragmentCardButton instead of the constructors used
			// above.
			if(CurrentUser.getInstance().getCWAUserSettings().isVendorCentralCheckQtyDoNotSplitOrder())
				add(createFragmentCard(titles[6], getString(R.string.picklist_vendor_central_desc), R.drawable.activity_picklist_fba,
						createFragmentCardButton(getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchPickListVendorCentral)
				));
			
		}};
		//@formatter:on
		
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for(int i = 0; i < cards.size(); i++) {
			// The card is inflated without a parent, so the params set below give it its width,
			// height and 2 dp top margin.
			CardView cardView = (CardView) inflater.inflate(R.layout.layout_card_whm_frag_image_button_aligned_right, null);
			
			LinearLayout.LayoutParams cardParams = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			int margin = ViewUtils.dp2px(getContext(), 2);
			cardParams.topMargin = margin;
			cardView.setLayoutParams(cardParams);
			// The tag is the list position, which depends on bin mode. onClick ignores Integer
			// tags and acts only on the buttons' ActionButtonActionType tags.
			cardView.setTag(i);
			formatCard(cardView, cards.get(i));
			
			//only if non-enterprise
			if(!isEnterpriseSubscription) {
				cardView.setCardBackgroundColor(getResources().getColor(R.color.grayLight));
			}
			
			
			listContainer.addView(cardView);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// The tap is ignored when doubleClickPreventer refuses it.
		if(!doubleClickPreventer.onClick()) return;
		
		if(v != null) {
			if(v.getTag() != null && v.getTag() instanceof ActionButtonActionType) {
				
				ActionButtonActionType actionButtonActionType = (ActionButtonActionType) v.getTag();
				
				Map<String, Object> b = new HashMap<>();
				
				// DialogManager dialog id for the chosen action, -1 for none
				int dialogId = 5;
				PickListType pickListType = null;
				// dialogId starts at 5, so each case that only sets a type keeps 5. For example,
				// an order based search yields PickListType.OrderBased with dialog 5, while vendor
				// central, credit memo and order details override the id.
				switch(actionButtonActionType) {
					case SearchPickListProductBased:
						pickListType = PickListType.ProductBased;
						break;
					case SearchPickListOrderBased:
						pickListType = PickListType.OrderBased;
						break;
					case SearchPickListKitBased:
						pickListType = PickListType.KitBased;
						break;
					case SearchPickListCartBased:
						pickListType = PickListType.CartBased;
						break;
					case SearchPickListOrderBased_ShipVerify:
						pickListType = PickListType.OrderBased_ShipVerify;
						break;
					case SearchPickListPackageBased_ShipVerify:
						pickListType = PickListType.PackageBased_ShipVerify;
						break;
					case SearchPickListPickToLight:
						// Pick to light calls getAllWallsForWarehouse and sets -1, so no dialog
						// opens from this method for Enterprise users, and the type stays null.
						getAllWallsForWarehouse();
						dialogId = -1;
						break;
					case SearchPickListVendorCentral:
						pickListType = PickListType.VendorCentralPicklist;
						dialogId = 100;
						break;
					// Credit memo passes a POType instead, leaving PickListType null.
					case SearchCreditMemo:
						b.put("POType", POType.CreditMemo);
						dialogId = 10;
						break;
					case SearchOrderDetails:
						dialogId = 82;
						break;
					default:
						dialogId = -1;
						break;
				}
				// The key is put for every action, including when the type is null. HashMap allows
				// null values, so the dialog still receives the key.
				b.put("PickListType", pickListType);
				
				
				// Enterprise users get the chosen dialog unless the id is -1. Every other user
				// gets the upgrade prompt whatever the action, and the chosen dialog is not shown.
				if(CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise) {
					if(dialogId != -1)
						DialogManager.getInstance().show(getContext(), dialogId, b);
				} else {
					DialogManager.showMessage(getContext(), new HashMapBuilder()
							.add("pos", getString(R.string.upgrade))
							.add("neg", getString(R.string.Cancel))
							.add("title", getString(R.string.upgrade))
							.add("msg", getString(R.string.enterprise_feature))
							.build(), new SimpleDialogClickListener() {
						// Only the positive button has a handler here. Accepting closes the prompt
						// and opens dialog 98 through the overload that takes no extras.
						@Override
						public void listenForPositiveClick(DialogInterface dialog) {
							dialog.dismiss();
							DialogManager.getInstance().show(WHM_PickListFragment.this.getContext(), 98);
						}
					});
					
				}
				
			}
		} else {
			// This branch is reached only when a null view is passed in, and it logs to both the
			// console and the trace log.
			ConsoleLogger.errorConsole(getClass(), "formatCard(CardView cardView): cardView = null");
			Trace.logErrorWithMethodName(getContext(), "cardView = null", new Object() {});
		}
	}
	
	
}
