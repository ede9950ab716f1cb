/*
 * Models a settings response read by Jackson. The "result" key holds a two-dimensional array of
 * Item, and each Item is built as a subclass chosen by its "valueType" string. Each subclass
 * stores a differently typed value, and the typed getters on Item check valueType before casting
 * what getValue returns. Unknown or missing type names fall back to ItemDefault, whose value is
 * always null. Every class here, including the nested value types, implements Serializable.
 */
package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 设置信息
 */
public class NewSettingInfo implements Serializable {
    public NewSettingInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Two-dimensional as in the JSON: each inner array is read from one nested array under
     * "result". Null when the key is absent.
     */
    @JsonProperty("result")
    private Item[][] items;

    public Item[][] getItems() {
        return items;
    }

    public void setItems(Item[][] items) {
        this.items = items;
    }

    /**
     * Jackson reads "valueType" to pick the subclass: "image" gives ItemImage, "text" ItemText,
     * "multi-medals" ItemMedals, "multi-flowers" ItemFlowers, "userNames" ItemNames and "addName"
     * ItemAddNames. Any other name, or none, gives ItemDefault. visible = true also copies the
     * type name into the valueType field, which the typed getters below rely on.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "valueType", defaultImpl = ItemDefault.class, visible = true)
    @JsonSubTypes({@JsonSubTypes.Type(value = ItemImage.class, name = "image"),
            @JsonSubTypes.Type(value = ItemText.class, name = "text"),
            @JsonSubTypes.Type(value = ItemMedals.class, name = "multi-medals"),
            @JsonSubTypes.Type(value = ItemFlowers.class, name = "multi-flowers"),
            @JsonSubTypes.Type(value = ItemNames.class, name = "userNames"),
            @JsonSubTypes.Type(value = ItemAddNames.class, name = "addName"),
    })
    public static abstract class Item implements Serializable {
        // These constants repeat the subtype names in the annotation above and must stay equal to
        // them, because the typed getters compare valueType against them. VALUE_NULL is not among
        // the registered names, so an item with that type becomes ItemDefault.
        public static final String VALUE_NULL = "null";
        public static final String VALUE_TEXT = "text";
        public static final String VALUE_IMAGE = "image";
        public static final String VALUE_MEDALS = "multi-medals";
        public static final String VALUE_FLOWERS = "multi-flowers";
        public static final String VALUE_ADDNAME = "addName";
        public static final String VALUE_USERNAMES = "userNames";
        @JsonProperty("valueType")
        private String valueType;

        @JsonProperty("name")
        private String name;

        @JsonProperty("code")
        private String code;

        @JsonProperty("link")
        private String link;

        public Item() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }


        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        // Returns the String value for "image" and "text" items, which both store a String through
        // ItemImage; null for every other type.
        @JsonIgnore
        public String getValueText() {
            return (VALUE_IMAGE.equals(valueType) || VALUE_TEXT.equals(valueType)) ? (String) getValue() : null;
        }

        // Writes only when the object is an ItemText or ItemImage; for other subclasses the call
        // does nothing. Since ItemText extends ItemImage, both branches end in the same setter.
        @JsonIgnore
        public void setValueText(String value) {
            if (this instanceof ItemText) {
                ((ItemText) this).setValue(value);
            } else if (this instanceof ItemImage) {
                ((ItemImage) this).setValue(value);
            }
        }

        // Each typed getter returns the value only when valueType names the matching subtype. An
        // item with valueType "multi-medals" gives its Medal array here and null from
        // getValueFlower.
        @JsonIgnore
        public Medal[] getValueMedals() {
            return VALUE_MEDALS.equals(valueType) ? (Medal[]) getValue() : null;
        }

        @JsonIgnore
        public Flower getValueFlower() {
            return VALUE_FLOWERS.equals(valueType) ? (Flower) getValue() : null;
        }
        @JsonIgnore
        public NewName[] getValueName() {
            return VALUE_ADDNAME.equals(valueType) ? (NewName[]) getValue() : null;
        }

        @JsonIgnore
        public Item[] getValueItem() {
            return VALUE_USERNAMES.equals(valueType) ? (Item[]) getValue() : null;
        }

        // Each subclass returns its own stored value with a narrower return type, and the typed
        // getters above cast it back.
        protected abstract Object getValue();

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Fallback subtype for an unrecognised or missing valueType; it keeps name, code and link but
     * has no value.
     */
    public static class ItemDefault extends Item implements Serializable {
        public ItemDefault() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Object getValue() {
            return null;
        }
    }

