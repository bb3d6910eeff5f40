/*
 * Receives Android touch events, decodes the action and the pointer, and forwards down, up and
 * move operations to a native object built from a projected volume and a camera. The last
 * coordinates of each pointer are kept in two parallel arrays, so moves without a change in
 * position are dropped. The arrays grow when a pointer id exceeds their size. Adding controls,
 * picking and local-coordinate queries are likewise delegated to native code.
 */
package com.rensabex.input;

import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.Object3d;
import com.rensabex.core.ProjectedVolume;

//Класс обеспечивает обработку событий касания в трехмерном пространстве
public class Interface extends Object3d {	
	private native static long nCreate(int volumePtr, int cameraPtr);
	private native static void nAddControl(int ThisPtr, int ControlPtr);
	private native static void nDeleteControl(int ThisPtr, int ControlPtr);

	/**
	 * Its boolean result is what processingTouch reports back for the event, directly or combined
	 * over several pointers.
	 */
	private native static boolean nTouchOp(int ThisPtr, int movement_state, int pointer_id, float x, float y);
	private native static long nGetPicked(int ThisPtr, int callerPtr, float x, float y, float pos_rst[]);
	private native static void nGetObjectLocalCoords(int ThisPtr, int targetPtr, float x, float y, float pos_rst[]);
	
	public void addControl(TouchControl control) {
		nAddControl(nativePtr, control.nativePtr);
	}
	
	public void deleteControl(TouchControl control) {
		nDeleteControl(nativePtr, control.nativePtr);
	}
	
	/**
	 * Both arguments must be non-null, because their nativePtr fields are read before the native
	 * object is created.
	 */
	public Interface(ProjectedVolume volume, Camera camera) {
		super(nCreate(volume.nativePtr, camera.nativePtr));
	}
	
	/**
	 * Operation codes sent to nTouchOp. Their values 0, 1 and 2 equal TouchEventHandler's ON_DOWN,
	 * ON_UP and ON_MOVE, though the code does not link them.
	 */
	private static final int OP_DOWN = 0;
	private static final int OP_UP = 1;
	private static final int OP_MOVE = 2;
	
	/**
	 * Current capacity of both coordinate arrays, which are indexed by pointer id. It is an
	 * instance field because rescalePointersArray raises it.
	 */
	private int MAX_POINTERS = 32;
	private float prev_pointerX[] = new float[MAX_POINTERS];
	private float prev_pointerY[] = new float[MAX_POINTERS];
	
	private void rescalePointersArray(int desired_size) {
		// The new capacity is the larger of desired_size+1 and double the old one. With 32 slots,
		// pointer id 40 gives 64, while id 100 gives 101. Existing entries are copied, so stored
		// positions survive the resize.
		int max = desired_size+1;
		if (max < MAX_POINTERS*2) max = MAX_POINTERS*2;
		float new_prev_x[] = new float[max];
		float new_prev_y[] = new float[max];
		for (int i=0;i<MAX_POINTERS;i++) {
			new_prev_x[i] = prev_pointerX[i];
			new_prev_y[i] = prev_pointerY[i];
		}
		prev_pointerX = new_prev_x;
		prev_pointerY = new_prev_y;
		MAX_POINTERS = max;
	}
	
	public boolean processingTouch(MotionEvent event) {
		// Wraps a plain event so that both overloads share one decoding path; only the event field
		// of the wrapper is set here.
		ScaledMotionEvent scaled = new ScaledMotionEvent();
		scaled.event = event;
		return processingTouch(scaled);
	}
	
