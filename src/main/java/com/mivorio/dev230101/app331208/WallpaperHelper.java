/*
 * Answers whether set-as and wallpaper handlers exist by asking the package manager for matching
 * activities, and can open a chooser for the wallpaper action.
 */
package com.mivorio.dev230101.app331208;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Asks the package manager which wallpaper handlers the device has. */
public final class WallpaperHelper {

    /** True when an activity takes ATTACH_DATA for images ("set as"). */
    public static boolean isSetAsSupported() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return hasHandler(intent);
    }

    /** True when an activity handles ACTION_SET_WALLPAPER. */
    public static boolean hasFallbackPicker() {
        return hasHandler(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openFallbackPicker(Activity activity) {
        // Does not check hasFallbackPicker itself; the chooser title comes from a string resource.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean hasHandler(Intent intent) {
        PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        // A non-empty match list means at least one activity can take the intent.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
