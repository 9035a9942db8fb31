/*
 * Drives each gallery's index screen under Robolectric. It opens the screen, waits for background
 * thumbnail decoding, and checks the grid's span count and its cells. It then taps the second cell
 * and checks which detail screen starts. A second test calls CaptionRepository.loadDrawable
 * directly. It shows that a decoded thumbnail is set only on a view whose tag still names its
 * path, and that a later request returns the same held drawable.
 */
package com.mivorio.dev714223.app768916;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    @Test
    public void eachIndexShowsItsThumbnailsAndOpensThePhotoTapped() throws Exception {
        for (String gallery : Screens.GALLERIES) {
            Activity index = Screens.open(gallery, null).get();
            // Thumbnails decode off the main thread, so this sleeps and drains the main looper 20
            // times at 20 ms each, about 400 ms in all, so their results are posted before the
            // drawables are checked.
            Screens.idleUntilLoaded();
            RecyclerView grid = index.findViewById(R.id.recycler);
            // 320 px wide: a third is 106 px, which leaves a remainder, so the code rounds up to 4.
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(3, grid.getChildCount());
            for (int i = 0; i < 3; i++) {
                ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
                assertNotNull(gallery + " thumbnail " + i, thumbnail.getDrawable());
                assertEquals(80, thumbnail.getLayoutParams().width);
            }
            // Position 1 is the second photo, so the started intent must name the gallery's
            // "_Content" screen and carry index_position 1.
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent opened = shadowOf(index).getNextStartedActivity();
            assertEquals(Screens.screen(gallery + "_Content").getName(), opened.getComponent().getClassName());
            assertEquals(1, opened.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void aDecodedThumbnailGoesOnlyToTheViewStillWaitingForIt() throws Exception {
        CaptionRepository repository = CaptionRepository.getInstance(RuntimeEnvironment.getApplication());
        String path = "Gallery136700/gallery_768916_714223_136700/city_02_thumb.jpg";
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(path);
        // Nothing is cached for path yet, so loadDrawable returns null and decodes in the
        // background. Retagging the view before idling makes it look recycled for another photo,
        // so the finished decode must leave it empty.
        assertNull(repository.loadDrawable(path, new ThumbnailRequest(recycled, path)));
        recycled.setTag("Gallery136700/gallery_768916_714223_136700/city_03_thumb.jpg");
        Screens.idleUntilLoaded();
        assertNull(recycled.getDrawable());

        ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        // No idling happens here, so the non-null result comes from the first decode, which is now
        // held. Asking again returns the identical object.
        BitmapDrawable held = repository.loadDrawable(path, new ThumbnailRequest(waiting, path));
        assertNotNull(held);
        assertSame(held, repository.loadDrawable(path, new ThumbnailRequest(waiting, path)));
    }
}
