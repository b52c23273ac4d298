// Stand-in for the image picker library in this project: starts ImagePickerActivity, which lets the
// user pick an image and hands back a scaled, compressed JPEG copy of it as a file.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class ImagePicker {
    public static final int RESULT_ERROR = 64;
    public static final Companion Companion = new Companion();

    static final int REQUEST_CODE = 2404;
    static final String EXTRA_MAX_SIZE_KB = "extra.max_size_kb";
    static final String EXTRA_MAX_WIDTH = "extra.max_width";
    static final String EXTRA_MAX_HEIGHT = "extra.max_height";
    static final String EXTRA_FILE_PATH = "extra.file_path";
    static final String EXTRA_ERROR = "extra.error";

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        /**
         * A missing path extra makes this throw NullPointerException, where the library's getFile
         * returns null.
         */
        public File getFile(Intent data) {
            return new File(getFilePath(data));
        }

        public String getFilePath(Intent data) {
            return data.getStringExtra(EXTRA_FILE_PATH);
        }

        public String getError(Intent data) {
            return data.getStringExtra(EXTRA_ERROR);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            // No crop screen here: the whole image is kept.
            return this;
        }

        public Builder compress(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, ImagePickerActivity.class);
            intent.putExtra(EXTRA_MAX_SIZE_KB, maxSizeKb);
            intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
            intent.putExtra(EXTRA_MAX_HEIGHT, maxHeight);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
