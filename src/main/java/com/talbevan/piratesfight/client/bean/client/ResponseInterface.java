/*
 * Declares no members, so it serves only as a type that classes can implement.
 */
package com.talbevan.piratesfight.client.bean.client;

public interface ResponseInterface {
}
