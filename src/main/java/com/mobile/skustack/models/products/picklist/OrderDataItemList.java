/*
 * Wraps a mutable list of OrderDataItem values, held in a LinkedList by default and replaceable
 * through setList, and gives subclasses add, range-copy, lookup and removal operations over it.
 * Most operations catch only NullPointerException, which is what a null list produces, log it
 * through Trace, and return false, null or 0 instead of failing. Lookups match on orderID,
 * optionally with orderItemBundleItemID or orderItemID, and return the first match in list order.
 * The two getItemInfoAsMap variants flatten the items into comma-separated ID and quantity strings
 * plus a total quantity under fixed string keys. The older variant sorts the shared list in place
 * first, so later index-based calls see the sorted order.
 */
package com.mobile.skustack.models.products.picklist;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.sorts.OrderDataItemListSort;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*****
 * Wrapper class for a list of OrderDataItem
 *
 */
public abstract class OrderDataItemList implements ISoapConvertable
{
    /**
     * Backing storage used by every method; getList returns this same reference and setList
     * replaces it, possibly with null, which is why most methods guard against
     * NullPointerException.
     */
    protected List<OrderDataItem> list = new LinkedList<>();

    public boolean add(OrderDataItem item)
    {
        // Delegates with console logging turned on.
        return add(item, true);
    }

