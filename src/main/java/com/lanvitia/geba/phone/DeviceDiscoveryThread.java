/*
 * Listens on UDP port 18101 for datagrams containing "geba_discovery:". It takes the trimmed text
 * after that marker as a device name and the sender's IP as its host. It keeps one EventPayload
 * per name/host pair, stamped with the last time the pair was heard. A newly seen pair posts
 * msgDeviceAdded to handler, and removeExpiredDevices drops pairs silent for over 30 seconds and
 * posts msgDeviceRemoved. The receive thread and the callers of removeExpiredDevices and
 * clearDevices share the devices list, so each access locks on it. startDiscovery sets running
 * before start(), and stopDiscovery clears it and closes the socket so a blocked receive fails.
 */
package com.lanvitia.geba.phone;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * This class will handle listening for packets from GeBa targets.
 * 
 *
 */
public class DeviceDiscoveryThread extends Thread {
  
  /**
   * The periodic expiry check, which ConnectionEventHandler re-arms itself.
   */
  static final int msgExpiryCheck = 256;
  /**
   * Both carry the affected EventPayload in msg.obj: added when a name/host pair is first seen,
   * removed when it expires.
   */
  static final int msgDeviceAdded = 257;
  static final int msgDeviceRemoved = 258;
  
  /**
   * Guarded by its own monitor; every read or change holds synchronized (devices).
   */
  private List<EventPayload> devices = new ArrayList<EventPayload>();
  Handler handler;
  
  private DatagramSocket socket = null;
  /**
   * Volatile so the receive loop sees the false written by stopDiscovery from another thread.
   */
  private volatile boolean running = false;
  
  CommandCallback listener = null;
  
  /**
   * Returns false only for a null name or ip; otherwise true, even if an exception inside was
   * swallowed. A match needs both name and host equal, so the same name from a new IP adds a
   * second entry.
   */
  private boolean addOrRefreshDevice(
      String name,
      String ip) {
    boolean result = true;
    if ((name != null) &&
        (ip != null)) {
    	boolean alreadyRegistered = false;
    	try{
	        synchronized (devices) {
	  
	          for (EventPayload dev : devices) {
	            if (dev.name.equals(name) && dev.host.equals(ip)) {
	              alreadyRegistered = true;
	              // Uses uptimeMillis, the same clock removeExpiredDevices compares against.
	              dev.timestamp= SystemClock.uptimeMillis();
	              break;
	            }
	          }
	          if (!alreadyRegistered) {
	        	  EventPayload dev = new EventPayload(this);
	          	dev.name = name;
	          	dev.host = ip;
	            dev.timestamp= SystemClock.uptimeMillis();
	            devices.add(dev);
	    		Message msg = new Message();
	    		msg.what = msgDeviceAdded;
	    		msg.obj = dev;
	    		handler.sendMessage(msg);
	          }
	        }
    	}catch (Exception e) {
    		
		}
    } else {
      result = false;
    }
    return result;
  }
  
  /**
   * Closes any old socket before binding again. If the bind fails, socket stays null,
   * receivePacket returns -1 and run calls this again.
   */
  private void openSocket() {
    try {
      if (socket != null) {
        socket.close();
        socket = null;
      }
    } catch (Exception e) {
      
    }
    try {
      socket = new DatagramSocket(18101);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  
  /**
   * Method for receiving one packet. 
   * Will return 0 if nothing was received and -1 on errors.
   */
  private int receivePacket() {
    int bytesReceived = -1;
    try {
      if (socket != null) {
        // Datagrams longer than 1024 bytes are truncated to fit the buffer.
        byte Buffer[] = new byte[1024];
        DatagramPacket Packet = new DatagramPacket(Buffer, Buffer.length);
        socket.receive(Packet);
        int length = Packet.getLength();
        if (length > 0) {
          String receivedMsg = new String(Buffer, 0, Packet.getLength());
          if(receivedMsg.contains("geba_discovery:") ) {
        	  String name;
        	  // Example: "x geba_discovery: Living Room \n" gives the name "Living Room".
        	  name = receivedMsg.substring(receivedMsg.indexOf("geba_discovery:")+"geba_discovery:".length()).trim();
        	  addOrRefreshDevice(name, Packet.getAddress().getHostAddress());
          }
        }
        // The length is returned whether or not the marker was present. Because receive blocks, 0
        // comes only from an empty datagram.
        bytesReceived = length;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bytesReceived;
  }
  
  /**
   * Removes devices that has not been refreshed by the timeout period.
   * @return True all the time.
   */
  final boolean removeExpiredDevices() {
    long expireTime = SystemClock.uptimeMillis();
    synchronized(devices) {
      // Walks backwards so remove(i) never shifts an entry that has not been checked yet.
      for (int i = devices.size() - 1; i >= 0; i--) {
        EventPayload dev = devices.get(i);
        // Example: a timestamp of 10000 expires once uptime passes 40000; at exactly 40000 it is
        // kept.
        if (dev.timestamp + 30000L < expireTime) {
          Message msg = new Message();
      	  msg.what = msgDeviceRemoved;
      	  msg.obj = dev;
      	  handler.sendMessage(msg);
          devices.remove(i);
        }
      }
    }
    return true;
  }
  
  public DeviceDiscoveryThread(){
	  handler = new ConnectionEventHandler(this);
	  listener = null;
  }
  
  public void startDiscovery() {
	    this.running = true;
	    // Thread.start may run only once, so a second startDiscovery on the same instance throws
	    // IllegalThreadStateException.
	    this.start();
  }
  public void setListener(CommandCallback callback) {
	  listener = callback;
  }
  
  /**
   * Stops device discovery.
   */
  public void stopDiscovery() {
    // Closing the socket makes a blocked receive throw. After that the loop sees running false and
    // exits.
    this.running = false;
    try {
      if (socket != null) {
        socket.close();
        socket = null;
      }
    } catch (Exception e) {
      
    } 
  }
  
  /**
   * Removes entries without posting msgDeviceRemoved for them.
   */
  public void clearDevices() {
    synchronized (devices) {
        devices.clear();
    }
  }
  
  /**
   * Run method for this thread.
   */
  public void run() {
    openSocket();
    while (running) {
      try {
        int packetSize = receivePacket();
        if (packetSize < 0) {
          // If the receivePacket() returned a negative value, then most
          // probable, the socket has failed and should be recreated.
          openSocket();
        } else if (packetSize == 0) {
          sleep(100);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Closes the socket if openSocket ran again after stopDiscovery closed it.
    if (socket != null) {
      socket.close();
      socket = null;
    }
  }
}
