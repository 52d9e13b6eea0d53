/*
 * Non-cancelable real-name check dialog. Submit posts the entered name and ID number, with bizId
 * and a prefixed uid, as a form to ANTI_URL/auth/Check, and the reply is handled on the UI thread.
 * Code 0 closes the dialog and passes data.status and data.isAdult to success. Any other code, a
 * parse error or a network error shows the message and calls fail, leaving the dialog open for
 * another try. Cancel closes the dialog and calls cancel.
 */
package com.ixdaro.anti.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.NativeUtil;
import com.ixdaro.anti.AntiProcessPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证对话框
 */
public class AuthDialog extends Dialog {

    public interface AuthListener {
        void success(int status, boolean isAdult);

        void cancel();

        void fail();
    }

    public AuthDialog(final Activity activity, final String bizId, final String uid, final AuthListener listener) {
        super(activity);
        // Back presses and outside touches do nothing, so only the two buttons can close the
        // dialog.
        setCancelable(false);
        setTitle("实名认证");
        final TextView msgView = new TextView(activity);
        final EditText nameEdit = new EditText(activity);
        nameEdit.setHint("请输入真实姓名");
        final EditText idNumEdit = new EditText(activity);
        idNumEdit.setHint("请输入身份证号");
        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(v -> {
            dismiss();
            listener.cancel();
        });
        Button submitButton = new Button(activity);
        submitButton.setText("提交");
        submitButton.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("bizId", bizId);
            // The uid gets an sdk_ prefix, so 12345 is sent as sdk_12345.
            params.put("uid", "sdk_" + uid);
            // Input is trimmed but not checked locally, so empty fields are sent as empty values.
            params.put("name", nameEdit.getText().toString().trim());
            params.put("idNum", idNumEdit.getText().toString().trim());
            NativeUtil.postRequest(AntiProcessPlugin.ANTI_URL + "/auth/Check", params, "utf-8", new NativeUtil.OnResponseListener() {
                @Override
                public void onSuccess(String resp) {
                    // postRequest calls back on its worker thread, so the dismiss and the listener
                    // call are moved to the UI thread.
                    activity.runOnUiThread(() -> {
                        try {
                            JSONObject respJson = new JSONObject(resp);
                            // getInt throws when code is missing, which lands in the catch.
                            // optString gives empty text when msg is absent.
                            if (respJson.getInt("code") == 0) {
                                JSONObject jsonObject = respJson.getJSONObject("data");
                                // The dialog closes before success is called, so it is already
                                // gone while the listener handles the result.
                                dismiss();
                                listener.success(jsonObject.getInt("status"), jsonObject.getBoolean("isAdult"));
                            } else {
                                showError(respJson.optString("msg"));
                            }
                        } catch (Exception e) {
                            showError(e.getMessage());
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    activity.runOnUiThread(() -> showError(error));
                }

                // Shared by server, parse and network errors. It always runs on the UI thread,
                // because both callers reach it through runOnUiThread.
                private void showError(String msg) {
                    msgView.setText(msg);
                    listener.fail();
                }
            });
        });
        // Views are stacked top to bottom: message, name, ID number, cancel, submit.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(msgView);
        layout.addView(nameEdit);
        layout.addView(idNumEdit);
        layout.addView(cancelButton);
        layout.addView(submitButton);
        setContentView(layout);
    }
}
