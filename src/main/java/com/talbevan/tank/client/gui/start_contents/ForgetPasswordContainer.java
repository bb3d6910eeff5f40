/*
 * Shows a password-reminder screen with a prompt, one login-or-email field and a Send button.
 * Releasing the button with non-blank input calls remindPassword. remindPassword shows a wait
 * indicator, sends a request to /service/remind-password through the shared web client, and
 * reports the result with toasts. show() attaches the field's native input view before the screen
 * appears and hide() detaches it, so the keyboard target exists only while the screen is up.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.InputFilter;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.PiratesfightActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientRemindPasswordRequest;
import com.talbevan.piratesfight.client.bean.client.ClientRemindPasswordResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartActivityGL;

public class ForgetPasswordContainer extends Screen {

    /**
     * Computed once when the class loads, from the GLSettings values at that moment.
     */
    private final static float BTN_HEIGHT = GLSettings.getGLHeight() * 0.25f;
    private final static float BTN_WIDTH = GLSettings.getGLWidth() * 0.6f;

    final TankStartActivityGL activity;

    private EditTextContainer loginEditText;
    private Container submit;

    public ForgetPasswordContainer(PiratesfightActivity mActivity) {
        // Sized at twice the GL width and height and placed one layer below
        // DialogContainer.Z_INDEX.
        super(0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, DialogContainer.Z_INDEX -1, BasePoint.CENTER);

        activity = (TankStartActivityGL) mActivity;

        float height = GLSettings.getGLHeight() / 5;
        // Text height 0.09 and at most 50 characters; the field spans 1.2 GL widths and a fifth of
        // the GL height.
        loginEditText = new EditTextContainer(mActivity, 0.09f, 50, Atlas2.text_back, 0, 0, GLSettings.getGLWidth() * 1.2f, height, true, 0, BasePoint.CENTER);
        loginEditText.setFilters(new InputFilter[]{
                new ClientUtils.LoginInputFilter()
        });
        loginEditText.setHint(activity.getString(R.string.inputYourLoginOrEmail));

        // Pressing greys the button to 0.8; releasing or cancelling restores white.
        submit = new TouchableContainer(Atlas2.btn_enter, 0, -GLSettings.getGLHeight() / 1.65f, BTN_WIDTH, BTN_HEIGHT, true, 0, BasePoint.CENTER) {
            @Override
            public boolean onCancel(PointerInfo ptr) {
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onCancel(ptr);
            }

            @Override
            public boolean onPress(PointerInfo ptr) {
                setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
                return super.onPress(ptr);
            }

            @Override
            public boolean onUp(PointerInfo ptr) {
                // Only trimmed, non-blank input sends a request; blank input just restores the
                // colour.
                if(loginEditText.getText().toString().trim().length() != 0) {
                    remindPassword(loginEditText.getText().toString().trim());
                }
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onUp(ptr);
            }
        };
        // The label is the localized "Send" string in upper case.
        Text btnText = new Text(0, 0, activity.getString(R.string.Send).toUpperCase(), "helvetica_neue_cyr_medium.otf", 0.12f, Color.WHITE, true, 0, BasePoint.CENTER_SHIFT_UP2);
        btnText.setStrokeColor(new Color(0, 0, 0, 40));
        btnText.setStrokeWidth(0.08f);
        submit.add(btnText);

        Text title = new Text(0, GLSettings.getGLHeight() / 2, activity.getString(R.string.inputYourLoginOrEmail), "helvetica_neue_cyr_bold.otf", 0.12f, Color.WHITE, true, 0, BasePoint.CENTER);
        title.setStrokeColor(new Color(0, 0, 0, 140));
        add(title);

        add(loginEditText);
        add(submit);

        setVisible(false);
    }

    @Override
    public boolean isClearHistory() {
        return false;
    }

    @Override
    public void hide() {
        super.hide();
        // Detaching the native view also hides the keyboard and resets the field's active flag.
        loginEditText.removeAndroidEditText();
    }

    @Override
    public void process(float tick) {
        // Forwards only to the field, which handles the hint, clipping and caret blink.
        loginEditText.process(tick);
    }

    /**
     * 找回密码
     * @param loginOrEmail 登录名或邮箱
     */
    public void remindPassword(String loginOrEmail){
        // The wait indicator goes on before the request is built; both listener paths turn it off.
        activity.showWait(true);
        ClientRemindPasswordRequest request = new ClientRemindPasswordRequest();
        request.setEmail(loginOrEmail);

        TelephonyManager mTelephonyMgr= (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is added only when the manager and its id are both non-null; otherwise the
        // request goes without it.
        if(mTelephonyMgr!=null && mTelephonyMgr.getDeviceId()!=null){//如果手机设置未打开，可以返回null
            String imei = mTelephonyMgr.getDeviceId(); //imei
            request.setImei(imei);
        }

        // The app version comes from an integer resource and is sent with the request.
        int appVersion = activity.getResources().getInteger(R.integer.version);
        request.setVersion(appVersion);

        // The request is sent asynchronously, and its result arrives only through this listener.
        WebRequest<ClientRemindPasswordRequest, ClientRemindPasswordResponse> webRequest = new WebRequest<>("/service/remind-password", request, ClientRemindPasswordResponse.class, new WebListener<ClientRemindPasswordResponse>() {
            @Override
            public void onError(final ErrorResponse errorResponse) {
                // On error, the wait indicator is dropped, the server message is toasted, and
                // ClientUtils.onErrorAction handles the response, all on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showWait(false);
                        activity.showToast(errorResponse.getMessage());
                        ClientUtils.onErrorAction(errorResponse, activity);
                    }
                });
            }

            public void onResponse(ClientRemindPasswordResponse response) {
                activity.showWait(false);
                // Status matching is case-insensitive. "OK" toasts the reminder text with the
                // returned password for 10000. "MAIL_ERROR" toasts the localized wrong-login
                // message, and any other status is toasted as is.
                if ("OK".equalsIgnoreCase(response.getStatus())) {
                    StringBuilder messageBuilder = new StringBuilder();
                    messageBuilder.append(activity.getResources().getString(R.string.passwordRemind));
                    messageBuilder.append("\n");
                    messageBuilder.append(activity.getResources().getString(R.string.yourPassword));
                    messageBuilder.append(":");
                    messageBuilder.append(response.getPassword());
                    String message = messageBuilder.toString();
                    activity.showToast(message, 10000L);
                } else if ("MAIL_ERROR".equalsIgnoreCase(response.getStatus())) {
                    activity.showToast(activity.getResources().getString(R.string.incorrectLoginOrMail));
                } else {
                    activity.showToast(response.getStatus());
                }

            }
        });

        // Returns at once; the web client delivers the outcome to the listener later.
        WebClientSingleton.getInstance().request(webRequest);
    }
    /**
     * 设置登录名输入框是否可见
     * @param value 是否可见
     */
    public void setEnabled(boolean value) {
        loginEditText.setEnabled(value);
    }


    @Override
    public void show() {
        // The attach is queued before the screen shows; create() never adds a second view on later
        // calls.
        loginEditText.create();
        super.show();
    }
}
