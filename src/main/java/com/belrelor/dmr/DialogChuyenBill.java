/*
 * Lets a user move bill lines between the bill of one table and the bill of another, then writes
 * the result back. The constructor takes both bill and table IDs. onCreate runs init, which loads
 * each bill's lines into arrbill1 and arrbill2 and binds them to the two list views, then event,
 * which wires the buttons. The move buttons change only these in-memory lists, using the tapped
 * row held in positon1 and positon2. The execute button rebuilds both bills' stored lines from the
 * lists, creating or deleting bills and setting table status as needed, and then closes the
 * dialog.
 */
package com.belrelor.dmr;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.adapter.AdapterListViewBillDetail;
import com.belrelor.dmr.bus.BillBus;
import com.belrelor.dmr.bus.BillDetailBus;
import com.belrelor.dmr.bus.Http;
import com.belrelor.dmr.bus.TableBus;
import com.belrelor.dmr.object.Bill;
import com.belrelor.dmr.object.BillDetail;

import java.util.ArrayList;

public class DialogChuyenBill extends android.app.AlertDialog{
	Context context;
	Button btn_thoat_dialogchuyenbill,btn_thuchien_dialog_chuyenbill,btn_chuyen1_12,btn_chuyen1_21,
	btn_chuyendong_12,btn_chuyendong_21,btn_chuyenall_12,btn_chuyenall_21;
	TextView tv_title_table1,tv_title_table2,
	tv_tenhang1,tv_sl1,tv_dongia1,tv_thanhtien1,tv_tenhang2,tv_sl2,tv_dongia2,tv_thanhtien2;
	ListView lv_bill1,lv_bill2;
	/**
	 * billID2 may be empty when table 2 has no bill yet; init and the execute handler then treat
	 * bill 2 as new.
	 */
	String billID1,billID2,tableID1,tableID2;
	/**
	 * Row indices of the last tapped line in each list. They start at 0, so with no tap the first
	 * line is used. Every move that removes a source line resets its index to 0 so it cannot point
	 * past the end.
	 */
	int positon1=0,positon2=0;
	/**
	 * arrbill1 and arrbill2 are the working lists that the adapters display and the execute
	 * handler saves; arr1 and arr2 hold the copies made by BillDetailBus.copyArr when the bills
	 * load.
	 */
	ArrayList<BillDetail> arrbill1=new ArrayList<BillDetail>(),arr1=new ArrayList<BillDetail>(),arrbill2=new ArrayList<BillDetail>(),arr2=new ArrayList<BillDetail>();
	AdapterListViewBillDetail adapterbill1,adapterbill2;
	/**
	 * Set to true once the execute handler has run, whether or not it failed.
	 */
	boolean flag_thuchien_cancel=false;
	public DialogChuyenBill(Context context,String billID1,String tableID1,String billID2,String tableID2) {
		super(context);
		this.context=context;
		this.billID1=billID1;
		this.billID2=billID2;
		this.tableID1=tableID1;
		this.tableID2=tableID2;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chuyenbill);
		init();
		event();
	}
	public void init() {
		Utinity.changeLanguagedialog(Utinity.language, Utinity.getAllID(DialogChuyenBill.class), context, this);
		btn_thoat_dialogchuyenbill=(Button) findViewById(R.id.btn_thoat_dialogchuyenbill);
		btn_thuchien_dialog_chuyenbill=(Button) findViewById(R.id.btn_thuchien_dialog_chuyenbill);
		btn_chuyen1_12=(Button) findViewById(R.id.btn_chuyen1_12);
		btn_chuyen1_21=(Button) findViewById(R.id.btn_chuyen1_21);
		btn_chuyendong_12=(Button) findViewById(R.id.btn_chuyendong_12);
		btn_chuyendong_21=(Button) findViewById(R.id.btn_chuyendong_21);
		btn_chuyenall_12=(Button) findViewById(R.id.btn_chuyenall_12);
		btn_chuyenall_21=(Button) findViewById(R.id.btn_chuyenall_21);
		
		tv_title_table1=(TextView)findViewById(R.id.tv_title_table1);
		tv_title_table1.setText(tableID1);
		tv_title_table2=(TextView)findViewById(R.id.tv_title_table2);
		tv_title_table2.setText(tableID2);
		lv_bill1=(ListView)findViewById(R.id.lv_bill1);
		try {
			// execute(...).get() waits for the result, so the list is filled before the adapter is
			// built on it.
			arrbill1=new BillDetailBus.getListBillDetailByBillID().execute(billID1).get();
			arr1=BillDetailBus.copyArr(arrbill1);
			adapterbill1=new AdapterListViewBillDetail(context, R.layout.item_listview_billdetail, arrbill1);
			lv_bill1.setAdapter(adapterbill1);
		} catch (Exception e) {
			e.printStackTrace();
			// If bill 1 could not be loaded, arrbill1 is still the initial empty list. Saving it
			// would then delete bill 1 and free its table, so the execute button is disabled.
			btn_thuchien_dialog_chuyenbill.setEnabled(false);
		}
		lv_bill2=(ListView)findViewById(R.id.lv_bill2);
		try {
			// An empty billID2 means table 2 has no bill, so its list starts empty and nothing is
			// fetched.
			if(billID2.equals(""))
			{
				adapterbill2=new AdapterListViewBillDetail(context, R.layout.item_listview_billdetail, arrbill2);
				lv_bill2.setAdapter(adapterbill2);
			}
			else
			{
				arrbill2=new BillDetailBus.getListBillDetailByBillID().execute(billID2).get();
				arr2=BillDetailBus.copyArr(arrbill2);
				adapterbill2=new AdapterListViewBillDetail(context, R.layout.item_listview_billdetail, arrbill2);
				lv_bill2.setAdapter(adapterbill2);
			}
		} catch (Exception e) {
			// A failure here leaves arrbill2 empty and, unlike bill 1, does not disable execute.
			e.printStackTrace();
		}
	}
	public void event() {
		btn_thoat_dialogchuyenbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_thuchien_dialog_chuyenbill.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Bill 1's header is read before anything is deleted. When every line leaves
					// bill 1, bill 1 is deleted below, and this earlier copy is what
					// createSamebill uses for table 2's new bill.
					Bill bill=new BillBus.getBIllByBillID().execute(billID1).get();
					// Bill 1 keeps lines: all of its stored lines are deleted and the list is
					// re-added in its current order, so moved-away lines vanish and merged lines
					// replace the old ones.
					if(arrbill1.size()!=0) // neu bill1 co item
					{
						/*de rong bill1*/
						Http.answered(new BillBus.deleteAllBilldetailByBillID().execute(billID1).get());
						// Sum of line amounts. The bill's discount amount is this divided by 100
						// times the bill's discount; for example, lines of 150000 and 100000 with
						// discount 10 give 25000.
						double amount = 0;
						for(int i=0;i<arrbill1.size();i++)
						{
							/*them item vo bill1*/
							BillDetail b=BillDetailBus.copy(arrbill1.get(i));
							amount += arrbill1.get(i).getAmount();
							b.setBillID(billID1);
							// Each re-added line gets a new detail ID from Utinity.createID with
							// its index, not the ID it was loaded with.
							b.setBillDetailID(Utinity.createID(i));
							new BillDetailBus.postAddNewBillDetailTask().execute(b).get();
						}
						// The header is fetched again after the lines are re-added, and only its
						// discount amount is changed before the update.
						Bill b =new BillBus.getBIllByBillID().execute(billID1).get();
						b.setDiscountAmount( (amount/100)*b.getDiscount() );
						new BillBus.postUpdateBillTask().execute(b).get();
					}
					else
					{
						/*de rong bill1 */
						Bill b=new BillBus.getBIllByBillID().execute(billID1).get();
						// All lines moved out: bill 1's lines and the bill itself are deleted, and
						// table 1 gets status "0".
						Http.answered(new BillBus.deleteAllBilldetailByBillID().execute(billID1).get());
						new BillBus.postDeleteBillTask().execute(b).get();
						new TableBus.postTableStatusTask().execute(tableID1,"0").get();
					}
					if(billID2.equals("")) /*neu bill2 trong*/
					{
						// One new ID serves both as the new bill's ID and as the billID of each
						// line added to it.
						String ID=Utinity.createID(0);
						// When bill 1 was emptied, table 2's new bill copies bill 1's header
						// through createSamebill, so the whole bill moves; otherwise a plain bill
						// comes from createBill.
						if(arrbill1.size()==0)
						{
							new BillBus.postAddNewBillTask().execute(BillBus.createSamebill(tableID2, ID, bill)).get(); // them bill voi table id2,bill id
							// Table 2 gets status "1" once it holds a bill; "0" is what a table
							// gets when its bill is deleted.
							new TableBus.postTableStatusTask().execute(tableID2,"1").get();
							for(int i=0;i<arrbill2.size();i++)
							{
								BillDetail b=BillDetailBus.copy(arrbill2.get(i));
								
								b.setBillID(ID);
								b.setBillDetailID(Utinity.createID(i));
								new BillDetailBus.postAddNewBillDetailTask().execute(b).get();
							}
						}
						else if(arrbill2.size()!=0) // a fresh bill only when something was moved to table 2
						{
							new BillBus.postAddNewBillTask().execute(BillBus.createBill(tableID2, ID)).get(); // them bill voi table id2,bill id
							new TableBus.postTableStatusTask().execute(tableID2,"1").get();
							for(int i=0;i<arrbill2.size();i++)
							{
								BillDetail b=BillDetailBus.copy(arrbill2.get(i));
								b.setBillID(ID);
								b.setBillDetailID(Utinity.createID(i));
								new BillDetailBus.postAddNewBillDetailTask().execute(b).get();
							}
						}
						
					}
					else /*neu bill2 co san*/
					{
						// An existing bill 2 gets the same rebuild-or-delete treatment as bill 1,
						// keyed on billID2 and tableID2.
						if(arrbill2.size()!=0) // neu bill2 co item
						{
							/*de rong bill2*/
							Http.answered(new BillBus.deleteAllBilldetailByBillID().execute(billID2).get());
							double amount = 0;
							for(int i=0;i<arrbill2.size();i++)
							{
								/*them item vao bill2*/
								BillDetail b=BillDetailBus.copy(arrbill2.get(i));
								amount += b.getAmount();
								b.setBillID(billID2);
								b.setBillDetailID(Utinity.createID(i));
								new BillDetailBus.postAddNewBillDetailTask().execute(b).get();
							}
							Bill b =new BillBus.getBIllByBillID().execute(billID2).get();
							b.setDiscountAmount((amount/100)*b.getDiscount());
							new BillBus.postUpdateBillTask().execute(b).get();
						}
						else
						{
							/*de rong bill2 */
							Bill b=new BillBus.getBIllByBillID().execute(billID2).get();
							Http.answered(new BillBus.deleteAllBilldetailByBillID().execute(billID2).get());
							new BillBus.postDeleteBillTask().execute(b).get();
							new TableBus.postTableStatusTask().execute(tableID2,"0").get();
						}
					}
					
				} catch (Exception e) {
					// Any failure shows an error dialog. Requests completed before the failure are
					// not undone here, and the dialog still closes below.
					e.printStackTrace();
					Utinity.showDialogError(context, e);
				}
				flag_thuchien_cancel=true;
				dismiss();
			}

		});
		/*set postition view*/
		lv_bill1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only remembers the row; the move buttons read it.
				positon1 = position;

			}
		});
		lv_bill2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positon2 = position;

			}
		});
		/*su kien chuyen tung mon*/
		btn_chuyendong_12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whole-line move from 1 to 2; an empty source list has nothing to move.
				if(arrbill1.size()==0)
					return;
				// With Utinity.Tach_Mon equal to 0, a line merges into the first bill2 line of the
				// same product when both quantities are non-negative. Any other value always
				// appends it as a separate line.
				if(Utinity.Tach_Mon==0)
				{
					boolean check=false;
					/*gop vao dong cung mon trong bill2*/
					for(int i = 0; i < arrbill2.size(); i++)
					{
						if(arrbill2.get(i).getProductID().equals(arrbill1.get(positon1).getProductID()) && (arrbill1.get(positon1).getQuantity()>=0) &&( arrbill2.get(i).getQuantity()>=0) )
						{
							// The merged line is a copy of the moved line with quantities and
							// printed counts added and the amount recomputed. For example, 2 moved
							// onto 3 at unit price 20000 gives 5 and 100000. Its discount amount
							// uses the moved line's discount.
							BillDetail b=BillDetailBus.copy(arrbill1.get(positon1));
							b.setQuantity(b.getQuantity() + (arrbill2.get(i).getQuantity()));
							b.setAmount(b.getQuantity()*b.getUnitPrice());
							b.setDiscountAmount((b.getAmount()/100)*b.getDiscount());
							b.setQtyPrinted(b.getQtyPrinted()+arrbill2.get(i).getQtyPrinted());
							// Removing and then adding at i keeps the merged line at the target's
							// old position.
							arrbill2.remove(i);
							arrbill2.add(i, b);
							arrbill1.remove(positon1);
							adapterbill1.notifyDataSetChanged();
							adapterbill2.notifyDataSetChanged();
							positon1 = 0;
							return;
						}

					}
					if(check==false)
					{
						// No match: the line itself is appended to bill 2 and taken out of bill 1.
						arrbill2.add((BillDetail)lv_bill1.getItemAtPosition(positon1));
						arrbill1.remove(positon1);
						adapterbill1.notifyDataSetChanged();
						adapterbill2.notifyDataSetChanged();
					}
					positon1 = 0;
				}
				else
				{
					arrbill2.add((BillDetail)lv_bill1.getItemAtPosition(positon1));
					arrbill1.remove(positon1);
					adapterbill1.notifyDataSetChanged();
					adapterbill2.notifyDataSetChanged();
					positon1 = 0;
				}
			}
		});
		btn_chuyendong_21.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same merge-or-append logic as the 1 to 2 handler, with the lists swapped.
				if(Utinity.Tach_Mon==0)
				{
					boolean check=false;
					if(arrbill2.size()==0)
						return;
					/*gop vao dong cung mon trong bill1*/
					for(int i = 0; i < arrbill1.size(); i++)
					{
						if(arrbill2.size()==0)
							return;
						if(arrbill1.get(i).getProductID().equals(arrbill2.get(positon2).getProductID())&&(arrbill2.get(positon2).getQuantity()>=0)
								&& (arrbill1.get(i).getQuantity()>=0))
						{
							BillDetail b=BillDetailBus.copy(arrbill2.get(positon2));
							b.setQuantity(b.getQuantity()+ arrbill1.get(i).getQuantity());
							b.setAmount(b.getQuantity()*b.getUnitPrice());
							b.setDiscountAmount((b.getAmount()/100)*b.getDiscount());
							b.setQtyPrinted(b.getQtyPrinted()+arrbill1.get(i).getQtyPrinted());
							arrbill1.remove(i);
							arrbill1.add(i, b);
							arrbill2.remove(positon2);
							adapterbill2.notifyDataSetChanged();
							adapterbill1.notifyDataSetChanged();
							positon2 = 0;
							return;
						}

					}
					if(check==false)
					{
						arrbill1.add((BillDetail)lv_bill2.getItemAtPosition(positon2));
						arrbill2.remove(positon2);
						adapterbill2.notifyDataSetChanged();
						adapterbill1.notifyDataSetChanged();
					}
					positon2 = 0;
				}
				else
				{
					if(arrbill2.size()==0)
						return;
					arrbill1.add((BillDetail)lv_bill2.getItemAtPosition(positon2));
					arrbill2.remove(positon2);
					adapterbill2.notifyDataSetChanged();
					adapterbill1.notifyDataSetChanged();
					positon2 = 0;
				}
			}
		});
		/*su kien chuyen het tat ca*/
		btn_chuyenall_12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(arrbill1.size()==0)
					return;
				/*neu bill 2 rong*/
				if(arrbill2.size()==0)
				{
					// Bill 2 is empty: every line is appended unchanged, and bill 1 is cleared
					// only after the loop, since removing inside the loop would shift the indices
					// being read.
					for(int i=0;i<arrbill1.size();i++)
					{
						Log.d("size", arrbill1.size()+" "+i);
						arrbill2.add(arrbill1.get(i));
						adapterbill2.notifyDataSetChanged();
					}
					arrbill1.removeAll(arrbill1);
					adapterbill1.notifyDataSetChanged();
					positon1 = 0;
				}
				else
				{
					/*neu bill2 co item*/
					if(Utinity.Tach_Mon == 0)
					{
						// Each bill1 line merges into the first matching bill2 line or is
						// appended. Because appended lines join arrbill2, a later bill1 line of
						// the same product merges into a line appended earlier in this loop.
						for(int i=0;i<arrbill1.size();i++)
						{
							boolean check_add_update=false;
							for(int j=0;j<arrbill2.size();j++)
							{
								if(arrbill2.get(j).getProductID().equals(arrbill1.get(i).getProductID()) && (arrbill1.get(i).getQuantity()>=0) && ( arrbill2.get(j).getQuantity()>=0))
								{
									check_add_update=true;
									BillDetail b=BillDetailBus.copy(arrbill1.get(i));
									b.setQuantity(b.getQuantity()+ (arrbill2.get(j).getQuantity()));
									b.setAmount(b.getQuantity()*b.getUnitPrice());
									b.setDiscountAmount((b.getAmount()/100)*b.getDiscount());
									b.setQtyPrinted(b.getQtyPrinted()+arrbill2.get(j).getQtyPrinted());
									arrbill2.remove(j);
									arrbill2.add(j, b);
								}
								// Stopping at the first match means a product merges into one line
								// only.
								if(check_add_update)	
									break;
							}
							if(check_add_update==false)
							{
								// arrbill1 is unchanged during the loop, so row i of the list view
								// is still bill1's line i.
								arrbill2.add((BillDetail)lv_bill1.getItemAtPosition(i));
							}
						}
						arrbill1.removeAll(arrbill1);
						adapterbill1.notifyDataSetChanged();
						adapterbill2.notifyDataSetChanged();
						positon1 = 0;
					}
					else
					{
						for(int i=0;i<arrbill1.size();i++)
						{
							arrbill2.add(arrbill1.get(i));
							adapterbill2.notifyDataSetChanged();
						}
						arrbill1.removeAll(arrbill1);
						adapterbill1.notifyDataSetChanged();
						positon1 = 0;
					}
				}
			}
		});
		btn_chuyenall_21.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(arrbill2.size()==0) 
					return;
				/*neu bill1 rong*/
				if(arrbill1.size() == 0)
				{
					for(int i=0;i<arrbill2.size();i++)
					{
						arrbill1.add(arrbill2.get(i));
						adapterbill1.notifyDataSetChanged();
					}
					arrbill2.removeAll(arrbill2);
					adapterbill2.notifyDataSetChanged();
					positon2 = 0;
				}
				else
				{
					/*neu bill1 co item*/
					if(Utinity.Tach_Mon == 0)
					{
						// Mirror of the 1 to 2 all-lines merge, with bill 1 as the target.
						for(int i=0;i<arrbill2.size();i++)
						{
							boolean check_add_update=false;
							for(int j=0;j<arrbill1.size();j++)
							{
								if(arrbill1.get(j).getProductID().equals(arrbill2.get(i).getProductID()) && (arrbill2.get(i).getQuantity()>=0) && ( arrbill1.get(j).getQuantity()>=0))
								{
									check_add_update=true;
									BillDetail b=BillDetailBus.copy(arrbill2.get(i));
									b.setQuantity(b.getQuantity()+ (arrbill1.get(j).getQuantity()));
									b.setAmount(b.getQuantity()*b.getUnitPrice());
									b.setDiscountAmount((b.getAmount()/100)*b.getDiscount());
									b.setQtyPrinted(b.getQtyPrinted()+arrbill1.get(j).getQtyPrinted());
									arrbill1.remove(j);
									arrbill1.add(j, b);
								}
								if(check_add_update)	
									break;
							}
							if(check_add_update==false)
							{
								arrbill1.add((BillDetail)lv_bill2.getItemAtPosition(i));
							}
						}
						arrbill2.removeAll(arrbill2);
						adapterbill2.notifyDataSetChanged();
						adapterbill1.notifyDataSetChanged();
						positon2 = 0;
					}
					else
					{
						for(int i=0;i<arrbill2.size();i++)
						{
							arrbill1.add(arrbill2.get(i));
							adapterbill1.notifyDataSetChanged();
						}
						arrbill2.removeAll(arrbill2);
						adapterbill2.notifyDataSetChanged();
						positon2 = 0;
					}
				}
			}
		});
		/*su kien chuyen tung 0-> tung 1 va nguoc lai*/
		btn_chuyen1_12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves a single unit from the selected bill1 line to bill 2.
				if(arrbill1.size()==0)
					return;
				// b is the source line to shrink and b2 the unit to move. Both are copies, so the
				// lists change only through the set, add and remove calls below.
				BillDetail b=BillDetailBus.copy(arrbill1.get(positon1));
				BillDetail b2=BillDetailBus.copy(b);
				
				// Lines with a negative quantity are refused with a toast, so a single unit is
				// never split off them.
				if(b.getQuantity()<0)
				{
					Toast.makeText(context, "Không chuyển 1 với món trả", Toast.LENGTH_SHORT).show();
					return;
				}
				boolean flag_add_update=false;
				if(Utinity.Tach_Mon==0)
				for(int i=0;i<arrbill2.size();i++)
				{
					if(arrbill2.get(i).getProductID().equals(b2.getProductID()) && (b2.getQuantity()>=0) &&( arrbill2.get(i).getQuantity()>=0) )
					{
						flag_add_update=true;
						
						
						// The printed count follows the moved unit. If the source has more units
						// than printed, the moved unit counts as unprinted and the target keeps
						// its printed count; otherwise the target's count rises by one. For
						// example, source 3 printed 3 onto target 2 printed 2 gives 3 printed 3.
						if(b2.getQuantity() > b2.getQtyPrinted() )
							b2.setQtyPrinted( arrbill2.get(i).getQtyPrinted() );
						else
							b2.setQtyPrinted( arrbill2.get(i).getQtyPrinted()+1 );
						b2.setQuantity(arrbill2.get(i).getQuantity()+1);
						// The amount uses the target's unit price times its new quantity, while
						// the discount percent comes from the copied source line.
						b2.setAmount((arrbill2.get(i).getUnitPrice())*(arrbill2.get(i).getQuantity() + 1));
						b2.setDiscountAmount(( b2.getAmount()/100)*b2.getDiscount());
						arrbill2.set(i, b2);
						adapterbill2.notifyDataSetChanged();
					}
					if(flag_add_update)	
						break;
				}
				if(flag_add_update==false)
				{
					// A new one-unit line is printed 0 if the source had unprinted units, else 1;
					// for example, source 3 printed 1 gives printed 0.
					if(b2.getQuantity() > b2.getQtyPrinted())
						b2.setQtyPrinted(0);
					else
						b2.setQtyPrinted(1);
					b2.setQuantity(1);
					b2.setAmount(b.getUnitPrice());
					b2.setDiscountAmount((( b2.getAmount()/100)*b2.getDiscount()));
					arrbill2.add(b2);
					adapterbill2.notifyDataSetChanged();
				}


				// The source keeps its remaining units. Its quantity drops by one, and its printed
				// count drops only when every unit was printed: 3 printed 1 becomes 2 printed 1,
				// and 3 printed 3 becomes 2 printed 2. A last unit removes the line.
				if(b.getQuantity()>1)
				{
					if(b.getQuantity() > b.getQtyPrinted())
						;
					else
						b.setQtyPrinted( b.getQtyPrinted() - 1 );
					
					b.setQuantity(b.getQuantity()-1);
					b.setAmount((b.getUnitPrice()*b.getQuantity()));
					b.setDiscountAmount(( b.getAmount()/100)*b.getDiscount());
					arrbill1.set(positon1, b);
					adapterbill1.notifyDataSetChanged();
				}
				else
				{
					arrbill1.remove(positon1);
					adapterbill1.notifyDataSetChanged();
					positon1 = 0;
				}

			}
		});
		btn_chuyen1_21.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(arrbill2.size()==0)
					return;
				// b is the bill2 element itself, not a copy, so the changes below alter it in
				// place before set stores it back.
				BillDetail b = arrbill2.get(positon2);
				BillDetail b2 = BillDetailBus.copy(b);
				
				if(b.getQuantity()<0)
				{
					Toast.makeText(context, "Không chuyển 1 với món trả", Toast.LENGTH_SHORT).show();
					return;
				}
				boolean flag_add_update=false;
				if(Utinity.Tach_Mon==0)
				for(int i=0;i<arrbill1.size();i++)
				{
					// Same single-unit merge as the 1 to 2 handler, with the lists swapped.
					if(arrbill1.get(i).getProductID().equals(b2.getProductID()) && ( b2.getQuantity()>=0) && (arrbill1.get(i).getQuantity()>=0) )
					{
						flag_add_update=true;
						if(b2.getQuantity() > b2.getQtyPrinted() )
							b2.setQtyPrinted( arrbill1.get(i).getQtyPrinted() );
						else
							b2.setQtyPrinted( arrbill1.get(i).getQtyPrinted()+1 );
						b2.setQuantity(arrbill1.get(i).getQuantity()+1);
						b2.setAmount((arrbill1.get(i).getUnitPrice() )*(arrbill1.get(i).getQuantity() + 1));
						b2.setDiscountAmount(( b2.getAmount()/100)*b2.getDiscount());
						arrbill1.set(i, b2);
						adapterbill1.notifyDataSetChanged();
					}
					if(flag_add_update)	
						break;
				}
				if(flag_add_update==false)
				{
					if(b2.getQuantity() > b2.getQtyPrinted())
						b2.setQtyPrinted(0);
					else
						b2.setQtyPrinted(1);
					b2.setQuantity(1);
					b2.setAmount(b.getUnitPrice());
					b2.setDiscountAmount(( b2.getAmount()/100)*b2.getDiscount());
					arrbill1.add(b2);
					adapterbill1.notifyDataSetChanged();
				}


				if(b.getQuantity()>1)
				{
					
					if(b.getQuantity() > b.getQtyPrinted())
						;
					else
						b.setQtyPrinted( b.getQtyPrinted() - 1 );
					b.setQuantity(b.getQuantity()-1);
					b.setAmount((b.getUnitPrice() *b.getQuantity()));
					b.setDiscountAmount(( b.getAmount()/100)*b.getDiscount());
					arrbill2.set(positon2, b);
					adapterbill2.notifyDataSetChanged();
				}
				else
				{
					arrbill2.remove(positon2);
					adapterbill2.notifyDataSetChanged();
					positon2 = 0;
				}
			}
		});


	} 
}
