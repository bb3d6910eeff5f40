/*
 * Draws one slot reel: a textured rectangle with a contour frame child and four symbol sprites
 * stacked vertically, fetched from a SymbolContainer by the symbol ids of a Wheel model. startSpin
 * resets the reel and clears the spin flag. Each run call then advances the active one of three
 * move strategies in order, and the reel is marked idle again after the last one. Each addToTop
 * call asks the add-element strategy whether the target symbol has been reached, reports that to
 * the owning SlotRect2d, and notifies the stop strategy. The field spin is true when the reel is
 * idle.
 */
package com.talbevan.casinosdk.activity.slot.rects.wheel;

import android.util.Log;

import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.SlotRect2d;
import com.talbevan.casinosdk.activity.slot.rects.SymbolContainer;
import com.talbevan.casinosdk.activity.slot.rects.SymbolRect2d;
import com.talbevan.casinosdk.games.slot.Wheel;

public class SlotWheelRect extends GameRect2d {

    public static final float SPEED = 0.0075f;

    public static final float PROPORTION = 1.2162162f;
    /**
     * Index of the sprite that shows the wheel's current position. Layout starts at position minus
     * this value, so with position 5 the four sprites show positions 3, 4, 5 and 6, and index 2
     * holds position 5.
     */
    public static final int BASE_POSITION_INDEX = 2;

    public static final int RECT_COUNT = 4;
    public static final int WHEEL_LENGTH = 30;
    public static final int WHEEL_SHIFT = 10;
    public static final int WHEEL_EXTRA_STOP_SHIFT = 2;

    /**
     * Symbol id that isThereWildBird looks for among the lower three sprites.
     */
    public static final int WILD_BIRD = 12;

    /**
     * Number of addToTop calls since the last startSpin; clear resets it to zero.
     */
    public int addToTopCount = 0;

    /**
     * Ссылка на SlotRect2d
     */
    protected SlotRect2d slotRect2d;

    /**
     * Модель рилы
     */
    protected Wheel wheel;

    /**
     * Массив отображаемых id
     */
    protected int[] visibleIdArray = new int[RECT_COUNT];

    /**
     * Массив отображаемых спрайтов
     */
    protected SymbolRect2d[] visibleRect2dArray = new SymbolRect2d[RECT_COUNT];

    /**
     * Статичная позиция спрайта из массива visibleRect2dArray по вертикали
     */
    protected float[] rect2dPositionBase = new float[RECT_COUNT];

    /**
     * Ширина ячейки
     */
    protected float cellWidth;

    /**
     * Высота ячейки
     */
    protected float cellHeight;

    /**
     * Кэш спрайтов символов
     */
    private SymbolContainer symbolContainer;

    //====
    //Анимация
    /**
     * Флаг завершения прокрутки бобины
     */
    protected boolean spin = true;

    /**
     * Флаг прихода ответа с сервера
     */
    protected boolean existServerResponse;

    protected float offset;

    /**
     * Three phases run in array order during a spin: a parabolic strategy with factor 1, a simple
     * one, then a parabolic one with factor -1. currentMoveStrategy indexes the active phase, and
     * reaching the array length ends the spin.
     */
    protected MoveStrategy[] moveStrategies;
    protected int currentMoveStrategy;
    /**
     * Stays null until clear (via startSpin) or the setter assigns it, so addToTop must not be
     * called before the first startSpin.
     */
    private AddElementStrategy addElementStrategy;
    private StopStrategy stopStrategy;
    /**
     * Wheel position read once, when the sprites are first laid out.
     */
    protected int currentBasePosition;

    /**
     * Номер бобины
     */
    protected int number;

    //====
    /**
     * Контур бобины
     */
    private GameRect2d frame;

    /**
     * The SymbolContainer must exist before initializeRectsOnStart, which fetches sprites from it.
     * The frame is added as a child at Z -1, with mode 1, before any symbol sprite.
     */
    public SlotWheelRect(SlotRect2d slotRect2d, Wheel wheel, float cellWidth, float cellHeight, int number) {
        this.slotRect2d = slotRect2d;
        this.wheel = wheel;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.number = number;

        setTexture("textures/slot/slot_reel.png");
        setTextureCoords(0, 0, 1, 1);

        symbolContainer = new SymbolContainer(cellWidth, cellHeight);
        frame = new GameRect2d();
        frame.setMode(1);
        frame.setTexture("textures/slot/slot_reel_contour.png");
        frame.setPositionZ(-1f);
        addChild(frame);

        initializeRectsOnStart();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // Keeps the contour frame the same size as the reel.
        frame.setSize(width, height);
    }

    public void initializeRectsOnStart() {
        //====
        //Задание стартовых атрибутов
        moveStrategies = new MoveStrategy[3];
        // The strategies must exist before the loop below, because initializeRectByPosition
        // notifies moveStrategies[currentMoveStrategy] (index 0 at this point) of every new
        // sprite.
        moveStrategies[0] = new ParabolasMoveStrategy(this, 1).initialize();
        moveStrategies[1] = new SimpleMoveStrategy(this).initialize();
        moveStrategies[2] = new ParabolasMoveStrategy(this, -1).initialize();

        currentBasePosition = wheel.getPosition();

        setStopStrategy(new SimpleStopStrategy(this));
        //====

        for (int i = 0, basePosition = currentBasePosition - BASE_POSITION_INDEX; i < RECT_COUNT; i++, basePosition++) {
            // Vertical centre of slot i, counting down from the top: with RECT_COUNT 4 the values
            // are 3.5, 2.5, 1.5 and 0.5 cell heights for i = 0 to 3.
            rect2dPositionBase[i] = cellHeight * (RECT_COUNT - 1) - i * cellHeight + 0.5f * cellHeight;
            // Positions wrap around the wheel: with 20 symbols and position 0, the first sprite
            // takes position 18 via correctPosition(-2).
            initializeRectByPosition(i, correctPosition(basePosition), 0);
        }
    }

