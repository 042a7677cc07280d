/*
 * Opens the bundled question database through SQLiteAssetHelper and reads whole question tables
 * into Soal lists. getDbInstance creates one shared helper and stores its writable database in the
 * static db field, which all three readers query, so getDbInstance must run before any reader.
 * Each reader selects every row of its table, copies the columns onto a new Soal and closes the
 * cursor. Only the Indonesian reader reads the gambar_ column; the other two do not read it.
 */
package edu.callevik.unsd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteAssetHelper
{
	/**
	 * Shared helper; null before the first getDbInstance and again after close.
	 */
	private static DBHelper dbInstance = null;
	/**
	 * Set only when getDbInstance creates a new helper; close clears dbInstance but not this
	 * field.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * File name SQLiteAssetHelper looks for among the app's bundled assets and copies on first
	 * open.
	 */
	private static final String DB_NAME 	= "un_sd.db";
	private static final int DB_VER 		= 1;
	// tabel pelajaran
	public static final String TABLE_SOAL_INDONESIA = "tb_indo";
	public static final String TABLE_SOAL_IPA = "tb_ipa";
	public static final String TABLE_SOAL_MATEMATIKA = "tb_mtk";
	
	// kolom-kolom tabel
	public static final String COL_SOAL_ID = "_id";
	public static final String COL_SOAL_SOAL = "soal_";
	public static final String COL_SOAL_PILIHAN_A = "pil_a";
	public static final String COL_SOAL_PILIHAN_B = "pil_b";
	public static final String COL_SOAL_PILIHAN_C = "pil_c";
	public static final String COL_SOAL_PILIHAN_D = "pil_d";
	public static final String COL_SOAL_JAWABAN = "jawaban_";
	public static final String COL_SOAL_GAMBAR = "gambar_";

	public DBHelper(Context context)
	{
		super(context, DB_NAME, null,  DB_VER);
	}

	/**
	 * Builds the helper and opens the writable database in the same step, so db is set whenever a
	 * new helper is made; only the context of the call that creates the helper is used, later ones
	 * are ignored.
	 */
	public static DBHelper getDbInstance(Context context)
	{
		if(dbInstance == null) {
			dbInstance = new DBHelper(context);
			db = dbInstance.getWritableDatabase();
		}
		return dbInstance;
	}

	@Override
	public synchronized void close() {
		super.close();
		if(dbInstance != null) {
			// drop the singleton so the next getDbInstance() reopens it
			dbInstance = null;
		}
	}
	
	/**
	 * Reads every row of tb_indo with no ordering clause, so list positions follow the row order
	 * SQLite returns, and the test screen uses those positions as question indexes. An empty table
	 * gives an empty list because moveToFirst returns false.
	 */
	public List<Soal> getAllSoalIndonesia()
	{
		List<Soal> soalList = new ArrayList<Soal>();
		Cursor cursor = db.query(TABLE_SOAL_INDONESIA,
				new String[]{COL_SOAL_ID,
				COL_SOAL_SOAL,
				COL_SOAL_PILIHAN_A,
				COL_SOAL_PILIHAN_B,
				COL_SOAL_PILIHAN_C,
				COL_SOAL_PILIHAN_D,
				COL_SOAL_JAWABAN,
				COL_SOAL_GAMBAR},
				null,
				null, null, null, null);
			

		if (cursor.moveToFirst())
		{
			do {

				Soal soal = new Soal();
				// getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from
				// the projection, so each column read here must also be listed in the query above.
				soal.set_id(cursor.getInt(cursor.
						getColumnIndexOrThrow(COL_SOAL_ID)));
				soal.setSoal_(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_SOAL)));
				soal.setPil_a(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_A)));
				soal.setPil_b(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_B)));
				soal.setPil_c(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_C)));
				soal.setPil_d(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_D)));
				soal.setJawaban_(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_JAWABAN)));
				soal.setGambar_(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_GAMBAR)));

				soalList.add(soal);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return soalList;
	}
	/**
	 * Same steps as getAllSoalIndonesia for tb_ipa, without the gambar_ column, so setGambar_ is
	 * never called on these questions.
	 */
	public List<Soal> getAllSoalIpa()
	{
		List<Soal> soalList = new ArrayList<Soal>();
		Cursor cursor = db.query(TABLE_SOAL_IPA,
				new String[]{COL_SOAL_ID,
				COL_SOAL_SOAL,
				COL_SOAL_PILIHAN_A,
				COL_SOAL_PILIHAN_B,
				COL_SOAL_PILIHAN_C,
				COL_SOAL_PILIHAN_D,
				COL_SOAL_JAWABAN},
				null,
				null, null, null, null);
			

		if (cursor.moveToFirst())
		{
			do {

				Soal soal = new Soal();
				soal.set_id(cursor.getInt(cursor.
						getColumnIndexOrThrow(COL_SOAL_ID)));
				soal.setSoal_(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_SOAL)));
				soal.setPil_a(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_A)));
				soal.setPil_b(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_B)));
				soal.setPil_c(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_C)));
				soal.setPil_d(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_D)));
				soal.setJawaban_(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_JAWABAN)));

				soalList.add(soal);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return soalList;
	}
	/**
	 * Same steps for tb_mtk, also without the gambar_ column.
	 */
	public List<Soal> getAllSoalMatematika()
	{
		List<Soal> soalList = new ArrayList<Soal>();
		Cursor cursor = db.query(TABLE_SOAL_MATEMATIKA,
				new String[]{COL_SOAL_ID,
				COL_SOAL_SOAL,
				COL_SOAL_PILIHAN_A,
				COL_SOAL_PILIHAN_B,
				COL_SOAL_PILIHAN_C,
				COL_SOAL_PILIHAN_D,
				COL_SOAL_JAWABAN},
				null,
				null, null, null, null);
			

		if (cursor.moveToFirst())
		{
			do {

				Soal soal = new Soal();
				soal.set_id(cursor.getInt(cursor.
						getColumnIndexOrThrow(COL_SOAL_ID)));
				soal.setSoal_(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_SOAL)));
				soal.setPil_a(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_A)));
				soal.setPil_b(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_B)));
				soal.setPil_c(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_C)));
				soal.setPil_d(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_PILIHAN_D)));
				soal.setJawaban_(cursor.getString(cursor.
						getColumnIndexOrThrow(COL_SOAL_JAWABAN)));

				soalList.add(soal);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return soalList;
	}
}
