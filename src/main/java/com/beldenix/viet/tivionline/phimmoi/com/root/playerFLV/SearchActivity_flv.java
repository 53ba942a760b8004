/*
 * Searches for video files by a submitted query and lists the results, with per-item delete,
 * rename, share, details and favorite actions. The activity registers itself as listener on
 * FileSearchTask, FileDeleteTask, FileRenameTask and the adapter, so results come back through its
 * overridden callbacks rather than return values. The videos list is the adapter's backing list,
 * and each callback's position indexes into it. A rename runs in two halves: the dialog's OK
 * handler stores oldPath and newPath, and onToggled reads them when the rename outcome arrives.
 */
package com.beldenix.viet.tivionline.phimmoi.com.root.playerFLV;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.beldenix.viet.tivionline.phimmoi.com.R;
import com.beldenix.viet.tivionline.phimmoi.com.adapter.media.VideoLinearAdapter;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FavoriteRecentDao;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileHelper;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileNameValidator;
import com.beldenix.viet.tivionline.phimmoi.com.utils.FileUtils;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnImageClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnMovieListListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnSelectionListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnToggleListener;
import com.beldenix.viet.tivionline.phimmoi.com.listener.OnViewLongClickListener;
import com.beldenix.viet.tivionline.phimmoi.com.object.AppUtils;
import com.beldenix.viet.tivionline.phimmoi.com.object.model.Episode;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileDeleteTask;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileRenameTask;
import com.beldenix.viet.tivionline.phimmoi.com.task.FileSearchTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches video files and shows them in a list. Delete, rename, share, detail and favorite
 * actions come back through the listener interfaces below.
 */
public class SearchActivity_flv extends AppCompatActivity implements OnSelectionListener, OnToggleListener, OnMovieListListener, OnImageClickListener, OnViewLongClickListener {

    /**
     * Created in onCreateOptionsMenu, not onCreate, so it is null until the menu is built.
     */
    private SearchView searchView;
    private View loadingView;
    private TextView noResultsView;
    private RecyclerView resultsView;
    private VideoLinearAdapter adapter;

    /**
     * The adapter keeps this same list, so it is changed in place and the adapter notified;
     * assigning a new list here would leave the adapter on the old one.
     */
    private List<Episode> videos = new ArrayList<>();

