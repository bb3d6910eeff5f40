package com.talbevan.piratesfight.client.bean.progress;

/**
 * Open state of a tree item, sent in the item's required "status" attribute.
 */
public enum  TreeItemStatus {
    /**
     * Открыто
     */
    OPEN,
    /**
     * Закрыто
     */
    CLOSE,
    /**
     * доступно для открытия
     */
    AVAILABLE_FOR_OPEN
}
