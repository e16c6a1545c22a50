/*
 * Edits a list of import detail lines, each showing product ID, unit and description plus editable
 * unit price, quantity, discount percent, discount amount and line amount. Text watchers parse
 * each edit back into the row's ImportDetail and recompute the dependent fields. Price, quantity
 * and percent feed the discount amount, which in turn feeds the line amount. The editable flag,
 * set through setEnableEdittext, enables the fields and shows the delete button for every row.
 * getView inflates a new row on each call and runs setEvent before filling the fields.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.ImportDetail;

import java.util.ArrayList;

public class AdapterListViewImport extends ArrayAdapter<ImportDetail> {

	Context context;
	ArrayList<ImportDetail> arr;
	/**
	 * Defaults to false, so rows start read-only with the delete button hidden.
	 */
	boolean editable;

	public AdapterListViewImport(Context context, ArrayList<ImportDetail> arr) {
		super(context, R.layout.item_listview_import, arr);
		this.context = context;
		this.arr = arr;
	}

	class ViewHolder {
		TextView tv_item_import_stt;
		TextView tv_item_import_mahang;
		TextView tv_item_import_tenhang;
		TextView tv_item_import_dvt;
		EditText ed_item_import_dongia;
		EditText ed_item_import_sl;
		EditText ed_item_import_giamgia;
		EditText ed_item_import_stduocgiam;
		ImportDetail importDetail;
		EditText ed_item_import_thanhtien;
		ImageButton imb_item_import_delete;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// No convertView reuse: each call builds a fresh row and holder, so the watchers added in
		// setEvent never pile up on one view.
		ViewHolder holder = new ViewHolder();
		View row = LayoutInflater.from(context).inflate(
				R.layout.item_listview_import, null);
		// The holder keeps a reference to the list element itself, so watcher edits change the
		// caller's ImportDetail objects.
		holder.importDetail = arr.get(position);
		holder.tv_item_import_dvt = (TextView) row
				.findViewById(R.id.tv_item_import_dvt);
		holder.tv_item_import_mahang = (TextView) row
				.findViewById(R.id.tv_item_import_mahang);
		holder.tv_item_import_stt = (TextView) row
				.findViewById(R.id.tv_item_import_stt);
		holder.tv_item_import_tenhang = (TextView) row
				.findViewById(R.id.tv_item_import_tenhang);
		holder.ed_item_import_dongia = (EditText) row.findViewById(R.id.ed_item_import_dongia);
		holder.ed_item_import_giamgia = (EditText) row.findViewById(R.id.ed_item_import_giamgia);
		holder.ed_item_import_sl = (EditText) row.findViewById(R.id.ed_item_import_sl);
		holder.ed_item_import_stduocgiam = (EditText) row.findViewById(R.id.ed_item_import_stduocgiam);
		holder.ed_item_import_thanhtien = (EditText) row.findViewById(R.id.ed_item_import_thanhtien);
		holder.imb_item_import_delete = (ImageButton) row.findViewById(R.id.imb_item_import_delete);
		
		holder.ed_item_import_dongia.setEnabled(editable);
		holder.ed_item_import_giamgia.setEnabled(editable);
		holder.ed_item_import_sl.setEnabled(editable);
		holder.ed_item_import_stduocgiam.setEnabled(editable);
		holder.ed_item_import_thanhtien.setEnabled(editable);
		if (editable) {
			holder.imb_item_import_delete.setVisibility(View.VISIBLE);
		}
		else {
			holder.imb_item_import_delete.setVisibility(View.GONE);
		}
		row.setTag(holder);
		// Watchers are attached before the setText calls below. Each of those calls therefore also
		// fires the watchers, which parse the shown text back into importDetail and can rewrite
		// the derived fields.
		setEvent(holder, position, row);
		holder.tv_item_import_stt.setText((position + 1) + "");
		holder.tv_item_import_mahang.setText(holder.importDetail
				.getProductID());
		holder.tv_item_import_dvt.setText(holder.importDetail
				.getUnitID() + "");
		holder.tv_item_import_tenhang.setText(holder.importDetail
				.getDescription());
		// A zero unit price shows an empty field rather than "0".
		holder.ed_item_import_dongia.setText(""
				+ (holder.importDetail.getUnitPrice() != 0 ? Utinity
						.formatDouble(holder.importDetail.getUnitPrice(),
								Utinity.So_Thap_Phan_Don_Gia) : ""));
		holder.ed_item_import_giamgia.setText(Utinity
				.NumberZero(holder.importDetail.getDiscount(),
						Utinity.So_Thap_Phan_So_Tien) + "");
		holder.ed_item_import_sl.setText(Utinity
				.formatDouble(holder.importDetail.getQuantity(),
						Utinity.So_Thap_Phan_So_Luong) + "");
		holder.ed_item_import_stduocgiam.setText(Utinity.NumberZero(
				holder.importDetail.getDiscountAmount(),
				Utinity.So_Thap_Phan_So_Tien)
				+ "");
		holder.ed_item_import_thanhtien.setText(Utinity.formatDouble(
				holder.importDetail.getAmount(),
				Utinity.So_Thap_Phan_So_Tien)
				+ "");
		return row;
	}

	/**
	 * notifyDataSetChanged re-runs getView for visible rows so they pick up the new editable
	 * state.
	 */
	public void setEnableEdittext(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	public void setEvent(final ViewHolder holder, final int position,
			View convertview) {
		Utinity.showPopupWindow(holder.ed_item_import_dongia, context);
		Utinity.showPopupWindow(holder.ed_item_import_giamgia, context);
		Utinity.showPopupWindow(holder.ed_item_import_sl, context);
		Utinity.showPopupWindow(holder.ed_item_import_stduocgiam,
				context);
		Utinity.showPopupWindow(holder.ed_item_import_thanhtien, context);
		holder.imb_item_import_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the one captured when this row was built; notifyDataSetChanged then
				// rebuilds every row with fresh positions.
				arr.remove(position);
				AdapterListViewImport.this.notifyDataSetChanged();
			}
		});

		holder.ed_item_import_dongia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Setting the discount amount text here fires its own watcher, which stores
					// that amount and recomputes the line amount. The line amount is then set
					// again just below.
					holder.importDetail.setUnitPrice(Utinity
							.formatStringHaveCommaToDouble(s.toString()));
					// Discount amount is price times quantity divided by 100 times the percent;
					// for example, 50,000 × 3 / 100 × 10 = 15,000.
					holder.ed_item_import_stduocgiam
							.setText(Utinity.formatDouble(
									holder.importDetail.getUnitPrice()
											* holder.importDetail.getQuantity()
											/ 100
											* holder.importDetail.getDiscount(),
									Utinity.So_Thap_Phan_So_Tien));
					// Line amount is price times quantity minus the discount amount; continuing
					// the example, 150,000 − 15,000 = 135,000.
					holder.ed_item_import_thanhtien
							.setText(Utinity
									.formatDouble(
											holder.importDetail.getUnitPrice()
													* holder.importDetail
															.getQuantity()
													- holder.importDetail
															.getDiscountAmount(),
											Utinity.So_Thap_Phan_So_Tien));
				} catch (Exception e) {
					// Unparseable input lands here, and the model keeps whatever was set before
					// the failure.
					e.printStackTrace();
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
		holder.ed_item_import_giamgia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					holder.importDetail.setDiscount(Utinity
							.formatStringHaveCommaToDouble(s.toString()));
					// Only the discount amount is rewritten here; its watcher then carries the
					// change on to the line amount.
					holder.ed_item_import_stduocgiam
							.setText(Utinity.formatDouble(
									holder.importDetail.getUnitPrice()
											* holder.importDetail.getQuantity()
											/ 100
											* holder.importDetail.getDiscount(),
									Utinity.So_Thap_Phan_So_Tien));
				} catch (Exception e) {

					e.printStackTrace();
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
		holder.ed_item_import_sl.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Quantity uses the same two formulas as the price watcher, so either input
					// keeps both derived fields in step.
					holder.importDetail.setQuantity(Utinity
							.formatStringHaveCommaToDouble(s.toString()));

					holder.ed_item_import_stduocgiam
							.setText(Utinity.formatDouble(
									holder.importDetail.getUnitPrice()
											* holder.importDetail.getQuantity()
											/ 100
											* holder.importDetail.getDiscount(),
									Utinity.So_Thap_Phan_So_Tien));
					holder.ed_item_import_thanhtien
							.setText(Utinity
									.formatDouble(
											holder.importDetail.getUnitPrice()
													* holder.importDetail
															.getQuantity()
													- holder.importDetail
															.getDiscountAmount(),
											Utinity.So_Thap_Phan_So_Tien));
				} catch (Exception e) {

					e.printStackTrace();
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
		holder.ed_item_import_stduocgiam
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						try {
							// A hand-typed discount amount overrides the percent-based value until
							// price, quantity or percent changes again.
							holder.importDetail.setDiscountAmount(Utinity
									.formatStringHaveCommaToDouble(s
											.toString()));
							holder.ed_item_import_thanhtien.setText(Utinity
									.formatDouble(holder.importDetail
											.getQuantity()
											* holder.importDetail.getUnitPrice()
											- holder.importDetail
													.getDiscountAmount(),
											Utinity.So_Thap_Phan_So_Tien));
						} catch (Exception e) {

							e.printStackTrace();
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
		holder.ed_item_import_thanhtien
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						try {
							// A hand-typed line amount is stored as is and changes no other field;
							// it stays until an upstream field recomputes it.
							holder.importDetail.setAmount(Utinity
									.formatStringHaveCommaToDouble(s
											.toString()));
						} catch (Exception e) {
							e.printStackTrace();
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
}
