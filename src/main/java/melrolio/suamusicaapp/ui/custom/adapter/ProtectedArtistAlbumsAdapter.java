/*
 * Wraps a TrackAdapter and adds section header rows between its tracks, mapping between its own
 * row positions and the wrapped track positions. setSections turns each Section's track position
 * into a row position, counting the headers that sit above it. getTrackPosition and
 * toAdapterPosition convert between the two numberings. A data observer on the TrackAdapter keeps
 * hasItems current and forwards changes, translating ranges only for range updates. When the track
 * list is empty the whole adapter reports zero rows, headers included.
 */
package melrolio.suamusicaapp.ui.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

public class ProtectedArtistAlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private TrackAdapter trackAdapter;
    private LayoutInflater inflater;
    /**
     * Keys are the header rows' adapter positions. SparseArray keeps keys sorted, so valueAt(i)
     * walks the headers from top to bottom.
     */
    private SparseArray<Section> sections = new SparseArray<>();
    private int sectionLayoutRes;
    private int titleViewId;
    private int subtitleViewId;
    /**
     * When false, getItemCount returns 0, which hides the section headers as well.
     */
    private boolean hasItems = true;

    public ProtectedArtistAlbumsAdapter(Context context, int sectionLayoutRes, int titleViewId, int subtitleViewId, TrackAdapter trackAdapter) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sectionLayoutRes = sectionLayoutRes;
        this.titleViewId = titleViewId;
        this.subtitleViewId = subtitleViewId;
        this.trackAdapter = trackAdapter;
        this.context = context;
        hasItems = trackAdapter.getItemCount() > 0;

        // Every change recomputes hasItems before notifying, so the counts this adapter reports
        // stay consistent with the track list.
        this.trackAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {


            @Override
            public void onChanged() {
                hasItems = ProtectedArtistAlbumsAdapter.this.trackAdapter.getItemCount() > 0;
                ProtectedArtistAlbumsAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                hasItems = ProtectedArtistAlbumsAdapter.this.trackAdapter.getItemCount() > 0;
                // Example: with headers before tracks 0 and 3, a change to tracks 2 through 3 maps
                // to rows 3 through 5. That span also covers the header at row 4, which is
                // refreshed with them.
                int start = toAdapterPosition(positionStart);
                int end = toAdapterPosition(positionStart + itemCount - 1);
                ProtectedArtistAlbumsAdapter.this.notifyItemRangeChanged(start, end - start + 1);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hasItems = ProtectedArtistAlbumsAdapter.this.trackAdapter.getItemCount() > 0;
                ProtectedArtistAlbumsAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                hasItems = ProtectedArtistAlbumsAdapter.this.trackAdapter.getItemCount() > 0;
                ProtectedArtistAlbumsAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is reserved for section headers.
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(sectionLayoutRes, parent, false);
            return new SectionViewHolder(v, titleViewId, subtitleViewId);
        }
        // Undoes the +1 shift from getItemViewType before handing the type back to the track
        // adapter.
        return trackAdapter.createSimpleViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionPosition(position)) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.titleView.setText(sections.get(position).title);
            sectionViewHolder.subtitleView.setText(sections.get(position).subtitle);
        } else {
            trackAdapter.bindTrack((TrackAdapter.SimpleViewHolder) holder, getTrackPosition(position));
        }
    }

    // View type 0 is a section header; track view types are shifted by one.
    @Override
    public int getItemViewType(int position) {
        return isSectionPosition(position) ? 0 :
                trackAdapter.getItemViewType(getTrackPosition(position)) + 1;
    }

    public void setSections(Section[] sections) {
        this.sections.clear();

        // Sorts the caller's array in place, in ascending order of track position.
        Arrays.sort(sections, (o1, o2) -> {
            if (o1.position == o2.position) {
                return 0;
            } else if (o1.position < o2.position) {
                return -1;
            } else {
                return 1;
            }
        });

        // Example: sections at track positions 0 and 3 get rows 0 and 4, so tracks 0 to 2 sit at
        // rows 1 to 3 and track 3 sits at row 5.
        int index = 0;

        // Each earlier header shifts the following sections down by one row.
        for (Section section : sections) {
            section.adapterPosition = section.position + index;
            this.sections.append(section.adapterPosition, section);
            index++;
        }

        notifyDataSetChanged();
    }

    public int getTrackPosition(int position) {
        if (isSectionPosition(position)) {
            return -1;
        }
        int rowPosition = position;

        for (int i = 0; i < sections.size(); i++) {
            // Every header at or above this row lowers the track index by one. Row 5 in the
            // example above passes two headers and gives track 3.
            if (sections.valueAt(i).adapterPosition > position) {
                break;
            }
            --rowPosition;
        }
        return rowPosition;
    }

    public boolean isSectionPosition(int position) {
        return sections.get(position) != null;
    }

    private int toAdapterPosition(int trackPosition) {
        int adapterPosition = trackPosition;
        for (int i = 0; i < sections.size(); i++) {
            // This compares track positions, not rows: each section whose header comes before this
            // track adds one row. Track 3 in the example gives row 5.
            if (sections.valueAt(i).position > trackPosition) {
                break;
            }
            adapterPosition++;
        }
        return adapterPosition;
    }

    @Override
    public long getItemId(int position) {
        // Section ids count down from Integer.MAX_VALUE by the section's index in sorted order,
        // while track rows use the track adapter's ids.
        return isSectionPosition(position) ?
                Integer.MAX_VALUE - sections.indexOfKey(position) :
                trackAdapter.getItemId(getTrackPosition(position));
    }

    @Override
    public int getItemCount() {
        return hasItems ? trackAdapter.getItemCount() + sections.size() : 0;
    }

    public static class Section {
        /**
         * Filled in by setSections; position is the track index that this header comes before.
         */
        int adapterPosition;
        int position;
        String title;
        String subtitle;

        public Section(int position, String title, String subtitle) {
            this.position = position;
            this.title = title;
            this.subtitle = subtitle;
        }
    }


    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;

        public SectionViewHolder(View itemView, int titleViewId, int subtitleViewId) {
            super(itemView);
            titleView = itemView.findViewById(titleViewId);
            subtitleView = itemView.findViewById(subtitleViewId);
        }
    }
}
