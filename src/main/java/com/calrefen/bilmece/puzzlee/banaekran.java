/*
 * Runs one riddle screen. It loads a riddle row by id from PuzzleDatabase, shows its question, and
 * builds answer slots from the looked-up answer. It also fills a shuffled grid with that answer's
 * letters plus random decoys, and each tapped letter goes into the next empty slot. Once every
 * non-blank slot is filled, the slots are compared with the answer: a match awards coins, marks
 * the word solved and picks the next id, and a mismatch vibrates and shakes the screen. Helps
 * (hide decoys, reveal one letter, show the solution, share to social sites) are flagged per word
 * in the database and reapplied on every load. The lists letters and placed, the spaceViews array
 * and the single cursor field are shared state that loadWord rebuilds or replaces.
 */
package com.calrefen.bilmece.puzzlee;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import game.puzzle.LetterAdapter;
import game.puzzle.PuzzleDatabase;
import game.puzzle.SoundPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements View.OnTouchListener only through onTouch, which returns false, so touches handed to
 * it pass through unhandled.
 */
public class banaekran extends Activity implements View.OnTouchListener {

    /**
     * Source of puzzle rows, per-word help flags, coin totals, score and settings; onCreate opens
     * it writable before any query runs.
     */
    PuzzleDatabase database;
    DialogHelper dialogHelper;
    SoundPlayer soundPlayer;
    /**
     * The "MyPref" file holds the playingNum attempt counter and the vibrate flag read while the
     * letter help is active.
     */
    SharedPreferences prefs;
    /**
     * One editor kept for the activity's life; handleAnswer commits through it.
     */
    SharedPreferences.Editor prefsEditor;

    int screenWidth, screenHeight;
    /**
     * Holds the display diagonal in inches, not a density: onCreate divides the pixel width and
     * height by densityDpi and takes the hypotenuse.
     */
    double screenDensity;
    /**
     * hintPosition is the revealed slot index as a string, with "1000" meaning no slot was
     * revealed; answer and solutionText both hold the looked-up answer.
     */
    String solutionText, wordId, previousWordId, wordTitle, answer, hintPosition, imageName, completion;
    /**
     * spaceCount is the number of blanks in the answer, checkResult is 0 for a wrong and 1 for a
     * right fill, selectedHelp is the help chosen when coins suffice, and rewardType is set to 2
     * on a solve.
     */
    int order, spaceCount, webOrder, treeId, checkResult, unusedTreeFlag, selectedHelp, rewardType;
    /**
     * Scratch maps that are reused while building the letters, spaces and placed lists.
     */
    HashMap<String, String> letterEntry, spaceEntry, placedEntry;

    /**
     * A single cursor shared by loadWord, restoreHelpState and getHelpUsage; each closes the
     * previous result before querying, so it always holds the latest query.
     */
    Cursor cursor;
    /**
     * Both are the answer's characters, blanks included, indexed by slot; wordChars comes from
     * setupLetters and answerChars from setupSpaces.
     */
    char[] wordChars, answerChars;
    /**
     * Fixed when the activity is created; its string form names the screenshot file, so the writer
     * and the sharer build the same path.
     */
    Date createdAt = new Date();
    Bitmap screenshot;
    /**
     * Set to 1 while the letter help waits for the player to choose a slot, and back to 0 in
     * resetSpaceClicks and on Next.
     */
    int hintMode = 0;
    String siteUrl, shareUrl;
    /**
     * Substring matched against activity class names in shareImage; takeScreenshot sets it before
     * each capture.
     */
    String shareTargetFilter = "";
    private ProgressDialog progressDialog;
    /**
     * Time of the last accepted help-button click, used for a one-second debounce.
     */
    private long lastClickTime = 0;

    RelativeLayout titleBar, captureLayout, correctAnswerLayout;
    LinearLayout leftHelps, rightHelps, spacesGrid1, spacesGrid2;
    TextView scoreTitle, coinsX, scoreValue, coinsValue, questionText;
    /**
     * One view per answer character, including blanks, indexed the same way as wordChars and
     * answerChars.
     */
    TextView[] spaceViews;
    Button nextButton;
    ImageButton facebookButton, twitterButton, hideButton, letterButton, solutionButton;
    GridView lettersGrid;
    LetterAdapter letterAdapter;
    /**
     * letters holds the grid entries ("letter", plus "is_real" as "1" for an answer letter or "0"
     * for a decoy) in shuffled order, so index equals grid position; placed links each filled slot
     * (space_position) to the grid cell that filled it (letter_position).
     */
    ArrayList<HashMap<String, String>> letters, spaces, placed;
    /**
     * blinkAnimation is loaded only in useHelp and then reused by fillSpace when hiding cells.
     */
    Animation blinkAnimation, shakeAnimation, shakeLetterAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize screen dimensions and density
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Example: 1080×1920 pixels at 480 dpi gives 2.25 and 4 inches, and sqrt(5.0625 + 16) ≈
        // 4.59 inches of diagonal.
        double widthInches = (double) screenWidth / metrics.densityDpi;
        double heightInches = (double) screenHeight / metrics.densityDpi;
        screenDensity = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        // Set up layout and helpers
        setContentView(R.layout.activity_oyun);
        dialogHelper = new DialogHelper(this);
        soundPlayer = new SoundPlayer(this);
        database = new PuzzleDatabase(this);
        // Must precede loadWord, getScore and getCoins below, which all query it.
        database.openWritableDb();
        // The riddle id arrives as the "WordId" intent extra and is used as a string key
        // throughout.
        wordId = getIntent().getStringExtra("WordId");

        // Prefs
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Title bar
        titleBar = findViewById(R.id.titleBar);

