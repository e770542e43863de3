/*
 * Holds one record with dozens of numeric settings, two money values, eight flags and twelve text
 * fields, and moves it between Android components as a Parcelable. writeToParcel emits the fields
 * in a fixed sequence unrelated to declaration order. ServiceRecordCreator.createFromParcel builds
 * an empty record and reads the values back in exactly that sequence. Any field added, removed or
 * retyped must change both methods at the same position.
 */
package app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcelable coupon type (getCouponTypeList). Strings default to empty and never come back null
 * from a parcel, since each read string is null-checked.
 */
public final class ServiceRecord implements Parcelable {
    /**
     * Android finds the factory for this type through this public static CREATOR field; the marker
     * argument is ignored and passed as null.
     */
    public static final ServiceRecordCreator CREATOR = new ServiceRecordCreator(null);
    /**
     * Declaration order here carries no meaning for parceling; only the sequence in writeToParcel
     * and createFromParcel counts.
     */
    public int passLength;
    public int sessionCount;
    public int authType;
    public int polNo;
    public int monetaryTransaction;
    public double moneyBalance;
    public int pwdPolicyNo;
    public int extendExpiryFlag;
    public int signUpServicePlanNo;
    public int signupSmsProvider;
    public int coaNo;
    public int ledgerAccountForAdvance;
    public int taxNo;
    public double mrp;
    public boolean signupShowOnScreen;
    public boolean signupSmsPassword;
    public boolean ipBinding;
    public boolean macBinding;
    public boolean nscBinding;
    public boolean signupEmail;
    public boolean selfRegistration;
    public boolean signUpEnabled;
    public int ctNo;
    public int quotaNo;
    public int status;
    public int domNo;
    public int servicePlanNo;
    public int useSum;
    public int timeLimit;
    public int timeLimitUom;
    public int validPeriod;
    public int validPeriodUom;
    public int stNo;
    public int useTimeQuota;
    public long useBytesQuota;
    public int expiryPeriod;
    public int expiryPeriodUom;
    public int pinLength;
    public String ctId = "";
    public String remark = "";
    public String priceClassId = "";
    public String note = "";
    public String ledgerAccountNo = "";
    public String description = "";
    public String createDate = "";
    public String mBytesIn = "";
    public String mBytesOut = "";
    public String ctType = "";
    public String specs = "";
    public String fromDate = "";


    @Override 
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * String conversion shows only the description.
     */
    @Override 
    public String toString() {
        return this.description;
    }

    @Override 
    public void writeToParcel(Parcel dest, int dflags) {
        // The sequence starts with ctNo and ctId, then runs ints with strings interleaved through
        // signUpServicePlanNo, note, signupSmsProvider and ledgerAccountNo, with moneyBalance and
        // mrp in their own slots. It ends with seven strings from description to fromDate and then
        // the eight flags. Every write here needs a read of the same type at the same position in
        // createFromParcel.
        dest.writeInt(this.ctNo);
        dest.writeString(this.ctId);
        dest.writeInt(this.quotaNo);
        dest.writeInt(this.status);
        dest.writeInt(this.domNo);
        dest.writeInt(this.servicePlanNo);
        dest.writeString(this.remark);
        dest.writeString(this.priceClassId);
        dest.writeInt(this.useSum);
        dest.writeInt(this.timeLimit);
        dest.writeInt(this.timeLimitUom);
        dest.writeInt(this.validPeriod);
        dest.writeInt(this.validPeriodUom);
        dest.writeInt(this.stNo);
        dest.writeInt(this.useTimeQuota);
        dest.writeLong(this.useBytesQuota);
        dest.writeInt(this.expiryPeriod);
        dest.writeInt(this.expiryPeriodUom);
        dest.writeInt(this.pinLength);
        // passLength is declared first but written twentieth, right after pinLength; position
        // here, not declaration, fixes where it lands.
        dest.writeInt(this.passLength);
        dest.writeInt(this.sessionCount);
        dest.writeInt(this.authType);
        dest.writeInt(this.polNo);
        dest.writeInt(this.monetaryTransaction);
        dest.writeDouble(this.moneyBalance);
        dest.writeInt(this.pwdPolicyNo);
        dest.writeInt(this.extendExpiryFlag);
        dest.writeInt(this.signUpServicePlanNo);
        dest.writeString(this.note);
        dest.writeInt(this.signupSmsProvider);
        // ledgerAccountNo is a string even though the values around it are ints, so its read must
        // use readString at this point.
        dest.writeString(this.ledgerAccountNo);
        dest.writeInt(this.coaNo);
        dest.writeInt(this.ledgerAccountForAdvance);
        dest.writeInt(this.taxNo);
        dest.writeDouble(this.mrp);
        dest.writeString(this.description);
        dest.writeString(this.createDate);
        dest.writeString(this.mBytesIn);
        dest.writeString(this.mBytesOut);
        dest.writeString(this.ctType);
        dest.writeString(this.specs);
        // fromDate is the last string; only the eight flag bytes follow it.
        dest.writeString(this.fromDate);
        // Each boolean goes out as one byte, 1 for true and 0 for false, in the order the boolean
        // fields are declared; the creator reads them in that same order.
        dest.writeByte(this.signupShowOnScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.signupSmsPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ipBinding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.macBinding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.nscBinding ? (byte) 1 : (byte) 0);
        dest.writeByte(this.signupEmail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selfRegistration ? (byte) 1 : (byte) 0);
        dest.writeByte(this.signUpEnabled ? (byte) 1 : (byte) 0);
    }

