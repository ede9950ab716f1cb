/*
 * Wraps a java.net.Socket and remembers the destination it was asked to reach: the domain, the
 * port, an address string and an address type. Connecting goes through connect(SocketAddress, int)
 * or the private connect(String, int, int), and a host that is not an IP literal may first be
 * rewritten by the URL converter from NetworkOptions. A successful connect creates the
 * SNOutputStream, while getInputStream() builds a new SNSocketInputStream on each call, and both
 * receive the remembered domain, address and type. Most other methods pass straight through to the
 * underlying socket.
 */
package com.nd.android.smartcan.network.socket;

import android.util.Log;

import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.android.smartcan.network.util.IpUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

/**
 * @ingroup Network
 * @brief 扩展了Socket功能
 * 
 */
public class SNSocket {
	private static final String TAG = "QuickenSocket";
	private Socket mSocket;
	/**
	 * Null until a connect succeeds, so getOutputStream() returns null before that.
	 */
	private SNOutputStream mOutputStream;

	private String mDomain;
	private String mIp;
	private int mPort;
	/**
	 * Every assignment here stores -1, so the stream wrappers always receive -1 as the type.
	 */
	private int mIpType;

	private void setDest(String domain, String ip, int port, int ipType) {
		mDomain = domain;
		mIp = ip;
		mPort = port;
		mIpType = ipType;
	}

