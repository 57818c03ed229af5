/*
 * Wraps the puzzle SQLite database. The constructor has the helper copy the bundled file into
 * place when it is absent and then stores a writable handle in db, which every query and update
 * uses. Most writers and some readers call openWritableDb first; the others reuse db as it stands.
 * Methods that return a Cursor leave it open on its first row, and the caller must close it.
 * Updates with no where clause change every row of the ayarlar table.
 */
package game.puzzle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calrefen.bilmece.puzzlee.MainActivity;

import java.io.IOException;

/**
 * The constructor opens db, so the getters that query it without opening it work from the start.
 */
public class PuzzleDatabase {
 
	private DatabaseHelper helper;
	/**
	 * Reassigned by each openWritableDb call; the open helper caches its open database, so
	 * repeated calls normally yield the same handle.
	 */
	private SQLiteDatabase db;
	 
	public PuzzleDatabase(Context context) {
		helper = new DatabaseHelper(context);
		try {
			helper.prepareDatabase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		try {
			// This opens the helper's own read-only handle. Queries here use db, which
			// openWritableDb sets.
			helper.openExisting();
			// Sets db; an SQLException from either open call is passed on to the caller unchanged.
			openWritableDb();
		} catch(SQLException sqle){
			throw sqle;
		}
	}
	
	
	
//---------------- Updates
	
	public void updateWord(String bil_id, String bil_let) {
		openWritableDb();
		// New value for one column
		ContentValues values = new ContentValues();
		values.put("bil_let", bil_let); 
		
		// Which row to update, based on the ID
		String strFilter = "bil_id=?";
		// The id is bound as an argument, so any string is matched literally against bil_id.
		String[] whereArgs = {bil_id};
		// query 
		db.update("bilmece", values, strFilter, whereArgs);

	}
	
	
	public void addGold(int gold) {
		openWritableDb();
		// The addition happens in SQL: altin 25 with gold 10 becomes 35, and a negative gold
		// subtracts.
		String sql = "UPDATE ayarlar SET altin = altin + " + gold +" WHERE _id = 1";
		db.execSQL(sql);
	}	

	public void addUserGold(String gold) {
		openWritableDb();
		// The bound string is converted to a number by SQLite arithmetic: kul_altin 3 with gold
		// "5" becomes 8.
		String sql = "UPDATE ayarlar SET kul_altin = kul_altin + ? WHERE _id = 1";
		db.execSQL(sql, new Object[]{gold});
	}	

	
	
//----------- Get Data from Database

	public Integer getCompletedCount() {
		
		Cursor c = db.rawQuery("SELECT COUNT(bil_id) AS completed_number FROM bilmece WHERE bil_tamam = 1", null); 
		c.moveToFirst();
		// One is added to the count, so 12 solved rows return 13.
		int completed = c.getInt(c.getColumnIndex("completed_number"))+1;
		c.close();
		return completed;
	}
	
	
	
	public int computeResidual(int a, int control) {
		MainActivity main = new MainActivity();
		int s1 = main.digitSum(a)*main.digitSum(a);
		int s2 = main.digitSum(control)*main.digitSum(control);
		// Subtracts the squares of both digitSum results from control. Int arithmetic wraps
		// silently on overflow.
		return control-s1-s2;
	}
	
	public String lookupContent(int a, int control) {
		MainActivity main = new MainActivity();
		int a_sum = main.digitSum(a);
		int control_sum = main.digitSum(control);
		// Int overflow wraps here too. Note the argument order below: control becomes the first
		// argument and max the second, so the residual is max minus the squared digit sums.
		int max = (control*control_sum + (a_sum+a))*(control_sum + a_sum);
		int res = computeResidual(control, max);
		return getContentByDegree(res);
	}
	
	
	public Cursor getSettings() {
		openWritableDb();
		Cursor myCursor = db.rawQuery("SELECT *  FROM ayarlar WHERE _id = 1",null);
		myCursor.moveToFirst();
		return myCursor;
	}
	
	public Cursor getHelp(String word) {
		openWritableDb();
		String sql="SELECT * FROM yardim WHERE he_word = "+ word;
		Cursor myCursor = db.rawQuery(sql,null);
		myCursor.moveToFirst();
		return myCursor;
	}
	
	public Cursor getPuzzle(String bil_id) {
		String sql=	"SELECT * FROM bilmece WHERE bil_id = ?";
		Cursor myCursor = db.rawQuery(sql, new String[]{String.valueOf(bil_id)});
		myCursor.moveToFirst();
		return myCursor;
	}

	public Cursor getTotalScore() {
		openWritableDb();
		Cursor myCursor = db.rawQuery("SELECT SUM(bil_puani) AS total_score  FROM bilmece",null);
		myCursor.moveToFirst();
		return myCursor;
	}
	
	
	public void setPermission(String permission) {
		openWritableDb();
		// New value for one column
		ContentValues values = new ContentValues();
		values.put("izin", permission); 
		// With no where clause, every ayarlar row receives the new izin value.
		db.update("ayarlar", values, null, null) ;
	}

	public Integer getPermission() {
		Cursor c = db.rawQuery("SELECT izin FROM ayarlar WHERE _id = 1", null); 
		c.moveToFirst();
		// An empty result leaves the cursor before the first row, and getInt then throws.
		int permission = c.getInt(c.getColumnIndex("izin"));
		c.close();
		return permission;
	}
	
	//------------- Open


	public void openWritableDb() {
		// getWritableDatabase returns the cached open database, or reopens it after close(), so
		// calling this before each operation is cheap.
		db = helper.getWritableDatabase();
	}



	
	//-------------- Reset and settings
	public void resetGame() {
		// These are three separate statements with no transaction: clear progress on every puzzle
		// row, reset altin to 25 and kul_altin to 0 in every ayarlar row, and delete all yardim
		// rows. A failure part way leaves the earlier steps applied.
		openWritableDb();
		
		ContentValues values = new ContentValues();
		values.put("bil_let", "");
		values.put("bil_agac", 0);
		values.put("bil_puani", 0);
		values.put("bil_tamam", "0");
		db.update("bilmece", values, null, null) ;
		
		values = new ContentValues();
		values.put("altin", 25);
		values.put("kul_altin", 0);
		db.update("ayarlar", values, null, null) ;
		
		String sql="DELETE FROM yardim";
		db.execSQL(sql);
	}

	/**
	 * The value comes first and the column name second; setSetting("5", "altin") writes altin = 5
	 * in every row.
	 */
	public void setSetting(String field, String column_name) {
		openWritableDb();
		ContentValues values = new ContentValues();
		values.put(column_name, field); 
		db.update("ayarlar", values, null, null);
	}

	public int getSettingValue(String column_name) {
		// Reads whichever row SQLite returns first, since there is no ORDER BY.
		String sql = "SELECT "+column_name+" FROM ayarlar";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int value = cursor.getInt(cursor.getColumnIndex(column_name));
		cursor.close();
		return value;
	}

	/**
	 * After this, getCompletedCount and getTotalScore include this puzzle's flag and score.
	 */
	public void markSolved(String bil_id, int score) {
		openWritableDb();
		// New value for one column
		ContentValues values = new ContentValues();
		values.put("bil_tamam", "1"); 
		values.put("bil_puani", score); 
				
		// Which row to update, based on the ID
		String strFilter = "bil_id=?";
		String[] whereArgs = {bil_id};
		// query 
		db.update("bilmece", values, strFilter, whereArgs);
	}
	
	public String getContentByDegree(int degree) {
		// The degree is compared as quoted text; if no row matches, getString throws on the empty
		// cursor.
		String sql = "SELECT * FROM tum_icerik WHERE deg = '" + degree + "'";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		String ans_content = cursor.getString(cursor.getColumnIndex("icerik"));
		cursor.close();
		return ans_content;
	}
	
	public void setLastPlayed(String bil_id) {
		openWritableDb();
		ContentValues values = new ContentValues();
		values.put("son_kal", bil_id); 
		db.update("ayarlar", values, null, null) ;
	}
	
	//--------- Last and Random Game
	public int getLastPlayed() {
		// Returns the largest son_kal across all ayarlar rows.
		String sql = "SELECT son_kal FROM ayarlar ORDER BY son_kal DESC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int lastPlayed = cursor.getInt(cursor.getColumnIndex("son_kal"));
		cursor.close();
		return lastPlayed;
	}
	
	
	
	//--------- Mark Used Help
	
	public void markHelpUsed(String he_word_id, String he_eda) {
		openWritableDb();
		// New value for one column
		ContentValues values = new ContentValues();
		// he_eda is used as a column name, not as a value. Update first, then insert: the first
		// call for a word creates its row with this column set to 1, and later calls only set
		// further columns.
		values.put(he_eda, 1); 
		String strFilter = "he_word=?";
		String[] whereArgs = {he_word_id};
		int count = db.update("yardim", values, strFilter, whereArgs);
		
		// Insert this help
		if(count == 0) {
			values.put("he_word", he_word_id);
			db.insert("yardim", null, values);
		}
	}
	
	public int getRandomWebIndex() {
		
		// Picks one random unsolved puzzle; when none remain, the method returns 0.
		Cursor cursor = db.rawQuery("SELECT bil_web_sira FROM bilmece WHERE bil_tamam = 0 ORDER BY RANDOM() LIMIT 1", null);
		cursor.moveToFirst();
		int totalRows = cursor.getCount();
		int webIndex;
		if(totalRows > 0)
			webIndex = cursor.getInt(cursor.getColumnIndex("bil_web_sira")); 
		else
			webIndex = 0;
		cursor.close();
		return webIndex;
	}
}
