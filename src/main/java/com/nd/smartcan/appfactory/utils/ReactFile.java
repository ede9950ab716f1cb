package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.react.ReactUri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class ReactFile {

    private static final String JSON_SUFFIX = ".json";

    private static final String I18N = "i18n";

    public ReactFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * get the sdk name of React sdk by read the file
     * @param context
     * @param strUri use to find the folder belong to bundle
     * @return sdk name list
     * @throws URISyntaxException
     * @throws IOException
     */
    public static ArrayList<String> readSdkDependencies(Context context, String strUri)
            throws URISyntaxException, IOException{

        // Both ReactUri calls may throw URISyntaxException or IOException to the caller.
        ReactUri reactUri = new ReactUri(strUri);
        String dependenciesVersionPath = reactUri.getDependenciesVersionPath(context);

        if(TextUtils.isEmpty(dependenciesVersionPath)){
            // Null means no dependency file, as opposed to an empty list for a file with no
            // entries.
            return null;
        }

        ArrayList<String> sdkNames = new ArrayList<>();

        InputStream inputStream;
        if (isAssetFile(dependenciesVersionPath)) {
            // strip the assets prefix to get the path inside the assets folder
            dependenciesVersionPath = dependenciesVersionPath.substring(9);
            inputStream = context.getAssets().open(dependenciesVersionPath);
        } else {
            inputStream = new FileInputStream(dependenciesVersionPath);
        }
        // Neither open call returns null, so this branch is not reached in practice.
        if(inputStream == null){
            return sdkNames;
        }
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        JsonReader jsonReader = new JsonReader(inputStreamReader);
        // Expects a flat object of string values, such as {"sdkA":"1.0"}; the keys are collected
        // and the values discarded. Any other shape throws, and the stream is then left open.
        jsonReader.beginObject();
        while(jsonReader.hasNext()){
            sdkNames.add(jsonReader.nextName());
            jsonReader.nextString();
        }
        jsonReader.endObject();
        jsonReader.close();

        return sdkNames;
    }

    /**
     * get language file
     * @param context
     * @param componentId use to find the folder belong to bundle
     * @return language file
     */
    public static String getLanguageFile(Context context, String componentId, String language){
        String mainDir = ReactUri.getMainDir(context, componentId);
        // Example: mainDir "/x" with language "en" gives "/x/i18n/en.json".
        return mainDir + File.separator + I18N + File.separator + language + JSON_SUFFIX;
    }

    /**
     * get language content of bundle
     * @param context
     * @param componentId used by getLanguageFile
     * @param language
     * @return
     * @throws IOException
     */
    public static String readLanguage(Context context, String componentId, String language) throws IOException{
        String languageFile = getLanguageFile(context, componentId, language);
        InputStream inputStream;
        if (isAssetFile(languageFile)) {
            // Same 9-character strip as in readSdkDependencies.
            languageFile = languageFile.substring(9);
            inputStream = context.getAssets().open(languageFile);
        } else {
            inputStream = new FileInputStream(languageFile);
        }
        if(inputStream != null){
            // The stream is not closed here or in readInputStreamToString.
            return readInputStreamToString(inputStream, Charset.forName("UTF-8"));
        }
        return null;
    }

    public static boolean isAssetFile(String filePath) {
        return filePath.startsWith("assets:");
    }

    public static String readInputStreamToString(InputStream inputStream, Charset charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, charset));
        // readLine drops line terminators, so multi-line content is joined without newlines; this
        // is harmless for JSON.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
}