    public static class ItemImage extends Item implements Serializable {
        @JsonProperty("value")
        private String value;

        public ItemImage() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Holds the same String value as ItemImage; the separate class only gives the "text" type name
     * its own subtype.
     */
    public static class ItemText extends ItemImage implements Serializable {
        public ItemText() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Jackson still builds these private subclasses through the registration above. Code outside
     * NewSettingInfo reaches their values only through the typed getters on Item.
     */
    private static class ItemMedals extends Item implements Serializable {
        @JsonProperty("value")
        private Medal[] value;

        private ItemMedals() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Medal[] getValue() {
            return value;
        }

        public void setValue(Medal[] value) {
            this.value = value;
        }

    }

    private static class ItemFlowers extends Item implements Serializable {
        @JsonProperty("value")
        private Flower value;

        private ItemFlowers() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Flower getValue() {
            return value;
        }

        public void setValue(Flower value) {
            this.value = value;
        }

    }

    /**
     * Reads its array from "itemValue", not from "value" as the medal, flower and image items do.
     */
    private static class ItemAddNames extends Item implements Serializable {
        @JsonProperty("itemValue")
        private NewName[] value;

        private ItemAddNames() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public NewName[] getValue() {
            return value;
        }

        public void setValue(NewName[] value) {
            this.value = value;
        }

    }

    /**
     * Also reads "itemValue". Its elements are Items themselves, so each is typed again by its own
     * valueType and may nest further.
     */
    public static class ItemNames extends Item implements Serializable {
        @JsonProperty("itemValue")
        private Item[] value;

        public ItemNames() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Item[] getValue() {
            return value;
        }

        public void setValue(Item[] value) {
            this.value = value;
        }

    }

    public static class Medal implements Serializable {
        @JsonProperty("number")
        private int number;
        @JsonProperty("pic")
        private String pic;

        public Medal() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * Value of a "multi-flowers" item: two counters, each paired with a FlowerIcon, read from
     * "rflowers"/"rflowersIcon" and "flowers"/"flowersIcon". The int counters stay 0 when their
     * keys are absent.
     */
    public static class Flower implements Serializable {
        @JsonProperty("rflowers")
        private int rflowers;
        @JsonProperty("rflowersIcon")
        private FlowerIcon rflowersIcon;
        @JsonProperty("flowers")
        private int flowers;
        @JsonProperty("flowersIcon")
        private FlowerIcon flowersIcon;

        public Flower() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getRflowers() {
            return rflowers;
        }

        public void setRflowers(int rflowers) {
            this.rflowers = rflowers;
        }

        public int getFlowers() {
            return flowers;
        }

        public void setFlowers(int flowers) {
            this.flowers = flowers;
        }

        public FlowerIcon getRflowersIcon() {
            return rflowersIcon;
        }

        public void setRflowersIcon(FlowerIcon rflowersIcon) {
            this.rflowersIcon = rflowersIcon;
        }

        public FlowerIcon getFlowersIcon() {
            return flowersIcon;
        }

        public void setFlowersIcon(FlowerIcon flowersIcon) {
            this.flowersIcon = flowersIcon;
        }
    }
    /**
     * Element of an "addName" item's array, read from code, text, link and nameType. nameType is a
     * primitive int and stays 0 when missing.
     */
    public static class NewName implements Serializable {

        @JsonProperty("code")
        private String code;
        @JsonProperty("text")
        private String text;
        @JsonProperty("link")
        private String link;
        @JsonProperty("nameType")
        private int nameType;


        public NewName() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
        public int getNameType() {
            return nameType;
        }

        public void setNameType(int nameType) {
            this.nameType = nameType;
        }
    }

    /**
     * Icon and description pair attached to each Flower counter.
     */
    public static class FlowerIcon implements Serializable {
        @JsonProperty("icon")
        private String icon;
        @JsonProperty("desc")
        private String desc;

        public FlowerIcon() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
