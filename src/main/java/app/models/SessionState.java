/*
 * Holds one record's package, usage, balance, date, timing and flag values and moves them between
 * Android components as a Parcelable. writeToParcel emits the values in one fixed sequence.
 * SessionStateCreator.createFromParcel starts from a default instance and reads every field back
 * in that sequence, so both methods must change together.
 */
package app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcelable subscription (getSubscriptionList). Strings default to empty and expiryDate
 * defaults to NA. Every string is null-checked on read, so none comes back null.
 */
public final class SessionState implements Parcelable {
    /**
     * Android finds the factory through this public static CREATOR field; the marker argument is
     * ignored and passed as null.
     */
    public static final SessionStateCreator CREATOR = new SessionStateCreator(null);
    /**
     * Field declaration order differs from parcel order. For example, obBytesIn is declared first
     * but is the twentieth value written: ten strings, five bytes, then serviceGroupNo, status,
     * orgNo and obBytesOut come before it.
     */
    public int obBytesIn;
    public int sessionCount;
    public long startedAt;
    public int contactNo;
    public int subscriptionNo;
    public int packageNo;
    public int obSeconds;
    public long idleTimeout;
    public boolean delayCharge;
    public boolean ipBinding;
    public boolean alwaysOn;
    public boolean nscBinding;
    public boolean multi;
    public int serviceGroupNo;
    public int status;
    public long orgNo;
    public int obBytesOut;
    public String packageName = "";
    public String finalFupTotal = "";
    public String finalFupOut = "";
    public String balance = "";
    public String finalFupIn = "";
    public String startDate = "";
    public String serviceGroupName = "";
    public String createdDate = "";
    /**
     * NA applies only to instances built with the no-arg constructor; createFromParcel overwrites
     * it with whatever string was written.
     */
    public String expiryDate = "NA";
    public String packageType = "";

    @Override 
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The layout is ten strings, five boolean bytes, then ints and longs in a fixed mix.
     * createFromParcel must mirror this sequence exactly, and only this order counts, not
     * declaration order. orgNo, startedAt and idleTimeout are longs; reading any of them as an
     * int misaligns everything after it.
     */
    @Override 
    public void writeToParcel(Parcel dest, int dflags) {
        dest.writeString(this.packageName);
        dest.writeString(this.finalFupTotal);
        dest.writeString(this.finalFupOut);
        dest.writeString(this.balance);
        dest.writeString(this.finalFupIn);
        dest.writeString(this.startDate);
        dest.writeString(this.serviceGroupName);
        dest.writeString(this.createdDate);
        dest.writeString(this.expiryDate);
        dest.writeString(this.packageType);
        // Each flag takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.delayCharge ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ipBinding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alwaysOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nscBinding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.multi ? (byte) 1 : (byte) 0);
        dest.writeInt(this.serviceGroupNo);
        dest.writeInt(this.status);
        dest.writeLong(this.orgNo);
        dest.writeInt(this.obBytesOut);
        dest.writeInt(this.obBytesIn);
        dest.writeInt(this.sessionCount);
        dest.writeLong(this.startedAt);
        dest.writeInt(this.contactNo);
        dest.writeInt(this.subscriptionNo);
        dest.writeInt(this.obSeconds);
        dest.writeLong(this.idleTimeout);
        // packageNo must stay last here to match its read at the end of createFromParcel.
        dest.writeInt(this.packageNo);
    }

    public static final class SessionStateCreator implements Parcelable.Creator<SessionState> {
        public SessionStateCreator(DefaultConstructorMarker marker) {
        }

        @Override 
        public SessionState createFromParcel(Parcel in) {
            // Starts from the no-arg instance and overwrites every field from the parcel, so the
            // result depends only on what was written.
            SessionState sessionState = new SessionState();
            String packageName = in.readString();
            // A null here throws NullPointerException and aborts the whole read, so a string field
            // that was null when written cannot be read back.
            Objects.requireNonNull(packageName);
            sessionState.packageName = packageName;
            String finalFupTotal = in.readString();
            Objects.requireNonNull(finalFupTotal);
            sessionState.finalFupTotal = finalFupTotal;
            String finalFupOut = in.readString();
            Objects.requireNonNull(finalFupOut);
            sessionState.finalFupOut = finalFupOut;
            String balance = in.readString();
            Objects.requireNonNull(balance);
            sessionState.balance = balance;
            String finalFupIn = in.readString();
            Objects.requireNonNull(finalFupIn);
            sessionState.finalFupIn = finalFupIn;
            String startDate = in.readString();
            Objects.requireNonNull(startDate);
            sessionState.startDate = startDate;
            String serviceGroupName = in.readString();
            Objects.requireNonNull(serviceGroupName);
            sessionState.serviceGroupName = serviceGroupName;
            String createdDate = in.readString();
            Objects.requireNonNull(createdDate);
            sessionState.createdDate = createdDate;
            String expiryDate = in.readString();
            Objects.requireNonNull(expiryDate);
            sessionState.expiryDate = expiryDate;
            String packageType = in.readString();
            Objects.requireNonNull(packageType);
            sessionState.packageType = packageType;
            // Any nonzero byte reads as true; the five flags come back in the order delayCharge,
            // ipBinding, alwaysOn, nscBinding, multi.
            sessionState.delayCharge = in.readByte() != 0;
            sessionState.ipBinding = in.readByte() != 0;
            sessionState.alwaysOn = in.readByte() != 0;
            sessionState.nscBinding = in.readByte() != 0;
            sessionState.multi = in.readByte() != 0;
            sessionState.serviceGroupNo = in.readInt();
            sessionState.status = in.readInt();
            // orgNo is the eighteenth of twenty-seven values, read after serviceGroupNo and
            // status.
            sessionState.orgNo = in.readLong();
            sessionState.obBytesOut = in.readInt();
            sessionState.obBytesIn = in.readInt();
            sessionState.sessionCount = in.readInt();
            // startedAt is the second long, read between sessionCount and contactNo.
            sessionState.startedAt = in.readLong();
            sessionState.contactNo = in.readInt();
            sessionState.subscriptionNo = in.readInt();
            sessionState.obSeconds = in.readInt();
            // idleTimeout is the third and last long; only packageNo follows it.
            sessionState.idleTimeout = in.readLong();
            // packageNo is declared before several other ints, but it is the last value written
            // and read.
            sessionState.packageNo = in.readInt();
            return sessionState;
        }

        @Override 
        public SessionState[] newArray(int i) {
            // Returns an array of length i with null slots for the framework to fill.
            return new SessionState[i];
        }
    }
}
