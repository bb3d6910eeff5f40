/*
 * Exposes an ammo amount and four ammo group ids as boxed Integers.
 */
package com.talbevan.tank.client.bean.goods;

public interface AmmoProvider {
    Integer getAmmo();

    Integer getAmmoGroupID();

    Integer getAmmoGroupId2();

    Integer getAmmoGroupId3();

    Integer getAmmoGroupId4();
}
