/*
 * Checks the store link from gallery screens. Market237506.runIntent must start an ACTION_VIEW for
 * the market: URI and fall back to the http page when nothing handles market:. When neither
 * resolves, it must show a toast instead. The class also checks that toAmazonAppPath rewrites only
 * details?id= queries. Finally, it checks that the rating prompt's positive button opens the same
 * market URI.
 */
package com.mivorio.dev714223.app768916;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
    private static final String MARKET = "market://details?id=com.mivorio.dev714223.app768916";
    private static final String WEB = "http://play.google.com/store/apps/details?id=com.mivorio.dev714223.app768916";

    @Test
    public void theStoreLinkOpensThePlayPage() throws Exception {
        Activity activity = Screens.open("Gallery136687", null).get();
        new Market237506().runIntent(activity);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(MARKET), view.getData());
    }

    @Test
    public void withNoStoreAppTheWebPageOpensAndWithNeitherAToastShows() throws Exception {
        Activity activity = Screens.open("Gallery136687", null).get();
        // With activity checking on, startActivity throws ActivityNotFoundException for any intent
        // no registered activity resolves. That is how a device with no handler for either link is
        // played here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        new Market237506().runIntent(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // A handler is registered only for the web URI, so market: stays unresolved and runIntent
        // must reach its second choice.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        new Market237506().runIntent(activity);
        assertEquals(Uri.parse(WEB), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void amazonPathsAreMadeOnlyFromDetailsLinks() {
        // The id value is carried over under p, so id=com.example.app becomes
        // android?p=com.example.app.
        assertEquals("android?p=com.example.app", DeviceCapabilities.toAmazonAppPath("details?id=com.example.app"));
        // Any query that is not details?id= maps to the empty string, not to a partial path.
        assertEquals("", DeviceCapabilities.toAmazonAppPath("developer?id=Example"));
    }

    @Test
    public void theRatingPromptRatesOnTheStorePage() throws Exception {
        Activity activity = Screens.open("Gallery136695", null).get();
        RatingPrompt.show(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets any work the click posted run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(MARKET), shadowOf(activity).getNextStartedActivity().getData());
    }
}
