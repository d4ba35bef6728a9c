/*
 * Runs the receiving screen for a purchase order or credit memo. It takes the server response held
 * by the POReceiveInstance singleton, turns the order's maps and parallel key/value lists into
 * sorted PurchaseOrderProduct rows, and hands them to the nested POAdapter, which adds status
 * icons and case-based quantities. Scans and row taps are routed by PO type and receiving mode
 * (Normal or Bulk) to receive dialogs, bulk progress or a server search. Receives made in this
 * session are kept in unsent and sent lists, which drive the email icon tint and the send-email
 * prompt on leaving.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.DoubleClickHomeButtonPreventor;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.adapters.Product_ProgressTotalAdapter;
import com.mobile.skustack.camera.SkustackCamera;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.SimpleEditTextDialogView;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.POType;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.enums.filters.ReceivedFilter;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.po.CreditMemoFilters;
import com.mobile.skustack.models.po.CrossDockInfo;
import com.mobile.skustack.models.po.PurchaseItem;
import com.mobile.skustack.models.po.PurchaseItemReceive;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.po.PurchaseOrder;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.po.ReceiveFilters;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.products.problem.ClientFlagTypeColors;
import com.mobile.skustack.models.responses.ReceivingResponse;
import com.mobile.skustack.models.responses.po.GetPurchaseOrderInfoResult;
import com.mobile.skustack.sorts.ProductIDSortAsc;
import com.mobile.skustack.sorts.PurchaseOrderProductBinSort;
import com.mobile.skustack.tags.MultiTag;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.BadgeDrawableUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.PopupHelper;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.po.PurchaseItemReceive_AddNew3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds on ReceiveListActivity, which holds the list, adapter, response, receivingMode, paging
 * and bulk-progress state used here. Many handlers branch first on getPOType(), which reads
 * purchaseOrder, so setResponse must have stored an order before they can take either branch.
 */
public class POReceiveActivity extends ReceiveListActivity
{
	/**
	 * Integer-coded leave-screen email behaviour, compared with
	 * AppSettings.getDefaultSendPOReceivedEmailOnLeavePO() in onBackPressed: Prompt (0) asks the
	 * user, Auto (1) sends without asking.
	 */
	public enum SendPOReceivedEmailMode
	{
		Prompt(0),
		Auto(1);

		private final int value;
		private SendPOReceivedEmailMode(int value)
		{
			this.value = value;
		}

		public int getValue() {	return value; }

		/**
		 * Maps a stored setting back to the enum. Any value other than 0 or 1 gives null, so a
		 * caller comparing with == then matches neither mode.
		 */
		public static SendPOReceivedEmailMode fromValue(int value)
		{
			switch(value)
			{
				case 0: return Prompt;
				case 1: return Auto;
				default: return null;
			}
		}
	};

	/**
	 * Set from a GetPurchaseOrderInfoResult in setResponse and null until one arrives. getPOType,
	 * initDetails, the menu callbacks and the adapter all read it.
	 */
	private PurchaseOrder purchaseOrder;

	/**
	 * Stays -1 until setResponse copies the order number. It is passed to every web-service call,
	 * to the notes screen and to the header titles.
	 */
	private int poNumber = -1;
	
	/**
	 * Read once in onCreate from CurrentUser. The adapter shows the expirable icon only when this
	 * and the product's expirable flag are both true.
	 */
	private boolean isEnableLotExpiryWorkflowInSkustack;
	
	private SkustackCamera camera;

	/**
	 * Flipped only by the credit-memo pick-replacement menu item, and that item's icon tint
	 * mirrors it.
	 */
	public boolean isScanningReplacement;

	/**
	 * Kept from onCreateOptionsMenu so that toggleReceiveMode, toggleCaseQty and
	 * onPrepareOptionsMenu can change items later. Those calls depend on the menu having been
	 * created first.
	 */
	private Menu mMenu;

	/**
	 * Per-product cache keyed by product ID. putProductInformationInProductDetailsMap keeps the
	 * first entry for a key and ignores any later one.
	 */
	private HashMap<String, ProductInformation> productDetailsMap = new HashMap<>();

	/**
	 * Every receive recorded this session, in order. sendPOReceivedEmail is given this full list,
	 * not the unsent one.
	 */
	private LinkedList<PurchaseItemReceive> purchaseItemsReceivesThisSession = new LinkedList<>();
	/**
	 * Receives that no sent email has covered yet. Whether it is empty decides the email icon
	 * tint, whether the leave prompt appears and whether showSendPOReceivedDialog shows anything.
	 * addAllUnsentPurchaseItemReceiveThisSessionToSentList empties it.
	 */
	private LinkedList<PurchaseItemReceive> purchaseItemsReceivesThisSessionUnSent = new LinkedList<>();
	/**
	 * Holds receives moved out of the unsent list once an email has covered them.
	 */
	private LinkedList<PurchaseItemReceive> purchaseItemsReceivesThisSessionSent = new LinkedList<>();

	/**
	 * SKUs already offered the set-dimensions prompt. The SKU is recorded before the dialog shows,
	 * so each SKU is asked at most once per activity instance, whatever the answer.
	 */
	private List<String> dimensionPromptedProductIDs = new ArrayList<>();

	/**
	 * Fetched in onCreateOptionsMenu, and only for purchase orders.
	 * addPurchaseItemReceiveThisSession tints it white whenever a receive is added to the unsent
	 * list.
	 */
	private Drawable emailIcon;

	/**
	 * Set when onBackPressed opens the email prompt. The dialog's Yes, No and cancel handlers each
	 * call onBackPressed again, and this flag makes that second call skip the prompt so the screen
	 * actually closes.
	 */
	private boolean isAutoPromptingToSendEmail;

	/**
	 * LayerDrawable of the picklist menu icon. It is reassigned each time the menu is created or
	 * prepared, so setPicklistIconBadge always badges the icon currently in the menu.
	 */
	protected LayerDrawable enterPicklistIconDrawable;

	protected LayerDrawable filterIconDrawable;

	protected ImageView imageView;

