/*
 * Feeds a RecyclerView with recorded videos, screenshots and GIFs, followed by two blank rows, and
 * manages an optional multi-select mode. setData supplies the list and creates selectionMap, which
 * onBindViewHolder reads for each content row; until then getItemCount is 0. A tap on a cover goes
 * through onVideoClick. In multi-select it toggles that row's tick, keeps selectedCount and
 * selectionMap in step and reports edge transitions to SelectionListener; otherwise it opens a
 * full-screen viewer. The option button opens a bottom menu whose picks are forwarded to
 * MenuActionListener, and ContentViewHolder.bind chooses the cover loader and duration label by
 * model type.
 */
package com.prilaren.recordit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.changpeng.recordit.R;
import com.prilaren.recordit.bean.MenuItemBean;
import com.prilaren.recordit.bean.RecordVideoModel;
import com.prilaren.recordit.widget.BottomMenuPopupView;
import com.prilaren.recordit.widget.MediaViewerPopupView;
import com.lxj.xpopup.XPopup;

import app.ads.analytics.Analytics;
import app.floating.DimenUtils;
import app.floating.MediaFiles;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录屏历史视频适配器
 */

public class VideoInfoAdapter extends RecyclerView.Adapter<VideoInfoAdapter.BaseViewHolder> {

    //选择模型
    public static final int SELECT_MODE_NONE = 0;
    /**
     * selectMode holds one of these two values; bind checks for NONE, while onVideoClick and
     * isSelectMode check for MULTI.
     */
    public static final int SELECT_MODE_MULTI = 1;

    //条目视图类型
    private static final int VIEW_TYPE_CONTENT = 0;
    /**
     * Positions below videoModels.size() use the content type, and the two positions after it use
     * the empty type; see getItemViewType.
     */
    private static final int VIEW_TYPE_EMPTY = 1;

    //context对象
    public Context context;

    //数据列表
    public List<RecordVideoModel> videoModels;

    //多选状态
    public int selectMode = SELECT_MODE_NONE;
    //已选择数量
    public int selectedCount = 0;
    //选择状态集合
    public Map<RecordVideoModel, Boolean> selectionMap;

    //底部菜单适配器
    public BottomMenuAdapter bottomMenuAdapter;

    //option点击监听器
    public MenuActionListener menuListener;

    //选择状态改变监听器
    public SelectionListener selectionListener;

    //======================构造函数===========================
    public VideoInfoAdapter(Context context) {
        // Only the context is set here; data and selection state come from setData or setMode.
        this.context = context;
    }

    //===================自定义公共方法========================
    //是否多选状态
    public boolean isSelectMode() {
        return selectMode == SELECT_MODE_MULTI;
    }

    //是否全选状态
    public boolean isAllSelected() {
        // An empty list is never all-selected, because selectedCount is then 0. Needs videoModels
        // to be set.
        return selectedCount != 0 && selectedCount == videoModels.size();
    }

    //弹出菜单
    public void showItemMenu(RecordVideoModel videoModel) {
        //底部菜单选项，只创建一次
        if (bottomMenuAdapter == null) {
            // The four items are built on the first call and reused afterwards; their ids 1 to 4
            // are the values the click listener below switches on.
            ArrayList<MenuItemBean> menuItems = new ArrayList<>();
            menuItems.add(new MenuItemBean(1, R.drawable.icon_edit, context.getString(R.string.title_menu_item_rename)));
            menuItems.add(new MenuItemBean(2, R.drawable.icon_copy, context.getString(R.string.title_menu_item_copy)));
            menuItems.add(new MenuItemBean(3, R.drawable.icon_del, context.getString(R.string.title_menu_item_delete)));
            menuItems.add(new MenuItemBean(4, R.drawable.icon_share_def, context.getString(R.string.title_menu_item_share)));
            bottomMenuAdapter = new BottomMenuAdapter();
            bottomMenuAdapter.setMenuItems(menuItems);
        }
        //当前弹窗视频对象
        bottomMenuAdapter.setOnItemClickListener((menuId) -> {
            // The click listener is replaced on every call, so the shared menu adapter acts on the
            // videoModel of this call rather than an earlier one; ids outside 0 to 4 reach
            // default.
            switch (menuId) {
                // Menu id 0 falls through to the rename branch when no listener is set; with no
                // listener every case returns false.
                case 0:
                    if (menuListener != null) {
                        return menuListener.onDefaultAction(videoModel);
                    }
                    //没有监听器时按重命名处理
                case 1:
                    // Each menu id logs its analytics event before calling the listener, whether
                    // or not a listener is set.
                    Analytics.logEvent("首页_更多_重命名");
                    return menuListener != null && menuListener.onRename(videoModel);
                case 2:
                    Analytics.logEvent("首页_更多_复制");
                    return menuListener != null && menuListener.onCopy(videoModel);
                case 3:
                    Analytics.logEvent("首页_更多_删除");
                    return menuListener != null && menuListener.onDelete(videoModel);
                case 4:
                    Analytics.logEvent("首页_更多_分享");
                    return menuListener != null && menuListener.onShare(videoModel);
                default:
                    return false;
            }
        });
        //构建弹窗
        XPopup.Builder popupBuilder = new XPopup.Builder(context);
        // Drag is enabled and the shadow backdrop turned off. asCustom passes these settings to
        // the popup view, so it has to come before show.
        popupBuilder.enableDrag(true);
        popupBuilder.hasShadowBg(false);
        BottomMenuPopupView menuPopupView = new BottomMenuPopupView(context, bottomMenuAdapter);
        popupBuilder.asCustom(menuPopupView);
        menuPopupView.show();
    }

