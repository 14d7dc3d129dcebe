/*
 * Keeps the row list, the selected index and the click callback. Each setter ends with a full
 * notifyDataSetChanged that rebinds every row, and onBindViewHolder derives the text colour, the
 * icon and the view's selected state from position == selectedPosition.
 */
package app.setup;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.entitys.SetupMenu;

import java.util.ArrayList;

/**
 * The side menu of MainActivity: one row per page, the selected row with the blue icon and the
 * others with the gray one. A tap goes to onItemClickListener with the row's position; the
 * selection itself is set by setSelectedPosition.
 */
public class SetupMenuAdapter extends RecyclerView.Adapter<SetupMenuAdapter.MenuHolder> {
    public final MainActivity activity;
    public ArrayList<SetupMenu> items = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted before any call. It is never checked against
     * the list size, and a value outside the list leaves no row highlighted.
     */
    public int selectedPosition = 0;
    public MenuSelectListener onItemClickListener;

    public SetupMenuAdapter(MainActivity activity) {
        this.activity = activity;
    }

    public interface MenuSelectListener {
        void onItemClick(int position);
    }

    public static class MenuHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public MenuHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.setup_menu_icon);
            nameView = itemView.findViewById(R.id.setup_menu_name);
        }
    }

    /**
     * Shows the given list. MainActivity passes its own menu list, so the rows follow that list.
     */
    public void setData(ArrayList<SetupMenu> data) {
        // The list is kept by reference, not copied, so later changes to the caller's list show
        // after the next refresh.
        items = data;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is refreshed because both the old and the new highlighted rows must be
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(activity).inflate(R.layout.item_setup_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        SetupMenu menu = items.get(position);
        boolean selected = position == selectedPosition;
        holder.nameView.setText(menu.getName());
        holder.nameView.setTextColor(selected ? Color.parseColor("#2E8BFF") : Color.WHITE);
        holder.iconView.setImageDrawable(selected ? menu.getBlueIcon() : menu.getGrayIcon());
        holder.itemView.setSelected(selected);
        // A new listener is set on each bind. It reads getAdapterPosition at click time, not the
        // bound position, so a moved row reports its current index, and a row being removed can
        // report NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
