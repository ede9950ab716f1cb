/*
 * Drives the file explorer under Robolectric on a small tree in the app's cache directory: a root
 * holding the folder docs and the file a-note.txt, with poem.txt inside docs. The test enters
 * docs, checks poem.txt, goes back up and presses Done, then reads the finishing activity's
 * result.
 */
package com.nd.android.sdp.module_file_explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The file explorer on a folder: folders first, into a tapped folder and back, a tapped file
 * checked and handed back when Done is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {

    @Test
    public void browsesAFolderAndHandsBackTheCheckedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getCacheDir(), "explore");
        File docs = new File(root, "docs");
        // mkdirs also creates the explore root, so both files can be written without a separate
        // call for it.
        docs.mkdirs();
        File poem = write(new File(docs, "poem.txt"));
        write(new File(root, "a-note.txt"));

        // CUR_PATH is the folder the explorer opens on; setup takes the activity through its
        // lifecycle before any view is looked up.
        Intent intent = new Intent(app, FileExplorerActivity.class).putExtra(FileExplorerActivity.CUR_PATH, root.getPath());
        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_files);
        Button done = (Button) activity.findViewById(R.id.btn_done);
        assertEquals(2, list.getAdapter().getCount());
        // Folders come before files: by name a-note.txt would sort ahead of docs, yet docs is at
        // position 0.
        assertEquals("docs", ((FileExplorerInfo) list.getAdapter().getItem(0)).fileName);
        assertFalse(done.isEnabled());

        // Position 0 is docs, so this tap enters it; the next tap at position 0 hits poem.txt, the
        // only entry there, and checks it, which enables Done.
        list.performItemClick(null, 0, 0);
        assertEquals("poem.txt", ((FileExplorerInfo) list.getAdapter().getItem(0)).fileName);
        list.performItemClick(null, 0, 0);
        assertTrue(done.isEnabled());
        // Back returns to the root's two entries without finishing the activity, and poem.txt
        // stays checked, as the result below shows.
        activity.onBackPressed();
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(activity.isFinishing());

        done.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList(poem.getPath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(FileExplorerActivity.SELECTED_FILE_PATHS));
    }

    /**
     * Gives each file the four UTF-8 bytes of "text" and returns the same File, so a call can both
     * create and name it.
     */
    private static File write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write("text".getBytes("UTF-8"));
        out.close();
        return file;
    }
}
