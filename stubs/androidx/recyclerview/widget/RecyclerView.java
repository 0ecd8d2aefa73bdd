package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx's RecyclerView, by the shrunk names the game calls: one holder per item,
 * their views as children in position order, placed by the layout manager. No scrolling, no
 * recycling.
 */
public class RecyclerView extends ViewGroup {
    private i layoutManager;
    private a adapter;
    private final List<w> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(i layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
        requestLayout();
    }

    public i getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(a adapter) {
        this.adapter = adapter;
        adapter.a_4.recyclerView = this;
        removeAllViews();
        holders.clear();
        bindAll();
    }

    /** Makes or drops holders to match the item count, then binds every one. */
    void bindAll() {
        int count = adapter.a();
        while (holders.size() < count) {
            w holder = adapter.a(this);
            holders.add(holder);
            addView(holder.itemView);
        }
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int position = 0; position < count; position++) {
            adapter.a(holders.get(position), position);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int[] size = layoutManager == null ? new int[2] : layoutManager.arrange(false);
        setMeasuredDimension(
                resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            layoutManager.arrange(true);
        }
    }

    /** The adapter. */
    public abstract static class a {
        /** Reports changes to the attached RecyclerView. */
        public final DataObserver a_4 = new DataObserver();

        /** Makes a holder. */
        public abstract w a(ViewGroup parent);

        /** Binds the holder to the item at position. */
        public abstract void a(w holder, int position);

        /** The item count. */
        public abstract int a();
    }

    public static final class DataObserver {
        RecyclerView recyclerView;

        /** All items changed: the RecyclerView binds them all again. */
        public void a() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    /** The view holder. */
    public static class w {
        public final View itemView;

        public w(View itemView) {
            this.itemView = itemView;
        }
    }

    /** The layout manager. */
    public abstract static class i {
        RecyclerView recyclerView;

        /** The item view at that adapter position, or null. */
        public View a(int position) {
            return recyclerView == null ? null : recyclerView.getChildAt(position);
        }

        /** Places the children inside the padding when place is set; returns the {width, height} they take. */
        abstract int[] arrange(boolean place);
    }
}
