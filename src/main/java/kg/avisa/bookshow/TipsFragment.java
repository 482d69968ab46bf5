/*
 * Displays a tip by loading target.html from the asset folder given as the filename, inside a
 * WebView. init stores the position and folder in the arguments and in statics, and onCreate
 * restores them from the arguments when present. onCreateView sets up the WebView with zoom
 * support off at first, an error-page fallback, and the same zoom flags as the book page fragment.
 * Reaching scale 2 clears zoomenable, a later pinch-in sets it again, and the touch listener
 * switches built-in zoom controls to match before each touch reaches the WebView.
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

import kg.avisa.readbyplaying.R;

public class TipsFragment extends Fragment {

    int fragVal;
    ScaleGestureDetector scaleGestureDetector;
    AssetManager  assetManager;
    /**
     * zoomenable drops when scale reaches maxzoomlevel; firstzoom stays true until the first scale
     * change below that cap, keeping touches from the scale detector until then.
     */
    private boolean zoomenable = true, firstzoom = true;
    private static int maxzoomlevel=2;
    /**
     * Shared by all instances and flipped by every page's load callbacks, so it tracks only the
     * most recent one.
     */
    static boolean loading=false;
    private static int PIC_WIDTH=795;
    static String fname;
    static Context mContext;
    
    /**
     * The context and filename are static and shared by all instances, so the last init call wins.
     * The position and filename are also kept in the arguments, so they survive fragment
     * recreation.
     */
    static TipsFragment init(int val,Context context,String filename) {
    	TipsFragment truitonFrag = new TipsFragment();
        Bundle args = new Bundle();
        args.putInt("val", val); 
        args.putString("fname", filename);
        
        mContext = context;
        truitonFrag.setArguments(args);    
        
        fname=filename;
        return truitonFrag;
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments the position defaults to 1.
        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
        // The argument value overrides the static folder name; without arguments the value from
        // the last init call stays.
        fname = getArguments() != null ? getArguments().getString("fname") : fname;
        assetManager = getActivity().getAssets();
        scaleGestureDetector = new ScaleGestureDetector(getActivity(),new simpleOnScaleGestureListener());
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_image, container, false);
        WebView iv = (WebView)layoutView.findViewById(R.id.wview);
        try{

		int pageno = fragVal+1;
		
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		android.graphics.Point pt = new android.graphics.Point();
        display.getSize(pt);
        int x=pt.x;
        String imgurl="file:///android_asset/"+fname+"/"+pageno+".png";
        String data = "<html><head></head><body><img width=\"100%\" src=\""+ imgurl + "\"></body></html>";
        // The loaded document depends only on the folder, so every position shows the same
        // target.html.
        String htmlurl="file:///android_asset/"+fname+"/target.html";
        iv.getSettings().setLoadWithOverviewMode(true);
        iv.getSettings().setUseWideViewPort(true);
        // Zoom support starts off; only the touch listener below can switch built-in zoom controls
        // on.
        iv.getSettings().setSupportZoom(false);
        iv.setWebViewClient(new WebViewClient(){
        	@Override
        	   public void onReceivedError(WebView view, int errorCode,
        	       String description, String failingUrl) {
        	    	// A failed load shows the shared error page from the assets.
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
    			// Scale at or above 2 disables zoom; a change below it clears firstzoom so the
    			// scale detector starts receiving touches.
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
				
				// Built-in zoom controls are brought in line with zoomenable on every touch,
				// before the WebView handles the event.
				if(!((WebView)v).getSettings().getBuiltInZoomControls() && zoomenable){
					((WebView)v).getSettings().setBuiltInZoomControls(true);
					
				}else if(((WebView)v).getSettings().getBuiltInZoomControls() && !zoomenable){
					((WebView)v).getSettings().setBuiltInZoomControls(false);
				}
				
				if(!firstzoom)
				scaleGestureDetector.onTouchEvent(event);
				
				// Returning false lets the WebView process the touch as usual.
				return false;
			}
		});
        // Loading by file URL lets the HTML resolve its own relative resources against the asset
        // folder.
        iv.loadUrl(htmlurl);
        }catch(Exception e){
        	// Errors are only logged; the layout is still returned.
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
     * A pinch-in, with a scale factor below 1, re-enables zoom after the cap disabled it.
     */
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = detector.getScaleFactor();
			if(scale <1 && ! zoomenable){
				zoomenable = true;
			}
			// Returning true consumes each scale step, so factors are relative to the previous
			// event.
			return true;
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			
			return true;
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
    }
}
