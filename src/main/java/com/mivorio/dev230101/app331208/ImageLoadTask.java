/*
 * Guards against recycled views: the drawable is applied only while the view's tag still equals
 * the path the load was started for.
 */
package com.mivorio.dev230101.app331208;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded drawable on its view, unless the view has since been tagged with another path. */
public class ImageLoadTask {

    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        // path must not be null. A null tag or a different tag skips the drawable.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
