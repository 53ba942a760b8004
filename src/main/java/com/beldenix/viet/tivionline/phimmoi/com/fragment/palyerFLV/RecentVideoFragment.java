/*
 * Shows a list of video entries loaded by VideoListLoadTask in a RecyclerView, laid out as a list
 * or a grid according to SettingsPrefs, and handles the user's actions on those entries. Loaded
 * entries get a duration and a favorite flag, are sorted by FileUtils and are kept in videoList,
 * which each VideoAdapter is built on. Per-item actions (delete, rename, share, details, favorite
 * toggle, play) run through dialogs and background tasks whose results come back through the
 * listener callbacks. A contextual action mode handles multi-selection: while it is open,
 * actionMode is non-null and clicks select rows instead of opening menus or the player. The rename
 * flow depends on oldFilePath and newFilePath being set before the rename task starts, because
 * onToggled reads them when the task reports back.
 */
package com.beldenix.viet.tivionline.phimmoi.com.fragment.palyerFLV;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.beldenix.viet.tivionline.phimmoi.com.adapter.media.VideoAdapter;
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

/**
 * The fragment registers itself as the listener for the adapter, the load, delete and rename
 * tasks, and the action mode, so each of these reports its result back to a method below.
 */
public class RecentVideoFragment extends Fragment
        implements
        ActionMode.Callback,
        OnSelectionListener,
        OnListLoadedListener,
        OnToggleListener,
        OnImageClickListener,
        OnViewLongClickListener,
        OnItemClickListener
{
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private View loadingView;
    private TextView noDataView;

    /**
     * The fragment changes this list only in place (add, remove, set, sort, clear) and then calls
     * a notify method on the adapter, because the same list object is handed to every VideoAdapter
     * that setupLayoutManager builds.
     */
    List<Episode> videoList = new ArrayList<>();
    /**
     * oldFilePath and newFilePath are written by the rename dialog just before FileRenameTask
     * starts, and are read in onToggled when the task reports back.
     */
    private String oldFilePath = "";
    private String newFilePath = "";

    /**
     * The action mode is non-null only between onCreateActionMode and onDestroyActionMode, and the
     * click handlers use that to switch between selection behaviour and normal behaviour.
     */
    private ActionMode actionMode = null;
    /**
     * This is looked up in onCreateActionMode, so it is only usable while a contextual mode
     * exists.
     */
    private MenuItem selectAllMenuItem;

    /**
     * These fields are static so that hideMenuItems and showMenuItems can reach them without an
     * instance; they are assigned in onCreateOptionsMenu, so those two methods need the options
     * menu to have been created first.
     */
    public static MenuItem sortMenuItem, searchMenuItem, linearMenuItem;
    /**
     * Set when entries are removed from the recent store in action mode; onDestroyActionMode
     * reloads the list when it is true and then resets it.
     */
    private boolean pendingReload = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);

        // The load starts before any view exists; its results arrive in onListLoaded, which
        // appends them to videoList.
        VideoListLoadTask loadTask = new VideoListLoadTask(getContext(), 2);
        loadTask.setListener(this);
        loadTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_Recent);
        loadingView = view.findViewById(R.id.layoutLoading_Recent);
        noDataView = (TextView) view.findViewById(R.id.tvNoData_Recent);

        // setupLayoutManager uses recyclerView, so it must run after the findViewById calls above.
        setupLayoutManager();

        // The loading view stays visible until onListLoaded hides it and calls updateEmptyState.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);

        return view;
    }

    /**
     * Shows the "no data" text in place of the list when videoList is empty; it runs after a load
     * and after each single-item delete.
     */
    private void updateEmptyState() {
        if (videoList.size() == 0)
        {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else
        {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh VideoAdapter on the shared videoList each time it is called, with adapter
     * mode 1 for a list and 2 for a grid. Any stored layout mode other than 1 falls into the grid
     * branch.
     */
    private void setupLayoutManager()
    {
        if (SettingsPrefs.getLayoutMode(getContext()) == 1)
        {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new VideoAdapter(getContext(), videoList, 1);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);
            adapter.setOnItemActionListener(this);

            recyclerView.setAdapter(adapter);
        }
        else
        {
            // The grid's column count comes from AppUtils.getGridColumnCount.
            GridLayoutManager gridlayoutManager = new GridLayoutManager(getContext(), AppUtils.getGridColumnCount(getContext()));
            // The list branch never resets this, so after a grid has been shown once, the view
            // keeps fixed size when the user switches back to the list.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridlayoutManager);

            adapter = new VideoAdapter(getContext(), videoList, 2);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemLongClickListener(this);
            adapter.setOnItemActionListener(this);

            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        getActivity().getMenuInflater().inflate(R.menu.menu_main_flv, menu);
        MenuItem menuItem_CHangeLayout = menu.findItem(R.id.item_Linear_Video);
        // The item shows the layout it will switch to, so list mode (1) shows "Grid" and grid mode
        // shows "List".
        if (SettingsPrefs.getLayoutMode(getContext()) == 1)
        {
            menuItem_CHangeLayout.setTitle("Grid");
            menuItem_CHangeLayout.setIcon(R.drawable.ic_action_view_as_grid);
        }
        else
        {
            menuItem_CHangeLayout.setTitle("List");
            menuItem_CHangeLayout.setIcon(R.drawable.ic_action_view_as_list);
        }

        linearMenuItem = menu.findItem(R.id.item_Linear_Video);
        searchMenuItem = menu.findItem(R.id.item_Seach_Video);
        sortMenuItem = menu.findItem(R.id.item_Sort_Video);
    }

    /**
     * Search opens SearchActivity_flv, sort opens the sort dialog, and the layout item flips the
     * stored mode between 1 and 2. When the sort item is chosen, the inner else branch also runs,
     * so the value returned for it comes from super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean updated = true;
        int id = item.getItemId();

        if (id == R.id.item_Seach_Video)
        {
            Intent intent = new Intent(getActivity(), SearchActivity_flv.class);
            getActivity().startActivity(intent);
        }
        else
        {
            if (id == R.id.item_Sort_Video)
            {
                showSortDialog();
            }

            if (id == R.id.item_Linear_Video)
            {
                if (SettingsPrefs.getLayoutMode(getContext()) == 1)
                {
                    item.setTitle("List");
                    item.setIcon(R.drawable.ic_action_view_as_list);

                    // The mode is saved before setupLayoutManager runs because that method reads
                    // it from SettingsPrefs to choose the layout.
                    SettingsPrefs.saveLayoutMode(getContext(), 2);
                    setupLayoutManager();
                }
                else
                {
                    item.setTitle("Grid");
                    item.setIcon(R.drawable.ic_action_view_as_grid);

                    SettingsPrefs.saveLayoutMode(getContext(), 1);
                    setupLayoutManager();
                }

            }
            else
            {
                updated = super.onOptionsItemSelected(item);
            }
        }

        return updated;
    }

    /**
     * Tapping a choice stores the sort key right away, but the list is only re-sorted when
     * ASCENDING or DESCENDING is pressed, which stores the order and then sorts videoList in
     * place.
     */
    private void showSortDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("By Sort");

        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        // The preselected choice comes from getSortOption, so the dialog opens on the key that is
        // currently stored.
        builder.setSingleChoiceItems(new CharSequence[]{" By Name ", " By Date ", " By Kind ", " By Size "}, getSortOption(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0:
                        // The stored strings must match exactly the ones compared in getSortOption
                        // and onToggled, including the space in "BY NAME".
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
                    default:
                        break;
                }
            }
        });
        builder.setPositiveButton("ASCENDING", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                SettingsPrefs.saveSortOrder(getContext(), "ASC");
                FileUtils.sortFiles(videoList, getContext());
                adapter.notifyDataSetChanged();
            }
        });

        builder.setNegativeButton("DESCENDING", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                SettingsPrefs.saveSortOrder(getContext(), "DES");
                FileUtils.sortFiles(videoList, getContext());
                adapter.notifyDataSetChanged();
            }
        });

        builder.show();
    }

    /**
     * Maps the stored sort key to the dialog index, so "BY_SIZE" gives 3; any key not listed
     * leaves the default 0, which is name.
     */
    private int getSortOption()
    {
        int sortOption = 0;

        switch (SettingsPrefs.getSortBy(getContext()))
        {
            case "BY NAME":
                sortOption = 0;
                break;
            case "BY_DATE":
                sortOption = 1;
                break;
            case "BY_KIND":
                sortOption = 2;
                break;
            case "BY_SIZE":
                sortOption = 3;
                break;
        }
        return sortOption;
    }

    /**
     * The null checks let this run safely before onCreateView has assigned the views.
     */
    @Override
    public void onComplete()
    {
        // Show loading view
        if (recyclerView != null && loadingView != null)
        {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the loaded entries to videoList rather than replacing it, so a reload must clear the
     * list first, as onDestroyActionMode does.
     */
    @Override
    public void onListLoaded(List<Episode> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Episode vdo = list.get(i);
            // The duration is read once per file here and kept on the Episode, and
            // showDetailDialog later displays this stored value.
            vdo.setDuration(FileHelper.getDuration(getContext(), vdo.getPath()));
            videoList.add(vdo);
        }

        // Sorting happens before favorites are marked; marking works by path, not by position, so
        // the order does not affect it.
        FileUtils.sortFiles(videoList, getContext());

        // Favorites are stored by full path, so an entry is marked favorite when its path
        // equals one of the stored paths.
        List<String> subscribedList = FavoriteRecentDao.getFavoritePaths(getContext());
        // Every entry is compared with every stored favorite path, so 3 videos and 2 favorites
        // make 6 comparisons. This loop only ever sets the flag to true and never clears it.
        for (int i = 0; i < videoList.size(); i++)
        {
            Episode vdo = videoList.get(i);
            for (int j = 0; j < subscribedList.size(); j++)
            {
                if (subscribedList.get(j).equals(vdo.getPath()))
                {
                    videoList.get(i).setFavorite(true);
                }
            }
        }

        // Hide loading view
        loadingView.setVisibility(View.GONE);

        updateEmptyState();

        // The adapter is null if the load finishes before onCreateView has run setupLayoutManager.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Image clicks open the per-item popup only outside selection mode; while a contextual mode is
     * open they do nothing. The position is captured when the popup opens and is passed on to the
     * delete and rename flows.
     */
    @Override
    public void onImageClick(ImageView imageView, final int position)
    {
        if (actionMode == null)
        {
            final Episode episode = videoList.get(position);
            PopupMenu popupMenu = new PopupMenu(getContext(), imageView);

            popupMenu.getMenuInflater().inflate(R.menu.menu_popup_video, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    switch (item.getItemId())
                    {
                        case R.id.itempopup_delete:
                            confirmDelete(episode, position);
                            break;

                        case R.id.itempopup_rename:
                            showRenameDialog(episode, false, "", position);
                            break;

                        case R.id.itempopup_share:
                            AppUtils.shareFile(getContext(), episode.getPath());
                            break;

                        case R.id.itempopup_detail:
                            showDetailDialog(episode);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Asks for confirmation and then hands the path and position to FileDeleteTask; the position
     * goes with the task so that its callback can tell which list entry to drop.
     */
    private void confirmDelete(final Episode vdo, final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.titleDialog_DeleteFile));
        builder.setMessage(getContext().getString(R.string.messageDialog_DeleteFile));

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                FileDeleteTask deleteTask = new FileDeleteTask(position);
                deleteTask.setCallback(RecentVideoFragment.this);
                deleteTask.execute(vdo.getPath());
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });


        builder.show();
    }

    /**
     * When the input is invalid or the rename fails, this dialog calls itself again with
     * isShowNote set and an explanatory note, keeping the same Episode and position.
     */
    private void showRenameDialog(final Episode video, final boolean isShowNote, final String noteDetail, final int position)
    {

        // The extension is taken from the last dot, so a name like "clip.mp4" splits into "clip"
        // and ".mp4"; a name without a dot has no extension.
        final int dot = video.getName().contains(".") ? video.getName().lastIndexOf(".") : video.getName().length();
        // Both substrings use the same index, so vdoName followed by extension always rebuilds the
        // original name; for "my.clip.mp4" they are "my.clip" and ".mp4".
        final String vdoName = video.getName().substring(0, dot);
        final String extension = video.getName().substring(dot);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.titleDialog_ReameFile));

        // Set up the input
        final EditText editText = new EditText(getContext());
        LinearLayout llContainer = new LinearLayout(getContext());
        llContainer.setOrientation(LinearLayout.VERTICAL);

        editText.setHint("File Name");
        editText.setHintTextColor(getResources().getColor(R.color.colorSelver));
        // Only the base name is offered for editing; the extension is added back when the new path
        // is built.
        editText.setText(vdoName);
        editText.setSelectAllOnFocus(true);

        llContainer.addView(editText);

        if (isShowNote)
        {
            TextView tvNote = new TextView(getContext());
            tvNote.setGravity(4);
            tvNote.setTextColor(getResources().getColor(R.color.colorNoteText));
            tvNote.setText(noteDetail);

            llContainer.addView(tvNote);
        }

        builder.setView(llContainer);

        // Set up the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                String folderPath;
                // Trimming turns input made only of spaces into "", which then takes the
                // empty-name branch.
                String newVideoName = editText.getText().toString().trim();

                boolean hasSpecialChar = FileNameValidator.containsSpecialChars(newVideoName);

                // Nothing happens when the entered text equals the current name. An empty name or
                // one with special characters reopens this dialog with the matching note.
                if (!vdoName.equals(newVideoName))
                {
                    if (newVideoName.equals(""))
                    {
                        String noteCase1 = getContext().getString(R.string.noteText_1_DialogRename);
                        showRenameDialog(video, true, noteCase1, position);
                    }
                    else if (hasSpecialChar)
                    {
                        String noteCase2 = getContext().getString(R.string.noteText_2_DialogRename);
                        showRenameDialog(video, true, noteCase2, position);
                    }
                    else
                    {
                        // "/sdcard/Movies/clip.mp4" minus "clip.mp4" leaves "/sdcard/Movies/", and
                        // renaming to "holiday" gives "/sdcard/Movies/holiday.mp4".
                        folderPath = video.getPath().substring(0, video.getPath().lastIndexOf("/") + 1);
                        // Both fields are set before the task starts because onToggled reads them
                        // when the task completes.
                        newFilePath = folderPath + newVideoName + extension;
                        oldFilePath = video.getPath();

                        FileRenameTask fileRenameTask = new FileRenameTask(oldFilePath, newFilePath, position);
                        fileRenameTask.setListener(RecentVideoFragment.this);
                        fileRenameTask.execute();
                    }
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Builds the message by chaining one line per field; the size is formatted from the file's
     * path when the dialog opens, and the duration is the value stored during loading.
     */
    private void showDetailDialog(Episode vdo)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.titleDialog_Detail));

        TextView message = new TextView(getContext());
        message.setPadding(50, 50, 50, 50);

        String filename = "File name : " + vdo.getName() + "\n";
        String path = filename + "Path : " + vdo.getPath() + "\n";
        String fileSize = path + "File size : " + FileHelper.formatSize(vdo.getPath()) + "\n";
        String duration = fileSize + "Duration : " + vdo.getDuration();

        message.setTextSize(AppUtils.pxToDp(getContext(), getContext().getResources().getDimension(R.dimen.textsize_Detail)));

        message.setText(duration);
        builder.setView(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * On success, the entry is dropped from the favorite and recent stores and then from
     * videoList, and only that row is animated out; on failure nothing changes. pos is the index
     * that was captured when the popup opened.
     */
    @Override
    public void onSelected(boolean isComplete, int pos)
    {
        // The Episode is read before removal because the store calls below need it.
        Episode vdo = videoList.get(pos);

        if (isComplete)
        {
            Toast.makeText(getContext(), R.string.str_Toast_deleteFileSuccess, Toast.LENGTH_SHORT).show();

            FavoriteRecentDao.removeFavorite(getContext(), vdo);
            FavoriteRecentDao.removeRecent(getContext(), vdo);

            videoList.remove(pos);
            adapter.notifyItemRemoved(pos);

            updateEmptyState();
        }

    }

    /**
     * On failure, the rename dialog reopens with a note. On success, the Episode takes its name
     * and path from newFilePath, and its favorite and recent records move from oldFilePath to the
     * new path.
     */
    @Override
    public void onToggled(boolean isComplete, int position)
    {
        //isComplete: trang thai tien trinh (true: thanh cong.false: that bai)

        Episode vdo = videoList.get(position);

        if (!isComplete)
        {
            String noteCase3 = getContext().getString(R.string.noteText_3_DialogRemane);
            showRenameDialog(vdo, true, noteCase3, position);
        }
        else
        {
            // For "/sdcard/Movies/holiday.mp4", getName gives "holiday.mp4", which becomes the
            // displayed name.
            File file = new File(newFilePath);

            vdo.setName(file.getName());
            vdo.setPath(file.getAbsolutePath());

            if (vdo.isFavorite())
            {
                FavoriteRecentDao.updateFavoritePath(getContext(), oldFilePath, newFilePath);
            }

            if (FavoriteRecentDao.isRecent(getContext(), oldFilePath))
            {
                FavoriteRecentDao.updateRecentPath(getContext(), oldFilePath, newFilePath);
            }

            videoList.set(position, vdo);

            // A new name can change the row's place only when sorting by name, so only then is the
            // whole list re-sorted; otherwise just the one row is redrawn.
            if (SettingsPrefs.getSortBy(getContext()).equals("BY NAME"))
            {
                FileUtils.sortFiles(videoList, getContext());
                adapter.notifyDataSetChanged();
            }
            else
            {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Toggles the favorite state using the stored favorites rather than the Episode's flag.
     * Removal asks for confirmation, but adding does not; the icon and flag change only when the
     * store call returns true.
     */
    @Override
    public void onImageLongClick(final ImageView imageView, int position)
    {
        final Episode vdo = videoList.get(position);

        if (FavoriteRecentDao.isFavorite(getContext(), vdo.getPath()))// Xoa video khoi favorite list
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getContext().getString(R.string.titleDialog_DeleteFav));
            builder.setMessage(getContext().getString(R.string.messageDialog_DeleteFavorite));

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (FavoriteRecentDao.removeFavorite(getContext(), vdo))
                    {
                        Toast.makeText(getContext(), R.string.str_Toast_DeleteFav_Success,
                                Toast.LENGTH_SHORT).show();

                        imageView.setImageResource(R.mipmap.ic_non_favorite);
                        vdo.setFavorite(false);
                    }
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });

            builder.show();
        }
        else// Them video vao favorite list
        {
            if (FavoriteRecentDao.addFavorite(getContext(), vdo))
            {
                Toast.makeText(getContext(), R.string.str_Toast_AddFav_Success, Toast.LENGTH_SHORT).show();
                imageView.setImageResource(R.mipmap.ic_favorite);
                vdo.setFavorite(true);
            }
        }

    }

    @Override
    public void onItemClick(View v, final int pos)
    {
        // Start the contextual action mode before selecting the item, unless it is open: a new
        // mode would end the open one and clear its selection
        if (actionMode == null)
        {
            ((android.support.v7.app.AppCompatActivity) getActivity()).startSupportActionMode(this);
        }
        // toggleSelection and the select-all item depend on actionMode and selectAllMenuItem,
        // which are assigned in onCreateActionMode, so the mode has to exist first.
        toggleSelection(pos);
        // When every row is selected, the item offers "Deselect"; for example, with 5 videos and 5
        // selected it shows the remove icon. Unlike onViewLongClick, this path does not end the
        // mode when the count drops to zero.
        if (adapter.getSelectedCount() == videoList.size())
        {
            selectAllMenuItem.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_remove));
            selectAllMenuItem.setTitle("Deselect");
        }
        else
        {
            selectAllMenuItem.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_select_all));
            selectAllMenuItem.setTitle("Select All");
        }
    }

    /**
     * Toggles the row in the adapter and sets the mode title to the count, so 3 selected rows give
     * "3 item". actionMode must already be non-null.
     */
    private void toggleSelection(int pos)
    {
        adapter.toggleSelection(pos);

        String text = adapter.getSelectedCount() + " item";

        actionMode.setTitle(text);
    }

    /**
     * In selection mode, this toggles the row, refreshes the select-all item and ends the mode
     * once no row is selected. Otherwise it opens PlayVideoActivity_flv with the file's path under
     * "FilePath".
     */
    @Override
    public void onViewLongClick(View v, int pos)
    {

        if (actionMode != null)
        {
            toggleSelection(pos);

            Log.e("fsafa", adapter.getSelectedCount() + "   " + videoList.size());

            if (adapter.getSelectedCount() == videoList.size())
            {
                selectAllMenuItem.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_remove));
                selectAllMenuItem.setTitle("Deselect");
            }
            else
            {
                selectAllMenuItem.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_select_all));
                selectAllMenuItem.setTitle("Select All");
            }

            if (adapter.getSelectedCount() == 0)
            {
                actionMode.finish();
            }

        }
        else
        {
            Episode video = videoList.get(pos);
            Intent intent = new Intent(getActivity(), PlayVideoActivity_flv.class);
            intent.putExtra("FilePath", video.getPath());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Keeps the mode and the select-all item so the click handlers can update them; returning true
     * lets the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        actionMode = mode;
        mode.getMenuInflater().inflate(R.menu.menu_cab, menu);
        selectAllMenuItem = menu.findItem(R.id.item_selectAll_cab);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // While the contextual mode is open, MainActivity_flv.actionBar.hide() is called;
        // onDestroyActionMode calls actionBar.show().
        MainActivity_flv.actionBar.hide();
        return true;
    }

    /**
     * Delete removes the selected entries from the recent store only, then sets pendingReload and
     * finishes the mode so the list is rebuilt from a fresh load. Select-all either clears every
     * selection and ends the mode, or selects every row.
     */
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.item_delete_cab)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getContext().getString(R.string.titleDialog_DeleteFav));
            builder.setMessage(getContext().getString(R.string.messageDialog_DeleteFavorite));

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The selected indices are read before mode.finish(), as onDestroyActionMode
                    // clears the adapter's selection.
                    List<Integer> selectedList = adapter.getSelectedIds();

                    for (int i = 0; i < selectedList.size(); i++)
                    {
                        Episode vdo = videoList.get(selectedList.get(i));
                        FavoriteRecentDao.removeRecent(getContext(), vdo);
                    }

                    pendingReload = true;
                    mode.finish();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });

            builder.show();
        }

        if (id == R.id.item_selectAll_cab)
        {
            // With 4 rows and 4 selected, this clears the selection and ends the mode; with 2 of 4
            // selected, it selects all rows and the title becomes "4 item".
            boolean isAllSelected = (adapter.getSelectedCount() == videoList.size());
            if (isAllSelected)
            {
                adapter.clearSelection();

                item.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_select_all));
                item.setTitle("Select All");
                mode.finish();
            }
            else
            {
                adapter.selectAll();

                String title = adapter.getSelectedCount() + " item";
                actionMode.setTitle(title);

                item.setIcon(getContext().getResources().getDrawable(R.drawable.ic_action_remove));
                item.setTitle("Deselect");
            }


        }

        return true;
    }

    /**
     * Restores the action bar and clears actionMode, so clicks return to normal behaviour.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        MainActivity_flv.actionBar.show();
        actionMode = null;
        // The selection is cleared on every exit from the mode, including exits made by finish()
        // calls in this class.
        adapter.clearSelection();

        if (pendingReload)
        {
            // The list is cleared before reloading because onListLoaded appends to it; without
            // this, each entry would appear twice.
            videoList.clear();
            VideoListLoadTask loadTask = new VideoListLoadTask(getContext(), 2);
            loadTask.setListener(this);
            loadTask.execute();
        }
        // The flag is reset on every close, so a later close without a delete does not reload the
        // list.
        pendingReload = false;
    }

    /**
     * Hides the options items stored in onCreateOptionsMenu; it must only be called after that
     * method has run, since the fields are null before then.
     */
    public static void hideMenuItems()
    {
        sortMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        linearMenuItem.setVisible(false);
    }

    /**
     * Makes the same three options items visible again; like hideMenuItems, it needs
     * onCreateOptionsMenu to have run first.
     */
    public static void showMenuItems()
    {
        sortMenuItem.setVisible(true);
        searchMenuItem.setVisible(true);
        linearMenuItem.setVisible(true);
    }
}
