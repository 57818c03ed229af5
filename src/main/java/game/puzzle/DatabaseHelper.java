package game.puzzle;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uses an SQLite file shipped in assets rather than building a schema. onCreate and onUpgrade are
 * empty, so the schema is never changed here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// Name of the database file and of the bundled asset it is copied from.
	private static String DB_NAME = "bulmaca";

	private SQLiteDatabase database; 

	private final Context context;

	private static String databasePath;

	public DatabaseHelper(Context context) { 
		super(context, DB_NAME, null, 1);
		this.context = context;
		// The path is static and is rewritten by every new helper.
		databasePath = context.getDatabasePath(DB_NAME).toString();	    	
	}	


	//Check that is database file exists?
	private boolean databaseExists() {
		SQLiteDatabase checkDB = null;
		try{
			// Existence is probed by opening read-only. Any SQLiteException counts as missing, so
			// an unreadable file is overwritten by the copy.
			checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			//database does't exist yet.
		}
		if(checkDB != null)
			checkDB.close();
		return checkDB != null;
	}


	/**
	 * Copies your database from your local assets-folder to the android's 
	 * default folder where is located your application database.
	 * */
	private void copyDatabaseFromAssets() throws IOException{
		//Open your local db as the input stream
		InputStream inputStream = context.getAssets().open(DB_NAME);

		OutputStream localDB = new FileOutputStream(databasePath);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream. Each pass writes up to 1024 bytes.
		while ((length = inputStream.read(buffer))>0){
			localDB.write(buffer, 0,length);
		}
		localDB.flush();
		localDB.close();
		inputStream.close(); 
	}


	/**
	 * Also closes the read-only handle from openExisting.
	 */
	public synchronized void close() {

		if(database != null)
			database.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override   
	public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {}

	public void prepareDatabase() throws IOException {
		boolean isExist = databaseExists();
		if(!isExist){
			// Creates the empty file and its directory first, then closes it before the asset
			// bytes overwrite it.
			this.getReadableDatabase();
			//Close this database in this DatabaseHelper object
			//We must close this, because this database doesn't have tables yet
			this.close();
			try {
				copyDatabaseFromAssets();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

	}

	public void openExisting(){
		database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
	}

}
