/*
 * Stands in for TrueTime (com.instacart.library.truetime, from truetime-android), which is not
 * served: TrueTime.build().initialize() asks a time server for the time by SNTP (RFC 4330) over
 * UDP, and TrueTime.now() answers that time carried forward by the time since boot; now() throws
 * IllegalStateException until an initialize() has succeeded. Only the members the app calls.
 *
 * Settings (system properties, read by each initialize()): "truetime.ntpHost" (default
 * "localhost") and "truetime.ntpPort" (default 123).
 */
package com.instacart.library.truetime;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

public class TrueTime {
    private static final String PROPERTY_NTP_HOST = "truetime.ntpHost";
    private static final String PROPERTY_NTP_PORT = "truetime.ntpPort";
    private static final int TIMEOUT_MILLIS = 5000;

    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_VERSION = 3;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_MODE_SERVER = 4;
    private static final int NTP_MODE_BROADCAST = 5;
    private static final int INDEX_ORIGINATE_TIME = 24;
    private static final int INDEX_RECEIVE_TIME = 32;
    private static final int INDEX_TRANSMIT_TIME = 40;
    // Seconds from 1900-01-01 (NTP era 0) to 1970-01-01
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private static final Object LOCK = new Object();
    private static boolean initialized = false;
    private static long cachedNtpTime;
    private static long cachedElapsedRealtime;

    /**
     * A new object is made on each call, where TrueTime's build() returns one shared instance; all
     * state here is static, so every object sees what any initialize() stored.
     */
    public static TrueTime build() {
        return new TrueTime();
    }

    /**
     * The network time now, from the last successful initialize().
     */
    public static Date now() {
        synchronized (LOCK) {
            if (!initialized) {
                throw new IllegalStateException("You need to call init() on TrueTime at least once.");
            }
            return new Date(cachedNtpTime + (SystemClock.elapsedRealtime() - cachedElapsedRealtime));
        }
    }

    /**
     * Asks the time server once; on any failure the IOException is thrown and what an earlier
     * call found is kept.
     */
    public void initialize() throws IOException {
        String host = System.getProperty(PROPERTY_NTP_HOST, "localhost");
        int port = Integer.getInteger(PROPERTY_NTP_PORT, 123);

        byte[] buffer = new byte[NTP_PACKET_SIZE];
        // LI 0, version 3, mode 3 (client)
        buffer[0] = (byte) ((NTP_VERSION << 3) | NTP_MODE_CLIENT);
        long requestTime = System.currentTimeMillis();
        long requestTicks = SystemClock.elapsedRealtime();
        writeTimestamp(buffer, INDEX_TRANSMIT_TIME, requestTime);

        long responseTicks;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MILLIS);
            InetAddress address = InetAddress.getByName(host);
            // Connected, so an unreachable port fails at once instead of after the timeout
            socket.connect(address, port);
            socket.send(new DatagramPacket(buffer, buffer.length));
            DatagramPacket response = new DatagramPacket(new byte[NTP_PACKET_SIZE], NTP_PACKET_SIZE);
            socket.receive(response);
            responseTicks = SystemClock.elapsedRealtime();
            if (response.getLength() < NTP_PACKET_SIZE) {
                throw new IOException("SNTP response too short: " + response.getLength() + " bytes");
            }
            buffer = response.getData();
        }

        int leap = (buffer[0] >> 6) & 0x3;
        int mode = buffer[0] & 0x7;
        int stratum = buffer[1] & 0xff;
        long originateTime = readTimestamp(buffer, INDEX_ORIGINATE_TIME);
        long receiveTime = readTimestamp(buffer, INDEX_RECEIVE_TIME);
        long transmitTime = readTimestamp(buffer, INDEX_TRANSMIT_TIME);
        if (leap == 3) {
            throw new IOException("SNTP server is unsynchronized");
        }
        if (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST) {
            throw new IOException("SNTP response has mode " + mode);
        }
        if (stratum < 1 || stratum > 15) {
            throw new IOException("SNTP response has stratum " + stratum);
        }
        if (transmitTime == 0) {
            throw new IOException("SNTP response has no transmit time");
        }
        if (originateTime != requestTime) {
            throw new IOException("SNTP response does not answer this request");
        }

        // Root delay and root dispersion are not checked in this stub, while TrueTime rejects a
        // reply whose values exceed its configured limits.
        long responseTime = requestTime + (responseTicks - requestTicks);
        // The offset of the server's clock from this one, with the network delay split evenly
        long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
        synchronized (LOCK) {
            cachedNtpTime = responseTime + clockOffset;
            cachedElapsedRealtime = responseTicks;
            initialized = true;
        }
    }

    /**
     * Reads an NTP timestamp (seconds since 1900 and a 32-bit fraction) as epoch milliseconds.
     */
    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // RFC 4330: with the top bit clear the seconds count from 2036-02-07 (the next NTP era)
        if ((seconds & 0x80000000L) == 0) {
            seconds += 0x100000000L;
        }
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) >>> 32);
    }

    private static long read32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xff) << 24)
                | ((long) (buffer[offset + 1] & 0xff) << 16)
                | ((long) (buffer[offset + 2] & 0xff) << 8)
                | ((long) (buffer[offset + 3] & 0xff));
    }

    /**
     * Writes epoch milliseconds as an NTP timestamp. The fraction is exact enough for the reply's
     * originate time to read back as the same milliseconds.
     */
    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset] = (byte) (seconds >> 24);
        buffer[offset + 1] = (byte) (seconds >> 16);
        buffer[offset + 2] = (byte) (seconds >> 8);
        buffer[offset + 3] = (byte) (seconds);
        // Rounded up so that reading it back (which rounds down) gives the same milliseconds
        long fraction = ((milliseconds << 32) + 999L) / 1000L;
        buffer[offset + 4] = (byte) (fraction >> 24);
        buffer[offset + 5] = (byte) (fraction >> 16);
        buffer[offset + 6] = (byte) (fraction >> 8);
        buffer[offset + 7] = (byte) (fraction);
    }
}
