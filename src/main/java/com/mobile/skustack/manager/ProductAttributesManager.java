package com.mobile.skustack.manager;

import android.app.Activity;

import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.product.info.AddProductAlias_RefreshCache;
import com.mobile.skustack.webservice.product.info.DeleteProductAlias_RefreshCache;
import com.mobile.skustack.webservice.product.info.ProductShadow_Create_WithCompany;
import com.mobile.skustack.webservice.product.info.UpdateProductShadow_RefreshCache;

import java.util.Map;

/**
 * Adds and removes the aliases and shadows of the product shown on the product attributes
 * screen. Each call's response updates that screen (onAliasAdded, onShadowAdded...).
 */
public class ProductAttributesManager {

    private static ProductAttributesManager instance;

    private Activity activity;

    private ProductAttributesManager() {}

    public static ProductAttributesManager getInstance() {
        if (instance == null) {
            instance = new ProductAttributesManager();
        }
        return instance;
    }

    /**
     * Binds the manager to the screen that shows the product (ProductAttributesActivity or its
     * _New version).
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    public void addAlias(String masterSku, String alias) {
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", masterSku)
                .add("AliasSku", alias)
                .build();
        WebServiceHelper.getInstance().makeSCServicesCall(activity, new AddProductAlias_RefreshCache(activity, params));
    }

    public void deleteAlias(String masterSku, String alias) {
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", masterSku)
                .add("AliasSKU", alias)
                .build();
        WebServiceHelper.getInstance().makeSCServicesCall(activity, new DeleteProductAlias_RefreshCache(activity, params));
    }

    /**
     * Makes @shadowSku a shadow of @originalSku.
     */
    public void createShadow(String originalSku, String shadowSku) {
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ProductID", originalSku)
                .add("ShadowProductID", shadowSku)
                .add("CompanyID", CurrentUser.getInstance().getCompanyID())
                .build();
        WebServiceHelper.getInstance().makeSCServicesCall(activity, new ProductShadow_Create_WithCompany(activity, params));
    }

    /**
     * Removes @shadowSku from the shadows of its product (its parent is cleared).
     */
    public void deleteShadow(String shadowSku) {
        Map<String, Object> params = new HashMapBuilder<String, Object>()
                .add("ShadowSku", shadowSku)
                .add("ParentSku", "")
                .build();
        WebServiceHelper.getInstance().makeSCServicesCall(activity, new UpdateProductShadow_RefreshCache(activity, params));
    }
}