	//функция для обработки событий касания с учетом масштаба
	public boolean processingTouch(ScaledMotionEvent event) {
		// The low bits give the action kind, and the index bits say which pointer a POINTER_DOWN
		// or POINTER_UP refers to. For other actions the index bits are zero, so index 0 is read.
		int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		int pointerId = event.getPointerId(pointerIndex);
		float pointerX = event.getX(pointerIndex);
		float pointerY = event.getY(pointerIndex);

		// Grows the arrays before the id of the pointer at pointerIndex is used as an index.
		if (pointerId >= MAX_POINTERS) rescalePointersArray(pointerId);
		
		switch(actionMasked) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				//Запоминаем начальные координаты указателя
				prev_pointerX[pointerId] = pointerX;
				// Recording the start position means that a following MOVE reported at the same
				// spot is filtered out.
				prev_pointerY[pointerId] = pointerY;
				return nTouchOp(nativePtr, OP_DOWN, pointerId, pointerX, pointerY);

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// On release, the stored coordinates are left as they are.
				return nTouchOp(nativePtr, OP_UP, pointerId, pointerX, pointerY);
			case MotionEvent.ACTION_CANCEL:
				// A cancel ends every pointer still in the event, each reported as an ordinary
				// OP_UP. Every call is made, and the result is true if any of them returned true.
				boolean cancelHandled = false;
				for (int i=0; i < event.getPointerCount(); i++) {
					if (nTouchOp(nativePtr, OP_UP, event.getPointerId(i), event.getX(i), event.getY(i))) cancelHandled = true;
				}
				return cancelHandled;
				
			case MotionEvent.ACTION_MOVE:
				//Обрабатываем только те указатели, координаты которых изменились
				final int pointerCount = event.getPointerCount();
				boolean handled = false;

				for(int i=0; i < pointerCount; i++) {
					pointerId 	= event.getPointerId(i);
					pointerX 	= event.getX(i);
					pointerY 	= event.getY(i);
					
					//Только различие в координатах по данному пальцу может привести к изменению состояния - при прочих условиях незачем обрабатывать данное событие
					if ((prev_pointerX[pointerId] != pointerX) || (prev_pointerY[pointerId] != pointerY)) {
						//Сохраняем данные для следующих проверок
						prev_pointerX[pointerId] = pointerX;
						prev_pointerY[pointerId] = pointerY;
						
						// Once one pointer is handled, the short-circuit skips nTouchOp for later
						// pointers, yet their stored coordinates are still updated above. Example:
						// pointers 0 and 1 both moved and the call for 0 returns true, so 1 is
						// never sent, but its new position is saved.
						if (handled || nTouchOp(nativePtr, OP_MOVE, pointerId, pointerX, pointerY)) {
							//Событие уже обработано - остальные указатели в обработчик не передаются
							handled = true;
						}
					}
				}
				return 	handled;
		}
		// Actions not listed above, such as hover or outside events, are reported as unhandled.
		return false;
	}
	
	//Определение объекта, соответствующего такой-то позиции на экране с учетом его положения в пространстве
	public Object3d getPicked(float screenX, float screenY, float rst_pos[]) {
		// Passes this interface itself as the caller; the overload below lets another object be
		// the caller. A zero native id means nothing was picked and yields null; otherwise a new
		// Object3d wrapper is created on each call.
		long nativeId = nGetPicked(nativePtr, nativePtr, screenX, screenY, rst_pos);
		return (nativeId==0) ? null : new Object3d(nativeId);
	} 
	
	public Object3d getPicked(Object3d callerObject, float screenX, float screenY, float rst_pos[]) {
		long nativeId = nGetPicked(nativePtr, callerObject.nativePtr, screenX, screenY, rst_pos);
		return (nativeId==0) ? null : new Object3d(nativeId);
	} 
	
	//Получение локальных координат объекта для точки на экране
	public void getObjectLocalCoords(int targetObjectPtr, float screenX, float screenY, float rst_pos[]) {
		// Takes a raw native pointer, and rst_pos is handed to the native call, as in the overload
		// below, which returns such an array.
		nGetObjectLocalCoords(nativePtr, targetObjectPtr, screenX, screenY, rst_pos);
	}
	
	public float[] getObjectLocalCoords(Object3d targetObject, float screenX, float screenY) {
		// A fresh two-element array on each call receives the result, so callers get one they can
		// keep.
		float res[] = new float[2]; 
		nGetObjectLocalCoords(nativePtr, targetObject.nativePtr, screenX, screenY, res);
		return res;
	}
}
