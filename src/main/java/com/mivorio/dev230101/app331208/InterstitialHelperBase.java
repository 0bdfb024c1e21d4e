/*
 * Ties an interstitial ad to a follow-up action. showWithCallback stores the action, and the
 * subclass's getState timing decides when it runs: at once, after showing, when the ad is
 * dismissed, or on dismissal or failure. Subclasses supply loading, showing and readiness, and
 * call onAdDismissed or onAdFailed from their ad callbacks; each path tells AdLoader the
 * interstitial is done. Static fields hold shared audio state that the nested receiver updates.
 */
package com.mivorio.dev230101.app331208;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
   private Runnable pendingAction;
   boolean available = true;
   static boolean audioPaused;
   static InterstitialHelperBase.AudioServiceReceiver audioReceiver;
   static AudioItem lastAudioItem;
   static LocalBroadcastManager broadcastManager;
   static Context appContext;

   /**
    * With IMMEDIATELY, the action runs before readiness is checked. If the ad is not ready, or the
    * timing is AFTER_SHOW, it runs here as well; otherwise it waits for onAdDismissed or
    * onAdFailed. This method does not call showInterstitial and returns isReady().
    */
   public final boolean showWithCallback(Runnable closedAction) {
      this.pendingAction = closedAction;
      if(this.getState() == ActionTiming.IMMEDIATELY) {
         this.runPendingAction();
         AdLoader.onInterstitialDone();
      }

      boolean result = this.isReady();
      if(!result || this.getState() == ActionTiming.AFTER_SHOW) {
         this.runPendingAction();
         AdLoader.onInterstitialDone();
      }

      return result;
   }

   protected abstract boolean showInterstitial(Activity activity);

   protected abstract void load();

   protected final void onAdDismissed() {
      if(this.getState() == ActionTiming.ON_CLOSE || this.getState() == ActionTiming.ON_CLOSE_OR_FAILURE) {
         this.runPendingAction();
      }

      AdLoader.onInterstitialDone();
   }

   protected final void onAdFailed() {
      if(this.getState() == ActionTiming.ON_CLOSE_OR_FAILURE) {
         this.runPendingAction();
      }

      AdLoader.onInterstitialDone();
   }

   /**
    * The action is cleared after it runs, so it fires at most once even when several paths reach
    * here.
    */
   private void runPendingAction() {
      if(this.pendingAction != null) {
         this.pendingAction.run();
         this.pendingAction = null;
      }

   }

   protected abstract boolean isAdLoaded();

   protected abstract int getState();

   protected abstract boolean isClosed();

   protected abstract boolean isReady();

   public String getDefaultPlacement() {
      return "developer_forgot_about_this_one";
   }

   public static class AudioServiceReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
          // When the broadcast's state extra names Paused and audioPaused is set, the parcelable
          // item is stored and the flag cleared. Every other state is ignored.
          if(intent != null && "".equals(intent.getAction())) {
            String eventType = intent.getStringExtra("");
              switch(AudioService.State.valueOf(eventType)) {
            case Paused:
              if (audioPaused) {
                lastAudioItem = intent.getParcelableExtra("");
                audioPaused = false;
              }
              break;
            default:
              break;
            }
          }

      }
   }
}
