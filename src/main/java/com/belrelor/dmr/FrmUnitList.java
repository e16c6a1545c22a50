/*
 * Shows a list of units, each with an ID, a name and a note, and lets the user add, edit and
 * delete them through blocking calls to UnitBus tasks. The list is fetched into arrU and handed to
 * the adapter, and binding copies a tapped row into the three edit fields. setEnableView switches
 * the form between browse mode and edit mode. It rebinds the edit button to sua or luu and the
 * exit button to thoat or huy, so those two buttons change their label and action with the mode.
 * The add and update flags set by them and sua tell luu which request to send, and bo gates each
 * button by the user's rights.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewUnitList;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.UnitBus;
import com.belrelor.dmr.object.Unit;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FrmUnitList extends Activity{
    LinearLayout ll_unitlist;
    TextView tv_unitlist_title, tv_unitlist_tennhom, tv_unitlist_manhom, tv_unitlist_ghichu, tv_unitlist_chitiet, tv_unitlist_ma, tv_unitlist_ten;
    Button btn_unitlist_them, btn_unitlist_xoa, btn_unitlist_sua, btn_unitlist_thoat;
    EditText ed_unitlist_tennhom, ed_unitlist_manhom, ed_unitlist_ghichu;
    ListView lv_unitlist;
    ArrayList<Unit> arrU = new ArrayList<>();
    AdapterListViewUnitList adapterlv;
    /**
     * Index of the row whose data the fields show. It starts at 0 and is reset to 0 after a
     * delete, and both cancel and save-after-add rebind to it.
     */
    int positonlv = 0;
    /**
     * Only one of these is true after the add or edit button is pressed; luu checks add first,
     * then update.
     */
    boolean add = true,update=false;
    /**
     * Permission flags filled by Utinity.phanquyen in init; the array allocated here is replaced
     * there.
     */
    boolean[] bo = new boolean[4];/*0: Create
                                        1: Delete
                                        2: Edit
                                        ...*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_unitlist);
        // init must run first because the later steps use the views it looks up.
        // setEnableView(false) then enters browse mode and already binds sua and thoat, so the
        // calls to them at the end only set the same listeners again.
        init();
        initListView();
        event();
        setEnableView(false);
        binding(positonlv);
        them();
        xoa();
        sua();
        thoat();
    }
    private void init() {
        ll_unitlist = (LinearLayout)findViewById(R.id.ll_unitlist);
        bo = Utinity.phanquyen(this);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmUnitList.class), this, FrmUnitList.this);
        Utinity.setupUIhideKeyboard(ll_unitlist,this);
        btn_unitlist_sua = (Button)findViewById(R.id.btn_unitlist_sua);
        btn_unitlist_them = (Button)findViewById(R.id.btn_unitlist_them);
        btn_unitlist_thoat = (Button)findViewById(R.id.btn_unitlist_thoat);
        btn_unitlist_xoa = (Button)findViewById(R.id.btn_unitlist_xoa);
        lv_unitlist = (ListView)findViewById(R.id.lv_unitlist);
        ed_unitlist_ghichu = (EditText) findViewById(R.id.ed_unitlist_ghichu);
        ed_unitlist_manhom = (EditText) findViewById(R.id.ed_unitlist_manhom);
        ed_unitlist_tennhom = (EditText) findViewById(R.id.ed_unitlist_tennhom);
    }
    private void event() {
        lv_unitlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                positonlv = position;
                binding(position);
            }
        });
    }
    private void initListView() {
        try {
            // get() blocks the UI thread until the task returns. If it throws, arrU keeps its
            // initial empty list and the adapter is built on that.
            arrU = new UnitBus.getArrUnitTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        }
        adapterlv = new AdapterListViewUnitList(FrmUnitList.this,R.layout.item_listview_maten,arrU);
        lv_unitlist.setAdapter(adapterlv);
    }
    private void setTextSpace(){
        ed_unitlist_ghichu.setText("");
        ed_unitlist_manhom.setText("");
        ed_unitlist_tennhom.setText("");
    }
    /**
     * boo true means edit mode: add, delete and the list are locked, the fields are open, the edit
     * button saves and the exit button cancels. A button whose bo flag is false stays disabled in
     * both modes, except the edit button. With bo[2] false it is enabled in edit mode as the save
     * button, so a user who may create but not edit can still save a new unit.
     */
    private void setEnableView(boolean boo){
        if(!bo[0])
            btn_unitlist_them.setEnabled(false);
        else btn_unitlist_them.setEnabled(!boo);
        if(!bo[1])
            btn_unitlist_xoa.setEnabled(false);
        else btn_unitlist_xoa.setEnabled(!boo);
        if(!bo[2]) {
            btn_unitlist_sua.setEnabled(false);
            if(!boo) {
                sua();
                btn_unitlist_sua.setEnabled(false);
            }
            else {
                luu();
                btn_unitlist_sua.setEnabled(true);
            }
        }
        else {
            if (boo) luu();
            else sua();
        }
        if(boo) huy();
        else thoat();
        ed_unitlist_ghichu.setEnabled(boo);
        ed_unitlist_manhom.setEnabled(boo);
        ed_unitlist_tennhom.setEnabled(boo);
        // The list is locked while editing so that a tap cannot rebind the fields and overwrite
        // typed text.
        lv_unitlist.setEnabled(!boo);
        }
    /**
     * The ID is checked before the name, so with both empty only the ID message shows; the note
     * may be empty.
     */
    private boolean checkSpace() {
        boolean b = false;
        if (ed_unitlist_manhom.getText().toString().equals(""))
            Toast.makeText(FrmUnitList.this, Utinity.setMessageText("msgNotEmptyID"), Toast.LENGTH_SHORT).show();
        else if (ed_unitlist_tennhom.getText().toString().equals(""))
            Toast.makeText(FrmUnitList.this, Utinity.setMessageText("msgNotEmptyName"), Toast.LENGTH_SHORT).show();
        else b = true;
        return b;
    }
    private void updateListView() {
        // If the fetch throws, arrU is left as the emptied list, so the adapter is refilled with
        // nothing.
        arrU.clear();
        try {
            arrU = new UnitBus.getArrUnitTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e1) {
            e1.printStackTrace();
        }
        adapterlv.clear();
        adapterlv.addAll(arrU);
    }
    /**
     * An empty list clears the fields. A position past the end throws, and the catch leaves the
     * fields unchanged.
     */
    private void binding(int positon){
        try {
            if (!arrU.isEmpty()) {
                ed_unitlist_ghichu.setText(arrU.get(positon).getNote());
                ed_unitlist_manhom.setText(arrU.get(positon).getID());
                ed_unitlist_tennhom.setText(arrU.get(positon).getName());
            } else setTextSpace();
        }catch (Exception ex){

        }
    }
    private Unit getUnit(){
        Unit u = new Unit();
        u.setID(ed_unitlist_manhom.getText().toString());
        u.setName(ed_unitlist_tennhom.getText().toString());
        u.setNote(ed_unitlist_ghichu.getText().toString());
        return u;
    }
    private void them(){
        btn_unitlist_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add = true; update = false;
                // The fields are cleared before edit mode opens, so a new unit starts blank with
                // focus in the ID field.
                setTextSpace();
                setEnableView(true);
                Utinity.showKeyboardHaveFocus(ed_unitlist_manhom,FrmUnitList.this);
            }
        });
    }
    private void sua(){
        btn_unitlist_sua.setText(Utinity.setMessageText("msgEdit"));
        btn_unitlist_sua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add = false; update = true;setEnableView(true);
                // The ID stays locked while editing, so the update is sent for the ID of the row
                // being shown.
                ed_unitlist_manhom.setEnabled(false);
            }
        });
    }
    private void xoa(){
        btn_unitlist_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!arrU.isEmpty()) {
                    // del starts at 1 so that a failed check blocks the delete. Only a result of 0
                    // lets it go on; any other value shows the stop message.
                    int del= 1;
                    try {
                        del = new UnitBus.CheckIsExistsData().execute(arrU.get(positonlv).getID()).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(del == 0) {
                        final ConfimDialog confimDialog = new ConfimDialog(FrmUnitList.this, Utinity.setMessageText("msgConfirmDelete"));
                        confimDialog.show();
                        // The delete runs only when the user confirmed.
                        confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!confimDialog.comfim) return;
                                try {
                                    // The row is read at positonlv when the dialog closes and the
                                    // reply goes to Http.answered. The list then reloads and the
                                    // fields show the first row.
                                    Http.answered(new UnitBus.postDeleteUnitTask().execute(arrU.get(positonlv)).get());
                                    updateListView();binding(0);
                                    positonlv=0;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utinity.showDialogError(FrmUnitList.this, e);
                                }
                            }
                        });
                    }else Toast.makeText(FrmUnitList.this,Utinity.setMessageText("msgStopDeleteUnit"),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void luu(){
        // Turns the edit button into the save button; setEnableView calls this when entering edit
        // mode.
        btn_unitlist_sua.setText(Utinity.setMessageText("msgSave"));
        btn_unitlist_sua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty ID or name only shows a toast, and the form stays in edit mode.
                if (checkSpace()) {
                    if(add) {
                        try {
                            Http.answered(new UnitBus.postAddNewUnitTask().execute(getUnit()).get());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(FrmUnitList.this, ex.toString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A failure is shown and the form stays in edit mode with the input kept.
                        // After a save the list reloads and the fields show the selected row.
                        updateListView(); binding(positonlv); setEnableView(false);
                    }if(update){
                        try {
                            Http.answered(new UnitBus.postUpdateUnitTask().execute(getUnit()).get());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(FrmUnitList.this, ex.toString(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After an update the list reloads but the fields are not rebound, so they
                        // keep the values just saved.
                        updateListView(); setEnableView(false);
                    }
                }
            }
        });
    }
    private void thoat(){
        // Browse-mode action of the exit button, which closes the activity.
        btn_unitlist_thoat.setText(Utinity.setMessageText("msgExit"));
        btn_unitlist_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrmUnitList.this.finish();
            }
        });
    }
    private void huy(){
        // Edit-mode action of the exit button. Leaving edit mode and rebinding the selected row
        // discards whatever was typed.
        btn_unitlist_thoat.setText(Utinity.setMessageText("msgCancel"));
        btn_unitlist_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnableView(false);
                binding(positonlv);
            }
        });
    }
}
