/*
 * Configures Glide through its module hook to decode images as ARGB_8888, and registers no extra
 * components.
 */
package com.mivorio.dev230101.app331208;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
        @Override
        public final void applyOptions(Context context, GlideBuilder builder) {
            // ARGB_8888 uses four bytes per pixel, keeping full color and alpha.
            builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        }

        @Override
        public void registerComponents(Context context, Glide glide) {
        }
    }
