/*
 * Runs the profile tab of the main activity, where five selector buttons switch between profile,
 * flag, awards, settings and statistics panes. Each init method hides the other panes and sets the
 * shared header for its own. The profile pane shows the stored login, password and mail, a
 * discount-point status and clan info that arrives asynchronously. A password change is checked
 * locally and then sent to a web endpoint, with the result applied on the UI thread. Tapping the
 * avatar reveals a file-browser button whose dialog walks the directory held in currDir and can
 * pass a chosen file to the activity's upload.
 */
package com.talbevan.piratesfight.client.content;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.TabsMainActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataRequest;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataResponse;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataType;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.content.clan.ClanContent;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.AwardContent;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.tank.common.net.bean.clan.Clan;
import com.talbevan.tank.common.net.bean.client.dpoints.WebDiscountPoints;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for the file-browser dialog, so list items, the Up button and the
 * Cancel button all arrive at the same onClick and are told apart by the id argument.
 */
public class TabProfileContent extends TabBaseContent implements DialogInterface.OnClickListener {
	
	public static final int REQUEST_CODE_AVA = 100002;
	
	/**
	 * Delay in milliseconds between runs of mPollTask.
	 */
	private static final int POLL_INTERVAL = 300;
	private EditText loginEditText;
	private EditText passwordEditText;
	private EditText rePasswordEditText;
	private View showPlayerView;
	private View showFlag;
	private View showStatisticView;
	private View showAwardsView;
	private View showSettingsView;
	private View flagView;
	private LinearLayout firstLineFlag;
	private LinearLayout secondLineFlag;
	private View statisticLayout; 
	/**
	 * Countdown shown in the profile pane while a clan removal time is pending; the previous one
	 * is stopped before a new one is assigned.
	 */
	private ClanContent.ClanTimer clanTimer;
	
	private View fileSystem;
	private TextView mail;
	private View avatar;
	private AlertDialog fileDialog;
	/**
	 * Created in the constructor after initContent, so nothing run during initContent can post to
	 * it; onPause and onRefresh use it to remove mPollTask.
	 */
	private Handler handler;
	private View currentFlag;
	private String path;
	
	private View profileView;
	private View changeLogin;
	private View changePassword;
	private View profileDPCnt;
	private TextView profileDPStatus;
	private TextView profileDPBalance;
	private View profileClanContainer;
	private TextView profileClanInfo;
	
	private StatisticContent statisticContent = new StatisticContent();
	
	/**
	 * Directory names fill indices 0 to numDirs-1 and file names follow, and onClick uses that
	 * split to choose between opening a directory and offering an upload.
	 */
	private String[] names;
	private int numDirs;
	private AwardContent awardContent;
	/**
	 * Starting directory of the browser; navigation replaces it and it is kept between dialog
	 * openings, so the browser reopens where it was left.
	 */
	private File currDir = new File("/mnt/sdcard/");
	
