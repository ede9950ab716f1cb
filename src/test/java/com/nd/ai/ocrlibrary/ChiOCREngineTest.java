/*
 * Checks the OCR engine's init against a model file on disk: it returns 0 when the file exists and
 * -2 when the path names no file. After a successful init, the config constants hold the input
 * node name, three classes and a width of 32. Each init call gets a fresh engine, and the model
 * file lives in a JUnit temporary folder.
 */
package com.nd.ai.ocrlibrary;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The OCR engine's start: its config and labels from the assets, the downloaded model file. */
@RunWith(RobolectricTestRunner.class)
public class ChiOCREngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsConfigAndModelAndReportsAMissingModel() throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        File model = folder.newFile("chimodel_img.model");
        FileOutputStream out = new FileOutputStream(model);
        // Seventy zero bytes; the two init calls differ only in whether the file at their path
        // exists.
        out.write(new byte[70]);
        out.close();

        assertEquals(0, new ChiOCREngine().init(assets, model.getPath()));
        assertEquals("input", ChiOCRConfig.INPUT_NODE);
        assertEquals(3, ChiOCRConfig.NUM_CLASSES);
        assertEquals(32, ChiOCRConfig.WIDTH);

        assertEquals(-2, new ChiOCREngine().init(assets, new File(folder.getRoot(), "none.model").getPath()));
    }
}
