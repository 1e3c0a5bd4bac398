/*
 * On click, closes the host activity's exit dialog, opens a store search through openUrl, cancels
 * any capture and finishes the activity.
 */
package com.valvitix.sweetselfiecamera;

import android.view.View;

 class ExitDialogListener implements View.OnClickListener {
    MainActivity activity;
    @Override
    public void onClick(View v) {
        activity.exitDialog.cancel();
        activity.openUrl("market://search?q=pub:Sample Studio");
        activity.cancelCapture();
        activity.finish();
    }
}