	/**
	 * The email decision runs before POReceiveInstance.clear(), and the prompt path returns early,
	 * so the shared state survives until the dialog calls back. Example: with Prompt set, two
	 * unsent receives and the flag false, the flag is set, the dialog shows and the method
	 * returns. Pressing Yes sends the email and calls this method again; the flag now skips the
	 * prompt, and the Auto branch does not match Prompt, so the state is cleared and the screen
	 * closes.
	 */
	@Override
	public void onBackPressed()
	{
		ConsoleLogger.infoConsole(getClass(), "onBackPressedCalled()");
		// Resets the static cancel flag on PurchaseItemReceive_AddNew3 before leaving.
		// onRefreshFinished resets the same flag.
		PurchaseItemReceive_AddNew3.wasCancelled = false;

		if(AppSettings.getDefaultSendEmailOnLeavePOParentSetting())
		{
			if(AppSettings.getDefaultSendPOReceivedEmailOnLeavePO() == SendPOReceivedEmailMode.Prompt.getValue()
					&& !this.purchaseItemsReceivesThisSessionUnSent.isEmpty()
					&& !isAutoPromptingToSendEmail)
			{
				isAutoPromptingToSendEmail = true;
				showSendPOReceivedDialog();
				return;
			}
			else if(AppSettings.getDefaultSendPOReceivedEmailOnLeavePO() == SendPOReceivedEmailMode.Auto.getValue()
					&& !this.purchaseItemsReceivesThisSessionUnSent.isEmpty()
					&& DoubleClickHomeButtonPreventor.isReady)
			{
				// Auto mode sends the whole session list without asking, and only while
				// DoubleClickHomeButtonPreventor.isReady is true. Either way the screen then goes
				// on to close.
				WebServiceCaller.sendPOReceivedEmail(this, poNumber, purchaseItemsReceivesThisSession);
			}
		}

		// Reached only on the paths that really leave the screen, so the prompt path keeps the
		// shared receive state.
		POReceiveInstance.clear();

		try
		{
			// The result intent carries this class's simple name under fromClass. onActivityResult
			// here reads that same key from screens that return to this one.
			Intent returnIntent = new Intent();
			returnIntent.putExtra("fromClass", getClass().getSimpleName());
			ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult(this, returnIntent);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e,"Error while trying to call super.onBackPressed()");
		}
	}

	/**
	 * Builds the menu by PO type. Purchase orders get an email icon tinted by whether unsent
	 * receives exist, a bin picker only when warehouse bins are on and no fixed receiving bin is
	 * used, and a picklist icon only when back-order picklist printing is allowed in Normal mode.
	 * Credit memos hide the receiving-only items and show pick-replacement only when product scans
	 * are forced. Each icon cast sits in a try/catch, so an icon that is not a LayerDrawable is
	 * only logged.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_receive_po, menu);
		this.mMenu = menu;

		try
		{
			filterIconDrawable =
					(LayerDrawable) menu.findItem(R.id.filterIcon)
							.getIcon();
			setFiltersIconBadge();
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e,
					"Error setting badge on filterIcon");
		}

		MenuItem selectBinMenuItem = this.mMenu.findItem(R.id.selectBin);
		if(getPOType() == POType.PurchaseOrder)
		{
			try {
				emailIcon = this.mMenu.findItem(R.id.sendPOReceivedEmail).getIcon();

				// The icon is gray when nothing waits to be emailed and white otherwise. MULTIPLY
				// keeps the icon's shape and alpha.
				if(purchaseItemsReceivesThisSessionUnSent.isEmpty()) {
					emailIcon.setColorFilter(getResources().getColor(R.color.grayDark), PorterDuff.Mode.MULTIPLY);
				}
				else {
					emailIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
				}
			} catch(Exception e) {
				Trace.printStackTrace(getClass(), e,"Error changing email icon color");
			}

			if(!CurrentUser.getInstance().isWarehouseBinEnabled() || AppSettings.useReceivingBin())
			{ selectBinMenuItem.setVisible(false); }

			try
			{
				MenuItem enterPicklistIconItem = this.mMenu.findItem(R.id.enterPicklistIcon);
				LayerDrawable drawable =
						(LayerDrawable) enterPicklistIconItem.getIcon();
				drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
				this.enterPicklistIconDrawable = drawable;
				setPicklistIconBadge();
				enterPicklistIconItem.setVisible(
						AppSettings.isAllowBackOrderPicklistPrinting() && this.receivingMode == ReceivingMode.Normal);
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e,
						"Error setting badge on filterIcon");
			}
			// The receive-mode switch is hidden for PoReceiveToLightActivity.
			this.mMenu.findItem(R.id.mode).setVisible(!(this instanceof PoReceiveToLightActivity));
			// The bulk-receive item is hidden in Normal mode. toggleReceiveMode shows it again
			// when Bulk is chosen.
			if(receivingMode == ReceivingMode.Normal)
			{
				this.mMenu.findItem(R.id.bulkReceive).setVisible(false);
			}
			this.mMenu.findItem(R.id.pickReplacementIcon).setVisible(false);
		}
		else if(getPOType() == POType.CreditMemo)
		{
			this.mMenu.findItem(R.id.takePhoto).setVisible(false);
			this.mMenu.findItem(R.id.sendPOReceivedEmail).setVisible(false);
			this.mMenu.findItem(R.id.printRandomSerials).setVisible(false);
			this.mMenu.findItem(R.id.bulkReceive).setVisible(false);
			this.mMenu.findItem(R.id.mode).setVisible(false);
			this.mMenu.findItem(R.id.caseQty).setVisible(false);
			this.mMenu.findItem(R.id.enterPicklistIcon).setVisible(false);

			selectBinMenuItem.setVisible(false);

			try
			{
				this.mMenu.findItem(R.id.pickReplacementIcon)
						.setVisible(AppSettings.isForceProductScan());
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e,	"Error setting print scan replacements icon visibility");
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Asks the framework to refresh the options menu, so its callbacks run again and re-read
	 * badges, tints and visibility that may have changed while another screen was in front.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		invalidateOptionsMenu();
	}

	/**
	 * Shows "!" on the filter icon when the relevant filters are active and "0" otherwise:
	 * ReceiveFilters for purchase orders, CreditMemoFilters picking filters for credit memos. It
	 * runs at menu creation and after every setList, so the badge follows reloads. With a null PO
	 * type it does nothing.
	 */
	public void setFiltersIconBadge()
	{
		if(getPOType() == POType.PurchaseOrder)
		{
			try
			{
				if(ReceiveFilters.isFiltersEnabled())
				{
					BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable,
							"!");
				}
				else
				{
					BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable,
							"0");
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e,
						"Error setting badge on filterIcon");
			}
		}
		else if(getPOType() == POType.CreditMemo)
		{
			try
			{
				if(CreditMemoFilters.arePickingFiltersEnabled())
				{	BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable,	"!"); }
				else
				{	BadgeDrawableUtils.setBadgeCount(this, filterIconDrawable, "0"); }
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e,	"Error setting badge on filterIcon");
			}
		}
	}

	/**
	 * Runs before each menu display, after onCreateOptionsMenu, so its visibility choices are the
	 * ones the user sees. Here the picklist icon is always shown for PoReceiveToLightActivity. For
	 * other screens it needs back-order picklist printing and Normal mode.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if(this.getPOType() == POType.PurchaseOrder)
		{
			try
			{
				MenuItem enterPicklistIconItem = menu.findItem(R.id.enterPicklistIcon);
				LayerDrawable drawable = (LayerDrawable) enterPicklistIconItem.getIcon();
				drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
				this.enterPicklistIconDrawable = drawable;
				setPicklistIconBadge();
				boolean isShowIcon =
						(this instanceof PoReceiveToLightActivity
								||
								(AppSettings.isAllowBackOrderPicklistPrinting()
										&& this.receivingMode == ReceivingMode.Normal));
				enterPicklistIconItem.setVisible(isShowIcon);
			}
			catch(Exception e) {
				Trace.printStackTrace(getClass(), e, "Error setting badge on filterIcon");
			}

			// Needs purchaseOrder to be set. Unlike the icon code above, this part is not inside a
			// try/catch.
			if(this.purchaseOrder.isEnableQtyPerCase())
			{
				menu.findItem(R.id.caseQty).setVisible(true);
				Skustack.getPreferenceInt("Pick case mode", 1);

				// The by-case icon is used only when the order is in per-case view and the stored
				// Pick case mode preference is 1. The preference also reads as 1 when nothing is
				// stored.
				if(this.purchaseOrder.isShowQtyPerCase() && Skustack.getPreferenceInt("Pick case mode", 1) == 1)
				{
					this.mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);
				}
				else
				{
					this.mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
				}
			}
			else
			{
				menu.findItem(R.id.caseQty).setVisible(false);
			}
		}
		else // credit memo
		{
			menu.findItem(R.id.enterPicklistIcon).setVisible(false);
			menu.findItem(R.id.createPutAwayListIcon).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * A cross-dock picklist ID above 0 in POReceiveInstance gives a green badge; otherwise the
	 * badge shows a yellow "x". onCreateOptionsMenu and onPrepareOptionsMenu call it after
	 * replacing enterPicklistIconDrawable.
	 */
	public void setPicklistIconBadge()
	{
		ConsoleLogger.infoConsole(getClass(), "setPicklistIconBadge() called!");
		try
		{
			if(POReceiveInstance.getInstance().getPickListIDForCrossDock() > 0)
			{
				BadgeDrawableUtils.setBadgeCount(this, enterPicklistIconDrawable, "\u2713");
				BadgeDrawableUtils.setBadgeColor(getResources().getColor(R.color.greenMedium));
			}
			else
			{
				BadgeDrawableUtils.setBadgeCount(this, enterPicklistIconDrawable, "x");
				BadgeDrawableUtils.setBadgeColor(getResources().getColor(R.color.yellowMedium));
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Error setting badge on picklist icon!");
		}
	}

	/**
	 * Notes is handled for every PO type and then falls through to the type checks. The put-away
	 * list, product ID, picklist and pick-replacement branches do not return true, so those taps
	 * also reach super.onOptionsItemSelected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		
		int id = item.getItemId();
		
		if(id == R.id.notes)
		{
			ActivityLauncher.getInstance().startActivityWithSlideTransition_WithObjectExtra(this,
					PONotesActivity.class,"POID",this.poNumber);
		}
		
		if(getPOType() == POType.PurchaseOrder)
		{
			// Returns true even when bins are off, so the tap is consumed and no dialog opens.
			if(id == R.id.selectBin)
			{
				if(CurrentUser.getInstance().isWarehouseBinEnabled()) { showDestBinSelectDialog(); }
				return true;
			}

			else if(id == R.id.bulkReceive)
			{
				this.beginBulkReceive();
				return true;
			}

			else if(id == R.id.mode)
			{
				List<String> menuItemTitles = new LinkedList<>();
				menuItemTitles.add(getString(R.string.normal));
				menuItemTitles.add(getString(R.string.bulk));

				// The popup preselects the current mode by its numeric value. The clicked item's
				// ID goes to toggleReceiveMode, which converts it with ReceivingMode.fromValue, so
				// the titles are listed in Normal, Bulk order.
				PopupHelper.showPopupMenu(this, this.findViewById(R.id.mode), menuItemTitles, this.receivingMode.getValue(), new PopupHelper.IPopupMenuOnClick()
				{
					@Override
					public boolean onPopupMenuItemClick(MenuItem item)
					{
						int itemID = item.getItemId();
						ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + itemID);
						toggleReceiveMode(itemID);
						return true;
					}
				});

				return true;
			}

			else if(id == R.id.caseQty)
			{
				List<String> menuItemTitles = new LinkedList<>();
				menuItemTitles.add(getString(R.string.veiw_po_by_unit));
				menuItemTitles.add(getString(R.string.view_po_by_case));


				// The preselected index is 1 for by-case and 0 for by-unit. toggleCaseQty stores
				// the clicked ID as the Pick case mode preference.
				PopupHelper.showPopupMenu(this, this.findViewById(R.id.caseQty), menuItemTitles, this.purchaseOrder.isShowQtyPerCase() ? 1 : 0, new PopupHelper.IPopupMenuOnClick()
				{
					@Override
					public boolean onPopupMenuItemClick(MenuItem item)
					{
						int itemID = item.getItemId();
						ConsoleLogger.infoConsole(getClass(), "showPopupMenu item clicked: " + itemID);
						toggleCaseQty(itemID);
						return true;
					}
				});

				return true;
			}

			else if (id == R.id.printRandomSerials)
			{
				// The user is asked first, and only Yes calls purchase_GenerateRandomSerials for
				// this order.
				DialogManager.showMessage(this, new HashMapBuilder()
						.add("pos", getString(R.string.Yes))
						.add("neg", getString(R.string.No))
						.add("title", getString(R.string.print_serials))
						.add("msg", getString(R.string.print_serials_prompt))
						.add("iconTintedPrimary", R.drawable.action_barcode)
						.build(), new SimpleDialogClickListener()
				{
					@Override
					public void listenForPositiveClick(DialogInterface dialog)
					{
						dialog.dismiss();
						WebServiceCaller.purchase_GenerateRandomSerials(POReceiveActivity.this, poNumber, true, true);
					}
				});

				return true;
			}

			else if(id == R.id.sendPOReceivedEmail)
			{
				showSendPOReceivedDialog();
				return true;
			}

			else if(id == R.id.filterIcon)
			{
				DialogManager.getInstance().show(this, 99);
				return true;
			}

			else if(id == R.id.createPutAwayListIcon)
			{
				DialogManager.getInstance().show(this, 37);
			}

			else if(id == R.id.productIDIcon)
			{
				DialogManager.getInstance().show(this, 120);
			}

			else if(id == R.id.enterPicklistIcon)
			{
				showEnterPicklistDialog();
			}


			else if(id == R.id.takePhoto)
			{
				// camera is created in onCreate. The photo comes back through onActivityResult
				// with CAMERA_PIC_REQUEST_HIGH_RES.
				camera.openCameraHighResWithPermission();
				return true;
			}
		}
		else if(getPOType() == POType.CreditMemo)
		{

			// Turning replacement scanning on tints the icon with the accent colour, and turning
			// it off clears the filter. mutate() gives the icon its own drawable state, so the
			// tint does not reach other users of the same resource.
			if(id == R.id.pickReplacementIcon)
			{
				Drawable icon = item.getIcon();
				if(this.isScanningReplacement)
				{
					// we are already picking replacements
					// this action is going to turn it off
					this.isScanningReplacement = false;
					icon.mutate();
					icon.setColorFilter(null);
				}
				else
				{
					// we are not picking replacements
					// this action is going to turn it on
					this.isScanningReplacement = true;
					icon.mutate();
					icon.setColorFilter(getResources().getColor(
							R.color.colorAccentLight),
							PorterDuff.Mode.MULTIPLY);
				}
			}

			else if(id == R.id.filterIcon)
			{
				DialogManager.getInstance().show(this, 118);
				return true;
			}

			else if(id == R.id.productIDIcon)
			{
				DialogManager.getInstance().show(this, 120);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the shared edit-text dialog with the POReceiveEnterReceiveBin action.
	 * toggleReceiveMode opens the same dialog with the bulk-bin action.
	 */
	private void showDestBinSelectDialog()
	{
		Map<String, Object> extras = new HashMap<>();
		extras.put("action",
				SimpleEditTextDialogView.SimpleEditTextDialogAction
						.POReceiveEnterReceiveBin);
		DialogManager.getInstance()
				.show(this,
						51, extras);

	}

	/**
	 * Normal mode is set before super.onCreate, so receivingMode is not null while the base class
	 * sets up. setResponse must run before initDetails and updateProgressBar, because those read
	 * purchaseOrder, poNumber and the singleton's response.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		this.setReceivingMode(ReceivingMode.Normal);
		super.onCreate(savedInstanceState);
		this.camera = new SkustackCamera(this);
		
		this.setResponse(POReceiveInstance.getInstance().getResponse());

		TintedDrawable tintedDrawable =
				Skustack.getTintedDrawableFromResourcesCompat(this,
				R.drawable.ic_search_icon,
				getResources().getColor(R.color.white));
		fab.setImageDrawable(tintedDrawable);

		this.initDetails();
		this.initProgressBar();
		this.updateProgressBar();
		
		this.isEnableLotExpiryWorkflowInSkustack = CurrentUser.getInstance().isEnableLotExpiryWorkflowInSkustack();

		try
		{
			this.scanField.requestFocus();
			ConsoleLogger.infoConsole(getClass(), " this.scanField.requestFocus()");
		}catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Failed to auto focus to scanField on Activity open");
		}
	}	

	/**
	 * Empty hook that onActivityResult calls when the warehouse-lot screen returns. Subclasses can
	 * override it to mark the lot as set.
	 */
	protected void setLotNumberIconBadge()
	{
	}

	/**
	 * The current cross-dock picklist ID goes into the extras only when one is set (above 0).
	 * Otherwise the dialog gets an empty map.
	 */
	protected void showEnterPicklistDialog()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		if(POReceiveInstance.getInstance().getPickListIDForCrossDock() > 0)
		{
			map.put("picklistID", POReceiveInstance.getInstance().getPickListIDForCrossDock());
		}
		DialogManager.getInstance().show(this, 123, map);
	}

	/**
	 * Fills the header views, each group in its own try block, so a failure such as a null
	 * purchaseOrder does not stop the rest. titleView3 shows the vendor invoice number, or the
	 * response's total item count when the invoice number is empty: an empty invoice with 12 items
	 * shows the products label followed by 12. titleView4 is set up as a notes link but left
	 * hidden.
	 */
	@Override
	protected void initDetails()
	{
		final POType poType = this.getPOType();

		try
		{
			setHeaderTitle(poType);

			if(poType == POType.CreditMemo)
			{
				this.progressLabelView.setText(this.getString(R.string.picked));
				this.fab.hide();
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}

		
		StringBuilder stringBuilder = new StringBuilder();
		// vendor name
		try
		{
			if(poType == POType.PurchaseOrder)
			{
				stringBuilder.append(getString(R.string.vendor));
				stringBuilder.append(
						this.purchaseOrder != null
								? this.purchaseOrder.getVendorName()
								: "");

				this.titleView2.setText(stringBuilder.toString());
				// One StringBuilder serves the vendor line and then the invoice line, so it is
				// cleared between them, on success and on failure.
				StringUtils.clearStringBuilder(stringBuilder);		
			}
			else if(poType == POType.CreditMemo)
			{
				this.titleView2.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
			StringUtils.clearStringBuilder(stringBuilder);
		}

		
		//Invoice Number
		try
		{
			String invoiceNumber = this.purchaseOrder.getVendorInvoiceNumber();
			if(invoiceNumber.isEmpty())
			{
				int totalProducts = POReceiveInstance.getInstance().getResponse().getTotalItems();
				stringBuilder.append(this.getString(R.string.products));
				stringBuilder.append(totalProducts);			}
			else
			{
				stringBuilder.append(this.getString(R.string.invoice_number));
				stringBuilder.append(invoiceNumber);
			}
			this.titleView3.setText(stringBuilder.toString());
			this.titleView3.setVisibility(View.VISIBLE);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}

		try
		{
			this.titleView4.setText(this.getString(R.string.notes));
			this.titleView4.setTextColor(this.getResources().getColor(R.color.colorAccentLight));
			ViewUtils.setTextStyle(this.titleView4, Typeface.ITALIC);
			this.titleView4.setVisibility(View.GONE);
			this.titleView4.setOnClickListener(view ->
					ActivityLauncher
							.getInstance()
							.startActivityWithSlideTransition_WithObjectExtra(
									this, PONotesActivity.class,"POID",this.poNumber));
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * Builds the po_number label followed by the number, for example 1234, and appends " (Bulk)"
	 * in Bulk mode. Credit memos use the credit-memo label instead. toggleReceiveMode calls this
	 * again so the suffix follows the mode. With a null poType it logs and returns.
	 */
	private void setHeaderTitle(final POType poType)
	{
		if(poType == null)
		{
			Trace.logErrorWithMethodName(this,
					"setHeaderTitle failed. Could not set the header titleView because poType == null", new Object(){});
			return;
		}

		StringBuilder stringBuilder = new StringBuilder();
		// purchase order
		if(poType == POType.PurchaseOrder)
		{
			stringBuilder.append(this.getString(R.string.po_number));
			stringBuilder.append(this.poNumber);

			if(this.receivingMode != null && this.receivingMode == ReceivingMode.Bulk)
			{
				stringBuilder.append(" (").append(this.receivingMode.name()).append(")");
			}
		}
		// credit memo
		else if(poType == POType.CreditMemo)
		{
			stringBuilder.append(this.getString(R.string.creditMemo_number));
			stringBuilder.append(this.poNumber);			
		}

		if(this.titleView != null)
		{ this.titleView.setText(stringBuilder.toString()); }
	}

	/**
	 * Does nothing unless POReceiveInstance holds an instance. Otherwise it stores the response in
	 * the base class. For a GetPurchaseOrderInfoResult it replaces purchaseOrder and poNumber,
	 * copies UPC and logo from each purchase item to every receive with the same product ID
	 * (case-insensitive), rebuilds the product rows and sorts them by product ID or by bin
	 * according to AppSettings.isSortPOsBySKU.
	 */
	@Override
	public void setResponse(ReceivingResponse response)
	{
		try
		{
			ConsoleLogger.infoConsole(getClass(), "setResponse");
			if(!POReceiveInstance.isNull())
			{
				ConsoleLogger.infoConsole(getClass(), "!POReceiveInstance.getInstance().isNull()");
				super.setResponse(response);
				if(this.response instanceof GetPurchaseOrderInfoResult)
				{
					ConsoleLogger.infoConsole(getClass(), "response instanceof GetPurchaseOrderInfoResult");
					GetPurchaseOrderInfoResult getPurchaseOrderInfoResult =
							(GetPurchaseOrderInfoResult) this.response;
					this.purchaseOrder = getPurchaseOrderInfoResult.getPurchaseOrder();
					this.poNumber = this.purchaseOrder.getPurchaseOrderNumber();
					if(this.purchaseOrder != null)
					{
						ConsoleLogger.infoConsole(getClass(), "this.purchaseOrder != null");
						// Nested loop over items and receives. A product with several receives
						// gets the same UPC and logo copied to each of them.
						for(PurchaseItem item : this.purchaseOrder.getPurchaseItems())
						{
							for(PurchaseItemReceive pir : this.purchaseOrder.getPurchaseItemsReceives())
							{
								if(item.getProductID().equalsIgnoreCase(pir.getProductID()))
								{
									pir.setUPC(item.getUPC());
									pir.setLogoBase64(item.getProductLogoBase64());
								}
							}
						}

						LinkedList<PurchaseOrderProduct> purchaseOrderProducts = this.getProductsFromPurchaseOrder();

						if(AppSettings.isSortPOsBySKU())
						{
							Collections.sort(purchaseOrderProducts,
									new ProductIDSortAsc());
						}
						else
						{
							Collections.sort(purchaseOrderProducts,
									new PurchaseOrderProductBinSort());
						}

						// A raw List cast lets the PurchaseOrderProduct list be passed where
						// List<IProgressQtyProduct> is expected.
						this.setList((List) purchaseOrderProducts);
					}
				}
			}
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	/**
	 * Replaces the whole list and builds a new POAdapter instead of updating the old one. Paging
	 * falls back to page 1 of 1 when no response is held; then the page numbers and the filter
	 * badge are refreshed.
	 */
	@Override
	public void setList(List<IProgressQtyProduct> list)
	{
		ConsoleLogger.infoConsole(getClass(), "setList()");
		this.list = list;
		ConsoleLogger.infoConsole(getClass(), "list.size = " + this.list.size());
		this.adapter = new POAdapter(this, this.list);
		this.listView.setAdapter(this.adapter);
		this.currentPage = this.response != null ? this.response.getCurrentPage() : 1;
		this.totalPages = this.response != null ? this.response.getTotalPages() : 1;
		this.setupPageNumbers();

		setFiltersIconBadge();
	}

	/**
	 * Appends the product only when list.contains finds no equal entry, so duplicate detection
	 * depends on PurchaseOrderProduct.equals. The adapter is not notified here.
	 */
	public void addProductToListForBulkSearch(PurchaseOrderProduct product)
	{
		boolean isAlreadyInList = list.contains(product);
		ConsoleLogger.infoConsole(getClass(),
				"isAlreadyInList = " + isAlreadyInList);

		if(!isAlreadyInList)
		{
			if(list.add(product))
			{
				ConsoleLogger.infoConsole(getClass(), "item successfully added to list");
			}
			else
			{
				ConsoleLogger.errorConsole(getClass(), "failed to add item to list");
			}
		}
	}

	/**
	 * Copies only the order number and sets the activity title to "PO#: " followed by it. It
	 * builds no product list.
	 */
	private void setPOPropertiesAndCreateProductsList(PurchaseOrder purchaseOrder)
	{
		this.poNumber = purchaseOrder.getPurchaseOrderNumber();
		this.setTitle("PO#: " + this.poNumber);
	}

	/**
	 * Builds one new PurchaseOrderProduct per purchase item, in item order, by matching several
	 * lookups on product ID. Serial settings come from maps; the other extras come from parallel
	 * key and value lists matched case-insensitively by index, so the key at index k must pair
	 * with the value at k. Each lookup has its own try/catch, so a null or short list leaves that
	 * one field unset while the rest still fill.
	 */
	private LinkedList<PurchaseOrderProduct> getProductsFromPurchaseOrder()
	{
		ConsoleLogger.infoConsole(getClass(), "getProductsFromPurchaseOrder() called");
		boolean isWarehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();

		LinkedList<PurchaseOrderProduct> purchaseOrderproducts = new LinkedList<>();

		LinkedList<PurchaseItem> items = this.purchaseOrder.getPurchaseItems();

		HashMap<String, Boolean> productRequireSerialNumberMap = this.purchaseOrder.getProductRequireSerialNumberMap();

		HashMap<String, Integer> productSerialNumberLengthMap = this.purchaseOrder.getProductSerialNumberLengthMap();

		HashMap<String, Boolean> productUseDefualtSerialNumberLengthMap = this.purchaseOrder.getProductUseDefualtSerialNumberLengthMap();


		for(int i = 0; i < items.size(); i++)
		{
			PurchaseItem purchaseItem = items.get(i);

			PurchaseOrderProduct purchaseOrderProduct = new PurchaseOrderProduct();

			String productID = purchaseItem.getProductID();
			purchaseOrderProduct.setSku(productID);
			purchaseOrderProduct.setUPC(purchaseItem.getUPC());
			purchaseOrderProduct.setQtyOrdered(purchaseItem.getQtyOrdered());
			purchaseOrderProduct.setQtyReceived(purchaseItem.getQtyReceived());
			purchaseOrderProduct.setCreditMemoQtyPicked(purchaseItem.getCreditMemoQtyPicked());
			purchaseOrderProduct.setPurchaseID(purchaseItem.getPurchaseID());
			purchaseOrderProduct.setPurchaseItemID(purchaseItem.getPurchaseItemID());
			purchaseOrderProduct.setRevisedBy(this.purchaseOrder.getRevisedBy());
			purchaseOrderProduct.setLastRevisedOn(this.purchaseOrder.getLastRevisedOn());
			purchaseOrderProduct.setCreatedBy(this.purchaseOrder.getCreatedBy());
			purchaseOrderProduct.setCreatedOn(this.purchaseOrder.getCreatedOn());
			purchaseOrderProduct.setInvoiceDate(this.purchaseOrder.getInvoiceDate());
			purchaseOrderProduct.setDateOrdered(this.purchaseOrder.getDateOrdered());
			purchaseOrderProduct.setPoType(this.purchaseOrder.getPoType());
			purchaseOrderProduct.setLogoURL(purchaseItem.getLogoURL());
			purchaseOrderProduct.setName(purchaseItem.getProductName());
			purchaseOrderProduct.setCasePackBarcodesITF14(purchaseItem.getCasePackBarcodesITF14());
			purchaseOrderProduct.setLogoFileName(purchaseItem.getLogoFileName());
			purchaseOrderProduct.setFbaAllocationQty(purchaseItem.getFbaAllocationQty());
			purchaseOrderProduct.setpoItemNotes(purchaseItem.getPoItemNotes());
			purchaseOrderProduct.setProductProblemDescription(purchaseItem.getProductProblemDescription());
			purchaseOrderProduct.setRequireTransparencySticker(
					purchaseItem.getRequireTransparencySticker());

			// Each map value is checked for null before use, because passing a missing Boolean or
			// Integer to a primitive setter would throw on unboxing.
			if(productRequireSerialNumberMap.get(productID) != null)
			{
				purchaseOrderProduct.setRequireSerialScan(productRequireSerialNumberMap.get(productID));
			}

			// This map is looked up with the lower-cased product ID, while the maps on either side
			// use the ID as given.
			if(productSerialNumberLengthMap.get(productID.toLowerCase()) != null)
			{
				purchaseOrderProduct.setSerialNumberLength(productSerialNumberLengthMap.get(productID.toLowerCase()));
			}

			if(productUseDefualtSerialNumberLengthMap.get(productID) != null)
			{
				purchaseOrderProduct.setUseDefaultSerialNumberLength(productUseDefualtSerialNumberLengthMap.get(productID));
			}
				


			ConsoleLogger.infoConsole(getClass(),"poInfoLoop");
			// The first info entry with a matching SKU is used, and its name is overwritten with
			// the item's product name. The same info object is stored on the product.
			for(ProductInformation poInfo : this.purchaseOrder.getPoProductInfoList())
			{
				if(poInfo.getSku().equalsIgnoreCase(productID))
				{
					poInfo.setName(purchaseItem.getProductName());
					purchaseOrderProduct.setProductInfo(poInfo);
					ConsoleLogger.infoConsole(getClass(), "poInfo set");
					ConsoleLogger.infoConsole(getClass(), poInfo.toString());
					break;
				}
			}

			try
			{
				// Aliases are parallel lists: values hold product IDs and keys hold alias strings.
				// Each matching index adds its key once; for example, keys [A1, A2] with values
				// [X, X] give product X the aliases A1 and A2.
				for(int k = 0; k < this.purchaseOrder.getProductAliasValues().size(); k++)
				{
					if(this.purchaseOrder.getProductAliasValues().get(k).equalsIgnoreCase(productID))
					{
						String productAliasValue = this.purchaseOrder.getProductAliasKeys().get(k);
						if(!purchaseOrderProduct.getAliases().contains(productAliasValue))
						{
							purchaseOrderProduct.getAliases().add(productAliasValue);
						}						
					}
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}

			// Location notes are used only when warehouse bins are off. With bins on, the bin
			// lists further down are used instead.
			if(!isWarehouseBinEnabled)
			{
				ConsoleLogger.infoConsole(getClass(), "isWarehouseBinEnabled == FALSE");
				String locNotes = null;
				try
				{
					locNotes = this.purchaseOrder.getProductLocationNotes().get(productID);

					purchaseOrderProduct.setLocationNotes(locNotes);

					ConsoleLogger.infoConsole(getClass(), "locNotes: " + locNotes);
				}
				catch(Exception e)
				{
					Trace.printStackTrace(getClass(), e);
				}
			}

			// VendorSKUs

			try
			{
				String vendorSKU = this.purchaseOrder.getVendorSkus().get(productID);
				purchaseOrderProduct.setVendorSKU(vendorSKU);
				ConsoleLogger.infoConsole(getClass(),
						"ProductID = " + productID + ", VendorSKU = " + vendorSKU);
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}


			// set crossdock info
			try
			{
				// The first matching cross-dock entry is used. A product without one keeps a null
				// CrossDockInfo, which is what keeps the cross-dock icon off its row.
				if(this.purchaseOrder.getCrossDockInfos() != null
						&& !this.purchaseOrder.getCrossDockInfos().isEmpty())
				{
					ConsoleLogger.infoConsole(getClass(), "cross dock infos found");
					for(int k = 0; k < this.purchaseOrder.getCrossDockInfos().size(); k++)
					{
						CrossDockInfo info = this.purchaseOrder.getCrossDockInfos().get(k);
						if(info.getProductID().equalsIgnoreCase(productID))
						{
							purchaseOrderProduct.setCrossDockInfo(info);
							ConsoleLogger.infoConsole(getClass(), "poProduct cross dock info set");
							break;
						}
					}
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}

			// set is new arrival

			try
			{

				// Unlike the cross-dock loop, this loop and the ones below have no break, so when
				// a product ID appears at several indexes the last match wins.
				for(int k = 0; k < this.purchaseOrder.getNewArrivalsKeys().size(); k++)
				{
					if(this.purchaseOrder.getNewArrivalsKeys().get(k).equalsIgnoreCase(productID))
					{
						boolean isNewArrival = this.purchaseOrder.getNewArrivalsValues().get(k);
						ConsoleLogger.infoConsole(getClass(), "Found matching sku for this IsNewArrival entry. productID = " + productID + ", isNewArrival = " + isNewArrival);
						purchaseOrderProduct.setNewArrival(isNewArrival);
					}
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}

			// set QtyPerCase for PO Product

			try
			{
				ConsoleLogger.infoConsole(getClass(), "Begin loop to parse getQtyPerCaseKeys and getQtyPerCaseValues");
				ConsoleLogger.infoConsole(getClass(), "this.purchaseOrder.getQtyPerCaseKeys().size():" + this.purchaseOrder.getQtyPerCaseKeys().size());
				for(int k = 0; k < this.purchaseOrder.getQtyPerCaseKeys().size(); k++)
				{
					if(this.purchaseOrder.getQtyPerCaseKeys().get(k).equalsIgnoreCase(productID))
					{
						// The Integer value is unboxed here; a null value throws, the catch logs
						// it, and the product's case quantity stays unset.
						int qtyPerCase = this.purchaseOrder.getQtyPerCaseValues().get(k);
						ConsoleLogger.infoConsole(getClass(), "Found matching sku for this qtyPerCase entry. productID = " + productID + ", qtyPerCase = " + qtyPerCase);
						purchaseOrderProduct.setQtyPerCase(qtyPerCase);
					}
				}
				ConsoleLogger.infoConsole(getClass(), "End loop to parse getQtyPerCaseKeys and getQtyPerCaseValues");
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}

			// set RelatedFBAShipmentIDs

			try
			{
				for(int k = 0; k < this.purchaseOrder.getRelatedFBAShipmentIDsKeys().size(); k++)
				{
					if(this.purchaseOrder.getRelatedFBAShipmentIDsKeys().get(k).equalsIgnoreCase(productID))
					{
						int value = this.purchaseOrder.getRelatedFBAShipmentIDsValues().get(k);
						ConsoleLogger.infoConsole(getClass(), "Found matching sku for this relatedFBAShipmentID entry. productID = " + productID + ", relatedFBAShipmentID = " + value);
						purchaseOrderProduct.setRelatedFBAShipmentID(value);
					}
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}

			// set isExpirables
			try
			{
				for(int k = 0; k < this.purchaseOrder.getIsExpirablesKeys().size(); k++)
				{
					if(this.purchaseOrder.getIsExpirablesKeys().get(k).equalsIgnoreCase(productID))
					{
						boolean isExpirable = this.purchaseOrder.getIsExpirablesValues().get(k);
						ConsoleLogger.infoConsole(getClass(), "Found matching sku for this isExpirables entry. productID = " + productID + ", isExpirable = " + isExpirable);
						purchaseOrderProduct.setIsExpirable(isExpirable);
					}
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}

			// set fbaSku (aka FNSKU for fba products)
			try
			{
				for(int k = 0; k < this.purchaseOrder.getProductFBASKUKeys().size(); k++)
				{
					if(this.purchaseOrder.getProductFBASKUKeys().get(k).equalsIgnoreCase(productID))
					{
						String fbaSku = this.purchaseOrder.getProductFBASKUValues().get(k);
						ConsoleLogger.infoConsole(getClass(), "Found matching sku for this fbaSKU entry. productID = " + productID + ", fbaSku = " + fbaSku);
						purchaseOrderProduct.setFNSKU(fbaSku);
					}
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}

			// set asin
			try
			{
				for(int k = 0; k < this.purchaseOrder.getProductASINKeys().size(); k++)
				{
					if(this.purchaseOrder.getProductASINKeys().get(k).equalsIgnoreCase(productID))
					{
						String asin = this.purchaseOrder.getProductASINValues().get(k);
						ConsoleLogger.infoConsole(getClass(), "Found matching sku for this Asin entry. productID = " + productID + ", asin = " + asin);
						purchaseOrderProduct.setASIN(asin);
					}
				}
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e);
			}

			purchaseOrderproducts.add(purchaseOrderProduct);
		}

		ConsoleLogger.infoConsole(getClass(), "purchaseOrderproducts.size() = " + purchaseOrderproducts.size());

		// With bins on, each product gets every bin entry whose product ID key matches its SKU, in
		// bin-list order. tempList is reused for each product, so it is copied into new lists
		// before being stored; storing it directly would leave every product sharing the last
		// product's bins.
		if(isWarehouseBinEnabled)
		{
			ArrayList<ProductWarehouseBin> binList = this.purchaseOrder.getBinList();
			ArrayList<ProductWarehouseBin> tempList = new ArrayList<ProductWarehouseBin>();
			for(PurchaseOrderProduct pop : purchaseOrderproducts)
			{
				tempList.clear();
				for(ProductWarehouseBin binInfo : binList)
				{
					if(binInfo.getProductIDKey().equalsIgnoreCase(pop.getSku()))
					{
						tempList.add(binInfo);
					}
				}

				pop.setBinList(new ArrayList<ProductWarehouseBin>(tempList));
				pop.setBinSuggesstions(new LinkedList<>(tempList));
			}
		}

		try {
			ConsoleLogger.infoConsole(getClass(), "try set CreditMemoLotExpirys on product");
			// Credit-memo lot/expiry rows are grouped by SKU the same way, and each product gets
			// its own copy. If the source list is null, the catch leaves every product without
			// them.
			ArrayList<ProductWarehouseBinLotExpiry> binInfoLotExpiry = this.purchaseOrder.getCreditMemoLotExpirysList();
			ArrayList<ProductWarehouseBinLotExpiry> tempLotExpirys = new ArrayList<ProductWarehouseBinLotExpiry>();
			for (PurchaseOrderProduct pop : purchaseOrderproducts)
			{
				tempLotExpirys.clear();

				for (ProductWarehouseBinLotExpiry binInfo : binInfoLotExpiry)
				{
					if (binInfo.getSku().equalsIgnoreCase(pop.getSku()))
					{
						tempLotExpirys.add(binInfo);
					}
				}

				//Store List of LotExpirys in product
				pop.setCreditMemoLotExpirys(new ArrayList<ProductWarehouseBinLotExpiry>(tempLotExpirys));
				ConsoleLogger.infoConsole(getClass(), "Product " + pop.getSku() + ", tempLotExpirys " + tempLotExpirys.size());
			}
		}
		catch(Exception e) {
			Trace.printStackTrace(getClass(), e);
		}

		return purchaseOrderproducts;
	}

	/**
	 * When the header collapses, the toolbar shows "#" followed by the order number, with the
	 * vendor name as subtitle, or an empty subtitle when no order is loaded.
	 */
	@Override
	public void onAppBarLayoutCollapsed()
	{
		try
		{
			setTitle("#" + String.valueOf(this.poNumber));
			setSubtitle(this.purchaseOrder != null ? this.purchaseOrder.getVendorName() : "");
		}
		catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error setting title/subtitle onAppBarLayoutCollapsed ");
		}
	}

	/**
	 * The product comes from currentFocusedProduct rather than from the position argument.
	 * Purchase orders in Normal mode open the receive dialog, possibly after the dimensions
	 * prompt. In Bulk mode, serialized or expirable products are refused with an error toast, and
	 * any other product opens dialog 55 with the product. Credit memos always open the receive
	 * dialog directly.
	 */
	@Override
	public void onListRowClicked(AdapterView<?> parent, View v, int position, long id)
	{
		POType poType = this.getPOType();
		if(poType == POType.PurchaseOrder)
		{
			if(this.receivingMode == null)
			{
				Trace.logErrorWithMethodName(this,
						"receivingMode == null. Could not continue.", new Object(){});
				ToastMaker.error(this, this.getString(R.string.receiving_mode_unset));
			}
			else if(this.receivingMode == ReceivingMode.Normal)
			{
				openReceiveDialogWithDimensPrompt(false);
			}
			else if(this.receivingMode == ReceivingMode.Bulk)
			{
				if(this.currentFocusedProduct != null
						&& this.currentFocusedProduct instanceof PurchaseOrderProduct)
				{
					if(this.currentFocusedProduct.isRequireSerialScan())
					{
						StringBuilder sb = new StringBuilder();
						sb.append(this.getString(R.string.product_space));
						sb.append(currentFocusedProduct.getSku());
						sb.append(this.getString(R.string.product_is_serialized2));
						ToastMaker.error(this, sb.toString());
						Trace.logErrorWithMethodName(this, sb.toString(), new Object(){});
						return;
					}

					if(this.currentFocusedProduct.isExpirable())
					{
						StringBuilder sb = new StringBuilder();
						sb.append(this.getString(R.string.product_space));
						sb.append(currentFocusedProduct.getSku());
						sb.append(this.getString(R.string.product_is_expirable2));
						ToastMaker.error(this, sb.toString());
						Trace.logErrorWithMethodName(this, sb.toString(), new Object(){});
						return;
					}

					PurchaseOrderProduct pop = (PurchaseOrderProduct) this.currentFocusedProduct;
					Map<String, Object> map = new HashMap<>();
					map.put("PurchaseOrderProduct", pop);
					DialogManager.getInstance().show(this, 55, map);
				}
			}
			else
			{
				Trace.logErrorWithMethodName(this,
						"Could not find a valid receiving mode set.", new Object(){});
				ToastMaker.error(this, this.getString(R.string.receiving_mode_unset));
			}
		}
		else if(poType == POType.CreditMemo)
		{
			openReceiveDialog(false);
		}
	}

	public void openReceiveDialogWithDimensPrompt(boolean isScannedItem)
	{
		// With the setting on and this SKU not yet prompted, a product whose dimensions are fully
		// set opens the receive dialog at once and any other gets the prompt. A focused product
		// that is not a PurchaseOrderProduct passes neither check, so nothing opens. isScannedItem
		// is true when called from the scan handler and false from a row tap.
		final Product product = this.getCurrentFocusedProduct();
		if(AppSettings.promptSetDimensions()
				&& !this.dimensionPromptedProductIDs
				.contains(product.getSku()))
		{
			if(product instanceof PurchaseOrderProduct)
			{
				PurchaseOrderProduct pop = (PurchaseOrderProduct) product;
				if(pop.getProductInfo().isDimensionsFullySet())
				{ this.openReceiveDialog(isScannedItem); }
				else {
					showPromptDimensDialog(pop, isScannedItem);
				}
			}
		}
		else
		{
			this.openReceiveDialog(isScannedItem);
		}
	}

	/**
	 * The SKU is recorded before the dialog shows, so even a dismissed prompt counts as asked. Yes
	 * opens dialog 49 with the product's information and does not go on to the receive dialog; No
	 * opens the receive dialog as if no prompt had been shown.
	 */
	private void showPromptDimensDialog(final PurchaseOrderProduct finalPop, final boolean isScannedItem)
	{
		dimensionPromptedProductIDs.add(finalPop.getSku());
		DialogManager.showMessage(this, new HashMapBuilder()
				.add("pos", getString(R.string.Yes))
				.add("neg", getString(R.string.No))
				.add("title", getString(R.string.set_dimensions))
				.add("msg", getString(R.string.set_dimensions_prompt))
				.add("iconTintedPrimary", R.drawable.ic_dimens)
				.build(), new SimpleDialogClickListener()
		{
			@Override
			public void listenForPositiveClick(DialogInterface dialog)
			{
				dialog.dismiss();
				Map<String, Object> map = new HashMap<>();
				map.put("ProductInformation", finalPop.getProductInfo());
				DialogManager.getInstance().show(
						POReceiveActivity.this,
						49,
						map);
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
				openReceiveDialog(isScannedItem);
			}
		});
	}

	// for itf14 scans
	public void openReceiveDialogWithDimensPrompt(final int qtyScannedFromITF14Code)
	{
		// Same flow as the boolean overload for case barcodes, but the receive dialog gets the
		// scanned case quantity under ITF14Scan instead of a scan flag. Example: a case code worth
		// 12 units opens the dialog with ITF14Scan = 12.
		final Product product = this.getCurrentFocusedProduct();
		if(AppSettings.promptSetDimensions()
				&& !this.dimensionPromptedProductIDs.contains(product.getSku()))
		{
			if(product instanceof PurchaseOrderProduct)
			{
				PurchaseOrderProduct pop = (PurchaseOrderProduct) product;
				if(pop.getProductInfo().isDimensionsFullySet())
				{
					Map<String, Object> map = new HashMap<>();
					map.put("ITF14Scan", qtyScannedFromITF14Code);
					this.openReceiveDialog(map);
				}
				else {
					showPromptDimensDialog(pop, qtyScannedFromITF14Code);
				}
			}
		}
		else
		{
			Map<String, Object> map = new HashMap<>();
			map.put("ITF14Scan", qtyScannedFromITF14Code);
			this.openReceiveDialog(map);
		}
	}

	/**
	 * Case-barcode version of the prompt: No carries the scanned quantity through to the receive
	 * dialog, and Yes again opens only dialog 49.
	 */
	private void showPromptDimensDialog(final PurchaseOrderProduct finalPop, final int qtyScannedFromITF14Code)
	{
		dimensionPromptedProductIDs.add(finalPop.getSku());
		DialogManager.showMessage(this, new HashMapBuilder()
				.add("pos", getString(R.string.Yes))
				.add("neg", getString(R.string.No))
				.add("title", getString(R.string.set_dimensions))
				.add("msg", getString(R.string.set_dimensions_prompt))
				.add("iconTintedPrimary", R.drawable.ic_dimens)
				.build(), new SimpleDialogClickListener()
		{
			@Override
			public void listenForPositiveClick(DialogInterface dialog) {
				dialog.dismiss();
				Map<String, Object> map = new HashMap<>();
				map.put("ProductInformation", finalPop.getProductInfo());
				DialogManager.getInstance().show(POReceiveActivity.this,
						49,
						map);
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
				Map<String, Object> map2 = new HashMap<>();
				map2.put("ITF14Scan", qtyScannedFromITF14Code);
				openReceiveDialog(map2);
			}
		});
	}

	/**
	 * Swipe actions per row: MoreBins is offered only when warehouse bins are on, while product
	 * info, dimensions and barcode are always offered.
	 */
	@Override
	public void initSwipeMenuCreator()
	{
		SwipeMenuItemType[] defaultRowMenuTypes;
		if(CurrentUser.getInstance().isWarehouseBinEnabled())
		{
			defaultRowMenuTypes = new SwipeMenuItemType[]{
												SwipeMenuItemType.MoreBins,
												SwipeMenuItemType.ProductInfo,
												SwipeMenuItemType.Dimensions,
												SwipeMenuItemType.ProductBarcode
			};
		}
		else
		{
			defaultRowMenuTypes = new SwipeMenuItemType[]{
												SwipeMenuItemType.ProductInfo,
												SwipeMenuItemType.Dimensions,
												SwipeMenuItemType.ProductBarcode
			};
		}

		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, this.listView,
				true, defaultRowMenuTypes);
	}

	public void onScanProductMatchFoundInList(Product product,
											  ProductCasePack casePack,
											  ProductITF14 productITF14)
	{
		// Handles a scanned case code. The quantity comes from productITF14 when it is present and
		// from casePack otherwise, so one of the two must be non-null. In Bulk mode with per-case
		// view the quantity must equal the product's case size and then counts as one case; a
		// mismatch shows a toast and passes 0. Example: a case of 12 on a product with qtyPerCase
		// 12 adds 1, while 24 adds 0.
		ConsoleLogger.infoConsole(getClass(),
				"onScanProductMatchFoundInList(Product product, ProductCasePack\n" +
						"            casePack, ProductITF14 productITF14): " + product.getSku());
		POType poType = this.getPOType();
		if(poType == POType.PurchaseOrder)
		{
			if(this.receivingMode == null)
			{
				Trace.logErrorWithMethodName(this,
						"receivingMode == null. Could not continue.", new Object(){});
				ToastMaker.error(this, this.getString(R.string.receiving_mode_unset));
			}
			else if(this.receivingMode == ReceivingMode.Normal)
			{
				// check if we should allow the scan if it already fully received
				boolean ignoreFullyReceivedScan = false;
				// A fully received product may be scanned again in Normal mode only when the
				// received filter is FullyReceived. Otherwise it is treated as not on the list,
				// which starts a server search for its SKU.
				if(!ReceiveFilters.receivedFilter.equals(ReceivedFilter.FullyReceived))
				{
					if(product instanceof PurchaseOrderProduct)
					{
						PurchaseOrderProduct pop = (PurchaseOrderProduct) product;
						ignoreFullyReceivedScan = pop.isFullyReceived();
					}
				}

				if(ignoreFullyReceivedScan)
				{ this.onScanProductMatchNotFoundInList(product.getSku()); }
				else
				{
					this.setCurrentFocusedProduct(product);

					int qtyScannedFromItf14Code = 0;
					if(productITF14 != null)
					{
						qtyScannedFromItf14Code = productITF14.getQty();
					}
					else
					{
						qtyScannedFromItf14Code = casePack.getQty();
					}
					this.openReceiveDialogWithDimensPrompt(qtyScannedFromItf14Code);
				}
			}
			else if(this.receivingMode == ReceivingMode.Bulk)
			{
				int qty = -1;
				if(productITF14 != null)
				{ qty = productITF14.getQty(); }
				else
				{ qty = casePack.getQty(); }

				if(this.isShowQtyPerCase())
				{
					if(product.getQtyPerCase() == qty)
					{ qty = 1; }
					else
					{
						ToastMaker.errorAndTrace(this, this.getString(R.string.case_qty_doesnt_match_error));
						qty = 0;
					}
				}
				this.onBulkModeScanProductMatchFoundInList(product, qty);
			}
			else
			{
				Trace.logErrorWithMethodName(this,
						"Could not find a valid receiving mode set.", new Object(){});
				ToastMaker.error(this, this.getString(R.string.receiving_mode_unset));
			}
		}
		else if(poType == POType.CreditMemo)
		{
			this.setCurrentFocusedProduct(product);
			
			Map<String, Object> map = new HashMap<>();
			// Credit memos ignore the receiving mode and open the receive dialog with the scanned
			// case quantity.
			int qtyScannedFromItf14 = (productITF14 != null) ? productITF14.getQty() : casePack.getQty();
			map.put("ITF14Scan", qtyScannedFromItf14);
			
			this.openReceiveDialog(map);
		}
	}

	@Override
	public void onScanProductMatchFoundInList(Product product)
	{
		// Plain unit scan, routed like the case-code overload. Normal mode opens the receive
		// dialog flagged as scanned, and Bulk mode passes only the product to the base bulk
		// handler.
		ConsoleLogger.infoConsole(getClass(), "Product found via scan. Sku = "
				+ product.getSku());
		POType poType = this.getPOType();
		if(poType == POType.PurchaseOrder)
		{
			if(this.receivingMode == null)
			{
				Trace.logErrorWithMethodName(this,
						"receivingMode == null. Could not continue.", new Object(){});
				ToastMaker.error(this, this.getString(R.string.receiving_mode_unset));
			}
			else if(this.receivingMode == ReceivingMode.Normal)
			{
				// check if we should allow the scan if it already fully received
				boolean ignoreFullyReceivedScan = false;
				if(!ReceiveFilters.receivedFilter.equals(ReceivedFilter.FullyReceived))
				{
					if(product instanceof PurchaseOrderProduct)
					{
						PurchaseOrderProduct pop = (PurchaseOrderProduct) product;
						ignoreFullyReceivedScan = pop.isFullyReceived();
					}
				}

				if(ignoreFullyReceivedScan)
				{ this.onScanProductMatchNotFoundInList(product.getSku()); }
				else
				{
					this.setCurrentFocusedProduct(product);
					openReceiveDialogWithDimensPrompt(true);
				}
			}
			else if(this.receivingMode == ReceivingMode.Bulk)
			{
				this.onBulkModeScanProductMatchFoundInList(product);
			}
			else
			{
				Trace.logErrorWithMethodName(this,
						"Could not find a valid receiving mode set.", new Object(){});
				ToastMaker.error(this, this.getString(R.string.receiving_mode_unset));
			}


		}
		else if(poType == POType.CreditMemo)
		{
			this.setCurrentFocusedProduct(product);
			this.openReceiveDialog(true);
		}
	}
	
	@Override
	public void onScanProductMatchNotFoundInList(String sku)
	{
		// A SKU that is not on the loaded rows starts a page-1 search on the server with that SKU
		// and the current filters. Purchase-order searches keep the current receiving mode;
		// credit-memo searches send the region ID as a string.
		ConsoleLogger.infoConsole(getClass(), "onScanProductMatchNotFoundInList() called");
		if(getPOType() == POType.PurchaseOrder)
		{
			WebServiceCaller.getPurchaseOrderInfo(this,
					1, this.poNumber,
					ReceiveFilters.receivedFilter.getValue(),
					ReceiveFilters.palletFilter,
					sku,
					this.receivingMode,
					APITask.CallType.Search,
					false,
					new HashMap<>());
		}
		else if(getPOType() == POType.CreditMemo)
		{
			String regionID = String.valueOf(CreditMemoFilters.regionFilter.getLocationRegionID());
			WebServiceCaller.getCreditMemoInfo(this,1,this.poNumber,
					CreditMemoFilters.pickedFilter.getValue(), sku,
					regionID, APITask.CallType.Search);
		}
	}

	/**
	 * Refuses when nothing has been scanned, or when bins are on and no bulk bin name is set;
	 * without bins the bin name is blanked. Collects products with positive bulk progress and, in
	 * per-case view, converts each one's progress from cases to units before sending, for example
	 * 3 cases of 6 become 18. The conversion overwrites the product's stored progress.
	 */
	private void beginBulkReceive()
	{
		if(this.totalBulkProgress == 0)
		{
			ToastMaker.error(this, this.getString(R.string.no_items_scanned_error));
			Trace.logErrorWithMethodName(this, "You have not scanned any items yet. The total bulk progress is 0. totalBulkProgress == 0", new Object(){});
			return;
		}

		// if we need a binName
		if(CurrentUser.getInstance().isWarehouseBinEnabled())
		{
			if(this.bulkReceiveBinName.isEmpty())
			{
				ToastMaker.error(this, this.getString(R.string.receiving_binMane_not_set));
				Trace.logErrorWithMethodName(this, "You have not yet set a Receiving BinName. this.bulkReceiveBinName.length() == 0. Did not call bulk receive method.", new Object(){});
				return;
			}
		}
		else { this.bulkReceiveBinName = ""; }

		// A HashSet, so products that are equal under equals and hashCode are sent only once.
		Set<PurchaseOrderProduct> pendingProgressProducts = new HashSet<PurchaseOrderProduct>();
		for(Product product : this.getProducts())
		{
			if(product instanceof PurchaseOrderProduct)
			{
				PurchaseOrderProduct pop = (PurchaseOrderProduct) product;
				if(pop.getBulkProgress() > 0)
				{
					if(this.isShowQtyPerCase())
					{
						pop.setBulkProgress(pop.getBulkProgress() * pop.getQtyPerCase());
					}
					pendingProgressProducts.add(pop);
					ConsoleLogger.infoConsole(getClass(), pop.getSku() + " added to pendingProgressProducts. Bulk Progress = " + pop.getBulkProgress());
				}
			}
		}

		WebServiceCaller.purchaseItemReceiveAddNew_Bulk(this, this.poNumber, this.bulkReceiveBinName, pendingProgressProducts);
	}

	/**
	 * Applies the popup choice through setReceivingMode. When that returns false the method stops
	 * with nothing else changed. Switching to Normal shows the page numbers again, but while bulk
	 * progress is pending it shows an error toast and returns before hiding the bulk button or
	 * refreshing the rows. Switching to Bulk turns on infinite scrolling, hides the page numbers,
	 * shows the bulk button and hides the picklist icon.
	 */
	private void toggleReceiveMode(int popUpID)
	{	
		MenuItem bulkReceive = this.mMenu.findItem(R.id.bulkReceive);
		ConsoleLogger.infoConsole(getClass(), "toggleReceiveMode: " + popUpID);
		boolean isPrimaryUIThread = this.setReceivingMode(ReceivingMode.fromValue(popUpID));
		if(!isPrimaryUIThread){ return; }
		
		if(this.receivingMode == ReceivingMode.Normal)
		{
			this.pageNumbersScrollView.setVisibility(View.VISIBLE);
			this.pageNumbersScrollView.setClickable(true);
			if(this.totalBulkProgress > 0)
			{
				StringBuilder error = new StringBuilder();
				error.append(this.getString(R.string.open_bulk_progress));
				ToastMaker.error(this, error.toString());
				Trace.logErrorWithMethodName(this,
						error.append(" totalBulkProgress = ").append(this.totalBulkProgress).toString(), new Object(){});
				return;
			}
			else
			{
				if(bulkReceive.isVisible())
				{
					bulkReceive.setVisible(false);
					this.setHeaderTitle(this.getPOType());
				}
			}
		}
		else if(this.receivingMode == ReceivingMode.Bulk)
		{
			this.toggleInfiniteScrolling(true);
			this.pageNumbersScrollView.setVisibility(View.INVISIBLE);
			this.pageNumbersScrollView.setClickable(false);
			if(!bulkReceive.isVisible())
			{
				bulkReceive.setVisible(true);
				this.setHeaderTitle(this.getPOType());
			}
			// With bins on, the bulk receiving bin is asked for at once; beginBulkReceive refuses
			// until it is set.
			if (CurrentUser.getInstance().isWarehouseBinEnabled()) {
				Map<String, Object> extras = new HashMap<>();
				extras.put("action",
						SimpleEditTextDialogView.SimpleEditTextDialogAction
								.POReceiveEnterBulkReceiveBin);
				DialogManager.getInstance()
						.show(this,
								51, extras);
			}

			try
			{
				MenuItem enterPicklistIconItem = this.mMenu.findItem(R.id.enterPicklistIcon);
				enterPicklistIconItem.setVisible(false);
			}
			catch(Exception e)
			{
				Trace.printStackTrace(getClass(), e,
						"Error setting badge on filterIcon");
			}
		}
		// Redraws the rows so that the bulk sub-count appears or disappears with the new mode.
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Refused while bulk progress is pending in Bulk mode. Otherwise the choice is stored as the
	 * Pick case mode preference. By-case (1) is applied only if each product's received quantity
	 * is a whole number of cases: 24 received with a case size of 12 passes, while 25 shows a
	 * toast and falls back to by-unit. The order's two show flags are then set as opposite values,
	 * and the icon and rows are refreshed.
	 */
	private void toggleCaseQty(int popUpID)
	{
		if(receivingMode == ReceivingMode.Bulk && totalBulkProgress > 0)
		{
			Trace.logErrorWithMethodName(this, "Cannot switch mode while this.totalBulkProgress > 0. Either remove all bulk progress or receive before switching back to Normal mode. totalBulkProgress = " + totalBulkProgress, new Object(){});
			ToastMaker.error(this, this.getString(R.string.cant_switch_case_mode));
		}
		else
		{
			Skustack.postPrefInt("Pick case mode", popUpID);
			boolean viewByCase = false;
			if(popUpID == 1)
			{
				// Rebuilt from purchaseOrder's items so that each item's received quantity can be
				// checked.
				LinkedList<PurchaseOrderProduct> lpop = this.getProductsFromPurchaseOrder();

				// view by case only if no product has a partial case received
				viewByCase = true;
				for(PurchaseOrderProduct poProd : lpop)
				{
					if((poProd.getQtyReceived() % poProd.getQtyPerCase()) != 0)
					{
						viewByCase = false;
						break;
					}
				}

				if(!viewByCase)
				{
					ToastMaker.errorAndTrace(this, this.getString(R.string.cant_switch_case_mode_partial_cases_received));
				}
			}
			this.purchaseOrder.setShowQtyByUnit(!viewByCase);
			this.purchaseOrder.setShowQtyPerCase(viewByCase);
			if(this.purchaseOrder.isShowQtyPerCase() && Skustack.getPreferenceInt("Pick case mode", 1) == 1) {
				this.mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_case);
			} else {
				this.mMenu.findItem(R.id.caseQty).setIcon(R.drawable.po_by_unit);
			}
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefreshFinished()
	{
		// Runs 200 ms later on this thread's looper. It reloads the rows from the singleton's
		// latest response, restores page-number visibility for the current mode, zeroes
		// totalBulkProgress in Bulk mode, stops the refresh spinner and resets the static cancel
		// flag.
		new Handler().postDelayed(() ->
		{
			setResponse(POReceiveInstance.getInstance().getResponse());
			if(receivingMode == ReceivingMode.Normal)
			{
				pageNumbersScrollView.setClickable(true);
				pageNumbersScrollView.setVisibility(View.VISIBLE);
			}
			else if(receivingMode == ReceivingMode.Bulk)
			{
				pageNumbersScrollView.setClickable(false);
				pageNumbersScrollView.setVisibility(View.INVISIBLE);
				totalBulkProgress = 0;
			}
			swipeRefreshLayout.setRefreshing(false);
			PurchaseItemReceive_AddNew3.wasCancelled = false;
		}, 200L);
	}

	@Override
	public void onRefreshStart()
	{
		// After a 200 ms delay, reissues the info call with CallType.Refresh. Purchase-order
		// refreshes always ask for Normal mode and pass the order's by-unit flag; credit-memo
		// refreshes pass the region ID as a number.
		try
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						POType poType = getPOType();
						// infinite scrolling always reloads from the first page
						int page = isInfiniteScrolling ? 1 : getCurrentPage();

						if(poType == POType.PurchaseOrder)
						{
							// This runs inside the posted Runnable, so poNumber and purchaseOrder
							// are read when the delay ends, not when the refresh started.
							WebServiceCaller.getPurchaseOrderInfo(POReceiveActivity.this, page, poNumber,
									ReceiveFilters.receivedFilter.getValue(),
									ReceiveFilters.palletFilter,
									"",
									ReceivingMode.Normal,
									APITask.CallType.Refresh,
									purchaseOrder.isShowQtyByUnit(),
									new HashMap<>());
						}
						else if(poType == POType.CreditMemo)
						{
							WebServiceCaller.getCreditMemoInfo(POReceiveActivity.this, page, poNumber,
									CreditMemoFilters.pickedFilter.getValue(),
									CreditMemoFilters.regionFilter.getLocationRegionID(),
									APITask.CallType.Refresh);
						}
					}
					catch(Exception e)
					{
						Trace.printStackTrace(getClass(), e);
					}
				}
			}, 200L);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * Row adapter that adds purchase-order details on top of Product_ProgressTotalAdapter: the
	 * bulk progress sub-count, whole-case quantities and a set of status icons. Recycled rows are
	 * searched for each icon, so an icon is added once and removed when its condition no longer
	 * holds.
	 */
	public class POAdapter extends Product_ProgressTotalAdapter
	{
		/**
		 * Tags that identify each status icon inside iconLayout. findViewWithTag compares tags
		 * with equals, so the same boxed byte value is used for setting and finding.
		 */
		private final byte TAG_ICON_NEW = 0;
		private final byte TAG_ICON_SERIAL_NUMBER = 1;
		private final byte TAG_ICON_RELATED_FBA_SHIPMENT_ID = 2;
		private final byte TAG_ICON_IS_EXPIRABLE = 3;
		private final byte TAG_ICON_CROSS_DOCK = 4;
		/**
		 * The flag icon uses this value as a view ID rather than a tag, because its tag holds the
		 * long-press MultiTag.
		 */
		private final byte TAG_ICON_FLAG = 5;

		public POAdapter(Context context, List<IProgressQtyProduct> products)
		{ super(context, products); }

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Credit-memo rows and rows that are not PurchaseOrderProduct are returned as the base
			// class built them. In per-case view, the progress and total texts are replaced with
			// whole-case counts by integer division; for example, 24 received of 48 ordered with a
			// case size of 12 shows 2 of 4.
			View rowView = super.getView(position, convertView, parent);

			final POType poType = getPOType();
			//Don't modify call while in Credit Memo
			if(poType == POType.CreditMemo)
			{
				return rowView;
			}

			ViewHolder holder = (ViewHolder) rowView.getTag();

			final IProgressQtyProduct ppr = this.getItem(position);
			PurchaseOrderProduct pop = null;
			if(ppr instanceof PurchaseOrderProduct)
			{
				pop = (PurchaseOrderProduct) ppr;
			}

			if(pop == null)
			{
				ConsoleLogger.errorConsole(getClass(), "pop == null");
				return rowView;
			}

			// only add these icons if we are in po mode
			if(poType == POType.PurchaseOrder)
			{
				if(receivingMode != null)
				{
					if(receivingMode == ReceivingMode.Normal)
					{
						holder.subQtyProgressText.setVisibility(View.GONE);
					}
					else if(receivingMode == ReceivingMode.Bulk)
					{
						holder.subQtyProgressText.setVisibility(View.VISIBLE);
						holder.subQtyProgressText.setText(String.valueOf(pop.getBulkProgress()));
					}
				}

				if(purchaseOrder.isEnableQtyPerCase())
				{
					// Each row draw rebuilds the full product list from purchaseOrder to look for
					// partial cases, so the work grows with rows times items.
					LinkedList<PurchaseOrderProduct> lpop = getProductsFromPurchaseOrder();
					boolean viewByCase = true;
					for(PurchaseOrderProduct poProd : lpop)
					{
						if((poProd.getQtyReceived() % poProd.getQtyPerCase()) != 0)
						{
							viewByCase = false;
							break;
						}
						viewByCase = true;
					}
					// Any product that requires serial scans switches case mode off for the whole
					// order. onPrepareOptionsMenu then hides the case menu item the next time it
					// runs.
					if(purchaseOrder.getProductRequireSerialNumberMap().containsValue(true))
					{
						purchaseOrder.setEnableQtyPerCase(false);
						viewByCase = false;
					}
					if(purchaseOrder.isShowQtyByUnit())
					{
						viewByCase = false;
					}

					// These writes change the shared purchaseOrder, so the menu icon and
					// toggleCaseQty see what the adapter last decided.
					purchaseOrder.setShowQtyPerCase(viewByCase);
					purchaseOrder.setShowQtyByUnit(!viewByCase);
					if(purchaseOrder.isShowQtyPerCase() && Skustack
							.getPreferenceInt("Pick case mode", 1)
							== 1)
					{
						holder.qtyProgressView.setText(String.valueOf(pop.getQtyReceived() / pop.getQtyPerCase()));
						holder.qtyTotalView.setText(String.valueOf(pop.getQtyOrdered() / pop.getQtyPerCase()));
					}

				}

				/* ================================================================================
				  Add/Remove PurchaseOrderProduct Icons from holder.iconLayout
				 */
				handlePOIcons(pop, holder);
			}


			return rowView;
		}


		/**
		 * Updates the status icons, then shows the icon strip and hides the bin icon strip on
		 * every purchase-order row.
		 */
		private void handlePOIcons(PurchaseOrderProduct pop,
								   Product_ProgressTotalAdapter.ViewHolder holder)
		{
			/* ===============================================================================
			   Add/Remove PurchaseOrderProduct Icons to/from holder.iconLayout
			*/
			handlePurchaeOrderProductIcons(pop, holder);
			holder.iconLayout.setVisibility(View.VISIBLE);
			holder.binIconLayout.setVisibility(View.GONE);
		}

		/**
		 * For each condition, adds an accent-tinted icon when it is missing and removes it when
		 * the condition is false. Except for the flag, each added icon writes its long-press text
		 * to iconLayout's single tag, so the last icon added decides what a long press on the
		 * strip shows. One try/catch covers all the icons, so an exception skips the rest for that
		 * row.
		 */
		private void handlePurchaeOrderProductIcons(final PurchaseOrderProduct pop,
													Product_ProgressTotalAdapter.ViewHolder holder)
		{
			/*
			* Add/remove icons (only if pop type == purchase order)
			* */
			try
			{
				/*
					POItem is a new arrival
				 */
				if(pop.isNewArrival())
				{
					ConsoleLogger.warningConsole(getClass(), "pop.isNewArrival() = TRUE. Sku = " + pop.getSku());
					if(holder.iconLayout.findViewWithTag(TAG_ICON_NEW) == null)
					{
						ImageView iv = new ImageView(context);
						iv.setTag(TAG_ICON_NEW);
						LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
						// Icons are 25 dp on phones and 30 dp on tablets, converted to pixels for
						// the layout params.
						int size = (ScreenManager.getInstance().isTablet()) ? 30 : 25;
						size = ViewUtils.convertDpToPixelScaled(context, size);
						params.width=params.height=size;
						iv.setLayoutParams(params);
						Drawable drawable =
								Skustack.getTintedDrawableFromResourcesCompat(
								R.drawable.resource_new, getResources().getColor(R.color.colorAccent));
						iv.setImageDrawable(drawable);

						MultiTag multiTag =
								this.getIconMultiTag(getString(R.string.new_arrival), pop);
						holder.iconLayout.setTag(multiTag);
						holder.iconLayout.setOnLongClickListener(this.iconLongClickListener);
						holder.iconLayout.addView(iv);
					}
				}
				else
				{
					View view = holder.iconLayout.findViewWithTag(TAG_ICON_NEW);
					if(view != null)
					{ holder.iconLayout.removeView(view); }
					ConsoleLogger.warningConsole(getClass(), "pop.isNewArrival() = FALSE. Sku = " + pop.getSku());
				}

				/*
					POItem requireSerialScan
				 */
				if(pop.isRequireSerialScan())
				{
					ConsoleLogger.warningConsole(getClass(), "pop.isRequireSerialScan() = TRUE. Sku = " + pop.getSku());
					if(holder.iconLayout.findViewWithTag(TAG_ICON_SERIAL_NUMBER) == null)
					{
						ImageView iv = new ImageView(context);
						iv.setTag(TAG_ICON_SERIAL_NUMBER);
						LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
						int size = (ScreenManager.getInstance().isTablet()) ? 30 : 25;
						size = ViewUtils.convertDpToPixelScaled(context, size);
						params.width=params.height=size;
						iv.setLayoutParams(params);
						Drawable drawable =
								Skustack.getTintedDrawableFromResourcesCompat(
								R.drawable.serial_number,
								getResources().getColor(R.color.colorAccent));
						iv.setImageDrawable(drawable);

						MultiTag multiTag =
								this.getIconMultiTag(
								getString(R.string.require_serial_scan),
								pop);
						holder.iconLayout.setTag(multiTag);
						holder.iconLayout.setOnLongClickListener(this.iconLongClickListener);
						holder.iconLayout.addView(iv);
					}
				}
				else
				{
					View view = holder.iconLayout.findViewWithTag(TAG_ICON_SERIAL_NUMBER);
					if(view != null)
					{ holder.iconLayout.removeView(view); }
					ConsoleLogger.warningConsole(getClass(), "pop.isRequireSerialScan() = FALSE. Sku = " + pop.getSku());
				}

				/*
					PO has product that is related to a fba inbound shipment
				 */
				if(pop.getRelatedFBAShipmentID() > 0)
				{
					ConsoleLogger.warningConsole(getClass(), "pop.getRelatedFBAShipmentID() > 0. RelatedShipmentID = " + pop.getRelatedFBAShipmentID());
					final long shipmentID = pop.getRelatedFBAShipmentID();
					if(holder.iconLayout.findViewWithTag(TAG_ICON_RELATED_FBA_SHIPMENT_ID) == null)
					{
						ImageView iv = new ImageView(context);
						iv.setTag(TAG_ICON_RELATED_FBA_SHIPMENT_ID);
						LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
						int size = (ScreenManager.getInstance().isTablet()) ? 30 : 25;
						size = ViewUtils.convertDpToPixelScaled(context, size);
						params.width=params.height=size;
						iv.setLayoutParams(params);
						Drawable drawable =
								Skustack.getTintedDrawableFromResourcesCompat(
								R.drawable.fba_truck,
								getResources().getColor(R.color.colorAccent));
						iv.setImageDrawable(drawable);
						// Tapping the truck icon loads page 1 of the pick list for the related FBA
						// inbound shipment.
						iv.setOnClickListener(view -> WebServiceCaller.fbaInboundShipmentGetPickList(POReceiveActivity.this,1,shipmentID,"","",false,APITask.CallType.Initial));

						MultiTag multiTag =
								this.getIconMultiTag(
								getString(R.string.related_fba_shipment_id),
								pop);
						holder.iconLayout.setTag(multiTag);
						holder.iconLayout.setOnLongClickListener(this.iconLongClickListener);
						holder.iconLayout.addView(iv);
					}
				}
				else
				{
					View view = holder.iconLayout.findViewWithTag(TAG_ICON_RELATED_FBA_SHIPMENT_ID);
					if(view != null)
					{
						holder.iconLayout.removeView(view);
					}
					ConsoleLogger.warningConsole(getClass(), "pop.getRelatedFBAShipmentID() == 0");
				}

				/*
					POItem isExpirable
				 */
				if(pop.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{
					// This icon also needs the lot/expiry workflow setting cached in
					// isEnableLotExpiryWorkflowInSkustack; if that is off, the icon is removed.
					ConsoleLogger.warningConsole(getClass(), "pop.isExpirable() = TRUE. Sku = " + pop.getSku());
					if(holder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE) == null)
					{
						ImageView iv = new ImageView(context);
						iv.setTag(TAG_ICON_IS_EXPIRABLE);
						LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
						int size = (ScreenManager.getInstance().isTablet()) ? 30 : 25;
						size = ViewUtils.convertDpToPixelScaled(context, size);
						params.width=params.height=size;
						iv.setLayoutParams(params);
						int id = R.drawable.action_lot_exp;
						Drawable drawable =
								Skustack.getTintedDrawableFromResourcesCompat(id,
								getResources().getColor(R.color.colorAccent));
						iv.setImageDrawable(drawable);

						MultiTag multiTag =
								this.getIconMultiTag(
								getString(R.string.is_expirable),
								pop);
						holder.iconLayout.setTag(multiTag);
						holder.iconLayout.setOnLongClickListener(this.iconLongClickListener);
						holder.iconLayout.addView(iv);
					}
				}
				else
				{
					View view = holder.iconLayout.findViewWithTag(TAG_ICON_IS_EXPIRABLE);
					if(view != null)
					{ holder.iconLayout.removeView(view); }
					ConsoleLogger.warningConsole(getClass(), "pop.isExpirable() = FALSE. Sku = " + pop.getSku());
				}

				/*
					POItem for crossdock
				 */
				if(pop.getCrossDockInfo() != null)
				{
					ConsoleLogger.infoConsole(getClass(), "pop.getCrossDockInfo() != null");
					if(holder.iconLayout.findViewWithTag(TAG_ICON_CROSS_DOCK) == null)
					{
						ConsoleLogger.infoConsole(getClass(), "crossDock view not yet added");

						ImageView iv = new ImageView(context);
						iv.setTag(TAG_ICON_CROSS_DOCK);
						LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
						int size = (ScreenManager.getInstance().isTablet()) ? 30 : 25;
						size = ViewUtils.convertDpToPixelScaled(context, size);
						params.width=params.height=size;
						iv.setLayoutParams(params);
						Drawable drawable =
								Skustack.getTintedDrawableFromResourcesCompat(
								R.drawable.ic_cross_dock,
								getResources().getColor(R.color.colorAccent));
						iv.setImageDrawable(drawable);

						// The long-press text lists ordered and FBA quantities on two lines, for
						// example "Ordered Qty: 10" and then "FBA Ordered Qty: 4".
						String crossDockIconMultiTagValue = "Ordered Qty: " +
								pop.getCrossDockInfo().getOrderedQty()
								+ "\n" + "FBA Ordered Qty: " +
								pop.getCrossDockInfo().getFbaQty();

						MultiTag multiTag = this.getIconMultiTag(	crossDockIconMultiTagValue, pop);
						holder.iconLayout.setTag(multiTag);
						holder.iconLayout.setOnLongClickListener(this.iconLongClickListener);
						holder.iconLayout.addView(iv);
					}
					else
					{ ConsoleLogger.infoConsole(getClass(), "crossDock view is already added"); }
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "pop.getCrossDockInfo == null");
					View view = holder.iconLayout.findViewWithTag(TAG_ICON_CROSS_DOCK);
					if(view != null)
					{ holder.iconLayout.removeView(view); }
				}

				if (pop.hasProductProblemDescription())
				{
					ConsoleLogger.warningConsoleForceShowLogCatMsgs(getClass(),
							"poProduct.hasProductProblemDescription() = TRUE. Sku = " +
									pop.getSku());
					// Looked up by view ID. When the icon already exists, only its tag is
					// replaced, so a recycled row shows the current product's problem text.
					if (holder.iconLayout.findViewById(TAG_ICON_FLAG) == null)
					{
						ImageView iv = new ImageView(context);
						iv.setId(TAG_ICON_FLAG);
						LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsWrapAndWrap();
						// The flag is smaller on phones (20 dp) and has a 10 dp right margin,
						// unlike the other icons.
						int size = (ScreenManager.getInstance().isTablet()) ? 30 : 20;
						size = ViewUtils.convertDpToPixelScaled(context, size);
						params.width=params.height=size;
						params.rightMargin =
								ViewUtils.convertDpToPixelScaled(context, 10.0F);
						iv.setLayoutParams(params);
						Drawable drawable =
								Skustack.getTintedDrawableFromResourcesCompat(
								R.drawable.action_flag,
								ClientFlagTypeColors.getInstance()
										.getFlagColorIntBasedOnModule(
										POReceiveActivity.this));
						iv.setImageDrawable(drawable);
						iv.setTag(getIconMultiTag(pop.getProductProblemDescription(), pop));
						iv.setOnLongClickListener(this.iconLongClickListener);
						holder.iconLayout.addView(iv);
					}
					else
					{ holder.iconLayout.findViewById(TAG_ICON_FLAG).setTag(getIconMultiTag(pop.getProductProblemDescription(), pop)); }
				}
				else
				{
					View view = holder.iconLayout.findViewById(TAG_ICON_FLAG);
					if(view != null)
					{ holder.iconLayout.removeView(view); }
					ConsoleLogger.warningConsoleForceShowLogCatMsgs(
							getClass(),
							"poProduct.hasProductProblemDescription() = FALSE. Sku = " +
									pop.getSku());
				}

			}
			catch(Exception e)
			{ Trace.printStackTrace(getClass(),e, "Error add / removing icons from iconLayout"); }
		}


	}

	/**
	 * Stops infinite paging once the current page is the last one. Otherwise it loads the
	 * requested page with the current filters; purchase orders always use Normal mode and no
	 * search SKU.
	 */
	@Override
	public void getNewPage(int newPageNumber, APITask.CallType newPageType)
	{		
		if(newPageType == APITask.CallType.InfinitePaging
				&& currentPage == totalPages
				&& this.isInfiniteScrolling())
		{
			ConsoleLogger.warningConsole(getClass(), "Cannot call WebService again. we are on the last page.");
			return;
		}
		
		if(this.getPOType() == POType.CreditMemo)
		{
			String regionID = String.valueOf(CreditMemoFilters.regionFilter.getLocationRegionID());
			WebServiceCaller.getCreditMemoInfo(this,newPageNumber,this.poNumber,
					CreditMemoFilters.pickedFilter.getValue(),regionID, newPageType);
		}
		else
		{
			WebServiceCaller.getPurchaseOrderInfo(this, newPageNumber, this.poNumber,
					ReceiveFilters.receivedFilter.getValue(),
					ReceiveFilters.palletFilter,
					"",
					ReceivingMode.Normal,
					newPageType,
					false,
					new HashMap<>());
		}
	}
	
	/**
	 * Hands the product to the adapter, which decides how the highlighted row is drawn.
	 */
	@Override
	public void highlightRow(Product productToHighlight)
	{ this.adapter.setProductToHighlight(productToHighlight); }
	
	/**
	 * The bar's max is the response's total quantity and its progress is the received quantity,
	 * both from the singleton; 30 received of 120 fills a quarter. A response must be held in
	 * POReceiveInstance.
	 */
	@Override
	public void updateProgressBar()
	{
		ConsoleLogger.infoConsole(getClass(), "updateProgressBar() called");
		int progressMax = POReceiveInstance.getInstance().getResponse().getTotalQty();
		int progress = POReceiveInstance.getInstance().getResponse().getTotalQtyReceived();

		if(progressBar != null) {
			progressBar.setMax(progressMax);
		}

		this.setProgressBarProgress(progress);
	}
	
	/**
	 * Reloads page 1 with the current filters and CallType.ChangeFilters. Purchase orders use
	 * Normal mode and no search SKU.
	 */
	public void refreshPageForNewFilters()
	{
		if(this.getPOType() == POType.CreditMemo)
		{
			WebServiceCaller.getCreditMemoInfo(this, 1, this.poNumber, CreditMemoFilters.pickedFilter.getValue(), CreditMemoFilters.regionFilter.getLocationRegionID(), APITask.CallType.ChangeFilters);
		}
		else
		{
			WebServiceCaller.getPurchaseOrderInfo(this, 1, this.poNumber, ReceiveFilters.receivedFilter.getValue(), ReceiveFilters.palletFilter,"", ReceivingMode.Normal, APITask.CallType.ChangeFilters, false, new HashMap<String, Object>());
		}
	}

	/**
	 * A null receive is ignored. A non-null one is appended to the order's receive list when an
	 * order is loaded, and to the session lists in every case.
	 */
	public void addPurchaseItemReceive(PurchaseItemReceive purchaseItemReceive)
	{
		if(purchaseItemReceive != null)
		{
			if(this.purchaseOrder != null)
			{
				this.purchaseOrder.getPurchaseItemsReceives().add(purchaseItemReceive);
			}

			// add this purchaseItemReceive to the list of purchaseItemReceive made in this session.
			this.addPurchaseItemReceiveThisSession(purchaseItemReceive);
		}
	}
	
	/**
	 * Adds the receive to both the full session list and the unsent list. A successful unsent add
	 * tints emailIcon white, which needs a purchase-order menu to have been created first.
	 */
	public void addPurchaseItemReceiveThisSession(PurchaseItemReceive purchaseItemReceive)
	{
		if(!this.purchaseItemsReceivesThisSession.add(purchaseItemReceive))
		{
			Trace.logErrorAndErrorConsoleWithMethodName(this, "Failed to add PurchaseItemReceive to purchaseItemsReceivesThisSession", new Object(){});
		}

		if(this.purchaseItemsReceivesThisSessionUnSent.add(purchaseItemReceive))
		{
			emailIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
		}
		else
		{
			Trace.logErrorAndErrorConsoleWithMethodName(this, "Failed to add PurchaseItemReceive to purchaseItemsReceivesThisSessionUnSent", new Object(){});
		}
	}

	/**
	 * Moves every unsent receive to the sent list and then empties the unsent list. With an empty
	 * unsent list, addAll returns false and an error is logged, but the clear still runs.
	 */
	public void addAllUnsentPurchaseItemReceiveThisSessionToSentList()
	{
		if(!this.purchaseItemsReceivesThisSessionSent.addAll(this.purchaseItemsReceivesThisSessionUnSent))
		{
			Trace.logErrorAndErrorConsoleWithMethodName(
					this, "Failed to add all PurchaseItemReceive in purchaseItemsReceivesThisSessionUnSent to purchaseItemsReceivesThisSessionSent", new Object(){});
		}
		this.purchaseItemsReceivesThisSessionUnSent.clear();
	}

	/**
	 * With no unsent receives it only shows a warning and returns; onBackPressed checks emptiness
	 * first, so the leave flow never reaches this path. Yes sends the whole session list. Yes, No
	 * and cancel each call onBackPressed again when the prompt came from leaving, and that call
	 * then closes the screen.
	 */
	private void showSendPOReceivedDialog()
	{
		if(this.purchaseItemsReceivesThisSessionUnSent.isEmpty())
		{
			StringBuilder error = new StringBuilder();
			error.append(this.getString(R.string.no_products_received));
			ToastMaker.warning(this, error.toString());
			Trace.logWarningAndWarningConsoleWithMethodName(this,
					error.append(" purchaseItemsReceivesThisSessionUnSent.size() == 0. We should be adding to purchaseItemsReceivesThisSessionUnSent every time a successfully receive response comes back").toString(), new Object(){});
			return;
		}
		else
		{
			DialogManager.showMessage(this, new HashMapBuilder()
					.add("pos", getString(R.string.Yes))
					.add("neg", getString(R.string.No))
					.add("title", getString(R.string.send_po_received_email))
					.add("msg", getString(R.string.send_po_received_email_prompt))
					.add("iconTintedPrimary", R.drawable.ic_send_email_outlined)
					.build(), new SimpleDialogClickListener()
			{
				@Override
				public void listenForPositiveClick(DialogInterface dialog)
				{
					dialog.dismiss();
					WebServiceCaller.sendPOReceivedEmail(POReceiveActivity.this, poNumber, purchaseItemsReceivesThisSession);

					if(isAutoPromptingToSendEmail) { onBackPressed();}
				}

				@Override
				public void listenForNegativeClick(DialogInterface dialog)
				{
					dialog.dismiss();
					if(isAutoPromptingToSendEmail) { onBackPressed();}
				}
			}, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					if(isAutoPromptingToSendEmail) { onBackPressed();}
				}
			});
		}
	}

	public HashMap<String, ProductInformation> getProductDetailsMap()
	{ return this.productDetailsMap; }
	
	public PurchaseOrder getPurchaseOrder()
	{ return this.purchaseOrder; }
	
	/**
	 * Uses the order's POType when set, and otherwise parses the type name from getPoTypeType().
	 * Returns null when purchaseOrder is null or the name matches no POType constant, and callers
	 * comparing with == then match no branch.
	 */
	public POType getPOType()
	{
		try
		{
			if(this.purchaseOrder.getPoType() != null)
			{ return this.purchaseOrder.getPoType(); }
			else
			{ return POType.valueOf(this.purchaseOrder.getPoTypeType().getType()); }
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
			return null;
		}
	}
	
	/**
	 * Sends the serial numbers for several receives in a single web-service call.
	 */
	public void purchaseItemReceiveAddSerialsMultiple(LinkedList<PurchaseItemReceiveSerial> serialsToAdd)
	{
		WebServiceCaller.purchaseItem_SerialNumbersNew_SaveMultiple(this, serialsToAdd);
	}
		
	/**
	 * True when the bar's progress equals its max as set by updateProgressBar, for example 120 of
	 * 120. An order with max 0 and progress 0 also counts as fully received.
	 */
	public boolean isPOFullyReceived()
	{ return this.progressBar.getProgress() == this.progressBar.getMax(); }

	/**
	 * The first write for a product ID wins, and later information for the same ID is ignored.
	 */
	public void putProductInformationInProductDetailsMap(String productID, ProductInformation productInformation)
	{
		if(!productDetailsMap.containsKey(productID))
		{
			productDetailsMap.put(productID, productInformation);
		}
	}
	
	public void showEditProductInfoDialog()
	{ DialogManager.getInstance().show(this, 30); }

	/**
	 * Returns false instead of throwing when purchaseOrder is null.
	 */
	public boolean isEnableQtyPerCase()
	{
		try
		{
			return this.purchaseOrder.isEnableQtyPerCase();
		}
		catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error parsing [this.purchaseOrder.isEnableQtyPerCase()]");
			return false;
		}
	}

	/**
	 * Returns false when purchaseOrder is null. The case-scan and bulk-receive code use this to
	 * decide whether quantities are counted in cases.
	 */
	public boolean isShowQtyPerCase()
	{
		try
		{
			return this.purchaseOrder.isShowQtyPerCase();
		}
		catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error parsing [this.purchaseOrder.isShowQtyPerCase()]");
			return false;
		}
	}

	public int getPoNumber()
	{ return this.poNumber; }


	public LinkedList<PurchaseItemReceive> getPurchaseItemsReceivesThisSession()
	{ return this.purchaseItemsReceivesThisSession; }

	/**
	 * Acts only on RESULT_OK. For request code 107, it checks the fromClass extra for the
	 * warehouse-lot screen's name and calls setLotNumberIconBadge. A high-res camera result goes
	 * to SkustackCamera, and a non-empty Base64 photo is uploaded as a document named from the
	 * current time and the purchase ID, for example "<time>-5001.jpg".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ConsoleLogger.infoConsole(getClass(), "onActivityResult");
		if(resultCode == RESULT_OK)
		{
			ConsoleLogger.infoConsole(getClass(), "RESULT_OK");
			if(requestCode == 107)
			{
				ConsoleLogger.infoConsole(getClass(),
						"REQUEST_OPEN_PO_SET_WAREHOUSE_LOT");
				// Needs the returning screen to have put a fromClass extra. It is trimmed before
				// the case-insensitive comparison below.
				String fromClass = data.getStringExtra("fromClass").trim();
				ConsoleLogger.infoConsole(getClass(),
						"fromClass = " + fromClass);

				ConsoleLogger.infoConsole(getClass(),
						"POReceiveSetWarehouseLotActivity.class.getSimpleName()" +
								".trim() = " +
								fromClass);
				//Check return from POReceiveSetWarehouseLotActivity
				if(fromClass.equalsIgnoreCase("POReceiveSetWarehouseLotActivity"))
				{
					ConsoleLogger.infoConsole(getClass(), "fromClass" +
							".equalsIgnoreCase(POReceiveSetWarehouseLotActivity" +
							".class.getSimpleName().trim() == TRUE");
					/* ============================================================================
					   Add CheckMark icon to iconToolbar. This will let user know
					   that they have successfully set the lot number in Warehouse.
					 */
					setLotNumberIconBadge();
				}
				else
				{
					ConsoleLogger.infoConsole(getClass(), "fromClass" +
							".equalsIgnoreCase(POReceiveSetWarehouseLotActivity" +
							".class.getSimpleName().trim() == FALSE");
				}
			}
			else if(requestCode == SkustackCamera.CAMERA_PIC_REQUEST_HIGH_RES)
			{
				super.onActivityResult(requestCode, resultCode, data);
				this.camera.resultPhoto(requestCode, resultCode, data);

				// do stuff with photo
				String base64Photo = this.camera.getResultBitmapBase64();
				if(base64Photo.isEmpty())
				{
					ConsoleLogger.errorConsole(getClass(), "base64Photo.length() == 0");
				}
				else
				{
					// The purchase ID is taken from the first row, so the list must be non-empty
					// and its first entry must be a PurchaseOrderProduct.
					int purchaseID = ((PurchaseOrderProduct) this.list.get(0)).getPurchaseID();
					WebServiceCaller.purchase_AddNewDocument(this, new DateTime().getTime() + "-" + purchaseID + ".jpg", purchaseID, base64Photo);
				}
			}
		}
		else if(resultCode == RESULT_CANCELED)
		{
			ConsoleLogger.infoConsole(getClass(), "RESULT_CANCELED");
			/*
			 * Nothing to do in here - Don't do anything on cancel
			 */
		}
	}

	public void printRandomSerials(List<String> serialNumbers)
	{
		// Passes the generated serials to the shared PrinterManager instance to print.
		PrinterManager.getInstance().printSerials(serialNumbers);
	}

	@Override
	public void receivePallet(String palletID, String binName)
	{
		// Receives a whole pallet into the given bin for a purchase order, or picks it for a
		// credit memo.
		if(this.getPOType().equals(POType.PurchaseOrder))
		{ WebServiceCaller.purchaseItemReceive_Pallet(this, this.poNumber, binName, palletID); }
		else if(this.getPOType().equals(POType.CreditMemo))
		{ WebServiceCaller.creditMemoPick_Pallet(this, this.poNumber, binName, palletID); }
	}
	
	/**
	 * Linear search by purchase item ID. When nothing matches, or list is null, it returns a new
	 * empty PurchaseOrderProduct rather than null, so callers cannot use null to detect a miss.
	 */
	public PurchaseOrderProduct getPurchaseOrderProduct(int purchaseItemID)
	{
		try
		{
			for(IProgressQtyProduct ppr : this.list)
			{
				if(ppr instanceof PurchaseOrderProduct)
				{
					PurchaseOrderProduct pop = (PurchaseOrderProduct) ppr;
					if(pop.getPurchaseItemID() == purchaseItemID)
					{
						return pop;
					}
				}
			}
			
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
		return new PurchaseOrderProduct();
	}
}
