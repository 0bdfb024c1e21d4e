/*
 * Covers both share paths. The index shares an asset directly through a content URI under the
 * FileAssetProvider authority. The viewer copies the photo into app storage and shares the copy
 * through a FileProvider with a read grant. Both are checked byte for byte against the asset. The
 * test also checks the provider's metadata, its refusal of missing assets, and the viewer's
 * behaviour when the copy cannot be written.
 */
package com.mivorio.dev230101.app331208;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.support.v7.widget.RecyclerView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String PATH = "Gallery33951/gallery_0/green_circle.jpg";
    private static final String ASSET_URI =
            "content://com.mivorio.dev230101.app331208.provider.FileAssetProvider/";

    /**
     * Closes the given stream even on failure; transferTo needs Java 9 or later.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    private static Intent sharedIntent(Activity activity) {
        // Both paths wrap ACTION_SEND in a chooser, so the send intent is taken from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void indexSharesAssetThroughFileAssetProvider() throws Exception {
        Gallery33951 activity = Robolectric.buildActivity(Gallery33951.class).setup().get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).createContextMenu(menu);
        activity.onContextItemSelected(menu.getItem(0));

        Uri stream = sharedIntent(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the authority followed by the raw asset path.
        assertEquals(Uri.parse(ASSET_URI + PATH), stream);
        assertArrayEquals(read(activity.getAssets().open(PATH)),
                read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void fileAssetProviderDescribesAssetsAndRefusesMissingOnes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(Uri.parse(ASSET_URI + PATH), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment.
            assertEquals("green_circle.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(read(RuntimeEnvironment.getApplication().getAssets().open(PATH)).length,
                    cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        Uri missing = Uri.parse(ASSET_URI + "Gallery33951/gallery_0/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException expected) {
            // The message names the full URI.
            assertEquals("Unable to open " + missing, expected.getMessage());
        }
    }

    @Test
    public void viewerSharesCopyThroughFileProvider() throws Exception {
        Gallery33951_Content activity = Robolectric.buildActivity(Gallery33951_Content.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        Intent send = sharedIntent(activity);
        // The receiving app needs the read grant to open a FileProvider URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The FileProvider authority is the package name plus .provider.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(read(activity.getAssets().open(PATH)),
                read(activity.getContentResolver().openInputStream(stream)));

        // The copy fails when the files dir can't hold it: nothing is started, and no crash.
        File filesDir = activity.getFilesDir();
        // Emptied first because File.delete only removes empty directories.
        for (File copy : filesDir.listFiles()) {
            copy.delete();
        }
        // A plain file now sits where the files directory was, so no copy can be written there.
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // A failed copy starts no chooser and throws nothing out of onOptionsItemSelected.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
