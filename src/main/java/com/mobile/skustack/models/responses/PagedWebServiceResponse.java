/*
 * Base for SOAP responses that report paging: convertFromSOAP reads TotalPages and CurrentPage,
 * each defaulting to 0, into protected fields that subclasses and callers read through the
 * getters.
 */
package com.mobile.skustack.models.responses;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public abstract class PagedWebServiceResponse extends WebServiceResponse {

    private final String
            KEY_TotalPages = "TotalPages",
            KEY_CurrentPage = "CurrentPage";

    /**
     * Both start at 0, the same value used when a key is missing from the SOAP object.
     */
    protected int
            totalPages = 0,
            currentPage = 0;

    public PagedWebServiceResponse(){

    }

    public PagedWebServiceResponse(SoapObject soapObject){

    }

    @Override
    public void convertFromSOAP(SoapObject soapObject) {
        // Both values are read before either setter runs, so a parse failure on either key leaves
        // both fields at their previous values; the failure is logged, not rethrown.
        try{
            final int totalPages = SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalPages, 0);
            final int currentPage = SoapUtils.getPropertyAsInteger(soapObject, KEY_CurrentPage, 0);
            setTotalPages(totalPages);
            setCurrentPage(currentPage);
        }catch(NumberFormatException e){
            Trace.printStackTrace(getClass(), e);
        }catch(IllegalArgumentException e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
