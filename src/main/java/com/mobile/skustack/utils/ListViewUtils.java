package com.mobile.skustack.utils;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.widget.NestedScrollView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;

/**
 * Touch helpers for list views placed inside a NestedScrollView, plus helpers to select a list
 * row.
 */
public class ListViewUtils
{
    //Lets the list view scroll on its own while it sits inside the nested scroll view
    public static void allowListViewScroll(ListView listView, final NestedScrollView nsv)
    {
        // A touch on the outer view lets it intercept again, so drags outside the list scroll the
        // page. Returning false leaves normal touch handling in place.
        nsv.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Log.v("CHILD","CHILD TOUCH");
                nsv.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Log.v("CHILD","CHILD TOUCH");
                // Disallow the touch request for parent scroll on touch of child view
                nsv.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    public static void allowNestedScrollViewScroll(final ListView listView, final NestedScrollView scrollView)
    {
        // The reverse of allowListViewScroll. A touch on the list lets its parents, including the
        // scroll view, intercept again, so drags on the list move the outer page.
        listView.setOnTouchListener(new View.OnTouchListener()
        {
            private float mInitialX;
            private float mInitialY;

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                listView.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            private float mInitialX;
            private float mInitialY;

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                listView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    public static void setDividerHeight(Activity activity, ListView listView)
    {
        try
        {
            //Set the divider height in the ListView
            if (ScreenManager.getInstance().getDensity(activity) >= 3)
            {
                listView.setDividerHeight(ViewUtils.convertDpToPixelScaled(activity, 5));
            }
            else
            {
                listView.setDividerHeight(ViewUtils.convertDpToPixelScaled(activity, 2));
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(ListViewUtils.class, e, "Error trying to set the listView's divider height.");
        }
    }

    public static void setSelection(final ListView lv, final int position)
    {
        try
        {
            //Clear the focus, then make sure all other code is run before the selection is set in the list view:
            lv.clearFocus();

            // post defers the selection until after the current UI work, so it is not overridden
            // by focus or layout changes still pending.
            lv.post(new Runnable()
            {
                public void run()
                {
                    lv.setSelection(position);
                }
            });
        }
        catch (Exception e)
        {
            Trace.printStackTrace(ListViewUtils.class, e);
        }
    }

    /**Sets the selection to the activity's currently focused product.
     * */
    public static boolean setSelection(IProductsListActivity iProductsListActivity)
    {
        return ListViewUtils.setSelection(iProductsListActivity, iProductsListActivity.getCurrentFocusedProduct());
    }

    /**Scrolls the list view to the row with the same SKU as the given product, highlights that product's row and notifies the adapter. Returns true if the activity has a swipe menu list view.
     * */
    public static boolean setSelection(IProductsListActivity iProductsListActivity, Product product)
    {
        try
        {
            // Activities without a swipe menu list view get false and nothing changes.
            if(iProductsListActivity instanceof ISwipeMenuListViewActivity)
            {
                ISwipeMenuListViewActivity activity = (ISwipeMenuListViewActivity) iProductsListActivity;
                SwipeMenuListView datalist = activity.getListView();

                // Rows are matched by SKU, ignoring case, and the first match wins. If no row
                // matches, the list does not scroll, but the product is still highlighted and the
                // adapter notified. A null SKU throws, which is logged, and the method returns
                // false.
                for(int i = 0; i < iProductsListActivity.getProducts().size(); i++)
                {
                    Product rowProduct = iProductsListActivity.getProducts().get(i);
                    if(rowProduct.getSku().equalsIgnoreCase(product.getSku()))
                    {
                        ListViewUtils.setSelection(datalist, i);
                        break;
                    }
                }

                iProductsListActivity.highlightRow(product);
                activity.getAdapter().notifyDataSetChanged();
                // Returns true even when no row matched.
                return true;
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(iProductsListActivity != null ? iProductsListActivity.getClass() : ListViewUtils.class, e, "Error while trying to set the selection, highlight the product row and notify the adapter");
        }

        return false;
    }
}
