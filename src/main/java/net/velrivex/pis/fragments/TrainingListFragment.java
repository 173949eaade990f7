/*
 * Shows the trainings of one Report, fetched from the host activity, in a vertical list.
 * newInstance stores a Status in the arguments, and onAttach takes the host as OnTrainingListener.
 * onCreateView asks the host for the Report and passes its trainings to showTrainings, which sets
 * up the RecyclerView. onDetach drops the host.
 */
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
import net.velrivex.pis.adapters.TrainingAdapter;
import net.velrivex.pis.model.Report;
import net.velrivex.pis.model.Status;
import net.velrivex.pis.model.Assignment;
import net.velrivex.pis.support.DividerItemDecoration;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class TrainingListFragment extends Fragment {

    private TrainingAdapter adapter;
    private RecyclerView recyclerView;
    private OnTrainingListener listener;

    public interface OnTrainingListener {
        Report getItem(int position);
    }

    /**
     * The Status is kept in the arguments Bundle rather than a field, so the framework keeps it
     * when it recreates the fragment.
     */
    public static TrainingListFragment newInstance(Status parent) {

        TrainingListFragment fragment = new TrainingListFragment();

        Bundle args = new Bundle();
        args.putSerializable("parent", parent);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all setup belongs
     * in newInstance and the arguments.
     */
    public TrainingListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_service, container, false);

        // getArguments is null unless the fragment came from newInstance, and this line would then
        // throw NullPointerException.
        Status parent = (Status) getArguments().getSerializable("parent");

        recyclerView = (RecyclerView) view.findViewById(R.id.rvService);

        // The Status code serves as the position asked of the host, and it depends on listener
        // having been set in onAttach(Context).
        List<Assignment> trainings = listener.getItem(parent.getCode()).getTrainings();
        showTrainings(trainings);

        return view;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // A host without OnTrainingListener makes attaching fail with a RuntimeException naming
        // the host.
        if(context instanceof  OnTrainingListener) {
            listener = (OnTrainingListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentTrainingListener");
        }
    }

    /**
     * For introducing Linear recycler view
     *
     * @param trainings the list of trainings to show
     */
    public void showTrainings(List<Assignment> trainings) {

        // recyclerView is only set in onCreateView, so this must not run earlier; false lets the
        // list's size follow its content.
        recyclerView.setHasFixedSize(false);
        // 1 = vertical orientation
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Each call builds a new adapter over the given list and replaces the previous one.
        adapter = new TrainingAdapter(trainings, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, building the view throws NullPointerException until onAttach(Context) runs again.
        listener = null;
    }
}
