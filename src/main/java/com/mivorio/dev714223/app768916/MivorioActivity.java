/*
 * Sets up each screen in a fixed order: the detail style over the theme, the window background,
 * the subclass's content view, the toolbar as action bar, then the navigation drawer. The drawer's
 * rows are the activity_000_titles strings, and a click opens the class named at the same index of
 * getParentClassNamesArray(). onOptionsItemSelected handles Up and the drawer toggle. Subclasses
 * answer the abstract questions that switch each step on or off.
 */
package com.mivorio.dev714223.app768916;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of the app's screens: toolbar, detail styles and the navigation drawer that lists the
 * sections of getParentClassNamesArray().
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * These three nested classes add nothing to the top-level ThemeHelper. Inside this class and
     * its subclasses, the simple name ThemeHelper means the nested one.
     */
    public static class ParentNavigation extends com.mivorio.dev714223.app768916.ThemeHelper {
    }

    public static class ThemeHelper extends com.mivorio.dev714223.app768916.ThemeHelper {
    }

    public static class NavigationHelper extends com.mivorio.dev714223.app768916.ThemeHelper {
    }

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * The style a detail screen lays over the theme; these screens have no background image.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied before super.onCreate so it is in force when the content view is
        // inflated.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        if (getHandleCustomWindowColor()) {
            getWindow().setBackgroundDrawableResource(R.color.window_background);
        }
        // The toolbar and drawer lookups below need the subclass's layout to be in place first.
        setContentView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (isToolbarEnabled() && toolbar != null) {
            setSupportActionBar(toolbar);
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.navigation_drawer);
        if (drawerList != null) {
            // The row titles must line up with getParentClassNamesArray() in order, and a clicked
            // row past the end of that array throws.
            drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    getResources().getStringArray(R.array.activity_000_titles)));
            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    drawerLayout.closeDrawers();
                    openSection(getParentClassNamesArray()[position]);
                }
            });
        }
        // The drawer toggle is made only for a non-detail screen that has an action bar, a
        // reachable parent and a drawer layout; detail screens keep a plain Up arrow.
        if (getSupportActionBar() != null && isParentReachable()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!isDetailActivity() && drawerLayout != null) {
                drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
                drawerLayout.addDrawerListener(drawerToggle);
                drawerToggle.syncState();
            }
        }
    }

    /**
     * Opens a drawer section: an Activity through ActivityLauncher, any other class by its
     * runIntent(Context).
     */
    private void openSection(String className) {
        try {
            // A non-Activity class needs a public no-argument constructor and a public
            // runIntent(Context). Any reflective failure, including an exception thrown inside
            // runIntent, is only printed.
            Class<?> section = Class.forName(className);
            if (Activity.class.isAssignableFrom(section)) {
                ActivityLauncher.start(this, new Intent(this, section));
            } else {
                section.getMethod("runIntent", Context.class).invoke(section.newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first look, so pressing home on an index screen opens the drawer
        // instead of navigating up.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            // CLEAR_TOP clears the screens above an existing parent instead of stacking a new one,
            // and finish drops this detail screen.
            startActivity(NavUtils.getParentActivityIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }
}
