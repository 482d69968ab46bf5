/*
 * A matching game in which vegetable pictures are dragged onto a cart. A correct drop hides the
 * picture, shows a labelled cart view and sets one of four flags. Drops from other fruits, and
 * drops onto the small carts, count as wrong and call onIncorrect. When all four flags are set,
 * the progress is written to the database and OnCorrect runs. The slot in GlobalShared is then
 * marked solved, so on a later visit initView shows the solved state again. The touch listener
 * rewrites the image tags before each drag, and the drop handler compares those tags.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Arrays;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question8point3 extends AbstractQuestionGame {

    /**
     * There is one entry per vegetable: index 0 for Gobi, 1 for Onion, 2 for Khira and 3 for
     * Simla. A matching drop sets an entry, and nothing clears it. The game is complete once all
     * four entries are true.
     */
    boolean[] dragflag = new boolean[4];

    RelativeLayout layoutSettingpopup;

    ImageView main_button;
    Button btnBackToReading;
    ImageView imgMusic;
    ImageView imgVolume;
    ImageView imgHelp;
    ImageView imgProfile;
    ImageView imgPlay;
    RelativeLayout layoutHeader;
    LinearLayout cartOnion;
    LinearLayout cartSimla;
    LinearLayout cartKhira;
    LinearLayout cartGobi;
    LinearLayout main_cart1;

    ImageView layoutLichi;
    ImageView layoutApple;
    ImageView layoutGrape;
    ImageView layoutNaspati;
    ImageView layoutStrawberry;
    ImageView layoutKhira;
    ImageView layoutSimlaMirch;
    ImageView layoutGobi;
    ImageView layoutOnion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Arrays.fill(dragflag, false);

    }

    /**
     * Finds every view, gives the vegetable images and main_cart1 their first tags, and restores
     * the solved state from GlobalShared.
     */
    public void initView() {

        layoutSettingpopup = (RelativeLayout) findViewById(R.id.layoutsettingPopup);
        main_button = (ImageView) findViewById(R.id.imgMainButton);
        btnBackToReading = (Button) findViewById(R.id.btnBackToReading);
        imgMusic = (ImageView) findViewById(R.id.imgMusic);
        imgVolume = (ImageView) findViewById(R.id.imgVolume);
        imgHelp = (ImageView) findViewById(R.id.imgHelp);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);

        cartOnion = (LinearLayout) findViewById(R.id.cartOnion);
        cartSimla = (LinearLayout) findViewById(R.id.cartSimla);
        cartKhira = (LinearLayout) findViewById(R.id.cartKhira);
        cartGobi = (LinearLayout) findViewById(R.id.cartGobi);
        main_cart1 = (LinearLayout) findViewById(R.id.main_cart1);
        layoutLichi = (ImageView) findViewById(R.id.layoutLichi);
        layoutApple = (ImageView) findViewById(R.id.layoutApple);
        layoutGrape = (ImageView) findViewById(R.id.layoutGrape);
        layoutNaspati = (ImageView) findViewById(R.id.layoutNaspati);
        layoutStrawberry = (ImageView) findViewById(R.id.layoutStrawberry);
        layoutKhira = (ImageView) findViewById(R.id.layoutKhira);
        layoutSimlaMirch = (ImageView) findViewById(R.id.layoutSimlaMirch);
        layoutGobi = (ImageView) findViewById(R.id.layoutGobi);
        layoutOnion = (ImageView) findViewById(R.id.layoutOnion);

        // Each setTag on main_cart1 replaces the one before, so it ends here with tag 4.
        // MyTouchListener sets these tags again on every touch, so a drop always uses the values
        // from that touch.
        main_cart1.setTag(1);
        layoutOnion.setTag(1);

        main_cart1.setTag(2);
        layoutSimlaMirch.setTag(2);


        main_cart1.setTag(3);
        layoutKhira.setTag(3);


        main_cart1.setTag(4);
        layoutGobi.setTag(4);

        // Slot [7][2] lives in the GlobalShared singleton, so its content lasts across screens. On
        // the first visit the slot is created. If the slot is already marked solved, all four
        // vegetables are hidden and their carts shown, while dragflag stays all false.
        if(GlobalShared.getInstance().glstatus[7][2]==null){
            GlobalShared.getInstance().glstatus[7][2]=new GameLevelStatus();
        }else{
            if(GlobalShared.getInstance().glstatus[7][2].puzzlestatus){
                fillpuzzle(layoutOnion,cartOnion);
                fillpuzzle(layoutSimlaMirch,cartSimla);
                fillpuzzle(layoutKhira,cartKhira);
                fillpuzzle(layoutGobi,cartGobi);

            }
        }
    }

    /**
     * main_cart1 and the four small carts receive drops, and all nine images can be dragged. Only
     * onion, simla, khira and gobi ever get a tag.
     */
    private void registerListener() {


        cartOnion.setOnDragListener(new MyDragListener());
        cartSimla.setOnDragListener(new MyDragListener());
        cartKhira.setOnDragListener(new MyDragListener());
        cartGobi.setOnDragListener(new MyDragListener());
        main_cart1.setOnDragListener(new MyDragListener());

        layoutLichi.setOnTouchListener(new MyTouchListener());
        layoutApple.setOnTouchListener(new MyTouchListener());
        layoutGrape.setOnTouchListener(new MyTouchListener());
        layoutNaspati.setOnTouchListener(new MyTouchListener());
        layoutStrawberry.setOnTouchListener(new MyTouchListener());
        layoutKhira.setOnTouchListener(new MyTouchListener());
        layoutSimlaMirch.setOnTouchListener(new MyTouchListener());
        layoutGobi.setOnTouchListener(new MyTouchListener());
        layoutOnion.setOnTouchListener(new MyTouchListener());

    }

    /**
     * Holds no state of its own, so a separate instance per view behaves the same as a shared one.
     */
    class MyDragListener implements View.OnDragListener {


        @Override
        public boolean onDrag(View v, DragEvent event) {
            try {

                // Returning true for every action, ACTION_DRAG_STARTED included, keeps the view
                // receiving events for the rest of the drag. Every action other than a drop is
                // ignored.
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                    case DragEvent.ACTION_DROP:
                        // A finished or reset game takes no more drops.
                        if (gameOver)
                            break;

                        // The local state is the touched image, as passed to startDrag in
                        // MyTouchListener.
                        View view = (View) event.getLocalState();
                        // This compares references. setTag(int) boxes through Integer.valueOf,
                        // which returns cached instances for small values such as 1 to 4, so equal
                        // numbers are the same object. The carts carry no tag, so a drop on one
                        // matches nothing.
                        if (v.getTag() != null && v.getTag() == view.getTag()) {
                            view.setVisibility(View.INVISIBLE);

                            // The tag number picks which cart to show and which flag to set. For
                            // example, touching layoutOnion sets both tags to 2. A drop on
                            // main_cart1 then matches, the onion is hidden, cartOnion is shown and
                            // dragflag[1] becomes true.
                            if (Integer.parseInt(v.getTag().toString()) == 1) {

                                Log.d("Question3", "Tag11*****" + v.getTag());
                                cartGobi.setVisibility(View.VISIBLE);
                                dragflag[0] = true;
                            } else if (Integer.parseInt(v.getTag().toString()) == 2) {

                                Log.d("Question3", "Tag22*****" + v.getTag());
                                cartOnion.setVisibility(View.VISIBLE);
                                dragflag[1] = true;
                            } else if (Integer.parseInt(v.getTag().toString()) == 3) {

                                Log.d("Question3", "Tag33*****" + v.getTag());
                                cartKhira.setVisibility(View.VISIBLE);
                                dragflag[2] = true;
                            } else if (Integer.parseInt(v.getTag().toString()) == 4) {

                                Log.d("Question3", "Tag44*****" + v.getTag());
                                cartSimla.setVisibility(View.VISIBLE);
                                dragflag[3] = true;
                            }


                        } else {
                            // Reached by untagged fruits, whose null tag never equals
                            // main_cart1's, and by any drop on a small cart. The call records the
                            // attempt for the current user, read from Prefs with a default of 1.
                            // The wrong-answer sound plays and onIncorrect(8,3) runs. The database
                            // is opened before update and closed afterwards.
                            DbAdapter db = new DbAdapter(getApplicationContext());
                            db.open();
                            db.update(10, 0, 3,  Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                            startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                            onIncorrect(8,3);
                            db.close();
                        }
                        // Runs after every drop, right or wrong. OnCorrect ends the game, so this
                        // block runs once.
                        if(checkcompstatus(dragflag)){
                            // Marking the slot solved lets initView restore the finished layout on
                            // the next visit.
                            DbAdapter db = new DbAdapter(getApplicationContext());
                            db.open();
                            db.update(10, 17, 3,  Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                            startService(new Intent(getApplicationContext(), RightAnswerService.class));
                            OnCorrect();
                            GlobalShared.getInstance().glstatus[7][2].puzzlestatus=true;
                            db.close();
                        }


                        break;

                    case DragEvent.ACTION_DRAG_STARTED:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }



    /**
     * Returns true only when every entry is true. An empty array also returns true.
     */
    private boolean checkcompstatus(boolean[] flagarray) {
        for(boolean flag:flagarray){
            if(!flag)
                return false;
        }
        return true;
    }
    @Override
    public void setView() {
        setContentView(R.layout.layques8point3);
    }

    /**
     * initView must run first, because registerListener dereferences the fields it fills.
     */
    @Override
    public void initViews() {

        initView();
        registerListener();
    }

    /**
     * Opens Question8point4 with a leftward slide.
     */
    @Override
    public void nextLevel() {
        Intent intent = new Intent(getApplicationContext(), Question8point4.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    /**
     * Both the previous button and the back key lead to Question8point2.
     */
    @Override
    public void onClickPrev(View v) {

        Intent intent = new Intent(getApplicationContext(), Question8point2.class);
        onClickPre(intent);
    }

    @Override
    public void onBackPressed(){

        Intent intent = new Intent(getApplicationContext(), Question8point2.class);
        onBackPressed(intent);
    }

    /**
     * Gives the same view as a correct drop but sets no flag. It is used only to restore a solved
     * puzzle.
     */
    private void fillpuzzle(View imageview, View textview) {

        imageview.setVisibility(View.INVISIBLE);
        textview.setVisibility(View.VISIBLE);

    }

    /**
     * Shared by all nine images. It points the tags at the touched vegetable before any drag
     * begins.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Runs on every touch event before the action is checked. Onion maps to 2, khira to 3,
            // simla to 4 and gobi to 1. Touching an untagged fruit leaves main_cart1 with the tag
            // of the last vegetable touched.
            switch (view.getId()) {


                case R.id.layoutOnion:
                    main_cart1.setTag(2);
                    layoutOnion.setTag(2);
                    break;

                case R.id.layoutKhira:
                    main_cart1.setTag(3);
                    layoutKhira.setTag(3);
                    break;

                case R.id.layoutSimlaMirch:
                    main_cart1.setTag(4);
                    layoutSimlaMirch.setTag(4);
                    break;

                case R.id.layoutGobi:
                    main_cart1.setTag(1);
                    layoutGobi.setTag(1);
                    break;
            }

            // Only ACTION_DOWN starts a drag. The view itself is the local state, so onDrag can
            // read its tag. Every other action returns false.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData dragData = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(dragData, shadowBuilder, view, 0);

                return true;
            } else {
                return false;
            }
        }
    }
}
