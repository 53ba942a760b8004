/*
 * Shows the user's favorite videos in a list or grid, loaded by VideoListLoadTask into the videos
 * list, whose positions the click and task callbacks use as indexes. A popup on each item offers
 * rename, delete, share and details. Rename and delete run as background tasks that take this
 * fragment as their listener, and onToggled and onSelected act on what they report; rename hands
 * the old and new paths to onToggled through the oldFilePath and newFilePath fields. Selecting
 * items opens a contextual action mode that hides the activity's action bar while it is open;
 * deleting from it removes favorites and sets pendingReload, so onDestroyActionMode reloads the
 * list. Layout mode and sort settings are read from and saved to SettingsPrefs, and the options
 * menu items are kept in static fields for hideMenuItems and showMenuItems.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.media.SelectableVideoAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnImageClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnItemClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnListLoadedListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnSelectionListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnToggleListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewLongClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.AppUtils;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileNameValidator;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileUtils;
import com.beldenix.viet.tivionline.phimmoi.com.utils.SettingsPrefs;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileDeleteTask;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileRenameTask;
import com.beldenix.viet.tivionline.phimmoi.com.task.VideoListLoadTask;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.MainActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.PlayVideoActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.SearchActivity_flv;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoriteVideoFragment extends Fragment implements ActionMode.Callback, OnSelectionListener, OnListLoadedListener, OnToggleListener, OnImageClickListener, OnViewLongClickListener, OnItemClickListener {

    private RecyclerView recyclerView;
    private View loadingLayout;
    private TextView noDataText;

    private SelectableVideoAdapter adapter;
    /**
     * Positions received by the click, popup and task callbacks are used as indexes into this
     * list, so they refer to its order at the moment the callback runs.
     */
    List<Episode> videos = new ArrayList<>();

    //Menu
    public static MenuItem sortMenuItem, searchMenuItem, linearMenuItem;

    // CAB(Contextual Action Bar)
    private MenuItem selectAllItem;

    /**
     * Both are set together just before a rename task starts and are read back in onToggled, so
     * they hold the paths of the most recent rename.
     */
    private String oldFilePath = "";
    private String newFilePath = "";

    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode. While it is set, the popup
     * and the remove-favorite dialog are not offered, and view long clicks toggle selection
     * instead of playing.
     */
    private ActionMode actionMode = null;
    /**
     * Set when items are removed from favorites in the action mode; onDestroyActionMode reloads
     * the list if it is set and then resets it to false.
     */
    private boolean pendingReload = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called on this
        // fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);

        // Initialize Component in Fragment Layout
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_Favorites);
        loadingLayout = rootView.findViewById(R.id.layoutLoading_Favorite);
        noDataText = (TextView) rootView.findViewById(R.id.tvNoData_Favorite);

        setupRecycler();

        // The loading layout stays up until onListLoaded hides it and chooses between the list and
        // the empty text.
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);

        // The fragment is the task's listener, and the loaded episodes are handled in
        // onListLoaded.
        VideoListLoadTask videoListLoadTask = new VideoListLoadTask(getContext(), 1);
        videoListLoadTask.setListener(this);
        videoListLoadTask.execute();

        return rootView;

    }

    /**
     * Switches only between the empty text and the list and leaves the loading layout as it is, so
     * callers hide that first when needed.
     */
    private void updateEmptyState() {
        if (videos.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {
            noDataText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets up the list or grid layout of the video list
     */
    private void setupRecycler() {

        // Layout mode 1 is the list and any other value is the grid. The adapter is rebuilt each
        // time so its view type (1 list, 2 grid) matches the layout manager. The grid column count
        // comes from AppUtils.getGridColumnCount.
        if (SettingsPrefs.getLayoutMode(getContext()) == 1) {

            // Vertical
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            adapter = new SelectableVideoAdapter(getContext(), videos, 1);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);
            adapter.setOnItemActionListener(this);

            recyclerView.setAdapter(adapter);

        } else {

            // Grid
            GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), AppUtils.getGridColumnCount(getContext()));

            // Only the grid branch sets fixed size; the list branch keeps the RecyclerView
            // default.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mLayoutManager);

            adapter = new SelectableVideoAdapter(getContext(), videos, 2);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);
            adapter.setOnItemActionListener(this);

            recyclerView.setAdapter(adapter);
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu;
        getActivity().getMenuInflater().inflate(R.menu.menu_main_flv, menu);

        // The item's title and icon name the layout it switches to, not the current one: in list
        // mode (1) it reads Grid, and in grid mode it reads List.
        MenuItem linearItem = menu.findItem(R.id.item_Linear_Video);

        if (SettingsPrefs.getLayoutMode(getContext()) == 1) {

            linearItem.setTitle("Grid");
            linearItem.setIcon(R.drawable.ic_action_view_as_grid);

        } else {
            linearItem.setTitle("List");
            linearItem.setIcon(R.drawable.ic_action_view_as_list);
        }

        // Kept in static fields so hideMenuItems and showMenuItems can reach them; they stay null
        // until this method has run.
        linearMenuItem = menu.findItem(R.id.item_Linear_Video);
        searchMenuItem = menu.findItem(R.id.item_Seach_Video);
        sortMenuItem = menu.findItem(R.id.item_Sort_Video);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action button
        boolean isSuccess = true;
        int id = item.getItemId();

        // Search opens SearchActivity_flv and returns true without calling super.
        if (id == R.id.item_Seach_Video) {
            Intent intent = new Intent(getActivity(), SearchActivity_flv.class);
            getActivity().startActivity(intent);
        } else {
            // The sort item is not the linear item, so after the dialog is shown control also
            // reaches the else branch below, and the result comes from super.
            if (id == R.id.item_Sort_Video) {
                showSortDialog();
            }

            // List or Grid
            if (id == R.id.item_Linear_Video) {
                // The new mode is saved before setupRecycler runs, because setupRecycler reads the
                // saved mode to choose the layout manager and the adapter's view type.
                if (SettingsPrefs.getLayoutMode(getContext()) == 1) {
                    item.setTitle("List");
                    item.setIcon(R.drawable.ic_action_view_as_list);
                    SettingsPrefs.saveLayoutMode(getContext(), 2);
                    setupRecycler();
                } else {
                    item.setTitle("Grid");
                    item.setIcon(R.drawable.ic_action_view_as_grid);
                    SettingsPrefs.saveLayoutMode(getContext(), 1);
                    setupRecycler();
                }
            } else {
                isSuccess = super.onOptionsItemSelected(item);
            }

        }

        return isSuccess;

    }

    /**
     * Tapping a radio row saves the sort key at once, but the list is resorted only when one of
     * the two buttons is pressed. Closing the dialog any other way leaves the new key saved and
     * the list in its old order.
     */
    private void showSortDialog() {

        // add a radio button list
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("By Sort");

        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);

        String[] items = new String[]{" By Name ", " By Date ", " By Kind ", " By Size "};

        // The preselected row comes from getSortOption, so the keys saved here must match the
        // strings it checks exactly, including the space in "BY NAME".
        builder.setSingleChoiceItems(items, getSortOption(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        SettingsPrefs.saveSortBy(getContext(), "BY NAME");
                        break;
                    case 1:
                        SettingsPrefs.saveSortBy(getContext(), "BY_DATE");
                        break;
                    case 2:
                        SettingsPrefs.saveSortBy(getContext(), "BY_KIND");
                        break;
                    case 3:
                        SettingsPrefs.saveSortBy(getContext(), "BY_SIZE");
                        break;
                }
            }
        });

        // Each button saves the order before FileUtils.sortFiles is called on the list, then
        // refreshes the whole adapter because any row may have moved.
        builder.setPositiveButton("ASCENDING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SettingsPrefs.saveSortOrder(getContext(), "ASC");
                FileUtils.sortFiles(videos, getContext());
                adapter.notifyDataSetChanged();

            }
        });

        builder.setNegativeButton("DESCENDING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SettingsPrefs.saveSortOrder(getContext(), "DES");
                FileUtils.sortFiles(videos, getContext());
                adapter.notifyDataSetChanged();
            }
        });

        builder.show();
    }

    /**
     * Maps the saved sort key back to its radio index; a key that matches no case gives 0, the By
     * Name row.
     */
    private int getSortOption() {
        int id = 0;
        switch (SettingsPrefs.getSortBy(getContext())) {
            case "BY NAME":
                id = 0;
                break;
            case "BY_DATE":
                id = 1;
                break;
            case "BY_KIND":
                id = 2;
                break;
            case "BY_SIZE":
                id = 3;
                break;
        }

        return id;
    }


    @Override
    public void onComplete() {
        // Start
        if (recyclerView != null && loadingLayout != null) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Tải danh sách tất cả video yêu thích
     *
     * @param returnedList
     */
    @Override
    public void onListLoaded(List<Episode> returnedList) {
        // Every entry loaded here is a favorite, so each is marked favorite. Durations are read
        // per file before the first sort.
        for (int i = 0; i < returnedList.size(); i++) {
            Episode mCurrentVideo = returnedList.get(i);
            mCurrentVideo.setDuration(FileHelper.getDuration(getContext(), mCurrentVideo.getPath()));
            mCurrentVideo.setFavorite(true);
            // Items are appended, not swapped in, so a reload must clear videos first, as
            // onDestroyActionMode does before starting its task.
            videos.add(mCurrentVideo);
        }


        // The list is sorted once, after every item has been appended.
        FileUtils.sortFiles(videos, getContext());

        loadingLayout.setVisibility(View.GONE);

        updateEmptyState();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onImageClick(final ImageView view, final int position) {

        // The item's video and position are captured when the popup opens and are used when a menu
        // entry is picked.
        if (actionMode == null) {
            // Create your Episode POJO
            final Episode video = videos.get(position);

            PopupMenu popup = new PopupMenu(getContext(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_popup_video, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.itempopup_rename:
                            // The first showing has no error note; showRenameDialog calls itself
                            // with reShow true when it needs to show one.
                            showRenameDialog(video, false, "", position);
                            break;
                        case R.id.itempopup_delete:
                            confirmDelete(video, position);
                            break;
                        case R.id.itempopup_share:
                            AppUtils.shareFile(getContext(), video.getPath());
                            break;
                        case R.id.itempopup_detail:
                            showDetail(video);
                            break;
                    }

                    return true;
                }
            });

            popup.show();
        }

    }


    // Delete the video file
    private void confirmDelete(final Episode video, final int position) {
        // Only the file is deleted here; its favorite and recent records are dropped in onSelected
        // once the task reports a deletion.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getContext().getString(R.string.titleDialog_DeleteFile));
        builder.setMessage(getContext().getString(R.string.messageDialog_DeleteFile));

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The task is built with the item's position and given this fragment as callback,
                // and onSelected later removes the index it receives from videos.
                FileDeleteTask deleteTask = new FileDeleteTask(position);
                deleteTask.setCallback(FavoriteVideoFragment.this);
                deleteTask.execute(video.getPath());

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        builder.show();

    }

    // Rename the video file
    private void showRenameDialog(final Episode video, boolean reShow, String error, final int position) {

        // The extension is taken from the last dot of the file name; a name without a dot has none
        int extensionLength = video.getName().contains(".") ? video.getName().length() - video.getName().lastIndexOf(".") : 0;

        // For "clip.mp4" the editable part is "clip" and ".mp4" is kept aside, so the extension
        // can't be edited.
        final String baseName = video.getName().substring(0, video.getName().length() - extensionLength);
        // A name with no dot, such as "clip", gives an extensionLength of 0, so baseName is the
        // whole name and extension is empty; "a.tar.gz" sets aside only ".gz".
        final String extension = video.getName().substring(video.getName().length() - extensionLength);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getContext().getString(R.string.titleDialog_ReameFile));

        final EditText nameInput = new EditText(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        nameInput.setHint("File Name");
        nameInput.setHintTextColor(getResources().getColor(R.color.colorSelver));
        // The field starts with the base name and selects all of it on focus, so typing replaces
        // the whole name.
        nameInput.setText(baseName);
        nameInput.setSelectAllOnFocus(true);
        layout.addView(nameInput);

        // On a re-show the error note is added under the field; each re-show builds a new dialog
        // from scratch with the same video and position.
        if (reShow) {

            TextView noteText = new TextView(getContext());
            noteText.setGravity(4);
            noteText.setTextColor(getResources().getColor(R.color.colorNoteText));
            noteText.setText(error);
            layout.addView(noteText);

        }

        builder.setView(layout);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The input is trimmed before it is compared, so " clip " counts as unchanged for
                // base name "clip", and the dialog closes without starting a task.
                String input = nameInput.getText().toString().trim();
                boolean containsSpecialChars = FileNameValidator.containsSpecialChars(input);
                boolean isChange = true;

                if (baseName.equals(input)) {
                    isChange = false;
                }

                if (isChange) {
                    // Empty and special-character inputs reopen the dialog with a note instead of
                    // renaming. The empty check comes first, so an empty input always gets the
                    // first note.
                    if (input.equals("")) {
                        String note = getContext().getString(R.string.noteText_1_DialogRename);
                        showRenameDialog(video, true, note, position);

                    } else if (containsSpecialChars) {
                        String note = getContext().getString(R.string.noteText_2_DialogRename);
                        showRenameDialog(video, true, note, position);

                    } else {
                        // The path up to its last slash is the folder, and the kept extension
                        // goes back on. For path "/sdcard/Movies/clip.mp4" and input "trip", this
                        // gives "/sdcard/Movies/trip.mp4".
                        String newUri = video.getPath().substring(0, video.getPath().lastIndexOf("/") + 1) + input + extension;

                        // Both paths are stored before the task starts, because onToggled reads
                        // them to update the Episode and its favorite and recent records.
                        oldFilePath = video.getPath();
                        newFilePath = newUri;

                        FileRenameTask renameTask = new FileRenameTask(oldFilePath, newFilePath, position);
                        renameTask.setListener(FavoriteVideoFragment.this);
                        renameTask.execute();

                    }

                }

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        builder.show();

    }


    // Details of the video file
    private void showDetail(Episode video) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getContext().getString(R.string.titleDialog_Detail));

        TextView detailText = new TextView(getContext());
        detailText.setPadding(50, 50, 50, 50);

        String details = "File name : " + video.getName() + "\n";
        details += "Path : " + video.getPath() + "\n";
        // The size is formatted from the file at the path, and the duration is the value set on
        // the Episode in onListLoaded.
        details += "File size : " + FileHelper.formatSize(video.getPath()) + "\n";
        details += "Duration : " + video.getDuration();

        detailText.setTextSize(AppUtils.pxToDp(getContext(), getContext().getResources().getDimension(R.dimen.textsize_Detail)));
        detailText.setText(details);
        builder.setView(detailText);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        builder.show();

    }


    @Override
    public void onImageLongClick(final ImageView view, final int position) {
        // No file task is started here; only the favorite record is removed, and the file stays
        // where it is.
        if (actionMode == null) {

            // Create your Episode POJO

            final Episode video = videos.get(position);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle(getContext().getString(R.string.titleDialog_DeleteFav));
            builder.setMessage(getContext().getString(R.string.messageDialog_DeleteFavorite));

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The item leaves the list only if removeFavorite returns true, and the whole
                    // adapter is refreshed because the rows after it shift.
                    if (FavoriteRecentDao.removeFavorite(getContext(), video)) {
                        videos.remove(position);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    }

                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            });

            builder.show();
        }

    }


    /**
     * Toggles one position and retitles the mode with the new count, for example "3 item". It
     * needs actionMode to be set, so it is only called while the mode is open.
     */
    private void updateSelection(int position) {
        adapter.toggleSelection(position);
        String title = adapter.getSelectedCount() + " item";
        actionMode.setTitle(title);
    }

    @Override
    public void onViewLongClick(View view, int position) {
        // If the user is in 'action mode'
        if (actionMode != null) {
            // Force a toggle of the selected state
            updateSelection(position);

            // The select-all item reads Deselect only when every item in videos is selected.
            if (adapter.getSelectedCount() == videos.size()) {
                selectAllItem.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_remove));
                selectAllItem.setTitle("Deselect");
            } else {
                selectAllItem.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_select_all));
                selectAllItem.setTitle("Select All");
            }

            // Deselecting the last item ends the mode, and onDestroyActionMode then clears the
            // selection.
            if (adapter.getSelectedCount() == 0) {
                actionMode.finish();
            }
        } else {

            // Outside action mode the video plays: its path goes to PlayVideoActivity_flv in the
            // "FilePath" extra.
            Episode currentVideo = videos.get(position);

            Intent intent = new Intent(getActivity(), PlayVideoActivity_flv.class);
            intent.putExtra("FilePath", currentVideo.getPath());
            getActivity().startActivity(intent);

        }

    }


    @Override
    public void onItemClick(View view, int position) {
        // A new mode would end the open one and clear its selection
        if (actionMode == null) {
            ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        }

        // startSupportActionMode calls onCreateActionMode before it returns, so actionMode and
        // selectAllItem are set by the time this runs.
        updateSelection(position);

        if (adapter.getSelectedCount() == videos.size()) {
            selectAllItem.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_remove));
            selectAllItem.setTitle("Deselect");
        } else {
            selectAllItem.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_select_all));
            selectAllItem.setTitle("Select All");
        }

    }


    @Override
    public void onSelected(boolean deleted, int position) {
        // The item is looked up before the deleted check. Its favorite and recent records and its
        // list entry are removed only when the file was deleted; a failed delete changes nothing.
        Episode mVideo = videos.get(position);

        if (deleted) {
            Toast.makeText(getContext(), R.string.str_Toast_deleteFileSuccess, Toast.LENGTH_SHORT).show();

            FavoriteRecentDao.removeFavorite(getContext(), mVideo);
            FavoriteRecentDao.removeRecent(getContext(), mVideo);
            videos.remove(position);
            // notifyItemRemoved lets the adapter shift the rows after the removed one without
            // rebinding the whole list.
            adapter.notifyItemRemoved(position);
            updateEmptyState();
        }
    }


    @Override
    public void onToggled(boolean done, int position) {
        Episode mVideo = videos.get(position);

        if (!done) {
            // A failed rename reopens the dialog for the same item with the third note.
            showRenameDialog(mVideo, true, getContext().getString(R.string.noteText_3_DialogRemane), position);

        } else {
            // newFilePath is from the last rename started in showRenameDialog.
            File file = new File(newFilePath);

            // The name and path are rebuilt from newFilePath, so for "/sdcard/Movies/trip.mp4" the
            // name becomes "trip.mp4".
            mVideo.setName(file.getName());
            mVideo.setPath(file.getAbsolutePath());

            // Update the favorite entry with the new path
            if (mVideo.isFavorite()) {
                FavoriteRecentDao.updateFavoritePath(getContext(), oldFilePath, newFilePath);
            }
            // Update the recent entry with the new path
            if (FavoriteRecentDao.isRecent(getContext(), oldFilePath)) {
                FavoriteRecentDao.updateRecentPath(getContext(), oldFilePath, newFilePath);
            }

            videos.set(position, mVideo);

            // When sorting by name the renamed item may change place, so the list is resorted and
            // fully refreshed; under any other key only its row is redrawn.
            if (SettingsPrefs.getSortBy(getContext()).equals("BY NAME")) {
                FileUtils.sortFiles(videos, getContext());
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }

        }
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Stored so the rest of the fragment can tell that the mode is open and can change its
        // title.
        actionMode = mode;

        actionMode.getMenuInflater().inflate(R.menu.menu_cab, menu);

        // onItemClick and onViewLongClick use selectAllItem to switch between Select All and
        // Deselect.
        selectAllItem = menu.findItem(R.id.item_selectAll_cab);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Hides the activity's static action bar while the mode is open; onDestroyActionMode shows
        // it again.
        MainActivity_flv.actionBar.hide();
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.item_delete_cab) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle(getContext().getString(R.string.titleDialog_DeleteFav));
            builder.setMessage(getContext().getString(R.string.messageDialog_DeleteFavorite));

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Each selected index is read against the list as it stands, because nothing
                    // is removed from videos here; the entries leave only when the reload runs.
                    List<Integer> selectedItems = adapter.getSelectedIds();

                    // Remove video from favorites
                    for (int i = 0; i < selectedItems.size(); i++) {
                        Episode video = videos.get(selectedItems.get(i));
                        FavoriteRecentDao.removeFavorite(getContext(), video);
                    }

                    // Finishing the mode calls onDestroyActionMode, which clears the selection
                    // and, because pendingReload is set, reloads the favorites.
                    pendingReload = true;
                    mode.finish();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.show();

        }

        // Click vào action bar SelectAll
        if (id == R.id.item_selectAll_cab) {
            // If every item is already selected, the press deselects: the selection is cleared and
            // the mode ends. Otherwise every item is selected and the title shows the full count.
            boolean isDeselect = adapter.getSelectedCount() == videos.size();

            if (isDeselect) {
                adapter.clearSelection();
                item.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_select_all));
                item.setTitle("Select All");
                mode.finish();
            } else {
                adapter.selectAll();
                String title = adapter.getSelectedCount() + " item";
                actionMode.setTitle(title);

                item.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_remove));
                item.setTitle("Deselect");
            }

        }
        // Returns true for every item, whether or not it matched one of the ids above.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

        // Runs every time the mode ends, whether through finish() or because the user closed it.
        // It restores the action bar, drops the mode and clears the selection.
        MainActivity_flv.actionBar.show();
        actionMode = null;
        adapter.clearSelection();

        if (pendingReload) {
            // videos is cleared before the task starts, so onListLoaded, which appends, begins
            // from an empty list. pendingReload is reset afterward so that later closes do not
            // reload.
            videos.clear();
            VideoListLoadTask videoListLoadTask = new VideoListLoadTask(getContext(), 1);
            videoListLoadTask.setListener(this);
            videoListLoadTask.execute();
        }

        pendingReload = false;
    }


    /**
     * Requires onCreateOptionsMenu to have run first, because the static menu fields are null
     * before that.
     */
    public static void hideMenuItems() {
        sortMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        linearMenuItem.setVisible(false);
    }

    /**
     * Has the same precondition as hideMenuItems and makes the sort, search and layout items
     * visible again.
     */
    public static void showMenuItems() {
        sortMenuItem.setVisible(true);
        searchMenuItem.setVisible(true);
        linearMenuItem.setVisible(true);
    }


}
