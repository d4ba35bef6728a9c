/*
 * Lazily creates one shared object whose constructor gives it an empty alias list. getInstance
 * returns that same object on every later call.
 */
package com.mobile.skustack.dialogs.singletons;

import java.util.ArrayList;

public class FlagProductDialogViewInstance{

	private static FlagProductDialogViewInstance instance;



	private ArrayList<String> aliases;



	public FlagProductDialogViewInstance(){
		aliases = new ArrayList<String>();
	}


	public static FlagProductDialogViewInstance getInstance(){
		FlagProductDialogViewInstance _instance = instance;

		if(_instance == null){
			_instance = new FlagProductDialogViewInstance();
			instance = _instance;
		}
		return _instance;
	}




}
