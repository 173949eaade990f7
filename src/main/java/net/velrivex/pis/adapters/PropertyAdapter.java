/*
 * Shows Contact records as property rows inflated from row_property, filling serial number, fiscal
 * year, submit date and in-out date. onCreateViewHolder and onBindViewHolder forward to the public
 * createHolder and bindHolder. The row count is the current size of the list passed in, which is
 * held by reference.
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
import net.velrivex.pis.model.Contact;

public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.PropertyViewHolder> {
    private List<Contact> properties;
    private Context context;

    public PropertyAdapter(List<Contact> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    /**
     * Finds the four TextViews once per inflated row, so binding a recycled row only rewrites
     * text.
     */
    public class PropertyViewHolder extends RecyclerView.ViewHolder {
        public TextView serialNumber;
        public TextView fiscalYear;
        public TextView submitDate;
        public TextView inOutDate;

        public PropertyViewHolder(View v) {
            super(v);
            serialNumber = (TextView) v.findViewById(R.id.tvRowPropertySN);
            fiscalYear = (TextView) v.findViewById(R.id.tvRowPropertyFiscalYear);
            submitDate = (TextView) v.findViewById(R.id.tvRowPropertySubmitDate);
            inOutDate = (TextView) v.findViewById(R.id.tvRowPropertyInOutDate);
        }
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PropertyViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * All four fields come from the Contact at position and are set on every bind, so no text from
     * a previous item stays. The serial number is whatever getSerialNumber returns, not derived
     * from position.
     */
    public void bindHolder(PropertyViewHolder holder, int position) {
        Contact property = properties.get(position);
        holder.serialNumber.setText(property.getSerialNumber());
        holder.fiscalYear.setText(property.getFiscalYear());
        holder.submitDate.setText(property.getSubmitDate());
        holder.inOutDate.setText(property.getInOutDate());
    }

    /**
     * Inflates with attachToRoot false, leaving RecyclerView to attach the row.
     */
    public PropertyAdapter.PropertyViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_property, parent, false);
        PropertyAdapter.PropertyViewHolder propertyViewHolder = new PropertyAdapter.PropertyViewHolder(v);
        return propertyViewHolder;
    }
}
