package com.talbevan.server;

import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainer;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageStatus;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainer;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesRequestType;

import com.talbevan.piratesfight.client.bean.forum.*;
import com.talbevan.tank.common.net.bean.clan.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Stand-in for the web server's social services (friends, private messages, clans, forum), part of the web
 * server stand-in: the players it knows, friendships, friend requests and messages are kept in
 * memory for the run, so that what a request writes is what the next read shows. The one player
 * of the web server is the one who asks; other players are added with addPlayer, forum parts with addPart.
 */
public class SocialServer {

	public interface Registry {
		void on(String path, Class<?> requestClass, Function<Object, Object> answer);
	}

	private final ClientData player;
	private final Map<Long, String> players = new LinkedHashMap<Long, String>();
	private final Set<List<Long>> friends = new LinkedHashSet<List<Long>>();
	private final Set<List<Long>> requests = new LinkedHashSet<List<Long>>();
	private final List<MessageSend> messages = new ArrayList<MessageSend>();
	private final List<Clan> clans = new ArrayList<Clan>();
	private final Map<Long, ClanMember> members = new LinkedHashMap<Long, ClanMember>();
	private final Map<Long, Long> invites = new LinkedHashMap<Long, Long>();
	private final List<String> clanMessages = new ArrayList<String>();
	private final List<ForumPartData> parts = new ArrayList<ForumPartData>();
	private final List<ForumThemeData> themes = new ArrayList<ForumThemeData>();
	private final List<ForumPostData> posts = new ArrayList<ForumPostData>();

	public SocialServer(ClientData player) {
		this.player = player;
		players.put(player.getId(), player.getLogin());
	}

	public void register(Registry registry) {
		registry.on("/service/friends-container-service", FriendsContainerRequest.class,
				request -> friends((FriendsContainerRequest) request));
		registry.on("/service/message-send", MessageSendRequest.class, request -> send((MessageSendRequest) request));
		registry.on("/service/messages-container", MessagesContainerRequest.class,
				request -> messages((MessagesContainerRequest) request));
		registry.on("/service/clan/create-clan", ClanRequest.class, request -> createClan((ClanRequest) request));
		registry.on("/service/clan/get-clan", ClanRequest.class, request -> clan(ClanResponseStatus.OK));
		registry.on("/service/clan/get-clan-profile", ClanRequest.class, request -> clanOf(player.getId()) == null ? new Clan() : clanOf(player.getId()));
		registry.on("/service/clan/get-clan-diff-profile", ClanRequest.class,
				request -> clanOf((Long) get(request, "clientID")));
		registry.on("/service/clan/send-invite", ClanRequest.class, request -> invite((ClanRequest) request));
		registry.on("/service/clan/set-rank", ClanRequest.class, request -> setRank((ClanRequest) request));
		registry.on("/service/clan/send-clan-message", ClanRequest.class, request -> clanMessage((ClanRequest) request));
		registry.on("/service/clan/check-message", ClanRequest.class, request -> lastClanMessage());
		registry.on("/service/clan/get-clan-rating-top", ClanRatingRequest.class, request -> clanRating());
		registry.on("/service/clan/get-clan-rating-my", ClanRatingRequest.class, request -> clanRating());
		registry.on("/forum-rest/user/actions", ForumUserActionRequest.class, request -> actions());
		registry.on("/forum-rest/part/parts", ForumTopicRequest.class, request -> parts((ForumTopicRequest) request));
		registry.on("/forum-rest/theme/themes", ForumThemeListRequest.class, request -> themes((ForumThemeListRequest) request));
		registry.on("/forum-rest/post/posts", ForumPostListRequest.class, request -> posts((ForumPostListRequest) request));
		registry.on("/forum-rest/theme/create", ForumThemeCreateRequest.class,
				request -> createTheme((ForumThemeCreateRequest) request));
		registry.on("/forum-rest/post/create", ForumPostCreateRequest.class,
				request -> createPost((ForumPostCreateRequest) request));
		registry.on("/forum-rest/theme/edit", ForumActionRequest.class, request -> edit(themes, (ForumActionRequest) request));
		registry.on("/forum-rest/post/edit", ForumActionRequest.class, request -> edit(posts, (ForumActionRequest) request));
		registry.on("/forum-rest/theme/remove", ForumActionRequest.class, request -> remove(themes, (ForumActionRequest) request));
		registry.on("/forum-rest/post/remove", ForumActionRequest.class, request -> remove(posts, (ForumActionRequest) request));
	}

