/*
 * Shows the postage price options of one shipping rate as a sortable list of cards. onCreate
 * parses the "rate" JSON string extra into a ShippingRate, copies its postage prices and passes
 * them to setList with the comparator chosen by the sort index stored under the
 * "SORT_SHIPPING_RATES" preference. The menu's sort item builds a popup of sort names once; a pick
 * calls changeSortType, which saves the new index, re-sorts mList in place and notifies mAdapter.
 * ShippingRatesAdapter inflates one card per PostagePrice and fills in the carrier icon, the
 * colored carrier name, the mail service, the price and the delivery days. The FAB, swipe refresh,
 * paging and item clicks are all switched off or left empty.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.adapters.GenericRecyclerViewAdapter;
import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.enums.ShippingCarrier;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.ShippingRate;
import com.mobile.skustack.models.order.postage.PostagePrice;
import com.mobile.skustack.models.ui.popup.PopupMenuItem;
import com.mobile.skustack.sorts.PostagePriceDaysSort;
import com.mobile.skustack.sorts.PostagePricePriceSort;
import com.mobile.skustack.ui.popup.PopupMenuWrapper;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class OrderShippingRatesActivity
        extends CoordlayoutRecyclerViewActivity<PostagePrice>
{
    /**
     * Active sort index, one of the four SORT_BY constants below. It seeds the popup's selected
     * position and lets changeSortType skip a pick that matches the current order.
     */
    private int savedSort;
    private ShippingRate rate;
    private PopupMenuWrapper popupMenuWrapper;
    /**
     * Sort indices that determineComparator maps to comparators. changeSortType receives a popup
     * item's order and treats it as one of these values.
     */
    private final int SORT_BY_PRICE_ASC = 0;
    private final int SORT_BY_PRICE_DESC = 1;
    private final int SORT_BY_DAYS_ASC = 2;
    private final int SORT_BY_DAYS_DESC = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The FAB is hidden and onFabClicked is empty, and pull-to-refresh is disabled, so this
        // screen never reloads its data.
        fab.setVisibility(View.GONE);
        mSwipeRefreshLayout.setEnabled(false);

        // A failure anywhere in this setup, such as a malformed JSON extra, is only traced. The
        // screen then shows no list and keeps its default title.
        try
        {
            Intent intent = getIntent();

            List<PostagePrice> postagePrices = new ArrayList<>();

            String json = intent.getStringExtra("rate");
            // Parsing into a JSONObject first makes a string that is not a JSON object throw here.
            // fromJson then receives the re-serialized text.
            JSONObject jsonObject = new JSONObject(json);
            ConsoleLogger.showInPage(getClass(), "[6] rate parsed from the Activity's intent. ");
            rate = new ShippingRate();
            rate.fromJson(jsonObject.toString());

            postagePrices.addAll(rate.getPostagePrices());

            //region init savedSort
            int defaultSortIndex = SORT_BY_PRICE_ASC;

            // Falls back to price ascending (0) when no sort has been saved yet.
            savedSort = Skustack.getPreferenceInt("SORT_SHIPPING_RATES", defaultSortIndex);
            //endregion

            setList(postagePrices, determineComparator(savedSort));

            // For example, order 1234 gives "#1234" followed by the text of R.string.rates.
            setTitle("#" + rate.getOrderId() + getString(R.string.rates));
        }
        catch (Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_shipping_rates, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The sort action is consumed here, and every other item goes to the superclass.
        if(item.getItemId() == R.id.sort)
        {
            // The popup is created on the first tap and reused afterwards. It is anchored to the
            // sort action's view and lists the names from R.array.shippingRatesSortBy.
            if(popupMenuWrapper == null)
            {
                ConsoleLogger.errorConsole(getClass(), "this.popupMenuWrapper == null");
                List<PopupMenuItem> helpItems = PopupMenuItem.createList(Skustack.getStringArrayAsListFromResources(R.array.shippingRatesSortBy));
                popupMenuWrapper = new PopupMenuWrapper(OrderShippingRatesActivity.this, findViewById(R.id.sort), helpItems);
                // Marks the stored sort only at creation time.
                popupMenuWrapper.setSelectedPosition(savedSort);
                ConsoleLogger.infoConsole(getClass(), "this.popupMenuWrapper instantiated");
            }
            else ConsoleLogger.infoConsole(getClass(), "this.popupMenuWrapper != null");

            try
            {
                popupMenuWrapper.show(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // The clicked item's order is used directly as the new sort index.
                        changeSortType(item.getOrder());
                        return true;
                    }
                });
            }
            catch (Exception ex)
            {
                Trace.printStackTrace(getClass(), ex);
            }
            // Returns true even if showing the popup threw, so the tap is always treated as
            // handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onFabClicked(View v) {}

    @Override
    protected GenericRecyclerViewAdapter createAdapter()
    {
        // The activity is both the context and the click handler, and its onClick and onLongClick
        // are empty, so tapping a card does nothing.
        return new ShippingRatesAdapter(this, this);
    }

    /**
     * Adapter that turns each PostagePrice into a card_shipping_rate view. Carrier type selects
     * the icon and the label color.
     */
    private class ShippingRatesAdapter
            extends GenericRecyclerViewAdapter<PostagePrice>
    {
        public ShippingRatesAdapter(
                    Context context,
                    OnViewHolderClick<PostagePrice> onClickObject)
        {
            super(context, onClickObject);
        }

        public ShippingRatesAdapter(
                    Context context,
                    List<PostagePrice> list,
                    OnViewHolderClick<PostagePrice> onClickObject)
        {
            super(context, list, onClickObject);
        }

        @Override
        protected View createView(
                    Context context,
                    ViewGroup parent,
                    int viewType)
        {
            ConsoleLogger.infoConsole(getClass(), "createView");

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the RecyclerView attaches the holder's view itself.
            View view = inflater.inflate(R.layout.card_shipping_rate, parent, false);

            ConsoleLogger.infoConsole(getClass(), "returning view");

            return view;
        }

        @Override
        protected void bindView(PostagePrice rate, ViewHolder viewHolder)
        {
            // A null item skips binding entirely.
            if(rate == null) return;

            ImageView carrierIcon = (ImageView) viewHolder.getView(R.id.shipCarrierIcon);
            TextView carrierLabel = (TextView) viewHolder.getView(R.id.shipCarrierLabel);
            TextView methodLabel = (TextView) viewHolder.getView(R.id.shipMethodLabel);
            TextView priceLabel = (TextView) viewHolder.getView(R.id.priceLabel);
            TextView daysLabel = (TextView) viewHolder.getView(R.id.daysToDeliveryLabel);

            ShippingCarrier carrierType = rate.getCarrierType();

            carrierIcon.setImageResource(getCarrierIcon(carrierType));
            carrierLabel.setText(getCarrierSpannedText(carrierType));
            methodLabel.setText(rate.getPostage().getMailService());
            float price = rate.getTotalAmount();
            priceLabel.setText(StringUtils.formatMoney(price));
            // The layout's original text size (in px) is cached in a tag on the label. A recycled
            // card that was switched to textsize_xlarge can then be restored exactly. For example,
            // binding 1250.00 sets the xlarge dimen; when the holder is later reused for 12.50,
            // the cached px size is reapplied.
            Object defaultSize = priceLabel.getTag(R.id.priceLabel);
            if(defaultSize == null)
            {
                defaultSize = priceLabel.getTextSize();
                priceLabel.setTag(R.id.priceLabel, defaultSize);
            }
            if(price >= 1000)
                TextViewUtils.setTextSizeByDimen(priceLabel, R.dimen.textsize_xlarge);
            else
                priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) defaultSize);

            int days = rate.getDeliveryTimeDays();
            // Uses R.string.day only when days is exactly 1. For example, 1 gives "1" plus the day
            // string, while 0 or 3 use R.string.days.
            daysLabel.setText(days + OrderShippingRatesActivity.this.getString(days == 1 ? R.string.day : R.string.days));
        }

        /**
         * Unlisted carriers get the placeholder drawable. carrierType must be non-null, because a
         * switch on a null enum throws a NullPointerException.
         */
        private int getCarrierIcon(ShippingCarrier carrierType)
        {
            switch (carrierType)
            {
                case USPS: return R.mipmap.ic_usps;
                case UPS: return R.mipmap.ic_ups;
                case FedEx: return R.mipmap.ic_fedex;
                default: return R.drawable.image_placeholder;
            }
        }

        /**
         * Builds the carrier name in its brand color. USPS, UPS and the default case color the
         * whole enum name. FedEx gets two colors.
         */
        private Spanned getCarrierSpannedText(ShippingCarrier carrierType)
        {
            ConsoleLogger.infoConsole(getClass(), "[6] getCarrierSpannedText called. carrierType = " + carrierType.name());

            switch (carrierType)
            {
                case USPS:
                {
                    ConsoleLogger.infoConsole(getClass(), "color = " +
                            getResources().getColor(R.color.navy_usps));
                    return StringUtils.changeColor(carrierType.name(),
                            getResources().getColor(R.color.navy_usps));
                }
                case UPS:
                {
                    ConsoleLogger.infoConsole(getClass(), "color = " +
                            getResources().getColor(R.color.gold_ups));
                    return StringUtils.changeColor(carrierType.name(),
                            getResources().getColor(R.color.gold_ups));
                }
                case FedEx:
                {
                    ConsoleLogger.infoConsole(getClass(), "color = " +
                            getResources().getColor(R.color.purple_fedex) + ", " +
                            getResources().getColor(R.color.orange_fedex));
                    // FedEx is split into "Fed" and "Ex", each wrapped in a font tag. The hex
                    // color comes from ColorsUtils, and the markup is rendered by Html.fromHtml.
                    return Html.fromHtml("<font color='" +
                            ColorsUtils.colorToHexString(getResources().getColor(R.color.purple_fedex)) + "'>" +
                            "Fed" + "</font>" + "<font color='" +
                            ColorsUtils.colorToHexString(getResources().getColor(R.color.orange_fedex)) + "'>" +
                            "Ex" + "</font>");
                }
                // Any other carrier shows its enum name in R.color.green.
                default:
                {
                    ConsoleLogger.infoConsole(getClass(), "color = " +
                            getResources().getColor(R.color.green));
                    return StringUtils.changeColor(carrierType.name(),
                            getResources().getColor(R.color.green));
                }
            }
        }

    }



    /**
     * Paging is not used. The whole list comes from the intent in onCreate.
     */
    @Override
    public void getNewPage(int StartIndex, APITask.CallType callType) {}

    @Override
    public void onRefreshFinished()
    {
        try
        {
            // Clears the refresh indicator after 200 ms on a new Handler.
            new Handler().postDelayed(
                    () -> mSwipeRefreshLayout.setRefreshing(false), 200);
        }
        catch (Exception ex)
        {
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void onClick(View view, int position, PostagePrice item) {}

    @Override
    public void onLongClick(View view, int position, PostagePrice item) {}



    /**
     * Applies a sort chosen from the popup and persists it for the next time the screen opens.
     */
    private void changeSortType(int type)
    {
        ConsoleLogger.infoConsole(getClass(), "calling changeSortType: type = " + type);

        // Re-picking the current sort returns early, without a preference write or a re-sort.
        if(savedSort == type)
        {
            ConsoleLogger
                    .warningConsole(getClass(), "Terminated method changeSortType(int "
                            + "type) because the savedSort type already equals " + type);
            return;
        }
        savedSort = type;
        Skustack.postPrefInt("SORT_SHIPPING_RATES", savedSort);

        // Sorts the activity's list in place. notifyDataSetChanged is used because every position
        // may have moved.
        Collections.sort(mList, determineComparator(savedSort));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a raw Comparator. Any index outside 0–3, such as a stale saved value of 7, falls
     * back to price ascending.
     */
    private Comparator determineComparator(int sortType)
    {
        switch (sortType)
        {
            case SORT_BY_PRICE_ASC: return new PostagePricePriceSort(BasicSortType.Asc);
            case SORT_BY_PRICE_DESC: return new PostagePricePriceSort(BasicSortType.Desc);
            case SORT_BY_DAYS_ASC: return new PostagePriceDaysSort(BasicSortType.Asc);
            case SORT_BY_DAYS_DESC: return new PostagePriceDaysSort(BasicSortType.Desc);
            default: return new PostagePricePriceSort(BasicSortType.Asc);
        }
    }
}
