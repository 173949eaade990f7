/*
 * Shows Badge items as single-line download rows, each inflated from row_downloads and showing the
 * item title. The framework callbacks forward to the public createHolder and bindHolder.
 * getDownload lets a caller fetch the Badge behind a tapped position from the same list the rows
 * are drawn from.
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
import net.velrivex.pis.model.Badge;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    private List<Badge> downloads;
    private Context context;

    public DownloadAdapter(List<Badge> downloads, Context context) {
        this.downloads = downloads;
        this.context = context;
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public DownloadViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvRowDownloadTitle);
        }
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Only the title is set; a position outside the list throws from List.get.
     */
    public void bindHolder(DownloadViewHolder holder, int position) {
        holder.title.setText(downloads.get(position).getTitle());
    }

    public DownloadAdapter.DownloadViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_downloads, parent, false);
        DownloadAdapter.DownloadViewHolder downloadViewHolder = new DownloadAdapter.DownloadViewHolder(v);
        return downloadViewHolder;
    }

    /**
     * Returns the stored Badge at that position from the same list bindHolder reads.
     */
    public Badge getDownload(int position){
        return downloads.get(position);
    }
}
