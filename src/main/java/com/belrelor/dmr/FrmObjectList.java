/*
 * Runs a full-screen Android screen for browsing and maintaining a list of Object records, loading
 * them and their ObjectGroup list through background tasks whose results are awaited with get().
 * The full loaded list lives in arrALTemp, while arrAL holds the filtered subset that backs the
 * list adapter; positonlv indexes arrAL and is the row that the form, delete and update use.
 * Picking a row, choosing a group in the filter spinner or typing in the search box refills arrAL
 * and shows a row in the form. setEnableView switches between browse and edit modes and rebinds
 * the edit button to sua or luu and the exit button to thoat or huy, so the same two buttons
 * change meaning with the mode.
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

import com.belrelor.dmr.adapter.AdapterListViewObjectList;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.adapter.AdapterSpinnerObjectGroup;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ObjectBus;
import com.belrelor.dmr.bus.ObjectGroupBus;
import com.belrelor.dmr.object.Object;
import com.belrelor.dmr.object.ObjectGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class FrmObjectList extends Activity {
    EditText ed_objectlist_diachi,ed_objectlist_dienthoai,ed_objectlist_email,ed_objectlist_fax,ed_objectlist_madoituong,ed_objectlist_mst,ed_objectlist_nganhang,ed_objectlist_nguoilienhe,ed_objectlist_search,
            ed_objectlist_sohdkhoidau,ed_objectlist_sotaikhoan,ed_objectlist_tendoituong,ed_objectlist_tengoikhac;
    Button btn_objectlist_sua,btn_objectlist_them,btn_objectlist_thoat,btn_objectlist_xoa;
    ListView lv_objectlist;
    Spinner sp_objectlist_nhomdoituong,sp_objectlist_nhomdoituong1,sp_objectlist_maten;
    TextView tv_objectlist_chitiet,tv_objectlist_diachi,tv_objectlist_dienthoai,tv_objectlist_fax,tv_objectlist_ma,tv_objectlist_madoituong,tv_objectlist_mail,tv_objectlist_mst,tv_objectlist_nganhang,
            tv_objectlist_nguoilienhe,tv_objectlist_nhomdoituong,tv_objectlist_nhomdoituong1,tv_objectlist_sohdkhoidau,tv_objectlist_sotaikhoan,tv_objectlist_ten,tv_objectlist_tendoituong,tv_objectlist_tengoikhac;
    LinearLayout ll_objectlist;
    /**
     * Filtered rows shown in the list; the adapter is built on this instance, so every refresh
     * clears and refills it in place rather than assigning a new list.
     */
    ArrayList<Object> arrAL = new ArrayList<>();
    /**
     * Full set of rows from the last load; every filter and search starts from this list, and
     * arrAL holds references to the same Object instances.
     */
    ArrayList<Object> arrALTemp = new ArrayList<>();
    /**
     * Groups for the filter spinner: an added entry with only a name set sits at index 0 and means
     * all groups, so arrOG index i matches arrOG1 index i-1.
     */
    ArrayList<ObjectGroup> arrOG = new ArrayList<>();
    /**
     * Groups as loaded, used by the spinner that picks a record's group; positonGroupID1 indexes
     * this list directly.
     */
    ArrayList<ObjectGroup> arrOG1 = new ArrayList<>();
    AdapterListViewObjectList adapterlv;
    AdapterSpinnerObjectGroup adaptersp;
    /**
     * positonGroupID indexes arrOG, positonGroupID1 indexes arrOG1 and positonlv indexes arrAL, so
     * positonlv refers to the filtered list, not arrALTemp.
     */
    int positonGroupID = 0,positonGroupID1 = 0,positonlv = 0;
    /**
     * Set as a pair by the add and edit clicks, so exactly one of them is true when save runs.
     */
    boolean add = true,update = false;
    EditTextWithDeleteButton edc_objectlist_search;
    boolean[] bo = new boolean[4];
    /**
     * The order in onCreate matters: init must run first because it finds the views and fills bo,
     * which setEnableView reads, and the list adapter must exist before binding(positonlv) fills
     * the form from row 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_objectlist);

        init();
        event();
        initListview();
        initSpinner();

        // Starts in browse mode; this call also attaches the sua and thoat listeners, which the
        // calls below attach again.
        setEnableView(false);

        them();
        xoa();
        sua();
        thoat();
        binding(positonlv);
    }
    private void init(){
        bo = Utinity.phanquyen(this);
        ll_objectlist = (LinearLayout) findViewById(R.id.ll_objectlist);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmObjectList.class),this,this);
        Utinity.setupUIhideKeyboard(ll_objectlist,this);
        ed_objectlist_diachi = (EditText) findViewById(R.id.ed_objectlist_diachi);
        ed_objectlist_dienthoai =  (EditText) findViewById(R.id.ed_objectlist_dienthoai);
        ed_objectlist_email =  (EditText) findViewById(R.id.ed_objectlist_email);
        ed_objectlist_fax =  (EditText) findViewById(R.id.ed_objectlist_fax);
        ed_objectlist_madoituong =  (EditText) findViewById(R.id.ed_objectlist_madoituong);
        ed_objectlist_mst =  (EditText) findViewById(R.id.ed_objectlist_mst);
        ed_objectlist_nganhang =  (EditText) findViewById(R.id.ed_objectlist_nganhang);
        ed_objectlist_nguoilienhe =  (EditText) findViewById(R.id.ed_objectlist_nguoilienhe);
        ed_objectlist_search =  (EditText) findViewById(R.id.ed_objectlist_search);
        ed_objectlist_sohdkhoidau =  (EditText) findViewById(R.id.ed_objectlist_sohdkhoidau);
        ed_objectlist_sotaikhoan =  (EditText) findViewById(R.id.ed_objectlist_sotaikhoan);
        ed_objectlist_tendoituong =  (EditText) findViewById(R.id.ed_objectlist_tendoituong);
        ed_objectlist_tengoikhac =  (EditText) findViewById(R.id.ed_objectlist_tengoikhac);
        btn_objectlist_sua =  (Button) findViewById(R.id.btn_objectlist_sua);
        btn_objectlist_them =  (Button) findViewById(R.id.btn_objectlist_them);
        btn_objectlist_thoat =  (Button) findViewById(R.id.btn_objectlist_thoat);
        btn_objectlist_xoa =  (Button) findViewById(R.id.btn_objectlist_xoa);
        lv_objectlist = (ListView) findViewById(R.id.lv_objectlist);
        sp_objectlist_nhomdoituong =  (Spinner) findViewById(R.id.sp_objectlist_nhomdoituong);
        sp_objectlist_nhomdoituong1 =  (Spinner) findViewById(R.id.sp_objectlist_nhomdoituong1);
        sp_objectlist_maten =  (Spinner) findViewById(R.id.sp_objectlist_maten);
        Utinity.setFocusableView(ed_objectlist_diachi);
        Utinity.setFocusableView(ed_objectlist_dienthoai);
        Utinity.setFocusableView(ed_objectlist_email);
        Utinity.setFocusableView(ed_objectlist_fax);
        Utinity.setFocusableView(ed_objectlist_madoituong);
        Utinity.setFocusableView(ed_objectlist_mst);
        Utinity.setFocusableView(ed_objectlist_nganhang);
        Utinity.setFocusableView(ed_objectlist_nguoilienhe);
        Utinity.setFocusableView(ed_objectlist_search);
        Utinity.showPopupWindow(ed_objectlist_sohdkhoidau,this);
        Utinity.setFocusableView(ed_objectlist_sotaikhoan);
        Utinity.setFocusableView(ed_objectlist_tendoituong);
        Utinity.setFocusableView(ed_objectlist_tengoikhac);

        edc_objectlist_search = (EditTextWithDeleteButton) findViewById(R.id.edc_objectlist_search);
        Utinity.setFocusableView(edc_objectlist_search.editText);
    }
    private void initListview(){
        try {
            // The call waits on get() for the task's result; if it is interrupted or fails,
            // arrALTemp keeps its empty initial list and the screen opens with no rows.
            arrALTemp =  new ObjectBus.getListArrObjectTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // Copies references rather than sharing the list, so filtering arrAL later leaves
        // arrALTemp whole.
        for (int i = 0;i<arrALTemp.size();i++){
            arrAL.add(arrALTemp.get(i));
        }
        adapterlv = new AdapterListViewObjectList(this,R.layout.item_listview_maten,arrAL);
        lv_objectlist.setAdapter(adapterlv);
    }
    private void initSpinner(){
        // Position 0 of this spinner searches by code and any other position by name, as
        // sreachTheo's t decides.
        String[] arrSpinner ={Utinity.setMessageText("msgByCode"),Utinity.setMessageText("msgByName")};
        AdapterSpinner<String> adap = new AdapterSpinner<String>(this,Utinity.arrayToArrayList(arrSpinner));
        sp_objectlist_maten.setAdapter(adap);

        try {
            // Same wait on get(); on failure arrOG1 stays empty, and the filter spinner then holds
            // only the all entry.
            arrOG1 = new ObjectGroupBus.getObjectGroupTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        adaptersp = new AdapterSpinnerObjectGroup(this,R.layout.item_spinner,arrOG1);
        sp_objectlist_nhomdoituong1.setAdapter(adaptersp);

        // The all entry is only given a name; the filter code never reads its ID because position
        // 0 skips the group test.
        ObjectGroup o = new ObjectGroup();
        o.setName(Utinity.setMessageText("msgAll"));
        arrOG.add(o);
        for (int i = 0;i<arrOG1.size();i++) {
            arrOG.add(arrOG1.get(i));
        }
        // adaptersp is reassigned here, so the record spinner keeps the first adapter instance and
        // the filter spinner gets this one.
        adaptersp = new AdapterSpinnerObjectGroup(this,R.layout.item_spinner,arrOG);
        sp_objectlist_nhomdoituong.setAdapter(adaptersp);
    }
    /**
     * Registers a listener on the search box that rebuilds arrAL from arrALTemp on every text
     * change: first the current group filter from positonGroupID, then a case-insensitive prefix
     * match against the ID when t is 0 or the name otherwise.
     */
    private void sreachTheo(final int t){
        edc_objectlist_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence  s, int start, int before, int count) {
                ArrayList<Object> arrtemp = new ArrayList<>();
                int i;
                // The group filter runs first, as in the group spinner's handler, so the search
                // applies only within the chosen group.
                if(positonGroupID == 0){
                    for (i = 0;i<arrALTemp.size();i++){
                        arrtemp.add(arrALTemp.get(i));
                    }
                }else {
                    for (i = 0;i<arrALTemp.size();i++){
                        if(arrALTemp.get(i).getObjectGroupID() == arrOG.get(positonGroupID).getID() )
                            arrtemp.add(arrALTemp.get(i));
                    }
                }


                // arrAL is rebuilt from scratch on every keystroke; the form then shows row 0.
                arrAL.clear();
                for (i = 0;i<arrtemp.size();i++){
                    if(t==0)
                        try {
                            // Takes the first n characters of the ID, n being the search length,
                            // and compares them; for search "ab", ID "AB12" gives "AB" and
                            // matches. An ID shorter than the search, such as "A", makes substring
                            // throw and the empty catch skips that row; an empty search gives ""
                            // and keeps every row.
                            if(arrtemp.get(i).getObjectID().substring(0, edc_objectlist_search.editText.length()).equalsIgnoreCase(edc_objectlist_search.editText.getText().toString())){
                                arrAL.add(arrtemp.get(i));
                            }
                        }catch (Exception e){}
                    else {
                        try {
                            // Same prefix test, on the name.
                            if(arrtemp.get(i).getObjectName().substring(0, edc_objectlist_search.editText.length()).equalsIgnoreCase(edc_objectlist_search.editText.getText().toString())){
                                arrAL.add(arrtemp.get(i));
                            }
                        }catch (Exception e){}
                    }

                }
                // arrAL was changed in place, so the adapter only needs to be told to redraw.
                adapterlv.notifyDataSetChanged();
                if(arrAL.size()>0){
                    binding(0);
                    positonlv = 0;
                }else {
                    setTextSpace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void event(){
        lv_objectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // Remembers the clicked position in the filtered list so that delete, update and
                // cancel act on this row.
                positonlv = position;
                binding(position);
            }
        });
        sp_objectlist_nhomdoituong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position,
                                       long id) {
                // Position 0 is the all entry; otherwise arrOG.get(position) is compared by ID
                // with each row's group. With arrOG1 = [G5, G7], arrOG is [all, G5, G7] and
                // position 2 keeps only rows in G7. This replaces arrAL without the search text,
                // which is applied again only on the next text change.
                positonGroupID = position;
                arrAL.clear();
                if(positonGroupID == 0){
                    for (int i = 0;i<arrALTemp.size();i++){
                        arrAL.add(arrALTemp.get(i));
                    }
                }else {
                    for (int i = 0;i<arrALTemp.size();i++){
                        if(arrALTemp.get(i).getObjectGroupID() == arrOG.get(positonGroupID).getID() )
                            arrAL.add(arrALTemp.get(i));
                    }
                }
                adapterlv.notifyDataSetChanged();
                // After refiltering, the form shows the first visible row or is blanked if none
                // match.
                if(arrAL.size()>0){
                    binding(0);
                    positonlv = 0;
                }else {
                    setTextSpace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_objectlist_maten.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position,
                                       long id) {
                // Registers the search listener for the chosen mode, then sets the search text to
                // itself so a text change fires and the list is refiltered at once under that
                // mode.
                sreachTheo(position);
                String s = edc_objectlist_search.editText.getText().toString();
                edc_objectlist_search.editText.setText(s);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_objectlist_nhomdoituong1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position,
                                       long id) {
                // Only records the index; binding also sets it when a row is shown, and
                // getObjectAddNew and getObjectUpdate read it to choose the saved group.
                positonGroupID1 = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Reloads every row and shows them all; the group filter and search text in effect are not
     * applied here, so the list shows all rows until one of them changes.
     */
    private void updateListView(){
        arrAL.clear();
        // Because both lists are cleared before the load, a failed load leaves them empty.
        arrALTemp.clear();

        try {
            arrALTemp =  new ObjectBus.getListArrObjectTask().execute().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        for (int i = 0;i<arrALTemp.size();i++){
            arrAL.add(arrALTemp.get(i));
        }
        adapterlv.notifyDataSetChanged();
    }
    /**
     * Builds a new Object from the form for the add request; the ID comes from the form, the group
     * from arrOG1 at positonGroupID1, the update time is now and the user is Utinity.user.
     */
    private Object getObjectAddNew(){
        Object o = new Object();
        o.setBankAccount(ed_objectlist_sotaikhoan.getText().toString());
        o.setBankName(ed_objectlist_nganhang.getText().toString());
        o.setContactPerson(ed_objectlist_nguoilienhe.getText().toString());
        o.setEmail(ed_objectlist_email.getText().toString());
        o.setFax(ed_objectlist_fax.getText().toString());
        o.setObjectAddress(ed_objectlist_diachi.getText().toString());
        // If arrOG1 is empty this get throws, and the save click shows the exception message and
        // stays in edit mode.
        o.setObjectGroupID(arrOG1.get(positonGroupID1).getID());
        o.setObjectID(ed_objectlist_madoituong.getText().toString());
        o.setObjectName(ed_objectlist_tendoituong.getText().toString());
        o.setObjectName2(ed_objectlist_tengoikhac.getText().toString());
        // checkNumberSpace is applied before parsing; text that is still not an integer makes
        // parseInt throw NumberFormatException, which the save click catches and shows.
        o.setOpenNumberBill(Integer.parseInt(Utinity.checkNumberSpace(ed_objectlist_sohdkhoidau)));
        o.setTaxCode(ed_objectlist_mst.getText().toString());
        o.setTelephone(ed_objectlist_dienthoai.getText().toString());
        o.setUpdateTime(new Date());
        o.setUserID(Utinity.user);
        o.setPreferentailPrice(0);

        return o;
    }
    /**
     * Writes the form into the given Object itself, which is the instance held in arrAL and
     * arrALTemp, and returns it; the ID is left as it was because the ID field is disabled during
     * an edit.
     */
    private Object getObjectUpdate(Object o){
        o.setBankAccount(ed_objectlist_sotaikhoan.getText().toString());
        o.setBankName(ed_objectlist_nganhang.getText().toString());
        o.setContactPerson(ed_objectlist_nguoilienhe.getText().toString());
        o.setEmail(ed_objectlist_email.getText().toString());
        o.setFax(ed_objectlist_fax.getText().toString());
        o.setObjectAddress(ed_objectlist_diachi.getText().toString());
        o.setObjectGroupID(arrOG1.get(positonGroupID1).getID());
        o.setObjectName(ed_objectlist_tendoituong.getText().toString());
        o.setObjectName2(ed_objectlist_tengoikhac.getText().toString());
        o.setOpenNumberBill(Integer.parseInt(Utinity.checkNumberSpace(ed_objectlist_sohdkhoidau)));
        o.setTaxCode(ed_objectlist_mst.getText().toString());
        o.setTelephone(ed_objectlist_dienthoai.getText().toString());
        o.setUpdateTime(new Date());
        o.setUserID(Utinity.user);
        o.setPreferentailPrice(0);

        return o;
    }
    /**
     * b true enters edit mode: form fields and the record-group spinner are enabled, while the
     * list, search box and both filter spinners are disabled; b false does the opposite. The
     * button listeners are rebound here as well.
     */
    private void setEnableView(boolean b){
        // A false bo entry keeps its button disabled in both modes; bo[0] governs add and bo[1]
        // delete.
        if(bo[0]==false) btn_objectlist_them.setEnabled(false);
        else btn_objectlist_them.setEnabled(!b);
        if(bo[1]==false) btn_objectlist_xoa.setEnabled(false);
        else btn_objectlist_xoa.setEnabled(!b);
        // With bo[2] false the edit button is off in browse mode but is turned on as the save
        // button in edit mode, so a record begun with add can still be saved.
        if(bo[2]==false){
            btn_objectlist_sua.setEnabled(false);
            if(!b) {
                sua();
                btn_objectlist_sua.setEnabled(false);
            }else {
                luu();
                btn_objectlist_sua.setEnabled(true);
            }
        }else {
            if(b){
                luu();
            }else {
                sua();
            }
        }
        // The exit button becomes a cancel button while editing and goes back to closing the
        // screen afterwards.
        if(b){
            huy();
        }else {
            thoat();
        }

        ed_objectlist_diachi.setEnabled(b);
        ed_objectlist_dienthoai.setEnabled(b);
        ed_objectlist_email.setEnabled(b);
        ed_objectlist_fax.setEnabled(b);
        ed_objectlist_madoituong.setEnabled(b);
        ed_objectlist_mst.setEnabled(b);
        ed_objectlist_nganhang.setEnabled(b);
        ed_objectlist_nguoilienhe.setEnabled(b);
        ed_objectlist_sohdkhoidau.setEnabled(b);
        ed_objectlist_sotaikhoan.setEnabled(b);
        ed_objectlist_tendoituong.setEnabled(b);
        ed_objectlist_tengoikhac.setEnabled(b);
        // The list is locked while editing, so positonlv cannot change between the edit click and
        // the save.
        lv_objectlist.setEnabled(!b);

        sp_objectlist_maten.setEnabled(!b);
        ed_objectlist_search.setEnabled(!b);
        edc_objectlist_search.setEnabled(!b);
        sp_objectlist_nhomdoituong.setEnabled(!b?true:false);
        sp_objectlist_nhomdoituong1.setEnabled(b);
    }
    /**
     * Clears the twelve text fields only; spinners and positonGroupID1 are left as they were, so a
     * new record starts with the group of the last shown row unless another is picked.
     */
    private void setTextSpace(){
        ed_objectlist_diachi.setText("");
        ed_objectlist_dienthoai.setText("");
        ed_objectlist_email.setText("");
        ed_objectlist_fax.setText("");
        ed_objectlist_madoituong.setText("");
        ed_objectlist_mst.setText("");
        ed_objectlist_nganhang.setText("");
        ed_objectlist_nguoilienhe.setText("");
        ed_objectlist_sohdkhoidau.setText("");
        ed_objectlist_sotaikhoan.setText("");
        ed_objectlist_tendoituong.setText("");
        ed_objectlist_tengoikhac.setText("");
    }
    /**
     * Copies row positon of arrAL into the form; an empty arrAL clears the form instead.
     */
    private void binding(int positon){
        try {
            if(!arrAL.isEmpty()) {
                ed_objectlist_diachi.setText(arrAL.get(positon).getObjectAddress());
                ed_objectlist_dienthoai.setText(arrAL.get(positon).getTelephone());
                ed_objectlist_email.setText(arrAL.get(positon).getEmail());
                ed_objectlist_fax.setText(arrAL.get(positon).getFax());
                ed_objectlist_madoituong.setText(arrAL.get(positon).getObjectID());
                ed_objectlist_mst.setText(arrAL.get(positon).getTaxCode());
                ed_objectlist_nganhang.setText(arrAL.get(positon).getBankName());
                ed_objectlist_nguoilienhe.setText(arrAL.get(positon).getContactPerson());
                // The bill number is an int, so it is shown as its decimal text, for example 0 as
                // "0".
                ed_objectlist_sohdkhoidau.setText(arrAL.get(positon).getOpenNumberBill() + "");
                ed_objectlist_sotaikhoan.setText(arrAL.get(positon).getBankAccount());
                ed_objectlist_tendoituong.setText(arrAL.get(positon).getObjectName());
                ed_objectlist_tengoikhac.setText(arrAL.get(positon).getObjectName2());
                // Looks up the row's group in arrOG1 and selects it, keeping positonGroupID1 in
                // step so a later save uses the group shown; if no group matches, both keep their
                // previous values.
                for (int i = 0; i < arrOG1.size(); i++) {
                    if (arrOG1.get(i).getID() == arrAL.get(positon).getObjectGroupID()) {
                        sp_objectlist_nhomdoituong1.setSelection(i);
                        positonGroupID1 = i;
                    }
                }
            }else {
                setTextSpace();
            }
        }catch (Exception e){
            // An out-of-range positon throws at the first get, so the form keeps its previous
            // contents and the error is only printed.
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when both the ID and the name are non-empty, checking the ID first so just
     * one message appears at a time.
     */
    private boolean checkSpace(){
        boolean b= false;
        if(ed_objectlist_madoituong.getText().toString().equals("")){
            Toast.makeText(this,Utinity.setMessageText("msgNotEmptyID"),Toast.LENGTH_SHORT).show();
        }else {
            if(ed_objectlist_tendoituong.getText().toString().equals("")){
                Toast.makeText(this,Utinity.setMessageText("msgNotEmptyName"),Toast.LENGTH_SHORT).show();
            }else {
                b = true;
            }
        }
        return b;
    }
    private void them(){
        btn_objectlist_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the form and enters edit mode with the ID field enabled, since a new
                // record needs its own ID.
                add = true;update = false;
                setTextSpace();
                setEnableView(true);
                Utinity.showKeyboardHaveFocus(ed_objectlist_madoituong,FrmObjectList.this);
            }
        });
    }
    /**
     * Sets the edit button's caption and its browse-mode action; luu replaces both while editing.
     */
    private void sua(){
        btn_objectlist_sua.setText(Utinity.setMessageText("msgEdit"));
        btn_objectlist_sua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add = false;update = true;
                setEnableView(true);
                // Must follow setEnableView(true), which enables every field including the ID, so
                // the ID of an existing record cannot be changed.
                ed_objectlist_madoituong.setEnabled(false);
            }
        });
    }
    private void xoa(){
        btn_objectlist_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the filtered list is empty, since there is no row to
                // delete.
                if(!arrAL.isEmpty()) {
                    final ConfimDialog confimDialog = new ConfimDialog(FrmObjectList.this, Utinity.setMessageText("msgConfirmDelete"));
                    confimDialog.show();
                    confimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // comfim is read when the dialog closes; a dismissal with it false
                            // leaves the data unchanged.
                            if (confimDialog.comfim == true) {
                                try {
                                    // Deletes the row positonlv points to in the filtered list,
                                    // the row shown in the form.
                                    Http.answered(new ObjectBus.postDeleteObjectTask().execute(arrAL.get(positonlv)).get());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utinity.showDialogError(FrmObjectList.this, e);
                                }
                                // Runs even when the delete failed, reloading all rows and showing
                                // row 0.
                                updateListView();
                                binding(0);
                                positonlv = 0;
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Turns the edit button into save; the click checks the form, posts an add or an update
     * depending on the flags, then reloads and returns to browse mode.
     */
    private void luu(){
        btn_objectlist_sua.setText(Utinity.setMessageText("msgSave"));
        btn_objectlist_sua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failed validation the screen stays in edit mode with the typed values.
                if(checkSpace()){
                    if(add) {
                        try {
                            Http.answered(new ObjectBus.postAddNewObjectTask().execute(getObjectAddNew()).get());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FrmObjectList.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if(update){
                        try {
                            // positonlv still points at the row that was shown when edit was
                            // clicked, because the list is disabled in edit mode.
                            Http.answered(new ObjectBus.postUpdateObjectTask().execute(getObjectUpdate(arrAL.get(positonlv))).get());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FrmObjectList.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // A failed add or update shows a message and keeps the screen in edit mode.
                    updateListView();
                    // Shows the first row of the reloaded list; the saved record is not
                    // reselected.
                    binding(0);
                    positonlv = 0;
                    setEnableView(false);
                }
            }
        });
    }
    /**
     * Browse-mode action of the exit button: closes the screen.
     */
    private void thoat(){
        btn_objectlist_thoat.setText(Utinity.setMessageText("msgExit"));
        btn_objectlist_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Edit-mode action of the exit button: leaves edit mode and rebinds positonlv, so the typed
     * text is replaced by the values held in arrAL for that row.
     */
    private void huy(){
        btn_objectlist_thoat.setText(Utinity.setMessageText("msgCancel"));
        btn_objectlist_thoat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnableView(false);
                // After an add is cancelled this shows the row that was selected before the add
                // began.
                binding(positonlv);
            }
        });
    }
}
