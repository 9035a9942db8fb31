/*
 * Drives each gallery's detail screen, opened at page 2. It checks that page's title, caption and
 * decoded photo, then what the captions menu item does to the current and the neighbouring page,
 * across recreation and on a page reached later. TITLES is indexed [gallery][page], and
 * THIRD_CAPTIONS holds each gallery's caption for page 2.
 */
package com.mivorio.dev714223.app768916;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    private static final String[][] TITLES = {{"Harbour at dawn", "Dunes", "Lighthouse"},
            {"Old oak", "Fern valley", "Clearing"}, {"Bridge", "Market street", "Towers at night"}};
    private static final String[] THIRD_CAPTIONS = {"The light still turns after a hundred years.",
            "Sun reaches the ground here.", "Office lights after dark."};

    @Test
    public void eachDetailPagesThroughItsPhotosAndTogglesCaptions() throws Exception {
        for (int g = 0; g < 3; g++) {
            ActivityController<? extends Activity> controller = Screens.open(Screens.GALLERIES[g] + "_Content", Screens.atPosition(2));
            // Lets the background decode and its main-thread callback finish, so the photo is set
            // before it is checked.
            Screens.idleUntilLoaded();
            Activity detail = controller.get();
            ViewPager pager = detail.findViewById(R.id.pager);
            assertEquals(2, pager.getCurrentItem());
            assertEquals(TITLES[g][2], Screens.pageTitle(detail, 2));
            assertEquals(THIRD_CAPTIONS[g], ((TextView) Screens.page(detail, 2).findViewById(R.id.caption)).getText().toString());
            assertNotNull(((ImageView) Screens.page(detail, 2).findViewById(R.id.photo)).getDrawable());
            // Page 1 is already built beside page 2, so both start with captions shown.
            assertTrue(Screens.captionsShown(detail, 2) && Screens.captionsShown(detail, 1));

            shadowOf(detail).clickMenuItem(R.id.captions);
            assertFalse(Screens.captionsShown(detail, 2));
            assertFalse(Screens.captionsShown(detail, 1));

            // The off state must survive recreation of the activity.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            detail = controller.get();
            assertFalse(Screens.captionsShown(detail, 2));

            shadowOf(detail).clickMenuItem(R.id.captions);
            assertTrue(Screens.captionsShown(detail, 2));
            assertTrue(Screens.captionsShown(detail, 1));

            pager = detail.findViewById(R.id.pager);
            // Page 0 is built only now, and idling the main looper lets the pager attach it before
            // it is read.
            pager.setCurrentItem(0, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TITLES[g][0], Screens.pageTitle(detail, pager.getCurrentItem()));
            assertTrue(Screens.captionsShown(detail, 0));
        }
    }

    /**
     * Turning captions off and then moving to page 0 must give that newly made page a hidden pane
     * from the start.
     */
    @Test
    public void aPageMadeWhileCaptionsAreOffStartsWithoutThem() throws Exception {
        Activity detail = Screens.open("Gallery136695_Content", Screens.atPosition(2)).get();
        shadowOf(detail).clickMenuItem(R.id.captions);
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Screens.captionsShown(detail, 0));
    }
}
