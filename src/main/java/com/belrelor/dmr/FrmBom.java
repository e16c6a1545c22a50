/*
 * Lets a user manage bill-of-materials rows through two lists. The left list holds products loaded
 * from the server and can be filtered by code or by name. The right list holds the material rows
 * of the selected product. Each server call runs a BomBus or ProductBus task and waits on get()
 * for its result, so the next line sees the finished data. setEnableView switches between browse
 * mode and edit mode, rebinding the edit button to sua or luu and the exit button to thoat or huy.
 * Edited and newly chosen rows live only in arrB until luu posts them; huy reloads them from the
 * server instead.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewBom;
import com.belrelor.dmr.adapter.AdapterListViewProductBom;
import com.belrelor.dmr.adapter.AdapterSpinner;
import com.belrelor.dmr.bus.BomBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.ProductBus;
import com.belrelor.dmr.object.Bom;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class FrmBom extends Activity {

    LinearLayout ll_bom;
    ListView lv_bom, lv_bom_dinhmuc;
    Spinner sp_bom_maten;

    EditTextWithDeleteButton edc_bom_search;

    Button btn_bom_them, btn_bom_xoa, btn_bom_chonnvl, btn_bom_sua, btn_bom_thoat, btn_bom_xoamathang;

    TextView tv_bom_title, tv_bom_stt, tv_bom_ma, tv_bom_ten, tv_bom_dinhmuc, tv_bom_dvt, tv_bom_sl, tv_bom_danhmucmathang, tv_bom_mathangdinhmuc, tv_bom_tennvl, tv_bom_manvl, tv_bom_dinhmuc_dvt;

    /**
     * Products currently shown, bound directly to adapterlvpro, so each change must be followed by
     * notifyDataSetChanged; the search filter rebuilds it from arrPTemp.
     */
    ArrayList<Product> arrP = new ArrayList<Product>();
    /**
     * Full product list as last loaded, plus products added through the add dialog; the filter
     * always reads from here, so narrowing arrP never loses products.
     */
    ArrayList<Product> arrPTemp = new ArrayList<Product>();
    AdapterListViewProductBom adapterlvpro;
    AdapterListViewBom adaperlvbom;
    /**
     * Material rows of the selected product; row positions from lv_bom_dinhmuc index straight into
     * this list, which holds because the adapter is always refilled from it in the same order.
     */
    ArrayList<Bom> arrB = new ArrayList<Bom>();
    int positonlvP = 0;
    /**
     * ID of the product whose rows are shown, kept apart from positonlvP because arrP changes
     * when the list is filtered or reloaded.
     */
    String productIDlvP = null;
    /**
     * Index of the selected material row, or -1 for none; xoaNVL refuses to delete at -1.
     */
    int positonlvB = -1;
    /**
     * Permission flags replaced in init; setEnableView reads index 0 for adding, 1 for both delete
     * buttons and 2 for the edit button.
     */
    boolean[] bo = new boolean[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bom);

        // init has to run first because every later step uses the views and flags it sets.
        init();
        initListView();
        try {
            if (!arrP.isEmpty()) {
                initListViewBom(arrP.get(0).getProductID());
                tv_bom_mathangdinhmuc.setText(arrP.get(0).getProductName());
                productIDlvP = arrP.get(0).getProductID();
            } else {
                // With no products the rows list still gets an empty adapter, so the clear and
                // addAll calls in the other methods always have an adapter to act on.
                arrB = new ArrayList<Bom>();
                adaperlvbom = new AdapterListViewBom(FrmBom.this, R.layout.item_listview_bom, new ArrayList<Bom>(arrB));
                lv_bom_dinhmuc.setAdapter(adaperlvbom);
            }
        } catch (Exception e) {
        }
        initSpinner();
        event();

        // Starts in browse mode, which already binds the edit button to sua and the exit button to
        // thoat before the calls below bind them again.
        setEnableView(false);
        xoaMathang();
        xoaNVL();
        them();
        thoat();
        sua();
        chonNVL();
    }

    private void init() {
        bo = Utinity.phanquyen(FrmBom.this);
        ll_bom = (LinearLayout) findViewById(R.id.ll_bom);
        Utinity.changeLanguage(Utinity.language, Utinity.getAllID(FrmBom.class), FrmBom.this, this);
        Utinity.setupUIhideKeyboard(ll_bom, FrmBom.this);
        btn_bom_chonnvl = (Button) findViewById(R.id.btn_bom_chonnvl);
        btn_bom_sua = (Button) findViewById(R.id.btn_bom_sua);
        btn_bom_them = (Button) findViewById(R.id.btn_bom_them);
        btn_bom_thoat = (Button) findViewById(R.id.btn_bom_thoat);
        btn_bom_xoa = (Button) findViewById(R.id.btn_bom_xoa);
        btn_bom_xoamathang = (Button) findViewById(R.id.btn_bom_xoamathang);
        edc_bom_search = (EditTextWithDeleteButton) findViewById(R.id.edc_bom_search);
        sp_bom_maten = (Spinner) findViewById(R.id.sp_bom_maten);
        lv_bom = (ListView) findViewById(R.id.lv_bom);
        lv_bom_dinhmuc = (ListView) findViewById(R.id.lv_bom_dinhmuc);
        tv_bom_mathangdinhmuc = (TextView) findViewById(R.id.tv_bom_mathangdinhmuc);
        Utinity.setFocusableView(edc_bom_search.editText);

    }

    private void event() {
        sp_bom_maten.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Attaches the filter for the chosen mode; position 0 matches by code and any
                // other position by name, following the entry order of initSpinner.
                searchTheo(position);
                // Setting the current text again is a text change, so the list is filtered at once
                // in the newly chosen mode without the user typing.
                String s = edc_bom_search.editText.getText().toString();
                edc_bom_search.editText.setText(s);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv_bom.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The old row index belongs to the previous product's rows, so the selection is
                // dropped before loading new ones.
                positonlvB = -1;

                positonlvP = position;
                productIDlvP = arrP.get(position).getProductID();
                updateListViewBoom(arrP.get(position).getProductID());
                tv_bom_mathangdinhmuc.setText(arrP.get(position).getProductName());

            }
        });
        lv_bom_dinhmuc.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                positonlvB = position;

            }
        });
    }

    /**
     * If the task fails the exception is only printed and arrPTemp keeps its empty starting list,
     * so the product list is shown empty.
     */
    private void initListView() {
        try {
            arrPTemp
                    = new ProductBus.getListProductBomTask()
                    .execute()
                    .get();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        } catch (final ExecutionException e) {
            e.printStackTrace();
        }
        // arrP gets its own list of the same products, so filtering it later leaves arrPTemp
        // whole.
        for (int i = 0; i < arrPTemp.size(); i++) {
            arrP.add(arrPTemp.get(i));
        }

        adapterlvpro = new AdapterListViewProductBom(FrmBom.this, R.layout.item_listview_productbom, arrP);
        lv_bom.setAdapter(adapterlvpro);
    }

    private void updateListView() {
        // Both lists are emptied first, so a failed reload leaves the product list empty rather
        // than stale; the existing adapter is reused because it is bound to arrP itself.
        arrPTemp.clear();
        arrP.clear();
        try {
            arrPTemp
                    = new ProductBus.getListProductBomTask()
                    .execute()
                    .get();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        } catch (final ExecutionException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < arrPTemp.size(); i++) {
            arrP.add(arrPTemp.get(i));
        }

        adapterlvpro.notifyDataSetChanged();
    }

    private void initListViewBom(String s) {
        try {
            arrB = new BomBus.getListBomByProductIDTask()
                    .execute(s)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // The adapter holds its own list: chonNVL clears it and refills it from arrB.
        adaperlvbom = new AdapterListViewBom(FrmBom.this, R.layout.item_listview_bom, new ArrayList<Bom>(arrB));
        lv_bom_dinhmuc.setAdapter(adaperlvbom);
    }

    private void updateListViewBoom(String s) {
        // The old list object is emptied before fetching, so if the request fails arrB is that
        // empty list and the rows view is cleared. Any unsaved change in arrB is replaced by the
        // server's rows.
        arrB.clear();
        try {
            arrB = new BomBus.getListBomByProductIDTask()
                    .execute(s)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adaperlvbom.clear();
        adaperlvbom.addAll(arrB);
    }

    private void initSpinner() {
        // Entry order matters: position 0 is the code search and position 1 the name search, as
        // read by searchTheo.
        String[] arrSpinner = {Utinity.setMessageText("msgByCode"), Utinity.setMessageText("msgByName")};
        AdapterSpinner<String> adap = new AdapterSpinner<String>(FrmBom.this, Utinity.arrayToArrayList(arrSpinner));
        sp_bom_maten.setAdapter(adap);
    }

    private void searchTheo(final int t) {
        edc_bom_search.addTextChangedListener(new EditTextWithDeleteButton.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                arrP.clear();
                for (int i = 0; i < arrPTemp.size(); i++) {
                    if (t == 0) {
                        try {
                            // Prefix match ignoring case: typing "ab" keeps ID "AB12" because
                            // substring(0, 2) gives "AB". An ID shorter than the typed text makes
                            // substring throw, and the catch leaves that product out.
                            if (arrPTemp.get(i).getProductID().substring(0, edc_bom_search.editText.length()).equalsIgnoreCase(edc_bom_search.editText.getText().toString())) {
                                arrP.add(arrPTemp.get(i));
                            }
                        } catch (Exception e) {
                        }

                    } else {
                        try {
                            // Same prefix test applied to the product name.
                            if (arrPTemp.get(i).getProductName().substring(0, edc_bom_search.editText.length()).equalsIgnoreCase(edc_bom_search.editText.getText().toString())) {
                                arrP.add(arrPTemp.get(i));
                            }
                        } catch (Exception e) {
                        }

                    }
                }
                adapterlvpro.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

    /**
     * b true enters edit mode, false returns to browse mode; buttons are enabled from the mode and
     * the permission flags together.
     */
    private void setEnableView(boolean b) {

        // Adding products needs permission and works only outside edit mode.
        if (!bo[0]) {
            btn_bom_them.setEnabled(false);
        } else {
            btn_bom_them.setEnabled(!b);
        }

        // Both delete buttons share one permission flag and are off during editing, so no rows are
        // deleted while edits are pending.
        if (!bo[1]) {
            btn_bom_xoamathang.setEnabled(false);
            btn_bom_xoa.setEnabled(false);
        } else {
            btn_bom_xoa.setEnabled(!b);
            btn_bom_xoamathang.setEnabled(!b);
        }

        // Without edit permission the button stays disabled in browse mode but is enabled in edit
        // mode, where it is bound to saving; its listener is rebound either way.
        if (!bo[2]) {
            btn_bom_sua.setEnabled(false);
            if (!b) {
                sua();
                btn_bom_sua.setEnabled(false);
            } else {
                luu();
                btn_bom_sua.setEnabled(true);
            }
        } else {
            // With permission the button stays enabled and only its label and action swap: save in
            // edit mode, edit otherwise.
            if (b) {
                luu();
            } else {
                sua();
            }

        }


        // Choosing materials works only in edit mode, while search, product list and search mode
        // are locked, so productIDlvP cannot change under the pending rows.
        btn_bom_chonnvl.setEnabled(b);
        edc_bom_search.setEnabled(!b);
        lv_bom.setEnabled(!b);
        sp_bom_maten.setEnabled(!b);
        // The exit button reads Cancel in edit mode and Exit in browse mode.
        if (b) {
            huy();
        } else {
            thoat();
        }


    }

    private void sua() {
        btn_bom_sua.setText(Utinity.setMessageText("msgEdit"));
        btn_bom_sua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces the row-tap listener, so in edit mode a tap opens the edit dialog
                // instead of only recording positonlvB; huy and luu install the plain selection
                // listener again.
                lv_bom_dinhmuc.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(FrmBom.this);
                        LayoutInflater inflater = LayoutInflater.from(FrmBom.this);
                        final View layout = inflater.inflate(R.layout.dialog_edit_choosebom, parent, false);

                        final Spinner sp_dialog_edit_choosebom_dvt = (Spinner) layout.findViewById(R.id.sp_dialog_edit_choosebom_dvt);

                        final EditText ed_dialog_edit_choosebom_ma = (EditText) layout.findViewById(R.id.ed_dialog_edit_choosebom_ma);
                        final EditText ed_dialog_edit_choosebom_sl = (EditText) layout.findViewById(R.id.ed_dialog_edit_choosebom_sl);
                        final EditText ed_dialog_edit_choosebom_ten = (EditText) layout.findViewById(R.id.ed_dialog_edit_choosebom_ten);
                        Utinity.showPopupWindow(ed_dialog_edit_choosebom_sl, FrmBom.this);
                        Utinity.setFocusableView(ed_dialog_edit_choosebom_ten);
                        Utinity.setFocusableView(ed_dialog_edit_choosebom_ma);
                        Button btn_dialog_edit_choosebom_chapnhan = (Button) layout.findViewById(R.id.btn_dialog_edit_choosebom_chapnhan);
                        Button btn_dialog_edit_choosebom_dong = (Button) layout.findViewById(R.id.btn_dialog_edit_choosebom_dong);

                        // The dialog is filled from the tapped row in arrB, found by the same
                        // position the list reports.
                        ed_dialog_edit_choosebom_ma.setText(arrB.get(position).getProduct2ID());

                        ed_dialog_edit_choosebom_sl.setText(arrB.get(position).getQuantity() + "");


                        // The material's product record supplies the name and the units offered in
                        // the dialog.
                        Product p = new Product();
                        try {
                            p = new ProductBus.getProductByID()
                                    .execute(arrB.get(position).getProduct2ID())
                                    .get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ed_dialog_edit_choosebom_ten.setText(p.getProductName());

                        ArrayList<String> arrString = new ArrayList<String>();

                        // When the material has a second unit it is listed first, so the spinner
                        // starts on it; the main unit is always offered.
                        if (!p.getUnit2ID().equals("")) {
                            arrString.add(p.getUnit2ID());
                        }

                        arrString.add(p.getUnitID());
                        ArrayAdapter<String> adaptersp = new ArrayAdapter<String>(FrmBom.this, android.R.layout.simple_spinner_dropdown_item, arrString);
                        sp_dialog_edit_choosebom_dvt.setAdapter(adaptersp);

                        builder.setView(layout);
                        final AlertDialog ad = builder.create();

                        btn_dialog_edit_choosebom_chapnhan.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // A quantity that does not parse as a number returns early,
                                    // leaving the row unchanged and the dialog open.
                                    arrB.get(position).setQuantity(Double.parseDouble(ed_dialog_edit_choosebom_sl.getText().toString()));
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // Only arrB in memory changes; the adapter's list holds the same
                                // Bom objects, so notifyDataSetChanged redraws the new values, and
                                // luu posts them later.
                                arrB.get(position).setUnitID(sp_dialog_edit_choosebom_dvt.getSelectedItem().toString());
                                adaperlvbom.notifyDataSetChanged();
                                ad.dismiss();
                            }
                        });
                        btn_dialog_edit_choosebom_dong.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ad.dismiss();
                            }
                        });

                        ad.show();

                    }
                });
                // Edit mode is entered only after the dialog listener is in place, which also
                // rebinds this button to save.
                setEnableView(true);
            }

        });
    }

    private void them() {
        btn_bom_them.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                final DialogChooseBom bom = new DialogChooseBom(FrmBom.this);
                bom.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                bom.show();
                // Sizes the dialog to nine tenths of the screen width and all but a thirtieth of
                // its height; a 1080 by 1920 pixel screen gives 972 by 1856.
                bom.getWindow().setLayout(dm.widthPixels - dm.widthPixels / 10, dm.heightPixels - dm.heightPixels / 30);
                bom.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Only a confirmed dialog adds products. They go into arrPTemp as well as
                        // arrP so the next filter keeps them; no request is sent here.
                        if (bom.flag_ok_cancel) {
                            ArrayList<Product> arr = bom.arrbochon;
                            for (int i = 0; i < arr.size(); i++) {
                                arrPTemp.add(arr.get(i));
                                arrP.add(arr.get(i));
                            }
                            adapterlvpro.notifyDataSetChanged();

                        } else {
                            return;
                        }

                    }
                });
            }
        });
    }

    private void xoaMathang() {
        btn_bom_xoamathang.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Deletes on the server every row of the product last shown; nothing is sent
                    // while no product has been shown.
                    if (productIDlvP != null) {
                        Http.answered(new BomBus.postDeleteBomByProductIDTask()
                                .execute(productIDlvP)
                                .get());
                    }
                } catch (Exception e) {
                    // On failure the error is shown and both lists and the title are left as they
                    // were.
                    e.printStackTrace();
                    Utinity.showDialogError(FrmBom.this, e);
                    return;
                }

                // After a delete the product list is reloaded from the server and the rows view
                // and its title are cleared.
                updateListView();
                arrB.clear();
                adaperlvbom.clear();
                tv_bom_mathangdinhmuc.setText("");
            }
        });
    }

    private void xoaNVL() {
        btn_bom_xoa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// A row must be tapped first; otherwise only a message is shown.
            	if(positonlvB!=-1){
            		try {
                        Http.answered(new BomBus.postDeleteBomTask()
                                .execute(arrB.get(positonlvB))
                                .get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utinity.showDialogError(FrmBom.this, e);
                    }
            		// Whether or not the delete succeeded, the selection is cleared and the rows
            		// are reloaded, so the list shows what the server holds.
            		positonlvB=-1;
            		updateListViewBoom(productIDlvP);
            
            	}else{
            		Toast.makeText(FrmBom.this, Utinity.setMessageText("msgSelectRowDel"), Toast.LENGTH_SHORT).show();
            	}
            }
        });
    }

    private void thoat() {
        // The label is set here too because huy renames this button, and setEnableView(false)
        // calls this to restore it.
        btn_bom_thoat.setText(Utinity.setMessageText("msgExit"));
        btn_bom_thoat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FrmBom.this.finish();

            }
        });
    }

    private void chonNVL() {
        btn_bom_chonnvl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                final DialogChooseBom bom = new DialogChooseBom(FrmBom.this);
                bom.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                bom.show();
                bom.getWindow().setLayout(dm.widthPixels - dm.widthPixels / 10, dm.heightPixels - dm.heightPixels / 30);
                bom.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (bom.flag_ok_cancel) {
                            ArrayList<Product> arr = bom.arrbochon;
                            for (int i = 0; i < arr.size(); i++) {
                                // Each chosen product becomes a new row of the product shown, with
                                // quantity, amount, loss quantity and loss rate at zero and the
                                // chosen product's main unit; the quantity is then set through the
                                // edit dialog.
                                Bom b = new Bom();
                                b.setProductID(productIDlvP);
                                b.setAmount(0.0);
                                b.setLossQuantity(0.0);
                                b.setLossRate(0.0);
                                b.setProduct2ID(arr.get(i).getProductID());
                                b.setQuantity(0.0);
                                b.setUnitID(arr.get(i).getUnitID());
                                arrB.add(b);
                            }
                            // New rows are appended to arrB and the adapter is refilled from it,
                            // so they take the next positions and match arrB indexes. Nothing
                            // reaches the server until luu.
                            adaperlvbom.clear();
                            adaperlvbom.addAll(arrB);


                        } else {
                            return;
                        }


                    }
                });
            }
        });
    }

    private void huy() {

        btn_bom_thoat.setText(Utinity.setMessageText("msgCancel"));
        btn_bom_thoat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads the rows from the server, dropping every unsaved quantity or unit change
                // and every row added by chonNVL, then returns to browse mode.
                updateListViewBoom(productIDlvP);
                setEnableView(false);
                // Puts back plain row selection in place of the edit-dialog listener that sua
                // installed.
                lv_bom_dinhmuc.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        positonlvB = position;
                    }
                });

            }
        });
    }

    /**
     * Saves each row with its own blocking request, in list order. A failed row is shown and stops
     * the save, so the rows stay in edit mode to be saved again.
     */
    private void luu() {
        btn_bom_sua.setText(Utinity.setMessageText("msgSave"));
        btn_bom_sua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rows are posted in arrB order, so when one fails every row before it has already
                // been sent.
                for (int i = 0; i < arrB.size(); i++) {
                    try {
                        Http.answered(new BomBus.postSaveBomTask()
                                .execute(arrB.get(i))
                                .get());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utinity.showDialogError(FrmBom.this, e);
                        return;
                    }
                }
                // Browse mode returns only after every row has been posted.
                setEnableView(false);
                // Puts back plain row selection, as huy does, so taps stop opening the edit
                // dialog.
                lv_bom_dinhmuc.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        positonlvB = position;

                    }
                });
            }
        });
    }

}
