/*
 * Checks, under Robolectric, that DBHelper's three subject lists hold one Soal per table row, each
 * named with its subject prefix. It also checks that Indonesia rows can carry a reading-text image
 * while Matematika rows carry none.
 */
package edu.callevik.unsd;

import static org.junit.Assert.*;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	/**
	 * Counts the table with SQL count(*) and compares that with the list size, so a skipped or
	 * doubled row fails. Each soal_ name must start with the prefix, and the name is the failure
	 * message.
	 */
	private static void assertAllRows(DBHelper db, String table, List<Soal> soal, String prefix) {
		Cursor c = db.getReadableDatabase().rawQuery("SELECT count(*) FROM " + table, null);
		c.moveToFirst();
		assertEquals(c.getInt(0), soal.size());
		c.close();
		for (Soal s : soal) {
			assertTrue(s.getSoal_(), s.getSoal_().startsWith(prefix));
		}
	}

	@Test
	public void readsEveryRowAndGambarForIndonesiaOnly() {
		DBHelper db = DBHelper.getDbInstance(RuntimeEnvironment.getApplication());
		List<Soal> indo = db.getAllSoalIndonesia();
		assertAllRows(db, DBHelper.TABLE_SOAL_INDONESIA, indo, "indo");
		assertEquals("teks1.png", indo.get(0).getGambar_());
		// The second Indonesia row has no image, and it reads back as null rather than as an empty
		// string.
		assertNull(indo.get(1).getGambar_());
		assertEquals("2", indo.get(1).getJawaban_());
		assertEquals("Kalimat penjelas", indo.get(0).getPil_b());

		List<Soal> ipa = db.getAllSoalIpa();
		assertAllRows(db, DBHelper.TABLE_SOAL_IPA, ipa, "ipa");
		List<Soal> mtk = db.getAllSoalMatematika();
		assertAllRows(db, DBHelper.TABLE_SOAL_MATEMATIKA, mtk, "mtk");
		for (Soal s : mtk) {
			assertNull(s.getGambar_());
		}
		db.close();
	}
}
