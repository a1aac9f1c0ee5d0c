/*
 * Background thread with its own Looper that handles download tasks one at a time on that thread.
 * startDownload, startDownloadDelayed and startNamedDownload wrap a DownloadTask in a message, and
 * DownloadMessageHandler calls execute() on this thread. downloadFile streams an HTTP GET into a
 * file and reports percent progress to the task's handler, while requestPost returns a POST
 * response body as a string. shutdown raises the cancel flag, asks the looper to quit and waits
 * briefly for run() to clear the handler.
 */
package com.lanvitia.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 用于下载的Message循环线程: 使用消息的方法， 避免多线程同步（锁）问题
 */
public class DownloadThread extends Thread {
	// 退出标志
	boolean quit = false;

	// 消息处理器
	DownloadMessageHandler handler = null;

	// 任务执行器
	private TaskHandler task = null;

	/**
	 * Set by shutdown and checked between chunks in downloadFile. resetCancelled clears it for
	 * later downloads.
	 */
	private boolean cancelled = false;

	//构造方法
	public DownloadThread() {
		// The handler is created inside run() on the new thread, so it may still be null right
		// after construction; waitForHandler covers this gap.
		quit = false;

		//启动线程（自动调用run()）！
		start();
	}

	//对服务器发送请求
	String requestPost(String dnldUrl, int timeoutSec,List<BasicNameValuePair> params) {
		String sResult = null;
		// Returns null when the URL fails AppUtils.isValidUrl, when the status is not 200, or when
		// any step throws; otherwise it returns the body text.
		if (AppUtils.isValidUrl(dnldUrl)) {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutSec);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);

			HttpClient myClient = new DefaultHttpClient(httpParams); 
			StringBuilder builder = new StringBuilder();

			dnldUrl = AppUtils.formatUrl(dnldUrl);
			HttpPost url = new HttpPost(dnldUrl);

