/*
 * Loads the line items of the cycle count bin audit that CycleCountBinAuditActivityInstance
 * already holds, then opens the report screen. Each child object of the SOAP response becomes one
 * CycleCountBinAuditItem. The list replaces the items of the singleton's generated report. The
 * report activity is started from either the pending-audits list or the warehouse management
 * screen.
 */
package com.mobile.skustack.webservice.cyclecount;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.CycleCountBinAuditShowReportActivity;
import com.mobile.skustack.activities.FindPendingCycleCountBinAuditsActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.CycleCountBinAuditActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.cyclecount.CycleCountBinAudit;
import com.mobile.skustack.models.cyclecount.CycleCountBinAuditItem;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBin_CycleCount_GetItems extends WebService {

    public WarehouseBin_CycleCount_GetItems(final Context context, final Map<String, Object> extras) {
        this(context, extras, new HashMap<String, Object>());
    }

    public WarehouseBin_CycleCount_GetItems(final Context context, final Map<String, Object> extras, final Map<String, Object> options) {
        // The server method name passed to WebService ends in "2", unlike the class name.
        super(context, "WarehouseBin_CycleCount_GetItems2", extras, options);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.getting_items));
    }

    @Override
    protected void parseResponse(final Object response) {

        /**
         * Check if response is a SoapObject
         */
        if (response instanceof SoapObject) {
            final SoapObject soapObject = (SoapObject) response;
            ConsoleLogger.infoConsole(getClass(), "SoapObject = " + soapObject);

            final int propertyCount = soapObject.getPropertyCount();
            final List<CycleCountBinAuditItem> outputList = new ArrayList<>();
            // Children that do not come back as a SoapObject are skipped, so the list can be
            // shorter than the property count. With no children the list is empty, and the report
            // is still opened.
            for (int ii = 0; ii < propertyCount; ii++) {
                final SoapObject property = SoapUtils.getPropertyAsSoapObject(soapObject, ii);
                if (property != null) {
                    final CycleCountBinAuditItem cycleCountBinAuditItem = new CycleCountBinAuditItem(property);
                    outputList.add(cycleCountBinAuditItem);
                }
            }

            // reference to the current CycleCountBinAudit report held by the singleton
            final CycleCountBinAudit cycleCountBinAudit = CycleCountBinAuditActivityInstance.getInstance().getGeneratedReport();
            // The singleton must already hold a generated report before this call. The parsed list
            // then becomes that report's item list.
            cycleCountBinAudit.setItems(outputList);
            final long id = cycleCountBinAudit.getId();
            Trace.logResponseSuccess(getContext(), "Got items for CycleCountBinAudit report #" + id + ". Opening the CycleCountBinAuditShowReportActivity");

            // Only these two launching screens open the report; from any other context the items
            // are stored but no activity starts.
            if (getContext() instanceof FindPendingCycleCountBinAuditsActivity) {
                final FindPendingCycleCountBinAuditsActivity context = (FindPendingCycleCountBinAuditsActivity) getContext();
                // From the pending-audits list the launch passes an extra true argument; from the
                // warehouse management screen it uses the two-argument form.
                ActivityLauncher.getInstance().startActivityWithSlideTransition(context, CycleCountBinAuditShowReportActivity.class, true);

            } else if (getContext() instanceof WarehouseManagementActivity) {
                final WarehouseManagementActivity context = (WarehouseManagementActivity) getContext();
                ActivityLauncher.getInstance().startActivityWithSlideTransition(context, CycleCountBinAuditShowReportActivity.class);
            }


        } // end if (response instanceof SoapObject)

    }

}
