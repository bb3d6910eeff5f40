package com.talbevan.piratesfight.client.util.statemachine;

import java.util.ArrayList;
import java.util.List;

/**
 * Состояние конечного автомата.
 * Состояние содержит в себе список ссылок
 * для перехода к другим состояниям.
 * Переходы осуществляются в зависимости от условий,
 * заданных в ссылках.
 */
public class State<T extends Event> {
    /**
     * Список ссылок
     */
    private List<Link<T>> links = new ArrayList<Link<T>>();
    /**
     * Ссылка по умолчанию
     */
    private Link<T> defaultLink = new EmptyLink<T>(this);



    /**
     * Добавить ссылку
     * @param link ссылка
     */
    public void addLink(Link<T> link) {
        // Duplicates are not filtered, and order matters because tact stops at the first match.
        links.add(link);
    }

    /**
     * Задать ссылку по умолчанию.
     * Ссылка будет использована, если не будет
     * найдена подходящая ссылка
     * @param defaultLink ссылка по умолчанию
     */
    public void setDefaultLink(Link<T> defaultLink) {
        // Passing null here makes tact throw a NullPointerException when no link matches.
        this.defaultLink = defaultLink;
    }

    /**
     * Обработать событие: выполнить работу первой подходящей ссылки
     * (или ссылки по умолчанию) и перейти по ней.
     * @param event событие
     * @return следующее состояние
     */
    public State<T> tact (T event) {
        // найдем ссылку, для перехода из текущего состояния
        Link<T> link = defaultLink;
        // Links are tried in insertion order and the first whose condition holds wins, so later
        // matching links never run.
        int size = links.size();
        for (int i = 0; i < size; i++) {
            Link<T> temp = links.get(i);
            if (temp.condition(event)) {
                link = temp;
                break;
            }
        }

        // перед переходом выполняем работу,
        // указанную для этого перехода
        link.work(event);
        // With no matching link and no default set, the default EmptyLink returns this same state
        // with no work done.
        return link.getNextState();
    }
}
