package com.talbevan.piratesfight.client.util.statemachine;

/**
 * Ссылка, подходящая для любого события.
 *
 * Переводит в заданное состояние.
 * Работы не выполняет.
 */
public class EmptyLink<T extends Event> extends Link<T> {

    /**
     * The target state is fixed here; condition always matches, so the link is taken whenever it
     * is reached.
     */
    public EmptyLink(State<T> state) {
        super(state);
    }

    @Override
    public boolean condition(T event) {
        return true;
    }

    @Override
    public void work(T event) {
    }
}
