/*
 * Runs over an inclusive range of addresses, trying a timed TCP connection to each. After every
 * attempt it tells a weakly held ProbeListener how many attempts have been made.
 */
package com.cynevo.studio.routerclientconnect.scan;

import com.cynevo.studio.routerclientconnect.common.listener.ProbeListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class HostProbe implements Runnable {

    private final WeakReference<ProbeListener> listener;

    private int timeout, start, end;

    public HostProbe( int start, int end, int timeout, WeakReference<ProbeListener> listener ) {

        this.start = start;

        this.end = end;

        this.timeout = timeout;

        this.listener = listener;
    }

    @Override
    public void run() {

        // Counts attempts from 1, so after the last address the listener has been told end - start
        // + 1, whether or not each connection succeeded.
        int probe = 1;

        // Addresses are given as integers; each one is touched on the echo port (7)
        for ( int i = start; i <= end; i++ ) {

            Socket socket = new Socket();

            try {

                socket.setTcpNoDelay( true );

                byte[] ip = BigInteger.valueOf( i ).toByteArray();

                socket.connect( new InetSocketAddress( InetAddress.getByAddress( ip ), 7 ), timeout );

            } catch ( IOException exc ) {

            } finally {

                try {

                    socket.close();

                } catch ( IOException e ) {

                }

                // If the listener has been garbage-collected, the report is skipped but counting
                // continues.
                ProbeListener l = listener.get();

                if ( null != l )
                    l.onProbed( probe );

                probe++;
            }
        }
    }

}
