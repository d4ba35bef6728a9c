/*
 * Fetches the packages recorded for an order and, on the ship-verify screen, merges their tracking
 * numbers into the activity's package list before showing a multi-package dialog. The constructors
 * pass the service method name and parameters to WebService, and onPreExecute sets a loading
 * message. parseResponse reads each returned row. Results are applied only when the response is a
 * SoapObject and the context is a ShipVerifyActivityOld; otherwise nothing happens.
 */
package com.mobile.skustack.webservice.shipverify;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.models.shipverify.ShipVerifyPackage;
import com.mobile.skustack.unused.ShipVerifyActivityOld;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class OrderPackages_ListAllForOrder extends WebService {

    /**
     * Delegates with an empty paths map, so callers that need no path values can leave it out.
     */
    public OrderPackages_ListAllForOrder(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public OrderPackages_ListAllForOrder(Context context, Map<String, Object> params,
                                         Map<String, Object> paths){
        super(context, "OrderPackages_ListAllForOrder", params, paths);
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        initLoadingDialog(getContext().getString(R.string.checking_verified_status));
    }


    @Override
    protected void parseResponse(Object responseObject){

        if(responseObject instanceof SoapObject){
            SoapObject response = (SoapObject)responseObject;
            int propertyCount = response.getPropertyCount();

            if(getContext() instanceof ShipVerifyActivityOld){
                ShipVerifyActivityOld context = (ShipVerifyActivityOld)getContext();
                ArrayList<ShipVerifyPackage> packages = context.getShipPackages();
                for(int i = 0; i < propertyCount; i++){
                    // Each property of the response is one row, read as a SoapObject that carries
                    // a TrackingNumber field.
                    SoapObject tableObject = (SoapObject)response.getProperty(i);

                    String trackingNumber =
                            StringUtils.trimAll(tableObject.getPropertyAsString("TrackingNumber"));

                    ShipVerifyPackage shipVerifyPack = new ShipVerifyPackage();
                    shipVerifyPack.setTrackingNumber(trackingNumber);

                    // List.contains relies on ShipVerifyPackage's equals, so whether two packages
                    // with the same tracking number count as duplicates depends on that method.
                    if(!packages.contains(shipVerifyPack)){
                        packages.add(shipVerifyPack);
                    }

                }

                // The dialog opens whenever the server returned any row, even if every row was
                // already in the list and nothing was added.
                if(propertyCount > 0){
                    context.showMultiPackageDialog(packages);
                }
            }
        }
    }






}
