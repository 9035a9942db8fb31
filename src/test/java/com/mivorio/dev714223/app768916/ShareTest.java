/*
 * Exercises sharing for every gallery. The index cell's context menu, the detail page's context
 * menu and the detail toolbar's share item must each start a chooser. That chooser wraps an
 * image/jpeg ACTION_SEND whose stream URI points at FileAssetProvider plus the asset path. The
 * helper then reads that URI back through the ContentResolver and compares its type, bytes,
 * display name and size with the asset itself. Two more tests cover a blank photo_files entry,
 * which must start nothing, and a path with no asset. That path must fail to open yet still answer
 * a query with a name.
 */
package com.mivorio.dev714223.app768916;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void eachScreenSharesItsPhotoThroughTheProvider() throws Exception {
        for (int g = 0; g < 3; g++) {
            String gallery = Screens.GALLERIES[g];
            // Every screen must share the gallery's second photo, so one asset path serves all
            // three checks of a gallery.
            String asset = Screens.secondPhoto(g);

            Activity index = Screens.open(gallery, null).get();
            Screens.pickFromContextMenu(index, 1, "Share");
            assertSharesAsset(shadowOf(index).getNextStartedActivity(), asset);

            // Opening the detail screen at index_position 1 puts that same photo on its current
            // page.
            Activity detail = Screens.open(gallery + "_Content", Screens.atPosition(1)).get();
            Screens.pickFromContextMenu(detail, 1, "Share");
            assertSharesAsset(shadowOf(detail).getNextStartedActivity(), asset);
            // The toolbar item needs no long press; clickMenuItem fires it directly from the
            // options menu.
            shadowOf(detail).clickMenuItem(R.id.share);
            assertSharesAsset(shadowOf(detail).getNextStartedActivity(), asset);
        }
    }

    @Test
    @Config(shadows = Screens.PhotoFiles.class)
    public void anEmptyPhotoEntrySharesNothing() throws Exception {
        Screens.PhotoFiles.array = R.array.Gallery136695_photo_files;
        // Resources give each entry as a String of its own, never the "" literal.
        Screens.PhotoFiles.entries = new String[]{"forest_01.jpg", new String(), "forest_03.jpg"};
        Activity index = Screens.open("Gallery136695", null).get();
        Screens.pickFromContextMenu(index, 1, "Share");
        // The blank entry must stop both the context menu and the toolbar item from starting any
        // activity.
        assertNull(shadowOf(index).getNextStartedActivity());
        Activity detail = Screens.open("Gallery136695_Content", Screens.atPosition(1)).get();
        shadowOf(detail).clickMenuItem(R.id.share);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static void assertSharesAsset(Intent chooser, String asset) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The path after the authority is the asset path unchanged, e.g.
        // Gallery136687/gallery_768916_714223_136687/coast_02.jpg for the first gallery.
        assertEquals("content://com.mivorio.dev714223.app768916.provider.FileAssetProvider/" + asset, uri.toString());

        ContentResolver receiver = RuntimeEnvironment.getApplication().getContentResolver();
        // The expected bytes come straight from AssetManager, so the provider must pass the asset
        // through byte for byte.
        byte[] expected = Screens.read(RuntimeEnvironment.getApplication().getAssets().open(asset));
        assertEquals("image/jpeg", receiver.getType(uri));
        assertArrayEquals(expected, Screens.read(receiver.openInputStream(uri)));
        try (Cursor row = receiver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The display name is the part after the last slash, e.g. coast_02.jpg. The size must
            // equal the asset's byte count.
            assertEquals(asset.substring(asset.lastIndexOf('/') + 1), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aMissingAssetIsNotFound() throws Exception {
        ContentResolver receiver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse("content://com.mivorio.dev714223.app768916.provider.FileAssetProvider/Gallery136687/none.jpg");
        try {
            // Opening a missing asset must raise FileNotFoundException with exactly this message.
            receiver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
        try (Cursor row = receiver.query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // For a missing asset the row still carries a display name taken from the URI, but it
            // has no SIZE column, so getColumnIndex gives -1.
            assertFalse(row.getColumnIndex(OpenableColumns.SIZE) >= 0);
            assertEquals("none.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
