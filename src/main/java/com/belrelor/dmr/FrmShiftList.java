/*
 * Lists shifts fetched from a server and lets the user add, edit and delete them, along with the
 * users assigned to each shift. arrSTemp holds the last full fetch. arrS is the filtered copy
 * shown in the shift list, and positonlvshift indexes it to pick the shift whose fields are bound
 * to the editors and whose users fill arrUS. setEnableView switches between view and edit mode by
 * rebinding the edit button to sua or luu and the exit button to thoat or huy. The add/update
 * flags set by them and sua tell luu whether to post a new shift or an update before it rewrites
 * the shift's user assignments. Every server call blocks on AsyncTask.get until its task finishes.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.EditTextWithDeleteButton.TextChangedListener;
import com.belrelor.dmr.adapter.AdapterListViewUserShiftCB;
import com.belrelor.dmr.adapter.AdapterListviewShiftList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ShiftBus;
import com.belrelor.dmr.bus.UserShiftBus;
import com.belrelor.dmr.bus.UserShiftBus.DetalteShiftByShiftID;
import com.belrelor.dmr.object.Shift;
import com.belrelor.dmr.object.User;
import com.belrelor.dmr.object.UserShift;
import com.belrelor.dmr.object.UserShiftCB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FrmShiftList extends Activity {
    ListView lv_shiftlist, lv_shiftlist_user;
    /**
     * Shifts shown by adapterlvshift: the whole of arrSTemp, or its prefix matches while a search
     * is active. It is only cleared and refilled in place, never reassigned, and the adapter is
     * notified after each change.
     */
    ArrayList<Shift> arrS = new ArrayList<Shift>();
    ArrayList<Shift> arrSTemp = new ArrayList<Shift>();
    /**
     * Permission flags from Utinity.phanquyen. setEnableView reads index 0 for the add button, 1
     * for delete and 2 for edit; all four stay false until init replaces the array.
     */
    boolean[] bo = new boolean[4];
    LinearLayout ll_shiftlist;
    EditTextWithDeleteButton edc_shiftlist_search;
    EditText ed_shiftlist_ghichu, ed_shiftlist_giora,
            ed_shiftlist_giovao, ed_shiftlist_maca, ed_shiftlist_search,
            ed_shiftlist_tenca;
    ImageButton imb_shiftlist_giora, imb_shiftlist_giovao;
    Button btn_shiftlist_bonv, btn_shiftlist_sua, btn_shiftlist_them,
            btn_shiftlist_themnv, btn_shiftlist_thoat, btn_shiftlist_xoa;
    TextView tv_shiftlist_ghichu, tv_shiftlist_giora,
            tv_shiftlist_giovao, tv_shiftlist_maca, tv_shiftlist_ten,
            tv_shiftlist_tenca, tv_shiftlist_chitiet, tv_shiftlist_chon,
            tv_shiftlist_ma, tv_shiftlist_nhanvientrongca, tv_shiftlist_tendangnhap,
            tv_shiftlist_tennhanvien, tv_shiftlist_title;
    Spinner sp_shiftlist_maten;
    AdapterListviewShiftList adapterlvshift;
    AdapterListViewUserShiftCB adapterlvusershift;
    /**
     * Index into arrS of the selected shift. It is reset to 0 after filtering or deleting, and set
     * to the saved shift's index after luu.
     */
    int positonlvshift = 0;
    /**
     * Users of the selected shift, each wrapped with an unchecked checkbox state and shared with
     * adapterlvusershift. themnv and boNV change it only locally; the server sees it only when luu
     * posts it.
     */
    ArrayList<UserShiftCB> arrUS = new ArrayList<UserShiftCB>();
    /**
     * Set by them (add) and sua (update) so that luu knows which request to post; the two handlers
     * always set them to opposite values.
     */
    boolean add = true, update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shiftlist);
        // init must run first because every later step uses the views it finds. initListViewShift
        // creates adapterlvshift before any handler can notify it.
        init();
        initListViewShift();
        initSpinner();
        event();
        setEnableView(false);
        them();
        sua();
        thoat();
        xoa();
        themnv();
        boNV();
        btn_shiftlist_sua.setText(Utinity.setMessageText("msgEdit"));
        btn_shiftlist_thoat.setText(Utinity.setMessageText("msgExit"));
        try {
            // initListViewUserShift creates adapterlvusershift, which the add, filter and remove
            // handlers notify. Its own try block means the adapter is still created when arrS is
            // empty.
            binding(positonlvshift);
            initListViewUserShift();
        } catch (Exception e) {
        }
    }

    private void init() {
        // Permissions and language are applied before the views are looked up and wired.
        bo = Utinity.phanquyen(this);
        ll_shiftlist = (LinearLayout) findViewById(R.id.ll_shiftlist);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmShiftList.class), this, this);
        Utinity.setupUIhideKeyboard(ll_shiftlist, this);
        ed_shiftlist_ghichu = (EditText) findViewById(R.id.ed_shiftlist_ghichu);
        ed_shiftlist_giora = (EditText) findViewById(R.id.ed_shiftlist_giora);
        ed_shiftlist_giovao = (EditText) findViewById(R.id.ed_shiftlist_giovao);
        ed_shiftlist_maca = (EditText) findViewById(R.id.ed_shiftlist_maca);
        ed_shiftlist_search = (EditText) findViewById(R.id.ed_shiftlist_search);
        ed_shiftlist_tenca = (EditText) findViewById(R.id.ed_shiftlist_tenca);
        btn_shiftlist_bonv = (Button) findViewById(R.id.btn_shiftlist_bonv);
        btn_shiftlist_sua = (Button) findViewById(R.id.btn_shiftlist_sua);
        btn_shiftlist_them = (Button) findViewById(R.id.btn_shiftlist_them);
        btn_shiftlist_themnv = (Button) findViewById(R.id.btn_shiftlist_themnv);
        btn_shiftlist_thoat = (Button) findViewById(R.id.btn_shiftlist_thoat);
        btn_shiftlist_xoa = (Button) findViewById(R.id.btn_shiftlist_xoa);
        imb_shiftlist_giora = (ImageButton) findViewById(R.id.imb_shiftlist_giora);
        imb_shiftlist_giovao = (ImageButton) findViewById(R.id.imb_shiftlist_giovao);
        lv_shiftlist = (ListView) findViewById(R.id.lv_shiftlist);
        lv_shiftlist_user = (ListView) findViewById(R.id.lv_shiftlist_user);
        sp_shiftlist_maten = (Spinner) findViewById(R.id.sp_shiftlist_maten);

        Utinity.setFocusableView(ed_shiftlist_giora);
        Utinity.setFocusableView(ed_shiftlist_ghichu);
        Utinity.setFocusableView(ed_shiftlist_giovao);
        Utinity.setFocusableView(ed_shiftlist_maca);
        Utinity.setFocusableView(ed_shiftlist_search);
        Utinity.setFocusableView(ed_shiftlist_tenca);
        Utinity.setHourMinute24hEditext(ed_shiftlist_giora, imb_shiftlist_giora, this);
        Utinity.setHourMinute24hEditext(ed_shiftlist_giovao, imb_shiftlist_giovao, this);
        edc_shiftlist_search = (EditTextWithDeleteButton) findViewById(R.id.edc_shiftlist_search);
        // The composite search view wraps its own EditText; the filter reads and rewrites that
        // inner field.
        Utinity.setFocusableView(edc_shiftlist_search.editText);
    }

    private void event() {
        lv_shiftlist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position is stored so that later edit, delete, cancel and save steps
                // act on this shift.
                positonlvshift = position;
                binding(position);
                updateListViewUserShift(position);

            }
        });
        sp_shiftlist_maten.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Registers a text listener that captures the chosen criterion.
                searchTheo(position);
                // Re-apply the current text so the list is filtered by the new criterion
                String s = edc_shiftlist_search.editText.getText().toString();
                edc_shiftlist_search.editText.setText(s);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Only the shift ID is required; the other fields may be saved blank. An empty ID shows a
     * toast and returns false.
     */
    private boolean checkSpace() {
        boolean b = false;
        if (ed_shiftlist_maca.getText().toString().equals("")) {
            Toast.makeText(this, Utinity.setMessageText("msgNotEmptyID"), Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }
        return b;
    }

    // t == 0 filters by shift ID prefix, otherwise by shift name prefix
    private void searchTheo(final int t) {
        edc_shiftlist_search.addTextChangedListener(new TextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On each text change, arrS is rebuilt from arrSTemp by comparing the start of the
                // ID or name, as long as the typed text, ignoring case. For example, typing "ca"
                // keeps ID "CA01" because substring(0,2) is "CA". An ID shorter than the text,
                // such as "C", makes substring throw, and the catch leaves that shift out. Empty
                // text matches every shift.
                arrS.clear();
                for (int i = 0; i < arrSTemp.size(); i++) {
                    if (t == 0) {
                        try {
                            if (arrSTemp.get(i).getShiftID().substring(0, edc_shiftlist_search.editText.length())
                                    .equalsIgnoreCase(edc_shiftlist_search.editText.getText().toString())) {
                                arrS.add(arrSTemp.get(i));
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            if (arrSTemp.get(i).getShiftName().substring(0, edc_shiftlist_search.editText.length())
                                    .equalsIgnoreCase(edc_shiftlist_search.editText.getText().toString())) {
                                arrS.add(arrSTemp.get(i));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // The first match becomes the selection and its users are loaded. With no match,
                // the editors are blanked and the user list is emptied.
                adapterlvshift.notifyDataSetChanged();
                if (arrS.size() != 0) {
                    positonlvshift = 0;
                    binding(positonlvshift);
                    updateListViewUserShift(positonlvshift);
                } else {
                    settextSpace();
                    adapterlvusershift.clear();
                    arrUS.clear();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initListViewShift() {
        try {
            // If the fetch is interrupted or fails, arrSTemp keeps its initial empty list and no
            // shifts are shown.
            arrSTemp = new ShiftBus.getArrShiftTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Copied into arrS so that filtering always has the full list in arrSTemp to start from.
        for (int i = 0; i < arrSTemp.size(); i++) {
            arrS.add(arrSTemp.get(i));
        }
        adapterlvshift = new AdapterListviewShiftList(FrmShiftList.this, R.layout.item_listview_maten, arrS);
        lv_shiftlist.setAdapter(adapterlvshift);
    }

    private void initListViewUserShift() {
        ArrayList<UserShift> arr = new ArrayList<UserShift>();
        try {
            // Any failure, including an index error when arrS is empty, leaves arr empty, so the
            // user list starts blank.
            arr = new UserShiftBus.getListUserShiftByShiftID()
                    .execute(arrS.get(positonlvshift).getShiftID()).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arr.size(); i++) {
            UserShiftCB u = new UserShiftCB();
            u.setCheckCB(false);
            u.setUserShift(arr.get(i));
            arrUS.add(u);
        }
        adapterlvusershift = new AdapterListViewUserShiftCB(this, R.layout.item_listview_usershiftcb, arrUS);
        lv_shiftlist_user.setAdapter(adapterlvusershift);
    }

    /**
     * Refetches all shifts after a delete or save. The current search text is not reapplied, so
     * the full list is shown.
     */
    private void updateListViewShift() {
        arrS.clear();
        arrSTemp.clear();
        try {
            arrSTemp = new ShiftBus.getArrShiftTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrSTemp.size(); i++) {
            arrS.add(arrSTemp.get(i));
        }
        adapterlvshift.notifyDataSetChanged();
    }

    /**
     * Reloads arrUS from the server for the shift at positonlvshift, discarding any unsaved
     * additions or removals. Callers set positonlvshift before calling.
     */
    private void updateListViewUserShift(int positon) {
        arrUS.clear();
        ArrayList<UserShift> arr = new ArrayList<UserShift>();
        try {
            arr = new UserShiftBus.getListUserShiftByShiftID()
                    .execute(arrS.get(positonlvshift).getShiftID()).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arr.size(); i++) {
            UserShiftCB u = new UserShiftCB();
            u.setCheckCB(false);
            u.setUserShift(arr.get(i));
            arrUS.add(u);
        }
        adapterlvusershift.notifyDataSetChanged();
    }

    private void initSpinner() {
        // Index 0 filters by code and index 1 by name, matching the t values that searchTheo
        // tests.
        String[] arrSpinner = {Utinity.setMessageText("msgByCode"),
                Utinity.setMessageText("msgByName")};
        AdapterSpinner<String> adap = new AdapterSpinner<String>(this,
                Utinity.arrayToArrayList(arrSpinner));
        sp_shiftlist_maten.setAdapter(adap);
    }

    /**
     * An empty arrS leaves the editors unchanged. An out-of-range position throws, and the catch
     * only prints it.
     */
    private void binding(int positon) {
        try {
            if (!arrS.isEmpty()) {
                ed_shiftlist_ghichu.setText(arrS.get(positon).getNote());
                ed_shiftlist_giora.setText(arrS.get(positon).getEndHour());
                ed_shiftlist_giovao.setText(arrS.get(positon).getStartHour());
                ed_shiftlist_maca.setText(arrS.get(positon).getShiftID());
                ed_shiftlist_tenca.setText(arrS.get(positon).getShiftName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void themnv() {
        btn_shiftlist_themnv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Users picked in the dialog are appended to arrUS only when it closes with OK.
                // Nothing reaches the server until luu runs.
                final DialogChooseUser chooseUser = new DialogChooseUser(FrmShiftList.this);
                chooseUser.show();
                chooseUser.setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (chooseUser.flag_ok_cancel) {
                            ArrayList<User> arr = chooseUser.arruser;
                            for (int i = 0; i < arr.size(); i++) {
                                UserShiftCB u = new UserShiftCB();
                                u.setCheckCB(false);
                                UserShift us = new UserShift();
                                // The shift ID is taken from the field as it is at dismissal;
                                // luu sets it again from the field when the list is saved.
                                us.setShiftID(ed_shiftlist_maca.getText().toString());
                                us.setUserID(arr.get(i).getUserID());
                                u.setUserShift(us);
                                arrUS.add(u);
                            }
                            adapterlvusershift.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    private void them() {
        btn_shiftlist_them.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Add mode starts from blank editors and an empty local user list.
                // setEnableView(true) turns the edit button into save (luu) and the exit button
                // into cancel (huy).
                add = true;
                update = false;
                settextSpace();
                setEnableView(true);
                arrUS.clear();
                adapterlvusershift.notifyDataSetChanged();
                btn_shiftlist_sua.setText(Utinity.setMessageText("msgSave"));
                btn_shiftlist_thoat.setText(Utinity.setMessageText("msgCancel"));
                Utinity.showKeyboardHaveFocus(ed_shiftlist_maca, FrmShiftList.this);
            }
        });
    }


    private void sua() {
        btn_shiftlist_sua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Editing needs a selected shift, so the handler does nothing on an empty list.
                if (arrS.size() != 0) {
                    add = false;
                    update = true;
                    setEnableView(true);
                    // Must follow setEnableView(true), which enables the ID field. Keeping the ID
                    // fixed makes the update and the assignment rewrite in luu apply to the shift
                    // being edited.
                    ed_shiftlist_maca.setEnabled(false);
                    btn_shiftlist_sua.setText(Utinity.setMessageText("msgSave"));
                    btn_shiftlist_thoat.setText(Utinity.setMessageText("msgCancel"));

                }
            }
        });
    }

    private void xoa() {
        btn_shiftlist_xoa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes arrS[positonlvshift] after the user confirms. If the request throws, a
                // toast is shown. The list is reloaded either way and the selection moves to the
                // first shift.
                if (!arrS.isEmpty()) {
                    final ConfimDialog confimDialog = new ConfimDialog(
                            FrmShiftList.this, Utinity.setMessageText("msgConfirmDelete"));
                    confimDialog.show();
                    confimDialog.setOnDismissListener(new OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (confimDialog.comfim) {
                                try {
                                    Http.answered(new ShiftBus.postDeleteShiftTask().execute(arrS.get(positonlvshift)).get());
                                } catch (Exception e) {
                                    Toast.makeText(FrmShiftList.this, "Không có phần tử nào để xoá",
                                            Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                                updateListViewShift();
                                if (arrS.size() != 0) {
                                    positonlvshift = 0;
                                    binding(positonlvshift);
                                    updateListViewUserShift(positonlvshift);
                                } else {
                                    settextSpace();
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    private void thoat() {
        btn_shiftlist_thoat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In view mode the exit button closes the activity; in edit mode huy replaces this
                // handler.
                finish();
            }
        });
    }

    /**
     * Builds the shift to post entirely from the editors. Hours are the strings the time editors
     * hold, "00:00" after settextSpace.
     */
    private Shift getObjShift() {
        Shift s = new Shift();
        s.setEndHour(ed_shiftlist_giora.getText().toString());
        s.setNote(ed_shiftlist_ghichu.getText().toString());
        s.setStartHour(ed_shiftlist_giovao.getText().toString());
        s.setShiftID(ed_shiftlist_maca.getText().toString());
        s.setShiftName(ed_shiftlist_tenca.getText().toString());
        return s;
    }

    private void luu() {
        btn_shiftlist_sua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save runs in this order: post the shift, delete all of its user assignments,
                // re-post each entry of arrUS, reload, then return to view mode.
                if (checkSpace()) {
                    if (add) {
                        try {
                            // null means the server refused the shift, e.g. an ID that exists.
                            if (new ShiftBus.postAddNewShiftTask().execute(getObjShift()).get() == null)
                                return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // A failed update shows an error dialog and returns while still in edit mode.
                    if (update) {
                        try {
                            Http.answered(new ShiftBus.postUpdateShiftTask().execute(getObjShift()).get());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utinity.showDialogError(FrmShiftList.this, e);
                            return;
                        }
                    }
                    // Replace the shift's user assignments with the current list
                    try {
                        // A failed delete of the old assignments is only reported; the new ones
                        // are still posted. This also runs in add mode, for the new ID.
                        Http.answered(new DetalteShiftByShiftID().execute(ed_shiftlist_maca.getText().toString()).get());
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    } catch (ExecutionException | IOException e1) {
                        e1.printStackTrace();
                        Utinity.showDialogError(FrmShiftList.this, e1);
                    }
                    // Each entry gets the ID as it is now in the field, so users added before the
                    // ID was typed are saved under the final ID.
                    for (int i = 0; i < arrUS.size(); i++) {
                        arrUS.get(i).getUserShift().setShiftID(ed_shiftlist_maca.getText().toString());
                        try {
                            Http.answered(new UserShiftBus.postAddNewUserShiftTask().execute(arrUS.get(i).getUserShift()).get());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The shift itself is stored, so the reload below shows the users the
                            // server holds for it.
                            Utinity.showDialogError(FrmShiftList.this, e);
                            break;
                        }
                    }

                    // The saved shift becomes the selected one, so its own users are reloaded.
                    updateListViewShift();
                    // Finds the saved ID in the reloaded list. If it is absent, positonlvshift
                    // keeps its previous value.
                    for (int i = 0; i < arrS.size(); i++) {
                        if (arrS.get(i).getShiftID().equals(ed_shiftlist_maca.getText().toString())) {
                            positonlvshift = i;
                        }
                    }
                    updateListViewUserShift(positonlvshift);
                    setEnableView(false);
                    btn_shiftlist_sua.setText(Utinity.setMessageText("msgEdit"));
                    btn_shiftlist_thoat.setText(Utinity.setMessageText("msgExit"));
                }
            }
        });
    }

    private void huy() {
        btn_shiftlist_thoat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel discards edits. The editors are refilled from the selected shift and its
                // users are reloaded from the server. After an add, this returns to the shift that
                // was selected before. setEnableView(false) rebinds exit to thoat.
                setEnableView(false);
                binding(positonlvshift);
                btn_shiftlist_sua.setText(Utinity.setMessageText("msgEdit"));
                btn_shiftlist_thoat.setText(Utinity.setMessageText("msgExit"));
                updateListViewUserShift(positonlvshift);
            }
        });
    }

    private void boNV() {
        btn_shiftlist_bonv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walks backward so that each removal shifts only entries already visited. For
                // example, with three entries and 1 and 2 checked, index 2 goes first, then 1, and
                // index 0 is untouched.
                for (int i = arrUS.size() - 1; i > -1; i--) {
                    if (arrUS.get(i).isCheckCB()) {
                        arrUS.remove(arrUS.get(i));
                    }
                }
                adapterlvusershift.notifyDataSetChanged();
            }
        });
    }

    /**
     * Blanks the editors for a new shift, with both hours defaulting to "00:00".
     */
    private void settextSpace() {
        ed_shiftlist_ghichu.setText("");
        ed_shiftlist_giora.setText("00:00");
        ed_shiftlist_giovao.setText("00:00");
        ed_shiftlist_maca.setText("");
        ed_shiftlist_tenca.setText("");
    }

    // Switches between view mode and edit mode, rebinding the edit/save and exit/cancel buttons
    private void setEnableView(boolean b) {
        // Add and delete are enabled only in view mode, and only with permission bo[0] or bo[1].
        if (!bo[0]) {
            btn_shiftlist_them.setEnabled(false);
        } else {
            btn_shiftlist_them.setEnabled(!b);
        }
        if (!bo[1]) {
            btn_shiftlist_xoa.setEnabled(false);
        } else {
            btn_shiftlist_xoa.setEnabled(!b);
        }
        // Without edit permission bo[2], the button stays disabled in view mode but is enabled as
        // save in edit mode. A user allowed to add can therefore still save a new shift.
        if (!bo[2]) {
            btn_shiftlist_sua.setEnabled(false);
            if (!b) {
                sua();
                btn_shiftlist_sua.setEnabled(false);
            } else {
                luu();
                btn_shiftlist_sua.setEnabled(true);
            }
        } else {
            if (b) {
                luu();
            } else {
                sua();
            }
        }
        if (!bo[3]) {

        } else {
        }
        if (b) {
            huy();
        } else {
            thoat();
        }
        // The editors and user controls work only in edit mode. Search, the criterion spinner and
        // the shift list are locked then, so positonlvshift cannot change while edits are unsaved.
        ed_shiftlist_ghichu.setEnabled(b);
        ed_shiftlist_giora.setEnabled(b);
        ed_shiftlist_giovao.setEnabled(b);
        ed_shiftlist_maca.setEnabled(b);
        ed_shiftlist_tenca.setEnabled(b);
        ed_shiftlist_search.setEnabled(!b);
        edc_shiftlist_search.setEnabled(!b);
        lv_shiftlist_user.setEnabled(b);
        lv_shiftlist.setEnabled(!b);
        btn_shiftlist_themnv.setEnabled(b);
        btn_shiftlist_bonv.setEnabled(b);
        sp_shiftlist_maten.setEnabled(!b?true:false);
        imb_shiftlist_giora.setEnabled(b);
        imb_shiftlist_giovao.setEnabled(b);

    }
}
