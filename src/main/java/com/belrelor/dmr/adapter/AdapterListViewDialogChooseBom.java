/*
 * Shows a list of Product items as rows of name, ID, unit and a one-based row number. The row
 * views are cached in a ViewHolder kept as each row's tag.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;

/**
 * Read-only display adapter. It reads items through getItem and holds no state of its own.
 */
public class AdapterListViewDialogChooseBom extends ArrayAdapter<Product> {
    ArrayList<Product> arr;
    Context context;

    public AdapterListViewDialogChooseBom(Context context, int resource, ArrayList<Product> objects) {
        super(context, resource, objects);
        this.arr = objects;
        this.context = context;
    }

    /**
     * Holds the four TextViews of one row, so reused rows skip the findViewById lookups.
     */
    public class ViewHolder {

        TextView tv_item_choosebom_dvt, tv_item_choosebom_ma, tv_item_choosebom_stt, tv_item_choosebom_ten;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Product p = getItem(position);
        ViewHolder holder;
        // Inflation and holder setup happen only when no recycled row is given. Otherwise the
        // holder is read back from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(R.layout.item_listview_choosebom, parent, false);

            holder.tv_item_choosebom_dvt = (TextView) convertView.findViewById(R.id.tv_item_choosebom_dvt);
            holder.tv_item_choosebom_ma = (TextView) convertView.findViewById(R.id.tv_item_choosebom_ma);
            holder.tv_item_choosebom_stt = (TextView) convertView.findViewById(R.id.tv_item_choosebom_stt);
            holder.tv_item_choosebom_ten = (TextView) convertView.findViewById(R.id.tv_item_choosebom_ten);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_choosebom_ten.setText(p.getProductName());
        holder.tv_item_choosebom_ma.setText(p.getProductID());
        // Row number is position + 1, so the first row shows "1".
        holder.tv_item_choosebom_stt.setText((position + 1) + "");
        holder.tv_item_choosebom_dvt.setText(p.getUnitID());
        return convertView;
    }
}
