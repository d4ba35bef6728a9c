package com.mobile.skustack.helpers.images;

import android.view.View;
import android.widget.ImageView;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.utils.BitmapUtilities;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ProductImageFileUrlBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows a product's logo in an ImageView: from the Base64 image the product carries, else from
 * its logo address (loaded with Picasso). Without either, or when the load fails, the fallback
 * drawable is shown. A progress spinner, when given, shows while the image loads.
 */
public class ProductImageLoader {

    private int fallbackResId = R.drawable.image_placeholder;

    public ProductImageLoader() {
    }

    public ProductImageLoader(int fallbackResId) {
        this.fallbackResId = fallbackResId;
    }

    public void setFallback(int fallbackResId) {
        this.fallbackResId = fallbackResId;
    }

    public void displayLogo(Product product, ImageView imageView) {
        displayLogo(product, imageView, null, fallbackResId);
    }

    public void displayLogo(Product product, ImageView imageView, LollipopProgress progress) {
        displayLogo(product, imageView, progress, fallbackResId);
    }

    /**
     * @param errorResId the drawable shown when the product has no image or it fails to load
     */
    public void displayLogo(Product product, ImageView imageView, LollipopProgress progress, int errorResId) {
        if (imageView == null) {
            return;
        }
        Picasso.with(imageView.getContext()).cancelRequest(imageView);
        if (product == null || AppSettings.isHideProductImages()) {
            showFallback(imageView, progress, errorResId);
            return;
        }
        String base64 = product.getLogoBase64();
        if (base64 != null && !base64.trim().isEmpty()) {
            BitmapUtilities.setImageFromBase64String(imageView, base64);
            hide(progress);
            return;
        }
        load(product.getLogoURL(), imageView, progress, errorResId);
    }

    /**
     * Shows the image @imageName of the server folder @url (a full address, or the product id
     * whose image it is).
     */
    public void displayLogo(String url, String imageName, ImageView imageView) {
        String address = (url != null && (url.startsWith("http://") || url.startsWith("https://")))
                ? url
                : ProductImageFileUrlBuilder.buildURL(url, imageName);
        load(address, imageView, null, fallbackResId);
    }

    private void load(final String address, final ImageView imageView, final LollipopProgress progress, final int errorResId) {
        if (address == null || address.trim().isEmpty()) {
            showFallback(imageView, progress, errorResId);
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        Picasso.with(imageView.getContext())
                .load(address.trim())
                .placeholder(fallbackResId)
                .error(errorResId)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        hide(progress);
                    }

                    @Override
                    public void onError() {
                        ConsoleLogger.warningConsole(ProductImageLoader.class, "Product image failed to load: " + address);
                        hide(progress);
                    }
                });
    }

    private void showFallback(ImageView imageView, LollipopProgress progress, int errorResId) {
        imageView.setImageResource(errorResId);
        hide(progress);
    }

    private static void hide(LollipopProgress progress) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
