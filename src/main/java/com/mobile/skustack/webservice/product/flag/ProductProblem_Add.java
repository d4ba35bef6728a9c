/*
 * Flags a product by sending a new product problem to the web service, then reflects the result on
 * the open screen. The four-argument constructor chooses between two service names, and every
 * constructor ends in the one that passes the method name to WebService. On a positive id,
 * parseResponse rebuilds a ProductProblem from the request params, may reopen the pick dialog on
 * pick screens, and copies the description onto the focused pick list or purchase order product.
 * Callers that are a WarehouseManagementActivity get only the success toast.
 */
package com.mobile.skustack.webservice.product.flag;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.date.DateObj;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.interfaces.IPickActivity;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductProblem_Add extends WebService
{

public ProductProblem_Add(Context context, Map<String, Object> params)
{
	this(context, params, new HashMap<>());
}



public ProductProblem_Add(
		final Context context, 
		final Map<String, Object> params, 
		final Map<String, Object> extras)
{
	this(context, "ProductProblem_Add", params, extras);
}


/**
 * With withBin true the call goes to "ProductProblem_Add_WithBin", otherwise to
 * "ProductProblem_Add"; the params and extras are the same either way.
 */
public ProductProblem_Add(
		final Context context, 
		final Map<String, Object> params, 
		final Map<String, Object> extras, 
		boolean withBin)
{
	this(context, 
			withBin ? 
					"ProductProblem_Add_WithBin" : 
					"ProductProblem_Add", params, extras);
}

public ProductProblem_Add(
final Context context, 
final String methodName, 
final Map<String, Object> params,
final Map<String, Object> extras)
{
super(
		context,
		methodName,
		params,
		extras);
}


@Override
protected void onPreExecute()
{
	// The loading text here is a fixed string, and super.onPreExecute runs after the dialog is set
	// up.
	initLoadingDialog("Adding new flag");
	
	MaterialDialogManager.indeterminateProgressDialog
	.setCanceledOnTouchOutside(false);
	
	MaterialDialogManager.indeterminateProgressDialog
	.setCancelable(false);
	
	super.onPreExecute();
}


@Override
protected void parseResponse(final Object response) 
{
	
	if (response instanceof SoapPrimitive)
	{
		
		String responsestr = ((SoapPrimitive)response).toString();
		
		// The fallback of -1 makes a response that cannot be parsed count as a failure: "abc"
		// gives -1, which is not above zero.
		int result = IntegerUtils.parseInt(responsestr, -1);
		
		boolean success = (result > 0);
		
		//If the app successfully flagged the product...
		if(success)
		{
			
			ConsoleLogger.infoConsole(getClass(), "SUCCESS ADDING FLAG!");
			
			ToastMaker.success(getContext(), getContext().getString(R.string.product_flagged));
			
			// A WarehouseManagementActivity skips the local rebuild and list refresh below and
			// keeps only the toast.
			if(!(getContext() instanceof WarehouseManagementActivity))  
			{
					ProductProblem problem = null;
					
					try
					{
						// Each field is taken from the request params, with a default when a key
						// is missing: empty strings for text, -1 for ReferenceID and 0 for
						// WarehouseID. The server's new id becomes the problem id.
						problem = new ProductProblem();
						
						problem.setId(result);

						problem.setCreatedOn(new DateObj());
						
						problem.setCreatedBy(CurrentUser.getInstance().getUserID());
						
						problem.setDescription(getStringParam("ProblemDescription", ""));
						
						problem.setProductID(getStringParam("ProductID", ""));
						
						problem.setFixed(false);
						
						problem.setNotes(getStringParam("Notes", ""));
						
						problem.setReferenceID(getIntParam("ReferenceID", -1));
						
						problem.setWarehouseID(getIntParam("WarehouseID", 0));
						
						// If valueOf rejects the "ProblemType" string, the exception goes to the
						// catch below, and the pick dialog step after it is skipped.
						problem.setProblemType(ProductProblem.ProductProblemTypeID.valueOf(getStringParam("ProblemType", "")));

						// getBooleanExtra defaults to true, so the dialog reopens on pick screens
						// unless the caller sets "OpenPickDialog" to false.
						if(getContext() instanceof IPickActivity)
						{
							//If it is set to true
								if(getBooleanExtra("OpenPickDialog", true))
								{
									//Show the pick-dialog
									DialogManager.getInstance().show(getContext(), 6);
								}
						}
					}
					catch(Exception e)
					{
						Trace.printStackTrace(getClass(), e);
					}
					
					// This step has its own try block, so the list refresh is still attempted when
					// building the problem threw.
					try
					{
						if(getContext() instanceof IProductsListActivity)
						{
							IProductsListActivity context = (IProductsListActivity) getContext();
							
							final Product product = context.getCurrentFocusedProduct();

                            // Only pick list and purchase order products get the new description;
                            // any other kind of focused product is left unchanged.
                            if (product instanceof PickListProduct || product instanceof PurchaseOrderProduct) {

                                if (product instanceof PickListProduct)
                                    ((PickListProduct) product).setProductProblemDescription(problem.getDescription());
                                else if (product instanceof PurchaseOrderProduct)
                                    ((PurchaseOrderProduct) product).setProductProblemDescription(problem.getDescription());
                                
                                // Clearing the choices before notifyDataSetChanged redraws the row
                                // with its new description and no leftover selection.
                                if(context instanceof ISwipeMenuListViewActivity)
                                {	
                                	ISwipeMenuListViewActivity swipeContext = (ISwipeMenuListViewActivity) context;
                                	
                                	swipeContext.getListView().clearChoices();  	
                                	
                                	swipeContext.getAdapter().notifyDataSetChanged();
                                }
                            }
                            
                           
						}
					}
					catch(Exception e)
					{
						Trace.printStackTrace(getClass(), e);
					}
					
			}
		}
		
		else
		{
			// A result of zero or below, including the -1 fallback, gives an error toast, a
			// console error and a traced log entry.
			ToastMaker.error(getContext(), getContext().getString(R.string.product_not_flagged));
			
			ConsoleLogger.errorConsole(getClass(), "FAILURE ADDING FLAG!");
			
			Trace.logErrorWithMethodName(getContext(), 
					"Product was NOT successfully flagged! "
					+ "Response from web-service came back FALSE. NEW_ID <= 0", 
					new Object(){});
		}
	}
}

}
