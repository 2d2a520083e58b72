/*
 * Both upload overloads feed one pipeline. uploadAll makes one request per path, run one after
 * another by concatMap so results keep input order. It maps each response to its url text and
 * collects all of them into one list. Each image first passes through compress, which may swap it
 * for a smaller JPEG in the cache directory. The subscriber receives the single list, or the first
 * error, on the main thread; an error ends the whole chain, so no partial result is delivered.
 */
package com.brimelor.community.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brimelor.community.bean.picture.ImageUrlBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.response.ApiResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片上传（imgmgr/upload）：逐张压缩后上传，返回服务器给出的图片地址。回调在主线程。
 * 任何一张失败，整次上传算失败。
 */
public class ImageUploader {

    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality, out of 100, for re-encoded pictures.
     */
    private static final int JPEG_QUALITY = 80;
    private static final MediaType IMAGE_TYPE = MediaType.parse("image/*");

    public interface UploadCallback {
        /**
         * @param urls 上传后的地址，多张时以逗号分隔
         */
        void onSuccess(String urls);

        void onFailure();
    }

    public interface CompressCallback {
        /**
         * @param urls 与传入的路径一一对应的地址
         */
        void onComplete(List<String> urls);

        void onFailure();
    }

    /**
     * @param paths 本地图片路径，多张时以逗号分隔
     */
    public static void upload(String paths, final UploadCallback callback) {
        // Paths are split on commas and trimmed later in uploadAll, so "a.jpg, b.jpg" gives two
        // uploads.
        uploadAll(Arrays.asList(paths.split(","))).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
            }

            @Override
            public void onNext(List<String> urls) {
                // Urls are joined back with commas in input order, e.g. ["u1","u2"] becomes
                // "u1,u2".
                callback.onSuccess(TextUtils.join(",", urls));
            }
        });
    }

    public static void upload(List<String> paths, final CompressCallback callback) {
        uploadAll(paths).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure();
            }

            @Override
            public void onNext(List<String> urls) {
                callback.onComplete(urls);
            }
        });
    }

    private static Observable<List<String>> uploadAll(List<String> paths) {
        return Observable.from(paths)
                .concatMap(new Func1<String, Observable<ApiResponse<ImageUrlBean>>>() {
                    @Override
                    public Observable<ApiResponse<ImageUrlBean>> call(String path) {
                        // Each path is compressed only when its turn comes, just before its
                        // request is built.
                        File file = compress(new File(path.trim()));
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                                RequestBody.create(IMAGE_TYPE, file));
                        return RetrofitClient.getAccountService().uploadImageMultipart(part);
                    }
                })
                .map(new Func1<ApiResponse<ImageUrlBean>, String>() {
                    @Override
                    public String call(ApiResponse<ImageUrlBean> response) {
                        // A response that arrives but reports failure or carries no urls becomes
                        // an error. That error stops the remaining uploads and reaches the
                        // callback's onFailure.
                        if (!response.isSucess() || response.getData() == null || TextUtils.isEmpty(response.getData().getUrls())) {
                            throw new IllegalStateException("upload failed: " + response.getMessage());
                        }
                        return response.getData().getUrls();
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pictures whose longest side is above MAX_SIDE are scaled down by a power of two and saved as
     * JPEG in the cache directory. GIFs, small pictures and files that can't be decoded are sent
     * as they are.
     */
    private static File compress(File file) {
        // GIFs are skipped because decoding and re-encoding them as JPEG would keep only one
        // frame.
        if (file.getName().toLowerCase().endsWith(".gif")) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes only the bounds, so no pixels are allocated. Both sizes are -1 when the file
        // can't be decoded, which passes the size check below and sends the file unchanged.
        BitmapFactory.decodeFile(file.getPath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_SIDE) {
            return file;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. For 4000 px: 4000/1 and 4000/2 are
        // still above 1280, 4000/4 = 1000 fits, so inSampleSize ends at 4.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        // A timestamped name keeps each compressed file separate in the cache directory.
        File out = new File(NetworkUtils.getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            return out;
        } catch (IOException e) {
            // If writing fails, the original file is uploaded instead.
            return file;
        } finally {
            // The bitmap is recycled in every case, after the stream has been written and closed.
            bitmap.recycle();
        }
    }
}
