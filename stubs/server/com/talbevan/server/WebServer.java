package com.talbevan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talbevan.piratesfight.client.bean.client.AuthRequest;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.client.AuthType;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataConsumablesRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataConsumablesResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataSocialRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataSocialResponse;
import com.talbevan.piratesfight.client.bean.client.CleventResponse;
import com.talbevan.piratesfight.client.bean.client.LogoutRequest;
import com.talbevan.piratesfight.client.bean.client.LogoutResponse;
import com.talbevan.piratesfight.client.bean.client.ClientRemindPasswordRequest;
import com.talbevan.piratesfight.client.bean.client.FleetInfo;
import com.talbevan.piratesfight.client.bean.client.ClientRemindPasswordResponse;
import com.talbevan.piratesfight.client.bean.client.TechnicalWorkRequest;
import com.talbevan.piratesfight.client.bean.client.TechnicalWorkResponse;
import com.talbevan.piratesfight.client.bean.geo_ip.GeoIPLocationRequest;
import com.talbevan.piratesfight.client.bean.geo_ip.GeoIPLocationResponse;
import com.talbevan.piratesfight.client.bean.resource.ResourceFile;
import com.talbevan.piratesfight.client.bean.resource.ResourceHashRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceHashResponse;
import com.talbevan.piratesfight.client.bean.resource.ResourceListRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceListResponse;
import com.talbevan.piratesfight.client.bean.resource.ResourceRequest;
import com.talbevan.piratesfight.client.bean.resource.ResourceResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.locator.Region;
import com.talbevan.piratesfight.client.util.LoginStatus;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.PurchasedGood;
import com.talbevan.tank.client.bean.goods.ArmorGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.common.shoot.ShellCoolness;
import com.talbevan.tank.client.bean.goods.CannonGoods;
import com.talbevan.tank.client.bean.goods.EngineGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.goods.TowerGoods;
import com.talbevan.tank.client.bean.goods.TrackGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.common.net.bean.JSONWebBean;
import com.talbevan.tank.common.net.bean.agreement.AgreementRequest;
import com.talbevan.tank.common.net.bean.agreement.AgreementResponse;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.statistic.Statistic;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;
import com.talbevan.tank.common.types.AmplifierConsumablesType;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.ShipType;
import com.talbevan.tank.common.util.ResourceHashMaker;
import com.talbevan.tank.server.GameServer;
import com.talbevan.tank.server.GameWebServer;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.ObjectMapper;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the game's web server, which is not rebuilt. A plain HTTP server on 127.0.0.1 that
 * reads each request bean and writes each reply bean as the client's WebClient does (XML by
 * simple-xml, JSON by Jackson for JSON beans), with the client's own bean classes. It holds one
 * player in memory, made from the login and password it is given, and a session from each login
 * until its logout. Resource files, which the
 * client fetches by https, are served from a folder by a second, HTTPS server whose certificate
 * keytool makes for the run; a host trusts it through getSslContext(). Later endpoints are added
 * with on().
 */
public class WebServer {

	/**
	 * The client version this server serves; a login from another version is refused.
	 */
	public static final int VERSION = 52;
	public static final String RESOURCE_PREFIX = "normal";

	public interface Handler<Q> {
		Object answer(Q request, HttpExchange exchange) throws Exception;
	}

	private static class Endpoint {
		Class<?> requestClass;
		boolean session;
		Handler handler;
	}

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Set<String> sessions = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final Persister persister = new Persister();
	private final ObjectMapper mapper = new ObjectMapper();
	private final File resources;
	private String login;
	private String password;
	private final ClientData player;
	/**
	 * The client version required, VERSION unless a test asks for a newer one; the silver of the
	 * day's first login, which only a test's own call sets and the next login credits once.
	 */
	private volatile int version = VERSION;
	private volatile int dailyBonus;
	/**
	 * The goods catalog the auth answer carries, each under the element name by which the
	 * client's AuthResponseHandlerTank reads it.
	 */
	private final Map<Goods, String> catalog = new LinkedHashMap<Goods, String>();
	private final SocialServer social;
	private final LobbyServer lobby;
	private final CrewServer crew;
	private final BackgroundServer background = new BackgroundServer();
	private final GameWebServer game = new GameWebServer(new GameServer(), 1, () -> "http://" + getHost());
	private final ShopServer shop;
	private HttpServer server;
	private HttpsServer files;
	private SSLContext sslContext;

