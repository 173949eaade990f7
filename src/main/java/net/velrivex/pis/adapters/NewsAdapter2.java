/*
 * Lists Article records as news rows with a title, a published date line and a description, plus a
 * download button drawn in a Font Awesome typeface. RecyclerView reaches createRow and bindRow
 * through the standard adapter callbacks. Tapping a row's button builds a view intent for the
 * article's image under a fixed news upload address. It hands the intent to the system, which
 * opens an app that can handle that address.
 */
package net.velrivex.pis.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Article;

public class NewsAdapter2 extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference and read by index on each bind and on each click.
     */
    private List<Article> items;
    private Context context;

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView title, publishedDate, description;
        Button downloadButton;

        public NewsViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvRowNewsTitle);
            publishedDate = (TextView) view.findViewById(R.id.tvRowNewsPublishedDate);
            description = (TextView) view.findViewById(R.id.tvRowNewsDesc);
            downloadButton = (Button) view.findViewById(R.id.btnRowNewsDownload);
        }
    }

    public NewsAdapter2(List<Article> list, Context context) {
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
        // The cast holds because createRow builds every holder here as a NewsViewHolder.
        bindRow((NewsViewHolder) holder, position);
    }

    public void bindRow(NewsViewHolder holder, final int position) {
        // The font file is loaded from assets on every bind and applied to the download button
        // below.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        holder.title.setText(items.get(position).getTitle());
        // Shows the published_date label, a space, then the article's created date.
        holder.publishedDate.setText(context.getString(R.string.published_date) + " " + items.get(position).getCreatedDate());
        holder.description.setText(items.get(position).getDescription());
        holder.downloadButton.setTypeface(tf);
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article is looked up at click time, using the position captured when the row
                // was bound, so it is whatever item sits at that index in the list at the moment
                // of the tap.
                final Article newsDownload = items.get(position);
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Starting an activity from a context that may not be an Activity requires the
                // NEW_TASK flag.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The image is appended as given. An empty image leaves the URL ending in "/news/".
                i.setData(Uri.parse("http://www.portal.example/uploads/news/" + newsDownload.getImage()));

                // If no installed app can open the address, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(i);

            }
        });
    }

    public NewsViewHolder createRow(ViewGroup parent, int requestType) {
        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, parent, false);
        return new NewsViewHolder(view);
    }

}
