/*
 * Same collapsing-header list screen as the plain variant, plus a header progress bar that sums
 * progress over the list of IProgressQtyProduct items. onCreate inflates the progress layout,
 * looks up the shared views and calls the subclass hooks initSwipeMenuCreator and
 * setOnRowClickedListener. updateProgressBar totals progress and total across list, sets the bar's
 * maximum and progress, and setProgressRatio turns those into the bar's label and color.
 * incrementTotalProgress moves the bar without recounting the list. Row taps, app bar title
 * switching and refresh state behave as in the non-progress base.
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

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.skustack.CustomLinkedList;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.timers.UpcFocusRequestTimer;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.listeners.AppBarStateChangeListener;
import com.mobile.skustack.ui.listeners.DoubleClickPreventer;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SwipeRefreshLayoutUtils;

import java.util.List;

abstract public class CoordlayoutCollapseFabListViewProgressActivity extends CommonActivity
		implements ISwipeMenuListViewActivity, IRefreshable
{
	protected SwipeRefreshLayout swipeRefreshLayout;

	protected FloatingActionButton fab;
	protected EditText scanField;

	protected BaseAdapter mAdapter;
	protected String titleText = "";
	protected String subTitleText = "";
	private AppBarLayout appBarLayout;
	protected RelativeLayout headerView;
	/**
	 * Looked up in onCreate; the progress methods below read and write it without a null check,
	 * except setMax in updateProgressBar.
	 */
	protected IconRoundCornerProgressBar progressBar;
	protected TextView productLabelView;
	protected TextView binLabelView;
	protected TextView progressLabelView;
	protected TextView totalLabelView;
	protected SwipeMenuListView listView;
	protected TextView titleView, titleView2, titleView3;
	protected TextView qtyRatio;
	protected LinearLayout pageNumbers;
	protected LinearLayout numbers;
	protected HorizontalScrollView pageNumbersScrollView;
	/**
	 * Subclasses fill this list; updateProgressBar reads it. An empty list gives a maximum and
	 * progress of 0.
	 */
	protected List<IProgressQtyProduct> list = new CustomLinkedList<>();

	/**
	 * Shared by all rows, so one decision covers taps on any row.
	 */
	protected DoubleClickPreventer doubleClickPreventer = new DoubleClickPreventer();



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coordlayout_collapse_header_fab_listview_progress);
		this.setupToolbar(R.id.toolbar);
		this.initToolbarShadow();

		headerView = (RelativeLayout) findViewById(R.id.headerView);
		productLabelView = (TextView) findViewById(R.id.productLabelView);
		binLabelView = (TextView) findViewById(R.id.binLabelView);
		progressLabelView = (TextView) findViewById(R.id.progressLabelView);
		totalLabelView = (TextView) findViewById(R.id.totalLabelView);
		appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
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
		// Starts collapsed; the listener is added first so it can react to this change.
		appBarLayout.setExpanded(false);
		fab = findViewById(R.id.fab);
		setFabDrawable(R.drawable.action_search);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				onFabClicked();
			}
		});
		titleView = (TextView) findViewById(R.id.titleView);
		titleView2 = (TextView) findViewById(R.id.titleView2);
		titleView3 = (TextView) findViewById(R.id.titleView3);
		qtyRatio = (TextView) findViewById(R.id.qtyRatio);
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		scanField = (EditText) findViewById(R.id.scanField);
		numbers = (LinearLayout) findViewById(R.id.numbers);
		pageNumbersScrollView = (HorizontalScrollView) findViewById(R.id.pageNumbersScrollView);
		pageNumbers = (LinearLayout) findViewById(R.id.pageNumbers);
		// Not used by anything in onCreate; initProgressBar is not called here, so subclasses set
		// the bar up themselves.
		progressBar = (IconRoundCornerProgressBar) findViewById(R.id.progressBar);

		initSwipeRefreshLayoutAndListView();
		initSwipeMenuCreator();
		// Both run after listView is looked up, since the row listener dereferences it. Coming
		// from super.onCreate in a subclass, they run before the subclass's own code that follows
		// that call.
		setOnRowClickedListener();

		try
		{
			// Starts the scanField focus request; failures are only logged so the screen still
			// opens.
			UpcFocusRequestTimer.start(scanField, 500L);
			ConsoleLogger.infoConsole(getClass(), "UpcFocusRequestTimer.start(this.scanField, 500)");
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Failed to auto focus to scanField on Activity open");
		}
	} //onCreate


	private void initSwipeRefreshLayoutAndListView()
	{
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// Gives both views and this activity, as the IRefreshable, to the shared setup helper.
		SwipeRefreshLayoutUtils.setup(this, swipeRefreshLayout, listView, this);
	} //initSwipeRefreshLayoutAndListView


	/**
	 *  ALL CONCRETE ACTIVITIES MUST HOOK UP TO THIS METHOD
	 */
	public abstract void initProgressBar();


	protected void setProgressRatio(final int newProgressBarProgress)
	{
		// The label reads "progress / max" below the maximum and the complete string otherwise.
		// For example, with max 10, progress 4 gives "4 / 10" in colorPrimary, and progress 10 or
		// 12 gives the complete text in greenMedium.
		int totalProgressMax = (int) progressBar.getMax();
		StringBuilder builder = new StringBuilder();
		if (newProgressBarProgress < totalProgressMax)
		{
			builder.append(newProgressBarProgress);
			builder.append(" / ");
			builder.append(totalProgressMax);
		}
		else
		{
			builder.append(getString(R.string.complete));
		}
		progressBar.setProgressText(builder.toString());
		int newProgressBarColor = getResources().getColor(R.color.colorPrimary);
		// Uses the same threshold as the label, so the text and the green color always change
		// together. A maximum of 0 with progress 0 already counts as complete.
		if (newProgressBarProgress >= totalProgressMax)
		{
			newProgressBarColor = getResources().getColor(R.color.greenMedium);
		}
		changeProgressBarColor(newProgressBarColor);
	} //setProgressRatio


	public void setProgressBarProgress(final int progress)
	{
		// The label is built from the value passed in, not read back from the bar.
		progressBar.setProgress(progress);
		setProgressRatio(progress);
	}


	public void changeProgressBarColor(final int newColor)
	{
		// The header part is tinted with a darker shade of the same color, computed by
		// ColorsUtils.darker with factor 0.5.
		progressBar.setHeaderColor(ColorsUtils.darker(newColor, 0.5f));
		progressBar.setProgressColor(newColor);
	}


	/**
	 * Increments the total progress
	 */
	public void incrementTotalProgress(final int incrementBy)
	{
		// The label uses the bar's value after the increment, read back as a float and cast to
		// int.
		progressBar.incrementProgressBy(incrementBy);
		int newProgressBarProgress = (int) progressBar.getProgress();
		setProgressRatio(newProgressBarProgress);
	} //incrementTotalProgress


	/**
	 *  Updates the progress and total progress counters
	 */
	public void updateProgressBar()
	{
		int progress = 0;
		int total = 0;

		// Sums over every item; for example, items with progress 2 of 5 and 3 of 3 give max 8 and
		// progress 5, labelled "5 / 8".
		for (IProgressQtyProduct product : list)
		{
			progress += product.getProgress();
			total += product.getTotal();
		}

		if (this.progressBar != null)
		{
			// The maximum is set before the progress so setProgressRatio compares against the new
			// total.
			this.progressBar.setMax(total);
		}
		setProgressBarProgress(progress);
	} //updateProgressBar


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
					// A position with no item is logged and ignored, so onListRowClicked never
					// receives a null item.
					if (obj == null)
					{
						ConsoleLogger.errorConsole(getClass(), "obj == null!");
						Trace.logErrorWithMethodName(CoordlayoutCollapseFabListViewProgressActivity.this, "obj = null / adapterView.getItemAtPosition(i) = null", new Object() {});
						return;
					}

					// The subclass handler runs only when the preventer accepts the click.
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
		// Empty values are skipped, leaving the toolbar text blanked by onAppBarLayoutExpanded.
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
			// A missing view throws, which is caught and logged; the views after it are not
			// changed.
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
		// Passes the white color resource id straight through as colorResId.
		setFabDrawable(drawableResId, R.color.white);
	}


	public void setFabDrawable(final int drawableResId, final int colorResId)
	{
		try
		{
			final TintedDrawable tintedDrawable = Skustack.getTintedDrawableFromResourcesCompat(CoordlayoutCollapseFabListViewProgressActivity.this, drawableResId, colorResId);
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
			// An empty string sets GONE and a non-empty one VISIBLE; a null string or a missing
			// view returns with no change.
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
		// Only reached with a non-null layout, so this returns the layout's own refreshing state.
		if (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing())
		{
			return (false);
		}
		return (true);
	}


	@Override
	public void setRefreshing(final boolean refreshing)
	{
		// Also returns early, with a log entry, when the requested state equals the current one,
		// so setRefreshing only runs on a real change.
		if (swipeRefreshLayout == null || swipeRefreshLayout.isRefreshing() == refreshing)
		{
			Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "Failed to set swipeRefreshLayout.mRefreshing values b/c swipeRefreshLayout == null", new Object() {});
			return;
		}
		swipeRefreshLayout.setRefreshing(refreshing);
	} //setRefreshing


}
