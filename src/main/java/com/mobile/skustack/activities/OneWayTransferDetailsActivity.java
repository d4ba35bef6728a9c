/*
 * Shows the products of one one-way transfer request in a swipeable list, taking its data from a
 * shared singleton response that is read at creation and again after each pull-to-refresh. setList
 * stores that response, rebuilds the adapter, titles and progress label, then initProgressBar sums
 * moved and requested quantities over all products to fill the bar and derive the request status.
 * Product actions open dialogs through DialogManager with argument maps, and the inner adapter
 * binds each row and its highlight overlay. Paging counters and loading flags are kept here for
 * the IPageableActivity contract, and backing out clears the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.OneWayTransferRequestInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.images.ProductImageDisplayHelper;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransferGetDetailsAndProductsResponse;
import com.mobile.skustack.ui.LollipopProgress;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.unused.CoordlayoutFabListViewProgressActivity_Old;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for dealing with OneWayTransferRequests.
 */
public class OneWayTransferDetailsActivity
	extends CoordlayoutFabListViewProgressActivity_Old
	implements 
	PopupHelper.IPopupMenuOnClick,
	IPageableActivity
{
	/**
	 * The last response accepted by setList; getRequest, the progress sums and the quantity-based
	 * status setter all read it, and the sums dereference it without a null check, so setList must
	 * have succeeded first.
	 */
	private OneWayTransferGetDetailsAndProductsResponse response;

	/**
	 * Both counters start at 1, and every successful setList puts currentPage back to 1.
	 */
	protected int currentPage = 1;
	protected int totalPages = 1;
	private boolean isInfiniteScrolling = false;
	/**
	 * Reported to the paging logic; isOkayToPage refuses to page while isLoadingItems is true.
	 */
	private boolean isLoadingItems = false;
	
	
		
	@Override
	public void onBackPressed()
	{
		/**
		 * null out the singleton 
		 */
		OneWayTransferRequestInstance.clear();
		// The singleton is cleared before the superclass handles back; onCreate reads that same
		// singleton, so this screen depends on it being loaded again before it is next opened.
		super.onBackPressed();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The singleton's response must already be loaded by whoever opens this screen; if it is
		// null, setList shows an error toast and the list stays empty.
		setList(OneWayTransferRequestInstance.getInstance().getResponse());		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_one_way_transfer, menu);	
		/**
		 * hide the productID icon
		 */
		MenuItem productIDIcon = menu.findItem(R.id.productIDIcon);
		productIDIcon.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the transfer item is handled here; any other item, or a NullPointerException caught
		// while handling one, falls through to the superclass.
		try
		{
			int id = item.getItemId();
			
			if (id == R.id.transfer)
			{
				// transferProducts is never called directly from the menu, only from the
				// confirming button of this dialog.
				showStartTransferDialog();
				return true;
			}
		}
		catch (NullPointerException e)
		{
			Trace.printStackTrace(this.getClass(), this, e);
		}
		

		return super.onOptionsItemSelected(item);
	}
	


	@Override
	public void setFabClickListener()
	{
		try
		{
			fab.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
				}
			});
		} catch (Exception e)
		{
			Trace.printStackTrace(
					this.getClass(),
					e,
					"Error trying to set the click listener for the floating action button!");
		}
	}

	/**
	 * On collapse the toolbar shows the title and subtitle stored by setList, or a fixed title
	 * when setList has not stored one yet.
	 */
	@Override
	public void onAppBarLayoutCollapsed()
	{
		/** set the default title */
		if (getTitleText().length() == 0)
		{
			setTitle("OneWayTransfer");
		}else
		{
			setTitle(getTitleText());
			setSubtitle(getSubTitleText());			
		}
	}
	
	@Override
	public void onAppBarLayoutExpanded()
	{
		// Toolbar text is blanked while expanded; onAppBarLayoutCollapsed restores it.
		setTitle("");
		setSubtitle("");
	}
	
	
	
	/**
	 * Add a new product to the list and set the adapter to represent change.
	 * <br>Only allowed while the {@linkplain OneWayTransferRequest} is Pending.
	 */
	public void addProduct(OneWayTransferRequestProduct newProduct)
	{
		try
		{
			// getRequest returns null when no response is loaded, and the NullPointerException at
			// getStatus is caught at the end of this method and only logged.
			OneWayTransferRequest.OneWayTransferRequestStatus status = getRequest().getStatus();
			
			if(status == OneWayTransferRequest.OneWayTransferRequestStatus.Pending)
			{
				/**
				 * check the singleton to make sure that it is NOT null. 
				 * If it null, which means its data structures are null, then DO NOT proceed as we would cause a NPE.
				 */ 
				if(! OneWayTransferRequestInstance.getInstance().isNull())
				{
					
					// The product goes into the singleton's list, not into this.response directly;
					// setList then re-reads the singleton, so adapter, titles and progress bar are
					// rebuilt together.
					OneWayTransferRequestInstance.getInstance().getProducts().add(newProduct);
					
					/**
					 * refresh the list with the singleton updated product list
					 */

					setList(OneWayTransferRequestInstance.getInstance().getResponse());
					
				}
				else
				{
					/**
					 * The singleton's data structures are equal to null, 
					 * warn the user, post an error, and terminate the method.
					 */
					Trace.logErrorAndErrorConsole(this, "Could not open add product dialog b/c OneWayTransferRequestInstance.getInstance().isNull() == TRUE.");
					ToastMaker.makeToastTopError(this, ResourceUtils.getGenericErrorMsgCheckLogFilesForDetails());				
				}
			}
			else
			{
				// Any other status blocks adding, including PartiallyCompleted and Completed,
				// which setRequestStatus assigns from quantities; for example, once any unit has
				// been moved the status becomes PartiallyCompleted and adds are refused.
				Trace.logWarningAndWarningConsole(this, "Cannot add any more products to this request. The request status must be Pending in order to add anymore products, and it is currently '" + getRequest().getStatus().toString() + "'");
				ToastMaker.makeToastTopWarning(this, "Oops, you can only add new products to a request that has a status of 'Pending'");
			}
		}
		catch (NullPointerException e)
		{
			Trace.printStackTrace(this.getClass(), this, e);
		}
	}
	
	/**
	 * Builds the params for deleting a Product from this {@linkplain OneWayTransferRequest}
	 *
	 * @param productID - the ID of the {@linkplain OneWayTransferRequestProduct} that we are deleting.
	 */
	public void deleteProduct(final int productID)
	{
		/**
		 * Setup for the web service fields
		 */
		final String webMethodName 		= "OneWayTransferRequestProduct_Delete";		
		HashMap<String, Object> params;
		
		try
		{
			/**
			 * get the current ID required for the web service
			 */
			int currentRequestID = response.getRequest().getId();
			
			// Both IDs go into one map; a null response or request throws here, and the catch
			// below logs it and returns before the null check.
			HashMap<String, Object> paramsMap = new HashMapBuilder()
			.add("ID", productID)
			.add("TransferRequestID", currentRequestID).build()
			;
			
			params = paramsMap;
		}
		catch (NullPointerException e)
		{
			Trace.printStackTrace(this.getClass(), this, e);
			return;
		}
		
		if(params == null)
		{
			Trace.logErrorAndErrorConsole(this, "Could not call web-service " + webMethodName + " b/c the params HashMap was NULL!");
		}
	}
	
	/**
	 * Checks that a response is loaded before acting on a {@linkplain Product};
	 * logs an error and warns the user if it is not.
	 * 
	 * @param scanToOpenDialog boolean
	 */
	public void openProductActionDialog(final boolean scanToOpenDialog)
	{
		// Row clicks and scan matches both arrive here with false; with no stored response the
		// method logs, toasts and returns early.
		if (response == null)
		{
			Trace.logErrorWithMethodName(this, "Error, response == null. Terminating method...", new Object(){});
			ToastMaker.genericErrorCheckLogFiles(this);
			return;
		}
		
		
	}


	/**
	 * Open the pick dialog
	 */
	public void openPickDialog(final boolean scanToOpenDialog)
	{
		// The scan flag goes under "ScanToOpenDialog" in a fresh map, and the private overload
		// then adds the serial-scan flag to that same map.
		Map<String, Object> args = new HashMap<>();
		
		args.put("ScanToOpenDialog", scanToOpenDialog);

		openPickDialog(args);
	}

		
	private void openPickDialog(Map<String, Object> args)
	{
		// currentFocusedProduct is inherited state, set for example by
		// onScanProductMatchFoundInList; without it no dialog opens.
		if (currentFocusedProduct == null)
		{
			Trace.logErrorWithMethodName(this, "Error, this.currentFocusedProduct == null. Can't open dialog!", new Object() {});
			ToastMaker.genericErrorCheckLogFiles(this);
			return;
		}
		args.put(
				"KEY_IS_REQUIRE_SERIAL_SCAN",
				currentFocusedProduct.isRequireSerialScan());
		
		// The dialog receives both keys, ScanToOpenDialog and KEY_IS_REQUIRE_SERIAL_SCAN.
		DialogManager.getInstance()
		.show(this, 6, args);
	}

	
	
	
	
	/**
	 * Open the put away dialog.
	 */
	public void openPutAwayProductDialog()
	{
		// Defaults to a non-scan open; each overload builds on the same args map before
		// DialogManager is reached.
		openPutAwayProductDialog(false);
	}
	
	
	/**
	 * Open the put away dialog.
	 *
	 * @param scanToOpenDialog - whether the dialog was opened by a scan
	 */
	public void openPutAwayProductDialog(boolean scanToOpenDialog)
	{
		Map<String, Object> args = new HashMap<>();
		
		args.put("ScanToOpenDialog", scanToOpenDialog);
		
		openPutAwayProductDialog(args);
	}
	
	
	/**
	 * Open the put away dialog with the given arguments.
	 */
	public void openPutAwayProductDialog(Map<String, Object> args)
	{
		// The caller's map is passed on unchanged, so callers entering here decide whether
		// ScanToOpenDialog is present.
		DialogManager.
			getInstance().
				show(
						this,
						39,
						args
					);
	}
	
	
	
	@Override
	public void onListRowClicked( AdapterView<?> adapter, View row, int position, long id )
	{
		ConsoleLogger.infoConsole(getClass(), "onListRowClicked");
		
		// The clicked position is not passed on; only the scan flag false reaches the dialog
		// method.
		openProductActionDialog(false);
	}
	
	
	
	
	private void getRestockDetails(int pageNum, final APITask.CallType callType)
	{
		// The empty string is a String, so this resolves to the (int, String, CallType) overload
		// near the end of the class, not the RestockListMode one.
		getRestockDetails(pageNum, "", callType);
	}

	
	private void getRestockDetails(int pageNum, RestockListMode menuType, final APITask.CallType callType)
	{
	}
	
	private void getRestockDetails(final int pageNum, final RestockListMode menuType, final String productID, final APITask.CallType callType )
	{
	}
	
	
	
	
	
	@Override
	public void initSwipeMenuCreator()
	{
		// Rows get two swipe actions, MoreBins and ProductInfo, in that order.
		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, new SwipeMenuItemType[]{SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo});
	}
	
	/**
	 * Page requests from the paging logic take the same getRestockDetails path as refreshes, with
	 * an empty product ID filter.
	 */
	@Override
	public void getNewPage(int pageNumber, final APITask.CallType callType)
	{
		/**
		 * Get the next page of products
		 */
		getRestockDetails(pageNumber, callType);	
		
	}
	
	
	@Override
	public void onRefreshFinished()
	{
		try
		{

			// new Handler() binds to the calling thread's Looper; after 200 ms the list is rebuilt
			// from the singleton's response, not this.response, and only then is the refresh
			// spinner stopped.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{

					setList(OneWayTransferRequestInstance.getInstance().getResponse());
					swipeRefreshLayout.setRefreshing(false);
				}
				
			}, 200);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e);
		}
	}

	
	@Override
	public void onRefreshStart()
	{
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Refresh reloads currentPage, which is 1 after any successful setList.
				getRestockDetails(currentPage, APITask.CallType.Refresh);
			}
			
		}, 200);
	}

	
	
	
	/**
	 * Stores the response and rebuilds the list, adapter, titles and progress bar from it.
	 */
	@SuppressWarnings( "unchecked" )
	public void setList( OneWayTransferGetDetailsAndProductsResponse response )
	{
		// A null response leaves the previous response, list and titles as they were, apart from
		// the error toast and log.
		if (response == null)
		{
			ToastMaker.error (this, getString (R.string.response_null_error));
			Trace.logErrorWithMethodName(this, "Error. The Response was null! We terminated the method and did not go any further!", new Object(){});
			return;
		}
		
		/**
		 * save the Response, we are going to need a lot of data stored within it.
		 */
		this.response = response;
		
		
		/**
		 * Recreate the adapter each time we get a new response
		 */
		list = (List<IProgressQtyProduct>) (List<?>) response.getProducts();
		// The casts only retype the reference, so the list field and the adapter share one list
		// object; the unchecked warning they raise is suppressed on this method.
		adapter = new OneWayTransferDetailsAdapter(this, (List<OneWayTransferRequestProduct>) (List<?>) list);
		listView.setAdapter(adapter);

		// For request ID 42 the toolbar title becomes "#42" and titleView shows "OneWayTransfer
		// #42".
		String orderName = "#" + this.response.getRequest().getId();

		/**
		 * Set the toolbar title of the activity with the request ID
		 */
		setTitleText(orderName);
		/**
		 * Set the subtitle for the toolbar
		 */
		setSubTitleText("OneWayTransfer");
		/**
		 * set the text title
		 */
		titleView.setText("OneWayTransfer #" + getRequestId());
		/**
		 * Display the TransferType
		 */
		OneWayTransferRequest.OneWayTransferRequestType requestType = getRequest().getRequestType(); 
		
		// Request types other than TransferIn and TransferOut leave the label with whatever text
		// it already had.
		if( this.response.getRequest().getRequestType() == OneWayTransferRequest.OneWayTransferRequestType.TransferIn)
		{
			/**
			 * TransferIn: the progress counts received products
			 */
			progressLabelView.setText(getString(R.string.rec));
		}
		else if( this.response.getRequest().getRequestType() == OneWayTransferRequest.OneWayTransferRequestType.TransferOut )
		{
			/**
			 * TransferOut: the progress counts picked products
			 */
			progressLabelView.setText(getString(R.string.picked));
		}

		
		
	    // The type line is the type2 string resource followed by the enum constant's name, such as
	    // TransferOut.
	    String type = getString(R.string.type2) + requestType.name();
		/**
		 * Set the subtitle 
		 */
		titleView2.setText(type);		
		/**
		 * progress bar
		 */
		initProgressBar();
		
		/**
		 * Reset the current page
		 */
		currentPage = 1;
		// Each new response restarts paging at page 1, and the page numbers are hidden.
		hidePageNumbers();		
	}
	
	private void showStartTransferDialog()
	{
		// The "pos" button is labelled No and the "neg" button Yes, so the negative callback below
		// is the one that confirms the transfer.
		Map<String, Object> args = new HashMapBuilder()
		.add( "msg", 		getString(R.string.are_you_sure))
		.add( "title", 		"Start Transfer")
		.add( "pos", 	getString(R.string.No))
		.add( "neg", 	getString(R.string.Yes))
		.build();
		
		DialogManager.showMessage
		(
				this, 
				args,
				new SimpleDialogClickListener()
				{
			
					@Override
					public void listenForPositiveClick(DialogInterface dialog)
					{
						dialog.dismiss();
					}
			
					@Override
					public void listenForNegativeClick(DialogInterface dialog)
					{
						// The dialog closes before the transfer starts; a NullPointerException
						// from transferProducts is logged against the outer activity.
						dialog.dismiss();
			
						/**
						 * transfer the products
						 */
						try
						{
							transferProducts();
						}
						catch (NullPointerException e)
						{
							Trace.printStackTrace(this.getClass(), OneWayTransferDetailsActivity.this, e);
						}
					}
				}
		);
	}
	
	private void transferProducts()
	{
		/**
		 * Setup for the web service fields
		 */
		HashMap<String, Object> params = new HashMap<String, Object>();		
		
		// getRequestId returns -1 when no response is loaded, so the <= 0 check also covers a
		// missing response.
		int requestID = getRequestId();
		
		if(requestID <= 0)
		{
			ToastMaker.makeToastTopError(this, "Invalid Request ID. Check log files!");
			Trace.logErrorAndErrorConsole(this, "Request ID was <= 0 so we terminated the call!");
			return;
		}
		
		params.put( "TransferRequestID", requestID);
		
		// The warehouse comes from the current user; zero or a negative value stops with a
		// warehouse-specific toast.
		int warehouseID = CurrentUser.getInstance().getWarehouseID();
		
		if(warehouseID <= 0)
		{
			ToastMaker.makeToastTopWarehouseIDError(this);
			Trace.logErrorAndErrorConsole(this, "CurrentUser.getInstance().getWarehouseID() was <= 0 so we terminated the call!");
			return;
		}
		
		params.put( "WarehouseID", warehouseID);
	}
	
	
	
	
	/**
	 * Binds rows over the same list object as the activity's list field; row views are recycled
	 * through a ViewHolder kept in each row's tag.
	 */
	private class OneWayTransferDetailsAdapter
	extends DetailsAdapter<OneWayTransferRequestProduct>
	{
		public OneWayTransferDetailsAdapter(Context context, List<OneWayTransferRequestProduct> products)
		{
			super(context, products);
		}
		
		public class ViewHolder
		{
			public TextView productSkuView;
			public TextView productUpcView;
			public TextView binNameView;
			public ImageView overlay;
			public ImageView logo;
			public TextView qtyView;
			public LollipopProgress lollipopProgress;
			
			/**
			 * Every child view is looked up once, and the holder stores itself as the row tag so
			 * getView can recover it from recycled rows.
			 */
			public ViewHolder(View rowView)
			{
				/**
				 *  Initialize the views
				 */
				productSkuView = (TextView) rowView.findViewById(R.id.productSkuView);
				productUpcView = (TextView) rowView.findViewById(R.id.productUpcView);
				binNameView = (TextView) rowView.findViewById(R.id.binNameView);				
				overlay = (ImageView) rowView.findViewById(R.id.overlay);
				logo = (ImageView) rowView.findViewById(R.id.productImage);
				qtyView = (TextView) rowView.findViewById(R.id.qtyView);
				lollipopProgress = (LollipopProgress) rowView.findViewById(R.id.productImageProgressWheel);
				/**
				 * Store the holder with the view.
				 */
			  rowView.setTag(this);
			}
		}
		
		public View getView( int position, View rowView, ViewGroup parent )
		{
			ViewHolder holder;
			// A null rowView means nothing to recycle, so a row is inflated with a new holder;
			// otherwise the tag holder is reused, which assumes every recycled row was made here.
			if (rowView == null)
			{
				rowView = View.inflate(context, R.layout.layout_row_product_listview_short, null);

				// configure view holder
				holder = new ViewHolder(rowView);
			}
			else
			{
				holder = (ViewHolder) rowView.getTag();
			}
			
			Product singlePickListProduct = (Product) this.getItem(position);
			// A null item returns the row untouched, so a recycled row keeps the previous item's
			// contents.
			if( singlePickListProduct == null ) return rowView;
			
			ProductImageDisplayHelper.getInstance().displayListView(
					context, 
					singlePickListProduct, 
					holder.logo, 
					holder.lollipopProgress
			);
			
			// Populate the data into the holder
			String productSku = singlePickListProduct.getSku();
			holder.productSkuView.setText(productSku);
			 
			/* >>> UPC <<< */
			StringBuilder upcBuilder = new StringBuilder();
			
			// An empty UPC shows "No Upc"; the text is the UPC and a newline, then the alias
			// string and another newline when it is non-empty.
			String upc = singlePickListProduct.getUPC().length() > 0 ? singlePickListProduct.getUPC() : "No Upc";
			upcBuilder.append(upc);
			upcBuilder.append("\n");
			
			/**
			 * String will be "" if the product has no aliases
			 */
			if (singlePickListProduct.getAliasAppendedString().length() > 0)
			{
				upcBuilder.append(singlePickListProduct.getAliasAppendedString());
				upcBuilder.append("\n");
			}

			holder.productUpcView.setText(upcBuilder.toString());
	
			/* | ----------- Highlight Row Overlay Logic ----------- | */

			if (this.productToHighlight != null)
			{
				// The overlay is set on every branch because recycled rows keep the previous row's
				// visibility. In PickListOrderBasedActivityPageThree a match needs both the SKU,
				// ignoring case, and the order item ID; elsewhere the SKU alone decides, so a
				// highlighted "abc-1" shows the overlay on an "ABC-1" row.
				try
				{
					if( context instanceof PickListOrderBasedActivityPageThree )
					{
						boolean highlight = false;
						if (this.productToHighlight instanceof PickListProduct)
						{
							PickListProduct ppp = (PickListProduct) this.productToHighlight;
							
							if (singlePickListProduct.getSku().equalsIgnoreCase(ppp.getSku()))
							{
								if( singlePickListProduct instanceof PickListProduct )
								{
									final PickListProduct pickListProduct = (PickListProduct) singlePickListProduct;
									
									/**
									 * Only highlight when the order item IDs also match
									 */
									if ( pickListProduct.getOrderItemID() == ppp.getOrderItemID() )
									{
										highlight = true;
									}
								}
							}
						}
						holder.overlay.setVisibility( highlight ? View.VISIBLE : View.INVISIBLE );
					}
					else if( !singlePickListProduct.getSku().equalsIgnoreCase(this.productToHighlight.getSku()) )
					{
						holder.overlay.setVisibility(View.INVISIBLE);
					}
					else
					{
						holder.overlay.setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e)
				{
					
					// Any failure while matching hides the overlay instead of leaving the recycled
					// state.
					Trace.printStackTrace(this.getClass(), context, e);
					holder.overlay.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				holder.overlay.setVisibility(View.INVISIBLE);
			}

			return rowView;
		}
	}
	
	@Override
	public void onScanProductMatchFoundInList(Product product)
	{
		ConsoleLogger.infoConsole(getClass(), "Product found via scan. Sku = " + product.getSku());
		
		/* Choose an action to perform on the product */
		
		setCurrentFocusedProduct(product);
		
		// Focus is set first so dialogs that read currentFocusedProduct act on the scanned
		// product.
		openProductActionDialog(false);
	}

	@Override
	public void onScanProductMatchNotFoundInList(final String barcode)
	{
		// A barcode not in the loaded list starts a search from page 1, with the barcode as the
		// product ID filter.
		getRestockDetails(1, barcode, APITask.CallType.Search);
	}
	

	@Override
	public void onMaxPageReached()
	{
		
	}

	
	
	@Override
	public void incrementTotalProgress(int increment)
	{
		// After the base handles the increment, totals are recomputed from all products instead of
		// being adjusted by increment, and only the request status is updated.
		super.incrementTotalProgress(increment);
		
		
		int progress = 0;
		int max = 0;

		for (OneWayTransferRequestProduct product : response.getProducts())
		{
			progress += product.getQtyMoved();
			max += product.getQty();
		}
		
		/**
		 * Set the status of the request 
		 */	
		setRequestStatus(progress, max);

	}
	

	@Override
	public void initProgressBar()
	{		
		int progress = 0;
		int max = 0;

		// Two products, qty 5 with 2 moved and qty 3 with 3 moved, give progress 5 and max 8, so
		// the status becomes PartiallyCompleted.
		for (OneWayTransferRequestProduct product : response.getProducts())
		{
			progress += product.getQtyMoved();
			max += product.getQty();
		}

		setRequestStatus(progress, max);
		
		ConsoleLogger.infoConsole(getClass(), "progress: " + progress);
		ConsoleLogger.infoConsole(getClass(), "max: " + max);
		// max is set before progress because ProgressBar clamps progress to the current max.
		progressBar.setMax(max);
		progressBar.setProgress(progress);
		ConsoleLogger.infoConsole(getClass(), "progressBar set");
		setProgressRatio(progress);
		ConsoleLogger.infoConsole(getClass(), "progressBar ratio set");
	}
	

	

	@Override
	public boolean onPopupMenuItemClick(MenuItem item)
	{
		// Returning false reports every popup item as not handled.
		return false;
	}

	
	
	@Override
	public SwipeMenuListView getListView()
	{
		return listView;
	}

	@Override
	public BaseAdapter getAdapter()
	{
		return adapter;
	}
	
	private void getRestockDetails( int pageNum, String productID, APITask.CallType callType)
	{
	}
	

	
	@Override
	public List<Product> getScannableProducts()
	{
		// Scans are matched against the inherited getProducts list.
		return getProducts();
	}
	
	
	@Override
	public EditText getScanField()
	{
		return scanField;
	}
	
	@Override
	public void toggleInfiniteScrolling( boolean enabled )
	{
	}
	
	@Override
	public void scan( String barcode )
	{		
		super.scan(barcode);
	}
	
	
	public OneWayTransferRequest getRequest()
	{
		// getRequestId turns this null into -1.
		if(response == null) return null;

		return response.getRequest();
	}
	
	public int getRequestId()
	{
		return getRequest() != null ?  getRequest().getId() : -1;
	}
	
	private void setRequestStatus(int qtyMoved, int qty )
	{
		
		// response itself must be non-null here, since only the request is checked.
		if (response.getRequest() != null)
		{
			// Moved 0 of 8 gives Pending, 5 of 8 PartiallyCompleted, 8 of 8 Completed; 0 of 0, or
			// more moved than requested, leaves the status unchanged.
			if( qtyMoved == 0 && qtyMoved < qty)
			{
				setRequestStatus(OneWayTransferRequest.OneWayTransferRequestStatus.Pending);
			}
			else if(qtyMoved > 0 && qtyMoved < qty)
			{
				setRequestStatus(OneWayTransferRequest.OneWayTransferRequestStatus.PartiallyCompleted);
			}
			else if (  qtyMoved > 0 && qtyMoved == qty )
			{
				setRequestStatus(OneWayTransferRequest.OneWayTransferRequestStatus.Completed);
			}
		}
	}
	
	private void setRequestStatus( OneWayTransferRequest.OneWayTransferRequestStatus status)
	{
		if (getRequest() != null)
		{
			getRequest().setStatus(status);
		}	
	}
	
	@Override
	public int getCurrentPage()
	{
		return currentPage;
	}

	@Override
	public int getTotalPages()
	{
		return totalPages;
	}

	@Override
	public void setInfiniteScrolling( boolean isInfiniteScrolling )
	{
		this.isInfiniteScrolling = isInfiniteScrolling;
	}

	@Override
	public boolean isInfiniteScrolling()
	{
		return isInfiniteScrolling;
	}

	@Override
	public boolean isLoadingItems()
	{
		return isLoadingItems;
	}

	@Override
	public boolean setIsLoadingItems( boolean isLoadingItems )
	{
		this.isLoadingItems = isLoadingItems;
		// Returns the value just stored.
		return isLoadingItems;
	}

	@Override
	public boolean isOkayToPage()
	{
		// isRefreshing is inherited, so paging waits for both a load and a pull-to-refresh to
		// finish.
		return !isLoadingItems() && !isRefreshing();
	}

	
}
