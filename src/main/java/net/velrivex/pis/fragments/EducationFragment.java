/*
 * Shows one Report's education entries, as Address items through an EducationAdapter, in a
 * vertical list. The Status stored by newInstance is read back in onCreateView. Its code is handed
 * to the listener captured in onAttach, and the Report returned feeds showEducation. The listener
 * is set to null again in onDetach.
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
import net.velrivex.pis.adapters.EducationAdapter;
import net.velrivex.pis.model.Address;
import net.velrivex.pis.model.Report;
import net.velrivex.pis.model.Status;
import net.velrivex.pis.support.DividerItemDecoration;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class EducationFragment extends android.support.v4.app.Fragment {

	private OnFragmentEducationListener listener;

	private RecyclerView recyclerView;
	private EducationAdapter adapter;

	/**
	 * The Status goes into the arguments under "parent" so onCreateView can find it; it must be
	 * Serializable for putSerializable.
	 */
	public static EducationFragment newInstance(Status status) {
		EducationFragment fragment = new EducationFragment();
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
		// selects the Report, and its getEducation() fills the list.
		showEducation(listener.getItem(status.getCode()).getEducation());
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a context that lacks OnFragmentEducationListener throws at once, so
		// onCreateView can assume a listener.
		if (context instanceof OnFragmentEducationListener) {
			listener = (OnFragmentEducationListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentEducationListener");
		}
	}

	/**
	 * getItem receives the status code, not a list index, and must return a Report whose
	 * getEducation() gives the rows.
	 */
	public interface OnFragmentEducationListener {
		Report getItem(int position);
	}

	/**
	 * Uses the recyclerView set in onCreateView, so it cannot run before the view exists. The list
	 * is given as is to a new EducationAdapter, together with the activity.
	 */
	public void showEducation(List<Address> items) {
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// A divider is drawn between rows, along the same vertical orientation as the layout
		// manager.
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		adapter = new EducationAdapter(items, getActivity());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Once detached, the fragment no longer keeps a reference to the host.
		listener = null;
	}
}
