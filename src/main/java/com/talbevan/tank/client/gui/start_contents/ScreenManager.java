package com.talbevan.tank.client.gui.start_contents;

import java.util.Stack;

/**
 * Менеджер экранов (различные страницы стартового меню)
 */
public class ScreenManager {
	/**
	 * Lazy singleton with no locking; intended for use from one thread only.
	 */
	private static ScreenManager instance;

	public static ScreenManager getInstance() {
		if(instance == null)
			instance = new ScreenManager();
		return instance;
	}

	// все экраны
	private Stack<Screen> screens = new Stack<Screen>();

	// переходим к новому экрану
	public void goToScreen(Screen screen, boolean addToHistory) {
		screen.show();
		if(addToHistory)
			addScreen(screen);
	}

	public void addScreen(Screen screen) {
		addScreen(screen, screen.isClearHistory());
	}

	public void goToScreen(Screen screen) {
		goToScreen(screen, true);
	}

	/**
	 * Нажата аппаратная кнопка "Назад" на телефоне
	 * @return Если есть экраны в истории, типа показан 1 экран, то ничего нет
	 */
	public boolean onBackPressed() {
		// есть куда переключиться
		if(screens.size() > 1) {
			Screen top = screens.pop();
			top.hide();

			Screen bottom = screens.peek();

			bottom.show();

			return true;
		 }

		return false;
	}

	private void addScreen(Screen screen, boolean clearAfterExit) {
		if(clearAfterExit) {
			screens.clear();
		}

		// A screen added twice is pushed twice; there is no duplicate check.
		screens.push(screen);
	}
}
