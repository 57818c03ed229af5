/*
 * Builds the game's custom dialogs from one layout resource. showDialog sets the message text and
 * font, then uses the type string to reveal one container and call the matching setup method,
 * which wires that container's buttons. Every dialog shares the database handle, the click-sound
 * player and the "MyPref" preferences editor created in the constructor. Several handlers cast the
 * context to Activity, and the help and share handlers cast it to banaekran, so the helper must be
 * built with such a screen. Several buttons end the current activity, then either restart it with
 * its own intent or open MainActivity.
 */
package com.calrefen.bilmece.puzzlee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import game.puzzle.PuzzleDatabase;
import game.puzzle.SoundPlayer;

public class DialogHelper {	
	PuzzleDatabase gameProgress;
	SoundPlayer soundPlayer;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	public Context context;
	public boolean updatesShown = false;
	
	/**
	 * Opens the database for writing and creates the preferences editor once, so every dialog
	 * built by this instance writes through the same handles.
	 */
	public DialogHelper(Context context) {
		this.context = context;
		gameProgress = new PuzzleDatabase(context);
		gameProgress.openWritableDb();
		soundPlayer = new SoundPlayer(context);
		prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}	

	/**
	 * The layout must contain the message view, because its text is set for every type. msg must
	 * not be null, since it is trimmed. type must not be null, since equals is called on it. An
	 * unknown type still shows the dialog, but no container is made visible and no button is
	 * wired.
	 */
	public void showDialog(int layout, String type, String msg, final String webIdsrv) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(layout);
		
		// The font's asset path is read from the main_font string resource, and a new Typeface is
		// built on each call.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.main_font));
		TextView tv = dialog.findViewById(R.id.message);
		tv.setText(msg.trim());
		tv.setTypeface(tf);
		
		/* Containers for the different dialog kinds */
		LinearLayout confirmDlg = dialog.findViewById(R.id.confirmDlg); 
		LinearLayout wrongDlg = dialog.findViewById(R.id.wrongDlg);
		LinearLayout alertDlg = dialog.findViewById(R.id.alertDlg);
		LinearLayout askRateDlg = dialog.findViewById(R.id.askRateDlg);
		LinearLayout yardim_iste_linear = dialog.findViewById(R.id.yardim_iste_linear);

