/*
 * Parses a one-way transfer reply into the transfer request and its list of products.
 * convertFromSOAP reads the optional Request and Items properties independently, so either may be
 * absent without affecting the other. Lookups by position or by SKU return null instead of
 * throwing, logging any exception through Trace.
 */
package com.mobile.skustack.models.responses.onewaytransfer;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class OneWayTransferGetDetailsAndProductsResponse implements ISoapConvertable{

    public static final String KEY_Request = "Request";
    public static final String KEY_Items = "Items";

    private OneWayTransferRequest request;
    /**
     * Starts as an empty LinkedList, so getProducts is non-null until setProducts is given null.
     */
    private List<OneWayTransferRequestProduct> products = new LinkedList<>();

    public OneWayTransferGetDetailsAndProductsResponse(){
    }

    public OneWayTransferGetDetailsAndProductsResponse(SoapObject response){
        try{
            this.convertFromSOAP(response);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response){
        // Without a Request property the request field stays null.
        if(SoapUtils.hasProperty(response, KEY_Request)){
            SoapObject requestSoap = SoapUtils.getPropertyAsSoapObject(response, KEY_Request);
            this.setRequest(new OneWayTransferRequest(requestSoap));
        }
        if(SoapUtils.hasProperty(response, KEY_Items)){
            SoapObject itemsSoap = SoapUtils.getPropertyAsSoapObject(response, KEY_Items);
            int count = itemsSoap.getPropertyCount();
            // Built apart and assigned only after every item parses; if a cast or constructor
            // throws, the previous list is kept.
            List<OneWayTransferRequestProduct> products = new LinkedList<OneWayTransferRequestProduct>();
            for(int p=0; p<count; p++){
                // Each child of Items is assumed to be a SoapObject; the cast throws otherwise.
                SoapObject productSoap = (SoapObject) itemsSoap.getProperty(p);
                OneWayTransferRequestProduct product = new OneWayTransferRequestProduct(productSoap);
                products.add(product);
            }
            this.setProducts(products);
        }
    }

    public OneWayTransferRequest getRequest(){
        return this.request;
    }

    public void setRequest(OneWayTransferRequest request){
        this.request = request;
    }

    public List<OneWayTransferRequestProduct> getProducts(){
        return this.products;
    }

    /**
     * Returns null for a null list or for an out-of-range index, where get throws
     * IndexOutOfBoundsException, which is logged. On a LinkedList, get walks the nodes, so each
     * call costs time in proportion to the index.
     */
    public OneWayTransferRequestProduct getProduct(int index){
        OneWayTransferRequestProduct result = null;
        try{
            result = (products != null) ? products.get(index) : null ;
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
        return result;
    }

    /**
     * Returns the first product whose SKU matches ignoring case, so "ab1" finds "AB1". A null
     * argument matches nothing; a product with a null SKU throws inside the loop, which is caught
     * and ends the search with null even if a later product would match.
     */
    public OneWayTransferRequestProduct getProduct(String ProductSKU){
        OneWayTransferRequestProduct result = null;
        try{
            for(OneWayTransferRequestProduct product : this.products){
                if(product.getSku().equalsIgnoreCase(ProductSKU))
                    return product;
            }
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
        return result;
    }

    public void setProducts(List<OneWayTransferRequestProduct> products){
        this.products = products;
    }

    @Override
    public SoapObject toSOAP(){
        SoapObject result = null;
        return result;
    }
}
