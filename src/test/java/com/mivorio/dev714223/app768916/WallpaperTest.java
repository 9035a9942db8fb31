/*
 * Tests setting the second photo as wallpaper from every index and detail screen. With write
 * permission, the photo is copied to Pictures/HITAM and registered in the media store by its file
 * path. It is then offered through an ACTION_ATTACH_DATA chooser. When no app takes the chooser,
 * WallpaperManager gets the photo, and a single toast follows the change broadcast. Other tests
 * cover a photo name with no matching asset, the permission request, its rationale dialog, and
 * leaving out the menu entry where wallpapers are not allowed. A fresh LegacyMediaStore is
 * registered before each test, and its list of inserted paths is what the tests inspect.
 */
package com.mivorio.dev714223.app768916;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    /**
     * Every wallpaper path here depends on this permission, so each test grants it, denies it or
     * expects it to be asked for.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    private LegacyMediaStore mediaStore;

    /**
     * MediaStore as a device gives it to an app with legacy storage (this app targets SDK 28): a
     * row may be inserted by its _data path. Robolectric's own refuses _data, as scoped storage
     * does.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Holds the inserted _data paths in insert order. A row's id is its index plus one, so the
         * first inserted file has id 1.
         */
        final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns only the _ID column, with one row for each stored path equal to
            // selectionArgs[0]. The selection string itself is ignored.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.size(); i++) {
                if (paths.get(i).equals(selectionArgs[0])) {
                    rows.addRow(new Object[]{i + 1});
                }
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Ids count from 1 in insert order, so the third insert gets id 3, matching the i + 1
            // that query reports.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void legacyMediaStore() {
        // Registering under MediaStore.AUTHORITY sends the app's media store queries and inserts
        // to this provider for the test.
        mediaStore = Robolectric.buildContentProvider(LegacyMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    /** Each of the six screens, at the second photo; index screens first. */
    private static String[] screens() {
        // Slots 0 to 2 hold the index screens and slots 3 to 5 their detail screens. So a loop
        // index n is also the number of that screen's export.
        String[] screens = new String[6];
        for (int g = 0; g < 3; g++) {
            screens[g] = Screens.GALLERIES[g];
            screens[g + 3] = Screens.GALLERIES[g] + "_Content";
        }
        return screens;
    }

    private static String asset(String screen) {
        // The first 13 characters of a screen name are its gallery. For example,
        // "Gallery136700_Content" gives "Gallery136700", at index 2, and so the path of
        // city_02.jpg.
        return Screens.secondPhoto(java.util.Arrays.asList(Screens.GALLERIES).indexOf(screen.substring(0, 13)));
    }

    private static Activity open(String screen) throws Exception {
        // Detail screens need index_position 1 to show the second photo; index screens open with
        // no intent.
        return Screens.open(screen, screen.endsWith("_Content") ? Screens.atPosition(1) : null).get();
    }

    /** From the photo's context menu; a detail screen takes its options menu instead when asked. */
    private static void setAsWallpaper(Activity activity, boolean optionsMenu) {
        // Only detail screens take the toolbar item, so an index screen always falls back to the
        // context menu even when optionsMenu is true.
        if (optionsMenu && activity.getClass().getSimpleName().endsWith("_Content")) {
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        } else {
            Screens.pickFromContextMenu(activity, 1, "Set as wallpaper");
        }
    }

    private byte[] assetBytes(String screen) throws Exception {
        return Screens.read(app.getAssets().open(asset(screen)));
    }

    private static File exported(int n) {
        // n = 0 gives wallpaper.jpg, and later saves get their number, e.g. wallpaper4.jpg for the
        // fifth screen. The tests expect the nth save within a test to use number n.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HITAM/wallpaper" + (n == 0 ? "" : n) + ".jpg");
    }

    @Test
    public void withThePermissionThePhotoIsSavedAndOfferedToTheAttachChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        String[] screens = screens();
        for (int n = 0; n < screens.length; n++) {
            Activity activity = open(screens[n]);
            setAsWallpaper(activity, false);
            // The saved file must hold the asset's exact bytes, so the copy may not re-encode the
            // photo.
            assertArrayEquals(screens[n], assetBytes(screens[n]), Files.readAllBytes(exported(n).toPath()));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // Each export inserts one media store row, so the nth screen's URI ends in id n + 1,
            // and the row's stored path is the nth file.
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, n + 1), attach.getData());
            assertEquals(exported(n).getAbsolutePath(), mediaStore.paths.get(n));
            // The flags must be exactly the read and write grants, with no others set.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags());
        }
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperManagerGetsThePhoto() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Activity checking leaves the chooser unresolved, which must send the photo to
        // WallpaperManager instead.
        shadowOf(app).checkActivities(true);
        int toasts = 0;
        for (String screen : screens()) {
            Activity activity = open(screen);
            setAsWallpaper(activity, true);
            byte[] photo = assetBytes(screen);
            // WallpaperManager holds a bitmap, so the check compares decoded pixels rather than
            // file bytes.
            assertTrue(screen, BitmapFactory.decodeByteArray(photo, 0, photo.length)
                    .sameAs(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // The first change broadcast after a set adds exactly one "Wallpaper set" toast. The
            // repeat broadcast below must add none, so only one toast follows each set.
            assertEquals(++toasts, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts, ShadowToast.shownToastCount());
            activity.finish();
        }
    }

    @Test
    @Config(shadows = Screens.PhotoFiles.class)
    public void aPhotoNameWithoutAnExtensionThatCannotBeCopiedFailsWithAToast() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Screens.PhotoFiles.array = R.array.Gallery136687_photo_files;
        // No asset has that name, so the copy fails.
        Screens.PhotoFiles.entries = new String[]{"coast_01.jpg", "coast_02", "coast_03.jpg"};
        Activity index = Screens.open("Gallery136687", null).get();
        setAsWallpaper(index, false);
        // The failed copy must stop before any chooser starts and before any media store row is
        // inserted.
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());
        assertTrue(mediaStore.paths.isEmpty());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndAGrantSetsThePhoto() throws Exception {
        String[] screens = screens();
        for (int n = 0; n < screens.length; n++) {
            Activity activity = open(screens[n]);
            setAsWallpaper(activity, false);
            // Without the grant nothing is written yet. The screen asks for WRITE alone, with
            // request code 2.
            assertFalse(exported(n).exists());
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);

            shadowOf(app).grantPermissions(WRITE);
            // Result 0 is PackageManager.PERMISSION_GRANTED. Replaying the callback with it must
            // finish the pending save to the nth file.
            activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{0});
            assertArrayEquals(assetBytes(screens[n]), Files.readAllBytes(exported(n).toPath()));
            // Denying again puts the next screen back in the ungranted state, so it must ask once
            // more.
            shadowOf(app).denyPermissions(WRITE);
        }
    }

    @Test
    public void aRationaleDialogComesBeforeTheRequest() throws Exception {
        // With the rationale flag set, a dialog must show first, and only its positive button may
        // lead to the request with code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (String screen : screens()) {
            Activity activity = open(screen);
            setAsWallpaper(activity, true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // No permission request may go out while the rationale dialog is still showing.
            assertNull(shadowOf(activity).getLastRequestedPermission());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void whereWallpapersAreNotAllowedTheEntryIsLeftOut() throws Exception {
        Activity allowed = Screens.open("Gallery136700_Content", null).get();
        assertNotNull(((Toolbar) allowed.findViewById(R.id.toolbar)).getMenu().findItem(R.id.set_as_wallpaper));
        // The restriction is set before the second screen opens, so that screen's toolbar menu
        // must be built without the item.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Activity restricted = Screens.open("Gallery136700_Content", null).get();
        assertNull(((Toolbar) restricted.findViewById(R.id.toolbar)).getMenu().findItem(R.id.set_as_wallpaper));
    }
}
