package com.caldario.xixin.modules.topic.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.io.File;

public class IVUtils {

    /**
     * Target sizes handed to the thumbnail URL helpers; the width-only sizes pass a height of 0.
     */
    public static ImageSize contentImageSize_200 = new ImageSize(200, 200);
    public static ImageSize zhuanKanImageSize = new ImageSize(200, 0);
    public static ImageSize imageSize_w500 = new ImageSize(500, 0);
    public static ImageSize imageSize_w350 = new ImageSize(350, 0);

    /**
     * Quality values for the thumbnail URLs: heightQuality 80 is the default for head, zhuanKan,
     * fixed-width and gif images, middleQuality 60 for setImageURI with a size, lowQuality 40 for
     * content images.
     */
    public static int heightQuality = 80;
    private static int lowQuality = 40;

    private static int middleQuality = 60;

    /**
     * Used only by setImageFile, which re-requests local files at 200 by 200.
     */
    private static ResizeOptions options = new ResizeOptions(200, 200);


    /**
     * One builder shared by every setGifImageUri call: each call overwrites its URI and builds a
     * new controller from it, so the builder always holds the last URI set.
     */
    private static SimpleDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
            .setAutoPlayAnimations(true);


    /**
     * 设置一个头像
     *
     * @param simpleDraweeView
     * @param url
     */
    public static void setHeadImage(SimpleDraweeView simpleDraweeView, String url) {
        Uri uri;
        // An empty url shows the bundled default head drawable instead of loading nothing.
        if (!StringUtils.isEmpty(url)) {
            String aliCropThumbnailUrl =
                    Utils.getAliCropThumbnailUrl(url, Constants.headImageSize, heightQuality);
            uri = Uri.parse(aliCropThumbnailUrl);
        } else {
            uri = Uri.parse("res://" + File.separator + R.drawable.topic_default_head);
        }
        setImageURI(simpleDraweeView, uri);
    }

    public static void setContentImage(SimpleDraweeView simpleDraweeView, String url) {
        // Same 200-wide size as setZhuanKanImage but at lowQuality 40.
        setImageView(simpleDraweeView, zhuanKanImageSize, url, lowQuality);

    }

    public static void setZhuanKanImage(SimpleDraweeView simpleDraweeView, String url) {
        setImageView(simpleDraweeView, zhuanKanImageSize, url, heightQuality);

    }

    public static void setImageWidth500(SimpleDraweeView simpleDraweeView, String url) {
        setImageView(simpleDraweeView, imageSize_w500, url, heightQuality);
    }

    public static void setImageWidth350(SimpleDraweeView simpleDraweeView, String url) {
        setImageView(simpleDraweeView, imageSize_w350, url, heightQuality);
    }

    public static void setImageURI(SimpleDraweeView simpleDraweeView, ImageSize size, String imageUrl) {
        setImageView(simpleDraweeView, size, imageUrl, middleQuality);
    }

    /**
     * @param simpleDraweeView 控件
     * @param imageSize        尺寸
     * @param url              原始的图片地址
     * @param quality          图片质量
     */
    public static void setImageView(SimpleDraweeView simpleDraweeView, ImageSize imageSize, String url, int quality) {
        // An empty url leaves the view showing whatever it had.
        if (!StringUtils.isEmpty(url)) {
            String aliCropThumbnailUrl = Utils.getAliCropThumbnailUrl(url, imageSize, quality);
            Uri uri = Uri.parse(aliCropThumbnailUrl);
            setImageURI(simpleDraweeView, uri);
        }
    }

    /**
     * 加载本地或者网络图片
     *
     * @param imageView
     * @param size
     * @param imageUrl
     */
    public static void setImageURI(SimpleDraweeView imageView, ImageSize size, String imageUrl, int quality) {
        setImageView(imageView, size, imageUrl, quality);

    }


    public static void setImageURI(SimpleDraweeView imageView, String uriStr) {
        if (!StringUtils.isEmpty(uriStr)) {
            Uri uri = Uri.parse(uriStr);
            setImageURI(imageView, uri);
        } else {
            imageView.setImageResource(-1);
        }
    }

    public static void setImageRes(SimpleDraweeView sdv, int res) {
        Uri uri = Uri.parse("res://" + File.separator + res);
        setImageURI(sdv, uri);
    }

    public static void setImageFile(SimpleDraweeView sdv, String filePath) {
        // The URI is set first, then displayLargeImage replaces the controller with a request
        // resized to 200 by 200, so the file is decoded at reduced size.
        Uri uri = Uri.parse("file://" + File.separator + filePath);
        setImageURI(sdv, uri);
        displayLargeImage(uri, sdv, options);
    }

    /**
     * 底层的基础加载方法
     *
     * @param draweeView
     * @param uri
     */
    public static void setImageURI(SimpleDraweeView draweeView, Uri uri) {
        // A null view or uri is ignored, so callers may pass either without checking.
        if (draweeView != null && uri != null) {
            draweeView.setImageURI(uri);
        }
    }

