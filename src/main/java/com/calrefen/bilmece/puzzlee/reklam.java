package com.calrefen.bilmece.puzzlee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import b1.c_2;
import b1.d_2;

import com.google.android.gms.ads.MobileAds;

import game.puzzle.PuzzleDatabase;
import game.puzzle.SoundPlayer;

import j0.f_2;
import j0.k_2;
import j0.l_2;
import j0.p_2;

/**
 * Screen for earning coins by watching a rewarded video. The intent must carry "yardimgelen"; if
 * the extra is missing, the equals check throws.
 */
public class reklam extends Activity{
	private c_2 rewardedAd;
	private int rewardState = 0;
	private boolean adLoadFailed = false;
	// Tied to the main thread's looper, where the activity is made; it carries the retries.
	private final Handler handler = new Handler();
	private ImageButton videoButton,closeButton,buy50Button,buy100Button,buy250Button,buy10000Button;
	private final String logTag = "MainActivity";
	private ViewGroup.LayoutParams videoButtonLayoutParams;
	PuzzleDatabase database;
	SoundPlayer soundPlayer;
	String rewardSource;
	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reklam);

		database = new PuzzleDatabase(this);
		database.openWritableDb();
		soundPlayer = new SoundPlayer(this);


		rewardSource = getIntent().getStringExtra("yardimgelen");

		videoButton = (ImageButton)findViewById(R.id.satinalvideo);
		closeButton = (ImageButton)findViewById(R.id.kapatsatinalma);
		buy50Button = (ImageButton)findViewById(R.id.satinal50);
		buy100Button = (ImageButton)findViewById(R.id.satinal100);
		buy250Button = (ImageButton)findViewById(R.id.satinal250);
		buy10000Button = (ImageButton)findViewById(R.id.satinal10000);

		videoButtonLayoutParams = videoButton.getLayoutParams();
		// Sets the video button's loading size to 53 x 225 dp in pixels. For example, at density
		// 2.0 that is 106 x 450 px.
		videoButtonLayoutParams.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53, getResources().getDisplayMetrics()));
		videoButtonLayoutParams.width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225, getResources().getDisplayMetrics()));

		MobileAds.a(
				this,
				new p0.c_2() {
					@Override
					public void a(p0.b_2 initializationStatus) {}
				});
		// Until the load callback arrives, rewardedAd stays null and showRewardedAd keeps waiting.
		loadRewardedAd();

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Bekleyiniz. Reklam Yükleniyor");
		loadingDialog.setCanceledOnTouchOutside(false);
		// The back key cancels the dialog, which resets rewardState and closes this screen.
		// Outside touches do nothing.
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					  @Override
					  public void onCancel(DialogInterface dialogInterface) {
						rewardState = 0;
						finish();
					  }
				  }
		);


		videoButton.setVisibility(View.VISIBLE);
		videoButton.setOnClickListener(new View.OnClickListener(){
    		      @Override
    		      public void onClick(View v){
				           // cancel() inside showRewardedAd also fires the cancel listener above,
				           // so the screen finishes as the ad is shown.
				           rewardState = 1;
       					   videoButton.setImageResource(R.drawable.altinalvideoyukleniyor);
        				   videoButton.setLayoutParams(videoButtonLayoutParams);
               			   videoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
						   loadingDialog.show();
			       		   showRewardedAd();
	        		}
		});

		if (rewardSource.equals("acilsin")) {
			rewardState = 1;

			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.yardimgelensatinal);
			linearLayout.setVisibility(View.GONE);

			showRewardedAd();
		}

		closeButton.setOnClickListener(new View.OnClickListener(){
    		      @Override
    		      public void onClick(View v){
        			  soundPlayer.play(R.raw.buttons);
        			  finish();
					  overridePendingTransition(0, 0);
	        }
		});
			    
	}
	
	private void loadRewardedAd() {
			c_2.b(this,"ca-app-pub-0000000000000000/0000000000",
					new f_2.a_2().c(),
					new d_2() {
						@Override
						public void a(l_2 loadAdError) {
							super.a(loadAdError);
							// After a failed load, rewardedAd stays null and the next retry in
							// showRewardedAd requests a new load.
							rewardedAd = null;
							adLoadFailed = true;
						}

						@Override
						public void b(c_2 loadedAd) {
							super.b(loadedAd);
							rewardedAd = loadedAd;
							loadedAd.c(
									new k_2() {
										@Override
										public void a() {
											super.a();
										}

										@Override
										public void b() {
											super.b();
										}

										@Override
										public void c(j0.a_2 adError) {
											super.c(adError);
										}

										@Override
										public void d() {
											super.d();
										}

										@Override
										public void e() {
											super.e();
										}
									});
						}
					});
	}
	/**
	 * Always adds 10 gold, the amount the reward toast announces.
	 */
	private void grantCoins(int coins){
		database.addGold(10);
	}

	/**
	 * If an ad is loaded, it is shown and the reward callback grants the coins. Otherwise a toast
	 * appears and the method retries itself every 3000 ms until an ad arrives, asking for a new ad
	 * after a failed load. The retries end when the screen is destroyed.
	 */
	private void showRewardedAd() {
		if (rewardedAd != null) {
			loadingDialog.cancel();
			rewardedAd.d(
					this,
					new p_2() {
						@Override
						public void a(b1.b_2 rewardItem) {
							rewardItem.b();
							rewardItem.a();
							Toast.makeText(reklam.this, "~~10 Altın Kazandınız~~", Toast.LENGTH_SHORT).show();
							grantCoins(rewardItem.b());
						}
					});
		} else {
			Toast.makeText(this, "Reklam henüz hazır değil. Lütfen bekleyiniz", Toast.LENGTH_SHORT).show();
			if (adLoadFailed) {
				adLoadFailed = false;
				loadRewardedAd();
			}
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					showRewardedAd();
				}
			};
			handler.postDelayed(runnable, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

}
