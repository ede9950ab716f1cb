/*
 * Declares the event name used when a collected dictionary item's audio is played.
 */
package com.nd.module_collections.sdk.extend.dictionary.constants;

/**
 * 词典事件
 */
public interface DictionaryEvents {
   String EVENT_COLLECTION_PLAY_AUDIO = "cishu_collection_play_audio";
}
