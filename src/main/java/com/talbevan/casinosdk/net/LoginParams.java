/*
 * A class with no fields or methods.
 */
package com.talbevan.casinosdk.net;

public class LoginParams {
}
