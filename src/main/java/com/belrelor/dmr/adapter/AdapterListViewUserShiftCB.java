/*
 * Lists shift users with a checkbox each, showing the user ID and a user name. On each bind, the
 * name is fetched by running UserBus.getItemByKeyTask and waiting for its result. The checked
 * state is kept on each UserShiftCB item and toggled by clicks, so it survives row recycling.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.bus.UserBus;
import com.belrelor.dmr.object.User;
import com.belrelor.dmr.object.UserShiftCB;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class AdapterListViewUserShiftCB extends ArrayAdapter<UserShiftCB> {

    ArrayList<UserShiftCB> arr;
    Context context;
    LayoutInflater inflater;

    public AdapterListViewUserShiftCB(Context context, int textViewResourceId,
                                      ArrayList<UserShiftCB> arr) {
        super(context, textViewResourceId, arr);

        this.arr = arr;
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final UserShiftCB u = getItem(i);


        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_usershiftcb, parent, false);

            holder.cb_item_usershiftcb = (CheckBox) convertView.findViewById(R.id.cb_item_usershiftcb);
            holder.tv_item_ma_usershiftcb = (TextView) convertView.findViewById(R.id.tv_item_ma_usershiftcb);
            holder.tv_item_ten_usershiftcb = (TextView) convertView.findViewById(R.id.tv_item_ten_usershiftcb);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_ma_usershiftcb.setText(u.getUserShift().getUserID());
        // The name field falls back to this blank User when the lookup is interrupted or fails.
        User user = new User();
        try {
            // get() makes getView wait until the task finishes. The lookup runs on every bind,
            // including for recycled rows.
            user = new UserBus.getItemByKeyTask().execute(u.getUserShift().getUserID()).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        holder.tv_item_ten_usershiftcb.setText(user.getUserName());
        // The box is set from the item on every bind, so a reused row does not carry over another
        // user's checked state.
        holder.cb_item_usershiftcb.setChecked(u.isCheckCB());
        // The listener is replaced on each bind and toggles the flag of the item now shown,
        // starting from the item's value rather than the box's.
        holder.cb_item_usershiftcb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                u.setCheckCB(!u.isCheckCB());

            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_item_ma_usershiftcb, tv_item_ten_usershiftcb;
        private CheckBox cb_item_usershiftcb;
    }
}
