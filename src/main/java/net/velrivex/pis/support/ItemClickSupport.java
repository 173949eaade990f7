/*
 * Adds row tap and long-press handling to a RecyclerView. One instance per list is kept in the
 * view's tag under R.id.item_click_support, so of() returns the same object on every later call.
 * Each time a row view is attached, it receives the two shared listeners, which read the row's
 * adapter position at tap time and pass it to whichever callback is set at that moment; callbacks
 * can therefore be set or replaced after rows already exist.
 */
package net.velrivex.pis.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.velrivex.pis.R;

/** Row taps and long presses of a RecyclerView, reported with the row's adapter position. */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, a tap does nothing.
            if (onItemClickListener != null) {
                // The position is looked up when the tap happens, not when the row was bound, so
                // it follows inserts and removals; it can be RecyclerView.NO_POSITION (-1) while
                // adapter changes await layout.
                onItemClickListener.onItemClick(recyclerView, recyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    private final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returns false when no long-press listener is set, so the press is not consumed.
            return onItemLongClickListener != null
                    && onItemLongClickListener.onItemLongClick(recyclerView, recyclerView.getChildAdapterPosition(v), v);
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag is set first so that of() finds this instance on the next call.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Runs on every attach, including recycled rows, and replaces any click listeners
                // the row's own view had.
                view.setOnClickListener(onClickListener);
                view.setOnLongClickListener(onLongClickListener);
            }

            // Nothing is undone on detach; the next attach sets the same listeners again.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The one instance attached to this RecyclerView, made on first use. */
    public static ItemClickSupport of(RecyclerView recyclerView) {
        // A list that already has an instance reuses it, so calling of() twice installs only one
        // attach listener.
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        // Returns this so the two setters can be chained after of().
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
