/*
 * Runs one link in a chain of bulk pick-and-transfer-by-name calls. Static counters and a static
 * list are shared by every instance, so the chain shows a single progress dialog and ends with one
 * summary toast. chainCount has to hold the number of links before they start; if it stays 0,
 * totalTimesRan never equals it and the summary never runs. Each link adds itself to chainedCalls
 * before running, increments totalTimesRan after parsing, and asks AsyncTaskQueueObservable for
 * the next task. The link that brings the count up to chainCount closes the dialog, totals the
 * quantities, shows the toast and resets all shared state.
 */
package com.mobile.skustack.webservice.picklist;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.observer.AsyncTaskQueueObservable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PickList_PickAndTransfer_Bulk_ByName_Chain extends PickList_PickAndTransfer_Bulk_ByName
{
    /**
     * These counters are static and shared by all instances. This class only ever resets them to 0
     * and increments totalTimesRan; it never sets chainCount to anything else.
     */
    public static int chainCount = 0, totalTimesRan = 0;
    /**
     * Holds every link started since the last completed chain, whether it later succeeds or fails,
     * so the final link can total all of them.
     */
    public static List<WebService> chainedCalls = new LinkedList<>();

    public PickList_PickAndTransfer_Bulk_ByName_Chain(Context context, String serviceName, Map<String, Object> params,
                                                      Map<String, Object> extra)
    {
        super(context, serviceName, params, extra);

        // The progress dialog must stay open between links; only the final link dismisses it
        // explicitly.
        setAutoDismissLoadingDialog(false);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // The link is registered before its request runs, so a failed link is still counted in the
        // summary.
        chainedCalls.add(this);

        // Only the first link, and only when no indeterminate dialog is already showing, creates
        // the dialog; every later link just updates the text. With chainCount 3, the second link
        // shows "2", then the "of" string, then "3", followed by the please-wait message.
        if(totalTimesRan == 0 && !MaterialDialogManager.indeterminateProgressDialogIsShowing())
        {
            initLoadingDialog(getContext().getString(R.string.picking_product));
            MaterialDialogManager.refreshIndeterminateProgressDialogMsgText((totalTimesRan + 1) +
                    getContext().getString(R.string.of) + chainCount + "\n" +
                    getContext().getString(R.string.please_wait_msg));
        }
        else
        {
            try
            {
                MaterialDialogManager.refreshIndeterminateProgressDialogMsgText((totalTimesRan + 1) +
                        getContext().getString(R.string.of) + chainCount + "\n" +
                        getContext().getString(R.string.please_wait_msg));
            } catch (Exception e)
            {
                // A failure while updating the text only prints a stack trace, and the link still
                // runs.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void parseResponse(Object result)
    {
        super.parseResponse(result);
        // totalTimesRan is incremented only in this method, after the parent class has parsed the
        // reply.
        totalTimesRan++;

        // fetch next task in queue
        AsyncTaskQueueObservable.getInstance().next();

        // sanity check
        if(totalTimesRan == chainCount)
        {
            // Dialog dismissal and counter resets happen only on the final link, so the next chain
            // starts again from the first-link branch in onPreExecute.
            dismissLoadingDialog();
            ProductProgressQtyDialogInstance.clear();
            // reset counters
            totalTimesRan = 0;
            chainCount = 0;
            // extract bin name and product id, which should be the same for all webservices
            String binName = params.containsKey("BinNameOriginal") ? (String) params.get("BinNameOriginal") : "";
            String productId = params.containsKey("ProductID") ? (String) params.get("ProductID") : "";
            String replacementProductId = params.containsKey("ReplacementProductID") ? (String) params.get("ReplacementProductID") : "";

            int qtyPickedSum = 0, qtyPickedFailed = 0;
            List<WebService> erroredCalls = new LinkedList<>();

            for(WebService webservice : chainedCalls)
            {
                // sanity check
                if(webservice != null)
                {
                    // Links that completed with SUCCESS add their QtyToPick to qtyPickedSum. All
                    // other links add to qtyPickedFailed and are listed in erroredCalls. A link
                    // with null params counts toward neither total and is not listed as an error.
                    if(webservice.getCompletionStatus() == APITask.SUCCESS)
                    {
                        if(webservice.getParams() != null)
                        {
                            SoapObject request = null;
                            if(webservice.getParams().get("RequestBody") != null)
                            {
                                request = (SoapObject) webservice.getParams().get("RequestBody");
                            }
                            // A missing RequestBody or QtyToPick adds 0. For example, three links
                            // with quantities 2, 2 and 1, where only the last one fails, give a
                            // sum of 4 and a failed total of 1.
                            qtyPickedSum += request != null && request.getProperty("QtyToPick") != null ? (Integer) request.getProperty("QtyToPick") : 0;
                        }
                    }
                    else
                    {
                        if(webservice.getParams() != null)
                        {
                            if(webservice.getParams() != null)
                            {
                                SoapObject request = null;
                                if(webservice.getParams().get("RequestBody") != null)
                                {
                                    request = (SoapObject) webservice.getParams().get("RequestBody");
                                }
                                qtyPickedFailed += request != null && request.getProperty("QtyToPick") != null ? (Integer) request.getProperty("QtyToPick") : 0;
                            }
                            erroredCalls.add(webservice);
                        }
                    }
                }
            }

            // The success message uses only the quantity from successful links, even when some
            // links failed.
            String successMessage = buildSuccessMessage(binName, qtyPickedSum, productId, replacementProductId);
            // One or more failed links turn the success toast into an error toast that appends the
            // failed unit count.
            if(erroredCalls.size() == 0)
            {
                ToastMaker.success(getContext(),
                        (successMessage));
            }
            else
            {
                ToastMaker.genericErrorCheckLogFiles(getContext(),
                        (successMessage + getContext().getString(R.string.but) + qtyPickedFailed +
                                getContext().getString(R.string.units_failed_error)));
            }

            // Clearing the list after the summary means the next chain does not recount these
            // links.
            chainedCalls.clear();
        }
    }

    @Override
    protected void parseException(Exception e)
    {
        // Exceptions go to the pick-specific handler instead of the parent's parseException.
        parseExceptionForPick(e);
    }
}
