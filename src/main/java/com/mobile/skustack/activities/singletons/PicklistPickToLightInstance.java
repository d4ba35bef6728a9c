/*
 * Holds the pick-to-light pick list state in one shared object created on the first getInstance
 * call. It keeps the product-based response, its adapter, a separate product list, the user
 * session, the current sort box item and the wall with its summary. Screens read and replace each
 * piece through the accessors, and setResponse notifies an attached adapter before storing the new
 * response. clear drops only the response, so the session, sort box and wall persist across it.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.PickToLight.SortBoxItem;
import com.mobile.skustack.models.PickToLight.UserSession;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListGetDetailsProductBasedResponse;

import java.util.LinkedList;
import java.util.List;

public class PicklistPickToLightInstance{

    private BaseAdapter adapter;
    private LinkedList<PickListProduct> pickListProducts = null;
    private PickListGetDetailsProductBasedResponse response = null;
    private static PicklistPickToLightInstance instance = null;
    private UserSession userSession = null;
    private SortBoxItem sortBoxItem = null;
    /**
     * Public as well as exposed through getWall and setWall, so it can be changed without the
     * setter.
     */
    public WallWithSummary wall = null;

    public static PicklistPickToLightInstance getInstance(){
        if(instance == null){
            instance = new PicklistPickToLightInstance();
        }
        return instance;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unlike isNull in the sibling holders, this checks the shared instance, not the response.
     * Because clear never resets the instance, it is true only before the first getInstance call.
     */
    public static boolean isNull(){
        return instance == null;
    }

    public void clear(){
        this.setResponse(null);
    }


    public List<PickListProduct> getProducts(){
        try {
            // A missing response causes a NullPointerException, which is logged and replaced with
            // an empty list.
            return (this.response.getProducts() != null) ? this.response.getProducts() : new LinkedList<>();
        }catch (NullPointerException e){
            Trace.printStackTrace(getClass(), Skustack.context, e);
            return new LinkedList<>();
        }
    }

    public PickListGetDetailsProductBasedResponse getResponse() {

        return response;
    }

    public void setResponse(PickListGetDetailsProductBasedResponse response) {
        // The adapter is optional, and it is notified before the new response is assigned.
        if(this.getAdapter() != null){
            this.adapter.notifyDataSetChanged();
        }
        this.response = response;
    }


    public UserSession getUserSession() {
        return userSession;
    }


    public SortBoxItem getSortBoxItem() {
        return sortBoxItem;
    }

    public void setSortBoxItem(SortBoxItem sortBoxItem) {
        this.sortBoxItem = sortBoxItem;
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }


    public WallWithSummary getWall() {
        return wall;
    }

    public void setWall(WallWithSummary wall) {
        this.wall = wall;
    }

    public void setPickListProducts(LinkedList<PickListProduct> items) {
        this.pickListProducts = items;
    }

    public LinkedList<PickListProduct> getPickListProducts() {
        return pickListProducts;
    }
}
