/*
 * Drives a slot machine session through ServerRequestProcessor. startGame's enter response builds
 * one Wheel per drum, stores stake limits and balances, then switches the activity to a
 * SlotScreen. changeLinesCount and changeCoinCount keep the stake at lines times coins and notify
 * each SlotGameListener. spin checks the stake against credits, deducts it and sends coin and line
 * counts. The response's byte-packed played lines become line ids, light values and a win sum,
 * which update wheels, balances and listeners. The double-game callbacks stake the last win and
 * credit a new one; spin and extraStop need setSlotScreen called first.
 */
package com.talbevan.casinosdk.games;

import android.content.Context;
import android.util.Log;

import com.obvovia.np.client.Request;
import com.talbevan.casinosdk.CasinoListener;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.screen.SlotScreen;
import com.talbevan.casinosdk.games.slot.Wheel;
import com.talbevan.casinosdk.net.ResponseListener;
import com.talbevan.casinosdk.net.ServerRequestProcessor;
import com.talbevan.casinosdk.net.command.slot.SlotEnterRequest;
import com.talbevan.casinosdk.net.command.slot.SlotEnterResponse;
import com.talbevan.casinosdk.net.command.slot.SlotSpinRequest;
import com.talbevan.casinosdk.net.command.slot.SlotSpinResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SlotGame extends Game implements DoubleGameListener {

  private CasinoListener balanceListener;
  /**
   * Upper stake limit taken from the enter response's max bet; calcMaxStake caps it further by
   * credits.
   */
  private int maxStake;
  /**
   * Equals lines times coins once updateBet runs; startGame's response sets it to 1 directly, and
   * spin checks and deducts exactly this value.
   */
  private int currentStake;
  /**
   * Maximum number of lines, taken from the enter response's max bet count.
   */
  private int linesCount;
  private int currentLinesCount;
  private int currentCoinCount;
  private Wheel[] wheels;
  private ResponseListener responseListener;
  private int[] winLines;
  private int[] lightSymbols;
  private int win;
  /**
   * Holds the last positive win, which a losing spin leaves unchanged; it is the amount staked
   * when a double game starts play.
   */
  private int lastWin;
  private boolean possibleDoubleGame = true;
  /**
   * Listeners are notified in insertion order, so one added twice is called twice.
   */
  private List<SlotGameListener> slotGameListeners = new ArrayList<>();
  private boolean serverSpinResponse;

  private SlotScreen slotScreen;

  public SlotGame() {
    super((byte) 2);
  }

  public void addGameListener(SlotGameListener... slotGameListeners) {
    Collections.addAll(this.slotGameListeners, slotGameListeners);
  }

  /**
   * Sets coins before lines, so on a fresh game listeners first see onChangeBet with stake 0 (0
   * lines times 1 coin), then onChangeLinesCount(1), then onChangeBet with stake 1.
   */
  public void initialize() {
    changeCoinCount(1);
    changeLinesCount(1);
  }

  public boolean isPossibleDoubleGame() {
    return possibleDoubleGame;
  }

  public void setPossibleDoubleGame(boolean possibleDoubleGame) {
    this.possibleDoubleGame = possibleDoubleGame;
  }

  public void setSlotScreen(SlotScreen slotScreen) {
    this.slotScreen = slotScreen;
  }

  public Wheel[] getWheels() {
    return wheels;
  }

  public void setWheels(Wheel[] wheels) {
    this.wheels = wheels;
  }

  public void setResponseListener(ResponseListener responseListener) {
    this.responseListener = responseListener;
  }

  public int getLinesCount() {
    return linesCount;
  }

  public void setLinesCount(int linesCount) {
    this.linesCount = linesCount;
  }

  public int getCurrentLinesCount() {
    return currentLinesCount;
  }

  public void setCurrentLinesCount(int currentLinesCount) {
    this.currentLinesCount = currentLinesCount;
  }

  public int getCurrentStake() {
    return currentStake;
  }

  public void setCurrentStake(int currentStake) {
    this.currentStake = currentStake;
  }

  public int getMaxStake() {
    return maxStake;
  }

  public void setMaxStake(int maxStake) {
    this.maxStake = maxStake;
  }

  public boolean isServerSpinResponse() {
    return serverSpinResponse;
  }

  public void setServerSpinResponse(boolean serverSpinResponse) {
    this.serverSpinResponse = serverSpinResponse;
  }

  public int[] getWinLines() {
    return winLines;
  }

  public void setWinLines(int[] winLines) {
    this.winLines = winLines;
  }

  public int[] getLightSymbols() {
    return lightSymbols;
  }

  public void setLightSymbols(int[] lightSymbols) {
    this.lightSymbols = lightSymbols;
  }

  public int getLastWin() {
    return lastWin;
  }

  public void setLastWin(int lastWin) {
    this.lastWin = lastWin;
  }

  public int getWin() {
    return win;
  }

  public void setWin(int win) {
    this.win = win;
  }

  /**
   * The total bet, which is currentStake since it already holds lines times coins.
   */
  public int calcCurrentBet() {
    return currentStake;
  }

  /**
   * Returns the smaller of maxStake and credits, so a maxStake of 100 with 40 credits gives 40.
   */
  public int calcMaxStake() {
    return maxStake < getCredits() ? maxStake : getCredits();
  }

  @Deprecated
  @Override
  public int getMachineDrawableId() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void startGame(final AbstractGameActivity context) {
    SlotEnterRequest request = new SlotEnterRequest();
    ServerRequestProcessor.get().addRequest(
            new Request(request.getClass(), request),
            SlotEnterResponse.class,
            new com.obvovia.np.client.ResponseListener<SlotEnterResponse>() {
              public void onResponse(final SlotEnterResponse response) {
                Wheel[] wheels;
                // Creates one wheel per drum, sized to that drum's symbol list, and copies the
                // symbol ids in order.
                wheels = new Wheel[response.getDrums().size()];
                for (int drumId = 0; drumId < response.getDrums().size(); drumId++) {
                  Wheel wheel = new Wheel(response.getDrums().get(drumId).getSymbolId().size());
                  wheels[drumId] = wheel;
                  for (int symbolId = 0; symbolId < response.getDrums().get(drumId).getSymbolId().size(); symbolId++) {
                    wheel.getSymbolIds()[symbolId] = response.getDrums().get(drumId).getSymbolId().get(symbolId);
                  }
                }
                // Every wheel starts at position 0 before the first spin.
                for (int drumId = 0; drumId < response.getDrums().size(); drumId++) {
                  wheels[drumId].setPosition(0);
                }
                // These are set directly rather than through changeLinesCount, so no listener
                // fires and currentCoinCount keeps its value.
                setCurrentStake(1);
                setCurrentLinesCount(1);
                setWheels(wheels);

                setMaxStake(response.getMaxBet());
                setLinesCount(response.getMaxCountBet());
                setCredits(response.getCurrentCreditBalance());
                setMoney(response.getCurrentMoneyBalance());
                setRemainingCredits(response.getRemainingCredits());

                // The screen switches only after wheels, limits and balances are stored.
                context.changeScreen(new SlotScreen(context));
              }
            });
  }

  @Deprecated
  @Override
  public void machineStat(Context context) {
    //dummy
  }

  @Override
  public void machineHelp(Context context) {
    //dummy
  }

  /**
   * Notifies line-count listeners before the bet listeners that updateBet calls.
   */
  public void changeLinesCount(int count) {
    currentLinesCount = count;
    onChangeLinesCount();
    updateBet();
  }

  public void changeCoinCount(int count) {
    currentCoinCount = count;
    updateBet();
  }

  public int getCurrentCoinCount() {
    return currentCoinCount;
  }

  /**
   * With 5 lines and 3 coins the stake is 15; nothing here limits it against maxStake or credits.
   */
  private void updateBet() {
    currentStake = currentLinesCount * currentCoinCount;
    onChangeBet();
  }

  private void onChangeBet() {
    for (int i = 0; i < slotGameListeners.size(); i++) {
      SlotGameListener listener = slotGameListeners.get(i);
      listener.onChangeBet(currentStake, currentCoinCount, currentLinesCount);
    }
  }

  private void onChangeLinesCount() {
    for (int i = 0; i < slotGameListeners.size(); i++) {
      SlotGameListener listener = slotGameListeners.get(i);
      listener.onChangeLinesCount(currentLinesCount);
    }
  }

  public void spin() {
    // check money
    int betSum = getCurrentStake();
    // A stake equal to credits is allowed; only a larger stake shows the not-enough-money result.
    if (betSum > getCredits()) {
      Log.w("S2W", "Not enough money");
      slotScreen.getNotEnoughMoneyGameResult().show();
      slotScreen.getNotEnoughMoneyGameResult().setAutoHideTime(3000);
    } else {
      // The stake is deducted before the request is sent, and a malformed response returns early
      // below without any win or balance update.
      decMoney(betSum);

      onSpin();

      SlotSpinRequest request = new SlotSpinRequest();
      // The request carries coins per line as bet and lines as betCount, not their product.
      request.setBet(getCurrentCoinCount());
      request.setBetCount(getCurrentLinesCount());

      ServerRequestProcessor.get().addRequest(
              new Request(request.getClass(), request),
              SlotSpinResponse.class,
              new com.obvovia.np.client.ResponseListener<SlotSpinResponse>() {
                public void onResponse(final SlotSpinResponse response) {
                  Log.i("S2W", "" + response);
                  int[] winLines;
                  int[] lightSymbols;
                  int winSum;
                  {
                    // In the played-lines layout, element 0 is the line count N; each line then
                    // has an id, a light value and a four-element big-endian sum.
                    int playedLinesSize = response.getPlayedLines().size();
                    if (playedLinesSize == 0) {
                      Log.w("S2W", "Malformed played lines: empty");
                      return;
                    }
                    int betLinesSum = response.getPlayedLines().get(0);
                    // every line takes at least six bytes: id, light value and four bytes of sum
                    if (betLinesSum < 0 || betLinesSum > (playedLinesSize - 1) / 6) {
                      Log.w("S2W", "Malformed played lines count: " + betLinesSum);
                      return;
                    }
                    winLines = new int[betLinesSum];
                    lightSymbols = new int[betLinesSum];
                    int[] playedLinesIds = new int[betLinesSum];
                    int[] winLinesSums = new int[betLinesSum];
                    int winLinesIndex = 1;
                    for (int i = 0; i < betLinesSum; i++) {
                      // This runs before each id, so a count that passed the cap still cannot read
                      // past the list; the 255 branch checks again because its light value takes
                      // one more element.
                      if (winLinesIndex + 6 > playedLinesSize) {
                        Log.w("S2W", "Malformed played lines: truncated");
                        return;
                      }
                      playedLinesIds[i] = response.getPlayedLines().get(winLinesIndex++) & 0xFF;
                      // line id 255 marks a two-byte light value
                      if (playedLinesIds[i] == 255 || playedLinesIds[i] == 0xFF) {
                        if (winLinesIndex + 6 > playedLinesSize) {
                          Log.w("S2W", "Malformed played lines: truncated");
                          return;
                        }
                        // Elements 0x01 and 0x02 give a light value of 258.
                        lightSymbols[i] = ((response.getPlayedLines().get(winLinesIndex++) & 0xFF) << 8)
                                | (response.getPlayedLines().get(winLinesIndex++) & 0xFF);
                      } else {
                        lightSymbols[i] = response.getPlayedLines().get(winLinesIndex++) & 0xFF;
                      }
                      // Masking with 0xFF turns each element into 0..255 before shifting, so
                      // elements 0, 0, 1 and 0x2C give a line sum of 300.
                      int winLineSum0 = (response.getPlayedLines().get(winLinesIndex++) & 0xFF) << 24;
                      int winLineSum1 = (response.getPlayedLines().get(winLinesIndex++) & 0xFF) << 16;
                      int winLineSum2 = (response.getPlayedLines().get(winLinesIndex++) & 0xFF) << 8;
                      int winLineSum3 = (response.getPlayedLines().get(winLinesIndex++) & 0xFF);

                      winLinesSums[i] = winLineSum0 | winLineSum1 | winLineSum2 | winLineSum3;
                      System.out.println(" win - wins " + Arrays.toString(new int[]{winLineSum0, winLineSum1, winLineSum2, winLineSum3}));
                    }

                    for (int linesSumId = 0; linesSumId < winLinesSums.length; linesSumId++) {
                      winLines[linesSumId] = playedLinesIds[linesSumId];
                    }

                    // The total win is the plain int sum of every decoded line sum.
                    winSum = 0;
                    for (int i = 0; i < winLinesSums.length; i++) {
                      winSum += winLinesSums[i];
                    }
                    System.out.println("winSum = " + winSum);
                  }

                  int[] positions = new int[response.getCurrentPosition().size()];
                  for (int i = 0; i < positions.length; i++) {
                    positions[i] = response.getCurrentPosition().get(i);
                  }

                  // Money and remaining credits come from the response, while the win is added
                  // through incMoney in onSpinResponse.
                  setMoney(response.getCurrentMoneyBalance());
                  setRemainingCredits(response.getRemainingCredits());

                  onSpinResponse(positions, winLines, lightSymbols, winSum);
                }
              });
    }
  }

  private void onSpin() {
    for (int i = 0; i < slotGameListeners.size(); i++) {
      SlotGameListener listener = slotGameListeners.get(i);
      listener.onSpin();
    }
  }

  /**
   * lineSymbols holds wheel positions, not symbol ids, and is passed to listeners unchanged.
   */
  private void onSpinResponse(int[] lineSymbols, int[] winLines, int[] lightSymbols, int win) {
    Log.i("S2W", "SlotGame.onSpinResponse: " + " positions " + Arrays.toString(lineSymbols) + " lines " + Arrays.toString(winLines) + " light " + Arrays.toString(lightSymbols) + " win " + win);
    // Stops at the shorter of positions and wheels, so extra entries on either side are ignored.
    for (int i = 0; i < lineSymbols.length && i < wheels.length; i++) {
      wheels[i].setPosition(lineSymbols[i]);
    }
    setWin(win);
    // A zero win keeps the previous lastWin, so a double game still stakes the last positive win.
    if (win > 0) {
      setLastWin(win);
    }
    incMoney(win);
    setWinLines(winLines);
    setLightSymbols(lightSymbols);
    for (int i = 0; i < slotGameListeners.size(); i++) {
      SlotGameListener listener = slotGameListeners.get(i);
      listener.onSpinResult(lineSymbols, winLines, win);
    }
  }

  /**
   * Delegates to the screen's slot rect, so setSlotScreen must have been called first.
   */
  public void extraStop() {
    slotScreen.getSlotRect2d().extraStop();
  }

  @Override
  public void onStartDoubleGame() {
  }

  @Override
  public void onStartPlayDoubleGame() {
    // Stakes the last win; a lost double game credits nothing back.
    decMoney(getLastWin());
  }

  @Override
  public void onCancelDoubleGame() {
  }

  /**
   * The new win replaces both win and lastWin, so a further round stakes it; staking 50 and
   * winning 100 leaves lastWin at 100.
   */
  @Override
  public void onWinDoubleGame(int win) {
    setLastWin(win);
    setWin(win);
    incMoney(win);
  }

  @Override
  public void onLoseDoubleGame() {
  }
}
