/*
 * Runs a drag-and-drop matching puzzle in which each of four animal images must be dropped on the
 * one area whose Integer tag equals its own. Touch listeners start a drag with the touched image
 * as local state. Drag listeners on the areas compare tags on drop: a match moves the image into
 * the area and disables it, while a mismatch is saved as a wrong answer. animNum counts the images
 * still unplaced; when it reaches zero, the score is saved, OnCorrect runs, and glstatus[0][3] is
 * marked solved, so a later visit places all four images straight away.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question1point4 extends AbstractQuestionGame {

    //draggable items and drop areas
    ImageView imgMouse, imgBat, imgButterfly, imgBird;
    /**
     * Area numbers do not match tag values: r2 takes the bird, r3 the butterfly and r4 the bat.
     */
    RelativeLayout r1Container, r2Container, r3Container, r4Container;

    //number of items still to be placed correctly
    private int animNum = 4;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // registerListener dereferences the image and container fields, so initViews must already
        // have set them by the time it runs.
        super.onCreate(savedInstanceState);

        //register drag and touch listeners
        registerListener();


    }

    @Override
    public void setView() {
        setContentView(R.layout.layques1point4);
    }

    @Override
    public void nextLevel() {
        Intent intent = new Intent(getApplicationContext(), Question1point5.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    @Override
    public void initViews() {
        //get reference of each draggable item
        imgMouse = (ImageView) findViewById(R.id.imgMouse);
        imgBat = (ImageView) findViewById(R.id.imgBat);
        imgButterfly = (ImageView) findViewById(R.id.imgButterfly);
        imgBird = (ImageView) findViewById(R.id.imgBird);

        //get reference of each drop area
        r1Container = (RelativeLayout) findViewById(R.id.r1Container);
        r2Container = (RelativeLayout) findViewById(R.id.r2Container);
        r3Container = (RelativeLayout) findViewById(R.id.r3Container);
        r4Container = (RelativeLayout) findViewById(R.id.r4Container);

        //set tag with each drop zone
        r1Container.setTag(Integer.valueOf(1));
        // Each image shares an Integer tag with its target area: mouse 1 on r1Container, bird 3 on
        // r2Container, butterfly 4 on r3Container and bat 2 on r4Container.
        imgMouse.setTag(Integer.valueOf(1));
        r2Container.setTag(Integer.valueOf(3));
        imgBird.setTag(Integer.valueOf(3));
        r3Container.setTag(Integer.valueOf(4));
        imgButterfly.setTag(Integer.valueOf(4));
        r4Container.setTag(Integer.valueOf(2));
        imgBat.setTag(Integer.valueOf(2));

        // Only the solved flag is restored. A partial placement from an earlier visit is not kept,
        // so the images start in their original places unless the whole puzzle was solved.
        if (GlobalShared.getInstance().glstatus[0][3] == null) {
            GlobalShared.getInstance().glstatus[0][3] = new GameLevelStatus();
        } else {

            if (GlobalShared.getInstance().glstatus[0][3].puzzlestatus) {

                // Uses the same image-to-area pairs as the tags above.
                fillpuzzle(imgMouse, r1Container);
                fillpuzzle(imgBird, r2Container);
                fillpuzzle(imgButterfly, r3Container);
                fillpuzzle(imgBat, r4Container);

            }
        }
    }


    //method for listener
    public void registerListener() {

        //called when object dropped on drop zone
        r1Container.setOnDragListener(new MyDragListener());
        r2Container.setOnDragListener(new MyDragListener());
        r3Container.setOnDragListener(new MyDragListener());
        r4Container.setOnDragListener(new MyDragListener());


        //called when the object dragged
        imgMouse.setOnTouchListener(new MyTouchListener());
        imgBat.setOnTouchListener(new MyTouchListener());
        imgBird.setOnTouchListener(new MyTouchListener());
        imgButterfly.setOnTouchListener(new MyTouchListener());


    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question1point3.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(),Question1point3.class));
    }

    //help us to drag each image
    private final class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Only ACTION_DOWN starts a drag; returning false for every other event lets it pass
            // on unhandled.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // The clip data is empty because drop handling reads the dragged view from the
                // local state instead.
                ClipData _data = ClipData.newPlainText("", "");

                //drag shadow build use to pass view which is going to drag
               View.DragShadowBuilder _shadowBuilder = new View.DragShadowBuilder(view);

                //start the drag with the touched view as local state
                view.startDrag(_data, _shadowBuilder, view, 0);

                // Consumes the down event that started the drag.
                return true;

            } else {
                return false;
            }
        }
    }


    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Once the game is over or all four images are placed, every drag event is accepted
            // and ignored, so no more scores are written.
            if(gameOver || animNum==0)
                 return true;


            int action = event.getAction();

            // Only ACTION_DROP is handled. Returning true for every other event, including
            // ACTION_DRAG_STARTED, keeps this area receiving the rest of the drag.
            switch (action) {
                case DragEvent.ACTION_DROP:

                    //when object dropped on drop zone
                    View view = (View) event.getLocalState();

                   // The image's current parent, from which it must be detached before it can be
                   // added to the area, since a view can have only one parent.
                   ViewGroup owner = (ViewGroup) view.getParent();

                    // A fresh adapter is opened for each drop and closed after either branch.
                    DbAdapter dbadapter = new DbAdapter(getApplicationContext());
                    dbadapter.open();

                    //compare with tag set in initViews
                    if (v.getTag().hashCode() == view.getTag().hashCode()) {

                        // Tags are Integers, whose hashCode is their value. For example, the mouse
                        // (1) matches r1Container (1) but not r2Container (3).
                        owner.removeView(view);
                        RelativeLayout container = (RelativeLayout) v;
                        container.addView(view);
                        // A disabled view no longer has its OnTouchListener called, so an image
                        // that has been placed cannot be dragged again.
                        view.setEnabled(false);
                        startService(new Intent(getApplicationContext(), RightAnswerService.class));
                        // For example, after the third right drop animNum is 1; the fourth drop
                        // brings it to 0, which saves 20, calls OnCorrect and marks the puzzle
                        // solved for later visits.
                        animNum--;
                        if (animNum == 0){
                            dbadapter.update(1, 20, 4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                            OnCorrect();

                            GlobalShared.getInstance().glstatus[0][3].puzzlestatus=true;
                        }

                    } else {
                        // A wrong drop saves 0 for this question and reports through onIncorrect;
                        // the image is not moved.
                        dbadapter.update(1, 0, 4, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                        startService(new Intent(getApplicationContext(), WrongAnswerService.class));
                        onIncorrect(1, 4);
                    }
                    dbadapter.close();
                    break;
            }

            return true;
        }
    }

    /**
     * Applies the same steps as a right drop, detaching the image, adding it to the area and
     * disabling it, but with no score, service call or change to animNum; it is used only to
     * restore a solved puzzle.
     */
    private void fillpuzzle(View viewtoremove,View viewtofill){
        ViewGroup owner = (ViewGroup) viewtoremove.getParent();
        owner.removeView(viewtoremove);
        RelativeLayout container = (RelativeLayout) viewtofill;
        container.addView(viewtoremove);
        viewtoremove.setEnabled(false);
    }
}
