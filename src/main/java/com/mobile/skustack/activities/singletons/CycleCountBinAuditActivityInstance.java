/*
 * Holds the shared state of one cycle-count audit of a single warehouse bin. It keeps the server's
 * all-in-bin response, the products scanned so far, a generated report, warehouse lots with the
 * one currently in focus, and the list adapter. The response supplies the bin and its listed
 * products. getSystemProducts and getWarehouseBin read through the response and return empty or
 * new default values when none is stored. clear drops the whole object, so the next audit starts
 * with empty lists and no report.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.cyclecount.CycleCountBinAudit;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.responses.bin.WarehouseBin_AllInBin_Response;
import com.mobile.skustack.models.warehousebin.WarehouseBin;

import java.util.ArrayList;
import java.util.LinkedList;

public class CycleCountBinAuditActivityInstance {

    // ============================================================================
    // Fields
    // ============================================================================

	private static CycleCountBinAuditActivityInstance instance = null;

	/**
	 * Null until setResponse; the bin and system-product getters fall back to defaults while it is
	 * null.
	 */
	private WarehouseBin_AllInBin_Response mResponse;

	/**
	 * Starts empty and can be replaced whole by setScannedProducts, null included.
	 */
	private LinkedList<ProductWarehouseBin> scannedProducts = new LinkedList<ProductWarehouseBin>();
	/**
	 * Stays null until setGeneratedReport.
	 */
	private CycleCountBinAudit generatedReport = null;

    private ArrayList<WarehouseLot> lots = new ArrayList<>();
    /**
     * Not checked against lots, so it can name a lot that is not in the list, or be null.
     */
    private WarehouseLot currentFocusedLot;


    private BaseAdapter mAdapter;



    // ============================================================================
    // Constructors
    // ============================================================================

	public static CycleCountBinAuditActivityInstance getInstance() {
	    if(instance == null) {
	        instance = new CycleCountBinAuditActivityInstance();
	    }
	    return instance;
	}

	/**
	 * Clears this instance
	 */
	public static void clear(){
		// Dropping the object discards the response, scanned list, report and lots together.
		instance = null;
	}

	public static boolean isNull(){
		return instance == null;
	}

    // ============================================================================
    // Getters and setters
    // ============================================================================

    public void setAdapter(BaseAdapter adapter){
        mAdapter = adapter;
    }

    public BaseAdapter getAdapter(){
        return mAdapter;
    }

    public void setResponse(WarehouseBin_AllInBin_Response response){
        mResponse = response;
    }

    public WarehouseBin_AllInBin_Response getResponse(){
        return mResponse;
    }

    public LinkedList<ProductWarehouseBin> getScannedProducts(){
        // A null list yields a new empty one that is not stored, so anything added to it is lost;
        // code that adds to the list needs a list stored first.
        if(scannedProducts == null){
            return new LinkedList<ProductWarehouseBin>();
        }
        return scannedProducts;
    }

    public void setScannedProducts(LinkedList<ProductWarehouseBin> prods){
        scannedProducts = prods;
    }

    public LinkedList<ProductWarehouseBin> getSystemProducts(){
	    if(mResponse != null){
	        return mResponse.getBins();
        }
        // Each call without a response builds a new empty list.
        return new LinkedList<>();
    }

    public WarehouseBin getWarehouseBin(){
	    if(mResponse != null){
	        return mResponse.getWarehouseBin();
        }
        // Without a response a new default WarehouseBin is returned on each call, so this never
        // returns null for that reason.
        return new WarehouseBin();
    }

    public CycleCountBinAudit getGeneratedReport() {
        return generatedReport;
    }

    public void setGeneratedReport(CycleCountBinAudit generatedReport) {
        this.generatedReport = generatedReport;
    }

    public ArrayList<WarehouseLot> getLots(){
        return lots;
    }

    public void setLots(ArrayList<WarehouseLot> lots){
        this.lots = lots;
    }

    public WarehouseLot getCurrentFocusedLot(){
	    return this.currentFocusedLot;
    }

    public void setCurrentFocusedLot(WarehouseLot lot){
	    this.currentFocusedLot = lot;
    }

}
