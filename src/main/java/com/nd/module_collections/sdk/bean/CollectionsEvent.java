/*
 * Holds a record that Jackson reads from or writes to JSON. The outer class keeps source,
 * source_id, title, a content type string, margintop, tagview_enable, tags, catalog ids, icon and
 * score, and a nested ContentBean holds the payload. ContentBean in turn points to one bean each
 * for image, video, file and audio, plus a capture bean, and each of these carries its own String
 * fields. The members are plain getters and setters with no checks, so values pass through exactly
 * as parsed or set, and any object field may be null.
 */
package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

/**
 * Unknown JSON keys are skipped on read. On write, null fields are dropped, but margintop and
 * tagview_enable are primitives and are always emitted, as 0 and false when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CollectionsEvent {

    @JsonProperty("source")
    private String source;

    @JsonProperty("source_id")
    private String source_id;

    @JsonProperty("title")
    private String title;

    /**
     * Kept as free text rather than a ContentType, so any string is accepted. Nothing in this
     * class checks it against ContentType's constants.
     */
    @JsonProperty("content_type")
    private String content_type;

    /**
     * Null unless it was set or present in the JSON, so callers reading nested media must check it
     * first.
     */
    @JsonProperty("content")
    private ContentBean content;

    /**
     * Defaults to 0 when the key is absent from the JSON.
     */
    @JsonProperty("margintop")
    private int margintop;

    /**
     * Defaults to false when absent. Its getter is isTagview_enable rather than a get-prefixed
     * name.
     */
    @JsonProperty("tagview_enable")
    private boolean tagview_enable;

    /**
     * Public and also exposed through getTags. contentAs makes Jackson build each element as a
     * String, and a missing key leaves the list null rather than empty.
     */
    @JsonProperty("tags")
    @JsonDeserialize(contentAs = String.class)
    public List<String> tags;

    /**
     * Public like tags. A missing key leaves it null, while an empty JSON array gives a
     * zero-length array.
     */
    @JsonProperty("catalog_ids")
    public long[] catalog_ids;

    @JsonProperty("icon")
    private String icon;

    /**
     * Held as a String whatever its JSON form, so a JSON number such as 45 would be read as the
     * text "45".
     */
    @JsonProperty("score")
    private String score;

    /**
     * Jackson needs this no-argument constructor to build the object. The Boolean.FALSE branch
     * never runs.
     */
    public CollectionsEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this event.
     */
    public long[] getCatalog_ids() {
        return catalog_ids;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getIcon() {
        return icon;
    }

    public int getMargintop() {
        return margintop;
    }

    public String getScore() {
        return score;
    }

    public String getSource() {
        return source;
    }

    public String getSource_id() {
        return source_id;
    }

    /**
     * Returns the live list, so adding to it changes this event's tags.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTagview_enable() {
        return tagview_enable;
    }

    /**
     * Stores the caller's array as is, so later changes by the caller show up here.
     */
    public void setCatalog_ids(long[] catalog_ids) {
        this.catalog_ids = catalog_ids;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMargintop(int margintop) {
        this.margintop = margintop;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    /**
     * Keeps the given list by reference, and passing null clears the tags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTagview_enable(boolean tagview_enable) {
        this.tagview_enable = tagview_enable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Payload of one event. Media parts are nested beans, while height, width, size and dura are
     * Strings here, unlike the int and long fields of Content, so arithmetic on them needs parsing
     * first.
     */
    public static class ContentBean {

        @JsonProperty("link")
        private String link;

        @JsonProperty("text")
        private String text;

        /**
         * An object with local_path, dentryid and md5, not a plain string as in Content's image
         * field.
         */
        @JsonProperty("image")
        private ImageBean image;

        @JsonProperty("title")
        private String title;

        @JsonProperty("video")
        private VideoBean video;

        @JsonProperty("file")
        private FileBean file;

        @JsonProperty("audio")
        private AudioBean audio;

        @JsonProperty("link_web")
        private String link_web;

        @JsonProperty("mime")
        private String mime;

        /**
         * Text, not a number: a JSON number such as 480 would be read as the string "480", and an
         * absent key leaves null rather than 0.
         */
        @JsonProperty("height")
        private String height;

        @JsonProperty("width")
        private String width;

        @JsonProperty("alt")
        private String alt;

        /**
         * Handled as text like height, so a value beyond the int range still round-trips as text
         * without overflow.
         */
        @JsonProperty("size")
        private String size;

        /**
         * Also text, and nothing here checks that it holds digits.
         */
        @JsonProperty("dura")
        private String dura;

        /**
         * A raw Map with no type parameters that is public and settable. Jackson fills it with
         * whatever JSON object appears, including nested maps and lists.
         */
        @JsonProperty("extra_data")
        public Map extra_data;

        /**
         * Separate from the Capture class used by Content. Here every capture value, sizes
         * included, is a String.
         */
        @JsonProperty("capture")
        private CaptureBean capture;

        public ContentBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getAlt() {
            return alt;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public CaptureBean getCapture() {
            return capture;
        }

        public String getDura() {
            return dura;
        }

        /**
         * Returns the same map object, so edits through it change this bean.
         */
        public Map getExtra_data() {
            return extra_data;
        }

        public FileBean getFile() {
            return file;
        }

        public String getHeight() {
            return height;
        }

        public ImageBean getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getLink_web() {
            return link_web;
        }

        public String getMime() {
            return mime;
        }

        public String getSize() {
            return size;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public VideoBean getVideo() {
            return video;
        }

        public String getWidth() {
            return width;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public void setCapture(CaptureBean capture) {
            this.capture = capture;
        }

        public void setDura(String dura) {
            this.dura = dura;
        }

        public void setExtra_data(Map extra_data) {
            this.extra_data = extra_data;
        }

        public void setFile(FileBean file) {
            this.file = file;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLink_web(String link_web) {
            this.link_web = link_web;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        /**
         * Capture details held as text: mime, size, dentryid, md5, local_path, height, width and
         * alt are all Strings, so an absent value is null rather than 0.
         */
        public static class CaptureBean {

            @JsonProperty("mime")
            private String mime;

            @JsonProperty("size")
            private String size;

            @JsonProperty("dentryid")
            private String dentryid;

            @JsonProperty("md5")
            private String md5;

            @JsonProperty("local_path")
            private String local_path;

            @JsonProperty("height")
            private String height;

            @JsonProperty("width")
            private String width;

            @JsonProperty("alt")
            private String alt;

            public CaptureBean() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getAlt() {
                return alt;
            }

            public String getDentryid() {
                return dentryid;
            }

            public String getHeight() {
                return height;
            }

            public String getLocal_path() {
                return local_path;
            }

            public String getMd5() {
                return md5;
            }

            public String getMime() {
                return mime;
            }

            public String getSize() {
                return size;
            }

            public String getWidth() {
                return width;
            }

            public void setAlt(String alt) {
                this.alt = alt;
            }

            public void setDentryid(String dentryid) {
                this.dentryid = dentryid;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setLocal_path(String local_path) {
                this.local_path = local_path;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setMime(String mime) {
                this.mime = mime;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

        /**
         * Holds local_path, dentryid and md5 as Strings. AudioBean, ImageBean and VideoBean have
         * the same three fields and accessors, but they are separate types, so none can be
         * assigned where another is expected.
         */
        public static class FileBean {

            @JsonProperty("local_path")
            private String local_path;

            @JsonProperty("dentryid")
            private String dentryid;

            @JsonProperty("md5")
            private String md5;

            public FileBean() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getDentryid() {
                return dentryid;
            }

            public String getLocal_path() {
                return local_path;
            }

            public String getMd5() {
                return md5;
            }

            public void setDentryid(String dentryid) {
                this.dentryid = dentryid;
            }

            public void setLocal_path(String local_path) {
                this.local_path = local_path;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }
        }

        /**
         * Bound to the content's audio key, with the same fields as FileBean.
         */
        public static class AudioBean {

            @JsonProperty("local_path")
            private String local_path;

            @JsonProperty("dentryid")
            private String dentryid;

            @JsonProperty("md5")
            private String md5;

            public AudioBean() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getDentryid() {
                return dentryid;
            }

            public String getLocal_path() {
                return local_path;
            }

            public String getMd5() {
                return md5;
            }

            public void setDentryid(String dentryid) {
                this.dentryid = dentryid;
            }

            public void setLocal_path(String local_path) {
                this.local_path = local_path;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }
        }

        /**
         * Bound to the content's image key, with the same fields as FileBean.
         */
        public static class ImageBean {

            @JsonProperty("local_path")
            private String local_path;

            @JsonProperty("dentryid")
            private String dentryid;

            @JsonProperty("md5")
            private String md5;

            public ImageBean() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getDentryid() {
                return dentryid;
            }

            public String getLocal_path() {
                return local_path;
            }

            public String getMd5() {
                return md5;
            }

            public void setDentryid(String dentryid) {
                this.dentryid = dentryid;
            }

            public void setLocal_path(String local_path) {
                this.local_path = local_path;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }
        }

        /**
         * Bound to the content's video key, with the same fields as FileBean.
         */
        public static class VideoBean {

            @JsonProperty("local_path")
            private String local_path;

            @JsonProperty("dentryid")
            private String dentryid;

            @JsonProperty("md5")
            private String md5;

            public VideoBean() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public String getDentryid() {
                return dentryid;
            }

            public String getLocal_path() {
                return local_path;
            }

            public String getMd5() {
                return md5;
            }

            public void setDentryid(String dentryid) {
                this.dentryid = dentryid;
            }

            public void setLocal_path(String local_path) {
                this.local_path = local_path;
            }

            /**
             * Stores the value as given; the md5 is never computed or checked here.
             */
            public void setMd5(String md5) {
                this.md5 = md5;
            }
        }
    }
}
