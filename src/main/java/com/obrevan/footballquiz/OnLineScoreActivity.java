package com.obrevan.footballquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Shows the local high score and correct answer record, signs in to Google Play Games, submits the
 * high score and unlocks achievements from saved statistics.
 */
public class OnLineScoreActivity extends Activity implements View.OnClickListener{

    private Button leaderboardBtn;
    private Button achievementsBtn;
    private TextView highScoreTV;
    private TextView correctAnsRecordTV;
    /**
     * These stay 0 until loadGameStatistics runs in onCreate.
     */
    private int highScore=0;
    private int answersRecord=0;
    private int gameTotalPlayedTimes=0;
    // Client used to sign-in to Google Play Games
    private GoogleSignInClient mGoogleSignInClient;

    // Client variables
    private AchievementsClient mAchievementsClient;
    private LeaderboardsClient mLeaderboardsClient;
    private EventsClient mEventsClient;
    private PlayersClient mPlayersClient;
    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;
    // Request code used to invoke leaderboards activity
    private static final int RC_LEADERBOARD_UI = 9004;
    // Request code used to invoke achievements activity
    private static final int RC_ACHIEVEMENT_UI = 9003;
    // Request code used to resolve errors
    private static final int RC_RESOLVE = 5000;
    // Request code for activities whose result is not used
    private static final int RC_UNUSED = 5001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen the game.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_on_line_score);

        // Get game info saved locally from shared preferences.
        loadGameStatistics();
        // Create the client used to sign in to Google services.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        // Start the sign-in activity.
        startSignInIntent();

        // look up the UI elements.
        highScoreTV = findViewById(R.id.onLineScoreActHighScoreTV);
        // highScore is already loaded, because loadGameStatistics runs earlier in onCreate. No
        // separator is added between the label and the number.
        highScoreTV.setText(getString(R.string.on_line_score_act_highscore_tv_txt)+highScore);

        correctAnsRecordTV = findViewById(R.id.onLineScoreActCorrectAnsRecordTV);
        correctAnsRecordTV.setText(getString(R.string.on_line_score_act_correct_ans_tv_txt)+answersRecord);
        leaderboardBtn = findViewById(R.id.onLineScoreActLeaderboardsBtn);
        leaderboardBtn.setOnClickListener(this);
        achievementsBtn = findViewById(R.id.onLineScoreActAchievementsBtn);
        achievementsBtn.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // Flags set by unlockGameAchievements are persisted each time this screen leaves the
        // foreground.
        super.onPause();

        // Update stats.
        saveGameStats();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Also runs on configuration changes, after which onCreate launches the sign-in screen
        // again.
        signOut();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including just after onCreate and after returning from the sign-in
        // screen. Success connects the clients and failure clears them.
        signInSilently();
    }

    // Sign out the client of the services.
    private void signOut(){

        // getLastSignedInAccount is null when nobody is signed in, so there is nothing to sign
        // out.
        if (!isSignedIn()) {
            return;
        }

        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Clients are cleared whether or not sign-out succeeded.
                        onDisconnected();
                    }
                });
    }

    // Handle a request by the user to show achievements
    public void onShowAchievementsRequested() {

        // Needs a prior onConnected, because mAchievementsClient is null before sign-in and after
        // onDisconnected.
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // onActivityResult handles only RC_SIGN_IN, so this result is ignored.
                        startActivityForResult(intent, RC_UNUSED);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleException(getString(R.string.achievements_exception));
                    }
                });
    }

    // Handle a request by the user to show leaderboards
    public void onShowLeaderboardsRequested() {
        // submitLeaderboardScore uses the same id, so the board shown is the one scores go to.
        String leaderboardId = getString(R.string.google_play_leaderboard_id);

        mLeaderboardsClient.getLeaderboardIntent(leaderboardId,LeaderboardVariant.TIME_SPAN_ALL_TIME)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_UNUSED);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleException(getString(R.string.leaderboards_exception));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in result is handled. Other request codes stop at the super call.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which leads
                // to the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                onDisconnected();

                handleException(
                        getString(R.string.google_play_sigh_in_failure)
                );
            }
        }
    }

    // Perform necessary tasks when connected to Services
    private void onConnected(GoogleSignInAccount googleSignInAccount) {

        // All clients are bound to this account. They are replaced on every successful sign-in,
        // including silent ones on resume.
        mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
        mEventsClient = Games.getEventsClient(this, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(this, googleSignInAccount);

        // Get the current player.
        mPlayersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        if (task.isSuccessful()) {
                            Player player = task.getResult();
                            String id = player.getDisplayName();
                        } else {
                            // A failed player lookup only shows a dialog. The clients stay
                            // connected.
                            handleException(getString(R.string.players_exception));
                        }
                    }
                });

        // Show the games popups at the top of the content view.
        GamesClient gamesClient = Games.getGamesClient(this, googleSignInAccount);
        // Popups such as achievement unlocks are drawn at the top of this activity's content view.
        gamesClient.setViewForPopups(getWindow().getDecorView().findViewById(android.R.id.content));
        gamesClient.setGravityForPopups(Gravity.TOP);
    }

    // Clear the client variables
    private void onDisconnected() {

        // After this runs, anything that uses these clients needs a new onConnected first.
        mAchievementsClient = null;
        mLeaderboardsClient = null;
        mPlayersClient = null;
    }

    /**
     * Submit player's score to Google Leaderboards
     */
    private void submitLeaderboardScore(int score){

        // The score is sent as the plain int. The caller in onClick checks the signed-in state
        // first.
        mLeaderboardsClient.submitScore(getString(R.string.google_play_leaderboard_id),score);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. FLAG_ACTIVITY_CLEAR_TOP then brings back GameTitleActivity
        // and closes anything stacked above it.
        super.onBackPressed();

        // Start GameTitle activity.
        Intent intentForBack = new Intent(this, GameTitleActivity.class);
        // ensures the previous activities closed.
        intentForBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentForBack);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.onLineScoreActLeaderboardsBtn:

                if(isSignedIn() && mLeaderboardsClient != null){
                    // The stored high score is submitted before the board opens, so the board
                    // reflects it. When signed out or not connected, nothing is submitted and no
                    // board is requested.
                    submitLeaderboardScore(highScore);

                    onShowLeaderboardsRequested();
                }
                break;

            // Unlocks run before the list is shown, so new unlocks appear in it. The played count
            // and highScore are passed, not answersRecord. When signed out or not connected,
            // neither runs.
            case R.id.onLineScoreActAchievementsBtn:

                if(isSignedIn() && mAchievementsClient != null){
                    // Try to unlock achievements from player's game statistics.
                    unlockGameAchievements(gameTotalPlayedTimes,highScore);

                    onShowAchievementsRequested();
                }
                break;
        }
    }

    // Start the sign-in flow
    private void startSignInIntent() {
        // The result arrives in onActivityResult under RC_SIGN_IN.
        Intent intent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    // Check is the user is signed-in.
    private boolean isSignedIn() {
        // Uses the account cached by Google Sign-In, not the client fields of this activity.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    // Try to sign in the user
    private void signInSilently() {
        // silentSignIn reuses an earlier sign-in without showing UI. It fails when user
        // interaction is needed.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            onConnected(task.getResult());
                        } else {
                            onDisconnected();
                        }
                    }
                });
    }

    // Print a fail message.
    private void handleException(String message) {
        // A modal message whose single OK button only dismisses it.
        new AlertDialog.Builder(this).
                setMessage(message)
                .setNeutralButton("OK", null).show();
    }

    private void handleException(Exception exception, String details) {
        int status = 0;

        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            status = apiException.getStatusCode();
        }


        String message = getString(R.string.status_exception_error)
                + details + status + exception;

        new AlertDialog.Builder(this).setMessage(message)
                .setNeutralButton("OK", null).show();
    }

    /**
     * This method determined what achievements to be unlocked based on the player's number of games played.
     * @param gamesPlayed the number of the games that had been played.
     */
    private void unlockGameAchievements(int gamesPlayed,int gameHighScore){
        //Player played at least 50 times.
        if(gamesPlayed>=50){
            // Every games tier that gamesPlayed has reached is considered; 300 games checks the
            // 50 and 250 tiers. Each flag stops repeat unlock calls and is set right after the
            // request, then saved in onPause.
            if(!GamePreferences.isAchievement50GamesUnlocked){
                mAchievementsClient.unlock(getString(R.string.play_50_times_achievement_id));
                GamePreferences.isAchievement50GamesUnlocked = true;
            }
        }

        // At least 250 times.
        if(gamesPlayed>=250){
            if(!GamePreferences.isAchievement250GamesUnlocked){
                mAchievementsClient.unlock(getString(R.string.play_250_times_achievement_id));
                GamePreferences.isAchievement250GamesUnlocked = true;
            }
        }

        // At least 500 times.
        if(gamesPlayed>=500){
            if(!GamePreferences.isAchievement500GamesUnlocked){
                mAchievementsClient.unlock(getString(R.string.play_500_times_achievement_id));
                GamePreferences.isAchievement500GamesUnlocked = true;
            }
        }

        // At least 1000 times.
        if(gamesPlayed>=1000){
            if(!GamePreferences.isAchievement1000GamesUnlocked){
                mAchievementsClient.unlock(getString(R.string.play_1000_times_achievement_id));
                GamePreferences.isAchievement1000GamesUnlocked = true;
            }
        }

        // At least 2500 times.
        if(gamesPlayed>=2500){
            if(!GamePreferences.isAchievement2500GamesUnlocked){
                mAchievementsClient.unlock(getString(R.string.play_2500_times_achievement_id));
                GamePreferences.isAchievement2500GamesUnlocked = true;
            }
        }

        // Now check for answers.

        //Player answered correctly over 10 times.
        if(gameHighScore>=10){
            // Answer tiers depend on gameHighScore. A score of 30 checks the 10 and 25 tiers, and
            // a score under 10 unlocks nothing.
            if(!GamePreferences.isAchievement10AnswersUnlocked){
                mAchievementsClient.unlock(getString(R.string.answer_10_questions_achievement_id));
                GamePreferences.isAchievement10AnswersUnlocked = true;
            }
        }

        // Correct 25 answers.
        if(gameHighScore>=25){
            if(!GamePreferences.isAchievement25AnswersUnlocked){
                mAchievementsClient.unlock(getString(R.string.answer_25_questions_achievement_id));
                GamePreferences.isAchievement25AnswersUnlocked = true;
            }
        }

        // Correct 50 answers.
        if(gameHighScore>=50){
            if(!GamePreferences.isAchievement50AnswersUnlocked){
                mAchievementsClient.unlock(getString(R.string.answer_50_questions_achievement_id));
                GamePreferences.isAchievement50AnswersUnlocked = true;
            }
        }

        // Correct 100 or more answers.
        if(gameHighScore>=100){
            if(!GamePreferences.isAchievement100AnswersUnlocked){
                mAchievementsClient.unlock(getString(R.string.answer_100_questions_achievement_id));
                GamePreferences.isAchievement100AnswersUnlocked = true;
            }
        }
    }

    /**
     * Load Game preferences from shared preferences file.
     */
    private void loadGameStatistics(){
        // Fills the instance fields and overwrites the static flags in GamePreferences with the
        // stored values.
        SharedPreferences sharedPreferences = getSharedPreferences(GamePreferences.GAME_PREFERENCES_FILENAME,MODE_PRIVATE);
        // Get saved values.
        gameTotalPlayedTimes = sharedPreferences.getInt(GamePreferences.TOTAL_PLAYED_TIMES_KEY,0);
        // A missing key gives 0 for counters and false for flags, as on a first launch.
        highScore = sharedPreferences.getInt(GamePreferences.HIGHSCORE_KEY,0);
        answersRecord = sharedPreferences.getInt(GamePreferences.CORRECT_ANS_RECORD_KEY,0);
        // Getting saved achievements states.
        // number of games played to unlock is 50/250/500/1000/2500
        GamePreferences.isAchievement50GamesUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_50_GAMES,false);
        GamePreferences.isAchievement250GamesUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_250_GAMES,false);
        GamePreferences.isAchievement500GamesUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_500_GAMES,false);
        GamePreferences.isAchievement1000GamesUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_1000_GAMES,false);
        GamePreferences.isAchievement2500GamesUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_2500_GAMES,false);
        // number of correct answers to unlock is 10/25/50/100
        GamePreferences.isAchievement10AnswersUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_10_ANSWERS,false);
        GamePreferences.isAchievement25AnswersUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_25_ANSWERS,false);
        GamePreferences.isAchievement50AnswersUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_50_ANSWERS,false);
        GamePreferences.isAchievement100AnswersUnlocked = sharedPreferences.getBoolean(GamePreferences.ACHIEVEMENT_100_ANSWERS,false);
    }


    /**
     * Save achievement states to shared preferences.
     */
    private void saveGameStats(){

        SharedPreferences sharedPreferences = getSharedPreferences(GamePreferences.GAME_PREFERENCES_FILENAME,MODE_PRIVATE);
        // Only the achievement flags are written here. The counters read in loadGameStatistics are
        // not.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Save achievements using game statistics.
        editor.putBoolean(GamePreferences.ACHIEVEMENT_50_GAMES,GamePreferences.isAchievement50GamesUnlocked);
        editor.putBoolean(GamePreferences.ACHIEVEMENT_250_GAMES,GamePreferences.isAchievement250GamesUnlocked);
        editor.putBoolean(GamePreferences.ACHIEVEMENT_500_GAMES,GamePreferences.isAchievement500GamesUnlocked);
        editor.putBoolean(GamePreferences.ACHIEVEMENT_1000_GAMES,GamePreferences.isAchievement1000GamesUnlocked);
        editor.putBoolean(GamePreferences.ACHIEVEMENT_2500_GAMES,GamePreferences.isAchievement2500GamesUnlocked);
        editor.putBoolean(GamePreferences.ACHIEVEMENT_10_ANSWERS,GamePreferences.isAchievement10AnswersUnlocked);
        editor.putBoolean(GamePreferences.ACHIEVEMENT_25_ANSWERS,GamePreferences.isAchievement25AnswersUnlocked);
        editor.putBoolean(GamePreferences.ACHIEVEMENT_50_ANSWERS,GamePreferences.isAchievement50AnswersUnlocked);
        editor.putBoolean(GamePreferences.ACHIEVEMENT_100_ANSWERS,GamePreferences.isAchievement100AnswersUnlocked);
        // commit writes synchronously before returning, on the calling thread.
        editor.commit();
    }


}