    public static final class ServiceRecordCreator implements Parcelable.Creator<ServiceRecord> {
        public ServiceRecordCreator(DefaultConstructorMarker marker) {
        }

        @Override 
        public ServiceRecord createFromParcel(Parcel in) {
            // Starts from a default record, and every field is then overwritten from the parcel,
            // so no initializer value survives a completed read.
            ServiceRecord serviceRecord = new ServiceRecord();
            serviceRecord.ctNo = in.readInt();
            // ctId is the second value, read right after ctNo exactly as it was written.
            String ctId = in.readString();
            // A null string throws NullPointerException, so a coupon type whose public string field was
            // null when written cannot be read back.
            Objects.requireNonNull(ctId);
            serviceRecord.ctId = ctId;
            // The reads from here mirror the writeToParcel sequence one for one. Reading a string
            // where an int was written would consume the wrong bytes and shift every later value.
            serviceRecord.quotaNo = in.readInt();
            serviceRecord.status = in.readInt();
            serviceRecord.domNo = in.readInt();
            serviceRecord.servicePlanNo = in.readInt();
            String remark = in.readString();
            Objects.requireNonNull(remark);
            serviceRecord.remark = remark;
            String priceClassId = in.readString();
            Objects.requireNonNull(priceClassId);
            serviceRecord.priceClassId = priceClassId;
            serviceRecord.useSum = in.readInt();
            serviceRecord.timeLimit = in.readInt();
            serviceRecord.timeLimitUom = in.readInt();
            serviceRecord.validPeriod = in.readInt();
            serviceRecord.validPeriodUom = in.readInt();
            serviceRecord.stNo = in.readInt();
            serviceRecord.useTimeQuota = in.readInt();
            // useBytesQuota is the only long and must be read as one to keep the following ints
            // aligned.
            serviceRecord.useBytesQuota = in.readLong();
            serviceRecord.expiryPeriod = in.readInt();
            serviceRecord.expiryPeriodUom = in.readInt();
            serviceRecord.pinLength = in.readInt();
            serviceRecord.passLength = in.readInt();
            serviceRecord.sessionCount = in.readInt();
            serviceRecord.authType = in.readInt();
            serviceRecord.polNo = in.readInt();
            serviceRecord.monetaryTransaction = in.readInt();
            // moneyBalance and mrp are the only doubles.
            serviceRecord.moneyBalance = in.readDouble();
            serviceRecord.pwdPolicyNo = in.readInt();
            serviceRecord.extendExpiryFlag = in.readInt();
            serviceRecord.signUpServicePlanNo = in.readInt();
            String note = in.readString();
            Objects.requireNonNull(note);
            serviceRecord.note = note;
            // signupSmsProvider sits between the two strings note and ledgerAccountNo, exactly as
            // written.
            serviceRecord.signupSmsProvider = in.readInt();
            String ledgerAccountNo = in.readString();
            Objects.requireNonNull(ledgerAccountNo);
            serviceRecord.ledgerAccountNo = ledgerAccountNo;
            serviceRecord.coaNo = in.readInt();
            serviceRecord.ledgerAccountForAdvance = in.readInt();
            serviceRecord.taxNo = in.readInt();
            // mrp comes after taxNo and before the seven trailing strings, matching its write
            // position.
            serviceRecord.mrp = in.readDouble();
            String description = in.readString();
            Objects.requireNonNull(description);
            serviceRecord.description = description;
            String createDate = in.readString();
            Objects.requireNonNull(createDate);
            serviceRecord.createDate = createDate;
            String mBytesIn = in.readString();
            Objects.requireNonNull(mBytesIn);
            serviceRecord.mBytesIn = mBytesIn;
            String mBytesOut = in.readString();
            Objects.requireNonNull(mBytesOut);
            serviceRecord.mBytesOut = mBytesOut;
            String ctType = in.readString();
            Objects.requireNonNull(ctType);
            serviceRecord.ctType = ctType;
            String specs = in.readString();
            Objects.requireNonNull(specs);
            serviceRecord.specs = specs;
            String fromDate = in.readString();
            Objects.requireNonNull(fromDate);
            serviceRecord.fromDate = fromDate;
            // A flag is true for any nonzero byte, so a written 1 reads back true and 0 reads back
            // false.
            serviceRecord.signupShowOnScreen = in.readByte() != 0;
            serviceRecord.signupSmsPassword = in.readByte() != 0;
            serviceRecord.ipBinding = in.readByte() != 0;
            serviceRecord.macBinding = in.readByte() != 0;
            serviceRecord.nscBinding = in.readByte() != 0;
            serviceRecord.signupEmail = in.readByte() != 0;
            serviceRecord.selfRegistration = in.readByte() != 0;
            serviceRecord.signUpEnabled = in.readByte() != 0;
            return serviceRecord;
        }

        @Override 
        public ServiceRecord[] newArray(int i) {
            // Returns an array of length i with every slot null, for the framework to fill.
            return new ServiceRecord[i];
        }
    }
}