        // Handle RTL layout for LinearLayouts
        if (getResources().getString(R.string.langDirection).equals("rtl")) {
            reverseLinearLayoutChildren(titleBar.findViewById(R.id.scoreLayout));
            reverseLinearLayoutChildren(titleBar.findViewById(R.id.coinsLayout));
        }

        // Fonts
        Typeface bannerFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.main_font));

        questionText = findViewById(R.id.soru);
        questionText.setTypeface(Typeface.createFromAsset(getAssets(), "Sriracha-Regular.ttf"));

        // Score
        scoreTitle = titleBar.findViewById(R.id.scoreTitle);
        scoreTitle.setText(getResources().getString(R.string.score));
        scoreTitle.setTypeface(bannerFont);

        // Adjust scoreTitle layout for RTL
        if (getResources().getString(R.string.langDirection).equals("rtl")) {
            LinearLayout.LayoutParams scoreLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes pixels, so this is a 7 px left gap in the right-to-left layout.
            scoreLayoutParams.setMargins(7, 0, 0, 0);
            scoreTitle.setLayoutParams(scoreLayoutParams);
        }

        scoreValue = titleBar.findViewById(R.id.scoreValue);
        scoreValue.setTypeface(bannerFont);
        // Read from the database here and read again only when Next is pressed.
        scoreValue.setText(String.valueOf(getScore()));

        // Coins
        coinsX = titleBar.findViewById(R.id.coinsX);
        coinsX.setTypeface(bannerFont);

        coinsValue = titleBar.findViewById(R.id.coinsValue);
        coinsValue.setTypeface(bannerFont);
        coinsValue.setText(String.valueOf(getCoins()));

        // Buttons
        facebookButton = findViewById(R.id.facebook);
        twitterButton = findViewById(R.id.twitter);
        hideButton = findViewById(R.id.hide);
        letterButton = findViewById(R.id.letter);
        solutionButton = findViewById(R.id.solution);
        nextButton = findViewById(R.id.nextBtn);

        // Layouts
        correctAnswerLayout = findViewById(R.id.dogrucevapxml);
        spacesGrid1 = findViewById(R.id.spacesGrid1);
        spacesGrid2 = findViewById(R.id.spacesGrid2);
        lettersGrid = findViewById(R.id.lettersGrid);
        leftHelps = findViewById(R.id.leftHelps);
        rightHelps = findViewById(R.id.rightHelps);

        // Load word
        loadWord(wordId);

        // Coins button
        LinearLayout coinsLayout = findViewById(R.id.coinsLayout);
        // Opens another screen through a custom intent action with an empty "yardimgelen" extra;
        // openAdActivity sends the same action with a non-empty value.
        coinsLayout.setOnClickListener(v -> {
            soundPlayer.play(R.raw.buttons); // Play click sound
            Intent intent = new Intent("com.calrefen.bilmece.puzzlee.REKLAM");
            intent.putExtra("yardimgelen", "");
            startActivity(intent);

            // Disable transition animation
            overridePendingTransition(0, 0);
        });

        // Back button
        findViewById(R.id.geributonu).setOnClickListener(view -> {
            soundPlayer.play(R.raw.buttons); // Play button click sound
            finish();
        });

        // Opens the help dialog, then on API 23 and later asks for storage access when the
        // database still records no grant.
        LinearLayout helpLayout = findViewById(R.id.yardimrelativebuton2);
        helpLayout.setOnClickListener(view -> {
            soundPlayer.play(R.raw.buttons); // Play button click sound
            dialogHelper.showDialog(R.layout.yardim_iste, "yardim", "mesaj", null);
            // Both operands are evaluated because & does not short-circuit, so getPermission is
            // queried even on API 22 and below.
            if (needsStoragePermission() & database.getPermission() == 0) {
                requestStoragePermission();
            }
        });

        // Must come after loadWord, which sets hintPosition that this method reads.
        restoreHelpState();
    }

    // Helper method to reverse LinearLayout children
    private void reverseLinearLayoutChildren(LinearLayout layout) {
        // Children are copied out first because removeAllViews discards them; re-adding from the
        // end reverses the order, e.g. A, B, C becomes C, B, A.
        List<View> allViews = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            allViews.add(layout.getChildAt(i));
        }
        layout.removeAllViews();
        for (int i = allViews.size() - 1; i >= 0; i--) {
            layout.addView(allViews.get(i));
        }
    }

    /**
     * Applies this word's stored help flags to the buttons: a used hide or letter help leaves its
     * button selected and disabled, and used share helps are dimmed.
     */
    private void restoreHelpState() {
        if (cursor != null) {
            cursor.close();
        }
        // Get data from cursor
        cursor = database.getHelp(wordId);
        // An empty result means the word has no help row, so every button keeps its default state.
        if (cursor.getCount() != 0) {
            // Restore state of hide help
            if (cursor.getInt(cursor.getColumnIndex("he_hide")) == 1) {
                hideButton.setSelected(true);
                hideButton.setEnabled(false);
            }

            // Restore state of letter help
            if (cursor.getInt(cursor.getColumnIndex("he_letter")) == 1 && !hintPosition.equals("1000")) {
                letterButton.setSelected(true);
                letterButton.setEnabled(false);
            }

            // Restore state of Facebook help
            if (cursor.getInt(cursor.getColumnIndex("he_facebook")) == 1) {
                // ImageView.setAlpha(int) uses a 0–255 scale, so 140 draws the button at a little
                // over half opacity.
                facebookButton.setAlpha(140);
            }

            // Restore state of Twitter help
            if (cursor.getInt(cursor.getColumnIndex("he_twitter")) == 1) {
                twitterButton.setAlpha(140);
            }
        }
    }

    @SuppressLint("NewApi")
    public void rotateView(TextView view) {
        RotateAnimation rotate = new RotateAnimation(
                0,
                180,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setDuration(0);
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }

    // Handle answer result (correct/wrong)
    private void handleAnswer(int result) {
        // Get current playing count from SharedPreferences
        int playingNumber = prefs.getInt("playingNum", 0);
        prefsEditor.putInt("playingNum", playingNumber + 1).commit();

        // 0 comes from checkWordComplete when any slot differs from the answer.
        if (result == 0) {


            // Vibration here depends on the database setting "titret", while the letter-help
            // warning reads prefs "vibrate" instead.
            if (database.getSettingValue("titret") == 1) {
                Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                // Duration is in milliseconds.
                vibrator.vibrate(300);
            }

            // Apply shake animation
            FrameLayout layout = findViewById(R.id.wordImagesLayout);
            shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            layout.startAnimation(shakeAnimation);

            // Play wrong answer sound
            soundPlayer.play(R.raw.wrong_crowd);
        } else {

            // Play correct answer sound
            soundPlayer.play(R.raw.right_crowd);

            // Reward the player
            onWordSolved();

            // Remember the solved word and pick the next one
            previousWordId = wordId;
            // The solved word is marked before the pick, so the pick can't return it; wordId then
            // moves on to the next word, which the Next button loads.
            database.markSolved(previousWordId, rewardType);
            // The new id is also stored as the last played word, but the screen keeps the solved
            // word until Next calls loadWord(wordId).
            int nextWordIndex = database.getRandomWebIndex();
            wordId = String.valueOf(nextWordIndex);
            database.setLastPlayed(wordId);

            // Show correct answer layout
            correctAnswerLayout.setVisibility(View.VISIBLE);
        }
    }

    // Add 2 coins as reward and refresh the coin counter
    private void onWordSolved() {
        // rewardType is later passed to markSolved, both here in handleAnswer and by the Next
        // listener.
        rewardType = 2;
        database.addGold(2);
        // The label is re-read from the database so it matches the stored balance rather than a
        // local count.
        coinsValue.setText(String.valueOf(getCoins()));
    }

    // Load word and its associated data
    private void loadWord(String wordId) {
        // Closing first avoids leaking the previous result; getHelpUsage later replaces this
        // cursor too, so all needed columns are copied into fields here.
        if (cursor != null) {
            cursor.close();
        }
        // Get word data from cursor
        cursor = database.getPuzzle(wordId);

        // If no row matches, nothing is updated and the previous word's views stay on screen.
        if (cursor.getCount() != 0) {
            treeId = cursor.getInt(cursor.getColumnIndex("bil_agac"));
            wordTitle = cursor.getString(cursor.getColumnIndex("bilmece_adi"));
            wordTitle = wordTitle.trim();
            hintPosition = cursor.getString(cursor.getColumnIndex("bil_let"));
            completion = cursor.getString(cursor.getColumnIndex("bil_tamam"));
            imageName = cursor.getString(cursor.getColumnIndex("bil_resim"));
            order = cursor.getInt(cursor.getColumnIndex("bil_sira"));
            webOrder = cursor.getInt(cursor.getColumnIndex("bil_web_sira"));

            // Update tree completion title
            TextView treeCompletionView = titleBar.findViewById(R.id.bolumu);
            // The title shows the database's count of completed words.
            treeCompletionView.setText(String.valueOf(database.getCompletedCount()));

            // Fix some letters for display
            wordTitle = wordTitle.replace("İ", "i");
            wordTitle = wordTitle.replace("I", "ı");
            // Capitalises the first character and lowercases the rest, e.g. "KIRMIZI ELMA" becomes
            // "Kırmızı elma"; the trimmed title needs at least one character for substring(0, 1).
            wordTitle = wordTitle.toLowerCase().substring(0, 1).toUpperCase() + wordTitle.substring(1).toLowerCase();
            questionText.setText(wordTitle + ".");

            // Look up the answer
            wordTitle = database.lookupContent(cursor.getInt(cursor.getColumnIndex("bil_id")), cursor.getInt(cursor.getColumnIndex("kat")));
            answer = wordTitle;
            solutionText = wordTitle;

            // Set default hint position if null or empty
            if (hintPosition == null || hintPosition.equals("")) {
                hintPosition = "1000";
            }

            // Add spaces and letters
            setupSpaces(answer);
            setupLetters(answer);

            checkLanguageDirection();

            // Check if letter help is activated, then show letter help
            Handler handler = new Handler();
            // Runs on a later main-thread message, after onCreate or the Next click returns, so
            // the grid has taken its new adapter before the stored helps are applied to it.
            handler.postDelayed(new Runnable() {
                public void run() {
                    showRevealedLetter();
                    hideWrongLetters();
                }
            }, 0);

            // Listeners are reassigned on every load; they are the same listener objects each
            // time.
            leftHelps.setVisibility(View.VISIBLE);
            rightHelps.setVisibility(View.VISIBLE);

            facebookButton.setOnClickListener(buttonClickListener);
            twitterButton.setOnClickListener(buttonClickListener);
            hideButton.setOnClickListener(buttonClickListener);
            letterButton.setOnClickListener(buttonClickListener);
            solutionButton.setOnClickListener(buttonClickListener);
            nextButton.setOnClickListener(nextClickListener);
        }
    }

    // Check language direction and rotate layout if necessary
    private void checkLanguageDirection() {
        // Driven by the langDirection string resource, the same check used throughout for
        // right-to-left handling.
        if (getResources().getString(R.string.langDirection).equals("rtl")) {
            rotateLayoutForRtl();
        }
    }

    // Display revealed letter when help is activated
    public void showRevealedLetter() {
        // Reveal letter if hint is activated and a hint position is stored
        if (getHelpUsage(R.id.letter) == 1 && !hintPosition.equals("1000")) {
            final int hintIndex = Integer.parseInt(hintPosition);
            TextView hintSpaceView = spaceViews[hintIndex];

            hintSpaceView.setText(String.valueOf(answerChars[hintIndex]).toUpperCase());
            hintSpaceView.setTextColor(Color.YELLOW);

            // Remove the revealed letter from the letter grid after UI update
            lettersGrid.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < lettersGrid.getChildCount(); i++) {
                        View letterCell = lettersGrid.getChildAt(i);
                        TextView letterButton = letterCell.findViewById(R.id.letterButton);
                        String hintLetter = String.valueOf(answerChars[hintIndex]).toUpperCase();

                        // Example: hintPosition "3" with 'a' at answer index 3 hides the first
                        // real cell reading "A"; break stops after one cell even when the letter
                        // repeats.
                        if (letterButton.getText().equals(hintLetter) && letters.get(i).get("is_real").equals("1")) {
                            placedEntry = new HashMap<>();
                            placedEntry.put("letter_position", String.valueOf(i));
                            placedEntry.put("space_position", String.valueOf(hintIndex));
                            placed.add(placedEntry);
                            letterCell.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns this word's flag for one help (1 means used) and 0 when the word has no help row or
     * the id matches no case; it replaces the shared cursor.
     */
    private int getHelpUsage(int helpType) {
        if (cursor != null) {
            cursor.close();
        }
        cursor = database.getHelp(wordId);
        if (cursor.getCount() != 0) {
            switch (helpType) {
                case R.id.hide:
                    return cursor.getInt(cursor.getColumnIndex("he_hide"));
                case R.id.letter:
                    return cursor.getInt(cursor.getColumnIndex("he_letter"));
                case R.id.solution:
                    return cursor.getInt(cursor.getColumnIndex("he_solution"));
                case R.id.facebook:
                    return cursor.getInt(cursor.getColumnIndex("he_facebook"));
                case R.id.twitter:
                    return cursor.getInt(cursor.getColumnIndex("he_twitter"));
            }
        }
        return 0;
    }

    // Hide wrong letters when the hide help was used
    public void hideWrongLetters() {
        // Reapplies a used hide help on load by hiding every decoy cell (is_real "0").
        if (getHelpUsage(R.id.hide) == 1) {
            for (int i = 0; i < letters.size(); i++) {
                if (letters.get(i).get("is_real").equals("0")) {
                    // A final copy is needed because the posted Runnable captures the index.
                    final int positionHolder = i;
                    lettersGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            lettersGrid.getChildAt(positionHolder).setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    }

    // Setup letters and their states
    public void setupLetters(String word) {
        String alphabet = getResources().getString(R.string.alphabet);
        // Counts blanks as length minus length without spaces, e.g. "ak ağaç" gives 7 − 6 = 1.
        spaceCount = word.length() - word.replace(" ", "").length();
        // Taken before blanks are stripped, so it stays aligned with the slots for
        // checkWordComplete.
        wordChars = word.toCharArray();
        letters = new ArrayList<HashMap<String, String>>();

        lettersGrid.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming only move events stops the grid from scrolling, while taps still reach
                // item clicks.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // The grid holds letters only, so blanks are removed from the local copy.
        word = word.replace(" ", "");

        // Add letters from the word
        for (int i = 0; i < word.length(); i++) {
            letterEntry = new HashMap<String, String>();
            letterEntry.put("letter", Character.toString(word.charAt(i)));
            letterEntry.put("is_real", "1");
            letters.add(letterEntry);

            // Decoys are added once, after the last real letter, padding the grid to 14 cells, or
            // to length + 4 for words of 14 letters or more; e.g. 5 letters get 9 decoys and 16
            // letters get 4. A word of only blanks adds nothing at all.
            if (i == word.length() - 1) {
                // Add random letters if needed
                int maxLetters = 14;
                if (word.length() >= maxLetters) {
                    maxLetters = word.length() + 4;
                }
                for (int j = word.length(); j < maxLetters; j++) {
                    // Each decoy is drawn independently from the alphabet resource, so decoys can
                    // repeat or match real letters.
                    int randomIndex = new Random().nextInt(alphabet.length());
                    letterEntry = new HashMap<String, String>();
                    letterEntry.put("letter", Character.toString(alphabet.charAt(randomIndex)));
                    letterEntry.put("is_real", "0");
                    letters.add(letterEntry);
                }
            }
        }

        // Shuffled before the adapter is built, so list order equals grid order and indices in
        // placed refer to both.
        Collections.shuffle(letters);
        letterAdapter = new LetterAdapter(this, letters);
        lettersGrid.setAdapter(letterAdapter);

        // A fresh placed list means no slot is linked to any cell for the new word.
        placed = new ArrayList<HashMap<String, String>>();

        lettersGrid.setOnItemClickListener(itemClickListener);
    }

    // Setup spaces and their states
    public void setupSpaces(String word) {
        // Removes the previous word's slots so the rows hold only this answer.
        if (this.spacesGrid1.getChildCount() > 0) {
            this.spacesGrid1.removeAllViews();
        }
        if (this.spacesGrid2.getChildCount() > 0) {
            this.spacesGrid2.removeAllViews();
        }

        answerChars = word.toCharArray();
        spaces = new ArrayList<HashMap<String, String>>();
        spaceViews = new TextView[word.length()];

        for (int i = 0; i < word.length(); i++) {
            spaceEntry = new HashMap<String, String>();
            spaceEntry.put("space", Character.toString(word.charAt(i)));
            spaces.add(spaceEntry);
            spaceViews[i] = new TextView(this);

            // Screen size checks; every size ends up with the same space size
            switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    if (screenWidth > 480 && screenDensity >= 4) {
                        if (screenDensity < 5) {
                        } else if (screenDensity == 5) {
                        } else {
                        }
                    }
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    if (screenDensity > 6.5) {
                    } else if (screenDensity == 6.5) {
                    } else {
                    }
                    break;
            }

            // Every slot starts at 150×150 px; blanks are narrowed below.
            spaceViews[i].setLayoutParams(new ViewGroup.LayoutParams(150, 150));
            spaceViews[i].setGravity(Gravity.CENTER);
            spaceViews[i].setTextColor(Color.RED);
            // Each slot is rotated 180° in right-to-left mode to cancel the row rotation applied
            // by rotateLayoutForRtl.
            if (getResources().getString(R.string.langDirection).equals("rtl")) {
                rotateView(spaceViews[i]);
            }

            // Letter slots get the boxed background and 40 sp bold text; blanks become a 50 px
            // invisible gap.
            if (!Character.toString(word.charAt(i)).equals(" ")) {
                // Unfilled space
                spaceViews[i].setBackgroundResource(R.drawable.letter_space);
                spaceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                spaceViews[i].setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                // Space filler
                spaceViews[i].setLayoutParams(new ViewGroup.LayoutParams(50, 150));
                spaceViews[i].setBackgroundColor(Color.TRANSPARENT);
                spaceViews[i].setPadding(0, 0, 0, 0);
                spaceViews[i].setVisibility(View.INVISIBLE);
                // The text " " equals the answer's blank character, so checkWordComplete accepts
                // blank slots without the player filling them.
                spaceViews[i].setText(" ");
            }
            // Slots 0–7 go to the first row and 8–15 to the second.
            if (i < 8) {
                spacesGrid1.addView(spaceViews[i]);
            } else if (i < 16) {
                spacesGrid2.addView(spaceViews[i]);
            }

            // The listener receives the slot index, which SpaceClickListener mirrors in
            // right-to-left mode.
            spaceViews[i].setOnClickListener(new SpaceClickListener(i));
        }
    }

    // Logic for resetting spaces
    public class SpaceClickListener implements View.OnClickListener {
        private final int position;

        public SpaceClickListener(int position) {
            if (getResources().getString(R.string.langDirection).equals("rtl")) {
                // Mirrors the index for right-to-left mode, e.g. with 6 slots index 1 becomes |1 −
                // 5| = 4.
                this.position = Math.abs(position - (spaceViews.length - 1));
            } else {
                this.position = position;
            }
        }

        @Override
        public void onClick(View v) {
            TextView space = spaceViews[position];
            // Empty slots and the slot revealed by the letter help cannot be cleared.
            if (!space.getText().equals("") && position != Integer.parseInt(hintPosition)) {
                for (int i = 0; i < placed.size(); i++) {
                    // Finds the placed entry for this slot, restores its cell, clears the text and
                    // drops the entry; break stops after the single entry a slot has.
                    if (placed.get(i).get("space_position").equals(String.valueOf(position))) {
                        int letterPos = Integer.parseInt(placed.get(i).get("letter_position"));
                        lettersGrid.getChildAt(letterPos).setVisibility(View.VISIBLE);
                        space.setText("");
                        soundPlayer.play(R.raw.space);
                        placed.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Used by the letter help for a chosen slot: it hides a visible real cell holding that slot's
     * letter and records it for the slot. When every such cell is already hidden, it reuses the
     * last one found and first frees it from any slot where it is not the correct letter.
     */
    private void fillSpace(int position) {
        String correctLetter = String.valueOf(answerChars[position]).toUpperCase();

        boolean allLettersUsed = true;
        int lastFoundLetterIndex = 0;

        // Loop through letter grid to find the correct letter
        for (int i = 0; i < lettersGrid.getChildCount(); i++) {
            View letterCell = lettersGrid.getChildAt(i);
            TextView letterButton = letterCell.findViewById(R.id.letterButton);

            if (letterButton.getText().equals(correctLetter) && letters.get(i).get("is_real").equals("1")) {
                // If the letter is not used, place it in the space
                if (letterCell.getVisibility() != View.INVISIBLE) {
                    allLettersUsed = false;

                    // Add letter to placed list
                    placedEntry = new HashMap<String, String>();
                    placedEntry.put("letter_position", String.valueOf(i));
                    placedEntry.put("space_position", String.valueOf(position));
                    placed.add(placedEntry);

                    // blinkAnimation was loaded by useHelp just before this method runs.
                    letterCell.setAnimation(blinkAnimation);
                    letterCell.setVisibility(View.INVISIBLE);
                    break;
                } else {
                    lastFoundLetterIndex = i;
                }
            }
        }

        // If all letters are used, replace a previously used letter
        if (allLettersUsed) {
            for (int i = 0; i < placed.size(); i++) {
                int letterIndex = Integer.parseInt(placed.get(i).get("letter_position"));
                int spaceIndex = Integer.parseInt(placed.get(i).get("space_position"));

                // A reused cell is pulled out only of slots where it sits wrongly; slots it
                // already fills correctly keep their text.
                if (letterIndex == lastFoundLetterIndex) {
                    TextView space = spaceViews[spaceIndex];
                    String spaceLetter = String.valueOf(answerChars[spaceIndex]).toUpperCase();

                    // Remove letter from space if mismatched
                    if (!space.getText().equals(spaceLetter)) {
                        space.setText("");
                        placed.remove(i);
                    }
                }
            }

            // Place the letter in the space
            View letterCell = lettersGrid.getChildAt(lastFoundLetterIndex);
            placedEntry = new HashMap<String, String>();
            placedEntry.put("letter_position", String.valueOf(lastFoundLetterIndex));
            placedEntry.put("space_position", String.valueOf(position));
            placed.add(placedEntry);

            letterCell.setAnimation(blinkAnimation);
            letterCell.setVisibility(View.INVISIBLE);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are accepted while filled slots plus blanks are fewer than all slots; e.g. "ak
            // ağaç" has 7 slots and 1 blank, so taps stop after 6 placements.
            if (spaceViews.length > placed.size() + spaceCount) {
                // The tapped cell is hidden before its letter is written into a slot.
                lettersGrid.getChildAt(position).setVisibility(View.INVISIBLE);
                soundPlayer.play(R.raw.buttons); // Play button click sound

                fillNextSpace(position);
            }
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // elapsedRealtime is monotonic, so clock changes cannot defeat the one-second
            // debounce.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Play button click sound
            soundPlayer.play(R.raw.buttons);

            onHelpClicked(v.getId());
        }
    };

    /**
     * Moves to the word chosen in handleAnswer: it records the solved word, clears the hide and
     * letter button states and hint mode, refreshes the score, and loads the new wordId.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Show letters and play sound
            lettersGrid.setVisibility(View.VISIBLE);
            soundPlayer.play(R.raw.buttons);

            // Mark previous word as solved
            database.markSolved(previousWordId, rewardType);

            // Reset state of UI elements
            correctAnswerLayout.setVisibility(View.GONE);
            hideButton.setSelected(false);
            hideButton.setEnabled(true);
            hintMode = 0;
            letterButton.setSelected(false);
            letterButton.setEnabled(true);

            // Update score and load next word
            scoreValue.setText(String.valueOf(getScore()));
            loadWord(wordId);
        }
    };

    /**
     * Writes the tapped cell's letter into the first visible slot by index whose text is empty or
     * the letter help's "?" mark, then records the pair.
     */
    private void fillNextSpace(int position) {
        TextView emptySpace = null;
        int emptySpaceIndex = 0;

        // Find the next empty space
        for (int i = 0; i < spaceViews.length; i++) {
            // Invisible slots are blanks, so they are skipped.
            if (spaceViews[i].getVisibility() != View.INVISIBLE) {
                if (spaceViews[i].getText().equals("") || spaceViews[i].getText().equals("?")) {
                    emptySpace = spaceViews[i];
                    emptySpaceIndex = i;
                    break;
                }
            }
        }

        // Fill the empty space with the letter
        if (emptySpace != null) {
            emptySpace.setText(letters.get(position).get("letter").toUpperCase());

            // Add letter information to placed list
            placedEntry = new HashMap<String, String>();
            placedEntry.put("letter_position", String.valueOf(position));
            placedEntry.put("space_position", String.valueOf(emptySpaceIndex));
            placed.add(placedEntry);

            // Check if word is complete
            checkWordComplete();
        }
    }

    private void checkWordComplete() {
        // Runs only when every non-blank slot has a placed entry; each slot's text is then
        // compared with the uppercased answer character, and the first mismatch gives 0 while
        // reaching the last slot gives 1.
        if (spaceViews.length == placed.size() + spaceCount) {
            for (int i = 0; i < spaceViews.length; i++) {
                String userAnswer = spaceViews[i].getText().toString();
                String correctAnswer = String.valueOf(wordChars[i]).toUpperCase();

                if (!userAnswer.equals(correctAnswer)) {
                    checkResult = 0;
                    break;
                } else if (i == spaceViews.length - 1) {
                    checkResult = 1;
                }
            }
            handleAnswer(checkResult);
        }
    }

    /**
     * Balance is earned minus spent, e.g. altin 50 and kul_altin 12 give 38; the local cursor is
     * closed after reading.
     */
    public int getCoins() {
        Cursor cursor = database.getSettings();
        int coins = cursor.getInt(cursor.getColumnIndex("altin")) - cursor.getInt(cursor.getColumnIndex("kul_altin"));
        cursor.close();
        return coins;
    }

    public void onHelpClicked(int helpId) {
        int helpCost = 0;
        boolean insufficientCoins = false;
        // Balance comes from the coin label, not the database, so the label must be current;
        // onResume and onWordSolved refresh it.
        int totalCoins = Integer.parseInt(coinsValue.getText().toString());
        int helpUsage = getHelpUsage(helpId);

        // A help already used for this word runs again at once through useHelp with no dialog;
        // otherwise a dialog shows its cost.
        if (helpUsage != 1) {
            String dialogMessage = "";
            String dialogTitle = "helpDlg";

            switch (helpId) {
                // Costs: each share 5, hide 10, letter 3, solution 15.
                case R.id.facebook:
                    helpCost = 5;
                    if (totalCoins < helpCost) {
                        insufficientCoins = true;
                    }
                    dialogMessage = getResources().getString(R.string.facebookHelpDlg);
                    break;
                case R.id.twitter:
                    helpCost = 5;
                    if (totalCoins < helpCost) {
                        insufficientCoins = true;
                    }
                    dialogMessage = getResources().getString(R.string.twitterHelpDlg);
                    break;
                case R.id.hide:
                    helpCost = 10;
                    if (totalCoins < helpCost) {
                        insufficientCoins = true;
                    }
                    dialogMessage = getResources().getString(R.string.hideHelpDlg);
                    break;
                case R.id.letter:
                    helpCost = 3;
                    if (totalCoins < helpCost) {
                        insufficientCoins = true;
                    }
                    dialogMessage = getResources().getString(R.string.letterHelpDlg);
                    break;
                case R.id.solution:
                    helpCost = 15;
                    if (totalCoins < helpCost) {
                        insufficientCoins = true;
                    }
                    dialogMessage = getResources().getString(R.string.solutionHelpDlg);
                    break;
            }
            // If not enough coins, show error dialog
            if (insufficientCoins) {
                dialogMessage = getResources().getString(R.string.noCoinsDlg);
                dialogTitle = "noCoinsDlg";
            } else {
                selectedHelp = helpId;
            }

            dialogHelper.showDialog(R.layout.blue_dialog, dialogTitle, dialogMessage, null);

        } else {
            // Use specific help mode
            useHelp(helpId);
        }
    }

    /**
     * Total score as reported by the database's total_score column.
     */
    public int getScore() {
        Cursor cursor = database.getTotalScore();
        int score = cursor.getInt(cursor.getColumnIndex("total_score"));
        cursor.close();
        return score;
    }

    // Share image to the app matching shareTargetFilter
    public void shareImage(File file) {
        try {
            // Convert local file to URI
            Uri myUri = FileProvider.getUriForFile(this, "com.calrefen.bilmece.puzzlee.provider", file);

            Intent intentShareFile = new Intent(Intent.ACTION_SEND);

            intentShareFile.putExtra(Intent.EXTRA_TEXT, "Bilmece Puzzle Uygulamasından");
            intentShareFile.putExtra(Intent.EXTRA_STREAM, myUri);
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentShareFile.setType("image/*");

            boolean appInstalled = false;

            // Check if the target app is installed
            for (final ResolveInfo app : this.getPackageManager().queryIntentActivities(intentShareFile, PackageManager.MATCH_DEFAULT_ONLY)) {
                // The first resolved activity whose class name contains the filter becomes the
                // explicit target; with no match the system chooser is shown instead.
                if (app.activityInfo.name.contains(shareTargetFilter)) {
                    // Set class name and package name for sharing
                    final ActivityInfo activity = app.activityInfo;
                    intentShareFile.setClassName(activity.packageName, activity.name);
                    appInstalled = true;
                    break;
                }
            }

            // If app not installed, show chooser
            if (!appInstalled) {
                Intent chooser = Intent.createChooser(intentShareFile, "Birini Seçin");
                startActivity(chooser);
            } else {
                startActivity(intentShareFile);
            }

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Telefonunuzda twitter bulunamadı", Toast.LENGTH_SHORT).show();
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
    }

    /**
     * Same action as the coins button, but with a non-empty "yardimgelen" extra.
     */
    public void openAdActivity() {
        Intent intent = new Intent("com.calrefen.bilmece.puzzlee.REKLAM");
        intent.putExtra("yardimgelen", "acilsin");
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    public void rotateLayoutForRtl() {
        RotateAnimation rotate = new RotateAnimation(
                0,
                180,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setDuration(0);
        rotate.setFillAfter(true);
        spacesGrid1.post(new Runnable() {
            @Override
            public void run() {
                spacesGrid1.startAnimation(rotate);
                spacesGrid2.startAnimation(rotate);
            }
        });
    }

    /**
     * Ends letter-help mode: leftover "?" marks are cleared, visible slots get their normal
     * clear-on-tap listener again, and grid taps place letters again.
     */
    public void resetSpaceClicks() {
        hintMode = 0;
        for (int i = 0; i < spaceViews.length; i++) {
            TextView space = spaceViews[i];
            if (space.getVisibility() != View.INVISIBLE) {
                if (space.getText().equals("?")) {
                    space.setText("");
                }
                // Passes the raw index, which SpaceClickListener mirrors in right-to-left mode,
                // just as setupSpaces does.
                space.setOnClickListener(new SpaceClickListener(i));
            }
        }
        lettersGrid.setOnItemClickListener(itemClickListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * The filter is stored before the task starts, so shareImage in onPostExecute sees it.
     */
    public void takeScreenshot(String target) {
        shareTargetFilter = target;
        new ScreenshotTask().execute();
    }

    /**
     * onPreExecute shows a progress dialog, doInBackground draws the main layout to a bitmap and
     * writes it to the external storage root, and onPostExecute shares that file and dismisses the
     * dialog.
     */
    public class ScreenshotTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... args) {
            captureLayout = findViewById(R.id.anarelative);
            screenshot = captureScreenshot(captureLayout);

            try {
                // File name is built from the creation date
                String capturedFileName = createdAt + "_ask_sozleri_google_play.PNG";
                FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory().toString(), capturedFileName));
                screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Screenshot complete, handle result
            String capturedFileName = createdAt + "_ask_sozleri_google_play.PNG";
            shareImage(new File(Environment.getExternalStorageDirectory().toString(), capturedFileName));

            progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Integer... value) {
            progressDialog.setProgress(value[0]);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(banaekran.this);
            progressDialog.setMessage("Lütfen Bekleyiniz");
            progressDialog.show();
        }
    }

    /**
     * Draws the view at its measured size, so it must already be laid out; a null view yields
     * null, and a failure such as a zero size in createBitmap is logged and also yields null.
     */
    public static Bitmap captureScreenshot(View v) {
        Bitmap screenshot = null;
        try {
            if (v != null) {
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenshot;
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Carries out a help; every case first sets that help's flag for wordId in the database.
     */
    public void useHelp(int key) {
        Intent browse;
        switch (key) {
            case R.id.facebook:
                database.markHelpUsed(wordId, "he_facebook");

                // Generate sharable URL
                shareUrl = siteUrl + "site/show_level/" + String.valueOf(webOrder);
                String targetUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareUrl;
                browse = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                startActivity(browse);
                break;
            case R.id.twitter:
                database.markHelpUsed(wordId, "he_twitter");

                shareUrl = siteUrl + "site/show_word/" + String.valueOf(webOrder);
                String tweetUrl = String.format(Locale.ENGLISH, "https://twitter.com/intent/tweet?text=%s",
                        encodeUrl(getResources().getString(R.string.twitterHelpMessage) + " " + shareUrl));
                browse = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
                startActivity(browse);
                break;
            case R.id.solution:
                database.markHelpUsed(wordId, "he_solution");
                // Shows the stored answer in a dialog.
                dialogHelper.showDialog(R.layout.red_dialog, "solutionDlg", solutionText, null);
                break;
            case R.id.hide:
                // Hide help: every decoy cell is hidden, and any slot a decoy had filled is
                // emptied and its placed entry dropped, so only real letters remain.
                database.markHelpUsed(wordId, "he_hide");
                soundPlayer.play(R.raw.explosion);

                blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                this.hideButton.setSelected(true);
                this.hideButton.setEnabled(false);

                // Hide letters
                for (int i = 0; i < letters.size(); i++) {
                    if (letters.get(i).get("is_real").equals("0")) {

                        // Clear space if the letter was placed there
                        for (int g = 0; g < placed.size(); g++) {
                            if (placed.get(g).get("letter_position").equals(String.valueOf(i))) {
                                String spaceNumber = placed.get(g).get("space_position");
                                spaceViews[Integer.parseInt(spaceNumber)].setText("");
                                placed.remove(g);
                            }
                        }

                        lettersGrid.getChildAt(i).setAnimation(blinkAnimation);
                        lettersGrid.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }

                break;
            case R.id.letter:
                // The flag is stored when the mode starts, before a slot is chosen.
                database.markHelpUsed(wordId, "he_letter");
                blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);

                // Enable hint mode
                hintMode = 1;

                // Mark every empty space and add click listener
                int position = 0;
                for (int i = 0; i < spaceViews.length; i++) {
                    if (getResources().getString(R.string.langDirection).equals("rtl")) {
                        // Same mirroring as SpaceClickListener, e.g. with 6 slots i = 0 gives 5.
                        position = Math.abs(i - (spaceViews.length - 1));
                    } else {
                        position = i;
                    }
                    TextView space = spaceViews[position];
                    // Blanks and already-filled slots are skipped, so only empty letter slots get
                    // the "?" mark.
                    if (space.getVisibility() == View.INVISIBLE || !space.getText().equals("")) {
                        continue;
                    }
                    space.setText("?");
                    final int finalPosition = position;
                    // Each marked slot gets a one-shot listener that reveals that slot's answer
                    // letter.
                    space.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int fPosition = 0;
                            if (getResources().getString(R.string.langDirection).equals("rtl")) {
                                // In right-to-left mode this mirrors a mirrored index, so
                                // fPosition equals the loop's i.
                                fPosition = Math.abs(finalPosition - (spaceViews.length - 1));
                            } else {
                                fPosition = finalPosition;
                            }
                            if (spaceViews[fPosition].getText().equals("?")) {
                                // Disabling the button after a reveal makes the letter help a
                                // one-per-word action until Next resets it.
                                letterButton.setSelected(true);
                                letterButton.setEnabled(false);

                                // Fill space
                                fillSpace(fPosition);

                                // Reveal letter
                                spaceViews[fPosition].setText(String.valueOf(answerChars[fPosition]).toUpperCase());
                                spaceViews[fPosition].setTextColor(Color.YELLOW);
                                coinsValue.setText(String.valueOf(getCoins()));

                                // Update word information in the database
                                database.updateWord(wordId, String.valueOf(fPosition));

                                // Update local hintPosition
                                hintPosition = String.valueOf(fPosition);

                                // Reset space clicks
                                resetSpaceClicks();
                                // The revealed letter may be the last missing one, so completion
                                // is checked here too.
                                checkWordComplete();
                            }
                        }
                    });

                    // Warn and shake on letter press while the letter help is active
                    shakeLetterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_letter);
                    // While the mode is active, grid taps only warn: a toast, and when prefs
                    // "vibrate" (default 1) allows it, a 500 ms vibration and a grid shake.
                    lettersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Toast.makeText(banaekran.this, getResources().getString(R.string.stopLetterHelp), Toast.LENGTH_LONG).show();
                            if (prefs.getInt("vibrate", 1) == 1) {
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(500);
                                shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                lettersGrid.startAnimation(shakeAnimation);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Form-encodes with UTF-8, turning spaces into '+', e.g. "a b" becomes "a+b"; UTF-8 is a
     * charset every Java platform must support, so the catch rethrows unchecked.
     */
    private static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("encoder error", "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + url);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void requestStoragePermission() {
        String[] permissionsToRequest = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Request code 200 is matched in onRequestPermissionsResult; requestPermissions exists
        // from API 23, and the caller checks needsStoragePermission first.
        requestPermissions(permissionsToRequest, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200: {
                // Only the first result (read access) is checked; a grant is stored via
                // setPermission("1"), and a denial shows an explanation whose two buttons simply
                // close it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Remember that the permission was granted
                    database.setPermission("1");
                } else {
                    // Permission denied
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Sorunun fotoğrafının çekilebilmesi ve paylaşabilmeniz için izninize ihtiyaç vardır.\nYardım sayfasını tekrar açık için veriniz.");
                    builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.setNegativeButton("hayır", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                }
                break;
            }
            default:
                break;
        }
    }

    protected boolean needsStoragePermission() {
        // True from API 23 on, where storage access must be requested at runtime.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the coin label on every return to this screen, e.g. after the coins screen.
        coinsValue.setText(String.valueOf(getCoins()));
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        return;
    }
}
