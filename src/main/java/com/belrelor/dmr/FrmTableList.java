/*
 * Lists table records loaded through TableBus, filters them by a prefix of their ID or name, and
 * lets the user add, update or delete a record. Each of these actions is gated by the permission
 * flags from Utinity.phanquyen. The full loaded list sits in arrTBTemp, while arrTB holds the rows
 * the list view shows; positonlv indexes arrTB and positonsp indexes the area list arrA. The
 * screen has a view mode and an edit mode, switched by enableView, which also rebinds two shared
 * buttons: btn_tablelist_sua runs sua in view mode and luu in edit mode, and btn_tablelist_thoat
 * runs thoat or huy. Every load and write blocks the UI thread on the task's get().
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListviewTableList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.adapter.AdapterSpinnerArea;
import com.belrelor.dmr.bus.AreaBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Area;
import com.belrelor.dmr.object.Table;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class FrmTableList extends Activity {
    LinearLayout ll_tablelist;
    EditText ed_tablelist_search, ed_tablelist_matable, ed_tablelist_tentable;
    Button btn_tablelist_them, btn_tablelist_xoa, btn_tablelist_sua, btn_tablelist_thoat;
    Spinner sp_tablelist_khuvuc, sp_tablelist_maten;
    ListView lv_tablelist;
    TextView tv_tablelist_title, tv_tablelist_ten, tv_tablelist_chitiet, tv_tablelist_khuvuc,
            tv_tablelist_matable, tv_tablelist_tentable, tv_tablelist_ma, tv_tablelist_makhuvuc;
    AdapterListviewTableList adapterlv;
    AdapterSpinnerArea adapterSPArea;
    EditTextWithDeleteButton edc_tablelist_search;

    /**
     * Areas for the area spinner. positonsp indexes this list whenever a table is built or
     * updated, and the list stays empty if loading fails.
     */
    ArrayList<Area> arrA = new ArrayList<>();
    /**
     * Rows shown by the list view. This is the list handed to the adapter, so it is emptied and
     * refilled in place rather than reassigned.
     */
    ArrayList<Table> arrTB = new ArrayList<>();
    /**
     * Every table from the last load; the search filter copies matching entries from here into
     * arrTB.
     */
    ArrayList<Table> arrTBTemp = new ArrayList<>();
    /**
     * positonlv is the selected row in arrTB and is set to -1 when the search box is touched, so
     * luu and the delete dialog then skip their write. positonsp is the selected area index.
     */
    int positonlv = 0, positonsp = 0;
    /**
     * Chooses which write luu performs on save: the them handler sets add and the sua handler sets
     * update, and each clears the other.
     */
    boolean add = true, update = false;
    /**
     * Permission flags as read by enableView: index 0 allows adding, 1 deleting and 2 editing.
     */
    boolean[] bo = new boolean[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tablelist);
        // Order matters here. initListView must create adapterlv before event registers the
        // spinner listener that filters the list, and enableView(false) runs last to bind the
        // view-mode handlers and lock the form fields.
        init();
        initSpinner();
        initListView();
        event();
        them();
        xoa();
        sua();
        thoat();
        enableView(false);
    }

    private void init() {
        bo = Utinity.phanquyen(this);
        ll_tablelist = (LinearLayout) findViewById(R.id.ll_tablelist);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmTableList.class), this, this);
        Utinity.setupUIhideKeyboard(ll_tablelist, this);
        ed_tablelist_matable = (EditText) findViewById(R.id.ed_tablelist_matable);
        ed_tablelist_search = (EditText) findViewById(R.id.ed_tablelist_search);
        ed_tablelist_tentable = (EditText) findViewById(R.id.ed_tablelist_tentable);
        btn_tablelist_sua = (Button) findViewById(R.id.btn_tablelist_sua);
        btn_tablelist_them = (Button) findViewById(R.id.btn_tablelist_them);
        btn_tablelist_thoat = (Button) findViewById(R.id.btn_tablelist_thoat);
        btn_tablelist_xoa = (Button) findViewById(R.id.btn_tablelist_xoa);
        lv_tablelist = (ListView) findViewById(R.id.lv_tablelist);
        sp_tablelist_khuvuc = (Spinner) findViewById(R.id.sp_tablelist_khuvuc);
        sp_tablelist_maten = (Spinner) findViewById(R.id.sp_tablelist_maten);
        Utinity.setFocusableView(ed_tablelist_matable);
        Utinity.setFocusableView(ed_tablelist_tentable);

        edc_tablelist_search = (EditTextWithDeleteButton) findViewById(R.id.edc_tablelist_search);
        Utinity.setFocusableView(edc_tablelist_search.editText);
    }

    private void event() {

        ed_tablelist_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                // Touching the search box clears the selection; filtering sets it back to 0 when
                // any row matches.
                positonlv = -1;
                return false;
            }
        });
        sp_tablelist_maten.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection registers the filter for the chosen field (0 by ID, 1 by name).
                // It then writes the current text back, so the text listener runs again and the
                // list is refiltered at once under the new field.
                searchTheo(position);
                String s = edc_tablelist_search.editText.getText().toString();
                edc_tablelist_search.editText.setText(s);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // keep the selected area index for new/updated tables
        sp_tablelist_khuvuc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                positonsp = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv_tablelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the row for a later update or delete and copies its values into the
                // form.
                positonlv = position;
                setTextView(position);
            }
        });
    }

    /**
     * Reloads all tables from TableBus into both lists. The current search text is not reapplied,
     * so every loaded table is shown.
     */
    private void updateListView() {
        adapterlv.clear();
        arrTB.clear();
        arrTBTemp.clear();
        try {
            // If the load fails, arrTBTemp keeps the list cleared above, so the view ends up
            // empty.
            arrTBTemp = new TableBus.getTableTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrTBTemp.size(); i++) {
            arrTB.add(arrTBTemp.get(i));
        }

        adapterlv.notifyDataSetChanged();
    }

    private void initSpinner() {
        // Filter choices: position 0 searches by table ID and 1 by name, matching cases 0 and 1 in
        // searchTheo.
        String[] arrSpinner = {Utinity.setMessageText("msgByCode"), Utinity.setMessageText("msgByName")};
        AdapterSpinner<String> adap = new AdapterSpinner<String>(
                FrmTableList.this,
                Utinity.arrayToArrayList(arrSpinner)
        );
        sp_tablelist_maten.setAdapter(adap);

        try {
            // Blocks until the areas arrive; on failure arrA stays empty and the area spinner has
            // no entries.
            arrA = new AreaBus.getAreaTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        adapterSPArea = new AdapterSpinnerArea(FrmTableList.this, arrA);
        sp_tablelist_khuvuc.setAdapter(adapterSPArea);
    }

    /**
     * First load. Unlike updateListView it also builds adapterlv around arrTB, so it must run
     * before anything reloads the list or notifies the adapter.
     */
    private void initListView() {
        try {
            arrTBTemp = new TableBus.getTableTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrTBTemp.size(); i++) {
            arrTB.add(arrTBTemp.get(i));
        }
        adapterlv = new AdapterListviewTableList(FrmTableList.this, R.layout.item_listview_tablelist, arrTB);
        lv_tablelist.setAdapter(adapterlv);
    }

    /**
     * Adds a listener that rebuilds arrTB from arrTBTemp on each text change. It keeps the entries
     * whose field t (0 ID, 1 name, 2 area ID) starts with the search text, ignoring case.
     */
    private void searchTheo(final int t) {
        edc_tablelist_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                arrTB.clear();
                for (int i = 0; i < arrTBTemp.size(); i++) {
                    switch (t) {
                        case 0:
                            try {
                                // Prefix test: with text "a1", ID "A12" gives substring "A1" and
                                // matches. ID "A" makes substring throw, and the catch skips it,
                                // so values shorter than the text never match; empty text matches
                                // every row.
                                if (arrTBTemp.get(i).getTableID().substring(0, edc_tablelist_search.editText.length()).
                                        equalsIgnoreCase(edc_tablelist_search.editText.getText().toString())) {
                                    arrTB.add(arrTBTemp.get(i));
                                }
                            } catch (Exception e) {

                            }
                            break;
                        case 1:
                            try {
                                if (arrTBTemp.get(i).getTableName().substring(0, edc_tablelist_search.editText.length()).
                                        equalsIgnoreCase(edc_tablelist_search.editText.getText().toString())) {
                                    arrTB.add(arrTBTemp.get(i));
                                }
                            } catch (Exception e) {

                            }
                            break;
                        case 2:
                            try {
                                if (arrTBTemp.get(i).getAreaID().substring(0, edc_tablelist_search.editText.length()).
                                        equalsIgnoreCase(edc_tablelist_search.editText.getText().toString())) {
                                    arrTB.add(arrTBTemp.get(i));
                                }
                            } catch (Exception e) {

                            }
                            break;
                    }
                }
                adapterlv.notifyDataSetChanged();
                // The first match is selected and shown. With no match the form is blanked, while
                // positonlv keeps its previous value.
                if (arrTB.size() > 0) {
                    setTextView(0);
                    positonlv = 0;
                } else {
                    setTextSpace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Switches between edit mode (b true) and view mode (b false). In edit mode the add and delete
     * buttons, both search views and the list are disabled, and the form fields and area spinner
     * are enabled. View mode is the reverse, except that each button stays disabled while its
     * permission flag is false.
     */
    private void enableView(boolean b) {
        if (bo[0] == false) {
            btn_tablelist_them.setEnabled(false);
        } else {
            btn_tablelist_them.setEnabled(!b);
        }
        if (bo[1] == false) {
            btn_tablelist_xoa.setEnabled(false);
        } else {
            btn_tablelist_xoa.setEnabled(!b);
        }
        // Without edit permission the button stays disabled in view mode. It is still enabled as
        // the save button in edit mode, because saving a new table goes through the same button.
        if (bo[2] == false) {
            btn_tablelist_sua.setEnabled(false);
            if (b == false) {
                sua();
                btn_tablelist_sua.setEnabled(false);
            } else {
                luu();
                btn_tablelist_sua.setEnabled(true);
            }
        } else {
            if (b == true) {
                luu();
            } else
                sua();
        }
        // In edit mode the exit button takes the cancel role.
        if (b == true)
            huy();
        else
            thoat();
        ed_tablelist_matable.setEnabled(b);
        ed_tablelist_search.setEnabled(!b);
        edc_tablelist_search.setEnabled(!b);
        ed_tablelist_tentable.setEnabled(b);
        lv_tablelist.setEnabled(!b);
        sp_tablelist_khuvuc.setEnabled(b);
        sp_tablelist_maten.setEnabled(!b == true ? true : false);
    }


    private void setTextSpace() {
        ed_tablelist_matable.setText("");
        ed_tablelist_tentable.setText("");
    }

    /**
     * Returns true only when both ID and name are non-empty. Otherwise it shows a toast for the
     * first empty field, checking the ID before the name.
     */
    private boolean checkSpace() {
        boolean b = false;
        if (ed_tablelist_matable.getText().toString().equals("")) {
            Toast.makeText(FrmTableList.this, Utinity.setMessageText("msgNotEmptyID"), Toast.LENGTH_SHORT).show();
        } else if (ed_tablelist_tentable.getText().toString().equals("")) {
            Toast.makeText(FrmTableList.this, Utinity.setMessageText("msgNotEmptyName"), Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Builds a new record from the form with guest count and status 0, the current time and
     * Utinity.user. If arrA is empty, the get throws, and luu catches it.
     */
    private Table getTableAddNew() {
        Table t = new Table();
        t.setAreaID(arrA.get(positonsp).getAreaID());
        t.setGuestCount(0);
        t.setStatus(0);
        t.setTableID(ed_tablelist_matable.getText().toString());
        t.setTableName(ed_tablelist_tentable.getText().toString());
        t.setUpdateTime(new Date());
        t.setUserID(Utinity.user);
        return t;
    }


    /**
     * Changes the given row in place. Only area and name come from the form, so the table ID keeps
     * its stored value even if the ID field was edited.
     */
    private Table getTableUpdate(Table t) {
        t.setAreaID(arrA.get(positonsp).getAreaID());
        t.setTableName(ed_tablelist_tentable.getText().toString());
        return t;
    }

    private void them() {
        btn_tablelist_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add = true;
                update = false;
                enableView(true);
                setTextSpace();
                Utinity.showKeyboardHaveFocus(ed_tablelist_matable, FrmTableList.this);
            }
        });
    }

    /**
     * Puts btn_tablelist_sua into its view-mode role. enableView calls this and luu alternately,
     * and each replaces the click listener.
     */
    private void sua() {
        btn_tablelist_sua.setText(Utinity.setMessageText("msgEdit"));
        btn_tablelist_sua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add = false;
                update = true;
                enableView(true);
            }
        });
    }

    /**
     * View-mode role of btn_tablelist_thoat: closing the activity.
     */
    private void thoat() {
        btn_tablelist_thoat.setText(Utinity.setMessageText("msgExit"));
        btn_tablelist_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Edit-mode role of btn_tablelist_thoat: leaves edit mode without saving and refills the form
     * from the selected row, so typed values are discarded.
     */
    private void huy() {
        btn_tablelist_thoat.setText(Utinity.setMessageText("msgCancel"));
        btn_tablelist_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableView(false);
                setTextView(positonlv);
            }
        });
    }

    /**
     * Save handler: validates the form and posts an add or an update. It then returns to view
     * mode, reloads the list and shows the row at positonlv.
     */
    private void luu() {
        btn_tablelist_sua.setText(Utinity.setMessageText("msgSave"));
        btn_tablelist_sua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSpace() == true) {
                    if (add) {
                        try {
                            new TableBus.postAddNewTableTask().
                                    execute(getTableAddNew()).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed add shows the error and returns, so the screen stays in
                            // edit mode with the typed values.
                            Toast.makeText(FrmTableList.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // An update only runs when a row is selected. A failed update is just logged,
                    // and the screen still returns to view mode.
                    if (update && positonlv != -1) {
                        try {
                            new TableBus.postUpdateTableTask().
                                    execute(getTableUpdate(arrTB.get(positonlv))).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // positonlv is not changed by an add, so the form shows whatever row now sits
                    // at that index in the reloaded list.
                    enableView(false);
                    updateListView();
                    setTextView(positonlv);
                }
            }
        });
    }

    /**
     * Delete handler: asks TableBus whether the table may be deleted, confirms with a dialog, then
     * deletes and reloads.
     */
    private void xoa() {
        btn_tablelist_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrTB.isEmpty() == false) {
                    // del starts at 1, so a failed check blocks the delete with the
                    // msgStopDeleteTable toast; this includes an out-of-range positonlv such as
                    // -1. Only a result of 0 proceeds.
                    int del = 1;
                    try {
                        del = new TableBus.CheckIsExistsData().execute(arrTB.get(positonlv).getTableID()).get();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (del == 0) {
                        final ConfimDialog confimDialog = new ConfimDialog(FrmTableList.this, Utinity.setMessageText("msgConfirmDelete"));
                        confimDialog.show();
                        confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The delete runs on dismissal only when the dialog's comfim flag
                                // is set and a row is still selected.
                                if (confimDialog.comfim == true && positonlv != -1) {
                                    try {
                                        new TableBus.postDeleteTableTask().
                                                execute(arrTB.get(positonlv)).get();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The selection resets to the first row because the deleted
                                    // index may no longer exist.
                                    positonlv = 0;
                                    updateListView();
                                    setTextView(0);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(FrmTableList.this, Utinity.setMessageText("msgStopDeleteTable"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Fills the form from row positon of arrTB and selects the area whose ID matches. The loop
     * does not stop at a match, so the last match wins; with no match the area spinner keeps its
     * selection. Any exception, such as positon -1, is swallowed and the form keeps its contents.
     */
    private void setTextView(int positon) {
        try {
            if (arrTB.isEmpty() == false) {
                ed_tablelist_matable.setText(arrTB.get(positon).getTableID());
                ed_tablelist_tentable.setText(arrTB.get(positon).getTableName());
                for (int i = 0; i < arrA.size(); i++) {
                    if (arrA.get(i).getAreaID().equals(arrTB.get(positon).getAreaID())) {
                        sp_tablelist_khuvuc.setSelection(i);
                    }
                }

            } else {
                setTextSpace();
            }
        } catch (Exception e) {

        }
    }


}
