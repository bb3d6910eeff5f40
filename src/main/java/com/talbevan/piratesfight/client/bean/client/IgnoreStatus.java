package com.talbevan.piratesfight.client.bean.client;

/**
 * The result values an ignore-response carries in its ignoreStatus element.
 */
public enum IgnoreStatus {

    OK,
    ERROR
}
