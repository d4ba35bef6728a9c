/*
 * Marks a product problem as fixed on the server and, on success, removes it from whichever screen
 * is open. The caller passes the ProductProblem under KEY_Problem_extra and the focused product's
 * problem list under KEY_ProductProblemsList_extra. If either is missing, the server change still
 * stands, but the UI is left as it is and an error is logged. On a products-list screen the
 * focused pick list product's problem description is cleared. On ProductFlagsActivity the row at
 * KEY_itemPosition is removed, and the cached ProductProblem_ListAll response has its total and
 * the matching product's open-flag count lowered by one.
 */
package com.mobile.skustack.webservice.product.flag;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductFlagsActivity;
import com.mobile.skustack.activities.singletons.ProductProblem_ListAll_Instance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.problem.ProductFlagsListProduct;
import com.mobile.skustack.models.products.problem.ProductProblem;
import com.mobile.skustack.models.responses.product.flag.ProductProblem_ListAll_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class ProductProblem_Fix extends WebService
{
	/**
	 * These are the extras keys callers must use; parseResponse reads the problem, the row
	 * position and the problem list under these names.
	 */
	public static final String KEY_Problem_extra = "problem";
	
	public static final String KEY_itemPosition = "itemPosition";
	
	public static final String KEY_ProductProblemsList_extra = "currentFocusedProductProblems";
	
	public ProductProblem_Fix(
			Context context, 
			Map<String, Object> params)
	{
		// With empty extras, neither required key is present, so a successful fix only logs that
		// the UI could not be updated.
		this(context, params, new HashMap<>());
	}
	
	
	public ProductProblem_Fix(Context context, 
						Map<String, Object> params,
						Map<String, Object> extras)
	{
		super(context, "ProductProblem_Fix", params, extras);
	}
	

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog(getContext().getString(R.string.removing_flag));
		
		MaterialDialogManager.indeterminateProgressDialog
		.setCanceledOnTouchOutside(false);

		MaterialDialogManager.indeterminateProgressDialog
		.setCancelable(false);

	}
	
	
	@Override
	protected void parseResponse(final Object response) 
	{
		
        if (response instanceof SoapPrimitive)
        {
        	final String value = ((SoapPrimitive)response).toString();
        	
        	// An unparsable response falls back to -1 and counts as a failure; any id above zero
        	// counts as fixed.
        	int result = IntegerUtils.parseInt(value, -1);
			
    		boolean success = (result > 0);
        	
        	if(success)
			{
        		ToastMaker.success(getContext(), getContext().getString(R.string.flag_resolved));
        		
        		Trace.logInfoAndInfoConsole(
        				getContext(), 
        				"Flag successfully fixed in Database. IsFixed updated successfully!");
        		
        		try
        		{
        			// The problem and the list keys are checked in turn, and each missing key gets
        			// its own logged error naming it.
        			if(extras.containsKey(KEY_Problem_extra))
	        		{
	        			//Get the problem instance
	        			final ProductProblem problem = (ProductProblem) extras.get(KEY_Problem_extra);
	        			
	        			if(extras.containsKey(KEY_ProductProblemsList_extra))
	        			{
		        			@SuppressWarnings("unchecked")
							LinkedList<ProductProblem> currentFocusedProductProblems = 
		        										(LinkedList<ProductProblem>) extras.get(KEY_ProductProblemsList_extra);
		        			
		        			try
	        				{      				
                                if (getContext() instanceof IProductsListActivity)
                                {
                                    IProductsListActivity context = (IProductsListActivity) getContext();

                                    final Product product = context.getCurrentFocusedProduct();

                                    // Only a PickListProduct has its problem description cleared
                                    // here; any other focused product keeps its description.
                                    if (product instanceof PickListProduct)
                                    {
                                        ((PickListProduct) product).setProductProblemDescription("");

                                        if (context instanceof ISwipeMenuListViewActivity)
                                        {
                                            ISwipeMenuListViewActivity swipeContext = (ISwipeMenuListViewActivity) context;

                                            swipeContext.getListView().clearChoices();

                                            swipeContext.getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }
                                else if (getContext() instanceof ProductFlagsActivity)
                                {
                                    ProductFlagsActivity activity = ((ProductFlagsActivity) getContext());

                                    // Without the KEY_itemPosition extra, the -1 default skips
                                    // removing the row and updating the total, but the cached
                                    // counts below are still lowered.
                                    int itemPosition = getIntExtra(KEY_itemPosition, -1);

                                    if (itemPosition >= 0)
                                    {
                                        // The row is removed before the open-flags total is
                                        // updated, so the text view reflects the layout after
                                        // removal.
                                        activity.removeFlagFromLayout(itemPosition);
                                        activity.updateTotalOpenFlagsTextView();
                                    }

                                    //Get the response
                                    ProductProblem_ListAll_Response listAllResponse = ProductProblem_ListAll_Instance
                                            .getInstance().getResponse();

                                    // The cached list may be null if it has not been loaded, in
                                    // which case no counts change. Otherwise the overall total
                                    // drops by one, and only the first product whose sku matches
                                    // the problem's product id, ignoring case, has its open-flag
                                    // count lowered.
                                    if (listAllResponse != null)
                                    {
                                        //Decrement the total flags count for the list that contains all flags
                                        listAllResponse.decrementTotalFlags(1);

                                        //For each product in the list of products
                                        for (ProductFlagsListProduct product : listAllResponse.getProducts())
                                        {
                                            //If the product matches the Sku in the problem object
                                            if (product.getSku().equalsIgnoreCase(problem.getProductID()))
                                            {
                                                //Decrement the total count by one
                                                product.decrementTotalOpenFlags(1);

                                                //Break from this loop
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
		        			catch(Exception e)
		        			{
		        				Trace.printStackTrace(getClass(), e);
		        			}
	        			}
	        			else
	        			{
	        				Trace.logErrorAndErrorConsole(
	        						getContext(), 
	        						"Could not remove problem from the UI b/c the extras map "
	        						+ "does not contain key = '"+KEY_ProductProblemsList_extra+"'");
	        			}
	        		}
	        		else
	        		{
	        			Trace.logErrorAndErrorConsole(
	        					getContext(), 
	        					"Could not remove problem from the UI b/c the extras map did not "
	        					+ "contain key = '"+KEY_Problem_extra+"'.");
	        		}
        		}
        		catch(Exception e)
        		{
        			Trace.printStackTrace(getClass(), e);
        		}
			}
        	else
        	{
        		// A failed fix shows an error toast at the top of the screen and writes an error
        		// to both the log and the console.
        		ToastMaker.makeToastTopError(getContext(), getContext().getString(R.string.product_not_flagged));
        		
        		Trace.logErrorAndErrorConsole(
        				getContext(), 
        				"Flag NOT successfully fixed! Database was NOT updated!");
        	}
        }
	}
}
