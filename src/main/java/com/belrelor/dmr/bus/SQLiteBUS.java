/*
 * Keeps the app's local configuration as name/value text pairs in one SQLite table inside the dmr
 * database. SQLiteOpenHelper creates the table on first open and rebuilds it on a version change.
 * The insert, read, update and delete methods each open the database through getWritableDatabase
 * or getReadableDatabase and address a row by its name.
 */
package com.belrelor.dmr.bus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrelor.dmr.object.ConfigLocal;

import java.util.ArrayList;

public class SQLiteBUS extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade drop the table, so every stored pair is lost on that
	 * upgrade.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "dmr";
	private static final String TB_CONFIGLOCAL="configlocal";
	private static final String KEY_NAME="name";
	private static final String KEY_VALUE="valueconfig";
	
	public SQLiteBUS(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// name is the primary key, so at most one row exists per name.
		String tao_tb_configlocal = "create table "+TB_CONFIGLOCAL+" ( "+KEY_NAME+" text primary key, "+KEY_VALUE+" text )";
		db.execSQL(tao_tb_configlocal);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists "+TB_CONFIGLOCAL);
		onCreate(db);
	}

	public void insertConfiglocal(ConfigLocal config){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(KEY_NAME, config.getName());
		value.put(KEY_VALUE, config.getValueConfig());
		// db.insert returns -1 instead of throwing on a duplicate name, so inserting an existing
		// name keeps the old value; updateConfigLocal is the way to change it.
		db.insert(TB_CONFIGLOCAL, null, value);
	}

	public ArrayList<ConfigLocal> getAllConfigLocal(){
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<ConfigLocal> arrcf = new ArrayList<ConfigLocal>();
		String sql = "select * from "+TB_CONFIGLOCAL;
		Cursor c = db.rawQuery(sql, null);
		// An empty table skips the loop and gives an empty list, not null.
		if(c.moveToFirst()){
			do{
				ConfigLocal cf = new ConfigLocal();
				// Column indexes 0 and 1 follow the table's create order, name then valueconfig.
				cf.setName(c.getString(0));
				cf.setValueConfig(c.getString(1));
				arrcf.add(cf);
			}while (c.moveToNext());
		}
		c.close();
		return arrcf;
	}
	
	public void deletConfigLocal(String name){
		SQLiteDatabase db = this.getWritableDatabase();
		// String.valueOf turns a null name into the text null, which then matches only a row
		// literally named null.
		db.delete(TB_CONFIGLOCAL, KEY_NAME+" = ?", new String[]{String.valueOf(name)});
	}
	
	public ConfigLocal getItemByNameConfigLocal(String name){
		SQLiteDatabase db = this.getReadableDatabase();
		// With no matching row this fresh object is still returned, not null, holding whatever
		// defaults ConfigLocal gives.
		ConfigLocal cf = new ConfigLocal();
		String sql = "select * from "+TB_CONFIGLOCAL+" where "+KEY_NAME+" = ?";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(name)});
		if(c.moveToFirst()){
			do{
				cf.setName(c.getString(0));
				cf.setValueConfig(c.getString(1));
			}while (c.moveToNext());
		}
		c.close();
		return cf;
	}
	
	public void updateConfigLocal(ConfigLocal configLocal,String name){
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put(KEY_VALUE, configLocal.getValueConfig());
		// Only the value column changes; if no row has this name nothing is written, as update
		// does not insert.
		db.update(TB_CONFIGLOCAL, value, KEY_NAME+" = ?", new String[]{String.valueOf(name)});
	}
}
