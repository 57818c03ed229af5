/*
 * Launch screen: onCreate starts a background task that prepares and opens the bundled database
 * behind a progress dialog the user cannot cancel. When the task finishes, it opens the screen
 * registered for the BASLANGICEKRANI action and finishes itself. digitSum stands apart from that
 * flow.
 */
package com.calrefen.bilmece.puzzlee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import game.puzzle.DatabaseHelper;

import java.io.IOException;

public class MainActivity extends Activity {
	private ProgressDialog progressDialog;
	Cursor cursor = null;

	/**
	 * Adds up the decimal digits by repeatedly taking the last digit with % 10 and dropping it
	 * with / 10. For example, 1234 gives 4+3+2+1 = 10. Zero and negative input return 0 because
	 * the loop never runs.
	 */
	public int digitSum(int number) {
		int sum = 0;
		while (number > 0) {
			sum += number % 10;
			number = number / 10;
		}
		return sum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		new DatabaseUpdateTask().execute();
	}

	private class DatabaseUpdateTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// The last argument, false, makes the dialog non-cancelable, so back cannot hide it
			// while the database is being prepared.
			progressDialog = ProgressDialog.show(MainActivity.this, "Veritabanı Güncelleniyor...",
					"Sadece bir kaç saniye.....", false, false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			DatabaseHelper dbHelper = new DatabaseHelper(MainActivity.this);

			try {
				dbHelper.prepareDatabase();
			} catch (IOException ioe) {
				// The IOException is rethrown as an Error, so the task stops before onPostExecute
				// and the next screen never opens.
				throw new Error("Veritabanı oluşturulamadı!");
			}

			try {
				dbHelper.openExisting();
			} catch (SQLException sqle) {
				throw sqle;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed before the next screen starts. finish removes this screen so
			// back does not return to it.
			progressDialog.dismiss();
			Intent intent = new Intent("com.calrefen.bilmece.puzzlee.BASLANGICEKRANI");
			startActivity(intent);
			finish();
		}
	}
	
}
