/*
 * Serializable request, entity id 9, with no members, so the type alone forms the message.
 */
package com.talbevan.casinosdk.net.file;

import com.obvovia.serialize.Entity;

@Entity(id = 9)
public class FileNamesRequest {
}
