/*
 * Hosts an OpenGL ES 2.0 view that splits each frame between a background work thread and the GL
 * render thread, with two semaphores passing one turn at a time between them. The constructor
 * checks ES 2.0 support, fixes the surface size and EGL setup, and installs the view as its own
 * renderer. onResume starts the work thread and onPause stops it. A SurfaceContent receives
 * lifecycle calls, input events, Work and GWork ticks and Draw calls, and shared state such as
 * content and the resume flags is guarded by synchronizing on this surface.
 */
package com.rensabex.gles20.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.rensabex.core.GLBM;
import com.rensabex.core.GLMDM;
import com.rensabex.core.GLSM;
import com.rensabex.core.GLState;
import com.rensabex.core.GLTM;
import com.rensabex.core.ScreenShooter;
import com.rensabex.glfont.GLFont;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.CheckActivity;
import com.talbevan.piratesfight.client.logger.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL enable surface with ES 2.0 support
 * 
 */
public class GLSurface extends GLSurfaceView implements android.opengl.GLSurfaceView.Renderer, Runnable 
{
 /**
  * Caches the result of checkGLES20Support for the whole process, so the EGL probe runs at most
  * once.
  */
 private static boolean isCheckGLES20Support = false; 
 private static boolean isGLES20Support = false;
 /**
  * Set to the surface between onResume and onPause and null otherwise; StereoManager.set3Denable
  * reads it.
  */
 private static GLSurface current = null;
 
 private Activity owner = null;
 private SurfaceContent content = null;
 private boolean isResumed = true;
 /**
  * Starts true, so the first frame drawn with content resets GL state, wakes the GL managers and
  * calls onPreload.
  */
 private boolean wasPaused = true;
 private boolean isWork = false;
 private Thread work_thread = null;
  
 /**
  * Smoothed timer averaging the last 50 ticks; it supplies the time passed to Work and GWork.
  */
 private GlowTimer work_timer = new GlowTimer(50);
 /**
  * sm_render lets onDrawFrame run once per finished Work, and sm_work lets the work thread run
  * once per finished draw, so Work and Draw alternate.
  */
 private Semaphore sm_render = new Semaphore(0);
 private Semaphore sm_work = new Semaphore(0);
 
 public boolean use_glfont = true;
        
 public GLSurface(Context context, float downscale) 
 {
  super(context);
  
  if (context instanceof Activity)
   owner = (Activity)context; 
  
  this.setFocusable(true);
  
  // Without ES 2.0 the constructor returns before any renderer is set, so the view gets no GL
  // setup.
  if (!checkGLES20Support())
  {
   Logger.error("GLS", "Opengl ES 2.0 not supported");
   return;
  }  
      
  Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
  DisplayMetrics dm = new DisplayMetrics();

  if (!CheckActivity.isBluestacks())
   display.getRealMetrics(dm);
  else
   display.getMetrics(dm);
  
  this.downscale = downscale;
  // from_self is true here, so any fixed holder size is applied directly on the calling thread.
  setHolderSize(dm.widthPixels, dm.heightPixels, true);
  
  int pformat = getSurfaceFormat();
  Log.i("GLS", String.format("Surface pixel format %s", getPixelFormatName(pformat)));
    
  try
  {
   setEGLContextClientVersion(2);    
   setEGLconfig(PixelFormat.formatHasAlpha(pformat));
  }
  catch (NoSuchMethodError e)
  {
   // Reached when setEGLContextClientVersion does not exist; a custom context factory requests the
   // ES 2.0 context instead.
   Log.i("GLS", "Android version < 2.2, try manualy enabling GLES 2.0");
   setEGLContextFactory(new GLES20ContextFactory());
   setEGLconfig(PixelFormat.formatHasAlpha(pformat));
  }

  enableS3D(true);
  setRenderer(this);
  setRenderMode(android.opengl.GLSurfaceView.RENDERMODE_CONTINUOUSLY);
 } 
 
 /**
  * Check GLES 2.0 working
  * 
  * @return true - if GLES 2.0 avaible
  */
 public static boolean checkGLES20Support()
 {
  if (isCheckGLES20Support)
   return isGLES20Support;
  
  EGL10 egl = (EGL10)EGLContext.getEGL();
  EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
  
  int[] install = new int[2];
  egl.eglInitialize(display, install);
  
  // Asks for at least 4 bits per colour channel, with EGL_RENDERABLE_TYPE set to 4, the
  // EGL_OPENGL_ES2_BIT value, so any matching config means ES 2.0 is usable.
  int[] config_spec = new int[]
  {
   EGL10.EGL_RED_SIZE, 4,
   EGL10.EGL_GREEN_SIZE, 4,
   EGL10.EGL_BLUE_SIZE, 4,
   EGL10.EGL_RENDERABLE_TYPE, 4,
   EGL10.EGL_NONE
  };
  
  int num_configs = 10;
  EGLConfig configs[] = new EGLConfig[num_configs];
  int[] num_configt = new int[1];
  
  egl.eglChooseConfig(display, config_spec, configs, num_configs, num_configt);
  // The display is terminated right after the probe, and only the config count is kept.
  egl.eglTerminate(display);
  
  isCheckGLES20Support = true;
  isGLES20Support = (num_configt[0] > 0);
  return isGLES20Support;
 }
   