	public WebServer(String login, String password, File resources) {
		this.login = login;
		this.password = password;
		this.resources = resources;
		player = new ClientData();
		player.setId(1);
		player.setLogin(login);
		player.setLevel(1);
		player.setCoins(5000);
		player.setPearls(50);
		player.setFuelMax((short) 100);
		player.setFuelCurrent(100f);
		player.setFuelRegeneration((short) 1);
		Tank tank = new Tank();
		tank.setFuelCost((short) 1);
		tank.setTurrets(new ArrayList<TurretSlot>());
		tank.setId(1);
		tank.setClientId(1);
		tank.setIdGoods(1);
		tank.setLevel(1);
		tank.setLevelPlayer(1);
		tank.setShipType(ShipType.LIGHT);
		tank.setShipModel("tank");
		tank.setShipName("tank");
		tank.setDefaultShip(true);
		List<Ship> tanks = new ArrayList<Ship>();
		tanks.add(tank);
		player.setShipList(tanks);
		TankGoods tankGoods = goods(new TankGoods(), "shipGoods", 1, GoodsType.SHIPS);
		tankGoods.setShipType(ShipType.LIGHT);
		tankGoods.setPathModel("tank");
		tankGoods.setSimplifiedModel("tank");
		tankGoods.setSightModel("sight");
		tankGoods.setFlag("flag");
		tankGoods.setLevel(1);
		tankGoods.setShipLevel(1);
		tankGoods.setHealth(100);
		tankGoods.setPurchased(true);
		tankGoods.setCannonGoodsID(goods(new CannonGoods(), "cannonGoods", 2, GoodsType.CANNONS).getId());
		tankGoods.setTowerGoodsID(goods(new TowerGoods(), "towerGoodsTank", 3, GoodsType.TOWER).getId());
		tankGoods.setEngineGoodsID(goods(new EngineGoods(), "sailGoods", 4, GoodsType.SAILS).getId());
		tankGoods.setTrackGoodsID(goods(new TrackGoods(), "trackGoodsTank", 5, GoodsType.TRACK).getId());
		tankGoods.setArmorGoodsID(goods(new ArmorGoods(), "armorGoods", 6, GoodsType.ARMORS).getId());
		// the hangar's goods: a second tank, an armour in use, a tower to open and buy
		Tank second = new Tank();
		second.setTurrets(new ArrayList<TurretSlot>());
		second.setId(2);
		second.setClientId(1);
		second.setIdGoods(12);
		second.setLevel(1);
		second.setShipType(ShipType.LIGHT);
		second.setShipModel("tank");
		second.setShipName("tank 12");
		tanks.add(second);
		for (Ship each : tanks) {
			each.setCannonID(2L);
			((Tank) each).setTowerID(3L);
			each.setEngineID(4L);
			((Tank) each).setTrackID(5L);
		}
		TankGoods secondGoods = goods(new TankGoods(), "shipGoods", 12, GoodsType.SHIPS);
		secondGoods.setShipType(ShipType.LIGHT);
		secondGoods.setPathModel("tank");
		secondGoods.setSimplifiedModel("tank");
		secondGoods.setSightModel("sight");
		secondGoods.setLevel(1);
		secondGoods.setShipLevel(1);
		secondGoods.setHealth(100);
		secondGoods.setPurchased(true);
		secondGoods.setCannonGoodsID(2);
		secondGoods.setTowerGoodsID(3);
		secondGoods.setEngineGoodsID(4);
		secondGoods.setTrackGoodsID(5);
		secondGoods.setArmorGoodsID(6);
		// the hangar tanks' simple-economics rate and price, shown when the player's "sem" is set
		for (TankGoods item : new TankGoods[] {tankGoods, secondGoods}) {
			item.setSimpleEconomicsRate(2);
			item.setSimpleEconomicsPrice(LobbyServer.SIMPLE_ECONOMICS_PRICE);
		}
		ArmorGoods armour = goods(new ArmorGoods(), "armorGoods", 19, GoodsType.ARMORS);
		armour.setCoinCost(400);
		armour.setCount(10);
		armour.setDescription("armour");
		tank.setArmorID(armour.getId());
		TowerGoods tower = goods(new TowerGoods(), "towerGoodsTank", 15, GoodsType.TOWER);
		tower.setExpCost(300);
		tower.setCoinCost(700);
		Amplifier amplifier = goods(new Amplifier(), "amplifierGoods", 18, GoodsType.AMPLIFIER_GOODS);
		amplifier.setCoinCost(300);
		amplifier.setActive(true);
		amplifier.setDescription("amplifier");
		// the shop's goods: a gun to examine and buy for the first tank, the next tank of its tree,
		// the tank's own shells and a premium one, a soldier and silver for gold
		player.setShipLimit(2);
		player.setFleetInfo(new FleetInfo(false, false));
		player.setFreeExperience(1000);
		Statistic statistic = new Statistic();
		statistic.setLevel(1);
		statistic.setExperience(200);
		statistic.setExperienceNext(1000);
		statistic.setCountWinMaps(3);
		statistic.setCountLoseMaps(1);
		statistic.setFragsPVP(5);
		player.setStatistic(statistic);
		for (Ship each : tanks) {
			each.setShipExperience(0);
			each.setSkillExperience(0);
		}
		tank.setCannonID(2L);
		tank.setTowerID(3L);
		tank.setEngineID(4L);
		tank.setTrackID(5L);
		tankGoods.setAmmo(30);
		tankGoods.setSoldierCount(4);
		CannonGoods gun = goods(new CannonGoods(), "cannonGoods", 7, GoodsType.CANNONS);
		gun.setExpCost(120);
		gun.setCoinCost(300);
		gun.setEuroCost(3);
		gun.setCannonType(CannonType.BOW);
		TankGoods next = goods(new TankGoods(), "shipGoods", 10, GoodsType.SHIPS);
		next.setShipType(ShipType.MIDDLE);
		next.setPathModel("tank");
		next.setSimplifiedModel("tank");
		next.setSightModel("sight");
		next.setFlag("flag");
		next.setLevel(2);
		next.setShipLevel(2);
		next.setHealth(150);
		next.setExpCost(200);
		next.setCoinCost(2000);
		next.setEuroCost(20);
		next.setCannonGoodsID(2);
		next.setTowerGoodsID(3);
		next.setEngineGoodsID(4);
		next.setTrackGoodsID(5);
		next.setArmorGoodsID(6);
		for (TankGoods item : new TankGoods[] {tankGoods, next}) {
			item.setAmmoGroupID(9);
			item.setAmmoGroupId4(8);
		}
		CannonBallGoods ownShell = goods(new CannonBallGoods(), "cannonBallGoods", 13, GoodsType.CANNON_BALLS);
		ownShell.setSubType(8);
		ownShell.setCoolness(ShellCoolness.SIMPLE);
		CannonBallGoods shell = goods(new CannonBallGoods(), "cannonBallGoods", 9, GoodsType.CANNON_BALLS);
		shell.setSubType(9);
		shell.setCount(10);
		shell.setCoinCost(50);
		shell.setCoolness(ShellCoolness.PREMIUM);
		SoldierGoods soldier = goods(new SoldierGoods(), "soldierGoods", 16, GoodsType.SOLDIER);
		soldier.setCount(1);
		soldier.setUsePlace(1);
		soldier.setShipType(ShipType.LIGHT);
		soldier.setCannonGoodsID(2);
		soldier.setAmmoGroupID(8);
		soldier.setCoinCost(100);
		MoneyGoods silver = goods(new MoneyGoods(), "moneyGoods", 17, GoodsType.GOLD);
		silver.setEuroCost(5);
		silver.setCoins(1000);
		for (Goods item : catalog.keySet()) {
			item.setActive(true);
			item.setDescription("About " + item.getTitle());
		}
		for (Goods each : catalog.keySet()) {
			each.setPictureId(each.getGoodsType().name().toLowerCase() + ".png");
		}
		startEndpoints();
		social = new SocialServer(player);
		social.register((path, type, answer) -> on(path, (Class<Object>) type, true, (request, exchange) -> answer.apply(request)));
		lobby = new LobbyServer(player);
		lobby.register((path, type, answer) -> on(path, (Class<Object>) type, true, (request, exchange) -> answer.apply(request)));
		(crew = new CrewServer(player)).register((path, type, answer) -> on(path, (Class<Object>) type, true, (request, exchange) -> answer.apply(request)));
		background.register((path, type, answer) -> on(path, (Class<Object>) type, false, (request, exchange) -> answer.apply(request)));
		shop = new ShopServer(player, password, catalog.keySet(), (newLogin, newPassword) -> {
			this.login = newLogin;
			this.password = newPassword;
		});
		shop.tree(Country.ENGLAND, 1L, 10L);
		lobby.giveTank = shop::give;
		shop.register((path, type, answer) -> on(path, (Class<Object>) type, true, (request, exchange) -> answer.apply(request)));
		game.register((path, type, answer) -> on(path, (Class<Object>) type, true, (request, exchange) -> answer.apply(request)));
		game.getGameServer().setPlayer(player.getId(), player.getShipList().get(0).getIdGoods());
	}

