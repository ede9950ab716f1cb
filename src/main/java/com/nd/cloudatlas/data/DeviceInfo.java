/*
 * Holds one device description (model, screen size, system version, brand, manufacturer, channel
 * id, carrier and a validSince time) and converts it to and from a JSONObject for CollectedData's
 * device list. createFromJSONObject overwrites every field from the object and returns this, and
 * transformToJSONObject writes the fields back, leaving out null strings. equals and hashCode
 * compare the screen, model, version, brand, manufacturer and carrier fields only.
 */
package com.nd.cloudatlas.data;

import android.text.TextUtils;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements JsonAble {
    private String model;
    private static final String KEY_MODEL = "model";
    private int screenHeight;
    private static final String KEY_SCREENHEIGHT = "screenHeight";
    private int screenWidth;
    private static final String KEY_SCREENWIDTH = "screenWidth";
    private String systemVersion;
    private static final String KEY_SYSTEMVERSION = "systemVersion";
    private long validSince;
    private static final String KEY_VALIDSINCE = "validSince";

    private String brand;
    private static final String KEY_BRAND = "brand";

    private String manufacturer;
    private static final String KEY_MANUFACTURER = "manufacturer";

    private String channelId;
    private static final String KEY_CHANNEL_ID = "channelId";

    private String carrier;
    private static final String KEY_CARRIER = "carrier";

    /**
     * A public no-argument constructor is required because CollectedData builds device records by
     * reflection through getConstructor().
     */
    public DeviceInfo(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public long getValidSince() {
        return validSince;
    }

    public void setValidSince(long validSince) {
        this.validSince = validSince;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    @Override
    public DeviceInfo createFromJSONObject(JSONObject jo) {
        // A null argument returns null and changes nothing; otherwise every field is overwritten,
        // including those whose key is absent.
        if(jo != null) {
            // optString with a null fallback keeps a missing key as null rather than an empty
            // string, so a record encoded with a null model restores with a null model.
            model = jo.optString(KEY_MODEL, null);
            // A missing or non-numeric value becomes 0.
            screenHeight = jo.optInt(KEY_SCREENHEIGHT);
            screenWidth = jo.optInt(KEY_SCREENWIDTH);
            systemVersion = jo.optString(KEY_SYSTEMVERSION, null);
            validSince = jo.optLong(KEY_VALIDSINCE);
            brand = jo.optString(KEY_BRAND, null);
            manufacturer = jo.optString(KEY_MANUFACTURER, null);
            channelId = jo.optString(KEY_CHANNEL_ID, null);
            carrier = jo.optString(KEY_CARRIER, null);
            return this;
        }
        return null;
    }

    @Override
    public JSONObject transformToJSONObject() {
        // putOpt skips null values, so a null string produces no key, which createFromJSONObject
        // maps back to null; the int and long fields are always written.
        try {
            JSONObject object = new JSONObject();
            object.putOpt(KEY_MODEL, model);
            object.putOpt(KEY_SCREENHEIGHT, screenHeight);
            object.putOpt(KEY_SCREENWIDTH, screenWidth);
            object.putOpt(KEY_SYSTEMVERSION, systemVersion);
            object.putOpt(KEY_VALIDSINCE, validSince);
            object.putOpt(KEY_BRAND, brand);
            object.putOpt(KEY_MANUFACTURER, manufacturer);
            object.putOpt(KEY_CHANNEL_ID, channelId);
            object.putOpt(KEY_CARRIER, carrier);

            return object;
        } catch (JSONException e) {
            LogProxy.e("Encode DeviceInfo failed", e);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Unlike the getClass checks in Error and Event, instanceof lets a subclass instance
        // compare equal to a DeviceInfo.
        if (!(o instanceof DeviceInfo)) return false;

        DeviceInfo that = (DeviceInfo) o;

        // validSince and channelId take no part in equality or in hashCode.
        return TextUtils.equals(model, that.model)
                && TextUtils.equals(systemVersion, that.systemVersion)
                && TextUtils.equals(brand, that.brand)
                && TextUtils.equals(manufacturer, that.manufacturer)
                && screenHeight == that.screenHeight
                && screenWidth == that.screenWidth
                && TextUtils.equals(carrier, that.carrier);
    }

    @Override
    public int hashCode() {
        // validSince is left out, matching equals.
        int result = 0;
        // channelId is left out as well, so the same seven fields feed both methods and equal
        // records always hash alike.
        result = 31 * result + screenHeight;
        result = 31 * result + screenWidth;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (systemVersion != null ? systemVersion.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        result = 31 * result + (carrier != null ? carrier.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "model='" + model + '\'' +
                ", screenHeight='" + screenHeight + '\'' +
                ", screenWidth=" + screenWidth +
                ", systemVersion='" + systemVersion + '\'' +
                ", validSince='" + validSince + '\'' +
                ", brand='" + brand + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", channelId='" + channelId + '\'' +
                ", carrier='" + carrier + '\'' +
                '}';
    }
}
