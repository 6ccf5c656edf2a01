/*
 * Shows the hosts found on the network in a RecyclerView. The adapter keeps one list that setHosts
 * clears and refills, and each bind fills a row from the Host at that position. The row shows the
 * host's IP, MAC, vendor and label, plus a name line that depends on whether the host is resolved
 * and has a saved tracking record. A loading indicator runs while the host is reachable. Taps go
 * through the holder to the HostClickListener with the Host at the tapped position.
 */
package com.cynevo.studio.routerclientconnect.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.listener.HostClickListener;
import com.cynevo.studio.routerclientconnect.model.Host;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class HostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Host> hosts;
    private HostClickListener listener;

    /**
     * showResultSize is not read; the caller's list is kept as the same object, not copied.
     */
    public HostAdapter(List<Host> hosts,int showResultSize ,HostClickListener listener ){
        this.hosts = hosts;
        if(this.hosts == null) {
            this.hosts = new ArrayList<>();
        }
        this.listener = listener;

    }


    /**
     * The held list is cleared in place and then filled from the argument, so an argument that is
     * that same list would be empty by the time it is copied; the second parameter is not read.
     */
    public void setHosts(final List<Host> hosts,int showResultSize) {
        if(this.hosts !=null)
        this.hosts.clear();
        notifyDataSetChanged();

        for (Host host: hosts
                ) {
            this.hosts.add(host);
        }

        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return hosts.size();
    }

    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HostViewHolder) {
            Host host = hosts.get(position);
            HostViewHolder hostViewHolder = (HostViewHolder) holder;
            hostViewHolder.iconView.setImageResource(host.getIconRes());
            hostViewHolder.ipText.setText(host.getIp());
            hostViewHolder.macText.setText(host.getMac());
            hostViewHolder.descriptionText.setText(host.getName());
            hostViewHolder.positionText.setText("#"+String.valueOf((position+1)));
            // Unresolved hosts show the device name from their tracking record, or the "unknown"
            // string when there is none; resolved hosts show their own name.
            if(host.unresolved){
                if(host.getDeviceTracking() == null) {
                    hostViewHolder.acknowledgeText.setText(R.string.unknown);
                }else{
                    hostViewHolder.acknowledgeText.setText(host.getDeviceTracking().getDeviceName());
                }
            }
            else{
                hostViewHolder.acknowledgeText.setText(host.getName());
            }
            // This replaces the name set on the same view a few lines above, so the vendor is what
            // stays shown.
            hostViewHolder.descriptionText.setText(host.getVendor());
            // A saved note adds its name in brackets, e.g. label "Laptop" with note "Work" gives
            // "Laptop (Work)".
            if(host.getDeviceNote()!=null)
                hostViewHolder.nameText.setText(host.getLabel()+" (" + host.getDeviceNote().getName() + ")");
            else hostViewHolder.nameText.setText(host.getLabel());
            // Each branch sets the indicator, because a recycled holder may still show the state
            // of the host it showed before.
            if(host.isReachable()){
                hostViewHolder.loadingIndicator.show();
            }else{
                hostViewHolder.loadingIndicator.hide();
            }
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HostViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_item_list, parent, false));
    }

    /**
     * Set up a ViewHolder and its onClick listener
     */
    class HostViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView ipText;
        private TextView macText;
        private TextView descriptionText;
        private ImageView iconView;
        private TextView acknowledgeText;
        private TextView nameText;
        private TextView positionText;
        private ImageView statusIcon;
        private AVLoadingIndicatorView loadingIndicator;


        public HostViewHolder(View itemView) {
            super(itemView);
            loadingIndicator = itemView.findViewById(R.id.avLoadingTracking);

            iconView = itemView.findViewById(R.id.device_icon);
            statusIcon = itemView.findViewById(R.id.imageView);
            ipText = itemView.findViewById(R.id.device_ip);
            macText = itemView.findViewById(R.id.device_mac);
            acknowledgeText = itemView.findViewById(R.id.tvAcknownlge);
            descriptionText = itemView.findViewById(R.id.device_description);
            nameText = itemView.findViewById(R.id.deviceName);
            positionText = itemView.findViewById(R.id.tvPosition);
            itemView.setOnClickListener(this);
        }

        @Override public void onClick(View v) {
            // The position is unknown between a refresh of the list and its next layout.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onHostClick(hosts.get(getAdapterPosition()));
            }
        }
    }
}
