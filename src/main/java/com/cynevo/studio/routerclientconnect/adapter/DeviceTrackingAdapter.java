/*
 * Shows saved tracked devices in a RecyclerView, one row each, and lets a row be opened or
 * deleted. The adapter holds its own list, which setDevices rebuilds. Each bind fills the row from
 * one DeviceTracking, taking the part of its MAC key before any '#'. A row tap is passed to the
 * DeviceClickListener. The delete button removes the record from NotesDatabase and then from the
 * list. toggleDeleteMode flips a flag that decides, at bind time, whether each row shows the
 * delete button or the check icon.
 */
package com.cynevo.studio.routerclientconnect.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.application.AppConfig;
import com.cynevo.studio.routerclientconnect.listener.DeviceClickListener;
import com.cynevo.studio.routerclientconnect.database.NotesDatabase;
import com.cynevo.studio.routerclientconnect.model.DeviceTracking;

import java.util.ArrayList;
import java.util.List;

public class DeviceTrackingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null after construction, which setDevices relies on when it adds to it; the
     * constructor keeps the caller's list object itself until setDevices first replaces it.
     */
    private List<DeviceTracking> devices;

    private DeviceClickListener listener;

    /**
     * Starts false, so rows show the check icon until toggleDeleteMode is called once.
     */
    private boolean showDelete;

    public DeviceTrackingAdapter(List<DeviceTracking> devices ,DeviceClickListener listener ){
        // Only the parameter is replaced here, so the assignment below stores the empty list in
        // the field.
        if(devices == null) {
            devices = new ArrayList<>();
        }
        this.listener = listener;
        this.devices = devices;
    }

    /**
     * Does not notify the adapter, so rows on screen keep their old buttons until they are bound
     * again, for example after setDevices.
     */
    public void toggleDeleteMode(){
        showDelete = !showDelete;
    }

    public void setDevices(final List<DeviceTracking> devices) {
        List<DeviceTracking> devicesList = new ArrayList<>();
        if(devices==null){
            devicesList = new ArrayList<>();
        }else{
            devicesList = devices;
        }
        // A fresh list is assigned rather than clearing the old one because the argument can be
        // that same list, as in the delete handler; clearing it would empty the source before the
        // copy loop reads it.
        if(this.devices!=null) this.devices = new ArrayList<>();
        notifyDataSetChanged();

        for (DeviceTracking tracking: devicesList
                ) {
            this.devices.add(tracking);
        }
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return devices.size();
    }

    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceViewHolder) {
            final DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            final DeviceTracking tracking = devices.get(position);
            // split("#") always yields at least one element, so mac[0] is safe: a key "aa:bb#home"
            // gives "aa:bb", and a key with no '#' is used whole.
            String mac[] = tracking.getMacKey().split("#");
            deviceViewHolder.ipText.setText(tracking.getIp()+ " (" + tracking.getHostName()+ ")");
            deviceViewHolder.macText.setText(mac[0]);
            deviceViewHolder.descriptionText.setText("WIFI: " + tracking.getWifiName() + " (" + mac[0] + ")" );
            deviceViewHolder.nameText.setText(tracking.getDeviceName());
            // Positions count from 0, so the first row reads "#1".
            deviceViewHolder.positionText.setText("#"+String.valueOf((position+1)));
            deviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is not checked for null here.
                    listener.onDeviceClick(tracking);
                }
            });
            deviceViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The database row is found by the full MAC key, including anything after '#',
                    // while the list entry is removed by object equality.
                    NotesDatabase.getInstance(AppConfig.getAppContext()).deleteDeviceTracking(tracking.getMacKey());
                    devices.remove(tracking);
                    // Passing the held list makes setDevices copy it into a new list and refresh
                    // every row, which also renumbers the positions.
                    setDevices(devices);
                }
            });
            // Each bound row follows the flag's current value, so a toggle reaches all rows only
            // after they are bound again.
            if(showDelete){
                deviceViewHolder.deleteButton.setVisibility(View.VISIBLE);
                deviceViewHolder.checkIcon.setVisibility(View.GONE);
            }else{
                deviceViewHolder.deleteButton.setVisibility(View.GONE);
                deviceViewHolder.checkIcon.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_tracking_item_list, parent, false));
    }

    /**
     * ViewHolder for a tracked device row
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView ipText;
        private TextView macText;
        private TextView descriptionText;
        private ImageView deviceIcon;
        private TextView positionText;
        private ImageView checkIcon;
        private TextView nameText;
        private ImageView deleteButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            deviceIcon = itemView.findViewById(R.id.device_icon);
            checkIcon = itemView.findViewById(R.id.imageView);
            ipText = itemView.findViewById(R.id.device_ip);
            positionText = itemView.findViewById(R.id.tvPosition);
            macText = itemView.findViewById(R.id.device_mac);
            descriptionText = itemView.findViewById(R.id.device_description);
            nameText = itemView.findViewById(R.id.deviceName);
        }
    }
}
