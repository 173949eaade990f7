/*
 * Shows Link items as two-line health rows inflated from row_health, with the label as the title
 * and the getIcon value as the description text. The framework callbacks forward to the public
 * createHolder and bindHolder.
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
import net.velrivex.pis.model.Link;

public class HealthAdapter extends RecyclerView.Adapter<HealthAdapter.HealthViewHolder> {
    private List<Link> healthItems;
    private Context context;

    public HealthAdapter(List<Link> healthItems, Context context) {
        this.healthItems = healthItems;
        this.context = context;
    }

    public class HealthViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;

        public HealthViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvRowHealthTitle);
            description = (TextView) v.findViewById(R.id.tvRowHealthDesc);
        }
    }

    @Override
    public int getItemCount() {
        return healthItems.size();
    }

    @Override
    public HealthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HealthViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Reads the same list element twice, once for the label and once for getIcon. Both texts are
     * set on every bind, so recycled rows show only the current item.
     */
    public void bindHolder(HealthViewHolder holder, int position) {
        holder.title.setText(healthItems.get(position).getLabel());
        final String desc = healthItems.get(position).getIcon();
        holder.description.setText(desc);
    }

    /**
     * Each call inflates a new row view with attachToRoot false and wraps it in a fresh holder.
     */
    public HealthAdapter.HealthViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_health, parent, false);
        HealthAdapter.HealthViewHolder healthViewHolder = new HealthAdapter.HealthViewHolder(v);
        return healthViewHolder;
    }
}
