/*
 * Shows the products of one RMA as a receiving list, with a progress bar, a photo action and scan
 * callbacks, on top of ReceiveListActivity. onCreate pulls the loaded details response from the
 * RMAReceiveInstance singleton; setResponse reads the RMA ID and product list from it, and setList
 * binds them to an RMAAdapter. Pull-to-refresh requests the details again and re-reads the
 * singleton shortly after it finishes. The RMAAdapter subclass adds or removes the flag,
 * reserved-quantity and lot-expiry icons on each recycled row. Leaving the screen with back clears
 * the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.RMAReceiveInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.camera.SkustackCamera;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.LabelType;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.responses.ReceivingResponse;
import com.mobile.skustack.models.responses.rma.RMAGetDetailsResponse;
import com.mobile.skustack.models.rma.RMAItem;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RMAReceiveActivity extends ReceiveListActivity
{
    /**
     * Set only in setResponse from the details response, and used for the header text, notes,
     * printing and refresh, so it stays 0 until a matching response has been applied.
     */
    private int RMAID;
    /**
     * Read from the launch intent extra of the same name; when true, back returns to
     * WarehouseManagementActivity with the activities above it cleared instead of the normal back
     * step.
     */
    private boolean isComingFromSharedIntent;
    private SkustackCamera camera;
    /**
     * Cached from the current user in onCreate and read by the adapter, so the expiry icon follows
     * the setting as it was when the screen opened.
     */
    private boolean isEnableLotExpiryWorkflowInSkustack;


    @Override
    public void onBackPressed()
    {
        if (isComingFromSharedIntent)
        {
            ActivityLauncher.getInstance().leaveActivityWithTransition_ClearActivityTop(this, WarehouseManagementActivity.class);
        }
        else
        {
            super.onBackPressed();
        }

        // Runs after either navigation path, so a later RMA screen does not start from this RMA's
        // stored response.
        RMAReceiveInstance.clear();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_rma, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The superclass must run first because it sets up the list view, title views and progress
        // bar used below.
        super.onCreate(savedInstanceState);

        camera = new SkustackCamera(this);
        // setResponse has to run before initDetails and updateProgressBar, because they read RMAID
        // and list, which it fills.
        setResponse(RMAReceiveInstance.getInstance().getResponse());

        initDetails();
        initProgressBar();
        updateProgressBar();

        isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();

        isComingFromSharedIntent = getIntent().getBooleanExtra("isComingFromSharedIntent", false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.takePhoto:
                camera.openCameraHighResWithPermission();
                return true;

            case R.id.notes:
                WebServiceCaller.rmaGetNotes(this, RMAID);
                return true;

            case R.id.printBarcode:
                PrinterManager.getInstance().printPicklistIDLabel(LabelType.RMA, RMAID);
                // printBarcode, productIDIcon and printProductLabels use break instead of return,
                // so those items also pass through to the superclass handler.
                break;

            case R.id.productIDIcon:
                DialogManager.getInstance().show(this, 120);
                break;

            case R.id.printProductLabels:
                HashMap<String, Object> kv = new HashMap<>();
                kv.put("IsBulkPrint", true);
                // Passes the whole current product list so the dialog can print labels for every
                // item at once.
                kv.put("productList", list);
                DialogManager.getInstance().show(this, 54, kv);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to the camera helper, and an empty base64 string means
        // there was no usable photo, so nothing is uploaded.
        camera.resultPhoto(requestCode, resultCode, data);
        String base64Image = camera.getResultBitmapBase64();
        if (base64Image.isEmpty())
        {
            ConsoleLogger.errorConsole(getClass(), "base64Photo.length() == 0");
            return;
        }

        // The photo is attached to the sales order of the first RMA item, under a name made from
        // the current time and that order ID, for example a time of 1700 and order 55 give
        // "1700-55.jpg".
        int salesOrderID = ((RMAItem) list.get(0)).getOriginalOrderID();
        String fileName = new DateTime().getTime() + "-" + salesOrderID + ".jpg";

        WebServiceCaller.orders_AddNewDocument_2(this, fileName, salesOrderID, base64Image);
    }


    @Override
    public void onListRowClicked(AdapterView<?> adapterView, View view, int i, long l)
    {
        // A row tap ignores the tapped position and opens the receive dialog directly, passing
        // false.
        openReceiveDialog(false);
    }


    @Override
    public void initSwipeMenuCreator()
    {
        // The note action is always on; only the extra swipe buttons depend on whether warehouse
        // bins are enabled, with MoreBins coming before ProductInfo.
        boolean isAddNoteEnabled = true;
        SwipeMenuItemType[] types;
        if(CurrentUser.getInstance().isWarehouseBinEnabled())
        {
            types = new SwipeMenuItemType[]{SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo};
        }
        else
        {
            types = new SwipeMenuItemType[]{SwipeMenuItemType.ProductInfo};
        }

        SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, isAddNoteEnabled, types);
    }

    @Override
    public void updateProgressBar()
    {
        ConsoleLogger.infoConsole(getClass(), "updateProgressBar() called");
        int progress = 0;
        int total = 0;
        IProgressQtyProduct product;
        // Sums the progress and total of each product, so items at 1 of 3 and 2 of 2 give a
        // maximum of 5 and progress 3.
        for (int i = 0, j = list.size(); i < j; i++)
        {
            product = list.get(i);
            progress += product.getProgress();
            total += product.getTotal();
        }

        // The maximum is set only when the bar exists, but the progress value is always passed on
        // to setProgressBarProgress.
        if (progressBar != null)
        {
            progressBar.setMax(total);
        }

        setProgressBarProgress(progress);
    }


    @Override
    protected void initDetails()
    {
        StringBuilder sb = new StringBuilder();
        // Builds the header text by reusing one StringBuilder, which is cleared between the RMA
        // line and the product-count line.
        sb.append(getString(R.string.rma_number)).append(RMAID);

        titleView.setText(sb.toString());
        StringUtils.clearStringBuilder(sb);

        // The count is the number of list rows (distinct products), not the sum of their
        // quantities.
        int qty = list.size();
        sb.append(getString(R.string.products)).append(qty);
        titleView2.setText(sb.toString());
        titleView3.setVisibility(View.GONE);
        titleView3.setText("");
        setTitleText("#" + RMAID);
        setSubTitleText(getString(R.string.rma));
        onAppBarLayoutCollapsed();
    }


    @Override
    public void setResponse(ReceivingResponse response)
    {
        try
        {
            ConsoleLogger.infoConsole(getClass(), "setResponse");
            // Nothing is applied when the singleton is empty, which leaves RMAID and the list
            // unchanged.
            boolean rmaReceiveExists = !RMAReceiveInstance.getInstance().isNull();
            if(rmaReceiveExists)
            {
                ConsoleLogger.infoConsole(getClass(), "!RMAReceiveInstance.getInstance().isNull()");
                super.setResponse(response);
                // The type check is done on the field that the superclass just stored, and only a
                // details response yields an RMA ID and product list.
                boolean isCorrectResponseType = this.response instanceof RMAGetDetailsResponse;
                if(isCorrectResponseType)
                {
                    ConsoleLogger.infoConsole(getClass(), "response instanceof RMAGetDetailsResponse");
                    RMAGetDetailsResponse response2 = (RMAGetDetailsResponse) response;
                    RMAID = response2.getRMAID();
                    // The raw List cast lets the response's product list be passed as a list of
                    // IProgressQtyProduct.
                    setList((List) response2.getProducts());
                }
            }
        }
        catch (Exception e)
        {
            // Any failure while applying the response is logged and the screen keeps its previous
            // data.
            Trace.printStackTrace(getClass(), e);
        }
    }


    @Override
    protected void setList(final List<IProgressQtyProduct> list)
    {
        this.list = list;
        // A new adapter is created on each call, so a refresh rebuilds the rows and drops any
        // highlighted row.
        adapter = new RMAAdapter(this, this.list);
        this.listView.setAdapter(adapter);
    }


    /**
     * Callback for when the user scans a product that was
     * found in the list.
     *
     * @param product      - the product found
     * @param casePack     - the case pack
     * @param productITF14 - the ITF
     */
    public void onScanProductMatchFoundInList(Product product, ProductCasePack casePack, ProductITF14 productITF14)
    {
        ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n            casePack, ProductITF14 productITF14): " + product.getSku());

        // Marks the scanned product as focused first, because the dialog opened below is given
        // only the quantity map and not the product.
        setCurrentFocusedProduct(product);
        Map<String, Object> kv = new HashMap<>();
        // An ITF-14 quantity takes priority; without one, the case-pack quantity is used, so at
        // least one of the two is expected to be non-null.
        kv.put("ITF14Scan", productITF14 != null
                ? productITF14.getQty()
                : casePack.getQty());

        openReceiveDialog(kv);
    }

    @Override
    public void onScanProductMatchFoundInList(Product product)
    {
        ConsoleLogger.infoConsole(getClass(), "Product found via scan. Sku = " + product.getSku());
        openReceiveDialog(product);
    }


    @Override
    public void onScanProductMatchNotFoundInList(String scanCodeOrSku)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.couldnt_find_product));
        sb.append(scanCodeOrSku);
        sb.append(getString(R.string.in_this_rma));
        ToastMaker.error(this, sb.toString());
    }

    @Override
    public void onRefreshFinished()
    {
        (new Handler()).postDelayed(() ->
        {
            setResponse(RMAReceiveInstance.getInstance().getResponse());
            swipeRefreshLayout.setRefreshing(false);

        }, 200);
    }

    @Override
    public void onRefreshStart()
    {
        // The refresh reloads the details for the same RMA ID, marked as a Refresh call.
        WebServiceCaller.rmaGetDetails(this, RMAID, APITask.CallType.Refresh);
    }


    /**
     * Left empty because infinite scrolling is turned off below, so the whole RMA is shown from
     * the one details response.
     */
    @Override
    public void getNewPage(final int page, APITask.CallType callType)
    {

    }


    @Override
    protected boolean getIsInfiniteScrollingSavedPrefValue()
    {
        return false;
    }


    @Override
    public void highlightRow(Product product)
    {
        try
        {
            // Errors here, such as the adapter not yet being set, are printed and otherwise
            // ignored.
            adapter.setProductToHighlight(product);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public int getRMAID()
    {
        return this.RMAID;
    }


    /**
     * Extends the progress/total row adapter with per-row status icons for RMA items; it is an
     * inner class so it can read the activity's expiry setting and resources.
     */
    public class RMAAdapter
            extends Product_ProgressTotalAdapter
    {
        /**
         * These byte tags are boxed when set on an icon, and findViewWithTag matches them by
         * equals, which is how each icon is found again on a recycled row.
         */
        private static final byte TAG_ICON_FLAG = 0;
        private static final byte TAG_ICON_UNTESTED_AMNT = 1;
        private static final byte TAG_ICON_IS_EXPIRABLE = 2;


        public RMAAdapter(final Context context, final List<IProgressQtyProduct> objects)
        {
            super(context, objects);
        }


        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent)
        {
            View view = super.getView(position, convertView, parent);
            final ViewHolder holder = (ViewHolder) view.getTag();
            final IProgressQtyProduct currentItem = getItem(position);
            // Rows whose item is not an RMAItem keep the plain view from the superclass with no
            // icon handling.
            final RMAItem product = currentItem instanceof RMAItem ? (RMAItem) currentItem : null;

            if(product == null)
            {
                return view;
            }

            this.handleIcons(product, holder);
            return view;
        }


        private void handleIcons(final RMAItem product, final ViewHolder holder)
        {
            handleProductIcons(product, holder);
            // The product icon area is always shown and the bin icon area always hidden on RMA
            // rows.
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.binIconLayout.setVisibility(View.GONE);
        }


        private void handleProductIcons(final RMAItem product, final ViewHolder holder)
        {
            try
            {
                final boolean hasProductStatus = product.hasProductProblemDescription();
                if (hasProductStatus)
                {
                    // Rows are recycled, so each icon is added only if it is not already present
                    // and is removed when its condition no longer holds, which keeps icons from
                    // one item off the row of another.
                    View view = holder.iconLayout.findViewWithTag(TAG_ICON_FLAG);
                    boolean iconDoesntExist = view == null;
                    if (iconDoesntExist)
                    {
                        final ImageView iconImageView = new ImageView(context);
                        iconImageView.setTag(TAG_ICON_FLAG);
                        final LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();

                        // Icons are 20 dp on phones and 30 dp on tablets, scaled to pixels for
                        // both width and height.
                        int size = 20;
                        boolean isTablet = ScreenManager.getInstance().isTablet();
                        if (isTablet)
                        {
                            size = 30;
                        }

                        layoutParams.height = layoutParams.width = ViewUtils.convertDpToPixelScaled(context, size);
                        iconImageView.setLayoutParams(layoutParams);
                        iconImageView.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.ic_flag_icon, getFlagColorBasedOnModule()));

                        // The row's icon layout holds a single MultiTag for its long-click
                        // listener, so each icon added here replaces the tag set by an icon
                        // handled earlier in the same pass.
                        MultiTag multiTag = getIconMultiTag(product.getProductProblemDescription(), product);

                        holder.iconLayout.setTag(multiTag);
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);
                        holder.iconLayout.addView(iconImageView);
                    }
                    else
                    {
                        // When the flag icon already exists, only the tag and listener are
                        // refreshed so they match the current item's problem text.
                        holder.iconLayout.setTag(getIconMultiTag(product.getProductProblemDescription(), product));
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);
                    }
                }
                else
                {
                    View view = holder.iconLayout.findViewWithTag(TAG_ICON_FLAG);
                    boolean iconExists = view != null;
                    if (iconExists)
                    {
                        holder.iconLayout.removeView(view);
                    }
                }


                // Any positive "returned, do not count" quantity shows the icon, and its
                // long-click text is the reserved label followed by that number.
                int qtyReservedFor = product.getQtyReturnedDoNotCount();
                View view = holder.iconLayout.findViewWithTag(TAG_ICON_UNTESTED_AMNT);

                if (qtyReservedFor > 0)
                {
                    // Unlike the flag, an icon that is already present is left alone here, so its
                    // tag text is not refreshed for the new item.
                    if (view == null)
                    {
                        final ImageView iconImageView = new ImageView(context);
                        iconImageView.setTag(TAG_ICON_UNTESTED_AMNT);
                        final LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
                        int size = 20;
                        boolean isTablet = ScreenManager.getInstance().isTablet();
                        if (isTablet)
                        {
                            size = 30;
                        }
                        layoutParams.height = layoutParams.width = ViewUtils.convertDpToPixelScaled(context, size);
                        iconImageView.setLayoutParams(layoutParams);
                        iconImageView.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_barcode_itf, getResources().getColor(R.color.colorAccent)));

                        final StringBuilder sb = new StringBuilder();
                        sb.append(getString(R.string.reserved));
                        sb.append(qtyReservedFor);

                        MultiTag multiTag = getIconMultiTag(sb.toString(), product);

                        holder.iconLayout.setTag(multiTag);
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);
                        holder.iconLayout.addView(iconImageView);
                    }
                }
                else
                {
                    if (view != null)
                    {
                        holder.iconLayout.removeView(view);
                    }
                }


                final View expirableLotIconView = holder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE);

                // The expiry icon needs both an expirable product and the lot-expiry workflow
                // setting; when either is off, any existing icon is removed.
                if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
                {
                    if (expirableLotIconView == null)
                    {
                        final ImageView iconImageView = new ImageView(context);
                        iconImageView.setTag(TAG_ICON_IS_EXPIRABLE);
                        final LinearLayout.LayoutParams layoutParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
                        int size = 20;
                        boolean isTablet = ScreenManager.getInstance().isTablet();
                        if (isTablet)
                        {
                            size = 30;
                        }
                        layoutParams.height = layoutParams.width = ViewUtils.convertDpToPixelScaled(context, size);
                        iconImageView.setLayoutParams(layoutParams);
                        iconImageView.setImageDrawable(Skustack.getTintedDrawableFromResourcesCompat(R.drawable.action_lot_exp, getResources().getColor(R.color.colorAccent)));

                        MultiTag multiTag = getIconMultiTag(getString(R.string.is_expirable), product);

                        holder.iconLayout.setTag(multiTag);
                        holder.iconLayout.setOnLongClickListener(iconLongClickListener);
                        holder.iconLayout.addView(iconImageView);
                    }
                }
                else
                {
                    if (expirableLotIconView != null)
                    {
                        holder.iconLayout.removeView(expirableLotIconView);
                    }
                }
            }
            catch (Exception e)
            {
                // A failure part-way through leaves whichever icons were already added or removed
                // in this pass.
                Trace.printStackTrace(getClass(), e, "Error add / removing icons from iconLayout");
            }
        }


        protected int getFlagColorBasedOnModule()
        {
            return ClientFlagTypeColors.getInstance().getFlagColorIntBasedOnModule(this.context);
        }
    }
}
