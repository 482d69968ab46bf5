/*
 * Base activity for one quiz question screen. onCreate registers a receiver that closes the screen
 * on a finish broadcast, lets the subclass set its layout, finds the navigation fragment and then
 * lets the subclass wire its views. Subclasses report answers through OnCorrect, onIncorrect and
 * onGameEnd, which set gameOver and show QuestionDialogHelper dialogs leading to the next
 * question, a retry or the game map. The contflag field is shared by every navigation path: set
 * before moving to another screen, it stops onPause from stopping the background music service,
 * while onResume restarts that service when music is allowed.
 */
package kg.avisa.questions;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import kg.avisa.bookshow.BookShowActivity;
import kg.avisa.readbyplaying.App;
import kg.avisa.readbyplaying.BackgroundService;
import kg.avisa.readbyplaying.BookOptionFragment;
import kg.avisa.readbyplaying.GameMap;
import kg.avisa.readbyplaying.Global;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;

public abstract class AbstractQuestionGame extends FragmentActivity implements BookOptionFragment.NavClicker {

    protected BookOptionFragment navFragment;
    private App appobject;
    protected QuestionDialogHelper mQuestionDialogHelper;
    /**
     * True once this screen hands off to another screen; onPause stops the music service only
     * while it is still false, and nothing sets it back.
     */
    boolean contflag = false;
    /**
     * Confirm dialog built by showfinishdialog; null until then, so the dismiss paths check it
     * first.
     */
    Dialog finishdialog;
    public final String FINISH = "finish";
    /**
     * Set by the answer handlers; subclasses read it to ignore further taps once the question is
     * decided.
     */
    public boolean gameOver = false;
    /**
     * Wrong answers left before the too-many-attempts dialog; onIncorrect counts it down from 3.
     */
    private int incorrectAttempts = 3;
    private int correctAnswers = 4;