    /**
     * Fetches the sprite for the symbol at basePosition and places it at slot
     * inWheelSymbolPosition, lowered by dOffset. It then initializes the sprite, hands it to the
     * active move strategy, and records it and its id in the visible arrays, replacing whatever
     * was in that slot.
     */
    public void initializeRectByPosition(int inWheelSymbolPosition, int basePosition, float dOffset) {
        int wheelId = getIdByPosition(basePosition);

        //====
        //Задание стартовых атрибутов
        SymbolRect2d symbolRect2d = symbolContainer.getSymbolRect2d(wheelId);
        symbolRect2d.setPositionY(rect2dPositionBase[inWheelSymbolPosition] - dOffset);
        symbolRect2d.setVisible(true);
        symbolRect2d.initialize();
        moveStrategies[currentMoveStrategy].onAddSymbolRect(symbolRect2d);
        //====

        addChild(symbolRect2d);
        visibleRect2dArray[inWheelSymbolPosition] = symbolRect2d;
        visibleIdArray[inWheelSymbolPosition] = wheelId;
    }

    /**
     * The position is shifted by one, so positions -1 to 2 map to array indices 0 to 3, and
     * position 0 is the second sprite from the top.
     */
    public SymbolRect2d getSymbolRect2d(int position) {
        return visibleRect2dArray[position + 1];
    }

    /**
     * clear sets spin to false so that run starts driving the move strategies; the server-response
     * flag stays false until onServerResult sets it.
     */
    public void startSpin() {
        clear();
        existServerResponse = false;
    }

    public void extraStop() {
        Log.i("Slot/Wheel "+number, "extraStop");
        // The type check keeps an existing ExtraStopStrategy, and any state it holds, when
        // extraStop is called repeatedly.
        if (!(stopStrategy instanceof ExtraStopStrategy)) {
            setStopStrategy(new ExtraStopStrategy(this));
        }
    }

    /**
     * Основной цикл. Вызывается для каждого игрового объекта
     */
    public synchronized void run(int p_offset) {
        // spin true means idle. When the active strategy's onRun returns true, the next strategy
        // is initialized; after the third one, the reel returns to idle.
        if (!spin) {
            if (moveStrategies[currentMoveStrategy].onRun(p_offset)) {
                currentMoveStrategy++;
                if (currentMoveStrategy < moveStrategies.length) {
                    moveStrategies[currentMoveStrategy].initialize();
                } else {
                    spin = true;
                }
            }
        }

        // Sprites are advanced on every call, even while the reel is idle.
        for (int i = 0; i < RECT_COUNT; i++) {
            visibleRect2dArray[i].run(p_offset);
        }
    }

    public void onServerResult() {
        existServerResponse = true;
        Log.i("Slot/Wheel", "onServerResult");
    }

    protected int correctPosition(int position) {
        // A negative position has the symbol count added once (-2 with 20 symbols gives 18); a
        // non-negative position is taken modulo the count (21 gives 1).
        position = position < 0 ? wheel.getSymbolIds().length + position : position % wheel.getSymbolIds().length;
        return position;
    }

    private int getIdByPosition(int position) {
        return wheel.getSymbolIds()[correctPosition(position)];
    }

    public void setAddElementStrategy(AddElementStrategy addElementStrategy) {
        this.addElementStrategy = addElementStrategy;
        Log.i("Slot/Wheel "+number, "change add element strategy "+addElementStrategy);
    }

    public void setStopStrategy(StopStrategy stopStrategy) {
        this.stopStrategy = stopStrategy;
        Log.i("Slot/Wheel "+number, "change stop strategy "+stopStrategy);
    }

    private void clear() {
        spin = false;
        // The index must be zero before initialize is called, so that the first phase is the one
        // prepared. The add-element and stop strategies are replaced with fresh simple ones,
        // dropping any extra-stop choice from the previous spin.
        currentMoveStrategy = 0;
        addToTopCount = 0;
        moveStrategies[currentMoveStrategy].initialize();
        addElementStrategy = new SimpleAddElementStrategy(this);
        setStopStrategy(new SimpleStopStrategy(this));
        Log.i("Slot/Wheel", "wheel.clear "+spin+" number="+number+" targetPosition="+wheel.getPosition()+" id="+wheel.getSymbolIds()[wheel.getPosition()]);
    }

    /**
     * Returns what the add-element strategy reports for this offset. When that is true, the owning
     * SlotRect2d is told this reel finished; the stop strategy is notified in either case, after
     * that report.
     */
    public boolean addToTop(float offset) {
        addToTopCount++;
        boolean target = addElementStrategy.addToTop(offset);
        if (target) {
            onFinishWheel();
        }
        stopStrategy.onAddToTop();
        return target;
    }

    private void onFinishWheel() {
        slotRect2d.onFinishWheel(number);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        frame.setAlpha(alpha);
        // Alpha is set directly on the frame and on each of the four sprites.
        for (int i = 0; i < visibleRect2dArray.length; i++) {
            visibleRect2dArray[i].setAlpha(alpha);
        }
    }

    public boolean isThereWildBird() {
        // Starts at 1, so the top sprite at index 0 is never checked.
        for (int i = 1; i < RECT_COUNT; i++) {
            if (visibleRect2dArray[i].getSymbolId() == WILD_BIRD) {
                return true;
            }
        }
        return false;
    }

}
