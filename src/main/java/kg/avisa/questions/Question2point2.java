/*
 * Runs a seven-piece drag-and-drop puzzle. Each piece (q2p2_cap_elN) and each drop target
 * (dropperN) carries an ImgMeta tag with a shared index 0 to 6, the id of a counter slot and a
 * drawable. Touching a piece starts a drag, and dropping it on a target compares the two indices.
 * A match hides the piece, paints its counter slot and lowers puzz_counter, and the last match
 * stores a score and sets puzzlestatus in GlobalShared's glstatus[1][1]. A mismatch stores zero,
 * and on a later visit to a solved puzzle fillpuzzle redraws every piece as placed.
 */
package kg.avisa.questions;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import kg.avisa.database.DbAdapter;
import kg.avisa.pref.Prefs;
import kg.avisa.readbyplaying.GameLevelStatus;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;
import kg.avisa.readbyplaying.RightAnswerService;
import kg.avisa.readbyplaying.WrongAnswerService;

public class Question2point2 extends AbstractQuestionGame{

	View dropper1;
	View dropper2;
	View dropper3;
	View dropper4;
	View dropper5;
	View dropper6;
	View dropper7;
	RelativeLayout q2p2_cap_counter_el1 ;
	RelativeLayout q2p2_cap_counter_el2;
	RelativeLayout q2p2_cap_counter_el3;
	RelativeLayout q2p2_cap_counter_el4;
	RelativeLayout q2p2_cap_counter_el5;
	RelativeLayout q2p2_cap_counter_el6;
	RelativeLayout q2p2_cap_counter_el7;
	RelativeLayout q2p2_cap_el1;
	RelativeLayout q2p2_cap_el2;
	RelativeLayout q2p2_cap_el3;
	RelativeLayout q2p2_cap_el4;
	RelativeLayout q2p2_cap_el5;
	RelativeLayout q2p2_cap_el6;
	RelativeLayout q2p2_cap_el7;
	/**
	 * Counts the pieces not yet placed, starting at 7. Once it reaches 0 the drag listener stops
	 * handling drops.
	 */
	private int puzz_counter=7;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setView() {
		setContentView(R.layout.layques2point2);
		
	}

