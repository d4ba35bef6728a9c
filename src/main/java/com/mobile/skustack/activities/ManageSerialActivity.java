/*
 * Shows the serial numbers recorded for one product and lets the user search, print, add and
 * reload them. onCreate takes the product ID and name from the launching intent and a serials
 * response from the ProductAttributesInstance singleton, then setList copies that response into
 * serialItems, which the list adapter shares by reference, and into the plain string list serials
 * that printing uses. The search callbacks rebuild serialItems from the stored response in place
 * and notify the adapter. Pull-to-refresh asks WebServiceCaller to reload the serials, and the
 * swipe listeners turn pull-to-refresh off while a row menu is being swiped or is open.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.SwipeMenuItemType;
import com.mobile.skustack.helpers.SwipeMenuCreatorHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.info.PurchaseItemReceiveSerial_All_Item;
import com.mobile.skustack.models.responses.product.info.PurchaseItemReceiveSerial_All_Response;
import com.mobile.skustack.models.ui.popup.SettingsPopupList;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeMenuListViewUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ManageSerialActivity
        extends CommonActivity

implements
		ISwipeMenuListViewActivity,
		IRefreshable,
		SearchView.OnQueryTextListener
{



	/**
	 * The same list object the adapter reads from, so clearing, refilling or appending here and
	 * then calling notifyDataSetChanged updates the rows. setList is the only place that replaces
	 * it with a new list.
	 */
	private ArrayList<PurchaseItemReceiveSerial_All_Item> serialItems;
	/**
	 * Serial number strings built once in setList from the full response. Search filtering does
	 * not change this list, so the toolbar print-all action covers every loaded serial whatever
	 * text is in the search box.
	 */
	private ArrayList<String> serials;

	private ManageSerialAdapter manageSerialAdapter;

	private SwipeMenuListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout noSerialLayout;
	/**
	 * The list is reset from this on every search change, so filtering never loses rows for good.
	 */
	private PurchaseItemReceiveSerial_All_Response response;
	private String productID = "";
	private String productName = "";
	/**
	 * Set by the menu state listener and read in onSwipeEnd, so a swipe that ends with a row menu
	 * left open keeps pull-to-refresh disabled.
	 */
	private boolean isSwipeMenuOpen = false;



	/**
	 * Matches the query as a case-insensitive substring of each serial number and returns a new
	 * list in the original order, leaving the input list untouched. For example, query "AB"
	 * becomes "ab", so from "xAb1" and "zz" only "xAb1" is kept. An empty query keeps every item.
	 */
	private static ArrayList<PurchaseItemReceiveSerial_All_Item>
	filter(ArrayList<PurchaseItemReceiveSerial_All_Item> original, String query)
	{

		ConsoleLogger.infoConsole(ManageSerialActivity.class, "filter");

		int count = original.size();
		ConsoleLogger.infoConsole(ManageSerialActivity.class, "original serials.size: " + count);

		query = query.toLowerCase();
		ArrayList<PurchaseItemReceiveSerial_All_Item> filteredSerialsList = new ArrayList<>();

		for (PurchaseItemReceiveSerial_All_Item serial : original)
		{

			String normalized = serial.getSerialNumber().toLowerCase();
			if (normalized.contains(query))
			{
				filteredSerialsList.add(serial);
			}
		}

		int filteredSerialsListSize = filteredSerialsList.size();
		ConsoleLogger.infoConsole(ManageSerialActivity.class, "filtered serials list size: " + filteredSerialsListSize);

		return filteredSerialsList;
	}


	/**
	 * Registers this activity as the search view's listener, so each keystroke reaches
	 * onQueryTextChange and pressing submit reaches onQueryTextSubmit.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_manage_serials, menu);

		final MenuItem item = menu.findItem(R.id.action_search);
		ConsoleLogger.infoConsole(getClass(), "got menu item");
		SearchView searchView = (SearchView) item.getActionView();

		ConsoleLogger.infoConsole(getClass(), "got search view");
		if (searchView == null)
		{
			ConsoleLogger.infoConsole(getClass(), "searchview is null");
		}
		else
		{
			ConsoleLogger.infoConsole(getClass(), "searchview is NOT null");
		}

		searchView.setOnQueryTextListener(this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{

		// Handle item selection
		final int itemID = item.getItemId();

		if (itemID == R.id.filterIcon)
		{
			// handle filter icon
			Map<String, Object> map = new HashMap<>();
			// Reads ProductID from the intent again, overwriting the field, so the filter dialog
			// receives the ID the activity was launched with.
			this.productID = getIntent().getStringExtra("ProductID");
			map.put("ProductID", productID);

			// Hands the product ID map to DialogManager together with its dialog id.
			DialogManager.getInstance().show(ManageSerialActivity.this, 79, map);

			return true;
		}
		else if (itemID == R.id.printIcon)
		{
			// handle printer icon

			final View view = View.inflate(ManageSerialActivity.this, R.layout.layout_appcompat_checkbox_with_seperate_label, null);
			// Whether this checkbox is ticked decides if a product label is printed along with the
			// serials.
			final CheckBox reprintCheckBox = view.findViewById(R.id.reprintPrompt);
			reprintCheckBox.setText(R.string.print_sku_label);
			new AlertDialog.Builder(ManageSerialActivity.this)
					.setTitle(getString(R.string.print_serials))
					.setMessage(getString(R.string.print_all_serials))
					.setView(view)
					.setIcon(Skustack.getTintedDrawableFromResourcesCompat(this, R.drawable.printer_primary, getResources().getColor(R.color.colorPrimary)))
					.setPositiveButton(getString(R.string.Yes), (dialog, which) ->
					{
						dialog.dismiss();

						if(reprintCheckBox.isChecked())
						{
							// In QR mode the printer takes two parallel lists, so one product ID
							// is added for each serial to pair them by index. For example, three
							// serials give ["P1","P1","P1"] next to the three serials. Otherwise a
							// Product carrying only the SKU and name is built for the label.
							if(AppSettings.isPrintQrLabels())
							{
								List<String> productIDs = new ArrayList<>();
								for (int i = 0; i < serials.size(); i++)
								{
									productIDs.add(productID);
								}
								PrinterManager.getInstance().printSerialsAndProductInfoQR(productIDs, serials);
							}
							else
							{
								Product thisProduct = new Product();
								thisProduct.setSku(productID);
								thisProduct.setName(productName);

								PrinterManager.getInstance().printProductLabelAndSerials(thisProduct, serials);
							}
						}
						else
						{
							// With the box unticked, only the serial labels are printed.
							PrinterManager.getInstance().printSerials(serials);
						}
					})
					.setNegativeButton("No", (dialog, which) ->
					{
						dialog.dismiss();
					})
					.show();

		}
		else if (itemID == R.id.settings)
		{
			final String method = "action_settings";
			ConsoleLogger.infoConsole(getClass(), method+" clicked");

			// Every other menu id falls through to the superclass handler below.
			SettingsPopupList list = SettingsPopupList.getInstance(this);
			list.show();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Restores the full response before filtering rather than narrowing the current list, so
	 * removing characters widens the results again. For example, after typing "ab", deleting back
	 * to "a" reloads every serial and then keeps those containing "a". Empty text leaves the full
	 * list.
	 */
	public boolean onQueryTextChange(String newText)
	{
		ConsoleLogger.infoConsole(getClass(), "onQueryTextChange");

		ConsoleLogger.infoConsole(getClass(), "newText: " + newText);

		// RESET AND SET
		serialItems.clear();

		int count = serialItems.size();
		ConsoleLogger.infoConsole(ManageSerialActivity.class, "serialItems.size: " + count);

		serialItems.addAll(response.getSerials());

		count = serialItems.size();
		ConsoleLogger.infoConsole(ManageSerialActivity.class, "serialItems.size: " + count);

		if (newText.isEmpty() == false)
		{
			// SET RESULT OF FILTER TO ELEMENTS LIST
			ArrayList<PurchaseItemReceiveSerial_All_Item> filteredSerialsList = filter(
					serialItems,
					newText
					);

			int filteredSerialsListSize = filteredSerialsList.size();
			ConsoleLogger.infoConsole(getClass(), "filteredSerialsList.size: " + filteredSerialsListSize);

			// Copies the result back into the same list object, because the adapter keeps a
			// reference to it rather than to a new list.
			serialItems.clear();
			serialItems.addAll(filteredSerialsList);
		}

		manageSerialAdapter.notifyDataSetChanged();

		listView.scrollTo(0,0);
		return true;

	}

	/**
	 * Restores the unfiltered list from the response no matter what the submitted query is.
	 */
	public boolean onQueryTextSubmit(String query)
	{
		// RESET AND SET
		serialItems.clear();
		serialItems.addAll(response.getSerials());

		manageSerialAdapter.notifyDataSetChanged();

		listView.scrollTo(0,0);
		return true;
	}

	/**
	 * Views and listeners are set up before setList runs, because setList binds the adapter to
	 * listView and toggles noSerialLayout, and both must already be found.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_serials);
		setupToolbar(R.id.toolbar);

		final TextView headerText1 = (TextView)findViewById(R.id.headerText1);
		listView = (SwipeMenuListView) findViewById(R.id.listview);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, listView);

		// Pull-to-refresh is turned off while a row is being swiped or its menu is open, so a
		// vertical drag there does not start a refresh. It comes back on when the menu closes,
		// or when a swipe ends without leaving a menu open.
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
		{
			@Override
			public void onSwipeStart(int position)
			{
				// swipe start
				if (swipeRefreshLayout != null)
				{
					swipeRefreshLayout.setEnabled(false);
				}
			}

			@Override
			public void onSwipeEnd(int position)
			{
				//swipe end
				if (swipeRefreshLayout != null && !isSwipeMenuOpen)
				{
					swipeRefreshLayout.setEnabled(true);
				}
			}
		});

		// Closing a menu re-enables refresh straight away. Opening one sets the flag that
		// onSwipeEnd checks.
		listView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener()
		{
			@Override
			public void onMenuOpen(int position)
			{//menu open
				isSwipeMenuOpen = true;
				if (swipeRefreshLayout != null)
				{
					swipeRefreshLayout.setEnabled(false);
				}
			}

			@Override
			public void onMenuClose(int position)
			{// menu close
				isSwipeMenuOpen = false;
				if (swipeRefreshLayout != null)
				{
					swipeRefreshLayout.setEnabled(true);
				}
			}
		});
		SwipeMenuListViewUtils.setDividerHeight(this, listView);


		FloatingActionButton addSerial = (FloatingActionButton) findViewById(R.id.fab);
		if (addSerial != null)
		{
			addSerial.requestFocus();
		}
		addSerial.setOnClickListener(v -> add());

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		noSerialLayout = (LinearLayout) findViewById(R.id.noSerialLayout);

		setSupportActionBar(toolbar);
		toolbar.setTitle(getString(R.string.serial_numbers));

		// setList calls getSerials() on this response, so the singleton must hold a response
		// before this activity starts.
		response = ProductAttributesInstance.getInstance().getProductSerialsResponse();

		final Intent intent = getIntent();
		productID = intent.getStringExtra("ProductID");
		productName = intent.getStringExtra("ProductName");

		// The header line shows the product ID taken from the intent.
		headerText1.setText(productID);

		setList(response);

	}

	/**
	 * Each call builds a new item list, a new string list and a new adapter from the given
	 * response. For example, a response with zero serials leaves both lists empty and makes the
	 * no-serials layout visible.
	 */
	public void setList(PurchaseItemReceiveSerial_All_Response response2)
	{
		serialItems = new ArrayList<>();
		ArrayList<PurchaseItemReceiveSerial_All_Item> serialsAll = response2.getSerials();
		serialItems.addAll(serialsAll);

		int count = serialItems.size();
		ConsoleLogger.infoConsole(ManageSerialActivity.class, "serialsItems.size: " + count);

		serials = new ArrayList<>();

		if (serialItems != null && !serialItems.isEmpty())
		{
			for (int i = 0; i < serialItems.size(); i++)
			{
				String serial = serialItems.get(i).getSerialNumber();
				serials.add(serial);
			}
		}

		if (serialItems != null)
		{
			toggleNoSerialLayout(serialItems.isEmpty());
		}
		else
		{
			toggleNoSerialLayout(true);
		}

		// A new adapter is needed because serialItems was just replaced, and the old adapter still
		// points at the previous list.
		manageSerialAdapter = new ManageSerialAdapter(ManageSerialActivity.this, serialItems);
		listView.setAdapter(manageSerialAdapter);
	}

	/**
	 * Changes visibility only when it actually differs from the current state. GONE is used when
	 * hiding, so the empty-state view takes no space. Nothing happens if the layout was not found.
	 */
	private void toggleNoSerialLayout(boolean show)
	{
		if (noSerialLayout != null)
		{
			int visibility = noSerialLayout.getVisibility();
			if (show)
			{
				if (visibility != View.VISIBLE)
				{
					noSerialLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (visibility == View.VISIBLE)
				{
					noSerialLayout.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Takes the require-serial-scan flag and the product from the singleton. If the singleton is
	 * null, the flag stays false and the product stays a new empty Product. Only when the flag is
	 * true does it open the add-serial dialog with product ID, name, product and flag; otherwise
	 * it shows an error toast with the product ID prefixed to the message and logs it.
	 */
	public void add()
	{
		Product product = new Product();
		boolean REQUIRE_SERIAL_SCAN = false;
		if (ProductAttributesInstance.getInstance() != null)
		{
			REQUIRE_SERIAL_SCAN = ProductAttributesInstance.getInstance().isRequireSerialScan();
			product = ProductAttributesInstance.getInstance().getProduct();
		}

		if (REQUIRE_SERIAL_SCAN == true)
		{

			Map<String,Object> map = new HashMapBuilder<String, Object>()
					.add("ProductID",       productID)
					.add("ProductName",     productName)
					.add("Product",         product)
					.add("KEY_IS_REQUIRE_SERIAL_SCAN", REQUIRE_SERIAL_SCAN )
					.build();

			DialogManager.getInstance().show(ManageSerialActivity.this, 77, map);
		}
		else
		{
			final String serialScanNotRequired = productID + getString(R.string.serial_scan_not_required);
			ToastMaker.error(this, serialScanNotRequired);
			Trace.logErrorWithMethodName(this, serialScanNotRequired, new Object(){});
		}
	}



	//Sends the manually added serials to the web service
	public void purchaseItemReceiveAddSerialsMultiple(final LinkedList<PurchaseItemReceiveSerial> purchaseItemReceiveSerialList)
	{
		// Passes the manually entered serials to the web service helper, together with this
		// activity as the context.
		WebServiceCaller.product_AddManualSerial(ManageSerialActivity.this, purchaseItemReceiveSerialList);
	}

	//Walk through each item in list and add it to serialItems via its model
	public void addSerialstoArrayList(final LinkedList<PurchaseItemReceiveSerial_All_Item> purchaseItemReceiveSerialList)
	{
		// Appends to the list the adapter shows and refreshes the empty-state view after each
		// item. The adapter is notified once, after the loop has finished.
		for (final PurchaseItemReceiveSerial_All_Item serialModel : purchaseItemReceiveSerialList)
		{
			serialItems.add(serialModel);

			if (serialItems != null)
			{
				toggleNoSerialLayout(serialItems.isEmpty());
			}
			else
			{
				toggleNoSerialLayout(true);
			}
		}
		manageSerialAdapter.notifyDataSetChanged();
	}


	/**
	 * Holds the activity's list by reference, not as a copy, so getCount and the rows follow every
	 * in-place change made by search or by adding serials.
	 */
	public class ManageSerialAdapter
			extends BaseAdapter
	{

		private ArrayList<PurchaseItemReceiveSerial_All_Item> serials;
		private Context context;
		public ManageSerialAdapter(
				final Context context
				, ArrayList<PurchaseItemReceiveSerial_All_Item> serialItems)
		{
			super();

			this.context = context;
			this.serials = serialItems;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The ViewHolder constructor stores itself as the view's tag, which is why getTag
			// works right after inflating. Recycled views keep the holder they already have.
			if (convertView == null)
			{
				convertView = View.inflate(context, R.layout.row_manage_serial, null);
				new ViewHolder(convertView);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();


			viewHolder.textView1.setText(serials.get(position).getSerialNumber());

			String binName = serials.get(position).getBinName();
			// A bin name that is empty or the literal text "null", compared without regard to
			// case, is shown as the localized "none" string.
			if (binName.equalsIgnoreCase("null")
					|| binName.equalsIgnoreCase(""))
			{
				viewHolder.textView2.setText(getString(R.string.none));
			}
			else
			{
				viewHolder.textView2.setText(binName);
			}

			// Listeners are set again on every bind, so a recycled row always acts on the position
			// it currently shows.
			viewHolder.root.setOnClickListener(v ->
			{
				String serial = serials.get(position).getSerialNumber();
				// Tapping a row requests the details for that row's serial from the web service.
				WebServiceCaller.purchaseItemReceiveSerial_GetInfo(context, serial);
			});

			// the print icon opens a dialog to print this row's serial
			viewHolder.imageView.setOnClickListener(v ->
			{
				final String serial = serials.get(position).getSerialNumber();
				// The single-row print path wraps the one serial in a list, so the same
				// PrinterManager calls as print-all can be used.
				final ArrayList<String> items1 = new ArrayList<String>();
				items1.add(serial);

				final View view = View.inflate(ManageSerialActivity.this, R.layout.layout_appcompat_checkbox_with_seperate_label, null);
				final CheckBox reprintCheckBox = view.findViewById(R.id.reprintPrompt);
				reprintCheckBox.setText(R.string.print_sku_label);

				AlertDialog.Builder builder = new AlertDialog.Builder(ManageSerialActivity.this)
						.setTitle(getString(R.string.print_serials))
						.setMessage(getString(R.string.print_serial))
						.setView(view)
						.setIcon(Skustack.getTintedDrawableFromResourcesCompat(ManageSerialActivity.this, R.drawable.printer_primary, ManageSerialActivity.this.getResources().getColor(R.color.colorPrimary)))
						.setPositiveButton(getString(R.string.Yes), (dialog, which) ->
						{
							dialog.dismiss();

							if(reprintCheckBox.isChecked())
							{
								if(AppSettings.isPrintQrLabels())
								{
									List<String> productIDs = new ArrayList<>();
									// items1 always holds exactly one serial, so this builds one
									// product ID, and the loop below prints once.
									for (int i = 0; i < items1.size(); i++)
									{
										productIDs.add(productID);
									}
									PrinterManager.getInstance().printSerialsAndProductInfoQR(productIDs, items1);
								}
								else
								{
									Product thisProduct = new Product();
									thisProduct.setSku(productID);
									thisProduct.setName(productName);

									for(int i = 0; i < items1.size(); i++)
									{
										PrinterManager.getInstance().printProductLabelAndSerials(thisProduct, items1);
									}
								}
							}
							else
							{
								PrinterManager.getInstance().printSerials(items1);
							}
						})
						.setNegativeButton("No", (dialog, which) ->
						{
							dialog.dismiss();
						});
				builder.show();
			});

			return convertView;
		}


		@Override
		public int getCount()
		{
			return this.serials.size();
		}

		@Override
		public Object getItem(int position)
		{
			return (this.serials != null
					? this.serials.get(position)
					: null);
		}

		@Override
		public long getItemId(int position)
		{
			// The id is just the position, so ids shift whenever filtering changes which rows are
			// shown.
			return position;
		}

	}

	class ViewHolder
	{
		View root;
		public TextView   textView1;
		public TextView   textView2;
		public ImageView  imageView;

		ViewHolder(View root)
		{
			// Finds the row's two text views and print icon once, so binding a recycled row does
			// not search the view tree again.
			this.root = root;
			this.textView1  = root.findViewById(R.id.textView1);
			this.textView2  = root.findViewById(R.id.textView2);
			this.imageView  = root.findViewById(R.id.imageView);
			root.setTag(this);
		}
	}

	@Override
	public SwipeMenuListView getListView()
	{
		return listView;
	}

	@Override
	public BaseAdapter getAdapter()
	{
		return manageSerialAdapter;
	}

	@Override
	public void initSwipeMenuCreator()
	{
		// Row swipe menus get a single print-serial action.
		SwipeMenuItemType[] menuItemTypes = new SwipeMenuItemType[]{
				SwipeMenuItemType.PrintSerial
		};
		SwipeMenuCreatorHelper.initSwipeMenuCreatorByTypes(this, listView, true, menuItemTypes);
	}


	@Override
	public void onRefreshStart()
	{
		// The reload is posted 200 ms later on a Handler tied to the calling thread. The product
		// ID is passed with the fixed -1 and empty-string arguments and the Refresh call type.
		new Handler().postDelayed(() ->
		{
			WebServiceCaller.product_PurchaseItemReceiveSerial_All(
					ManageSerialActivity.this,
					productID,
					-1,
					"",
					APITask.CallType.Refresh
					);
		}, 200);

	}


	@Override
	public void onRefreshFinished()
	{
		try
		{
			// Hides the refresh spinner 200 ms later instead of at once. Any exception thrown
			// while posting is logged rather than thrown on.
			new Handler().postDelayed(() ->
			{
				swipeRefreshLayout.setRefreshing(false);
			}, 200);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public boolean isRefreshing()
	{
		// Returns false and logs an error when the refresh layout is missing, instead of throwing.
		boolean isRefreshing = false;

		if (swipeRefreshLayout == null)
		{
			final String message = "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null";
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), message, new Object(){});
		}

		if (swipeRefreshLayout != null)
		{
			isRefreshing = swipeRefreshLayout.isRefreshing();
		}

		return isRefreshing;
	}

	@Override
	public void setRefreshing(boolean refreshing)
	{
		// Calls setRefreshing on the layout only when the requested state differs from the current
		// one.
		if (swipeRefreshLayout != null
				&& swipeRefreshLayout.isRefreshing()
				!= refreshing)
		{
			swipeRefreshLayout.setRefreshing(refreshing);
		}
		else
		{
			final String message = "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null";
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), message, new Object(){});
		}
	}


}
