package net.velrivex.pis.support;

import android.content.Context;

/** A divider between the rows of a list: recyclerview-v7's own. */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
