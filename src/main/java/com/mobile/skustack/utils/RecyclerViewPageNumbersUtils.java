/*
 * Rebuilds a horizontal pager bar inside a LinearLayout: one bold button per page, numbered from
 * 1, with thin white separator lines between them. The selected page comes from the layout's own
 * tag and is drawn in the accent color. Every button carries its page number as both tag and id,
 * and all buttons share one click listener, so the listener can read which page was tapped. When
 * there are fewer pages than the screen's slot count (11 on tablets, 6 otherwise), empty
 * transparent buttons are added so the equal-weight buttons keep the same width.
 */
package com.mobile.skustack.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.skustack.R;

public class RecyclerViewPageNumbersUtils
{
	
	
	/**
	 * A null layout is a no-op. Each call removes all existing children first, so calling it again
	 * for a new page count replaces the bar rather than adding to it.
	 */
	public static void formatResponsePageNumbers(Context context, LinearLayout linearlayout_noOfPages, int totalPages, View.OnClickListener clickListener)
	{
		if(linearlayout_noOfPages == null)
		{
			return;
		}
		
		int defaultSelectedPageNumber = 0;
		
		// The caller stores the current page as an Integer tag on the layout; any other tag, or
		// none, selects page 1.
		defaultSelectedPageNumber = linearlayout_noOfPages.getTag() != null && linearlayout_noOfPages.getTag() instanceof Integer ?
				(int)linearlayout_noOfPages.getTag() : 1;
		
		// remove previous pages and their separators
		linearlayout_noOfPages.removeAllViews();
		linearlayout_noOfPages.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.colorPrimary)));
		
		// This one LayoutParams object is shared by every separator: 1dp wide, full height, with
		// 5dp top and bottom margins so the lines stop short of the bar's edges.
		final LinearLayout.LayoutParams lineParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
		lineParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		int separatorWidthInPx = ViewUtils.convertDpToPixel(context, 1);
		lineParams.width = separatorWidthInPx;
		int marginInPx = ViewUtils.convertDpToPixel(context, 5);
		lineParams.topMargin = marginInPx;
		lineParams.bottomMargin = marginInPx;
		
		View view = new View(context);
		view.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.white)));
		view.setLayoutParams(lineParams);
		
		LinearLayout.LayoutParams buttonParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
		// A weight of 1 on every button, fillers included, splits the row's width evenly among
		// them.
		buttonParams.weight = 1;
		buttonParams.height = ViewUtils.convertDpToPixelScaled(context, 35);
		
		
		int min_height = ViewUtils.convertDpToPixelScaled(context, 35);
		for(int i = 1; i <= totalPages; i++)
		{
			// add a new page button
			Button b1 = new Button(context);
			b1.setText(String.valueOf(i));
			b1.setLayoutParams(buttonParams);
			b1.setTextColor(ResourceUtils.getColor(R.color.white));
			ViewUtils.setTextViewTextSizeByDimen(context, b1, R.dimen.textsize_small);
			b1.setMinHeight(min_height);
			ViewUtils.setTextStyle(b1, Typeface.BOLD);
			if(i == defaultSelectedPageNumber)
				b1.setTextColor(ResourceUtils.getColor(R.color.colorAccent));
			b1.setBackgroundResource(ResourceUtils.getColor(R.color.transparent));
			// The tag holds the page number for the shared click listener; the id is set to the
			// same number.
			b1.setTag(i);
			b1.setOnClickListener(clickListener);
			b1.setId(i);
			linearlayout_noOfPages.addView(b1);
			
			// add a '|' line separator if not the last page
			View v = new View(context);
			v.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.white)));
			v.setLayoutParams(lineParams);
			// A separator is built on every pass but added only between pages, so N pages give N -
			// 1 lines.
			if(i < totalPages)
				linearlayout_noOfPages.addView(v);
		}
		
		
		// fill up to max unless pages exceed visible limit
		int maxPageViews = ScreenManager.getInstance().isTablet() ? 11 : 6;
		// Worked example on a phone with 4 pages: 4 numbered buttons and 3 lines, then 2 fillers,
		// each with a leading line, for 6 button slots in all. At 6 or more pages nothing is
		// added.
		if(totalPages < maxPageViews)
		{
			
			int pagesRemaining = maxPageViews - totalPages;
			for(int i = 0; i < pagesRemaining; i++)
			{
				Button b1 = new Button(context);
				b1.setText("");
				b1.setLayoutParams(buttonParams);
				b1.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.transparent)));
				ViewUtils.setTextViewTextSizeByDimen(context, b1, R.dimen.textsize_small);
				b1.setMinHeight(min_height);
				ViewUtils.setTextStyle(b1, Typeface.BOLD);
				
				View v = new View(context);
				v.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.white)));
				v.setLayoutParams(lineParams);
				
				// The separator goes before each filler, which keeps lines between all slots,
				// including between the last real page and the first filler.
				linearlayout_noOfPages.addView(v);
				linearlayout_noOfPages.addView(b1);
			}
		}
			
	}
	
	
	
}
