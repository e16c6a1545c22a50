/*
 * Shows order lines (Department items) in a list, with table, area, product, quantity, times and
 * note. Each row has two buttons. The service-status button moves the item through the statuses in
 * listStatus and posts the new status through BillDetailBus. The priority button flips the urgent
 * flag and posts "TRUE" or "FALSE". The row background comes from the matching service status
 * colour, or from the colour of listPriority entry 1 when the item is urgent. Button labels come
 * from the status or priority text for the language code in Utinity.language.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.object.Department;
import com.belrelor.dmr.object.Priority;
import com.belrelor.dmr.object.ServiceStatus;

import java.util.ArrayList;

/**
 * listStatus supplies the status IDs, colours and texts. listPriority supplies the normal (index
 * 0) and urgent (index 1) labels and colour. Both are kept by reference from the caller.
 */
public class AdapterListViewDetaprtment extends ArrayAdapter<Department> {
    Context context;
    ArrayList<Department> arr;
    ArrayList<ServiceStatus> listStatus;
    ArrayList<Priority> listPriority;

    public AdapterListViewDetaprtment(Context context, ArrayList<Department> objects, ArrayList<ServiceStatus> listServiceStatus,
                                      ArrayList<Priority> listPriority) {

        // getView inflates item_listview_department itself, so the layout given here only serves
        // ArrayAdapter's own default view creation.
        super(context, R.layout.activity_listproductorder, objects);
        this.arr = objects;
        this.context = context;
        this.listStatus = listServiceStatus;
        this.listPriority = listPriority;
    }

    private class ViewHolder {

        TextView tv_item_listproductorder_banphong, tv_item_listproductorder_ghichu, tv_item_listproductorder_khuvuc, tv_item_listproductorder_soluongorder,
                tv_item_listproductorder_tenhang, tv_item_listproductorder_thoigian, tv_item_listproductorder_thoigiancho;

        Button btn_item_listproductorder_trangthaiphucvu, btn_item_listproductorder_uutien;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Department dp = getItem(position);

        final ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the row's layout params come from the inflated root
            // alone and not from the ListView.
            convertView = inflater.inflate(R.layout.item_listview_department, null);
            viewHolder.tv_item_listproductorder_banphong = (TextView) convertView.findViewById(R.id.tv_item_listproductorder_banphong);
            viewHolder.tv_item_listproductorder_ghichu = (TextView) convertView.findViewById(R.id.tv_item_listproductorder_ghichu);
            viewHolder.tv_item_listproductorder_khuvuc = (TextView) convertView.findViewById(R.id.tv_item_listproductorder_khuvuc);
            viewHolder.tv_item_listproductorder_soluongorder = (TextView) convertView.findViewById(R.id.tv_item_listproductorder_soluongorder);
            viewHolder.tv_item_listproductorder_tenhang = (TextView) convertView.findViewById(R.id.tv_item_listproductorder_tenhang);
            viewHolder.tv_item_listproductorder_thoigian = (TextView) convertView.findViewById(R.id.tv_item_listproductorder_thoigian);
            viewHolder.tv_item_listproductorder_thoigiancho = (TextView) convertView.findViewById(R.id.tv_item_listproductorder_thoigiancho);
            viewHolder.btn_item_listproductorder_trangthaiphucvu = (Button) convertView.findViewById(R.id.btn_item_listproductorder_trangthaiphucvu);
            viewHolder.btn_item_listproductorder_uutien = (Button) convertView.findViewById(R.id.btn_item_listproductorder_uutien);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_item_listproductorder_banphong.setText(dp.getTableName());
        viewHolder.tv_item_listproductorder_ghichu.setText(dp.getNote());
        viewHolder.tv_item_listproductorder_khuvuc.setText(dp.getAreaName());
        viewHolder.tv_item_listproductorder_soluongorder.setText(dp.getQuantity_str());
        viewHolder.tv_item_listproductorder_tenhang.setText(dp.getProductName());
        viewHolder.tv_item_listproductorder_thoigian.setText(dp.getOrderTime_str());
        viewHolder.tv_item_listproductorder_thoigiancho.setText(dp.getSo_phut_order() + "");
        // Status label and status colour are applied first, so the priority branch below can
        // override the background for urgent items.
        setName(viewHolder, dp);
        setColor(convertView, dp);

        // For urgent items, entry 1 of listPriority gives the label and background. The status
        // colour set just above is painted over. With an empty listPriority, a fixed literal label
        // is used and the status colour stays.
        if (dp.isPriority()) {
            if (!listPriority.isEmpty()) {
                viewHolder.btn_item_listproductorder_uutien.setText(setTextPriority(1));
                convertView.setBackgroundColor(Color.parseColor(listPriority.get(1).getColor()));
            } else {
                viewHolder.btn_item_listproductorder_uutien.setText("Làm gấp");
            }
        } else {
            if (!listPriority.isEmpty()) {
                viewHolder.btn_item_listproductorder_uutien.setText(setTextPriority(0));
            } else {
                viewHolder.btn_item_listproductorder_uutien.setText("Bình thường");
            }
            // Normal items keep the colour of their service status.
            setColor(convertView, dp);
        }

