package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's VKApiConst (see VKSdk): the VK API's parameter names.
 */
public class VKApiConst {

    public static final String OWNER_ID = "owner_id";
    public static final String MESSAGE = "message";
    public static final String ATTACHMENTS = "attachments";
    public static final String FIELDS = "fields";
    public static final String CAPTCHA_SID = "captcha_sid";
    public static final String CAPTCHA_KEY = "captcha_key";
}
