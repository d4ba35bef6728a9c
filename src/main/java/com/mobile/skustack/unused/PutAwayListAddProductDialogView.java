/*
 * Dialog that shows a product's SKU, UPC and image, with a quantity field stepped by up and down
 * arrows, built on ProductActionScanToAddQtyDialog. The constructor inflates
 * dialog_w2w_add_product and calls init. init binds the views, loads the logo, wires the arrows,
 * reads the put-away list ID when the context is a PutAwayListDetailActivity, and then calls setup
 * to fill in the labels and reset the quantity to 0. show builds an AlertDialog with Add and
 * Cancel buttons, shows it with Add disabled, and passes the quantity field to
 * initEditTextReadyListener.
 */
package com.mobile.skustack.unused;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.dialogs.ProductActionScanToAddQtyDialog;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PutAwayListAddProductDialogView extends ProductActionScanToAddQtyDialog
{
	private TextView mSkuView, mUpcView;
	private ImageView logo;
	private ProductImageLoader imageLoader = new ProductImageLoader();
	private ScrollView scrollView;

	/**
	 * Stays 0 unless the dialog is created from a PutAwayListDetailActivity.
	 */
	private int mPutAwayListID = 0;

	public PutAwayListAddProductDialogView(Context context, Map<String, Object> params)
	{
		super(context, R.layout.dialog_w2w_add_product, params);
		// init depends on the parent constructor having already set view and product, which it and
		// setup read.
		init(view);

	}

	public PutAwayListAddProductDialogView(Context context)
	{
		this(context, new HashMap<>());
	}

	/**
	 * Initialize the content view's elements
	 */
	@Override
	protected void init(View view)
	{
		mSkuView = (TextView) view.findViewById(R.id.skuView);
		mUpcView = (TextView) view.findViewById(R.id.upcView);

		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		this.upArrow = (ImageView) view.findViewById(R.id.upArrow);
		this.downArrow = (ImageView) view.findViewById(R.id.downArrow);
		this.logo = (ImageView) view.findViewById(R.id.logo);

		this.imageLoader.setFallback(R.drawable.round_photo);
		this.imageLoader.displayLogo(product, logo, null, R.drawable.round_photo);

		// When adjustment reasons are required, fading is turned off so the scroll bars stay
		// visible.
		this.scrollView.setScrollbarFadingEnabled(!AppSettings.isRequireAdjustmentReason());
		// One listener serves both arrows and edits qtyField directly, with Integer.MAX_VALUE and
		// Integer.MIN_VALUE, the full int range, passed as its limits.
		ButtonArrowClickListener buttonArrowClickListener = new ButtonArrowClickListener(this.qtyField, Integer.MAX_VALUE, Integer.MIN_VALUE);
		this.upArrow.setOnClickListener(buttonArrowClickListener);
		this.downArrow.setOnClickListener(buttonArrowClickListener);

		if (context instanceof PutAwayListDetailActivity)
		{
			mPutAwayListID = ((PutAwayListDetailActivity) context).getPutAwayListID();
		}

		setup(product);

	}


	/**
	 * Provide initial values on the content view
	 */
	@Override
	protected void setup(Product product)
	{

		StringBuilder stringBuilder = new StringBuilder();
		// One StringBuilder builds both labels and is cleared between them; the SKU label is the
		// sku4 string followed directly by the SKU.
		mSkuView.setText(stringBuilder.append(context.getString(R.string.sku4)).append(this.product.getSku()).toString());
		StringUtils.clearStringBuilder(stringBuilder);
		stringBuilder.append(context.getString(R.string.upc));

		String UPC = "";
		// getUPC must return a non-null string; an empty UPC shows "None" after the label instead.
		if (this.product.getUPC().length() > 0)
		{
			UPC = this.product.getUPC();
			stringBuilder.append(UPC);
		}
		else
		{
			stringBuilder.append("None");
		}
		mUpcView.setText(stringBuilder.toString());

		// Each call to setup resets the quantity to 0.
		qtyField.setText("0");

	}

	@Override
	protected void instantiateActionMenuChoices()
	{

	}

	private void add()
	{
		if (this.getContext() instanceof Activity)
		{
			Activity a = (Activity) this.getContext();

			int qty = EditTextUtils.getIntValueFromEditText(this.qtyField, 0);
			String SKU = this.product.getSku();

		}
	}

	@Override
	public void show()
	{
		// Every button dismisses the dialog, and only the positive button runs add first.
		DialogClickListener dialogClickListener = new DialogClickListener()
		{

			@Override
			public void listenForPositiveClick(DialogInterface dialog)
			{
				add();
				dialog.dismiss();
			}

			@Override
			public void listenForNeutralClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

		builder.setPositiveButton(context.getString(R.string.Add), dialogClickListener);

		builder.setNegativeButton(context.getString(R.string.Cancel), dialogClickListener);

		TintedDrawable drawable = Skustack.getTintedDrawableFromResourcesCompat(context, R.drawable.action_add,
				context.getResources().getColor(R.color.colorPrimary));


		builder.setView(view);
		dialog = builder.create();
		// The window animation is set after create and before show, so the zoom style applies when
		// the dialog appears.
		dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
		dialog.show();


		// An AlertDialog's buttons exist only after show, so Add is disabled here, after the
		// dialog is shown.
		setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);
		initEditTextReadyListener(qtyField);
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem)
	{
		// Consumes every menu click without taking any action.
		return true;
	}
}
