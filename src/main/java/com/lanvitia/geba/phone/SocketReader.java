/*
 * Reads length-prefixed messages from TvCommandClient's input while running is true and passes
 * each body as a String to handleResponse. A frame is decimal digits, then '#', then that many
 * bytes, for example "5#hello". While there is no input it polls once a second. At end of stream
 * it closes the connection and asks its handler to reconnect. Any exception pauses for 100 ms and
 * drops the partial frame.
 */
package com.lanvitia.geba.phone;

import android.os.SystemClock;
import android.util.Log;

class SocketReader extends Thread {
    final TvCommandClient connection;
    
    SocketReader(TvCommandClient connection) {
    	this.connection = connection;
    }
    
    @Override
    public void run() {
        String strLen = "";
        int nLen = 0;
        int c = 0;
        
        while (connection.running) {
            try {
                if (connection.input == null) {
                    // 网络没有连接的时候等待1s
                    SystemClock.sleep(1000);
                    continue;
                }

                // 读取以'#'结尾的长度前缀
                while ((c = connection.input.read()) >= 0) {
                    // Digits build up in strLen until '#', and any other byte throws away what was
                    // collected, so "1x2#" gives length 2.
                    if ((char) c == '#') {
                        break;
                    }
                    else if ((char) c >= '0' && (char) c <= '9') {
                        strLen = strLen + (char) c;
                    } 
                    else {
                        // 长度符解析错误
                        strLen = "";
                    }
                }

                // A negative c means end of stream. The connection is closed and MSG_CONNECT is
                // queued exactly once, since removeMessages clears any pending copy.
                if (c < 0) {
                    Log.e("test", "ServerConnection--------->socket read failed!");
                    // socket失败的时候关闭连接并通知重连
                    connection.close();
                    connection.handler.removeMessages(TvCommandClient.MSG_CONNECT);
                    connection.handler.sendEmptyMessage(TvCommandClient.MSG_CONNECT);
                }
                if ((char) c == '#') {
                    try {
                        // Integer.valueOf fails on an empty prefix such as a bare "#" or on digits
                        // beyond int range, and both cases fall back to length 0.
                        nLen = Integer.valueOf(strLen);
                    } catch (Exception e) {
                        nLen = 0;
                    }
                    
                    // A zero or non-numeric length reads no body; a too-large one has its body
                    // skipped, so that it is not taken for the next length.
                    if (nLen > 0 && nLen < connection.buffer.length) {
                        int nHasRead = 0;
                        int nThisRead = 0;
                        
                        // 分段读取，否则可能会出现不正确的情况。
                        while (nHasRead < nLen) {
                            // Each read asks only for the bytes still missing, since one read may
                            // return fewer than requested; a zero return just tries again.
                            nThisRead = connection.input.read(connection.buffer, nHasRead, nLen-nHasRead);
                            if (nThisRead > 0) {
                                nHasRead += nThisRead;
                            } else if (nThisRead < 0) {
                                break;
                            }
                        }
                        
                        if (nHasRead >= nLen) {
                            // The byte after the body is zeroed, and the check that nLen is less
                            // than buffer.length keeps this write inside the array.
                            connection.buffer[nHasRead] = 0;
                            String data = new String(connection.buffer, 0, nLen);
                            connection.handleResponse(data);
                        }
                    } else {
                        // skip may return less than asked, so it loops until the body is consumed
                        // or skip reports no progress.
                        for (long left = nLen; left > 0; ) {
                            long skipped = connection.input.skip(left);
                            if (skipped <= 0) {
                                break;
                            }
                            left -= skipped;
                        }
                    }
                }
                // State is reset after each frame so the next length prefix starts empty.
                c = 0;
                nLen = 0;
                strLen = "";
            } catch (Exception e) {
                SystemClock.sleep(100);
                c = 0;
                nLen = 0;
                strLen = "";
            }
        }
    }
}
