/*
 * Binds a list of PaymentOption entries to rows inflated from gk_item_upi_app, taking each row's
 * text from getTitle and its image resource from getIcon. A tap reports the row's current adapter
 * position to the UpiAppSelectListener, and the listener uses it to index the same list.
 */
package com.lorsalix.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists the UPI apps offered on UpiAppsFragment; each row shows the option's title and icon, and a
 * tap reports the row's position.
 */
public class PaymentOptionsAdapter extends RecyclerView.Adapter<PaymentOptionsAdapter.ViewHolder> {

    public interface UpiAppSelectListener {
        void onUpiAppSelected(int index);
    }

    /**
     * The list is used as passed in, so after changing it the owner must notify the adapter to
     * keep getItemCount and positions in step.
     */
    private final List<PaymentOption> options;
    private final UpiAppSelectListener listener;

    public PaymentOptionsAdapter(List<PaymentOption> options, UpiAppSelectListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gk_item_upi_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentOption option = options.get(position);
        holder.name.setText(option.getTitle());
        holder.icon.setImageResource(option.getIcon());
        // The position is read when the tap happens, not captured at bind time, so a row that has
        // moved reports its current index; it is RecyclerView.NO_POSITION if tapped while the row
        // is being removed.
        holder.itemView.setOnClickListener(view -> listener.onUpiAppSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.upi_app_icon);
            name = itemView.findViewById(R.id.upi_app_name);
        }
    }
}
