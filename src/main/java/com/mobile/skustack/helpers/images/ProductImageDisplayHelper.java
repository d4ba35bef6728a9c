/*
 * Puts a product's logo into a list row's ImageView. A Base64 logo carried by the product is
 * decoded at once. Otherwise the logo address is loaded asynchronously through the shared
 * Universal Image Loader with one set of cached display options. The singleton builds those
 * options lazily, so callers need not call init before displaying.
 */
package com.mobile.skustack.helpers.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.utils.BitmapUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Shows product logos in list rows with the Universal Image Loader (its memory and disk caches
 * suit long lists). A spinner shows while an image loads; without an image the placeholder shows.
 */
public class ProductImageDisplayHelper {

    private static ProductImageDisplayHelper instance;

    /**
     * Null until init runs; displayListView checks it and calls init on first use.
     */
    private DisplayImageOptions listOptions;

    private ProductImageDisplayHelper() {}

    public static ProductImageDisplayHelper getInstance() {
        if (instance == null) {
            instance = new ProductImageDisplayHelper();
        }
        return instance;
    }

    /**
     * Sets up the list image options (and the image loader, if the start has not yet).
     */
    public void init(Context context) {
        listOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_placeholder)
                .showImageForEmptyUri(R.drawable.image_placeholder)
                .showImageOnFail(R.drawable.image_placeholder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The image loader is process-wide, so it is configured only if nothing has configured it
        // yet; an existing configuration is left as it is.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void displayListView(Context context, Product product, ImageView imageView, final LollipopProgress progress) {
        if (imageView == null) {
            return;
        }
        if (listOptions == null) {
            init(context);
        }
        // With images hidden in settings or no product, the placeholder is set directly and no
        // load is started.
        if (product == null || AppSettings.isHideProductImages()) {
            imageView.setImageResource(R.drawable.image_placeholder);
            hide(progress);
            return;
        }
        // Drops any load still pending for this view, so a slow download for the row's earlier
        // product cannot replace the image set below.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        String base64 = product.getLogoBase64();
        // The Base64 logo takes precedence over the URL; a blank or whitespace-only string counts
        // as absent.
        if (base64 != null && !base64.trim().isEmpty()) {
            BitmapUtilities.setImageFromBase64String(imageView, base64);
            hide(progress);
            return;
        }
        String url = product.getLogoURL();
        if (url == null || url.trim().isEmpty()) {
            imageView.setImageResource(R.drawable.image_placeholder);
            hide(progress);
            return;
        }
        // The URL is trimmed first; listOptions supplies the placeholder for the stub, failure and
        // empty address, while the listener shows the spinner on start and hides it on either
        // outcome.
        ImageLoader.getInstance().displayImage(url.trim(), imageView, listOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hide(progress);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hide(progress);
            }
        });
    }

    /**
     * Null-safe because callers may pass no spinner.
     */
    private static void hide(LollipopProgress progress) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
