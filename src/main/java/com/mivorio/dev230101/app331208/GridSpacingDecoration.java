/*
 * Pads every grid cell equally on all four sides, so that two neighbouring cells end up one full
 * spacing apart.
 */
package com.mivorio.dev230101.app331208;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the given number of dp between neighbouring cells, half on each side of a cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Converted to px, then halved and rounded. For example, 8 dp at density 2 is 16 px, which
        // gives 8 px per side; cells on the grid's outer edge get only that half.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
