/*
 * Runs the game's start screen, which first syncs the local resource folder with the server and
 * then logs the player in. The resource sync is a chain of callbacks: requestResource gets the
 * resource-set name, and requestResourceList gets the server file list. filesListForDownload
 * deletes stale local files and picks the missing ones, which are then downloaded one at a time
 * and unpacked. checkDownloadedFiles repeats the comparison until nothing is missing, and then the
 * enter panel is shown. Network errors only raise the callReconnect flag, which a background
 * thread polls to restart the chain from the first request. Login builds an AuthRequest from
 * device and account data, and a successful response stores the credentials (in preferences and in
 * an AES-encrypted file), the client data and the goods before moving on to the main tabs or a
 * bonus dialog.
 */
package com.talbevan.piratesfight.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.rensabex.gles20.activity.GLSurface;
import com.tapjoy.TapjoyConnect;
import com.talbevan.core.SoftResources;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.TestResponse;
import com.talbevan.piratesfight.client.bean.client.AuthRequest;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.client.AuthType;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientRemindPasswordRequest;
import com.talbevan.piratesfight.client.bean.client.ClientRemindPasswordResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.geo_ip.GeoIPLocationRequest;
import com.talbevan.piratesfight.client.bean.geo_ip.GeoIPLocationResponse;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.resource.ResourceFile;
import com.talbevan.piratesfight.client.bean.resource.ResourceListRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceListResponse;
import com.talbevan.piratesfight.client.bean.resource.ResourceRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.ArmorGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.UniversalGoods;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.binary.BinaryUDPClientFactory;
import com.talbevan.piratesfight.client.locator.Region;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.notification.NotificationService;
import com.talbevan.piratesfight.client.service.GoodsService;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.sound.SoundPlayer;
import com.talbevan.piratesfight.client.sound.SoundPlayerFactory;
import com.talbevan.piratesfight.client.util.LoginStatus;
import com.talbevan.piratesfight.client.util.MUtil;
import com.talbevan.piratesfight.client.util.ProgressBarUtil;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.service.TankServices;
import com.talbevan.tank.common.net.bean.game.InformationMessage;
import com.talbevan.tank.common.types.GoodsType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The activity is the click listener for the play, enter and use-account buttons; the TestResponse
 * listener methods it implements have empty bodies.
 */
