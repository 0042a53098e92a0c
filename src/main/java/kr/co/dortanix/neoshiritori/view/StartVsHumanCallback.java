/*
 * Callback handed to showMatchingDialog; when the delay ends, it starts the human game with type 1
 * and clears the activity's input lock.
 */
package kr.co.dortanix.neoshiritori.view;

public final class StartVsHumanCallback implements MainWelrinexActivity.MainWelrinexCallback {
   final MainWelrinexActivity activity;

   StartVsHumanCallback(MainWelrinexActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onComplete() {
      MainWelrinexActivity.launchVsHumanGame(this.activity, 1);
      MainWelrinexActivity.setInputLocked(this.activity, false);
   }
}
