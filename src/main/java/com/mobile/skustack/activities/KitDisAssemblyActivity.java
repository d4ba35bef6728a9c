/*
 * Runs a kit disassembly: it shows the kit's items from a disassembly response as a progress list,
 * tracks how many kits are ready, and sends the request to the web service. The response comes
 * from the KitDisAssemblyInstance singleton in onCreate and after a refresh. setList copies the
 * parent ID, quantity and user ID from it, builds the adapter and calls initProgressBar.
 * initProgressBar sets the ready flag and the assemble menu icon, and the assemble button opens
 * the confirmation dialog only while that flag is true. Confirming calls disassembleKit, which
 * checks the IDs and every item's prepared quantity before posting a SOAP request.
 */
package com.mobile.skustack.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.KitDisAssemblyInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitItemForDisAssembly;
import com.mobile.skustack.models.kit.KitProduct;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.kit.KitDisAssembly_GetDetailsAndItems_Response;
import com.mobile.skustack.sorts.QtySorter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.DoubleClickPreventClickListener;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitDisAssemblyActivity extends IProgressQtyListActivity implements IReplaceProductsActivity
{
	/**
	 * Null until setList runs; it is then kept so that onCreateOptionsMenu and
	 * getTotalKitsReadyToDisAssemble can read its items.
	 */
	private KitDisAssembly_GetDetailsAndItems_Response response;
	/**
	 * Defaults to the signed-in user when the activity is constructed; setList replaces it with
	 * the value from the response.
	 */
	private int disassemblyUserID    = CurrentUser.getInstance().getUserID();
	/**
	 * Starts empty, which disassembleKit rejects, until setList copies the kit parent ID from the
	 * response.
	 */
	private String kitParentProductID      = "";
	/**
	 * Starts at 1 and is replaced by the response's quantity; it is both the progress bar maximum
	 * and the divisor in getTotalKitsReadyToDisAssemble.
	 */
	private int qtyToDisassemble         = 1;

	private MenuItem assembleKitButton    = null;
	private MenuItem trashButton          = null;

	/**
	 * Changed only through toggleWarehouseSaveButtonResource, and it gates the assemble menu
	 * action.
	 */
	private boolean areProductsReady     = false;



	//==============================================================================================
	//									ACTIVITY METHODS
	//==============================================================================================

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The two button fields are reassigned each time the menu is created, so they always point
		// at the current menu's items.
		getMenuInflater().inflate(R.menu.kit_assembly_menu, menu);

		assembleKitButton         = menu.findItem(R.id.kitActivityAssembleKit);
		trashButton               = menu.findItem(R.id.kitActivityTrashIcon);

		// Without a response setList has not run and the button stays not ready; with one, it needs
		// at least one item, since get(0) is read from the list.
		// The menu items must already be assigned above, because the toggle sets the button icon.
		if(this.response != null && getTotalKitsReadyToDisAssemble().get(0) == this.qtyToDisassemble) {
			this.toggleWarehouseSaveButtonResource(true);
		}


		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		/** Assemble kit button */
		if (id == R.id.kitActivityAssembleKit) {

			/** Only allow the kit to be assembled if the Product progress bar is completely filled */
			if(areProductsReady) {
				// Returning true marks the click as handled; the disassembly itself runs only if
				// the dialog is confirmed.
				showAssembleKitDialog();
				return true;
			}
			// When the products are not ready, the user gets an error and false is returned, so
			// the click is not reported as handled.
			ToastMaker.error(this, "You have not prepared all products. Finish before you assemble.");
			return false;
		}

		/** Clear up the kit */
		else if(id == R.id.kitActivityTrashIcon){
			return true;
		}

		// Any other menu item falls through to the base class.
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setList runs only when the singleton's isNull check is false; otherwise no list, adapter
		// or progress bar is set up here.
		if(!KitDisAssemblyInstance.getInstance().isNull()) {
			this.setList(KitDisAssemblyInstance.getInstance().getResponse());
		}
	}

	@Override
	public void onAppBarLayoutCollapsed() {
		// When the app bar collapses, the kit ID and quantity move into the toolbar title; when it
		// expands, the toolbar is cleared because setList already wrote the same text into
		// titleView and titleView2.
		this.setTitle(this.getTitleText());
		this.setSubtitle(this.getSubTitleText());
	}
	@Override
	public void onAppBarLayoutExpanded() {
		this.setTitle("");
		this.setSubtitle("");
	}

	@Override
	public void onFabClicked(View v) {}
	@Override
	public void getNewPage(int pageNumber, APITask.CallType callType) {}
	@Override
	public void initSwipeMenuCreator() {}

	@Override
	public void onRefreshStart()
	{
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 200);
		} catch (final Exception e) {
			Trace.printStackTrace(this.getClass(), e);
		}

	}
	@Override
	public void onRefreshFinished()
	{
		try {
			if(!KitDisAssemblyInstance.getInstance().isNull()) {
				// The list is reloaded from the singleton, then the spinner is stopped 200 ms
				// later on the thread whose looper created the Handler.
				this.setList(KitDisAssemblyInstance.getInstance().getResponse());
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);
		} catch (final Exception e) {
			Trace.printStackTrace(this.getClass(), e);
		}
	}


	/** -------------------------------------------------------------------------------------------
	 ------------------------------     KIT ASSEMBLY METHODS    -----------------------------------
	 ---------------------------------------------------------------------------------------------- */

	private void showAssembleKitDialog()
	{
		HashMap<String, Object> map = new HashMap<>();
		// The dialog's title, message and button labels are passed by key in this map.
		map.put("title", "Assemble Kit(s)");
		map.put("msg", "Are you ready to assemble ?");
		map.put("neg", getString(R.string.No));
		map.put("pos", getString(R.string.Yes));

		DialogManager.showMessage(this, map, new DialogClickListener()
		{
			@Override
			public void listenForPositiveClick(DialogInterface dialog)
			{
				// Only the positive button goes on, and the dialog is dismissed before the request
				// is built.
				dialog.dismiss();

				disassembleKit();
			}

			@Override
			public void listenForNeutralClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
			}

		});
	}
	/** Builds the kit item details from the list and sends them to the web-service. */
	private void disassembleKit()
	{
		ConsoleLogger.debugConsole(getClass(), "assembleKit_New() called  ");
		Trace.logAction(this, "KitAssemblyActivity.assembleKit_New() java method called");

		final int warehouseID           = CurrentUser.getInstance().getWarehouseID();
		final int assembleBinID         = CurrentUser.getInstance().getAssembleBinID();

		/** Verify some params */
		{
			// The checks run in order, and the first one that fails logs to both the console and
			// the trace log and returns, so no request is sent; an ID of zero or below counts as
			// missing.
			if(this.kitParentProductID == null)
			{
				ConsoleLogger.infoConsole(getClass(), "Error when assembling kit via web-service ProductKit_Assemble. " +
						"kitParentProductID java variable == null!");

				Trace.logError(this,"Error when assembling kit via web-service ProductKit_Assemble. " +
						"kitParentProductID java variable == null!");
				return;
			}
			else if(this.kitParentProductID.length() == 0)
			{
				ConsoleLogger.infoConsole(getClass(), "Error when assembling kit via web-service ProductKit_Assemble. " +
						"kitParentProductID.length == 0");

				Trace.logError(this,"Error when assembling kit via web-service ProductKit_Assemble. " +
						"kitParentProductID.length == 0");
				return;
			}
			else if(warehouseID <= 0)
			{
				ConsoleLogger.infoConsole(getClass(), "Error when assembling kit via web-service ProductKit_Assemble. " +
						"The User object's warehouseID <= 0");

				Trace.logError(this,"Error when assembling kit via web-service ProductKit_Assemble. " +
						"The User object's warehouseID <= 0");
				return;
			}
			else if(assembleBinID <= 0)
			{
				ConsoleLogger.infoConsole(getClass(), "Error when assembling kit via web-service ProductKit_Assemble. " +
						"The User object's assembleBinID <= 0");

				Trace.logError(this,"Error when assembling kit via web-service ProductKit_Assemble. " +
						"The User object's assembleBinID <= 0");
				return;
			}
		}

		ConsoleLogger.debugConsole(getClass(), "kitParentProductID:  " + this.kitParentProductID);
		ConsoleLogger.debugConsole(getClass(), "qtyToCreate:  " + String.valueOf(this.qtyToDisassemble));

		final Map<String, Object> params  = new HashMap<>();
		// The disassembly is sent through the assemble service, so the quantity goes in under
		// QtyToAssemble and the user's assemble bin is the destination.
		params.put("KitParentProductID",      this.kitParentProductID);
		params.put("QtyToAssemble",           this.qtyToDisassemble);
		params.put("AssembleIntoWarehouseID", warehouseID);
		params.put("DestinationBinID",        assembleBinID);


		// Holds one KitItemToAssembleDetail per list item, in the service's namespace; it is added
		// to params only if the loop finishes.
		SoapObject kitItemsDetails     = new SoapObject("http://api.sellercloud.com/", "kitItemsDetails");

		try{
			for(int i = 0; i < this.list.size(); i++)
			{/** For each KitProduct, we need to add a KitItemToAssembleDetail object to the request */
				KitProduct prog = (KitProduct) this.list.get(i);

				SoapObject itemsToAssembleDetail = new SoapObject("http://api.sellercloud.com/", "KitItemToAssembleDetail");

				final int qtyPrepared  = prog.getQtyPrepared();

				/** Ensure that QtyPrepared is not below the qty required for this item */
				if(qtyPrepared < prog.getQtyRequired())
				{
					// Returning here sends nothing, and the toast names the first short item found
					// in list order.
					ToastMaker.error(this, "Sorry you have not yet finished assembling this kit. Product " +
							"with SKU "+prog.getSku()+" still has more to pick !");
					return;
				}

				// Each detail carries the item SKU, its replacement SKU, the user's warehouse and
				// the prepared quantity, which the check above guarantees is at least the required
				// quantity.
				itemsToAssembleDetail.addProperty("KitItemProductId",         prog.getSku());
				itemsToAssembleDetail.addProperty("ReplacementSKU",           prog.getReplacementSKU());
				itemsToAssembleDetail.addProperty("AssembleFromWarehouseID", warehouseID);
				itemsToAssembleDetail.addProperty("KitQty",                   qtyPrepared);
				kitItemsDetails.addSoapObject(itemsToAssembleDetail);

				ConsoleLogger.debugConsole(getClass(),"KitItemProductId:  " + prog.getSku());
				ConsoleLogger.debugConsole(getClass(),"ReplacementSKU:  " + prog.getReplacementSKU());
				ConsoleLogger.debugConsole(getClass(), "KitQty:  " + qtyPrepared);

				// Short items have already returned above, so this only stops on an item with more
				// prepared than required, for example 5 prepared against 4 required.
				if(!canAssemble(prog)){
					return;
				}
			}
		}catch(Exception e){
			// A failing cast to KitProduct or any other exception is logged, and nothing is sent.
			Trace.printStackTrace(this.getClass(), e);
			return;
		}

		params.put("kitItemsDetails", kitItemsDetails);

		// Sent with an empty extra map; WebServiceCaller handles the call and its result.
		WebServiceCaller.productKitAssembleNew(this, params, new HashMap<String, Object>());
	}

	private boolean canAssemble(KitProduct progress)
	{
		// Accepts an item only when its prepared and required quantities are equal; either
		// mismatch shows a toast and writes the same text to the trace log.
		if(progress.getQtyPrepared() > progress.getQtyRequired())
		{/** If user scanned more than actually required */
			StringBuilder err = new StringBuilder();
			err.append("Oops, you cannot assemble this kit because item with ID : ");
			err.append(progress.getSku());
			err.append(" has more QtyPrepared ( ");
			err.append(progress.getQtyPrepared());
			err.append(" ) than it's QtyRequired ( ");
			err.append(progress.getQtyRequired());
			err.append(" )");

			ToastMaker.error(this, err.toString());
			Trace.logError(this, err.toString());
			return false;
		}
		else if(progress.getQtyPrepared() < progress.getQtyRequired())
		{/** If user scanned less than actually required */
			StringBuilder err = new StringBuilder();
			err.append("Oops, you cannot assemble this kit because item with ID : ");
			err.append(progress.getSku());
			err.append(" has less QtyPrepared ( ");
			err.append(progress.getQtyPrepared());
			err.append(" ) than it's QtyRequired ( ");
			err.append(progress.getQtyRequired());
			err.append(" )");

			ToastMaker.error(this, err.toString());
			Trace.logError(this, err.toString());
			return false;
		}
		return true;
	}


	/**
	 * This method sets the icon of the assemble menu button depending on whether the products are ready.
	 */
	public void toggleWarehouseSaveButtonResource(boolean toggle)
	{
		// The flag is set before the icon, so it holds even when the menu item does not exist yet;
		// in that case setIcon on the null field throws and the catch prints it.
		this.areProductsReady = toggle;

		try
		{
			if(toggle)
			{
				assembleKitButton.setIcon(R.mipmap.ic_ab_assemble_rdy);
			}
			else{
				assembleKitButton.setIcon(R.mipmap.ic_ab_assemble);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}



	/** -------------------------------------------------------------------------------------------
	 ---------------------------	    INTERFACE IMPLEMENTATIONS   -----------------------------
	 ---------------------------------------------------------------------------------------------- */

	public void resetProgress()
	{
		try
		{
			// Sets every item's prepared quantity to zero, then redraws the rows and recomputes
			// the progress bar and ready flag from the items.
			for (int i = 0; i < this.list.size(); i++)
			{
				final KitProduct prog = (KitProduct) list.get(i);

				/** Reset the prepared qty of each product */
				prog.setQtyPrepared(0);
			}

			this.adapter.notifyDataSetChanged();
			this.initProgressBar();
		}
		catch (final Exception e) {Trace.printStackTrace(this.getClass(), e);}
	}

	@Override
	public void onListRowClicked(AdapterView<?> adapterView, View view, int position, long rowID){
		Map<String, Object> data = new HashMap<>();

		// Every row click opens the pick dialog with an empty data map; the row position is not
		// passed on.
		openPickDialog(data);
	}


	/** Sets this activities current product list to the passed in response, containing all
	 * of the kit data we need.
	 * @param response KitDisAssembly_GetDetailsAndItems_Response */
	public void setList(KitDisAssembly_GetDetailsAndItems_Response response)
	{
		this.response                    = response;
		// The double cast through a raw List changes the element type to IProgressQtyProduct
		// without copying, so the base class reads the response's own item list.
		super.list = (List<IProgressQtyProduct>) (List) this.response.getItems();
		this.kitParentProductID          = this.response.getKitParentID();
		this.qtyToDisassemble              = this.response.getQtyToDisassemble();

		/** Set the AssemblyUserID to be whatever was on the response. */
		this.disassemblyUserID = this.response.getDisassemblyUserID();
		// A user ID of zero passes this check; only a negative value falls back to the current
		// user.
		if(this.disassemblyUserID < 0)
		{/** Fall back to the current user when the response has no valid user ID. */
			this.disassemblyUserID = CurrentUser.getInstance().getUserID();
			Trace.logError(this,"Error @ KitAssemblyActivity.setList(response): " +
					"this.assemblyUserID < 0, so we set it to CurrentUser.getInstance()" +
					".getUserID(). This could cause issues, the AssemblyUserID should have " +
					"been set on the response object inside of KitPrepare_GetKitDetails_ForUser!");
			ToastMaker.warning(this, "An error occurred with the AssemblyUserID, please check log files for more details.");
		}
		ConsoleLogger.infoConsole(getClass(), "disassemblyUserID: " + disassemblyUserID);

		// A new adapter is built on every call, so a refresh replaces all the rows.
		this.adapter = new Product_ProgressTotalAdapter(this, this.list);
		this.listView.setAdapter(this.adapter);
		ConsoleLogger.infoConsole(getClass(), "ADAPTER SET");

		this.setTitleText(this.kitParentProductID);
		this.setSubTitleText("QtyToCreate: " + String.valueOf(this.qtyToDisassemble));

		this.titleView.setText(this.getTitleText());
		this.titleView2.setText(this.getSubTitleText());



		// Clicking the subtitle opens dialog 35 with the kit parent ID and user ID only when
		// isReady() is true; super.onClick is called in both cases.
		this.titleView2.setOnClickListener(new DoubleClickPreventClickListener(){
			@Override
			public void onClick(View v)
			{
				if(isReady())
				{
					final HashMap<String, Object> params = new HashMapBuilder<String, Object>()
							.add("KitParentProductId", KitDisAssemblyActivity.this.kitParentProductID)
							.add("AssemblyUserID", KitDisAssemblyActivity.this.disassemblyUserID)
							.build();

					DialogManager.getInstance().show(KitDisAssemblyActivity.this, 35, params);
				}
				super.onClick(v);
			}
		});


		/** Initialize the progress bar now that products have been set */
		this.initProgressBar();

		/** Save instance state */
		KitDisAssemblyInstance.getInstance().setAdapter(this.adapter);
	}


	/**
	 * For each item, the required quantity divided by the kits to disassemble gives the per-kit
	 * quantity, and the unprepared quantity divided by that gives how many kits the item covers;
	 * an empty item list gives an empty result, so callers reading get(0) need at least one item.
	 */
	private ArrayList<Integer> getTotalKitsReadyToDisAssemble()
	{
		/** Number of kits each kit part allows to disassemble, sorted with QtySorter */
		ArrayList<Integer> arrays = new ArrayList<>();
		for(KitItemForDisAssembly item : this.response.getItems()){
			// With whole numbers, 6 required for 3 kits gives 2 per kit, and then 4 unprepared
			// divided by 2 gives 2 kits for this item.
			int minKitsToDisassemble = (int) Math.floor((item.getQtyRequired() / qtyToDisassemble));
			int qtyCanDisassemble = (int) Math.floor((item.getQtyUnPrepared() / minKitsToDisassemble));
			arrays.add(qtyCanDisassemble);
		}

		// Callers take element 0 as the kits-ready count, so the order that QtySorter imposes
		// decides which item's count is used.
		Collections.sort(arrays, new QtySorter());

		return arrays;
	}


	@Override
	public void highlightRow(final Product product){
		ConsoleLogger.infoConsole(this.getClass(), "highlightRow called for " + product.getSku());
		// The adapter keeps the product to highlight and decides how its row is marked.
		this.adapter.setProductToHighlight(product);
	}


	/**
	 * Opens the picking dialog
	 */
	public void openPickDialog(Map<String, Object> data)
	{
		// Shows dialog 6 through the DialogManager singleton with the given data.
		DialogManager.getInstance().show(this, 6, data);
	}

	/**
	 * Opens the picking dialog
	 */
	public void openPickDialog()
	{
		Map<String, Object> data = new HashMap<>();
		// A new empty map is passed, so the dialog gets no extra data.
		openPickDialog(data);
	}





	@Override
	public void initProgressBar()
	{
		// Example: qtyToDisassemble 3 sets the bar maximum to 3; a kits-ready value of 3 fills the
		// bar and marks the products ready, while 2 clears the flag and shows the plain icon.
		final int kitsReadyToDisAssemble = getTotalKitsReadyToDisAssemble().get(0);

		this.progressBar.setMax(this.qtyToDisassemble);
		this.setProgressBarProgress(kitsReadyToDisAssemble);

		if(kitsReadyToDisAssemble == this.qtyToDisassemble)
			this.toggleWarehouseSaveButtonResource(true);
		else
			this.toggleWarehouseSaveButtonResource(false);
	}


	/** ______________________________________________________________________________________________
	 * 									GETTERS & SETTERS
	 * ______________________________________________________________________________________________*/

	@Override
	public Product getReplacementProduct(){
		// currentFocusedReplacementProduct is a base-class field; this getter and the setter below
		// only read and write it.
		return this.currentFocusedReplacementProduct;
	}

	/**
	 * @see IReplaceProductsActivity#setReplacementProduct(Product)
	 */
	@Override
	public void setReplacementProduct(Product item){
		this.currentFocusedReplacementProduct = item;
	}


	private boolean isReadyToDisAssemble(){
		// Ready once the bar's progress reaches the disassembly quantity, which initProgressBar
		// sets as the maximum.
		if (this.progressBar.getProgress() < this.qtyToDisassemble)
			return false;
		return true;
	}
	public void promptIfReadyToAssemble(){
		this.isReadyToDisAssemble();
	}


	public String getKitParentProductID(){
		return this.kitParentProductID;
	}
	public int getDisAssemblyUserID(){
		return this.disassemblyUserID;
	}
	public int getQtyToCreate(){
		// Returns the disassembly quantity, the same value shown as QtyToCreate in the subtitle.
		return this.qtyToDisassemble;
	}


	@Override
	public void onScanProductMatchNotFoundInList(String barcode){
		// A scanned barcode with no matching item only shows an error toast.
		ToastMaker.error(this, this.getString(R.string.productNotFound_ErrorMsg));
	}

	@Override
	public void onScanProductMatchFoundInList(Product product)
	{
		// The focused product is set first, so it is already in place when the pick dialog opens
		// with an empty map.
		this.setCurrentFocusedProduct(product);
		openPickDialog();
	}





}
