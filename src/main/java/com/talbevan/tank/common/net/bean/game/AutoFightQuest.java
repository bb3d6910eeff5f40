package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Root;

/**
 * A quest of an auto fight; the client reads nothing from it.
 */
@Root(name = "quest", strict = false)
public class AutoFightQuest {
}
