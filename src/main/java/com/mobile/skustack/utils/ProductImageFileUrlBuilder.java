package com.mobile.skustack.utils;

import android.net.Uri;

import com.mobile.skustack.manager.ServerManager;
import com.mobile.skustack.models.products.BasicProductInfo;

/**
 * Builds the web address of a product image file on the team's server:
 * {web service host}/ProductImages/{product id}/{file name}.
 */
public class ProductImageFileUrlBuilder {

    public static final String IMAGES_FOLDER = "ProductImages";

    private ProductImageFileUrlBuilder() {}

    /**
     * The address of the image @fileName of the product @productID; "" when there is no file
     * name. A file name that is already a full address is returned as it is.
     */
    public static String buildURL(String productID, String fileName) {
        if (fileName == null || fileName.trim().isEmpty()) {
            return "";
        }
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
            return fileName;
        }
        String base = ServerManager.getInstance().getWebServiceUrl();
        if (base == null) {
            base = "";
        }
        if (!base.isEmpty() && !base.startsWith("http://") && !base.startsWith("https://")) {
            base = "http://" + base;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + IMAGES_FOLDER + "/" + Uri.encode(productID != null ? productID : "") + "/" + Uri.encode(fileName.trim());
    }

    /**
     * The logo address of the product: its LogoURL when set, else built from its logo file name.
     */
    public static String buildURL(BasicProductInfo info) {
        if (info.getLogoURL() != null && !info.getLogoURL().trim().isEmpty()) {
            return info.getLogoURL().trim();
        }
        return buildURL(info.getProductID(), info.getLogoFileName());
    }
}
