package com.lanvitia.geba.phone;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lanvitia.common.ShakeListener;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import standin.StandIns;

/** The cut button and a shake of the phone, with its sound, skip the TV's song. */
public class SkipTest extends AppTest {

	private static final String SKIP = "{\"action\":7}";

	/** Two samples 100 ms apart whose change makes a shake. */
	private static void shake(ShadowSensorManager sensors, Sensor accelerometer) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9 }).build());
		letRun(100);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 90, 90, -90 }).build());
	}

	@Test
	public void cutButtonAndShakeSkipTheSong() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		ActivityGeBa home = connectedHome();

		home.findViewById(R.id.btn_cut).performClick();
		waitFor("the skip from the button", () -> StandIns.tvBox.commands().contains(SKIP));

		shake(shadowSensors, accelerometer);
		waitFor("the skip from the shake", () -> Collections.frequency(StandIns.tvBox.commands(), SKIP) == 2);
		waitFor("the shake sound", () -> shadowOf(home.soundPool).wasResourcePlayed(R.raw.shake_sound));
		assertFalse(shadowSensors.hasListener(home.shakeListener));
		waitFor("the shake listening again", () -> shadowSensors.hasListener(home.shakeListener));
		assertFalse(home.shakeSoundPlaying);

		// leaving the home screen stops the listening, also in the pause after a shake
		ShakeListener listening = home.shakeListener;
		destroy(home);
		assertFalse(shadowSensors.hasListener(listening));
		ActivityGeBa again = connectedHome();
		ShakeListener paused = again.shakeListener;
		shake(shadowSensors, accelerometer);
		waitFor("the second shake's skip", () -> Collections.frequency(StandIns.tvBox.commands(), SKIP) == 3);
		destroy(again);
		letRun(5500);
		assertFalse(shadowSensors.hasListener(paused));
	}
}
