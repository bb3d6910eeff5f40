/*
 * After a winning spin, cycles through the winning pay lines one by one, fading each line in and
 * out while its winning symbols pulse. onWheelsSpinFinish reads the win lines and light-symbol
 * masks from the game and passes them to blinkLines. A BlinkValueChanger ticked by run reports
 * alpha values to onChangeBlinkValue and calls onFinishBlink at the end of each round, which moves
 * to the next line and wraps back to the first. Entries of 255 or -1 have no drawn line, and their
 * mask picks symbols across the whole grid instead.
 */
package com.talbevan.casinosdk.activity.slot.rects.line;

import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.SlotRect2d;
import com.talbevan.casinosdk.activity.slot.rects.SlotWheelsListener;
import com.talbevan.casinosdk.common.blink.BlinkValueChanger;
import com.talbevan.casinosdk.common.blink.BlinkValueListener;
import com.talbevan.casinosdk.games.SlotGame;

public class BlinkLinesContainer extends LinesContainer implements SlotWheelsListener, BlinkValueListener {

    private static final int BLINK_TIME = 1500;
    private SlotRect2d slotRect2d;
    /**
     * Bitmask per entry, parallel to blinkLines, choosing which symbols blink for that entry.
     */
    private int[] blinkLinesSymbols;
    private int[] blinkLines;
    private BlinkValueChanger blinkValueChanger = new BlinkValueChanger(0.0F, 0.0F, 1.0F);
    private SlotGame slotGame;
    /**
     * -1 means no entry is blinking yet, so onChangeBlinkValue ignores values and nextBlinkLine
     * hides nothing.
     */
    private int blinkLineIndex = -1;

    public BlinkLinesContainer(GameRect2d parent, int wheelsCount, int symbolsCount, float width, float height, float margin) {
        super(parent, wheelsCount, symbolsCount, width, height, margin);
        blinkValueChanger.setBlinkValueListener(this);
    }

    public void setSlotRect2d(SlotRect2d slotRect2d) {
        this.slotRect2d = slotRect2d;
    }

    public void setSlotGame(SlotGame game) {
        slotGame = game;
    }

    /**
     * Lines start hidden; each becomes visible only while it is the entry being blinked.
     */
    public void initialize() {
        for (int i = 0; i < lines.length; ++i) {
            Line line = lines[i];
            line.setVisible(false);
            addChild(line);
        }
    }

    @Override
    public synchronized void run(int drawTime) {
        // This tick drives the whole cycle; without it no alpha changes or line advances happen.
        blinkValueChanger.run(drawTime);
    }

    public synchronized void blinkLines(int[] lines, int[] lightSymbols) {
        blinkLines = lines;
        blinkLinesSymbols = lightSymbols;
        // Resetting to -1 stops nextBlinkLine from hiding a line index taken from the new array as
        // if it were the old one.
        blinkLineIndex = -1;
        // The first entry starts only when the array has something in it.
        if (lines != null && lines.length > 0) {
            nextBlinkLine();
        }
    }

    @Override
    public void onChangeBlinkValue(float value) {
        if (blinkLineIndex < 0) {
            return;
        }
        int line = blinkLines[blinkLineIndex];
        // 255 and -1 both mark an entry with no drawn line, so only real line indexes get their
        // alpha changed.
        if (line != 255 && line != -1) {
            lines[line].setAlpha(value);
        }
    }

    @Override
    public void onFinishBlink() {
        nextBlinkLine();
    }

    private void nextBlinkLine() {
        // The line that just finished is faded to 0 and hidden before the next one is shown.
        if (blinkLineIndex >= 0) {
            int line = blinkLines[blinkLineIndex];
            if (line != 255 && line != -1) {
                lines[line].setAlpha(0);
                lines[line].setVisible(false);
            }
        }

        ++blinkLineIndex;
        // The index wraps, so the cycle repeats until stopBlink; with 3 entries it runs 0, 1, 2, 0
        // and on.
        blinkLineIndex %= blinkLines.length;

        // Each entry gets one changer round with these arguments, and the end of that round calls
        // onFinishBlink again.
        blinkValueChanger.setExpansionLeftoverCount(4, BLINK_TIME);

        int line = blinkLines[blinkLineIndex];
        if (line != 255 && line != -1) {
            lines[line].setVisible(true);
        }

        // The mask is taken from the same index as the line, so the two arrays must be the same
        // length.
        startSymbolBlink(line, blinkLinesSymbols[blinkLineIndex]);
    }

