/*
 * Splash screen that shows a fullscreen image from assets, chosen by orientation, for 2.5 seconds,
 * then starts the activity class named by the bigun.sactivity parameter and finishes itself. If
 * the image asset cannot be opened, it moves on at once.
 */
package com.cytelix.union.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cytelix.game.util.BGUIHelper;
import com.cytelix.game.util.DeviceHelper;

import java.io.IOException;
import java.io.InputStream;

public class AESplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(BGUIHelper.layoutID("aaee_splash",this));

		// Covers launches where the application hook has not run yet, since CHParams.getParams
		// reads package meta-data through AESession's application.
		if(AESession.getApplication() ==null){
			AESession.init(getApplication());
		}

		ImageView imageView = this.findViewById(BGUIHelper.ID("imageView",this));
		InputStream is = null;
		try {
			String path = "aaee/splash_l.png";
			if(DeviceHelper.isPortrait(this)){
				path = "aaee/splash_p.png";
			}
			is = getAssets().open(path);
			Bitmap bit = BitmapFactory.decodeStream(is);
			is.close();
			imageView.setImageBitmap(bit);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// is stays null only when open threw, so a missing asset skips the delay; a decode failure
		// after a successful open still waits 2500 ms.
		if(is==null){
			AELog.e("不存在闪屏，直接跳过！");
			toGameActivity();
		}else{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toGameActivity();
				}
			},2500l);
		}
	}

	/**
	 * Class.forName on an empty or unknown name throws; the exception is caught and logged, and
	 * the splash stays on screen.
	 */
	private void toGameActivity(){
		String mainActivity = CHParams.getParams("bigun.sactivity");
		try {
			Class clazz = Class.forName(mainActivity);
			Intent intent = new Intent(this,clazz);
			startActivity(intent);
			finish();
			AELog.e("触发闪屏");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
