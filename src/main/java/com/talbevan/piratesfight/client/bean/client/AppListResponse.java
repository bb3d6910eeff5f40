/*
 * Declares a response type with no fields or annotations, so it carries no data.
 */
package com.talbevan.piratesfight.client.bean.client;

public class AppListResponse {
}
