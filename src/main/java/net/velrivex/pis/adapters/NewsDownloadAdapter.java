/*
 * Lists Notice records in the same row_news layout used for news, filling in a title, a published
 * date line and a description. bindRow also decides for each row whether its Font Awesome download
 * button is active. A notice with a non-empty image gets text in the primary colour and a listener
 * that opens the file's address through a view intent. A notice with an empty image gets grey text
 * and no listener. Because rows are recycled, both branches set the colour and the listener on
 * every bind.
 */
package net.velrivex.pis.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Notice;

public class NewsDownloadAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, and bindRow reads one notice from it by position.
     */
    private List<Notice> items;
    private Context context;

    /**
     * The holder uses the same view ids as the news rows because both adapters inflate row_news.
     */
    public class NewsDownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView title, publishedDate, description;
        Button downloadButton;

        public NewsDownloadViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvRowNewsTitle);
            publishedDate = (TextView) view.findViewById(R.id.tvRowNewsPublishedDate);
            description = (TextView) view.findViewById(R.id.tvRowNewsDesc);
            downloadButton = (Button) view.findViewById(R.id.btnRowNewsDownload);
        }
    }

    public NewsDownloadAdapter(List<Notice> list, Context context) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createRow builds every holder here as a NewsDownloadViewHolder.
        bindRow((NewsDownloadViewHolder) holder, position);
    }

    public void bindRow(NewsDownloadViewHolder holder, final int position) {
        // The font file is loaded from assets on every bind and applied to the button further
        // down.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // The notice is captured as final, so the click listener opens this notice's file even if
        // the list changes later.
        final Notice notice = items.get(position);
        holder.title.setText(notice.getTitle());
        holder.publishedDate.setText(context.getString(R.string.published_date) + " " + notice.getCreatedDate());
        holder.description.setText(notice.getDescription());
        // A null image makes the check below throw NullPointerException.
        final String fileName = notice.getImage();
        holder.downloadButton.setTypeface(tf);

        // Only rows with an attached file get a working download button
        if (!fileName.equals("") && !fileName.isEmpty()) {
            // A recycled row may come greyed from a row without a file.
            holder.downloadButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Starting an activity from a context that may not be an Activity requires the
                    // NEW_TASK flag.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Same value as fileName. For example, an image of "a.pdf" gives
                    // ".../uploads/news/a.pdf".
                    i.setData(Uri.parse("http://www.portal.example/uploads/news/" + notice.getImage()));

                    // If no installed app can open the address, startActivity throws
                    // ActivityNotFoundException.
                    context.startActivity(i);
                }
            });
        } else {
            // Rows without a file get grey button text and no listener, also when the row is
            // recycled from one with a file.
            holder.downloadButton.setTextColor(Color.GRAY);
            holder.downloadButton.setOnClickListener(null);
        }
    }

    public NewsDownloadViewHolder createRow(ViewGroup parent, int requestType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, parent, false);
        return new NewsDownloadViewHolder(view);
    }

}
