/*
 * A pager page that shows one image from a URL with pinch-zoom through PhotoViewAttacher, and a
 * caption for one image type. newInstance stores url, text and type as arguments and onCreate
 * reads them back. onCreateView builds the zoomable view and either shows the caption (ImageText
 * type) or makes a tap on the photo close the activity. onActivityCreated then loads the image
 * with Glide: GIFs use source disk caching and fit-center, and other images may get an initial
 * zoom so that a tall, narrow image fills the view width.
 */
package com.syvavel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.syvavel.bean.dynamic.ResponseDynamic;
import com.syvavel.landclub.R;
import com.syvavel.landclub.member.PhotoViewAttacher;
import com.syvavel.utils.MyApplication;

import java.util.Locale;

public class ImagePagerFragment extends Fragment {

    private int type;
    private String mImageUrl;
    private String text;
    private ImageView mImageView;
    private TextView tvText;
    private LinearLayout layoutText;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    /**
     * The argument keys "url", "type" and "text" must match the ones onCreate reads.
     */
    public static ImagePagerFragment newInstance(String imageUrl, String text, int type) {
        final ImagePagerFragment f = new ImagePagerFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putInt("type", type);
        args.putString("text", text);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the image view's drawing cache whenever the page is paused, for example when it is
        // swiped away.
        mImageView.destroyDrawingCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the attacher tied to the view being destroyed; a new one is made in the next
        // onCreateView.
        mAttacher.cleanup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL and text are null and type falls back to 0.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        text = getArguments() != null ? getArguments().getString("text") : null;
        type = getArguments() != null ? getArguments().getInt("type") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_pager_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        progressBar.setVisibility(View.VISIBLE);
        // ImageText pages show the caption and keep the photo tap inactive; for all other types,
        // tapping the photo finishes the host activity.
        if (type == ResponseDynamic.ImageText) {
            layoutText = (LinearLayout) v.findViewById(R.id.layoutText);
            tvText = (TextView) v.findViewById(R.id.tvText);
            tvText.setText(text);
            layoutText.setVisibility(View.VISIBLE);
            // Adds 3 pixels of extra spacing and multiplies line height by 1.2 for the caption.
            tvText.setLineSpacing(3, 1.2f);
        } else {
            mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    getActivity().finish();
                }
            });
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DrawableTypeRequest<String> request = Glide.with(MyApplication.getInstance()).load(mImageUrl);
        // The extension is taken from the last dot and lowercased with the root locale, so ".GIF"
        // and ".gif" both match.
        String gifStartwith = mImageUrl.substring(mImageUrl.lastIndexOf(".")).toLowerCase(Locale.ROOT);
        if (gifStartwith.equals(".gif")) {
            // SOURCE caches the original file, which GIF playback needs; fitCenter keeps the whole
            // animation visible.
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .error(R.drawable.pictures_no)
                    .into(new GlideDrawableImageViewTarget(mImageView) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                            super.onResourceReady(drawable, anim);
                            // Tells the attacher about the new drawable size so zoom limits and
                            // the matrix are recomputed.
                            mAttacher.update();
                            progressBar.setVisibility(View.GONE);
                        }
                    });

        } else {
            request.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.pictures_no)
                    .into(new GlideDrawableImageViewTarget(mImageView) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                            super.onResourceReady(drawable, anim);
                            mAttacher.update();
                            try {
                                // Zooms only when the image is narrower than the view and taller
                                // than it; other images keep the default fit.
                                if (mAttacher.getViewWidth() > mAttacher.getDrawableWidth()
                                        && mAttacher.getDrawableHeight() > mAttacher.getViewHeight()) {
                                    // For example, a 540x4000 image in a 1080x2000 view gives
                                    // (4000/2000)*(1080/540) = 4, which is then capped at the
                                    // attacher's maximum scale.
                                    float scale = mAttacher.getDrawableHeight() / mAttacher.getViewHeight() * (mAttacher.getViewWidth() / mAttacher.getDrawableWidth());
                                    if (scale > mAttacher.getMaximumScale()) {
                                        scale = mAttacher.getMaximumScale();
                                    }
                                    // Scales around the top-left corner (0, 0), animated, so the
                                    // top of the image stays in view.
                                    mAttacher.setScale(scale, 0, 0, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }
}
