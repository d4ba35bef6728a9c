/*
 * Builds a dialog that shows one product's SKU, UPC and logo and a quantity field, for adding that
 * product to a put-away list. The constructor lets the parent inflate the layout, then init binds
 * the views, wires the arrow buttons to the quantity field, reads the list ID from the host screen
 * and fills the labels through setup. show wraps the bound view in an alert dialog whose Add
 * button runs add and then dismisses, while Cancel only dismisses.
 */
package com.mobile.skustack.dialogs;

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
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PutAwayListAddProductDialogView extends ProductActionScanToAddQtyDialog {

	private TextView mSkuView;
	private TextView mUpcView;
	private ScrollView scrollView;
	private ImageView logo;


	private ProductImageLoader imageLoader = new ProductImageLoader();

	/**
	 * Stays 0 unless the dialog's context is a PutAwayListDetailActivity.
	 */
	private int mPutAwayListID = 0;

	public PutAwayListAddProductDialogView(Context context, Map<String,Object> payloadMap) {
		super(context, R.layout.dialog_w2w_add_product, payloadMap);
		init(view);

	}

	/**
	 * Uses an empty payload map when the caller has none.
	 */
	public PutAwayListAddProductDialogView(Context context) {
		this(context, new HashMap<String,Object>());
	}

	/**
	 * Observe and instantiate all relevant views, then display the product data
	 */
	protected void init(View view) {


		mSkuView = view.findViewById(R.id.skuView);
		mUpcView = view.findViewById(R.id.upcView);
		scrollView = view.findViewById(R.id.scrollView);

		upArrow = view.findViewById(R.id.upArrow);
		downArrow = view.findViewById(R.id.downArrow);
		logo = view.findViewById(R.id.logo);

		imageLoader.setFallback(R.mipmap.ic_no_logo_white);


		imageLoader.displayLogo(product, logo, null, R.mipmap.ic_no_logo_white);

		// if adjustment reason is required, scrollbar should always be shown, so disable fading scrollbars
		scrollView.setScrollbarFadingEnabled(!AppSettings.isRequireAdjustmentReason());

		// Both arrows share one listener bound to the quantity field, with the full int range
		// passed as its limits.
		ButtonArrowClickListener listener = new ButtonArrowClickListener(qtyField, Integer.MAX_VALUE, Integer.MIN_VALUE);
		upArrow.setOnClickListener(listener);
		downArrow.setOnClickListener(listener);

		if (context instanceof PutAwayListDetailActivity) {
			mPutAwayListID = ((PutAwayListDetailActivity) context).getPutAwayListID();
		}

		// Runs last because setup writes into mSkuView, mUpcView and qtyField, which must already
		// be bound above.
		setup(product);

	}

	@Override
	protected void instantiateActionMenuChoices() {

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return true;
	}

	@Override
	protected void setup(Product product) {

		// One builder serves both labels, so it is cleared after the SKU text; otherwise the UPC
		// label would start with the SKU label.
		StringBuilder sb = new StringBuilder();
		sb.append(context.getString(R.string.sku4));
		sb.append(this.product.getSku());
		mSkuView.setText(sb.toString());
		StringUtils.clearStringBuilder(sb);

		mUpcView.setText(sb
						 .append(context.getString(R.string.upc))
						 .append(this.product.getUPC().length() > 0 ?
								 this.product.getUPC() : "None")
						 .toString());

		// Each setup resets the quantity to 0.
		qtyField.setText("0");

	}

	private void add() {

		if (getContext() instanceof Activity) {

			Activity activity = (Activity) getContext();
			int qtyToAdd = EditTextUtils.getIntValueFromEditText(qtyField, 0);
			String sku = product.getSku();


		}
	}

	public void show() {

		DialogClickListener listener = new DialogClickListener() {
			public void listenForPositiveClick(DialogInterface dialog) {
				add();
				dialog.dismiss();
			}
			public void listenForNeutralClick(DialogInterface dialog) {
				dialog.dismiss();
			}
			public void listenForNegativeClick(DialogInterface dialog) {
				dialog.dismiss();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

		builder.setPositiveButton(context.getString(R.string.Add), listener);
		builder.setNegativeButton(context.getString(R.string.Cancel), listener);

		Skustack.getTintedDrawableFromResourcesCompat(
				context, R.drawable.ic_add_primary,
				-10728011);

		builder.setView(this.view);
		dialog = builder.create();
		// The animation goes on the window before show so that it applies when the dialog opens.
		dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
		dialog.show();
		// Add starts disabled; this runs after show because AlertDialog creates its buttons only
		// once it is shown.
		setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
		initEditTextReadyListener(qtyField);
	}


}
