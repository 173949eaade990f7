/*
 * Shows Assignment records as training rows in row_training, with a title, year, country and
 * agency for each. RecyclerView reaches createRow and bindRow through its adapter callbacks. The
 * caller's list is read by index on every bind, so rows follow its order.
 */
package net.velrivex.pis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Assignment;

public class TrainingAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, not copied, so changes the caller makes appear after a notify
     * call on this adapter.
     */
    private List<Assignment> items;
    private Context context;

    public class TrainingViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are found once, when the holder is built, and are reused each time the row
         * is bound to another record.
         */
        public TextView title, year, country, agency;

        public TrainingViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvRowTrainingTitle);
            year = (TextView) view.findViewById(R.id.tvRowTrainingYear);
            country = (TextView) view.findViewById(R.id.tvRowTrainingCountry);
            agency = (TextView) view.findViewById(R.id.tvRowTrainingAgency);
        }
    }

    public TrainingAdapter(List<Assignment> list, Context context) {
        this.items = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int requestType) {
        return createRow(parent, requestType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRow builds every holder here as a TrainingViewHolder.
        bindRow((TrainingViewHolder) holder, position);
    }

    public void bindRow(TrainingViewHolder holder, int position) {
        // Nothing is formatted here.
        Assignment assignment = items.get(position);
        holder.title.setText(assignment.getTitle());
        holder.year.setText(assignment.getYear());
        holder.country.setText(assignment.getCountry());
        holder.agency.setText(assignment.getAgency());
    }

    public TrainingViewHolder createRow(ViewGroup parent, int requestType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_training, parent, false);
        return new TrainingViewHolder(view);
    }
}