	/**
	 * An amplifier with the attributes by which the client's ParseHandler reads its kind and count.
	 */
	public static class Amplifier extends AmplifierGoods {
		@Attribute(name = "consumableType")
		String kind = AmplifierConsumablesType.BATTLE.name();
		@Attribute(name = "count")
		int battles = 5;
	}

	/**
	 * Bank, goods and the hangar's services, kept for the run.
	 */
	public LobbyServer getLobby() {
		return lobby;
	}

	/**
	 * Crews, crew auction and squadrons, kept for the run.
	 */
	public CrewServer getCrew() {
		return crew;
	}

	/**
	 * The unread message counts polled for and the error reports received.
	 */
	public BackgroundServer getBackground() {
		return background;
	}

	/**
	 * Friends, messages, clans and forum, kept for the run.
	 */
	public SocialServer getSocial() {
		return social;
	}

	/**
	 * The game node: auto-fight, enter-game, leave-game and its game server.
	 */
	public GameWebServer getGame() {
		return game;
	}

	public ClientData getPlayer() {
		return player;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setDailyBonus(int coins) {
		dailyBonus = coins;
	}

	/**
	 * Adds an item to the goods catalog, named "type id", for the player's tank.
	 */
	public <G extends Goods> G goods(G item, String element, long id, GoodsType type) {
		item.setId(id);
		item.setGoodsType(type);
		item.setShipID(1);
		item.setTitle(type.name().toLowerCase() + " " + id);
		catalog.put(item, element);
		return item;
	}

	/**
	 * "127.0.0.1:port", the value a client keeps as its server host.
	 */
	public String getHost() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public SSLContext getSslContext() {
		return sslContext;
	}

	/**
	 * Adds an endpoint; with session set, a request without a session of this server gets 401.
	 */
	public <Q> void on(String path, Class<Q> requestClass, boolean session, Handler<Q> handler) {
		Endpoint endpoint = new Endpoint();
		endpoint.requestClass = requestClass;
		endpoint.session = session;
		endpoint.handler = handler;
		endpoints.put(path, endpoint);
	}

	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		// the long polls wait in their handler
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		sslContext = makeSslContext();
		files = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		files.createContext("/", this::sendFile);
		files.start();
		game.getGameServer().start();
	}

