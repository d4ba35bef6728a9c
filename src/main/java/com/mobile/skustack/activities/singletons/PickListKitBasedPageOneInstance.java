/*
 * Holds the kit-based pick list's first-page state in one shared object that is created on the
 * first getInstance call: the server response, a separate product list, a list adapter and a
 * progress bar showing how much has been picked. A pick is reported through
 * incrementTotalQtyPicked, which updates the response count, advances the bar, and then redraws
 * the bar's text and colours, in that order. The progress bar must be set before any pick or
 * colour call, because those methods use it directly.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListGetDetailsKitBasedOneResponse;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.LinkedList;
import java.util.List;

public class PickListKitBasedPageOneInstance{


    /**
     * Kept apart from the response; getProducts never reads this list.
     */
    private LinkedList<PickListProduct> pickListProducts = null;
    private PickListGetDetailsKitBasedOneResponse response = null;
    private static PickListKitBasedPageOneInstance instance = null;
    private BaseAdapter adapter;
    private IconRoundCornerProgressBar progressBar;

    public static PickListKitBasedPageOneInstance getInstance(){
        if(instance == null){
            instance = new PickListKitBasedPageOneInstance();
        }
        return instance;
    }

    public boolean isNull(){
        return this.response == null;
    }

    /**
     * Only the response is dropped, so isNull becomes true; the adapter, bar and product list
     * remain.
     */
    public void clear(){
        this.setResponse(null);
    }

    public void changeProgressBarColor(int progressBarNewColor){
        // The header gets a shade from ColorsUtils.darker with factor 0.5, and the bar body gets
        // the given colour.
        progressBar.setHeaderColor(ColorsUtils.darker(progressBarNewColor, 0.5f));
        progressBar.setProgressColor(progressBarNewColor);
    }


    public void incrementTotalQtyPicked(int qty) {
        this.response.incrementTotalQtyPicked(qty);
        this.progressBar.incrementProgressBy(qty);
        // The text is redrawn from the bar's own progress after the increment, not from the
        // response's count.
        this.setProgressRatio((int) this.progressBar.getProgress());
    }

    /**
     * With a max of 10, status 3 shows "3 / 10" in the primary colour, while status 10 or more
     * shows the complete string in green. The max is truncated to int before the comparison.
     */
    protected void setProgressRatio(int status) {

        // get total and qty picked
        final int total = (int) this.progressBar.getMax();
        StringBuilder str = new StringBuilder();
        if (status < total) {
            str.append(status);
            str.append(" / ");
            str.append(total);
        } else {
            str.append(ResourceUtils.getString(R.string.complete));
        }

        this.progressBar.setProgressText(str.toString());

        int iconImageColor = ResourceUtils.getColor(R.color.colorPrimary);

        // change color if complete
        if (status >= total) {
            iconImageColor = ResourceUtils.getColor(R.color.greenMedium);
        }
        this.changeProgressBarColor(iconImageColor);
    }

    public List<PickListProduct> getProducts(){
        try {
            // With no response this call throws NullPointerException, which is logged and turned
            // into an empty list; a null product list also yields a new empty list.
            return (this.response.getProducts() != null) ? this.response.getProducts() : new LinkedList<>();
        }catch (NullPointerException e){
            Trace.printStackTrace(getClass(), Skustack.context, e);
            return new LinkedList<>();
        }
    }

    public PickListGetDetailsKitBasedOneResponse getResponse() {

        return response;
    }

    public void setResponse(PickListGetDetailsKitBasedOneResponse response) {

        this.response = response;
    }

    public void setPickListProducts(LinkedList<PickListProduct> items) {
        this.pickListProducts = items;
    }

    public LinkedList<PickListProduct> getPickListProducts() {
        return pickListProducts;
    }

    public void setAdapter(BaseAdapter adapter) {

        this.adapter = adapter;
    }

    public BaseAdapter getAdapter() {

        return this.adapter;
    }

    public IconRoundCornerProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(IconRoundCornerProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
