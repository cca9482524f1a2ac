package com.obrevan.footballquiz;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

/**
 * Runs one quiz. Each question gets a fresh 31-second timer, and a wrong answer or a timeout costs
 * a try. The game ends when tries reach 0 or the question limit is hit.
 */
public class GamePlayActivity extends Activity implements View.OnClickListener,
        Animator.AnimatorListener,
        SoundPool.OnLoadCompleteListener{
    //AdMob
    private AdView mAdView;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    //Views
    private Button ansA_Btn,ansB_Btn,ansC_Btn,ansD_Btn;
    private TextView playerScoreTextView;
    private TextView playerTriesTV;
    private TextView timerTextView;
    private TextView questionTextView;
    private TextView questionNumTextView;

    //Btn animators
    private AnimatorSet correctAnswerAnimator;
    private AnimatorSet wrongAnswerAnimator;
    private AnimatorSet showCorrectAnswerAnimator;

    //Their instances are created in onCreate()
    //instantiation is based on user device locale
    private GameQuestions gameQuestions;

    //Game Player
    private int playerTries = 4;
    private int playerScore = 0;
    private int questionNum = 1;
    /**
     * playerTries starts equal to this cap, and bonus tries never lift it above the cap.
     */
    private final int PLAYER_MAX_TRIES = 4;
    private int continuousAnsCounter = 0;
    /**
     * Ten correct answers in a row earn one try, but only while tries are below PLAYER_MAX_TRIES.
     */
    private final int CONTINUOUS_ANS_LIMIT = 10;
    private int playerCorrectAnswers = 0;

    //Game Timer
    private boolean gameIsFinished = false;
    private GameCountDownTimer countDownTimer;//Using our custom CountDownTimer
    /**
     * onTick truncates to whole seconds, so 30999 ms left displays as 30.
     */
    private final long QUESTION_TIME = 31000;//player has 31 seconds to answer the question
    private final long COUNT_DOWN_INTERVAL = 1000;//timer's interval 1 sec
    /**
     * Whole seconds left on the current question, as last reported by onTick. It also multiplies
     * the score for a correct answer.
     */
    private long questionSecondsLeft = 0;

    //Contains the data of the current game question
    //index 0 -> question
    //indexes 1,2,3,4 -> possible answers(one of them is the correct answer)
    //index 5 -> correct answer
    private String[] curQuestion;
    //Helps the other methods to understand if player found or got the correct answer
    private boolean isAnswerFound;

    //Sound Effect
    private SoundPool soundPool;

    /*We should wait for the sound to be loaded before using SoundPool.play(),
     so playing is only done after the load has completed
     * */
    private int lifeWinSoundEffectID;
    private float gameVolume;
    private boolean isLifeWinSoundEffectIsLoaded = false;//SoundPool loaded

    private final int MAX_SIMULTANEOUSLY_NUM_STREAMS = 1;//Playing only one effect at a time

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Make Full Screen
        * 1st line removes the title bar
        * 2nd line hides the status bar
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_play);

        //AdMob Implementation
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

        //Reference AdMob Views
        mAdView = findViewById(R.id.bannerAdView);
        mInterstitialAd = new InterstitialAd(this);//Interstitial Ad
        //Init Interstitial Ad
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        //AdMob Banner Load
        adRequest = new AdRequest.Builder().build();
        // The interstitial is loaded here so it can be ready when onStop shows it after the game
        // ends.
        mAdView.loadAd(adRequest);
        //AdMob Interstitial Load
        mInterstitialAd.loadAd(adRequest);

        playerScoreTextView = findViewById(R.id.gamePlayActScoreTV);
        playerScoreTextView.setText(getResources().getString(R.string.game_play_act_score_tv_txt) + " " + playerScore);

        playerTriesTV = findViewById(R.id.gamePlayActPlayerTriesTV);
        playerTriesTV.setText("x " + String.valueOf(playerTries));

        timerTextView = findViewById(R.id.gamePlayActTimerTV);
        questionTextView = findViewById(R.id.gamePlayActQuestionTV);
        questionNumTextView = findViewById(R.id.gamePlayActQuestionNumTV);

        //Question's Answers Buttons Views
        ansA_Btn = findViewById(R.id.gamePlayActAnsA_Btn);
        ansA_Btn.setOnClickListener(this);
        ansB_Btn = findViewById(R.id.gamePlayActAnsB_Btn);
        ansB_Btn.setOnClickListener(this);
        ansC_Btn = findViewById(R.id.gamePlayActAnsC_Btn);
        ansC_Btn.setOnClickListener(this);
        ansD_Btn = findViewById(R.id.gamePlayActAnsD_Btn);
        ansD_Btn.setOnClickListener(this);

        //Reference animator resources from res/animator/
        correctAnswerAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.correct_blinking_animator);
        // Only this animator and showCorrectAnswerAnimator are listened to. As a result,
        // onAnimationEnd runs once per answer: after the correct blink, or after the
        // wrong-then-correct sequence.
        correctAnswerAnimator.addListener(this);

        showCorrectAnswerAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.show_correct_blinking_animator);
        showCorrectAnswerAnimator.addListener(this);

        wrongAnswerAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.wrong_blinking_animator);
        //Don't need to listen to wrongAnswerAnimator

        /*
        * Instantiate the correct type of QuizQuestion class based on user device language
        * if your device language is greek, then we set Greek questions.
        * if it is any other language, then English will be chosen.
        * */
        Locale currentLocale = getResources().getConfiguration().locale;
        if (currentLocale.getLanguage().equals("el")){
            gameQuestions = new GameQuestionsGR();
        } else
            gameQuestions = new GameQuestionsEN();

        /*
        * The SoundPool Builder with AudioAttributes is only available on SDK 21 or above,
        * older versions use the SoundPool constructor
        * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            createSoundPoolWithBuilder();
        } else
            createSoundPoolWithConstructor();

        // Both calls depend on gameQuestions and soundPool being set above.
        showNextQuestionOnViews();
        startGameCountDownTimer();
    }

    @Override
    public void onClick(View v) {
        //Disable clicks while animators are taking place
        disableBtnClicks();
        //Stop CountDownTimer
        stopGameCountDownTimer();

        // Clicks were disabled and the timer cancelled first, so onFinish cannot take a try while
        // the answer animates. The answer is matched by label text, so two options with the text
        // of curQuestion[5] would both count as correct.
        String playerAnswer = ((Button)v).getText().toString();

        //checkPlayerAnswer() -> checks if player's answer is the correct or not(WRONG)
        isAnswerFound = checkPlayerAnswer(curQuestion[5], playerAnswer);

        //Start corresponding animator based on what the player answer
        startButtonAnimator(v,isAnswerFound);
    }

    //Click on Android Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, GameTitleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        /*
        * Only create a new CountDownTimer when there is none,
        * so that multiple CountDownTimers don't run together
        * */
        if (countDownTimer == null){
            //Restore CountDownTimer to a new state, with the seconds left in milliseconds
            countDownTimer = new GameCountDownTimer(questionSecondsLeft * 1000, COUNT_DOWN_INTERVAL);
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Free the native audio resources held by the SoundPool
        soundPool.release();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //Stop CountDownTimer when Activity becomes invisible
        if (countDownTimer != null){
            countDownTimer.cancel();
            // Nulled so that onRestart knows to create a replacement timer.
            countDownTimer = null;
        }

        /*
        * When GamePlayActivity is completely hidden by GameOverActivity
        * We display our interstitial ad, if it is already loaded
        * */
        if (gameIsFinished && mInterstitialAd.isLoaded()){
            // gameIsFinished is set only by startGameOverActivity, so the ad appears when this
            // screen is hidden after the game ends, not on other stops.
            mInterstitialAd.show();
        }
    }

    //All AnimatorListener events
    @Override
    public void onAnimationEnd(Animator animation) {
        if (isAnswerFound){
            // Adds 10 points per whole second left; e.g. answering with 12 shown adds 120. The
            // compound assignment narrows the long product to int.
            playerScore += (10 * questionSecondsLeft);
            updatePlayerScore(playerScore);
            //Player found the right answer, tries stay the same
            //BUT CHANGE LIFE WINNING COUNTER
            increaseContinuousAnsCounter();
        } else {
            playerTries--;
            updatePlayerTries(playerTries);
            //Setting the continuousAns back to the beginning
            //because player got the answer wrong
            resetContinuousAnsCounter();
        }

        // Each wrong answer or timeout removes exactly one try, so 0 is reached exactly. No
        // further question or timer is started then.
        if (playerTries == 0){
            startGameOverActivity();
        } else {
            //To make sure the correct answer color is shown to the screen to the user,before
            //we clear the background colors of the button, let's add some extra delay
            try {
                // Sleeps on the main thread, so the screen holds the final animation frame for 1.5
                // s before the next question appears.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            enableBtnClicks();
            //Start the timer and show next question whatever the player answer is found
            startGameCountDownTimer();
            // The timer is started before this call because it may open GameOverActivity; onStop
            // then cancels that timer.
            showNextQuestionOnViews();
            // Colors are cleared only after an answer. The timeout path in onFinish does not call
            // this.
            clearAnswerBackgroundColors();
        }
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }
    @Override
    public void onAnimationCancel(Animator animation) {
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    //Checks if SoundPool is loaded
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Only a successful load (status 0) of sample id 1 enables the life-win sound. Until then
        // increaseContinuousAnsCounter grants the life silently.
        if (status == 0 && sampleId == 1){//sample id is life winning sound effect
            isLifeWinSoundEffectIsLoaded = true;
        }
    }

    //CountDownTimer subclass
    private class GameCountDownTimer extends CountDownTimer{

        public GameCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //When the timer is finished the player lost one tries
            timerTextView.setText("0");//Quick jump to 0
            // A timeout costs one try like a wrong answer, but it leaves the correct-answer streak
            // unchanged.
            playerTries--;
            updatePlayerTries(playerTries);

            if (playerTries == 0){
                startGameOverActivity();
            } else {
                //Little delay added here because when the timer is finished the view timer jumps
                //immediately to the next question, and it is possible that the user won't see the 0
                //at the end(it is better for the user to see 0 even for a while rather than nothing)
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                startGameCountDownTimer();
                showNextQuestionOnViews();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //Update CountDownTimer View
            questionSecondsLeft = millisUntilFinished/1000;
            timerTextView.setText(questionSecondsLeft + "");
        }
    }

    /*
    * Creation of SoundPool using its Builder(21 or above only)
    */
    @TargetApi(21)//Giving clear info that only min value allow use of this method
    private void createSoundPoolWithBuilder() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(MAX_SIMULTANEOUSLY_NUM_STREAMS)
                .build();

        //Check if the sound is loaded
        soundPool.setOnLoadCompleteListener(this);

        //Load the Sound Effect
        lifeWinSoundEffectID = soundPool.load(this,R.raw.ping,0);

        //Method for retrieving the volume
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A ratio in 0..1, as SoundPool.play expects; e.g. volume 9 of a maximum 15 gives 0.6. It
        // is read once here, so later volume changes are not applied.
        gameVolume = currentVolume / maxVolume;
    }

    /*
    * Fallback SoundPool constructor for devices below SDK 21
    * */
    private void createSoundPoolWithConstructor() {
        soundPool = new SoundPool(MAX_SIMULTANEOUSLY_NUM_STREAMS, AudioManager.STREAM_MUSIC,0);

        //Check if the sound is loaded
        soundPool.setOnLoadCompleteListener(this);

        //Load the Sound Effect
        lifeWinSoundEffectID = soundPool.load(this,R.raw.ping,0);

        //Method for retrieving the volume
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The same 0..1 ratio as the builder path, also read only once.
        gameVolume = currentVolume / maxVolume;
    }

    private void showNextQuestionOnViews(){
        //When every available question has been played the game is finished
        //so the user is re-directed to GameOverActivity
        if (questionNum > gameQuestions.getTotalQuestions()) {
            // questionNum is the number of the question about to be shown. Example: with 50
            // questions, the game ends after question 50 has been answered or timed out.
            startGameOverActivity();
            return;
        }
        //Method nextQuestion() makes all pre-processes ready so a new question is ready
        curQuestion = gameQuestions.nextQuestion();
        questionTextView.setText(curQuestion[0]);

        //Creation of buttons correct or wrong answers
        ansA_Btn.setText(curQuestion[1]);
        ansB_Btn.setText(curQuestion[2]);
        ansC_Btn.setText(curQuestion[3]);
        ansD_Btn.setText(curQuestion[4]);

        //Show the player the question number they are
        questionNumTextView.setText(getResources().getString(R.string.game_play_act_question_num_tv_txt)
                + " " + questionNum++ + "/" + gameQuestions.getTotalQuestions());
    }

    /**
     * Blinks the clicked button with the wrong-answer animator, then blinks the button whose label
     * equals curQuestion[5].
     */
    private void showCorrenctAnswer(View wrongBtnView){
        //AnimatorTarget for wrongAnswerAnimator is set to the clicked (wrong) button
        wrongAnswerAnimator.setTarget(wrongBtnView);

        //Show to the user which is the correct answer after choosing a wrong one
        Button[] buttons = {ansA_Btn,ansB_Btn,ansC_Btn,ansD_Btn};
        for (int i = 0; i < buttons.length; i++) {
            // If no label matches, showCorrectAnswerAnimator keeps its previous target.
            if (buttons[i].getText().toString().equals(curQuestion[5])){
                showCorrectAnswerAnimator.setTarget(buttons[i]);
                break;
            }
        }

        //AnimationSet is used so the animation will be played in specific order through animators
        AnimatorSet animatorSet = new AnimatorSet();
        //The wrongAnswerAnimator will be played before the showCorrectAnswerAnimator
        animatorSet.play(wrongAnswerAnimator).before(showCorrectAnswerAnimator);
        //Starting point
        animatorSet.start();
    }

    private void clearAnswerBackgroundColors(){
        //Clear the background colors from previous question
        ansA_Btn.setBackgroundColor(Color.argb(255, 255, 255, 255));
        ansB_Btn.setBackgroundColor(Color.argb(255, 255, 255, 255));
        ansC_Btn.setBackgroundColor(Color.argb(255, 255, 255, 255));
        ansD_Btn.setBackgroundColor(Color.argb(255, 255, 255, 255));
    }

    //If the player answer is correct, his score will be updated
    private void updatePlayerScore(int score){
        playerScoreTextView.setText(getResources().getString(R.string.game_play_act_score_tv_txt) + " " + score);
    }

    //Returns true and counts the correct answer if the player's answer matches the correct one
    private boolean checkPlayerAnswer(String correctAnswer, String playerAnswer){
        if (correctAnswer.equals(playerAnswer)){
            playerCorrectAnswers++;
            return true;
        }
        return false;
    }

    //When player finds the right answer, he gets a chance to earn more tries
    private void increaseContinuousAnsCounter(){
        continuousAnsCounter += 1;

        // The streak resets only when a life is granted. At PLAYER_MAX_TRIES it keeps counting
        // past 10, so the life comes with the next right answer once a try has been lost.
        if (continuousAnsCounter >= CONTINUOUS_ANS_LIMIT){//user has answered 10 times in a row correctly
            if (playerTries < PLAYER_MAX_TRIES){
                playerTries += 1;
                continuousAnsCounter = 0;

                updatePlayerTries(playerTries);

                //Award the player with one extra life based on sound effect
                //if SoundPool is finally loaded
                if (isLifeWinSoundEffectIsLoaded){
                    // Priority 1, no loop (0) and normal rate (1f), at the volume measured when
                    // the pool was created.
                    soundPool.play(lifeWinSoundEffectID,gameVolume,gameVolume,1,0,1f);
                }
            }
        }
    }

    //if player didn't find any answer continuousAns will be reset
    private void resetContinuousAnsCounter(){
        continuousAnsCounter = 0;
    }

    //Update views about the updated player tries
    private void updatePlayerTries(int playerTries){
        playerTriesTV.setText("x " + playerTries);
    }

    //Button clicks are disabled while the animators run and enabled again afterwards
    private void enableBtnClicks(){
        ansA_Btn.setClickable(true);
        ansB_Btn.setClickable(true);
        ansC_Btn.setClickable(true);
        ansD_Btn.setClickable(true);
    }

    private void disableBtnClicks(){
        ansA_Btn.setClickable(false);
        ansB_Btn.setClickable(false);
        ansC_Btn.setClickable(false);
        ansD_Btn.setClickable(false);
    }

    private void startButtonAnimator(View view, boolean answerFound){
        if (answerFound){//TRUE
            correctAnswerAnimator.setTarget(view);
            correctAnswerAnimator.start();
        } else {//FALSE
            showCorrenctAnswer(view);
        }
    }

    private void startGameOverActivity(){
        // Set before starting GameOverActivity so that onStop shows the interstitial.
        gameIsFinished= true;

        Intent intent = new Intent(this, GameOverActivity.class);
        intent.putExtra(GamePreferences.GAME_IS_PLAYED,true);
        // These keys must match the ones read in GameOverActivity.loadGameStatistics.
        intent.putExtra(GamePreferences.GAME_SCORE_EXTRA,playerScore);
        intent.putExtra(GamePreferences.GAME_CORRECT_ANSWERS_EXTRA,playerCorrectAnswers);
        startActivity(intent);
    }

    private void startGameCountDownTimer(){
        // Replaces countDownTimer without cancelling it. Every caller either has no running timer,
        // stopped it in onClick, or calls from that timer's own onFinish.
        countDownTimer = new GameCountDownTimer(QUESTION_TIME,COUNT_DOWN_INTERVAL);
        countDownTimer.start();
    }

    private void stopGameCountDownTimer(){
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
