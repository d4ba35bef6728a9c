/*
 * Shares the state of the kit assembly work order pick list between screens: the work-order
 * response with its pick list products, the adapter showing them, and two flags, one for a locked
 * work order and one for whether to pick grade and transfer. getInstance creates the instance on
 * first use and clear discards it. updateKitParentQtyToAssemble is the one method that changes
 * data. It edits one product's required quantity, shifts the response's total by the same amount
 * and redraws the adapter, so setResponse and setAdapter must both have been called first. Read
 * methods fall back to an empty list, null or -1 when no response is stored.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.workorder.KitAssemblyGetWorkOrderResponse;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.LinkedList;
import java.util.List;

public class KitAssemblyWorkOrderPickListActivityInstance
{
    private static KitAssemblyWorkOrderPickListActivityInstance instance;
    public static KitAssemblyWorkOrderPickListActivityInstance getInstance()
    {
        if (instance == null)
        {
            instance = new KitAssemblyWorkOrderPickListActivityInstance();
        }

        return instance;
    }

    public static void clear()
    {
        // Logs the call and then drops the instance, so the next getInstance starts with no
        // response, a locked work order and grade-and-transfer off.
        ConsoleLogger.infoConsole(
                KitAssemblyWorkOrderPickListActivityInstance.class,
                "KitAssemblyWorkOrderPickListActivityInstance.clear()"
        );
        instance = null;
    }

    public static boolean isNull()
    {
        return instance == null;
    }

    // BEGIN CLASS CODE

    private KitAssemblyGetWorkOrderResponse response;

    public KitAssemblyWorkOrderPickListActivityInstance()
    {
        this.response = null;
        // The work order counts as locked until setLockWokOrder says otherwise.
        this.workOrderLocked = true; // ASSUME TRUE AT FIRST
        this.shouldPickGradeAndTransfer = false;
    }

    public void updateKitParentQtyToAssemble(final String sku, final int newQtyToAssemble)
    {
        ConsoleLogger.infoConsole(getClass(), "updateKitParentQtyToAssemble(String kitParentProductID, int newQtyToAssemble) called");

        // Zero and negative quantities are logged and ignored, so a value of 0 leaves both the
        // product and the total unchanged.
        if(newQtyToAssemble <= 0)
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    getClass(),
                    "Could not update the KitAssemblyWorkOrder b/c @newQtyToAssemble <= 0. newQtyToAssemble = " + newQtyToAssemble,
                    new Object(){}
            );
            return;
        }

        final KitAssemblyWorkOrderPickListActivityInstance workOrderInstance = KitAssemblyWorkOrderPickListActivityInstance.getInstance();
        final PickListProduct pickListProduct = workOrderInstance.getProduct(sku);
        // getProduct gives null both when no response is stored and when no product matches the
        // SKU; both cases go to the else branch.
        if(pickListProduct != null)
        {
            final int prevQtyToAssemble = pickListProduct.getQtyRequired();
            pickListProduct.setQtyRequired(newQtyToAssemble);
            final int totalQtyRequired = this.response.getTotalQtyRequired();
            // The total moves by this product's change: with a total of 20, a previous 5 and a new
            // 8, the total becomes 20 + 3 = 23; lowering 8 to 2 then gives 23 − 6 = 17.
            final int newTotalQtyRequired = totalQtyRequired + (newQtyToAssemble - prevQtyToAssemble) ;
            this.response.setTotalQtyRequired(newTotalQtyRequired);

            // Redraws the list so the new quantity shows; this needs an adapter set through
            // setAdapter.
            this.adapter.notifyDataSetChanged();

            ConsoleLogger.infoConsole(
                    getClass(),
                    "Successfully updated the KitAssemblyWorkOrderPickListActivityInstance QtyToAssemble for SKU " + sku);

            Trace.logInfo("Successfully updated the KitAssemblyWorkOrderPickListActivityInstance QtyToAssemble for SKU " + sku);

        }
        else
        {
            Trace.logErrorAndErrorConsoleWithMethodName(
                    getClass(),
                    "Could not update the KitAssemblyWorkOrder b/c we did not find a product with SKU " + sku,
                    new Object(){}
            );

            ConsoleLogger.errorConsole(
                    getClass(),
                    "Could not update the KitAssemblyWorkOrder b/c we did not find a product with SKU " + sku);
        }
    }

    public List<PickListProduct> getProducts()
    {
        try
        {
            // Returns the response's own list, so edits to it change the stored data; a null list
            // from the response becomes a new empty list.
            List<PickListProduct> pickListProducts = this.response.getProducts() != null
                    ?this.response.getProducts()
                    :new LinkedList<>();
            return pickListProducts;
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), Skustack.context, e);
            return new LinkedList<>();
        }
    }

    public PickListProduct getProduct(final String sku)
    {
        if(response != null)
            return response.getProduct(sku);
        else
            return null;
    }

    public KitAssemblyGetWorkOrderResponse getResponse()
    {
        return response;
    }

    public void setResponse(KitAssemblyGetWorkOrderResponse response)
    {
        this.response = response;
    }

    public long getPickListID()
    {
        if(response != null)
            return this.response.getPickListID();
        else
            return -1;
    }

    private BaseAdapter adapter;
    public BaseAdapter getAdapter()
    {
        return adapter;
    }
    public void setAdapter(BaseAdapter adapter)
    {
        this.adapter = adapter;
    }

    private boolean workOrderLocked = true;
    /**
     * Only stored and read back here; other code decides what to do with it.
     */
    private boolean shouldPickGradeAndTransfer = false;

    public boolean isWorkOrderLocked()
    {
        return workOrderLocked;
    }

    public void setLockWokOrder(boolean workOrderLocked)
    {
        this.workOrderLocked = workOrderLocked;
    }

    public void setShouldPickGradeAndTransfer(boolean shouldPickGradeAndTransfer)
    {
        this.shouldPickGradeAndTransfer = shouldPickGradeAndTransfer;
    }

    public boolean isShouldPickGradeAndTransfer()
    {
        return this.shouldPickGradeAndTransfer;
    }

    
}
