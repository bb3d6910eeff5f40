/*
 * Three complexity levels, declared in the order LIGHT, MIDDLE, HARD.
 */
package com.talbevan.piratesfight.client.bean.quests;

public enum  QuestTemplateComplexity {

    LIGHT, MIDDLE, HARD;

}
