/*
 * Serves a TCP listener on port 9090 that relays framed requests from one client at a time to the
 * handler's transceiveRawFrame and writes any reply back. The outer loop creates the server socket
 * and retries every 100 ms if binding fails, the middle loop accepts clients, and the inner loop
 * handles one frame per pass. The handler's finalized flag is checked at each loop level and ends
 * them all. A frame must start with 0xAA, be at least 7 bytes long, and carry a big-endian length
 * in bytes 3 and 4.
 */
package app.rfid.uhf.cl06x;

import android.util.Log;

import com.util.Helper.Helper_String;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

class TcpServerTask implements Runnable
{
    /**
     * Supplies the finalized stop flag and transceiveRawFrame, which does the actual work for each
     * received frame.
     */
    final Cl06xUhfReader handler;

    TcpServerTask(Cl06xUhfReader handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        Thread.currentThread().setName("TCP Server");
        Log.d("CL06DX", "start tcp server runnable");
        while (!Thread.interrupted() && !this.handler.finalized) {
            try {
                // Paces the outer loop, which otherwise spins straight back after a bind failure
                // at the continue below.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int port = 9090;
            ServerSocket serverSocket;
            try {
                serverSocket = new ServerSocket(port, 10);
                Log.d("CL06DX", "start tcp server success :" + port);
            } catch (Exception error) {
                continue;
            }
            while (true) {
                try {
                    // Checked only between clients, and accept below blocks with no timeout, so a
                    // stop takes effect once the next client connects or accept fails.
                    if (Thread.interrupted() || this.handler.finalized) {
                        serverSocket.close();
                        break;
                    }
                } catch (Exception error) {
                    break;
                }
                Socket socket;
                InputStream inputStream;
                OutputStream outputStream;
                byte[] buffer;
                try {
                    socket = serverSocket.accept();
                    Log.d("CL06DX", "tcp accept: " + socket.toString());
                    // The 1 s read timeout makes the single-byte read throw
                    // SocketTimeoutException, which continues the loop so the stop checks run
                    // about once a second.
                    socket.setSoTimeout(1000);
                    socket.setTcpNoDelay(true);
                    socket.setKeepAlive(true);
                    inputStream = socket.getInputStream();
                    outputStream = socket.getOutputStream();
                    buffer = new byte[1024];
                } catch (Exception error) {
                    continue;
                }
                while (true) {
                    // leaving this block closes the client socket; a plain break leaves it open
                    session: {
                        try {
                            if (Thread.interrupted()) break session;
                            if (this.handler.finalized) break session;
                            if (inputStream.available() <= 0) Thread.sleep(10);
                        } catch (Exception e) {
                            break session;
                        }
                        int bytes = -1;
                        try {
                            // Blocks for the first byte of a frame; -1 means the peer closed the
                            // connection.
                            bytes = inputStream.read();
                            if (bytes == -1) {
                                Log.d("CL06DX", "tcp closed");
                                break session;
                            }
                            buffer[0] = (byte) (bytes & 0xff);
                        } catch (SocketTimeoutException e) {
                            continue;
                        } catch (Exception e) {
                            Log.d("CL06DX", "tcp exception: " + e.toString());
                            break session;
                        }
                        try {
                            Thread.sleep(10);
                            // After a 10 ms pause, reads only what is already buffered, at most
                            // 1023 bytes, into buffer[1..]; +1 counts the first byte. For example,
                            // 12 waiting bytes give 1 + 11 = 12.
                            bytes = inputStream.read(buffer, 1, Math.min(inputStream.available(), buffer.length - 1)) + 1;
                            // A short or rejected frame is discarded, and the next pass starts
                            // over at buffer[0], so bytes read here are not kept.
                            if (bytes < 7) continue;
                            if (buffer[0] != (byte) 0xAA) continue;
                            // Example: bytes 3 and 4 are 0x00 and 0x05, so len is 5 and at least
                            // 12 bytes are needed.
                            int len = ((buffer[3] & 0xff) << 8) | (buffer[4] & 0xff);
                            if (bytes < len + 7) continue;
                            // The copy holds every byte read, including any beyond len + 7.
                            byte[] frame = new byte[bytes];
                            System.arraycopy(buffer, 0, frame, 0, frame.length);
                            Log.d("CL06DX", "Recv: " + Helper_String.Bytes2String(frame));
                            byte[] back = this.handler.transceiveRawFrame(frame);
                            if (back != null) {
                                outputStream.write(back);
                                Log.d("CL06DX", "Back: " + Helper_String.Bytes2String(back));
                            } else {
                                Log.d("CL06DX", "Back: nothing");
                            }
                            // Keeps the same client connected for its next frame.
                            continue;
                        } catch (Exception e) {
                            break session;
                        }
                    }
                    // Reached only through break session, so every session end closes the client
                    // before accept runs again.
                    try {
                        socket.close();
                    } catch (Exception error) {
                    }
                    break;
                }
            }
        }
        Log.d("CL06DX", "finish tcp server runnable");
    }
}
