/*
 * Shows a list of recorded videos and images in a full-screen swipeable pager inside an XPopup
 * popup, with a zoom-style open and close animation. Callers set models, an image loader and a
 * source view, or a top or bottom starting edge, before the popup is shown. initPopupContent binds
 * the views and calls setupPager, which builds the adapter and the transition PhotoView.
 * doShowAnimation and doDismissAnimation then resize that PhotoView between sourceBounds and the
 * container through delayed androidx transitions while the background fades. Page changes update
 * currentPosition, the indicator and the position listener, and drags on the container fade the
 * background and indicator.
 */
package com.prilaren.recordit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeTransform;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.changpeng.recordit.R;
import com.prilaren.recordit.bean.RecordVideoModel;
import com.prilaren.recordit.view.MediaViewContainer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.interfaces.OnDragChangeListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.photoview.PhotoView;
import com.lxj.xpopup.widget.BlankView;
import com.lxj.xpopup.widget.HackyViewPager;

import app.tip.CustomToast;
import app.floating.DimenUtils;
import app.floating.MediaFiles;
import app.popup.MediaViewerTransitionListener;
import app.popup.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over `models`. When a source thumbnail is set, a separate PhotoView is
 * animated between the thumbnail's window bounds and the full container on open (doShowAnimation)
 * and close (doDismissAnimation).
 * The pager is left invisible by setupPager and shown here directly only when there is no source
 * image.
 */
