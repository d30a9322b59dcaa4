/*
 * Supplies a fixed grid of menu cells, each a title from the caller's array paired by position
 * with an icon from imageArray. getView inflates a cell once, caches its title, icon and root
 * layout in a ViewHolder tag, and then sets the title, icon, colours and background for the
 * position. The titles array decides the cell count, and position i uses imageArray[i], so the two
 * arrays must stay in the same order.
 */
package com.rallafen.bluetek.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallafen.bluetek.R;

public class GridViewAdapter extends BaseAdapter {
    /**
     * Ten icon resources indexed by position; a titles array longer than ten makes getView throw
     * ArrayIndexOutOfBoundsException when it reaches position ten.
     */
    public Integer[] imageArray = {
            R.drawable.company,
            R.drawable.branch,
            R.drawable.department,
            R.drawable.emp_group,
            R.drawable.time,
            R.drawable.shift_icon,
            R.drawable.designation,
            R.drawable.leave,
            R.drawable.leave_icon,
            R.drawable.machine
    };
    private Context context;
    /**
     * Titles in cell order; the length of this array is the grid's cell count.
     */
    private String[] tittleArray;
    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, String[] tittleArray) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.tittleArray = tittleArray;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
        LinearLayout llRoot;
    }

    @Override
    public int getCount() {
        return tittleArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the title at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The context must be an Activity because of this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) convertView.findViewById(R.id.tv_grid_text);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
            holder.llRoot = (LinearLayout) convertView.findViewById(R.id.ll_grid_cell);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageTitle.setText(tittleArray[position]);
        holder.image.setImageResource(imageArray[position]);

        // Every case sets the same grey text (#535252, which is 83, 82, 82 in decimal, the same as
        // the icon tint) and the card background; only position 2 tints its icon opaque black
        // instead. Each position from 0 to 9 sets all three, so a recycled cell keeps no colours
        // from another position, while a position above 9 would match no case and keep what the
        // reused cell had.
        switch (position) {
            case 0:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                // The tint is drawn over the icon's opaque pixels, so the icon shape shows in this
                // grey whatever the drawable's own colours are.
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 1:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 2:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                // Opaque black, the one tint that differs from the other positions.
                holder.image.setColorFilter(Color.argb(255, 0, 0, 0));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 3:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 4:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 5:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 6:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 7:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 8:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;

            case 9:
                holder.imageTitle.setTextColor(Color.parseColor("#535252"));
                holder.image.setColorFilter(Color.argb(255, 83, 82, 82));
                holder.llRoot.setBackgroundResource(R.color.cardview);
                break;
        }

        return convertView;
    }
}
