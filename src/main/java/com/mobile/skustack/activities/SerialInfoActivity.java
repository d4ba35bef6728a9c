/*
 * Shows the details of one serial number: product, UPC, serial, warehouse, bin, purchase ID, note,
 * logo and a list of its movement history, all read from a response held by the
 * PurchaseItemReceiveSerialActivityInstance singleton. setup fills the views, then shows or hides
 * the transfer buttons depending on whether the serial's warehouse is the current user's and
 * whether that warehouse enforces bins. It also wires click handlers that hand off to
 * WebServiceCaller for related screens and to PrinterManager for labels. onRefreshFinished runs
 * setup again. On back, a set refresh flag makes a previous ManageSerialActivity reload its serial
 * list.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.activities.singletons.PurchaseItemReceiveSerialActivityInstance;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.enums.SerialMovementType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.images.ProductImageLoader;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerialHistory;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.product.PurchaseItemReceiveSerial_GetInfoResponse;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.models.warehouse.WarehouseList;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ProductImageFileUrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SerialInfoActivity extends CommonActivity implements IRefreshable {

	/**
	 * Set in setup from the built URL; setLogoURL then overwrites it with its imageName argument.
	 */
	private String logoURL = "";

	@Override
	public void onBackPressed() {
		// The reload runs only when the previous screen is ManageSerialActivity and the flag was
		// set through setRefreshManageSerialActivity; it uses the Refresh call type before this
		// screen closes.
		if (ActivityLauncher.getInstance().getPreviousActivity() instanceof ManageSerialActivity) {
			if (refreshManageSerialActivity) {
				WebServiceCaller.product_PurchaseItemReceiveSerial_All((ManageSerialActivity) ActivityLauncher.getInstance().getPreviousActivity(), ProductAttributesInstance.getInstance().getProductID(), -1, "",
					APITask.CallType.Refresh
				);
			}
		}
		super.onBackPressed();
	}

	ImageView serialInfoProductLogo;
	TextView productIDValue;
	TextView serialNumberValue;
	TextView warehouseValue;
	TextView binLocationLabel;
	TextView binLocationValue;
	TextView purchaseIDValue;
	TextView upcValue;
	TextView noteValue;
	ListView listView;
	LinearLayout noHistoryLayout;
	Button binTransfer;
	Button skuTransfer;
	ImageView printButton;

	/**
	 * Stored by setup; the click listeners read it later, so they see whichever response setup
	 * loaded last.
	 */
	private PurchaseItemReceiveSerial_GetInfoResponse response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serial_info_new);
		ConsoleLogger.infoConsole(getClass(), "KitDefinitionActivity.onCreate(Bundle savedInstanceState)");
		serialInfoProductLogo = (ImageView) findViewById(R.id.productInfoProductLogo);
		productIDValue = (TextView) findViewById(R.id.productInfoNameValue);
		serialNumberValue = (TextView) findViewById(R.id.serialNumberValue);
		warehouseValue = (TextView) findViewById(R.id.warehouseValue);
		binLocationLabel = (TextView) findViewById(R.id.binLocationLabel);
		binLocationValue = (TextView) findViewById(R.id.binLocationValue);
		purchaseIDValue = (TextView) findViewById(R.id.purchaseIDValue);
		upcValue = (TextView) findViewById(R.id.productInfoIDValue);
		noteValue = (TextView) findViewById(R.id.notes);
		listView = (ListView) findViewById(R.id.listView);
		noHistoryLayout = (LinearLayout) findViewById(R.id.noHistoryLayout);
		binTransfer = (Button) findViewById(R.id.binTransferButton);
		skuTransfer = (Button) findViewById(R.id.skuTransferButton);
		printButton = findViewById(R.id.printIcon);
		// setup writes into the views found above, so it must run after every findViewById.
		setup();
	}

	private void setup() {
		response = PurchaseItemReceiveSerialActivityInstance.getInstance().getPurchaseItemReceiveSerial_getInfoResponse();
		final List<PurchaseItemReceiveSerialHistory> historyItems = response.getHistoryItems();

		//if the list is null or empty, display the no history label
		if (historyItems != null){
			// A null history is treated the same as an empty one.
			toggleNoHistoryLayout(historyItems.isEmpty());
		}else{
			toggleNoHistoryLayout(true);
		}

		logoURL = ProductImageFileUrlBuilder.buildURL(response.getProductID(), response.getLogofileName());

		final String productID = response.getProductID();
		setProductIDValue(productID);
		setUpcValue(response.getUPC());
		setSerialNumberValue(response.getSerialNumber());
		setWarehouseValue(response.getWarehouseName());
		setBinLocationValue(response.getBinName());
		setPurchaseIDValue(response.getPurchaseID());
		// A null URL becomes an empty string for both arguments.
		setLogoURL(logoURL != null ? logoURL : "", logoURL == null ? "" : logoURL);
		// The credit memo reason is shown as the note; setNoteValue hides the note view when the
		// reason is empty or the text null.
		setNoteValue(response.getPurchaseItemReceiveSerial().getCreditMemoReason());


		PurchaseItemReceiveSerialHistoryAdaptor adaptor = new PurchaseItemReceiveSerialHistoryAdaptor(this, historyItems);
		listView.setAdapter(adaptor);

		// Finds the warehouse by name in the shared list; if no name matches, a
		// default-constructed Warehouse decides the id and bin checks below.
		Warehouse warehouse = new Warehouse();
		for (Warehouse wh : WarehouseList.getInstance().getWarehouses()) {
			if (wh.getName().equals(response.getWarehouseName())) {
				warehouse = wh;
				break;
			}
		}

		final int WHID = warehouse.getId();
		// Transfers are offered only when the serial sits in the warehouse the current user works
		// in.
		if (WHID == CurrentUser.getInstance().getWarehouseID()) {
			skuTransfer.setVisibility(View.VISIBLE);
			binTransfer.setVisibility(View.VISIBLE);
		} else {
			skuTransfer.setVisibility(View.GONE);
			binTransfer.setVisibility(View.GONE);
		}

		// With enforced bins, the bin row is shown, and bin transfer stays only for the user's
		// warehouse and a real bin; this check runs after setBinLocationValue, so it reads the
		// text that method set, and empty text or the literal None hides the button.
		if (warehouse.isEnforceBins()) {
			binLocationLabel.setVisibility(View.VISIBLE);
			binLocationValue.setVisibility(View.VISIBLE);
			binTransfer.setVisibility(WHID == CurrentUser.getInstance().getWarehouseID() ? View.VISIBLE : View.GONE);

			if (binLocationValue.getText().toString().equals("") || binLocationValue.getText().toString().equals("None")) {
				ConsoleLogger.infoConsole(getClass(), "no bin name!");
				binTransfer.setVisibility(View.GONE);
			}
		} else {
			binLocationLabel.setVisibility(View.GONE);
			binLocationValue.setVisibility(View.GONE);
			binTransfer.setVisibility(View.GONE);
		}


		// Copied into a final local so the lambda below can capture it.
		final Warehouse warehouseReference = warehouse;

		// Bin transfer looks up the product in the shown bin of the user's warehouse; SKU transfer
		// fetches basic product info and names SkuToSkuTransferActivity as the target.
		binTransfer.setOnClickListener(view -> WebServiceCaller.productWarehouseBin_Get(SerialInfoActivity.this, productID, CurrentUser.getInstance().getWarehouseID(), binLocationValue.getText().toString()));
		skuTransfer.setOnClickListener(view -> WebServiceCaller.getBasicProductInfo(SerialInfoActivity.this, productID, CurrentUser.getInstance().getWarehouseID(), warehouseReference.isBinEnabled(), "SkuToSkuTransferActivity"));



		printButton.setOnClickListener(v -> {
			final String serial = response.getSerialNumber();
			// The print dialog works on a list holding just this one serial.
			ArrayList<String> sn = new ArrayList<>();
			sn.add(serial);

			View checkBoxView = View.inflate(SerialInfoActivity.this, R.layout.layout_appcompat_checkbox_with_seperate_label, null);
			final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.reprintPrompt);
			checkBox.setText(R.string.print_sku_label);
			new AlertDialog.Builder(SerialInfoActivity.this)
				.setTitle(getString(R.string.print_serials))
				.setMessage(getString(R.string.print_serial))
				.setView(checkBoxView)
				.setIcon(R.drawable.ic_barcode)
				.setPositiveButton(getString(R.string.Yes),
					(dialog, which) -> {
						dialog.dismiss();
						if (checkBox.isChecked()) {
							// With the box ticked, a product label is printed too: QR mode fills a
							// list with the product ID, one entry per serial, so the two lists
							// have the same length; otherwise it uses a Product with only its SKU
							// set.
							if (AppSettings.isPrintQrLabels()) {
								List<String> barcodes = new ArrayList<>();
								for (int i = 0; i < sn.size(); i++) {
									barcodes.add(productID);
								}
								PrinterManager.getInstance().printSerialsAndProductInfoQR(barcodes, sn);

							} else {
								Product product = new Product();
								product.setSku(productID);

								PrinterManager.getInstance().printProductLabelAndSerials(product, sn);
							}

						} else {
							// Unticked, only the serial label is printed.
							PrinterManager.getInstance().printSerials(sn);
						}
					})
				.setNegativeButton("No", (dialog, which) -> dialog.dismiss())
				.show();
		});

	}

	/**
	 * Each setter below catches NullPointerException, so a missing view or null value is only
	 * logged and does not stop setup.
	 */
	private void setSerialNumberValue(String sn) {
		try {
			serialNumberValue.setText(sn);
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void setProductIDValue(final String productID) {
		try {
			productIDValue.setText(productID);
			productIDValue.setOnClickListener(view -> WebServiceCaller.getProductDetails(SerialInfoActivity.this, productID, response.getWarehouseID()));
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void setUpcValue(String upc) {
		try {
			ConsoleLogger.infoConsole(getClass(), "UPC = " + upc);
			// The text "null" or an empty string shows the no-UPC message; a null upc throws and
			// leaves the view unchanged.
			if (upc.equalsIgnoreCase("null") || upc.isEmpty()) {
				upcValue.setText(getString(R.string.no_uPC));
			} else {
				upcValue.setText(upc);
			}
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void setNoteValue(String note) {
		try {
			ConsoleLogger.infoConsole(getClass(), "note = " + note);
			// A note that is empty or the text "null" hides the view; otherwise it is shown after
			// the notes label.
			if (note.equalsIgnoreCase("null") || note.isEmpty()) {
				noteValue.setVisibility(View.GONE);
			} else {
				noteValue.setText(getString(R.string.notes2) + note);
				noteValue.setVisibility(View.VISIBLE);
			}
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void setWarehouseValue(String warehouse) {
		try {
			warehouseValue.setText(warehouse);
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void setBinLocationValue(String bin) {
		try {
			// The text "null" shows the none label with no click action; any other bin is
			// underlined and opens a listing of that bin's contents.
			if (bin.equalsIgnoreCase("null")) {
				binLocationValue.setText(getString(R.string.none));
			} else {
				binLocationValue.setText(Html.fromHtml("<u>" + bin + "<u>"));
				binLocationValue.setOnClickListener(view -> WebServiceCaller.warehouseBinAllInBin(SerialInfoActivity.this, bin));
			}
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void setPurchaseIDValue(int purchaseID) {
		try {
			purchaseIDValue.setText(String.valueOf(purchaseID));
			// A purchase ID of 0 stays plain and not clickable; any other is underlined and opens
			// that purchase order's info on page 1 in normal receiving mode.
			if (purchaseID != 0) {
				purchaseIDValue.setText(Html.fromHtml("<u>" + purchaseID + "<u>"));
				purchaseIDValue.setOnClickListener(view -> WebServiceCaller.getPurchaseOrderInfo(SerialInfoActivity.this, 1, purchaseID, response.getWarehouseID(), "", ReceivingMode.Normal, APITask.CallType.Initial,
					false, new HashMap()));
			}
		} catch (NullPointerException e) {
			Trace.printStackTrace(getClass(), e);
		}

	}

	public void setLogoURL(String URL, String imageName) {
		logoURL = imageName;
		ProductImageLoader imageLoader = new ProductImageLoader();
		imageLoader.displayLogo(URL, imageName, serialInfoProductLogo);
	}

	/**
	 * Supplies one row per history entry; a null list gives zero rows and a null item.
	 */
	public class PurchaseItemReceiveSerialHistoryAdaptor extends BaseAdapter {

		private List<PurchaseItemReceiveSerialHistory> historyItems;
		private Context context;

		public PurchaseItemReceiveSerialHistoryAdaptor(Context context, List<PurchaseItemReceiveSerialHistory> historyItems) {
			this.historyItems = historyItems;
			this.context = context;
		}

		@Override
		public int getCount() {
			return historyItems != null ? historyItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return historyItems != null ? historyItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row builds a ViewHolder, which stores itself as the view's tag, so both new
			// and reused rows get their holder from getTag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.card_serial_history_layout, null);
				holder = new ViewHolder(convertView);
			}


			holder = (ViewHolder) convertView.getTag();

			PurchaseItemReceiveSerialHistory obj = historyItems.get(position);

			// Date and 24-hour time are shown on two lines.
			String date = obj.getUpdatedOn().toMDYString();
			String time = obj.getUpdatedOn().getTimeStringMilitary();
			holder.dateTimeValue.setText(date + "\n" + time);
			holder.serialMovementValue.setText(obj.getMovementType().toString());
			holder.serialMovementIDValue.setVisibility(View.VISIBLE);
			// The movement type chooses which ID is shown: purchase, order, RMA, credit memo, FBA
			// shipment or transfer request; any other type hides the ID. Only OrderShipped hides
			// the location.
			if (obj.getMovementType() == SerialMovementType.POReceived || obj.getMovementType() == SerialMovementType.POUnReceived) {
				holder.serialMovementIDValue.setText(String.valueOf(obj.getPurchaseID()));
				holder.serialLocationValue.setVisibility(View.VISIBLE);
			} else if (obj.getMovementType() == SerialMovementType.OrderShipped) {
				holder.serialMovementIDValue.setText(String.valueOf(obj.getOrderID()));
				holder.serialLocationValue.setVisibility(View.GONE);
			} else if (obj.getMovementType() == SerialMovementType.OrderUnShipped) {
				holder.serialMovementIDValue.setText(String.valueOf(obj.getOrderID()));
				holder.serialLocationValue.setVisibility(View.VISIBLE);
			} else if (obj.getMovementType() == SerialMovementType.RMAReceived || obj.getMovementType() == SerialMovementType.RMAUnReceived) {
				holder.serialMovementIDValue.setText(String.valueOf(obj.getRmaID()));
				holder.serialLocationValue.setVisibility(View.VISIBLE);
			} else if (obj.getMovementType() == SerialMovementType.CreditMemoPicked || obj.getMovementType() == SerialMovementType.CreditMemoUnPicked) {
				holder.serialMovementIDValue.setText(String.valueOf(obj.getCreditMemoID()));
				holder.serialLocationValue.setVisibility(View.VISIBLE);
			} else if (obj.getMovementType() == SerialMovementType.FBAPick || obj.getMovementType() == SerialMovementType.FBAUnPick) {
				holder.serialMovementIDValue.setText(String.valueOf(obj.getFbaShipmentID()));
				holder.serialLocationValue.setVisibility(View.VISIBLE);
			} else if (obj.getMovementType() == SerialMovementType.WITRPick || obj.getMovementType() == SerialMovementType.WITRUnPick || obj.getMovementType() == SerialMovementType.WITRShip
				|| obj.getMovementType() == SerialMovementType.WITRUnShip || obj.getMovementType() == SerialMovementType.WITRReceive || obj.getMovementType() == SerialMovementType.WITRUnReceive) {
				holder.serialMovementIDValue.setText(String.valueOf(obj.getWarehouseTransferRequestID()));
				holder.serialLocationValue.setVisibility(View.VISIBLE);
			} else {
				holder.serialMovementIDValue.setVisibility(View.GONE);
				holder.serialLocationValue.setVisibility(View.VISIBLE);
			}

			//down arrow should be hidden if it's the last item on the list.
			if (position == historyItems.size() - 1) {
				holder.downArrow.setVisibility(View.GONE);
			} else {
				holder.downArrow.setVisibility(View.VISIBLE);
			}

			// The location text is set after the branches, and a bin name of "null" hides it
			// whatever the branch chose.
			holder.serialLocationValue.setText(obj.getBinName());
			if (obj.getBinName().equalsIgnoreCase("null")) {
				holder.serialLocationValue.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView dateTimeValue;
			TextView serialMovementValue;
			TextView serialMovementIDValue;
			TextView serialLocationValue;
			ImageView downArrow;

			ViewHolder(View v) {
				dateTimeValue = (TextView) v.findViewById(R.id.dateTimeValue);
				serialMovementValue = (TextView) v.findViewById(R.id.serialMovementValue);
				serialMovementIDValue = (TextView) v.findViewById(R.id.serialMovementIDValue);
				serialLocationValue = (TextView) v.findViewById(R.id.serialLoctionValue);
				downArrow = (ImageView) v.findViewById(R.id.downArrow);
				v.setTag(this);
			}
		}
	}

	/**
	 * Changes visibility only when it differs from the current state, hides with GONE, and does
	 * nothing if the layout is null.
	 */
	private void toggleNoHistoryLayout(boolean visible) {

		if (noHistoryLayout != null) {

			final int visibility = noHistoryLayout.getVisibility();
			if (visible) {
				if (visibility != View.VISIBLE) {
					noHistoryLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (visibility == View.VISIBLE) {
					noHistoryLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onRefreshStart() {

	}

	@Override
	public void onRefreshFinished() {
		try {

			setup();
			// Calls setRefreshing(false) 200 ms after setup; setRefreshing is empty in this class.
			new Handler().postDelayed(() -> {
				setRefreshing(false);
			}, 200);


		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void setRefreshing(boolean refreshing) {

	}

	@Override
	public boolean isRefreshing() {
		return false;
	}

	/**
	 * Defaults to false; set through setRefreshManageSerialActivity and read in onBackPressed.
	 */
	boolean refreshManageSerialActivity;

	public boolean isRefreshManageSerialActivity() {
		return refreshManageSerialActivity;
	}

	public void setRefreshManageSerialActivity(boolean refresh) {
		refreshManageSerialActivity = refresh;
	}

}