	public SNSocket() {
		setDest(null, null, -1, -1);
		mSocket = new Socket();
		// TCP_NODELAY is switched on for each new socket; a failure is only logged, so
		// construction still succeeds.
		setNoDelay();
		// 从不执行，仅引用 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public SNSocket(String domain, int port) throws UnknownHostException,
			IOException {
		// Trimming runs before anything is stored, so the remembered domain has no surrounding
		// whitespace; a null domain fails here with a NullPointerException.
		domain = domain.trim();
		setDest(domain, null, port, -1);
		mSocket = new Socket();
		setNoDelay();
		connect(domain, port);
	}

	// -------------------------------------------------------------------------
	// X---#2 连接/ 绑定
	// -------------------------------------------------------------------------
	public void connect(String domain, int port) throws IOException {
		// A timeout of 0 passed to Socket.connect waits without limit.
		connect(domain, port, 0);
	}

	public void connect(SocketAddress remoteAddr) throws IOException {
		connect(remoteAddr, 0);
	}

	public void connect(SocketAddress remoteAddr, int timeout)
			throws IOException {
		if (!(remoteAddr instanceof InetSocketAddress)) {
			throw new IllegalArgumentException(
					"Remote address not an InetSocketAddress: "
							+ remoteAddr.getClass());
		}
		InetSocketAddress inetRemoteAddr = (InetSocketAddress) remoteAddr;
		mDomain = inetRemoteAddr.getHostName();
		mPort = inetRemoteAddr.getPort();
		mIp = null;
		mIpType = -1;
		
		// An IP literal connects with the given address as it is and skips the URL converter; a
		// host name goes through the private overload, which may rewrite it.
		if (IpUtils.isIpFormat(mDomain)) {
			Log.d(TAG, "传的是Ip，进入直连通道");
			mSocket.connect(inetRemoteAddr, timeout);
			mOutputStream = new SNOutputStream(mSocket.getOutputStream(),
					mDomain, mIp, mIpType);
		} else {
			connect(mDomain, mPort, timeout);
		}
	}

	private void connect(String domain, int port, int timeout)
			throws IOException {
		// Only non-IP hosts are rewritten, and afterwards mDomain and mIp both hold the converted
		// string, so getInetAddress() builds the address from it instead of looking the name up.
		if (!IpUtils.isIpFormat(domain) && NetworkOptions.getUrlConverter() != null) {
			domain = NetworkOptions.getUrlConverter().convertUrl(domain);
			mDomain = domain;
			mIp = mDomain;
		}

		try {
			InetSocketAddress addr = new InetSocketAddress(domain, port);
			mSocket.connect(addr, timeout);
			mOutputStream = new SNOutputStream(mSocket.getOutputStream(),
					mDomain, mIp, mIpType);
		}catch (IOException e){
			// The exception is logged and rethrown, and mOutputStream keeps its earlier value when
			// the connect fails.
			e.printStackTrace();
			throw e;
		}
	}

	public void bind(SocketAddress localAddr) throws IOException {
		mSocket.bind(localAddr);
	}

	public SocketChannel getChannel() {
		return mSocket.getChannel();
	}

	/**
	 * Returns null when the socket is not connected or when a lookup throws UnknownHostException.
	 * An IP-format domain is turned into bytes directly, a domain with no stored address goes
	 * through DNS, and a converted domain pairs the name with the bytes of mIp.
	 */
	public InetAddress getInetAddress() {
		InetAddress inetAddress = null;
		if (mSocket == null || !mSocket.isConnected()) {
			return inetAddress;
		}

		try {
			if (IpUtils.isIpFormat(mDomain)) {
				inetAddress = InetAddress.getByAddress(IpUtils
						.ipv4Address2BinaryArray(mDomain));

			} else {
				if (mIp == null) {
					inetAddress = InetAddress.getByName(mDomain);

				} else {
					inetAddress = InetAddress.getByAddress(mDomain,
							IpUtils.ipv4Address2BinaryArray(mIp));
				}
			}
		} catch (UnknownHostException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return inetAddress;
	}

	public InputStream getInputStream() throws IOException {
		InputStream originStream = mSocket.getInputStream();
		// Each call wraps the socket's stream again, so two calls give two wrapper objects over
		// the same underlying stream.
		return new SNSocketInputStream(originStream, mDomain, mIp, mIpType);
	}

	public boolean getKeepAlive() throws SocketException {
		return mSocket.getKeepAlive();
	}

	public InetAddress getLocalAddress() {
		return mSocket.getLocalAddress();
	}

	public int getLocalPort() {
		return mSocket.getLocalPort();
	}

	public SocketAddress getLocalSocketAddress() {
		return mSocket.getLocalSocketAddress();
	}

	public boolean getOOBInline() throws SocketException {
		return mSocket.getOOBInline();
	}

	public OutputStream getOutputStream() throws IOException {
		// 返回连接时创建的包装输出流
		return mOutputStream;
	}

	public synchronized int getReceiveBufferSize() throws SocketException {
		return mSocket.getReceiveBufferSize();
	}

	/**
	 * Builds the address from the remembered domain rather than asking the socket; the
	 * InetSocketAddress constructor tries to resolve that name.
	 */
	public SocketAddress getRemoteSocketAddress() {
		return mSocket == null || !mSocket.isConnected() ? null
				: new InetSocketAddress(mDomain, mPort);
	}

	public boolean getReuseAddress() throws SocketException {
		return mSocket.getReuseAddress();
	}

	// //////////////////////////////////////////////////////////////////////////////

	public synchronized int getSendBufferSize() throws SocketException {
		return mSocket.getSendBufferSize();
	}

	public int getSoLinger() throws SocketException {
		return mSocket.getSoLinger();
	}

	public synchronized int getSoTimeout() throws SocketException {
		return mSocket.getSoTimeout();
	}

	public boolean getTcpNoDelay() throws SocketException {
		return mSocket.getTcpNoDelay();
	}

	public synchronized void close() throws IOException {
		mSocket.close();
	}

	public int getTrafficClass() throws SocketException {
		return mSocket.getTrafficClass();
	}

	public int getPort() {
		// Returns 0 instead of the remembered port until the socket is connected.
		return mSocket == null || !mSocket.isConnected() ? 0 : mPort;
	}

	public boolean isBound() {
		return mSocket.isBound();
	}

	public boolean isClosed() {
		return mSocket.isClosed();
	}

	public boolean isConnected() {
		return mSocket.isConnected();
	}

	public boolean isInputShutdown() {
		return mSocket.isInputShutdown();
	}

	public boolean isOutputShutdown() {
		return mSocket.isOutputShutdown();
	}

	// /////////////////////////////////////////////////////////////////////////////

	public void sendUrgentData(int value) throws IOException {
		mSocket.sendUrgentData(value);
	}

	public void setKeepAlive(boolean keepalive) throws SocketException {
		mSocket.setKeepAlive(keepalive);
	}

	public void setOOBInline(boolean oobinline) throws SocketException {
		mSocket.setOOBInline(oobinline);
	}

	synchronized public void setReceiveBufferSize(int size)
			throws SocketException {
		mSocket.setReceiveBufferSize(size);
	}

	public void setReuseAddress(boolean reuse) throws SocketException {
		mSocket.setReuseAddress(reuse);
	}

	public synchronized void setSendBufferSize(int size) throws SocketException {
		mSocket.setSendBufferSize(size);
	}

	public void setSoLinger(boolean on, int timeout) throws SocketException {
		mSocket.setSoLinger(on, timeout);
	}

	public synchronized void setSoTimeout(int timeout) throws SocketException {
		mSocket.setSoTimeout(timeout);
	}

	private void setNoDelay() {
		try {
			mSocket.setTcpNoDelay(true);
		} catch (SocketException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public void setTcpNoDelay(boolean on) throws SocketException {
		mSocket.setTcpNoDelay(on);
	}

	public void setTrafficClass(int value) throws SocketException {
		mSocket.setTrafficClass(value);
	}

	public void shutdownInput() throws IOException {
		mSocket.shutdownInput();
	}

	public void shutdownOutput() throws IOException {
		mSocket.shutdownOutput();
	}
}
