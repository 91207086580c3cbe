/*
 * Binder IPC contract for four lifecycle notifications (starting, started, stopping, stopped) that
 * take no arguments and return nothing. Stub is the receiving side: it turns an incoming
 * transaction code back into the matching method call on the implementing object. Proxy is the
 * calling side: it writes the interface token, sends the code and rethrows any exception reported
 * in the reply. asInterface chooses between them, returning the local object when caller and
 * implementation share a process and a Proxy otherwise.
 */
package jp.lorvizo.chocobo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChocoboVpnService extends IInterface {
	
    void onStarting() throws RemoteException;

    void onStarted() throws RemoteException;

    void onStopping() throws RemoteException;

    void onStopped() throws RemoteException;
    
    /**
     * Subclass this in the process that receives the notifications and implement the four methods.
     */
    public abstract static class Stub extends Binder implements IChocoboVpnService {
        private static final String DESCRIPTOR = "jp.lorvizo.chocobo.IChocoboVpnService";
        /**
         * Both Stub and Proxy use these codes, so each method's offset must stay the same on both
         * sides; for example, FIRST_CALL_TRANSACTION + 2 always means onStopping.
         */
        static final int TRANSACTION_onStarting = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onStarted = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onStopping = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onStopped = (IBinder.FIRST_CALL_TRANSACTION + 3);
        
        /**
         * A null binder gives null. A binder registered in this process under DESCRIPTOR is
         * returned as is, so calls skip parcels. Any other binder is wrapped in a Proxy.
         */
        public static IChocoboVpnService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IChocoboVpnService))) {
                return ((IChocoboVpnService) iin);
            }
            return new Proxy(obj);
        }
        
        
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can
            // find it.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // Answers the framework's descriptor query with the interface name.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onStarting: {
                // Checks the token Proxy wrote with writeInterfaceToken and rejects a call whose
                // token does not match.
                data.enforceInterface(DESCRIPTOR);
                this.onStarting();
                // Marks success in the reply so the caller's readException returns normally.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onStarted: {
                data.enforceInterface(DESCRIPTOR);
                this.onStarted();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onStopping: {
                data.enforceInterface(DESCRIPTOR);
                this.onStopping();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onStopped: {
                data.enforceInterface(DESCRIPTOR);
                this.onStopped();
                reply.writeNoException();
                return true;
            }
            default: {
                // Codes this interface does not define go to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
            }
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        private static class Proxy implements IChocoboVpnService {
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }
            
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            
            @Override
            public void onStarting() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a blocking two-way call, so this returns only after the remote
                    // method has finished.
                    mRemote.transact(Stub.TRANSACTION_onStarting, data, reply, 0);
                    // Rethrows on this side an exception the remote Stub wrote into the reply.
                    reply.readException();
                }
                finally {
                    // Returns both parcels to the pool in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void onStarted() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStarted, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void onStopping() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStopping, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void onStopped() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStopped, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }    
        }
    }
}