	public synchronized long addPart(String title) {
		ForumPartData part = new ForumPartData();
		set(part, "id", (long) parts.size() + 1);
		set(part, "title", title);
		set(part, "ord", parts.size());
		set(part, "state", ForumPartState.OPEN);
		set(part, "forumUserData", user());
		parts.add(part);
		return part.getId();
	}

	public synchronized long addPlayer(String login) {
		long id = players.size() + 1;
		players.put(id, login);
		return id;
	}

	/**
	 * A friend request from another player to the one player.
	 */
	public synchronized void requestFriend(long from) {
		requests.add(List.of(from, player.getId()));
	}

	private synchronized FriendsContainerResponse friends(FriendsContainerRequest request) {
		long self = player.getId();
		long other = request.getOtherId();
		FriendsContainer container = new FriendsContainer();
		container.setFriendsRequestType(request.getFriendsRequestType());
		List<Long> found = new ArrayList<Long>();
		switch (request.getFriendsRequestType()) {
		case SEARCH_FRIENDS:
			for (Map.Entry<Long, String> entry : players.entrySet()) {
				if (entry.getKey() != self && entry.getValue().contains(request.getFriendSearchLogin())) {
					found.add(entry.getKey());
				}
			}
			break;
		case GET_FRIENDS_MY:
			container.setFriendsRequestType(FriendsRequestType.MY_FRIENDS);
			for (List<Long> pair : friends) {
				if (pair.contains(self)) {
					found.add(pair.get(0) == self ? pair.get(1) : pair.get(0));
				}
			}
			break;
		case GET_FRIENDS_REQUESTS:
			container.setFriendsRequestType(FriendsRequestType.REQUEST_FRIENDS);
			for (List<Long> pair : requests) {
				if (pair.get(1) == self) {
					found.add(pair.get(0));
				}
			}
			break;
		case FRIEND_REQUEST:
			// a request back from the one who asked makes the two friends
			if (requests.remove(List.of(other, self))) {
				friends.add(List.of(other, self));
			} else if (!isFriend(self, other)) {
				requests.add(List.of(self, other));
			}
			container.setAdded(true);
			break;
		case FRIEND_IS_REQUEST_OR_IS_FRIEND:
			container.setFriend(isFriend(self, other));
			container.setRequest(requests.contains(List.of(self, other)));
			container.setExistRequestFriend(requests.contains(List.of(other, self)));
			break;
		case REMOVE_REQUEST:
			container.setRemoved(requests.remove(List.of(other, self)) | requests.remove(List.of(self, other)));
			break;
		case REMOVE_FRIEND:
			container.setRemoved(friends.remove(List.of(self, other)) | friends.remove(List.of(other, self)));
			break;
		default:
			break;
		}
		List<Friend> list = new ArrayList<Friend>();
		for (int i = request.getStart(); i < found.size() && (request.getLimit() == 0 || list.size() < request.getLimit()); i++) {
			Friend friend = new Friend();
			friend.setFriendId(found.get(i));
			friend.setFriendLogin(players.get(found.get(i)));
			friend.setFriend(isFriend(self, found.get(i)));
			friend.setOnline(false);
			friend.setLastVisitDate(System.currentTimeMillis());
			list.add(friend);
		}
		container.setListFriends(list);
		container.setAllFriendsCount(found.size());
		container.setStart(request.getStart());
		container.setLimit(request.getLimit());
		FriendsContainerResponse response = new FriendsContainerResponse();
		response.setLogin(player.getLogin());
		response.setFriendsContainer(container);
		return response;
	}

	private boolean isFriend(long a, long b) {
		return friends.contains(List.of(a, b)) || friends.contains(List.of(b, a));
	}

