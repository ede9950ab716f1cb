/*
 * Classifies an image into one of a TensorFlow model's labels. init must run first: it reads a
 * config file from the assets into the shared ChiOCRConfig fields, loads the model file after
 * restoring its byte order, reads the label list, and records a status code. predict runs only
 * when that status is 0. It prepares the bitmap at the configured size, runs the model and wraps
 * the highest output in a ChiOCRResult. clear closes the model session.
 */
package com.nd.ai.ocrlibrary;

import ai.nd.jImagePreprocess;

import android.annotation.TargetApi;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Trace;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * ChiOCR Engine
 */
public class ChiOCREngine {
    private TensorFlowInferenceInterface inferenceInterface;

    private static final String TAG = "ChiOCREngine";

    private int modelState;

    private Vector<String> config;

    private Vector<String> labels;

    public ChiOCREngine()
    {
        config = new Vector<>();
        labels = new Vector<>();

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns 0 on success, otherwise a negative code. A config failure returns -1 at once.
     * Otherwise a model failure adds -2 and a label failure adds -3, so if both fail the result is
     * -5.
     */
    public int init(AssetManager mgr, String modelPath) {
        int resPrompt = 0;
        config.clear();
        labels.clear();
        String strOption = "chimodel_img";
        // Splitting on "_" makes the part after the underscore, "img", the option, while the whole
        // string forms both asset file names.
        String[] strSplit = strOption.split("_");
        ChiOCRConfig.OPTION = strSplit[1];
        String configFilename = "chi_ocr/config_" + strOption + ".txt";
        try {
            BufferedReader cr = new BufferedReader(new InputStreamReader(mgr.open(configFilename)));
            String line;
            while ((line = cr.readLine()) != null) {
                config.add(line);
            }
            cr.close();
        } catch (IOException e) {
            e.printStackTrace();
            resPrompt -= 1;
        }
        // Fewer than six lines, which includes an unreadable file, stops with -1 before parsing,
        // so initConfig never reads past the end.
        if(config.size() < 6)
        {
            resPrompt = -1;
            return resPrompt;
        }

        initConfig();

        //load model (stored with every 32-byte block reversed)
        try {
            FileInputStream is = new FileInputStream(modelPath);
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            int index;
            int i,j;
            int len = 32;
            byte[] bytesN = new byte[len];
            // Each full 32-byte block is reversed in place, so bytes 0..31 of a block become
            // 31..0. A trailing partial block, such as the last 8 bytes of a 72-byte file, is left
            // as read.
            for(i=0; i<bytes.length/len; i++)
            {
                // The block is copied out first, because swapping within the same array would
                // overwrite bytes that have not been moved yet.
                for(j=0; j<len; j++)
                {
                    bytesN[j] = bytes[i*len + j];
                }
                for(j=0; j<len; j++)
                {
                    index = len -1 - j;
                    bytes[i*len + j] = bytesN[index];
                }
            }
            ByteArrayInputStream isR = new ByteArrayInputStream(bytes);
            inferenceInterface = new TensorFlowInferenceInterface(isR);
            is.close();
            isR.close();
        } catch (IOException e) {
            e.printStackTrace();
            resPrompt -= 2;
        }

        //load labels
        String actualFilename = "chi_ocr/map_" + strOption + ".txt";
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(mgr.open(actualFilename)));
            String line;
            while ((line = br.readLine()) != null) {
                labels.add(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            resPrompt -= 3;
        }

        modelState = resPrompt;
        return resPrompt;
    }

    @TargetApi(18)
    public ChiOCRResult predict(final Bitmap image) {
        // A nonzero status from init makes predict return null without reading the image.
        if(modelState != 0)
        {
            return null;
        }
        ChiOCRResult results = null;
        int imW = image.getWidth();
        int imH = image.getHeight();
        int[] pixels = new int[imW*imH];
        image.getPixels(pixels, 0, imW, 0, 0, imW, imH);
        float[] fPixels = jImagePreprocess.jipAutoEnhance(pixels, imW, imH, ChiOCRConfig.WIDTH, ChiOCRConfig.HEIGHT, 2, 1.0f, 60f, 1);
        Trace.beginSection("recognizeImage");
        //preprocess the image data from 0-255 int to normalized float based
        //on the provided parameters
        Trace.beginSection("preprocessBitmap");
        float[] recogPixels3D = fPixels;

        try {
            Trace.endSection();

            // Copy the input data into TensorFlow.
            Trace.beginSection("feed");
            inferenceInterface.feed(ChiOCRConfig.INPUT_NODE, recogPixels3D, 1, ChiOCRConfig.HEIGHT, ChiOCRConfig.WIDTH);
            Trace.endSection();

            // Run the inference call.
            Trace.beginSection("run");
            inferenceInterface.run(new String[]{ChiOCRConfig.OUTPUT_NODE});
            Trace.endSection();

            // Copy the output Tensor back into the output array.
            float[] outSoftMax = new float[ChiOCRConfig.NUM_CLASSES];
            Trace.beginSection("fetch");
            inferenceInterface.fetch(ChiOCRConfig.OUTPUT_NODE, outSoftMax);
            Trace.endSection();

            int maxId = argIndex(outSoftMax);

            // The score is the output at the winning index, and the label is the map line at that
            // index. An index past the label list throws and is caught below, so predict returns
            // null.
            results = new ChiOCRResult(maxId, outSoftMax[maxId], labels.get(maxId));
        } catch(Exception e){
            Log.e(TAG, "Recognition Exception:" + e);
        }

        return results;
    }


    public void clear() {
        // Close the Tensorflow session.
        inferenceInterface.close();
    }

    /**
     * The config line order is fixed: input node, output node, class count, width, height,
     * probability threshold. A non-numeric value where a number is expected throws
     * NumberFormatException out of init.
     */
    private void initConfig()
    {
        int index = 0;
        ChiOCRConfig.INPUT_NODE = config.get(index++);
        ChiOCRConfig.OUTPUT_NODE = config.get(index++);
        ChiOCRConfig.NUM_CLASSES = Integer.parseInt(config.get(index++));
        ChiOCRConfig.WIDTH = Integer.parseInt(config.get(index++));
        ChiOCRConfig.HEIGHT = Integer.parseInt(config.get(index++));
        ChiOCRConfig.PRO_THR = Float.parseFloat(config.get(index++));
    }

    //获取最大值的位置
    private int argIndex(float[] prob)
    {
        float pr;
        int maxIndex = 0;
        pr = -1;
        // The strict < keeps the first of equal maxima: for [0.1, 0.7, 0.7] the result is 1.
        // Because pr starts at -1, values at or below -1 are never chosen, and an array of only
        // such values returns 0.
        for(int j=0; j<prob.length; j++)
        {
            if(pr < prob[j])
            {
                pr = prob[j];
                maxIndex = j;
            }
        }
        return maxIndex;
    }
}