    private void restorePreviousSymbols() {
    }

    private void startSymbolBlink(int lineIndex, int wildSymbolIndex) {
        if (lineIndex != 255 && lineIndex != -1) {
            // For a real line, i walks the wheels and linesPosition[i] is the row the line crosses
            // on wheel i.
            int[] linesPosition = lines[lineIndex].getPosition();
            for (int i = 0; i < linesPosition.length; ++i) {
                // With exactly five wheels, bit i of the mask decides whether wheel i's symbol
                // blinks, so mask 7 blinks wheels 0 to 2; with any other wheel count every symbol
                // on the line blinks and the mask is ignored.
                if (slotGame.getWheels().length == 5) {
                    if (((wildSymbolIndex >> i) & 1) == 1) {
                        slotRect2d.getSymbolRect2d(i, linesPosition[i])
                                .setExpansionLeftoverCount(4, BLINK_TIME);

                        // When wheel i holds a wild bird, the symbol on the line's first wheel is
                        // set as its additional symbol and blinks over it.
                        if (slotRect2d.isThereWildBird(i)) {
                            int symbolId = slotRect2d.getSymbolRect2d(0, linesPosition[0]).getSymbolId();
                            slotRect2d.getSymbolRect2d(i, linesPosition[i]).changeAdditionalSymbol(symbolId);
                            slotRect2d.getSymbolRect2d(i, linesPosition[i]).blinkAdditionalSymbol(2, BLINK_TIME);
                        }
                    }
                } else {
                    slotRect2d.getSymbolRect2d(i, linesPosition[i])
                            .setExpansionLeftoverCount(4, BLINK_TIME);

                    if (slotRect2d.isThereWildBird(i)) {
                        int symbolId = slotRect2d.getSymbolRect2d(0, linesPosition[0]).getSymbolId();
                        slotRect2d.getSymbolRect2d(i, linesPosition[i]).changeAdditionalSymbol(symbolId);
                        slotRect2d.getSymbolRect2d(i, linesPosition[i]).blinkAdditionalSymbol(2, BLINK_TIME);
                    }
                }
            }
        } else {
            // no line: symbols are picked by a bitmask over all wheels, three per wheel
            int wheelsCount = slotGame.getWheels().length;
            for (int i = 0; i < wheelsCount; ++i) {
                for (int j = 0; j < 3; ++j) {
                    // Bit i * 3 + j selects row j of wheel i; e.g. bit 4 is wheel 1, row 1, and
                    // mask 5 marks wheel 0 rows 0 and 2.
                    if (((wildSymbolIndex >> (i * 3 + j)) & 1) == 1) {
                        slotRect2d.getSymbolRect2d(i, j).setExpansionLeftoverCount(4, BLINK_TIME);
                    }
                }
            }
        }

    }

    public void stopBlink() {
        blinkLineIndex = -1;
        // Clearing the index and the changer stops further callbacks from touching any line.
        blinkValueChanger.reset();
        for (int i = 0; i < lines.length; ++i) {
            lines[i].setVisible(false);
        }
    }

    @Override
    public void show() {
        // Lines are shown only through blinkLines, so a plain show is rejected.
        throw new UnsupportedOperationException("Operation is not supported");
    }

    @Override
    public void hide() {
        // Hiding means ending the blink cycle, which also hides every line.
        stopBlink();
    }

    @Override
    public void onChangeBet(int betIndex, int bet, int linesCount) {
    }

    @Override
    public void onChangeLinesCount(int linesCount) {
    }

    @Override
    public void onWheelsSpinFinish() {
        // The game comes from Main here, not from the slotGame field set through setSlotGame.
        SlotGame game = Main.getSlotGame();
        int win = game.getWin();
        // Only a positive win starts blinking; otherwise nothing is started.
        if (win > 0) {
            int[] winLines = game.getWinLines();
            int[] lightSymbols = game.getLightSymbols();
            blinkLines(winLines, lightSymbols);
        }
    }

    @Override
    public void onWheelsSpinStart() {
    }

    @Override
    public void onSpin() {
        // Any running blink is stopped as a new spin begins.
        super.onSpin();
        hide();
        stopBlink();
    }
}
