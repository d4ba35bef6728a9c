/*
 * Shows a product's custom column names and values in a swipe list, where tapping a row opens an
 * edit dialog and pulling down reloads the list. onCreate reads the column map and product id from
 * a shared singleton. setList then builds a CustomColumnAdapter, which copies the map's keys and
 * values into two parallel lists in sorted key order. A refresh runs from onRefreshStart, which
 * calls the web service, to onRefreshFinished, which rebuilds the adapter from the singleton after
 * a short delay. setColumnVal updates one row in place by matching its column name.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.CustomColumnProductsActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.SimpleEditTextDialogView;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.info.UserDefinedColumnValue;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeMenuListViewUtils;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class CustomColumnProductsActivity_New extends CommonActivity implements IRefreshable
{
	/**
	 * A TreeMap keeps its keys sorted, so rows appear in ascending column name order.
	 */
	TreeMap<String, UserDefinedColumnValue> keyVals = new TreeMap<>();
	private CustomColumnAdapter customColumnAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SwipeMenuListView listView;
	private String sku = "";
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_product_custom_columns);
		this.setupToolbar(R.id.toolbar);
		this.listView = (SwipeMenuListView) this.findViewById(R.id.listview);
		this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, listView);
		this.listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
		{
			@Override
			public void onSwipeStart(int position)
			{
				// Turning off pull-to-refresh while a row is being swiped stops that gesture from
				// also starting a refresh; onSwipeEnd turns it back on.
				if(CustomColumnProductsActivity_New.this.swipeRefreshLayout != null)
					CustomColumnProductsActivity_New.this.swipeRefreshLayout.setEnabled(false);
			}
			@Override
			public void onSwipeEnd(int position)
			{
				if(CustomColumnProductsActivity_New.this.swipeRefreshLayout != null)
					CustomColumnProductsActivity_New.this.swipeRefreshLayout.setEnabled(true);
			}
		});
		
		SwipeMenuListViewUtils.setDividerHeight(this, listView);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		toolbar.setTitle(this.getString(R.string.custom_columns));
		{// column values and product come from the singleton
			// Both values must be stored in the singleton before this activity starts, because the
			// sku is later sent with each edit and with each refresh call.
			this.keyVals = CustomColumnProductsActivityInstance.getInstance().getKeyVals();
			this.sku = CustomColumnProductsActivityInstance.getInstance().getProductID();
		}
		this.setList(keyVals);
	}
	
	public void setList(TreeMap<String, UserDefinedColumnValue> keyVals)
	{
		// The adapter copies the map when it is built, so later changes to the map show only after
		// setList is called again.
		customColumnAdapter = new CustomColumnAdapter(this, keyVals);
		listView.setAdapter(customColumnAdapter);
	}
	
	public CustomColumnAdapter getAdapter()
	{
		return customColumnAdapter;
	}
	
	public class CustomColumnAdapter extends BaseAdapter
	{
		private final Context context;
		private final ArrayList<String> keys = new ArrayList<>();
		private final ArrayList<UserDefinedColumnValue> values = new ArrayList<>();
		
		public CustomColumnAdapter(Context context, TreeMap<String, UserDefinedColumnValue> keyVals)
		{
			this.context = context;
			// A TreeMap's keySet and values iterate in the same order, so index i in keys matches
			// index i in values; for example, {A->x, B->y} gives keys [A, B] and values [x, y].
			this.keys.addAll(keyVals.keySet());
			this.values.addAll(keyVals.values());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = View.inflate(this.context, R.layout.row_custom_column, null);
				// The ViewHolder constructor stores itself as the view's tag, which getTag below
				// reads for both new and recycled rows.
				new ViewHolder(convertView);
			}
			
			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			
			viewHolder.textView1.setText(keys.get(position));
			viewHolder.textView2.setText(values.get(position).getDisplayName());
			// The listener is set again on every bind, so a recycled row opens the dialog for its
			// current position and value.
			viewHolder.root.setOnClickListener((v) ->
			{
				HashMap<String, Object> extras = new HashMap<>();
				extras.put("action", SimpleEditTextDialogView.SimpleEditTextDialogAction.CustomColumnEditValue);
				extras.put("ColumnName", viewHolder.textView1.getText());
				extras.put("SKU", sku);
				extras.put("UserDefinedColumnValue", values.get(position));
				DialogManager.getInstance().show(this.context, 119, extras);
			});
			return convertView;
		}
		
		@Override
		public int getCount()
		{
			// The count comes from this adapter's own lists, so get(position) stays within keys and
			// values.
			return this.keys.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			// getItem returns the column name, not its value object.
			return this.keys.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		public void setColumnVal(String column, String value, String displayName)
		{
			ConsoleLogger.infoConsole(this.getClass(), "setColumnValCalled!");
			// indexOf finds the matching parallel index; a column that is not in keys gives -1,
			// and get then throws IndexOutOfBoundsException.
			this.values.get(this.keys.indexOf(column)).setValue(value);
			this.values.get(this.keys.indexOf(column)).setDisplayName(displayName);
			// notifyDataSetChanged redraws the visible rows so the new display name appears.
			notifyDataSetChanged();
		}
	}
	
	class ViewHolder
	{
		View root;
		public TextView textView1, textView2;
		
		ViewHolder(View root)
		{
			this.root = root;
			this.textView1 = (TextView) root.findViewById(R.id.textView1);
			this.textView2 = (TextView) root.findViewById(R.id.textView2);
			root.setTag(this);
		}
	}

	@Override
	public void onRefreshStart()
	{
		// The web call is posted to run 200 ms later on the looper of the thread that created the
		// Handler.
		new Handler().postDelayed(() -> WebServiceCaller.getProductCustomColumns(this, sku, APITask.CallType.Refresh), 200);
	}

	@Override
	public void onRefreshFinished()
	{
		try
		{
			new Handler().postDelayed(() ->
			{
				// The map is read again from the singleton, so the refresh call must store its
				// results there before this runs.
				this.setList(CustomColumnProductsActivityInstance.getInstance().getKeyVals());
				this.swipeRefreshLayout.setRefreshing(false);
			}, 200);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(this.getClass(), e);
		}
	}

	@Override
	public boolean isRefreshing()
	{
		if(swipeRefreshLayout == null)
		{
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object(){});
		}
		// A missing layout is reported as not refreshing.
		return this.swipeRefreshLayout != null && this.swipeRefreshLayout.isRefreshing();
	}

	@Override
	public void setRefreshing(boolean refreshing)
	{
		// setRefreshing is called only when the state differs; the else branch runs both when the
		// layout is null and when it already shows the requested state.
		if(this.swipeRefreshLayout != null && this.swipeRefreshLayout.isRefreshing() != refreshing)
			this.swipeRefreshLayout.setRefreshing(refreshing);
		else
		{
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object(){});
		}
	}
}
