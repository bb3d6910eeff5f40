/*
 * Extends the VK SDK captcha dialog so callers can read the typed answer and the captcha sid, and
 * be told through a Runnable after the answer is submitted.
 */
package com.talbevan.tank.client.vk;

import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKCaptchaDialog;

public class VkCaptchaDialogCustom extends VKCaptchaDialog {

    public Runnable captchaAnswerNotifier;

    public VkCaptchaDialogCustom(VKError error) {
        super(error);
    }


    public String getCaptcha() {
        // Returns an empty string instead of null when the field has no text.
        return mCaptchaAnswer.getText() != null ? mCaptchaAnswer.getText().toString() : "";
    }

    public String getCaptchaSid() {
        return mCaptchaError.captchaSid;
    }

    @Override
    protected void sendAnswer() {
        // The notifier runs only after the base submission logic has finished.
        super.sendAnswer();
        if (captchaAnswerNotifier != null) {
            captchaAnswerNotifier.run();
        }
    }

    public void setCaptchaAnswerNotifier(Runnable captchaAnswerNotifier) {
        this.captchaAnswerNotifier = captchaAnswerNotifier;
    }
}
