package com.mivorio.dev230101.app331208;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files from the app's assets by URI path. Every file is reported as image/jpeg. Insert,
 * update and delete change nothing.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    private static String createOpenErrorMessage(Uri uri) {

        Context context = MivorioApplication.getInstance();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {

        return "image/jpeg"; // Always reported as jpeg
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {

        Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // Drops the leading slash, so a URI path of /img/a.jpg opens the asset "img/a.jpg".
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            // Asset path is not correct
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }

        try {
            // openFd only works for assets stored uncompressed. Any other asset raises
            // IOException, which reaches the caller as FileNotFoundException.
            return assetManager.openFd(assetPath);
        } catch (IOException ioe) {
            // Unable to access file
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            // Asset path is not correct
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }

        try {
            return assetManager.openFd(assetPath);
        } catch (IOException ioe) {
            // Unable to access file
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String assetPath = uri.getPath().substring(1);

        // We'll use this to provide the size, if possible
        long size = 0;

        if ((assetPath != null)) {
            // Try to open the file descriptor; if we can, we'll be able to get the size
            try {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetPath);
                if (assetFileDescriptor != null) {
                    size = assetFileDescriptor.getLength();

                    // Make sure we don't keep it open unnecessarily
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException ignore) {
                    }
                }
            } catch (IOException ioe) {
                // This is ignored; the file cannot be accessed so size will be zero
            }
        }

        // Figure out what columns we can populate; the size column is only included when the size is known
        String[] columns;
        // A zero-length file is handled like an unreadable one, so both leave out the size column.
        if (size == 0) {
            // We have no size, so the size column is left out
            columns = new String[] { OpenableColumns.DISPLAY_NAME, "mime_type", "_data" };
        } else {
            columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data" };
        }

        // Add the data we can obtain
        MatrixCursor cursor = new MatrixCursor(columns);
        // Values must match the column order above. The display name and _data both hold the last
        // path segment, e.g. "a.jpg".
        cursor.addRow(
                size == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } :
                        new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() }
        );

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
