package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.vk.sdk.api.VKError;

/**
 * Stand-in for the VK SDK's VKCaptchaDialog (see com.vk.sdk.VKSdk): asks for the answer to the
 * captcha of a VK error. VK's captcha image cannot be fetched here, so only the answer field shows.
 */
public class VKCaptchaDialog {

    protected VKError mCaptchaError;
    protected EditText mCaptchaAnswer;

    public VKCaptchaDialog(VKError captchaError) {
        mCaptchaError = captchaError;
    }

    public void show(Context context) {
        mCaptchaAnswer = new EditText(context);
        new AlertDialog.Builder(context)
                .setView(mCaptchaAnswer)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendAnswer();
                    }
                })
                .show();
    }

    /**
     * Empty, so the typed answer goes nowhere; the SDK's own dialog hands it to the error's
     * captcha answer, which sends the request again.
     */
    protected void sendAnswer() {
    }
}