    public static void displayLargeImage(Uri fileUrlString, SimpleDraweeView draweeView, ResizeOptions options) {

        // ResizeOptions make Fresco decode the image scaled down; passing the view's current
        // controller as the old one lets Fresco reuse it rather than allocate a new one.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(fileUrlString)
                .setResizeOptions(options)
                .build();
        PipelineDraweeControllerBuilder c = Fresco.newDraweeControllerBuilder();
        DraweeController controller = c.setImageRequest(request)
                .setOldController(draweeView.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);

    }

    public static void setGifImage(SimpleDraweeView draweeView, Attachment attachment, int width) {
        //同时加载gif 和带有aliyun url参数的方法
        setGifImage(draweeView, attachment, width, IVUtils.heightQuality);
    }

    /**
     * @param draweeView
     * @param attachment
     * @param width
     * @param quality    取值范围[0, 100]
     */
    public static void setGifImage(SimpleDraweeView draweeView,
                                   Attachment attachment, int width, int quality) {
        // The attachment itself must be non-null. The computed thumbnail URL is stored back on the
        // attachment via setCompressUrl as a side effect, before anything is shown.
        if (draweeView != null && !StringUtils.isEmpty(attachment.getUrl())) {
            String smallUrl = Utils.getAliThumbnailUrl(attachment.getUrl(),
                    new ImageSize(width, 0), quality);
            attachment.setCompressUrl(smallUrl);
            Uri uri;
            if (URLUtil.isHttpUrl(smallUrl) || URLUtil.isHttpsUrl(smallUrl)) {
                uri = Uri.parse(smallUrl);
            } else {
                uri = Uri.parse("file://" + smallUrl);
            }
            // The gif test checks the original URL, not the thumbnail URL, and is case-sensitive,
            // so ".GIF" is shown through the plain setImageURI path.
            if (attachment.getUrl().endsWith(".gif")) {
                setGifImageUri(draweeView, uri);
            } else {
                draweeView.setImageURI(uri);
            }
        }
    }

    /**
     * Same scheme and gif handling as the attachment overload, without any thumbnail rewriting.
     */
    public static void setGifImage(SimpleDraweeView draweeView, String urlPath) {
        if (draweeView != null && !StringUtils.isEmpty(urlPath)) {
            Uri uri;
            if (URLUtil.isHttpUrl(urlPath) || URLUtil.isHttpsUrl(urlPath)) {
                uri = Uri.parse(urlPath);
            } else {
                uri = Uri.parse("file://" + urlPath);
            }

            if (urlPath.endsWith(".gif")) {
                setGifImageUri(draweeView, uri);
            } else {
                draweeView.setImageURI(uri);
            }
        }
    }


    public static void setGifImageUri(SimpleDraweeView draweeView, Uri uri) {
        // Builds from the shared auto-play builder, so animated images start on load.
        controller.setUri(uri);
        draweeView.setController(controller.build());
    }


    /**
     * 设置一个蒙层
     *
     * @param simpleDraweeView
     * @param drawable
     */
    public static void setOverlay(SimpleDraweeView simpleDraweeView, Drawable drawable) {
        if (simpleDraweeView != null
                && simpleDraweeView.getHierarchy() != null) {
            // Passing a null drawable clears the overlay, which is what removeOverlay does.
            simpleDraweeView.getHierarchy().setOverlayImage(drawable);
        }
    }

    public static void removeOverlay(SimpleDraweeView simpleDraweeView) {
        if (simpleDraweeView.getHierarchy() != null) {
            simpleDraweeView.getHierarchy().setOverlayImage(null);
        }
    }

    public static void showSpring(final View view) {
        // A new SpringSystem per call keeps animations started on different views apart from each
        // other.
        SpringSystem mSpringSystem = SpringSystem.create();
        Spring mScaleSpring = mSpringSystem.createSpring();
        // Tension 50, friction 3: the scale starts at 0.8 and springs toward 1.0, and each update
        // applies the same value to both axes.
        SpringConfig config = new SpringConfig(50, 3);
        mScaleSpring.setSpringConfig(config);
        mScaleSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float mappedValue = (float) spring.getCurrentValue();
                view.setScaleX(mappedValue);
                view.setScaleY(mappedValue);
            }
        });
        mScaleSpring.setCurrentValue(0.8);
        mScaleSpring.setEndValue(1.0);
    }

    public static void setGifUri(SimpleDraweeView sdv, Activity activity,
                                 int imageName) {
        // res://包名/资源id

        Uri uri = Uri.parse("res://"
                + activity.getPackageName()
                + "/"
                + imageName);

        // Unlike setGifImageUri, each call builds its own auto-play controller, so nothing is
        // shared between views; imageName is the drawable's resource id.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        sdv.setController(draweeController);
    }

}
