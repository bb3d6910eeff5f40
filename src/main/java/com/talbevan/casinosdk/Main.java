/*
 * Process-wide state reached through Main.get(). It keeps the current activity, game, machine,
 * client, theme data and login flags, plus shared patterns, formats and one Random. The
 * constructor registers the games once, in an unmodifiable map keyed by Byte game id, and getGame,
 * getSlotGame and setCurrentGame all look them up there. clear() discards the instance, so the
 * next get() builds a fresh one with new game objects.
 */
package com.talbevan.casinosdk;

import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.entity.Client;
import com.talbevan.casinosdk.games.Game;
import com.talbevan.casinosdk.games.SlotGame;
import com.talbevan.casinosdk.net.command.ThemeData;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class Main {

    public static final String TAG = "S2W";

    private static Main instance;

    private AbstractGameActivity gameActivity;

    private Game currentGame;

    public final static Pattern PATTERN_LOGIN = Pattern.compile("[a-z,A-Z,а-я,А-Я,0-9,\\,,\\.,_,*,+,\\-,@,]{3,16}");
    public final static Pattern PATTERN_WM = Pattern.compile("[U,u,Z,z,R,r,E,e][0-9]{12}");
    public final static Pattern PATTERN_PHONE = Pattern.compile("[0-9]{10}");
    public final static Pattern PATTERN_DIGITS = Pattern.compile("[0-9]+");
    /**
     * No integer digits are forced and at most two fraction digits print, so 0.5 formats as ".5"
     * and 3.456 as "3.46".
     */
    public final static DecimalFormat DECIMAL_FORMAT = new DecimalFormat(".##");
    public final static DateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH.mm");
    public final static Random RANDOM = new Random();

    /**
     * Static, so it survives clear(); pullMessage hands it out once and then empties it.
     */
    private static String message;
    private Boolean vip;

    private Machine currentMachine;

    private Map<Byte, Game> games;

    private boolean realMoney = false;

    private String login = "test", password = "test";

    private int messageToShow;

    private Client client;

    private ThemeData themeData;

    /**
     * Creates the instance lazily on the first call, which also builds the game map.
     */
    public static Main get(){
        if(instance == null){
            instance = new Main();
        }
        return instance;
    }

    public static void clear(){
        instance = null;
    }

    public static String pullMessage(){
        String msg = message;
        message = null;
        return msg;
    }

    public AbstractGameActivity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(AbstractGameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public static void setMessage(String message) {
        Main.message = message;
    }

    /**
     * Returns the game registered under id 2, cast to SlotGame, or null if no game uses that id.
     */
    public static SlotGame getSlotGame() {
        return get().getGame((byte) 2);
    }

    public Main(){
        initializeGames();
    }

    /**
     * The map is wrapped as unmodifiable, so the set of games stays fixed for the lifetime of this
     * instance.
     */
    private void initializeGames() {
        Map<Byte, Game> games = new HashMap<Byte, Game>();
        SlotGame slotGame = new SlotGame();
        games.put(slotGame.getGameId(), slotGame);
        this.games = Collections.unmodifiableMap(games);
    }

    /**
     * An unchecked cast to whatever type the caller expects; a mismatch surfaces as a
     * ClassCastException at the caller, and an unknown id yields null.
     */
    @SuppressWarnings({"unchecked"})
    public <T extends Game> T getGame(Byte gameId) {
        return (T) games.get(gameId);
    }

    /**
     * An id with no registered game sets the current game to null and returns null.
     */
    public Game setCurrentGame(byte gameTypeId) {
        setCurrentGame(games.get(gameTypeId));
        return currentGame;
    }

    public Game getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(Game currentGame) {
        this.currentGame = currentGame;
    }

    public Machine getCurrentMachine() {
        return currentMachine;
    }

    public void setCurrentMachine(Machine currentMachine) {
        this.currentMachine = currentMachine;
    }

    public boolean isRealMoney() {
        return realMoney;
    }

    public void setRealMoney(boolean realMoney) {
        this.realMoney = realMoney;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public int getMessageToShow() {
        return messageToShow;
    }

    public void setMessageToShow(int messageToShow) {
        this.messageToShow = messageToShow;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public ThemeData getThemeData() {
        return themeData;
    }

    public void setThemeData(ThemeData themeData) {
        this.themeData = themeData;
    }

}
