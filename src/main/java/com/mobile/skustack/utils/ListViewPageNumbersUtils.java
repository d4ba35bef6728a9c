/*
 * Builds and drives a horizontal strip of page-number buttons for a paged list. A LinearLayout
 * called pageNumbers is emptied and refilled with one button per page, separated by thin white
 * dividers, and padded with blank buttons when there are few pages. The page to highlight arrives
 * as the layout's tag, which the ScrollView overload of initNumbers sets before formatting. Each
 * page button's tag and id equal its page number, so scrollNumbers can later find it by id and
 * scroll the HorizontalScrollView to it. The setup methods chain these steps and attach a scroll
 * listener that reports list scroll direction to ScrollDirectionListenerWithNumbers.
 */
package com.mobile.skustack.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.listeners.ListViewNumbersScrollListener;
import com.mobile.skustack.ui.listeners.ListViewPageNumbersClickListener;
import com.mobile.skustack.ui.listeners.ListViewWithPaginationScrollListener;
import com.mobile.skustack.ui.listeners.ScrollDirectionListenerWithNumbers;

public class ListViewPageNumbersUtils
{
    /**
     * Tag and id of the infinity button; page buttons use 1 through totalPages, so 0 cannot
     * collide with any page number.
     */
    public static final int TAG_INFINITY_BUTTON = 0;
    /**
     * Tag and id of the lone [1-2-3] button shown in infinite-scrolling mode; Integer.MAX_VALUE
     * lies above any page number a strip would hold.
     */
    public static final int TAG_1_2_3_BUTTON = Integer.MAX_VALUE;

    /**
     * Earlier layout of the strip: page buttons only, with the current page marked by
     * accent-coloured text rather than a filled background, and no infinity or [1-2-3] button. It
     * follows the same tag convention for reading the current page.
     */
    public static void formatResponsePageNumbers_Old(Context context, LinearLayout pageNumbers, int totalPages, View.OnClickListener listener)
    {
        if(pageNumbers == null)
        {
            return;
        }

        // Page 1 is highlighted when the layout carries no Integer tag, for example when its tag
        // was never set through the ScrollView overload of initNumbers.
        int currentPage = 1;

        if(pageNumbers != null && pageNumbers.getTag() != null && pageNumbers.getTag() instanceof Integer)
        {
            currentPage = (int) pageNumbers.getTag();
        }

        // Clearing first lets the method run again with a new totalPages or current page without
        // stacking a second set of buttons.
        pageNumbers.removeAllViews();

        //Set the linear layout's background to the same color as the toolbar
        Drawable background = new ColorDrawable(context.getResources().getColor(R.color.colorPrimary));
        pageNumbers.setBackgroundDrawable(background);

        //Set up the divider which is between separates page numbers
        LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.width = ViewUtils.convertDpToPixel(context, 1f);
        params.topMargin = ViewUtils.convertDpToPixel(context, 5F);
        params.bottomMargin = ViewUtils.convertDpToPixel(context, 5F);
        View divider = new View(context);
        divider.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        divider.setLayoutParams(params);

        //set up the params for the square text views to fit them in
        LinearLayout.LayoutParams squareparams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
        // One params object is shared by every page and filler button, so all get weight 1 and the
        // same scaled 35dp height; editing it later would change them all together.
        squareparams.weight = 1;
        squareparams.height = (ViewUtils.convertDpToPixelScaled(context, 35));
        int minHeight = (ViewUtils.convertDpToPixelScaled(context, 35));

        for (int i = 1; i <= totalPages; i++)
        {
            Button b = new Button(context);
            b.setText(String.valueOf(i));
            b.setLayoutParams(squareparams);
            b.setTextColor(context.getResources().getColor(R.color.white));
            ViewUtils.setTextViewTextSizeByDimen(context, b, R.dimen.textsize_small);
            b.setMinHeight(minHeight);
            ViewUtils.setTextStyle(b, Typeface.BOLD);

            if(i == currentPage)
            {
                b.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }

            b.setBackgroundResource(ResourceUtils.getColor(R.color.transparent));
            // Tag and id both hold the page number: scrollNumbers looks the button up with
            // findViewById(page), and the click listener is handed the view carrying that tag.
            b.setTag(i);
            b.setId(i);
            b.setOnClickListener(listener);

            pageNumbers.addView(b);
            View divider2 = new View(context);
            divider2.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
            divider2.setLayoutParams(params);

            // Dividers go only between numbers, so n pages give n-1 dividers and none trails the
            // last page.
            if(i < totalPages)
            {
                pageNumbers.addView(divider2);
            }
        }

        // Number of slots that fit across the screen: 11 on tablets, 6 otherwise.
        int numberOfPageNumbersOnScreen = 0;

        if(ScreenManager.getInstance().isTablet())
        {
            numberOfPageNumbersOnScreen = 11;
        }
        else
        {
            numberOfPageNumbersOnScreen = 6;
        }

        //Add extra buttons if there aren't enough pages to fill the screen so that on the last page the pages aren't centered
        int extraButtons = numberOfPageNumbersOnScreen-totalPages;
        // Worked case on a phone: 4 pages leave 6-4 = 2 fillers. With 6 or more pages the
        // difference is zero or negative, and it is forced to 0.
        if(totalPages >= numberOfPageNumbersOnScreen)
        {
            extraButtons = 0;
        }

        for(int i = 0; i < extraButtons; i++)
        {
            Button b2 = new Button(context);
            b2.setText("");
            b2.setLayoutParams(squareparams);
            b2.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            ViewUtils.setTextViewTextSizeByDimen(context, b2, R.dimen.textsize_small);
            b2.setMinHeight(minHeight);
            ViewUtils.setTextStyle(b2, Typeface.BOLD);

            View divider2 = new View(context);
            divider2.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
            divider2.setLayoutParams(params);

            // Each filler adds a divider and then a blank button, so the divider after the last
            // real page comes from here rather than from the page loop.
            pageNumbers.addView(divider2);
            pageNumbers.addView(b2);
        }
    }

