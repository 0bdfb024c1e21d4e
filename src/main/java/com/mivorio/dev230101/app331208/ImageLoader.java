package com.mivorio.dev230101.app331208;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/** Loads asset images through Glide and keeps the decoded drawables, one loader per app. */
public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    /**
     * Nothing is ever removed from the map, so every decoded drawable stays for the loader's
     * lifetime.
     */
    private final Map<String, BitmapDrawable> cache = new HashMap<>();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context gets a fresh loader with an empty map.
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting a load whose result is cached and
     * handed to the task.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Assets are local, so Glide keeps no disk copy of them.
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        cache.put(assetPath, drawable);
                        task.onLoaded(drawable);
                    }
                });
        // null means the caller shows nothing yet, and the drawable arrives later through the
        // task. Each call made before the first load finishes starts another load.
        return null;
    }
}
