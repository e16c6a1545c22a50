package com.belrelor.dmr;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.CurrenciesBus;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.Currencies;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ActivityTable extends ActivityGroup {
    EditText ed_loaitienvalue;
    EditText ed_tienkhachduavalue;
    EditText ed_tientralaivalue;
    EditText ed_tongthanhtoanvalue;
    TextView tv_thanhtoanvalue;

    /**
     * Payment method sent with the bill: 1 means cash, 2 means card.
     */
    int hinhthucthanhtoan=1;
    String TableID="";
    Bill bill=new Bill();
    /**
     * Set to true when the tendered amount returns to "0" or full payment is pressed.
     */
    boolean flag_number_tt=true;

    // Payment dialog: builds the dialog's views, wires the numeric keypad, currency spinner,
    // payment-method radios and save/exit buttons, and recalculates the change owed as the amounts change.
    public void thanhToan(){
        // Without print-bill permission only a toast is shown and no dialog is built.
        if(!Utinity.isPrintBill) {
            Toast.makeText(ActivityTable.this, "Bạn không được cấp quyền sử dụng chức năng này", Toast.LENGTH_SHORT).show();
        }
        else {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View myTableLayout = layoutInflater.inflate(R.layout.dialog_thanhtoan, null);
            TextView tv_tongthanhtoan = (TextView) myTableLayout.findViewById(R.id.tv_tongthanhtoan);
            TextView tv_tienkhachdua = (TextView) myTableLayout.findViewById(R.id.tv_tienkhachdua);
            TextView tv_loaitien = (TextView) myTableLayout.findViewById(R.id.tv_loaitien);
            TextView tv_tientralai = (TextView) myTableLayout.findViewById(R.id.tv_tientralai);
            TextView tv_hinhthucthanhtoan = (TextView) myTableLayout.findViewById(R.id.tv_hinhthucthanhtoan);
            RadioButton radio_tienmat = (RadioButton) myTableLayout.findViewById(R.id.radio_tienmat);
            RadioButton radio_the = (RadioButton) myTableLayout.findViewById(R.id.radio_the);
            RadioGroup radio_group_thanhtoan = (RadioGroup)myTableLayout.findViewById(R.id.radio_group_thanhtoan);
            Spinner sp_loaitien = (Spinner) myTableLayout.findViewById(R.id.sp_loaitien);
            Button btn_khachtradu = (Button) myTableLayout.findViewById(R.id.btn_khachtradu);
            Button btn_luuvathoat = (Button) myTableLayout.findViewById(R.id.btn_luuvathoat);
            Button btn_luuvain = (Button) myTableLayout.findViewById(R.id.btn_luuvain);
            Button btn_thoat_tt = (Button) myTableLayout.findViewById(R.id.btn_thoat_tt);
            ed_loaitienvalue = (EditText) myTableLayout.findViewById(R.id.ed_loaitienvalue);
            ed_tienkhachduavalue = (EditText) myTableLayout.findViewById(R.id.ed_tienkhachduavalue);
            ed_tientralaivalue = (EditText) myTableLayout.findViewById(R.id.ed_tientralaivalue);
            ed_tongthanhtoanvalue = (EditText) myTableLayout.findViewById(R.id.ed_tongthanhtoanvalue);
            Button btn_numl0 = (Button) myTableLayout.findViewById(R.id.btn_numl0);
            Button btn_numl1 = (Button) myTableLayout.findViewById(R.id.btn_numl1);
            Button btn_numl2 = (Button) myTableLayout.findViewById(R.id.btn_numl2);
            Button btn_numl3 = (Button) myTableLayout.findViewById(R.id.btn_numl3);
            Button btn_numl4 = (Button) myTableLayout.findViewById(R.id.btn_numl4);
            Button btn_numl5 = (Button) myTableLayout.findViewById(R.id.btn_numl5);
            Button btn_numl6 = (Button) myTableLayout.findViewById(R.id.btn_numl6);
            Button btn_numl7 = (Button) myTableLayout.findViewById(R.id.btn_numl7);
            Button btn_numl8 = (Button) myTableLayout.findViewById(R.id.btn_numl8);
            Button btn_numl9 = (Button) myTableLayout.findViewById(R.id.btn_numl9);
            Button btn_numl00 = (Button) myTableLayout.findViewById(R.id.btn_numl00);
            Button btn_numl000 = (Button) myTableLayout.findViewById(R.id.btn_numl000);
            Button btn_numlDot = (Button) myTableLayout.findViewById(R.id.btn_numlDot);

            Button btn_numlAc = (Button) myTableLayout.findViewById(R.id.btn_numlAC);
            Button btn_numlBS = (Button) myTableLayout.findViewById(R.id.btn_numlBS);
            tv_tongthanhtoan.setText(Utinity.setMessageText("msgTotalPayment"));
            tv_tienkhachdua.setText(Utinity.setMessageText("msgAmountPaid"));
            tv_loaitien.setText(Utinity.setMessageText("msgCurrency"));
            tv_tientralai.setText(Utinity.setMessageText("msgRefund"));
            tv_hinhthucthanhtoan.setText(Utinity.setMessageText("msgPaymentMethod"));
            radio_tienmat.setText(Utinity.setMessageText("msgCash"));
            radio_the.setText(Utinity.setMessageText("msgCard"));
            btn_khachtradu.setText(Utinity.setMessageText("msgFullPayment"));
            btn_luuvathoat.setText(Utinity.setMessageText("msgSaveAndExit"));
            btn_luuvain.setText(Utinity.setMessageText("msgSaveAndPrint"));
            btn_thoat_tt.setText(Utinity.setMessageText("msgExit"));
            b.setView(myTableLayout);
            final AlertDialog ad = b.create();
            //disable popup keyboard
            ad.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            ad.show();

            // All digit, "00", "000" and decimal-point keys share one handler. Backspace and AC
            // get their own listeners below.
            btn_numl1.setOnClickListener(click_button_dialogThanhToan);
            btn_numl2.setOnClickListener(click_button_dialogThanhToan);
            btn_numl3.setOnClickListener(click_button_dialogThanhToan);
            btn_numl4.setOnClickListener(click_button_dialogThanhToan);
            btn_numl5.setOnClickListener(click_button_dialogThanhToan);
            btn_numl6.setOnClickListener(click_button_dialogThanhToan);
            btn_numl7.setOnClickListener(click_button_dialogThanhToan);
            btn_numl8.setOnClickListener(click_button_dialogThanhToan);
            btn_numl9.setOnClickListener(click_button_dialogThanhToan);
            btn_numl0.setOnClickListener(click_button_dialogThanhToan);
            btn_numl00.setOnClickListener(click_button_dialogThanhToan);
            btn_numl000.setOnClickListener(click_button_dialogThanhToan);
            btn_numlDot.setOnClickListener(click_button_dialogThanhToan);

            // The total is copied from the table screen's displayed total. It is read once when
            // the dialog opens and is not updated afterwards.
            ed_tongthanhtoanvalue.setText("" + tv_thanhtoanvalue.getText().toString());
            // The tendered-amount field is fully selected with a green highlight, so the first
            // keypad entry replaces its contents.
            ed_tienkhachduavalue.setSelection(ed_tienkhachduavalue.getText().length());
            ed_tienkhachduavalue.selectAll();
            ed_tienkhachduavalue.setHighlightColor(Color.GREEN);
            Utinity.formatInput(ed_tienkhachduavalue);
            try {
                // The currency list is loaded synchronously. The dialog opens with VND selected,
                // and VND's exchange rate fills the rate field through the selection listener. If
                // VND is missing, the first entry, position 0, is used. If the same name appears
                // twice, the last one wins.
                final ArrayList<Currencies> arrCurrencies = new CurrenciesBus.getListArrCurrenciesTask().execute().get();
                // Khởi tạo một List để chứa toàn bộ dữ liệu
                ArrayList<String> arrstr = new ArrayList<String>();
                int positonvn = 0;
                for (int i = 0; i < arrCurrencies.size(); i++) {
                    if (arrCurrencies.get(i).getName().equals("VND")) {
                        positonvn = i;
                    }
                    arrstr.add(arrCurrencies.get(i).getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrstr);
                sp_loaitien.setAdapter(adapter);
                sp_loaitien.setSelection(positonvn);
                sp_loaitien.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Selecting a currency writes its exchange rate into the rate field. That
                        // triggers the rate watcher, so the change owed is recalculated
                        // immediately.
                        ed_loaitienvalue.setText("" + Utinity.formatDouble(arrCurrencies.get(position).getExRate(), Utinity.So_Thap_Phan_So_Tien));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


            } catch (Exception e) {
                Utinity.showDialogError(this, e);
                e.printStackTrace();
            }


            radio_group_thanhtoan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radio_tienmat:
                            // Payment method 1 is cash and 2 is card. This is the value stored on
                            // the bill. It starts at 1 in the field declaration, matching the cash
                            // radio.
                            hinhthucthanhtoan = 1;
                            break;
                        case R.id.radio_the:
                            hinhthucthanhtoan = 2;
                            break;
                        default:
                            break;
                    }
                }
            });
            btn_numlBS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ed_tienkhachduavalue.getText().length() > 0) {
                        // Backspace removes the last character and keeps the cursor at the end.
                        // Deleting the last remaining character leaves the field empty, and the
                        // watcher then resets it to "0".
                        ed_tienkhachduavalue.setText(ed_tienkhachduavalue.getText().subSequence(0, ed_tienkhachduavalue.getText().length() - 1));
                        ed_tienkhachduavalue.setSelection(ed_tienkhachduavalue.getText().length());
                    }
                }
            });
            btn_numlAc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed_tienkhachduavalue.setText("0");
                }
            });
            btn_khachtradu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Full payment copies the displayed total into the tendered field. At exchange
                    // rate 1 this gives zero change.
                    ed_tienkhachduavalue.setText("" + tv_thanhtoanvalue.getText());

                    flag_number_tt = true;
                }
            });
            btn_luuvain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A non-negative change value means the customer paid at least the total,
                        // so the bill is saved directly. A negative value means part of the bill
                        // is unpaid, and the save then needs confirmation and a customer on the
                        // bill. The test reads the displayed change field, so it is only as
                        // current as the last watcher recalculation.
                        if (Utinity.formatStringHaveCommaToDouble(ed_tientralaivalue.getText().toString()) >= 0) {
                            // An empty bill number means the bill has never been numbered. A new
                            // number is requested for the current day and the bill date is taken
                            // from the login date.
                            if (bill.getBillNumber().equals("")) {

                                // The day string is the key for the new bill number, and clearBlin
                                // is applied to the server's reply before it is stored. Each
                                // request blocks the UI thread on get() until the server answers.
                                String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                String s = new BillBus.getNewBillNumber().execute(day).get();
                                s = Utinity.clearBlin(s);
                                bill.setBillNumber(s);
                                bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                bill.setPayStatus(true);
                                bill.setPaymentMethod(hinhthucthanhtoan);
                                bill.setEndTime(Utinity.currendate);
                                bill.setShiftID(Utinity.shift);
                                bill.setUserID(Utinity.user);
                                bill.setUpdateTime(Utinity.currendate);
                                // The receipt is printed before the bill update is posted, so a
                                // failed post still leaves a printed receipt. Save-and-exit takes
                                // the same steps without this call.
                                chooseInbill(bill.getReceivedAmount());
                                new BillBus.postUpdateBillTask().execute(bill).get();
                                // Status "0" is sent for this table once the bill is saved. The
                                // table update always follows the bill update in every branch.
                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                SaveBillConvert();
                            } else {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                // An existing bill dated on a different day than the current date
                                // gets a fresh bill number and date before saving. A bill carried
                                // over from an earlier day is therefore renumbered under today's
                                // sequence. The comparison is done on dd/MM/yyyy text, so time of
                                // day is ignored.
                                if (!Utinity.convertDateToDay(bill.getBillDate()).toString().equals(dateFormat.format(Utinity.currendate))){
                                    String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                    String s = new BillBus.getNewBillNumber().execute(day).get();
                                    s = Utinity.clearBlin(s);
                                    bill.setBillNumber(s);
                                    bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                }
                                bill.setShiftID(Utinity.shift);
                                bill.setUserID(Utinity.user);
                                bill.setEndTime(Utinity.currendate);
                                bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                bill.setPayStatus(true);
                                bill.setPaymentMethod(hinhthucthanhtoan);
                                bill.setUpdateTime(Utinity.currendate);
                                chooseInbill(bill.getReceivedAmount());
                                new BillBus.postUpdateBillTask().execute(bill).get();
                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                SaveBillConvert();
                            }
                            // The dialog is dismissed and the activity finished only after every
                            // blocking call returns. Any exception jumps to the outer catch
                            // instead, which leaves the dialog open for a retry.
                            ad.dismiss();
                            finish();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTable.this);
                            builder.setMessage(Utinity.setMessageText("msgConfirmPayment"));
                            builder.setPositiveButton(Utinity.setMessageText("msgYes"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // An unpaid balance is only accepted when the bill has a
                                    // customer attached. The check treats both an empty value and
                                    // the literal text "null" as no customer, because the ID is
                                    // compared through its string form.
                                    if (bill.getObjectID().toString().equals("") || bill.getObjectID().toString().equalsIgnoreCase("null")) {
                                        Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgRequestInputCustomer"), Toast.LENGTH_LONG).show();
                                    } else {
                                        if (bill.getBillNumber().equals("")) {
                                            String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                            // Here each server call has its own catch, so a
                                            // failure shows an error but the remaining steps still
                                            // run and the dialog still closes. If the number
                                            // request fails, s stays null when it reaches
                                            // clearBlin and setBillNumber.
                                            String s = null;
                                            try {
                                                s = new BillBus.getNewBillNumber().execute(day).get();
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();

                                            }
                                            s = Utinity.clearBlin(s);
                                            bill.setBillNumber(s);
                                            bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                            bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                            bill.setPayStatus(true);
                                            bill.setPaymentMethod(hinhthucthanhtoan);
                                            bill.setEndTime(Utinity.currendate);
                                            bill.setShiftID(Utinity.shift);
                                            bill.setUserID(Utinity.user);
                                            bill.setUpdateTime(Utinity.currendate);
                                            try {
                                                chooseInbill(bill.getReceivedAmount());
                                                new BillBus.postUpdateBillTask().execute(bill).get();
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                            }
                                            try {
                                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                            }
                                            SaveBillConvert();
                                        } else {
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            if (!Utinity.convertDateToDay(bill.getBillDate()).toString().equals(dateFormat.format(Utinity.currendate))){
                                                String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                                String s = null;
                                                try {
                                                    s = new BillBus.getNewBillNumber().execute(day).get();
                                                } catch (Exception e) {
                                                    Utinity.showDialogError(ActivityTable.this, e);
                                                    e.printStackTrace();
                                                }
                                                s = Utinity.clearBlin(s);
                                                bill.setBillNumber(s);
                                                bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                            }
                                            bill.setShiftID(Utinity.shift);
                                            bill.setUserID(Utinity.user);
                                            bill.setEndTime(Utinity.currendate);
                                            bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                            bill.setPayStatus(true);
                                            bill.setPaymentMethod(hinhthucthanhtoan);
                                            bill.setUpdateTime(Utinity.currendate);
                                            try {
                                                chooseInbill(bill.getReceivedAmount());
                                                new BillBus.postUpdateBillTask().execute(bill).get();
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                            }
                                            try {
                                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                            } catch (Exception e) {
                                                Utinity.showDialogError(ActivityTable.this, e);
                                                e.printStackTrace();
                                            }
                                            SaveBillConvert();
                                        }
                                        // The confirmation dialog and the payment dialog are both
                                        // dismissed before the activity finishes, so neither stays
                                        // on screen. If no customer is set, none of these steps
                                        // run and the payment dialog stays open.
                                        dialog.dismiss();
                                        ad.dismiss();
                                        finish();
                                    }
                                }
                            });
                            builder.setNegativeButton(Utinity.setMessageText("msgNo"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utinity.showDialogError(ActivityTable.this, e);
                    }
                }
            });
            btn_luuvathoat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Utinity.formatStringHaveCommaToDouble(ed_tientralaivalue.getText().toString()) >= 0) {
                            if (bill.getBillNumber().equals("")) {

                                String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                String s = new BillBus.getNewBillNumber().execute(day).get();
                                s = Utinity.clearBlin(s);
                                bill.setBillNumber(s);
                                bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                bill.setPayStatus(true);
                                bill.setPaymentMethod(hinhthucthanhtoan);
                                bill.setEndTime(Utinity.currendate);
                                bill.setShiftID(Utinity.shift);
                                bill.setUserID(Utinity.user);
                                bill.setUpdateTime(Utinity.currendate);
                                // Save-and-exit skips chooseInbill, and otherwise matches
                                // save-and-print step for step.
                                new BillBus.postUpdateBillTask().execute(bill).get();
                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                SaveBillConvert();
                            } else {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                if (!Utinity.convertDateToDay(bill.getBillDate()).toString().equals(dateFormat.format(Utinity.currendate))){
                                    String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                    String s = new BillBus.getNewBillNumber().execute(day).get();
                                    s = Utinity.clearBlin(s);
                                    bill.setBillNumber(s);
                                    bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                }
                                bill.setShiftID(Utinity.shift);
                                bill.setUserID(Utinity.user);
                                bill.setEndTime(Utinity.currendate);
                                bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                bill.setPayStatus(true);
                                bill.setPaymentMethod(hinhthucthanhtoan);
                                bill.setUpdateTime(Utinity.currendate);
                                new BillBus.postUpdateBillTask().execute(bill).get();
                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                SaveBillConvert();
                            }
                            ad.dismiss();
                            finish();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTable.this);
                            builder.setMessage(Utinity.setMessageText("msgConfirmPayment"));
                            builder.setPositiveButton(Utinity.setMessageText("msgYes"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (bill.getObjectID().toString().equals("") || bill.getObjectID().toString().equalsIgnoreCase("null")) {
                                        Toast.makeText(getApplicationContext(), Utinity.setMessageText("msgRequestInputCustomer"), Toast.LENGTH_LONG).show();
                                    } else {
                                        if (bill.getBillNumber().equals("")) {
                                            String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                            // This path only prints the stack trace on failure,
                                            // with no error dialog. The user gets no sign that the
                                            // number request, bill update or table update failed.
                                            String s = null;
                                            try {
                                                s = new BillBus.getNewBillNumber().execute(day).get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            s = Utinity.clearBlin(s);
                                            bill.setBillNumber(s);
                                            bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                            bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                            bill.setPayStatus(true);
                                            bill.setPaymentMethod(hinhthucthanhtoan);
                                            bill.setEndTime(Utinity.currendate);
                                            bill.setShiftID(Utinity.shift);
                                            bill.setUserID(Utinity.user);
                                            bill.setUpdateTime(Utinity.currendate);
                                            try {
                                                new BillBus.postUpdateBillTask().execute(bill).get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SaveBillConvert();
                                        } else {
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            if (!Utinity.convertDateToDay(bill.getBillDate()).toString().equals(dateFormat.format(Utinity.currendate))){
                                                String day = Utinity.convertDateToDayForBillNumber(Utinity.currendate);
                                                String s = null;
                                                try {
                                                    s = new BillBus.getNewBillNumber().execute(day).get();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                s = Utinity.clearBlin(s);
                                                bill.setBillNumber(s);
                                                bill.setBillDate(Utinity.convertStringToDate(Utinity.dateLogin));
                                            }
                                            bill.setShiftID(Utinity.shift);
                                            bill.setUserID(Utinity.user);
                                            bill.setEndTime(Utinity.currendate);
                                            bill.setReceivedAmount(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()));
                                            bill.setPayStatus(true);
                                            bill.setPaymentMethod(hinhthucthanhtoan);
                                            bill.setUpdateTime(Utinity.currendate);
                                            try {
                                                new BillBus.postUpdateBillTask().execute(bill).get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                new TableBus.postTableStatusTask().execute(TableID, "0").get();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SaveBillConvert();
                                        }
                                        ad.dismiss();
                                        finish();
                                    }
                                }
                            });
                            builder.setNegativeButton(Utinity.setMessageText("msgNo"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } catch (Exception e) {
                        Utinity.showDialogError(ActivityTable.this, e);
                        e.printStackTrace();
                    }
                }
            });
            // Exit only closes the dialog. Nothing is saved and the activity stays open.
            btn_thoat_tt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });
            ed_tongthanhtoanvalue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Change owed = amount tendered × exchange rate − total due, rounded to
                    // So_Thap_Phan_So_Tien decimals. For example, tendered 10 at rate 23,000
                    // against a total of 200,000 gives 30,000. This same formula is repeated in
                    // all three watchers, so a change to one must be made to the other two or the
                    // field will disagree depending on which input changed last.
                    ed_tientralaivalue.setText("" + Utinity.formatDouble((Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()) * Utinity.formatStringHaveCommaToDouble(ed_loaitienvalue.getText().toString()) - Utinity.formatStringHaveCommaToDouble(ed_tongthanhtoanvalue.getText().toString())), Utinity.So_Thap_Phan_So_Tien));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ed_tienkhachduavalue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clearing the field puts back "0" and selects it, so the next keypad digit
                    // replaces it rather than appending. The setText call fires this watcher
                    // again, but the second pass finds the field non-empty and stops.
                    if (ed_tienkhachduavalue.getText().toString().equals("")) {
                        ed_tienkhachduavalue.setText("0");
                        ed_tienkhachduavalue.selectAll();
                    }
                    // A lone "." is expanded to "0." so the value parses as a number. The cursor
                    // is moved to the end so further digits follow the point.
                    if (ed_tienkhachduavalue.getText().toString().equals(".")) {
                        ed_tienkhachduavalue.setText("0.");
                        ed_tienkhachduavalue.setSelection(ed_tienkhachduavalue.length());
                    }
                    // flag_number_tt is set whenever the field returns to "0". The same flag is
                    // set after the full-payment button. It is presumably read by the shared
                    // keypad handler, which is not in this file.
                    if(ed_tienkhachduavalue.getText().toString().equals("0")){
                        flag_number_tt = true;
                    }
                    ed_tientralaivalue.setText("" + Utinity.formatDouble((Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()) * Utinity.formatStringHaveCommaToDouble(ed_loaitienvalue.getText().toString()) -  Utinity.formatStringHaveCommaToDouble(ed_tongthanhtoanvalue.getText().toString())), Utinity.So_Thap_Phan_So_Tien));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ed_loaitienvalue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ed_tientralaivalue.setText("" + Utinity.formatDouble(Utinity.formatStringHaveCommaToDouble(ed_tienkhachduavalue.getText().toString()) * Utinity.formatStringHaveCommaToDouble(ed_loaitienvalue.getText().toString()) - Utinity.formatStringHaveCommaToDouble(ed_tongthanhtoanvalue.getText().toString()), Utinity.So_Thap_Phan_So_Tien));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

}
