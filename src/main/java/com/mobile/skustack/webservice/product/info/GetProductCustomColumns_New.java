/*
 * Loads a product's custom column values with the LoadProductsWithCustomColumns_WithDataTypes SOAP
 * method and hands them to the custom column screen. The reply's CustomColumnValues object carries
 * two parallel lists, Keys and Values. These are zipped by index into a TreeMap of
 * UserDefinedColumnValue entries. The map and the ProductID extra are stored in the
 * CustomColumnProductsActivityInstance singleton. An Initial call then opens
 * CustomColumnProductsActivity_New, while a Refresh call refreshes the current activity.
 */
package com.mobile.skustack.webservice.product.info;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.activities.CustomColumnProductsActivity_New;
import com.mobile.skustack.activities.singletons.CustomColumnProductsActivityInstance;
import com.mobile.skustack.models.products.info.UserDefinedColumnValue;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;
import java.util.TreeMap;

import org.ksoap2.serialization.SoapObject;

public class GetProductCustomColumns_New extends WebService
{
    public GetProductCustomColumns_New(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "LoadProductsWithCustomColumns_WithDataTypes", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Only an Initial call shows the loading dialog; refreshes run without one.
        if(callType == APITask.CallType.Initial)
            initLoadingDialog("Getting Custom Columns");
    }

    @Override
    protected void parseResponse(Object result)
    {
        if(result instanceof SoapObject)
        {
            SoapObject response = (SoapObject) result;
            // Each cast requires the named child to exist and be a SoapObject; a reply of another
            // shape throws out of parseResponse.
            SoapObject ParsedCustomColumnValues = (SoapObject) response.getProperty("CustomColumnValues");
            SoapObject Keys = (SoapObject) ParsedCustomColumnValues.getProperty("Keys");
            SoapObject Values = (SoapObject) ParsedCustomColumnValues.getProperty("Values");

            TreeMap<String, UserDefinedColumnValue> keyValList = new TreeMap<String, UserDefinedColumnValue>();

            // The loop is bounded by the Keys count and reads Values at the same index, so both
            // lists must match in length and order. For example, Keys [Color, Size] with two
            // Values maps Color to the first value and Size to the second.
            int PropertyCount = Keys.getPropertyCount();
            for (int i = 0; i < PropertyCount; i++)
            {
                SoapObject valueObj = (SoapObject) Values.getProperty(i);
                // A repeated key overwrites the earlier entry, so the last value wins. The TreeMap
                // keeps the keys in natural string order.
                keyValList.put(
                    Keys.getPropertyAsString(i),
                    new UserDefinedColumnValue(valueObj)
                );
            }

            // ProductID comes from the extras, not from the request params.
            CustomColumnProductsActivityInstance.getInstance().setProductID(getStringExtra("ProductID"));
            CustomColumnProductsActivityInstance.getInstance().setKeyVals(keyValList);

            if(getContext() instanceof Activity)
            {
                Activity context = (Activity) getContext();

                // Any other call type stores the data but neither launches nor refreshes.
                switch (callType)
                {
                    case Initial:
                        ConsoleLogger.infoConsole(getClass(), "Initial case");
                        ActivityLauncher.getInstance().startActivityWithSlideTransition(
                                context,
                                CustomColumnProductsActivity_New.class);
                        break;
                    case Refresh:
                        ConsoleLogger.infoConsole(getClass(), "Refresh case");
                        refreshActivity();
                        break;
                }

            }
        }
    }

}
