/*
 * Stand-in for the crop component's crop page (not served), opened by CropImageIntentBuilder's
 * intent: it shows the source picture (the intent's data) cut from its centre to aspectX:aspectY
 * and, when outputX and outputY are given, scaled to that size. OK writes it as a JPEG to the save
 * uri (MediaStore.EXTRA_OUTPUT) and answers RESULT_OK with that uri in the "uri" extra; Cancel, back
 * or a picture that cannot be read answer RESULT_CANCELED. The frame cannot be moved.
 */
package com.nd.hy.component.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity implements View.OnClickListener {

    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap source = null;
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (source == null) {
            finish();
            return;
        }
        mCropped = crop(source, intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1),
                intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0));

        ImageView image = new ImageView(this);
        image.setImageBitmap(mCropped);
        LinearLayout buttons = new LinearLayout(this);
        for (int text : new int[] {android.R.string.cancel, android.R.string.ok}) {
            Button button = new Button(this);
            button.setId(text);
            button.setText(text);
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        page.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(page);
    }

    /** The largest aspectX:aspectY part of the picture's centre, scaled to outputX by outputY when both are given. */
    private static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
        int width = source.getWidth();
        int height = source.getHeight();
        if ((long) width * aspectY > (long) height * aspectX) {
            width = height * aspectX / aspectY;
        } else {
            height = width * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        return outputX > 0 && outputY > 0 ? Bitmap.createScaledBitmap(cropped, outputX, outputY, true) : cropped;
    }

    /** The buttons carry their text as id: OK saves, Cancel leaves. */
    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.string.ok) {
            save();
        } else {
            finish();
        }
    }

    private void save() {
        Uri saveUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = getContentResolver().openOutputStream(saveUri)) {
            mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("uri", saveUri));
        finish();
    }
}
