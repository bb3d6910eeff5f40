package com.talbevan.piratesfight.client.util.statemachine;

/**
 * Ссылка - переход из тукущего состояния в другое.
 */
public abstract class Link<T extends Event> {

    /**
     * Конечное состояние
     */
    private State<T> nextState;

    /**
     * The target state is fixed at construction and cannot be changed afterwards.
     */
    protected Link(State<T> nextState) {
        this.nextState = nextState;
    }

    /**
     * Получить конечное состояние
     * @return состояние
     */
    public State<T> getNextState() {
        // The result may be the state that owns this link, which makes a self-loop.
        return nextState;
    }

    /**
     * Условие, при котором
     * данная ссылка может использоваться для обработки события
     * @param event событие
     * @return true, если ссылка может обработать событие
     */
    public abstract boolean condition(T event);

    /**
     * Работа, выполняемая при переходе к ссылке.
     * Эта работа выполняется перед переходом к
     * указаному {@link #getNextState() состоянию}
     * @param event событие, которое обрабатывается
     */
    public abstract void work(T event);
}
