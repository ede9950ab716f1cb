/*
 * Wraps one shared native recognition engine for handwritten strokes. The static block loads the
 * "hw" native library and reads the external storage root. setmContext must run before init, which
 * hands the app's assets to the engine and creates a hw_data folder there. predict and predict2
 * turn strokes into the flat x, y, pen-up array built by Utils.toArray, then ask the engine for
 * candidates under HWHelper.MODELTYPE.
 */
package com.nd.sdp.android.inputmethod.handwriting.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.nd.hw.HWEngine;
import com.nd.sdp.android.inputmethod.handwriting.HWHelper;
import com.nd.sdp.android.inputmethod.handwriting.graphic.Stroke;
import com.nd.sdp.android.inputmethod.handwriting.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HWModel {
	
	private static String MODEL_DEF = null;
	private static String LAB_FILE = null;
	private static String LABELS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static String LABELS53 = "0123456789abcdefghijklmnopqrstuvwxyzABDEFGHIJKLNQRTXY";
	private static String BASE = null;
	private static final String SAVE_DIR = "cnet_save";

	private static Context mContext;
	private static AssetManager mgr;

	private static HWEngine cnet = new HWEngine();
	
	static {
		System.loadLibrary("hw");
		File extStore = Environment.getExternalStorageDirectory();
		BASE = extStore.getAbsolutePath();
		MODEL_DEF = "drop_final_alnum_m3_k40_epoch-90000_13_34per.cnn";
		LAB_FILE = "alnum_in_assets2.txt";
	}

	public HWModel() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Needs setmContext first, because a null mContext makes getResources throw a
	 * NullPointerException. mkdir creates only the last folder level, and its result is ignored.
	 */
	public static void init() {
		mgr = mContext.getResources().getAssets();
	    cnet.init("sym",mgr);
  	    String dname = BASE+"/hw_data/";
		File dir = new File(dname);
		if (!dir.exists()) 
			dir.mkdir();
	}
	
	/**
	 * Asks for one candidate with threshold 0 and returns element 0 of the engine's answer.
	 */
	public static String predict2(List<Stroke> strokes){
		float[] xyarr = Utils.toArray(strokes);
		int top = 1;
		float[] val = new float[top];
		float th = 0.0f;
        
	    String cha = cnet.predict(HWHelper.MODELTYPE,xyarr, top, th, val)[0];
		return cha;
	}
	
	/**
	 * Returns up to HWHelper.MarchTop candidate labels for the given strokes.
	 */
	public static List<String> predict(List<Stroke> strokes) {
		float[] xyarr = Utils.toArray(strokes);
		int top = HWHelper.MarchTop;
		
		// Buffer sized to top that is handed to the engine along with the request.
		float[] val = new float[top];
		float th = 0.0f;
       
		String[] map = cnet.predict(HWHelper.MODELTYPE,xyarr, top, th, val);
		
		List<String> retval = new ArrayList<String>();
		// Copies entries in rank order and stops early when the engine returns fewer than top, so
		// the list holds min(top, map.length) labels.
		for (int i = 0; i < top; ++i) {
			if (i >= map.length)
				break;
			retval.add(map[i]);
		}
		return retval;
	}

	
	public static void setmContext(Context context) {
		mContext = context;
	}
}
