/*
 * Shows one Staff item as a child row by copying its name, designation and office into three
 * TextViews found once in the constructor. bindPuraskar overwrites all three on every bind, so a
 * recycled row keeps nothing from the item it showed before.
 */
package net.velrivex.pis.adapters2;

import android.view.View;
import android.widget.TextView;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Staff;

public class PuraskarRowHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {

	TextView nameView;
	TextView designationView;
	TextView officeView;

	public PuraskarRowHolder(View itemView) {
		super(itemView);
		nameView = (TextView) itemView.findViewById(R.id.tvRowPuraskarName);
		designationView = (TextView) itemView
				.findViewById(R.id.tvRowPuraskarDesignation);
		officeView = (TextView) itemView
				.findViewById(R.id.tvRowPuraskarOffice);
	}

	public void bindPuraskar(Staff puraskar) {
		nameView.setText(puraskar.getName());
		designationView.setText(puraskar.getDesignation());
		officeView.setText(puraskar.getOffice());
	}
}
