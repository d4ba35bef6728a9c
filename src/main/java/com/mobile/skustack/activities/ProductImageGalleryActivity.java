/*
 * Shows a product's warehouse images in a two column grid and keeps one of them selected for the
 * primary and delete options. The images list belongs to ProductImageGalleryInstance: getImages
 * returns that list and the web service callbacks change it in place, then notify the adapter and
 * update the empty view. Selection is an index into that list, set by tapping a tile, read through
 * getSelectedImage and cleared after a delete. A camera photo is encoded to base64 in
 * onActivityResult and uploaded under a time-stamped PNG file name.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ProductImageGalleryInstance;
import com.mobile.skustack.camera.SkustackCamera;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.images.ProductImageWarehouse;
import com.mobile.skustack.models.responses.product.images.GetAllProductImagesResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ProductImageFileUrlBuilder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The warehouse images of one product. The user takes a photo or picks one from the phone's
 * gallery to add it, and marks the selected image as the primary one or deletes it. The images
 * come from the GetAllProductImages response held by ProductImageGalleryInstance; the image web
 * services report back through addImageToList, addImagesToListBulk, deleteImageFromList and
 * setPrimaryButtonImageState.
 *
 * Extra: "ProductID".
 */
public class ProductImageGalleryActivity extends CommonActivity
{
	/**
	 * Empty when the extra is missing; used in image URLs, upload requests and file names.
	 */
	private String productID = "";
	private RecyclerView recyclerView;
	private TextView emptyView;
	private final ImagesAdapter adapter = new ImagesAdapter();
	/**
	 * Index into getImages(); NO_POSITION means nothing is selected.
	 */
	private int selectedPosition = RecyclerView.NO_POSITION;
	/**
	 * Null until onCreateOptionsMenu runs, which can be after a web service callback, so
	 * setPrimaryButtonImageState checks it.
	 */
	private MenuItem primaryMenuItem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_image_gallery);

		final String extra = getIntent().getStringExtra("ProductID");
		productID = extra != null ? extra : "";

		setTitle(getString(R.string.scr_product_images));
		setSubtitle(productID);

		emptyView = findViewById(R.id.emptyView);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		recyclerView.setAdapter(adapter);
		// Called after emptyView is found, since it sets that view's visibility.
		updateEmptyView();
	}

	public String getProductID()
	{
		return productID;
	}

	public GetAllProductImagesResponse getResponse()
	{
		return ProductImageGalleryInstance.getInstance().getResponse();
	}

	public RecyclerView.Adapter<?> getAdapter()
	{
		return adapter;
	}

	private List<ProductImageWarehouse> getImages()
	{
		// The same list object each call, so changes made here are seen by the adapter and the
		// stored response alike.
		return ProductImageGalleryInstance.getInstance().getWarehouseImages();
	}

	private ProductImageWarehouse getSelectedImage()
	{
		final List<ProductImageWarehouse> images = getImages();
		// Guards stale indexes: with 3 images, a selectedPosition of 3 or NO_POSITION gives null.
		return (selectedPosition >= 0 && selectedPosition < images.size()) ? images.get(selectedPosition) : null;
	}

	/**
	 * Called by AddWarehouseImage with the image the server stored.
	 */
	public void addImageToList(ProductImageWarehouse image)
	{
		// Appended at the end, so the index of the selected image still points at it.
		getImages().add(image);
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	/**
	 * Called by AddWarehouseImagesBulk with the images the server stored.
	 */
	public void addImagesToListBulk(List<ProductImageWarehouse> images)
	{
		// Appended in the order the server returned them.
		getImages().addAll(images);
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	/**
	 * Called by WarehouseImage_Delete once the server deleted the image.
	 */
	public void deleteImageFromList(long imageID)
	{
		// Removes only the first image with a matching ID; if none matches the list is unchanged,
		// but the selection is still cleared.
		final List<ProductImageWarehouse> images = getImages();
		for (int i = 0; i < images.size(); i++)
		{
			if (images.get(i).getId() == imageID)
			{
				images.remove(i);
				break;
			}
		}
		// Indexes after the removed image shift down by one, so keeping the old index would select
		// a different image.
		selectedPosition = RecyclerView.NO_POSITION;
		adapter.notifyDataSetChanged();
		updateEmptyView();
		// With nothing selected this disables the primary option.
		setPrimaryButtonImageState();
	}

	/**
	 * Shows on the primary option whether the selected image is the primary one.
	 */
	public void setPrimaryButtonImageState()
	{
		if (primaryMenuItem == null) return;

		final ProductImageWarehouse image = getSelectedImage();
		// Enabled only with a selection; the title offers to unset when the selected image is
		// already primary and to set it otherwise.
		primaryMenuItem.setEnabled(image != null);
		primaryMenuItem.setTitle(image != null && image.isPrimary() ? R.string.scr_unset_primary_image : R.string.scr_set_primary_image);
	}

	private void updateEmptyView()
	{
		emptyView.setVisibility(getImages().isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.product_image_gallery, menu);
		// The item is kept so later selection changes can retitle it, and its state is set now to
		// match the current selection.
		primaryMenuItem = menu.findItem(R.id.setPrimaryImage);
		setPrimaryButtonImageState();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int id = item.getItemId();

		if (id == R.id.takePhoto)
		{
			getCamera().openCameraHighResWithPermission();
			return true;
		}
		else if (id == R.id.pickPhoto)
		{
			// CommonActivity uploads the picked image for this screen
			openGalleryPhotoPicker();
			return true;
		}
		else if (id == R.id.setPrimaryImage)
		{
			final ProductImageWarehouse image = getSelectedImage();
			if (image == null)
			{
				// Nothing selected: warn and send no request.
				ToastMaker.warning(this, getString(R.string.scr_select_image_first));
				return true;
			}
			// Sends the opposite of the current flag, so the option toggles the selected image on
			// or off as primary.
			WebServiceCaller.warehouseImage_SetPrimary(this, image.getId(), productID, !image.isPrimary());
			return true;
		}
		else if (id == R.id.deleteImage)
		{
			final ProductImageWarehouse image = getSelectedImage();
			if (image == null)
			{
				ToastMaker.warning(this, getString(R.string.scr_select_image_first));
				return true;
			}
			WebServiceCaller.warehouseImage_Delete(this, image.getId());
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Runs first so CommonActivity still gets the results it handles itself.
		super.onActivityResult(requestCode, resultCode, data);

		// a photo taken with the camera is uploaded as a new warehouse image of this product
		if ((requestCode == SkustackCamera.CAMERA_PIC_REQUEST_LOW_RES || requestCode == SkustackCamera.CAMERA_PIC_REQUEST_HIGH_RES)
				&& resultCode == RESULT_OK)
		{
			try
			{
				// resultPhoto fills the camera's result bitmap; null means no usable photo, so
				// nothing is uploaded.
				getCamera().resultPhoto(requestCode, resultCode, data);
				if (getCamera().getResultBitmap() == null)
				{
					ToastMaker.error(this, getString(R.string.Image_Not_Added_Error));
					return;
				}
				final String base64 = getCamera().getResultBitmapBase64();
				// The file name is the current time, a dash, the product ID and ".png"; for
				// product "ABC" that is "<time>-ABC.png".
				WebServiceCaller.productWarehouseImage_Add(this, productID, base64, new DateTime().getTime() + "-" + productID + ".png");
			}
			catch (Exception e)
			{
				// Any failure while reading or encoding the photo ends in the same error toast as
				// a missing bitmap.
				Trace.printStackTrace(getClass(), e);
				ToastMaker.error(this, getString(R.string.Image_Not_Added_Error));
			}
		}
	}

	private class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>
	{
		class ImageViewHolder extends RecyclerView.ViewHolder
		{
			final ImageView imageView;
			final TextView labelView;

			ImageViewHolder(View itemView)
			{
				super(itemView);
				imageView = itemView.findViewById(R.id.imageView);
				labelView = itemView.findViewById(R.id.labelView);
			}
		}

		@Override
		public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_image, parent, false));
		}

		@Override
		public void onBindViewHolder(ImageViewHolder holder, int position)
		{
			final ProductImageWarehouse image = getImages().get(position);

			// The URL is built from the product ID and the image's file name; the placeholder
			// shows while loading and again if loading fails.
			Picasso.with(ProductImageGalleryActivity.this)
					.load(ProductImageFileUrlBuilder.buildURL(productID, image.getFileName()))
					.placeholder(R.drawable.image_placeholder)
					.error(R.drawable.image_placeholder)
					.into(holder.imageView);

			holder.labelView.setText(image.isPrimary() ? getString(R.string.scr_primary_image) : "");
			// Only the tile at selectedPosition gets the accent background.
			holder.itemView.setBackgroundColor(position == selectedPosition ? getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
			holder.itemView.setOnClickListener(v ->
			{
				// The holder's position at click time is used, not the bound position, because the
				// holder may since have been rebound; the full notify redraws both the old and the
				// new highlight.
				selectedPosition = holder.getAdapterPosition();
				notifyDataSetChanged();
				setPrimaryButtonImageState();
			});
		}

		@Override
		public int getItemCount()
		{
			return getImages().size();
		}
	}
}