	private synchronized MessageSendResponse send(MessageSendRequest request) {
		MessageSend message = request.getMessage();
		MessageSendResponse response = new MessageSendResponse();
		if (!players.containsKey(message.getReceiverId()) || message.getText() == null) {
			response.setMessageStatus(MessageStatus.INNER_ERROR);
			return response;
		}
		set(message, "messageId", (long) messages.size() + 1);
		message.setSenderId(player.getId());
		message.setSenderLogin(player.getLogin());
		message.setReceiverLogin(players.get(message.getReceiverId()));
		set(message, "date", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
		messages.add(message);
		response.setMessageStatus(MessageStatus.SUCCESS);
		response.setMessageSend(message);
		return response;
	}

	/**
	 * DIALOGS gives the last message with each partner, newest first; DIALOG_MESSAGES the messages
	 * between the two players of the given message; DELETE_DIALOG removes those.
	 */
	private synchronized MessagesContainerResponse messages(MessagesContainerRequest request) {
		MessagesContainer container = new MessagesContainer();
		container.setMessagesRequestType(request.getMessagesRequestType());
		List<MessageSend> found = new ArrayList<MessageSend>();
		MessageSend of = request.getMessageId() > 0 && request.getMessageId() <= messages.size()
				? messages.get((int) request.getMessageId() - 1) : null;
		switch (request.getMessagesRequestType()) {
		case DIALOGS:
			Set<Long> partners = new LinkedHashSet<Long>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				MessageSend message = messages.get(i);
				if (message.getText() != null && partners.add(partner(message))) {
					found.add(message);
				}
			}
			break;
		case DIALOG_MESSAGES:
		case DELETE_DIALOG:
			for (MessageSend message : messages) {
				if (of != null && message.getText() != null && partner(message) == partner(of)) {
					found.add(message);
				}
			}
			if (request.getMessagesRequestType() == MessagesRequestType.DELETE_DIALOG) {
				for (MessageSend message : found) {
					message.setText(null);
				}
				found.clear();
			}
			break;
		default:
			break;
		}
		List<MessageSend> page = found.subList(Math.min(request.getStart(), found.size()),
				request.getLimit() == 0 ? found.size() : Math.min(request.getStart() + request.getLimit(), found.size()));
		container.setListDialogs(new ArrayList<MessageSend>(page));
		container.setListMessagesDialogs(new LinkedList<MessageSend>(page));
		container.setAllCount(found.size());
		container.setReceivedAllCount(found.size());
		container.setStart(request.getStart());
		container.setLimit(request.getLimit());
		MessagesContainerResponse response = new MessagesContainerResponse();
		response.setLogin(player.getLogin());
		response.setMessagesContainer(container);
		return response;
	}

	private long partner(MessageSend message) {
		return message.getSenderId() == player.getId() ? message.getReceiverId() : message.getSenderId();
	}

