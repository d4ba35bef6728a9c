/*
 * Static helpers for building and adjusting Android views: dp and pixel conversion, showing and
 * hiding, text colours picked by comparing quantities or a threshold, margins and gravity through
 * layout params, compound drawables, tinting, text sizes chosen by screen class, spinner adapters,
 * and blink or fade animations. Most overload families funnel into one core overload; for example,
 * every blink variant ends in the three-argument blink, and every threshold variant ends in the
 * int version with a colour array. No state is stored here. Size and scale choices read the
 * ScreenManager singleton, and a few helpers fall back to the app's static context when none is
 * passed.
 */
package com.mobile.skustack.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.adapters.dropdowns.ReturnReasonsAdapter;
import com.mobile.skustack.adapters.dropdowns.SpinnerCustomAdapter;
import com.mobile.skustack.adapters.dropdowns.SpinnerCustomAdapterNew;
import com.mobile.skustack.adapters.dropdowns.SpinnerCustomObjectAdapter;
import com.mobile.skustack.adapters.dropdowns.WarehouseListArrayAdapter;
import com.mobile.skustack.helpers.LayoutTransitionHelper;
import com.mobile.skustack.interfaces.IDonePressed;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.rma.ReturnReason;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.models.warehouse.WarehouseList;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Holds no fields beyond constants, so every method can be called from any screen without setup;
 * the only shared inputs are the ScreenManager singleton and the static application context.
 */
public class ViewUtils 
{
	/**
	 * Position codes read by the setImageDrawable overloads; 0 to 3 follow the left, top, right,
	 * bottom order of setCompoundDrawablesWithIntrinsicBounds, and any other value makes those
	 * methods do nothing.
	 */
	public static final int
	
	DRAWABLE_LEFT = 0,
	DRAWABLE_TOP = 1,
	DRAWABLE_RIGHT = 2,
	DRAWABLE_BOTTOM = 3;
	
	public interface EdiTextInputType
	{
		/**
		 * Each value is a bit combination from android.text.InputType meant for
		 * setEditTextInputType: 4098 is 0x1002, the number class 2 plus the signed flag 0x1000;
		 * 8194 is 0x2002, the number class plus the decimal flag 0x2000; 18 is 0x12, the number
		 * class plus the password variation 0x10.
		 */
		public static final int
	
		NONE = 0,
		TEXT = 1,
		NUMBER = 2,
		NUMBER_SIGNED = 4098,
		NUMBER_DECIMAL = 8194,
		NUMBER_PASSWORD = 18;
	}
	
	/**
	 * The params object passed in is attached to the view as is, so any object shared between
	 * several views will carry later edits to all of them.
	 */
	public static void addView(Context context, ViewGroup layout_container, View view, ViewGroup.LayoutParams params)
	{
		addView(context, layout_container, view, 0, 0, params); // keeps the width and height already set on params
	}
	
	/**
	 * Width and height are taken as dp and scaled by screen density; at density 2.0, for instance,
	 * 50 by 40 becomes 100 by 80 pixels. If either value is 0, the sizes already on params are
	 * kept.
	 */
	public static void addView(Context context, ViewGroup layout_container, View view, int width, int height, ViewGroup.LayoutParams params)
	{
		if(width != 0 && height != 0) // only override width and height when both are given
		{
			params.width = convertDpToPixelScaled(context, width);
			params.height = convertDpToPixelScaled(context, height);
		}
		view.setLayoutParams(params);
		layout_container.addView(view, params);
	}
	
	/**
	 * Builds a new wrap_content params object of the requested class and then overwrites both
	 * dimensions with the dp-scaled width and height. The class is matched by identity, so it must
	 * be exactly LinearLayout.LayoutParams or RelativeLayout.LayoutParams.
	 */
	public static void addView(Context context, ViewGroup layout_container, View view, int width, int height, Class<?> params)
	{
		ViewGroup.LayoutParams lp = null;
		
		if(params == LinearLayout.LayoutParams.class)
		{
			lp = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
		}
		else if(params == RelativeLayout.LayoutParams.class)
		{
			lp = LayoutParamsUtils.getRelativeLayoutParamsWrapAndWrap();
		}
		
		lp.width = convertDpToPixelScaled(context, width);
		lp.height = convertDpToPixelScaled(context, height);
		view.setLayoutParams(lp);
		layout_container.addView(view, lp);
	}
	
	/**
	 * Blinks the view for 1500 milliseconds.
	 */
	public static void blink(View v)
	{
		blink(1500, v); // defaults to 1500ms
	}

	/**
	 * 
	 * 
	 * @param timeoutMillis The number of milliseconds for the animation. If <code>timeoutMillis</code> equals <br>
	 * <code>Long.MAX_VALUE</code> the animation will run indefinitely. The user must invoke ((Animation)<br>
	 * [your view].getAnimation()).cancel() to stop the animation.
	 */
	public static void blink(long timeoutMillis, final View v)
	{
		blink(timeoutMillis, null, v);
	}

	/**
	 * 
	 * 
	 * @param timeoutMillis The number of milliseconds for the animation. If <code>timeoutMillis</code> equals <br>
	 * <code>Long.MAX_VALUE</code> the animation will run indefinitely. The user must invoke ((Animation)<br>
	 * [your view].getAnimation()).cancel() to stop the animation.
	 */
	public static void blink(long timeoutMillis, Animation.AnimationListener animListener, final View v)
	{
		// A 50 ms fade from transparent to opaque that reverses and repeats without end, so the
		// view flickers until the animation is cancelled by the timer below or by the caller.
		final Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(50); // manage the time of the blink with this parameter
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		
		// The listener is optional; when given, it sees the start, each repeat and the end of the
		// flicker animation.
		if(animListener != null)
			anim.setAnimationListener(animListener);
		
		v.startAnimation(anim);
		
		// With Long.MAX_VALUE no timer is started and the flicker never stops by itself; any other
		// value schedules one stop after timeoutMillis, with ticks every second that are not used.
		if(timeoutMillis != Long.MAX_VALUE)
		CountDownTimerUtils.startTimer(timeoutMillis, 1000L, new CountDownTimerUtils.CustomCountDownTimer.CountDownTimerCallback()
		{			
			@Override
			public void notifyFinish()
			{
				// Cancelling leaves the view at whatever alpha the flicker had reached, so the
				// view is made visible and a 1 ms fade to full opacity is started in place of the
				// cancelled animation, leaving it fully shown.
				anim.cancel();
				
				v.setVisibility(View.VISIBLE);
				
				final Animation visible = new AlphaAnimation(0.0f, 1.0f);
				visible.setDuration(1L);
				visible.setStartOffset(1L);
				
				v.startAnimation(visible);
			}
		});
	}
	
	/**
	 * A null or empty array only logs an error. Otherwise each view gets its own animation and its
	 * own stop timer, so the views stop at about the same time but not in lockstep.
	 */
	public static void blink(long timeoutMillis, Animation.AnimationListener animListener, View... views)
	{
		if(views == null || views.length == 0)
		{
			ConsoleLogger.errorConsole(TextViewUtils.class, "Trying to blink View(s), but the @param views == null || views.length == 0 ");
		}
		else
		{
			for(View v: views)
				blink(timeoutMillis, animListener, v);
		}
	}
	
	public static void changeTextColor(TextView tv, int i)
	{
		tv.setTextColor(i);
	}
	
	/**
	 * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException for text it cannot parse.
	 */
	public static void changeTextColor(TextView tv, String color)
	{
		tv.setTextColor(Color.parseColor(color));
	}
	
	public static void changeTextColor(EditText tv, int i)
	{
		tv.setTextColor(i);
	}
	
