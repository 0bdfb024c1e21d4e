/*
 * Opens the photo viewer at a chosen position and checks the shown page's texts and the hidden ad
 * container. It also checks the caption toggle across cached pages and recreation, Up navigation
 * back to the index, and the pinned detail style.
 */
package com.mivorio.dev230101.app331208;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * The viewer reads its starting page from the index_position extra, the same extra IndexTest's
     * tap sends.
     */
    private static ActivityController<Gallery33951_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery33951_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery33951_Content.class, intent).setup();
    }

    private static View page(Gallery33951_Content activity, int position) {
        // Reaches into the adapter's fragment holders; get() yields the page's fragment, whose
        // view is then read directly.
        return activity.pagerAdapter.fragments.get(position).get().getView();
    }

    private static boolean captionShown(Gallery33951_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensTappedPhotoWithTitleAndCaption() {
        Gallery33951_Content activity = open(2).get();
        // The pager starts at the requested page.
        assertEquals(2, activity.viewPager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue triangle", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue triangle on white.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void captionsToggleReachesCachedPagesAndSurvivesRecreate() {
        ActivityController<Gallery33951_Content> controller = open(1);
        Gallery33951_Content activity = controller.get();
        // Captions start hidden.
        assertFalse(captionShown(activity, 1));
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        // Pages 0 and 2 are neighbours of page 1 and are already created, so the toggle must reach
        // them and not just the current page.
        assertTrue(captionShown(activity, 0));
        assertTrue(captionShown(activity, 1));
        assertTrue(captionShown(activity, 2));

        // Recreate rebuilds the activity and its fragments, so the shown caption must come from
        // restored state.
        activity = controller.recreate().get();
        assertTrue(captionShown(activity, activity.viewPager.getCurrentItem()));
    }

    @Test
    public void upReturnsToIndexWhichHasNoUp() {
        Gallery33951_Content viewer = open(0).get();
        ActionBar actionBar = viewer.getSupportActionBar();
        // Up is displayed because the viewer has a reachable parent.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery33951.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Leaving by Up also finishes the viewer.
        assertTrue(viewer.isFinishing());

        Gallery33951 index = Robolectric.buildActivity(Gallery33951.class).setup().get();
        // The index has no reachable parent, so Up stays off.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void viewerUsesPinnedDetailOverrides() {
        // The viewer overrides the default unpinned style.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, open(0).get().getDetailOverridesResId());
    }
}
