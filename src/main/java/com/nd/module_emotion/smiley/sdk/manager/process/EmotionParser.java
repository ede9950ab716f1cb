/*
 * Reads an installed emotion package from its directory. It first checks that the directory is
 * non-empty and holds smiley.xml, then streams that XML with a pull parser into an EmotionPackage
 * with its images, smileys, per-smiley tips and localized names. While parsing, a map of open tags
 * and the most recently created smiley, tip list and language decide where nested elements attach,
 * so element order in the file matters. A separate helper splits an emoticon code of the form
 * [a:b] into its two parts.
 */
package com.nd.module_emotion.smiley.sdk.manager.process;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionImgs;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionLanguage;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Tip;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class EmotionParser {

    private static final String LOG_TAG = "EmotionMallOperator";
    private static final String CONFIG_FILE_SMILEY = "smiley.xml";

    /**
     * True only when absPath names an existing directory with at least one entry and that
     * directory contains smiley.xml; a plain file, an empty directory or a directory without
     * smiley.xml gives false.
     */
    public static final boolean hasEmotionInstalledPathAvailable(String absPath) {

        File pkg = new File(absPath);

        boolean b;
        // hasXml starts as the directory check, so it stays false when that fails and the
        // smiley.xml test is skipped.
        boolean hasXml = b = pkg.exists() && pkg.isDirectory() && pkg.list() != null && pkg.list().length > 0;
        if (b) {
            String smileyName = pkg.getAbsolutePath() + File.separator + CONFIG_FILE_SMILEY;
            File smiley = new File(smileyName);
            hasXml = smiley.exists();
        }

        return hasXml;
    }

    /**
     * Returns null when the directory check fails. Otherwise it returns a package with its path
     * set, filled only as far as parsing got, because an exception is just logged and the partly
     * built object is still returned.
     */
    public static EmotionPackage parserLocal(String absPath) {

        EmotionPackage emotionPackage = null;

        if (hasEmotionInstalledPathAvailable(absPath)) {
            FileInputStream smileyName = null;
            try {
                smileyName = new FileInputStream(absPath + File.separator + CONFIG_FILE_SMILEY);
                emotionPackage = new EmotionPackage();
                emotionPackage.setPath(absPath);
                Smiley smile = null;
                Tip tip = null;
                EmotionLanguage lang = null;
                List<Smiley> smileys = null;
                List<Tip> tips = null;
                List<EmotionLanguage> langs = null;

                XmlPullParser xrp = Xml.newPullParser();
                xrp.setInput(smileyName, "UTF-8");
                int evtType = xrp.getEventType();
                // tag name -> whether that tag is currently open
                HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

                while (evtType != XmlPullParser.END_DOCUMENT) {
                    switch (evtType) {
                        case XmlPullParser.START_TAG:
                            String tag_name = xrp.getName();
                            // Keys are the exact tag names, so the tip and i18n checks below see
                            // only lowercase tip and i18n elements, even though the branches match
                            // tags ignoring case.
                            flags.put(tag_name, true);

                            // Each group element overwrites the package-level fields and images,
                            // so with several groups the last one wins.
                            if (tag_name.equalsIgnoreCase("group")) {

                                String id = xrp.getAttributeValue(null, "id");
                                String name = xrp.getAttributeValue(null, "name");
                                String type = xrp.getAttributeValue(null, "type");
                                String smiley_ext = xrp.getAttributeValue(null, "smiley_ext");
                                String thumb_ext = xrp.getAttributeValue(null, "thumb_ext");
                                String visable = xrp.getAttributeValue(null, "visable");
                                String version = xrp.getAttributeValue(null, "version");
                                String order = xrp.getAttributeValue(null, "order");
                                String intro = xrp.getAttributeValue(null, "intro");
                                String label = xrp.getAttributeValue(null, "label");
                                String normal_img = xrp.getAttributeValue(null, "normal_img");
                                String selected_img = xrp.getAttributeValue(null, "selected_img");
                                String banner = xrp.getAttributeValue(null, "banner");
                                String cover = xrp.getAttributeValue(null, "cover");

                                String category_id = xrp.getAttributeValue(null, "category_id");
                                // A missing or empty category_id becomes "0", matching the value
                                // SqlUpgrader3 writes into old rows.
                                if (TextUtils.isEmpty(category_id)){
                                    category_id = "0";
                                }

                                String author = xrp.getAttributeValue(null, "author");
                                String pay_type = xrp.getAttributeValue(null, "pay_type");
                                String price = xrp.getAttributeValue(null, "price");

                                emotionPackage.setPkgId(id);
                                emotionPackage.setPkgName(name);
                                emotionPackage.setType(type);
                                emotionPackage.setSmileyExt(smiley_ext);
                                emotionPackage.setThumbExt(thumb_ext);
                                emotionPackage.setVisable(visable);

                                emotionPackage.setVersion(version);
                                emotionPackage.setOrder(order);
                                emotionPackage.setIntro(intro);
                                emotionPackage.setLabel(label);
                                emotionPackage.setCategoryId(category_id);
                                emotionPackage.setAuthor(author);
                                emotionPackage.setPayType(pay_type);
                                emotionPackage.setPrice(price);
                                EmotionImgs imgs = new EmotionImgs();
                                imgs.setNormalImg(normal_img);
                                imgs.setSelectedImg(selected_img);

                                imgs.setBanner(banner);
                                imgs.setCover(cover);

                                emotionPackage.setImgs(imgs);
                            } else if (tag_name.equalsIgnoreCase("smiley")) {

                                // The smiley list is created once, on the first smiley, and
                                // attached to the package; setSmileys is never called when no
                                // smiley element appears.
                                if (smileys == null) {
                                    smileys = new ArrayList<Smiley>();
                                    emotionPackage.setSmileys(smileys);
                                }
                                // smile keeps pointing at the latest smiley, which is where any
                                // following tip element attaches.
                                smile = new Smiley();

                                String id = xrp.getAttributeValue(null, "id");
                                String filename = xrp.getAttributeValue(null, "filename");

                                String thumbnail = xrp.getAttributeValue(null, "thumbnail");
                                String shortcuts = xrp.getAttributeValue(null, "shortcuts");

                                smile.setId(id);
                                smile.setFilename(filename);
                                smile.setThumbnail(thumbnail);
                                smile.setShortcuts(shortcuts);
                                smileys.add(smile);
                            } else if (tag_name.equalsIgnoreCase("tip")) {

                                // Every tip element starts a fresh list, replacing the current
                                // smiley's earlier tips; a tip before any smiley builds a list
                                // that is never attached, though entries are still added to it.
                                tips = new ArrayList<Tip>();
                                if (smile != null) {
                                    smile.setTips(tips);
                                }
                            } else if (tag_name.equalsIgnoreCase("i18n")) {
                                if (langs == null) {
                                    langs = new ArrayList<EmotionLanguage>();
                                    emotionPackage.setLanguages(langs);
                                }
                            } else if (tag_name.equalsIgnoreCase("def")
                                    || tag_name.equalsIgnoreCase("cn")
                                    || tag_name.equalsIgnoreCase("tw")
                                    || tag_name.equalsIgnoreCase("en")
                                    || tag_name.equalsIgnoreCase("th")
                                    || tag_name.equalsIgnoreCase("in")) {

                                // For example <tip><cn>Hi</cn></tip> inside a smiley adds a Tip
                                // with language cn and content Hi. nextText leaves the parser on
                                // this element's end tag, which the loop's next() then steps over,
                                // so this tag's flag is never reset to false.
                                if (flags.containsKey("tip")) {
                                    if (flags.get("tip") && tips != null) {

                                        tip = new Tip();
                                        tip.setLanguage(tag_name);
                                        tip.setContent(xrp.nextText());
                                        tips.add(tip);
                                    }
                                }

                                // Inside an open i18n element each language tag adds an
                                // EmotionLanguage, which becomes the target for the message
                                // elements that follow.
                                if (flags.containsKey("i18n") && flags.get("i18n")) {
                                    if (langs != null) {
                                        lang = new EmotionLanguage();
                                        lang.setLanguage(tag_name);
                                        langs.add(lang);
                                    }

                                }
                            } else if (tag_name.equalsIgnoreCase("message")) {
                                // lang stays set after i18n closes, so a later message element
                                // still writes into the last language created; messages before any
                                // language tag are ignored.
                                if (lang != null) {
                                    String messageid = xrp.getAttributeValue(null, "id");
                                    // Only the ids name, intro and label, matched ignoring case,
                                    // are read; other ids leave their text to be stepped over as
                                    // ordinary events.
                                    if (!TextUtils.isEmpty(messageid)) {
                                        if ("name".equalsIgnoreCase(messageid)) {
                                            lang.setName(xrp.nextText());
                                        } else if ("intro".equalsIgnoreCase(messageid)) {
                                            lang.setIntro(xrp.nextText());
                                        } else if ("label".equalsIgnoreCase(messageid)) {
                                            lang.setLabel(xrp.nextText());
                                        }
                                    }

                                }
                            }

                            break;

                        case XmlPullParser.END_TAG:
                            String endTag = xrp.getName();
                            // End tags mark the name closed, so a tip or i18n check after its
                            // element ends fails.
                            flags.put(endTag, false);
                            break;

                        default:
                            break;
                    }

                    evtType = xrp.next();
                }

            } catch (Exception e) {
                // This also catches a missing file, malformed XML and nextText on an element that
                // holds child tags.
                Log.e(LOG_TAG, "parserInstallEmName error -->", e);
            } finally {
                if (smileyName != null) {
                    try {
                        smileyName.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
            }
        }

        return emotionPackage;
    }

    /**
     * Returns a two-element array with the parts of the first [x:y] code found anywhere in the
     * string; for example "hi [smile:01] there" gives {"smile", "01"}. With no match both entries
     * are null, and "[:]" gives two empty strings. Parts may hold only letters, digits and
     * underscores, so "[a-b:c]" does not match.
     */
    public static String[] parserEmotCode(String emotCodeStr) {

        String[] tmpResultArr = new String[2];
        String regEx = "\\[(\\w*):(\\w*)\\]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(emotCodeStr);
        if (m.find()) {
            tmpResultArr[0] = m.group(1);
            tmpResultArr[1] = m.group(2);
        }

        return tmpResultArr;
    }
}
