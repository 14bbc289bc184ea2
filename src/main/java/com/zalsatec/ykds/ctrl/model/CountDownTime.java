/*
 * Keeps a shared static count of seconds that a java.util.Timer lowers once per second, stopping
 * and resetting to CD_TIME when it reaches zero. isCounting() reports a running count and
 * otherwise falls back to isNeedCount, which reads the stored time from LitePalUtils.
 */
package com.zalsatec.ykds.ctrl.model;

import android.text.TextUtils;

import com.zalsatec.ykds.ctrl.db.LitePalUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTime {
  public static int CD_TIME=120;
  public static int TIME=120;
  public static Timer timer = null;
  public static boolean isCounting=false;

  public static void resetTime(){
    TIME=CD_TIME;
  }
  // Resumes the countdown if the stored mac time is less than two minutes old.
  private static boolean isNeedCount(){
    YKAppInfo appInfo=LitePalUtils.getAppInfo();
    if(!TextUtils.isEmpty(appInfo.getMac_time())){
      // Example: a stored time 30000 ms ago leaves 120000 - 30000 = 90000 ms, so TIME becomes 90.
      long _time=Long.valueOf(appInfo.getMac_time())+120000L-System.currentTimeMillis();
      if(_time>0){
        TIME=(int)(_time/1000);
        startCountDown();
        return true;
      }
    }
    return false;
  }

  public static boolean isCounting(){
    if(isCounting&&TIME>0){
      return true;
    }
    return isNeedCount();
  }

  public static void startCountDown() {
    // A repeated call while a count is running returns here, so only one timer ticks at a time.
    if (isCounting) {
      return;
    }
    isCounting = true;
    if (timer != null) {
      timer.purge();
      timer.cancel();
    }
    timer = new Timer();
    timer.schedule(new TimerTask() {

      @Override public void run() {
        TIME--;
        if (TIME <= 0) {
          timer.purge();
          timer.cancel();
          isCounting = false;
          resetTime();
        }
      }
    }, 0, 1000);
  }
}
