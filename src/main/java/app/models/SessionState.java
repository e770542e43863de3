package app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcelable session data. Strings default to empty and plan defaults to NA. Every string is
 * null-checked on read, so none comes back null.
 */
public final class SessionState implements Parcelable {
    public static final SessionStateCreator CREATOR = new SessionStateCreator(null);
    public int rank;
    public int level;
    public long startedAt;
    public int attempts;
    public int maxAttempts;
    public int weight;
    public int ordinal;
    public long expiresAt;
    public boolean enabled;
    public boolean verified;
    public boolean subscribed;
    public boolean marketing;
    public boolean locked;
    public int retries;
    public int limit;
    public long lastSeen;
    public int score;
    public String name = "";
    public String address = "";
    public String city = "";
    public String state = "";
    public String zip = "";
    public String phone = "";
    public String email = "";
    public String notes = "";
    public String plan = "NA";
    public String tag = "";

    @Override 
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is ten strings, five boolean bytes, then ints and longs in a fixed mix.
     * createFromParcel must mirror this sequence exactly, and only this order counts, not
     * declaration order. lastSeen, startedAt and expiresAt are longs; reading any of them as an
     * int misaligns everything after it.
     */
    @Override 
    public void writeToParcel(Parcel dest, int dflags) {
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.notes);
        dest.writeString(this.plan);
        dest.writeString(this.tag);
        // Each boolean is one byte, 1 for true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.marketing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.retries);
        dest.writeInt(this.limit);
        dest.writeLong(this.lastSeen);
        dest.writeInt(this.score);
        dest.writeInt(this.rank);
        dest.writeInt(this.level);
        dest.writeLong(this.startedAt);
        dest.writeInt(this.attempts);
        dest.writeInt(this.maxAttempts);
        dest.writeInt(this.ordinal);
        dest.writeLong(this.expiresAt);
        dest.writeInt(this.weight);
    }

    public static final class SessionStateCreator implements Parcelable.Creator<SessionState> {
        public SessionStateCreator(DefaultConstructorMarker marker) {
        }

        @Override 
        public SessionState createFromParcel(Parcel in) {
            SessionState sessionState = new SessionState();
            String name = in.readString();
            // A null string throws NullPointerException, so a state whose public string field was
            // null when written cannot be read back.
            Objects.requireNonNull(name);
            sessionState.name = name;
            String address = in.readString();
            Objects.requireNonNull(address);
            sessionState.address = address;
            String city = in.readString();
            Objects.requireNonNull(city);
            sessionState.city = city;
            String state = in.readString();
            Objects.requireNonNull(state);
            sessionState.state = state;
            String zip = in.readString();
            Objects.requireNonNull(zip);
            sessionState.zip = zip;
            String phone = in.readString();
            Objects.requireNonNull(phone);
            sessionState.phone = phone;
            String email = in.readString();
            Objects.requireNonNull(email);
            sessionState.email = email;
            String notes = in.readString();
            Objects.requireNonNull(notes);
            sessionState.notes = notes;
            String plan = in.readString();
            Objects.requireNonNull(plan);
            sessionState.plan = plan;
            String tag = in.readString();
            Objects.requireNonNull(tag);
            sessionState.tag = tag;
            // Any non-zero byte reads as true.
            sessionState.enabled = in.readByte() != 0;
            sessionState.verified = in.readByte() != 0;
            sessionState.subscribed = in.readByte() != 0;
            sessionState.marketing = in.readByte() != 0;
            sessionState.locked = in.readByte() != 0;
            sessionState.retries = in.readInt();
            sessionState.limit = in.readInt();
            sessionState.lastSeen = in.readLong();
            sessionState.score = in.readInt();
            sessionState.rank = in.readInt();
            sessionState.level = in.readInt();
            sessionState.startedAt = in.readLong();
            sessionState.attempts = in.readInt();
            sessionState.maxAttempts = in.readInt();
            sessionState.ordinal = in.readInt();
            sessionState.expiresAt = in.readLong();
            sessionState.weight = in.readInt();
            return sessionState;
        }

        @Override 
        public SessionState[] newArray(int i) {
            return new SessionState[i];
        }
    }
}
