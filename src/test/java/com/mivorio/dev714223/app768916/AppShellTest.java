/*
 * Checks the screen shell: the launcher entry, the toolbar titles, the drawer rows and what each
 * opens, Up navigation from detail screens, and theme name matching. Screens open through the
 * test's Screens helper, and started intents are read back from Robolectric's shadow activity.
 */
package com.mivorio.dev714223.app768916;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    @Test
    public void launcherStartsTheFirstGallery() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Gallery136687.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void everyScreenShowsItsTitleInTheToolbar() throws Exception {
        // Gallery i must show titles[i] on both its index screen and its _Content detail screen.
        String[] titles = {"Coast", "Forest", "City"};
        for (int i = 0; i < titles.length; i++) {
            for (String suffix : new String[]{"", "_Content"}) {
                AppCompatActivity screen = (AppCompatActivity) Screens.open(Screens.GALLERIES[i] + suffix, null).get();
                assertEquals(titles[i], screen.getSupportActionBar().getTitle().toString());
            }
        }
    }

    @Test
    public void drawerListsTheSectionsAndOpensEach() throws Exception {
        Activity activity = Screens.open("Gallery136687", null).get();
        ListView drawer = activity.findViewById(R.id.navigation_drawer);
        String[] titles = {"Coast", "Forest", "City", "More apps"};
        assertEquals(titles.length, drawer.getCount());
        // The first three rows are Activity sections, and each click must start the matching
        // gallery; substring(1) drops the leading dot of the short class name.
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], drawer.getItemAtPosition(i));
            drawer.performItemClick(null, i, i);
            assertEquals(Screens.GALLERIES[i], shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().substring(1));
        }
        assertEquals(titles[3], drawer.getItemAtPosition(3));
        // The fourth row is not an Activity, so openSection calls its runIntent, which must view
        // the app's market page.
        drawer.performItemClick(null, 3, 3);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.mivorio.dev714223.app768916"), store.getData());
    }

    @Test
    public void upReturnsFromADetailScreenToItsIndex() throws Exception {
        for (String gallery : Screens.GALLERIES) {
            Activity detail = Screens.open(gallery + "_Content", Screens.atPosition(1)).get();
            // A home press on a detail screen must start the parent intent and finish the detail
            // screen.
            detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            Intent up = shadowOf(detail).getNextStartedActivity();
            assertEquals(Screens.screen(gallery).getName(), up.getComponent().getClassName());
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void parentIsReachableOnlyUnderTheNamedTheme() throws Exception {
        Activity activity = Screens.open("Gallery136695", null).get();
        // This screen's theme resource name contains material, in any case, and does not contain
        // holo.
        assertTrue(new ThemeHelper().hasThemeStyle(activity, "material"));
        assertFalse(new ThemeHelper().hasThemeStyle(activity, "holo"));
    }
}
