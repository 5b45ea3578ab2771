/*
 * Downloads one image on a background thread and shows it in an ImageView on the UI thread. The
 * view is held through a WeakReference, so the task does not keep it alive. If the view is
 * collected before decoding finishes, the bitmap is dropped.
 */
package bz.grail.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * GrlItemImageGetTask
 * 画像取得用ロジック
 */

public class GrlItemImageGetTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * weakreference 参照方式
     */
    private WeakReference<ImageView> imageView;

    /**
     * コンストラクタ
     * @param imageView 画像の表示用
     */
    public GrlItemImageGetTask(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    /**
     * バックグラウンドでの問い合わせ処理
     *
     * @param params URL
     * @return Bitmap 画像ビットマップ
     */
    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is used; executing with no URL throws here.
        String urlStr = params[0];
        Bitmap image = null;

        // try-with-resources closes the stream. A malformed URL or network error is caught as
        // IOException and leaves image null, and decodeStream also returns null for data it cannot
        // decode.
        try (InputStream in = new URL(urlStr).openStream()) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * 後処理
     *
     * @param result Bitmap 画像ビットマップ
     */
    @Override
    protected void onPostExecute(Bitmap result) {

        ImageView iv = imageView.get();
        if (iv != null) {
            // A null result is still set, which clears whatever the view showed before.
            iv.setImageBitmap(result);
        }
    }
}
