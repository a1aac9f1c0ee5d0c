/*
 * Listens to the default accelerometer from construction on and calls the OnShakeListener when
 * readings change fast enough. Readings under 70 ms apart are skipped. Otherwise, the change in
 * the three-axis vector is divided by the elapsed milliseconds and scaled by 10000, and a result
 * of at least 3000 counts as a shake.
 */
package com.lanvitia.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {

	String tag = "ShakeListener";

	private SensorManager sensorManager;
	private Sensor accelerometer;
	// 上次检测时间
	private long lastUpdateTime;  
	// 上次三轴加速度
	private float lastX;       		 
	private float lastY;
	private float lastZ;
	private OnShakeListener shakeListener;
	private Context context;

	public ShakeListener(Context context) {
		this.context = context;
		registerSensor();
	}

	/**
	 * 注册传感器
	 */
	public void registerSensor() {
		// 获取传感器管理器的实例
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// 获取加速度传感器
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// Without a sensor manager or an accelerometer, nothing is registered and no readings
		// arrive.
		if (accelerometer != null) {
			// 注册加速度感应器监听
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	public void setOnShakeListener(OnShakeListener listener) {
		this.shakeListener = listener;
	}

	/**
	 * 解除传感器
	 */
	public void unregisterSensor() {
		// 注销加速度感应器监听
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	/**
	 * 当传感器检测到的数值发生变化时就会调用这个方法
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {


		long currentUpdateTime = System.currentTimeMillis(); // 系统时间
		
		long timeInterval = currentUpdateTime - lastUpdateTime;  // 两次检测的时间间隔
		if (timeInterval < 70) { // 判断是否达到了检测时间间隔
			return;
		}

		lastUpdateTime = currentUpdateTime;

		// 获取三轴加速度
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// 速度计算
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		// 达到速度阀值，发出提示
		int speedThreshold = 3000;
		// A change of length 21 over 70 ms gives 21 / 70 * 10000 = 3000, which is a shake; length
		// 5 over 100 ms gives 500. The first reading is measured from a time of 0, so its huge
		// interval keeps the value tiny.
		if (speed >= speedThreshold) {
			
			shakeListener.onShake();
		}

	}
}
