package com.belrelor.dmr.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.dmr.CustomProgressDialog;
import com.belrelor.dmr.R;
import com.belrelor.dmr.Utinity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Chooses the Bluetooth receipt printer: lists the devices paired with this one, connects the one
 * the user taps over RFCOMM (Serial Port Profile), puts its output stream in
 * Utinity.mmOutputStream and closes with RESULT_OK, so the screen that opened it (request code
 * 888) prints. Back or "Thoát" closes with RESULT_CANCELED and no stream.
 */
public class MainActivityBlueTooth extends Activity {

	/** The Serial Port Profile, the service receipt printers offer. */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * The request codes only need to differ from each other, because each result callback tells
	 * them apart.
	 */
	static final int REQUEST_ENABLE_BT = 1;
	static final int REQUEST_PERMISSION = 2;
	/** The open connection; kept so that the stream in Utinity.mmOutputStream outlives this screen. */
	static BluetoothSocket mmSocket;

	TextView tv_mainbluetooth_title, tv_mainbluetooth_empty;
	ListView lv_mainbluetooth_device;
	Button btn_mainbluetooth_lammoi, btn_mainbluetooth_thoat;
	BluetoothAdapter bluetoothAdapter;
	ArrayList<BluetoothDevice> arrDevice = new ArrayList<BluetoothDevice>();
	AdapterDevice adapter;
	CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView, because Android refuses window features once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainbluetooth);
		Utinity.changeLanguage(Utinity.language, Utinity.getAllID(MainActivityBlueTooth.class), this, this);
		tv_mainbluetooth_title = (TextView) findViewById(R.id.tv_mainbluetooth_title);
		tv_mainbluetooth_empty = (TextView) findViewById(R.id.tv_mainbluetooth_empty);
		lv_mainbluetooth_device = (ListView) findViewById(R.id.lv_mainbluetooth_device);
		btn_mainbluetooth_lammoi = (Button) findViewById(R.id.btn_mainbluetooth_lammoi);
		btn_mainbluetooth_thoat = (Button) findViewById(R.id.btn_mainbluetooth_thoat);

		adapter = new AdapterDevice(this, arrDevice);
		lv_mainbluetooth_device.setAdapter(adapter);
		// The empty text shows while no paired device is listed, including when the permission was
		// refused.
		lv_mainbluetooth_device.setEmptyView(tv_mainbluetooth_empty);
		lv_mainbluetooth_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes arrDevice, which is the adapter's own list, so it names the
				// tapped device.
				new ConnectTask().execute(arrDevice.get(position));
			}
		});
		btn_mainbluetooth_lammoi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh runs the permission and Bluetooth checks again, so it also recovers
				// after a refusal or after Bluetooth was switched off.
				start();
			}
		});
		btn_mainbluetooth_thoat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// When the system service is missing, the default adapter is tried instead; both are null
		// on devices without Bluetooth.
		bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
		// With no adapter nothing can be listed; the return keeps start() from running against a
		// null adapter.
		if (bluetoothAdapter == null) {
			Toast.makeText(this, "Thiết bị không hỗ trợ Bluetooth", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		start();
	}

	/** Asks for the permission and for Bluetooth to be on when they are missing, then lists the devices. */
	void start() {
		// BLUETOOTH_CONNECT is asked for at run time only from Android 12 (API 31). It is checked
		// before isEnabled and the enable request, which need it there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
				&& checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.BLUETOOTH_CONNECT }, REQUEST_PERMISSION);
		} else if (!bluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else {
			listDevices();
		}
	}

	/** The paired devices; a printer is paired once in the system settings. */
	void listDevices() {
		// The list is cleared first so that a refresh does not list a device twice.
		arrDevice.clear();
		try {
			// Without the permission the SecurityException leaves the list empty, and the empty
			// text shows.
			arrDevice.addAll(bluetoothAdapter.getBondedDevices());
		} catch (SecurityException e) {
			Log.d("bluetooth", "" + e.toString());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION) {
			// grantResults is empty when the request was interrupted, and that counts as a
			// refusal. When granted, start() moves on to the Bluetooth check.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				start();
			} else {
				Toast.makeText(this, "Chưa được cấp quyền kết nối Bluetooth", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT) {
			// When the user declines, the list stays as it was; Refresh asks again.
			if (resultCode == RESULT_OK) {
				listDevices();
			} else {
				Toast.makeText(this, "Bluetooth chưa được bật", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing after the activity is gone would leak its window, for example
		// when the screen closes while connecting.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/** The device's name, or its address when the name can't be read. */
	static String nameOf(BluetoothDevice device) {
		try {
			String name = device.getName();
			if (name != null && !name.isEmpty()) {
				return name;
			}
		} catch (SecurityException e) {
			Log.d("bluetooth", "" + e.toString());
		}
		// A device with no readable name, or an empty one, is listed by its address.
		return device.getAddress();
	}

	/** Opens the RFCOMM socket to the chosen device; the stream on success, null on failure. */
	class ConnectTask extends AsyncTask<BluetoothDevice, Void, OutputStream> {
		/**
		 * Set in doInBackground and read in onPostExecute for the message, on either outcome.
		 */
		String name = "";

		@Override
		protected void onPreExecute() {
			// A printer takes one connection at a time: the earlier one is closed first.
			Utinity.mmOutputStream = null;
			closeSocket();
			dialog = new CustomProgressDialog(MainActivityBlueTooth.this);
			dialog.show();
		}

		@Override
		protected OutputStream doInBackground(BluetoothDevice... params) {
			// Only the first device passed is connected.
			BluetoothDevice device = params[0];
			name = nameOf(device);
			BluetoothSocket socket = null;
			try {
				try {
					// Discovery slows the connection down; it is off in the common case anyway.
					bluetoothAdapter.cancelDiscovery();
				} catch (SecurityException e) {
					Log.d("bluetooth", "" + e.toString());
				}
				socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				// connect() blocks until it connects or fails, which is why it runs on the
				// background thread.
				socket.connect();
				OutputStream out = socket.getOutputStream();
				// mmSocket is set only on success, so closeSocket() never sees a failed socket; a
				// failed one is closed below.
				mmSocket = socket;
				return out;
			} catch (IOException | SecurityException e) {
				Log.d("bluetooth connect", "" + e.toString());
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e2) {
						Log.d("bluetooth close", "" + e2.toString());
					}
				}
			}
			// Null tells onPostExecute the connection failed.
			return null;
		}

		@Override
		protected void onPostExecute(OutputStream out) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// On failure the screen stays open so another device can be tapped, and
			// Utinity.mmOutputStream stays null from onPreExecute.
			if (out == null) {
				Toast.makeText(MainActivityBlueTooth.this, "Không kết nối được máy in " + name, Toast.LENGTH_SHORT).show();
				return;
			}
			// The stream is published only on success, before RESULT_OK reaches the screen that
			// prints.
			Utinity.mmOutputStream = out;
			Toast.makeText(MainActivityBlueTooth.this, "Đã kết nối máy in " + name, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		}
	}

	/** Closes the connection of an earlier choice, if any. */
	static void closeSocket() {
		if (mmSocket != null) {
			try {
				mmSocket.close();
			} catch (IOException e) {
				Log.d("bluetooth close", "" + e.toString());
			}
			// Cleared so that a later call does nothing.
			mmSocket = null;
		}
	}

	/** One row per device: its name and its address. */
	static class AdapterDevice extends ArrayAdapter<BluetoothDevice> {
		AdapterDevice(Context context, ArrayList<BluetoothDevice> arr) {
			super(context, R.layout.list_item_device, arr);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and both of its texts are overwritten.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_device, parent, false);
			}
			BluetoothDevice device = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_item_device_name)).setText(nameOf(device));
			((TextView) convertView.findViewById(R.id.tv_item_device_address)).setText(device.getAddress());
			return convertView;
		}
	}
}
