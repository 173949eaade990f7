package net.velrivex.pis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.adapters.ServiceAdapter;
import net.velrivex.pis.model.Report;
import net.velrivex.pis.model.Status;
import net.velrivex.pis.model.Subject;
import net.velrivex.pis.support.DividerItemDecoration;

import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * Shows the Subject entries of the Report that the host returns for the Status given to
 * newInstance().
 */
public class ServiceListFragment extends Fragment {

    private ServiceAdapter adapter;
    private RecyclerView recyclerView;
    private OnServiceListener listener;

    public interface OnServiceListener {
        Report getItem(int position);
    }

    public static ServiceListFragment newInstance(Status parent) {

        ServiceListFragment fragment = new ServiceListFragment();

        Bundle args = new Bundle();
        // This key must match the one read when the view is built. The Status is required there,
        // and a missing one ends in a NullPointerException.
        args.putSerializable("parent", parent);
        fragment.setArguments(args);

        return fragment;
    }

    public ServiceListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_service, container, false);

        Status parent = (Status) getArguments().getSerializable("parent");

        recyclerView = (RecyclerView) view.findViewById(R.id.rvService);

        // The Status code is passed to the host as a position, so each code must be one the host
        // can resolve. listener must already be set by onAttach(Context) at this point.
        List<Subject> subjects = listener.getItem(parent.getCode()).getServices();
        showServices(subjects);

        return view;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if(context instanceof  OnServiceListener) {
            listener = (OnServiceListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentServiceListener");
        }
    }

    /**
     * For introducing Linear recycler view
     *
     * @param subjects the list of subjects to show
     */
    public void showServices(List<Subject> subjects) {

        // With false, adapter changes may resize the RecyclerView as the number of subjects
        // changes.
        recyclerView.setHasFixedSize(false);
        // 1 = vertical orientation
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The divider uses the same value 1 as the vertical layout manager, so dividers line up
        // with the rows.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Each call builds a fresh layout manager and adapter, replacing the previous ones.
        adapter = new ServiceAdapter(subjects, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is cleared, the view cannot be built again until onAttach(Context) sets listener
        // anew.
        listener = null;
    }
}
