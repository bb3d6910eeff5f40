/*
 * Produces a smoothed per-tick time in milliseconds. Each raw interval is clamped to 1..500 and
 * kept in a ring buffer of ticks_count slots, and the returned value is the mean of the raw
 * interval and the buffer average.
 */
package com.rensabex.gles20.activity;

import com.rensabex.core.NativeTime;

public class GlowTimer
{
 private static final int MAX_TIME = 500;
 private static final int MIN_TIME = 1;
 
 private int last_time = -1;
 private int cur_time = 0;
 private int time = 0;
 private int current_ticks = 0;
 private int total_time = 0;
 private int start_index = 0;              
 private int[] ticks = null;
 private int avg_time = 20;  
 private int ticks_count;
 
 public GlowTimer(int ticks_count) 
 {
  this.ticks_count = ticks_count;
  ticks = new int[ticks_count]; 
 }
 
 public int tick() 
 {  
  cur_time = NativeTime.msec();
    
  if (last_time < 0)
  {
   time = 1;
  }
  else
  {
   // When the clock value drops, the elapsed time is taken as 1000 * 1024 - last_time + cur_time,
   // then clamped as usual.
   if (cur_time >= last_time)
    time = cur_time - last_time;
   else
    time = 1000 * 1024 - last_time + cur_time;
      
   if (time < MIN_TIME) 
   {
    time = 1;
   }
   else if (time > MAX_TIME) 
   {
    time = MAX_TIME;
   }
  }    
  
  last_time = cur_time; 
  
  // total_time keeps the buffer sum by adding the new sample and subtracting the one it
  // overwrites. Example: interval 30 with average 20 returns (30 + 20) >> 1 = 25, and the first
  // tick returns 1.
  total_time += time;
  total_time -= ticks[start_index];
  ticks[start_index] = time;
    
  start_index = (start_index + 1 < ticks_count) ? start_index + 1 : 0;
  
  if (current_ticks < ticks_count) 
   current_ticks++;
  
  avg_time = total_time / current_ticks;
        
  time = (time + avg_time) >> 1;
  return time;
 }
}
