/*
 * Backs the navigation drawer with Counter entries, each drawn as a nav_drawer_row with a title,
 * an icon and a container whose background marks the selected entry. RecyclerView creates rows
 * through createRow and fills them through bindRow. updateLoginItem reads the saved login state
 * from AppPreferences, replaces the final entry with a matching login or logout entry, and redraws
 * the list. After each call the drawer's last slot matches the current session.
 */
package net.velrivex.pis.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Counter;
import net.velrivex.pis.support.AppPreferences;

public class NavDrawerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty default is replaced by the constructor's list, which is kept by reference, so
     * edits made by updateLoginItem also change the caller's list.
     */
    List<Counter> items = Collections.emptyList();

    public NavDrawerAdapter(Context context, List<Counter> items) {
        this.context = context;
        // The inflater is built once from the adapter's context, and createRow reuses it for every
        // row.
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRow(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createRow builds every holder here as a NavViewHolder.
        bindRow((NavViewHolder) viewHolder, i);
    }

    public void bindRow(NavViewHolder holder, int position) {
        Counter current = items.get(position);

        holder.title.setText(current.getTitle());
        // The selected row gets a red background, and other rows lose one that a recycled row had.
        // Both branches set the same icon, and the text stays white.
        if (current.isSelected()) {
            holder.icon.setImageResource(current.getIcon());
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.icon.setImageResource(current.getIcon());
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }

    }

    /**
     * The second argument is the view type from RecyclerView, not a position. It is ignored
     * because every row uses the same layout.
     */
    public NavViewHolder createRow(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        return new NavViewHolder(view);
    }

    /**
     * Holds the three child views, found by id once, so bindRow does not search the row again.
     */
    class NavViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        LinearLayout container;

        public NavViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.ivIconNav);
            container = (LinearLayout) itemView.findViewById(R.id.nav_list_linear);
        }
    }

    // Replaces the last drawer entry with a login or logout entry, depending on the session state
    public void updateLoginItem() {
        AppPreferences appPreferences = new AppPreferences(context);

        int position = items.size();
        // Removing at size minus one drops the last entry. The list must hold at least one entry,
        // because remove(-1) throws IndexOutOfBoundsException, and it must allow removal.
        items.remove(position - 1);

        Counter counter;

        // Each branch takes its title from a string resource and sets a white icon for normal
        // display and a red one as the selected icon.
        if (appPreferences.isLoggedIn()) {
            counter = new Counter();
            counter.setTitle(context.getString(R.string.nav_item_logout));
            counter.setIcon(R.drawable.icon_logout_white);
            counter.setSelectedIcon(R.drawable.icon_logout_red);
        } else {
            counter = new Counter();
            counter.setTitle(context.getString(R.string.nav_item_login));
            counter.setIcon(R.drawable.icon_login_white);
            counter.setSelectedIcon(R.drawable.icon_login_red);
        }

        items.add(counter);
        // Redraws every row, not just the last position, so the new entry gets bound.
        notifyDataSetChanged();
    }
}
