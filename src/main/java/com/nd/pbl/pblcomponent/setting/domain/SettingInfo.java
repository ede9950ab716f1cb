/*
 * Models a settings list read from JSON, where the "result" array holds items and Jackson picks
 * each item's Java class from its "valueType" string. Every item carries a code, name, link and
 * the type string itself. The payload differs by type: a single string for image and text entries,
 * a Medal array, or one Flower record with two counts and icons. Callers read payloads through
 * Item's typed accessors, which compare the stored valueType before casting, so the string and the
 * class chosen at parse time have to agree.
 */
package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Root object; it adds nothing beyond the item array, so an absent "result" leaves items null.
 */
public class SettingInfo implements Serializable {

    /**
     * Kept in the order of the JSON array; each element is already the subclass that matches its
     * valueType.
     */
    @JsonProperty("result")
    private Item[] items;

    public SettingInfo() {
        // never runs; only keeps a class reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Description text and icon string paired with one of the two counts in Flower.
     */
    public static class FlowerIcon implements Serializable {
        @JsonProperty("desc")
        private String desc;
        @JsonProperty("icon")
        private String icon;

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

    /**
     * Holds two separate counters, rflowers and flowers, each with its own FlowerIcon; the ints
     * stay 0 when the JSON omits them.
     */
    public static class Flower implements Serializable {
        @JsonProperty("rflowers")
        private int rflowers;
        @JsonProperty("flowers")
        private int flowers;
        @JsonProperty("rflowersIcon")
        private FlowerIcon rflowersIcon;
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
     * One entry of a multi-medal payload: a count and a picture string.
     */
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
     * Jackson reads "valueType" to choose the subclass, and visible = true also copies that string
     * into the valueType field. Any name not listed below, or a missing property, falls back to
     * ItemDefault, whose value is always null. For example, {"valueType":"text","value":"hi"}
     * becomes an ItemText holding "hi", while a valueType of "video" yields an ItemDefault.
     */
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.PROPERTY,
            property = "valueType",
            defaultImpl = ItemDefault.class,
            visible = true)
    @JsonSubTypes({
            @JsonSubTypes.Type(name = Item.VALUE_IMAGE, value = ItemImage.class),
            @JsonSubTypes.Type(name = Item.VALUE_TEXT, value = ItemText.class),
            @JsonSubTypes.Type(name = Item.VALUE_MEDALS, value = ItemMedals.class),
            @JsonSubTypes.Type(name = Item.VALUE_FLOWERS, value = ItemFlowers.class),
    })
    public static abstract class Item implements Serializable {
        // These four strings are both the JSON type names and the values the typed getters test,
        // so changing one changes both parsing and reading.
        public static final String VALUE_IMAGE = "image";
        public static final String VALUE_TEXT = "text";
        public static final String VALUE_MEDALS = "multi-medals";
        public static final String VALUE_FLOWERS = "multi-flowers";

        @JsonProperty("code")
        private String code;
        @JsonProperty("name")
        private String name;
        @JsonProperty("link")
        private String link;
        @JsonProperty("valueType")
        private String valueType;

        public Item() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Each subclass overrides this with a public method that narrows the return type;
        // ItemDefault always returns null.
        protected abstract Object getValue();

        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        @JsonIgnore
        public String getValueText() {
            // Decides by the valueType string, not by the runtime class. Image and text both hold
            // a String because ItemText inherits ItemImage's field, so the cast holds whenever
            // valueType matches the class Jackson chose. Any other type returns null.
            if (VALUE_IMAGE.equals(valueType) || VALUE_TEXT.equals(valueType)) {
                return (String) getValue();
            }
            return null;
        }

        @JsonIgnore
        public void setValueText(String value) {
            // Unlike the getter, this checks the runtime class. ItemText is a subclass of
            // ItemImage, so both branches end in the same setter. Medal, flower and default items
            // ignore the call, and valueType is not changed.
            if (this instanceof ItemText) {
                ((ItemText) this).setValue(value);
            } else if (this instanceof ItemImage) {
                ((ItemImage) this).setValue(value);
            }
        }

        @JsonIgnore
        public Medal[] getValueMedals() {
            // Returns null for every non-medal type; the array itself may also be null if the JSON
            // held no value.
            if (VALUE_MEDALS.equals(valueType)) {
                return (Medal[]) getValue();
            }
            return null;
        }

        @JsonIgnore
        public Flower getValueFlower() {
            // Same pattern for flowers: a single Flower, or null when valueType is anything else
            // or the value was absent.
            if (VALUE_FLOWERS.equals(valueType)) {
                return (Flower) getValue();
            }
            return null;
        }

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
     * Target for unknown or missing valueType; code, name and link stay usable while every typed
     * getter returns null.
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

    /**
     * Holds the single string payload that ItemText shares.
     */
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
     * Exists only so "text" maps to its own class; it inherits the string value and its accessors
     * unchanged.
     */
    public static class ItemText extends ItemImage implements Serializable {
        public ItemText() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Private, so code outside SettingInfo cannot name this class and reads its payload through
     * getValueMedals.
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

    /**
     * Likewise private; code outside SettingInfo reads its payload through getValueFlower.
     */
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

    public Item[] getItems() {
        return items;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }
}