 public static GLSurface getCurrent()
 {
  return current;
 }

 /**
  * get surface's pixel format name by value.
  * 
  * @param format pixel format.
  * @return by value and SDK version return name of PixelFormat.*
  */
 private static String getPixelFormatName(int format)
 {
  // Scans the public static final int constants of PixelFormat and returns the first whose value
  // matches. Constants that share a value resolve to whichever comes first in reflection order,
  // and fields that throw on read are skipped.
  Class<PixelFormat> pf = PixelFormat.class;
  Field[] fields = pf.getDeclaredFields();
  
  for (int i = 0; i < fields.length; ++i)
  {
   int modifier = fields[i].getModifiers();
   
   if (!Modifier.isFinal(modifier)) continue;
   if (!Modifier.isStatic(modifier)) continue;			
   if (!Modifier.isPublic(modifier)) continue;
   if (fields[i].getType() != int.class) continue;

   try
   {
    if (fields[i].getInt(null) == format)
     return fields[i].getName();
   }
   catch (Exception e)
   {
   }
  }
  return "UNKNOWN";
 }
 
 /**
  * @return get SurfaceView requested pixel format trough reflection.
  */
  private int getSurfaceFormat()
 {
  try
  {
   Class<SurfaceView> clazz = SurfaceView.class;
   // Reads the requested format from a private SurfaceView field by reflection; any failure,
   // including a missing field, yields 0.
   Field f = clazz.getDeclaredField("mRequestedFormat");
   f.setAccessible(true);
   return f.getInt(this);
  }
  catch (Exception e)
  {    
   return 0;
  }
 }
 
 private int minFrameDelay = -1;
 private long prevMsec = -1;
 
 private void makeDelayForMaxFps()
 {
  // A negative minFrameDelay means no cap. Example: setMaxFps(60) gives 16 ms, and if 10 ms have
  // passed since the previous frame this sleeps 6 ms. prevMsec is -1 after startCycle, so the
  // first frame never waits.
  if (minFrameDelay < 0) return;
  long curMsec = SystemClock.uptimeMillis();
  
  if (prevMsec > 0 && prevMsec < curMsec)      
  {
   final long delay = minFrameDelay - (curMsec - prevMsec);
   
   if (delay > 0)
   {
    SystemClock.sleep(delay);
    curMsec += delay;
   }     
  }
  prevMsec = curMsec;
 }
  
 /**
  * On interrupt it logs and returns without holding a permit, so callers must recheck their stop
  * conditions afterwards.
  */
 private static void safe_acquire(Semaphore s)
 {
  try
  {
   s.acquire();
  }
  catch (InterruptedException e)
  {
   Log.e("GLS", e.toString(), e);
  }
 }
 
