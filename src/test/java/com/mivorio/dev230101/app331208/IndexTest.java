/*
 * Checks the launcher gallery screen: its title and three cells, decoded thumbnails, tap-to-viewer
 * navigation, adapter release on destroy, and the ad container being hidden when no banner
 * arrives. It also checks that a finished load skips a view that was retagged with another path.
 */
package com.mivorio.dev230101.app331208;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTest {

    private ActivityController<Gallery33951> start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest launcher is not Gallery33951.
        assertEquals(Gallery33951.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery33951.class, launch).setup();
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherShowsOneCellPerPhotoUnderTitle() {
        Gallery33951 activity = start().get();
        assertEquals("Gallery", activity.getSupportActionBar().getTitle().toString());
        // Counts laid-out child views, not adapter items.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler)).getChildCount());
    }

    @Test
    public void cellsReceiveThumbnailsDecodedAsArgb8888() throws Exception {
        final RecyclerView grid = (RecyclerView) start().get().findViewById(R.id.recycler);
        Await.until(() -> thumbnail(grid, 0).getDrawable() != null
                && thumbnail(grid, 1).getDrawable() != null && thumbnail(grid, 2).getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) thumbnail(grid, 2).getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void tapOpensViewerAtThatPosition() {
        Gallery33951 activity = start().get();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery33951_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void destroyDropsGridAdapter() {
        ActivityController<Gallery33951> controller = start();
        RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.recycler);
        // Drives the full teardown so that the activity's destroy handling runs.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }

    @Test
    public void noBannerServedHidesAdContainer() {
        Gallery33951 activity = start().get();
        View ads = activity.findViewById(R.id.contentAdLayout);
        // Already hidden after setup.
        assertEquals(View.GONE, ads.getVisibility());
        ads.setVisibility(View.VISIBLE);
        // Calling the ad load directly shows that the hiding comes from it, not only from the
        // layout's initial state.
        activity.onDelayedAdLoad();
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void loadLeavesViewReboundToAnotherPath() throws Exception {
        final String path = "Gallery33951/gallery_0/green_circle.jpg";
        final ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        ImageView rebound = new ImageView(RuntimeEnvironment.getApplication());
        // The tag differs from the load's path, so ImageLoadTask must skip this view.
        rebound.setTag("Gallery33951/gallery_0/red_square.jpg");
        loader.loadDrawable(path, new ImageLoadTask(rebound, path));
        final ImageView other = new ImageView(RuntimeEnvironment.getApplication());
        // Polls until the map answers for the path. The other view has no tag, so the follow-up
        // loads never set a drawable on it.
        Await.until(() -> loader.loadDrawable(path, new ImageLoadTask(other, path)) != null);
        // The finished load reached the cache but not the retagged view.
        assertNull(rebound.getDrawable());
    }
}
