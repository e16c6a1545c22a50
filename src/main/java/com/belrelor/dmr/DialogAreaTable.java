/*
 * Shows a modal table picker: a row of area buttons above a grid of tables. The user picks a table
 * whose ID must differ from the one passed in. onCreate blocks on background tasks to load areas,
 * all tables and tables awaiting payment, then builds the buttons and the grid. Area buttons
 * rebuild the grid from filtered copies, and clicking a cell stores TableID and looks up its
 * BillID. OK checks the choice, sets flag_ok_cancel and dismisses, Cancel clears the flag, and
 * back presses are ignored.
 */
package com.belrelor.dmr;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterGridViewTable;
import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Table;

import java.util.ArrayList;

import org.json.JSONObject;

public class DialogAreaTable extends AlertDialog {
    Context context;
    LinearLayout ll_area_dialog;
    LinearLayout ll_table_dialog;
    GridView gv;
    /**
     * All tables loaded in onCreate; arrtb_tam starts as the same list and is later replaced by
     * the filtered copy for the chosen area.
     */
    ArrayList<Table> arrtb = new ArrayList<>();
    ArrayList<Table> arrtb_tam = new ArrayList<>();
    /**
     * Tables awaiting payment, handed to the grid adapter together with the tables being shown.
     */
    ArrayList<Table> arrtbin = new ArrayList<>();
    ArrayList<Table> arrtbin_tam = new ArrayList<>();
    /**
     * ID of the table clicked in the grid; empty means nothing is selected, and every area button
     * click clears it.
     */
    String TableID = "";
    /**
     * Bill ID looked up for the selected table; stays empty when it has none, and OK clears it for
     * a table with status 0.
     */
    String BillID = "";
    String AreaID = "Tất cả";
    /**
     * Set to true only when OK closes the dialog with a found table that differs from tableID1;
     * Cancel sets it to false.
     */
    boolean flag_ok_cancel = false;
    /**
     * Last highlighted grid cell and its original background, restored when another cell is
     * clicked.
     */
    View viewOld;
    Drawable colorOld;
    int height;
    AdapterGridViewTable adapter;
    Button btn_ok_at, btn_cancel_at;
    float screensize = 1;
    /**
     * Table the selection is compared against on OK; choosing it again shows msgSameTable instead
     * of closing.
     */
    String tableID1;

    public DialogAreaTable(Context context, String tableID1, int height) {
        super(context);
        this.context = context;
        this.tableID1 = tableID1;
        this.height = height;
    }

    /**
     * Divisor for sizes: 1.5 on normal-size screens and 1 on every other size, so normal screens
     * get smaller buttons, text and cells.
     */
    private static float getSizeName(Context context) {
        float refVal = 1;
        int screenSize = context.getResources().getConfiguration().screenLayout;
        switch (screenSize & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                refVal = 1.5f;
                break;
        }
        return refVal;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_table);
        screensize = getSizeName(getContext());