public class MediaViewerPopupView extends BasePopupView implements OnDragChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Called from onPageSelected with the newly selected page index, after currentPosition and the
     * indicator text are updated.
     */
    public interface PositionListener {
        void onPositionChanged(MediaViewerPopupView popup, int position);
    }

    /**
     * Fills an ImageView for one model; used by each pager page and by prepareTransitionView when
     * there is no source thumbnail.
     */
    public interface ImageLoader {
        void loadImage(int position, RecordVideoModel model, ImageView imageView);
    }

    /**
     * Loads each model's file with Glide, using a video or image content URI on Android 10 and
     * later and the raw path string before that.
     */
    public static class GlideImageLoader implements ImageLoader {
        public Context context;

        public GlideImageLoader(Context context) {
            this.context = context;
        }

        @Override
        public void loadImage(int position, RecordVideoModel model, ImageView imageView) {
            String path = model.getVideoPath();
            Object uri = path;
            // Both branches load the same way; only the URI lookup differs by model type.
            if (model.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = MediaFiles.getVideoUri(context, path);
                }
                Glide.with(imageView)
                        .load(uri)
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                        .into(imageView);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = MediaFiles.getImageUri(context, path);
                }
                Glide.with(imageView)
                        .load(uri)
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                        .into(imageView);
            }
        }
    }

    /**
     * Builds one page per model from custom_preview_content, each keyed by its own root view.
     */
    public class MediaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned from instantiateItem.
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final RecordVideoModel model = models.get(position);
            // Inflated with a null parent; the view is attached by the addView call at the end.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.custom_preview_content, null);
            ImageView btnPlayVideo = itemView.findViewById(R.id.btn_play_video);
            PhotoView photoView = itemView.findViewById(R.id.photo_view);
            // Only video models get the play button; it opens the file with ACTION_VIEW, or shows
            // an error toast when no activity can handle it.
            if (model.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO) {
                btnPlayVideo.setVisibility(View.VISIBLE);
                btnPlayVideo.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(MediaFiles.getVideoUri(getContext(), model.getVideoPath()), "video/*");
                    // Resolving first avoids the exception startActivity throws when no app
                    // matches the intent.
                    if (getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        getContext().startActivity(intent);
                    } else {
                        ToastUtils.makeToast(getContext(), R.string.prompt_preview_error_text, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                btnPlayVideo.setVisibility(View.GONE);
            }
            // The play label follows the button: VISIBLE for videos, GONE for everything else.
            itemView.findViewById(R.id.text_play_video).setVisibility(btnPlayVideo.getVisibility());
            // Without an image loader the page's PhotoView is left empty.
            if (imageLoader != null) {
                imageLoader.loadImage(position, model, photoView);
            }
            // Copies each zoom or pan of this page onto the shared transition PhotoView, so it
            // holds the same view when dismiss makes it visible.
            photoView.setOnMatrixChangeListener(rect -> {
                if (MediaViewerPopupView.this.photoView != null) {
                    Matrix matrix = new Matrix();
                    photoView.getSuppMatrix(matrix);
                    MediaViewerPopupView.this.photoView.setSuppMatrix(matrix);
                }
            });
            // Tapping any page dismisses the popup through dismiss().
            photoView.setOnClickListener(v -> dismiss());
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with addView in instantiateItem; the object is always the page's root view.
            container.removeView((View) object);
        }
    }


    /**
     * The five view fields below are filled by ButterKnife.bind in initPopupContent and are null
     * until then.
     */
    @BindView(R.id.photoViewContainer)
    public MediaViewContainer photoViewContainer;
    @BindView(R.id.pager)
    public HackyViewPager pager;
    @BindView(R.id.container)
    public FrameLayout container;
    @BindView(R.id.tv_pager_indicator)
    public TextView tvPagerIndicator;
    @BindView(R.id.placeholderView)
    public BlankView placeholderView;

    /**
     * Shared by onDragChange and animateBackgroundColor to blend two ARGB colors by a 0..1
     * fraction.
     */
    public ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Content inflated from getImplLayoutId into container; it stays null when that id is not
     * positive.
     */
    public View implView;

    /**
     * Thumbnail the viewer opens from and closes back to. When it is null, opening skips the
     * transition and closing animates to the strip that setSourceView computes.
     */
    public ImageView sourceImage;
    /**
     * Transition view laid over the pager; it is created once in prepareTransitionView and then
     * reused.
     */
    public PhotoView photoView;
    /**
     * Window coordinates of the open and close end point, filled by setSourceView.
     */
    public Rect sourceBounds = new Rect(0, 0, 0, 0);
    /**
     * Index into models, set by setSourceView and onPageSelected.
     */
    public int currentPosition;
    public int backgroundColor = Color.rgb(32, 36, 46);
    public List<RecordVideoModel> models = new ArrayList<>();
    public MediaPagerAdapter adapter;
    public PositionListener positionListener;
    public ImageLoader imageLoader;
    /**
     * Whether the hint toast has already been handled for the current scroll gesture; it is
     * cleared when a drag starts.
     */
    public boolean promptShown;

    public MediaViewerPopupView(Context context) {
        super(context);
    }

    /**
     * Recomputes sourceBounds for the current page from a new thumbnail. A null thumbnail first
     * resets the fallback strip to the bottom edge.
     */
    public void resetSource(ImageView imageView) {
        if (imageView == null) {
            fromTop = false;
        }
        setSourceView(imageView, currentPosition);
        prepareTransitionView();
    }

    /**
     * Same as resetSource, but the caller chooses the top or the bottom fallback strip for a null
     * imageView.
     */
    public void setSourceViewFromTop(ImageView imageView, boolean fromTop) {
        this.fromTop = fromTop;
        setSourceView(imageView, currentPosition);
        prepareTransitionView();
    }

    /**
     * Creates the transition PhotoView on the first call, placed and sized at sourceBounds. Later
     * calls only replace its image and leave the position and size set by the show and dismiss
     * animations.
     */
    public final void prepareTransitionView() {
        if (photoView == null) {
            photoView = new PhotoView(getContext());
            this.photoViewContainer.addView(photoView);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setTranslationX(sourceBounds.left);
            photoView.setTranslationY(sourceBounds.top);
            XPopupUtils.setWidthHeight(photoView, sourceBounds.width(), sourceBounds.height());
        }

        if (sourceImage == null) {
            // Requires imageLoader to be set and currentPosition to be inside models.
            imageLoader.loadImage(currentPosition, models.get(currentPosition), photoView);
        } else {
            photoView.setImageDrawable(sourceImage.getDrawable());
        }
    }

    /**
     * 60 ms added to whatever XPopup.getAnimationDuration() returns; every animation here uses this length.
     */
    private int getDuration() {
        return XPopup.getAnimationDuration() + 60;
    }

    /**
     * Only a popup in the Show state starts closing. A second call while Dismissing returns at
     * once, so the close animation runs only once.
     */
    @Override
    public void dismiss() {
        if (popupStatus != PopupStatus.Show) {
            return;
        }
        popupStatus = PopupStatus.Dismissing;
        doDismissAnimation();
    }

    /**
     * Does nothing; the base behaviour is called explicitly from doShowAnimation or
     * superDoAfterShow.
     */
    @Override
    public void doAfterShow() {
    }

    /**
     * Runs the base doAfterShow (Show state, onShow) when the open transition ends.
     */
    public void superDoAfterShow() {
        super.doAfterShow();
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.popup_media_viewer;
    }

    /**
     * Hides the pager and indicator and shows the transition view. On the next frame it shrinks
     * that view back to sourceBounds with the source's scale type, while the background fades to
     * transparent and implView fades out.
     */
    @Override
    public void doDismissAnimation() {
        tvPagerIndicator.setVisibility(INVISIBLE);
        pager.setVisibility(INVISIBLE);
        photoViewContainer.isReleasing = true;
        photoView.setVisibility(VISIBLE);
        // Posting lets the visibility changes take effect first, so beginDelayedTransition records
        // the full-screen bounds as the start state.
        photoView.post(() -> {
            ViewGroup parent = (ViewGroup) photoView.getParent();
            TransitionSet transition = new TransitionSet();
            transition.setDuration(getDuration());
            transition.addTransition(new ChangeBounds()).addTransition(new ChangeTransform()).addTransition(new ChangeImageTransform());
            TransitionManager.beginDelayedTransition(parent, transition.setInterpolator(new FastOutSlowInInterpolator()).addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    // doAfterDismiss runs first, then scales and visibilities are reset so a later
                    // show starts from a neutral state.
                    doAfterDismiss();
                    pager.setVisibility(View.INVISIBLE);
                    photoView.setVisibility(View.VISIBLE);
                    pager.setScaleX(1f);
                    pager.setScaleY(1f);
                    photoView.setScaleX(1f);
                    photoView.setScaleY(1f);
                    placeholderView.setVisibility(View.INVISIBLE);
                }
            }));
            // Values set after beginDelayedTransition become the end state that the transition
            // animates toward.
            photoView.setScaleX(1f);
            photoView.setScaleY(1f);
            photoView.setTranslationY(sourceBounds.top);
            photoView.setTranslationX(sourceBounds.left);
            // With no source thumbnail, FIT_CENTER keeps the whole image inside the strip.
            photoView.setScaleType(null == sourceImage ? ImageView.ScaleType.FIT_CENTER : sourceImage.getScaleType());
            XPopupUtils.setWidthHeight(photoView, sourceBounds.width(), sourceBounds.height());
            animateBackgroundColor(Color.TRANSPARENT);
            if (implView != null) {
                // The listener hides implView only after its fade to alpha 0 ends, and checks for
                // null again in case it was cleared meanwhile.
                implView.animate().alpha(0).setDuration(getDuration()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (implView != null) {
                            implView.setVisibility(INVISIBLE);
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Selects the top-edge fallback strip in setSourceView when no source view is given;
     * resetSource with a null view clears it.
     */
    public boolean fromTop = false;

    /**
     * Without a source image, the pager appears at once on the full background and the base show
     * completes immediately. Otherwise the transition view grows from sourceBounds to fill
     * photoViewContainer while the background fades in.
     */
    @Override
    public void doShowAnimation() {
        if (sourceImage == null) {
            photoViewContainer.setBackgroundColor(backgroundColor);
            pager.setVisibility(View.VISIBLE);
            updateIndicator();
            photoViewContainer.isReleasing = false;
            // super.doAfterShow() is called because this class's doAfterShow() is empty.
            super.doAfterShow();
            return;
        }
        // Set true for the transition; in the code shown, only the no-source path sets it back to
        // false.
        photoViewContainer.isReleasing = true;
        if (implView != null)
            implView.setVisibility(VISIBLE);
        photoView.setVisibility(VISIBLE);
        photoView.post(() -> {
            ViewGroup parent = (ViewGroup) photoView.getParent();
            TransitionSet transition = new TransitionSet();
            transition.setDuration(getDuration());
            transition.addTransition(new ChangeBounds()).addTransition(new ChangeTransform()).addTransition(new ChangeImageTransform());
            TransitionManager.beginDelayedTransition(parent, transition.setInterpolator(new FastOutSlowInInterpolator()).addListener(new MediaViewerTransitionListener(this)));
            // End state for the transition: no offset, FIT_CENTER, and the container's full width
            // and height.
            photoView.setTranslationY(0);
            photoView.setTranslationX(0);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            XPopupUtils.setWidthHeight(photoView, photoViewContainer.getWidth(), photoViewContainer.getHeight());
            animateBackgroundColor(backgroundColor);
            if (implView != null) {
                implView.animate().alpha(1f).setDuration(getDuration()).start();
            }
        });
    }

    /**
     * ButterKnife.bind must run before any bound field is used below. implView starts invisible at
     * alpha 0 so doShowAnimation can fade it in.
     */
    @Override
    public void initPopupContent() {
        super.initPopupContent();
        ButterKnife.bind(this);
        if (getImplLayoutId() > 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
            implView.setVisibility(View.INVISIBLE);
            implView.setAlpha(0f);
            container.addView(implView);
        }
        // setupPager also builds the transition view, so sourceBounds, models and imageLoader must
        // be ready before the popup content is created.
        setupPager();
        // Keeps one page on each side of the current page alive, so neighbours are already loaded
        // when a swipe starts.
        pager.setOffscreenPageLimit(1);

        // Shows the drag guide popup on Android 6.0 and later when the settings flag
        // hasPreviewGuide is false and there are at least two models. Posting defers it until this
        // setup has finished.
        SharedPreferences preferences = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean hasShowPreviewGuide = preferences.getBoolean("hasPreviewGuide", false);
        if (!hasShowPreviewGuide && models.size() >= 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pager.post(() -> {
                    XPopup.Builder builder = new XPopup.Builder(getContext());
                    builder.isRequestFocus(true);
                    builder.enableDrag(true);
                    builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter);
                    BasePopupView guidePopup = new GuidePreviewDragPopupView(getContext());
                    builder.asCustom(guidePopup);
                    guidePopup.show();
                });
            }
        }
    }

    @Override
    public void onDismiss() {
        // Drops the caller's thumbnail and listener references after super.onDismiss().
        super.onDismiss();
        sourceImage = null;
        positionListener = null;
    }

    @Override
    public void onDragChange(int dy, float scale, float fraction) {
        // fraction runs 0..1. For example, 0.5 gives indicator alpha
        // 0.5 and the background 40% of the way to transparent; the 0.8 factor keeps it from fully
        // clearing.
        tvPagerIndicator.setAlpha(1f - fraction);
        if (implView != null) {
            implView.setAlpha(1f - fraction);
        }
        photoViewContainer.setBackgroundColor((Integer) argbEvaluator.evaluate(fraction * .8f, backgroundColor, Color.TRANSPARENT));
    }

    /**
     * Shows at most one hint toast per gesture when scrolling comes to rest: on the first page, on
     * the last page, or for a single-item list. DRAGGING re-arms the hint and SETTLING marks it as
     * shown, so a swipe that settles on another page shows nothing, while a drag that reaches IDLE
     * without settling shows it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Example: with 3 models, resting on index 0 gives the first-page toast and index
                // 2 the last-page toast. Index 1 shows nothing but still sets promptShown.
                if (pager.getCurrentItem() == 0 && !promptShown && models.size() > 1) {
                    CustomToast.showToast(getContext(), getContext().getString(R.string.prompt_preview_on_get_first), 1000);
                } else if (pager.getAdapter() != null && pager.getCurrentItem() == pager.getAdapter().getCount() - 1 && !promptShown && models.size() > 1) {
                    CustomToast.showToast(getContext(), getContext().getString(R.string.prompt_preview_on_get_last), 1000);
                } else if (!promptShown && models.size() == 1) {
                    CustomToast.showToast(getContext(), getContext().getString(R.string.prompt_preview_on_only_one), 1000);
                }
                promptShown = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                promptShown = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                promptShown = true;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition is stored before updateIndicator reads it.
        currentPosition = position;
        updateIndicator();
        if (positionListener != null) {
            positionListener.onPositionChanged(this, position);
        }
    }

    /**
     * Blends from the container's current color to endColor over getDuration with linear timing.
     * The container background must be a ColorDrawable, or the cast fails.
     */
    public final void animateBackgroundColor(int endColor) {
        int startColor = ((ColorDrawable) photoViewContainer.getBackground()).getColor();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(animation ->
                photoViewContainer.setBackgroundColor((Integer) argbEvaluator.evaluate(animation.getAnimatedFraction(), startColor, endColor)));
        valueAnimator.setDuration(getDuration()).setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    /**
     * Records the source and position, then derives sourceBounds. With a view, the bounds are its
     * window location and size. Without one, they are a strip centred horizontally, half the width
     * and height of the previous bounds, placed just below the screen, or just above it when
     * fromTop is set.
     */
    public MediaViewerPopupView setSourceView(ImageView sourceImageView, int position) {
        sourceImage = sourceImageView;
        currentPosition = position;
        if (sourceImageView != null) {
            int[] location = new int[2];
            sourceImageView.getLocationInWindow(location);
            sourceBounds.set(location[0],
                    location[1],
                    location[0] + sourceImageView.getWidth(),
                    location[1] + sourceImageView.getHeight());

        } else {
            // Without a source view, start from a horizontally centred strip just above the top
            // or just below the bottom of the screen.
            int left = (int) (DimenUtils.getScreenWidth(getContext()) / 2f - sourceBounds.width() / 4F);
            // Example: a 1080x1920 screen and previous bounds of 400x300 give left 440, right 640,
            // top 1920, bottom 2070, or top -150, bottom 0 with fromTop. Starting from the initial
            // empty bounds gives a zero-size strip.
            int right = (int) (DimenUtils.getScreenWidth(getContext()) / 2f + sourceBounds.width() / 4F);
            int top = DimenUtils.getScreenHeight(getContext());
            int bottom = (int) (DimenUtils.getScreenHeight(getContext()) + sourceBounds.height() / 2F);
            if (fromTop) {
                top = (int) (-sourceBounds.height() / 2F);
                bottom = 0;
            }
            sourceBounds.set(left, top, right, bottom);
        }
        return this;
    }


    /**
     * Keeps the caller's list by reference and notifies the adapter only after setupPager has
     * created it.
     */
    public MediaViewerPopupView setModels(List<RecordVideoModel> models) {
        this.models = models;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public MediaViewerPopupView setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
        return this;
    }

    public MediaViewerPopupView setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * With fewer than two models the text is left unchanged. Example: currentPosition 2 with 5
     * models reads "3/5".
     */
    public final void updateIndicator() {
        if (models.size() > 1) {
            tvPagerIndicator.setText((currentPosition + 1) + "/" + models.size());
        }
    }

    /**
     * Registers this popup for container drags and page changes and attaches a new adapter at
     * currentPosition. The transition view is built last, after the pager is set up.
     */
    public void setupPager() {
        photoViewContainer.setOnDragChangeListener(this);
        adapter = new MediaPagerAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPosition);
        pager.setVisibility(INVISIBLE);
        pager.addOnPageChangeListener(this);
        prepareTransitionView();
    }

    /**
     * Reports 0; the animations in this class time themselves with getDuration instead.
     */
    @Override
    public int getAnimationDuration() {
        return 0;
    }

    @Override
    public void onRelease() {
        // Routes through dismiss(), so the same Show-state check applies.
        dismiss();
    }

}
