package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for androidx's GridLayoutManager: items in spanCount columns, row after row, each at its
 * measured size.
 */
public class GridLayoutManager extends RecyclerView.i {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    int[] arrange(boolean place) {
        int x = 0, y = 0, rowHeight = 0, width = 0;
        int left = recyclerView.getPaddingLeft(), top = recyclerView.getPaddingTop();
        for (int k = 0; k < recyclerView.getChildCount(); k++) {
            if (k > 0 && k % spanCount == 0) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            View child = recyclerView.getChildAt(k);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (place) {
                child.layout(left + x, top + y, left + x + w, top + y + h);
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            width = Math.max(width, x);
        }
        return new int[]{width, y + rowHeight};
    }
}
