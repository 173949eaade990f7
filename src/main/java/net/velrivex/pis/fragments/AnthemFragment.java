/*
 * Shows one of three anthem layouts, chosen by the page number given to newInstance. newInstance
 * stores the page in the arguments under "position". onCreateView reads it back, hides all three
 * LinearLayouts, then makes only the matching one visible.
 */
package net.velrivex.pis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.velrivex.pis.R;

public class AnthemFragment extends android.support.v4.app.Fragment {

	LinearLayout anthemContainer;
	LinearLayout nepaliLayout;
	LinearLayout englishLayout;
	LinearLayout translatedLayout;

	public static AnthemFragment newInstance(int page) {
		AnthemFragment fragment = new AnthemFragment();
		Bundle args = new Bundle();
		args.putSerializable("position", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_anthem, container, false);
		// This relies on the "position" entry that newInstance stores, which is an autoboxed
		// Integer; a fragment built without newInstance has no arguments to read here.
		int position = (Integer) getArguments().getSerializable("position");
		anthemContainer = (LinearLayout) view.findViewById(R.id.anthemContainer);
		nepaliLayout = (LinearLayout) view.findViewById(R.id.linearAnthemNepali);
		englishLayout = (LinearLayout) view.findViewById(R.id.linearAnthemEnglish);
		translatedLayout = (LinearLayout) view.findViewById(R.id.linearAnthemTranslated);

		// Every layout is hidden first, so pages 0 to 2 each show exactly one layout, and any
		// other page leaves all three hidden.
		nepaliLayout.setVisibility(View.GONE);
		englishLayout.setVisibility(View.GONE);
		translatedLayout.setVisibility(View.GONE);

		if (position == 0) {
			nepaliLayout.setVisibility(View.VISIBLE);
		} else if (position == 1) {
			englishLayout.setVisibility(View.VISIBLE);
		} else if (position == 2) {
			translatedLayout.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
