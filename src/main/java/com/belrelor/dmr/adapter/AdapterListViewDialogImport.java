/*
 * Lists Import records with a one-based row number, a formatted date, user ID, a document number
 * made from sign and number, the object name and a total. The total is found by fetching the
 * import's detail lines through ImportDetailBus on each bind, then summing their amounts.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.bus.ImportDetailBus;
import com.belrelor.dmr.object.Import;
import com.belrelor.dmr.object.ImportDetail;

import java.util.ArrayList;

/**
 * Display-only adapter over the Import list. arr is the same list that is given to ArrayAdapter.
 */
public class AdapterListViewDialogImport extends ArrayAdapter<Import> {

    Context context;
    ArrayList<Import> arr;

    public AdapterListViewDialogImport(Context context, ArrayList<Import> objects) {
        super(context, R.layout.item_listview_dialog_import, objects);
        this.context = context;
        this.arr = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Import im = getItem(position);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the ListView's layout params are not applied to the
            // row root.
            convertView = inflater.inflate(R.layout.item_listview_dialog_import, null);
            holder.tv_item_dialog_import_ngay = (TextView) convertView.findViewById(R.id.tv_item_dialog_import_ngay);
            holder.tv_item_dialog_import_nhanvien = (TextView) convertView.findViewById(R.id.tv_item_dialog_import_nhanvien);
            holder.tv_item_dialog_import_sophieu = (TextView) convertView.findViewById(R.id.tv_item_dialog_import_sophieu);
            holder.tv_item_dialog_import_stt = (TextView) convertView.findViewById(R.id.tv_item_dialog_import_stt);
            holder.tv_item_dialog_import_tenkhachhang = (TextView) convertView.findViewById(R.id.tv_item_dialog_import_tenkhachhang);
            holder.tv_item_dialog_import_thanhtien = (TextView) convertView.findViewById(R.id.tv_item_dialog_import_thanhtien);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_item_dialog_import_ngay.setText(Utinity.convertDateToDay(im.getImportDate()));
        holder.tv_item_dialog_import_nhanvien.setText(im.getUserID());
        // The document number joins sign and number with a hyphen. For example, sign "PN" and
        // number 12 show "PN-12".
        holder.tv_item_dialog_import_sophieu.setText(im.getImportSign() + "-" + im.getImportNumber());
        holder.tv_item_dialog_import_stt.setText((position + 1) + "");
        holder.tv_item_dialog_import_tenkhachhang.setText(im.getObjectName());

        // Starts empty, so a failed fetch leaves no lines and the total shows as zero.
        ArrayList<ImportDetail> arrdetail = new ArrayList<ImportDetail>();

        try {
            // Waits on the background task's result for this import's ID. Both catch blocks only
            // print the stack trace.
            arrdetail.addAll(new ImportDetailBus.getListArrByImportID().execute(arr.get(position).getImportID()).get());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sums the Amount of every detail line. For example, 10.5 and 4.5 give 15.0, which is then
        // formatted with the decimal count in Utinity.So_Thap_Phan_So_Tien.
        double thanhtien = 0;
        for (int i = 0; i < arrdetail.size(); i++) {
            thanhtien += arrdetail.get(i).getAmount();
        }
        holder.tv_item_dialog_import_thanhtien.setText(Utinity.formatDouble(thanhtien, Utinity.So_Thap_Phan_So_Tien));
        return convertView;
    }

    /**
     * Caches the six TextViews of one row and is stored as the row's tag for reuse.
     */
    private class ViewHolder {
        TextView tv_item_dialog_import_sophieu, tv_item_dialog_import_ngay, tv_item_dialog_import_tenkhachhang, tv_item_dialog_import_nhanvien,
                tv_item_dialog_import_stt, tv_item_dialog_import_thanhtien;
    }
}