        // Final copies let the anonymous listeners reach this row's view and holder after getView
        // returns.
        final View temp = convertView;
        final ViewHolder holder = viewHolder;
        viewHolder.btn_item_listproductorder_trangthaiphucvu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The setcolor flag is true only for non-urgent items, so an urgent row keeps its
                // priority background while its status label still changes.
                if (!dp.isPriority()) {
                    clickServiceStatus(temp, dp, holder, true);
                } else {
                    clickServiceStatus(temp, dp, holder, false);
                }
            }
        });

        viewHolder.btn_item_listproductorder_uutien.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles priority. The server is told through postUpdatePriority with a string
                // flag, the label is switched, and dp is updated in place, so the next bind of
                // this item shows the new state.
                if (dp.isPriority()) {
                    new BillDetailBus.postUpdatePriority().execute(dp.getBillDetailID(), "FALSE");
                    if (!listPriority.isEmpty())
                        holder.btn_item_listproductorder_uutien.setText(setTextPriority(0));
                    else
                        holder.btn_item_listproductorder_uutien.setText("Bình thường");
                    dp.setPriority(false);
                    // After leaving urgent mode, the background goes back to the colour of the
                    // current service status.
                    setColor(temp, dp);
                } else {
                    new BillDetailBus.postUpdatePriority().execute(dp.getBillDetailID(), "TRUE");
                    if (!listPriority.isEmpty()) {
                        holder.btn_item_listproductorder_uutien.setText(setTextPriority(1));
                        temp.setBackgroundColor(Color.parseColor(listPriority.get(1).getColor()));
                    } else {
                        holder.btn_item_listproductorder_uutien.setText("Làm gấp");
                    }
                    dp.setPriority(true);
                }


            }
        });
        return convertView;
    }

    /**
     * Picks the text of the priority at the given index for the language code "en", "kh", "cn" or
     * "vn". Any other code yields an empty string.
     */
    private String setTextPriority(int position) {
        return Utinity.language.equals("en") ? listPriority.get(position).getEnText() : (Utinity.language.equals("kh") ? listPriority.get(position).getKhText() :
                (Utinity.language.equals("cn") ? listPriority.get(position).getCnText() : (Utinity.language.equals("vn") ? listPriority.get(position).getVnText() : "")));
    }

    /**
     * Matches a status by comparing its string ID with the int serviceStatus turned into text. For
     * example, status 3 matches ID "3". If nothing matches, the background is left as it was. If
     * several match, the last one wins.
     */
    private void setColor(View convertView, Department dp) {
        for (int i = 0; i < listStatus.size(); i++) {
            if (listStatus.get(i).getID().equals(dp.getServiceStatus() + ""))
                convertView.setBackgroundColor(Color.parseColor(listStatus.get(i).getColor()));
        }
    }

    /**
     * Uses the same ID match as setColor, but sets the status button's label. With no match, the
     * button keeps whatever text the reused row had.
     */
    private void setName(ViewHolder holder, Department dp) {

        for (int i = 0; i < listStatus.size(); i++) {
            if (listStatus.get(i).getID().equals(dp.getServiceStatus() + ""))
                holder.btn_item_listproductorder_trangthaiphucvu.setText(getName(listStatus.get(i)));
        }
    }

    /**
     * Same language switch as setTextPriority, but in the order en, vn, kh, cn. Unknown codes give
     * "".
     */
    private String getName(ServiceStatus ss) {

        return Utinity.language.equals("en") ? ss.getEnText() : (Utinity.language.equals("vn") ? ss.getVnText() :
                (Utinity.language.equals("kh") ? ss.getKhText() : (Utinity.language.equals("cn") ? ss.getCnText() : "")));
    }

    // set Trang thai phuc vu-Service status
    private void clickServiceStatus(View view, Department dp, ViewHolder viewHolder, boolean setcolor) {
        // Cycles the status. With four statuses, 1→2, 2→3, 3→4 and 4→1. Reaching the last value
        // (size) also posts a service end time built from Utinity.currendate. Any other value is
        // increased by one and posted.
        if (dp.getServiceStatus() == listStatus.size() - 1) {
            dp.setServiceStatus(listStatus.size());
            new BillDetailBus.postUpdateServiceStatus().execute(dp.getBillDetailID(), dp.getServiceStatus() + "");
            new BillDetailBus.postUpdateServiceEndTime().execute(dp.getBillDetailID(), Utinity.convertDateToDateTime(Utinity.currendate));
        } else if (dp.getServiceStatus() == listStatus.size()) {
            dp.setServiceStatus(1);
            new BillDetailBus.postUpdateServiceStatus().execute(dp.getBillDetailID(), "1");
        } else {
            dp.setServiceStatus(dp.getServiceStatus() + 1);
            new BillDetailBus.postUpdateServiceStatus().execute(dp.getBillDetailID(), dp.getServiceStatus() + "");
        }

        setName(viewHolder, dp);
        if (setcolor)
            setColor(view, dp);
    }

}
