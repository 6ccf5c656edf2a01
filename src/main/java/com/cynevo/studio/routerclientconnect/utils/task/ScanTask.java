package com.cynevo.studio.routerclientconnect.utils.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cynevo.studio.routerclientconnect.application.AppConfig;
import com.cynevo.studio.routerclientconnect.listener.scan.ProbeListener;
import com.cynevo.studio.routerclientconnect.model.Host;
import com.cynevo.studio.routerclientconnect.net.IpUtils;
import com.cynevo.studio.routerclientconnect.net.WifiDetails;
import com.cynevo.studio.routerclientconnect.scan.HostProbe;
import com.netutil.arp.ArpLookup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scans the subnet of an address. Takes the address as a big-endian int, the netmask prefix length
 * and the thread count; probes every address of the subnet but the network and broadcast ones, so
 * that the ARP table learns the hosts that answer, then reports each address that the table has a
 * MAC for, and this device's own.
 */
public class ScanTask extends AsyncTask<Integer, Integer, Boolean> implements com.cynevo.studio.routerclientconnect.common.listener.ProbeListener {

    private static final int PROBE_TIMEOUT = 150;

    private ProbeListener listener;
    private AtomicInteger probed = new AtomicInteger();
    private long total;

    public ScanTask(ProbeListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        int ip = params[0];
        int prefix = params[1];
        int threads = params[2];

        int mask = prefix == 0 ? 0 : -1 << (32 - prefix);
        // long, so that the last address of 127.255.255.0/24 does not overflow the loops.
        long first = (ip & mask) + 1L;
        long last = (ip | ~mask) - 1L;
        total = last - first + 1;

        ExecutorService pool = Executors.newFixedThreadPool(threads);
        long chunk = (total + threads - 1) / threads;
        for (long start = first; start <= last; start += chunk) {
            pool.execute(new HostProbe((int) start, (int) Math.min(start + chunk - 1, last), PROBE_TIMEOUT,
                    new WeakReference<com.cynevo.studio.routerclientconnect.common.listener.ProbeListener>(this)));
        }
        pool.shutdown();
        try {
            pool.awaitTermination(1, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            listener.onScanError(e);
            return false;
        }

        Context context = AppConfig.getAppContext();
        String ownAddress = IpUtils.intToIp(Integer.reverseBytes(ip));
        Map<String, String> arpTable = ArpLookup.table();
        AtomicInteger numHosts = new AtomicInteger();
        for (long i = first; i <= last; i++) {
            String address = IpUtils.intToIp(Integer.reverseBytes((int) i));
            String mac = address.equals(ownAddress) ? WifiDetails.getWlanMacAddress(context) : arpTable.get(address);
            if (mac != null) {
                numHosts.incrementAndGet();
                listener.onHostFound(new Host(address, mac).setLabel(address), numHosts);
            }
        }
        return true;
    }

    @Override
    public void onProbed(int probe) {
        publishProgress((int) (probed.incrementAndGet() * 100 / total));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onScanProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean wasSuccess) {
        listener.onScanFinished(wasSuccess);
    }
}
