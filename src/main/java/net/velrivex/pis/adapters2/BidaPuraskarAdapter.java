/*
 * Feeds an expandable RecyclerView list whose groups are Index items shown by title and whose
 * children are Staff items shown as name, designation and office rows. Group rows reuse the
 * row_bida_container layout but wrap it in BidaGroupHolder, and child rows inflate row_puraskar
 * into PuraskarRowHolder. The library sets the order of calls: it asks the create methods for
 * holders, then hands each holder and its item to the bind callbacks, which cast both to their
 * concrete types. The group list must therefore hold only Index groups with Staff children, or the
 * casts in bindBidaGroup and bindPuraskarRow throw ClassCastException.
 */
package net.velrivex.pis.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Index;
import net.velrivex.pis.model.Staff;

public class BidaPuraskarAdapter extends com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter {
	private LayoutInflater inflater;
	
	public BidaPuraskarAdapter(Context context, List<? extends com.bignerdranch.expandablerecyclerview.Model.ParentListItem> groups) {
		super(groups);
		// One inflater is built from the context here and reused by both create methods.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder onCreateParentViewHolder(ViewGroup parent) {
		return createBidaGroupHolder(parent);
	}

	@Override
	public void onBindChildViewHolder(com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder holder,
			int flatPosition, Object child) {
		// The holder comes from onCreateChildViewHolder, which always builds a PuraskarRowHolder. Both this cast and
		// the one in bindBidaGroup break if onCreateParentViewHolder or onCreateChildViewHolder return other holder types.
		bindPuraskarRow((PuraskarRowHolder) holder, flatPosition, child);
	}

	@Override
	public void onBindParentViewHolder(com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder holder,
			int flatPosition, com.bignerdranch.expandablerecyclerview.Model.ParentListItem group) {
		bindBidaGroup((BidaGroupHolder) holder, flatPosition, group);
	}
	
	public void bindBidaGroup(BidaGroupHolder holder, int flatPosition,
			com.bignerdranch.expandablerecyclerview.Model.ParentListItem group) {
		holder.bindTitle((Index) group);
	}
	
	public void bindPuraskarRow(PuraskarRowHolder holder,
			int flatPostion, Object object) {
		holder.bindPuraskar((Staff) object);
	}

	@Override
	public com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder onCreateChildViewHolder(ViewGroup parent) {
		return createPuraskarRowHolder(parent);
	}
	
	public BidaGroupHolder createBidaGroupHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.row_bida_container, parent,
				false);
		return new BidaGroupHolder(view);
	}

	public PuraskarRowHolder createPuraskarRowHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.row_puraskar, parent,
				false);
		return new PuraskarRowHolder(view);
	}
}
