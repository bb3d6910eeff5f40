/*
 * Builds the sign-in screen: login and password fields, a server row, a user-agreement checkbox,
 * new-account and enter buttons, a forgot-password link and two dialogs. Enter checks the trimmed
 * input and hands an AuthRequest to the TankStartActivityGL host. The new-account dialog opens
 * Android's account chooser through that host. The agreement checkbox gates both buttons through
 * enabledButtons, and its starting state can come from the server. While either dialog is shown
 * the two text fields are disabled, and show and hide of the screen enable and disable them as
 * well.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.InputFilter;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.AuthRequest;
import com.talbevan.piratesfight.client.bean.client.AuthType;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartActivityGL;
import com.talbevan.tank.client.gui.Properties.StartScreenCheckBox;
import com.talbevan.tank.common.net.bean.agreement.AgreementRequest;
import com.talbevan.tank.common.net.bean.agreement.AgreementResponse;

import java.util.Locale;

public class LoginContainer extends Screen {

	private EditTextContainer loginEditText;
	private EditTextContainer passEditText;
	private DialogContainer newAccDialogContainer;
	private Container newAccountContainer;
	private Container enterContainer;
	private Container forgetContainer;
	private Container serverEditContainer;
	private ScrollDlg agreementDlg;

	private Text currServer;
	private Activity activity;
	/**
	 * Read only when the server row's label is built; setCurrServer changes that label but never
	 * this field.
	 */
	public static String CURRENT_REGION = "SNG";
	/**
	 * These are static finals, so they take the GL size at the moment this class is first loaded
	 * and do not follow later size changes.
	 */
	private static final float BTN_WIDTH = GLSettings.getGLWidth() * 0.6f;
	private static final float BTN_HEIGHT = GLSettings.getGLHeight() * 0.25f;

	public LoginContainer(final Activity activity) {
		super(0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, DialogContainer.Z_INDEX - 2, BasePoint.CENTER);
		this.activity = activity;

		// With a GL height of 1, centerY is 0.333 and fields are 0.2 tall. The login field centers
		// at 0.333, the password at 0.333 - 0.2 - 0.08 = 0.053, and the server row at 0.333 - 0.4
		// - 0.16 = -0.227.
		float centerY = GLSettings.getGLHeight() / 3;
		float textHeight = GLSettings.getGLHeight() / 5;

		loginEditText = new EditTextContainer(activity, 0.09f, 30, Atlas2.text_back, 0, centerY, GLSettings.getGLWidth(), textHeight, true, 0, BasePoint.CENTER);
		loginEditText.setHint(activity.getString(R.string.text_login_edit_hint));
		loginEditText.setTitle(activity.getString(R.string.login_hint));
		
		// Built as EditPasswordContainer and given ClientUtils.PasswordInputFilter, though the
		// field is typed as EditTextContainer.
		passEditText = new EditPasswordContainer(activity, 0.09f, 20, Atlas2.text_back, 0, centerY - textHeight - 0.08f, GLSettings.getGLWidth(), textHeight, true, 0, BasePoint.CENTER);
		passEditText.setFilters(new InputFilter[]{new ClientUtils.PasswordInputFilter()});
		passEditText.setHint(activity.getString(R.string.text_password_edit_hint));
		passEditText.setTitle(activity.getString(R.string.password_hint));

		// Pressing tints the row grey, and release or cancel restores white. Only release calls
		// onPressSelectServer, an empty hook here that subclasses can fill in.
		serverEditContainer = new TouchableContainer(Atlas2.text_back, 0, centerY - textHeight * 2 - 0.16f, GLSettings.getGLWidth(), textHeight, true, 0, BasePoint.CENTER){
			@Override
			public boolean onCancel(PointerInfo pointerInfo) {
				setColor(new Color(1f, 1f, 1f, 1f));
				return super.onCancel(pointerInfo);
			}
			@Override
			public boolean onPress(PointerInfo pointerInfo) {
				setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
				return super.onPress(pointerInfo);
			}
			@Override
			public boolean onUp(PointerInfo pointerInfo) {
				onPressSelectServer();
				setColor(new Color(1f, 1f, 1f, 1f));
				return super.onUp(pointerInfo);
			}
		};
		// Both labels are placed relative to the login field's width. The title's right edge sits
		// a third of that width left of center, and the value's left edge a quarter left, both on
		// the row's vertical center.
		Text curr = new Text(-loginEditText.getWidth() / 3, 0, activity.getString(R.string.currentServer), "helvetica_neue_cyr_roman.otf", 0.1f, Color.WHITE, true, 0, BasePoint.RIGHT_CENTER);
		serverEditContainer.add(curr);
		currServer = new Text(-loginEditText.getWidth() / 4, 0, CURRENT_REGION, "helvetica_neue_cyr_light.otf", 0.1f, Color.WHITE, true, 0, BasePoint.LEFT_CENTER);
		currServer.setStrokeWidth(0);
		serverEditContainer.add(currServer);

		curr.setStrokeColor(new Color(0,0,0,140));

		newAccDialogContainer = new DialogContainerNew(Atlas2.pop_up_back,Atlas2.battle_delete_icon, activity, GLSettings.getGLWidth() * 1.1f, GLSettings.getGLHeight() * 1.1f,
				activity.getString(R.string.createNewAccount), activity.getString(R.string.Yes), activity.getString(R.string.No)){
			@Override
			public void onYesButtonClick() {
				// Hides first, which re-enables the text fields through the hide override below.
				// It then has the host start the account chooser limited to "com.google" accounts,
				// and the result comes back to the host with request code 123.
				newAccDialogContainer.hide();
				Intent favoriteCodeIntent;
				// Below API 29 the eight-argument overload, with its alwaysPromptForAccount flag,
				// is used. From 29 on, the seven-argument overload is used.
				if(Build.VERSION.SDK_INT < 29){
					favoriteCodeIntent = AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, false, null, null, null, null);
				} else{
					favoriteCodeIntent = AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null);
				}
				((TankStartActivityGL) activity).startActivityForResult(favoriteCodeIntent, 123);

			}
			// Both dialogs override hide and show this way, so the login and password fields are
			// disabled exactly while one of them is shown.
			public void hide(){
				LoginContainer.this.setEnabled(true);
				super.hide();
			};
			public void show(){
				LoginContainer.this.setEnabled(false);
				super.show();
			};
		};
		agreementDlg = new ScrollDlg(Atlas2.pop_up_back,Atlas2.battle_delete_icon, activity, GLSettings.getGLWidth() * 1.5f, GLSettings.getGLHeight() * 1.5f,
				"Agreement"){
			public void hide(){
				LoginContainer.this.setEnabled(true);
				super.hide();
			};
			public void show(){
				LoginContainer.this.setEnabled(false);
				super.show();
			};
		};
		// Both main buttons share this row, two thirds of the GL height below center. Each sits a
		// tenth of the GL width from center: the left one is anchored at its right edge and the
		// right one at its left edge, leaving a gap of 0.2 times the width between them.
		float topNewAccount = -GLSettings.getGLHeight() / 1.5f;

		// Starts hidden. Its hide override also enables the text fields, which already exist at
		// this point.
		newAccDialogContainer.hide();

		newAccountContainer = new TouchableContainer(Atlas2.btn_new_acc, -GLSettings.getGLWidth() / 10, topNewAccount, BTN_WIDTH, BTN_HEIGHT, true, 0,
				BasePoint.RIGHT_CENTER){
			@Override
			public boolean onCancel(PointerInfo pointerInfo) {
				setColor(new Color(1f, 1f, 1f, 1f));
				
				return super.onCancel(pointerInfo);
			}
			@Override
			public boolean onPress(PointerInfo pointerInfo) {
				setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
				return super.onPress(pointerInfo);
			}
			@Override
			public boolean onUp(PointerInfo pointerInfo) {
				// Opens the confirm dialog, whose show override disables the text fields.
				newAccDialogContainer.show();
				setColor(new Color(1f, 1f, 1f, 1f));
				return super.onUp(pointerInfo);
			}
		};
		enterContainer = new TouchableContainer(Atlas2.btn_enter, GLSettings.getGLWidth() / 10, topNewAccount, BTN_WIDTH, BTN_HEIGHT, true, 0, BasePoint.LEFT_CENTER){
			@Override
			public boolean onCancel(PointerInfo pointerInfo) {
				setColor(new Color(1f, 1f, 1f, 1f));
				return super.onCancel(pointerInfo);
			}
			@Override
			public boolean onPress(PointerInfo pointerInfo) {
				setColor(new Color(0.8f, 0.8f, 0.8f, 1f));
				return super.onPress(pointerInfo);
			}

			@Override
			public boolean onUp(PointerInfo pointerInfo) {
				// Both values are trimmed first, so spaces never count toward the length check.
				// "ab" with any password fails and shows a toast, while "abc" with "12345" goes
				// through.
				String name = loginEditText.getText().toString().trim();
				String password = passEditText.getText().toString().trim();

				if(name.length() >= 3 && password.length() >=5){
					((TankStartActivityGL)activity).showWait(true);
					AuthRequest authRequest = new AuthRequest();
					authRequest.setAuthType(AuthType.LOGIN);
					SharedPreference.savePreferences("AGREEMENT", true);
					((TankStartActivityGL)activity).setAuthRequest(authRequest, name, password);
					((TankStartActivityGL)activity).sendRequest(authRequest);
				} else {
					((TankStartActivityGL)activity).showToast(activity.getString(R.string.errorLoginOrPassword5sym));
				}
				setColor(new Color(1f, 1f, 1f, 1f));
				return super.onUp(pointerInfo);
			}

		};

		// Each label is offset half the button's width from the button's anchor toward its middle,
		// uses the CENTER_SHIFT_UP2 base point, and has a faint stroke.
		Text textNA = new Text(-newAccountContainer.getWidth() / 2, 0, activity.getString(R.string.newAccount).toUpperCase(), "helvetica_neue_cyr_medium.otf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER_SHIFT_UP2);
		textNA.setStrokeColor(new Color(0, 0, 0, 40));
		textNA.setStrokeWidth(0.08f);
		newAccountContainer.add(textNA);

		Text textE = new Text(enterContainer.getWidth() / 2, 0, activity.getString(R.string.enter).toUpperCase(), "helvetica_neue_cyr_medium.otf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER_SHIFT_UP2);
		textE.setStrokeColor(new Color(0, 0, 0, 40));
		textE.setStrokeWidth(0.08f);
		enterContainer.add(textE);
		
		Text forgetPassText = new Text(0, 0, activity.getString(R.string.forgetPassword), "helvetica_neue_cyr_roman.otf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
		// An untextured touch area below the buttons. Feedback changes only the text color (0.6
		// grey while pressed), and release calls onPressForget, an empty hook here.
		forgetContainer = new TouchableContainer(0, -GLSettings.getGLHeight() * 0.85f, BTN_WIDTH, BTN_HEIGHT, true, 1, BasePoint.CENTER){
			@Override
			public boolean onCancel(PointerInfo pointerInfo) {
				forgetPassText.setColor(new Color(1f, 1f, 1f, 1f));
				return super.onCancel(pointerInfo);
			}
			@Override
			public boolean onPress(PointerInfo pointerInfo) {
				forgetPassText.setColor(new Color(0.6f, 0.6f, 0.6f, 1f));
				return super.onPress(pointerInfo);
			}
			@Override
			public boolean onUp(PointerInfo pointerInfo) {
				onPressForget();
				forgetPassText.setColor(new Color(1f, 1f, 1f, 1f));
				return super.onUp(pointerInfo);
			}
		};
		forgetPassText.setStrokeWidth(0);
		forgetPassText.setLineAlign(0.5f);
		forgetContainer.add(forgetPassText);
		
		// Placed under the server row, at -(textHeight + 0.21). Every change runs enabledButtons,
		// so the two main buttons follow the checkbox. Tapping its link first requests the
		// agreement text.
		final StartScreenCheckBox checkBoxBack = new StartScreenCheckBox(activity.getString(R.string.user_agreement), activity.getString(R.string.user_agreement_link), 0, -(textHeight + 0.16f + 0.05f), GLSettings.getGLWidth() / 2,
				0.1f, 0.1f, Atlas2.save_unselected_back, Atlas2.save_selected_back, true){
			@Override
			public void onChange(boolean enable) {
				super.onChange(enable);
				enabledButtons(enable);
			}
			@Override
			public void onLinkPress() {
				getAgreement();
				super.onLinkPress();
			}
			@Override
			public boolean onPress(PointerInfo pointerInfo) {
				return super.onPress(pointerInfo);
			}
		};
		add(checkBoxBack);
		
		add(loginEditText);
		add(passEditText);
		add(serverEditContainer);
		add(newAccountContainer);
		add(newAccDialogContainer);
		add(enterContainer);
		add(forgetContainer);
		add(agreementDlg);

		// Reads "user_preference" in private mode. The default checkbox state is asked from the
		// server only while AGREEMENT is not yet true, and it becomes true after a login attempt
		// passes the length check.
		SharedPreferences sharedPreferences = activity.getSharedPreferences("user_preference", TankStartActivityGL.MODE_PRIVATE);
		SharedPreferences sharedPreference = SharedPreference.getInstance(sharedPreferences);
		if(!Boolean.TRUE.equals(sharedPreference.getBoolean("AGREEMENT", false))) {
			WebClientSingleton.getInstance().request(new WebRequest<>
					("/service/agreement/get/default", new AgreementRequest(), AgreementResponse.class, new WebListener<AgreementResponse>() {
						@Override
						public void onResponse(AgreementResponse response) {
							// A null response or null default leaves the checkbox as it was.
							// Otherwise onChange is called explicitly after setChecked, so the
							// buttons are enabled or disabled to match the server default.
							if(response !=null && response.getDefaultVal() != null) {
								checkBoxBack.setChecked(response.getDefaultVal());
								checkBoxBack.onChange(response.getDefaultVal());
							}
						}

						@Override
						public void onError(ErrorResponse errorResponse) {

						}
					}));
		}
		setVisible(false);
	}

	protected void onPressForget() {
	}

	/**
	 * Sends the device's default language when a default locale exists. On reply it shows the
	 * agreement dialog with the returned text, and that dialog's show override disables the text
	 * fields.
	 */
	private void getAgreement() {
		AgreementRequest request = new AgreementRequest();
		Locale locale = Locale.getDefault();
		if(locale != null) {
			request.setLanguage(locale.getLanguage());
		}
		WebClientSingleton.getInstance().request(new WebRequest<>
				("/service/agreement/get/info", request, AgreementResponse.class, new WebListener<AgreementResponse>() {
					@Override
					public void onResponse(AgreementResponse response) {
						agreementDlg.show(response.getAgreement());
					}

					@Override
					public void onError(ErrorResponse errorResponse) {

					}
				}));
	}

	protected void onPressSelectServer() {

	}

	/**
	 * With enable true, the additive tint is cleared and both buttons are enabled. Otherwise both
	 * get the same nonzero additive tint and are disabled.
	 */
	public void enabledButtons(boolean enable) {
		if(enable) {
			newAccountContainer.setColorAdd(new Color(0, 0, 0, 0));
			newAccountContainer.setEnable(true);
			enterContainer.setColorAdd(new Color(0, 0, 0, 0));
			enterContainer.setEnable(true);
		} else {
			newAccountContainer.setColorAdd(new Color(-100, -50, 0, 0));
			newAccountContainer.setEnable(false);
			enterContainer.setColorAdd(new Color(-100, -50, 0, 0));
			enterContainer.setEnable(false);

		}
	}

	@Override
	public void process(float delay) {
		loginEditText.process(delay);
		passEditText.process(delay);
	}

	public void setCurrServer(String str) {
		currServer.setText(str);
	}

	@Override
	public boolean isClearHistory() {
		return true;
	}

	/**
	 * The base hide runs first, and then the text fields are disabled.
	 */
	public void hide() {
		super.hide();	
		setEnabled(false);
	}
	
	/**
	 * Copies the login and password held by the host activity into the fields, without changing
	 * their enabled state.
	 */
	public void update(){
		loginEditText.setInputText(((TankStartActivityGL) activity).getLogin());
		passEditText.setInputText(((TankStartActivityGL) activity).getPassword());
	}
	public void show(){
		// The text fields are created and enabled before the base show runs, the reverse of the
		// order in hide.
		loginEditText.create();
		passEditText.create();
		setEnabled(true);
		super.show();
	}
	/**
	 * Affects only the two text fields; the buttons, checkbox and server row keep their state.
	 */
	public void setEnabled(boolean b){
		loginEditText.setEnabled(b);
		passEditText.setEnabled(b);
	}
	/**
	 * These pass-throughs let code outside this class check and close the two dialogs.
	 */
	public boolean isVisibleNewAccDialog() {
		return newAccDialogContainer.isVisible();
	}
	public void hideNewAccDialog() {
		newAccDialogContainer.hide();
	}
	public void hideAgreementDlg() {
		agreementDlg.hide();
	}

	public boolean isVisibleAgreementDlg() {
		return agreementDlg.isVisible();
	}
}
