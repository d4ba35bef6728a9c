/*
 * Generic base for SOAP responses that hold a page of typed results: convertFromSOAP fills the
 * page counters and pallet reference, while the result list is handled through getListResults,
 * setListResults, size and clear. Subclasses choose the element type T.
 */
package com.mobile.skustack.models.responses;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public abstract class PaginatedWebServiceResponse<T> extends WebServiceResponse {

    private final String
            KEY_TotalPages = "TotalPages",
            KEY_CurrentPage = "CurrentPage";

    protected final String KEY_PalletReference = "PalletReference";

    /**
     * Left at Java's default of 0 until convertFromSOAP or a setter changes them.
     */
    protected int
            totalPages,
            currentPage;
    protected String
            palletReference = "";
    protected List<T> listResults = new LinkedList<>();

    public PaginatedWebServiceResponse(){

    }

    @Override
    public void convertFromSOAP(SoapObject soapObject) {
        // The pallet reference is read after both page numbers, so an IllegalArgumentException
        // (which includes NumberFormatException) from either page read leaves all three fields
        // unchanged; the error is only logged.
        try{
            final int
                    totalPages = SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalPages, 0),
                    currentPage = SoapUtils.getPropertyAsInteger(soapObject, KEY_CurrentPage, 0);

            setTotalPages(totalPages);
            setCurrentPage(currentPage);

            this.palletReference = SoapUtils.getPropertyAsString(soapObject, KEY_PalletReference, "");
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

    public void clear(){
        getListResults().clear();
    }

    public int size(){
        return getListResults() != null ? getListResults().size() : 0;
    }

    /**
     * Never returns null: when listResults is null, a new empty list is returned without being
     * stored, so items added to it, or cleared through clear, are not kept.
     */
    public List<T> getListResults() {
        return listResults != null ? listResults : new LinkedList<T>();
    }

    public void setListResults(List<T> listResults) {
        this.listResults = listResults;
    }

    public String getPalletReference() {
        return palletReference;
    }

    public void setPalletReference(String palletReference) {
        this.palletReference = palletReference;
    }
}
