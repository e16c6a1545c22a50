/*
 * Screen for listing, filtering, adding, editing and deleting categories, backed by CategoriesBus
 * tasks whose results are awaited on the calling thread with get(). arrCTemp holds the full list
 * fetched from the server, while arrC is the filtered subset the list adapter displays, and
 * positon indexes the selected row in arrC. setEnableTextView switches the form between a
 * read-only view mode and an edit mode, and swaps the click handlers of the edit/save and
 * exit/cancel buttons. The add and update flags tell the save handler which server call to make,
 * and the bo permission flags decide which buttons may be enabled.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.EditTextWithDeleteButton.TextChangedListener;
import com.belrelor.dmr.adapter.AdapterListViewCategoryList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.CategoriesBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.object.Categories;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class FrmCategoryList extends Activity {
    TextView tv_categorylist_title, tv_categorylist_tennhom,
            tv_categorylist_manhom, tv_categorylist_ghichu;
    EditText tv_categorylist_ten, tv_categorylist_ma;
    ListView lv_categorylist;
    CheckBox cb_categorylist_dichvu, cb_categorylist_khonghienthi;
    LinearLayout ll_categorylist;
    Button btn_categorylist_them, btn_categorylist_xoa, btn_categorylist_sua,
            btn_categorylist_thoat;
    Spinner sp_categorylist_maten;
    AdapterListViewCategoryList adapterlv;
    EditTextWithDeleteButton edc_categorylist_search;
    /**
     * Index into arrC of the row shown in the form; it is reset to 0 whenever arrC is rebuilt by a
     * filter or a delete, so it only stays meaningful while arrC is unchanged.
     */
    int positon = 0;
    EditText ed_categorylist_ghichu, ed_categorylist_manhom,
            ed_categorylist_tennhom;
    /**
     * Rows currently shown by the list adapter; it is the same instance the adapter was built
     * with, so it is always refilled in place rather than replaced.
     */
    ArrayList<Categories> arrC = new ArrayList<Categories>();
    /**
     * Full category list as last fetched from the server, the source every filter copies from.
     */
    ArrayList<Categories> arrCTemp = new ArrayList<Categories>();

    /**
     * Mode of the pending save: them sets add, sua sets update, and each clears the other, so a
     * save click runs at most one of the two branches in luu.
     */
    boolean add = true, update = false;
    TextView tv_categorylist_chitiet;
    /**
     * Permission flags from Utinity.phanquyen; setEnableTextView reads index 0 for the add button,
     * 1 for delete and 2 for edit/save.
     */
    boolean[] bo = new boolean[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_categorylist);
        init();
        initListView();
        setEnableTextView(false);
        initSpinner();
        event();
        sua();
        thoat();
        them();
        xoa();
        binding(positon);
    }

    /**
     * Reloads the full list from the server and copies all of it into arrC, dropping any active
     * filter. Both lists are cleared first, so if the fetch throws, arrCTemp stays the cleared
     * list and the screen ends up empty.
     */
    private void updateDate() {
        arrCTemp.clear();
        arrC.clear();
        try {
            arrCTemp = new CategoriesBus.getListCategoriesTask().execute()
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrCTemp.size(); i++) {
            arrC.add(arrCTemp.get(i));
        }
        // The adapter reads arrC directly, so a change notification is enough to redraw it.
        adapterlv.notifyDataSetChanged();
    }

    private void init() {
        // bo must be set here, before setEnableTextView runs in onCreate, since that method reads
        // it.
        bo = Utinity.phanquyen(FrmCategoryList.this);
        Utinity.changeLanguage(Utinity.language,
                Utinity.getAllID(FrmCategoryList.class), FrmCategoryList.this,
                this);
        ll_categorylist = (LinearLayout) findViewById(R.id.ll_categorylist);
        Utinity.setupUIhideKeyboard(ll_categorylist, FrmCategoryList.this);
        btn_categorylist_sua = (Button) findViewById(R.id.btn_categorylist_sua);
        btn_categorylist_them = (Button) findViewById(R.id.btn_categorylist_them);
        btn_categorylist_thoat = (Button) findViewById(R.id.btn_categorylist_thoat);
        btn_categorylist_xoa = (Button) findViewById(R.id.btn_categorylist_xoa);
        lv_categorylist = (ListView) findViewById(R.id.lv_categorylist);
        ed_categorylist_ghichu = (EditText) findViewById(R.id.ed_categorylist_ghichu);
        ed_categorylist_manhom = (EditText) findViewById(R.id.ed_categorylist_manhom);
        edc_categorylist_search = (EditTextWithDeleteButton) findViewById(R.id.edc_categorylist_search);
        ed_categorylist_tennhom = (EditText) findViewById(R.id.ed_categorylist_tennhom);
        sp_categorylist_maten = (Spinner) findViewById(R.id.sp_categorylist_maten);
        cb_categorylist_dichvu = (CheckBox) findViewById(R.id.cb_categorylist_dichvu);
        cb_categorylist_khonghienthi = (CheckBox) findViewById(R.id.cb_categorylist_khonghienthi);
        Utinity.setFocusableView(ed_categorylist_ghichu);
        Utinity.setFocusableView(ed_categorylist_manhom);
        Utinity.setFocusableView(edc_categorylist_search.editText);
        Utinity.setFocusableView(ed_categorylist_tennhom);
        cb_categorylist_dichvu.setText(Utinity.setMessageText("msgService"));
        cb_categorylist_khonghienthi.setText(Utinity
                .setMessageText("msgInvisibleInSaleInterface"));
    }

    private void event() {
        sp_categorylist_maten
                .setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Registers the text listener for the chosen field, then sets the search
                        // text to its own value, which raises a text change on the field without
                        // the user typing.
                        searchTheo(position);
                        String s = edc_categorylist_search.editText.getText()
                                .toString();
                        edc_categorylist_search.editText.setText(s);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        lv_categorylist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The form is bound before positon is updated; later edit, cancel and delete
                // actions use positon to find this row.
                binding(position);
                positon = position;
            }
        });
    }

    /**
     * Copies row position of arrC into the form, or clears the form when arrC is empty. Any
     * exception, such as an index past the end of arrC, is swallowed and leaves the form partly or
     * wholly unchanged.
     */
    private void binding(int position) {
        try {
            if (!arrC.isEmpty()) {
                ed_categorylist_tennhom.setText(arrC.get(position)
                        .getCategoriesName());
                ed_categorylist_manhom.setText(arrC.get(position)
                        .getCategoriesID());
                ed_categorylist_ghichu.setText(arrC.get(position).getNote());
                cb_categorylist_dichvu.setChecked(arrC.get(position)
                        .getIsService());
                cb_categorylist_khonghienthi.setChecked(arrC.get(position)
                        .getIsHide());
            } else {
                resetText();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Empties every form field; used for a new entry, an empty list or a filter with no match.
     */
    private void resetText() {
        ed_categorylist_ghichu.setText("");
        ed_categorylist_manhom.setText("");
        ed_categorylist_tennhom.setText("");
        cb_categorylist_dichvu.setChecked(false);
        cb_categorylist_khonghienthi.setChecked(false);
    }

    /**
     * Add button: clears the form, sets add mode and enters edit mode with the ID field focused,
     * so the next Save posts a new category.
     */
    private void them() {
        btn_categorylist_them.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                add = true;
                update = false;
                resetText();
                btn_categorylist_them.setEnabled(false);
                btn_categorylist_xoa.setEnabled(false);
                setEnableTextView(true);
                Utinity.showKeyboardHaveFocus(ed_categorylist_manhom,
                        FrmCategoryList.this);
            }
        });
    }

    /**
     * Gives the edit button its Edit role; a click enters edit mode on the current row's values,
     * which stay in the form because it is not reset.
     */
    private void sua() {
        btn_categorylist_sua.setText(Utinity.setMessageText("msgEdit"));
        btn_categorylist_sua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                add = false;
                update = true;
                btn_categorylist_them.setEnabled(false);
                btn_categorylist_xoa.setEnabled(false);
                setEnableTextView(true);
                // Must come after setEnableTextView(true), which enables every field; the ID stays
                // locked so the update is built with the same category ID.
                ed_categorylist_manhom.setEnabled(false);
            }
        });
    }

    /**
     * Delete button: does nothing when arrC is empty; otherwise the row at positon is deleted only
     * when the existence check returns 0 and the user confirms.
     */
    private void xoa() {
        btn_categorylist_xoa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!arrC.isEmpty()) {
                    // a category still in use cannot be deleted
                    int del = 1;
                    // del starts at 1, so when the check throws, the category is treated as in use
                    // and deletion is refused with the toast.
                    try {
                        del = new CategoriesBus.CheckExistData().execute(
                                arrC.get(positon).getCategoriesID()).get();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Only a result of exactly 0 opens the confirmation; any other value shows the
                    // toast.
                    if (del == 0) {
                        final ConfimDialog confimDialog = new ConfimDialog(
                                FrmCategoryList.this, Utinity
                                .setMessageText("msgConfirmDelete"));
                        confimDialog.show();
                        // The user's choice is read when the dialog closes, from its comfim field.
                        confimDialog
                                .setOnDismissListener(new OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (confimDialog.comfim) {
                                            // The row is removed locally before the server call,
                                            // and a failed call only shows an error dialog;
                                            // updateDate then reloads from the server either way,
                                            // so a category the server kept is listed again.
                                            Categories c = arrC.get(positon);
                                            arrC.remove(positon);
                                            try {
                                                Http.answered(new CategoriesBus.postDeleteCategoryTask().execute(c).get());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Utinity.showDialogError(FrmCategoryList.this, e);
                                            }
                                            // The form is filled from the locally trimmed arrC
                                            // before updateDate refills it, and positon becomes 0
                                            // to match; for example deleting row 3 of 5 leaves the
                                            // form on row 0.
                                            binding(0);
                                            positon = 0;
                                            updateDate();

                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(FrmCategoryList.this,
                                Utinity.setMessageText("msgStopDeleteCategory"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Gives the edit button its Save role. A click validates the form, sends an add or an update
     * depending on the mode flags, and on success reloads the list and returns to view mode; a
     * failed request shows the error and returns early, so edit mode and the typed input are kept.
     */
    private void luu() {
        btn_categorylist_sua.setText(Utinity.setMessageText("msgSave"));
        btn_categorylist_sua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (add && checkInput()) {
                    Categories c = getCategory();
                    try {
                        // The task is awaited with get(), so the click handler blocks on the main
                        // thread until the server replies.
                        Http.answered(new CategoriesBus.postAddNewCategoryTask().execute(c).get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FrmCategoryList.this, e.toString(),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reload first so the new category is listed, then setEnableTextView(false)
                    // restores the Edit and Exit roles.
                    updateDate();
                    setEnableTextView(false);
                    thoat();
                    sua();
                    btn_categorylist_sua
                            .setText(Utinity.setMessageText("msgEdit"));
                    btn_categorylist_thoat
                            .setText(Utinity.setMessageText("msgExit"));
                    btn_categorylist_them.setEnabled(true);
                    btn_categorylist_xoa.setEnabled(true);
                }

                // add and update are never both true here, so checkInput and a server request run
                // at most once per click.
                if (update && checkInput()) {
                    Categories c = getCategory();
                    try {
                        Http.answered(new CategoriesBus.postUpdateCategoryTask().execute(c).get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FrmCategoryList.this, e.toString(),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    updateDate();
                    setEnableTextView(false);
                    btn_categorylist_them.setEnabled(true);
                    btn_categorylist_xoa.setEnabled(true);

                }
            }
        });
    }

    /**
     * Gives the exit button its Exit role, which closes the screen.
     */
    private void thoat() {
        btn_categorylist_thoat.setText(Utinity.setMessageText("msgExit"));
        btn_categorylist_thoat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FrmCategoryList.this.finish();
            }
        });
    }

    /**
     * Gives the exit button its Cancel role: leaves edit mode and refills the text fields from the
     * row at positon, or clears them if positon is outside arrC, e.g. cancelling an add on an
     * empty list where positon 0 is not below size 0.
     */
    private void huy() {
        btn_categorylist_thoat.setText(Utinity.setMessageText("msgCancel"));
        btn_categorylist_thoat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_categorylist_them.setEnabled(true);
                btn_categorylist_xoa.setEnabled(true);
                if (positon < arrC.size()) {
                    ed_categorylist_ghichu.setText(arrC.get(positon).getNote());
                    ed_categorylist_manhom.setText(arrC.get(positon)
                            .getCategoriesID());
                    ed_categorylist_tennhom.setText(arrC.get(positon)
                            .getCategoriesName());
                } else {
                    resetText();
                }
                setEnableTextView(false);
            }
        });
    }

    /**
     * Requires a non-empty ID, then a non-empty name; only the first missing one is reported, e.g.
     * both blank shows only the ID message. Text made of spaces counts as filled.
     */
    private boolean checkInput() {
        if (ed_categorylist_manhom.getText().toString().equals("")) {
            Toast.makeText(this, Utinity.setMessageText("msgNotEmptyID"),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (ed_categorylist_tennhom.getText().toString().equals("")) {
            Toast.makeText(this, Utinity.setMessageText("msgNotEmptyName"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * Builds the category to send from the form, stamped with the current time and Utinity.user;
     * the note may be empty.
     */
    private Categories getCategory() {
        Categories c = new Categories();
        c.setCategoriesID(ed_categorylist_manhom.getText().toString());
        c.setCategoriesName(ed_categorylist_tennhom.getText().toString());
        c.setNote(ed_categorylist_ghichu.getText().toString());
        c.setIsHide(cb_categorylist_khonghienthi.isChecked());
        c.setIsService(cb_categorylist_dichvu.isChecked());
        c.setUpdateTime(new Date());
        c.setUserID(Utinity.user);
        return c;

    }

    /**
     * Switches the form between view mode (b false) and edit mode (b true). Add and delete are
     * enabled only in view mode and only if bo allows them. The edit button's role is swapped
     * between sua and luu; without edit permission it is disabled in view mode but enabled in edit
     * mode, so an entry started with the add button can still be saved.
     */
    private void setEnableTextView(boolean b) {
        if (!bo[0])
            btn_categorylist_them.setEnabled(false);
        else
            btn_categorylist_them.setEnabled(!b);
        if (!bo[1])
            btn_categorylist_xoa.setEnabled(false);
        else
            btn_categorylist_xoa.setEnabled(!b);
        if (!bo[2]) {
            btn_categorylist_sua.setEnabled(false);
            if (!b) {
                sua();
                btn_categorylist_sua.setEnabled(false);
            } else {
                luu();
                btn_categorylist_sua.setEnabled(true);
            }
        } else if (b) {
            luu();
        } else {
            sua();
        }
        boolean xoa = bo[3];

        ed_categorylist_ghichu.setEnabled(b);
        ed_categorylist_manhom.setEnabled(b);
        ed_categorylist_tennhom.setEnabled(b);
        cb_categorylist_dichvu.setEnabled(b);
        cb_categorylist_khonghienthi.setEnabled(b);
        // Search, spinner and list are locked while editing, so positon and arrC cannot change
        // under the form.
        edc_categorylist_search.setEnabled(!b);
        sp_categorylist_maten.setEnabled(!b);
        lv_categorylist.setEnabled(!b);
        // The exit button follows the mode: Cancel while editing, Exit otherwise.
        if (b)
            huy();
        else
            thoat();
    }

    /**
     * Registers a filter on the search field; t is the spinner position. Each text change rebuilds
     * arrC from arrCTemp with a case-insensitive prefix test, then notifies the adapter.
     */
    private void searchTheo(final int t) {
        edc_categorylist_search
                .addTextChangedListener(new TextChangedListener() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        arrC.clear();
                        for (int i = 0; i < arrCTemp.size(); i++) {
                            // t == 0 filters by ID prefix, otherwise by name prefix
                            if (t == 0) {
                                // A value shorter than the search text makes substring throw, and
                                // the catch skips that row. For example searching "dr" keeps ID
                                // "DR01" but drops "D"; an empty search keeps every row.
                                try {
                                    String category = arrCTemp.get(i)
                                            .getCategoriesID();
                                    String text = category.substring(0,
                                            edc_categorylist_search.editText
                                                    .length());
                                    String search = edc_categorylist_search.editText
                                            .getText().toString();
                                    if (text.equalsIgnoreCase(search))
                                        arrC.add(arrCTemp.get(i));
                                } catch (Exception e) {
                                }

                            } else {
                                try {
                                    String category = arrCTemp.get(i)
                                            .getCategoriesName();
                                    String text = category.substring(0,
                                            edc_categorylist_search.editText
                                                    .length());
                                    String search = edc_categorylist_search.editText
                                            .getText().toString();
                                    if (text.equalsIgnoreCase(search))
                                        arrC.add(arrCTemp.get(i));
                                } catch (Exception e) {
                                }
                            }
                        }
                        adapterlv.notifyDataSetChanged();
                        // Selection jumps to the first match, or the form is cleared when nothing
                        // matches.
                        if (arrC.size() > 0) {
                            binding(0);
                            positon = 0;
                        } else {
                            resetText();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
    }

    /**
     * Fetches the categories once at start, copies them into arrC and builds the adapter over
     * arrC; if the fetch throws, arrCTemp keeps its empty initial list and the screen starts
     * empty.
     */
    private void initListView() {
        try {
            arrCTemp = new CategoriesBus.getListCategoriesTask().execute()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrCTemp.size(); i++) {
            arrC.add(arrCTemp.get(i));
        }
        adapterlv = new AdapterListViewCategoryList(FrmCategoryList.this,
                R.layout.item_listview_matennvkh, arrC);
        lv_categorylist.setAdapter(adapterlv);
    }

    /**
     * Position 0 is search by code and 1 by name, the values searchTheo receives as t.
     */
    private void initSpinner() {
        String timkiem[] = { Utinity.setMessageText("msgByCode"),
                Utinity.setMessageText("msgByName"),

        };
        AdapterSpinner<String> adap = new AdapterSpinner<String>(
                FrmCategoryList.this, Utinity.arrayToArrayList(timkiem));
        sp_categorylist_maten.setAdapter(adap);
    }
}
