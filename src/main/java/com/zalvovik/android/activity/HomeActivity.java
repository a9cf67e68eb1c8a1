/*
 * Entry screen: it requests storage and phone-state permissions, then runs five scans on an I/O
 * thread while five category icons bounce. A running total of scanned bytes is shown from
 * UPDATE_SIZE_SUM events. After the scan, goToMain stops the animation and lists the groups under
 * a garbage header and a media header, with a clean button labelled by selectedTotal. Tapping an
 * image, video, voice or REC_FILE group posts it as a sticky event and opens a grid or list screen
 * that edits the same objects; onResume then refreshes the rows and the button.
 */
package com.zalvovik.android.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovik.android.R;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.FormattedSize;
import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.ListEntity;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.listadapter.GroupListAdapter;
import com.zalvovik.android.scan.CacheScanner;
import com.zalvovik.android.scan.FileScanner;
import com.zalvovik.android.scan.ImageScanner;
import com.zalvovik.android.scan.VideoScanner;
import com.zalvovik.android.scan.VoiceScanner;
import com.zalvovik.android.util.FormatUtil;
import com.zalvovik.android.util.MediaSorter;
import com.zalvovik.android.util.PermissionHelper;
import com.zalvovik.android.util.StickyHeaderAnimator;
import com.zalvovik.android.util.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Asks for storage, scans while the category icons bounce, then lists the groups found with a
 * button that cleans what is selected.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Passed with each permission request so that the result can be matched to it.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    Handler handler = new Handler();
    Context context;
    /**
     * Set when the user went to the settings page from the permission dialog.
     */
    boolean agreed;

    private final List<ObjectAnimator> animators = new ArrayList<>();
    private Timer animatorTimer;
    private long scannedSum;
    /**
     * Filled off the main thread by the scan and read on it once the scan completes.
     */
    private final List<CacheEntity> groups = new ArrayList<>();
    private GroupListAdapter adapter;

    private View scanPanel;
    private TextView scanValue;
    private TextView scanUnit;
    private ExpandableStickyListHeadersListView listView;
    private Button cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        scanPanel = findViewById(R.id.home_scan_panel);
        scanValue = findViewById(R.id.home_scan_value);
        scanUnit = findViewById(R.id.home_scan_unit);
        listView = findViewById(R.id.home_list);
        cleanButton = findViewById(R.id.home_clean);
        cleanButton.setOnClickListener(v -> cleanSelected());
        PermissionHelper.requestPermissions(this, PERMISSION_REQUEST_CODE, PERMISSIONS, new HomePermissionCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the return from the settings page; the flag is cleared first so a later
        // resume does not check again, and the request is repeated if storage is still denied.
        if (agreed) {
            agreed = false;
            if (PermissionHelper.hasStoragePermissions(this)) {
                initAfterPermission();
            } else {
                PermissionHelper.requestPermissions(this, PERMISSION_REQUEST_CODE, PERMISSIONS, new HomePermissionCallback(this));
            }
        }
        // A group screen may have changed the selection or the sizes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateCleanButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer, pending handler posts and looping animators would otherwise outlive the
        // screen.
        stopAnimation();
    }

    void initAfterPermission() {
        for (int id : new int[]{R.id.home_icon_garbage, R.id.home_icon_image, R.id.home_icon_video,
                R.id.home_icon_voice, R.id.home_icon_rec_files}) {
            // Each icon rises 16 dp and comes back over one second, repeating until stopAnimation
            // cancels it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(id), "translationY", 0, -UiUtils.dpToPx(16), 0);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(animator);
        }
        animatorTimer = new Timer();
        // Started through a Timer with no delay; the task gets the same animators list that
        // stopAnimation cancels.
        animatorTimer.schedule(new AnimatorStartTask(this, animators), 0);

        Observable.<CacheEntity>create(emitter -> {
            // The groups are added in this fixed order, CacheScanner's group first, and all of
            // them are in place before onComplete, so the subscriber sees the five together.
            groups.addAll(Arrays.asList(CacheScanner.load(), ImageScanner.scan(), VideoScanner.scan(),
                    VoiceScanner.scan(), FileScanner.scan()));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeSubscriber(this));
    }

    void goToMain() {
        stopAnimation();
        MediaSorter.sortKeepingFirst(groups);
        // The garbage header's check state is taken from groups.get(0), the entry at index 0 after
        // the sort.
        List<HeaderEntity> headers = Arrays.asList(
                new HeaderEntity(getString(R.string.header_garbage), groups.get(0).isChecked, true),
                new HeaderEntity(getString(R.string.header_media), false, true));
        adapter = new GroupListAdapter(headers, groups);
        listView.setAnimExecutor(new StickyHeaderAnimator());
        listView.setAdapter(adapter);
        // Header ids index headers: id 0 gives the garbage header and id 1 the media header.
        listView.setOnHeaderClickListener((list, header, itemPosition, headerId, sticky) ->
                toggleSection(listView, header, headers.get((int) headerId), headerId));
        // The list position is used as the index into groups, so the adapter's rows must be the
        // groups in the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> openGroup(groups.get(position)));
        scanPanel.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        cleanButton.setVisibility(View.VISIBLE);
        updateCleanButton();
    }

    private void stopAnimation() {
        // Null when the scan never started, for example when storage was refused and the screen
        // was closed.
        if (animatorTimer != null) {
            animatorTimer.cancel();
        }
        // A null token removes every callback and message that this handler holds.
        handler.removeCallbacksAndMessages(null);
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
    }

    /**
     * The entities are not Parcelable: the group screen takes its entity from the sticky event.
     */
    private void openGroup(CacheEntity group) {
        Class<?> screen;
        // Image and video groups open the grid screen, and voice and REC_FILE groups open the list
        // screen; any other type, such as the garbage group, opens nothing.
        if (group.childrenType == CacheType.CHILDREN_TYPE_IMAGE || group.childrenType == CacheType.CHILDREN_TYPE_VIDEO) {
            screen = ShowGridActivity.class;
        } else if (group.childrenType == CacheType.CHILDREN_TYPE_VOICE || group.childrenType == CacheType.CHILDREN_TYPE_REC_FILE) {
            screen = ShowListActivity.class;
        } else {
            return;
        }
        // Posted as sticky before the start because the screen reads it in initData by class,
        // GridEntity or ListEntity; a later group of the same class replaces it.
        EventBus.getDefault().postSticky(group);
        startActivity(new Intent(this, screen));
    }

    /**
     * The leftover group counts its selectedSum only while it is checked.
     */
    private long selectedTotal() {
        // For example, garbage selectedSum 5 MB but unchecked, images 2 MB selected and the rest 0
        // give a total of 2 MB.
        long total = 0;
        for (CacheEntity group : groups) {
            if (group.childrenType != CacheType.CHILDREN_TYPE_GARBAGE || group.isChecked) {
                total += group.selectedSum;
            }
        }
        return total;
    }

    private void updateCleanButton() {
        cleanButton.setText(getString(R.string.clean_size, FormatUtil.formatSize(selectedTotal())));
    }

    private void cleanSelected() {
        long freed = 0;
        for (CacheEntity group : groups) {
            if (group.childrenType == CacheType.CHILDREN_TYPE_GARBAGE) {
                if (group.isChecked) {
                    for (File file : group.fileList) {
                        // The length is read before the delete because a deleted file reports 0;
                        // only files whose delete succeeded are counted.
                        long length = file.length();
                        if (file.delete()) {
                            freed += length;
                        }
                    }
                }
            } else {
                for (MediaEntity mediaEntity : mediaOf(group)) {
                    // A checked item counts toward freed only when its file was actually deleted.
                    if (mediaEntity.isChecked && new File(mediaEntity.path).delete()) {
                        freed += mediaEntity.length;
                    }
                }
            }
        }
        UiUtils.showConfirmDialog(this, getString(R.string.cleaned_size, FormatUtil.formatSize(freed)));
    }

    private static List<MediaEntity> mediaOf(CacheEntity group) {
        // Grid groups keep their items per day, so the days are flattened into a new list; any
        // other group is cast to ListEntity and its own list is returned.
        if (group instanceof GridEntity) {
            List<MediaEntity> media = new ArrayList<>();
            for (List<MediaEntity> day : ((GridEntity) group).sortedMediaMap.values()) {
                media.addAll(day);
            }
            return media;
        }
        return ((ListEntity) group).mediaEntities;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventWrapper event) {
        if (event.eventType == ActionType.UPDATE_SIZE_SUM) {
            // Each event adds one batch of bytes to the running total, which is split into a
            // number and a unit for the two text views.
            scannedSum += (Long) event.obj;
            FormattedSize size = FormatUtil.formatSizeInfo(this, scannedSum);
            scanValue.setText(size.value);
            scanUnit.setText(size.suffix);
        } else if (event.eventType == ActionType.RE_CALCULATE_SIZE_HOME_BUTTON && adapter != null) {
            updateCleanButton();
        }
    }
}
