/*
 * Integer rectangle used to test which strokes lie strictly inside it. A box is built either
 * directly in pixels or from fractions of a surrounding area. In the second case setWH turns those
 * fractions into pixel x, y, width and height. The contains methods then compare each stroke's
 * bounding box, shifted down by a vertical offset, against those pixel bounds.
 */
package com.nd.sdp.android.inputmethod.handwriting.graphic;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Box implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;
    public int wholeWidth;
    public int wholeHeight;
    /**
     * Fractions of the whole area, kept so setWH can recompute pixel bounds for a new size; the
     * pixel constructor leaves them at 0.
     */
    private float relLeft = 0; //相对坐标
    private float relTop = 0;
    private float relRight = 0;
    private float relBottom = 0;

    /**
     * Shared default vertical offset, used by the overloads that take no offset argument.
     */
    public static int Y_TRANSLATE=0;
    public Box(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Box(float leftLocation, float topLocation, float rightLocation, float bottomLocation, int wholeWidth, int wholeHeight) {
        this.relLeft = leftLocation;
        this.relTop = topLocation;
        this.relRight = rightLocation;
        this.relBottom = bottomLocation;
        this.setWH(wholeWidth, wholeHeight);
    }

    /**
     * Example: relLeft 0.25, relRight 0.75 and wholeWidth 400 give x 100 and width 300 - 100 =
     * 200; each edge is truncated before subtracting.
     */
    public void setWH(int wholeWidth, int wholeHeight) {
        this.wholeHeight = wholeHeight;
        this.wholeWidth = wholeWidth;
        this.x = (int) (wholeWidth * relLeft);
        this.y = (int) (wholeHeight * relTop);
        this.width = (int) (wholeWidth * relRight) - this.x;
        this.height = (int) (wholeHeight * relBottom) - this.y;
    }

    public List<Stroke> contains(List<Stroke> strokes, int yTranslate) {
        List<Stroke> contained = new ArrayList<Stroke>();
        for (Stroke str : strokes) {
            Box boxed = str.getBoundingBox();

            // All four tests are strict, so a stroke touching an edge is rejected; e.g. box
            // (10,10,100,100) keeps stroke box (20,20,50,50) because 50 < 100 - 10.
            if (boxed.x > this.x && boxed.y+yTranslate > this.y && boxed.width < this.width - (boxed.x - this.x)
                    && boxed.height < this.height - (boxed.y+yTranslate - this.y))
            {
                contained.add(str);
            }
        }
        return contained;
    }
    public List<Stroke> contains(List<Stroke> strokes){
        return contains(strokes,Y_TRANSLATE);
    }

    /**
     * Resizes the box before testing; a box made by the pixel constructor has zero fractions and
     * so becomes 0 by 0 at the origin here.
     */
    public List<Stroke> relativeContains(List<Stroke> strokes, int width, int height) {
        this.setWH(width, height);
        return this.contains(strokes,Y_TRANSLATE);
    }

}
