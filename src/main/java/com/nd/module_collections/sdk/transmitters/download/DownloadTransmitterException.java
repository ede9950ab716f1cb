/*
 * Checked exception with no message or cause, passed to TransmitListener.onTransmitFailed when a
 * download cannot be started.
 */
package com.nd.module_collections.sdk.transmitters.download;

import com.nd.sdp.imapp.fix.Hack;

public class DownloadTransmitterException extends Exception {

	public DownloadTransmitterException() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
