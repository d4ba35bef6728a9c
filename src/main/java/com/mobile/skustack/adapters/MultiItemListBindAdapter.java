/*
 * Lays several DataBinders end to end in one list: a binder's index in the list is its view type,
 * and positions map by summing the item counts of the binders before it. Counting and each
 * position lookup walk the list in order, so their cost grows with the number of binders.
 */
package com.mobile.skustack.adapters;

import com.mobile.skustack.models.ui.data_binder.DataBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A DataBindAdapter whose sections follow each other in the order they were added.
 */
public class MultiItemListBindAdapter extends DataBindAdapter
{
    private final List<DataBinder> mBinderList = new ArrayList<>();

    public MultiItemListBindAdapter()
    {
    }

    @Override
    public int getItemCount()
    {
        int itemCount = 0;
        for (DataBinder binder : mBinderList)
        {
            itemCount += binder.getItemCount();
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position)
    {
        int itemCount = 0;
        for (int viewType = 0; viewType < mBinderList.size(); viewType++)
        {
            itemCount += mBinderList.get(viewType).getItemCount();
            // Example with counts [3, 2, 4]: position 4 is not below 3 but is below 5, so view
            // type 1; positions from 9 up throw, and a binder with no items never gets a position.
            if (position < itemCount)
            {
                return viewType;
            }
        }
        throw new IllegalArgumentException("arg position is invalid");
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DataBinder> T getDataBinder(int viewType)
    {
        return (T) mBinderList.get(viewType);
    }

    @Override
    public int getPosition(DataBinder binder, int binderPosition)
    {
        int viewType = mBinderList.indexOf(binder);
        if (viewType < 0)
        {
            throw new IllegalStateException("binder does not exist in adapter");
        }

        int position = binderPosition;
        // Example with counts [3, 2, 4]: position 1 in binder 1 becomes 1 + 3 = 4; a binder added
        // twice maps through its first index.
        for (int i = 0; i < viewType; i++)
        {
            position += mBinderList.get(i).getItemCount();
        }
        return position;
    }

    @Override
    public int getBinderPosition(int position)
    {
        int binderItemCount;
        for (int i = 0; i < mBinderList.size(); i++)
        {
            binderItemCount = mBinderList.get(i).getItemCount();
            // Example with counts [3, 2, 4]: position 4 drops 3 to 1, then 1 - 2 < 0 stops, giving
            // 1 within binder 1.
            if (position - binderItemCount < 0)
            {
                break;
            }
            position -= binderItemCount;
        }
        return position;
    }

    public List<DataBinder> getBinderList()
    {
        return mBinderList;
    }

    public void addBinder(DataBinder binder)
    {
        mBinderList.add(binder);
    }

    public void addAllBinder(DataBinder... dataSet)
    {
        mBinderList.addAll(Arrays.asList(dataSet));
    }

    public void addAllBinder(List<DataBinder> dataSet)
    {
        mBinderList.addAll(dataSet);
    }
}