	public static void changeTextColor(EditText tv, String color)
	{
		tv.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * The text colour shows stock against demand: green when more is available than the quantity,
	 * red when less, blue when equal. For example, quantity "3" with available "5" turns green. If
	 * either string fails the number check, the colour is left unchanged.
	 */
	public static void changeColorBasedOnQty(String quantity, String available, TextView tv)
	{
		if(StringUtils.doesStringContainAnyNumberValue(quantity) && StringUtils.doesStringContainAnyNumberValue(available))
		{
			int available_int = Integer.parseInt(available), 
			quantity_int = Integer.parseInt(quantity);
			
			if(available_int > quantity_int)
			{
				changeTextColor(tv, ResourceUtils.getColor(R.color.greenMedium));
			}
			else if(available_int < quantity_int)
			{
				changeTextColor(tv, ResourceUtils.getColor(R.color.red));
			}
			else
			{
				changeTextColor(tv, ResourceUtils.getColor(R.color.blue));
			}
		}
	}
	
	/**
	 * Same rule as the string version, without parsing; quantity 4 with available 4, for example,
	 * gives blue.
	 */
	public static void changeColorBasedOnQty(int quantity, int available, TextView tv)
	{
		if(available > quantity)
		{
			changeTextColor(tv, ResourceUtils.getColor(R.color.greenMedium));
		}
		else if(available < quantity)
		{
			changeTextColor(tv, ResourceUtils.getColor(R.color.red));
		}
		else
		{
			changeTextColor(tv, ResourceUtils.getColor(R.color.blue));
		}
	}
	
	/**
	 * Parses both strings only when both pass the number check, then passes quantity first and
	 * available second to the int version.
	 */
	public static void changePickableColorBasedOnQty(String quantity, String available, TextView tv)
	{
		if(StringUtils.doesStringContainAnyNumberValue(quantity) && StringUtils.doesStringContainAnyNumberValue(available))
		{
			int available_int = Integer.parseInt(available), 
			quantity_int = Integer.parseInt(quantity);
			
			changePickableColorBasedOnQty(quantity_int, available_int, tv);
		}
	}
	
	/**
	 * Colours from the picking side: quantity below available uses the fixed hex colour, quantity
	 * above available uses red, and an exact match uses dark green. For example, quantity 5 with
	 * available 5 gives dark green.
	 */
	public static void changePickableColorBasedOnQty(int quantity, int available, TextView tv)
	{
		if(quantity < available)
		{
			changeTextColor(tv, "#009AC3");
		}
		else if(quantity > available)
		{
			changeTextColor(tv, ResourceUtils.getColor(R.color.red));
		}
		else
		{
			changeTextColor(tv, ResourceUtils.getColor(R.color.greenDark));
		}
	}
	
	/**
	 * Applies the same string comparison to every view, so all of them end up the same colour.
	 */
	public static void changePickableColorBasedOnQty(String quantity, String available, TextView... views)
	{
		for(TextView tv: views)
		{
			changePickableColorBasedOnQty(quantity, available, tv);
		}
	}
	
	public static void changePickableColorBasedOnQty(int quantity, int available, TextView... views)
	{
		for(TextView tv: views)
		{
			changePickableColorBasedOnQty(quantity, available, tv);
		}
	}
	
	/**
	 * The default colours are indexed below, equal and above: dark red when the value is under the
	 * threshold, gray when it equals it, and medium green when it is over.
	 */
	public static void changeTextViewColorBasedOnThreshold(EditText et, int threshold, TextView tv)
	{
		changeTextViewColorBasedOnThreshold(EditTextUtils.getIntValueFromEditText(et, threshold), threshold, tv, new int[]{ResourceUtils.getColor(R.color.redDark), ResourceUtils.getColor(R.color.gray), ResourceUtils.getColor(R.color.greenMedium)});
	}
	
	public static void changeTextViewColorBasedOnThreshold(int value, int threshold, TextView tv)
	{
		changeTextViewColorBasedOnThreshold(value, threshold, tv, new int[]{ResourceUtils.getColor(R.color.redDark), ResourceUtils.getColor(R.color.gray), ResourceUtils.getColor(R.color.greenMedium)});
	}
	
	public static void changeTextViewColorBasedOnThreshold(EditText et, int threshold, TextView tv, int[] colors)
	{
		changeTextViewColorBasedOnThreshold(EditTextUtils.getIntValueFromEditText(et, threshold), threshold, tv, colors);
	}
	
	/**
	 * colors needs at least three entries: index 0 for value below threshold, 1 for equal, 2 for
	 * above. For example, value 4 with threshold 5 uses colors[0].
	 */
	public static void changeTextViewColorBasedOnThreshold(int value, int threshold, TextView tv, int[] colors)
	{
		if(value < threshold)
		{
			changeTextColor(tv, colors[0]);
		}
		else if(value == threshold)
		{
			changeTextColor(tv, colors[1]);
		}
		else
		{
			changeTextColor(tv, colors[2]);
		}
	}
	
	/**
	 * Both strings must pass the number check before parsing; otherwise the text colour stays as
	 * it was.
	 */
	public static void changeTextViewColorBasedOnThreshold(String value, String threshold, TextView tv, int[] colors)
	{
		if(StringUtils.doesStringContainAnyNumberValue(value) && StringUtils.doesStringContainAnyNumberValue(threshold))
		changeTextViewColorBasedOnThreshold(ValueParser.parseInt(value), ValueParser.parseInt(threshold), tv, colors);
	}
	/**
	 * Divides by densityDpi/160, the scale against a 160 dpi baseline; at 320 dpi, 100 px becomes
	 * 50 dp.
	 */
	public static float convertPixelsToDp(Context c, float px)
	{
		Resources r = c.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		return px / (metrics.densityDpi / 160f);			
	}
	
	/**
	 * Multiplies by densityDpi/160 and truncates. At 240 dpi, for example, 1.5 dp gives 2.25 and
	 * returns 2. This differs from convertDpToPixelScaled, which uses metrics.density and rounds.
	 */
	public static int convertDpToPixel(Context c, float dp)
	{
		Resources r = c.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		return (int) (dp * (metrics.densityDpi / 160f));			
	}
	
	/**
	 * Uses the app-wide static context, so it works only once that context has been set.
	 */
	public static int convertDpToPixel(float dp)
	{
		return convertDpToPixel(Skustack.context, dp);
	}
	/**
	 * Converts DP to PX.
	 */
	public static int dp2px(Context context, int dp)
	{
		Resources r = context.getResources();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		
		return px;
	}
	
	/**
	 * If getting the static context or converting throws, the error is logged and the dp value is
	 * returned unscaled, which amounts to a density of 1.
	 */
	public static int convertDpToPixelScaled(float dp)
	{
		try{
		return convertDpToPixelScaled(Skustack.getContext(), dp);
		}catch(Exception ex){
		
			Trace.printStackTrace(ViewUtils.class, ex);
			
		return (int)dp;
		
		}
		
	}
	
	/**
	 * Multiplies by metrics.density and adds 0.5 before truncation, which rounds positive values
	 * to the nearest pixel. For example, 35 dp at density 2.625 gives 91.875 + 0.5 = 92.375,
	 * returned as 92. A null context, resources or metrics logs an error and returns dp unscaled.
	 */
	public static int convertDpToPixelScaled(Context c, float dp)
	{
		if(c != null)
		{
			final float scale;
			
			Resources rs = c.getResources();
			
			if(rs != null)
			{
				DisplayMetrics metrics = rs.getDisplayMetrics();
				
				if(metrics != null)
				{
					scale = metrics.density;
					
					return (int) ((dp * scale) + 0.5f); 
				}
				else
				{
					Trace.logErrorAndErrorConsole(c, "An error occurred inside @class ViewUtils @" +
							"" + "convertDpToPixelScaled(Context context, float dp):  " +
							"context.getResources().getDisplayMetrics() == null");
				}
			}
			else
			{
				Trace.logErrorAndErrorConsole(c, "An error occurred inside @class ViewUtils @" +
						"" + "convertDpToPixelScaled(Context context, float dp):  " +
						"context.getResources() == null");
			}
		}
		else
		{
			Trace.logErrorAndErrorConsole(c, "Error while trying to covert the dp to pixels ! @Param context = null !");
		}
		
		return (int)dp;
	}
	
	/**
	 * Leading and trailing whitespace is removed; a null view makes this throw.
	 */
	public static String getTextFromView(TextView tv)
	{
		return tv.getText().toString().trim();
	}
	
	/**
	 * Returns 0 when the trimmed text is not a plain integer, for example "" or "12.5", so a
	 * returned 0 does not tell a real zero from bad input.
	 */
	public static int getIntValueFromText(TextView tv)
	{
		try
		{
			return Integer.parseInt(getTextFromView(tv));
		}
		catch(NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * true uses GONE, which also frees the view's layout space; false uses INVISIBLE, which keeps
	 * the space but draws nothing.
	 */
	public static void hideView(boolean hide, View view)
	{
		if(hide)
		{
			toggleViewVisibility(view, View.GONE);
		}
		else
		{
			toggleViewVisibility(view, View.INVISIBLE);
		}
	}
	
	public static void hideViewInvisible(View view)
	{
		hideView(false, view);
	}
	
	public static void hideViewGone(View view)
	{
		hideView(true, view);
	}
	
	public static void hideViews(boolean hide, View... views)
	{
		for(View v: views)
		{
			hideView(hide, v);
		}
	}
	
	/**
	 * A null view is logged rather than thrown, so callers can pass views that may not exist in
	 * the current layout.
	 */
	public static void showView(View view)
	{
		try
		{
			view.setVisibility(View.VISIBLE);
		}
		catch(NullPointerException npe)
		{
			Trace.printStackTrace(ViewUtils.class, npe, "ViewUtils.showView");
		}
	}
	
	public static void showViews(View... views)
	{
		for(View v: views)
		{
			showView(v);
		}
	}
	
	/**
	 * Shares the null handling of showView, including its log label, so log entries from either
	 * method look the same.
	 */
	public static void toggleViewVisibility(View view, int visibility_state)
	{
		try
		{
			view.setVisibility(visibility_state);
		}
		catch(NullPointerException npe)
		{
			Trace.printStackTrace(ViewUtils.class, npe, "ViewUtils.showView");
		}
	}

	/**
	 * Direction codes for moveView. A view moves in a direction by setting the margin on the
	 * opposite side: MOVE_LEFT sets the right margin, MOVE_DOWN sets the top margin, and so on.
	 */
	public static final byte
		
		MOVE_LEFT = 0, 
		MOVE_RIGHT = 1,
		MOVE_UP = 2,
		MOVE_DOWN = 3;
	
	/**
	 * Selects which LayoutParams subclass the view's params are cast to; it must match the
	 * parent's layout type, or the cast throws ClassCastException.
	 */
	public static final byte
		
		PARAMS_TYPE_LINEAR = 0,
		PARAMS_TYPE_RELATIVE = 1;
	
	/**
	 * Only the one margin for the chosen side changes, in raw pixels with no dp conversion; the
	 * other margins and sizes stay as they were. A view with no params gets new wrap_content
	 * params, and an unknown side or params type changes nothing.
	 */
	public static void moveView(View view, int margin, byte side, byte paramsType)
	{
		switch(paramsType)
		{
			case PARAMS_TYPE_LINEAR:
				LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				
				if(llParams == null)
				{
					llParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
				}
				
				switch(side)
				{
					case MOVE_LEFT:
						llParams.rightMargin = margin;
						view.setLayoutParams(llParams);
						break;
					case MOVE_RIGHT:
						llParams.leftMargin = margin;
						view.setLayoutParams(llParams);
						break;
					case MOVE_UP:
						llParams.bottomMargin = margin;
						view.setLayoutParams(llParams);	
						break;
					case MOVE_DOWN:
						llParams.topMargin = margin;
						view.setLayoutParams(llParams);
						break;
				}
				break;
			case PARAMS_TYPE_RELATIVE:
				RelativeLayout.LayoutParams rllParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				
				if(rllParams == null)
				{
					rllParams = LayoutParamsUtils.getRelativeLayoutParamsWrapAndWrap();
				}
				
				switch(side)
				{
					case MOVE_LEFT:
						rllParams.rightMargin = margin;
						view.setLayoutParams(rllParams);
						break;
					case MOVE_RIGHT:
						rllParams.leftMargin = margin;
						view.setLayoutParams(rllParams);
						break;
					case MOVE_UP:
						rllParams.bottomMargin = margin;
						view.setLayoutParams(rllParams);	
						break;
					case MOVE_DOWN:
						rllParams.topMargin = margin;
						view.setLayoutParams(rllParams);
						break;
				}
				break;
		}
		
		
	}
	
	public static void moveViewDown(View view, int margin, byte paramsType)
	{
		moveView(view, margin, MOVE_DOWN, paramsType);
	}
	
	public static void moveViewUp(View view, int margin, byte paramsType)
	{
		moveView(view, margin, MOVE_UP, paramsType);
	}
	
	public static void moveViewLeft(View view, int margin, byte paramsType)
	{
		moveView(view, margin, MOVE_LEFT, paramsType);
	}
	
	public static void moveViewRight(View view, int margin, byte paramsType)
	{
		moveView(view, margin, MOVE_RIGHT, paramsType);
	}
	
	/**
	 * For a linear parent, this gives the view weight 1 and top gravity. For a relative parent, it
	 * adds ALIGN_PARENT_TOP to the rules already set, leaving them in place.
	 */
	public static void moveViewToTop(View view, byte paramsType)
	{
		switch(paramsType)
		{
			case PARAMS_TYPE_LINEAR:
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				
				if(params == null)
				{
					params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
				}
				
				params.weight = 1.0f;
				params.gravity = Gravity.TOP;
				view.setLayoutParams(params);
				break;
			case PARAMS_TYPE_RELATIVE:
				RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				
				if(rParams == null)
				{
					rParams = LayoutParamsUtils.getRelativeLayoutParamsWrapAndWrap();
				}
				
				rParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				view.setLayoutParams(rParams);
				break;
		}
	}
	
	/**
	 * Same pattern as moveViewToTop, but with vertical centring: CENTER_VERTICAL gravity for a
	 * linear parent, and the CENTER_VERTICAL rule for a relative parent.
	 */
	public static void  centerViewVertical(View view, byte paramsType)
	{
		switch(paramsType)
		{
			case PARAMS_TYPE_LINEAR:
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				
				if(params == null)
				{
					params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
				}
				
				params.weight = 1.0f;
				params.gravity = Gravity.CENTER_VERTICAL;
				view.setLayoutParams(params);
				break;
			case PARAMS_TYPE_RELATIVE:
				RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				
				if(rParams == null)
				{
					rParams = LayoutParamsUtils.getRelativeLayoutParamsWrapAndWrap();
				}
				
				rParams.addRule(RelativeLayout.CENTER_VERTICAL);
				view.setLayoutParams(rParams);
				break;
		}
	}
	
	/**
	 * Unlike the two methods above, this always replaces the view's params with new wrap_content
	 * ones, so earlier margins, sizes and relative rules are dropped.
	 */
	public static void centerViewHorizontal(View view, byte paramsType)
	{
		switch(paramsType)
		{
			case PARAMS_TYPE_LINEAR:
			{
				LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
				params.weight = 1.0f;
				params.gravity = Gravity.CENTER_HORIZONTAL;
				view.setLayoutParams(params);
				break;
			}
			case PARAMS_TYPE_RELATIVE:
			{
				RelativeLayout.LayoutParams params = LayoutParamsUtils.getRelativeLayoutParamsWrapAndWrap();
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				view.setLayoutParams(params);
				break;
			}
		}		
	}
	
	/**
	 * Rebuilds a pagination strip. The selected page comes from an Integer tag on ll, defaulting
	 * to 1, so callers store the chosen page there before calling again. Each page button is
	 * tagged with its page number for the shared click listener. Blank buttons pad the strip to a
	 * minimum count: 11 on tablets and 6 otherwise. For example, 3 pages on a phone gives 3
	 * numbered buttons, 2 dividers, then 3 divider-and-blank pairs.
	 */
	public static void formatResponsePageNumbers(Context context, LinearLayout ll, int totalPages, View.OnClickListener listener)
	{
		if(ll == null)
			return;
		
		int selectedPageNum = 1;
		
		if(ll.getTag() != null && ll.getTag() instanceof Integer)
			selectedPageNum = (Integer) ll.getTag();
	
		// All old buttons and dividers are cleared first, so repeated calls replace the strip
		// instead of appending to it.
		ll.removeAllViews();
	
		ll.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#006DA5")));
		
		// One params object is shared by every divider: 1 dp wide, full height, with 5 dp margins
		// top and bottom. These use the densityDpi-based conversion, while the buttons use the
		// rounded density-based one.
		LinearLayout.LayoutParams dividerParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
		dividerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dividerParams.width = convertDpToPixel(context,1);
		dividerParams.topMargin = convertDpToPixel(context,5);
		dividerParams.bottomMargin = convertDpToPixel(context,5);
		
		View vDivider = new View(context);
		
		vDivider.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.white)));
		vDivider.setLayoutParams(dividerParams);
		
		// One params object is shared by every button; weight 1 splits the strip's width evenly
		// among the buttons and the blank buttons.
		LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
		params.weight = 1.0f;
		params.height = convertDpToPixelScaled(context,35);
		
		int h = convertDpToPixelScaled(context,35);
		
		for(int i = 1; i <= totalPages; i++)
		{
			Button numButton = new Button(context);
			
			numButton.setText(String.valueOf(i));
			numButton.setLayoutParams(params);
			numButton.setTextColor(ResourceUtils.getColor(R.color.white));
			setTextViewTextSizeByDimen(context, numButton, R.dimen.textsize_small);
			numButton.setMinHeight(h);
			setTextStyle(numButton, Typeface.BOLD);
			
			// The selected page keeps the same style but switches from white text to green.
			if(i == selectedPageNum)
			{
				numButton.setTextColor(ResourceUtils.getColor(R.color.green));
			}

			numButton.setBackgroundResource(ResourceUtils.getColor(R.color.transparent));
			numButton.setTag(i);
			numButton.setOnClickListener(listener);
			ll.addView(numButton);
			
			// A divider is made on each pass but added only when another numbered button follows,
			// so no divider trails the last page.
			View v = new View(context);
			v.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.white)));
			v.setLayoutParams(dividerParams);
			
			if(i < totalPages)
			{
				ll.addView(v);
			}
		}
		
		int minTotalBtns = 0;
		
		if(ScreenManager.getInstance().isTablet())
		{
			minTotalBtns = 11;
		}
		else
		{
			minTotalBtns = 6;
		}
		
		// Runs only when there are fewer pages than the minimum; with more pages, the strip holds
		// just the numbered buttons.
		if(totalPages < minTotalBtns)
		{
			int extraBottonsToAdd = minTotalBtns - totalPages;
			
			for(int i = 0; i < extraBottonsToAdd; i++)
			{
				Button numButton = new Button(context);
				
				numButton.setText("");
				numButton.setLayoutParams(params);
				numButton.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.transparent)));
				setTextViewTextSizeByDimen(context, numButton, R.dimen.textsize_small);
				numButton.setMinHeight(h);
				setTextStyle(numButton, Typeface.BOLD);
				
				View v = new View(context);
				v.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.white)));
				v.setLayoutParams(dividerParams);
				
				// The divider goes before each blank, so the last numbered button is also
				// separated from the first blank.
				ll.addView(v);
				ll.addView(numButton);
			}
		}
	}
	
	/**
	 * @return true if the view is not null AND<br>
	 * is visible (view.getVisibility() == View.VISIBLE)
	 */
	public static boolean isViewVisible(View view)
	{
		return view != null && view.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Only bitmap drawables are resized, to their intrinsic size times scale, rounded; a 48 by 48
	 * icon at 0.45 becomes 22 by 22, for example. Other drawable types are returned unchanged, and
	 * null returns null. Filtering is off, so pixels are sampled without smoothing.
	 */
	public static Drawable scaleImageDrawable(Context context, Drawable drawable, float scale)
	{
		if(drawable != null)
		{
			if(drawable instanceof BitmapDrawable)
			{ 
	        Bitmap bitmapOrig = ((BitmapDrawable) drawable).getBitmap();  
	        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrig, Math.round(drawable.getIntrinsicWidth() * scale), 
	        		Math.round(drawable.getIntrinsicHeight() * scale), false);  
	  
	        return new BitmapDrawable(context.getResources(), resizedBitmap);
			}
		    else
		    	return drawable;
	    }
	    else
	    	return null;
	}
	
	/**
	 * Same bitmap-only resizing as scaleImageDrawable, but to fixed dp sizes converted to pixels
	 * instead of a factor.
	 */
	public static Drawable setImageDrawableSize(Context context, Drawable drawable, int widthDp, int heightDp)
	{
		if(drawable != null)
		{
			if(drawable instanceof BitmapDrawable)
			{ 
	        Bitmap bitmapOrig = ((BitmapDrawable) drawable).getBitmap();  
	        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrig, convertDpToPixelScaled(context, widthDp), 
	        		convertDpToPixelScaled(context, heightDp), false);  
	  
	        return new BitmapDrawable(context.getResources(), resizedBitmap);
			}
		    else
		    	return drawable;
	    }
	    else
	    	return null;
	}
	
	/**
	 * The scale depends on the screen class: 0.45 for small, 0.8 for average, 0.9 for large, and 1
	 * for any other. It is the same for every item in one call, and each item's icon is replaced
	 * by the scaled copy.
	 */
	public static void scaleActionBarMenuButton(Context context, MenuItem... menuItems)
	{
		float scale = 1f;
		
		for(MenuItem menuItem: menuItems)
		{
			if(ScreenManager.getInstance().isSmallDeviceScreen())
    	{
    		scale = 0.45f;
    	}
    	else if(ScreenManager.getInstance().isAverageDeviceScreen())
    	{
    		scale = 0.8f;
    	}
    	else if(ScreenManager.getInstance().isLargeDeviceScreen())
    	{
    		scale = 0.9f;
    	}
			
			menuItem.setIcon(scaleImageDrawable(context, menuItem.getIcon(), scale));
		}
	}
	
	/**
	 * The text is set twice; the second set, through setTextView, also picks 12 or 22 sp by screen
	 * class. The text ends up white and bold.
	 */
	public static void setSellerCloudButton(Context context, Button view, String text, int drawable)
	{
		view.setText(text);
		view.setTextColor(ResourceUtils.getColor(R.color.white));
		setTextView(view, text);
		setTextStyle(view, Typeface.BOLD);
	}
	
	/**
	 * Uses default sizes of 30 by 50 dp.
	 */
	public static void setSellerCloudButton(Context context, Button view, String text, int drawable, int textSizeSmall, int textSizeLarge)
	{
		setSellerCloudButton(context, view, text, drawable, textSizeSmall, textSizeLarge, 30, 50);
	}
	
	/**
	 * textSizeSmall and textSizeLarge are raw sp values: small and average screens use the first,
	 * and large screens use the second.
	 */
	public static void setSellerCloudButton(Context context, Button view, String text, int drawable, int textSizeSmall, int textSizeLarge, int width, int height)
	{
		view.setText(text);
		view.setTextColor(ResourceUtils.getColor(R.color.white));
		setTextView(view, text, textSizeSmall, textSizeLarge);
		setTextStyle(view, Typeface.BOLD);
		
		int w = convertDpToPixelScaled(context, width);
		int h = convertDpToPixelScaled(context, height);
	}
	
	/**
	 * Defaults to textsize_med for small and average screens and textsize_large for large screens,
	 * with the same 30 by 50 dp sizes.
	 */
	public static void setSellerCloudButtonWithTextDimen(Context context, Button view, String text, int drawable)
	{
		setSellerCloudButtonWithTextDimen(context, view, text, drawable, R.dimen.textsize_med, R.dimen.textsize_large, 30, 50);
	}
	
	public static void setSellerCloudButtonWithTextDimen(Context context, Button view, String text, int drawable, int textDimenSmallResId, int textDimenLargeResId)
	{
		setSellerCloudButtonWithTextDimen(context, view, text, drawable, textDimenSmallResId, textDimenLargeResId, 30, 50);
	}
	
	/**
	 * The text sizes here are dimen resource ids, resolved to pixels through setTextView with a
	 * context, not raw sp values.
	 */
	public static void setSellerCloudButtonWithTextDimen(Context context, Button view, String text, int drawable, int textDimenSmallResId, int textDimenLargeResId, int width, int height)
	{
		
		view.setText(text);
		view.setTextColor(ResourceUtils.getColor(R.color.white));
		setTextView(context, view, text, textDimenSmallResId, textDimenLargeResId);
		setTextStyle(view, Typeface.BOLD);
		
		int w = convertDpToPixelScaled(context, width);
		int h = convertDpToPixelScaled(context, height);
		
	}
	
	/**
	 * Uses the same default dimens and sizes as the dimen-based variant above.
	 */
	public static void setSkuStackButton(Context context, Button view, String text, int drawable)
	{
		setSkuStackButtonWithTextDimen(context, view, text, drawable, R.dimen.textsize_med, R.dimen.textsize_large, 30, 50);
	}
	

	public static void setSkuStackButtonWithTextDimen(Context context, Button view, String text, int drawable, int textDimenSmallResId, int textDimenLargeResId, int width, int height)
	{
		
		view.setText(text);
		view.setTextColor(ResourceUtils.getColor(R.color.white));
		setTextView(context, view, text, textDimenSmallResId, textDimenLargeResId);
		setTextStyle(view, Typeface.BOLD);
		
		int w = convertDpToPixelScaled(context, width);
		int h = convertDpToPixelScaled(context, height);
		
	}
	
	public static void setDrawableColor(Context context, Drawable drawable, String color)
	{
		setDrawableColor(context, drawable, Color.parseColor(color));
	}
	
	/**
	 * SRC_ATOP draws the colour only over the drawable's non-transparent pixels, so the icon keeps
	 * its shape and takes a flat colour.
	 */
	public static void setDrawableColor(Context context, Drawable drawable, int color)
	{
		drawable.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
	}
	
	public static void setDrawableColor(Drawable drawable, String color)
	{
		setDrawableColor(drawable, Color.parseColor(color));
	}
	
	public static void setDrawableColor(Drawable drawable, int color)
	{
		drawable.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
	}
	
	/**
	 * Drawable.setTint exists from API 21 on and goes through the drawable's tint list instead of
	 * a colour filter.
	 */
	public static void setDrawableTintColor(Drawable drawable, int color)
	{

			drawable.setTint(color);
		
	}
	
	/**
	 * The returned drawable ignores the enabled, checked and selected states: it always uses the
	 * theme's colorAccent when that attribute resolves, and colorPrimary otherwise.
	 */
	public static TintedDrawable getTintedDrawable(final Context context, Drawable drawable)
	{
		return new TintedDrawable(drawable) 
		{
			
		    @Override
		    protected int getColor(
		            boolean enabled, boolean checked, boolean selected) 
		    {
		        final TypedValue value = new TypedValue();
		        
		        if(context.getTheme().resolveAttribute(R.attr.colorAccent, value, true)) 
		        {
		            return value.data;
		        }
		        
		        return context.getResources().getColor(R.color.colorPrimary);
		    }
		};
	}
	
	/**
	 * LightingColorFilter(color, color) maps each channel to src*c/255 + c, capped at 255. A
	 * channel where the colour is 255 becomes 255 and one where it is 0 becomes 0, so a pure
	 * colour such as red flattens the image to that colour.
	 */
	public static void setImageViewDrawableWithColor(Context context, ImageView imageView, Drawable d, int color)
	{
		try
		{
			d.setColorFilter(new LightingColorFilter(color, color));
			imageView.setImageDrawable(d);
		}
		catch(NullPointerException | Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the drawable by id before filtering it. A missing resource or a null view is printed
	 * and skipped, leaving the image unchanged.
	 */
	public static void setImageViewDrawableWithColor(Context context, ImageView imageView, int drawableResId, int color)
	{
		try
		{
			Drawable d = context.getResources().getDrawable(drawableResId);
			d.setColorFilter(new LightingColorFilter(color, color));
			imageView.setImageDrawable(d);
		}
		catch(NullPointerException | Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Filters the drawable already on the view. If there is none, or anything else fails, the
	 * exception is printed and the view keeps its image.
	 */
	public static void setImageViewDrawableColor(Context context, ImageView imageView, int color)
	{
		try
		{
			Drawable d = imageView.getDrawable();
			d.setColorFilter(new LightingColorFilter(color, color));
			imageView.setImageDrawable(d);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setImageViewColorTint(ImageView v, int color)
	{
		// MULTIPLY scales each channel of the image by the matching channel of the colour, so
		// white areas take the colour fully and black stays black.
		setImageViewColorTint(v, color, PorterDuff.Mode.MULTIPLY);
	}
	
	public static void setImageViewColorTint(ImageView v, int color, PorterDuff.Mode mode)
	{
		try
		{
			v.setColorFilter(color, mode);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setImageViewColorTint(ImageView v, String hexaColor)
	{
		setImageViewColorTint(v, hexaColor, PorterDuff.Mode.MULTIPLY);
	}
	
	/**
	 * The hex text is turned into a colour int by ColorsUtils.hexToColor before the filter is set.
	 */
	public static void setImageViewColorTint(ImageView v, String hexaColor, PorterDuff.Mode mode)
	{
		setImageViewColorTint(v, ColorsUtils.hexToColor(hexaColor), mode);
	}
	
	/**
	 * The tinted drawable comes from a static helper that takes the resource id and colour. On
	 * failure, the log is tagged with the image view's class when there is one.
	 */
	public static void setImageViewImageDrawableWithColor(ImageView imgVw, int resId, int colorCode)
	{
		try
		{
			Drawable drawable = Skustack.getTintedDrawableFromResourcesCompat(resId, colorCode);
			
			imgVw.setImageDrawable(drawable);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(imgVw != null && imgVw.getClass() != null ? imgVw.getClass() : ViewUtils.class, e);
		}
	}
	
	/**
	 * The callback runs when an Enter key event arrives or the IME reports Done. Returning false
	 * leaves the event for the default handling, unlike the array version, which consumes it.
	 */
	public static void setEditTextOnDoneListener(EditText et, final IDonePressed c)
	{
		try
		{
			et.setOnEditorActionListener(new TextView.OnEditorActionListener() 
			{        
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			    {
			        if(event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
			        {
			        	Log.i("KEYBOARD", "Enter pressed");
			        	c.donePressed();
			        }
			        
			        return false;
			    }
			});
		}
		catch(Exception e)
		{
			Trace.printStackTrace(ViewUtils.class, Skustack.context, e);
		}
	}
	
	/**
	 * Each field gets its own listener with the same callback. It fires only on the key-down event
	 * or on an IME action with no event, so one Enter press does not run it twice, and it returns
	 * true to consume the action.
	 */
	public static void setEditTextOnDoneListener(EditText[] editTexts, final IDonePressed c)
	{
		try
		{
			for(EditText et: editTexts)
			{
				et.setOnEditorActionListener(new TextView.OnEditorActionListener() 
				{        
				    @Override
				    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				    {
				        if((event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE)
				        {
				        	if(event == null || event.getAction() == KeyEvent.ACTION_DOWN)
				        		c.donePressed();
				        	return true;
				        }
				        
				        return false;
				    }
				});
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(ViewUtils.class, Skustack.context, e);
		}
	}
	
	public static void setListViewRowParams(Context context, View row)
	{
		setListViewRowParams(context, row, false);
	}
	
	/**
	 * Row heights in dp: 80 compact or 110 normal on small and average screens, and 140 or 170 on
	 * large screens. An unrecognised screen class shows a toast and keeps the current height. A
	 * row with no params hits the NullPointerException handler and is only logged.
	 */
	public static void setListViewRowParams(Context context, View row, boolean compact)
	{
		try
		{
			ViewGroup.LayoutParams rp = row.getLayoutParams();
    
	    if(ScreenManager.getInstance().isSmallDeviceScreen())
	    {
	    	if(compact)
	    		rp.height = convertDpToPixelScaled(context, 80);
	    	else
	    		rp.height = convertDpToPixelScaled(context, 110);
	    }
	    else if(ScreenManager.getInstance().isAverageDeviceScreen())
	    {
	    	if(compact)
	    		rp.height = convertDpToPixelScaled(context, 80);
	    	else
	    		rp.height = convertDpToPixelScaled(context, 110);
	    }
	    else if(ScreenManager.getInstance().isLargeDeviceScreen())
	    {
	    	if(compact)
	    		rp.height = convertDpToPixelScaled(context, 140);
	    	else
	    		rp.height = convertDpToPixelScaled(context, 170);
	    }
	    else
	    {
	    	ToastMaker.makeToastTop(context, context.getString(R.string.unsupported_screen_size), false);
	    }
	            
	    row.setLayoutParams(rp);
		}
		catch(NullPointerException npe)
		{
			Trace.printStackTrace(ViewUtils.class, context, npe);
		}
	}
	
	/**
	 * Set the drawable (a compound drawable) to the position specified in relation to the text that's inside the view
	 * @param context the context of whatever view we need to set the drawable for
	 * @param v the view (only views of type TextView and Button are expected)
	 * @param drawableResId the drawable resource id
	 * @param imagePosition the position of the drawable (left, top, right, bottom)
	 */
	public static void setImageDrawable(Context context, View v, int drawableResId, int imagePosition)
	{
		Drawable drawable = context.getResources().getDrawable(drawableResId);
			
		// setCompoundDrawablesWithIntrinsicBounds fills all four slots at once, so placing a
		// drawable on one side clears any drawable already on the other three.
		switch(imagePosition)
		{
			case DRAWABLE_LEFT:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
				break;
			case DRAWABLE_TOP:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				break;
			case DRAWABLE_RIGHT:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				break;
			case DRAWABLE_BOTTOM:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				break;
		}
	}
	
	public static void setImageDrawable(Context context, View v, int drawableResId, int imagePosition, int w, int h)
	{
		// The bitmap is shrunk by BitmapUtilities.getThumbnailBitmap with w and h passed as given,
		// with no dp conversion.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
		Bitmap thumbImage = BitmapUtilities.getThumbnailBitmap(bitmap, w, h);
		
		Drawable drawable = new BitmapDrawable(context.getResources(), thumbImage);
			
		// Same placement rules as the resource-only overload: one side set, the other three
		// cleared, and an unknown position ignored.
		switch(imagePosition)
		{
			case DRAWABLE_LEFT:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
				break;
			case DRAWABLE_TOP:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				break;
			case DRAWABLE_RIGHT:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				break;
			case DRAWABLE_BOTTOM:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				break;
		}
	}
	
	public static void setImageDrawable(Context context, View v, int drawableResId, int imagePosition, int w, int h, String color)
	{
		// Resized to w by h as given, not converted from dp; the two-argument
		// BitmapUtilities.getResizedBitmap does the scaling.
		Bitmap bmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
		Bitmap resizedBitmap = BitmapUtilities.getResizedBitmap(bmap, w, h);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resizedBitmap);
		
		// An empty colour string skips tinting; color must not be null, since its length is read.
		if(color.length() > 0)
		{
			setDrawableColor(context, drawable, color);
		}
			
		// Places the possibly tinted bitmap the same way as the other overloads, clearing the
		// other three sides.
		switch(imagePosition)
		{
			case DRAWABLE_LEFT:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
				break;
			case DRAWABLE_TOP:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				break;
			case DRAWABLE_RIGHT:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				break;
			case DRAWABLE_BOTTOM:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				break;
		}
	}
	
	public static void setImageDrawableScaled(Context context, View v, int drawableResId, int imagePosition, int w, int h, String color)
	{
		Bitmap bmap = BitmapFactory.decodeResource(context.getResources(), drawableResId);
		// Unlike the overload above, w and h are treated as dp; 24 dp at density 3, for example,
		// becomes 72 pixels.
		Bitmap resizedBitmap = BitmapUtilities.getResizedBitmap(bmap, convertDpToPixelScaled(context, w), convertDpToPixelScaled(context, h));
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resizedBitmap);
		
		// A non-empty colour string is parsed by Color.parseColor and applied with SRC_ATOP.
		if(color.length() > 0)
		{
			setDrawableColor(context, drawable, color);
		}
			
		switch(imagePosition)
		{
			case DRAWABLE_LEFT:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
				break;
			case DRAWABLE_TOP:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				break;
			case DRAWABLE_RIGHT:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				break;
			case DRAWABLE_BOTTOM:
				if(v instanceof TextView)
				{
					((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				else if(v instanceof Button)
				{
					((Button) v).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				}
				break;
		}
	}
	
	/**
	 * The icon size is fixed by screen class and passed as given to the thumbnail overload: 25 for
	 * small, 40 for average, 30 for large. An unrecognised class leaves the field unchanged.
	 */
	public static void setEditTextImageDrawable(Context context, EditText et, int drawableId, int imagePosition)
	{
		if(ScreenManager.getInstance().isSmallDeviceScreen())
		{
    	setImageDrawable(context, et, drawableId, imagePosition, 25, 25);
		}
		else if(ScreenManager.getInstance().isAverageDeviceScreen())
		{
    	setImageDrawable(context, et, drawableId, imagePosition, 40, 40);
		}
		else if(ScreenManager.getInstance().isLargeDeviceScreen())
		{
			setImageDrawable(context, et, drawableId, imagePosition, 30, 30);
		}
	}
	
	/**
	 * Every known screen class gets the same w and h; an unrecognised class still skips the call,
	 * leaving the field unchanged.
	 */
	public static void setEditTextImageDrawable(Context context, EditText et, int drawableId, int imagePosition,int w,int h)
	{
		if(ScreenManager.getInstance().isSmallDeviceScreen())
		{
    	setImageDrawable(context, et, drawableId, imagePosition, w, h);
		}
		else if(ScreenManager.getInstance().isAverageDeviceScreen())
		{
    	setImageDrawable(context, et, drawableId, imagePosition, w, h);
		}
		else if(ScreenManager.getInstance().isLargeDeviceScreen())
		{
			setImageDrawable(context, et, drawableId, imagePosition, w, h);
		}
	}
	
	/**
	 * Uses the warehouse list held by the WarehouseList singleton at the time of the call.
	 */
	public static void setEditTextForWarehousePopup(final Context context, Warehouse w, final EditText et)
	{
		setEditTextForWarehousePopup(context, WarehouseList.getInstance().getWarehouses(), w, et);
	}
	
	/**
	 * Sets both a click listener and a focus listener on et, replacing any it had. Each listener
	 * copies the current warehouses into a new local list when it fires.
	 */
	public static void setEditTextForWarehousePopup(final Context context, final ArrayList<Warehouse> warehouses, final Warehouse w,
					final EditText et)
	{
		et.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ArrayList<Warehouse> warehousesList = new ArrayList<>();
				
				warehousesList.addAll(warehouses);
			}
		});
		
		et.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					ArrayList<Warehouse> warehousesList = new ArrayList<Warehouse>();
				
					warehousesList.addAll(warehouses);
				}
			}
		});
	}
	
	/**
	 * Meant for the EdiTextInputType values. A null field is ignored, and a failure from
	 * setInputType is logged instead of thrown.
	 */
	public static void setEditTextInputType(EditText et, int inputType)
	{
		if(et != null)
		{
			try
			{
				et.setInputType(inputType);
			}
			catch(Exception e)
			{
				Trace.printStackTrace(ViewUtils.class, Skustack.context, e);
			}
		}
	}
	
	public static void setProgressBar(IconRoundCornerProgressBar progress)
	{
		// The progress label is set to white, bold text at the textsize_large dimension.
		progress.setProgressTextViewStyleByDimen(ResourceUtils.getColor(R.color.white), R.dimen.textsize_large, Typeface.BOLD);
	}
	
	public static void setTextStyle(TextView tv, int textStyle)
	{
		if(tv != null)
		{
			// A null typeface with a style keeps the default family and applies just the style,
			// such as Typeface.BOLD.
			tv.setTypeface(null, textStyle);
		}
	}
	
	public static void setTextViewTextSize(TextView tv, int textSize)
	{
		if(tv != null)
		{
			// TextView.setTextSize(float) reads the value as sp, so it follows the user's font
			// scale.
			tv.setTextSize(textSize);
		}
	}
	
	public static void setTextViewTextSizeByDimen(Context context, TextView tv, int dimenResId)
	{
		try
		{
			// getDimension already returns pixels, so the size is set in PX units; setting it in
			// SP units would scale it a second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenResId));
		}
		catch(NullPointerException npe)
		{
			npe.printStackTrace();
		}
	}
	
	/**
	 * On tablets, each known size id is swapped for a bigger one, for example textsize_small to
	 * textsize_med and textsize_large to textsize_xxlarge. Ids not in the switch, and all sizes on
	 * phones, pass through unchanged.
	 */
	public static void setTextViewTextSizeByDimen_ScaleIfTablet(Context context, TextView tv, int textSize)
	{
		if(ScreenManager.getInstance().isTablet())
		{
			switch(textSize)
			{
				case R.dimen.textsize_huge:
					textSize = R.dimen.textsize_xxhuge;
					break;
				case R.dimen.textsize_large:
					textSize = R.dimen.textsize_xxlarge;
					break;
				case R.dimen.textsize_med:
					textSize = R.dimen.textsize_large;
					break;
				case R.dimen.textsize_med2:
					textSize = R.dimen.textsize_xlarge;
					break;
				case R.dimen.textsize_small:
					textSize = R.dimen.textsize_med;
					break;
				case R.dimen.textsize_standard:
					textSize = R.dimen.textsize_med2;
					break;
				case R.dimen.textsize_tiny:
					textSize = R.dimen.textsize_xsmall;
					break;
				case R.dimen.textsize_xhuge:
					textSize = R.dimen.textsize_xxxhuge;
					break;
				case R.dimen.textsize_xlarge:
					textSize = R.dimen.textsize_xxxlarge;
					break;
				case R.dimen.textsize_xsmall:
					textSize = R.dimen.textsize_standard;
					break;
				case R.dimen.textsize_xxlarge:
					textSize = R.dimen.textsize_huge;
					break;
				case R.dimen.textsize_xxxlarge:
					textSize = R.dimen.textsize_xhuge;
					break;
			}
		}
		
		setTextViewTextSizeByDimen(context, tv, textSize);
	}
	
	/**
	 * Small and average screens both get smallSize sp, and large screens get largeSize sp. An
	 * unrecognised screen class leaves the size as it was.
	 */
	public static void setTextViewTextSize(TextView tv, int smallSize, int largeSize)
	{
		if(ScreenManager.getInstance().isSmallDeviceScreen())
		{
			setTextViewTextSize(tv, smallSize);
		}
		else if(ScreenManager.getInstance().isAverageDeviceScreen())
		{
			setTextViewTextSize(tv, smallSize);
		}
		else if(ScreenManager.getInstance().isLargeDeviceScreen())
		{
			setTextViewTextSize(tv, largeSize);
		}
	}
	
	/**
	 * Same screen-class choice as the sp overload, but the two values are dimen resource ids
	 * resolved to pixels.
	 */
	public static void setTextViewTextSize(Context context, TextView tv, int smallSize, int largeSize)
	{
		if(ScreenManager.getInstance().isSmallDeviceScreen())
		{
			setTextViewTextSizeByDimen(context, tv, smallSize);
		}
		else if(ScreenManager.getInstance().isAverageDeviceScreen())
		{
			setTextViewTextSizeByDimen(context, tv, smallSize);
		}
		else if(ScreenManager.getInstance().isLargeDeviceScreen())
		{
			setTextViewTextSizeByDimen(context, tv, largeSize);
		}
	}
	
	/**
	 * Uses fixed sizes: 12 sp on small and average screens, 22 sp on large screens.
	 */
	public static void setTextViewTextSize(TextView tv)
	{
		if(ScreenManager.getInstance().isSmallDeviceScreen())
		{
			setTextViewTextSize(tv, 12);
		}
		else if(ScreenManager.getInstance().isAverageDeviceScreen())
		{
			setTextViewTextSize(tv, 12);
		}
		else if(ScreenManager.getInstance().isLargeDeviceScreen())
		{
			setTextViewTextSize(tv, 22);
		}
	}
	
	public static void setTextView(TextView tv, String s)
	{
		// The text is set before the size is adjusted; the order does not matter here, but
		// setTextView with a dimen sets the size first.
		tv.setText(s);
		setTextViewTextSize(tv);
	}
	
	public static void setTextView(TextView tv, String s, int textSize, int textSizeLarge)
	{
		tv.setText(s);
		setTextViewTextSize(tv, textSize, textSizeLarge);
	}
	
	public static void setTextView(TextView tv, int i, int textSize, int textSizeLarge)
	{
		tv.setText(String.valueOf(i));
		setTextViewTextSize(tv, textSize, textSizeLarge);
	}
	
	public static void setTextView(Context context, TextView tv, String s, int textDimen)
	{
		setTextViewTextSizeByDimen(context, tv, textDimen);
		tv.setText(s);
	}
	
	/**
	 * A null context returns before anything changes. A null view still goes through the size
	 * call, whose NullPointerException is caught inside, and is then logged before returning.
	 */
	public static void setTextView(Context context, TextView tv, String s, int textDimen, int textDimenLargeScreen)
	{
		if(context == null)
		{
			ConsoleLogger.errorConsole(ViewUtils.class, "Could not set the text view because the context (@param c ) was null!");
			return;
		}
		
		setTextViewTextSize(context, tv, textDimen, textDimenLargeScreen);
		
		if(tv == null)
		{
			ConsoleLogger.errorConsole(ViewUtils.class, "Could not set the text view because the textview (@param tv) was null!");
			Trace.logError(context, "Could not set the text view because the textview (@param tv) was null!");
			return;
		}
		
		tv.setText(s);
	}
	
	public static void setEditTextTextSize(EditText et, int textSize)
	{
		et.setTextSize(textSize);
	}
	
	/**
	 * Both branches below 7 inches give 14 sp, so only screens of 7 inches or more get 24 sp; a
	 * 5.5-inch phone, for example, gets 14.
	 */
	public static void setEditTextTextSize(EditText et)
	{
		if(ScreenManager.getInstance().getScreenInches() < 4.5)
			setEditTextTextSize(et, 14);
		else if(ScreenManager.getInstance().getScreenInches() < 7)
			setEditTextTextSize(et, 14);
		else
			setEditTextTextSize(et, 24);
	}
	
	public static void setEditText(EditText et, String s)
	{
		et.setText(s);
		setEditTextTextSize(et);
	}
	
	/**
	 * Tablets show the closed spinner at textsize_large, other devices at textsize_standard; the
	 * dropdown always uses textsize_large.
	 */
	public static void setSpinner(Context context, Spinner spinner, String[] values)
	{
		int textDimen = R.dimen.textsize_standard;
		
		if(ScreenManager.getInstance().isTablet())
		{
			textDimen = R.dimen.textsize_large;
		}
		
		spinner.setAdapter(new SpinnerCustomAdapter(context, android.R.layout.simple_spinner_item, values, textDimen, R.dimen.textsize_large));
	}
	
	public static void setSpinner(Context context, Spinner spinner, String[] values, int textDimen, int dropDownTextDimen)
	{
		spinner.setAdapter(new SpinnerCustomAdapter(context, android.R.layout.simple_spinner_item, values, textDimen, dropDownTextDimen));
	}
	
	public static void setSpinner(Context context, Spinner spinner, String[] values, int textDimen)
	{
		// A null spinner is only logged, so callers can run this before checking the layout.
		if(spinner != null)
		spinner.setAdapter(new SpinnerCustomAdapter(context, android.R.layout.simple_spinner_item, values, textDimen));
		else
		ConsoleLogger.errorConsole(ViewUtils.class,"Spinner is Null So We Cannot Initialize It !");
	}
	
	public static void setSpinnerFromStringArray(Activity activity, int spinnerResourceId, int resourceId)
	{
		// The view found by id is cast straight to Spinner, so the id must belong to a Spinner in
		// the activity's current layout.
		Spinner s = (Spinner) activity.findViewById(spinnerResourceId);
		
		s.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, activity.getResources().getStringArray(resourceId)));
	}
	
	public static boolean setSpinnerFromStringArray(Context context, Spinner spinner, int resourceId)
	{
		return setSpinnerFromStringArray(context, spinner, context.getResources().getStringArray(resourceId));
	}
	
	/**
	 * Uses the app's primary-text item and dropdown layouts. Returns true once the adapter is
	 * attached, and false after logging any failure, such as a null spinner.
	 */
	public static boolean setSpinnerFromStringArray(Context context, Spinner spinner, String[] data)
	{
		try
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item_primary_text, data);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_primary);
			
			spinner.setAdapter(adapter);
			
			return true;
		}
		catch(Exception e)
		{
			Trace.printStackTrace(context != null ? context.getClass() : ViewUtils.class, e);
			return false;
		}
	}
	
	/**
	 * The list is turned into an array by CollectionConversion and then handled like the array
	 * overload, keeping its order.
	 */
	public static boolean setSpinnerFromStringArray(Context context, Spinner spinner, List<String> list)
	{
		try
		{
			return setSpinnerFromStringArray(context, spinner, CollectionConversion.listToStringArray(list));
		}
		catch(Exception e)
		{
			Trace.printStackTrace(context != null ? context.getClass() : ViewUtils.class, e);
			return false;
		}
	}
	
	/**
	 * The entries appear in the set's iteration order, which is fixed only for ordered sets.
	 */
	public static boolean setSpinnerFromStringArray(Context context, Spinner spinner, Set<String> data)
	{
		try
		{
			return setSpinnerFromStringArray(context, spinner, CollectionConversion.setToStringArray(data));
		}
		catch(Exception e)
		{
			Trace.printStackTrace(context != null ? context.getClass() : ViewUtils.class, e);
			return false;
		}
	}
	
	public static void setSpinnerFromStringArray(Context context, Spinner spinner, int resourceId,int textSize,int dropDownViewTextSize)
	{
		setSpinnerFromStringArray(context, spinner, resourceId, textSize, dropDownViewTextSize, null);
	}
	
	/**
	 * The resource array is copied into an ArrayList because Arrays.asList alone is fixed-size;
	 * the copy gives the adapter a list that can grow. The adapter also receives the spinner and
	 * the optional selection listener.
	 */
	public static void setSpinnerFromStringArray(Context context, Spinner spinner, int resourceId, int textDimen, int dropDownTextDimen,
					AdapterView.OnItemSelectedListener listener)
	{
		try
		{
			List<String> values = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(resourceId)));
			
			spinner.setAdapter(new SpinnerCustomAdapterNew(context, R.layout.spinner_dropdown_item_primary, android.R.id.text1, values,
							textDimen,dropDownTextDimen, spinner,listener));
		}
		catch(Exception e)
		{
			Trace.printStackTrace(context != null ? context.getClass() : ViewUtils.class, e);
		}
	}
	
	public static void setSpinnerFromReturnReasonArray(Context context, Spinner spinner, List<ReturnReason> reasons)
	{
		setSpinnerFromReturnReasonArray(context, spinner, reasons, R.dimen.textsize_med, R.dimen.textsize_med);
	}
	
	public static void setSpinnerFromReturnReasonArray(Context context, Spinner spinner, List<ReturnReason> reasons, int textDimen,
					int dropDownTextDimen)
	{
		// Both text dimens go to the return-reason adapter, which is then set up with the shared
		// dropdown layout.
		setSpinnerWithCustomObjects(context, spinner, reasons, new ReturnReasonsAdapter(context, R.layout.spinner_item_primary_text, reasons, textDimen, dropDownTextDimen));
	}
	
	/**
	 * The closed spinner uses the primary-text item layout, and the open list uses the simple
	 * dropdown layout.
	 */
	public static void setSpinnerFromWarehouseArray(Context context, Spinner spinner,  ArrayList<Warehouse>warehouseList)
	{
		WarehouseListArrayAdapter adapter = new WarehouseListArrayAdapter(context,R.layout.spinner_item_primary_text,warehouseList);
		adapter.setDropDownViewResource(R.layout.dropdown_layout_simple_list);
		spinner.setAdapter(adapter);
	}
	
	public static void setSpinnerFromWarehouseArray(Context context, Spinner spinner,  ArrayList<Warehouse>warehouseList, int textDimen, int dropDownTextDimen)
	{
		WarehouseListArrayAdapter adapter = new WarehouseListArrayAdapter(context,R.layout.spinner_item_primary_text,warehouseList, textDimen, dropDownTextDimen);
		adapter.setDropDownViewResource(R.layout.dropdown_layout_simple_list);
		spinner.setAdapter(adapter);
	}
	
	public static void setSpinnerWithCustomObjects(Context context, Spinner spinner,  List objectList, SpinnerCustomObjectAdapter adapter)
	{
		// The adapter already holds its items, so only the dropdown layout is set before it is
		// attached.
		adapter.setDropDownViewResource(R.layout.dropdown_layout_simple_list);
		spinner.setAdapter(adapter);
	}
	
	public static void removeViewFromLayout_SlideOutX(ViewGroup vg, View view)
	{
		// The slide distance is the screen width. The transition stays installed on vg, so later
		// additions and removals in that group animate too.
		vg.setLayoutTransition(LayoutTransitionHelper.getSlideOutXTransition(ScreenManager.getInstance().getScreenWidth()));

		vg.removeView(view);
	}
	
	public static void removeViewFromLayout_SlideOutX(ViewGroup vg, int index)
	{
		vg.setLayoutTransition(LayoutTransitionHelper.getSlideOutXTransition(ScreenManager.getInstance().getScreenWidth()));

		vg.removeViewAt(index);
	}
	
	
	/**
	 * Tablets get textsize_med2 for the closed text and textsize_large for the dropdown. A text
	 * view id of 0 tells ArrayAdapter that the item layout is itself a TextView.
	 */
	public static SpinnerCustomAdapterNew createSpinnerAdapterNew(Context context, List<String> values)
	{
		int textDimen = R.dimen.textsize_standard;
		int dropDownTextDimen = R.dimen.textsize_med;
		
		if(ScreenManager.getInstance().isTablet())
		{
			textDimen = R.dimen.textsize_med2;
			dropDownTextDimen = R.dimen.textsize_large;
		}
		
		SpinnerCustomAdapterNew adapter = new SpinnerCustomAdapterNew(context, android.R.layout.simple_spinner_item, 0, values, textDimen, dropDownTextDimen);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		
		return adapter;
	}
	
	public static SpinnerCustomAdapterNew createSpinnerAdapterNew(Context context, String[] values)
	{
		// Arrays.asList returns a list backed by the given array instead of copying it.
		return createSpinnerAdapterNew(context, Arrays.asList(values));
	}
	
	public static Spanned getSmallSpannableString(String text)
	{
		// The text is wrapped in small tags and parsed as HTML, so any markup characters inside it
		// are also read as HTML.
		return getSpannableString("<small>" + text + "</small>");
	}
	
	public static Spanned getSpannableString(String text)
	{
		Spanned s = Html.fromHtml(text);
		
		return s;
	}
	
	/**
	 * Each view gets an equal share of the screen width by integer division; 1080 px across 4
	 * views gives 270 each. A null array logs an empty message and returns, and callers must pass
	 * at least one view, since the width is divided by the count.
	 */
	public static void listView_FormatWidth_TextViews(TextView... views)
	{
		if(views == null)
		{
			Trace.logError(Skustack.getContext(), "");
			return;
		}
		
		int length = views.length,
		
		screenWidth = (ScreenManager.getInstance().getScreenWidth() / length);
		
		for(int i = 0; i < length; i++)
		{
			views[i].setWidth(screenWidth);
		}
	}
	
	/**
	 * Showing fades the overlay in over 500 ms, making it visible as the fade starts, and then
	 * starts a 5-second timer that calls the given callback. Hiding fades it out over 500 ms and
	 * sets it INVISIBLE only when the fade ends, so the fade stays visible to the user.
	 */
	public static void toggleListViewRowOverlay(boolean show, final View overlay, CountDownTimerUtils.CustomCountDownTimer.CountDownTimerCallback countDownCallback)
	{
		if(show)
		{
			YoYo.with(Techniques.FadeIn).duration(500L).withListener(new Animator.AnimatorListener()
			{
				
				@Override
				public void onAnimationStart(Animator animation)
				{
					overlay.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationEnd(Animator animation)
				{
					
				}
				
				@Override
				public void onAnimationCancel(Animator animation)
				{
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation)
				{
					
				}
			}).playOn(overlay);
			
			CountDownTimerUtils.startTimer(5L * 1000L, 1000L, countDownCallback);
		}
		else
		{
			YoYo.with(Techniques.FadeOut).duration(500L).withListener(new Animator.AnimatorListener()
			{
				
				@Override
				public void onAnimationStart(Animator animation)
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation)
				{
					overlay.setVisibility(View.INVISIBLE);
				}
				
				@Override
				public void onAnimationCancel(Animator animation)
				{
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation)
				{
					
				}
			}).playOn(overlay);
			
		}
	}
	
	public static void setSelectableItemBackground(Context context, View v)
	{
		// Looks up the theme's selectableItemBackground resource id, which is 0 if the theme lacks
		// it. The TypedArray is recycled after use, as obtainStyledAttributes requires.
		TypedArray array = context.obtainStyledAttributes(new int[] { R.attr.selectableItemBackground });
		v.setBackgroundResource(array.getResourceId(0, 0));
		array.recycle();
	}
	public static void setSwipeMenuItemSelectableItemBackground(Context context,SwipeMenuItem item){
		TypedArray array = context.obtainStyledAttributes(new int[] { R.attr.selectableItemBackground });
		// Same theme lookup as the view version, but the resource id is handed to the swipe menu
		// item's background setter.
		item.setBackground(array.getResourceId(0,0));
		array.recycle();
	}
	public static void setCheckBoxColor(AppCompatCheckBox cb, int enabledColor, int disabledColor)
	{
		// A ColorStateList uses the first state spec that matches: unchecked takes the first
		// colour given, enabledColor, and checked takes the second, disabledColor.
		cb.setSupportButtonTintList(new ColorStateList(new int[][] {
				
						new int[] {-android.R.attr.state_checked },
				
						new int[] {android.R.attr.state_checked},
						
				}, new int[] {
				
						enabledColor,
				
						disabledColor,
						
				}));
	}
	
	
	public static void setEditTextScanField(final Context context, final EditText et)
	{
	}
	
	public static void setEditTextScanField(final Context context, final EditText et, final int position_Start, final int position_End)
	{
	}
	
	public static void setEditTextScanField(final Context context, final EditText et, final int position_Start, final int position_End, final int position_Start2, final int position_End2)
	{
	}
	
	public static void setSellerCloudToggleButton(Context context, View inflated, String textOn, 
					String textOff, String onClickLabel, View.OnClickListener onPseudoClickListener, CompoundButton.OnCheckedChangeListener onCheckedChangeListener)
	{
	}
}
