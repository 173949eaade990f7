/*
 * Shows a list of Note records in a RecyclerView, one row_downloads row per note with only its
 * title filled in. RecyclerView calls onCreateViewHolder and onBindViewHolder, which pass the work
 * to createRow and bindRow. getItem lets a caller fetch the note at a clicked position.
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
import net.velrivex.pis.model.Note;

public class DownloadsAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, not copied, so changes to it appear once the caller
     * notifies this adapter.
     */
    private List<Note> items;
    private Context context;

    public class DownloadViewHolder extends RecyclerView.ViewHolder{
        public TextView title;

        public DownloadViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvRowDownloadTitle);
        }
    }

    public DownloadsAdapter(List<Note> list, Context context) {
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
        // The cast holds because createRow builds every holder this adapter hands out as a
        // DownloadViewHolder.
        bindRow((DownloadViewHolder) holder, position);
    }

    public void bindRow(DownloadViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
    }

    public DownloadViewHolder createRow(ViewGroup parent, int requestType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_downloads, parent, false);
        return new DownloadViewHolder(view);
    }

    public Note getItem(int position){
        // A position outside zero to size minus one throws IndexOutOfBoundsException from the
        // list.
        return items.get(position);
    }

}