			try {
				// With null params the POST goes out without a body; otherwise the fields are
				// URL-encoded as UTF-8 form data.
				if (params != null) {
					UrlEncodedFormEntity tmpEntity = new UrlEncodedFormEntity(params, "UTF-8");
					tmpEntity.setContentEncoding("UTF-8");
					url.setEntity(tmpEntity);
				}

				HttpResponse response = myClient.execute(url);

				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader br = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent() 
					));

					// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
					String line = br.readLine();
					while (line != null) {
						builder.append(line);
						line = br.readLine(); 
					}

					sResult = builder.toString();

					try {
						// Shutting down the connection manager releases the connection; the
						// non-200 and exception branches do the same.
						myClient.getConnectionManager().shutdown();
						myClient = null;
					} catch (Exception ex) {
						myClient = null;
					}

				} else {
					Log.e("XDnldThread", "Download Failed, link=[" + dnldUrl + "]");
					try {
						myClient.getConnectionManager().shutdown();
					} catch (Exception ignored) { }
				}
			} catch (Exception ex) {
				Log.e("XDnldThread", "Download Link File Error : " + ex.getMessage());
				if (myClient != null) {
					try {
						myClient.getConnectionManager().shutdown();
						myClient = null;
					} catch (Exception ignored) { }
				}
			}
		}

		return sResult;
	}

	/**
	 * Returns true only when the bytes written equal the reported Content-Length. A null file, an
	 * invalid URL, a non-200 status, an empty entity, cancellation or an exception each give
	 * false.
	 */
	boolean downloadFile(DownloadTask req, String dnldUrl, String cacheFile, int timeoutSec) {
		if (cacheFile == null) {
			return (false);
		}

		if (!AppUtils.isValidUrl(dnldUrl)) {
			return false;
		}

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutSec);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);

		DefaultHttpClient myClient = new DefaultHttpClient(httpParams); 
		HttpGet httpget = new HttpGet(dnldUrl);  
		FileOutputStream outstream = null;

		try {
			HttpResponse response = myClient.execute(httpget); 

			// 获取相应的状态码
			if (response.getStatusLine().getStatusCode() == 200) {
				long downloaded = 0;
				long perct = 0;
				HttpEntity entity = response.getEntity(); 
				if (entity == null) {
					try {
						myClient.getConnectionManager().shutdown();
					} catch (Exception ignored) {
					}
					return (false);
				}

				long length = entity.getContentLength();
				if (length == 0) {
					try {
						myClient.getConnectionManager().shutdown();
					} catch (Exception ignored) {
					}
					return (false);
				}

				InputStream instream = entity.getContent();
				File file = new File(cacheFile);
				Log.d("XDnldThread", "download app,cacheFile = " + cacheFile);
				// createNewFile leaves an existing file in place and FileOutputStream then
				// truncates it, so each download starts from an empty file.
				file.createNewFile();
				outstream = new FileOutputStream(file);

				byte[] buf = new byte[8000];
				while (true) {
					int read = instream.read(buf);
					if (read <= 0) {
						break;
					}

					// Cancellation is checked after each read of up to 8000 bytes, so the chunk
					// just read is dropped and downloaded ends short of length.
					if (cancelled) {					
						break;
					}

					outstream.write(buf, 0, read);
					downloaded += read;

					// Progress goes out only when the integer percent changes; with length 16000,
					// 8000 bytes read gives 50. The message carries what = toHwnd, arg1 = 36867,
					// arg2 = toWhat, and the percent as a Long in obj.
					if (perct != (100 * downloaded / length)) {
						perct = 100 * downloaded / length;
						sendOutputMessageWithObj(req.handler, req.toHwnd, 36867, req.toWhat, perct);
					}

					sleep(10); // sleep 10 ms

				}
				outstream.close();

				try {
					myClient.getConnectionManager().shutdown();
					myClient = null;
				} catch (Exception ignored) {
				}

				// A cancelled or short stream returns false but leaves the partial file on disk.
				if (downloaded != length) {
					return (false);
				}

				return (true);
			} else {
				try {
					myClient.getConnectionManager().shutdown();
				} catch (Exception ignored) {
				}
			}

		} catch (Exception ex) {
			Log.e("XDnldThread", "downLoadApplication() Error : " + ex.getMessage());
			ex.printStackTrace();
			if (outstream != null) {
				try {
					outstream.close();
				} catch (Exception ignored) {
				}
			}
			if (myClient != null) {
				try {
					myClient.getConnectionManager().shutdown();
					myClient = null;
				} catch (Exception ignored) {
				}
			}
		}

		return false;
	}

	//等待Handler
	private boolean waitForHandler() {
		// Polls up to 10 times at 10 ms each, so senders wait about 100 ms for run() to create the
		// handler before giving up.
		if (handler != null) {
			return true;
		}

		int tmo = 10;
		while (handler == null && tmo-- > 0) {
			SystemClock.sleep(10);
		}

		return (handler != null);
	}

	//任务执行器
	final TaskHandler getTaskHandler() {
		// Created on the first call using the looper from AppUtils.getTaskLooper, then reused.
		if (task == null) {
			task = new TaskHandler(AppUtils.getTaskLooper());
		}

		return (task);
	}

	public void resetCancelled() {
		// Needed before new downloads once shutdown has set the flag; otherwise downloadFile would
		// stop at its first chunk.
		synchronized (this) {
			cancelled = false;
		}
	}

	public boolean sendMessage(int what) {
		if (!waitForHandler()) {
			Log.e("XDnldThread", "sendMessage() Download Thread Handler is null");
			return false;
		}

		// These senders post to this thread's own handler, so the work runs on the download
		// thread.
		Message msg = handler.obtainMessage();
		msg.what = what;
		return handler.sendMessage(msg);
	}

	public boolean sendMessageWithObj(int what, Object obj) {
		if (!waitForHandler()) {
			Log.e("XDnldThread", "sendMessageWithObj()Download Thread Handler is null");
			return false;
		}

		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		return handler.sendMessage(msg);
	}

	public boolean sendDelayedMessage(int what, Object obj, int delayMsec) {
		if (!waitForHandler()) {
			Log.e("XDnldThread", "sendDelayedMessage()Download Thread Handler is null");
			return false;
		}

		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		return handler.sendMessageDelayed(msg, delayMsec);
	}

	public boolean sendOutputMessage(Handler dstHnd, int what, int arg1, int arg2) {
		// The output senders post to a handler the caller supplies, which is how results and
		// progress leave this thread.
		if (dstHnd == null) {
			Log.e("XDnldThread", "sendOutputMessage() Download Thread Handler is null");
			return false;
		}

		Message msg = dstHnd.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		return dstHnd.sendMessage(msg);
	}

	public boolean sendOutputMessageWithObj(Handler dstHnd, int what, int arg1, int arg2, Object obj) {
		if (dstHnd == null) {
			Log.e("XDnldThread", "sendOutputMessageWithObj() Download Thread Handler is null");
			return false;
		}

		Message msg = dstHnd.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		return dstHnd.sendMessage(msg);
	}

	//开始下载
	public boolean startDownload(Handler hnd, String dnldUrl, int toWhat, int toHwnd) {
		// URLs that are null or shorter than two characters are rejected before anything is
		// queued.
		if (dnldUrl == null) {
			Log.e("XDnldThread", "dnldUrl is null");
			return false;
		}

		if (dnldUrl.length() < 2) {
			Log.e("XDnldThread", "dnldUrl is error : " + dnldUrl);
			return false;
		}

		// The task starts with state and progress at 0 and is sent as message 32772, which the
		// handler turns into task.execute().
		DownloadTask task = new DownloadTask(this);
		task.handler = hnd;
		task.url = dnldUrl;
		task.toWhat = toWhat;
		task.toHwnd = toHwnd;
		task.state = 0;
		task.progress = 0;

		return sendMessageWithObj(32772, task);
	}

	//延迟下载
	public boolean startDownloadDelayed(Handler hnd, String dnldUrl, int toWhat, int toHwnd, int delayMsec) {
		if (dnldUrl == null) {
			Log.e("XDnldThread", "dnldUrl is null");
			return false;
		}

		if (dnldUrl.length() < 2) {
			Log.e("XDnldThread", "dnldUrl is error : " + dnldUrl);
			return false;
		}

		DownloadTask task = new DownloadTask(this);
		task.handler = hnd;
		task.url = dnldUrl;
		task.toWhat = toWhat;
		task.toHwnd = toHwnd;
		task.state = 0;
		task.progress = 0;

		return sendDelayedMessage(32772, task, delayMsec);
	}

	//开始文件下载
	public boolean startNamedDownload(Handler hnd, String dnldUrl, int toWhat, String saveName) {
		// Queues a task with toHwnd fixed at 5 and the given saveName, on the same 32772 path as
		// startDownload.
		DownloadTask task = new DownloadTask(this);
		task.handler = hnd;
		task.url = dnldUrl;
		task.toWhat = toWhat;
		task.toHwnd = 5;
		task.state = 0;
		task.progress = 0;
		task.saveName = saveName;

		return sendMessageWithObj(32772, task);
	}

	public void shutdown() {
		try {
			// The flag is set first so a running download stops at its next chunk, then pending
			// tasks are removed so none start after the quit message.
			synchronized (this) {
				cancelled = true;
			}

			handler.removeMessages(32772);
			sendMessage(32770);
			// Waits up to 20 × 10 ms for run() to clear the handler after the looper stops.
			int wait = 20;
			while (handler != null && wait-- > 0) {
				SystemClock.sleep(10);
			}
			handler = null;

			stop();

		} catch (Exception ex) {
		}
	}

	//执行任务（线程体）
	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
		try {
			// The body runs once in practice: the quit message sets quit before stopping the
			// looper, so loop() returns and the while test ends the thread.
			while (!quit) {
				
				//创建Looper（消息机制的必需组成部分）
				Looper.prepare();  
				handler = new DownloadMessageHandler(this);
   				//执行消息循环，该消息循环中会分发消息处理。收到退出消息之后将中止消息循环。
				Looper.loop();  
			}

		} catch (Exception ex) {
		}

		// shutdown polls for this reset to know the loop has ended.
		handler = null;
	}

}
