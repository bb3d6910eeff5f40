/*
 * Empty configuration object that ParserManager stores and returns from getMarshalingConfig.
 */
package com.obvovia.serialize;

public class MarshalingConfig {
}
