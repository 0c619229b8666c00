/*
 * Turns sensor events with three values into shake callbacks. Each event is split into a slowly
 * changing gravity part and the remaining motion, and readings whose largest motion component is
 * above 5 are counted. Three such readings within 300 ms of the first one fire onShake, at most
 * once every 1500 ms, with all state kept in fields from one event to the next.
 */
package com.lanrivio.recipeapp.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        public void onShake();
    }
    
    private OnShakeListener listener;
    
    /**
     * Gravity starts as the first event's reading, so a device lying still reads no motion.
     */
    private float[] gravity;
    private float[] linearAcceleration = {0,0,0};
    long shakeStartTime = 0;
    int shakeCount = 0;
    
    private long lastShakeTime = 0;
    
    public ShakeDetector(OnShakeListener listener) {
        this.listener = listener;
    }
    
    /**
     * Compares signed components, so a reading that is strong only in the negative direction, such
     * as -8, never passes the threshold.
     */
    private float maxAcceleration() {
        float max = linearAcceleration[0];
        if(linearAcceleration[1] > max) {max = linearAcceleration[1];}
        if(linearAcceleration[2] > max) {max = linearAcceleration[2];}
        
        return max;
    }

    private void filterAcceleration(SensorEvent event) {
        // Each event moves gravity 20% of the way toward the reading: a gravity of 9.8 and a
        // reading of 19.8 give 11.8, which leaves 8.0 as motion.
        final float alpha = 0.8f;
        if (gravity == null) {
            gravity = event.values.clone();
        }
        
        //Isolate the force of gravity with the low-pass filter.
        gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
        gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
        gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
        
        //Remove the gravity contribution with the high-pass filter.
        linearAcceleration[0] = event.values[0] - gravity[0];
        linearAcceleration[1] = event.values[1] - gravity[1];
        linearAcceleration[2] = event.values[2] - gravity[2];
    }
    
    private void resetShake() {
        shakeStartTime = 0;
        shakeCount = 0;
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        filterAcceleration(event);
        
        if(maxAcceleration() > 5) {
            long currentTime = System.currentTimeMillis();
            
            if(shakeStartTime == 0) {
               shakeStartTime = currentTime;
            }
            
            // A strong reading more than 300 ms after the window started resets the count instead
            // of being counted, so the next strong reading opens a new window.
            if((currentTime - shakeStartTime) > 300) {
                resetShake();
            }
            else {
                shakeCount++;

                // The third counted reading fires only if 1500 ms have passed since the last
                // callback. Otherwise counting goes on in the same window, so a later reading can
                // still fire.
                if(shakeCount > 2 && (lastShakeTime + 1500) <= currentTime) {
                    lastShakeTime = currentTime;
                    listener.onShake();
                    resetShake();
                }
            }
        }
    }
}
