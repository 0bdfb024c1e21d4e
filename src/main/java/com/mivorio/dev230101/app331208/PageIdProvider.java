/*
 * Maps the current screen to its index in a resource list of class names. For example, the second
 * listed class gives 1, and a class that is not listed gives -1.
 */
package com.mivorio.dev230101.app331208;

import android.content.Context;

import java.util.Arrays;

public final class PageIdProvider {

    /** Position of the context's class in R.array.activity_000_classes, or -1. */
    public static int getPageId(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        return Arrays.asList(classes).indexOf(context.getClass().getName());
    }
}
