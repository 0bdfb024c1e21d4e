/*
 * Runs the gallery index and the viewer under Robolectric with the licence refused and checks the
 * menus they offer. Each test then selects a wallpaper item anyway and expects no started activity
 * and no permission request.
 */
package com.mivorio.dev230101.app331208;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The licence server refuses this package, so no wallpaper item shows and none acts. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void indexOffersShareAloneAndIgnoresWallpaperItem() {
        Gallery33951 activity = Robolectric.buildActivity(Gallery33951.class).setup().get();
        // The first row's context menu is built into a ContextMenuBuilder so the test can count
        // the items the activity adds. getChildAt(0) gives null if the recycler has no child yet.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(0).createContextMenu(menu);
        // Only one entry may appear, and it must sit in group 3.
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());

        // The menu holds no wallpaper item, so one is built by hand with group 1 and id 0 and
        // passed in directly.
        activity.onContextItemSelected(menu.add(1, 0, 0, "wallpaper"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void viewerOffersNoWallpaperItemAndIgnoresOne() {
        Gallery33951_Content activity = Robolectric.buildActivity(Gallery33951_Content.class).setup().get();
        // RoboMenu only records the items the activity adds, so findItem returns null for any id
        // that was never added.
        RoboMenu options = new RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share));

        // The builder here serves only to make the item, as in the index test.
        activity.onContextItemSelected(new ContextMenuBuilder(activity).add(1, 0, 0, "wallpaper"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
