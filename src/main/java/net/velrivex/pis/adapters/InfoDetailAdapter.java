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
import net.velrivex.pis.model.Message;

/**
 * Shows Message records with title, published date and description, plus a download button driven
 * by the message's date value.
 */
public class InfoDetailAdapter extends RecyclerView.Adapter<InfoDetailAdapter.InfoDetailViewHolder> {
    private List<Message> details;
    private Context context;

    public InfoDetailAdapter(List<Message> details, Context context) {

        this.details = details;
        this.context = context;
    }

    public class InfoDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView publishedDate;
        public TextView description;
        Button downloadButton;

        public InfoDetailViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvRowInfoDetailTitle);
            publishedDate = (TextView) v.findViewById(R.id.tvRowInfoDetailPublishedDate);
            description = (TextView) v.findViewById(R.id.tvRowInfoDetailDesc);
            downloadButton = (Button) v.findViewById(R.id.btnRowInfoDetailDownload);
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public InfoDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(InfoDetailViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(InfoDetailViewHolder holder, int position) {

        final Message message = details.get(position);
        // The download button uses this asset font, which is loaded again on every bind.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        holder.title.setText(message.getTitle());
        // Shows the published_date string, a space, then its created date.
        holder.publishedDate.setText(context.getString(R.string.published_date) + " " + message.getCreatedDate());
        holder.description.setText(message.getDescription());

        final String file = message.getFile();
        holder.downloadButton.setTypeface(font);
        // getFile must not return null, because equals is called on it. A non-empty value is
        // appended as-is to a fixed uploads path, so it must already be valid inside a URI. An
        // empty value only greys the button and adds no handler.
        if (!file.equals("") && !file.isEmpty()) {
            // A recycled row may come greyed from a row without a file.
            holder.downloadButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is needed because context may not be an Activity, and starting an
                    // activity from a non-Activity context without it throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("http://www.pis.gov.np/uploads/news/" + file));
                    context.startActivity(intent);
                }
            });
        } else {
            holder.downloadButton.setTextColor(Color.GRAY);
            // A recycled row may still hold the listener of a row with a file.
            holder.downloadButton.setOnClickListener(null);
        }
    }

    public InfoDetailAdapter.InfoDetailViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_info_detail, parent, false);
        InfoDetailAdapter.InfoDetailViewHolder infoDetailViewHolder = new InfoDetailAdapter.InfoDetailViewHolder(v);
        return infoDetailViewHolder;
     }
}
