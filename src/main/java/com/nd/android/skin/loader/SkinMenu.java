/*
 * Tracks which menu items should follow the current skin and re-applies their icons on request.
 * The public parse reads the menu XML and records item id to icon id for items marked changeable
 * on the item or on an enclosing menu. It then walks the inflated Menu and its submenus and wraps
 * each recorded item with its icon's entry name. apply sets each wrapped item's icon from the skin
 * context by that name, and add wraps and skins one caller-supplied item at once.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SkinMenu {

    private static final String XML_GROUP = "group";
    private static final String XML_ITEM = "item";
    private static final String XML_MENU = "menu";

    private SkinContext mSkinContext;
    private List<SkinMenuItem> mSkinMenuItems = new ArrayList<SkinMenuItem>();

    /**
     * Item id to icon resource id for changeable items. It is filled while reading the XML and
     * read by traceMenu; a repeated item id keeps the last icon seen.
     */
    private SparseArray<Integer> mChangeableMenus = new SparseArray<Integer>();

    /**
     * Links a live MenuItem to the icon entry name looked up in the skin, plus an optional
     * drawable that is used while the skin context reports isOriginal.
     */
    public class SkinMenuItem {

        MenuItem mMenuItem;
        Drawable mDrawable;
        String mIconResName;

        public SkinMenuItem(MenuItem menuItem, int iconResId) {
            // Only the entry name is kept, so the skin package is searched by name: an icon id
            // whose entry is ic_share of type drawable stores ic_share. Any type other than
            // drawable or mipmap throws and aborts traceMenu.
            String resName = SkinMenu.this.mSkinContext.getBaseContext().getResources().getResourceEntryName(iconResId);
            String resType = SkinMenu.this.mSkinContext.getBaseContext().getResources().getResourceTypeName(iconResId);

            if (!"drawable".equals(resType) && !"mipmap".equals(resType)) {
                throw new RuntimeException("Error Menu Icon ResType: " + resType);
            }

            this.mMenuItem = menuItem;
            this.mIconResName = resName;
            this.mDrawable = null;
        }

        public SkinMenuItem(MenuItem item, Drawable drawable, String iconResName) {
            mDrawable = drawable;
            mIconResName = iconResName;
            mMenuItem = item;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public SkinMenu(SkinContext context) {
        mSkinContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * True only when the changeable attribute in the skin namespace is exactly enable; a missing
     * attribute gives null and so false.
     */
    private boolean isChangableEnable(AttributeSet attrs) {
        return "enable".equals(attrs.getAttributeValue("http://schemas.android.com/android/skin", "changeable"));
    }

    /**
     * Parser errors become InflateException, and the parser is closed in finally even when parsing
     * throws.
     */
    private void parse(Context context, int menuRes) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getLayout(menuRes);
            parse(context, parser, Xml.asAttributeSet(parser), false);
        } catch (XmlPullParserException e) {
            throw new InflateException("Error inflating menu XML", e);

        } catch (IOException e) {
            throw new InflateException("Error inflating menu XML", e);

        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * attrs is bound to the same parser, so each read reflects the tag the parser currently sits
     * on. parentChangeable carries the enclosing menu's state into a submenu.
     */
    private void parse(Context context, XmlPullParser parser, AttributeSet attrs, boolean parentChangeable) throws IOException,
            XmlPullParserException {
        int eventType = parser.getEventType();
        String tagName;
        boolean lookingForEndOfUnknownTag = false;
        String unknownTagName = null;

        tagName = null;
        boolean isChangeable = false;

        // This loop will skip to the menu start tag
        do {
            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
                if (tagName.equals(XML_MENU)) {
                    // Go to next tag
                    isChangeable = parentChangeable ? true : isChangableEnable(attrs);
                    eventType = parser.next();
                    break;
                }

                // A root element other than menu throws. A document with no start tag leaves the
                // first loop at END_DOCUMENT, and the second loop then throws for the unexpected
                // end.
                throw new RuntimeException("Expecting menu, got " + tagName);
            }
            eventType = parser.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);

        boolean reachedEndOfMenu = false;
        while (!reachedEndOfMenu) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if (lookingForEndOfUnknownTag) {
                    break;
                }

                tagName = parser.getName();
                if (tagName.equals(XML_GROUP)) {
                    // groups carry no icon, their items are read on their own
                } else if (tagName.equals(XML_ITEM)) {
                    readChangeableMenuId(attrs, isChangeable);
                } else if (tagName.equals(XML_MENU)) {
                    // A nested menu element is a submenu: it inherits this menu's changeability,
                    // and the recursive call consumes events up to its own end tag.
                    parse(context, parser, attrs, isChangeable);
                } else {
                    // Elements other than group, item and menu are skipped, along with their
                    // nested start tags, until an end tag with the same name.
                    lookingForEndOfUnknownTag = true;
                    unknownTagName = tagName;
                }
                break;

            case XmlPullParser.END_TAG:
                tagName = parser.getName();
                if (lookingForEndOfUnknownTag && tagName.equals(unknownTagName)) {
                    lookingForEndOfUnknownTag = false;
                    unknownTagName = null;
                } else if (tagName.equals(XML_GROUP)) {
                } else if (tagName.equals(XML_ITEM)) {
                } else if (tagName.equals(XML_MENU)) {
                    reachedEndOfMenu = true;
                }
                break;

            case XmlPullParser.END_DOCUMENT:
                throw new RuntimeException("Unexpected end of document");
            }
            eventType = parser.next();
        }
    }

    private void readChangeableMenuId(AttributeSet attrs, boolean isChangeableMenu) {
        // The item's own attribute can turn changeability on when its menu's is off, but cannot
        // turn an enabled menu off.
        isChangeableMenu = isChangableEnable(attrs) ? true : isChangeableMenu;
        if (!isChangeableMenu) {
            return;
        }
        int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
        int icon = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", 0);
        // Both the android id and the android icon must be resource references. A missing or
        // non-reference value yields 0, and the item is not recorded.
        if (id != 0 && icon != 0) {
            mChangeableMenus.put(id, icon);
        }
    }

    /**
     * Visits items in index order and recurses into submenus. Items whose id is absent from
     * mChangeableMenus are skipped.
     */
    private void traceMenu(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            Integer iconId = mChangeableMenus.get(menuItem.getItemId());
            if (iconId != null) {
                mSkinMenuItems.add(new SkinMenuItem(menuItem, iconId));
            }

            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null) {
                traceMenu(subMenu);
            }
        }
    }

    /**
     * With the original skin and a non-null default drawable, that drawable is used; otherwise the
     * icon is fetched by name. The wrapper is only returned and is not added to mSkinMenuItems, so
     * apply never refreshes it.
     */
    public SkinMenuItem add(MenuItem item, Drawable drawable, String iconResName) {
        SkinMenuItem skinMenuItem = new SkinMenuItem(item, drawable, iconResName);
        if (mSkinContext.isOriginal() && skinMenuItem.mDrawable != null) {
            skinMenuItem.mMenuItem.setIcon(skinMenuItem.mDrawable);
        } else {
            Drawable iconDrawable = mSkinContext.getDrawable(skinMenuItem.mIconResName);
            skinMenuItem.mMenuItem.setIcon(iconDrawable);
        }
        return skinMenuItem;
    }

    /**
     * Items from traceMenu carry no default drawable, so their icon is always loaded by name, even
     * for the original skin.
     */
    public void apply() {
        for (SkinMenuItem skinMenuItem : mSkinMenuItems) {
            if (mSkinContext.isOriginal() && skinMenuItem.mDrawable != null) {
                skinMenuItem.mMenuItem.setIcon(skinMenuItem.mDrawable);
            } else {

                Drawable iconDrawable = mSkinContext.getDrawable(skinMenuItem.mIconResName);
                skinMenuItem.mMenuItem.setIcon(iconDrawable);
            }
        }
    }

    public void destroy() {
        mChangeableMenus.clear();
        mSkinMenuItems.clear();
    }

    /**
     * The XML must be read first, because traceMenu wraps only ids already recorded, and menu
     * should come from menuRes so the ids match. Repeated calls append without clearing; destroy
     * empties both collections.
     */
    public void parse(Context context, Menu menu, int menuRes) {
        parse(context, menuRes);
        traceMenu(menu);
    }

}
