/*
 * Displays one book page image inside a WebView, the file name built from the asset folder, a page
 * number and the book's name suffix. init packs position, folder and level into the arguments,
 * onCreate reads them back, and onCreateView maps the position to a page number past the book's
 * skipped pages and wraps the image URL in an HTML img tag. The flags zoomenable and firstzoom tie
 * together the WebView client's scale callback, the touch listener and the scale-gesture listener.
 * Reaching scale 2 turns built-in zoom off at the next touch, and a pinch-in (scale factor below
 * 1) turns it back on.
 */
package kg.avisa.bookshow;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kg.avisa.readbyplaying.BookDetails;
import kg.avisa.readbyplaying.GlobalShared;
import kg.avisa.readbyplaying.R;

public class ImageFragment extends Fragment {

    int fragVal;
    ScaleGestureDetector scaleGestureDetector;
    AssetManager  assetManager;
    /**
     * zoomenable stays true until the page scale reaches maxzoomlevel. firstzoom stays true until
     * the first scale change below that cap, and while it is true touches never reach the scale
     * detector.
     */
    private boolean zoomenable = true, firstzoom = true;
    /**
     * Scale at or above this value disables built-in zoom.
     */
    private static int maxzoomlevel=2;
    /**
     * Shared by every instance: set true when any page starts loading and false when any finishes,
     * so with several pages alive it reflects the last callback only.
     */
    static boolean loading=false;
    private static int PIC_WIDTH=795;
    static String fname;
    static int lvl; 
    static Context mContext;
    
    /**
     * The context, filename and level are static, so every instance shares them and the last init
     * call wins. The position, filename and level are also kept in the arguments, so they survive
     * fragment recreation.
     */
    static ImageFragment init(int val,Context context,int level,String filename) {
    	ImageFragment truitonFrag = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("val", val); 
        args.putString("fname", filename);
        args.putInt("lvl", level);
        
        mContext = context;
        truitonFrag.setArguments(args);    
        
        fname=filename;
        lvl = level;
        return truitonFrag;
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With no arguments the position falls back to 1, which shows the second page rather than
        // the first.
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
        fname = getArguments() != null ? getArguments().getString("fname") : fname;
        // Arguments take priority over the statics; without arguments the values left by the last
        // init call are kept.
        lvl = getArguments() != null ? getArguments().getInt("lvl") : lvl;
        assetManager = getActivity().getAssets();
        scaleGestureDetector = new ScaleGestureDetector(getActivity(),new simpleOnScaleGestureListener());
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_image, container, false);
        WebView iv = (WebView)layoutView.findViewById(R.id.wview);
        // Any exception, including a level outside book_det, leaves an empty WebView, and the
        // layout is still returned. A negative level reads the same book as its absolute value,
        // as in BookShowActivity.
        try{
		BookDetails book_det =  GlobalShared.getInstance().book_det[Math.abs(lvl)-1];
		String suffix = book_det.getNamesuffix();
		// Positions are 0-based, page numbers 1-based: position 2 starts as page 3.
		int pageno = fragVal+1;
		// Shift the page number past every skipped page it has reached
		for(int skips:book_det.getPagesskip()){
			// Example with skips {3,5}: position 3 starts at page 4, passes 3 to become 5, then
			// passes 5 to become 6. The shift relies on ascending order; with {5,3} the same
			// position would end on page 5.
			if(pageno >=skips){
				pageno++;
			}
		}
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		android.graphics.Point pt = new android.graphics.Point();
        display.getSize(pt);
        int x=pt.x;
        String imgurl="file:///android_asset/"+fname+"/"+pageno+suffix+".jpg";
        // A width of 100% scales the image to the WebView's width, whatever the screen size.
        String data = "<html><head></head><body><img width=\"100%\" src=\""+ imgurl + "\"></body></html>";
        // Overview mode with a wide viewport starts the page zoomed out so the whole image width
        // fits on screen.
        iv.getSettings().setLoadWithOverviewMode(true);
        iv.getSettings().setUseWideViewPort(true);
        iv.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        iv.getSettings().setDisplayZoomControls(false);
        iv.setWebViewClient(new WebViewClient(){
        	@Override
        	   public void onReceivedError(WebView view, int errorCode,
        	       String description, String failingUrl) {
        	    	// Any load failure replaces the page with the error page from the assets.
        	    	view.loadUrl("file:///android_asset/myerrorpage.html");
        	   }
        	@Override
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			loading=true;
    		}
    		
    		@Override
    		public void onPageFinished(WebView view, String url) {
    			loading=false;
    		}
    		
    		@Override
    		public void onScaleChanged(WebView view, float oldScale, float newScale){
    			// Reaching the cap disables zoom; any scale change below it clears firstzoom,
    			// which from then on lets touches reach the scale detector.
    			if( newScale >=maxzoomlevel ){
    				zoomenable=false;
    			}else{
    				firstzoom=false;
    			}
    		}
        });
        iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event){
				
				// Before the WebView handles each touch, built-in zoom is switched to match
				// zoomenable, so a cap reached during one gesture blocks zooming from the next
				// touch onward.
				if(!((WebView)v).getSettings().getBuiltInZoomControls() && zoomenable){
					((WebView)v).getSettings().setBuiltInZoomControls(true);
					
				}else if(((WebView)v).getSettings().getBuiltInZoomControls() && !zoomenable){
					((WebView)v).getSettings().setBuiltInZoomControls(false);
				}
				
				if(!firstzoom)
				scaleGestureDetector.onTouchEvent(event);
				
				// Returning false leaves the event unconsumed, so the WebView still scrolls and
				// zooms with it.
				return false;
			}
		});
        iv.loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
        }catch(Exception e){
        	// Errors are only logged, and the inflated layout is returned with whatever the
        	// WebView holds.
        	e.printStackTrace();
        }
        return layoutView;
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.main, menu);
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }
    
    /**
     * A pinch-in after the cap was hit re-enables zoom, which the touch listener applies on the
     * following touch.
     */
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = detector.getScaleFactor();
			if(scale <1 && ! zoomenable){
				zoomenable = true;
			}
			// Returning true consumes the scale step, so each reported factor is measured against
			// the previous event.
			return true;
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			
			// Returning true lets the detector go on reporting this gesture.
			return true;
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
    }
}
