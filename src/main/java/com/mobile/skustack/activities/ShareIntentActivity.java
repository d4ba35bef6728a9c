/*
 * Takes a text or image share from another app, requires a logged in user, and turns the share
 * into a product, order or RMA lookup or an image upload. onCreate reads the intent into
 * sharedText and sharedImages, then sets the screen up for images, for text, or for nothing.
 * Shared text is first sent to productIdentifier_GetSku, whose answer comes back through setSKU;
 * if it is not a product, the buttons use the value in the text field instead. Each button reads
 * that field and stops with a warning when it is empty.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ValueParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives what another app shares with Skustack. Shared text is looked up: a product identifier
 * opens the product, otherwise the user picks whether it is an order number or an RMA number.
 * Shared images are added to the warehouse images of the product the user enters, and the
 * product's image gallery opens. The screens opened from here go back to the home screen.
 */
public class ShareIntentActivity extends CommonActivity
{
	/**
	 * Trimmed shared text; empty when the share had no text.
	 */
	private String sharedText = "";
	/**
	 * Content URIs of the shared images, read only when uploading.
	 */
	private final List<Uri> sharedImages = new ArrayList<>();

	private TextView messageView;
	private EditText valueField;
	private Button productButton;
	private Button orderButton;
	private Button rmaButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// everything here calls the team's server, which needs a logged in user
		if (!CurrentUser.getInstance().isLoggedIn())
		{
			// The activity finishes and returns before setContentView, so no view of this screen
			// is used.
			ToastMaker.warning(this, getString(R.string.scr_share_login_first));
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_share_intent);
		setTitle(getString(R.string.scr_shared_with_skustack));

		messageView = findViewById(R.id.messageView);
		valueField = findViewById(R.id.valueField);
		productButton = findViewById(R.id.productButton);
		orderButton = findViewById(R.id.orderButton);
		rmaButton = findViewById(R.id.rmaButton);

		productButton.setOnClickListener(v -> onProductClicked());
		orderButton.setOnClickListener(v -> onOrderClicked());
		rmaButton.setOnClickListener(v -> onRMAClicked());

		// Must run before the branch below, which depends on what it fills.
		readIntent(getIntent());

		if (!sharedImages.isEmpty())
		{
			// images always go to a product
			messageView.setText(getString(R.string.scr_share_images_for_product, sharedImages.size()));
			valueField.setHint(R.string.enter_sku_upc);
			orderButton.setVisibility(View.GONE);
			rmaButton.setVisibility(View.GONE);
		}
		else if (sharedText.length() > 0)
		{
			// Prefilled so the user can correct the text and pick order or RMA if it is not a
			// product.
			valueField.setText(sharedText);
			messageView.setText(R.string.scr_share_looking_up);
			// answers through setSKU
			WebServiceCaller.productIdentifier_GetSku(this, sharedText);
		}
		else
		{
			messageView.setText(R.string.scr_share_nothing);
		}
	}

	private void readIntent(Intent intent)
	{
		try
		{
			final String action = intent.getAction();
			// A missing type becomes empty so the startsWith checks cannot fail on null.
			final String type = intent.getType() != null ? intent.getType() : "";

			if (Intent.ACTION_SEND.equals(action))
			{
				if (type.startsWith("image/"))
				{
					Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					// A single image; a share with no stream adds nothing.
					if (uri != null) sharedImages.add(uri);
				}
				else
				{
					String text = intent.getStringExtra(Intent.EXTRA_TEXT);
					// Any non-image single share is treated as text.
					sharedText = text != null ? text.trim() : "";
				}
			}
			else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type.startsWith("image/"))
			{
				ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				// A multiple share that is not of images is ignored, leaving the nothing-shared
				// message.
				if (uris != null) sharedImages.addAll(uris);
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
		ConsoleLogger.infoConsole(getClass(), "sharedText = " + sharedText + ", images = " + sharedImages.size());
	}

	/**
	 * Called by ProductIdentifier_GetSku: whether the shared text identifies a product.
	 */
	public void setSKU(boolean isSku)
	{
		if (isSku)
		{
			// Looks up the shared text itself, not the field, which may since have been edited.
			WebServiceCaller.getProductDetails(this, sharedText);
		}
		else
		{
			messageView.setText(R.string.scr_share_what_is_it);
		}
	}

	private String getEnteredValue()
	{
		// Returns the trimmed value even when empty; callers stop on length 0 after the warning.
		final String value = valueField.getText().toString().trim();
		if (value.length() == 0)
		{
			ToastMaker.warning(this, getString(R.string.scr_share_enter_value));
		}
		return value;
	}

	private void onProductClicked()
	{
		final String value = getEnteredValue();
		if (value.length() == 0) return;

		if (sharedImages.isEmpty())
		{
			WebServiceCaller.getProductDetails(this, value);
		}
		else
		{
			uploadImages(value);
		}
	}

	private void onOrderClicked()
	{
		final String value = getEnteredValue();
		if (value.length() == 0) return;
		// The field text is parsed as a number for the order ID; the RMA button below does the
		// same for an int.
		WebServiceCaller.getOrderDetails(this, ValueParser.parseLong(value), APITask.CallType.Initial);
	}

	private void onRMAClicked()
	{
		final String value = getEnteredValue();
		if (value.length() == 0) return;
		WebServiceCaller.rmaGetDetails(this, ValueParser.parseInt(value));
	}

	/**
	 * Adds the shared images to the product; the image web service then opens its gallery.
	 */
	private void uploadImages(String productID)
	{
		// Parallel lists: images[i] and fileNames[i] belong together, and an unreadable image is
		// skipped in both.
		final List<String> images = new ArrayList<>();
		final List<String> fileNames = new ArrayList<>();
		for (int i = 0; i < sharedImages.size(); i++)
		{
			try (InputStream in = getContentResolver().openInputStream(sharedImages.get(i)))
			{
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) continue;
				// Goes through the camera's result bitmap to reuse its base64 encoding, replacing
				// whatever bitmap it held.
				getCamera().setResultBitmap(bitmap);
				images.add(getCamera().getResultBitmapBase64());
				// The index keeps names in one batch apart even when the time is the same.
				fileNames.add(new DateTime().getTime() + "-" + i + "-" + productID + ".png");
			}
			catch (Exception e)
			{
				Trace.printStackTrace(getClass(), e, "Could not read a shared image");
			}
		}

		// Zero readable images gives an error, one uses the single add, more use the bulk add.
		if (images.isEmpty())
		{
			ToastMaker.error(this, getString(R.string.Image_Not_Added_Error));
		}
		else if (images.size() == 1)
		{
			WebServiceCaller.productWarehouseImage_Add(this, productID, images.get(0), fileNames.get(0));
		}
		else
		{
			WebServiceCaller.productWarehouseImages_AddBulk(this, productID, images, fileNames);
		}
	}

	@Override
	public void onBackPressed()
	{
		ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
	}
}
