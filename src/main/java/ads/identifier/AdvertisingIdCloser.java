/*
 * Runs a watchdog thread over an AdvertisingIdClient: it waits up to timeoutMillis on a latch with
 * a count of one and, if the wait runs out or is interrupted, calls zza on the client and sets
 * closed. The client is held only weakly, so a client that has already been collected is skipped.
 */
package ads.identifier;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Closes the client when the latch is not counted down within the timeout.
 */
public final class AdvertisingIdCloser extends Thread {
    public final WeakReference<AdvertisingIdClient> clientReference;
    public final long timeoutMillis;
    public final CountDownLatch latch;
    public boolean closed;

    public AdvertisingIdCloser(AdvertisingIdClient advertisingIdClient, long timeoutMillis) {
        this.clientReference = new WeakReference<>(advertisingIdClient);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.closed = false;
        // The thread starts inside the constructor, so the timeout is measured from construction
        // and the latch must be counted down within timeoutMillis of building the object.
        this.start();
    }

    @Override
    public final void run() {
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                AdvertisingIdClient advertisingIdClient = this.clientReference.get();
                if (advertisingIdClient != null) {
                    advertisingIdClient.zza();
                    this.closed = true;
                }
            }
        } catch (InterruptedException e) {
            AdvertisingIdClient advertisingIdClient = this.clientReference.get();
            if (advertisingIdClient != null) {
                advertisingIdClient.zza();
                this.closed = true;
            }
        }
    }
}