		// Each branch reveals only the container its buttons live in. "updatesActivityDlg",
		// "updatesDlg" and "rateDlg" reveal a container but wire no buttons here.
		if (type.equals("exitDlg")) {
			confirmDlg.setVisibility(View.VISIBLE);
			setupExitDialog(dialog);
		}
		else if (type.equals("updatesActivityDlg")) {
			confirmDlg.setVisibility(View.VISIBLE);
		}
		else if (type.equals("resetDlg")) {
			confirmDlg.setVisibility(View.VISIBLE);
			setupResetDialog(dialog);
		}
		else if (type.equals("noUpdatesDlg")) {
			alertDlg.setVisibility(View.VISIBLE);
			setupNoUpdatesDialog(dialog);
		}
		else if (type.equals("updatesDlg")) {
			confirmDlg.setVisibility(View.VISIBLE);
			// Becomes true once an updates dialog has been shown and is never reset in this class,
			// so callers can read it to see that the dialog already appeared.
			updatesShown = true;
		}
		else if (type.equals("noCoinsDlg")) {
			alertDlg.setVisibility(View.VISIBLE);
			setupNoCoinsDialog(dialog);
		}
		else if (type.equals("helpDlg")) {
			confirmDlg.setVisibility(View.VISIBLE);
			setupHelpDialog(dialog);
		}
		else if (type.equals("rateDlg")) {
			askRateDlg.setVisibility(View.VISIBLE);
		}
		else if (type.equals("solutionDlg")) {
			alertDlg.setVisibility(View.VISIBLE);
			setupSolutionDialog(dialog);
		}
		else if (type.equals("correctDlg")) {
			banaekran gameScreen = (banaekran)context;
			setupCorrectDialog(dialog, webIdsrv);
		}
		else if (type.equals("wrongDlg")) {
			wrongDlg.setVisibility(View.VISIBLE);
			setupWrongDialog(dialog);
		} 
		else if (type.equals("yardim")) {
			yardim_iste_linear.setVisibility(View.VISIBLE);
			setupHelpLinksDialog(dialog);
		}
		else if (type.equals("finishDlg")) {
			
			// Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size class. Small
			// and normal screens get 24 sp text, and any other class (large, xlarge, undefined)
			// gets 30 sp.
			int screenlayout = context.getResources().getConfiguration().screenLayout; 
			
		    if((screenlayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL || 
			   (screenlayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) 
		    {
		        tv.setTextSize(24);

		    } else {
		        tv.setTextSize(30);
		    }
            alertDlg.setVisibility(View.VISIBLE);
			setupFinishDialog(dialog);
		}
		
		// Taps outside the dialog no longer close it, but the back key still cancels it unless a
		// key listener intercepts it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	/**
	 * Main and back both leave for MainActivity. Next saves a word id for a later round and closes
	 * only the dialog.
	 */
	private void setupCorrectDialog(final Dialog dialog, final String webIdsrv) {
		// The random index is drawn once, when the dialog is built, so Next stores that same value
		// no matter when it is pressed.
		final String webIds = String.valueOf(gameProgress.getRandomWebIndex());
		
		Button okbtn = dialog.findViewById(R.id.mainBtn);
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				Intent intent = new Intent(context, MainActivity.class);
				// CLEAR_TOP removes any activities above an existing MainActivity, and
				// NO_ANIMATION skips the transition. The current activity is finished before the
				// new one starts, so it does not stay on the back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				((Activity)context).finish();
				context.startActivity(intent);
			}
		}); 