	public void stop() {
		server.stop(0);
		files.stop(0);
		game.getGameServer().stop();
	}

	private void startEndpoints() {
		on("/service/resource", ResourceRequest.class, false, (request, exchange) -> {
			return bean(ResourceResponse.class, "resource", RESOURCE_PREFIX,
					"resourceHost", "https://127.0.0.1:" + files.getAddress().getPort(), "webHost", getHost());
		});
		on("/service/resource-lists-json", ResourceListRequest.class, false, (request, exchange) -> {
			ResourceListResponse response = new ResourceListResponse();
			response.setResourceList(listFiles());
			return response;
		});
		on("/service/resource-hash", ResourceHashRequest.class, false, (request, exchange) -> {
			ResourceHashMaker maker = new ResourceHashMaker();
			maker.init();
			for (ResourceFile file : listFiles()) {
				maker.update(file.getName(), file.getSize(), file.getMd5());
			}
			return bean(ResourceHashResponse.class, "hash", maker.digest());
		});
		on("/service/technical-work", TechnicalWorkRequest.class, false,
				(request, exchange) -> bean(TechnicalWorkResponse.class, "active", false));
		on("/service/geo-ip", GeoIPLocationRequest.class, false, (request, exchange) ->
				bean(GeoIPLocationResponse.class, "serverHost", getHost(), "region", Region.AUTOMATICALLY));
		on("/service/agreement/get/default", AgreementRequest.class, false,
				(request, exchange) -> new AgreementResponse(Boolean.TRUE));
		on("/service/agreement/get/info", AgreementRequest.class, false,
				(request, exchange) -> new AgreementResponse("The player agrees to play fair."));
		on("/service/remind-password", ClientRemindPasswordRequest.class, false, (request, exchange) -> {
			if (login.equals(field(request, "email"))) {
				return bean(ClientRemindPasswordResponse.class, "status", "OK", "password", password);
			}
			return bean(ClientRemindPasswordResponse.class, "status", "MAIL_ERROR");
		});
		on("/service/auth", AuthRequest.class, false, this::auth);
		on("/service/client-data", ClientDataRequest.class, true, (request, exchange) -> {
			ClientDataResponse response = new ClientDataResponse();
			response.setClientData(player);
			return response;
		});
		// the counts of what waits for the player: friend requests, squadron invites, unread dialogs, clan invites
		on("/service/client-data-social", ClientDataSocialRequest.class, true, (request, exchange) -> {
			int[] counts = social.requestCounts();
			ClientDataSocialResponse response = new ClientDataSocialResponse();
			response.setRequestCountFriends(counts[0]);
			response.setRequestCountUnreadDialog(counts[1]);
			response.setRequestCountClanInvite(counts[2]);
			response.setRequestCountFleetInvite(player.getRequestCountFleetInvite());
			return response;
		});
		on("/service/client-data-consumables", ClientDataConsumablesRequest.class, true, (request, exchange) -> {
			ClientDataConsumablesResponse response = new ClientDataConsumablesResponse(player.getMyMagicList(), player.getCannonBallList());
			response.setArmorList(player.getArmors());
			response.setAmplifierList(player.getAmplifierList());
			return response;
		});
		on("/service/logout-service", LogoutRequest.class, true, (request, exchange) -> {
			sessions.remove(session(exchange));
			return new LogoutResponse();
		});
		// an uploaded avatar and the events are taken and dropped
		on("/service/avatar", byte[].class, true, (request, exchange) -> "OK");
		on("/service/clevent/auto-mapped-event", byte[].class, true, (request, exchange) -> new CleventResponse());
	}

