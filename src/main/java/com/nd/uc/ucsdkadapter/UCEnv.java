/*
 * Names the private-cloud environments and gives each a fixed integer, so a stored int can be
 * turned back into its environment.
 */
package com.nd.uc.ucsdkadapter;

import android.util.SparseArray;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 私有云环境路径
 */
public enum UCEnv {
	/**
	 * 生产环境
	 */
	Product(0),  
	/**
	 * 开发环境
	 */
	@Deprecated Development(1),
	/**
	 * 测试环境
	 */
	@Deprecated Test(2),
    /**
     * QA环境
     */
    @Deprecated QA(3),

	/**
	 * PRE环境
	 */
	PreProduct(4),

	/**
	 * AWS环境
	 */
	AWS(5),
	/**
	 * PartyHome环境
	 */
	PartyHome(6);
	    private int intValue;
	    private static SparseArray<UCEnv> mappings;

	    /**
	     * The map is created lazily because enum constants are built before other static fields
	     * are set; an initializer on mappings would replace the filled map with an empty one.
	     */
	    private static synchronized SparseArray<UCEnv> getMappings() {
	        if (mappings == null) {
	            mappings = new SparseArray<UCEnv>();
	        }
	        return mappings;
	    }
	    
	    UCEnv(int value) {
	        intValue = value;
	        getMappings().put(value, this);
	        if (Boolean.FALSE) {
	            System.out.println(Hack.class);
	        }
	    }
	    
	    public int getValue() {
	        return intValue;
	    }
	    
	    /**
	     * Returns null for unassigned values: forValue(4) gives PreProduct, forValue(7) gives
	     * null.
	     */
	    public static UCEnv forValue(int value) {
	        return getMappings().get(value);
	    }
}
