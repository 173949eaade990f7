/*
 * Shows a list of Summary records as award rows in a RecyclerView. Each row is inflated from
 * row_awards and filled with title, date, office and service text. onCreateViewHolder and
 * onBindViewHolder only forward to the public createHolder and bindHolder, which do the work. The
 * list passed in is held by reference, so the row count follows its current size.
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
import net.velrivex.pis.model.Summary;

public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.AwardViewHolder> {
    private List<Summary> awards;
    private Context context;

    public AwardAdapter(List<Summary> awards, Context context) {
        this.awards = awards;
        this.context = context;
    }

    /**
     * Holds the four TextViews looked up once per inflated row, so binding a recycled row only
     * resets their text.
     */
    public class AwardViewHolder extends RecyclerView.ViewHolder {
        public TextView awardName;
        public TextView awardDate;
        public TextView awardOffice;
        public TextView awardService;

        public AwardViewHolder(View v) {
            super(v);
            awardName = (TextView) v.findViewById(R.id.tvRowAwardName);
            awardDate = (TextView) v.findViewById(R.id.tvRowAwardDt);
            awardOffice = (TextView) v.findViewById(R.id.tvRowAwardOffice);
            awardService = (TextView) v.findViewById(R.id.tvRowAwardService);
        }
    }

    @Override
    public int getItemCount() {
        return awards.size();
    }

    @Override
    public AwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AwardViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Reads the Summary at the given position; a position outside 0..size-1 throws from List.get.
     * All four views are set on every bind, so no text from a recycled row survives.
     */
    public void bindHolder(AwardViewHolder holder, int position) {
        Summary award = awards.get(position);
        holder.awardName.setText(award.getTitle());
        holder.awardDate.setText(award.getDate());
        holder.awardOffice.setText(award.getOffice());
        holder.awardService.setText(award.getService());
    }

    public AwardAdapter.AwardViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_awards, parent, false);
        AwardAdapter.AwardViewHolder awardViewHolder = new AwardAdapter.AwardViewHolder(v);
        return awardViewHolder;
    }
}