	// Reschedules itself every POLL_INTERVAL ms until removed from the handler
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(mPollTask, POLL_INTERVAL);
			
		}
	};

	public TabProfileContent(TabsMainActivity activity, View content) {
		super(activity, content);
		initContent();
		
		handler = new Handler();
	}
	
	/**
	 * The listeners set in setMainView read fields that are only assigned later in setProfileView
	 * and by the AwardContent construction. This works because those listeners run only on clicks
	 * after construction has finished.
	 */
	private void initContent() {		
		setFlagView();
		setMainView();
		setProfileView();
		awardContent = new AwardContent(activity, webClient, (ScrollView) content.findViewById(R.id.awards_container));
		setStatisticView();	
	}
	
	private void setFlagView() {	
		flagView = findViewById(R.id.flag_view);
	}
	
	private void setStatisticView() {
		statisticContent.init(this);
	}
	
	/**
	 * Each of the five buttons marks itself selected and clears the other four. All but the
	 * settings button also hide the options container and the fuel market, since initSettingsView
	 * shows the options container instead.
	 */
	private void setMainView() {
		statisticLayout = findViewById(R.id.statisticLayout);
		showPlayerView = findViewById(R.id.showPlayerView);
		showPlayerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initProfileView();
				showPlayerView.setSelected(true);
				showFlag.setSelected(false);
				showAwardsView.setSelected(false);
				showSettingsView.setSelected(false);
				showStatisticView.setSelected(false);
				activity.getSurfaceContent().hideOptionsContainer(true);
				activity.getSurfaceContent().hideFuelMarket(true);
			}
		});
		
		showFlag = findViewById(R.id.showFlag);
		showFlag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initFlagView();
				showPlayerView.setSelected(false);
				showFlag.setSelected(true);
				showAwardsView.setSelected(false);
				showSettingsView.setSelected(false);
				showStatisticView.setSelected(false);
				activity.getSurfaceContent().hideOptionsContainer(true);
				activity.getSurfaceContent().hideFuelMarket(true);
			}
		});
		
		showAwardsView = findViewById(R.id.showAwardsView);
		showAwardsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initAwardsView();
				showPlayerView.setSelected(false);
				showFlag.setSelected(false);
				showAwardsView.setSelected(true);
				showSettingsView.setSelected(false);
				showStatisticView.setSelected(false);
				activity.getSurfaceContent().hideOptionsContainer(true);
				activity.getSurfaceContent().hideFuelMarket(true);
			}
		});
		
		showSettingsView = findViewById(R.id.showSettingsView);
		showSettingsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSettingsView();
				showPlayerView.setSelected(false);
				showFlag.setSelected(false);
				showAwardsView.setSelected(false);
				showSettingsView.setSelected(true);
				showStatisticView.setSelected(false);
			}
		});
		
		showStatisticView = findViewById(R.id.showStatisticView);
		showStatisticView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initStatisticView();
				showPlayerView.setSelected(false);
				showFlag.setSelected(false);
				showAwardsView.setSelected(false);
				showSettingsView.setSelected(false);
				showStatisticView.setSelected(true);
				activity.getSurfaceContent().hideOptionsContainer(true);
				activity.getSurfaceContent().hideFuelMarket(true);
			}
		});
	}
	
	private void setProfileView() {
		avatar = findViewById(R.id.avatarLayout);
		// Swaps the account fields for the file-browser button: login, password, mail, clan info
		// and both change buttons are hidden, and fileSystem is shown.
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fileSystem.setVisibility(View.VISIBLE);

				passwordEditText.setVisibility(View.GONE);
				rePasswordEditText.setVisibility(View.GONE);
				changePassword.setVisibility(View.INVISIBLE);
				mail.setVisibility(View.GONE);
				loginEditText.setVisibility(View.GONE);
				profileClanInfo.setVisibility(View.GONE);
				changeLogin.setVisibility(View.INVISIBLE);
			}
		});
		
		profileView = findViewById(R.id.profile_view);
		profileClanContainer = profileView.findViewById(R.id.profile_clan_container);
		// The text size for the discount-point status and balance is one 24th of the display
		// height, taken from index 1 of the size array; a 1920-pixel-tall display gives 80-pixel
		// text.
		int clientDPHeight = Services.getInstance().getAndroidUIService().getDisplaySize(activity)[1] / 24;
		
		profileDPCnt = profileView.findViewById(R.id.client_dp_cnt);
		profileDPStatus = (TextView) profileView.findViewById(R.id.client_payer_type);
		profileDPStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, clientDPHeight);
		profileDPBalance = (TextView) profileView.findViewById(R.id.client_dp_balance);
		profileDPBalance.setTextSize(TypedValue.COMPLEX_UNIT_PX, clientDPHeight);
		profileClanInfo = (TextView) findViewById(R.id.profileClanInfo);		
		
			
		loginEditText = (EditText) findViewById(R.id.login_edit_text);
		loginEditText.setText(app.getLogin());
		// A touch shows the change-login button and hides the change-password one; returning false
		// leaves the touch unconsumed, so the EditText still takes focus and places the cursor.
		loginEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				changePassword.setVisibility(View.INVISIBLE);
				changeLogin.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		changeLogin = findViewById(R.id.change_login);
		changeLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLogin(loginEditText, changeLogin, null);
			}
		});
		
		mail = (TextView) profileView.findViewById(R.id.profile_mail);
		mail.setText(app.getClientData().getMail());
		
		passwordEditText = (EditText) findViewById(R.id.password_edit_text);
		passwordEditText.setText(app.getPassword());
		// Same pattern as the login field, showing the change-password button instead; the repeat
		// field below behaves the same way.
		passwordEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeLogin.setVisibility(View.INVISIBLE);
				changePassword.setVisibility(View.VISIBLE);
				return false;
			}
		});
		rePasswordEditText = (EditText) findViewById(R.id.re_password_edit_text);
		rePasswordEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				changeLogin.setVisibility(View.INVISIBLE);
				changePassword.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		changePassword = findViewById(R.id.change_password);
		changePassword.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});
		
		
		fileSystem = findViewById(R.id.fileSystem);
		// The listing is rebuilt on every tap so the dialog reflects the directory's current
		// contents.
		fileSystem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buildFileList();
				showDialogFileSystem(currDir.getAbsolutePath(), names);
			}
		});
		
	}
	
	/**
	 * Lists currDir, keeps only readable entries and sorts directories and files separately in
	 * String natural order, which is case-sensitive. Directories then go first in names. If
	 * listFiles returns null, names ends up empty and numDirs zero. Example: dirs b and a with
	 * file z give names a, b, z and numDirs 2.
	 */
	private void buildFileList() {
		List<String> dirs = new ArrayList<String>();
	    List<String> files = new ArrayList<String>();
	    File file;
	    
	    File[] dirFiles = currDir.listFiles();
	    if (dirFiles != null) {
	    	for (int i = 0; i < dirFiles.length; i++) {
	    		file = dirFiles[i];
	    		String fileName = file.getName();
	    		if(file.canRead()) {
	    			if (file.isDirectory()) {
	    				dirs.add(fileName);
	    			} else {
	    				files.add(fileName);
	    			}
	    		}
	        }
	        Collections.sort(dirs);
	        Collections.sort(files);
	    }
	 
	    names = new String[dirs.size() + files.size()];
	    numDirs = dirs.size();
	    for (int i = 0; i < numDirs; i++) {
	    	names[i] = dirs.get(i);
		}
	 
	    for (int i = numDirs; i < names.length; i++) {
	    	names[i] = files.get(i - numDirs);
		}
	}

	/**
	 * The Up button is added only when currDir has a parent, so at the filesystem root the dialog
	 * offers only the list and Cancel. The dialog is shown only while the activity is not
	 * finishing.
	 */
	private void showDialogFileSystem(String title, String[] items) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);

		builder.setItems(items, this);
		if (currDir.getParentFile() != null) {
			builder.setNeutralButton(R.string.Up, this);
		}
		builder.setNegativeButton(R.string.Cancel, this);

		fileDialog = builder.create();

		if(!activity.isFinishing()) {
			fileDialog.show();
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		fileDialog.dismiss();
		if (id == -2) {
			return;
		}
		if(id == -3) {
			currDir = currDir.getParentFile();
			buildFileList();
			showDialogFileSystem(currDir.getAbsolutePath(), names);
		}
		else {
			// Guards against an index beyond the listing built for the dialog.
			if(names.length > id) {
				// Example: with currDir /mnt/sdcard and names[id] DCIM, the path is
				// /mnt/sdcard/DCIM.
				final String fileName = currDir.getAbsolutePath() + File.separator + names[id];
				if (id < numDirs) {
					currDir = new File(fileName);
					buildFileList();
					showDialogFileSystem(currDir.getAbsolutePath(), names);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("2131558414" + fileName);
					builder.setPositiveButton(R.string.Send, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.uploadFile(fileName);
						}
					});
					builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {}
					});
					
					if(!activity.isFinishing()) {
						builder.show();
					}
				}
			}
		}
	}
	
	/**
	 * Makes sure an images directory exists under external storage and returns the fixed path
	 * images/pirate_avatar.jpg inside it. mkdir creates only the last directory level, so the
	 * storage root must already exist.
	 */
	private String buildPath() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/images");
		if(!dir.exists()) {
			dir.mkdir();
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append("pirate_avatar").append(".jpg");
		
		return Environment.getExternalStorageDirectory() + "/images/" + builder.toString();
	}
	
	
	public View getAvatar() {
		return avatar;
	}
	
	public String getPath() {
		return path;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		showPlayerView.setSelected(true);
		showFlag.setSelected(false);
		showAwardsView.setSelected(false);
		showSettingsView.setSelected(false);
		showStatisticView.setSelected(false);
		mSensor.stop();
		handler.removeCallbacks(mPollTask);
		changeLogin.setVisibility(View.INVISIBLE);
		changePassword.setVisibility(View.INVISIBLE);
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(changeLogin.getWindowToken(), 0);	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		showPlayerView.setSelected(true);
		headerView.setVisibility(View.VISIBLE);
		hideHeaderTankInfo();
		initProfileView();
		showFlag.setSelected(false);
		showAwardsView.setSelected(false);
		showSettingsView.setSelected(false);
		showStatisticView.setSelected(false);
	}
	
	@Override
	public void onRefresh() {
		super.onRefresh();
		showPlayerView.setSelected(true);
		showFlag.setSelected(false);
		showAwardsView.setSelected(false);
		showSettingsView.setSelected(false);
		showStatisticView.setSelected(false);
		initProfileView();
		mSensor.stop();
		handler.removeCallbacks(mPollTask);
	}
	
	@Override
	public void onBackPressed() {
		if (!statisticContent.onBackPressed()) {
			super.onBackPressed();
			activity.getSurfaceContent().hideOptionsContainer(false);
			activity.getSurfaceContent().hideFuelMarket(false);
		}
	}
	
	/**
	 * Puts the stored login and password back into the fields and clears the repeat field,
	 * discarding any unfinished edit. It also hides the flag, awards and statistics panes and
	 * starts a clan profile request.
	 */
	private void initProfileView() {
		statisticLayout.setBackgroundDrawable(null);
		final ClientData clientData = app.getClientData();
		title.setText(resources.getString(R.string.ShipLevel) + " "+ String.valueOf(clientData.getLevel()));
		header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		headerView.setVisibility(View.VISIBLE);
		tankInfoTankImg.setVisibility(View.GONE);
		profileView.setVisibility(View.VISIBLE);

		app.getLocalAvatar(userId, webClient, activity, avatar, PiratesFightApp.IMG_PREFIX_B);				
		loginEditText.setText(app.getLogin());
		passwordEditText.setText(app.getPassword());
		rePasswordEditText.setText(null);
		mail.setText(clientData.getMail());
		
		flagView.setVisibility(View.GONE);
		awardContent.hide();
		activity.getSurfaceContent().hideOptionsContainer(true);
		activity.getSurfaceContent().hideFuelMarket(true);
		statisticContent.hideAll();
		WebDiscountPoints dp = app.getClientData().getWebDiscountPoints();
		// Indexed by the ordinal of the client payer type, so this array's order must match the
		// enum's constant order. Example: ordinal 1 with 10 percent shows the payer string
		// followed by (10%).
		int[] strIds = {R.string.not_payer, R.string.payer, R.string.donater};		
		// The discount-point block is shown only for a positive balance; a null object or zero
		// balance hides it.
		if (dp != null && dp.getBalance() > 0) {
			profileDPCnt.setVisibility(View.VISIBLE);
			profileDPStatus.setText(activity.getString(strIds[dp.getClientPayerType().ordinal()]) + "(" + dp.getDiscountPointsPercent() + "%)");
			profileDPBalance.setText(String.valueOf(dp.getBalance()));
		} else {
			profileDPCnt.setVisibility(View.GONE);
		}		
		
		activity.getTabSocialContent().getClanContent().sendGetClanProfileDataRequest(new ResponseNotifier() {
			
			@Override
			public void notifyResponse(final ResponseInterface response) {
				// The notifier may be called off the UI thread, so the view changes are posted to
				// it. The response is cast to Clan, and a null name is treated as no clan.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Stops the previous countdown so repeated openings do not leave several
						// timers driving the same view.
						if(clanTimer != null) {
							clanTimer.stop();
						}
						Clan clan = (Clan) response;
						if(clan.getName() != null) {
							profileClanContainer.setVisibility(View.VISIBLE);
							profileClanInfo.setVisibility(View.VISIBLE);
							profileClanInfo.setText(activity.getString(R.string.clan_title) + " " + clan.getName());
							TextView clanTagText = (TextView) (profileView.findViewById(R.id.profile_clan_name_tag));
							clanTagText.setText("[" + clan.getTag() + "]" + " " + clientData.getLogin());
							TextView timerView = (TextView) profileView.findViewById(R.id.profile_clan_timer);
							timerView.setVisibility(View.GONE);
							// A countdown starts only when the remaining time is non-null and
							// above zero; otherwise the timer view stays gone.
							if(clan.getClanRemoveLeftTime() != null && clan.getClanRemoveLeftTime() > 0) {
								clanTimer = new ClanContent.ClanTimer(activity, timerView, timerView, clan.getClanRemoveLeftTime());
								clanTimer.start();
							}
						} else {
							profileClanContainer.setVisibility(View.GONE);
							profileClanInfo.setVisibility(View.GONE);
							profileClanInfo.setText("");
						}
					}
				});
			}
		});
	}

	private void initFlagView() {
		statisticLayout.setBackgroundDrawable(null);
		header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		title.setText(resources.getString(R.string.chooseFlag));
		headerView.setVisibility(View.VISIBLE);
		tankInfoTankImg.setVisibility(View.GONE);
		profileView.setVisibility(View.GONE);
		flagView.setVisibility(View.VISIBLE);
		awardContent.hide();
		activity.getSurfaceContent().hideOptionsContainer(true);
		activity.getSurfaceContent().hideFuelMarket(true);
		statisticContent.hideAll();
	}
	
	private void initAwardsView() {
		statisticLayout.setBackgroundDrawable(null);
		header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		title.setText(resources.getString(R.string.awards));
		headerView.setVisibility(View.VISIBLE);
		tankInfoTankImg.setVisibility(View.GONE);
		profileView.setVisibility(View.GONE);
		flagView.setVisibility(View.GONE);
		awardContent.show();
		activity.getSurfaceContent().hideOptionsContainer(true);
		activity.getSurfaceContent().hideFuelMarket(true);
		statisticContent.hideAll();
		
		awardContent.fillAwards();
	}
	
	/**
	 * Unlike the other panes, the header becomes INVISIBLE, so it keeps its space, and the options
	 * container is shown rather than hidden. The fuel market is left as it was.
	 */
	private void initSettingsView() {
		statisticLayout.setBackgroundDrawable(null);
		header.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		title.setText(resources.getString(R.string.settings));
		headerView.setVisibility(View.INVISIBLE);
		profileView.setVisibility(View.GONE);
		flagView.setVisibility(View.GONE);
		awardContent.hide();
		statisticContent.hideAll();
		activity.getSurfaceContent().showOptionsContainer();
	}
	
	/**
	 * The background goes on statisticLayout here while the other panes clear it; the header and
	 * title are left to the statistics content.
	 */
	private void initStatisticView() {
		statisticLayout.setBackgroundDrawable(SoftResources.get(R.drawable.base_back_1));
		profileView.setVisibility(View.GONE);
		flagView.setVisibility(View.GONE);
		awardContent.hide();
		statisticContent.initStatisticView(app.getUserId_2(), app.getClientData().getStatistic());
		activity.getSurfaceContent().hideOptionsContainer(true);
		activity.getSurfaceContent().hideFuelMarket(true);
	}
	
	private String getTrimmedText(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * Checks run in order. A new password equal to the current one gives a noChange toast. Fewer
	 * than 5 characters after trimming, or a mismatch with the repeat field, restores the stored
	 * password and clears the repeat field. Example: abcd fails on length, while abcde against
	 * abcdf fails on mismatch. Otherwise a PASSWORD change request with the current login is sent,
	 * and the wait indicator stays on until a response or error arrives.
	 */
	private void changePassword() {
		final String login = app.getLogin();
		final String password = app.getPassword();
		
		String newPassword = getTrimmedText(passwordEditText);
		String rePassword = getTrimmedText(rePasswordEditText);
		if (newPassword.equals(password)) {
			app.showToast(activity, resources.getString(R.string.noChange));
			changePassword.setVisibility(View.INVISIBLE);
			return;
		} else if (newPassword.length() < 5) {
			app.showToast(activity, resources.getString(R.string.PasswordTooShort));
			passwordEditText.setText(password);
			rePasswordEditText.setText(null);
			changePassword.setVisibility(View.INVISIBLE);
			return;
		} else if (!newPassword.equals(rePassword)) {
			app.showToast(activity, resources.getString(R.string.DifferentPassword));
			changePassword.setVisibility(View.INVISIBLE);
			passwordEditText.setText(password);
			rePasswordEditText.setText(null);
			return;
		}
		activity.showWait(true);
		ChangeDefaultDataRequest reqData = new ChangeDefaultDataRequest();
		reqData.setLogin(login);
		reqData.setPassword(newPassword);
		reqData.setChangeDefaultDataType(ChangeDefaultDataType.PASSWORD);
		webClient.request(new WebRequest<>("/service/change-default-data", reqData, ChangeDefaultDataResponse.class, new WebListener<ChangeDefaultDataResponse>() {

			@Override
			public void onResponse(final ChangeDefaultDataResponse response) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success the password returned by the server is saved under the
						// password preference and shown in the field. Error and wrong statuses
						// restore the old password, with the wrong-status toast given a 5000
						// duration argument. Any other status changes nothing beyond the shared
						// cleanup below.
						switch (response.getStatusPassword()) {
						case PASSWORD_SUCCESS:
							SharedPreference.savePreferences("password", response.getPassword());
							app.showToast(activity, resources.getString(R.string.editPasswordSuccess));
							passwordEditText.setText(response.getPassword());
							break;

						case PASSWORD_ERROR:
							app.showToast(activity, resources.getString(R.string.editPasswordError));
							passwordEditText.setText(password);
							break;

						case PASSWORD_WRONG:
							app.showToast(activity, resources.getString(R.string.editPasswordWrong), 5000);
							passwordEditText.setText(password);
							break;

						default:
							break;
						}
						// Cleanup shared by every status: clear the repeat field, hide the change
						// button and turn off the wait indicator.
						rePasswordEditText.setText(null);
						changePassword.setVisibility(View.INVISIBLE);
						activity.showWait(false);
					}
				});
			}

			@Override
			public void onError(final ErrorResponse errorResponse) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						app.showToast(activity, errorResponse.getMessage());
						activity.showWait(false);
						passwordEditText.setText(password);
						rePasswordEditText.setText(null);
						ClientUtils.onErrorAction(errorResponse, activity);
					}
				});
			}
		}));
	}
}
