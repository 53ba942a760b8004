/*
 * Lets the user walk device storage from the external storage directory, with a horizontal
 * breadcrumb row above the entries of the current directory. Opening a folder entry or a
 * breadcrumb starts a FolderScanTask with this fragment as listener, and onListLoaded refills the
 * fileItems list that the folder adapter shares; breadcrumbs are appended or trimmed alongside.
 * Delete and rename run as background tasks given this fragment as callback: onSelected removes a
 * deleted row, and onToggled applies a rename using the oldPath and newPath fields set just before
 * the task started. Favorite and recent records kept by FavoriteRecentDao follow deletes and
 * renames of videos, and the sort and layout choices are read back from SettingsPrefs whenever the
 * menu, dialog or list is rebuilt.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnImageClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnListLoadedListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnSelectionListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnToggleListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewLongClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.ChannelLink;
import com.beldenix.viet.tivionline.phimmoi.com.object.AppUtils;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.media.FolderAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.media.PathAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileUtils;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileNameValidator;
import com.beldenix.viet.tivionline.phimmoi.com.utils.SettingsPrefs;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileDeleteTask;
import com.beldenix.viet.tivionline.phimmoi.com.task.FolderScanTask;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileRenameTask;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.PlayVideoActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.SearchActivity_flv;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Browser over device storage: a breadcrumb row of ChannelLink entries on top and the current
 * directory's entries below. Each Episode stands for one file-system entry; a directory's size is
 * its item count.
 */
