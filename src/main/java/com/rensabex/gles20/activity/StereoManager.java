/*
 * Detects at class load whether either of two stereo display classes can be loaded, sets the eye
 * distance to zero, and tracks whether stereo is switched on. set3Denable records the choice and
 * forwards it to the current GLSurface, which calls enableStereoForHolder; each branch of that
 * method writes false to the GLSettings 3D render mode.
 */
package com.rensabex.gles20.activity;

import android.util.Log;
import android.view.SurfaceHolder;

import com.rensabex.glsettings.GLSettings;

public class StereoManager 
{

 private static boolean s3davailable = false;
 private static boolean s3denabled = false;
 
 static
 {	
  check3Davailable();
  SetEyeDistance(0.0f);
 }
 
 public static void SetEyeDistance(float eyeDistance)
 {
  GLSettings.setEyeDistance(eyeDistance);
 }
 
 /**
  * Tries the first class name, then the second. Only ClassNotFoundException is caught, and a
  * successful load of either sets s3davailable.
  */
 private static boolean check3Davailable() 
 {
  boolean result = false;
  try 
  {
   StereoManager.class.getClassLoader().loadClass("com.lge.real3d.Real3D");
   Log.i("stereo3d", "real3d is available");
   result = true;
   s3davailable = true;
  }
  catch(ClassNotFoundException e)
  {
   try
   {
    StereoManager.class.getClassLoader().loadClass("com.htc.view.DisplaySetting");
    Log.i("stereo3d", "htc3d is available");
    result = true;
    s3davailable = true;
   }
   catch(ClassNotFoundException ex)
   {
    Log.i("stereo3d", "stereo3d is not available");
    s3davailable = false;
    result = false;
   }
  }
  
  return result;
 }

 public static void enableStereoForHolder(SurfaceHolder holder, boolean enable) 
 {
  if (!is3Davailable()) 
  {
   GLSettings.setRender3DMode(false);
   return;
  }
  
  if (!get3Denable() && enable)
  {
   GLSettings.setRender3DMode(false);
   return;
  }
  
  GLSettings.setRender3DMode(false);
 }

 public static boolean get3Denable() 
 {
  return s3denabled;
 }

 public static boolean is3Davailable() 
 {
  return s3davailable;
 }

 public static void set3Denable(boolean s3denabled) 
 {
  // Requests are ignored when neither class was found, so get3Denable stays false in that case.
  if (!is3Davailable()) return;	  
  StereoManager.s3denabled = s3denabled;
  if (GLSurface.getCurrent() != null)
   GLSurface.getCurrent().enableS3D(s3denabled);
 }
}
