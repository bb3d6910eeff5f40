/*
 * XML response that wraps a list of QuestTemplate elements under the element named qtl.
 */
package com.talbevan.piratesfight.client.bean.quests;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "quest-template-response")
public class QuestTemplateResponse {

    @ElementList(required=false, name="qtl", type=QuestTemplate.class)
    private List<QuestTemplate> questTemplateList = new ArrayList<>();

    public QuestTemplateResponse() {
    }

    public List<QuestTemplate> getQuestTemplateList() {
        return questTemplateList;
    }

    public void setQuestTemplateList(List<QuestTemplate> questTemplateList) {
        this.questTemplateList = questTemplateList;
    }

    /**
     * Keeps the given list by reference; passing null makes getQuestTemplateList return null.
     */
    public QuestTemplateResponse(List<QuestTemplate> questTemplateList) {
        this.questTemplateList = questTemplateList;
    }
}
