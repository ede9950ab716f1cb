/*
 * A stroke is an ordered array of Points plus a colour. Static helpers compute a combined bounding
 * box, and the rescale overloads use it to scale points in place about the origin. Instance
 * methods classify a stroke from its point order: vertical direction, constant horizontal
 * direction, zigzag reversals, last-segment direction and steepness. Text files are parsed into
 * strokes: a line starting with "stroke" opens a new stroke whose point count is field 1, and each
 * following "x y" line fills the next slot. The readers create strokes empty and attach the point
 * array through setPoints before filling it.
 */
package com.nd.sdp.android.inputmethod.handwriting.graphic;

import android.graphics.Color;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Stroke implements Serializable {
    private Point[] coords;
    private int color;
    private Box bbox;

    /**
     * Leaves coords null; callers must call setPoints before any method that reads points.
     */
    public Stroke() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Rejects an empty argument list or any null element, and stores fresh copies of x, y and
     * stamp so later in-place edits do not touch the caller's points.
     */
    public Stroke(Point... coordinates) {
        if (coordinates.length == 0)
            throw new IllegalArgumentException();

        coords = new Point[coordinates.length];
        int i = 0;
        for (Point coord : coordinates) {
            if (coord == null)
                throw new IllegalArgumentException();
            coords[i++] = new Point(coord.x, coord.y, coord.stamp);
        }
    }

    /**
     * Truncates each coordinate to int first; e.g. points (1.7,2) and (5.2,8) give Box(1,2,4,6).
     * The result also replaces the cached bbox field on every call.
     */
    public Box getBoundingBox() {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (Point c : coords) {
            int x = (int) c.x;
            int y = (int) c.y;
            left = Math.min(left, x);
            right = Math.max(right, x);
            top = Math.min(top, y);
            bottom = Math.max(bottom, y);
        }

        bbox = new Box(left, top, right - left, bottom - top);
        return bbox;
    }

    /**
     * Returns the internal array itself, so edits to these points change the stroke; getCoords
     * does the same.
     */
    public Point[] getPoints() {
        return coords;
    }
    public void setPoints(Point[] ps) {
    	coords = ps;
    }

    public float[] getX() {
        float[] x = new float[coords.length];
        for (int i = x.length; --i >= 0; ) {
            x[i] = coords[i].x;
        }
        return x;
    }

    public float[] getY() {
        float[] y = new float[coords.length];
        for (int i = y.length; --i >= 0; ) {
            y[i] = coords[i].y;
        }
        return y;
    }

    /**
     * Moves every point in place by the given offsets.
     */
    public void translate(int x, int y) {
        for (Point c : coords) {
            c.x += x;
            c.y += y;
        }
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Point[] getCoords() {
        return this.coords;
    }

    public static void rescale(List<Stroke> strokes, float ratio) {
        for (Stroke str : strokes) {
            rescale(str, ratio);
        }
    }

    /**
     * Scales about the origin, not the stroke's own corner, and also marks the stroke red.
     */
    public static void rescale(Stroke str, float ratio) {
        Point[] pts = str.getPoints();
        str.setColor(Color.RED);
        for (Point pt : pts) {
            pt.x = pt.x * ratio;
            pt.y = pt.y * ratio;
        }
    }

    public static void rescale(List<Stroke> strokes, int wholeSize) {
        Box wholebox = Stroke.getBoundingBox(strokes);
        int temp;

        // Uses the longer side so the whole set fits wholeSize with aspect kept; e.g. a 50 by 200
        // box with wholeSize 100 gives ratio 0.5. A zero-size box makes temp 0 and the float
        // division yields Infinity.
        temp = (wholebox.height > wholebox.width ? wholebox.height : wholebox.width);
        float ratio = wholeSize * 1.0f / temp;

        for (Stroke str : strokes) {
            Point[] pts = str.getPoints();
            for (Point pt : pts) {
                pt.x = pt.x * ratio;
                pt.y = pt.y * ratio;
            }
        }
    }

    public static void rescale(List<Stroke> strokes, int width, int height) {
        Box wholebox = Stroke.getBoundingBox(strokes);

        // Width and height scale independently, so the aspect ratio is not kept.
        float ratio_width = width * 1.0f / wholebox.width;
        float ratio_height = height * 1.0f / wholebox.height;

        for (Stroke str : strokes) {
            Point[] pts = str.getPoints();
            for (Point pt : pts) {
                pt.x = pt.x * ratio_width;
                pt.y = pt.y * ratio_height;
            }
        }
    }

    public static Box getBoundingBox(List<Stroke> strokes) {
        // Starts from opposite extremes so the first point sets all four edges. An empty list
        // keeps them, giving x and y of Integer.MAX_VALUE and, through int wraparound, width and
        // height of 1.
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (Stroke str : strokes) {
            Point[] pts = str.getPoints();
            for (Point c : pts) {
                int x = (int) c.x;
                int y = (int) c.y;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }

        return new Box(left, top, right - left, bottom - top);

    }

    /**
     * 判断笔画的方向，比较首尾两个点<br/>
     * 返回 null为不确定、N表示北、S表示南
     */
    public String getStrokeDirection() {
        // Screen y grows downward, so a last point lower than the first gives "S"; equal y gives
        // "N".
        Point[] points = this.getPoints();
        if (points.length < 2) {
            return null;
        }
        String direction = points[0].y < points[points.length - 1].y ? "S" : "N";
        return direction;
    }
    
    /**
     * 判断笔画在水平方向上是否始终朝同一方向<br/>
     * 返回 null为不确定、W为西、E表示东
     */
    public String getStrokeConstantDirection() {
        Point[] points = this.getPoints();
        if (points.length < 3) {
            return null;
        }
        int i = 0;
        // If the first two points are less than one unit apart horizontally, that first segment is
        // skipped when classifying.
        if (Math.abs(points[0].x - points[1].x) < 1) {
            i = 1;
        }
        String direction = null;
        // Equal x counts as eastward. Any segment that disagrees with the first one returns null:
        // xs 0, 0.5, 2, 3 give "E", while xs 5, 4, 6 give null.
        for (i++; i < points.length; i++) {
            if (points[i].x < points[i - 1].x) {
                if (null == direction) {
                    direction = "W";
                } else {
                    if (null == direction || !direction.equalsIgnoreCase("W")) {
                        return null;
                    }
                }
            } else {
                if (null == direction) {
                    direction = "E";
                } else {
                    if (null == direction || !direction.equalsIgnoreCase("E")) {
                        return null;
                    }
                }
            }
        }

        return direction;
    }

    /**
     * Counts horizontal reversals between consecutive segments, skipping a near-vertical first
     * segment as above; needs at least two points. For xs 0,2,1,3,2 the first segment only sets
     * pre, and the next three each reverse, giving 3.
     */
    public int getZigCount() {
        Point[] ps = this.getPoints();
        int count = 0;
        int offset = 0;
        if (Math.abs(ps[0].x - ps[1].x) < 1) {
            offset = 1;
        }
        boolean pre = true;
        for (int i = offset + 1; i < ps.length; i++) {
            if (ps[i].x < ps[i - 1].x) {
                // The first compared segment only sets the initial direction, so it is never
                // counted as a reversal.
                if (i > offset + 1 && pre) {
                    count++;
                }
                pre = false;
            } else {
                if (i > offset + 1 && !pre) {
                    count++;
                }
                pre = true;
            }
        }
        return count;
    }
    public boolean isZigzag() {
        Point[] ps = this.getPoints();
        // Requires at least 5 points and 3 reversals, which also keeps getZigCount from indexing
        // past a short array.
        if (ps.length < 5) {
            return false;
        }
        if (this.getZigCount() < 3) {
            return false;
        }
        return true;
    }
    
    /**
     * 判断笔画的最后一笔方向，只能判断最后的2个reference点<br/>
     * 返回 null为不确定 、W表示左 、E表示右、N表示上、S表示下、H表示水平、V表示竖直，如HE水平向右、NE右上、SE右下、HW水平向左、SW左下、SV竖直向下、NV竖直向上
     */
    public String getStrokeLastDirection() {
        Point[] points = this.getPoints();
        if (points.length < 2) {
            return null;
        }
        String direction = "";
        // 水平判断
        if (Math.abs(points[points.length - 2].y - points[points.length - 1].y) < 0.01) {
            direction += "H";
        } else if (points[points.length - 2].y < points[points.length - 1].y) {
            direction += "S";
        } else {
            direction += "N";
        }
        // 垂直判断
        if (Math.abs(points[points.length - 2].x - points[points.length - 1].x) < 0.01) {
            direction += "V";
        } else if (points[points.length - 2].x < points[points.length - 1].x) {
            direction += "E";
        } else {
            direction += "W";
        }
        
        return direction;
    }

    /**
     * 是否至少80%的点的 x/y 比值比前一个点大
     */
    public boolean isLessSteep() {
        Point[] points = this.getPoints();
        if (points.length < 4) {
            return false;
        }
        int count = 0;
        // Comparisons start at index 2, so at most length - 2 of the length - 1 counted can
        // succeed. Strokes of 4 or 5 points therefore always return false; with 10 points, at
        // least 8 of 9 must rise.
        for (int i = 2; i < points.length; i++) {
            if (points[i].x / points[i].y > points[i - 1].x / points[i - 1].y) {
                count++;
            }
        }
        if (count * 1.0 / (points.length - 1) < 0.8) {
            return false;
        }
        return true;
    }

    /**
     * Builds a one-point stroke, then prints the x of three sample points to standard error.
     */
    public static void main(String[] args) {
        new Stroke(new Point(0, 0, -1));
        List<Point> pts = new ArrayList<Point>();
        pts.add(new Point(0, 0, 1));
        pts.add(new Point(2, 2, 2));
        pts.add(new Point(1, 1, 3));
        Point[] parr = pts.toArray(new Point[pts.size()]);
        for (int i = 0; i < parr.length; i++)
            System.err.println("point " + i + " " + parr[i].x);

    }

    /**
     * @param base 存放笔画 .txt 文件的文件夹
     */
    public static List<Stroke> readStrokes(String base) {
        // Appends the file name directly to base, so base must end with a path separator; a path
        // that is not a directory gives an empty list.
        List<Stroke> strokes = new ArrayList<Stroke>();
        File f = new File(base);
        if (f.isDirectory()) {
            String[] fs = f.list();
            for (String fn : fs) {
                if (fn.endsWith(".txt"))
                    strokes.addAll(readStroke(base + fn));
            }
        }

        return strokes;
    }

    /**
     * 读取笔画信息
     *
     * @param txt 对应的笔画信息文件
     */
    public static List<Stroke> readStroke(String txt) {
        // Each stroke is coloured white and gets an array sized by header field 1. Point lines
        // before any header are ignored. Any exception is printed and reading stops, returning the
        // strokes read so far. For example, extra point lines overflow the array, and too few
        // leave null slots in the last stroke.
        BufferedReader br = null;
        Point[] pts = null;
        List<Stroke> strokes = new ArrayList<Stroke>();
        try {
            br = new BufferedReader(new FileReader(txt));
            String line = br.readLine();
            int j = 0;
            while (line != null) {
                String[] ss = line.split(" ");
                if (line.startsWith("stroke")) {
                    j = 0;
                    // Header must have at least four space-separated fields, with fields 1 and 3
                    // integers, or parsing throws and ends the read.
                    Integer no = Integer.parseInt(ss[3]);

                    Stroke stroke = new Stroke();

                    pts = new Point[Integer.parseInt(ss[1])];
                    stroke.setColor(Color.WHITE);
                    stroke.setPoints(pts);
                    strokes.add(stroke);
                } else {
                    if (pts != null) {
                        pts[j++] = new Point(Float.parseFloat(ss[0]),
                                Float.parseFloat(ss[1]), -1);
                    }
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strokes;
    }

    /**
     * Same format, but strokes are sorted rather than returned. A header with a fifth field goes
     * to wrong if that field differs from field 3, and to right otherwise. For example, "stroke 12
     * a 3 3" goes to right and "stroke 12 a 3 5" goes to wrong.
     */
    public static void readStroke(String txt, List<Stroke> right, List<Stroke> wrong) {
        BufferedReader br = null;
        Point[] pts = null;
        try {
            br = new BufferedReader(new FileReader(txt));
            String line = br.readLine();
            int j = 0;
            while (line != null) {
                String[] ss = line.split(" ");
                if (line.startsWith("stroke")) {
                    j = 0;
                    Integer no = Integer.parseInt(ss[3]);

                    Stroke stroke = new Stroke();

                    pts = new Point[Integer.parseInt(ss[1])];
                    stroke.setColor(Color.WHITE);
                    stroke.setPoints(pts);
                    // Headers with only four fields are put in neither list, though their point
                    // lines are still read.
                    if (ss.length > 4) {
                        Integer testNo = Integer.parseInt(ss[4]);
                        if (!testNo.equals(no)) {
                            wrong.add(stroke);
                        } else {
                            right.add(stroke);
                        }
                    }
                } else {
                    // A point line before any header hits a null array; the exception is caught
                    // and reading stops.
                    pts[j++] = new Point(Float.parseFloat(ss[0]),
                            Float.parseFloat(ss[1]), -1);
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
