/*
 * Feeds an expandable RecyclerView list in which each group is a Section shown by its title and
 * each child is a Schedule shown as a description, date and note row. The library calls
 * onCreateParentViewHolder and onCreateChildViewHolder to inflate row_bida_container and row_bida
 * into BidaContainerHolder and BidaRowHolder. It then calls the bind methods, which cast those
 * holders and items back to their concrete types and pass them on. The group list goes to the
 * library in the constructor, and one inflater taken from the context is reused for every row.
 */
package net.velrivex.pis.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Schedule;
import net.velrivex.pis.model.Section;

public class BidaAdapter extends com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter {
	private LayoutInflater inflater;
	
	public BidaAdapter(Context context, List<? extends com.bignerdranch.expandablerecyclerview.Model.ParentListItem> groups) {
		super(groups);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder onCreateParentViewHolder(ViewGroup parent) {
		return createBidaGroupHolder(parent);
	}

	@Override
	public void onBindChildViewHolder(com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder holder,
			int flatPosition, Object child) {
		// onCreateChildViewHolder always creates a BidaRowHolder, so this cast holds only while that stays true. The
		// child must be a Schedule.
		bindBida((BidaRowHolder) holder, flatPosition, child);
		
	}

	@Override
	public void onBindParentViewHolder(com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder holder,
			int flatPosition, com.bignerdranch.expandablerecyclerview.Model.ParentListItem group) {
		// onCreateParentViewHolder always creates a BidaContainerHolder, and the group must be a Section.
		bindBidaGroup((BidaContainerHolder) holder, flatPosition, group);
		
	}
	
	public void bindBida (BidaRowHolder holder, int flatPosition, Object child) {
		holder.bindBida((Schedule) child);
	}
	
	public void bindBidaGroup (BidaContainerHolder holder, int flatPosition,
			com.bignerdranch.expandablerecyclerview.Model.ParentListItem group) {
		holder.bindBidaType((Section) group);
	}

	@Override
	public com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
		return createBidaRowHolder(parent);
	}
	
	public BidaContainerHolder createBidaGroupHolder(ViewGroup parent) {
		// Inflating with attachToRoot false lets the parent supply layout params while the
		// RecyclerView attaches the row itself.
		View view = inflater.inflate(R.layout.row_bida_container, parent,
				false);
		return new BidaContainerHolder(view);
	}

	public BidaRowHolder createBidaRowHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.row_bida, parent,
				false);
		return new BidaRowHolder(view);
	}
}
