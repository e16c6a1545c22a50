/*
 * Manages which products are linked to one printer. The links for the printer's ID are loaded by
 * running a task and waiting for its result, and are shown in a list whose adapter shares arrPP.
 * Add opens a product chooser and enters an edit mode in which add and delete are disabled and
 * exit becomes cancel. Chosen products go into both arrPP and arrAdd until save posts each pending
 * entry or cancel discards them. Delete and delete-all post removals at once, and every change
 * ends by reloading arrPP from the server. positonlv holds the last tapped row.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelor.dmr.adapter.AdapterListViewDanhSachChonIn;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.Printer_productBus;
import com.belrelor.dmr.object.Printer_product;
import com.belrelor.dmr.object.Printers;
import com.belrelor.dmr.object.Product;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class DialogDanhSachChonIn extends AlertDialog {
	TextView tv_danhsachchonin_ma, tv_danhsachchonin_ten,
			tv_danhsachchonin_dvt, tv_danhsachchonin_name,
			tv_danhsachchonin_title;
	ListView lv_danhsachchonin;
	Button btn_danhsachchonin_them, btn_danhsachchonin_luu,
			btn_danhsachchonin_thoat, btn_danhsachchonin_xoa,
			btn_danhsachchonin_xoaall;
	AdapterListViewDanhSachChonIn adapter;
	ArrayList<Printer_product> arrPP = new ArrayList<Printer_product>();
	/**
	 * Links picked in the chooser but not yet posted. They are also in arrPP, so they show before
	 * they are saved.
	 */
	ArrayList<Printer_product> arrAdd = new ArrayList<Printer_product>();
	/**
	 * -1 means no row is selected. It is reset after each delete because the reload can shift or
	 * remove rows.
	 */
	int positonlv = -1;
	Printers printers;
	Context context;

	protected DialogDanhSachChonIn(Context context, Printers printers) {
		super(context);
		this.printers = printers;
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_danhsachmathangchonin);
		init();
		// init must bind the views first, and updateListView relies on the adapter built here, so
		// this order matters.
		initListView();
		setEnableView(false);
		event();
		them();
		xoa();
		luu();
		thoat();
		xoaall();

	}

	private void event() {
		lv_danhsachchonin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				positonlv = position;
			}
		});
	}

	private void init() {
		Utinity.changeLanguagedialog(Utinity.language,
				Utinity.getAllID(DialogDanhSachChonIn.class), context, this);
		tv_danhsachchonin_name = (TextView) findViewById(R.id.tv_danhsachchonin_name);
		lv_danhsachchonin = (ListView) findViewById(R.id.lv_danhsachchonin);
		btn_danhsachchonin_them = (Button) findViewById(R.id.btn_danhsachchonin_them);
		btn_danhsachchonin_luu = (Button) findViewById(R.id.btn_danhsachchonin_luu);
		btn_danhsachchonin_thoat = (Button) findViewById(R.id.btn_danhsachchonin_thoat);
		btn_danhsachchonin_xoa = (Button) findViewById(R.id.btn_danhsachchonin_xoa);
		btn_danhsachchonin_xoaall = (Button) findViewById(R.id.btn_danhsachchonin_xoaall);
		tv_danhsachchonin_name.setText(printers.getName());

	}

	private void updateListView() {
		// The list is cleared and refilled in place because the adapter holds this same instance.
		// If loading throws, the list stays empty but is still redrawn.
		arrPP.clear();
		try {
			arrPP.addAll(new Printer_productBus.getListPrinterProductByPrinterID()
					.execute(printers.getID()).get());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	private void initListView() {
		try {
			arrPP.addAll(new Printer_productBus.getListPrinterProductByPrinterID()
					.execute(printers.getID()).get());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		adapter = new AdapterListViewDanhSachChonIn(context,
				R.layout.item_listview_danhsachchonin, arrPP);
		lv_danhsachchonin.setAdapter(adapter);
	}

	private void them() {
		btn_danhsachchonin_them.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing true disables add and both delete buttons, so no other edit can start
				// until save or cancel.
				setEnableView(true);
				huy();
				final DialogChooseProduct chooseProduct = new DialogChooseProduct(
						context);
				chooseProduct.show();
				chooseProduct
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								// Add stays disabled until save succeeds or cancel is pressed, so
								// clearing here cannot drop entries still waiting to be saved.
								arrAdd.clear();
								ArrayList<Product> arrp=new ArrayList<Product>();
								arrp = chooseProduct.arr;
								// A cancelled chooser adds nothing, and the list stays as it was.
								if (chooseProduct.flag_ok_cancel) {
									// new entries are only shown here; they are saved by the save button
									for (int i = 0; i < arrp.size(); i++) {
										Printer_product p = new Printer_product();
										p.setPrinterID(printers.getID());
										p.setProductID(arrp.get(i)
												.getProductID());
										arrAdd.add(p);
										arrPP.add(p);
										Log.d("arrdd", arrPP.size()+"");
									}
									Log.d("size", arrPP.size() + "");
									adapter.notifyDataSetChanged();

								}
							}
						});
			}
		});
	}

	private void xoa() {
		btn_danhsachchonin_xoa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (positonlv < 0) {
					return;
				}
				try {
					// Posts the removal of the selected row's link and waits for the answer.
					// Whether it succeeds or fails, the selection is cleared and the list is
					// reloaded from the server.
					Http.answered(new Printer_productBus.postDeletePrinter_productTask().execute(
							arrPP.get(positonlv)).get());
				} catch (Exception e) {
					e.printStackTrace();
					Utinity.showDialogError(context, e);
				}
				positonlv = -1;
				updateListView();

			}
		});
	}

	private void xoaall() {
		btn_danhsachchonin_xoaall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Links are deleted one at a time. The first failure shows an error and stops the
				// loop, and the reload then shows the links that remain.
				for (int i = 0; i < arrPP.size(); i++) {
					try {
						Http.answered(new Printer_productBus.postDeletePrinter_productTask().execute(
								arrPP.get(i)).get());
					} catch (Exception e) {
						e.printStackTrace();
						Utinity.showDialogError(context, e);
						break;
					}

				}
				positonlv = -1;
				updateListView();
			}
		});
	}

	private void luu() {
		btn_danhsachchonin_luu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the exit label and dismiss listener and re-enables the edit buttons
				// before posting, and the failure branch switches back to edit mode.
				thoat();
				setEnableView(false);

				for (int i = 0; i < arrAdd.size(); i++) {
					try {
						Http.answered(new Printer_productBus.postAddNewPrinter_productTask().execute(
								arrAdd.get(i)).get());
					} catch (Exception e) {
						e.printStackTrace();
						// the entries stay in edit mode to be saved again
						Utinity.showDialogError(context, e);
						setEnableView(true);
						huy();
						return;
					}

				}

				// After all posts succeed, the local entries are replaced by what the server now
				// returns for this printer.
				updateListView();
				arrAdd.clear();
			}
		});
	}

	private void thoat() {
		// The label and the dismiss listener are set together, replacing the cancel handler that
		// huy installs.
		btn_danhsachchonin_thoat.setText(Utinity.setMessageText("msgExit"));
		btn_danhsachchonin_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	// turns the exit button into a cancel button that discards unsaved entries
	private void huy() {
		btn_danhsachchonin_thoat.setText(Utinity.setMessageText("msgCancel"));
		btn_danhsachchonin_thoat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reload removes the unsaved entries that were only added to arrPP.
				arrAdd.clear();
				updateListView();
				thoat();
				setEnableView(false);
			}
		});
	}

	/**
	 * The flag works inverted: true disables add, delete and delete-all for edit mode, and false
	 * enables them again.
	 */
	private void setEnableView(boolean b) {
		btn_danhsachchonin_them.setEnabled(!b);
		btn_danhsachchonin_xoa.setEnabled(!b);
		btn_danhsachchonin_xoaall.setEnabled(!b);

	}
}
