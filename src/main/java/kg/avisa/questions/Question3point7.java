/*
 * Runs a drag-and-drop matching task in which dragged images are dropped on target layouts, and a
 * drop counts when the target's tag equals the image's tag. initViews tags the images and targets,
 * gives each image a touch listener that starts a drag, gives water1 and water2 a drag listener,
 * and replaces the shared slot glstatus[2][6] with a new GameLevelStatus. Each matching drop hides
 * the image, reveals its counterpart and decrements imgNum; when imgNum reaches 0, the database is
 * updated and OnCorrect is called. A non-matching drop changes nothing. nextLevel opens
 * Question3point8, and back or previous return to Question3point6.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;

public class Question3point7 extends AbstractQuestionGame {
    /**
     * img1 to img4 are the draggable images; img1c to img3c are revealed by matching drops, and
     * img4 has no such counterpart.
     */
    ImageView img1, img2, img3, img4, img1c, img2c, img3c;
    RelativeLayout layoutHeader;
    // img1c, img2c, img3c are shown once the matching image is dropped on its target.
    // Number of matching images still to be dropped
    int imgNum = 3;
    /**
     * Only water1 and water2 get a drag listener; dissert1 and dissert2 are tagged but receive no
     * drops in this code.
     */
    LinearLayout water1, water2, dissert1, dissert2;
    Button btnBackToReading;

    @Override
    public void setView() {
        setContentView(R.layout.layoutques3p7);
    }

    @Override
    public void nextLevel() {
        Intent i = new Intent(this, Question3point8.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        water1 = (LinearLayout) findViewById(R.id.water1);
        water2 = (LinearLayout) findViewById(R.id.water2);
        dissert1 = (LinearLayout) findViewById(R.id.dissert1);
        dissert2 = (LinearLayout) findViewById(R.id.dissert2);

        layoutHeader = (RelativeLayout) findViewById(R.id.layoutHeader);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);

        img1c = (ImageView) findViewById(R.id.img1c);
        img2c = (ImageView) findViewById(R.id.img2c);
        img3c = (ImageView) findViewById(R.id.img3c);

        btnBackToReading = (Button) findViewById(R.id.btnBackToReading);
        // Tag 1 goes to img1, img2, img3 and the water targets, and tag 2 to img4 and the dissert
        // targets. Since only the water targets listen, only the three tag-1 images can match,
        // which agrees with imgNum starting at 3.
        img1.setTag(1);
        img2.setTag(1);
        img3.setTag(1);
        img4.setTag(2);
        water1.setTag(1);
        water2.setTag(1);
        dissert1.setTag(2);
        dissert2.setTag(2);

        // These tags are for identification: a dropped image matches a target carrying the same tag.

        registerListener();
        // Unlike the multiple-choice screens, this slot is replaced on every initViews, so no
        // state from an earlier visit is restored and all three drops must be made again.
        GlobalShared.getInstance().glstatus[2][6] = new GameLevelStatus();
    }

    public void registerListener() {
        // The touch listeners hold no state; each one only starts a drag of the view it is
        // attached to.
        img1.setOnTouchListener(new MyTouchListener());
        img2.setOnTouchListener(new MyTouchListener());
        img3.setOnTouchListener(new MyTouchListener());
        img4.setOnTouchListener(new MyTouchListener());
        water1.setOnDragListener(new MyDragListener());
        water2.setOnDragListener(new MyDragListener());
        // This button only finishes the activity; it does not use the navigation that
        // onBackPressed performs.
        btnBackToReading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // OnTouch listener is for moving the images.
        // OnDrag listener is for dropping images here.
    }

    @Override
    public void onClickPrev(View view) {
        onClickPre(new Intent(getApplicationContext(), Question3point6.class));
    }

    @Override
    public void onBackPressed() {
        onBackPressed(new Intent(getApplicationContext(), Question3point6.class));
    }

    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                // Only ACTION_DROP is handled. Returning true for every other action, including
                // ACTION_DRAG_STARTED, is what keeps this target receiving the drag until the
                // drop.
                case DragEvent.ACTION_DROP:
                    // The local state is the dragged image itself, passed as the third argument to
                    // startDrag in MyTouchListener.
                    View view = (View) event.getLocalState();
                    DbAdapter dbAdapter = new DbAdapter(getApplicationContext());
                    dbAdapter.open();
                    // Matching compares the tags set in initViews; for example, img2 (tag 1)
                    // dropped on water1 (tag 1) matches, while img4 (tag 2) dropped on water2 (tag
                    // 1) does not.
                    if (v.getTag() == view.getTag()) {
                        // GONE removes the image from the layout and from further dragging, so
                        // each image decrements imgNum at most once.
                        view.setVisibility(View.GONE);
                        startService(new Intent(getApplicationContext(),
                                RightAnswerService.class));
                        imgNum--;
                        // The database is written only at the third match; for example, drops of
                        // img1, img3 and img2 take imgNum from 3 to 2, 1 and then 0, and
                        // non-matching drops write nothing.
                        if (imgNum == 0) {
                            dbAdapter.update(3, 11,
                                    7, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
                            OnCorrect();
                        }
                        // Reveals the counterpart of the image that matched; img4 needs no case
                        // because it never matches a water target.
                        switch (view.getId()) {
                            case R.id.img1:
                                img1c.setVisibility(View.VISIBLE);
                                break;
                            case R.id.img2:
                                img2c.setVisibility(View.VISIBLE);
                                break;
                            case R.id.img3:
                                img3c.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    // The adapter is opened on every drop, matched or not, and closed here.
                    dbAdapter.close();
                    break;
            }
            return true;
        }
    }

    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip data is empty because the drop handler reads the dragged view from
                // local state instead.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                view.startDrag(data, shadowBuilder, view, 0);

                return true;
            } else {
                // All touch actions other than ACTION_DOWN are left unconsumed.
                return false;
            }
        }
    }
}
