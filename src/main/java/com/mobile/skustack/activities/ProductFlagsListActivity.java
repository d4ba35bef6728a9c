/*
 * Lists the products that have flags in a SwipeMenuListView under a collapsing header, each row
 * showing a flag icon, " x " and its open-flag count. onCreate sets up the toolbar, the title
 * listener, the FAB and the views, hides the numbers layout, and then calls setList with the
 * response held by the ProductProblem_ListAll_Instance singleton. setList keeps that response and
 * its product list, builds a ProductFlagsListAdapter that restyles the rows made by
 * ProductsListAdapter, fills the header with the response's total flag count and installs the row
 * click handler. Tapping a row records that product as the current focused product and asks
 * productProblemGetAll for the problems of its SKU under the current problemType. The interface
 * methods hand the list view, the adapter, the products and the focused product to other code.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.ProductProblem_ListAll_Instance;
import com.mobile.skustack.adapters.ProductsListAdapter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.problem.ProductFlagsListProduct;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.models.responses.product.flag.ProductProblem_ListAll_Response;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.BackButtonLongClickListenerUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ProductFlagsListActivity
        extends CommonActivity
        implements ISwipeMenuListViewActivity,
        IProductsListActivity

{

    // declare member variables
    protected FloatingActionButton fab;
    protected TextView titleView;
    protected TextView titleView2;
    protected TextView qtyRatio;

    protected LinearLayout numbers;

    protected SwipeMenuListView listView;

    protected LinearLayout pageNumbers;
    protected HorizontalScrollView pageNumbersScrollView;

    /**
     * Replaced in setList by response.getProducts(). getProducts casts this to LinkedList, so that
     * list must be a LinkedList or the cast throws ClassCastException.
     */
    protected List<ProductFlagsListProduct> list
            = new LinkedList<ProductFlagsListProduct>();

    protected ProductFlagsListAdapter adapter;

    /**
     * Set by fetchProblemFlags before each productProblemGetAll request, and read back through
     * getCurrentFocusedProduct.
     */
    protected Product currentFocusedProduct = null;
    protected Product currentFocusedReplacementProduct = null;

    protected String titleText = "";
    protected String subTitleText = "";


    /**
     * Sent as its toString() value in the ProblemType request parameter. The shown code never
     * changes it from All.
     */
    private ProductProblem.ProductProblemTypeID problemType
            = ProductProblem.ProductProblemTypeID.All;


    /**
     * Stays null until setList runs; the collapsed-title listener checks it before reading the
     * total.
     */
    private ProductProblem_ListAll_Response response;


    // Callbacks

    @Override public void onBackPressed()
    {
        // Back navigation goes through ActivityLauncher to get the slide transition, instead of
        // the default finish.
        ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);
    }


    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.coordlayout_collapse_header_fab_listview);


        // get reference to the toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);


        // set the action bar
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        ConsoleLogger.infoConsole(getClass(), "test print");





        // get reference to the appbar layout
        final AppBarLayout appbar = (AppBarLayout) findViewById(R.id.main_appbar);
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout,
                                       State state)
            {
                // When collapsed, the title is the product flags string plus the response total,
                // e.g. a total of 12 gives " (12)" appended. Without a response it is the plain
                // string. When expanded, the title is cleared.
                if (state == State.COLLAPSED)
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.product_flags));
                    if(response != null)
                    {
                        sb.append(" (");
                        sb.append(response.getTotalFlags());
                        sb.append(")");
                    }
                    setTitle(sb.toString());
                }
                else if (state == State.EXPANDED)
                {
                    setTitle("");
                }
            }
        });


        fab = (FloatingActionButton) findViewById(R.id.fab);
        TintedDrawable tintedFabDrawable = Skustack
                .getTintedDrawableFromResourcesCompat(this,
                        R.drawable.ic_search_icon,
                        getResources().getColor(R.color.white));
        fab.setImageDrawable(tintedFabDrawable);


        titleView = (TextView) findViewById(R.id.titleView);
        titleView2 = (TextView) findViewById(R.id.titleView2);
        qtyRatio = (TextView) findViewById(R.id.qtyRatio);


        listView = (SwipeMenuListView) findViewById(R.id.listView);


        numbers = (LinearLayout) findViewById(R.id.numbers);

        pageNumbersScrollView = (HorizontalScrollView) findViewById(R.id.pageNumbersScrollView);
        pageNumbers = (LinearLayout) findViewById(R.id.pageNumbers);
        // Set to GONE here so it takes no space at all; hidePageNumbers uses INVISIBLE instead.
        numbers.setVisibility(View.GONE);
        initSwipeMenuCreator();


        // The singleton must already hold a response, because setList reads from it with no null
        // check.
        setList(ProductProblem_ListAll_Instance.getInstance().getResponse());
    }

    /**
     * Makes all three page-number views INVISIBLE, so they keep their layout space; a failure is
     * only logged.
     */
    protected void hidePageNumbers()
    {
        try
        {
            numbers.setVisibility(View.INVISIBLE);
            pageNumbersScrollView.setVisibility(View.INVISIBLE);
            pageNumbers.setVisibility(View.INVISIBLE);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating any menu resource, so this activity adds no items to the
        // options menu.
        return true;
    }


    @Override
    public void initSwipeMenuCreator()
    {

    }


    @Override
    public void highlightRow(Product product)
    {

    }


    // Methods
    public void setList(ProductProblem_ListAll_Response response)
    {
        // The response is stored before the adapter is built, so the collapsed-title listener can
        // read its total.
        this.response = response;
        this.list = response.getProducts();

        adapter = new ProductFlagsListAdapter(this,
                list);

        listView.setAdapter(adapter);

        titleView.setText(getString(R.string.product_flags));

        String openFlagsText = getString(R.string.total_flags);
        // The header total comes from the response's total flag count, not from the number of
        // products in the list.
        int totalOpenFlags = this.response.getTotalFlags();
        titleView2.setText(openFlagsText + totalOpenFlags);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id)
            {
                try
                {
                    // getItemAtPosition asks the adapter for the row's item, and the cast assumes
                    // every item is a ProductFlagsListProduct.
                    ProductFlagsListProduct plp = (ProductFlagsListProduct) parent
                            .getItemAtPosition(position);
                    // With no item at that position, the error is logged and no request is sent.
                    if(plp == null)
                    {
                        ConsoleLogger.errorConsole(getClass(), "plp == null!");
                        Trace.logErrorWithMethodName(ProductFlagsListActivity.this,
                                "plp = null / adapterView.getItemAtPosition(i) = null",
                                new Object(){});
                        return;
                    }


                    new HashMap<>();


                    fetchProblemFlags(plp);


                }
                catch(Exception e)
                {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }


    private void fetchProblemFlags(ProductFlagsListProduct plp)
    {
        try
        {
            setCurrentFocusedProduct(plp);
            String sku = plp.getSku();
            // The request sends the product's SKU as ProductIdentifier, ReferenceID -1, the
            // problemType name and IsFixed 0. The focused product is set first, so it is already
            // in place when the request is made.
            WebServiceCaller.productProblemGetAll(this,
                    new HashMapBuilder()
                            .add("ProductIdentifier", sku)
                            .add("ReferenceID",  -1)
                            .add("ProblemType", problemType.toString())
                            .add("IsFixed", 0)
                            .build());
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    public void onAppBarLayoutCollapsed()
    {

    }


    public void onAppBarLayoutExpanded()
    {

    }


    @Override public SwipeMenuListView getListView()
    {
        return listView;
    }


    @Override public BaseAdapter getAdapter()
    {
        return adapter;
    }


    @Override public List<Product> getProducts()
    {
        // Cast through the raw LinkedList type to return the flag products as the List of Product
        // the interface expects.
        return (LinkedList) list;
    }


    @Override public void setCurrentFocusedProduct(Product product)
    {
        try
        {
            this.currentFocusedProduct = product;
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    @Override public Product getCurrentFocusedProduct()
    {
        return currentFocusedProduct;
    }


    public String getTitleText()
    {
        return titleText;
    }


    public void setTitleText(String titleText)
    {
        this.titleText = titleText;
    }


    public String getSubTitleText()
    {
        return subTitleText;
    }


    public void setSubTitleText(String subTitleText)
    {
        this.subTitleText = subTitleText;
    }


    // Inner classes

    public class ProductFlagsListAdapter
            extends ProductsListAdapter
    {

        /**
         * The raw List cast passes the ProductFlagsListProduct list to the superclass, which takes
         * a List of Product.
         */
        public ProductFlagsListAdapter(Context context,
                           List<ProductFlagsListProduct> list)
        {
            super(context, (List) list);
        }


        @Override // getView
        public View getView(int position, View convertView, ViewGroup viewGroup)
        {
            // The superclass builds the row and stores its own ProductsListAdapter.ViewHolder as
            // the row's tag, which this method then reads and restyles.
            View result = super.getView(position,
                    convertView,
                    viewGroup);

            ProductsListAdapter.ViewHolder vh = (ProductsListAdapter.ViewHolder) result.getTag();


            // get the ProductFlagsListProduct
            Product p = (Product) getItem(position);
            ProductFlagsListProduct plp = null;
            // A null item leaves plp null, and the superclass row is returned unchanged. A
            // non-null item that is not a ProductFlagsListProduct makes the cast throw
            // ClassCastException.
            if (p instanceof Product)
            {
                plp = (ProductFlagsListProduct)p;
            }
            if(plp == null)
            {
                return result;
            }


            TintedDrawable flagIcon = Skustack
                    .getTintedDrawableFromResourcesCompat(R.drawable.ic_flag_icon,
                            ProductFlagsListActivity.this.getResources().getColor(R.color.colorPrimary));
            // Reuses the view's existing LinearLayout params when present, otherwise falls back to
            // wrap/match params. It then fixes the size to 20 by 20 dp with a weight of 0.1 so the
            // flag icon fits the row.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.qtyProgressView.getLayoutParams();
            if (lp == null)
            {
                lp = LayoutParamsUtils.getLinearLayoutParamsWrapAndMatch();
            }

            lp.width = ViewUtils.convertDpToPixelScaled(context, 20);
            lp.height = ViewUtils.convertDpToPixelScaled(context, 20);
            lp.weight = 0.1f;


            // The progress text is cleared and the flag icon becomes its background, so a product
            // with 4 open flags reads as the flag icon, " x ", then 4.
            vh.qtyProgressView.setText("");
            vh.qtyProgressView.setLayoutParams(lp);
            vh.qtyProgressView.setBackgroundDrawable(flagIcon);
            vh.qtySlashView.setText(" x ");
            vh.qtyTotalView.setText(String.valueOf(plp.getTotalOpenFlags()));

            vh.binNameView.setText(p.getBinName());

            // All four views are shown explicitly, so they appear whatever visibility the row view
            // had before.
            ViewUtils.showView(vh.binNameView);
            ViewUtils.showView(vh.qtyProgressView);
            ViewUtils.showView(vh.qtySlashView);
            ViewUtils.showView(vh.qtyTotalView);


            return result;
        }


        /**
         * Picks the text color from progress against total: below 0 is red, 0 is colorPrimary,
         * between 0 and total is colorAccent, equal to total is greenMedium, and above total is
         * red. For example, 2 of 5 gives accent and 5 of 5 gives green. For 0 of 0, the progress
         * == 0 branch is checked first, so the result is colorPrimary, not green.
         */
        @Override
        protected void changeProgressQtyColor(IProgressQtyProduct p,
                                              TextView textView)
        {
            int progress = p.getProgress();
            int total = p.getTotal();
            int newColor = ProductFlagsListActivity.this.getResources().getColor(R.color.colorPrimary);


            if (progress < 0)
            {
                newColor = ProductFlagsListActivity.this.getResources().getColor(R.color.red);
            }
            else if (progress == 0)
            {
                newColor = ProductFlagsListActivity.this.getResources().getColor(R.color.colorPrimary);
            }
            else if (progress > 0 && progress < total)
            {
                newColor = ProductFlagsListActivity.this.getResources().getColor(R.color.colorAccent);
            }
            else if (progress == total)
            {
                newColor = ProductFlagsListActivity.this.getResources().getColor(R.color.greenMedium);
            }
            else if (progress > total)
            {
                newColor = ProductFlagsListActivity.this.getResources().getColor(R.color.red);
            }

            textView.setTextColor(newColor);
        }


        @Override
        public void setProductToHighlight(Product productToHighlight)
        {
            // Only stores the product in the superclass's productToHighlight field, with no
            // refresh of the list.
            this.productToHighlight = productToHighlight;
        }


        @Override
        public MultiTag getIconMultiTag(String text, Product product)
        {
            // The "toast" entry is the text that IconLongClickListener shows as a tooltip, and the
            // "product" entry keeps the row's product with the icon.
            MultiTag mt = new MultiTag();
            mt.put("toast", text);
            mt.put("product", product);
            return mt;
        }


        // shows the icon's "toast" tag text as a tooltip hint
        public class IconLongClickListener implements View.OnLongClickListener
        {
            @Override
            public boolean onLongClick(View view)
            {
                try
                {
                    // The long click is consumed only when the tag is a MultiTag whose "toast"
                    // value is a String. Otherwise it returns false, so the event goes on to other
                    // handlers.
                    if (view != null && view.getTag() != null && view.getTag() instanceof MultiTag)
                    {
                        MultiTag mt = (MultiTag) view.getTag();
                        if (mt.containsKey("toast") && mt.get("toast") instanceof String)
                        {
                            String text = (String) mt.get("toast");
                            ToastMaker.showToolTipHint(ProductFlagsListAdapter.this.context, text, view);
                            return true;
                        }
                    }
                }
                catch(NullPointerException e)
                {
                    Trace.printStackTrace(BackButtonLongClickListenerUtils.class, e);
                }
                catch(ClassCastException e)
                {
                    Trace.printStackTrace(BackButtonLongClickListenerUtils.class, e);
                }
                catch(IllegalArgumentException e)
                {
                    Trace.printStackTrace(BackButtonLongClickListenerUtils.class, e);
                }
                return false;
            }
        }


        /**
         * Looks up the row's views by id and stores itself as the view's tag, so the holder can be
         * read back from getTag().
         */
        public class ViewHolder
        {


            public TextView productSkuView;
            public TextView productUpcView;
            public TextView binNameView;
            public TextView qtyProgressView;
            public TextView qtySlashView;
            public TextView qtyTotalView;
            public ImageView logo;
            public ImageView overlay;
            public LollipopProgress lollipopProgress;
            public LinearLayout iconLayout;


            public ViewHolder(View view)
            {
                this.productSkuView = (TextView) view.findViewById(R.id.productSkuView);
                this.productUpcView = (TextView) view.findViewById(R.id.productUpcView);
                this.binNameView = (TextView) view.findViewById(R.id.binNameView);
                this.overlay = (ImageView) view.findViewById(R.id.overlay);
                this.logo = (ImageView) view.findViewById(R.id.productImage);
                this.qtyProgressView = (TextView) view.findViewById(R.id.qtyProgressView);
                this.qtySlashView = (TextView) view.findViewById(R.id.qtySlashView);
                this.qtyTotalView = (TextView) view.findViewById(R.id.qtyTotalView);
                this.lollipopProgress = (LollipopProgress) view.findViewById(R.id.productImageProgressWheel);
                this.iconLayout = (LinearLayout) view.findViewById(R.id.iconLayout);


                view.setTag(this);
            }

        }


    }

}
