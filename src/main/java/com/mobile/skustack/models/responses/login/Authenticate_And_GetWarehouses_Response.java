/*
 * Parses an authentication reply into a user ID and a list of Warehouse objects. The SOAP
 * constructor calls convertFromSOAP, which reads the optional WarehouseList container child by
 * child, then the UserID property. Any exception during parsing is logged by the constructor,
 * leaving whatever fields were set before the failure.
 */
package com.mobile.skustack.models.responses.login;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class Authenticate_And_GetWarehouses_Response extends WebServiceResponse{

    /**
     * Stays -1 until a reply is parsed, and convertFromSOAP also falls back to -1 when UserID is
     * absent.
     */
    private int userID = -1;
    private List<Warehouse> warehouses = new ArrayList<>();

    public Authenticate_And_GetWarehouses_Response(){
        super();

    }

    public Authenticate_And_GetWarehouses_Response(SoapObject response){
        super();
        try{
            this.convertFromSOAP(response);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response){
        // A fresh list is built and then swapped in, so a second convertFromSOAP call replaces the
        // warehouses rather than appending to them.
        List<Warehouse> warehouses = new ArrayList<>();
        // Without WarehouseList the result is an empty list, not null.
        if(response.hasProperty("WarehouseList")){
            SoapObject warehousesSoap = (SoapObject)response.getProperty("WarehouseList");
            int count = warehousesSoap.getPropertyCount();
            for(int w=0; w<count; w++){
                // Each child is cast to SoapObject; a primitive child would throw
                // ClassCastException, which the SOAP constructor catches, leaving the earlier
                // warehouse list and userID untouched.
                SoapObject warehouseSoap = (SoapObject)warehousesSoap.getProperty(w);
                Warehouse warehouse = new Warehouse(warehouseSoap);
                warehouses.add(warehouse);
            }
        }
        this.userID = SoapUtils.getPropertyAsInteger(response, "UserID", -1);
        this.setWarehouses(warehouses);
    }

    public void setUserID(int userID){
        this.userID = userID;
    }

    public int getUserID(){
        return this.userID;
    }

    public void setWarehouses(List<Warehouse> warehouses){
        this.warehouses = warehouses;
    }

    public List<Warehouse> getWarehouses(){
        return this.warehouses;
    }

    @Override
    public SoapObject toSOAP(){
        SoapObject result = null;
        return result;
    }
}