	@Override
	public void nextLevel() {
		Intent intent = new Intent(getApplicationContext(), Question2point3.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}

	@Override
	public void initViews() {
		q2p2_cap_el1 = (RelativeLayout) findViewById(R.id.q2p2_cap_el1);
		q2p2_cap_el2 = (RelativeLayout) findViewById(R.id.q2p2_cap_el2);
		q2p2_cap_el3 = (RelativeLayout) findViewById(R.id.q2p2_cap_el3);
		q2p2_cap_el4 = (RelativeLayout) findViewById(R.id.q2p2_cap_el4);
		q2p2_cap_el5 = (RelativeLayout) findViewById(R.id.q2p2_cap_el5);
		q2p2_cap_el6 = (RelativeLayout) findViewById(R.id.q2p2_cap_el6);
		q2p2_cap_el7 = (RelativeLayout) findViewById(R.id.q2p2_cap_el7);

		dropper1 = (RelativeLayout) findViewById(R.id.dropper1);
		dropper2 = (RelativeLayout) findViewById(R.id.dropper2);
		dropper3 = (RelativeLayout) findViewById(R.id.dropper3);
		dropper4 = (RelativeLayout) findViewById(R.id.dropper4);
		dropper5 = (RelativeLayout) findViewById(R.id.dropper5);
		dropper6 = (RelativeLayout) findViewById(R.id.dropper6);
		dropper7 = (RelativeLayout) findViewById(R.id.dropper7);

		q2p2_cap_counter_el1 = (RelativeLayout) findViewById(R.id.q2p2_cap_counter_el1);
		q2p2_cap_counter_el2 = (RelativeLayout) findViewById(R.id.q2p2_cap_counter_el2);
		q2p2_cap_counter_el3 = (RelativeLayout) findViewById(R.id.q2p2_cap_counter_el3);
		q2p2_cap_counter_el4 = (RelativeLayout) findViewById(R.id.q2p2_cap_counter_el4);
		q2p2_cap_counter_el5 = (RelativeLayout) findViewById(R.id.q2p2_cap_counter_el5);
		q2p2_cap_counter_el6 = (RelativeLayout) findViewById(R.id.q2p2_cap_counter_el6);
		q2p2_cap_counter_el7 = (RelativeLayout) findViewById(R.id.q2p2_cap_counter_el7);



		// Target tags use the same index as the piece tags below. For example, q2p2_cap_el3 (index
		// 2) matches dropper3 (index 2), but dropped on dropper4 (index 3) it counts as wrong.
		dropper1.setTag(new ImgMeta(0,R.id.q2p2_cap_counter_el1,R.drawable.q2p2_cap_el1));
		dropper2.setTag(new ImgMeta(1,R.id.q2p2_cap_counter_el2,R.drawable.q2p2_cap_el2));
		dropper3.setTag(new ImgMeta(2,R.id.q2p2_cap_counter_el3,R.drawable.q2p2_cap_el3));
		dropper4.setTag(new ImgMeta(3,R.id.q2p2_cap_counter_el4,R.drawable.q2p2_cap_el4));
		dropper5.setTag(new ImgMeta(4,R.id.q2p2_cap_counter_el5,R.drawable.q2p2_cap_el5));
		dropper6.setTag(new ImgMeta(5,R.id.q2p2_cap_counter_el6,R.drawable.q2p2_cap_el6));
		dropper7.setTag(new ImgMeta(6,R.id.q2p2_cap_counter_el7,R.drawable.q2p2_cap_el7));

		// Piece tags repeat the target data, so either tag gives the counter slot and drawable to
		// show.
		q2p2_cap_el1.setTag(new ImgMeta(0,R.id.q2p2_cap_counter_el1,R.drawable.q2p2_cap_el1));
		q2p2_cap_el2.setTag(new ImgMeta(1,R.id.q2p2_cap_counter_el2,R.drawable.q2p2_cap_el2));
		q2p2_cap_el3.setTag(new ImgMeta(2,R.id.q2p2_cap_counter_el3,R.drawable.q2p2_cap_el3));
		q2p2_cap_el4.setTag(new ImgMeta(3,R.id.q2p2_cap_counter_el4,R.drawable.q2p2_cap_el4));
		q2p2_cap_el5.setTag(new ImgMeta(4,R.id.q2p2_cap_counter_el5,R.drawable.q2p2_cap_el5));
		q2p2_cap_el6.setTag(new ImgMeta(5,R.id.q2p2_cap_counter_el6,R.drawable.q2p2_cap_el6));
		q2p2_cap_el7.setTag(new ImgMeta(6,R.id.q2p2_cap_counter_el7,R.drawable.q2p2_cap_el7));

		// Only a solved puzzle is restored. When the status exists but puzzlestatus is false,
		// every piece starts unplaced again, because puzz_counter is a fresh 7 on each new
		// activity.
		if(GlobalShared.getInstance().glstatus[1][1]==null){
			GlobalShared.getInstance().glstatus[1][1] = new GameLevelStatus();
		}else if(GlobalShared.getInstance().glstatus[1][1].puzzlestatus){
			fillpuzzle(q2p2_cap_el1,q2p2_cap_counter_el1);
			fillpuzzle(q2p2_cap_el2,q2p2_cap_counter_el2);
			fillpuzzle(q2p2_cap_el3,q2p2_cap_counter_el3);
			fillpuzzle(q2p2_cap_el4,q2p2_cap_counter_el4);
			fillpuzzle(q2p2_cap_el5,q2p2_cap_counter_el5);
			fillpuzzle(q2p2_cap_el6,q2p2_cap_counter_el6);
			fillpuzzle(q2p2_cap_el7,q2p2_cap_counter_el7);
		}
		registerListeners();
	}




	public void registerListeners(){
		q2p2_cap_el1.setOnTouchListener(touchListener);
		q2p2_cap_el2.setOnTouchListener(touchListener);
		q2p2_cap_el3.setOnTouchListener(touchListener);
		q2p2_cap_el4.setOnTouchListener(touchListener);
		q2p2_cap_el5.setOnTouchListener(touchListener);
		q2p2_cap_el6.setOnTouchListener(touchListener);
		q2p2_cap_el6.setOnTouchListener(touchListener);
		q2p2_cap_el7.setOnTouchListener(touchListener);

		dropper1.setOnDragListener(dragListener);
		dropper2.setOnDragListener(dragListener);
		dropper3.setOnDragListener(dragListener);
		dropper4.setOnDragListener(dragListener);
		dropper5.setOnDragListener(dragListener);
		dropper6.setOnDragListener(dragListener);
		dropper7.setOnDragListener(dragListener);

	}

	private final View.OnTouchListener touchListener=new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A drag starts only on ACTION_DOWN. The touched view itself is passed as local state,
			// so the drop handler reads its tag from there, which is why the ClipData is left
			// empty.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
				v.startDrag(data, shadowBuilder, v, 0);
				return true;
			}
			return false;
		}

	};

	private final View.OnDragListener dragListener=new View.OnDragListener() {
		@Override
		public boolean onDrag(View targetView, DragEvent event) {
			// By Android's drag rules, a target that returns false at ACTION_DRAG_STARTED gets no
			// more events for that drag. So once the game is over or all pieces are placed, drops
			// are no longer handled.
			if(gameOver || puzz_counter==0)
				return false;
			
			final int action = event.getAction();
			switch (action) {
			// ENTERED and the other non-drop events fall through to return true, which keeps this
			// target receiving events up to the drop.
			case DragEvent.ACTION_DRAG_ENTERED:
			    break;
			case DragEvent.ACTION_DROP:
				final View draggedView = (View) event.getLocalState();
				final ImgMeta dropperMeta = ((ImgMeta)targetView.getTag());
				final ImgMeta draggedMeta = ((ImgMeta)draggedView.getTag());

				// a piece fits only the drop target carrying the same id
				final boolean isCYDropped = dropperMeta.id == draggedMeta.id;
				// The database is opened for both outcomes, but a match writes only when it places
				// the last piece.
				DbAdapter db=new DbAdapter(getApplicationContext());
				db.open();
				if (isCYDropped) {
					draggedView.setVisibility(View.INVISIBLE);
					// The slot that gets painted is the counter element named by dropparentid, not
					// the drop target itself, and it takes the piece's drawable.
					findViewById(dropperMeta.dropparentid).setBackgroundResource(dropperMeta.background);
					Intent intent1 = new Intent(getApplicationContext(),RightAnswerService.class);
					startService(intent1);
					// Trace: starting at 7, the seventh correct drop brings the counter to 0. That
					// triggers the write of 17, OnCorrect and the puzzlestatus flag, so a restored
					// visit can fill the puzzle.
					puzz_counter--;
					if(puzz_counter==0){
						db.update(2,17,2, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
						OnCorrect();
						GlobalShared.getInstance().glstatus[1][1].puzzlestatus=true;
					}
				} else {
					// Each wrong drop writes 0 and resets LEVEL2_SCORE to 0, even after earlier
					// correct placements. The piece stays visible and can be dragged again.
					db.update(2, 0, 2, Prefs.getInt(getApplicationContext(), "currentuser_id", 1));
					Prefs.saveInt(getApplicationContext(),"LEVEL2_SCORE",0);
					Intent intent = new Intent(getApplicationContext(),
							WrongAnswerService.class);
					startService(intent);
				}
				db.close();
			}
			return true;
		}
	};

	@Override
	public void onClickPrev(View view) {
		onClickPre(new Intent(getApplicationContext(), Question2.class));
	}

	@Override
	public void onBackPressed() {
		onBackPressed(new Intent(getApplicationContext(), Question2.class));
	}


	/**
	 * id is the index that must match between piece and target. dropparentid is the counter slot
	 * to paint, and background is the drawable to paint it with.
	 */
	private static class ImgMeta {
		public int id;
		public int background;
		public int dropparentid;
		public ImgMeta(int id,int pid,int bk){
			this.id=id;
			dropparentid=pid;
			background=bk;
		}

	}

	/**
	 * Gives the same view as a matched drop, a hidden piece and a painted slot, but leaves
	 * puzz_counter and the database unchanged.
	 */
	private void fillpuzzle(View fromview,View toview){
		fromview.setVisibility(View.INVISIBLE);
		toview.setBackgroundResource(((ImgMeta) fromview.getTag()).background);
	}
}