public class StartActivity extends PiratesfightActivity implements OnClickListener, 
		WebListener<TestResponse> {

	/**
	 * Name of the file under getFilesDir() that holds the encrypted "login\npassword" text written
	 * by saveLoginPasswordToFile.
	 */
	public final static String LOGIN_FILE_NAME = "wt.data";
	/**
	 * The bytes of this string become the AES key in encrypt and decrypt, so their count must be a
	 * valid AES key length (16, 24 or 32 bytes), otherwise Cipher.init throws InvalidKeyException,
	 * which the file load and save methods catch and only trace.
	 */
	public final static String LOGIN_FILE_KEY = "REPLACE_WITH_KEY";

	private View 	buttonPlay;
	private View 	buttonEnter;
	private View	buttonUseAccount;
	/**
	 * startLoading is the download panel and enter is the play panel; every path that ends the
	 * resource sync hides startLoading and shows enter.
	 */
	private View 	startLoading;
	/**
	 * auth is the login/password form, shown by the use-account button and hidden again by
	 * onBackPressed.
	 */
	private View 	auth;
	private View 	enter;
	private TextView textViewHints;
	private TextView forgotPassword;
	private TextView newAccount;

	/**
	 * The shared WebClient singleton, switched to keep-alive in onCreate; every request in this
	 * activity goes through it.
	 */
	private WebClient 	webClient;

	/**
	 * text shows status messages through setTextView, and textBar shows the "downloaded Kb/total
	 * Kb" line built in updateProgressUI.
	 */
	public 	TextView text;
	public 	TextView textBar;
	private ProgressBar mProgress;

	/**
	 * Percentage from 0 to 100, computed on the download thread and read by the UI runnable in
	 * updateProgressUI.
	 */
	private int 	mProgressStatus = 0;
	/**
	 * Sum of the sizes of the files queued in the current round; it accumulates in
	 * resourceDownloads(ArrayList), so reconnect and checkDownloadedFiles reset it to 0 before a
	 * new round.
	 */
	private int		totalSize       = 0;
	/**
	 * Bytes still expected in the current round; each chunk written by writeStream subtracts from
	 * it.
	 */
	private int 	sizeToDownload  = 0;
	/**
	 * Number of files queued in the current round; checkDownloadedFiles runs its recheck only when
	 * countDownloaded reaches this.
	 */
	private int 	countFiles;
	/**
	 * Files waiting to be fetched; resourceDownloads(WebClient) polls one per call, and error
	 * paths clear it so no further request is chained.
	 */
	private ConcurrentLinkedQueue<ResourceFile> queueResources = 
			new ConcurrentLinkedQueue<ResourceFile>();
	private String 	string_bytes;
	/**
	 * Resource-set name from the resource service; it goes into the list request and into every
	 * download URL path.
	 */
	private String 	resourceResponse;
	
	/**
	 * Keeps the reconnect thread looping; set to false only when a recheck finds no file left to
	 * download.
	 */
	private volatile boolean reconnectControllerProcess = true;
	
	private Thread reconnectController;
	/**
	 * Raised by error callbacks on network threads and consumed by the reconnect thread; volatile
	 * so that thread sees the write.
	 */
	private volatile boolean callReconnect;
	
	private Display 				display;
	/**
	 * Counts files written in the current round; recreated for each round in
	 * resourceDownloads(ArrayList).
	 */
	private AtomicInteger 			countDownloaded;
	private ResourceRequest 		resourceRequest;
	/**
	 * Server list kept from the last list response so checkDownloadedFiles can compare against it
	 * again without a new request.
	 */
	private ArrayList<ResourceFile> resourceListOnServer;
	private ArrayList<ResourceFile> resourceListOnSD;
	/**
	 * Suffix " Kb/<totalSize in Kb> Kb" appended to the downloaded amount in the progress text.
	 */
	private StringBuilder			total;
	/**
	 * Loaded from preferences in onCreate and replaced by getServerHostInfo when the geo-IP
	 * response carries a host.
	 */
	private String					serverHost;
	private Region					serverRegion = null;
	private SharedPreferences 		sharedPreference;

	private LinearLayout waitResponse;
	private EditText	 loginEditText;
	private EditText	 passwordEditText;
	
	private ProgressBar 		loadingProgress;
	private TextView 			playText;
	private TextView 			textUseAccount;
	private TextView 			openBeta;
	/**
	 * Null until found in preferences or in the credentials file; onCreateViews and the play
	 * button treat null or empty as "no account yet".
	 */
	protected String 			login;
	protected String 			password;
	private Spinner				spinnerServerHostStart;
	private Spinner				spinnerServerHostLogin;
	private Handler 			handlerHint;
	private Random				random = new Random();
	
	/**
	 * mPollTask adds 10000 ms to this, so the hint text changes every 15 seconds.
	 */
	private static final long UPDATE_PERIOD = 5000;	
	
	/**
	 * Setup order matters: preferences are loaded before checkTutorAttributes reads them, and
	 * credentials are resolved before onCreateViews fills the form and the play label from login.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				Spring.getInstance().getConst().TAPJOY_APP_ID(), Spring.getInstance().getConst().TAPJOY_SECRET_KEY());
		webClient = WebClientSingleton.getInstance();
		webClient.setKeepAlive(true);

		// The first account whose name passes the e-mail check is kept for auth requests; email
		// stays null when no account matches.
		Account[] accounts = AccountManager.get(this).getAccounts();
		for (Account account : accounts) {
			if (MUtil.isValidEmailAddress(account.name)){
				email = account.name;
				break;
			}
		}		
		
		// savePreferences is static and writes through the same wrapper, so preference reads and
		// writes below share this "user_preference" store (mode 0 is private).
		sharedPreference  = SharedPreference.getInstance(getSharedPreferences("user_preference", 0));
		SharedPreference.savePreferences("lastCount", 0);
		serverHost = sharedPreference.getString("serverHost", null);
		String regionAttr = sharedPreference.getString("serverRegion", null);
		// Region.valueOf throws IllegalArgumentException if the stored name is not a Region
		// constant.
		if (regionAttr != null)
			serverRegion = Region.valueOf(regionAttr);
		login = sharedPreference.getString("login", null);
		password = sharedPreference.getString("password", null);
		// The encrypted file is read only when either value is missing from preferences, and a
		// readable file overwrites both fields.
		if (login == null || password == null){
			loadLoginPasswordFromFile();	
		}

		PiratesFightApp.getInstance().checkGpu(sharedPreference.getBoolean("enhancedGraphicsCheckGpu", true));
		
		// The UDP client factory is initialised on a separate thread so onCreate does not wait for
		// it.
		new Thread(){
			public void run()	{
				BinaryUDPClientFactory.init();
			}
		}.start();
		
		handlerHint = new Handler();
		checkTutorAttributes();
		onCreateViews();
	}

	/**
	 * The start screen's own views; a start screen drawn another way replaces this.
	 */
	protected void onCreateViews() {
		// Without OpenGL ES 2.0 only the message is shown and no resource request is started; the
		// remaining views are still wired below.
		setContentView(R.layout.start);
		System.out.println("getResources().getDisplayMetrics().density;="+getResources().getDisplayMetrics().density);
		
		startLoading 	  = findViewById(R.id.start_loading);
		auth			  = findViewById(R.id.auth);
		enter			  = findViewById(R.id.enter);
		mProgress  		  = (ProgressBar) findViewById(R.id.progress_bar);
		textBar    		  = (TextView) findViewById(R.id.progress_in_bytes);
		text 			  = (TextView) findViewById(R.id.progress_state);
		
		if (!GLSurface.checkGLES20Support()){
			Logger.error("GLS", "Opengl ES 2.0 not supported");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setTextView(R.string.notSupportingOpenGL2);					
				}
			});
		} else {
			// A null rootDir with mounted storage means the folder could not be created on present
			// media, hence the reboot message; otherwise the card is treated as absent.
			String state = Environment.getExternalStorageState();
			File rootDir = FileUtils.createExternalDir(this, "resources");
			if (rootDir != null){			
				setTextView(R.string.please_wait);
				// Starts the resource sync chain; its callbacks come back later on network threads
				// and report through setTextView.
				display();	
			} else if (Environment.MEDIA_MOUNTED.equals(state)) {
				setTextView(R.string.reboot_device);
			} else {
				setTextView(R.string.insert_sd);				
			}
		} 
		
		waitResponse 	  = (LinearLayout)findViewById(R.id.progress_response);
		loadingProgress   = (ProgressBar) waitResponse.findViewById(R.id.progress_bar_wait);
		buttonPlay 		  = findViewById(R.id.buttonPlay);	
		buttonUseAccount  = findViewById(R.id.buttonUseAccount);
		buttonPlay.setOnClickListener(this);
		buttonUseAccount.setOnClickListener(this);
		playText = (TextView)findViewById(R.id.playText);
		textUseAccount = (TextView)findViewById(R.id.textUseAccount);
		// The new-player texts are used only when both values are null; if only one is missing,
		// the returning-player label is shown with login as its argument.
		if (login == null && password == null){
			playText.setText(getResources().getString(R.string.play_new));
			textUseAccount.setText(getResources().getString(R.string.useRegisteredAccountNew));
		}else{
			textUseAccount.setText(getResources().getString(R.string.useRegisteredAccountOld));
			playText.setText(getResources().getString(R.string.play_old, login));
		}
		textViewHints = (TextView)findViewById(R.id.hints);
		textViewHints.setText(getHint());
		textViewHints.setSelected(true);
		openBeta = (TextView)findViewById(R.id.beta);
		openBeta.setText(getResources().getString(R.string.open_beta) + " " + Logger.versionName);

		loginEditText 	  = (EditText) findViewById(R.id.loginEditText);
		loginEditText.setText(login);
		passwordEditText  = (EditText) findViewById(R.id.passwordEditText);
		passwordEditText.setText(password);
		// The password field only accepts what ClientUtils.PasswordInputFilter lets through.
		passwordEditText.setFilters(new InputFilter[]{
                new ClientUtils.PasswordInputFilter()});

		buttonEnter		  = findViewById(R.id.buttonEnter);
		buttonEnter.setOnClickListener(this);

		// The forgot-password dialog asks for the login or e-mail and passes the trimmed text to
		// remindPassword.
		forgotPassword = (TextView) findViewById(R.id.forgotPassword);
		forgotPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(StartActivity.this, R.style.MyDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView (R.layout.forgot_pass_form_container);
				// close
				View close = dialog.findViewById(R.id.close);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if(dialog.isShowing()){
								dialog.dismiss();
							}
						} catch (Exception e) {}	
					}
				});	

				final EditText editText = (EditText) dialog.findViewById(R.id.forgot_pass);
				editText.setFilters(new InputFilter[]{
		                new ClientUtils.LoginInputFilter()});
				dialog.findViewById(R.id.forgot_pass_submit).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if(dialog.isShowing()){
								dialog.dismiss();
							}
						} catch (Exception e) {}
						// The dialog has already been dismissed here, so blank input just closes
						// it without a request.
						String forgotPass = editText.getText().toString().trim();
						if (forgotPass.length() == 0){
							return;
						}
						remindPassword(editText.getText().toString().trim());
					}
				});

				// Showing a dialog on a finishing activity fails with a bad window token, so every
				// dialog in this class is guarded this way.
				if(!isFinishing()){
					dialog.show();
				}							
			}
			});

		
		// The new-account dialog reuses the shared confirm container: every child of dialog_parent
		// is hidden and only confirm_dialog is shown.
		newAccount = (TextView) findViewById(R.id.newAccount);
		newAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog mainDialog = new Dialog(StartActivity.this, R.style.MyDialog0);
				mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mainDialog.setContentView (R.layout.confirm_dialog_container);
				LinearLayout parentDialog = (LinearLayout) mainDialog.findViewById(R.id.dialog_parent);
				int childCount = parentDialog.getChildCount();
				for (int i=0;i<childCount;i++){
					parentDialog.getChildAt(i).setVisibility(View.GONE);
				}
				final View content = mainDialog.findViewById(R.id.confirm_dialog);
				content.setVisibility(View.VISIBLE);

				// close
				View close = content.findViewById(R.id.close);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if(mainDialog.isShowing()){
								mainDialog.dismiss();
							}
						} catch (Exception e) {}	
					}
				});	
				((TextView)content.findViewById(R.id.title)).setText(StartActivity.this.getResources().getString(R.string.createNewAccount));
				// yes
				content.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if(mainDialog.isShowing()){
								mainDialog.dismiss();
							}
						} catch (Exception e) {}	
						
						// Creating a new account resets every tutorial flag and sends AUTO_LOGIN
						// with null login and password; setAuthRequest also wipes all stored goods
						// for that type.
						showWait(true);
						//очищаем все туториалы
						clearTutorPrefferences();
						AuthRequest authRequest = new AuthRequest();
						authRequest.setAuthType(AuthType.AUTO_LOGIN);
						setAuthRequest(authRequest, null, null);
						sendRequest(authRequest);
					}
				});
				// no
				content.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {					
						try {
							if(mainDialog.isShowing()){
								mainDialog.dismiss();
							}
						} catch (Exception e) {}
					}
				});

				if(!StartActivity.this.isFinishing()){
					mainDialog.show();
				}							
			}
		});

		// The reconnect thread starts here, and the hint task is posted with no delay so the first
		// rotation happens at once.
		initReconnectController();
		handlerHint.postDelayed(mPollTask, 0);
		
		initServerSelector();
	}
	
	/**
	 * Unless the hangar-shop tutorial is marked done (missing counts as not done), the three
	 * shop-tank tutorial flags are reset so they run again.
	 */
	public void checkTutorAttributes(){
		if (!sharedPreference.getBoolean("tutorialAngarShop", false)){
			SharedPreference.savePreferences("tutorialShopTankInnerTree", false);
			SharedPreference.savePreferences("tutorialShopTankPurchase", false);
			SharedPreference.savePreferences("tutorialShopTankExamine", false);
		}
	}
	
	private void initServerSelector(){
	}
	
	/**
	 * Every 2.5 s the thread checks callReconnect, and it clears the flag before calling reconnect
	 * so an error during that attempt can raise it again. An interrupt is logged and the loop
	 * continues while reconnectControllerProcess is true.
	 */
	private void initReconnectController(){
		reconnectController = new Thread(new Runnable() {
				@Override
				public void run() {
					while (reconnectControllerProcess){
						 try {
							 Thread.sleep(2500);
							 if (callReconnect){
								 callReconnect = false;
								 reconnect(); 
							 }
						 } catch (InterruptedException e) {
							 Logger.error("initReconnectController error : " , e);
						 }
					}
				}
		 });
		reconnectController.start();
	}
	
	/**
	 * Posts to the UI thread so network callbacks and the reconnect thread can safely update the
	 * status text.
	 */
	private void setTextView(final int rid){
		runOnUiThread(new Runnable() {
		    public void run() {
				text.setText(getResources().getString(rid));
		        text.invalidate();
		    }
		});
	}
	
	private void setTextView(final String str){
		runOnUiThread(new Runnable() {
		    public void run() {
				text.setText(str);
		        text.invalidate();
		    }
		});
	}
	
	// задаем постоянную задержку
	private Runnable mPollTask = new Runnable() {
	       // Reposts itself after each run, so it keeps firing every 15 s on the handler's thread
	       // until onDestroy removes it.
	       public void run() {
	             checkHint();
	             handlerHint.postDelayed(mPollTask, UPDATE_PERIOD + 10000); // ставим еще задержку на 10 сек
	       }
	};
	
	/**
	 * setSelected(true) is what lets a marquee-ellipsized TextView scroll, so it is repeated after
	 * each text change.
	 */
	private void checkHint(){
		textViewHints.setText(getHint());
		textViewHints.setSelected(true);
		textViewHints.invalidate();
	}
	
	/**
	 * Fills the resource request with the display's pixel height and width and then starts the
	 * sync; the display field is also used later by ImageBonusGetter.
	 */
	private void display(){
		display = getWindowManager().getDefaultDisplay();
		resourceRequest = new ResourceRequest();
		resourceRequest.setHeight(display.getHeight());
		resourceRequest.setWidth(display.getWidth());
		requestResource();
	}
	
	/**
	 * Synchronized and run on the reconnect thread, so its 2.5 s pause does not block the UI. An
	 * error is therefore retried between about 2.5 and 5 s later, after a wait of up to one poll
	 * interval plus this sleep. totalSize is zeroed so the next round's sum starts fresh.
	 */
	private synchronized void reconnect(){
		try {
			setTextView(R.string.communication_error);
			Thread.sleep(2500);
			totalSize = 0;
			requestResource();		
		} catch (InterruptedException e) {
			Logger.error("reconnect error : " , e); 
		}
	}
	
	/**
	 * Step one of the sync: the response gives the resource-set name, which is stored app-wide and
	 * sent with the texture formats and version code in the list request. An error only shows a
	 * message and raises callReconnect.
	 */
	private void requestResource(){
		webClient.request(new WebRequest<>(WebClient.RESOURCE_SERVICE, resourceRequest,
				ResourceResponse.class, new WebListener<ResourceResponse>() {
			@Override
			public void onResponse(final ResourceResponse response) {
				ResourceListRequest resourceListRequest = new ResourceListRequest();
				resourceResponse = response.getResource();
				PiratesFightApp.getInstance().setResource(resourceResponse);
				resourceListRequest.setResource(resourceResponse);
				resourceListRequest.setTextureFormats(CheckActivity.getFormats());
				resourceListRequest.setVersion(getResources().getInteger(R.integer.version));
				requestResourceList(resourceListRequest);
			}
			@Override
			public void onError(final ErrorResponse errorResponse) {
				setTextView(R.string.error_connection);
				callReconnect = true;				
			}
		}));
	}

	//Запрос и загрузка с сервака
	private void requestResourceList(final ResourceListRequest resourceListRequest){
		// Step two: leftover .zip files in the local folder are deleted before comparing, since a
		// completed download deletes its archive after unpacking. The remaining missing files
		// start a download round.
		webClient.request(new WebRequest<>(WebClient.RESOURCE_LIST_SERVICE, resourceListRequest,
				ResourceListResponse.class, new WebListener<ResourceListResponse>() {
			
			@Override
			public void onResponse(final ResourceListResponse response) {
				resourceListOnServer = new ArrayList<ResourceFile>(response.getResourceList());
				resourceListOnSD = FileUtils.listArray(FileUtils.createExternalDir(StartActivity.this, "resources").toString());
				for (ResourceFile localResourceFile : resourceListOnSD){
					if (FileUtils.getFileExtention(localResourceFile.getName()).equals("zip")){
						FileUtils.delete(new File(FileUtils.createExternalDir(StartActivity.this, "resources").toString() + "/" + FileUtils.nameFile(localResourceFile.getName())));
					}
				}				
				
				ArrayList<ResourceFile> resourceLists = filesListForDownload(resourceListOnSD, resourceListOnServer);
				resourceDownloads(resourceLists);
			}
			
			@Override
			public void onError(ErrorResponse errorResponse) {
				setTextView(R.string.error_connection);
				callReconnect = true;
			}
		}));
	}

	/**
	 * Builds the download list in two passes. Local files with no match on the server (found
	 * directly or inside an archive's entry list) are deleted, except .nomedia. Each server file
	 * is queued once if it, or any of its archive entries, has no equal local file. The result is
	 * also passed to GoodsService.insertResources.
	 */
	private ArrayList<ResourceFile> filesListForDownload(ArrayList<ResourceFile> localFiles, ArrayList<ResourceFile> serverFiles){
		ArrayList<ResourceFile> filesForDownload = new ArrayList<ResourceFile>();
		
		String externalDirPath = FileUtils.createExternalDir(this, "resources").toString() + "/";
		//####  Удаляем файлы с клиента, которых нет в списке
		for (ResourceFile localFile : localFiles){
			if (FileUtils.nameFile(localFile.getName()).equals(".nomedia")) // .nomedia не удаляем
				continue;
			ResourceFile localFileToServer = getFilePath(serverFiles, localFile);
			if (localFileToServer == null){
				FileUtils.delete(new File(externalDirPath + localFile.getName()));
			}
		}

		//#### Проверка файлов в zip директориях
		//Находим файлы, которые потребуется скачать заново
		for (ResourceFile serverFile : serverFiles){
			if (serverFile.getEntries()!=null){
				String zipPath = null;
				if (FileUtils.pathDir(serverFile.getName()).length()>0){
					zipPath = FileUtils.pathDir(serverFile.getName())+"/";
				}
				for (ResourceFile zipEntries : serverFile.getEntries()){
					if (zipPath!=null){
						zipEntries = new ResourceFile(zipPath+zipEntries.getName(), zipEntries.getSize(), zipEntries.getMd5());
					}
					ResourceFile localFileToServer = getFilePath(localFiles, zipEntries);
					if (localFileToServer == null){
						filesForDownload.add(serverFile);
						break;
					}					
				}						
			}else{
				ResourceFile localFileToServer = getFilePath(localFiles, serverFile);
				if (localFileToServer == null){
					filesForDownload.add(serverFile);
				}				
			}
		}
		
		Services.getInstance().getGoodsService().insertResources(filesForDownload);
		
		return filesForDownload;
	}
	
	//Поиск файла в списке, в том числе среди содержимого zip-архивов
	private ResourceFile getFilePath(List<ResourceFile> serverFiles, ResourceFile localFile){
		// Returns the first list element that equals the given file or whose archive entries
		// contain it, and null when none does. Matching is by ResourceFile.equals, and entry names
		// are prefixed with the archive's folder as in filesListForDownload.
		for (ResourceFile serverFile : serverFiles){
			if (localFile.equals(serverFile))
				return serverFile;
			
			if (serverFile.getEntries() != null){
				String zipPath = null;
				if (FileUtils.pathDir(serverFile.getName()).length()>0){
					zipPath = FileUtils.pathDir(serverFile.getName())+"/";
				}				
				
				// Entries are scanned only when the name has no folder, the archive sits at the
				// root, or the name lies under the archive's folder. For example, "ships/x.png"
				// skips the entries of "ui/b.zip".
				if (!localFile.getName().contains("/") || zipPath==null || localFile.getName().startsWith(zipPath)){
					for (ResourceFile serverFileEntry : serverFile.getEntries()){
						if (zipPath!=null){
							serverFileEntry = new ResourceFile(zipPath+serverFileEntry.getName(), serverFileEntry.getSize(), serverFileEntry.getMd5());
						}
						if (localFile.equals(serverFileEntry)){
							return serverFile;
						}
					}					
				}
			}
		}
		return null;
	}
	
	/**
	 * Asks the geo-IP service for a server host; a non-null host is stored in preferences together
	 * with its region's name. Either outcome shows the enter panel and hides the loading panel on
	 * the UI thread.
	 */
	private void getServerHostInfo(){
		webClient.request(new WebRequest<>(WebClient.GEO_IP_SERVICE, new GeoIPLocationRequest(), 
				GeoIPLocationResponse.class, new WebListener<GeoIPLocationResponse>() {
			@Override
			public void onResponse(final GeoIPLocationResponse response) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						serverHost = response.getServerHost();
						if (serverHost != null){
							serverRegion = response.getRegion();
							SharedPreference.savePreferences("serverHost", serverHost);
							SharedPreference.savePreferences("serverRegion", serverRegion.name());
						}
						
						enter.setVisibility(View.VISIBLE);
						startLoading.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onError(final ErrorResponse errorResponse) {
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						enter.setVisibility(View.VISIBLE);
						startLoading.setVisibility(View.GONE);
						PiratesFightApp.getInstance().showToast(StartActivity.this, errorResponse.getMessage());
						ClientUtils.onErrorAction(errorResponse, StartActivity.this);
						showWait(false);
					}
				});				
			}
		
		}));
	}
	
	//Загрузка файлов
	private void resourceDownloads(final WebClient webClient){

		// Downloads one queued file and, from its callback, calls itself for the next one, so
		// files are fetched strictly one after another. An empty queue ends the chain.
		final ResourceFile queuedResource = queueResources.poll();
		if (queuedResource == null){
			return;
		}
		
		// URL layout: host + "/resources_zip/" + set name + "/" + folder + "/" + name. For
		// example, "ships/a.zip" in set "hd" becomes <host>/resources_zip/hd/ships/a.zip, and a
		// file with no folder skips the folder part.
		final String path = WebClient.getHost() + "/resources_zip/" + resourceResponse+"/";
		final StringBuilder nameFile = new StringBuilder(FileUtils.nameFile(queuedResource.getName()));
		final StringBuilder dirFile = new StringBuilder(FileUtils.pathDir(queuedResource.getName()));

		final StringBuilder reguestFile = new StringBuilder();
		if (dirFile.length()==0){
			reguestFile.append(path).append(nameFile);
		}else{
			reguestFile.append(path).append(dirFile).append("/").append(nameFile);
		}	
		
		webClient.request(new WebRequest<>(reguestFile.toString(), 
				new WebListenerInputStream() {
			
			@Override
			public void onResponse(InputStream inputStream) {
				int writedSize = -1;
				File zipFile = null;
				try {		
					File dir = FileUtils.createExternalDir(StartActivity.this, "resources/" + dirFile);
					// Returning here leaves the queue intact and callReconnect unset, so the chain
					// stops for this round.
					if (dir==null){
						setTextView(R.string.cant_create_external_dir);
						Logger.error("dir is null", "");
						return;
					}
					zipFile = new File(dir + "/" + nameFile);
					// A directory found where the file should go is removed, and this round stops
					// at this file.
					if (zipFile.isDirectory()){// Защита от случайного создания директорий
						FileUtils.delete(zipFile);
						return;
					}

					FileOutputStream outputStream = new FileOutputStream(zipFile);
					writedSize = writeStream(inputStream, outputStream);
					outputStream.close();
					// The file is counted once fully written, before unpacking, so
					// checkDownloadedFiles sees the count reach countFiles only after the last
					// file of the round.
					countDownloaded.getAndIncrement();
					if (FileUtils.getFileExtention(reguestFile.toString()).equals("zip")){
				        String targetDirPath = FileUtils.createExternalDir(StartActivity.this, "resources").toString() + "/";
						try {
							FileUtils.unpackZip(zipFile, targetDirPath + dirFile);
						} catch (ZipException e) {
							// A bad archive is only logged; it is still counted and deleted, so
							// the recheck finds its entries missing and queues it again.
							Logger.error("resource downloads ZipException:" + (zipFile != null ? zipFile.getAbsolutePath()+" exists:"+zipFile.exists()+" canRead:"+zipFile.canRead()+" length:"+zipFile.length() : "") + " | writedSize:"+writedSize, e, false);
						}
						zipFile.delete();
					}
					checkDownloadedFiles();
					if(!queueResources.isEmpty()){
						resourceDownloads(webClient);
					}
				} catch (IOException e) {
					// On a write failure the queue is cleared to stop the chain, and the reconnect
					// thread restarts the sync from the resource request.
					setTextView(e.getLocalizedMessage());
					Logger.error("resource downloads zipFile:" + (zipFile != null ? zipFile.getAbsolutePath()+" exists:"+zipFile.exists()+" canRead:"+zipFile.canRead()+" length:"+zipFile.length() : "") + " | writedSize:"+writedSize, e);
					queueResources.clear();
					callReconnect = true;
				}
			}
			
			@Override
			public void onError(final ErrorResponse errorResponse) {
				
				setTextView(R.string.error_connection);
				if (errorResponse != null){
					Logger.error("resource downloads on error", errorResponse.getMessage());
				}else{
					Logger.error("resource downloads on error", "");
				}
				// Same recovery as a write failure: the chain stops and the sync restarts from the
				// first request.
				queueResources.clear();
				callReconnect = true;
			}
		}));
	}
	
	/**
	 * Copies in 4 KB chunks until read returns a non-positive count, reporting each chunk to the
	 * progress bar, and returns the number of bytes copied. The caller closes the output stream.
	 */
	private int writeStream(final InputStream is, final OutputStream os) throws IOException{
        byte buffer[] = new byte[1024*4];
        int count = 0;
        int readCount = 0;
        while((readCount = is.read(buffer))>0){
        	os.write(buffer,0,readCount);
        	count+=readCount;
        	updateProgressUI(readCount);
        }
        return count;
	}
	
	//Загрузка запрашиваемых файлов с сервака и прогрес бар
	private void resourceDownloads(final ArrayList<ResourceFile> files){

		// Sets up one download round. Sizes are added to totalSize, the counters are reset, and
		// the queue is replaced before the first file is requested.
		setTextView(R.string.please_wait);
		for (final ResourceFile file : files){
			totalSize += file.getSize();
		}
		// Kilobytes use integer division. For example, 2,000,000 bytes gives " Kb/1953 Kb".
		total = new StringBuilder(" Kb/").append(String.valueOf(totalSize/1024)).append(" Kb");
		sizeToDownload = totalSize;
		// An empty list shows the enter panel at once; the call below then returns immediately
		// because the queue is empty.
		if (sizeToDownload == 0){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {					
					enter.setVisibility(View.VISIBLE);
					startLoading.setVisibility(View.GONE);
				}
			});	
		}
		countFiles = files.size();
		countDownloaded = new AtomicInteger(0);
		queueResources.clear();
		queueResources.addAll(files);
		resourceDownloads(webClient);
	}

	//Прогреcc бар
	private void updateProgressUI(int subFileLength) {
		// Runs on the download thread for every chunk. The long multiplication keeps large totals
		// from overflowing int. For example, with a total of 2,000,000 and 500,000 bytes
		// remaining, the progress is 1,500,000*100/2,000,000 = 75 and the text is "1464 Kb/1953
		// Kb". A zero total shows 100.
		sizeToDownload -= subFileLength;
		if (totalSize != 0){
			mProgressStatus = (int) ((totalSize - sizeToDownload) * 100L / totalSize);
		}else{
			mProgressStatus = 100;
		}
		string_bytes  = String.valueOf((totalSize - sizeToDownload) / 1024) + total.toString();
		runOnUiThread(new Runnable() {
		    public void run() {
		        mProgress.setProgress(mProgressStatus);
		        mProgress.invalidate();
		        textBar.setText(string_bytes);
		        textBar.invalidate();
		    }
		});
	}

	/**
	 * Acts only after the last file of a round. It rescans the folder and reruns
	 * filesListForDownload, which again deletes stray files. An empty result ends the reconnect
	 * loop and shows the enter panel; otherwise a new round starts with totalSize reset.
	 */
	private void checkDownloadedFiles(){
		if (countDownloaded.get() == countFiles) {
			ArrayList<ResourceFile> resourceListOnSD = FileUtils.listArray(FileUtils.createExternalDir(StartActivity.this, "resources").toString());
			ArrayList<ResourceFile> returnFilesList = filesListForDownload(resourceListOnSD, resourceListOnServer);
			if (returnFilesList.isEmpty()){
				runOnUiThread(new Runnable() {
					public void run() {
						reconnectControllerProcess = false;
						enter.setVisibility(View.VISIBLE);
						startLoading.setVisibility(View.GONE);
					}
				});
			} else {
				totalSize = 0;
				resourceDownloads(returnFilesList);
			}
		}
	}
	
	protected void wrongVersionDialog(){
		final Dialog dialog = new Dialog(StartActivity.this, R.style.MyDialog);
		dialog.setTitle(null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.simple_update_dialog);
		
		// close
		View close = dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()",  e.getMessage());
				}	
			}
		});	
		
		((TextView)dialog.findViewById(R.id.simple_update_dialog_header)).setText(getResources().getString(R.string.wrongVersion));
		((TextView)dialog.findViewById(R.id.resource1_name)).setText("play.google.com");

		dialog.findViewById(R.id.yes).setVisibility(View.GONE);
		dialog.findViewById(R.id.no).setVisibility(View.GONE);
		dialog.findViewById(R.id.resource1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("market://details?id=" + Spring.getInstance().getConst().PACKAGE()));
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(browserIntent);
			}
		});
		
		if(!isFinishing()){
			dialog.show();
		}		
	}
	
	/**
	 * Sends the entered text as the e-mail, along with the device id when available and the
	 * version code. An "OK" status shows the returned password in a dialog, "MAIL_ERROR" shows a
	 * localized toast, and any other status is shown as is. Every result is handled on the UI
	 * thread.
	 */
	private void remindPassword(String email){		
		showWait(true);
		ClientRemindPasswordRequest remindPasswordRequest = new ClientRemindPasswordRequest();
		remindPasswordRequest.setEmail(email);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	    if (tm != null && tm.getDeviceId() != null){
	    	remindPasswordRequest.setImei(tm.getDeviceId());
	    }
		remindPasswordRequest.setVersion(getResources().getInteger(R.integer.version));
		
		webClient.request(new WebRequest<>(WebClient.REMIND_PASSWORD, remindPasswordRequest, 
				ClientRemindPasswordResponse.class, new WebListener<ClientRemindPasswordResponse>() {

			@Override
			public void onResponse(final ClientRemindPasswordResponse response) {
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						showWait(false);
						if ("OK".equalsIgnoreCase(response.getStatus())){
							final Dialog dialog = new Dialog(StartActivity.this, R.style.MyDialog);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView (R.layout.password_remind_dialog);

							((TextView)dialog.findViewById(R.id.simple_dialog_header)).setText(getResources().getString(R.string.passwordRemind));
							((TextView)dialog.findViewById(R.id.passwordText)).setText(getResources().getString(R.string.yourPassword) + ":" + response.getPassword());
							Button buttonOk = (Button) dialog.findViewById(R.id.yes);
							buttonOk.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										if(dialog.isShowing()){
											dialog.dismiss();
										}
									} catch (Exception e) {}
								}
							});

							if(!isFinishing()){
								dialog.show();
							}
						}else if("MAIL_ERROR".equalsIgnoreCase(response.getStatus())){
							PiratesFightApp.getInstance().showToast(StartActivity.this, 
									getResources().getString(R.string.incorrectLoginOrMail));
						}else {
							PiratesFightApp.getInstance().showToast(StartActivity.this, response.getStatus());
						}						
					}
				});
			}

			@Override
			public void onError(final ErrorResponse errorResponse) {
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						PiratesFightApp.getInstance().showToast(StartActivity.this, errorResponse.getMessage());
						ClientUtils.onErrorAction(errorResponse, StartActivity.this);
						showWait(false);
					}
				});
			}
		}));
	}
	
	@Override
	public void onResponse(final TestResponse response) {
	}

	@Override
	public void onError(final ErrorResponse errorResponse) {
	}
	
	/**
	 * Registers this activity as the app's current one each time it comes to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		PiratesFightApp.getInstance().setCurrentActivity(this);
	}

	/**
	 * Hides any popup the app's popup manager is showing when the activity leaves the foreground.
	 */
	@Override 
	public void onPause() {
		super.onPause();
		PiratesFightApp.getInstance().getPopupManager().hideCurrent();
	}
	
	/**
	 * Handles three buttons. Enter sends LOGIN with the typed values. Play reuses the stored
	 * credentials. Use-account opens the login form and disables its own button until
	 * onBackPressed restores it.
	 */
	@Override
	public void onClick(final View view) {
		if (buttonEnter == view){
			String newLogin = loginEditText.getText().toString().trim();
			String newPassword = passwordEditText.getText().toString().trim();
			// Trimmed lengths must be at least 3 for the login and 5 for the password; for
			// example, login "ab" is rejected with a toast and no request is sent.
			if (newLogin.length() < 3 || newPassword.length() < 5){
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						PiratesFightApp.getInstance().showToast(StartActivity.this, 
								getResources().getString(R.string.errorLoginOrPassword5sym));	
					}
				});				
				return;
			}
			showWait(true);
			final AuthRequest authRequest = new AuthRequest();
			authRequest.setAuthType(AuthType.LOGIN);
			setAuthRequest(authRequest, newLogin, newPassword);
			sendRequest(authRequest);
		}else if (buttonPlay == view){
			showWait(true);
			final AuthRequest authRequest = new AuthRequest();
			// && binds tighter than ||, so LOGIN is used when either stored value is non-empty and
			// AUTO_LOGIN only when both are null or empty.
			if (login!=null && login.length()!=0 || password!=null && password.length()!=0){
				authRequest.setAuthType(AuthType.LOGIN);
			}else{
				authRequest.setAuthType(AuthType.AUTO_LOGIN);
			}
			setAuthRequest(authRequest, login, password);
			sendRequest(authRequest);	
		}else if (buttonUseAccount == view){
			buttonUseAccount.setEnabled(false);
			auth.setVisibility(View.VISIBLE);
			newAccount.setVisibility(View.VISIBLE);
			forgotPassword.setVisibility(View.VISIBLE);
			enter.setVisibility(View.GONE);
			loginEditText.setText(login);
			loginEditText.requestFocus();
			passwordEditText.setText(password);
		}
	}	
		
	/**
	 * Filled in onCreate from the device accounts and sent as the mail field of every auth
	 * request.
	 */
	private String email;	
	/**
	 * The auth type must already be set, because the switch reads it. LOGIN sends the newest
	 * modifiedTime among stored goods, while AUTO_LOGIN deletes all stored goods first. The
	 * remaining fields describe the device, locale, referrer and push id.
	 */
	public void setAuthRequest(AuthRequest authRequest, String login, String password){
		authRequest.setVersion(getResources().getInteger(R.integer.version));		
		authRequest.setMail(email);
		authRequest.setGpuRenderer(CheckActivity.getGpuRenderer());
		authRequest.setLogin(login);
		authRequest.setPassword(password);		
		
		switch (authRequest.getAuthType()){
		case LOGIN:
			authRequest.setModifiedTimeL(Services.getInstance().getGoodsService().maxModifiedTime());
			break;
		case AUTO_LOGIN:
			Services.getInstance().getGoodsService().removeAllGoods();
			break;
		default:
			break;
		}		
		
		// The uid is generated once and persisted, so later requests from this install send the
		// same value.
		String uid = sharedPreference.getString("uid", null);
	    if (uid == null){
	    	uid = ClientUtils.generateUID();
			SharedPreference.savePreferences("uid", uid);
	    }		
	    authRequest.setUid(uid);
	    
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	    // The phone, SIM country and operator fields are filled only when a device id is
	    // available.
	    if (tm != null && tm.getDeviceId() != null){
			authRequest.setImei(tm.getDeviceId());
			authRequest.setPhone(tm.getLine1Number());
			authRequest.setSimCountry(tm.getSimCountryIso());
			authRequest.setOperatorName(tm.getSimOperatorName());
	    }
		authRequest.setAndroid(Build.VERSION.RELEASE);
		authRequest.setModel(Build.MODEL);
		
		Locale locale = Locale.getDefault();
		if (locale != null){
			authRequest.setLanguage(locale.getLanguage());
		}
		
	    String referrer = sharedPreference.getString("referrer", null);
	    authRequest.setReferrer(referrer);

		// If registration throws or yields no id, gcmID stays null or empty and the local
		// NotificationService is started; when an id exists, that service is stopped.
		String gcmID = null;
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			gcmID = GCMRegistrar.getRegistrationId(this);      	            
			if (gcmID.equals("")) {
				GCMRegistrar.register(this, Spring.getInstance().getConst().SENDER_ID());
				gcmID = GCMRegistrar.getRegistrationId(this);
			}
			authRequest.setGcmID(gcmID);
		} catch (Exception e) {
			Logger.error("Init GCM", e, false);
		}

		//если нет gcmID, запускаем NotificationService
		if(gcmID == null || gcmID.equals("")){
			startService(new Intent(this, NotificationService.class));
		}else{
			stopService(new Intent(this, NotificationService.class));
		}
	}
	
	/**
	 * Errors show the server message and hide the wait overlay; responses go to
	 * handlerAuthResponse, which switches to the UI thread itself.
	 */
	public void sendRequest(final AuthRequest authRequest) {		
		webClient.request(new WebRequest<>(WebClient.AUTH_SERVICE, authRequest,
				AuthResponse.class, new WebListener<AuthResponse>() {
					@Override
					public void onResponse(final AuthResponse response) {
						handlerAuthResponse(authRequest, response);						
					}

					@Override
					public void onError(final ErrorResponse errorResponse) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PiratesFightApp.getInstance().showToast(StartActivity.this, errorResponse.getMessage());
								showWait(false);
							}
						});
					}
		}));
	}
	
	/**
	 * The status string is mapped with LoginStatus.valueOf, so an unknown status throws on the UI
	 * thread. SUCCESS stores credentials, session and client data and then continues to the bonus
	 * dialog or the main tabs. Each failure status shows a toast (or the wrong-version dialog) and
	 * hides the wait overlay.
	 */
	protected void handlerAuthResponse(final AuthRequest authRequest, final AuthResponse response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoginStatus loginStatus = LoginStatus.valueOf(response.getStatus());

				switch (loginStatus) {
				case SUCCESS: 
					PiratesFightApp.getInstance().init3DResource();
					webClient.unSecure();
					login = response.getLogin();
					password = response.getPassword();
					SharedPreference.savePreferences("login", login);
					SharedPreference.savePreferences("password", password);
					// The encrypted file is written only when both values came back, so
					// loadLoginPasswordFromFile always finds two lines.
					if (login!=null && password!=null){
						saveLoginPasswordToFile();
					}
					SharedPreference.savePreferences("userID", response.getUserID());
					SharedPreference.savePreferences("JSESSIONID", webClient.getJSESSIONID());
					if (response.getClientData()==null) Logger.error("BIZON ERROR : ", " StartActivity : response.getClientData()==null");
					PiratesFightApp.getInstance().setClientData(response.getClientData());
					ClientData clientData = PiratesFightApp.getInstance().getClientData();
					// The loop does not break, so if several ships are flagged as default, the
					// last one's index is kept.
					for (int i=0;i<clientData.getShipList().size();i++){
						if (((Ship) clientData.getShipList().get(i)).isDefaultShip()){
							ClientUtils.setShipIndex(i);
						}
					}
					
					// A player above level 1 has every tutorial marked finished.
					if (clientData.getLevel()>1){
						TankServices.getInstance().getAndroidUIService().finishTutorPrefferences();
					}
					
					ProgressBarUtil.setLevel(clientData.getLevel());
					ProgressBarUtil.setProgressLevel(clientData.getNextLevelProgress());
					ProgressBarUtil.setUserCoin(clientData.getCoins());
					ProgressBarUtil.setUserRealCoin(clientData.getPearls());
					
					Services.getInstance().getGoodsService();				
					// Goods are written only when the response flags updates; the market list is
					// then rebuilt from the goods service either way.
					if (response.hasUpdateGoods())
						saveGoods(response);
					Services.getInstance().getMarketUtils().initGoodsList();
					PiratesFightApp.getInstance().setPurchasedGoods(response.getPurchasedGoodList());

					switch (authRequest.getAuthType()) {
					case AUTO_LOGIN:	
					case LOGIN:
						// Any information messages go through the bonus dialog, whose buttons then
						// call gotoTabsMain; without them the next screen opens directly.
						if (response.getInformationMessages() != null) {
							showBonusDialog(authRequest.getAuthType(), response);	
						}else{
							gotoTabsMain(authRequest.getAuthType(), response);	
						}
						if (authRequest.getAuthType() == AuthType.AUTO_LOGIN){	
							SharedPreference.savePreferences("REGISTRATION_TIME", System.currentTimeMillis());
						}
						break;
					default:
						break;
					}
					break;
					
				case USER_LOCK:
					PiratesFightApp.getInstance().showToast(StartActivity.this, 
							getResources().getString(R.string.accountBlock));
					showWait(false);
					break;
				case WRONG_SYMBOLS:
				case SIMILAR_LOGIN:
				case PASSWORD_FAIL:
				case NO_LOGIN:					
					PiratesFightApp.getInstance().showToast(StartActivity.this, 
								getResources().getString(R.string.errorLoginOrPassword));						
					showWait(false);
					if (authRequest.getAuthType() == AuthType.LOGIN){
						Logger.info("auth login=" + authRequest.getLogin(), LevelType.INFO);
					}
					break;
				case INNER_ERROR:
					PiratesFightApp.getInstance().showToast(StartActivity.this, 
							getResources().getString(R.string.errorServer));
					showWait(false);
					break;
				case TOO_MANY_ATTEMPTS:
					PiratesFightApp.getInstance().showToast(StartActivity.this, 
							getResources().getString(R.string.tooManyAttems));
					showWait(false);
					break;
				case WRONG_VERSION:
					wrongVersionDialog();
					showWait(false);
					break;
				default:
					break;
				} 
			}
		});
	}
	
	/**
	 * Converts each typed goods list into UniversalGoods records tagged with their GoodsType and
	 * inserts them one type at a time. A null list is skipped, and cannon ball, magic, pirate and
	 * money goods are inserted as received.
	 */
	protected void saveGoods(AuthResponse response) {
		GoodsService goodsService = Services.getInstance().getGoodsService();
		
		// The raw List cast lets the armor list be read as ArmorGoods whatever element type the
		// getter declares.
		List<? extends ArmorGoods> armorGoodsList = (List) response.getArmorGoodsList();
		List<UniversalGoods> armorList = new ArrayList<UniversalGoods>();
		if (armorGoodsList != null) {
			for (ArmorGoods armorGoods : armorGoodsList) {
				UniversalGoods result = new UniversalGoods();
				result.setId(armorGoods.getId());
				result.setGoodsType(GoodsType.ARMORS);
				result.setActive(armorGoods.isActive());
				result.setArmoring(armorGoods.getArmoring());
				result.setBoardingHit(armorGoods.getmBoarding());
				result.setChargeTime(armorGoods.getmChargeTime());
				result.setCoinCost(armorGoods.getCoinCost());
				result.setDescription(armorGoods.getDescription());
				result.setEuroCost(armorGoods.getEuroCost());
				result.setFlexibility(armorGoods.getmFlexibility());
				result.setHits(armorGoods.getHits());
				result.setMaxSpeed(armorGoods.getmSpeed());
				result.setMaxHealth(armorGoods.getmHealth());
				result.setModel(armorGoods.getPathModel());
				result.setPictureId(armorGoods.getPictureId());
				result.setRange(armorGoods.getmRange());
				result.setShipID(armorGoods.getShipID());
				result.setShipLevel(armorGoods.getShipLevel());
				result.setShipType(armorGoods.getShipType());
				result.setTitle(armorGoods.getTitle());
				result.setVisionRadius(armorGoods.getmVisibleRadius());
				result.setModifiedTime(armorGoods.getModifiedTimeL());
				result.setDefaultGood(armorGoods.isDefaultGood());
				armorList.add(result);
			}
			goodsService.insertAllUniversalGoods(armorList);
		}
		
		List<? extends SailGoods> sailGoodsList = response.getSailGoodsList();
		List<UniversalGoods> sailList = new ArrayList<UniversalGoods>();
		if (sailGoodsList != null) {
			for (SailGoods sailGoods : sailGoodsList) {
				UniversalGoods result = new UniversalGoods();
				result.setId(sailGoods.getId());
				result.setActive(sailGoods.isActive());
				result.setGoodsType(GoodsType.SAILS);
				result.setEuroCost(sailGoods.getEuroCost());
				result.setCoinCost(sailGoods.getCoinCost());
				result.setTitle(sailGoods.getTitle());
				result.setDescription(sailGoods.getDescription());
				result.setPictureId(sailGoods.getPictureId());
				result.setPurchased(sailGoods.isPurchased());
				result.setHits(sailGoods.getHits());
				result.setShipType(sailGoods.getShipType());
				result.setShipLevel(sailGoods.getShipLevel());
				result.setModel(sailGoods.getPathModel());
				result.setTexture1(sailGoods.getTexture());
				result.setShipID(sailGoods.getShipID());
				result.setMaxHealth(sailGoods.getmHealth());
				result.setMaxSpeed(sailGoods.getmSpeed());
				result.setArmoring(sailGoods.getmArmoring());
				result.setBoardingHit(sailGoods.getmBoarding());
				result.setChargeTime(sailGoods.getmChargeTime());
				result.setFlexibility(sailGoods.getmFlexibility());
				result.setRange(sailGoods.getmRange());
				result.setVisionRadius(sailGoods.getmVisibleRadius());
				result.setModifiedTime(sailGoods.getModifiedTimeL());
				result.setDefaultGood(sailGoods.isDefaultGood());
				sailList.add(result);
			}
			goodsService.insertAllUniversalGoods(sailList);
		}
		
		List<? extends ShipGoods> shipGoodsList = response.getShipGoodsList();
		List<UniversalGoods> shipgoodslist = new ArrayList<UniversalGoods>();
		if (shipGoodsList != null) {
			for (ShipGoods shipGoods : shipGoodsList) {
				UniversalGoods result = new UniversalGoods();
				//Заполняем связи магии с кораблём
				if(shipGoods.getMagicToShipList()!=null) {
					// Magic-to-ship links are stored by ship id before the ship record itself is
					// added to the batch.
					Services.getInstance().getGoodsService().insertAllMagicToShip(shipGoods.getId(), shipGoods.getMagicToShipList());
				}
				result.setId(shipGoods.getId());
				result.setActive(shipGoods.isActive());
				result.setGoodsType(GoodsType.SHIPS);
				result.setEuroCost(shipGoods.getEuroCost());
				result.setCoinCost(shipGoods.getCoinCost());
				result.setTitle(shipGoods.getTitle());
				result.setDescription(shipGoods.getDescription());
				result.setPictureId(shipGoods.getPictureId());
				result.setPurchased(shipGoods.isPurchased());
				result.setModel(shipGoods.getPathModel());
				result.setShipLevel(shipGoods.getLevel());
				result.setMaxCannonBoard(shipGoods.getMaxCannonBoard());
				result.setMaxCannonBow(shipGoods.getMaxCannonBow());
				result.setMaxCannonFodder(shipGoods.getMaxCannonFodder());
				result.setMaxSpeed(shipGoods.getMaxSpeed());
				result.setMaxHealth(shipGoods.getMaxHealth());
				result.setShipType(shipGoods.getShipType());
				result.setFlexibility(shipGoods.getFlexibility());
				result.setFlagModel(shipGoods.getFlag());
				result.setBoardingHit(shipGoods.getBoardingHit());
				result.setModifiedTime(shipGoods.getModifiedTimeL());
				shipgoodslist.add(result);
			}
			goodsService.insertAllUniversalGoods(shipgoodslist);
		}
		
		List<? extends CannonGoods> cannonGoodsList = response.getCannonGoodsList();
		List<UniversalGoods> cannonList = new ArrayList<UniversalGoods>(); 
		if (cannonGoodsList != null) {
			for (CannonGoods cannonGoods : cannonGoodsList) {
				UniversalGoods result = new UniversalGoods();
				result.setId(cannonGoods.getId());
				result.setActive(cannonGoods.isActive());
				result.setGoodsType(GoodsType.CANNONS);
				result.setEuroCost(cannonGoods.getEuroCost());
				result.setCoinCost(cannonGoods.getCoinCost());
				result.setTitle(cannonGoods.getTitle());
				result.setDescription(cannonGoods.getDescription());
				result.setPictureId(cannonGoods.getPictureId());
				result.setPurchased(cannonGoods.isPurchased());
				result.setRange(cannonGoods.getRange());
				result.setChargeTime(cannonGoods.getChargeTime());
				result.setCount(cannonGoods.getCount());
				result.setCannonType(cannonGoods.getCannonType());
				result.setDamage(cannonGoods.getDamage());
				result.setShipType(cannonGoods.getShipType());
				result.setShipLevel(cannonGoods.getShipLevel());
				result.setModel(cannonGoods.getPathModel());
				result.setShipID(cannonGoods.getShipID());
				// Missing start and end angles are stored as 0.
				result.setStartAngle(cannonGoods.getStartAngle()==null?0:cannonGoods.getStartAngle());
				result.setEndAngle(cannonGoods.getEndAngle()==null?0:cannonGoods.getEndAngle());			
				result.setMaxHealth(cannonGoods.getmHealth());
				result.setMaxSpeed(cannonGoods.getmSpeed());
				result.setArmoring(cannonGoods.getmArmoring());
				result.setBoardingHit(cannonGoods.getmBoarding());
				result.setChargeTime(cannonGoods.getChargeTime());
				result.setFlexibility(cannonGoods.getmFlexibility());
				result.setRange(cannonGoods.getRange());
				result.setVisionRadius(cannonGoods.getmVisibleRadius());
				result.setModifiedTime(cannonGoods.getModifiedTimeL());
				result.setDefaultGood(cannonGoods.isDefaultGood());
				result.setArmorPiercing(cannonGoods.getArmorPiercing());
				result.setMinSpreadAngle(cannonGoods.getMinSpreadAngle());
				result.setMaxSpreadAngle(cannonGoods.getMaxSpreadAngle());
				result.setMinVerticalAngle(cannonGoods.getMinVerticalAngle());
				result.setMaxVerticalAngle(cannonGoods.getMaxVerticalAngle());
				result.setReductionSpeed(cannonGoods.getReductionSpeed());
				// Gold values are set only when present; otherwise the UniversalGoods defaults
				// remain.
				if (cannonGoods.getGoldDamage()!=null)
					result.setGoldDamage(cannonGoods.getGoldDamage());
				if (cannonGoods.getGoldArmorPiercing()!=null)
					result.setGoldArmorPiercing(cannonGoods.getGoldArmorPiercing());
				cannonList.add(result);
			}
			goodsService.insertAllUniversalGoods(cannonList);			
		}
		
		if (response.getCannonBallGoodsList() != null){
			goodsService.insertAllCannonBallGoods(response.getCannonBallGoodsList());
		}
		
		if (response.getMagicGoodsList() != null){
			goodsService.insertAllMagicGoods(response.getMagicGoodsList());
		}
		
		if (response.getPirateGoodsList() != null){
			goodsService.insertAllPirateGoods(response.getPirateGoodsList());
		}
		
		if (response.getMoneyGoodsList() != null){
			goodsService.insertAllMoneyGoods(response.getMoneyGoodsList());
		}	
	}
	
	/**
	 * Back first closes the login form and restores the enter panel; only when the form is hidden
	 * does it ask to close the application, and yes calls systemExit.
	 */
	@Override
	public void onBackPressed() {
		if (auth.isShown()){
			auth.setVisibility(View.GONE);
			newAccount.setVisibility(View.GONE);
			forgotPassword.setVisibility(View.GONE);
			enter.setVisibility(View.VISIBLE);
			buttonUseAccount.setEnabled(true);
		}else{
			final Dialog mainDialog = new Dialog(StartActivity.this, R.style.MyDialog0);
			mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mainDialog.setContentView (R.layout.confirm_dialog_container);
			LinearLayout parentDialog = (LinearLayout) mainDialog.findViewById(R.id.dialog_parent);
			int childCount = parentDialog.getChildCount();
			for (int i=0;i<childCount;i++){
				parentDialog.getChildAt(i).setVisibility(View.GONE);
			}
			final View content = mainDialog.findViewById(R.id.confirm_dialog);
			content.setVisibility(View.VISIBLE);

			// close
			View close = content.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(mainDialog.isShowing()){
							mainDialog.dismiss();
						}
					} catch (Exception e) {}	
				}
			});	

			// yes
			((TextView)content.findViewById(R.id.title)).setText(R.string.closeApplication);
			content.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PiratesFightApp.getInstance().systemExit();
				}
			});
			// no
			content.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					try {
						if(mainDialog.isShowing()){
							mainDialog.dismiss();
						}
					} catch (Exception e) {}
				}
			});

			if(!isFinishing()){
				mainDialog.show();
			}							
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the hint task so the handler stops reposting it after the activity is gone.
		handlerHint.removeCallbacks(mPollTask);
		super.onDestroy();
	}
	
	/**
	 * Resets all eight tutorial flags, so a new account starts every tutorial from the beginning.
	 */
	protected void clearTutorPrefferences(){
		SharedPreference.savePreferences("tutorialAngar", false);
		SharedPreference.savePreferences("tutorialAngarShop", false);
		SharedPreference.savePreferences("tutorialShopTankInnerTree", false);
		SharedPreference.savePreferences("tutorialShopTankExamine", false);
		SharedPreference.savePreferences("tutorialShopTankPurchase", false);
		SharedPreference.savePreferences("tutorialNewTankPurchaseStart", false);
		SharedPreference.savePreferences("tutorialNewTankPurchase", false);
		SharedPreference.savePreferences("tutorialNewTankExamine", false);
	}
	
	/**
	 * Players with loaded client data above level 1 get one of 16 general hints; everyone else,
	 * including players with no client data yet, gets one of 8 beginner hints. nextInt(n) returns
	 * 0..n-1, so every value has a case and the result is never left empty.
	 */
	private String getHint(){
		String result = "";
		
		ClientData clientData = PiratesFightApp.getInstance().getClientData();
		if (clientData != null && clientData.getLevel() != 1){
			switch (random.nextInt(16)) {
				case 0: { result = getResources().getString(R.string.hint1); break; }
				case 1: { result = getResources().getString(R.string.hint2); break; }
				case 2: { result = getResources().getString(R.string.hint3); break; }
				case 3: { result = getResources().getString(R.string.hint4); break; }
				case 4: { result = getResources().getString(R.string.hint5); break; }
				case 5: { result = getResources().getString(R.string.hint6); break; }
				case 6: { result = getResources().getString(R.string.hint7); break; }
				case 7: { result = getResources().getString(R.string.hint8); break; }
				case 8: { result = getResources().getString(R.string.hint9); break; }
				case 9: { result = getResources().getString(R.string.hint10); break; }
				case 10: { result = getResources().getString(R.string.hint11); break; }
				case 11: { result = getResources().getString(R.string.hint12); break; }
				case 12: { result = getResources().getString(R.string.hint13); break; }
				case 13: { result = getResources().getString(R.string.hint14); break; }
				case 14: { result = getResources().getString(R.string.hint15); break; }
				case 15: { result = getResources().getString(R.string.hint16); break; }
			}
		}else{
			switch (random.nextInt(8)) {
				case 0: { result = getResources().getString(R.string.hint1_level1); break; }
				case 1: { result = getResources().getString(R.string.hint2_level1); break; }
				case 2: { result = getResources().getString(R.string.hint3_level1); break; }
				case 3: { result = getResources().getString(R.string.hint4_level1); break; }
				case 4: { result = getResources().getString(R.string.hint5_level1); break; }
				case 5: { result = getResources().getString(R.string.hint6_level1); break; }
				case 6: { result = getResources().getString(R.string.hint7_level1); break; }
				case 7: { result = getResources().getString(R.string.hint8_level1); break; }
			}
		}
		return result;
	}
	
	/**
	 * AUTO_LOGIN sets tutorial location 1 and opens the quest location with the response's tutor
	 * id, without finishing this activity. Otherwise TabsMainActivity opens with CLEAR_TOP and any
	 * location and host values from the response, and this activity finishes.
	 */
	public void gotoTabsMain(AuthType authType, AuthResponse response){
		PiratesFightApp.getInstance().startUserInteractionCheck();
		if (authType == AuthType.AUTO_LOGIN) {
			SharedPreference.savePreferences("CURRENT_TUTOR_LOCATION", 1);
			getPlayLocation().goToLocation(this, response.getTutorID(), PlayLocation.PlayType.PLAY_QUEST);
		}else{
			Intent intent = new Intent(StartActivity.this, TabsMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			if (response.getLocationID()!=null){
				intent.putExtra("locationID", response.getLocationID());
			}
			if (response.getBaseLocationID()!=null){
				intent.putExtra("baseLocationID", response.getBaseLocationID());
			}
			if (response.getHost()!=null){
				intent.putExtra("host", response.getHost());
			}
			if (authType == AuthType.AUTO_LOGIN){
				intent.putExtra("autoLogin", true);
			}
			startActivity(intent);	
			finish();
		}		
	}
	
	/**
	 * Resolves img sources in the bonus HTML. It needs the display field that display() sets.
	 */
	public class ImageBonusGetter implements Html.ImageGetter {
		
		/**
		 * A file in the resources folder is drawn square at 30, 35, 50 or 55 px, depending on
		 * whether the display height is at most 320, 480 or 800 px, or larger. Otherwise a bundled
		 * drawable is looked up by name and given that height with the width scaled by its aspect
		 * ratio. An unknown name returns null.
		 */
		@Override
		public Drawable getDrawable(String source) {
			Drawable d = SoftResources.get(FileUtils.createExternalDir(StartActivity.this, "resources").toString()+"/"+source);
			if (d != null){
				if (display.getHeight() <= 320){
					d.setBounds(0, 0, 30, 30);	
				}else if (display.getHeight() <= 480){
					d.setBounds(0, 0, 35, 35);
				} else if (  display.getHeight() <= 800) {
					d.setBounds(0, 0, 50, 50);
				} else {
					d.setBounds(0, 0, 55, 55);
				}
			}else{
				int resid = 0;
				if (source.equals("logo_congratulations_text_en.png")) {
					resid = R.drawable.logo_congratulations_text_en;
				} else if (source.equals("logo_get_text_en.png")) {
					resid = R.drawable.logo_get_text_en;
				} else if (source.equals("logo_get_tomorrow_text_en.png")) {
					resid = R.drawable.logo_get_tomorrow_text_en;
				} else if (source.equals("logo_congratulations_text_ru.png")) {
					resid = R.drawable.logo_congratulations_text_ru;
				} else if (source.equals("logo_get_text_ru.png")) {
					resid = R.drawable.logo_get_text_ru;
				} else if (source.equals("logo_get_tomorrow_text_ru.png")) {
					resid = R.drawable.logo_get_tomorrow_text_ru;
				} else if (source.equals("client_exp_icon.png")) {
					resid = R.drawable.client_exp_icon;
				} else if (source.equals("coin_statistic.png")) {
					resid = R.drawable.coin_statistic;
				} else if (source.equals("gold_icon.png")) {
					resid = R.drawable.gold_icon;
				} else if (source.equals("ship_exp_icon.png")) {
					resid = R.drawable.ship_exp_icon;
				} else if (source.equals("shop_bb.png")) {
					resid = R.drawable.shop_bb;
				} else if (source.equals("shop_bb_p.png")) {
					resid = R.drawable.shop_bb_p;
				} else if (source.equals("shop_bf_p.png")) {
					resid = R.drawable.shop_bf_p;
				} else if (source.equals("shop_bk_p.png")) {
					resid = R.drawable.shop_bk_p;
				} else if (source.equals("shop_bp.png")) {
					resid = R.drawable.shop_bp;
				} else if (source.equals("shop_bp_p.png")) {
					resid = R.drawable.shop_bp_p;
				} else if (source.equals("shop_magic.png")) {
					resid = R.drawable.shop_magic;
				} else if (source.equals("shop_of.png")) {
					resid = R.drawable.shop_of;
				} else if (source.equals("shop_of_p.png")) {
					resid = R.drawable.shop_of_p;
				} else {
					return null;
				}
				
				d = SoftResources.get(resid);
				// For example, a 100x50 drawable has aspect ratio 2, so on a 720 px tall display
				// it gets bounds of 100x50.
				float aspectRatio = (float) d.getMinimumWidth()/(float) d.getMinimumHeight();
				if (display.getHeight() <= 320){
					d.setBounds(0, 0, (int)(30 * aspectRatio), 30);	
				}else if (display.getHeight() <= 480){
					d.setBounds(0, 0, (int)(35 * aspectRatio), 35);
				} else if (  display.getHeight() <= 800) {
					d.setBounds(0, 0, (int)(50 * aspectRatio), 50);
				} else {
					d.setBounds(0, 0, (int)(55 * aspectRatio), 55);
				}
			}

			return d;
		}
	}

	/**
	 * Expects at least one message. The first message may embed a sound tag, and one or two
	 * messages are rendered as HTML. Close, yes and cancel all show the wait overlay and continue
	 * to gotoTabsMain. firstLocation is reset to NONE before anything else.
	 */
	protected void showBonusDialog(final AuthType authType, final AuthResponse response){
		List<InformationMessage> informationMessageList = response.getInformationMessages();
		SharedPreference.savePreferences("firstLocation", FirstLocationState.NONE.name());

		final Dialog dialog = new Dialog(StartActivity.this, R.style.MyDialog0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.simple_bonus_dialog);

		// close
		View close = dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWait(true);
				gotoTabsMain(authType, response);
				try {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()",  e.getMessage());
				}
			}
		});

		TextView dialogTextView = (TextView) dialog.findViewById(R.id.simple_dialog_text1);
		TextView dialogSecondTextView = (TextView) dialog.findViewById(R.id.simple_dialog_text2);
		View secondMessageLayout = dialog.findViewById(R.id.secondMessageLayout);

		String simpleText = informationMessageList.get(0).getMessage();
		if (simpleText.contains("<snd")) {
			try {

				SoundPlayer sp = SoundPlayerFactory.createStartActivitySoundPlayer(this);
				sp.initSounds(this);

				// set volume manually
				sp.setVolume(1);

				// Takes the text from after "<snd:" up to the "ogg" of "ogg>". For example,
				// "<snd:win.ogg>" gives start 5 and end 9+3=12, so the name is "win.ogg". Any
				// parse or playback failure is only logged.
				String soundName = simpleText.substring(simpleText.indexOf("<snd:") + "<snd:".length(), simpleText.indexOf("ogg>")
						+ "ogg>".length() - 1);
				sp.play(Sound.findResource(soundName), 1);
			} catch (Exception e) {
				Logger.error("Bad sound parse " + simpleText, e);
			}
		}

		if(informationMessageList.size()>0){
			dialogTextView.setText(Html.fromHtml(informationMessageList.get(0).getMessage(), new ImageBonusGetter(), null));
		}
		if(informationMessageList.size()>1){
			dialogSecondTextView.setText(Html.fromHtml(informationMessageList.get(1).getMessage(), new ImageBonusGetter(), null));
			secondMessageLayout.setVisibility(View.VISIBLE);
		}
		
		// yes
		dialog.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setEnabled(false);				
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()",  e.getMessage());
				}
				showWait(true);
				gotoTabsMain(authType, response);	
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialogInterface) {
				try {
					if(dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					Logger.error("### dialog.dismiss()",  e.getMessage());
				}
				showWait(true);
				gotoTabsMain(authType, response);	
			}

		});
		if(!isFinishing()){
			dialog.show();
		}
	}
	
	/**
	 * Shows or hides the wait overlay and its spinner together; it is called from UI-thread code
	 * only.
	 */
	public void showWait(boolean show) {
		if (show) {
			waitResponse.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.VISIBLE);
		} else {
			waitResponse.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the whole file, decrypts it, and splits it on newlines into login and password. Any
	 * failure is only traced, so the fields keep their previous values; if only one line decodes,
	 * login is still replaced before the failure.
	 */
	private void loadLoginPasswordFromFile(){
		try{
			File from = new File(getFilesDir(),LOGIN_FILE_NAME);
			if (from.exists()){		
				FileInputStream input = new FileInputStream(from);
				// available() on a local file stream is used here as the file's length, and a
				// single read fills the buffer.
				byte buffer[] = new byte[input.available()];
				input.read(buffer);
				input.close();
				String sourceLoginPassword = decrypt(LOGIN_FILE_KEY, new String(buffer, "UTF-8"));				
				String[] loginPassword = sourceLoginPassword.split("\n");
				login = loginPassword[0];
				password = loginPassword[1];			
			}
		}catch(Throwable ex){
			Logger.trace("Error loadLoginPasswordFromFile", ex);
		}	
	}
		
	/**
	 * Overwrites the file with the Base64 text of the encrypted "login\npassword"; failures are
	 * only traced.
	 */
	private void saveLoginPasswordToFile(){
		try{
			File to = new File(getFilesDir(),LOGIN_FILE_NAME);
			FileOutputStream output = new FileOutputStream(to);
	
			output.write(encrypt(LOGIN_FILE_KEY, login+"\n"+password).getBytes("UTF-8"));
			output.close();			
		}catch(Throwable ex){
			Logger.trace("Error saveLoginPasswordToFile", ex);
		}
	}

		    
	/**
	 * The key string's bytes in the platform default charset form an AES key. Cipher "AES" uses
	 * the provider's default mode and padding, and the result is Base64 with DEFAULT flags, which
	 * inserts line breaks. decrypt must get the same key string to reverse it.
	 */
	public String encrypt(String key, String string) throws InvalidKeyException, IllegalBlockSizeException, 
	BadPaddingException, UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException	{
	    SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
	
	    byte[] stringBytes = string.getBytes("UTF-8");
	    byte[] raw = cipher.doFinal(stringBytes);
	    String baseString = Base64.encodeToString(raw, Base64.DEFAULT);
	    return baseString;
	}

	/**
	 * Mirrors encrypt: it Base64-decodes the text, decrypts with the same key bytes, and reads the
	 * result as UTF-8. A different key or damaged data usually ends in BadPaddingException.
	 */
	public String decrypt(String key, String string) throws InvalidKeyException, IllegalBlockSizeException, 
	BadPaddingException, UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException	{
	    SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
	    Cipher cipher = Cipher.getInstance("AES");
	    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
	
	    byte[] stringBytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
	
	    byte[] raw = cipher.doFinal(stringBytes);
	
	    String normalizedString = new String(raw, "UTF-8");
	
	    return normalizedString;
	}
	
	/**
	 * Forwards every touch or key interaction to the app, which started its user-interaction check
	 * in gotoTabsMain.
	 */
	@Override
    public void onUserInteraction() {
        super.onUserInteraction();
        PiratesFightApp.getInstance().onUserInteraction();
    }	
}
