/*
 * Bottom-sheet menu for one album or playlist. The caller sets the item, the listeners and the
 * optional main and delete options through setters, then shows the sheet, and setupDialog reads
 * those fields once to build the view. The header uses the album's fields when an album is set and
 * the playlist's otherwise. Every button runs its action with the album field and then dismisses,
 * and dismiss swaps all actions back to no-ops. None of this state is saved, so a restored sheet
 * closes itself.
 */
package melrolio.suamusicaapp.ui.custom.bottomsheet;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import rx.functions.Action1;

import melrolio.suamusicaapp.R;
import melrolio.suamusicaapp.MelroLioApplication;
import melrolio.suamusicaapp.entities.Album;
import melrolio.suamusicaapp.entities.Playlist;

public class AlbumOptionsBottomSheet extends BottomSheetDialogFragment {

    private Album album;
    private Playlist playlist;

    /**
     * No-op defaults let any button be tapped without a null check when its listener was never
     * set.
     */
    private Action1<Album> mainOptionAction = album -> {};
    private Action1<Album> openProfileAction = album -> {};
    private Action1<Album> addPlaylistAction = album -> {};
    private Action1<Album> deleteAction = album -> {};

    private int mainOptionIconRes;
    private int mainOptionTextRes;

    private boolean deleteEnabled;
    /**
     * Set only by setMainOption; without it, setupDialog leaves the main option button and
     * separator as the layout defines them.
     */
    private boolean hasMainOption = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // A sheet that the system restores, after a rotation, has lost its album and listeners.
        if (album == null && playlist == null) {
            dismiss();
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.dialog_fragment_album_options, null);
        dialog.setContentView(contentView);

        ImageView coverImage = dialog.findViewById(R.id.imageViewCover);
        TextView artistText = dialog.findViewById(R.id.textViewArtist);
        TextView nameText = dialog.findViewById(R.id.textViewName);
        View deleteButton = dialog.findViewById(R.id.buttonDeleteAlbum);
        View profileButton = dialog.findViewById(R.id.buttonOpenProfile);
        View addPlaylistButton = dialog.findViewById(R.id.buttonAddPlaylist);

        // When both are set, the album wins; the playlist is read only when album is null, and the
        // check above ensures that one of them is non-null.
        String name = (album != null) ? album.title() : playlist.name();
        String artist = (album != null) ? album.ownerName() : playlist.username();
        String imageUrl = (album != null) ? album.coverUrl() : playlist.coverUrl();

        // Adding to a playlist is offered only for albums; the other actions still receive the
        // album field, which is null when only a playlist is set.
        if (playlist != null) addPlaylistButton.setVisibility(View.GONE);

        nameText.setText(name);
        artistText.setText(artist);

        Picasso.with(dialog.getContext())
                .load(imageUrl)
                .transform(new RoundedCornersTransformation(16, 0))
                .fit()
                .noFade()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .placeholder(MelroLioApplication.getAlbumPlaceholderDrawable(dialog.getContext()))
                .into(coverImage);

        if (hasMainOption) setupMainOption(dialog);

        // deleteEnabled defaults to false, so the delete button is hidden unless
        // setDeleteEnabled(true) was called before showing.
        if (deleteEnabled) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(v -> {
                deleteAction.call(album);
                dismiss();
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // Each handler calls its action before dismiss, because dismiss replaces the actions with
        // no-ops.
        profileButton.setOnClickListener(v -> {
            openProfileAction.call(album);
            dismiss();
        });

        addPlaylistButton.setOnClickListener(v -> {
            addPlaylistAction.call(album);
            dismiss();
        });
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setOpenProfileListener(Action1<Album> action) {
        this.openProfileAction = action;
    }

    public void setAddPlaylistListener(Action1<Album> addPlaylistAction) {
        this.addPlaylistAction = addPlaylistAction;
    }

    public void setDeleteListener(Action1<Album> action) {
        this.deleteAction = action;
    }

    public void setDeleteEnabled(boolean enabled) {
        this.deleteEnabled = enabled;
    }

    /**
     * Call this before the sheet is shown, since setupDialog reads these fields only once; textRes
     * is a string resource id and iconRes a vector drawable resource id.
     */
    public void setMainOption(int iconRes, int textRes, Action1<Album> mainOptionAction) {
        this.mainOptionIconRes = iconRes;
        this.mainOptionTextRes = textRes;
        this.mainOptionAction = mainOptionAction;
        this.hasMainOption = true;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss does not throw when this runs after the host has saved its
        // state, as in the restored-sheet path of setupDialog.
        super.dismissAllowingStateLoss();
        // Release the callbacks so the sheet keeps no references to its callers.
        mainOptionAction = album -> {};
        openProfileAction = album -> {};
        addPlaylistAction = album -> {};
        deleteAction = album -> {};
    }

    private void setupMainOption(Dialog dialog) {
        ImageView imageView = dialog.findViewById(R.id.imageViewMainOptionIcon);
        TextView textView = dialog.findViewById(R.id.textViewMain);
        View buttonView = dialog.findViewById(R.id.buttonMainOption);
        View separatorView = dialog.findViewById(R.id.viewmMinOptionSeparator);

        buttonView.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);

        // VectorDrawableCompat loads the vector icon, themed with the dialog's theme, on platform
        // versions without native vector support.
        Drawable drawable = VectorDrawableCompat.create(getResources(), mainOptionIconRes, dialog.getContext().getTheme());
        imageView.setImageDrawable(drawable);
        textView.setText(mainOptionTextRes);

        buttonView.setOnClickListener(v -> {
            mainOptionAction.call(album);
            dismiss();
        });
    }


}
