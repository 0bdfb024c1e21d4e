package com.mivorio.dev230101.app331208;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// Drops its adapter when detached from the window
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing true with a null adapter also removes and recycles the current child views, so none
     * of them stay held after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clear out the adapter so it can be released
        swapAdapter(null, true);
    }
}
