/*
 * Abstract base type for every node that HelperParser produces.
 */
package com.talbevan.casinosdk.common.helper;

public abstract class HelperContent {
}
