/*
 * An expandable adapter for a three-level permission tree: top-level menus, their submenus and
 * each submenu's rights, with the checked state kept on the model objects. Each menu has exactly
 * one child row, a nested CustExpListview backed by SecondLevelAdapter, which lists that menu's
 * submenus as groups and their rights as children. Checkbox clicks spread state both ways. A menu
 * toggle sets all of its submenus and rights, and a submenu toggle sets its rights. Checking or
 * unchecking a submenu or right also marks its parents checked if they were not. After each change
 * the adapter whose rows changed calls notifyDataSetChanged.
 */
package com.belrelor.dmr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;
import com.belrelor.dmr.object.RightCheck;
import com.belrelor.dmr.object.SysmenuCheckbox;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterExpandableListViewPhanQuyen extends
		BaseExpandableListAdapter {
	/**
	 * Top-level menus, in display order.
	 */
	ArrayList<SysmenuCheckbox> level1;
	/**
	 * Submenus per menu, looked up with the level1 items themselves as keys.
	 */
	HashMap<SysmenuCheckbox, ArrayList<SysmenuCheckbox>> level2;
	/**
	 * Rights per submenu, looked up with the level2 items as keys.
	 */
	HashMap<SysmenuCheckbox, ArrayList<RightCheck>> level3;
	String UserID;

	Context context;

	public AdapterExpandableListViewPhanQuyen(Context context,
			ArrayList<SysmenuCheckbox> level1,
			HashMap<SysmenuCheckbox, ArrayList<SysmenuCheckbox>> level2,
			HashMap<SysmenuCheckbox, ArrayList<RightCheck>> level3,
			String UserID) {
		this.context = context;
		this.level1 = level1;
		this.level2 = level2;
		this.level3 = level3;
		this.UserID = UserID;
	}

	@Override
	public int getGroupCount() {
		return this.level1.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child row per menu; that single row hosts the whole nested list of submenus
		// and rights.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return level1.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child rows are built in getChildView straight from level2, so no child object is
		// returned here.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final SysmenuCheckbox sysmenuCheckbox = (SysmenuCheckbox) getGroup(groupPosition);

		ViewholderLevel1 viewholder;
		if (convertView == null) {
			viewholder = new ViewholderLevel1();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_level1_phanquyen,
					null);
			viewholder.tv_item_level1_phanquyen = (TextView) convertView
					.findViewById(R.id.tv_item_level1_phanquyen);
			viewholder.cb_item_level1_phanquyen = (CheckBox) convertView
					.findViewById(R.id.cb_item_level1_phanquyen);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewholderLevel1) convertView.getTag();
		}

		viewholder.tv_item_level1_phanquyen.setTextColor(Color.BLACK);
		// The top-level label always uses getPrompt, while the nested levels pick the text by
		// Utinity.language.
		viewholder.tv_item_level1_phanquyen.setText(sysmenuCheckbox
				.getSysmenu().getPrompt());
		viewholder.cb_item_level1_phanquyen.setChecked(sysmenuCheckbox
				.isCheck());
		// Toggling a top-level menu applies the same state to all its submenus and rights
		viewholder.cb_item_level1_phanquyen
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips the menu first, then copies its new value down. Example:
						// unchecking a menu with 2 submenus of 3 rights each unchecks all 2 + 6
						// entries. Every submenu needs a list in level3 here, or the inner loop
						// throws.
						sysmenuCheckbox.setCheck(!sysmenuCheckbox.isCheck());
						for (int i = 0; i < level2.get(level1.get(groupPosition))
								.size(); i++) {
							level2.get(level1.get(groupPosition)).get(i)
									.setCheck(sysmenuCheckbox.isCheck());
							for (int j = 0; j < level3.get(
									level2.get(level1.get(groupPosition)).get(i))
									.size(); j++) {
								level3.get(
										level2.get(level1.get(groupPosition))
												.get(i)).get(j)
										.setCheck(sysmenuCheckbox.isCheck());
							}
						}
						// The redraw rebuilds each child row with a new nested adapter, so the
						// nested checkboxes pick up the new state.
						notifyDataSetChanged();
					}
				});

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new nested list is made on every call instead of reusing convertView.
		CustExpListview SecondLevelexplv = new CustExpListview(context);
		// The menu's index is passed along so the nested adapter can check this menu when a
		// submenu or right is clicked.
		SecondLevelexplv.setAdapter(new SecondLevelAdapter(level2
				.get(level1.get(groupPosition)), level3, groupPosition));
		SecondLevelexplv.setGroupIndicator(null);

		return SecondLevelexplv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ViewholderLevel1 {
		TextView tv_item_level1_phanquyen;
		CheckBox cb_item_level1_phanquyen;
	}

	public class SecondLevelAdapter extends BaseExpandableListAdapter {
		ArrayList<SysmenuCheckbox> Group;
		HashMap<SysmenuCheckbox, ArrayList<RightCheck>> Child;
		/**
		 * Index in level1 of the menu that owns these submenus.
		 */
		int groupPositonlv1;

		@Override
		public void onGroupCollapsed(int groupPosition) {
			super.onGroupExpanded(groupPosition);
		}

		public SecondLevelAdapter(ArrayList<SysmenuCheckbox> Group,
				HashMap<SysmenuCheckbox, ArrayList<RightCheck>> Child,
				int groupPositonlv1) {
			this.Group = Group;
			this.Child = Child;
			this.groupPositonlv1 = groupPositonlv1;
		}

		@Override
		public int getGroupCount() {
			return Group.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A submenu with no entry in the rights map makes the lookup throw, and the exception
			// leaves the count at 0, so the submenu shows no rights.
			int size = 0;
			try {
				size = Child.get(Group.get(groupPosition)).size();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return size;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return Group.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Unlike getChildrenCount, this lookup has no guard. It is only reached for positions
			// below the count, so a submenu with no entry in the rights map is never asked for a
			// child.
			return Child.get(Group.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			final SysmenuCheckbox sysmenuCheckbox = (SysmenuCheckbox) getGroup(groupPosition);

			ViewHolderLevel2 viewHolderLevel2;
			if (convertView == null) {
				viewHolderLevel2 = new ViewHolderLevel2();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(R.layout.item_level2_phanquyen, null);
				viewHolderLevel2.tv_item_level2_phanquyen = (TextView) convertView
						.findViewById(R.id.tv_item_level2_phanquyen);
				viewHolderLevel2.cb_item_level2_phanquyen = (CheckBox) convertView
						.findViewById(R.id.cb_item_level2_phanquyen);
				convertView.setTag(viewHolderLevel2);
			} else {
				viewHolderLevel2 = (ViewHolderLevel2) convertView.getTag();
			}

			viewHolderLevel2.tv_item_level2_phanquyen.setTextColor(Color.BLACK);
			// Picks the label by language code: "en" uses getPrompt2, "cn" getPrompt3 and "vn"
			// getPrompt. Any other code leaves the text set by the layout or a recycled row.
			if (Utinity.language.equals("en")) {
				viewHolderLevel2.tv_item_level2_phanquyen
						.setText(sysmenuCheckbox.getSysmenu().getPrompt2());
			}
			if (Utinity.language.equals("cn")) {
				viewHolderLevel2.tv_item_level2_phanquyen
						.setText(sysmenuCheckbox.getSysmenu().getPrompt3());
			}
			if (Utinity.language.equals("vn")) {
				viewHolderLevel2.tv_item_level2_phanquyen
						.setText(sysmenuCheckbox.getSysmenu().getPrompt());
			}
			viewHolderLevel2.cb_item_level2_phanquyen
					.setChecked(sysmenuCheckbox.isCheck());
			// Toggling a submenu applies its state to its rights and checks the parent menu
			viewHolderLevel2.cb_item_level2_phanquyen
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The submenu's new value is copied to all of its rights, checked or
							// unchecked.
							sysmenuCheckbox.setCheck(!sysmenuCheckbox
									.isCheck());

							for (int i = 0; i < Child
									.get(Group.get(groupPosition)).size(); i++) {
								Child.get(Group.get(groupPosition)).get(i)
										.setCheck(sysmenuCheckbox.isCheck());
							}
							// Redraws the nested list so the rights show the copied state.
							notifyDataSetChanged();

							// The parent menu is only ever switched on here. For example,
							// unchecking a submenu of a checked menu leaves the menu checked.
							if (level1.get(groupPositonlv1).isCheck() == false) {
								level1.get(groupPositonlv1).setCheck(true);
								AdapterExpandableListViewPhanQuyen.this
										.notifyDataSetChanged();
							}
						}
					});

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final RightCheck rightCheck = (RightCheck) getChild(groupPosition,
					childPosition);

			ViewHolderLevel3 viewHolderLevel3;
			if (convertView == null) {
				viewHolderLevel3 = new ViewHolderLevel3();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(R.layout.item_level3_phanquyen, null);
				viewHolderLevel3.tv_item_level3_phanquyen = (TextView) convertView
						.findViewById(R.id.tv_item_level3_phanquyen);
				viewHolderLevel3.cb_item_level3_phanquyen = (CheckBox) convertView
						.findViewById(R.id.cb_item_level3_phanquyen);
				convertView.setTag(viewHolderLevel3);
			} else {
				viewHolderLevel3 = (ViewHolderLevel3) convertView.getTag();
			}

			viewHolderLevel3.tv_item_level3_phanquyen.setTextColor(Color.BLACK);
			if (Utinity.language.equals("en")) {
				viewHolderLevel3.tv_item_level3_phanquyen.setText(rightCheck
						.getRightEN());
			}
			if (Utinity.language.equals("vn")) {
				viewHolderLevel3.tv_item_level3_phanquyen.setText(rightCheck
						.getRightVN());
			}
			if (Utinity.language.equals("cn")) {
				viewHolderLevel3.tv_item_level3_phanquyen.setText(rightCheck
						.getRightCN());
			}
			viewHolderLevel3.cb_item_level3_phanquyen.setChecked(rightCheck
					.isCheck());
			viewHolderLevel3.cb_item_level3_phanquyen
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A right toggles on its own. Its submenu and menu are then checked if
							// they were not, so unchecking a right never unchecks a parent.
							rightCheck.setCheck(!rightCheck.isCheck());

							if (Group.get(groupPosition).isCheck() == false) {
								Group.get(groupPosition).setCheck(true);
								// Only the nested list is redrawn for the submenu change; the
								// outer adapter is notified separately below for the menu.
								notifyDataSetChanged();
							}

							if (level1.get(groupPositonlv1).isCheck() == false) {
								level1.get(groupPositonlv1).setCheck(true);
								AdapterExpandableListViewPhanQuyen.this
										.notifyDataSetChanged();
							}
						}
					});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		private class ViewHolderLevel2 {
			TextView tv_item_level2_phanquyen;
			CheckBox cb_item_level2_phanquyen;
		}

		private class ViewHolderLevel3 {
			TextView tv_item_level3_phanquyen;
			CheckBox cb_item_level3_phanquyen;
		}
	}

	public class CustExpListview extends ExpandableListView {

		public CustExpListview(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			widthMeasureSpec = MeasureSpec.makeMeasureSpec(
					ViewGroup.LayoutParams.MATCH_PARENT, MeasureSpec.AT_MOST);
			// Lets the nested list take its full height so it is laid out fully inside the parent list
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);

			// Measured against this large AT_MOST height, the nested list gets the full height of
			// its rows. MeasureSpec keeps size in its low 30 bits, and Integer.MAX_VALUE >> 2 is
			// the largest size those bits can hold.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		}
	}

}
