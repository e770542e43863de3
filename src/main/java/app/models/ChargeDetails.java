/*
 * Carries one charge line (amount, quantity, currency, ledger account, description, fee, tax and
 * two reference numbers) between Android components as a Parcelable, and can also go through Java
 * serialization. ChargeDetailsCreator hands each parcel to the parcel constructor, which reads the
 * values in the same sequence writeToParcel wrote them, so the two must change together.
 */
package app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcelable and Serializable. The parcel constructor and writeToParcel share one order: amount,
 * quantity, currency, ledgerAccountNo, description, fee, tax, subscriptionNo, topupNo.
 */
public final class ChargeDetails implements Parcelable, Serializable {
    /**
     * Android finds the factory for this type through a public static field named CREATOR; the
     * marker argument is ignored and passed as null.
     */
    public static final ChargeDetailsCreator CREATOR = new ChargeDetailsCreator(null);
    public String currency = "";
    public String ledgerAccountNo = "";
    public String description = "";
    public double amount;
    public int quantity;
    public int fee;
    public int tax;
    public int subscriptionNo;
    public int topupNo;

    public ChargeDetails(Parcel in) {
        this.amount = in.readDouble();
        this.quantity = in.readInt();
        String currency = in.readString();
        // Each string read back goes through requireNonNull, so all three string fields must be
        // non-null when written or reading throws NullPointerException.
        Objects.requireNonNull(currency);
        this.currency = currency;
        String ledgerAccountNo = in.readString();
        Objects.requireNonNull(ledgerAccountNo);
        this.ledgerAccountNo = ledgerAccountNo;
        String description = in.readString();
        Objects.requireNonNull(description);
        this.description = description;
        this.fee = in.readInt();
        this.tax = in.readInt();
        this.subscriptionNo = in.readInt();
        this.topupNo = in.readInt();
    }

    /**
     * Leaves the three strings empty and every number zero.
     */
    public ChargeDetails() {}

    @Override 
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override 
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(this.amount);
        out.writeInt(this.quantity);
        out.writeString(this.currency);
        out.writeString(this.ledgerAccountNo);
        out.writeString(this.description);
        out.writeInt(this.fee);
        out.writeInt(this.tax);
        out.writeInt(this.subscriptionNo);
        out.writeInt(this.topupNo);
    }

    public static final class ChargeDetailsCreator implements Parcelable.Creator<ChargeDetails> {
        public ChargeDetailsCreator(DefaultConstructorMarker marker) {
        }

        @Override 
        public ChargeDetails createFromParcel(Parcel in) {
            return new ChargeDetails(in);
        }

        @Override 
        public ChargeDetails[] newArray(int i) {
            // Returns an array of length i with every slot null, for the framework to fill.
            return new ChargeDetails[i];
        }
    }
}
