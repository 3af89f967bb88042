// Stand-in for the support library's recycler list view, kept under the shortened name the app calls.
// A vertical list: one holder per item, bound by the adapter, stacked top to bottom and scrolled with scrollTo.
package b.l.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class s extends ViewGroup {
    private e<?> adapter;
    private final List<z> holders = new ArrayList<>();
    private final List<t> scrollListeners = new ArrayList<>();
    /**
     * The layout manager is built in and always stacks items vertically, whereas the library's
     * RecyclerView lays out no items until a layout manager has been set.
     */
    private final o layoutManager = new o();
    private int pendingPosition = -1;

    public s(Context context) {
        super(context);
    }

    public s(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adapter: item count, holder creation and binding, change notices. */
    public abstract static class e<VH extends z> {
        public final f a_3 = new f();

        public abstract int a();

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        /** Item at position changed. */
        public final void a(int position) {
            a_3.a(position, 1);
        }
    }

    /** Change notices of one adapter, handed to the list views showing it. */
    public static class f {
        private final List<s> views = new ArrayList<>();

        /** All items changed. */
        public void a() {
            for (s view : new ArrayList<>(views)) {
                view.rebuild();
            }
        }

        /** Items from start, count of them, changed. */
        public void a(int start, int count) {
            for (s view : new ArrayList<>(views)) {
                view.rebind(start, count);
            }
        }
    }

    /** Holder of one item view. */
    public abstract static class z {
        public final View a_3;
        private int position = -1;

        public z(View itemView) {
            a_3 = itemView;
        }

        /** Adapter position of this holder. */
        public final int c() {
            return position;
        }
    }

    /** Scroll listener. */
    public abstract static class t {
        /** List scrolled by dx, dy. */
        public void a(s list, int dx, int dy) {
        }
    }

    /** Layout manager: places the items; g scrolls to a position. */
    public class o {
        public void g(int position) {
            scrollToPosition(position);
        }
    }

    public void setAdapter(e<?> newAdapter) {
        if (adapter != null) {
            adapter.a_3.views.remove(this);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.a_3.views.add(this);
        }
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        rebuild();
    }

    public o getLayoutManager() {
        return layoutManager;
    }

    /** Adds a scroll listener. */
    public void a(t listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls so that the item at position is visible. */
    public void d(int position) {
        scrollToPosition(position);
    }

    private void scrollToPosition(int position) {
        if (isLaidOut() && !isLayoutRequested()) {
            revealChild(position);
        } else {
            pendingPosition = position;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebuild() {
        int count = adapter == null ? 0 : adapter.a();
        while (holders.size() > count) {
            z holder = holders.remove(holders.size() - 1);
            removeView(holder.a_3);
        }
        while (holders.size() < count) {
            // Every item gets its own holder, always with view type 0, unlike the library's
            // RecyclerView, which creates holders only for items on screen, recycles them and asks
            // the adapter for each item's view type.
            z holder = adapter.a(this, 0);
            holders.add(holder);
            addView(holder.a_3);
        }
        for (int i = 0; i < count; i++) {
            z holder = holders.get(i);
            holder.position = i;
            ((e) adapter).a(holder, i);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebind(int start, int count) {
        for (int i = Math.max(start, 0); i < start + count && i < holders.size(); i++) {
            ((e) adapter).a(holders.get(i), i);
        }
    }

    private void revealChild(int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        View child = holders.get(position).a_3;
        int top = getScrollY() + getPaddingTop();
        int bottom = getScrollY() + getHeight() - getPaddingBottom();
        if (child.getTop() < top) {
            scrollTo(0, clampScroll(child.getTop() - getPaddingTop()));
        } else if (child.getBottom() > bottom) {
            scrollTo(0, clampScroll(child.getBottom() - getHeight() + getPaddingBottom()));
        }
    }

    private int clampScroll(int y) {
        int contentBottom = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            contentBottom = Math.max(contentBottom, getChildAt(i).getBottom());
        }
        int max = Math.max(0, contentBottom + getPaddingBottom() - getHeight());
        return Math.max(0, Math.min(y, max));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (s.t listener : new ArrayList<>(scrollListeners)) {
            listener.a(this, l - oldl, t - oldt);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(unbounded, 0, lp.height));
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight();
        }
        setMeasuredDimension(
                resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        scrollTo(0, clampScroll(getScrollY()));
        if (pendingPosition >= 0) {
            int position = pendingPosition;
            pendingPosition = -1;
            revealChild(position);
        }
    }
}
