/*
 * Shows one Schedule as a child row: always its description, plus a date line built from month,
 * date and weekday, and its remarks. The date and note views are set to GONE when their text is
 * empty and to VISIBLE otherwise. A recycled holder needs both branches, since it may still carry
 * the visibility left by an earlier item.
 */
package net.velrivex.pis.adapters2;

import android.view.View;
import android.widget.TextView;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Schedule;

public class BidaRowHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {
	TextView noteView, descView, dateView;

	public BidaRowHolder(View itemView) {
		super(itemView);
		descView = (TextView) itemView.findViewById(R.id.tvBidaDesc);
		dateView = (TextView) itemView.findViewById(R.id.tvBidaDate);
		noteView = (TextView) itemView.findViewById(R.id.tvBidaNote);
	}

	public void bindBida (Schedule bida) {
		String desc = bida.getDescription();
		// Joins month, date and weekday, skipping empty parts. For example, month "A", date "5" and
		// weekday "" give "A 5 गते ". A null field throws on isEmpty.
		String dateTxt = "", month = bida.getMonth(), date = bida.getDate(),
				weekday = bida.getDay();
		String note = bida.getRemarks();
		if (!month.isEmpty()) {
			dateTxt += month;
		}
		if (!date.isEmpty()) {
			dateTxt += " " + date + " गते ";
		}
		// With all three parts set, month "A", date "5" and weekday "B" give "A 5 गते  B", with
		// two spaces before the weekday.
		if (!weekday.isEmpty()) {
			dateTxt += " " + weekday;
		}
		descView.setText(desc);
		if (dateTxt.isEmpty()) {
			dateView.setVisibility(View.GONE);
		} else {
			dateView.setVisibility(View.VISIBLE);
			dateView.setText(dateTxt);
		}
		if (note.isEmpty()) {
			noteView.setVisibility(View.GONE);
		} else {
			noteView.setVisibility(View.VISIBLE);
			noteView.setText(note);
		}
	}
}
