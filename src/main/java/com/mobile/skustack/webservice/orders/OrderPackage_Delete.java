/*
 * Sends the delete-package call for an order and updates whichever screen started it. A failure is
 * toasted and logged with the server's text or a default. A success from the package-content
 * screen removes the deleted package from the list in the ManageOrderPackagesInstance singleton
 * and refreshes that singleton's adapter. It then finishes the content screen. A success from any
 * other screen that implements IRefreshable triggers a reload instead. Other contexts get only the
 * toast and the log entry.
 */
package com.mobile.skustack.webservice.orders;

import android.content.Context;

import com.mobile.skustack.activities.OrderManagePackageContentActivity;
import com.mobile.skustack.activities.singletons.ManageOrderPackagesInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.OrderPackageBasic;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes a package of an order.
 */
public class OrderPackage_Delete extends WebService
{
    public OrderPackage_Delete(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public OrderPackage_Delete(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "OrderPackage_Delete", params, extras);
    }

    /**
     * Lets a caller reuse this handling with another server method name. The shorter constructors
     * use "OrderPackage_Delete".
     */
    public OrderPackage_Delete(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Deleting package");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // Falls back to a fixed message when the server's error text is empty.
            String msg = errorMsg.isEmpty() ? "The package was not deleted" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Package deleted");
        Trace.logResponseSuccess(getContext(), "Package deleted");
        // The deleted package's own screen closes and the packages list drops it; any other screen
        // reloads its list.
        if (getContext() instanceof OrderManagePackageContentActivity)
        {
            // The ID of the package shown on the content screen is the one that was deleted.
            final long packageID = ((OrderManagePackageContentActivity) getContext()).getPackage().getId();
            // This is the shared list behind the packages screen, so removing from it changes what
            // that screen shows.
            final List<OrderPackageBasic> packages = ManageOrderPackagesInstance.getInstance().getPackages();
            // Walks backwards so that a removal does not shift an entry that is still to be
            // checked. For example, with IDs [5, 7, 5] and packageID 5, index 2 is removed, index
            // 1 stays and index 0 is removed, which leaves [7].
            for (int i = packages.size() - 1; i >= 0; i--)
            {
                // Every entry with a matching ID is removed, not just the first one.
                if (packages.get(i).getPackageID() == packageID)
                {
                    packages.remove(i);
                }
            }
            // The list was changed in place, so the adapter must be told to redraw.
            ManageOrderPackagesInstance.getInstance().getAdapter().notifyDataSetChanged();
            ((OrderManagePackageContentActivity) getContext()).finish();
        }
        else if (getContext() instanceof IRefreshable)
        {
            ((IRefreshable) getContext()).onRefreshStart();
        }
    }
}