    public boolean add(OrderDataItem item, boolean logProducts)
    {
        boolean success = false;
        try
        {
            // On a LinkedList add always returns true, so success stays false only when list is
            // null and the exception is caught.
            success = list.add(item);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
        if(logProducts)
        {
            if (success)
            {
                ConsoleLogger.infoConsole(getClass(), "Successfully added OrderDataItem to list");
                // A null item is still added to a LinkedList but skips this detail line; toSOAP is
                // called once to check for null and again to print.
                if (item != null && item.toSOAP() != null)
                {
                    ConsoleLogger.infoConsole(getClass(), item.toSOAP().toString());
                }
            }
            else
            {
                ConsoleLogger.errorConsole(getClass(), "Failure to add OrderDataItem from list");
            }
        }
        return success;
    }

    public boolean addAll(OrderDataItemList list)
    {
        boolean success = false;
        try
        {
            // Appends the other wrapper's backing list in its current order; the result is false
            // when that list is empty, because nothing changed, or when either list is null.
            success = this.list.addAll(list.getList());
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
        return success;
    }

    public boolean addRange(OrderDataItemList list, int startIndex, int endIndex)
    {
        boolean success = false;
        try
        {
            // Copies source indices from startIndex inclusive to endIndex exclusive, e.g. 2 and 5
            // copy items 2, 3 and 4; if startIndex >= endIndex nothing is copied and the result is
            // false. Indices outside the source raise IndexOutOfBoundsException, which is not
            // caught here.
            int start = startIndex;
            List<OrderDataItem> subList = new LinkedList<>();
            while (start < endIndex)
            {
                OrderDataItem item = list.getList().get(start);
                subList.add(item);
                start++;
            }

            // Items are gathered first and added in one call, so an out-of-range endIndex throws
            // before this list is touched.
            success = this.list.addAll(subList);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
        return success;
    }

    public boolean addAll(List<OrderDataItem> list)
    {
        boolean success = false;
        try
        {
            success = this.list.addAll(list);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
        return success;
    }

    public boolean addRange(List<OrderDataItem> list, int startIndex, int endIndex)
    {
        boolean success = false;
        try
        {
            // Same range rule as the wrapper overload: start inclusive, end exclusive, e.g. 0 and
            // list.size() copy the whole list.
            int start = startIndex;
            List<OrderDataItem> subList = new LinkedList<>();
            while (start < endIndex)
            {
                OrderDataItem item = list.get(start);
                subList.add(item);
                start++;
            }

            success = this.list.addAll(subList);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
        return success;
    }

    public void clear()
    {
        try
        {
            // Empties the backing list in place, so any holder of the reference from getList sees
            // it empty too.
            list.clear();
            ConsoleLogger.infoConsole(getClass(), "OrderDataItemList cleared!");
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
    }

    public boolean contains(OrderDataItem oi)
    {
        boolean contains = false;
        try
        {
            ConsoleLogger.infoConsole(getClass(), "List contains item!");
            contains = list.contains(oi);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context,e);
        }
        return contains;
    }

    public boolean containsOrderId(int orderID)
    {
        // True when at least one item carries this orderID; getItem returns null both for no match
        // and for a null list.
        return getItem(orderID) != null;
    }

    public Map<String, Object> getItemInfoAsMap(PickType pickType)
    {
        // pickType is read only for this log line; the result does not depend on it.
        ConsoleLogger.infoConsole(getClass(), "getItemInfoAsMap(pickType): pickType = " + pickType.name());

        Map<String, Object> map = new HashMap<>();

        StringBuilder sbOrderIDList             = new StringBuilder();
        StringBuilder sbOrderItemIDList         = new StringBuilder();
        StringBuilder sbOrderBundleItemIDList   = new StringBuilder();
        StringBuilder sbQtyPickedList           = new StringBuilder();

        // totalQty sums qtyPickedPending over all items, e.g. pending values 2, 0 and 3 give
        // QtyToPick 5 and QtyPickedList "2,0,3".
        int orderID, qtyPickedPending, totalQty = 0;
        long orderItemID, orderItemBundleItemID;

        try
        {
            // Sorts this.list itself, not a copy, so index-based calls such as getItemByIndex see
            // the sorted order afterwards; a sort failure is logged and the existing order is
            // used.
            Collections.sort(this.list, new OrderDataItemListSort());
        }
        catch (Exception e)
        {
            String logMessage = "getItemInfoAsMap, error sorting OrderDataItemList";
            Trace.printStackTrace(getClass(), e, logMessage);
        }

        for(OrderDataItem item : this.list)
        {
            orderID = item.getOrderID();
            orderItemID = item.getOrderItemID();
            orderItemBundleItemID = item.getOrderItemBundleItemID();
            qtyPickedPending = item.getQtyPickedPending();
            totalQty+=qtyPickedPending;

            // The empty-builder check puts commas only between values, so one item gives "7" and
            // two give "7,9"; all four strings get one entry per item, keeping positions aligned.
            if(sbOrderIDList.length() == 0)
            {
                sbOrderIDList.append(orderID);
            }
            else
            {
                sbOrderIDList.append(",");
                sbOrderIDList.append(orderID);
            }

            if(sbOrderItemIDList.length() == 0)
            {
                sbOrderItemIDList.append(orderItemID);
            }
            else
            {
                sbOrderItemIDList.append(",");
                sbOrderItemIDList.append(orderItemID);
            }

            if(sbOrderBundleItemIDList.length() == 0)
            {
                sbOrderBundleItemIDList.append(orderItemBundleItemID);
            }
            else
            {
                sbOrderBundleItemIDList.append(",");
                sbOrderBundleItemIDList.append(orderItemBundleItemID);
            }

            if(sbQtyPickedList.length() == 0)
            {
                sbQtyPickedList.append(qtyPickedPending);
            }
            else
            {
                sbQtyPickedList.append(",");
                sbQtyPickedList.append(qtyPickedPending);
            }
        }

        // With an empty list every string is "" and QtyToPick is 0.
        map.put("OrderIDList", sbOrderIDList.toString());
        map.put("OrderItemIDList", sbOrderItemIDList.toString());
        map.put("OrderItemBundleItemIDList", sbOrderBundleItemIDList.toString());
        map.put("QtyToPick", totalQty);
        map.put("QtyPickedList", sbQtyPickedList.toString());

        return map;
    }

    /**
     * Builds the same keys as getItemInfoAsMap but without sorting, so entries follow the current
     * list order.
     */
    public Map<String, Object> getItemInfoAsMap_New(PickType pickType)
    {
        Map<String, Object> map = new HashMap<>();

        StringBuilder sbOrderIDList             = new StringBuilder();
        StringBuilder sbOrderItemIDList         = new StringBuilder();
        StringBuilder sbOrderBundleItemIDList   = new StringBuilder();
        StringBuilder sbQtyPickedList           = new StringBuilder();
        int orderID, qtyPicked, totalQty = 0;
        long orderItemID, orderItemBundleItemID;

        for(OrderDataItem item : this.list)
        {
            orderID = item.getOrderID();
            orderItemID = item.getOrderItemID();
            orderItemBundleItemID = item.getOrderItemBundleItemID();

            // For Pick, QtyToPick is the sum of quantities remaining to pick; for any other type
            // it is the negated sum of quantities already picked, e.g. picked 2 and 3 give -5. A
            // null pickType logs an error once per item and leaves the total at 0.
            if (pickType != null)
            {
                if (pickType == PickType.Pick)
                {
                    int qtyToPick = item.getQtyRemainingToPick();
                    totalQty += qtyToPick;
                }
                else
                {
                    int qtyPickedQty = item.getQtyPicked();
                    totalQty += (-qtyPickedQty);
                }
            }
            else
            {
                String trace = "Error @ OrderDataItemList.getItemInfoAsMap(pickType): " +
                        "@param pickType == null";
                Trace.logError(trace);
            }

            if(sbOrderIDList.length() == 0)
            {
                sbOrderIDList.append(orderID);
            }
            else
            {
                sbOrderIDList.append(",");
                sbOrderIDList.append(orderID);
            }

            if(sbOrderItemIDList.length() == 0)
            {
                sbOrderItemIDList.append(orderItemID);
            }
            else
            {
                sbOrderItemIDList.append(",");
                sbOrderItemIDList.append(orderItemID);
            }

            // Only bundle IDs above zero are appended, so this string can be shorter than
            // OrderIDList, e.g. bundle IDs 0 and 12 give "12" beside OrderIDList "5,6".
            if(orderItemBundleItemID > 0)
            {
                if (sbOrderBundleItemIDList.length() == 0)
                {
                    sbOrderBundleItemIDList.append(orderItemBundleItemID);
                }
                else
                {
                    sbOrderBundleItemIDList.append(",");
                    sbOrderBundleItemIDList.append(orderItemBundleItemID);
                }
            }

            // QtyPickedList holds the picked quantity whatever the pick type, while QtyToPick
            // follows the branch above.
            qtyPicked = item.getQtyPicked();
            if(sbQtyPickedList.length() == 0)
            {
                sbQtyPickedList.append(qtyPicked);
            }
            else
            {
                sbQtyPickedList.append(",");
                sbQtyPickedList.append(qtyPicked);
            }
        }

        map.put("OrderIDList", sbOrderIDList.toString());
        map.put("OrderItemIDList", sbOrderItemIDList.toString());
        map.put("OrderItemBundleItemIDList", sbOrderBundleItemIDList.toString());
        map.put("QtyPickedList", sbQtyPickedList.toString());

        map.put("QtyToPick", totalQty);
        return map;
    }

    /**
     * Returns the first OrderDataItem in this.list with the same orderID, orderItemID and
     * orderItemBundleItemID as @param item, or null if none matches
     * @param item
     * @return
     */
    public OrderDataItem findMatch(OrderDataItem item)
    {
        // All three IDs must be equal, so a bundle ID of 0 matches only another 0.
        for(OrderDataItem i : getList())
        {
            if(i.getOrderID() == item.getOrderID())
            {
                if(i.getOrderItemID() == item.getOrderItemID())
                {
                    if(i.getOrderItemBundleItemID() == item.getOrderItemBundleItemID())
                    {
                        return i;
                    }
                }
            }
        }
        return null;
    }

    public OrderDataItem getItemByIndex(int listIndex)
    {
        OrderDataItem item = null;
        try
        {
            // A null list yields null; an out-of-range index raises IndexOutOfBoundsException,
            // which is not caught. On a LinkedList the lookup walks from one end.
            item = list.get(listIndex);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
        return item;
    }

    /**
     * this.list may have multiple OrderDataItems with the same OrderID, this method returns
     * the first OrderDataItem matching the @param orderId
     * @param orderId
     * @return
     */
    public OrderDataItem getItem(int orderId)
    {
        OrderDataItem item = null;
        try
        {
            /*
             * Iterate through the list and find the first order with a matching orderID.
             * Once a match is found, return that object.
             */
            for (OrderDataItem i : list)
            {
                if (i.getOrderID() == orderId)
                {
                    item = i;
                    return item;
                }
            }
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context,e);
        }
        return item;
    }

    public List<OrderDataItem> getAllItems(int orderID)
    {
        List<OrderDataItem> items = new ArrayList<OrderDataItem>();
        OrderDataItem orderDataItem = null;
        List<OrderDataItem> tempList = new ArrayList<>();
        // Works on a sorted ArrayList copy, so this.list keeps its order, unlike getItemInfoAsMap.
        tempList.addAll(list);

        Collections.sort(tempList, new OrderDataItemListSort());
        try
        {
            for (int i = 0; i < tempList.size(); i++)
            {
                if (i == 0)
                {
                    orderDataItem = tempList.get(i);
                    if (orderDataItem.getOrderID() == orderID)
                    {
                        items.add(orderDataItem);
                    }
                    continue;
                }
                else
                {
                    orderDataItem = tempList.get(i);
                    // Once at least one match has been collected, the first non-matching item ends
                    // the search, so only the first run of matching items in sorted order is
                    // returned; non-matching items before any match are simply skipped.
                    if (orderDataItem.getOrderID() != orderID)
                    {
                        // don't need to iterate anymore, order has ended
                        if(items.size() >= 1)
                        {
                            return items;
                        }
                    }
                    else
                    {
                        items.add(orderDataItem);
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
        return items;
    }

    /**
     * Returns the first OrderDataItem having a matching orderID && orderItemBundleItemID
     * @param orderId
     * @param orderItemBundleItemId
     * @return
     */
    public OrderDataItem getItem(int orderId, long orderItemBundleItemId)
    {
        OrderDataItem item = null;
        try
        {
            /*
             * Iterate through the list and find the first order with a matching orderID
             * && orderItemBundleItemID. Once a match is found, return that object.
             */
            for (OrderDataItem i : list)
            {
                if (i.getOrderID() == orderId)
                {
                    // The bundle ID must match exactly, so passing 0 finds only an item whose
                    // bundle ID is 0.
                    if (i.getOrderItemBundleItemID() == orderItemBundleItemId)
                    {
                        item = i;
                        return item;
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context,e);
        }
        return item;
    }

    public boolean remove(OrderDataItem item)
    {
        boolean success = false;
        try
        {
            // Removes only the first element equal to item and returns false if there is none.
            success = list.remove(item);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }
        if(success)
        {
            ConsoleLogger.infoConsole(getClass(), "Successfully removed OrderDataItem from list");
            if(item != null && item.toSOAP() != null)
            {
                ConsoleLogger.infoConsole(getClass(), item.toSOAP().toString());
            }
        }
        else
        {
            ConsoleLogger.errorConsole(getClass(), "Failure to remove OrderDataItem from list");
        }
        return success;
    }

    /**
     * This method will remove ALL orderDataItems from the list having the matching @param orderID
     * @param orderID
     * @return
     */
    public boolean remove(int orderID)
    {
        // success turns true on the first removal and stays true, so the result means at least one
        // item was removed.
        boolean success = false;
        try
        {
            // Remove through the iterator so that removing during iteration is safe
            Iterator<OrderDataItem> iterator = list.iterator();
            while (iterator.hasNext())
            {
                if (iterator.next().getOrderID() == orderID)
                {
                    iterator.remove();
                    success = true;
                }
            }
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context,e);
        }

        if(success)
        {
            ConsoleLogger.infoConsole(getClass(), "Successfully removed OrderDataItem from list with orderID = " + orderID);
        }
        else
        {
            ConsoleLogger.errorConsole(getClass(), "Failure to remove OrderDataItem from list with orderID = " + orderID);
        }
        return success;
    }

    /**
     * Removes All items from in this.list having matching values for @param orderID &&
     * @param orderItemBundleItemID
     * @param orderID
     * @return
     */
    public boolean remove(int orderID, long orderItemBundleItemID)
    {
        // Items with this orderID but another bundle ID stay in the list; success means at least
        // one item was removed.
        boolean success = false;

        try
        {
            // Remove through the iterator so that removing during iteration is safe
            Iterator<OrderDataItem> iterator = list.iterator();
            while (iterator.hasNext())
            {
                OrderDataItem i = iterator.next();
                if(i.getOrderID() == orderID)
                {
                    if(i.getOrderItemBundleItemID() == orderItemBundleItemID)
                    {
                        iterator.remove();
                        success = true;
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context,e);
        }

        if(success)
        {
            String traceMessage = "Successfully removed OrderDataItem " +
                    "from list with orderID = " + orderID + ", " +
                    "orderItemBundleItemID = " + orderItemBundleItemID;
            ConsoleLogger.infoConsole(getClass(), traceMessage);
        }
        else
        {
            String traceMessage = "Failure to remove OrderDataItem " +
                    "from list with orderID = " + orderID + ", " +
                    "orderItemBundleItemID = " + orderItemBundleItemID;
            ConsoleLogger.errorConsole(getClass(), traceMessage);
        }
        return success;
    }

    public boolean removeByIndex(int listIndex)
    {
        boolean success = false;
        try
        {
            // Returns the removed element; success is true only when that element is non-null. An
            // out-of-range index raises IndexOutOfBoundsException, which is not caught.
            OrderDataItem item = list.remove(listIndex);
            if(item != null)
            {
                success = true;
            }
            ConsoleLogger.infoConsole(getClass(), "OrderDataItem removed from list at index = " + listIndex);
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
        }

        if(success)
        {
            ConsoleLogger.infoConsole(getClass(), "Successfully removed OrderDataItem from list at index = " + listIndex);
        }
        else
        {
            ConsoleLogger.errorConsole(getClass(), "Failure to remove OrderDataItem from list at index = " + listIndex);
        }
        return success;
    }

    public String toString()
    {
        String failure = "Error, list is null!";
        // Covers the null that setList can store.
        return list != null ? list.toString() : failure;
    }

    public List<OrderDataItem> getList()
    {
        return list;
    }

    public Iterator<OrderDataItem> iterator()
    {
        // Returns null rather than throwing when list is null, so callers must check before
        // iterating.
        return list != null ? list.iterator() : null;
    }

    public void setList(List<OrderDataItem> list)
    {
        // Stores the given reference without copying, so later changes by the caller show up here;
        // null is accepted.
        this.list = list;
    }

    public int size()
    {
        int size = 0;
        try
        {
            // A null list gives 0, the same as an empty one.
            size = list.size();
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context,e);
        }
        return size;
    }
}
