/*
 * Maintains a currency list: rows loaded by CurrenciesBus tasks land in arrCTemp and are copied
 * into arrC, the list behind the ListView adapter, which the search box narrows by code or by name
 * as the spinner selects. Clicking a row copies its code, name and rate into the edit fields and
 * records its index in positonlv for delete, update and cancel. setEnableView switches between
 * browse and edit mode, swapping the edit button between edit and save and the exit button between
 * exit and cancel, under the flags in bo. Save posts an add or an update, chosen by the add and
 * update flags, then reloads.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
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

import com.belrelor.dmr.adapter.AdapterListViewCurrenciesList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.CurrenciesBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.object.Currencies;

import java.util.ArrayList;
import java.util.Date;

public class FrmCurrenciesList extends Activity {

    //binding
    EditText ed_currencieslist_tygia, ed_currencieslist_matiente, ed_currencieslist_search, ed_currencieslist_tentiente;// editText
    TextView tv_currencieslist_title, tv_currencieslist_tygia, tv_currencieslist_matiente, tv_currencieslist_tentiente,
            tv_currencieslist_ma, tv_currencieslist_ten, tv_currencieslist_chitiet, tv_currencieslist_tygiatien; // textview
    Button btn_currencieslist_them, btn_currencieslist_xoa, btn_currencieslist_sua, btn_currencieslist_thoat;// button
    // Spinner
    Spinner sp_currencieslist_maten; //Spinner
    ListView lv_currencieslist; //listview
    // arraylist
    ArrayList<Currencies> arrC = new ArrayList<>();
    /**
     * Full list as last loaded; arrC is rebuilt from it by reloads and by every search, so
     * filtering never loses entries.
     */
    ArrayList<Currencies> arrCTemp = new ArrayList<>();
    // adapter
    AdapterListViewCurrenciesList adapterlv;
    // biến
    LinearLayout ll_currencieslist;
    EditTextWithDeleteButton edc_currencieslist_search;
    /**
     * Index into arrC, the possibly filtered list, of the row shown in the fields; reset to 0
     * whenever the list is reloaded or refiltered.
     */
    int positonlv = 0;
    /**
     * Set as a pair by the add and edit handlers (true/false and false/true), and read by the save
     * handler to choose between posting a new currency and updating the selected one.
     */
    boolean add = true, update = false; // boolean xét them hay update
    /**
     * Replaced in init by Utinity.phanquyen; setEnableView uses index 0 to allow add, 1 for delete
     * and 2 for edit/save.
     */
    boolean[] bo = new boolean[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_currencieslist);

        // init binds the views first, as every later step uses them; the spinner and list adapters
        // exist before event attaches their listeners.
        init();
        initSpinner();
        initListView();
        event();

        // Starts in browse mode, which also installs the edit and exit handlers; binding(0) then
        // shows the first row, or blank fields when nothing loaded.
        setEnableView(false);
        them();
        xoa();
        sua();
        thoat();
        binding(0);
    }

    private void init() {
        bo = Utinity.phanquyen(this);
        ll_currencieslist = (LinearLayout) findViewById(R.id.ll_currencieslist);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmCurrenciesList.class), this, this);
        Utinity.setupUIhideKeyboard(ll_currencieslist, this);
        btn_currencieslist_sua = (Button) findViewById(R.id.btn_currencieslist_sua);
        btn_currencieslist_them = (Button) findViewById(R.id.btn_currencieslist_them);
        btn_currencieslist_thoat = (Button) findViewById(R.id.btn_currencieslist_thoat);
        btn_currencieslist_xoa = (Button) findViewById(R.id.btn_currencieslist_xoa);
        sp_currencieslist_maten = (Spinner) findViewById(R.id.sp_currencieslist_maten);
        lv_currencieslist = (ListView) findViewById(R.id.lv_currencieslist);
        ed_currencieslist_tygia = (EditText) findViewById(R.id.ed_currencieslist_tygia);
        ed_currencieslist_matiente = (EditText) findViewById(R.id.ed_currencieslist_matiente);
        ed_currencieslist_search = (EditText) findViewById(R.id.ed_currencieslist_search);
        ed_currencieslist_tentiente = (EditText) findViewById(R.id.ed_currencieslist_tentiente);
        Utinity.setFocusableView(ed_currencieslist_matiente);
        Utinity.setFocusableView(ed_currencieslist_search);
        Utinity.setFocusableView(ed_currencieslist_tentiente);
        Utinity.setFocusableView(ed_currencieslist_tygia);
        edc_currencieslist_search =(EditTextWithDeleteButton) findViewById(R.id.edc_currencieslist_search);
        Utinity.setFocusableView(edc_currencieslist_search.editText);

    }

    private void event() {
        sp_currencieslist_maten.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Registers a text listener that filters by code for position 0 and by name
                // otherwise.
                searchTheo(position);
                // Writing the unchanged query back makes the field report a text change, so the
                // filter can rerun at once under the newly chosen mode.
                String s = edc_currencieslist_search.editText.getText().toString();
                edc_currencieslist_search.editText.setText(s);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv_currencieslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Kept so delete, update and cancel act on the clicked row.
                positonlv = position;
                binding(position);
            }
        });
    }

    /**
     * Reloads after a delete or save. arrC is cleared and refilled rather than replaced because
     * the adapter holds that same list object; a failed load leaves both lists empty.
     */
    private void updateListView() {
        arrC.clear();
        arrCTemp.clear();
        try {
            // get() blocks the calling thread until the task finishes.
            arrCTemp = new CurrenciesBus.getListArrCurrenciesTask().execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrCTemp.size(); i++) {
            arrC.add(arrCTemp.get(i));
        }
        adapterlv.notifyDataSetChanged();
    }

    /**
     * Checks code, then name, then rate; only the first empty field is reported, and true comes
     * back only when all three are filled. A field holding only spaces counts as filled.
     */
    private boolean checkSpace() {
        boolean check = false;
        if (ed_currencieslist_matiente.getText().toString().equals("")) {
            Toast.makeText(this, Utinity.setMessageText("msgNotEmptyID"), Toast.LENGTH_SHORT).show();
        } else if (ed_currencieslist_tentiente.getText().toString().equals("")) {
            Toast.makeText(this, Utinity.setMessageText("msgNotEmptyName"), Toast.LENGTH_SHORT).show();
        }
        else if (ed_currencieslist_tygia.getText().toString().equals("")) {
            Toast.makeText(this, Utinity.setMessageText("msgNotEmptyRate"), Toast.LENGTH_LONG).show();
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Builds a new currency from the fields with fixed account values, the current time and
     * Utinity.user. A rate that does not parse throws NumberFormatException, which the save
     * handler catches and shows.
     */
    private Currencies getCurrenceisAddNew() {
        Currencies c = new Currencies();
        c.setCurrencyAccount("");
        c.setCurrencyId(ed_currencieslist_matiente.getText().toString());
        c.setName(ed_currencieslist_tentiente.getText().toString());
        c.setExpenseAccount("1");
        c.setExRate(Double.parseDouble(Utinity.checkNumberSpace(ed_currencieslist_tygia)));
        c.setIncomeAccount("");
        c.setUpdateTime(new Date());
        c.setUserID(Utinity.user);
        c.setExDifferenceAccount("");
        return c;
    }

    /**
     * Edits the given list entry itself and changes only name and rate; the code field is locked
     * during edits, so the code stays as loaded.
     */
    private Currencies getCurrenciesUpdae(Currencies c) {
        c.setName(ed_currencieslist_tentiente.getText().toString());
        c.setExRate(Double.parseDouble(Utinity.checkNumberSpace(ed_currencieslist_tygia)));
        return c;
    }

    /**
     * Same load as updateListView, then creates the adapter over arrC; if the load fails the list
     * starts empty.
     */
    private void initListView() {
        try {
            arrCTemp = new CurrenciesBus.getListArrCurrenciesTask().execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrCTemp.size(); i++) {
            arrC.add(arrCTemp.get(i));
        }
        adapterlv = new AdapterListViewCurrenciesList(this, R.layout.item_listview_tablelist, arrC);
        lv_currencieslist.setAdapter(adapterlv);
    }

    /**
     * Fills the three fields from arrC at the given index, or blanks them for an empty list. An
     * index past the end throws, which is caught, and the fields keep their old text.
     */
    private void binding(int positon) {
        try {
            if (!arrC.isEmpty()) {
                ed_currencieslist_matiente.setText(arrC.get(positon).getCurrencyId());
                ed_currencieslist_tentiente.setText(arrC.get(positon).getName());
                // The rate is shown as Java prints a double, so 23000 appears as 23000.0.
                ed_currencieslist_tygia.setText(arrC.get(positon).getExRate() + "");
            } else {
                setTextSpace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSpinner() {
        // Position 0 searches by code and 1 by name; the spinner position is passed straight to
        // searchTheo.
        String[] arrSpinner = {Utinity.setMessageText("msgByCode"), Utinity.setMessageText("msgByName")};
        AdapterSpinner<String> adap = new AdapterSpinner<>(this, Utinity.arrayToArrayList(arrSpinner));
        sp_currencieslist_maten.setAdapter(adap);
    }

    private void searchTheo(final int t) {
        edc_currencieslist_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds arrC from the full list on every text change, keeping entries whose
                // code or name starts with the query, ignoring case.
                arrC.clear();
                for (int i = 0; i < arrCTemp.size(); i++) {
                    if (t == 0) {
                        try {

                            // For query us, code USD gives US, which matches; a code shorter than
                            // the query makes substring throw, so that entry is skipped silently,
                            // as is a null code. An empty query keeps every entry.
                            if (arrCTemp.get(i).getCurrencyId().substring(0, edc_currencieslist_search.editText.length()).equalsIgnoreCase(
                                    edc_currencieslist_search.editText.getText().toString()
                            )) {
                                arrC.add(arrCTemp.get(i));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {

                            if (arrCTemp.get(i).getName().substring(0, edc_currencieslist_search.editText.length()).equalsIgnoreCase(
                                    edc_currencieslist_search.editText.getText().toString()
                            )) {
                                arrC.add(arrCTemp.get(i));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                adapterlv.notifyDataSetChanged();
                // The selection moves to the first match, or the fields are blanked when nothing
                // matches.
                if (arrC.size() > 0) {
                    binding(0);
                    positonlv = 0;
                } else {
                    setTextSpace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //đặt rỗng tất cả các textbox
    private void setTextSpace() {
        ed_currencieslist_matiente.setText("");
        ed_currencieslist_tentiente.setText("");
        ed_currencieslist_tygia.setText("");
    }

    //đặt trạng thái khả dụng cho màn hình
    private void setEnableView(boolean b) {
        // True means edit mode, false browse mode. Add and delete are enabled only when their bo
        // flag is true and only while browsing.
        btn_currencieslist_them.setEnabled(!bo[0] ? false : !b);
        btn_currencieslist_xoa.setEnabled(!bo[1] ? false : !b);
        // When bo[2] is false the edit button is disabled while browsing but enabled in edit mode,
        // so a record started with add can still be saved; the handler swap happens either way.
        if (!bo[2]) {
            btn_currencieslist_sua.setEnabled(false);
            if (!b) {
                sua();
                btn_currencieslist_sua.setEnabled(false);
            } else {
                luu();
                btn_currencieslist_sua.setEnabled(true);
            }
        } else {
            if (b)
                luu();
            else
                sua();
        }
        boolean bo3 = bo[3];
        // In edit mode the exit button becomes cancel.
        if (b) {
            huy();
        } else
                thoat();
        // Fields are editable only in edit mode, while search, list and spinner are locked, so
        // positonlv cannot change during an edit.
        ed_currencieslist_matiente.setEnabled(b);
        ed_currencieslist_tentiente.setEnabled(b);
        ed_currencieslist_tygia.setEnabled(b);
        ed_currencieslist_search.setEnabled(!b);
        edc_currencieslist_search.setEnabled(!b);
        lv_currencieslist.setEnabled(!b);
        sp_currencieslist_maten.setEnabled(!b);
    }

    private void them() {
        btn_currencieslist_them.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Fields are blanked before entering edit mode so a new currency starts empty.
                add = true;
                update = false;
                setTextSpace();
                setEnableView(true);
                Utinity.showKeyboardHaveFocus(ed_currencieslist_matiente, FrmCurrenciesList.this);
            }
        });
    }

    private void xoa() {
        btn_currencieslist_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the row at positonlv after confirmation; nothing happens for an empty
                // list.
                if (!arrC.isEmpty()) {
                    final ConfimDialog confimDialog = new ConfimDialog(FrmCurrenciesList.this,Utinity.setMessageText("msgConfirmDelete"));
                    confimDialog.show();
                    // The answer is read when the dialog closes, from its comfim flag.
                    confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (confimDialog.comfim) {
                                try {
                                    // A failure shows an error dialog, but the list is reloaded
                                    // either way so it reflects what is stored.
                                    Http.answered(new CurrenciesBus.postDeleteCurrenciesTask().execute(arrC.get(positonlv)).get());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utinity.showDialogError(FrmCurrenciesList.this, e);
                                }
                                updateListView();
                                if (!(arrC.size() == 0)) {
                                    binding(0);
                                    positonlv = 0;
                                } else
                                    setTextSpace();
                            }
                        }
                    });

                }
            }
        });
    }

    private void sua() {
        // Puts the edit button back in its browse role; setEnableView calls this when leaving edit
        // mode.
        btn_currencieslist_sua.setText(Utinity.setMessageText("msgEdit"));
        btn_currencieslist_sua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(arrC.size() == 0)) {
                    add = false;
                    update = true;
                    setEnableView(true);
                    // Locked after setEnableView enables it, so only name and rate can change;
                    // reversing these two calls would leave the code editable.
                    ed_currencieslist_matiente.setEnabled(false);
                }

            }
        });

    }

    private void luu() {
        // Turns the edit button into save while in edit mode.
        btn_currencieslist_sua.setText(Utinity.setMessageText("msgSave"));
        btn_currencieslist_sua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSpace()) {
                    if (add) {
                        try {
                            // The object is built inside the try, so a rate that does not parse is
                            // reported by the toast.
                            Http.answered(new CurrenciesBus.postAddNewCurrenciesTask().execute(getCurrenceisAddNew()).get());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FrmCurrenciesList.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                            // Returning keeps edit mode so the input can be corrected.
                            return;
                        }
                    }
                    if (update) {
                        try {
                            // Posts arrC's own entry, already changed by getCurrenciesUpdae.
                            Http.answered(new CurrenciesBus.postUpdateCurrenciesTask().execute(getCurrenciesUpdae(arrC.get(positonlv))).get());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FrmCurrenciesList.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Reloads from the task so the list shows the stored data; it also undoes any
                    // search filter, so the selection resets to the first row.
                    updateListView();
                    positonlv = 0;
                    binding(0);
                    setEnableView(false);
                }
            }
        });
    }

    private void thoat() {
        btn_currencieslist_thoat.setText(Utinity.setMessageText("msgExit"));
        btn_currencieslist_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FrmCurrenciesList.this.finish();
            }
        });
    }

    private void huy() {
        btn_currencieslist_thoat.setText(Utinity.setMessageText("msgCancel"));
        btn_currencieslist_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to browse mode and rebinds the selected row, discarding typed values;
                // nothing is written to the list before save.
                setEnableView(false);
                binding(positonlv);
            }
        });
    }

}