    /**
     * Current layout of the strip. Unless the context is an IPageableActivity reporting infinite
     * scrolling, it shows an infinity button, then page buttons with the current page drawn as
     * white text on an accent background, then fillers. In infinite-scrolling mode it shows only
     * the [1-2-3] button at screen width. The same listener goes on whichever buttons are built,
     * and they are told apart by their tags.
     */
    public static void formatResponsePageNumbers(Context context, LinearLayout pageNumbers, int totalPages, View.OnClickListener listener)
    {
        if(pageNumbers == null)
        {
            return;
        }

        int currentPage = 1;

        if(pageNumbers != null && pageNumbers.getTag() != null && pageNumbers.getTag() instanceof Integer)
        {
            currentPage = (int) pageNumbers.getTag();
        }

        pageNumbers.removeAllViews();

        //Set the linear layout's background to the same color as the toolbar
        Drawable background = new ColorDrawable(context.getResources().getColor(R.color.colorPrimary));
        pageNumbers.setBackgroundDrawable(background);

        //Set up the divider which is between separates page numbers
        LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.width = ViewUtils.convertDpToPixel(context, 1f);
        params.topMargin = ViewUtils.convertDpToPixel(context, 5F);
        params.bottomMargin = ViewUtils.convertDpToPixel(context, 5F);
        View divider = new View(context);
        divider.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        divider.setLayoutParams(params);

        int minHeight = (ViewUtils.convertDpToPixelScaled(context, 35));

        boolean fullPagination = false;

        // A context that is not an IPageableActivity always gets full pagination.
        if(context instanceof IPageableActivity && ((IPageableActivity) context).isInfiniteScrolling())
        {
            fullPagination = false;
        }
        else
        {
            fullPagination = true;
        }

        if(fullPagination)
        {
            // The infinity button leads the strip. It has the same weight and height as the page
            // buttons, plus 20 scaled dp of padding on each side around its icon.
            ImageButton infinityScrollButton = new ImageButton(context);

            LinearLayout.LayoutParams infininyParams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
            infininyParams.weight = 1;
            int padding = 0;
            padding = ViewUtils.convertDpToPixelScaled(context, 20);
            infinityScrollButton.setPadding(padding, 0, padding, 0);
            infininyParams.height = minHeight;
            infinityScrollButton.setLayoutParams(infininyParams);
            infinityScrollButton.setMinimumHeight(minHeight);
            infinityScrollButton.setMaxHeight(minHeight);

            infinityScrollButton.setImageResource(R.drawable.ic_infinity);
            infinityScrollButton.setBackgroundResource(ResourceUtils.getColor(R.color.transparent));

            infinityScrollButton.setTag(TAG_INFINITY_BUTTON);
            infinityScrollButton.setId(TAG_INFINITY_BUTTON);
            infinityScrollButton.setOnClickListener(listener);

            pageNumbers.addView(infinityScrollButton);

            View divider2 = new View(context);
            divider2.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
            divider2.setLayoutParams(params);

            pageNumbers.addView(divider2);

            //set up the params for the square text views to fit them in
            LinearLayout.LayoutParams squareparams = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
            squareparams.weight = 1;
            squareparams.height = minHeight;

            for(int i = 1; i <= totalPages; i++)
            {
                Button b = new Button(context);
                b.setText(String.valueOf(i));
                b.setLayoutParams(squareparams);
                b.setTextColor(context.getResources().getColor(R.color.white));
                ViewUtils.setTextViewTextSizeByDimen(context, b, R.dimen.textsize_small);
                b.setMinHeight(minHeight);
                ViewUtils.setTextStyle(b, Typeface.BOLD);

                b.setBackgroundResource(ResourceUtils.getColor(R.color.transparent));

                // Only the current page replaces the transparent background set just above, with
                // white text on an accent fill.
                if(i == currentPage)
                {
                    b.setTextColor(Color.parseColor("#FFFFFF"));
                    b.setBackgroundResource(R.color.colorAccent);
                }

                b.setTag(i);
                b.setId(i);
                b.setOnClickListener(listener);

                pageNumbers.addView(b);
                View divider3 = new View(context);
                divider3.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
                divider3.setLayoutParams(params);

                if(i < totalPages)
                {
                    pageNumbers.addView(divider3);
                }
            }

            // The infinity button does not count against these slots, so a phone with 2 pages
            // shows infinity, 1, 2 and then 6-2 = 4 divider-and-blank fillers.
            int numberOfPageNumbersOnScreen = 0;

            if(ScreenManager.getInstance().isTablet())
            {
                numberOfPageNumbersOnScreen = 11;
            }
            else
            {
                numberOfPageNumbersOnScreen = 6;
            }

            //Add extra buttons if there aren't enough pages to fill the screen so that on the last page the pages aren't centered
            int extraButtons = numberOfPageNumbersOnScreen-totalPages;
            if(totalPages >= numberOfPageNumbersOnScreen)
            {
                extraButtons = 0;
            }

            for(int i = 0; i < extraButtons; i++)
            {
                Button b2 = new Button(context);
                b2.setText("");
                b2.setLayoutParams(squareparams);
                b2.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
                ViewUtils.setTextViewTextSizeByDimen(context, b2, R.dimen.textsize_small);
                b2.setMinHeight(minHeight);
                ViewUtils.setTextStyle(b2, Typeface.BOLD);

                View divider4 = new View(context);
                divider4.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
                divider4.setLayoutParams(params);

                pageNumbers.addView(divider4);
                pageNumbers.addView(b2);
            }
        }
        else
        {
            // Only the [1-2-3] button is built and no page buttons exist in this mode, so a later
            // scrollNumbers call finds no button for any page and just logs the failure.
            int containerWidth = ScreenManager.getInstance().getScreenWidth();

            LinearLayout.LayoutParams buttonLayoutParams = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
            buttonLayoutParams.height = minHeight;

            //Add a button that shows [1-2-3] meaning that this dialog does not have full pagination
            Button fullPaginationButton = new Button(context);
            buttonLayoutParams.gravity = Gravity.CENTER;
            fullPaginationButton.setLayoutParams(buttonLayoutParams);
            fullPaginationButton.setMinHeight(minHeight);
            fullPaginationButton.setMinWidth(containerWidth);
            fullPaginationButton.setMaxWidth(containerWidth);
            fullPaginationButton.setMinimumHeight(minHeight);
            fullPaginationButton.setMaxHeight(minHeight);

            fullPaginationButton.setBackgroundResource(ResourceUtils.getColor(R.color.transparent));

            fullPaginationButton.setTag(TAG_1_2_3_BUTTON);
            fullPaginationButton.setId(TAG_1_2_3_BUTTON);

            fullPaginationButton.setOnClickListener(listener);
            fullPaginationButton.setGravity(Gravity.CENTER);
            fullPaginationButton.setTextColor(context.getResources().getColor(R.color.white));
            fullPaginationButton.setText("[1-2-3]");
            ViewUtils.setTextViewTextSizeByDimen(context, fullPaginationButton, R.dimen.textsize_standard);

            // pageNumbers gets FrameLayout params of screen width and minHeight height, the params
            // type HorizontalScrollView uses for its child because it extends FrameLayout. The
            // same dimensions go to addView for the button, taking the place of buttonLayoutParams
            // on it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = minHeight;
            layoutParams.width = containerWidth;
            pageNumbers.setLayoutParams(layoutParams);
            pageNumbers.setMinimumWidth(containerWidth);
            pageNumbers.setMinimumHeight(minHeight);
            pageNumbers.addView(fullPaginationButton, layoutParams);
        }
    }