    /**
     * Source and target of the latest rename, set by the OK handler just before FileRenameTask
     * runs and read in onToggled; a second rename started before the first reports back overwrites
     * them.
     */
    private String oldPath ="";
    private String newPath = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flv);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_Search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Search");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadingView = findViewById(R.id.layoutLoading_Search);
        noResultsView = (TextView) findViewById(R.id.tvNoResults_Search);
        resultsView = (RecyclerView) findViewById(R.id.recyclerView_Search);
        // Both adapter registrations point at this activity, so row events come back through its
        // listener methods.
        adapter = new VideoLinearAdapter(this, videos);
        adapter.setActionListener(this);
        adapter.setVideoClickListener(this);
        LinearLayoutManager linManager = new LinearLayoutManager(this);
        resultsView.setAdapter(adapter);
        resultsView.setLayoutManager(linManager);
        // All three start hidden, so neither an empty list nor the no-results text shows before
        // the first search.
        loadingView.setVisibility(View.GONE);
        noResultsView.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);

    }

    /**
     * Chooses between the list and the no-results text by the list size; the loading view is left
     * to the callers.
     */
    private void updateEmptyState() {
        if (videos.size() > 0) {
            noResultsView.setVisibility(View.GONE);
            resultsView.setVisibility(View.VISIBLE);
        } else {
            noResultsView.setVisibility(View.VISIBLE);
            resultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_flv, menu);
        // The SearchView only exists once the menu is inflated, which is why searchView is
        // assigned here.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getString(R.string.str_hintSearch));
        // Expands the search field at once so typing can start without tapping the icon.
        searchView.onActionViewExpanded();
        searchView.requestFocus();
        SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit starts a fresh task and earlier ones are not cancelled;
                // onMovieListLoaded clears the list, so whichever result arrives last is what is
                // shown.
                FileSearchTask searchTask = new FileSearchTask();
                searchTask.setListener(SearchActivity_flv.this);
                searchTask.execute(query);
                return true;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default handling; searching happens only on
                // submit.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryListener);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        // Shows only the loading view while a search runs; the null checks cover a call before
        // onCreate has bound the views.
        if (resultsView != null && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);
            resultsView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onMovieListLoaded(List<Episode> appVideos) {
        // Rebuilds the list from the task's result: clearing first drops the previous search, and
        // each item gets its duration from FileHelper before sorting.
        videos.clear();
        //lay duration cua video vao list
        for (int i = 0; i < appVideos.size(); i++) {
            Episode video = appVideos.get(i);
            video.setDuration(FileHelper.getDuration(this, video.getPath()));
            videos.add(video);
        }
        //sap xep danh sach video
        FileUtils.sortFiles(videos, this);
        //kiem tra favorite
        List<String> favoritePaths = FavoriteRecentDao.getFavoritePaths(this);
        // Compares every result with every stored favorite path by exact string equality, so a
        // path written differently is not matched; for example, 3 results and 4 favorites give 12
        // comparisons.
        for (int i=0; i<videos.size(); i++){
            Episode video = videos.get(i);
            for (int j=0; j<favoritePaths.size(); j++){
                String favPath = favoritePaths.get(j);
                if (favPath.equals(video.getPath())){
                    videos.get(i).setFavorite(true);
                }
            }
        }
        // Hides the loading view, then picks the list or the no-results text, hides the keyboard
        // and redraws the whole list, since items and order may all have changed.
        loadingView.setVisibility(View.GONE);
        updateEmptyState();
        AppUtils.hideKeyboard(this);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onImageClick(ImageView imageView, final int position) {
        // position is kept for the dialogs and tasks started from the popup, so it must still
        // index the same item when their callbacks arrive.
        final Episode appVideo = videos.get(position);
        PopupMenu popup = new PopupMenu(this, imageView);
        MenuInflater popupInflater = popup.getMenuInflater();
        popupInflater.inflate(R.menu.menu_popup_video, popup.getMenu());

        //xu ly item khi click cho tung item trong popup menu

        PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // An unknown item id falls through and is still reported as handled.
                switch (menuItem.getItemId()){
                    case R.id.itempopup_delete:
                        confirmDelete(appVideo, position);
                        break;
                    case R.id.itempopup_rename:
                        showRenameDialog(appVideo, false, "", position);
                        break;
                    case R.id.itempopup_share:
                        // Sharing acts on the path directly and needs no callback.
                        AppUtils.shareFile(SearchActivity_flv.this, appVideo.getPath());
                        break;
                    case R.id.itempopup_detail:
                        showDetails(appVideo);
                        break;
                }
                return true;
            }
        };
        popup.setOnMenuItemClickListener(listener);
        popup.show();
    }

    /**
     * Deletion starts only from the Yes button; No or dismissing the dialog leaves the file and
     * the list as they are.
     */
    private void confirmDelete(final Episode appVideo, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity_flv.this);
        builder.setTitle(getString(R.string.titleDialog_DeleteFile));
        builder.setMessage(getString(R.string.messageDialog_DeleteFile));
        DialogInterface.OnClickListener listenerYES = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The position travels with the task and comes back in onSelected, which removes
                // that row.
                FileDeleteTask deleteTask = new FileDeleteTask(position);
                deleteTask.setCallback(SearchActivity_flv.this);
                deleteTask.execute(appVideo.getPath());
            }
        };
        builder.setPositiveButton("Yes", listenerYES);
        DialogInterface.OnClickListener listenerNO = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };
        builder.setNegativeButton("No",listenerNO);
        builder.show();
    }

    /**
     * On invalid input the dialog opens a new copy of itself with a warning line, passing
     * isWarring and warringText; the first call has isWarring false and empty text.
     */
    private void showRenameDialog(final Episode video, final boolean isWarring, final String
            warringText, final int position) {
        // The name from its last dot is kept as the extension, and only the rest is editable. For
        // example, "clip.flv" gives "clip" and ".flv". A name without a dot has no extension.
        final int dot = video.getName().contains(".") ? video.getName().lastIndexOf(".") : video.getName().length();
        final String baseName = video.getName().substring(0, dot);
        final String extension = video.getName().substring(dot);
        AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity_flv.this);
        builder.setTitle(getString(R.string.titleDialog_ReameFile));
        final EditText editText = new EditText(SearchActivity_flv.this);
        LinearLayout layout = new LinearLayout(SearchActivity_flv.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText.setHint("File Name");
        editText.setHintTextColor(getResources().getColor(R.color.colorSelver));
        // Only the base name is editable and it starts fully selected, so typing replaces it; the
        // extension is re-appended on OK.
        editText.setText(baseName);
        editText.setSelectAllOnFocus(true);
        layout.addView(editText);

        if (isWarring) {
            TextView textWarring = new TextView(SearchActivity_flv.this);
            textWarring.setGravity(4);
            textWarring.setTextColor(getResources().getColor(R.color.colorNoteText));
            textWarring.setText(warringText);
            layout.addView(textWarring);
        }
        builder.setView(layout);

        DialogInterface.OnClickListener listenerOK = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newFileName = editText.getText().toString().trim();
                boolean hasSpecialChars = FileNameValidator.containsSpecialChars(newFileName);
                // An unchanged name just closes the dialog; otherwise an empty name is checked
                // before special characters, so an empty entry gets the first note rather than the
                // second.
                if (!baseName.equals(newFileName)) {
                    if (newFileName.equals("")) {
                        String warring = getString(R.string.noteText_1_DialogRename);
                        showRenameDialog(video, true, warring, position);
                    } else if (hasSpecialChars) {
                        String warring = getString(R.string.noteText_2_DialogRename);
                        showRenameDialog(video, true, warring, position);
                    } else {
                        // The full path up to its last slash is the directory. For example,
                        // "/sdcard/Movies/clip.flv" with input "trip" gives "/sdcard/Movies/trip.flv".
                        String newPath = video.getPath().substring(0, video.getPath().lastIndexOf("/") + 1) + newFileName + extension;
                        // The fields are set before execute so onToggled can read the old and new
                        // path when the task reports back.
                        oldPath = video.getPath();
                        // Qualified because the local newPath shadows the field.
                        SearchActivity_flv.this.newPath = newPath;
                        FileRenameTask renameTask = new FileRenameTask(oldPath, SearchActivity_flv.this.newPath, position);
                        renameTask.setListener(SearchActivity_flv.this);

                        renameTask.execute();
                    }
                }
            }
        };
        builder.setPositiveButton("Ok",listenerOK);
        DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder.setNegativeButton("Cancel",listenerCancel);
        builder.show();
    }

    /**
     * Builds the text from the item's fields plus a size computed from the path at the moment the
     * dialog opens.
     */
    private void showDetails(Episode appvideo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.titleDialog_Detail));
        TextView detailView = new TextView(this);
        // setPadding takes pixels, so the inset varies with screen density.
        final int padding = 50;
        detailView.setPadding(padding, padding, padding, padding);
        String message = "";
        message += "File name : " + appvideo.getName() + "\n";
        message += "Path : " + appvideo.getPath() + "\n";
        message += "File size : " + FileHelper.formatSize(appvideo.getPath()) + "\n";
        // The duration is the value stored on the item when the search results were loaded.
        message += "Duration : " + appvideo.getDuration();
        detailView.setText(message);
        builder.setView(detailView);
        DialogInterface.OnClickListener listenerOK = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        builder.setPositiveButton("OK",listenerOK);
        builder.show();
    }

    @Override
    public void onSelected(boolean result, int position) {
        // The item is read before the result is checked. On success its favorite and recent
        // entries are removed before it leaves the list, and notifyItemRemoved updates just that
        // row; on failure nothing changes.
        final Episode appVideo = videos.get(position);
        if (result) {
            Toast.makeText(this, R.string.str_Toast_deleteFileSuccess, Toast.LENGTH_SHORT).show();
            FavoriteRecentDao.removeFavorite(this, appVideo);
            FavoriteRecentDao.removeRecent(this, appVideo);
            videos.remove(position);
            adapter.notifyItemRemoved(position);
            updateEmptyState();
        }
    }
    @Override
    public void onToggled(boolean result, int position) {
        // A failed rename reopens the dialog for the same item with the third note.
        final Episode video = videos.get(position);
        if (!result) {
            String warring = getString(R.string.noteText_3_DialogRemane);
            showRenameDialog(video, true, warring, position);
        } else {
            // Reads the fields set by the OK handler. The item is updated from the actual new path
            // so that name and path stay consistent.
            File file = new File(newPath);
            video.setName(file.getName());
            video.setPath(file.getAbsolutePath());
            // Favorite entries are updated only when the item is flagged, while recent entries are
            // checked through FavoriteRecentDao itself.
            if (video.isFavorite()) {
                FavoriteRecentDao.updateFavoritePath(this, oldPath, newPath);
            }

            if (FavoriteRecentDao.isRecent(this, oldPath)) {
                FavoriteRecentDao.updateRecentPath(this, oldPath, newPath);
            }

            // The same object is set back at its position, and notifyItemChanged redraws only that
            // row.
            videos.set(position, video);
            adapter.notifyItemChanged(position);

        }
    }

    @Override
    public void onImageLongClick(final ImageView imageView, int position) {
        // Favorite state is read from FavoriteRecentDao, not from the item's flag. A favorite asks
        // for confirmation before removal; a non-favorite is added at once. The icon and flag
        // change only when the DAO call succeeds.
        final Episode appVideo = videos.get(position);
        if (FavoriteRecentDao.isFavorite(this, appVideo.getPath())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity_flv.this);
            builder.setTitle(getString(R.string.titleDialog_DeleteFav));
            builder.setMessage(getString(R.string.messageDialog_DeleteFavorite));
            DialogInterface.OnClickListener listenerYes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean succes = FavoriteRecentDao.removeFavorite(SearchActivity_flv.this, appVideo);
                    if (succes) {
                        Toast.makeText(SearchActivity_flv.this, R.string.str_Toast_DeleteFav_Success, Toast.LENGTH_SHORT).show();
                        imageView.setImageResource(R.mipmap.ic_non_favorite);
                        appVideo.setFavorite(false);
                    }
                }
            };
            builder.setPositiveButton("Yes",listenerYes);
            DialogInterface.OnClickListener listenerNo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };
            builder.setNegativeButton("No",listenerNo);
            builder.show();
        } else {
            boolean success = FavoriteRecentDao.addFavorite(this, appVideo);
            if (success) {
                Toast.makeText(SearchActivity_flv.this, R.string.str_Toast_AddFav_Success, Toast.LENGTH_SHORT).show();
                imageView.setImageResource(R.mipmap.ic_favorite);
                appVideo.setFavorite(true);
            }
        }

    }

    /**
     * Required by OnViewLongClickListener; a long click on a row view does nothing here.
     */
    @Override
    public void onViewLongClick(View view, int position) {

    }
}
