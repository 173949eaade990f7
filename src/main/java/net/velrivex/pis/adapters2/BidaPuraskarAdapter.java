package net.velrivex.pis.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Index;
import net.velrivex.pis.model.Staff;

/**
 * Pairs Index groups with Staff children. The casts below need the group list to hold only Index
 * objects and the children only Staff.
 */
public class BidaPuraskarAdapter extends a.b.a.a.a_2 {
	private LayoutInflater inflater;
	
	public BidaPuraskarAdapter(Context context, List<? extends a.b.a.b.a_2> groups) {
		super(groups);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public a.b.a.c.b a(ViewGroup parent) {
		return createBidaGroupHolder(parent);
	}

	@Override
	public void a(a.b.a.c.a_2 holder,
			int flatPosition, Object child) {
		// The holder comes from b(), which always builds a PuraskarRowHolder. Both this cast and
		// the one in bindBidaGroup break if a() or b() return other holder types.
		bindPuraskarRow((PuraskarRowHolder) holder, flatPosition, child);
	}

	@Override
	public void a(a.b.a.c.b holder,
			int flatPosition, a.b.a.b.a_2 group) {
		bindBidaGroup((BidaGroupHolder) holder, flatPosition, group);
	}
	
	public void bindBidaGroup(BidaGroupHolder holder, int flatPosition,
			a.b.a.b.a_2 group) {
		holder.bindTitle((Index) group);
	}
	
	public void bindPuraskarRow(PuraskarRowHolder holder,
			int flatPostion, Object object) {
		holder.bindPuraskar((Staff) object);
	}

	@Override
	public a.b.a.c.a_2 b(ViewGroup parent) {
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
