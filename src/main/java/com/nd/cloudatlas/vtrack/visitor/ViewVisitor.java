/*
 * Base for visitors that act on views matching a stored path. visit hands the root view, the path
 * and this visitor, as the Accumulator for matches, to the visitor's own PathFinder. Subclasses
 * give a name and undo their changes in cleanup.
 */
package com.nd.cloudatlas.vtrack.visitor;

import android.view.View;

import com.nd.cloudatlas.data.vtrack.PathElement;
import com.nd.cloudatlas.vtrack.Accumulator;
import com.nd.cloudatlas.vtrack.PathFinder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * @description: View遍历
 */
public abstract class ViewVisitor implements Accumulator {

  protected ViewVisitor(List<PathElement> path) {
    mPath = path;
    mPathFinder = new PathFinder();
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public abstract String name();

  public abstract void cleanup();

  public void visit(View rootView) {
    // The path is the one fixed at construction, so repeated visits on new roots search for the
    // same target views.
    mPathFinder.findTargetsInRoot(rootView, mPath, this);
  }

  private final List<PathElement> mPath;
  private final PathFinder mPathFinder;

}
