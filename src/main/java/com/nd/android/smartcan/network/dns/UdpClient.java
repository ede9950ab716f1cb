/*
 * Sends one query datagram from a fresh socket to the named server on DNS_PORT, waits up to 3
 * seconds for one datagram back and returns its bytes. The socket is closed on every path.
 */
package com.nd.android.smartcan.network.dns;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends one DNS query over UDP and waits for the answer.
 */
public class UdpClient {

    private static final int TIMEOUT_MS = 3000;
    private static final int MAX_MESSAGE = 512;

    public byte[] sendrecv(String server, byte[] query) throws IOException {
        DatagramSocket socket = new DatagramSocket();
        try {
            // Without this timeout receive would block indefinitely; with it, receive throws
            // SocketTimeoutException after 3000 ms.
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(server), DnsConstants.DNS_PORT));
            byte[] buffer = new byte[MAX_MESSAGE];
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            socket.receive(answer);
            // The buffer holds 512 bytes, so a longer datagram is truncated. The copy keeps only
            // the bytes actually received.
            byte[] data = new byte[answer.getLength()];
            System.arraycopy(buffer, 0, data, 0, data.length);
            return data;
        } finally {
            socket.close();
        }
    }
}
