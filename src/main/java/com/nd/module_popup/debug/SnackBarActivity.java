/*
 * Interactive test screen for the snack bar widgets. The layout supplies an NDSnackBarLayer whose
 * NDSnackBarManager gets a capacity of 2. Its buttons add a message built from the current form
 * values, remove the newest displayed message, or clear all of them. The theme and style radio
 * choices become the integer codes the message takes, and the spinner gives a timeout in seconds.
 * An item listener shows a toast and removes the message when its close or forward action fires.
 */
package com.nd.module_popup.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.nd.module_popup.R;
import com.nd.module_popup.debug.base.AbstractPopupTestActivity;
import com.nd.module_popup.widget.snackbar.NDSnackBarItemClickListener;
import com.nd.module_popup.widget.snackbar.NDSnackBarLayer;
import com.nd.module_popup.widget.snackbar.NDSnackBarManager;
import com.nd.module_popup.widget.snackbar.NDSnackBarMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class SnackBarActivity extends AbstractPopupTestActivity {

    public static final String MULTI_LINES = "This is content <br /> This is sub content <br />";

    public SnackBarActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SnackBarActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_popup_snackbar_test);

        final RadioGroup theme = (RadioGroup) findViewById(R.id.theme);
        final RadioGroup style = (RadioGroup) findViewById(R.id.style);
        final EditText content = (EditText) findViewById(R.id.editText);
        final Spinner timeout = (Spinner) findViewById(R.id.timeout);
        // Spinner choices are whole seconds from 5 to 50 in steps of 5; they are parsed back into
        // milliseconds when a message is added.
        ArrayList<String> timeoutData = new ArrayList<>();
        timeoutData.add("5");
        timeoutData.add("10");
        timeoutData.add("15");
        timeoutData.add("20");
        timeoutData.add("25");
        timeoutData.add("30");
        timeoutData.add("35");
        timeoutData.add("40");
        timeoutData.add("45");
        timeoutData.add("50");
        timeout.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, timeoutData));
        final NDSnackBarLayer layer = (NDSnackBarLayer) findViewById(R.id.layer);
        final NDSnackBarManager manager = layer.getSnackBarManager();
        // The capacity is set once, before any message can be added through the buttons below.
        manager.setCapacity(2);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                NDSnackBarMessage message = new NDSnackBarMessage();
                // The selected seconds string is turned into milliseconds, e.g. "15" becomes 15 *
                // 1000 = 15000.
                message.setDuration(Integer.parseInt(timeout.getSelectedItem().toString()) * 1000);
                String item = content.getText().toString();
                if (TextUtils.isEmpty(item)) {
                    // With an empty text box the multi-line default is used, and the current time
                    // is appended so repeated default messages still differ in content.
                    item = MULTI_LINES + System.currentTimeMillis();
                }
                message.setContent(item);
                message.setLeftIconImage(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                message.setTheme(getTheme(theme.getCheckedRadioButtonId()));
                message.setStyle(getStyle(style.getCheckedRadioButtonId()));
                manager.add(message);
            }
        });
        findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Takes the layer's last child. On an empty layer getChildAt(-1) returns null, the
                // instanceof check fails and nothing is removed.
                View child = layer.getChildAt(layer.getChildCount() - 1);
                if (child instanceof NDSnackBarLayer.ReverseFrameLayout) {
                    NDSnackBarLayer.ReverseFrameLayout reverseFrameLayout = (NDSnackBarLayer.ReverseFrameLayout) child;
                    int lastView = reverseFrameLayout.getChildCount();
                    if (lastView > 0) {
                        View view = reverseFrameLayout.getChildAt(lastView - 1);
                        if (view != null) {
                            // The newest message view's tag is cast to String and used as the key
                            // for removal, so message views must carry a String tag here.
                            String tag = (String) view.getTag();
                            manager.remove(tag);
                        }
                    }
                }
            }
        });
        final SnackBarActivity activity = this;
        // The close and forward actions get the same handling: a short toast naming the action,
        // then removal of that message from the manager.
        manager.setSnackBarItemClickListener(new NDSnackBarItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClose(NDSnackBarMessage message) {
                Toast.makeText(activity, "Close", Toast.LENGTH_SHORT).show();
                manager.remove(message);
            }

            @Override
            public void onItemForward(NDSnackBarMessage message) {
                Toast.makeText(activity, "Forward", Toast.LENGTH_SHORT).show();
                manager.remove(message);
            }
        });

        findViewById(R.id.remove_all).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                manager.removeAll();
            }
        });
    }

    private int getTheme(int checkedId) {
        // Only the "important" radio button maps to theme 1; any other id, including -1 when
        // nothing is checked, maps to 0.
        return checkedId == R.id.important ? 1 : 0;
    }

    private int getStyle(int style) {
        // style02 maps to 1, style03 to 2 and style04 to 3; any other id, including -1 for no
        // selection, falls through to 0.
        return style == R.id.style02 ? 1 : style == R.id.style03 ? 2 : style == R.id.style04 ? 3 : 0;
    }
}