    /**
     * Closes this screen on any broadcast with the finish action, so one sender can close every
     * open screen that registered this receiver.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(FINISH))  {
                Log.d("closing_activity", "closing_activity");
                finish();
            }
        }
    };

    /**
     * Order matters: setView must set the content view before the navigation fragment and the
     * subclass views are looked up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appobject = (App) getApplication();
        registerReceiver(broadcastReceiver, new IntentFilter(FINISH));
        setView();
        mQuestionDialogHelper = new QuestionDialogHelper(this);

        initNavFragment();
        initViews();
    }

    /**
     * Looks up the navigation fragment in the layout; on a layout without it the field stays null
     * and every later use is guarded.
     */
    public void initNavFragment() {
        navFragment = (BookOptionFragment) getSupportFragmentManager().findFragmentById(R.id.bookOptionFragmentQ1);
        if (navFragment != null) {
            navFragment.showNext();
            navFragment.setistypequestion();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    /**
     * Marks the question decided and shows the success dialog; positive moves on through callNext,
     * while negative does nothing here.
     */
    public void OnCorrect() {
        if (navFragment != null)
            navFragment.showNext();
        setGameOver(true);
        mQuestionDialogHelper.guessedDialog(new QuestionDialogHelper.DialogClicker() {

            @Override
            public void OnPositive() {
                callNext();
            }

            @Override
            public void OnNegative() {

            }
        });
    }

    /**
     * Like OnCorrect but for the last question: clearing finishdlgact makes the positive choice go
     * straight to the game map without the confirm dialog.
     */
    public void onGameEnd() {
        finishdlgact = false;
        if (navFragment != null)
            navFragment.showNext();
        setGameOver(true);
        mQuestionDialogHelper.guessedDialog(new QuestionDialogHelper.DialogClicker() {

            @Override
            public void OnPositive() {
                finishLevel();
            }

            @Override
            public void OnNegative() {
            }
        });
    }

    /**
     * nextLevel starts the following screen first; contflag is set before finish so onPause keeps
     * the music running across the change.
     */
    private void callNext() {
        nextLevel();
        contflag = true;
        finish();
    }

    public void setGameOver(boolean b) {
        gameOver = b;
    }

    /**
     * Dismisses the confirm dialog so it is not left on a finishing activity, then either starts
     * the given screen, keeping music on, or just closes; with null, contflag stays as it was, so
     * music stops in onPause unless an earlier handoff set it.
     */
    public void onClickPre(Intent intent) {
        if (finishdialog != null && finishdialog.isShowing()) {
            finishdialog.dismiss();
        }

        if (intent != null) {
            contflag = true;
            startActivity(intent);
            finish();
        } else {

            finish();
        }
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    @Override
    public void onClickNext(View view) {
        callNext();
    }

    /**
     * Chooses what finishLevel does: true shows the confirm dialog, false goes straight to the
     * map. onGameEnd and every wrong answer clear it, and nothing sets it back to true.
     */
    boolean finishdlgact = true;

    protected void finishLevel() {
        if (finishdlgact) {
            showfinishdialog();
        } else {
            // Clear-top with new-task removes the screens above an existing GameMap instead of
            // stacking another map on top of this one.
            Intent intent = new Intent(getApplicationContext(), GameMap.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            contflag = true;
            GameMap.flag = true;
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy all toast and dialog never delete its
        mQuestionDialogHelper.dismissDialog();
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    /**
     * Leaving through a user action such as Home closes any open question dialog before the screen
     * goes to the background.
     */
    @Override
    protected void onUserLeaveHint() {

        super.onUserLeaveHint();
        mQuestionDialogHelper.dismissDialog();
    }

    /**
     * Restarts the music service after returning, if the shared setting allows music and the
     * service's running flag is off.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (GlobalShared.getInstance().allowmusic) {
            if (!BackgroundService.isrunning) {
                startService(new Intent(getApplicationContext(),
                        BackgroundService.class));
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!contflag)
            stopService(new Intent(getApplicationContext(),
                    BackgroundService.class));

    }

    /**
     * Counts down the remaining attempts; from 3, the third wrong answer reaches 0, sets gameOver
     * and opens the retry dialog. Every wrong answer also clears finishdlgact.
     */
    public void onIncorrect(final int level, final int activity) {
        incorrectAttempts = incorrectAttempts - 1;
        finishdlgact = false;
        if (incorrectAttempts == 0) {
            gameOver = true;
            resetRound(level, activity);
        }
    }

    /**
     * Retry clears the shared saved state for this question, with 1-based level and activity, so
     * level 1 activity 1 clears glstatus[0][0], then relaunches this same intent so the subclass
     * builds fresh state; declining goes to finishLevel.
     */
    public void resetRound(final int level, final int activity) {
        mQuestionDialogHelper.tooMuchAttempts(new QuestionDialogHelper.DialogClicker() {

            @Override
            public void OnPositive() {
                GlobalShared.getInstance().glstatus[level - 1][activity - 1] = null;
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                contflag = true;
            }

            @Override
            public void OnNegative() {
                finishLevel();
            }
        });

    }

    public int getIncorrectAttempts() {
        return incorrectAttempts;
    }

    public void setIncorrectAttempts(int incorrectAttempts) {
        this.incorrectAttempts = incorrectAttempts;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    @Override
    public void onClickPlay(View view) {

    }

    @Override
    public void onClickMain(View view) {

    }

    public abstract void setView();

    public abstract void initViews();

    public abstract void nextLevel();

    /**
     * Returns to the book screen, starting music first when the stored music setting is on;
     * single-top with clear-top reuses an existing book screen and drops the screens above it.
     */
    @Override
    public void onBackToRead(View v) {


        if (Global.getMusicStatus(getApplicationContext())) {
            if (!BackgroundService.isrunning)
                startService(new Intent(getApplicationContext(), BackgroundService.class));
        }

        Intent intent = new Intent(getApplicationContext(),
                BookShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        contflag = true;
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }


    /**
     * Same dismiss-then-leave steps as onClickPre, used by the subclasses' back-button handling.
     */
    public void onBackPressed(Intent intent) {
        if (finishdialog != null && finishdialog.isShowing()) {
            finishdialog.dismiss();
        }
        if (intent != null) {
            contflag = true;
            startActivity(intent);
            finish();
        } else {
            finish();
        }

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Builds the proceed dialog in the app's language: kg and ru swap in localized images, while
     * any other value, including the eng fallback when there is no App object, keeps the layout's
     * own images.
     */
    private void showfinishdialog() {
        String lang;

        if (appobject != null)
            lang = appobject.getLang();
        else
            lang = "eng";
        int layoutres = R.layout.finishdialog;
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "font/Nautilus.otf");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutres, null);
        finishdialog = new Dialog(this, R.style.TrasparentDialog);
        finishdialog.setContentView(view);

        ImageButton btn_pos = (ImageButton) view.findViewById(R.id.yes_btn);
        ImageButton btn_neg = (ImageButton) view.findViewById(R.id.no_btn);
        ImageView title = (ImageView) view.findViewById(R.id.title);
        if (lang.equals("kg")) {
            title.setImageResource(R.drawable.want_to_proceed_kg);
            btn_pos.setImageResource(R.drawable.yes_kg);
            btn_neg.setImageResource(R.drawable.no_kg);

        } else if (lang.equals("ru")) {
            title.setImageResource(R.drawable.want_to_proceed_rus);
            btn_pos.setImageResource(R.drawable.yes_rus);
            btn_neg.setImageResource(R.drawable.no_rus);
        }
        // Yes leaves for the game map the same way finishLevel does when it skips the dialog.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        GameMap.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                contflag = true;
                GameMap.flag = true;
                finish();
            }
        });

        // No closes both dialogs and leaves the player on this screen.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mQuestionDialogHelper.dismissDialog();
                finishdialog.dismiss();
            }
        });
        finishdialog.show();

    }

}
