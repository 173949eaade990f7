/*
 * Lists Subject records as service history rows in row_service, each showing details, office,
 * service group, post grade and decision date. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand the work to createRow and bindRow. The caller's list is kept by
 * reference and read by position on every bind, so its order is the order of the rows.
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
import net.velrivex.pis.model.Subject;

public class ServiceAdapter extends RecyclerView.Adapter {

    /**
     * The list is not copied, so the caller must notify this adapter after changing it.
     */
    private List<Subject> items;
    private Context context;

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * The field names differ from the view ids they are looked up by, so the constructor below
         * is the only link between each field and its view.
         */
        public TextView details, office, serviceGroup, postGrade, decisionDate;

        public ServiceViewHolder(View view) {
            super(view);
            details = (TextView) view.findViewById(R.id.tvRowServiceBibaran);
            office = (TextView) view.findViewById(R.id.tvRowServiceKaryalaya);
            serviceGroup = (TextView) view.findViewById(R.id.tvRowServiceSewaSamuha);
            postGrade = (TextView) view.findViewById(R.id.tvRowServicePadShreni);
            decisionDate = (TextView) view.findViewById(R.id.tvRowServiceNirnayaMiti);
        }
    }

    public ServiceAdapter(List<Subject> list, Context context) {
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
        // The cast holds because createRow builds every holder here as a ServiceViewHolder.
        bindRow((ServiceViewHolder)holder, position);
    }

    public void bindRow(ServiceViewHolder holder, int position){
        // Values are shown exactly as stored.
        Subject service = items.get(position);
        holder.details.setText(service.getDetails());
        holder.office.setText(service.getOffice());
        holder.serviceGroup.setText(service.getServiceGroup());
        holder.postGrade.setText(service.getPostGrade());
        holder.decisionDate.setText(service.getDecisionDate());
    }

    public ServiceViewHolder createRow(ViewGroup parent, int requestType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_service,parent,false);
        return new ServiceViewHolder(view);
    }
}
