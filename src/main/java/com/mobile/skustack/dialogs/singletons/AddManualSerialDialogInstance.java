/*
 * Keeps one shared, lazily created object that holds a manual-serial dialog view and a signed
 * quantity, and passes serial, extras and product lookups through to that view. init sets the view
 * before the quantity so that setQtyInField can read the view's scan direction. clear drops the
 * shared object, so the next getInstance call builds a fresh one with no view and a quantity of 0.
 */
package com.mobile.skustack.dialogs.singletons;

import com.mobile.skustack.dialogs.AddManualSerialDialogView;
import com.mobile.skustack.models.products.Product;

import java.util.LinkedList;
import java.util.Map;

public class AddManualSerialDialogInstance{

	private static AddManualSerialDialogInstance instance;

	private AddManualSerialDialogView dialog;

	private int qtyInField = 0;

	public AddManualSerialDialogInstance(){}


	public static AddManualSerialDialogInstance getInstance(){
		AddManualSerialDialogInstance _instance = instance;

		if(_instance == null){
			_instance = new AddManualSerialDialogInstance();
			instance = _instance;

		}/* if instance == null */

		return _instance;

	}/* End of getInstance() method */



	public static void clear(){
		instance = null;
	}
	


	public static boolean isNull(){
		return instance == null;
	}



	public void init(AddManualSerialDialogView dialog, int qtyInField){
		this.setDialog(dialog);
		this.setQtyInField(qtyInField);
	}


	/**
	 * Like getSerials, getExtras and getProduct, this needs init or setDialog to have run first,
	 * because it calls the stored view directly.
	 */
	public void setSerials(LinkedList<String> serials) throws Exception{
		dialog.setSerials(serials);
	}
	
	public AddManualSerialDialogView getDialog() {
		return dialog;
	}






	public void setDialog(AddManualSerialDialogView dialog) {
		this.dialog = dialog;
	}




	public int getQtyInField(){
		return this.qtyInField;
	}
	
	
	
	/**
	 * Stores the quantity negated when the view reports a scan direction that is not up, so 3
	 * becomes -3. With no view set, the direction counts as up and the value is kept as given.
	 */
	public void setQtyInField(int qtyInField){
		this.qtyInField = qtyInField;
		
		if( ! isScanFieldDirectionUp() ){
			this.qtyInField *= -1;
		}
	}
	
	

	public LinkedList<String> getSerials() {
		return this.dialog.getSerials();
	}
	
	
	public Map<String, Object> getExtras(){
		return dialog.getExtras();
	}



	public Product getProduct(){
		return dialog.getProduct();
	}
	
	
	
	public boolean isScanFieldDirectionUp(){
		if( dialog != null){
			return dialog.isScanFieldDirectionUp();
		}else{
			return true;
		}
	}

}/* End of AddManualSerialDialogInstance class */
