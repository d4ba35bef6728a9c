/*
 * Hosts a screen made of a navigation drawer, a toolbar, a floating action button and a tabbed
 * ViewPager, all found in one shared layout and wired once by setup() during onCreate. Subclasses
 * supply the content and react to events: they fill fragments, menuIcons and tabIcons before
 * setup() runs, and they implement the tab, drawer-item and FAB callbacks that the listeners built
 * here forward to. The drawer header is filled from CurrentUser, and its warehouse area opens a
 * dialog through DialogManager. The inner ViewPagerAdapter keeps pages and titles in two parallel
 * lists.
 */
package com.mobile.skustack.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.mobile.skustack.BadgeDrawerToggle;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.fragments.BaseFragment;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.TintedDrawable;
import com.mobile.skustack.ui.behavior.ScrollAwareFABBehavior;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.LinkedList;
import java.util.List;

public abstract class NaviWithTabsCollapseBarActivity extends CommonActivity{

    protected BadgeDrawerToggle drawerToggle;
    protected DrawerLayout mDrawerLayout;
    protected Toolbar toolbar;
    protected NavigationView navigationView;
    protected FloatingActionButton fab;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    /**
     * Static, so it is shared by every instance of every subclass; it is written only when a tab
     * is selected, so it stays 0 until the first selection.
     */
    public static int currentTab = 0;
    /**
     * Read only once, by setupViewPager, which copies each entry into a local adapter; fragments
     * added after setup() never reach the pager.
     */
    protected List<Fragment> fragments = new LinkedList<>();
    /**
     * One drawable resource per drawer menu item, in menu order; setupDrawerContent logs an error
     * when the count differs from the menu size.
     */
    protected int[] menuIcons = new int[0];
    /**
     * One drawable resource per tab, in page order; setupTabLayout reads tabIcons[x] for every
     * tab, so it needs at least as many entries as there are pages.
     */
    protected int[] tabIcons = new int[0];

    protected boolean mIsEnableShipVerify;

    protected ColorStateList navigationViewColorStateList;

    public void setNavigationViewColorStateList(ColorStateList color){
        this.navigationViewColorStateList = color;
    }

    public void setMenuIcons(int[] icons){
        this.menuIcons = icons;
    }

    public void setTabIcons(int[] icons){
        this.tabIcons = icons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ConsoleLogger.infoConsole(getClass(), "NaviWithTabsCollapseBarActivity.onCreate(savedInstanceState)");

        setContentView(R.layout.activity_navi_tabs_collapsebar);

        // setup() runs right after setContentView, so a subclass must set fragments and icon
        // arrays before calling super.onCreate, or override setup() to do so first.
        setup();
    }


    public void setup(){
        ConsoleLogger.infoConsole(getClass(), "NaviWithTabsCollapseBarActivity.setup()");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_new);
        drawerToggle = new BadgeDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The toggle is both the drawer listener and the toolbar's hamburger, so drawer slides
        // animate the icon; syncState matches the icon to the drawer's current open or closed
        // state.
        mDrawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setBadgeEnabled(false);// make sure the badge is never visible


        navigationView = findViewById(R.id.nav_view);
        // Each view is optional in the layout; a missing view skips its setup, but the tab layout
        // is still handed a possibly null pager.
        if(navigationView != null){
            setupDrawerContent(navigationView);
        }


