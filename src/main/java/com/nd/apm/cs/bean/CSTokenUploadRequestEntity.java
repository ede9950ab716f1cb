package com.nd.apm.cs.bean;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The request of an upload to the content server; the file and token travel in the DAO itself.
 */
public class CSTokenUploadRequestEntity extends MarsNetEntity {
}
