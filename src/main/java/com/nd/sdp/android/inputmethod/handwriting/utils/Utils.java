/*
 * Static helpers for handwriting capture and recognition input. A 28x28 RGB_565 template bitmap
 * and a white, anti-aliased, 2-pixel paint are built once and shared. saveStrokeAsImage draws on a
 * copy, so the template stays blank. toArray builds the flat float input that HWModel sends to the
 * engine. saveStrokeToFile and save2Unipen write strokes as text files, and vote reduces a
 * recognition string to its most frequent character.
 */
package com.nd.sdp.android.inputmethod.handwriting.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.TypedValue;

import com.nd.sdp.android.inputmethod.handwriting.graphic.Box;
import com.nd.sdp.android.inputmethod.handwriting.graphic.Point;
import com.nd.sdp.android.inputmethod.handwriting.graphic.Stroke;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Utils {

    private static final int CANVAS_WIDTH = 28;
    private static final int CANVAS_HEIGHT = 28;
    private static final String DATA_DIR_DSAM = "/Rnn_data_alnum_dsam/";
    private static final String DATA_DIR_AUTO = "/Rnn_data_alnum/";
    private static Paint paint = null;
    private static Bitmap bitmap = null;
    private static int[] backColor = null;
    private static Random rand = new Random();
    private static String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    static{
	paint = new Paint();
	paint.setStyle(Paint.Style.STROKE);
	paint.setAntiAlias(true);
	paint.setColor(Color.WHITE);
	paint.setStrokeWidth(2);
	// The pixel array is zero-filled, which gives the template a black background under the white
	// paint.
	backColor = new int[CANVAS_WIDTH*CANVAS_HEIGHT];
	bitmap = Bitmap.createBitmap(backColor, CANVAS_WIDTH, CANVAS_HEIGHT, Bitmap.Config.RGB_565);
    }

    public Utils() {
	if (Boolean.FALSE) {
	    System.out.println(Hack.class);
	}
    }

    public static String cur_save_name = null;
    public static String getCurFullPath(){
	return BASE_DIR + DATA_DIR_AUTO + cur_save_name + ".txt" ;
    }

    public static void saveStrokeAsImage(Stroke stroke , String imgPath){
	Bitmap bitmapcp = bitmap.copy(Bitmap.Config.RGB_565, true);
	Canvas cv = new Canvas(bitmapcp);
	Box box = stroke.getBoundingBox();
	int maxDim = 0;
	// The larger side decides the scale, so the stroke keeps its aspect ratio and fits 28 pixels;
	// a single-point stroke gives maxDim 0 and keeps its scale.
	if(box.height > box.width) 
	    maxDim = box.height;
	else 
	    maxDim = box.width;
	float ratio = maxDim == 0 ? 1f : (float) CANVAS_HEIGHT / (float) maxDim;
	Stroke.rescale(stroke, ratio);
	// The bounding box is read again after rescaling, so centering uses the scaled size.
	box = stroke.getBoundingBox();
	Point[] points = stroke.getPoints();
	// Centers the scaled box. For a 56x14 box, ratio 28/56=0.5 gives 28x7, so deltaX is 0 and
	// deltaY is (28-7)/2=10.
	int deltaX = (CANVAS_WIDTH - box.width) / 2;
	int deltaY = (CANVAS_HEIGHT - box.height) / 2;
	// Draws segments between consecutive points, so a stroke with one point leaves the image
	// blank.
	for(int i = 1; i < points.length; i++){
	    cv.drawLine(points[i-1].x-box.x+deltaX, points[i-1].y-box.y+deltaY, 
			points[i].x-box.x+deltaX, points[i].y-box.y+deltaY, paint);
	}
	FileOutputStream fout = null;
	try {
	    fout = new FileOutputStream(imgPath);
	    bitmapcp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
	}catch(Exception e){
	    e.printStackTrace();
	}finally{
	    try{
		if(fout != null)
		    fout.close();
	    }catch (Exception e){
		e.printStackTrace();
	    }
	}
	// Frees only the copy's pixels; the shared template bitmap stays usable for later calls.
	bitmapcp.recycle();
    }

    /**
     * Builds a stamp such as "m0d5h13mi7s9" for 13:07:09 on January 5. The month is zero-based and
     * the year is left out.
     */
    public static String getTime(){
	Calendar cal = Calendar.getInstance();
	int y = cal.get(Calendar.YEAR);
	int m = cal.get(Calendar.MONTH); //starts from zero
	int d = cal.get(Calendar.DAY_OF_MONTH);
	int h = cal.get(Calendar.HOUR_OF_DAY);
	int mi = cal.get(Calendar.MINUTE);
	int s = cal.get(Calendar.SECOND);
	String msg = "m"+m+"d"+d+"h"+h+"mi"+mi+"s"+s;
	return msg;
    }

    /**
     * dpath is used as a prefix with no separator added, so it must end with "/". mkdir creates
     * only the last folder level.
     */
    public static String saveStrokeToFile(List<Stroke> strokes, String dpath){
	File f = new File(dpath);
	if(!f.exists())
	    f.mkdir();
	
	String patternFileName = "";
	// The stamp changes once per second, so this loop spins until it produces a name that no
	// existing file uses.
	while(true){
	    patternFileName = dpath + getTime()+".txt";
	    f = new File(patternFileName);
	    if(!f.exists())
		break;
	}
	cur_save_name = "" + 0;
	
	FileWriter w = null;
	try{
	    w = new FileWriter(patternFileName);
	    // The first line holds the stroke count, then each point gets a line "x y flag stamp",
	    // where flag 1 marks a stroke's last point. An IOException is rethrown as a
	    // RuntimeException after the writer is closed.
	    w.append(strokes.size() + "\n");
	    for(int i = 0; i < strokes.size(); i++){
		Stroke stroke = strokes.get(i);
		Point[] points = stroke.getPoints();
		for(int j = 0; j < points.length; j++){
		    Point p = points[j];
		    if(j == points.length - 1){
			w.append(p.x + " " + p.y + " "+1+" "+p.stamp+"\n");
		    }else{
			w.append(p.x + " " + p.y + " "+0+" "+p.stamp+"\n");
		    }
		}
	    }
	}catch (IOException e){
	    e.printStackTrace();
	    throw new RuntimeException("File IO failed");
	}finally{
	    if(w != null){
		try{
		    w.close();
		}catch (IOException e){
		    e.printStackTrace();
		}
	    }
	    
	}
	return patternFileName;
    }

    /**
     * unipen format is:
     * .SEGMENT DIGIT    201 ? "4"
     * .COMMENT 4  6  138
     * .PEN_DOWN
     * 387  55
     * 383  56
     * .PEN_UP
     * .DT 100
     *
     * strokes: stroke data
     * dname: directory under external storage to save file to
     */
    public static String save2Unipen(List<Stroke> strokes,String dname){
	Random rad = new Random();
	rad.setSeed(System.currentTimeMillis());
	// The name is a random number in [0, 90000000). FileWriter overwrites any file that already
	// has that name.
	String name = "" + rad.nextInt(90000000);
	String fpath = BASE_DIR + "/" + dname + "/" + name + ".txt";
	FileWriter w = null;
	try{
	    // The dname folder must already exist under external storage; otherwise this throws and
	    // the method returns null.
	    w = new FileWriter(fpath);
	    w.append(".SEGMENT DIGIT    201 ? \"4\"\n");
	    w.append(".COMMENT 4  6  138\n");
	    for(int i = 0; i < strokes.size(); i++){
		Stroke stroke = strokes.get(i);
		w.append(".PEN_DOWN\n");
		Point[] points = stroke.getPoints();
		for(int j = 0; j < points.length; j++){
		    Point p = points[j];
		    // Coordinates are rounded to whole numbers, with one leading space and two spaces
		    // between them.
		    w.append(" "+Math.round(p.x) + "  " + Math.round(p.y)+"\n");
		}
		w.append(".PEN_UP\n");
		w.append(".DT 100\n");
	    }
	}catch (Exception e){
	    e.printStackTrace();
	    fpath = null;
	}finally{
	    if(w != null)
		try{
		    w.close();
		}catch (IOException e){
		    e.printStackTrace();
		}
	}
	return fpath;
    }

    /**
     * Emits x, y and a pen-up flag for each point. For example, strokes of 2 and 1 points give 9
     * floats: x0,y0,0,x1,y1,1,x2,y2,1. An empty list gives an empty array.
     */
    public static float[] toArray(List<Stroke> list) {
	List<Float> xpts = new ArrayList<Float>();
	for (Stroke stk : list) {
		Point[] pts = stk.getPoints();
		for (int i = 0; i < pts.length; ++i) {
		xpts.add(pts[i].x);
		xpts.add(pts[i].y);
		if (i == pts.length - 1)
			xpts.add(1.0f);
		else
			xpts.add(0.0f);
		}
	}
	float[] retval = new float[xpts.size()];
	for (int i = 0; i < xpts.size(); ++i) {
	    retval[i] = xpts.get(i);
	}
	return retval;
    }
	
    /**
     * this function use a vote approach to determine the most frequent occuring character in passed in recognition result str
     */
    public static String vote(String str){
	int len = str.length();
	// Strings of length 0 or 1 are returned unchanged. Counting works per UTF-16 char.
	if(len > 1){
	    String max = "";
	    int maxFreq = 0;
	    Map<String, Integer> rsMap = new HashMap<String,Integer>();
	    // Holds the characters tied at the current highest count. A key enters it only on a
	    // repeat, so rs stays empty while every count is 1.
	    Set<String> rs = new HashSet<String>();
	    for(int i = 0; i < len; i++){
		String key = str.substring(i, i+1);
		if(!rsMap.containsKey(key)){
		    rsMap.put(key, 1);
		    if(maxFreq < 1)
			maxFreq = 1;
		}else{
		    int oldV = rsMap.get(key);
		    oldV++;
		    rsMap.put(key, oldV);
		    if(oldV > maxFreq){
			rs.clear();
			maxFreq = oldV;
			rs.add(key);
		    }else if(oldV == maxFreq){
			rs.add(key);
		    }
		}
	    }
	    // With no repeated character, the first character wins; for example, "abc" gives "a".
	    if(maxFreq == 1){
		max = str.substring(0,1);
	    }else{
		if(rs.size() == 1){
		    // A one-element set prints as "[x]", so characters 1 to 2 give that single character.
		    max = rs.toString().substring(1,2);
		}else{
		    // Ties are settled at random with a clock-based seed. For example, "abba" ends with a
		    // and b both at 2, and either may be returned.
		    Random rand = new Random();
		    rand.setSeed(System.currentTimeMillis());
		    int pos = rand.nextInt(rs.size());
		    String[] rsa = rs.toArray(new String[0]);
		    max = rsa[pos];
		}
	    }
	    str = max;
	}
	return str;
    }

    static public int dp2px(Context context, float aValue) {
	// Converts density-independent pixels with the display's metrics and truncates toward zero, so
	// 10 dp at density 1.5 gives 15.
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, aValue, context.getResources().getDisplayMetrics());
    }
	
}
