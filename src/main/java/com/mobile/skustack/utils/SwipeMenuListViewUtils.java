/*
 * Sets the list divider to 5dp on screens with a density of 3 or more, and 2dp on all others.
 */
package com.mobile.skustack.utils;

import android.app.Activity;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class SwipeMenuListViewUtils 
{
	
	public static void setDividerHeight(Activity context, SwipeMenuListView smlv)
	{
		float density = ScreenManager.getInstance().getDensity(context);
		if (density >= 3)
			smlv.setDividerHeight(ViewUtils.convertDpToPixelScaled(context, 5));
		else
			smlv.setDividerHeight(ViewUtils.convertDpToPixelScaled(context, 2));
	}
	
	
}
