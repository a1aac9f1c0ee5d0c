/*
 * Relays device-discovery events posted to a DeviceDiscoveryThread's handler. It also runs the
 * periodic expiry sweep on the same thread. Found and lost devices go to the owner's
 * CommandCallback. A found device also pushes the next expiry sweep back to 3000 ms after it.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;

/**
 * 设备发现事件处理句柄
 */
class ConnectionEventHandler extends Handler {
	
	final DeviceDiscoveryThread owner;

	ConnectionEventHandler(DeviceDiscoveryThread connection) {
		this.owner = connection;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case DeviceDiscoveryThread.msgExpiryCheck: {
				// msgExpiryCheck re-arms itself every 3000 ms. Removing it first keeps only one
				// pending.
				owner.removeExpiredDevices();
				
				owner.handler.removeMessages(DeviceDiscoveryThread.msgExpiryCheck);
				owner.handler.sendEmptyMessageDelayed(DeviceDiscoveryThread.msgExpiryCheck, 3000L);
				break;
			}
			case DeviceDiscoveryThread.msgDeviceAdded: {
				// A payload of the wrong type or an exception thrown by the listener is swallowed,
				// and the expiry re-arm below still runs.
				try {
					EventPayload payload = (EventPayload) msg.obj;
					if (owner.listener != null) {
						owner.listener.onDeviceFound(payload.name, payload.host);
					}
				} catch (Exception e) {
				}
				// Restarting the countdown here means the sweep runs 3 s after the latest
				// addition, not on a fixed beat.
				owner.handler.removeMessages(DeviceDiscoveryThread.msgExpiryCheck);
				owner.handler.sendEmptyMessageDelayed(DeviceDiscoveryThread.msgExpiryCheck, 3000L);
				break;
			}
			case DeviceDiscoveryThread.msgDeviceRemoved: {
				try {
					EventPayload payload = (EventPayload) msg.obj;
					if (owner.listener != null) {
						owner.listener.onDeviceLost(payload.name, payload.host);
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}

}
