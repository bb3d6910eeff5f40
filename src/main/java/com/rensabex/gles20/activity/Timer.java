/*
 * Unsmoothed counterpart of GlowTimer using wall-clock time. It returns the milliseconds since the
 * previous tick clamped to 1..500, and 1 on the first call.
 */
package com.rensabex.gles20.activity;

public class Timer
{
 private static final int MAX_TIME = 500;
 private static final int MIN_TIME = 1;
 
 private long last_time = -1;
 private long cur_time = 0;
 private int time = 0;          
 
 public int tick() 
 {
  cur_time = System.currentTimeMillis();
    
  if (last_time < 0)
  {
   time = 1;
  }
  else
  {   
   // If the wall clock moves backwards, the difference is negative and the clamp raises it to 1.
   time = (int)(cur_time - last_time);
   
   if (time < MIN_TIME)
    time = MIN_TIME;    
   else if (time > MAX_TIME)
    time = MAX_TIME;
  }
      
  last_time = cur_time; 
  
  return time;
 }
}
