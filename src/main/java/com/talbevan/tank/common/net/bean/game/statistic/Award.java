/*
 * Describes one award in two mappings. It is an XML element named award, through Simple XML's Root
 * and Attribute annotations. It is also a Member-tagged entity with ids 1 to 10, each used once.
 * Every mapped attribute is required except help. The id field belongs to neither mapping and is
 * set separately through setId. scope can be changed in place with incScope, and toString prints
 * every field.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Entity
@Root(name = "award")
@Protocol(version = ProtocolVersion.START)
public class Award implements Serializable {

    /**
     * Starts as BATTLE, so an Award built in code without setAwardsStrategy keeps that value.
     */
    @Attribute(name = "awardsStrategy", required = true)
    @Member(id = 9, type = AwardsStrategy.class)
    private AwardsStrategy awardsStrategy = AwardsStrategy.BATTLE;

    /**
     * The XML attribute name, current_scope, differs from the Java field name; the same holds for
     * next_scope, desc and image below.
     */
    @Attribute(name = "current_scope", required = true)
    @Member(id = 5, type = int.class)
    private int currentScope;

    @Attribute(name = "desc", required = true)
    @Member(id = 7, type = String.class)
    private String description;

    /**
     * The only attribute marked required = false, so XML without help still parses and this field
     * stays null.
     */
    @Attribute(name = "help", required = false)
    @Member(id = 8, type = String.class)
    private String help;

    /**
     * Transient and unannotated, so Java serialization does not write it and it has no XML
     * attribute or Member id; after deserialization it reads 0 until setId is called.
     */
    private transient long id;

    @Attribute(name = "level", required = true)
    @Member(id = 1, type = int.class)
    private int level;

    @Attribute(name = "next_scope", required = true)
    @Member(id = 6, type = int.class)
    private int nextScope;

    /**
     * A primitive boolean, so it is false before any value is assigned.
     */
    @Attribute(name = "open", required = true)
    @Member(id = 10, type = boolean.class)
    private boolean open;

    @Attribute(name = "image", required = true)
    @Member(id = 3, type = String.class)
    private String pathImage;

    @Attribute(name = "scope", required = true)
    @Member(id = 4, type = int.class)
    private int scope;

    @Attribute(name = "title", required = true)
    @Member(id = 2, type = String.class)
    private String title;

    public AwardsStrategy getAwardsStrategy() {
        return this.awardsStrategy;
    }

    public int getCurrentScope() {
        return this.currentScope;
    }

    public String getDescription() {
        return this.description;
    }

    public String getHelp() {
        return this.help;
    }

    public long getId() {
        return this.id;
    }

    public int getLevel() {
        return this.level;
    }

    public int getNextScope() {
        return this.nextScope;
    }

    public String getPathImage() {
        return this.pathImage;
    }

    public int getScope() {
        return this.scope;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Adds one to scope; at Integer.MAX_VALUE the int wraps to Integer.MIN_VALUE.
     */
    public void incScope() {
        this.scope++;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setAwardsStrategy(AwardsStrategy awardsStrategy) {
        this.awardsStrategy = awardsStrategy;
    }

    public void setCurrentScope(int currentScope) {
        this.currentScope = currentScope;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    /**
     * Sets the only field that has no mapping annotation.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextScope(int nextScope) {
        this.nextScope = nextScope;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Strings are wrapped in single quotes, and a null string prints as 'null'. id appears first
     * even though it is in neither mapping.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Award{id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", level=");
        stringBuilder.append(this.level);
        stringBuilder.append(", title='");
        stringBuilder.append(this.title);
        stringBuilder.append('\'');
        stringBuilder.append(", pathImage='");
        stringBuilder.append(this.pathImage);
        stringBuilder.append('\'');
        stringBuilder.append(", scope=");
        stringBuilder.append(this.scope);
        stringBuilder.append(", currentScope=");
        stringBuilder.append(this.currentScope);
        stringBuilder.append(", nextScope=");
        stringBuilder.append(this.nextScope);
        stringBuilder.append(", description='");
        stringBuilder.append(this.description);
        stringBuilder.append('\'');
        stringBuilder.append(", help='");
        stringBuilder.append(this.help);
        stringBuilder.append('\'');
        stringBuilder.append(", awardsStrategy=");
        stringBuilder.append(this.awardsStrategy);
        stringBuilder.append(", open=");
        stringBuilder.append(this.open);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