        fab = (FloatingActionButton) findViewById(R.id.fab);
        if(fab != null) {
            setupFloatingActionButton(fab);
        }


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        if(viewPager != null) {
            setupViewPager(viewPager);
        }


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        if(tabLayout != null) {
            setupTabLayout(tabLayout, viewPager);
        }


    }


    /**
     * The behavior and anchor are detached before the visibility change and a fresh
     * ScrollAwareFABBehavior is attached afterwards, so no behavior is in place while the
     * visibility changes.
     */
    protected void hideFloatingActionButton(){
        disableFloatingActionButtonBehavior();
        fab.setVisibility(View.GONE);
        enableFloatingActionButtonBehavior();
    }


    protected void showFloatingActionButton(){
        disableFloatingActionButtonBehavior();
        fab.setVisibility(View.VISIBLE);
        enableFloatingActionButtonBehavior();
    }


    /**
     * Clearing the anchor is not undone by enableFloatingActionButtonBehavior, which sets gravity
     * and margins but no anchor, so after a hide or show the button stays unanchored.
     */
    protected void disableFloatingActionButtonBehavior(){
        CoordinatorLayout.LayoutParams lps = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        lps.setBehavior(null);
        lps.setAnchorId(View.NO_ID);
        fab.setLayoutParams(lps);
    }


    protected void enableFloatingActionButtonBehavior(){
        CoordinatorLayout.LayoutParams lps = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        lps.setBehavior(new ScrollAwareFABBehavior());
        // 10 dp converted to pixels and used on all four sides.
        int margin = dp2px(10);
        lps.setMargins(margin, margin, margin, margin);
        lps.gravity = Gravity.BOTTOM | Gravity.RIGHT | Gravity.END;
        fab.setLayoutParams(lps);
    }


    protected void addFragment(Fragment frag){
        fragments.add(frag);
    }

    /**
     * Replaces the fragment's argument bundle with one holding only "title" and "layoutResource",
     * then queues the fragment like the one-argument overload.
     */
    protected void addFragment(Fragment frag, String title, int layoutResource){

        Bundle args = new Bundle();
        args.putString("title",title);
        args.putInt("layoutResource", layoutResource);

        frag.setArguments(args);

        ConsoleLogger.infoConsole(getClass(), "addFragment(Fragment frag, String title, int layoutResource) called. Title = " + title);
        addFragment(frag);
    }

    public abstract void onFabClicked(FloatingActionButton fab);
    private void setupFloatingActionButton(FloatingActionButton fab){

        fab.setOnClickListener(v -> onFabClicked(fab));

        TintedDrawable drawable = Skustack.getTintedDrawableFromResourcesCompat(this, R.drawable.ic_search_icon, R.color.white);

        if(drawable != null){
            fab.setImageDrawable(drawable);
        }

    }


    /**
     * Page titles come from BaseFragment.getTitle(); any other fragment gets an empty tab label,
     * so it shows only its icon.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < fragments.size(); i++) {
            Fragment frag = fragments.get(i);
            if(frag instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) frag;
                adapter.addFragment((BaseFragment) frag, baseFragment.getTitle());
            }else{
                adapter.addFragment(frag, "");
            }
        }

        viewPager.setAdapter(adapter);
    }

    public abstract void onTabSelected(int position);

    private void setupTabLayout(TabLayout tabLayout, ViewPager viewPager){

        // setupWithViewPager creates one tab per adapter page, which is why the icon loop below
        // runs over getTabCount() after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
        // Only selection is forwarded; reselecting the current tab does nothing and leaves
        // currentTab unchanged.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                NaviWithTabsCollapseBarActivity.this.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Each tab icon is tinted white; for three pages tabIcons[0..2] are used, and a shorter
        // array fails on the first missing index.
        for(int x = 0; x < tabLayout.getTabCount(); x++){

            TintedDrawable tintedDrawable = Skustack.getTintedDrawableFromResourcesCompat(
                    tabIcons[x],
                    this.getResources().getColor(R.color.white)
            );

            TabLayout.Tab tab = tabLayout.getTabAt(x);
            tab.setIcon(tintedDrawable);

        }

    }

    public abstract void onNavigationDrawerItemClicked(MenuItem menuItem);

    /* This method will setup the drawer content. You determine the views you need from
     * NavigationView to access and determine how we're handling the selected item below.*/
    private void setupDrawerContent(NavigationView navigationView) {

        // Returning true marks the tapped item as selected in the drawer; the subclass handler
        // runs before the drawers close.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {

                    onNavigationDrawerItemClicked(menuItem);

                    mDrawerLayout.closeDrawers();

                    return true;

                }
        );

        // setup side logo
        int menuCount = navigationView.getMenu().size();
        int menuIconsCount = menuIcons.length;

        // A mismatch is only logged; setup continues, and setNaviItemIcons then skips whichever
        // items have no matching icon.
        if(menuCount != menuIconsCount){
            StringBuilder builder = new StringBuilder(
                    "Error while trying to setup the drawer logo. The size of the R.menu and the size of the menuIcons array don't match!");

            builder.append("menuCount = ")
                   .append(menuCount)
                   .append(", menuIconsCount = ")
                   .append(menuIconsCount);

            String error = builder.toString();

            Trace.logErrorWithMethodName(this,
                    error,
                    new Object() {}
            );

            ConsoleLogger.errorConsole(
                    getClass(),
                    error
            );
        }


        // Header view 0 must contain all of the views looked up below; the warehouse views are
        // used without null checks.
        setNaviItemIcons(navigationView);

        TextView userNameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.userNameView);
        TextView serverUrlView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.serverUrlView);

        LinearLayout warehouseNameLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.warehouseNameLayout);
        warehouseNameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.warehouseNameView);
        ImageView warehouseNameIcon = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.warehouseNameIcon);

        CircleImageView companyLogoView = (CircleImageView) navigationView.getHeaderView(0).findViewById(R.id.companyLogo);
        String logoURL = CurrentUser.getInstance().getCompanyLogoUrl();

        // An empty URL shows the bundled logo directly; otherwise Picasso loads the URL into a 64
        // dp square, centered inside, and falls back to the same logo if the load fails.
        if (!logoURL.isEmpty()) {
            int logoDimension = ViewUtils.convertDpToPixelScaled(this, 64.f);
            Picasso.with(this)
                    .load(logoURL)
                    .error(R.mipmap.ic_skustack)
                    .resize(logoDimension, logoDimension)
                    .centerInside()
                    .into(companyLogoView);
        } else {
            companyLogoView.setImageResource(R.mipmap.ic_skustack);
        }




        // One listener instance serves the row, its label and its icon, so tapping any of them
        // opens the same dialog.
        WarehouseChangeClickListener changeClickListener = new WarehouseChangeClickListener();
        warehouseNameLayout.setOnClickListener(changeClickListener);
        warehouseNameView.setOnClickListener(changeClickListener);
        warehouseNameIcon.setOnClickListener(changeClickListener);

        if(userNameView != null){
            userNameView.setText(CurrentUser.getInstance().getUsername());
        }

        if(serverUrlView != null){
            serverUrlView.setText(CurrentUser.getInstance().getCompanyName());
        }

        if(warehouseNameView != null){
            warehouseNameView.setText(CurrentUser.getInstance().getWarehouse().getName());
        }

    }

    private class WarehouseChangeClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // Shows the DialogManager dialog with id 2, using this activity as its host.
            DialogManager.getInstance()
                    .show(NaviWithTabsCollapseBarActivity.this, 2);

        }
    }

    /**
     * Assigned only in setupDrawerContent, so setWarehouseNameView works only after setup() has
     * found a nav_view.
     */
    private TextView warehouseNameView;
    public void setWarehouseNameView(String warehouseName){

        warehouseNameView.setText(warehouseName);

    }




    // This method will inject all menu items of the drawer with corresponding icons
    protected void setNaviItemIcons(NavigationView navigationView) {
        int menuItemCount = navigationView.getMenu().size();

        // Each missing icon (index past menuIcons) or failed lookup is caught per item, so one bad
        // entry logs a stack trace and the loop moves on to the next item.
        for (int x = 0; x < menuItemCount; x++) {
            try {
                navigationView.getMenu().getItem(x).setIcon(
                        Skustack.getDrawableFromResources(
                                menuIcons[x]
                        )
                );
            }catch(IndexOutOfBoundsException| NullPointerException e){
                Trace.printStackTrace(
                        getClass(),
                        e
                );
            }
        }
    }



    protected void checkNaviItem(NavigationView navigationView, int position) {
        // position is the item's index in the drawer menu order, not its resource id.
        MenuItem checkedItem = navigationView.getMenu().getItem(position);
        checkedItem.setChecked(true);
    }




    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * The drawer is checked at the START edge; any exception is logged and reported as closed.
     */
    protected boolean isDrawerOpen() {
        try {
            return mDrawerLayout.isDrawerOpen(GravityCompat.START);
        } catch (Exception e) {
            Trace.printStackTrace(
                    getClass(),
                    e,
                    "Exception thrown when trying to find if mDrawerLayout drawer is open"
            );
        }

        return false;
    }

    public void closeDrawer(){
        try{
            // Closes the LEFT drawer, while isDrawerOpen checks START; the two match only in
            // left-to-right layouts.
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }catch(Exception e){
            Trace.printStackTrace(
                    getClass(),
                    e,
                    "Exception thrown when trying to close the mDrawerLayout drawer."
            );
        }
    }




    /**
     * mFragments and mFragmentTitles are kept the same length, with index i of each describing
     * page i; every change ends with notifyDataSetChanged.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new LinkedList<>();
        private final List<String> mFragmentTitles = new LinkedList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void removeAllPages(){
            // Removes from index 0 until the list is empty, calling notifyDataSetChanged once per
            // page.
            while(!mFragments.isEmpty()){
                removeTabPage(0);
            }
        }

        public void removeTabPage(int pageIndex){
            // An index at or past the end is ignored; the fragment and its title are removed
            // together to keep the lists aligned.
            if(!mFragments.isEmpty() && pageIndex < mFragments.size()) {
                mFragments.remove(pageIndex);
                mFragmentTitles.remove(pageIndex);
                notifyDataSetChanged();
            }
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);

            ConsoleLogger.infoConsole(getClass(), "Adapter added fragment. fragment.getClass() = " + fragment.getClass().getSimpleName() + ", index = " + (mFragments.size() - 1));

            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds fragment tags from this id; using the instance's
            // identity instead of the position keeps a cached fragment from being reused after
            // pages shift.
            return System.identityHashCode(mFragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for a fragment no longer in the list lets the pager drop its
            // page on notifyDataSetChanged; surviving pages report their new index.
            int index = mFragments.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

}