	/**
	 * A field the client only reads or only writes (the bean has no setter or getter for it), set
	 * or got as simple-xml does.
	 */
	private static void set(Object bean, String name, Object value) {
		try {
			java.lang.reflect.Field field = bean.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(bean, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object get(Object bean, String name) {
		try {
			java.lang.reflect.Field field = bean.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(bean);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int getPostCount() {
		return posts.size();
	}

	/**
	 * A theme the player opened in the part, with its first post.
	 */
	public void addTheme(long part, String title) {
		ForumThemeCreateRequest request = new ForumThemeCreateRequest();
		request.setForumPartId(part);
		request.setTitle(title);
		request.setText(title);
		createTheme(request);
	}

	private ForumUserData user() {
		ForumUserData user = new ForumUserData();
		set(user, "userId", player.getId());
		set(user, "login", player.getLogin());
		return user;
	}

	/**
	 * The player may create themes and posts, and moderates every part (edit and remove).
	 */
	private synchronized ForumUserActionResponse actions() {
		ForumUserActionResponse response = new ForumUserActionResponse();
		response.setForumUserActionList(new ArrayList<ForumUserAction>(List.of(ForumUserAction.THEME_CREATE,
				ForumUserAction.POST_CREATE)));
		response.setForumUserData(user());
		List<Long> moderated = new ArrayList<Long>();
		for (ForumPartData part : parts) {
			moderated.add(part.getId());
		}
		response.setModeratedPartitions(moderated);
		return response;
	}

	private synchronized ForumTopicResponse parts(ForumTopicRequest request) {
		ForumTopicResponse response = new ForumTopicResponse();
		set(response, "count", parts.size());
		set(response, "forumPartDataList", page(parts, (Integer) get(request, "start"), (Integer) get(request, "limit")));
		return response;
	}

	private synchronized ForumThemeListResponse themes(ForumThemeListRequest request) {
		List<ForumThemeData> found = new ArrayList<ForumThemeData>();
		for (ForumThemeData theme : themes) {
			if (theme.getForumPartId() == request.getForumPartId()) {
				found.add(0, theme);
			}
		}
		ForumThemeListResponse response = new ForumThemeListResponse();
		set(response, "count", found.size());
		set(response, "forumThemeDataList", page(found, request.getLimitFrom(), request.getLimitCount()));
		return response;
	}

	private synchronized ForumPostListResponse posts(ForumPostListRequest request) {
		List<ForumPostData> found = new ArrayList<ForumPostData>();
		for (ForumPostData post : posts) {
			if (post.getForumPartId() == request.getForumThemeId()) {
				found.add(post);
			}
		}
		ForumPostListResponse response = new ForumPostListResponse();
		set(response, "count", found.size());
		set(response, "forumPostDataList", page(found, request.getLimitFrom(), request.getLimitCount()));
		return response;
	}

	private synchronized ForumThemeCreateResponse createTheme(ForumThemeCreateRequest request) {
		ForumThemeData theme = new ForumThemeData();
		theme.setId(themes.size() + 1);
		theme.setForumPartId((Long) get(request, "forumPartId"));
		theme.setTitle((String) get(request, "title"));
		theme.setDate(System.currentTimeMillis());
		theme.setLastModifyDate(theme.getDate());
		theme.setUser(user());
		theme.setLastModifyUser(user());
		set(theme, "themeState", ForumThemeState.OPEN);
		themes.add(theme);
		ForumThemeCreateResponse response = new ForumThemeCreateResponse();
		set(response, "theme", theme);
		set(response, "post", post(theme, (String) get(request, "text")));
		return response;
	}

	private synchronized ForumPostCreateResponse createPost(ForumPostCreateRequest request) {
		ForumPostCreateResponse response = new ForumPostCreateResponse();
		for (ForumThemeData theme : themes) {
			if (theme.getId() == request.getForumThemeId()) {
				set(response, "post", post(theme, request.getText()));
			}
		}
		return response;
	}

	/**
	 * A post keeps its theme's id in forumPartId, the one id field the post bean has for it.
	 */
	private ForumPostData post(ForumThemeData theme, String text) {
		ForumPostData post = new ForumPostData();
		set(post, "id", (long) posts.size() + 1);
		set(post, "forumPartId", theme.getId());
		set(post, "date", System.currentTimeMillis());
		set(post, "user", user());
		post.setText(text);
		posts.add(post);
		theme.setPostCount(theme.getPostCount() + 1);
		return post;
	}

	private synchronized ForumResponse edit(List<?> items, ForumActionRequest request) {
		long id = (Long) get(request, "id");
		String text = (String) get(request, "text");
		for (Object item : items) {
			if (item instanceof ForumThemeData && ((ForumThemeData) item).getId() == id) {
				((ForumThemeData) item).setTitle(text);
			} else if (item instanceof ForumPostData && ((ForumPostData) item).getId() == id) {
				((ForumPostData) item).setText(text);
			}
		}
		return new ForumResponse();
	}

	private synchronized ForumResponse remove(List<?> items, ForumActionRequest request) {
		long id = (Long) get(request, "id");
		items.removeIf(item -> item instanceof ForumThemeData ? ((ForumThemeData) item).getId() == id
				: ((ForumPostData) item).getId() == id);
		return new ForumResponse();
	}

	private static <T> List<T> page(List<T> list, int start, int limit) {
		int from = Math.min(start, list.size());
		return new ArrayList<T>(list.subList(from, limit <= 0 ? list.size() : Math.min(from + limit, list.size())));
	}

	private synchronized ClanResponse createClan(ClanRequest request) {
		String name = (String) get(request, "name");
		String tag = (String) get(request, "tag");
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(ClanResponseStatus.OK);
		if (members.containsKey(player.getId())) {
			response.setClanResponseStatus(ClanResponseStatus.CLAN_OWNER_ERROR);
		}
		for (Clan clan : clans) {
			if (clan.getName().equals(name) || clan.getTag().equals(tag)) {
				response.setClanResponseStatus(ClanResponseStatus.NAME_OR_TAG_ALREADY_EXIST);
				set(response, "name", clan.getName().equals(name) ? name : null);
				set(response, "tag", clan.getTag().equals(tag) ? tag : null);
			}
		}
		if (response.getClanResponseStatus() == ClanResponseStatus.OK) {
			Clan clan = new Clan();
			set(clan, "clanId", (long) clans.size() + 1);
			set(clan, "name", name);
			set(clan, "tag", tag);
			clans.add(clan);
			members.put(player.getId(), member(clan.getClanId(), player.getId(), ClanRank.COLONEL));
		}
		return response;
	}

	private ClanMember member(long clanId, long clientId, ClanRank rank) {
		ClanMember member = new ClanMember();
		set(member, "id", (int) clanId);
		set(member, "clientID", clientId);
		set(member, "login", players.get(clientId));
		set(member, "level", 1);
		set(member, "rank", rank);
		set(member, "canChangeRank", clientId != player.getId());
		return member;
	}

	/**
	 * The player's clan with its members (ClanMember's id holds the clan id), or no clan.
	 */
	private synchronized ClanResponse clan(ClanResponseStatus status) {
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(status);
		Clan clan = clanOf(player.getId());
		if (clan != null) {
			List<ClanMember> list = new ArrayList<ClanMember>();
			for (ClanMember member : members.values()) {
				if (member.getId() == clan.getClanId()) {
					list.add(member);
				}
			}
			set(response, "clan", clan);
			set(response, "clanMembers", list);
			set(response, "canSendClanMessage", true);
		}
		return response;
	}

	private synchronized Clan clanOf(long clientId) {
		ClanMember member = members.get(clientId);
		for (Clan clan : clans) {
			if (member != null && clan.getClanId() == member.getId()) {
				set(clan, "clientID", clientId);
				set(clan, "owner", member.getRank() == ClanRank.COLONEL);
				set(clan, "canSendInvites", member.getRank() == ClanRank.COLONEL);
				return clan;
			}
		}
		return null;
	}

	/**
	 * An invite from the player's clan; the invited player joins when he accepts it, which is
	 * done here with acceptInvite.
	 */
	private synchronized ClanResponse invite(ClanRequest request) {
		long clientId = (Long) get(request, "clientID");
		Clan clan = clanOf(player.getId());
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(clan == null ? ClanResponseStatus.CLAN_NOT_EXIST
				: clientId == player.getId() ? ClanResponseStatus.INVITE_YOUR_SELF
				: members.containsKey(clientId) ? ClanResponseStatus.CLIENT_ALREADY_IN_CLAN
				: invites.containsKey(clientId) ? ClanResponseStatus.INVITE_ALREADY_EXIST : ClanResponseStatus.OK);
		if (response.getClanResponseStatus() == ClanResponseStatus.OK) {
			invites.put(clientId, clan.getClanId());
		}
		return response;
	}

	public synchronized void acceptInvite(long clientId) {
		members.put(clientId, member(invites.remove(clientId), clientId, ClanRank.SOLDIER));
	}

	private synchronized ClanResponse setRank(ClanRequest request) {
		ClanMember member = members.get((Long) get(request, "clientID"));
		if (member == null) {
			return clan(ClanResponseStatus.CLAN_MEMBER_UNDEFINED);
		}
		set(member, "rank", get(request, "clanRank"));
		return clan(ClanResponseStatus.OK);
	}

	private synchronized ClanResponse clanMessage(ClanRequest request) {
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(members.containsKey(player.getId()) ? ClanResponseStatus.OK
				: ClanResponseStatus.CLAN_NOT_EXIST);
		if (response.getClanResponseStatus() == ClanResponseStatus.OK) {
			clanMessages.add((String) get(request, "message"));
		}
		return response;
	}

	private synchronized ClanMessage lastClanMessage() {
		ClanMessage message = new ClanMessage();
		set(message, "msg", clanMessages.isEmpty() ? null : clanMessages.get(clanMessages.size() - 1));
		return message;
	}

	/**
	 * Clans by member count, the largest first.
	 */
	private synchronized ClanRatingResponse clanRating() {
		List<ClanRatingUnit> units = new ArrayList<ClanRatingUnit>();
		List<Clan> sorted = new ArrayList<Clan>(clans);
		sorted.sort((a, b) -> size(b) - size(a));
		Clan mine = clanOf(player.getId());
		Integer position = null;
		for (Clan clan : sorted) {
			ClanRatingUnit unit = new ClanRatingUnit();
			set(unit, "id", clan.getClanId());
			set(unit, "name", clan.getName());
			set(unit, "tag", clan.getTag());
			set(unit, "position", units.size() + 1);
			set(unit, "oldPosition", units.size() + 1);
			set(unit, "me", clan == mine);
			if (clan == mine) {
				position = units.size() + 1;
			}
			units.add(unit);
		}
		ClanRatingResponse response = new ClanRatingResponse();
		set(response, "clanRatingUnits", units);
		set(response, "isInClanRating", position != null);
		set(response, "position", position);
		set(response, "totalCount", units.size());
		return response;
	}

	private int size(Clan clan) {
		int size = 0;
		for (ClanMember member : members.values()) {
			size += member.getId() == clan.getClanId() ? 1 : 0;
		}
		return size;
	}
}
