/*
 * Shows a product search dialog that reads an item code, typed or scanned by camera, and sends it
 * to one of several handlers. The handler is picked by the ProductSearchAction in the extras and,
 * for some actions, by the hosting activity's type. The constructor reads the action and title
 * from the extras before calling init. init wires the views and shows the mode spinners only for
 * product details and SKU-to-SKU transfer. show builds the AlertDialog whose OK button, the
 * keyboard Go key and a non-empty camera scan all lead to search. search reads the text field and
 * dispatches to one private method per action. Spinner mode choices are stored in app preferences,
 * so each spinner reopens on the last mode used.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.EditPalletActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityOne;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageOne;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListPickToLightActivity;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.PutAwayListDetailActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.VendorCentralPickActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestDetailsActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.BasicAction;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.webservice.product.GetBasicProductInfoWithBinSuggestions;

import java.util.HashMap;
import java.util.Map;

public
class ProductSearchDialogView
        extends DialogView {
	
	/**
	 * Lists the operations search can route an item code to; each constant carries a fixed int
	 * code so the action can be rebuilt from a stored number.
	 */
	public enum ProductSearchAction {
		FetchProductWarehouseBins(0),
		GetBasicProductInfo(1),
		GetBasicProductInfo_NoWarehouseNeeded(2),
		OpenFlagProductDialogView(3),
		OpenW2WAddProductDialogView(4),
		GetBasicProductInfo_WithBins(5),
		GetProductDetails(6),
		OpenPutAwayDetailAddProductDialogView(7),
		OpenPickListPickDialog(8),
		OpenReceiveProductDialog(9),
		AddToCycleCountBinAudit(10),
		SearchFBALabels(11),
		OpenPutAwayProductDialog(12),
		OpenEditPalletAddProductDialogView(13);
		
		private final int value;
		
		ProductSearchAction(final int value) {
			this.value = value;
		}
		
		/**
		 * Maps an int code back to its constant, e.g. 5 gives GetBasicProductInfo_WithBins; any
		 * code outside 0 to 13 falls through the switch and returns null.
		 */
		public static
		ProductSearchAction fromValue(final int value) {
			try {
				switch (value) {
					case 0: return ProductSearchAction.FetchProductWarehouseBins;
					case 1: return ProductSearchAction.GetBasicProductInfo;
					case 2: return ProductSearchAction.GetBasicProductInfo_NoWarehouseNeeded;
					case 3: return ProductSearchAction.OpenFlagProductDialogView;
					case 4: return ProductSearchAction.OpenW2WAddProductDialogView;
					case 5: return ProductSearchAction.GetBasicProductInfo_WithBins;
					case 6: return ProductSearchAction.GetProductDetails;
					case 7: return ProductSearchAction.OpenPutAwayDetailAddProductDialogView;
					case 8: return ProductSearchAction.OpenPickListPickDialog;
					case 9: return ProductSearchAction.OpenReceiveProductDialog;
					case 10: return ProductSearchAction.AddToCycleCountBinAudit;
					case 11: return ProductSearchAction.SearchFBALabels;
					case 12: return ProductSearchAction.OpenPutAwayProductDialog;
					case 13: return ProductSearchAction.OpenEditPalletAddProductDialogView;
				}
			} catch (Exception e) {
				Trace.printStackTrace(ProductSearchAction.class, e);
			}
			
			return null;
		}
		
		/**
		 * Looks a constant up by its exact, case-sensitive name; an unknown or null name makes
		 * valueOf throw, which is logged, and null is returned.
		 */
		public static
		ProductSearchAction fromValue(final String symbolicName) {
			try {
				return ProductSearchAction.valueOf(symbolicName);
			} catch (Exception e) {
				Trace.printStackTrace(ProductSearchAction.class, e);
			}
			
			return null;
		}
		
		public
		int getValue() {
			return value;
		}
	}
	
	/**
	 * These positions are compared with the selected index of the first spinner, which is filled
	 * from searchProductInfoModes, so they must stay in the order of that array's items.
	 */
	private final int MODE_SKU_UPC_ALIAS = 0;
	private final int MODE_NAME_MANUFACTURER_SKU = 1;
	private final int MODE_EAN = 2;
	private final int MODE_ASIN_FNSKU = 3;
	private final int MODE_SERIAL = 4;
	private final int MODE_LOT_NUMBERS = 5;
	
	/**
	 * Positions in the second spinner: the FROM pair matches searchFromProductModes and the TO
	 * pair matches searchToProductModes. Both start at 0, so the same index means different modes
	 * depending on the array loaded.
	 */
	private final int FROM_PRODUCT_MODE_SKU_UPC_ALIAS = 0;
	private final int FROM_PRODUCT_MODE_SERIAL = 1;
	private final int TO_PRODUCT_MODE_SKU_UPC_ALIAS = 0;
	private final int TO_PRODUCT_MODE_NAME_MANUFACTURERSKU = 1;
	
	private EditText editText;
	private Spinner mSpinner, mSpinner2;
	private TextInputLayout textInputLayout;
	
	/**
	 * Extras key under which callers pass a ProductSearchAction; the constructor casts the value,
	 * so it must be an enum instance and not its int code or name.
	 */
	public final static String KEY_Action = "action";
	private final ProductSearchAction productSearchAction;
	
	/**
	 * extras must not be null, since containsKey is called on it directly. A missing action leaves
	 * productSearchAction null, and a missing title becomes an empty string, which show replaces
	 * with the default search title. init runs last because it branches on productSearchAction,
	 * which must already be assigned.
	 */
	public
	ProductSearchDialogView(Context context, Map<String, Object> extras) {
		super(context, R.layout.dialog_edit_text_w_2_spinners, extras);
		
		this.productSearchAction = extras.containsKey(ProductSearchDialogView.KEY_Action) ? (ProductSearchAction) this.extras.get(ProductSearchDialogView.KEY_Action) : null;
		
		this.title = extras.containsKey("title") ? (String) this.extras.get("title") : "";
		
		init(view);
	}
	
	/**
	 * With an empty map the action is null and the title empty, so the dialog shows with the
	 * default title, but search has no action to dispatch on.
	 */
	public
	ProductSearchDialogView(Context context) {
		this(context, new HashMap<>());
	}
	
	/**
	 * Runs once from the constructor. The first spinner is shown only for GetProductDetails. The
	 * second spinner is shown only when the host is SkuToSkuTransferActivity and the extras hold
	 * "Set From Product". The hint starts as the SKU/UPC prompt and the spinner listeners change
	 * it afterwards.
	 */
	@Override
	protected
	void init(View view) {
		editText = view.findViewById(R.id.editText);
		textInputLayout = view.findViewById(R.id.textInputLayout);
		textInputLayout.setHint(context.getString(R.string.enter_sku_upc));
		ImageView scanButton = view.findViewById(R.id.scanButton);
		ViewUtils.setImageViewColorTint(scanButton, context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		TextView spinnerLabel = view.findViewById(R.id.spinnerLabel);
		spinnerLabel.setText(context.getString(R.string.mode3));
		mSpinner = view.findViewById(R.id.spinner);
		LinearLayout spinnerLayout = view.findViewById(R.id.spinnerLayout);
		
		TextView spinnerTwoLabel = view.findViewById(R.id.spinnerTwoLabel);
		spinnerTwoLabel.setText(context.getString(R.string.mode3));
		mSpinner2 = view.findViewById(R.id.spinnerTwo);
		LinearLayout spinnerTwoLayout = view.findViewById(R.id.spinnerTwoLayout);
		
		TextView createNewLabel = view.findViewById(R.id.createNewLabel);
		
		if (getContext() instanceof WarehouseManagementActivity) {
			AndroidUtils.openKeyboard((WarehouseManagementActivity) getContext());
		}
		
		// Closes this dialog before asking DialogManager for dialog 21, so the two are not on
		// screen together.
		createNewLabel.setOnClickListener(clickedView -> {
			dialog.dismiss();
			DialogManager.getInstance().show(getContext(), 21);
		});
		
		// Marks the scan as a product field; a non-empty result is fed back through
		// onReturnFromCameraScanner.
		scanButton.setOnClickListener(clickedView -> {
			final Map<String, Object> extras = new HashMap<>();
			extras.put("TextFieldType", "Product");
			scanBarcodeWithCamera(extras);
		});
		
		// Every action except GetProductDetails searches by a single identifier, so both spinners
		// and their labels and layouts are hidden. The transfer block further down can still make
		// the second spinner visible again.
		if (productSearchAction != ProductSearchAction.GetProductDetails) {
			if (mSpinner != null) {
				spinnerLabel.setVisibility(View.GONE);
				mSpinner.setVisibility(View.GONE);
				spinnerLayout.setVisibility(View.GONE);
			}
			if (mSpinner2 != null) {
				spinnerTwoLabel.setVisibility(View.GONE);
				mSpinner2.setVisibility(View.GONE);
				spinnerTwoLayout.setVisibility(View.GONE);
			}
		} else { // if action = GetProductDetails
			if (mSpinner2 != null) {
				spinnerTwoLabel.setVisibility(View.GONE);
				mSpinner2.setVisibility(View.GONE);
				spinnerTwoLayout.setVisibility(View.GONE);
			}
			
			ViewUtils.setSpinnerFromStringArray(
					context, mSpinner, R.array.searchProductInfoModes);
			
			// Restores the last product-details mode, defaulting to position 0 (SKU/UPC/alias) on
			// first use.
			int previousPosition = Skustack.getPreferenceInt("PRODUCT_INFO_SEARCH_MODE", MODE_SKU_UPC_ALIAS);
			
			mSpinner.setSelection(previousPosition);
			
			// Keeps the hint in step with the chosen mode and saves the position, so the next
			// dialog reopens on it. A Spinner reports its initial selection to this listener once
			// laid out, so the restored mode also sets the hint.
			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view,
				                           int position, long id) {
					
					if (position == MODE_SKU_UPC_ALIAS) {
						textInputLayout.setHint(context.getString(R.string.enter_sku_upc));
					} else if (position == MODE_NAME_MANUFACTURER_SKU) {
						textInputLayout.setHint(context.getString(R.string.enter_name_manufacturerSku));
					} else if (position == MODE_EAN) {
						textInputLayout.setHint(context.getString(R.string.enter_ean));
					} else if (position == MODE_ASIN_FNSKU) {
						textInputLayout.setHint(context.getString(R.string.enter_asin_fnsku));
					} else if (position == MODE_SERIAL) {
						textInputLayout.setHint(context.getString(R.string.enter_serial_number));
					} else if (position == MODE_LOT_NUMBERS) {
						textInputLayout.setHint(context.getString(R.string.enter_lot_number));
					}
					
					Skustack.postPrefInt("PRODUCT_INFO_SEARCH_MODE", position);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}
		
		// This block runs after the hiding above, so in a SKU-to-SKU transfer it re-shows the
		// second spinner. The "Set From Product" flag chooses the source-side modes (SKU or
		// serial) or the target-side modes (SKU or name/manufacturer SKU). The two sides keep
		// separate preference keys, so each remembers its own mode.
		if (context instanceof SkuToSkuTransferActivity) {
			if (this.extras.containsKey("Set From Product")) {
				
				if (getBooleanExtra("Set From Product")) {
					spinnerTwoLabel.setVisibility(View.VISIBLE);
					mSpinner2.setVisibility(View.VISIBLE);
					spinnerTwoLayout.setVisibility(View.VISIBLE);
					
					ViewUtils.setSpinnerFromStringArray(context, mSpinner2, R.array.searchFromProductModes);
					
					int previousPosition = Skustack.getPreferenceInt("FROM_PRODUCT_SEARCH_MODE", FROM_PRODUCT_MODE_SKU_UPC_ALIAS);
					mSpinner2.setSelection(previousPosition);
					mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
							if (position == FROM_PRODUCT_MODE_SKU_UPC_ALIAS) {
								textInputLayout.setHint(context.getString(R.string.enter_sku_upc));
							} else if (position == FROM_PRODUCT_MODE_SERIAL) {
								textInputLayout.setHint(context.getString(R.string.enter_serial_number));
							}
							
							Skustack.postPrefInt("FROM_PRODUCT_SEARCH_MODE", position);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {
						}
					});
				} else if (!getBooleanExtra("Set From Product")) {
					spinnerTwoLabel.setVisibility(View.VISIBLE);
					mSpinner2.setVisibility(View.VISIBLE);
					spinnerTwoLayout.setVisibility(View.VISIBLE);
					createNewLabel.setVisibility(View.VISIBLE);
					
					ViewUtils.setSpinnerFromStringArray(context, mSpinner2, R.array.searchToProductModes);
					
					int previousPosition = Skustack.getPreferenceInt("TO_PRODUCT_SEARCH_MODE", TO_PRODUCT_MODE_SKU_UPC_ALIAS);
					mSpinner2.setSelection(previousPosition);
					mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
							if (position == TO_PRODUCT_MODE_SKU_UPC_ALIAS) {
								textInputLayout.setHint(context.getString(R.string.enter_sku_upc));
							} else if (position == TO_PRODUCT_MODE_NAME_MANUFACTURERSKU) {
								textInputLayout.setHint(context.getString(R.string.enter_name_manufacturerSku));
							}
							
							Skustack.postPrefInt("TO_PRODUCT_SEARCH_MODE", position);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {
							
						}
					});
				}
			}
		}
		
		// The Go key dismisses before searching. The dismiss listener set in show closes the
		// keyboard before any lookup starts.
		editText.setImeOptions(EditorInfo.IME_ACTION_GO);
		
		EditTextUtils.setEditTextImeOptionListener(editText,
				EditorInfo.IME_ACTION_GO,
				() -> {
					dismiss();
					search();
				});
		
		editText.requestFocus();
	}
	
	/**
	 * An empty barcode only shows an error toast and leaves the dialog open for another try.
	 * Otherwise the code is written into the field first, because search reads its input from
	 * editText and not from this parameter.
	 */
	public
	void onReturnFromCameraScanner(String barcode) {
		if (barcode.isEmpty()) {
			final String showMessage = "Barcode length was 0. Try scanning again!";
			ToastMaker.errorAndTrace(getContext(), showMessage);
		} else {
			editText.setText(barcode);
			dismiss();
			search();
		}
	}
	
	/**
	 * Reads the field, defaulting to an empty string, and calls the one handler for the current
	 * action; all fourteen actions have a case. A null action makes the switch throw a
	 * NullPointerException, which the catch logs, so nothing is searched.
	 */
	private
	void search() {
		try {
			final String itemCode = EditTextUtils.getStringFromEditText(editText, "");
			
			switch (productSearchAction) {
				
				case FetchProductWarehouseBins:
					fetchBins(itemCode);
					break;
				
				case GetBasicProductInfo:
					getBasicProductInfo(itemCode);
					break;
				
				// ManageBinActivity filters its own list with the code instead of calling the web
				// service.
				case GetBasicProductInfo_NoWarehouseNeeded:
					ConsoleLogger.infoConsole(getClass(), "GetBasicProductInfo_NoWarehouseNeeded");
					if (this.context instanceof ManageBinActivity) {
						ConsoleLogger.infoConsole(getClass(), "this.context instanceof ManageBinActivity");
						((ManageBinActivity) this.context).onSearchList(itemCode);
					} else {
						ConsoleLogger.infoConsole(getClass(), "NOT this.context instanceof ManageBinActivity");
						getBasicProductInfo_NoWarehouseNeeded(itemCode);
					}
					break;
				
				// Passes true so the boolean overload is chosen, not the int source overload.
				case GetBasicProductInfo_WithBins:
					getBasicProductInfo(itemCode, true);
					break;
				
				case GetProductDetails:
					getProductDetails(itemCode);
					break;
				
				case OpenFlagProductDialogView:
					openFlagProductDialogView(itemCode);
					break;
				
				case OpenW2WAddProductDialogView:
					openW2WAddProductDialogView(itemCode);
					break;
				
				case OpenPutAwayDetailAddProductDialogView:
					openPutAwayDetailAddProductDialogView(itemCode);
					break;
				
				case OpenEditPalletAddProductDialogView:
					openEditPalletAddProductDialogView(itemCode);
					break;
				
				case OpenPickListPickDialog:
					openPickProductDialogView(itemCode);
					break;
				
				case OpenReceiveProductDialog:
					openReceiveProductDialogView(itemCode);
					break;
				
				case AddToCycleCountBinAudit:
					addToCycleCountBinAudit(itemCode);
					break;
				
				case SearchFBALabels:
					searchFBALabels(itemCode);
					break;
				
				case OpenPutAwayProductDialog:
					openPutAwayProductDialogView(itemCode);
					break;
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	/**
	 * Uses -1 as the source value; the call with a source is shown by
	 * getBasicProductInfo(itemCode, source).
	 */
	private
	void getBasicProductInfo(final String itemCode) {
		getBasicProductInfo(itemCode, -1);
	}
	
	/**
	 * Only an Activity host can start a web call; any other context does nothing. In a SKU-to-SKU
	 * transfer with the "Set From Product" extra, the second spinner's position picks the lookup.
	 * For example, on the source side position 1 trims the code and looks it up as a serial
	 * number, while on the target side position 1 searches by name or manufacturer SKU from page
	 * 1. A position matching neither mode sends no request. A missing spinner counts as position
	 * 0.
	 */
	private
	void getBasicProductInfo(final String itemCode, final int source) {
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			
			if (context instanceof SkuToSkuTransferActivity && extras.containsKey("Set From Product")) {
				if (getBooleanExtra("Set From Product")) {
					int transferFromProductMode = mSpinner2 != null
							? mSpinner2.getSelectedItemPosition() : FROM_PRODUCT_MODE_SKU_UPC_ALIAS;
					
					if (transferFromProductMode == FROM_PRODUCT_MODE_SKU_UPC_ALIAS) {
						WebServiceCaller.getBasicProductInfo(activity, itemCode, source);
					} else if (transferFromProductMode == FROM_PRODUCT_MODE_SERIAL) {
						WebServiceCaller.purchaseItemReceiveSerial_GetInfo(activity, StringUtils.trimAll2(itemCode));
					}
				} else if (!getBooleanExtra("Set From Product")) {
					int transferToProductMode = mSpinner2 != null
							? mSpinner2.getSelectedItemPosition() : TO_PRODUCT_MODE_SKU_UPC_ALIAS;
					
					if (transferToProductMode == TO_PRODUCT_MODE_SKU_UPC_ALIAS) {
						WebServiceCaller.getBasicProductInfo(activity, itemCode, source);
					} else if (transferToProductMode == TO_PRODUCT_MODE_NAME_MANUFACTURERSKU) {
						WebServiceCaller.getProductsFromNameOrManufacturerSKU(activity, 1, itemCode);
					}
				}
			} else {
				WebServiceCaller.getBasicProductInfo(activity, itemCode, source);
			}
			
		}
	}
	
	/**
	 * Follows the same routing as the int overload, but forwards searchByBins to the basic-info
	 * call in place of a source. The serial and name searches take no bin flag.
	 */
	private
	void getBasicProductInfo(final String itemCode, boolean searchByBins) {
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			
			if (context instanceof SkuToSkuTransferActivity && extras.containsKey("Set From Product")) {
				if (getBooleanExtra("Set From Product")) {
					int transferFromProductMode = mSpinner2 != null
							? mSpinner2.getSelectedItemPosition() : FROM_PRODUCT_MODE_SKU_UPC_ALIAS;
					
					if (transferFromProductMode == FROM_PRODUCT_MODE_SKU_UPC_ALIAS) {
						WebServiceCaller.getBasicProductInfo(activity, itemCode, searchByBins);
					} else if (transferFromProductMode == FROM_PRODUCT_MODE_SERIAL) {
						WebServiceCaller.purchaseItemReceiveSerial_GetInfo(activity, StringUtils.trimAll2(itemCode));
					}
				} else if (!getBooleanExtra("Set From Product")) {
					int transferToProductMode = mSpinner2 != null
							? mSpinner2.getSelectedItemPosition() : TO_PRODUCT_MODE_SKU_UPC_ALIAS;
					
					if (transferToProductMode == TO_PRODUCT_MODE_SKU_UPC_ALIAS) {
						WebServiceCaller.getBasicProductInfo(activity, itemCode, searchByBins);
					} else if (transferToProductMode == TO_PRODUCT_MODE_NAME_MANUFACTURERSKU) {
						WebServiceCaller.getProductsFromNameOrManufacturerSKU(activity, 1, itemCode);
					}
				}
			} else {
				WebServiceCaller.getBasicProductInfo(activity, itemCode, searchByBins);
			}
		}
	}
	
	/**
	 * Matches the one-argument getBasicProductInfo but skips the SKU-to-SKU mode routing, always
	 * using source -1.
	 */
	private
	void getBasicProductInfo_NoWarehouseNeeded(final String itemCode) {
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			WebServiceCaller.getBasicProductInfo(activity, itemCode, -1);
		}
	}
	
	/**
	 * Routes by the first spinner's position, e.g. position 3 asks for products by ASIN or FNSKU
	 * from page 1 with an initial call type. Serial input is trimmed first, and any position past
	 * 5 sends nothing.
	 */
	private
	void getProductDetails(final String itemCode) {
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			
			int mode = mSpinner != null ? mSpinner.getSelectedItemPosition() : MODE_SKU_UPC_ALIAS;
			
			if (mode == MODE_SKU_UPC_ALIAS) {
				WebServiceCaller.getProductDetails(activity, itemCode);
			} else if (mode == MODE_NAME_MANUFACTURER_SKU) {
				WebServiceCaller.getProductsFromNameOrManufacturerSKU(activity, 1, itemCode);
			} else if (mode == MODE_EAN) {
				WebServiceCaller.getProductDetailsByEAN(activity, itemCode);
			} else if (mode == MODE_ASIN_FNSKU) {
				WebServiceCaller.getProductsFromASINorFNSKU(activity, 1, itemCode, APITask.CallType.Initial);
			} else if (mode == MODE_SERIAL) {
				WebServiceCaller.getProductFromSerialNumber(activity, StringUtils.trimAll2(itemCode));
			} else if (mode == MODE_LOT_NUMBERS) {
				WebServiceCaller.getProductsFromLotNumber(activity, 1, itemCode);
			}
		}
	}
	
	/**
	 * Fetches basic info with bin suggestions, tagged with the open-flags action, so the response
	 * side can tell what to do with it.
	 */
	private
	void openFlagProductDialogView(String itemCode) {
		if (getContext() instanceof Activity) {
			WebServiceCaller.getBasicProductInfoWithBinSuggestions(
					(Activity) getContext(),
					itemCode,
					GetBasicProductInfoWithBinSuggestions.ACTION_OPEN_FLAGS);
		}
	}
	
	/**
	 * Only acts inside WarehouseInventoryTransferRequestDetailsActivity. A product already in the
	 * transfer request is focused and opened in dialog 25 for update. An unknown code is looked up
	 * with bin suggestions when warehouse bins are enabled for the user, and by plain basic info
	 * otherwise.
	 */
	private
	void openW2WAddProductDialogView(String itemCode) {
		if (getContext() instanceof WarehouseInventoryTransferRequestDetailsActivity) {
			WarehouseInventoryTransferRequestDetailsActivity activity = (WarehouseInventoryTransferRequestDetailsActivity) this.context;
			WarehouseInventoryTransferRequestProduct product = activity.getTransferRequest().getProduct(itemCode);
			
			if (product != null) {
				activity.setCurrentFocusedProduct(product);
				
				Map<String, Object> extras = new HashMap<>();
				extras.put("Product", product);
				extras.put(KEY_Action, BasicAction.Update);
				DialogManager.getInstance().show(getContext(), 25, extras);
			} else {
				if (CurrentUser.getInstance().isWarehouseBinEnabled()) {
					WebServiceCaller.getBasicProductInfoWithBinSuggestions(activity, itemCode, GetBasicProductInfoWithBinSuggestions.ACTION_OPEN_W2W_ADD_PRODUCT);
				} else {
					getBasicProductInfo(itemCode);
				}
			}
		}
	}
	
	/**
	 * A code matching a product in the put-away list opens it for update; anything else goes to
	 * the activity's not-found handler. Other hosts do nothing.
	 */
	private
	void openPutAwayDetailAddProductDialogView(String itemCode) {
		if (this.context instanceof PutAwayListDetailActivity) {
			final PutAwayListDetailActivity activity = (PutAwayListDetailActivity) this.context;
			final PutAwayListProduct product = activity.getPutAwayList().getProduct(itemCode);
			
			if (product != null) {
				activity.setCurrentFocusedProduct(product);
				activity.openAddProductToListDialog(product, BasicAction.Update);
			} else {
				activity.onScanProductMatchNotFoundInList(itemCode);
			}
		}
	}
	
	/**
	 * Works like the put-away detail case, but against the pallet's items in EditPalletActivity.
	 */
	private
	void openEditPalletAddProductDialogView(String itemCode) {
		if (this.context instanceof EditPalletActivity) {
			final EditPalletActivity activity = (EditPalletActivity) this.context;
			final PalletItem item = activity.getPallet().getItem(itemCode);
			
			if (item != null) {
				activity.setCurrentFocusedProduct(item);
				activity.openAddProductToListDialog(item, BasicAction.Update);
			} else {
				activity.onScanProductMatchNotFoundInList(itemCode);
			}
		}
	}
	
	/**
	 * Skips any list lookup and hands every code straight to the activity's not-found handler.
	 */
	private
	void openPutAwayProductDialogView(final String itemCode) {
		if (this.context instanceof PutAwayListActivity) {
			final PutAwayListActivity activity = (PutAwayListActivity) this.context;
			activity.onScanProductMatchNotFoundInList(itemCode);
		}
	}
	
	/**
	 * Each pick-list style activity gets the code through its own not-found handler. The first
	 * matching type wins, and any host not listed ignores the search.
	 */
	private
	void openPickProductDialogView(final String itemCode) {
		if (getContext() instanceof PickListProductBasedActivity) {
			((PickListProductBasedActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof PickListOrderBasedActivityPageOne) {
			((PickListOrderBasedActivityPageOne) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof PickListKitBasedActivityOne) {
			((PickListKitBasedActivityOne) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof PickListPickToLightActivity) {
			((PickListPickToLightActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof PickListOrderBasedActivityPageThree) {
			((PickListOrderBasedActivityPageThree) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof FBAInboundShipmentsPickActivity) {
			((FBAInboundShipmentsPickActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof VendorCentralPickActivity) {
			((VendorCentralPickActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof WFSInboundShipmentsPickActivity) {
			((WFSInboundShipmentsPickActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof AWDInboundOrdersPickActivity) {
			((AWDInboundOrdersPickActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof KitAssemblyWorkOrderPickListActivity) {
			((KitAssemblyWorkOrderPickListActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity) {
			((WarehouseInventoryTransferRequestProgressActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		}
	}
	
	/**
	 * Only purchase-order receiving hosts handle the code; any other context leaves it unused
	 * apart from the log line.
	 */
	private
	void openReceiveProductDialogView(final String itemCode) {
		ConsoleLogger.infoConsole(getClass(), "ProductSearchDialogView > openReceiveProductDialogView");
		if (getContext() instanceof POReceiveActivity) {
			ConsoleLogger.infoConsole(getClass(), "getContext() instanceof POReceiveActivity");
			((POReceiveActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		} else if (getContext() instanceof POReceiveContainerActivity) {
			ConsoleLogger.infoConsole(getClass(), "getContext() instanceof POReceiveContainerActivity");
			((POReceiveContainerActivity) getContext()).onScanProductMatchNotFoundInList(itemCode);
		}
	}
	
	/**
	 * Requests every warehouse bin for the product; non-Activity hosts send nothing.
	 */
	private
	void fetchBins(final String itemCode) {
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			WebServiceCaller.productWarehouseBinListAll(activity, itemCode);
		}
	}
	
	/**
	 * Passes the code as manual input to the bin audit; any other host ignores it.
	 */
	private
	void addToCycleCountBinAudit(final String itemCode) {
		if (getContext() instanceof CycleCountBinAuditActivity) {
			ConsoleLogger.infoConsole(getClass(), "getContext() instanceof CycleCountBinAuditActivity");
			((CycleCountBinAuditActivity) getContext()).onIdentifyManualInput(itemCode);
		}
	}
	
	/**
	 * Asks the web service for FBA labels matching the identifier; only Activity hosts can send
	 * it.
	 */
	private
	void searchFBALabels(String itemCode) {
		if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			WebServiceCaller.getFBALabelsForProductIdentifier(activity, itemCode);
		}
	}
	
	/**
	 * Builds a fresh AlertDialog around the view that init already wired and stores it in the
	 * dialog field, which the create-new link and dismiss calls rely on.
	 */
	@Override
	public
	void show() {
		// OK searches before dismissing, so the field is read while the dialog is still open;
		// Cancel only closes. No neutral button is added, so that branch is only a fallback.
		DialogClickListener listener = new DialogClickListener() {
			@Override
			public void listenForPositiveClick(DialogInterface dialog) {
				ProductSearchDialogView.this.search();
				dialog.dismiss();
			}
			
			@Override
			public void listenForNeutralClick(DialogInterface dialog) {
				dialog.dismiss();
			}
			
			@Override
			public void listenForNegativeClick(DialogInterface dialog) {
				dialog.dismiss();
			}
		};
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		
		// An empty title, the default when no "title" extra is given, falls back to the generic
		// search title.
		if (title.length() == 0) {
			alert.setTitle(context.getString(R.string.search_product));
		} else {
			alert.setTitle(title);
		}
		
		alert.setPositiveButton(context.getString(R.string.OK), listener);
		alert.setNegativeButton(context.getString(R.string.Cancel), listener);
		
		if (productSearchAction == ProductSearchAction.OpenFlagProductDialogView) {
			alert.setIcon(R.drawable.modal_flag);
		} else {
			alert.setIcon(R.drawable.modal_search);
		}
		
		alert.setView(view);
		
		dialog = alert.create();
		// The window animation is set before show so it applies to the opening transition.
		dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
		
		// WarehouseManagementActivity refreshes its current tab both when the dialog opens and
		// after it closes.
		dialog.setOnShowListener(dialog -> {
			if (context instanceof WarehouseManagementActivity) {
				((WarehouseManagementActivity) context).initCurrentTab();
			}
		});
		
		// Every close path, whether OK, Cancel, the Go key or a scan, closes the soft keyboard
		// here.
		dialog.setOnDismissListener(dialog -> {
			if (getContext() instanceof Activity) {
				Activity activity = (Activity) getContext();
				AndroidUtils.closeKeyboard(activity);
				
				if (activity instanceof WarehouseManagementActivity) {
					((WarehouseManagementActivity) activity).initCurrentTab();
				}
			}
		});
		
		dialog.show();
		// Called after show so the listener is attached once the dialog is on screen.
		initEditTextReadyListener(editText, "");
	}
}
