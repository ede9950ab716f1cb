package com.soldedor.android.classical.stub;

import com.nd.smartcan.stub.LocalHttpServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the dictionary's REST server and the content server that holds its offline
 * packages (neither can be had), on 127.0.0.1. It serves from the words, hot words, activation
 * codes and packages it is given:
 * GET /search/hotwords; GET /fusionSearch?keyword= (by characters, "HZ", or by pinyin without
 * tones, "PY"; and by radical, "BS", the words given with that bs); GET /crossSearch?word= (the entries of that word, each reading one); GET
 * /candidate/list?word= (words that begin with it); GET /fuzzysearch?words=
 * (words whose explanation holds it); GET /idiomsearch?words= (the words that hold it, grouped by
 * the place it stands at in them); GET /search?words= (the words that hold it); GET /basicdata/article
 * (the base knowledge's articles given); GET /words/{id}/details; POST /offlinepkg/updlist_full;
 * GET /files/{name} (a package's zip); POST /loginrecord?deviceId= (activated or not); POST
 * /activate/validate (an activation code: 0 activated, 1 unknown, 2 used by another device, 4 after
 * five failures of the device); GET /checkbindinfo?deviceId=&userId= (1000 this device is activated, 1001
 * the user activated another device, 1002 neither); GET /recommend/word (the word given last); POST
 * /purchase/pay/createOrder (a wallet ticket: order id and channel); GET
 * /dictionary/pages?page=&size=&meta.letter= (the paper book's pages given, in their order, those
 * of the letter if one is asked, the page'th page of size pages if a size is asked); GET
 * /dictionary/pages/letters?page=&size= (those pages by their meta letter: each letter with its seq,
 * total and pages; total pages and letter_count; the page'th page of size letters); GET
 * /dictionary/tags?page=&size= (the page'th page of size bookmarks, newest first), POST and
 * DELETE /dictionary/tags/{pageCode} (bookmarks a page given, or deletes its bookmark, answering
 * the bookmark: the page's type, title as name, page_no, page_code, create_time, its meta's
 * phonetic and words; 404 for a page not given or not bookmarked); GET
 * /dictionary/pages/detail?deviceId=&pageCode= (or &type=&pageNo=: the page asked, for an
 * activated device, else the FORBIDDEN code; 404 for a page not given); GET /dictionary/catalogs
 * (the catalogs given); GET /download?dentryId=&session= (a file given, as the content server serves
 * it, with a session that cs/session handed out if one is given); GET /system/dictionary_types/shares (the edu
 * products given); GET /system/dictionary_types/{dictId}/learn/{types}?page=&size= (the learning
 * items given whose type is one of the comma-separated types, a page of them); GET /resource?type=
 * (the newest version and url of a resource such as the OCR model); GET /cs/session (a new content
 * service session, which the OCR model's download carries); GET /basicdata/appendix (the
 * appendixes given); GET /purchase/goods (the dictionary's price, once given); GET
 * /reference/emptywords (the particles given); GET /reference/level1?type= (the keys of one level
 * given for that index type); GET /reference/index?type=&seq=&size= (the words given for that type
 * from seq on, size of them); GET /reference/level?type=&depth= (the keys given for that type with
 * depth levels, as paths; for depth 4 those of three levels); GET /reference/catalog?type= (the characters given for that one-level
 * index type); GET /dictionary/pages/detail/word?word=&spell= (the
 * page given as holding the word, for any device, as the reader then asks its detail; 404 when no
 * page holds it); GET /system/dictionary_types/{dictId}/share (the share info given for that
 * dictionary); GET /basicdata/aboutpicinfo (the about page's picture info given). Every path may
 * carry a prefix such as /v0.1; point the component's server_url at url() + that prefix, and
 * cs_url at url().
 */
public class DictServer extends LocalHttpServer {
    private static final int MAX_FAILURES = 5;

    private final List<JSONObject> mWords = new ArrayList<>();
    private final List<String> mHotWords = new ArrayList<>();
    private final Set<String> mCodes = new HashSet<>();
    private final Map<String, String> mUsedCodes = new HashMap<>();
    private final Map<String, Integer> mFailures = new HashMap<>();
    private final Set<String> mActivatedDevices = new HashSet<>();
    /** The device each signed-in user activated, by user id. */
    private final Map<String, String> mUserDevices = new HashMap<>();
    private final Map<String, JSONObject> mPackages = new LinkedHashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final List<String> mRequests = new ArrayList<>();
    private final List<JSONObject> mCatalogs = new ArrayList<>();
    private final List<JSONObject> mEduProducts = new ArrayList<>();
    private final List<JSONObject> mLearnItems = new ArrayList<>();
    private final Map<String, JSONObject> mResources = new HashMap<>();
    /** The content service sessions handed out by cs/session. */
    private final Set<String> mSessions = new HashSet<>();
    private final List<JSONObject> mAppendixes = new ArrayList<>();
    private final List<JSONObject> mParticles = new ArrayList<>();
    /** The keys of each index type: key (a path of levels joined by "/"), seq, total. */
    private final Map<String, List<JSONObject>> mIndexKeys = new HashMap<>();
    /** The words of each index type: seq, path, uuid, key, wyw_type, wyw_spell, datetime. */
    private final Map<String, List<JSONObject>> mIndexWords = new HashMap<>();
    /** The characters of each one-level index (catalog) type: character, uuid. */
    private final Map<String, List<JSONObject>> mIndexCharacters = new HashMap<>();
    private final List<JSONObject> mPages = new ArrayList<>();
    /** The page that holds each word. */
    private final Map<String, JSONObject> mWordPages = new HashMap<>();
    /** The pages bookmarked, newest first. */
    private final List<JSONObject> mBookmarks = new ArrayList<>();
    private String mPrice;
    /** The share info of each dictionary, by its id. */
    private final Map<String, JSONObject> mShareInfos = new HashMap<>();
    private JSONObject mAboutPicInfo;
    private final List<JSONObject> mArticles = new ArrayList<>();

    private DictServer() {
        super(null);
    }

    /**
     * @param port 0 for any free port
     */
    public static DictServer start(int port) throws IOException {
        return serve(new DictServer(), port, "/", (server, exchange) -> {
            try {
                server.handle(exchange);
            } catch (JSONException e) {
                server.send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /**
     * A word entry: identifier, word, spell (with tone marks), explain and any other field the
     * details answer should carry.
     */
    public synchronized void addWord(JSONObject word) {
        mWords.add(word);
    }

    public synchronized void addHotWord(String word) {
        mHotWords.add(word);
    }

    public synchronized void addActivationCode(String code) {
        mCodes.add(code);
    }

    /**
     * An offline package of a type ("base", "resource", ...) at a version; its zip is served
     * under /files/.
     */
    public synchronized void addPackage(String type, String title, int version, byte[] zip) throws JSONException {
        String name = type + version + ".zip";
        mFiles.put(name, zip);
        JSONObject pkg = new JSONObject().put("version", version).put("url", url() + "/files/" + name).put("forceUpdate", 0);
        JSONObject info = new JSONObject().put("type", type).put("title", title).put("size", zip.length)
                .put("pkgs", new JSONArray().put(pkg));
        mPackages.put(type, info);
    }

    /** A file of the content server, downloaded by its dentry id. */
    public synchronized void addFile(String dentryId, byte[] data) {
        mFiles.put(dentryId, data);
    }

    /** A catalog of the paper book: type, name, page_start, page_end, page_code. */
    public synchronized void addCatalog(JSONObject catalog) {
        mCatalogs.add(catalog);
    }

    /**
     * A page of the paper book: page_code (its place in the book, from 0, as the reader pages by
     * it), page_no, type (such as FL), image_id, width, height, title, meta; and the words it holds.
     */
    public synchronized void addPage(JSONObject page, String... words) {
        mPages.add(page);
        for (String word : words) {
            mWordPages.put(word, page);
        }
    }

    /** An edu product: type_id (the dictionary it is), title, content, img_url, android_download_url. */
    public synchronized void addEduProduct(JSONObject product) {
        mEduProducts.add(product);
    }

    /** A learning item: type (such as ZILI), identifier, word, spell, title, content. */
    public synchronized void addLearnItem(JSONObject item) {
        mLearnItems.add(item);
    }

    /** The newest version of a resource of a type (such as "OCR", the recognition model) and its url. */
    public synchronized void addResource(String type, int version, String url) throws JSONException {
        mResources.put(type, new JSONObject().put("version", version).put("url", url));
    }

    /** Forgets the resource of a type: the server then answers its request with an error. */
    public synchronized void removeResource(String type) {
        mResources.remove(type);
    }

    /** An appendix of the dictionary: title, subTitle, desc, items, detail. */
    public synchronized void addAppendix(JSONObject appendix) {
        mAppendixes.add(appendix);
    }

    /** A particle of the particles index: identifier, character, spell. */
    public synchronized void addParticle(JSONObject particle) {
        mParticles.add(particle);
    }

    /**
     * A key of an index type ("1" pinyin, "2" strokes, ...): one level (such as "a") for the
     * first level of the index, or a path of levels (such as "3画/口") for its levels; the words
     * of seq to seq + total are its words. A key given again replaces the one given before.
     */
    public synchronized void addIndexKey(String type, String key, int seq, int total) throws JSONException {
        list(mIndexKeys, type).removeIf(k -> k.optString("key").equals(key));
        list(mIndexKeys, type).add(new JSONObject().put("key", key).put("seq", seq).put("total", total));
    }

    /**
     * A word of an index type: seq (its place in the index), path, uuid (the word's id), key,
     * wyw_spell. A word given again at a seq replaces the one given before.
     */
    public synchronized void addIndexWord(String type, JSONObject word) {
        list(mIndexWords, type).removeIf(w -> w.optInt("seq") == word.optInt("seq"));
        list(mIndexWords, type).add(word);
    }

    /** A character of a one-level index of a type: character, uuid (the word's id). */
    public synchronized void addIndexCharacter(int type, JSONObject character) {
        list(mIndexCharacters, String.valueOf(type)).add(character);
    }

    /** How a dictionary is shared: title, content, img_url, jump_web_url. */
    public synchronized void addShareInfo(int dictId, JSONObject shareInfo) {
        mShareInfos.put(String.valueOf(dictId), shareInfo);
    }

    /**
     * The about page's pictures: lists such as illustrate and teamMember (also editorWords,
     * preface, shuoming, bookAbout, authorAbout), each of items with title and location.
     */
    public synchronized void setAboutPicInfo(JSONObject aboutPicInfo) {
        mAboutPicInfo = aboutPicInfo;
    }

    /** An article of the dictionary's base knowledge: title, and items of sections with title and content. */
    public synchronized void addArticle(JSONObject article) {
        mArticles.add(article);
    }

    /** The price the dictionary is sold at, such as "12.00". */
    public synchronized void setPrice(String price) {
        mPrice = price;
    }

    /** The paths asked so far, with their query. */
    public synchronized List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    private synchronized void handle(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        mRequests.add(path + (query == null ? "" : "?" + query));
        Map<String, String> q = query(query);
        byte[] body = readAll(ex.getRequestBody());
        if (path.contains("/files/")) {
            byte[] file = mFiles.get(path.substring(path.lastIndexOf('/') + 1));
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
        } else if (path.endsWith("/search/hotwords")) {
            JSONArray items = new JSONArray();
            for (String w : mHotWords) {
                items.put(new JSONObject().put("character", w));
            }
            json(ex, new JSONObject().put("items", items));
        } else if (path.endsWith("/fusionSearch")) {
            json(ex, fusionSearch(q.get("keyword")));
        } else if (path.endsWith("/crossSearch")) {
            JSONArray items = new JSONArray();
            for (JSONObject w : mWords) {
                if (w.optString("word").equals(q.get("word"))) {
                    items.put(w);
                }
            }
            json(ex, new JSONObject().put("items", items));
        } else if (path.endsWith("/candidate/list")) {
            JSONArray words = new JSONArray();
            for (JSONObject w : mWords) {
                if (w.optString("word").startsWith(q.get("word"))) {
                    words.put(w.optString("word"));
                }
            }
            json(ex, new JSONObject().put("items", new JSONArray().put(new JSONObject().put("words", words))));
        } else if (path.endsWith("/fuzzysearch")) {
            JSONArray items = new JSONArray();
            for (JSONObject w : mWords) {
                if (w.optString("explain").contains(q.get("words"))) {
                    items.put(new JSONObject().put("id", w.optString("identifier")).put("title", w.optString("word"))
                            .put("type", w.optInt("type", 1)));
                }
            }
            json(ex, new JSONObject().put("items", items));
        } else if (path.endsWith("/idiomsearch")) {
            json(ex, idiomSearch(q.get("words")));
        } else if (path.endsWith("/search")) {
            json(ex, new JSONObject().put("items", new JSONArray(holding(q.get("words")))));
        } else if (path.endsWith("/basicdata/article")) {
            json(ex, new JSONObject().put("items", new JSONArray(mArticles)));
        } else if (path.matches(".*/words/[^/]+/details")) {
            String id = path.replaceAll(".*/words/([^/]+)/details", "$1");
            JSONObject word = null;
            for (JSONObject w : mWords) {
                if (id.equals(w.optString("identifier"))) {
                    word = w;
                }
            }
            if (word == null) {
                send(ex, 404, "{\"code\":\"DICTIONARY/WORD_NOT_FOUND\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                json(ex, word);
            }
        } else if (path.endsWith("/recommend/word") && !mWords.isEmpty()) {
            json(ex, mWords.get(mWords.size() - 1));
        } else if (path.endsWith("/offlinepkg/updlist_full")) {
            json(ex, new JSONObject().put("items", new JSONArray(mPackages.values())));
        } else if (path.endsWith("/loginrecord")) {
            json(ex, new JSONObject().put("success", "true")
                    .put("isActivate", mActivatedDevices.contains(q.get("deviceId")) ? 1 : 0));
        } else if (path.endsWith("/activate/validate")) {
            JSONObject data = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String status = validate(data.optString("activatecode"), data.optString("deviceId"));
            if ("0".equals(status) && data.optLong("userId") != 0) {
                mUserDevices.put(data.optString("userId"), data.optString("deviceId"));
            }
            json(ex, new JSONObject().put("status", status));
        } else if (path.endsWith("/purchase/pay/createOrder")) {
            // the ticket that the wallet pays: an order of the channel asked for
            JSONObject order = new JSONObject(new String(body, StandardCharsets.UTF_8));
            send(ex, 200, new JSONObject().put("order_id", "D" + mRequests.size())
                    .put("payment_channel", order.optString("channel")).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/dictionary/pages")) {
            json(ex, pages(q));
        } else if (path.endsWith("/dictionary/pages/letters")) {
            json(ex, letters(q));
        } else if (path.endsWith("/dictionary/tags")) {
            json(ex, new JSONObject().put("total", mBookmarks.size()).put("items", slice(mBookmarks, q)));
        } else if (path.matches(".*/dictionary/tags/[0-9]+") && ("POST".equals(ex.getRequestMethod())
                || "DELETE".equals(ex.getRequestMethod()))) {
            JSONObject bookmark = bookmark(path.substring(path.lastIndexOf('/') + 1), "POST".equals(ex.getRequestMethod()));
            if (bookmark == null) {
                send(ex, 404, "{\"code\":\"DICTIONARY/PAGE_NOT_FOUND\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                json(ex, bookmark);
            }
        } else if (path.endsWith("/dictionary/pages/detail") && !mActivatedDevices.contains(q.get("deviceId"))) {
            // the paper book's pages are for activated devices only
            json(ex, new JSONObject().put("code", "DICTIONARY_SERVER/FORBIDDEN").put("message", "not activated"));
        } else if (path.endsWith("/dictionary/pages/detail") || path.endsWith("/dictionary/pages/detail/word")) {
            JSONObject page = path.endsWith("/word") ? mWordPages.get(q.get("word")) : page(q);
            if (page == null) {
                send(ex, 404, "{\"code\":\"DICTIONARY/PAGE_NOT_FOUND\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                json(ex, page);
            }
        } else if (path.endsWith("/reference/emptywords")) {
            json(ex, new JSONObject().put("items", new JSONArray(mParticles)));
        } else if (path.endsWith("/reference/level1")) {
            json(ex, indexKeys(q.get("type"), 1));
        } else if (path.endsWith("/reference/level")) {
            json(ex, indexKeys(q.get("type"), Integer.parseInt(q.get("depth"))));
        } else if (path.endsWith("/reference/index")) {
            json(ex, indexWords(q.get("type"), Integer.parseInt(q.get("seq")), Integer.parseInt(q.get("size"))));
        } else if (path.endsWith("/reference/catalog")) {
            json(ex, new JSONObject().put("items", new JSONArray(list(mIndexCharacters, q.get("type")))));
        } else if (path.endsWith("/dictionary/catalogs")) {
            json(ex, new JSONObject().put("total", mCatalogs.size()).put("items", new JSONArray(mCatalogs)));
        } else if (path.endsWith("/download") && q.containsKey("dentryId")) {
            byte[] file = mFiles.get(q.get("dentryId"));
            if (q.containsKey("session") && !mSessions.contains(q.get("session"))) {
                // a session this server never handed out
                send(ex, 403, new byte[0]);
            } else {
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            }
        } else if (path.endsWith("/system/dictionary_types/shares")) {
            json(ex, new JSONObject().put("items", new JSONArray(mEduProducts)));
        } else if (path.matches(".*/system/dictionary_types/[^/]+/share")) {
            JSONObject share = mShareInfos.get(path.replaceAll(".*/dictionary_types/([^/]+)/share", "$1"));
            if (share == null) {
                send(ex, 404, new byte[0]);
            } else {
                json(ex, share);
            }
        } else if (path.matches(".*/system/dictionary_types/[^/]+/learn/[^/]+")) {
            json(ex, learnItems(URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8"),
                    Integer.parseInt(q.get("page")), Integer.parseInt(q.get("size"))));
        } else if (path.endsWith("/resource") && mResources.containsKey(q.get("type"))) {
            json(ex, mResources.get(q.get("type")));
        } else if (path.endsWith("/cs/session")) {
            String session = UUID.randomUUID().toString();
            mSessions.add(session);
            json(ex, new JSONObject().put("session", session));
        } else if (path.endsWith("/basicdata/appendix")) {
            json(ex, new JSONObject().put("items", new JSONArray(mAppendixes)));
        } else if (path.endsWith("/basicdata/aboutpicinfo") && mAboutPicInfo != null) {
            json(ex, mAboutPicInfo);
        } else if (path.endsWith("/purchase/goods") && mPrice != null) {
            json(ex, new JSONObject().put("discountPrice", mPrice));
        } else if (path.endsWith("/checkbindinfo")) {
            String device = q.get("deviceId");
            String usersDevice = mUserDevices.get(q.get("userId"));
            json(ex, new JSONObject().put("status", mActivatedDevices.contains(device) ? 1000
                    : usersDevice != null && !usersDevice.equals(device) ? 1001 : 1002));
        } else {
            send(ex, 404, new byte[0]);
        }
    }

    /** The page of the pageCode asked, else of the type and pageNo asked. */
    private JSONObject page(Map<String, String> q) {
        for (JSONObject p : mPages) {
            if (q.containsKey("pageCode") ? q.get("pageCode").equals(p.optString("page_code"))
                    : p.optString("type").equals(q.get("type")) && p.optString("page_no").equals(q.get("pageNo"))) {
                return p;
            }
        }
        return null;
    }

    /** The pages of the letter asked, if one is, the page'th page of size pages if a size is asked. */
    private JSONObject pages(Map<String, String> q) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : mPages) {
            JSONObject meta = p.optJSONObject("meta");
            if (!q.containsKey("meta.letter") || meta != null && q.get("meta.letter").equals(meta.optString("letter"))) {
                found.add(p);
            }
        }
        return new JSONObject().put("total", found.size()).put("items", slice(found, q));
    }

    /** The page'th page (from 0) of size items, all of them when no size is asked. */
    private static JSONArray slice(List<JSONObject> items, Map<String, String> q) {
        int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : items.size();
        int from = Math.min(items.size(), (q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0) * size);
        return new JSONArray(items.subList(from, Math.min(items.size(), from + size)));
    }

    /**
     * The pages given, by their meta letter in the order the letters first come: each letter with
     * its place (seq, from 1), its count of pages and its pages; only the letter asked, if one is,
     * the page'th page of size letters if a size is asked.
     */
    private JSONObject letters(Map<String, String> q) throws JSONException {
        Map<String, JSONArray> byLetter = new LinkedHashMap<>();
        for (JSONObject p : mPages) {
            JSONObject meta = p.optJSONObject("meta");
            String letter = meta == null ? "" : meta.optString("letter");
            if (!letter.isEmpty() && (!q.containsKey("meta.letter") || q.get("meta.letter").equals(letter))) {
                if (!byLetter.containsKey(letter)) {
                    byLetter.put(letter, new JSONArray());
                }
                byLetter.get(letter).put(p);
            }
        }
        List<JSONObject> letters = new ArrayList<>();
        int pages = 0;
        for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) {
            letters.add(new JSONObject().put("letter", e.getKey()).put("seq", letters.size() + 1)
                    .put("total", e.getValue().length()).put("items", e.getValue()));
            pages += e.getValue().length();
        }
        return new JSONObject().put("total", pages).put("letter_count", letters.size()).put("items", slice(letters, q));
    }

    /**
     * Adds (first in the list) or deletes the bookmark of the page of that page code; the bookmark
     * as the reader shows it: the page's type, title as name, page_no, page_code, the time it was
     * made and its meta's phonetic and words (one for each page). Null for a page not given, or not
     * bookmarked.
     */
    private JSONObject bookmark(String pageCode, boolean add) throws JSONException {
        JSONObject old = null;
        for (JSONObject b : mBookmarks) {
            if (b.optString("page_code").equals(pageCode)) {
                old = b;
            }
        }
        mBookmarks.remove(old);
        JSONObject page = page(Collections.singletonMap("pageCode", pageCode));
        if (!add || page == null) {
            return add ? null : old;
        }
        JSONObject meta = page.optJSONObject("meta");
        JSONObject bookmark = new JSONObject().put("type", page.optString("type")).put("name", page.optString("title"))
                .put("page_no", page.optInt("page_no")).put("page_code", page.optInt("page_code")).put("create_by", "")
                .put("create_time", System.currentTimeMillis())
                .put("phonetic", meta == null ? null : meta.optJSONArray("phonetic"))
                .put("words", meta == null ? null : meta.optJSONArray("words"));
        mBookmarks.add(0, bookmark);
        return bookmark;
    }

    /** The items of the given types, the page'th page of size items. */
    private JSONObject learnItems(String types, int page, int size) throws JSONException {
        List<String> wanted = Arrays.asList(types.split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : mLearnItems) {
            if (wanted.contains(item.optString("type"))) {
                found.add(item);
            }
        }
        int from = Math.min(found.size(), page * size);
        int to = Math.min(found.size(), from + size);
        return new JSONObject().put("total", found.size()).put("items", new JSONArray(found.subList(from, to)));
    }

    /**
     * The words that hold the keyword, grouped by the place it stands at in them (first, second,
     * ... character), each group titled by that place.
     */
    private JSONObject idiomSearch(String keyword) throws JSONException {
        Map<Integer, JSONArray> groups = new TreeMap<>();
        for (JSONObject w : holding(keyword)) {
            int place = w.getString("title").indexOf(keyword) + 1;
            if (!groups.containsKey(place)) {
                groups.put(place, new JSONArray());
            }
            groups.get(place).put(w);
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, JSONArray> group : groups.entrySet()) {
            items.put(new JSONObject().put("title", "第" + group.getKey() + "字").put("words", group.getValue()));
        }
        return new JSONObject().put("items", items);
    }

    /** The words given that hold the keyword, as a word list item: id, title, spell, type, explain. */
    private List<JSONObject> holding(String keyword) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject w : mWords) {
            if (w.optString("word").contains(keyword)) {
                found.add(new JSONObject().put("id", w.optString("identifier")).put("title", w.optString("word"))
                        .put("spell", w.optString("spell")).put("type", w.optInt("type", 1))
                        .put("explain", w.optString("explain")));
            }
        }
        return found;
    }

    private String validate(String code, String deviceId) {
        Integer failures = mFailures.get(deviceId);
        if (failures != null && failures >= MAX_FAILURES) {
            return "4";
        }
        String owner = mUsedCodes.get(code);
        if (mCodes.contains(code) && (owner == null || owner.equals(deviceId))) {
            mUsedCodes.put(code, deviceId);
            mActivatedDevices.add(deviceId);
            return "0";
        }
        mFailures.put(deviceId, failures == null ? 1 : failures + 1);
        return owner != null ? "2" : "1";
    }

    /**
     * Characters find the words that hold them; letters find the words whose reading, without
     * tone marks, begins with them. A radical also finds, as a second group ("BS"), the words
     * given with it as their bs, each with its rest_stroke (the strokes besides the radical).
     */
    private JSONObject fusionSearch(String keyword) throws JSONException {
        boolean pinyin = keyword.matches("[a-zA-Z]+");
        JSONArray items = new JSONArray();
        for (JSONObject w : mWords) {
            boolean hit = pinyin ? plain(w.optString("spell")).startsWith(keyword.toLowerCase())
                    : w.optString("word").contains(keyword);
            if (hit) {
                items.put(new JSONObject().put("identifier", w.optString("identifier"))
                        .put("word", w.optString("word")).put("spell", w.optString("spell"))
                        .put("explain", w.optString("explain")).put("type", w.optInt("type", 1)));
            }
        }
        JSONObject item = new JSONObject().put("type", pinyin ? "PY" : "HZ")
                .put("indices", new JSONObject().put("items", items));
        // a keyword that finds nothing is answered with no group of results
        JSONArray data = items.length() == 0 ? new JSONArray() : new JSONArray().put(item);
        List<JSONObject> ofRadical = new ArrayList<>();
        for (JSONObject w : mWords) {
            if (!pinyin && keyword.equals(w.optString("bs"))) {
                ofRadical.add(w);
            }
        }
        // by their other strokes, fewest first, as a radical index lists them
        ofRadical.sort((a, b) -> Integer.compare(a.optInt("rest_stroke"), b.optInt("rest_stroke")));
        JSONArray radical = new JSONArray();
        for (JSONObject w : ofRadical) {
            radical.put(new JSONObject().put("identifier", w.optString("identifier"))
                    .put("word", w.optString("word")).put("spell", w.optString("spell"))
                    .put("explain", w.optString("explain")).put("type", w.optInt("type", 1))
                    .put("bs", keyword).put("rest_stroke", w.optInt("rest_stroke")));
        }
        if (radical.length() > 0) {
            data.put(new JSONObject().put("type", "BS").put("indices", new JSONObject().put("items", radical)));
        }
        return new JSONObject().put("data", data);
    }

    private static String plain(String spell) {
        return Normalizer.normalize(spell, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace("ü", "v").toLowerCase();
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> lists, String type) {
        List<JSONObject> list = lists.get(type);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(type, list);
        }
        return list;
    }

    /**
     * The keys of the type with as many levels as the depth (the "/" of a key's picture tag aside);
     * depth 4, which the five-level radical page asks, its keys of three levels (the radical's
     * stroke group, the radical, its remaining strokes), the most any index page reads.
     */
    private JSONObject indexKeys(String type, int depth) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject key : list(mIndexKeys, type)) {
            int levels = key.getString("key").replaceAll("<img[^>]*/>", "").split("/").length;
            if (levels == Math.min(depth, 3)) {
                items.put(key);
            }
        }
        return new JSONObject().put("type", type).put("total", items.length()).put("items", items);
    }

    /** The words of the type from seq, size of them, in their order. */
    private JSONObject indexWords(String type, int seq, int size) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject word : list(mIndexWords, type)) {
            if (word.getInt("seq") >= seq && word.getInt("seq") < seq + size) {
                found.add(word);
            }
        }
        found.sort((a, b) -> Integer.compare(a.optInt("seq"), b.optInt("seq")));
        return new JSONObject().put("total", found.size()).put("type", type).put("items", new JSONArray(found));
    }

    private void json(HttpExchange ex, JSONObject body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int code, byte[] body) throws IOException {
        send(ex, code, null, body);
    }
}
