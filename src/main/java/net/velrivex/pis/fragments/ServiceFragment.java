/*
 * Shows the assets of one Report as Contact rows, through a PropertyAdapter, in a vertical
 * RecyclerView. The Status given to newInstance rides in the arguments and is read back when the
 * view is created. Its code asks the attached host for a Report, and that Report's assets feed
 * showServices.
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
import net.velrivex.pis.adapters.PropertyAdapter;
import net.velrivex.pis.model.Contact;
import net.velrivex.pis.model.Report;
import net.velrivex.pis.model.Status;
import net.velrivex.pis.support.DividerItemDecoration;

import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * Lists a Report's contacts. The host context must implement OnFragmentAssetListener, or attaching
 * throws. The listener is cleared in onDetach().
 */
public class ServiceFragment extends android.support.v4.app.Fragment {
	private OnFragmentAssetListener listener;

	private RecyclerView recyclerView;
	private PropertyAdapter adapter;

	/**
	 * The Status is stored under "parent", the key onCreateView reads back, so the fragment should
	 * be created through this method.
	 */
	public static ServiceFragment newInstance(Status status) {
		ServiceFragment fragment = new ServiceFragment();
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
		// Needs the "parent" Status stored by newInstance and a listener set in onAttach(Context).
		// status.getCode() selects the Report whose assets are shown.
		showServices(listener.getItem(status.getCode()).getAssets());
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any host that does not implement OnFragmentAssetListener fails here, before onCreateView
		// could use a null listener.
		if (context instanceof OnFragmentAssetListener) {
			listener = (OnFragmentAssetListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentAssetListener");
		}
	}

	public interface OnFragmentAssetListener {
		/**
		 * Receives status.getCode() from onCreateView and must return a Report whose getAssets()
		 * gives the Contact list.
		 */
		Report getItem(int position);
	}

	/**
	 * Uses recyclerView from onCreateView, so calling it before the view exists throws. Each call
	 * installs a new layout manager, divider and PropertyAdapter over the given list.
	 */
	public void showServices(List<Contact> services) {
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// Rows are separated by a divider along the same vertical orientation as the layout
		// manager.
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		adapter = new PropertyAdapter(services, getActivity());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
}
