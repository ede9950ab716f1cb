/*
 * Task queue order; ICsImageLoaderImp maps FIFO to FIFO and anything else to LIFO.
 */
package com.nd.smartcan.selfimageloader.core;

import com.nd.sdp.imapp.fix.Hack;

public enum CsQueueProcessingType {
	
	FIFO,LIFO;
    CsQueueProcessingType() {
        if (false) {
            System.out.println(Hack.class);
        }
    }
}
