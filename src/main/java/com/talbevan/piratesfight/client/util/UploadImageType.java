/*
 * Three plain constants, OK, CANCELED and ERROR, with no behaviour.
 */
package com.talbevan.piratesfight.client.util;

public enum UploadImageType {
    OK, CANCELED, ERROR
}
