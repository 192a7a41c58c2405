/*
 * Implements Html.ImageGetter by returning a placeholder LevelListDrawable at once and filling it
 * in later. An AsyncTask loads the URL through Glide off the main thread. On the main thread it
 * then adds the image as level 1, sizes the image from the TextView's width, and re-sets the
 * TextView's text so the layout picks up the new bounds. The same drawable object is shared
 * between getDrawable and the task, which is what lets the already-rendered span change.
 */
package com.sytelor.app.charsoogh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytelor.app.charsoogh.R;

public class ImageGetterAndroid implements Html.ImageGetter {

    public String TAG = "getter.charsoogh";
    public TextView mTv;
    public Context context;


    public ImageGetterAndroid(TextView textView, Context context) {
        this.mTv = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String url) {
        // Level 0 holds the ic_empty placeholder at its intrinsic size until the download
        // finishes.
        final LevelListDrawable mDrawable = new LevelListDrawable();
        Drawable source = context.getResources().getDrawable(R.drawable.ic_empty);
        mDrawable.addLevel(0, 0, source);
        mDrawable.setBounds(0, 0, source.getIntrinsicWidth(), source.getIntrinsicHeight());

        // The argument order, URL then drawable, must match the casts in doInBackground.
        new LoadImage(context).execute(url, mDrawable);

        return mDrawable;
    }

    class LoadImage extends AsyncTask<Object, Void, Drawable> {
        private LevelListDrawable mDrawable;
        Context context;

        public LoadImage(Context context) {
            this.context = context;
        }


        @Override
        protected Drawable doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            try {
                // submit().get() blocks the background thread until Glide finishes; any failure
                // returns null, which leaves the placeholder in place.
                return Glide.with(context).load(source).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {


                try {
                    // A result that isn't a BitmapDrawable throws here, and the empty catch leaves
                    // the placeholder shown.
                    Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                    float imageHeight = bitmap.getHeight();
                    float imageWidth = bitmap.getWidth();
                    int width = mTv.getWidth();

                    // Example: a 1080px-wide TextView and a 600x400 image at density 3 give
                    // availableWidth 1080-60=1020 and bounds 1020x680. A 1500x1000 image gets
                    // bounds 1080x720. A view not yet measured has width 0, so its bounds become
                    // 0x0.
                    if (width > imageWidth) {
                        float availableWidth = width - General.dpToPixel(context, 20.0F);
                        // The bitmap is scaled to its own size; the enlargement comes from the
                        // bounds set next.
                        BitmapDrawable bDrawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, (int) imageWidth, (int) imageHeight, true));
                        mDrawable.addLevel(1, 1, bDrawable);
                        mDrawable.setBounds(0, 0, (int) availableWidth, (int) (availableWidth / (imageWidth / imageHeight)));
                    } else {
                        mDrawable.addLevel(1, 1, result);
                        mDrawable.setBounds(0, 0, width, (int) (width / (imageWidth / imageHeight)));
                    }


                    // Switching to level 1 shows the loaded image instead of the placeholder.
                    mDrawable.setLevel(1);
                    // Re-setting the text makes the TextView lay out again with the loaded image
                    if (mTv != null) {
                        CharSequence t = mTv.getText();
                        mTv.setText(t);
                    }
                } catch (Exception e) {
                }
            }
        }
    }


}
