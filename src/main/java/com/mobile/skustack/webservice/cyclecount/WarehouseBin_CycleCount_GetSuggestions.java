/*
 * Requests cycle count bin suggestions and, when the answer is a SoapObject, turns it into a
 * WarehouseBin_CycleCount_GetSuggestions_Response whose list results are the bins read from its
 * Bins property. An empty bin list ends in an error toast; otherwise the response goes into the
 * shared singleton before the suggestions screen is opened.
 */
package com.mobile.skustack.webservice.cyclecount;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindCycleCountBinSuggestionsActivity;
import com.mobile.skustack.activities.singletons.FindCycleCountBinSuggestionsActivityInstance;
import com.mobile.skustack.models.responses.cyclecount.WarehouseBin_CycleCount_GetSuggestions_Response;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the bins a saved view of kind SuggestedBinToCount suggests counting (dialog 72), keeps
 * them in FindCycleCountBinSuggestionsActivityInstance and opens FindCycleCountBinSuggestionsActivity,
 * whose row starts the bin's count.
 */
public class WarehouseBin_CycleCount_GetSuggestions extends WebService
{
    public WarehouseBin_CycleCount_GetSuggestions(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public WarehouseBin_CycleCount_GetSuggestions(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // No constructor takes a method name here, so this class always calls
        // WarehouseBin_CycleCount_GetSuggestions.
        super(context, "WarehouseBin_CycleCount_GetSuggestions", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.getting_bins_to_count));
    }

    @Override
    protected void parseResponse(Object result)
    {
        // Any answer that isn't a SoapObject is dropped with no toast or navigation.
        if (result instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject) result;
            WarehouseBin_CycleCount_GetSuggestions_Response response = new WarehouseBin_CycleCount_GetSuggestions_Response();
            response.convertFromSOAP(soapObject);
            List<WarehouseBin> bins = new LinkedList<>();
            // Each child SoapObject under Bins becomes one WarehouseBin, kept in answer order, and
            // setListResults then attaches the list to the response.
            for (SoapObject bin : SoapUtils.getPropertyAsSoapObjectList(soapObject, "Bins"))
            {
                bins.add(new WarehouseBin(bin));
            }
            response.setListResults(bins);

            // No success flag is checked here: zero bins, whatever the reason, is treated as
            // nothing to count.
            if (bins.isEmpty())
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.no_bins_to_count));
                return;
            }

            // The response is stored first, so it is already in the singleton when the new screen
            // is started.
            FindCycleCountBinSuggestionsActivityInstance.getInstance().setResponse(response);
            startActivityWithSlideTransition(FindCycleCountBinSuggestionsActivity.class);
        }
    }
}
