package com.weltatro.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Holds one shared partial wake lock from each start command until its doWakefulWork returns, so
 * the device does not sleep mid-work.
 */
public abstract class WakefulIntentService1373231979 extends IntentService {
    
	abstract protected void doWakefulWork(Intent intent);
	
	static final String wakeLockTag = Constants.COM_WELTATRO_ANDROID_WAKEFUL_INTENT_SERVICE;
    
    private static volatile PowerManager.WakeLock wakeLock = null;
    
    public WakefulIntentService1373231979(String name) {
        super(name);

        setIntentRedelivery(true);
    }

    private synchronized static PowerManager.WakeLock getWakeLock(Context context) {
    	
        // Created lazily under the class lock; reference counting means every acquire needs its
        // own release.
        if (wakeLock == null) {

            PowerManager mgr=(PowerManager)context.getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,wakeLockTag);
            wakeLock.setReferenceCounted(true);
        }
        return wakeLock;
    }

    @Override
    final protected void onHandleIntent(Intent intent) {
    	try{
    	doWakefulWork(intent);
        }
    	finally{

        // Released in finally so an exception from doWakefulWork cannot leave the device awake.
        PowerManager.WakeLock lock = getWakeLock(this.getApplicationContext());

        if (lock.isHeld()) {

            lock.release();
        }
    	}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        PowerManager.WakeLock lock = getWakeLock(this.getApplicationContext());

        // Every started intent acquires, held or not, matching the release its work will make.
        lock.acquire();

        super.onStartCommand(intent, flags, startId);

        return START_REDELIVER_INTENT;
    }
}
