/*
 * Serializable bean holding seven separate lists of picture items, one per section such as
 * preface, bookAbout and teamMember; each item is a title plus a location string. Every list has
 * its own getter and setter and is stored by reference, so a section left unset stays null while
 * others are filled.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;
import java.util.List;

public class AboutPicInfo implements Serializable {
    private List<PicItem> editorWords;
    private List<PicItem> preface;
    /**
     * Keep the name shuoming as it is, because the accessors getShuoming and setShuoming follow
     * from it.
     */
    private List<PicItem> shuoming;
    private List<PicItem> bookAbout;
    private List<PicItem> illustrate;
    private List<PicItem> authorAbout;
    /**
     * The lists are independent of each other, and nothing stops the same PicItem from appearing
     * in more than one.
     */
    private List<PicItem> teamMember;

    public List<PicItem> getEditorWords() {
        return editorWords;
    }

    public void setEditorWords(List<PicItem> editorWords) {
        this.editorWords = editorWords;
    }

    public List<PicItem> getPreface() {
        return preface;
    }

    public void setPreface(List<PicItem> preface) {
        this.preface = preface;
    }

    public List<PicItem> getShuoming() {
        return shuoming;
    }

    public void setShuoming(List<PicItem> shuoming) {
        this.shuoming = shuoming;
    }

    public List<PicItem> getBookAbout() {
        return bookAbout;
    }

    public void setBookAbout(List<PicItem> bookAbout) {
        this.bookAbout = bookAbout;
    }

    public List<PicItem> getIllustrate() {
        return illustrate;
    }

    public void setIllustrate(List<PicItem> illustrate) {
        this.illustrate = illustrate;
    }

    public List<PicItem> getAuthorAbout() {
        return authorAbout;
    }

    public void setAuthorAbout(List<PicItem> authorAbout) {
        this.authorAbout = authorAbout;
    }

    public List<PicItem> getTeamMember() {
        return teamMember;
    }

    public void setTeamMember(List<PicItem> teamMember) {
        this.teamMember = teamMember;
    }

    /**
     * Static nested bean shared by all seven lists; location is a plain string and its form is not
     * checked.
     */
    public static class PicItem implements Serializable {
        private String title;
        private String location;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
