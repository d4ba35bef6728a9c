package com.mobile.skustack.fragments.cardholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one home screen card (layout_card_whm_frag_image_button_aligned_right):
 * its title, description, icon and up to four action buttons with their icons.
 * WHM_Fragment.formatCard fills it from the inflated card.
 */
public class CardHolder
{
	public TextView titleView;
	public TextView descriptionView;
	public ImageView icon;

	public ViewGroup actionButtonOne;
	public ViewGroup actionButtonTwo;
	public ViewGroup actionButtonThree;
	public ViewGroup actionButtonFour;

	public ImageView actionButtonIcon;
	public ImageView actionButtonIconTwo;
	public ImageView actionButtonIconThree;
	public ImageView actionButtonIconFour;
}
