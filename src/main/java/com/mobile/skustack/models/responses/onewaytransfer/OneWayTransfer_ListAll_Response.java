/*
 * Parses a paginated list of one-way transfer requests. convertFromSOAP first lets the paginated
 * base class parse the shared paging data, then turns each child of the optional Items property
 * into a list item, skipping and logging null children. The page getters and setters work directly
 * on the inherited currentPage and totalPages fields.
 */
package com.mobile.skustack.models.responses.onewaytransfer;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest_ListItem;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;

import org.ksoap2.serialization.SoapObject;

/**
 * The type argument fixes the element type stored through setListResults.
 */
public class OneWayTransfer_ListAll_Response
        extends PaginatedWebServiceResponse<OneWayTransferRequest_ListItem>{

    public static final String KEY_Items = "Items";

    public OneWayTransfer_ListAll_Response(){
    }

    public OneWayTransfer_ListAll_Response(SoapObject response){
        super();
        try{
            this.convertFromSOAP(response);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response){
        // convert from super class.
        super.convertFromSOAP(response);
        // convert requests
        if(SoapUtils.hasProperty(response, KEY_Items)){
            // Built apart and handed over only after the loop finishes, so a failure midway keeps
            // the earlier results.
            LinkedList<OneWayTransferRequest_ListItem> requests =
                    new LinkedList<>();
            SoapObject itemsSoap = SoapUtils
                    .getPropertyAsSoapObject(response, KEY_Items);
            int count = itemsSoap.getPropertyCount();
            for(int r=0; r<count; r++){
                // Children are fetched by index; a null result is logged and skipped, so the list
                // may hold fewer items than count, for example 2 of 3.
                SoapObject requestSoap =
                        SoapUtils.getPropertyAsSoapObject(itemsSoap, r);
                if(requestSoap != null){
                    OneWayTransferRequest_ListItem request =
                            new OneWayTransferRequest_ListItem(requestSoap);
                    requests.add(request);
                }else{
                    Trace.logErrorAndErrorConsole(
                            "An error occurred while trying to get all requests from " +
                                    "OneWayTransfer_ListAll_Response.convertFromSOAP. " +
                                    "requestSoap == null so we skipped an " +
                                    "did not create a OneWayTransferRequest object to add to the list!"
                    );
                }
            }
            // Replaces the list results as a whole instead of appending to them.
            this.setListResults(requests);
        }
    }

    @Override
    public int getCurrentPage(){
        // Reads the inherited protected field directly.
        return this.currentPage;
    }

    @Override
    public void setCurrentPage(int currentPage){
        this.currentPage = currentPage;
    }

    @Override
    public int getTotalPages(){
        return this.totalPages;
    }

    @Override
    public void setTotalPages(int totalPages){
        this.totalPages = totalPages;
    }

    @Override
    public SoapObject toSOAP(){
        SoapObject result = null;
        return result;
    }

}
