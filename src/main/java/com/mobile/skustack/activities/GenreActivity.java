/*
 * Sample screen that fills an expandable list with three hard-coded genres holding two, three and
 * four artists. The adapter builds group rows from a custom layout and child rows from the
 * platform's single-text list item. It binds each child with its parent group as the row's tag.
 * One shared click listener reads that tag back to log and toast the genre title, while group rows
 * rotate their arrow as they open and close.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.models.Artist;
import com.mobile.skustack.models.Genre;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GenreActivity extends ExpandableRecyclerViewCollapseHeaderActivity {

    ChildClickListener childClickListener = new ChildClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMainTitleText("Order # 1234");
        super.onCreate(savedInstanceState);
        initHeaderDetails("Header 1", "Header 2", "Header 3");
        initListHeaderLabels(getString(R.string.product3), "#Returned", getString(R.string.picked), "#Total");
    }

    /**
     * A new ArrayList is created before each genre, so each Genre is given its own list object;
     * the result is three groups of 2, 3 and 4 artists.
     */
    public List<Genre> getGenres(){
        List<Genre> genres = new ArrayList<>();

        List<Artist> artists = new ArrayList<>();
        artists.add(new Artist("Artist 1"));
        artists.add(new Artist("Artist 2"));
        genres.add(new Genre("Genre 1", artists));

        artists = new ArrayList<>();
        artists.add(new Artist("Artist 3"));
        artists.add(new Artist("Artist 4"));
        artists.add(new Artist("Artist 5"));
        genres.add(new Genre("Genre 2", artists));

        artists = new ArrayList<>();
        artists.add(new Artist("Artist 6"));
        artists.add(new Artist("Artist 7"));
        artists.add(new Artist("Artist 8"));
        artists.add(new Artist("Artist 9"));
        genres.add(new Genre("Genre 3", artists));

        return genres;
    }

    @Override
    public ExpandableRecyclerViewAdapter createAdapter() {
        List<Genre> genres = getGenres();
        return new GenreAdapter(this, genres);
    }

    @Override
    public void onMoreDetailsClicked() {

    }

    @Override
    protected void onFabClicked(View fab) {

    }

    public class GenreViewHolder extends GroupViewHolder {

        /**
         * Same value as Animation.RELATIVE_TO_SELF, so the 0.5f pivots below put the rotation
         * center in the middle of the arrow image.
         */
        private final int RELATIVE_TO_SELF = 1;

        private TextView genreTitle;
        private ImageView arrowImage;

        public GenreViewHolder(View itemView) {
            super(itemView);
            genreTitle = (TextView) itemView.findViewById(R.id.textView);
            arrowImage = (ImageView) itemView.findViewById(R.id.arrowImage);
        }

        public void onBind(ExpandableGroup group) {
            genreTitle.setText(group.getTitle());
        }

        @Override
        public void expand() {
            animateExpand();
        }

        @Override
        public void collapse() {
            animateCollapse();
        }

        /**
         * Turns the arrow half a turn, from 360 to 180 degrees, over 300 ms; fill-after keeps it
         * at 180 once the animation ends, so an open group shows the arrow flipped.
         */
        private void animateExpand() {
            RotateAnimation rotate =
                    new RotateAnimation(360, 180, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrowImage.setAnimation(rotate);
        }

        /**
         * Reverses the expand rotation, from 180 back to 360, which draws the same as the arrow's
         * starting position.
         */
        private void animateCollapse() {
            RotateAnimation rotate =
                    new RotateAnimation(180, 360, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrowImage.setAnimation(rotate);
        }
    }

    /**
     * The tag on a child row is its parent Genre, set in onBindChildViewHolder, so a click reports
     * the genre rather than the artist. A missing or wrong tag throws inside the try block and is
     * only printed.
     */
    private class ChildClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            try {
                Genre genre = (Genre) v.getTag();
                // getClass() here returns the listener's own class, since this code runs inside
                // ChildClickListener.
                ConsoleLogger.infoConsole(getClass(), "Artist clicked. genre title = " + genre.getTitle());
                ToastMaker.makeShortToast(getString(R.string.artist_clicked) + genre.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class GenreAdapter extends ExpandableRecyclerViewAdapter<GenreViewHolder, ArtistViewHolder>{

        private LayoutInflater layoutInflater;
        private Context context;

        public GenreAdapter(Context context, List<? extends ExpandableGroup> groups) {
            super(groups);
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public GenreViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.layout_genre_example, parent, false);
            return new GenreViewHolder(view);
        }

        @Override
        public void onBindGroupViewHolder(GenreViewHolder holder, int flatPosition, ExpandableGroup group) {
            holder.onBind(group);
        }

        @Override
        public ArtistViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            return new ArtistViewHolder(view);
        }

        @Override
        public void onBindChildViewHolder(ArtistViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
            // childIndex indexes the group's item list, and each item is cast to Artist, so a
            // group must hold only Artist items.
            List<Object> list = group.getItems();
            Artist artist = (Artist) list.get(childIndex);
            holder.itemView.setTag(group);
            holder.onBind(artist);
        }
    }

    public class ArtistViewHolder extends ChildViewHolder{

        private TextView artistName;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            artistName = (TextView) itemView.findViewById(android.R.id.text1);
            // The listener is the activity's single field instance, created along with the
            // activity, so every child row shares it and rows are told apart only by their tag.
            itemView.setOnClickListener(childClickListener);
        }

        public void onBind(Artist artist) {
            artistName.setText(artist.getName());
        }
    }
}
