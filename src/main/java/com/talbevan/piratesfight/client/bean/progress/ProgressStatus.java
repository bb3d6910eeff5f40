package com.talbevan.piratesfight.client.bean.progress;

public enum ProgressStatus {
    /**
     * Успешно
     */
    OK,

    /**
     * Ошибка
     */
    ERROR,

    /**
     * Неизвестное действие
     */
    UNDEFINED_ACTION,

    /**
     * Недоступно для открытия
     */
    NOT_AVAILABLE_FOR_OPEN,

    /**
     * Недостаточно опыта для открытия узла
     */
    NOT_EXPERIENCE_FOR_OPEN,

    /**
     * Дерево не существует
     */
    TREE_NOT_EXIST,

    /**
     * The TRANS_ statuses are separate from the open-item statuses above; OK and TRANS_OK are
     * distinct success values.
     */
    TRANS_OK,
    TRANS_NO_MONEY,
    TRANS_NO_EXP,
    TRANS_ERROR,

    /**
     * Не хватает жемчуга для открытия
     */
    NO_PEARLS_FOR_OPEN,

    /**
     * Ошибка id условия
     */
    CONDITION_ID_ERROR,

    NO_EXAMINED_NEW_ERA_BTN
}