public class FolderFragment extends Fragment implements OnSelectionListener,
        OnListLoadedListener, OnToggleListener, OnImageClickListener,
        OnViewClickListener, OnViewLongClickListener {

    /**
     * Grid or list of the current directory's entries; updateLayoutManager gives it a new adapter
     * each time the layout mode changes.
     */
    private RecyclerView recyclerView;
    /**
     * Shown in place of recyclerView while a scan is pending: onComplete switches to it and
     * onListLoaded switches back.
     */
    private View loadingView;
    /**
     * Entries of the directory on screen. The adapter holds this same list, so it is cleared and
     * refilled in place rather than reassigned, and positions passed to the adapter callbacks
     * index into it.
     */
    private List<Episode> fileItems = new ArrayList<>();
    private FolderAdapter fileAdapter = null;

    private RecyclerView pathRecyclerView;
    /**
     * Breadcrumb entries; index 0 is always the "Root" entry, which carries no path, and each later
     * entry holds a name and a path. Shared with the adapter, so it is only changed in
     * place.
     */
    private List<ChannelLink> pathItems = new ArrayList<>();
    private PathAdapter pathAdapter = null;

    /**
     * Source and target of the latest rename request, set just before a FileRenameTask starts.
     * onToggled reads whatever these hold when it runs, both to rebuild the entry and to move
     * favorite and recent records.
     */
    private String oldPath = "", newPath = "";

    /**
     * Gate for onViewLongClick: cleared after each handled press and set back 500 ms later through
     * timer and handler, so a quick repeat press does not start a second scan or player.
     */
    private boolean clickEnabled = true;
    /**
     * Daemon timer, so pending reset tasks do not keep the process alive; it only schedules
     * ClickResetTask.
     */
    Timer timer = new Timer("timer", true);

    /**
     * Built when the fragment is constructed, so it delivers to that thread's looper.
     * ClickResetTask runs on the timer thread and goes through this handler, so clickEnabled is
     * set back on the looper thread. Any message re-enables clicks.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            clickEnabled = true;
        }
    };

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu for this fragment. The root
     * entries are loaded here, before any view exists, so the adapters made in onCreateView start
     * out holding them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        loadStorageRoots();
    }

    /**
     * Builds the top level: appends the Root breadcrumb and one Sdcard folder entry for the
     * external storage directory. It appends without clearing, so callers must start from empty
     * lists, as onViewClick does by clearing both first.
     */
    private void loadStorageRoots() {
        ChannelLink rootPathItem = new ChannelLink();
        rootPathItem.setName("Root");
        pathItems.add(rootPathItem);

        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        Episode item = new Episode();
        item.setName("Sdcard");
        item.setPath(sdCardPath);
        item.setFolder(true);
        item.setVideo(false);
        // showFolderDetail prints the number of entries as the size.
        item.setSize(FileUtils.countFiles(sdCardPath));
        fileItems.add(item);
    }

    /**
     * Inflates the layout, builds the entry adapter for the stored layout mode and attaches the
     * breadcrumb adapter with a horizontal LinearLayoutManager. The list starts visible and the
     * loading view hidden, since the root entries are already in fileItems.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_folder, container,
                false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Folder);
        loadingView = view.findViewById(R.id.layoutLoading_Folder);

        updateLayoutManager();

        pathRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPath_Folder);

        // PathAdapter gets the pathItems list itself, so addPathItem and removePathItemsAfter only
        // have to notify it after changing the list.
        pathAdapter = new PathAdapter(getContext(), pathItems);
        pathAdapter.setOnPathClickListener(this);
        LinearLayoutManager pathStorage = new LinearLayoutManager(
                getActivity());
        pathStorage.setOrientation(LinearLayoutManager.HORIZONTAL);
        pathRecyclerView.setLayoutManager(pathStorage);
        pathRecyclerView.setAdapter(pathAdapter);

        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        return view;
    }

    /**
     * Stored layout mode 1 gives a vertical list; any other value gives a grid whose column count
     * comes from AppUtils. Each call makes a new FolderAdapter over the same fileItems list, with
     * style 1 or 2 to match, and registers this fragment again as its listener, so switching modes
     * redraws without rescanning.
     */
    private void updateLayoutManager() {
        if (SettingsPrefs.getLayoutMode(getContext()) == 1) {
            LinearLayoutManager linearStorage = new LinearLayoutManager(
                    getActivity());
            recyclerView.setLayoutManager(linearStorage);

            fileAdapter = new FolderAdapter(getContext(), fileItems, 1);
            fileAdapter.setOnItemClickListener(FolderFragment.this);
            fileAdapter.setOnItemActionListener(FolderFragment.this);
            recyclerView.setAdapter(fileAdapter);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(
                    getContext(), AppUtils.getGridColumnCount(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            fileAdapter = new FolderAdapter(getContext(), fileItems, 2);
            fileAdapter.setOnItemClickListener(FolderFragment.this);
            fileAdapter.setOnItemActionListener(FolderFragment.this);
            recyclerView.setAdapter(fileAdapter);
        }
    }

    /**
     * Static so hideMenuItems and showMenuItems can be called without an instance; they stay null
     * until onCreateOptionsMenu has run and are replaced each time a new menu is built.
     */
    public static MenuItem viewModeMenuItem, sortMenuItem, searchMenuItem;

    /**
     * The view-mode item is labelled with the mode it would switch to: in list mode (1) it reads
     * Grid, in any other mode List.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater()
                .inflate(R.menu.menu_main_flv, menu);

        MenuItem item = menu.findItem(R.id.item_Linear_Video);

        if (SettingsPrefs.getLayoutMode(getContext()) == 1) {
            item.setTitle("Grid");
            item.setIcon(R.drawable.ic_action_view_as_grid);
        } else {
            item.setTitle("List");
            item.setIcon(R.drawable.ic_action_view_as_list);
        }

        viewModeMenuItem = menu.findItem(R.id.item_Linear_Video);
        searchMenuItem = menu.findItem(R.id.item_Seach_Video);
        sortMenuItem = menu.findItem(R.id.item_Sort_Video);
    }

    /**
     * Xu kien khi chon item menu Option
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and the layout toggle report the event as handled themselves; sort and unknown
        // items return the superclass result.
        boolean returnValue = true;

        switch (item.getItemId()) {
            // Search opens a separate activity; the list in this fragment is left as it is.
            case R.id.item_Seach_Video:
                Intent iSearch = new Intent(getActivity(),
                        SearchActivity_flv.class);
                getActivity().startActivity(iSearch);
                break;

            case R.id.item_Sort_Video:
                showSortDialog();
                returnValue = super.onOptionsItemSelected(item);
                break;

            case R.id.item_Linear_Video:
                // Flips the stored mode between 1 and 2, relabels the item with the mode it would
                // switch to next, then rebuilds the adapter through updateLayoutManager.
                if (SettingsPrefs.getLayoutMode(getContext()) == 1) {
                    item.setTitle("List");
                    item.setIcon(R.drawable.ic_action_view_as_list);
                    SettingsPrefs.saveLayoutMode(getContext(), 2);
                    updateLayoutManager();
                } else {
                    item.setTitle("Grid");
                    item.setIcon(R.drawable.ic_action_view_as_grid);
                    SettingsPrefs.saveLayoutMode(getContext(), 1);
                    updateLayoutManager();
                }
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * Picking a radio item only stores the sort key; the list is re-sorted when one of the two
     * buttons stores the order and calls FileUtils.sortFiles. Closing the dialog another way
     * leaves the on-screen order unchanged while the new key is already saved.
     */
    private void showSortDialog() {
        AlertDialog.Builder dl = new AlertDialog.Builder(getContext());

        dl.setTitle("By Sort");

        RadioGroup rg = new RadioGroup(
                getContext());
        rg.setOrientation(RadioGroup.HORIZONTAL);

        // The preselected item comes from getSortIndex, so this item order must stay in step with
        // its index mapping and with the strings stored below.
        dl.setSingleChoiceItems(
                new CharSequence[]{
                        " By Name ", " By Date ",
                        " By Kind ", " By Size "
                }, getSortIndex(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The name key is stored with a space, unlike the other keys;
                                // getSortIndex and onToggled compare against exactly this string.
                                SettingsPrefs.saveSortBy(getContext(), 
                                        "BY NAME");
                                break;
                            case 1:
                                SettingsPrefs.saveSortBy(getContext(), 
                                        "BY_DATE");
                                break;
                            case 2:
                                SettingsPrefs.saveSortBy(getContext(), 
                                        "BY_KIND");
                                break;
                            case 3:
                                SettingsPrefs.saveSortBy(getContext(), 
                                        "BY_SIZE");
                                break;
                        }
                    }
                });

        dl.setPositiveButton("ASCENDING", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsPrefs.saveSortOrder(getContext(), 
                        "ASC");
                // sortFiles reorders fileItems in place, so one full notify is enough to redraw.
                FileUtils.sortFiles(fileItems, getContext());
                fileAdapter.notifyDataSetChanged();
            }
        });

        dl.setNegativeButton("DESCENDING", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsPrefs.saveSortOrder(getContext(), 
                        "DES");
                FileUtils.sortFiles(fileItems, getContext());
                fileAdapter.notifyDataSetChanged();
            }
        });
        dl.show();
    }

    /**
     * Maps the stored sort key back to its dialog index: BY NAME 0, BY_DATE 1, BY_KIND 2, BY_SIZE
     * 3. A key matching none of these keeps the default 0.
     */
    private int getSortIndex() {
        String value = SettingsPrefs.getSortBy(getContext());

        int index = 0;

        switch (value) {
            case "BY NAME":
                index = 0;
                break;
            case "BY_DATE":
                index = 1;
                break;
            case "BY_KIND":
                index = 2;
                break;
            case "BY_SIZE":
                index = 3;
                break;
        }
        return index;
    }

    /**
     * Switches to the loading view; onListLoaded switches back. The null checks are there because
     * both views are only assigned in onCreateView.
     */
    @Override
    public void onComplete() {
        if (recyclerView != null && loadingView != null) {
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the current entries with a scan result. Durations are looked up only for video
     * files, the list is sorted by the stored preference, and videos whose full path is in the
     * favorites list are marked favorite.
     */
    @Override
    public void onListLoaded(List<Episode> list) {
        // Cleared in place so the adapter, which holds this list, sees the new contents after the
        // notify below.
        fileItems.clear();

        for (int i = 0; i < list.size(); i++) {
            Episode f = list.get(i);

            // Durations come from FileHelper one call per video; folders and other entries keep
            // whatever the scan gave them.
            if (f.isVideo()) {
                f.setDuration(FileHelper.getDuration(getContext(), f.getPath()));
            }

            fileItems.add(f);
        }

        // Sorted before favorites are marked; marking does not move entries, so the sorted order
        // holds.
        FileUtils.sortFiles(fileItems, getContext());

        List<String> paths = FavoriteRecentDao.getFavoritePaths(getContext());

        // Compares each video's full path with every favorite path; a match sets the flag and a
        // miss leaves it as the scan set it. Example: with favorites /a/x.mp4 and /b/y.mp4, only a
        // video whose path equals one of them exactly is marked.
        for (int i = 0; i < fileItems.size(); i++) {
            Episode fileItem = fileItems.get(i);

            if (fileItem.isVideo()) {
                for (int j = 0; j < paths.size(); j++) {
                    if (paths.get(j).equals(fileItem.getPath())) {
                        fileItems.get(i).setFavorite(true);
                    }
                }
            }
        }

        // Shows the refreshed list again in place of the loading view set by onComplete.
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        // fileAdapter stays null until onCreateView has built it.
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping an entry's image opens a popup for its kind: delete, rename, share and details for a
     * video; delete, rename and details for a folder. The two checks are separate, so an entry
     * that is neither gets no popup.
     */
    @Override
    public void onImageClick(final ImageView imageView, final int position) {
        final Episode fileItem = fileItems.get(position);

        if (fileItem.isVideo()) {
            PopupMenu popupMenu = new PopupMenu(
                    getContext(), imageView);

            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.menu_popup_video, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.itempopup_delete:

                            showDeleteFileDialog(fileItem, position);

                            break;
                        case R.id.itempopup_rename:
                            // false and an empty note open the rename dialog without a warning
                            // line.
                            showRenameFileDialog(fileItem, false, "", position);

                            break;
                        case R.id.itempopup_share:
                            AppUtils.shareFile(getContext(), fileItem.getPath());

                            break;
                        case R.id.itempopup_detail:
                            showFileDetail(fileItem);

                            break;
                    }
                    return true;
                }
            });

            popupMenu.show();
        }

        if (fileItem.isFolder()) {
            PopupMenu popupMenu = new PopupMenu(
                    getContext(), imageView);

            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.menu_popup_folder, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.itempopup_delete_folder:
                            showDeleteFolderDialog(fileItem, position);

                            break;
                        case R.id.itempopup_rename_folder:
                            showRenameFolderDialog(fileItem, false, "", position);

                            break;
                        case R.id.itempopup_detail_folder:
                            showFolderDetail(fileItem);

                            break;
                    }
                    return true;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Yes starts a FileDeleteTask with the path to delete and the row position, which is how the
     * result can remove the matching row. The position is the one captured when the popup was
     * opened.
     */
    private void showDeleteFileDialog(final Episode f, final int position) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getContext());

        deleteDialog.setTitle(getContext().getString(
                R.string.titleDialog_DeleteFile));

        deleteDialog.setMessage(getContext().getString(
                R.string.messageDialog_DeleteFile));

        deleteDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileDeleteTask delete = new FileDeleteTask(position);
                        delete.setCallback(FolderFragment.this);
                        delete.execute(f.getPath());
                    }
                });

        deleteDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        deleteDialog.show();
    }

    /**
     * Renames keep the extension by treating the name from its last dot on as the
     * extension. Invalid input reopens the dialog with the note shown under the field.
     */
    private void showRenameFileDialog(final Episode f, boolean isNote, String note, final int position) {
        // Example: "clip.mp4" is split into "clip" for editing and ".mp4" to be added back; a name
        // without a dot has no extension.
        final int dot = f.getName().contains(".") ? f.getName().lastIndexOf(".") : f.getName().length();
        final String nameWithoutExt = f.getName().substring(0, dot);
        final String ext = f.getName().substring(dot);

        AlertDialog.Builder renameDialog = new AlertDialog.Builder(getContext());

        renameDialog.setTitle(getContext().getString(
                R.string.titleDialog_ReameFile));

        final EditText fileName = new EditText(
                getContext());

        LinearLayout layout = new LinearLayout(
                getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        fileName.setHint("File Name");
        fileName.setHintTextColor(getResources().getColor(
                R.color.colorSelver));
        // Only the base name is editable; ext is added back when the new path is built, so the
        // extension cannot be changed here.
        fileName.setText(nameWithoutExt);
        fileName.setSelectAllOnFocus(true);

        layout.addView(fileName);

        // Set when the dialog is reopened after invalid input or a failed rename, to show why.
        if (isNote) {
            TextView tvNote = new TextView(getContext());
            tvNote.setGravity(4);
            tvNote.setTextColor(getResources().getColor(
                    R.color.colorNoteText));
            tvNote.setText(note);
            layout.addView(tvNote);
        }

        renameDialog.setView(layout);

        renameDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text is checked in order: an unchanged base name closes the
                        // dialog with nothing done, empty text reopens it with the first note,
                        // special characters reopen it with the second, and anything else starts
                        // the rename.
                        String edtText = fileName.getText().toString().trim();
                        boolean containsSC = FileNameValidator.containsSpecialChars(edtText);

                        if (!nameWithoutExt.equals(edtText)) {
                            if (edtText.equals("")) {
                                String noteText_1 = getContext().getString(
                                        R.string.noteText_1_DialogRename);

                                showRenameFileDialog(f, true, noteText_1, position);
                            } else {
                                if (containsSC) {
                                    String noteText_2 = getContext().getString(
                                            R.string.noteText_2_DialogRename);

                                    showRenameFileDialog(f, true, noteText_2, position);
                                } else {
                                    // Keeps the directory part up to and including the last slash.
                                    // Example: path /sdcard/Movies/clip.mp4 with input trip gives
                                    // /sdcard/Movies/trip.mp4.
                                    String substring = f.getPath().substring(0,
                                            f.getPath().lastIndexOf("/") + 1);
                                    String newPath = substring + edtText + ext;

                                    // Stored in the fields before the task runs because onToggled
                                    // uses them to update the entry and the favorite and recent
                                    // paths.
                                    oldPath = f.getPath();
                                    FolderFragment.this.newPath = newPath;

                                    FileRenameTask rename = new FileRenameTask(oldPath,
                                            FolderFragment.this.newPath, position);
                                    rename.setListener(FolderFragment.this);
                                    rename.execute();
                                }
                            }
                        }
                    }
                });

        renameDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        renameDialog.show();
    }

    /**
     * Shows name, path, a size formatted by FileHelper from the path, and the stored duration,
     * which onListLoaded sets only for videos.
     */
    private void showFileDetail(Episode file) {
        AlertDialog.Builder detailDialog = new AlertDialog.Builder(getContext());

        detailDialog.setTitle(getContext().getString(
                R.string.titleDialog_Detail));

        TextView detailView = new TextView(getContext());
        detailView.setPadding(50, 50, 50, 50);

        String detail = "Name : " + file.getName() + "\n";
        detail += "Path : " + file.getPath() + "\n";
        detail += "Size : " + FileHelper.formatSize(file.getPath()) + "\n";
        detail += "Duration : " + file.getDuration();

        // The dimension resource is converted with AppUtils.pxToDp before being passed to
        // setTextSize.
        float size = AppUtils.pxToDp(getContext(), getContext().getResources()
                .getDimension(R.dimen.textsize_Detail));

        detailView.setTextSize(size);
        detailView.setText(detail);

        detailDialog.setView(detailView);

        detailDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        detailDialog.show();
    }

    /**
     * Same flow as the file delete, with directory texts; the path and position go to the same
     * FileDeleteTask and the same fragment callback.
     */
    private void showDeleteFolderDialog(final Episode f, final int position) {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getContext());

        deleteDialog.setTitle(getContext().getString(
                R.string.titleDialog_DeleteDir));

        deleteDialog.setMessage(getContext().getString(
                R.string.messageDialog_DeleteDir));

        deleteDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileDeleteTask delete = new FileDeleteTask(position);
                        delete.setCallback(FolderFragment.this);
                        delete.execute(f.getPath());
                    }
                });

        deleteDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        deleteDialog.show();
    }

    /**
     * Unlike the file dialog, the whole name is edited and compared, since a directory name is not
     * split at a dot.
     */
    private void showRenameFolderDialog(final Episode f, boolean isNote, String noteText, final int position) {
        AlertDialog.Builder renameDialog = new AlertDialog.Builder(getContext());

        renameDialog.setTitle(getContext().getString(
                R.string.titleDialog_ReameFile));

        final EditText fileName = new EditText(
                getContext());

        LinearLayout layout = new LinearLayout(
                getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        fileName.setHint("Directiry Name");
        fileName.setHintTextColor(getResources().getColor(
                R.color.colorSelver));
        fileName.setText(f.getName());
        fileName.setSelectAllOnFocus(true);

        layout.addView(fileName);

        if (isNote) {
            TextView tvNote = new TextView(getContext());
            tvNote.setGravity(4);
            tvNote.setTextColor(getResources().getColor(
                    R.color.colorNoteText));
            tvNote.setText(noteText);
            layout.addView(tvNote);
        }

        renameDialog.setView(layout);

        renameDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String edtText = fileName.getText().toString().trim();
                        boolean containsSC = FileNameValidator.containsSpecialChars(edtText);

                        // Same checks as for files, against the full name: unchanged does nothing,
                        // empty or special characters reopen with a note, otherwise the rename
                        // keeps the parent. Example: /sdcard/Old with input New gives /sdcard/New.
                        if (!f.getName().equals(edtText)) {
                            if (edtText.equals("")) {
                                String fileNoteText = getContext().getString(
                                        R.string.noteText_DialogRename_directory);

                                showRenameFolderDialog(f, true, fileNoteText, position);
                            } else {
                                if (containsSC) {
                                    String fileNoteText = getContext().getString(
                                            R.string.noteText2_DialogRename_directory);

                                    showRenameFolderDialog(f, true, fileNoteText, position);
                                } else {
                                    String substring = f.getPath().substring(0,
                                            f.getPath().lastIndexOf("/") + 1);
                                    String newPath = substring + edtText;

                                    oldPath = f.getPath();
                                    FolderFragment.this.newPath = newPath;

                                    FileRenameTask rename = new FileRenameTask(oldPath,
                                            FolderFragment.this.newPath, position);
                                    rename.setListener(FolderFragment.this);
                                    rename.execute();
                                }
                            }
                        }
                    }
                });

        renameDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        renameDialog.show();
    }

    /**
     * Size here is the stored entry count, so the line reads, for example, Size : 12 item.
     */
    private void showFolderDetail(Episode file) {
        AlertDialog.Builder detailDialog = new AlertDialog.Builder(getContext());

        detailDialog.setTitle(getContext().getString(
                R.string.titleDialog_Detail));

        TextView detailView = new TextView(getContext());
        detailView.setPadding(50, 50, 50, 50);

        String detail = "Name : " + file.getName() + "\n";
        detail += "Path : " + file.getPath() + "\n";
        detail += "Size : " + file.getSize() + " item" + "\n";

        float size = AppUtils.pxToDp(getContext(), getContext().getResources()
                .getDimension(R.dimen.textsize_Detail));

        detailView.setTextSize(size);
        detailView.setText(detail);

        detailDialog.setView(detailView);

        detailDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        detailDialog.show();
    }

    /**
     * Long-pressing an entry's image toggles its favorite state: an existing favorite is removed
     * only after a confirmation dialog, a non-favorite is added at once. The icon and the item's
     * flag change only when FavoriteRecentDao reports success.
     */
    @Override
    public void onImageLongClick(final ImageView imageView, final int position) {
        final Episode item = fileItems.get(position);

        if (FavoriteRecentDao.isFavorite(getContext(),
                item.getPath())) {
            AlertDialog.Builder dl = new AlertDialog.Builder(getContext());

            dl.setTitle(getContext().getString(
                    R.string.titleDialog_DeleteFav));

            dl.setMessage(getContext().getString(
                    R.string.messageDialog_DeleteFavorite));

            dl.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (FavoriteRecentDao
                                    .removeFavorite(getContext(), item)) {
                                Toast.makeText(getContext(), 
                                        R.string.str_Toast_DeleteFav_Success,
                                        Toast.LENGTH_SHORT).show();
                                imageView
                                        .setImageResource(R.mipmap.ic_non_favorite);
                                item.setFavorite(false);
                            }
                        }
                    });

            dl.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            dl.show();
        } else {
            if (FavoriteRecentDao.addFavorite(getContext(), item)) {
                Toast.makeText(getContext(), 
                        R.string.str_Toast_AddFav_Success,
                        Toast.LENGTH_SHORT).show();
                imageView.setImageResource(R.mipmap.ic_favorite);
                item.setFavorite(true);
            }
        }
    }

    /**
     * Opens an entry, gated by clickEnabled. With only the Root crumb present the list holds just
     * the Sdcard item, so only position 0 is acted on: it adds the Sdcard crumb and scans external
     * storage. Deeper down, a folder is scanned and added as a crumb, and a video goes to the
     * player activity under the FilePath extra.
     */
    @Override
    public void onViewLongClick(View view, int position) {
        if (clickEnabled) {
            if (pathItems.size() == 1) {
                if (position == 0) {
                    String sdCardPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();

                    ChannelLink pathItem = new ChannelLink();
                    pathItem.setPath(sdCardPath);
                    pathItem.setName("Sdcard");
                    pathItems.add(pathItem);
                    pathAdapter.notifyDataSetChanged();

                    FolderScanTask task = new FolderScanTask();
                    task.setListener(this);
                    task.execute(sdCardPath);

                    clickEnabled = false;
                    timer.schedule(new ClickResetTask(), 500);
                }
            } else {
                // Both checks run, and clicks are disabled afterwards even when the entry is
                // neither folder nor video.
                Episode file = fileItems.get(position);
                if (file.isFolder()) {
                    FolderScanTask task = new FolderScanTask();
                    task.setListener(this);
                    task.execute(file.getPath());
                    addPathItem(file.getName(), file.getPath());
                }

                if (file.isVideo()) {
                    Intent playerActivity = new Intent(getActivity(),
                            PlayVideoActivity_flv.class);
                    playerActivity.putExtra("FilePath", file.getPath());
                    getActivity().startActivity(playerActivity);
                }

                // Ignore further clicks until the timer re-enables them
                clickEnabled = false;
                timer.schedule(new ClickResetTask(), 500);
            }
        }
    }

    /**
     * Handles a breadcrumb tap, with position indexing pathItems. Root rebuilds the top level from
     * scratch instead of scanning; any other crumb rescans its stored path and drops the crumbs
     * after it.
     */
    @Override
    public void onViewClick(View view, int position) {
        ChannelLink pathItem = pathItems.get(position);

        if (position == 0) {
            fileItems.clear();
            pathItems.clear();
            loadStorageRoots();
            fileAdapter.notifyDataSetChanged();
            pathAdapter.notifyDataSetChanged();
        } else {
            FolderScanTask task = new FolderScanTask();
            task.setListener(this);
            task.execute(pathItem.getPath());
            // Example: with Root, Sdcard, Movies, Clips and a tap on index 1, indexes 3 and 2 are
            // removed, leaving Root and Sdcard.
            removePathItemsAfter(position);
        }

    }

    /**
     * Appends a crumb and scrolls the breadcrumb row to index size - 1 so the newest crumb is
     * visible.
     */
    private void addPathItem(String name, String path) {
        ChannelLink pathItem = new ChannelLink();
        pathItem.setName(name);
        pathItem.setPath(path);
        pathItems.add(pathItem);
        pathAdapter.notifyDataSetChanged();
        pathRecyclerView.scrollToPosition(pathItems.size() - 1);
    }

    /**
     * Removes from the end down to pos + 1, so the remaining indexes stay valid while removing; a
     * tap on the last crumb removes nothing.
     */
    private void removePathItemsAfter(int pos) {
        for (int i = pathItems.size() - 1; i > pos; i--) {
            pathItems.remove(i);
        }
        pathAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a delete result. On true, a video's favorite and recent records are dropped first,
     * then the success toast is shown and the row is removed with an item-level notify; on false
     * nothing changes.
     */
    @Override
    public void onSelected(boolean isSelected, int position) {
        Episode file = fileItems.get(position);
        if (isSelected) {

            if (file.isVideo()) {

                FavoriteRecentDao
                        .removeFavorite(getContext(), file);
                FavoriteRecentDao
                        .removeRecent(getContext(), file);

            }

            Toast.makeText(getContext(), 
                    R.string.str_Toast_deleteFileSuccess,
                    Toast.LENGTH_SHORT).show();

            fileItems.remove(position);
            fileAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Applies a rename result for the row at position. Failure reopens the matching dialog with a
     * note so the user can try another name.
     */
    @Override
    public void onToggled(boolean isSuccess, int position) {
        final Episode fileItem = fileItems.get(position);

        if (!isSuccess) {
            if (fileItem.isVideo()) {
                String noteText = getContext().getString(
                        R.string.noteText_3_DialogRemane);

                // Files get the third rename note; directories get a literal message instead.
                showRenameFileDialog(fileItem, true, noteText, position);
            } else {
                showRenameFolderDialog(fileItem, true, "Directory Name Was Exists", position);
            }
        } else {
            // Name and path are rebuilt from the newPath field through java.io.File, so the name
            // is the last path segment; the field must still hold the target of this rename.
            final File newFilePath = new File(newPath);
            fileItem.setName(newFilePath.getName());
            fileItem.setPath(newFilePath.getAbsolutePath());

            if (fileItem.isVideo()) {
                // Favorite paths are moved only when the in-memory flag is set, while recent paths
                // are checked against FavoriteRecentDao directly.
                if (fileItem.isFavorite()) {
                    FavoriteRecentDao
                            .updateFavoritePath(getContext(), oldPath,
                                    newPath);
                }

                if (FavoriteRecentDao.isRecent(getContext(), oldPath)) {
                    FavoriteRecentDao.updateRecentPath(
                            getContext(), oldPath, newPath);
                }
            }

            fileItems.set(position, fileItem);

            // Under name sorting the renamed entry may change place, so the whole list is
            // re-sorted and redrawn; under any other key only this row is refreshed.
            if (SettingsPrefs.getSortBy(getContext())
                    .equals("BY NAME")) {
                FileUtils.sortFiles(fileItems, getContext());
                fileAdapter.notifyDataSetChanged();
            } else
                fileAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Needs onCreateOptionsMenu to have run first, since the static items are null until then; it
     * acts on the most recently built menu.
     */
    public static void hideMenuItems() {
        sortMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        viewModeMenuItem.setVisible(false);
    }

    public static void showMenuItems() {
        sortMenuItem.setVisible(true);
        searchMenuItem.setVisible(true);
        viewModeMenuItem.setVisible(true);
    }

    /**
     * Runs on the timer thread and only posts an empty message, so clickEnabled is reset by
     * handler on its looper thread.
     */
    class ClickResetTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

}
