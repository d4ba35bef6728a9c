/*
 * Base screen that lists products in a vertically scrolling RecyclerView under a toolbar with an
 * up button, a white search floating button and pull-to-refresh. onCreate inflates the layout and
 * looks up the shared views, and setList stores the list and sets up the RecyclerView's row
 * spacing, linear layout and slide-in item animation. The inner adapter draws each Product as an
 * image plus a text block of SKU, UPC and alias. addProductToList and removeProductFromList
 * forward to that adapter, so mAdapter must be non-null before they are called.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.item_decoration.SpacesItemDecoration;
import com.mobile.skustack.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

public class ProductListRecyclerViewActivity extends CommonActivity
{
    ///##<editor-fold desc="Member Variables">

    protected ProductListRecyclerViewAdapter mAdapter;
    /**
     * Starts as an empty LinkedList and is replaced by the reference handed to setList.
     */
    protected List<Product> list = new LinkedList<>();
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected TextView titleView;
    protected TextView titleView2;

    protected FloatingActionButton fab;

    ///##</editor-fold>

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coordlayout_collapse_header_fab_recyclerview_swiperefresh);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        fab = findViewById(R.id.fab);
        // The search icon is tinted with the white colour resource before it is put on the button.
        TintedDrawable drawable = Skustack.getTintedDrawableFromResourcesCompat(this, R.drawable.ic_search_icon, R.color.white);
        fab.setImageDrawable(drawable);
        titleView = findViewById(R.id.titleView);
        titleView2 = findViewById(R.id.titleView2);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Goes through the adapter so the new row is both stored and animated in at the end of the
     * list.
     */
    public void addProductToList(final Product p)
    {
        mAdapter.add(p);
    }

    /**
     * position must be between 0 and the item count minus one, otherwise List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeProductFromList(final int position)
    {
        mAdapter.remove(position);
    }


    public void setList(List<Product> list)
    {
        // The caller's list object itself is kept, not a copy, so later changes made through
        // either reference are seen by both.
        this.list = list;
        final int spacingInPixels = ViewUtils.convertDpToPixelScaled(this, 5.0F);
        // The spacing is 5 dp converted to pixels for this screen.
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels, 1));
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new SlideInRightAnimator());
    }

    /**
     * Binds each Product in mDataset to one row; mDataset is the list object given to the
     * constructor, so add and remove change that caller's list directly.
     */
    public class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<ProductListRecyclerViewAdapter.ViewHolder>
    {

        protected List<Product> mDataset;
        protected ProductImageLoader imageLoader;
        protected Context context;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView productData;
            public TextView textView1;
            public TextView textView2;
            public TextView textView3;
            public ImageView logo;
            public LollipopProgress lollipopProgress;

            public ViewHolder(View v)
            {
                super(v);
                productData = v.findViewById(R.id.productData);
                textView1 = v.findViewById(R.id.textView1);
                textView2 = v.findViewById(R.id.textView2);
                textView3 = v.findViewById(R.id.textView3);
                logo = v.findViewById(R.id.logo);
                lollipopProgress = v.findViewById(R.id.productImageProgressWheel);
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public ProductListRecyclerViewAdapter(Context context, List<Product> myDataset)
        {
            this.context = context;
            mDataset = myDataset;
            // The loader is built with the image_placeholder drawable.
            imageLoader = new ProductImageLoader(R.drawable.image_placeholder);
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ProductListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with no parent leaves the view without layout params, so the next line
            // gives it full list width and a height that wraps its content.
            View v = View.inflate(context, R.layout.row_product_list_recycler, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position){
            // position comes from the layout manager and is always inside 0 to getItemCount minus
            // one.
            final Product p = mDataset.get(position);
            imageLoader.displayLogo(p, holder.logo, holder.lollipopProgress);
            String sku = p.getSku();
            // SKUs of 15 or more characters are split after the 14th character; a 20-character SKU
            // becomes 14 characters, a newline, then the last 6, while a 14-character SKU stays on
            // one line.
            if(sku.length() >= 15)
            {
                String s = sku.substring(0, 14);
                String ss = sku.substring(14, sku.length());
                sku = s + "\n";
                sku += ss;
            }
            holder.productData.setText(sku);
            // getUPC must not return null; an empty UPC shows the no_uPC string on the second line
            // instead.
            if(p.getUPC().length() > 0)
            {
                final String upc = p.getUPC();
                holder.productData.append("\n" + upc);
            }
            else
            {
                final String noUPC = getString(R.string.no_uPC);
                holder.productData.append("\n" + noUPC);
            }
            // The alias string is appended straight after the UPC line with no newline added here.
            if(p.getAliasAppendedString().length() > 0)
            {
                final String alias = p.getAliasAppendedString();
                holder.productData.append(alias);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount(){
            return mDataset.size();
        }

        public void add(final Product p)
        {
            mDataset.add(p);
            // The new item sits at the last index, so that index is the one announced for the
            // insert animation.
            notifyItemInserted(mDataset.size() - 1);
        }

        public void remove(int position)
        {
            mDataset.remove(position);
            // Removing from the list first keeps getItemCount in step with the notifications that
            // follow.
            notifyItemRemoved(position);
            // Rows after the removed one are rebound so they pick up their shifted positions.
            notifyItemRangeChanged(position, mDataset.size());
        }
    }
}
