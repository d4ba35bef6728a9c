/*
 * Shows a paged list of products that match one product identifier. The first page comes from the
 * response held by the FindProductsListActivityInstance singleton, so that response must be set
 * before onCreate runs. The "Action" intent extra switches the screen between two modes. With
 * "FBAPrep", rows show FNSKU and company name, a tap passes the product to DialogManager with 54,
 * and refresh requests FBA labels. Otherwise rows show manufacturer SKU and UPC, a tap fetches
 * product details, and paging and refresh search by lot number or by name/manufacturer SKU,
 * depending on the "SearchBy" extra.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindProductsListActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindProductsListActivity extends FindMoreListActivity<Product>
{
    /**
     * Search term taken from the singleton's response; it is the title and the query sent with
     * every page and refresh request.
     */
    private String productIdentifier = "";
    /**
     * Read from the "Action" extra with an empty default, so it is never null and compares safely
     * with equals; any value other than "FBAPrep" selects the default mode.
     */
    private String action = "";




    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // The inherited menu includes a filters icon that this screen does not use; returning true
        // still lets the menu show.
        menu.findItem(R.id.filtersIcon).setVisible(false);

        return true;
    }




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        productIdentifier = FindProductsListActivityInstance.
                getInstance().getResponse().getProductIdentifier();
        // productIdentifier is assigned before any paging can happen, because the request helpers
        // below read the field.
        setTitle(productIdentifier);


        // The count is joined straight onto the results string, so 12 products would give the
        // subtitle 12 followed by that string's text.
        setSubtitle(FindProductsListActivityInstance.getInstance().
                getResponse().getNumOfProducts() + getString(R.string.results));

        setList(FindProductsListActivityInstance.getInstance().getResponse());

        headerText1.setText(getString(R.string.product));
        headerText1.setVisibility(View.VISIBLE);
        headerText2.setText("");
        headerText3.setText("");


        // action is assigned last in onCreate, so code that runs earlier in onCreate still sees
        // the empty default.
        action = getIntent().getExtras().getString("Action", "");
    }




    @Override
    public void setList(PaginatedWebServiceResponse response)
    {
        super.setList(response);
        // A new adapter is built on the activity's list after super.setList runs, and replaces any
        // previous adapter on every call.
        mAdapter = new FindProductsListAdapter(this, list);
        mRecyclerView.setAdapter(mAdapter);
    }




    @Override
    public void onRowClick(View v, int position)
    {
        Product product = list.get(position);

        // In FBAPrep mode a tap opens a dialog carrying the product; in any other mode it requests
        // details by the product's SKU or UPC.
        if(action.equals("FBAPrep"))
        {
            Map<String,Object> extraData = new HashMap<>();
            extraData.put("product", product);
            DialogManager.getInstance().show(this, 54, extraData);
        }
        else
        {
            getProductDetails(product.getSkuOrUpc());
        }
    }
    @Override
    public void onRowLongClick(View v, int position)
    {
    }




    @Override
    public void getNewPage(int pageToLoad, APITask.CallType callType)
    {
        // if we are using the infinite scrolling layout manager and
        // if we are viewing the last page of results returned from the webservice.
        if(callType == APITask.CallType.InfinitePaging && this.currentPage == this.totalPages &&  isInfiniteScrolling())
        {
            ConsoleLogger.warningConsole(getClass(),
                    "Cannot call WebService again. we are on the last page. No more POs.");
            return;
        }


        // if the searchBy key is in the extras of our activity's intent, and it's value equals "LotNumber"
        if(this.getIntent().getExtras().containsKey("SearchBy") &&
                (this.getIntent().getExtras().getString("SearchBy").equals("LotNumber")))
        {
            getProductsFromLotNumber(pageToLoad, callType);
        }
        else
        {
            // A missing SearchBy extra, or any value other than "LotNumber", falls back to the
            // name / manufacturer SKU search.
            getProductsFromNameOrManufacturerSKU(pageToLoad, callType);
        }
    }




    @Override
    public void onRefreshStart()
    {
        // Handler to wait .2 seconds before searching for Products
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(action.equals("FBAPrep"))
                {
                    // In FBAPrep mode a refresh loads FBA labels for the identifier instead of
                    // products, and no page number is passed.
                    WebServiceCaller.getFBALabelsForProductIdentifier(
                            FindProductsListActivity.this,
                            getProductIdentifier(),
                            APITask.CallType.Refresh);
                }
                else
                {
                    // searching for products from a lot number
                    if(getIntent().getExtras().containsKey("SearchBy") &&
                            (getIntent().getExtras().getString("SearchBy").equals("LotNumber")))
                    {
                        // A refresh always restarts at page 1 with the Refresh call type.
                        getProductsFromLotNumber(1, APITask.CallType.Refresh);
                    }
                    else
                    {
                        getProductsFromNameOrManufacturerSKU(1, APITask.CallType.Refresh);
                    }
                }
            }
        }, 200);
    }
    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Hiding the spinner waits 200 ms, the same delay used before the refresh request
            // starts; any exception is logged instead of thrown.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 200);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }








    /**
     * Loads full details for one SKU or UPC string; only row taps in the default mode use it.
     */
    private void getProductDetails(final String id)
    {
        WebServiceCaller.getProductDetails(this, id);
    }




    private void getProductsFromNameOrManufacturerSKU(int pageToLoad, APITask.CallType callType)
    {
        WebServiceCaller.getProductsFromNameOrManufacturerSKU(FindProductsListActivity.this, pageToLoad, productIdentifier, callType);
    }




    private void getProductsFromLotNumber(int pageToLoad, APITask.CallType callType)
    {
        WebServiceCaller.getProductsFromLotNumber(FindProductsListActivity.this, pageToLoad, productIdentifier, callType);
    }




    public String getProductIdentifier()
    {
        return productIdentifier;
    }








    /**
     * this class extends FindMoreListAdapter
     */
    protected class FindProductsListAdapter extends FindMoreListActivity<Product>.FindMoreListAdapter<Product>
    {
        public FindProductsListAdapter(Context context, List<Product> values)
        {
            super(context, values);
        }

        @Override
        public void onBindViewHolder(final FindMoreListActivity<Product>.ViewHolder holder, int position)
        {
            // Each row fills textView1 to textView4 from one Product; getters are called with
            // isEmpty, so name, SKU and the mode's fields must not be null.
            Product item = mDataSet.get(position);

            String name = item.getName();
            String sku = item.getSku();

            // Each non-empty branch sets VISIBLE again because RecyclerView reuses holders, and a
            // holder may have been hidden for an earlier item.
            if(name.isEmpty()){
                holder.textView1.setVisibility(View.GONE);
            }else{
                holder.textView1.setVisibility(View.VISIBLE);
                holder.textView1.setText(name);
                holder.textView1.setSingleLine(true);
                holder.textView1.setEllipsize(TextUtils.TruncateAt.END);
                ViewUtils.setTextViewTextSizeByDimen_ScaleIfTablet(mContext, holder.textView1, R.dimen.textsize_med);
            }

            // An empty SKU still shows a not-found message instead of hiding the line; a non-empty
            // SKU shows the sku label followed by the value.
            if(sku.isEmpty()){
                holder.textView2.setText(getString(R.string.sku_not_found));
            }else{
                holder.textView2.setText(getString(R.string.sku)+sku);
                holder.textView2.setSingleLine(true);
                holder.textView2.setEllipsize(TextUtils.TruncateAt.END);
                ViewUtils.setTextViewTextSizeByDimen_ScaleIfTablet(mContext, holder.textView2, R.dimen.textsize_standard);
            }

            // The mode decides what the third and fourth lines hold: FNSKU and company name for
            // FBAPrep, manufacturer SKU and UPC otherwise.
            if(action.equals("FBAPrep")){
                String fnSku = item.getFNSKU();
                if(fnSku.isEmpty()){
                    holder.textView3.setVisibility(View.GONE);
                }else{
                    holder.textView3.setVisibility(View.VISIBLE);
                    holder.textView3.setText(getString(R.string.fnsku2)+fnSku);
                    holder.textView3.setSingleLine(true);
                    holder.textView3.setEllipsize(TextUtils.TruncateAt.END);
                    ViewUtils.setTextViewTextSizeByDimen_ScaleIfTablet(mContext, holder.textView3, R.dimen.textsize_standard);
                }

                String companyName = item.getCompanyName();
                if(companyName.isEmpty()){
                    holder.textView4.setVisibility(View.GONE);
                }else{
                    holder.textView4.setVisibility(View.VISIBLE);
                    holder.textView4.setText(getString(R.string.company_name3)+companyName);
                    holder.textView4.setSingleLine(true);
                    holder.textView4.setEllipsize(TextUtils.TruncateAt.END);
                    ViewUtils.setTextViewTextSizeByDimen_ScaleIfTablet(mContext, holder.textView4, R.dimen.textsize_standard);
                }
            }else{
                String m = item.getManufacturerSKU();
                if(m.isEmpty()){
                    holder.textView3.setVisibility(View.GONE);
                }else{
                    holder.textView3.setVisibility(View.VISIBLE);
                    holder.textView3.setText(getString(R.string.manufacturer_sku)+m);
                    holder.textView3.setSingleLine(true);
                    holder.textView3.setEllipsize(TextUtils.TruncateAt.END);
                    ViewUtils.setTextViewTextSizeByDimen_ScaleIfTablet(mContext, holder.textView3, R.dimen.textsize_standard);
                }

                String u = item.getUPC();
                if(u.isEmpty()){
                    holder.textView4.setVisibility(View.GONE);
                }else{
                    holder.textView4.setVisibility(View.VISIBLE);
                    holder.textView4.setText(getString(R.string.upc)+u);
                    holder.textView4.setSingleLine(true);
                    holder.textView4.setEllipsize(TextUtils.TruncateAt.END);
                    ViewUtils.setTextViewTextSizeByDimen_ScaleIfTablet(mContext, holder.textView4, R.dimen.textsize_standard);
                }
            }




            // hiding views not used by this activity.
            holder.qtyView.setVisibility(View.GONE);
            holder.slashView.setVisibility(View.GONE);
            holder.qtyView2.setVisibility(View.GONE);

        }
    }
}
