/*
 * Base for client proxies over a remote IBinder: a subclass builds a request Parcel and calls zzb,
 * which runs the call and returns the reply, while asBinder exposes the wrapped binder.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
    private final IBinder zza;

    /**
     * The request parcel is recycled here whatever happens; a returned reply belongs to the caller
     * to recycle, and it is recycled here only when a RuntimeException escapes.
     */
    protected final Parcel zzb(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            zza.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected zza(IBinder remote) {
        this.zza = remote;
    }

    @Override
    public final IBinder asBinder() {
        return zza;
    }
}
