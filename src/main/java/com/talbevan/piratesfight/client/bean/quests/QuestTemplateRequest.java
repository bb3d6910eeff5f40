/*
 * Empty bean that serializes to a bare quest-template-request XML element.
 */
package com.talbevan.piratesfight.client.bean.quests;

import org.simpleframework.xml.Root;

@Root(name = "quest-template-request")
public class QuestTemplateRequest {

    public QuestTemplateRequest(){}

}
