/*
 * Lazily creates one shared object holding a Company and a Login, both null at the start;
 * getInstance builds it on first use and returns that same object afterwards.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.Register.accountsetupwizard.UI.model.Company;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Login;

public class CreateBasicAccountInstance {
	
	
	private static CreateBasicAccountInstance instance = null;
	
	
	private Company company = null;
	private Login login = null;
	
	public static CreateBasicAccountInstance getInstance() {
	    if(instance == null) {
	        instance = new CreateBasicAccountInstance();
	    }
	    return instance;
	}

	

}
