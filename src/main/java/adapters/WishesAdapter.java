/*
 * Shows ad items in a RecyclerView. Each row shows the title, description, condition, a price in
 * the locale's currency format, the view count, the added date and a picture. setWishes replaces
 * the list with a copy and redraws every row. Tapping a row's container passes the whole item at
 * its bind-time position to the click listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.AdItem;

import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import utils.DateFormatter;

public final class WishesAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List wishes;
    /**
     * Receives the AdItem itself; it is called without a null check, so it must not be null.
     */
    private final Function1 clickListener;

    public WishesAdapter(Context context, Function1 itemClickListener) {
        this.context = context;
        clickListener = itemClickListener;
        wishes = new ArrayList();
    }

    /**
     * Looks up the item by the position captured when the row was bound.
     */
    private static final void handleClick(WishesAdapter adapter, int position, View view) {
        adapter.clickListener.invoke(adapter.wishes.get(position));
    }

    public void bindWish(WishViewHolder viewHolder, int position) {
        viewHolder.getTitleView().setText(((AdItem) this.wishes.get(position)).getTitle());
        viewHolder.getDescriptionView().setText(((AdItem) this.wishes.get(position)).getDescription());
        // Prefixes the condition with a colon and space, so "New" shows as ": New".
        viewHolder.getConditionView().setText(": " + ((AdItem) this.wishes.get(position)).getCondition());

        // Builds a currency formatter for the default locale on each bind.
        Format currencyInstance = NumberFormat.getCurrencyInstance();
        String price = ((AdItem) this.wishes.get(position)).getPrice();
        // The price arrives as a string and must parse as a double. "1500" becomes 1500.0 and is
        // then formatted with the locale's currency symbol and separators. A non-numeric string
        // throws NumberFormatException here; a missing price leaves the field empty.
        viewHolder.getPriceView().setText(price != null ? currencyInstance.format(Double.valueOf(Double.parseDouble(price))) : null);

        // The view count is turned into text through String.valueOf, so 42 shows as "42".
        viewHolder.getViewsView().setText(String.valueOf(((AdItem) this.wishes.get(position)).getViews()));
        // created_at is stored in seconds
        if (((AdItem) this.wishes.get(position)).getCreated_at() > 0L) {
            // Seconds times 1000 gives milliseconds, so 1600000000 becomes 1600000000000 before
            // formatting.
            viewHolder.getDateView().setText(DateFormatter.INSTANCE.formatDate(Long.valueOf(((AdItem) this.wishes.get(position)).getCreated_at() * 1000)));
        } else {
            // A zero or negative timestamp shows the no_date string instead of a date.
            viewHolder.getDateView().setText(this.context.getString(R.string.no_date));
        }

        // The load URL is pics_url followed by the item's picture path. img_no_pic shows both
        // while loading and when the load fails, and unlike the comment and message rows the
        // picture is not cropped to a circle.
        Glide.with(this.context)
                .load(this.context.getString(R.string.pics_url) + ((AdItem) this.wishes.get(position)).getPicture())
                .placeholder(R.drawable.img_no_pic)
                .error(R.drawable.img_no_pic)
                .into(viewHolder.getPicView());
        // Each bind sets a new listener that replaces the old one, so a recycled row reports the
        // item it was last bound to.
        viewHolder.getContainerView().setOnClickListener(view -> handleClick(this, position, view));
    }

    @Override
    public WishViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wishes_item_layout, viewGroup, false);
        return new WishViewHolder(view);
    }

    public final void setWishes(List wishesList) {
        // Copies into a new mutable list and redraws every row.
        this.wishes = CollectionsKt.toMutableList(wishesList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.wishes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWish((WishViewHolder) holder, position);
    }

    /**
     * Finds the row's eight views once when the holder is created.
     */
    public static final class WishViewHolder extends RecyclerView.ViewHolder {
        private TextView conditionView;
        private ConstraintLayout containerView;
        private TextView dateView;
        private TextView descriptionView;
        private ImageView picView;
        private TextView priceView;
        private TextView titleView;
        private TextView viewsView;

        public WishViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tvWishName);
            this.descriptionView = view.findViewById(R.id.tvWishDesc);
            this.priceView = view.findViewById(R.id.tvWishPrice);
            this.viewsView = view.findViewById(R.id.tvAdViews);
            this.conditionView = view.findViewById(R.id.tvAdCondition);
            this.dateView = view.findViewById(R.id.wishAddDate);
            this.picView = view.findViewById(R.id.ivWishAdPic);
            this.containerView = view.findViewById(R.id.clWishItemContainer);
        }

        public final TextView getConditionView() {
            return this.conditionView;
        }

        public final ConstraintLayout getContainerView() {
            return this.containerView;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getDescriptionView() {
            return this.descriptionView;
        }

        public final ImageView getPicView() {
            return this.picView;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getViewsView() {
            return this.viewsView;
        }
    }
}