    //录屏视频列表条目
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Blank rows use a separate layout that holds only view_empty; every other type inflates
        // the full video row.
        if (viewType == VIEW_TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_history_empty, parent, false);
            return new EmptyViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_history, parent, false);
        return new ContentViewHolder(view);
    }

    //条目内容
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_EMPTY) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            //设置空白区域高度
            ViewGroup.LayoutParams params = emptyViewHolder.viewEmpty.getLayoutParams();
            // Positions size and size + 1 are the blank rows. Each gets 120dp, except the first
            // blank row when the list has an odd count, which keeps its layout height. Example: 3
            // videos give blank rows at 3 and 4; 3 is odd and equals size, so only row 4 is set to
            // 120dp. With 4 videos, both rows 4 and 5 get 120dp.
            if (videoModels.size() % 2 == 0 ||
                    position != videoModels.size()) {
                params.height = DimenUtils.dpToPx(context, 120.0F);
                emptyViewHolder.viewEmpty.setLayoutParams(params);
            }
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            RecordVideoModel model = videoModels.get(position);
            // Models missing from selectionMap count as unchecked, so a fresh map after setMode or
            // setData shows every row clear.
            Boolean select = selectionMap.get(model);
            boolean checked = select != null && select;
            contentViewHolder.bind(context, selectMode, model, checked);
            //点击弹出的菜单
            contentViewHolder.btnOption.setOnClickListener((view) -> {
                // Both click listeners are set anew on each bind, because a recycled holder may
                // now show another model and each lambda captures the model of this bind.
                showItemMenu(model);
            });
            //点击跳转播放界面
            contentViewHolder.videoCover.setOnClickListener((view) -> {
                onVideoClick(contentViewHolder, model);
            });
        }
    }


    //条目个数
    @Override
    public int getItemCount() {
        // With no data there are no rows at all, not even the two blank ones, so getItemViewType
        // is never asked about a null list.
        if (videoModels == null) {
            return 0;
        }
        //有2个空白条目
        return videoModels.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 videos, positions 0 to 4 are content and positions 5 and 6 are blank.
        if (position < videoModels.size()) {
            return VIEW_TYPE_CONTENT;
        }
        return VIEW_TYPE_EMPTY;
    }

    //点击条目，跳转全屏播放
    public void onVideoClick(ContentViewHolder holder, RecordVideoModel videoModel) {
        if (selectMode == SELECT_MODE_MULTI) {
            //选择选中状态
            if (holder.btnChoose.isSelected()) {
                selectedCount--;
                holder.btnChoose.setSelected(false);
                selectionMap.put(videoModel, false);
                // Callbacks fire on edge transitions only. Example: with 3 videos all selected,
                // unticking one leaves 2, equal to 3 - 1, so onLeaveAllSelected runs. With a
                // single video, unticking it fires both onLeaveAllSelected and onNoneSelected, and
                // ticking it fires onAllSelected then onFirstSelected.
                if (selectedCount == videoModels.size() - 1) {
                    if (selectionListener != null) {
                        selectionListener.onLeaveAllSelected();
                    }
                }
                if (selectedCount == 0) {
                    if (selectionListener != null) {
                        selectionListener.onNoneSelected();
                    }
                }
            } else {
                selectedCount++;
                holder.btnChoose.setSelected(true);
                selectionMap.put(videoModel, true);
                if (selectedCount == videoModels.size()) {
                    if (selectionListener != null) {
                        selectionListener.onAllSelected();
                    }
                }
                if (selectedCount == 1) {
                    if (selectionListener != null) {
                        selectionListener.onFirstSelected();
                    }
                }
            }
        } else {
            //跳转全屏播放
            Analytics.logEvent("首页_全屏预览");
            // The viewer gets its own copy of the list. The start index is found by indexOf, so it
            // depends on the model's equals.
            List<RecordVideoModel> models = new ArrayList<>(videoModels);
            int currPosition = models.indexOf(videoModel);
            MediaViewerPopupView mediaViewerPopupView = new MediaViewerPopupView(context);
            mediaViewerPopupView.setModels(models);
            mediaViewerPopupView.setSourceView(holder.videoCover, currPosition);
            mediaViewerPopupView.setImageLoader(new MediaViewerPopupView.GlideImageLoader(context));
            //更新预览对应的源视图
            mediaViewerPopupView.setPositionListener((popupView, targetPosition) -> {
                try {
                    // When the viewer pages to targetPosition, the matching row's cover becomes
                    // the viewer's source view if that row is laid out. Otherwise the source is
                    // set from the top, with the flag telling whether the target lies before the
                    // position the viewer opened at. If the holder's view has left the
                    // RecyclerView, getParent is null or fails the cast, and the exception is
                    // caught and printed.
                    RecyclerView rvContainer = (RecyclerView) holder.itemView.getParent();
                    RecyclerView.LayoutManager layoutManager = rvContainer.getLayoutManager();
                    if (layoutManager != null) {
                        View targetChildView = layoutManager.findViewByPosition(targetPosition);
                        if (targetChildView != null) {
                            //视图已经被创建了，使用当前结束后的展示视图
                            ImageView imageView = targetChildView.findViewById(R.id.video_cover);
                            popupView.resetSource(imageView);
                            return;
                        }
                        //targetPosition在currPosition的左边还是在右边，这里简单处理
                        popupView.setSourceViewFromTop(null, targetPosition < currPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            XPopup.Builder popupBuilder = new XPopup.Builder(context);
            popupBuilder.asCustom(mediaViewerPopupView);
            mediaViewerPopupView.show();
        }
    }

    //点击选择全部
    public void selectAll() {
        // Returns early when everything is already ticked. No SelectionListener callback is made
        // here, so callers update their own state; notifyDataSetChanged rebinds every row to show
        // the ticks.
        if (isAllSelected()) {
            return;
        }
        for (RecordVideoModel videoModel : videoModels) {
            selectionMap.put(videoModel, true);
        }
        selectedCount = videoModels.size();
        notifyDataSetChanged();
    }


    //点击全部取消选择
    public void deselectAll() {
        // Mirrors selectAll: nothing happens when no item is ticked, and listeners are not told.
        if (selectedCount == 0) {
            return;
        }
        for (RecordVideoModel videoModel : videoModels) {
            selectionMap.put(videoModel, false);
        }
        selectedCount = 0;
        notifyDataSetChanged();
    }


    //切换多选模型
    public void setMode(int selectMode) {
        //清除数据
        if (selectionMap == null) {
            // Any call, even one with the current mode, drops every selection and resets the
            // count; selectionMap is created here if setData has not yet made it.
            selectionMap = new HashMap<>();
        } else {
            selectionMap.clear();
        }
        selectedCount = 0;
        //刷新布局
        // Redrawn even when the mode stays the same, so visible rows drop their cleared ticks.
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    //重置菜单
    public void resetMenu() {
        //重置对话框
        bottomMenuAdapter.dismissPopup();
    }

    //获取选择的视频列表
    public List<RecordVideoModel> getSelectedModels() {
        // The result follows videoModels order, not the order of tapping; its capacity is the tick
        // count.
        List<RecordVideoModel> models = new ArrayList<>(selectedCount);
        for (RecordVideoModel videoModel : videoModels) {
            Boolean select = selectionMap.get(videoModel);
            if (select != null && select) {
                models.add(videoModel);
            }
        }
        return models;
    }

    //设置菜单监听器
    public void setMenuListener(MenuActionListener listener) {
        this.menuListener = listener;
    }

    //设置选择状态改变监听器
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Replaces the list and clears all selections but keeps selectMode. It does not notify, so the
     * caller must refresh the RecyclerView.
     */
    public void setData(List<RecordVideoModel> videoModels) {
        this.videoModels = videoModels;
        //清除数据
        if (selectionMap == null) {
            selectionMap = new HashMap<>();
        } else {
            selectionMap.clear();
        }
        selectedCount = 0;
    }

    /**
     * Returns the list held by the adapter itself, so changes to it show up in the rows after the
     * next refresh.
     */
    public List<RecordVideoModel> getVideoModels() {
        return videoModels;
    }

    //===================自定义类========================
    //选择状态
    public interface SelectionListener {

        //选中第一个
        void onFirstSelected();

        //全部选中
        void onAllSelected();

        //从全选状态取消一个
        void onLeaveAllSelected();

        //全部未选中
        void onNoneSelected();
    }


    //菜单监听器
    public interface MenuActionListener {

        //重命名
        boolean onRename(RecordVideoModel videoModel);

        //位置0的菜单项
        boolean onDefaultAction(RecordVideoModel videoModel);

        //复制
        boolean onCopy(RecordVideoModel videoModel);

        //删除
        boolean onDelete(RecordVideoModel videoModel);

        //分享
        boolean onShare(RecordVideoModel videoModel);
    }


    //自定义holder
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        //===================构造函数========================
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    //空白holder
    public static class EmptyViewHolder extends BaseViewHolder {

        @BindView(R.id.view_empty)
        public LinearLayout viewEmpty;

        //===================构造函数========================
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills viewEmpty from itemView through the matching ViewBinding
            // class, and throws if view_empty is missing.
            ButterKnife.bind(this, itemView);
        }
    }

    //内容holder
    public static class ContentViewHolder extends BaseViewHolder {

        //视频封面图
        @BindView(R.id.video_cover)
        public ImageView videoCover;

        //视频时长
        @BindView(R.id.text_video_duration)
        public TextView textVideoDuration;

        //选择按钮
        @BindView(R.id.btn_choose)
        public ImageView btnChoose;

        //菜单按钮
        @BindView(R.id.btn_option)
        public ImageView btnOption;

        //视频名称
        @BindView(R.id.text_video_name)
        public TextView textVideoName;

        //拍摄时间
        @BindView(R.id.text_video_time)
        public TextView textVideoTime;

        //视频大小
        @BindView(R.id.text_video_size)
        public TextView textVideoSize;


        //===================构造函数========================
        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills all seven @BindView fields at construction, so bind can use them on every
            // call.
            ButterKnife.bind(this, itemView);
        }

        //======================自定义函数===================
        //更新视图
        public void bind(Context context,
                  int selectMode,
                  RecordVideoModel videoModel,
                  boolean checked) {

            //多选状态区别设置
            if (selectMode == SELECT_MODE_NONE) {
                // Plain mode shows the option button and hides the tick; multi-select does the
                // reverse and restores the tick from checked.
                btnOption.setVisibility(View.VISIBLE);
                btnChoose.setVisibility(View.GONE);
            } else {
                btnOption.setVisibility(View.GONE);
                btnChoose.setVisibility(View.VISIBLE);
                btnChoose.setSelected(checked);
            }
            // text_option is looked up by id each time and mirrors btnOption's visibility.
            itemView.findViewById(R.id.text_option).setVisibility(btnOption.getVisibility());

            //视频封面内容
            if (videoModel.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO) {
                // Below Android 10, Glide loads the raw file path. From Android 10 on, it loads
                // the content Uri from MediaFiles: videos through getVideoUri, and screenshots and
                // GIFs through getImageUri. DATA caches the fetched source, not the decoded
                // result.
                Uri videoUri = MediaFiles.getVideoUri(context, videoModel.getVideoPath());
                Glide.with(context)
                        .load(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? videoModel.getVideoPath() : videoUri)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(videoCover);
            } else if (videoModel.getModelType() == RecordVideoModel.TYPE_SCREENSHOT_IMAGE) {
                Uri imageUri = MediaFiles.getImageUri(context, videoModel.getVideoPath());
                Glide.with(context)
                        .load(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? videoModel.getVideoPath() : imageUri)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(videoCover);
            } else if (videoModel.getModelType() == RecordVideoModel.TYPE_RECORD_GIF) {
                Uri imageUri = MediaFiles.getImageUri(context, videoModel.getVideoPath());
                // asBitmap makes Glide decode a single still frame of the GIF, so the cover does
                // not animate; setResource wraps that bitmap in a BitmapDrawable before setting
                // it.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap();
                requestBuilder.load(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? videoModel.getVideoPath() : imageUri);
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(new BitmapImageViewTarget(videoCover) {
                            @Override
                            public void setResource(Bitmap resource) {
                                BitmapDrawable drawable = new BitmapDrawable(resource);
                                videoCover.setImageDrawable(drawable);
                            }
                        });
            }

            //视频时长类型
            if (videoModel.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO) {
                // Videos show their duration text and GIFs show the label Gif. Screenshots hide
                // the label with INVISIBLE, so it still takes its space. A type outside these
                // three leaves the cover and label as they were.
                textVideoDuration.setVisibility(View.VISIBLE);
                textVideoDuration.setText(videoModel.getVideoDuration());
            } else if (videoModel.getModelType() == RecordVideoModel.TYPE_SCREENSHOT_IMAGE) {
                textVideoDuration.setVisibility(View.INVISIBLE);
            } else if (videoModel.getModelType() == RecordVideoModel.TYPE_RECORD_GIF) {
                textVideoDuration.setVisibility(View.VISIBLE);
                textVideoDuration.setText("Gif");
            }
            //视频文件名
            textVideoName.setText(videoModel.getProjectName());
            //视频拍摄时间
            textVideoTime.setText(videoModel.getVideoTime());
            //视频大小
            textVideoSize.setText(videoModel.getVideoSize());
        }
    }
}
