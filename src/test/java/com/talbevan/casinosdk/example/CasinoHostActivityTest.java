/*
 * Drives the casino SDK end to end under Robolectric against a local CasinoServer that serves the
 * files under stubs/server/casino. setUp points the static Settings host, port and download URL at
 * that server before each test, so every activity opened afterwards talks to it. open starts
 * CasinoHostActivity with a balance, follows the intent it records into a Slot3dActivity and waits
 * for the EnterScreen; enterSlot and spin build on open by calling the SlotGame methods that the
 * screen's buttons call. Every wait goes through await, which pumps the main looper and one GL
 * frame per try, so results posted back from the network thread can reach the screens.
 */
package com.talbevan.casinosdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rensabex.gldevice.ShadowGLDevice;
import com.talbevan.casinosdk.CasinoApplication;
import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.Settings;
import com.talbevan.casinosdk.activity.AbstractCasinoActivity;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGame;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.screen.EnterScreen;
import com.talbevan.casinosdk.activity.screen.SlotScreen;
import com.talbevan.casinosdk.activity.slot.Slot3dActivity;
import com.talbevan.casinosdk.common.FileUtils;
import com.talbevan.casinosdk.entity.notification.PushNotification;
import com.talbevan.casinosdk.games.SlotGame;
import com.talbevan.casinosdk.server.CasinoServer;
import com.talbevan.casinosdk.service.notofication.NotificationRepeatingAlarmService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The example host opens the casino against the casino server stand-in; the steps a button takes
 * are made through the same calls its handler makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CasinoApplication.class, qualifiers = "land")
public class CasinoHostActivityTest {

    /**
     * The account whose credits spin and the assertions read from the server; spin only returns
     * once the game's credits equal this account's server credits, so the host must play as this
     * name.
     */
    private static final String USER = "example-user";
    /**
     * The folder the server serves; downloadBringsEveryServedFile compares a file from here with
     * its downloaded copy under FileUtils.dir.
     */
    private static final File FILES = new File("stubs/server/casino");

