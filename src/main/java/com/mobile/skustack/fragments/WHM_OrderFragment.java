/*
 * Builds the order section of the warehouse menu as a vertical list of cards and turns taps on
 * their action buttons into dialogs. onCreateView lets the base fragment create the view, then
 * initCards inflates one card for each of four fixed entries and appends it to listContainer.
 * onClick reads the ActionButtonActionType stored as the tapped view's tag and maps it to a
 * DialogManager dialog id. It then shows that dialog, or, for a non-Enterprise user with no id, an
 * upgrade prompt. The card at position 2 is greyed for non-Enterprise subscriptions, which ties
 * TAG_CONTAINER_SHIP_VERIFY to the order of the card list.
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
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SkustackSubscriptionType;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonActionType;
import com.mobile.skustack.fragments.WHM_Fragment.WHM_Fragment_CardViewActionButtonData.ActionButtonType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WHM_OrderFragment extends WHM_Fragment {

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cards are added only after the base view has been created, because initCards appends
		// them to listContainer.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		initCards();
		
		return view;
	}
	
	
	private void initCards() {
		
		boolean binEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
		
		boolean isEnterpriseSubscription = CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise;
		
		
		//@formatter:off
		List<WHM_FragmentCard> cards = new LinkedList<WHM_FragmentCard>(){{
			// Card order matters because each card's list index becomes its view tag and is
			// compared with TAG_CONTAINER_SHIP_VERIFY: order details is 0, license plate 1, ship
			// verify 2 and shipping containers 3.
			add(new WHM_FragmentCard(
					getString(R.string.order_details), getString(R.string.orderDetails_desc), R.drawable.activity_order_details, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchOrderDetails)
			}));
			// This card has two buttons: one searches and one reprints the last printed license
			// plate, which onClick checks for in preferences.
			add(new WHM_FragmentCard(
					getString(R.string.skublox_shipper_license_plate), getString(R.string.skuBlox_desc), R.drawable.activity_order_skublox_scan, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.ScanSkubloxBarcodeForOrder),
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.reprint), R.drawable.action_refresh, ActionButtonType.Image, ActionButtonActionType.ReprintSkubloxOrderBarcode)
			}));
			add(new WHM_FragmentCard(
					getString(R.string.ship_verify), getString(R.string.shipVerify_desc), R.drawable.activity_order_ship_verify, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.ShipVerify)
			}));
			// The create button needs shipping carriers already loaded on CurrentUser; onClick
			// fetches them instead when they are missing.
			add(new WHM_FragmentCard(
					getString(R.string.manage_shipping_containers), getString(R.string.manage_shipping_containers_desc), R.drawable.manage_shipping_containers, new WHM_Fragment_CardViewActionButtonData[]{
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.search), R.drawable.ic_search_icon, ActionButtonType.Image, ActionButtonActionType.SearchShippingContainers),
					new WHM_Fragment_CardViewActionButtonData(
							getString(R.string.create_ship_container), R.drawable.action_add, ActionButtonType.Image, ActionButtonActionType.AddShippingContainer)
			}));
			
		}};
		//@formatter:on
		
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for(int i = 0; i < cards.size(); i++) {
			// The card is inflated with a null parent, so the XML root's layout params are dropped
			// and the params set below supply its width, height and margin.
			CardView cardView = (CardView) inflater.inflate(R.layout.layout_card_whm_frag_image_button_aligned_right, null);
			
			LinearLayout.LayoutParams cardParams = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			int margin = ViewUtils.dp2px(getContext(), 2);
			cardParams.topMargin = margin;
			cardView.setLayoutParams(cardParams);
			// The position index is stored as the card's tag. onClick acts only on
			// ActionButtonActionType tags, so a tap on the card body with this Integer tag does
			// nothing there.
			cardView.setTag(i);
			formatCard(cardView, cards.get(i));
			
			// Only the ship verify card at index 2 is greyed for non-Enterprise users. Its button
			// still goes through onClick like the others.
			if(!isEnterpriseSubscription && i == TAG_CONTAINER_SHIP_VERIFY) {
				cardView.setCardBackgroundColor(getResources().getColor(R.color.grayLight));
			}
			
			listContainer.addView(cardView);
		}
	}
	
	
	/**
	 * This is the position of the ship verify card in the list built by initCards. It must follow
	 * any reordering or insertion before that card.
	 */
	final private int TAG_CONTAINER_SHIP_VERIFY = 2;
	
	
	@Override
	public void onClick(View v) {
		// The tap is dropped when the shared doubleClickPreventer refuses it.
		if(!doubleClickPreventer.onClick()) return;
		
		
		if(v != null) {
			if(v.getTag() != null && v.getTag() instanceof ActionButtonActionType) {
				
				ActionButtonActionType actionButtonActionType = (ActionButtonActionType) v.getTag();
				
				// This holds the extras passed to DialogManager. No case adds to it, so each
				// dialog opened here gets an empty map.
				HashMap<String, Object> b = new HashMap<>();
				
				// DialogManager dialog id for the chosen action, -1 for none
				int dialogId = -1;
				// Any action type without a case here keeps -1, as do reprint with no stored plate
				// and the early return for carriers.
				switch(actionButtonActionType) {
					case SearchOrderDetails:
						dialogId = 82;
						break;
					// Pack-and-ship and scan-and-ship open the same dialog.
					case PackAndShip:
					case ScanAndShip:
						dialogId = 94;
						break;
					case ScanSkubloxBarcodeForOrder:
						dialogId = 101;
						break;
					case ScanOrderTrackingNumber:
						dialogId = 113;
						break;
					case ReprintSkubloxOrderBarcode:
						// Reprint needs a non-empty stored license plate. Otherwise a toast is
						// shown, dialogId stays -1, and a non-Enterprise user then also reaches
						// the upgrade prompt below.
						if(Skustack.getPreferenceString("LAST_PRINTED_ORDER_LICENSE_PLATE").length() > 0) {
							dialogId = 115;
						} else {
							ToastMaker.errorAndTrace(getContext(), getString(R.string._no_order_license_plate));
						}
						
						break;
					case SearchShippingContainers:
						
						dialogId = 125;
						break;
					case AddShippingContainer:
						// When carriers are not loaded, this tap only starts the web service
						// request and returns, so neither a dialog nor the upgrade prompt appears.
						if(CurrentUser.getInstance().getShippingCarriers() != null) {
							dialogId = 129;
						} else {
							WebServiceCaller.getShippingCarriers(getContext());
							return;
						}
						
						break;
					case ShipVerify:
						dialogId = 136;
						break;
				}
				
				
				
				// Both branches show the dialog when an id was chosen. With no id, Enterprise
				// users get nothing, and other users get the upgrade prompt.
				if(CurrentUser.getInstance().getSubscriptionType() == SkustackSubscriptionType.Enterprise) {
					if(dialogId != -1)
						DialogManager.getInstance().show(getContext(), dialogId, b);
				} else {
					
					if(dialogId != -1) {
						DialogManager.getInstance().show(getContext(), dialogId, b);
					} else {
						DialogManager.showMessage(getContext(), new HashMapBuilder()
								.add("pos", getString(R.string.upgrade))
								.add("neg", getString(R.string.Cancel))
								.add("title", getString(R.string.upgrade))
								.add("msg", getString(R.string.enterprise_feature))
								.build(), new SimpleDialogClickListener() {
							@Override
							public void listenForPositiveClick(DialogInterface dialog) {
								dialog.dismiss();
								// Accepting the prompt closes it and opens DialogManager dialog 98
								// with an empty extras map.
								DialogManager.getInstance().show(WHM_OrderFragment.this.getContext(), 98, new HashMap<>());
							}
							
							@Override
							public void listenForNegativeClick(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
					}
					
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
