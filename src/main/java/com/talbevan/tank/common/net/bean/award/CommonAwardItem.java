/*
 * An award item whose type is set to COMMON when it is built, with every other field taken from
 * AbstractAwardItem.
 */
package com.talbevan.tank.common.net.bean.award;

public class CommonAwardItem extends AbstractAwardItem{

    public CommonAwardItem(){
        super(AwardType.COMMON);
    }
}
