/*
 * Builds a 5-by-5 grid of cart slots on screen. onCreate makes a WarehousePickingCart with 5
 * columns and 5 rows, creates one WarehouseBin for each hard-coded name, and hands that list to
 * CartAdapter. A GridLayoutManager lays the adapter out with as many columns as the cart reports.
 * Each cell's ViewHolder catches taps and forwards the adapter position to the ItemClickListener
 * set on the adapter, which here only logs the position and the tapped cell's bin name. An
 * exception anywhere in setup is logged, and the rest of the setup is skipped.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.cart.WarehousePickingCart;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.utils.ConsoleLogger;

import java.util.LinkedList;
import java.util.List;

public class PickListCartBasedSelectSlotsActivity extends CommonActivity {

    private RecyclerView recyclerView;
    private CartAdapter mAdapter;

    private WarehousePickingCart cart;

    @Override public void onBackPressed() {

        super.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_cart_select_slots);
        this.recyclerView = findViewById(R.id.recyclerView);

        try {

            // Of the cart's settings, only the column count is read back below, where it becomes
            // the grid's span count.
            this.cart = new WarehousePickingCart();
            cart.setColumnsCount(5);
            cart.setRowsCount(5);

            // There are 25 names, five letters by five numbers. GridLayoutManager fills each row
            // across its columns before starting the next row, so A01 to A05 make the first row
            // and E01 to E05 the last.
            String[] binNames = new String[]{

                    "A01",
                    "A02",
                    "A03",
                    "A04",
                    "A05",
                    "B01",
                    "B02",
                    "B03",
                    "B04",
                    "B05",
                    "C01",
                    "C02",
                    "C03",
                    "C04",
                    "C05",
                    "D01",
                    "D02",
                    "D03",
                    "D04",
                    "D05",
                    "E01",
                    "E02",
                    "E03",
                    "E04",
                    "E05",
            };

            List<WarehouseBin> bins = new LinkedList<>();
            for (int i = 0; i < binNames.length; ++i) {

                WarehouseBin bin = new WarehouseBin();
                bin.setBinName(binNames[i]);
                bins.add(bin);
            }

            // With 5 columns, the 25 bins wrap into 5 rows; a different column count would re-wrap
            // the same list, for example 4 columns giving 7 rows with 1 cell in the last.
            int columns = cart.getColumnsCount();
            recyclerView.setLayoutManager(new GridLayoutManager(this, columns));
            this.mAdapter = new CartAdapter(this, bins);
            // The listener is set before the adapter is attached. ViewHolder.onClick also skips
            // the call when no listener is set, so a tap before this point does nothing.
            mAdapter.setClickListener(new ItemClickListener() {
                @Override public void onItemClick(View view, int position) {

                    ConsoleLogger.infoConsole(getClass(), "position = " + position);

                    try {

                        // The view here is the cell's root view passed from ViewHolder.onClick, so
                        // this lookup finds that cell's own TextView and not one from another
                        // cell.
                        TextView binNameView = (TextView) view.findViewById(R.id.binNameView);
                        ConsoleLogger.infoConsole(getClass(), "binNameView = " + binNameView.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView.setAdapter(mAdapter);

        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * Adapts a list of WarehouseBin to grid cells, showing each bin's name. It keeps the list it
     * is given and indexes it directly by adapter position.
     */
    public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

        private List<WarehouseBin> mBins;
        private LayoutInflater mInflater;
        private ItemClickListener mClickListener;
        private Context context;

        // data is passed into the constructor
        public CartAdapter(Context context, List<WarehouseBin> bins) {

            this.mInflater = LayoutInflater.from(context);
            this.mBins = bins;
        }

        // inflates the row layout from xml when needed
        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View rowView = mInflater.inflate(R.layout.layout_grid_item_cart_slot, parent, false);
            return new ViewHolder(rowView);
        }

        // binds the data to the TextView in each row
        @Override public void onBindViewHolder(ViewHolder holder, int position) {

            // The position comes from RecyclerView and lies between 0 and getItemCount() - 1. On
            // the LinkedList built in onCreate, get walks the list to reach that index.
            WarehouseBin bin = getItem(position);
            holder.binNameView.setText(bin.getBinName());
        }

        // total number of rows
        @Override public int getItemCount() {

            return mBins.size();
        }

        // convenience method for getting data at click position
        WarehouseBin getItem(int id) {

            return mBins.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(ItemClickListener itemClickListener) {

            this.mClickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView binNameView;

            /**
             * The bin name TextView is looked up once per inflated cell and reused on every bind.
             * The holder registers itself as the cell's click listener and stores itself as the
             * view's tag.
             */
            ViewHolder(View itemView) {

                super(itemView);
                binNameView = (TextView) itemView.findViewById(R.id.binNameView);
                itemView.setOnClickListener(this);
                itemView.setTag(this);
            }

            @Override public void onClick(View view) {

                if (mClickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item is no
                    // longer in the adapter or a layout is pending. That value is passed to the
                    // listener unchanged.
                    mClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Callback for a tapped grid cell, receiving the cell's root view and its adapter position.
     */
    public interface ItemClickListener {

        void onItemClick(View view, int position);
    }
}
