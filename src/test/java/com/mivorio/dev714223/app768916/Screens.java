package com.mivorio.dev714223.app768916;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test helpers: open a screen as Android would, let the photo decoder's background work reach the
 * main thread, read a detail screen's pages, pick from a photo's context menu, and read a stream's
 * bytes; a gallery's second photo, and its photo_files array with other entries.
 */
final class Screens {
    static final String[] GALLERIES = {"Gallery136687", "Gallery136695", "Gallery136700"};
    private static final String[] SECOND_PHOTOS = {"coast_02.jpg", "forest_02.jpg", "city_02.jpg"};

    private Screens() {
    }

    static Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        return Class.forName("com.mivorio.dev714223.app768916." + name).asSubclass(Activity.class);
    }

    static ActivityController<? extends Activity> open(String name, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen(name), intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The asset path of gallery g's second photo. */
    static String secondPhoto(int g) {
        return GALLERIES[g] + "/gallery_768916_714223_" + GALLERIES[g].substring(7) + "/" + SECOND_PHOTOS[g];
    }

    static Intent atPosition(int position) {
        return new Intent().putExtra("index_position", position);
    }

    static void idleUntilLoaded() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view of the detail screen's page at position, as the pager holds it. */
    static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        PhotoViewerFragment fragment = (PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return fragment.getView();
    }

    static String pageTitle(Activity activity, int position) {
        return ((TextView) page(activity, position).findViewById(R.id.title)).getText().toString();
    }

    static boolean captionsShown(Activity activity, int position) {
        return page(activity, position).findViewById(R.id.caption_pane).getVisibility() == View.VISIBLE;
    }

    /**
     * Long-presses the photo at position, as a person does (the index cell, or the detail page's
     * photo), and taps the item titled title in the menu dialog that shows.
     */
    static void pickFromContextMenu(Activity activity, int position, String title) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        View photo = grid != null ? grid.findViewHolderForAdapterPosition(position).itemView
                : page(activity, position).findViewById(R.id.photo);
        if (!photo.performLongClick()) {
            throw new AssertionError("no context menu for " + activity.getClass().getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no \"" + title + "\" in the context menu");
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Resources whose getStringArray answers the array with id array with entries; every other
     * call goes to the real Resources. Set both before the screen opens.
     */
    @Implements(Resources.class)
    public static class PhotoFiles extends ShadowResources {
        static int array;
        static String[] entries;

        @RealObject
        private Resources resources;

        @Implementation
        protected String[] getStringArray(int id) {
            return id == array ? entries.clone() : reflector(Direct.class, resources).getStringArray(id);
        }

        @ForType(value = Resources.class, direct = true)
        interface Direct {
            String[] getStringArray(int id);
        }
    }
}
