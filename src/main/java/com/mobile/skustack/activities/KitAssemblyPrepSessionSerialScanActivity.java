/*
 * Displays kit prep items as expandable groups whose children are component serial numbers.
 * createAdapter passes the group list to KitAssemblyPrepItemSerialAdapter, which builds one group
 * row per KitAssemblyPrepItemSerial, titled with the prep item's SKU, and one child row per
 * KitComponentSerialNumber showing its serial. Group rows rotate their arrow image when they
 * expand or collapse. Every child row shares one ChildClickListener, which finds the parent group
 * through the tag that onBindChildViewHolder stores on the row, then logs the group title and
 * shows it in a toast.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.skustack.R;
import com.mobile.skustack.models.kit.KitAssemblyPrepItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Hashcode;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class KitAssemblyPrepSessionSerialScanActivity extends ExpandableRecyclerViewCollapseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setMainTitleText(getString(R.string.order1234));
        super.onCreate(savedInstanceState);
        initHeaderDetails(getString(R.string.header_1), getString(R.string.header_2), getString(R.string.header_3));
        initListHeaderLabels(getString(R.string.product), getString(R.string.returned), getString(R.string.picked), getString(R.string.total));
    }

    /**
     * One listener instance, created with the activity, is shared by every child row; as an
     * inner-class instance it can call getString on this activity.
     */
    ChildClickListener childClickListener = new ChildClickListener();

    @Override
    public ExpandableRecyclerViewAdapter createAdapter() {
        // Each element of this list must be a KitAssemblyPrepItemSerial, because
        // onBindGroupViewHolder casts every group to that type.
        List<KitAssemblyPrepItemSerial> kitAssemblyPrepItemSerials = getKitAssemblyPrepItemSerials();
        KitAssemblyPrepItemSerialAdapter adapter = new KitAssemblyPrepItemSerialAdapter(this, kitAssemblyPrepItemSerials);
        return adapter;
    }

    public List<KitAssemblyPrepItemSerial> getKitAssemblyPrepItemSerials(){
        List<KitAssemblyPrepItemSerial> result = new ArrayList<>();

        return result;
    }

    @Override
    public void onMoreDetailsClicked() {

    }

    @Override
    protected void onFabClicked(View view) {

    }

    /**
     * Group rows use KitAssemblyPrepItemSerialViewHolder and child rows use
     * KitComponentSerialNumberViewHolder; the library works out whether a flat position is a group
     * or a child and calls the matching create and bind methods.
     */
    public class KitAssemblyPrepItemSerialAdapter extends ExpandableRecyclerViewAdapter<KitAssemblyPrepItemSerialViewHolder, KitComponentSerialNumberViewHolder> {
        private Context context;
        private LayoutInflater layoutInflater;

        public KitAssemblyPrepItemSerialAdapter(Context context, List<? extends ExpandableGroup> groups) {
            super(groups);
            this.context = context;
            // The inflater is taken once from the given context and reused for every row this
            // adapter creates.
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public KitAssemblyPrepItemSerialViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; the layout must
            // contain the textView and arrowImage IDs that the holder looks up.
            View v = layoutInflater.inflate(R.layout.layout_genre_example, parent, false);
            return new KitAssemblyPrepItemSerialViewHolder(v);
        }

        @Override
        public void onBindGroupViewHolder(KitAssemblyPrepItemSerialViewHolder holder, int flatPosition, ExpandableGroup group) {
            holder.onBind((KitAssemblyPrepItemSerial) group);
        }

        @Override
        public KitComponentSerialNumberViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            // Child rows use the platform single-line layout, whose text view has the ID
            // android.R.id.text1 that the child holder reads.
            View v = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            return new KitComponentSerialNumberViewHolder(v);
        }

        @Override
        public void onBindChildViewHolder(KitComponentSerialNumberViewHolder holder, int flatPosition, ExpandableGroup group,
                                          int childIndex) {
            // childIndex counts from zero within this group, not across the flat list, so it
            // indexes the group's own item list directly.
            List<KitComponentSerialNumber> kitComponentSerialNumbers = group.getItems();

            final KitComponentSerialNumber kitComponentSerialNumber = kitComponentSerialNumbers.get(childIndex);
            // Tagging the row with its parent group is what lets the shared ChildClickListener
            // find the group on click; when a recycled row is bound again, the tag is overwritten.
            holder.itemView.setTag(group);
            holder.onBind(kitComponentSerialNumber);
        }
    }

    public class KitAssemblyPrepItemSerialViewHolder extends GroupViewHolder {

        /**
         * Same value as Animation.RELATIVE_TO_SELF, so the 0.5f pivot values below put the
         * rotation centre in the middle of the arrow image.
         */
        private final int RELATIVE_TO_SELF = 1;
        private TextView genreTitle;
        private ImageView arrowImage;

        public KitAssemblyPrepItemSerialViewHolder(View itemView) {
            super(itemView);

            genreTitle = (TextView) itemView.findViewById(R.id.textView);
            arrowImage = (ImageView) itemView.findViewById(R.id.arrowImage);
        }

        public void onBind(KitAssemblyPrepItemSerial artist) {
            genreTitle.setText(artist.getTitle());
        }

        /**
         * The library calls expand and collapse on the holder when the group is toggled; here they
         * only animate the arrow.
         */
        @Override
        public void expand() {
            animateExpand();
        }

        @Override
        public void collapse() {
            animateCollapse();
        }

        private void animateExpand() {
            // Turns the arrow half a turn, from 360 to 180 degrees, over 300 ms; setFillAfter
            // keeps it at 180 once the animation ends instead of snapping back.
            RotateAnimation rotate =
                    new RotateAnimation(360, 180, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrowImage.setAnimation(rotate);
        }

        private void animateCollapse() {
            // Reverses the expand rotation, from 180 back to 360 degrees, so an expand followed by
            // a collapse ends at the starting orientation.
            RotateAnimation rotate =
                    new RotateAnimation(180, 360, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrowImage.setAnimation(rotate);
        }
    }


    /**
     * The SKU of the prep item becomes the ExpandableGroup title, and the given serial numbers
     * become its children.
     */
    public class KitAssemblyPrepItemSerial extends ExpandableGroup<KitComponentSerialNumber> {

        private KitAssemblyPrepItem prepItem;

        public KitAssemblyPrepItemSerial(KitAssemblyPrepItem kitAssemblyPrepItem, List<KitComponentSerialNumber> items) {
            super(kitAssemblyPrepItem.getSku(), items);
            this.prepItem = kitAssemblyPrepItem;
        }

        @Override
        public boolean equals(final Object obj) {
            // Two groups are equal when their prep items are equal by KitAssemblyPrepItem.equals;
            // the lists of serials are not compared.
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof KitAssemblyPrepItemSerial))
                return false;
            return ((KitAssemblyPrepItemSerial) obj).getPrepItem().equals(this.prepItem);
        }

        @Override
        public int hashCode() {
            // The hash is built from the title alone, which is the prep item's SKU.
            return new Hashcode.HashcodeBuilder()
                    .add(this.getTitle())
                    .build()
                    .hashCode();
        }

        public final Creator<ExpandableGroup> CREATOR = new Creator<ExpandableGroup>() {
            @Override
            public KitAssemblyPrepItemSerial createFromParcel(Parcel in) {
                // The parcel is handed to the ExpandableGroup constructor, which reads the title
                // and items.
                return new KitAssemblyPrepItemSerial(in);
            }

            @Override
            public KitAssemblyPrepItemSerial[] newArray(int size) {
                return new KitAssemblyPrepItemSerial[size];
            }
        };

        protected KitAssemblyPrepItemSerial(Parcel in) {
            super(in);
        }

        public KitAssemblyPrepItem getPrepItem() {
            return prepItem;
        }
    }

    public class KitComponentSerialNumberViewHolder extends ChildViewHolder {

        private TextView serialNumberView;

        public KitComponentSerialNumberViewHolder(View itemView) {
            super(itemView);

            serialNumberView = (TextView) itemView.findViewById(android.R.id.text1);
            // Every child row gets the same shared listener when it is created; the group it
            // reports comes from the tag set at bind time.
            itemView.setOnClickListener(childClickListener);
        }

        public void onBind(KitComponentSerialNumber kitComponentSerialNumber) {
            serialNumberView.setText(kitComponentSerialNumber.getSerial());
        }
    }

    /**
     * Value object for one serial number; it is Parcelable so it can be a child item of an
     * ExpandableGroup.
     */
    public class KitComponentSerialNumber implements Parcelable {
        private String serial;


        public KitComponentSerialNumber(String serial) {
            this.serial = serial;
        }

        public String getSerial() {
            return serial;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof KitComponentSerialNumber))
                return false;

            // Compares by serial: two null serials are equal, and a null serial never equals a
            // non-null one.
            KitComponentSerialNumber other = (KitComponentSerialNumber) obj;
            if (this.getSerial() != null) {
                return this.getSerial().equals(other.getSerial());
            } else if (other.getSerial() != null)
                return false;
            return true;
        }

        public final Creator<KitComponentSerialNumber> CREATOR = new Creator<KitComponentSerialNumber>() {
            @Override
            public KitComponentSerialNumber createFromParcel(Parcel source) {
                return new KitComponentSerialNumber(source);
            }

            @Override
            public KitComponentSerialNumber[] newArray(int size) {
                return new KitComponentSerialNumber[size];
            }
        };

        protected KitComponentSerialNumber(Parcel in) {
            // Reads exactly the one string that writeToParcel writes, so the two methods must
            // change together.
            this.serial = in.readString();
        }

        @Override
        public int hashCode() {
            return new Hashcode.HashcodeBuilder()
                    .add(this.getSerial())
                    .build()
                    .hashCode();
        }

        @Override
        public int describeContents() {
            // Zero, because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.serial);
        }

    }

    private class ChildClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {

                // The tag is the parent group set in onBindChildViewHolder; on a row with no tag,
                // the cast yields null and getTitle throws, which the catch below prints.
                KitAssemblyPrepSessionSerialScanActivity.KitAssemblyPrepItemSerial kitAssemblyPrepItemSerial =
                        (KitAssemblyPrepSessionSerialScanActivity.KitAssemblyPrepItemSerial) view.getTag();
                // getClass here returns the listener's class, so the log line is tagged with it
                // rather than with the activity.
                ConsoleLogger.infoConsole(getClass(), "Artist clicked. genre title = " + kitAssemblyPrepItemSerial.getTitle());
                ToastMaker.makeShortToast(getString(R.string.artist_clicked) + kitAssemblyPrepItemSerial.getTitle());
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


}
