/*
 * Holds a person's name, address, contact details, a start year, month, day and hour, and an
 * active flag, and passes them between Android components as a Parcelable. writeToParcel writes
 * five strings, four ints, three strings and one flag byte. UserProfileCreator.createFromParcel
 * reads them back in exactly that order into a fresh instance, so the two methods must change
 * together.
 */
package app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserProfile implements Parcelable {
    /**
     * Android finds the factory through this public static CREATOR field; the marker argument is
     * ignored and passed as null.
     */
    public static final UserProfileCreator CREATOR = new UserProfileCreator(null);
    public boolean active;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int startHour;
    /**
     * Strings start empty for instances made with the no-arg constructor.
     */
    public String surname = "";
    public String givenName = "";
    public String street = "";
    public String town = "";
    public String postcode = "";
    public String phone = "";
    public String email = "";
    public String website = "";


    @Override 
    public int describeContents() {
        return 0;
    }

    @Override 
    public void writeToParcel(Parcel dest, int dflags) {
        dest.writeString(this.surname);
        dest.writeString(this.givenName);
        dest.writeString(this.street);
        dest.writeString(this.town);
        dest.writeString(this.postcode);
        // The four start ints sit between postcode and phone, so the read side must take exactly
        // five strings before them.
        dest.writeInt(this.startYear);
        dest.writeInt(this.startMonth);
        dest.writeInt(this.startDay);
        dest.writeInt(this.startHour);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.website);
        // true is written as 1 and false as 0.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    public static final class UserProfileCreator implements Parcelable.Creator<UserProfile> {
        public UserProfileCreator(DefaultConstructorMarker marker) {
        }

        @Override 
        public UserProfile createFromParcel(Parcel in) {
            UserProfile userProfile = new UserProfile();
            String surname = in.readString();
            // requireNonNull makes a null string throw NullPointerException and abort the read, so
            // every string field must be non-null when written.
            Objects.requireNonNull(surname);
            userProfile.surname = surname;
            String givenName = in.readString();
            Objects.requireNonNull(givenName);
            userProfile.givenName = givenName;
            String street = in.readString();
            Objects.requireNonNull(street);
            userProfile.street = street;
            String town = in.readString();
            Objects.requireNonNull(town);
            userProfile.town = town;
            String postcode = in.readString();
            Objects.requireNonNull(postcode);
            userProfile.postcode = postcode;
            userProfile.startYear = in.readInt();
            userProfile.startMonth = in.readInt();
            userProfile.startDay = in.readInt();
            userProfile.startHour = in.readInt();
            String phone = in.readString();
            Objects.requireNonNull(phone);
            userProfile.phone = phone;
            String email = in.readString();
            Objects.requireNonNull(email);
            userProfile.email = email;
            String website = in.readString();
            Objects.requireNonNull(website);
            userProfile.website = website;
            // Any nonzero byte reads back as true.
            userProfile.active = in.readByte() != 0;
            return userProfile;
        }

        @Override 
        public UserProfile[] newArray(int i) {
            // Returns an array of length i whose slots are all null.
            return new UserProfile[i];
        }
    }
}
