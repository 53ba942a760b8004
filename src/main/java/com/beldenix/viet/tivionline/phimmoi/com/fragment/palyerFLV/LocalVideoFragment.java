/*
 * Lists video files found on external storage in a RecyclerView and handles the actions on them:
 * play, delete, rename, share, show details, mark as favorite, sort, and switch between list and
 * grid layout. onCreate starts a directory scan, and onListLoaded takes a list of episodes, adds
 * them to the shared videoList, sorts it and marks favorites before revealing the list. The
 * adapter reports taps back through the listener interfaces this class implements. onSelected
 * handles a finished delete and onToggled a finished rename, each editing videoList at the row
 * position captured when the action began. The static menu items let other code hide or show the
 * toolbar actions once the menu exists.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.beldenix.viet.tivionline.phimmoi.com.adapter.media.LocalVideoAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnImageClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnListLoadedListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnSelectionListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnToggleListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewLongClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.AppUtils;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.task.DirectoryScanTask;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileDeleteTask;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileRenameTask;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.PlayVideoActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV.SearchActivity_flv;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileUtils;
import com.beldenix.viet.tivionline.phimmoi.com.utils.SettingsPrefs;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileNameValidator;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoFragment extends Fragment implements OnSelectionListener, OnListLoadedListener, OnToggleListener, OnImageClickListener, OnViewLongClickListener {

    private RecyclerView recyclerView;
    private LocalVideoAdapter videoAdapter;
    private View loadingView;
    /**
     * The one list behind every adapter this fragment creates; row positions reported by the
     * adapter and the tasks index straight into it, so it must only change together with an
     * adapter notify call.
     */
    List<Episode> videoList = new ArrayList<>();
    /**
     * Static so that hideMenuItems and showMenuItems can reach them without an instance; they stay
     * null until onCreateOptionsMenu has run.
     */
    public static MenuItem  linearViewMenuItem, searchMenuItem, sortMenuItem;
    /**
     * Paths of the most recent rename, kept here because the rename task finishes later and
     * onToggled needs both paths to update the episode, favorites and history; a second rename
     * started before the first finishes overwrites them.
     */
    private String oldFilePath  = "", newFilePath  = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The scan starts here, before any view exists, which is why onCreateView shows the
        // loading view and hides the list until results arrive.
        super.onCreate(savedInstanceState);
        // Report that this fragment would like to participate in populating the options menu by receiving a call to onCreateOptionsMenu(Menu, MenuInflater)
        setHasOptionsMenu(true);

        // Scan file
        List<String> pathList = new ArrayList<>();
        String path = Environment.getExternalStorageDirectory() + "/"  +  Environment.DIRECTORY_MOVIES;
        String path1 = Environment.getExternalStorageDirectory() + "/"  +  Environment.DIRECTORY_DCIM;
        String path2 = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Folders are queued in this order: DCIM, then Movies, then the storage root itself.
        pathList.add(path1);
        pathList.add(path);
        pathList.add(path2);
        DirectoryScanTask task = new DirectoryScanTask();
        // The fragment registers itself as the task's listener, so it must implement
        // OnListLoadedListener for the scanned episodes to come back.
        task.setListener(LocalVideoFragment.this);
        task.execute(pathList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Video);
        loadingView = view.findViewById(R.id.layoutLoading_Video);

        // Must run after recyclerView is found, since it sets the layout manager and adapter on
        // it.
        updateLayoutManager();

        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        return view;
    }

    /**
     * Builds a fresh adapter around the same videoList each time, so switching layout keeps the
     * loaded videos and only changes how they are drawn; mode 1 gives a single-column list and any
     * other stored value gives a grid.
     */
    private void updateLayoutManager() {

        // 1 = list layout, 2 = grid layout
        if (SettingsPrefs.getLayoutMode(getContext()) == 1) {

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(manager);
            videoAdapter = new LocalVideoAdapter(getContext(), videoList, 1);
            videoAdapter.setClickListener(LocalVideoFragment.this);
            videoAdapter.setActionListener(LocalVideoFragment.this);
            recyclerView.setAdapter(videoAdapter);

        } else {
            // The column count comes from AppUtils for the current context rather than a fixed
            // number.
            GridLayoutManager manager = new GridLayoutManager(getContext(), AppUtils.getGridColumnCount(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(manager);
            videoAdapter = new LocalVideoAdapter(getContext(), videoList, 2);
            videoAdapter.setClickListener(LocalVideoFragment.this);
            videoAdapter.setActionListener(LocalVideoFragment.this);
            recyclerView.setAdapter(videoAdapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_main_flv, menu);

        MenuItem item = menu.findItem(R.id.item_Linear_Video);
        // The toggle item is labelled with the layout the user would switch to, so list mode shows
        // "Grid" and grid mode shows "List".
        if (SettingsPrefs.getLayoutMode(getContext()) == 1) {
            item.setTitle("Grid");
            item.setIcon(R.drawable.ic_action_view_as_grid);
        } else {
            item.setTitle("List");
            item.setIcon(R.drawable.ic_action_view_as_list);
        }

        // Stored in the static fields so hideMenuItems and showMenuItems can change their
        // visibility later.
        linearViewMenuItem = menu.findItem(R.id.item_Linear_Video);
        searchMenuItem = menu.findItem(R.id.item_Seach_Video);
        sortMenuItem = menu.findItem(R.id.item_Sort_Video);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        int id = item.getItemId();

        // Search opens a separate activity and does not touch this fragment's list.
        if (id == R.id.item_Seach_Video) {

            Intent intent = new Intent(getActivity(), SearchActivity_flv.class);
            getActivity().startActivity(intent);

        } else {

            // The sort item opens the dialog and then, not being the layout item, falls to the
            // else branch below and returns the superclass result.
            if( id == R.id.item_Sort_Video) {

                showSortDialog();
            }

            if (id == R.id.item_Linear_Video) {


                // The preference is saved before updateLayoutManager runs because that method
                // reads the layout mode back from SettingsPrefs to choose the manager.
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

            } else {
                // Any item other than search or the layout toggle is left to the superclass.
                return super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    /**
     * Picking one of the four options only stores the sort key; the list is reordered only when
     * one of the ASCENDING or DESCENDING buttons is pressed, which stores the order and sorts
     * videoList in place.
     */
    private void showSortDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("By Sort");

        RadioGroup radioGroup;
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);

        String[] optionsList = new String[] {" By Name ", " By Date " , " By Kind ", " By Size "};

        // The dialog opens with the stored sort key preselected, using the index from
        // getSortOptionIndex.
        builder.setSingleChoiceItems(optionsList, getSortOptionIndex(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                switch (i) {
                    case 0 :
                        // These key strings must match the cases in getSortOptionIndex exactly,
                        // including the space in "BY NAME", or the dialog will not preselect the
                        // saved choice.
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

        builder.setPositiveButton("ASCENDING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsPrefs.saveSortOrder(getContext(), "ASC");

                // Sorting edits videoList in place, so a full notifyDataSetChanged is needed
                // because any row may have moved.
                FileUtils.sortFiles(videoList, getContext());
                videoAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("DESCENDING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsPrefs.saveSortOrder(getContext(), "DES");
                FileUtils.sortFiles(videoList, getContext());
                videoAdapter.notifyDataSetChanged();
            }
        });

        builder.show();
    }

    /**
     * Maps the stored sort key back to its position in the dialog's options; a key that matches
     * none of the four cases gives 0, the name option.
     */
    private int getSortOptionIndex() {

        int mSelect = 0;
        String option = SettingsPrefs.getSortBy(getContext());

        switch (option) {
            case "BY NAME":
                return mSelect = 0;

            case "BY_DATE":
                return mSelect = 1;

            case "BY_KIND":
                return mSelect = 2;

            case "BY_SIZE":
                return mSelect = 3;

            default:
                return mSelect;
        }
    }

    @Override
    public void onComplete() {

        // Guarded because this callback can arrive before onCreateView has created the views; it
        // switches back to the loading state.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListLoaded(List<Episode> bList) {

        // Loading video list
        for ( int j = 0; j < bList.size(); j++) {

            Episode bVideo = bList.get(j);
            // The duration is read once here for each file and stored on the episode; the detail
            // dialog later shows this stored value.
            bVideo.setDuration(FileHelper.getDuration(getContext(), bVideo.getPath()));

            videoList.add(bVideo);
        }

        // Sort list
        FileUtils.sortFiles(videoList, getContext());

        // Update favorite
        List<String> favList = FavoriteRecentDao.getFavoritePaths(getContext());

        // Favorites match on the exact full path.
        for (int i = 0; i < videoList.size(); i++) {

            Episode bVideo = videoList.get(i);
            // Every video is compared with every favorite path, so 3 videos and 2 favorites make 6
            // comparisons; a video matching any favorite ends up flagged.
            for (int j = 0; j < favList.size(); j++) {

                if ((favList.get(j)).equals(bVideo.getPath())) {
                    videoList.get(i).setFavorite(true);
                }
            }
        }

        // The list is revealed and the loading view hidden only after the videos have been loaded,
        // sorted and marked.
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        // Update view
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onImageClick(ImageView imageView, final int position) {

        final Episode bVideo = videoList.get(position);

        PopupMenu menu = new PopupMenu(getContext(), imageView);
        MenuInflater menuInflater = menu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_popup_video, menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.itempopup_delete:
                        confirmDelete(bVideo, position);
                        break;

                    case R.id.itempopup_rename:
                        // Opens the rename dialog with no error note; the dialog shows one only
                        // when it is reopened after a rejected name.
                        showRenameDialog(bVideo, false, "", position);
                        break;

                    case R.id.itempopup_share:
                        AppUtils.shareFile(getContext(), bVideo.getPath());
                        break;

                    case R.id.itempopup_detail:
                        showDetailDialog(bVideo);
                        break;

                    default:
                        break;

                }

                return true;
            }
        });

        menu.show();
    }

    /**
     * Only a "Yes" starts the delete task. Its outcome is handled in onSelected, which drops the
     * row at this same position.
     */
    private void confirmDelete(final Episode bVideo, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.titleDialog_DeleteFile));
        builder.setMessage(getContext().getString(R.string.messageDialog_DeleteFile));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Delete file
                FileDeleteTask deleteTask = new FileDeleteTask(position);
                // The fragment passes itself as the callback, so onSelected must stay able to
                // handle this task's result for the given position.
                deleteTask.setCallback(LocalVideoFragment.this);
                deleteTask.execute(bVideo.getPath());
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        builder.show();
    }

    /**
     * Recursive by design: when a new name is rejected, the dialog calls itself again with isError
     * set and a note, so every retry is a fresh dialog built from the same episode and position.
     */
    private void showRenameDialog(final Episode bVideo, boolean isError,
                                  String noteText, final int position) {

        String tempFileName = bVideo.getName();
        // The text from the last dot is taken as the extension, so a name like "clip.mp4" splits
        // into "clip" and ".mp4". A name without a dot has no extension.
        final int dot = tempFileName.contains(".") ? tempFileName.lastIndexOf(".") : tempFileName.length();
        final String oldFileName = tempFileName.substring(0, dot);
        // The extension is cut from the name and added back after the typed text, so the user can
        // only change the base name.
        final String extend = bVideo.getName().substring(dot);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.titleDialog_ReameFile));

        final EditText editText = new EditText(getContext());
        TextView textView;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        editText.setHint("File Name");
        editText.setHintTextColor(getResources().getColor(R.color.colorSelver));
        // Only the base name is shown for editing, and it is selected on focus so typing replaces
        // it.
        editText.setText(oldFileName);
        editText.setSelectAllOnFocus(true);

        linearLayout.addView(editText);

        if (isError) {
            textView = new TextView(getContext());
            textView.setGravity(4);
            textView.setTextColor(getResources().getColor(R.color.colorNoteText));
            textView.setText(noteText);
            linearLayout.addView(textView);
        }

        builder.setView(linearLayout);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String newName = editText.getText().toString().trim();
                boolean isSpecialCharacterExit = FileNameValidator.containsSpecialChars(newName);

                // The rename goes ahead only when the typed text differs from the current name. An
                // empty name, or one with special characters, reopens the dialog with a note
                // instead.
                if (! (oldFileName).equals(newName)) {

                    if (newName.equals("")) {
                        String errorText = getContext().getString(R.string.noteText_1_DialogRename);
                        showRenameDialog(bVideo, true, errorText, position);
                    } else {

                        if (isSpecialCharacterExit) {
                            String errorText = getContext().getString(R.string.noteText_2_DialogRename);
                            showRenameDialog(bVideo, true, errorText, position);
                        } else {
                            // Keeps the folder part of the path through its last slash and adds
                            // the new name and the old extension, so "/sdcard/Movies/clip.mp4"
                            // renamed to "trip" becomes "/sdcard/Movies/trip.mp4".
                            String newFileName = (bVideo.getPath()).substring(0, bVideo.getPath().lastIndexOf("/") + 1);
                            newFileName = newFileName + newName + extend;

                            // Update oldPath and newPath
                            oldFilePath = bVideo.getPath();
                            newFilePath = newFileName;

                            // Update file name
                            FileRenameTask renameTask = new FileRenameTask(oldFilePath, newFilePath, position);
                            renameTask.setListener(LocalVideoFragment.this);
                            renameTask.execute();
                        }

                    }

                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        builder.show();
    }

    /**
     * The file size is computed from the path when the dialog opens, while the duration is the
     * value stored when the list was loaded.
     */
    private void showDetailDialog(Episode bVideo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.titleDialog_Detail));

        final TextView textView = new TextView(getContext());
        textView.setPadding(50, 50, 50, 50);
        String stringInf = "File name : " + bVideo.getName() + "\n";
        stringInf += "Path : " + bVideo.getPath() + "\n";
        stringInf += "File size : " + FileHelper.formatSize(bVideo.getPath()) + "\n";
        stringInf += "Duration : " + bVideo.getDuration();
        textView.setText(stringInf);
        // The dimension is given in pixels and turned into sp by AppUtils before being set as the
        // text size.
        textView.setTextSize(AppUtils.pxToSp(getContext(), getContext().getResources().getDimension(R.dimen.textsize_Detail)));

        builder.setView(textView);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    @Override
    public void onImageLongClick(final ImageView imageView, int position) {
        final Episode bVideo = videoList.get(position);
        // Long-pressing the icon toggles the favorite state. Removing asks for confirmation first,
        // while adding happens at once.
        if (FavoriteRecentDao.isFavorite(getContext(), bVideo.getPath())) {

            // Remove from Favorite
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getContext().getString(R.string.titleDialog_DeleteFav));
            builder.setMessage(getContext().getString(R.string.messageDialog_DeleteFavorite));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The icon and the episode's flag change only when the DAO reports success, so
                    // the row never shows a state that was not stored.
                    if (FavoriteRecentDao.removeFavorite(getContext(), bVideo)) {
                        Toast.makeText(getContext(), R.string.str_Toast_DeleteFav_Success, Toast.LENGTH_SHORT).show();
                        imageView.setImageResource(R.mipmap.ic_non_favorite);
                        bVideo.setFavorite(false);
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
        } else {

            // Add to Favorite
            if (FavoriteRecentDao.addFavorite(getContext(), bVideo)) {
                Toast.makeText(getContext(), R.string.str_Toast_AddFav_Success, Toast.LENGTH_SHORT).show();
                imageView.setImageResource(R.mipmap.ic_favorite);
                bVideo.setFavorite(true);
            }
        }
    }

    @Override
    public void onViewLongClick(View view, int position) {

        Episode bVideo = videoList.get(position);

        // Play video
        Intent intent = new Intent(getActivity(), PlayVideoActivity_flv.class);
        // The player activity receives the file to play under the "FilePath" key, so both sides
        // must use this exact string.
        intent.putExtra("FilePath", bVideo.getPath());
        getActivity().startActivity(intent);
    }

    @Override
    public void onSelected(boolean isSuccess, int position) {

        Episode bVideo = videoList.get(position);
        if (isSuccess) {

            Toast.makeText(getContext(), R.string.str_Toast_deleteFileSuccess, Toast.LENGTH_SHORT).show();

            // If file in favorite, delete.
            FavoriteRecentDao.removeFavorite(getContext(), bVideo);

            // If file in history, delete.
            FavoriteRecentDao.removeRecent(getContext(), bVideo);

            // Remove item from list and update
            videoList.remove(position);
            videoAdapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onToggled(boolean checkRename, int position) {

        Episode bVideo = videoList.get(position);

        if (! checkRename) {

            String noteText = getContext().getString(R.string.noteText_3_DialogRemane);
            showRenameDialog(bVideo, true, noteText, position);

        } else {

            // The new name and absolute path are read from the stored new path, not from the
            // dialog, because the dialog is already closed when this runs.
            File file = new File(newFilePath);

            bVideo.setName(file.getName());
            bVideo.setPath(file.getAbsolutePath());

            // Favorite entries are moved to the new path only for episodes flagged as favorite.
            if (bVideo.isFavorite()) {
                // Update in favorite
                FavoriteRecentDao.updateFavoritePath(getContext(), oldFilePath, newFilePath);
            }

            // History is looked up by the old path, since that is the key it was stored under
            // before the rename.
            if (FavoriteRecentDao.isRecent(getContext(), oldFilePath)) {
                // Update in history
                FavoriteRecentDao.updateRecentPath(getContext(), oldFilePath, newFilePath);

            }

            videoList.set(position, bVideo);

            // Under name sorting the renamed file may belong elsewhere, so the whole list is
            // resorted and redrawn; under any other sort key only this row is refreshed.
            if (SettingsPrefs.getSortBy(getContext()).equals("BY NAME")) {
                FileUtils.sortFiles(videoList, getContext());
                videoAdapter.notifyDataSetChanged();
            } else {
                videoAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Must only be called after onCreateOptionsMenu has filled the static menu fields, since they
     * start out null.
     */
    public  static void hideMenuItems() {
        sortMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        linearViewMenuItem.setVisible(false);
    }

    /**
     * Reverses hideMenuItems and has the same precondition: the menu must have been created first.
     */
    public  static void showMenuItems() {
        sortMenuItem.setVisible(true);
        searchMenuItem.setVisible(true);
        linearViewMenuItem.setVisible(true);
    }

}
