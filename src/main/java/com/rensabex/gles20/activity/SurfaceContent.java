/*
 * Callbacks that GLSurface drives: lifecycle calls, onResize with the scaled size, GWork unlocked
 * and Work locked on the work thread, onPreload and Draw on the GL thread, and input handlers that
 * return true to consume an event.
 */
package com.rensabex.gles20.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * GLSurface content object interface for use by GLSurface
 * 
 */
public interface SurfaceContent
{
 public void onResize(int width, int height);
 public void onPause();
 public void onResume();
 public void onCreate();
 public void onDestroy();
 public void onPreload();
 public void Work(int time);
 public void GWork(int time);
 public void Draw();
 public boolean onTouchEvent(MotionEvent event);
 public boolean onKeyDown(int keyCode, KeyEvent event);
 public boolean onKeyUp(int keyCode, KeyEvent event);
 public boolean onGenericMotionEvent(MotionEvent e);
}
