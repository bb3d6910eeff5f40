package com.talbevan.piratesfight.client.bean.forum;

/**
 * Serialized by constant name in ForumUserActionResponse lists, so renaming a constant breaks
 * parsing.
 */
public enum ForumUserAction {
	FORUM_PART_CREATE, // Доступность создания раздела

	THEME_CREATE, // Доступность создания темы
	THEME_REMOVE, // Доступность удаления темы
	THEME_CHANGE_STATE, // Доступность изменения статуса темы

	POST_CREATE, // Доступность создания сообщений
	POST_BAN, // Доступность блокировки игрока

	/**
	 * Clan permissions come in pairs for theme 1 and theme 2; keep both when adding one.
	 */
	CLAN_THEME1_POST_CREATE, // Доступность создания сообщений для 1 темы клана
	CLAN_THEME2_POST_CREATE, // ...для 2 темы клана
	CLAN_THEME1_POST_EDIT, // Доступность редактирования сообщения для 1 темы клана
	CLAN_THEME2_POST_EDIT, // ...для 2 темы клана
	CLAN_THEME1_POST_REMOVE, // Доступность удаления сообщения для 1 темы клана
	CLAN_THEME2_POST_REMOVE, // ...для 2 темы клана
	CLAN_THEME1_CHANGE_STATE, // Доступность изменения статуса темы для 1 темы клана
	CLAN_THEME2_CHANGE_STATE, // ...для 2 темы клана

	CLAN_POST_EDIT, // Доступность редактирования сообщения
	CLAN_POST_REMOVE, // Доступность удаления сообщения

	CLAN_THEME_CHANGE_STATE, // Доступность изменения статуса темы
	CLAN_THEME_REMOVE, // Доступность удаления темы
	/**
	 * Has no descriptive comment unlike the others.
	 */
	CLAN_THEME_EDIT;

}
