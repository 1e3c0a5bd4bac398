package com.aviary.android.feather.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Aviary (Adobe Creative SDK) photo editor's AviaryIntent, which is not served
 * here. This is not the real library: the built intent is a plain ACTION_EDIT intent for the image,
 * so whichever editor answers it returns the edited image's Uri as the result's data.
 */
public class AviaryIntent {

    private AviaryIntent() {
    }

    /** Builds the edit intent for one image. */
    public static class Builder {

        private Uri data;

        public Builder(Context context) {
        }

        public Builder setData(Uri data) {
            this.data = data;
            return this;
        }

        /** An ACTION_EDIT intent with the image as its data and type image/*. */
        public Intent build() {
            return new Intent(Intent.ACTION_EDIT).setDataAndType(data, "image/*");
        }
    }
}