    /**
     * Expects pageNumbersScrollView to contain a LinearLayout with id pageNumbers; if there is
     * none, findViewById returns null and setTag throws.
     */
    public static void initNumbers(Context context, HorizontalScrollView pageNumbersScrollView, int currentPage, int totalPages, View.OnClickListener listener)
    {
        //Does not use a scroll listener, get the pageNumbers from a scroll view:
        LinearLayout pageNumbers = (LinearLayout) pageNumbersScrollView.findViewById(R.id.pageNumbers);

        //Store the current page on the layout so the matching number gets highlighted:
        pageNumbers.setTag(currentPage);

        // Must come after setTag, because formatting reads the tag to pick the highlighted page.
        formatResponsePageNumbers(context, pageNumbers, totalPages, listener);
    }

    /**
     * currentPage is not stored here, so the highlighted page is whatever Integer tag pageNumbers
     * already carries, or 1 if it has none.
     */
    public static void initNumbers(Context context, LinearLayout pageNumbers, int currentPage, int totalPages, View.OnClickListener listener)
    {
        formatResponsePageNumbers(context, pageNumbers, totalPages, listener);
    }

    /**
     * Builds the numbers through the LinearLayout overload, so that overload's tag rule applies,
     * then passes pageNumbers and the ListView to
     * ListViewScrollDirectionListenerWithNumbersUtils.init.
     */
    public static void initNumbersWithScrollListener(Context context, LinearLayout pageNumbers, int currentPage, int totalPages, View.OnClickListener listener, ListView listViewResult)
    {
        initNumbers(context, pageNumbers, currentPage, totalPages, listener);

        //Init the scroll listener for the numbers:
        ListViewScrollDirectionListenerWithNumbersUtils.init(pageNumbers, listViewResult);
    }

