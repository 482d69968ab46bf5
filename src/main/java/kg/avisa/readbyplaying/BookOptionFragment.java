package kg.avisa.readbyplaying;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import kg.avisa.utils.ChangeMapListener;

/**
 * The navigation bar placed as bookOptionFragmentQ1 on the home page, the map and every question
 * screen. Its buttons start hidden: question screens show Prev, Back to reading and Next, while
 * the home page and the map keep them hidden.
 */
public class BookOptionFragment extends Fragment {

	/**
	 * Implemented by the screens whose buttons this bar reaches.
	 */
	public interface NavClicker {
		void onClickPrev(View view);

		void onClickNext(View view);

		void onBackToRead(View view);

		void onClickPlay(View view);

		void onClickMain(View view);
	}

	private Button btnPrev, btnNext, btnBackToReading;
	private boolean ismap = false;
	private ChangeMapListener mapChangeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.book_option, container, false);
		btnPrev = (Button) view.findViewById(R.id.btnPrev);
		btnNext = (Button) view.findViewById(R.id.btnNext);
		btnBackToReading = (Button) view.findViewById(R.id.btnBackToReading);

		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof NavClicker)
					((NavClicker) getActivity()).onClickPrev(v);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof NavClicker)
					((NavClicker) getActivity()).onClickNext(v);
			}
		});
		btnBackToReading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof NavClicker)
					((NavClicker) getActivity()).onBackToRead(v);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map redraws its levels and stars each time it comes back to the front.
		if (ismap && mapChangeListener != null)
			mapChangeListener.onMapChange();
	}

	public void setistypequestion() {
		btnPrev.setVisibility(View.VISIBLE);
		btnBackToReading.setVisibility(View.VISIBLE);
	}

	public void showNext() {
		btnNext.setVisibility(View.VISIBLE);
	}

	public void setishome() {
		ismap = false;
	}

	public void setismap() {
		ismap = true;
	}

	public void setOnMapChangeListener(ChangeMapListener listener) {
		mapChangeListener = listener;
	}
}
