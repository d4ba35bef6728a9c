/*
 * Shows the ITF-14 barcodes of one product in a sortable list, where a tap opens an edit dialog
 * and a long press enters a selection mode used for deleting or printing. Selection is kept in a
 * map from each barcode to its checked flag, which the row binder, the checkbox listener, row
 * taps, `getCheckedCount`, `deleteBarcodes` and `printBarcodes` all read or write. Tapping a
 * column header sorts by barcode or quantity, flipping between ascending and descending, and saves
 * the comparator in the `ManageITFBarcodesActivityInstance` singleton so `onCreate` can restore
 * it. Refreshing asks the web service for the list, then reloads the rows from that singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ManageITFBarcodesActivityInstance;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.adapters.GenericRecyclerViewAdapter;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.BasicSortType;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.sorts.ProductITF14BarcodeSort;
import com.mobile.skustack.sorts.ProductITF14QtySort;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.TextViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used with {@link ManageITFBarcodesActivityInstance}.
 * This activity shows a list of
 * {@link ProductITF14}s for a product.<br>
 */
public class ManageITFBarcodesActivity
		extends CoordlayoutRecyclerViewActivity<ProductITF14> {

	/**
	 * Selection-mode flag. It decides which menu items show, whether row checkboxes are visible,
	 * whether the FAB shows and what back does. Change it only through `toggleDeleteMode` so those
	 * stay in step.
	 */
	private boolean isDeleteMode = false;
	/**
	 * Entries are added lazily: a row gets one the first time it is bound, or when it is
	 * long-pressed. So only those items can be counted, deleted or printed. Delete and print take
	 * every entry whose value is true.
	 */
	private Map<ProductITF14, Boolean> checkBoxesStateMap = new HashMap<ProductITF14, Boolean>();
	/**
	 * Read once when the activity is built; `getProductID` reads it again from the singleton
	 * whenever it is still null or empty.
	 */
	private String productID = ProductAttributesInstance.getInstance().getProductID();
	private ImageView barcodeHeaderArrow;
	private ImageView qtyHeaderArrow;
	private final HeaderLabelClickListener
			headerLabelClickListener = new HeaderLabelClickListener();

	@Override
	public void onBackPressed() {
		// In selection mode, back leaves selection and keeps the screen open instead of closing
		// it.
		if(! isDeleteMode) {
			super.onBackPressed();
		}else {
			toggleDeleteMode(false);
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConsoleLogger.infoConsole(getClass(),  "ManageITFBarcodesActivity.onCreate [17]");
		setTitle("ITF-14");
		setSubtitle(getProductID());
		
		// set header stuff
		setHeaderView(
				R.layout.header_view_manage_itf14_list);
		
		LinearLayout barcodeHeaderLayout = ((LinearLayout) findViewById(R.id.barcodeHeaderLayout));
	        barcodeHeaderArrow = (ImageView) findViewById(R.id.barcodeHeaderArrow);
		LinearLayout qtyHeaderLayout = ((LinearLayout) findViewById(R.id.qtyHeaderLayout));
		qtyHeaderArrow = (ImageView) findViewById(R.id.qtyHeaderArrow);
		
		barcodeHeaderLayout.setOnClickListener(headerLabelClickListener);
		qtyHeaderLayout.setOnClickListener(headerLabelClickListener);
		
		// Restores the sort the user last chose, so the order survives the activity being
		// recreated. If reading it fails, the list is set with a null comparator.
		try {
			listComparator =
					ManageITFBarcodesActivityInstance.getInstance().getCurrentComparator();
		}catch(Exception e) {
			listComparator = null;
			Trace.printStackTrace(getClass(),  e);
		} 
		setList(
				ManageITFBarcodesActivityInstance.getInstance().getBarcodes(),
				listComparator);
	} 

	@Override
	public boolean onCreateOptionsMenu(
			Menu menu) {
		super.onCreateOptionsMenu(
				menu);
		getMenuInflater().inflate(R.menu.activity_manage_itf, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(
			Menu menu) {
		super.onPrepareOptionsMenu(
				menu);
		// Delete and print appear only in selection mode, and settings only outside it;
		// `invalidateOptionsMenu` in `toggleDeleteMode` makes this run again.
		mMenu.findItem(R.id.delete).setVisible(
				isDeleteMode);
		mMenu.findItem(R.id.settings).setVisible(
				! isDeleteMode);
		mMenu.findItem(R.id.print).setVisible(
				isDeleteMode);
		if(isDeleteMode) {
			// The title shows the checked count; with 3 checked rows it reads "(3" followed by the
			// selected string resource.
			setTitle(
					"("+getCheckedCount()+getString(R.string.selected));
			setSubtitle(
					"");
			setNavigationIcon(
					R.drawable.ic_close_x_white);
		}else {
			setTitle(
					"ITF-14");
			setSubtitle(getProductID());
			setNavigationIcon(
					R.drawable.ic_arrow_left);
		} 
		return true;
	} 

	@Override
	public boolean onOptionsItemSelected(
			MenuItem item) {
		switch(item.getItemId()) {
			case R.id.delete:
				showOnDeleteConfirmDialog();
				return true;
			case R.id.print:
				showOnPrintConfirmDialog();
				return true;
			// Settings has no handling of its own and falls through to the base class handler.
			case R.id.settings:
				break;

		} 
		return super.onOptionsItemSelected(
				item);
	}

	@Override
	protected GenericRecyclerViewAdapter createAdapter() {
		return new ManageITFBarcodesAdapter(this, this);
	} 

	public class ManageITFBarcodesAdapter
			extends GenericRecyclerViewAdapter<ProductITF14> {

		public ManageITFBarcodesAdapter(
				Context context,
				OnViewHolderClick onClick) {
			super(
					context,
					onClick);
		} 
		public ManageITFBarcodesAdapter(
				Context context,
				List<ProductITF14> list,
				OnViewHolderClick<ProductITF14> onClick) {
			super(
					context,
					list,
					onClick);
		} 

		private final OnRowCheckedListener
				rowCheckedListener = new OnRowCheckedListener();
		/**
		 * Default text sizes in pixels, captured from each freshly inflated row. `bindView`
		 * restores them on recycled rows that an earlier long quantity had switched to the
		 * standard dimension.
		 */
		private float qtyDefaultTextSize;
		private float pkDefaultTextSize;

		@Override
		protected View createView(
				Context context,
				ViewGroup parent,
				int viewType) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.row_manage_itf14,
					parent,
					false);
			qtyDefaultTextSize = ((TextView) view.findViewById(R.id.qtyView)).getTextSize();
			pkDefaultTextSize = ((TextView) view.findViewById(R.id.pkView)).getTextSize();
			return view;
		} 

		@Override
		protected void bindView(
				ProductITF14 item,
				ViewHolder holder) {
			if(item != null) {
				TextView textView = (TextView) holder.getView(R.id.textView);
				TextView qtyView = (TextView) holder.getView(R.id.qtyView);
				TextView pkView = (TextView) holder.getView(R.id.pkView);
				AppCompatCheckBox reprintPrompt = (AppCompatCheckBox) holder
						.getView(R.id.reprintPrompt);

				textView.setText(
						item.getITF14());

				// A quantity of up to three characters keeps the default sizes: 999 or -12 stay as
				// they are. 1000 has four characters, so both the quantity and pk views switch to
				// `textsize_standard`.
				if(String.valueOf(item.getQty()).length() <= 3) {
					qtyView.setText(String.valueOf(item.getQty()));
					qtyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, qtyDefaultTextSize);
					pkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pkDefaultTextSize);
				} else {
					TextViewUtils.setTextView(qtyView, String.valueOf(item.getQty()), R.dimen.textsize_standard);
					TextViewUtils.setTextSizeByDimen(pkView, R.dimen.textsize_standard);
				}

				// The tag carries the item, so the shared checkbox listener can tell which barcode
				// a checkbox belongs to.
				reprintPrompt.setTag(item);
				reprintPrompt.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
				if(! checkBoxesStateMap.containsKey(item)) {
					checkBoxesStateMap.put(
							item,
							false);
				} 
				// The tag is updated before `setChecked`. So if a recycled checkbox fires the
				// listener here, it writes the new item's own stored value back rather than
				// changing the old item's entry.
				reprintPrompt.setChecked(checkBoxesStateMap.get(item));
				reprintPrompt.setOnCheckedChangeListener(rowCheckedListener);

			}
		}

		private class OnRowCheckedListener
				implements CompoundButton.OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(
					CompoundButton buttonView,
					boolean isChecked) {
				// Ignores events from a checkbox without a `ProductITF14` tag, so only bound rows
				// change the map.
				if(buttonView == null) {
					return;
				}
				if(buttonView.getTag() == null) {
					return;
				}
				if(! (buttonView.getTag() instanceof ProductITF14)) {
					return;
				}
				ProductITF14 item = (ProductITF14) buttonView.getTag();
				checkBoxesStateMap.put(
						item,
						isChecked);
				// set new titles based on checks
				if(isDeleteMode) {
					setTitle(
							"("+getCheckedCount()+getString(R.string.selected));
					setSubtitle(
							"");
				}else {
					setTitle(
							"ITF-14");
					setSubtitle(
							getProductID());
				}
			} 
		}
	}
	private class HeaderLabelClickListener
			implements View.OnClickListener {

		@Override
		public void onClick(
				View view) {
			// The cases cover the arrow, label and layout ids, though `onCreate` attaches this
			// listener only to the two layouts. Only the tapped column's arrow stays visible.
			switch(view.getId()) {

				case R.id.barcodeHeaderArrow:
				case R.id.barcodeHeaderLabel:
				case R.id.barcodeHeaderLayout:
					barcodeHeaderArrow.setVisibility(View.VISIBLE);
					qtyHeaderArrow.setVisibility(View.INVISIBLE);
					
					// The first tap on a column sorts it ascending, a second tap on the same
					// column switches to descending, and a third goes back to ascending. Coming
					// from the other column always starts ascending, e.g. Qty Desc then a barcode
					// tap gives Barcode Asc.
					if(listComparator == null) {
						listComparator = new ProductITF14BarcodeSort(BasicSortType.Asc);
						barcodeHeaderArrow.setImageResource(R.drawable.ic_arrow_up_menu);
					}
					else if(listComparator instanceof ProductITF14BarcodeSort) {
						ProductITF14BarcodeSort sort = (ProductITF14BarcodeSort) listComparator;
						if(sort.getSortType() == BasicSortType.Asc) {
							sort = new ProductITF14BarcodeSort(BasicSortType.Desc);
							listComparator = sort;
							barcodeHeaderArrow.setImageResource(R.drawable.ic_arrow_down_menu);
						}else {
							sort = new ProductITF14BarcodeSort(BasicSortType.Asc);
							listComparator = sort;
							barcodeHeaderArrow.setImageResource(R.drawable.ic_arrow_up_menu);
						} 
					}
					else {
						listComparator = new ProductITF14BarcodeSort(BasicSortType.Asc);
						barcodeHeaderArrow.setImageResource(R.drawable.ic_arrow_up_menu);
					}
					
					break;

				case R.id.qtyHeaderArrow:
				case R.id.qtyHeaderLabel:
				case R.id.qtyHeaderLayout:
					barcodeHeaderArrow.setVisibility(View.INVISIBLE);
					qtyHeaderArrow.setVisibility(View.VISIBLE);
					
					if(listComparator == null) {
						listComparator = new ProductITF14QtySort(BasicSortType.Asc);
						qtyHeaderArrow.setImageResource(R.drawable.ic_arrow_up_menu);
					}
					else if(listComparator instanceof ProductITF14QtySort) {
						ProductITF14QtySort sort = (ProductITF14QtySort) listComparator;
						if(sort.getSortType() == BasicSortType.Asc) {
							sort = new ProductITF14QtySort(BasicSortType.Desc);
							listComparator = sort;
							qtyHeaderArrow.setImageResource(R.drawable.ic_arrow_down_menu);
						}else {
							sort = new ProductITF14QtySort(BasicSortType.Asc);
							listComparator = sort;
							qtyHeaderArrow.setImageResource(R.drawable.ic_arrow_up_menu);
						} 
					}
					else {
						listComparator = new ProductITF14QtySort(BasicSortType.Asc);
						qtyHeaderArrow.setImageResource(R.drawable.ic_arrow_up_menu);
					}
					
					break;
			} 
			// Saves the new comparator for later restores, then sorts the backing list in place
			// and redraws every row, because positions can all change.
			ManageITFBarcodesActivityInstance.getInstance().setCurrentSortType(listComparator, true);
			Collections.sort(mList, listComparator);
			mAdapter.notifyItemRangeChanged(0, mList.size());
		} 
	}

	@Override
	protected void onFabClicked(
			View fab) {
		// Opens the add/edit dialog in add mode, with only the product id.
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(
				"IsEditMode",
				false);
		args.put(
				"ProductID",
				getProductID());
		ConsoleLogger.infoConsole(getClass(),  "ProductID = "+getProductID());

		DialogManager.getInstance().show(
				this,
				89,
				args);
	} 

	@Override
	public void getNewPage(
			int pageNumber,
			APITask.CallType type) {
		// Page number is not used; the whole ITF-14 list for the product is requested each time.
		WebServiceCaller.productITF14_GetList(
				this,
				getProductID(),
				type);
	} 

	@Override
	public void onRefreshFinished() {
		try {
			// After a 200 ms delay, reloads the rows from the barcodes held in the singleton and
			// stops the refresh spinner.
			new Handler().postDelayed(
					() -> {
						setList(
								ManageITFBarcodesActivityInstance.getInstance().getBarcodes());
						mSwipeRefreshLayout.setRefreshing(
								false);
					},
					200);
		}catch(Exception e) {
			Trace.printStackTrace(getClass(),  e);
		} 
	} 
	private void showOnDeleteConfirmDialog() {
		HashMap<String, Object> kwargs = new HashMapBuilder().add(
				"title",
				getString(R.string.remove_barcodes))
				.add(
						"msg",
						getString(R.string.are_you_sure))
				.add("iconTintedPrimary", R.drawable.action_trash)
				.add(
						"pos",
						getString(R.string.Yes))
				.add(
						"neg",
						getString(R.string.Cancel))
				.build();
		// Only the positive button deletes; cancel just closes the dialog and keeps the selection.
		DialogManager.showMessage(
				this,
				kwargs,
				new SimpleDialogClickListener() {
					@Override
					public void listenForPositiveClick(
							DialogInterface dialog) {
						dialog.dismiss();
						deleteBarcodes();
					}
				});
	} 

	private void showOnPrintConfirmDialog() {
		DialogManager.getInstance().show(
				ManageITFBarcodesActivity.this,
				121);
	} 

	private void deleteBarcodes() {
		List<ProductITF14> barcodesToDelete = new ArrayList<ProductITF14>();
		// Collects checked entries in `HashMap` iteration order, not list order.
		for(Map.Entry<ProductITF14, Boolean> pair : checkBoxesStateMap.entrySet()) {
			ProductITF14 item = pair.getKey();
			Boolean isChecked = pair.getValue();
			if(isChecked) {
				barcodesToDelete.add(item);
			} 
		} 
		// Sends the delete request and leaves selection mode right away, without waiting for the
		// result.
		WebServiceCaller.productITF14_DeleteMulti(
				this,
				barcodesToDelete);
		toggleDeleteMode(
				false);
	} 

	public void printBarcodes(
			int type) {
		List<ProductITF14> barcodesToPrint = new ArrayList<ProductITF14>();
		for(Map.Entry<ProductITF14, Boolean> pair : checkBoxesStateMap.entrySet()) {
			ProductITF14 item = pair.getKey();
			Boolean isChecked = pair.getValue();
			if(isChecked) {
				barcodesToPrint.add(item);
			} 
		} 
		// Sorted with the current comparator, so labels print in the order shown on screen.
		Collections.sort(
				barcodesToPrint,
				listComparator);
		PrinterManager.getInstance().printITF14Label(
				barcodesToPrint,
				type);
		toggleDeleteMode(
				false);
	} 

	/**
	 * `position` is the index sent as "Position" in the edit dialog's arguments. The item is
	 * changed in place, then all rows are redrawn.
	 */
	public void editITF14Qty(
			int position,
			int qty) {
		ProductITF14 itf = mList.get(
				position);
		itf.setQty(
				qty);
		mAdapter.notifyDataSetChanged();
	} 

	private void onEditBarcodeClicked(
			int position) {
		// Fills the dialog with the row's current barcode and quantity, plus its position so
		// `editITF14Qty` can write the new quantity back.
		ProductITF14 itf = mList.get(
				position);
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(
				"ProductID",
				productID);
		args.put(
				"IsEditMode",
				true);
		args.put(
				"ITF14",
				itf.getITF14());
		args.put(
				"Qty",
				itf.getQty());
		args.put(
				"Position",
				position);

		DialogManager.getInstance().show(
				this,
				89,
				args);
	} 

	@Override
	public void onClick(
			View view,
			int position,
			ProductITF14 item) {
		ConsoleLogger.infoConsole(getClass(),  "onClick: position = "+position+", item = "+item.getITF14());
		// In normal mode a tap edits the row; in selection mode it flips that row's checked flag,
		// but only for items that already have a map entry.
		if(! isDeleteMode) {
			onEditBarcodeClicked(
					position);
		}else {
			if(checkBoxesStateMap.containsKey(
					item)) {
				boolean isChecked = checkBoxesStateMap.get(
						item);
				checkBoxesStateMap.put(
						item,
						! isChecked);
				// A full redraw is needed so the row's checkbox shows the flipped value stored in
				// the map.
				mAdapter.notifyDataSetChanged();
				// set new titles based on checks
				setTitle(
						"("+getCheckedCount()+getString(R.string.selected));
			} 
		} 
	} 

	@Override
	public void onLongClick(
			View view,
			int position,
			ProductITF14 item) {
		ConsoleLogger.infoConsole(getClass(),  "onLongClick: position = "+position+", item = "+item.getITF14());
		// A long press in normal mode checks the pressed item before entering selection mode, so
		// it starts with one row selected. In selection mode long presses do nothing.
		if(! isDeleteMode) {
			checkBoxesStateMap.put(
					item,
					true);
			toggleDeleteMode(
					true);
		} 
	} 

	/**
	 * Switches selection mode on or off. Hiding the FAB and disabling its behaviour and the
	 * toolbar's keeps them out of the way while rows are being selected.
	 */
	private void toggleDeleteMode(
			boolean isEnabled) {
		ConsoleLogger.infoConsole(getClass(),  "toggleDeleteMode: isDeleteMode = "+isEnabled);
		isDeleteMode = isEnabled;
		invalidateOptionsMenu();
		fab.setVisibility(
				isEnabled
				? View.INVISIBLE
						: View.VISIBLE);
		// Clears the checks before the final redraw, so rows rebound on leaving show unchecked,
		// and resets the title and subtitle.
		if(! isEnabled) {
			uncheckAllBoxes();
			enableFloatingActionButtonBehavior();
			enableToolbarBehavior();
			setTitle(
					"ITF-14");
			setSubtitle(
					getProductID());
		}else {
			disableFloatingActionButtonBehavior();
			disableToolbarBehavior();
		} 
		// Redraws every row so `bindView` shows or hides the checkboxes for the new mode.
		mAdapter.notifyDataSetChanged();
	} 

	private void checkAllBoxes() {
		toggleAllBoxes(
				true);
	} 

	private void uncheckAllBoxes() {
		toggleAllBoxes(
				false);
	} 

	// Leaves the state map empty; rows re-add themselves as unchecked when bound.
	private void toggleAllBoxes(
			boolean shouldCheck) {
		Map<ProductITF14, Boolean> map = new HashMap<ProductITF14, Boolean>();
		Iterator<Map.Entry<ProductITF14, Boolean>> iterator = map.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<ProductITF14, Boolean> pair = iterator.next();
			ProductITF14 item = pair.getKey();
			map.put(
					item,
					shouldCheck);
			iterator.remove();
		} 
		checkBoxesStateMap = map;
	} 

	/**
	 * Counts the true values; `{A:true, B:false, C:true}` gives 2.
	 */
	private int getCheckedCount() {
		int count = 0;
		for(Boolean isChecked : checkBoxesStateMap.values()) {
			if(isChecked) {
				count++ ;
			} 
		} 
		return count;
	} 
	/**
	 * Re-reads the id from the singleton while the cached value is null or empty, so a later call
	 * can pick up an id that was not yet set when the activity was built.
	 */
	public String getProductID() {
		if((productID == null) || (productID.length() == 0)) {
			productID = ProductAttributesInstance.getInstance().getProductID();
		} 
		return productID;
	} 
}
