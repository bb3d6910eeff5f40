/*
 * Turns an IBinder into a zzf: if the binder's local interface for the descriptor is already a zzf
 * it is returned as is, otherwise the binder is wrapped in a new zzd.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class zze extends Binder implements zzf, IInterface {

    public static zzf zza(IBinder iBinder) {
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (localInterface instanceof zzf) {
            return (zzf) localInterface;
        }
        return new zzd(iBinder);
    }
}
