/*
 * Non-cancelable notice that today's play time is used up. Its only button dismisses the dialog
 * and finishes the activity.
 */
package com.ixdaro.anti.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

/**
 * 游戏时间已用完，强制退出对话框
 */
public class ExitDialog extends Dialog {

    public ExitDialog(final Activity activity) {
        super(activity);
        // Back cannot dismiss it, so the only way out is the exit button.
        setCancelable(false);
        setTitle("您今日的游戏时间已用完，请注意休息");
        Button exitButton = new Button(activity);
        exitButton.setText("退出游戏");
        exitButton.setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
        setContentView(exitButton);
    }
}
