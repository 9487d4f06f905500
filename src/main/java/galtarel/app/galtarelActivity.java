/*
 * Runs one screen that streams one of four music URLs, shows a picture slideshow and hosts banner
 * and fullscreen ads. onCreate reads the URLs from string resources and wires the radio buttons,
 * play and pause buttons, seek bar and image view. It also registers both ad views with the ad
 * library. Each radio button sets the picture and the URL that the next play press streams. The
 * lifecycle methods start and stop banner rotation and ask for, show, hide and unregister the
 * fullscreen ad. A fullscreen ad that arrives reaches the screen through a listener that posts a
 * message to the handler.
 */
package galtarel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvavex.modiad.GetADListener;
import com.lanvavex.modiad.ModiADManager;
import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiview.ModiView;
import com.lanvavex.modiview.ModiViewManage;
import com.lanvavex.modiview.PutInADListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class galtarelActivity extends Activity implements GestureDetector.OnGestureListener,View.OnTouchListener{
	
	private Player player;
	private Button btnPlayUrl,btnPause;
	private SeekBar skbProgress;
	
	/**
	 * URL that the next play press streams; it starts as musicUrl0 and the radio buttons replace
	 * it.
	 */
	private String mp3UrlStr;
	public String musicUrl0;
	public String musicUrl1;
	public String musicUrl2;
	public String musicUrl3;
	
	private Animation animationLeftIn;
	private Animation animationRightIn;
	
	
	private ModiView banner;
	private ModiView modiview;
	private ModiAD myModiAD;
	
	/**
	 * Created in onCreate with no looper argument, so it is bound to the main thread and its
	 * handleMessage may touch views.
	 */
	private	Handler handler ;
	
	RadioButton radio0;
	RadioButton radio1;
	RadioButton radio2;
	RadioButton radio3;
	
	TextView text;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		banner = (ModiView)this.findViewById(R.id.banner);
		
		//使banner显示
		banner.setVisibility(View.VISIBLE);
		//获取当前应用的上下文
		ModiViewManage.applicationContext=this.getApplicationContext();
		//将是否是测试模式设置为false
		ModiADManager.setTestmode(false);
		
		
		
		banner.spaceType=ModiAD.BANNER_SPACE;	
		banner.setModiViewId("YOUR_BANNER_SPACE_ID");		

        // Registering the banner here and again in onResume lets the ad library find it by its
        // space id.
        ModiViewManage.getInstans().addModiView(banner);
        //获取mp3地址
		musicUrl0=getString(R.string.musicurl0).toString();
		musicUrl1=getString(R.string.musicurl1).toString();
		musicUrl2=getString(R.string.musicurl2).toString();
		musicUrl3=getString(R.string.musicurl3).toString();
		mp3UrlStr = musicUrl0;
		
       	modiview = (ModiView)this.findViewById(R.id.screenmodiview);
       	
       	handler = new Handler(){
       		
       		@Override
       		public void handleMessage(Message msg){
       			// Message 1 comes only from onManualGetAdSecceed, which stores the ad in myModiAD
       			// before sending, so the ad is set when this runs.
       			if(msg.what==1){
					modiview.setVisibility(View.VISIBLE);
					ModiViewManage.getInstans().putInMenual(modiview.getModiViewId(), myModiAD);
				}
       		}
       	};
		//获取当前页面的上下文
		ModiViewManage.applicationContext=this.getApplicationContext();
			
		//是否是测试模式
		ModiADManager.setTestmode(false);
		
		//监听获取广告信息的状态
		MyGetADListener getadlistener = new MyGetADListener();
		// This listener receives the result of the manual fullscreen request made in onStart.
		ModiADManager.getInstans().setGetADListener(getadlistener);
		
		MyPutInADListener putInADListener = new MyPutInADListener();
		ModiViewManage.getInstans().setPutInListener(putInADListener);
				
		//设置广告类型
		modiview.spaceType=ModiAD.FULLSCREEN_SPACE;
		//设置modiview的id号
		modiview.setModiViewId("YOUR_FULLSCREEN_SPACE_ID");
		
		//向广告平台注册当前控件			
		ModiViewManage.getInstans().addModiView(modiview);
		
		radio0 = (RadioButton)findViewById(R.id.radio0);
		radio1 = (RadioButton)findViewById(R.id.radio1);
		radio2 = (RadioButton)findViewById(R.id.radio2);
		radio3 = (RadioButton)findViewById(R.id.radio3);
		
        btnPlayUrl = (Button) this.findViewById(R.id.btnPlayUrl);
        btnPlayUrl.setOnClickListener(new ClickEvent());
        
        btnPause = (Button) this.findViewById(R.id.btnPause);
        btnPause.setOnClickListener(new ClickEvent());
        
        
        skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
     
        
        // left_in plays when the slideshow moves forward and right_in when it moves back.
        animationLeftIn = AnimationUtils.loadAnimation(this, R.anim.left_in);
        animationRightIn = AnimationUtils.loadAnimation(this, R.anim.right_in);
      
        imageViewMain = (ImageView) findViewById(R.id.imageViewMain);
        // onTouch returns false and does not consume the event, so the click listener set in
        // initControls still fires.
        imageViewMain.setOnTouchListener(this);
		// Static, so the index is shared by all instances; resetting it here starts each new
		// screen at the first image.
		iIndexCount = 0;
        initControls();
        
    }
    
	/**
	 * Asks for a 480 by 800 fullscreen ad for the fullscreen view's space; success arrives
	 * asynchronously in MyGetADListener.
	 */
	protected void onStart() {
		
		ModiADManager.getInstans().getModiADManual(null, ModiAD.FULLSCREEN_SPACE,480,800,modiview.getModiViewId());

		super.onStart();
	}
	
	protected void onResume()
	{
		ModiViewManage.getInstans().addModiView(banner);
		// onPause unregisters the fullscreen space, and onStart has asked for its next ad.
		ModiViewManage.getInstans().addModiView(modiview);
		// Banner rotation runs only between onResume and onPause.
		ModiViewManage.getInstans().starAutoPutIn(banner.getModiViewId());
		super.onResume();
	}
	
	/**
	 * Stops banner rotation, then empties and hides the fullscreen view and unregisters it, so a
	 * stale fullscreen ad is not shown when the screen comes back.
	 */
	protected void onPause() {
		ModiViewManage.getInstans().stopAutoPutIn(banner.getModiViewId());
		
		modiview.removeAllViews();
		modiview.setVisibility(View.INVISIBLE);
		ModiViewManage.getInstans().removeModiView(modiview);
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		// Removes the banner registration so the ad library no longer holds this destroyed
		// screen's view.
		ModiViewManage.getInstans().removeModiView(banner);
		super.onDestroy();
	}
	
	@Override
    public void onStop(){
        super.onStop();
    }
    
    @Override
    public void onRestart(){
        super.onRestart();
    }
    
    ImageView imageViewMain;
    
    /**
     * Slideshow list filled once by initControls in the order that getFields returns; leftImg and
     * rightImg index into it.
     */
    ArrayList<DrawableImage> drawableImages = new ArrayList<DrawableImage>();
    Class<R.drawable> drawableClass = R.drawable.class;
    
    public void initControls()
    {

    	for(Field field:drawableClass.getFields())
		{
			try {
				DrawableImage di = new DrawableImage();
				// Skips the resources named icon, bg and center in any letter case, so they never
				// appear in the slideshow.
				if (!field.getName().toUpperCase().equals("ICON") && !field.getName().toUpperCase().equals("BG") && !field.getName().toUpperCase().equals("CENTER"))
				{
					di.filename = field.getName();
					// R.drawable fields are static, so getInt ignores its object argument and
					// returns the resource id.
					di.value = field.getInt(field);
					drawableImages.add(di);
				}
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
		}
    	
    	// A tap on the picture moves the slideshow one image forward.
    	imageViewMain.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				leftImg();
			}
		});
    	
    	// Each radio button changes the picture at once, but the new URL only plays at the next
    	// press of the play button.
    	radio0.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if (radio0.isChecked())
				{
					imageViewMain.setImageDrawable(getResources().getDrawable(R.drawable.greatdj));
					mp3UrlStr = musicUrl0;
				}
			}
		});
    	
    	radio1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if (radio1.isChecked())
				{
					imageViewMain.setImageDrawable(getResources().getDrawable(R.drawable.wondergirl));
					mp3UrlStr = musicUrl1;
				}
			}
		});
    	
    	radio2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if (radio2.isChecked())
				{
					imageViewMain.setImageDrawable(getResources().getDrawable(R.drawable.aliali));
					mp3UrlStr = musicUrl2;
				}
			}
		});
    	
    	radio3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if (radio3.isChecked())
				{
					imageViewMain.setImageDrawable(getResources().getDrawable(R.drawable.summerdance));
					mp3UrlStr = musicUrl3;
				}
			}
		});
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            new AlertDialog.Builder(this)
           .setTitle("温馨提示")
           .setMessage(
                   "您是否退出软件")
           .setNegativeButton("取消",
                   new DialogInterface.OnClickListener() {

                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                       }
                   })
           .setPositiveButton("确定",
                   new DialogInterface.OnClickListener() {

                       @Override
                       public void onClick(DialogInterface dialog, int whichButton) {
                    	   
                    	   finish();
                    	   // After finish, exits the whole process as well, which stops any player
                    	   // still running.
                    	   System.exit(0);
                       }
                   }).show();

            return true;
        }
        else
        {
        	return super.onKeyDown(keyCode, event);
        }

        }

	/**
	 * None of these gesture callbacks consume events; no GestureDetector is created in this
	 * screen.
	 */
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onLongPress(MotionEvent arg0) {
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	public void onShowPress(MotionEvent arg0) {

	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
	/**
	 * Position of the current image in drawableImages.
	 */
	public static int iIndexCount ;
	
	/**
	 * Advances with wraparound: with 5 images, index 4 goes to 5, equals the count and becomes 0.
	 */
	public void leftImg()
	{
		int imgCount=drawableImages.size();
		iIndexCount++;
		if(iIndexCount == imgCount)
		{
			iIndexCount=0;
		}
			imageViewMain.setImageResource(drawableImages.get(iIndexCount).value);
			imageViewMain.startAnimation(animationLeftIn);

	}
	
	/**
	 * Steps back with wraparound: with 5 images, index 0 goes to -1 and becomes 4.
	 */
	public void rightImg()
	{
		int imgCount=drawableImages.size();
		iIndexCount--;
		if(iIndexCount < 0)
		{
			iIndexCount=imgCount-1;
		}
			imageViewMain.setImageResource(drawableImages.get(iIndexCount).value);
			imageViewMain.startAnimation(animationRightIn);
			
			
	}
    
    /**
     * 事件响应类
     * 
     **/
    class ClickEvent implements View.OnClickListener
    {
        /**
         * The play button stays disabled while playing and pause enables it again, so only one
         * press starts a stream until the next pause.
         */
        public void onClick(View view)
        {
            if (view == btnPause) {
                if (player != null) {
                    player.pause();
                }
                
                btnPlayUrl.setClickable(true);
                btnPlayUrl.setEnabled(true);
            }
            
            else if (view == btnPlayUrl) {
            	
            	btnPlayUrl.setClickable(false);
                btnPlayUrl.setEnabled(false);
                // 停止掉原来正在播放的Url
                if (player != null) {
                    // The old player is paused before it is replaced, so two streams do not play
                    // at once.
                    player.pause();
                }
                // A new Player is made for each play press and is given the seek bar.
                player = new Player(skbProgress);
                // 获取当前选中的Url
                String url = mp3UrlStr;
                // 开始播放这个URL
                player.playUrl(url);
            }

            
          
        }
        

     
    }

    /**
     * 滚动播放进度条
     * 
     **/
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener
    {
        /**
         * Target position in milliseconds, not bar units; it is kept between drags and applied
         * only on release.
         */
        int progress;

        /**
         * Maps the bar position to milliseconds, computed in long so the product does not overflow
         * int: with max 100, progress 25 and a 200000 ms track, it gives 50000. Every change is
         * recorded, including changes the code makes and not only the user's.
         */
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser)
        {
            // The bar's position stands for this place in the track.
            if (player != null)
            this.progress = (int) ((long) progress * player.mediaPlayer.getDuration() / seekBar.getMax());
        }

        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        /**
         * Seeking only when the drag ends avoids a seek for each small move.
         */
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            if(player != null)
            player.mediaPlayer.seekTo(progress);
        }
    }
    
    
    /**
     * Only a manual success does anything; all other callbacks are empty.
     */
    class MyGetADListener implements GetADListener{

		public void onAutoGetAdFaild(String spaceId, ModiAD modiAD, Exception e) {
			
		}

		public void onAutoGetAdSecceed(String spaceId, ModiAD modiAD) {
			
		}

		public void onManualGetAdFaild(ModiAD modiAD, Exception e) {
			
		}

		public void onManualGetAdSecceed(ModiAD modiAD) {
			// The result is passed to the handler so that showing the ad runs in handleMessage on
			// the main thread.
			Message msg = new Message();
			msg.what=1;
			myModiAD=modiAD;
			handler.sendMessage(msg);
			System.out.println("get ad listener");
		}

		public void onPermissionFaild(Exception e) {
			
		}

		public void onModiADInitError(Exception exception) {
			
		}

		public void onManualGetDefaultDisplayFaild(String spaceId) {
			
		}

		public void onManualGetDefaultDisplaySecceed(String spaceId) {
			
		}
    	
    }
    
    /**
     * Every callback is empty; it is registered in onCreate only to receive put-in events.
     */
    class MyPutInADListener implements PutInADListener{

		public void onPutInFial(String spaceId, ModiAD modiAD, Exception exception) {
			
		}

		public void onPutInSecceed(String spaceId, ModiAD modiAD) {
			
		}

		public void OnConverToViewFial(final int apliependviewSpaceType, final ModiAD modiAD,
				final boolean getADSecceed, final Exception exception) {
			
		}

		public void OnConverToViewSecceed(final View apliependview, final ModiAD modiAD,
				final boolean getADSecceed) {
			
		}

		public void goOtherApp(final ModiView modiview) {
			
		}

		public void hasCoverScreen(final ModiView modiview) {
			
		}

		public void isGoingCoverScreen(final ModiView modiview) {
			
		}
    	
    }
}
