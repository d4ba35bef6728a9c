/*
 * Base for list screens that pair a collapsing header with a floating action button, a
 * swipe-to-refresh list and a scan field. onCreate inflates the layout, looks up all shared views
 * and wires them to hooks that subclasses must supply: onFabClicked, onListRowClicked and
 * initSwipeMenuCreator. App bar state changes drive the toolbar shadow and whether the toolbar
 * shows titleText and subTitleText. Row taps are filtered for null items and repeat taps before
 * they reach the subclass. The IRefreshable methods go through swipeRefreshLayout.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.ui.listeners.DoubleClickPreventer;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

abstract public class CoordlayoutCollapseFabListViewActivity extends CommonActivity
		implements ISwipeMenuListViewActivity, IRefreshable
{
	/**
	 * Assigned in initSwipeRefreshLayoutAndListView; until then it is null, which isRefreshing and
	 * setRefreshing check before using it.
	 */
	protected SwipeRefreshLayout swipeRefreshLayout;

	protected FloatingActionButton fab;
	protected EditText scanField;

	/**
	 * Never assigned in this class, so getAdapter returns null until a subclass stores its adapter
	 * here.
	 */
	protected BaseAdapter mAdapter;
	/**
	 * The empty defaults let onAppBarLayoutCollapsed call length() before any setter runs; an
	 * empty value leaves the toolbar title as it was.
	 */
	protected String titleText = "";
	protected String subTitleText = "";
	private AppBarLayout appBarLayout;
	protected RelativeLayout headerView;
	protected TextView productLabelView;
	protected TextView binLabelView;
	protected TextView progressLabelView;
	protected TextView totalLabelView;
	protected SwipeMenuListView listView;
	protected TextView titleView, titleView2, titleView3, titleView4, titleView5;
	protected TextView qtyRatio;
	protected LinearLayout pageNumbers;
	protected LinearLayout numbers;
	protected HorizontalScrollView pageNumbersScrollView;
	/**
	 * One instance shared by every row of the list, so its decision applies across rows, not per
	 * row.
	 */
	protected DoubleClickPreventer doubleClickPreventer = new DoubleClickPreventer();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before every findViewById below, since the lookups search this layout.
		setContentView(R.layout.coordlayout_collapse_header_fab_listview);
		this.setupToolbar(R.id.toolbar);
		this.initToolbarShadow();
		headerView = findViewById(R.id.headerView);
		productLabelView = findViewById(R.id.productLabelView);
		binLabelView = findViewById(R.id.binLabelView);
		progressLabelView = findViewById(R.id.progressLabelView);
		totalLabelView = findViewById(R.id.totalLabelView);
		appBarLayout = findViewById(R.id.main_appbar);
		// COLLAPSED shows the shadow and copies the stored titles into the toolbar, EXPANDED hides
		// the shadow and clears them, and IDLE only hides the shadow.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener()
		{
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state)
			{
				if (state == State.COLLAPSED)
				{
					showToolbarShadow();
					onAppBarLayoutCollapsed();
				}
				else if (state == State.EXPANDED)
				{
					hideToolbarShadow();
					onAppBarLayoutExpanded();

				}
				else if (state == State.IDLE)
				{
					hideToolbarShadow();
				}
			}
		});
		// Opens with the header collapsed; the listener above is added first so it can react to
		// this initial change.
		appBarLayout.setExpanded(false);
		fab = findViewById(R.id.fab);
		// fab is looked up on the line above because setFabDrawable dereferences it; any failure
		// there is caught and logged, not thrown.
		setFabDrawable(R.drawable.action_search);
		fab.setOnClickListener((view) -> onFabClicked());
		titleView = (TextView) findViewById(R.id.titleView);
		titleView2 = (TextView) findViewById(R.id.titleView2);
		titleView3 = (TextView) findViewById(R.id.titleView3);
		titleView4 = (TextView) findViewById(R.id.titleView4);
		titleView5 = (TextView) findViewById(R.id.titleView5);
		qtyRatio = (TextView) findViewById(R.id.qtyRatio);
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		scanField = (EditText) findViewById(R.id.scanField);
		numbers = (LinearLayout) findViewById(R.id.numbers);
		pageNumbersScrollView = (HorizontalScrollView) findViewById(R.id.pageNumbersScrollView);
		pageNumbers = (LinearLayout) findViewById(R.id.pageNumbers);

		// These run after listView is looked up, because setOnRowClickedListener dereferences it.
		// Called from a subclass's super.onCreate, the overridable hooks run before any code the
		// subclass places after that super call.
		initSwipeRefreshLayoutAndListView();
		initSwipeMenuCreator();
		setOnRowClickedListener();
		try
		{
			// Starts the focus request for scanField; an exception is only logged so the activity
			// still opens.
			UpcFocusRequestTimer.start(scanField, 500L);
			ConsoleLogger.infoConsole(getClass(), "UpcFocusRequestTimer.start(this.scanField, 500)");
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Failed to auto focus to scanField on Activity open");
		}
	} //onCreate


	/**
	 * Looks up listView again and gives both views and this activity, as the IRefreshable, to
	 * SwipeRefreshLayoutUtils.setup.
	 */
	private void initSwipeRefreshLayoutAndListView()
	{
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, listView, this);
	} //initSwipeRefreshLayoutAndListView


	/**
	 *  ALL CONCRETE ACTIVITIES MUST HOOK UP TO THIS METHOD
	 */
	public void setOnRowClickedListener()
	{
		ConsoleLogger.infoConsole(getClass(), "setOnRowClickedListener");
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View v, final int i, final long l)
			{
				try
				{
					ConsoleLogger.infoConsole(getClass(), "setOnItemClickListener");
					final Object obj = adapterView.getItemAtPosition(i);
					// A position with no backing item is logged and the tap is dropped, so
					// onListRowClicked only ever gets a non-null item.
					if (obj == null)
					{
						ConsoleLogger.errorConsole(getClass(), "obj == null!");
						Trace.logErrorWithMethodName(CoordlayoutCollapseFabListViewActivity.this, "obj = null / adapterView.getItemAtPosition(i) = null", new Object() {});
						return;
					}

					// The subclass handler runs only when the shared preventer accepts the click,
					// so a rejected repeat tap does nothing.
					if (doubleClickPreventer.onClick())
					{
						onListRowClicked(adapterView, v, i, l);
					}
				}
				catch (final Exception e)
				{
					Trace.printStackTrace(getClass(), e);
				}
			} //onItemClick
		});

	} //setOnRowClickedListener


	/**
	 *  ALL CONCRETE ACTIVITIES MUST HOOK UP TO THIS METHOD
	 */
	public abstract void onListRowClicked(final AdapterView<?> adapterView, final View v, final int i, final long l);


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.activity_with_settings_button, menu);
		return (super.onCreateOptionsMenu(menu));
	}


	public void onAppBarLayoutCollapsed()
	{
		// Only non-empty values are written; with titleText "" the toolbar keeps the empty title
		// left by onAppBarLayoutExpanded.
		if (getTitleText().length() > 0)
		{
			setTitle(getTitleText());
		}
		if (getSubTitleText().length() > 0)
		{
			setSubtitle(getSubTitleText());
		}
	}


	public void onAppBarLayoutExpanded()
	{
		// While the header is expanded the toolbar text is blanked; collapsing restores it from
		// titleText and subTitleText.
		setTitle("");
		setSubtitle("");
	}


	/**
	 *  ALL CONCRETE ACTIVITIES MUST HOOK UP TO THIS METHOD
	 */
	public abstract void onFabClicked();


	/**
	 * Hides the page numbers [invisible]
	 */
	protected void hidePageNumbers()
	{
		try
		{
			// If one of these views is missing the exception is caught and logged, and the views
			// after it keep their visibility.
			numbers.setVisibility(View.INVISIBLE);
			pageNumbersScrollView.setVisibility(View.INVISIBLE);
			pageNumbers.setVisibility(View.INVISIBLE);
		}
		catch (final Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	} //hidePageNumbers


	@Override
	public SwipeMenuListView getListView()
	{
		return listView;
	}


	@Override
	public BaseAdapter getAdapter()
	{
		return mAdapter;
	}


	@Override
	public abstract void initSwipeMenuCreator();


	public void setFabDrawable(final int drawableResId)
	{
		// Resolves the white color resource to a color int before passing it as the tint.
		setFabDrawable(drawableResId, getResources().getColor(R.color.white));
	}


	public void setFabDrawable(final int drawableResId, final int colorResId)
	{
		try
		{
			final TintedDrawable tintedDrawable = Skustack.getTintedDrawableFromResourcesCompat(this, drawableResId, colorResId);
			fab.setImageDrawable(tintedDrawable);
		}
		catch (final Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}


	public void setTitleText(final String titleText)
	{
		this.titleText = titleText;
	}


	public String getTitleText()
	{
		return titleText;
	}


	public void setSubTitleText(String subTitleText)
	{
		this.subTitleText = subTitleText;
	}


	public String getSubTitleText()
	{
		return subTitleText;
	}


	public void setTitleView1Text(final String str)
	{
		if (str == null)
		{
			return;
		}

		if (titleView == null)
		{
			return;
		}
		else
		{
			// An empty string collapses the view with GONE, for example "" hides titleView and
			// "Bin A1" shows it. A null string or a missing view returns earlier with no change.
			titleView.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
			titleView.setText(str);
		}
	}


	public void setTitleView2Text(final String str)
	{
		if (str == null)
		{
			return;
		}

		if (titleView2 == null)
		{
			return;
		}
		else
		{
			titleView2.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
			titleView2.setText(str);
		}
	}


	public void setTitleView3Text(final String str)
	{
		if (str == null)
		{
			return;
		}

		if (titleView3 == null)
		{
			return;
		}
		else
		{
			titleView3.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
			titleView3.setText(str);
		}
	}


	public void setTitleView4Text(final String str)
	{
		if (str == null)
		{
			return;
		}

		if (titleView4 == null)
		{
			return;
		}
		else
		{
			titleView4.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
			titleView4.setText(str);
		}
	}


	public void setTitleView5Text(final String str)
	{
		if (str == null)
		{
			return;
		}

		if (titleView5 == null)
		{
			return;
		}
		else
		{
			titleView5.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
			titleView5.setText(str);
		}
	}


	/**
	 * Determines if swipeRefreshLayout is currently in a refreshing state
	 */
	@Override
	public boolean isRefreshing()
	{
		if (swipeRefreshLayout == null)
		{
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to get swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {});
			return (false);
		}
		// Only reached with a non-null layout, so the result is simply
		// swipeRefreshLayout.isRefreshing().
		if (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing())
		{
			return (false);
		}
		return (true);
	}


	@Override
	public void setRefreshing(final boolean refreshing)
	{
		// Also returns early, with a log entry, when the layout is already in the requested state,
		// so the spinner is only set on a real change.
		if (swipeRefreshLayout == null || swipeRefreshLayout.isRefreshing() == refreshing)
		{
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {});
			return;
		}
		swipeRefreshLayout.setRefreshing(refreshing);
	} //setRefreshing


}
