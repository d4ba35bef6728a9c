/*
 * Abstract base screen that builds a navigation drawer, a tabbed ViewPager and a floating action
 * button from one layout, then passes drawer clicks, FAB clicks and tab changes to subclass hooks.
 * onCreate inflates the layout and wires each piece only when its view is found. The pager adapter
 * and tab icons are built from fragments and tabIcons at that moment, so subclasses must fill
 * fragments, tabIcons, menuIcons and the color state list before super.onCreate runs. The selected
 * tab position goes into the static currentTab, shared by every instance. The drawer header shows
 * the current user's name, company and warehouse, and tapping the warehouse row opens a dialog.
 */
package com.mobile.skustack.unused;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.fragments.BaseFragment;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.behavior.ScrollAwareFABBehavior;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class MenuActivity extends CommonActivity
{
	protected Toolbar toolbar;
	protected ViewPager viewPager;
	protected FloatingActionButton fab;
	protected DrawerLayout mDrawerLayout;
	protected NavigationView navigationView;
	/**
	 * Used for both the drawer item text colors and the icon tint in applyNaviItemColorStateList,
	 * so it must be set before onCreate to take effect.
	 */
	protected ColorStateList navigationViewColorStateList;
	private LinearLayout warehouseNameLayout;
	private ImageView warehouseNameIcon;
	private TextView warehouseNameView, serverUrlView, userNameView;
	private CircleImageView companyLogo;

	/**
	 * Static, so the last selected tab position is shared by every MenuActivity subclass and
	 * outlives a single activity; only the tab listener writes it.
	 */
	public static int currentTab;
	/**
	 * Read once by setupViewPager during onCreate, which copies the entries into the adapter;
	 * fragments added afterwards do not reach the pager.
	 */
	protected List<Fragment> fragments = new LinkedList<>();
	/**
	 * Needs one drawable resource per drawer menu item, in menu order; a length mismatch is logged
	 * in setupDrawerContent, and items past the end keep their existing icon.
	 */
	protected int[] menuIcons = new int[]{};
	/**
	 * setupTabLayout indexes this array by tab position with no bounds check, so it needs at least
	 * as many entries as there are tabs, which is one per fragment.
	 */
	protected int[] tabIcons = new int[]{};

	protected boolean mIsEnableShipVerify = false;

	public void setNavigationViewColorStateList(ColorStateList stateList)
	{
		this.navigationViewColorStateList = stateList;
	}

	public void setMenuIcons(int[] icons)
	{
		this.menuIcons = icons;
	}

	public void setTabIcons(int[] icons)
	{
		this.tabIcons = icons;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout supplies every view looked up below; the drawer layout and toolbar are used
		// without null checks, while the navigation view, pager, FAB and tabs are optional.
		setContentView(R.layout.activity_navi_tabs_collapsebar);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_new);
		// The toggle links the toolbar's home icon to the drawer; syncState then makes the icon
		// match the drawer's current open or closed state.
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();

		navigationView = (NavigationView) findViewById(R.id.nav_view);
		if (navigationView != null)
		{
			setupDrawerContent(navigationView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		if (viewPager != null)
		{
			setupViewPager(viewPager);
		}

		fab = (FloatingActionButton) findViewById(R.id.fab);
		if (fab != null)
		{
			setupFloatingActionButton(fab);
		}
		// Tabs are set up last because setupWithViewPager creates one tab per adapter page, and
		// the adapter exists only after setupViewPager; if no pager was found, viewPager is null
		// here.
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		if (tabLayout != null)
		{
			setupTabLayout(tabLayout, viewPager);
		}

	}

	/**
	 * The FAB's behavior and anchor are cleared before the visibility change and reinstalled after
	 * it, so the change is made while no scroll behavior is attached; fab must be non-null,
	 * meaning the layout had R.id.fab.
	 */
	protected void hideFloatingActionButton()
	{
		disableFloatingActionButtonBehavior();
		fab.setVisibility(View.GONE);
		enableFloatingActionButtonBehavior();
	}

	protected void showFloatingActionButton()
	{
		disableFloatingActionButtonBehavior();
		fab.setVisibility(View.VISIBLE);
		enableFloatingActionButtonBehavior();
	}

	/**
	 * The cast requires the FAB to be a direct child of a CoordinatorLayout; clearing the anchor
	 * detaches the button from any view it was positioned against.
	 */
	protected void disableFloatingActionButtonBehavior()
	{
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
		params.setBehavior(null);
		params.setAnchorId(View.NO_ID);

		fab.setLayoutParams(params);

	}

	/**
	 * Installs a new ScrollAwareFABBehavior and pins the button to the bottom-end corner with the
	 * same margin on all four sides; the anchor cleared by disable is not restored.
	 */
	protected void enableFloatingActionButtonBehavior()
	{
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
		params.setBehavior(new ScrollAwareFABBehavior());
		int margin = dp2px(10); // This is 10dp
		params.setMargins(margin, margin, margin, margin);
		params.gravity = Gravity.BOTTOM | Gravity.END;
		fab.setLayoutParams(params);

	}

	protected void addFragment(Fragment fragment)
	{
		this.fragments.add(fragment);
	}

	/**
	 * setArguments replaces any arguments the fragment already had; the title and layout resource
	 * are stored under the keys "title" and "layoutResource".
	 */
	protected void addFragment(Fragment fragment, String title, int layoutResource)
	{
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("layoutResource", layoutResource);
		fragment.setArguments(args);
		addFragment(fragment);
	}

	/**
	 * Keeps the given list itself rather than a copy, and like addFragment it only affects the
	 * pager when called before onCreate.
	 */
	protected void setFragments(LinkedList<Fragment> fragments)
	{
		this.fragments = fragments;
	}

	private void setupTabLayout(TabLayout tabLayout, ViewPager viewPager)
	{
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
		// Only selection is handled: the new position is stored in currentTab and then handed to
		// animateFab; reselecting the current tab does nothing.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				MenuActivity.currentTab = tab.getPosition();
				MenuActivity.this.animateFab(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{

			}
		});

		// Each tab i gets tabIcons[i], tinted white to match the white selection indicator set
		// above.
		for (int i = 0; i < tabLayout.getTabCount(); i++)
		{
			TintedDrawable drawable = Skustack.getTintedDrawableFromResourcesCompat(tabIcons[i], R.color.white);
			tabLayout.getTabAt(i).setIcon(drawable);
		}
	}

	/**
	 * Receives the calls from MenuActivity.
	 */
	public abstract void animateFab(int position);

	private void setupFloatingActionButton(FloatingActionButton fab)
	{

		fab.setOnClickListener(view -> onFabClicked(fab));

		// The FAB defaults to a white search icon; if the tinted drawable comes back null, the
		// image from the layout stays.
		TintedDrawable searchDrawable = Skustack.getTintedDrawableFromResourcesCompat(MenuActivity.this, R.drawable.action_search, R.color.white);

		if (searchDrawable != null)
		{
			fab.setImageDrawable(searchDrawable);
		}
	}

	/**
	 * Receives the calls from the MenuActivity.
	 */
	public abstract void onFabClicked(FloatingActionButton fab);

	private void setupViewPager(ViewPager viewPager)
	{
		// A BaseFragment supplies its page title through getTitle; any other fragment gets an
		// empty title, so its tab shows only its icon.
		Adapter adapter = new Adapter(getSupportFragmentManager());
		for (int i = 0; i < this.fragments.size(); i++)
		{
			Fragment fragment = this.fragments.get(i);
			if (fragment instanceof BaseFragment)
			{
				BaseFragment baseFragment = (BaseFragment) fragment;
				adapter.addFragment(baseFragment, baseFragment.getTitle());
			}
			else
			{
				adapter.addFragment(fragment, "");
			}
		}
		viewPager.setAdapter(adapter);
	}

	private void setupDrawerContent(NavigationView navigationView)
	{
		// Returning true marks the tapped item as selected; the drawer closes after the subclass
		// has handled the click.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
		{
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem)
			{
				MenuActivity.this.onNavigationDrawerItemClicked(menuItem);
				mDrawerLayout.closeDrawers();
				return true;
			}
		});

		int menuCount = navigationView.getMenu().size();
		int menuIconsCount = this.menuIcons.length;
		// A mismatch is only logged and setup continues; with 5 menu items and 4 icons, for
		// example, the message ends "menuCount = 5, menuIconsCount = 4" and the fifth item keeps
		// its existing icon.
		if (menuCount != menuIconsCount)
		{
			String message = "Error while trying to setup the drawer logo. The size of the R.menu and the size of the menuIcons array don't match!" +
					"menuCount = " + menuCount + ", menuIconsCount = " + menuIconsCount;
			Trace.logErrorWithMethodName(this, message, new Object() {});
			ConsoleLogger.errorConsole(getClass(), message);
		}
		setNaviItemIcons(navigationView);
		applyNaviItemColorStateList(navigationView);


		// All views come from the first header (index 0); each must exist there, because the
		// warehouse views and text views are used below without null checks.
		userNameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.userNameView);
		serverUrlView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.serverUrlView);
		warehouseNameLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.warehouseNameLayout);

		warehouseNameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.warehouseNameView);
		warehouseNameIcon = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.warehouseNameIcon);
		companyLogo = (CircleImageView) navigationView.getHeaderView(0).findViewById(R.id.companyLogo);

		WarehouseChangeClickListener changeClickListener = new WarehouseChangeClickListener();

		warehouseNameLayout.setOnClickListener(changeClickListener);
		warehouseNameView.setOnClickListener(changeClickListener);
		warehouseNameIcon.setOnClickListener(changeClickListener);

		// Header text is set once from CurrentUser, whose warehouse must be non-null here;
		// setWarehouseNameView updates the warehouse name afterwards.
		userNameView.setText(CurrentUser.getInstance().getUsername());
		serverUrlView.setText(CurrentUser.getInstance().getCompanyName());
		warehouseNameView.setText(CurrentUser.getInstance().getWarehouse().getName());

	}

	/**
	 * Works only after onCreate has built the drawer header, since warehouseNameView is assigned
	 * in setupDrawerContent.
	 */
	public void setWarehouseNameView(String warehouseName)
	{
		warehouseNameView.setText(warehouseName);

	}


	/**
	 * An index past the end of menuIcons raises ArrayIndexOutOfBoundsException, a kind of
	 * IndexOutOfBoundsException, which is caught and logged; that item keeps its icon and the loop
	 * moves on.
	 */
	protected void setNaviItemIcons(NavigationView navigationView)
	{
		int size = navigationView.getMenu().size();
		for (int i = 0; i < size; i++)
		{
			try
			{
				navigationView.getMenu().getItem(i).setIcon(Skustack.getDrawableFromResources(this.menuIcons[i]));
			} catch (IndexOutOfBoundsException ioobe)
			{
				Trace.printStackTrace(getClass(), ioobe);
			} catch (NullPointerException npe)
			{
				Trace.printStackTrace(getClass(), npe);
			}
		}
	}

	protected void applyNaviItemColorStateList(NavigationView navigationView)
	{
		navigationView.setItemTextColor(this.navigationViewColorStateList);
		navigationView.setItemIconTintList(this.navigationViewColorStateList);
	}

	private void uncheckAllNaviItems(NavigationView navigationView)
	{
		int size = navigationView.getMenu().size();
		for (int i = 0; i < size; i++)
		{
			try
			{
				navigationView.getMenu().getItem(i).setChecked(false);
			} catch (IndexOutOfBoundsException ioobe)
			{
				Trace.printStackTrace(getClass(), ioobe);
			} catch (NullPointerException npe)
			{
				Trace.printStackTrace(getClass(), npe);
			}
		}
	}

	/**
	 * index is not checked and must be below the menu's item count.
	 */
	protected void checkNaviItem(NavigationView navigationView, int index)
	{
		navigationView.getMenu().getItem(index).setChecked(true);
	}

	public List<Fragment> getFragments()
	{
		return fragments;
	}

	/**
	 * Receives the calls from the MenuActivity
	 */
	public abstract void onNavigationDrawerItemClicked(MenuItem menuItem);

	/**
	 * Any exception, for example when mDrawerLayout is still null before onCreate, is logged and
	 * the drawer is reported as closed.
	 */
	protected boolean isDrawerOpen()
	{
		try
		{
			return mDrawerLayout.isDrawerOpen(GravityCompat.START);
		} catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Exception thrown when trying to find if mDrawerLayout drawer is open");
			return false;
		}
	}

	protected void closeDrawer()
	{
		try
		{
			// Gravity.LEFT is absolute, while isDrawerOpen uses the relative START; the two name
			// the same drawer in left-to-right layouts.
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e, "Exception thrown when trying to close the mDrawerLayout drawer.");
		}
	}


	/**
	 * Holds fragments and titles in two parallel lists that are filled only through addFragment,
	 * so index i in both always refers to the same page.
	 */
	private class Adapter extends FragmentPagerAdapter
	{
		private final List<Fragment> mFragments = new ArrayList<>();
		private final List<String> mFragmentTitles = new ArrayList<>();

		public Adapter(FragmentManager fm)
		{
			super(fm);
		}

		public void addFragment(Fragment fragment, String title)
		{
			mFragments.add(fragment);
			mFragmentTitles.add(title);
		}

		@Override
		public Fragment getItem(int position)
		{
			return mFragments.get(position);
		}

		@Override
		public int getCount()
		{
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return mFragmentTitles.get(position);
		}
	}


	private class WarehouseChangeClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// The same listener is set on the warehouse row, name and icon, so a tap on any of
			// them opens this DialogManager dialog.
			DialogManager.getInstance().show(MenuActivity.this, 2);
		}
	}

}
