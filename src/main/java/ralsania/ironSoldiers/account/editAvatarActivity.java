/*
 * Lets the user build an avatar from layered bitmap parts and upload it. onCreate asks dataManager
 * for the element list, and onWebsResult downloads one image per element. onResult and onError
 * count those downloads, and loadFinished then attaches the bitmaps, fills the six slots and sets
 * ready. Until ready is true, the buttons, touches and resume redraws do nothing, because drawing
 * needs every slot filled. After that, touches select and drag a part, next and prev swap the
 * selected slot for another element of the same type, and save renders the slots and posts them to
 * the server on a worker thread.
 */
package ralsania.ironSoldiers.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.avatarElement;
import ralsania.ironSoldiers.fileManagerEvents;
import ralsania.ironSoldiers.parseWebResult;

public class editAvatarActivity extends Activity implements fileManagerEvents, View.OnClickListener, dataManagerEvents 
{
	private dataManager mDataManager;
	
	/**
	 * Number of images requested in onWebsResult; onResult divides by it and compares the loaded
	 * count against it.
	 */
	private int					elementsSize 	= 0;
	private int					elementsLoaded	= 0;
	/**
	 * One counter shared by all images, not kept per image.
	 */
	private int					elementsFailed	= 0;
	public TextView tv_elem;
	
	public SurfaceView 		mSurfaceView;
	
	/**
	 * One element per type, null until loadFinished; doDraw reads all six without checks, so
	 * nothing may draw before they are set.
	 */
	private avatarElement		mBackground;
	private avatarElement		mHead;
	private avatarElement		mHair;
	private avatarElement		mEyes;
	private avatarElement		mNose;
	private avatarElement		mMouth;
	
    /**
     * Offset of the current drag from its ACTION_DOWN point, added to the selected part's
     * committed x and y.
     */
    float diffX = 0, diffY = 0;

    /**
     * Selected slot, from 1 (background) to 6 (mouth), matching the labels in setup; it starts on
     * background.
     */
    public int touching = 1;
    
    /**
     * Set only in loadFinished.
     */
    public boolean ready=false;
    
    
    protected ProgressDialog myProgressDialog;
	private int 		percent;
	private ArrayList<String> paths;
	private ArrayList<String> elements;