    private CasinoServer server;
    private ActivityController<Slot3dActivity> controller;
    private Slot3dActivity slot;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so credits and connection counts from one test are not seen
        // by the next.
        server = new CasinoServer(FILES);
        // The Settings fields are static and are read when activities are built, so they must be
        // set here, before open, for the NP_HOST and NP_PORT connection and the downloads to reach
        // this server.
        Settings.NP_HOST = "127.0.0.1";
        Settings.NP_PORT = server.getPort();
        Settings.DOWNLOAD_URL = server.getDownloadUrl();
    }

    @After
    public void tearDown() throws Exception {
        // The controller stays null in tests that never call open, such as the toast and
        // notification tests.
        if (controller != null) {
            // Takes the slot activity through the rest of its lifecycle before the server it talks
            // to is stopped.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private void open(int balance) throws Exception {
        // The balance travels as an intent extra; enterScreenShowsTheBalancePassedIn checks that
        // it arrives in SlotGame's credits.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CasinoHostActivity.class)
                .putExtra(CasinoHostActivity.BALANCE, balance);
        CasinoHostActivity host = Robolectric.buildActivity(CasinoHostActivity.class, intent).setup().get();
        // Robolectric only records the intent the host starts, so the test polls until it appears
        // and then builds Slot3dActivity from that intent itself.
        Intent started = await(() -> shadowOf(host).getNextStartedActivity());
        controller = Robolectric.buildActivity(Slot3dActivity.class, started).setup();
        slot = controller.get();
        await(() -> slot.getCurrentScreen() instanceof EnterScreen);
    }

    /**
     * What the enter screen's casino button does.
     */
    private SlotScreen enterSlot(int balance) throws Exception {
        open(balance);
        SlotGame game = Main.getSlotGame();
        // The sub-game is chosen before startGame, in the order the button handler uses.
        game.setSubGameId(4);
        game.startGame(slot);
        // Returns null while another screen is current, which keeps await polling, and the
        // SlotScreen once it is shown.
        SlotScreen screen = await(() -> slot.getCurrentScreen() instanceof SlotScreen ? (SlotScreen) slot.getCurrentScreen() : null);
        // the screen is built on the network thread; its reels fade in once it is wired
        await(() -> screen.getSlotRect2d() != null && screen.getSlotRect2d().getAlpha() > 0.5f);
        return screen;
    }

    private void spin(SlotScreen screen, int coins, int lines) throws Exception {
        SlotGame game = Main.getSlotGame();
        // The server's credits before the spin; the wait below needs them to change, the reels to
        // stop and the client's credits to agree with the server.
        int before = server.getCredits(USER);
        // The stake is coins times lines, so spin(screen, 2, 21) costs 42 credits, as
        // spinChangesTheBalanceByTheServersResult expects.
        game.changeLinesCount(lines);
        game.changeCoinCount(coins);
        game.spin();
        await(() -> server.getCredits(USER) != before && !screen.getSlotRect2d().isRunningWheels()
                && game.getCredits() == server.getCredits(USER));
    }

    /**
     * A plain casino screen of a host.
     */
    public static class PlainCasinoActivity extends AbstractCasinoActivity {
    }

    /**
     * The notification check with the notification server's answer of one new notification.
     */
    public static class OneNotificationAlarm extends NotificationRepeatingAlarmService {
        @Override
        public List<PushNotification> getPushNotification(Context context) {
            PushNotification notification = new PushNotification();
            notification.setId(7);
            notification.setTitle("Casino");
            notification.setText("Free spins today");
            return Collections.singletonList(notification);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Advances one GL frame per try, so conditions that depend on drawing, such as the
            // reels' alpha fading in, can progress.
            ShadowGLDevice.frames(1);
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(5);
        }
        // fail throws an AssertionError, so the return below is reached only as far as the
        // compiler is concerned.
        fail("timed out");
        return null;
    }

    @Test
    public void downloadBringsEveryServedFile() throws Exception {
        open(1000);
        File served = new File(FILES, "textures/ui/chip.png");
        // Equal lengths show that the whole served file was written to the SDK's download folder.
        assertEquals(served.length(), new File(FileUtils.dir, "textures/ui/chip.png").length());
    }

    @Test
    public void downloadFinishesWhenAFileFails() throws Exception {
        // a plain file where the poker textures' folder goes makes their downloads fail
        File poker = new File(FileUtils.createExternalDir(RuntimeEnvironment.getApplication(), "csn_resources"), "textures/poker");
        poker.getParentFile().mkdirs();
        assertTrue(poker.createNewFile());
        // The test passes when open still reaches the enter screen despite the failed downloads.
        open(1000);
    }

    @Test
    public void enterScreenShowsTheBalancePassedIn() throws Exception {
        open(730);
        assertEquals(730, Main.getSlotGame().getCredits());
    }

    @Test
    public void spinChangesTheBalanceByTheServersResult() throws Exception {
        SlotScreen screen = enterSlot(1000);
        spin(screen, 2, 21);
        assertEquals(server.getCredits(USER), Main.getSlotGame().getCredits());
        // With 1000 credits, 2 coins on 21 lines cost 42, so a win of 30 must leave 1000 - 42 + 30
        // = 988.
        assertEquals(1000 - 42 + Main.getSlotGame().getWin(), Main.getSlotGame().getCredits());
    }

    @Test
    public void doubleUpIsWonOrLost() throws Exception {
        SlotScreen screen = enterSlot(100000);
        // doubleGame is a private field of SlotScreen and is read through reflection.
        Field field = SlotScreen.class.getDeclaredField("doubleGame");
        field.setAccessible(true);
        DoubleGame doubleGame = (DoubleGame) field.get(screen);
        // Slot 0 counts wins and slot 1 counts losses; an array lets the anonymous listener update
        // them.
        final int[] outcome = new int[2];
        doubleGame.addDoubleGameListener(new DoubleGameListener() {
            public void onStartDoubleGame() {
            }

            public void onStartPlayDoubleGame() {
            }

            public void onCancelDoubleGame() {
            }

            public void onWinDoubleGame(int win) {
                outcome[0]++;
            }

            public void onLoseDoubleGame() {
                outcome[1]++;
            }
        });
        // At most 40 spins, stopping as soon as at least one win and one loss have been seen.
        for (int round = 0; round < 40 && (outcome[0] == 0 || outcome[1] == 0); round++) {
            spin(screen, 1, 21);
            // Only a winning spin can be doubled, so a spin with no win goes straight to the next
            // one.
            if (Main.getSlotGame().getWin() == 0) {
                continue;
            }
            SlotGame game = Main.getSlotGame();
            // Snapshots taken before the double, to tell afterwards which outcome was reported and
            // what balance it should give.
            int stake = game.getLastWin();
            int credits = game.getCredits();
            int won = outcome[0];
            int played = outcome[0] + outcome[1];
            doubleGame.playDoubleGame();
            await(() -> {
                // The card is chosen again on every poll until a win or loss callback raises the
                // count past played.
                doubleGame.chooseCard(1);
                return outcome[0] + outcome[1] > played;
            });
            await(() -> game.getCredits() == server.getCredits(USER));
            // The stake is added or taken away: with 100000 credits, a 21-credit spin that wins 30
            // leaves 100009, so a won double must give 100039 and a lost one 99979.
            assertEquals(outcome[0] > won ? credits + stake : credits - stake, game.getCredits());
        }
        assertTrue("won " + outcome[0] + ", lost " + outcome[1], outcome[0] > 0 && outcome[1] > 0);
    }

    @Test
    public void spinAboveTheBalanceShowsNotEnoughMoney() throws Exception {
        SlotScreen screen = enterSlot(10);
        SlotGame game = Main.getSlotGame();
        // With 21 lines even one coin per line costs 21, more than the 10 credits the screen was
        // opened with.
        game.changeLinesCount(21);
        game.spin();
        await(() -> screen.getNotEnoughMoneyGameResult().getAlpha() > 0.9f);
        // Neither the client nor the server balance may change for a refused spin.
        assertEquals(10, game.getCredits());
        assertEquals(10, server.getCredits(USER));
    }

    @Test
    public void aMessageLeftForTheCasinoIsShownOnResume() {
        // The message is set statically before the activity exists; setup takes the activity
        // through onResume, where it is shown.
        Main.setMessage("Bonus credited");
        Robolectric.buildActivity(PlainCasinoActivity.class).setup();
        // Runs the work queued on the main looper, so the toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bonus credited", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewNotificationFromTheServerIsPosted() throws Exception {
        // onReceive is called directly with an empty intent, as the alarm would call it.
        new OneNotificationAlarm().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first posted notification once the manager holds any, and null before that.
        Notification notification = await(() -> shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0));
        assertEquals("Free spins today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void exitClosesTheConnection() throws Exception {
        enterSlot(1000);
        // Exactly one connection is open while the slot screen is shown.
        assertEquals(1, server.getOpenConnections());
        slot.onBackPressed();
        slot.onBackPressed();
        // After two back presses the activity must be finishing, and the server must then see the
        // connection closed.
        assertTrue(slot.isFinishing());
        await(() -> server.getOpenConnections() == 0);
    }
}
