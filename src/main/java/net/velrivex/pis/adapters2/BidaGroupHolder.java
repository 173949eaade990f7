/*
 * Holds a group header row for the staff list and shows an Index's title in tvBidaTypeTitle, the
 * same view id that BidaContainerHolder reads from row_bida_container. Apart from binding an Index
 * rather than a Section, its expansion overrides match BidaContainerHolder's and pass the state to
 * super first.
 */
package net.velrivex.pis.adapters2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Index;

public class BidaGroupHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder {
	private TextView titleView;

	public BidaGroupHolder(View itemView) {
		super(itemView);
		titleView = (TextView) itemView.findViewById(R.id.tvBidaTypeTitle);
	}

	public void bindTitle(Index title) {
		titleView.setText(title.getTitle());
	}

	@Override
	@SuppressLint("NewApi")
	public void setExpanded(boolean expanded) {
		super.setExpanded(expanded);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
		}
	}

	@Override
	public void onExpansionToggled(boolean expanded) {
		super.onExpansionToggled(expanded);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			RotateAnimation downAnimation = null;
			if (expanded) {
				downAnimation = new RotateAnimation(180, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			} else {
				downAnimation = new RotateAnimation(-180, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			}
			// The duration is 200 ms, and fillAfter keeps the rotation's end state of 0 degrees
			// once it finishes.
			downAnimation.setDuration(200);
			downAnimation.setFillAfter(true);
		}
	}
}