    /**
     * position is a page number used as a view id. The lookup is posted so it runs later on the UI
     * thread, not in the middle of the caller's rebuild of the strip.
     */
    public static void scrollNumbers(final HorizontalScrollView pageNumbersScrollView, final int position)
    {
        try
        {
            pageNumbersScrollView.post(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        LinearLayout pageNumbers = (LinearLayout) pageNumbersScrollView.findViewById(R.id.pageNumbers);
                        Button button = (Button) pageNumbers.findViewById(position);
                        // getLeft is the button's offset inside pageNumbers, the scroll view's
                        // content, so scrolling there brings that number to the left edge as far
                        // as the scroll range allows.
                        int x = button.getLeft();
                        int y = button.getTop();

                        pageNumbersScrollView.scrollTo(x, y);
                    }
                    catch(Exception e)
                    {
                        // Reached when no Button has that id. For example, page 0 names the
                        // infinity ImageButton and the cast fails, and in [1-2-3] mode no page
                        // button exists; either failure is only logged.
                        Trace.printStackTrace(ListViewPageNumbersUtils.class, e);
                    }
                }
            });
        }
        catch (Exception e)
        {
            Trace.printStackTrace(ListViewPageNumbersUtils.class, e);
        }
    }

    /**
     * Overload for callers that already know the page counts. The activity is used only to build
     * the click listener, and scrolling is wired through ListViewNumbersScrollListener.
     */
    public static void setup(Context context, ListView listView, HorizontalScrollView pageNumbersScrollView, IPageableActivity iPageableActivity, int currentPage, int totalPages)
    {
        initNumbers(context, pageNumbersScrollView, currentPage, totalPages, new ListViewPageNumbersClickListener(iPageableActivity));

        ScrollDirectionListenerWithNumbers scrollListener = new ScrollDirectionListenerWithNumbers(pageNumbersScrollView);
        // Replaces any scroll listener already set on listView, since ListView keeps only one.
        listView.setOnScrollListener(new ListViewNumbersScrollListener(scrollListener));

        // Pages start at 1, so 0 or a negative value skips scrolling; page 0 would otherwise aim
        // at the infinity button's id.
        if(currentPage >= 1)
        {
            //scroll to the current page's number:
            try
            {
                ListViewPageNumbersUtils.scrollNumbers(pageNumbersScrollView, currentPage);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the current and total pages from the activity and uses
     * ListViewWithPaginationScrollListener, which also receives the activity, in place of
     * ListViewNumbersScrollListener.
     */
    public static void setup(Context context, ListView listView, HorizontalScrollView pageNumbersScrollView, IPageableActivity iPageableActivity)
    {
        int currentPage = iPageableActivity.getCurrentPage();

        initNumbers(context, pageNumbersScrollView, currentPage, iPageableActivity.getTotalPages(), new ListViewPageNumbersClickListener(iPageableActivity));

        ScrollDirectionListenerWithNumbers scrollListener = new ScrollDirectionListenerWithNumbers(pageNumbersScrollView);
        listView.setOnScrollListener(new ListViewWithPaginationScrollListener(scrollListener, iPageableActivity));

        if(currentPage >= 1)
        {
            //scroll to the current page's number:
            try
            {
                ListViewPageNumbersUtils.scrollNumbers(pageNumbersScrollView, currentPage);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * RecyclerView variant: it has no wrapper listener class, so an inline listener forwards
     * scroll state and direction to ScrollDirectionListenerWithNumbers itself.
     */
    public static void setup(Context context, RecyclerView recyclerView, HorizontalScrollView pageNumbersScrollView, IPageableActivity iPageableActivity)
    {
        int currentPage = iPageableActivity.getCurrentPage();

        initNumbers(context, pageNumbersScrollView, currentPage, iPageableActivity.getTotalPages(), new ListViewPageNumbersClickListener(iPageableActivity));

        final ScrollDirectionListenerWithNumbers scrollListener = new ScrollDirectionListenerWithNumbers(pageNumbersScrollView);
        // setOnScrollListener fills RecyclerView's single legacy listener slot, replacing one set
        // earlier the same way; listeners added through addOnScrollListener are unaffected.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState)
            {
                // newState is one of RecyclerView's SCROLL_STATE values, passed on unchanged.
                scrollListener.setScrollState(newState);
            }

            // A dy of 0 triggers neither direction callback.
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy)
            {
                // As for the list views, rows moving toward the end of the list is up.
                if(dy > 0) scrollListener.onScrollUp();
                else if(dy < 0) scrollListener.onScrollDown();
            }
        });

        // Same lower bound of page 1 as the ListView overloads.
        if(currentPage >= 1)
        {
            //scroll to the current page's number:
            try
            {
                ListViewPageNumbersUtils.scrollNumbers(pageNumbersScrollView, currentPage);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


}
