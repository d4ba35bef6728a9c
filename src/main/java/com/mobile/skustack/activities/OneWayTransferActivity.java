/*
 * Runs the screen for a single one-way transfer request. It lists the request's products with a
 * progress bar and lets the user add, delete or reverse products and start the transfer. Data
 * comes from the OneWayTransferRequestInstance singleton, and setList copies its response into the
 * field, the adapter and the headers. After each local change to the product list, setList runs
 * again so the adapter and progress bar are rebuilt. Server work goes through WebServiceCaller.
 * Request status is recomputed on the client from summed QtyMoved and Qty, and each change is
 * copied into the matching row held by FindOneWayTransfersInstance.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask.CallType;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindOneWayTransfersInstance;
import com.mobile.skustack.activities.singletons.OneWayTransferRequestInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductSearchDialogView.ProductSearchAction;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest.OneWayTransferRequestStatus;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest.OneWayTransferRequestType;
import com.mobile.skustack.models.onewaytransfer.OneWayTransferRequest_ListItem;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct.OneWayTransferRequestProductTransferStatus;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransferGetDetailsAndProductsResponse;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransferRequest_SetTransferred_Response;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransferRequest_SetTransferred_ResponseItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneWayTransferActivity extends IProgressQtyListActivity
{
	/**
	 * Last response given to setList. The request getters, the progress sums and the list-row sync
	 * all read from it, so it stays null until setList receives a non-null response.
	 */
	private OneWayTransferGetDetailsAndProductsResponse response;


	@Override
	public void onBackPressed()
	{
		// Clears the shared request singleton before leaving, so its data does not outlive this
		// screen.
		OneWayTransferRequestInstance.clear();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fab.setImageResource(R.drawable.action_add);
		// Builds the screen from the response already stored in the singleton. If that response is
		// null, setList only shows an error and the field stays null, so request id, type and
		// status then read as -1, null and null.
		setList(OneWayTransferRequestInstance.getInstance().getResponse());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_one_way_transfer, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			int id = item.getItemId();
			// Transfer returns true at once. The product-id icon shows dialog 120 and then still
			// falls through to the superclass result.
			if (id == R.id.transfer)
			{
				// A null request status makes the switch inside throw NullPointerException, which
				// the catch below logs.
				showStartTransferDialog();
				return true;
			}
			else if (id == R.id.productIDIcon)
			{
				DialogManager.getInstance().show(this, 120);
			}
		}
		catch (NullPointerException ex)
		{
			Trace.printStackTrace(getClass(), this, ex);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onFabClicked(View v)
	{
		openSearchProductDialog();
	}

	@Override
	public void onAppBarLayoutCollapsed()
	{
		// With no title text set yet, the generic screen name is shown; otherwise the request
		// number and subtitle set by setList are used.
		if (getTitleText().length() == 0)
		{
			setTitle(this.getString(R.string.one_way_transfer));
		}
		else
		{
			setTitle(getTitleText());
			setSubtitle(getSubTitleText());
		}
	}

	@Override
	public void onAppBarLayoutExpanded()
	{
		// The expanded header shows its own title views, so the toolbar title and subtitle are
		// blanked to avoid showing them twice.
		setTitle("");
		setSubtitle("");
	}

	/**
	 * Adds a product to the local list. This method will not make any
	 * calls to the web service.
	 *
	 * @param product the product to add to the list.
	 */
	public void addProductToList(OneWayTransferRequestProduct product)
	{
		try
		{
			// The checks run in order: missing status, non-Pending status, then a missing
			// singleton. Any of them stops before the list is touched.
			final OneWayTransferRequestStatus currentRequestStatus = this.getRequestStatus();
			if (currentRequestStatus == null)
			{
				ToastMaker.genericErrorCheckLogFiles();
				Trace.logErrorWithMethodName(this,
						"Error adding the product to the ListView. getRequestStatus() == NULL",new Object(){});
				return;
			}
			else if (currentRequestStatus != OneWayTransferRequestStatus.Pending)
			{
				Trace.logWarningAndWarningConsoleWithMethodName(this,
						"Cannot add more products to this request. The request status"
								+ " must be Pending, and it is currently '"
								+ currentRequestStatus.name() + "'",new Object(){});

				ToastMaker.warning(this, getString(R.string.cant_add_new_products_error));

				return;
			}
			else if (OneWayTransferRequestInstance.isNull())
			{
				Trace.logErrorAndErrorConsoleWithMethodName(this,
						"Could not add product to ListView. OneWayTransferRequestInstance.isNull() == TRUE.",
						new Object()
						{
						});
				ToastMaker.genericErrorCheckLogFiles();
				return;
			}

			StringBuilder sb = new StringBuilder();
			final String sku = product.getSku();
			// The singleton decides whether the product is accepted, and the screen is rebuilt
			// only when addProduct returns true.
			if (OneWayTransferRequestInstance.getInstance().addProduct(product))
			{
			 	// setList creates a new adapter, so the highlight has to be set after it; set
			 	// earlier, it would land on the discarded adapter.
			 	setList(OneWayTransferRequestInstance.getInstance().getResponse());
				adapter.setProductToHighlight(product);
				adapter.notifyDataSetChanged();
				Trace.logInfoAndInfoConsoleWithMethodName(this, sb.append(
						getString(R.string.product_space)).append(sku).append(" has been added to the list!").toString(),
						new Object(){});

				// Copies the new line count and totals into the request list row.
				updateFindOneWayTransferListActivity();
			}
			else
			{
				Trace.logErrorAndErrorConsoleWithMethodName(this, sb.append(
						getString(R.string.product_space)).append(sku).append(" has NOT been added to the list!" +
								" OneWayTransferRequestInstance.getInstance().addProduct(product) returned FALSE")
										.toString(),
						new Object(){});
			}
		}
		catch (NullPointerException ex)
		{
			Trace.printStackTrace(getClass(), this, ex);
		}
	}

	/**
	 * Adds the product to the request on the web server.
	 */
	public void addProductToRequest(final String productSku,
									final int qtyCases, final String binName,
									final String lotNumber, final DateTime expirationDate)
	{
		// Only sends the add to the server under the current request id (-1 when no request is
		// loaded); the local list is not changed here.
		WebServiceCaller.oneWayTransferAddProduct(this, getRequestId(), productSku,
				qtyCases, binName, lotNumber, expirationDate);
	}

	public void addProductToRequest(final String productSku,
									final int qtyCases, final String binName)
	{
		// Same server add, without a lot number or expiration date.
		WebServiceCaller.oneWayTransferAddProduct(this, getRequestId(), productSku,
				qtyCases, binName);
	}

	/**
	 * @param product the product to remove from the list.
	 */
	public void deleteProductFromList(OneWayTransferRequestProduct product)
	{
		Trace.logInfoAndInfoConsole(this, "deleteProductFromList(int id) called!");
		try
		{
			// Nothing is removed when the singleton is missing; the failure is only logged.
			if (!OneWayTransferRequestInstance.isNull())
			{
				StringBuilder sb = new StringBuilder();

				final String sku = product.getSku();
				if (OneWayTransferRequestInstance.getInstance().removeProduct(product))
				{
					// Rebuilds the adapter and progress bar from the singleton so the removed row
					// and its quantities disappear.
					setList(OneWayTransferRequestInstance.getInstance().getResponse());
					Trace.logInfoAndInfoConsoleWithMethodName(this, sb.append(
							getString(R.string.product_space)).append(sku).append(" has been removed from the list!").toString(),
							new Object()
							{
							});

					updateFindOneWayTransferListActivity();
				}
				else
				{
					Trace.logErrorAndErrorConsoleWithMethodName(this, sb.append(
							getString(R.string.product_space)).append(sku).append(" has NOT been removed from the list!" +
									" OneWayTransferRequestInstance.getInstance().removeProduct(product) returned FALSE")
											.toString(),
							new Object()
							{
							});
				}
			}
			else
			{
				Trace.logErrorWithMethodName(this,
						"Failed to remove product from ListView. OneWayTransferRequestInstance.isNull() == TRUE",
						new Object(){});
			}
		}
		catch (NullPointerException ex)
		{
			Trace.printStackTrace(getClass(), this, ex);
		}
	}

	public void deleteProductFromRequest(final OneWayTransferRequestProduct product)
	{
		// Server-side delete. From the edit dialog, this is only reached for products whose
		// QtyMoved is 0.
		WebServiceCaller.oneWayTransferDeleteProduct(this, product);
	}


	private void reverseTransfer(final OneWayTransferRequestProduct product)
	{
		// Server-side reverse. From the edit dialog, this is only reached for products whose
		// QtyMoved is not 0.
		WebServiceCaller.oneWayTransferProductReverseTransfer(this, product);
	}

	public void getLotExpirysForProduct(final Product product)
	{
		Map<String, Object> hmParams = new HashMap<String, Object>();
		// The product goes along with the call in the params map under the key "Product".
		hmParams.put("Product", product);
		WebServiceCaller.productWarehouseBinLotExpiryForProduct(this, product.getSku(), hmParams, CallType.Initial);
	}

	public void getWarehouseLots(final Product basicProduct)
	{
		Map<String, Object> hmParams = new HashMap<String, Object>();
		hmParams.put("Product", basicProduct);
		WebServiceCaller.getWarehouseLots(this, hmParams);
	}

 	public void resetQtyMoved(final OneWayTransferRequestProduct product)
 	{
 		Trace.logInfoAndInfoConsole(this,
 				"resetQtyMoved(OneWayTransferRequestProduct product) called!");

 		try
 		{
 			StringBuilder sb = new StringBuilder();
 			if (product != null)
 			{
 				// The old QtyMoved is read before it is zeroed, so the progress bar can be lowered
 				// by that amount afterwards.
 				final int qtyMoved = product.getQtyMoved();
 				product.setQtyMoved(0);

 				// With QtyMoved now 0, this always sets the product status to Pending.
 				updateProductStatus(product);

 				final String sku = product.getSku();
 				adapter.notifyDataSetChanged();

				// A negative increment takes the old moved quantity off the bar. For example,
				// total progress 7 of 10 with this product at 3 drops to 4 of 10, and the override
				// then recomputes the status as PartiallyCompleted.
				incrementTotalProgress(-qtyMoved);

 				Trace.logInfoAndInfoConsoleWithMethodName(this,
 						sb.append("QtyMoved reset to 0 for product ")
 								.append(sku).toString(), new Object(){});
 				updateFindOneWayTransferListActivity();
 			}
 			else
 			{
 				Trace.logErrorAndErrorConsoleWithMethodName(this,
 						sb.append("Could not reset the QtyMoved for Product")
 							.append(" . product == NULL").toString(),
 						new Object(){});
 			}
 		}
 		catch (NullPointerException ex)
 		{
 			Trace.printStackTrace(getClass(), this, ex);
 		}
 	}

	/**
	 * Pushes this request's totals into its row in the list held by FindOneWayTransfersInstance,
	 * so that list reflects changes made on this screen.
	 */
	private void updateFindOneWayTransferListActivity()
	{
		ConsoleLogger.infoConsole(getClass(), "updateFindOneWayTransferListActivity() called!");


		try
		{
			final FindOneWayTransfersInstance findInstance = FindOneWayTransfersInstance.getInstance();
			if (!FindOneWayTransfersInstance.isNull())
			{
				ConsoleLogger.infoConsole(getClass(), "!FindOneWayTransfersInstance.getInstance().isNull()");
				final List<OneWayTransferRequestProduct> lstProducts = this.response.getProducts();

				// The row is looked up by request id; when the list screen has no row for it,
				// nothing is updated.
				OneWayTransferRequest_ListItem item = findInstance.getItem(this.response.getRequest().getId());
				if (item != null)
				{
					// Example: lines with (Qty 5, moved 2) and (Qty 3, moved 3) give
					// totalTransferred 5, totalQty 8 and TotalUnits 2.
					int totalTransferred = 0,
						totalQty = 0;
					for (OneWayTransferRequestProduct owtrp : lstProducts)
					{
						totalTransferred += owtrp.getQtyMoved();
						totalQty += owtrp.getQty();
					}

					// TotalUnits is the number of product lines, not the summed quantity.
					item.setTotalUnits(lstProducts.size());
					item.setStatus(this.getRequestStatus());
					item.setTotalTransferred(totalTransferred);
					item.setTotalQty(totalQty);
					findInstance.getAdapter().notifyDataSetChanged();
					ConsoleLogger.infoConsole(getClass(),
							"updateFindWFSInboundShipmentsActivity() success!");
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "item == null");
				}
			}
			else
			{
				ConsoleLogger.infoConsole(getClass(),
						"FindOneWayTransfersInstance.getInstance().isNull()");
			}
		}
		catch (Exception ex)
		{
			// Any failure here is only logged, so a sync problem does not undo the local change
			// that triggered it.
			Trace.printStackTrace(getClass(), ex);
		}
	}

	private void updateProductStatus(final OneWayTransferRequestProduct product)
	{
		// Example with Qty 5: moved 0 gives Pending, 1 to 4 gives PartiallyTransferred, and 5
		// gives FullyTransferred. A moved value above Qty, or below 0, leaves the status as it
		// was.
		if (product.getQtyMoved() == 0)
			product.setStatus(OneWayTransferRequestProductTransferStatus.Pending);
		else if (product.getQtyMoved() > 0 && product.getQtyMoved() < product.getQty())
			product.setStatus(OneWayTransferRequestProductTransferStatus.PartiallyTransferred);
		else if (product.getQtyMoved() > 0 && product.getQtyMoved() == product.getQty())
			product.setStatus(OneWayTransferRequestProductTransferStatus.FullyTransferred);
	}

	public void openSearchProductDialog()
	{
		final OneWayTransferRequestStatus currentRequestStatus = this.getRequestStatus();

		// A null status also fails this test, so search is blocked when no request is loaded.
		if (currentRequestStatus != OneWayTransferRequestStatus.Pending)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.cant_add_new_products_error));

			ToastMaker.warning(this, sb.toString());

			if (currentRequestStatus != null)
			{
				// The status detail is added only to the log text, after the toast has already
				// used the plain message.
				sb.append("currentRequestStatus = ").append(currentRequestStatus.name());
			}

			Trace.logWarningWithMethodName(this, sb.toString(),new Object(){});
			return;
		}

		final boolean warehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
		Map<String, Object> hmParams = new HashMap<String, Object>();

		// TransferIn always uses the basic product lookup. Other types use the bin-aware lookup
		// when the user has warehouse bins enabled.
		if (this.getRequestType() == OneWayTransferRequestType.TransferIn)
		{
			hmParams.put("action", ProductSearchAction.GetBasicProductInfo);
		}
		else
		{
			hmParams.put("action", warehouseBinEnabled ? ProductSearchAction.GetBasicProductInfo_WithBins : ProductSearchAction.GetBasicProductInfo);
		}

		// The chosen search action reaches dialog 1 through the params map under "action".
		DialogManager.getInstance().show(this, 1, hmParams);
	}

	public void openAddProductDialog(Product product)
	{
		openAddProductDialog(product, null);
	}

	public void openAddProductDialog(Product product, ArrayList<WarehouseLot> warehouseLots)
	{

		// A setting that turns off adding products stops here, before any dialog or focus change.
		if (AppSettings.isAllowAddProduct() == false)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.cant_add_product_to_bin_error));

			ToastMaker.warning(this, sb.toString());
			Trace.logWarningAndWarningConsoleWithMethodName(this, sb
					.append("AppSettings.isAllowAddProduct() = ")
					.append(AppSettings.isAllowAddProduct()).toString(),
					new Object(){});
			return;
		}
		// Records the product as focused, so the no-argument openEditProductDialog finds it.
		this.setCurrentFocusedProduct(product);

		// load the dialog
		Map<String, Object> hmParams = new HashMap<String, Object>();
		hmParams.put("Product", product);
		// The "Lots" entry is omitted when no lots are given, as with the one-argument overload.
		if (warehouseLots != null) hmParams.put("Lots", warehouseLots);
		// The expirable flag is only passed when the user has the lot expiry workflow enabled.
		if (CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack()) hmParams.put("KEY_IS_EXPIRABLE", product.isExpirable());
		DialogManager.getInstance().show(this, 18, hmParams);
	}

	public void openEditProductDialog()
	{
		openEditProductDialog(this.getCurrentFocusedProduct());
	}

	/**
	 * Delete is wired to the positive button, Reverse to the negative button and Cancel to the
	 * neutral button.
	 */
	public void openEditProductDialog(Product owtrp)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", owtrp.getSku());
		map.put("msg", this.getString(R.string.what_would_you_like_to_do));
		map.put("pos", this.getString(R.string.Delete));
		map.put("neg", this.getString(R.string.reverse));
		map.put("neu", this.getString(R.string.Cancel));

		final Product finalProduct = owtrp;
		DialogManager.showMessage(this, map, new DialogClickListener()
		{

			@Override
			public void listenForPositiveClick(DialogInterface dialog)
			{
				dialog.dismiss();
				// Only OneWayTransferRequestProduct instances are acted on; for any other Product
				// the buttons just close the dialog.
				if (finalProduct instanceof OneWayTransferRequestProduct)
				{
					OneWayTransferRequestProduct owtrp = (OneWayTransferRequestProduct) finalProduct;
					// A product with any moved quantity cannot be deleted; its moved units have to
					// be reversed first.
					if (owtrp.getQtyMoved() > 0)
					{
						final String message = OneWayTransferActivity.this.getString(R.string.product_already_transferred_error);
						ToastMaker.warning(OneWayTransferActivity.this, new StringBuilder().append(message).toString());
						Trace.logWarningWithMethodName(OneWayTransferActivity.this,
								new StringBuilder().append(message).append(" owtrp.getSku() = ").append(owtrp.getSku()).append(", ")
												   .append("owtrp.getQtyMoved() = ").append(owtrp.getQtyMoved()).toString(),
								new Object()
								{
								});
						return;
					}
					OneWayTransferActivity.this.deleteProductFromRequest(owtrp); // one way transfer
				}
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
				if (finalProduct instanceof OneWayTransferRequestProduct)
				{
					OneWayTransferRequestProduct owtrp = (OneWayTransferRequestProduct) finalProduct;
					// Reversing needs a nonzero moved quantity, so products with QtyMoved 0 are
					// refused with a warning.
					if (owtrp.getQtyMoved() == 0)
					{
						final String message = OneWayTransferActivity.this.getString(R.string.no_qty_to_reverse);
						ToastMaker.warning(OneWayTransferActivity.this, new StringBuilder().append(message).toString());
						Trace.logWarningWithMethodName(OneWayTransferActivity.this,
								new StringBuilder().append(message).append(" owtrp.getSku() = ").append(owtrp.getSku()).append(", ")
												   .append("owtrp.getQtyMoved() = ").append(owtrp.getQtyMoved()).toString(),
								new Object()
								{
								});
						return;
					}
					OneWayTransferActivity.this.reverseTransfer(owtrp); // one way transfer
				}

			}

			@Override
			public void listenForNeutralClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onListRowClicked(AdapterView<?> adapterView, View view, int i, long l)
	{
		ConsoleLogger.infoConsole(getClass(), "onListRowClicked");
		// Opens the dialog for the currently focused product rather than the product at row
		// position i.
		openEditProductDialog();
	}

	private void oneWayTransferGetDetails(int pgNum,
											CallType callType)
	{
		// An empty filter string is passed, so the details call is not narrowed.
		oneWayTransferGetDetails(pgNum, "", callType);
	}

	private void oneWayTransferGetDetails(int pgNum,
										  String filterText, CallType callType)
	{
		// The page number is not passed on; the server call takes only the request id, the filter
		// and the call type.
		WebServiceCaller.oneWayTransferGetDetails(this, this.getRequestId(),  filterText, callType);

	}

	@Override
	public void initSwipeMenuCreator()
	{
		// Each row swipes to show two actions: more bins and product info.
		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true,
				new SwipeMenuItemType[]{SwipeMenuItemType.MoreBins, SwipeMenuItemType.ProductInfo});
	}


	@Override
	public void getNewPage(int pgNum, CallType callType)
	{
		this.oneWayTransferGetDetails(pgNum, callType);
	}

	@Override
	public void onRefreshFinished()
	{
		try
		{
			// After a 200 ms delay, the list is rebuilt from the singleton's response and the
			// refresh spinner is stopped.
			new Handler().postDelayed(() ->
			{
				setList(OneWayTransferRequestInstance.getInstance().getResponse());
				swipeRefreshLayout.setRefreshing(false);
			}, 200L);
		}
		catch (Exception ex)
		{
			Trace.printStackTrace(getClass(), ex);
		}
	}

	@Override
	public void onRefreshStart()
	{
		// The details fetch starts 200 ms after the pull, tagged as a Refresh call.
		new Handler().postDelayed(() ->
		{
			oneWayTransferGetDetails(currentPage, CallType.Refresh);
		}, 200L);
	}

	public void setList(final OneWayTransferGetDetailsAndProductsResponse response)
	{

		// On a null response, an error is shown and the previous field, adapter and headers are
		// left as they were.
		if (response == null)
		{
			ToastMaker.error(this, this
					.getString(R.string.response_null_error));
			Trace.logErrorWithMethodName(this,
					"Error. The Response was null! We terminated the method and did not go any further!",
					new Object(){});
			return;
		}

		this.response = response;

		// Casting through List<?> lets the product list be viewed as List<IProgressQtyProduct>;
		// the cast is unchecked, and the same list object is shared with the response.
		this.list = (List<IProgressQtyProduct>) (List<?>) response.getProducts();

		// A fresh adapter is created on every call, so references to the old adapter go stale.
		adapter = new Product_ProgressTotalAdapter(this, this.list);

		listView.setAdapter(adapter);

		final OneWayTransferRequestType requestType = this
				.getRequestType();

		// The collapsed toolbar title becomes "#" plus the request id, which
		// onAppBarLayoutCollapsed shows.
		setTitleText("#" + this.response.getRequest().getId());
		setSubTitleText(this.getString(R.string.one_way_transfer));

		titleView.setText(this.getString(R.string.one_way_transfer)
				+ "#" + this.getRequestId());

		// The progress label is set only for TransferIn or TransferOut; any other type keeps the
		// previous label.
		if (requestType == OneWayTransferRequestType.TransferIn)
		{
			progressLabelView.setText(this.getString(R.string.in));
		}
		else if (requestType == OneWayTransferRequestType.TransferOut)
		{
			progressLabelView.setText(this.getString(R.string.out));
		}

		// A null type shows only the label with an empty name.
		titleView2.setText(new StringBuilder()
				.append(getString(R.string.type2)).append(
						requestType != null ? requestType.name() : "")
				.toString());

		// initProgressBar reads this.response, so it has to run after the field is assigned above.
		initProgressBar();

		// The whole request arrives in one response, so paging is reset to page 1 and the page
		// numbers are hidden.
		this.currentPage = 1;
		this.hidePageNumbers();
	}

	private void showStartTransferDialog()
	{
		// Completed, ErrorStatus and Deleted requests are refused. Pending, PartiallyCompleted and
		// any other status get the confirmation dialog.
		switch (this.getRequestStatus())
		{
			case Completed:
				ToastMaker.warning(this, getString(R.string.transfer_completed));
				Trace.logWarningWithMethodName(this, "Transfer already fully completed!", new Object(){});
				return;
			case ErrorStatus:
				ToastMaker.error(this, getString(R.string.transfer_error));
				Trace.logErrorWithMethodName(this, "Transfer is in Error status, cannot continue to transfer products!", new Object(){});
				return;
			case Deleted:
				ToastMaker.error(this, getString(R.string.transfer_deleted));
				Trace.logErrorWithMethodName(this, "Transfer is deleted, cannot continue to transfer products!", new Object(){});
				return;
			case PartiallyCompleted:
			case Pending:
			default:
				// "No" sits on the positive button and "Yes" on the negative button, so the
				// transfer runs from the negative click.
				Map<String, Object> params = new HashMapBuilder()
											.add("msg", this.getString(R.string.are_you_sure))
											.add("title", this.getString(R.string.start_transfer))
											.add("pos", this.getString(R.string.No))
											.add("neg", this.getString(R.string.Yes))
											.build();


				DialogManager.showMessage(this, params, new SimpleDialogClickListener()
				{

					// Only the "Yes" (negative) button starts the transfer; the listener's other
					// buttons are left to SimpleDialogClickListener.
					@Override
					public void listenForNegativeClick(DialogInterface dialog)
					{
						dialog.dismiss();
						try
						{
							transferProducts();
						}
						catch (NullPointerException ex)
						{
							Trace.printStackTrace(getClass(), OneWayTransferActivity.this, ex);
						}
					}
				});

		}
	}

	private void transferProducts() // one way transfer
	{
		final int requestId = this.getRequestId();
		// Catches both a missing request, where getRequestId gives -1, and ids that are not
		// positive.
		if (requestId <= 0)
		{
			ToastMaker.error(this, this
					.getString(R.string.invalid_request_ID));
			Trace.logErrorAndErrorConsole(this,
					"Request ID was <= 0 so we terminated the call!");
			return;
		}
		WebServiceCaller.oneWayTransfer_TransferProducts(this, requestId);


	}

	@Override
	public void onScanProductMatchFoundInList(Product product)
	{
		ConsoleLogger.infoConsole(getClass(), "Product found via scan. Sku = " + product.getSku());
		this.setCurrentFocusedProduct(product);
		openEditProductDialog();
	}

	@Override
	public void onScanProductMatchNotFoundInList(String productSKU)
	{
		// The lookup includes bins only when the warehouse enforces bins and the user has
		// warehouse bins enabled.
		WebServiceCaller.getBasicProductInfo(this, productSKU, CurrentUser.getInstance()
				.getWarehouse().isEnforceBins() && CurrentUser.getInstance().isWarehouseBinEnabled());
	}

	@Override
	public void incrementTotalProgress(int valueToIncrement)
	{
		// After the bar moves, the request status is recomputed from the summed product
		// quantities, so the status follows every progress change.
		super.incrementTotalProgress(valueToIncrement);
		setRequestStatus();
	}

	public void handleTransferResponse(
			final OneWayTransferRequest_SetTransferred_Response response)
	{
		ConsoleLogger.infoConsole(getClass(), "handleTransferResponse called");
		try
		{
			final List<OneWayTransferRequestProduct> lstProducts = OneWayTransferRequestInstance.getInstance()
					.getProducts();

			int totalProgressValueIncrement = 0;

			/** Loop through each product in the current request */
			for (OneWayTransferRequestProduct owtrp : lstProducts)
			{
				/** Loop through each of the responseItems of the result of update request */
				for (OneWayTransferRequest_SetTransferred_ResponseItem responseItem : response.getItems())
				{
					// Server items are matched to products by comparing ProductID with the SKU,
					// ignoring case. Every matching item is applied, and products with no match
					// are left unchanged.
					if (responseItem.getProductID().equalsIgnoreCase(owtrp.getSku()))
					{
						// The attempt result is recorded for failed items too, but only successful
						// items change quantities.
						owtrp.setTransferAttemptSuccess(responseItem.isSuccess());
						final int productQtyMoved = owtrp.getQtyMoved();
						// if successful, take the new QtyMoved returned by the server
						if (responseItem.isSuccess() == true)
						{
							// The server's total replaces the local QtyMoved. For example, local 2
							// with a server total of 5 becomes 5.
							final int newProductQtyMoved = responseItem.getNewProductQtyMoved(); // new total qtyMoved

							if (newProductQtyMoved != productQtyMoved) owtrp.setQtyMoved(newProductQtyMoved);

							// The per-attempt count, not the difference between totals, is summed
							// for the progress bar. Two items moving 3 and 2 raise it by 5.
							final int movedThisAttempt = responseItem.getQtyMovedThisAttempt();

							// keeps track of how many were moved in this attempt so we know
							// how much to increment the progress bar
							if (movedThisAttempt != 0) totalProgressValueIncrement += movedThisAttempt;

							// Re-derives the line status from the new QtyMoved.
							this.updateProductStatus(owtrp);
						}
					}
				}
			}

			// This also recomputes the request status from the summed quantities. The server
			// status below only chooses the message shown.
			incrementTotalProgress(totalProgressValueIncrement);

			/** Report the request status returned after the update */
			final OneWayTransferRequestStatus newStatus = response.getStatusAfterUpdate();
			// Pending after an update means nothing moved, and PartiallyCompleted means some items
			// failed. Any other non-null status shows no message.
			if (newStatus != null)
			{
				if (newStatus == OneWayTransferRequestStatus.Pending)
				{
					ToastMaker.error(this, getString(R.string.no_products_transferred));
					Trace.logErrorAndErrorConsoleWithMethodName(this, "No products were successfully transferred!", new Object(){});
				}
				else if (newStatus == OneWayTransferRequestStatus.PartiallyCompleted)
				{
					ToastMaker.warning(this, getString(R.string.not_all_products_transferred));
					Trace.logWarningAndWarningConsoleWithMethodName(this, "Not all products were successfully transferred!", new Object(){});
				}
				else if (newStatus == OneWayTransferRequestStatus.Completed)
				{
					ToastMaker.success(this, getString(R.string.all_products_transferred));
					Trace.logInfoAndInfoConsoleWithMethodName(this, "Success. All products were successfully transferred!", new Object(){});
				}
				else if (newStatus == OneWayTransferRequestStatus.ErrorStatus)
				{
					ToastMaker.error(this, getString(R.string.request_status_error));
					Trace.logErrorAndErrorConsoleWithMethodName(this, "An error has occurred when updating the Request Status!", new Object(){});
				}
			}

			/* No status was returned for the request */
			else
			{
				Trace.logErrorAndErrorConsoleWithMethodName(this,
						"An error has occurred after transferring products. The newStatus" +
								" returned for the request was NULL and we did not update the status client side!",
						new Object(){});
				ToastMaker.error(this, getString(R.string.error_check_log));
			}


			// Rebuilds the adapter, headers and progress bar from the singleton so the row
			// statuses and totals match the updated products.
			this.setList(OneWayTransferRequestInstance.getInstance().getResponse());

			// Copies the new totals and status into the request list row.
			updateFindOneWayTransferListActivity();
		}
		catch (NullPointerException ex)
		{
			Trace.printStackTrace(getClass(), this, ex);
		}
	}

	@Override
	public void initProgressBar()
	{
		// Example: lines with (Qty 4, moved 4) and (Qty 6, moved 1) give progress 5 out of max 10.
		int currentProgress = 0;
		int maxProgress = 0;

		final List<OneWayTransferRequestProduct> lstProducts = response
				.getProducts();

		for (OneWayTransferRequestProduct owtrp : lstProducts)
		{
			currentProgress += owtrp.getQtyMoved();
			maxProgress += owtrp.getQty();
		}

		// The status is derived before the bar is drawn. With the numbers above, it becomes
		// PartiallyCompleted.
		this.setRequestStatus(currentProgress, maxProgress);

		ConsoleLogger.infoConsole(getClass(), "progress: " + currentProgress);
		ConsoleLogger.infoConsole(getClass(), "max: " + maxProgress);
		progressBar.setMax(maxProgress);
		progressBar.setProgress(currentProgress);
		ConsoleLogger.infoConsole(getClass(), "progressBar set");
		// Sets the ratio text and bar color from the progress, using the max just set on the bar.
		setProgressRatio(currentProgress);
		ConsoleLogger.infoConsole(getClass(), "progressBar ratio set");
	}

	@Override
	protected void setProgressRatio(final int progress)
	{
		// Reads the max back from the bar, so setMax has to run before this method.
		final int max = (int) progressBar.getMax();

		StringBuilder sb = new StringBuilder();

		// Examples: 3 of 10 shows "3 / 10", 0 of 0 shows the pending text, and 10 of 10 or 12 of
		// 10 shows the complete text.
		if (progress < max)
		{
			sb.append(progress);
			sb.append(" / ");
			sb.append(max);
		}
		else if (progress == 0 && max == 0)
		{
			sb.append(this.getString(R.string.pending));
		}
		else
		{
			sb.append(this.getString(R.string.complete));
		}

		progressBar.setProgressText(sb.toString());

		int currentColor = this.getResources().getColor(R.color.colorPrimary);

		// The green color is used only when progress reaches the max and the max is not zero. An
		// empty request (0 of 0) keeps the primary color.
		boolean pending = (progress == 0 && max == 0);
		boolean complete = progress >= max;

		if (pending == false && complete)
			currentColor = this.getResources().getColor(R.color.greenMedium);

		changeProgressBarColor(currentColor);
	}

	public Product_ProgressTotalAdapter getPickListAdapter()
	{
		// Returns whichever adapter setList created last; it is replaced on every setList call.
		return adapter;
	}

	public OneWayTransferRequest getRequest()
	{
		// Returns null before any response has been stored, which the getters below pass on.
		if (response == null)
			return null;

		return response.getRequest();
	}

	public int getRequestId()
	{
		// -1 means no request is loaded; transferProducts rejects it.
		return this.getRequest() != null ? this.getRequest().getId() : -1;
	}

	public OneWayTransferRequestType getRequestType()
	{
		return this.getRequest() != null ? this.getRequest().getRequestType()
				: null;
	}

	public OneWayTransferRequestStatus getRequestStatus()
	{
		return this.getRequest() != null ? this.getRequest().getStatus() : null;
	}

	private void setRequestStatus(final int progress, final int max)
	{
		// Example with max 10: progress 0 gives Pending, 1 to 9 gives PartiallyCompleted, and 10
		// gives Completed. A max of 0, or progress above max, leaves the status unchanged.
		if (this.response.getRequest() != null)
		{
			if (progress == 0 && progress < max)
				this.setRequestStatus(OneWayTransferRequestStatus.Pending);
			else if (progress > 0 && progress < max)
				this.setRequestStatus(OneWayTransferRequestStatus.PartiallyCompleted);
			else if (progress > 0 && progress == max)
				this.setRequestStatus(OneWayTransferRequestStatus.Completed);
		}

	}


	private void setRequestStatus(final OneWayTransferRequestStatus requestStatus)
	{
		if (this.getRequest() != null)
		{
			this.getRequest().setStatus(requestStatus);
			// Shows the new status name in the third title line; the value passed in has to be
			// non-null because name() is called on it.
			titleView3.setText(getString(R.string.status) + requestStatus.name());
		}
	}

	/**
	 * Recomputes the request status from the current products' moved and total quantities, using
	 * the same rules as the two-argument overload.
	 */
	private void setRequestStatus()
	{
		int progress = 0, max = 0;
		final List<OneWayTransferRequestProduct> lstProducts = this.response
				.getProducts();

		for (OneWayTransferRequestProduct owtrp : lstProducts)
		{
			progress += owtrp.getQtyMoved();
			max += owtrp.getQty();
		}

		this.setRequestStatus(progress, max);
	}
}
