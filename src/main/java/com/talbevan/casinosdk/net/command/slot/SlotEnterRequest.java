/*
 * Has no members, so only its entity id SLOT_ENTER_REQ, value 1, identifies it.
 */
package com.talbevan.casinosdk.net.command.slot;

import com.obvovia.serialize.Entity;
import com.talbevan.casinosdk.net.command.EntityMeta;

@Entity(id = EntityMeta.Entity.SLOT_ENTER_REQ)
public class SlotEnterRequest {

}
