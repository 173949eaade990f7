/*
 * Shows Employee items as news rows with a title, a published line, a description and a download
 * button drawn with an icon font from assets. The button is enabled by the presence of a document
 * value, but its link is built from the item's id. The framework callbacks forward to the public
 * createHolder and bindHolder. getNews returns the item behind a position so callers can act on a
 * tapped row.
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
import net.velrivex.pis.model.Employee;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    /**
     * List held by reference; getItemCount and getNews read it directly.
     */
    private List<Employee> newsItems;
    private Context context;

    public NewsAdapter(List<Employee> newsItems, Context context) {

        this.newsItems = newsItems;
        this.context = context;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView publishedDate;
        public TextView description;
        Button downloadButton;

        public NewsViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvRowNewsTitle);
            publishedDate = (TextView) v.findViewById(R.id.tvRowNewsPublishedDate);
            description = (TextView) v.findViewById(R.id.tvRowNewsDesc);
            downloadButton = (Button) v.findViewById(R.id.btnRowNewsDownload);
        }
    }

    @Override
    public int getItemCount() {
        return newsItems.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(NewsViewHolder holder, int position) {

        final Employee newsItem = newsItems.get(position);
        // The typeface is loaded from the fontawesome-webfont.ttf asset on each bind, not cached
        // in the adapter or holder.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        holder.title.setText(newsItem.getTitle());
        // Shows the published_date string, a space, then the updated_on value.
        holder.publishedDate.setText(context.getString(R.string.published_date) + " " + newsItem.getUpdatedOn());
        holder.description.setText(newsItem.getDescription());

        final String document = newsItem.getDocument();
        holder.downloadButton.setTypeface(font);
        // getDocument must not return null here, because equals is called on it. Only a non-empty
        // value attaches the click handler; otherwise the button text turns grey. The link is
        // built from getId, not from this value.
        if (!document.equals("") && !document.isEmpty()) {
            // A recycled row may come greyed from a row without a file.
            holder.downloadButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent carries FLAG_ACTIVITY_NEW_TASK because it is started from the
                    // adapter's stored Context, which need not be an Activity. The URI is a fixed
                    // download path followed by getId, so the id text must be valid inside a URI.
                    intent.setData(Uri.parse("http://www.pis.gov.np/download/download_document/" + newsItem.getId()));
                    context.startActivity(intent);
                }
            });
        } else {
            holder.downloadButton.setTextColor(Color.GRAY);
            // A recycled row may still hold the listener of a row with a file.
            holder.downloadButton.setOnClickListener(null);
        }
    }

    /**
     * Inflates row_news with attachToRoot false so RecyclerView can add the view itself.
     */
    public NewsAdapter.NewsViewHolder createHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, parent, false);
        NewsAdapter.NewsViewHolder newsViewHolder = new NewsAdapter.NewsViewHolder(v);
        return newsViewHolder;
    }

    /**
     * Returns the stored item itself by position; a position outside the list throws from
     * List.get.
     */
    public Employee getNews(int position){
        return newsItems.get(position);
    }
}
