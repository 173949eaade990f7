/*
 * Shows salary rows for a list of Location records, one row_salary row per record, with the fiscal
 * year, total basic salary, total grade amount and total salary. RecyclerView creates rows through
 * createRow and fills them through bindRow. Each value is shown exactly as its getter returns it,
 * with no sums or formatting done here.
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
import net.velrivex.pis.model.Location;

/**
 * Salary rows built from Location records.
 */
public class SalaryAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, so its order is the order on screen.
     */
    private List<Location> items;
    private Context context;

    public class SalaryViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are found once, when the holder is built, so bindRow only has to set text.
         */
        public TextView fiscalYear, totalBasic, totalGradeAmount, total;

        public SalaryViewHolder(View view) {
            super(view);
            fiscalYear = (TextView) view.findViewById(R.id.tvRowSalaryFiscalYear);
            totalBasic = (TextView) view.findViewById(R.id.tvRowSalaryTotalBasic);
            totalGradeAmount = (TextView) view.findViewById(R.id.tvRowSalaryTotalGradeAmount);
            total = (TextView) view.findViewById(R.id.tvRowSalaryTotal);
        }
    }

    public SalaryAdapter(List<Location> list, Context context) {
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
        // The cast holds because createRow builds every holder here as a SalaryViewHolder.
        bindRow((SalaryViewHolder)holder, position);
    }

    public void bindRow(SalaryViewHolder holder, int position){
        Location salary = items.get(position);
        holder.fiscalYear.setText(salary.getFiscalYear());
        holder.totalBasic.setText(salary.getTotalBasicSalary());
        holder.totalGradeAmount.setText(salary.getTotalGradeAmount());
        // The total comes from the record itself and is not computed from the basic salary and
        // grade amount shown above it.
        holder.total.setText(salary.getTotalSalary());
    }

    public SalaryViewHolder createRow(ViewGroup parent, int requestType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_salary,parent,false);
        return new SalaryViewHolder(view);
    }
}
