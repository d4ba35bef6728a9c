/*
 * Shows the orders that contain one product of an order-based pick list, and lets the user open
 * one of those orders for picking. onCreate wires up the toolbar and views, then passes the
 * response held by the PickListProductOrdersInstance singleton to setOrders. setOrders stores that
 * response, builds the adapter, registers it with PickListOrderBasedModule's page-two instance,
 * and fills the header labels and totals. Tapping a pickable order calls fetchProducts, which
 * requests that order's products through WebServiceCaller using the stored pick list ID. setOrders
 * must succeed before getPickListID or fetchProducts run, because both read the response field.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.activities.singletons.PickListProductOrdersInstance;
import com.mobile.skustack.adapters.PickListProductOrdersAdapter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.ProductOrder;
import com.mobile.skustack.models.responses.picklist.PickListProductGetOrdersResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.LinkedList;

public class PickListOrderBasedActivityPageTwo extends CommonActivity
{
	private ListView listView = null;
	private PickListProductOrdersAdapter mAdapter = null;
	private LinkedList<ProductOrder> orders = new LinkedList<ProductOrder>();
	public static boolean isSkuOrUpcSearch = false;
	/**
	 * Assigned only by setOrders; it stays null when the singleton held no response.
	 */
	public PickListProductGetOrdersResponse response = null;
	
	private EditText productIDValue = null, scanField;
	private TextView qtyPickedLabel = null, qtyReqLabel = null;
	private RelativeLayout listHeader;
	
	/**
	 * Both stay empty strings until setOrders copies the product ID from the response into each of
	 * them.
	 */
	private String productID = "", lastSearchedSku = "";
	private TextView crumbtrail = null;
	
	@Override
	public void onBackPressed()
	{
		ActivityLauncher.getInstance().onBackPressedWithSlideTransition(this);		
	}
	
	private MenuItem refresh = null;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{		
		getMenuInflater().inflate(R.menu.picklist_product_orders, menu);
		// The refresh item is kept after inflation, but onOptionsItemSelected matches the
		// selection by id rather than through this field.
		refresh = menu.findItem(R.id.refresh);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if(id == R.id.refresh)
		{
			// Passes the product ID from the header field as the search value, trimmed by
			// StringUtils.
			refresh(StringUtils.getStringFromEditTextAndTrimAll(this.productIDValue));
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picklist_product_orders);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);        
        
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true); 
        
        this.listView = (ListView)this.findViewById(R.id.picklistProductOrdersListView);
        crumbtrail = (TextView) this.findViewById(R.id.crumbtrail);
        productIDValue = (EditText) this.findViewById(R.id.productIDValue);
        qtyPickedLabel = (TextView) this.findViewById(R.id.qtyPicked);
        qtyReqLabel = (TextView) this.findViewById(R.id.qtyReq);
        scanField = (EditText) this.findViewById(R.id.orderScanField);
        scanField.setHint(getString(R.string.scan_order));
        ViewUtils.setEditTextScanField(this, scanField);
                
        // The previous screen's result is read from the singleton, not from the Intent; if it is
        // null, setOrders shows an error toast and leaves the list empty.
        PickListProductGetOrdersResponse ordersResponse = PickListProductOrdersInstance.getInstance().getResponse();          
        setOrders(ordersResponse);
        
        // This guard keeps getPickListID from dereferencing a null response; the subtitle is still
        // set, and productID is then the empty string.
        if(this.response != null)
        	actionBar.setTitle("#" + getPickListID());
        actionBar.setSubtitle(getString(R.string.order_based2) + productID);
	}
	
	private void refresh(String sku)
	{
	}
	
	private void fetchProducts(ProductOrder productOrder)
	{
		// Uses the Initial call type; response is non-null here because the click listener is
		// attached only after setOrders stored it.
		WebServiceCaller.pickListFetchOrderBasedPageThree
			(
				this, 
				productOrder.getOrderID(),
				response.getPickListID(),
				APITask.CallType.Initial
			); 
	}
	
	/**
	 * Replaces the screen's data with a new response: it sets the list, adapter and click
	 * handling, then the column headers, product ID, quantity totals and crumbtrail; a null
	 * response only logs and toasts.
	 */
	public void setOrders(PickListProductGetOrdersResponse response)
	{
		if(response == null)
		{
			ToastMaker.genericErrorCheckLogFiles(this);
			Trace.logErrorWithMethodName(this, "response == null, could not set orders and init ListView/BaseAdapter", new Object(){});
			return;
		}
		
		this.response = response;
		// The adapter below receives this same list reference, so orders and the adapter's rows
		// come from one collection.
		this.orders = response.getOrders();
		this.productID = response.getProductID();
		this.lastSearchedSku = response.getProductID();
		this.mAdapter = new PickListProductOrdersAdapter(this, orders);
		listView.setAdapter(mAdapter);
		// Gives PickListOrderBasedModule's page-two holder the adapter that is now on screen.
		PickListOrderBasedModule.getInstance().getPageTwoInstance().setAdapter(mAdapter);
		System.out.println("setAdapter called");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{				
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				System.out.println("onItemClick");
				ConsoleLogger.infoConsole(getClass(), "onItemClick");
				try
				{
					// Items are the ProductOrder objects the adapter was built from; a null item
					// is logged and the tap is ignored.
					ProductOrder productOrder = (ProductOrder)adapterView.getItemAtPosition(i);
					if(productOrder == null)
					{
						ConsoleLogger.errorConsole(getClass(), "productOrder == null!");
						Trace.logErrorWithMethodName
						(
							PickListOrderBasedActivityPageTwo.this, 
							"productOrder = null / adapterView.getItemAtPosition(i) = null", 
							new Object(){}
						);
						return;
					}

					// An order that cannot be picked only produces a warning. The message is built
					// as the order_number text, then the order ID, then the
					// already_shipped_cant_pick text.
					if(productOrder.isAbleToPick() == false)
					{
						StringBuilder sb = new StringBuilder();
						sb.append(getString(R.string.order_number));
						sb.append(productOrder.getOrderID());
						sb.append(getString(R.string.already_shipped_cant_pick));
						Trace.logWarningAndWarningConsoleWithMethodName(PickListOrderBasedActivityPageTwo.this, 
								sb.toString(), new Object(){});
						
						ToastMaker.warning(PickListOrderBasedActivityPageTwo.this, sb.toString());
					}
					else
					{
						fetchProducts(productOrder);
					}
				}
		        catch(Exception e)
		        {
		        	// Any exception thrown while handling the tap, such as a failed cast, is
		        	// logged here and not rethrown.
		        	Trace.printStackTrace(getClass(), e);
		        }
			}
		});
		
		System.out.println("setOnItemClickListener called");
		
		this.formatProductColumnHeaders(this.orders.size());
		ViewUtils.setTextView(this, this.productIDValue, this.productID, 
				R.dimen.textsize_med, R.dimen.textsize_large);
		
		// The totals add up every order's quantities. For example, orders with picked 1 and 2 and
		// required 3 and 4 give totals of 3 and 7 before padding.
		int totalPicked = 0;
		int totalReq = 0;
		for(ProductOrder order: response.getOrders())
		{
			totalPicked += order.getProductQtyPicked();
			totalReq += order.getProductQtyReq();
		}
		
		String totalPickedString = StringUtils.padNumber(String.valueOf(totalPicked));
		String totalReqString = StringUtils.padNumber(String.valueOf(totalReq));
		ViewUtils.setTextView(this, this.qtyPickedLabel, totalPickedString, 
				R.dimen.textsize_med, R.dimen.textsize_large);
		ViewUtils.setTextView(this, this.qtyReqLabel, totalReqString, 
				R.dimen.textsize_med, R.dimen.textsize_large);

		// Hands the picked-total label to the module's page-two holder.
		PickListOrderBasedModule.getInstance().getPageTwoInstance().setTotalPickedView(this.qtyPickedLabel);
		
		ViewUtils.setTextView(this, this.crumbtrail, getString(R.string.order_based_picklist) + this.productID + 
				getString(R.string.orders2), R.dimen.textsize_tiny);
	}
	
	public LinkedList<ProductOrder> getOrders()
	{
		return orders;
	}
	
	/**
	 * Re-labels the shared list header for order rows. For example, 5 orders give the orders3 text
	 * followed by "5)". The bin column is hidden.
	 */
	private void formatProductColumnHeaders(int orderCount)
	{
		ConsoleLogger.infoConsole(getClass(), "Entered formatProductColumnHeaders()");
		listHeader = (RelativeLayout) this.findViewById(R.id.listHeader);
		ConsoleLogger.infoConsole(getClass(), "Instantiated listHeader");
		
		TextView productLabelView = (TextView)listHeader.findViewById(R.id.productLabelView);
		TextView binLabelView = (TextView)listHeader.findViewById(R.id.binLabelView);
		TextView progressLabelView = (TextView)listHeader.findViewById(R.id.progressLabelView);
		TextView totalLabelView = (TextView)listHeader.findViewById(R.id.totalLabelView);
		
		ViewUtils.setTextView(this, productLabelView, getString(R.string.orders3) + orderCount + ")", 
				R.dimen.textsize_small, R.dimen.textsize_med);
		
		ViewUtils.setTextView(this, progressLabelView, getString(R.string.picked), 
				R.dimen.textsize_small, R.dimen.textsize_med);
		
		ViewUtils.setTextView(this, totalLabelView, getString(R.string.req), 
				R.dimen.textsize_small, R.dimen.textsize_med);
		
		binLabelView.setVisibility(View.GONE);
	}
	
	public int getPickListID()
	{
		// Throws if setOrders has not yet stored a response.
		return response.getPickListID();
	}
}
