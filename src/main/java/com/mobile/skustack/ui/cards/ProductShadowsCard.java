/*
 * Builds the shadow SKU card: a list of the product's shadow SKUs with a delete icon per row, plus
 * a separate search container whose field and Add button create a new shadow. The constructor
 * sorts the "shadows" list from the extras and inflates one row per entry, tagging each delete
 * icon with its SKU string. Add or the keyboard's done action calls create, which validates input
 * before asking ProductAttributesManager to create the shadow. A delete tap opens a Yes/No dialog,
 * and only Yes leads to ProductAttributesManager.deleteShadow.
 */
package com.mobile.skustack.ui.cards;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.interfaces.IMEOptionPressed;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ProductAttributesManager;
import com.mobile.skustack.sorts.AlphabeticalSorter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ProductShadowsCard extends CardLayout {

    private EditText searchField;
    private Button searchButton, addNewSkuButton = null;
    private RelativeLayout editShadowsLayout;
    private RelativeLayout searchContainer;
    private LinearLayout shadowsContainer;
    private TextView noShadowsLabel;


    /**
     * Shared by every row's delete icon; it takes the SKU to delete from the clicked view's tag,
     * not from the row's position.
     */
    private DeleteShadowClickListener deleteShadowsClickListener  = new DeleteShadowClickListener();

    @SuppressWarnings("unchecked")
    public ProductShadowsCard(Context context, Bundle extras) {
        super(context, extras);

        // Returned by getManageShadowsLayout; the search container is inflated on its own and
        // returned by getSearchContainer, so the host places the two separately.
        editShadowsLayout = (RelativeLayout)inflater.
                inflate(R.layout.product_attrs_action_layout_shadows, null);

        shadowsContainer = (LinearLayout)editShadowsLayout.
                findViewById(R.id.shadowsContainer);

        noShadowsLabel = (TextView) editShadowsLayout.findViewById(R.id.noShadowsLabel);



        ArrayList<String> shadows = extras.getStringArrayList("shadows");
        Collections.sort(shadows, new AlphabeticalSorter()); //sort ascending

        try{

            // An empty list leaves the container without rows and shows noShadowsLabel; otherwise
            // the label is hidden and rows are added in sorted order.
            if(shadows.size() > 0){

                noShadowsLabel.setVisibility(View.GONE);

                for (final String shadow : shadows) {

                    // Each row is inflated without a parent and gets full-width params with a 7 dp
                    // top margin when added, which spaces the rows apart.
                    RelativeLayout shadowRow = (RelativeLayout)inflater.inflate(R.layout.product_attrs_action_layout_shadows_row, null);

                    ((TextView)shadowRow.findViewById(R.id.text)).setText(shadow);

                    LinearLayout.LayoutParams rowParams = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
                    rowParams.topMargin = ViewUtils.convertDpToPixelScaled(context, 7);

                    ImageView deleteButton = (ImageView)shadowRow.findViewById(R.id.deleteButton);

                    // DeleteShadowClickListener checks that this tag is a String before using it.
                    deleteButton.setTag(shadow);
                    deleteButton.setOnClickListener(deleteShadowsClickListener);

                    shadowsContainer.addView(shadowRow, rowParams);
                }

            }else{

                noShadowsLabel.setVisibility(View.VISIBLE);

            }



        }catch(NullPointerException e){
            // A NullPointerException while building rows is logged and construction goes on; rows
            // added before it stay shown.
            Trace.printStackTrace(getClass(), getContext(), e);
        }


        searchContainer = (RelativeLayout)inflater.inflate(R.layout.product_attrs_action_layout_shadows_search, null);

        searchButton = (Button)searchContainer.findViewById(R.id.searchButton);


        searchField = (EditText)searchContainer.findViewById(R.id.searchField);

        if(searchField != null) searchField.requestFocus();


        // The button is relabeled Add and creates a shadow instead of searching.
        searchButton.setText(context.getString(R.string.Add));
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                create();
            }
        });

        try{
            EditTextUtils.setEditTextOnDoneListener(searchField, new IMEOptionPressed() {

                @Override
                public void IMEoptionPressed() {
                    create();
                }
            });
        }catch(NullPointerException e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Checks run in order: field present, context is a ProductAttributesActivity, entered SKU
     * non-empty, product ID non-empty; the first failure shows a toast, logs through Trace and
     * stops before the manager is called. An empty entry gets its own message, and the other
     * failures get the generic check-the-logs toast.
     */
    private void create(){

        if(searchField != null){

            final String shadowSku = StringUtils.getStringFromEditText(searchField);

            if(getContext() instanceof ProductAttributesActivity){

                final String originalSku = ((ProductAttributesActivity)getContext()).getProductID();

                if(shadowSku.length() == 0){
                    ToastMaker.error(getContext(), getContext().getString(R.string.forgot_shadow));
                    Trace.logError(getContext(),
                            "ProductShadowsCard.create(): shadowSku.length() == 0: StringUtils.getStringFromTextView(productIDTextView) returned an empty String.");
                    return;
                }

                if(originalSku.length() == 0){
                    ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
                    Trace.logError(getContext(),
                            "ProductShadowsCard.create(): originalSku.length() == 0: ProductAttributesActivity.getProductID() returned an empty String.");
                    return;
                }



                // This card adds no row for the new shadow itself.
                ProductAttributesManager.getInstance().createShadow(originalSku, shadowSku);


            }else{
                ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
                Trace.logError(getContext(),
                        "ProductShadowsCard.create():  getContext() instanceof ProductAttributesActivity == false");
            }




        }else{
            Trace.logErrorAndErrorConsole(getContext(),
                    "ProductShadowsCard.create() failed because (@view)searchField == null!");
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
        }

    }

    /**
     * Does nothing when the context is some other kind of activity.
     */
    private void search(){
        if(searchField != null){
            String searchTerm = StringUtils.getStringFromEditText(searchField);

            if(getContext() instanceof ProductAttributesActivity){
                ProductAttributesActivity activity = (ProductAttributesActivity)getContext();

                activity.fetchShadows(searchTerm, searchField);
            }

        }else{
            Trace.logErrorAndErrorConsole(getContext(),
                    "ProductShadowsCard.search() failed because (@view)searchField == null!");
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
        }





    }

    /**
     * Falls back to a new listener if the field is null; the private constructor means only this
     * card can create one.
     */
    public DeleteShadowClickListener getDeleteShadowsClickListener() {
        return deleteShadowsClickListener == null ? new DeleteShadowClickListener() : deleteShadowsClickListener;
    }

    /**
     * Asks to delete the shadow SKU held in the clicked view's tag.
     * **/
    public class DeleteShadowClickListener implements View.OnClickListener{

        private DeleteShadowClickListener() {}

        @Override
        public void onClick(View v) {
            if(v != null && v.getTag() != null && v.getTag() instanceof String){


                final String shadow = (String)v.getTag();

                showDeleteShadowDialog(shadow);

            }
        }

    }

    /**
     * The shadow is deleted by its SKU alone; a context other than ProductAttributesActivity gets
     * the generic toast and an error log.
     */
    private void delete(final String shadowSku){
        if(getContext() instanceof ProductAttributesActivity){

            String originalSku = ((ProductAttributesActivity)getContext()).getProductID();

            ProductAttributesManager.getInstance().deleteShadow(shadowSku);

        }else{
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
            Trace.logError(getContext(),
                    "Error @ ProductShadowCard.delete(shadow):  getContext() instanceof ProductAttributesActivity == false");
        }
    }

    private void showDeleteShadowDialog(final String shadow){

        // DialogManager.showMessage reads the Yes label, No label, title and warning text from
        // these four keys.
        HashMap<String, String> messageMap = new HashMapBuilder<String, String>()
                .add("pos", context.getString(R.string.Yes))
                .add("neg", context.getString(R.string.No))
                .add("title", context.getString(R.string.Delete))
                .add("msg", context.getString(R.string.delete_shadow_warning))
                .build();

        // The final parameter is captured, so the positive callback deletes the SKU whose icon was
        // tapped.
        DialogManager.showMessage(context, messageMap, new DialogClickListener() {

            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                delete(shadow);
            }

            // No and neutral clicks take no action here.
            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
            }
        });
    }

    public RelativeLayout getManageShadowsLayout() {
        return editShadowsLayout;
    }

    public RelativeLayout getSearchContainer() {
        return searchContainer;
    }

}
