/*
 * Adds spacing around RecyclerView items, converting a dp value to whole pixels once in the
 * constructor. The item at position 0 gets only a bottom gap unless type is TYPE_SEARCH, which
 * also pads its left, right and top. Every other item gets bottom, left and right gaps.
 */
package com.torsafen.festivalmind.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class SpacesItemDecorator extends RecyclerView.ItemDecoration {

    public static final int TYPE_SEARCH = 1;

    private int space;
    private int type;

    public SpacesItemDecorator(Context context, int space, int type) {
        final Resources resources = context.getResources();
        // Converts dp to pixels using display density; for example, 8 dp on a density-2.0 screen
        // gives 16.0 px, which rounds to 16.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, resources.getDisplayMetrics());
        this.space = Math.round(px);
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildPosition(view) == 0) {
            if (type == TYPE_SEARCH) {
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            outRect.bottom = space;
            outRect.left = space;
            outRect.right = space;
        }
    }
}