		Button nextBtn = dialog.findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				Log.d("DialogHelper",webIds+"-");
				// commit writes synchronously, so lastWordId is already saved when the dialog
				// closes.
				prefsEditor.putString("lastWordId", webIds);
				prefsEditor.commit(); 
				dialog.dismiss();
			}
		});
				
		// An index of 0 hides Next, so this dialog never stores "0" as lastWordId.
		if (webIds.equals("0"))
			nextBtn.setVisibility(View.GONE);
		
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
		    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			   // The check runs only on ACTION_UP, so one press fires once rather than on both
			   // down and up. Returning false lets the dialog's default back handling run too.
			   if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				    Intent intent = new Intent((Activity)context, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					((Activity)context).finish();
					context.startActivity(intent);
			    }
			    return false;
			}
		});
	}

	/**
	 * No only closes the dialog. Yes finishes the activity and then ends the whole process with
	 * System.exit(0).
	 */
	private void setupExitDialog(final Dialog dialog) {
		Button noBtn = dialog.findViewById(R.id.noBtn);
		noBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
			}
		});

		Button yesBtn = dialog.findViewById(R.id.yesBtn);
		yesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				((Activity) context).finish();
				System.exit(0);
			}
		});
	}
	
	private void setupFinishDialog(final Dialog dialog) {
		Button okBtn = dialog.findViewById(R.id.dismissBtn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Yes resets the game data first and only then restarts the screen, so the relaunched activity
	 * loads the reset state.
	 */
	private void setupResetDialog(final Dialog dialog) {
		Button noBtn = dialog.findViewById(R.id.noBtn);
		noBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
			}
		});

		Button yesBtn = dialog.findViewById(R.id.yesBtn);
		yesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				gameProgress.resetGame();
				
				// The activity's own launch intent is reused, so the restarted screen gets the
				// same extras it was started with.
				Intent intent = ((Activity) context).getIntent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				((Activity)context).finish(); 
				context.startActivity(intent); 
				
				Toast.makeText(context,
						  "The game has been reset successfully", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void setupNoUpdatesDialog(final Dialog dialog) {
		Button okBtn = dialog.findViewById(R.id.dismissBtn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
			}
		});
	}

	private void setupNoCoinsDialog(final Dialog dialog) {
		Button okBtn = dialog.findViewById(R.id.dismissBtn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Yes records the price of the selected help in the database, refreshes the coin label, closes
	 * the dialog and then applies the help.
	 */
	private void setupHelpDialog(final Dialog dialog) {
		Button noBtn = dialog.findViewById(R.id.noBtn);
		noBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
			}
		});

		Button yesBtn = dialog.findViewById(R.id.yesBtn);
		yesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				
				int coins = 0;
				banaekran gameScreen = (banaekran) context;
				// Facebook and twitter share a price of 5, letter is 3, hide is 10 and solution is
				// 15. Any other id leaves coins at 0. For example, selectedHelp == R.id.letter
				// passes "3" to addUserGold.
				switch (gameScreen.selectedHelp) {
					case R.id.facebook:
					case R.id.twitter: coins = 5; break;
					case R.id.letter: coins = 3; break;
					case R.id.hide: coins = 10; break;
					case R.id.solution: coins = 15; break;
				}
				gameProgress.addUserGold(String.valueOf(coins));
				// The label is refreshed after the database call, so getCoins returns the updated
				// amount.
				gameScreen.coinsValue.setText(String.valueOf(gameScreen.getCoins()));
				dialog.dismiss();
				// The help is applied after the dialog is dismissed, so any dialog or screen that
				// useHelp opens is not covered by this one.
				gameScreen.useHelp(gameScreen.selectedHelp);
			}
		}); 
	}

	private void setupSolutionDialog(final Dialog dialog) {
		Button okBtn = dialog.findViewById(R.id.dismissBtn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Main goes to MainActivity. Retry and the back key restart the current activity from its own
	 * launch intent.
	 */
	private void setupWrongDialog(final Dialog dialog) {
		Button mainBtn = dialog.findViewById(R.id.mainBtn);
		mainBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				((Activity)context).finish();
				context.startActivity(intent); 
			}
		}); 
		
		Button retryBtn = dialog.findViewById(R.id.retryBtn);
		retryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				Intent intent = ((Activity)context).getIntent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				((Activity)context).finish();
				context.startActivity(intent);
			}
		}); 

		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
		    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
			   if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				    Intent intent = ((Activity)context).getIntent();
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					((Activity)context).finish();
					context.startActivity(intent);
			    }
			    return false;
			}
		});
	}

	/**
	 * Each share option closes the dialog before calling takeScreenshot with its target string.
	 * The video option calls openAdActivity. The context must be a banaekran.
	 */
	private void setupHelpLinksDialog(final Dialog dialog) {

		ImageButton exit=dialog.findViewById(R.id.kapatsatinalma);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
			}
		});

		LinearLayout facebook=dialog.findViewById(R.id.facelinear);
		facebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
				banaekran gameScreen = (banaekran) context;
				gameScreen.takeScreenshot("facebook");
			}
		});

		LinearLayout whatsapp=dialog.findViewById(R.id.whatlinear);
		whatsapp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
				banaekran gameScreen = (banaekran) context;
				gameScreen.takeScreenshot("com.whatsapp");
			}
		});

		LinearLayout more=dialog.findViewById(R.id.karslinear);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
				banaekran gameScreen = (banaekran) context;
				// The string is passed to takeScreenshot exactly as written.
				gameScreen.takeScreenshot("karışık");
			}
		});

		ImageButton videobut=dialog.findViewById(R.id.satinalvideo);
		videobut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.play(R.raw.buttons);
				dialog.dismiss();
				banaekran gameScreen = (banaekran) context;
				gameScreen.openAdActivity();
			}
		});
	}
}
