/*
 * ListView adapter that draws each SetupItems entry as an item_setup_row with an icon, name,
 * message, new-mark dot and underline. Rows are reused through a ViewHolder kept in the row's tag.
 * Row ids are plain positions, so an entry's id changes when it moves in the list.
 */
package app.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.SetupItems;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over SetupItems, used by the setup popup and the about menu. The owner replaces
 * items and then calls notifyDataSetChanged.
 */
public class SetupAdapter extends BaseAdapter {
    public Context context;
    public List<SetupItems> items = new ArrayList<>();

    public SetupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getCount returns 0 and the ListView never calls getItem
        // or getView for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with the parent but with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent; the view lookups run only once for each new row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setup_row, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.setup_row_icon);
            holder.name = convertView.findViewById(R.id.setup_row_name);
            holder.newMark = convertView.findViewById(R.id.setup_row_new);
            holder.msg = convertView.findViewById(R.id.setup_row_msg);
            holder.line = convertView.findViewById(R.id.setup_row_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is set on every bind, because a recycled row still shows the values of the
        // item it last held.
        SetupItems item = items.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getName());
        holder.msg.setText(item.getMsg());
        // The red dot marks an item with something new, e.g. a firmware or app update.
        holder.newMark.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
        // mark holds SetupItems.MY_VISIBLE or MY_GONE for the underline, not a View visibility.
        holder.line.setVisibility(item.getMark() == SetupItems.MY_GONE ? View.GONE : View.VISIBLE);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public View newMark;
        public TextView msg;
        public View line;
    }
}