 @Override
 public boolean onGenericMotionEvent(MotionEvent event)
 {
  // Each input handler offers the event to content first and falls back to the view's default
  // handling only when content is absent or returns false.
  if (content != null)
   if (content.onGenericMotionEvent(event))
    return true;

  return super.onGenericMotionEvent(event);
 };

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event)
 {
  if (content != null)
   if (content.onKeyDown(keyCode, event))
    return true;

  return super.onKeyDown(keyCode, event);
 }

 @Override
 public boolean onKeyUp(int keyCode, KeyEvent event)
 {
  if (content != null)
   if (content.onKeyUp(keyCode, event))
    return true;

  return super.onKeyUp(keyCode, event);
 }
 
 @Override
 public boolean onTouchEvent(MotionEvent e) 
 {
  if (content != null)
   if (content.onTouchEvent(e))
    return true;

  return super.onTouchEvent(e);
 }
 
 private void setEGLconfig(boolean with_alpha)
 {
  try
  {
   // An exception while building the chooser is only logged, so no custom config chooser is
   // installed.
   setEGLConfigChooser(new ConfigChooser(5, 5, 5, 0, 1, 1, with_alpha));
  } 
  catch (Exception e)
  {
   Log.e("GLS", "Bad EGL config");
  }
 }
 
 private int screenWidth, screenHeight;
 private float downscale = 1.0f;
 
 private void setHolderSize(int w, int h, boolean from_self)
 {
  // Dimensions are swapped so the width is never smaller than the height; for example, 1080x1920
  // becomes 1920x1080.
  if (h > w)
  {
   int t = h;
   h = w;
   w = t;
  }
  
  // With downscale 0.5, 1920x1080 becomes 960x540; the casts truncate.
  screenWidth = (int)(w * downscale);
  screenHeight = (int)(h * downscale);
  
  // A fixed holder size is set only when scaling, so at 1.0 the surface keeps the view size.
  if (downscale != 1.0f)
  {
   Runnable runnable = new Runnable()
    {	
     public void run() 
     {
      getHolder().setFixedSize(screenWidth, screenHeight);	}
    };
    
  // From onSurfaceChanged this runs on the GL thread, so the holder change is posted to the UI
  // thread; without an owning Activity it is skipped.
  if (from_self)
   runnable.run();
  else
  {
   if (owner != null)
    owner.runOnUiThread(runnable);
  }    
 }
  
 // Converts display density to dots per inch, where density 1.0 is 160, and publishes the scaled
 // viewport size on every call.
 GLSettings.dpi = (int)(getResources().getDisplayMetrics().density * 160.0f);
 GLSettings.setViewportResolution(screenWidth, screenHeight);
}
 
 private void startCycle()
 {
  // Resetting prevMsec stops the frame cap from measuring across the pause.
  prevMsec = -1;  
  if (work_thread != null)
  {
   // A previous work thread is interrupted and joined, so no more than one work thread runs
   // content.
   work_thread.interrupt();
   try 
   {
    work_thread.join();
   } 
   catch (InterruptedException e) 
   {
    e.printStackTrace();
   }
  }  
 
  // Leftover permits from stopCycle are dropped, and a single sm_work permit lets the new thread
  // run Work before the first Draw.
  sm_render.drainPermits();
  sm_work.drainPermits();
  sm_work.release();
  
  isWork = true;
  work_thread = new Thread(this);
  work_thread.setName("GLSurface.work");
  work_thread.start();
 }
 
 private void stopCycle()
 {
  isWork = false;
  // Releases a large number of permits so any thread blocked in safe_acquire wakes. The work
  // thread then sees isWork false and exits, and startCycle drains whatever remains.
  sm_render.release(100500);
  sm_work.release(100500);  
 }
 
 /**
  * Called from onDrawFrame on the GL thread on the first draw after construction or a pause.
  */
 private void wakeUpGL()
 {
  GLTM.wakeUp();
  GLSM.wakeUp();
  GLBM.wakeUp();
  GLMDM.wakeUp();
  if (use_glfont) GLFont.wakeUp();
 }
 
 /**
  * Set main surface content
  * 
  * @param content SurfaceContent 
  */
 public synchronized void SetSurfaceContent(SurfaceContent content)
 {
  // The old content is paused only if the surface is resumed, and is then destroyed. An exception
  // here is logged, and the new content is still installed.
  try
  {
   if (this.content != null)
   {
    if (isResumed)
     this.content.onPause();
    
    this.content.onDestroy();    
   }
  }
  catch (Exception e) 
  {
   Log.e("GLS", e.toString(), e);
  } 
        
  this.content = content;
  // New content gets onCreate and, if the surface is resumed, onResume; passing null just removes
  // the old content.
  if (this.content != null)
  {
   try
   {     
    this.content.onCreate();    
    if (isResumed) this.content.onResume();
   } 
   catch (Exception e) 
   {
    Log.e("GLS", e.toString(), e);
   }
  }
 }
 
 /**
  * Enable or disable 3d mode.
  * 
  * @param yes true to enable 3d mode
  */
 public void enableS3D(boolean yes)
 {
  StereoManager.enableStereoForHolder(getHolder(), yes);
 }
 
 /**
  * @return surface content.
  */
 public SurfaceContent getContent()
 {
  return content;
 }
 
 private boolean screenshot = false;
 protected void makeScreenShot(GL10 gl) 
 {
  // A request made while a previous shot is still being saved stays pending, because screenshot is
  // cleared only once allowScreenShot is true again.
  if (!screenshot || !allowScreenShot) return;
  
  allowScreenShot = false;
  screenshot = false;
  
  if (ScreenShooter.makeScreenShot())
  {
   // Saving runs on a separate thread so the GL thread does not wait on file output;
   // allowScreenShot is restored there once the save returns.
   new Thread()
   {   
    @Override
    public void run()
    {   
     File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
     File dir = new File(root, "wild.tanks");
     dir.mkdirs();

     final String path = dir.toString();       
     // The file name is the current time in milliseconds, with no grouping separators.
     final String name = new DecimalFormat("##########").format(System.currentTimeMillis());
     ScreenShooter.save(path + "/" + name + ".png");
     
     allowScreenShot = true;     
     // The toast goes through owner, so this path needs the surface to have been built with an
     // Activity context.
     owner.runOnUiThread(new Runnable()
     {     
      @Override
      public void run()
      {       
       Toast.makeText(owner.getApplicationContext(), path + "/" + name + ".png", Toast.LENGTH_SHORT).show(); 
      }
     });     
    }
   }.start();   
  }
  else
   allowScreenShot = true;
 }
 
 private boolean allowScreenShot = true;
 
 
 public synchronized void onDestroy()
 {
  if (content != null)
   content.onDestroy();
 } 
 
 public void onDrawFrame(GL10 gl) 
 {  
  // Waits until the work thread has finished Work for this frame; after stopCycle, the flood of
  // permits lets it pass at once.
  safe_acquire(sm_render);
  synchronized (this)
  {
   if (isResumed && content != null)
   {    
    // On the first draw after construction or a pause, GL state is reset, the GL managers are
    // woken and content preloads before drawing.
    if (wasPaused)
    {
     GLState.reset();
     wakeUpGL();
     content.onPreload();
     wasPaused = false;
    }
    
    if (use_glfont) GLFont.nextFrame();
    content.Draw();
        
    makeScreenShot(gl);
   }
  } 
  // Always hands the next turn to the work thread, even when nothing was drawn.
  sm_work.release();
 }
 
 @Override
 public void onPause()
 { 
  // super.onPause pauses the GL thread before the work cycle is stopped.
  super.onPause();
  
  synchronized (this)
  {
   isResumed = false;
   // wasPaused forces the reload path in onDrawFrame after the next resume.
   wasPaused = true;
   current = null;
   
   if (content != null)
    content.onPause();
   
   stopCycle();
   
   enableS3D(false);
  }
 }

 @Override
 public void onResume()
 {
  super.onResume();
  
  synchronized (this)
  {
   isResumed = true;
   current = this;
   if (content != null)
    content.onResume();   
   
   // Starts a fresh work thread after super.onResume has resumed the GL thread.
   startCycle();
  }
 }

 public void onSurfaceChanged(GL10 gl, int w, int h) 
 {
  Log.i("GLS", this + String.format(" onSurfaceChanged %dx%d", w, h));
  
  // Uses the view's current size instead of w and h, so the same swap and downscale apply, and the
  // viewport covers the scaled size.
  setHolderSize(getWidth(), getHeight(), false);
  
  gl.glViewport(0, 0, screenWidth, screenHeight);
  enableS3D(true);  
  
  if (content != null)
   content.onResize(screenWidth, screenHeight);
 }

 public void onSurfaceCreated(GL10 gl, EGLConfig config) 
 {  
  Log.i("GLS", this + " onSurfaceCreated");
 }
  
 public void run() 
 {
  Log.i("GLS", this + " Work thread id " + GLState.getThreadId());
  Log.i("GLS", this + " starting additional thread...");
  
  while (isWork && !Thread.interrupted()) 
  {
   // GWork runs outside the lock on a snapshot of content, so it can overlap the previous Draw on
   // the GL thread.
   int tick = work_timer.tick();
   SurfaceContent c;
   synchronized (this)
   {
    c = content;
   }
   if (c != null)
    c.GWork(tick);
   
   // Blocks until the last Draw ends; the check after it catches both stopCycle and interrupts.
   safe_acquire(sm_work);
   if (Thread.interrupted() || !isWork) break;
   
   synchronized (this) 
   {
    // Work runs under the surface lock, so it never overlaps Draw, content swaps or lifecycle
    // calls.
    GLState.startFrame();
    try 
    {   
     if (isResumed && content != null)   
      content.Work(tick);
    } 
    catch (Exception e) 
    {
     Log.e("GLS", e.toString(), e);
    }
   }
   
   // The cap runs before sm_render is released, so the delay holds back the next Draw.
   makeDelayForMaxFps();         
      
   sm_render.release();
  }
  
  Log.i("GLS", this + " additional thread finish");
 }
 
 /**
  * If value less or equal zero, max fps is unlimited. 
  * 
  * @param max_fps - set max frames per second for rendering frames.
  */
 public void setMaxFps(int max_fps)
 {
  // Example: 60 gives 16 ms by integer division, about 62 frames per second. Values above 1000
  // give 0, which never sleeps.
  if(max_fps <= 0)
   minFrameDelay = -1; 
  else
   minFrameDelay = 1000/max_fps;
 }
 
 public void takeScreenshot() 
 {
  // Only sets a flag; the capture happens after the next Draw on the GL thread.
  screenshot = true;
 }
}
