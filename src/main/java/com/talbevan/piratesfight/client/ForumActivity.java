/*
 * Shows the in-game forum and drives navigation through four list levels: parts, the themes of a
 * part, the posts of a theme, and a FAQ list. It also shows a profile panel for another player
 * that lies over the lists. The forumState field records the current level, and most back,
 * pagination and create-button logic switches on it to decide which layouts, buttons and adapter
 * to touch. Lists load page by page: each adapter's factory calls a createMore*Items method, which
 * sends a request through webClient and then, on the UI thread, caches the response in ForumUtils
 * and appends the items to the adapter. onResume starts the chain by fetching forum privileges and
 * then building the part list; opening a part or theme stores its id in ForumUtils, and later
 * requests read that id. Friend, fleet, clan, ignore and moderation actions are dialogs that each
 * send one request and report the result, mostly as toasts.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talbevan.core.SoftResources;
import com.talbevan.list.ListHandler;
import com.talbevan.list.ListItemsFactory;
import com.talbevan.piratesfight.client.adapter.ForumAdapter;
import com.talbevan.piratesfight.client.adapter.ForumFaqAdapter;
import com.talbevan.piratesfight.client.adapter.ForumPostAdapter;
import com.talbevan.piratesfight.client.adapter.ForumThemeAdapter;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.BanClientRequest;
import com.talbevan.piratesfight.client.bean.client.BanClientResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientProfileRequest;
import com.talbevan.piratesfight.client.bean.client.ClientProfileResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.tank.common.net.bean.ResponseInterface;
import com.talbevan.piratesfight.client.bean.client.IgnoreRequest;
import com.talbevan.piratesfight.client.bean.client.IgnoreResponse;
import com.talbevan.piratesfight.client.bean.client.IgnoreStatus;
import com.talbevan.piratesfight.client.bean.client.ResponseNotifier;
import com.talbevan.piratesfight.client.bean.fleet.CreateFleetRequest;
import com.talbevan.piratesfight.client.bean.fleet.CreateFleetResponse;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionRequest;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionResponse;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteRequest;
import com.talbevan.piratesfight.client.bean.fleet.SendInviteResponse;
import com.talbevan.piratesfight.client.bean.forum.BanUserTime;
import com.talbevan.piratesfight.client.bean.forum.ForumActionRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumFaqItemData;
import com.talbevan.piratesfight.client.bean.forum.ForumFaqItemListRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumFaqItemListResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumPartData;
import com.talbevan.piratesfight.client.bean.forum.ForumPartState;
import com.talbevan.piratesfight.client.bean.forum.ForumPostBanRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumPostBanResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumPostCreateRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumPostCreateResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumPostData;
import com.talbevan.piratesfight.client.bean.forum.ForumPostListRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumPostListResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeChangeStateRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeChangeStateResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeCreateRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeCreateResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeData;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeListRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeListResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumThemeState;
import com.talbevan.piratesfight.client.bean.forum.ForumTopicRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumTopicResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumUserAction;
import com.talbevan.piratesfight.client.bean.forum.ForumUserActionRequest;
import com.talbevan.piratesfight.client.bean.forum.ForumUserActionResponse;
import com.talbevan.piratesfight.client.bean.forum.ForumUtils;
import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.FriendsUtils;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageStatus;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageType;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.content.StatisticContent;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.util.MUtil;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.gui.android.AwardContent;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.bean.clan.Clan;
import com.talbevan.tank.common.net.bean.clan.ClanRequest;
import com.talbevan.tank.common.net.bean.clan.ClanResponse;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the forum screen, the activity serves as the owner of the statistic and award
 * panels, giving them its web client, header views and activity reference through the overridden
 * getters below.
 */
