package com.torsavio.smartbaseutils.net.bean;

import java.io.Serializable;

/**
 * The base of the request and response bodies that the DAOs send and read as JSON.
 */
public class MarsNetEntity implements Serializable {
}