        Utinity.changeLanguagedialog(Utinity.language, Utinity.getAllID(DialogAreaTable.class), context, DialogAreaTable.this);
        ll_area_dialog = (LinearLayout) findViewById(R.id.ll_area_dialog);
        ll_table_dialog = (LinearLayout) findViewById(R.id.ll_table_dialog);
        // Each execute().get() blocks the UI thread until its task ends; any exception skips the
        // rest of this block, leaving the lists empty and the grid unbuilt.
        try {
            // get area
            ArrayList<Area> arrArea = new AreaBus.getAreaTask().execute().get();
            initBtnArea(arrArea);
            // get arrTB
            arrtb = arrtb_tam = new TableBus.getTableTask().execute().get();
            arrtbin = arrtbin_tam = new TableBus.getListTableWaitPaymentTask().execute().get();
            // init gridview
            initGridView(arrtb, arrtbin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_cancel_at = (Button) findViewById(R.id.btn_cancel_at);
        btn_cancel_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_ok_cancel = false;
                DialogAreaTable.this.dismiss();
            }
        });
        btn_ok_at = (Button) findViewById(R.id.btn_ok_at);
        btn_ok_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TableID.equals("")) {
                    Toast.makeText(context, Utinity.setMessageText("msgSelectTableToTransfer"), Toast.LENGTH_SHORT).show();
                } else {
                    // Scans the full list rather than the filtered one; an ID found nowhere in
                    // arrtb does nothing, and a table with status 0 clears BillID before the
                    // same-table check.
                    for (int i = 0; i < arrtb.size(); i++) {
                        if (arrtb.get(i).getTableID().equals(TableID)) {
                            if (arrtb.get(i).getStatus() == 0) {
                                BillID = "";
                            }
                            if (TableID.equals(tableID1)) {
                                Toast.makeText(context, Utinity.setMessageText("msgSameTable"), Toast.LENGTH_SHORT).show();
                            } else {
                                flag_ok_cancel = true;
                                DialogAreaTable.this.dismiss();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Left empty so the back key cannot close the dialog, leaving the OK and Cancel buttons as the
     * only ways out.
     */
    @Override
    public void onBackPressed() {
    }

    // init gridview table
    public void initGridView(ArrayList<Table> arr, ArrayList<Table> arrin) {
        gv = new GridView(context);
        Log.d("height", "" + height);
        // cel is how many 100dp rows fit in height after a 150dp allowance (both divided by
        // screensize); cols then spreads the tables over that many rows. E.g. converted values of
        // 650, 150 and 100 give cel 5, and 12 tables give cols = ceil(12/5) = 3.
        int cel = (int) ((height - Utinity.convertDpToPixels(150 / screensize, context)) / Utinity.convertDpToPixels(100 / screensize, context));
        Log.d("cel", cel + "");
        int cols = (int) Math.ceil((double) arr.size() / cel);
        Log.d("col", cols + "");
        // Each column gets 130dp; with no tables cols is 0, so the width falls back to the 100dp
        // minimum below.
        int width = (int) (cols * Utinity.convertDpToPixels(130 / screensize, context));
        Log.d("width", width + "");
        if (width < Utinity.convertDpToPixels(100, context))
            width = (int) Utinity.convertDpToPixels(100, context);
        gv.setNumColumns(cols);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gv.setLayoutParams(params);
        // Area buttons clear ll_table_dialog before calling this, so rebuilding does not stack
        // grids.
        ll_table_dialog.addView(gv);
        gv.setHorizontalSpacing(5);
        gv.setVerticalSpacing(5);
        adapter = new AdapterGridViewTable(context, R.layout.item_gridview_table, arr, arrin);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int
                    position, long l) {
                // viewOld survives grid rebuilds, so the saved background may be put back on a
                // cell from an earlier grid.
                if (viewOld != null) {
                    viewOld.setBackgroundDrawable(colorOld);
                }
                colorOld = view.getBackground();
                viewOld = view;
                view.setBackgroundResource(R.drawable.custom_blue);
                // position indexes arr, the list this grid was built from, which may be an
                // area-filtered copy.
                TableID = arr.get(position).getTableID().toString();
                //get billID from tableID
                try {
                    // The lookup returns the text "null" when the table has no bill. In that case
                    // BillID is left empty.
                    BillID = "";
                    // Blocks until the bill lookup returns; a JSON reply without BillID, or any
                    // other failure, leaves BillID empty.
                    String s = new BillBus.getBillIDByTableID().execute(TableID).get();
                    if (!s.equals("null")) {
                        try {
                            JSONObject object = new JSONObject(s);
                            BillID = object.getString("BillID");
                        } catch (Exception e) {
                            Log.d("errorBillID", "" + e.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Paints every area button green; callers then paint the clicked one red.
     */
    public void ResetColorButton() {
        for (int i = 0; i < ll_area_dialog.getChildCount(); i++) {
            ll_area_dialog.getChildAt(i).setBackgroundResource(R.drawable.custom_button_green);
        }
    }

    //init btn area
    public void initBtnArea(final ArrayList<Area> arrroom) {
        // The all-areas button starts red as the initial selection and rebuilds the grid from the
        // full lists.
        final Button b = new Button(context);
        b.setText(Utinity.setMessageText("msgAll"));
        b.setBackgroundResource(R.drawable.custom_button_red);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams
                ((int) Utinity.convertDpToPixels(200 / screensize, context), (int) Utinity.convertDpToPixels(50 / screensize, context));
        para.setMargins(2, 0, 2, 2);
        b.setTextColor(Color.WHITE);
        b.setTypeface(b.getTypeface(), Typeface.BOLD);
        b.setLayoutParams(para);
        b.setTextSize(18 / screensize);
        ll_area_dialog.addView(b);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableID = "";
                AreaID = "Tất cả";
                ll_table_dialog.removeAllViews();
                initGridView(arrtb, arrtbin);
                ResetColorButton();
                b.setBackgroundResource(R.drawable.custom_button_red);
            }
        });
        // One green button per area, sized and styled like the all-areas button.
        for (int i = 0; i < arrroom.size(); i++) {
            final int j = i;
            final Button bt = new Button(context);
            bt.setText(arrroom.get(i).getAreaName() + "");
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams
                    ((int) Utinity.convertDpToPixels(200 / screensize, context), (int) Utinity.convertDpToPixels(50 / screensize, context));
            params.setMargins(2, 0, 2, 2);
            ll_area_dialog.addView(bt);
            bt.setLayoutParams(params);
            bt.setTextColor(Color.WHITE);
            bt.setTypeface(bt.getTypeface(), Typeface.BOLD);
            bt.setTextSize(18 / screensize);
            bt.setBackgroundResource(R.drawable.custom_button_green);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TableID = "";
                    // Copies this area's tables, carrying only area, ID, name and status.
                    ArrayList<Table> arrtb_tam2 = new ArrayList<>();
                    for (int k = 0; k < arrtb.size(); k++) {
                        AreaID = arrroom.get(j).getAreaID();
                        if (arrtb.get(k).getAreaID().equals(arrroom.get(j).getAreaID())) {
                            Table tb = new Table();
                            tb.setAreaID(arrtb.get(k).getAreaID());
                            tb.setTableID(arrtb.get(k).getTableID());
                            tb.setTableName(arrtb.get(k).getTableName());
                            tb.setStatus(arrtb.get(k).getStatus());
                            arrtb_tam2.add(tb);
                        }
                    }
                    arrtb_tam = arrtb_tam2;
                    ll_table_dialog.removeAllViews();
                    // The waiting-payment list is narrowed to the same area before the grid is
                    // rebuilt.
                    initGridView(arrtb_tam2, getArrTableByAreaID(arrtbin, arrroom.get(j).getAreaID()));
                    ResetColorButton();
                    bt.setBackgroundResource(R.drawable.custom_button_red);
                }
            });
        }
    }

    /**
     * When ID is not the same String object as the all-areas literal, returns new copies of
     * matching entries, including update time and user; otherwise returns arr itself, so changes
     * to the result affect the caller's list.
     */
    public ArrayList<Table> getArrTableByAreaID(ArrayList<Table> arr, String ID) {
        ArrayList<Table> arr_tam = new ArrayList<>();
        if (ID != "Tất cả") {
            for (int k = 0; k < arr.size(); k++) {
                if (arr.get(k).getAreaID().equals(ID)) {
                    Table tb = new Table();
                    tb.setAreaID(arr.get(k).getAreaID());
                    tb.setTableID(arr.get(k).getTableID());
                    tb.setTableName(arr.get(k).getTableName());
                    tb.setStatus(arr.get(k).getStatus());
                    tb.setUpdateTime(arr.get(k).getUpdateTime());
                    tb.setUserID(arr.get(k).getUserID());
                    arr_tam.add(tb);
                }
            }
            return arr_tam;
        } else {
            arr_tam = arr;
            return arr_tam;
        }
    }

    /**
     * Swaps in a fresh adapter over arr and arrin on the given grid without resizing it.
     */
    public void newAdapter(ArrayList<Table> arr, GridView gv, ArrayList<Table> arrin) {
        adapter = new AdapterGridViewTable(context, R.layout.item_gridview_table, arr, arrin);
        gv.setAdapter(adapter);
    }

}