public class ForumActivity extends PiratesfightActivity implements View.OnClickListener,
	StatisticOwnerInterface {

    /**
     * Tags placed on the createNew button by updateCreateNewView. onClick and onBackPressed
     * compare them with ==, which matches by reference, so the tag must be one of these same
     * constant objects and not an equal string built elsewhere.
     */
    private static final String THEME_CREATE = "themeCreate";
    private static final String POST_CREATE = "postCreate";
    private static final String CLAN_POST_CREATE = "clanPostCreate";
    private static final String PART_CREATE = "partCreate";
    /**
     * Page size used for every list request and for turning a list position into a page number.
     * For example, position 25 gives page 25 / 10 + 1 = 3, and page 3 starts at position 20.
     */
    private static final int ITEM_PER_PAGE = 10;
    private static final int MESSAGE_LENGTH = 255;

    /**
     * Each of the four adapters is replaced with a new instance when its level is opened
     * (getForumTopic, initForumThemes, initForumPosts, initForumFAQ). The pagination handlers use
     * the one that matches forumState, so it must already exist by the time that state is active.
     */
    private ForumAdapter forumPartAdapter;
    private ForumThemeAdapter forumThemeAdapter;
    private ForumPostAdapter forumPostAdapter;
    private ForumFaqAdapter forumFaqAdapter;
    /**
     * Current list level. It is set to PART in onCreate and changed only by the init* methods and
     * by onBackPressed. Opening the profile panel leaves it alone, so pressing back on the profile
     * returns to the level the panel covered.
     */
    private ForumState forumState;
    private SharedPreferences sharedPreference;
    /**
     * Header block shown only at the theme level; onBackPressed and the init* methods switch it on
     * and off with the level.
     */
    private LinearLayout layoutTheme;
    private TextView title;

    /**
     * The tag on this button (THEME_CREATE, POST_CREATE, CLAN_POST_CREATE or null) decides what a
     * tap creates. onBackPressed also reads the tag to decide whether to show the button again
     * after the profile panel closes.
     */
    private TextView createNew;
    private TextView backInGame;
    private TextView faq;
    private View up;
    private View refresh;
    private View socioUp;
    /**
     * Label showing "page N"; tapping it opens or closes the page picker list. It is disabled
     * while a list request is running and enabled again when the response arrives.
     */
    private TextView pagination;
    /**
     * Jump-to-last-page button. It is visible only while the page picker is open, so the
     * pagination handler reads its visibility as the picker's open or closed state.
     */
    private View lastPage;
    
    private TextView userName;
    private TextView playerLevel;
    
    /**
     * diffProfileLayout is the panel for another player's profile. onBackPressed checks whether it
     * is shown to tell profile mode apart from list mode.
     */
    View clanView, diffProfileLayout;
    TextView playerClanInfo;
    
    private View diffPlayer;
    private View diffPlayerView;
    private View diffAwards;
    private View diffStatistic;
    private ImageView diffAvatar;
    private EditText messageEditText;
    private View messageSendSubmit;

    private ImageView shipInfoShipImg;

    private LinearLayout forumItemsLayout;
    private LinearLayout forumPartLayout;
    private LinearLayout forumThemeLayout;
    private LinearLayout forumFaqLayout;
    private LinearLayout forumPostLayout;
    private LinearLayout layoutPagination;
    private ListView paginationListView;
    /**
     * Read by ImageForumGetter, which sizes inline forum images by the display height.
     */
    private Display display;
    private ImageForumGetter imageForumGetter;
    private String externalDir;
    /**
     * Id of the signed-in player, read from preferences in onCreate; it is 0 when no id is stored.
     * Post and theme author ids are compared with it, so tapping your own name does not open a
     * profile panel.
     */
    private long userId;
    private AwardContent awardContent;
    /**
     * Id of the player whose profile was last requested; the statistic tab passes it to
     * statisticContent.
     */
    private long diffClientId;
    private StatisticContent statisticContent = new StatisticContent();
    /**
     * A second inflation of tab_social_forum. Every view lookup in this class goes through it, and
     * onCreate places it above the content with addContentView.
     */
    private View mainView;
    private WebClient webClient;
    
    
    private View ignoreView;
    private ImageView fleetIcon;
    private View fleetView;
    private TextView textFleet;
    
    
    private ImageView friendsIcon;
    private TextView textFriends;
    private View friendsView;
    
    
    private View banView;
    
    /**
     * Created in onCreate on the UI thread, so both its messages and posted runnables run there.
     * It re-enables the refresh button and dismisses toast dialogs after a delay.
     */
    private Handler handler;

    @Override
    public String getExternalDir() {
	return externalDir;
    }

    public ImageForumGetter getImageForumGetter() {
	return imageForumGetter;
    }

    @Override
    public View getMainView() {
	// The profile panel, not mainView, is what this activity hands out as its main view to the
	// panels it hosts.
	return diffProfileLayout;
    }

    @Override
    public ImageView getTankInfoTankImg() {
	return shipInfoShipImg;
    }

    @Override
    public TextView getTextTitle() {
	return title;
    }

    @Override
    public WebClient getWebClient() {
	return webClient;
    }

    @Override
    public void onBackPressed() {
	// The statistic panel gets the first chance to handle back; when it reports true, nothing else
	// changes.
	if (statisticContent.onBackPressed()) {
	    return;
	}

	// With the profile panel open, back only closes the panel and restores the widgets of the
	// level underneath. forumState already names that level and is left unchanged.
	if (diffProfileLayout.isShown()) {
	    // The FAQ level restores no widgets here; only the pagination row is shown again and the
	    // panel hidden.
	    switch (forumState) {
		case FAQ:
		    break;

		case PART:
		    layoutTheme.setVisibility(View.GONE);
		    // The create button comes back only if updateCreateNewView had granted it for this
		    // level, which the tag records. initDiffProfile made it INVISIBLE without clearing the
		    // tag.
		    if (createNew.getTag() == PART_CREATE)
			createNew.setVisibility(View.VISIBLE);
		    up.setVisibility(View.GONE);
		    refresh.setVisibility(View.GONE);

		    forumPartLayout.setVisibility(View.VISIBLE);
		    faq.setVisibility(View.VISIBLE);

		    forumItemsLayout.setVisibility(View.VISIBLE);
		    break;

		case THEME:
		    layoutTheme.setVisibility(View.VISIBLE);
		    forumThemeLayout.setVisibility(View.VISIBLE);
		    if (createNew.getTag() == THEME_CREATE)
			createNew.setVisibility(View.VISIBLE);
		    refresh.setVisibility(View.VISIBLE);

		    forumItemsLayout.setVisibility(View.VISIBLE);
		    forumPartLayout.setVisibility(View.GONE);
		    faq.setVisibility(View.GONE);
		    break;

		case POST:
		    layoutTheme.setVisibility(View.GONE);
		    if (createNew.getTag() == POST_CREATE || createNew.getTag() == CLAN_POST_CREATE)
			createNew.setVisibility(View.VISIBLE);
		    faq.setVisibility(View.GONE);
		    refresh.setVisibility(View.VISIBLE);
		    forumPostLayout.setVisibility(View.VISIBLE);

		    // At the post level the shared items container stays hidden, because the post layout
		    // is shown in its place.
		    forumItemsLayout.setVisibility(View.GONE);
		    break;
	    }
	    layoutPagination.setVisibility(View.VISIBLE);
	    diffProfileLayout.setVisibility(View.GONE);
	} else {
	    // Without the profile panel, back moves one level up: FAQ and THEME go to PART, POST goes
	    // to THEME, and PART leaves the activity.
	    switch (forumState) {
		case FAQ:
		    forumFaqLayout.setVisibility(View.GONE);
		    forumPartLayout.setVisibility(View.VISIBLE);
		    this.forumState = ForumState.PART;
		    createNew.setVisibility(View.GONE);
		    layoutTheme.setVisibility(View.GONE);
		    faq.setVisibility(View.VISIBLE);
		    faq.setSelected(false);
		    up.setVisibility(View.GONE);
		    refresh.setVisibility(View.GONE);
		    break;

		case PART:
		    // At the top level, default back handling plus finish closes the forum screen.
		    super.onBackPressed();
		    finish();
		    break;

		case THEME:
		    forumThemeLayout.setVisibility(View.GONE);
		    forumPartLayout.setVisibility(View.VISIBLE);
		    forumPostLayout.setVisibility(View.GONE);
		    this.forumState = ForumState.PART;
		    createNew.setVisibility(View.GONE);
		    up.setVisibility(View.GONE);
		    layoutTheme.setVisibility(View.GONE);
		    refresh.setVisibility(View.GONE);
		    faq.setVisibility(View.VISIBLE);
		    break;

		case POST:
		    forumPostLayout.setVisibility(View.GONE);
		    forumThemeLayout.setVisibility(View.VISIBLE);
		    forumItemsLayout.setVisibility(View.VISIBLE);
		    this.forumState = ForumState.THEME;
		    layoutTheme.setVisibility(View.VISIBLE);
		    faq.setVisibility(View.GONE);
		    refresh.setVisibility(View.VISIBLE);
		    // The create button is worked out again for the theme level, because the post level
		    // had tagged it for posts.
		    updateCreateNewView();
		    break;
	    }
	}

	// Any open page picker is closed whichever branch ran.
	paginationListView.setVisibility(View.GONE);
	lastPage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
	// Dispatches by view id because one listener serves five header buttons.
	int id = v.getId();
	if (id == R.id.createNew) {
	    // The tag decides between post and theme creation. A null tag, as at the part and FAQ
	    // levels, makes the tap do nothing.
	    if (POST_CREATE == v.getTag() || CLAN_POST_CREATE == v.getTag())
		createNewPost();
	    else if (THEME_CREATE == v.getTag())
		createNewTheme();
	} else if (id == R.id.faq) {
	    initForumFAQ();
	} else if (id == R.id.up) {
	    onBackPressed();
	} else if (id == R.id.refresh) {
	    // Refresh is disabled for 5000 ms to throttle reloads. The handler re-enables it for any
	    // message it receives, whatever the message code.
	    refresh.setEnabled(false);
	    refresh();
	    handler.sendEmptyMessageDelayed(0, 5000);
	} else if (id == R.id.backInGame) {
	    // Leaves the forum straight away from any level, skipping this class's own onBackPressed.
	    super.onBackPressed();
	    finish();
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Keeps the screen on while the forum is shown.
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	// The layout is set as content and also inflated a second time into mainView. The fields below
	// are all looked up in mainView, which is added on top at the end of onCreate.
	setContentView(R.layout.tab_social_forum);
	mainView = getLayoutInflater().inflate(R.layout.tab_social_forum, null);

	// External resources directory, exposed through getExternalDir; ImageForumGetter builds its
	// file paths the same way.
	externalDir = FileUtils.createExternalDir(this, "resources").toString();

	display = getWindowManager().getDefaultDisplay();

	imageForumGetter = new ImageForumGetter();

	// Bound to the UI thread's looper because it is created in onCreate. Every message re-enables
	// refresh, whatever its what code.
	handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		refresh.setEnabled(true);
	    }
	};

	socioUp = mainView.findViewById(R.id.socio_up);

	createNew = (TextView) mainView.findViewById(R.id.createNew);
	createNew.setOnClickListener(this);

	backInGame = (TextView) mainView.findViewById(R.id.backInGame);
	backInGame.setOnClickListener(this);

	faq = (TextView) mainView.findViewById(R.id.faq);
	faq.setOnClickListener(this);

	up = mainView.findViewById(R.id.up);
	up.setOnClickListener(this);

	refresh = mainView.findViewById(R.id.refresh);
	refresh.setOnClickListener(this);

	layoutPagination = (LinearLayout) mainView.findViewById(R.id.layoutPagination);
	paginationListView = (ListView) layoutPagination.findViewById(R.id.list);
	// _pos is a zero-based page index. If the adapter holds no more than _pos * 10 items, the page
	// is not loaded yet, so a request fetches from the end of the current page up to the target.
	// Otherwise the list only scrolls there. Example: on page 1 with 10 items, picking page 3
	// (_pos 2) requests start 10, limit 20, and the response selects item 20.
	paginationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> a, View v, int _pos, long id) {

		// The picker closes before any loading starts, whichever page is chosen.
		paginationListView.setVisibility(View.GONE);
		lastPage.setVisibility(View.GONE);
		switch (forumState) {
		    case FAQ:

			if (forumFaqAdapter.getCount() <= (_pos * ITEM_PER_PAGE)) {
			    showWait(true);
			    createMoreFaqItems(forumFaqAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * _pos, true);
			} else {
			    forumFaqAdapter.getListView().setSelection(ITEM_PER_PAGE * _pos);
			}
			// The new page number is stored at once, before any request answers.
			// createMorePartItems reads it later to place the selection.
			forumFaqAdapter.setCurrentPage(_pos + 1);
			break;
		    case PART:

			if (forumPartAdapter.getCount() <= (_pos * ITEM_PER_PAGE)) {
			    showWait(true);
			    createMorePartItems(forumPartAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * _pos, true);
			} else {
			    forumPartAdapter.getListView().setSelection(ITEM_PER_PAGE * _pos);
			}
			forumPartAdapter.setCurrentPage(_pos + 1);
			break;
		    case THEME:

			if (forumThemeAdapter.getCount() <= (_pos * ITEM_PER_PAGE)) {
			    showWait(true);
			    createMoreThemeItems(forumThemeAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * _pos, true);
			} else {
			    forumThemeAdapter.getListView().setSelection(ITEM_PER_PAGE * _pos);
			}
			// Only the THEME and POST branches set the page label here. The other levels rely on
			// their scroll listeners, which update the label as the list moves.
			pagination.setText(getResources().getString(R.string.page, String.valueOf(_pos + 1)));
			forumThemeAdapter.setCurrentPage(_pos + 1);
			break;
		    case POST:

			if (forumPostAdapter.getCount() <= (_pos * ITEM_PER_PAGE)) {
			    showWait(true);
			    createMorePostItems(forumPostAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * _pos, true);
			} else {
			    forumPostAdapter.getListView().setSelection(ITEM_PER_PAGE * _pos);
			}
			pagination.setText(getResources().getString(R.string.page, String.valueOf(_pos + 1)));
			forumPostAdapter.setCurrentPage(_pos + 1);
			break;
		}

	    }
	});

	// Arrow beside the page label; it points down when the picker is closed and up when it is
	// open.
	final View arrows = mainView.findViewById(R.id.arrows);
	arrows.setBackgroundResource(R.drawable.arrow_down);

	pagination = (TextView) mainView.findViewById(R.id.pagination);
	pagination.setEnabled(false);
	// 10 / 10 = 1, so the label starts at page 1.
	pagination.setText(getResources().getString(R.string.page, String.valueOf(ITEM_PER_PAGE / ITEM_PER_PAGE)));
	// Toggles the page picker. Opening it reads the total count cached in ForumUtils for the
	// current level; if no response has arrived yet, the tap is ignored.
	pagination.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		if (lastPage.isShown()) {
		    paginationListView.setVisibility(View.GONE);
		    arrows.setBackgroundResource(R.drawable.arrow_down);
		    lastPage.setVisibility(View.GONE);
		} else {
		    String[] paginationArray = null;
		    switch (forumState) {
			case FAQ:
			    if (ForumUtils.getForumFaqItemListResponse() == null) {
				return;
			    }
			    // Page count is count/10 rounded up; e.g. 21 items give 3 pages
			    // and 20 give 2.
			    paginationArray = new String[(int) Math.ceil((double) ForumUtils.getForumFaqItemListResponse().getCount() / ITEM_PER_PAGE)];
			    break;

			case PART:
			    if (ForumUtils.getForumTopicResponse() == null) {
				return;
			    }
			    paginationArray = new String[(int) Math.ceil((double) ForumUtils.getForumTopicResponse().getCount() / ITEM_PER_PAGE)];
			    break;

			case THEME:
			    if (ForumUtils.getForumThemeListResponse() == null) {
				return;
			    }

			    paginationArray = new String[(int) Math.ceil((double) ForumUtils.getForumThemeListResponse().getCount() / ITEM_PER_PAGE)];
			    break;
			case POST:
			    if (ForumUtils.getForumPostListResponse() == null) {
				return;
			    }

			    paginationArray = new String[(int) Math.ceil((double) ForumUtils.getForumPostListResponse().getCount() / ITEM_PER_PAGE)];
			    break;
		    }

		    // Picker entries are the labels "1" to "N"; PaginationAdapter turns each into "page
		    // N".
		    for (int i = 0; i < paginationArray.length; i++) {
			paginationArray[i] = String.valueOf(i + 1);
		    }

		    // The picker opens only for two or more pages. With one page the tap changes nothing
		    // and the arrow stays down.
		    if (paginationArray.length >= 2) {
			arrows.setBackgroundResource(R.drawable.arrow_up);
			paginationListView.setAdapter(new PaginationAdapter(ForumActivity.this, paginationArray));
			paginationListView.setVisibility(View.VISIBLE);
			lastPage.setVisibility(View.VISIBLE);
		    }
		}
	    }
	});

	lastPage = mainView.findViewById(R.id.lastPage);
	// Jumps to the last page, computed as count / 10 rounded up. It does nothing if the adapter is
	// already there. If the items are missing, it loads from the end of the current page to the
	// start of the last page; otherwise it only scrolls. Example: count 35, current page 1 with 10
	// items: the last page is 4, 10 <= 30, so it requests start 10, limit 30.
	lastPage.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {

		switch (forumState) {
		    case FAQ:
			int lastFaqPage = (int) Math.ceil((double) ForumUtils.getForumFaqItemListResponse().getCount() / ITEM_PER_PAGE);
			if (forumFaqAdapter.getCurrentPage() != lastFaqPage) {
			    pagination.setText(getResources().getString(R.string.page, String.valueOf(lastFaqPage)));

			    if (forumFaqAdapter.getCount() <= (lastFaqPage - 1) * ITEM_PER_PAGE) {
				showWait(true);
				createMoreFaqItems(forumFaqAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * (lastFaqPage - 1), true);
			    } else {
				forumFaqAdapter.getListView().setSelection(lastFaqPage * ITEM_PER_PAGE);
			    }
			    forumFaqAdapter.setCurrentPage(lastFaqPage);
			}
			break;
		    case PART:
			// Example: 35 parts give ceil(3.5) = 4, and the selection goes to (4 - 1) * 10 = item
			// 30.
			int lastPartPage = (int) Math.ceil((double) ForumUtils.getForumTopicResponse().getCount() / ITEM_PER_PAGE);
			if (forumPartAdapter.getCurrentPage() != lastPartPage) {
			    pagination.setText(getResources().getString(R.string.page, String.valueOf(lastPartPage)));

			    if (forumPartAdapter.getCount() <= (lastPartPage - 1) * ITEM_PER_PAGE) {
				showWait(true);
				createMorePartItems(forumPartAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * (lastPartPage - 1), true);
			    } else {
				forumPartAdapter.getListView().setSelection((lastPartPage - 1) * ITEM_PER_PAGE);
			    }
			    forumPartAdapter.setCurrentPage(lastPartPage);
			}
			break;
		    case THEME:
			int lastThemePage = (int) Math.ceil((double) ForumUtils.getForumThemeListResponse().getCount() / ITEM_PER_PAGE);
			if (forumThemeAdapter.getCurrentPage() != lastThemePage) {
			    pagination.setText(getResources().getString(R.string.page, String.valueOf(lastThemePage)));

			    if (forumThemeAdapter.getCount() <= (lastThemePage - 1) * ITEM_PER_PAGE) {
				showWait(true);
				createMoreThemeItems(forumThemeAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * (lastThemePage - 1), true);
			    } else {
				forumThemeAdapter.getListView().setSelection((lastThemePage - 1) * ITEM_PER_PAGE);
			    }
			    forumThemeAdapter.setCurrentPage(lastThemePage);
			}
			break;
		    case POST:
			int lastPostPage = (int) Math.ceil((double) ForumUtils.getForumPostListResponse().getCount() / ITEM_PER_PAGE);
			if (forumPostAdapter.getCurrentPage() != lastPostPage) {
			    pagination.setText(getResources().getString(R.string.page, String.valueOf(lastPostPage)));

			    if (forumPostAdapter.getCount() <= (lastPostPage - 1) * ITEM_PER_PAGE) {
				showWait(true);
				createMorePostItems(forumPostAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * (lastPostPage - 1), true);
			    } else {
				forumPostAdapter.getListView().setSelection((lastPostPage - 1) * ITEM_PER_PAGE);
			    }
			    forumPostAdapter.setCurrentPage(lastPostPage);
			}
			break;
		}

		// The picker closes after the jump whether or not a request was sent.
		paginationListView.setVisibility(View.GONE);
		lastPage.setVisibility(View.GONE);
	    }
	});

	webClient = WebClientSingleton.getInstance();
	// Wraps the private "user_preference" store; showInviteFleet later reads and writes the invite
	// text through it.
	sharedPreference = SharedPreference.getInstance(getSharedPreferences("user_preference", MODE_PRIVATE));

	// Defaults to 0 when no user id has been saved.
	userId = sharedPreference.getLong("userID", 0);

	// Every visit starts at the part level; initPrivilege in onResume builds that list.
	forumState = ForumState.PART;

	layoutTheme = (LinearLayout) mainView.findViewById(R.id.layoutTheme);
	title = (TextView) mainView.findViewById(R.id.title);

	shipInfoShipImg = (ImageView) mainView.findViewById(R.id.ship_info_ship_img);

	// Runs after webClient is set, because it builds AwardContent with it, and before the list
	// layouts are looked up.
	setDifferentProfile();

	forumItemsLayout = (LinearLayout) mainView.findViewById(R.id.forumItemsLayout);
	forumPartLayout = (LinearLayout) mainView.findViewById(R.id.forumPartLayout);
	forumThemeLayout = (LinearLayout) mainView.findViewById(R.id.forumThemeLayout);

	forumPostLayout = (LinearLayout) mainView.findViewById(R.id.forumPostLayout);
	forumFaqLayout = (LinearLayout) mainView.findViewById(R.id.forumFaqLayout);

	// waitResponse and loadingProgress are inherited fields; they hold the wait overlay that
	// showWait toggles throughout this class.
	waitResponse = mainView.findViewById(R.id.progress_response);
	loadingProgress = (ProgressBar) waitResponse.findViewById(R.id.progress_bar_wait);

	// Puts mainView, and with it every view wired above, on top of the content set earlier.
	addContentView(mainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Hides any popup the app manager is showing, so it does not stay over another screen.
	PiratesFightApp.getInstance().getPopupManager().hideCurrent();
    }

    @Override
    protected void onResume() {
	// Every resume registers this activity as current, shows the wait overlay and fetches
	// privileges again. That in turn rebuilds the part list from the first page.
	super.onResume();
	PiratesFightApp.getInstance().setCurrentActivity(this);
	showWait(true);
	initPrivilege();
    }

    @Override
    protected void onStart() {
	super.onStart();
	// Starts the analytics session; onStop ends it, so the two calls must stay paired.
	TankFlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
	super.onStop();
	TankFlurryAgent.onEndSession(this);
    }

    @Override
    public void onUserInteraction() {
	super.onUserInteraction();

	// Passes every touch on to the app object, which tracks user activity.
	PiratesFightApp.getInstance().onUserInteraction();
    }

    /**
     * Sends a FRIEND_REQUEST from selfId to otherId. On success it shows a toast and reloads the
     * other player's profile, so the friend button switches to removal.
     */
    private void acceptRequest(final long selfId, final long otherId, final String selfLogin) {
	FriendsContainerRequest request = new FriendsContainerRequest();
	request.setFriendsRequestType(FriendsRequestType.FRIEND_REQUEST);
	request.setSelfId(selfId);
	request.setOtherId(otherId);

	webClient.request(new WebRequest<FriendsContainerRequest, FriendsContainerResponse>(
		"/service/friends-container-service", request, FriendsContainerResponse.class,
		new WebListener<FriendsContainerResponse>() {
		    public void onError(final ErrorResponse response) {
			// Callbacks are wrapped in runOnUiThread, so the view and toast calls run on the UI
			// thread whichever thread webClient answers on.
			runOnUiThread(new Runnable() {
			    public void run() {
				ClientUtils.onErrorAction(response, ForumActivity.this);
			    }
			});
		    }

		    public void onResponse(FriendsContainerResponse response) {
			runOnUiThread(new Runnable() {
			    public void run() {
				
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.friendRequestAdded));
				
				initDiffProfile(otherId);

			    }
			});
		    }
		}));
    }

    /**
     * Asks the server to create a fleet for the signed-in player; the request carries no fields.
     * The dialog passed in is the "fleet does not exist" prompt. Any response closes it, but a
     * transport error leaves it open with a toast.
     */
    private void createFleet(final Dialog dialog) {
        CreateFleetRequest request = new CreateFleetRequest();

        webClient.request(new WebRequest<CreateFleetRequest, CreateFleetResponse>("/service/create-fleet", request, CreateFleetResponse.class, new WebListener<CreateFleetResponse>() {

            @Override
            public void onError(final ErrorResponse response) {
        	runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                	PiratesFightApp.getInstance().showToast(ForumActivity.this, response.getMessage());
                	ClientUtils.onErrorAction(response, ForumActivity.this);
                    }
                });

            }

            @Override
            public void onResponse(final CreateFleetResponse response) {

        	runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                	switch (response.getStatus()) {
                	case OK:
                	    PiratesFightApp
                            .getInstance()
                            .showToast(
                                    ForumActivity.this,
                                    ForumActivity.this.getResources().getString(R.string.createFleetStatusOK));
                    // The shared ClientData is changed and stored back, so other screens see the
                    // player as fleet owner.
                    ClientData text = PiratesFightApp.getInstance().getClientData();
                    
                	text.getFleetInfo().setInFleet(true);
                	text.getFleetInfo().setOwner(true);

                	PiratesFightApp.getInstance().setClientData(text);
                	    break;
                	// Every status other than OK only explains itself in a toast; ClientData is
                	// changed only for OK.
                	case FLEET_NOT_EXIST:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusNotExist));
                	    break;
                	case YOUR_FLEET_IS_FULL:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusYourFleetIsFull));
                	    break;
                	case FLEET_IS_FULL:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusFleetIsFull));
                	    break;
                	case INVITES_LIMIT:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusLimit));
                	    break;
                	case FLEET_ALREADY_EXIST:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusAlreadyExist));
                	    break;
                	case PLAYER_IS_IN_FLEET:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusPlayerIsInFleet));
                	    break;
                	case FLEET_CREATE_LEVEL_ERROR:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusFleetCreateLevel));
                	    break;
                	case FLEET_OWNER_ERROR:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusPlayerIsInFleet));
                	    break;
                	case ERROR:
        	    	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusFleetError));
                	    break;
                	}

                	// Any exception from dismiss is swallowed, so a dialog whose window is already
                	// gone cannot crash the callback.
                	try {
                	    if (dialog.isShowing()) dialog.dismiss();
                	} catch (Exception e) {

                	}

                    }
                });

            }
        }));

    }

    /**
     * Opens the new-post editor. Send closes it and posts the trimmed text; empty or
     * whitespace-only input closes the dialog and sends nothing.
     */
    private void createNewPost() {

	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.forum_new_post);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	final EditText editText = (EditText) dialog.findViewById(R.id.newMessageInPost);
	dialog.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		if (editText.getText().toString().trim().length() != 0) {
		    sendMessageToPost(editText.getText().toString().trim());
		}
	    }
	});
	// show is skipped while the activity is finishing, since adding a dialog window to a finishing
	// activity can fail.
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Opens the new-theme editor. Both the title and the trimmed body must be non-empty before
     * sendNewTheme runs; the text values read again from the fields are the ones sent.
     */
    private void createNewTheme() {

	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.forum_new_theme);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	final EditText newTitleInTheme = (EditText) dialog.findViewById(R.id.newTitleInTheme);
	final EditText newTextInPost = (EditText) dialog.findViewById(R.id.newTextInPost);
	dialog.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		String messageToPost = newTitleInTheme.getText().toString();
		String messageToTheme = newTextInPost.getText().toString().trim();
		if (messageToPost.length() != 0 && messageToTheme.length() != 0) {
		    sendNewTheme(newTitleInTheme.getText().toString(), newTextInPost.getText().toString());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Resets and rebuilds the part list. It clears the cached part data and the ForumUtils cache,
     * then creates a ForumAdapter whose factory loads pages through createMorePartItems. The label
     * is disabled while a page loads and enabled again when the response arrives.
     */
    private void getForumTopic() {

	if (ForumUtils.getForumTopicResponse() != null) {
	    ForumUtils.getForumTopicResponse().getForumPartDataList().clear();
	    ForumUtils.clearCache();
	}
	forumPartLayout.setVisibility(View.VISIBLE);

	forumPartAdapter = new ForumAdapter(new ListItemsFactory<ForumPartData>() {

	    // The adapter calls this with the index of the first missing item; exactly one page of 10
	    // is requested from there.
	    public void createMoreItems(ListHandler<ForumPartData> tableHandler, int start) {
		pagination.setEnabled(false);
		createMorePartItems(start, ITEM_PER_PAGE, false);
	    }

	    public void setOnClickListener(final ForumPartData data, View view) {
		// -1 is View.NO_ID, so only taps on a part of the row that has no id open the part. The
		// picker is closed first so that it does not carry over to the theme level.
		if (view.getId() == -1) {
		    pagination.setEnabled(false);
		    paginationListView.setVisibility(View.GONE);
		    lastPage.setVisibility(View.GONE);
		    initForumThemes(data);
		}
	    }

	    public void setOnLongClickListener(ForumPartData data, View view) {

	    }
	});
	forumPartAdapter.create(this, forumPartLayout, R.string.empty);
	forumPartAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
	    public void onScroll(final AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Items 0–9 are page 1, 10–19 page 2, and so on. For example, first visible item 23 gives
		// 23 / 10 + 1 = 3.
		int currentPage = (firstVisibleItem / ITEM_PER_PAGE) + 1;
		forumPartAdapter.setCurrentPage(currentPage);
		pagination.setText(getResources().getString(R.string.page, String.valueOf(currentPage)));
	    }

	    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	    }
	});
	pagination.setEnabled(true);

    }

    /**
     * Loads another player's profile into the panel. It stores diffClientId and hides the create,
     * refresh and pagination controls at once. When the response arrives it sets the title,
     * rebinds the friend, ignore, fleet, ban and message buttons to that player, and shows the
     * panel. Friend, fleet and clan actions call it again to refresh the panel after a change. The
     * parameter userId shadows the field, so the signed-in player's id is reached through
     * ForumActivity.this.userId.
     */
    final void initDiffProfile(final long userId) {

	diffClientId = userId;
	ClientProfileRequest request = new ClientProfileRequest();
	request.setUserId(userId);

	webClient.request(new WebRequest<ClientProfileRequest, ClientProfileResponse>("/service/client-profile", request, ClientProfileResponse.class, new WebListener<ClientProfileResponse>() {

	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			PiratesFightApp.getInstance().showToast(ForumActivity.this, response.getMessage());
			ClientUtils.onErrorAction(response, ForumActivity.this);
			showWait(false);
		    }
		});
	    }

	    public void onResponse(final ClientProfileResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			
			// Clan data is requested separately and fills the clan line when its own response
			// arrives.
			initDiffProfileClanData(userId, response.getLogin());
			

			// The first format value is total maps played, losses plus wins, and the second is
			// wins. For example, 12 lost and 30 won give 42 and 30.
			title.setText(getResources().getString(R.string.titleDiffProfile, response.getStatistic().getCountLoseMaps() + response.getStatistic().getCountWinMaps(), response.getStatistic().getCountWinMaps()));

			// The panel always opens on the player tab; the award and statistic views are hidden.
			diffPlayerView.setVisibility(View.VISIBLE);
			statisticContent.hideAll();
			awardContent.hide();
			diffPlayer.setSelected(true);
			diffAwards.setSelected(false);
			diffStatistic.setSelected(false);
			
			userName.setText(response.getLogin());
			playerLevel.setText(getResources().getString(R.string.level_profile) + " " + response.getLevel());
			
			// Friend status picks both the icon and the action. Each load replaces the listener,
			// so a tap always acts on the player last loaded.
			if(!response.isFriend()) {
			    friendsIcon.setImageDrawable(SoftResources.get(R.drawable.add_friend_icon));
			    textFriends.setText(getResources().getString(R.string.in_friend));
			    friendsView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				    Friend.FriendUnit friendItem = new Friend.FriendUnit();

				    friendItem.setFriendsLogin(response.getLogin());
				    friendItem.setFriendId(response.getId());

				    showDialogAddFriend(friendItem);
				}
			    });
			} else {
			    friendsIcon.setImageDrawable(SoftResources.get(R.drawable.remove_friend_icon));
			    textFriends.setText(getResources().getString(R.string.out_friend));
			    friendsView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				    Friend.FriendUnit friendItem = new Friend.FriendUnit();

				    friendItem.setFriendsLogin(response.getLogin());
				    friendItem.setFriendId(response.getId());

				    showDialogRemoveFriend(friendItem);
				}
			    });
			}
			
			// Opens the per-channel ignore settings for this player.
			ignoreView.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {

				showDialogIgnoreUser(response.getId(), response.getLogin());

			    }
			});
			
			
			// A player not in a fleet gets an invite action; a player in a fleet gets a removal
			// confirmation.
			if(!response.isInFleet()) {
			    fleetIcon.setImageDrawable(SoftResources.get(R.drawable.invite_icon));
			    textFleet.setText(getResources().getString(R.string.in_fleet));
			    fleetView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				    showInviteFleet(response.getId());
				}
			    });
			} else {
			    fleetIcon.setImageDrawable(SoftResources.get(R.drawable.squadron_leave_icon));
			    textFleet.setText(getResources().getString(R.string.out_fleet));
			    fleetView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    showDialogRemoveFleet(response.getId(), response.getLogin());
				}
			    });
			}
			
			// Shown only when response.isModerator() is true. Otherwise the button is hidden, so a
			// ban action from an earlier profile does not remain.
			if(response.isModerator()) {
			    banView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				    showDialogModeratorBanUser(response.getId());

				}
			    });
			    banView.setVisibility(View.VISIBLE);
			} else {
			    banView.setVisibility(View.GONE);
			}

			
			// Empty text only moves focus back to the field. Otherwise the button is disabled
			// until the send answers. The field is cleared as soon as the request is queued,
			// before the answer arrives.
			messageSendSubmit.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {

				String messageText = messageEditText.getText().toString().trim();

				if(messageText.length() == 0) {
				    messageEditText.requestFocus();
				} else {

				messageSendSubmit.setEnabled(false);

				MessageSend messageSend = new MessageSend();
				messageSend.setText(messageText);
				messageSend.setSenderId(ForumActivity.this.userId);
				messageSend.setReceiverId(response.getId());
				messageSend.setMessageType(MessageType.USER);

				MessageSendRequest messageSendRequest = new MessageSendRequest();
				messageSendRequest.setMessage(messageSend);

				webClient.request(new WebRequest<MessageSendRequest, MessageSendResponse>("/service/message-send", messageSendRequest, MessageSendResponse.class, new WebListener<MessageSendResponse>() {

				    @Override
				    public void onError(final ErrorResponse response) {
					runOnUiThread(new Runnable() {

					    @Override
					    public void run() {
						    PiratesFightApp.getInstance().showToast(ForumActivity.this, response.getMessage());
						    messageSendSubmit.setEnabled(true);
						    ClientUtils.onErrorAction(response, ForumActivity.this);
						    showWait(false);
					    }
					});
				    }

				    @Override
				    public void onResponse(final MessageSendResponse response) {
					// The status is read before the switch to the UI thread, and each known status
					// shows its own toast.
					final MessageStatus messageStatus = response.getMessageStatus();
					runOnUiThread(new Runnable() {

					    @Override
					    public void run() {
						messageSendSubmit.setEnabled(true);
						switch (messageStatus) {
						case IGNORE:
						    // IGNORE shows the server's message text when one is returned, and the
						    // local ignore string otherwise.
						    String text = response.getMessageSend() != null ? response.getMessageSend().getText() : getResources().getString(R.string.messageIgnore);
						    PiratesFightApp.getInstance().showToast(ForumActivity.this, text);
						    break;
						case INNER_ERROR:
						    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.messageStatusInnerError));
						    break;
						case LIMIT:
						    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.messageStatusLimit));
						    break;
						case SPAM:
						    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.messageStatusSpam));
						    break;
						case SUCCESS:
						    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.messageStatusSuccess));
						    break;
						}
						
					    }
					});
				    }

				}));
			    }

				messageEditText.setText(null);

			    }
			});

			// FriendsUtils keeps the id and statistic, which the award and statistic tabs in
			// setDifferentProfile read later.
			FriendsUtils.setFriendID(userId);
			FriendsUtils.setStatistic(response.getStatistic());

			userName.setText(response.getLogin());
			// A placeholder avatar is set first, and getAvatar then fills the image for this
			// player id.
			diffAvatar.setImageDrawable(SoftResources.get(R.drawable.avatar));

			PiratesFightApp.getInstance().getAvatar(response.getId(), webClient, ForumActivity.this, diffAvatar, PiratesFightApp.IMG_PREFIX_B);
			
			showWait(false);

			diffProfileLayout.setVisibility(View.VISIBLE);

		    }
		});
	    }
	}));

	// INVISIBLE instead of GONE keeps the header layout in place while the panel is open;
	// onBackPressed restores these controls.
	createNew.setVisibility(View.INVISIBLE);
	refresh.setVisibility(View.INVISIBLE);
	layoutPagination.setVisibility(View.INVISIBLE);

    }
    
    /**
     * Fetches the other player's clan and sets the clan line and its tap action. When the clan id
     * equals the viewer's own clan id, the text names the player's role. Tapping a plain member
     * offers removal if the viewer holds CAN_EXCLUDE_CLAN_MEMBER; tapping an officer or owner
     * offers a clan invite. Any other clan id shows the generic clan text with an invite action.
     */
    private void initDiffProfileClanData(final long id, final String login) {

	sendGetClanDiffProfileDataRequest(id, new ResponseNotifier() {

	    @Override
	    public void notifyResponse(ResponseInterface response) {

		// The cast matches the Clan response type of sendGetClanDiffProfileDataRequest. That
		// callback is not on the UI thread, which is why the view changes are posted.
		final Clan clanResponse = (Clan) response;
		runOnUiThread(new Runnable() {
		    public void run() {
		    if (clanResponse.getClanId() == ClientUtils.getClanId()) {
			switch (clanResponse.getMemberRole()) {
			case CLAN_MEMBER:
			    playerClanInfo.setText(getResources().getString(R.string.clan_diff_profile_clan_info, clanResponse.getAliase(), getString(R.string.clan_diff_profile_clan_member)));
			    clanView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				    if (ClientUtils.hasClanPrivilleges(ClientUtils.CAN_EXCLUDE_CLAN_MEMBER)) {
					showClanMemberRemoveByOfficerDialog(new ResponseNotifier() {

					    @Override
					    public void notifyResponse(ResponseInterface response) {

						ClanResponse removeResponse = (ClanResponse) response;
						// Only an OK removal reloads the panel; other statuses were already
						// reported by sendRemoveClanMemberByOfficerRequest.
						switch (removeResponse.getClanResponseStatus()) {
						case OK:
						    // After a removal the profile is reloaded on the UI thread so the clan line changes.
						    runOnUiThread(new Runnable() {
							public void run() {
							    initDiffProfile(id);
							}
						    });
						    break;
						default:
						    break;
						}

					    }
					}, id, clanResponse.getAliase(), login);
				    } else {
					PiratesFightApp.getInstance().showToast(ForumActivity.this, getString(R.string.clan_insufficient_privilleges));
				    }

				}

			    });
			    break;
			case CLAN_OFFICER:
			    playerClanInfo.setText(getResources().getString(R.string.clan_diff_profile_clan_info, clanResponse.getAliase(), getString(R.string.clan_diff_profile_clan_officer)));
			    clanView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				    showClanSendInviteDialog(id);

				}

			    });
			    break;
			case CLAN_OWNER:
			    playerClanInfo.setText(getResources().getString(R.string.clan_diff_profile_clan_info, clanResponse.getAliase(), getString(R.string.clan_diff_profile_clan_owner)));
			    clanView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				    showClanSendInviteDialog(id);

				}

			    });
			    break;
			// Any other role keeps the text and listener from before.
			default:
			    break;

			}

		    } else {
			playerClanInfo.setText(getResources().getString(R.string.clan_diff_profile_clan));
			clanView.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {

				showClanSendInviteDialog(id);

			    }

			});
		    }

		
		    }
		});
	    }
	});

    }

    /**
     * Switches to the FAQ level. It creates a new FAQ adapter that loads pages through
     * createMoreFaqItems, sets the label to page 1, shows the back arrow and marks the FAQ tab as
     * selected. FAQ rows have no tap or long-press actions.
     */
    private void initForumFAQ() {
	forumState = ForumState.FAQ;

	forumPartLayout.setVisibility(View.GONE);
	forumFaqLayout.setVisibility(View.VISIBLE);

	forumFaqAdapter = new ForumFaqAdapter(new ListItemsFactory<ForumFaqItemData>() {
	    public void createMoreItems(ListHandler<ForumFaqItemData> tableHandler, int start) {
		createMoreFaqItems(start, ITEM_PER_PAGE, false);
	    }

	    public void setOnClickListener(final ForumFaqItemData data, View view) {
	    }

	    public void setOnLongClickListener(final ForumFaqItemData data, View view) {
	    }
	});
	forumFaqAdapter.create(this, forumFaqLayout, R.string.empty);
	pagination.setText(getResources().getString(R.string.page, "1"));
	forumFaqAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
	    public void onScroll(final AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int currentPage = (firstVisibleItem / ITEM_PER_PAGE) + 1;

		forumFaqAdapter.setCurrentPage(currentPage);
		pagination.setText(getResources().getString(R.string.page, String.valueOf(currentPage)));
	    }

	    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	    }
	});
	layoutTheme.setVisibility(View.GONE);
	createNew.setVisibility(View.GONE);
	up.setVisibility(View.VISIBLE);
	faq.setSelected(true);
    }

    /**
     * Opens a theme's post list. A tap on the login of another real user (id not 0 and not the
     * viewer) opens the profile panel. A long press picks an action dialog. In clan parts the edit
     * and remove rights depend on whether the theme key is THEME1, THEME2 or something else. In
     * other parts only a moderator of the part gets the moderator menu.
     */
    private void initForumPosts(final ForumThemeData forumThemeData) {

	PiratesFightApp.getInstance().getClientData();

	up.setVisibility(View.VISIBLE);

	forumItemsLayout.setVisibility(View.GONE);
	forumThemeLayout.setVisibility(View.GONE);
	forumPostLayout.setVisibility(View.VISIBLE);
	forumState = ForumState.POST;
	layoutTheme.setVisibility(View.GONE);
	faq.setVisibility(View.GONE);

	// This adapter gets its factory through setFactory instead of the constructor, but it is still
	// set before create runs.
	forumPostAdapter = new ForumPostAdapter();

	pagination.setText(getResources().getString(R.string.page, "1"));
	forumPostAdapter.setFactory(new ListItemsFactory<ForumPostData>() {
	    public void createMoreItems(ListHandler tableHandler, int start) {
		pagination.setEnabled(false);
		createMorePostItems(start, ITEM_PER_PAGE, false);
	    }

	    public void setOnClickListener(final ForumPostData data, View view) {
		// The post list is hidden so the profile panel replaces it; onBackPressed shows it again.
		if (view.getId() == R.id.login && data.getUser() != null && data.getUser().getUserId() != 0 && userId != data.getUser().getUserId()) {
		    showWait(true);

		    forumPostLayout.setVisibility(View.GONE);
		    initDiffProfile(data.getUser().getUserId());
		}
	    }

	    public void setOnLongClickListener(final ForumPostData data, View view) {

		ForumPartData currentPart = ForumUtils.getCurrentPart();
		if (currentPart != null && Boolean.TRUE.equals(currentPart.getIsClan())) {
		    ForumThemeData currentTheme = ForumUtils.getCurrentTheme();
		    if (currentTheme != null) {
			// Each clan theme key has its own pair of edit and remove privileges.
			if ("THEME1".equals(currentTheme.getKey())) {
			    showClanPostDialog(data,
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME1_POST_EDIT),
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME1_POST_REMOVE));

			} else if ("THEME2".equals(currentTheme.getKey())) {
			    showClanPostDialog(data,
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME2_POST_EDIT),
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME2_POST_REMOVE));
			} else {
			    showClanPostDialog(data,
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_POST_EDIT),
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_POST_REMOVE));
			}
		    }

		} else if (ForumUtils.checkUserMd(forumThemeData.getForumPartId())) {
		    showDialogModeratorMenuPost(data, forumThemeData.getForumPartId());
		}

	    }
	});
	forumPostAdapter.create(this, forumPostLayout, R.string.empty);
	forumPostAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
	    public void onScroll(final AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int currentPage = (firstVisibleItem / ITEM_PER_PAGE) + 1;

		forumPostAdapter.setCurrentPage(currentPage);
		pagination.setText(getResources().getString(R.string.page, String.valueOf(currentPage)));
	    }

	    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	    }
	});

	// The create button is decided after forumState has become POST, because updateCreateNewView
	// switches on it.
	updateCreateNewView();

	pagination.setEnabled(true);
    }

    /**
     * Opens a part's theme list and stores the part id in ForumUtils, where createMoreThemeItems
     * and sendNewTheme read it. A row tap (id -1) stores the theme id and opens its posts. A tap
     * on the last-author block opens that user's profile, unless the id is 0 or the viewer's own.
     * A long press offers clan edit, remove or state actions, or the moderator state dialog.
     */
    private void initForumThemes(final ForumPartData data) {

	PiratesFightApp.getInstance();

	forumPartLayout.setVisibility(View.GONE);
	forumThemeLayout.setVisibility(View.VISIBLE);

	refresh.setVisibility(View.VISIBLE);
	up.setVisibility(View.VISIBLE);
	forumState = ForumState.THEME;
	layoutTheme.setVisibility(View.VISIBLE);

	ForumUtils.setCurrentTopicId(data.getId());

	forumThemeAdapter = new ForumThemeAdapter(new ListItemsFactory<ForumThemeData>() {
	    public void createMoreItems(ListHandler<ForumThemeData> tableHandler, int start) {
		pagination.setEnabled(false);
		createMoreThemeItems(start, ITEM_PER_PAGE, false);
	    }

	    public void setOnClickListener(final ForumThemeData data, View view) {

		int id = view.getId();
		if (id == -1) {
		    pagination.setEnabled(false);
		    // The theme id must be stored before initForumPosts, because createMorePostItems and
		    // sendMessageToPost read it from ForumUtils.
		    ForumUtils.setCurrentThemeId(data.getId());
		    paginationListView.setVisibility(View.GONE);
		    lastPage.setVisibility(View.GONE);
		    initForumPosts(data);
		} else if (id == R.id.lastUserLayout) {
		    if (data.getLastModifyUser() != null && data.getLastModifyUser().getUserId() != 0 && userId != data.getLastModifyUser().getUserId()) {
			showWait(true);

			forumThemeLayout.setVisibility(View.GONE);
			layoutTheme.setVisibility(View.GONE);
			initDiffProfile(data.getLastModifyUser().getUserId());
		    }
		}
	    }

	    public void setOnLongClickListener(ForumThemeData data, View view) {

		ForumPartData currentPart = ForumUtils.getCurrentPart();
		if (currentPart != null && Boolean.TRUE.equals(currentPart.getIsClan())) {
		    if (data != null) {
			// THEME1 and THEME2 in clan parts allow only a state change; edit and remove are
			// always passed as false.
			if ("THEME1".equals(data.getKey())) {
			    showClanThemeDialog(data,
				    false, false, ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME1_CHANGE_STATE));
			} else if ("THEME2".equals(data.getKey())) {
			    showClanThemeDialog(data,
				    false, false, ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME2_CHANGE_STATE));
			} else {
			    showClanThemeDialog(data,
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME_EDIT),
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME_REMOVE),
				    ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME_CHANGE_STATE));
			}

		    }
		} else if (ForumUtils.checkUserMd(data.getForumPartId())) {
		    showDialogModeratorMenuTheme(data);
		}

	    }

	});
	forumThemeAdapter.create(this, forumThemeLayout, R.string.empty);
	pagination.setText(getResources().getString(R.string.page, "1"));
	forumThemeAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
	    public void onScroll(final AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int currentPage = (firstVisibleItem / ITEM_PER_PAGE) + 1;
		forumThemeAdapter.setCurrentPage(currentPage);
		pagination.setText(getResources().getString(R.string.page, String.valueOf(currentPage)));
	    }

	    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	    }
	});
	updateCreateNewView();
	faq.setVisibility(View.GONE);
    }

    /**
     * Fetches what the viewer may do in the forum and stores it in ForumUtils for checkPrivilege
     * and checkUserMd. Only then does it build the part list, so the list is created after the
     * privileges are stored.
     */
    private void initPrivilege() {
	ForumUserActionRequest forumUserActionRequest = new ForumUserActionRequest();
	forumUserActionRequest.setUserId(userId);
	webClient.request(new WebRequest<ForumUserActionRequest, ForumUserActionResponse>("/forum-rest/user/actions", forumUserActionRequest, ForumUserActionResponse.class, new WebListener<ForumUserActionResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumUserActionResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			ForumUtils.setForumUserActionResponse(response);
			pagination.setEnabled(false);
			getForumTopic();
		    }
		});
	    }
	}));
    }

    private void initStatisticView() {

	// Uses the statistic cached by the last initDiffProfile, with diffClientId as the owner.
	statisticContent.initStatisticView(diffClientId, FriendsUtils.getStatistic());
    }

    /**
     * Rebuilds whichever list is visible by calling create again on its existing adapter and
     * setting the label back to page 1. At the part or FAQ level nothing is reloaded.
     */
    private void refresh() {
	if (forumThemeLayout.isShown()) {
	    pagination.setText(getResources().getString(R.string.page, "1"));
	    forumThemeAdapter.create(this, forumThemeLayout, R.string.empty);

	} else if (forumPostLayout.isShown()) {

	    pagination.setText(getResources().getString(R.string.page, "1"));

	    forumPostAdapter.create(this, forumPostLayout, R.string.empty);
	}
    }

    /**
     * Removes a friend and reloads the profile. The response callback calls initDiffProfile
     * on the UI thread.
     */
    private void removeFriend(final long selfId, final long otherId, final String selfLogin) {
	FriendsContainerRequest request = new FriendsContainerRequest();
	request.setFriendsRequestType(FriendsRequestType.REMOVE_FRIEND);
	request.setSelfId(selfId);
	request.setOtherId(otherId);

	webClient.request(new WebRequest<FriendsContainerRequest, FriendsContainerResponse>(
		"/service/friends-container-service", request, FriendsContainerResponse.class,
		new WebListener<FriendsContainerResponse>() {
		    public void onError(final ErrorResponse response) {
			runOnUiThread(new Runnable() {
			    public void run() {

				PiratesFightApp.getInstance().showToast(ForumActivity.this, response.getMessage());

				ClientUtils.onErrorAction(response, ForumActivity.this);
			    }
			});
		    }

		    public void onResponse(FriendsContainerResponse response) {
			runOnUiThread(new Runnable() {
			    public void run() {
				initDiffProfile(otherId);
			    }
			});
		    }
		}));
    }

    /**
     * Asks the server to remove the player from the viewer's fleet. OK reloads the profile so the
     * fleet button switches back to invite. Balancer and battle statuses explain the refusal;
     * other statuses change nothing. Any response closes the dialog, while a transport error
     * leaves it open.
     */
    private void removeFromFleet(final long id, final String login, final Dialog dialog) {
        FleetActionRequest request = new FleetActionRequest();
        request.setClientID(id);
        request.setFleetAction(FleetAction.REMOVE_FLEET_MEMBER);

        webClient.request(new WebRequest<FleetActionRequest, FleetActionResponse>("/service/fleet-action", request, FleetActionResponse.class,
                new WebListener<FleetActionResponse>() {

            @Override
            public void onError(final ErrorResponse response) {
        	System.out.print("##### Error FLEET_ACTION_SERVICE - readyRequest"+response.getMessage());
        	runOnUiThread(new Runnable() {

        	    @Override
        	    public void run() {
        		PiratesFightApp.getInstance().showToast(ForumActivity.this, response.getMessage());
        		ClientUtils.onErrorAction(response, ForumActivity.this);
        	    }
        	});

            }

            @Override
            public void onResponse(final FleetActionResponse response) {

        	runOnUiThread(new Runnable() {

        	    @Override
        	    public void run() {

        		switch (response.getStatus()) {

        		case FLEET_IN_BALANCER:
        		    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusFleetInBalancer));
        		    break;

        		case FLEET_IN_BATTLE:
        		    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusFleetInBattle));
        		    break;

        		case OK:
        		    initDiffProfile(id);
        		    break;

        		}

        		try {
        		    if (dialog.isShowing()) dialog.dismiss();
        		} catch (Exception e) {

        		}
        	    }

        	});

            }
        }));

    }

    /**
     * Sends the edited post text. Only on state 1 is the local ForumPostData changed and the list
     * redrawn, so the row shows the edit without a reload.
     */
    private void sendEditPost(final ForumPostData forumPostData, final String text) {
	ForumActionRequest forumActionRequest = new ForumActionRequest();
	forumActionRequest.setId(forumPostData.getId());
	forumActionRequest.setText(text);
	webClient.request(new WebRequest<ForumActionRequest, ForumResponse>("/forum-rest/post/edit", forumActionRequest, ForumResponse.class, new WebListener<ForumResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumResponse response) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			// 1 - ok, 2 - access error, 4 - error
			switch (response.getState()) {
			    case 1:
				forumPostData.setText(text);
				forumPostAdapter.notifyDataSetChanged();
				break;

			    case 2:
			    case 4:
				PiratesFightApp.getInstance().showToast(getActivity(), getString(R.string.internal_error));
				break;
			}
		    }
		});
	    }
	}));
    }

    /**
     * Same flow as sendEditPost, but the edited text replaces the theme title.
     */
    private void sendEditTheme(final ForumThemeData forumThemeData, final String text) {
	ForumActionRequest forumActionRequest = new ForumActionRequest();
	forumActionRequest.setId(forumThemeData.getId());
	forumActionRequest.setText(text);
	webClient.request(new WebRequest<ForumActionRequest, ForumResponse>("/forum-rest/theme/edit", forumActionRequest, ForumResponse.class, new WebListener<ForumResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumResponse response) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			// State 1 updates the title in place; states 2 and 4 show the generic internal-error
			// toast, as for posts.
			switch (response.getState()) {
			    case 1:
				forumThemeData.setTitle(text);
				forumThemeAdapter.notifyDataSetChanged();
				break;

			    case 2:
			    case 4:
				PiratesFightApp.getInstance().showToast(getActivity(), getString(R.string.internal_error));
				break;
			}
		    }
		});
	    }
	}));

    }

    /**
     * Sends the ignore settings. On OK the cached ClientData follows them: an existing entry equal
     * to ignoreItem (by IgnoreItem.equals) is removed, and it is added back only if at least one
     * of the three flags is set. Clearing every flag therefore drops the user from the local list.
     * If no list exists yet, a new one is created.
     */
    private void sendIgnore(final IgnoreItem ignoreItem) {
	IgnoreRequest request = new IgnoreRequest();
	request.setIgnoreItem(ignoreItem);

	webClient.request(new WebRequest<IgnoreRequest, IgnoreResponse>("/service/ignore", request, IgnoreResponse.class, new WebListener<IgnoreResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			PiratesFightApp.getInstance().showToast(ForumActivity.this, response.getMessage());

			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final IgnoreResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {

			List<IgnoreItem> ignoreItems = null;
			ClientData clientData = PiratesFightApp.getInstance().getClientData();

			// Any status other than OK leaves the cached list unchanged.
			if (response.getIgnoreStatus() == IgnoreStatus.OK) {
			    ignoreItems = clientData.getIgnoreItems();
			    if (ignoreItems != null) {
				if (ignoreItems.contains(ignoreItem)) {
				    ignoreItems.remove(ignoreItem);
				}

				if (ignoreItem.isPrivateMessage() || ignoreItem.isForumMessage() || ignoreItem.isBattleMessage()) {
				    ignoreItems.add(ignoreItem);
				}
			    } else {
				ignoreItems = new ArrayList<IgnoreItem>();

				if (ignoreItem.isPrivateMessage() || ignoreItem.isForumMessage() || ignoreItem.isBattleMessage()) {
				    ignoreItems.add(ignoreItem);
				}
			    }

			    clientData.setIgnoreItems(ignoreItems);
			    PiratesFightApp.getInstance().setClientData(clientData);
			}
		    }
		});
	    }
	}));
    }

    /**
     * Sends a fleet invite with a message. Each listed status shows a toast and closes the dialog.
     * FLEET_NOT_EXIST goes to the create-fleet prompt, and a transport error only shows a toast
     * and hides the wait overlay.
     */
    private void sendInviteFleet(final long receiverID, final String message, final Dialog dialog) {
        SendInviteRequest request = new SendInviteRequest();
        request.setReceiverID(receiverID);
        request.setMessage(message);

        webClient.request(new WebRequest<SendInviteRequest, SendInviteResponse>("/service/send-invite", request, SendInviteResponse.class, new WebListener<SendInviteResponse>() {

            @Override
            public void onError(final ErrorResponse response) {
        	runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                	PiratesFightApp.getInstance().showToast(ForumActivity.this, response.getMessage());

                	ClientUtils.onErrorAction(response, ForumActivity.this);
                	showWait(false);
                    }
                });

            }

            @Override
            public void onResponse(final SendInviteResponse response) {

        	runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                	switch (response.getStatus()) {
                	case OK:
                            PiratesFightApp
                                    .getInstance()
                                    .showToast(
                                            ForumActivity.this,
                                            ForumActivity.this.getResources().getString(R.string.inviteFleetStatusOK));
                	    break;
                	case FLEET_NOT_EXIST:
                	    // the invite dialog stays open here
                	    showNotExistFleetDialog();
                	    return;
                	case YOUR_FLEET_IS_FULL:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusYourFleetIsFull));
                	    break;
                	case FLEET_IS_FULL:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusFleetIsFull));
                	    break;
                	case INVITES_LIMIT:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusLimit));
                	    break;
                	case INVITE_ALREADY_EXIST:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusInviteAlreadyExist));
                	    break;
                	case IGNORE:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.ignored));
                	    break;
                	case FLEET_ALREADY_EXIST:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusAlreadyExist));
                	    break;
                	case INVITE_ONLY_FRIENDS:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.inviteFleetOnlyFriends));
                	    break;
                	case INVITE_YOUR_SELF:
                	case ERROR:
        	    	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusFleetError));
                	    break;
                	case PLAYER_IS_IN_FLEET:
                	    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.fleetStatusInvitePlayerIsInFleet));
                	    break;
                	// Statuses not listed above return without a toast, leaving the dialog open.
                	default:
                	    return;
                	}
                	try {
                	    if (dialog.isShowing()) dialog.dismiss();
                	} catch (Exception e) {

                	}

                    }
                });

            }
        }));

    }

    /**
     * Creates a post in the current theme. On success it moves to the last page, computed as count
     * / 10 rounded up. If the adapter is already on that page, the new post is appended locally
     * and selected. If not, it either requests the missing pages or appends and jumps to the post.
     */
    private void sendMessageToPost(final String text) {

	ForumPostCreateRequest forumPostCreateRequest = new ForumPostCreateRequest();
	forumPostCreateRequest.setForumThemeId(ForumUtils.getCurrentThemeId());
	forumPostCreateRequest.setText(text);
	webClient.request(new WebRequest<ForumPostCreateRequest, ForumPostCreateResponse>("/forum-rest/post/create", forumPostCreateRequest, ForumPostCreateResponse.class, new WebListener<ForumPostCreateResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumPostCreateResponse forumPostCreateResponse) {
		runOnUiThread(new Runnable() {
		    public void run() {
			// 128 - user level too low to post
			if (forumPostCreateResponse.getState() == 128) {
			    Toast.makeText(ForumActivity.this, R.string.forumLowUserLevel, Toast.LENGTH_SHORT).show();
			} else {
			    // The count comes from the cached list response. For example, a cached count of 25
			    // gives ceil(2.5) = 3.
			    int currentPage = (int) Math.ceil(((double) ForumUtils.getForumPostListResponse().getCount()) / ITEM_PER_PAGE);
			    if (forumPostAdapter.getCurrentPage() != currentPage) {

				pagination.setText(getResources().getString(R.string.page, String.valueOf(currentPage)));

				// When the last page is not loaded, the request fills the gap from the end of the
				// current page, and that fetch returns the new post along with the others.
				if (forumPostAdapter.getCount() <= (currentPage - 1) * ITEM_PER_PAGE) {
				    showWait(true);
				    createMorePostItems(forumPostAdapter.getCurrentPage() * ITEM_PER_PAGE, ITEM_PER_PAGE * (currentPage - 1), true);
				} else {
				    List<ForumPostData> newForumPostData = new ArrayList<ForumPostData>();
				    newForumPostData.add(forumPostCreateResponse.getPost());
				    // The post is added both to the cached response list and to the adapter, so
				    // the page picker and the view stay in step.
				    ForumUtils.getForumPostListResponse().getForumPostDataList().addAll(newForumPostData);
				    forumPostAdapter.takeMoreItems(ForumUtils.getForumPostListResponse().getCount(), newForumPostData);

				    forumPostAdapter.getListView().setSelection(ForumUtils.getForumPostListResponse().getCount());
				}
				forumPostAdapter.setCurrentPage(currentPage);
			    } else {
				List<ForumPostData> newForumPostData = new ArrayList<ForumPostData>();
				newForumPostData.add(forumPostCreateResponse.getPost());
				ForumUtils.getForumPostListResponse().getForumPostDataList().addAll(newForumPostData);
				forumPostAdapter.takeMoreItems(ForumUtils.getForumPostListResponse().getCount(), newForumPostData);

				forumPostAdapter.getListView().setSelection(ForumUtils.getForumPostListResponse().getCount());
			    }
			}
		    }
		});
	    }
	}));
    }

    /**
     * Creates a theme in the current part. State 256 means the player's level is too low. Any
     * other answer rebuilds the theme list from page 1 so the new theme appears.
     */
    private void sendNewTheme(final String title, final String message) {

	ForumThemeCreateRequest forumThemeCreateRequest = new ForumThemeCreateRequest();
	forumThemeCreateRequest.setForumPartId(ForumUtils.getCurrentTopicId());
	forumThemeCreateRequest.setTitle(title);
	forumThemeCreateRequest.setText(message);
	webClient.request(new WebRequest<ForumThemeCreateRequest, ForumThemeCreateResponse>("/forum-rest/theme/create", forumThemeCreateRequest, ForumThemeCreateResponse.class, new WebListener<ForumThemeCreateResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumThemeCreateResponse forumThemeCreateResponse) {
		runOnUiThread(new Runnable() {
		    public void run() {
			// 256 - user level too low to create a theme
			if (forumThemeCreateResponse.getState() == 256) {
			    Toast.makeText(ForumActivity.this, R.string.forumLowUserLevel, Toast.LENGTH_SHORT).show();
			} else {
			    pagination.setText(getResources().getString(R.string.page, String.valueOf(1)));
			    forumThemeAdapter.create(ForumActivity.this, forumThemeLayout, R.string.empty);
			}
		    }
		});
	    }
	}));
    }

    /**
     * Shows the wait overlay, then asks for the post's removal. On state 1 the post is dropped
     * from the ForumUtils cache and from the adapter by id; states 2 and 4 show the internal-error
     * toast.
     */
    private void sendRemovePost(final ForumPostData forumPostData) {
	showWait(true);

	ForumActionRequest forumActionRequest = new ForumActionRequest();
	forumActionRequest.setId(forumPostData.getId());
	webClient.request(new WebRequest<ForumActionRequest, ForumResponse>("/forum-rest/post/remove", forumActionRequest, ForumResponse.class, new WebListener<ForumResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			showWait(false);
			switch (response.getState()) {
			    case 1:
				ForumUtils.removePost(forumPostData.getId());
				forumPostAdapter.removeItem(forumPostData.getId());
				break;

			    case 2:
			    case 4:
				PiratesFightApp.getInstance().showToast(getActivity(), getString(R.string.internal_error));
				break;
			}
		    }
		});
	    }
	}));
    }

    /**
     * Theme counterpart of sendRemovePost: on state 1 the theme is dropped from the cache and from
     * the adapter by id.
     */
    private void sendRemoveTheme(final ForumThemeData forumThemeData) {
	showWait(true);

	ForumActionRequest forumActionRequest = new ForumActionRequest();
	forumActionRequest.setId(forumThemeData.getId());
	webClient.request(new WebRequest<ForumActionRequest, ForumResponse>("/forum-rest/theme/remove", forumActionRequest, ForumResponse.class, new WebListener<ForumResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			showWait(false);
			switch (response.getState()) {
			    case 1:
				ForumUtils.removeTheme(forumThemeData.getId());
				forumThemeAdapter.removeItem(forumThemeData.getId());
				break;

			    case 2:
			    case 4:
				PiratesFightApp.getInstance().showToast(getActivity(), getString(R.string.internal_error));
				break;
			}
		    }
		});
	    }
	}));

    }

    /**
     * Sends the theme's current state, captured before the request, together with the reason. On
     * state 1 the local copy is flipped: OPEN becomes CLOSED, and any other state becomes OPEN. A
     * toast then names the new state. States 2 and 4 report an access error or a general error.
     */
    private void sendRequestOnChangeThemeState(final ForumThemeData forumThemeData, final String reason) {
	final ForumThemeState themeState = forumThemeData.getThemeState();

	ForumThemeChangeStateRequest forumThemeChangeStateRequest = new ForumThemeChangeStateRequest();
	forumThemeChangeStateRequest.setThemeId(forumThemeData.getId());
	forumThemeChangeStateRequest.setThemeState(themeState);
	forumThemeChangeStateRequest.setReason(reason);

	webClient.request(new WebRequest<ForumThemeChangeStateRequest, ForumThemeChangeStateResponse>("/forum-rest/theme/change-state", forumThemeChangeStateRequest, ForumThemeChangeStateResponse.class, new WebListener<ForumThemeChangeStateResponse>() {

	    @Override
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    @Override
	    public void onResponse(final ForumThemeChangeStateResponse response) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			switch (response.getState()) {
			    case 1:
				String state;
				if (themeState == ForumThemeState.OPEN) {
				    state = ForumActivity.this.getResources().getString(R.string.forumThemeStateClosed);
				    forumThemeData.setThemeState(ForumThemeState.CLOSED);
				} else {
				    state = ForumActivity.this.getResources().getString(R.string.forumThemeStateOpen);
				    forumThemeData.setThemeState(ForumThemeState.OPEN);
				}
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.forumThemeState, state));
				break;

			    case 2:
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.forumAccessError));
				break;

			    case 4:
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.forumError));
				break;

			}

		    }
		});
	    }
	}));

    }

    /**
     * Bans a single post with a reason. On state 1 a toast confirms and the post adapter
     * refreshes, so the post shows as banned. Other states show nothing.
     */
    private void sendRequestOnPostBan(final ForumPostData forumPostData, final String reason) {

	ForumPostBanRequest forumPostBanRequest = new ForumPostBanRequest();
	forumPostBanRequest.setPostId(forumPostData.getId());
	forumPostBanRequest.setReason(reason);

	webClient.request(new WebRequest<ForumPostBanRequest, ForumPostBanResponse>("/forum-rest/post/ban", forumPostBanRequest, ForumPostBanResponse.class, new WebListener<ForumPostBanResponse>() {

	    @Override
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    @Override
	    public void onResponse(final ForumPostBanResponse response) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			if (response.getState() == 1) {
			    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.postBanned));
			    forumPostAdapter.refresh();
			}
		    }
		});
	    }
	}));

    }

    /**
     * Bans another player for the chosen time with a reason; each ban result has its own toast.
     */
    private void sendRequestOnUserBan(final long otherClientId, final BanUserTime banTime, final String reason) {

	BanClientRequest banClientRequest = new BanClientRequest();
	banClientRequest.setBanUserId(otherClientId);
	banClientRequest.setForumBanUserTime(banTime);
	banClientRequest.setReason(reason);

	webClient.request(new WebRequest<BanClientRequest, BanClientResponse>("/service/ban-client", banClientRequest, BanClientResponse.class, new WebListener<BanClientResponse>() {

	    @Override
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    @Override
	    public void onResponse(final BanClientResponse response) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			switch (response.getBanResult()) {
			    case ERROR:
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.banResultError));
				break;

			    case MODERATOR_ACCESS_ERROR:
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.banResultModeratorAccessError));
				break;

			    case OK:
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.banResultOk));
				break;

			    case BAN_REASON_EMPTY:
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.banResultReasonEmptyError));
				break;

			    case USER_ALREADY_BAN:
				PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.banResultUserAlreadyBan));
				break;
			}

		    }
		});
	    }
	}));

    }

    /**
     * Looks up the profile panel's views once and wires its three tabs: player, awards and
     * statistics. The tabs read FriendsUtils, which initDiffProfile fills, so they always show the
     * player loaded last.
     */
    private void setDifferentProfile() {
	diffProfileLayout = mainView.findViewById(R.id.diff_profile_layout_forum);

	diffAvatar = (ImageView) diffProfileLayout.findViewById(R.id.diff_avatar);
	userName = (TextView) diffProfileLayout.findViewById(R.id.userName);
	playerLevel = (TextView) diffProfileLayout.findViewById(R.id.playerLevel);
	playerClanInfo = (TextView) diffProfileLayout.findViewById(R.id.player_clan_info);
	clanView = diffProfileLayout.findViewById(R.id.clanView);
	messageEditText = (EditText) diffProfileLayout.findViewById(R.id.messageEditText);
	messageSendSubmit = diffProfileLayout.findViewById(R.id.messageSend);
	ignoreView = diffProfileLayout.findViewById(R.id.ignoreView);
	fleetIcon = (ImageView) diffProfileLayout.findViewById(R.id.fleetIcon);
	fleetView = diffProfileLayout.findViewById(R.id.fleetView);
	textFleet = (TextView) diffProfileLayout.findViewById(R.id.textFleet);
	friendsIcon = (ImageView) diffProfileLayout.findViewById(R.id.friendsIcon);
	textFriends = (TextView) diffProfileLayout.findViewById(R.id.textFriends);
	friendsView = diffProfileLayout.findViewById(R.id.friendsView);
	banView = diffProfileLayout.findViewById(R.id.banView);

	// AwardContent is built with webClient, so this method must run after webClient is assigned in
	// onCreate.
	awardContent = new AwardContent(this, webClient, (ScrollView) diffProfileLayout.findViewById(R.id.awards_container));
	diffPlayerView = diffProfileLayout.findViewById(R.id.diffPlayerView);
	statisticContent.init(this);

	diffPlayer = diffProfileLayout.findViewById(R.id.diffPlayer);
	diffPlayer.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {

		// Same title as initDiffProfile sets: total maps (losses plus wins), then wins.
		title.setText(getResources().getString(R.string.titleDiffProfile, FriendsUtils.getStatistic().getCountLoseMaps()
			+ FriendsUtils.getStatistic().getCountWinMaps(), FriendsUtils.getStatistic().getCountWinMaps()));

		diffPlayerView.setVisibility(View.VISIBLE);
		awardContent.hide();
		statisticContent.hideAll();
		diffPlayer.setSelected(true);
		diffAwards.setSelected(false);
		diffStatistic.setSelected(false);
	    }
	});
	diffAwards = diffProfileLayout.findViewById(R.id.diffAwards);
	diffAwards.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		title.setText(getResources().getString(R.string.awards));

		diffPlayer.setSelected(false);
		diffAwards.setSelected(true);
		diffStatistic.setSelected(false);

		// Awards are requested for the id FriendsUtils holds, which is the profile last loaded.
		awardContent.fillAwards(FriendsUtils.getFriendID());
		diffPlayerView.setVisibility(View.GONE);
		awardContent.show();
		statisticContent.hideAll();

	    }
	});
	diffStatistic = diffProfileLayout.findViewById(R.id.diffStatistic);
	diffStatistic.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		title.setText(getResources().getString(R.string.settings));

		initStatisticView();
		diffPlayerView.setVisibility(View.GONE);
		awardContent.hide();
		diffPlayer.setSelected(false);
		diffAwards.setSelected(false);
		diffStatistic.setSelected(true);

	    }
	});
    }

    /**
     * Edit and remove menu for a clan post. Nothing opens unless at least one right is granted,
     * and each missing right hides its row.
     */
    private void showClanPostDialog(final ForumPostData forumPostData, final boolean canEdit, final boolean canRemove) {

	if (canEdit || canRemove) {
	    final Dialog dialog = new Dialog(this, R.style.MyDialog);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.forum_clan_post_dlg_cntr);
	    dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    try {
			if (dialog.isShowing()) dialog.dismiss();
		    } catch (Exception e) {
			Logger.error("### dialog.dismiss()", e.getMessage());
		    }
		}
	    });

	    final View editView = dialog.findViewById(R.id.forum_clan_post_edit);
	    if (canEdit) {
		editView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			try {
			    if (dialog.isShowing()) dialog.dismiss();
			} catch (Exception e) {
			    Logger.error("### dialog.dismiss()", e.getMessage());
			}
			showEditPostDialog(forumPostData);
		    }
		});

	    } else {
		editView.setVisibility(View.GONE);
	    }

	    View removeView = dialog.findViewById(R.id.forum_clan_post_remove);
	    if (canRemove) {
		removeView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			try {
			    if (dialog.isShowing()) dialog.dismiss();
			} catch (Exception e) {
			    Logger.error("### dialog.dismiss()", e.getMessage());
			}
			showClanPostRemoveDialog(forumPostData);
		    }
		});
	    } else {
		removeView.setVisibility(View.GONE);
	    }

	    if (!isFinishing()) {
		dialog.show();
	    }
	}
    }

    /**
     * Confirmation before a clan post is removed; only the OK button calls sendRemovePost.
     */
    private void showClanPostRemoveDialog(final ForumPostData forumPostData) {
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.clan_simple_dialog);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		sendRemovePost(forumPostData);
	    }
	});

	dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	((TextView) dialog.findViewById(R.id.info)).setText(getString(R.string.clan_forum_post_remove_question));

	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Edit, remove and state menu for a clan theme; it opens only when at least one right is
     * granted. The state row's label names the action: "close" for an OPEN theme and "open"
     * otherwise. Choosing it goes to the moderator theme dialog, where a reason is entered.
     */
    private void showClanThemeDialog(final ForumThemeData forumThemeData, final boolean canEdit, final boolean canRemove, final boolean canChangeState) {
	if (canEdit || canRemove || canChangeState) {
	    final Dialog dialog = new Dialog(this, R.style.MyDialog);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.forum_clan_theme_dlg_container);
	    dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    try {
			if (dialog.isShowing()) dialog.dismiss();
		    } catch (Exception e) {
			Logger.error("### dialog.dismiss()", e.getMessage());
		    }
		}
	    });

	    final View editView = dialog.findViewById(R.id.forum_clan_theme_edit);
	    if (canEdit) {
		editView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			try {
			    if (dialog.isShowing()) dialog.dismiss();
			} catch (Exception e) {
			    Logger.error("### dialog.dismiss()", e.getMessage());
			}
			showEditThemeDialog(forumThemeData);
		    }
		});
	    } else {
		editView.setVisibility(View.GONE);
	    }

	    View removeView = dialog.findViewById(R.id.forum_clan_theme_remove);
	    if (canRemove) {
		removeView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			try {
			    if (dialog.isShowing()) dialog.dismiss();
			} catch (Exception e) {
			    Logger.error("### dialog.dismiss()", e.getMessage());
			}
			showClanThemeRemoveDialog(forumThemeData);
		    }
		});
	    } else {
		removeView.setVisibility(View.GONE);
	    }

	    View changeStateView = dialog.findViewById(R.id.forum_clan_theme_close);
	    TextView titleView = (TextView) dialog.findViewById(R.id.forum_clan_theme_close_title);
	    // The label is decided before the rights check, so it is set even when the row is hidden.
	    titleView.setText(getString(ForumThemeState.OPEN == forumThemeData.getThemeState() ? R.string.closeForumTheme : R.string.openForumTheme));
	    if (canChangeState) {
		changeStateView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
			try {
			    if (dialog.isShowing()) dialog.dismiss();
			} catch (Exception e) {
			    Logger.error("### dialog.dismiss()", e.getMessage());
			}
			showDialogModeratorMenuTheme(forumThemeData);
		    }
		});
	    } else {
		changeStateView.setVisibility(View.GONE);
	    }

	    if (!isFinishing()) {
		dialog.show();
	    }
	}
    }

    /**
     * Confirmation before a clan theme is removed; only OK calls sendRemoveTheme.
     */
    private void showClanThemeRemoveDialog(final ForumThemeData forumThemeData) {
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.clan_simple_dialog);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		sendRemoveTheme(forumThemeData);
	    }
	});

	dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	((TextView) dialog.findViewById(R.id.info)).setText(getString(R.string.clan_forum_post_remove_question));

	if (!isFinishing()) {
	    dialog.show();
	}
    }
    
    // Добавление в друзья
    private void showDialogAddFriend(final Friend.FriendUnit friendItem) {
	// Confirms a friend request to the given player; yes closes the dialog and sends it with the
	// viewer's id.
	final Dialog mainDialog = new Dialog(this, R.style.MyDialog0);
	mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//Скрываем заголовков диалога
	mainDialog.setContentView(R.layout.confirm_dialog_container);

	//hide all except contain required
	LinearLayout vg = (LinearLayout) mainDialog.findViewById(R.id.dialog_parent);
	// The confirm container holds several dialog bodies. Every child of dialog_parent is hidden,
	// and only confirm_dialog is shown again.
	for (int i = 0, cnt = vg.getChildCount(); i < cnt; i++) {
	    vg.getChildAt(i).setVisibility(View.GONE);
	}
	//get required
	final View viewDialog = mainDialog.findViewById(R.id.confirm_dialog);
	viewDialog.setVisibility(View.VISIBLE);
	viewDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (mainDialog.isShowing()) mainDialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	TextView tvTitle = (TextView) viewDialog.findViewById(R.id.title);
	tvTitle.setText(ForumActivity.this.getResources().getString(R.string.addFriend, friendItem.getFriendsLogin()));
	viewDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (mainDialog.isShowing()) mainDialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		// An IndexOutOfBoundsException from acceptRequest is logged with the viewer's id and not
		// thrown further.
		try {
		    acceptRequest(userId, friendItem.getFriendId(), friendItem.getFriendsLogin());
		} catch (IndexOutOfBoundsException e) {
		    Logger.error("Social outOfBound 1 userId=" + userId, e);
		}
	    }
	});
	viewDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (mainDialog.isShowing()) mainDialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	if (!isFinishing()) {
	    mainDialog.show();
	}
    } 
    
    /**
     * Edits the ignore flags for one player. Here userId is the other player's id and shadows the
     * field. The checkboxes start from the existing IgnoreItem, all off when there is none, and
     * each tap toggles one. Submit sends either a new item or the existing one changed in place.
     */
    private void showDialogIgnoreUser(final long userId, final String login) {
	final IgnoreItem ignoreItem = PiratesFightApp.getInstance().isIgnore(userId);
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.ignore_container);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	final View personalMessage = dialog.findViewById(R.id.personal_message_check);
	personalMessage.setSelected(ignoreItem != null ? ignoreItem.isPrivateMessage() : false);
	personalMessage.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		personalMessage.setSelected(!personalMessage.isSelected());
	    }
	});

	final View inBattleMessage = dialog.findViewById(R.id.in_battle_message_check);
	inBattleMessage.setSelected(ignoreItem != null ? ignoreItem.isBattleMessage() : false);
	inBattleMessage.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		inBattleMessage.setSelected(!inBattleMessage.isSelected());
	    }
	});

	final View forumMessage = dialog.findViewById(R.id.forum_message_check);
	forumMessage.setSelected(ignoreItem != null ? ignoreItem.isForumMessage() : false);
	forumMessage.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		forumMessage.setSelected(!forumMessage.isSelected());
	    }
	});

	dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {

		if (ignoreItem == null) {
		    IgnoreItem newIgnoreItem = new IgnoreItem();
		    newIgnoreItem.setIgnoreClientID(userId);
		    newIgnoreItem.setPrivateMessage(personalMessage.isSelected());
		    newIgnoreItem.setForumMessage(forumMessage.isSelected());
		    newIgnoreItem.setBattleMessage(inBattleMessage.isSelected());
		    newIgnoreItem.setLogin(login);

		    sendIgnore(newIgnoreItem);

		} else {
		    // The cached item is changed before the server answers; on OK sendIgnore then removes
		    // it from the list and adds it back.
		    ignoreItem.setPrivateMessage(personalMessage.isSelected());
		    ignoreItem.setForumMessage(forumMessage.isSelected());
		    ignoreItem.setBattleMessage(inBattleMessage.isSelected());
		    ignoreItem.setLogin(login);
		    sendIgnore(ignoreItem);
		}
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	if (!isFinishing()) {
	    dialog.show();
	}

    }

    /**
     * Bans a post after asking for a reason. An empty reason shows a toast and keeps the dialog
     * open.
     */
    private void showDialogModeratorBanMessage(final ForumPostData forumPostData) {
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.moderator_ban_msg_dlg_cntr);
	final EditText editText = (EditText) dialog.findViewById(R.id.reasonEditText);
	dialog.findViewById(R.id.ban).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		String reason = editText.getText().toString().trim();
		if (reason.length() == 0) {
		    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.banMessageReasonEmptyError));
		} else {
		    sendRequestOnPostBan(forumPostData, reason);
		    try {
			if (dialog.isShowing()) dialog.dismiss();
		    } catch (Exception e) {

		    }
		}
	    }
	});
	dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Bans a player for a time chosen in a spinner. The selected position is passed to
     * BanUserTime.valueOf, so the entries of banTimesItem are read by position. An empty reason
     * keeps the dialog open.
     */
    private void showDialogModeratorBanUser(final long otherClientId) {
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.moderator_ban_user_dialog);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	final EditText editText = (EditText) dialog.findViewById(R.id.reasonEditText);

	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.banTimesItem));
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	final Spinner spinner = (Spinner) dialog.findViewById(R.id.banTime);
	spinner.setAdapter(adapter);
	spinner.setPrompt(getResources().getString(R.string.banTimes));

	dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		String reason = editText.getText().toString().trim();
		if (reason.length() == 0) {
		    PiratesFightApp.getInstance().showToast(ForumActivity.this, ForumActivity.this.getResources().getString(R.string.banResultReasonEmptyError));
		} else {
		    sendRequestOnUserBan(otherClientId, BanUserTime.valueOf(spinner.getSelectedItemPosition()), reason);
		    try {
			if (dialog.isShowing()) dialog.dismiss();
		    } catch (Exception e) {

		    }
		}
	    }
	});
	dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Moderator menu for a post. "User ban" opens the author's profile panel, where the ban button
     * is. The message-ban row is hidden for posts that are already banned.
     */
    private void showDialogModeratorMenuPost(final ForumPostData forumPostData, final long forumPartId) {
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.forum_moderator_post_dlg_cntr);
	dialog.findViewById(R.id.userBan).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		initDiffProfile(forumPostData.getUser().getUserId());
	    }
	});
	View messageBanView = dialog.findViewById(R.id.messageBan);
	if (forumPostData.isBan()) {
	    messageBanView.setVisibility(View.GONE);
	} else {
	    messageBanView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    try {
			if (dialog.isShowing()) dialog.dismiss();
		    } catch (Exception e) {

		    }
		    showDialogModeratorBanMessage(forumPostData);
		}
	    });
	    messageBanView.setVisibility(View.VISIBLE);
	}
	dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Moderator dialog that opens or closes a theme. The button text and reason hint follow the
     * current state. An empty reason shows a toast dialog that closes itself, and the dialog stays
     * open.
     */
    private void showDialogModeratorMenuTheme(final ForumThemeData forumThemeData) {
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

	dialog.setContentView(R.layout.forum_moderator_theme_dialog_cntr);
	TextView title = (TextView) dialog.findViewById(R.id.title);
	title.setText(getResources().getString(R.string.themeTitles) + ":" + forumThemeData.getTitle());
	final EditText editText = (EditText) dialog.findViewById(R.id.reasonEditText);
	TextView yesTextButton = (TextView) dialog.findViewById(R.id.forum_yes_text);

	switch (forumThemeData.getThemeState()) {
	    case OPEN:
		yesTextButton.setText(getResources().getString(R.string.closeForumTheme));
		editText.setHint(R.string.reasonCloseForumTheme);
		break;

	    case CLOSED:
		yesTextButton.setText(getResources().getString(R.string.openForumTheme));
		editText.setHint(R.string.reasonOpenForumTheme);
		break;
	}

	yesTextButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		String reason = editText.getText().toString().trim();
		if (reason.length() == 0) {
		    showToastDialog(getResources().getString(forumThemeData.getThemeState() == ForumThemeState.CLOSED ? R.string.openThemeEmptyError : R.string.closeThemeEmptyError));
		} else {
		    sendRequestOnChangeThemeState(forumThemeData, reason);
		    try {
			if (dialog.isShowing()) dialog.dismiss();
		    } catch (Exception e) {

		    }
		}
	    }
	});
	dialog.findViewById(R.id.forum_no_container).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Confirmation before removing a member from the fleet. Yes leaves the dialog open;
     * removeFromFleet closes it when the server answers.
     */
    private void showDialogRemoveFleet(final long id, final String login) {

	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.remove_member_from_fleet_dialog);

	TextView textRemove = (TextView) dialog.findViewById(R.id.textRemove);
	textRemove.setText(getResources().getString(R.string.removeMemberFromFleet, login));

	dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		removeFromFleet(id, login, dialog);
	    }
	});

	dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }
    
    /**
     * Confirms removing a friend; yes closes the dialog and calls removeFriend with the viewer's
     * id.
     */
    private void showDialogRemoveFriend(final Friend.FriendUnit friendItem) {
	final Dialog mainDialog = new Dialog(this, R.style.MyDialog0);
	mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// Скрываем заголовков диалога
	mainDialog.setContentView(R.layout.confirm_dialog_container);

	// hide all except contain required
	LinearLayout vg = (LinearLayout) mainDialog.findViewById(R.id.dialog_parent);
	for (int i = 0, cnt = vg.getChildCount(); i < cnt; i++) {
	    vg.getChildAt(i).setVisibility(View.GONE);
	}
	// get required
	final View viewDialog = mainDialog.findViewById(R.id.confirm_dialog);
	viewDialog.setVisibility(View.VISIBLE);

	viewDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		try {
		    if (mainDialog.isShowing()) mainDialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	TextView tvTitle = (TextView) mainDialog.findViewById(R.id.title);
	tvTitle.setText(getResources().getString(R.string.removeFriend, friendItem.getFriendsLogin()));
	viewDialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		try {
		    if (mainDialog.isShowing()) mainDialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		removeFriend(userId, friendItem.getFriendId(), friendItem.getFriendsLogin());
	    }
	});

	viewDialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		try {
		    if (mainDialog.isShowing()) mainDialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	if (!isFinishing()) {
	    mainDialog.show();
	}
    }

    /**
     * Reuses the new-post layout, prefilled with the post's text. Trimmed, non-empty text is sent
     * as the edit.
     */
    private void showEditPostDialog(final ForumPostData forumPostData) {

	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.forum_new_post);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	final EditText editText = (EditText) dialog.findViewById(R.id.newMessageInPost);
	editText.setText(forumPostData.getText());
	dialog.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		if (editText.getText().toString().trim().length() != 0) {
		    sendEditPost(forumPostData, editText.getText().toString().trim());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Reuses the post editor to rename a theme; the field starts with the current title.
     */
    private void showEditThemeDialog(final ForumThemeData forumThemeData) {
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.forum_new_post);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	final EditText editText = (EditText) dialog.findViewById(R.id.newMessageInPost);
	editText.setText(forumThemeData.getTitle());
	dialog.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
		if (editText.getText().toString().trim().length() != 0) {
		    sendEditTheme(forumThemeData, editText.getText().toString().trim());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Invite-to-fleet dialog. The last invite text is kept in preferences, and the field is
     * prefilled with it. The text is saved when yes is tapped, before the send result is known.
     */
    private void showInviteFleet(final long id) {

	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.invite_eskadra_dialog);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	String inviteMessage = sharedPreference.getString("inviteMessage", null);

	final EditText editText = (EditText) dialog.findViewById(R.id.message);
	editText.setText(inviteMessage);

	dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {

		String message = editText.getText().toString().trim();
		SharedPreference.savePreferences("inviteMessage", message);

		sendInviteFleet(id, message, dialog);
	    }
	});

	dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Offers to create a fleet after an invite failed for lack of one. createFleet closes this
     * dialog when the server answers.
     */
    private void showNotExistFleetDialog() {
	final Dialog dialog = new Dialog(this, R.style.MyDialog);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.not_exist_eskadra_dialog);
	dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});

	dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		createFleet(dialog);
	    }
	});

	dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		try {
		    if (dialog.isShowing()) dialog.dismiss();
		} catch (Exception e) {
		    Logger.error("### dialog.dismiss()", e.getMessage());
		}
	    }
	});
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Timed message dialog. The handler dismisses it after 2000 ms through dismissDialog, which
     * also copes with a dialog that was never shown.
     */
    private void showToastDlg(final String message) {

	final Dialog dialog = new Dialog(ForumActivity.this, R.style.MyDialog0);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog_toast);
	View dialogToast = dialog.findViewById(R.id.dialog_toast);
	TextView dialogToastMsg = (TextView) dialogToast.findViewById(R.id.dialog_toast_msg);
	dialogToastMsg.setText(message);
	handler.postDelayed(new Runnable() {
	    public void run() {
		dismissDialog(dialog);
	    }
	}, 2000);
	if (!isFinishing()) {
	    dialog.show();
	}
    }

    /**
     * Decides whether createNew is offered and which tag it carries. In THEME, only the granted
     * case changes anything: it needs the THEME_CREATE privilege, an open part and a viewer who is
     * not banned. In POST, clan parts need an open theme, where THEME1 and THEME2 also need their
     * own create privilege. Non-clan parts need POST_CREATE, an open theme and a viewer who is not
     * banned.
     */
    private void updateCreateNewView() {
	if (forumState != null) {
	    switch (forumState) {
		case FAQ:
		case PART:
		    createNew.setTag(null);
		    createNew.setVisibility(View.GONE);

		    break;
		case THEME:
		    ForumPartData currentPart = ForumUtils.getCurrentPart();
		    if (currentPart != null) {
			if (ForumUtils.checkPrivilege(ForumUserAction.THEME_CREATE)) {
			    if (currentPart.getState() == ForumPartState.OPEN) {
				if (!PiratesFightApp.getInstance().getClientData().isBan()) {
				    createNew.setTag(THEME_CREATE);
				    createNew.setVisibility(View.VISIBLE);
				}
			    }
			}
		    }
		    break;

		case POST:
		    currentPart = ForumUtils.getCurrentPart();
		    ForumThemeData currentTheme = ForumUtils.getCurrentTheme();
		    if (currentPart != null && Boolean.TRUE.equals(currentPart.getIsClan())) {
			if (currentTheme != null && (currentTheme.getThemeState() == ForumThemeState.OPEN)) {
			    if (!("THEME1".equals(currentTheme.getKey()) || "THEME2".equals(currentTheme.getKey()))
				    || ("THEME1".equals(currentTheme.getKey()) && ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME1_POST_CREATE))
				    || ("THEME2".equals(currentTheme.getKey()) && ForumUtils.checkPrivilege(ForumUserAction.CLAN_THEME2_POST_CREATE))) {
				createNew.setVisibility(View.VISIBLE);
				createNew.setTag(CLAN_POST_CREATE);
			    } else {
				createNew.setVisibility(View.GONE);
				createNew.setTag(null);
			    }
			} else {
			    createNew.setVisibility(View.GONE);
			    createNew.setTag(null);
			}
		    } else if (ForumUtils.checkPrivilege(ForumUserAction.POST_CREATE)) {
			if ((currentTheme != null) && currentTheme.getThemeState() == ForumThemeState.OPEN
				&& !PiratesFightApp.getInstance().getClientData().isBan()) {
			    createNew.setTag(POST_CREATE);
			    createNew.setVisibility(View.VISIBLE);
			} else {
			    createNew.setTag(null);
			    createNew.setVisibility(View.GONE);
			}
		    } else {
			createNew.setTag(null);
			createNew.setVisibility(View.GONE);
		    }

		    break;
	    }
	}
    }

    /**
     * Requests limit FAQ items starting at index start, together with the total count. The answers
     * are passed through two MUtil rewrites and cached in ForumUtils for the page picker. In
     * pagination mode the list then jumps to index limit. That index is the first item of the
     * chosen page, because callers pass limit = 10 × the page index.
     */
    public void createMoreFaqItems(int start, final int limit, final boolean inPagination) {
	ForumFaqItemListRequest forumFaqItemListRequest = new ForumFaqItemListRequest();
	forumFaqItemListRequest.setLimitFrom(start);
	forumFaqItemListRequest.setLimitCount(limit);
	forumFaqItemListRequest.setRequestCount(true);
	webClient.request(new WebRequest<ForumFaqItemListRequest, ForumFaqItemListResponse>("/forum-rest/faq/items", forumFaqItemListRequest, ForumFaqItemListResponse.class, new WebListener<ForumFaqItemListResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			showWait(false);
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumFaqItemListResponse forumFaqItemListResponse) {
		runOnUiThread(new Runnable() {
		    public void run() {
			List<ForumFaqItemData> list = forumFaqItemListResponse.getFaqItemDataList();
			for (ForumFaqItemData item : list) {
			    // The HTML rewrite runs before the admin rewrite, and each result feeds the next.
			    item.setAnswer(MUtil.replaceHTMLtext(item.getAnswer()));
			    item.setAnswer(MUtil.replaceAdminHTMLtext(item.getAnswer()));
			}
			ForumUtils.setForumFaqItemListResponse(forumFaqItemListResponse);
			forumFaqAdapter.takeMoreItems(forumFaqItemListResponse.getCount(), list);
			if (inPagination) {
			    forumFaqAdapter.getListView().setSelection(limit);
			}
			showWait(false);
		    }
		});
	    }
	}));
    }

    /**
     * Part counterpart of createMoreFaqItems. Errors go to onErrorHandler. In pagination mode the
     * selection uses the adapter's current page, which the caller has already set to the target
     * page.
     */
    public void createMorePartItems(int start, int limit, final boolean inPagination) {

	ForumTopicRequest forumTopicRequest = new ForumTopicRequest();
	forumTopicRequest.setLimit(limit);
	forumTopicRequest.setStart(start);
	forumTopicRequest.setRequestCount(true);
	webClient.request(new WebRequest<ForumTopicRequest, ForumTopicResponse>("/forum-rest/part/parts", forumTopicRequest, ForumTopicResponse.class, new WebListener<ForumTopicResponse>() {
	    public void onError(final ErrorResponse response) {
		onErrorHandler(response);
	    }

	    public void onResponse(final ForumTopicResponse forumTopicResponse) {
		runOnUiThread(new Runnable() {
		    public void run() {
			List<ForumPartData> list = forumTopicResponse.getForumPartDataList();
			for (ForumPartData item : list) {
			    item.setTitle(MUtil.replaceHTMLtext(item.getTitle()));
			    item.setTitle(MUtil.replaceAdminHTMLtext(item.getTitle()));
			}
			ForumUtils.setForumTopicResponse(forumTopicResponse);
			forumPartAdapter.takeMoreItems(forumTopicResponse.getCount(), list);
			if (inPagination) {
			    // Example: a target page of 3 selects (3 - 1) * 10 = item 20.
			    forumPartAdapter.getListView().setSelection(((forumPartAdapter.getCurrentPage() - 1) * ITEM_PER_PAGE));
			}
			pagination.setEnabled(true);
			showWait(false);
		    }
		});
	    }
	}));
    }

    /**
     * Loads posts of the theme whose id is stored in ForumUtils, so setCurrentThemeId must have
     * run before. The selection and caching follow the FAQ version. An error also clears the
     * refresh tag.
     */
    public void createMorePostItems(int start, final int limit, final boolean inPagination) {

	ForumPostListRequest forumPostListRequest = new ForumPostListRequest();
	forumPostListRequest.setForumThemeId(ForumUtils.getCurrentThemeId());
	forumPostListRequest.setLimitFrom(start);
	forumPostListRequest.setLimitCount(limit);
	forumPostListRequest.setRequestCount(true);
	webClient.request(new WebRequest<ForumPostListRequest, ForumPostListResponse>("/forum-rest/post/posts", forumPostListRequest, ForumPostListResponse.class, new WebListener<ForumPostListResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			showWait(false);
			refresh.setTag(null);
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumPostListResponse forumPostListResponse) {
		runOnUiThread(new Runnable() {
		    public void run() {
			List<ForumPostData> list = forumPostListResponse.getForumPostDataList();
			for (ForumPostData item : list) {
			    item.setText(MUtil.replaceHTMLtext(item.getText()));
			    item.setText(MUtil.replaceAdminHTMLtext(item.getText()));
			}
			ForumUtils.setForumPostListResponse(forumPostListResponse);
			forumPostAdapter.takeMoreItems(forumPostListResponse.getCount(), list);
			if (inPagination) {
			    forumPostAdapter.getListView().setSelection(limit);
			}
			pagination.setEnabled(true);
			showWait(false);
		    }
		});
	    }
	}));
    }

    /**
     * Loads themes of the part stored through setCurrentTopicId. Both a response and an error
     * clear the refresh tag.
     */
    public void createMoreThemeItems(int start, final int limit, final boolean inPagination) {
	ForumThemeListRequest forumThemeListRequest = new ForumThemeListRequest();
	forumThemeListRequest.setForumPartId(ForumUtils.getCurrentTopicId());
	forumThemeListRequest.setLimitFrom(start);
	forumThemeListRequest.setLimitCount(limit);
	forumThemeListRequest.setRequestCount(true);
	webClient.request(new WebRequest<ForumThemeListRequest, ForumThemeListResponse>("/forum-rest/theme/themes", forumThemeListRequest, ForumThemeListResponse.class, new WebListener<ForumThemeListResponse>() {
	    public void onError(final ErrorResponse response) {
		runOnUiThread(new Runnable() {
		    public void run() {
			showWait(false);
			refresh.setTag(null);
			ClientUtils.onErrorAction(response, ForumActivity.this);
		    }
		});
	    }

	    public void onResponse(final ForumThemeListResponse themeListResponse) {
		runOnUiThread(new Runnable() {
		    public void run() {
			List<ForumThemeData> list = themeListResponse.getForumThemeDataList();
			for (ForumThemeData item : list) {
			    item.setTitle(MUtil.replaceHTMLtext(item.getTitle()));
			    item.setTitle(MUtil.replaceAdminHTMLtext(item.getTitle()));
			}
			ForumUtils.setForumThemeListResponse(themeListResponse);
			forumThemeAdapter.takeMoreItems(themeListResponse.getCount(), list);
			if (inPagination) {
			    forumThemeAdapter.getListView().setSelection(limit);
			}
			refresh.setTag(null);
			pagination.setEnabled(true);
			showWait(false);
		    }
		});
	    }
	}));
    }

    /**
     * Shared dismiss helper; an exception is logged and not thrown further.
     */
    public void dismissDialog(Dialog dialog) {
	try {
	    if (dialog.isShowing()) dialog.dismiss();
	} catch (Exception e) {
	    Logger.error("### dialog.dismiss()", e.getMessage());
	}
    }

    @Override
    public Activity getActivity() {
	return this;
    }

    @Override
    public View getHeader() {
	return null;
    }

    @Override
    public View getHeaderView() {
	return null;
    }

    /**
     * Fetches the clan of the given player. These callbacks are not wrapped in runOnUiThread; the
     * notifier from initDiffProfileClanData posts its own view changes.
     */
    public void sendGetClanDiffProfileDataRequest(final long id, final ResponseNotifier responseNotifier) {
	showWait(true);
	ClanRequest clanRequest = new ClanRequest();
	clanRequest.setClientID(id);
	webClient.request(new WebRequest<ClanRequest, Clan>("/service/clan/get-clan-diff-profile", clanRequest, Clan.class, new WebListener<Clan>() {
	    @Override
	    public void onError(final ErrorResponse response) {
		onErrorHandler(response);
	    }

	    @Override
	    public void onResponse(Clan response) {
		if (responseNotifier != null) {
		    responseNotifier.notifyResponse(response);
		}
		showWait(false);
	    }
	}));
    }

    /**
     * Sends a clan invite. Only OK and CLAN_OWNER_ERROR show a toast; other statuses only hide the
     * wait overlay.
     */
    public void sendInviteRequest(final long id) {
	showWait(true);
	ClanRequest clanRequest = new ClanRequest();
	clanRequest.setClientID(id);
	webClient.request(new WebRequest<ClanRequest, ClanResponse>("/service/clan/send-invite", clanRequest, ClanResponse.class, new WebListener<ClanResponse>() {
	    @Override
	    public void onError(final ErrorResponse response) {
		onErrorHandler(response);
	    }

	    @Override
	    public void onResponse(final ClanResponse response) {
		switch (response.getClanResponseStatus()) {
		    case OK:
			PiratesFightApp.getInstance().showToast(ForumActivity.this, getString(R.string.clan_invite_sended));
			break;
		    case CLAN_OWNER_ERROR:
			PiratesFightApp.getInstance().showToast(ForumActivity.this, getString(R.string.clan_invite_owner_error));
			break;
		}
		showWait(false);
	    }
	}));
    }

    /**
     * Removes a member from the viewer's clan. CLAN_MEMBER_ALREADY_REMOVED counts as success, and
     * only in those two cases is the notifier called.
     */
    public void sendRemoveClanMemberByOfficerRequest(final ResponseNotifier responseNotifier, long clientId) {
	showWait(true);
	ClanRequest clanRequest = new ClanRequest();
	clanRequest.setClientID(clientId);
	webClient.request(new WebRequest<ClanRequest, ClanResponse>("/service/clan/remove-clan-member-by-officer", clanRequest, ClanResponse.class, new WebListener<ClanResponse>() {
	    @Override
	    public void onError(final ErrorResponse response) {
		onErrorHandler(response);
	    }

	    @Override
	    public void onResponse(final ClanResponse response) {
		switch (response.getClanResponseStatus()) {
		    case CLAN_MEMBER_UNDEFINED:
			PiratesFightApp.getInstance().showToast(ForumActivity.this, getString(R.string.clan_member_undefined));
			break;
		    case ERROR:
			PiratesFightApp.getInstance().showToast(ForumActivity.this, getString(R.string.internal_error));
			break;
		    case CLAN_MEMBER_ALREADY_REMOVED:
		    case OK:
			// The success message is formatted with an empty string for its argument.
			PiratesFightApp.getInstance().showToast(ForumActivity.this, getString(R.string.clan_remove_member_response_ok2, ""));
			if (responseNotifier != null) {
			    responseNotifier.notifyResponse(response);
			}
			break;
		}
		showWait(false);
	    }
	}));
    }

    /**
     * Builds the dialog inside runOnUiThread, so network callbacks can call it safely. OK closes
     * the dialog and then sends the removal.
     */
    public void showClanMemberRemoveByOfficerDialog(final ResponseNotifier responseNotifier, final long clientID, final String clanName, final String clientLogin) {
	runOnUiThread(new Runnable() {
	    public void run() {
		final Dialog dialog = new Dialog(ForumActivity.this, R.style.MyDialog3);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.clan_simple_dialog);
		final TextView info = (TextView) dialog.findViewById(R.id.info);
		info.setText(getString(R.string.clan_remove_member_question, new Object[]{clanName, clientLogin}));
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			dismissDialog(dialog);
		    }
		});
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			dismissDialog(dialog);
		    }
		});
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			dismissDialog(dialog);
			sendRemoveClanMemberByOfficerRequest(responseNotifier, clientID);
		    }
		});
		if (!isFinishing()) {
		    dialog.show();
		}
	    }

	});
    }

    /**
     * Confirmation before inviting a player to the clan; built on the UI thread like the removal
     * dialog.
     */
    public void showClanSendInviteDialog(final long id) {
	runOnUiThread(new Runnable() {
	    public void run() {
		final Dialog dialog = new Dialog(ForumActivity.this, R.style.MyDialog3);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.clan_simple_dialog);
		final TextView info = (TextView) dialog.findViewById(R.id.info);
		info.setText(getString(R.string.clan_invite_send_question));
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			dismissDialog(dialog);
		    }
		});
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			dismissDialog(dialog);
		    }
		});
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			dismissDialog(dialog);
			sendInviteRequest(id);
		    }
		});
		if (!isFinishing()) {
		    dialog.show();
		}
	    }

	});
    }

    /**
     * Runs straight away on the main thread; from any other thread it is posted there, because
     * dialogs must be created on the UI thread.
     */
    public void showToastDialog(final String message) {
	if (Looper.myLooper() == Looper.getMainLooper()) {
	    showToastDlg(message);
	} else {
	    runOnUiThread(new Runnable() {
		public void run() {
		    showToastDlg(message);
		}
	    });
	}
    }

    /**
     * The list levels that forumState moves through.
     */
    private enum ForumState {
	PART, THEME, POST, FAQ
    }

    /**
     * Supplies images for forum HTML. It looks first for a file of that name in the external
     * resources directory, then for one of a fixed set of bundled icons, and returns null
     * otherwise. Size follows the display height: up to 320 gives 30 px, up to 480 gives 40, up to
     * 800 gives 60, and anything larger gives 75. For example, an 854-pixel-tall display gets
     * 75×75.
     */
    public class ImageForumGetter implements Html.ImageGetter {

	@Override
	public Drawable getDrawable(String source) {
	    // The directory is looked up again on every call, with the same name onCreate used for
	    // externalDir.
	    Drawable d = SoftResources.get((FileUtils.createExternalDir(ForumActivity.this, "resources")).toString() + "/" + source);
	    if (d != null) {
		if (display.getHeight() <= 320) {
		    d.setBounds(0, 0, 30, 30);
		} else if (display.getHeight() <= 480) {
		    d.setBounds(0, 0, 40, 40);
		} else if (display.getHeight() <= 800) {
		    d.setBounds(0, 0, 60, 60);
		} else if (display.getHeight() <= 1200) {
		    d.setBounds(0, 0, 75, 75);
		} else {
		    d.setBounds(0, 0, 75, 75);
		}
		return d;
	    }
	    int id = -1;

	    // Only these file names have a bundled fallback; any other name returns null.
	    if (source.equals("progress_bar_real_coin.png")) {
		id = R.drawable.gold_icon;
	    } else if (source.equals("progress_bar_coin.png")) {
		id = R.drawable.silver_icon;
	    } else if (source.equals("accuracy_icon.png")) {
		id = R.drawable.accuracy_icon;
	    } else if (source.equals("renew_icon.png")) {
		id = R.drawable.renew_icon;
	    } else if (source.equals("range_icon.png")) {
		id = R.drawable.range_icon;
	    } else if (source.equals("number_icon.png")) {
		id = R.drawable.number_icon;
	    } else if (source.equals("real_coin.png")) {
		id = R.drawable.progress_money2;
	    } else if (source.equals("coin.png")) {
		id = R.drawable.progress_money1;
	    } else {
		return null;
	    }

	    d = SoftResources.get(id);
	    if (display.getHeight() <= 320) {
		d.setBounds(0, 0, 30, 30);
	    } else if (display.getHeight() <= 480) {
		d.setBounds(0, 0, 40, 40);
	    } else if (display.getHeight() <= 800) {
		d.setBounds(0, 0, 60, 60);
	    } else if (display.getHeight() <= 1200) {
		d.setBounds(0, 0, 75, 75);
	    } else {
		d.setBounds(0, 0, 75, 75);
	    }
	    return d;
	}
    }

    /**
     * Holds the row's TextView, so a recycled row does not search its views again.
     */
    static class ViewHolder {
	public TextView textView;
    }

    /**
     * Rows of the page picker. Each entry is labelled "page N", and the entry for the current
     * level's current page (position == currentPage - 1) is drawn in the grey style, the rest in
     * the shadowed style.
     */
    public class PaginationAdapter extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] names;

	public PaginationAdapter(Activity context, String[] names) {
	    super(context, R.layout.rowlayout, names);
	    this.context = context;
	    this.names = names;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

	    View rowView = view;

	    // reuse views
	    ViewHolder viewHolder = null;
	    // A new row is inflated only when there is none to recycle; recycled rows bring their
	    // ViewHolder in the tag.
	    if (rowView == null) {
		LayoutInflater inflater = context.getLayoutInflater();
		rowView = inflater.inflate(R.layout.forum_pagination, null, true);
		viewHolder = new ViewHolder();
		viewHolder.textView = (TextView) rowView.findViewById(R.id.page);
		rowView.setTag(viewHolder);
	    } else {
		viewHolder = (ViewHolder) rowView.getTag();
	    }

	    viewHolder.textView.setText(getResources().getString(R.string.page, names[position]));

	    // The current page is read from the adapter that matches forumState, so the highlight
	    // follows the level the picker was opened for.
	    switch (forumState) {
		case FAQ:

		    if (position == forumFaqAdapter.getCurrentPage() - 1) {
			viewHolder.textView.setTextAppearance(ForumActivity.this, R.style.text_style_2_grey);
		    } else {
			viewHolder.textView.setTextAppearance(ForumActivity.this, R.style.text_style_2_shadow);
		    }
		    break;

		case PART:

		    if (position == forumPartAdapter.getCurrentPage() - 1) {
			viewHolder.textView.setTextAppearance(ForumActivity.this, R.style.text_style_2_grey);
		    } else {
			viewHolder.textView.setTextAppearance(ForumActivity.this, R.style.text_style_2_shadow);
		    }
		    break;

		case THEME:

		    if (position == forumThemeAdapter.getCurrentPage() - 1) {
			viewHolder.textView.setTextAppearance(ForumActivity.this, R.style.text_style_2_grey);
		    } else {
			viewHolder.textView.setTextAppearance(ForumActivity.this, R.style.text_style_2_shadow);
		    }
		    break;

		case POST:

		    if (position == forumPostAdapter.getCurrentPage() - 1) {
			viewHolder.textView.setTextAppearance(ForumActivity.this, R.style.text_style_2_grey);
		    } else {
			viewHolder.textView.setTextAppearance(ForumActivity.this, R.style.text_style_2_shadow);
		    }
		    break;

	    }

	    return rowView;
	}
    }
}
