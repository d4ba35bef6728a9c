/*
 * Shows the open flags (ProductProblem entries) of a single product as cards in a RecyclerView
 * under a collapsing header. onCreate sets up the toolbar, the app bar title listener, the search
 * FAB and the views, then calls setList with the response held by the
 * ProductProblem_GetAll_Instance singleton. setList keeps that response and its problem list,
 * fills the header and builds the adapter over that same list object. Tapping a card's delete icon
 * finds the card's adapter position and sends a productProblemFix request carrying the problem,
 * the shared list and the position. The public methods removeFlagFromLayout and
 * updateTotalOpenFlagsTextView then drop the row from that shared list and recount the header.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.ProductProblem_GetAll_Instance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.models.responses.product.flag.ProductProblem_GetAll_Response;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.item_decoration.SpacesItemDecoration;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

public class ProductFlagsActivity extends CommonActivity
{

    /**
     * One listener instance serves every card's delete icon; this works because each icon's tag
     * points back to its own card view.
     */
    private DeleteClickListener deleteClickListener = new DeleteClickListener();


    // declare member variables
    protected FloatingActionButton fab;
    protected TextView titleView;
    protected TextView titleView2;
    protected RecyclerView recyclerView;
    protected ProductFlagsAdapter adapter;
    /**
     * Replaced in setList by the response's problem list. The adapter, the header count and
     * removeFlag all read this one list object, so a removal through adapter.removeAt also lowers
     * what setHeader counts.
     */
    protected List<ProductProblem> list
            = new LinkedList<ProductProblem>();


    /**
     * Stays null until setList runs, which is why the collapsed-title listener checks it before
     * use.
     */
    private ProductProblem_GetAll_Response response;
    /**
     * Recomputed from list.size() on every setHeader call rather than kept as a running count.
     */
    private int totalOpenFlags = 0;


    // Callbacks

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.coordlayout_collapse_header_fab_recyclerview);


        // get reference to the toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);


        // set the action bar
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        // get reference to the appbar layout
        final AppBarLayout appbar = (AppBarLayout) findViewById(R.id.main_appbar);
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener()
        {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout,
                                       State state)
            {
                // When collapsed, the title is built from the product ID, the flags string and the
                // list size, e.g. three problems give the product ID, then the flags text, then "
                // (3)". When expanded, the title is cleared because the header views already show
                // the product.
                if (state == State.COLLAPSED)
                {
                    StringBuilder sb = new StringBuilder();
                    if(response != null)
                    {
                        sb.append(response.getProductID());
                        sb.append(getString(R.string.flags));
                        if (list != null)
                        {
                            sb.append(" (");
                            sb.append(list.size());
                            sb.append(")");
                        }
                    }
                    else
                    {
                        sb.append(getString(R.string.product_flags));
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


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);




        // The singleton must already hold a response, because setList calls getProblems on it with
        // no null check; setList runs last because it needs recyclerView and both title views to
        // be found first.
        setList(ProductProblem_GetAll_Instance.getInstance().getResponse());


    }


    // the delete icon's tag holds the card view, whose adapter position identifies the flag
    private class DeleteClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            try
            {
                // The tag was set to the inflated card in onCreateViewHolder.
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a card with no
                // current position, and removeFlag then fails on list.get and logs the error.
                View parent = (View)v.getTag();
                int itemPosition = recyclerView.getChildAdapterPosition(parent);
                ConsoleLogger.infoConsole(getClass(), "itemPosition = " + String.valueOf(itemPosition));

                // Only sends the fix request; the row is not removed here.
                removeFlag(itemPosition);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    private void removeFlag(int itemPosition)
    {
        try
        {
            // An out-of-range position throws here, and the catch below logs it, so no request is
            // sent.
            ProductProblem problem = list.get(itemPosition);

            new HashMapBuilder<>().add("ProductID", problem.getProductID())
                    .add("ReferenceID", problem.getReferenceID())
                    .add("ID", problem.getId())
                    .build();

            // The problem, the shared list and the position travel with the request, so whoever
            // handles the result can find the row to remove.
            Map<String, Object> params = new HashMap<>();
            params.put("problem", problem);
            params.put("currentFocusedProductProblems", list);
            params.put("itemPosition", itemPosition);


            // The server-side problem is identified by its id, product ID and reference ID
            // together.
            WebServiceCaller.productProblemFix(this,
                    problem.getId(),
                    problem.getProductID(),
                    problem.getReferenceID(),
                    params);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    /**
     * Removes through the adapter so the list and the RecyclerView stay in step; the header count
     * is not refreshed here, so updateTotalOpenFlagsTextView must be called for that.
     */
    public void removeFlagFromLayout(int itemPosition)
    {
        adapter.removeAt(itemPosition);
    }


    /**
     * Reuses the stored response. The count comes from list.size(), so after one removal from
     * three flags the header reads two.
     */
    public void updateTotalOpenFlagsTextView()
    {
        ProductProblem_GetAll_Response futureResponse = response;
        setHeader(futureResponse);
    }


    // Methods
    public void setList(ProductProblem_GetAll_Response response)
    {
        // Both fields are assigned before setHeader, which reads list.size() for the open-flag
        // count.
        this.response = response;
        this.list = response.getProblems();
        setHeader(this.response);
        // Adds a 5 dp gap, converted to pixels for this screen's density. Each call adds another
        // decoration, and here setList runs once, from onCreate.
        int spacingInPixels = ViewUtils.convertDpToPixelScaled(this,
                5);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels, 1));


        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new SlideInRightAnimator();
        recyclerView.setItemAnimator(itemAnimator);


        // The adapter holds the same list reference as this.list, so its removals show in the
        // activity's own count.
        adapter = new ProductFlagsAdapter(this, list);


        recyclerView.setAdapter(adapter);
    }


    /**
     * Puts the product ID in the first title and the open-flag count in the second. For example, a
     * list of 4 shows the open-flags text followed by 4, while an empty list hides titleView2
     * entirely. A NullPointerException while counting is only logged; any other failure is logged
     * and an error toast is shown.
     */
    private void setHeader(ProductProblem_GetAll_Response response)
    {
        try
        {
            // set the title
            titleView.setText(response.getProductID());


            // set title 2
            try
            {
                totalOpenFlags = list.size();


                if (totalOpenFlags > 0)
                {
                    String openFlagsText = getString(R.string.open_flags);
                    int totalOpenFlags = this.totalOpenFlags;
                    titleView2.setVisibility(View.VISIBLE);
                    titleView2.setText(openFlagsText + totalOpenFlags);
                }
                else
                {
                    titleView2.setVisibility(View.GONE);
                }


            }
            catch(NullPointerException npe)
            {
                Trace.printStackTrace(getClass(), npe);
            }


        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
            ToastMaker.makeToastTopError(this,
                    getString(R.string.unexpected_error));
        }
    }

    /**
     * Binds each ProductProblem to a card_product_flag_list card and removes rows from the list it
     * was given.
     */
    public class ProductFlagsAdapter extends RecyclerView.Adapter<ProductFlagsAdapter.ViewHolder>
    {
        /**
         * The same list object as the activity's list, not a copy.
         */
        public List<ProductProblem> mDataset;
        public Context context;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public TextView type;
            public TextView text;
            public TextView referenceView;
            public TextView dateTimeView;
            public TextView binView;
            public ImageView icon;
            public ImageView deleteIcon;

            public ViewHolder(View v)
            {
                super(v);

                type = (TextView) v.findViewById(R.id.type);
                text = (TextView) v.findViewById(R.id.text);
                referenceView = (TextView) v.findViewById(R.id.referenceView);
                binView = (TextView) v.findViewById(R.id.binView);
                dateTimeView = (TextView) v.findViewById(R.id.dateTimeView);
                icon = (ImageView) v.findViewById(R.id.icon);
                deleteIcon = (ImageView)v.findViewById(R.id.deleteIcon);

            }
        }


        // Provide a suitable constructor (depends on the kind of dataset)
        public ProductFlagsAdapter(Context context,
                                   List<ProductProblem> myDataset)
        {
            this.context = context;
            mDataset = myDataset;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType)
        {
            // Inflated without a parent, so layout params are set by hand to fill the width and
            // wrap the height.
            final View view = View.inflate(context,
                    R.layout.card_product_flag_list,
                    null);
            RecyclerView.LayoutParams params
                    = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            ViewHolder viewHolder = new ViewHolder(view);

            viewHolder.deleteIcon.setOnClickListener(deleteClickListener);
            // Tagging the icon with its card lets the shared DeleteClickListener turn a click into
            // an adapter position.
            viewHolder.deleteIcon.setTag(view);

            return viewHolder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override public void onBindViewHolder(ViewHolder holder, final int position)
        {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            ProductProblem prob = mDataset.get(position);

            holder.type.setText(prob.getProblemType().toString());
            holder.text.setText(prob.getDescription());
            holder.referenceView.setText(getString(R.string.referenceID)
                    + String.valueOf(prob.getReferenceID()));

            holder.dateTimeView.setText(prob.getCreatedOn().toFormattedDateString());

            String binName = prob.getBinName();
            // binName must not be null here. An empty name clears the text, so a recycled card
            // does not keep the bin of an earlier row.
            if(binName.length() > 0)
            {
                holder.binView.setText(getString(R.string.bin) + binName);
            }
            else
            {
                holder.binView.setText("");
            }

            // color the flag image icon
            try
            {
                // Color lookup or tint failures are only logged, and the icon keeps whatever tint
                // it already had.
                int color = ClientFlagTypeColors
                        .getInstance()
                        .getColorInt(prob.getProblemType());

                ViewUtils.setImageViewColorTint(holder.icon,
                        color);
            }
            catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override public int getItemCount()
        {
            return mDataset.size();
        }


        /**
         * Removes from the shared list, then notifyItemRemoved plays the slide animation and
         * notifyItemRangeChanged rebinds the rows from the removed position onward, whose
         * positions have shifted down by one.
         */
        public void removeAt(int position)
        {
            mDataset.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mDataset.size());
        }

    }


}
