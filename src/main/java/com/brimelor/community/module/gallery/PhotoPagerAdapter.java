/*
 * Pages through a list of photos in a ViewPager, reusing one prebuilt view per position from the
 * views list. Each page's image is downloaded to a file through Glide while a ring progress bar
 * shows progress; GIFs are shown by Fresco in a SimpleDraweeView, and other images in a zoomable
 * LargeImageView. The downloaded file path is kept per position in savedPaths. A long press either
 * calls the registered PhotoLongClickListener or copies that file into a gallery folder and
 * registers it with the media store. A tap dismisses the given dialog, or finishes the hosting
 * Activity when there is none.
 */
package com.brimelor.community.module.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brimelor.community.R;
import com.brimelor.community.bean.picture.FkPhotosBean;
import com.brimelor.community.utils.DisplayUtils;
import com.brimelor.community.utils.FileUtils;
import com.brimelor.community.utils.IntentUtils;
import com.brimelor.community.utils.ToastUtils;
import com.brimelor.community.utils.fresco.FrescoLoader;
import com.brimelor.community.view.glid.OkHttpProgressGlideModule;
import com.brimelor.community.view.glid.ProgressTarget;
import com.shizhefei.view.largeimage.LargeImageView;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
   private Context context;
   private ArrayList<FkPhotosBean> photos;
   /**
    * Prebuilt page views indexed by position; it needs an entry for every photo, and the same
    * object is added, returned and removed for a position.
    */
   private List<View> views;
   /**
    * When non-null, a tap on the image dismisses it; when null, the context is cast to Activity
    * and finished.
    */
   Dialog dialog;
   private android.os.Handler mHandler;


   // 缓存中返回的地址
   String[] savedPaths = {null};

   public PhotoPagerAdapter(Context context, ArrayList<FkPhotosBean> photos, List<View> views,
                            Dialog dialog) {
      this.context = context;
      this.photos = photos;
      this.views = views;
      this.dialog = dialog;
      // Entries stay null until that position's download finishes, so saving an unloaded page does
      // nothing.
      this.savedPaths = new String[photos.size()];
   }

   @Override
   public int getCount() {
      return photos.size();
   }

   //创建要展示的视图
   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      final View itemView = createItemView(container, position);
      return itemView;
   }

   public View createItemView(ViewGroup container, int position) {
      final String imageUrl = photos.get(position).getImage();
      // 显示图片加载进度
      Glide glideU = Glide.get(context);
      // The progress module is registered with Glide again each time a page is created.
      OkHttpProgressGlideModule progress = new OkHttpProgressGlideModule();
      progress.registerComponents(context, glideU);
      // Any URL containing .gif anywhere, even in its query string, takes the GIF path.
      if (imageUrl.contains(".gif")) {
         final View item = views.get(position);
         final SimpleDraweeView imageView = (SimpleDraweeView) item.findViewById(R.id.image);
         final RingProgressBar progressBar = (RingProgressBar) item.findViewById(R.id.ringProgressBar);
         progressBar.setVisibility(View.VISIBLE);
         progressBar.setProgress(0);

         RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
         int screenWidth = DisplayUtils.getScreenWidth(container.getContext());
         // Width is divided before multiplying: a 1080-pixel screen gives 810 and a 1078-pixel one
         // gives 807. Height keeps the photo's aspect ratio, so h 600 and w 800 at width 810 give
         // 607.
         rlParams.width = screenWidth / 4 * 3; // 强制gif的宽度为屏幕宽度的四分之三
         rlParams.height = (int) ((float) photos.get(position).getH() / photos.get(position).getW() * rlParams.width);
         imageView.setLayoutParams(rlParams);

         // The GIF page is attached before its download starts.
         container.addView(item);

         Glide.with(context)
               .load(imageUrl)
               .downloadOnly(new ProgressTarget<String, File>(imageUrl, null) {
                  @Override
                  public void onLoadFailed(Exception e, Drawable errorDrawable) {
                     super.onLoadFailed(e, errorDrawable);
                     // A failed download shows the default image instead.
                     FrescoLoader.getInstance().loadResource(imageView, R.mipmap.fk_iv_default);
                  }

                  @Override
                  public void onLoadStarted(Drawable placeholder) {
                     super.onLoadStarted(placeholder);
                     progressBar.setVisibility(View.VISIBLE);
                     progressBar.setProgress(0);
                  }

                  @Override
                  public void onProgress(long bytesRead, long expectedLength) {
                     // An expected length of 0 or less shows 0%; otherwise 512 of 2048 bytes shows 25.
                     int percentage = expectedLength > 0 ? (int) (100 * bytesRead / expectedLength) : 0;
                     progressBar.setProgress(percentage);
                  }

                  @Override
                  public void onResourceReady(File resource,
                                GlideAnimation<? super File> glideAnimation) {
                     super.onResourceReady(resource, glideAnimation);
                     progressBar.setVisibility(View.GONE);
                     progressBar.setProgress(100);
                     // Fresco loads the downloaded file by path, and the path is kept for a later
                     // save.
                     FrescoLoader.getInstance().loadImage(imageView, resource.getPath());
                     savedPaths[position] = resource.getPath();
                  }

                  @Override
                  public void getSize(SizeReadyCallback cb) {
                     // Integer.MIN_VALUE is Glide's original-size value, so the size request is
                     // answered at once without waiting for layout.
                     cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                  }
               });
         imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Without a dialog, the context must be an Activity or the cast fails.
               if (dialog == null) {
                  ((Activity) context).finish();
                  IntentUtils.slideInFromLeft((Activity) context);
               } else {
                  dialog.dismiss();
               }
            }
         });

         imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               // A registered listener replaces the default save; returning true consumes the
               // press, so no click follows.
               if (longClickListener != null) {
                  longClickListener.onLongPress();
               } else {
                  saveToGallery(savedPaths[position], imageUrl);
               }
               return true;
            }
         });

      } else {
         final View item = views.get(position);
         final LargeImageView imageView = (LargeImageView) item.findViewById(R.id.imageView);
         final RingProgressBar progressBar = (RingProgressBar) item.findViewById(R.id.ringProgressBar);
         progressBar.setVisibility(View.VISIBLE);
         progressBar.setProgress(0);
         imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (dialog == null) {
                  ((Activity) context).finish();
                  IntentUtils.slideInFromLeft((Activity) context);
               } else {
                  dialog.dismiss();
               }
            }
         });

         imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               if (longClickListener != null) {
                  longClickListener.onLongPress();
               } else {
                  saveToGallery(savedPaths[position], imageUrl);
               }
               return true;
            }
         });

         // Zoom is held between 1x and 4x, whatever default the view would otherwise pick.
         imageView.setEnabled(true);
         imageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMinScale(LargeImageView view, int viewWidth, int viewHeight, float defaultCriticalScaleValue) {
               return 1.0f;
            }

            @Override
            public float getMaxScale(LargeImageView view, int viewWidth, int viewHeight, float defaultCriticalScaleValue) {
               return 4.0f;
            }
         });

         Glide.with(context)
               .load(imageUrl)
               .downloadOnly(new ProgressTarget<String, File>(imageUrl, null) {

                  @Override
                  public void onLoadFailed(Exception e, Drawable errorDrawable) {
                     super.onLoadFailed(e, errorDrawable);
                     imageView.setImage(R.mipmap.fk_iv_default);
                  }

                  @Override
                  public void onLoadStarted(Drawable placeholder) {
                     super.onLoadStarted(placeholder);
                     progressBar.setVisibility(View.VISIBLE);
                     progressBar.setProgress(0);
                  }

                  @Override
                  public void onProgress(long bytesRead, long expectedLength) {
                     // The product is computed as a long before the cast, so large byte counts do
                     // not overflow.
                     int percentage = expectedLength > 0 ? (int) (100 * bytesRead / expectedLength) : 0;
                     progressBar.setProgress(percentage);
                  }

                  @Override
                  public void onResourceReady(File resource,
                                GlideAnimation<? super File> glideAnimation) {
                     super.onResourceReady(resource, glideAnimation);
                     progressBar.setVisibility(View.GONE);
                     progressBar.setProgress(100);
                     // LargeImageView decodes the downloaded file itself through a file decoder
                     // factory, and the path is kept for a later save.
                     imageView.setImage(new com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory(resource));
                     savedPaths[position] = resource.getPath();
                  }

                  @Override
                  public void getSize(SizeReadyCallback cb) {
                     cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                  }
               });
         //将view对象添加到ViewPager中
         container.addView(item);
      }
      // Returning the same view object lets isViewFromObject match it by identity.
      return views.get(position);
   }

   /**
    * Saves by position for callers outside the long-press handler, using the same cached path.
    */
   public void saveImageAt(int position, String imageUrl) {
      saveToGallery(savedPaths[position], imageUrl);
   }

   /**
    * 保存图片到相册
    *
    * @param path
    */
   public void saveToGallery(String path, String imageUrl) {
      // A null or empty path means the file has not been downloaded yet, so nothing is saved and
      // no message is shown.
      if (!TextUtils.isEmpty(path)) {
         copyToGallery(context, path, imageUrl);
      }
   }

   //移除一张图片
   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {

      // The prebuilt view for the position is removed rather than the passed object, so it can be
      // added again later.
      container.removeView(views.get(position));
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }

   public void copyToGallery(Context context, String oldPath, String imageUrl) {

      // mkdir creates only the last directory level, directly under the external storage root.
      String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
      File appDir = new File(fileDir, "forknewscache");
      if (!appDir.exists()) {
         appDir.mkdir();
      }
      // The extension is taken after the last dot of the URL's last path segment and lowercased,
      // so ".../a.JPG" gives "jpg"; a segment without a dot gives none. Naming by current
      // milliseconds gives each save its own name unless two saves happen in the same millisecond.
      String suffix = FileUtils.urlExtension(imageUrl, "");
      String fileName = System.currentTimeMillis() + (suffix.isEmpty() ? "" : "." + suffix);
      File file = new File(appDir, fileName);
      // A failed copy only shows a message; nothing is inserted or scanned.
      if (!FileUtils.copyFile(oldPath, file.getAbsolutePath())) {
         ToastUtils.showToast("保存失败");
      } else {
         // 最后通知图库更新
         try {
            // Registers the copied file with the media store; a FileNotFoundException is printed,
            // and the scan broadcast and success message still follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         }
         // The scan broadcast asks the media scanner to index the new file by its file URI.
         context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
         ToastUtils.showToast("保存到相册", false);
      }

   }

   /**
    * Once set through setLongClickListener, it takes over long presses on every page in place of
    * saving to the gallery.
    */
   public interface PhotoLongClickListener {
      public void onLongPress();
   }

   private PhotoLongClickListener longClickListener;

   public void setLongClickListener(PhotoLongClickListener longClickListener) {
      this.longClickListener = longClickListener;
   }

   @Override
   public int getItemPosition(Object object) {
      // POSITION_NONE makes the ViewPager destroy and recreate every shown page on each
      // notifyDataSetChanged.
      return POSITION_NONE;
   }
}
