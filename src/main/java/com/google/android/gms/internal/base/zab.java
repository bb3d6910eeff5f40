/*
 * Binder stub that receives incoming calls: onTransact checks the interface token, reads each
 * known call code's arguments from the request parcel through zac.zaa, and writes an empty success
 * reply, while unknown codes return false.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

public class zab extends Binder implements IInterface {

    /**
     * Registering under the descriptor makes queryLocalInterface return this object in the same
     * process and gives getInterfaceDescriptor the token that onTransact checks.
     */
    protected zab(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above 16777215 go to Binder's own handling first and, if unhandled, reach the
        // switch and return false; lower codes must carry this interface's token or
        // enforceInterface throws SecurityException.
        if (code > 16777215) {
            boolean success = super.onTransact(code, data, reply, flags);
            if (success) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }

        // Subclasses must be signin zad instances, or this cast throws ClassCastException.
        com.google.android.gms.signin.internal.zad callback = (com.google.android.gms.signin.internal.zad) this;

        switch (code) {
            case 3:
                ConnectionResult connectionResult = zac.zaa(data, ConnectionResult.CREATOR);
                com.google.android.gms.signin.internal.zaa signInData = zac.zaa(data,
                        com.google.android.gms.signin.internal.zaa.CREATOR);
                break;
            case 4:
                Status status4 = zac.zaa(data, Status.CREATOR);
                break;
            case 6:
                Status status6 = zac.zaa(data, Status.CREATOR);
                break;
            case 7:
                Status status7 = zac.zaa(data, Status.CREATOR);
                GoogleSignInAccount account = zac.zaa(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                // Only this case passes on what it reads, handing the zak to the callback's zab,
                // which also requires the object to be a zact.
                zak response8 = zac.zaa(data, zak.CREATOR);
                ((zact) callback).zab(response8);
                break;
            case 9:
                zag response9 = zac.zaa(data, zag.CREATOR);
                break;
            default:
                return false;
        }

        reply.writeNoException();
        return true;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
