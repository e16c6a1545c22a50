/*
 * Activity that lists one folder at a time, starting from external storage, or from "/" when that
 * is not a directory. show sets current, refills the shared entries list and notifies the adapter;
 * getView then draws a folder or file icon and labels the parent row "..". Tapping a folder calls
 * show again, tapping a file returns its absolute path and finishes, and back climbs one level
 * until the start folder, where it cancels.
 */
package com.belrelor.dmr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lets the user walk the device's folders (starting at the external storage) and pick one file.
 * Returns RESULT_OK with the String extra "file_path" (the file's absolute path); back at the
 * starting folder cancels.
 */
public class FilePicker extends Activity {
	/**
	 * Key of the result extra under which callers read the picked path.
	 */
	public static final String EXTRA_FILE_PATH = "file_path";

	TextView tv_browse_path;
	ListView browse;
	/**
	 * Bounds navigation: show and onBackPressed offer no parent row and no step up once current
	 * equals it.
	 */
	File root;
	File current;
	/**
	 * Backing list of the adapter; show changes it in place, so the adapter keeps holding the same
	 * list.
	 */
	final ArrayList<File> entries = new ArrayList<File>();
	ArrayAdapter<File> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browse);
		tv_browse_path = (TextView) findViewById(R.id.tv_browse_path);
		browse = (ListView) findViewById(R.id.browse);
		root = Environment.getExternalStorageDirectory();
		if (root == null || !root.isDirectory()) {
			root = new File("/");
		}
		adapter = new ArrayAdapter<File>(this, R.layout.list_item, entries) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
				}
				File f = getItem(position);
				ImageView image = (ImageView) convertView.findViewById(R.id.file_picker_image);
				TextView text = (TextView) convertView.findViewById(R.id.file_picker_text);
				// The parent row is told apart by position 0 and by being current's parent, since
				// it would otherwise show its folder's own name.
				boolean up = position == 0 && !current.equals(root) && f.equals(current.getParentFile());
				image.setImageResource(f.isDirectory() ? R.drawable.folder : R.drawable.file);
				text.setText(up ? ".." : f.getName());
				return convertView;
			}
		};
		browse.setAdapter(adapter);
		browse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File f = entries.get(position);
				// Directories, the ".." row included, open in place; anything else ends the
				// activity with its path.
				if (f.isDirectory()) {
					show(f);
				} else {
					Intent data = new Intent();
					data.putExtra(EXTRA_FILE_PATH, f.getAbsolutePath());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		show(root);
	}

	/** Lists the folder: a ".." row (below the start folder only), then folders, then files, by name. */
	private void show(File dir) {
		current = dir;
		tv_browse_path.setText(dir.getAbsolutePath());
		entries.clear();
		if (!dir.equals(root) && dir.getParentFile() != null) {
			entries.add(dir.getParentFile());
		}
		// listFiles gives null for an unreadable folder, which then shows only its ".." row.
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// Folders sort before files, and names compare ignoring case: folder "b" with
					// files "C.txt" and "a.jpg" lists as b, a.jpg, C.txt.
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File f : files) {
				// Hidden entries are dropped after sorting, so the order of the rest is unchanged.
				if (!f.isHidden()) {
					entries.add(f);
				}
			}
		}
		// Needed because entries changed without going through the adapter.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Same test as in show, so back walks exactly the ".." chain up to root.
		if (!current.equals(root) && current.getParentFile() != null) {
			show(current.getParentFile());
		} else {
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}
}
