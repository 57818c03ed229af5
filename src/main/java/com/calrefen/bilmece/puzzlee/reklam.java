/*
 * Coin screen with a rewarded video. onCreate opens the database, reads the "yardimgelen" extra,
 * sizes the video button in dp, starts the Mobile Ads SDK and begins loading a rewarded ad. The
 * video button, or the extra "acilsin", calls showRewardedAd, which shows a loaded ad or polls
 * again through the handler. The cancelable loading dialog and the load callback share rewardedAd
 * and adLoadFailed with that polling.
 */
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

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import game.puzzle.PuzzleDatabase;
import game.puzzle.SoundPlayer;

public class reklam extends Activity{
	private RewardedAd rewardedAd;
	/**
	 * Set to 1 when an ad is requested and back to 0 when the loading dialog is cancelled.
	 */
	private int rewardState = 0;
	/**
	 * Set by a failed load and cleared just before showRewardedAd asks for a new one.
	 */
	private boolean adLoadFailed = false;
	// Tied to the main thread's looper, where the activity is made; it carries the retries.
	private final Handler handler = new Handler();
	private ImageButton videoButton,closeButton,buy50Button,buy100Button,buy250Button,buy10000Button;
	private final String logTag = "MainActivity";
	/**
	 * Computed once in onCreate and applied again each time the video button is pressed.
	 */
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

		videoButton = findViewById(R.id.satinalvideo);
		closeButton = findViewById(R.id.kapatsatinalma);
		buy50Button = findViewById(R.id.satinal50);
		buy100Button = findViewById(R.id.satinal100);
		buy250Button = findViewById(R.id.satinal250);
		buy10000Button = findViewById(R.id.satinal10000);

		videoButtonLayoutParams = videoButton.getLayoutParams();
		// dp values become pixels through the display density and are rounded. At density 2.0, the
		// 53 dp height gives 106 px and the 225 dp width gives 450 px.
		videoButtonLayoutParams.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53, getResources().getDisplayMetrics()));
		videoButtonLayoutParams.width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225, getResources().getDisplayMetrics()));

		// The completion listener is empty, and loadRewardedAd runs right away without waiting for
		// it.
		MobileAds.initialize(
				this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {}
				});
		loadRewardedAd();

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Bekleyiniz. Reklam Yükleniyor");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(true);
		// Back cancels the dialog, which resets rewardState and closes the screen. The cancel()
		// call in showRewardedAd also reaches this listener, so the screen finishes as soon as a
		// loaded ad is shown.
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
				           rewardState = 1;
       					   videoButton.setImageResource(R.drawable.altinalvideoyukleniyor);
        				   videoButton.setLayoutParams(videoButtonLayoutParams);
               			   videoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
						   loadingDialog.show();
			       		   showRewardedAd();
	        		}
		});

		// The extra must be present, since equals is called on it. "acilsin" hides the purchase
		// panel and requests the ad at once, without showing the loading dialog.
		if (rewardSource.equals("acilsin")) {
			rewardState = 1;

			LinearLayout linearLayout = findViewById(R.id.yardimgelensatinal);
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
			RewardedAd.load(this,"ca-app-pub-0000000000000000/0000000000",
					new AdRequest.Builder().build(),
					new RewardedAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							super.onAdFailedToLoad(loadAdError);
							// After a failed load, rewardedAd stays null and the next retry in
							// showRewardedAd requests a new load.
							rewardedAd = null;
							adLoadFailed = true;
						}

						@Override
						public void onAdLoaded(RewardedAd loadedAd) {
							super.onAdLoaded(loadedAd);
							rewardedAd = loadedAd;
							loadedAd.setFullScreenContentCallback(
									new FullScreenContentCallback() {
										@Override
										public void onAdClicked() {
											super.onAdClicked();
										}

										@Override
										public void onAdDismissedFullScreenContent() {
											super.onAdDismissedFullScreenContent();
										}

										@Override
										public void onAdFailedToShowFullScreenContent(AdError adError) {
											super.onAdFailedToShowFullScreenContent(adError);
										}

										@Override
										public void onAdImpression() {
											super.onAdImpression();
										}

										@Override
										public void onAdShowedFullScreenContent() {
											super.onAdShowedFullScreenContent();
										}
									});
						}
					});
	}
	/**
	 * Credits a fixed 10 through addGold, the same 10 the reward toast announces.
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
			rewardedAd.show(
					this,
					new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(RewardItem rewardItem) {
							// The toast appears before the database update.
							Toast.makeText(reklam.this, "~~10 Altın Kazandınız~~", Toast.LENGTH_SHORT).show();
							grantCoins(rewardItem.getAmount());
						}
					});
		} else {
			Toast.makeText(this, "Reklam henüz hazır değil. Lütfen bekleyiniz", Toast.LENGTH_SHORT).show();
			// The flag is cleared before reloading, so later polls during that load do not start
			// more loads. Example: a load fails, the next poll reloads and clears the flag, and
			// polls then continue every 3000 ms until onAdLoaded sets rewardedAd.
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
			// Each call that finds no ad posts exactly one follow-up call.
			handler.postDelayed(runnable, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending post on this handler, so no poll runs after the
		// screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

}
