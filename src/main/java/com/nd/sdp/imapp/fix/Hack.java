package com.nd.sdp.imapp.fix;

/**
 * Marker class: the code names {@code Hack.class} in never-taken branches (a class-preverify guard of
 * the hot-fix tooling), so the class only has to exist.
 */
public class Hack {
}