	private String auth(AuthRequest request, HttpExchange exchange) throws Exception {
		AuthResponse response = new AuthResponse();
		// a new account (no login given) is the one player, sent to the tutorial's map
		boolean newAccount = request.getAuthType() == AuthType.AUTO_LOGIN;
		if (!Integer.valueOf(version).equals(field(request, "version"))) {
			response.setStatus(LoginStatus.WRONG_VERSION.name());
		} else if (!newAccount && !login.equals(request.getLogin())) {
			response.setStatus(LoginStatus.NO_LOGIN.name());
		} else if (!newAccount && !password.equals(field(request, "password"))) {
			response.setStatus(LoginStatus.PASSWORD_FAIL.name());
		} else {
			String session = UUID.randomUUID().toString();
			sessions.add(session);
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			response.setStatus(LoginStatus.SUCCESS.name());
			response.setUserID(player.getId());
			response.setLogin(login);
			response.setPassword(password);
			response.setClientData(player);
			response.setTutorID(newAccount ? GameWebServer.TUTOR_MAP : null);
		}
		StringBuilder goods = new StringBuilder();
		if (response.getClientData() != null && dailyBonus > 0) {
			// the bonus is credited, and told in the information message the client shows at login
			player.setCoins(player.getCoins() + dailyBonus);
			goods.append("<y m=\"Daily bonus: ").append(dailyBonus).append(" silver\"/>");
			dailyBonus = 0;
		}
		for (Map.Entry<Goods, String> item : catalog.entrySet()) {
			goods.append(response.getClientData() == null ? "" : element(item.getValue(), item.getKey()));
		}
		goods.append(response.getClientData() == null ? "" : crew.catalog());
		goods.append(response.getClientData() == null ? "" : social.catalog());
		for (PurchasedGood item : shop.purchasedGoods().getPurchasedGoodList()) {
			goods.append(response.getClientData() == null ? "" : element("purchasedGood", item));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		persister.write(response, out, "UTF-8");
		// the tank answer's flag for the hangar's amplifiers, which the base bean does not hold
		String xml = out.toString("UTF-8").replaceFirst("<auth-response", "<auth-response ampla=\"true\"");
		int end = xml.lastIndexOf("</");
		return end < 0 ? xml : xml.substring(0, end) + goods + xml.substring(end);
	}

	/**
	 * An element with the bean's simple-xml attributes, for the client's SAX handlers, which
	 * read goods by other element names than the beans' own.
	 */
	public static String element(String name, Object bean) throws Exception {
		StringBuilder xml = new StringBuilder("<").append(name);
		for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				Attribute attribute = field.getAnnotation(Attribute.class);
				field.setAccessible(true);
				Object value = attribute == null ? null : field.get(bean);
				if (value != null) {
					String text = value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
					xml.append(' ').append(attribute.name()).append("=\"").append(text.replace("&", "&amp;")
							.replace("\"", "&quot;").replace("<", "&lt;")).append('"');
				}
			}
		}
		return xml.append("/>").toString();
	}

	/**
	 * A reply bean with the given fields set: the client's beans have getters only.
	 */
	public static <T> T bean(Class<T> type, Object... fieldsAndValues) throws Exception {
		T bean = type.getDeclaredConstructor().newInstance();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			java.lang.reflect.Field field = type.getDeclaredField((String) fieldsAndValues[i]);
			field.setAccessible(true);
			field.set(bean, fieldsAndValues[i + 1]);
		}
		return bean;
	}

	/**
	 * A field of a request bean: the client's beans have setters only.
	 */
	public static Object field(Object bean, String name) throws Exception {
		java.lang.reflect.Field field = bean.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(bean);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
			if (endpoint == null) {
				send(exchange, 404, null, new byte[0]);
				return;
			}
			if (endpoint.session && !hasSession(exchange)) {
				send(exchange, 401, null, new byte[0]);
				return;
			}
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			boolean json = type != null && type.contains("json");
			Object request = body.length == 0 ? null : endpoint.requestClass == byte[].class ? body
					: json ? mapper.readValue(body, endpoint.requestClass)
					: persister.read(endpoint.requestClass, new ByteArrayInputStream(body), false);
			Object response = endpoint.handler.answer(request, exchange);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (response instanceof String) {
				send(exchange, 200, "text/xml; charset=UTF-8", ((String) response).getBytes("UTF-8"));
			} else if (json || isJson(response.getClass())) {
				mapper.writeValue(out, response);
				send(exchange, 200, "application/json; charset=UTF-8", out.toByteArray());
			} else {
				persister.write(response, out, "UTF-8");
				send(exchange, 200, "text/xml; charset=UTF-8", out.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, null, new byte[0]);
		}
	}

	/**
	 * The client asks for "/resources/{prefix}/{name}" (or "/resources_zip/..."); every prefix
	 * gets the same files.
	 */
	private void sendFile(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().split("/", 4);
		File file = parts.length == 4 ? new File(resources, parts[3]) : null;
		if (file == null || !file.isFile() || parts[3].contains("..")) {
			send(exchange, 404, null, new byte[0]);
			return;
		}
		send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
	}

	private boolean hasSession(HttpExchange exchange) {
		return session(exchange) != null;
	}

	/**
	 * The request's session of this server, or null.
	 */
	private String session(HttpExchange exchange) {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					String[] pair = cookie.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals("JSESSIONID") && sessions.contains(pair[1])) {
						return pair[1];
					}
				}
			}
		}
		return null;
	}

	/**
	 * The files under the resource folder, by name relative to it, with size and MD5.
	 */
	private List<ResourceFile> listFiles() throws Exception {
		List<ResourceFile> list = new ArrayList<ResourceFile>();
		addFiles(resources, "", list);
		Collections.sort(list, (a, b) -> a.getName().compareTo(b.getName()));
		return list;
	}

	private void addFiles(File dir, String prefix, List<ResourceFile> list) throws Exception {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				addFiles(child, prefix + child.getName() + "/", list);
			} else {
				list.add(new ResourceFile(prefix + child.getName(), child.length(), md5(child)));
			}
		}
	}

	private static String md5(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest(Files.readAllBytes(file.toPath()))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * JSON for a JSONWebBean and for a Jackson bean that is no simple-xml bean, as the client
	 * decides.
	 */
	private static boolean isJson(Class<?> type) {
		if (JSONWebBean.class.isAssignableFrom(type)) {
			return true;
		}
		return (type.isAnnotationPresent(JsonAutoDetect.class) || type.isAnnotationPresent(JsonIgnoreProperties.class))
				&& !type.isAnnotationPresent(Root.class);
	}

	/**
	 * A key pair and self-signed certificate for 127.0.0.1, made by the JDK's keytool.
	 */
	private static SSLContext makeSslContext() throws Exception {
		File store = new File(Files.createTempDirectory("webserver").toFile(), "standin.p12");
		char[] secret = "standin".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
				"-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
				.inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keyStore.load(in, secret);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, secret);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
