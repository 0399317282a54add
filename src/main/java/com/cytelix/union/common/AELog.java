/*
 * Logs under one fixed tag, gated by the debug flag, and shows toasts on the main thread using the
 * application stored in AESession.
 */
package com.cytelix.union.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class AELog {
	
	private static final String TAG = "AE_SDK";
	
	/**
	 * When false, d and e drop every message; no code here assigns it, so logging stays on.
	 */
	private static boolean debug = true;
	
	public static void d(String string){
		if(string ==null || !debug){
			return;
		}
		Log.d(TAG,string);
	}
	
	public static void e(String string){
		if(string ==null || !debug){
			return;
		}
		Log.e(TAG,string);
	}

    public static void toast(final String s){
        toast(s,Toast.LENGTH_LONG);
    }

    /**
     * Posts to the main looper so that any thread can call it; it does nothing when AESession has
     * no application yet or the text is null or empty.
     */
    public static void toast(final String s,final int duration){
        if(AESession.getApplication() ==null){
            return;
        }
        if(s ==null || s.length()==0){
            return;
        }
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AESession.getApplication(),s,duration).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