	/**
	 * Created with the activity on the main thread, so the posted redraw runs on that thread's
	 * looper.
	 */
	private Handler mHandlerUpdateDraw 	= new Handler();
    private Runnable mTaskUpdateDraw 	= new Runnable() 
    {
        public void run()
        {
    		doDraw();
        }
    };


	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_avatar);
		mDataManager=dataManager.getInstance(this);

		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setTypeface(mDataManager.titleFont);
		
		// This local is only used to set the font; the field of the same name is assigned further
		// down.
		TextView tv_elem = (TextView) findViewById(R.id.tv_elem);
		tv_elem.setTypeface(mDataManager.textFont);
		
		Button bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);
		
		Button bt_prev = (Button) findViewById(R.id.bt_prev);
		bt_prev.setOnClickListener(this);
		
		Button bt_save = (Button) findViewById(R.id.bt_save);
		bt_save.setOnClickListener(this);

		mDataManager.clearParam();
		// The activity passes itself as listener, so the reply arrives in onWebsResult.
		mDataManager.websCall("getAvatarElement", this);

		this.mSurfaceView 	= (SurfaceView) findViewById(R.id.paintArea);
				
		this.tv_elem = (TextView) findViewById(R.id.tv_elem);
		// Must follow the field assignment above, since setup writes to this.tv_elem; with
		// touching at 1 the label starts as "background".
		this.setup();
	
	}


	@Override
	protected void onResume()
	{
	    super.onResume();
	    if (ready)
	    {
		    // Dropping any pending redraw first leaves one queued even after repeated resumes; the
		    // surface is repainted a second later.
		    mHandlerUpdateDraw.removeCallbacks(mTaskUpdateDraw);
		    mHandlerUpdateDraw.postDelayed(mTaskUpdateDraw, 1000);
	    }
 
	}


	public void onClick(View v)
	{
		
		if (ready)
		{
			switch (v.getId())
			{
			case R.id.bt_save	:
				
				// A square of screenWidth on each side, the same band that onTouchEvent accepts.
				Bitmap bitmap = Bitmap.createBitmap(mDataManager.screenWidth, mDataManager.screenWidth, Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(bitmap);
				doDraw(canvas);
				
				doHttpUploadAvatar(bitmap);
				break;
			
			
			case R.id.bt_next	:
				// Only the selected slot changes; the others keep their element and position.
				if (touching==1) mBackground 	= nextElem(mBackground);
				if (touching==2) mHead 			= nextElem(mHead);
				if (touching==3) mHair 			= nextElem(mHair);
				if (touching==4) mEyes 			= nextElem(mEyes);
				if (touching==5) mNose 			= nextElem(mNose);
				if (touching==6) mMouth 		= nextElem(mMouth);
				doDraw();			
				break;
			
			case R.id.bt_prev	:
				if (touching==1) mBackground 	= prevElem(mBackground);
				if (touching==2) mHead 			= prevElem(mHead);
				if (touching==3) mHair 			= prevElem(mHair);
				if (touching==4) mEyes 			= prevElem(mEyes);
				if (touching==5) mNose 			= prevElem(mNose);
				if (touching==6) mMouth 		= prevElem(mMouth);
				doDraw();
				break;
			}
		}	
	}
	
	
	@Override
	public void onWebsResult()
	{
		parseWebResult.parseAvatarElement();
		
		myProgressDialog = ProgressDialog.show(editAvatarActivity.this, getString(R.string.loading_title), getString(R.string.loading_content),true);
		this.percent			= 0;
		
		this.paths	= new ArrayList<String>();
		this.elements	= new ArrayList<String>();

		for (int index = 0; index < mDataManager.mAvatarElement.size(); index++ ) 	
		{
			avatarElement avat=mDataManager.mAvatarElement.get(index);
		
			// paths and elements follow mAvatarElement order, and loadFinished relies on that
			// index to match each bitmap to its element.
			paths.add("avatars/elements/");
			elements.add(avat.element+".png");
		}	

		elementsLoaded = 0;
		elementsSize = elements.size();

		for (int index = 0; index < elementsSize; index++ ) 
		{
			// Each request reports back to onResult or onError on this activity.
			mDataManager.mFilemanager.preLoadImage(mDataManager.URLAssets + paths.get(index), elements.get(index), false, this);
		}	
	}

	// The downloads call back from their own threads, one at a time here so that none is lost
	// from the count.
	public synchronized void onResult(String remoteUrl_, String imageName_) 
	{
		elementsLoaded++;
		// Integer division: with 7 elements each result adds 14, so the total reaches 98, not 100.
		this.percent = this.percent + 100/this.elementsSize;

		if (elementsLoaded >= elementsSize)			this.loadFinished();
	}

	public synchronized void onError(String remoteUrl_, String imageName_)
	{
		// Asks for the same image again, three times in all at most. elementsLoaded only advances in
		// onResult, so loading could not end past that: the dialog goes and the screen closes.
		if (++elementsFailed <= 3)	mDataManager.mFilemanager.preLoadImage(remoteUrl_, imageName_, false, this);
		else						{ myProgressDialog.dismiss(); finish(); }
	}
	
	private void loadFinished() 
	{
		for (int index = 0; index < mDataManager.mAvatarElement.size(); index++ ) 	
		{
			avatarElement avat=mDataManager.mAvatarElement.get(index);
			// Index i of elements must still name element i of mAvatarElement, so the list may not
			// change while downloads run.
			avat.bmp = mDataManager.mFilemanager.getPreLoadedImage(elements.get(index));
			// Marks each bitmap as 160 dpi so that drawing onto a canvas whose density is the
			// screen's scales it, e.g. 1.5 times at 240 dpi.
			avat.bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		}
			
		// The saved setup is not read here: each slot takes the first element of its type in list order.
		for (int index = 0; index < mDataManager.mAvatarElement.size(); index++ ) 	
		{
			// The server type for hair is "hairs", while the label in setup says "hair".
			if (mBackground==null && mDataManager.mAvatarElement.get(index).type.equals("background"))	mBackground=mDataManager.mAvatarElement.get(index); 
			if (mHead==null && mDataManager.mAvatarElement.get(index).type.equals("head"))				mHead=mDataManager.mAvatarElement.get(index); 
			if (mHair==null && mDataManager.mAvatarElement.get(index).type.equals("hairs"))				mHair=mDataManager.mAvatarElement.get(index); 
			if (mEyes==null && mDataManager.mAvatarElement.get(index).type.equals("eyes"))				mEyes=mDataManager.mAvatarElement.get(index); 
			if (mNose==null && mDataManager.mAvatarElement.get(index).type.equals("nose"))				mNose=mDataManager.mAvatarElement.get(index); 
			if (mMouth==null && mDataManager.mAvatarElement.get(index).type.equals("mouth"))			mMouth=mDataManager.mAvatarElement.get(index); 
		}	

		// Set before the first draw so that buttons and touches work from this point on.
		this.ready				= true;
		
		doDraw();
		
		myProgressDialog.dismiss();
	}	
	
	
	// on parcourt le tableau d'element jusqu'à trouver un type similaire a elem. si on arrive a la fin (=size) alors on retourne au début
	private avatarElement nextElem(avatarElement elem)
	{
		
		// Example: list [bgA, headA, bgB] with elem bgB at 2: the scan starts at 3, equals size,
		// wraps to 0 and returns bgA.
		int index=mDataManager.mAvatarElement.indexOf(elem)+1;
		while ((index<mDataManager.mAvatarElement.size()) && (!mDataManager.mAvatarElement.get(index).type.equals(elem.type))) 	index++;
		if (index==mDataManager.mAvatarElement.size()) 
		{
			index=0;
			while ((index<mDataManager.mAvatarElement.size()) && (!mDataManager.mAvatarElement.get(index).type.equals(elem.type))) 	index++;
		}
		// When elem is in the list, the wrapped scan at worst finds elem itself, so an element
		// alone of its type comes back unchanged.
		return (index==-1) ? elem : mDataManager.mAvatarElement.get(index);
	}

	// on parcourt le tableau d'element à l'envers jusqu'à trouver un type similaire a elem. si on arrive au début (=-1) alors on repart de la fin
	private avatarElement prevElem(avatarElement elem)
	{
		
		// Example: list [bgA, headA, bgB] with elem bgA at 0: the index starts at -1, wraps to 2
		// and returns bgB.
		int index=mDataManager.mAvatarElement.indexOf(elem)-1;
		while ((index>=0) && (!mDataManager.mAvatarElement.get(index).type.equals(elem.type))) 	index--;
		if (index==-1) 
		{
			index=mDataManager.mAvatarElement.size()-1;
			while ((index>=0) && (!mDataManager.mAvatarElement.get(index).type.equals(elem.type))) 	index--;
		}
		return (index==-1) ? elem : mDataManager.mAvatarElement.get(index);
	}
	
	
	
	
	private void doDraw()
	{
		Canvas canvas;
		// lockCanvas can return null while the surface is not ready: nothing is drawn then.
		canvas = this.mSurfaceView.getHolder().lockCanvas();
		if (canvas == null) return;
		
		// Matches the 160 dpi set on the bitmaps, so they are scaled to the screen.
		canvas.setDensity(mDataManager.screenDensity);

		doDraw(canvas);
		
		this.mSurfaceView.getHolder().unlockCanvasAndPost(canvas);
	}

	private void doDraw(Canvas canvas)
	{

		if (canvas != null)
		{
			//Draws the background
			canvas.drawARGB  (255, 0, 0, 0);
	
			// Paint order sets the layering: background first, hair last, so hair covers the face
			// parts.
			canvas.drawBitmap(mBackground.bmp, mBackground.tmp_x, mBackground.tmp_y, new Paint());
			canvas.drawBitmap(mHead.bmp, mHead.tmp_x, mHead.tmp_y, new Paint());
			canvas.drawBitmap(mEyes.bmp, mEyes.tmp_x, mEyes.tmp_y, new Paint());
			canvas.drawBitmap(mNose.bmp, mNose.tmp_x, mNose.tmp_y, new Paint());
			canvas.drawBitmap(mMouth.bmp, mMouth.tmp_x, mMouth.tmp_y, new Paint());
			canvas.drawBitmap(mHair.bmp, mHair.tmp_x, mHair.tmp_y, new Paint());
		
		
		}
	}
	
	/**
	 * Only updates the label for the selected slot.
	 */
	private void setup()
	{
		if (touching==0) this.tv_elem.setText("");
		if (touching==1) this.tv_elem.setText("background");
		if (touching==2) this.tv_elem.setText("head");
		if (touching==3) this.tv_elem.setText("hair");
		if (touching==4) this.tv_elem.setText("eyes");
		if (touching==5) this.tv_elem.setText("nose");
		if (touching==6) this.tv_elem.setText("mouth");
	}
	
	public float x,y;

    @Override
    public boolean onTouchEvent(MotionEvent e) 
	{
    	if (ready)
		{
	        // Vertical position relative to the top of the drawing surface.
	        float ytop=e.getY()-mSurfaceView.getTop();
	 
	        // Touches outside the square band below the surface top are ignored.
	        if ((ytop<0) || (ytop>mDataManager.screenWidth)) return false;
			
	        //si le press se fait sur la zone de jeu
	        if (e.getAction() == MotionEvent.ACTION_DOWN) 
	        {
	        	this.x=e.getX();
	        	this.y=ytop;
	        	// Resetting here means a tap without movement adds nothing when ACTION_UP commits.
	        	diffX = 0;
               	diffY = 0;
	            // Tested from mouth down to background. If nothing is hit, touching keeps its
	            // earlier value, so a drag that starts off every part moves the part selected
	            // before.
	            if ((mMouth.touch(x, y)))				this.touching = 6;
	            else if ((mNose.touch(x, y)))			this.touching = 5;
	            else if ((mEyes.touch(x, y)))			this.touching = 4;
	            else if ((mHair.touch(x, y)))			this.touching = 3;
	            else if ((mHead.touch(x, y)))			this.touching = 2;
	            else if ((mBackground.touch(x, y))) 	this.touching = 1;
	        
	            setup();
            	
	        	
	        }
	        
	        if (e.getAction() == MotionEvent.ACTION_MOVE) 
	        {
	        	if (touching==0) return false;
	        	diffX = e.getX()-x;
               	diffY = ytop-y;
	        	// Background (1) has no branch here, so it is never moved; only tmp positions
	        	// change while dragging, and drawing uses those.
	        	if (touching==2) { mHead.tmp_x = mHead.x + diffX; 				mHead.tmp_y = mHead.y + diffY; }
		        if (touching==3) { mHair.tmp_x = mHair.x + diffX; 				mHair.tmp_y = mHair.y + diffY; }
		        if (touching==4) { mEyes.tmp_x = mEyes.x + diffX; 				mEyes.tmp_y = mEyes.y + diffY; }
		        if (touching==5) { mNose.tmp_x = mNose.x + diffX; 				mNose.tmp_y = mNose.y + diffY; }
		        if (touching==6) { mMouth.tmp_x = mMouth.x + diffX; 			mMouth.tmp_y = mMouth.y + diffY; }
	
		        doDraw();
	
	        }
	        
	        
	        if (e.getAction() == MotionEvent.ACTION_UP) 
	        { 
	        	// Commits the drag into x and y, the base the next drag's offset is added to.
	        	if (touching==2) { mHead.x = mHead.x + diffX; mHead.y = mHead.y + diffY; }
		        if (touching==3) { mHair.x = mHair.x + diffX; mHair.y = mHair.y + diffY; }
		        if (touching==4) { mEyes.x = mEyes.x + diffX; mEyes.y = mEyes.y + diffY; }
		        if (touching==5) { mNose.x = mNose.x + diffX; mNose.y = mNose.y + diffY; }
		        if (touching==6) { mMouth.x = mMouth.x + diffX; mMouth.y = mMouth.y + diffY; }
	        }
       
		}
        // Every path returns false, including handled touches.
        return false;
        
    }
	
	
	
    public void doHttpUploadAvatar(Bitmap bitmapOrg) 
	{
    	final ProgressDialog myProgressDialog = ProgressDialog.show(editAvatarActivity.this, getString(R.string.loading_title), getString(R.string.loading_content),true);
		
   		// Resize image
	   	int width = bitmapOrg.getWidth();
	   	int height = bitmapOrg.getHeight();
	   	// Output is always 480 by 480; a 720-pixel capture scales by 480/720, about 0.667, on each
	   	// axis.
	   	int newWidth = 240*2;
	   	int newHeight = 240*2;
	   	
	   	// calculate the scale
	   	float scaleWidth = ((float) newWidth) / width;
	   	float scaleHeight = ((float) newHeight) / height;
	   	
	   	// createa matrix for the manipulation
	   	Matrix matrix = new Matrix();
	   	// resize the bit map
	   	matrix.postScale(scaleWidth, scaleHeight);
	   	
	   	// recreate the new Bitmap
	   	final Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
    	
    	// The network exchange runs off the main thread; the dialog from this method stays up
    	// until the reply is read or an exception is caught.
    	new Thread(new Runnable() 
    	{
			public void run() 
			{
				
				HttpURLConnection conn = null;

				try {
	
					final String lineEnd = "\r\n";
					final String twoHyphens = "--";
					// Every part and the closing line of the multipart body use this boundary.
					final String boundary = "*****";
					
					URL url = null;
					
					String urlServer = mDataManager.controler_unit + "/webs/avatar_uploader.aspx";
					url = new URL(urlServer);
					conn = (HttpURLConnection) url.openConnection();
					
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
					
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		
					dos.writeBytes(twoHyphens + boundary + lineEnd);
					// The form field is uploadedfile, and the session_pass value is sent as the
					// file name.
					dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""+ mDataManager.session_pass + "\"" + lineEnd);
					dos.writeBytes(lineEnd);
					
					// The JPEG at quality 85 is written straight into the request stream between
					// the part headers and the closing boundary.
					resizedBitmap.compress( Bitmap.CompressFormat.JPEG, 85, dos);
					
					dos.writeBytes(lineEnd);
					dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
					
					
							
		
					dos.flush();
					dos.close();
					Log.e("fileUpload", "File is written on the queue");
		
				} catch (MalformedURLException e) {
					e.printStackTrace();
					Log.i(getClass().getSimpleName(), "échec de connexion au site web 1");
					myProgressDialog.dismiss();
				} catch (IOException e) {
					e.printStackTrace();
					Log.i(getClass().getSimpleName(), "échec de connexion au site web 2");
					myProgressDialog.dismiss();
				}
		
				try 
				{
					// Reading the input stream fetches the server's reply to the POST.
					BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String line;
					String newAvatar="";
					while ((line = rd.readLine()) != null) 
					{
						int ind1=line.indexOf("<avatar>",0);
						if (ind1!=-1)
						{
							// ind1+8 skips the 8 characters of "<avatar>"; if several lines carry
							// the tag, the last one wins.
							int ind2=line.indexOf("</avatar>",ind1+8);
							if (ind2!=-1)
							{
								newAvatar=line.substring(ind1+8,ind2);
							}
						}
		
						Log.i(getClass().getSimpleName(), "HTTP reponse= " + line);
		
						if (line.contains("error"))
						{
							Log.i(getClass().getSimpleName(), "échec de l'envoi");
						}
		
					}
					
					// After file save finish, remove the old file and refresh the avatar
					if (newAvatar.length()!=0)
					{
						// The old avatar's local .jpg in app storage is removed unless it is
						// "default"; refresh_avatar flags the new one for reloading.
						if (!mDataManager.mDroid.avatar.equals("default")) editAvatarActivity.this.deleteFile(mDataManager.mDroid.avatar+".jpg");						
						mDataManager.mDroid.avatar=newAvatar;
						mDataManager.mDroid.refresh_avatar="true";
					}
					
					rd.close();
					myProgressDialog.dismiss();
		
					// The screen closes only on this path, after the reply has been read.
					finish();
		
				} catch (IOException ioex) {
					Log.e("HttpUploader", "error: " + ioex.getMessage(), ioex);
					ioex.printStackTrace();
					Log.i(getClass().getSimpleName(), "échec de lecture de la réponse du site web");
					myProgressDialog.dismiss();
				}

            };
		}).start();

	};
	
    

}
