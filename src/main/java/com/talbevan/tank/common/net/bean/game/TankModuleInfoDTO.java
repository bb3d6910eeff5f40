/*
 * Module description for tanks, adding a module group, a picture string and a list of ability
 * subtype numbers to the inherited ModuleInfoDTO fields, each under its own member id.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Entity
@Setter
@Getter
@Protocol(version = ProtocolVersion.START)
public class TankModuleInfoDTO extends ModuleInfoDTO {
    @Member(id = 65, type = int.class)
    private int moduleGroup;
    @Member(id = 66, type = String.class)
    private String picture;
    @Member(id = 67, type = int.class)
    private List<Integer> abilitySubtype;
}
