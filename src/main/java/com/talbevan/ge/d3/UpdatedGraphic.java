package com.talbevan.ge.d3;

import com.rensabex.core.Scene;

/**
 * 
 * Объект на сцене, который обновляется каждый рисуемый кадр.
 */
public interface UpdatedGraphic {
	
	/**
	 * Вызывается на каждом кадре.
	 * 
	 * @param timeGap
	 *            время, прошедшее между рисуемыми кадрами
	 * @param timeSpend текущее время
	 */
	void updateGraphics(float timeGap, long timeSpend);



    /**
     * Вызывается непосредственно перед удалением объекта.
     */
    void onRemove();

    /**
     * Включение графического объекта в 3d сцену.
     *
     * @param scene
     *            сцена
     */
    void addOnScene(Scene scene);


    /**
     * Показывает, находится ли объект на сцене
     * 
     * @return находится ли объект на сцене
     */
    boolean isOnScene();

}
