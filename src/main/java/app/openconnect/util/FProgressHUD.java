/*
 * Shows progress in a dialog that the user cannot cancel, with a horizontal bar above a text
 * label. Callers get it from create, chain setAutoDismiss and setLabel, then call show.
 * setProgress closes it by itself once progress reaches the bar's maximum, unless autoDismiss was
 * turned off.
 */
package app.openconnect.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// A progress dialog: a label under a determinate progress bar.
public class FProgressHUD {

    public enum Style { PIE_DETERMINATE }

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView label;
    private boolean autoDismiss = true;

    private FProgressHUD(Context context) {
        // The horizontal style makes the bar determinate. Its maximum is 100 until setMaxProgress
        // changes it.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        label = new TextView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These values are raw pixels, not dp.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(progressBar);
        layout.addView(label);
        dialog = new Dialog(context);
        // Back presses and outside taps leave it open, so only dismiss closes it.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
    }

    public static FProgressHUD create(Context context) {
        return new FProgressHUD(context);
    }

    public FProgressHUD setStyle(Style style) {
        return this;
    }

    public FProgressHUD setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public FProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public void setMaxProgress(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // For example, with max 100, setProgress(100) closes the dialog, while setProgress(99)
        // keeps it open. With autoDismiss false it stays open until dismiss is called.
        if (autoDismiss && progress >= progressBar.getMax()) {
            dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
