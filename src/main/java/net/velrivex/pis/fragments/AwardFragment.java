/*
 * Lists the award summaries of one Report in a vertical RecyclerView. newInstance saves a Status
 * under "parent". onAttach takes the hosting context as the listener. onCreateView asks that
 * listener for the Report matching the status code and passes its awards to showAwards. onDetach
 * clears the listener, so the view can only be built while the fragment is attached.
 */
package net.velrivex.pis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.AwardAdapter;
import net.velrivex.pis.model.Report;
import net.velrivex.pis.model.Status;
import net.velrivex.pis.model.Summary;
import net.velrivex.pis.support.DividerItemDecoration;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class AwardFragment extends android.support.v4.app.Fragment {
	private OnFragmentAwardListener listener;

	private RecyclerView recyclerView;
	private AwardAdapter adapter;

	/**
	 * Status is Serializable here, and it travels in the arguments bundle, so the fragment can
	 * read it back whenever its view is created.
	 */
	public static AwardFragment newInstance(Status status) {
		AwardFragment fragment = new AwardFragment();
		Bundle args = new Bundle();
		args.putSerializable("parent", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service, container, false);
		Status status = (Status) getArguments().getSerializable("parent");
		recyclerView = (RecyclerView) view.findViewById(R.id.rvService);
		// Needs the "parent" Status from newInstance and a listener set in onAttach(Context). getCode()
		// picks the Report, and its getAwards() fills the list.
		showAwards(listener.getItem(status.getCode()).getAwards());
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host without the interface fails here at attach time, rather than later with a null
		// listener inside onCreateView.
		if (context instanceof OnFragmentAwardListener) {
			listener = (OnFragmentAwardListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentAwardListener");
		}
	}

	public interface OnFragmentAwardListener {
		Report getItem(int position);
	}

	/**
	 * This must run after recyclerView is found in onCreateView; otherwise the first call on it
	 * throws. Each call builds a new layout manager, divider and AwardAdapter over the given list.
	 */
	public void showAwards(List<Summary> items) {
		// Passing false tells the RecyclerView that its size may change with the adapter's
		// content.
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		adapter = new AwardAdapter(items, getActivity());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference keeps the fragment from holding the host context once it is
		// detached.
		listener = null;
	}
}
