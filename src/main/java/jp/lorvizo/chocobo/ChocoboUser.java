/*
 * Holds a username and password and passes them through a Parcel. writeToParcel and the private
 * Parcel constructor must keep the same field order, username then password. toString leaves the
 * password out.
 */
package jp.lorvizo.chocobo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ChocoboUser implements Parcelable {

    static String KEY = "chocobo.user";

    private String username;

    private String password;

    public ChocoboUser(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }
    
    public String getPassword() {
        return this.password;
    }

    /**
     * Reads in the same order writeToParcel writes; changing one without the other swaps or
     * corrupts the fields.
     */
    private ChocoboUser(Parcel in) {
        Log.d("intent", "creating User");
        this.username = in.readString();
        this.password = in.readString();
    }

    /**
     * Bundle.getParcelable uses this to rebuild the user, as in ChocoboParams.fromBundle.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public ChocoboUser createFromParcel(Parcel source) {
            return new ChocoboUser(source);
        }

        @Override
        public ChocoboUser[] newArray(int size) {
            return new ChocoboUser[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.password);
    }

    /**
     * Only the username is shown, so the ChocoboParams and ChocoboStartResult strings that embed
     * this one carry no password.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChocoboUser{");
        sb.append("username='").append(username).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
