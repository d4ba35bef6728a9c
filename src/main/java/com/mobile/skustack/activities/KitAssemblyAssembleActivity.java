/*
 * Drives the assemble step of a kit assembly prep session: it loads the session details held by
 * the KitAssemblyPrepSessionInstance singleton into a progress list, works out how many whole kits
 * the scanned component quantities cover, and submits the assembly through WebServiceCaller once
 * that count matches the target. setList must run first, because it fills response, qtyToCreate
 * and requiresComponentSerialScan, which the readiness check, the progress bar and the row adapter
 * all read. Scans and row taps open a pick dialog for the focused product unless the session is
 * Canceled, Void or Completed. Serials given through setSerialsArrayList and lot numbers added
 * through addComponentLotNumber travel with the assemble call, and a bin-enabled user is asked
 * about put-away first.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.KitAssemblyInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyPrepSessionInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.KitAssemblyMode;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IReplaceProductsActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.models.kit.KitComponentLotNumber;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.responses.kit.KitAssemblyPrepSessionGetDetailsResponse;
import com.mobile.skustack.sorts.QtySorter;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KitAssemblyAssembleActivity extends IProgressQtyListActivity implements IReplaceProductsActivity
{
	/**
	 * Session details that every count, status check and label in this screen reads; it stays null
	 * until setList or setResponse runs.
	 */
	private KitAssemblyPrepSessionGetDetailsResponse response;
	
	/**
	 * Starts as the current user and is replaced in setList by the session's starter, falling back
	 * to the current user again when that value is zero or negative.
	 */
	private long assemblyUserID = CurrentUser.getInstance().getUserID();
	private String kitParentProductID = "";
	
	/**
	 * The number of kits to assemble, taken from response.getQtyOfKits()
	 */
	private int qtyToCreate = 1;
	/**
	 * Copied from the response in setList and written only to the console log in this class.
	 */
	private long workOrderID = 0L;
	private boolean isKitAssemblyFinished = false;
	/**
	 * Set to true when the product label dialog opens and cleared through setPrintingKitLabels.
	 */
	private boolean isPrintingKitLabels = false;
	
	private long sessionID = 0L;
	
	/**
	 * If we have items(kit components) that need to be serial scanned
	 */
	private boolean requiresComponentSerialScan = false;
	/**
	 * Serials sent with the assemble call when component serial scanning applies; the list is
	 * replaced as a whole by setSerialsArrayList.
	 */
	private List<String> serialsArrayList = new ArrayList<String>();
	
	/**
	 * Lot numbers per component SKU; when non-empty and the lot and expiry workflow is on,
	 * assembleKit sends them with the request.
	 */
	private List<KitComponentLotNumber> kitComponentLotNumbersList = new ArrayList<KitComponentLotNumber>();
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// The trash icon is hidden on this screen; a missing menu item throws, and the catch only
		// logs it, so the menu still shows.
		getMenuInflater().inflate( R.menu.kit_assembly_menu, menu );
		try
		{
			MenuItem assembleKitIcon = menu.findItem( R.id.kitActivityAssembleKit );
			MenuItem trashIcon = menu.findItem( R.id.kitActivityTrashIcon );
			trashIcon.setVisible( false );
		}
		catch ( Exception e )
		{
			Trace.printStackTrace( getClass() , e , "Error setting badge on filterIcon" );
		}
		return true;
	}
	
	public Product_ProgressTotalAdapter getPickListAdapter()
	{
		return this.adapter;
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{	
		if ( item.getItemId() == R.id.kitActivityAssembleKit )
		{
			// getSessionStatus turns any failure to read the status into Void, so a session
			// without readable status is refused here like any other non-Open one.
			KitAssemblyPrepSessionStatus status = this.getSessionStatus();
			if(status != KitAssemblyPrepSessionStatus.Open)
			{
				ToastMaker.warning(this, getString(R.string.invalid_status) + status.name());
				return true;
			}
			
			if ( this.isReadyToAssemble() )
			{
				// The no-argument assembleKit sends an empty bin name, which the bin-enabled
				// branch of assembleKit rejects, so bin-enabled users must go through the put-away
				// prompt to get a bin name.
				if(CurrentUser.getInstance().isWarehouseBinEnabled())
				{
					ConsoleLogger.infoConsole(getClass(), "isReadyToAssemble > isBinEnabled");
					
					//ask the user whether to put away the kit
					promptPutAwayKit();
				}
				else 
				{
					ConsoleLogger.infoConsole(getClass(), "isReadyToAssemble > NOT BinEnabled");
					
					assembleKit();
				}
			}
			else
			{
				ConsoleLogger.infoConsole(getClass(), "onOptionsItemSelected > you must scan all components before you assemble");
				ToastMaker.error( this , getString(R.string.scan_to_assemble) );
			}
			
			return true;
		}
		else if ( item.getItemId() == R.id.printIcon )
		{
			showPrintDialog();
			return true;
		}
		
		else if ( item.getItemId() == R.id.productIDIcon )
		{
			DialogManager.getInstance().show( this , 120 );
			return true;
		}
		
		return super.onOptionsItemSelected( item );
	}
	
	public int getQtyToCreate() {
		return qtyToCreate;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Puts the shared session singleton back into Pick mode so the screen underneath continues
		// in picking rather than assembling.
		KitAssemblyPrepSessionInstance.getInstance().setMode( KitAssemblyMode.Pick );
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.swipeRefreshLayout.setEnabled( false );
		
		// Both branches read the response from the same singleton and hand it to setList.
		if(!KitAssemblyPrepSessionInstance.isNull()){
			
			KitAssemblyPrepSessionGetDetailsResponse response = KitAssemblyPrepSessionInstance.getInstance().getResponse();
			setList( response );
			
		}else{
			
			KitAssemblyPrepSessionGetDetailsResponse response = KitAssemblyPrepSessionInstance.getInstance().getResponse();
			setList( response );
		}
		
	}
	
	/**
	 * Ready only when the first value of the QtySorter-ordered kit counts is positive and equals
	 * the target exactly: 1 when component serials are scanned, otherwise qtyToCreate. For
	 * example, with qtyToCreate 3, a component needing 6 in total covers 3 kits after 6 scans, so
	 * assembly is allowed; after 8 scans it covers 4, which does not equal 3. An empty list gives
	 * 0 and is never ready.
	 */
	public boolean isReadyToAssemble()
	{
		boolean isReady = false;
		ArrayList<Integer> values = getTotalKitsReadyToAssemble();
		int lowestTotal = values.size() > 0 ? values.get( 0 ) : 0;
	
		if ( lowestTotal > 0 && lowestTotal == ( this.requiresComponentSerialScan ? 1 : this.qtyToCreate ) )
		{
			isReady = true;
		}
		
		return isReady;
	}
	
	public void setList(KitAssemblyPrepSessionGetDetailsResponse response )
	{		
		this.response = response;
		// The item list is cast through List<?> so the same objects back both the response and the
		// progress list; edits to items, such as clearScannedQty, show up in both.
		this.list = (List<IProgressQtyProduct>) (List<?>) response.getItems();
		this.sessionID = this.response.getSessionID();
		this.kitParentProductID = this.response.getKitParentProductID();
		this.qtyToCreate = this.response.getQtyOfKits();
		this.assemblyUserID = this.response.getStartedBy();
		// A non-positive starter ID is swapped for the current user's ID, and the user is warned
		// with a toast.
		if ( this.assemblyUserID <= 0 )
		{
			this.assemblyUserID = CurrentUser.getInstance().getUserID();
			Trace.logError( this , "Error @ KitAssemblyActivity_New.setList(response): this.assemblyUserID < 0, "
					+ "so we set it to CurrentUser.getInstance().getUserID(). This could cause issues, "
					+ "the AssemblyUserID should have been set on the response object inside of KitPrepare_GetKitDetails_ForUser!");
			ToastMaker.warning( this, getString(R.string.assembly_userID_error) );
		}
		this.workOrderID = this.response.getWorkOrderID();
		
		ConsoleLogger.errorConsole(getClass(), "sessionID: " + sessionID);
		ConsoleLogger.errorConsole(getClass(), "kitParentProductID: " + kitParentProductID);
		ConsoleLogger.errorConsole(getClass(), "qtyToCreate: " + qtyToCreate);
		ConsoleLogger.errorConsole(getClass(), "assemblyUserID: " + assemblyUserID);
		ConsoleLogger.errorConsole(getClass(), "workOrderID: " + workOrderID);
		
		// Serial scanning of components applies only when the session reports such components and
		// both the app setting and the user's global serial validation flag are on. It must be set
		// before the adapter and progress bar below, since both read it.
		this.requiresComponentSerialScan = response.isAnyComponentRequireSerialScan() 
				&& AppSettings.isKitAssemblyRequireComponentSerialScaIfNecessary() 
				&& CurrentUser.getInstance().isValidateSerialGlobally();
		
		adapter = new KitAssemblyAssembleAdapter( this , this.list );
       	listView.setAdapter( adapter );
       	
       	ConsoleLogger.infoConsole(getClass(), "ADAPTER SET");

		setTitleText( this.kitParentProductID );
		// The same title strings are held by the activity and pushed into the three header views;
		// the second header shows how many kits the response reports as already assembled.
		setSubTitleText(getString(R.string.qtyToAssemble) + String.valueOf( this.qtyToCreate ) );
		titleView.setText( this.getTitleText() );
		String text2 = getString(R.string.qtyAssembled) + this.response.getQtyOfKitsAssembled();
		titleView2.setText( text2 );
		titleView3.setText( this.getSubTitleText());
		titleView3.setVisibility( View.VISIBLE );
       	initProgressBar();
       	
       	// The adapter is also published on the KitAssemblyInstance singleton so code outside this
       	// activity can reach the same list.
       	KitAssemblyInstance.getInstance().setAdapter( adapter );
	}
	
	/**
	 * 
	 * @return ArrayList<Integer> -> List of Integers, each represents the number of whole kits
	 * that can be assembled from the scanned qty of a specific KitAssemblyPrepItem (KitComponent),
	 * sorted with QtySorter. These values are used to determine if a user
	 * should be able to assemble the kits and to set the progress bar.
	 * 
	 * @note when component serials must be scanned, the qty per kit is used instead of
	 * qtyRequired / qtyToCreate
	 */
	private ArrayList<Integer> getTotalKitsReadyToAssemble()
	{		
		ConsoleLogger.infoConsole(getClass(), "getTotalKitsReadyToAssemble(): qtyToCreate = " + StringUtils.valueOf( this.qtyToCreate ) );

		ArrayList<Integer> qtyList = new ArrayList<Integer>();
		
		// A zero kit quantity would divide by zero below, so an empty list is returned instead,
		// which makes isReadyToAssemble false and leaves the progress bar at 0.
		if(this.qtyToCreate == 0){
			Trace.logErrorAndErrorConsoleWithMethodName( getClass(), "Error inside getTotalKitsReadyToAssemble(). We could not make the correct calculations "
					+ "because this.qtyToCreate = 0", new Object(){});
			return qtyList;
		}else{
			try
			{
				for ( KitAssemblyPrepItem item : this.response.getItems() )
				{
					//When component serials are scanned, divide by qtyPerKit instead of qtyRequired / qtyToCreate
					int qtyPerKitPerItem = (int) ( this.requiresComponentSerialScan ? Math.floor( item.getQtyPerKit() / 1 ) : Math.floor( item.getQtyRequired() / this.qtyToCreate ) );
					int TotalKitsForThisItem = (int) Math.floor( item.getQtyScannedForAssembly() / qtyPerKitPerItem );
					
					qtyList.add( TotalKitsForThisItem);
				}
				
				// Sorting puts the value that readiness and progress use at index 0.
				Collections.sort( qtyList , new QtySorter() );
			}
			catch ( ArithmeticException e )
			{
				Trace.printStackTrace( getClass() , e );
			}
			catch ( Exception e )
			{
				Trace.printStackTrace( getClass() , e );
			}
		}
		
		return qtyList;
	}
	
	/**
	 * clear scannedQty for each 
	 * kitAssemblyPrepItem in the :
	 * response.getItems() list
	 */
	public void clearScannedQty()
	{
		// Only the scanned-for-assembly counts are reset; the required and per-kit quantities
		// stay, so the kit counts fall back to 0.
		for ( KitAssemblyPrepItem item : this.response.getItems() )
		{
			item.setQtyScannedForAssembly( 0 );
		}
	}
	
	private KitAssemblyPrepSessionStatus getSessionStatus()
	{
		try
		{
			// Any exception while reading the status, such as a missing response or session, ends
			// in the catch below.
			return this.response.getSession().getStatus();
		}
		catch ( Exception e )
		{
			Trace.printStackTrace( this.getClass() , e );
			return KitAssemblyPrepSessionStatus.Void;
		}
	}
	
	public void showPrintDialog(){
		
		//KeyValue key/value pairs
		HashMap<String,String> parametersMap = new HashMapBuilder<String, String>().add("SKU", this.getString(R.string.print_kit_product_labels))
		   .add("SERIAL", this.getString(R.string.print_kit_parent_serials)).build();
				
		DialogManager.ListSelectorDialog.ListSelectorInterface listener = new DialogManager.ListSelectorDialog.ListSelectorInterface()
		{
			@Override
			public void selectedItem(String key, String value) 
			{
				// SKU goes to the product label dialog and SERIAL to the kit serial dialog; any
				// other key does nothing.
				if (key == "SKU")
				{	
					ConsoleLogger.infoConsole(getClass(), "printSKUKey: " + value);
					showPrintProductLabelsDialog();
				}
				else if (key == "SERIAL")
				{
					ConsoleLogger.infoConsole(getClass(), "printSerialsKEY: " + value);
					showPrintKitSerialDialog();
				}
		
			}
			
			@Override
			public void selectorCanceled() {
				//do nothing
			}
				
		};
		
		DialogManager.showListSelectorDialog(this, this.getString(R.string.print_labels), parametersMap, listener);
	}
	
	/**
	 * Prints labels for the kit parent product, one copy per kit to be created, and marks the
	 * activity as printing kit labels.
	 */
	public void showPrintProductLabelsDialog()
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put( "product" , this.getProductFromKitParentData() );
		parameters.put( "labelCopies" , this.qtyToCreate );
		
		this.isPrintingKitLabels = true;
		
		DialogManager.getInstance().show( this , 54 , parameters );
	}
	
	private void showPrintKitSerialDialog(){
		
		DialogManager.getInstance().show( this , 87 );
	}
	
	public KitAssemblyPrepSessionGetDetailsResponse getResponse() {
		return response;
	}

	public void setResponse(KitAssemblyPrepSessionGetDetailsResponse response) {
		this.response = response;
	}
	
	/**
	 * Builds a Product from the kit parent fields of the response, carrying SKU, UPC, ASIN, FNSKU
	 * and name; it returns null when no response is set yet.
	 */
	private Product getProductFromKitParentData(){
		if ( this.response == null )
		{
			return null;
		}
		
		Product product = new Product();
		product.setSku( this.response.getKitParentProductID() );
		product.setUPC( this.response.getKitParentUPC() );
		product.setASIN( this.response.getKitParentASIN() );
		product.setFNSKU( this.response.getKitParentFNSKU() );
		product.setName(response.getKitParentProductName());
		
		return product;
	}
	
	public void setPrintingKitLabels(boolean isPrinting)
	{
		this.isPrintingKitLabels = isPrinting;
	}
	
	  /**
	   * Asks whether to put the assembled kit away, naming the user's temporary bin in the
	   * message. Yes opens another dialog instead of assembling here; No assembles straight into
	   * the temporary bin.
	   */
	  public void promptPutAwayKit( )
	  {	 
		  ConsoleLogger.infoConsole(getClass(), "KitAssemblyAssembleActivity > promptPutAwayKit");
		  HashMap <String, Object> map = new HashMap<String, Object>();
	  	
		  map.put( "title", this.getString(R.string.put_away));
		  String currentTempBinName = CurrentUser.getInstance().getTempBinName();
		  String message = this.getString(R.string.put_away_kit_prompt) + currentTempBinName;
		  map.put("msg", message);
		                    
		  map.put( "pos", this.getString(R.string.Yes));
		  map.put( "neg", this.getString(R.string.No));
		   
		  DialogClickListener listener = new DialogClickListener(){
			
			  @Override
			  public void listenForPositiveClick(DialogInterface dialog){
				  dialog.dismiss( );
				  HashMap <String, Object> map = new HashMap<String, Object>();
		   		  map.put( "Qty" , requiresComponentSerialScan ? 1 : qtyToCreate );
				  DialogManager.getInstance().show( KitAssemblyAssembleActivity.this , 14  );
			  }

			  
			@Override
			public void listenForNeutralClick(DialogInterface dialog) {
				dialog.dismiss( );
				//do nothing
			}
		
			@Override
			public void listenForNegativeClick(DialogInterface  dialog)
			{
				dialog.dismiss( );
				// The temp bin name is read again at click time, so a change made while the dialog
				// was open is used.
				String currentTempBinName = CurrentUser.getInstance().getTempBinName();
				assembleKit(currentTempBinName);
			}
		  }; 	//end listener     
    
		  DialogManager.showMessage( this , map, listener);
	  	
	  }
	
	public void assembleKit(){
		assembleKit("");
	}
	
	/**
	 * With warehouse bins enabled, an empty bin name stops here before any request. Otherwise
	 * exactly one of three requests goes out: with serials when component serial scanning applies,
	 * else with component lot numbers when the lot workflow is on and lots were added, else a
	 * plain assemble call. Serials take precedence even when lots were also collected.
	 */
	public void assembleKit(String destinationBinName) 
	{
		ConsoleLogger.infoConsole(getClass(), "KitAssemblyPrepSessionActivity.assembleKit(String destinationBinName) java method called");
		Trace.logAction(this, "KitAssemblyPrepSessionActivity.assembleKit(String destinationBinName) java method called");

		if(CurrentUser.getInstance().isWarehouseBinEnabled())
		{
			if(!(destinationBinName.length() > 0))
			{
				ConsoleLogger.errorConsole(getClass(), "Error when assembling kit. DestinationBinName.length() <= 0");
				Trace.logError(this, "Error when assembling kit. DestinationBinName.length() <= 0");
				return;
			}
		}
		
		
		ConsoleLogger.infoConsole(getClass(), "this.response.isKitParentRequireSerialScan(): " + this.response.isKitParentRequireSerialScan());
		ConsoleLogger.infoConsole(getClass(), "this.response.isAnyComponentRequireSerialScan(): " + this.response.isAnyComponentRequireSerialScan());
		ConsoleLogger.infoConsole(getClass(), "this.requiresComponentSerialScan: " + this.requiresComponentSerialScan );
		Trace.logInfo(this, "this.response.isAnyComponentRequireSerialScan(): " + this.response.isAnyComponentRequireSerialScan() 
				+ "\nAppSettings.isKitAssemblyRequireComponentSerialScaIfNecessary(): " + AppSettings.isKitAssemblyRequireComponentSerialScaIfNecessary()
				+ "\nrequiresComponentSerialScan: " + this.requiresComponentSerialScan );
		
		boolean isLotNumberValidationRequired = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack() && kitComponentLotNumbersList != null && kitComponentLotNumbersList.size() > 0;
		
		if ( this.requiresComponentSerialScan )
		{
			// The serial list is copied into an array and sent whether or not it holds any
			// entries.
			String[] serials = this.serialsArrayList.toArray( new String[ this.serialsArrayList.size() ] );	
			ConsoleLogger.infoConsole(getClass(), "serials.length = " + serials.length);
			
			 WebServiceCaller.kitAssemblyPrepSessionAssemble( this , this.sessionID , destinationBinName , this.assemblyUserID , serials );
				
		}
		else if(isLotNumberValidationRequired)
		{
			ConsoleLogger.infoConsole(getClass(), "need to assemble with lot numbers");
			
			WebServiceCaller.kitAssemblyPrepSessionAssemble( this , null , this.sessionID , destinationBinName , this.assemblyUserID , kitComponentLotNumbersList );
		}
		else
		{
			ConsoleLogger.infoConsole(getClass(), "regular assembly - no serials and no lot numbers");
			
			WebServiceCaller.kitAssemblyPrepSessionAssemble( this , this.sessionID , destinationBinName , this.assemblyUserID );
		}
	}
	
	public List<String> getSerialsArrayList() {
		return serialsArrayList;
	}

	public void setSerialsArrayList(List<String> serialsArrayList) {
		this.serialsArrayList = serialsArrayList;
	}
	
	public List<KitComponentLotNumber> getKitComponentLotNumbersList() {
		return kitComponentLotNumbersList;
	}

	private void showGoToScanComponentsDialog(final String destinationBinName){
		  HashMap <String, Object> map = new HashMap<String, Object>();
		  	
		  map.put( "title", this.getString(R.string.serials_required));
		  map.put( "msg", this.getString(R.string.serial_scanning_prompt));
		  
		  map.put( "neg", this.getString(R.string.No));
		  map.put( "pos", this.getString(R.string.Yes));
		
		  DialogClickListener listener = new DialogClickListener(){

		  @Override
		  public void listenForPositiveClick(DialogInterface dialog){
			  dialog.dismiss( );
			  
			  //launch the GoToScanComponents Dialog
			  Map<String, Object> params = new HashMap<String, Object>();
			  params.put("kitAssemblyPrepSessionID", KitAssemblyAssembleActivity.this.response.getSessionID());
			  params.put("assemblyUserID", KitAssemblyAssembleActivity.this.assemblyUserID);
			  params.put("destinationBinName", destinationBinName);
			  DialogManager.getInstance().show( KitAssemblyAssembleActivity.this , 84, params );
		  }

		  @Override
		  public void listenForNeutralClick(DialogInterface dialog) {
			  dialog.dismiss( );
			  //do nothing
		  }
		
		  @Override
		  public void listenForNegativeClick(DialogInterface  dialog)
		 		{
			  dialog.dismiss( );
		  }
	
	  }; 	//end listener      
    
	      DialogManager.showMessage( this , map, listener);
  
	  }
	
	@Override
	public void onScanProductMatchNotFoundInList( String barcode )
	{
		// Reads the status directly, so a null response or session here throws rather than turning
		// into Void as in getSessionStatus.
		KitAssemblyPrepSessionStatus status = this.response.getSession().getStatus();
		
		if( status == KitAssemblyPrepSessionStatus.Canceled)
		{
			ToastMaker.warning( this, getString(R.string.session_canceled));
			return;
		}
		else if( status == KitAssemblyPrepSessionStatus.Void)
		{
			ToastMaker.warning( this, getString(R.string.session_void));
			return;
		}
		else if( status == KitAssemblyPrepSessionStatus.Completed)
		{
			ToastMaker.warning( this, getString(R.string.session_completed));
			return;
		}
		// Only Open and other non-final statuses reach the plain "not found" warning.
		ToastMaker.warning(this, getString(R.string.product_not_found_error));
	}
	
	@Override
	public void onListRowClicked(AdapterView<?> parent, View view, int position, long id) {

		KitAssemblyPrepSessionStatus status = this.response.getSession().getStatus();
		
		if( status == KitAssemblyPrepSessionStatus.Canceled)
		{
			ToastMaker.warning( this, getString(R.string.session_canceled));
		}
		else if( status == KitAssemblyPrepSessionStatus.Void)
		{
			ToastMaker.warning( this, getString(R.string.session_void));
		}
		else if( status == KitAssemblyPrepSessionStatus.Completed)
		{
			ToastMaker.warning( this, getString(R.string.session_completed));
		}
		else 
		{
			// The pick dialog gets the focused product's serial scan and expirable flags, with
			// both false when no product is focused.
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("KEY_IS_REQUIRE_SERIAL_SCAN", (currentFocusedProduct != null ? currentFocusedProduct.isRequireSerialScan(): false ));
			hash.put("KEY_IS_EXPIRABLE", (currentFocusedProduct != null ? currentFocusedProduct.isExpirable(): false ));
			openPickDialog(hash);
		}
	}
	
	/**
	 * Opens the pick dialog for the current focused product
	 */
	public void openPickDialog(Map<String, Object> hash)
	{
		// A scan or row tap must have set currentFocusedProduct before this; without it the dialog
		// is not shown and a generic error toast appears.
		if ( this.currentFocusedProduct == null )
		{
			Trace.logErrorWithMethodName( this , "Error, this.currentFocusedProduct == null. Can't open dialog!" , new Object(){} );
			ToastMaker.genericErrorCheckLogFiles(this);
			return;
		}	
		DialogManager.getInstance().show( this , 6 , hash );
	}
	
	public void openPickDialog()
	{
		openPickDialog(new HashMap<String, Object>());
	}
	
	@Override
	public void initProgressBar()
	{
		// The bar runs from 0 to qtyToCreate and shows the first value of the sorted kit counts,
		// so it fills only as far as the component that covers that many kits. For example, with
		// qtyToCreate 4 and that first value at 2, the bar shows 2 of 4.
		ArrayList<Integer> values = getTotalKitsReadyToAssemble();
		int lowestTotal = values.size() > 0 ? values.get( 0 ) : 0;
		progressBar.setMax( this.qtyToCreate );
		setProgressBarProgress( lowestTotal );
	}
	
	@Override
	public void onScanProductMatchFoundInList(Product product) {
		KitAssemblyPrepSessionStatus status = this.response.getSession().getStatus();
		
		if(status ==KitAssemblyPrepSessionStatus.Canceled)
		{
				ToastMaker.warning( this, getString(R.string.session_canceled));
		}
		else if( status == KitAssemblyPrepSessionStatus.Void)
		{
			ToastMaker.warning( this, getString(R.string.session_void));
		}
		else if( status == KitAssemblyPrepSessionStatus.Completed)
		{
			ToastMaker.warning( this, getString(R.string.session_completed));
		}
		else 
		{
			// The scanned product becomes the focus before the dialog opens, since openPickDialog
			// refuses to run without one.
			this.setCurrentFocusedProduct(product);
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("KEY_IS_REQUIRE_SERIAL_SCAN", (currentFocusedProduct != null ? currentFocusedProduct.isRequireSerialScan(): false ));
			openPickDialog(hash);	
		}
	}
	/*
	 * open pick dialog with the case pack or ITF14 qty
	 */
	
	public void onScanProductMatchFoundInList(Product product, ProductCasePack casePack, ProductITF14 productITF14) {
		
		ConsoleLogger.infoConsole(getClass(), "onScanProductMatchFoundInList(Product product, ProductCasePack\n" 
		+ "            casePack, ProductITF14 productITF14): " + product.getSku());
		
		//if ITF14, pass ITF14 qty from productITF14.getQty()
		
		this.setCurrentFocusedProduct(product);
		HashMap<String, Object> hash = new HashMap<String, Object>();
		// The ITF14 quantity is used when an ITF14 match exists; otherwise the case pack quantity
		// goes in under the same ITF14Scan key.
		hash.put("ITF14Scan", productITF14 != null ? productITF14.getQty() : casePack.getQty());
		hash.put("KEY_IS_REQUIRE_SERIAL_SCAN", (currentFocusedProduct != null ? currentFocusedProduct.isRequireSerialScan(): false ));
		openPickDialog(hash);	
	}
	
	@Override
	public Product getReplacementProduct() {
		return currentFocusedReplacementProduct;
	}
	
	@Override
	public void setReplacementProduct(Product replacementProduct) {
		this.currentFocusedReplacementProduct = replacementProduct;
		
	}
	
	@Override
	public List<Product> getProducts() {
		return super.getProducts();
	}

	
	/**
	 * public method to add
	 * a component lot number,
	 * making sure there are no
	 * duplicates by component sku
	 * @param componentLotNumber
	 */

	public void addComponentLotNumber(KitComponentLotNumber componentLotNumber) {
		// Only the first lot number per component SKU is kept, compared without case; a later
		// entry for the same SKU is dropped and does not replace it.
		List<KitComponentLotNumber> kitLots = getKitComponentLotNumbersList();
		boolean found = false;
			if(kitLots == null || kitLots.size() == 0)
			{
				kitLots.add(componentLotNumber);
				return;
			}
		//check to see if it is not found
			for(KitComponentLotNumber t : kitLots)
			{
				String tProductID = t.getComponentSku();
				if(tProductID.equalsIgnoreCase(componentLotNumber.getComponentSku()))
				{
					found = true;
				}
			}
			//if it is not found, add it
			if(!found)
			kitLots.add(componentLotNumber);
	}
	
	/**
	 * public method to get comp lot number 
	 * @param productID to search by
	 * @return String lot number if found, otherwise an empty string
	 */
	public String getComponentLotNumber(String productID)
	{
		// Returns the lot number of the last entry whose SKU matches without case, or an empty
		// string when the list is empty or nothing matches.
		List<KitComponentLotNumber> kitLots = getKitComponentLotNumbersList();
		String lotNumber = "";
		if(kitLots != null && kitLots.size() != 0)
		{
			for(KitComponentLotNumber t : kitLots)
			{
				String tProductID = t.getComponentSku();
				if(tProductID.equalsIgnoreCase(productID))
				{
					lotNumber = t.getLotNumber();
				}
			}
		}
		return lotNumber;
	}
	
	@Override
	public void onRefreshFinished()
	{
		
	}
	
	@Override
	public void getNewPage( int direction , APITask.CallType callType )
	{
		
	}
	
	@Override
	public void onAppBarLayoutCollapsed()
	{
		
	}
	
	@Override
	public void onAppBarLayoutExpanded()
	{
		
	}
	
	@Override
	public void onFabClicked( View view )
	{
		
	}
	
	public boolean isRequiresComponentSerialScan() {
		return requiresComponentSerialScan;
	}

	public void setRequiresComponentSerialScan(boolean _requiresComponentSerialScan) {
		requiresComponentSerialScan = _requiresComponentSerialScan;
	}

	
	

	/**
	 * Row adapter that shows each component's scanned-for-assembly count against its target. The
	 * target is qtyPerKit under component serial scanning and qtyRequired otherwise, the same
	 * basis getTotalKitsReadyToAssemble divides by.
	 */
	public class KitAssemblyAssembleAdapter extends Product_ProgressTotalAdapter
	{
		public KitAssemblyAssembleAdapter(Context context,
				List<IProgressQtyProduct> list)
		{
			super(context, list);
		}

		@Override
		public View getView( int position , View v , ViewGroup parent )
		{
			KitAssemblyPrepItem item = null;

			// Only rows whose item is a Product are cast and filled in; other rows come back as
			// the base adapter drew them.
			if ( this.getItem( position ) instanceof Product )
			{
				item = (KitAssemblyPrepItem) this.getItem( position );
			}
			
			v = super.getView( position , v , parent );
			ViewHolder holder = (ViewHolder) v.getTag( );
			
			if ( item == null )
			{
				ConsoleLogger.errorConsole( this.getClass() , "item == null" );
				return v;
			}

			holder.qtyProgressView.setText( String.valueOf( item.getQtyScannedForAssembly() ) );
			
			if(!requiresComponentSerialScan){
				holder.qtyTotalView.setText( String.valueOf( item.getQtyRequired() ) );
			}
			else{
				holder.qtyTotalView.setText( String.valueOf( item.getQtyPerKit()) );
			}
			
			// The bin name is cleared and hidden, because bins play no part in this step's rows.
			holder.binNameView.setText("");
			holder.binNameView.setVisibility(View.INVISIBLE);

			return v;
		}
	}

	@Override
	public void initSwipeMenuCreator() {
		
	}
}
